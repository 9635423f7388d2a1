/*
 * A RecyclerView adapter that shows one card per PatientInfo: bed, name, sex, age, admission time,
 * doctor, diagnosis, fee type and status badges. A patient can be followed or unfollowed from the
 * shine button, the attention layout or the card's first button; each path goes through
 * attentionPatient. attentionPatient changes the card label at once, sends the request, and writes
 * the beAttented flag back into the list only when the request succeeds. The click handlers share
 * clickedPosition and the registry of bound card layouts, which keeps only one long-pressed card
 * open. listvewScrol sets scroll state that closes cards as they are bound.
 */
package com.iflytek.medicalassistant.consultation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsulPatientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows, indexed by adapter position; update replaces this reference and the success
     * callback writes the follow flag into it.
     */
    private List<PatientInfo> list;
    private Context mContext;
    private static final int ITEM_TYPE_FOOTER = 1;
    /**
     * Application context, used to build the request parameters and the response observer in
     * attentionPatient.
     */
    private  Context application ;
    public static interface MyOnItemClickListener {
        void myItemClick(View view, int pos);
    }
    /**
     * Every distinct card layout bound so far, so a long press can close all the other cards.
     * Holders are recycled, so this list is no longer than the number of holders created.
     */
    private List<IItemFrameLayout> IItemFrameLayouts;
    /**
     * Set by listvewScrol; while true, each card bound closes its own layout.
     */
    private boolean isScroll = false;
    private MyOnItemClickListener mOnItemClickListener;
    /**
     * Row that the last follow click came from; attentionPatient copies it before sending the
     * request.
     */
    private int clickedPosition;
    private AttentionChangeCallback mAttentionChangeCallback;
    /**
     * Card that was long-pressed last; listvewScrol closes it.
     */
    private IItemFrameLayout mTagIItemFrameLayout;
    private List<String> buttomList;
    private String flag;

    /**
     * The four constructors differ only in whether flag and the attention callback are stored.
     * Each one builds both lists and keeps the application context.
     */
    public ConsulPatientAdapter(Context context, List<PatientInfo> list) {
        IItemFrameLayouts = new ArrayList<>();
        buttomList = new ArrayList<>();
        this.list = list;
        mContext = context;
        application = mContext.getApplicationContext();
    }

    public ConsulPatientAdapter(Context context, List<PatientInfo> list,String flag) {
        IItemFrameLayouts = new ArrayList<>();
        buttomList = new ArrayList<>();
        this.flag=flag;
        this.list = list;
        mContext = context;
        application = mContext.getApplicationContext();
    }
    public interface  AttentionChangeCallback{
        void  refreshAttentionPatients();
    }

    public ConsulPatientAdapter(Context context, AttentionChangeCallback callback, List<PatientInfo> list){
        IItemFrameLayouts = new ArrayList<>();
        buttomList = new ArrayList<>();
        this.mAttentionChangeCallback = callback;
        this.list = list;
        mContext = context;
        application = mContext.getApplicationContext();
    }

    public ConsulPatientAdapter(Context context, AttentionChangeCallback callback, List<PatientInfo> list,String flag){
        IItemFrameLayouts = new ArrayList<>();
        buttomList = new ArrayList<>();
        this.flag=flag;
        this.mAttentionChangeCallback = callback;
        this.list = list;
        mContext = context;
        buttomList.add("hah");
        application = mContext.getApplicationContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_consul_patient_list, parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyViewHolder viewHolder = (MyViewHolder) holder;
        // A beAttented of "1" means followed: the card offers "取消\n关注" (cancel follow), and both
        // check controls show checked. Any other value, null included, counts as not followed.
        if (StringUtils.isEquals(list.get(position).getBeAttented(),"1")) {
            viewHolder.patientListLayout.setText1("取消\n关注");
            viewHolder.isFocus.setChecked(true);
            viewHolder.mShineButton.setChecked(true,false);
        }else {
            viewHolder.patientListLayout.setText1("关注");
            viewHolder.isFocus.setChecked(false);
            viewHolder.mShineButton.setChecked(false,false);
        }

        viewHolder.mShineButton.setTag(position);
        // The follow direction comes from the stored flag for this row, not from the button's
        // checked state. So a request that failed leaves the next click trying the same action
        // again.
        viewHolder.mShineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean beAtt = StringUtils.isEquals(list.get(position).getBeAttented(), "1");
                // The row index comes from the tag set during binding and is kept in
                // clickedPosition. Each request keeps that row for its response callbacks.
                clickedPosition=(int)v.getTag();
                if (beAtt) {
                    attentionPatient(list.get(clickedPosition).getPatId(), "remove", viewHolder);
                }else {
                    attentionPatient(list.get(clickedPosition).getPatId(), "add", viewHolder);
                }
            }
        });


        viewHolder.patientAttention.setTag(position);
        // Same toggle as the shine button, but the shine button is set first, so feedback appears
        // before the response arrives.
        viewHolder.patientAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean beAtt = StringUtils.isEquals(list.get(position).getBeAttented(), "1");
                clickedPosition=(int)v.getTag();

                if (beAtt) {
                    viewHolder.mShineButton.setChecked(false,false);
                    attentionPatient(list.get(clickedPosition).getPatId(),"remove",viewHolder);
                }else {
                    viewHolder.mShineButton.setChecked(true,true);
                    attentionPatient(list.get(clickedPosition).getPatId(),"add",viewHolder);
                }
            }
        });




        // The contains check stops a rebound holder from adding its layout twice.
        if (!IItemFrameLayouts.contains(viewHolder.patientListLayout)) IItemFrameLayouts.add(viewHolder.patientListLayout);
        viewHolder.patientListLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View view) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"lbca","102");
                boolean beAtt = StringUtils.isEquals(list.get(position).getBeAttented(), "1");
                clickedPosition=position;
                if (beAtt) {
                    viewHolder.mShineButton.setChecked(false,false);
                    attentionPatient(list.get(position).getPatId(),"remove",viewHolder);
                }else {
                    viewHolder.mShineButton.setChecked(true,true);
                    attentionPatient(list.get(position).getPatId(),"add",viewHolder);
                }
            }

            @Override
            public void onButton2Click(View view) {
            }

            @Override
            public void onButton3Click(View view) {

            }
        });

        viewHolder.patientListLayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout iLayout) {
                mTagIItemFrameLayout = iLayout;
                for (IItemFrameLayout itemFrameLayout : IItemFrameLayouts) {
                    if (null != itemFrameLayout && !itemFrameLayout.equals(iLayout)) {
                        itemFrameLayout.dismiss();
                    }
                }
            }
        });

        // Closes the card while a scroll is in progress, so a recycled view does not show up
        // already open.
        if (isScroll) {
            viewHolder.patientListLayout.dismiss();
        }

        // Passes the bound position to the outside listener; the click does nothing if no listener
        // is set.
        viewHolder.patientListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(v, position);
                }
            }
        });

        if (StringUtils.isEquals(list.get(position).getMemoTG(),"1")) {
            viewHolder.memory.setVisibility(View.VISIBLE);
        } else {
            viewHolder.memory.setVisibility(View.GONE);
        }

        // Any value other than "男" (male), null included, is shown as "女" (female) with the female
        // colour and background.
        if (StringUtils.isEquals(list.get(position).getPatSex(),"男")){
            viewHolder.sex.setText("男");
            viewHolder.sex.setTextColor(Color.parseColor("#6b7bfe"));
            viewHolder.sex.setBackground(mContext.getResources().getDrawable(R.drawable.shape_patient_age));
        }else{
            viewHolder.sex.setText("女");
            viewHolder.sex.setTextColor(Color.parseColor("#de4022"));
            viewHolder.sex.setBackground(mContext.getResources().getDrawable(R.drawable.shape_patient_female));
        }
        viewHolder.bedNumber.setText(list.get(position).getHosBedNum() + "床");
        // getPatName must not be null, because it is trimmed; the result is shown after a leading
        // space.
        viewHolder.name.setText(" "+ list.get(position).getPatName().trim());
        viewHolder.age.setText(list.get(position).getAge());

        String formatDateString = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", list.get(position).getPatHosDateIn());
        viewHolder.date.setText(formatDateString);
        viewHolder.doctor.setText(list.get(position).getMainDoc());
        viewHolder.diagnose.setText(list.get(position).getDiagnosis());
        String feeType= list.get(position).getFeeType();

        viewHolder.medicareType.setText(feeType);
        // OPTG "2" shows the consultation badge and "3" shows the referral badge. Any other value
        // hides both, so at most one of them is ever visible.
        if (StringUtils.isEquals(list.get(position).getOPTG(),"2")) {
            viewHolder.meetingText.setVisibility(View.VISIBLE);
            viewHolder.turnText.setVisibility(View.GONE);
        } else if (StringUtils.isEquals(list.get(position).getOPTG(),"3")) {
            viewHolder.turnText.setVisibility(View.VISIBLE);
            viewHolder.meetingText.setVisibility(View.GONE);
        }else {
            viewHolder.meetingText.setVisibility(View.GONE);
            viewHolder.turnText.setVisibility(View.GONE);
        }
        // hosFlag "1" shows the waiting badge, and isNewIn "1" below shows the new-admission
        // badge.
        if (StringUtils.isEquals(list.get(position).getHosFlag(),"1")) {
            viewHolder.watieText.setVisibility(View.VISIBLE);
        }else {
            viewHolder.watieText.setVisibility(View.GONE);
        }

        if (StringUtils.isEquals(list.get(position).getIsNewIn(),"1")) {
            viewHolder.newText.setVisibility(View.VISIBLE);
        }else {
            viewHolder.newText.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every view of the card once, when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bedNumber;
        TextView name;
        TextView sex;
        TextView age;
        TextView memory;
        TextView diagnose;
        TextView date;
        TextView doctor;
        //是否关注
        CheckBox isFocus;
        ShineButton mShineButton;
        TextView medicareType;
        IItemFrameLayout patientListLayout;
        private LinearLayout patientAttention;
        TextView newText;
        //会诊
        TextView meetingText;
        //候诊
        TextView watieText;
        //转诊
        TextView turnText;

         MyViewHolder(View itemView) {
            super(itemView);

            bedNumber = (TextView) itemView.findViewById(R.id.tv_patient_bednumber);
            name = (TextView) itemView.findViewById(R.id.tv_patient_name);
            sex = (TextView) itemView.findViewById(R.id.tv_patient_sex);
            age = (TextView) itemView.findViewById(R.id.tv_patient_age);
            memory = (TextView) itemView.findViewById(R.id.tv_patient_memory);
            date = (TextView) itemView.findViewById(R.id.tv_patient_time);
            doctor = (TextView) itemView.findViewById(R.id.tv_doctor);
            diagnose = (TextView) itemView.findViewById(R.id.tv_patient_diagnose);
            newText = (TextView) itemView.findViewById(R.id.item_patient_state_new);
            watieText = (TextView) itemView.findViewById(R.id.item_patient_state_waite);
            meetingText = (TextView) itemView.findViewById(R.id.item_patient_state_meeting);
            turnText = (TextView) itemView.findViewById(R.id.item_patient_state_turn);
            isFocus = (CheckBox) itemView.findViewById(R.id.is_focus);
            mShineButton = (ShineButton) itemView.findViewById(R.id.is_focus_shine);
            medicareType = (TextView) itemView.findViewById(R.id.tv_medical_insurance);
            patientListLayout = (IItemFrameLayout) itemView.findViewById(R.id.layout_patient_list);
            patientAttention = (LinearLayout) itemView.findViewById(R.id.ll_patient_attention);
            patientListLayout.setUnLongClick(true);
            // The attention layout and the shine button are hidden when the holder is created.
            patientAttention.setVisibility(View.GONE);
            mShineButton.setVisibility(View.GONE);
        }
    }

    /**
     * Records the scroll state used in binding, and closes the card that was long-pressed last.
     */
    public void listvewScrol(boolean state) {
        this.isScroll = state;
        if (mTagIItemFrameLayout != null) {
            mTagIItemFrameLayout.dismiss();
        }
    }
   /**
    * Changes the card label before sending the request, so the label is optimistic: "add" shows
    * the cancel text and "remove" shows the follow text.
    */
   public void attentionPatient(String patientId,final String action, MyViewHolder viewHolder){
       if (StringUtils.isEquals(action,"add")) {
           viewHolder.patientListLayout.setText1("取消\n关注");
       }else {
           viewHolder.patientListLayout.setText1("关注");
       }
       // Keeps the clicked row for this request, so a later click on another row cannot redirect
       // this response.
       final int requestPosition = clickedPosition;
       // The body carries the cached user's department and the action; the user id and patient id
       // go as call arguments.
       Map<String, Object> params = new HashMap<String, Object>();
       params.put("deptId",UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
       params.put("action",action);
       BusinessRetrofitWrapper.getInstance().getService()
               .attentionPatient(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),patientId, NetUtil.getRequestParam(application,params, "S0020"))
               .compose(NetUtil.setThread())
               .subscribe(new BaseRetrofitObserver(application) {
                   @Override
                   protected void onSuccess(HttpResult response) throws Exception {
                       // The toast and the new flag come from the action sent: "add" sets "1"
                       // with the follow toast, and "remove" sets "0" with the cancel toast.
                       if (StringUtils.isEquals(action,"add")) {
                           BaseToast.showToastNotRepeat(mContext, "关注成功", 1000);
                           list.get(requestPosition).setBeAttented("1");
                       }else {
                           BaseToast.showToastNotRepeat(mContext, "取消关注成功", 1000);
                           list.get(requestPosition).setBeAttented("0");
                       }
                   }

                   // The failure toast is chosen from the flag that is still stored: a row not
                   // marked "1" failed to follow, otherwise it failed to cancel. The flag stays
                   // unchanged, so the next bind shows the label for the old state.
                   @Override
                   protected void onCodeError(HttpResult result) throws Exception {
                       if (!StringUtils.isEquals(list.get(requestPosition).getBeAttented(),"1")) {
                           BaseToast.showToastNotRepeat(mContext, "关注失败", 1000);
                       }else {
                           BaseToast.showToastNotRepeat(mContext, "取消关注失败", 1000);
                       }
                   }

                   // Network errors show no toast and leave the flag unchanged.
                   @Override
                   protected void onNetError(String error) throws Exception {

                   }
               });

   }

    /**
     * Swaps in a new list reference and rebinds every row; rows are not compared.
     */
    public void update(List<PatientInfo> patientList) {
        list = patientList;
        notifyDataSetChanged();
    }


    public void SetMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.mOnItemClickListener = myOnItemClickListener;
    }
}
