/*
 * Hosts three child pages (patient info, diagnoses and operations) in a ViewPager under a tab
 * header of three text labels, each with an indicator image. Tab clicks and page swipes both go
 * through changeState, which highlights one label and shows only its indicator. A page change also
 * uploads a voice-log event for the diagnosis and operation pages and stores the position in
 * ACache. The visible-hint state is passed on to the current child page.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.android.framework.base.v4.BaseFragment;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.List;

public class PatientAllInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These values double as ViewPager positions, so they must match the add order in
     * initFragment: patient 0, diagnosis 1, operation 2.
     */
    private static final int PATIENT_INFO = 0;
    private static final int DIANOSIS_INFO = 1;
    private static final int OPTION_INFO = 2;

    private TextView tvPatientInfo;
    private TextView tvDianosisInfo;
    private TextView tvOptionInfo;
    private ImageView ivPatientInfo;
    private ImageView ivDianosisInfo;
    private ImageView ivOptionInfo;

    private ViewPager patientViewPager;

    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private List<Fragment> fragmentList;

    private PatientInfoFragment patientInfoFragment;
    private DiagnoseFragment diagnosisFragment;
    private OptionFragment optionFragment;

    /**
     * index tracks the page last reported by onPageSelected; selectFragmentIndex is only the
     * starting page applied in initViewPager.
     */
    private int index = 0;
    private int selectFragmentIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient_all_info, null);
        tvPatientInfo = (TextView) view.findViewById(R.id.tv_patient_info);
        ivPatientInfo = (ImageView) view.findViewById(R.id.iv_patient_info);
        tvDianosisInfo = (TextView) view.findViewById(R.id.tv_diagnosis_info);
        ivDianosisInfo = (ImageView) view.findViewById(R.id.iv_diagnosis_info);
        tvOptionInfo = (TextView) view.findViewById(R.id.tv_option_info);
        ivOptionInfo = (ImageView) view.findViewById(R.id.iv_option_info);
        patientViewPager = (ViewPager) view.findViewById(R.id.vp_patient);

        tvPatientInfo.setOnClickListener(this);
        tvDianosisInfo.setOnClickListener(this);
        tvOptionInfo.setOnClickListener(this);
        // initFragment must run before initViewPager, because the pager adapter is built from
        // fragmentList.
        initFragment();
        initViewPager();

        return view;
    }

    public void initFragment() {
        patientInfoFragment = new PatientInfoFragment();
        diagnosisFragment = new DiagnoseFragment();
        optionFragment = new OptionFragment();
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(patientInfoFragment);
        fragmentList.add(diagnosisFragment);
        fragmentList.add(optionFragment);

    }

    /**
     * 初始化ViewPager
     */
    public void initViewPager() {
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(
                getChildFragmentManager(), fragmentList);
        patientViewPager.setAdapter(myFragmentPagerAdapter);
        // The listener is registered before setCurrentItem, so a non-zero starting index reaches
        // onPageSelected and updates the header; for index 0 no callback fires and the header
        // keeps its layout state.
        patientViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        patientViewPager.setCurrentItem(selectFragmentIndex, false);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            index = position;
            changeState(index);
            patientViewPager.setCurrentItem(position);
            // Only the diagnosis and operation pages upload a click log; selecting page 0 logs
            // nothing.
            if (position == 1) {
                //诊断信息
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckzd", "103");
            } else if (position == 2) {
                //手术信息
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckss", "103");
            }
            // The position is saved as a string under the key "PatientAllInfoFragment", e.g.
            // swiping to operations stores "2".
            ACache.get(getActivity().getApplicationContext()).put("PatientAllInfoFragment", String.valueOf(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void changeState(int index) {
        // Any index other than 0 or 1 falls to the last branch and highlights the operation tab.
        if (index == PATIENT_INFO) {
            tvPatientInfo.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
            tvDianosisInfo.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
            tvOptionInfo.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
            ivPatientInfo.setVisibility(View.VISIBLE);
            ivDianosisInfo.setVisibility(View.INVISIBLE);
            ivOptionInfo.setVisibility(View.INVISIBLE);

        } else if (index == DIANOSIS_INFO) {
            tvPatientInfo.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
            tvDianosisInfo.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
            tvOptionInfo.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
            ivPatientInfo.setVisibility(View.INVISIBLE);
            ivDianosisInfo.setVisibility(View.VISIBLE);
            ivOptionInfo.setVisibility(View.INVISIBLE);

        } else {
            tvPatientInfo.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
            tvDianosisInfo.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
            tvOptionInfo.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
            ivPatientInfo.setVisibility(View.INVISIBLE);
            ivDianosisInfo.setVisibility(View.INVISIBLE);
            ivOptionInfo.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_patient_info:
                //患者基本信息
                changeState(PATIENT_INFO);
                // false skips the scroll animation; when the page actually changes, ViewPager
                // still calls onPageSelected, so clicks also log and store the position.
                patientViewPager.setCurrentItem(PATIENT_INFO, false);

                break;
            case R.id.tv_diagnosis_info:
                //诊断信息
                changeState(DIANOSIS_INFO);
                patientViewPager.setCurrentItem(DIANOSIS_INFO, false);

                break;
            case R.id.tv_option_info:
                //手术信息
                changeState(OPTION_INFO);
                patientViewPager.setCurrentItem(OPTION_INFO, false);

                break;
            default:
                break;
        }
    }

    /**
     * Read only in initViewPager, so it affects only views created after this call.
     */
    public void setSelectFragmentIndex(int selectFragmentIndex) {
        this.selectFragmentIndex = selectFragmentIndex;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // fragmentList stays null until onCreateView runs, and a pager can set this hint earlier;
        // once the list is built, the hint goes to the child at index.
        if (fragmentList != null) {
            fragmentList.get(index).setUserVisibleHint(isVisibleToUser);
        }
    }
}
