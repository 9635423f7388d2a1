/*
 * Builds a patient's home screen: a row of module tabs over a paging view with one page per
 * enabled module, a grid overlay for picking a module, a filter dialog for each filterable module,
 * and voice memo controls. onCreate loads the module list from the navigation bar cache and
 * narrows it by module state and the patient's role configuration. It then creates the filter
 * dialog, the title, one tab label and one fragment per module, and jumps to the page named by the
 * ORDER_FLAG extra. The module list, fragment list and tab label list share indexes, so a page
 * position, a grid position and a module code convert into each other by position. Page swipes,
 * grid taps and tab taps all end in saveCurrentModuleCode, setSelectTextView and
 * loadDataWithFilter, which refresh the title buttons and reload the filter dialog for the chosen
 * module.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.multithreaddownload.DownloadManager;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.ui.home.adapter.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.ui.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.ui.login.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.ui.patient.check.fragment.CheckFragment;
import com.iflytek.medicalassistant.ui.patient.ecg.fragment.ECGFragment;
import com.iflytek.medicalassistant.ui.patient.emr.fragment.CaseFragment;
import com.iflytek.medicalassistant.ui.patient.fragment.ScyllaVoiceMemoFragment;
import com.iflytek.medicalassistant.ui.patient.fragment.VoiceMemoFragment;
import com.iflytek.medicalassistant.ui.patient.order.fragment.DoctorAdviceFragment;
import com.iflytek.medicalassistant.ui.patient.pathology.fragment.PathologyFragment;
import com.iflytek.medicalassistant.ui.patient.patientinfo.adapter.PatientHomeGridAdapter;
import com.iflytek.medicalassistant.ui.patient.patientinfo.fragment.PatientAllInfoFragment;
import com.iflytek.medicalassistant.ui.patient.patientlist.activity.PatientListSelectActivity;
import com.iflytek.medicalassistant.ui.patient.sign.fragment.FeatureFragment;
import com.iflytek.medicalassistant.ui.patient.sign.fragment.URLFragment;
import com.iflytek.medicalassistant.ui.patient.test.fragment.TestAllFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ImageLoaderUtil;
import com.iflytek.medicalassistant.util.TouchUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.filterdialog.NewCustomFilterDialog;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PatientHomeActivity extends MyBaseFragmentActivity {
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;
	@ViewInject(id = R.id.title_text, listenerName = "onClick", methodName = "btnClick")
	private TextView titleText;
	@ViewInject(id = R.id.title_right_icon)
	private ImageView titleIcon;
	@ViewInject(id = R.id.fl_content)
	private IndexViewPager contentViewPager;
	@ViewInject(id = R.id.hsv_tab)
	private HorizontalScrollView hsTab;
	@ViewInject(id = R.id.ll_patient_home_icon_view, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout mGridViewLayout;
	@ViewInject(id = R.id.gv_patient_home_info)
	private GridView mGridView;
	@ViewInject(id = R.id.rl_title)
	private RelativeLayout title;
	@ViewInject(id = R.id.title_under_line)
	private View titleUnderline;
	@ViewInject(id = R.id.iv_title_right_icon)
	private ImageView titleRightIcon;
	@ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout titleMenu;
	@ViewInject(id = R.id.ll_new_order_case, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout newOrderCaseLinearLayout;
	@ViewInject(id = R.id.tv_new_order_case)
	private TextView newOrderCaseTextView;
	@ViewInject(id = R.id.glwv_speech)
	public IVoiceLinearLayout glWaveformView;
	@ViewInject(id = R.id.mws_speech)
	public MiniWaveSurface miniWaveSurface;
	@ViewInject(id = R.id.ll_top_voice)
	private LinearLayout topVoice;
	@ViewInject(id = R.id.tv_top_voice_time)
	private TextView topVoiceTimeTextView;
	@ViewInject(id = R.id.iv_right_button, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout rightIconButton;
	@ViewInject(id = R.id.patient_home_table_layout)
	private LinearLayout tableLayout;
	@ViewInject(id = R.id.rl_tab_content)
	private LinearLayout tabRelativeLayout;
	/**
	 * fragmentList, textViewList and the final moduleDictInfoList share indexes: entry i of each
	 * belongs to the same module. getFilterFragment, selectViewPager and the page listener all
	 * rely on this.
	 */
	private List<Fragment> fragmentList;
	private List<TextView> textViewList;
	/**
	 * Starts as the raw navigation bar list and is replaced first by the enabled-only list, then
	 * by the role-filtered list. After onCreate it holds only the modules that get a tab, in tab
	 * order.
	 */
	private List<ModuleDictInfo> moduleDictInfoList;
	private PatientHomeGridAdapter mPatientHomeGridAdapter;
	private NewCustomFilterDialog customFilterDialog;
	private CacheInfo cacheInfo;
	private DicInfoDao dicInfoDao;
	/**
	 * Number of checked filter options across all groups of the current dictionary code, not
	 * counting the "全部" entries. loadFilterData resets it and changeStatusByHistorySelect adds to
	 * it; a value above zero switches the title icon to its selected image.
	 */
	private int filterCheckCount = 0;
	/**
	 * Set by each loadFilterData call to ADVICE_FILTER_SEARCH, CASE_FILTER_SEARCH,
	 * CHECK_FILTER_SEARCH or TEST_FILTER_SEARCH. confirmFilter, showFilterDialog and the dialog's
	 * onDismiss switch on it to find the module the dialog currently serves.
	 */
	private String filterSearchMethod;
	private TouchUtil touchUtil;
	/**
	 * True while the tab strip is shown. It guards the swipe handlers so that repeated swipes in
	 * one direction do not replay the same animation.
	 */
	private boolean isTabShow = true;

	public boolean isLongClick = false;
	private PatientInfo patientInfo;
	/**
	 * Elapsed recording seconds shown in the top voice bar. mRunnable increments it; nothing in
	 * this class resets it.
	 */
	public int topVoiceTime = 0;
	/**
	 * Natural width of the first tab label. setSelectTextView uses it as the width of every tab
	 * when centring the selected one.
	 */
	private int measuredWidthTicketNum;
	private int screenWitdth;
	private String currentModuleCode = "";
	private boolean IS_FROM_CONSULTATION = false;

	public Handler mHandler = new Handler();
	/**
	 * Counts topVoiceTime up and shows it as minutes and seconds, e.g. 75 becomes 01:15. This
	 * class never posts it itself, but once posted it keeps rescheduling itself on mHandler until
	 * it is removed.
	 */
	public Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			topVoiceTime++;
			int minTime = topVoiceTime / 60;
			int secondTime = topVoiceTime % 60;
			topVoiceTimeTextView
					.setText(String.format("%02d", minTime) + ":" + String.format("%02d", secondTime));
			mHandler.postDelayed(mRunnable, 1000);// 每隔1s执行
		}
	};

	/**
	 * Sizes the line under the title to the title text plus the arrow icon plus 3 px, one pixel
	 * high. It runs on each layout pass because view widths are zero until the views have been
	 * laid out.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					titleText.getWidth() + titleRightIcon.getWidth() + 3, 1);
			titleUnderline.setLayoutParams(params);
		}
	};

	/**
	 * Handles the SHOW_HIDE_FILTER_ICON event by hiding or showing the title's filter menu. The
	 * null check skips the call while the view field is still unset.
	 */
	@OnEvent(name = "SHOW_HIDE_FILTER_ICON")
	public void showOrHideFilterIcon(boolean isHide) {
		if (null != titleMenu) {
			titleMenu.setVisibility(isHide ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_home);
		// The selected patient must already be in the shared cache before this screen opens. The
		// title and the URL pages read its fields.
		patientInfo = CacheUtil.getInstance().getPatientInfo();
		screenWitdth = this.getResources().getDisplayMetrics().widthPixels;
		Intent intent = this.getIntent();
		dicInfoDao = new DicInfoDao();
		cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
		moduleDictInfoList = ActivationInfoManager.getInstance().getNavigateBar(
				cacheInfo.getUserPhone(), cacheInfo.getHosCode());
		// checkModuleInfo returns true when no module list exists. In that case it has already
		// shown the re-login dialog, and none of the steps below run.
		if (!checkModuleInfo()) {
			initModuleInfoWithPower();
			// This step must come first because initFragment ends in initViewPager, which reaches
			// loadFilterData and writes into customFilterDialog.
			initFilterView();//过滤View初始化一定要在初始化Fragment之前
			String flag = initTitleView(intent);
			initFragment();
			// Runs after initFragment because it finds pages and fragments by index in the lists
			// that initFragment builds.
			switchFragment(flag);
			initSpeechView();
		}
	}

	/**
	 * Returns false when the navigation bar list has entries. Otherwise it hides the create
	 * button, shows a dialog and returns true. Confirming the dialog closes every tracked activity
	 * and opens the password login with IS_TOKEN_INVALID set and FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private boolean checkModuleInfo() {
		boolean bool = false;
		if (null != moduleDictInfoList && 0 != moduleDictInfoList.size()) {
			bool = false;
		} else {
			newOrderCaseLinearLayout.setVisibility(View.GONE);
			new CustomDialog(this, "模块配置异常，请重新登录", "确定") {

				@Override
				public void onSingleClick() {
					ActivityTack.getInstance().finishAllActivity();
					Intent intent = new Intent(PatientHomeActivity.this, PasswordLoginActivity.class);
					intent.putExtra("IS_TOKEN_INVALID", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					dismiss();
					startActivity(intent);
				}

				@Override
				public void onDoubleRightClick() {
				}

				@Override
				public void onDoubleLeftClick() {
				}
			}.show();
			bool = true;
		}
		return bool;
	}

	/**
	 * Shows the bed number and patient name, hooks the underline sizing listener, and returns the
	 * ORDER_FLAG extra for switchFragment. When CONSUL_IS_FROM_CONSUL is true, the title cannot be
	 * tapped, so btnClick never opens the patient switcher, and the underline and arrow are
	 * hidden.
	 */
	private String initTitleView(Intent intent) {
		String flag = intent.getStringExtra("ORDER_FLAG");
		titleText.setText(patientInfo.getHosBedNum() + "床  " + patientInfo.getPatName());
		titleText.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		if (getIntent().hasExtra("CONSUL_IS_FROM_CONSUL"))
			IS_FROM_CONSULTATION = getIntent().getBooleanExtra("CONSUL_IS_FROM_CONSUL", false);
		if (IS_FROM_CONSULTATION) {
			titleText.setEnabled(false);
			titleText.setClickable(false);
			titleUnderline.setVisibility(View.GONE);
			titleRightIcon.setVisibility(View.GONE);
		}
		return flag;
	}

	/**
	 * Creates the filter dialog and preloads it for the first module if that module is filterable.
	 * Cancel only closes the dialog and confirm applies it through confirmFilter. Every dismissal
	 * rebuilds the dialog's items from the dictionary and the cached selections for the current
	 * filter type via loadFilterData.
	 */
	private void initFilterView() {
		touchUtil = new TouchUtil(3);
		customFilterDialog = new NewCustomFilterDialog(this) {
			@Override
			public void onCancelClick() {
				customFilterDialog.dismissFilterDialog();
			}

			@Override
			public void onConfirmClick() {
				confirmFilter();
			}

			@Override
			public void onDismiss() {
				switch (filterSearchMethod) {
					case "ADVICE_FILTER_SEARCH":
						loadFilterData("0001", "筛选医嘱", filterSearchMethod);
						break;
					case "CASE_FILTER_SEARCH":
						loadFilterData("0002", "筛选病历", filterSearchMethod);
						break;
					case "CHECK_FILTER_SEARCH":
						loadFilterData("0003", "筛选检查", filterSearchMethod);
						break;
					case "TEST_FILTER_SEARCH":
						loadFilterData("0004", "筛选检验", filterSearchMethod);
						break;
				}
			}
		};
		// This return comes after the dialog is assigned, so customFilterDialog is set even when
		// the role filter has emptied the module list.
		if (moduleDictInfoList.isEmpty()) {
			return;
		}
		// Each filterable module uses a fixed dictionary code: 0001 for order, 0002 for case, 0003
		// for chk_info and 0004 for test_info. Any other first module leaves the dialog empty
		// until a filterable page is selected.
		if (moduleDictInfoList.get(0).getModuleCode().equals("chk_info")) {
			loadFilterData("0003", "筛选检查", "CHECK_FILTER_SEARCH");
		} else if (moduleDictInfoList.get(0).getModuleCode().equals("test_info")) {
			loadFilterData("0004", "筛选检验", "TEST_FILTER_SEARCH");
		} else if (moduleDictInfoList.get(0).getModuleCode().equals("order")) {
			loadFilterData("0001", "筛选医嘱", "ADVICE_FILTER_SEARCH");
		} else if (moduleDictInfoList.get(0).getModuleCode().equals("case")) {
			loadFilterData("0002", "筛选病历", "CASE_FILTER_SEARCH");
		}
	}

	/**
	 * Calls CacheUtil.updateFilterParam, then asks the page for the module behind
	 * filterSearchMethod to rerun its search. initFragment creates DoctorAdviceFragment,
	 * CaseFragment, CheckFragment and TestAllFragment for these codes. Nothing happens when the
	 * module has no page.
	 */
	private void confirmFilter() {
		CacheUtil.getInstance().updateFilterParam();
		Fragment fragment;
		switch (filterSearchMethod) {
			case "ADVICE_FILTER_SEARCH":
				fragment = getFilterFragment("order");
				if (null != fragment) {
					//记录确定筛选点击
					VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qdsx", "107");
					((DoctorAdviceFragment) fragment).searchAdvice();
				}
				break;
			case "CASE_FILTER_SEARCH":
				fragment = getFilterFragment("case");
				if (null != fragment)
					((CaseFragment) fragment).searchCase();
				break;
			case "CHECK_FILTER_SEARCH":
				fragment = getFilterFragment("chk_info");
				if (null != fragment)
					((CheckFragment) fragment).searchCheck();
				break;
			case "TEST_FILTER_SEARCH":
				fragment = getFilterFragment("test_info");
				if (null != fragment)
					((TestAllFragment) fragment).searchTest();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a new list instead of editing the cached one, keeps the original order (which becomes
	 * tab and page order), then narrows it again by role and sets the image cache path.
	 */
	private void initModuleInfoWithPower() {// 得到所有模块的权限
		List<ModuleDictInfo> moduleDictInfos = new ArrayList<ModuleDictInfo>();
		for (ModuleDictInfo moduleDictInfo : moduleDictInfoList) {
			// 只加载开启的模块，排除guide模块
			if (StringUtils.isEquals(moduleDictInfo.getModuleState(), "1")
					&& !StringUtils.isEquals(moduleDictInfo.getModuleCode(), "guide")) {
				moduleDictInfos.add(moduleDictInfo);
			}
		}
		moduleDictInfoList = moduleDictInfos;
		configurePatRole();
		initImageLoaderFolder();
	}

	/**
	 * 配置角色权限
	 */
	private void configurePatRole() {
		// With a non-blank role configuration string, keeps only modules whose code occurs in it
		// as a substring. For example, "order,case" keeps order and case and drops memo. A blank
		// configuration or a null patient leaves the list unchanged.
		if (null != patientInfo) {
			if (null != moduleDictInfoList) {
				if (!moduleDictInfoList.isEmpty()) {
					if (!StringUtils.isBlank(patientInfo.getRoleConfiguration())) {
						List<ModuleDictInfo> moduleDictList = new ArrayList<>();
						for (ModuleDictInfo dic : moduleDictInfoList) {
							if (patientInfo.getRoleConfiguration().contains(dic.getModuleCode())) {
								moduleDictList.add(dic);
							}
						}
						moduleDictInfoList = moduleDictList;
					}
				}
			}
		}
	}

	/**
	 * Maps the ORDER_FLAG extra to a page. The upper-case flags EMR, ORDER and MEMO only switch
	 * the page. The lower-case case, order and patInfo first restore the sub-tab remembered in
	 * ACache. A blank or unknown flag leaves the pager where initViewPager put it.
	 */
	private void switchFragment(String flag) {
		if (!StringUtils.isBlank(flag)) {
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
					selectSubFragment("patInfo", "PatientAllInfoFragment");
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
				default:
					break;
			}
		}
	}

	/**
	 * 切换子页面
	 */
	private void selectSubFragment(String moduleCode, String key) {
		// Reads the sub-tab position cached under key, e.g. "2" under CaseFragment, and hands it
		// to the module's page. Nothing happens when no value is cached or the module has no page.
		// A cached value that is not an integer makes Integer.parseInt throw.
		ACache aCache = ACache.get(getApplicationContext());
		String cacheIndex = aCache.getAsString(key);
		if (StringUtils.isNotBlank(cacheIndex)) {
			int index = Integer.parseInt(cacheIndex);
			Fragment mFragment = getFilterFragment(moduleCode);
			if (null == mFragment)
				return;
			switch (moduleCode) {
				case "patInfo":
					((PatientAllInfoFragment) mFragment).setSelectFragmentIndex(index);
					break;
				case "order":
					((DoctorAdviceFragment) mFragment).setSelectFragmentIndex(index);
					break;
				case "case":
					((CaseFragment) mFragment).setSelectFragmentIndex(index);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Points the image loader at the check picture cache path for this screen. onDestroy restores
	 * the default configuration.
	 */
	private void initImageLoaderFolder() {
		//初始化检查图片缓存路径
		ImageLoaderUtil.initImageLoaderWithLocal(this, SysCode.CHECKPIC_IMAGE_PATH);
	}

	/**
	 * A tap toggles recording based on the current state, a long press only starts it when off,
	 * and lifting the finger always stops it.
	 */
	private void initSpeechView() {
		glWaveformView.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
			@Override
			public void onMicClick(View view, boolean isVoiceOn) {
				if (isVoiceOn) {
					voiceMemoStopSpeech();
				} else {
					voiceMemoStartSpeech();
				}
			}

			@Override
			public void onMicLongClick(View view, boolean isVoiceOn) {
				if (!isVoiceOn) {
					voiceMemoStartSpeech();
				}
			}

			@Override
			public void onActionUP(View view) {
				voiceMemoStopSpeech();
			}
		});
	}

	/**
	 * Replaces the title bar with the recording bar and starts its small waveform.
	 * hideTopSpeechLayout swaps the two bars back.
	 */
	public void showTopSpeechLayout() {
		title.setVisibility(View.GONE);
		topVoice.setVisibility(View.VISIBLE);
		miniWaveSurface.start();
	}

	public void hideTopSpeechLayout() {
		title.setVisibility(View.VISIBLE);
		topVoice.setVisibility(View.GONE);
	}

	/**
	 * 根据模块编码获取对应的Fragment，没有则返回null
	 */
	public Fragment getFilterFragment(String modelCode) {
		// Linear search that returns the page at the same index as the first matching module. It
		// returns null when the code was filtered out; for example, a role configuration without
		// memo turns every memo call into a no-op.
		Fragment fragment = null;
		for (int i = 0; i < moduleDictInfoList.size(); i++) {
			if (StringUtils.isEquals(moduleDictInfoList.get(i).getModuleCode(), modelCode)) {
				fragment = fragmentList.get(i);
				break;
			}
		}
		return fragment;
	}

	/**
	 * There is no break, so if a code appeared twice the last match would become the current page.
	 */
	private void selectViewPager(String modelCode) {
		for (int i = 0; i < moduleDictInfoList.size(); i++) {
			if (StringUtils.isEquals(moduleDictInfoList.get(i).getModuleCode(), modelCode)) {
				contentViewPager.setCurrentItem(i);
			}
		}
	}

	/**
	 * Builds one tab label. Text sizes are in sp and padding is in pixels; 15 matches the
	 * unselected size that setSelectTextView restores.
	 */
	private TextView initTextView() {
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		textView.setLayoutParams(layoutParams);
		textView.setTextSize(15);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setPadding(40, 0, 40, 0);
		return textView;
	}

	/**
	 * For each module, adds a tab label tagged with its code and creates the matching page.
	 * URL-style modules get a URLFragment whose address has the user, department, patient,
	 * hospital and phone values substituted. Other codes map to fixed fragment classes, and
	 * unknown codes get an empty Fragment so that indexes stay aligned. The memo page is the
	 * Scylla variant when IPConfigManager's getPrivatecludeTag is true.
	 */
	private void initFragment() {
		fragmentList = new ArrayList<>();
		textViewList = new ArrayList<>();
		for (ModuleDictInfo moduleDictInfo : moduleDictInfoList) {
			TextView textView = initTextView();
			textView.setText(moduleDictInfo.getModuleName());
			textView.setTag(moduleDictInfo.getModuleCode());
			textView.setOnClickListener(new myTextViewClick());
			textViewList.add(textView);
			tableLayout.addView(textView);
			Fragment fragment = null;
			moduleDictInfo.getModuleName();
			if (StringUtils.isEquals(moduleDictInfo.getModuleStyle(), "URL")) {
				fragment = new URLFragment();
				String newUrl = CommUtil.replaceUrlWithAt(moduleDictInfo.getUrl(),
						cacheInfo.getUserId(), cacheInfo.getDptCode(), patientInfo.getPatId(), patientInfo.getHosId(),
						"", "", "", cacheInfo.getUserPhone());
				((URLFragment) fragment).setUrlAndType(newUrl, moduleDictInfo.getModuleCode());
				fragmentList.add(fragment);
				// Skips the shared add below, since this branch has already added its page.
				continue;
			} else {
				switch (moduleDictInfo.getModuleCode()) {
					case "memo":
						if (IPConfigManager.getInstance().getPrivatecludeTag()) {
							fragment = new ScyllaVoiceMemoFragment();
						} else {
							fragment = new VoiceMemoFragment();
						}
						break;
					case "patInfo":
						fragment = new PatientAllInfoFragment();
						break;
					case "order":
						fragment = new DoctorAdviceFragment();
						break;
					case "case":
						fragment = new CaseFragment();
						// Records the case module's style in CacheUtil; it is never "URL" here,
						// because URL styles took the branch above.
						CacheUtil.getInstance().setCaseModuleStyle(moduleDictInfo.getModuleStyle());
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
					case "sign":
						fragment = new FeatureFragment();
						break;
					default:
						fragment = new Fragment();
						break;
				}
			}
			if (null != fragment) {
				fragmentList.add(fragment);
			}
		}

		// An UNSPECIFIED spec lets the first label report its natural width before layout. That
		// one width stands for every tab; a 200 px label, for example, gives 200 px centring
		// steps.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// If no modules remain after filtering, a toast appears and the screen finishes, and the
		// grid and pager are never set up.
		if (textViewList == null || textViewList.isEmpty()) {
			BaseToast.showToastNotRepeat(this, "模块配置错误", 2000);
			finish();
		} else {
			textViewList.get(0).measure(spec, spec);
			measuredWidthTicketNum = textViewList.get(0).getMeasuredWidth();

			initGridView();
			initViewPager();
		}
	}

	/**
	 * The grid shows the same labels as the tab strip, and an empty ColorDrawable selector removes
	 * the default highlight. A grid tap runs the same refresh as a page change, then moves the
	 * pager, whose listener repeats the refresh if the page actually changes. Tapping the area
	 * around the grid closes it.
	 */
	private void initGridView() {
		mPatientHomeGridAdapter = new PatientHomeGridAdapter(textViewList, application);
		mGridView.setSelector(new ColorDrawable());
		mGridView.setAdapter(mPatientHomeGridAdapter);
		mPatientHomeGridAdapter.updateChooseState(0, true);//默认选择界面显示在上
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPatientHomeGridAdapter.updateChooseState(position, true);
				hideTabRightButtonLayout();
				saveCurrentModuleCode(position);
				//位置填充
				setSelectTextView(position);
				loadDataWithFilter(position);
				voiceMemoStopSpeech();
				contentViewPager.setCurrentItem(position);
			}
		});
		mGridViewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideTabRightButtonLayout();
			}
		});
	}

	/**
	 * Passes every touch to TouchUtil before normal dispatch, so swipes are seen even when a child
	 * consumes them; the result of super is returned unchanged. Swiping up hides the tab strip and
	 * the grid, and swiping down brings the strip back.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchUtil.setOnTouchEvent(ev, new TouchUtil.TouchEventListener() {
			@Override
			public void turnLeft() {

			}

			@Override
			public void turnRight() {

			}

			@Override
			public void turnUp() {
				if (isTabShow) {
					hideTabRelativeLayout();
					hideTabRightButtonLayout();
					isTabShow = false;
				}
			}

			@Override
			public void turnDown() {
				if (!isTabShow) {
					showTabRelativeLayout();
					isTabShow = true;
				}
			}
		});
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Fades the strip to zero alpha while sliding the pager up by the strip's height over 300 ms,
	 * then turns off pager swiping. The strip stays in the layout, with the pager drawn over it.
	 */
	private void hideTabRelativeLayout() {
		Animator animator = ObjectAnimator
				.ofFloat(tabRelativeLayout, "alpha", 1f, 0f);
		animator.setDuration(300);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setTarget(tabRelativeLayout);

		Animator animator2 = ObjectAnimator
				.ofFloat(contentViewPager, "translationY", 0f, -tabRelativeLayout.getHeight());
		animator2.setDuration(300);
		animator2.setInterpolator(new AccelerateInterpolator());
		animator2.setTarget(contentViewPager);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animator).with(animator2);
		animatorSet.start();
		contentViewPager.setCanScroll(false);
	}

	/**
	 * Reverses hideTabRelativeLayout: fades the strip in, slides the pager from minus the strip
	 * height back to zero, and turns swiping back on.
	 */
	private void showTabRelativeLayout() {
		Animator animator = ObjectAnimator
				.ofFloat(tabRelativeLayout, "alpha", 0f, 1f);
		animator.setDuration(300);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setTarget(tabRelativeLayout);

		Animator animator2 = ObjectAnimator
				.ofFloat(contentViewPager, "translationY", -tabRelativeLayout.getHeight(), 0f);
		animator2.setDuration(300);
		animator2.setInterpolator(new AccelerateInterpolator());

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animator).with(animator2);
		animatorSet.start();
		contentViewPager.setCanScroll(true);

	}

	/**
	 * Clears the fragment back stack before attaching the adapter. The offscreen limit equals the
	 * page count, so every module page stays alive while paging. The listener keeps the tabs,
	 * title buttons, filter dialog and grid in step with the visible page.
	 */
	private void initViewPager() {
		//清空Fragment回退栈
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		contentViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		contentViewPager.setOffscreenPageLimit(fragmentList.size());
		contentViewPager.setCanScroll(true);
		contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				saveCurrentModuleCode(position);
				//位置填充
				setSelectTextView(position);
				loadDataWithFilter(position);
				voiceMemoStopSpeech();
				mPatientHomeGridAdapter.updateChooseState(position, true);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Page 0 is current once the adapter is set, and ViewPager reports no selection for it, so
		// its refresh runs by hand here. selectViewPager then moves to patInfo when it is present,
		// which fires the listener for that page.
		setSelectTextView(0);
		loadDataWithFilter(0);
		saveCurrentModuleCode(0);//初始化当前模块

		//初始化界面默认显示为基本信息
		selectViewPager("patInfo");
	}

	/**
	 * 部分数据重新加载
	 */
	private void loadDataWithFilter(int position) {
		// Sets up the title bar for the selected module. Order, check and test show the filter
		// menu and reload the dialog with their dictionary code. Order and case also show the
		// create button with the label that btnClick later matches. Memo shows the microphone
		// unless it is URL-style, and ecg, pathology and sign hide the filter menu. It runs after
		// setSelectTextView, which first hides the create button and the microphone.
		switch (moduleDictInfoList.get(position).getModuleCode()) {
			case "memo":
				if (!StringUtils.isEquals(moduleDictInfoList.get(position).getModuleStyle(), "URL")) {
					newOrderCaseLinearLayout.setVisibility(View.GONE);//隐藏新建按钮
					titleMenu.setVisibility(View.GONE);//隐藏筛选按钮
					glWaveformView.setVisibility(View.VISIBLE);
				}
				break;
			case "patInfo"://当前页面已取消筛选
				titleMenu.setVisibility(View.GONE);
				titleIcon.setBackgroundResource(R.mipmap.icon_share);
				break;
			case "order":
				titleMenu.setVisibility(View.VISIBLE);
				titleIcon.setBackgroundResource(R.mipmap.icon_title_filter_unselect_new);
				loadFilterData("0001", "筛选医嘱", "ADVICE_FILTER_SEARCH");
				newOrderCaseLinearLayout.setVisibility(View.VISIBLE);
				newOrderCaseTextView.setText("下医嘱");
				break;
			case "case":
				titleIcon.setBackgroundResource(R.mipmap.icon_title_filter_unselect_new);
				loadFilterData("0002", "筛选病历", "CASE_FILTER_SEARCH");
				newOrderCaseLinearLayout.setVisibility(View.VISIBLE);
				newOrderCaseTextView.setText("写病历");
				break;
			case "chk_info":
				titleMenu.setVisibility(View.VISIBLE);
				titleIcon.setBackgroundResource(R.mipmap.icon_title_filter_unselect_new);
				loadFilterData("0003", "筛选检查", "CHECK_FILTER_SEARCH");
				break;
			case "test_info":
				titleMenu.setVisibility(View.VISIBLE);
				titleIcon.setBackgroundResource(R.mipmap.icon_title_filter_unselect_new);
				loadFilterData("0004", "筛选检验", "TEST_FILTER_SEARCH");
				break;
			case "ecg":
				titleMenu.setVisibility(View.GONE);
				break;
			case "pathology":
				titleMenu.setVisibility(View.GONE);
				break;
			case "sign":
				titleMenu.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Resets every label to 15 sp in the unselected colour, makes the chosen one white at 18 sp,
	 * and scrolls the strip to centre it. It also resets the title text and filter icon and hides
	 * the create button and microphone, so loadDataWithFilter must run afterwards to show what the
	 * module needs. Position 0 also hides the filter menu.
	 */
	private void setSelectTextView(int position) {
		if (!textViewList.isEmpty()) {
			if (position == 0) {
				titleMenu.setVisibility(View.GONE);
			}
			TextView selectText = textViewList.get(position);
			titleText.setText(patientInfo.getHosBedNum() + "床  " + patientInfo.getPatName());
			titleIcon.setBackgroundResource(R.mipmap.icon_title_filter_unselect_new);
			for (TextView text : textViewList) {
				text.setTextColor(getResources().getColor(R.color.tab_text_unselect));
				text.setTextSize(15);
			}
			selectText.setTextColor(getResources().getColor(R.color.white));
			selectText.setTextSize(18f);
			//将选中的标签滚动到屏幕中间
			final int toX = measuredWidthTicketNum * position + measuredWidthTicketNum / 2 - screenWitdth / 2;
			hsTab.post(new Runnable() {
				@Override
				public void run() {
					hsTab.smoothScrollTo(toX, 1000);
				}
			});
			newOrderCaseLinearLayout.setVisibility(View.GONE);
			glWaveformView.setVisibility(View.GONE);
		}
	}

	/**
	 * Click target named in the ViewInject annotations. The title opens the patient list with the
	 * current module code, the filter menu toggles the dialog, the right button toggles the grid,
	 * and the create button acts on whichever module set its label.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				hideTabRightButtonLayout();
				break;
			case R.id.title_text:
				Intent patientListIntent = new Intent(this, PatientListSelectActivity.class);
				patientListIntent.putExtra("MODULE_CODE", currentModuleCode);
				patientListIntent.putExtra("SHOW_FROM_BOTTOM", true);
				startActivity(patientListIntent);
				hideTabRightButtonLayout();
				overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
				break;
			case R.id.title_right_menu:
				if (customFilterDialog.isShowing()) {
					customFilterDialog.dismissFilterDialog();
				} else {
					showFilterDialog();
					hideTabRightButtonLayout();
				}
				break;
			case R.id.iv_right_button:
				if (mGridViewLayout.getVisibility() == View.VISIBLE) {
					hideTabRightButtonLayout();
				} else {
					showTabRightButtonLayout();
				}
				break;
			case R.id.ll_new_order_case:
				// The label that loadDataWithFilter set decides whether a new order or a new case
				// is created.
				if (StringUtils.isEquals(newOrderCaseTextView.getText().toString(), "下医嘱")) {
					if (null != getFilterFragment("order")) {
						//记录新建医嘱点击
						VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xj", "107");
						((DoctorAdviceFragment) getFilterFragment("order")).createNewOrder();
					}
				} else if (StringUtils.isEquals(newOrderCaseTextView.getText().toString(), "写病历")) {
					if (null != getFilterFragment("case")) {
						//记录写病历点击
						VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xj", "104");
						((CaseFragment) getFilterFragment("case")).createNewCase();
					}
				}
				break;
		}
	}

	/**
	 * 显示TabGrid
	 */
	private void showTabRightButtonLayout() {
		// Fades the grid overlay in and slides the grid down from one grid height above, over 150
		// ms.
		Animator animator = ObjectAnimator
				.ofFloat(mGridViewLayout, "alpha", 0f, 1f);
		animator.setDuration(150);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setTarget(mGridViewLayout);

		Animator animator2 = ObjectAnimator
				.ofFloat(mGridView, "translationY", -mGridView.getHeight(), 0f);
		animator2.setDuration(150);
		animator2.setInterpolator(new AccelerateInterpolator());

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(animator).with(animator2);
		animatorSet.start();
		mGridViewLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Acts only while the overlay is visible, so the many callers can invoke it without checking
	 * first.
	 */
	private void hideTabRightButtonLayout() {
		if (mGridViewLayout.getVisibility() == View.VISIBLE) {
			Animator animator = ObjectAnimator
					.ofFloat(mGridViewLayout, "alpha", 1f, 0f);
			animator.setDuration(300);
			animator.setInterpolator(new AccelerateInterpolator());
			animator.setTarget(mGridViewLayout);

			Animator animator2 = ObjectAnimator
					.ofFloat(mGridView, "translationY", 0f, -mGridView.getHeight());
			animator2.setDuration(300);
			animator2.setInterpolator(new AccelerateInterpolator());

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.play(animator).with(animator2);
			animatorSet.start();
			mGridViewLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 保存当前模块编码
	 */
	public void saveCurrentModuleCode(int moduleIndex) {
		// Stores the code at moduleIndex for the title's patient switcher. A null or empty list
		// keeps the previous value; the index must otherwise be in range.
		if (null != moduleDictInfoList) {
			if (!moduleDictInfoList.isEmpty()) {
				currentModuleCode = moduleDictInfoList.get(moduleIndex).getModuleCode();
			}
		}
	}

	/**
	 * Rebuilds the dialog for one dictionary code. For each group it loads the options, inserts a
	 * "全部" entry first, restores checked states from history, and stores the result under the
	 * group's position. A group named "日期" sets hasDateGroup and records its position, with the
	 * last match winning. filterCheckCount is reset first, then drives the title icon.
	 */
	private void loadFilterData(String code, String title, String method) {
		filterCheckCount = 0;
		boolean hasDateGroup = false;
		int dateGroupId = 0;
		filterSearchMethod = method;
		SparseArray<List<DicInfo>> itemArray = new SparseArray<>();
		List<String> groupList = dicInfoDao.getDicGroupList(code);
		if (groupList != null && !groupList.isEmpty()) {
			int size = groupList.size();
			for (int i = 0; i < size; i++) {
				if ("日期".equals(groupList.get(i))) {
					hasDateGroup = true;
					dateGroupId = i;
				}
				List<DicInfo> item = dicInfoDao.getDicInfoList(code, groupList.get(i));
				if (item != null) {
					DicInfo allItem = new DicInfo();
					allItem.setDictName("全部");
					allItem.setDictDesc("全部");
					allItem.setParentCode(code);
					allItem.setItemName(groupList.get(i));
					// The inserted entry carries the group name as its item name, which
					// changeStatusByHistorySelect uses to find that group's cached selections.
					item.add(0, allItem);
				}
				List<DicInfo> itemNew = changeStatusByHistorySelect(groupList, item, code);
				itemArray.put(i, itemNew);
			}
		}
		changeFilterIconStatus(filterCheckCount > 0);
		customFilterDialog.updateFilterData(groupList, itemArray, title, hasDateGroup, dateGroupId);
	}

	/**
	 * 根据历史数据修改需要默认显示的条目选择状态
	 */
	private List<DicInfo> changeStatusByHistorySelect(List<String> mGroupList, List<DicInfo> mList, String parentCode) {
		// Edits mList in place and returns it. History is read under group name plus parent code,
		// e.g. group "日期" under 0003 uses key "日期0003". An option is checked when its dict name
		// and item name both match a checked history entry, ignoring case. If there is no history,
		// or no checked entry other than "全部", the "全部" entry is checked. For example, two checked
		// options add 2 to filterCheckCount.
		List<DicInfo> handledList = mList;
		List<DicInfo> historyList = new ArrayList<>();
		String dicName = handledList.get(0).getItemName();
		for (int i = 0; i < mGroupList.size(); i++) {
			if (dicName.equalsIgnoreCase(mGroupList.get(i))) {
				historyList.addAll(CacheUtil.getInstance().getFilterSearchParam(mGroupList.get(i) + parentCode));
			}
		}
		if (!historyList.isEmpty()) {
			for (int i = 0; i < handledList.size(); i++) {
				String handledDicName = handledList.get(i).getDictName();
				String handledItemName = handledList.get(i).getItemName();
				for (int j = 0; j < historyList.size(); j++) {
					String historyDicName = historyList.get(j).getDictName();
					String historyItemName = historyList.get(j).getItemName();
					if (handledDicName.equalsIgnoreCase(historyDicName) && handledItemName.equalsIgnoreCase(historyItemName)) {
						if (historyList.get(j).isChecked()) {
							handledList.get(i).setChecked(true);
							break;
						}
					}
				}
			}
			int checkCount = 0;
			for (int j = 0; j < historyList.size(); j++) {
				if (!"全部".equalsIgnoreCase(historyList.get(j).getDictName())) {
					if (historyList.get(j).isChecked()) {
						checkCount++;
					}
				}
			}
			if (checkCount == 0) {
				handledList.get(0).setChecked(true);
			}
			filterCheckCount = filterCheckCount + checkCount;
		} else {
			handledList.get(0).setChecked(true);
		}
		return handledList;
	}

	/**
	 * Shows the dialog under the title bar. The order filter logs a click and the case filter
	 * fires STOP_PLAY_VOICE.
	 */
	private void showFilterDialog() {
		customFilterDialog.showFilterDialog(title);
		switch (filterSearchMethod) {
			case "ADVICE_FILTER_SEARCH":
				VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),
						"sx", "107");
				break;
			case "CASE_FILTER_SEARCH":
				EventBus.getInstance().fireEvent("STOP_PLAY_VOICE");
				break;
			default:
				break;
		}

	}

	/**
	 * Null-safe close, used by onPause.
	 */
	public void dismissFilterDialog() {
		if (null != customFilterDialog) {
			if (customFilterDialog.isShowing()) {
				customFilterDialog.dismissFilterDialog();
			}
		}
	}

	public boolean isFilterDialogShow() {
		return customFilterDialog.isShowing();
	}

	/**
	 * Shows the selected image while any option other than "全部" is checked.
	 */
	public void changeFilterIconStatus(boolean isSelect) {
		titleIcon.setBackgroundResource(isSelect ? R.mipmap.icon_title_filter_select_new : R.mipmap.icon_title_filter_unselect_new);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * When the screen leaves the foreground, this stops memo recording, closes the filter dialog,
	 * resets the microphone view and detaches the underline listener.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		voiceMemoStopSpeech();
		dismissFilterDialog();
		glWaveformView.resetLayout();
		titleText.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
	}

	/**
	 * Cancels all downloads of the shared DownloadManager and restores the default image loader
	 * configuration that initImageLoaderFolder replaced.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownloadManager.getInstance().cancelAll();
		ImageLoaderUtil.initImageLoaderDefault(getApplicationContext());
		if (null != glWaveformView) {
			glWaveformView.resetLayout();
		}
	}

	/**
	 * Matches the label's tag, which holds the module code, to its index and moves the pager. The
	 * page listener then refreshes the title and the filter dialog.
	 */
	public class myTextViewClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			for (int i = 0; i < moduleDictInfoList.size(); i++) {
				if (StringUtils.isEquals(moduleDictInfoList.get(i).getModuleCode(), view.getTag().toString())) {
					saveCurrentModuleCode(i);
					contentViewPager.setCurrentItem(i);
					hideTabRightButtonLayout();
				}
			}
		}
	}

	/**
	 * Starts recording in the memo page unless it is missing or URL-style. The cast repeats the
	 * getPrivatecludeTag check that initFragment used to choose the class, so both must see the
	 * same value.
	 */
	private void voiceMemoStartSpeech() {
		Fragment memoFragment = getFilterFragment("memo");
		if (null != memoFragment) {
			if (memoFragment.getClass() != URLFragment.class) {
				if (IPConfigManager.getInstance().getPrivatecludeTag()) {
					ScyllaVoiceMemoFragment fragment = (ScyllaVoiceMemoFragment) memoFragment;
					fragment.startSpeech();
				} else {
					VoiceMemoFragment fragment = (VoiceMemoFragment) memoFragment;
					fragment.startSpeech();
				}
			}
		}
	}

	/**
	 * Called on every page change, grid pick and pause, so changing module or leaving the screen
	 * ends any recording.
	 */
	private void voiceMemoStopSpeech() {
		Fragment memoFragment = getFilterFragment("memo");
		if (null != memoFragment) {
			if (memoFragment.getClass() != URLFragment.class) {
				if (IPConfigManager.getInstance().getPrivatecludeTag()) {
					ScyllaVoiceMemoFragment fragment = (ScyllaVoiceMemoFragment) memoFragment;
					fragment.stopSpeech();
				} else {
					VoiceMemoFragment fragment = (VoiceMemoFragment) memoFragment;
					fragment.stopSpeech();
				}
			}
		}

	}

	/**
	 * Resets only the microphone view; the memo page is left untouched.
	 */
	public void voiceMemoReset() {
		glWaveformView.resetLayout();
	}
}
