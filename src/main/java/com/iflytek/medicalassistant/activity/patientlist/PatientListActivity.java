/*
 * Shows a paged patient list for the signed-in user's department, with a status/condition filter
 * dialog, a search entry, voice search and pull-to-refresh with load-more. Every request goes
 * through a VolleyTool subclass: list replies (tag 1001) are appended to the shared patientList
 * and handed to PatientAdapter, and count replies (tag 1002) fill the header label. Two query
 * modes share pageIndex. Filtered mode uses filterList, conditionFilterList and
 * patientRequestCode; all-patients mode uses searchBedNum. The isAllPatientsList flag tells
 * load-more which one to continue. When opened from a consultation, a chosen patient is returned
 * to the caller with result code 100 instead of opening the patient home screen.
 */
package com.iflytek.medicalassistant.activity.patientlist;

import android.content.Context;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.activity.speech.ScyllaSpeechActivity;
import com.iflytek.medicalassistant.activity.speech.SpeechActivity;
import com.iflytek.medicalassistant.adapter.PatientAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.GuideView;
import com.iflytek.medicalassistant.components.NewCustomPatientFilterDialog;
import com.iflytek.medicalassistant.dao.DicInfoDao;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging, filter and mode state live in fields because the dialog callback, the refresh listener
 * and the network callbacks all read and reset them.
 */
public class PatientListActivity extends MyBaseFragmentActivity {

    //定义常量
    private static final int DEPARTMENTREQUESTCODE = 2; //科室选择请求码
    /**
     * Request code for the speech screen; onActivityResult reads its "voice_result" string on
     * RESULT_OK.
     */
    private static final int VOICEREQUESTCODE = 3;
    /**
     * Request code for the search screen; onActivityResult acts on it only when the result code is
     * 1000.
     */
    private static final int SEARCHREQUESTCODE = 4;

    //变量
    private MedicalApplication application;
    /**
     * Created only when the cached "IS_FIRST_LOADING_FOCUS" flag equals "0".
     */
    private GuideView guideView;
    private VolleyTool volleyTool;
    private NewCustomPatientFilterDialog mPatientFilterDialog;//筛选dialog

    /**
     * One-based page number. Refresh, filter confirm and search reset it to 1, load-more
     * increments it, and an error reply decrements it while it is above 1. For example, if loading
     * page 3 fails, it returns to 2 and the next load-more asks for page 3 again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;//设置每页返回数据条数
    /**
     * No code here assigns it after initialisation, so filtered requests always send an empty bed
     * number.
     */
    private String bedNum = "";
    /**
     * True after updatePatientList and false after refresh or filter confirm; onLoadMore uses it
     * to choose between getAllPatientsList and getFilterPatientsList.
     */
    private boolean isAllPatientsList = false;
    /**
     * The last search text, kept so load-more in all-patients mode asks for further pages of the
     * same search.
     */
    private String searchBedNum = "";
    /**
     * Shared page buffer: list replies append to it, and item clicks index into it by adapter
     * position.
     */
    private List<PatientInfo> patientList;
    /**
     * Holds the status key (DictDesc) of the selected status option; the confirm callback adds at
     * most one entry.
     */
    private List<String> filterList = new ArrayList<String>(5);
    private String departmentId;
    /**
     * Checked condition entries; an empty list means no condition filter is sent.
     */
    private List<DicInfo> conditionFilterList = new ArrayList<DicInfo>();
    private PatientAdapter patientAdapter;

