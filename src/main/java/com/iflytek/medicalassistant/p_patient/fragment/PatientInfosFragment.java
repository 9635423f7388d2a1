/*
 * Shows one cached patient's details in six titled sections: basic info, hospital stay, diagnoses,
 * operations, AI diagnosis recommendations and a fee bar chart. initialize binds the views, hands
 * three empty lists to their adapters, decides whether recommendations apply, starts up to four
 * independent network requests, and then fills the text fields at once from the cached
 * PatientInfo. Each request callback appends to its own list or stores the fee object, refreshes
 * its adapter, and shows or hides its section. The selected state of each arrow icon records
 * whether that section is expanded, and onClick reads it to decide whether to collapse or expand.
 * The fee response decides whether the total and the six-bar percentage chart are shown.
 */
package com.iflytek.medicalassistant.p_patient.fragment;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.ScreenUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.AiLimitInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.aiserver.AiRetrofitWrapper;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_patient.activity.FeeDetailActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_patient.adapter.DiagnosisAdapter;
import com.iflytek.medicalassistant.p_patient.adapter.DiagnosisRecommendAdapter;
import com.iflytek.medicalassistant.p_patient.adapter.OperationAdapter;
import com.iflytek.medicalassistant.p_patient.bean.DiagnoseInfo;
import com.iflytek.medicalassistant.p_patient.bean.FeeInfo;
import com.iflytek.medicalassistant.p_patient.bean.OptionInfo;
import com.iflytek.medicalassistant.p_patient.bean.PatientInfoAndFee;
import com.iflytek.medicalassistant.p_patient.bean.RecommendAllInfo;
import com.iflytek.medicalassistant.p_patient.bean.RecommendInfo;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Describe 患者基本信息－fragment
 */
public class PatientInfosFragment extends MyLazyFragment implements View.OnClickListener {

    // 基本信息
    TextView name;
    TextView sex;
    TextView age;
    TextView telephone;
    private TextView idCard;
    TextView address;
    TextView contacter;
    TextView contacterTelephone;
    TextView contacterAddress;

    // 住院信息
    TextView patientId;
    TextView patientNumber;
    TextView time;
    TextView paying;
    TextView clientDiagnose;
    TextView date;
    TextView department;
    TextView doctor;
    TextView hospitalDiagnose;
    TextView nurse;
    TextView bedNumber;
    TextView nurseLevel;
    TextView patientCondition;

    // 页面部分大标题
    private TextView mZhuyaunxinxi;
    private TextView mZhinengzhengduan;
    private TextView mShoushu;
    private TextView mZhenduan;
    private RelativeLayout mFeiyongmingxi;
    private TextView mJibenxinxi;

    /**
     * Filled in initPatientInfo with the whole days from admission to the current date, computed
     * once, so it does not advance while the fragment stays open.
     */
    TextView patientHosDays;
    /**
     * Shows the six-fee total and is clickable; onClick opens the fee detail screen from it.
     */
    TextView sumText;

    // 诊断信息
    private RecyclerView diagnosisRecyclerView;
    private RecyclerView operationRecyclerView;
    private RecyclerView intelligentRecyclerView;

    // 展开箭头／隐藏布局
    private LinearLayout hospitalInfoLayout;
    private LinearLayout diagnosisLayout;
    private LinearLayout operationLayout;
    private LinearLayout recommendLayout;
    private LinearLayout feeLayout;
    private ScrollView mScrollView;

    private LinearLayout hospitalArrowLayout;
    private LinearLayout diagnosisArrowLayout;
    private LinearLayout operationArrowLayout;

    /**
     * Each icon's selected flag is the only record of whether its section is expanded; the expand
     * and hide methods set it, and onClick reads it.
     */
    private ImageView hospitalArrowIcon;
    private ImageView diagnosisArrowIcon;
    private ImageView operationArrowIcon;

    private DiagnosisAdapter mDiagnosisAdapter;
    private OperationAdapter mOperationAdapter;
    private DiagnosisRecommendAdapter mDiagnosisRecommendAdapter;

    /**
     * These same list instances are passed to the adapters in initRecyclerView, and the network
     * callbacks append to them, so they must not be reassigned after initialize.
     */
    private List<DiagnoseInfo> diagnoseInfoList;
    private List<OptionInfo> optionInfoList;

