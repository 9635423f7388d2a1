/*
 * Shows the logged-in user's department patients as a paged, pull-to-refresh list, with a filter
 * dialog, a search entry, voice search and a patient count in the header. Every list load goes
 * through getFilterPatientsList. It posts the department, page, bed text and two filter lists,
 * then replaces or appends to patientList depending on the page counter. The count comes from a
 * separate request. The fields pageIndex, searchBedNum, filterList, conditionFilterList and
 * patientRequestCode are shared by the refresh listener, the filter dialog callbacks, the search
 * path and onResume; refresh, filter confirm and search set pageIndex back to 1 first. Opening a
 * patient saves the list in Hawk so onActivityResult can restore it with the scroll position.
 */
package com.iflytek.medicalassistant.p_patient.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.PatientCenter.R2;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.AiLimitInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_patient.adapter.PatientAdapter;
import com.iflytek.medicalassistant.p_patient.widget.filterdialog.NewCustomPatientFilterDialog;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 全科
 */
public class PatientListActivity extends MyBaseActivity {
    @BindView(R2.id.titlelayout)
    RelativeLayout titlelayout;
    @BindView(R2.id.back)
    LinearLayout back;
    @BindView(R2.id.txt_title)
    TextView titleText;
    @BindView(R2.id.transfer)
    LinearLayout transfer;
    @BindView(R2.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.mXRefreshView)
    XRefreshView mXRefreshView;
    private PatientAdapter patientAdapter;
    /**
     * Backing list for the adapter. It is cleared on page-1 and "refresh" loads, appended on later
     * pages, and replaced by the Hawk copy in onActivityResult.
     */
    private List<PatientInfo> patientList;
    /**
     * Page last requested, starting at 1. Load-more raises it before the request and the list
     * request's onCodeError lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Rows per normal request; the reloads in onResume and refreshBedPatients use the current row
     * count instead.
     */
    private int pageSize = 10;
    /**
     * Nothing here assigns it, so filtered loads send an empty bed text.
     */
    private String bedNum = "";
    // Search text of the list loaded by updatePatientList. Null while the filtered list is shown.
    private String searchBedNum = null;
    /**
     * Holds at most one value: the dictDesc of the chosen status entry, e.g. "attention" for 我的关注.
     * It is sent as "filters".
     */
    private List<String> filterList = new ArrayList<>(5);
    /**
     * Condition dictionary entries picked in the dialog, sent as "filters2"; an empty list means
     * no condition filter.
     */
    private List<DicInfo> conditionFilterList = new ArrayList<>();
    @BindView(R2.id.searchlayout)
    RelativeLayout searchlayout;
    @BindView(R2.id.deleteLinearLayout)
    LinearLayout deleteLinearLayout;
    @BindView(R2.id.search)
    TextView search;
    @BindView(R2.id.voiceSearchLinearLayout)
    LinearLayout voiceSearchLinearLayout;
    @BindView(R2.id.allPatientsCount)
    TextView allPatientsCount;
    @BindView(R2.id.cancelOrSearch)
    TextView cancelOrSearch;
    @BindView(R2.id.cancelLinearLayout)
    LinearLayout cancelLinearLayout;
    /**
     * Request code for list loads, taken from the chosen status entry: S0003 for 我的关注 and S0004
     * for the others or when nothing is chosen. getFilterPatientsList sends this field, not its
     * own requestCode argument.
     */
    private String patientRequestCode = "S0004";
    /**
     * Toast text shown when voice search is not available to this user.
     */
    private String tips = "云宝学习中...";

