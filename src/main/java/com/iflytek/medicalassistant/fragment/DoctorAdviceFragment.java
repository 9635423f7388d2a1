/*
 * Shows a patient's doctor orders as two swipeable child pages, long-term and temporary, each with
 * its own header tab. The tab labels carry counts fetched from the server. onCreateView builds the
 * tabs, the pager and the request handler, then sends the count request at once. getOrderCount is
 * sent again when the REFRESH_ORDER_COUNT event arrives and when searchAdvice runs. Tab clicks and
 * swipes both go through changeState, so the tab colours and underlines always follow the visible
 * page. createNewOrder opens one of two order-entry screens, chosen by a configuration flag.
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
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.order.AddDoctorOrderActivity;
import com.iflytek.medicalassistant.activity.order.ScyllaAddDoctorOrderActivity;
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

/** 
 * @ClassName: DoctorAdviceFragment 
 * @Description: 医嘱 
 */
public class DoctorAdviceFragment extends MyBaseFragment implements View.OnClickListener{
	
	/**
	 * These values are also the page positions in fragmentList, where the long-term page is added
	 * first. changeState treats any value other than LONGADVICE as the temporary tab.
	 */
	private static final int LONGADVICE = 0;
	private static final int TEMPORARYADVICE = 1;
	private TextView longAdviceTextView;
	private TextView temporaryAdviceTextView;
	private ImageView longAdviceSelectLine;
	private ImageView temporaryAdviceSelectLine;
	private ViewPager adviceViewPager;
	private List<Fragment> fragmentList;
	private MyFragmentPagerAdapter myFragmentPagerAdapter;
	private int index = 0;/** 选中的子页号 */
	/**选中显示的子fragment0长期1临时*/
	private int selectFragmentIndex = 0;
	private LongAdviceFragment longAdviceFragment;/** 长期医嘱页面 */
	private TemporaryAdviceFragment temporaryAdviceFragment;/** 临时医嘱页面 */
	private MedicalApplication application;
	private PatientInfo patientInfo;
	private VolleyTool volleyTool;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The patient object is read once, at creation. getOrderCount keeps using this reference,
		// so a different patient set on the application later is only picked up after a new
		// onCreate.
		application = (MedicalApplication) getActivity()
				.getApplicationContext();
		this.patientInfo = application.getPatientInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_doctor_advice, null);
		longAdviceTextView = (TextView) view.findViewById(R.id.tv_long);
		temporaryAdviceTextView = (TextView) view.findViewById(R.id.tv_temporary);
		longAdviceSelectLine = (ImageView) view.findViewById(R.id.iv_long);
		temporaryAdviceSelectLine = (ImageView) view.findViewById(R.id.iv_temporary);
		longAdviceTextView.setOnClickListener(this);
		temporaryAdviceTextView.setOnClickListener(this);
		adviceViewPager = (ViewPager)view.findViewById(R.id.doctor_advice_viewpager);
		// Order matters here. initViewPager reads fragmentList, so initFragment must run first.
		// getOrderCount sends through volleyTool, so initVolley must run before it.
		initFragment();/*初始化adapter的fragment集合*/
		initViewPager();/*初始化ViewPager并设置adapter*/
		initVolley();
		getOrderCount();
		return view;
	}
	
	private void initVolley() {
		volleyTool = new VolleyTool(getActivity()) {
			
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException,
					Exception {
				//{"temp":"1","long":"2"}
				JSONObject jsonObject = new JSONObject(result.getData());	
				// optString returns an empty string for a missing key, and isNotBlank then leaves
				// that label as it is. For example, {"temp":"3"} sets the temporary tab to 临时(3)
				// and keeps the long-term label unchanged.
				String tempCount = jsonObject.optString("temp");
				String longCount = jsonObject.optString("long");
				if(StringUtils.isNotBlank(tempCount))
				{
					temporaryAdviceTextView.setText("临时"+"("+tempCount+")");
				}
				if(StringUtils.isNotBlank(longCount))
				{
					longAdviceTextView.setText("长期"+"("+longCount+")");
				}
			}
			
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
		fragmentList = new ArrayList<>();
		fragmentList.add(longAdviceFragment);
		fragmentList.add(temporaryAdviceFragment);
	}
	
	private void initViewPager() {
		// A limit equal to the page count (2) keeps both child pages alive, so switching tabs does
		// not rebuild them or their loaded lists.
		adviceViewPager.setOffscreenPageLimit(fragmentList.size());
		// The child fragment manager is used because the pages are nested inside this fragment.
		myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
		adviceViewPager.setAdapter(myFragmentPagerAdapter);
		adviceViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
		// This applies the index given through setSelectFragmentIndex, with no scroll animation.
		// It is read only here, during view creation.
		adviceViewPager.setCurrentItem(this.selectFragmentIndex, false);
	}
	/**
	 * 获取医嘱数量
	 * */
	public void getOrderCount() {
		/* 过滤器条件 */
		List<DicInfo> historyFilterParams = CommUtil
				.getHistoryFilterParams(application, "0001");
		List<DicInfo> filterParamList = new ArrayList<DicInfo>();
		// Every filter entry named 全部 is dropped, so only concrete filter values go into the
		// filters list of the request.
		for (int j = 0; j < historyFilterParams.size(); j++) {
			String dicName = historyFilterParams.get(j).getDictName();
			if (!"全部".equals(dicName)) {
				filterParamList.add(historyFilterParams.get(j));
			}
		}
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("filters", filterParamList);
		String list = CommUtil.changeJsonByObj(dataMap);
		String userName = application.getUserInfo().getUserId();
		// For example, user id u1 and patient id p9 give the path u1/getordercount/p9.
		String actionName = userName + "/getordercount/" + patientInfo.getPatId();
		// The response handler ignores msgWhat, so 1001 here is only a label for this count
		// request.
		volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil
				.getRequestParam(application, "S0002", list)),
				1, actionName);
		
	}
	
	/**
	 * 改变fragment选中状态
	 * */
	private void changeState(int index) {
		// The selected tab gets the select colour and a visible underline. The other tab gets the
		// unselect colour and an INVISIBLE underline, which keeps its space so the header layout
		// does not shift.
		if (index == LONGADVICE) {
			longAdviceTextView.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
			temporaryAdviceTextView.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
			longAdviceSelectLine.setVisibility(View.VISIBLE);
			temporaryAdviceSelectLine.setVisibility(View.INVISIBLE);
		}else {
			longAdviceTextView.setTextColor(getResources().getColor(R.color.sec_tab_text_unselect));
			temporaryAdviceTextView.setTextColor(getResources().getColor(R.color.sec_tab_text_select));
			longAdviceSelectLine.setVisibility(View.INVISIBLE);
			temporaryAdviceSelectLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_long://长期
			changeState(LONGADVICE);
			// The tab is restyled directly here, because setting the current item only reaches
			// onPageSelected when the page actually changes.
			adviceViewPager.setCurrentItem(LONGADVICE, false);
			break;
		case R.id.tv_temporary://临时
			changeState(TEMPORARYADVICE);
			adviceViewPager.setCurrentItem(TEMPORARYADVICE, false);
			break;
		default:
			break;
		}	
	}
	
	/**
	 * The annotation ties this method to the REFRESH_ORDER_COUNT event, so the tab counts are
	 * requested again whenever that event fires.
	 */
	@OnEvent(name = "REFRESH_ORDER_COUNT", onBefore=true,ui=true)
	public void refreshOrderCount() {
		getOrderCount();
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			index = position;
			changeState(index);
			adviceViewPager.setCurrentItem(position);
			// The chosen page (0 or 1) is stored as a string in ACache under the key
			// DoctorAdviceFragment.
			ACache.get(getActivity().getApplicationContext()).put("DoctorAdviceFragment", String.valueOf(position));
			
		}
	}
	
	/**
	 * This needs onCreateView to have run first, because volleyTool and both child fragments are
	 * created there.
	 */
	public void searchAdvice() {
		//获取医嘱数量
		getOrderCount();
		/*搜索长期医嘱*/
		longAdviceFragment.searchLongAdvice();
		temporaryAdviceFragment.searchTempAdvice();		
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	public void createNewOrder() 
	{
		Intent intent = new Intent();
		// parseBoolean is true only for the text true in any letter case. A null or any other
		// value opens AddDoctorOrderActivity.
		if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) 
		{
			intent.setClass(getActivity(), ScyllaAddDoctorOrderActivity.class);
		}
		else 
		{
			intent.setClass(getActivity(), AddDoctorOrderActivity.class);
		}
		startActivity(intent);
	}
	/**
	 * This takes effect only if it is called before onCreateView, since initViewPager reads the
	 * value once.
	 */
	public void setSelectFragmentIndex(int selectFragmentIndex) {
		this.selectFragmentIndex = selectFragmentIndex;
	}
}
