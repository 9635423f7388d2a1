/*
 * Shows a scrollable summary of one inpatient. The patient JSON from the arguments is parsed and
 * the full record is fetched again. Base info, diagnoses, the latest memo, vital signs, checks,
 * tests and orders are each requested over Retrofit and written into their cards; for patients
 * without a discharge date, so is the latest ward-round recording. initialize binds the views
 * first and starts the summary requests 200 ms later, once the list adapters exist. Results go
 * back to the host through onPatientInfoListener, tagged with the page position. Header clicks
 * route to sections of the host activity or start creation screens.
 */
package com.iflytek.medicalassistant.p_summary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.PatientCenter.R;

import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.OrdersInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.RoundChatInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.net.historyserver.HistoryRetrofitWrapper;
import com.iflytek.medicalassistant.net.historyserver.HistoryService;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity;
import com.iflytek.medicalassistant.p_order.activity.CreateOrderActivity;
import com.iflytek.medicalassistant.p_order.adapter.AdviceDateAdapter;
import com.iflytek.medicalassistant.p_order.adapter.AdviceTimeAdapter;
import com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_patient.adapter.DiagnosisAdapter;
import com.iflytek.medicalassistant.p_patient.bean.DiagnoseInfo;
import com.iflytek.medicalassistant.p_patient.bean.FeeInfo;
import com.iflytek.medicalassistant.p_patient.bean.PatientInfoAndFee;
import com.iflytek.medicalassistant.p_patient.widget.HistoryCaseDialogNew;
import com.iflytek.medicalassistant.p_patient.widget.PatientFeeWeightLayout;
import com.iflytek.medicalassistant.p_summary.adapter.SimpleCheckAdapter;
import com.iflytek.medicalassistant.p_summary.adapter.SimpleTestAdapter;
import com.iflytek.medicalassistant.p_summary.adapter.SummarySignAdapter;
import com.iflytek.medicalassistant.p_summary.bean.MemoryInfo;
import com.iflytek.medicalassistant.p_summary.bean.PatientBaseInfo;
import com.iflytek.medicalassistant.p_summary.bean.SignInfo;
import com.iflytek.medicalassistant.p_summary.bean.SummaryOderInfo;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.ui.base.MySummaryLazyFragment;
import com.iflytek.medicalassistant.ui.summary.PatientCheckWrapperFragment;
import com.iflytek.medicalassistant.ui.summary.PatientTestWrapperFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.orhanobut.hawk.Hawk;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 病摘要 fragment
 */
public class PatientSummaryFragment extends MySummaryLazyFragment implements View.OnClickListener {
    /**
     * Passed to DiagnosisAdapter.updateLayout by expandDiagnosisInfo; ADAPTER_HIDE is the
     * counterpart sent by hideDiagnosisInfo, and the arrow icon's selected state mirrors whichever
     * was sent last.
     */
    public static String ADAPTER_EXPAND = "adapter_expand";
    public static String ADAPTER_HIDE = "adapter_hide";
    /**
     * Page index given by newInstance; every onPatientInfoListener callback passes it back so the
     * host can tell which patient page reported.
     */
    private int mPosition;//当前滑动的位置
    /**
     * Request codes for the create-case and create-order screens started with
     * startActivityForResult; onActivityResult here only delegates to the superclass.
     */
    private static int INTENT_REQUEST_CASE = 1001;
    private static int INTENT_REQUEST_ORDER = 1002;
    private RelativeLayout rootLayout;
    private CardView mBedHead;
    private RecyclerView mCheckRecycler;
    private RecyclerView mTestRecycler;
    private RecyclerView mSignRecycler;

    private TextView mHosNumber;//住院号：  性别  年龄

    private TextView mOperationName;//手术名称
    private TextView mInsuranceType;//医保类型
    private TextView mInnerDate;//入院日期
    private TextView mHosDays;//住院天数

    private TextView mOperationDays;//最近手术天数 "-"表示无

    private LinearLayout mInfoHeadLayout;
    private RelativeLayout mRoundsHeadLayout;
    private RelativeLayout mSignHeadLayout;
    private RelativeLayout mCheckHeadLayout;
    private RelativeLayout mTestHeadLayout;
    private RelativeLayout mOrderHeadLayout;
    private RelativeLayout mCaseHeadLayout;
    private RelativeLayout mEcgHeadLayout;
    private RelativeLayout mPathologyHeadLayout;
    private LinearLayout mNofeeLayout;
    private LinearLayout mFeeDetailLayout;
    private RelativeLayout mFeeHeadLayout;
    private TextView mFeeText;//总费用
    private TextView mFeeOne;
    private TextView mFeeTwo;
    private TextView mFeeThree;
    private TextView mFeeFour;
    private TextView mFeeFive;
    private TextView mFeeSix;
    private PatientFeeWeightLayout mWeightLayout;


    private CardView mMemoryLayout;
    private TextView mMemoryContent;//内容
    private TextView mNameAndTitle;//姓名与职称
    private TextView mDptName;//科室
    private TextView mMemoryTime;//时间

    /**
     * Host callback, possibly null; every call site checks for null. Set it through
     * setOnPatientInfoListener before setContentView runs if the first onContentShowing report is
     * wanted.
     */
    private onPatientInfoListener mOnPatientInfoListener;

    /**
     * Starts as the object parsed from the arguments and is replaced by the full record once
     * getPatientInfoById succeeds; later requests and intents read whichever object is current at
     * that moment.
     */
    private PatientInfo patientInfo;
    private CacheInfo cacheInfo;


    //医嘱模块
    private RecyclerView mOrderRecyclerView;
    /**
     * Shows either longOrders or tempOrders; the segment tab decides which list is handed to
     * update.
     */
    private AdviceDateAdapter mOrderAdapter;
    private TextView roundsName;
    private TextView roundsTime;
    private TextView roundsDate;
    private LinearLayout roundsLayout;

