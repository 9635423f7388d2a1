/*
 * Shows the user's own module shortcuts in a draggable grid, with every available module listed
 * below it in grouped grids. A tap on an enabled module opens its screen, web page or external
 * app. onCreate builds both areas from UserInfoManager data, keyed by the user's phone and
 * hospital code. The title's right menu switches edit mode on and off. While edit mode is on, taps
 * are ignored, the top grid can be dragged and deleted from, and the group grids show their icons.
 * Turning edit mode off saves the top grid's current order. One shared AdapterClickListener
 * connects the group grids to the top grid, so adding an item below appends it above.
 */
package com.iflytek.medicalassistant.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.consultation.activity.ConsultationManagerActivity;
import com.iflytek.medicalassistant.contacts.activity.ContactsActivity;
import com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity;
import com.iflytek.medicalassistant.manager.UserInfoManager;
import com.iflytek.medicalassistant.activity.matter.AlarmActivity;
import com.iflytek.medicalassistant.activity.matter.ScyllaAlarmActivity;
import com.iflytek.medicalassistant.notice.activity.NoticeActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientListActivity;
import com.iflytek.medicalassistant.web.WebIntentActivity;
import com.iflytek.medicalassistant.ui.home.adapter.AllOptionsAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.components.dragGridView.Common;
import com.iflytek.medicalassistant.components.dragGridView.DragAdapter;
import com.iflytek.medicalassistant.components.dragGridView.DragGrid;
import com.iflytek.medicalassistant.components.dragGridView.DragView;
import com.iflytek.medicalassistant.widget.MyGridView;
import com.iflytek.medicalassistant.widget.scrollview.IScrollView;
import com.iflytek.medicalassistant.widget.scrollview.ScrollViewListener;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.util.APPIntentUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全部选项——DragGridView
 */
public class AllOptionsNewActivity extends MyBaseActivity {
    /**
     * The user's saved option modules, read in InitView for the current phone and hospital code;
     * initDragGridView turns each one into a DragView for the top grid.
     */
    private List<ModuleDictInfo> myModuleDicInfoList;

    private UserInfo mUserInfo;
    private MedicalApplication application;

    private DragGrid dragGrid;
    /**
     * Adapter of the top grid; the title menu toggles its delete mode, and finishing an edit reads
     * the reordered list back from it.
     */
    private DragAdapter dragAdapter;
    /**
     * Backing list of the top grid. When an edit finishes it is replaced by the adapter's
     * reordered list, and onIconPlusClick appends to whichever list it holds at that moment.
     */
    private List<DragView> dragViewList;

    /**
     * One adapter per application group, in the order the groups were added, so edit mode and
     * refreshes can reach every group grid.
     */
    private List<AllOptionsAdapter> adapterList;       //装所有adapter的数组
    private LinearLayout linearLayout;
    private IScrollView scrollView;
    private boolean isMove = false;
    /**
     * Flipped on each press of the title's right menu; while it is true, both item click listeners
     * return without doing anything.
     */
    private boolean isShowIcon = false;
    private UserInfoManager userInfoManager;
    /**
     * Measured height of the title bar, rewritten before every draw; onTouchEvent adds it to the
     * grid height to find where the drag area ends.
     */
    public static int StruesHeight;
    /**
     * Last vertical scroll offset of the option scroll view, updated by the scroll listener set in
     * InitView.
     */
    public static int ScrollHeight = 0;
    private RelativeLayout title_ll;
    /**
     * Maps a group's module code to the DragView list shown in that group's grid; onIconEditClick
     * looks lists up here by an item's parent code.
     */
    private Map<String, List<DragView>> mDragViewMap;
    /**
     * Container handed to the drag grid through setRelativeLayout.
     */
    private RelativeLayout ll;
    /**
     * Module codes already in the user's options; any item in the group grids whose code appears
     * here gets its arrow flag set.
     */
    private List<String> myConfigCodeList;

