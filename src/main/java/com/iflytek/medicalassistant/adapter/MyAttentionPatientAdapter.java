/*
 * Shows each followed patient as a list row and lets the user follow or unfollow that patient from
 * the row. convert fills a row with bed, name, an age from the birth year, admission time, doctor,
 * diagnosis and fee type, and picks the badge and icon images by value. A click queues the row's
 * patient in pendingPatients and sends an add or remove request through one shared VolleyTool. Its
 * callbacks take the oldest queued patient as the subject of each response. They then flip the
 * follow flag, drop unfollowed patients from the list and redraw.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 重点关注患者列表
 *
 */
public class MyAttentionPatientAdapter extends AdapterUtil<PatientInfo> {

    /**
     * Same list given to the superclass at construction; update replaces this reference, and the
     * success callback removes unfollowed patients from it.
     */
    private List<PatientInfo> list;
    /**
     * Created once in initVolley and reused for every follow and unfollow request, so all
     * responses go through the same three callbacks.
     */
    private VolleyTool volleyTool;
    private MedicalApplication application;
    /**
     * Patients of the requests in flight, oldest first. The request callbacks take the oldest to
     * find which patient a response belongs to.
     */
    private List<PatientInfo> pendingPatients = new ArrayList<PatientInfo>();
    /**
     * The request helper is built before any row can be clicked, and the application is kept so
     * requests can read the logged-in user.
     */
    public MyAttentionPatientAdapter(Context mContext, List<PatientInfo> list,
                                     int layoutId) {
        super(mContext, list, layoutId);
        this.list = list;
        initVolley();
        application = (MedicalApplication) mContext.getApplicationContext();
    }

