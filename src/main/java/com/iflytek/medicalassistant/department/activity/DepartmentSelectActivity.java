/*
 * Lets the user choose a hospital from the configurations stored for their phone, then choose one
 * of that hospital's departments, which are fetched from the server and shown as a sorted list
 * with floating letter headers and a letter side bar. onCreate reads the cached user and picks the
 * matching hospital configuration. It starts the department request and then builds the hospital
 * picker, the list and the side bar. The request callback fills departmentInfoList and keys, which
 * the adapter and the item decoration share. A tap on a department does one of two things: it
 * hands the department back to the calling screen when isFromCase is "1", or it rewrites the user
 * cache and server settings for that hospital and department and opens the home screen.
 */
package com.iflytek.medicalassistant.department.activity;

import android.app.ActivityOptions;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.analytics.IFlyAnalyticsConfig;
import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.LocalConfigInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.department.adapter.DepartmentSelectAdapter;
import com.iflytek.medicalassistant.department.bean.DepartmentInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.net.aiserver.AiRetrofitWrapper;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.DepartmentRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.DepartmentService;
import com.iflytek.medicalassistant.net.historyserver.HistoryRetrofitWrapper;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.ui.base.CaUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.FloatingItemDecoration;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.SideBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DepartmentSelectActivity extends MyBaseActivity {
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.department_rl_search)
    RelativeLayout searchLayout;
    @BindView(R.id.title_text)
    TextView hosSelect;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.sb_department_list)
    SideBar sideBar;
    @BindView(R.id.tv_department_list_dialog)
    TextView letterDialog;
    private FloatingItemDecoration mItemDecoration;
    /**
     * Maps an adapter position to the section letter shown above it, and is shared with
     * mItemDecoration. LinkedHashMap keeps insertion order, so the positions stay ascending as
     * onSuccess adds them. A new hospital choice replaces this map with a new instance instead of
     * clearing it, so the decoration keeps the old instance until onSuccess hands it the new one.
     */
    private Map<Integer, String> keys = new LinkedHashMap<>();
    private String[] letter;
    private DepartmentSelectAdapter departMentSelectAdapter;
    /**
     * The same instance is given to the adapter in initInfo and to update in onSuccess; it is
     * cleared and refilled in place and never reassigned after initInfo.
     */
    private List<DepartmentInfo> departmentInfoList;
    private Application application;
    private List<ConfigInfo> configInfoList;
    private DepartmentSelectAdapter.OnListItemClickMessageListener onListItemClickMessageListener;
    private CacheInfo cacheInfo;
    private ConfigInfo mConfigInfo;
    private String serverIP;
    /**
     * Index in configInfoList of the hospital last shown.
     */
    private int count = 0;
    private OptionsPickerView hosOptionsPickerView;
    /**
     * Stays false when the SHOW_FROM_BOTTOM extra is absent, and then onBackPressed keeps the
     * default exit animation.
     */
    private boolean isShowFromBottom = false;
    /**
     * True only when the latest picker choice differs from the user's cached hospital. It decides whether
     * departmentClick clears the per-hospital caches, and it is passed on to the search screen.
     */
    private boolean isHospitalSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_list);
        ButterKnife.bind(this);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // initInfo must run first, because it creates the adapter and sets configInfoList and
        // mConfigInfo, which initHosOptions and initRecyclerView read.
        initInfo();
        initHosOptions();
        initRecyclerView();
        initSideBar();
    }

    private void initInfo() {
        application = getApplication();
        departmentInfoList = new ArrayList<>();
        onListItemClickMessageListener = new DepartmentSelectAdapter.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // A caller that passes isFromCase "1" only wants a department back, so the session
                // is left untouched and the activity finishes with DPT_NAME and DPT_CODE.
                if (StringUtils.isEquals(getIntent().getStringExtra("isFromCase"), "1")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("DPT_NAME", departmentInfoList.get(position).getDeptName());
                    mIntent.putExtra("DPT_CODE", departmentInfoList.get(position).getDeptCode());
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else {
                    departmentClick(position);
                }
            }
        };
        departMentSelectAdapter = new DepartmentSelectAdapter(this, departmentInfoList, onListItemClickMessageListener);
        if (getIntent().hasExtra("SHOW_FROM_BOTTOM")) {
            isShowFromBottom = getIntent().getBooleanExtra("SHOW_FROM_BOTTOM", false);
        }
        // The loop does not break, so if two entries carry the cached hospital code, the last one
        // becomes mConfigInfo and count is that entry's index as found by indexOf.
        configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(cacheInfo.getUserPhone());
        for (ConfigInfo configInfo : configInfoList) {
            if (configInfo.getHos_code().equals(cacheInfo.getHosCode())) {
                mConfigInfo = configInfo;
                count = configInfoList.indexOf(configInfo);
            }
        }
        // No hospital matched the cache, so the first configuration is used; the list must hold at
        // least one entry here, or get(0) throws.
        if (mConfigInfo == null) {
            mConfigInfo = configInfoList.get(0);
        }
        hosSelect.setText(mConfigInfo.getHos_name());
        getDepartmentInfo(mConfigInfo);
    }

    private void initHosOptions() {
        List<String> hosName = new ArrayList<>();
        for (int i = 0; i < configInfoList.size(); i++) {
            hosName.add(configInfoList.get(i).getHos_name());
        }
        hosOptionsPickerView = new OptionsPickerView(this);
        hosOptionsPickerView.setPicker(hosName);
        hosOptionsPickerView.setCyclic(false);
        // indexOf returns the first entry with that name, so when two hospitals share a name the
        // picker opens on the earlier one.
        hosOptionsPickerView.setSelectOptions(hosName.indexOf(mConfigInfo.getHos_name()));
        hosOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // Picking the user's cached hospital resets the flag to false.
                if (!configInfoList.get(options1).getHos_code().equals(cacheInfo.getHosCode())) {
                    isHospitalSelect = true;
                } else {
                    isHospitalSelect = false;
                }
                // The displayed list is emptied and refreshed before the new request, so the old
                // hospital's departments are not shown while the new ones load; onSuccess appends
                // to the list, so clearing it here is required.
                count = options1;
                mConfigInfo = configInfoList.get(count);
                hosSelect.setText(mConfigInfo.getHos_name());
                departmentInfoList.clear();
                keys = new LinkedHashMap<>();
                departMentSelectAdapter.notifyDataSetChanged();
                getDepartmentInfo(mConfigInfo);
            }
        });
    }

    private void initRecyclerView() {
        mItemDecoration = new FloatingItemDecoration(this);
        mItemDecoration.setKeys(keys);
        // Header height is 40dp converted to whole pixels; for example, at a display density of
        // 2.0 it becomes 80 px.
        mItemDecoration.setmTitleHeight(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
        recyclerView.addItemDecoration(mItemDecoration);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(departMentSelectAdapter);
    }

    private void initSideBar() {
        sideBar.setTextView(letterDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives -1 when no department starts with the touched
                // letter, and then the list does not move. Otherwise the offset 0 puts that item
                // at the top. The cast relies on the layout manager set in initRecyclerView being
                // a LinearLayoutManager.
                int position = departMentSelectAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        onBackPressed();
    }

    @OnClick(R.id.title_text)
    public void titleTextClick() {
        hosOptionsPickerView.show();
    }

    @OnClick(R.id.department_rl_search)
    public void departmentRLSearchClick() {
        Intent departSearchIntent = new Intent(this, DepartmentSearchActivity.class);
        // The list is sent whole as a Serializable extra, and the hospital configuration is sent
        // as JSON, so the search screen can filter without a second request.
        departSearchIntent.putExtra("DepartMentInfoList", (Serializable) departmentInfoList);
        departSearchIntent.putExtra("ConfigInfo", new Gson().toJson(mConfigInfo));
        departSearchIntent.putExtra("HOSPITAL_SELECT", isHospitalSelect);
        departSearchIntent.putExtra("isFromCase", getIntent().getStringExtra("isFromCase"));
        // Below API 21 there are no shared-element transitions, so a fade is used. From API 21 the
        // searchLayout view is shared under the name "search". In both cases, request code 10001
        // is used only when a department must come back, matching the check in onActivityResult.
        if (Build.VERSION.SDK_INT < 21) {
            if (StringUtils.isEquals(getIntent().getStringExtra("isFromCase"), "1")) {
                startActivityForResult(departSearchIntent, 10001);
            } else {
                startActivity(departSearchIntent);
            }
            overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
        } else {
            if (StringUtils.isEquals(getIntent().getStringExtra("isFromCase"), "1")) {
                startActivityForResult(departSearchIntent, 10001, ActivityOptions.makeSceneTransitionAnimation(this, searchLayout, "search").toBundle());
            } else {
                startActivity(departSearchIntent, ActivityOptions.makeSceneTransitionAnimation(this, searchLayout, "search").toBundle());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A department picked on the search screen is passed straight on to this screen's caller,
        // and this screen finishes too, so both close together.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            Intent mIntent = new Intent();
            mIntent.putExtra("DPT_NAME", data.getStringExtra("DPT_NAME"));
            mIntent.putExtra("DPT_CODE", data.getStringExtra("DPT_CODE"));
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit animation is overridden after super.onBackPressed, so it replaces the default
        // transition of the finishing activity.
        super.onBackPressed();
        if (isShowFromBottom) {
            overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_exit);
        }
    }

    private void departmentClick(int position) {
        // A changed hospital opens the home page at its first tab; otherwise the cached tab is kept
        Integer homePageIndex = 0;
        // When nothing is stored, 0 is the default. For example, a stored 2 is passed on as
        // HOME_OPTION_PAGE 2 only when the hospital is unchanged.
        Integer cachedPageIndex = Hawk.get("HOME_OPTION_PAGE", homePageIndex);
        if (isHospitalSelect) {
            // Switching hospitals drops the filter cache, contact data, latest time and in-memory
            // images, applies the new local config, and fires events so listeners reload
            // dictionary data and the head image.
            CacheUtil.getInstance().clearFilterCache();
            translateHospitalAnalysis();
            EventBus.getInstance().fireEvent("UPDATE_DIC_INFO");
            LocalConfigInfoManager localConfigInfoManager = LocalConfigInfoManager.getInstance();
            localConfigInfoManager.changeWithLocalConfigInfo(mConfigInfo);
            CacheUtil.getInstance().setContactData("");
            CacheUtil.getInstance().setLocalLatestTime("");
            ImageLoader.getInstance().clearMemoryCache();
            EventBus.getInstance().fireEvent("UPDATE_HEAD_IMAGE");
        } else {
            homePageIndex = cachedPageIndex;
        }
        // The chosen hospital's configuration is stored, and the AI and business service wrappers
        // are refreshed each time. The history wrapper is refreshed only when the configuration
        // has a history URL.
        IPConfigManager.getInstance().setConfigInfo(mConfigInfo);
        AiRetrofitWrapper.update();
        if (!StringUtils.isEmpty(mConfigInfo.getHistoryUrl())) {
            HistoryRetrofitWrapper.update();
        }
        // Hospital and user fields come from mConfigInfo's user info, and department fields come
        // from the tapped item. The whole object is written back through setCacheInfo, so later
        // reads see the new session.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        cacheInfo.setHosCode(mConfigInfo.getHos_code());
        cacheInfo.setRoleName(mConfigInfo.getUserInfo().getRoleName());
        cacheInfo.setHosName(mConfigInfo.getHos_name());
        cacheInfo.setUserId(mConfigInfo.getUserInfo().getUserId());
        cacheInfo.setUserName(mConfigInfo.getUserInfo().getUserName());
        cacheInfo.setUuid(mConfigInfo.getUserInfo().getUuid());
        cacheInfo.setDptCode(departmentInfoList.get(position).getDeptCode());
        cacheInfo.setDptName(departmentInfoList.get(position).getDeptName());
        cacheInfo.setDeptNote(departmentInfoList.get(position).getDeptNote());
        cacheInfo.setWfEmail(mConfigInfo.getUserInfo().getWfEmail());
        cacheInfo.setWfId(mConfigInfo.getUserInfo().getWfId());
        cacheInfo.setWfPsw(mConfigInfo.getUserInfo().getWfPsw());
        cacheInfo.setOrganId(mConfigInfo.getUserInfo().getOrganId());
        cacheInfo.setUserTitle(mConfigInfo.getUserInfo().getUserTitle());
        cacheInfo.setIdNo(mConfigInfo.getUserInfo().getIdNo());
        UserCacheInfoManager.getInstance().setCacheInfo(cacheInfo);
        IFlyAnalyticsConfig.setLocation(cacheInfo.getHosCode());
        BusinessRetrofitWrapper.update(mConfigInfo);
        // Two hospital codes turn CA on, each with its own app id. Every other code turns CA off.
        if (mConfigInfo.getHos_code().equals("XJZZQYY")) {
            CaUtil.isCa = true;
            CaUtil.appId = "APP_ID_PLACEHOLDER_1";
        } else if (mConfigInfo.getHos_code().equals("XJZLYY")) {
            CaUtil.isCa = true;
            CaUtil.appId = "APP_ID_PLACEHOLDER_2";
        } else {
            CaUtil.isCa = false;
            CaUtil.appId = "APP_ID_PLACEHOLDER_1";
        }
        Intent intent = new Intent();
        // HomeActivity is named by string rather than by class. CLEAR_TOP closes any activities
        // above an existing HomeActivity in the task, this one included, so the user lands back on
        // the home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClassName(this, "com.iflytek.medicalassistant.ui.home.activity.HomeActivity");
        intent.putExtra("HOME_OPTION_PAGE", homePageIndex);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_exit);
    }

    private void translateHospitalAnalysis() {
        IFlyClickAgent.onCheckDpt(this);
    }

    private String getServerIP(ConfigInfo configInfo) {
        // Joins the parts with slashes; for example, Business_IP "X" and bs_pro_name "Y" give
        // "X/Y/service". The result is also kept in serverIP.
        serverIP = configInfo.getBusiness_IP()
                + "/"
                + configInfo.getBs_pro_name()
                + "/service";
        return serverIP;
    }

    public void getDepartmentInfo(final ConfigInfo configInfo) {
        // The service is obtained per configuration, so each call targets the hospital passed in,
        // not necessarily the cached one. The request is keyed by that hospital user's id.
        DepartmentService service = DepartmentRetrofitWrapper.getInstance(configInfo).getService();
        service.getDepartmentInfo(configInfo.getUserInfo().getUserId(), NetUtil.getRequestParam(this, null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true, configInfo.getUserInfo().getHosCode()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        List<DepartmentInfo> departmentInfos = gson.fromJson(result.getData(),
                                new TypeToken<List<DepartmentInfo>>() {
                                }.getType());
                        // The results are appended rather than assigned, so callers must clear
                        // departmentInfoList before fetching again, as onOptionsSelect does.
                        departmentInfoList.addAll(departmentInfos);
                        // A DepartmentInfo instance serves as the comparator. The positions
                        // recorded in keys below refer to this sorted order.
                        Collections.sort(departmentInfoList, new DepartmentInfo());
                        List<String> letterList = new ArrayList<>();
                        for (int i = 0; i < departmentInfoList.size(); i++) {
                            // Departments without an initial are grouped under "#"
                            if (StringUtils.isBlank(departmentInfoList.get(i).getShouPin())) {
                                departmentInfoList.get(i).setShouPin("#");
                                keys.put(i, "#");
                            } else {
                                keys.put(i, departmentInfoList.get(i).getShouPin());
                            }
                            // letterList gets one entry per department, duplicates included, and
                            // uses "#" for departments without an initial.
                            letterList.add(departmentInfoList.get(i).getShouPin());
                        }
                        sideBar.setLetter(letterList);
                        // keys goes through CommUtil.removeDuplicate before the decoration
                        // receives it. invalidateItemDecorations then redraws the headers for the
                        // new positions.
                        CommUtil.removeDuplicate(keys);
                        mItemDecoration.setKeys(keys);
                        recyclerView.invalidateItemDecorations();
                        departMentSelectAdapter.update(departmentInfoList);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A non-repeating toast, saying no department is available, is shown for
                        // 2000 ms when the server answers with an error code.
                        BaseToast.showToastNotRepeat(DepartmentSelectActivity.this, "暂无科室可选", 2000);
                    }
                });
    }
}
