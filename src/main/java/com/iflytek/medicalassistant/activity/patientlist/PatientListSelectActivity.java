/*
 * Shows the current user's department patients as a paged list, lets the user narrow it by one
 * state filter and by condition filters or by typed or spoken bed number or name, and opens the
 * chosen patient's home screen. onCreate reads the launch extras and user info, builds the filter
 * dialog from cached choices, wires the search box, creates the network callback object, sets up
 * the list with its pull-to-refresh view and asks for the patient count. Every list request
 * replies under message id 1001, whose handler appends the page to patientList, so any path that
 * starts over clears patientList and resets pageIndex first. pageIndex, searchBedNum and
 * isLoadingMore together decide which request onLoadMore repeats and how a failed page is rolled
 * back.
 */
package com.iflytek.medicalassistant.activity.patientlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.activity.speech.ScyllaSpeechActivity;
import com.iflytek.medicalassistant.search.SpeechActivity;
import com.iflytek.medicalassistant.p_patient.adapter.PatientAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.p_patient.widget.filterdialog.NewCustomPatientFilterDialog;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientListSearchActivity;

/**
 * 加号选择全科病人列表
 */
public class PatientListSelectActivity extends MyBaseFragmentActivity {

    @ViewInject(id = R.id.tv_all_patient_count)
    private TextView allPatientsCount; //全部病人数目
    @ViewInject(id = R.id.tv_cancel_or_search)
    private TextView cancelOrSearch;   // 取消或者搜索
    @ViewInject(id = R.id.et_search)
    private TextView search; // 搜索编辑框

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;           // 返回

    @ViewInject(id = R.id.iv_patient_filter)
    private ImageView filterIcon;    // 状态栏筛选图标

    @ViewInject(id = R.id.title_transfer, listenerName = "onClick", methodName = "onClick")
    private LinearLayout transfer;    // 状态栏筛选

    @ViewInject(id = R.id.ll_cancel, listenerName = "onClick", methodName = "onClick")
    private LinearLayout cancelLinearLayout;

    @ViewInject(id = R.id.rl_title)
    private RelativeLayout titlelayout;

    /**
     * Built in initListView over patientList; changes to patientList reach the screen only through
     * update calls on this adapter.
     */
    private PatientAdapter patientAdapter;

    /**
     * Holds every page loaded so far in order; the 1001 handler appends to it and item clicks
     * index into it by adapter position, so it must match what the adapter shows.
     */
    private List<PatientInfo> patientList;

    /**
     * When a result with this code comes back OK, onActivityResult refreshes the title from user
     * info and reloads the list with the current search text.
     */
    private static final int DEPARTMENTREQUESTCODE = 2;

    /**
     * Given to both speech screens started by the voice button; the matching OK result carries the
     * spoken text under "voice_result".
     */
    private static final int VOICEREQUESTCODE = 3;
    @ViewInject(id = R.id.ll_voice_search, listenerName = "onClick", methodName = "onClick")
    private LinearLayout voiceSearchLinearLayout;    // 语音搜索
    @ViewInject(id = R.id.ll_delete, listenerName = "onClick", methodName = "onClick")
    private LinearLayout deleteLinearLayout;    // 删除数字
    @ViewInject(id = R.id.recycler_view_patient_list)
    private RecyclerView mRecyclerView;                  // 主数据的recyclerView
    @ViewInject(id = R.id.xrefreshview__patient_list)
    private XRefreshView mXRefreshView;
    private MedicalApplication application;
    private VolleyTool volleyTool;

    @ViewInject(id = R.id.title_text)
    private TextView titleText;

    /**
     * 1-based page sent as pageNum. Refresh, filter confirm and updatePatientList reset it to 1,
     * onLoadMore increments it, and a failed load-more request decrements it again.
     */
    private int pageIndex = 1;

    private int pageSize = 10;

    /**
     * Bed text for filtered requests; the field is only read here and stays "", so filtered loads
     * carry no search text, which goes through searchBedNum and getAllPatientsList instead.
     */
    private String bedNum = "";

    // Set by onLoadMore while its page request is pending.
    private boolean isLoadingMore = false;

    // Search text of the list loaded by updatePatientList. Null while the filtered list is shown.
    private String searchBedNum = null;

    /**
     * Request code for filtered loads, taken from the selected or cached state item and falling
     * back to "S0004" when the confirmed state list is empty.
     */
    private String patientRequestCode = "S0004";