    //诊断信息
    private RecyclerView diagnosisRecyclerView;
    /**
     * Created in initView rather than initRecyclerView, because hideDiagnosisInfo runs during view
     * binding and already calls into it.
     */
    private DiagnosisAdapter mDiagnosisAdapter;
    private LinearLayout diagnosisLayout;

    //展开
    private LinearLayout diagnoseArrowLayout;
    private ImageView diagnosisArrowIcon;

    private SegmentTabLayout mAdviceTabLayout;

    /**
     * The check, test and sign lists start empty so the adapters can be built before any data
     * arrives; each successful fetch replaces the field with a new list object and hands that to
     * the adapter.
     */
    private List<CheckItem> mCheckItems = new ArrayList<>();
    private List<TestItem> mTestItems = new ArrayList<>();
    /**
     * One inner list per group returned by the sign endpoint; an outer list holding only empty
     * inner lists still counts as non-empty for getSignList's visibility check.
     */
    private List<List<SignInfo>> mSignInfos = new ArrayList<>();
    /**
     * Memo entries, newest first: fetched entries are appended, addMemoryInfo inserts at index 0,
     * and the card always renders element 0.
     */
    private List<MemoryInfo> memoryList = new ArrayList<>();

    /**
     * Replaced by each order fetch; the tab listener reads these fields when a tab is chosen, so
     * switching tabs always uses the latest lists.
     */
    private List<OrdersInfo> longOrders = new ArrayList<>();//长期医嘱
    private List<OrdersInfo> tempOrders = new ArrayList<>();//临时医嘱


    private SimpleCheckAdapter mCheckAdapter;
    private SimpleTestAdapter mTestAllAdapter;
    private SummarySignAdapter mSignAdapter;
    private List<DiagnoseInfo> diagnoseInfoList = new ArrayList<>();
    /**
     * History cases for the same ID card; cleared and refilled on each history fetch and handed to
     * the host by reference.
     */
    private List<PatientInfo> caseList = new ArrayList<>();
    private HistoryCaseDialogNew mHistoryCaseDialogNew;//历史病例Dialog新版
    private CardView mRoundCardView;

