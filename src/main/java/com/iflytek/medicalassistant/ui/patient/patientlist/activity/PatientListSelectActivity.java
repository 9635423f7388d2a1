/*
 * Shows the logged-in user's department patients as a paged list, with a state and condition
 * filter dialog, a search box that hands off to a separate search screen, and voice input.
 * Refresh, load-more and filter confirmation send request 1001 through volleyTool, and the
 * response handler appends the parsed patients to the shared patientList that the adapter renders.
 * A separate request 1002 fills the patient count next to the title. The fields pageIndex,
 * searchBedNum, isLoadingMore, filterList, conditionFilterList and patientRequestCode are shared
 * by every request path, so each entry point resets or advances them before sending. onCreate must
 * run the init steps in its fixed order.
 */
package com.iflytek.medicalassistant.ui.patient.patientlist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_patient.adapter.PatientAdapter;
import com.iflytek.medicalassistant.ui.speech.ScyllaSpeechActivity;
import com.iflytek.medicalassistant.search.SpeechActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.p_patient.widget.filterdialog.NewCustomPatientFilterDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.iflytek.medicalassistant.p_patient.activity.PatientListSearchActivity;

public class PatientListSelectActivity extends MyBaseActivity{

    /**
     * Request codes for onActivityResult; the voice screens launched from onClick use
     * VOICEREQUESTCODE, and the department branch there reloads the list with the current search
     * text.
     */
    private static final int DEPARTMENTREQUESTCODE = 2;
    private static final int VOICEREQUESTCODE = 3;

    @ViewInject(id = R.id.title_text)
    private TextView titleText;
    @ViewInject(id = R.id.tv_all_patient_count)
    private TextView allPatientsCount;
    /**
     * The listenerName and methodName attributes route clicks on these views to the public
     * onClick(View) below, which switches on the view id.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick",methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_transfer,listenerName = "onClick",methodName = "onClick")
    private LinearLayout transfer;
    @ViewInject(id = R.id.ll_cancel,listenerName = "onClick",methodName = "onClick")
    private LinearLayout cancelLinearLayout;
    @ViewInject(id = R.id.ll_delete,listenerName = "onClick",methodName = "onClick")
    private LinearLayout deleteLinearLayout;
    @ViewInject(id = R.id.ll_voice_search,listenerName = "onClick",methodName = "onClick")
    private LinearLayout voiceSearchLinearLayout;
    @ViewInject(id = R.id.xrefreshview__patient_list)
    private XRefreshView mXRefreshView;
    @ViewInject(id = R.id.recycler_view_patient_list)
    private RecyclerView mRecyclerView;
    @ViewInject(id = R.id.et_search)
    private TextView search;
    @ViewInject(id = R.id.tv_cancel_or_search)
    private TextView cancelOrSearch;
    @ViewInject(id = R.id.iv_patient_filter)
    private ImageView filterIcon;
    @ViewInject(id = R.id.rl_title)
    private RelativeLayout titlelayout;

    private NewCustomPatientFilterDialog mPatientFilterDialog;
    private DicInfoDao mDicInfoDao;
    private MedicalApplication application;
    private PatientAdapter patientAdapter;
    private List<PatientInfo> patientList;
    private VolleyTool volleyTool;
    private int pageIndex = 1;// 列表初始页为第一页
    private int pageSize = 10; // 列表分页查询pagesize参数值
    private String departmentId;
    private String bedNum = "";
    /**
     * Bed number or name of the last search; blank when the list shows the filtered department.
     */
    private String searchBedNum = "";
    /**
     * Set only by load-more so that onErrorRequest can step pageIndex back after a failed page;
     * every reset path clears it.
     */
    private boolean isLoadingMore = false;
    /**
     * Holds at most one entry, the description of the chosen state option; "全科" has a blank
     * description, so it leaves the list empty and the request carries no state filter.
     */
    private List<String> filterList;
    /**
     * Condition options the user checked, sent as "filters2"; it stays empty when only the leading
     * "全部" entry is chosen.
     */
    private List<DicInfo> conditionFilterList;
    /**
     * Request code passed to getFilterPatientsList; it defaults to "S0004" and is replaced by the
     * chosen state option's code, for example "S0003" for "我的关注".
     */
    private String patientRequestCode = "S0004";
    private InputMethodManager imm;
    /**
     * Read from the "MODULE_CODE" extra and forwarded unchanged as "ORDER_FLAG" to the search
     * screen and the patient home screen.
     */
    private String displayModuleCode = "";
    /**
     * When true, the same enter and exit animation pair is applied on open, on back and when
     * leaving for a patient.
     */
    private boolean isShowFromBottom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        // The voice button starts hidden; searchLoseFocus makes it visible and searchGetFocus
        // removes it.
        voiceSearchLinearLayout.setVisibility(View.INVISIBLE);