    /**
     * position is captured by the click listener, so the follow flag is read from list when the
     * click happens.
     */
    @Override
    public void convert(PatientInfo patientInfo, ViewHoldUtil viewHold, final int position) {
        final PatientInfo data = patientInfo;
        ImageView headImage = viewHold.getView(R.id.iv_patient_image);
        TextView bedNumber = viewHold.getView(R.id.tv_patient_bednumber);//病床号
        TextView name = viewHold.getView(R.id.tv_patient_name);//姓名
        TextView age = viewHold.getView(R.id.tv_patient_age);//年龄
        TextView date = viewHold.getView(R.id.tv_patient_time);
        TextView doctor = viewHold.getView(R.id.tv_doctor);
        TextView diagnose = viewHold.getView(R.id.tv_patient_diagnose);
        TextView medicareType = viewHold.getView(R.id.tv_medicare_type);//医保类型
        ImageView attention = viewHold.getView(R.id.iv_attention);//关注
        LinearLayout attentionLinearLayout =viewHold.getView(R.id.ll_attention);
        // Only the exact value 男 selects the male icon; any other value selects the female one.
        if(StringUtils.isEquals(data.getPatSex(),"男")){
            headImage.setBackgroundResource(R.mipmap.icon_patient_male);
        }else{
            headImage.setBackgroundResource(R.mipmap.icon_patient_female);
        }
        bedNumber.setText(data.getHosBedNum()+"床");
        name.setText(" "+data.getPatName().trim());

        //年龄
        int patientAge = 0;
        // The pattern reads the year digits at the start of the birth string, and format turns the
        // parsed date back into that year for the subtraction.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        try {
            Date birthDate = sdf.parse(data.getBirth());
            int birthYear = Integer.valueOf(sdf.format(birthDate));
            int currentYear = Integer.valueOf(DateUtils.getDate("yyyy"));
            // Only the years are subtracted, so month and day are ignored.
            patientAge = currentYear - birthYear;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        age.setText(patientAge+"岁");
        //时间
        date.setText("入院："+ CommUtil.dateStringSecondFilter(data.getPatHosDateIn()));
        //主治医生
        doctor.setText("医生："+data.getMainDoc());

        diagnose.setText("诊断："+data.getDiagnosis());
        String feeType = data.getFeeType();//医保类型
        medicareType.setText(feeType);

        // Only the exact fee type 医保 gets the green badge; every other value gets blue.
        if(StringUtils.isEquals(feeType,"医保")){
            medicareType.setBackgroundResource(R.drawable.patient_green_rect);
        }else{
            medicareType.setBackgroundResource(R.drawable.patient_blue_rect);
        }
        // A flag of 1 means followed; the tag stores the same state as a Boolean on the icon view.
        if(StringUtils.isEquals(data.getBeAttented(), "1")){
            attention.setBackgroundResource(R.mipmap.icon_attention);
            attention.setTag(true);
        }else{
            attention.setBackgroundResource(R.mipmap.icon_not_attention);
            attention.setTag(false);
        }
        //关注或取消关注
        attentionLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean beAttention = false;
                if(StringUtils.isEquals(list.get(position).getBeAttented(), "1")){
                    beAttention = true;
                }
                // Set before sending, because the callbacks read the patient when the response arrives.
                pendingPatients.add(list.get(position));
               // Both branches send with message code 1001, so the callbacks tell add from remove
               // by the queued patient's flag, not by the code.
               if(beAttention){
                    recallAttentionPatient(data.getPatId());
               }else{
                    attentionPatient(data.getPatId());
               }
            }
        });
    }

    private void initVolley(){
        volleyTool = new VolleyTool(mContext) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException,Exception {
                // The flag still holds the state from before the request, which decides the toast
                // and the new value.
                PatientInfo patient = pendingPatients.remove(0);
                if(!StringUtils.isEquals(patient.getBeAttented(), "1")){
                    BaseToast.showToastNotRepeat(mContext, "关注成功", 1000);
                    patient.setBeAttented("1");
                }else {
                    BaseToast.showToastNotRepeat(mContext, "取消关注成功", 1000);
                    patient.setBeAttented("0");

                    // Removing the patient makes the row disappear on the refresh below.
                    list.remove(patient);
                }
                update(list);
            }
            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // On failure the patient is still taken off the queue so later responses stay
                // matched, but its flag is left unchanged.
                PatientInfo patient = pendingPatients.remove(0);
                if(!StringUtils.isEquals(patient.getBeAttented(), "1")){
                    BaseToast.showToastNotRepeat(mContext, "关注失败", 1000);
                }else {
                    BaseToast.showToastNotRepeat(mContext, "取消关注失败", 1000);
                }
            }

            @Override
            public void onNetUnConnected() {
                // Unlike the other two callbacks, this removes the newest queued patient rather
                // than the oldest.
                pendingPatients.remove(pendingPatients.size() - 1);
            }
        };
    }
    /**
     * 添加重点关注患者
     */
    public void attentionPatient(String patientId){
        // The map of department code and action is turned into a string by changeJson, wrapped by
        // getRequestParam with service code S0020, then serialised by Gson.
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("deptId",application.getUserInfo().getDptCode());
        dataMap.put("action","add");
        String list = CommUtil.changeJson(dataMap);
        String  userId = application.getUserInfo().getUserId();
        // For example, user u1 and patient p9 give the path u1/attention/p9.
        String requestMethod = userId+"/attention/"+patientId;
        String requestData = new Gson().toJson(CommUtil.getRequestParam(application, "S0020", list));
        volleyTool.sendJsonRequest(1001, true, requestData, 1, requestMethod);
    }
    /**
     * 取消重点关注患者
     */
    public void recallAttentionPatient(String patientId){
        // Built like attentionPatient except for action remove and service code S0021; the path
        // and message code 1001 are the same.
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("deptId",application.getUserInfo().getDptCode());
        dataMap.put("action","remove");
        String list = CommUtil.changeJson(dataMap);
        String  userId = application.getUserInfo().getUserId();
        String requestMethod = userId+"/attention/"+patientId;
        String requestData = new Gson().toJson(CommUtil.getRequestParam(application, "S0021", list));
        volleyTool.sendJsonRequest(1001, true, requestData, 1, requestMethod);
    }

    /**
     * 改变数据
     */
    public void update(List<PatientInfo> list) {
        // Replaces the list reference and asks the view to redraw every row.
        this.list = list;
        notifyDataSetChanged();
    }
}
