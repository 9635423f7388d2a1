/*
 * Binds a list of PatientInfo rows into one shared row layout. Each row shows the patient details,
 * status tags and a follow control that can be reached two ways: through the patientAttention area
 * and through button 1 of the row's IItemFrameLayout. For a bed-managed row ("1"), a confirmation
 * dialog leads to cancelBedAttention. For any other row, pt is set to the tapped position and
 * attentionPatient sends an "add" or "remove" request. Results go to AttentionChangeCallback when
 * one was supplied; otherwise the adapter updates its own list and rebinds. The fields pt,
 * isScroll, mTagIItemFrameLayout and IItemFrameLayouts are shared between the bind-time listeners
 * and the request callbacks.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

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
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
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

/**
 * 说明: 首页病患列表适配器
 *
 */

public class HomePatientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used to inflate rows, build dialogs, show toasts and build request parameters.
     */
    private Context mContext;
    private Application application;

    /**
     * The caller's list, held by reference. update replaces it, and a successful attention request
     * changes the beAttented flag of one entry in place.
     */
    private List<PatientInfo> list;
    private String flag;
    private static final int ITEM_TYPE_FOOTER = 1;
    /**
     * Read by attentionPatient at call time, so each click path must assign it just before calling
     * that method.
     */
    private int pt;//刷新数据的位置
    /**
     * The row layout that was long-pressed most recently; listvewScrol closes it.
     */
    private IItemFrameLayout mTagIItemFrameLayout;
    /**
     * Each distinct row layout seen in onBindViewHolder, added once. Because holders are recycled,
     * its size is bounded by the number of holders created. A long-press closes every entry except
     * the pressed one.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();

    /**
     * Set by listvewScrol. While true, every row bound is closed as it binds.
     */
    private boolean isScroll = false;
    // 定义接口
    private MyOnItemClickListener mOnItemClickListener;
    /**
     * Null when built with the two constructors that lack it. In that case attention success falls
     * back to update(list), and cancelling a bed only shows a toast.
     */
    private AttentionChangeCallback mAttentionChangeCallback;

    // 3、定义构造方法，调用该适配器，需要传入的对象

    public HomePatientAdapter(Context context, AttentionChangeCallback mAttentionChangeCallback, List<PatientInfo> list) {
        this.mAttentionChangeCallback = mAttentionChangeCallback;
        this.list = list;
        this.mContext = context;
        application = (Application) context.getApplicationContext();
    }


    // 3、定义构造方法，调用该适配器，需要传入的对象
    public HomePatientAdapter(Context context, List<PatientInfo> list) {
        this.list = list;
        this.mContext = context;
        application = (Application) context.getApplicationContext();

    }

    // 带flag
    public HomePatientAdapter(Context context, List<PatientInfo> list, String flag) {
        this.flag = flag;
        this.list = list;
        this.mContext = context;
        application = (Application) context.getApplicationContext();
    }

    // 带flag
    public HomePatientAdapter(RecyclerView recyclerView, Context context, AttentionChangeCallback mAttentionChangeCallback, List<PatientInfo> list, String flag) {
        this.flag = flag;
        this.mAttentionChangeCallback = mAttentionChangeCallback;
        this.list = list;
        this.mContext = context;
        application = (Application) context.getApplicationContext();
    }

    // 8、创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 注意此处，应该匹配用到的布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_patient_list, parent, false);
        // Every viewType gets the same holder and layout, so each row is a patient row.
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    /**
     * 10、重写的方法，把获取到的数据放到ViewHolder中去,引用的Holder要对应！！！
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // This cast holds because onCreateViewHolder only ever creates MyViewHolder.
        final MyViewHolder holder = (MyViewHolder) viewHolder;

        // Only "1" counts as bed-managed and shows the cancel-bed text, as the click handlers
        // treat it; otherwise the menu text toggles between attention and cancel-attention.
        if (!StringUtils.isEquals(list.get(position).getBedBeAttented(), "1")) {//非管床，是否为关注，现实文字
            if(StringUtils.isEquals(list.get(position).getBeAttented(),"1")){
                holder.patientListLayout.setText1("取消\n关注");
                holder.mShineButton.setChecked(true);
            }else {
                holder.patientListLayout.setText1("关注");
                holder.mShineButton.setChecked(false);
            }
        } else {
            holder.patientListLayout.setText1("取消\n管床");
            holder.mShineButton.setChecked(true);
        }

        // This tests "1", as the block above does.
        if (StringUtils.isEquals(list.get(position).getBedBeAttented(), "1")) {//是否为管床，是否展示笔
            // A bed-managed row shows the bed image in place of the shine button.
            holder.tubeBedImage.setVisibility(View.VISIBLE);
            holder.mShineButton.setVisibility(View.GONE);
        } else {
            holder.tubeBedImage.setVisibility(View.GONE);
            holder.mShineButton.setVisibility(View.VISIBLE);
        }
        // Made non-clickable so that the only way its state changes is through setChecked calls in
        // the listeners below.
        holder.mShineButton.setClickable(false);

        // The tag stores the bind-time position; the non-bed path reads it back into pt.
        holder.patientAttention.setTag(position);//给View设置一个Tag便于获取
        holder.patientAttention.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Ignores taps on a holder that is detached or awaiting layout, where RecyclerView
                // reports NO_POSITION. The code below still uses the captured bind-time position.
                if (list.size() <= 0 || viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                //判断该患者是不是管床医生的，是不是关注的
                if (StringUtils.isEquals(list.get(position).getBedBeAttented(), "1")) {
                    //管床的
                    new CustomDialog(mContext,
                            "该患者为您的管床,是否继续取消?",
                            "确定", "取消") {
                        @Override
                        public void onSingleClick() {

                        }

                        // The left button only closes the dialog, so nothing is sent.
                        @Override
                        public void onDoubleLeftClick() {
                            dismiss();
                        }

                        @Override
                        public void onDoubleRightClick() {
                            // The request is sent for this row's bed, and the success callback
                            // reports this row's position.
                            cancelBedAttention(list.get(position).getHosBedNum(), position);
                            dismiss();
                        }

                    }.show();
                } else {
                    //非管床
                    if (position < list.size()) {
                        boolean isBeAttended = StringUtils.isEquals(list.get(position).getBeAttented(), "1");
                        // pt has to be set before attentionPatient, which captures it for its
                        // callbacks.
                        pt = (int) v.getTag();//获取位置
                        if (isBeAttended) {
                            // The button changes state before the server answers; onCodeError
                            // rebinds the row.
                            holder.mShineButton.setChecked(false, false);
                            // The tag equals position, so list.get(pt) is the same row that was
                            // checked above.
                            attentionPatient(list.get(pt).getPatId(), "remove");
                        } else {
                            holder.mShineButton.setChecked(true, true);
                            attentionPatient(list.get(pt).getPatId(), "add");
                        }
                    }

                }
            }
        });
        //添加查询到的控件

        if (!IItemFrameLayouts.contains(holder.patientListLayout)) IItemFrameLayouts.add(holder.patientListLayout);
        // The listener is replaced on every bind, so the captured position always belongs to the
        // row currently shown in this holder.
        holder.patientListLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {

            @Override
            public void onButton1Click(View view) {

                // 关注状态，未关注状态
                if (list == null || list.size() < 0) {
                    return;
                }
                // Ignores a stale position when the list has shrunk since this row was bound.
                if (position >= list.size()) {
                    return;
                }
                //点击日志上传
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lbca", "101");
                boolean isBeAttended = StringUtils.isEquals(list.get(position).getBeAttented(), "1");
                //是不是管床的
                if (StringUtils.isEquals(list.get(position).getBedBeAttented(), "1")) {
                    //管床的
                    new CustomDialog(mContext,
                            "该患者是您的管床患者,是否要取消管床?",
                            "确定", "取消") {
                        @Override
                        public void onSingleClick() {

                        }

                        @Override
                        public void onDoubleLeftClick() {
                            dismiss();
                        }

                        // Right button confirms: the bed request is sent, and then the dialog
                        // closes.
                        @Override
                        public void onDoubleRightClick() {
                            cancelBedAttention(list.get(position).getHosBedNum(), position);
                            dismiss();
                        }

                    }.show();
                } else {
                    //非管床
                    pt = position;//点击的位置
                    if (isBeAttended) {
                        holder.mShineButton.setChecked(false, false);
                        attentionPatient(list.get(position).getPatId(), "remove");
                    } else {
                        holder.mShineButton.setChecked(true, true);
                        attentionPatient(list.get(position).getPatId(), "add");
                    }
                }

            }

            @Override
            public void onButton2Click(View view) {

            }

            @Override
            public void onButton3Click(View view) {

            }
        });
        // A long-press records the pressed layout and closes every other tracked layout. At most
        // one row stays open this way.
        holder.patientListLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout myFrameLayout) {
                //长按之前重点击其他 的隐藏
                mTagIItemFrameLayout = myFrameLayout;
                for (IItemFrameLayout lay : IItemFrameLayouts
                        ) {
                    if (lay != null) {
                        // Layouts are compared with equals, so the pressed one is skipped and left
                        // open.
                        if (!lay.equals(myFrameLayout)) {
                            lay.dismiss();
                        }
                    }
                }
            }
        });
        // Rows bound during a scroll start closed, so a recycled holder does not reappear with a
        // stale open state.
        if (isScroll) {
            holder.patientListLayout.dismiss();
        }

        holder.patientListLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the bind-time position; rows are not re-resolved with
                    // getAdapterPosition here.
                    mOnItemClickListener.myItemClick(v, position);
                }
            }
        });
        //判断是不是首次就诊，病情标记，会诊情况，住院状态

        if (StringUtils.isEquals(list.get(position).getPatSex(), "男")) {
            holder.sex.setText("男");
            holder.sex.setTextColor(Color.parseColor("#6b7bfe"));
            holder.sex.setBackground(mContext.getResources().getDrawable(R.drawable.shape_patient_age));
        } else {
            holder.sex.setText("女");
            holder.sex.setTextColor(Color.parseColor("#de4022"));
            holder.sex.setBackground(mContext.getResources().getDrawable(R.drawable.shape_patient_female));
        }

        // The memory tag shows only when memoTG equals "1".
        if (StringUtils.isEquals(list.get(position).getMemoTG(), "1")) {
            holder.memory.setVisibility(View.VISIBLE);
        } else {
            holder.memory.setVisibility(View.GONE);
        }

        // The bed number is suffixed with "床", so "12" displays as "12床".
        holder.bedNumber.setText(list.get(position).getHosBedNum() + "床");
        // A leading space separates the trimmed name from the views before it.
        holder.name.setText(" " + list.get(position).getPatName().trim());
        holder.age.setText(list.get(position).getAge());

        // The admission date is shown to the minute, using the pattern "yyyy-MM-dd HH:mm".
        String date = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", list.get(position).getPatHosDateIn());
        holder.date.setText(date);
        holder.doctor.setText(list.get(position).getMainDoc());
        holder.diagnose.setText(list.get(position).getDiagnosis());
        String medicareType = list.get(position).getFeeType();
        holder.medicareType.setText(medicareType);

        // OPTG "2" shows the meeting tag and "3" shows the turn tag. Any other value hides both,
        // so at most one of the two is visible.
        if (StringUtils.isEquals(list.get(position).getOPTG(), "2")) {
            holder.meetingText.setVisibility(View.VISIBLE);
            holder.turnText.setVisibility(View.GONE);
        } else if (StringUtils.isEquals(list.get(position).getOPTG(), "3")) {
            holder.turnText.setVisibility(View.VISIBLE);
            holder.meetingText.setVisibility(View.GONE);
        } else {
            holder.meetingText.setVisibility(View.GONE);
            holder.turnText.setVisibility(View.GONE);
        }
        // hosFlag "1" shows the waiting tag, and isNewIn "1" shows the new tag; each is hidden
        // otherwise.
        if (StringUtils.isEquals(list.get(position).getHosFlag(), "1")) {
            holder.watieText.setVisibility(View.VISIBLE);
        } else {
            holder.watieText.setVisibility(View.GONE);
        }
        if (StringUtils.isEquals(list.get(position).getIsNewIn(), "1")) {
            holder.newText.setVisibility(View.VISIBLE);
        } else {
            holder.newText.setVisibility(View.GONE);
        }


    }

    /**
     * Asks the server to drop the bed assignment for this department (service code "S001"). On
     * success, refreshBedPatients receives the given position.
     */
    private void cancelBedAttention(String hosBedNum, int position) {
        // The department code for the body and the user id for the request both come from the
        // cached login info.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("bedNum", hosBedNum);
        params.put("deptId", cacheInfo.getDptCode());
        // compose applies NetUtil.setThread before subscribing; the observer's callbacks then
        // report the outcome.
        BusinessRetrofitWrapper.getInstance().getService()
                .cancelBedAttention(cacheInfo.getUserId(), NetUtil.getRequestParam(mContext, params, "S001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {

                        BaseToast.showToastNotRepeat(mContext, "取消管床成功", 2000);
                        if (mAttentionChangeCallback != null) {

                            mAttentionChangeCallback.refreshBedPatients(position);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // A server-side rejection shows the error message from the result. The row
                        // is not rebound, because no local state changed before the request.
                        BaseToast.showToastNotRepeat(mContext, httpResult.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }

    // 9、将数据的长度传入
    @Override
    public int getItemCount() {
        // The count is the list size; no extra footer row is added.
        return list.size();
    }

    /**
     * The flag stays in effect for later binds until it is called again. The last long-pressed row
     * is closed immediately.
     */
    public void listvewScrol(boolean flag) {
        isScroll = flag;

        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }

    }

    // 6、自定义ViewHolder，并初始化布局中的控件
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView bedNumber;
        TextView name;
        TextView sex;
        TextView age;
        TextView memory;
        TextView date;
        TextView doctor;
        TextView diagnose;
        TextView medicareType;
        //医保类型

        TextView newText;
        TextView watieText;
        TextView meetingText;
        TextView turnText;
        IItemFrameLayout patientListLayout;
        ShineButton mShineButton; //动画按钮
        private LinearLayout patientAttention;
        ImageView tubeBedImage;//管床标签

        /**
         * All child views are looked up once per holder, so binding does not search the view tree
         * again.
         */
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

            //医保类型
            medicareType = (TextView) view.findViewById(R.id.tv_medical_insurance);
            patientListLayout = (IItemFrameLayout) view.findViewById(R.id.layout_patient_list);
            patientAttention = (LinearLayout) view.findViewById(R.id.ll_patient_attention);
            tubeBedImage = (ImageView) view.findViewById(R.id.iv_patient_tube_bed);
            // Set here and again on every bind, so a recycled holder never has a clickable shine
            // button.
            mShineButton.setClickable(false);
        }
    }

    private void attentionPatient(String patientId, final String action) {
        // pt is copied here because another tap can reassign pt before this response arrives. Both
        // callbacks act on the copy, not on pt.
        final int requestPosition = pt;
        Map<String, Object> params = new HashMap<>();
        params.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        params.put("action", action);

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        final String cacheKey = userId + "/attention/" + patientId;

        // Sends user id, patient id, and a body built with service code "S0020" that holds the
        // department and the action.
        BusinessRetrofitWrapper.getInstance().getService()
                .attentionPatient(userId, patientId, NetUtil.getRequestParam(mContext, params, "S0020"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {

                        // Success sets the flag of the requested row from the action sent: "add"
                        // sets "1" with the follow toast, "remove" sets "0".
                        if (StringUtils.isEquals(action, "add")) {
                            BaseToast.showToastNotRepeat(mContext, "关注成功", 1000);
                            list.get(requestPosition).setBeAttented("1");
                        } else {
                            BaseToast.showToastNotRepeat(mContext, "取消关注成功", 1000);
                            list.get(requestPosition).setBeAttented("0");
                        }

                        // With a callback, only the changed position is reported. Without one, the
                        // whole list is rebound so the row shows its new flag.
                        if (mAttentionChangeCallback != null) {
                            mAttentionChangeCallback.refreshAttentionPatients(requestPosition);
                        } else {
                            update(list);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // Success never ran, so the flag still holds its value from before the
                        // tap. For example, a row at "0" whose "add" failed is still "0" and shows
                        // "关注失败"; a row at "1" shows "取消关注失败".
                        if (!StringUtils.isEquals(list.get(requestPosition).getBeAttented(), "1")) {
                            BaseToast.showToastNotRepeat(mContext, "关注失败", 1000);
                        } else {
                            BaseToast.showToastNotRepeat(mContext, "取消关注失败", 1000);
                        }
                        // Rebinding the row resets the shine button that was checked or unchecked
                        // before the server answered.
                        notifyItemChanged(requestPosition);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });

    }

    /**
     * Replaces the list reference and rebinds every row. Positions captured by earlier binds may
     * now point at different patients.
     */
    public void update(List<PatientInfo> l) {

        this.list = l;
        this.notifyDataSetChanged();
    }

    /**
     * Has the same effect as update(l).
     */
    public void update1(RecyclerView xlvPatient, List<PatientInfo> l) {
        this.list = l;

        this.notifyDataSetChanged();
    }

    // 2、定义接口，定义一个方法

    public interface MyOnItemClickListener {
        /**
         * position is the row's bind-time position.
         */
        void myItemClick(View v, int position);

    }

    // 4、提供set方法
    public void SetMyOnItemClickListener(
            MyOnItemClickListener myOnItemClickListener) {
        // Passing null makes row taps do nothing.
        this.mOnItemClickListener = myOnItemClickListener;
    }

    /**
     * Both methods receive the position of the changed row after a successful change.
     */
    public interface AttentionChangeCallback {
        public void refreshAttentionPatients(int pt);

        public void refreshBedPatients(int pt);
    }

}
