/*
 * Hosts two tabbed pages in a ViewPager, an in-hospital case list and a voice case list, and shows
 * each tab's record count fetched from the server. onCreateView wires the tab clicks, builds both
 * child fragments, the pager and the Volley client, then requests the counts; the count reply
 * rewrites the two tab labels. Tab clicks, page swipes and the CHANGE_TO_VOICE_CASE_FRAGMENT event
 * all end in changeState plus a pager move, and changeState fires SHOW_HIDE_FILTER_ICON so the
 * filter icon is shown only for the voice tab. searchCase and REFRESH_CASE_COUNT re-request the
 * counts, and searchCase also reloads both child lists.
 */
package com.iflytek.medicalassistant.ui.patient.emr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.base.v4.BaseFragment;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.home.adapter.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.ui.patient.emr.activity.CreateCaseActivity;
import com.iflytek.medicalassistant.ui.patient.emr.activity.ScyllaCreateCaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.record.StaticMusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseFragment extends BaseFragment implements View.OnClickListener {

    private TextView innerCaseTextView;
    private TextView voiceCaseTextView;

    private ImageView innerCaseSelectLine;
    private ImageView voiceCaseSelectLine;

    /**
     * Page positions in the pager and the status values changeState accepts; initFragment adds the
     * inner case page first, so it sits at 0.
     */
    private static final int INNERCASE = 0;
    private static final int VOICECASE = 1;

    /**
     * Current page, updated only in onPageSelected; setUserVisibleHint reads it to pick the child
     * fragment and the filter icon state.
     */
    private int index = 0;

    private VolleyTool volleyTool;

    private MedicalApplication application;
    private PatientInfo patientInfo;

    private List<Fragment> fragmentList;
    private InnerCaseFragmentNew innerCaseFragment;
    private VoiceCaseFragmentNew voiceCaseFragment;
    private ViewPager caseViewPager;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    /**
     * Read once by initViewPager, so setSelectFragmentIndex must be called before onCreateView to
     * choose the starting page.
     */
    private int selectFragmentIndex = 0; //初始选中的fragment

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object is the context for the filter history and request parameter
        // helpers in getCaseCount.
        application = (MedicalApplication) getActivity().getApplicationContext();
        // The cached patient's hosId forms the request path in getCaseCount, so a patient must be
        // cached before the view is created.
        patientInfo = CacheUtil.getInstance().getPatientInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_patient_case, null);

        innerCaseTextView = (TextView) v.findViewById(R.id.tv_inner_case);
        voiceCaseTextView = (TextView) v.findViewById(R.id.tv_voice_case);
        innerCaseSelectLine = (ImageView) v.findViewById(R.id.iv_inner_case);
        voiceCaseSelectLine = (ImageView) v.findViewById(R.id.iv_voice_case);
        innerCaseTextView.setOnClickListener(this);
        voiceCaseTextView.setOnClickListener(this);

        // initFragment must precede initViewPager, which sizes the offscreen limit and the adapter
        // from fragmentList; initVolley must precede getCaseCount, which sends through volleyTool.
        initFragment();
        initViewPager(v);
        initVolley();
        getCaseCount();

        return v;
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                switch (msgWhat) {
                    // Code 1001 matches the request sent by getCaseCount; the reply data is a JSON
                    // object whose vCRCount and caseCount become the tab labels, e.g. 3 and 12
                    // give "语音病历(3)" and "院内病历(12)".
                    case 1001:
                        //成功
                        JSONObject jsonObject = new JSONObject(result.getData());
                        int vCRCount = (Integer)jsonObject.opt("vCRCount");
                        int caseCount = (Integer)jsonObject.opt("caseCount");
                        voiceCaseTextView.setText("语音病历" + "(" + vCRCount + ")");
                        innerCaseTextView.setText("院内病历" + "(" + caseCount + ")");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Shows the server's error name for 2 seconds; the tab labels keep their previous
                // text.
                BaseToast.showToastNotRepeat(CaseFragment.this.getActivity(),
                        result.getErrorName(), 2000);
            }
        };
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        innerCaseFragment = new InnerCaseFragmentNew();
        voiceCaseFragment = new VoiceCaseFragmentNew();
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(innerCaseFragment);
        fragmentList.add(voiceCaseFragment);

    }

    /**
     * 初始化viewpager + fragment
     */
    private void initViewPager(View view) {
        caseViewPager = (ViewPager) view.findViewById(R.id.vp_case);
        // With two pages the limit of 2 keeps both child fragments alive, so switching tabs does
        // not rebuild their lists.
        caseViewPager.setOffscreenPageLimit(fragmentList.size());
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        caseViewPager.setAdapter(myFragmentPagerAdapter);
        caseViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // Passing false jumps to the starting page without a scroll animation.
        caseViewPager.setCurrentItem(selectFragmentIndex, false);
    }

    /**
     * 切换记录
     *
     * @param status 0-选中院内病历，其他-选中语音病历
     */
    private void changeState(int status) {
        // Any status other than INNERCASE styles the voice tab and sends true, showing the filter
        // icon.
        if (status == INNERCASE) {
            EventBus.getInstance().fireEvent("SHOW_HIDE_FILTER_ICON", false);
            innerCaseTextView.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
            voiceCaseTextView.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
            innerCaseSelectLine.setVisibility(View.VISIBLE);
            voiceCaseSelectLine.setVisibility(View.INVISIBLE);
        } else {
            EventBus.getInstance().fireEvent("SHOW_HIDE_FILTER_ICON", true);
            innerCaseTextView.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
            voiceCaseTextView.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
            innerCaseSelectLine.setVisibility(View.INVISIBLE);
            voiceCaseSelectLine.setVisibility(View.VISIBLE);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swipes and setCurrentItem calls both arrive here, so index follows whichever page is
            // shown.
            index = position;
            changeState(index);
            if (position == 0) {
                // Each page selection uploads a click log with the current time and a tag specific
                // to that page.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ynbl", "1041");
            } else if (position == 1) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yybl", "1041");
            }
            caseViewPager.setCurrentItem(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View c) {
        switch (c.getId()) {
            //院内病历
            case R.id.tv_inner_case:
                // changeState is applied here as well as in onPageSelected, which the pager fires
                // only when the page actually changes.
                changeState(INNERCASE);
                caseViewPager.setCurrentItem(INNERCASE, false);
                break;
            //语音病历
            case R.id.tv_voice_case:
                changeState(VOICECASE);
                caseViewPager.setCurrentItem(VOICECASE, false);
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Shows the filter icon whenever the voice page is current, restoring the icon state
            // each time this fragment becomes visible.
            EventBus.getInstance().fireEvent("SHOW_HIDE_FILTER_ICON", index != INNERCASE);
        }
        // fragmentList is built in onCreateView and the pager host may call this earlier, so
        // forwarding is skipped until then; afterwards only the current child receives the hint.
        if (fragmentList != null) {
            fragmentList.get(index).setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Refreshes the tab counts and asks each child page to search again.
     */
    public void searchCase() {
        getCaseCount();
        innerCaseFragment.searchInnerCase();
        voiceCaseFragment.searchVoiceCase();
    }

    @OnEvent(name = "REFRESH_CASE_COUNT", onBefore = true, ui = true)
    public void refreshOrderCount() {
        // Re-requests both tab counts with the current stored filters.
        getCaseCount();
    }

    @OnEvent(name = "CHANGE_TO_VOICE_CASE_FRAGMENT", onBefore = true, ui = true)
    public void changeToVoiceCaseFragment() {
        changeState(VOICECASE);
        // Same as a voice tab click: styles the tab and jumps to page 1 without animation.
        caseViewPager.setCurrentItem(VOICECASE, false);
    }


    private void getCaseCount() {
        // Builds the same filter list the inner case page uses: the history stored under key
        // "0002" minus any entry named "全部", e.g. [全部, A, B] sends [A, B].
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application, "0002");
        List<DicInfo> filterParamList = new ArrayList<>();
        for (int i = 0; i < historyFilterParams.size(); i++) {
            String name = historyFilterParams.get(i).getDictName();
            if (!"全部".equals(name)) {
                filterParamList.add(historyFilterParams.get(i));
            }
        }
        Map<String, Object> filterMap = new HashMap<>();
        filterMap.put("filters", filterParamList);
        String params = CommUtil.changeJsonByObj(filterMap);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The path is "<userId>/getcasecountbyhosId/<hosId>"; the body wraps the filter JSON
        // through getRequestParam with service code "S0002", and false sends it without a loading
        // dialog.
        String method = userId + "/getcasecountbyhosId/"
                + patientInfo.getHosId();
        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0002", params)), 1, method);
    }

    public void createNewCase() {
        // Any player held in StaticMusic.music is disposed first; a failure is only printed, so
        // the new case screen still opens.
        if (StaticMusic.music != null) {
            try {
                StaticMusic.music.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent it = new Intent();
        // When getPrivatecludeTag() is true ScyllaCreateCaseActivity opens, otherwise
        // CreateCaseActivity.
        if (IPConfigManager.getInstance().getPrivatecludeTag()) {
            it.setClass(getActivity(), ScyllaCreateCaseActivity.class);
        } else {
            it.setClass(getActivity(), CreateCaseActivity.class);
        }
        getActivity().startActivity(it);
    }

    public void setSelectFragmentIndex(int selectFragmentIndex) {
        // Takes effect only if called before onCreateView, since initViewPager reads the field
        // once.
        this.selectFragmentIndex = selectFragmentIndex;
    }
}