    /**
     * Request codes for started activities; onActivityResult acts only on PATIENTREQUESTCODE with
     * RESULT_OK.
     */
    private static final int DEPARTMENTREQUESTCODE = 0x2;
    private static final int VOICEREQUESTCODE = 0x3;
    private static final int SEARCHREQUESTCODE = 0x4;
    private static final int PATIENTREQUESTCODE = 0x5;
    /**
     * Department code from the user cache, sent as deptId; updatePatientList reads it from the
     * cache again before each search.
     */
    private String departmentId;
    @BindView(R2.id.filterIcon)
    TextView filterIcon;
    /**
     * A new dialog object is built by initPatientFilterDialog at creation and again on every
     * onResume.
     */
    private NewCustomPatientFilterDialog mPatientFilterDialog;
    private DicInfoDao mDicInfoDao;

    /**
     * initListView calls startRefresh, and the refresh listener sends the filter fields that
     * initPatientFilterDialog fills, so the dialog setup comes first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        ButterKnife.bind(this);
        departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();

        String dptName = UserCacheInfoManager.getInstance().getCacheInfo().getDptName();
        titleText.setText(dptName);

        initView();
        initPatientFilterDialog();
        initSearch();
        initListView();
        getAllPatientsCount();
    };
    /**
     * Sets voice search visibility from the AI status. "shutdown" hides it. "dpt_on" shows it only
     * when an AI limit entry matches both the user's hospital and department codes. Any other
     * status leaves the visibility set by the layout.
     */
    private void initView() {
        //语音检索按钮是否显示
        if(StringUtils.isEquals(IPConfigManager.getInstance().getConfigInfo().getAiDiagStatus(),"shutdown")){
            voiceSearchLinearLayout.setVisibility(View.GONE);
        }
        if(StringUtils.isEquals(IPConfigManager.getInstance().getConfigInfo().getAiDiagStatus(),"dpt_on")){
            List<AiLimitInfo> aiLimitInfos = IPConfigManager.getInstance().getConfigInfo().getAiLimit();
            for (int i = 0;i< aiLimitInfos.size();i++){
                if(StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),aiLimitInfos.get(i).getHosCode()) && StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getDptCode(),aiLimitInfos.get(i).getDptCode())){
                    voiceSearchLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the filter dialog and refills the filter fields from cached selections so list
     * requests and the dialog agree. onDismiss repeats the same restore, so closing the dialog
     * puts both back to what CacheUtil holds.
     */
    private void initPatientFilterDialog() {
        // Fresh lists, so entries restored below do not pile onto earlier ones when this runs
        // again from onResume.
        filterList = new ArrayList<>(5);
        conditionFilterList = new ArrayList<>();
        mDicInfoDao = new DicInfoDao();
        mPatientFilterDialog = new NewCustomPatientFilterDialog(this) {
            @Override
            public void onCancelClick() {
                mPatientFilterDialog.dismissFilterDialog();
            }

            @Override
            public void onConfirmClick(List<DicInfo> selectFilterList, List<DicInfo> selectConditionFilterList) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"qdsx","102");
                CacheUtil.getInstance().updateFilterParam();
                mPatientFilterDialog.dismissFilterDialog();
                filterList = new ArrayList<>(5);
                conditionFilterList = new ArrayList<>();
                // A leading "全部" entry means all conditions, so that selection leaves
                // conditionFilterList empty; any other selection is copied whole.
                if (!selectConditionFilterList.isEmpty() && !"全部".equals(selectConditionFilterList.get(0).getDictName())) {
                    conditionFilterList.addAll(selectConditionFilterList);
                }
                // Only the first status entry counts; its dictDesc becomes the single "filters"
                // value.
                if (!selectFilterList.isEmpty()) {
                    filterList.add(selectFilterList.get(0).getDictDesc());
                }
                // The icon stays plain only when the status is 全科 (or none is chosen) and no
                // condition is picked. Example: choosing 我的关注 with no conditions gives false here,
                // so the icon reads 已筛选.
                boolean isConditionFilter = "全科".equals(!selectFilterList.isEmpty() ? selectFilterList.get(0).getDictName() : "全科")
                        && conditionFilterList.isEmpty();
                updateFilterIcon(!isConditionFilter);
                // A new filter starts again from page 1 and clears search mode, so later
                // load-mores use the filters instead of the search text.
                pageIndex = 1;
                searchBedNum = null;
                patientRequestCode =!selectFilterList.isEmpty() ? selectFilterList.get(0).getPatientRequestCode() : "S0004";
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
            }

            // Runs the same restore as the setup below, this time from the dialog's dismiss
            // callback.
            @Override
            public void onDismiss() {
                filterList = new ArrayList<>(5);
                conditionFilterList = new ArrayList<>();
                SparseArray<List<DicInfo>> dicInfoListSparseArray = new SparseArray<>();
                List<DicInfo> arrayList = CacheUtil.getInstance().getFilterSearchParam("状态筛选");
                List<DicInfo> statusList = new ArrayList<>();
                String conditionFilterTitle = "";
                String arrayStatusList = "";
                // Seven fixed status entries; the one whose name equals the cached status name is
                // checked and the rest unchecked.
                statusList.add(new DicInfo("全科", "", "S0004", ""));
                statusList.add(new DicInfo("我的关注", "attention", "S0003", ""));
                statusList.add(new DicInfo("待归档", "newout", "S0004", ""));
                statusList.add(new DicInfo("新入院", "newin", "S0004", ""));
                statusList.add(new DicInfo("会诊患者", "consult", "S0004", ""));
                statusList.add(new DicInfo("转科患者", "transfer", "S0004", ""));
                statusList.add(new DicInfo("等待区", "watingarea", "S0004", ""));
                if (!arrayList.isEmpty()) {
                    arrayStatusList = arrayList.get(0).getDictName();
                } else {
                    arrayStatusList = "全科";
                }
                // With no cached status, patientRequestCode keeps its current value and no checked
                // flags are set here.
                if (!arrayList.isEmpty()) {
                    patientRequestCode = arrayList.get(0).getPatientRequestCode();
                    if(StringUtils.isNotBlank(arrayList.get(0).getDictDesc())){
                        filterList.add(arrayList.get(0).getDictDesc());
                    }
                    for (int i = 0; i < statusList.size(); i++) {
                        if (statusList.get(i).getDictName().equals(arrayStatusList)) {
                            statusList.get(i).setChecked(true);
                        } else {
                            statusList.get(i).setChecked(false);
                        }
                    }
                }
                dicInfoListSparseArray.put(0, statusList);
                List<DicInfo> conditionDicInfoList = new ArrayList<>();
                // Condition entries come from dictionary group "0005": a "全部" entry first, then
                // each kind's entries in the order the kinds come back. With no kinds the
                // condition list stays empty and the title stays "".
                List<String> conditionKindList = mDicInfoDao.getDicGroupList("0005");
                if (conditionKindList != null && !conditionKindList.isEmpty()) {
                    conditionDicInfoList.add(new DicInfo("全部", "全部", "S0004", "0005"));
                    conditionFilterTitle = conditionKindList.get(0);
                    for (String conditionKind : conditionKindList) {
                        List<DicInfo> dicInfoList = mDicInfoDao.getDicInfoList("0005", conditionKind);
                        if (dicInfoList != null) {
                            conditionDicInfoList.addAll(dicInfoList);
                        }
                    }
                }
                // Cached condition picks are looked up under the dialog's current title plus
                // "0005".
                List<DicInfo> searchParamList = CacheUtil.getInstance().getFilterSearchParam(mPatientFilterDialog.getConditionFilterTitle() + "0005");
                // Example: status 全科 with no cached conditions gives false, so the icon shows 筛选
                // in black.
                updateFilterIcon(!"全科".equals(arrayStatusList) || !searchParamList.isEmpty());
                if (!searchParamList.isEmpty()) {
                    // Each entry whose name matches a checked cached pick is checked, added to
                    // conditionFilterList, and the leading 全部 entry is unchecked. The inner break
                    // stops at the first match, so an entry is added once even if it is cached
                    // twice.
                    for (int i = 0; i < conditionDicInfoList.size(); i++) {
                        String conditionDic = conditionDicInfoList.get(i).getDictName();
                        for (int j = 0; j < searchParamList.size(); j++) {
                            if (conditionDic.equals(searchParamList.get(j).getDictName()) && searchParamList.get(j).isChecked()) {
                                conditionDicInfoList.get(i).setChecked(true);
                                conditionFilterList.add(conditionDicInfoList.get(i));
                                conditionDicInfoList.get(0).setChecked(false);
                                break;
                            }
                        }
                    }
                }
                dicInfoListSparseArray.put(1, conditionDicInfoList);
                mPatientFilterDialog.updateFilterData(dicInfoListSparseArray, conditionFilterTitle);
            }
        };
        // Initial restore, the same steps as onDismiss, run right after the dialog object is
        // created.
        SparseArray<List<DicInfo>> dicInfoListSparseArray = new SparseArray<>();
        List<DicInfo> arrayList = CacheUtil.getInstance().getFilterSearchParam("状态筛选");
        List<DicInfo> statusList = new ArrayList<>();
        String conditionFilterTitle = "";
        String arrayStatusList = "";
        statusList.add(new DicInfo("全科", "", "S0004", ""));
        statusList.add(new DicInfo("我的关注", "attention", "S0003", ""));
        statusList.add(new DicInfo("待归档", "newout", "S0004", ""));
        statusList.add(new DicInfo("新入院", "newin", "S0004", ""));
        statusList.add(new DicInfo("会诊患者", "consult", "S0004", ""));
        statusList.add(new DicInfo("转科患者", "transfer", "S0004", ""));
        statusList.add(new DicInfo("等待区", "watingarea", "S0004", ""));
        if (!arrayList.isEmpty()) {
            arrayStatusList = arrayList.get(0).getDictName();
        } else {
            arrayStatusList = "全科";
        }
        // The cached status sets patientRequestCode here, so the first list request after creation
        // or resume uses it.
        if (!arrayList.isEmpty()) {
            patientRequestCode = arrayList.get(0).getPatientRequestCode();
            if(StringUtils.isNotBlank(arrayList.get(0).getDictDesc())){
                // A blank dictDesc, as the 全科 entry has, adds no filter value.
                filterList.add(arrayList.get(0).getDictDesc());
            }
            for (int i = 0; i < statusList.size(); i++) {
                if (statusList.get(i).getDictName().equals(arrayStatusList)) {
                    statusList.get(i).setChecked(true);
                } else {
                    statusList.get(i).setChecked(false);
                }
            }
        }
        dicInfoListSparseArray.put(0, statusList);
        List<DicInfo> conditionDicInfoList = new ArrayList<>();
        List<String> conditionKindList = mDicInfoDao.getDicGroupList("0005");
        if (conditionKindList != null && !conditionKindList.isEmpty()) {
            conditionDicInfoList.add(new DicInfo("全部", "全部", "S0004", "0005"));
            conditionFilterTitle = conditionKindList.get(0);
            for (String conditionKind : conditionKindList) {
                List<DicInfo> dicInfoList = mDicInfoDao.getDicInfoList("0005", conditionKind);
                if (dicInfoList != null) {
                    conditionDicInfoList.addAll(dicInfoList);
                }
            }
        }
        // updateFilterData has not yet run on this new dialog, so the title used for the lookup is
        // whatever the dialog itself returns at this point.
        List<DicInfo> searchParamList = CacheUtil.getInstance().getFilterSearchParam(mPatientFilterDialog.getConditionFilterTitle() + "0005");
        updateFilterIcon(!"全科".equals(arrayStatusList) || !searchParamList.isEmpty());
        if (!searchParamList.isEmpty()) {
            for (int i = 0; i < conditionDicInfoList.size(); i++) {
                String conditionDic = conditionDicInfoList.get(i).getDictName();
                for (int j = 0; j < searchParamList.size(); j++) {
                    if (conditionDic.equals(searchParamList.get(j).getDictName()) && searchParamList.get(j).isChecked()) {
                        conditionDicInfoList.get(i).setChecked(true);
                        // conditionFilterList is filled here as well as in the dialog because list
                        // requests read the field directly.
                        conditionFilterList.add(conditionDicInfoList.get(i));
                        conditionDicInfoList.get(0).setChecked(false);
                        break;
                    }
                }
            }
        }
        dicInfoListSparseArray.put(1, conditionDicInfoList);
        mPatientFilterDialog.updateFilterData(dicInfoListSparseArray, conditionFilterTitle);
    }

    /**
     * Shows whether any filter is active: 已筛选 in the theme color, or 筛选 in black.
     */
    private void updateFilterIcon(boolean isFilter) {
        filterIcon.setText(isFilter ? "已筛选" : "筛选");
        filterIcon.setTextColor(isFilter ? getResources().getColor(R.color.home_color_third) : getResources().getColor(R.color.comm_black));
    }

    /**
     * 请求异常
     */
    private void errorRequestDispose(HttpResult httpResult){
        // Handles a rejected list request. Error "00106" shows the server's message. On a
        // load-more page the loaded rows stay and only the animations stop. On page 1 the list is
        // emptied and the empty view shown. It reads the field pageIndex before onCodeError lowers
        // it.
        if(StringUtils.isEquals(httpResult.getErrorCode(),"00106")){
            BaseToast.showToastNotRepeat(this, httpResult.getErrorMessage(), 2000);
        }
        if(pageIndex>1){
            mXRefreshView.stopRefresh();
            mXRefreshView.stopLoadMore();
        }else {
            patientList.clear();
            mXRefreshView.enableEmptyView(true);
            mXRefreshView.stopRefresh();
            mXRefreshView.stopLoadMore();
            patientAdapter.update(patientList);
        }
    }


    /**
     * The search box is not focusable. A tap opens PatientListSearchActivity instead, using a
     * shared-element transition named "search" from the search layout on API 21 and up and a fade
     * override below that.
     */
    private void initSearch() {
        search.setFocusable(false);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"ss","102");
                Intent searchIntent = new Intent(PatientListActivity.this, PatientListSearchActivity.class);
                if (android.os.Build.VERSION.SDK_INT < 21) {
                    startActivity(searchIntent);
                    PatientListActivity.this.overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                } else {
                    startActivity(searchIntent, ActivityOptions.makeSceneTransitionAnimation(PatientListActivity.this, searchlayout, "search").toBundle());
                }
            }
        });

    }
    /**
     * 搜索获取焦点
     */
    private void searchGetFocus() {
        // Switches the search row into typing mode: voice hidden, cancel shown, hint set, and the
        // field widened and left-aligned.
        voiceSearchLinearLayout.setVisibility(View.GONE);
        cancelLinearLayout.setVisibility(View.VISIBLE);
        search.setHint("请输入床号或姓名");
        ViewGroup.LayoutParams params = search.getLayoutParams();
        // The search field takes the full width of its row.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        search.setLayoutParams(params);
        search.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    /**
     * 搜索失去焦点
     */
    private void searchLoseFocus() {
        // Reverses searchGetFocus and clears any typed text. It does not reload the list, so
        // search results stay on screen.
        voiceSearchLinearLayout.setVisibility(View.VISIBLE);
        cancelLinearLayout.setVisibility(View.GONE);
        deleteLinearLayout.setVisibility(View.INVISIBLE);
        if(StringUtils.isNotBlank(search.getText().toString())){
            search.setText("");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the patient home screen restores the list saved to Hawk at item click,
        // along with the page counter and row position it reports back. The old list object is
        // cleared before the field takes the Hawk copy, and the adapter is then updated with that
        // copy.
        if(requestCode == PATIENTREQUESTCODE && resultCode==RESULT_OK){
            pageIndex = data.getIntExtra("pageIndex",0);
            patientList.clear();
            patientList = Hawk.get("patientList");
            patientAdapter.update(patientList);
            mRecyclerView.scrollToPosition(data.getIntExtra("index",0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R2.id.back)
    public void drawBack(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(back.getApplicationWindowToken(), 0);
        }

        finish();
    }


    //筛选点击事件
    @OnClick(R2.id.transfer)
    public void titleTransferClick() {
        // The filter button toggles the dialog, anchored to the title layout; only opening is
        // logged.
        if (mPatientFilterDialog.isShowing()) {
            mPatientFilterDialog.dismissFilterDialog();
        } else {
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"sx","102");
            mPatientFilterDialog.showFilterDialog(titlelayout);
        }
    }

    /**
     * 删除所输入内容
     */
    @OnClick(R2.id.deleteLinearLayout)
    public void deleteClick() {
        search.setText("");
        deleteLinearLayout.setVisibility(View.INVISIBLE);
    }
    /**
     * 点击取消或搜索
     */
    @OnClick(R2.id.cancelLinearLayout)
    public void cancelClick() {
        // Behavior follows the label text: 取消 leaves search mode and 搜索 runs the search; any other
        // label does nothing.
        if (StringUtils.isEquals(cancelOrSearch.getText().toString(), "取消")) {
            searchLoseFocus();
        } else if (StringUtils.isEquals(cancelOrSearch.getText().toString(), "搜索")) {
            searchPatientList();
        }
    }


    private void searchPatientList() {
        // Repeated quick taps send only one request.
        if (CommUtil.isFastDoubleClick())  return;
        // The trimmed text is sent as bedNum with null filters, so a search ignores the current
        // filters. The bedNum field stays "", and later refreshes use that; load-mores use the
        // search text.
        updatePatientList(true,search.getText().toString().trim());
    }



    /**
     * 语音检索
     */
    @OnClick(R2.id.voiceSearchLinearLayout)
    public void voiceSearchClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"yyss","102");
        // With the private-cloud tag, the speech screen is started for a result. Otherwise the AI
        // status decides: "shutdown" shows the tip, and "dpt_on" opens the speech screen only when
        // an AI limit entry matches the user's hospital and department. Any other status does
        // nothing.
        if(IPConfigManager.getInstance().getPrivatecludeTag()){
            Intent intent = new Intent();
            intent.setClassName(PatientListActivity.this,"com.iflytek.medicalassistant.p_speech.ScyllaSpeechActivity");
            startActivityForResult(intent, VOICEREQUESTCODE);
        }else {
            //语音检索是否可点击
            if(StringUtils.isEquals(IPConfigManager.getInstance().getConfigInfo().getAiDiagStatus(),"shutdown")){
                BaseToast.showToastNotRepeat(this, tips, 2000);
            }else if(StringUtils.isEquals(IPConfigManager.getInstance().getConfigInfo().getAiDiagStatus(),"dpt_on")){
                List<AiLimitInfo> aiLimitInfos = IPConfigManager.getInstance().getConfigInfo().getAiLimit();
                for (int i = 0;i< aiLimitInfos.size();i++){
                    if(StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),aiLimitInfos.get(i).getHosCode()) && StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getDptCode(),aiLimitInfos.get(i).getDptCode())){
                        Intent intent = new Intent();
                        intent.setClassName(PatientListActivity.this,"com.iflytek.medicalassistant.search.SpeechActivity");
                        startActivity(intent);
                        return;
                    }
                }
                // No entry matched before the loop ended, so the tip is shown instead.
                BaseToast.showToastNotRepeat(this, tips, 2000);
            }
        }
    }

    /**
     * Adapter callback. A bed change reloads all rows already shown in one request, so the list
     * keeps its length.
     */
    private PatientAdapter.AttentionChangeCallback mAttentionChangeCallback = new PatientAdapter.AttentionChangeCallback() {
        @Override
        public void refreshAttentionPatients(int fromPos) {

        }

        @Override
        public void refreshBedPatients(int fromPos) {
            // Example: with 20 rows shown, this asks for pageNum 1 and pageSize 20. The "refresh"
            // code makes onSuccess replace the rows instead of appending them.
            getFilterPatientsList(false, departmentId, 1, patientList.size(), bedNum, filterList, conditionFilterList, "refresh");
        }
    };

    private void initListView() {
        // The adapter gets this same list, and later loads change it in place before calling
        // update.
        patientList = new ArrayList<>();
        patientAdapter = new PatientAdapter(this, mAttentionChangeCallback, patientList, "allPatient");
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mRecyclerView.setAdapter(patientAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        mXRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull restarts at page 1 and leaves search mode, reloading with the current
                // filters.
                pageIndex = 1;
                searchBedNum = null;
                patientAdapter.listvewScrol(true);
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // Raised before the request; the list request's onCodeError lowers it again if the
                // server rejects the page.
                pageIndex++;
                patientAdapter.listvewScrol(true);
                // While searchBedNum holds search text, the next page is requested with that text
                // and no filters, matching the request updatePatientList sent.
                if (searchBedNum != null) {
                    getFilterPatientsList(false, departmentId, pageIndex, pageSize, searchBedNum, null, null, patientRequestCode);
                } else {
                    getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList,conditionFilterList, patientRequestCode);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter's flag is set while dragging and cleared when idle; the settling
                // state keeps the last value.
                switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:// 停止滚动
                    patientAdapter.listvewScrol(false);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:// 滚动
                    patientAdapter.listvewScrol(true);
                    break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // The whole list goes to Hawk for onActivityResult to restore. onActivityResult
                // later reads pageIndex and index back from the result extras.
                if (patientList != null && patientList.size() >= 0) {
                    Hawk.put("patientList",patientList);
                    PatientInfo patientInfo = patientList.get(position);
                    CacheUtil.getInstance().setPatientInfo(patientInfo);
                    Intent intent = new Intent(PatientListActivity.this,PatientHomeActivity.class);
                    intent.putExtra("pageIndex",pageIndex);
                    intent.putExtra("pageSize",pageSize);
                    intent.putExtra("index",position);
                    intent.putExtra("isFromAttention",false);
                    // Filters are passed as Gson JSON strings.
                    intent.putExtra("filterList",new Gson().toJson(filterList));
                    intent.putExtra("conditionFilterList",new Gson().toJson(conditionFilterList));
                    startActivityForResult(intent,PATIENTREQUESTCODE);
                }

            }
        });
        //首次加载
        mXRefreshView.startRefresh();
    }

    /**
     * Sends one list request and applies the result to patientList. The requestCode argument only
     * decides whether the list is cleared, and null filter lists are sent as empty ones. The final
     * pageIndex parameter is the page asked for, while the field is what onSuccess compares
     * against.
     */
    public void getFilterPatientsList(final boolean showDialog, String departmentId, final int pageIndex, int pageSize, String bedNum,
                                      List<String> filterList, List<DicInfo> conditionFilterList, final String requestCode) {
        // 当前登录人ID
        filterList = filterList == null ? new ArrayList<String>() : filterList;
        conditionFilterList = conditionFilterList == null ? new ArrayList<DicInfo>() : conditionFilterList;
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        deptNote = StringUtils.isBlank(deptNote) ?"" : deptNote ;
        // Page number and size are sent as strings, and the two filter lists as list objects.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("deptId", departmentId);
        paramMap.put("pageNum", String.valueOf(pageIndex));
        paramMap.put("pageSize", String.valueOf(pageSize));
        paramMap.put("bedNum",bedNum);
        paramMap.put("filters",filterList);
        paramMap.put("filters2",conditionFilterList);
        paramMap.put("deptNote",deptNote);
        BusinessRetrofitWrapper.getInstance().getService()
                .getAllPatientsList(userId, NetUtil.getRequestParam(this, paramMap, patientRequestCode))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, showDialog) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // Both animations stop whatever the page, and a good response switches off
                        // any network error view.
                        mXRefreshView.stopRefresh();
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.enableNetWorkErrorView(false);
                        // The data string is parsed as a JSON array of PatientInfo. The empty view
                        // is switched off only when rows come back; an empty page leaves it
                        // unchanged.
                        List<PatientInfo> patientInfoList = new Gson().fromJson(httpResult.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        if(patientInfoList.size()>0){
                            mXRefreshView.enableEmptyView(false);;
                        }
                        // Rows replace the list on "refresh" or when the field is on page 1, and
                        // are appended otherwise. Example: after three pages the field is 3, so
                        // onResume's 30-row reload clears only because of "refresh"; otherwise 30
                        // rows would be added to the 30 already shown.
                        if (requestCode == "refresh" || PatientListActivity.this.pageIndex == 1) {
                            patientList.clear();
                        }
                        patientList.addAll(patientInfoList);
                        patientAdapter.update(patientList);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        errorRequestDispose(httpResult);
                        // Steps the counter back so the next load-more asks for the failed page
                        // again. Only a failed load-more page (above 1) does so.
                        if (pageIndex > 1) {
                            PatientListActivity.this.pageIndex--;
                        }
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        // A network failure keeps the rows and the page counter and shows the
                        // network error view.
                        mXRefreshView.stopRefresh();
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }


    /**
     * Requests the count with code S0002 and shows it as "(N人)", e.g. num "42" gives "(42人)". A
     * blank num leaves the label unchanged, and network errors are ignored.
     */
    public void getAllPatientsCount(){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        deptNote = StringUtils.isBlank(deptNote) ?"" : deptNote ;
        paramMap.put("deptNote",deptNote);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getAllPatientsCount(userId, NetUtil.getRequestParam(this, paramMap, "S0002"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        JSONObject obj = new JSONObject(httpResult.getData());
                        String num = obj.optString("num");
                        if(StringUtils.isNotBlank(num)){
                            allPatientsCount.setText("("+num + "人)");
                        }
                    }
                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // Count errors only show the "00106" message; the list and pageIndex stay.
                        if(StringUtils.isEquals(httpResult.getErrorCode(),"00106")){
                            BaseToast.showToastNotRepeat(PatientListActivity.this, httpResult.getErrorMessage(), 2000);
                        }
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }
    /**
     * Starts a search: page 1, the department re-read from the cache, and the text kept in
     * searchBedNum for load-more. The text is sent as bedNum with no filters. patientList is
     * created if it is still null.
     */
    public void updatePatientList(boolean showDialog, String content) {
        if (patientList == null) {
            patientList = new ArrayList<>();
        }
        departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        pageIndex = 1;
        searchBedNum = content;
        getFilterPatientsList(showDialog, departmentId, pageIndex, pageSize, content, null, null, patientRequestCode);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Rebuilds the dialog and filter fields from the cache each time. If rows are shown, it
     * reloads all of them in one request with pageSize equal to the row count. The field pageIndex
     * is left as is, so the next load-more asks for the page after the last one loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initPatientFilterDialog();
        if(null != patientList && patientList.size() > 0){
            getFilterPatientsList(false, departmentId, 1, patientList.size(), bedNum, filterList,conditionFilterList, "refresh");
        }
        // 回到前台时恢复加载
        patientAdapter.listvewScrol(false);
    }

    @Override
    protected void onPause() {
        // Closes the dialog and sets the adapter's scroll flag, which onResume clears again.
        super.onPause();
        mPatientFilterDialog.dismissFilterDialog();
        patientAdapter.listvewScrol(true);
    }
}
