/*
 * Binds a list of contact entries to RecyclerView rows that each show a name and a checkbox. The
 * first row of each initial-letter group also shows a header. onBindViewHolder decides whether to
 * show that header by comparing the row's position with getPositionForSection. That method scans
 * the list for the first entry whose upper-cased shouPin starts with the same character, so
 * headers mark groups only when the list is ordered by that letter. Tapping a row flips the
 * selected flag on the entry itself. Selection therefore lives in the list objects and survives
 * view recycling, and updateAll swaps the list and redraws every row.
 */
package com.iflytek.medicalassistant.schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.schedule.bean.SchedulingMemberInfo;

import java.util.List;

public class SchedulingMemberAdapter extends RecyclerView.Adapter<SchedulingMemberAdapter.MySchedulingMemberViewHolder>{
    private Context context;
    /**
     * The list is held by reference, so selection toggles write straight into the caller's entry
     * objects.
     */
    private List<SchedulingMemberInfo.UserContactsBean> userContactsBeanList;
    public SchedulingMemberAdapter(Context context,List<SchedulingMemberInfo.UserContactsBean> userContactsBeanList) {
        this.context = context;
        this.userContactsBeanList=userContactsBeanList;
    }

    @Override
    public MySchedulingMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_scheduling_member, parent,
                false);
        MySchedulingMemberViewHolder holder = new MySchedulingMemberViewHolder(
                view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final MySchedulingMemberViewHolder holder, final int position) {
        // The section is the character code of the upper-cased first letter, e.g. "zhang" gives
        // 'Z', which is 90.
        int section = getSectionForPosition(position);
        // The header shows only on the first row of a letter; for "li", "liu", "wang" it shows at
        // positions 0 and 2 but not at 1, and it displays the full shouPin rather than the single
        // letter.
        if(position==getPositionForSection(section)){
            holder.ll_scheduling_member_letter.setVisibility(View.VISIBLE);
            holder.tv_scheduling_member_shoupin.setText(userContactsBeanList.get(position).getShouPin());
        }else{
            holder.ll_scheduling_member_letter.setVisibility(View.GONE);
        }
        holder.tv_scheduling_member.setText(userContactsBeanList.get(position).getRealName());
        // The checkbox is reset from the model on every bind, so a recycled view never keeps
        // another row's check state.
        holder.cb_scheduling_member.setChecked(userContactsBeanList.get(position).isSelected());
        holder.ll_scheduling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the new state in the entry before updating the checkbox, so the next bind
                // of this row shows the same state.
                userContactsBeanList.get(position).setSelected(!userContactsBeanList.get(position).isSelected());
                holder.cb_scheduling_member.setChecked(userContactsBeanList.get(position).isSelected());
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows instead of failing.
        if(userContactsBeanList!=null&&userContactsBeanList.size()>0) {
            return userContactsBeanList.size();
        }else{
            return 0;
        }
    }
    public void updateAll(List<SchedulingMemberInfo.UserContactsBean> userContactsBeanList){
        this.userContactsBeanList=userContactsBeanList;
        notifyDataSetChanged();
    }
    /**
     * 获取当前位置的首字母
     */
    public int getSectionForPosition(int position) {
        // Every entry needs a non-empty shouPin, because charAt(0) is read with no guard.
        return userContactsBeanList.get(position).getShouPin().toUpperCase().charAt(0);
    }

    /**
     * 根据首字母获取item的位置
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so the first match wins; it returns -1 when no entry starts
        // with the given letter.
        for (int i = 0; i < userContactsBeanList.size(); i++) {
            String sortStr = userContactsBeanList.get(i).getShouPin();
            int firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    class MySchedulingMemberViewHolder extends RecyclerView.ViewHolder {
        ImageView im;
        LinearLayout ll_scheduling;
        LinearLayout ll_scheduling_member_letter;
        TextView tv_scheduling_member_shoupin;
        CheckBox cb_scheduling_member;
        TextView tv_scheduling_member;

        public MySchedulingMemberViewHolder(View view) {
            super(view);
            ll_scheduling_member_letter = (LinearLayout) view.findViewById(R.id.ll_scheduling_member_letter);
            tv_scheduling_member_shoupin=(TextView) view.findViewById(R.id.tv_scheduling_member_shoupin);
            cb_scheduling_member=(CheckBox) view.findViewById(R.id.cb_scheduling_member);
            tv_scheduling_member=(TextView) view.findViewById(R.id.tv_scheduling_member);
            ll_scheduling=(LinearLayout) view.findViewById(R.id.ll_scheduling);
        }
    }
}
