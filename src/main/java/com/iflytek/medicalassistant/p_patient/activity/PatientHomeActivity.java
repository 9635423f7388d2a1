/*
 * Shows one patient's record as a strip of module tabs above a swipeable pager, with one fragment
 * per page chosen by module code from the user's navigation-bar configuration. onCreate reads the
 * patient, the paging state and the filter state from the cache, Hawk and the intent, then trims
 * the module list by state and role, builds the tabs and fragments at matching positions, jumps to
 * the requested module and fetches fresh patient details. moduleDictInfoList, fragmentList and
 * textViewList share one index, and every lookup by module code relies on that. The filter dialog
 * is refilled from the dictionary whenever a filterable page is selected, and confirming it tells
 * that page's fragment to search again. The arrow buttons walk patientList, and moving forward
 * near its end requests the next page from the server.
 */
package com.iflytek.medicalassistant.p_patient.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.multithreaddownload.DownloadManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.net.historyserver.HistoryRetrofitWrapper;
import com.iflytek.medicalassistant.net.historyserver.HistoryService;
import com.iflytek.medicalassistant.p_check.fragment.CheckFragment;
import com.iflytek.medicalassistant.p_ecg.fragment.ECGFragment;
import com.iflytek.medicalassistant.p_emr.fragment.CaseFragment;
import com.iflytek.medicalassistant.p_order.fragment.DoctorAdviceFragment;
import com.iflytek.medicalassistant.p_pathology.PathologyFragment;
import com.iflytek.medicalassistant.p_patient.fragment.PatientInfosFragmentNew;
import com.iflytek.medicalassistant.p_patient.widget.HistoryCaseDialogNew;
import com.iflytek.medicalassistant.p_patient.widget.filterdialog.NewCustomFilterDialog;
import com.iflytek.medicalassistant.p_patient.widget.filterdialog.PatientHomeFilterDialog;
import com.iflytek.medicalassistant.p_sign.TemperatureChartFragment;
import com.iflytek.medicalassistant.p_summary.fragment.SummaryFragment;
import com.iflytek.medicalassistant.p_summary.widget.SummaryCreateDialog;
import com.iflytek.medicalassistant.p_test.fragment.TestAllFragment;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ImageLoaderUtil;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.util.TouchUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 病人界面
 */
public class PatientHomeActivity extends MyBaseFragmentActivity {

	/**
	 * Request code for a history record opened in a new instance of this activity;
	 * onActivityResult matches it to restore the current patient and reload the page.
	 */
	private static int HISTORY_REQUEST_CODE = 1100;
	@BindView(R.id.title)
	RelativeLayout title;
	@BindView(R.id.back)
	LinearLayout back;
	@BindView(R.id.title_icon)
	TextView titleIcon;
	@BindView(R.id.title_left_icon)
	LinearLayout titleLeftIcon;
	@BindView(R.id.title_right_icon)
	LinearLayout titleRightIcon;
	@BindView(R.id.title_menu)
	LinearLayout titleMenu;
	@BindView(R.id.title_text)
	TextView titleText;
	@BindView(R.id.add_btn)
	RelativeLayout addBtn;
	@BindView(R.id.table_layout)
	LinearLayout tableLayout;
	@BindView(R.id.tab_relative_layout)
	LinearLayout tabRelativeLayout;
	@BindView(R.id.hsTab)
	HorizontalScrollView hsTab;
	@BindView(R.id.contentViewPager)
	IndexViewPager contentViewPager;
	@BindView(R.id.mGridViewLayout)
	LinearLayout mGridViewLayout;
	@BindView(R.id.mGridView)
	GridView mGridView;
	@BindView(R.id.ll_bottom)
	LinearLayout llBottom;
	@BindView(R.id.history_icon)
	TextView historyIcon;
	@BindView(R.id.iv_add)
	ImageView ivAdd;
	@BindView(R.id.ll_collect)
	LinearLayout llCollect;
	@BindView(R.id.cb_collect)
	CheckBox cbCollect;
	private MyFragmentPagerAdapter patientHomePagerAdapter;// 适配器
	private List<Fragment> fragmentList;
	private List<TextView> textViewList;
	private DicInfoDao dicInfoDao;
	/**
	 * Replaced as a whole in initData by the decoded "filterList" extra, so it is null when that
	 * extra is absent; getFilterPatientsList substitutes an empty list for null.
	 */
	private List<String> filterList = new ArrayList<>(5);
	/**
	 * Position of the shown patient in patientList; the arrows move it, refreshPreviousIcon and
	 * checkLeftOrRightVisibile read it, and onBackPressed hands it back to the caller.
	 */
	private int index;
	/**
	 * Which of the four filter kinds the dialog currently serves; loadFilterData sets it, and
	 * dismiss, confirm and showFilterDialog switch on it.
	 */
	private String filterSearchMethod;
	/**
	 * The first tab's natural width, used in setSelectTextView as the width of every tab when
	 * centring the strip on the selected one.
	 */
	private int measuredWidthTicketNum, screenWitdth;// 标签宽度、屏幕宽度
	/**
	 * Reset by each loadFilterData and raised by changeStatusByHistorySelect with the number of
	 * cached checked options other than "全部"; any value above zero marks the filter icon as "已筛选".
	 */
	private int filterCheckCount = 0;
	private CacheInfo cacheInfo;
	private NewCustomFilterDialog customFilterDialog;
	private String flag;// 首页直接跳转到哪个界面的标识
	/**
	 * Whether the tab strip is shown; selectViewPager uses it to animate the strip back in before
	 * switching pages.
	 */
	private boolean isTabShow = true;// 页面表格条是否显示
	private List<ModuleDictInfo> moduleDictInfoList;// 模块列表
	/**
	 * Code of the module on the visible page; the add button, refreshPatientInfoView and patient
	 * switching all dispatch on it.
	 */
	private String currentModuleCode = "";// 当前fragment的modulecode
	private SummaryCreateDialog mCreateDialog;
	// 历史病历
	private HistoryCaseDialogNew mHistoryCaseDialogNew;
	/**
	 * History records from getHistoryPatient, shown by the history dialog; the list object is kept
	 * and only its contents are replaced.
	 */
	private List<PatientInfo> caseList = new ArrayList<>();
	private PatientInfo patientInfo;
	private PatientHomeFilterDialog patientHomeFilterDialog;
	/**
	 * Patient list shared with the list screen through the Hawk key "patientList"; pages fetched
	 * here are appended to it and written back.
	 */
	private List<PatientInfo> patientList;
	/**
	 * Both defaults are overwritten in initData from the intent, which falls back to 0 when the
	 * extras are absent.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Set from the "CONSUL_IS_FROM_CONSUL" extra; when true the title cannot be tapped and both
	 * arrows stay hidden.
	 */
	private boolean IS_FROM_CONSULTATION = false;
	private List<DicInfo> conditionFilterList = new ArrayList<>();
	/**
	 * Kept so initViewPager can remove the previous listener before adding a new one; without that
	 * each patient switch would stack another listener and run onPageSelected once more.
	 */
	private ViewPager.OnPageChangeListener mListener;
	private TouchUtil touchUtil;


