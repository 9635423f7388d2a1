/*
 * Shows a patient's orders as two pages, long-term and temporary, in a ViewPager under a two-tab
 * header, and labels each tab with a count fetched from the server. onCreateView finds the header
 * views, builds the two child fragments and the pager, creates the VolleyTool and then asks for
 * the counts. getOrderCount relies on volleyTool already existing and on patientInfo, which
 * onCreate reads from CacheUtil. Tab clicks and page swipes both restyle the header through
 * changeState, and each selected page is stored in ACache. searchAdvice and the
 * REFRESH_ORDER_COUNT event fetch the counts again, and searchAdvice also reruns both child
 * searches.
 */
package com.iflytek.medicalassistant.ui.patient.order.fragment;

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
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.home.adapter.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.ui.patient.order.activity.AddDoctorOrderActivity;
import com.iflytek.medicalassistant.ui.patient.order.activity.ScyllaAddDoctorOrderActivity;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医嘱信息
 */
public class DoctorAdviceFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Positions in fragmentList: initFragment adds the long-term page first and the temporary page
     * second, so these values must follow that order.
     */
    private static final int LONGADVICE = 0;
    private static final int TEMPORARYADVICE = 1;

    private LongAdviceFragment longAdviceFragment; // 长嘱
    private TemporaryAdviceFragment temporaryAdviceFragment; // 临嘱

    private List<Fragment> fragmentList; // Fragment的集合
    private MyFragmentPagerAdapter myFragmentPagerAdapter; // Fragment的适配器

    // Fragment的下标
    private int index = 0;
    /**
     * Only initViewPager reads this, so setSelectFragmentIndex takes effect only when called
     * before onCreateView.
     */
    private int selectFragmentIndex = 0; // 0: 长期， 1：临时

    private ViewPager adviceViewPager; // Fragment的者ViewPager

    private TextView longAdviceTextView;
    private TextView temporaryAdviceTextView;
    private ImageView longAdviceSelectLine;
    private ImageView temporaryAdviceSelectLine;

    private VolleyTool volleyTool;
    private PatientInfo patientInfo;
    private MedicalApplication application;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MedicalApplication) getActivity()
                .getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_doctor_advice, null);

        longAdviceTextView = (TextView) v.findViewById(R.id.tv_long);
        temporaryAdviceTextView = (TextView) v
                .findViewById(R.id.tv_temporary);
        longAdviceSelectLine = (ImageView) v
                .findViewById(R.id.iv_long);
        temporaryAdviceSelectLine = (ImageView) v
                .findViewById(R.id.iv_temporary);

        longAdviceTextView.setOnClickListener(this);
        temporaryAdviceTextView.setOnClickListener(this);

        adviceViewPager = (ViewPager) v
                .findViewById(R.id.doctor_advice_viewpager);
        // Order matters: initFragment fills fragmentList before initViewPager reads its size, and
        // initVolley must create volleyTool before getOrderCount sends through it.
        initFragment();
        initViewPager();
        initVolley();
        getOrderCount();
        return v;
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {

            @Override
            public void getRequest(int whichRequest, SoapResult result)
                    throws JSONException, Exception {
                // The response data is a JSON object with the counts under "temp" and "long".
                // optString gives an empty string for a missing key, and a blank value leaves that
                // tab's label unchanged. For example, {"temp":"3","long":"12"} sets the labels to
                // "临时(3)" and "长期(12)".
                JSONObject obj = new JSONObject(result.getData());
                String temp = obj.optString("temp");
                String longStr = obj.optString("long");

                if (StringUtils.isNotBlank(temp))
                    temporaryAdviceTextView.setText("临时" + "(" + temp + ")");
                if (StringUtils.isNotBlank(longStr))
                    longAdviceTextView.setText("长期" + "(" + longStr + ")");

            }

            // Network and error callbacks do nothing, so the tabs keep whatever labels they had.
            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

            }

        };
    }

    private void initFragment() {
        longAdviceFragment = new LongAdviceFragment();
        temporaryAdviceFragment = new TemporaryAdviceFragment();

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(longAdviceFragment);
        fragmentList.add(temporaryAdviceFragment);

    }

    private void initViewPager() {
        // The limit equals the page count (2), so both child pages stay alive while the user
        // switches between them.
        adviceViewPager.setOffscreenPageLimit(fragmentList.size());
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(
                getChildFragmentManager(), fragmentList);
        adviceViewPager.setAdapter(myFragmentPagerAdapter);
        adviceViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        adviceViewPager.setCurrentItem(selectFragmentIndex, false);
    }

    /**
     * 获取医嘱数量
     */
    public void getOrderCount() {
        // Reads the saved filter history under "0001" and drops entries named "全部". The rest go to
        // the server as "filters", filtered the same way as in
        // LongAdviceFragment.isHistoryParamsEmpty.
        List<DicInfo> infoList = CommUtil.getHistoryFilterParams(application,"0001");
        List<DicInfo> infos = new ArrayList<DicInfo>();
        for (int i = 0; i < infoList.size(); i++) {
            String name = infoList.get(i).getDictName();
            if (!"全部".equals(name)) {
                infos.add(infoList.get(i));
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("filters", infos);
        String json = CommUtil.changeJsonByObj(params);
        // 获取URL
        String userId = UserCacheInfoManager.getInstance().getCacheInfo()
                .getUserId();
        // The path is the user id, then "getordercountbyhosid", then the hospital id of the
        // patient cached in onCreate.
        String operationUrl = userId + "/getordercountbyhosid/"
                + patientInfo.getHosId();
        // The filter JSON is wrapped by CommUtil.getRequestParam with code "S0002" and serialised
        // again with Gson. Request id 1001 comes back as whichRequest, which getRequest ignores.
        String param = new Gson().toJson(CommUtil.getRequestParam(application, "S0002",json));
        volleyTool.sendJsonRequest(1001, false, param, 1, operationUrl);
    }

    /**
     * 改变标题字体颜色和跟随线的位置
     *
     * @param index
     */
    private void changeState(int index) {
        // Any index other than LONGADVICE, including an out-of-range value, marks the temporary
        // tab as selected.
        if (index == LONGADVICE) {
            longAdviceTextView.setTextColor(getResources().getColor(
                    R.color.sec_tab_text_select));
            temporaryAdviceTextView.setTextColor(getResources().getColor(
                    R.color.sec_tab_text_unselect));

            longAdviceSelectLine.setVisibility(View.VISIBLE);
            temporaryAdviceSelectLine.setVisibility(View.INVISIBLE);

        } else {

            longAdviceTextView.setTextColor(getResources().getColor(
                    R.color.sec_tab_text_unselect));
            temporaryAdviceTextView.setTextColor(getResources().getColor(
                    R.color.sec_tab_text_select));

            longAdviceSelectLine.setVisibility(View.INVISIBLE);
            temporaryAdviceSelectLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fragment的页面变化监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the current page so that setUserVisibleHint forwards visibility to the page
            // actually shown.
            index = position;
            changeState(index);
            adviceViewPager.setCurrentItem(position);
            // Stores the selected position as a string under the key "DoctorAdviceFragment" in the
            // application-wide ACache.
            ACache.get(getActivity().getApplicationContext()).put(
                    "DoctorAdviceFragment", String.valueOf(position));
        }
    }

    @Override
    public void onClick(View v) {
        // A click restyles the header at once and then jumps to the page without animation. If the
        // page actually changes, onPageSelected also runs and applies the same state again.
        switch (v.getId()) {
            case R.id.tv_long:
                changeState(0);
                adviceViewPager.setCurrentItem(LONGADVICE, false);
                break;
            case R.id.tv_temporary:
                changeState(1);
                adviceViewPager.setCurrentItem(TEMPORARYADVICE, false);
                break;

            default:
                break;
        }
    }

    /**
     * 刷新医嘱数量
     */
    @OnEvent(name = "REFRESH_ORDER_COUNT", onBefore = true, ui = true)
    public void refreshOrderCount() {
        // Runs when the framework delivers the REFRESH_ORDER_COUNT event; the annotation asks for
        // delivery on the UI thread.
        getOrderCount();
    }

    /**
     * 搜索按钮事件
     */
    public void searchAdvice() {
        getOrderCount();
        // Requires onCreateView to have run, because initFragment sets both child fragment fields
        // there.
        longAdviceFragment.searchLongAdvice();
        temporaryAdviceFragment.searchTempAdvice();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 新建医嘱按钮事件
     */
    public void createNewOrder() {
        Intent intent = new Intent();
        // If IPConfigManager's getPrivatecludeTag is true, ScyllaAddDoctorOrderActivity opens;
        // otherwise AddDoctorOrderActivity opens.
        if (IPConfigManager.getInstance().getPrivatecludeTag()) {
            intent.setClass(getActivity(), ScyllaAddDoctorOrderActivity.class);
        } else {
            intent.setClass(getActivity(), AddDoctorOrderActivity.class);
        }
        startActivity(intent);
    }

    public void setSelectFragmentIndex(int index) {
        selectFragmentIndex = index;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // fragmentList stays null until onCreateView runs, and this method can be called before
        // that. Only the child page at the current index receives the hint.
        if (fragmentList != null)
            fragmentList.get(index).setUserVisibleHint(isVisibleToUser);
    }

}