        //从底部弹出左右位移动画
        if(getIntent().hasExtra("SHOW_FROM_BOTTOM")){
            isShowFromBottom = getIntent().getBooleanExtra("SHOW_FROM_BOTTOM",false);
        }
        if(isShowFromBottom){
            overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit);
        }

        if(getIntent().hasExtra("MODULE_CODE")){
            displayModuleCode = getIntent().getStringExtra("MODULE_CODE");
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        application = (MedicalApplication)getApplication();
        departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        titleText.setText(UserCacheInfoManager.getInstance().getCacheInfo().getDptName());

        // Order matters: the dialog setup loads the cached filter into filterList,
        // conditionFilterList and patientRequestCode, and volleyTool must exist before
        // initListView starts its first refresh and before the count request goes out.
        initPatientFilterDialog();
        initSearch();
        initVolley();
        initListView();
        getAllPatientsCount();
    }

    /**
     * Creates the filter dialog with its callbacks, then fills it from the cached selection. The
     * block after the anonymous class repeats the onDismiss rebuild once at startup, and it also
     * seeds the filter fields for the first list request.
     */
    private void initPatientFilterDialog(){
        filterList=new ArrayList<>(5);
        conditionFilterList = new ArrayList<>();
        mDicInfoDao = new DicInfoDao();
        // Confirm applies the choice and reloads page 1. Dismiss rebuilds the dialog and the
        // filter fields from the cache, so the next refresh uses the cached selection.
        mPatientFilterDialog = new NewCustomPatientFilterDialog(PatientListSelectActivity.this) {
            @Override
            public void onCancelClick() {
                mPatientFilterDialog.dismissFilterDialog();
            }

            @Override
            public void onConfirmClick(List<DicInfo> stateList, List<DicInfo> conditionList) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qdsx", "102");
                CacheUtil.getInstance().updateFilterParam();
                mPatientFilterDialog.dismissFilterDialog();

                //筛选列表请求接口
                filterList=new ArrayList<>(5);
                conditionFilterList = new ArrayList<>();
                boolean isFilter = true;

                // Index 0 of the condition list is the synthetic "全部" entry; when it is the first
                // selected item the whole choice counts as no condition filter.
                if(!conditionList.isEmpty() && !"全部".equals(conditionList.get(0).getDictName())){
                    conditionFilterList.addAll(conditionList);
                }

                // Only the first selected state is used; its description becomes the single state
                // filter value.
                if(!stateList.isEmpty()){
                    filterList.add(stateList.get(0).getDictDesc());
                }

                String selectTitle;
                if(!stateList.isEmpty()){
                    selectTitle = stateList.get(0).getDictName();
                }else{
                    selectTitle = "全科";
                }

                // The icon shows as active unless the state is "全科" and no condition is checked; a
                // missing state selection counts as "全科".
                if("全科".equals(selectTitle) && conditionFilterList.isEmpty()){
                    isFilter = false;
                }

                //更新列表项
                updateFilterIcon(isFilter);
                // Clearing the search term here means a later load-more continues the filtered
                // list, not an earlier name or bed search.
                pageIndex = 1; //列表初始页为第一页
                searchBedNum = "";
                isLoadingMore = false;
                if (patientList == null) {
                    patientList = new ArrayList<PatientInfo>();
                } else {
                    patientList.clear();
                }
                patientAdapter.update(patientList);
                // With no state selected the request falls back to "S0004".
                patientRequestCode = !stateList.isEmpty() ? stateList.get(0).getPatientRequestCode() : "S0004";
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
            }

            @Override
            public void onDismiss() {
                // Starts from fresh lists, so any choice made in the dialog but not confirmed is
                // dropped in favour of what the cache returns.
                filterList = new ArrayList<>(5);
                conditionFilterList = new ArrayList<>();
                SparseArray<List<DicInfo>> itemList = new SparseArray<>(2);

                List<DicInfo> stateFilterCacheList = CacheUtil.getInstance().getFilterSearchParam("状态筛选");
                List<DicInfo> patientFilterList = new ArrayList<>(5);
                // Fixed state options as name, description and request code; "我的关注" alone uses
                // "S0003".
                patientFilterList.add(new DicInfo("全科","","S0004",""));
                patientFilterList.add(new DicInfo("我的关注","attention","S0003",""));
                patientFilterList.add(new DicInfo("待归档","newout","S0004",""));
                patientFilterList.add(new DicInfo("新入院","newin","S0004",""));
                patientFilterList.add(new DicInfo("会诊患者","consult","S0004",""));
                patientFilterList.add(new DicInfo("转科患者","transfer","S0004",""));

                String selectDicName;
                // With an empty cache, selectDicName defaults to "全科", and neither
                // patientRequestCode nor the checked flags are touched.
                if(!stateFilterCacheList.isEmpty()){
                    selectDicName = stateFilterCacheList.get(0).getDictName();
                }else{
                    selectDicName = "全科";
                }

                filterList.clear();
                if(!stateFilterCacheList.isEmpty()){
                    patientRequestCode = stateFilterCacheList.get(0).getPatientRequestCode();
                    // The blank-description check keeps "全科" out of filterList, so choosing it
                    // sends an empty filter list.
                    if(StringUtils.isNotBlank(stateFilterCacheList.get(0).getDictDesc())){
                        filterList.add(stateFilterCacheList.get(0).getDictDesc());
                    }

                    for(int i=0;i<patientFilterList.size();i++){
                        if(patientFilterList.get(i).getDictName().equals(selectDicName)){
                            patientFilterList.get(i).setChecked(true);
                        }else{
                            patientFilterList.get(i).setChecked(false);
                        }
                    }
                }
                itemList.put(0,patientFilterList);

                String conditionTitle = "";
                List<DicInfo> conditionList = new ArrayList<>();
                // The condition list is the "全部" entry followed by every dictionary entry of type
                // "0005" from each group; the first group name becomes the dialog's condition
                // title, and both stay empty when no group exists.
                List<String> patientGroupList = mDicInfoDao.getDicGroupList("0005");
                if(patientGroupList != null && !patientGroupList.isEmpty()){
                    conditionList.add(new DicInfo("全部","全部","S0004","0005"));
                    conditionTitle = patientGroupList.get(0);
                    for(String group : patientGroupList){
                        List<DicInfo> tmpList = mDicInfoDao.getDicInfoList("0005", group);
                        if(tmpList != null){
                            conditionList.addAll(tmpList);
                        }
                    }
                }

                // Cached conditions are stored under the dialog's condition title plus "0005".
                List<DicInfo> conditionFilterCacheList = CacheUtil.getInstance().getFilterSearchParam(mPatientFilterDialog.getConditionFilterTitle()+"0005");
                // Same active rule as on confirm: an active icon means either a non-"全科" state or
                // at least one cached condition.
                updateFilterIcon(!"全科".equals(selectDicName) || !conditionFilterCacheList.isEmpty());

                conditionFilterList.clear();
                if(!conditionFilterCacheList.isEmpty()){
                    for(int i=0;i<conditionList.size();i++){
                        String dicName = conditionList.get(i).getDictName();
                        for(int j=0;j<conditionFilterCacheList.size();j++){
                            String filterDicName = conditionFilterCacheList.get(j).getDictName();
                            // Matches by display name, and only cached entries marked checked
                            // count. Each match checks the fresh entry and adds it to
                            // conditionFilterList, so the next request sends the cached
                            // conditions. For example, cached checked "A" and "B" give
                            // conditionFilterList [A, B] and an unchecked "全部".
                            if(dicName.equals(filterDicName) && conditionFilterCacheList.get(j).isChecked()){
                                conditionList.get(i).setChecked(true);
                                conditionFilterList.add(conditionList.get(i));
                                // Any specific condition replaces the catch-all "全部" entry at
                                // index 0; this is reached only inside the loop, so the list is
                                // never empty here.
                                conditionList.get(0).setChecked(false);
                                break;
                            }
                        }
                    }
                }
                itemList.put(1,conditionList);

                mPatientFilterDialog.updateFilterData(itemList,conditionTitle);
            }
        };

        // Startup pass of the same rebuild as onDismiss; filterList and conditionFilterList were
        // just created empty, so the lists need no clearing here.
        SparseArray<List<DicInfo>> itemList = new SparseArray<>(2);

        List<DicInfo> stateFilterCacheList = CacheUtil.getInstance().getFilterSearchParam("状态筛选");
        List<DicInfo> patientFilterList = new ArrayList<>(5);
        patientFilterList.add(new DicInfo("全科","","S0004",""));
        patientFilterList.add(new DicInfo("我的关注","attention","S0003",""));
        patientFilterList.add(new DicInfo("待归档","newout","S0004",""));
        patientFilterList.add(new DicInfo("新入院","newin","S0004",""));
        patientFilterList.add(new DicInfo("会诊患者","consult","S0004",""));
        patientFilterList.add(new DicInfo("转科患者","transfer","S0004",""));

        String selectDicName;
        if(!stateFilterCacheList.isEmpty()){
            selectDicName = stateFilterCacheList.get(0).getDictName();
        }else{
            selectDicName = "全科";
        }

        if(!stateFilterCacheList.isEmpty()){
            patientRequestCode = stateFilterCacheList.get(0).getPatientRequestCode();
            if(StringUtils.isNotBlank(stateFilterCacheList.get(0).getDictDesc())){
                filterList.add(stateFilterCacheList.get(0).getDictDesc());
            }

            for(int i=0;i<patientFilterList.size();i++){
                if(patientFilterList.get(i).getDictName().equals(selectDicName)){
                    patientFilterList.get(i).setChecked(true);
                }else{
                    patientFilterList.get(i).setChecked(false);
                }
            }
        }
        itemList.put(0,patientFilterList);

        String conditionTitle = "";
        List<DicInfo> conditionList = new ArrayList<>();
        List<String> patientGroupList = mDicInfoDao.getDicGroupList("0005");
        if(patientGroupList != null && !patientGroupList.isEmpty()){
            conditionList.add(new DicInfo("全部","全部","S0004","0005"));
            conditionTitle = patientGroupList.get(0);
            for(String group : patientGroupList){
                List<DicInfo> tmpList = mDicInfoDao.getDicInfoList("0005", group);
                if(tmpList != null){
                    conditionList.addAll(tmpList);
                }
            }
        }

        List<DicInfo> conditionFilterCacheList = CacheUtil.getInstance().getFilterSearchParam(mPatientFilterDialog.getConditionFilterTitle()+"0005");
        updateFilterIcon(!"全科".equals(selectDicName) || !conditionFilterCacheList.isEmpty());
        if(!conditionFilterCacheList.isEmpty()){
            for(int i=0;i<conditionList.size();i++){
                String dicName = conditionList.get(i).getDictName();
                for(int j=0;j<conditionFilterCacheList.size();j++){
                    String filterDicName = conditionFilterCacheList.get(j).getDictName();
                    if(dicName.equals(filterDicName) && conditionFilterCacheList.get(j).isChecked()){
                        conditionList.get(i).setChecked(true);
                        conditionFilterList.add(conditionList.get(i));
                        conditionList.get(0).setChecked(false);
                        break;
                    }
                }
            }
        }
        itemList.put(1,conditionList);

        mPatientFilterDialog.updateFilterData(itemList,conditionTitle);
    }

    private void updateFilterIcon(boolean isSelect){
        filterIcon.setImageResource(isSelect?R.mipmap.icon_title_filter_select_new:R.mipmap.icon_title_filter_unselect_new);
    }

    /**
     * Builds the network helper whose callbacks turn responses into list and count updates; the
     * msgWhat values match those passed to sendJsonRequest in the three request methods.
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {

            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001: // 获取科室下的所有病人信息列表
                        // A list response ends both refresh and load-more indicators, whichever
                        // one started it.
                        isLoadingMore = false;
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.stopRefresh();
                        Gson gson = new Gson();
                        List<PatientInfo> infoList = gson.fromJson(result.getData(),new TypeToken<List<PatientInfo>>(){}.getType());
                        // An empty page leaves the empty view in whatever state it had, so a first
                        // empty page still shows it.
                        if(infoList.size() >0){
                            mXRefreshView.enableEmptyView(false);
                        }
                        // Pages are appended, so a refresh or a new search must clear patientList
                        // before sending, as each caller does.
                        patientList.addAll(infoList);
                        patientAdapter.update(patientList);
                        break;
                    case 1002: // 获取科室下的所有病人数量信息
                        // The count arrives as a JSON object; the label changes only when "num" is
                        // present and not blank, for example "42" becomes "(42人)".
                        JSONObject patientObject = new JSONObject(result.getData());
                        String patientCount = patientObject.optString("num");
                        if(StringUtils.isNotBlank(patientCount)){
                            allPatientsCount.setText("(" + patientCount + "人)");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                mXRefreshView.stopLoadMore();
                mXRefreshView.stopRefresh();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Undoes the increment made by onLoadMore, so the next pull retries the same page:
                // a failure at page 3 sets pageIndex back to 2, and the next load-more asks for 3
                // again.
                if(isLoadingMore){
                    isLoadingMore = false;
                    pageIndex--;
                }
                // With no rows at all the empty view is turned on and the adapter is refreshed so
                // it shows the cleared list.
                if(patientList.size() >0){
                    mXRefreshView.stopLoadMore();
                    mXRefreshView.stopRefresh();
                }else{
                    mXRefreshView.enableEmptyView(true);
                    mXRefreshView.stopLoadMore();
                    mXRefreshView.stopRefresh();
                    patientAdapter.update(patientList);
                }
            }
        };
    }

    /**
     * 初始页面搜索框
     */
    private void initSearch() {
        // Tapping the box does not edit here: it closes any open search screen, opens a new one
        // carrying the module code and closes this screen.
        search.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ss", "102");
                //关闭上个界面，避免累积
                ActivityTack.getInstance().finishActivity(PatientListSearchActivity.class);
                Intent intent = new Intent(PatientListSelectActivity.this,PatientListSearchActivity.class);
                intent.putExtra("ORDER_FLAG",displayModuleCode);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button label doubles as state that onClick reads, "取消" for an empty box and
                // "搜索" otherwise. Emptying the box reloads the whole department list without
                // filters.
                if (editable.length() <= 0) {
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
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acts only on key release, so one Enter press searches once and not on both down
                // and up.
                if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    searchPatientList();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMethodManager.isActive()){
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                // Returning false leaves the key event unconsumed, so normal handling of the key
                // continues.
                return false;
            }
        });
    }

    private void searchPatientList(){
        // Rapid repeat taps are ignored, so one search request goes out per tap.
        if (!CommUtil.isFastDoubleClick()) {
            updatePatientList(true, search.getText().toString().trim());
        }
    }

    /**
     * Widens the box to full width and aligns the text to the left while a search term is shown;
     * searchLoseFocus reverses the button visibility.
     */
    private void searchGetFocus() {
        voiceSearchLinearLayout.setVisibility(View.GONE);
        cancelLinearLayout.setVisibility(View.VISIBLE);
        search.setHint("请输入床号或姓名");
        ViewGroup.LayoutParams lp = search.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        search.setLayoutParams(lp);
        search.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    private void searchLoseFocus() {
        voiceSearchLinearLayout.setVisibility(View.VISIBLE);
        cancelLinearLayout.setVisibility(View.GONE);
        deleteLinearLayout.setVisibility(View.INVISIBLE);
        // Clearing fires the text watcher, which reloads the unfiltered list; a blank box is left
        // as is, so no extra reload is triggered.
        if(StringUtils.isNotBlank(search.getText().toString())) {
            search.setText("");
        }
    }

    /**
     * Clearing the box in the delete branch fires the text watcher, which sets the label to "取消"
     * and reloads the full list.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://返回
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(back.getApplicationWindowToken(), 0);
                }
                onBackPressed();
                break;
            case R.id.ll_delete://删除
                search.setText("");
                deleteLinearLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.title_transfer:
                // The filter button toggles: a second tap closes an open dialog without logging.
                if(mPatientFilterDialog.isShowing()) {
                    mPatientFilterDialog.dismissFilterDialog();
                    return;
                }

                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sx", "102");
                mPatientFilterDialog.showFilterDialog(titlelayout);
                break;
            case R.id.ll_voice_search://语音转写
                // The flag chooses which speech screen opens; both return under VOICEREQUESTCODE
                // and share one result path.
                if(IPConfigManager.getInstance().getPrivatecludeTag()) {
                    Intent intent1 = new Intent(this, ScyllaSpeechActivity.class);
                    startActivityForResult(intent1, VOICEREQUESTCODE);
                }else{
                    Intent intent = new Intent(this, SpeechActivity.class);
                    startActivityForResult(intent, VOICEREQUESTCODE);
                }
                break;
            case R.id.ll_cancel:
                // The label set by the text watcher decides the action: "取消" collapses the search
                // UI, "搜索" runs the typed query.
                if(StringUtils.isEquals(cancelOrSearch.getText().toString(), "取消")){
                    searchLoseFocus();
                }else if(StringUtils.isEquals(cancelOrSearch.getText().toString(), "搜索")) {
                    searchPatientList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The adapter is given the same patientList instance that the response handler appends to, so
     * positions in item clicks index that list directly.
     */
    private void initListView(){
        patientList = new ArrayList<>();
        patientAdapter = new PatientAdapter(this,patientList,"allPatient");
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mRecyclerView.setAdapter(patientAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down always reloads the filtered list from page 1 and drops any search
                // term.
                pageIndex = 1;
                searchBedNum = "";
                isLoadingMore = false;
                patientAdapter.listvewScrol(true);
                patientList.clear();
                patientAdapter.update(patientList);
                getFilterPatientsList(false, departmentId,pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before sending; onErrorRequest steps it back when
                // isLoadingMore is set.
                pageIndex ++;
                isLoadingMore = true;
                patientAdapter.listvewScrol(true);
                // Load-more keeps to the current mode: after searching "12", page 2 is requested
                // through getAllPatientsList with "12"; otherwise it goes through the filter
                // request with the current filter fields.
                if(StringUtils.isNotBlank(searchBedNum)){
                    getAllPatientsList(false, departmentId, pageIndex, pageSize, searchBedNum);
                }else{
                    getFilterPatientsList(false, departmentId,pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
                }
            }
        });
        // Starts the first load; this relies on volleyTool and the filter fields already being set
        // by the earlier init calls.
        mXRefreshView.startRefresh();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter gets true while the user drags and false once scrolling stops; other
                // states leave it unchanged.
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        patientAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        patientAdapter.listvewScrol(true);
                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Opening a patient stores it in the shared cache before starting the home screen, closes
        // any existing home screen, and finishes this list.
        patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view,int position) {
                //1、关闭原来的界面，避免界面累积
                ActivityTack.getInstance().finishActivity(PatientHomeActivity.class);
                //2、跳转到新首页
                PatientInfo patientInfo = patientList.get(position);
                CacheUtil.getInstance().setPatientInfo(patientInfo);

                Intent intent = new Intent(PatientListSelectActivity.this, PatientHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ORDER_FLAG",displayModuleCode);
                startActivity(intent);
                finish();
                if(isShowFromBottom) {
                    overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                }
            }
        });
    }

    /**
     * 获取所有病人列表
     */
    public void getAllPatientsList(boolean isShowDialog, String departmentId, int pageIndex, int pageSize, String bedNum) {
        // Search request: fixed request code "S0004", no state or condition filters, with the
        // search term sent as "bedNum"; a blank department note is sent as an empty string.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("deptId", departmentId);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("bedNum", bedNum);
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        if(StringUtils.isBlank(deptNote)){
            deptNote = "";
        }
        dataMap.put("deptNote", deptNote);

        String list = CommUtil.changeJson(dataMap);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String requestMethod = userId + "/getpatients3";
        // Uses msgWhat 1001, so results go through the same append handler as the filtered list.
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    /**
     * 获取所有病人列表(全科的带筛选项目)
     */
    public void getFilterPatientsList(boolean isShowDialog, String departmentId, int pageIndex, int pageSize, String bedNum, List<String> filters, List<DicInfo> conditionFilters, String requestCode) {
        // Null filter lists become empty ones, so the request always carries both "filters" and
        // "filters2".
        if(filters == null){
            filters = new ArrayList<>();
        }
        if(conditionFilters == null){
            conditionFilters = new ArrayList<>();
        }

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        if(StringUtils.isBlank(deptNote)){
            deptNote = "";
        }
        Map<String,Object> dataMap = new HashMap<>();
        dataMap.put("deptId", departmentId);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("bedNum", bedNum);
        dataMap.put("filters", filters);
        dataMap.put("filters2", conditionFilters);
        dataMap.put("deptNote", deptNote);

        // changeJsonByObj is used here because the map holds lists as well as strings.
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = userId + "/getpatients3";
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, requestCode, list)), 1, requestMethod);
    }

    /**
     * 获取所有病人数量
     */
    public void getAllPatientsCount() {
        Map<String, String> dataMap = new HashMap<>();
        // Reads the department from the user cache directly instead of the departmentId field.
        dataMap.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        if(StringUtils.isBlank(deptNote)){
            deptNote = "";
        }
        dataMap.put("deptNote", deptNote);
        String list = CommUtil.changeJson(dataMap);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String requestMethod = userId + "/getpatientscount2";
        // Sent without a progress dialog under msgWhat 1002 with request code "S0002"; only the
        // count label changes.
        volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0002", list)), 1, requestMethod);
    }

    /**
     * 更新病人列表
     */
    public void updatePatientList(boolean isShowDialog, String bedNum) {
        if (patientList == null) {
            patientList = new ArrayList<PatientInfo>();
        }
        // The department is re-read from the cache, so a department changed elsewhere is picked up
        // before the search.
        departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        pageIndex = 1;
        // Recording the term lets later load-more calls continue this search; an empty term makes
        // load-more fall back to the filter request.
        searchBedNum = bedNum;
        isLoadingMore = false;
        // The adapter is not updated here; the cleared list is shown when the response or error
        // handler calls update.
        patientList.clear();
        getAllPatientsList(isShowDialog, departmentId, pageIndex, pageSize, bedNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or for non-OK results, change nothing before passing to
        // super.
        if (requestCode == DEPARTMENTREQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A department change keeps the current search text and re-runs it against the new
                // department.
                String bedNum = search.getText().toString().trim();
                titleText.setText(UserCacheInfoManager.getInstance().getCacheInfo().getDptName());
                updatePatientList(true, bedNum);
            }
        } else if (requestCode == VOICEREQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("voice_result");
                // Setting the text fires the text watcher first; for an empty result the watcher
                // reloads the full list, and the search below is skipped.
                search.setText(result);
                searchGetFocus();
                // A non-empty voice result starts a search from page 1, which also makes later
                // load-more calls follow that term.
                if (search.getText().length() > 0) {
                    updatePatientList(true, result);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // finish is also called after super, and the bottom-sheet animation is applied when the
        // screen was opened that way.
        super.onBackPressed();
        finish();
        if(isShowFromBottom) {
            overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The filter dialog is closed when the screen leaves the foreground, so it is not showing
        // on return; its dismiss path rebuilds it from the cache.
        mPatientFilterDialog.dismissFilterDialog();
        // The adapter is given true while paused, the same value used during dragging; onResume
        // sets it back to false.
        patientAdapter.listvewScrol(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到前台时恢复加载
        patientAdapter.listvewScrol(false);
    }
}
