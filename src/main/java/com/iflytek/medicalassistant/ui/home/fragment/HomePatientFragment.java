/*
 * Hosts three patient tabs in a view pager linked to a custom tab bar: managed beds at position 0,
 * the whole department at 1 and favorites at 2, each title showing a count. initialize restores
 * the last selected tab from CacheUtil, notes whether the department is virtual, then builds the
 * views, the child fragments and the pager in that order, requests the counts and shows a one-time
 * guide. Two requests fill the counts. getAllPatientsCount fills the department count and can
 * carry filters, while getPatientNum fills the bed and favorite counts. Both store strings in
 * fields and then call updatePatientCount to rebuild all three titles. The header's right-hand
 * action follows the selected tab: bed settings on tab 0, the filter on tab 1, and nothing on tab
 * 2.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_summary.fragment.BottomSheetFragment;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.ui.home.bean.FilterInfo;
import com.iflytek.medicalassistant.ui.home.dialogfragment.TubeBedSettingFragment;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.PatientTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类名：患者
 */

public class HomePatientFragment extends MyLazyFragment implements View.OnClickListener {


    /**
     * Holds the child fragments in fragmentList order, so pager positions 0, 1 and 2 mean beds,
     * department and favorites throughout this class.
     */
    private IndexViewPager mViewPager;

    /**
     * The selected tab. It defaults to the department tab unless a saved position exists, and it
     * also decides what the header action opens in onClick.
     */
    private int currentPos = 1;

    private TubeBedFragment mTubeBedFragment;
    private PatientListFragment mPatientListFragment;
    private CollectListFragment mCollectListFragment;
    private List<MyLazyFragment> fragmentList;
    private TextView mRightText;

    private RelativeLayout mHeighetHead;
    private PatientTabLayout mSegmentTabLayout;
    /**
     * True when the last filter event carried any real filter; it switches the department tab's
     * action label to "已筛选" and its colour to blue.
     */
    private boolean mIsSelect;
    private String[] titleDatas;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    //判断科室是否是虚拟科室
    private boolean isVirtual;
    private CacheInfo cacheInfo;
    public static HomePatientFragment newInstance(String agrs1) {
        HomePatientFragment contactFragment = new HomePatientFragment();
        Bundle bundle = new Bundle();
        bundle.putString("agrs1", agrs1);
        contactFragment.setArguments(bundle);
        return contactFragment;
    }


    @Override
    public int setContentView() {
        setHaveChildFragment(true);
        return R.layout.fragment_patient_home;
    }

    @Override
    public void initialize() {

        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        // The saved position is stored as a string; a blank value leaves the default of 1.
        String cache = CacheUtil.getInstance().getPatientPosition();
        if (StringUtils.isNotBlank(cache) && cache != null) {
            currentPos = Integer.parseInt(cache);
        }
        if (cacheInfo != null){
            if (StringUtils.isEquals(cacheInfo.getDeptNote(),"VIRTUAL")){
                isVirtual = true;
            }
        }

        // The order matters: initViewPager needs the views found by initView and the list built by
        // initFragment. content is the container the base class provides.
        initView(content);
        initFragment();
        initViewPager();

        // The first department count is requested without filters; the null lists are sent as
        // empty lists.
        getAllPatientsCount(null, null);
        //引导页
       initGuide();
    }

