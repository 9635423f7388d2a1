/*
 * Builds a workbench screen with three parts: paged grids of work applications, a grid of
 * statistics modules and an embedded web page. initialize reads the user's cache info once and
 * uses its phone and hospital code to fetch all three module lists. The work apps are split into
 * pages of eight. Each page is a four-column grid in a ViewPager, with a row of indicator dots.
 * The fields pageSize and numLeft hold the page split and must be set in initAppGridView before
 * initPoints and updatePointsState read them. Taps are routed by module state, style and code to a
 * web activity, an external app or a named activity, and lifecycle callbacks hide or destroy the
 * WebView.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ApplicationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.ui.home.activity.AllOptionsActivity;
import com.iflytek.medicalassistant.ui.home.activity.NestedScrollWebView;
import com.iflytek.medicalassistant.ui.home.adapter.InformationCountAdapter;
import com.iflytek.medicalassistant.ui.home.adapter.MyViewPagerAdapter;
import com.iflytek.medicalassistant.ui.home.adapter.StatisticsAdapter;
import com.iflytek.medicalassistant.ui.home.bean.AllOptionInfo;
import com.iflytek.medicalassistant.util.APPIntentUtil;
import com.iflytek.medicalassistant.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class WBFragment extends MyLazyFragment {

    /**
     * Apps per ViewPager page; with four columns per grid, a full page shows two rows of four.
     */
    private final static int PER_PAGE_APP_COUNT = 8;

    /**
     * Wraps gridViewList and is created once in initViewPager, after every page grid exists.
     */
    private MyViewPagerAdapter mPagerAdapter;

    /**
     * One grid per page, kept index-aligned with appPageList and adapterList; initAppGridView only
     * ever adds to it.
     */
    private List<MyGridView> gridViewList = new ArrayList<MyGridView>();

    /**
     * Scales a dot horizontally from 1.0 to 1.5 about its centre over 500 ms; the one instance is
     * reused on every page change.
     */
    private ScaleAnimation pointSelectedAnim;

    /**
     * Read once in initialize; its phone and hospital code key every module lookup, and its user
     * id and department code build the signView URL.
     */
    private CacheInfo cacheInfo;
    //应用列表
    private LinearLayout applicationLayout;
    /**
     * Holds one dot per ViewPager page, so child i stands for page i.
     */
    private LinearLayout pointGroup;
    private ViewPager appViewPager;
    /**
     * Grid of statistics modules shown apart from the paged apps.
     */
    private GridView statisticsGridView;
    /**
     * Remainder of the app count divided by 8, set beside pageSize (the count of full pages); e.g.
     * 19 apps give pageSize 2 and numLeft 3, so three pages.
     */
    private int numLeft;
    private InformationCountAdapter adapter;
    /**
     * Item lists per page; page i holds apps i*8 to i*8+7, and the last page may hold fewer.
     */
    private List<List<AllOptionInfo>> appPageList;
    /**
     * One adapter per page grid, at the same index as its grid.
     */
    private List<InformationCountAdapter> adapterList;
    private AllOptionInfo allOptionInfo;
    /**
     * Copies of the statistics modules; the click handler reads state, style, code and URL from it
     * by position.
     */
    private ArrayList<AllOptionInfo> statisticsList;
    private StatisticsAdapter statisticsAdapter;
    /**
     * Set to null in onDestroy, which is why the visibility callback checks it first.
     */
    private NestedScrollWebView webView;
    /**
     * URL of the dayDpt module loaded in the embedded view; it stays empty if no such item is
     * found.
     */
    private String url = "";

    /**
     * 每页展示的数量
     */
    private int pageSize;

    /**
     * Work modules fetched for this user and hospital; its size drives the page split.
     */
    private List<ModuleDictInfo> allApplicationList = new  ArrayList<>();



    // 通过 argsl 创建以 WBFragment 实例
    public static WBFragment newInstance(String argsl) {
        WBFragment WBFragment = new WBFragment();
        Bundle bundle = new Bundle();
        // The argument is stored under the key "agrs1", so any reader must use that exact
        // spelling.
        bundle.putString("agrs1", argsl);
        WBFragment.setArguments(bundle);
        return WBFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void initialize() {
        // Finds views in the base class's content view, which is the layout returned by
        // setContentView.
        applicationLayout = (LinearLayout)content.findViewById(R.id.ll_my_application);
        appViewPager = (ViewPager)content.findViewById(R.id.app_view_pager);
        pointGroup = (LinearLayout)content.findViewById(R.id.points_group);
        statisticsGridView = (GridView)content.findViewById(R.id.statistics_gridview);
        webView = (NestedScrollWebView)content.findViewById(R.id.today_dept_webView);
        // 初始化点击动画
        pointSelectedAnim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        pointSelectedAnim.setDuration(500);
        // Must come before the grid builders and the dayDpt scan, since all of them read
        // cacheInfo.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // Computes pageSize and numLeft and, if there are any apps, builds the ViewPager and its
        // dots.
        initAppGridView();//初始化应用列表
        initStatisticsGridView();
        selectingWebView();
        // Runs after the settings and before loadUrl, so the page starts with empty cache, form
        // data and history.
        clear();
        // Only shouldOverrideUrlLoading changes behaviour; the other overrides just delegate to
        // WebViewClient.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(
                    WebView view, WebResourceRequest request)
            {
                return super.shouldInterceptRequest(view, request);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any navigation started inside the embedded page opens in a separate web
                // activity. Returning true keeps the embedded view on its current page.
                Intent intent = new Intent();
                intent.setClassName(getActivity(), "com.iflytek.medicalassistant.web.WebIntentActivity");
                intent.putExtra("URL", url);
                // Passed as "0" and sent with an empty title; the web activity reads these extras.
                intent.putExtra("IS_LOAD_NEWS_TITLE", "0");
                intent.putExtra("WEBURL_TITLE", "");
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the load when an SSL error occurs.
                super.onReceivedSslError(view, handler, error);
            }
        });
        // Scans every application group and every item in it for module code dayDpt. A later match
        // overwrites an earlier one, so the last match wins.
        List<ApplicationInfo> allAppliactions = ActivationInfoManager.getInstance().getAllAppliactions(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
        for(int i=0;i<allAppliactions.size();i++){
            for(int j=0;j<allAppliactions.get(i).getItems().size();j++){
                // equals is called on the item's code, so each item needs a non-null module code.
                if(allAppliactions.get(i).getItems().get(j).getModuleCode().equals("dayDpt")){
                    url = allAppliactions.get(i).getItems().get(j).getAndroidAppUrl();
                }
            }
        }
        // Loads the found URL, or the empty string if no item matched.
        webView.loadUrl(url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    // 初始化ViewPager（分页显示常用功能的所有分页gridview）
    private void initViewPager() {

        // Reached only from initAppGridView when at least one app exists, after gridViewList is
        // complete.
        mPagerAdapter = new MyViewPagerAdapter(this.gridViewList);

        // 初始化ViewPager
        appViewPager.setAdapter(mPagerAdapter);
        // Only onPageSelected is used; it keeps the dots in step with the visible page.
        appViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 更新指示点背景
                updatePointsState(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Dots are created after the adapter is set and rely on pageSize and numLeft already being
        // computed.
        initPoints();
    }

    private void initPoints() {
        //如果有总数有余数那么根据pagesize创建点的数量
        if (numLeft>0){
            for (int i=0;i<pageSize+1;i++){
                ImageView point = new ImageView(getContext());
                point.setBackgroundResource(R.mipmap.icon_point_unselected);

                // 创建布局参数
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i==0){
                    point.setLayoutParams(params);
                }else {
                    // Every dot but the first gets a 15 px left margin, so the gap appears only
                    // between dots.
                    params.setMargins(15,0,0,0);
                    point.setLayoutParams(params);
                }
                pointGroup.addView(point);
            }
        }else {//如果没有余数代表正好填满了，则创建实际page数量的page点数
            for (int i=0;i<pageSize;i++){
                ImageView point = new ImageView(getContext());
                point.setBackgroundResource(R.mipmap.icon_point_unselected);

                // 创建布局参数
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i==0){
                    point.setLayoutParams(params);
                }else {
                    params.setMargins(15,0,0,0);
                    point.setLayoutParams(params);
                }
                pointGroup.addView(point);
            }
        }
        // The ViewPager opens on page 0, so the first dot starts selected. With pageSize 0 this
        // point is reached only when numLeft > 0, so exactly one dot exists; it is hidden because
        // a single page needs no indicator.
        if (pageSize>0){
            pointGroup.getChildAt(0).setBackgroundResource(R.mipmap.icon_point_selected);// 默认第一个点选中
        }else {
            pointGroup.getChildAt(0).setBackgroundResource(R.mipmap.icon_point_selected);
            pointGroup.getChildAt(0).setVisibility(View.INVISIBLE);// 只有一页时隐藏指示点
        }


    }

    private void updatePointsState(int currentIndex) {
        // Walks the same number of dots that initPoints created, so getChildAt(i) stays in range
        // for every page index.
        if (numLeft>0){
            for (int i = 0; i < pageSize+1; i++) {
                // 遍历所有点，只给当前点设置为选中状态
                if (i == currentIndex) {
                    // Only the dot matching the page from onPageSelected is marked selected and
                    // animated; every other dot is reset.
                    pointGroup.getChildAt(i).setBackgroundResource(R.mipmap.icon_point_selected);

                    // 给选中项执行动画
                    pointGroup.getChildAt(i).startAnimation(pointSelectedAnim);
                } else {
                    pointGroup.getChildAt(i).setBackgroundResource(R.mipmap.icon_point_unselected);
                }
            }
        }else {
            for (int i = 0; i < pageSize; i++) {
                // 遍历所有点，只给当前点设置为选中状态
                if (i == currentIndex) {
                    pointGroup.getChildAt(i).setBackgroundResource(R.mipmap.icon_point_selected);

                    // 给选中项执行动画
                    pointGroup.getChildAt(i).startAnimation(pointSelectedAnim);
                } else {
                    pointGroup.getChildAt(i).setBackgroundResource(R.mipmap.icon_point_unselected);
                }
            }
        }

    }

    //初始化统计的gridview
    private void initStatisticsGridView() {
        // Rebuilt as a new list on each call; the adapter and the click handler both use this
        // list.
        statisticsList = new ArrayList<>();
        // Fetched with the same phone and hospital code as the work apps.
        List<ModuleDictInfo> statisticsApplication = ActivationInfoManager.getInstance().getStatisticsApplication(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
        for (int i=0;i<statisticsApplication.size();i++){ 
            // Copies each module's fields into an AllOptionInfo, the item type the adapters
            // display.
            AllOptionInfo allOptionInfo = new AllOptionInfo();
            allOptionInfo.setHosCode(statisticsApplication.get(i).getHosCode());
            allOptionInfo.setIconUrl(statisticsApplication.get(i).getIconUrl());
            allOptionInfo.setMdId(statisticsApplication.get(i).getMdId());
            allOptionInfo.setModuleCode(statisticsApplication.get(i).getModuleCode());
            allOptionInfo.setModuleName(statisticsApplication.get(i).getModuleName());
            allOptionInfo.setModuleFreshStart(statisticsApplication.get(i).getModuleFreshStart());
            allOptionInfo.setModuleFreshEnd(statisticsApplication.get(i).getModuleFreshEnd());
            allOptionInfo.setModuleState(statisticsApplication.get(i).getModuleState());
            allOptionInfo.setModuleStyle(statisticsApplication.get(i).getModuleStyle());
            allOptionInfo.setParentCode(statisticsApplication.get(i).getParentCode());
            allOptionInfo.setUrl(statisticsApplication.get(i).getUrl());
            allOptionInfo.setVersion(statisticsApplication.get(i).getVersion());
            allOptionInfo.setAndroidAppUrl(statisticsApplication.get(i).getAndroidAppUrl());
            statisticsList.add(allOptionInfo);
        }
        // Uses the item_statistics_gridview layout for each cell.
        statisticsAdapter = new StatisticsAdapter(getActivity(), statisticsList, R.layout.item_statistics_gridview);
        statisticsGridView.setAdapter(statisticsAdapter);
        // Only modules whose state is "1" act on a tap; the rest show the under-construction
        // toast. The style and code are used in string switches, which throw NullPointerException
        // on null, so they must be set.
        statisticsGridView.setOnItemClickListener((parent, view, position, id) -> {
        Intent intent = new Intent();
        if (StringUtils.isEquals(statisticsList.get(position).getModuleState(), "1")) {
        switch (statisticsList.get(position).getModuleStyle()) {
        // The URL style opens the module URL in the web activity, titled with the module name.
        case "URL":
        intent.setClassName(getActivity(), "com.iflytek.medicalassistant.web.WebIntentActivity");
        intent.putExtra("WEBURL_TITLE", statisticsAdapter.getItem(position).getModuleName());
        intent.putExtra("URL", statisticsAdapter.getItem(position).getUrl());
        startActivity(intent);
        break;
        default:
        // Any other style is routed by module code, and only two codes open the report activity.
        switch (statisticsList.get(position).getModuleCode()){
        case "personalWeekly":
        intent.putExtra("flag", "personalWeekly");
        intent.putExtra("URL", statisticsList.get(position).getAndroidAppUrl());
        intent.setClassName(getActivity(), "com.iflytek.medicalassistant.report.ReportWebIntent");
        startActivity(intent);
        break;
        case "deptDaily":
        // The flag sent for deptDaily is "dailyWork", not the module code, and the URL is the
        // module's Android app URL.
        intent.putExtra("flag", "dailyWork");
        intent.putExtra("URL", statisticsList.get(position).getAndroidAppUrl());
        intent.setClassName(getActivity(), "com.iflytek.medicalassistant.report.ReportWebIntent");
        startActivity(intent);
        break;
        default:
        // Any other code on an enabled module gets the same toast as a disabled one.
        BaseToast.showToastNotRepeat(getActivity(), "建设中，敬请期待", 2000);
        break;
        }
        break;
        }
        } else {
        BaseToast.showToastNotRepeat(getActivity(), "建设中，敬请期待", 2000);
        }
        });
    }

    //初始化常用功能的gridview
    private void initAppGridView() {
        // One params object is shared by every page grid: full width, height wrapping its content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        allOptionInfo = new AllOptionInfo();
        // Replaces the field's initial empty list with the fetched one.
        allApplicationList = ActivationInfoManager.getInstance().getWorkApplication(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
        appPageList = new ArrayList<>();
        adapterList = new ArrayList<>();
        // Integer division gives full pages and modulo gives the leftover apps; e.g. 8 apps give 1
        // and 0, and 7 apps give 0 and 7.
        pageSize = allApplicationList.size()/PER_PAGE_APP_COUNT;//分页数
        numLeft = allApplicationList.size()%PER_PAGE_APP_COUNT;//余数
        // With no apps the section is hidden, and no ViewPager adapter or dots are set up.
        if (pageSize==0&&numLeft==0){
            applicationLayout.setVisibility(View.GONE);//没有应用时隐藏应用区域
        }else {
            // Full pages are built first; a partial page is added after them only if apps are left
            // over.
            if (pageSize>0){//如果分页大于零 就是有n页 有可能没有余数 也有可能有余数 需要多加一页
                int i = 0 ;
                int j = 0 ;
                for (i=0;i<pageSize;i++){
                    List<AllOptionInfo> itemList = new ArrayList<>();
                    // Page i takes apps i*8 up to but not including (i+1)*8; e.g. page 1 takes 8
                    // to 15.
                    for (j=(i*PER_PAGE_APP_COUNT); j<(i+1)*PER_PAGE_APP_COUNT;j++){
                        AllOptionInfo allOptionInfo = new AllOptionInfo();
                        allOptionInfo.setHosCode(allApplicationList.get(j).getHosCode());
                        allOptionInfo.setIconUrl(allApplicationList.get(j).getIconUrl());
                        allOptionInfo.setMdId(allApplicationList.get(j).getMdId());
                        allOptionInfo.setModuleCode(allApplicationList.get(j).getModuleCode());
                        allOptionInfo.setModuleName(allApplicationList.get(j).getModuleName());
                        allOptionInfo.setModuleFreshStart(allApplicationList.get(j).getModuleFreshStart());
                        allOptionInfo.setModuleFreshEnd(allApplicationList.get(j).getModuleFreshEnd());
                        allOptionInfo.setModuleState(allApplicationList.get(j).getModuleState());
                        allOptionInfo.setModuleStyle(allApplicationList.get(j).getModuleStyle());
                        allOptionInfo.setParentCode(allApplicationList.get(j).getParentCode());
                        allOptionInfo.setUrl(allApplicationList.get(j).getUrl());
                        allOptionInfo.setVersion(allApplicationList.get(j).getVersion());
                        allOptionInfo.setAndroidAppUrl(allApplicationList.get(j).getAndroidAppUrl());
                        itemList.add(allOptionInfo);
                    }
                    // Adding at index i keeps appPageList and gridViewList aligned, since pages
                    // are appended in order.
                    appPageList.add(i,itemList);
                    gridViewList.add(i, new MyGridView(getContext()));
                }
                // After the loop i equals pageSize, so i*8+j starts right after the last full
                // page; with 19 apps this takes 16, 17 and 18.
                if (numLeft>0){
                    List<AllOptionInfo> itemList = new ArrayList<>();
                    for (j=0; j<numLeft;j++){
                        AllOptionInfo allOptionInfo = new AllOptionInfo();
                        allOptionInfo.setHosCode(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getHosCode());
                        allOptionInfo.setIconUrl(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getIconUrl());
                        allOptionInfo.setMdId(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getMdId());
                        allOptionInfo.setModuleCode(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getModuleCode());
                        allOptionInfo.setModuleName(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getModuleName());
                        allOptionInfo.setModuleFreshStart(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getModuleFreshStart());
                        allOptionInfo.setModuleFreshEnd(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getModuleFreshEnd());
                        allOptionInfo.setModuleState(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getModuleState());
                        allOptionInfo.setModuleStyle(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getModuleStyle());
                        allOptionInfo.setParentCode(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getParentCode());
                        allOptionInfo.setUrl(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getUrl());
                        allOptionInfo.setVersion(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getVersion());
                        allOptionInfo.setAndroidAppUrl(allApplicationList.get(i*PER_PAGE_APP_COUNT+j).getAndroidAppUrl());
                        itemList.add(allOptionInfo);
                    }
                    // The partial page goes at index pageSize, right after the full pages.
                    appPageList.add(pageSize,itemList);
                    gridViewList.add(pageSize, new MyGridView(getContext()));
                }
            }else if (numLeft>0){
                List<AllOptionInfo> itemList = new ArrayList<>();
                int j=0;
                for (j=0; j<numLeft;j++){
                    AllOptionInfo allOptionInfo = new AllOptionInfo();
                    allOptionInfo.setHosCode(allApplicationList.get(j).getHosCode());
                    allOptionInfo.setIconUrl(allApplicationList.get(j).getIconUrl());
                    allOptionInfo.setMdId(allApplicationList.get(j).getMdId());
                    allOptionInfo.setModuleCode(allApplicationList.get(j).getModuleCode());
                    allOptionInfo.setModuleName(allApplicationList.get(j).getModuleName());
                    allOptionInfo.setModuleFreshStart(allApplicationList.get(j).getModuleFreshStart());
                    allOptionInfo.setModuleFreshEnd(allApplicationList.get(j).getModuleFreshEnd());
                    allOptionInfo.setModuleState(allApplicationList.get(j).getModuleState());
                    allOptionInfo.setModuleStyle(allApplicationList.get(j).getModuleStyle());
                    allOptionInfo.setParentCode(allApplicationList.get(j).getParentCode());
                    allOptionInfo.setUrl(allApplicationList.get(j).getUrl());
                    allOptionInfo.setVersion(allApplicationList.get(j).getVersion());
                    allOptionInfo.setAndroidAppUrl(allApplicationList.get(j).getAndroidAppUrl());
                    itemList.add(allOptionInfo);
                }
                appPageList.add(pageSize,itemList);
                gridViewList.add(pageSize, new MyGridView(getContext()));
            }
            // The number of pages is pageSize, plus one when numLeft > 0. Each page grid gets four
            // columns, its own adapter and its own click listener.
            if (numLeft>0){
                for (int i = 0; i < pageSize+1; i++) {
                    InformationCountAdapter adapter = new InformationCountAdapter(getActivity(), appPageList.get(i), R.layout.item_options_gridview);
                    adapterList.add(i,adapter);
                    gridViewList.get(i).setLayoutParams(params);
                    gridViewList.get(i).setNumColumns(4);
                    gridViewList.get(i).setAdapter(adapterList.get(i));
                    GridItemClickListener(gridViewList.get(i),adapterList.get(i));
                }
            }else {
                for (int i = 0; i < pageSize; i++) {
                    InformationCountAdapter adapter = new InformationCountAdapter(getActivity(), appPageList.get(i), R.layout.item_options_gridview);
                    adapterList.add(i,adapter);
                    gridViewList.get(i).setLayoutParams(params);
                    gridViewList.get(i).setNumColumns(4);
                    gridViewList.get(i).setAdapter(adapterList.get(i));
                    GridItemClickListener(gridViewList.get(i),adapterList.get(i));
                }
            }
            // Called last, because the pager adapter and the dots need every page grid in place.
            initViewPager();
        }
    }

    //Gridview的监听事件
    private void GridItemClickListener(MyGridView gridView,InformationCountAdapter infoAdapter){
        // The listener is bound to one page's adapter, so the tapped position indexes within that
        // page, not the whole app list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // Only state "1" is enabled. Before routing, "1" is recorded against the module
                // code through CacheUtil.setIsFirstNew.
                if (StringUtils.isEquals(infoAdapter.getItem(postion).getModuleState(),"1")){
                    CacheUtil.getInstance().setIsFirstNew(infoAdapter.getItem(postion).getModuleCode(),"1");
                    switch (infoAdapter.getItem(postion).getModuleStyle()) {
                        // For this style the Android app URL is handed to APPIntentUtil.openApp,
                        // and a false result shows a toast instead of launching.
                        case "DSFANG":
                            if(!new APPIntentUtil(getContext()).openApp(infoAdapter.getItem(postion).getAndroidAppUrl()))
                                BaseToast.showToastNotRepeat(getContext(), "该手机未安装该应用", 2000);
                            break;
                        // Opens the module's URL in the web activity, titled with the module name.
                        case "URL":
                            Intent webIntent = new Intent();
                            webIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.web.WebIntentActivity");
                            webIntent.putExtra("WEBURL_TITLE", infoAdapter.getItem(postion).getModuleName());
                            webIntent.putExtra("URL", infoAdapter.getItem(postion).getUrl());
                            startActivity(webIntent);
                            break;
                        default:
                            // Any other style is routed by module code to a fixed activity, and
                            // unknown codes show a toast.
                            switch (infoAdapter.getItem(postion).getModuleCode()) {
                                case "patientList"://患者列表
                                    Intent intent = new Intent();
                                    intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_patient.activity.PatientListActivity");
                                    startActivity(intent);
                                    break;
                                case "todoThing"://待办通知
                                    Intent backlogIntent = new Intent();
                                    backlogIntent.setClassName(getActivity(), ClassPathConstant.BacklogAlarmActivityPath);
                                    startActivity(backlogIntent);
                                    break;
                                case "medicalGuide"://医学指南
                                    // The guide is looked up as its own module for this user and
                                    // hospital, and a null result shows a "not found" toast.
                                    ModuleDictInfo guideModule = IPConfigManager.getInstance().getGuideModule(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
                                    if (null != guideModule) {
                                        Intent guideIntent =null;
                                        // For this style only the first comma-separated entry of
                                        // the module URL is opened; e.g. "a,b" opens "a".
                                        if (guideModule.getModuleStyle().equals("UPTODATE")){
                                            guideIntent = new Intent();
                                            guideIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.web.WebIntentActivity");
                                            guideIntent.putExtra("WEBURL_TITLE", guideModule.getModuleName());
                                            guideIntent.putExtra("URL", guideModule.getUrl().split(",")[0]);
                                        }else {
                                            guideIntent = new Intent();
                                            // Otherwise the style picks between two guide
                                            // activities, and either one receives an empty patient
                                            // JSON string.
                                            guideIntent.setClassName(getActivity(), guideModule.getModuleStyle().equals("WANFANG") ? "com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity" : "com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity");
                                            guideIntent.putExtra("patientInfoJsonString", "");
                                        }
                                        
                                        startActivity(guideIntent);
                                    } else {
                                        BaseToast.showToastNotRepeat(getActivity(), "未找到该模块", 2000);
                                    }
                                    break;

                                case "consultation"://会诊管理
                                    Intent consulIntent = new Intent();
                                    consulIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.consultation.activity.ConsultationManagerActivity");
                                    startActivity(consulIntent);
                                    break;
                                case "addr_book"://通讯录
                                    Intent addrBookIntent = new Intent();
                                    addrBookIntent.setClassName(getActivity(), ClassPathConstant.ContactsActivityPath);
                                    startActivity(addrBookIntent);
                                    break;
                                case "allOption"://全部应用
                                    Intent allOptionIntent = new Intent(getActivity(), AllOptionsActivity.class);
                                    startActivity(allOptionIntent);
                                    break;
                                case "WardRound"://语音查房
                                    Intent wardRoundIntent = new Intent();
                                    wardRoundIntent.setClassName(getActivity(), ClassPathConstant.VoiceWardRoundListActivityPath);
                                    startActivity(wardRoundIntent);
                                    break;
                                case "signView"://交接班
                                    Intent signViewIntent = new Intent();
                                    signViewIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.web.WebIntentActivity");
                                    signViewIntent.putExtra("WEBURL_TITLE", infoAdapter.getItem(postion).getModuleName());
                                    // The URL is the web server address plus a fixed path, with
                                    // the user id as docId and the department code as deptId; e.g.
                                    // server S, user 7 and department 3 give
                                    // S/getPatientSignListByGet?docId=7&deptId=3.
                                    signViewIntent.putExtra("URL", IPConfigManager.getInstance().getWebServer() + "/getPatientSignListByGet?docId=" + cacheInfo.getUserId()
                                            + "&deptId=" + cacheInfo.getDptCode());
                                    startActivity(signViewIntent);

                                    break;
                                case "templateMng"://法定制式模板
                                    Intent templateMngIntent = new Intent();
                                    templateMngIntent.setClassName(getActivity(), ClassPathConstant.MouldManageListActivityPath);
                                    startActivity(templateMngIntent);
                                    break;
                                case "myDuty"://护理排班
                                    Intent dutyIntent = new Intent();
                                    dutyIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.schedule.activity.NursingScheduleActivity");
                                    startActivity(dutyIntent);
                                    break;
                                case "operationSchedule"://手术日程
                                    Intent surgeryIntent = new Intent();
                                    surgeryIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.operation.activity.OperaManagerActivity");
                                    startActivity(surgeryIntent);
                                    break;
                                case "myCollection":
                                    Intent collectIntent = new Intent();
                                    collectIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.collect.activity.CollectActivity");
                                    startActivity(collectIntent);
                                    break;
                                default:
                                    // Any code not listed above shows the under-construction
                                    // toast, even on an enabled module.
                                    BaseToast.showToastNotRepeat(getActivity(), "建设中，敬请期待", 2000);
                                    break;
                            }
                            break;
                    }
                }else {
                    BaseToast.showToastNotRepeat(getActivity(), "建设中，敬请期待", 2000);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any running dot animation when the view is torn down.
        if (pointSelectedAnim != null) {
            pointSelectedAnim.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy, then nulled so later
        // callbacks skip it.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void selectingWebView(){
        // Applied before the client is set and the URL loaded. JavaScript, DOM storage, the
        // database and multiple windows are enabled. Wide viewport with overview mode fits the
        // page width to the screen.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);// 关闭密码保存提醒
        webSettings.setJavaScriptEnabled(true);// 设置JavaScript可用
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // The app cache size is set to Long.MAX_VALUE, the largest value the setting takes.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

    }

    private void clear() {
        // Passing true to clearCache removes disk files as well as the in-memory cache.
        webView.clearCache(true);// 清除缓存
        webView.clearFormData();// 清除表单的数据
        webView.clearMatches();
        webView.clearHistory();// 清除历史记录

    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        // The WebView is shown only while the fragment is visible to the user and set to GONE
        // otherwise; the null check covers calls after onDestroy.
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (webView != null) {
            if (isVisibleToUser) {
                webView.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int setContentView() {
        // This layout must contain every view id looked up in initialize.
        return R.layout.fragment_home_workbench;
    }

}
