/*
 * Shows a patient's summary page and drives it from one chain of network calls. initialize reads
 * the cached patient and user, then fetches the full patient record by hosId. Only when that
 * succeeds does it bind the views, build the adapters and start the summary and memo requests,
 * whose callbacks write into those views. The summary fills a header and three collapsible cards
 * of signs, exams and tests; the memo area shows the newest memo and reports the memo count to the
 * host PatientHomeActivity. Public methods let the host open the voice memo dialog, start
 * create-consultation, create-case or create-order screens behind permission checks, and switch
 * tabs when a create screen returns.
 */
package com.iflytek.medicalassistant.p_summary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_emr.activity.CreateCaseActivity;
import com.iflytek.medicalassistant.p_order.activity.CreateOrderActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_summary.adapter.CheckAdapterSummary;
import com.iflytek.medicalassistant.p_summary.adapter.SummarySignAdapter;
import com.iflytek.medicalassistant.p_summary.adapter.TestAllAdapterSummary;
import com.iflytek.medicalassistant.p_summary.bean.MemoryInfo;
import com.iflytek.medicalassistant.p_summary.bean.SignInfo;
import com.iflytek.medicalassistant.p_summary.bean.SummaryInfo;
import com.iflytek.medicalassistant.p_summary.widget.SummaryVoiceDialog;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 病人信息-小结页面
 */
public class SummaryFragment extends MyLazyFragment implements View.OnClickListener {

    /**
     * Assigned in initView, which runs only after the patient-detail request succeeds, so these
     * stay null before then.
     */
    private RecyclerView mTestRecycler, mSignRecycler, mCheckRecycler;
    private TestAllAdapterSummary mTestAllAdapter;
    private SummarySignAdapter mSignAdapter;
    private CheckAdapterSummary mCheckAdapter;

    /**
     * The adapters are built with these initial empty lists. getRoundsSummary later replaces the
     * field references and pushes the new lists through update(). The expand and collapse
     * callbacks read the fields, so they always see the latest list.
     */
    private List<CheckItem> mCheckItems = new ArrayList<>();
    private List<TestItem> mTestItems = new ArrayList<>();
    private List<List<SignInfo>> mSignInfos = new ArrayList<>();
    /**
     * Kept for the fragment's lifetime: getMemoryList appends to it, writeMemo inserts at index 0,
     * and setMemoryContent always shows index 0.
     */
    private List<MemoryInfo> memoryList = new ArrayList<>();

    /**
     * Each header layout holds an Integer tag that changeCardView flips: 1 means its list is
     * shown, 0 means it is hidden.
     */
    private RelativeLayout mSignHeadLayout;
    private RelativeLayout mCheckHeadLayout;
    private RelativeLayout mTestHeadLayout;
    private LinearLayout mMemoryLayout;

    private TextView mHosNumber;
    private TextView mInnerDate;
    private TextView mHosDays;
    private TextView mOperationDays;
    private TextView mHosTimes;
    private TextView mMemoryContent;
    private TextView mMemoryTime;

    /**
     * Starts as the cached copy and is replaced by the server copy in getPatientInfoById.
     */
    private PatientInfo patientInfo;
    private CacheInfo cacheInfo;
    private SummaryVoiceDialog summaryVoiceDialog;
    /**
     * Request codes matched in onActivityResult to decide which tab to open after a create screen
     * returns.
     */
    private static int INTENT_REQUEST_CASE = 1001;
    private static int INTENT_REQUEST_ORDER = 1002;

    private RelativeLayout rootLayout;

    /**
     * Requires CacheUtil to already hold a patient with a hosId. All view setup and loading hangs
     * off the detail request started here.
     */
    @Override
    public void initialize() {
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        getPatientInfoById(patientInfo.getHosId());
    }

    @Override
    public int setContentView() {
        // This layout becomes the `content` root that initView searches.
        return R.layout.fragment_summary;
    }


