/*
 * Hosts two tabbed pages of patient case records, a hospital case list and a voice case list,
 * inside a ViewPager whose header labels show counts fetched from the server. onCreateView builds
 * the child fragments, the pager and the request helper, then asks for the counts using the stored
 * filter choices. Each reply rewrites both labels. Tab clicks, page swipes and the visibility hint
 * all keep the header styling and a shared filter-icon event in step with the selected page, and
 * each page selection is also cached. Callers can set the start page before the view is built,
 * rerun searches, or open the create-case screen.
 */
package com.iflytek.medicalassistant.fragment;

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
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.RecordUtil.StaticMusic;
import com.iflytek.medicalassistant.activity.report.CreateCaseActivity;
import com.iflytek.medicalassistant.activity.report.ScyllaCreateCaseActivity;
import com.iflytek.medicalassistant.adapter.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.fragment.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseFragment extends MyBaseFragment implements View.OnClickListener {
    private TextView innerCaseTextView;//院内病历
    private TextView voiceCaseTextView;//语音病历
    private ImageView innerCaseSelectLine;
    private ImageView voiceCaseSelectLine;
    /**
     * Last page reported by the pager listener. It stays 0 until onPageSelected runs, and
     * setUserVisibleHint reads it to decide the filter icon.
     */
    private int index = 0;
    private ViewPager caseViewPager;
    private List<Fragment> fragmentList;
    private InnerCaseFragmentNew innerCaseFragment;
    private VoiceCaseFragmentNew voiceCaseFragment;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Page positions, matching the order in which initFragment adds fragments to fragmentList.
     */
    private static final int INNERCASE = 0;
    private static final int VOICECASE = 1;
    private PatientInfo patientInfo;
    private VolleyTool volleyTool;
    private MedicalApplication application;
    /**
     * Page shown first. It is read only in initViewPager, so setSelectFragmentIndex has to be
     * called before onCreateView to take effect.
     */
    private int selectFragmentIndex = 0;//默认展示院内病历

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MedicalApplication) getActivity().getApplicationContext();
        // The patient is read once here, and getCaseCount later puts its patient id in the request
        // path.
        patientInfo = application.getPatientInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient_case, null);
        innerCaseTextView = (TextView) view.findViewById(R.id.tv_inner_case);
        voiceCaseTextView = (TextView) view.findViewById(R.id.tv_voice_case);
        innerCaseSelectLine = (ImageView) view.findViewById(R.id.iv_inner_case);
        voiceCaseSelectLine = (ImageView) view.findViewById(R.id.iv_voice_case);
        innerCaseTextView.setOnClickListener(this);
        voiceCaseTextView.setOnClickListener(this);
        // Order matters: initViewPager needs fragmentList from initFragment, and getCaseCount
        // needs the volleyTool built by initVolley.
        initFragment();
        initViewPager(view);
        initVolley();
        getCaseCount();
        return view;
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Only reply code 1001, the count request sent by getCaseCount, is handled; other
                // codes fall through untouched.
                switch (msgWhat) {
                    case 1001://获取病历数量
                        JSONObject jsonObject = new JSONObject(result.getData());
                        int voiceCount = (int) jsonObject.opt("vCRCount");
                        int caseCount = (int) jsonObject.opt("caseCount");
                        // For a reply with vCRCount 3 and caseCount 12, the labels become 语音病历(3)
                        // and 院内病历(12).
                        voiceCaseTextView.setText("语音病历" + "(" + voiceCount + ")");
                        innerCaseTextView.setText("院内病历" + "(" + caseCount + ")");
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Shows the server's error name for 2000 ms without repeating a toast already on
                // screen. The labels keep their previous counts.
                BaseToast.showToastNotRepeat(CaseFragment.this.getActivity(), result.getErrorName(), 2000);
            }
        };
    }

    private void initFragment() {
        innerCaseFragment = new InnerCaseFragmentNew();
        voiceCaseFragment = new VoiceCaseFragmentNew();
        fragmentList = new ArrayList<>();
        fragmentList.add(innerCaseFragment);
        fragmentList.add(voiceCaseFragment);
    }

    private void initViewPager(View view) {
        caseViewPager = (ViewPager) view.findViewById(R.id.vp_case);
        // The limit equals the page count, 2, so both child fragments stay alive while the other
        // page is shown.
        caseViewPager.setOffscreenPageLimit(fragmentList.size());
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        caseViewPager.setAdapter(myFragmentPagerAdapter);
        // The listener is attached before setCurrentItem, so a start index other than 0 is
        // reported to it just as a swipe would be.
        caseViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        caseViewPager.setCurrentItem(selectFragmentIndex, false);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every page change, from a swipe or a setCurrentItem call, passes through here. It
            // stores the index, restyles the header and caches the position under the key
            // CaseFragment.
            index = position;
            changeState(index);
            caseViewPager.setCurrentItem(position);
            ACache.get(getActivity().getApplicationContext()).
                    put("CaseFragment", String.valueOf(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void changeState(int index) {
        if (index == INNERCASE) {
            // The filter icon is hidden on the hospital page and shown for any other index;
            // listeners of SHOW_HIDE_FILTER_ICON receive the boolean.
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

    @Override
    public void onClick(View v) {
        // Styling is applied directly because setCurrentItem reports to onPageSelected only when
        // the page actually changes, so tapping the tab already shown would otherwise do nothing.
        switch (v.getId()) {
            case R.id.tv_inner_case:
                changeState(INNERCASE);
                caseViewPager.setCurrentItem(INNERCASE, false);
                break;
            case R.id.tv_voice_case:
                changeState(VOICECASE);
                caseViewPager.setCurrentItem(VOICECASE, false);
                break;
        }
    }

    /**
     * Resends the count request with the stored filters and asks both child pages to search again.
     * Both fragments exist once initFragment has run.
     */
    public void searchCase() {
        getCaseCount();
        innerCaseFragment.searchInnerCase();
        voiceCaseFragment.searchVoiceCase();
    }

    //刷新病历数
    @OnEvent(name = "REFRESH_CASE_COUNT", onBefore = true, ui = true)
    public void refreshOrderCount() {
        // Fired through EventBus as REFRESH_CASE_COUNT and run on the UI thread. It resends the
        // count request with the current stored filters.
        getCaseCount();
    }

    private void getCaseCount() {
        // Filters come from the history saved under key 0002, and any entry named 全部 is left out;
        // for stored entries 全部, A and B, only A and B are sent.
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application, "0002");
        List<DicInfo> filterParamList = new ArrayList<DicInfo>();
        for (int j = 0; j < historyFilterParams.size(); j++) {
            String dicName = historyFilterParams.get(j).getDictName();
            //筛选参数中不传递“全部”
            if (!"全部".equals(dicName)) {
                filterParamList.add(historyFilterParams.get(j));
            }
        }
        // The body is JSON of the form {filters: [...]}, wrapped by getRequestParam with service
        // code S0002.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("filters", filterParamList);
        String list = CommUtil.changeJsonByObj(dataMap);
        String userName = application.getUserInfo().getUserId();
        // The path is userId/getcasecount/patientId. The reply arrives in getRequest under code
        // 1001, and no loading dialog is shown.
        String requestMethod = userName + "/getcasecount/" + patientInfo.getPatId();
        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0002", list)), 1, requestMethod);
    }

    public void createNewCase() {
        // A shared player, if present, is released before leaving. A failure while disposing is
        // only printed, so the new screen still opens.
        if (StaticMusic.music != null) {
            try {
                StaticMusic.music.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        // Boolean.parseBoolean yields true only for the text true in any letter case, so a missing
        // or different value opens CreateCaseActivity.
        if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
            intent.setClass(getActivity(), ScyllaCreateCaseActivity.class);
        } else {
            intent.setClass(getActivity(), CreateCaseActivity.class);
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //可见并且选择页不是院内病历页才需要显示筛选按钮
        if (isVisibleToUser) {
            // Uses the last page reported by the listener, so before any page change the icon is
            // hidden as it is for the hospital page.
            EventBus.getInstance().fireEvent("SHOW_HIDE_FILTER_ICON", index == INNERCASE ? false : true);
        }
    }

    public void setSelectFragmentIndex(int selectFragmentIndex) {
        this.selectFragmentIndex = selectFragmentIndex;
    }
}
