package com.iflytek.medicalassistant.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.LocalConfigInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.net.articleserver.ArticleRetrofitWrapper;
import com.iflytek.medicalassistant.net.articleserver.ArticleService;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.ui.home.activity.AllOptionsActivity;
import com.iflytek.medicalassistant.ui.home.activity.CaseWaitRecordedActivity;
import com.iflytek.medicalassistant.ui.home.activity.DepartmentFeeActivity;
import com.iflytek.medicalassistant.ui.home.activity.MyTubeBedActivity;
import com.iflytek.medicalassistant.ui.home.activity.OperationStatisticsActivity;
import com.iflytek.medicalassistant.ui.home.activity.PADLoginConfirmActivity;
import com.iflytek.medicalassistant.ui.home.activity.PatientFlowActivity;
import com.iflytek.medicalassistant.ui.home.activity.ReadingMoreActivity;
import com.iflytek.medicalassistant.ui.home.adapter.HomeOptionAdapter;
import com.iflytek.medicalassistant.ui.home.adapter.HomeOptionViewPagerAdapter;
import com.iflytek.medicalassistant.ui.home.adapter.ReadingAdapter;
import com.iflytek.medicalassistant.ui.home.bean.AllOptionInfo;
import com.iflytek.medicalassistant.ui.home.bean.ArticleInfo;
import com.iflytek.medicalassistant.ui.home.bean.CaseWaitRecordInfo;
import com.iflytek.medicalassistant.util.APPIntentUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.orhanobut.hawk.Hawk;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页：科室、我的应用（分页宫格，末格为应用中心）、科室数据（患者流量、待书写病历、手术统计、科室费用）与阅读。
 * The option page shown is kept in Hawk under "HOME_OPTION_PAGE", which the department screens
 * pass back when they reopen HomeActivity.
 */
public class HomeFragmentNew extends MyLazyFragment implements View.OnClickListener {

    private static final int OPTION_PAGE_SIZE = 8;
    private static final int REQUEST_CODE_TUBE = 100;
    private static final int REQUEST_CODE_SCAN = 101;
    private static final int REQUEST_CODE_READING = 102;

    private CacheInfo cacheInfo;
    private TextView mDepartmentName;
    private ViewPager mOptionPager;
    private LinearLayout mOptionPoints;
    private TextView mFlowIn;
    private TextView mFlowOut;
    private TextView mFlowCurrent;
    private TextView mCaseRecordCount;
    private ReadingAdapter mReadingAdapter;
    private List<AllOptionInfo> optionList = new ArrayList<>();
    private List<ArticleInfo.ArticleItem> mArticleItems = new ArrayList<>();
    /**
     * Last answers of the flow and record requests, handed to the screens their cards open.
     */
    private String mFlowData;
    private String mCaseRecordData;