	/**
	 * Order matters: initData loads the patient and modules, the two checkModuleInfo calls stop on
	 * an empty list, once before and once after the state and role filtering, and initFragment
	 * must build the tabs and pages before anything selects a page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_home);
		ButterKnife.bind(this);
		initData();
		if (checkModuleInfo()) return;
		initModuleInfoWithPower();
		if (checkModuleInfo()) return;
		initFilterView();
		initFragment();
		// The first page's code is recorded here because the pager does not report its initial
		// page through onPageSelected.
		saveCurrentModuleCode(0);
		// initModuleInfoWithPower drops the summary module, so this call finds no tab; its effect
		// is to re-show the tab strip if it was hidden.
		selectViewPager("summary");
		// flag comes from the "ORDER_FLAG" extra, so the screen opens on the module the caller
		// asked for, or stays on the first tab when it is blank.
		switchFragment(flag);

		checkToHistoryCase();

		// The cached patient may be stale; this fetch replaces it, refreshes the collect box and
		// the patient pages, and re-checks history records.
		getPatientInfoById(patientInfo.getHosId());
	}

	/**
	 * 隐藏或者显示筛选图标
	 */
	@OnEvent(name = "SHOW_HIDE_FILTER_ICON")
	public void showOrHideFilterIcon(boolean isHide){
        // titleMenu is null until ButterKnife.bind runs, and this handler is driven by events
        // rather than by this activity's own calls.
        if (titleMenu != null) {
            titleMenu.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
	}

	/**
	 * 修改筛选图标状态
	 */
	@OnEvent(name = "FILTER_CHANGE_ICON", ui = true, onBefore = true)
	public void changeFilterIconStatus(boolean checked) {
		// The "已筛选" text and highlight colour mark an active filter; loadFilterData calls this
		// with whether any option other than "全部" was checked.
		titleIcon.setText(checked ? "已筛选" : "筛选");
		titleIcon.setTextColor(checked ? getResources().getColor(R.color.home_color_third) : getResources().getColor(R.color.comm_black));
	}

	/**
	 * Needs patientInfo already loaded; it writes the title from it and returns the "ORDER_FLAG"
	 * extra, which becomes the opening module. A consultation visit or a record opened from
	 * collections disables the title and hides both arrows, so the patient cannot be switched.
	 */
	private String initTitleView(Intent intent) {
		String orderFlag = intent.getStringExtra("ORDER_FLAG");
		// 获取的病人信息
		setTitleNameText(patientInfo.getHosBedNum(), patientInfo.getPatName());
		if(getIntent().hasExtra("CONSUL_IS_FROM_CONSUL")){
			IS_FROM_CONSULTATION = getIntent().getBooleanExtra("CONSUL_IS_FROM_CONSUL",false);
		}
		//如果从会诊界面跳转过来，不可以点击名字与变换病人
		if(IS_FROM_CONSULTATION || patientInfo.isFromCollect()) {
			titleText.setEnabled(false);
			titleText.setClickable(false);
			titleLeftIcon.setVisibility(View.INVISIBLE);
			titleRightIcon.setVisibility(View.INVISIBLE);
		}
		return orderFlag;
	}

	/**
	 * 初始化筛选框
	 */
	private void initFilterView() {
		// The filter cache is cleared first so choices made for a previous patient do not carry
		// over. On dismiss the dialog is refilled from the cache for the current filter kind,
		// which drops any choices that were not confirmed.
		CacheUtil.getInstance().clearFilterCache();
		patientHomeFilterDialog = new PatientHomeFilterDialog(this, 100);
		patientHomeFilterDialog.setMyPatientFilterListener(new PatientHomeFilterDialog.MyPatientFilterListener() {
			@Override
			public void onCancelClick() {
				patientHomeFilterDialog.dismissFilterDialog();
			}

			@Override
			public void onConfirmClick() {
                confirmFilter();
			}

			@Override
			public void onDismiss() {
				switch (filterSearchMethod) {
                    case "ADVICE_FILTER_SEARCH":
                        loadFilterData("0001", "筛选医嘱", PatientHomeActivity.this.filterSearchMethod);
                        break;
                    case "CASE_FILTER_SEARCH":
                        loadFilterData("0002", "筛选病历", PatientHomeActivity.this.filterSearchMethod);
                        break;
                    case "CHECK_FILTER_SEARCH":
                        loadFilterData("0003", "筛选检查", PatientHomeActivity.this.filterSearchMethod);
                        break;
                    case "TEST_FILTER_SEARCH":
                        loadFilterData("0004", "筛选检验", PatientHomeActivity.this.filterSearchMethod);
                        break;
                }
			}
		});

		// checkModuleInfo has already ruled out an empty module list, so the first module exists;
		// only the four filterable codes preload their dictionary data here.
		if ("chk_info".equals(moduleDictInfoList.get(0).getModuleCode())) {
			this.loadFilterData("0003", "筛选检查", "CHECK_FILTER_SEARCH");
		} else if ("test_info".equals(moduleDictInfoList.get(0).getModuleCode())) {
			this.loadFilterData("0004", "筛选检验", "TEST_FILTER_SEARCH");
		} else if ("order".equals(moduleDictInfoList.get(0).getModuleCode())) {
			this.loadFilterData("0001", "筛选医嘱", "ADVICE_FILTER_SEARCH");
		} else if ("case".equals(moduleDictInfoList.get(0).getModuleCode())) {
			this.loadFilterData("0002", "筛选病历", "CASE_FILTER_SEARCH");
		}
	}

	/**
	 * 确认筛选
	 */
	private void confirmFilter() {
		// actionType stays null and type stays empty when filterSearchMethod matches none of the
		// four kinds. Each case finds its fragment by module code and asks it to search again; a
		// module that is not among the tabs yields null and no search runs.
		String actionType = null;// 筛选类型
		String type = "";
		//更新筛选的缓存数据
		CacheUtil.getInstance().updateFilterParam();
		switch (PatientHomeActivity.this.filterSearchMethod) {
            case "ADVICE_FILTER_SEARCH":
                actionType = "0001";
                type = "医嘱";
                Fragment filterFragment = getFilterFragment("order");
                if (filterFragment != null) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qdsx", "107");
                    ((DoctorAdviceFragment) filterFragment).searchAdvice();
                }
                break;
            case "CASE_FILTER_SEARCH":
                actionType = "0002";
                type = "病历";
                Fragment filterFragment1 = getFilterFragment("case");
                if (filterFragment1 != null) {
                    ((CaseFragment) filterFragment1).searchCase();
                }
                break;
            case "CHECK_FILTER_SEARCH":
                actionType = "0003";
                type = "检查";
                Fragment filterFragment2 = getFilterFragment("chk_info");
                if (filterFragment2 != null) {
                    ((CheckFragment) filterFragment2).searchCheck();
                }
                break;
            case "TEST_FILTER_SEARCH":
                actionType = "0004";
                type = "检验";
                Fragment filterFragment3 = getFilterFragment("test_info");
                if (filterFragment3 != null) {
                    ((TestAllFragment) filterFragment3).searchTest();
                }
                break;
        }
		// Builds the logged filter text from the chosen option names, each followed by a space;
		// for example options A and B give "A B ".
		List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(getApplication(), actionType);
		StringBuilder stringBuilder = new StringBuilder();
		for (DicInfo dicInfo : historyFilterParams) {
			stringBuilder.append(dicInfo.getDictName()).append(" ");
		}
		Map<String, String> map = IDataUtil.getInstance().getMap();
		map.put("type", type);
		map.put("filter", stringBuilder.toString());
		IDataUtil.getInstance().onEvent("detail", "detail_0006", map);
	}