    /**
     * 小结 请求
     */
    private void getRoundsSummary() {
        BusinessService mService = BusinessRetrofitWrapper.getInstance().getService();
        RequestParam param = NetUtil.getRequestParam(getActivity(), null, "");
        // Queried with the current user id and the patient's hosId. Its callbacks write to views
        // and adapters, so this must only run after initView and initRecyclerView.
        mService.getRoundsSummary(cacheInfo.getUserId(), patientInfo.getHosId(), param).compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(final HttpResult baseResult) throws Exception {

                        // The header is filled first, from the info block of the parsed summary.
                        SummaryInfo summaryInfo = new Gson().fromJson(baseResult.getData(), SummaryInfo.class);
                        SummaryInfo.HeadInfo headInfoo = summaryInfo.getInfo();
                        updateHeadContent(headInfoo);

                        // Signs come as a list of lists. The card is shown only when at least one
                        // inner list is non-empty. These branches only ever set VISIBLE, so an
                        // empty section keeps whatever visibility the layout gives it.
                        mSignInfos = summaryInfo.getSign();
                        if (getBooleanHaveSignList()) {
                            mSignRecycler.setVisibility(View.VISIBLE);
                        }
                        // Exams and tests follow the same rule: each recycler is made visible only
                        // when its list has at least one item.
                        mCheckItems = summaryInfo.getExam();
                        if (mCheckItems.size() > 0) {
                            mCheckRecycler.setVisibility(View.VISIBLE);
                        }
                        mTestItems = summaryInfo.getTest();
                        if (mTestItems.size() > 0) {
                            mTestRecycler.setVisibility(View.VISIBLE);
                        }
                        // The adapters still hold the empty lists they were built with, so
                        // update() is how they receive the new ones.
                        mSignAdapter.update(mSignInfos);
                        mCheckAdapter.update(mCheckItems);
                        mTestAllAdapter.update(mTestItems);
                    }

                    // A code or network error leaves the header and cards as the layout defines
                    // them.
                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }

