/*
 * Binds a list of PatientInfo records into RecyclerView rows that show patient details, state
 * badges and a follow or bed-management label. Each row's PatientFrameLayout has a button whose
 * click does one of two things: for a bed-managed patient it asks for confirmation and sends a
 * cancel-bed request, and otherwise it sends a follow or unfollow request. Both requests go
 * through BusinessRetrofitWrapper, and on success they write new flags into the shared list and
 * then redraw the row or the whole list. Long-pressing a row dismisses the panels of the other
 * recorded rows, and listvewScrol lets the host close the open panel while scrolling.
 */
package com.iflytek.medicalassistant.p_history;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.adapter.CommonPatientAdapter;
import com.iflytek.medicalassistant.common_base.R;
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
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.PatientFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter whose rows all share one layout; the host supplies data through the constructor, update
 * or updatePos and receives taps through MyOnItemClickListener.
 */
public class HistoryCaseAdapter extends RecyclerView.Adapter<HistoryCaseAdapter.MyViewHolder>  {

    private static final int ITEM_TYPE_FOOTER = 1;
    private Context mContext;
    /**
     * The same list object the host passed in; request callbacks write flags into it by adapter
     * position, so it must not be reordered while a request is pending.
     */
    private List<PatientInfo> list;
    private String flag;
    /**
     * Typed as CommonPatientAdapter's callback, not the interface declared below; while it is null
     * the adapter redraws rows itself after a successful request.
     */
    private CommonPatientAdapter.AttentionChangeCallback mAttentionChangeCallback;

    private MyOnItemClickListener mOnItemClickListener;
    /**
     * The layout most recently long-pressed, kept so listvewScrol can dismiss its open panel.
     */
    private PatientFrameLayout mTagIItemFrameLayout;

    /**
     * Starts as true, and while it is true every bound row gets setUnLongClick(true).
     */
    private boolean mIsFromConsul = true;//是否会诊申请界面过来的

    /**
     * Maps an adapter position to the layout last bound there; recycled views overwrite keys on
     * rebind, and the long-press handler walks all values to close other panels.
     */
    private HashMap<Integer, PatientFrameLayout> IItemFrameLayouts = new HashMap<Integer, PatientFrameLayout>();
    /**
     * Set by listvewScrol; rows bound while it is true are dismissed as they appear.
     */
    private boolean isScroll = false;
    /**
     * Position of the last follow or unfollow click, read by attentionPatient when it builds its
     * request.
     */
    private int pressedPosition;

    private Application application;


    public HistoryCaseAdapter(Context context, List<PatientInfo> list) {
        this.list = list;
        mContext = context;
        application= (Application) mContext.getApplicationContext();
    }