    private void initGuide() {
        // The guide page fades in and out over 300 ms. The label "patient" with alwaysShow(false)
        // lets the guide library show it only once for that label.
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(300);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(300);
        exitAnimation.setFillAfter(true);

        NewbieGuide.with(this)
                .setLabel("patient")
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mHeighetHead)
                        .setLayoutRes(R.layout.view_guide_patient)
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation)
                ).show();
    }

    private void initFragment() {
        mTubeBedFragment = new TubeBedFragment();
        mPatientListFragment = new PatientListFragment();
        mCollectListFragment = new CollectListFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(mTubeBedFragment);
        fragmentList.add(mPatientListFragment);
        fragmentList.add(mCollectListFragment);
    }

    private void initViewPager() {
        // Titles start at zero and are overwritten in place by updatePatientCount, so this array
        // needs exactly one slot per fragment in fragmentList.
        titleDatas = new String[]{"我的(0)", "全科(0)", "收藏(0)"};
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragmentList);
        // A limit equal to the page count keeps all three child fragments alive while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setAdapter(myFragmentPagerAdapter);
        mViewPager.setCanScroll(true);

        mSegmentTabLayout.setTitleText(titleDatas);
        mSegmentTabLayout.setOnTabSelectListener(new PatientTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                // Saving the position lets the next initialize reopen this tab.
                CacheUtil.getInstance().setPatientPosition(currentPos);
                mSegmentTabLayout.setSelectPos(position);

                // On tab 0 the bed-setting action shows only for non-virtual departments; on tab 1
                // the filter label shows the current filter state; tab 2 has no action, and
                // onClick does nothing there either.
                if (position == 0) {
                    if (isVirtual){
                        mRightText.setVisibility(View.GONE);
                    }else {
                        mRightText.setVisibility(View.VISIBLE);
                    }
                    mRightText.setText("管床");
                    mRightText.setTextColor(getResources().getColor(R.color.comm_black));

                } else if (position == 1) {
                    mRightText.setVisibility(View.VISIBLE);
                    mRightText.setText(mIsSelect ? "已筛选" : "筛选");
                    mRightText.setTextColor(mIsSelect ? getResources().getColor(R.color.home_bg_blue)
                            : getResources().getColor(R.color.comm_black));
                } else {
                    mRightText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ViewPager calls onPageSelected only when the item actually changes, so a restored
        // position 0 never reaches that listener; that is why the virtual-department check is
        // repeated just below.
        mViewPager.setCurrentItem(currentPos);
        mSegmentTabLayout.setSelectPos(currentPos);
        if (currentPos == 0 && isVirtual){
            mRightText.setVisibility(View.GONE);
        }
        //取得管床和收藏患者数
        getPatientNum();

        //管床fragment更新数据回调
        mTubeBedFragment.setTubeBedRefreshListener(new TubeBedFragment.onTubeBedRefreshListener() {
            @Override
            public void onRefresh() {
                getPatientNum();
            }
        });

        //收藏fragment更新数据回调
        mCollectListFragment.setOnCollcetRefreshListener(new CollectListFragment.onCollectRefreshListener() {
            @Override
            public void onRefresh() {
                getPatientNum();
            }
        });
    }

    /**
     * 全科患者总数
     */
    private String attentionCount = "0";
    private String allCount = "0";
    private String collectCount = "0";
    /**
     * Posts the department id, the department note (blank becomes "") and both filter lists, with
     * null lists sent as empty, and reads "num" from the response into allCount. Code and network
     * errors are ignored, so the title keeps its last count.
     */
    public void getAllPatientsCount(List<String> isFilterSupport, List<DicInfo> hasFilterSupport) {
        final String apiUrl = "S0002";

        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String deptNote =UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        filterMap.put("deptNote", StringUtils.isBlank(deptNote) ? "" : deptNote);

        List<String> newFilterSupport = isFilterSupport == null ? new ArrayList<String>() : isFilterSupport;
        List<DicInfo> newHasFilterSupport = hasFilterSupport == null ? new ArrayList<DicInfo>() : hasFilterSupport;
        filterMap.put("filters", newFilterSupport);
        filterMap.put("filters2", newHasFilterSupport);

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        BusinessRetrofitWrapper.getInstance().getService()
                .getAllPatientsCount(userId,NetUtil.getRequestParam(getActivity(), filterMap, apiUrl))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {

                    @Override
                    protected void onSuccess(HttpResult response) throws Exception {

                        // optString returns "" for a missing key, which the blank check then
                        // treats as "keep the old count".
                        JSONObject jsonObject = new JSONObject(response.getData());
                        String num = jsonObject.optString("num");
                        if (StringUtils.isNotBlank(num)) {
                            allCount = num;
                        }
                        updatePatientCount();
                    }

                    @Override
                    protected void onCodeError(HttpResult response) throws Exception {

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });

    }


    /**
     * Loads cacheInfo from the manager if initialize has not set it yet. Example: a response of
     * {"bedCount":"5","caseCount":"2"} sets the titles to "我的(5)" and "收藏(2)" and leaves the
     * department title as it was.
     */
    private void getPatientNum() {
        if (cacheInfo == null){
            cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        }
        final String apiUrl = "S0002";

        Map<String, Object> map = new HashMap<>();
        map.put("deptId", cacheInfo.getDptCode());
        String deptNote =cacheInfo.getDeptNote();
        map.put("deptNote", StringUtils.isBlank(deptNote) ? "" : deptNote);
        String userId = cacheInfo.getUserId();

        BusinessRetrofitWrapper.getInstance().getService()
                .getBedCollectCount(userId,NetUtil.getRequestParam(getContext(), map, apiUrl))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getContext(), false) {

                    @Override
                    protected void onSuccess(HttpResult response) throws Exception {
                        JSONObject jsonObject = new JSONObject(response.getData());
                        String bedCount = jsonObject.optString("bedCount");
                        String patientCount = jsonObject.optString("patientCount");
                        String caseCount = jsonObject.optString("caseCount");
                        if (StringUtils.isNotBlank(bedCount)) {
                            attentionCount = bedCount;
                        }
                        if (StringUtils.isNotBlank(caseCount)) {
                            collectCount = caseCount;
                        }
                        updatePatientCount();
                    }

                    @Override
                    protected void onCodeError(HttpResult response) throws Exception {

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    /**
     * Rebuilds all three titles from the latest fields, so either response can trigger it without
     * wiping the count set by the other.
     */
    private void updatePatientCount() {
        titleDatas[0] = "我的(" + attentionCount + ")";
        titleDatas[1] = "全科(" + allCount + ")";
        titleDatas[2] = "收藏(" + collectCount + ")";
        mSegmentTabLayout.setTitleText(titleDatas);
    }

    /**
     * Receives the filter state as JSON through the PATIENT_LIST_FILTER_STATE event and handles it
     * on the UI thread.
     */
    @OnEvent(name = "PATIENT_LIST_FILTER_STATE", onBefore = true, ui = true)
    public void updateFilterState(String objectStr) {
        FilterInfo filterInfo = new Gson().fromJson(objectStr, FilterInfo.class);
        List<String> isFilterSupport = filterInfo.getFilters();
        List<DicInfo> hasFilterSupport = filterInfo.getFilters2();
        // Both branches request the department count with the same lists, but only this branch
        // recomputes mIsSelect. An event with both lists empty therefore leaves the label as it
        // was. Example: filters [""] with filters2 empty enters this branch, but the blank first
        // entry makes mIsSelect false, so the label reads "筛选".
        if (isFilterSupport.size() > 0 || hasFilterSupport.size() > 0) {
            mIsSelect = (!isFilterSupport.isEmpty() && StringUtils.isNotBlank(isFilterSupport.get(0)))
                    || !hasFilterSupport.isEmpty();
            // The label changes right away only while the department tab is selected; on any other
            // tab, onPageSelected applies mIsSelect when the user switches back.
            if (currentPos == 1) {
                mRightText.setText(mIsSelect ? "已筛选" : "筛选");
                mRightText.setTextColor(mIsSelect ? getResources().getColor(R.color.home_bg_blue)
                        : getResources().getColor(R.color.comm_black));
            }
            getAllPatientsCount(isFilterSupport, hasFilterSupport);

        } else {
            getAllPatientsCount(isFilterSupport, hasFilterSupport);
        }

    }

    private void initView(FrameLayout contentView) {
        mViewPager = (IndexViewPager) contentView.findViewById(R.id.index_viewpager);
        final LinearLayout mLLHead = (LinearLayout) contentView.findViewById(R.id.ll_head);
        mHeighetHead = (RelativeLayout) contentView.findViewById(R.id.rl_head);
        mSegmentTabLayout = (PatientTabLayout) contentView.findViewById(R.id.segment_tab_layout);
        mRightText = contentView.findViewById(R.id.tv_patient_right);
        LinearLayout ll_patient_right = contentView.findViewById(R.id.ll_patient_right);
        // The whole right-hand area is the click target; onClick picks the action from currentPos,
        // not from the view.
        ll_patient_right.setOnClickListener(this);

        // Lets ImmersionBar adjust the header for the status bar height.
        ImmersionBar.setTitleBar(getActivity(), mLLHead);

    }

    @Override
    public void onResume() {
        // The bed and favorite counts are refreshed on resume only while the fragment is visible
        // to the user.
        boolean visible = getUserVisibleHint();
        if (visible) {
            getPatientNum();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (currentPos == 0) {//选床配置框
            // The bed-setting sheet is opened with a top margin of 100 and tagged with
            // BottomSheetFragment's simple name.
            TubeBedSettingFragment.getInstance(getActivity(), 100)
                    .show(getActivity().getSupportFragmentManager(),
                            BottomSheetFragment.class.getSimpleName());
        } else if (currentPos == 1) {//筛选框
            mPatientListFragment.showFilterFragment();
        }
    }
}