    /**
     * Request code sent with filtered queries; it defaults to "S0004" and is replaced by the
     * selected status option's own code.
     */
    private String patientRequestCode = "S0004";
    private InputMethodManager imm;
    /**
     * Set from the "SHOW_FROM_CONSULTATION" extra; it switches the list endpoint and makes item
     * taps return a result.
     */
    private boolean ifFromConsultation = false;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_text)
    private TextView titleText;
    @ViewInject(id = R.id.et_search)
    private TextView search;
    @ViewInject(id = R.id.recycler_view_patient_list)
    private RecyclerView mRecyclerView;
    @ViewInject(id = R.id.xrefreshview__patient_list)
    private XRefreshView mXRefreshView;
    @ViewInject(id = R.id.ll_delete, listenerName = "onClick", methodName = "onClick")
    private LinearLayout deleteLinearLayout;
    @ViewInject(id = R.id.ll_cancel, listenerName = "onClick", methodName = "onClick")
    private LinearLayout cancelLinearLayout;
    /**
     * Its text, "取消" or "搜索", is the state that onClick reads for ll_cancel to decide between
     * closing the search and running it.
     */
    @ViewInject(id = R.id.tv_cancel_or_search)
    private TextView cancelOrSearch;
    @ViewInject(id = R.id.title_transfer, listenerName = "onClick", methodName = "onClick")
    private LinearLayout transfer;
    @ViewInject(id = R.id.iv_patient_filter)
    private ImageView filterIcon;
    @ViewInject(id = R.id.rl_search)
    private RelativeLayout searchlayout;
    @ViewInject(id = R.id.ll_voice_search, listenerName = "onClick", methodName = "onClick")
    private LinearLayout voiceSearchLinearLayout;
    @ViewInject(id = R.id.tv_all_patient_count)
    private TextView allPatientsCount;
    @ViewInject(id = R.id.rl_title)
    private RelativeLayout titlelayout;

    private DicInfoDao mDicInfoDao;
    /**
     * initListView must run after initVolley because its refresh listener sends requests through
     * volleyTool. The filter dialog's confirm callback uses patientAdapter, which initListView
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        application = (MedicalApplication) getApplication();
        // The extra is read only when present, so ifFromConsultation otherwise keeps its false
        // default.
        if (getIntent().hasExtra("SHOW_FROM_CONSULTATION")){
            ifFromConsultation = getIntent().getBooleanExtra("SHOW_FROM_CONSULTATION",false);
        }
        // Both the query department and the title come from the signed-in user's department.
        departmentId = application.getUserInfo().getDptCode();
        titleText.setText(application.getUserInfo().getDptName());
        initView();
        initPatientFilterDialog();
        initSearch();
        initVolley();
        initListView();
        // The count request is separate from the list and runs once per creation.
        getAllPatientsCount();
    }

    /**
     * The guide is built only when the cache flag is "0"; writing "1" afterwards stops it
     * appearing again.
     */
    private void initView() {
        ACache aCache = ACache.get(this);
        if (StringUtils.isEquals(aCache.getAsString("IS_FIRST_LOADING_FOCUS"), "0")) {
            guideView = new GuideView(this, R.mipmap.guideview_longpress_focus);
            aCache.put("IS_FIRST_LOADING_FOCUS", "1");
        }
    }

    /**
     * Builds the filter dialog with two sections: index 0 holds the fixed status options and index
     * 1 holds condition entries from dictionary "0005". Both are pre-checked from the filter
     * selections cached in the application, and matching values are copied into filterList,
     * conditionFilterList and patientRequestCode so the first refresh already applies them.
     */
    private void initPatientFilterDialog() {
        // Restored selections are added to fresh lists, so state from an earlier call does not
        // pile up.
        filterList = new ArrayList<String>(5);
        conditionFilterList = new ArrayList<DicInfo>();
        mDicInfoDao = application.getDicInfoDao();
        mPatientFilterDialog = new NewCustomPatientFilterDialog(PatientListActivity.this) {
            @Override
            public void onCancelClick() {
                mPatientFilterDialog.dismissFilterDialog();
            }

            @Override
            public void onConfirmClick(List<DicInfo> stateList, List<DicInfo> conditionList) {
                application.updateFilterParam();
                mPatientFilterDialog.dismissFilterDialog();
                filterList = new ArrayList<String>(5);
                conditionFilterList = new ArrayList<>();
                // A first entry named "全部" makes the whole condition choice count as unfiltered.
                // For example, [全部] leaves conditionFilterList empty.
                if (!conditionList.isEmpty() && !"全部".equals(conditionList.get(0).getDictName())) {
                    conditionFilterList.addAll(conditionList);
                }
                if (!stateList.isEmpty()) {
                    filterList.add(stateList.get(0).getDictDesc());
                }
                String selectTitle;
                if (!stateList.isEmpty()) {
                    selectTitle = stateList.get(0).getDictName();
                } else {
                    selectTitle = "全科";
                }

                boolean isFilter;
                // The icon stays plain only for status "全科" with no conditions; any other
                // combination highlights it.
                if ("全科".equals(selectTitle) && conditionFilterList.isEmpty()) {
                    isFilter = false;
                } else {
                    isFilter = true;
                }
                updateFilterIcon(isFilter);

                // The list is cleared and the adapter updated before the request, because list
                // replies append and would otherwise mix old and new results.
                pageIndex = 1;
                if (patientList == null) {
                    patientList = new ArrayList<PatientInfo>();
                } else {
                    patientList.clear();
                }
                patientAdapter.update(patientList);
                patientRequestCode = !stateList.isEmpty() ? stateList.get(0).getPatientRequestCode() : "S0004";
                // Returns to filtered mode so later load-more calls continue this filter.
                isAllPatientsList = false;
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
            }
        };
        // Section keys: 0 is the status options and 1 is the condition entries, as passed to
        // updateFilterData.
        SparseArray<List<DicInfo>> itemList = new SparseArray<List<DicInfo>>(2);
        // The cached status selection stored under "状态筛选"; an empty result means no saved status.
        List<DicInfo> stateFilterCacheList = application.getFilterSearchParam("状态筛选");
        List<DicInfo> patientFilterList = new ArrayList<DicInfo>(5);
        // The six fixed status options. Only "我的关注" carries request code "S0003"; the others use
        // "S0004".
        patientFilterList.add(new DicInfo("全科", "", "S0004", ""));
        patientFilterList.add(new DicInfo("我的关注", "attention", "S0003", ""));
        patientFilterList.add(new DicInfo("待归档", "newout", "S0004", ""));
        patientFilterList.add(new DicInfo("新入院", "newin", "S0004", ""));
        patientFilterList.add(new DicInfo("会诊患者", "consult", "S0004", ""));
        patientFilterList.add(new DicInfo("转科患者", "transfer", "S0004", ""));
        String selectDicName;
        if (!stateFilterCacheList.isEmpty()) {
            selectDicName = stateFilterCacheList.get(0).getDictName();
        } else {
            selectDicName = "全科";
        }

        // Restores the saved status. A blank DictDesc, such as that of "全科", adds no filter key.
        // Options are explicitly checked or unchecked only when a cached status exists.
        if (!stateFilterCacheList.isEmpty()) {
            patientRequestCode = stateFilterCacheList.get(0).getPatientRequestCode();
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
        List<DicInfo> conditionList = new ArrayList<DicInfo>();
        // Condition entries are gathered from every group of dictionary "0005". The leading "全部"
        // entry and the section title are set only when at least one group exists.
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
        // Cached conditions are stored under the dialog's condition title followed by "0005".
        List<DicInfo> conditionFilterCacheList = application.getFilterSearchParam(mPatientFilterDialog.getConditionFilterTitle() + "0005");
        updateFilterIcon(!"全科".equals(selectDicName) || !conditionFilterCacheList.isEmpty());

        // Each condition entry whose name matches a checked cached entry is checked and added to
        // conditionFilterList, and the "全部" entry at index 0 is unchecked. For example, a cached
        // checked "X" leaves [X] selected and "全部" off. The loop runs only when conditionList has
        // entries, so index 0 exists.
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
        mPatientFilterDialog.updateFilterData(itemList, conditionTitle);
    }




    private void updateFilterIcon(boolean isSelect) {
        filterIcon.setImageResource(isSelect ? R.mipmap.icon_title_filter_select_new : R.mipmap.icon_title_filter_unselect_new);
    }

    /**
     * Result handlers for all requests on this screen; msgWhat is the tag given to
     * sendJsonRequest, 1001 for lists and 1002 for the count.
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001://获取患者列表
                        // Both indicators are stopped because the same 1001 reply serves refresh
                        // and load-more.
                        mXRefreshView.stopRefresh();
                        mXRefreshView.stopLoadMore();
                        // The reply data is a JSON array of patients parsed with Gson.
                        final List<PatientInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        // The empty view is turned off only when the page has rows; an empty page
                        // leaves it as it was.
                        if (infoList.size() > 0) {
                            mXRefreshView.enableEmptyView(false);
                        }
                        // Pages accumulate by appending; every page-1 path clears the list first.
                        patientList.addAll(infoList);
                        patientAdapter.update(patientList);
                        break;
                    case 1002://获取患者数量
                        // The count comes from the "num" field, so a reply of "23" shows "(23人)".
                        // A blank value leaves the label unchanged.
                        JSONObject jsonObject = new JSONObject(result.getData());
                        String patientCount = jsonObject.optString("num");
                        if (StringUtils.isNotBlank(patientCount)) {
                            allPatientsCount.setText("(" + patientCount + "人)");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                mXRefreshView.stopRefresh();
                mXRefreshView.stopLoadMore();
            }

            // Rolls back the page advanced by load-more and keeps any rows already shown. With no
            // rows, the empty view is shown and the adapter redrawn.
            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                if (patientList.size() > 0) {
                    mXRefreshView.stopRefresh();
                    mXRefreshView.stopLoadMore();
                } else {
                    mXRefreshView.enableEmptyView(true);
                    mXRefreshView.stopRefresh();
                    mXRefreshView.stopLoadMore();
                    patientAdapter.update(patientList);
                }
            }
        };
    }


    //初始化搜索框位置
    private void initSearch() {
        // The box is not focusable, so a tap opens the separate search screen instead of typing
        // here.
        search.setFocusable(false);

        //点击搜索框事件
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ss", "102");

                Intent searchIntent = new Intent(PatientListActivity.this,PatientListSearchActivity.class);
                // The consultation flag goes to the search screen; a chosen patient comes back
                // with result code 1000 and is handled in onActivityResult.
                searchIntent.putExtra("IFFROMCONSULTATION",ifFromConsultation);
                startActivityForResult(searchIntent, SEARCHREQUESTCODE);
                overridePendingTransition(R.anim.activity_fade_exit , R.anim.activity_fade_enter);
            }
        });

        //点击搜索背景框事件
        searchlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ss", "102");
                Intent searchIntent = new Intent(PatientListActivity.this,PatientListSearchActivity.class);
                searchIntent.putExtra("IFFROMCONSULTATION",ifFromConsultation);
                startActivityForResult(searchIntent, SEARCHREQUESTCODE);
                overridePendingTransition(R.anim.activity_fade_exit , R.anim.activity_fade_enter);
            }
        });

        //设置搜索框内容变化监听事件
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            //不同的情况下修改控件的显示和隐藏
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text resets the button to "取消" and reloads all patients with an
                // empty bed number. Any text switches the button to "搜索" and widens the box.
                // Clearing through ll_delete or searchLoseFocus also passes through here and
                // triggers that reload.
                if (s.length() <= 0) {
                    cancelOrSearch.setText("取消");
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                    updatePatientList(true, "");
                } else {
                    cancelOrSearch.setText("搜索");
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                    searchGetFocus();
                }
            }
        });

        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up of Enter searches, so one press sends one request. Returning
                // false lets the key event continue to default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    searchPatientList();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

 //搜索操作
    private void searchPatientList() {
        // Repeated taps within the double-click guard are ignored, so one search is sent.
        if (!CommUtil.isFastDoubleClick()) {
            updatePatientList(true, search.getText().toString().trim());
        }
    }

    //搜索框获得焦点
    private void searchGetFocus() {
        voiceSearchLinearLayout.setVisibility(View.GONE);
        cancelLinearLayout.setVisibility(View.VISIBLE);
        search.setHint("请输入床号或姓名");

        //设置搜索框参数
        ViewGroup.LayoutParams lp = search.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        search.setLayoutParams(lp);
        search.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    //搜索框无焦点，还原控件
    private void searchLoseFocus() {
        voiceSearchLinearLayout.setVisibility(View.VISIBLE);
        cancelLinearLayout.setVisibility(View.GONE);
        deleteLinearLayout.setVisibility(View.INVISIBLE);

        // Text is cleared only when present, so the reload in afterTextChanged runs only if
        // something had been typed.
        if (StringUtils.isNotBlank(search.getText().toString())) {
            search.setText("");
        }
    }

    //设置点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:  //返回上级界面，结束当前activity
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(back.getApplicationWindowToken(), 0);
                }
                finish();
                break;
            case R.id.ll_delete://删除按钮，删除搜索框输入内容
                search.setText("");
                deleteLinearLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.title_transfer://筛选按钮，显示筛选弹窗
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sx", "102");
                mPatientFilterDialog.showFilterDialog(titlelayout);
                break;
            case R.id.ll_voice_search://语音按钮,打开语音输入界面
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyss", "102");
                // Boolean.parseBoolean treats only "true", in any case, as true; any other value,
                // including null, opens SpeechActivity.
                if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                    Intent intent = new Intent(PatientListActivity.this, ScyllaSpeechActivity.class);
                    startActivityForResult(intent, VOICEREQUESTCODE);
                } else {
                    Intent intent = new Intent(PatientListActivity.this, SpeechActivity.class);
                    startActivityForResult(intent, VOICEREQUESTCODE);
                }
                break;
            case R.id.ll_cancel:// 取消，失去焦点，搜索患者
                // The button label set in afterTextChanged decides the action: "取消" restores the
                // idle search bar and "搜索" runs the search.
                if (StringUtils.isEquals(cancelOrSearch.getText().toString(), "取消")) {
                    searchLoseFocus();
                } else if (StringUtils.isEquals(cancelOrSearch.getText().toString(), "搜索")) {
                    searchPatientList();
                }
                break;
            default:
                break;
        }
    }


    /**
     * The adapter holds the same patientList instance that the network callbacks fill.
     */
    private void initListView() {
        patientList = new ArrayList<PatientInfo>();
        patientAdapter = new PatientAdapter(this, patientList, "allPatient");
        mRecyclerView.setAdapter(patientAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(patientAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // 启用上拉加载
        mXRefreshView.setPullLoadEnable(true);
        // 设置刷新完成后头部停留时间
        mXRefreshView.setPinnedTime(200);
        // 允许水平方向滑动
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        // Refresh reloads page 1 in filtered mode, even after a search. Load-more advances
        // pageIndex and repeats whichever mode is active.
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                pageIndex = 1;
                isAllPatientsList = false;
                patientAdapter.listvewScrol(true);
                patientList.clear();
                patientAdapter.update(patientList);
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageIndex++;
                patientAdapter.listvewScrol(true);
                if (isAllPatientsList) {
                    getAllPatientsList(false, departmentId, pageIndex, pageSize, searchBedNum);
                } else {
                    getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
                }
            }
        });
        // Starts the first load as the screen opens.
        mXRefreshView.startRefresh();



        // Tells the adapter about scrolling: true while dragging, false when idle. The settling
        // state leaves the last value in place.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        patientAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        patientAdapter.listvewScrol(true);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // The position indexes patientList, so it relies on the adapter showing the list
                // in the same order.
                if (patientList != null && patientList.size() >= 0) {
                    final PatientInfo patientInfo = patientList.get(position);
                    application.setPatientInfo(patientInfo);
                    Intent intent = new Intent(PatientListActivity.this,PatientHomeActivity.class);
                    // In consultation mode the patient is returned with result code 100 and the
                    // screen closes; otherwise the patient home screen opens. In both cases the
                    // patient is first stored on the application.
                    if (ifFromConsultation){
                        Intent consulIntent = new Intent();
                        consulIntent.putExtra("consulPatientInfo", patientInfo);
                        PatientListActivity.this.setResult(100, consulIntent);
                        PatientListActivity.this.finish();
                    } else {
                        PatientListActivity.this.startActivity(intent);
                    }
                }
            }
        });


    }

    /**
     * All-patients query, used by search: it always sends request code "S0004" to the
     * "getpatients3" path under the user id, with no status or condition filters. A blank deptNote
     * is sent as an empty string.
     */
    public void getAllPatientsList(boolean isShowDialog, String departmentId, int pageIndex, int pageSize, String bedNum) {
        String method;
        Map<String, String> dataMap = new HashMap<String, String>();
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
        String userId = application.getUserInfo().getUserId();
        method = userId + "/getpatients3";
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, method);
    }

    /**
     * 根据科室、床号、状态筛选及条件筛选获取患者列表
     */
    public void getFilterPatientsList(boolean isShowDialog, String departmentId, int pageIndex, int pageSize, String bedNum, List<String> filters, List<DicInfo> conditionFilters, String requestCode) {
        if (filters == null) {
            filters = new ArrayList<String>();
        }
        if (conditionFilters == null) {
            conditionFilters = new ArrayList<DicInfo>();
        }
        String method;
        String userId = application.getUserInfo().getUserId();
        String deptNote = application.getUserInfo().getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("deptId", departmentId);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("bedNum", bedNum);
        dataMap.put("filters", filters);
        dataMap.put("filters2", conditionFilters);
        dataMap.put("deptNote", deptNote);
        String list = CommUtil.changeJsonByObj(dataMap);



        if (ifFromConsultation) {
            method = userId + "/getpatients4";
        } else {
            method = userId + "/getpatients3";
        }
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, requestCode, list)), 1, method);
    }

    /**
     * 获取全部患者数量
     */
    public void getAllPatientsCount() {
        String method;
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("deptId",
                application.getUserInfo().getDptCode());
        String deptNote = application.getUserInfo().getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        dataMap.put("deptNote", deptNote);
        String list = CommUtil.changeJson(dataMap);
        String userId = application.getUserInfo().getUserId();
        method = userId + "/getpatientscount2";
        volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0002", list)), 1, method);
    }

    /**
     * 根据科室、bedNum 查询出患者列表
     *
     * @param isShowDialog 是否显示加载框
     * @param bedNum 床号或姓名
     */
    public void updatePatientList(boolean isShowDialog, String bedNum) {
        if (patientList == null) {
            patientList = new ArrayList<PatientInfo>();
        }
        departmentId = application.getUserInfo().getDptCode();
        pageIndex = 1;
        searchBedNum = bedNum;
        isAllPatientsList = true;
        patientList.clear();
        getAllPatientsList(isShowDialog, departmentId, pageIndex, pageSize, bedNum);
    }

    /**
     * Department result: reloads using the current search text and the user's department name.
     * Voice result: fills the box and searches. Search result 1000: passes the chosen patient back
     * to the caller with result code 100.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DEPARTMENTREQUESTCODE) {
            if (resultCode == RESULT_OK) {
                String bedNum = search.getText().toString().trim();
                titleText.setText(application.getUserInfo().getDptName());
                updatePatientList(true, bedNum);
            }
        } else if (requestCode == VOICEREQUESTCODE) {//语音识别返回的结果
            if (resultCode == RESULT_OK) {
                // A RESULT_OK reply is read as carrying "voice_result"; that text also triggers
                // afterTextChanged through setText.
                String result = data.getStringExtra("voice_result");
                search.setText(result);
                searchGetFocus();
                updatePatientList(true, result);
            }
        } else if (requestCode == SEARCHREQUESTCODE&&resultCode==1000){
            //从患者搜索页面选中患者后，将患者返回给会诊页面
            PatientInfo patientInfo = (PatientInfo) data.getSerializableExtra("consulSearchPatientInfo");
            Intent consulIntent = new Intent();
            consulIntent.putExtra("consulPatientInfo",patientInfo);
            this.setResult(100,consulIntent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The adapter is told scrolling is on while the screen is paused; onResume switches it back
     * off.
     */
    @Override
    protected void onPause() {
        super.onPause();
        patientAdapter.listvewScrol(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到前台时恢复加载
        patientAdapter.listvewScrol(false);
    }
}