    /**
     * The second parameter is the view type despite its name; it is ignored because every row
     * inflates the same layout.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewgroup, int position) {

        // LayoutInflater是用来找layout文件夹下的xml布局文件，并且实例化
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 把xml布局文件实例化成一个View
        View v = inflater.inflate(R.layout.item_patient_list_common, viewgroup, false);
        // 实例化一个MyViewHolder,并且把v传进去
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }


    //给列表赋值的地方
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // 将数据和控件绑定
        if (!StringUtils.isEquals(list.get(position).getBedBeAttented(), "1")) {
            // Bed management takes precedence. Only BedBeAttented "1" shows the bed label, which
            // matches the click handler treating only "1" as bed-managed.
            if (StringUtils.isEquals(list.get(position).getBeAttented(), "1")) {
                holder.patientListLayout.setText1("取消关注");
                holder.patientListLayout.setButtonToUnAttention();
                holder.attentionLabel.setVisibility(View.VISIBLE);
                holder.attentionLabel.setText("已关注");
            } else {
                holder.patientListLayout.setText1("关注");
                holder.patientListLayout.setButtonToAttention();
                holder.attentionLabel.setVisibility(View.GONE);
            }
            // Followed and plain rows share the attention background; for plain rows the label is
            // hidden, so the background has no visible effect.
            holder.attentionLabel.setBackgroundResource(R.drawable.bg_patient_list_label_attention_common);
        } else {
            // Bed-managed rows ignore the follow flag and use the same unfollow button style, but
            // the label reads as managed.
            holder.patientListLayout.setText1("取消管床");
            holder.patientListLayout.setButtonToUnAttention();
            holder.attentionLabel.setVisibility(View.VISIBLE);
            holder.attentionLabel.setText("已管床");
            holder.attentionLabel.setBackgroundResource(R.drawable.bg_patient_list_label_tube_common);
        }

        if (mIsFromConsul) {//如果是从会诊申请过来的，不让长按操作
            holder.patientListLayout.setUnLongClick(true);
        }

        // Recorded on each bind so a long-press elsewhere can find this layout and dismiss it.
        IItemFrameLayouts.put(position, holder.patientListLayout);

        // The listener is replaced on every bind so its closure holds this bind's position and
        // holder rather than those of a recycled row.
        holder.patientListLayout.setButtonClickListener(new PatientFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View view) {

                if (list != null && list.size() >= 0) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lbca", "102");
                    // Read before the bed check but used only on the follow path below.
                    boolean isAtte = StringUtils.isEquals(list.get(position).getBeAttented(), "1");
                    // Bed-managed rows go through a dialog: onDoubleRightClick sends the
                    // cancellation for this row's bed number, and onDoubleLeftClick only closes
                    // the dialog.
                    if (StringUtils.isEquals(list.get(position).getBedBeAttented(), "1")) {
                        new CustomDialog(mContext, "该患者是您的管床患者,是否要取消管床?", "确定", "取消") {
                            @Override
                            public void onSingleClick() {

                            }

                            @Override
                            public void onDoubleLeftClick() {
                                dismiss();
                            }

                            @Override
                            public void onDoubleRightClick() {
                                cancelBedAttention(list.get(position).getHosBedNum(), position);
                                dismiss();
                            }
                        }.show();
                        // Returning here keeps bed-managed rows from ever sending a follow
                        // request.
                        return;
                    }
                    // attentionPatient captures pressedPosition for its request's callbacks.
                    pressedPosition = position;

                    // The action is the opposite of the current flag; for example, flag "1" sends
                    // "remove" and anything else sends "add".
                    if (isAtte) {
                        attentionPatient(list.get(position).getPatId(), "remove",holder);
                    } else {
                        attentionPatient(list.get(position).getPatId(), "add",holder);
                    }
                }
            }

            // The second button has no action in this list.
            @Override
            public void onButton2Click(View view) {

            }

        });

        // 设置列表项的长按监听
        holder.patientListLayout.setOnLongClickListener(new PatientFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(PatientFrameLayout iItemFrameLayout) {

                // Stored so a later scroll can close this panel through listvewScrol.
                mTagIItemFrameLayout = iItemFrameLayout;

                for (Integer index : IItemFrameLayouts.keySet()) {

                    // Layouts are compared with equals, so only the pressed layout stays open and
                    // every other recorded one is dismissed.
                    if (IItemFrameLayouts.get(index) != null && !IItemFrameLayouts.get(index).equals(iItemFrameLayout)) {

                        IItemFrameLayouts.get(index).dismiss();

                    }
                }

            }
        });

        // Without this, a recycled view could show up with its button panel still open while the
        // list scrolls.
        if (isScroll) {
            holder.patientListLayout.dismiss();
        }
        // Passes the host the position captured at bind time, not a position looked up at click
        // time.
        holder.patientListLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(view,position);
                }

            }

        });

        // Any value other than "男", including an empty or null one, is shown as "女".
        if (StringUtils.isEquals(list.get(position).getPatSex(), "男")) {
            holder.sex.setText("男");
        } else {
            holder.sex.setText("女");
        }

        // The memo icon appears only when MemoTG is exactly "1".
        holder.memory.setVisibility(StringUtils.isEquals(list.get(position).getMemoTG(), "1") ? View.VISIBLE : View.GONE);

        holder.bedNumber.setText(list.get(position).getBingAnHao());
        holder.name.setText(list.get(position).getPatName().trim());
        holder.age.setText(list.get(position).getAge());

        // The admission time is shown using the pattern "yyyy-MM-dd HH:mm".
        String s = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", list.get(position).getPatHosDateIn());
        holder.date.setText(s);
        holder.doctor.setText(list.get(position).getMainDoc());
        // An empty diagnosis falls back to the placeholder text "暂无诊断".
        holder.diagnose.setText(StringUtils.isEmpty(list.get(position).getDiagnosis()) ? "暂无诊断" : list.get(position).getDiagnosis());

        String medicareType = list.get(position).getFeeType();

        holder.medicareType.setText(medicareType);

        // OPTG "2" shows the meeting badge and "3" the transfer badge; any other value hides both,
        // so at most one is visible.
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
        // HosFlag "1" shows the waiting badge and greys out name, age and sex; only this branch
        // sets the bed-number color.
        if (StringUtils.isEquals(list.get(position).getHosFlag(), "1")) {

            holder.watieText.setVisibility(View.VISIBLE);
            holder.bedNumber.setTextColor(mContext.getResources().getColor(R.color.text_black));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.comm_thi_gray));
            holder.age.setTextColor(mContext.getResources().getColor(R.color.comm_thi_gray));
            holder.sex.setTextColor(mContext.getResources().getColor(R.color.comm_thi_gray));

        } else {
            holder.watieText.setVisibility(View.GONE);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.text_black));
            holder.age.setTextColor(mContext.getResources().getColor(R.color.text_black));
            holder.sex.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }

        // The new-patient badge appears only when IsNewIn is exactly "1".
        if (StringUtils.isEquals(list.get(position).getIsNewIn(), "1")) {
            holder.newText.setVisibility(View.VISIBLE);
        } else {
            holder.newText.setVisibility(View.GONE);
        }

    }

    /**
     * 取消管床
     */
    private void cancelBedAttention(String bedNum, final int position) {
        // The cached login supplies the department code for the body and the user id for the
        // request path.
        CacheInfo userInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("bedNum", bedNum);
        map.put("deptId", userInfo.getDptCode());
        // Request parameters are wrapped by NetUtil under the code "S001", and the result is
        // delivered to the observer below.
        BusinessRetrofitWrapper.getInstance().getService()
                .cancelBedAttention(userInfo.getUserId(), NetUtil.getRequestParam(mContext, map, "S001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                        BaseToast.showToastNotRepeat(mContext, "取消管床成功", 2000);

                        // Both flags are reset so the row falls back to the plain "not followed"
                        // state. The callback redraws it, or the row is redrawn here without one.
                        list.get(position).setBedBeAttented("0");
                        list.get(position).setBeAttented("0");

                        if (null != mAttentionChangeCallback) {
                            mAttentionChangeCallback.refreshPatientsItem(list, position);
                        } else {
                            notifyItemChanged(position);
                        }

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // The server's own message is shown, and the list flags stay as they were.
                        BaseToast.showToastNotRepeat(mContext, result.getErrorMessage(), 2000);
                    }

                    // A network failure does nothing here, so the row keeps showing its
                    // bed-managed state.
                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }


    @Override
    public int getItemCount() {
        // Both branches return list.size(), so an empty list gives no rows.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

     /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView  bedNumber;//床号
        TextView name;//姓名
        TextView  sex;//性别
        TextView age;//年龄
        ImageView memory;
        TextView date;//入院日期
        TextView  doctor;//主治医生
        TextView diagnose;//诊断
        TextView newText;//新患者
        TextView watieText;//等待
        TextView meetingText;//待会诊
        TextView turnText;//接收转科
        TextView medicareType;//医保类型
        PatientFrameLayout patientListLayout;//病历列表的可点击的滑动条
        TextView attentionLabel;//关注/管床标签

        /**
         * Every child view is looked up once per holder so that binding never has to search the
         * view tree.
         */
        public MyViewHolder(View v) {
            super(v);
            // 初始化Item布局控件
            bedNumber = (TextView) v.findViewById(R.id.tv_patient_bednumber);
            name = (TextView) v.findViewById(R.id.tv_patient_name);
            sex = (TextView) v.findViewById(R.id.tv_patient_sex);
            age = (TextView) v.findViewById(R.id.tv_patient_age);
            memory = (ImageView) v.findViewById(R.id.iv_patient_memory);
            date = (TextView) v.findViewById(R.id.tv_patient_time);
            doctor = (TextView) v.findViewById(R.id.tv_doctor);
            diagnose = (TextView) v.findViewById(R.id.tv_patient_diagnose);
            newText = (TextView) v.findViewById(R.id.item_patient_state_new);
            watieText = (TextView) v.findViewById(R.id.item_patient_state_waite);
            meetingText = (TextView) v.findViewById(R.id.item_patient_state_meeting);
            turnText = (TextView) v.findViewById(R.id.item_patient_state_turn);
            medicareType = (TextView) v.findViewById(R.id.tv_medical_insurance);
            patientListLayout = (PatientFrameLayout) v.findViewById(R.id.layout_patient_list);
            attentionLabel = (TextView) v.findViewById(R.id.item_patient_attention);

        }

    }

    /**
     * Called by the host with the scroll state; it records the state for later binds and closes
     * the last long-pressed panel right away.
     */
    public void listvewScrol(boolean scrolling) {

        isScroll = scrolling;
        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }
    }