    /**
     * Sent as deptId on list requests; set from the user's department code in onCreate and again
     * in every updatePatientList call.
     */
    private String departmentId;

    private InputMethodManager imm;

    // 模块跳转标识显示
    private String displayModuleCode = "";
    // 状态栏筛选相关参数start
    private NewCustomPatientFilterDialog mPatientFilterDialog;
    private List<String> filterList;  // 筛选标识的集合
    private List<DicInfo> conditionFilterList;  // 其它筛选标识的集合
    private DicInfoDao mDicInfoDao;
    // 状态栏筛选相关参数end
    private boolean isShowFromBottom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        // Starts hidden; searchLoseFocus shows the voice button and searchGetFocus hides it.
        voiceSearchLinearLayout.setVisibility(View.INVISIBLE);
        if (getIntent().hasExtra("SHOW_FROM_BOTTOM")) {
            // The extra is read only when present, so launches without it keep the false default;
            // when true, the same enter/exit animation is also used on item click and on back.
            isShowFromBottom = getIntent().getBooleanExtra("SHOW_FROM_BOTTOM", false);
        }
        if (isShowFromBottom) {
            overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit); //加载动画
        }
        if (getIntent().hasExtra("MODULE_CODE")) { // 模块跳转标识显示
            displayModuleCode = getIntent().getStringExtra("MODULE_CODE");
        }
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        application = (MedicalApplication) this.getApplication();
        // Must be set before initListView, because the refresh started there sends department
        // requests with it.
        departmentId = application.getUserInfo().getDptCode();
        titleText.setText(application.getUserInfo().getDptName());
        // 初始化筛选条件
        initPatientFilterDialog();
        initSearch();
        // 初始化Volley
        initVolley();
        // Runs after initPatientFilterDialog and initVolley because it calls startRefresh, and the
        // refresh listener sends requests through volleyTool using filterList, conditionFilterList
        // and patientRequestCode.
        initListView();
        // Replies under message id 1002, whose handler only updates the count label.
        getAllPatientsCount();
    }
    /**
     * 状态栏筛选内容初始化
     */
    private void initPatientFilterDialog() {
        // filterList gets at most one entry, the selected state's description, while
        // conditionFilterList collects the checked condition items; both are sent with every
        // filtered load.
        filterList = new ArrayList<>(5);
        conditionFilterList = new ArrayList<>();
        mDicInfoDao = application.getDicInfoDao();
        // Anonymous subclass so that confirming the dialog rebuilds the filter fields and reloads
        // page 1 in this activity.
        mPatientFilterDialog = new NewCustomPatientFilterDialog(PatientListSelectActivity.this) {
            @Override
            public void onCancelClick() {
                mPatientFilterDialog.dismissFilterDialog();
            }
            @Override
            public void onConfirmClick(List<DicInfo> stateList, List<DicInfo> conditionList) {
                application.updateFilterParam();
                mPatientFilterDialog.dismissFilterDialog();
                filterList = new ArrayList<>(5);
                conditionFilterList = new ArrayList<>();
                // A leading item named "全部" means no condition narrowing and leaves
                // conditionFilterList empty; otherwise every passed condition item is kept,
                // including any unchecked ones the dialog passes.
                if (!conditionList.isEmpty() && !"全部".equals(conditionList.get(0).getDictName())) {
                    conditionFilterList.addAll(conditionList);
                }
                if (!stateList.isEmpty()) {
                    // Only the first state item counts, so at most one state description is sent.
                    filterList.add(stateList.get(0).getDictDesc());
                }
                String selectTitle;
                if (!stateList.isEmpty()) {
                    selectTitle = stateList.get(0).getDictName();
                } else {
                    selectTitle = "全科";
                }

                boolean isFilter;//状态筛选或着条件筛选，有一个不是全部的话，图标就会点亮
                // Example: state "我的关注" with no conditions lights the icon; "全科" with no
                // conditions, or an empty state list, leaves it unlit.
                if ("全科".equals(selectTitle) && conditionFilterList.isEmpty()) {
                    isFilter = false;
                } else {
                    isFilter = true;
                }
                updateFilterIcon(isFilter);
                // Leaving search mode by nulling searchBedNum makes later load-more pages repeat
                // the filtered request, and the list is cleared because the response handler
                // appends.
                pageIndex = 1;
                searchBedNum = null;
                if (patientList == null) {
                    patientList = new ArrayList<>();
                } else {
                    patientList.clear();
                }
                patientAdapter.update(patientList);
                // An empty state list falls back to "S0004"; otherwise the selected item's own
                // request code is used.
                patientRequestCode = stateList.isEmpty() ? "S0004" : stateList.get(0).getPatientRequestCode();
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
            }
            @Override
            public void onDismiss() {
            }
        };
        // Key 0 holds the state options and key 1 the condition options, handed to the dialog
        // together at the end.
        SparseArray<List<DicInfo>> itemList = new SparseArray<>(2);
        //状态筛选缓存
        List<DicInfo> stateFilterCacheList = application.getFilterSearchParam("状态筛选");
        // Six fixed state options; when a cached selection exists, the option with the same name
        // is checked and the rest unchecked.
        List<DicInfo> patientFilterList = new ArrayList<>(5);
        patientFilterList.add(new DicInfo("全科", "", "S0004", ""));
        patientFilterList.add(new DicInfo("我的关注", "attention", "S0003", ""));
        patientFilterList.add(new DicInfo("待归档", "newout", "S0004", ""));
        patientFilterList.add(new DicInfo("新入院", "newin", "S0004", ""));
        patientFilterList.add(new DicInfo("会诊患者", "consult", "S0004", ""));
        patientFilterList.add(new DicInfo("转科患者", "transfer", "S0004", ""));
        // 筛选缓存本地初始化
        String selectDicName;//缓存选择的字典名称
        // With no cache the selection defaults to "全科", and patientRequestCode and filterList keep
        // their initial values.
        if (!stateFilterCacheList.isEmpty()) {
            selectDicName = stateFilterCacheList.get(0).getDictName();
        } else {
            selectDicName = "全科";
        }
        if (!stateFilterCacheList.isEmpty()) {
            patientRequestCode = stateFilterCacheList.get(0).getPatientRequestCode();
            // A blank cached description adds nothing, so the filtered request then goes out with
            // an empty filters list.
            if (StringUtils.isNotBlank(stateFilterCacheList.get(0).getDictDesc())) {
                filterList.add(stateFilterCacheList.get(0).getDictDesc());
            }
            for (int i = 0; i < patientFilterList.size(); i++) {
                if (patientFilterList.get(i).getDictName().equals(selectDicName)) {
                    patientFilterList.get(i).setChecked(true);
                } else {
                    patientFilterList.get(i).setChecked(false);
                }
            }
        }
        itemList.put(0, patientFilterList);

        String conditionTitle = "";
        // 需要增加一个全部项
        List<DicInfo> conditionList = new ArrayList<>();
        // When groups exist, a leading "全部" item is added before the items of each group in order;
        // with no groups the condition list stays empty and conditionTitle stays "".
        List<String> patientGroupList = mDicInfoDao.getDicGroupList("0005");
        if (patientGroupList != null && !patientGroupList.isEmpty()) {
            conditionList.add(new DicInfo("全部", "全部", "S0004", "0005"));
            conditionTitle = patientGroupList.get(0);
            for (String group : patientGroupList) {
                List<DicInfo> tmpList = mDicInfoDao.getDicInfoList("0005", group);
                if (tmpList != null) {
                    conditionList.addAll(tmpList);
                }
            }
        }
        //条件筛选缓存 ,条件筛选的缓存Tag = title + "0005"
        List<DicInfo> conditionFilterCacheList = application.getFilterSearchParam(mPatientFilterDialog.getConditionFilterTitle() + "0005");
        // Lights the icon when the cached state is anything but "全科" or any condition is cached.
        updateFilterIcon(!"全科".equals(selectDicName) || !conditionFilterCacheList.isEmpty());
        // Each condition item matching a checked cached item by name is checked and collected, and
        // the leading "全部" item is unchecked; the break stops at the first match, so a name cached
        // twice adds its item once.
        if (!conditionFilterCacheList.isEmpty()) {
            for (int j = 0; j < conditionList.size(); j++) {
                String dicName = conditionList.get(j).getDictName();
                for (int k = 0; k < conditionFilterCacheList.size(); k++) {
                    String filterDicName = conditionFilterCacheList.get(k).getDictName();
                    if (dicName.equals(filterDicName) && conditionFilterCacheList.get(k).isChecked()) {
                        conditionList.get(j).setChecked(true);
                        conditionFilterList.add(conditionList.get(j));
                        conditionList.get(0).setChecked(false);
                        break;
                    }
                }
            }
        }
        itemList.put(1, conditionList);
        // Hands both option lists and the first group name to the dialog for display.
        mPatientFilterDialog.updateFilterData(itemList, conditionTitle);
    }

    //状态筛选,条件选择其一有选择，title都会变高亮
    private void updateFilterIcon(boolean isSelect) {
        filterIcon.setImageResource(isSelect ? R.mipmap.icon_title_filter_select_new : R.mipmap.icon_title_filter_unselect_new);
    }

    @SuppressWarnings("unchecked")
    private void initVolley() {
        volleyTool = new VolleyTool(PatientListSelectActivity.this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001:
                        // Clears the load-more flag as soon as a page arrives, so a later error no
                        // longer rolls pageIndex back.
                        isLoadingMore = false;
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.stopRefresh();
                        // The reply data is parsed as a JSON array of PatientInfo; an empty page
                        // leaves the empty view setting unchanged.
                        List<PatientInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        if (infoList.size() > 0) {
                            mXRefreshView.enableEmptyView(false);
                        }
                        // Appends rather than replaces, so page 2 follows page 1; callers that
                        // start over clear patientList before sending.
                        patientList.addAll(infoList);
                        patientAdapter.update(patientList);
                        break;
                    case 1002:
                        // The count comes from the "num" field; a blank value leaves the label
                        // untouched, while "12" shows "(12人)".
                        JSONObject obj = new JSONObject(result.getData());
                        String patientCount = obj.optString("num");
                        if (StringUtils.isNotBlank(patientCount)) {
                            allPatientsCount.setText("(" + patientCount + "人)");
                        }
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // Only stops the refresh and load-more indicators; pageIndex and isLoadingMore are
                // left as they are.
                mXRefreshView.stopLoadMore();
                mXRefreshView.stopRefresh();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Undoes onLoadMore's increment so the next load asks for the same page again: if
                // page 3 fails, pageIndex returns to 2 and the next load requests 3.
                if (isLoadingMore) {
                    pageIndex--;
                    isLoadingMore = false;
                }
                // With rows already shown only the indicators stop; with none, the empty view is
                // turned on and the adapter redrawn with the empty list.
                if (patientList.size() > 0) {
                    mXRefreshView.stopLoadMore();
                    mXRefreshView.stopRefresh();
                } else {
                    mXRefreshView.enableEmptyView(true);
                    mXRefreshView.stopLoadMore();
                    mXRefreshView.stopRefresh();
                    patientAdapter.update(patientList);
                }
            }
        };
    }

    // 初始化搜索框
    private void initSearch() {
        search.setOnClickListener(new View.OnClickListener() { // 点击执行跳转
            @Override
            public void onClick(View v) {
                //语音日志
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"ss","102");
                // Tapping the box leaves this screen for the search activity, first finishing any
                // tracked instance of that activity.
                ActivityTack.getInstance().finishActivity(PatientListSearchActivity.class);
                startActivity(new Intent(PatientListSelectActivity.this, PatientListSearchActivity.class));
                PatientListSelectActivity.this.finish();
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
            }
        });
        // 输入内容变化时切换取消/搜索状态，清空时重新加载列表
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text restores the "取消" label and reloads with "" through
                // updatePatientList, which also puts onLoadMore into search mode with an empty bed
                // text.
                if (s.length() <= 0) {
                    cancelOrSearch.setText("取消");
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                    updatePatientList(true, "");
                } else {
                    // Non-empty text only switches the label to "搜索" and widens the box; no
                    // request is sent until Enter or the "搜索" button.
                    cancelOrSearch.setText("搜索");
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                    searchGetFocus();
                }
            }
        });
        // Acts only on Enter key-up, so one press searches once; returning false leaves the event
        // unconsumed.
        search.setOnKeyListener((v, keyCode, event) -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_UP) {
                searchPatientList();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
            return false;
        });

    }

    //搜索病人
    private void searchPatientList() {
        // Skipped when CommUtil reports a fast double click, so repeated taps or Enter presses do
        // not send duplicate searches.
        if (!CommUtil.isFastDoubleClick()) {
            updatePatientList(true, search.getText().toString().trim());
        }
    }

    // 获得响应的焦点
    private void searchGetFocus() {
        // Switches the bar to edit mode: voice button gone, cancel shown, box stretched full width
        // with text aligned left.
        voiceSearchLinearLayout.setVisibility(View.GONE);
        cancelLinearLayout.setVisibility(View.VISIBLE);
        search.setHint("请输入床号或姓名");
        android.view.ViewGroup.LayoutParams lp = search.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        search.setLayoutParams(lp);
        search.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    // 失去响应的焦点
    private void searchLoseFocus() {
        voiceSearchLinearLayout.setVisibility(View.VISIBLE);
        cancelLinearLayout.setVisibility(View.GONE);
        deleteLinearLayout.setVisibility(View.INVISIBLE);
        // Clearing non-blank text fires the text watcher, which reloads the list with ""; when the
        // text is already blank nothing reloads.
        if (StringUtils.isNotBlank(search.getText().toString())) {
            search.setText("");
        }
    }




    /**
     * Click handler named by the view injection for the back, filter, cancel, voice and delete
     * views.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back: // 返回
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(back.getApplicationWindowToken(), 0);
                }
                onBackPressed();
                break;
            case R.id.ll_delete: // 清空搜索内容
                // Setting empty text fires the text watcher, which restores the "取消" label and
                // reloads the list.
                search.setText("");
                deleteLinearLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.title_transfer: // 点击状态栏筛选
                //语音日志
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"sx","102");
                mPatientFilterDialog.showFilterDialog(titlelayout);
                break;
            case R.id.ll_voice_search:
                // Boolean.parseBoolean gives true only for "true" in any case, so any other value,
                // including null, opens SpeechActivity.
                if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                    Intent intent = new Intent(this, ScyllaSpeechActivity.class);
                    startActivityForResult(intent, VOICEREQUESTCODE);
                } else {
                    Intent intent = new Intent(this, SpeechActivity.class);
                    startActivityForResult(intent, VOICEREQUESTCODE);
                }
                break;
            case R.id.ll_cancel:
                // The same button cancels or submits depending on the label the text watcher last
                // set.
                if (StringUtils.isEquals(cancelOrSearch.getText().toString(), "取消")) {
                    searchLoseFocus();
                } else if (StringUtils.isEquals(cancelOrSearch.getText().toString(), "搜索")) {
                    searchPatientList();
                }
                break;
        }
    }

    // 病人列表初始化
    private void initListView() {
        patientList = new ArrayList<>();
        patientAdapter = new PatientAdapter(this, patientList, "allPatient");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(patientAdapter);

        // 开启item变化动画
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // 设置加载更多可用
        mXRefreshView.setPullLoadEnable(true);
        // 设置刷新完成后的停留时间
        mXRefreshView.setPinnedTime(200);
        // 设置是否是水平方向的滑动冲突，默认false
        mXRefreshView.setMoveForHorizontal(true);
        // Shown only after onErrorRequest enables it for an empty list; the 1001 handler disables
        // it again once a non-empty page arrives.
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down always restarts the filtered list at page 1 and drops any search text
                // mode.
                pageIndex = 1;
                searchBedNum = null;
                patientAdapter.listvewScrol(true);
                patientList.clear();
                patientAdapter.update(patientList);
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Increments before sending, and repeats the search request when searchBedNum is
                // non-null, including "", otherwise the filtered request.
                pageIndex++;
                isLoadingMore = true;
                patientAdapter.listvewScrol(true);
                if (searchBedNum != null) {
                    getAllPatientsList(false, departmentId, pageIndex, pageSize, searchBedNum);
                } else {
                    getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
                }
            }
        });
        // Starts the first load of the list as this screen opens.
        mXRefreshView.startRefresh();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter is told true while dragging and false when idle; the settling state
                // leaves its flag unchanged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: // 当屏幕停止滚动
                        patientAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 当屏幕正在拖动
                        patientAdapter.listvewScrol(true);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // Finishes any tracked patient home screen, stores the tapped patient in the
                // application, opens a new one with CLEAR_TOP and the module code as "ORDER_FLAG",
                // then closes this list.
                ActivityTack.getInstance().finishActivity(PatientHomeActivity.class);
                PatientInfo patientInfo = patientList.get(position);
                application.setPatientInfo(patientInfo);
                Intent intent = new Intent(PatientListSelectActivity.this, PatientHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ORDER_FLAG", displayModuleCode);
                PatientListSelectActivity.this.startActivity(intent);
                PatientListSelectActivity.this.finish();
                if (isShowFromBottom) {
                    overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit); //加载动画
                }
            }
        });
    }

    /**
     * 获取所有病人列表
     *
     * @param isShowDialog 是否展示进度对话框
     * @param departmentId 科室编号
     */
    public void getAllPatientsList(boolean isShowDialog, String departmentId, int pageIndex, int pageSize, String bedNum) {
        // All values go as strings and a blank deptNote is sent as ""; the request code here is
        // always "S0004", whatever state filter is selected.
        String userId = application.getUserInfo().getUserId();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("deptId", departmentId);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("bedNum", bedNum);
        String deptNote = application.getUserInfo().getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        dataMap.put("deptNote", deptNote);

        String list = CommUtil.changeJson(dataMap);

        String requestMethod = userId + "/getpatients3";
        // Same endpoint path and message id 1001 as getFilterPatientsList, so both replies reach
        // the same appending handler.
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)),
                1, requestMethod);
    }

    /*按筛选条件获取科室病人列表
     * */
    public void getFilterPatientsList(boolean isShowDialog, String departmentId, int pageIndex, int pageSize, String bedNum, List<String> filters, List<DicInfo> conditionFilters, String requestCode) {
        // Null lists become empty ones, so "filters" and "filters2" keys are always present in the
        // request.
        if (filters == null) {
            filters = new ArrayList<>();
        }
        if (conditionFilters == null) {
            conditionFilters = new ArrayList<>();
        }
        String userId = application.getUserInfo().getUserId();
        String deptNote = application.getUserInfo().getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }

        // Values are Objects because the two filter lists are sent as lists, which is why
        // changeJsonByObj is used instead of changeJson.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("deptId", departmentId);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("bedNum", bedNum);
        dataMap.put("filters", filters);
        dataMap.put("filters2", conditionFilters);
        dataMap.put("deptNote", deptNote);

        String list = CommUtil.changeJsonByObj(dataMap);

        String requestMethod = userId + "/getpatients3";
        // Unlike getAllPatientsList, the request code is the caller's, normally
        // patientRequestCode.
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, requestCode, list)), 1, requestMethod);
    }

    /**
     * 获取科室的病人数量
     */
    public void getAllPatientsCount() {
        String userId = application.getUserInfo().getUserId();
        Map<String, String> dataMap = new HashMap<>();
        // Reads the department from user info directly rather than the departmentId field, and
        // sends no progress dialog with the request.
        dataMap.put("deptId", application.getUserInfo().getDptCode());
        String deptNote = application.getUserInfo().getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        dataMap.put("deptNote", deptNote);
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = userId + "/getpatientscount2";
        volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0002", list)), 1, requestMethod);
    }

    /**
     * 更新病人列表信息
     */
    public void updatePatientList(boolean isShowDialog, String bedNum) {
        // Resets to page 1, stores bedNum as searchBedNum so load-more continues this search, and
        // clears the list; the adapter shows the change once the reply is appended.
        if (patientList == null) {
            patientList = new ArrayList<>();
        }
        departmentId = application.getUserInfo().getDptCode();
        pageIndex = 1;
        searchBedNum = bedNum;
        patientList.clear();
        getAllPatientsList(isShowDialog, departmentId, pageIndex, pageSize, bedNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DEPARTMENTREQUESTCODE) {
            if (resultCode == RESULT_OK) {
                // Reloads with the text currently in the box, so a non-empty search survives the
                // return.
                String bedNum = search.getText().toString().trim();
                titleText.setText(application.getUserInfo().getDptName());
                updatePatientList(true, bedNum);
            }
        } else if (requestCode == VOICEREQUESTCODE) {
            if (resultCode == RESULT_OK) {
                // setText runs the text watcher, which reloads on empty text, so the explicit
                // reload with the spoken text runs only when the text is not empty.
                String result = data.getStringExtra("voice_result");
                search.setText(result);
                searchGetFocus();
                if (result != null && result.length() > 0) {
                    // Passes the same text the watcher saw, so the list holds the search results
                    // and load-more continues them.
                    updatePatientList(true, result);
                }
            }
        }
        // Called for every request code, after this activity has handled its own two.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also finishes explicitly, then applies the bottom-launch animation when that extra was
        // set.
        this.finish();
        if (isShowFromBottom) {
            overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit); //加载动画
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter is told true while the screen is paused; onResume sets it back to false.
        patientAdapter.listvewScrol(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到前台时恢复加载
        patientAdapter.listvewScrol(false);
    }
}
