/*
 * Shows one patient per page in a swipeable pager of summary fragments, seeded from a cached
 * bridge object that carries the patient list, page index, selected position and filters from the
 * previous list screen. Swiping or tapping the arrows changes mClickPostion, and changePatientView
 * then refreshes the header, the history and collect widgets, the per-patient module permissions
 * and the cached current patient. When the selection nears the end of the list, it fetches the
 * next page from the server and appends fragments. A plus button opens a create menu for memo,
 * consultation, case, order and ward-round records, and the screens it launches report back
 * through onActivityResult. Fragment callbacks write collection, history and memo state back into
 * the shared list, and on back the list, page index and position are stored in the bridge cache so
 * the previous screen can resume.
 */
package com.iflytek.medicalassistant.p_patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_order.activity.CreateOrderActivity;
import com.iflytek.medicalassistant.p_patient.widget.HistoryCaseDialogNew;
import com.iflytek.medicalassistant.p_patient.widget.PatientSelectDialog;
import com.iflytek.medicalassistant.p_summary.bean.MemoryInfo;
import com.iflytek.medicalassistant.p_summary.fragment.PatientSummaryFragment;
import com.iflytek.medicalassistant.p_summary.widget.SummaryCreateDialog;
import com.iflytek.medicalassistant.p_summary.widget.SummaryVoiceDialog;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.ui.base.MySummaryLazyFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.MySummaryFragmentPagerAdapter;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.aiui.AIUIUtilSingleton;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者总览界面二级页面
 */

public class PatientCenterActivity extends MyBaseFragmentActivity implements View.OnClickListener, PatientSummaryFragment.onPatientInfoListener{

	private TextView mPatName, mHistoryText;
	private ImageView mAddImg, iv_title_left_icon, iv_title_right_icon;
	private RelativeLayout mAddLayout;
	private LinearLayout mPatientPre, mPatientNext, mCollectLayout;
	/**
	 * 当前页面参数
	 */
	private CacheInfo cacheInfo;
	private IndexViewPager mViewPager;
	private MySummaryFragmentPagerAdapter mAdapter;
	private SummaryCreateDialog mCreateDialog;
	private SummaryVoiceDialog summaryVoiceDialog;
	/**
	 * pageIndex is replaced by the bridge's index before use; pageSize 10 is sent with every
	 * load-more request; mClickPostion is the index of the shown patient in both mPatientInfoList
	 * and fragmentList.
	 */
	private int pageIndex = 1, pageSize = 10, mClickPostion;
	private HistoryCaseDialogNew mHistoryCaseDialogNew;
	private CheckBox cbCollect;
	private List<ModuleDictInfo> moduleDictInfoList;
	/**
	 * Index i holds the fragment for patient i of mPatientInfoList; initFragment only appends to
	 * it, so it grows in step with the list as pages are loaded.
	 */
	private ArrayList<MySummaryLazyFragment> fragmentList = new ArrayList<>();
	/**
	 * Request codes: 1001 case creation, 1002 order creation, 1003 history record, 1004 ward
	 * round; the patient home screen uses the literal 1008.
	 */
	private static int INTENT_REQUEST_CASE = 1001;
	private static int INTENT_REQUEST_ORDER = 1002;
	private static int HISTORY_REQUEST_CODE = 1003;
	private static int ROUND_REQUEST_CODE = 1004;
	//下拉框选择的患者
	private PatientSelectDialog mPatientSelectDialog;
	//患者列表
	private List<PatientInfo> mPatientInfoList = new ArrayList<>();
	//已收藏和未收藏的历史病历
	private HashMap<Integer, List<PatientInfo>> caseAllList = new HashMap<>();

	/**
	 * Blocks a second page request while one is in flight; each success, network-error and
	 * code-error callback of both loaders clears it.
	 */
	private boolean isGettingPatient;
	//快速应用选择
	private List<String> mModuleCodeString;
	/**
	 * Shared state taken from CacheUtil; this screen keeps its list, index and click position
	 * current so other screens see the same paging.
	 */
	private PatientBridgeInfo mPatientBridgeInfo;

	//患者筛选条件（一级）
	private List<String> filterList = new ArrayList<>(5);
	//患者筛选条件（二级）
	private List<DicInfo> conditionFilterList = new ArrayList<>();
	//是否改变体征图例
	private boolean mIsChangeSign;
	//透明view
	private View mTransView;
	/**
	 * Order matters: cacheInfo must be loaded before initPower reads the user's phone and hospital
	 * code, views must exist before initPatientList touches mAddLayout and the header, and the
	 * select dialog is built last because it needs the restored mClickPostion.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_patient);
		// Transparent status bar with dark icons and content drawn beneath it; initView later pads
		// the header with setTitleBar to compensate.
		ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).keyboardEnable(false).fitsSystemWindows(false).init();
		cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
		initView();
		initPower();
		initPatientList();
		initCreateDialog();
	}
	/**
	 * Runs on every focus gain; the guide's label with alwaysShow(false) is what keeps the pages
	 * from reappearing after they have been shown.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus){
			initGuide();
		}
	}

	/**
	 * 引导页显示
	 */
	private void initGuide() {
		// The same fade-in and fade-out animations are shared by all three guide pages, each
		// lasting 300 ms.
		AlphaAnimation enterAnimation = new AlphaAnimation(0f, 1f);
		enterAnimation.setDuration(300);
		enterAnimation.setFillAfter(true);
		AlphaAnimation exitAnimation = new AlphaAnimation(1f, 0f);
		exitAnimation.setDuration(300);
		exitAnimation.setFillAfter(true);
		// Three pages in order: the add button, the collect button, then the current fragment's
		// bed header drawn as a rounded rectangle of radius 20.
		NewbieGuide.with(this).setLabel("patientCenter").alwaysShow(false)
				.addGuidePage(GuidePage.newInstance().addHighLight(mAddLayout, HighLight.Shape.CIRCLE)
						.setLayoutRes(R.layout.view_guide_detail_add)
						.setEnterAnimation(enterAnimation)
						.setExitAnimation(exitAnimation))
				.addGuidePage(GuidePage.newInstance().addHighLight(mCollectLayout, HighLight.Shape.CIRCLE)
						.setLayoutRes(R.layout.view_guide_detail_collect)
						.setEnterAnimation(enterAnimation)
						.setExitAnimation(exitAnimation))
				.addGuidePage(GuidePage.newInstance().addHighLight(((PatientSummaryFragment)fragmentList.get(mClickPostion)).getBedHeadView(), HighLight.Shape.ROUND_RECTANGLE, 20, 0, null)
						.setLayoutRes(R.layout.view_guide_detail_bed)
						.setEnterAnimation(enterAnimation)
						.setExitAnimation(exitAnimation))
				.show();
	}

