/*
 * Renders one department's members as a selectable list grouped under initial-letter headers, and
 * keeps selection in step across the member, its department and the host activity. A row click or
 * a checkbox click flips the member's selected flag. It then recomputes whether the department
 * still has any selected member, hands the department list back to WardDepMemberSelectorActivity
 * through updateAdapter(), and fires an add or subtract marker on SELECT_INVITE_MEMBER. A new
 * selection is refused once the activity's count reaches 49. The context must be that activity,
 * because convert() casts it.
 */
package com.iflytek.medicalassistant.rounds.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.rounds.activity.WardDepMemberSelectorActivity;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class WardMemberSelectorAdapter extends AdapterUtil<ConsultationDepartmentInfo.ConsultationMemberInfo>{
    private boolean                                        isFromWardRoundCreate;
    private List<ConsultationDepartmentInfo>               consultationDepartmentInfos;
    /**
     * Index of the shown department in consultationDepartmentInfos; that department's user list
     * supplies the rows.
     */
    private int                                            mPosition;
    /**
     * Usernames already in the round; consulted only when not creating a new round.
     */
    private List<String>                                   selectedDocList;
   private CheckListener mCheckListener;


    public WardMemberSelectorAdapter(boolean isFromWardRoundCreate,List<String> selectedDocList, Context context, List<ConsultationDepartmentInfo> ConsultationDepts, int position,
                                     int layoutResId) {
        // position must be a valid index into ConsultationDepts; that department's users become
        // the rows.
        super(context, ConsultationDepts.get(position).getUser(), layoutResId);
        mContext = context;
        this.consultationDepartmentInfos = ConsultationDepts;
        this.list = ConsultationDepts.get(position).getUser();
        mPosition = position;
        this.selectedDocList = selectedDocList;
        this.isFromWardRoundCreate = isFromWardRoundCreate;
    }


    @Override
    public void convert(final ConsultationDepartmentInfo.ConsultationMemberInfo data, ViewHoldUtil holder, final int position) {
        TextView           tvTitle          = (TextView) holder.getView(R.id.tv_consultation_member_title);
        TextView           tvIdentity       = (TextView) holder.getView(R.id.tv_consultation_member_post);
        TextView           tvName           = (TextView) holder.getView(R.id.tv_consultation_member_name);
        TextView           tvPhone          = (TextView) holder.getView(R.id.tv_consultation_member_phone);
        LinearLayout       llConsultation   = (LinearLayout) holder.getView(R.id.ll_consultation);
        final CheckBox     cbConsultation   = (CheckBox) holder.getView(R.id.consultation_member_checkbox);
        LinearLayout       llTitle          = (LinearLayout) holder.getView(R.id.ll_consultation_layout);
        final WardDepMemberSelectorActivity mMemberSelectorActivity = (WardDepMemberSelectorActivity) mContext;
        // The header is shown only on the first row with a given initial. Members sharing an
        // initial appear under one header only if they are adjacent in list.
        if (position == getPositionForShouPin(list.get(position).getShouPin())) {
            llTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(data.getShouPin());
        } else {
            llTitle.setVisibility(View.GONE);
        }
        tvIdentity.setText(data.getUserTitile());
        tvName.setText(data.getRealName());
        // Numbers longer than 8 characters have characters 3 to 6 masked, so 13912345678 becomes
        // 139****5678. Null or shorter numbers are shown unchanged.
        if (data.getPhone() != null && data.getPhone().length() > 8) {
            StringBuffer phone = new StringBuffer();
            phone.append(data.getPhone());
            phone.replace(3, 7, "****");
            tvPhone.setText(phone.toString());
        } else {
            tvPhone.setText(data.getPhone());
        }

        llConsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the limit check, so it is told even about clicks that
                // are then rejected.
                if(mCheckListener != null){
                    mCheckListener.onMemberCheckBoxChange(position,v);
                }
                // Deselecting is always allowed; only a new selection is blocked at 49, and the
                // checkbox is reset to the unchanged flag.
                if (!data.isSelected() && mMemberSelectorActivity.getCount() >= 49) { // 已选人数达到上限 不再添加人员
                    cbConsultation.setChecked(data.isSelected());
                    BaseToast.showToastNotRepeat(mContext, "查房人数已达上限,无法继续添加", 2000);
                    return;
                }
                boolean flag = false;
                if (data.isSelected()) {
                    data.setSelected(!data.isSelected());
                    cbConsultation.setChecked(data.isSelected());
                    // After a deselect, the department stays marked as selected only if another of
                    // its members is still selected.
                    for(ConsultationDepartmentInfo.ConsultationMemberInfo user : list){
                        if(user.isSelected()){
                            flag = true;
                        }
                    }
                    consultationDepartmentInfos.get(mPosition).setSelected(flag);
                } else {
                    data.setSelected(!data.isSelected()); // 反选数据
                    cbConsultation.setChecked(data.isSelected());
                    // Any new selection marks the department as selected without scanning its
                    // members.
                    consultationDepartmentInfos.get(mPosition).setSelected(true);
                }
                mMemberSelectorActivity.updateAdapter(consultationDepartmentInfos, mPosition); // 通知adapter
                // Runs after the flag flip, so the event reflects the member's new state.
                changeAllSelectState(data);
            }
        });
        // Follows the row click's flow, except the CheckBox has already toggled itself. It is
        // therefore reset only when the limit rejects the click.
        cbConsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCheckListener != null){
                    mCheckListener.onMemberCheckBoxChange(position,v);
                }
                if (!data.isSelected() && mMemberSelectorActivity.getCount() >= 49) { // 已选人数达到上限 不再添加人员
                    cbConsultation.setChecked(data.isSelected());
                    BaseToast.showToastNotRepeat(mContext, "查房人数已达上限,无法继续添加", 2000);
                    return;
                }
                boolean flag = false;
                if (data.isSelected()) {
                    data.setSelected(!data.isSelected());
                    for(ConsultationDepartmentInfo.ConsultationMemberInfo user : list){
                        if(user.isSelected()){
                            flag = true;
                        }
                    }
                    consultationDepartmentInfos.get(mPosition).setSelected(flag);
                } else {
                    data.setSelected(!data.isSelected());
                    consultationDepartmentInfos.get(mPosition).setSelected(true);
                }
                mMemberSelectorActivity.updateAdapter(consultationDepartmentInfos, mPosition); // 通知adapter
                changeAllSelectState(data);
            }
        });
        // 非创建查房时，已在查房的人员 checkbox 为灰色 并且不能点击
        if(!isFromWardRoundCreate){
            // Members already in the round get the greyed drawable, and both click targets are
            // disabled. The else branch re-enables them because a recycled row may still carry
            // another member's disabled state.
            if (selectedDocList != null && selectedDocList.size() > 0 && selectedDocList.contains(data.getUsername())) {
                cbConsultation.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.quote_case_select_all_selector_unclick));
                cbConsultation.setEnabled(false);
                llConsultation.setEnabled(false);
            }else{
                cbConsultation.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.quote_case_select_all_selector));
                cbConsultation.setEnabled(true);
                llConsultation.setEnabled(true);
            }
        }
        // Runs last so a recycled checkbox always matches this member's flag.
        cbConsultation.setChecked(data.isSelected());
    }

    /**
     * 更改全选人员的选择状态
     */
    private void changeAllSelectState(ConsultationDepartmentInfo.ConsultationMemberInfo member) {
        if (member.isSelected()) {
            EventBus.getInstance().fireEvent("SELECT_INVITE_MEMBER", "加");
        } else {
            EventBus.getInstance().fireEvent("SELECT_INVITE_MEMBER", "减");
        }
    }
    /**
     * 更新adapter
     */
    public void update(List<ConsultationDepartmentInfo> consultationDeps, int currentPosition) {
        // Switches the rows to another department's users; currentPosition must be a valid index
        // into consultationDeps.
        mPosition = currentPosition;
        this.consultationDepartmentInfos = consultationDeps;
        list = consultationDeps.get(currentPosition).getUser();
        mPosition = currentPosition;
        notifyDataSetChanged();
    }
    /**
     * 通过首拼查找
     */
    public int getPositionForShouPin(String shouPin) {
        // Returns the first position up to getCount() whose initial equals shouPin, or -1 when
        // none matches.
        for (int position = 0; position < getCount(); position++) {
            if (StringUtils.isEquals(shouPin, list.get(position).getShouPin())) {
                return position;
            }
        }
        return -1;
    }


    public void setMemberCheckListener(CheckListener checkListener) {
        mCheckListener = checkListener;
    }

    /**
     * Called on every row or checkbox click with the row position and the clicked view, before any
     * selection change is applied.
     */
    public interface CheckListener{
        public void onMemberCheckBoxChange(int position,View v);
    }

}