	/**
	 * Runs before any view setup: patientInfo must be set before initTitleView, and patientList
	 * before checkLeftOrRightVisibile, since both read them.
	 */
	private void initData() {
		patientInfo = CacheUtil.getInstance().getPatientInfo();
		patientList = Hawk.get("patientList");
		// Paging and position come from the list screen; a missing extra leaves 0, which makes the
		// next prefetch request page 1.
		pageIndex = getIntent().getIntExtra("pageIndex", 0);
		pageSize = getIntent().getIntExtra("pageSize", 0);
		index = getIntent().getIntExtra("index", 0);

		//筛选参数
		String filterListStr = getIntent().getStringExtra("filterList");
		// Gson returns null for a missing extra, so filterList and conditionFilterList can be null
		// here; getFilterPatientsList replaces null with empty lists before sending.
		filterList = new Gson().fromJson(filterListStr, new TypeToken<List<String>>() {
		}.getType());
		String conditionFilterListStr = getIntent().getStringExtra("conditionFilterList");
		//切换病人后的筛选参数
		conditionFilterList = new Gson().fromJson(conditionFilterListStr, new TypeToken<List<DicInfo>>() {
		}.getType());

		screenWitdth = getResources().getDisplayMetrics().widthPixels;
		dicInfoDao = new DicInfoDao();
		cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
		moduleDictInfoList = ActivationInfoManager.getInstance().getNavigateBar(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
		flag = initTitleView(getIntent());
		// The order page's advice type is reset to "长嘱" each time a patient screen opens.
		Hawk.put("AdviceType", "长嘱");

		checkLeftOrRightVisibile(index);

		// An "isNotLoadingMore" extra holding any value other than "patient" or "tubebed" turns
		// off prefetching; when the extra is absent, or holds one of those two values, prefetching
		// runs.
		if (getIntent().hasExtra("isNotLoadingMore") && !StringUtils.isEquals(getIntent().getStringExtra("isNotLoadingMore"), "patient") && !StringUtils.isEquals(getIntent().getStringExtra("isNotLoadingMore"), "tubebed")) {
			return;
		} else {
			if (patientList != null && patientList.size() > 1) {
				// Prefetches when the patient is one of the last two in a list of at least two.
				// For example, with 10 patients, index 8 or 9 raises pageIndex and requests the
				// next page; the attention list and the filtered department list use different
				// requests.
				if (index >= patientList.size() - 2) {
					pageIndex += 1;
					if (getIntent().getBooleanExtra("isFromAttention", false)) {
						getDataFromWeb(false, pageIndex, pageSize, "");
					} else {
						String bedCode = getIntent().getStringExtra("bedNum") == null ? "" : getIntent().getStringExtra("bedNum");
						getFilterPatientsList(false, UserCacheInfoManager.getInstance().getCacheInfo().getDptCode(), pageIndex, pageSize, bedCode, filterList, conditionFilterList, "S0004");
					}
				}
			}
		}
	}

	/**
	 * 检查是否跳转到历史病历
	 */
	private void checkToHistoryCase() {
		// The history icon appears only after getHistoryPatient finds records, and only when the
		// patient was not opened from collections, the dailyWork/historyCase module is enabled
		// with state "1" and a non-blank code, a history URL is configured, and the patient's
		// historyFlag is "0". Every other case hides it.
		String url = IPConfigManager.getInstance().getConfigInfo().getHistoryUrl();
		ModuleDictInfo moduleDictInfo = ActivationInfoManager.getInstance().getModuleDicInfo(
				cacheInfo.getUserPhone(), cacheInfo.getHosCode(), "dailyWork", "historyCase");
		if (!patientInfo.isFromCollect() && moduleDictInfo != null && StringUtils.isEquals(moduleDictInfo.getModuleState(), "1") && StringUtils.isNotBlank(moduleDictInfo.getModuleCode()) && !StringUtils.isEmpty(url)) {
			if(StringUtils.isEquals(patientInfo.getHistoryFlag(), "0")) {
				getHistoryPatient();// 不是历史病历
			}else{
				historyIcon.setVisibility(View.GONE);
			}
		} else {
			historyIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * The box starts checked when the patient has a collection time. By the time onClick runs the
	 * box has already toggled, so isChecked is the new state: checked means collect and unchecked
	 * means cancel.
	 */
	private void initCollectView() {
		cbCollect.setChecked(!StringUtils.isBlank(patientInfo.getCollectionTime()));
		cbCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!cbCollect.isChecked()) {
					VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "schz", "119");
				}
				collectPatient(cbCollect.isChecked());
			}
		});
	}

	/**
	 * Pushes the refreshed patient only into the patient-info or summary fragment, and only when
	 * that module is on the visible page.
	 */
	private void refreshPatientInfoView() {
		if (getFilterFragment("patInfo") != null && currentModuleCode.equals("patInfo")) {
			((PatientInfosFragmentNew) getFilterFragment("patInfo")).initPatientInfo(patientInfo);
		}
		if (getFilterFragment("summary") != null && currentModuleCode.equals("summary")) {
			((SummaryFragment) getFilterFragment("summary")).initPatientInfo(patientInfo);
		}
	}

	/**
	 * Names longer than five characters are cut to five plus "…"; for example a seven-character
	 * name shows its first five characters then "…". The history suffix depends on the historyFlag
	 * of the patientInfo field, not on the arguments.
	 */
	private void setTitleNameText(String hosBedNum, String patientName) {
		if (patientName.length() > 5) {
			patientName = patientName.substring(0, 5) + "…";
		}
        if(!StringUtils.isEquals(patientInfo.getHistoryFlag(),"1")) {
            titleText.setText(hosBedNum + "床" + "  " + patientName);
        }else{
            titleText.setText(hosBedNum + "床" + "  " + patientName+" 历史病历");
        }
	}

	/**
	 * Returns true when no module is available. The dialog's only button closes every activity and
	 * opens the password login by class name with IS_TOKEN_INVALID set, so the user has to log in
	 * again.
	 */
	private boolean checkModuleInfo() {
		if (moduleDictInfoList == null || moduleDictInfoList.size() == 0) {
			addBtn.setVisibility(View.GONE);
			new CustomDialog(PatientHomeActivity.this, "模块配置异常，请重新登录", "确定") {
				@Override
				public void onSingleClick() {
                    ActivityTack.getInstance().finishAllActivity();
                    Intent intent = new Intent();
                    intent.setClassName(PatientHomeActivity.this, "com.iflytek.medicalassistant.login.activity.PasswordLoginActivity");
                    intent.putExtra("IS_TOKEN_INVALID", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    dismiss();
                    PatientHomeActivity.this.startActivity(intent);
				}

				@Override
				public void onDoubleLeftClick() {

				}

				@Override
				public void onDoubleRightClick() {

				}
			}.show();
			return true;
		}
		return false;
	}

	/**
	 * 根据权限配置(模块权限配置/角色权限配置),初始化模块功能和相应权限
	 */
	private void initModuleInfoWithPower() {
		// Keeps, in their original order, the modules with state "1" other than "guide" and
		// "summary", then narrows them by the patient's role, then points the image loader at the
		// local check-picture folder, which onDestroy restores.
		List<ModuleDictInfo> moduleDictInfoList1 = new ArrayList<>();
		for (ModuleDictInfo moduleDictInfo : moduleDictInfoList) {
			if (StringUtils.isEquals(moduleDictInfo.getModuleState(), "1") && !StringUtils.isEquals(moduleDictInfo.getModuleCode(), "guide") && !StringUtils.isEquals(moduleDictInfo.getModuleCode(), "summary")) {
				moduleDictInfoList1.add(moduleDictInfo);
			}
		}
		moduleDictInfoList = moduleDictInfoList1;
		//角色配置
		configurePatRole();
		initImageLoaderFolder();
	}

	/**
	 * 进行病人角色配置,需要根据配置有选择的添加模块
	 */
	private void configurePatRole() {
		// Leaves the list unchanged when there is no patient, no module or a blank role
		// configuration. Otherwise it keeps the modules whose code appears anywhere in the
		// configuration text; for example a configuration of "order,case" keeps order and case and
		// drops chk_info.
		if(patientInfo == null){
			return;
		}
		if(moduleDictInfoList == null || moduleDictInfoList.isEmpty()){
			return;
		}
		if(StringUtils.isBlank(patientInfo.getRoleConfiguration())){
			return;
		}
		List<ModuleDictInfo> moduleDictInfos = new ArrayList<>();
		for(ModuleDictInfo moduleDictInfo : moduleDictInfoList){
			if(patientInfo.getRoleConfiguration().contains(moduleDictInfo.getModuleCode())) {
				moduleDictInfos.add(moduleDictInfo);
			}
		}
		this.moduleDictInfoList = moduleDictInfos;
	}

	/**
	 * 功能跳转
	 *
	 * @param flag 模块标识
	 */
	private void switchFragment(String flag) {
		// Upper-case codes only move the pager. The lower-case order, case and patInfo codes first
		// restore the saved sub-tab of that fragment. Unknown codes are ignored, so an
		// unrecognised ORDER_FLAG leaves the first tab showing.
		if (StringUtils.isBlank(flag)) {
			return;
		}
		switch (flag) {
            case "EMR":
                selectViewPager("case");
                break;
            case "case":
                selectSubFragment("case", "CaseFragment");
                selectViewPager("case");
                break;
            case "ORDER":
                selectViewPager("order");
                break;
            case "order":
                selectSubFragment("order", "DoctorAdviceFragment");
                selectViewPager("order");
                break;
            case "MEMO":
                selectViewPager("memo");
                break;
            case "memo":
                selectViewPager("memo");
                break;
            case "chk_info":
                selectViewPager("chk_info");
                break;
            case "test_info":
                selectViewPager("test_info");
                break;
            case "patInfo":
                selectSubFragment("patInfo", "PatientInfosFragmentNew");
                selectViewPager("patInfo");
                break;
            case "ecg":
                selectViewPager("ecg");
                break;
            case "pathology":
                selectViewPager("pathology");
                break;
            case "sign":
            	selectViewPager("sign");
            	break;
            case "summary":
                selectViewPager("summary");
                break;
        }
	}

	public void selectSubFragment(String pModule, String child) {
		// The saved sub-tab position is stored as a string under the child fragment's name, and a
		// non-numeric value makes parseInt throw. A parent module that is not among the tabs is
		// skipped.
		String index = Hawk.get(child, "");
		if (StringUtils.isNotBlank(index)) {
			int page = Integer.parseInt(index);
			Fragment fragment = getFilterFragment(pModule);
			if (fragment == null) {
				return;
			}
			// Only these three modules keep a saved sub-tab; any other code reaching here does
			// nothing.
			switch (pModule) {
                case "order":
                    ((DoctorAdviceFragment) fragment).setSelectFragmentIndex(page);
                    break;
                case "case":
                    ((CaseFragment) fragment).setSelectFragmentIndex(page);
                    break;
                case "patInfo":
                    ((PatientInfosFragmentNew) fragment).setSelectFragmentIndex(page);
                    break;
            }
		}
	}

	private void initImageLoaderFolder() {
		ImageLoaderUtil.initImageLoaderWithLocal(this, SysCode.CHECKPIC_IMAGE_PATH);
	}

	/**
	 * 获取筛选Fragment
	 *
	 * @param moduleCode modulecode
	 */
	public Fragment getFilterFragment(String moduleCode) {
		// Depends on fragmentList and moduleDictInfoList sharing positions, as initFragment builds
		// them; the first matching code wins and an absent module gives null.
		for (int i = 0; i < moduleDictInfoList.size(); i++) {
			if (StringUtils.isEquals(moduleDictInfoList.get(i).getModuleCode(), moduleCode)) {
				return fragmentList.get(i);
			}
		}
		return null;
	}

	/**
	 * 选择ViewPager
	 *
	 * @param moduleCode modulecode
	 */
	public int selectViewPager(String moduleCode) {
		// Returns the position of the first tab with the code and shows that page. When no tab
		// matches, the page stays as it is and 0 is returned, which callers cannot tell apart from
		// a match on the first tab.
		if (!isTabShow) {
			showTabRelativeLayout();
			isTabShow = true;
		}
		for (int i = 0; i < moduleDictInfoList.size(); i++) {
			if (StringUtils.isEquals(moduleDictInfoList.get(i).getModuleCode(), moduleCode)) {
				contentViewPager.setCurrentItem(i);
				return i;
			}
		}
		return 0;
	}

	/**
	 * 初始化TextView
	 *
	 * @return
	 */
	private TextView initTextView() {
		// Padding is in pixels and the size of 15 is in sp; setSelectTextView resets the same
		// colour, weight and size on the tabs it leaves.
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		textView.setTextSize(15);
		textView.setTextColor(getResources().getColor(R.color.text_black));
		textView.getPaint().setFakeBoldText(false);
		textView.setPadding(40, 10, 40, 0);
		return textView;
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// Runs again on every patient switch, rebuilding tabs and pages from scratch. Each tab is
		// tagged with its module code so MyTextViewClick can find its position. URL-style modules
		// get the chart fragment whatever their code, and "case" also records its style in the
		// cache for the case page.
		fragmentList = new ArrayList<>();
		textViewList = new ArrayList<>();
		tableLayout.removeAllViews();
		for (ModuleDictInfo moduleDictInfo : moduleDictInfoList) {
			TextView titleTextView = initTextView();
			titleTextView.setText(moduleDictInfo.getModuleName());
			titleTextView.setTag(moduleDictInfo.getModuleCode());
			titleTextView.setOnClickListener(new MyTextViewClick());

			textViewList.add(titleTextView);
			tableLayout.addView(titleTextView);

			Fragment fragment = null;
			if (StringUtils.isEquals(moduleDictInfo.getModuleStyle(), "URL")) {//URL展示
				fragment = new TemperatureChartFragment();
				fragmentList.add(fragment);
			} else {
				String moduleCode = moduleDictInfo.getModuleCode();
				switch (moduleCode) {
					case "order":
						fragment = new DoctorAdviceFragment();
						break;
					case "case":
						fragment = new CaseFragment();
						CacheUtil.getInstance().setCaseModuleStyle(moduleDictInfo.getModuleStyle());
						break;
					case "patInfo":
						fragment = new PatientInfosFragmentNew();
						break;
					case "memo":
						break;
					case "chk_info":
						fragment = new CheckFragment();
						break;
					case "test_info":
						fragment = new TestAllFragment();
						break;
					case "ecg":
						fragment = new ECGFragment();
						break;
					case "pathology":
						fragment = new PathologyFragment();
						break;
					case "summary":
						fragment = new SummaryFragment();
						break;
                }
				if (fragment == null) {
					// A module with no page here keeps its tab, so it gets a blank page: tabs,
					// modules and pages must stay on the same index.
					fragment = new Fragment();
				}
				fragmentList.add(fragment);
			}
		}

		// An UNSPECIFIED measure gives the first tab its natural width, which setSelectTextView
		// then uses for every tab.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		if (textViewList != null && !textViewList.isEmpty()) {
			textViewList.get(0).measure(w, w);
			measuredWidthTicketNum = textViewList.get(0).getMeasuredWidth();
			initViewPager();
		} else {
			BaseToast.showToastNotRepeat(this, "模块配置错误", 2000);
			finish();
		}
		// Selecting and loading the first page by hand is needed because onPageSelected is not
		// called for the page shown when the adapter is attached.
		setSelectTextView(0);
		loadDataWithFilter(0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public void setCanMove(boolean canScroll){
	    touchUtil.setEnable(canScroll);
    }

	/**
	 * 隐藏菜单条
	 */
	private void hideTabRelativeLayout() {
		// 隐藏导航模块条目
		ObjectAnimator animator = ObjectAnimator.ofFloat(tabRelativeLayout, "alpha", 1, 0);
		// Fades the tab strip out while sliding the pager up by the strip's height over 300 ms,
		// then turns off pager swiping; showTabRelativeLayout reverses both.
		animator.setDuration(300);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setTarget(tabRelativeLayout);
		// 缩小导航模块高度
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(contentViewPager, "translationY", 0, -tabRelativeLayout.getHeight());
		animator2.setDuration(300);
		animator2.setInterpolator(new AccelerateInterpolator());
		animator2.setTarget(contentViewPager);
		AnimatorSet set = new AnimatorSet();
		set.play(animator).with(animator2);
		set.start();
		contentViewPager.setCanScroll(false);
	}

	/**
	 * 显示菜单条
	 */
	private void showTabRelativeLayout() {
		// 显示顶部菜单栏位置
		ObjectAnimator animator = ObjectAnimator.ofFloat(tabRelativeLayout, "alpha", 0, 1);
		animator.setDuration(300);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setTarget(tabRelativeLayout);
		// 放大显示位置
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(contentViewPager, "translationY", -tabRelativeLayout.getHeight(), 0);
		animator2.setDuration(300);
		animator2.setInterpolator(new AccelerateInterpolator());

		AnimatorSet set = new AnimatorSet();
		set.play(animator).with(animator2);
		set.start();
		contentViewPager.setCanScroll(true);
	}

	/**
	 * 初始化ViewPage
	 */
	private void initViewPager() {
		// Empties the support fragment back stack and attaches a new adapter over the rebuilt
		// fragment list. One neighbouring page on each side is kept alive.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		patientHomePagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		contentViewPager.setAdapter(patientHomePagerAdapter);
		contentViewPager.setOffscreenPageLimit(1);
		contentViewPager.setCanScroll(true);
		// Removing the old listener keeps one listener however many times initFragment has run.
		if (mListener != null) {
			contentViewPager.removeOnPageChangeListener(mListener);
		}
		mListener = new ViewPager.OnPageChangeListener() {
			// On every page change: record the module code, highlight its tab, then set the
			// filter, add and collect controls for that module.
			public void onPageSelected(int index) {
				saveCurrentModuleCode(index);
				setSelectTextView(index);
				loadDataWithFilter(index);
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int index) {
			}
		};
		contentViewPager.addOnPageChangeListener(mListener);
	}

	/**
	 * 当前页面显示数据
	 *
	 * @param index
	 */
	private void loadDataWithFilter(int index) {
		// The collect box is hidden first and shown again only for patInfo or summary when the
		// configuration's caseCollectionFlag is "1". setSelectTextView, called just before this on
		// page changes, hides the add button, so it reappears only where a case below shows it.
		// The order and case cases drop it again when a button limit applies or the patient came
		// from collections.
		llCollect.setVisibility(View.GONE);// 刷新收藏按钮状态
		switch (moduleDictInfoList.get(index).getModuleCode()) {
            case "order":
                titleMenu.setVisibility(View.VISIBLE);
                titleIcon.setText("筛选");
                this.loadFilterData("0001", "筛选医嘱", "ADVICE_FILTER_SEARCH");
                addBtn.setVisibility(View.VISIBLE);
                // 权限限制
                if (CommUtil.haveButtonLimit("B_ORDER_01")) {
                    addBtn.setVisibility(View.GONE);
                }
                if (patientInfo.isFromCollect()) {
                    addBtn.setVisibility(View.GONE);
                }
                break;
            case "case":
                titleIcon.setText("筛选");
                titleMenu.setVisibility(View.VISIBLE);
                this.loadFilterData("0002", "筛选病历", "CASE_FILTER_SEARCH");
                addBtn.setVisibility(View.VISIBLE);
                // 权限限制
                if (CommUtil.haveButtonLimit("B_CASE_01")) {
                    addBtn.setVisibility(View.GONE);
                }
                if (patientInfo.isFromCollect()) {
                    addBtn.setVisibility(View.GONE);
                }
                break;
            case "patInfo":
                titleMenu.setVisibility(View.GONE);
                if (StringUtils.isEquals(IPConfigManager.getInstance().getConfigInfo().getCaseCollectionFlag(), "1")) {
                    llCollect.setVisibility(View.VISIBLE);
                }
                break;
            case "memo":
            	// The memo case hides the add button and filter menu only for non-URL styles; a
            	// URL-style memo keeps whatever state the previous steps left.
            	if (!StringUtils.isEquals(moduleDictInfoList.get(index).getModuleStyle(), "URL")) {
                    addBtn.setVisibility(View.GONE);
                    titleMenu.setVisibility(View.GONE);
                }
                break;
            case "summary":
                addBtn.setVisibility(View.VISIBLE);
                titleMenu.setVisibility(View.GONE);
                if (StringUtils.isEquals(IPConfigManager.getInstance().getConfigInfo().getCaseCollectionFlag(), "1")) {
                    llCollect.setVisibility(View.VISIBLE);
                }
                if (patientInfo.isFromCollect()) {
                    addBtn.setVisibility(View.GONE);
                }
                break;
            case "chk_info":
                titleMenu.setVisibility(View.VISIBLE);
                titleIcon.setText("筛选");
                this.loadFilterData("0003", "筛选检查", "CHECK_FILTER_SEARCH");
                break;
            case "test_info":
                titleMenu.setVisibility(View.VISIBLE);
                titleIcon.setText("筛选");
                this.loadFilterData("0004", "筛选检验", "TEST_FILTER_SEARCH");
                break;
            default:
                titleMenu.setVisibility(View.GONE);
        }
	}

	/**
	 * 设置选中的TextView
	 *
	 * @param index
	 */
	private void setSelectTextView(int index) {
		// Resets every tab to the unselected look, then marks the chosen one, then scrolls the
		// strip so the chosen tab is centred.
		if(textViewList.isEmpty()){
			return;
		}
		TextView selectTextView = textViewList.get(index);// 改变之后的TextView
		titleIcon.setText("筛选");
		for (TextView textView : textViewList) {
			Drawable dw = getResources().getDrawable(R.drawable.icon_patient_home_unselect);
			dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
			textView.setCompoundDrawables(null, null, null, dw);
			textView.setTextColor(getResources().getColor(R.color.text_black));
			textView.getPaint().setFakeBoldText(false);
			textView.setTextSize(15);
		}
		Drawable dw = getResources().getDrawable(R.drawable.icon_patient_home_select);
		dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
		selectTextView.setCompoundDrawables(null, null, null, dw);
		selectTextView.setTextColor(getResources().getColor(R.color.home_color_third));
		selectTextView.getPaint().setFakeBoldText(true);
		selectTextView.setTextSize(15);
		final int w = measuredWidthTicketNum;
		// With tab width w, the tab's centre minus half the screen. For example w = 200, index 3
		// and a 1080-pixel screen give 600 + 100 - 540 = 160. Early tabs give a negative value,
		// which the scroll view clamps to its start.
		final int toX = w * index + w / 2 - screenWitdth / 2;
		// Posted so the scroll runs after the strip has been laid out with the new tabs.
		hsTab.post(new Runnable() {
			@Override
			public void run() {
				hsTab.smoothScrollTo(toX, 1000);
			}
		});
		addBtn.setVisibility(View.GONE);
	}

	/**
	 * Marks the current patient's memo flag as "1" for a non-empty memo and "0" otherwise, then
	 * saves the list to Hawk so the list screen reads the change.
	 */
	public void updatepatientMemoryTg(int length) {
		patientList.get(index).setMemoTG(length > 0 ? "1" : "0");
		Hawk.put("patientList", patientList);
	}

	@OnClick(R.id.title_menu)
	public void titleRightMenuClick() {
		if (null != patientHomeFilterDialog) {
			patientHomeFilterDialog.show();
		}
	}

	/**
	 * 历史病人点击事件
	 */
	@OnClick(R.id.history_icon)
	public void historyClick() {
		// The dialog is built once and reused. Choosing a record marks it as opened from
		// collections, which hides arrows and add buttons in the new screen. It is cached as the
		// current patient, the stored patient list becomes that single record, and a new instance
		// of this activity opens for a result. This instance keeps its own patientList field,
		// which its onBackPressed writes back to Hawk.
		IDataUtil.getInstance().onEvent("detail", "detail_0003");
		VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lsbqdj", "123");
		if (mHistoryCaseDialogNew == null) {
			mHistoryCaseDialogNew = new HistoryCaseDialogNew(this);
			mHistoryCaseDialogNew.setMyPatientDialogSelectListener(new HistoryCaseDialogNew.MyHistoryDialogSelectListener() {
				@Override
				public void haitoryCaseSelect(int position, List<PatientInfo> caseList) {
					VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lshzdj", "123");
					// 跳转到当前页
					PatientInfo patientInfo = caseList.get(position);
					patientInfo.setFromCollect(true);
					CacheUtil.getInstance().setPatientInfo(patientInfo);
					List<PatientInfo> partientInfos = new ArrayList<>();
					partientInfos.add(patientInfo);
					Hawk.put("patientList", partientInfos);
					Intent intent = new Intent(PatientHomeActivity.this, PatientHomeActivity.class);
					startActivityForResult(intent, HISTORY_REQUEST_CODE);
				}
			});
		}
		if (mHistoryCaseDialogNew != null) {
			mHistoryCaseDialogNew.showHistoryDialog(caseList);
		}
	}

	/**
	 * 新建事件
	 */
	@OnClick(R.id.add_btn)
	public void newOrderClick() {
		// Acts on the module of the visible page; the summary branch also needs the create dialog
		// to exist and swaps the button look through showImageAnimal.
		if (getFilterFragment("order") != null && currentModuleCode.equals("order")) {
			IDataUtil.getInstance().onEvent("detail", "detail_0008");
			VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xj", "107");
			((DoctorAdviceFragment) getFilterFragment("order")).createNewOrder();
		} else if (getFilterFragment("case") != null && currentModuleCode.equals("case")) {
			VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xj", "104");
			((CaseFragment) getFilterFragment("case")).createNewCase();
		} else if (getFilterFragment("summary") != null && currentModuleCode.equals("summary") && mCreateDialog != null) {
			showImageAnimal();
			mCreateDialog.showFilterDialog(addBtn);
		}
	}

	/**
	 * 显示关闭图片效果
	 */
	private void showImageAnimal() {
		//旋转45度
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Turns the plus icon 45 degrees about its centre over 200 ms and keeps the end pose; the
		// button is disabled and shows its dismiss background until hiddenImageAnimal turns it
		// back.
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		rotateAnimation.setDuration(200);// 设置动画持续时间
		rotateAnimation.setRepeatCount(0);// 设置重复次数
		rotateAnimation.setFillAfter(true);
		ivAdd.startAnimation(rotateAnimation);
		addBtn.setEnabled(false);
		addBtn.setBackgroundResource(R.mipmap.iv_summary_dismiss);
	}

	/**
	 * 消失恢复图片效果
	 */
	private void hiddenImageAnimal() {
		//旋转回0度
		RotateAnimation rotateAnimation = new RotateAnimation(45f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Reverses showImageAnimal; re-enabling waits 300 ms, which is past the 200 ms rotation,
		// so the button cannot be pressed mid-turn.
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		rotateAnimation.setDuration(200);// 设置动画持续时间
		rotateAnimation.setRepeatCount(0);// 设置重复次数
		rotateAnimation.setFillAfter(true);
		ivAdd.setAnimation(rotateAnimation);
		ivAdd.startAnimation(rotateAnimation);
		addBtn.setBackgroundResource(R.mipmap.iv_summary_create);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				addBtn.setEnabled(true);
			}
		}, 300);
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.back)
	public void drawBack() {
		// Goes through onBackPressed so the list and position are saved and returned as the
		// result.
		onBackPressed();
	}

	/**
	 * 下一位病人
	 */
	@OnClick(R.id.title_right_icon)
	public void changeNextPatient() {
		// Shows the next patient: new title and cached patient, rebuilt tabs and pages, a return
		// to the same module, fresh details and updated arrows. After that it applies the same
		// prefetch rule as initData: within the last two patients the next page is requested
		// unless "isNotLoadingMore" turns it off.
		IDataUtil.getInstance().onEvent("detail", "detail_0001");
		index += 1;
		if (index > patientList.size() - 1) {
			return;
		}
		setTitleNameText(patientList.get(index).getHosBedNum(), patientList.get(index).getPatName());
		CacheUtil.getInstance().setPatientInfo(patientList.get(index));
		initFragment();
		// initFragment does not change currentModuleCode, so it still names the module shown
		// before the switch, and this returns the new patient to that module.
		switchFragment(currentModuleCode);
		getPatientInfoById(patientList.get(index).getHosId());
		checkLeftOrRightVisibile(index);
		if (getIntent().hasExtra("isNotLoadingMore") && !StringUtils.isEquals(getIntent().getStringExtra("isNotLoadingMore"), "patient") && !StringUtils.isEquals(getIntent().getStringExtra("isNotLoadingMore"), "tubebed")) {
			return;
		} else {
			if (index >= patientList.size() - 2) {
				pageIndex += 1;
				if (getIntent().getBooleanExtra("isFromAttention", false)) {
					getDataFromWeb(false, pageIndex, pageSize, "");
				} else {
					String bedCode = getIntent().getStringExtra("bedNum") == null ? "" : getIntent().getStringExtra("bedNum");
					getFilterPatientsList(false, UserCacheInfoManager.getInstance().getCacheInfo().getDptCode(), pageIndex, pageSize, bedCode, filterList, conditionFilterList, "S0004");
				}
			}
		}
	}

	/**
	 * Shows both arrows, then hides the right one at the last patient and the left one at the
	 * first; for example with five patients, index 4 hides the right arrow, and a single patient
	 * hides both. Consultation visits and records opened from collections hide both arrows
	 * whatever the index.
	 */
	private void checkLeftOrRightVisibile(int index) {
		titleRightIcon.setVisibility(View.VISIBLE);
		titleLeftIcon.setVisibility(View.VISIBLE);
		if (index == patientList.size() - 1) {
			titleRightIcon.setVisibility(View.INVISIBLE);
		}
		if (index == 0) {
			titleLeftIcon.setVisibility(View.INVISIBLE);
		}
		if (IS_FROM_CONSULTATION || patientInfo.isFromCollect()) {
			titleRightIcon.setVisibility(View.INVISIBLE);
			titleLeftIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 上一位病人
	 */
	@OnClick(R.id.title_left_icon)
	public void changePreviousPatient() {
		// Mirrors changeNextPatient without prefetching, since new pages are only appended at the
		// end of the list.
		IDataUtil.getInstance().onEvent("detail", "detail_0001");
		index -= 1;
		if (index < 0) {
			return;
		}
		setTitleNameText(patientList.get(index).getHosBedNum(), patientList.get(index).getPatName());
		CacheUtil.getInstance().setPatientInfo(patientList.get(index));
		initFragment();
		switchFragment(currentModuleCode);
		getPatientInfoById(patientList.get(index).getHosId());
		checkLeftOrRightVisibile(index);
	}

	@Override
	public void onBackPressed() {
		// The caller receives the possibly grown list through Hawk, and the page reached and
		// patient position through the result extras, so it can stay in step.
		Hawk.put("patientList", patientList);//返回到病人列表时，需要反刷
		Intent intent = new Intent();
		intent.putExtra("pageIndex", pageIndex);
		intent.putExtra("index", index);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	/**
	 * 标题点击事件
	 */
	@OnClick(R.id.title_text)
	public void titleTextClick() {

	}

	/**
	 * 菜单移动动画
	 */
	private void showTabRightButtonLayout() {
		// 显示导航模块条目
		ObjectAnimator alphaIn = ObjectAnimator.ofFloat(mGridViewLayout, "alpha", 0, 1);
		// Fades the grid layer in over 150 ms while sliding the grid down from one grid-height
		// above.
		alphaIn.setDuration(150);
		alphaIn.setInterpolator(new AccelerateInterpolator());
		alphaIn.setTarget(mGridViewLayout);

		// 放大导航模块高度
		ObjectAnimator moveIn = ObjectAnimator.ofFloat(mGridView, "translationY", -mGridView.getHeight(), 0);
		moveIn.setDuration(150);
		moveIn.setInterpolator(new AccelerateInterpolator());

		AnimatorSet set = new AnimatorSet();
		set.play(alphaIn).with(moveIn);
		set.start();
		mGridViewLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 菜单移动动画
	 */
	private void hideTabRightButtonLayout() {
		// Runs only when the grid layer is showing; it fades and slides the grid up over 300 ms
		// and sets the layer to GONE right after starting.
		if (mGridViewLayout.getVisibility() == View.VISIBLE) {
			// 隐藏导航模块条目
			ObjectAnimator alphaIn = ObjectAnimator.ofFloat(mGridViewLayout, "alpha", 1, 0);
			alphaIn.setDuration(300);
			alphaIn.setInterpolator(new AccelerateInterpolator());
			alphaIn.setTarget(mGridViewLayout);

			// 缩小导航模块高度
			ObjectAnimator moveOut = ObjectAnimator.ofFloat(mGridView, "translationY", 0, -mGridView.getHeight());
			moveOut.setDuration(300);
			moveOut.setInterpolator(new AccelerateInterpolator());

			AnimatorSet set = new AnimatorSet();
			set.play(alphaIn).with(moveOut);
			set.start();
			mGridViewLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 模块标签点击事件监听器
	 */
	public class MyTextViewClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Finds the tab's position by matching its code tag. Setting the page fires
			// onPageSelected, which highlights the tab and loads its filter; tapping the tab
			// already shown selects the same page again, which fires nothing.
			for (int i = 0; i < moduleDictInfoList.size(); i++) {
				if (StringUtils.isEquals(moduleDictInfoList.get(i).getModuleCode(), view.getTag().toString())) {
					saveCurrentModuleCode(i);
					contentViewPager.setCurrentItem(i);
				}
			}
		}
	}

	// 记录当前fragment的modulecode
	public void saveCurrentModuleCode(int index) {
		// Does nothing with an empty or missing module list; otherwise index must be a valid tab
		// position.
		if(this.moduleDictInfoList == null || this.moduleDictInfoList.isEmpty()){
			return;
		}
		currentModuleCode = moduleDictInfoList.get(index).getModuleCode();
	}

	/**
	 * 加载筛选器的数据
	 */
	private void loadFilterData(String dictType, String filterTypeName, String filterMethod) {
		// Rebuilds the filter dialog's data for one dictionary type. Each group of options gets a
		// "全部" entry at the front carrying the group name, its cached choices reapplied, and it is
		// stored under the group's position. The position of the "日期" group is passed so the
		// dialog can treat it as a date group; for example groups ["类别", "日期"] give dateIndex 1
		// with isNeedChangeDate true.
		this.filterCheckCount = 0;
		this.filterSearchMethod = filterMethod;
		boolean isNeedChangeDate = false;
		int dateIndex = 0;
		SparseArray<List<DicInfo>> dicInfoList = new SparseArray<>();
		// 获取字典表数据
		final List<String> dicGroupList = this.dicInfoDao.getDicGroupList(dictType);
		if (dicGroupList != null && !dicGroupList.isEmpty()) {
			for (int i = 0, n = dicGroupList.size(); i < n; ++i) {
				if ("日期".equals(dicGroupList.get(i))) {
					isNeedChangeDate = true;
					dateIndex = i;
				}
				List<DicInfo> dicList = this.dicInfoDao.getDicInfoList(dictType, dicGroupList.get(i));
				if (dicList != null) {
					// 添加"全部"选项
					DicInfo dicInfo = new DicInfo();
					dicInfo.setDictName("全部");
					dicInfo.setDictDesc("全部");
					dicInfo.setParentCode(dictType);
					dicInfo.setItemName(dicGroupList.get(i));
					dicList.add(0, dicInfo);//插在第一位
				}
				List<DicInfo> list = changeStatusByHistorySelect(dicGroupList, dicList, dictType);// 上一次选中的参数
				dicInfoList.put(i, list);
			}
		}
		// 根据多选数量判断可见与否
		this.changeFilterIconStatus(this.filterCheckCount > 0);
		patientHomeFilterDialog.updateFilterData(dicGroupList, dicInfoList, filterTypeName, isNeedChangeDate, dateIndex);
	}

	/**
	 * 改变历史选中的选项
	 */
	private List<DicInfo> changeStatusByHistorySelect(List<String> dicGroupList, List<DicInfo> dicList, String dictType) {
		// The group name is read from the first entry, which is the "全部" entry loadFilterData just
		// added. Cached choices are stored under the group name followed by the dictionary type;
		// for example group "日期" with type "0003" uses the key "日期0003". The options in dicList
		// are changed in place and the same list is returned.
		List<DicInfo> filterCacheList = new ArrayList<>();
		String dicTypeName = dicList.get(0).getItemName();// 默认取数据列表中第一位的类型值
		int i;
		// This local counter shadows the patient-position field of the same name.
		int index = 0;
		for (i = 0; i < dicGroupList.size(); i++) {
			if (dicTypeName.equalsIgnoreCase(dicGroupList.get(i))) {
				filterCacheList.addAll(CacheUtil.getInstance().getFilterSearchParam(dicGroupList.get(i) + dictType));
			}
		}
		if (!filterCacheList.isEmpty()) {
			// 根据类型值循环判断
			for (i = 0; i < dicList.size(); i++) {
				String dicDictName = dicList.get(i).getDictName();
				String dicItemName = dicList.get(i).getItemName();
				for (int j = 0; j < filterCacheList.size(); j++) {
					//获取缓存中的数据
					String cacheDictName = filterCacheList.get(j).getDictName();
					String cacheItemName = filterCacheList.get(j).getItemName();
					// Matches options and cached entries by option name and group name, ignoring
					// case, and only cached entries that are checked restore a check.
					if (dicDictName.equalsIgnoreCase(cacheDictName) && dicItemName.equalsIgnoreCase(cacheItemName) && filterCacheList.get(j).isChecked()) {
						dicList.get(i).setChecked(true);
						break;
					}
				}
			}
			for (int j = 0; j < filterCacheList.size(); j++) {// 判断是否有勾选
				if (!"全部".equalsIgnoreCase(filterCacheList.get(j).getDictName()) && filterCacheList.get(j).isChecked()) {
					index = index + 1;
				}
			}
			// When no cached option other than "全部" is checked, "全部" is checked, so every group
			// always shows at least one checked entry.
			if (index == 0) {// 默认勾选全部
				dicList.get(0).setChecked(true);
			}
			filterCheckCount = filterCheckCount + index;
		} else {
			dicList.get(0).setChecked(true);// 默认勾选全部
		}
		return dicList;
	}

	/**
	 * 显示筛选界面
	 */
	private void showFilterDialog() {
		customFilterDialog.showFilterDialog(title);
		// Only the order and case kinds have side effects here: the order kind logs a click and
		// the case kind fires an event to stop voice playback.
		switch (filterSearchMethod) {
            case "ADVICE_FILTER_SEARCH":
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sx", "107");
                break;
            case "CASE_FILTER_SEARCH":
                EventBus.getInstance().fireEvent("STOP_PLAY_VOICE");
                break;
            case "CHECK_FILTER_SEARCH":
                break;
            case "TEST_FILTER_SEARCH":
                break;
        }
	}

	/**
	 * 隐藏筛选界面
	 */
	@OnEvent(name = "FILTER_DISMISS_DIALOG", ui = true, onBefore = true)
	public void dismissFilterDialog() {
		// Also called from onPause, so the filter dialog closes whenever the screen leaves the
		// foreground.
		if (null != patientHomeFilterDialog) {
			patientHomeFilterDialog.dismissFilterDialog();
		}
	}

	public boolean isFilterDialogShow() {
		return patientHomeFilterDialog.isShowing();
	}

	/**
	 * On return from a history record opened by historyClick, the cached patient is restored from
	 * the JSON saved by getPatientInfoById for non-history records. The page of the current module
	 * is reloaded, and the last filter is re-run if one was ever set, so fragments show the
	 * current patient again. The local patientInfo only updates the cache; the field of the same
	 * name is left as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == HISTORY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				String patientJson = CacheUtil.getInstance().getCachePatientInfo();
				PatientInfo patientInfo = new Gson().fromJson(patientJson, PatientInfo.class);
				CacheUtil.getInstance().setPatientInfo(patientInfo);
				int tempIndex = selectViewPager(currentModuleCode);
				loadDataWithFilter(tempIndex);//重新加载一次
				if(!StringUtils.isEmpty(filterSearchMethod)) {
                    confirmFilter();
                }
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissFilterDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any downloads still running and returns the image loader from the local folder set
		// in initModuleInfoWithPower to its default setup.
		DownloadManager.getInstance().cancelAll();
		ImageLoaderUtil.initImageLoaderDefault(getApplicationContext());
	}

	/**
	 * 历史病人
	 */
	private void getHistoryPatient() {
		// Queries up to 100 history records, sending the patient's uid as the "idCard" parameter.
		// A success replaces caseList and shows the icon only when the first record is not null;
		// an error code hides it, and a network error leaves the icon as it was.
		CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
		String hospcode = cacheInfo.getHosCode();
		String doctorid = cacheInfo.getUserId();
		String caseid = CacheUtil.getInstance().getPatientInfo().getUid();
		Map<String, Object> params = new HashMap<>();
		params.put("idCard",caseid);
		params.put("hosCode",hospcode);
		params.put("pageNum",1);
		params.put("pageSize",100);
		HistoryService historyService = HistoryRetrofitWrapper.getInstance().getService();
		historyService.getHistoryPatientInUID(doctorid, NetUtil.getRequestParam(this,params,"")).compose(NetUtil.setThread()).subscribe(new  BaseRetrofitObserver(this,true) {
			@Override
			protected void onSuccess(HttpResult result) throws Exception {
				String data = result.getData();
				List<PatientInfo> patientInfos = new Gson().fromJson(data,new TypeToken<List<PatientInfo>>(){}.getType());
				caseList.clear();
				caseList.addAll(patientInfos);
				if (caseList.size() > 0 && caseList.get(0) != null) {
					historyIcon.setVisibility(View.VISIBLE);
				} else {
					historyIcon.setVisibility(View.GONE);
				}
			}

			@Override
			protected void onCodeError(HttpResult result) throws Exception {
				historyIcon.setVisibility(View.GONE);
			}

			@Override
			protected void onNetError(String msg) throws Exception {
			}
		});
	}

	// 获取最新的病人信息
	private void getPatientInfoById(String hosId) {
		// On success the server's record replaces patientInfo, keeping the old fromCollect flag,
		// and becomes the cached patient. The title is rewritten only when the list cannot confirm
		// the name, that is when the list is missing, the index is out of range or the names
		// differ. Only non-history records are saved as the restore point that onActivityResult
		// reads.
		String userid = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
		service.getpatientallinfobyhosId(userid,hosId,NetUtil.getRequestParam(this,null,"S0015")).compose(NetUtil.setThread())
				.subscribe(new BaseRetrofitObserver(this, false) {
					@Override
					protected void onSuccess(HttpResult result) throws Exception {
						try{
							boolean isFromCollect = patientInfo.isFromCollect();
							String data = result.getData();
							PatientInfo newPatientInfo = new Gson().fromJson(data, PatientInfo.class);
							if (newPatientInfo != null) {
								patientInfo = newPatientInfo;
								patientInfo.setFromCollect(isFromCollect);// 收藏的写死
								CacheUtil.getInstance().setPatientInfo(PatientHomeActivity.this.patientInfo);
								if (patientList == null || index < 0 || index >= patientList.size() || !StringUtils.isEquals(patientInfo.getPatName(), patientList.get(index).getPatName())) {
									setTitleNameText(patientInfo.getHosBedNum(), patientInfo.getPatName());
								}
								if (!StringUtils.isEquals(patientInfo.getHistoryFlag(), "1")) {
									CacheUtil.getInstance().setCachePatientInfo(patientInfo);
								}
							}
							// These run even when the returned record is null, using whatever
							// patientInfo holds; any exception in this block is logged and
							// dropped.
							initCollectView();
							refreshPatientInfoView();
							checkToHistoryCase();// 查询历史病历相关信息
						}catch (Exception e){
							LogUtil.d(getClass().getName(),e.getMessage());
						}
					}

					@Override
					protected void onCodeError(HttpResult result) throws Exception {

					}

					@Override
					protected void onNetError(String msg) throws Exception {

					}
				});
	}

	/**
	 * 收藏病人
	 *
	 * @param collection
	 */
	private void collectPatient(boolean collection) {
		// Collecting sends the patient's details and the user's department; cancelling sends
		// nothing but the ids. A success writes or clears the collection time on the list entry at
		// index, and every success or error code fires "COLLECT_TIME_SETTING" so other screens can
		// refresh.
		if (collection) {
			// 创建收藏人员
			Map<String, Object> params = new HashMap<>();
			params.put("patName", patientInfo.getPatName());
			params.put("diagnosis", patientInfo.getDiagnosis());
			params.put("patSex", patientInfo.getPatSex());
			params.put("dptCode", cacheInfo.getDptCode());
			params.put("dptName", cacheInfo.getDptName());
			params.put("patBirth", patientInfo.getBirth());
			params.put("patHosDateIn", patientInfo.getPatHosDateIn());
			params.put("patHosDateOut", patientInfo.getPatHosDateOut());
			params.put("mainDoc", patientInfo.getMainDoc());
			params.put("bingAnNo", patientInfo.getBingAnHao());
			IDataUtil.getInstance().onEvent("detail", "detail_0002");
			BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
			service.collectCase(cacheInfo.getUserId(), patientInfo.getHosId(), NetUtil.getRequestParam(this, params, "S0002")).compose(NetUtil.setThread()).subscribe(
        new BaseRetrofitObserver(this, false) {

          @Override
          protected void onSuccess(HttpResult result) throws Exception {
            patientList.get(index).setCollectionTime(new Date().toString());
            BaseToast.showToastNotRepeat(PatientHomeActivity.this, "收藏成功", 2000);
						EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");
          }

          @Override
          protected void onCodeError(HttpResult result) throws Exception {
            BaseToast.showToastNotRepeat(PatientHomeActivity.this, "收藏失败", 2000);
						EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");
          }

          @Override
          protected void onNetError(String msg) throws Exception {

          }
        });
		} else {
			BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
			service.cancelCollectCase(cacheInfo.getUserId(), patientInfo.getHosId(), NetUtil.getRequestParam(this, null, "S0002")).compose(NetUtil.setThread()).subscribe(
        new BaseRetrofitObserver(this, false) {

          @Override
          protected void onSuccess(HttpResult result) throws Exception {
            patientList.get(index).setCollectionTime("");
            BaseToast.showToastNotRepeat(PatientHomeActivity.this, "已取消收藏", 2000);
						EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");
          }

          @Override
          protected void onCodeError(HttpResult result) throws Exception {
            BaseToast.showToastNotRepeat(PatientHomeActivity.this, "取消收藏失败", 2000);
						EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");
          }

          @Override
          protected void onNetError(String msg) throws Exception {

          }
        });
		}
	}

	/**
	 * 获取已筛选的病人信息
	 *
	 * @param isFirstCall          第一次请求
	 * @param dptCode
	 * @param pageNum
	 * @param pageSize
	 * @param bedCode
	 * @param filterList
	 * @param conditionFilterList
	 * @param requestCode
	 */
	public void getFilterPatientsList(boolean isFirstCall, String dptCode, int pageNum, int pageSize, String bedCode, List<String> filterList, List<DicInfo> conditionFilterList, String requestCode) {
		// Null filter lists become empty lists and a blank department note becomes "" before the
		// request is built.
		if (filterList == null) {
			filterList = new ArrayList<>();
		}
		if (conditionFilterList == null) {
			conditionFilterList = new ArrayList<>();
		}
		String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
		if (StringUtils.isBlank(deptNote)) {
			deptNote = "";
		}
		Map<String, Object> params = new HashMap<>();
		params.put("deptId", dptCode);
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("bedNum", bedCode);
		params.put("filters", filterList);
		params.put("filters2", conditionFilterList);
		params.put("deptNote", deptNote);
		BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
		service.getAllPatientsList(userId, NetUtil.getRequestParam(this, params, "S0004")).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this, isFirstCall) {
			@Override
			protected void onSuccess(HttpResult result) throws Exception {
				List<PatientInfo> list = new Gson().fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
				}.getType());
				// This screen passes "S0004" as requestCode, so the list is cleared only when
				// pageIndex is 1; every other page is appended.
				if ("refresh".equals(requestCode) || pageIndex == 1) {
					patientList.clear();
				}
				patientList.addAll(list);
				// The list saved to Hawk is the one onBackPressed later returns, so the list
				// screen also sees the pages fetched here.
				refreshPreviousIcon(patientList);
				Hawk.put("patientList", patientList);
			}

			@Override
			protected void onCodeError(HttpResult result) throws Exception {
				if (StringUtils.isEquals(result.getErrorCode(), "00106")) {
					BaseToast.showToastNotRepeat(PatientHomeActivity.this, result.getErrorMessage(), 2000);
				}
				if (StringUtils.isEquals(result.getErrorCode(), "00019") && index == patientList.size() - 1) {
					titleRightIcon.setVisibility(View.INVISIBLE);
				}
				// A failed page is rolled back so the next prefetch asks for the same page again;
				// for example a failed request for page 3 leaves pageIndex at 2.
				pageIndex = pageIndex - 1;
			}

			@Override
			protected void onNetError(String msg) throws Exception {
			}
		});
	}

	/**
	 * Arrows are re-evaluated unless the current patient is still last. For example at index 9, a
	 * list that grew from 10 to 20 makes the right arrow visible again, while a list still holding
	 * 10 leaves the arrows as they were.
	 */
	private void refreshPreviousIcon(List<PatientInfo> patientList) {
		if (index != patientList.size() - 1) {
			checkLeftOrRightVisibile(index);
		}
	}

	/**
	 * 重新获取数据
	 */
	public void getDataFromWeb(boolean isFirstCall, int pageIndex, int pageSize, String bedNum) {
		// Requests the attention list with the fixed filter "attention" and no second filters. The
		// pageIndex parameter shadows the field, so the success branch reads the field explicitly:
		// page 1 replaces the list object and later pages are appended. An error code rolls the
		// field back by one as in getFilterPatientsList.
		String userId = cacheInfo.getUserId();
		String deptCode = cacheInfo.getDptCode();
		String deptNote = cacheInfo.getDeptNote();
		if (StringUtils.isBlank(deptNote)) {
			deptNote = "";
		}
		Map<String, Object> params = new HashMap<>();
		params.put("deptId", deptCode);
		params.put("pageNum", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("bedNum", bedNum);
		List<String> filterList = new ArrayList<>(1);
		filterList.add("attention");
		params.put("filters", filterList);
		params.put("filters2", new ArrayList<DicInfo>());
		params.put("deptNote", deptNote);
		BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
		service.getDataFromWeb(userId, NetUtil.getRequestParam(this, params, "S0003")).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(PatientHomeActivity.this, isFirstCall) {
			@Override
			protected void onSuccess(HttpResult result) throws Exception {
				List<PatientInfo> list = new Gson().fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
				}.getType());
				if (PatientHomeActivity.this.pageIndex == 1) {
					patientList = list;// 查询数据
				} else {
					patientList.addAll(list);// 加载
				}
				refreshPreviousIcon(patientList);
				Hawk.put("patientList", patientList);
			}

			@Override
			protected void onCodeError(HttpResult result) throws Exception {
				if (StringUtils.isEquals(result.getErrorCode(), "00106")) {
					BaseToast.showToastNotRepeat(PatientHomeActivity.this, result.getErrorMessage(), 2000);
				}
				if (StringUtils.isEquals(result.getErrorCode(), "00019") && index == patientList.size() - 1) {
					titleRightIcon.setVisibility(View.INVISIBLE);
				}
				PatientHomeActivity.this.pageIndex = PatientHomeActivity.this.pageIndex - 1;
			}

			@Override
			protected void onNetError(String msg) throws Exception {
			}
		});
	}
}
