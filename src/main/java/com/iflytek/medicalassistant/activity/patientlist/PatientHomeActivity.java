/*
 * Builds the per-patient screen: one tab, one grid item and one pager page for each enabled module
 * that the patient's role allows. It also holds a filter dialog for the order, case, check and
 * test modules, and routes voice-memo recording to the memo page. onCreate filters
 * moduleDictInfoList first. initFragment then walks that list and creates tabs and fragments in
 * the same order, so index i means the same module in every list and in the ViewPager. Page
 * changes, tab clicks and grid clicks all run the same update sequence. loadFilterData rebuilds
 * the dialog contents from the dictionary tables plus the saved history on the application object.
 */
package com.iflytek.medicalassistant.activity.patientlist;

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
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.adapter.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.adapter.PatientHomeGridAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.IndexViewPager;
import com.iflytek.medicalassistant.components.MiniWaveSurface;
import com.iflytek.medicalassistant.components.NewCustomFilterDialog;
import com.iflytek.medicalassistant.components.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.dao.DicInfoDao;
import com.iflytek.medicalassistant.dao.ModuleDicInfoDao;
import com.iflytek.medicalassistant.dao.PaintInfoDao;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.fragment.CaseFragment;
import com.iflytek.medicalassistant.fragment.CheckFragment;
import com.iflytek.medicalassistant.fragment.DoctorAdviceFragment;
import com.iflytek.medicalassistant.fragment.ECGFragment;
import com.iflytek.medicalassistant.fragment.FeatureFragment;
import com.iflytek.medicalassistant.fragment.PathologyFragment;
import com.iflytek.medicalassistant.fragment.PatientAllInfoFragment;
import com.iflytek.medicalassistant.fragment.ScyllaVoiceMemoFragment;
import com.iflytek.medicalassistant.fragment.TestAllFragment;
import com.iflytek.medicalassistant.fragment.URLFragment;
import com.iflytek.medicalassistant.fragment.VoiceMemoFragment;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.ImageLoaderUtil;
import com.iflytek.medicalassistant.util.SysCode;
import com.iflytek.medicalassistant.util.TouchUtil;

import java.util.ArrayList;
import java.util.List;

public class PatientHomeActivity extends MyBaseFragmentActivity {
    @ViewInject(id = R.id.rl_title)
    private RelativeLayout title;
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout titleMenu;
    @ViewInject(id = R.id.iv_right_button, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout rightIconButton;
    @ViewInject(id = R.id.fl_content)
    private IndexViewPager contentViewPager;
    @ViewInject(id = R.id.title_text, listenerName = "onClick", methodName = "btnClick")
    private TextView titleText;
    @ViewInject(id = R.id.title_right_icon)
    private ImageView titleIcon;
    @ViewInject(id = R.id.iv_title_right_icon)
    private ImageView titleRightIcon;
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_under_line)
    private View titleUnderline;
    @ViewInject(id = R.id.gv_patient_home_info)
    private GridView mGridView;
    /**
     * Natural width of the first tab, measured once in initFragment and used as the width of every
     * tab when centring the selected tab.
     */
    private int measuredWidthTicketNum;
    private PatientHomeGridAdapter mPatientHomeGridAdapter;
    private int screenWitdth;

    // 筛选页面
    private NewCustomFilterDialog customFilterDialog;
    /**
     * Sum, over all groups of the current filter, of history items that are checked and are not
     * "全部". It is reset by loadFilterData, and any value above zero switches the title icon to its
     * selected state.
     */
    private int filterCheckCount = 0;//记录筛选条件里被选择的选项数
    /**
     * One of ADVICE_FILTER_SEARCH, CASE_FILTER_SEARCH, CHECK_FILTER_SEARCH or TEST_FILTER_SEARCH,
     * set only by loadFilterData. The dialog callbacks and showFilterDialog switch on it, so it
     * must be set before any of them runs.
     */
    private String filterSearchMethod;
    private DicInfoDao dicInfoDao;
    private ModuleDicInfoDao moduleDicInfoDao;
    private PatientInfo patientInfo;
    /**
     * After onCreate, entry i of this list matches textViewList entry i, fragmentList entry i,
     * grid position i and pager page i. Every index-based lookup in this class depends on that
     * alignment.
     */
    private List<ModuleDictInfo> moduleDictInfoList;
    private MedicalApplication application;
    /**
     * Tracks whether the module tab bar is currently shown, so repeated swipe gestures in the same
     * direction do not replay the animation.
     */
    private boolean isTabShow = true;
    @ViewInject(id = R.id.rl_tab_content)
    private LinearLayout tabRelativeLayout;
    @ViewInject(id = R.id.hsv_tab)
    private HorizontalScrollView hsTab;
    @ViewInject(id = R.id.patient_home_table_layout)
    private LinearLayout tableLayout;

    // 语音听写功能
    @ViewInject(id = R.id.glwv_speech)
    public IVoiceLinearLayout glWaveformView;
    @ViewInject(id = R.id.ll_top_voice)
    private LinearLayout topVoice;
    @ViewInject(id = R.id.tv_top_voice_time)
    private TextView topVoiceTimeTextView;
    @ViewInject(id = R.id.mws_speech)
    public MiniWaveSurface miniWaveSurface;

