/*
 * Lets the user pick a department, optionally after switching hospital, then writes the chosen
 * hospital, user and department into the cached user info and opens the home screen. onCreate must
 * call initVolley before initInfo, because initInfo already sends the first department request
 * through volleyTool. initInfo must also run before initHosOptions, which reads configInfoList and
 * mConfigInfo. The reply handler for message 1001 fills, letters and sorts the shared
 * departmentInfoList. The adapter, sidebar, search screen and departmentClick all read that same
 * list, and picking another hospital clears it and requests again.
 */
package com.iflytek.medicalassistant.ui.setting.department.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.analytics.IFlyAnalyticsConfig;
import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.ui.home.manager.LocalConfigInfoManager;
import com.iflytek.medicalassistant.ui.login.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.ui.setting.department.adapter.DepartmentSelectAdapter;
import com.iflytek.medicalassistant.ui.setting.department.bean.DepartmentInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.SideBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * 科室选择界面
 */
public class DepartmentSelectActivity extends MyBaseActivity {

	/**
	 * Views are bound by id through the annotation; the three that name a listener route their
	 * clicks to btnClick, which switches on those same ids.
	 */
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;
	@ViewInject(id = R.id.sb_department_list)
	private SideBar sideBar;
	@ViewInject(id = R.id.tv_department_list_dialog)
	private TextView letterDialog;
	@ViewInject(id = R.id.recycler_view)
	private RecyclerView recyclerView;
	@ViewInject(id = R.id.department_rl_search, listenerName = "onClick", methodName = "btnClick")
	private RelativeLayout searchLayout;
	@ViewInject(id = R.id.title_text, listenerName = "onClick", methodName = "btnClick")
	private TextView hosSelect;
	
	/**
	 * Hospital configs registered for the cached phone number; mConfigInfo is the selected entry
	 * and count its index.
	 */
	private List<ConfigInfo> configInfoList;
	/**
	 * One list instance shared with the adapter for the whole activity; it is cleared and refilled
	 * in place, never replaced.
	 */
	private List<DepartmentInfo> departmentInfoList;
	private DepartmentSelectAdapter departMentSelectAdapter;

