/*
 * Shows a RecyclerView list of patients in which each row is a swipeable IItemFrameLayout, and the
 * row's first button follows or unfollows the patient through a VolleyTool request.
 * onBindViewHolder fills a row from its PatientInfo and wires the row's listeners. A follow click
 * stores the row in clickedPosition, and attentionPatient or recallAttentionPatient then rebuilds
 * the VolleyTool so its handlers hold that row. On success the handler flips the row's beAttented
 * value and either calls the AttentionChangeCallback or rebinds the list. Every bound frame layout
 * is kept so that a long press on one closes the others, and under flag "home" with a footer entry
 * one footer row follows the patients.
 */
package com.iflytek.medicalassistant.ui.consultation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 会诊模块患者列表适配器
 */
public class ConsulPatientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Frame layout of every row bound so far, each added once; a long press on one row dismisses
     * all the others in this list.
     */
    private List<IItemFrameLayout> IItemFrameLayouts=new ArrayList<>();
    /**
     * View type of the footer row; patient rows get RecyclerView.Adapter's default type 0 from
     * super.getItemViewType.
     */
    private final static int ITEM_TYPE_FOOTER = 1;
    private Context mContext;
    private List<PatientInfo> list;
    private VolleyTool volleyTool;
    private MedicalApplication application;
    /**
     * Row whose follow button was last pressed; initVolley copies this value into the handlers of
     * the next VolleyTool it builds.
     */
    private int clickedPosition;
    /**
     * Set by listvewScrol; while true, every row is dismissed as it is bound.
     */
    private boolean isScroll = false;
    /**
     * Holds one entry only when the four-argument constructor is used; its size is the number of
     * footer rows shown under flag "home".
     */
    private List<String> buttomList = new ArrayList<>();
    /**
     * Compared with "home" and "allPatient"; it stays null in the constructors without a flag, so
     * those lists get no footer and no click log.
     */
    private String flag; //加载界面的标识

    /**
     * 当需要刷新在关注患者列表时，此回调用于通知刷新
     */
    public interface AttentionChangeCallback
    {
        void refreshAttentionPatients();
    }
    //滑动标记
    private IItemFrameLayout mTagIItemFrameLayout;

    /**
     * May stay null, in which case the success handler falls back to update(list).
     */
    private AttentionChangeCallback mAttentionChangeCallback;

    /**
     * The only constructor that adds the footer entry, so a footer row appears only when this
     * constructor is also given flag "home".
     */
    public ConsulPatientAdapter(Context context, AttentionChangeCallback callback, List<PatientInfo> patientList, String flag)
    {
        this.flag = flag;
        mAttentionChangeCallback = callback;
        list = patientList;
        mContext = context;
        buttomList.add("hah");
        // Built while clickedPosition is still 0; both request methods replace this VolleyTool
        // before sending anything.
        initVolley();
        application = (MedicalApplication)context.getApplicationContext();
    }

    /**
     * Leaves flag null, so this list has no footer and logs no clicks.
     */
    public ConsulPatientAdapter(Context context, AttentionChangeCallback callback, List<PatientInfo> patientList)
    {
        mAttentionChangeCallback = callback;
        list = patientList;
        mContext = context;
        initVolley();
        application = (MedicalApplication)context.getApplicationContext();
    }

    /**
     * Even with flag "home" this list shows no footer, because buttomList stays empty.
     */
    public ConsulPatientAdapter(Context context, List<PatientInfo> patientList, String flag)
    {
        this.flag = flag;
        list = patientList;
        mContext = context;
        initVolley();
        application = (MedicalApplication)context.getApplicationContext();
    }

    /**
     * Leaves both flag and the callback null, so a successful request ends in update(list).
     */
    public ConsulPatientAdapter(Context context, List<PatientInfo> patientList)
    {
        this.list = patientList;
        mContext = context;
        initVolley();
        application = (MedicalApplication)context.getApplicationContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder mViewHolder ;
        // Only getItemViewType can return the footer type, so a footer is created only under flag
        // "home".
        if(viewType == ITEM_TYPE_FOOTER){
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_consul_patient_footer,parent,false);
            mViewHolder = new FootHolder(v);
        }else{
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_consul_patient_list,parent,false);
            mViewHolder = new MyViewHolder(v);
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
    {
        // Footer rows need no data binding; the holder is only cast.
        if(viewHolder instanceof FootHolder){
            FootHolder holder = (FootHolder) viewHolder;
        } else {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            // The contains check keeps a recycled holder's layout from being listed twice.
            if (!IItemFrameLayouts.contains(holder.ll_framelayout)) {
                IItemFrameLayouts.add(holder.ll_framelayout);
            }
            holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
                @Override
                public void onButton1Click(View v) {
                    // Logs the click with code "101" on the home list and "102" on the
                    // all-patients list; any other flag logs nothing.
                    if (StringUtils.isEquals(flag,"home")){
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"lbca","101");
                    } else if (StringUtils.isEquals(flag,"allPatient")) {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"lbca","102");
                    }
                    //点击了关注按钮
                    boolean beAttention = false;
                    // Only the string "1" counts as followed; any other value, null included,
                    // sends a follow request.
                    if (StringUtils.isEquals(ConsulPatientAdapter.this.list.get(position).getBeAttented(),"1")){
                        beAttention = true;
                    }
                    // Each request's response handlers keep this row, so it must be set before the
                    // request is sent.
                    clickedPosition = position;
                    if (beAttention){
                        recallAttentionPatient(ConsulPatientAdapter.this.list.get(position).getPatId());
                    }else{
                        attentionPatient(ConsulPatientAdapter.this.list.get(position).getPatId());
                    }
                }

                @Override
                public void onButton2Click(View v) {

                }

                @Override
                public void onButton3Click(View v) {

                }
            });
            holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnItemClickListener != null){
                        // position is the value captured when this row was bound.
                        mOnItemClickListener.myItemClick(view,position);
                    }
                }
            });
            holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
                @Override
                public void onMyLongClick(IItemFrameLayout ii) {
                    // Remembered so that listvewScrol can dismiss this row later.
                    mTagIItemFrameLayout = ii;
                    //关闭除了当前点击的Item的（有滑出的）其它的Item
                    for (IItemFrameLayout Item:IItemFrameLayouts) {
                        if (Item != null && !Item.equals(ii)) {
                            Item.dismiss();
                        }
                    }
                }
            });

            // Once scrolling is flagged, a row swiped open before recycling comes back closed.
            if(isScroll){
                holder.ll_framelayout.dismiss();
            }
            Drawable female = mContext.getResources().getDrawable(R.mipmap.item_patient_sex_female);
            Drawable male = mContext.getResources().getDrawable(R.mipmap.item_patient_sex_male);
            female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
            male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
            // Any value other than "男", null included, gets the female icon and the female bed
            // background.
            if(StringUtils.isEquals(list.get(position).getPatSex(),"男")){
                holder.age.setCompoundDrawables(null, null, male, null);
                holder.bedNumber.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_patient_list_bed_male));
            }else{
                holder.age.setCompoundDrawables(null, null, female, null);
                holder.bedNumber.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_patient_list_bed_female));
            }
            holder.bedNumber.setText(list.get(position).getHosBedNum()+"床");
            holder.name.setText(" "+list.get(position).getPatName().trim());
            holder.age.setText("("+list.get(position).getAge()+")");

            String inDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",list.get(position).getPatHosDateIn());
            holder.date.setText("入院："+inDate);
            holder.doctor.setText("医生："+list.get(position).getMainDoc());
            holder.diagnose.setText("诊断："+list.get(position).getDiagnosis());
            String feeTypeStr = list.get(position).getFeeType();
            holder.medicareType.setText(feeTypeStr);
            // The fee type always gets the same green frame and blue text, whatever its value.
            holder.medicareTypeLayout.setBackgroundResource(R.drawable.patient_green_rect);
            holder.medicareType.setTextColor(mContext.getResources().getColor(R.color.home_bg_blue));
            // A followed row shows 已关注 and a 取消\n关注 button, so the button text matches the action
            // onButton1Click will take.
            if (StringUtils.isEquals(list.get(position).getBeAttented(), "1")){
                holder.focus.setText("已关注");
                holder.ll_framelayout.setText1("取消\n关注");
                holder.focus.setTextColor(mContext.getResources().getColor(R.color.patient_list_item_focus));
                holder.focus.setBackground(mContext.getResources().getDrawable(R.drawable.bg_patient_list_label_focus));
            }else{
                holder.focus.setText("未关注");
                holder.ll_framelayout.setText1("关注");
                holder.focus.setTextColor(mContext.getResources().getColor(R.color.patient_list_item_unfocus));
                holder.focus.setBackground(mContext.getResources().getDrawable(R.drawable.bg_patient_list_label_unfocus));
            }
            //Optg:2-会诊 3-转科
            if (StringUtils.isEquals(list.get(position).getOPTG(),"2")){
                // Each branch sets both tags, so a recycled row never keeps a tag from the patient
                // it showed before.
                holder.meetingText.setVisibility(View.VISIBLE);
                holder.turnText.setVisibility(View.GONE);
            }else if(StringUtils.isEquals(list.get(position).getOPTG(),"3")){
                holder.turnText.setVisibility(View.VISIBLE);
                holder.meetingText.setVisibility(View.GONE);
            }else{
                holder.meetingText.setVisibility(View.GONE);
                holder.turnText.setVisibility(View.GONE);
            }
            // A hosFlag of "1" shows the waiting tag; any other value hides it, again so a
            // recycled row does not keep it.
            if(StringUtils.isEquals(list.get(position).getHosFlag(),"1")){
                holder.watieText.setVisibility(View.VISIBLE);
            }else{
                holder.watieText.setVisibility(View.GONE);
            }
            //新入院标记
            if (StringUtils.isEquals(list.get(position).getIsNewIn(),"1")){
                // Shown only for the value "1" and hidden otherwise.
                holder.newText.setVisibility(View.VISIBLE);
            }else{
                holder.newText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The footer type is used only under flag "home", for positions past the last patient;
        // with 5 patients and one footer entry, position 5 is the footer.
        if (StringUtils.isEquals(flag,"home"))
        {
            if(buttomList.size() > 0 && position >= list.size()){
                return ITEM_TYPE_FOOTER;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Looks up the row's views once, so that binding does no view lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView newText;
        TextView watieText;
        TextView meetingText;
        TextView turnText;
        TextView name;
        TextView age;
        TextView bedNumber;
        TextView date;
        TextView doctor;
        TextView diagnose;
        TextView medicareType;
        LinearLayout medicareTypeLayout;
        TextView focus;
        IItemFrameLayout ll_framelayout;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            bedNumber = (TextView) itemView.findViewById(R.id.tv_patient_bednumber);
            name = (TextView) itemView.findViewById(R.id.tv_patient_name);
            age = (TextView) itemView.findViewById(R.id.tv_patient_age);
            date = (TextView) itemView.findViewById(R.id.tv_patient_time);
            doctor = (TextView) itemView.findViewById(R.id.tv_doctor);
            diagnose = (TextView) itemView.findViewById(R.id.tv_patient_diagnose);
            medicareType = (TextView) itemView.findViewById(R.id.tv_medicare_type);
            medicareTypeLayout = (LinearLayout) itemView.findViewById(R.id.tv_medicare_type_layout);
            newText = (TextView) itemView.findViewById(R.id.item_patient_state_new);
            watieText = (TextView) itemView.findViewById(R.id.item_patient_state_waite);
            meetingText = (TextView) itemView.findViewById(R.id.item_patient_state_meeting);
            turnText = (TextView) itemView.findViewById(R.id.item_patient_state_turn);
            focus = (TextView) itemView.findViewById(R.id.tv_patient_list_attention);
            ll_framelayout = (IItemFrameLayout) itemView.findViewById(R.id.patient_list_press_framelayout);
        }
    }

    /**
     * Holder for the footer row; it only keeps a reference to the footer image view.
     */
    class FootHolder extends RecyclerView.ViewHolder{
        public ImageView footer;
        public FootHolder(View itemView)
        {
            super(itemView);
            //自定义更多控件
            footer =  (ImageView) itemView.findViewById(R.id.iv_patient_footer);
        }
    }

    @Override
    public int getItemCount()
    {
        // An empty patient list shows nothing, footer included; otherwise 5 patients under "home"
        // with one footer entry give 6 items.
        if (list.size()==0){
            return 0;
        }else{
            return list.size()+(StringUtils.isEquals(flag,"home") ? buttomList.size() : 0);
        }
    }

    /**
     * Takes the list's scroll state: true makes later binds dismiss their rows, and the last
     * long-pressed row is dismissed at once whatever the value.
     */
    public void listvewScrol(boolean isScrol){
        isScroll = isScrol;
        if(mTagIItemFrameLayout!=null){
            mTagIItemFrameLayout.dismiss();
        }
    }


    /**
     * 网络请求回调
     */
    private void initVolley()
    {
        // Copied at build time, so each VolleyTool answers for the row clicked before it was
        // built, not for any later click.
        final int requestPosition = clickedPosition;
        volleyTool = new VolleyTool(mContext)
        {
            @Override
            public void onErrorRequest(SoapResult result) throws Exception
            {
                // A failure changes no state; the current flag tells which request failed, with
                // "1" meaning an unfollow.
                if (!StringUtils.isEquals(ConsulPatientAdapter.this.list.get(requestPosition).getBeAttented(), "1")){ //仍未关注，就提示关注失败
                    BaseToast.showToastNotRepeat(mContext, "关注失败", 1000);
                } else { //仍已关注，就提示取消关注失败
                    BaseToast.showToastNotRepeat(mContext, "取消关注失败", 1000);}
            }

            @Override
            public void onNetUnConnected()
            {

            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception
            {
                // Flips the flag based on its value when the reply arrives, so the row ends up
                // followed after a follow and unfollowed after an unfollow.
                if (!StringUtils.isEquals(ConsulPatientAdapter.this.list.get(requestPosition).getBeAttented(), "1")){ //原值为未关注，现改为已关注
                    BaseToast.showToastNotRepeat(mContext, "关注成功", 1000);
                    ConsulPatientAdapter.this.list.get(requestPosition).setBeAttented("1");
                } else { //原值为已关注，现改为未关注
                    BaseToast.showToastNotRepeat(mContext, "取消关注成功", 1000);
                    ConsulPatientAdapter.this.list.get(requestPosition).setBeAttented("0");
                }
                // The callback's owner refreshes the data; without a callback, update(list)
                // rebinds the rows so the label and button text change.
                if (mAttentionChangeCallback != null)
                    mAttentionChangeCallback.refreshAttentionPatients();
                else
                    update(list);
            }
        };
    }


    /**
     * 关注患者
     */
    public void attentionPatient(String patientId)
    {
        // Sent as request S0020 with action "add"; the local variable list here is this JSON
        // string, not the patient list.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        dataMap.put("action", "add");
        String list = CommUtil.changeJson(dataMap);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The user id and patient id form the request path, for example userId "u1" and patient
        // "p9" give "u1/attention/p9".
        String requestMethod = userId + "/attention/" + patientId;
        // Rebuilds the VolleyTool so its handlers hold the current clickedPosition; the reply
        // updates that row, not a row looked up by patientId.
        initVolley();
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0020", list)), 1, requestMethod);
    }

    /**
     * 取消关注患者
     */
    public void recallAttentionPatient(String patientId)
    {
        // Same request as attentionPatient, but with code S0021 and action "remove".
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        dataMap.put("action", "remove");
        String list = CommUtil.changeJson(dataMap);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String requestMethod = userId + "/attention/" + patientId;
        initVolley();
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0021", list)), 1, requestMethod);
    }


    /**
     * Swaps the list reference and redraws all rows; from then on getItemCount and the reply
     * handlers read the new list.
     */
    public void update(List<PatientInfo> newList) {
        list = newList;
        notifyDataSetChanged();
    }

    public interface MyOnItemClickListener {
        void myItemClick( View v, int position);
    }

    private MyOnItemClickListener mOnItemClickListener;

    /**
     * Without a listener, a row click does nothing.
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener mMyOnItemClickListener) {
        this.mOnItemClickListener = mMyOnItemClickListener;
    }
}