    private List<RecommendInfo> recommendList;
    /**
     * Starts false and becomes true only in setIsShowRecommend; it is read once in initialize to
     * decide whether the recommendation request is sent.
     */
    private boolean isShowRecommend = false;

    /**
     * Stays null until the fee request succeeds; onClick checks for null before opening the fee
     * detail screen.
     */
    PatientInfoAndFee patientInfoAndFee;

    /**
     * Mode keys passed to the adapters' updateLayout to switch between the expanded and collapsed
     * list display.
     */
    public static String ADAPTER_EXPAND = "adapter_expand";
    public static String ADAPTER_HIDE = "adapter_hide";

    private Application application;

    private BarChart mBarChart;

    /**
     * Snapshot read from CacheUtil once per initialize and used as the source of every request
     * parameter and displayed field.
     */
    private PatientInfo patientInfo;

    @Override
    public void initialize() {
        // The lines below dereference this value without a check, so a patient must already be
        // cached when the fragment initializes.
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        // The chart is looked up here rather than in initView; it is only filled later, after a
        // fee response with at least six entries.
        mBarChart = content.findViewById(R.id.patient_info_bar_chart);
        // The lists must exist before initRecyclerView, because the adapters are built around
        // these exact instances.
        diagnoseInfoList = new ArrayList<>();
        optionInfoList = new ArrayList<>();
        recommendList = new ArrayList<>();
        // initView and initRecyclerView must run before any request starts, since every callback
        // touches views and adapters bound here.
        initView(content);
        initRecyclerView();
        // Must precede the check below, which reads the flag this sets.
        setIsShowRecommend();
        // 查询
        getPatientInfo();
        getDiagnoseList(patientInfo.getHosId());
        getOperationList(patientInfo.getHosId());
        // Recommendations are requested only when the department check passed and isFromCollect is
        // false; otherwise recommendLayout keeps its visibility from the layout file.
        if (isShowRecommend && !patientInfo.isFromCollect()) {
            getDiagRecommend(patientInfo.getHosId(), patientInfo.getHosBedNum());
        }
        // Runs synchronously, so the basic and hospital fields appear before any response arrives.
        initPatientInfo(patientInfo);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_patient_info_new;
    }