    /**
     * The framework wires clicks on the back button to guideHomeClick by method name, so renaming
     * that method would disconnect both title buttons.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "guideHomeClick")
    private LinearLayout titleBack;

    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "guideHomeClick")
    private LinearLayout titleLL;

    @ViewInject(id = R.id.title_right_menu_tv)
    private TextView titleTv;

    @ViewInject(id = R.id.title_right_menu_icon)
    private ImageView titleicon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before InitView runs, because findViewById returns null until a
        // content view exists.
        setContentView(R.layout.activity_my_option);
        InitView();
        /** 获取屏幕尺寸*/
        initDensityDpi();
    }

    /** 获取屏幕尺寸 */
    private void initDensityDpi() {
        // 得到屏幕宽高像素
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Common's width and height are static, so the screen size stored here is shared with the
        // drag-grid component classes.
        Common.Width = dm.widthPixels;
        Common.Height = dm.heightPixels;
    }

    private void InitView() {

        application = (MedicalApplication) getApplication();
        // The user info is held so the click handlers and URL building can read user ID and
        // department code later.
        mUserInfo = application.getUserInfo();

        myModuleDicInfoList = new ArrayList<ModuleDictInfo>();
        dragViewList = new ArrayList<DragView>();
        adapterList = new ArrayList<AllOptionsAdapter>();
        mDragViewMap = new ArrayMap<String, List<DragView>>();
        title_ll = (RelativeLayout) findViewById(R.id.ll_title);
        ll = (RelativeLayout) findViewById(R.id.option_ll);
        dragGrid = (DragGrid) findViewById(R.id.option_gridview);
        linearLayout = (LinearLayout) findViewById(R.id.option_scrollview_ll);
        scrollView = (IScrollView) findViewById(R.id.option_scrollview);


        userInfoManager = new UserInfoManager(getApplicationContext());

        // The code list and the module list are both keyed by phone and hospital code. The codes
        // drive the arrow flags in initMyGridView, and the modules fill the top grid in
        // initDragGridView.
        myConfigCodeList = userInfoManager.getMyConfigCodeList(application.getUserInfo().getUserPhone(), application.getUserInfo().getHosCode());

        myModuleDicInfoList = userInfoManager.getMyConfigList(application.getUserInfo().getUserPhone(), application.getUserInfo().getHosCode());
        ViewTreeObserver vto = title_ll.getViewTreeObserver();
        // The listener is never removed and returns true so drawing goes ahead, which keeps
        // StruesHeight equal to the title's latest measured height.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                StruesHeight = title_ll.getMeasuredHeight();
                return true;
            }
        });
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(IScrollView scrollView, int x, int y, int oldx, int oldy) {
                ScrollHeight = scrollView.getScrollY();
            }
        });
        // The top grid is filled first, then one section per application group is appended below
        // it inside linearLayout.
        initDragGridView();
        initMyGridView();
    }

    /**
     * Runs once per application group from UserInfoManager. Each pass inflates a section with a
     * title and a grid, copies the group's modules into DragViews, registers the list in
     * mDragViewMap and the adapter in adapterList, and appends the section in group order.
     */
    private void initMyGridView() {
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < userInfoManager.getAppliactions().size(); i++) {
            View view = layoutInflater.inflate(R.layout.item_all_options, null);
            TextView textView = (TextView) view.findViewById(R.id.item_option_tv_name);
            final MyGridView gridView = (MyGridView) view.findViewById(R.id.item_option_gridview);
            final List<DragView> gridViewList = new ArrayList<DragView>();
            for (ModuleDictInfo moduleDictInfo : userInfoManager.getAppliactions().get(i).getItems()) {
                DragView dragView = new DragView();
                // Every configured code is compared without breaking early. For example, codes
                // patientList and infCenter flag only the items with those two codes, and other
                // items are left untouched here.
                for (String configCode : myConfigCodeList) {
                    if (StringUtils.isEquals(configCode, moduleDictInfo.getModuleCode())) {
                        dragView.setShowArrow(true);
                    }
                }

                // The same eleven fields are copied as in initDragGridView. The parent code copied
                // here is the key onIconEditClick later uses against mDragViewMap.
                dragView.setHosCode(moduleDictInfo.getHosCode());
                dragView.setIconUrl(moduleDictInfo.getIconUrl());
                dragView.setMdId(moduleDictInfo.getMdId());
                dragView.setModuleCode(moduleDictInfo.getModuleCode());
                dragView.setModuleName(moduleDictInfo.getModuleName());
                dragView.setModuleState(moduleDictInfo.getModuleState());
                dragView.setModuleStyle(moduleDictInfo.getModuleStyle());
                dragView.setParentCode(moduleDictInfo.getParentCode());
                dragView.setUrl(moduleDictInfo.getUrl());
                dragView.setVersion(moduleDictInfo.getVersion());
                dragView.setAndroidAppUrl(moduleDictInfo.getAndroidAppUrl());
                gridViewList.add(dragView);
            }
            // Keyed by the group's module code, so onIconEditClick finds this list only when an
            // item's parent code equals that group code.
            mDragViewMap.put(userInfoManager.getAppliactions().get(i).getModuleCode(), gridViewList);
            // Every group adapter gets the same mAdapterClickListener, so plus and edit clicks
            // from any group reach the top grid and mDragViewMap.
            final AllOptionsAdapter adapter = new AllOptionsAdapter(this, gridViewList, R.layout.item_options_gridview);
            adapterList.add(adapter);
            /**添加删除按钮功能*/
            adapter.setmAdapterClickListener(mAdapterClickListener);
            /**给全部选项添加点击事件*/
            gridView.setAdapter(adapter);
            // Each listener closes over its own group's gridViewList, so position indexes that
            // group's items and not any other group's.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!isShowIcon) {
                        // Only module state "1" opens anything; any other state shows the
                        // under-construction toast.
                        if (StringUtils.isEquals(gridViewList.get(position).getModuleState(), "1")) {     //模块可用

                            // Switching on a String throws NullPointerException when the value is
                            // null, so every item needs a module style. URL style opens the
                            // module's own URL in a web view, DSFANG launches another app, and
                            // anything else is routed by module code.
                            switch (gridViewList.get(position).getModuleStyle()) {
                                case "URL":
                                    Intent intent = new Intent(AllOptionsNewActivity.this, WebIntentActivity.class);
                                    intent.putExtra("WEBURL_TITLE", gridViewList.get(position).getModuleName());
                                    String url = gridViewList.get(position).getUrl();
                                    intent.putExtra("URL", url);
                                    startActivity(intent);
                                    break;
                                case "DSFANG":

                                    APPIntentUtil appIntentUtil = new APPIntentUtil(getApplicationContext());
                                    // openApp returning false is taken to mean the target app is
                                    // not installed, and a toast is shown for two seconds.
                                    if (!appIntentUtil.openApp(gridViewList.get(position).getAndroidAppUrl())) {
                                        BaseToast.showToastNotRepeat(getApplicationContext(), "该手机未安装改应用", 2000);
                                    }
                                    break;
                                default:
                                    // The module code must also be non-null for this switch; any
                                    // code not listed falls to the under-construction toast.
                                    switch (gridViewList.get(position).getModuleCode()) {

                                        case "patientList":
                                            // 患者列表
                                            intent = new Intent(AllOptionsNewActivity.this, PatientListActivity.class);
                                            startActivity(intent);
                                            break;
                                        case "todoThing":
                                            //待办事项
                                            if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)){
                                                Intent speechIntent = new Intent(AllOptionsNewActivity.this, ScyllaAlarmActivity.class);
                                                startActivity(speechIntent);
                                            }else {
                                                intent = new Intent(AllOptionsNewActivity.this, AlarmActivity.class);
                                                startActivity(intent);
                                            }
                                            break;
                                        case "infCenter":
                                            //消息中心
                                            intent = new Intent(AllOptionsNewActivity.this, NoticeActivity.class);
                                            startActivity(intent);
                                            break;
                                        case "medicalGuide":


                                            boolean isWanFang = false;
                                            // The guide screen is chosen by whether the
                                            // dailyWork/medicalGuide module exists with a
                                            // non-blank style; the style's actual value is not
                                            // checked. Either screen receives an empty patient
                                            // JSON string.
                                            ModuleDictInfo moduleDictInfo = userInfoManager.getModuleDicInfo("dailyWork", "medicalGuide");
                                            if (moduleDictInfo != null && StringUtils.isNotBlank(moduleDictInfo.getModuleStyle())) {
                                                isWanFang = true;
                                            }

                                            //临床路径
                                            if (isWanFang) {
                                                intent = new Intent(AllOptionsNewActivity.this, WFGuideActivity.class);
                                            } else {
                                                intent = new Intent(AllOptionsNewActivity.this, GuideActivity.class);
                                            }
                                            intent.putExtra("patientInfoJsonString", "");
                                            startActivity(intent);
                                            break;
                                        case "consultation":
                                            //多学科会诊
                                            intent = new Intent(AllOptionsNewActivity.this, ConsultationManagerActivity.class);
                                            startActivity(intent);
                                            break;
                                        case "addr_book":
                                            //通讯录
                                            intent = new Intent(AllOptionsNewActivity.this, ContactsActivity.class);
                                            startActivity(intent);
                                            break;
                                        case "signView":
                                            intent = new Intent(AllOptionsNewActivity.this, WebIntentActivity.class);
                                            intent.putExtra("WEBURL_TITLE", gridViewList.get(position).getModuleName());
                                            // This code ignores the module's stored URL and builds
                                            // one from the configured web server plus the current
                                            // user's ID and department. For example, user u1 in
                                            // department d2 gives the query docId=u1&deptId=d2.
                                            url = IPConfig.getInstance().WEB_SERVER + "/getPatientSignListByGet?docId=" + application.getUserInfo().getUserId() + "&deptId=" + application.getUserInfo().getDptCode();
                                            intent.putExtra("URL", url);
                                            startActivity(intent);
                                            break;
                                        default:
                                            BaseToast.showToastNotRepeat(AllOptionsNewActivity.this, "建设中，敬请期待", 2000);
                                            break;
                                    }
                                    break;
                            }
                        } else {
                            // Reached when the module state is anything other than "1".
                            BaseToast.showToastNotRepeat(AllOptionsNewActivity.this, "建设中，敬请期待", 2000);
                        }
                    }
                }
            });
            textView.setText(userInfoManager.getAppliactions().get(i).getModuleName());
            // Sections are appended after anything already in linearLayout, so groups appear in
            // the order getAppliactions returns them.
            linearLayout.addView(view);
        }
    }

    /**
     * 初始化我的选项
     */
    private void initDragGridView() {
        // Each saved module becomes one DragView carrying all eleven copied fields; the arrow flag
        // is not set for items in the top grid.
        for (ModuleDictInfo moduleDictInfo : myModuleDicInfoList) {
            DragView dragView = new DragView();
            dragView.setHosCode(moduleDictInfo.getHosCode());
            dragView.setIconUrl(moduleDictInfo.getIconUrl());
            dragView.setMdId(moduleDictInfo.getMdId());
            dragView.setModuleCode(moduleDictInfo.getModuleCode());
            dragView.setModuleName(moduleDictInfo.getModuleName());
            dragView.setModuleState(moduleDictInfo.getModuleState());
            dragView.setModuleStyle(moduleDictInfo.getModuleStyle());
            dragView.setParentCode(moduleDictInfo.getParentCode());
            dragView.setUrl(moduleDictInfo.getUrl());
            dragView.setVersion(moduleDictInfo.getVersion());
            dragView.setAndroidAppUrl(moduleDictInfo.getAndroidAppUrl());

            dragViewList.add(dragView);
        }
        // The adapter gets the same list object the click listener indexes, so positions in the
        // grid match positions in dragViewList until the list is replaced.
        dragAdapter = new DragAdapter(getApplicationContext(), dragViewList, dragGrid);
        /**添加删除按钮功能*/
        dragAdapter.setmAdapterClickListener(mAdapterClickListener);
        // The drag grid is given the container view it works inside.
        dragGrid.setRelativeLayout(ll);
        dragGrid.setAdapter(dragAdapter);
        // Same routing as the group grids, except it indexes dragViewList, and the URL case reads
        // title and address through dragAdapter.getItem at the same position.
        dragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While edit mode is on, taps are ignored so they don't open screens during
                // dragging or deleting.
                if (!isShowIcon) {
                    // 事件响应

                    if (StringUtils.isEquals(dragViewList.get(position).getModuleState(), "1")) {     //模块可用


                        // Module style must be non-null here too, since switching on a null String
                        // throws NullPointerException.
                        switch (dragViewList.get(position).getModuleStyle()) {
                            case "URL":
                                Intent intent = new Intent(AllOptionsNewActivity.this, WebIntentActivity.class);
                                intent.putExtra("WEBURL_TITLE", dragAdapter.getItem(position).getModuleName());
                                intent.putExtra("URL", dragAdapter.getItem(position).getUrl());
                                startActivity(intent);
                                break;
                            case "DSFANG":

                                APPIntentUtil appIntentUtil = new APPIntentUtil(getApplicationContext());
                                // A false return from openApp shows the same not-installed toast
                                // as the group grids.
                                if (!appIntentUtil.openApp(dragViewList.get(position).getAndroidAppUrl())) {
                                    BaseToast.showToastNotRepeat(getApplicationContext(), "该手机未安装改应用", 2000);
                                }
                                break;
                            default:
                                switch (dragViewList.get(position).getModuleCode()) {

                                    case "patientList":
                                        // 患者列表
                                        intent = new Intent(AllOptionsNewActivity.this, PatientListActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "todoThing":
                                        //待办事项
                                        if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)){
                                            Intent speechIntent = new Intent(AllOptionsNewActivity.this, ScyllaAlarmActivity.class);
                                            startActivity(speechIntent);
                                        }else{
                                            intent = new Intent(AllOptionsNewActivity.this, AlarmActivity.class);
                                            startActivity(intent);
                                        }
                                        break;
                                    case "infCenter":
                                        //消息中心
                                        intent = new Intent(AllOptionsNewActivity.this, NoticeActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "medicalGuide":
                                        //临床路径

                                        boolean isWanFang = false;
                                        // The same lookup as in the group grids: a non-blank style
                                        // on dailyWork/medicalGuide selects WFGuideActivity, and
                                        // anything else selects GuideActivity.
                                        ModuleDictInfo moduleDictInfo = userInfoManager.getModuleDicInfo("dailyWork", "medicalGuide");
                                        if (moduleDictInfo != null && StringUtils.isNotBlank(moduleDictInfo.getModuleStyle())) {
                                            isWanFang = true;
                                        }

                                        if (isWanFang) {
                                            intent = new Intent(AllOptionsNewActivity.this, WFGuideActivity.class);
                                        } else {
                                            intent = new Intent(AllOptionsNewActivity.this, GuideActivity.class);
                                        }
                                        intent.putExtra("patientInfoJsonString", "");
                                        startActivity(intent);
                                        break;
                                    case "consultation":
                                        //多学科会诊
                                        intent = new Intent(AllOptionsNewActivity.this, ConsultationManagerActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "addr_book":
                                        //通讯录
                                        intent = new Intent(AllOptionsNewActivity.this, ContactsActivity.class);
                                        startActivity(intent);
                                        break;
                                    case "signView":
                                        intent = new Intent(AllOptionsNewActivity.this, WebIntentActivity.class);
                                        intent.putExtra("WEBURL_TITLE", dragViewList.get(position).getModuleName());
                                        // Built from server config and user data rather than the
                                        // module URL, e.g. user u1 and department d2 give
                                        // docId=u1&deptId=d2.
                                        String url = IPConfig.getInstance().WEB_SERVER + "/getPatientSignListByGet?docId=" + application.getUserInfo().getUserId() + "&deptId=" + application.getUserInfo().getDptCode();
                                        intent.putExtra("URL", url);
                                        startActivity(intent);
                                        break;
                                    default:
                                        // Any module code not listed above ends here.
                                        BaseToast.showToastNotRepeat(AllOptionsNewActivity.this, "建设中，敬请期待", 2000);
                                        break;
                                }
                                break;
                        }
                    } else {
                        // Disabled modules, whose state is not "1", end here.
                        BaseToast.showToastNotRepeat(AllOptionsNewActivity.this, "建设中，敬请期待", 2000);
                    }
                }
            }
        });
    }

    /**
     * 转换成不同用户的URL
     */
    private String replaceUrlWithAt(String url) {

        if (url.contains("@")) {
            url = url.replace("@", mUserInfo.getUserId());
        }

        if (url.contains("@@")) {
            url = url.replace("@@", mUserInfo.getDptCode());
        }

        if (url.contains("@@@")) {
            url = url.replace("@@@", "");
        }

        if (url.contains("@@@@")) {
            url = url.replace("@@@@", DateUtils.getDate());
        }
        if (url.contains("@@@@@")) {
            url = url.replace("@@@@@", "");
        }
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new one-shot layout listener is added on each resume, so height is remeasured after
        // the first layout that follows every return to this screen.
        ViewTreeObserver vto = dragGrid.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes don't keep overwriting
                // height.
                dragGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = dragGrid.getHeight(); // 获取高度
            }
        });
    }

    /**
     * Pixel height of the top grid, 0 until the first layout after onResume completes.
     */
    int height;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An Activity receives onTouchEvent only for touches that no view inside it consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int DownY = (int) event.getY();
                //如果划出去 解决Gridview跳回原位 设置为控制不可拖动 并refresh界面
                if ((DownY - height - StruesHeight) > 0) {// 拖动到“我的选项栏”下去则不能拖动
                    Common.isDrag = false;
                    dragGrid.refresh();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // The event is always passed on to the default handling, whether or not drag was turned
        // off.
        return super.onTouchEvent(event);
    }


    /**
     * 事件响应
     *
     * @param view
     */
    public void guideHomeClick(View view) {
        // Called by the framework for both title views declared with guideHomeClick as their
        // method name.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_menu:
                // The label on the right menu works as the mode flag: the finish label set in the
                // else branch means edit mode is on.
                if (StringUtils.isEquals(titleTv.getText().toString(), "完成")) {
                    dragGrid.isDrag = false;
                    dragAdapter.setisDelete(false);
                    dragAdapter.notifyDataSetChanged();
                    // Starting from false, the first press into edit mode sets it to true and the
                    // finishing press sets it back to false, so taps work again.
                    if (isShowIcon) {
                        isShowIcon = false;
                    } else {
                        isShowIcon = true;
                    }
                    for (AllOptionsAdapter adapter : adapterList) {
                        adapter.setIsShowIcon(isShowIcon);
                    }
                    titleTv.setText("编辑");
                    // The reordered list is read before saving, so the saved order matches the
                    // order left by dragging, and dragViewList then refers to the adapter's list.
                    dragViewList = dragAdapter.getChannelList();    //获取返回来调整过后的我的选项数组
                    // Saved under the same phone and hospital keys InitView loads from, so the
                    // next visit shows this order.
                    userInfoManager.setMyConfigList(application.getUserInfo().getUserPhone(), application.getUserInfo().getHosCode(), transDragViewToModuleDictInfo(dragViewList));
                } else {
                    // Turns on dragging and delete mode for the top grid; the group adapters are
                    // then told to show their icons.
                    dragGrid.isDrag = true;
                    dragAdapter.setisDelete(true);
                    dragAdapter.notifyDataSetChanged();
                    if (isShowIcon) {
                        isShowIcon = false;
                    } else {
                        isShowIcon = true;
                    }
                    for (AllOptionsAdapter adapter : adapterList) {
                        adapter.setIsShowIcon(isShowIcon);
                    }
                    titleTv.setText("完成");
                }
                break;
        }
    }

    /**
     * Callbacks the grid adapters use to report the plus and edit icon clicks back to this
     * activity.
     */
    public interface AdapterClickListener {

        public void onIconPlusClick(DragView dragView);

        public void onIconEditClick(DragView dragView);

    }

    /**
     * A single instance shared by dragAdapter and every AllOptionsAdapter, so actions from any
     * grid change the same lists.
     */
    private AdapterClickListener mAdapterClickListener = new AdapterClickListener() {
        @Override
        public void onIconPlusClick(DragView dragView) {
            // Appends to the end of the top grid's list and refreshes only the top grid; this
            // method does not check for duplicates.
            dragViewList.add(dragView);
            dragAdapter.notifyDataSetChanged();
        }

        @Override
        public void onIconEditClick(DragView dragView) {
            // Finds the group list through the item's parent code, clears the arrow flag on every
            // entry with the same module code, and then refreshes every group adapter.
            List<DragView> list = mDragViewMap.get(dragView.getParentCode());
            for (DragView d : list) {
                if (StringUtils.isEquals(dragView.getModuleCode(), d.getModuleCode())) {
                    d.setShowArrow(false);
                }
            }
            for (AllOptionsAdapter adapter : adapterList) {
                adapter.notifyDataSetChanged();
            }
        }

    };

    /**
     * Reverses the mapping from initDragGridView by copying the same eleven fields into new
     * ModuleDictInfo objects, in list order. The arrow flag is not carried over, and an empty list
     * gives an empty result.
     */
    private List<ModuleDictInfo> transDragViewToModuleDictInfo(List<DragView> dragViewList) {
        List<ModuleDictInfo> moduleDictInfoList = new ArrayList<>();
        for (DragView dragView : dragViewList) {
            ModuleDictInfo moduleDictInfo = new ModuleDictInfo();
            moduleDictInfo.setHosCode(dragView.getHosCode());
            moduleDictInfo.setIconUrl(dragView.getIconUrl());
            moduleDictInfo.setMdId(dragView.getMdId());
            moduleDictInfo.setModuleCode(dragView.getModuleCode());
            moduleDictInfo.setModuleName(dragView.getModuleName());
            moduleDictInfo.setModuleState(dragView.getModuleState());
            moduleDictInfo.setModuleStyle(dragView.getModuleStyle());
            moduleDictInfo.setParentCode(dragView.getParentCode());
            moduleDictInfo.setUrl(dragView.getUrl());
            moduleDictInfo.setVersion(dragView.getVersion());
            moduleDictInfo.setAndroidAppUrl(dragView.getAndroidAppUrl());
            moduleDictInfoList.add(moduleDictInfo);
        }
        return moduleDictInfoList;
    }
}