    /**
     * 关注/取消关注患者
     *
     */
    private void attentionPatient(String patId, final String type,final MyViewHolder holder) {

        // The button label changes before the request is sent, with "取消\n关注" split over two lines;
        // the error paths redraw the row to put it back.
        if (StringUtils.isEquals(type, "add")) {
            holder.patientListLayout.setText1("取消\n关注");

        } else {
            holder.patientListLayout.setText1("关注");
        }
        // This takes a snapshot of the clicked position, so a click on another row while this
        // request is pending cannot redirect its callbacks.
        final int requestPosition = pressedPosition;
        Map<String, Object> map = new HashMap<>();
        map.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        map.put("action", type);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        final String keyString = userId + "/attention/" + patId;
        // This observer is built with an extra true argument, unlike the one in
        // cancelBedAttention, and the parameters are wrapped under the code "S0020".
        BusinessRetrofitWrapper.getInstance().getService()
                .attentionPatient(userId, patId, NetUtil.getRequestParam(mContext, map, "S0020"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext, true) {

                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {

                        // The toast and the new value come from the requested type: "add" sets
                        // "1" and "remove" sets "0".
                        if (StringUtils.isEquals(type, "add")) {
                            BaseToast.showToastNotRepeat(mContext, "关注成功", 1000);
                            list.get(requestPosition).setBeAttented("1");
                        } else {

                            BaseToast.showToastNotRepeat(mContext, "取消关注成功", 1000);
                            list.get(requestPosition).setBeAttented("0");

                        }
                        // With a callback the host refreshes the row; without one, update(list) is
                        // posted 300 ms later through a Handler on the current thread's looper and
                        // redraws every row.
                        if (null != mAttentionChangeCallback) {
                            mAttentionChangeCallback.refreshPatientsItem(list, requestPosition);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                   update(list);
                                }
                            }, 300);

                        }

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                        // The flag is still unchanged on error, so anything but "1" means an add was
                        // attempted and the failure text is picked from that.
                        if (!StringUtils.isEquals(list.get(requestPosition).getBeAttented(), "1")) {
                            BaseToast.showToastNotRepeat(mContext, "关注失败", 1000);
                        } else {

                            BaseToast.showToastNotRepeat(mContext, "取消关注失败", 1000);

                        }
                        // Redrawing from the unchanged flag brings back the label that was
                        // replaced before the request.
                        notifyItemChanged(requestPosition);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        // The observer has shown the error; the row is redrawn from its
                        // unchanged flag so the button label matches it again.
                        notifyItemChanged(requestPosition);
                    }
                });
    }

    /**
     * The adapter keeps the given list reference and redraws all rows; from then on, later request
     * callbacks read and write this list.
     */
    public void update(List<PatientInfo> lists) {
        this.list = lists;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list but redraws only one position; other visible rows keep their old bindings
     * until they are rebound.
     */
    public void updatePos(List<PatientInfo> lists,int position) {
        this.list = lists;
        notifyItemChanged(position);

    }

    /**
     * The listener receives the position captured when the row was last bound.
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface MyOnItemClickListener {
        void myItemClick(View view, int myposition);
    }


    /**
     * 关注/取消关注回调
     *
     */
    public interface AttentionChangeCallback {
        /**
         * Receives the updated list and the position whose flags changed, so the implementer can
         * redraw that row.
         */
        void refreshPatientsItem(List<PatientInfo> patientList, int position);
    }


}