	private String serverIP;
	private MedicalApplication application;
	private VolleyTool volleyTool;
	private String[] letter;
	private int count = 0;
	private ConfigInfo mConfigInfo;
	private CacheInfo cacheInfo;
	private OptionsPickerView hosOptionsPickerView;
	private DepartmentSelectAdapter.OnListItemClickMessageListener onListItemClickMessageListener;
	/**
	 * Set from the SHOW_FROM_BOTTOM extra to choose the entry animation.
	 */
	private boolean isShowFromBottom = false;
	/**
	 * Stays false until the picker selects a hospital other than the cached one.
	 */
	private boolean isHospitalSelect = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department_list);
		
		// 获取用户缓存信息
		cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
		
		initVolley();
		initInfo();
		initHosOptions();
		initRecyclerView();
		initSideBar();
	}
	
	private void initInfo() {
		// 获取应用级参数
		application = (MedicalApplication) getApplication();
		departmentInfoList = new ArrayList<DepartmentInfo>();
		onListItemClickMessageListener = new DepartmentSelectAdapter.OnListItemClickMessageListener() {

			@Override
			public void onItemClicked(int count) {
				departmentClick(count);
			}
		};

		departMentSelectAdapter = new DepartmentSelectAdapter(this, departmentInfoList,
				onListItemClickMessageListener);
		
		if (getIntent().hasExtra("SHOW_FROM_BOTTOM")) {
			isShowFromBottom = getIntent().getBooleanExtra("SHOW_FROM_BOTTOM", false);
		}
		
		if (isShowFromBottom) {
			overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit); // 从底部弹出
		}
		
		// Looked up by the cached phone number.
		configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(cacheInfo.getUserPhone());
		
		// When several entries share the user's hospital code, the last one wins. count then holds
		// its index.
		for (ConfigInfo config : configInfoList) {
			if (config.getHos_code().equals(cacheInfo.getHosCode())) {
				mConfigInfo = config;
				count = configInfoList.indexOf(config);
			}
		}
		
		// With no matching hospital code the first entry is used, so this list must hold at least
		// one config.
		if (mConfigInfo == null) {
			mConfigInfo = configInfoList.get(0);
		}
		
		hosSelect.setText(mConfigInfo.getHos_name());
		getDepartmentInfo(mConfigInfo); 
	}
	
	private void initHosOptions() {
		ArrayList<String> caseDoctorList = new ArrayList<String>();
		for (int i = 0; i < configInfoList.size(); i++) {
			caseDoctorList.add(configInfoList.get(i).getHos_name());
		}
		hosOptionsPickerView = new OptionsPickerView(this);
		hosOptionsPickerView.setPicker(caseDoctorList);
		hosOptionsPickerView.setCyclic(false);
		// indexOf returns the first entry with this name, so with duplicate names the wheel may
		// start on a different entry than count.
		hosOptionsPickerView.setSelectOptions(caseDoctorList.indexOf(mConfigInfo.getHos_name()));
		hosOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// This is true only when the picked hospital differs from the user's cached one.
				// departmentClick uses it to decide whether to run the hospital-switch steps.
				isHospitalSelect = !configInfoList.get(options1).getHos_code().equals(cacheInfo.getHosCode()); 
				count = options1;
				mConfigInfo = configInfoList.get(count);
				hosSelect.setText(mConfigInfo.getHos_name());
				// The reply handler appends with addAll, so without this clear the old hospital's
				// departments would mix into the new list and could still be tapped while loading.
				departmentInfoList.clear();
				departMentSelectAdapter.notifyDataSetChanged();
				getDepartmentInfo(mConfigInfo);
			}
		});
	}
	
	private void initRecyclerView() {
		// 设置科室列表滚动
		recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
		recyclerView.setAdapter(departMentSelectAdapter);
	}

	private void initSideBar() {
		sideBar.setTextView(letterDialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used; -1 means no section
				// matches it, so the list does not scroll.
				int position = departMentSelectAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					recyclerView.scrollToPosition(position);
				}

			}
		});
	}

	private void initVolley() {
		volleyTool = new VolleyTool(this) {

			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				switch (msgWhat) {
				// Matches the message id passed by getDepartmentInfo.
				case 1001:
					List<DepartmentInfo> resultList = new Gson().fromJson(
							result.getData(), new TypeToken<List<DepartmentInfo>>() {}.getType());
					departmentInfoList.addAll(resultList);
					// Only the first entry is checked; if its initial is blank, every entry gets a
					// new initial from the first character of its name's spelling, upper-cased, so
					// a spelling starting with "x" gives "X".
					if (departmentInfoList.size() > 0
							&& StringUtils.isBlank(departmentInfoList.get(0)
									.getShouPin())) {
						// 如果拼音首字母为空，自己添加
						CharacterParser characterParser = CharacterParser.getInstance();
						for (DepartmentInfo departmentInfo : departmentInfoList) {
							String pinyin = characterParser.getSelling(departmentInfo.getDeptName());
							String header = pinyin.substring(0, 1);
							departmentInfo.setShouPin(header.toUpperCase());
						}
					}
					// 排序
					Collections.sort(departmentInfoList, new DepartmentInfo());
					// 获取首字母List
					List<String> letterList = new ArrayList<String>();
					for (DepartmentInfo departmentInfo : departmentInfoList) {
						if (StringUtils.isBlank(departmentInfo.getShouPin())) {
							// 将empty地方置为#
							departmentInfo.setShouPin("#");
						}
						// One letter per department in sorted order, duplicates included, so the
						// sidebar receives the list as it stands.
						letterList.add(departmentInfo.getShouPin());
					}
					sideBar.setLetter(letterList);
					departMentSelectAdapter.update(departmentInfoList);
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
				// On a failed request the list is left as it was, which is empty right after a
				// hospital switch.
				BaseToast.showToastNotRepeat(DepartmentSelectActivity.this, "暂无科室可选", 2000);
			}
		};
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_text:
			hosOptionsPickerView.show();
			break;
		case R.id.department_rl_search:
			Intent i = new Intent(this, DepartmentSearchActivity.class);
			// The search screen gets the current list, the selected config as JSON and the switch
			// flag, so it has the same state for its own selection.
			i.putExtra("DepartMentInfoList", (Serializable)departmentInfoList);
			i.putExtra("ConfigInfo", new Gson().toJson(mConfigInfo));
			i.putExtra("HOSPITAL_SELECT", isHospitalSelect);
			startActivity(i);
			overridePendingTransition(R.anim.activity_fade_exit, 
					R.anim.activity_fade_enter); 
			break;
		default:
			break;
		}
	}
	
	/**
	 * The parameter shadows the field count: here it is a row index into departmentInfoList, not a
	 * hospital index.
	 */
	private void departmentClick(int count) {
		// Filter cache, dictionaries, local config and head image are reset only when the hospital
		// actually changed.
		if (isHospitalSelect) {
			// 清筛选缓存
			CacheUtil.getInstance().clearFilterCache();
			// 统计切换医院
			translateHospitalAnalysis();
			EventBus.getInstance().fireEvent("UPDATE_DIC_INFO");
			LocalConfigInfoManager.getInstance().changeWithLocalConfigInfo(mConfigInfo);
			ImageLoader.getInstance().clearMemoryCache();
			EventBus.getInstance().fireEvent("UPDATE_HEAD_IMAGE");
		}
		// Runs on every selection, so later network calls use the chosen hospital's config.
		IPConfigManager.getInstance().setConfigInfo(mConfigInfo); 
		// This local shadows the field. It is edited and then saved back through setCacheInfo
		// below.
		CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
		// 医院信息
		cacheInfo.setHosCode(mConfigInfo.getHos_code());
		// 用户信息
		cacheInfo.setUserId(mConfigInfo.getUserInfo().getUserId());
		cacheInfo.setUserName(mConfigInfo.getUserInfo().getUserName());
		cacheInfo.setUuid(mConfigInfo.getUserInfo().getUuid());
		// 科室信息
		cacheInfo.setDptCode(departmentInfoList.get(count).getDeptCode());
		cacheInfo.setDptName(departmentInfoList.get(count).getDeptName());
		cacheInfo.setDeptNote(departmentInfoList.get(count).getDeptNote());
		// 工号信息
		cacheInfo.setWfEmail(mConfigInfo.getUserInfo().getWfEmail());
		cacheInfo.setWfId(mConfigInfo.getUserInfo().getWfId());
		cacheInfo.setWfPsw(mConfigInfo.getUserInfo().getWfPsw());
		// 组织id
		cacheInfo.setOrganId(mConfigInfo.getUserInfo().getOrganId());
		// 用户职称
		cacheInfo.setUserTitle(mConfigInfo.getUserInfo().getUserTitle());
		// 保存用户缓存信息
		UserCacheInfoManager.getInstance().setCacheInfo(cacheInfo);
		// 更新统计位置
		IFlyAnalyticsConfig.setLocation(cacheInfo.getHosCode());
		// 进入首页
		Intent intent = new Intent(DepartmentSelectActivity.this, HomeActivity.class);
		// No flags are set and finish is not called, so this screen stays on the back stack under
		// HomeActivity.
		startActivity(intent);
		overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
	}
	
	private void translateHospitalAnalysis() {
		// 选择科室事件统计
		IFlyClickAgent.onCheckDpt(this);
	}
	
	private String getServerIP(ConfigInfo configInfo) {
		// Also stores the result in serverIP; a business IP of "host" with project "app" gives
		// "host/app/service".
		serverIP = configInfo.getBusiness_IP() + "/" + configInfo.getBs_pro_name() + "/service";
		return serverIP;
	}
	
	/**
	 * 获取科室信息
	 */
	public void getDepartmentInfo(ConfigInfo mConfigInfo) {
		// The path is relative to the server from getServerIP, so for user id "u1" the request
		// goes to "u1/getmydepts" with request code S0015. Its reply arrives as message 1001.
		String url = mConfigInfo.getUserInfo().getUserId() + "/getmydepts";
		volleyTool.sendJsonRequest(1001, true,
				new Gson().toJson(CommUtil.getRequestParam(application, "S0015", "")), 1, url,
				getServerIP(mConfigInfo));
	}

}
