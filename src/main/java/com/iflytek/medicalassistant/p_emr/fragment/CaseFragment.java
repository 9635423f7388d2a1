/*
 * Shows a patient's case records as two tabbed pages, an in-hospital list and a voice list, in a
 * swipeable pager whose tab titles carry record counts fetched from the business server.
 * initialize reads the cached patient and uses its history flag to decide whether the voice page
 * and the tab header exist. It then builds the child fragments and the pager and fires the two
 * count requests; each response updates one count and relabels both tabs through setCountLayout.
 * Page changes update the host activity's filter icon, log the choice and store the position in
 * Hawk. Two named events can re-fetch the voice count or jump to the voice page.
 */
package com.iflytek.medicalassistant.p_emr.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.record.StaticMusic;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 病历
 */
public class CaseFragment extends MyLazyFragment {
    private SegmentTabLayout segmentTabLayout;
    private IndexViewPager caseViewPager;
    private List<MyLazyFragment> fragmentList;

    private VoiceCaseFragmentNew voiceCaseFragment;
    private InnerCaseFragmentNew innerCaseFragment;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private PatientInfo patientInfo;
    /**
     * 院内病历
     */
    private static final int INNERCASE = 0;
    /**
     * 语音病历
     */
    private static final int VOICECASE = 1;
    /**
     * Position of the page last selected. setUserVisibleHint forwards visibility to the child at
     * this position and uses it to decide the filter icon.
     */
    private int index = 0;
    /**
     * Page to open first. setSelectFragmentIndex may change it before initViewPager runs, which
     * then applies it without animation.
     */
    private int selectFragmentIndex = INNERCASE;
    private boolean mIsHistory;
    /**
     * Counts are kept as text because they are pasted straight into the tab titles. Both start at
     * "0" to match the initial titles.
     */
    private String innerCaseCount = "0";
    private String strulCaseCount = "0";
    private Application application;

    /**
     * Two tab labels: slot 0 is in-hospital and slot 1 is voice. setCountLayout writes both slots,
     * so the array keeps two entries even for a history patient.
     */
    private String[] titleDatas;

    /**
     * Both children are always created, because searchCase calls into innerCaseFragment. The voice
     * page is added only for a non-history patient, so a history patient's pager holds one page.
     */
    private void initFragment() {
        innerCaseFragment = new InnerCaseFragmentNew();
        voiceCaseFragment = new VoiceCaseFragmentNew();
        fragmentList = new ArrayList<>();
        fragmentList.add(innerCaseFragment);
        if (!mIsHistory) {
            fragmentList.add(voiceCaseFragment);
        }
    }

    private void initViewPager(View contentsView) {
        caseViewPager = (IndexViewPager) contentsView.findViewById(R.id.vp_case);
        segmentTabLayout = (SegmentTabLayout) contentsView.findViewById(R.id.segment_tab_layout);
        LinearLayout llCaseHead = (LinearLayout) contentsView.findViewById(R.id.ll_case_head);
        // The limit equals the page count, so every page stays alive off screen and switching tabs
        // does not rebuild a child.
        caseViewPager.setOffscreenPageLimit(fragmentList.size());
        // A history patient has only one page, so the whole tab header is hidden.
        if (mIsHistory) {
            llCaseHead.setVisibility(View.GONE);
        }
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        caseViewPager.setAdapter(myFragmentPagerAdapter);
        caseViewPager.setCanScroll(true);
        segmentTabLayout.setTabData(titleDatas);
        // Tab taps move the pager, and MyOnPageChangeListener moves the tab back when the pager is
        // swiped, so the two stay in step.
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                caseViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        caseViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        caseViewPager.setCurrentItem(selectFragmentIndex, false);
    }

    /**
     * Re-counts the in-hospital records and reloads the in-hospital list. Both read the same saved
     * filters (code 0002), so the tab count and the list agree after a filter change.
     */
    public void searchCase() {
        getCaseCount();
        innerCaseFragment.searchInnerCase();
    }

    /**
     * Subscribed to the REFRESH_CASE_COUNT event. Only the voice tab count is fetched again; the
     * in-hospital count is left as it is.
     */
    @OnEvent(name = "REFRESH_CASE_COUNT", onBefore = true, ui = true)
    public void refreshOrderCount() {
        getStructuralCaseCount();
    }

    @OnEvent(name = "CHANGE_TO_VOICE_CASE_FRAGMENT", onBefore = true, ui = true)
    public void changeToVoiceCaseFragment() {
        // Index 1 is the voice page; the switch is made without animation.
        caseViewPager.setCurrentItem(1, false);
    }

