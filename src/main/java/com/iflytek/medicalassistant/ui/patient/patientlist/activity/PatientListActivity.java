/*
 * Shows the current department's patients in a paged, pull-to-refresh list, with a two-column
 * filter dialog, a search box that opens a separate search screen, and voice search. Every list
 * request goes out through the one VolleyTool under message 1001. Its handler appends the parsed
 * rows to patientList and pushes them to PatientAdapter, while message 1002 fills in the patient
 * count. The filter state lives in filterList, conditionFilterList and patientRequestCode.
 * initPatientFilterDialog restores these from CacheUtil, the dialog's confirm callback replaces
 * them, and refresh and load-more read them for each page request. pageIndex is shared by refresh
 * (reset to 1), load-more (plus one) and the error handler (minus one).
 */
package com.iflytek.medicalassistant.ui.patient.patientlist.activity;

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
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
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
import com.iflytek.medicalassistant.ui.patient.patientinfo.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.ui.patient.patientlist.PatientListCacheUtil;
import com.iflytek.medicalassistant.ui.patient.patientlist.adapter.PatientAdapter;
import com.iflytek.medicalassistant.ui.speech.ScyllaSpeechActivity;
import com.iflytek.medicalassistant.ui.speech.SpeechActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.GuideView;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.filterdialog.NewCustomPatientFilterDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科室患者列表页面
 */
public class PatientListActivity extends MyBaseActivity {
    private int pageIndex = 1;// 默认当前页为1
    private int pageSize = 10;// 默认每页显示多少条数据
    /**
     * Refresh, load-more and filter confirmation send this field, and nothing in the class assigns
     * it, so they always send an empty string. Typed or voice searches pass their text straight to
     * updatePatientList instead.
     */
    private String bedNum = "";// 查询条件
    private MedicalApplication application;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;// 返回, 箭头
    @ViewInject(id = R.id.title_text)
    private TextView titleText;// 标题
    @ViewInject(id = R.id.et_search)
    private TextView search;// 搜索框
    @ViewInject(id = R.id.ll_delete, listenerName = "onClick", methodName = "onClick")
    private LinearLayout deleteLinearLayout;// 删除搜索内容
    @ViewInject(id = R.id.ll_cancel, listenerName = "onClick", methodName = "onClick")
    private LinearLayout cancelLinearLayout;// 获取焦点时的取消键
    @ViewInject(id = R.id.tv_cancel_or_search)
    private TextView cancelOrSearch;// 取消或搜索
    @ViewInject(id = R.id.ll_voice_search, listenerName = "onClick", methodName = "onClick")
    private LinearLayout voiceSearchLinearLayout;// 语音搜索
    @ViewInject(id = R.id.xrefreshview__patient_list)
    private XRefreshView mXRefreshView;// xRefreshView
    @ViewInject(id = R.id.recycler_view_patient_list)
    private RecyclerView mRecyclerView;// 列表视图
    @ViewInject(id = R.id.title_transfer, listenerName = "onClick", methodName = "onClick")
    private LinearLayout transfer;// 筛选
    /**
     * Read from the user cache in onCreate and again by updatePatientList, so a department change
     * made on another screen takes effect on the next search or department result.
     */
    private String departmentId;// 科室ID
    /**
     * The adapter is built on this same list instance, and the handlers clear or append to it in
     * place rather than replacing it, so each change is followed by patientAdapter.update to
     * redraw.
     */
    private List<PatientInfo> patientList;// 存储列表项数据
    private PatientAdapter patientAdapter;// 列表适配器
    @ViewInject(id = R.id.rl_search)
    private RelativeLayout searchlayout;
    @ViewInject(id = R.id.rl_title)
    private RelativeLayout titlelayout;
    private InputMethodManager imm;
    private VolleyTool volleyTool;
    private GuideView guideView;

