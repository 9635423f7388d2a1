/*
 * Shows patient records as rows of a RecyclerView and lets each row follow or unfollow a patient,
 * cancel bed management, or add or remove a favorite through the business Retrofit service. Each
 * row's PatientFrameLayout holds two buttons. The first button toggles follow state, or asks to
 * cancel bed management when the patient is bed-managed. The second toggles the favorite. A
 * successful request writes the new flag into the shared patient list, then either hands the list
 * to the AttentionChangeCallback or redraws the row itself. The adapter remembers each bound
 * layout by position, so a long-press can close every other row and a scroll can close the one
 * opened last.
 */
package com.iflytek.medicalassistant.adapter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.common_base.R;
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
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.PatientFrameLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonPatientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_TYPE_FOOTER = 1;
    private Context mContext;
    //点击的item位置
    private int clickPosition;
    private Application application;
    /**
     * Shared with the caller and mutated in place when a request succeeds; update and updatePos
     * replace the reference. Callers must not pass null, because getItemCount and every bind read
     * it directly.
     */
    private List<PatientInfo> list;

    private MyOnItemClickListener mOnItemClickListener;
    /**
     * The layout long-pressed most recently; listvewScrol closes it.
     */
    private PatientFrameLayout mTagIItemFrameLayout;
    /**
     * Keyed by adapter position and overwritten on every bind, so a recycled layout can sit under
     * several keys at once. The long-press loop only compares entries against the pressed layout,
     * so stale keys do no harm.
     */
    private HashMap<Integer, PatientFrameLayout> IItemFrameLayouts = new HashMap<>();
    /**
     * Set only by listvewScrol. While it is true, every row is collapsed as it binds.
     */
    private boolean isScroll = false;
    private AttentionChangeCallback mAttentionChangeCallback;
    /**
     * Set only by the third constructor. When true, long-press is switched off on each bound row.
     */
    private boolean mIsFromConsul;
    private String flag;


    public CommonPatientAdapter(Context context, AttentionChangeCallback attentionChangeCallback
            , List<PatientInfo> list) {
        this.mAttentionChangeCallback = attentionChangeCallback;
        this.list = list;
        this.mContext = context;
        application = (Application) mContext.getApplicationContext();
    }

    public CommonPatientAdapter(Context context, AttentionChangeCallback attentionChangeCallback
            , List<PatientInfo> list, String flag) {
        this.flag = flag;
        this.mAttentionChangeCallback = attentionChangeCallback;
        this.list = list;
        this.mContext = context;
        application = (Application) mContext.getApplicationContext();
    }

    public CommonPatientAdapter(Context context, AttentionChangeCallback callback, List<PatientInfo> list, boolean isFromConsul) {
        this.list = list;
        this.mAttentionChangeCallback = callback;
        this.mContext = context;
        this.mIsFromConsul = isFromConsul;
        application = (Application) mContext.getApplicationContext();
    }

    /**
     * Leaves mAttentionChangeCallback null. A successful follow change then falls back to the 300
     * ms full refresh in attentionPatient, and cancelBedAttention makes no callback after it
     * resets the flags.
     */
    public CommonPatientAdapter(Context context, List<PatientInfo> list, String flag) {
        this.flag = flag;
        this.list = list;
        this.mContext = context;
        application = (Application) mContext.getApplicationContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType is ignored, so every row, including any position, inflates the same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_patient_list_common,parent,false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are recycled across patients, so most views below are set in both branches.
        // Otherwise state from a previous patient would show through.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Bed management takes precedence. Only "1" shows the cancel-bed button and label, which
        // matches the click handler treating only "1" as bed-managed.
        if (!StringUtils.isEquals(list.get(position).getBedBeAttented(), "1")) {
            if (StringUtils.isEquals(list.get(position).getBeAttented(), "1")) {
                myViewHolder.patientListLayout.setText1("取消关注");
                myViewHolder.patientListLayout.setButtonToUnAttention();
                //显示关注的标签
                myViewHolder.attentionLabel.setVisibility(View.VISIBLE);
                myViewHolder.attentionLabel.setText("已关注");
            } else {
                myViewHolder.patientListLayout.setText1("关注");
                myViewHolder.patientListLayout.setButtonToAttention();
                myViewHolder.attentionLabel.setVisibility(View.GONE);
            }
            // Reset on every non-bed-managed bind, because a recycled holder may still carry the
            // bed-management background set below.
            myViewHolder.attentionLabel.setBackgroundResource(R.drawable.bg_patient_list_label_attention_common);
        } else {
            myViewHolder.patientListLayout.setText1("取消管床");
            myViewHolder.patientListLayout.setButtonToUnAttention();
            //显示管床的标签
            myViewHolder.attentionLabel.setVisibility(View.VISIBLE);
            myViewHolder.attentionLabel.setText("已管床");
            myViewHolder.attentionLabel.setBackgroundResource(R.drawable.bg_patient_list_label_tube_common);
        }


        //收藏设置
        if (StringUtils.isBlank(list.get(position).getCollectionTime())) {
            myViewHolder.patientListLayout.setButtonIsCollection(false);
        } else {
            myViewHolder.patientListLayout.setButtonIsCollection(true);
        }

        //来自会诊时禁用长按
        if (mIsFromConsul) {
            myViewHolder.patientListLayout.setUnLongClick(true);
        }

        // Registers this row so that a long-press on another row can close it.
        IItemFrameLayouts.put(position, myViewHolder.patientListLayout);
        myViewHolder.patientListLayout.setButtonClickListener(new PatientFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View b) {
                if (list == null || list.size() < 0) {
                    return;
                }

                // Logs the click before any branching, so both cancel-bed and follow toggles are
                // recorded.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lbca", "102");

                //当前是否关注
                boolean isAttention = StringUtils.isEquals(list.get(position).getBeAttented(), "1");
                //当前是否管床
                boolean isBedAttention = StringUtils.isEquals(list.get(position).getBedBeAttented(), "1");
                // Bed management wins over follow state. A bed-managed patient cannot simply be
                // unfollowed; the user must confirm cancelling bed management, which clears both
                // flags.
                if (isBedAttention) {
                    //显示取消管床确认
                    new CustomDialog(mContext, "该患者是您的管床患者,是否要取消管床?", "确定", "取消") {

                        //确认取消管床
                        @Override
                        public void onDoubleRightClick() {
                            // position is the index captured when this row was bound, so it names
                            // whichever patient sits at that index when the dialog is confirmed.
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
                    }.show();
                } else {
                    //记录点击位置
                    clickPosition = position;

                    //是否已经关注
                    if (isAttention) {
                        // clickPosition was set just above, and attentionPatient copies it at once
                        // into requestPosition. Its response therefore updates the index clicked
                        // here, even if another click changes clickPosition before it returns.
                        attentionPatient(list.get(position).getPatId(), "remove", myViewHolder);
                    } else {
                        // The analytics event fires only when adding a follow, not when removing
                        // one.
                        IDataUtil.getInstance().onEvent("patient", "patient_0002");
                        attentionPatient(list.get(position).getPatId(), "add", myViewHolder);
                    }
                }
            }

            @Override
            public void onButton2Click(View b) {
                //是否未收藏
                boolean isCollection = StringUtils.isBlank(list.get(position).getCollectionTime());
                // A blank collection time means the patient is not yet a favorite. So true asks
                // collectPatient to add, and false asks it to remove.
                collectPatient(isCollection, position);
            }
        });
        myViewHolder.patientListLayout.setOnLongClickListener(new PatientFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(PatientFrameLayout patientFrameLayout) {
                // Remembered so that a later scroll can close this open row.
                mTagIItemFrameLayout = patientFrameLayout;

                // Closes every other registered row, so at most the pressed row stays open among
                // those in the map.
                for (Integer i : IItemFrameLayouts.keySet()) {
                    if (IItemFrameLayouts.get(i) != null &&
                            !IItemFrameLayouts.get(i).equals(patientFrameLayout)) {
                        IItemFrameLayouts.get(i).dismiss();
                    }
                }
            }
        });

        //滑动关闭所有item
        if (isScroll) {
            // Needed because a recycled holder may have been left open when it scrolled away.
            myViewHolder.patientListLayout.dismiss();
        }

        // NoDoubleClickListener filters rapid repeat taps. The position handed on is the one
        // captured at bind time.
        myViewHolder.patientListLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(v, position);
                }
            }
        });

        // Any value other than "男", including null or blank, shows "女".
        if (StringUtils.isEquals(list.get(position).getPatSex(), "男")) {
            myViewHolder.sex.setText("男");
        }else{
            myViewHolder.sex.setText("女");
        }
        //记忆图标
        if(StringUtils.isEquals(list.get(position).getMemoTG(),"1")){
            // Only "1" shows the memo icon; all other values hide it.
            myViewHolder.memory.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.memory.setVisibility(View.GONE);
        }
        // Appends the bed suffix; for example, bed number 12 displays as "12床".
        myViewHolder.bedNumber.setText(list.get(position).getHosBedNum() + "床");
        // getPatName must not be null here, since trim is called on it directly.
        myViewHolder.name.setText(list.get(position).getPatName().trim());
        myViewHolder.age.setText(list.get(position).getAge());
        // Formats the admission time to minute precision with the pattern shown.
        String time = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", list.get(position).getPatHosDateIn());
        myViewHolder.date.setText(time);
        myViewHolder.doctor.setText(list.get(position).getMainDoc());
        // An empty diagnosis shows the placeholder text. Otherwise the text gets a "诊断: " prefix,
        // so "肺炎" displays as "诊断: 肺炎".
        myViewHolder.diagnose.setText(StringUtils.isEmpty(list.get(position).getDiagnosis()) ? "暂无诊断" : "诊断: " + list.get(position).getDiagnosis());
        String feeType = list.get(position).getFeeType();
        myViewHolder.medicareType.setText(feeType);
        //展示会诊标签
        if (StringUtils.isEquals(list.get(position).getOPTG(), "2")) {
            // OPTG "2" shows only the consultation tag and "3" only the transfer tag. Any other
            // value hides both, so at most one of the two is ever visible.
            myViewHolder.meetingText.setVisibility(View.VISIBLE);
            myViewHolder.turnText.setVisibility(View.GONE);
        } else if (StringUtils.isEquals(list.get(position).getOPTG(), "3")) {
            //展示转会标签
            myViewHolder.turnText.setVisibility(View.VISIBLE);
            myViewHolder.meetingText.setVisibility(View.GONE);
        } else {
            myViewHolder.meetingText.setVisibility(View.GONE);
            myViewHolder.turnText.setVisibility(View.GONE);
        }
        //展示路径标签
        if(StringUtils.isNotBlank(list.get(position).getClinicalPathWay())){
            // Any non-blank clinical pathway value shows the pathway tag.
            myViewHolder.pathText.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.pathText.setVisibility(View.GONE);
        }
        //展示等待入院
        if (StringUtils.isEquals(list.get(position).getHosFlag(), "1")) {
            // Waiting patients (HosFlag "1") get the waiting tag and grey bed, name, age and sex
            // text. The else branch restores black, because recycled holders may be grey.
            myViewHolder.watieText.setVisibility(View.VISIBLE);
            myViewHolder.bedNumber.setTextColor(mContext.getResources().getColor(R.color.comm_thi_gray));
            myViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.comm_thi_gray));
            myViewHolder.age.setTextColor(mContext.getResources().getColor(R.color.comm_thi_gray));
            myViewHolder.sex.setTextColor(mContext.getResources().getColor(R.color.comm_thi_gray));
        } else {
            myViewHolder.watieText.setVisibility(View.GONE);
            myViewHolder.bedNumber.setTextColor(mContext.getResources().getColor(R.color.text_black));
            myViewHolder.name.setTextColor(mContext.getResources().getColor(R.color.text_black));
            myViewHolder.age.setTextColor(mContext.getResources().getColor(R.color.text_black));
            myViewHolder.sex.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        //展示新患者
        if (StringUtils.isEquals(list.get(position).getIsNewIn(), "1")) {
            // Only "1" marks the patient as newly admitted.
            myViewHolder.newText.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.newText.setVisibility(View.GONE);
        }

    }

    //取消管床
    private void cancelBedAttention(String bedNum, final int position) {
        // The user's cached info supplies the department code for the body and the user id for the
        // path. The bed number identifies which bed to release under service code "S001".
        CacheInfo userInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        Map<String, Object> paramCa = new HashMap<>();
        paramCa.put("bedNum", bedNum);
        paramCa.put("deptId", userInfo.getDptCode());

        BusinessRetrofitWrapper.getInstance().getService()
                .cancelBedAttention(
                        userInfo.getUserId(),
                        NetUtil.getRequestParam(mContext, paramCa, "S001")
                )
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Cancelling bed management also clears follow state locally. Both flags
                        // become "0", so the next bind shows the plain "关注" button with no label.
                        BaseToast.showToastNotRepeat(mContext, "取消管床成功", 2000);
                        //重置管床和关注状态
                        list.get(position).setBedBeAttented("0");
                        list.get(position).setBeAttented("0");
                        if (mAttentionChangeCallback != null) {
                            mAttentionChangeCallback.refreshPatientsItem(list, position);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Shows the server's own error text; the local flags stay as they were.
                        BaseToast.showToastNotRepeat(mContext, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    @Override
    public int getItemCount() {
        // Returns the size of the shared list, so the list must be non-null.
        if (list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * Called by the host with its scroll state. It stores the flag for later binds and immediately
     * closes the last long-pressed row. Other open rows close only when they are rebound while the
     * flag is true.
     */
    public void listvewScrol(boolean scrollState) {
        isScroll = scrollState;
        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }
    }

    /**
     * Looks up each child view once per inflated row, so binds reuse the same references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bedNumber;
        TextView name;
        TextView sex;
        TextView age;
        ImageView memory;
        TextView date;
        TextView doctor;
        TextView diagnose;
        TextView newText;
        TextView watieText;
        TextView meetingText;
        TextView turnText;
        TextView pathText;
        TextView medicareType;
        PatientFrameLayout patientListLayout;
        TextView attentionLabel;


        public MyViewHolder(View view) {
            super(view);
            bedNumber = (TextView) view.findViewById(R.id.tv_patient_bednumber);
            name = (TextView) view.findViewById(R.id.tv_patient_name);
            sex = (TextView) view.findViewById(R.id.tv_patient_sex);
            age = (TextView) view.findViewById(R.id.tv_patient_age);
            memory = (ImageView) view.findViewById(R.id.iv_patient_memory);
            date = (TextView) view.findViewById(R.id.tv_patient_time);
            doctor = (TextView) view.findViewById(R.id.tv_doctor);
            diagnose = (TextView) view.findViewById(R.id.tv_patient_diagnose);
            newText = (TextView) view.findViewById(R.id.item_patient_state_new);
            watieText = (TextView) view.findViewById(R.id.item_patient_state_waite);
            meetingText = (TextView) view.findViewById(R.id.item_patient_state_meeting);
            turnText = (TextView) view.findViewById(R.id.item_patient_state_turn);
            pathText = (TextView) view.findViewById(R.id.item_patient_state_path_way);
            medicareType = (TextView) view.findViewById(R.id.tv_medical_insurance);
            patientListLayout = (PatientFrameLayout) view.findViewById(R.id.layout_patient_list);
            attentionLabel = (TextView) view.findViewById(R.id.item_patient_attention);
        }
    }


    /**
     * 关注/取消关注
     */
    private void attentionPatient(String patId, final String action, final MyViewHolder holder) {
        // The label changes before the request is sent. add shows the two-line "取消\n关注", remove
        // shows "关注". If the request fails, notifyItemChanged redraws the row from its unchanged
        // flag.
        if (StringUtils.isEquals(action, "add")) {
            holder.patientListLayout.setText1("取消\n关注");
        } else {
            holder.patientListLayout.setText1("关注");
        }

        // Captured once so the callbacks below act on the row that was clicked, not on a later
        // value of clickPosition.
        final int requestPosition = clickPosition;
        Map<String, Object> mapParma = new HashMap<>();
        // The department and action go in the request body; user id and patient id go in the path,
        // under service code "S0020".
        mapParma.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        mapParma.put("action", action);
        String userCode = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String windowRefresh = "";
        windowRefresh = userCode + "/attention/" + patId;
        BusinessRetrofitWrapper.getInstance().getService()
                .attentionPatient(userCode, patId, NetUtil.getRequestParam(mContext, mapParma, "S0020"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The toast and the new value come from the action sent. "add" sets "1"
                        // and "remove" sets "0".
                        if (StringUtils.isEquals(action, "add")) {
                            BaseToast.showToastNotRepeat(mContext, "关注成功", 1000);
                            list.get(requestPosition).setBeAttented("1");
                        } else {
                            BaseToast.showToastNotRepeat(mContext, "取消关注成功", 1000);
                            list.get(requestPosition).setBeAttented("0");
                        }
                        // With a callback, the host refreshes the changed row. Without one, the
                        // whole list is redrawn 300 ms later through update, reusing the list
                        // already mutated above.
                        if (mAttentionChangeCallback != null) {
                            mAttentionChangeCallback.refreshPatientsItem(list, requestPosition);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //延迟300毫秒刷新
                                    update(list);
                                }
                            }, 300);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // onCodeError leaves the flag unchanged, so anything but "1" here means an add
                        // was attempted.
                        if (!StringUtils.isEquals(list.get(requestPosition).getBeAttented(), "1")) {
                            BaseToast.showToastNotRepeat(mContext, "关注失败", 1000);
                        } else {
                            BaseToast.showToastNotRepeat(mContext, "取消关注失败", 1000);
                        }
                        notifyItemChanged(requestPosition);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        // The observer has shown the error; the row is redrawn from its
                        // unchanged flag so the button label matches it again.
                        notifyItemChanged(requestPosition);
                    }
                });

    }

    /**
     * isCollect true adds a favorite with the patient's details; false removes it. Either way the
     * patient's hospital id identifies the case and the user id comes from the cache.
     * mClickPostion is the bind-time index of the row.
     */
    private void collectPatient(final boolean isCollect, final int mClickPostion) {
        final CacheInfo userInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        final PatientInfo patient = list.get(mClickPostion);
        String cardId  = patient.getHosId();
        if(isCollect){
            // Case details are taken from the patient record and department details from the
            // logged-in user, sent under service code "S0002".
            Map<String,Object> getParams = new HashMap<>();
            getParams.put("patName", patient.getPatName());
            getParams.put("diagnosis", patient.getDiagnosis());
            getParams.put("patSex", patient.getPatSex());
            getParams.put("dptCode", userInfo.getDptCode());
            getParams.put("dptName", userInfo.getDptName());
            getParams.put("patBirth", patient.getBirth());
            getParams.put("patHosDateIn", patient.getPatHosDateIn());
            getParams.put("patHosDateOut", patient.getPatHosDateOut());
            getParams.put("mainDoc", patient.getMainDoc());
            getParams.put("bingAnHao", patient.getBingAnHao());

            ((BusinessService) BusinessRetrofitWrapper
                    .getInstance().getService()).collectCase(userInfo.getUserId(),cardId,NetUtil.getRequestParam(mContext,getParams,"S0002"))
                    .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(mContext,false) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    // Any non-blank value marks the favorite. onBindViewHolder only checks
                    // isBlank, so the Date text itself is never parsed here.
                    list.get(mClickPostion).setCollectionTime(new Date().toString());
                    updatePos(list,mClickPostion);
                    BaseToast.showToastNotRepeat(mContext,"收藏成功",2000);
                    // Tells other EventBus listeners that a favorite changed, so they can reload
                    // their own views.
                    EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");

                }
                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    BaseToast.showToastNotRepeat(mContext,"收藏失败",2000);
                }

                @Override
                protected void onNetError(String message) throws Exception {

                }
            });

        } else {
            ((BusinessService) BusinessRetrofitWrapper
                    .getInstance().getService()).cancelCollectCase(userInfo.getUserId(),cardId,NetUtil.getRequestParam(mContext,null,"S0002"))
                    .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(mContext,false) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    // An empty string makes isBlank true. The next bind then shows the row as not
                    // favorited, and the next tap adds it again.
                    list.get(mClickPostion).setCollectionTime("");
                    updatePos(list,mClickPostion);
                    BaseToast.showToastNotRepeat(mContext,"已取消收藏",2000);
                    EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");
                }
                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    BaseToast.showToastNotRepeat(mContext,"取消收藏失败",2000);
                }
                @Override
                protected void onNetError(String message) throws Exception {

                }
            });
        }






    }

    public interface MyOnItemClickListener {
        void myItemClick(View view, int position);
    }

    /**
     * Replaces the list and redraws every row; the attention fallback calls it with the same list
     * after a delay.
     */
    public void update(List<PatientInfo> list) {

        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference but redraws only the given position, which suits a change to a
     * single patient.
     */
    public void updatePos(List<PatientInfo> list, int position) {
        this.list = list;
        notifyItemChanged(position);
    }
    /**
     * With no listener set, row taps are ignored, because the bound click handler checks for null.
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Implemented by the host. It receives the whole mutated list and the index that changed after
     * a follow or bed-management change succeeds.
     */
    public interface AttentionChangeCallback {
        void refreshPatientsItem(List<PatientInfo> list, int changedPosition);
    }

}
