/*
 * Shows three child pages (PatientInfoFragment, DiagnoseFragment, OptionFragment) in a ViewPager
 * under a row of three text tabs, each with an indicator image. onCreateView binds the tabs, then
 * initFragment builds the page list that initViewPager gives to the pager adapter, so initFragment
 * must run first. Tab clicks and page swipes both end in changeState, which highlights one tab and
 * hides the other two indicators. Page selection also logs diagnosis and operation views through
 * VoiceLogUtil and stores the position in ACache. setSelectFragmentIndex picks the opening page
 * and must be called before the view is created.
 */
package com.iflytek.medicalassistant.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.List;

public class PatientAllInfoFragment extends MyBaseFragment implements
		View.OnClickListener {
	/**
	 * Each tab is a text view paired with an indicator image; changeState recolours the texts and
	 * shows exactly one image.
	 */
	private TextView tvPatientInfo;
	private ImageView ivPatientInfo;
	private TextView tvDianosisInfo;
	private ImageView ivDianosisInfo;
	private TextView tvOptionInfo;
	private ImageView ivOptionInfo;
	private ViewPager patientViewPager;

	private PatientInfoFragment patientInfoFragment;
	private DiagnoseFragment diagnosisFragment;
	private OptionFragment optionFragment;

	/**
	 * The order here fixes the page positions: patient info 0, diagnosis 1, option 2, matching the
	 * PATIENT_INFO, DIANOSIS_INFO and OPTION_INFO constants.
	 */
	private List<Fragment> fragmentList;
	private MyFragmentPagerAdapter myFragmentPagerAdapter;

	/**
	 * Last position reported by onPageSelected.
	 */
	private int index = 0;
	/**
	 * Page the pager opens on; read once in initViewPager, so it defaults to the first page.
	 */
	private int selectFragmentIndex = 0;

	private static final int PATIENT_INFO = 0;
	private static final int DIANOSIS_INFO = 1;
	private static final int OPTION_INFO = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_patient_all_info, null);

		tvPatientInfo = (TextView) view.findViewById(R.id.tv_patient_info);

		ivPatientInfo = (ImageView) view.findViewById(R.id.iv_patient_info);

		tvDianosisInfo = (TextView) view.findViewById(R.id.tv_diagnosis_info);

		ivDianosisInfo = (ImageView) view.findViewById(R.id.iv_diagnosis_info);

		tvOptionInfo = (TextView) view.findViewById(R.id.tv_option_info);

		ivOptionInfo = (ImageView) view.findViewById(R.id.iv_option_info);

		patientViewPager = (ViewPager) view.findViewById(R.id.vp_patient);

		// Only the text views get the listener, so taps on the indicator images do nothing here.
		tvPatientInfo.setOnClickListener(this);
		tvDianosisInfo.setOnClickListener(this);
		tvOptionInfo.setOnClickListener(this);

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

	public void initViewPager() {
		myFragmentPagerAdapter = new MyFragmentPagerAdapter(
				getChildFragmentManager(), fragmentList);
		patientViewPager.setAdapter(myFragmentPagerAdapter);
		patientViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
		// false jumps straight to the page with no scroll animation.
		patientViewPager.setCurrentItem(selectFragmentIndex, false);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// 页面切换状态改变时调用
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// 正在滑动过程中调用
		}

		/**
		 * ViewPager calls this after a swipe and also after setCurrentItem in onClick moves to a
		 * different page, so tab clicks reach the logging and caching below as well.
		 */
		@Override
		public void onPageSelected(int position) {
			// 页面切换完后调用
			index = position;
			changeState(index);
			patientViewPager.setCurrentItem(position);
			// Position 0 (patient info) is not logged.
			if (position == 1) {
				// 诊断
				VoiceLogUtil.getInstance().onClickLogUpload(
						System.currentTimeMillis(), "ckzd", "103");
			} else if (position == 2) {
				// 手术
				VoiceLogUtil.getInstance().onClickLogUpload(
						System.currentTimeMillis(), "ckss", "103");
			}
			// The position is cached as a decimal string, e.g. "2" for the option page.
			ACache.get(getActivity().getApplicationContext()).put(
					"PatientAllInfoFragment", String.valueOf(position));
		}

	}

	/** 改变Tab按钮文字颜色和图片 */
	private void changeState(int index) {
		// Any index other than 0 or 1 falls to the last branch, so e.g. 2 (or an out-of-range 5)
		// highlights the option tab; INVISIBLE keeps the hidden indicators' space in the layout.
		if (index == PATIENT_INFO) {
			tvPatientInfo
					.setTextColor(getResources().getColor(
							R.color.sec_tab_text_select));
			tvDianosisInfo.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			tvOptionInfo.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));

			ivPatientInfo.setVisibility(View.VISIBLE);
			ivDianosisInfo.setVisibility(View.INVISIBLE);
			ivOptionInfo.setVisibility(View.INVISIBLE);

		} else if (index == DIANOSIS_INFO) {
			tvPatientInfo.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			tvDianosisInfo.setTextColor(getResources().getColor(
					R.color.sec_tab_text_select));
			tvOptionInfo.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));

			ivPatientInfo.setVisibility(View.INVISIBLE);
			ivDianosisInfo.setVisibility(View.VISIBLE);
			ivOptionInfo.setVisibility(View.INVISIBLE);

		} else {
			tvPatientInfo.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			tvDianosisInfo.setTextColor(getResources().getColor(
					R.color.sec_tab_text_unselect));
			tvOptionInfo.setTextColor(getResources().getColor(
					R.color.sec_tab_text_select));

			ivPatientInfo.setVisibility(View.INVISIBLE);
			ivDianosisInfo.setVisibility(View.INVISIBLE);
			ivOptionInfo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		// Only the three tab ids are handled; changeState runs before the page changes, and
		// onPageSelected then runs it again for the same index.
		switch (v.getId()) {
		case R.id.tv_patient_info:
			changeState(PATIENT_INFO);
			patientViewPager.setCurrentItem(0, false);
			break;
		case R.id.tv_diagnosis_info:
			changeState(DIANOSIS_INFO);
			patientViewPager.setCurrentItem(1, false);
			break;
		case R.id.tv_option_info:
			changeState(OPTION_INFO);
			patientViewPager.setCurrentItem(2, false);
			break;

		default:
			break;
		}
	}

	/**
	 * Has no effect on the pager once the view exists, because initViewPager reads the field only
	 * during onCreateView.
	 */
	public void setSelectFragmentIndex(int selectFragmentIndex) {
		this.selectFragmentIndex = selectFragmentIndex;
	}

}