    /**
     * 具体病人信息
     */
    private void getPatientInfoById(String patId) {
        // The user id is read from the same manager that initialize stored in cacheInfo.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        final BusinessService mService = BusinessRetrofitWrapper.getInstance().getService();
        RequestParam param = NetUtil.getRequestParam(getActivity(), null, "S0015");

        mService.getpatientallinfobyhosId(userId, patId, param).compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(final HttpResult baseResult) throws Exception {
                        try {
                            // The fromCollect flag is read from the cached object before Gson
                            // builds a fresh one, then copied onto it so the flag survives the
                            // replacement. The new copy is written back to CacheUtil so later
                            // readers get the server data.
                            boolean isFromCollect = patientInfo.isFromCollect();
                            patientInfo = new Gson().fromJson(baseResult.getData(), PatientInfo.class);
                            patientInfo.setFromCollect(isFromCollect);
                            CacheUtil.getInstance().setPatientInfo(patientInfo);
                            // The order matters. initView finds the recyclers and text views,
                            // initRecyclerView needs those recyclers, and the two requests after
                            // it write into both.
                            initView();
                            initRecyclerView();

                            getRoundsSummary();
                            getMemoryList();
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }

                    // On failure initView never runs, so summaryVoiceDialog and mHosNumber stay
                    // null. createMemory and initPatientInfo check for that.
                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }

                });

    }

    /**
     * 获取最新病历备忘内容
     */
    private void getMemoryList() {
        // Page 1 with page size 1 asks the server for only the newest memo.
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("pageNum", "1");
        pairs.put("pageSize", "1");

        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        RequestParam requestParam = NetUtil.getRequestParam(getActivity(), pairs, "");
        businessService.getmemolistByHosId(cacheInfo.getUserId(), patientInfo.getHosId(), requestParam).compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        List<MemoryInfo> list = new Gson().fromJson(result.getData(), new TypeToken<List<MemoryInfo>>() {
                        }.getType());
                        // The fetched memos are appended to memoryList, and its first entry is
                        // what gets displayed.
                        memoryList.addAll(list);
                        setMemoryContent(memoryList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        //没有更多数据,设置响应内容为空
                        setMemoryContent(memoryList);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });
    }

    /**
     * 设置最新病历备忘内容
     */
    private void setMemoryContent(List<MemoryInfo> list){
        // An empty list hides the memo area. Otherwise the first memo's content is shown, and its
        // time is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and reformatted to date plus
        // minutes. In both cases the list size is passed to the host, which must be a
        // PatientHomeActivity.
        if(list.size()<=0){
            mMemoryLayout.setVisibility(View.GONE);
        }else{
            mMemoryLayout.setVisibility(View.VISIBLE);
            mMemoryContent.setText(list.get(0).getContent());
            long timeMillis = TimeUtils.StringToDate(list.get(0).getTime(), "yyyy-MM-dd HH:mm:ss");
            String timeString = TimeUtils.getTime(timeMillis, TimeUtils.DATE_FORMAT_DATE_NO_SECOND);
            mMemoryTime.setText(timeString);
        }
        ((PatientHomeActivity)getActivity()).updatepatientMemoryTg(list.size());
    }

    /**
     * 接收跳转到病历备忘列表页传回的数据
     */
    @OnEvent(name = "MEMORY_LIST_DISMISS",onBefore = true,ui = true)
    public void getBottomMemoryList(String msg){
        // Handles the MEMORY_LIST_DISMISS event. msg must be a JSON array of MemoryInfo, and the
        // result is shown directly through setMemoryContent.
        List<MemoryInfo> list = new Gson().fromJson(msg, new TypeToken<List<MemoryInfo>>() {
        }.getType());
        setMemoryContent(list);
    }

    /**
     * 显示病历备忘列表页
     */
    private void showBottomFragment(){
        // Logs the click, then shows the memo list as a bottom sheet on the activity's support
        // fragment manager, tagged with the class name.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"gdbz","124");
        BottomSheetFragment.getInstance(getActivity()).show(getActivity().getSupportFragmentManager(),
                BottomSheetFragment.class.getSimpleName());
    }

    /**
     * Returns true at the first non-empty inner list. An empty outer list, or one holding only
     * empty lists, returns false.
     */
    private boolean getBooleanHaveSignList() {
        boolean haveSign = false;
        for (List<SignInfo> signInfo : mSignInfos) {
            if (signInfo.size() > 0) {
                haveSign = true;
                break;
            }
        }
        return haveSign;
    }

    /**
     * 更新头部信息
     */
    private void updateHeadContent(SummaryInfo.HeadInfo headInfo) {
        // The admission date is prefixed as it is. The other three values go through
        // replaceWithBars so blanks show "-". The hospital number is set in initView from
        // patientInfo, not from this header.
        mInnerDate.setText("入院日期: " + headInfo.getPatHosDateIn());
        mHosDays.setText(replaceWithBars(headInfo.getHosDay()));
        mOperationDays.setText(replaceWithBars(headInfo.getLastOpera()));
        mHosTimes.setText(replaceWithBars(headInfo.getHosCount()));
    }

    /**
     * 头部信息内容为空时代替空字符
     */
    private String replaceWithBars(String patientInfoStr) {
        // Example: a value that StringUtils.isBlank reports blank becomes "-", while "3" stays
        // "3".
        return StringUtils.isBlank(patientInfoStr) ? "-" : patientInfoStr;
    }

    /**
     * Looks up every view under `content`, wires the clicks, and builds the voice memo dialog.
     */
    private void initView() {
        rootLayout = (RelativeLayout) content.findViewById(R.id.rl_summary_root);
        mCheckRecycler = (RecyclerView) content.findViewById(R.id.recycler_view_summary_check);
        mTestRecycler = (RecyclerView) content.findViewById(R.id.recycler_view_summary_test);
        mSignRecycler = (RecyclerView) content.findViewById(R.id.recycler_view_summary_sign);
        TextView mMoreSign = (TextView) content.findViewById(R.id.tv_summary_more_sign);
        TextView mMoreCheck = (TextView) content.findViewById(R.id.tv_summary_more_check);
        TextView mMoreTest = (TextView) content.findViewById(R.id.tv_summary_more_test);

        //病人住院信息
        mHosNumber = (TextView) content.findViewById(R.id.tv_summary_hos_number);
        mInnerDate = (TextView) content.findViewById(R.id.tv_summary_date_inner);
        mHosDays = (TextView) content.findViewById(R.id.tv_summary_hos_days);
        mOperationDays = (TextView) content.findViewById(R.id.tv_summary_operation_days);
        mHosTimes = (TextView) content.findViewById(R.id.tv_summary_hos_times);
        // nullStrToEmpty makes a null number show only the label.
        mHosNumber.setText("住院号: " + StringUtils.nullStrToEmpty(patientInfo.getBingAnHao()));

        mSignHeadLayout = (RelativeLayout) content.findViewById(R.id.rl_head_sign_summary);
        mCheckHeadLayout = (RelativeLayout) content.findViewById(R.id.rl_head_check_summary);
        mTestHeadLayout = (RelativeLayout) content.findViewById(R.id.rl_head_test_summary);
        mMemoryLayout = (LinearLayout) content.findViewById(R.id.ll_head_memory_summary);
        TextView mMoreMemory = (TextView) content.findViewById(R.id.tv_summary_more_memory);
        mMemoryContent = (TextView) content.findViewById(R.id.tv_summary_memory_content);
        mMemoryTime = (TextView) content.findViewById(R.id.tv_summary_memory_time);

        // Every card starts tagged 1 (shown), so the first header click hides its list.
        mSignHeadLayout.setTag(1);
        mCheckHeadLayout.setTag(1);
        mTestHeadLayout.setTag(1);

        mMoreSign.setOnClickListener(this);
        mMoreCheck.setOnClickListener(this);
        mMoreTest.setOnClickListener(this);

        // Header clicks go through onClick, which toggles a card only when its section has data.
        mSignHeadLayout.setOnClickListener(this);
        mCheckHeadLayout.setOnClickListener(this);
        mTestHeadLayout.setOnClickListener(this);

        // NoDoubleClickListener guards against repeated taps opening the bottom sheet more than
        // once.
        mMemoryLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showBottomFragment();
            }
        });

        //弹窗展示带听写 view
        summaryVoiceDialog = new SummaryVoiceDialog(getActivity(), R.style.customdialogstyle);
        // Confirming the dialog sends its text to writeMemo.
        summaryVoiceDialog.setSummaryVoiceListener(new SummaryVoiceDialog.SummaryVoiceClickListener() {
            @Override
            public void confirmClick(String msg) {

                writeMemo(msg);
            }
        });
    }

    /**
     * 新增病历备注
     */
    private void writeMemo(String msg) {
        // The server receives these fields exactly as written here, including the literal type,
        // len and fileName values. The hosId goes in the body, while the path uses patId.
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("type", "0  ");
        pairs.put("content", msg);
        pairs.put("date", DateUtils.getDate());
        pairs.put("len", "0");
        pairs.put("hosId", patientInfo.getHosId());
        pairs.put("fileName", "0");
        BusinessService mService = BusinessRetrofitWrapper.getInstance().getService();
        mService.writememo(cacheInfo.getUserId(), patientInfo.getPatId(), NetUtil.getRequestParam(getActivity(), pairs, ""))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // On success the returned memo is inserted at the front of memoryList, so
                        // it becomes the displayed memo and the count sent to the host grows by
                        // one.
                        BaseToast.showToastNotRepeat(getActivity(), "保存成功", 2000);
                        MemoryInfo memoryInfo = new Gson().fromJson(result.getData(),MemoryInfo.class);
                        memoryList.add(0, memoryInfo);
                        setMemoryContent(memoryList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // On an error code only a toast appears, and memoryList is unchanged.
                        BaseToast.showToastNotRepeat(getActivity(), "保存失败", 2000);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });
    }

    /**
     * 更新住院号
     */
    public void initPatientInfo(PatientInfo patientInfo) {
        // mHosNumber is null until initView runs, so the host may call this early without effect.
        // Only the text changes, not the patientInfo field.
        if (mHosNumber != null) {
            mHosNumber.setText("住院号: " + StringUtils.nullStrToEmpty(patientInfo.getBingAnHao()));
        }
    }

    private void initRecyclerView() {

        // Nested scrolling is turned off on each recycler so it does not scroll separately from
        // the page around it.
        mSignAdapter = new SummarySignAdapter(mSignInfos, getActivity());
        mSignRecycler.setNestedScrollingEnabled(false);
        mSignRecycler.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mSignRecycler.setAdapter(mSignAdapter);

        //检查相关--begin---
        mCheckAdapter = new CheckAdapterSummary(getActivity(), mCheckItems);
        mCheckRecycler.setNestedScrollingEnabled(false);
        // The expandable manager starts with no saved state. The wrapped adapter is set on the
        // recycler before attachRecyclerView, following the library's setup order.
        final RecyclerViewExpandableItemManager checkManager = new RecyclerViewExpandableItemManager(null);
        mCheckRecycler.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));

        mCheckRecycler.setAdapter(checkManager.createWrappedAdapter(mCheckAdapter));
        checkManager.attachRecyclerView(mCheckRecycler);
        ((SimpleItemAnimator) mCheckRecycler.getItemAnimator()).setSupportsChangeAnimations(true);

        // Each group expansion logs an event and scrolls the list by one pixel.
        checkManager.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"zkxq","106");
                mCheckRecycler.scrollBy(0, 1);
            }
        });

        // Expand-all marks every CheckItem and expands each group by index. Collapse-all clears
        // every flag, then collapses every group with one call.
        mCheckAdapter.SetMyOnItemClickListener(new CheckAdapterSummary.MyOnItemClickListener() {


            @Override
            public void expandAllItem(View v) {
                for (int i = 0; i < mCheckItems.size(); i++) {
                    mCheckItems.get(i).setExpand(true);
                    checkManager.expandGroup(i);
                }
            }

            @Override
            public void collapseAllItem(View v) {
                for (CheckItem checkItem : mCheckItems) {
                    checkItem.setExpand(false);
                }
                checkManager.collapseAll();
            }
        });
        //检查相关-----end-----------//


        mTestAllAdapter = new TestAllAdapterSummary(getActivity(), mTestItems, patientInfo.getPatId());
        mTestRecycler.setNestedScrollingEnabled(false);
        final RecyclerViewExpandableItemManager testManager = new RecyclerViewExpandableItemManager(null);
        //设置所有的组默认是折叠的
        testManager.setDefaultGroupsExpandedState(false);

        // The collapse and expand listeners keep each TestItem's expand flag in step with the
        // manager. groupPosition indexes mTestItems directly, so the adapter's groups must follow
        // that list's order.
        testManager.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                mTestItems.get(groupPosition).setExpand(false);
            }
        });
        testManager.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                mTestItems.get(groupPosition).setExpand(true);
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"zkxq","111");

            }
        });

        mTestRecycler.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mTestRecycler.setAdapter(testManager.createWrappedAdapter(mTestAllAdapter));
        testManager.attachRecyclerView(mTestRecycler);

        // Expand-all and collapse-all set the flag on every TestItem, but only call the manager
        // for groups whose item list is non-empty.
        mTestAllAdapter.SetMyOnItemClickListener(new TestAllAdapterSummary.MyOnItemClickListener() {
            @Override
            public void expandAllItem(View v) {
                for (TestItem testItem : mTestItems) {
                    testItem.setExpand(true);
                }
                for (int i = 0; i < mTestItems.size(); i++) {
                    if (!mTestItems.get(i).getItem().isEmpty()) {
                        testManager.expandGroup(i);
                    }
                }
            }

            @Override
            public void collapseAllItem(View v) {
                for (TestItem testItem : mTestItems) {
                    testItem.setExpand(false);
                }
                for (int i = 0; i < mTestItems.size(); i++) {
                    if (!mTestItems.get(i).getItem().isEmpty()) {
                        testManager.collapseGroup(i);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // "More" links log the click and ask the host to switch to the named tab. Header clicks
        // toggle their card.
        int viewId = v.getId();
        if (viewId == R.id.tv_summary_more_sign) {//更多体征
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"gdtz","124");
            setToViewPager("sign");
        } else if (viewId == R.id.tv_summary_more_check) {//更多检查
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"gdjc","124");
            setToViewPager("chk_info");
        } else if (viewId == R.id.tv_summary_more_test) {//更多检验
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"gdjy","124");
            setToViewPager("test_info");
        } else if (viewId == R.id.rl_head_sign_summary) {
            // A section with no data ignores header clicks, so its empty card is never opened.
            if (getBooleanHaveSignList()) {
                changeCardView(mSignHeadLayout, mSignRecycler);
            }
        } else if (viewId == R.id.rl_head_check_summary) {
            if (mCheckItems.size() > 0) {
                changeCardView(mCheckHeadLayout, mCheckRecycler);
            }
        } else if (viewId == R.id.rl_head_test_summary) {
            if (mTestItems.size() > 0) {
                changeCardView(mTestHeadLayout, mTestRecycler);
            }
        }else if(viewId == R.id.tv_summary_more_memory){

        }
    }

    /**
     * Called by the host. The dialog is null until initView has run, and in that case this only
     * logs.
     */
    public void createMemory() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"xbz","124");
        if (summaryVoiceDialog != null) {
            summaryVoiceDialog.showDialog();
        }
    }

    /**
     * Opens consultation creation only when the module record exists with state "1" and
     * haveButtonLimit returns false; otherwise it shows a no-permission toast. isConsulPro picks
     * which activity class name to launch, and the patient is passed as JSON under
     * SUMMARY_CREATE_INFO.
     */
    public void jumpToCreateConsul(Context context) {//跳转到创建会诊
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"xjhz","124");
        //添加模块激活控制
        ModuleDictInfo moduleDicInfo = ActivationInfoManager.getInstance().getModuleDicInfo(cacheInfo.getUserPhone(), cacheInfo.getHosCode(), "dailyWork", "consultation");
        if (moduleDicInfo != null && StringUtils.isEquals(moduleDicInfo.getModuleState(), "1")) {
            if (CommUtil.haveButtonLimit("B_CONSUL_01")) {
                BaseToast.showToastNotRepeat(context, "您暂无权限", 2000);
                return;
            }
            Intent intent = new Intent();
            boolean pro = CommUtil.isConsulPro(context, cacheInfo.getHosCode());
            if (pro) {
                intent.setClassName(context, "com.iflytek.medicalassistant.activity.ConsulCreateActivity");
            } else {
                intent.setClassName(context, "com.iflytek.medicalassistant.consultation.activity.CreateConsulActivity");
            }
            Gson gson = new Gson();
            intent.putExtra("SUMMARY_CREATE_INFO", gson.toJson(patientInfo));
            startActivity(intent);
        } else {
            BaseToast.showToastNotRepeat(context, "您暂无权限", 2000);
        }
    }

    /**
     * A true result from haveButtonLimit blocks the action with a toast. Otherwise
     * CreateCaseActivity is started from this fragment, so its result returns to onActivityResult
     * here.
     */
    public void jumpToCreateCase(Context context) {//跳转到创建病历
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"xbl","124");
        if (CommUtil.haveButtonLimit("B_CASE_01")) {
            BaseToast.showToastNotRepeat(context, "您暂无权限", 2000);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CreateCaseActivity.class);
        startActivityForResult(intent, INTENT_REQUEST_CASE);
    }

    /**
     * Follows the same permission check as case creation, then starts CreateOrderActivity for its
     * result.
     */
    public void jumpToCreateOrder(Context context) {//跳转到创建医嘱
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"xyz","124");
        if (CommUtil.haveButtonLimit("B_ORDER_01")) {
            BaseToast.showToastNotRepeat(context, "您暂无权限", 2000);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CreateOrderActivity.class);
        startActivityForResult(intent, INTENT_REQUEST_ORDER);
    }

    /**
     * ---------------------------工具方法---------------------------
     */
    private void changeCardView(RelativeLayout mHeadLayout, RecyclerView mRecyclerView) {
        // A tag of 0 becomes 1 and shows the list; any other value becomes 0 and hides it.
        // Starting from 1, one click hides the list and a second shows it again.
        int cardState = (Integer) mHeadLayout.getTag();
        if (cardState == 0) {
            mHeadLayout.setTag(1);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mHeadLayout.setTag(0);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The host returns the selected tab index, and an index of 0 is taken as "no permission to
     * view", which shows a toast.
     */
    public void setToViewPager(String targetPage) {
        PatientHomeActivity activity = (PatientHomeActivity) getActivity();
        int index = activity.selectViewPager(targetPage);
        if (index == 0) {
            BaseToast.showToastNotRepeat(getActivity(), "您没有查看该模块权限", 2000);
        }
    }

    /**
     * 创建病历或医嘱返回后切换到对应页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK switches tabs. It stores "1" in Hawk under the target fragment's name,
        // selects that sub-fragment, then switches the pager tab. super is called in every case.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENT_REQUEST_CASE) {
                Hawk.put("CaseFragment", String.valueOf(1));
                ((PatientHomeActivity) getActivity()).selectSubFragment("case", "CaseFragment");
                setToViewPager("case");
            } else if (requestCode == INTENT_REQUEST_ORDER) {
                Hawk.put("DoctorAdviceFragment", String.valueOf(1));
                ((PatientHomeActivity) getActivity()).selectSubFragment("order", "DoctorAdviceFragment");
                setToViewPager("order");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
