/*
 * Shows notification settings as rows, each with a name, an icon picked from the item's type
 * string, and an on/off switch. When a row is bound, the switch reads the item's state, where "1"
 * means on. When the user toggles it, "1" or "0" is written back into that same list element. The
 * caller's list object therefore always holds the edited settings, and update swaps in a new list
 * and redraws every row.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.home.bean.NoticeSettingInfo;

import java.util.List;

public class NoticeSettingAdapter extends RecyclerView.Adapter<NoticeSettingAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied; switch toggles change the elements of the list the caller
     * passed in.
     */
    private List<NoticeSettingInfo> dateList;
    private Context context;

    public NoticeSettingAdapter(Context context, List<NoticeSettingInfo> dateList){
        this.context = context;
        this.dateList = dateList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice_setting_new,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A holder that cannot be recycled never carries an old row's switch listener into a new
        // row. Without this, the setChecked call below could fire a stale listener and write state
        // into a previously bound item.
        holder.setIsRecyclable(false);
        holder.textView.setText(dateList.get(position).getItemName());
        // The type string is first mapped to an index, then the index to an icon; for example
        // "opera_info" gives 2, which gives the opera icon. An unknown type keeps -1, matches no
        // case, and sets no icon. A null type makes the String switch throw NullPointerException.
        int type = -1;
        switch (dateList.get(position).getItemType()){
            case "check_info":
                type = 0;
                break;
            case "opera_info":
                type = 2;
                break;
            case "consultation_info":
                type = 4;
                break;
            case "test_info":
                type = 1;
                break;
            case "danger_info":
                type = 3;
                break;
            case "notice_info":
                type = 5;
                break;
        }
        switch (type){
            case 0:
                holder.imageView.setBackgroundResource(R.mipmap.icon_notice_setting_check);
                break;
            case 1:
                holder.imageView.setBackgroundResource(R.mipmap.icon_notice_setting_test);
                break;
            case 2:
                holder.imageView.setBackgroundResource(R.mipmap.icon_notice_setting_opera);
                break;
            case 3:
                holder.imageView.setBackgroundResource(R.mipmap.icon_notice_setting_danger);
                break;
            case 4:
                holder.imageView.setBackgroundResource(R.mipmap.icon_notice_setting_consultation);
                break;
            case 5:
                holder.imageView.setBackgroundResource(R.mipmap.icon_notice_setting_notice);
                break;
        }
        // Only a state equal to "1" shows the switch on; "0" or any other value shows it off.
        if(StringUtils.isEquals(dateList.get(position).getState(),"1")){
            holder.switchButton.setChecked(true);
        }else {
            holder.switchButton.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the initial checked state does not
        // write back for this binding. The captured position is the one bound at this time.
        holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                dateList.get(position).setState(isChecked ? "1" : "0");
            }
        });
    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        Switch switchButton;
        ImageView imageView;
        TextView textView;

        public MyViewHolder(View view){
            super(view);
            switchButton = (Switch) view.findViewById(R.id.notice_setting_switchButton);
            imageView = (ImageView) view.findViewById(R.id.notice_setting_imageView);
            textView = (TextView) view.findViewById(R.id.notice_setting_textView);
        }
    }

    /**
     * Replaces the list reference and redraws all rows, with no diffing.
     */
    public void update(List<NoticeSettingInfo> dateList){
        this.dateList = dateList;
        notifyDataSetChanged();
    }
}
