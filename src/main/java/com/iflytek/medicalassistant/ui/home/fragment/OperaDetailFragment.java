/*
 * Shows the details of one surgery in a bottom-sheet dialog and lets the user open that patient's
 * home screen. onCreateView parses the notice cached in CacheUtil, sizes the sheet and requests
 * the surgery details by the notice's identity; the success callback later fills the text views.
 * onCreateDialog sets the sheet's peek height to the same value as the layout height and dismisses
 * the fragment whenever the sheet becomes hidden. The close button and the dismiss listener both
 * hide the sheet through that behavior. Tapping the patient row fetches full patient data by the
 * notice's hosId, caches it, and starts the patient activity.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.home.bean.OperaInfo;
import com.iflytek.medicalassistant.util.ScreenUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OperaDetailFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Assigned only in the dialog's show listener, so it is null until the dialog has been shown;
     * every user checks for null first.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Static, so the application context stored by the most recent getInstance call is shared by
     * every instance.
     */
    private static Context mContext;
    /**
     * Static and shared by all instances: the value from the last getInstance call is subtracted
     * from the sheet height of any instance created afterwards.
     */
    private static int mMarginTop;
    private LinearLayout ll_patient;
    private ImageView close;
    private TextView opera_bed;
    private TextView opera_patient_name;
    private TextView opera_patient_sex;
    private TextView opera_patient_age;
    private TextView opera_content;
    private TextView opera_doctor;
    private TextView opera_fee;
    private TextView patient_time;
    private TextView opera_title;
    private TextView opera_address;
    private TextView opera_time;//手术时间
    private TextView surgery_operator;//手术人员
    private TextView anesthesia_type;//麻醉类型
    private TextView surgery_analgesist;
    private TextView surgery_nurse;
    private TextView surgery_require;
    /**
     * Notice parsed from the cached JSON in onCreateView; supplies the surgery id for the detail
     * request and the hosId for the patient lookup.
     */
    private NoticeContentInfo patInfo;
    /**
     * Factory with no top margin, so the sheet is as tall as the screen minus 72 dp.
     */
    public static OperaDetailFragment getInstance(Context context) {
        mContext = context.getApplicationContext();
        mMarginTop = 0;
        return new OperaDetailFragment();
    }

    /**
     * Factory that also reserves marginTop pixels, which are subtracted from both the layout
     * height and the peek height.
     */
    public static OperaDetailFragment getInstance(Context context, int marginTop) {
        mContext = context.getApplicationContext();
        mMarginTop = marginTop;
        return new OperaDetailFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The notice JSON comes from the cache rather than fragment arguments, so the cache must
        // hold this surgery's notice before the fragment is shown.
        String content=CacheUtil.getInstance().getDetailExtralContent();
        Gson gson=new Gson();
        patInfo=gson.fromJson(content,NoticeContentInfo.class);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notice_opera_detail, container, false);
        LinearLayout llBottomSheet = (LinearLayout) v.findViewById(R.id.ll_bottom_sheet);
        // Height is screen height minus 72 dp minus the margin; for example, with a 1920 px
        // screen, dpToPx returning 216 for 72 dp and a margin of 100, the sheet is 1604 px tall.
        llBottomSheet.getLayoutParams().height = (int) (getHeight(getActivity()) - ScreenUtils.dpToPx(getActivity(), 72) - mMarginTop);
        // The request starts before the text views below are looked up, so the success callback
        // depends on being delivered after this method has returned and assigned those fields.
        getoperaInfoDetailByOperaId(patInfo.getIdentity());

        opera_bed = v.findViewById(R.id.opera_bed);
        opera_patient_name = v.findViewById(R.id.opera_patient_name);
        opera_patient_sex = v.findViewById(R.id.opera_patient_sex);
        opera_patient_age = v.findViewById(R.id.opera_patient_age);
        opera_content = v.findViewById(R.id.opera_content);
        opera_doctor = v.findViewById(R.id.opera_doctor);
        opera_fee = v.findViewById(R.id.opera_fee);
        patient_time = v.findViewById(R.id.patient_time);
        opera_title = v.findViewById(R.id.opera_title);
        opera_address = v.findViewById(R.id.opera_address);
        opera_time = v.findViewById(R.id.opera_time);
        surgery_operator = v.findViewById(R.id.surgery_operator);
        anesthesia_type = v.findViewById(R.id.anesthesia_type);
        surgery_analgesist = v.findViewById(R.id.surgery_analgesist);
        surgery_nurse = v.findViewById(R.id.surgery_nurse);
        surgery_require = v.findViewById(R.id.surgery_require);
        ll_patient=v.findViewById(R.id.ll_patient);
        // Both clickable views route to onClick, which switches on the view id.
        ll_patient.setOnClickListener(this);
        close=v.findViewById(R.id.iv_close);
        close.setOnClickListener(this);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class builds a BottomSheetDialog, so this cast holds.
        final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, this lets the dialog window draw the system bar backgrounds
            // itself.
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }


        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final BottomSheetDialog d = (BottomSheetDialog) dialog;

                // Replacing the dismiss listener replaces the one DialogFragment registered, so
                // the fragment's own onDismiss has to be called explicitly below.
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if (getBehavior() != null)
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        OperaDetailFragment.this.onDismiss(dialog);
                    }
                });
                // design_bottom_sheet is the support library's container that holds the inflated
                // layout inside a BottomSheetDialog.
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // Makes the container transparent so only the inflated layout's own background
                    // shows.
                    bottomSheet.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    // Uses the same value as the layout height from onCreateView, so the sheet
                    // opens at its full height instead of partly collapsed.
                    bottomSheetBehavior.setPeekHeight((int) (getHeight(getActivity()) - ScreenUtils.dpToPx(getActivity(), 72) - mMarginTop));
                    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                            // Covers swiping the sheet away, the close button and the dismiss
                            // listener, all of which end in STATE_HIDDEN.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                                OperaDetailFragment.this.dismiss();
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                        }
                    });
                }
            }
        });

        return bottomSheetDialog;
    }

    /**
     * Returns the current screen width in pixels from the context's display metrics.
     */
    public int getWidth(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.widthPixels;
    }

    /**
     * Returns the screen height in pixels; both sheet-size calculations start from it.
     */
    public int getHeight(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.heightPixels;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return bottomSheetBehavior;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Hiding the sheet triggers onStateChanged, which dismisses the fragment; before
                // the dialog has been shown the behavior is null and the tap does nothing.
                if (getBehavior() != null)
                    getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.ll_patient:
                // Patient data is looked up by the notice's hosId, not by the surgery id.
                getPatientInfoById(patInfo.getHosId());
                break;
            default:
                break;
        }
    }
    private void getPatientInfoById(String patientId) {

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // Path built from the user id and patient id; the request below passes those ids as
        // separate arguments.
        final String pathParam = userId + "/getpatientallinfo/" + patientId;

        // Clears PatHosDateOut on the cached patient, if there is one, before the new patient is
        // fetched.
        if (CacheUtil.getInstance().getPatientInfo() != null) {
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }
        BusinessRetrofitWrapper.getInstance().getService().getpatientallinfobyhosId(
                userId, patientId , NetUtil.getRequestParam(getActivity(), null, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // Any failure while parsing, caching or starting the activity is caught
                        // and only logged, so the tap then has no visible effect.
                        try {
                            Gson gson = new Gson();
                            PatientInfo info = gson.fromJson(httpResult.getData(), PatientInfo.class);
                            CacheUtil.getInstance().setPatientInfo(info);
                            Intent intent = new Intent();

                            List<PatientInfo> patientinfoList = new ArrayList<PatientInfo>();
                            patientinfoList.add(info);
                            // Stores a one-element patient list and the value "2" in Hawk under
                            // fixed keys; the patient activity reads its state from these shared
                            // entries and not from intent extras.
                            Hawk.put("patientList", patientinfoList);
                            Hawk.put("PatientInfosFragmentNew",String.valueOf(2));
                            // The activity is named by its full class string, so renaming or
                            // moving PatientHomeActivity breaks this launch without a compile
                            // error.
                            intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                            intent.putExtra("ORDER_FLAG","patInfo");
                            startActivity(intent);
                        }catch (Exception e ){
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // A server-side error code is shown to the user as a toast, with 2000
                        // passed as its duration.
                        BaseToast.showToastNotRepeat(getActivity(), httpResult.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }

    /**
     * Requests one surgery's details and fills every detail view from the response; the id is sent
     * in the request parameter map under the key "operaId".
     */
    public void getoperaInfoDetailByOperaId(String operaId) {
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("operaId",operaId);
        final String requestString = "S0015";
        BusinessRetrofitWrapper.getInstance().getService().getOperationDetailByOperaId(
                UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(getActivity(), map, requestString))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Gson gson = new Gson();
                        OperaInfo info= gson.fromJson(httpResult.getData(), OperaInfo.class);
                        // The bed number is shown with the suffix "床" appended.
                        opera_bed.setText(info.getHosBedNum()+"床");
                        opera_patient_name.setText(info.getPatName());
                        opera_patient_sex.setText(info.getPatSex());
                        opera_patient_age.setText(info.getAge());
                        opera_content.setText(info.getDiagnosis());
                        // An empty diagnosis is replaced with the placeholder "暂无诊断".
                        if (StringUtils.isEquals(info.getDiagnosis(),"")){
                            opera_content.setText("暂无诊断");
                        }
                        opera_doctor.setText(info.getMainDoc());
                        opera_fee.setText(info.getFeeType());
                        patient_time.setText(info.getPatHosDateIn());
                        opera_title.setText(info.getOperaName());
                        opera_address.setText(info.getOperaDeptName());
                        opera_time.setText(info.getOperaDate());
                        anesthesia_type.setText(info.getOperaAnaType());
                        surgery_require.setText(info.getOperaRequirement());


                        //手术人员
                        String operatorNames="";
                        // Joins the non-blank names among surgeon, first assistant and second
                        // assistant with "、", in that order and with no leading separator: surgeon
                        // "A", blank first, second "C" gives "A、C"; blank surgeon, first "B",
                        // second "C" gives "B、C"; only second "C" gives "C"; all blank gives "".
                        if (!StringUtils.isBlank(info.getOperaDoc())){
                            operatorNames=info.getOperaDoc();
                            if (!StringUtils.isBlank(info.getFirstAssistant())){
                                operatorNames=operatorNames+"、"+info.getFirstAssistant();
                            }
                            if(!StringUtils.isBlank(info.getSecondAssistant())){
                                operatorNames=operatorNames+"、"+info.getSecondAssistant();
                            }
                        }else{
                            if (!StringUtils.isBlank(info.getFirstAssistant())){
                                operatorNames=operatorNames+info.getFirstAssistant();
                                if(!StringUtils.isBlank(info.getSecondAssistant())){
                                    operatorNames=operatorNames+"、"+info.getSecondAssistant();
                                }
                            }else if(!StringUtils.isBlank(info.getSecondAssistant())){
                                operatorNames=operatorNames+info.getSecondAssistant();
                            }
                        }
                        surgery_operator.setText(operatorNames);

                        //麻醉人员
                        String analgesistNames="";
                        // Same joining rule for the anesthetist and the two anesthesia assistants,
                        // so blank entries leave no stray "、".
                        if (!StringUtils.isBlank(info.getAnesthesiaDoc())){
                            analgesistNames=info.getAnesthesiaDoc();
                            if (!StringUtils.isBlank(info.getAnesthesiFirstAssistant())){
                                analgesistNames=analgesistNames+"、"+info.getAnesthesiFirstAssistant();
                            }
                            if(!StringUtils.isBlank(info.getAnesthesiSecondAssistant())){
                                analgesistNames=analgesistNames+"、"+info.getAnesthesiSecondAssistant();
                            }
                        }else{
                            if (!StringUtils.isBlank(info.getAnesthesiFirstAssistant())){
                                analgesistNames=analgesistNames+info.getAnesthesiFirstAssistant();
                                if(!StringUtils.isBlank(info.getAnesthesiSecondAssistant())){
                                    analgesistNames=analgesistNames+"、"+info.getAnesthesiSecondAssistant();
                                }
                            }else if(!StringUtils.isBlank(info.getAnesthesiSecondAssistant())){
                                analgesistNames=analgesistNames+info.getAnesthesiSecondAssistant();
                            }
                        }
                        surgery_analgesist.setText(analgesistNames);

                        //手术配合护士
                        String nurseNames="";
                        // The two nurse names are joined the same way: both present gives scrub
                        // then circulating separated by "、", otherwise only the non-blank one, or
                        // an empty string.
                        if (!StringUtils.isBlank(info.getScrubNurseName())){
                            nurseNames=info.getScrubNurseName();
                            if (!StringUtils.isBlank(info.getCircuitNurseName())){
                                nurseNames=nurseNames+"、"+info.getCircuitNurseName();
                            }
                        }else{
                            if (!StringUtils.isBlank(info.getCircuitNurseName())){
                                nurseNames=nurseNames+info.getCircuitNurseName();
                            }
                        }
                        surgery_nurse.setText(nurseNames);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }

}