    public static HomeFragmentNew newInstance(int optionPage) {
        HomeFragmentNew fragment = new HomeFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putInt("HOME_OPTION_PAGE", optionPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void initialize() {
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        mDepartmentName = (TextView) content.findViewById(R.id.tv_home_department);
        mOptionPager = (ViewPager) content.findViewById(R.id.vp_home_option);
        mOptionPoints = (LinearLayout) content.findViewById(R.id.ll_home_option_points);
        mFlowIn = (TextView) content.findViewById(R.id.tv_flow_patient_in);
        mFlowOut = (TextView) content.findViewById(R.id.tv_flow_patient_out);
        mFlowCurrent = (TextView) content.findViewById(R.id.tv_flow_patient_current);
        mCaseRecordCount = (TextView) content.findViewById(R.id.tv_home_case_record_count);
        ImageView bedTube = (ImageView) content.findViewById(R.id.iv_home_bed_tube);
        // A virtual department has no beds to manage.
        if (StringUtils.isEquals(cacheInfo.getDeptNote(), "VIRTUAL")) {
            bedTube.setVisibility(View.GONE);
        }
        int[] clickIds = {R.id.ll_home_department, R.id.iv_home_bed_tube, R.id.iv_home_scan, R.id.ll_home_patient_flow,
                R.id.ll_home_case_record, R.id.ll_home_operation_statistics, R.id.ll_home_department_fee, R.id.tv_home_reading_more};
        for (int id : clickIds) {
            content.findViewById(id).setOnClickListener(this);
        }
        RecyclerView readingView = (RecyclerView) content.findViewById(R.id.recycler_view_home_reading);
        readingView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mReadingAdapter = new ReadingAdapter(mArticleItems);
        readingView.setAdapter(mReadingAdapter);
        initOptionPager(getArguments().getInt("HOME_OPTION_PAGE", 0));
        refresh();
    }

    /**
     * HomeActivity calls this when the tab is reselected as well as when the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mOptionPager != null && getUserVisibleHint()) {
            initOptionPager(mOptionPager.getCurrentItem());
            refresh();
        }
    }

    private void refresh() {
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        mDepartmentName.setText(cacheInfo.getDptName());
        getPatientFlow();
        getCaseToRecord();
        getArticleList();
    }

    /**
     * The user's modules (at most 7) and the application centre entry, 8 to a page.
     */
    private void initOptionPager(int page) {
        optionList = new ArrayList<>();
        List<ModuleDictInfo> toolbarList = LocalConfigInfoManager.getInstance().getToolbarList(cacheInfo.getHosCode(), cacheInfo.getUserPhone());
        for (int i = 0; i < toolbarList.size() && i < 7; i++) {
            ModuleDictInfo module = toolbarList.get(i);
            AllOptionInfo info = new AllOptionInfo();
            info.setHosCode(module.getHosCode());
            info.setIconUrl(module.getIconUrl());
            info.setMdId(module.getMdId());
            info.setModuleCode(module.getModuleCode());
            info.setModuleName(module.getModuleName());
            info.setModuleFreshStart(module.getModuleFreshStart());
            info.setModuleFreshEnd(module.getModuleFreshEnd());
            info.setModuleState(module.getModuleState());
            info.setModuleStyle(module.getModuleStyle());
            info.setParentCode(module.getParentCode());
            info.setUrl(module.getUrl());
            info.setVersion(module.getVersion());
            info.setAndroidAppUrl(module.getAndroidAppUrl());
            optionList.add(info);
        }
        AllOptionInfo allOption = new AllOptionInfo();
        allOption.setModuleName("应用中心");
        allOption.setModuleCode("allOption");
        allOption.setModuleStyle("");
        allOption.setModuleState("1");
        optionList.add(allOption);

        int pageCount = (optionList.size() + OPTION_PAGE_SIZE - 1) / OPTION_PAGE_SIZE;
        List<View> pages = new ArrayList<>();
        mOptionPoints.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            RecyclerView pageView = new RecyclerView(getActivity());
            pageView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            HomeOptionAdapter adapter = new HomeOptionAdapter(getActivity(), optionList, i, OPTION_PAGE_SIZE);
            adapter.setOnListItemClickMessageListener(this::openOption);
            pageView.setAdapter(adapter);
            pages.add(pageView);
            ImageView point = new ImageView(getActivity());
            point.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mOptionPoints.addView(point);
        }
        // A single page needs no indicator.
        mOptionPoints.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
        mOptionPager.setAdapter(new HomeOptionViewPagerAdapter(pages));
        mOptionPager.clearOnPageChangeListeners();
        mOptionPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Hawk.put("HOME_OPTION_PAGE", position);
                updatePoints(position);
            }
        });
        int current = page < pageCount ? page : 0;
        mOptionPager.setCurrentItem(current, false);
        updatePoints(current);
    }

    private void updatePoints(int current) {
        for (int i = 0; i < mOptionPoints.getChildCount(); i++) {
            mOptionPoints.getChildAt(i).setBackgroundResource(i == current ? R.mipmap.icon_point_selected : R.mipmap.icon_point_unselected);
        }
    }

    /**
     * Opens a module as the application centre does: web modules in WebIntentActivity, third-party
     * apps by their address, the rest by module code. Modules not in use (state other than "1") and
     * unknown codes only show a notice.
     */
    private void openOption(int position) {
        AllOptionInfo info = optionList.get(position);
        if (!StringUtils.isEquals(info.getModuleState(), "1")) {
            BaseToast.showToastNotRepeat(getActivity(), "建设中，敬请期待", 2000);
            return;
        }
        CacheUtil.getInstance().setIsFirstNew(info.getModuleCode(), "1");
        Intent intent = new Intent();
        if (StringUtils.isEquals(info.getModuleStyle(), "URL")) {
            intent.setClassName(getActivity(), ClassPathConstant.WebIntentActivityPath);
            intent.putExtra("WEBURL_TITLE", info.getModuleName());
            intent.putExtra("URL", CommUtil.replaceUrlWithAt(info.getUrl(), cacheInfo.getUserId(), cacheInfo.getDptCode(), "", "", "", "", "", cacheInfo.getUserPhone()));
            startActivity(intent);
            return;
        }
        if (StringUtils.isEquals(info.getModuleStyle(), "DSFANG")) {
            if (!new APPIntentUtil(getActivity()).openApp(info.getAndroidAppUrl())) {
                BaseToast.showToastNotRepeat(getActivity(), "该手机未安装该应用", 2000);
            }
            return;
        }
        String className = moduleScreen(info.getModuleCode());
        if (className == null) {
            BaseToast.showToastNotRepeat(getActivity(), "建设中，敬请期待", 2000);
            return;
        }
        intent.setClassName(getActivity(), className);
        startActivity(intent);
    }

    private String moduleScreen(String moduleCode) {
        switch (moduleCode) {
            case "allOption":
                return AllOptionsActivity.class.getName();
            case "patientList":
                return ClassPathConstant.PatientListActivityPath;
            case "todoThing":
                return ClassPathConstant.BacklogAlarmActivityPath;
            case "infCenter":
                return ClassPathConstant.NoticeActivityPath;
            case "consultation":
                return CommUtil.isConsulPro(getActivity(), cacheInfo.getHosCode()) ? ClassPathConstant.ConsulListActivityPath
                        : ClassPathConstant.ConsultationManagerActivityPath;
            case "addr_book":
                return ClassPathConstant.ContactsActivityPath;
            case "WardRound":
                return ClassPathConstant.VoiceWardRoundListActivityPath;
            case "templateMng":
                return ClassPathConstant.MouldManageListActivityPath;
            case "myDuty":
                return ClassPathConstant.NursingScheduleActivityPath;
            case "operationSchedule":
                return ClassPathConstant.OperaManagerActivityPath;
            case "myCollection":
                return ClassPathConstant.CollectActivityPath;
            case "historyCase":
                return ClassPathConstant.HistoryCaseSearchActivityPath;
            default:
                return null;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_home_department:
                intent.setClassName(getActivity(), ClassPathConstant.DepartmentSelectActivityPath);
                intent.putExtra("SHOW_FROM_BOTTOM", true);
                startActivity(intent);
                break;
            case R.id.iv_home_bed_tube:
                intent.setClass(getActivity(), MyTubeBedActivity.class);
                startActivityForResult(intent, REQUEST_CODE_TUBE);
                break;
            case R.id.iv_home_scan:
                intent.setClass(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.ll_home_patient_flow:
                intent.setClass(getActivity(), PatientFlowActivity.class);
                intent.putExtra("FLOW_DATA_THIS_MONTH", mFlowData);
                startActivity(intent);
                break;
            case R.id.ll_home_case_record:
                intent.setClass(getActivity(), CaseWaitRecordedActivity.class);
                intent.putExtra("CASE_RECORD", mCaseRecordData);
                startActivity(intent);
                break;
            case R.id.ll_home_operation_statistics:
                intent.setClass(getActivity(), OperationStatisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_home_department_fee:
                intent.setClass(getActivity(), DepartmentFeeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_home_reading_more:
                intent.setClass(getActivity(), ReadingMoreActivity.class);
                startActivityForResult(intent, REQUEST_CODE_READING);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            scanPadLogin(data.getStringExtra("qrCode"));
        } else if (requestCode == REQUEST_CODE_READING) {
            // Read counts may have changed on the article pages.
            getArticleList();
        } else if (requestCode == REQUEST_CODE_TUBE) {
            BaseToast.showToastNotRepeat(getActivity(), "管床设置已更新", 2000);
        }
    }

    /**
     * A PAD shows its login as a code holding the login's uuid. The server tells which PAD it is,
     * and the user confirms on PADLoginConfirmActivity.
     */
    private void scanPadLogin(String uuid) {
        if (StringUtils.isBlank(uuid)) {
            BaseToast.showToastNotRepeat(getActivity(), "二维码识别或解析出错", 2000);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", cacheInfo.getUserPhone());
        params.put("userId", cacheInfo.getUserId());
        SSORetrofitWrapper.getInstance().getService()
                .scan(uuid, NetUtil.getRequestParam(getActivity(), params, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Intent intent = new Intent(getActivity(), PADLoginConfirmActivity.class);
                        intent.putExtra("Data", result.getData());
                        startActivity(intent);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(getActivity(), result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                    }
                });
    }

    /**
     * This month's admissions and discharges and today's in-patients of the department.
     */
    private void getPatientFlow() {
        Map<String, Object> params = new HashMap<>();
        params.put("dptCode", cacheInfo.getDptCode());
        BusinessRetrofitWrapper.getInstance().getService()
                .getPatientFlow(cacheInfo.getUserId(), NetUtil.getRequestParam(getActivity(), params, "S006"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        mFlowData = result.getData();
                        JSONObject data = new JSONObject(mFlowData);
                        mFlowIn.setText(data.optString("monthHosIn"));
                        mFlowOut.setText(data.optString("monthHosOut"));
                        mFlowCurrent.setText(data.optString("todayHosIn"));
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                    }
                });
    }

    /**
     * The records the doctor still has to write; the card shows how many.
     */
    private void getCaseToRecord() {
        BusinessRetrofitWrapper.getInstance().getService()
                .getCaseToRecord(cacheInfo.getUserId(), NetUtil.getRequestParam(getActivity(), null, "S005"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        mCaseRecordData = result.getData();
                        CaseWaitRecordInfo info = new Gson().fromJson(mCaseRecordData, CaseWaitRecordInfo.class);
                        int count = info.getFirstCourses().size() + info.getHosOutRecords().size();
                        for (CaseWaitRecordInfo.OperasRecordsBean record : info.getOperasRecords()) {
                            count += record.getCount();
                        }
                        mCaseRecordCount.setText(String.valueOf(count));
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                    }
                });
    }

    /**
     * The first page of the hospital's articles; ReadingMoreActivity pages through the rest.
     */
    private void getArticleList() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("hosCode", cacheInfo.getHosCode());
        paramMap.put("pageSize", "3");
        paramMap.put("pageNum", "1");
        ArticleService service = ArticleRetrofitWrapper.getInstance().getService();
        service.getArticleListByhosCode(cacheInfo.getHosCode(), new Gson().toJson(paramMap))
                .compose(NetUtil.<String>setThread())
                .subscribe(new GuideRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        if (StringUtils.isEquals(jsonObject.getString("s"), "1")) {
                            ArticleInfo articleInfo = new Gson().fromJson(jsonObject.getJSONArray("r").getJSONObject(0).toString(), ArticleInfo.class);
                            mArticleItems.clear();
                            mArticleItems.addAll(articleInfo.getList());
                            mReadingAdapter.updateList(mArticleItems);
                        }
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                    }
                });
    }
}