    /**
     * 初始化布局
     *
     * @param content
     */
    private void initView(FrameLayout content) {
        // All later methods use these views without null checks, so each id must exist in
        // fragment_patient_info_new, or the first call on a missing view throws
        // NullPointerException.
        name = (TextView) content.findViewById(R.id.tv_name);
        sex = (TextView) content.findViewById(R.id.tv_sex);
        age = (TextView) content.findViewById(R.id.tv_age);
        telephone = (TextView) content.findViewById(R.id.tv_telephone);
        idCard = (TextView) content.findViewById(R.id.tv_id_card);
        address = (TextView) content.findViewById(R.id.tv_address);
        contacter = (TextView) content.findViewById(R.id.tv_contacter);
        contacterTelephone = (TextView) content.findViewById(R.id.tv_contacter_telephone);
        contacterAddress = (TextView) content.findViewById(R.id.tv_contacter_address);

        patientId = (TextView) content.findViewById(R.id.tv_patient_id);
        patientNumber = (TextView) content.findViewById(R.id.tv_patient_number);
        time = (TextView) content.findViewById(R.id.tv_time);
        paying = (TextView) content.findViewById(R.id.tv_paying);
        clientDiagnose = (TextView) content.findViewById(R.id.tv_client_diagnose);
        date = (TextView) content.findViewById(R.id.tv_date);
        department = (TextView) content.findViewById(R.id.tv_department);
        doctor = (TextView) content.findViewById(R.id.tv_doctor);
        hospitalDiagnose = (TextView) content.findViewById(R.id.tv_hospital_diagnose);
        nurse = (TextView) content.findViewById(R.id.tv_nurse);
        bedNumber = (TextView) content.findViewById(R.id.tv_bed_number);
        nurseLevel = (TextView) content.findViewById(R.id.tv_nurse_level);
        patientCondition = (TextView) content.findViewById(R.id.tv_patient_condition);
        patientHosDays = (TextView) content.findViewById(R.id.tv_patient_hos_days);
        sumText = (TextView) content.findViewById(R.id.tv_sum_fee);

        diagnosisRecyclerView = (RecyclerView) content.findViewById(R.id.recycler_view_diagnosis);
        operationRecyclerView = (RecyclerView) content.findViewById(R.id.recycler_view_operation);
        intelligentRecyclerView = (RecyclerView) content.findViewById(R.id.recycler_view_intelligent);

        hospitalInfoLayout = (LinearLayout) content.findViewById(R.id.ll_patient_info_hospital);
        diagnosisLayout = (LinearLayout) content.findViewById(R.id.ll_diagnosis_layout);
        operationLayout = (LinearLayout) content.findViewById(R.id.ll_operation_layout);
        recommendLayout = (LinearLayout) content.findViewById(R.id.ll_recommend_layout);
        feeLayout = (LinearLayout) content.findViewById(R.id.ll_patient_fee);

        mScrollView = (ScrollView) content.findViewById(R.id.scrollView_patient_infos);

        hospitalArrowLayout = (LinearLayout) content.findViewById(R.id.ll_patient_hospital_expand);
        diagnosisArrowLayout = (LinearLayout) content.findViewById(R.id.ll_patient_diagnosis_expand);
        operationArrowLayout = (LinearLayout) content.findViewById(R.id.ll_patient_operation_expand);

        hospitalArrowIcon = (ImageView) content.findViewById(R.id.iv_patient_hospital_arrow);
        diagnosisArrowIcon = (ImageView) content.findViewById(R.id.iv_patient_diagnosis_arrow);
        operationArrowIcon = (ImageView) content.findViewById(R.id.iv_patient_operation_arrow);

        // 标题
        mZhuyaunxinxi = content.findViewById(R.id.tv_patient_info_zhuyuanxinxi);
        mZhenduan = content.findViewById(R.id.tv_patient_info_zhenduan);
        mShoushu = content.findViewById(R.id.tv_patient_info_shoushu);
        mZhinengzhengduan = content.findViewById(R.id.tv_patient_info_zhinengzhenduan);
        mFeiyongmingxi = content.findViewById(R.id.tv_patient_info_feiyongmingxi);
        mJibenxinxi = content.findViewById(R.id.tv_patient_info_jibenxinxi);

        // The three arrow rows and the total fee text all route to onClick, which tells them apart
        // by view id.
        hospitalArrowLayout.setOnClickListener(this);
        diagnosisArrowLayout.setOnClickListener(this);
        operationArrowLayout.setOnClickListener(this);
        sumText.setOnClickListener(this);

        // The hospital section starts collapsed to a fixed height, and the other two icons start
        // unselected, so the first tap on any arrow expands its section.
        hideHospitalInfo();
        diagnosisArrowIcon.setSelected(false);
        operationArrowIcon.setSelected(false);
    }