    /**
     * Packs the patient JSON under "agrs1" and the page index under "position"; initialize reads
     * the same two keys, so both must be present.
     */
    public static PatientSummaryFragment newInstance(String content, int position) {
        PatientSummaryFragment fragment = new PatientSummaryFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", content);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initialize() {
        // The argument is expected to be PatientInfo JSON; Gson returns null for a null string,
        // and the hosId read that follows needs a non-null object.
        String patient = (String) getArguments().get("agrs1");
        // Unboxing cast; newInstance stores an int under this key.
        mPosition = (int) getArguments().get("position");
        patientInfo = new Gson().fromJson(patient, PatientInfo.class);
        // Cached session data supplying the user id sent with each request below.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // Runs immediately, ahead of the delayed batch; on success it replaces patientInfo, so any
        // request the batch issues after that uses the refreshed object.
        getPatientInfoById(patientInfo.getHosId());
        initView();
        // The Handler is bound to the calling thread's looper and runs the batch 200 ms later.
        // initRecyclerView comes first in it, because the sign, check, test and order callbacks
        // call update on adapters that it creates.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initRecyclerView();
                getRoundsSummary();//查房信息--基本信息
                getDiagnoseList(patientInfo.getHosId());//诊断信息
                getMemoryList();//备忘信息
                getSignList();//体征信息
                getCheckList();//检查信息
                getTestList();//检验信息
                getOrderList();//获取两种医嘱的列表
                // The ward-round record is only loaded when there is no discharge date; for
                // discharged patients mRoundCardView keeps the visibility the layout gives it.
                if(StringUtils.isBlank(patientInfo.getPatHosDateOut())){
                    getChatInfoList();
                }

            }
        }, 200);

    }

    /**
     * 设置布局
     */
    @Override
    public int setContentView() {
        // Reports the current showing state when the layout id is requested, before any data has
        // loaded.
        if (mOnPatientInfoListener != null) {
            mOnPatientInfoListener.onContentShowing(getContentShowing());
        }
        return R.layout.fragment_summary_patient;
    }

    //查房的摘要信息 -- 基本信息
    private void getRoundsSummary() {
        // Loads the header values. Success, a code error and a network error all end in
        // showAllContent, so the content appears and the host is notified whatever the outcome.
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getPatientBasicInfo(cacheInfo.getUserId(), patientInfo.getHosId(), NetUtil.getRequestParam(getActivity(), null, ""))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // The header is filled first and showAllContent runs after, so the page is
                        // revealed with the fetched values already in place.
                        PatientBaseInfo patientBaseInfo = new Gson().fromJson(httpResult.getData(), PatientBaseInfo.class);
                        updateHeadContent(patientBaseInfo);
                        showAllContent();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        showAllContent();
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        showAllContent();
                    }
                });
    }

    //获取当前病人的查房列表
    private void getChatInfoList() {
        // The card is made visible before the request; the inner roundsLayout appears only if at
        // least one record comes back.
        mRoundCardView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        // Only the first page of up to 10 records is requested, and only element 0 of it is
        // displayed.
        map.put("pageNum", 1);
        map.put("pageSize", 10);
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getChatInfoList(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), patientInfo.getHosId(), NetUtil.getRequestParam(getActivity(), map, ""))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        List<RoundChatInfo> patientList = new Gson().fromJson(httpResult.getData(), new TypeToken<List<RoundChatInfo>>() {
                        }.getType());
                        if (patientList.size() > 0) {
                            roundsLayout.setVisibility(View.VISIBLE);
                            //填充数据
                            roundsName.setText(patientList.get(0).getTextContent());
                            // getFileDuration must hold a decimal integer string for
                            // Integer.valueOf; the number is then formatted by
                            // DateUtils.stringForTime.
                            roundsTime.setText(DateUtils.stringForTime(Integer.valueOf(patientList.get(0).getFileDuration())));
                            roundsDate.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", patientList.get(0).getCreateDate()));
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // A code error hides the inner record row while the card itself stays
                        // visible; a network error changes nothing.
                        roundsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    //通过HosId 获取患者详细信息
    private void getPatientInfoById(String hosId) {
        String userCode = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        final BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getpatientallinfobyhosId(userCode, hosId, NetUtil.getRequestParam(getActivity(), null, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        try {
                            // The collect flag is carried over by hand because the freshly parsed
                            // record replaces the whole object, and checkToHistoryCase reads the
                            // flag right after.
                            boolean isFormCollect = patientInfo.isFromCollect();
                            patientInfo = new Gson().fromJson(httpResult.getData(), PatientInfo.class);
                            patientInfo.setFromCollect(isFormCollect);
                            // The host receives the refreshed record with this page's position
                            // before the history-case check starts.
                            if (mOnPatientInfoListener != null) {
                                mOnPatientInfoListener.patientInfo(mPosition, patientInfo);
                            }
                            checkToHistoryCase();
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }

                    // Code and network errors keep patientInfo as parsed from the arguments and
                    // send no callbacks to the host.
                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    //对于当前病人是否能够查看历史病例的判断
    private void checkToHistoryCase() {
        // History cases are fetched only when all of these hold: the patient's fromCollect flag is
        // false, the historyCase module exists with state "1" and a non-blank code, a history
        // server URL is configured, and the patient's history flag equals "0". Any other
        // combination reports no history to the host, with an empty list.
        String historyUrl = IPConfigManager.getInstance().getConfigInfo().getHistoryUrl();
        ModuleDictInfo moduleDictInfo = ActivationInfoManager.getInstance().getModuleDicInfo(cacheInfo.getUserPhone(), cacheInfo.getHosCode(), "dailyWork", "historyCase");
        if (!patientInfo.isFromCollect() && moduleDictInfo != null && StringUtils.isEquals(moduleDictInfo.getModuleState(), "1") && StringUtils.isNotBlank(moduleDictInfo.getModuleCode()) && !StringUtils.isEmpty(historyUrl) && StringUtils.isEquals(patientInfo.getHistoryFlag(), "0")) {
            getHistoryPatient();
        } else {
            //from collect Or not activate
            if (mOnPatientInfoListener != null) {
                mOnPatientInfoListener.historyCase(mPosition, false, new ArrayList<PatientInfo>());
            }
        }
    }

    //获取历史诊断信息的具体情况 caseList--> patientInfo  若存在则可以查看病例
    private void getHistoryPatient() {
        CacheInfo info = UserCacheInfoManager.getInstance().getCacheInfo();
        String hospitalId = info.getHosCode();
        String userId = info.getUserId();
        // The patient's uid is sent as the idCard filter together with the hospital code; one page
        // of up to 100 cases is requested from the history service.
        String idCardNo = patientInfo.getUid();
        Map<String, Object> map = new HashMap<>();
        map.put("idCard", idCardNo);
        map.put("hosCode", hospitalId);
        map.put("pageNum", 1);
        map.put("pageSize", 100);

        HistoryService service = HistoryRetrofitWrapper.getInstance().getService();
        service.getHistoryPatientInUID(userId, NetUtil.getRequestParam(getActivity(), map, ""))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        List<PatientInfo> patientList = new Gson().fromJson(httpResult.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        // Clearing before adding keeps repeated loads from stacking duplicate
                        // cases in the shared list.
                        caseList.clear();
                        caseList.addAll(patientList);
                        // A non-empty list whose first element is null is treated like an empty
                        // one, as no history.
                        if (caseList.size() > 0 && caseList.get(0) != null) {
                            //有历史病例
                            if (mOnPatientInfoListener != null) {
                                // Passes caseList itself, not a copy, so a later history load
                                // clears and refills the list the host holds.
                                mOnPatientInfoListener.historyCase(mPosition, true, caseList);
                            }
                        } else {
                            //没有历史病例
                            if (mOnPatientInfoListener != null) {
                                mOnPatientInfoListener.historyCase(mPosition, false, new ArrayList<PatientInfo>());
                            }
                        }
                    }

                    // A code error reports no history; a network error sends nothing, so the host
                    // keeps whatever state it had.
                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        if (mOnPatientInfoListener != null) {
                            mOnPatientInfoListener.historyCase(mPosition, false, new ArrayList<PatientInfo>());
                        }
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }


    //体征摘要
    public void getSignList() {
        // Public, so it guards against being called before initialize has set the cache and
        // patient.
        if (cacheInfo == null || patientInfo == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Signs are filtered by the patient's department code and inpatient id.
        map.put("dptCode", patientInfo.getDept());
        map.put("hosId", patientInfo.getHosId());// 住院id
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getLatestPatientSign(cacheInfo.getUserId(), NetUtil.getRequestParam(getActivity(), map, ""))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // The response is a nested list. The field is replaced rather than merged,
                        // and getBooleanHaveSignList reads this same field.
                        mSignInfos = new Gson().fromJson(httpResult.getData(), new TypeToken<List<List<SignInfo>>>() {
                        }.getType());
                        // Visibility is only ever raised here; an empty result leaves the recycler
                        // as the layout declares it.
                        if (mSignInfos.size() > 0) {
                            mSignRecycler.setVisibility(View.VISIBLE);
                        }
                        mSignAdapter.update(mSignInfos);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    //检查摘要
    private void getCheckList() {
        Map<String, Object> map = new HashMap<>();
        map.put("hosId", patientInfo.getHosId());
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getSummaryCheckList(cacheInfo.getUserId(), NetUtil.getRequestParam(getActivity(), map, ""))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // Replacing the field matters for clicks: the item listener serialises
                        // mCheckItems at click time, so it sends the latest list along with the
                        // clicked index.
                        mCheckItems = new Gson().fromJson(httpResult.getData(), new TypeToken<List<CheckItem>>() {
                        }.getType());
                        if (mCheckItems.size() > 0) {
                            mCheckRecycler.setVisibility(View.VISIBLE);
                        }
                        mCheckAdapter.update(mCheckItems);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    //检验摘要
    private void getTestList() {
        Map<String, Object> map = new HashMap<>();
        map.put("hosId", patientInfo.getHosId());
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getSummaryTestList(cacheInfo.getUserId(), NetUtil.getRequestParam(getActivity(), map, ""))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        mTestItems = new Gson().fromJson(httpResult.getData(), new TypeToken<List<TestItem>>() {
                        }.getType());
                        // Same pattern as checks: the list is shown only when items exist, and the
                        // click handler reads the replaced field.
                        if (mTestItems.size() > 0) {
                            mTestRecycler.setVisibility(View.VISIBLE);
                        }
                        mTestAllAdapter.update(mTestItems);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }


    // 时间分开医嘱获取
    private void getOrderList() {
        Map<String, Object> map = new HashMap<>();
        // Orders are requested for the inpatient id; the response splits them into short-term and
        // long-term lists.
        map.put("hosId", patientInfo.getHosId());
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getSummaryOrderList(cacheInfo.getUserId(), NetUtil.getRequestParam(getActivity(), map, ""))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // shortX becomes tempOrders and longX becomes longOrders.
                        SummaryOderInfo summaryOderInfo = new Gson().fromJson(httpResult.getData(), SummaryOderInfo.class);
                        tempOrders = summaryOderInfo.getShortX();
                        longOrders = summaryOderInfo.getLongX();
                        // The adapter is reset to long-term orders, the list tab 0 shows. The
                        // order list and its tabs appear when either list has entries.
                        mOrderAdapter.update(longOrders);
                        if (tempOrders.size() > 0 || longOrders.size() > 0) {
                            mOrderRecyclerView.setVisibility(View.VISIBLE);
                            mAdviceTabLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // Order failures also reveal the content and notify the host, like the
                        // base-info request; on success that is left to getRoundsSummary.
                        showAllContent();
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        showAllContent();
                    }
                });
    }

    /**
     * 显示内容并通知监听者当前显示状态
     */
    private void showAllContent() {
        // showContent comes from the base fragment; the host then receives the showing state read
        // back through getContentShowing.
        showContent();
        if (mOnPatientInfoListener != null) {
            mOnPatientInfoListener.onContentShowing(getContentShowing());
        }
    }

    /**
     * 获取备忘留言列表
     */
    private void getMemoryList() {
        // A new dialog is built on each call. Its dismiss callback pushes the dialog's list into
        // the card, so the list the dialog returns replaces what the card shows.
        mMemoryDialog = new SummaryMemoryDialog(getActivity());
        mMemoryDialog.setOnDialogDismissListener(new SummaryMemoryDialog.OnDialogDismissListener() {
            @Override
            public void onDismiss(List<MemoryInfo> info) {
                setMemoryContent(info);
            }
        });
        Map<String, Object> map = new HashMap<>();
        // Page size 1 fetches only the latest memo, which is all the card displays; the paging
        // values are sent as strings here, unlike the integers in the other requests.
        map.put("pageNum", "1");
        map.put("pageSize", "1");
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getMsgBoard(cacheInfo.getUserId(), patientInfo.getHosId(), NetUtil.getRequestParam(getActivity(), map, ""))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        List<MemoryInfo> infos = new Gson().fromJson(httpResult.getData(), new TypeToken<List<MemoryInfo>>() {
                        }.getType());
                        // Appended to what is already there, so an entry added through
                        // addMemoryInfo before this response arrives stays ahead of the fetched
                        // one.
                        memoryList.addAll(infos);
                        setMemoryContent(memoryList);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // On a code error the card is rendered from the current list, which hides
                        // it when nothing has been added; a network error leaves it untouched.
                        setMemoryContent(memoryList);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    /**
     * Puts the new memo at the front, so the card shows it at once and the host receives the
     * updated list.
     */
    public void addMemoryInfo(MemoryInfo memoryInfo) {
        memoryList.add(0, memoryInfo);
        setMemoryContent(memoryList);
    }

    /**
     * Opens the memo dialog in write mode; tapping the memo card opens it with false instead.
     */
    public void showMemoryAndWrite() {
        showBottomFragment(true);
    }

    /**
     * 更新查房信息
     *
     * @param content
     */
    public void updateRounds(String content) {
        // Returns quietly when initView has not yet bound the round views.
        if (roundsName == null) {
            return;
        }
        // content is the JSON of a single round record. It is shown like the first item in
        // getChatInfoList, and the row is made visible even if the list request returned nothing.
        RoundChatInfo chatInfo = new Gson().fromJson(content, RoundChatInfo.class);
        roundsName.setText(chatInfo.getTextContent());
        roundsTime.setText(DateUtils.stringForTime(Integer.valueOf(chatInfo.getFileDuration())));
        roundsDate.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", chatInfo.getCreateDate()));
        roundsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * An empty list hides the card; otherwise element 0 fills it, with the author shown as
     * name(title), e.g. docName "A" and userTitle "B" give "A(B)".
     */
    private void setMemoryContent(List<MemoryInfo> info) {
        if (info.size() <= 0) {
            mMemoryLayout.setVisibility(View.GONE);
        } else {
            mMemoryLayout.setVisibility(View.VISIBLE);
            mMemoryContent.setText(info.get(0).getContent());//内容
            mNameAndTitle.setText(info.get(0).getDocName() + "(" + info.get(0).getUserTitle() + ")");
            mDptName.setText(info.get(0).getDocDeptName());//科室
            // The stored time is parsed with seconds and shown again in TimeUtils' date format
            // without seconds.
            long time = TimeUtils.StringToDate(info.get(0).getTime(), "yyyy-MM-dd HH:mm:ss");
            mMemoryTime.setText(TimeUtils.getTime(time, TimeUtils.DATE_FORMAT_DATE_NO_SECOND));
        }
        // The host is told about every render, including the empty case.
        if (mOnPatientInfoListener != null) {
            mOnPatientInfoListener.memoryInfo(mPosition, info);
        }
    }


    private SummaryMemoryDialog mMemoryDialog;

    /**
     * Logs the click before opening; if getMemoryList has not yet built the dialog, nothing opens.
     */
    private void showBottomFragment(boolean isWrite) {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "gdbz", "124");
        if (mMemoryDialog != null) {
            mMemoryDialog.showMemoryDialog(isWrite);
        }
    }


    
    /**
     * True as soon as any inner sign list has an entry, e.g. [[], [sign]] gives true, while [] or
     * [[], []] gives false.
     */
    private boolean getBooleanHaveSignList() {
        for (List<SignInfo> signInfoList : mSignInfos) {
            if (signInfoList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The admission number still comes from patientInfo, while sex and age come from the fetched
     * base info, overwriting what initView showed from the arguments.
     */
    private void updateHeadContent(PatientBaseInfo patientBaseInfo) {
        mHosNumber.setText("住院号: " + StringUtils.nullStrToEmpty(patientInfo.getBingAnHao()) + "  " + StringUtils.nullStrToEmpty(patientBaseInfo.getSex())
                + "  " + StringUtils.nullStrToEmpty(patientBaseInfo.getAge()));
        // mFeeText is written twice; the replaceWithBars call at the end sets the final text, so a
        // blank total shows "-".
        mFeeText.setText(patientBaseInfo.getTotalFee());
        mInnerDate.setText("入院日期: " + patientBaseInfo.getPatHosDateIn());
        mInsuranceType.setText("医保类型: " + patientBaseInfo.getFeeType());
        mOperationName.setText("手术名称: " + patientBaseInfo.getOperaName());
        // Blank day counts become "-", e.g. a blank last-operation value shows "-", while "5"
        // shows "5".
        mHosDays.setText(replaceWithBars(patientBaseInfo.getHosDay()));
        mOperationDays.setText(replaceWithBars(patientBaseInfo.getLastOpera()));            //显示“-” 表示无
        mFeeText.setText(replaceWithBars(patientBaseInfo.getTotalFee()));
    }

    /**
     * 空字符返回 -
     */
    private String replaceWithBars(String data) {
        // Any value StringUtils.isBlank accepts maps to "-"; other values pass through unchanged.
        if (StringUtils.isBlank(data)) {
            return "-";
        }
        return data;
    }


    /**
     * Exposes the bed-head card; null until initView has run.
     */
    public View getBedHeadView() {
        return mBedHead;
    }

    private void initView() {
        // Every view looked up on content below is used without a null check, so each id must
        // exist in the inflated layout.
        rootLayout = content.findViewById(R.id.rl_summary_root);
        mBedHead = content.findViewById(R.id.card_view_bed_head);
        mCheckRecycler = content.findViewById(R.id.recycler_view_summary_check);
        mTestRecycler = content.findViewById(R.id.recycler_view_summary_test);
        mSignRecycler = content.findViewById(R.id.recycler_view_summary_sign);

        mHosNumber = content.findViewById(R.id.tv_summary_hos_number);
        mOperationName = content.findViewById(R.id.tv_opera_name);
        mInsuranceType = content.findViewById(R.id.tv_medical_insurance_type);
        mInnerDate = content.findViewById(R.id.tv_summary_date_inner);
        mHosDays = content.findViewById(R.id.tv_summary_hos_days);
        mOperationDays = content.findViewById(R.id.tv_summary_operation_days);


        // The header first shows sex and age from the arguments; updateHeadContent later
        // overwrites them with server values.
        mHosNumber.setText("住院号: " + StringUtils.nullStrToEmpty(patientInfo.getBingAnHao()) + "  " + StringUtils.nullStrToEmpty(patientInfo.getPatSex())
                + "  " + StringUtils.nullStrToEmpty(patientInfo.getAge()));

        mInfoHeadLayout = content.findViewById(R.id.ll_head_info_summary);
        mRoundsHeadLayout = content.findViewById(R.id.rl_head_round_summary);
        mSignHeadLayout = content.findViewById(R.id.rl_head_sign_summary);
        mCheckHeadLayout = content.findViewById(R.id.rl_head_check_summary);
        mTestHeadLayout = content.findViewById(R.id.rl_head_test_summary);
        mOrderHeadLayout = content.findViewById(R.id.rl_head_advice_summary);
        mCaseHeadLayout = content.findViewById(R.id.rl_head_case_summary);
        mEcgHeadLayout = content.findViewById(R.id.rl_head_ecg_summary);
        mPathologyHeadLayout = content.findViewById(R.id.rl_head_pathology_summary);
        // Makes the info header focusable in touch mode and gives it focus at bind time.
        mInfoHeadLayout.setFocusableInTouchMode(true);
        mInfoHeadLayout.requestFocus();
        mNofeeLayout = content.findViewById(R.id.ll_summary_fee_nofee);
        mFeeDetailLayout = content.findViewById(R.id.ll_summary_fee_detail);
        mFeeHeadLayout = content.findViewById(R.id.rl_head_fee_summary);
        mFeeText = content.findViewById(R.id.tv_summary_fee_sum);
        mFeeOne = content.findViewById(R.id.tv_patient_fee_one);
        mFeeTwo = content.findViewById(R.id.tv_patient_fee_two);
        mFeeThree = content.findViewById(R.id.tv_patient_fee_three);
        mFeeFour = content.findViewById(R.id.tv_patient_fee_four);
        mFeeFive = content.findViewById(R.id.tv_patient_fee_five);
        mFeeSix = content.findViewById(R.id.tv_patient_fee_six);
        mWeightLayout = content.findViewById(R.id.pfl_summary_layout);

        mMemoryLayout = content.findViewById(R.id.cd_head_memory_summary);
        mMemoryContent = (TextView) content.findViewById(R.id.tv_summary_memory_content);
        mNameAndTitle = (TextView) content.findViewById(R.id.tv_summary_memory_name_title);
        mDptName = (TextView) content.findViewById(R.id.tv_summary_memory_dpt);
        mMemoryTime = (TextView) content.findViewById(R.id.tv_summary_memory_time);
        mOrderHeadLayout = (RelativeLayout) content.findViewById(R.id.rl_head_advice_summary);
        mAdviceTabLayout = content.findViewById(R.id.segment_tab_layout_summary_advice);
        mOrderRecyclerView = content.findViewById(R.id.recycler_view_summary_order);
        //诊断hos
        diagnosisRecyclerView = content.findViewById(R.id.recycler_view_diagnosis);
        // The adapter is built on diagnoseInfoList, the list getDiagnoseList appends to.
        mDiagnosisAdapter = new DiagnosisAdapter(getActivity(), diagnoseInfoList);
        diagnosisRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        diagnosisRecyclerView.setAdapter(mDiagnosisAdapter);
        diagnosisLayout = content.findViewById(R.id.ll_diagnosis_layout);
        diagnoseArrowLayout = content.findViewById(R.id.ll_patient_hospital_expand);
        diagnosisArrowIcon = content.findViewById(R.id.iv_patient_diagnosis_arrow);
        // Diagnoses start collapsed with the arrow unselected; onClick toggles by checking the
        // arrow's selected state.
        hideDiagnosisInfo();
        diagnosisArrowIcon.setSelected(false);

        //查房数据
        roundsName = content.findViewById(R.id.tv_ward_round_list_content);
        roundsDate = content.findViewById(R.id.tv_ward_round_list_time);
        roundsTime = content.findViewById(R.id.tv_ward_round_list_duration);
        roundsLayout = content.findViewById(R.id.ll_rounds);
        //查房的Cardview
        mRoundCardView = content.findViewById(R.id.card_view_round);
        XRefreshView xRefreshView = content.findViewById(R.id.xrefreshview_summary);
        // Both pull directions are disabled, so the refresh view never triggers a reload here.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);
        // This fragment's onClick handles every header; the memo card instead uses a
        // NoDoubleClickListener that opens the dialog in read mode.
        diagnoseArrowLayout.setOnClickListener(this);
        mInfoHeadLayout.setOnClickListener(this);
        mRoundsHeadLayout.setOnClickListener(this);
        mFeeHeadLayout.setOnClickListener(this);
        mSignHeadLayout.setOnClickListener(this);
        mCheckHeadLayout.setOnClickListener(this);
        mTestHeadLayout.setOnClickListener(this);
        mOrderHeadLayout.setOnClickListener(this);
        mCaseHeadLayout.setOnClickListener(this);
        mEcgHeadLayout.setOnClickListener(this);
        mPathologyHeadLayout.setOnClickListener(this);
        mMemoryLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showBottomFragment(false);
            }
        });
    }


    public void updateHeadView(PatientInfo info) {
        // Does nothing until initView has bound mHosNumber; the header format matches initView's.
        if (mHosNumber != null) {
            mHosNumber.setText("住院号: " + StringUtils.nullStrToEmpty(info.getBingAnHao()) + "  " + StringUtils.nullStrToEmpty(info.getPatSex())
                    + "  " + StringUtils.nullStrToEmpty(info.getAge()));
        }
    }


    private void initRecyclerView() {
        //体征
        mSignAdapter = new SummarySignAdapter(mSignInfos, getActivity());
        mSignRecycler.setNestedScrollingEnabled(false);
        mSignRecycler.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mSignRecycler.setAdapter(mSignAdapter);
        mSignAdapter.setOnItemClickListener(new SummarySignAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // A click on any sign row opens the same sign-type edit sheet.
                SignTypeEditFragment.getInstance(getActivity()).show(getActivity().getSupportFragmentManager(), SignTypeEditFragment.class.getSimpleName());
            }
        });

        //检查
        mCheckAdapter = new SimpleCheckAdapter(mCheckItems, getActivity());
        mCheckRecycler.setNestedScrollingEnabled(false);
        mCheckRecycler.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mCheckRecycler.setAdapter(mCheckAdapter);
        mCheckAdapter.setOnCheckItemClickListener(new SimpleCheckAdapter.OnCheckItemClickListener() {
            @Override
            public void OnCheckItemClick(int position) {
                // The check viewer receives the full current list as JSON plus the tapped index.
                PatientCheckWrapperFragment.getInstance(getActivity(), new Gson().toJson(mCheckItems), position).show(getActivity().getSupportFragmentManager(), PatientCheckWrapperFragment.class.getSimpleName());
            }
        });
        //检验
        mTestAllAdapter = new SimpleTestAdapter(mTestItems, getActivity());
        mTestRecycler.setNestedScrollingEnabled(false);
        mTestRecycler.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mTestRecycler.setAdapter(mTestAllAdapter);
        mTestAllAdapter.setOnItemTestClickListener(new SimpleTestAdapter.OnItemTestClickListener() {
            @Override
            public void onTestItemClick(int position) {
                PatientTestWrapperFragment.getInstance(getActivity(), new Gson().toJson(mTestItems), position).show(getActivity().getSupportFragmentManager(), PatientTestWrapperFragment.class.getSimpleName());
            }
        });
        //医嘱
        mOrderAdapter = new AdviceDateAdapter(getActivity(), longOrders, orderClickListener, false, true);
        mOrderRecyclerView.setNestedScrollingEnabled(false);
        mOrderRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mOrderRecyclerView.setAdapter(mOrderAdapter);
        String[] titles = new String[]{"长期", "临时"};
        mAdviceTabLayout.setTabData(titles);
        mAdviceTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 shows long-term orders; any other tab shows the temporary ones.
                if (position == 0) {
                    mOrderAdapter.update(longOrders);
                } else {
                    mOrderAdapter.update(tempOrders);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Collapse and expand keep the arrow's selected flag in step with the adapter mode, which
     * onClick relies on.
     */
    private void hideDiagnosisInfo() {
        diagnosisArrowIcon.setSelected(false);
        mDiagnosisAdapter.updateLayout(ADAPTER_HIDE);
    }

    private void expandDiagnosisInfo() {
        diagnosisArrowIcon.setSelected(true);
        mDiagnosisAdapter.updateLayout(ADAPTER_EXPAND);
    }

    @Override
    public void onClick(View v) {
        // The "more" ids switch pages through PatientHomeActivity, and the header ids jump through
        // PatientCenterActivity; the host must be the matching type or the cast throws
        // ClassCastException.
        int id = v.getId();
        if (id == R.id.tv_summary_more_sign) {//更多 -- 体征摘要
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "gdtz", "124");
            setToViewPager("sign");
        } else if (id == R.id.tv_summary_more_check) {//更多 -- 检查摘要
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "gdjc", "124");
            setToViewPager("chk_info");
        } else if (id == R.id.tv_summary_more_test) {//更多 -- 检验摘要
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "gdjy", "124");
            setToViewPager("test_info");
        } else if (id == R.id.ll_head_info_summary) {//摘要基本信息
            // The info and fee headers both jump to "patInfo" and differ only in the value written
            // first to Hawk under "PatientInfosFragmentNew": 0 here, 3 for fee.
            Hawk.put("PatientInfosFragmentNew", String.valueOf(0));
            ((PatientCenterActivity) getActivity()).jumpToPatient("patInfo");
        } else if (id == R.id.rl_head_sign_summary) {//体征摘要
            ((PatientCenterActivity) getActivity()).jumpToPatient("sign");
        } else if (id == R.id.rl_head_check_summary) {//检查摘要
            ((PatientCenterActivity) getActivity()).jumpToPatient("chk_info");
        } else if (id == R.id.rl_head_test_summary) {//检验摘要
            ((PatientCenterActivity) getActivity()).jumpToPatient("test_info");
        } else if (id == R.id.rl_head_fee_summary) {//费用
            Hawk.put("PatientInfosFragmentNew", String.valueOf(3));
            ((PatientCenterActivity) getActivity()).jumpToPatient("patInfo");
        } else if (id == R.id.rl_head_advice_summary) {//医嘱摘要
            ((PatientCenterActivity) getActivity()).jumpToPatient("order");

        } else if (id == R.id.rl_head_case_summary) {//病例摘要
            ((PatientCenterActivity) getActivity()).jumpToPatient("case");
        } else if (id == R.id.rl_head_ecg_summary) {//心电图摘要
            ((PatientCenterActivity) getActivity()).jumpToPatient("ecg");
        } else if (id == R.id.rl_head_pathology_summary) {//病理摘要
            ((PatientCenterActivity) getActivity()).jumpToPatient("pathology");
        } else if (id == R.id.ll_patient_hospital_expand) {//点击查看 诊断信息
            if (diagnosisArrowIcon.isSelected()) {
                hideDiagnosisInfo();
            } else {
                expandDiagnosisInfo();
            }
        } else if (id == R.id.rl_head_round_summary) {//查看查房 具体情况
            // Opens the ward-round list by class name, passing this patient as a one-element JSON
            // list and position 0.
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.iflytek.medicalassistant.rounds2.activity.WardRoundListActivity");
            intent.putExtra("WARD_ROUND_CLICK_POSITION", 0);
            List<PatientInfo> data = new ArrayList<>();
            data.add(patientInfo);
            intent.putExtra("WARD_ROUND_PATIENT_LIST", new Gson().toJson(data));
            startActivity(intent);
        }
    }

    //根据 hosId 获取诊断列表信息
    public void getDiagnoseList(String hosId) {
        // Fetched diagnoses are appended to the list the adapter shares. The block is hidden when
        // that list is empty, and the expand arrow appears only above three entries, e.g. 4
        // diagnoses show it and 3 do not.
        String userCode = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        final BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getDiagnoseList(userCode, hosId, NetUtil.getRequestParam(getActivity(), null, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        List<DiagnoseInfo> patientInfoList = new Gson().fromJson(httpResult.getData(), new TypeToken<List<DiagnoseInfo>>() {
                        }.getType());
                        diagnoseInfoList.addAll(patientInfoList);
                        mDiagnosisAdapter.update(diagnoseInfoList);
                        if (diagnoseInfoList.size() <= 0) {
                            diagnosisLayout.setVisibility(View.GONE);
                        } else {
                            diagnosisLayout.setVisibility(View.VISIBLE);
                        }
                        if (diagnoseInfoList.size() > 3) {
                            diagnoseArrowLayout.setVisibility(View.VISIBLE);
                        } else
                            diagnoseArrowLayout.setVisibility(View.GONE);

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }


    private void initPatientFee(PatientInfoAndFee patientInfoAndFee) {
        // A null holder or a fee list shorter than the six entries initBarChart reads shows the
        // no-fee layout and hides both the total and the breakdown.
        if (patientInfoAndFee == null || patientInfoAndFee.getPatientFeeList().size() < 6) {
            mFeeText.setVisibility(View.GONE);
            mFeeDetailLayout.setVisibility(View.GONE);
            mNofeeLayout.setVisibility(View.VISIBLE);
        } else {
            mFeeText.setVisibility(View.VISIBLE);
            mFeeDetailLayout.setVisibility(View.VISIBLE);
            mNofeeLayout.setVisibility(View.GONE);
            initBarChart(patientInfoAndFee);
        }
    }

    /**
     * Needs at least six fee entries whose fee strings parse as doubles. The first six are summed,
     * and each is shown as a share of that total, e.g. fees 100, 50, 25, 25, 0, 0 give "¥ 200.00"
     * and 50%, 25%, 12.5%, 12.5%, 0%, 0%.
     */
    private void initBarChart(PatientInfoAndFee patientInfoAndFee) {
        List<FeeInfo> mPoints = patientInfoAndFee.getPatientFeeList();
        // The weight layout gets the whole list, while the text views use only indexes 0 to 5.
        mWeightLayout.setWeight(mPoints);
        double a = Double.parseDouble(mPoints.get(0).getFee());
        double b = Double.parseDouble(mPoints.get(1).getFee());
        double c = Double.parseDouble(mPoints.get(2).getFee());
        double d = Double.parseDouble(mPoints.get(3).getFee());
        double e = Double.parseDouble(mPoints.get(4).getFee());
        double f = Double.parseDouble(mPoints.get(5).getFee());
        double sum = a + b + c + d + e + f;
        mFeeText.setText("¥ " + String.format("%.2f", sum));
        // The pattern #.#% multiplies by 100 and keeps at most one decimal, so 0.125 shows as
        // 12.5% and 0.5 as 50%.
        DecimalFormat df = new DecimalFormat("#.#%");
        // A zero total would divide by zero, so every share is written as 0% instead.
        if (sum != 0) {
            mFeeOne.setText(mPoints.get(0).getFeeName() + " " + df.format(a / sum));
            mFeeTwo.setText(mPoints.get(1).getFeeName() + " " + df.format(b / sum));
            mFeeThree.setText(mPoints.get(2).getFeeName() + " " + df.format(c / sum));
            mFeeFour.setText(mPoints.get(3).getFeeName() + " " + df.format(d / sum));
            mFeeFive.setText(mPoints.get(4).getFeeName() + " " + df.format(e / sum));
            mFeeSix.setText(mPoints.get(5).getFeeName() + " " + df.format(f / sum));
        } else {
            mFeeOne.setText(mPoints.get(0).getFeeName() + " 0%");
            mFeeTwo.setText(mPoints.get(1).getFeeName() + " 0%");
            mFeeThree.setText(mPoints.get(2).getFeeName() + " 0%");
            mFeeFour.setText(mPoints.get(3).getFeeName() + " 0%");
            mFeeFive.setText(mPoints.get(4).getFeeName() + " 0%");
            mFeeSix.setText(mPoints.get(5).getFeeName() + " 0%");
        }
    }


    //跳转到新建会诊页面
    public void jumpToCreateConsul(Context context) {
        // Logs the click, then applies two gates: the consultation module must exist with state
        // "1", and CommUtil.haveButtonLimit must return false for this button. Either failure
        // shows the no-permission toast.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xjhz", "124");
        ModuleDictInfo moduleDictInfo = ActivationInfoManager.getInstance().getModuleDicInfo(cacheInfo.getUserPhone(), cacheInfo.getHosCode(), "dailyWork", "consultation");
        if (moduleDictInfo == null || !StringUtils.isEquals(moduleDictInfo.getModuleState(), "1")) {
            BaseToast.showToastNotRepeat(context, "您暂无权限", 2000);
            return;
        }
        if (CommUtil.haveButtonLimit("B_CONSUL_01")) {
            BaseToast.showToastNotRepeat(context, "您暂无权限", 2000);
        } else {
            Intent intent = new Intent();
            // CommUtil.isConsulPro picks which of two consultation creation screens, named by
            // class string, is started; both receive the current patient as JSON.
            if (CommUtil.isConsulPro(context, cacheInfo.getHosCode())) {
                intent.setClassName(context, "com.iflytek.medicalassistant.activity.ConsulCreateActivity");
            } else {
                intent.setClassName(context, "com.iflytek.medicalassistant.consultation.activity.CreateConsulActivity");
            }
            intent.putExtra("SUMMARY_CREATE_INFO", new Gson().toJson(patientInfo));

            startActivity(intent);
        }
    }

    //跳转到新建病例页面
    public void jumpToCreateCase(Context context) {
        // Same button-limit gate as the other create actions; when it passes, the screen is
        // started for a result under INTENT_REQUEST_CASE.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xbl", "124");
        if (CommUtil.haveButtonLimit("B_CASE_01")) {
            BaseToast.showToastNotRepeat(context, "您暂无权限", 2000);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, CreateCaseActivity.class);
            startActivityForResult(intent, INTENT_REQUEST_CASE);
        }
    }

    //跳转到新建医嘱
    public void jumpToCreateOrder(Context context) {
        // Like jumpToCreateCase, but gated on the order button and started under
        // INTENT_REQUEST_ORDER.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xyz", "124");
        if (CommUtil.haveButtonLimit("B_ORDER_01")) {
            BaseToast.showToastNotRepeat(context, "您暂无权限", 2000);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, CreateOrderActivity.class);
            startActivityForResult(intent, INTENT_REQUEST_ORDER);
        }
    }

    /*展开/收起*/
    private void changeCardView(RelativeLayout head, RecyclerView recyclerView) {
        // The head's tag must already be an Integer. 0 expands the list and stores 1; any other
        // value collapses it and stores 0.
        if ((int) head.getTag() == 0) {//展开
            head.setTag(1);
            recyclerView.setVisibility(View.VISIBLE);
        } else {//收起
            head.setTag(0);
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Given to AdviceDateAdapter in initRecyclerView.
     */
    AdviceTimeAdapter.OnListItemClickMessageListener orderClickListener = new AdviceTimeAdapter.OnListItemClickMessageListener() {
        @Override
        public void onItemClicked(int position, int faPosition) {
        }
    };

    public void setToViewPager(String pagerName) {
        // A return value of 0 from selectViewPager is treated as no permission for that page, and
        // a toast is shown.
        if (((PatientHomeActivity) getActivity()).selectViewPager(pagerName) == 0) {
            BaseToast.showToastNotRepeat(getActivity(), "您没有查看该模块权限", 2000);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setOnPatientInfoListener(onPatientInfoListener listener) {
        // Replaces any earlier listener; passing null stops all callbacks, since every call site
        // checks for null.
        mOnPatientInfoListener = listener;
    }

    /**
     * 回调接口
     */
    public interface onPatientInfoListener {
        /**
         * Sent with the refreshed record after getPatientInfoById succeeds.
         */
        void patientInfo(int position, PatientInfo patientInfo);

        /**
         * Sent on every memo render, including an empty list.
         */
        void memoryInfo(int position, List<MemoryInfo> memoryInfo);

        /**
         * isHaveCase is true only when history cases were found; otherwise caseList is a new empty
         * list.
         */
        void historyCase(int position, boolean isHaveCase, List<PatientInfo> caseList);

        /**
         * Sent from setContentView and from showAllContent with the base fragment's showing state.
         */
        void onContentShowing(boolean isShowing);
    }



}