    /**
     * Public state for the voice-recording UI; topVoiceTime counts seconds and is advanced by
     * mRunnable.
     */
    public boolean isLongClick = false;
    public int topVoiceTime = 0;


    @ViewInject(id = R.id.ll_patient_home_icon_view, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout mGridViewLayout;
    @ViewInject(id = R.id.ll_new_order_case, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout newOrderCaseLinearLayout;
    @ViewInject(id = R.id.tv_new_order_case)
    private TextView newOrderCaseTextView;


    /**
     * Tabs are created in module order and tagged with their module code; myTextViewClick reads
     * that tag to find the page.
     */
    private List<TextView> textViewList;
    private List<Fragment> fragmentList;

    /**
     * Receives every touch event from dispatchTouchEvent and reports up and down swipes, which
     * hide or show the tab bar.
     */
    private TouchUtil touchUtil;

    /**
     * 当前模块Code
     */
    private String currentModuleCode = "";
    /**
     * Read from the launching intent; when true, tapping the title cannot switch to another
     * patient.
     */
    private boolean IS_FROM_CONSULTATION = false;

    /**
     * Event-bus handler: true hides the filter menu in the title bar, false shows it. It does
     * nothing if the view has not been injected.
     */
    @OnEvent(name = "SHOW_HIDE_FILTER_ICON")
    public void showOrHideFilterIcon(boolean isHide) {
        if (titleMenu != null) {
            titleMenu.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Setup order matters here. Modules are filtered first, then the patient is resolved, then
     * role filtering runs against that patient, and only then are the fragments built from the
     * final module list. The requested page is selected last, so it overrides the default page
     * that initViewPager chooses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_home);
        application = (MedicalApplication) getApplicationContext();
        patientInfo = application.getPatientInfo();
        screenWitdth = getResources().getDisplayMetrics().widthPixels;
        Intent intent = getIntent();
        dicInfoDao = application.getDicInfoDao();
        moduleDicInfoDao = new ModuleDicInfoDao(this);
        moduleDictInfoList = moduleDicInfoDao.getModuleDicInfoList(application.getUserInfo().getHosCode(), "patientList");
        // 只保留启用的模块，并去掉模块Code为guide的数据项
        List<ModuleDictInfo> moduleDictInfos = new ArrayList<>();
        // Keeps only modules whose state is "1" and whose code is not "guide", preserving the
        // DAO's order.
        for (ModuleDictInfo moduleDictInfo : moduleDictInfoList) {
            if (StringUtils.isEquals(moduleDictInfo.getModuleState(), "1") && !StringUtils.isEquals(moduleDictInfo.getModuleCode(), "guide")) {
                moduleDictInfos.add(moduleDictInfo);
            }
        }
        moduleDictInfoList = moduleDictInfos;

        initImageLoaderFolder();

        touchUtil = new TouchUtil(3);
        // The dialog's callbacks use filterSearchMethod to decide which module they act on, so
        // they always follow the module whose filter was loaded most recently.
        customFilterDialog = new NewCustomFilterDialog(this) {
            @Override
            public void onCancelClick() {
                //筛选医嘱或病历或检查检验中的选择项取消改变
                customFilterDialog.dismissFilterDialog();
                // Cancelling rebuilds the dialog from the dictionary plus the saved history, so
                // selections the user changed but did not confirm are replaced by the last saved
                // state. Each case passes the same dictionary code and title that
                // loadDataWithFilter uses for that module.
                switch (filterSearchMethod) {
                    case "ADVICE_FILTER_SEARCH":
                        //加载筛选数据（代码，名称，筛选code）
                        loadFilterData("0001", "筛选医嘱", filterSearchMethod);
                        break;
                    case "CASE_FILTER_SEARCH":
                        //加载筛选数据
                        loadFilterData("0002", "筛选病历", filterSearchMethod);
                        break;
                    case "CHECK_FILTER_SEARCH":
                        //加载筛选数据
                        loadFilterData("0003", "筛选检查", filterSearchMethod);
                        break;
                    case "TEST_FILTER_SEARCH":
                        //加载筛选数据
                        loadFilterData("0004", "筛选检验", filterSearchMethod);
                        break;
                    default:
                        break;
                }
            }

            // On confirm, updateFilterParam is called on the application, then the fragment for
            // the current filter mode runs its search. A module missing from the configured list
            // yields null and is skipped.
            @Override
            public void onConfirmClick() {
                //选中筛选条件并验证通过
                application.updateFilterParam();
                //根据对不同模块处理程序进行判断并处理
                Fragment fragment;
                switch (filterSearchMethod) {
                    case "ADVICE_FILTER_SEARCH":
                        //医嘱筛选
                        fragment = getFilterFragment("order");
                        if (fragment != null) {
                            ((DoctorAdviceFragment) fragment).searchAdvice();
                        }
                        break;
                    case "CASE_FILTER_SEARCH":
                        //病历筛选
                        fragment = getFilterFragment("case");
                        if (fragment != null) {
                            ((CaseFragment) fragment).searchCase();
                        }

                        break;
                    case "CHECK_FILTER_SEARCH":
                        //检查筛选
                        fragment = getFilterFragment("chk_info");
                        if (fragment != null) {
                            ((CheckFragment) fragment).searchCheck();
                        }
                        break;
                    case "TEST_FILTER_SEARCH":
                        //检验筛选
                        fragment = getFilterFragment("test_info");
                        if (fragment != null) {
                            ((TestAllFragment) fragment).searchTest();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        PaintInfoDao paintInfoDao = new PaintInfoDao(this);
        String bed = intent.getStringExtra("EMR_BED");
        String name = intent.getStringExtra("EMR_NAME");
        String flag = intent.getStringExtra("ORDER_FLAG");
        // A bed number in the intent takes priority over a name; with neither, the patient from
        // the application is kept. This must run before configurePatRole, which reads role
        // settings from whichever patient is chosen here.
        if (StringUtils.isNotBlank(bed)) {
            patientInfo = paintInfoDao.getPatientInfoByBed(bed);
        } else if (StringUtils.isNotBlank(name)) {
            patientInfo = paintInfoDao.getPatientInfoByName(name);
        }
        // 查看该病人的角色配置， 过滤掉模块列表
        configurePatRole();
        titleText.setText(patientInfo.getHosBedNum() + "床  " + patientInfo.getPatName());
        titleText.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        // The extra is read only when present, so a missing extra leaves the default false.
        if (getIntent().hasExtra("IS_FROM_CONSULTATION")) {
            IS_FROM_CONSULTATION = getIntent().getBooleanExtra("IS_FROM_CONSULTATION", false);
        }
        if (IS_FROM_CONSULTATION) {
            //从会诊列表项进入，没有病人下拉列表功能
            titleText.setEnabled(false);
            titleText.setClickable(false);
            titleUnderline.setVisibility(View.GONE);
            titleRightIcon.setVisibility(View.GONE);
        }
        // Filled by initFragment, which must run after configurePatRole so that pages match the
        // final module list.
        fragmentList = new ArrayList<>();
        initFragment();

        // A blank or unknown flag leaves the page chosen by initViewPager in place.
        switchFragment(flag);
        initSpeechView();
    }

    /**
     * 配置角色， 过滤对应的模块
     */
    private void configurePatRole() {
        // Role filtering applies only when the patient has a non-null role array. The result
        // follows the order of the role codes, not the DAO order, and a code with no matching
        // module is skipped. For example, roles {"order","patInfo"} against modules [patInfo,
        // order, case] give [order, patInfo]. A null role array keeps every module; an empty array
        // removes them all, and initFragment then finishes the activity.
        if (patientInfo != null && moduleDictInfoList != null && !moduleDictInfoList.isEmpty()) {
            String[] patRoleConfigs = patientInfo.getRoleConfigs();
            if (patRoleConfigs != null) {
                //有过滤项
                List<ModuleDictInfo> moduleDictList = new ArrayList<>();
                // For each role code only the first matching module is taken, so a role code never
                // adds the same module twice.
                for (String cfg : patRoleConfigs) {
                    for (ModuleDictInfo dic : moduleDictInfoList) {
                        if (StringUtils.isEquals(dic.getModuleCode(), cfg)) {
                            moduleDictList.add(dic);
                            break;
                        }
                    }
                }

                moduleDictInfoList = moduleDictList;
            }
        }
    }

    /**
     * Upper-case flags only select the page. Lower-case "case", "order" and "patInfo" also restore
     * the sub-page index last cached under that fragment's name before selecting the page.
     */
    private void switchFragment(String flag) {
        if (StringUtils.isBlank(flag)) {
            return;
        }
        switch (flag) {
            case "EMR":
                selectViewPager("case");
                break;
            case "case":
                //激活上次选中子模块Fragment
                selectSubFragment("case", "CaseFragment");
                //设定病历Fragment为显示Fragment
                selectViewPager("case");
                break;
            case "ORDER":
                selectViewPager("order");
                break;
            case "order":
                //激活上次选中子模块Fragment
                selectSubFragment("order", "DoctorAdviceFragment");
                //设定医嘱Fragment为显示Fragment
                selectViewPager("order");
                break;
            case "MEMO":
                selectViewPager("memo");
                break;
            case "memo":
                selectViewPager("memo");
                break;
            case "chk_info":
                //设定检查Fragment为显示Fragment
                selectViewPager("chk_info");
                break;
            case "test_info":
                //设定检验Fragment为显示Fragment
                selectViewPager("test_info");
                break;
            case "patInfo":
                //激活上次选中子模块Fragment
                selectSubFragment("patInfo", "PatientAllInfoFragment");
                //设定病人信息Fragment为显示Fragment
                selectViewPager("patInfo");
                break;
            case "sign":
                //设定体征数据Fragment为显示Fragment
                selectViewPager("sign");
                break;
            case "ecg":
                //设定心电Fragment为显示Fragment
                selectViewPager("ecg");
                break;
            case "pathology":
                selectViewPager("pathology");
                break;
        }
    }

    /**
     * 激活选中模块的子Fragment
     *
     * @param moduleCode 模块code
     * @param key        缓存中保存子模块序号的key
     */
    private void selectSubFragment(String moduleCode, String key) {
        // The cached value must be an integer string, because Integer.parseInt throws
        // NumberFormatException for anything else. A blank cache entry or an unconfigured module
        // leaves the fragment at its own default.
        String cachedIndex = ACache.get(getApplicationContext()).getAsString(key);
        if (StringUtils.isNotBlank(cachedIndex)) {
            int index = Integer.parseInt(cachedIndex);
            //获得对应模块Fragment并跳转
            Fragment mFragment = getFilterFragment(moduleCode);
            if (mFragment == null) {
                return;
            }
            // Each cast matches the class that initFragment creates for that module code.
            switch (moduleCode) {
                case "patInfo"://病人信息
                    ((PatientAllInfoFragment) mFragment).setSelectFragmentIndex(index);
                    break;
                case "order"://医嘱
                    ((DoctorAdviceFragment) mFragment).setSelectFragmentIndex(index);
                    break;
                case "case"://病历
                    ((CaseFragment) mFragment).setSelectFragmentIndex(index);
                    break;
            }
        }
    }

    /**
     * 图片加载基础内容配置
     */
    private void initImageLoaderFolder() {
        // Points the image loader at the local check-picture folder for the life of this screen;
        // onDestroy switches it back to the default setup.
        ImageLoaderUtil.initImageLoaderWithLocal(this, SysCode.CHECKPIC_IMAGE_PATH);
    }


    /**
     * A tap toggles recording. A long press only starts recording if it is not already running,
     * and releasing the finger always stops it, which gives press-and-hold dictation.
     */
    private void initSpeechView() {
        glWaveformView.setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isRecord) {
                if (isRecord) {
                    voiceMemoStopSpeech();
                } else {
                    voiceMemoStartSpeech();
                }
            }

            @Override
            public void onMicLongClick(View view, boolean isRecord) {
                if (!isRecord) {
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
     * Runs on every layout pass of the title so the underline tracks the current title width.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The underline is as wide as the title text plus the arrow icon plus 3 px, and 1 px
            // high. For example, 300 + 40 + 3 gives 343 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleText.getWidth() + titleRightIcon.getWidth() + 3, 1);
            titleUnderline.setLayoutParams(params);
        }
    };

    /**
     * Replaces the title bar with the recording bar and starts the mini waveform;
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
     * 根据筛选交互code 获得具体的Fragment
     */
    public Fragment getFilterFragment(String modelCode) {
        // Relies on fragmentList being aligned with moduleDictInfoList. It returns the first page
        // whose module code matches, or null when the module is not configured for this user and
        // patient, so every caller checks for null before casting.
        for (int i = 0; i < moduleDictInfoList.size(); i++) {
            if (StringUtils.isEquals(moduleDictInfoList.get(i).getModuleCode(), modelCode)) {
                return fragmentList.get(i);
            }
        }
        return null;
    }

    /**
     * 根据模块code展示对应fragment
     */
    private void selectViewPager(String modelCode) {
        // A code that matches nothing leaves the current page unchanged. Changing the page fires
        // onPageSelected, which updates the tabs, title and filter.
        for (int i = 0; i < moduleDictInfoList.size(); i++) {
            if (StringUtils.isEquals(moduleDictInfoList.get(i).getModuleCode(), modelCode)) {
                contentViewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * 初始化Tab标签
     */
    private TextView initTextView() {
        // Builds an unselected-size tab with 40 px horizontal padding; setSelectTextView later
        // enlarges the selected tab to 18 and resets the others to 15.
        TextView textView;
        textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(15);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setPadding(40, 0, 40, 0);
        return textView;
    }

    /**
     * 初始化各个Fragment
     */
    private void initFragment() {
        // Adds exactly one fragment per module on every path: the URL branch uses continue only
        // after adding its fragment, and unknown codes get a blank Fragment. This keeps fragment
        // indexes aligned with module indexes.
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
            // URL-style modules always become web pages, whatever their module code.
            if (StringUtils.isEquals(moduleDictInfo.getModuleStyle(), "URL")) {
                fragment = new URLFragment();
                ((URLFragment) fragment).setUrlAndType(moduleDictInfo.getUrl(), "体征");
                fragmentList.add(fragment);
                continue;
            }

            // The memo page class depends on the same IPConfig flag that voiceMemoStartSpeech and
            // voiceMemoStopSpeech read, so their casts match the instance created here.
            switch (moduleDictInfo.getModuleCode()) {
                case "memo":
                    if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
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
            }
            if (fragment == null) {
                fragment = new Fragment();
            }
            fragmentList.add(fragment);
        }

        // An UNSPECIFIED measure spec lets the tab report its natural text-plus-padding width.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // With no module left after filtering, the activity shows a toast and finishes. The grid
        // and the pager are then never set up.
        if (textViewList == null || textViewList.isEmpty()) {
            BaseToast.showToastNotRepeat(this, "模块配置错误", 2000);
            this.finish();
        } else {
            textViewList.get(0).measure(spec, spec);
            measuredWidthTicketNum = textViewList.get(0).getMeasuredWidth();
            initGridView();

            //设置fragment
            initViewPager();
        }
    }

    /**
     * 初始化GridView
     */
    private void initGridView() {
        // The grid shows the same tabs as the strip. Position 0 is marked chosen at start;
        // onPageSelected keeps the grid in step when the page changes some other way.
        mPatientHomeGridAdapter = new PatientHomeGridAdapter(textViewList, application);
        // A default ColorDrawable is transparent, so grid items show no selection highlight.
        mGridView.setSelector(new ColorDrawable());
        mGridView.setAdapter(mPatientHomeGridAdapter);
        //初始化默认选择第一条
        mPatientHomeGridAdapter.updateChooseState(0, true);
        // Runs the same update sequence as onPageSelected, then moves the pager. Speech is stopped
        // before the page changes.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPatientHomeGridAdapter.updateChooseState(position, true);
                hideTabRightButtonLayout();

                saveCurrentModuleCode(position);
                setSelectTextView(position);
                loadDataWithFilter(position);
                voiceMemoStopSpeech();// 模块切换时先停止语音识别
                contentViewPager.setCurrentItem(position);
            }
        });
        // Tapping the area around the grid closes the grid panel.
        mGridViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTabRightButtonLayout();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event is first given to touchUtil for swipe detection and then dispatched normally
        // through super, so child views still receive every touch.
        touchUtil.setOnTouchEvent(ev, new TouchUtil.TouchEventListener() {
            @Override
            public void turnLeft() {
            }

            @Override
            public void turnRight() {
            }

            @Override
            public void turnUp() {
                // Swiping up hides both the tab bar and the module grid; swiping down shows only
                // the tab bar.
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
     * 隐藏 模块导航标题栏
     */
    private void hideTabRelativeLayout() {
        // Fades the tab bar out and slides the pager up by the bar's height over 300 ms, so
        // content fills the space. The bar stays in the layout and is only made transparent.
        Animator animator = ObjectAnimator.ofFloat(tabRelativeLayout, "alpha", 1.0f, 0.0f);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setTarget(tabRelativeLayout);

        Animator translateAnimator = ObjectAnimator.ofFloat(contentViewPager, "translationY", 0.0f,
                -tabRelativeLayout.getHeight());
        translateAnimator.setDuration(300);
        translateAnimator.setInterpolator(new AccelerateInterpolator());
        translateAnimator.setTarget(contentViewPager);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(translateAnimator);
        animatorSet.start();

        // Paging by swipe is disabled while the tab bar is hidden; showTabRelativeLayout
        // re-enables it.
        contentViewPager.setCanScroll(false);
    }

    /**
     * 显示 模块导航标题栏
     */
    private void showTabRelativeLayout() {
        Animator animator = ObjectAnimator.ofFloat(tabRelativeLayout, "alpha", 0.0f, 1.0f);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setTarget(tabRelativeLayout);

        // The reverse of hideTabRelativeLayout: the pager slides from minus the bar's height back
        // to 0 while the bar fades in.
        Animator translateAnimator = ObjectAnimator.ofFloat(contentViewPager, "translationY",
                -tabRelativeLayout.getHeight(), 0.0f);
        translateAnimator.setDuration(300);
        translateAnimator.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(translateAnimator);
        animatorSet.start();

        contentViewPager.setCanScroll(true);
    }


    /*
    设置viewpager
     */
    private void initViewPager() {

        // Clears any back stack left in the support fragment manager before the adapter attaches
        // the new fragments.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        contentViewPager.setAdapter(fragmentPagerAdapter);
        // An offscreen limit equal to the page count keeps every module's fragment alive. This is
        // what lets getFilterFragment's fragments be called from the filter dialog and the voice
        // buttons while another page is shown.
        contentViewPager.setOffscreenPageLimit(fragmentList.size());
        contentViewPager.setCanScroll(true);
        // Any page change, whether by swipe, tab, grid or selectViewPager, comes through here.
        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setSelectTextView must run before loadDataWithFilter, because it hides the
                // new-item button and the waveform, which loadDataWithFilter then shows again for
                // the memo, order and case modules.
                saveCurrentModuleCode(position);
                setSelectTextView(position);
                loadDataWithFilter(position);
                voiceMemoStopSpeech();
                mPatientHomeGridAdapter.updateChooseState(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //初始化第一条标题
        setSelectTextView(0);
        loadDataWithFilter(0);
        saveCurrentModuleCode(0);
        // Page 0 is set up by hand first. Selecting "patInfo" then moves the pager to that module
        // if it is configured, and onPageSelected redoes the setup for its index.
        selectViewPager("patInfo");
    }

    /**
     * Sets the title-bar filter menu, filter icon and bottom action button for the module at this
     * index. The order, case, check and test modules also reload their filter dialog. The index
     * must be valid for moduleDictInfoList.
     */
    private void loadDataWithFilter(int position) {
        switch (moduleDictInfoList.get(position).getModuleCode()) {

            // The memo module shows the voice waveform control and hides both the filter menu and
            // the new-item button.
            case "memo":
                newOrderCaseLinearLayout.setVisibility(View.GONE);
                titleMenu.setVisibility(View.GONE);
                glWaveformView.setVisibility(View.VISIBLE);
                break;
            case "patInfo":
                titleMenu.setVisibility(View.GONE);
                titleIcon.setBackgroundResource(R.mipmap.icon_share);
                break;
            //导航跳转到相应Fragment时进行筛选数据加载
            case "order":
                // Each filter module passes its dictionary code, dialog title and mode.
                // loadFilterData then sets the icon again from the saved history, which overrides
                // the unselected icon set just before it.
                titleMenu.setVisibility(View.VISIBLE);
                titleIcon.setBackgroundResource(R.mipmap.icon_title_filter_unselect_new);
                loadFilterData("0001", "筛选医嘱", "ADVICE_FILTER_SEARCH");

                newOrderCaseLinearLayout.setVisibility(View.VISIBLE);
                newOrderCaseTextView.setText("新建医嘱");

                break;
            case "case":
                titleIcon.setBackgroundResource(R.mipmap.icon_title_filter_unselect_new);
                loadFilterData("0002", "筛选病历", "CASE_FILTER_SEARCH");

                newOrderCaseLinearLayout.setVisibility(View.VISIBLE);
                newOrderCaseTextView.setText("新建语音病历");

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
        }

    }

    /**
     * 用于设置顶部tab分页
     */
    private void setSelectTextView(int position) {
        // Resets all tabs to the unselected colour and size, enlarges the chosen tab, and hides
        // the per-module extras. The title text is set back to the bed and name, and the filter
        // icon is reset to unselected before loadDataWithFilter runs.
        if (textViewList.isEmpty()) {
            return;
        }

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
        selectText.setTextSize(18);

        //将选择的tab滚动到顶部中间
        final int toX = position * measuredWidthTicketNum + measuredWidthTicketNum / 2 - screenWitdth / 2;
        // The target scroll puts the centre of tab i at the centre of the screen, assuming every
        // tab is as wide as the first. For example, with tabs 200 px wide, a 1080 px screen and
        // position 3: 3*200 + 100 - 540 = 160. Early tabs give a negative value, which leaves the
        // strip at its start. Posting the scroll defers it until the strip has been laid out.
        hsTab.post(new Runnable() {
            @Override
            public void run() {
                hsTab.smoothScrollTo(toX, 1000);
            }
        });

        // Hidden here for every module; loadDataWithFilter shows them again only where they apply.
        newOrderCaseLinearLayout.setVisibility(View.GONE);
        glWaveformView.setVisibility(View.GONE);

    }

    /**
     * Receives clicks from the injected views whose annotation names btnClick as the handler.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                hideTabRightButtonLayout();
                break;
            case R.id.title_text:
                // Opens the patient picker sliding in from the bottom and passes the current
                // module code. In consultation mode the title is disabled, so this branch cannot
                // be reached.
                Intent patientSelectIntent = new Intent(this, PatientListSelectActivity.class);
                patientSelectIntent.putExtra("MODULE_CODE", currentModuleCode);
                patientSelectIntent.putExtra("SHOW_FROM_BOTTOM", true);
                startActivity(patientSelectIntent);
                hideTabRightButtonLayout();
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                break;
            case R.id.title_right_menu://筛选
                showFilterDialog();
                hideTabRightButtonLayout();
                break;
            // Toggles the module grid panel according to its current visibility.
            case R.id.iv_right_button:
                // 点击需要 显示或隐藏
                if (mGridViewLayout.getVisibility() == View.VISIBLE) {
                    hideTabRightButtonLayout();
                } else {
                    showTabRightButtonLayout();
                }
                break;
            // Chooses the action from the button text that loadDataWithFilter set: "新建医嘱" for
            // orders and "新建语音病历" for cases.
            case R.id.ll_new_order_case:
                if (StringUtils.isEquals(newOrderCaseTextView.getText().toString(), "新建医嘱")) {
                    if (getFilterFragment("order") != null) {
                        ((DoctorAdviceFragment) getFilterFragment("order")).createNewOrder();
                    }
                } else if (StringUtils.isEquals(newOrderCaseTextView.getText().toString(), "新建语音病历")) {
                    if (getFilterFragment("case") != null) {
                        ((CaseFragment) getFilterFragment("case")).createNewCase();
                    }
                }
                break;
        }
    }

    /**
     * Visibility is set to VISIBLE right after the animation starts, so the fade-in and slide-down
     * are seen.
     */
    private void showTabRightButtonLayout() {
        Animator animator = ObjectAnimator.ofFloat(mGridViewLayout, "alpha", 0.0f, 1.0f);
        animator.setDuration(150);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setTarget(mGridViewLayout);

        Animator translateAnimator = ObjectAnimator.ofFloat(mGridView, "translationY",
                -mGridView.getHeight(), 0.0f);
        translateAnimator.setDuration(150);
        translateAnimator.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(translateAnimator);
        animatorSet.start();

        mGridViewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless the panel is visible, so the many click paths that call it need no check
     * of their own.
     */
    private void hideTabRightButtonLayout() {
        if (mGridViewLayout.getVisibility() == View.VISIBLE) {
            Animator animator = ObjectAnimator.ofFloat(mGridViewLayout, "alpha", 1.0f, 0.0f);
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setTarget(mGridViewLayout);

            Animator translateAnimator = ObjectAnimator.ofFloat(mGridView, "translationY",
                    0.0f, -mGridView.getHeight());
            translateAnimator.setDuration(300);
            translateAnimator.setInterpolator(new AccelerateInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator).with(translateAnimator);
            animatorSet.start();

            mGridViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 保存当前展示界面编号
     *
     * @param moduleIndex 模块顺序
     */
    public void saveCurrentModuleCode(int moduleIndex) {
        // Records the code of the module at this index so the patient picker can be opened on the
        // same module. An empty module list leaves the previous code in place.
        if (moduleDictInfoList == null || moduleDictInfoList.isEmpty()) {
            return;
        }
        currentModuleCode = moduleDictInfoList.get(moduleIndex).getModuleCode();
    }

    /**
     * 加载筛选样式 and 普通搜索适用
     */
    private void loadFilterData(String code, String title, String method) {
        // Builds the filter dialog contents for one dictionary code. Each group from
        // getDicGroupList gets a "全部" entry at position 0, then its stored check states are
        // applied from history. itemArray is keyed by the group's index in groupList, so the
        // dialog can pair each group name with its items.
        filterCheckCount = 0;
        boolean hasDateGroup = false;
        int dateGroupId = 0;
        // Records which module the dialog now serves, so later cancel, confirm and show calls
        // switch on this mode.
        filterSearchMethod = method;
        SparseArray<List<DicInfo>> itemArray = new SparseArray<>();
        List<String> groupList = dicInfoDao.getDicGroupList(code);
        if (groupList != null && !groupList.isEmpty()) {
            int size = groupList.size();
            for (int i = 0; i < size; i++) {
                // Marks the group named "日期" for the dialog's date handling. If several groups
                // carry that name, the last one's index is kept.
                if ("日期".equals(groupList.get(i))) {
                    hasDateGroup = true;
                    dateGroupId = i;
                }
                List<DicInfo> item = dicInfoDao.getDicInfoList(code, groupList.get(i));
                if (item == null) {
                    item = new ArrayList<>();
                }
                if (item != null) {
                    DicInfo allItem = new DicInfo();
                    allItem.setDictName("全部");
                    allItem.setDictDesc("全部");
                    allItem.setParentCode(code);
                    allItem.setItemName(groupList.get(i));
                    item.add(0, allItem);
                }
                //改变列表项中选择状态(按照历史选择状态)
                List<DicInfo> itemNew = changeStatusByHistorySelect(groupList, item, code);
                // The stored list is the one passed in, now with check states applied in place.
                itemArray.put(i, itemNew);
            }
        }
        // The filter icon is lit when at least one real option, not "全部", is checked in any
        // group's history.
        changeFilterIconStatus((filterCheckCount > 0) ? true : false);
        customFilterDialog.updateFilterData(groupList, itemArray, title, hasDateGroup, dateGroupId);
    }

    /**
     * 根据历史选择改变 筛选列表中选择状态
     */
    private List<DicInfo> changeStatusByHistorySelect(List<String> mGroupList, List<DicInfo> mList, String parentCode) {
        // Reads the group name from the first entry, which loadFilterData always creates as "全部"
        // with itemName set to the group name. It loads the saved selections stored under group
        // name plus parent code, for example "科室" + "0001" gives "科室0001".
        List<DicInfo> handledList = mList;
        List<DicInfo> historyList = new ArrayList<>();
        String dicName = handledList.get(0).getItemName();
        int i;
        // Group names are compared without case, and every matching group name adds its history
        // again.
        for (i = 0; i < mGroupList.size(); i++) {
            if (dicName.equalsIgnoreCase(mGroupList.get(i))) {
                historyList.addAll(application.getFilterSearchParam(mGroupList.get(i) + parentCode));
            }
        }
        // Entries whose dictName and itemName both match a checked history item are checked.
        // Entries with no checked match keep whatever state they already had.
        if (!historyList.isEmpty()) {
            //历史不为空，判断当前的选择状态
            for (i = 0; i < handledList.size(); i++) {
                String handledDicName = handledList.get(i).getDictName();
                String handledItemName = handledList.get(i).getItemName();
                for (int j = 0; j < historyList.size(); j++) {
                    String historyDicName = historyList.get(j).getDictName();
                    String historyItemName = historyList.get(j).getItemName();
                    if ((handledDicName.equalsIgnoreCase(historyDicName)) && (handledItemName.equalsIgnoreCase(historyItemName))) {
                        if (historyList.get(j).isChecked()) {
                            handledList.get(i).setChecked(true);
                            break;
                        }
                    }
                }
            }
            // Counts only real options. When none is checked, "全部" is checked instead. For
            // example, a history of [全部 unchecked, 长期 checked] gives checkCount 1: "长期" is
            // checked, "全部" is left alone, and filterCheckCount grows by 1.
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
            filterCheckCount += checkCount;
        } else {
            //历史为空默认选择全部
            handledList.get(0).setChecked(true);
        }
        return handledList;
    }

    /**
     * Shows the dialog under the title bar. In case-filter mode it also fires STOP_PLAY_VOICE on
     * the event bus before filtering starts; the other modes need no extra step.
     */
    private void showFilterDialog() {
        customFilterDialog.showFilterDialog(title);
        switch (filterSearchMethod) {
            case "CASE_FILTER_SEARCH":
                //停止语音朗读
                EventBus.getInstance().fireEvent("STOP_PLAY_VOICE");
                break;
            case "ADVICE_FILTER_SEARCH":
                //医嘱筛选
                break;
            case "CHECK_FILTER_SEARCH":
                //检查筛选
                break;
            case "TEST_FILTER_SEARCH":
                //检验筛选
                break;
            default:
                break;
        }
    }

    public void dismissFilterDialog() {
        if (customFilterDialog != null && customFilterDialog.isShowing()) {
            customFilterDialog.dismissFilterDialog();
        }
    }

    /**
     * Requires customFilterDialog, which is created in onCreate before any caller can reach this.
     */
    public boolean isFilterDialogShow() {
        return customFilterDialog.isShowing();
    }

    /**
     * true shows the selected filter icon and false the unselected one; loadFilterData passes
     * whether any history option is checked.
     */
    public void changeFilterIconStatus(boolean isSelect) {
        titleIcon.setBackgroundResource(isSelect ? R.mipmap.icon_title_filter_select_new : R.mipmap.icon_title_filter_unselect_new);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops recording, closes the filter dialog, resets the waveform
        // control and removes the title underline listener.
        super.onPause();
        voiceMemoStopSpeech();
        dismissFilterDialog();
        glWaveformView.resetLayout();
        titleText.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every download in the shared DownloadManager, then switches the image loader
        // back from the local folder set in initImageLoaderFolder to its default setup.
        DownloadManager.getInstance().cancelAll();//停止下载
        ImageLoaderUtil.initImageLoaderDefault(getApplicationContext());
        if (glWaveformView != null) {
            glWaveformView.resetLayout();
        }
    }

    /**
     * 开始语音识别
     */
    private void voiceMemoStartSpeech() {
        // Does nothing when the memo module is not configured.
        Fragment memoFragment = getFilterFragment("memo");
        if (memoFragment != null) {
            // The cast follows the same flag that chose the fragment class in initFragment.
            if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                ((ScyllaVoiceMemoFragment) memoFragment).startSpeech();
            } else {
                ((VoiceMemoFragment) memoFragment).startSpeech();
            }
        }
    }

    /**
     * 停止语音识别
     */
    private void voiceMemoStopSpeech() {
        // Safe to call on every page change and on pause, because it does nothing when no memo
        // fragment exists.
        Fragment memoFragment = getFilterFragment("memo");
        if (memoFragment != null) {
            if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                ((ScyllaVoiceMemoFragment) memoFragment).stopSpeech();
            } else {
                ((VoiceMemoFragment) memoFragment).stopSpeech();
            }
        }
    }

    /**
     * The handler is created on the thread that builds the activity, normally the main thread, so
     * mRunnable can update views.
     */
    public Handler mHandler = new Handler();

    /**
     * Each run adds one second, shows the total as mm:ss and schedules itself again 1000 ms later,
     * so a single post keeps the timer ticking until the runnable is removed from mHandler.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            topVoiceTime++;

            // For example, 75 seconds gives minute 1 and second 15, shown as "01:15".
            int minute = topVoiceTime / 60;
            int second = topVoiceTime % 60;
            topVoiceTimeTextView.setText(String.format("%02d", minute) + ":" + String.format("%02d", second));
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    /**
     * Resets the recording control to its idle layout.
     */
    public void voiceMemoReset() {
        glWaveformView.resetLayout();
    }

    /**
     * 响应顶部tab标签点击事件
     */
    public class myTextViewClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Tab click handler: finds the page whose module code equals the tab's tag and moves
            // the pager there, which lets onPageSelected update the tab, title and filter. It also
            // closes the grid panel.
            for (int i = 0; i < moduleDictInfoList.size(); i++) {
                if (StringUtils.isEquals(moduleDictInfoList.get(i).getModuleCode(), view.getTag().toString())) {
                    saveCurrentModuleCode(i);
                    contentViewPager.setCurrentItem(i);
                    hideTabRightButtonLayout();
                }
            }
        }
    }


}
