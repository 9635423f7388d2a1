/*
 * Binds consultation departments into rows, each with a name and a checkbox, through AdapterUtil's
 * convert. Checking a department selects or clears all of its members, tells the hosting
 * ConsultationDepMemberActivity through updateAdapter, and marks that row as the only clicked one.
 * The clicked flag sets the row's highlight colors, and updateClickState lets callers choose the
 * clicked row from outside and redraw.
 */
package com.iflytek.medicalassistant.ui.consultation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.consultation.activity.ConsultationDepMemberActivity;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ConsultationDptAdapter extends AdapterUtil<ConsultationDepartmentInfo> {

    public ConsultationDptAdapter(Context mContext, List<ConsultationDepartmentInfo> list, int layoutId) {
        super(mContext, list, layoutId);
        // Sets the inherited fields again after the superclass constructor has run.
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public void convert(final ConsultationDepartmentInfo data, ViewHoldUtil viewHold, final int position) {
        LinearLayout ll_item = (LinearLayout) viewHold.getView(R.id.ll_item_dpt_name);
        final TextView department_name = (TextView) viewHold.getView(R.id.tv_consultation_dpt_item);
        final CheckBox selected = (CheckBox) viewHold.getView(R.id.consultation_dpt_checkBox);
        department_name.setText(data.getDptName());
        selected.setChecked(data.isSelected());
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Members follow the department's new state, so checking a department selects
                // every member and unchecking it clears them all.
                data.setSelected(!data.isSelected());
                List<ConsultationDepartmentInfo.ConsultationMemberInfo> users = data.getUser();
                for (ConsultationDepartmentInfo.ConsultationMemberInfo ui : users) {
                    ui.setSelected(data.isSelected());
                }
                // The context must be a ConsultationDepMemberActivity, or this cast throws
                // ClassCastException.
                ConsultationDepMemberActivity consultationDepMemberActivity = (ConsultationDepMemberActivity) mContext;
                consultationDepMemberActivity.updateAdapter(ConsultationDptAdapter.this.list, position);
                // The flags change after updateAdapter and without a notify in this handler, so
                // the highlight colors follow on the next bind.
                for (int i = 0; i < ConsultationDptAdapter.this.list.size(); i++) {
                    if (position == i) {
                        ConsultationDptAdapter.this.list.get(i).setClick(true);
                    } else {
                        ConsultationDptAdapter.this.list.get(i).setClick(false);
                    }
                }
            }
        });
        selected.setVisibility(View.VISIBLE);

        // The clicked row gets the selected background and blue text; every other row gets white
        // with black text.
        if(data.isClick()){
            ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.contacts_dpt_selected));
            department_name.setTextColor(mContext.getResources().getColor(R.color.home_bg_blue));
        }else{
            ll_item.setBackgroundColor(Color.WHITE);
            department_name.setTextColor(mContext.getResources().getColor(R.color.home_title_black));

        }
    }

    public void update(List<ConsultationDepartmentInfo> newList) {
        list = newList;
        notifyDataSetChanged();
    }

    /**
     * 更新列表更新对应position 点击状态
     * @param position 当前点击position
     * @param isClick 点击状态
     */
    public void updateClickState(int position, boolean isClick) {
        // Position 4 on a 4-row list returns here, while a negative position other than -1 passes
        // this check and clears every flag.
        if (list == null || list.isEmpty() || -1 == position || position > list.size() - 1) {
            return;
        }
        // With isClick true only the given row is highlighted; with false every row is cleared.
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
