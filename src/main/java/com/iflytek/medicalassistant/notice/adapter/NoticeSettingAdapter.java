/*
 * Lists notice settings, one row per NoticeSettingInfo, showing the item's name and a Switch for
 * its state string, where "1" means on and "0" means off. Toggling a switch writes the new state
 * straight into the item in the list the adapter holds, so whoever shares that list sees the
 * change without any callback.
 */
package com.iflytek.medicalassistant.notice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.notice.domain.NoticeSettingInfo;

import java.util.List;

public class NoticeSettingAdapter extends RecyclerView.Adapter<NoticeSettingAdapter.MyViewHolder> {
	
    private Context context;
    private List<NoticeSettingInfo> dateList;

    public NoticeSettingAdapter(Context context,List<NoticeSettingInfo> dateList) {
        this.context = context;
        this.dateList = dateList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice_setting, parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Because the holder is never reused, each row keeps its own Switch and listener, and a
        // listener bound to one position cannot fire for another.
        holder.setIsRecyclable(false);//禁止view复用
        holder.textView.setText(dateList.get(position).getItemName());
        // Both text views receive the item's name.
        holder.imageView.setText(dateList.get(position).getItemName());
        // A state of exactly "1" checks the switch, and any other value leaves it off.
        if (StringUtils.isEquals(dateList.get(position).getState(), "1")) {
            holder.switchButton.setChecked(true);
        }
        else {
        	holder.switchButton.setChecked(false);
        }
         
        // The listener is attached after setChecked, so setting the initial state on a fresh
        // holder does not write back into the item.
        holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stores "1" or "0" on the item at the captured position, changing the caller's list
            // in place.
            dateList.get(position).setState(isChecked?"1":"0");
            }
        });
    }


    @Override
    public int getItemCount() {
        return dateList.size();
    }


    /**
     * Stores the given list reference in place of the old one and redraws every row.
     */
    public void update(List<NoticeSettingInfo> settingList) {
        this.dateList = settingList;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        Switch switchButton;
        TextView imageView;
        TextView textView;

        public MyViewHolder(View view) {
            super(view);
            switchButton = (Switch) view.findViewById(R.id.notice_setting_switchButton);
            imageView = (TextView) view.findViewById(R.id.notice_setting_imageView);
            textView = (TextView) view.findViewById(R.id.notice_setting_textView);
        }
    }
}