    /**
     * 院内病历数
     */
    private void getCaseCount() {
        // Reads the saved filter entries for code 0002 and leaves out the '全部' (all) entry, so
        // only real filter choices are sent. InnerCaseFragmentNew filters the list the same way.
        List<DicInfo> list = CommUtil.getHistoryFilterParams(application, "0002");
        List<DicInfo> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DicInfo info = list.get(i);
            if (!"全部".equals(info.getDictName())) {
                newList.add(list.get(i));
            }
        }
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("filters", newList);
        String json = CommUtil.changeJsonByObj(reqMap);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String path = userId + "/getcasecountbyhosId" + "/" + patientInfo.getHosId();
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // The request is wrapped with code S0002. The hospital id is read from the cached patient
        // at send time.
        service.getCaseCount(userId, CacheUtil.getInstance().getPatientInfo().getHosId(),
                NetUtil.getRequestParam(getActivity(), reqMap, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The data field is parsed as a JSON object, and only its caseCount value
                        // feeds the in-hospital tab.
                        JSONObject obj = new JSONObject(result.getData());
                        int patCount = (int) obj.opt("vCRCount");
                        int caseCount = (int) obj.opt("caseCount");
                        innerCaseCount = caseCount + "";
                        setCountLayout();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server-side error is shown as a toast. A network error does nothing,
                        // so the previous count stays on the tab.
                        BaseToast.showToastNotRepeat(CaseFragment.this.getActivity(), result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });

    }

    /**
     * Rebuilds both titles from both stored counts, so a response for one count keeps the other on
     * screen. Example: counts "12" and "3" give 院内病历(12) and 语音病历(3). notifyDataSetChanged makes
     * the tab layout show the new text.
     */
    private void setCountLayout() {
        titleDatas[0] = "院内病历(" + innerCaseCount + ")";
        titleDatas[1] = "语音病历(" + strulCaseCount + ")";
        segmentTabLayout.notifyDataSetChanged();
    }

    /**
     * 结构化病历数
     */
    private void getStructuralCaseCount() {
        // Sends an empty parameter map; unlike the in-hospital count, this count takes no filters.
        Map<String, Object> reqMap = new HashMap<>();
        String json = CommUtil.changeJsonByObj(reqMap);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getStructuralRecordCount(userId, CacheUtil.getInstance().getPatientInfo().getHosId(),
                NetUtil.getRequestParam(getActivity(), reqMap, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        JSONObject obj = new JSONObject(result.getData());
                        String struCount = (String) obj.opt("count");
                        // When the patient's isFromCollect flag is set, the voice tab shows 0
                        // whatever the server returns.
                        if (patientInfo.isFromCollect()) {
                            strulCaseCount = "0";
                        } else {
                            strulCaseCount = struCount;
                        }
                        setCountLayout();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(CaseFragment.this.getActivity(), result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });

    }

    /**
     * Calls dispose on the shared StaticMusic.music object if one exists, then opens
     * CreateCaseHtmlActivity by class name. An exception from dispose is printed and does not stop
     * the page from opening.
     */
    public void createNewCase() {
        if(StaticMusic.music != null) {
            try {
                StaticMusic.music.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_emr.activity.CreateCaseHtmlActivity");
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * viewpager页面改变时调用
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Keeps index and the segment tab in step with the pager. The filter icon is shown only on
         * the voice page, and the chosen page is logged under its own tag with code 1041.
         */
        @Override
        public void onPageSelected(int position) {
            index = position;
            segmentTabLayout.setCurrentTab(position);
            if (position == INNERCASE) {
                ((PatientHomeActivity) getActivity()).showOrHideFilterIcon(false);
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ynbl", "1041");
            } else if (position == VOICECASE) {
                ((PatientHomeActivity) getActivity()).showOrHideFilterIcon(true);
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "1041");
            }
            // The position is stored as text under the key CaseFragment; for example, page 1 is
            // saved as "1".
            Hawk.put("CaseFragment", String.valueOf(String.valueOf(position)));

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * When this fragment becomes visible, the filter icon is set for the page last shown: visible
     * only when index is 1. Visibility is then passed on to the current child. Before initialize
     * builds fragmentList it is null, and the method stops there.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null) {
                ((PatientHomeActivity) getActivity()).showOrHideFilterIcon(index == 1);

            }
        }
        if (null == fragmentList) {
            return;
        }
        fragmentList.get(index).setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Order matters. patientInfo and mIsHistory must be set before initFragment decides the page
     * count. titleDatas must exist before initViewPager gives it to the tab layout and before
     * either count response calls setCountLayout.
     */
    @Override
    public void initialize() {
        application = (Application) getActivity().getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        mIsHistory = StringUtils.isEquals(patientInfo.getHistoryFlag(), "1");
        titleDatas = new String[]{"院内病历(0)", "语音病历(0)"};
        initFragment();
        initViewPager(content);
        getCaseCount();//院内病历数
        getStructuralCaseCount();//结构化病历数

    }

    @Override
    public int setContentView() {
        setHaveChildFragment(true);
        return R.layout.fragment_patient_case;
    }
    /**
     * Safe to call before or after the view exists. The value is kept for initViewPager and, once
     * the pager exists, applied at once without animation.
     */
    public void setSelectFragmentIndex(int selectFragmentIndex) {
        this.selectFragmentIndex = selectFragmentIndex;
        if (caseViewPager != null) {
            caseViewPager.setCurrentItem(selectFragmentIndex, false);
        }
    }
}
