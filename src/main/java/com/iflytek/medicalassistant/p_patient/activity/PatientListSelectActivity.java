/*
 * Shows the current department's patients in a paged, pull-to-refresh list that the user can
 * narrow with a two-part filter dialog, and leaves for either the patient home screen or the
 * search screen, finishing itself in both cases. onCreate reads the department from the user
 * cache, builds the dialog from the cached filter choices (which fills filterList,
 * conditionFilterList and patientRequestCode), sets up the list and fetches the department's
 * patient count. The fields pageIndex, bedNum, filterList, conditionFilterList and
 * patientRequestCode are shared list state. The dialog's confirm, pull-down, pull-up, the bed
 * refresh callback and updatePatientList each change some of them and then call
 * getFilterPatientsList. Its callbacks replace or append to patientList and hand that list to the
 * adapter.
 */
package com.iflytek.medicalassistant.p_patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.SparseArray;
import android.view.View;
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
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_patient.adapter.PatientAdapter;
import com.iflytek.medicalassistant.p_patient.widget.filterdialog.NewCustomPatientFilterDialog;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PatientListSelectActivity extends MyBaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;//科室名称
    @BindView(R.id.back)
    LinearLayout back;//返回
    @BindView(R.id.voice_search_linear_layout)
    LinearLayout voiceSearchLinearLayout;//语音识别布局
    @BindView(R.id.delete_linear_layout)
    LinearLayout deleteLinearLayout;//清空
    @BindView(R.id.transfer)
    LinearLayout transfer;//筛选
    @BindView(R.id.search)
    TextView search;//搜索
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;//患者列表
    @BindView(R.id.titlelayout)
    RelativeLayout titlelayout;//包裹所有Title的Layout

    @BindView(R.id.pull_refresh)
    XRefreshView mXRefreshView;//下拉刷新控件
    //患者列表数据缓存List
    private List<PatientInfo> patientList;
    //患者列表适配器
    private PatientAdapter patientAdapter;
    //分页加载每次请求数据数量
    private int pageIndex=1;//页码
    /**
     * Sent as pageSize by every list request except the bed refresh, which asks for one page as
     * large as the list already shown.
     */
    private int pageSize=10;//页面数据条数
    /**
     * Empty until updatePatientList stores a bed; from then on it is sent as bedNum by every list
     * request.
     */
    private String bedNum="";//床号
    /**
     * Request code given to NetUtil.getRequestParam for list requests. It is restored from the
     * cached status filter when the dialog is built or dismissed, and on confirm it is taken from
     * the chosen status, falling back to S0004 when none is chosen.
     */
    private String patientRequestCode = "S0004";//默认看全科
    @BindView(R.id.filtericon)
    TextView filterIcon;
    @BindView(R.id.allpatientscount)
    TextView allPatientsCount;
    @BindView(R.id.delete_linear_layout_02)
    LinearLayout cancelLinearLayout;//清空
    /**
     * Checked condition items, sent as filters2. Confirm and dismiss each rebuild it.
     */
    private List<DicInfo> conditionFilterList;

    private DicInfoDao mDicInfoDao;

    /**
     * Holds at most one entry, the chosen status's description, sent as filters.
     * initPatientFilterDialog creates it, and onDismiss clears it without a null check, so the
     * dialog must never be dismissed before that method has run.
     */
    private List<String> filterList;
    /**
     * 筛选条件相关
     */
    private NewCustomPatientFilterDialog mPatientFilterDialog;

    private static final int VOICEREQUESTCODE = 3;
    private static final int DEPARTMENTREQUESTCODE = 2;
    /**
     * Department code sent as deptId. onCreate reads it from the user cache and updatePatientList
     * reads it again.
     */
    private String departmentId;
    private InputMethodManager imm;
    @BindView(R.id.cancelorsearch)
    TextView cancelOrSearch;
    /**
     * When true, leaving by back or by tapping a patient plays the finish enter and exit
     * animations.
     */
    private boolean isShowFromBottom = false;//是否底部弹出

    /**
     * Passed on as ORDER_FLAG to the search and patient home screens; it stays empty when the
     * intent carries no MODULE_CODE.
     */
    private String displayModuleCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_list);
        ButterKnife.bind(this);//初始化butterknife
        voiceSearchLinearLayout.setVisibility(View.INVISIBLE);//语音识别布局隐藏
        if (getIntent().hasExtra("SHOW_FROM_BOTTOM"))//是否底部滑出
            isShowFromBottom = getIntent().getBooleanExtra("SHOW_FROM_BOTTOM", false);
        if (getIntent().hasExtra("MODULE_CODE"))//模块编码
            displayModuleCode = getIntent().getStringExtra("MODULE_CODE");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //获取输入法控制器
        departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        titleText.setText(UserCacheInfoManager.getInstance().getCacheInfo().getDptName());//科室名称
        // Must run before initListView. It creates filterList and conditionFilterList and restores
        // patientRequestCode, and the refresh that initListView starts sends all three.
        initPatientFilterDialog();//初始化筛选弹框
        initSearch();//初始化搜索点击

        initListView();//初始化listView

        getAllPatientsCount();//获取科室总数
    }

    /**
     * 初始化筛选弹框
     */
    private void initPatientFilterDialog(){
        filterList = new ArrayList<>(5);//处理筛选项前部分用到的数据集合
        conditionFilterList = new ArrayList<>();//筛选项后部的诊断分组和成员集合
        mDicInfoDao = new DicInfoDao();//字典数据访问
        //创建筛选弹框实例
        mPatientFilterDialog = new NewCustomPatientFilterDialog(PatientListSelectActivity.this) {//更新弹框
            @Override
            public void onCancelClick() {
                mPatientFilterDialog.dismissFilterDialog();
            }

            @Override
            public void onConfirmClick(List<DicInfo> filterListClone, List<DicInfo> conditionFilterListClone) {
                //筛选
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qdsx", "102");
                CacheUtil.getInstance().updateFilterParam();
                mPatientFilterDialog.dismissFilterDialog();
                filterList = new ArrayList<>(5);
                conditionFilterList = new ArrayList<>();
                // A condition list headed by the 全部 entry counts as no condition filter, so none
                // of its items are kept, even if more items follow 全部.
                if (!conditionFilterListClone.isEmpty() && !"全部".equals(conditionFilterListClone.get(0).getDictName())) {
                    conditionFilterList.addAll(conditionFilterListClone);//筛选项后部的数据
                }
                if (!filterListClone.isEmpty())
                    filterList.add(filterListClone.get(0).getDictDesc());//处理筛选项前部分用到的数据
                // With no status chosen, the name counts as 全科, and the request code below falls
                // back to S0004.
                String dictName = !filterListClone.isEmpty() ? filterListClone.get(0).getDictName() : "全科";
                // Example: 全科 plus one condition item gives true, so the label reads 已筛选. 全科 with
                // no condition gives false, and the label reads 筛选.
                boolean drugImg = !"全科".equals(dictName) || !conditionFilterList.isEmpty();//更改字体颜色
                // 获取列表数据
                updateFilterIcon(drugImg);
                // Back to page 1, so the success callback clears the list instead of appending the
                // new rows to it.
                pageIndex=1;
                patientRequestCode = !filterListClone.isEmpty()
                        ? filterListClone.get(0).getPatientRequestCode() : "S0004";//筛选项前部的数据带的参数
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);//更新筛选后患者列表
            }

            // Rebuilds the dialog contents from the cached selections, so reopening it shows what
            // is stored in CacheUtil. It clears filterList and conditionFilterList first and
            // refills them from the cache.
            @Override
            public void onDismiss() {
                //初始化筛选
                filterList.clear();
                conditionFilterList.clear();
                // Key 0 holds the status options and key 1 the condition options that
                // updateFilterData receives.
                SparseArray<List<DicInfo>> filterData = new SparseArray<>();
                List<DicInfo> filterDictList = CacheUtil.getInstance().getFilterSearchParam("状态筛选");
                List<DicInfo> statusList = new ArrayList<>();
                String choosefirstconditionfilterGroupCode = "";
                String patientName = "";
                // The status options are fixed. Each one uses S0004 except 我的关注, which uses S0003.
                statusList.add(new DicInfo("全科", "", "S0004", ""));
                statusList.add(new DicInfo("我的关注", "attention", "S0003", ""));
                statusList.add(new DicInfo("待归档", "newout", "S0004", ""));
                statusList.add(new DicInfo("新入院", "newin", "S0004", ""));
                statusList.add(new DicInfo("会诊患者", "consult", "S0004", ""));
                statusList.add(new DicInfo("转科患者", "transfer", "S0004", ""));
                statusList.add(new DicInfo("等待区", "watingarea", "S0004", ""));
                if (!filterDictList.isEmpty()) {
                    patientName = filterDictList.get(0).getDictName();//选中名称
                } else {//是否筛选
                    patientName = "全科";
                }

                // With no cached status, patientRequestCode keeps its current value and no status
                // option is checked here.
                if (!filterDictList.isEmpty()) {
                    patientRequestCode = filterDictList.get(0).getPatientRequestCode();//患者列表请求code
                    if (StringUtils.isNotBlank(filterDictList.get(0).getDictDesc()))//筛选条件的描述信息
                        filterList.add(filterDictList.get(0).getDictDesc());//描述信息
                    // Checks only the option whose name equals the cached name. A cached name that
                    // matches no option leaves every option unchecked.
                    for (int j = 0; j < statusList.size(); j++) {
                        if (statusList.get(j).getDictName().equals(patientName)) {
                            statusList.get(j).setChecked(true);
                        } else {
                            statusList.get(j).setChecked(false);
                        }
                    }
                }
                filterData.put(0, statusList);
                List<DicInfo> conditionDicInfoList = new ArrayList<>();
                List<String> groupsList = mDicInfoDao.getDicGroupList("0005");
                // The "全部" entry is added only when at least one group exists, so it is always at
                // index 0 of conditionDicInfoList. With no groups, conditionDicInfoList stays empty and the group code passed
                // to the dialog stays "".
                if (groupsList != null && !groupsList.isEmpty()) {
                    conditionDicInfoList.add(new DicInfo("全部", "全部", "S0004", "0005"));
                    // The first group code is passed to the dialog together with the data. It
                    // stays empty when there are no groups.
                    choosefirstconditionfilterGroupCode = groupsList.get(0);
                    for (String s : groupsList) {
                        List<DicInfo> drugList = mDicInfoDao.getDicInfoList("0005", s);//二级分组数据
                        if (drugList != null) {
                            conditionDicInfoList.addAll(drugList);//新增二级分组
                        }
                    }
                }
                // The cache key is the dialog's condition title followed by "0005", the same
                // dictionary type used to build conditionDicInfoList.
                List<DicInfo> filterChoosedTempList = CacheUtil.getInstance().getFilterSearchParam(mPatientFilterDialog.getConditionFilterTitle() + "0005");//筛选Top
                // The label shows 已筛选 when a status other than 全科 is cached, or when any condition
                // entry is cached, even an unchecked one.
                boolean drugImg = !"全科".equals(patientName) || !filterChoosedTempList.isEmpty();
                updateFilterIcon(drugImg);
                if (!filterChoosedTempList.isEmpty()) {
                    // Each conditionDicInfoList item is compared with the cached items by name. Only a cached
                    // item that is checked marks it and adds it to conditionFilterList.
                    for (int i = 0; i < conditionDicInfoList.size(); i++) {
                        String drugNames = conditionDicInfoList.get(i).getDictName();
                        for (int k = 0; k < filterChoosedTempList.size(); k++) {
                            if (drugNames.equals(filterChoosedTempList.get(k).getDictName())) {
                                if (filterChoosedTempList.get(k).isChecked()) {
                                    conditionDicInfoList.get(i).setChecked(true);
                                    conditionFilterList.add(conditionDicInfoList.get(i));
                                    // A match unchecks the 全部 entry at index 0, which exists
                                    // whenever conditionDicInfoList has items.
                                    conditionDicInfoList.get(0).setChecked(false);
                                    // Stops at the first checked match, so each conditionDicInfoList item is
                                    // added at most once per pass.
                                    break;
                                }
                            }
                        }
                    }
                }
                filterData.put(1, conditionDicInfoList);
                // The dialog now receives the rebuilt options and the first group code.
                mPatientFilterDialog.updateFilterData(filterData, choosefirstconditionfilterGroupCode);
            }
        };
        //筛选框的初始化
        SparseArray<List<DicInfo>> filterData = new SparseArray<>();
        List<DicInfo> filterDictList = CacheUtil.getInstance().getFilterSearchParam("状态筛选");
        List<DicInfo> statusList = new ArrayList<>();
        String choosefirstconditionfilterGroupCode = "";
        String patientName = "";
        statusList.add(new DicInfo("全科", "", "S0004", ""));
        statusList.add(new DicInfo("我的关注", "attention", "S0003", ""));
        statusList.add(new DicInfo("待归档", "newout", "S0004", ""));
        statusList.add(new DicInfo("新入院", "newin", "S0004", ""));
        statusList.add(new DicInfo("会诊患者", "consult", "S0004", ""));
        statusList.add(new DicInfo("转科患者", "transfer", "S0004", ""));
        statusList.add(new DicInfo("等待区", "watingarea", "S0004", ""));
        if (!filterDictList.isEmpty()) {
            patientName = filterDictList.get(0).getDictName();
        } else {
            patientName = "全科";
        }

        if (!filterDictList.isEmpty()) {
            // Takes the cached status's request code, so the first list load uses the filter
            // restored from the cache.
            patientRequestCode = filterDictList.get(0).getPatientRequestCode();
            if (StringUtils.isNotBlank(filterDictList.get(0).getDictDesc()))
                filterList.add(filterDictList.get(0).getDictDesc());//描述信息
            for (int j = 0; j < statusList.size(); j++) {
                if (statusList.get(j).getDictName().equals(patientName)) {
                    statusList.get(j).setChecked(true);
                } else {
                    statusList.get(j).setChecked(false);
                }
            }
        }
        filterData.put(0, statusList);
        List<DicInfo> conditionDicInfoList = new ArrayList<>();
        List<String> groupsList = mDicInfoDao.getDicGroupList("0005");
        if (groupsList != null && !groupsList.isEmpty()) {
            conditionDicInfoList.add(new DicInfo("全部", "全部", "S0004", "0005"));
            choosefirstconditionfilterGroupCode = groupsList.get(0);
            for (String s : groupsList) {
                List<DicInfo> drugList = mDicInfoDao.getDicInfoList("0005", s);//二级分组数据
                if (drugList != null) {
                    conditionDicInfoList.addAll(drugList);//新增二级分组
                }
            }
        }
        // Same cache key as in onDismiss: the dialog's condition title followed by 0005.
        List<DicInfo> filterChoosedTempList = CacheUtil.getInstance().getFilterSearchParam(mPatientFilterDialog.getConditionFilterTitle() + "0005");
        boolean drugImg = !"全科".equals(patientName) || !filterChoosedTempList.isEmpty();
        updateFilterIcon(drugImg);//更改字样
        if (!filterChoosedTempList.isEmpty()) {
            for (int i = 0; i < conditionDicInfoList.size(); i++) {
                String drugNames = conditionDicInfoList.get(i).getDictName();
                for (int k = 0; k < filterChoosedTempList.size(); k++) {
                    if (drugNames.equals(filterChoosedTempList.get(k).getDictName())) {
                        if (filterChoosedTempList.get(k).isChecked()) {
                            conditionDicInfoList.get(i).setChecked(true);
                            conditionFilterList.add(conditionDicInfoList.get(i));
                            // Any checked match unchecks the 全部 entry at index 0, as in onDismiss.
                            conditionDicInfoList.get(0).setChecked(false);
                            break;
                        }
                    }
                }
            }
        }
        filterData.put(1, conditionDicInfoList);
        mPatientFilterDialog.updateFilterData(filterData, choosefirstconditionfilterGroupCode);
    }

    //修改筛选字体及颜色
    private void updateFilterIcon(boolean isChange) {
        // true gives 已筛选 in home_color_third, and false gives 筛选 in comm_black.
        filterIcon.setText(isChange ? "已筛选" : "筛选");
        filterIcon.setTextColor(isChange ? getResources().getColor(R.color.home_color_third) : getResources().getColor(R.color.comm_black));
    }

    /**
     * 错误处理
     */
    private void errorRequestDispose() {
        // Reads the field pageIndex, which onLoadMore has already raised. When page 2 fails, the
        // rows from page 1 stay on screen. A failed first page empties patientList and gives that
        // empty list to the adapter.
        if (pageIndex > 1) {//滑动至底部请求数据错误
            mXRefreshView.stopRefresh();//下拉刷新停止刷新
            mXRefreshView.stopLoadMore();//上拉加载停止加载更多
        } else {//第一次请求数据错误
            patientList.clear();
            mXRefreshView.enableEmptyView(true);//显示空白view
            mXRefreshView.stopRefresh();//下拉刷新停止刷新
            mXRefreshView.stopLoadMore();//上拉加载停止加载更多
            patientAdapter.update(patientList);
        }
    }

    /**
     * 点击搜索
     */
    private void initSearch() {
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ss", "102");
                //点击搜索后，加载另外一个activity
                ActivityTack.getInstance().finishActivity(PatientListSearchActivity.class);
                Intent intent = new Intent(PatientListSelectActivity.this,
                        PatientListSearchActivity.class);
                intent.putExtra("ORDER_FLAG", displayModuleCode);
                startActivity(intent);
                finish();
            }
        });
    }


    //点击返回图片监听
    @OnClick(R.id.back)
    public void drawBack() {
        // Hides the keyboard from this window before going back, but only while the input method
        // is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(back.getApplicationWindowToken(), 0);
        }
        onBackPressed();
    }


    //点击筛选图片
    @OnClick(R.id.transfer)
    public void titleTransferClick() {
        // The filter button toggles the dialog. When opening, the dialog is shown against the
        // title layout.
        if (mPatientFilterDialog.isShowing()) {
            mPatientFilterDialog.dismissFilterDialog();
        } else {
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sx", "102");
            mPatientFilterDialog.showFilterDialog(titlelayout);
        }
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        // This list instance is the one handed to the adapter. The network callbacks change it in
        // place and pass it again through update.
        patientList = new ArrayList<>();
        patientAdapter = new PatientAdapter(this, mAttentionChangeCallback, patientList, "allPatient");
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));//listView布局
        mRecyclerView.setAdapter(patientAdapter);//设置适配器
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        mXRefreshView.setPullLoadEnable(true);//允许使用上拉加载
        mXRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        mXRefreshView.setPinnedTime(200);//最小刷新时间
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        mXRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        /**
         * 设置XRefreshView的上拉加载、下拉刷新监听
         */
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down always reloads page 1 with the current filters, bed and request
                // code.
                pageIndex = 1;//默认重新设置第一页
                patientAdapter.listvewScrol(true);//滑动过程中不能加载图片
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);//更新筛选后患者列表

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Raised before the request is sent. Example: with page 2 shown, pulling up asks
                // for page 3. If that request fails, onCodeError or onNetError lowers pageIndex
                // back to 2, so the next pull-up asks for page 3 again.
                pageIndex++;
                patientAdapter.listvewScrol(true);
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);//更新筛选后患者列表
            }
        });
        // Called only after the listener is set, so the listener is in place when this first
        // refresh begins.
        mXRefreshView.startRefresh();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter is told the list is scrolling while the user drags it and not
                // scrolling once it is idle. Other states leave the flag unchanged.
                switch (newState) {
                    // 滚动停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        patientAdapter.listvewScrol(false);
                        break;
                    // 开始滚动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        patientAdapter.listvewScrol(true);
                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });

        //患者列表item的点击监听
        patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                if (patientList.size() < 0) {
                    return;
                }
                // Closes any open patient home screen and stores the tapped patient in CacheUtil.
                // It then opens the home screen with CLEAR_TOP and finishes this list.
                ActivityTack.getInstance().finishActivity(PatientHomeActivity.class);
                PatientInfo patientInfo = patientList.get(position);//当前点击的患者
                // 用户点击跳转到病人界面
                CacheUtil.getInstance().setPatientInfo(patientInfo);//当前点击的患者信息
                Intent intent = new Intent(PatientListSelectActivity.this, PatientHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ORDER_FLAG", displayModuleCode);
                startActivity(intent);
                finish();
                if (isShowFromBottom){
                    overridePendingTransition(R.anim.activity_finish_enter,R.anim.activity_finish_exit);
                }
            }
        });
    }


    /**
     * refreshBedPatients reloads everything shown so far as one page: page 1, with a size equal to
     * the list's current length. For example, 30 rows after three pages gives pageSize 30. The
     * refresh flag makes the success handler replace the list. The field pageIndex is left
     * unchanged. refreshAttentionPatients does nothing.
     */
    private PatientAdapter.AttentionChangeCallback mAttentionChangeCallback = new PatientAdapter.AttentionChangeCallback() {
        @Override
        public void refreshAttentionPatients(int isConcern) {

        }

        @Override
        public void refreshBedPatients(int available) {
            getFilterPatientsList(false, departmentId, 1, patientList.size(), bedNum, filterList, conditionFilterList, "refresh");
        }
    };


    /**
     * 获取患者列表 (带筛选条件)
     */
    public void getFilterPatientsList(boolean loading, String dptCode, final int pageIndex, final int pageSize, final String bedNum, List<String> filters, List<DicInfo> filters2, final String flag) {
        // Null filter lists are replaced with empty ones, so both keys are always sent as lists.
        // A null list sends no filters for that request.
        if (filters == null) filters = new ArrayList<>();
        if (filters2 == null) filters2 = new ArrayList<>();
        // userId is passed as its own argument to the service call and is not put in the parameter
        // map.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        // A blank deptNote is sent as an empty string.
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        Map<String, Object> param = new HashMap<>();
        param.put("deptId", dptCode);//科室Id
        param.put("pageNum", String.valueOf(pageIndex));//页码
        param.put("pageSize", String.valueOf(pageSize));//每页条数
        param.put("bedNum", bedNum);
        param.put("filters", filters);
        param.put("filters2", filters2);
        param.put("deptNote", deptNote);
        BusinessRetrofitWrapper.getInstance().getService().getAllPatientsList(userId, NetUtil.getRequestParam(this, param, patientRequestCode))
                .compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(this, loading) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                mXRefreshView.stopRefresh();//下拉刷新控件
                mXRefreshView.stopLoadMore();//上拉加载更多控件
                mXRefreshView.enableNetWorkErrorView(false);//隐藏网络错误
                String dat = result.getData();
                Gson gson = new Gson();
                // The data string is parsed as a JSON array of PatientInfo.
                List<PatientInfo> dataResponse = gson.fromJson(dat, new TypeToken<List<PatientInfo>>() {
                }.getType());
                // The empty view is hidden when rows arrive and shown when a first page or a
                // refresh comes back empty.
                if (dataResponse.size() > 0) {
                    mXRefreshView.enableEmptyView(false);//隐藏空白view
                } else if (StringUtils.isEquals(flag, "refresh") || pageIndex == 1) {
                    mXRefreshView.enableEmptyView(true);//显示空白view
                }
                // Example: page 2 bringing 10 rows is appended to the 10 already shown, giving 20.
                // Page 1, or a refresh of any size, replaces the rows instead.
                if (StringUtils.isEquals(flag, "refresh") || pageIndex == 1) {
                    patientList.clear();
                }
                patientList.addAll(dataResponse);
                patientAdapter.update(patientList);
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                // errorRequestDispose tests the field, while the check below tests this call's
                // pageIndex parameter.
                errorRequestDispose();
                // Undoes the increment made in onLoadMore, so the next pull-up asks for the same
                // page again. Only a failed load-more page (above 1) does so.
                if (pageIndex > 1) {
                    PatientListSelectActivity.this.pageIndex--;
                }
            }

            // A network error on a later page undoes the increment made in onLoadMore, then the
            // network error view is shown.
            @Override
            protected void onNetError(String msg) throws Exception {
                // Both loading indicators are stopped before the network error view is shown, so
                // the list never stays in a loading state.
                mXRefreshView.stopRefresh();//下拉刷新控件
                mXRefreshView.stopLoadMore();//上拉加载更多控件
                mXRefreshView.enableNetWorkErrorView(true);//显示网络错误
                if (pageIndex > 1) {
                    PatientListSelectActivity.this.pageIndex--;
                }
            }
        });


    }

    /**
     * 更新总数量显示
     */
    public void getAllPatientsCount() {
        // Uses request code S0002 and takes the department straight from the user cache, not from
        // departmentId. On success, num is shown in brackets: 25 becomes (25人). A blank num leaves
        // the label as it was.
        Map<String, Object> param = new HashMap<>();
        param.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());//科室Id
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        param.put("deptNote", deptNote);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().getAllPatientsCount(userId, NetUtil.getRequestParam(this, param, "S0002"))
                .compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(this, false) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                // The data string must be a JSON object; num is read with optString, so a missing
                // key gives an empty string.
                JSONObject data = new JSONObject(result.getData());
                String num = data.optString("num");
                if (StringUtils.isNotBlank(num))
                    allPatientsCount.setText("(" + num + "人)");
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                // A code error on the count request leaves the list, the paging and the previous
                // count as they are.
            }

            @Override
            protected void onNetError(String msg) throws Exception {

            }
        });
    }

    /**
     * 更新床位情况，重置所有操作
     *
     * @param isShow boolean 是否需要弹出loading框
     * @param bed    床号
     */
    public void updatePatientList(boolean isShow, String bed) {
        // Re-reads the department, resets to page 1 and stores bed as the bed filter for this
        // request and later ones. The filter lists and request code stay as they were.
        if (patientList == null)
            patientList = new ArrayList<>();
        departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        pageIndex = 1;//默认第一页
        bedNum = bed;
        getFilterPatientsList(isShow, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);//更新筛选后患者列表
    }

    @Override
    public void onBackPressed() {
        // Plays the bottom-sheet finish animation after finishing, but only when the screen was
        // opened from the bottom.
        super.onBackPressed();
        finish();
        if (isShowFromBottom) {
            overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_exit);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the filter dialog when the screen leaves the foreground and marks the list as
        // scrolling; onResume sets that flag back to false.
        mPatientFilterDialog.dismissFilterDialog();
        patientAdapter.listvewScrol(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到前台时恢复加载
        patientAdapter.listvewScrol(false);
    }
}
