/*
 * Shows contacts as checkable rows in a RecyclerView, grouped under letter headers. A row's header
 * shows only at the first position whose getShouPin value starts with the same uppercase
 * character. getSectionForPosition and getPositionForSection work as a pair to find that position,
 * so the list must already be sorted by that value for each letter to head exactly one group.
 * Tapping a row flips the selected flag on the shared list item and mirrors it on the checkbox.
 * updateAll swaps in a new list and redraws every row.
 */
package com.iflytek.medicalassistant.ui.schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.schedule.bean.SchedulingMemberInfo;

import java.util.List;

/**
 * 排班功能下选择成员选项
 */
public class SchedulingMemberAdapter extends RecyclerView.Adapter<SchedulingMemberAdapter.MySchedulingMemberViewHolder> {

    private Context context;
    private List<SchedulingMemberInfo.UserContactsBean> userContactsBeanList;

    public SchedulingMemberAdapter(Context context, List<SchedulingMemberInfo.UserContactsBean> userContactsBeanList) {
        this.context = context;
        this.userContactsBeanList = userContactsBeanList;
    }

    @Override
    public MySchedulingMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_scheduling_member, parent, false);

        return new MySchedulingMemberViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MySchedulingMemberViewHolder holder, final int position) {
        int section = getSectionForPosition(position);

        // Example: for shouPin values "a", "A", "b", position 1 has section 'A', whose first
        // position is 0, so its header is hidden; position 2 is the first 'B', so its header
        // shows.
        if (position == getPositionForSection(section)) {
            holder.ll_scheduling_member_letter.setVisibility(View.VISIBLE);
            holder.tv_scheduling_member_shoupin.setText(userContactsBeanList.get(position).getShouPin());
        } else {
            holder.ll_scheduling_member_letter.setVisibility(View.GONE);
        }

        holder.tv_scheduling_member.setText(userContactsBeanList.get(position).getRealName());
        holder.cb_scheduling_member.setChecked(userContactsBeanList.get(position).isSelected());

        // Selection is stored on the list item rather than in the view, so a recycled holder gets
        // the right checkbox state when it is next bound.
        holder.ll_scheduling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userContactsBeanList.get(position).setSelected(!userContactsBeanList.get(position).isSelected());
                holder.cb_scheduling_member.setChecked(userContactsBeanList.get(position).isSelected());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so passing null to the constructor or to updateAll
        // shows no rows.
        return userContactsBeanList != null && userContactsBeanList.size() > 0 ? userContactsBeanList.size() : 0;
    }

    /**
     * Keeps the caller's list reference, so selection changes made by clicks are written into that
     * same list.
     */
    public void updateAll(List<SchedulingMemberInfo.UserContactsBean> userContactsBeanList) {
        this.userContactsBeanList = userContactsBeanList;
        notifyDataSetChanged();
    }

    /**
     * 根据列表的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the uppercase first character of getShouPin as an int, e.g. "b" gives 66;
        // getShouPin must be non-empty or charAt(0) throws.
        return userContactsBeanList.get(position).getShouPin().toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the start on every call, so each bind costs a pass over the list up to the
        // first match.
        for (int i = 0; i < userContactsBeanList.size(); i++) {
            String sortStr = userContactsBeanList.get(i).getShouPin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // Returns -1 when no item starts with that character; onBindViewHolder always passes a
        // section taken from an existing item, so there it finds at least that item.
        return -1;
    }


    /**
     * Caches the row's header, name, checkbox and clickable container views so binding avoids
     * repeated findViewById calls.
     */
    class MySchedulingMemberViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_scheduling_member_letter, ll_scheduling;
        TextView tv_scheduling_member_shoupin, tv_scheduling_member;
        CheckBox cb_scheduling_member;
        ImageView im;

        public MySchedulingMemberViewHolder(View itemView) {
            super(itemView);

            ll_scheduling_member_letter = (LinearLayout) itemView.findViewById(R.id.ll_scheduling_member_letter);
            tv_scheduling_member_shoupin = (TextView) itemView.findViewById(R.id.tv_scheduling_member_shoupin);
            cb_scheduling_member = (CheckBox) itemView.findViewById(R.id.cb_scheduling_member);
            tv_scheduling_member = (TextView) itemView.findViewById(R.id.tv_scheduling_member);
            ll_scheduling = (LinearLayout) itemView.findViewById(R.id.ll_scheduling);
        }
    }
}
