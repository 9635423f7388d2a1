/*
 * Binds one department's members into selectable list rows, showing the getShouPin header text
 * only on the first member that has that value, masking long phone numbers, and flipping a
 * member's selected flag on tap. The constructor and update point the adapter at the user list of
 * the department at a given index in the shared department list. A tap flips the member's flag,
 * recomputes the department's own flag from its members, and hands the whole list back through
 * ConsultationDepMemberActivity.updateAdapter. The context passed in must be that activity,
 * because convert casts it.
 */
package com.iflytek.medicalassistant.ui.consultation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.consultation.activity.ConsultationDepMemberActivity;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ConsultationMemberAdapter extends AdapterUtil<ConsultationDepartmentInfo.ConsultationMemberInfo> {
    /**
     * Index into consultationDepartmentInfos of the department whose members are shown; it is
     * passed to the listener and to updateAdapter.
     */
    private int mPosition;
    private List<ConsultationDepartmentInfo> consultationDepartmentInfos;
    private CheckListener mCheckListener;
    private List<String> selectedDocList;

    public interface CheckListener {
        void onMemberCheckBoxChange(int departmentPosition, int memberPosition, View view);
    }

    public ConsultationMemberAdapter(List<String> selectedDocList,Context mContext,
                                     List<ConsultationDepartmentInfo> consultationDepartmentInfos,
                                     int position, int mRowLayoutId) {
        // The base class gets the same user list that is assigned to list below; an out-of-range
        // position throws here.
        super(mContext, consultationDepartmentInfos.get(position).getUser(), mRowLayoutId);
        this.mContext = mContext;
        this.consultationDepartmentInfos = consultationDepartmentInfos;
        list = consultationDepartmentInfos.get(position).getUser();
        mPosition = position;
        this.selectedDocList = selectedDocList;
    }

    @Override
    public void convert(final ConsultationDepartmentInfo.ConsultationMemberInfo data, ViewHoldUtil viewHold, final int position) {
        TextView shouPin = (TextView) viewHold.getView(R.id.tv_consultation_member_title);
        LinearLayout layout = (LinearLayout) viewHold.getView(R.id.ll_consultation);
        TextView typeDocPost = (TextView) viewHold.getView(R.id.tv_consultation_member_post);
        TextView typeDocName = (TextView) viewHold.getView(R.id.tv_consultation_member_name);
        TextView typeDocPhone = (TextView) viewHold.getView(R.id.tv_consultation_member_phone);
        final ImageView isCheck = (ImageView) viewHold.getView(R.id.consultation_member_checkbox);
        LinearLayout llshouPin = (LinearLayout) viewHold.getView(R.id.ll_consultation_layout);
        final ConsultationDepMemberActivity consultationMemberActivity = (ConsultationDepMemberActivity) mContext;

        // The header shows only when this row is the first index carrying its shouPin. For members
        // with shouPin A, A, B, rows 0 and 2 show headers and row 1 hides its header.
        if (position == getPositionForShouPin(list.get(position).getShouPin())) {
            llshouPin.setVisibility(View.VISIBLE);
            shouPin.setText(data.getShouPin());
        } else {
            llshouPin.setVisibility(View.GONE);
        }
        typeDocPost.setText(data.getUserTitile());
        typeDocName.setText(data.getRealName());
        if (TextUtils.isEmpty(data.getPhone())) {
            typeDocPhone.setVisibility(View.GONE);
        } else {
            typeDocPhone.setVisibility(View.VISIBLE);
        }

        // Characters at indexes 3 to 6 become asterisks, so "13812345678" shows as "138****5678".
        // Numbers of 8 or fewer characters, and null, are set unchanged.
        if (data.getPhone()!= null && data.getPhone().length()>8) {
            StringBuffer s=new StringBuffer();
            s.append(data.getPhone());
            s.replace(3, 7, "****");
            typeDocPhone.setText(s.toString());
        }else {
            typeDocPhone.setText(data.getPhone());
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the flag flips, so during the callback the member still
                // has its old state.
                boolean checked = data.isSelected();
                if (mCheckListener != null) {
                    mCheckListener.onMemberCheckBoxChange(mPosition, position, v);
                }
                checked = !checked;
                data.setSelected(checked);
                // When a member is unchecked, the department stays selected if any other member in
                // this list is still selected. Checking a member always marks the department
                // selected.
                if (!checked) {
                    boolean flag = false;
                    for (ConsultationDepartmentInfo.ConsultationMemberInfo memberInfo : list) {
                        if (memberInfo.isSelected()) {
                            flag = true;
                            break;
                        }
                    }
                    consultationDepartmentInfos.get(mPosition).setSelected(flag);
                } else {
                    consultationDepartmentInfos.get(mPosition).setSelected(true);
                }
                // The tapped row's views are updated at once rather than waiting for a rebind.
                isCheck.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                typeDocPost.setSelected(checked);
                typeDocName.setSelected(checked);
                typeDocPhone.setSelected(checked);
                consultationMemberActivity.updateAdapter(consultationDepartmentInfos, mPosition);
            }
        });
        // This runs on every bind, so the row always reflects this member's flag whatever the
        // views showed before.
        boolean selected = data.isSelected();
        isCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        typeDocPost.setSelected(selected);
        typeDocName.setSelected(selected);
        typeDocPhone.setSelected(selected);
    }

    /**
     * Switches to another department's members; position must be a valid index into
     * departmentInfo.
     */
    public void update(List<ConsultationDepartmentInfo> departmentInfo, int position) {
        this.mPosition = position;
        consultationDepartmentInfos = departmentInfo;
        list = departmentInfo.get(position).getUser();
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first index whose shouPin matches, or -1 if none does. Because
     * convert calls it for each row, a full bind costs quadratic time in the member count.
     */
    public int getPositionForShouPin(String shouPin) {
        for (int i = 0; i < getCount(); i++) {
            if (StringUtils.isEquals(shouPin, list.get(i).getShouPin())) {
                return i;
            }
        }
        return -1;
    }

    public void setMemberCheckListener(CheckListener listener) {
        mCheckListener = listener;
    }
}
