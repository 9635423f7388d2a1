/*
 * Binds the members of one department, chosen by index from a department list, as checkable rows
 * grouped under first-letter headers, with phone numbers partly masked. Tapping either the row or
 * its check box first notifies the optional CheckListener. It then either refuses a new selection
 * once the hosting activity's count has reached 49, or flips the member's selected flag,
 * recomputes the department's selected flag, hands the department list back to the activity
 * through updateAdapter and fires a SELECT_INVITE_MEMBER event. Selection state lives in the
 * member and department beans, not in the views. The context must be a
 * WardDepMemberSelectorActivity, since every bind casts it.
 */
package com.iflytek.medicalassistant.ui.rounds.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.ui.rounds.activity.WardDepMemberSelectorActivity;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class WardMemberSelectorAdapter extends AdapterUtil<ConsultationDepartmentInfo.ConsultationMemberInfo> {

    private CheckListener mCheckListener;
    /**
     * Index of the shown department within consultationDepartmentInfos; used to update that
     * department's selected flag and passed to the activity on each change.
     */
    private int mPosition;
    private List<ConsultationDepartmentInfo> consultationDepartmentInfos;
    private boolean isFromWardRoundCreate;
    /**
     * User names that get a greyed, disabled check box when the adapter is not used from
     * ward-round creation; may be null.
     */
    private List<String> selectedDocList;


    /**
     * position must be a valid index into list, because the rows shown are that department's
     * getUser() list, which also becomes this.list.
     */
    public WardMemberSelectorAdapter(boolean isFromWardRoundCreate, List<String> selectedDocList, Context mContext, List<ConsultationDepartmentInfo> list, int position, int layoutId) {
        super(mContext, list.get(position).getUser(), layoutId);
        this.mContext = mContext;
        this.consultationDepartmentInfos = list;
        this.list = list.get(position).getUser();
        this.mPosition = position;
        this.selectedDocList = selectedDocList;
        this.isFromWardRoundCreate = isFromWardRoundCreate;
    }

    @Override
    public void convert(final ConsultationDepartmentInfo.ConsultationMemberInfo data, ViewHoldUtil viewHold, final int position) {
        TextView title = viewHold.getView(R.id.tv_consultation_member_title);
        TextView post = viewHold.getView(R.id.tv_consultation_member_post);
        TextView name = viewHold.getView(R.id.tv_consultation_member_name);
        TextView phone = viewHold.getView(R.id.tv_consultation_member_phone);
        LinearLayout layout = viewHold.getView(R.id.ll_consultation);
        final CheckBox checkBox = viewHold.getView(R.id.consultation_member_checkbox);
        LinearLayout titleLayout = viewHold.getView(R.id.ll_consultation_layout);
        final WardDepMemberSelectorActivity activity = (WardDepMemberSelectorActivity) mContext;

        // 首字母分组的第一项显示标题
        if (position == getPositionForShouPin(list.get(position).getShouPin())) {
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(data.getShouPin());
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        post.setText(data.getUserTitile());
        name.setText(data.getRealName());
        // Numbers longer than 8 characters have characters 3 to 6 replaced by four asterisks, so
        // 12345678901 shows as 123****8901; null or shorter values are shown unchanged.
        if (data.getPhone() != null && data.getPhone().length() > 8) {
            StringBuffer sb = new StringBuffer();
            sb.append(data.getPhone());
            sb.replace(3, 7, "****");
            phone.setText(sb.toString());
        } else {
            phone.setText(data.getPhone());
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the limit check, so it hears every tap, including
                // refused ones.
                if (mCheckListener != null) {
                    mCheckListener.onMemberCheckBoxChange(position, v);
                }
                // Only adding is limited: once the activity's getCount() is 49 or more, an
                // unselected member stays unselected and the box is reset to the model, while
                // deselecting is always allowed.
                if (!data.isSelected() && ((WardDepMemberSelectorActivity) mContext).getCount() >= 49) {
                    checkBox.setChecked(data.isSelected());
                    BaseToast.showToastNotRepeat(mContext, "查房人数已达上限,无法继续添加", 2000);
                } else {
                    // A row tap does not toggle the check box itself, so each branch sets the box
                    // from the flipped model.
                    boolean isHasCheck = false;
                    if (data.isSelected()) {
                        data.setSelected(!data.isSelected());
                        checkBox.setChecked(data.isSelected());
                        // After a deselect the department stays selected only if any of its
                        // members is still selected; after a select it is marked selected
                        // directly.
                        for (ConsultationDepartmentInfo.ConsultationMemberInfo consultationMemberInfo : list) {
                            if (consultationMemberInfo.isSelected()) {
                                isHasCheck = true;
                            }
                        }
                        consultationDepartmentInfos.get(mPosition).setSelected(isHasCheck);
                    } else {
                        data.setSelected(!data.isSelected());
                        checkBox.setChecked(data.isSelected());
                        consultationDepartmentInfos.get(mPosition).setSelected(true);
                    }
                    // The activity receives the edited department list and this adapter's index,
                    // then the add or remove event follows.
                    activity.updateAdapter(consultationDepartmentInfos, mPosition);
                    changeAllSelectState(data);
                }
            }
        });


       checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCheckListener != null) {
                    mCheckListener.onMemberCheckBoxChange(position, v);
                }
                // The check box has already toggled itself on this click, so on refusal it is set
                // back to the unchanged model value; in the branches below only the model is
                // flipped.
                if (!data.isSelected() && ((WardDepMemberSelectorActivity) mContext).getCount() >= 49) {
                    checkBox.setChecked(data.isSelected());
                    BaseToast.showToastNotRepeat(mContext, "查房人数已达上限,无法继续添加", 2000);
                } else {
                    boolean isHasCheck = false;
                    if (data.isSelected()) {
                        data.setSelected(!data.isSelected());
                        for (ConsultationDepartmentInfo.ConsultationMemberInfo consultationMemberInfo : list) {
                            if (consultationMemberInfo.isSelected()) {
                                isHasCheck = true;
                            }
                        }
                        consultationDepartmentInfos.get(mPosition).setSelected(isHasCheck);
                    } else {
                        data.setSelected(!data.isSelected());
                        consultationDepartmentInfos.get(mPosition).setSelected(true);
                    }
                    activity.updateAdapter(consultationDepartmentInfos, mPosition);
                    changeAllSelectState(data);
                }
            }
        });
        // Only outside ward-round creation are already chosen doctors locked; the else branch
        // restores the normal drawable and re-enables both views because rows are recycled.
        if (!isFromWardRoundCreate) {
            if (selectedDocList != null && selectedDocList.size() > 0 && selectedDocList.contains(data.getUsername())) {
                checkBox.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.quote_case_select_all_selector_unclick));
                checkBox.setEnabled(false);
                layout.setEnabled(false);
            } else {
                checkBox.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.quote_case_select_all_selector));
                checkBox.setEnabled(true);
                layout.setEnabled(true);
            }
        }

        // Synced last so a recycled check box always matches this member's flag.
        checkBox.setChecked(data.isSelected());
    }

    /**
     * Fires SELECT_INVITE_MEMBER with an add marker when the member is now selected and a subtract
     * marker otherwise, so it must be called after the flag has been flipped.
     */
    private void changeAllSelectState(ConsultationDepartmentInfo.ConsultationMemberInfo data) {

        if (data.isSelected()) {
            EventBus.getInstance().fireEvent("SELECT_INVITE_MEMBER", "加");
        } else {
            EventBus.getInstance().fireEvent("SELECT_INVITE_MEMBER", "减");
        }
    }

    /**
     * Switches the adapter to another department of the given list and redraws; position must be
     * valid in that list.
     */
    public void update(List<ConsultationDepartmentInfo> list, int position) {
        this.mPosition = position;
        this.consultationDepartmentInfos = list;
        this.list = list.get(position).getUser();
        this.mPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * Linear scan from 0 up to getCount() that returns the first index whose letter matches by
     * StringUtils.isEquals, or -1 when none does.
     */
    public int getPositionForShouPin(String shouPin) {
        for (int i = 0; i < getCount(); i++) {
            if (StringUtils.isEquals(shouPin, list.get(i).getShouPin())) {
                return i;
            }
        }
        return -1;
    }

    public void setMemberCheckListener(CheckListener checkListener) {
        this.mCheckListener = checkListener;
    }

    /**
     * Receives the row position and the clicked view, which is either the row layout or the check
     * box.
     */
    public interface CheckListener {
        void onMemberCheckBoxChange(int position, View v);
    }


}
