/*
 * Binds patient records to rows of a RecyclerView and lets each row follow or unfollow its patient
 * over the network. onBindViewHolder fills a row's text, icons and status badges from the
 * PatientInfo at that position and wires three listeners on the row's IItemFrameLayout: its button
 * sends a follow or unfollow request, a plain click goes to the outside item listener, and a long
 * click dismisses the other tracked row layouts. The button sets clickPosition, then
 * attentionPatient or recallAttentionPatient calls initVolley so a fresh VolleyTool captures that
 * index. On success the handler flips that row's attention value and either asks the callback to
 * refresh or rebinds the list itself.
 */
package com.iflytek.medicalassistant.adapter;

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
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.IItemFrameLayout;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 查询患者列表适配器
 */
public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.MyViewHolder> {

    /**
     * Made anew for each request: its response handler reads and updates the row that
     * clickPosition held when the request was sent, so clickPosition must be set first.
     */
    private VolleyTool volleyTool;                         //新建volley类
    private Context mContext;
    private List<PatientInfo> list;
    private static final int ITEM_TYPE_FOOTER = 1; // 类型1底部,
    /**
     * Null when built by the two constructors without a callback; the success handler then rebinds
     * the list itself through update.
     */
    private AttentionChangeCallback mAttentionChangeCallback;
    private int clickPosition;
    /**
     * Every distinct row frame layout seen while binding, kept so a long click on one row can
     * dismiss the others; it only grows, and the contains check stops recycled holders from being
     * added twice.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<IItemFrameLayout>();
    /**
     * When true, each row bound afterwards has its frame layout dismissed; set through
     * listvewScrol.
     */
    private boolean isScroll = false;
    /**
     * Attention value meaning the patient is followed; any other value counts as not followed.
     */
    private String BEATTEN_ATTENTION = "1";
    private  MedicalApplication application;
    /**
     * Only "home" and "allPatient" make the row button upload a click log; the constructors
     * without a flag leave it null, so those adapters log nothing.
     */
    private  String flag;
    public PatientAdapter(Context mContext, AttentionChangeCallback callback, List<PatientInfo> list){
        this.mAttentionChangeCallback = callback;
        this.list = list;
        this.mContext = mContext;
        // The first VolleyTool is bound to row 0, the default clickPosition; each request replaces
        // it.
        initVolley();
        // The application context must be a MedicalApplication, since requests read the user's
        // department code and id from it.
        application = (MedicalApplication) mContext.getApplicationContext();
    }
    public PatientAdapter(Context mContext,AttentionChangeCallback callback, List<PatientInfo> list,String flag){
        this.flag = flag;
        this.mAttentionChangeCallback = callback;
        this.list = list;
        this.mContext = mContext;
        initVolley();
        application = (MedicalApplication) mContext.getApplicationContext();
    }

    public PatientAdapter(Context mContext, List<PatientInfo> list){
        this.list = list;
        this.mContext = mContext;
        initVolley();
        application = (MedicalApplication) mContext.getApplicationContext();
    }

    public PatientAdapter(Context mContext, List<PatientInfo> list,String flag){
        this.flag = flag;
        this.list = list;
        this.mContext = mContext;
        initVolley();
        application = (MedicalApplication) mContext.getApplicationContext();
    }

    /**
     * viewType is not used: every row inflates item_patient_list unattached, and RecyclerView adds
     * it to parent itself.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_patient_list,
                parent , false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        if (!IItemFrameLayouts.contains(holder.ll_framelayout)) IItemFrameLayouts.add(holder.ll_framelayout);

        // Listeners are set again on every bind so they capture the position this holder now
        // shows.
        holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                if ( StringUtils.isEquals(flag,"home") ){
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"lbca","101"); //患者列表关注按钮
                }else if( StringUtils.isEquals(flag,"allPatient") ){
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"lbca","102");
                }
                boolean beAttention ;//是否关注
                //联网关注
                if( StringUtils.isEquals(list.get(position).getBeAttented(),BEATTEN_ATTENTION)){
                  beAttention = true;
                }else{
                  beAttention = false;
                }
                // Must be set before the request, because that request's response handlers keep
                // this index as their row.
                clickPosition = position;
                // A followed patient ("1") gets an unfollow request, any other value a follow
                // request; both use the same path and differ only in action and service code.
                if(beAttention){
                    recallAttentionPatient(list.get(position).getPatId());
                }else{
                    attentionPatient(list.get(position).getPatId());
                }
            }
        });

        holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain clicks reach the outside listener only after SetMyOnItemClickListener has
                // given one; until then they are dropped.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(v, position);
                }

            }
        });

        holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout layout) {
                // Calls dismiss on every tracked layout except the one that was long-pressed.
                for (IItemFrameLayout Item : IItemFrameLayouts) {
                    if( Item != null ){
                        if (!Item.equals(layout)) {
                            Item.dismiss();
                        }
                    }
                }
            }
        });

        // Only closes rows during scrolling; with isScroll false a row keeps whatever state its
        // layout already has.
        if (isScroll) {
            holder.ll_framelayout.dismiss();
        }

        Drawable female = mContext.getResources().getDrawable(R.mipmap.item_patient_sex_female);
        Drawable male = mContext.getResources().getDrawable(R.mipmap.item_patient_sex_male);
        // setCompoundDrawables draws a drawable within its existing bounds, which start empty, so
        // both icons are given their minimum size first.
        female.setBounds(0,0,female.getMinimumWidth(),female.getMinimumHeight());
        male.setBounds(0,0,male.getMinimumWidth(),male.getMinimumHeight());
        //根据性别改变图标和颜色
        if(StringUtils.isEquals(list.get(position).getPatSex(),"男")){
            // Only the exact value "男" gets the male icon and bed background; any other value gets
            // the female styling.
            holder.age.setCompoundDrawables(null,null,male , null);
            holder.bedNumber.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_patient_list_bed_male));
        }else {
            holder.age.setCompoundDrawables(null, null, female, null);
            holder.bedNumber.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_patient_list_bed_female));
        }
        // HosBedNum "12" shows as "12床"; the trimmed name gets one leading space and the age is
        // wrapped in parentheses.
        holder.bedNumber.setText(list.get(position).getHosBedNum()+"床");
        holder.name.setText(" "+list.get(position).getPatName().trim());
        holder.age.setText("("+list.get(position).getAge()+")");
        String inDate =DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", list.get(position).getPatHosDateIn());
        holder.date.setText("入院："+inDate);
        holder.doctor.setText("医生："+list.get(position).getMainDoc());
        holder.diagnose.setText("诊断："+list.get(position).getDiagnosis());
        String feeType = list.get(position).getFeeType();
            holder.medicareType.setText(feeType);
            // The fee-type label gets the same green frame and blue text whatever its value.
            holder.medicareTypeLayout.setBackgroundResource(R.drawable.patient_green_rect);
            holder.medicareType.setTextColor(mContext.getResources().getColor(R.color.home_bg_blue));

        //判断是否"关注"
        if(StringUtils.isEquals(list.get(position).getBeAttented(),BEATTEN_ATTENTION)){
            // Sets both the status label and the row button text, so the button offers unfollow
            // for a followed patient and follow otherwise.
            holder.focus.setText("已关注");
            holder.ll_framelayout.setText( "取消\n关注");
            holder.focus.setTextColor(mContext.getResources().getColor(R.color.patient_list_item_focus));
            holder.focus.setBackground(mContext.getResources().getDrawable(R.drawable.bg_patient_list_label_focus));
        }else{
            holder.focus.setText("未关注");
            holder.ll_framelayout.setText( "关注");
            holder.focus.setTextColor(mContext.getResources().getColor(R.color.patient_list_item_unfocus));
            holder.focus.setBackground(mContext.getResources().getDrawable(R.drawable.bg_patient_list_label_unfocus));

        }
        //会诊待处理
        if(StringUtils.isEquals(list.get(position).getOPTG(),"2")){
            // OPTG "2" shows only the consultation badge, "3" only the transfer badge, any other
            // value neither; each branch sets both views because a recycled holder would otherwise
            // keep an earlier row's badge.
            holder.meetingText.setVisibility(View.VISIBLE);
            holder.turnText.setVisibility(View.GONE);
        }
        //转科待处理
        else if(StringUtils.isEquals(list.get(position).getOPTG(),"3")){
            holder.turnText.setVisibility(View.VISIBLE);
            holder.meetingText.setVisibility(View.GONE);
        }
        //不显示
        else{
            holder.meetingText.setVisibility(View.GONE);
            holder.turnText.setVisibility(View.GONE);
        }
        //待入院
        if(StringUtils.isEquals(list.get(position).getHosFlag(),"1")){
            // Same both-ways setting for the waiting-admission badge (HosFlag "1") and, below, the
            // new-patient badge (IsNewIn "1").
            holder.watieText.setVisibility(View.VISIBLE);
        }else{
            holder.watieText.setVisibility(View.GONE);
        }
        //新接收患者
        if(StringUtils.isEquals(list.get(position).getIsNewIn(),"1")){
            holder.newText.setVisibility(View.VISIBLE);
        }else{
            holder.newText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() ? ITEM_TYPE_FOOTER : 0; // 根据位置返回相应的类型
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Stores the flag and rebinds every row so the isScroll check in onBindViewHolder applies to
     * visible rows at once.
     */
    public void listvewScrol(boolean isScrol) {
        isScroll = isScrol;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView bedNumber;//床位号
        TextView name;
        TextView age;
        TextView date;
        TextView doctor;
        TextView diagnose;
        TextView medicareType;
        LinearLayout medicareTypeLayout;
        TextView focus;
        TextView newText;
        TextView watieText;
        TextView meetingText;
        TextView turnText;
        IItemFrameLayout ll_framelayout;


        public MyViewHolder(View itemView) {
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

    class FootHolder extends RecyclerView.ViewHolder {
        public ImageView footer;

        public FootHolder(View itemView) {
            super(itemView);
            footer = (ImageView) itemView.findViewById(R.id.iv_patient_footer);

        }
    }

    private void initVolley() {
        // Copies clickPosition now; since each request gets its own VolleyTool, a later click on
        // another row does not change the row a pending reply updates.
        final int requestPosition = clickPosition;
        volleyTool = new VolleyTool(mContext) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // The state is not flipped yet, so anything but "1" here means a follow request just
                // succeeded. The row then becomes "1"; "1" flips to "0".
                if(!StringUtils.isEquals(list.get(requestPosition).getBeAttented(),"1")){
                    BaseToast.showToastNotRepeat(mContext, "关注成功", 1000);
                    list.get(requestPosition).setBeAttented(BEATTEN_ATTENTION);
                } else {
                    BaseToast.showToastNotRepeat(mContext, "取消关注成功", 1000);
                    list.get(requestPosition).setBeAttented("0");
                }
                // With a callback the owner reloads; without one the adapter rebinds its own list
                // so the new label and button text appear.
                if(mAttentionChangeCallback != null){
                    mAttentionChangeCallback.refreshAttentionPatients();
                }else{
                    update(list);
                }

            }

            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

                // The failure message is chosen from the unchanged value: not "1" means a follow
                // attempt failed, "1" an unfollow attempt.
                if(!StringUtils.isEquals(list.get(requestPosition).getBeAttented(),"1")){
                    BaseToast.showToastNotRepeat(mContext, "关注失败", 1000);
                } else {
                    BaseToast.showToastNotRepeat(mContext, "取消关注失败", 1000);
                }
            }
        };

    }

    /**
     * 关注
     */
    public void attentionPatient(String patientId) {


        // Body is a map with the user's department code and action "add", turned to JSON by
        // CommUtil and wrapped with service code S0020; the path is the user id, "/attention/",
        // then the patient id.
        Map<String, String> dataMap = new HashMap<String, String>();        //建立数据集
        dataMap.put("deptId", application.getUserInfo().getDptCode());
        dataMap.put("action", "add");

        // This local String named list hides the patient list field inside the method.
        String list = CommUtil.changeJson(dataMap);      //获得data的值
        String userId = application.getUserInfo().getUserId();
        String requestMethod = userId + "/attention/" + patientId;
        // Rebuilt here so the new handlers capture the current clickPosition; a caller other than
        // the row button must set clickPosition first, or the reply updates whichever row it last
        // held.
        initVolley();
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0020", list)), 1, requestMethod);
    }

    /**
     * 取消关注
     */
    public void recallAttentionPatient(String patientId) {

        // Same request as attentionPatient but with action "remove" and service code S0021, on the
        // same path.
        Map<String, String> dataMap = new HashMap<String, String>();        //建立数据集
        dataMap.put("deptId", application.getUserInfo().getDptCode());
        dataMap.put("action", "remove");

        String list = CommUtil.changeJson(dataMap);      //获得data的值
        String userId = application.getUserInfo().getUserId();
        String requestMethod = userId + "/attention/" + patientId;
        initVolley();
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0021", list)), 1, requestMethod);
    }


    /**
     * Replaces the list reference rather than its contents, then rebinds all rows; later replies
     * index into this new list by their captured position.
     */
    public void update(List<PatientInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private MyOnItemClickListener mOnItemClickListener;


    //定义一个设置点击响应的接口
    public interface MyOnItemClickListener {
        void myItemClick(View view, int pos);
    }

    //对外开放一个设置点击事件的方法，参数为上面定义的接口
    public void SetMyOnItemClickListener(MyOnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface AttentionChangeCallback {
        /**
         * Called after each successful follow or unfollow, once the row's attention value has been
         * flipped.
         */
        void refreshAttentionPatients();
    }

}
