/*
 * Shows the patient list rows and handles following a patient and bed management from each row.
 * onBindViewHolder fills a reused item_patient_list row from the PatientInfo at its position. It
 * also wires the follow area, the swipe-menu buttons of the IItemFrameLayout, long press, and a
 * row click that is forwarded to MyOnItemClickListener. Following is toggled through
 * attentionPatient, which sends an add or remove request and writes the new flag back into the
 * list on success. Cancelling bed management goes through a confirm dialog and then
 * cancelBedAttention, which reports back through AttentionChangeCallback. Long press and
 * listvewScrol collapse opened menus, using the shared IItemFrameLayouts list and
 * mTagIItemFrameLayout.
 */
package com.iflytek.medicalassistant.p_patient.adapter;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position of the row last acted on. Each follow request keeps it as requestPosition, so its
     * callbacks update the row it was sent for even after a click on another row.
     */
    private int pt; // 当前操作的条目位置
    private Application application;

    /**
     * Receives row clicks with the position captured at bind time. It is set through
     * SetMyOnItemClickListener, and clicks do nothing while it is null.
     */
    public interface MyOnItemClickListener {
        void myItemClick(View view, int position);
    }

    private Context mContext;
    private List<PatientInfo> list;
    private MyOnItemClickListener mOnItemClickListener;
    /**
     * Holds every row layout seen by a bind, so a long press can reach all of them. The contains
     * check means each recycled holder's layout is added only once, so the list grows with created
     * rows, not with binds.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<IItemFrameLayout>();
    /**
     * The layout that was long-pressed last; listvewScrol collapses this one directly.
     */
    private IItemFrameLayout mTagIItemFrameLayout;
    private static final int ITEM_TYPE_FOOTER = 1;
    /**
     * Set by listvewScrol. While it is true, every bind collapses the row's menu, so a recycled
     * row does not show up already opened.
     */
    private boolean isScroll = false;
    private String flag;
    private AttentionChangeCallback mAttentionChangeCallback;
    /**
     * Set only by the boolean constructor. When true, binds hide the follow and bed controls and
     * turn off long press on the row.
     */
    private boolean mIsFromConsul;

    /**
     * 关注状态改变接口
     */
    public interface AttentionChangeCallback{
        /**
         * 刷新关注项
         * @param position 列表item position
         */
        void refreshAttentionPatients(int position);

        /***
         * 刷新管床项
         * @param position 列表item position
         */
        void refreshBedPatients(int position);
    }

    /**
     * The constructors differ only in which of flag, callback and consultation mode they set;
     * anything left out stays null or false. Without a callback, bed cancellation still shows its
     * toast but reports nothing back.
     */
    public PatientAdapter(Context context, List<PatientInfo> list, String flag) {
        this.flag = flag;
        this.list = list;
        mContext = context;
        application = (Application) mContext.getApplicationContext();
    }

    public PatientAdapter(Context context, AttentionChangeCallback attentionChangeCallback, List<PatientInfo> list, String flag) {
        this.flag = flag;
        mAttentionChangeCallback = attentionChangeCallback;
        this.list = list;
        mContext = context;
        application = (Application) mContext.getApplicationContext();
    }

    public PatientAdapter(Context context,AttentionChangeCallback attentionChangeCallback, List<PatientInfo> list) {
        mAttentionChangeCallback = attentionChangeCallback;
        this.list = list;
        mContext = context;
        application = (Application) mContext.getApplicationContext();
    }

    public PatientAdapter(Context context,AttentionChangeCallback attentionChangeCallback, List<PatientInfo> list, boolean isFromConsul) {
        this.list = list;
        mAttentionChangeCallback = attentionChangeCallback;
        mContext = context;
        mIsFromConsul = isFromConsul;
        application = (Application) mContext.getApplicationContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every position uses this one row layout; viewType is not examined.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_patient_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // The cast holds because onCreateViewHolder only creates MyViewHolder. The label
                // follows a priority: a bed-managed patient (BedBeAttented "1") always shows
                // 取消\n管床 with a checked star, whatever the follow flag says. Example:
                // BedBeAttented "1" with BeAttented "0" still shows the cancel-bed label.
                final MyViewHolder myHolder = (MyViewHolder) holder;
                /**关注按钮设置文字*/
                if (!StringUtils.isEquals(list.get(position).getBedBeAttented(), "1")) {
                    // Reached only for patients who are not bed-managed. Follow flag "1" shows the
                    // cancel-follow label and a checked star; any other value shows 关注 and
                    // unchecks it.
                    if (StringUtils.isEquals(list.get(position).getBeAttented(), "1")) {
                        myHolder.patientListLayout.setText1("取消\n关注");
                        myHolder.mShineButton.setChecked(true);
                    } else {
                        myHolder.patientListLayout.setText1("关注");
                        myHolder.mShineButton.setChecked(false);
                    }
                } else {
                    myHolder.patientListLayout.setText1("取消\n管床");
                    myHolder.mShineButton.setChecked(true);
                }

                /**是否被管床*/
                if (StringUtils.isEquals(list.get(position).getBedBeAttented(), "1")) {
                    // Bed-managed rows show the bed icon in place of the star. The else branch
                    // puts the star back, which a recycled row needs.
                    myHolder.tubeBedImage.setVisibility(View.VISIBLE);
                    myHolder.mShineButton.setVisibility(View.GONE);
                } else {
                    myHolder.tubeBedImage.setVisibility(View.GONE);
                    myHolder.mShineButton.setVisibility(View.VISIBLE);
                }
                // Runs after the visibility settings above and overrides them, so in consultation
                // mode the follow and bed controls stay hidden whatever the flags say.
                if(mIsFromConsul){
                    myHolder.patientListLayout.setUnLongClick(true);
                    myHolder.patientAttention.setVisibility(View.GONE);
                    myHolder.mShineButton.setVisibility(View.GONE);
                    myHolder.tubeBedImage.setVisibility(View.GONE);
                }
                // The bound position is stored as the view tag and read back into pt when the area
                // is clicked.
                myHolder.patientAttention.setTag(position);
                myHolder.patientAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (null == list || list.size() < 0) {
                            return;
                        }
                        pt = (int) v.getTag();
                        // A bed-managed patient is not unfollowed directly. The user must first
                        // confirm cancelling bed management in the dialog.
                        if (StringUtils.isEquals(list.get(position).getBedBeAttented(), "1")) {
                            CustomDialog dialog = new CustomDialog(mContext, "该患者是您的管床患者,是否要取消管床?", "确定", "取消") {
                                @Override
                                public void onDoubleRightClick() {
                                    // The confirm button sends the cancel request for this row's
                                    // bed number; the other button only closes the dialog.
                                    cancelBedAttention(list.get(position).getHosBedNum(), position);
                                    dismiss();
                                }

                                @Override
                                public void onDoubleLeftClick() {
                                    dismiss();
                                }

                                @Override
                                public void onSingleClick() {

                                }
                            };
                            dialog.show();
                        } else {

                            if (StringUtils.isEquals(list.get(position).getBeAttented(), "1")) {
                                // The star is flipped at once, before the request returns. The
                                // request is sent for the patient at pt, which was just read from
                                // the tag.
                                myHolder.mShineButton.setChecked(false, false);
                                //进行了网络请求
                                attentionPatient(list.get((int) pt).getPatId(), "remove", myHolder);
                            } else {
                                myHolder.mShineButton.setChecked(true, true);
                                attentionPatient(list.get((int) pt).getPatId(), "add", myHolder);
                            }

                        }
                    }
                });

                // Each bound layout is recorded once; the long-press loop calls dismiss on each
                // entry.
                if (!IItemFrameLayouts.contains(myHolder.patientListLayout)) IItemFrameLayouts.add(myHolder.patientListLayout);
                // The first menu button repeats the follow-area logic but works from the bound
                // position. It sets pt itself before the request, because attentionPatient takes
                // pt as the row to update.
                myHolder.patientListLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
                    @Override
                    public void onButton1Click(View view) {
                        if (null == list || list.size() < 0) {
                            return;
                        }
                        // Logs the click with the current time before any dialog or request is
                        // started.
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lbca", "102");
                        //当前是否已关注
                        boolean attentioned = StringUtils.isEquals(list.get(position).getBeAttented(), "1");
                        //管床1
                        if (StringUtils.isEquals(list.get(position).getBedBeAttented(), "1")) {
                            CustomDialog dialog = new CustomDialog(mContext, "该患者是您的管床患者,是否要取消管床?", "确定", "取消") {
                                @Override
                                public void onDoubleRightClick() {
                                    cancelBedAttention(list.get(position).getHosBedNum(), position);
                                    dismiss();
                                }

                                @Override
                                public void onDoubleLeftClick() {
                                    dismiss();
                                }

                                @Override
                                public void onSingleClick() {

                                }
                            };
                            dialog.show();
                        } else {
                            //关注
                            pt = position;
                            if (attentioned) {
                                myHolder.mShineButton.setChecked(false, false);
                                //进行了网络请求
                                attentionPatient(list.get(position).getPatId(), "remove", myHolder);
                            } else {
                                myHolder.mShineButton.setChecked(true, true);
                                attentionPatient(list.get(position).getPatId(), "add", myHolder);
                            }
                        }
                    }

                    // The second and third menu buttons have no action.
                    @Override
                    public void onButton2Click(View view) {

                    }

                    @Override
                    public void onButton3Click(View view) {

                    }
                });
                myHolder.patientListLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {

                    @Override
                    public void onMyLongClick(IItemFrameLayout mIItemFrameLayout) {//长按 退出所有已经展开的IItemFrameLayout
                        // Remembered so listvewScrol can collapse it later. Every other recorded
                        // layout is collapsed now, leaving only the pressed one open.
                        mTagIItemFrameLayout = mIItemFrameLayout;
                        for (IItemFrameLayout mIItemFrameLayouttt : IItemFrameLayouts) {
                            if (mIItemFrameLayouttt != null && !mIItemFrameLayouttt.equals(mIItemFrameLayout)) {
                                mIItemFrameLayouttt.dismiss();
                            }
                        }
                    }
                });
                if (isScroll) {
                    myHolder.patientListLayout.dismiss();
                }


                //条目点击事件
                myHolder.patientListLayout.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Passes the position captured when the row was bound, together with the
                        // clicked view.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.myItemClick(v, position);
                        }
                    }
                });

                // Any value other than 男, including null or blank, is shown as 女 with the female
                // color and background.
                if (StringUtils.isEquals(list.get(position).getPatSex(), "男")) {
                    myHolder.sex.setText("男");
                    myHolder.sex.setTextColor(Color.parseColor("#6b7bfe"));
                    myHolder.sex.setBackground(mContext.getResources().getDrawable(R.drawable.shape_patient_age));
                } else {
                    myHolder.sex.setText("女");
                    myHolder.sex.setTextColor(Color.parseColor("#de4022"));
                    myHolder.sex.setBackground(mContext.getResources().getDrawable(R.drawable.shape_patient_female));

                }

                // The memo badge shows only when MemoTG is "1".
                if (StringUtils.isEquals(list.get(position).getMemoTG(), "1")) {
                    myHolder.memory.setVisibility(View.VISIBLE);
                } else {
                    myHolder.memory.setVisibility(View.GONE);
                }

                myHolder.bedNumber.setText(list.get(position).getHosBedNum() + "床");
                // getPatName is trimmed, so it is expected to be non-null. The leading space
                // separates the name from the bed number text.
                myHolder.name.setText(" " + list.get(position).getPatName().trim());
                myHolder.age.setText(list.get(position).getAge());
                String patHosDateIn = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", list.get(position).getPatHosDateIn());
                myHolder.date.setText(patHosDateIn);
                myHolder.doctor.setText(list.get(position).getMainDoc());
                myHolder.diagnose.setText(list.get(position).getDiagnosis());
                String feeType = list.get(position).getFeeType();
                myHolder.medicareType.setText(feeType);

                // OPTG picks at most one status badge: "2" shows the outside-consultation badge,
                // "3" shows the in-hospital transfer badge, and any other value hides both.
                if (StringUtils.isEquals(list.get(position).getOPTG(), "2")) {
                    //外出会诊
                    myHolder.meetingText.setVisibility(View.VISIBLE);
                    myHolder.turnText.setVisibility(View.GONE);
                } else if (StringUtils.isEquals(list.get(position).getOPTG(), "3")) {
                    //院内转科
                    myHolder.turnText.setVisibility(View.VISIBLE);
                    myHolder.meetingText.setVisibility(View.GONE);
                } else {

                    myHolder.meetingText.setVisibility(View.GONE);
                    myHolder.turnText.setVisibility(View.GONE);
                }

                // The waiting-admission and new-admission badges follow separate flags, so both
                // can show on the same row.
                if (StringUtils.isEquals(list.get(position).getHosFlag(), "1")) {
                    //待入院病人
                    myHolder.watieText.setVisibility(View.VISIBLE);
                } else {
                    myHolder.watieText.setVisibility(View.GONE);
                }

                if (StringUtils.isEquals(list.get(position).getIsNewIn(), "1")) {
                    //新入院
                    myHolder.newText.setVisibility(View.VISIBLE);
                } else {
                    myHolder.newText.setVisibility(View.GONE);
                }

    }

    /**
     * 取消管床
     * @param bedNum
     * @param position
     */
    private void cancelBedAttention(String bedNum, final int position) {
        // Needs a cached user. The body carries the bed number and the cached department code and
        // is wrapped by NetUtil.getRequestParam with service code S001. It is sent with the cached
        // user id.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bedNum", bedNum);
        map.put("deptId", cacheInfo.getDptCode());
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.cancelBedAttention(cacheInfo.getUserId(), NetUtil.getRequestParam(mContext, map, "S001"))
                .compose(NetUtil.setThread()).
                subscribe(new BaseRetrofitObserver(mContext) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // On success the adapter's own list is not changed; refreshing the data is
                        // left to the callback.
                        BaseToast.showToastNotRepeat(mContext, "取消管床成功", 2000);
                        if(mAttentionChangeCallback != null) {
                            // Reports the cancelled row's position argument.
                            mAttentionChangeCallback.refreshBedPatients(position);
                        }
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // Shows the server's error message as given. The row is not redrawn,
                        // because nothing in it was changed before the request.
                        BaseToast.showToastNotRepeat(mContext, httpResult.getErrorMessage(), 2000);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return list.size() == 0 ? 0 : list.size();
    }

    /**
     * Records the scroll state used by later binds and collapses the last long-pressed row right
     * away. Other opened rows collapse only when they are bound again while the flag is true.
     */
    public void listvewScrol(boolean bb) {//关闭展开的条目
        this.isScroll = bb;
        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }
    }

    /**
     * 关注病人
     *
     * @param patId
     * @param action
     */
    private void attentionPatient(String patId, final String action, final MyViewHolder myHolder) {
        // The label changes before the request is sent. The code-error path below shows a toast
        // and rebinds the row from its unchanged flag.
        if (StringUtils.isEquals(action, "add")) {
            myHolder.patientListLayout.setText1("取消\n关注");
        } else {
            myHolder.patientListLayout.setText1("关注");
        }


        final int requestPosition = pt;
        // The body holds the cached department and the action. The user id and patient id go as
        // separate call arguments, and NetUtil.getRequestParam wraps the body with service code
        // S0020.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        map.put("action", action);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String paramObj = userId + "/attention/" + patId;
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.attentionPatient(userId, patId, NetUtil.getRequestParam(mContext, map, "S0020"))
                .compose(NetUtil.setThread()).
                subscribe(new BaseRetrofitObserver(mContext, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // The new flag is decided from the action sent: "add" sets "1" and "remove"
                        // sets "0".
                        if (StringUtils.isEquals(action, "add")) {
                            // Only the list entry is updated. The label was already switched
                            // before sending, so no redraw is requested.
                            BaseToast.showToastNotRepeat(mContext, "关注成功", 1000);
                            list.get(requestPosition).setBeAttented("1");
                        } else {
                            BaseToast.showToastNotRepeat(mContext, "取消关注成功", 1000);
                            list.get(requestPosition).setBeAttented("0");
                        }
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        // The observer has shown the error; the row is redrawn from its
                        // unchanged flag so the button label matches it again.
                        notifyItemChanged(requestPosition);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // The flag still holds its old value here, so a value other than "1" means
                        // the failed action was add. Example: following an unfollowed patient
                        // fails, BeAttented stays "0", the toast says 关注失败, and the rebind
                        // restores the 关注 label.
                        if (!StringUtils.isEquals(list.get(requestPosition).getBeAttented(), "1")) {
                            BaseToast.showToastNotRepeat(mContext, "关注失败", 1000);
                        } else {
                            BaseToast.showToastNotRepeat(mContext, "取消关注失败", 1000);
                        }
                        notifyItemChanged(requestPosition);
                    }
                });

    }


    /**
     * Replaces the list reference and rebinds every row. The layouts already recorded in
     * IItemFrameLayouts stay in that list.
     */
    public void update(List<PatientInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; passing null turns row clicks off.
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }



    /**
     * Looks up the row views once per inflated layout. The star is made non-clickable, so its
     * checked state changes only through the adapter's setChecked calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView bedNumber, name, sex, age, memory, date, doctor, diagnose,
                newText, watieText, meetingText, turnText, medicareType;
        private LinearLayout patientAttention;
        ShineButton mShineButton;
        IItemFrameLayout patientListLayout;
        ImageView tubeBedImage;

        public MyViewHolder(View view) {
            super(view);
            bedNumber = (TextView) view.findViewById(R.id.tv_patient_bednumber);
            name = (TextView) view.findViewById(R.id.tv_patient_name);
            sex = (TextView) view.findViewById(R.id.tv_patient_sex);
            age = (TextView) view.findViewById(R.id.tv_patient_age);
            memory = (TextView) view.findViewById(R.id.tv_patient_memory);
            date = (TextView) view.findViewById(R.id.tv_patient_time);
            doctor = (TextView) view.findViewById(R.id.tv_doctor);
            diagnose = (TextView) view.findViewById(R.id.tv_patient_diagnose);

            newText = (TextView) view.findViewById(R.id.item_patient_state_new);
            watieText = (TextView) view.findViewById(R.id.item_patient_state_waite);
            meetingText = (TextView) view.findViewById(R.id.item_patient_state_meeting);
            turnText = (TextView) view.findViewById(R.id.item_patient_state_turn);

            mShineButton = (ShineButton) view.findViewById(R.id.is_focus_shine);
            medicareType = (TextView) view.findViewById(R.id.tv_medical_insurance);

            patientListLayout = (IItemFrameLayout) view.findViewById(R.id.layout_patient_list);
            patientAttention = (LinearLayout) view.findViewById(R.id.ll_patient_attention);
            tubeBedImage = (ImageView) view.findViewById(R.id.iv_patient_tube_bed);
            mShineButton.setClickable(false);
        }
    }
}