    /**
     * 当前科室是否需要显示智能诊断
     */
    private void setIsShowRecommend() {
        // A status of "shutdown" forces the flag to false.
        if (StringUtils.isEquals(IPConfigManager.getInstance().getConfigInfo().getAiDiagStatus(), "shutdown")) {
            isShowRecommend = false;
        }

        // With "dpt_on", the flag becomes true when both the user's cached hospital code and
        // department code equal those of any aiLimit entry. For example, user (H, D) against
        // entries [(H, X), (H, D)] matches on the second entry. Any other status value leaves the
        // flag as it was, which is false on first use.
        if (StringUtils.isEquals(IPConfigManager.getInstance().getConfigInfo().getAiDiagStatus(), "dpt_on")) {
            List<AiLimitInfo> aiLimitInfos = IPConfigManager.getInstance().getConfigInfo().getAiLimit();
            for (int i = 0; i < aiLimitInfos.size(); i++) {
                if (StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(), aiLimitInfos.get(i).getHosCode())
                        && StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getDptCode(), aiLimitInfos.get(i).getDptCode())) {
                    isShowRecommend = true;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_patient_hospital_expand) {
            // 住院信息展开／隐藏
            if (hospitalArrowIcon.isSelected()) {
                hideHospitalInfo();
                mScrollView.smoothScrollTo(0, 0);
            } else {
                expandHospitalInfo();
            }

        } else if (id == R.id.ll_patient_diagnosis_expand) {
            // 诊断展开／隐藏
            if (diagnosisArrowIcon.isSelected()) {
                hideDiagnosisInfo();
            } else {
                // Only the expand tap sends a click log with the current time; collapsing logs
                // nothing.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "zdzk", "103");
                expandDiagnosisInfo();
            }

        } else if (id == R.id.ll_patient_operation_expand) {
            // 手术展开／隐藏
            if (operationArrowIcon.isSelected()) {
                hideOperationInfo();
            } else {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sszk", "103");
                expandOperationInfo();
            }

        } else if (id == R.id.tv_sum_fee) {
            // 费用明细
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckfy", "103");
            // The detail screen opens only after a fee response with a non-empty list; no extras
            // are put on the intent. Before the response arrives, patientInfoAndFee is null and
            // the toast is shown instead.
            if (patientInfoAndFee != null && patientInfoAndFee.getPatientFeeList().size() > 0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FeeDetailActivity.class);
                getActivity().startActivity(intent);
            } else {
                BaseToast.showToastNotRepeat(getActivity(), "无患者费用信息", 2000);
            }
        }
    }

    /**
     * 隐藏住院信息
     */
    private void hideHospitalInfo() {
        // Collapsing pins the section to 100 dp, converted to pixels, so only its top part shows;
        // expanding switches back to WRAP_CONTENT. Each call installs fresh LinearLayout params,
        // which replace any margins or weight set for this view in the layout file.
        hospitalArrowIcon.setSelected(false);
        hospitalInfoLayout.setLayoutParams(new LinearLayout.
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ScreenUtils.dpToPx(getActivity(), 100)));
    }

    /**
     * 展开住院信息
     */
    private void expandHospitalInfo() {
        hospitalArrowIcon.setSelected(true);
        hospitalInfoLayout.setLayoutParams(new LinearLayout.
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 隐藏诊断信息
     */
    private void hideDiagnosisInfo() {
        diagnosisArrowIcon.setSelected(false);
        // How the collapsed list looks is decided inside DiagnosisAdapter; this only switches its
        // mode.
        mDiagnosisAdapter.updateLayout(ADAPTER_HIDE);
        final int diagnoseLocation[] = new int[2];
        // getLocationOnScreen writes the view's absolute x and y in pixels. If the section's top
        // sits above y = 216 (for example y = 150 after scrolling past it), a scroll back to the
        // section's top is posted 10 ms later on this thread's Handler instead of running at once.
        // At y = 400 nothing scrolls.
        diagnosisLayout.getLocationOnScreen(diagnoseLocation);
        if (diagnoseLocation[1] < 216) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.smoothScrollTo(0, diagnosisLayout.getTop());
                }
            }, 10);
        }
    }

    /**
     * 展开诊断信息
     */
    private void expandDiagnosisInfo() {
        // Expanding only changes the icon and the adapter mode; unlike collapsing, it never
        // scrolls.
        diagnosisArrowIcon.setSelected(true);
        mDiagnosisAdapter.updateLayout(ADAPTER_EXPAND);
    }

    /**
     * 隐藏手术信息
     */
    private void hideOperationInfo() {
        operationArrowIcon.setSelected(false);
        // Mirrors hideDiagnosisInfo: collapse the adapter, then scroll back to the operation
        // section's top only when that top is above y = 216 on screen.
        mOperationAdapter.updateLayout(ADAPTER_HIDE);
        final int operationLocation[] = new int[2];
        operationLayout.getLocationOnScreen(operationLocation);
        if (operationLocation[1] < 216) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.smoothScrollTo(0, operationLayout.getTop());
                }
            }, 10);
        }
    }

    /**
     * 展开手术信息
     */
    private void expandOperationInfo() {
        operationArrowIcon.setSelected(true);
        // As with diagnoses, expanding does not scroll.
        mOperationAdapter.updateLayout(ADAPTER_EXPAND);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // 诊断适配器
        mDiagnosisAdapter = new DiagnosisAdapter(getActivity(), diagnoseInfoList);
        // Nested scrolling is turned off so each list moves with the outer ScrollView instead of
        // scrolling on its own; the same setup is repeated for the operation and recommendation
        // lists.
        diagnosisRecyclerView.setNestedScrollingEnabled(false);
        diagnosisRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        diagnosisRecyclerView.setAdapter(mDiagnosisAdapter);

        // 手术适配器
        mOperationAdapter = new OperationAdapter(getActivity(), optionInfoList);
        operationRecyclerView.setNestedScrollingEnabled(false);
        operationRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        operationRecyclerView.setAdapter(mOperationAdapter);

        // 智能诊断适配器
        mDiagnosisRecommendAdapter = new DiagnosisRecommendAdapter(getActivity(), recommendList);
        intelligentRecyclerView.setNestedScrollingEnabled(false);
        intelligentRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        intelligentRecyclerView.setAdapter(mDiagnosisRecommendAdapter);
    }

    /**
     * 初始化基本信息,住院信息
     */
    public void initPatientInfo(final PatientInfo patientInfo) {
        // The parameter shadows the field; initialize passes the field itself. The ClickableSpan
        // below captures this final parameter.
        name.setText(patientInfo.getPatName());
        sex.setText(patientInfo.getPatSex());
        age.setText(patientInfo.getAge());
        idCard.setText(patientInfo.getUid());
        telephone.setText(patientInfo.getPatPhone());
        // A blank address leaves the TextView with its layout text. Otherwise every literal "null"
        // substring is removed, so "nullRoad 5null" is shown as "Road 5".
        if (com.iflytek.mobilex.utils.StringUtils.isNotBlank(patientInfo.getAddr())) {
            String addr = patientInfo.getAddr().replace("null", "");
            address.setText(addr);
        }

        contacter.setText(patientInfo.getContactName());
        // nullStrToEmpty keeps SpannableString from receiving null; the span then covers the whole
        // number, or nothing when it is empty.
        SpannableString spanString = new SpannableString(com.iflytek.mobilex.utils.StringUtils.nullStrToEmpty(patientInfo.getContactPhone()));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call. The number is read from patientInfo at click time.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + patientInfo.getContactPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        spanString.setSpan(clickableSpan, 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the number would
        // not respond. The highlight color shows while it is pressed.
        contacterTelephone.setMovementMethod(LinkMovementMethod.getInstance());
        contacterTelephone.setHighlightColor(getResources().getColor(R.color.home_bg_blue));
        contacterTelephone.setText(spanString);

        if (com.iflytek.mobilex.utils.StringUtils.isNotBlank(patientInfo.getContactAddr())) {
            String contactAddr = patientInfo.getContactAddr().replace("null", "");
            contacterAddress.setText(contactAddr);
        }

        patientNumber.setText(patientInfo.getBingAnHao());
        time.setText(patientInfo.getHosCount());
        paying.setText(patientInfo.getFeeType());
        clientDiagnose.setText(patientInfo.getClinicDiagnosis());

        // The same admission timestamp feeds both the formatted date and the day count that
        // DateUtils computes against the current date.
        date.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", patientInfo.getPatHosDateIn()));
        int days = DateUtils.getDaysByCurrentDate(patientInfo.getPatHosDateIn());
        patientHosDays.setText(String.valueOf(days));

        department.setText(patientInfo.getDeptName());
        doctor.setText(patientInfo.getMainDoc());
        hospitalDiagnose.setText(patientInfo.getPatHosCheckDesc());
        nurse.setText(patientInfo.getNurUnitName());
        bedNumber.setText(patientInfo.getHosBedNum());
        // The nurse level is trimmed only when it is non-blank; a blank value leaves the layout
        // text in place.
        if (!StringUtils.isBlank(patientInfo.getNurLevelName())) {
            nurseLevel.setText(patientInfo.getNurLevelName().trim());
        }

        patientCondition.setText(patientInfo.getPatState());

        // The history flag is read from the cache again rather than from the parameter. When it
        // equals "1", all six section titles get the history background; otherwise their
        // backgrounds are left unchanged.
        if (com.iflytek.mobilex.utils.StringUtils.isEquals(CacheUtil.getInstance().getPatientInfo().getHistoryFlag(), "1")) {
            mZhuyaunxinxi.setBackgroundResource(R.drawable.bg_patient_home_title_history);
            mZhenduan.setBackgroundResource(R.drawable.bg_patient_home_title_history);
            mShoushu.setBackgroundResource(R.drawable.bg_patient_home_title_history);
            mZhinengzhengduan.setBackgroundResource(R.drawable.bg_patient_home_title_history);
            mFeiyongmingxi.setBackgroundResource(R.drawable.bg_patient_home_title_history);
            mJibenxinxi.setBackgroundResource(R.drawable.bg_patient_home_title_history);
        }
    }

    /**
     * 智能诊断推荐
     *
     * @param hospitalId
     * @param bedNum
     */
    private void getDiagRecommend(String hospitalId, final String bedNum) {
        // The body carries the hospital stay id, bed number and the user's cached department code;
        // NetUtil.getRequestParam wraps it with a code string, and the user id is passed as a
        // separate argument.
        Map<String, Object> param = new HashMap<>();
        param.put("hosId", hospitalId);
        param.put("bedNum", bedNum);
        param.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        AiRetrofitWrapper.getInstance().getService().diagRecommend(userId,
                NetUtil.getRequestParam(getActivity(), param, "S0001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        List<RecommendAllInfo> recommendAllInfo = new Gson().fromJson(httpResult.getData(),
                                new TypeToken<List<RecommendAllInfo>>() {
                                }.getType());
                        // An empty or missing response adds nothing. Only the first
                        // element's result list is used, and it is appended to whatever
                        // recommendList already holds.
                        if (recommendAllInfo != null && recommendAllInfo.size() > 0
                                && recommendAllInfo.get(0).getResultList() != null) {
                            List<RecommendInfo> recommendInfoList = recommendAllInfo.get(0).getResultList();
                            recommendList.addAll(recommendInfoList);
                        }
                        // The adapter refresh and the visibility choice both use the accumulated
                        // list, so an empty or unusable response hides the section. onCodeError
                        // and onNetError do nothing, which leaves the section as it was.
                        mDiagnosisRecommendAdapter.update(recommendList);

                        if (recommendList.size() <= 0) {
                            recommendLayout.setVisibility(View.GONE);
                        } else {
                            recommendLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                    }
                });
    }

    /**
     * 获取诊断列表数据
     */
    public void getDiagnoseList(String hosId) {
        // No body map is built here; the hospital stay id travels as its own argument next to the
        // user id.
        final String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().getDiagnoseList(userId, hosId,
                NetUtil.getRequestParam(getActivity(), null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        List<DiagnoseInfo> diagnoseInfos = (List<DiagnoseInfo>) new Gson()
                                .fromJson(httpResult.getData(), new TypeToken<List<DiagnoseInfo>>() {
                                }.getType());

                        // Results are appended, not replaced, so running this request again on the
                        // same fragment would list the same diagnoses twice.
                        diagnoseInfoList.addAll(diagnoseInfos);

                        mDiagnosisAdapter.update(diagnoseInfoList);

                        if (diagnoseInfoList.size() <= 0) {
                            diagnosisLayout.setVisibility(View.GONE);
                        } else {
                            diagnosisLayout.setVisibility(View.VISIBLE);
                        }

                        // With exactly one diagnosis, the arrow row is hidden and the adapter is
                        // forced into expanded mode, so that item shows in full and cannot be
                        // collapsed. With two or more, the arrow stays and the list starts
                        // collapsed as set in initView.
                        if (diagnoseInfoList.size() == 1) {
                            // 只有一条数据的时候就不展示箭头／展开
                            diagnosisArrowLayout.setVisibility(View.GONE);
                            mDiagnosisAdapter.updateLayout(ADAPTER_EXPAND);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // Both a server error code and a network failure hide the whole diagnosis
                        // section.
                        diagnosisLayout.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        diagnosisLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 获取手术列表数据
     */
    public void getOperationList(String hosId) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().getOperationData(userId, hosId,
                NetUtil.getRequestParam(getActivity(), null, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        List<OptionInfo> operationInfos = (List<OptionInfo>) new Gson()
                                .fromJson(httpResult.getData(), new TypeToken<List<OptionInfo>>() {
                                }.getType());

                        // Appended the same way as diagnoses, so a repeated call would duplicate
                        // operations.
                        optionInfoList.addAll(operationInfos);

                        mOperationAdapter.update(optionInfoList);

                        if (optionInfoList.size() <= 0) {
                            operationLayout.setVisibility(View.GONE);
                        } else {
                            operationLayout.setVisibility(View.VISIBLE);
                        }

                        // A single operation is handled like a single diagnosis: the arrow is
                        // hidden and the list is shown expanded.
                        if (optionInfoList.size() == 1) {
                            operationArrowLayout.setVisibility(View.GONE);
                            mOperationAdapter.updateLayout(ADAPTER_EXPAND);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // Any failure hides the operation section, as for diagnoses.
                        operationLayout.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        operationLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 获取费用信息
     */
    private void getPatientInfo() {
        // A null patient id is sent as an empty string, while hosId is passed as it is.
        Map<String, Object> param = new HashMap<>();
        param.put("patId", com.iflytek.mobilex.utils.StringUtils.nullStrToEmpty(patientInfo.getPatId()));
        param.put("hosId", patientInfo.getHosId());
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().getPatientFeeList(userId,
                NetUtil.getRequestParam(getActivity(), param, "S0008"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // Stored in the field because onClick later checks its fee list before
                        // opening the detail screen.
                        patientInfoAndFee = (PatientInfoAndFee) new Gson()
                                .fromJson(httpResult.getData(), new TypeToken<PatientInfoAndFee>() {
                                }.getType());
                        initPatientFee(patientInfoAndFee);
                    }

                    // On either failure patientInfoAndFee stays null, and the fee views keep their
                    // layout visibility.
                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                    }
                });
    }

    /**
     * 是否显示患者费用
     *
     * @param patFeeInfo
     */
    private void initPatientFee(PatientInfoAndFee patFeeInfo) {
        // A fee list shorter than the six entries setDate reads is shown as no fee information.
        if (patFeeInfo.getPatientFeeList().size() >= 6) {
            // The total text and the chart are shown only on this path; initBarChart calls
            // setDate, which reads exactly entries 0 to 5.
            sumText.setVisibility(View.VISIBLE);
            feeLayout.setVisibility(View.VISIBLE);
            initBarChart(patFeeInfo);
        } else {
            sumText.setVisibility(View.GONE);
            feeLayout.setVisibility(View.GONE);
            BaseToast.showToastNotRepeat(getActivity(), "无患者费用信息", 2000);
        }
    }

    /**
     * 初始化条形图
     */
    private void initBarChart(PatientInfoAndFee fee) {
        // Touch, dragging and scaling are all disabled, so the chart is display only.
        BarChart chart = mBarChart;
        chart.setHighlightFullBarEnabled(true);//为条形图绘制高亮时，将整根条形作为一个整体高亮
        chart.setDrawValueAboveBar(true);//数值绘制在条形上方，禁用则绘制在条形内部顶端
        chart.setTouchEnabled(false);//启用/禁用与图表的任何触摸交互。如果禁用，则没有手势检测
        //对图表的描述看的不到
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setDragEnabled(false);// 启用/禁用拖动（平移图表）
        chart.setScaleEnabled(false);//启用/禁用X轴和Y轴以及图表双击事件上的缩放
        chart.setDrawBarShadow(false);//是否在条形后面绘制“阴影”
        chart.setDrawValueAboveBar(true);//数值绘制在条形上方，禁用则绘制在条形内部顶端
        chart.setMaxVisibleValueCount(60);//设定最大的显示数值个数
        chart.setDrawGridBackground(false);//启用/禁用背景网格
        chart.getAxisRight().setEnabled(false);//不显示右侧Y轴

        /**
         * 设置X轴
         */
        final String powerbitexts[] = new String[6];
        for (int i = 0; i < fee.getPatientFeeList().size() && i < powerbitexts.length; i++) {
            powerbitexts[i] = fee.getPatientFeeList().get(i).getFeeName();
        }
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // setDate places the bars at x = 1 to 6, so the value is shifted down by one: x =
                // 1 gives powerbitexts[0], and x = 6 gives powerbitexts[5].
                return powerbitexts[(int) value - 1];
            }
        };
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴文字显示的位置
        xAxis.setDrawGridLines(false);//是否绘制网格线
        // A granularity of 1 with six labels yields one label per bar position.
        xAxis.setGranularity(1f);//标签最小间隔为1
        xAxis.setLabelCount(6);//设置x轴标签显示的个数
        xAxis.setTextColor(Color.parseColor("#232323"));
        xAxis.setValueFormatter(formatter);
        xAxis.setAxisLineColor(Color.parseColor("#626ff9"));
        xAxis.setAxisLineWidth(1f);

        /**
         * 设置Y轴
         */
        MyAxisValueFormatter customAxisValueFormatter = new MyAxisValueFormatter();
        YAxis leftAxis = chart.getAxisLeft();
        // The axis is fixed to 0 to 100 because each bar is a percentage of the total. Forcing
        // three evenly spaced labels gives 0, 50 and 100.
        leftAxis.setLabelCount(3, true);
        leftAxis.setValueFormatter(customAxisValueFormatter);
        leftAxis.setTextColor(Color.parseColor("#232323"));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//将Y轴上的标签绘制在图表外部（默认为里面/内部）
        leftAxis.setGridColor(Color.TRANSPARENT);//Y轴网格颜色背景
        leftAxis.setSpaceTop(15f);//顶部留白百分比
        leftAxis.setAxisMinimum(0f);//设置y轴的最小值
        leftAxis.setAxisMaximum(100f);//设置y轴的最大值
        leftAxis.setCenterAxisLabels(true);//将y轴标签居中绘制
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(Color.parseColor("#626ff9"));
        //图例
        Legend l = chart.getLegend();
        l.setEnabled(false);
        l.setTextColor(Color.WHITE);//图例字体颜色
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);//图例垂直对齐在底部
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);//图例水平对齐的样式
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);//图例的方向
        l.setDrawInside(false);//是否绘制在图表内部
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);//图例图形的大小
        l.setTextSize(11f);//字体大小
        // Axes and formatters are configured first; setDate then attaches the data and starts the
        // animation.
        setDate(fee.getPatientFeeList());

    }

    /**
     * 赋值
     */
    private void setDate(List<FeeInfo> feeList) {
        // Fees are parsed by position only: each variable name stands for index 0 to 5 of the
        // server's order. A non-numeric fee string makes Double.parseDouble throw
        // NumberFormatException out of onSuccess.
        double food = Double.parseDouble(feeList.get(0).getFee());
        double medicine = Double.parseDouble(feeList.get(1).getFee());
        double removed = Double.parseDouble(feeList.get(2).getFee());
        double examination = Double.parseDouble(feeList.get(3).getFee());
        double diagnose = Double.parseDouble(feeList.get(4).getFee());
        double custom = Double.parseDouble(feeList.get(5).getFee());

        // Example: fees 100, 200, 50, 30, 20 and 0 give all = 400.
        double all = food + medicine + removed + examination + diagnose + custom;

        //展示总额
        sumText.setText(String.format("%.2f", all) + "元 >");
        // Only a negative total hides the text; a total of 0 still shows "0.00元 >".
        if (all<0){
            sumText.setVisibility(View.GONE);
        }else {
            sumText.setVisibility(View.VISIBLE);
        }

        //柱状图展示各项费用占总额的百分比
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();  //用来在图表中显示的点
        // Each bar is that fee's share of the total in percent: 100 of 400 gives 25.0. The all ==
        // 0 check avoids dividing by zero and draws every bar at 0 instead.
        yValues.add(new BarEntry(1, all == 0 ? 0 : (float) (food * 100 / all)));  //添加不同的点
        yValues.add(new BarEntry(2, all == 0 ? 0 : (float) (medicine * 100 / all)));  //添加不同的点
        yValues.add(new BarEntry(3, all == 0 ? 0 : (float) (removed * 100 / all)));  //添加不同的点
        yValues.add(new BarEntry(4, all == 0 ? 0 : (float) (examination * 100 / all)));  //添加不同的点
        yValues.add(new BarEntry(5, all == 0 ? 0 : (float) (diagnose * 100 / all)));  //添加不同的点
        yValues.add(new BarEntry(6, all == 0 ? 0 : (float) (custom * 100 / all)));  //添加不同的点

        // All six entries go into one dataset, so they share one color and one value style.
        BarDataSet barDataSet = new BarDataSet(yValues, "费用占比");//有几个点就有几根柱子
        barDataSet.setValueTextColor(Color.WHITE);//在条形图上方显示的值的字体颜色
        //条形数据集、通过颜色为条形图条目着色
        int[] red = new int[]{
                Color.parseColor("#626ff9")
        };
        barDataSet.setColors(red);//根据列表进行赋色
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData data = new BarData(dataSets);//准备赋值
        data.setValueTextSize(10f);//设置文字大小
        data.setValueFormatter(new CustomValueFormatter());
        data.setValueTextColor(Color.parseColor("#626ff9"));//设置文字颜色
        // Bars take 0.3 of the unit spacing between x positions 1 to 6.
        data.setBarWidth(0.3f);//每个矩形的宽度
        mBarChart.setData(data);
        // Bars animate upward over 1000 ms each time data is set.
        mBarChart.animateY(1000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This runs when the fragment's visibility hint changes. On becoming visible, it tells the
        // host to show the filter icon; the getActivity check skips this while the fragment is
        // detached, and the cast requires the host to be PatientHomeActivity.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null) {

                ((PatientHomeActivity) getActivity()).showOrHideFilterIcon(true);
            }
        }
    }
}
