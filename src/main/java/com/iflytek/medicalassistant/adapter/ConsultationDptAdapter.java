/*
 * Binds a list of consultation departments into rows, each with a name label and a check box, and
 * takes each row's checked state and highlight from the department objects. Ticking a department
 * flips its selected flag and copies that flag to every member of the department. It then hands
 * the whole list and the row index to the hosting ConsultationDepMemberActivity, which the context
 * must be, so the member list can refresh. The click flag marks at most one highlighted
 * department; both the check box handler and updateClickState clear it on every other row.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.consultation.ConsultationDepMemberActivity;
import com.iflytek.medicalassistant.domain.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ConsultationDptAdapter extends AdapterUtil<ConsultationDepartmentInfo> {

    private ConsultationDepMemberActivity.CheckListener mCheckListener;


    public ConsultationDptAdapter(Context mContext, List<ConsultationDepartmentInfo> list, int layoutId) {
        super(mContext, list, layoutId);
        this.mContext = mContext;
        this.list = list;

    }


    @Override
    public void convert(final ConsultationDepartmentInfo data, ViewHoldUtil viewHold, final int position) {
        final LinearLayout ll_item = (LinearLayout) viewHold.getView(R.id.ll_item_dpt_name);
        final TextView department_name = (TextView) viewHold.getView(R.id.tv_consultation_dpt_item);
        final CheckBox selected = (CheckBox) viewHold.getView(R.id.consultation_dpt_checkBox);
        // The first row always gets a fixed label instead of its stored name, so whatever
        // department sits at index 0 is shown as the user's own department.
        if (position == 0) {
            department_name.setText("本科室");
        } else {
            department_name.setText(data.getDptName());
        }
        // Restored from the model on every bind, because list rows are recycled and would
        // otherwise keep the previous row's check state.
        selected.setChecked(data.isSelected());
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The department's new flag is the single source for the loop below, so ticking
                // selects all members and unticking clears all members; data.getUser() must not be
                // null.
                data.setSelected(!data.isSelected());
                for (ConsultationDepartmentInfo.ConsultationMemberInfo consultationMemberInfo : data.getUser()) {
                    consultationMemberInfo.setSelected(data.isSelected());
                }
                // The cast throws ClassCastException if the adapter was built with any context
                // other than ConsultationDepMemberActivity.
                ConsultationDepMemberActivity consultationDepMemberActivity = (ConsultationDepMemberActivity) mContext;
                consultationDepMemberActivity.updateAdapter(list, position);
                // Marks the tapped row as the only highlighted one, the same state
                // updateClickState(position, true) produces, but without a refresh call of its
                // own.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setClick(true);
                    } else {
                        list.get(i).setClick(false);
                    }
                }

            }
        });
        selected.setVisibility(View.VISIBLE);
        //判断点击状态、设置背景和字体颜色
        if (data.isClick()) {
            ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.contacts_dpt_selected));
            department_name.setTextColor(mContext.getResources().getColor(R.color.home_bg_blue));
        } else {
            ll_item.setBackgroundColor(Color.WHITE);
            department_name.setTextColor(mContext.getResources().getColor(R.color.home_title_black));
        }

    }

    /**
     * 给适配器设置显示的数据
     *
     * @param list
     */
    public void update(List<ConsultationDepartmentInfo> list) {
        // Keeps the caller's list by reference, so later changes the caller makes to it appear at
        // the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 给adapter设置事件监听
     *
     * @param checkListener
     */
    public void setDepartmentCheckListener(ConsultationDepMemberActivity.CheckListener checkListener) {
        this.mCheckListener = checkListener;
    }

    /**
     * 设置指定位置部门的点击状态，其余部门取消点击状态
     */
    public void updateClickState(int position, boolean isClick) {
        // A null or empty list, -1 or a position past the end leaves every flag unchanged and
        // skips the refresh. Example: with 3 departments, updateClickState(1, true) leaves only
        // index 1 highlighted, while updateClickState(3, true) changes nothing.
        if (list != null && !list.isEmpty() && position != -1 && position <= (list.size() - 1)) {
            for (int i = 0; i < list.size(); i++) {
                if (position == i) {
                    list.get(i).setClick(isClick);
                } else {
                    list.get(i).setClick(false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