    /**
     * Request codes passed to startActivityForResult. onActivityResult acts on the department and
     * voice codes, while results for SEARCHREQUESTCODE go only to the superclass.
     */
    private static final int DEPARTMENTREQUESTCODE = 2;// 科室选择界面
    private static final int VOICEREQUESTCODE = 3;// 语音输入
    private static final int SEARCHREQUESTCODE = 4;// 进入搜索界面
    @ViewInject(id = R.id.tv_all_patient_count)
    private TextView allPatientsCount;// 显示患者数量

    @ViewInject(id = R.id.iv_patient_filter)
    private ImageView filterIcon;

    private NewCustomPatientFilterDialog mPatientFilterDialog;// 筛选列表
    private DicInfoDao mDicInfoDao;
    /**
     * Holds at most one entry, the dictDesc of the chosen state filter, sent as filters; every
     * path that fills it first resets it and then adds no more than one value.
     */
    private List<String> filterList = new ArrayList<String>(5);//上方筛选条件
    /**
     * Checked entries of the dialog's second column, sent as filters2; left empty when the first
     * confirmed condition is the catch-all 全部.
     */
    private List<DicInfo> conditionFilterList = new ArrayList<>();//下方筛选条件
    /**
     * Request code sent with page requests and taken from the chosen state entry, so 我的关注 switches
     * it to S0003 while the other built-in states keep S0004.
     */
    private String patientRequestCode = "S0004";// 默认的患者列表Code

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        // 实例化输入法控制类
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        application = (MedicalApplication) getApplication();
        departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();// 赋值科室Id
        titleText.setText(UserCacheInfoManager.getInstance().getCacheInfo().getDptName());// 赋值科室名称
        // Order matters here: the filter dialog restores filterList and patientRequestCode before
        // the list's first refresh, and volleyTool must exist before initListView and
        // getAllPatientsCount can send requests.
        initView();//初始化
        initPatientFilterDialog();//初始化筛选
        initSearch();//初始化搜索
        initVolley();//数据
        initListView();//列表
        getAllPatientsCount();//数据的条数
    }

    private void initView() {
        // Shows the long-press guide only on the first visit: the cached flag is anything but "1"
        // until this block stores "1", so later launches skip the GuideView.
        if (!StringUtils.isEquals(PatientListCacheUtil.getInstance().getIsFirstLoadingFocus(), "1")) {
            // 是第一次进这个页面 创建guideView
            guideView = new GuideView(this, R.mipmap.guideview_longpress_focus);
            PatientListCacheUtil.getInstance().setIsFirstLoadingFocus("1");// 保存为非第一次进这个页面
        }
    }

    /**
     * Runs in onCreate and again in every onResume, so each time the screen comes back to the
     * foreground a new dialog is built and the three filter fields are rebuilt from what CacheUtil
     * holds.
     */
    private void initPatientFilterDialog(){
        filterList = new ArrayList<String>(5);
        conditionFilterList = new ArrayList<>();
        mDicInfoDao = new DicInfoDao();
        // The dialog reports through three callbacks. Cancel only closes it, confirm applies the
        // chosen filters and reloads from page one, and dismiss rereads the cache and rebuilds
        // both columns with the same steps this method runs after creating the dialog.
        mPatientFilterDialog = new NewCustomPatientFilterDialog(this) {
            @Override
            public void onCancelClick() {//取消
                mPatientFilterDialog.dismissFilterDialog();
            }

            @Override
            public void onConfirmClick(List<DicInfo> stateList, List<DicInfo> conditionList) {//确定点击事件
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qdsx", "102");
                CacheUtil.getInstance().updateFilterParam();
                mPatientFilterDialog.dismissFilterDialog();
                filterList = new ArrayList<String>(5);
                conditionFilterList = new ArrayList<>();
                // If the first selected condition is 全部, the whole condition list is dropped and
                // no condition filter is sent.
                if(!conditionList.isEmpty() && !"全部".equals(conditionList.get(0).getDictName())){
                    conditionFilterList.addAll(conditionList);
                }
                if(!stateList.isEmpty()){
                    filterList.add(stateList.get(0).getDictDesc());
                }
                String selectTitle;
                if(!stateList.isEmpty()){
                    selectTitle = stateList.get(0).getDictName();
                }else{
                    selectTitle = "全科";
                }
                // The icon shows as active when a state other than 全科 is chosen or any condition
                // remains. For example, 新入院 with no conditions gives selectTitle 新入院 and isFilter
                // true, while 全科 with only 全部 gives false.
                boolean isFilter = !"全科".equals(selectTitle) || !conditionFilterList.isEmpty();
                updateFilterIcon(isFilter);
                // Starts over at page one with an emptied list and a redrawn adapter, so rows for
                // the new filter are not appended to rows from the old one.
                pageIndex = 1;
                if (patientList == null) {
                    patientList = new ArrayList<PatientInfo>();
                } else {
                    patientList.clear();
                }
                patientAdapter.update(patientList);
                // With no chosen state the default code S0004 is used.
                patientRequestCode = stateList.isEmpty()? "S0004" : stateList.get(0).getPatientRequestCode();
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList,patientRequestCode);
            }

            @Override
            public void onDismiss() {// 刷新界面
                // Fresh lists are assigned before restoring, so whatever the dialog held before is
                // replaced by the cached choice alone.
                filterList = new ArrayList<String>(5);
                conditionFilterList = new ArrayList<>();
                SparseArray<List<DicInfo>> itemList = new SparseArray<>(2);
                List<DicInfo> stateFilterCacheList = CacheUtil.getInstance().getFilterSearchParam("状态筛选");//第一列已选项
                List<DicInfo> patientFilterList = new ArrayList<DicInfo>(5);
                patientFilterList.add(new DicInfo("全科", "", "S0004", ""));
                patientFilterList.add(new DicInfo("我的关注", "attention", "S0003", ""));
                patientFilterList.add(new DicInfo("待归档", "newout", "S0004", ""));
                patientFilterList.add(new DicInfo("新入院", "newin", "S0004", ""));
                patientFilterList.add(new DicInfo("会诊患者", "consult", "S0004", ""));
                patientFilterList.add(new DicInfo("转科患者", "transfer", "S0004", ""));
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
                    for(int i = 0 ; i < patientFilterList.size() ; i++){
                        if(patientFilterList.get(i).getDictName().equals(selectDicName)){
                            patientFilterList.get(i).setChecked(true);
                        }else{
                            patientFilterList.get(i).setChecked(false);
                        }
                    }
                }
                itemList.put(0, patientFilterList);
                String conditionTitle = "";
                List<DicInfo> conditionList = new ArrayList<>();//获取以0005为code的列表数据
                List<String> patientGroupList = mDicInfoDao.getDicGroupList("0005");
                if(patientGroupList != null && !patientGroupList.isEmpty()){
                    conditionList.add(new DicInfo("全部", "全部", "S0004", "0005"));
                    conditionTitle = patientGroupList.get(0);
                    for(String group : patientGroupList){
                        List<DicInfo> tmpList = mDicInfoDao.getDicInfoList("0005", group);
                        if(tmpList != null){
                            conditionList.addAll(tmpList);
                        }
                    }
                }
                List<DicInfo> conditionFilterCacheList = CacheUtil.getInstance().getFilterSearchParam(mPatientFilterDialog.getConditionFilterTitle() + "0005");
                updateFilterIcon(!"全科".equals(selectDicName) || !conditionFilterCacheList.isEmpty());
                if(!conditionFilterCacheList.isEmpty()){
                    for(int j = 0 ; j < conditionList.size() ; j++){
                        String dicName = conditionList.get(j).getDictName();
                        for(int k = 0 ; k < conditionFilterCacheList.size() ; k++){
                            String filterDicName = conditionFilterCacheList.get(k).getDictName();
                            if(dicName.equals(filterDicName) && conditionFilterCacheList.get(k).isChecked()){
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
        };
        //更新数据
        SparseArray<List<DicInfo>> itemList = new SparseArray<>(2);
        List<DicInfo> stateFilterCacheList = CacheUtil.getInstance().getFilterSearchParam("状态筛选");
        List<DicInfo> patientFilterList = new ArrayList<DicInfo>(5);
        // Fixed first column. Each entry carries a label, a short key and a request code, and only
        // 我的关注 uses S0003.
        patientFilterList.add(new DicInfo("全科", "", "S0004", ""));
        patientFilterList.add(new DicInfo("我的关注", "attention", "S0003", ""));
        patientFilterList.add(new DicInfo("待归档", "newout", "S0004", ""));
        patientFilterList.add(new DicInfo("新入院", "newin", "S0004", ""));
        patientFilterList.add(new DicInfo("会诊患者", "consult", "S0004", ""));
        patientFilterList.add(new DicInfo("转科患者", "transfer", "S0004", ""));
        String selectDicName;
        if(!stateFilterCacheList.isEmpty()){
            selectDicName = stateFilterCacheList.get(0).getDictName();
        }else{
            selectDicName = "全科";
        }
        // A cached state choice restores the request code, adds its desc to filterList when it is
        // not blank, and checks only the entry whose name matches. With nothing cached, no entry
        // is marked here.
        if(!stateFilterCacheList.isEmpty()){
            patientRequestCode = stateFilterCacheList.get(0).getPatientRequestCode();
            if(StringUtils.isNotBlank(stateFilterCacheList.get(0).getDictDesc())){
                    filterList.add(stateFilterCacheList.get(0).getDictDesc());
            }
            for(int i = 0 ; i < patientFilterList.size() ; i++){
                if(patientFilterList.get(i).getDictName().equals(selectDicName)){
                    patientFilterList.get(i).setChecked(true);
                }else{
                    patientFilterList.get(i).setChecked(false);
                }
            }
        }
        itemList.put(0, patientFilterList);
        String conditionTitle = "";
        List<DicInfo> conditionList = new ArrayList<>();
        // Builds the second column from dictionary code 0005: a leading 全部 entry, then the entries
        // of each group in the order the DAO returns them. The first group's name becomes the
        // column title; with no groups the column stays empty and the title blank.
        List<String> patientGroupList = mDicInfoDao.getDicGroupList("0005");
        if(patientGroupList != null && !patientGroupList.isEmpty()){
            conditionList.add(new DicInfo("全部", "全部", "S0004", "0005"));
            conditionTitle = patientGroupList.get(0);
            for(String group : patientGroupList){
                List<DicInfo> tmpList = mDicInfoDao.getDicInfoList("0005", group);
                if(tmpList != null){
                    conditionList.addAll(tmpList);
                }
            }
        }
        // The saved condition choice is looked up under the dialog's condition title with 0005
        // appended.
        List<DicInfo> conditionFilterCacheList = CacheUtil.getInstance().getFilterSearchParam(mPatientFilterDialog.getConditionFilterTitle() + "0005");
        updateFilterIcon(!"全科".equals(selectDicName) || !conditionFilterCacheList.isEmpty());
        // Matches entries by name. Each condition that the cache holds as checked is checked here
        // and added to conditionFilterList, and any match unchecks 全部 at index 0; the break stops
        // after the first cached match for an entry. For example, a cache holding checked A and
        // unchecked B checks only A and clears 全部.
        if(!conditionFilterCacheList.isEmpty()){
            for(int j = 0 ; j < conditionList.size() ; j++){
                String dicName = conditionList.get(j).getDictName();
                for(int k = 0 ; k < conditionFilterCacheList.size() ; k++){
                    String filterDicName = conditionFilterCacheList.get(k).getDictName();
                    if(dicName.equals(filterDicName) && conditionFilterCacheList.get(k).isChecked()){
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

    /**
     * 更新筛选Icon状态
     * @param isSelect
     */
    private void updateFilterIcon(boolean isSelect){
        filterIcon.setImageResource(isSelect ? R.mipmap.icon_title_filter_select_new : R.mipmap.icon_title_filter_unselect_new);
    }

    private void initVolley() {
        // 实例化 data 接口 volleyTool
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                // msgWhat tells which request answered: 1001 for every patient page, plain or
                // filtered, and 1002 for the department count.
                switch (msgWhat) {
                    case 1001:
                        mXRefreshView.stopRefresh();
                        mXRefreshView.stopLoadMore();
                        // Rows are appended, not replaced. Refresh and filter changes clear
                        // patientList before asking, while load-more keeps earlier pages, so page
                        // 1 with 10 rows followed by page 2 with 3 rows shows 13. A non-empty page
                        // hides the empty view; an empty one leaves it as it was.
                        Gson gson = new Gson();
                        List<PatientInfo> infoList = gson.fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());// 解析json数据
                        if (infoList.size() > 0)
                            mXRefreshView.enableEmptyView(false);
                        patientList.addAll(infoList);
                        patientAdapter.update(patientList);
                        break;
                    case 1002:// 获取患者数量
                        // The count comes from the num field and is shown as "(N人)". A blank or
                        // missing num leaves the previous text in place.
                        JSONObject object = new JSONObject(result.getData());
                        String patientCount = object.optString("num");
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
                // Without a network only the refresh and load-more spinners stop; the list and
                // pageIndex are left as they are.
                mXRefreshView.stopRefresh();
                mXRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Only error code 00106 shows the server's error name as a toast, with 2000 passed
                // as the duration; other errors show nothing.
                if (StringUtils.isEquals(result.getErrorCode(), "00106")) {
                    BaseToast.showToastNotRepeat(PatientListActivity.this,
                            result.getErrorName(), 2000);
                }
                // Steps pageIndex back by one after a failed request past page one, so the page a
                // failed load-more tried is asked for again next time.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // With rows already loaded only the spinners stop. With none, the empty view is
                // switched on and the adapter is redrawn with the empty list.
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

    private void initSearch() {
        // 搜索框不可获取焦点，点击进入搜索界面
        search.setFocusable(false);
        // Because the box cannot take focus, a tap opens PatientListSearchActivity; the box's text
        // changes only when code sets it, such as a voice result or a clear.
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ss", "102");
                Intent searchIntent = new Intent(PatientListActivity.this, PatientListSearchActivity.class);
                startActivityForResult(searchIntent, SEARCHREQUESTCODE);
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);// 淡入淡出动画效果
            }
        });

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the text, whether by the delete button or searchLoseFocus, resets the
                // bar and reloads the full list from page one with no bed-number search. Any text
                // switches the right button to 搜索 and widens the box.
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
        // 对键盘的回车键进行处理
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View dialog, int keyCode, KeyEvent event) {
                // Enter is acted on only at key-up, so one press runs one search. Returning false
                // lets the key event continue to normal handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    searchPatientList();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 进行搜索, 判断是否快速点击, 防止多次网络请求
     */
    private void searchPatientList() {
        if (!CommUtil.isFastDoubleClick()) {
            updatePatientList(true, search.getText().toString().trim());
        }
    }

    /**
     * 搜索框获取焦点
     */
    private void searchGetFocus() {
        // 获取焦点之后，语音搜索按钮消失，出现取消按钮
        voiceSearchLinearLayout.setVisibility(View.GONE);
        cancelLinearLayout.setVisibility(View.VISIBLE);
        search.setHint("请输入床号或姓名");
        // Widening to MATCH_PARENT and left-aligning the text fills the space left once the voice
        // button is hidden.
        ViewGroup.LayoutParams lp = search.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;// 拉伸输入框
        search.setLayoutParams(lp);
        search.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    /**
     * 搜索框失去焦点
     */
    private void searchLoseFocus() {
        voiceSearchLinearLayout.setVisibility(View.VISIBLE);
        cancelLinearLayout.setVisibility(View.GONE);
        deleteLinearLayout.setVisibility(View.INVISIBLE);
        // 清空搜索栏的内容
        if (StringUtils.isNotBlank(search.getText().toString())) {
            search.setText("");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:// 返回
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(back.getApplicationWindowToken(), 0);   //强制隐藏键盘
                }
                finish();
                break;
            case R.id.ll_delete:// 点击删除文字
                // Setting empty text also fires afterTextChanged, which reloads the list without a
                // search term.
                search.setText("");
                deleteLinearLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.title_transfer:
                // The filter button toggles, so a second tap closes an open dialog instead of
                // reopening it.
                if(mPatientFilterDialog.isShowing()){//筛选框已显示则关闭
                    mPatientFilterDialog.dismissFilterDialog();
                }else{
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sx", "102");
                    mPatientFilterDialog.showFilterDialog(titlelayout);
                }
                break;
            case R.id.ll_voice_search:// 进入搜索界面，语音模式
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yyss", "102");
                // The config flag picks which speech screen opens. Both are started with
                // VOICEREQUESTCODE, and onActivityResult reads their text from the voice_result
                // extra.
                if (IPConfigManager.getInstance().getPrivatecludeTag()) {
                    Intent intent = new Intent(this, ScyllaSpeechActivity.class);
                    startActivityForResult(intent, VOICEREQUESTCODE);
                } else {
                    Intent intent = new Intent(this, SpeechActivity.class);
                    startActivityForResult(intent, VOICEREQUESTCODE);
                }
                break;
            case R.id.ll_cancel:// 取消文字输入
                // The same button means cancel or search depending on the label afterTextChanged
                // last set: 取消 for an empty box, 搜索 when it holds text.
                if (StringUtils.isEquals(cancelOrSearch.getText().toString(), "取消")) {
                    searchLoseFocus();
                } else if (StringUtils.isEquals(cancelOrSearch.getText()
                        .toString(), "搜索")) {
                    searchPatientList();
                }
                break;
            default:
                break;
        }
    }

    private void initListView() {
        patientList = new ArrayList<PatientInfo>();
        patientAdapter = new PatientAdapter(this, patientList, "allPatient");
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mRecyclerView.setAdapter(patientAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // Load-more and horizontal moves are enabled. The error handler switches the empty layout
        // on, and a page that returns rows switches it off.
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull reloads page one with the current filters, request code and bedNum,
                // clearing the list first so the reply replaces the old rows.
                pageIndex = 1;// 当前页重置为1
                patientAdapter.listvewScrol(true);
                patientList.clear();
                patientAdapter.update(patientList);
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum,filterList,conditionFilterList,patientRequestCode);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // pageIndex is raised before the request goes out, so the 1001 handler only has to
                // append the new page.
                pageIndex++;// 设置列表项页加1
                patientAdapter.listvewScrol(true);
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum,filterList,conditionFilterList,patientRequestCode);
            }
        });
        mXRefreshView.startRefresh();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter's flag follows the gesture: true while the user drags, false once
                // the list is idle, and unchanged while it settles. onPause and onResume set it in
                // the same way.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        patientAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        patientAdapter.listvewScrol(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                if (patientList == null || patientList.size() < 0) {
                    return;
                }
                // The tapped row's PatientInfo is handed over through CacheUtil, and the home
                // screen is opened with an Intent that carries no extras.
                PatientInfo patientInfo = patientList.get(position);
                CacheUtil.getInstance().setPatientInfo(patientInfo);
                Intent intent = new Intent(PatientListActivity.this, PatientHomeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * @param isShowDialog 是否需要显示进度框
     * @param departmentId 科室ID
     * @param pageIndex    当前页面
     * @param pageSize     每页一共多少数据
     * @param bedNum       查询条件
     */
    public void getAllPatientsList(boolean isShowDialog, String departmentId, int pageIndex, int pageSize, String bedNum) {
        // Unlike getFilterPatientsList, this sends no filters and always uses request code S0004,
        // with bedNum as the search text. Its reply arrives as 1001, like any other page.
        Map<String, String> dataMap = new HashMap<String, String>();// 存储数据
        dataMap.put("deptId", departmentId);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("bedNum", bedNum);
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        // A null or blank deptNote is sent as an empty string.
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        dataMap.put("deptNote", deptNote);
        // The map holds only strings here, so changeJson is used; the filtered variant needs
        // changeJsonByObj because its map also holds lists.
        String list = CommUtil.changeJson(dataMap);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The endpoint path is the user id followed by /getpatients3, the same path the filtered
        // request uses.
        String requestMethod = userId + "/getpatients3";
        volleyTool.sendJsonRequest(1001,
                isShowDialog, new Gson().toJson(CommUtil.getRequestParam(
                        application, "S0004", list)),
                1, requestMethod);
    }

    public void getFilterPatientsList(boolean isShowDialog, String departmentId, int pageIndex, int pageSize, String bedNum, List<String> filters, List<DicInfo> conditionFilters,String requestCode){
        // Null filter lists become empty lists, so filters and filters2 are always present in the
        // request body.
        if(filters == null){
            filters = new ArrayList<String>();
        }
        if(conditionFilters == null){
            conditionFilters = new ArrayList<>();
        }
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        Map<String, Object> dataMap = new HashMap<String, Object>();// 存储数据
        dataMap.put("deptId", departmentId);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("bedNum", bedNum);
        // filters carries the state desc strings and filters2 the checked DicInfo objects from the
        // condition column.
        dataMap.put("filters",filters);
        dataMap.put("filters2",conditionFilters);
        dataMap.put("deptNote", deptNote);
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = userId + "/getpatients3";
        // The request code chosen by the state filter goes into the request parameters, so 我的关注
        // requests are sent with S0003.
        volleyTool.sendJsonRequest(1001,
                isShowDialog, new Gson().toJson(CommUtil.getRequestParam(
                        application, requestCode, list)),
                1, requestMethod);
    }

    /**
     * 获取科室患者数量
     */
    public void getAllPatientsCount() {
        Map<String, String> dataMap = new HashMap<String, String>();// 存储数据
        // Reads the department from the user cache rather than from departmentId. It is sent under
        // 1002 with request code S0002 to /getpatientscount2, without a progress dialog.
        String deptId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        dataMap.put("deptId", deptId);
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        dataMap.put("deptNote", deptNote);
        String list = CommUtil.changeJson(dataMap);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String requestMethod = userId + "/getpatientscount2";
        volleyTool.sendJsonRequest(1002, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0002", list)),
                1, requestMethod);
    }

    public void updatePatientList(boolean isShowDialog, String bedNum) {
        if (patientList == null) {//设置一个存储列表数据的地方
            patientList = new ArrayList<PatientInfo>();
        }
        departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();// 获取科室ID
        pageIndex = 1;// 设置当前页为1
        // Clears the rows in place so that the 1001 reply for page one becomes the whole list. The
        // request goes through getAllPatientsList, so the dialog's filters are not part of a
        // search.
        patientList.clear();
        getAllPatientsList(isShowDialog, departmentId, pageIndex, pageSize, bedNum);
    }

    /**
     * 到另一个Activity获得数据后返回的方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DEPARTMENTREQUESTCODE) {
            if (resultCode == RESULT_OK) {
                // A department change refreshes the title from the user cache and reloads page
                // one, keeping the current search text.
                String bedNum = search.getText().toString().trim();// 条件搜索
                titleText.setText(UserCacheInfoManager.getInstance()
                        .getCacheInfo().getDptName());
                updatePatientList(true, bedNum);
            }
        } else if (requestCode == VOICEREQUESTCODE) {
            if (resultCode == RESULT_OK) {
                // The voice text is put into the box and also used as bedNum for an immediate
                // reload from page one.
                String result = data.getStringExtra("voice_result");
                search.setText(result);
                searchGetFocus();// 获取了结果返回到这个界面，在搜索框获取焦点使的界面显示
                updatePatientList(true, result);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the dialog and the filter fields from the cache each time the screen returns;
        // this does not reload the list itself, so the rows stay until the next refresh.
        initPatientFilterDialog();
        // 回到前台时恢复加载
        patientAdapter.listvewScrol(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is closed on pause, and onResume then replaces it with a new one.
        mPatientFilterDialog.dismissFilterDialog();
        patientAdapter.listvewScrol(true);
    }

}