	/**
	 * Keeps only navigation modules whose state is "1" and drops the codes "guide" and "summary";
	 * for example, modules case(1), guide(1), order(0) leave only case.
	 */
	private void initPower() {
		moduleDictInfoList = ActivationInfoManager.getInstance().getNavigateBar(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
		List<ModuleDictInfo> moduleDictInfoList_new = new ArrayList<>();
		for (ModuleDictInfo moduleDictInfo : moduleDictInfoList) {
			if (StringUtils.isEquals(moduleDictInfo.getModuleState(), "1") && !StringUtils.isEquals(moduleDictInfo.getModuleCode(), "guide")
				&& !StringUtils.isEquals(moduleDictInfo.getModuleCode(), "summary"))
				moduleDictInfoList_new.add(moduleDictInfo);
		}
		moduleDictInfoList = moduleDictInfoList_new;
	}

	/**
	 * 初始化患者角色
	 */
	private void configurePatRole() {
		// A blank role configuration allows every module in moduleDictInfoList; otherwise a module
		// is kept when its code occurs as a substring of the role string, so "case,order" allows
		// case and order.
		mModuleCodeString = new ArrayList<>();
		for (ModuleDictInfo moduleDictInfo : moduleDictInfoList) {
			//未配置权限，则不进行限制
			if(StringUtils.isBlank(mPatientInfoList.get(mClickPostion).getRoleConfiguration())) {
				mModuleCodeString.add(moduleDictInfo.getModuleCode());
				continue;
			}

			//已配置，则进行权限限制
			if(mPatientInfoList.get(mClickPostion).getRoleConfiguration().contains(moduleDictInfo.getModuleCode())) {
				mModuleCodeString.add(moduleDictInfo.getModuleCode());
			}
		}
	}
	/**
	 * 初始化UI组件
	 */
	private void initView() {
		// Binds header widgets and routes their clicks to onClick; the collect checkbox gets its
		// listener later in initCollectView.
		LinearLayout backImg = (LinearLayout) findViewById(R.id.title_back);
		mViewPager = (IndexViewPager) findViewById(R.id.fl_content);
		RelativeLayout mHeadLayout = (RelativeLayout) findViewById(R.id.rl_summary_head);
		mPatName = (TextView) findViewById(R.id.tv_summary_patient_name);
		mAddLayout = (RelativeLayout) findViewById(R.id.rl_new_add);
		mAddImg = (ImageView) findViewById(R.id.iv_new_add);
		mPatientPre = (LinearLayout) findViewById(R.id.ll_title_left_icon);
		mPatientNext = (LinearLayout) findViewById(R.id.ll_title_right_icon);
		iv_title_left_icon=(ImageView) findViewById(R.id.iv_title_left_icon);
		iv_title_right_icon=(ImageView) findViewById(R.id.iv_title_right_icon);
		cbCollect = (CheckBox) findViewById(R.id.collect_right_icon);
		mCollectLayout = (LinearLayout) findViewById(R.id.title_right_collect);
		mHistoryText = (TextView) findViewById(R.id.tv_summary_case_history);
		mTransView = (View) findViewById(R.id.view_dialog_background);
		backImg.setOnClickListener(this);
		mAddLayout.setOnClickListener(this);
		mPatName.setOnClickListener(this);
		mPatientPre.setOnClickListener(this);
		mPatientNext.setOnClickListener(this);
		mHistoryText.setOnClickListener(this);
		// Adds status-bar height padding to the header, since the bar was made transparent in
		// onCreate.
		ImmersionBar.setTitleBar(this, mHeadLayout);
	}

	/**
	 * 患者数据首次初始化
	 */
	private void initPatientList() {
		// Restores the list screen's state; mClickPostion must be set before initViewPager, which
		// opens the pager at that position.
		mPatientBridgeInfo = CacheUtil.getInstance().getPatientBridgeInfo();
		mClickPostion = mPatientBridgeInfo.getClickPosition();

		//获取患者列表二级页面的筛选一级类型列表
		filterList = new Gson().fromJson(mPatientBridgeInfo.getFilterList(), new TypeToken<List<String>>() {}.getType());
		//获取患者列表二级页面的筛选二级类型列表
		conditionFilterList = new Gson().fromJson(mPatientBridgeInfo.getConditionFilterList(), new TypeToken<List<DicInfo>>() {}.getType());
		pageIndex = mPatientBridgeInfo.getIndex();
		mPatientInfoList = mPatientBridgeInfo.getPatientList();

		// Fragments are created before the adapter so the pager has every known patient from the
		// first layout.
		initFragment(mPatientInfoList);
		initViewPager();
		// The add button is shown only when this screen was entered from the patient, tubebed or
		// search source; any other source hides it.
		if (StringUtils.isEquals(mPatientBridgeInfo.getFromType(), "patient") || StringUtils.isEquals(mPatientBridgeInfo.getFromType(), "tubebed") ||
				StringUtils.isEquals(mPatientBridgeInfo.getFromType(), "search") ) {
			mAddLayout.setVisibility(View.VISIBLE);
		} else {
			mAddLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 监听患者列表对话框的列表选择回调
	 */
	private void initCreateDialog() {
		// On selection the dialog hands back its own list and page index, which may include pages
		// it loaded; the bridge is updated, fragments are appended for new entries and the pager
		// jumps without animation.
		mPatientSelectDialog = new PatientSelectDialog(PatientCenterActivity.this, mClickPostion);
		mPatientSelectDialog.setMyPatientDialogSelectListener(new PatientSelectDialog.MyPatientDialogSelectListener() {
			@Override
			public void patientSelect(int index,List<PatientInfo> patientInfoList,int pageIndex) {
				PatientCenterActivity.this.pageIndex = pageIndex;
				mPatientInfoList = patientInfoList;
				mPatientBridgeInfo.setPatientList(mPatientInfoList);
				mPatientBridgeInfo.setIndex(PatientCenterActivity.this.pageIndex);
				// initFragment starts at fragmentList.size(), so existing fragments are kept and
				// only the new tail is created.
				initFragment(patientInfoList);
				mAdapter.notifyDataSetChanged();
				mViewPager.setCurrentItem(index, false);
			}
		});
		// Confirmed voice text is sent straight to writeMemo for the current patient.
		summaryVoiceDialog = new SummaryVoiceDialog(PatientCenterActivity.this, R.style.customdialogstyle);
		summaryVoiceDialog.setSummaryVoiceListener(new SummaryVoiceDialog.SummaryVoiceClickListener() {
			@Override
			public void confirmClick(String voiceContent) {
				writeMemo(voiceContent);
			}
		});
	}

	/**
	 * 显示记录选择对话框
	 */
	private void showCreateDialog() {
		// A new dialog is built on each open so its callbacks read the current mClickPostion.
		IDataUtil.getInstance().onEvent("summary", "summary_0005");
		//初始化创建、处理等选择对话框
		mCreateDialog = new SummaryCreateDialog(this) {
			@Override
			public void onMemoryClick() {
				IDataUtil.getInstance().onEvent("summary", "summary_0007");
				// Memo creation is handled inside the current patient's fragment.
				VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"xbz","124");
				((PatientSummaryFragment)fragmentList.get(mClickPostion)).showMemoryAndWrite();
			}

			@Override
			public void onConsulClick() {
				IDataUtil.getInstance().onEvent("summary", "summary_0010");
				jumpToCreateConsul(PatientCenterActivity.this);
			}

			@Override
			public void onCaseClick() {
				IDataUtil.getInstance().onEvent("summary", "summary_0011");
				jumpToCreateCase(PatientCenterActivity.this);
			}

			@Override
			public void onOrderClick() {
				IDataUtil.getInstance().onEvent("summary", "summary_0012");
				jumpToCreateOrder(PatientCenterActivity.this);
			}

			@Override
			public void onRoundClick() {
				IDataUtil.getInstance().onEvent("summary", "summary_0006");
				// The voice agent is destroyed before launching the ward-round screen, which
				// receives the current patient as JSON and returns a record under
				// ROUND_REQUEST_CODE.
				AIUIUtilSingleton.getInstance().destroyAgent1();
				Intent intent = new Intent();
				intent.putExtra("WARD_ROUND_PATIENT_INFO",new Gson().toJson(mPatientInfoList.get(mClickPostion)));
				intent.setClassName(PatientCenterActivity.this, ClassPathConstant.WardRoundRecordActivityPath);
				startActivityForResult(intent,ROUND_REQUEST_CODE);
			}
		};
		// Dismissal by any path rotates the plus icon back and hides the overlay.
		mCreateDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				hiddenImageAnimal();
			}
		});
		// The open animation runs first, disabling the add button, before the menu is anchored to
		// it.
		showImageAnimal();
		mCreateDialog.showFilterDialog(mAddLayout);
	}

	/**
	 * Posts a memo for the patient held in CacheUtil, which changePatientView keeps equal to the
	 * shown patient; on success the returned MemoryInfo is added to the current fragment's list.
	 */
	private void writeMemo(final String voiceContent) {
		Map<String,Object> paramsMap =new HashMap<>();
		paramsMap.put("type", "0  ");
		paramsMap.put("content",voiceContent);
		paramsMap.put("date", DateUtils.getDate());
		paramsMap.put("len", "0");
		paramsMap.put("hosId", CacheUtil.getInstance().getPatientInfo().getHosId());
		paramsMap.put("fileName", "0");

		BusinessRetrofitWrapper.getInstance().getService()
				.writememo(cacheInfo.getUserId(),CacheUtil.getInstance().getPatientInfo().getPatId(),
						NetUtil.getRequestParam(PatientCenterActivity.this, paramsMap, ""))
				.compose(NetUtil.<HttpResult>setThread())
				.subscribe(new BaseRetrofitObserver(PatientCenterActivity.this) {
					@Override
					protected void onSuccess(HttpResult stringHttpResultBase) throws Exception {
						BaseToast.showToastNotRepeat(PatientCenterActivity.this, "保存成功", 2000);
						MemoryInfo memoryInfo = new Gson().fromJson(stringHttpResultBase.getData(), MemoryInfo.class);
						((PatientSummaryFragment)fragmentList.get(mClickPostion)).addMemoryInfo(memoryInfo);

					}

					// Network errors are ignored here without a toast.
					@Override
					protected void onNetError(String error) throws Exception {

					}

					@Override
					protected void onCodeError(HttpResult stringHttpResultBase) throws Exception {
						BaseToast.showToastNotRepeat(PatientCenterActivity.this, "保存失败", 2000);
					}
				});
	}
	/**
	 * 加号展开动画
	 */
	private void showImageAnimal() {
		// Rotates the plus icon 45 degrees about its centre over 200 ms and holds the end state,
		// disables the button so it cannot reopen the menu, and shows the overlay view.
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 45.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);// 当控件的中心点为控件的中心点
		// 设置匀速旋转
		rotateAnimation.setInterpolator(new LinearInterpolator());
		// 旋转动画时间
		rotateAnimation.setDuration(200);
		// 动画重复次数
		rotateAnimation.setRepeatCount(0);
		// 保持动画结束后的状态
		rotateAnimation.setFillAfter(true);
		mAddImg.startAnimation(rotateAnimation);
		mAddLayout.setEnabled(false);
		mAddLayout.setBackgroundResource(R.mipmap.iv_summary_dismiss);
		mTransView.setVisibility(View.VISIBLE);
	}

	/**
	 * 加号收缩动画
	 */
	private void hiddenImageAnimal() {
		// Reverses the 45-degree rotation, restores the create background and hides the overlay.
		RotateAnimation rotateAnimation = new RotateAnimation(45f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);//当控件的中心点为控件的中心点
		// 设置匀速旋转
		rotateAnimation.setInterpolator(new LinearInterpolator());
		// 旋转动画时间
		rotateAnimation.setDuration(200);
		// 动画重复次数
		rotateAnimation.setRepeatCount(0);
		// 保持动画结束后的状态
		rotateAnimation.setFillAfter(true);
		mAddImg.startAnimation(rotateAnimation);//设置动画
		mAddLayout.setBackgroundResource(R.mipmap.iv_summary_create);
		mTransView.setVisibility(View.GONE);
		// The button is re-enabled after 300 ms, later than the 200 ms rotation, so a tap during
		// the closing animation is ignored.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mAddLayout.setEnabled(true);
			}
		},300);
	}

	/**
	 * 设置ViewPage
	 */
	private void initViewPager() {
		// ViewPager treats an offscreen limit below 1 as 1, so neighbours on each side stay
		// created.
		mAdapter = new MySummaryFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setCanScroll(true);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
				// index is the left page of the pair being shown and positionOffset runs from 0 to
				// 1 across the swipe.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				LogUtil.d("onPageScrolled",index+"____"+mClickPostion+"____"+positionOffset+"____"+positionOffsetPixels);
				if(positionOffset>0&&positionOffset<1) {
					//此时两个页面交接，需要制造动画
					if (index == mClickPostion) {
						mPatName.setAlpha(1-positionOffset);
						//新建按钮动画
						float aimY = -500 * positionOffset;
						layoutParams.setMargins(0,0,0, (int) aimY);
						LogUtil.d("onPageScrolled111",index+"____"+positionOffset+"____"+aimY);
						mAddLayout.setLayoutParams(layoutParams);

					} else if (index<mClickPostion){
						mPatName.setAlpha(positionOffset);
						//新建按钮动画
						float aimY = 500 * (positionOffset-1);
						layoutParams.setMargins(0,0,0, (int) aimY);
						mAddLayout.setLayoutParams(layoutParams);

					}

				}else if(positionOffset==0){
					mPatName.setAlpha(1);
				}
			}

			@Override
			public void onPageSelected(int index) {
				// The new position is stored before changePatientView so it refreshes for the
				// selected patient.
				mClickPostion = index;
				changePatientView();
				IDataUtil.getInstance().onEvent("summary", "summary_0001");
			}

			@Override
			public void onPageScrollStateChanged(int i) {
				LogUtil.d("viewPager",i+"'");
			}
		});

		// changePatientView is called directly so the header reflects the starting patient without
		// depending on a page-change callback.
		mViewPager.setCurrentItem(mClickPostion);
		changePatientView();
	}

	/**
	 * 病床内容变换
	 */
	public void changePatientView(){
		// Records the position in the bridge, then loads the next page once the selection is
		// within the last two patients: with 10 patients, position 8 triggers since 8 >= 10 - 2.
		mPatientBridgeInfo.setClickPosition(mClickPostion);
		// Only the patient and tubebed sources page from the server; other sources keep their
		// initial list.
		if (mClickPostion >= mPatientInfoList.size() - 2 && !isGettingPatient) {
			isGettingPatient = true;
			if (StringUtils.isEquals(mPatientBridgeInfo.getFromType(), "patient")) {
				getFilterPatientsList(pageIndex + 1, pageSize, filterList, conditionFilterList);
			} else if (StringUtils.isEquals(mPatientBridgeInfo.getFromType(), "tubebed")) {
				getTubeBedPatient(pageIndex + 1, pageSize);
			}
		}
		// Permissions, title, history visibility, collect state and the cached patient all follow
		// the newly selected patient.
		configurePatRole();
		setTitleNameText(mPatientInfoList.get(mClickPostion).getHosBedNum(), mPatientInfoList.get(mClickPostion).getPatName());
		mHistoryText.setVisibility(mPatientInfoList.get(mClickPostion).isHaveHistory() ? View.VISIBLE : View.GONE);
		// A non-blank collection time means the patient is already collected.
		cbCollect.setChecked(!StringUtils.isBlank(mPatientInfoList.get(mClickPostion).getCollectionTime()));
		CacheUtil.getInstance().setPatientInfo(mPatientInfoList.get(mClickPostion));
		// mIsChangeSign stays true once set, so every later page change refetches signs for the
		// shown fragment.
		checkLeftOrRightVisibile(mClickPostion);
		//如果此前修改过体征，则实时更新
		if (mIsChangeSign) {
			((PatientSummaryFragment) fragmentList.get(mClickPostion)).getSignList();
		}
	}

	/**
	 * 判断上一页，下一页状态
	 *
	 * @param index
	 */
	private void checkLeftOrRightVisibile(int index) {
		// Both arrows are shown, then next is hidden on the last patient and previous on the
		// first; a one-patient list hides both.
		mPatientNext.setVisibility(View.VISIBLE);
		mPatientPre.setVisibility(View.VISIBLE);
		if (index == mPatientInfoList.size() - 1){
			mPatientNext.setVisibility(View.GONE);
		}

		if (index == 0)
			mPatientPre.setVisibility(View.GONE);

	}
	/**
	 * 首次二级页面添加fragment，或增加fragment
	 */
	private void initFragment(List<PatientInfo> patientInfoList) {
		// Creates fragments only for indices from the current fragment count onward: with 10
		// fragments and 20 patients, indices 10 to 19 are built, each given its patient as JSON
		// and its index.
		int startIndex = fragmentList.size();
		// An empty list adds nothing.
		if (patientInfoList.size() > 0) {
			for (int loop = startIndex; loop < patientInfoList.size(); loop++) {
				// The activity registers as each fragment's listener, and every callback carries
				// the fragment's index so it can be matched to the list.
				fragmentList.add(PatientSummaryFragment.newInstance(new Gson().toJson(patientInfoList.get(loop)), loop));
				((PatientSummaryFragment) fragmentList.get(loop)).setOnPatientInfoListener(this);
			}
		}

	}
	/**
	 * fragment回调方法
	 * @param index
	 * @param mPatientInfo
	 */
	@Override
	public void patientInfo(int index, PatientInfo mPatientInfo) {
		// Header and collect state change only when the reporting fragment is the shown one; the
		// title is rewritten only if the refreshed name matches the list entry at that index.
		if (index == mClickPostion) {
			initCollectView(mPatientInfo);
			CacheUtil.getInstance().setPatientInfo(mPatientInfo);
			//如果此患者名字和当前对应index的患者名字不一致，不作界面刷新处理
			if(StringUtils.isEquals(mPatientInfo.getPatName(),mPatientInfoList.get(index).getPatName())){
				setTitleNameText(mPatientInfo.getHosBedNum(), mPatientInfo.getPatName());
			}
		}
		// The collection time is always copied back so later page changes set the checkbox
		// correctly.
		mPatientInfoList.get(index).setCollectionTime(mPatientInfo.getCollectionTime());
	}

	/**
	 * fragment回调方法
	 * @param index
	 * @param haveHistory
	 * @param historyFrgaList
	 */
	@Override
	public void historyCase(int index, boolean haveHistory, List<PatientInfo> historyFrgaList) {
		// Stores each fragment's history cases by index so showHistoryFragment can open them; the
		// flag is saved on the patient so changePatientView can show or hide the link.
		caseAllList.put(index, historyFrgaList);
		mPatientInfoList.get(index).setHaveHistory(haveHistory);
		LogUtil.e("historyCase", index + "__" + haveHistory);
		if (index == mClickPostion) {
			if (mPatientInfoList.get(index).isHaveHistory()) {
				mHistoryText.setVisibility(View.VISIBLE);
			} else {
				mHistoryText.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void memoryInfo(int index, List<MemoryInfo> memoryInfoList) {
		// memoTG is "1" when the fragment has any memo and "0" otherwise.
		mPatientInfoList.get(index).setMemoTG(memoryInfoList.size()>0?"1":"0");
	}

	@Override
	public void onContentShowing(boolean IsResultShowing) {
		// While content is not showing, swiping, both arrows and the add button are disabled; true
		// re-enables all four.
		if(!IsResultShowing){
			//viewpager和AI交互过程中不允许左右滑动
			mViewPager.setCanScroll(false);
			//界面置灰不可点击
			mPatientPre.setEnabled(false);
			mPatientNext.setEnabled(false);
			mAddLayout.setEnabled(false);
		}else{
			mViewPager.setCanScroll(true);
			mPatientPre.setEnabled(true);
			mPatientNext.setEnabled(true);
			mAddLayout.setEnabled(true);
		}
	}


	/**
	 * 初始化收藏
	 *
	 * @param mPatientInfo
	 */
	private void initCollectView(PatientInfo mPatientInfo) {
		// The listener is replaced on each call; a CheckBox toggles before onClick, so isChecked
		// is the new state, where checked collects and unchecked cancels, and the event log is
		// only sent on uncheck.
		cbCollect.setChecked(!StringUtils.isBlank(mPatientInfo.getCollectionTime()));
		cbCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!cbCollect.isChecked()) {
					VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "schz", "119");
					IDataUtil.getInstance().onEvent("summary", "summary_0002");
				}
				collectPatient(cbCollect.isChecked());
			}
		});
	}

	//  加载数据和页面布局
	private void setTitleNameText(String bedNum, String patientName) {
		//患者名字截断
		patientName = patientName.length() > 5?patientName.substring(0, 5)+"…":patientName;
		//页面显示结果修改
		mPatName.setText(bedNum + "床" + "  " + patientName);
	}

	/**
	 * Acts on the shown patient; collecting sends demographic and department details, cancelling
	 * sends no parameters, and both use the same service code.
	 */
	private void collectPatient(boolean isCollectPatient) {
		PatientInfo patientInfo = mPatientInfoList.get(mClickPostion);
		if (isCollectPatient) {
			Map<String,Object> paramMap = new HashMap<>();
			paramMap.put("patName", patientInfo.getPatName());
			paramMap.put("diagnosis", patientInfo.getDiagnosis());
			paramMap.put("patSex", patientInfo.getPatSex());
			paramMap.put("dptCode", cacheInfo.getDptCode());
			paramMap.put("dptName", cacheInfo.getDptName());
			paramMap.put("patBirth", patientInfo.getBirth());
			paramMap.put("patHosDateIn", patientInfo.getPatHosDateIn());
			paramMap.put("patHosDateOut", patientInfo.getPatHosDateOut());
			paramMap.put("mainDoc", patientInfo.getMainDoc());
			paramMap.put("bingAnHao", patientInfo.getBingAnHao());
			BusinessRetrofitWrapper.getInstance().getService().collectCase(cacheInfo.getUserId(), patientInfo.getHosId(),
							NetUtil.getRequestParam(this, paramMap, "S0002"))
					.compose(NetUtil.<HttpResult>setThread())
					.subscribe(new BaseRetrofitObserver(PatientCenterActivity.this, false) {
						@Override
						protected void onSuccess(HttpResult stringHttpResultBase) throws Exception {
							// Any non-blank collection time marks the patient collected, so the
							// current date string is enough for later checkbox state.
							mPatientInfoList.get(mClickPostion).setCollectionTime(new Date().toString());
							BaseToast.showToastNotRepeat(PatientCenterActivity.this, "收藏成功", 2000);
							// Success and server failure both fire COLLECT_TIME_SETTING so
							// listeners can reload collection state.
							EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");
						}

						@Override
						protected void onNetError(String error) throws Exception {

						}

						@Override
						protected void onCodeError(HttpResult stringHttpResultBase) throws Exception {
							BaseToast.showToastNotRepeat(PatientCenterActivity.this, "收藏失败", 2000);
							EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");
						}
					});

		} else {
			BusinessRetrofitWrapper.getInstance().getService().cancelCollectCase(cacheInfo.getUserId(),
							patientInfo.getHosId(), NetUtil.getRequestParam(this, null, "S0002"))
					.compose(NetUtil.<HttpResult>setThread())
					.subscribe(new BaseRetrofitObserver(PatientCenterActivity.this, false) {
						@Override
						protected void onSuccess(HttpResult stringHttpResultBase) throws Exception {
							// An empty collection time makes changePatientView leave the checkbox
							// unchecked.
							mPatientInfoList.get(mClickPostion).setCollectionTime("");

							BaseToast.showToastNotRepeat(PatientCenterActivity.this, "已取消收藏", 2000);
							EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");
						}

						@Override
						protected void onNetError(String error) throws Exception {

						}

						@Override
						protected void onCodeError(HttpResult stringHttpResultBase) throws Exception {
							BaseToast.showToastNotRepeat(PatientCenterActivity.this, "取消收藏失败", 2000);
							EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");
						}
					});
		}
	}

	//新接口获得筛选后的患者列表
	public void getFilterPatientsList(int pageNum, int pageSize, List<String> filters, List<DicInfo> condition) {
		// Null filters become empty lists so the request body always carries both keys; user
		// details are read fresh from the cache manager.
		if (filters == null) filters = new ArrayList<>();
		if (condition == null) condition = new ArrayList<>();
		String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
		String dptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
		if (StringUtils.isBlank(deptNote)) deptNote = "";
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("deptId", dptCode);
		paramsMap.put("pageNum", String.valueOf(pageNum));
		paramsMap.put("pageSize", String.valueOf(pageSize));
		paramsMap.put("bedNum", "");
		paramsMap.put("filters", filters);
		paramsMap.put("filters2", condition);
		paramsMap.put("deptNote", deptNote);
		BusinessRetrofitWrapper.getInstance().getService()
				.getAllPatientsList(userId, NetUtil.getRequestParam(this, paramsMap, "S1"))
				.compose(NetUtil.<HttpResult>setThread())
				.subscribe(new BaseRetrofitObserver(PatientCenterActivity.this, false) {
					@Override
					protected void onSuccess(HttpResult stringHttpResultBase) throws Exception {
						// The request asked for pageIndex + 1, so incrementing on success keeps
						// pageIndex equal to the last page received.
						pageIndex++;
						isGettingPatient = false;
						List<PatientInfo> patientInfoList = new Gson().fromJson(stringHttpResultBase.getData(), new TypeToken<List<PatientInfo>>() {}.getType());
						// New patients are appended and matching fragments created from the old
						// fragment count; the arrows are rechecked because the last index has
						// moved.
						mPatientInfoList.addAll(patientInfoList);
						mPatientBridgeInfo.setIndex(pageIndex);
						mPatientBridgeInfo.setPatientList(mPatientInfoList);
						PatientCenterActivity.this.initFragment(mPatientInfoList);
						mAdapter.notifyDataSetChanged();
						checkLeftOrRightVisibile(mClickPostion);
					}
					@Override
					protected void onNetError(String error) throws Exception {
						// Clearing the flag lets the next page change retry the request.
						isGettingPatient = false;
					}
					//刷新加载失败
					@Override
					protected void onCodeError(HttpResult stringHttpResultBase) throws Exception {
						isGettingPatient = false;
					}
				});
	}

	/**
	 * Pages the tubebed source with a fixed first-level filter "attention" and an empty
	 * second-level list, through a different service call than the filtered loader.
	 */
	public void getTubeBedPatient(int pageNum, int pageSize) {
		List<String> filters;
		List<DicInfo> condition;
		String userId = cacheInfo.getUserId();
		String dptCode = cacheInfo.getDptCode();
		String deptNote = cacheInfo.getDeptNote();
		if (StringUtils.isBlank(deptNote)) deptNote = "";
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("deptId", dptCode);
		paramsMap.put("pageNum", String.valueOf(pageNum));
		paramsMap.put("pageSize", String.valueOf(pageSize));
		paramsMap.put("bedNum", "");
		filters = new ArrayList<>(1);
		filters.add("attention");
		paramsMap.put("filters", filters);
		condition = new ArrayList<>();
		paramsMap.put("filters2", condition);
		paramsMap.put("deptNote", deptNote);
		BusinessRetrofitWrapper.getInstance().getService()
				.getDataFromWeb(userId, NetUtil.getRequestParam(PatientCenterActivity.this, paramsMap, "S0003"))
				.compose(NetUtil.<HttpResult>setThread())
				.subscribe(new BaseRetrofitObserver(PatientCenterActivity.this) {
					@Override
					protected void onSuccess(HttpResult stringHttpResultBase) throws Exception {
						// Same append sequence as the filtered loader: bump pageIndex, append,
						// sync the bridge, add fragments, notify the adapter, recheck arrows.
						pageIndex++;
						isGettingPatient = false;
						List<PatientInfo> patientInfoList = new Gson().fromJson(stringHttpResultBase.getData(),
								new TypeToken<List<PatientInfo>>() {
								}.getType());
						mPatientInfoList.addAll(patientInfoList);
						mPatientBridgeInfo.setIndex(pageIndex);
						mPatientBridgeInfo.setPatientList(mPatientInfoList);
						refreshPreviousIcon(mPatientInfoList);
						PatientCenterActivity.this.initFragment(mPatientInfoList);
						mAdapter.notifyDataSetChanged();
						checkLeftOrRightVisibile(mClickPostion);
					}

					@Override
					protected void onNetError(String error) throws Exception {
						isGettingPatient = false;
					}

					@Override
					protected void onCodeError(HttpResult stringHttpResultBase) throws Exception {
						isGettingPatient = false;
						// Only error code "00106" shows the server's message; other codes fail
						// silently.
						if (StringUtils.isEquals(stringHttpResultBase.getErrorCode(), "00106")) {
							BaseToast.showToastNotRepeat(PatientCenterActivity.this, stringHttpResultBase.getErrorMessage(), 2000);
						}
					}
				});
	}

	private void refreshPreviousIcon(List<PatientInfo> mPatientInfoList) {
	}



	/**
	 * Dispatches header clicks by view id.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.rl_new_add) {
			//记录创建
			showCreateDialog();
		} else if (id == R.id.tv_summary_patient_name) {
			//患者选择
			if (mPatientSelectDialog != null && mPatientInfoList.size() > 1) {
				// The select dialog opens only when there is more than one patient to choose from.
				mPatientSelectDialog.showPatientDialog(mPatientBridgeInfo);
			}

		} else if (id == R.id.ll_title_left_icon) {
			//向左滑动
			if (mViewPager != null && mClickPostion != 0)
				mViewPager.setCurrentItem(mClickPostion - 1, true);

		} else if (id == R.id.ll_title_right_icon) {
			//向右滑动
			if (mViewPager != null && mClickPostion != fragmentList.size() - 1)
				mViewPager.setCurrentItem(mClickPostion + 1, true);

		} else if (id == R.id.tv_summary_case_history) {
			//展示历史病例
			showHistoryFragment();

		} else if (id == R.id.title_back) {
			//回退
			onBackPressed();

		}
	}

	/**
	 * 显示历史病例弹出框
	 */
	public void showHistoryFragment() {
		// The dialog is created once; choosing a record marks it fromCollect, caches it, and
		// stores a one-item list under "patientList" so the home screen shows only that record.
		if (mHistoryCaseDialogNew == null) {
			mHistoryCaseDialogNew = new HistoryCaseDialogNew(PatientCenterActivity.this);
			mHistoryCaseDialogNew.setMyPatientDialogSelectListener(new HistoryCaseDialogNew.MyHistoryDialogSelectListener() {
				@Override
				public void haitoryCaseSelect(int index, List<PatientInfo> patientInfoList) {
					VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lshzdj", "123");

					PatientInfo mPatientInfo = patientInfoList.get(index);
					mPatientInfo.setFromCollect(true);
					CacheUtil.getInstance().setPatientInfo(mPatientInfo);
					Intent intent = new Intent(PatientCenterActivity.this, PatientHomeActivity.class);
					List<PatientInfo> contentList = new ArrayList<>();
					contentList.add(mPatientInfo);
					Hawk.put("patientList", contentList);
					startActivityForResult(intent, HISTORY_REQUEST_CODE);
				}
			});
		}
		if (mHistoryCaseDialogNew != null) {
			// The history list comes from the historyCase callback for the current index and is
			// null if that fragment has not reported yet.
			mHistoryCaseDialogNew.showHistoryDialog(caseAllList.get(mClickPostion));
		}
	}

	@Override
	public void onBackPressed() {
		// Writes the list, page index and cached bridge back before finishing, so the calling
		// screen sees pages loaded here.
		mPatientBridgeInfo.setPatientList(mPatientInfoList);
		mPatientBridgeInfo.setIndex(pageIndex);
		CacheUtil.getInstance().setPatientBridgeInfo(mPatientBridgeInfo);
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * Opens the patient home screen on the module given by orderFlag only if the current patient's
	 * role allows that code.
	 */
	public void jumpToPatient(String orderFlag) {

		if (mModuleCodeString.indexOf(orderFlag) <= -1) {
			BaseToast.showToastNotRepeat(PatientCenterActivity.this, "您暂无权限", 2000);
			return;
		}

		IDataUtil.getInstance().onEvent("summary", "summary_0003");
		// The whole list goes through Hawk rather than the intent, and the home screen gets
		// paging, position and filters so it can keep loading.
		Hawk.put("patientList", mPatientInfoList);
		CacheUtil.getInstance().setPatientInfo(mPatientInfoList.get(mClickPostion));
		Intent intent = new Intent(PatientCenterActivity.this, PatientHomeActivity.class);
		intent.putExtra("pageIndex", pageIndex);
		intent.putExtra("pageSize", pageSize);
		intent.putExtra("index", mClickPostion);
		intent.putExtra("ORDER_FLAG", orderFlag);
		intent.putExtra("isFromAttention", StringUtils.isEquals(mPatientBridgeInfo.getFromType(), "tubebed"));
		intent.putExtra("isNotLoadingMore", mPatientBridgeInfo.getFromType());
		intent.putExtra("filterList", new Gson().toJson(filterList));
		intent.putExtra("conditionFilterList", new Gson().toJson(conditionFilterList));
		startActivityForResult(intent, 1008);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the home screen restores its paging and position, rereads the list from
		// Hawk in case more pages were loaded, appends missing fragments, refreshes the header and
		// jumps without animation.
		if (requestCode == 1008 && resultCode == RESULT_OK) {
			pageIndex = data.getIntExtra("pageIndex", 0);
			mClickPostion = data.getIntExtra("index", 0);
			mPatientInfoList = Hawk.get("patientList");
			mPatientBridgeInfo.setPatientList(mPatientInfoList);
			mPatientBridgeInfo.setIndex(pageIndex);
			initFragment(mPatientInfoList);
			changePatientView();
			mAdapter.notifyDataSetChanged();
			mViewPager.setCurrentItem(mClickPostion, false);
		} else if (resultCode == RESULT_OK && requestCode == HISTORY_REQUEST_CODE) {
			// The history flow cached a history record as the current patient, so the shown
			// patient is cached again.
			CacheUtil.getInstance().setPatientInfo(mPatientInfoList.get(mClickPostion));
		} else if(resultCode == RESULT_OK && requestCode == ROUND_REQUEST_CODE){
			// The ward-round screen's result is passed to the current fragment to refresh its
			// rounds.
			String wardRond = data.getStringExtra("WARD_ROUND_RECORD");
			((PatientSummaryFragment) fragmentList.get(mClickPostion)).updateRounds(wardRond);
		}

		// Runs independently of the chain above: after a case or order is created, a Hawk flag is
		// set and the patient home screen opens on that module, subject to jumpToPatient's
		// permission check.
		if (resultCode == RESULT_OK) {
			if (requestCode == INTENT_REQUEST_CASE) {
				Hawk.put("CaseFragment", String.valueOf(1));
				jumpToPatient("case");
			} else if (requestCode == INTENT_REQUEST_ORDER) {
				Hawk.put("DoctorAdviceFragment", String.valueOf(1));
				jumpToPatient("order");

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 跳转至会诊创建
	 *
	 * @param context
	 */
	public void jumpToCreateConsul(Context context) {
		VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"xjhz","124");
		ModuleDictInfo moduleDicInfo = ActivationInfoManager.getInstance().getModuleDicInfo(cacheInfo.getUserPhone(),
				cacheInfo.getHosCode(), "dailyWork", "consultation");
		if (moduleDicInfo != null && com.iflytek.medicalassistant.util.StringUtils.isEquals(moduleDicInfo.getModuleState(), "1")) {
			if (CommUtil.haveButtonLimit("B_CONSUL_01")) {
				BaseToast.showToastNotRepeat(context, "您暂无权限", 2000);
				return;
			}
			Intent intent = new Intent();
			if (CommUtil.isConsulPro(context, cacheInfo.getHosCode())) {
				intent.setClassName(context, "com.iflytek.medicalassistant.activity.ConsulCreateActivity");
			} else {
				intent.setClassName(context, "com.iflytek.medicalassistant.consultation.activity.CreateConsulActivity");
			}

			intent.putExtra("SUMMARY_CREATE_INFO", new Gson().toJson(mPatientInfoList.get(mClickPostion)));
			startActivity(intent);
		} else {
			BaseToast.showToastNotRepeat(context, "您暂无权限", 2000);
		}
	}

	/**
	 * 跳转至病历创建
	 *
	 * @param context
	 */
	public void jumpToCreateCase(Context context) {
		// Blocked by the case button limit; otherwise opens case creation and waits for
		// INTENT_REQUEST_CASE.
		VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"xbl","124");
		if (CommUtil.haveButtonLimit("B_CASE_01")) {
			BaseToast.showToastNotRepeat(context, "您暂无权限", 2000);
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(this,"com.iflytek.medicalassistant.p_emr.activity.CreateCaseHtmlActivity");
		startActivityForResult(intent, INTENT_REQUEST_CASE);
	}

	/**
	 * 跳转至医嘱创建
	 *
	 * @param context
	 */
	public void jumpToCreateOrder(Context context) {
		// Blocked by the order button limit; otherwise opens order creation and waits for
		// INTENT_REQUEST_ORDER.
		VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"xyz","124");
		if (CommUtil.haveButtonLimit("B_ORDER_01")) {
			BaseToast.showToastNotRepeat(context, "您暂无权限", 2000);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(context,CreateOrderActivity.class);
		startActivityForResult(intent, INTENT_REQUEST_ORDER);
	}
	/**
	 * Runs on the UI thread when REFRESH_SUMMARY_SIGN fires; it sets the sticky flag and refreshes
	 * the shown fragment at once.
	 */
	@OnEvent(name = "REFRESH_SUMMARY_SIGN", onBefore = true, ui = true)
	public void updateSignList(){
		//标识体征已修改，切换患者时实时刷新
		mIsChangeSign = true;
		//切换刷新
		((PatientSummaryFragment) fragmentList.get(mClickPostion)).getSignList();
	}
}
