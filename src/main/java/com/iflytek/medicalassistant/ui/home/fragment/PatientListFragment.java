/*
 * Shows a paged list of patients for the user's cached department, filled by the business service
 * when the user pulls to refresh or scrolls to load more. Every request reuses the shared fields
 * departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList and
 * patientRequestCode. The filter dialog's confirm handler rewrites the filter fields and reloads
 * from page one. Failed requests roll pageIndex back so the same page is asked for again. Tapping
 * a patient caches the list state in a bridge object before opening the patient center, and a
 * RESULT_OK return restores that list and its scroll position.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.CommonPatientAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientListSearchActivity;
import com.iflytek.medicalassistant.p_patient.widget.PatientListFilterDialog;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.ui.home.bean.FilterInfo;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientListFragment extends MyLazyFragment implements View.OnClickListener {
    private XRefreshView mXRefreshView;
    private RecyclerView mRecyclerView;
    private RelativeLayout mSearchLayout;

    private CommonPatientAdapter patientAdapter;
    private List<PatientInfo> patientList;

    /**
     * One-based page counter; load-more raises it before sending, refresh and a confirmed filter
     * reset it to 1, and the success callback reads this field, not its own parameter, to choose
     * between replacing and appending rows.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page; sent to the server as a string.
     */
    private int pageSize = 10;
    /**
     * Sent as "bedNum" with every request; no code here assigns it a value other than the empty
     * string.
     */
    private String bedNum = "";
    /**
     * Matched in onActivityResult so only returns from the patient center restore the list.
     */
    private static final int PATIENTREQUESTCODE = 5;//跳转到患者中心

    //筛选需要的参数
    /**
     * 根据科室筛选
     */
    private String departmentId;
    /**
     * Code passed to NetUtil.getRequestParam on every request; starts as "S0004" and is replaced
     * by the cached status filter's code or by the code of the status entry chosen in the dialog.
     */
    private String patientRequestCode = "S0004";
    /**
     * 筛选状态列表
     */
    private List<String> filterList = new ArrayList<>(5);
    /**
     * 筛选条件列表
     */
    private List<DicInfo> conditionFilterList = new ArrayList<>();
    /**
     * Built in initFilterState; showFilterFragment does nothing while it is still null.
     */
    private PatientListFilterDialog mPatientListFilterDialog;
    private DicInfoDao mDicInfoDao;

    /**
     * Called by the adapter after a patient's attention flag changes; it redraws that one row and
     * fires "TUBE_BED_SETTING" so listeners elsewhere can react.
     */
    private CommonPatientAdapter.AttentionChangeCallback mAttentionChangeCallback = new CommonPatientAdapter.AttentionChangeCallback() {
        @Override
        public void refreshPatientsItem(List<PatientInfo> patientsList, int currentItemPosition) {
            patientAdapter.updatePos(patientsList, currentItemPosition);
            EventBus.getInstance().fireEvent("TUBE_BED_SETTING");
        }
    };

    @Override
    public void initialize() {
        // Read once here, so later requests keep using this department code even if the cached
        // user info changes.
        departmentId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        // initView must come first because the other two steps use the views it finds.
        initView();
        // Filter state is set before initRecyclerView because that method ends with startRefresh,
        // and the first request should already carry the cached status filter and its request
        // code.
        initFilterState();
        initRecyclerView();
    }

    private void initView() {
        mXRefreshView = (XRefreshView) content.findViewById(R.id.xrefreshview_patient_list);
        mRecyclerView = (RecyclerView) content.findViewById(R.id.recycler_view_patient_list);
        mSearchLayout = (RelativeLayout) content.findViewById(R.id.rl_search);
        mSearchLayout.setOnClickListener(this);
    }

    private void initRecyclerView() {
        // This list object is handed to the adapter and is later changed in place with clear and
        // addAll, then passed back to update, rather than being reassigned.
        patientList = new ArrayList<>();
        patientAdapter = new CommonPatientAdapter(getActivity(), mAttentionChangeCallback, patientList, "allPatient");
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(patientAdapter);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(true);

        // Enables the load-more gesture that drives onLoadMore below.
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        // The error view and its retry button are turned on in onNetError and turned off again by
        // the next successful response.
        mXRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // refreshList resets the page to 1, then the current filter lists are published so
                // the filter icon reflects them.
                refreshList();
                updateFilterIcon(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is raised before the request; if it fails, onNetError or
                // errorRequestDispose lowers it again. For example, a failed load of page 3 leaves
                // pageIndex at 2, so the next load-more asks for page 3 again.
                pageIndex++;
                patientAdapter.listvewScrol(true);
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                // The adapter is told true while the user drags and false once scrolling is idle;
                // a settling state leaves the last value in place.
                switch (state) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (patientAdapter != null) {
                            patientAdapter.listvewScrol(true);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (patientAdapter != null) {
                            patientAdapter.listvewScrol(false);
                        }
                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(rv, state);
            }
        });
        patientAdapter.SetMyOnItemClickListener(new CommonPatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View v, int position) {
                // This check passes for any non-null list; position comes from the adapter and
                // indexes the same list the adapter shows.
                if (patientList != null && patientList.size() >= 0) {
                    IDataUtil.getInstance().onEvent("patient", "patient_0003");
                    PatientInfo patientInfo = patientList.get(position);
                    // The tapped patient is cached for the patient center screen to read.
                    CacheUtil.getInstance().setPatientInfo(patientInfo);
                    Intent intent = new Intent(getActivity(), PatientCenterActivity.class);
                    //缓存选中的患者信息
                    PatientBridgeInfo patientBridgeInfo = new PatientBridgeInfo();
                    // The bridge keeps the current page, the tapped position, both filter lists as
                    // JSON and the loaded rows, so onActivityResult can rebuild the same view when
                    // the user comes back.
                    patientBridgeInfo.setIndex(pageIndex);
                    patientBridgeInfo.setClickPosition(position);
                    patientBridgeInfo.setFilterList(new Gson().toJson(filterList));
                    patientBridgeInfo.setConditionFilterList(new Gson().toJson(conditionFilterList));
                    patientBridgeInfo.setPatientList(patientList);
                    patientBridgeInfo.setFromType("patient");
                    CacheUtil.getInstance().setPatientBridgeInfo(patientBridgeInfo);

                    // The result arrives in onActivityResult under PATIENTREQUESTCODE.
                    startActivityForResult(intent, PATIENTREQUESTCODE);
                }
            }
        });
        // Triggers the first load through the refresh listener above.
        mXRefreshView.startRefresh();
    }

    /**
     * Also runs whenever "LIST_PATIENT_FRAGMENT_REFRESH" is fired on the event bus, and is
     * delivered on the UI thread.
     */
    @OnEvent(name = "LIST_PATIENT_FRAGMENT_REFRESH", onBefore = true, ui = true)
    public void refreshList() {
        // Going back to page 1 makes the success callback clear the list before adding the new
        // rows.
        pageIndex = 1;
        patientAdapter.listvewScrol(true);
        getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ss", "102");
                Intent intent = new Intent(getActivity(), PatientListSearchActivity.class);
                // Shared-element transitions from ActivityOptions.makeSceneTransitionAnimation
                // need API 21, so older devices get a fade animation instead.
                if (Build.VERSION.SDK_INT < 21) {
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                } else {
                    ActivityOptions options =
                            ActivityOptions.makeSceneTransitionAnimation(getActivity(), mSearchLayout, "search");
                    startActivity(intent, options.toBundle());
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param dptcode        科室
     * @param pageIndex      页码
     * @param pageSize       每页条数
     * @param bedNum         床号
     * @param filters        状态筛选条件列表
     * @param filters2       标签列表
     * @param requestCode    为 "refresh" 时清空当前列表
     */
    public void getFilterPatientsList(boolean showLoading, final String dptcode, final int pageIndex, final int pageSize,
                                final String bedNum, List<String> filters, List<DicInfo> filters2, final String requestCode) {
        // Null filter lists become empty lists, so the request map always holds lists under
        // "filters" and "filters2".
        if(filters == null) {
            filters = new ArrayList<>();
        }
        if(filters2 == null) {
            filters2 = new ArrayList<>();
        }
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        // A blank department note is sent as an empty string.
        deptNote = StringUtils.isBlank(deptNote) ? "" : deptNote;
        Map<String, Object> map = new HashMap<>();
        map.put("deptId", dptcode);
        // Page number and size go into the map as strings, not ints.
        map.put("pageNum", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("bedNum", bedNum);
        map.put("filters", filters);
        map.put("filters2", filters2);
        map.put("deptNote", deptNote);
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // The code sent to getRequestParam is the patientRequestCode field; the requestCode
        // parameter only affects whether onSuccess clears the list.
        service.getAllPatientsList(userId, NetUtil.getRequestParam(getActivity(), map, patientRequestCode)).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), showLoading) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // Both stop calls are made because the same callback serves refresh and
                        // load-more requests.
                        mXRefreshView.stopRefresh();
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.enableNetWorkErrorView(false);
                        List<PatientInfo> tempList = new Gson().fromJson(httpResult.getData(),
                                new TypeToken<List<PatientInfo>>() {
                                }.getType());
                        // The empty view is switched off only when rows arrive; an empty response
                        // leaves it in its current state.
                        if (tempList.size() > 0) {
                            mXRefreshView.enableEmptyView(false);
                        }
                        // Replace or append is decided here. After a refresh the field is 1, so a
                        // 10-row reply replaces the list; on a load-more the field is 2, so the
                        // same reply is appended, giving 20 rows.
                        if (requestCode == "refresh" || PatientListFragment.this.pageIndex == 1) {
                            patientList.clear();
                        }
                        patientList.addAll(tempList);
                        patientAdapter.update(patientList);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        errorRequestDispose(httpResult);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        // Rolls back only past the first page, then ends both spinners and shows
                        // the network error view with its retry button.
                        if (PatientListFragment.this.pageIndex > 1) {
                            PatientListFragment.this.pageIndex--;
                        }
                        mXRefreshView.stopRefresh();
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    /**
     * 请求异常处理
     */
    private void errorRequestDispose(HttpResult entity) {
        // Only error code "00106" shows the server's message, as a 2000 ms toast that is not
        // repeated.
        if (StringUtils.isEquals(entity.getErrorCode(), "00106")) {
            BaseToast.showToastNotRepeat(getActivity(), entity.getErrorMessage(), 2000);
        }
        // Past the first page the rows already loaded are kept. On the first page the list is
        // emptied, the empty view is shown and the adapter is redrawn.
        if ((pageIndex) > 1) {
            mXRefreshView.stopRefresh();
            mXRefreshView.stopLoadMore();
        } else {
            patientList.clear();
            mXRefreshView.enableEmptyView(true);
            mXRefreshView.stopRefresh();
            mXRefreshView.stopLoadMore();
            patientAdapter.update(patientList);
        }
        // Runs in both branches, so a failed load-more of page 3 leaves pageIndex at 2.
        pageIndex--;
    }

    /**
     * 用于初始化筛选条件
     */
    private void initFilterState() {
        mPatientListFilterDialog = new PatientListFilterDialog(getActivity(), 100);
        // Fresh lists replace the ones the fields were declared with, before the cached status
        // filter is added below.
        filterList = new ArrayList<>(7);
        conditionFilterList = new ArrayList<>();
        mDicInfoDao = new DicInfoDao();

        mPatientListFilterDialog.SetMyPatientFilterListener(new PatientListFilterDialog.MyPatientFilterListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onConfirmClick(List<DicInfo> dicInfoList, List<DicInfo> conditionInfoList) {
                //点击确认
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qdsx", "102");
                mPatientListFilterDialog.dismiss();
                // Confirming always starts from new, empty lists, so earlier choices are dropped.
                filterList = new ArrayList<>(5);
                conditionFilterList = new ArrayList<>();
                // Conditions are kept only when the first selected condition is not the "全部"
                // entry.
                if (!conditionInfoList.isEmpty() && !"全部".equals(conditionInfoList.get(0).getDictName())) {
                    conditionFilterList.addAll(conditionInfoList);
                }
                // A status adds its description only when that text is not blank; "全科" is built
                // with an empty description, so choosing it adds nothing.
                if (!dicInfoList.isEmpty() && StringUtils.isNotBlank(dicInfoList.get(0).getDictDesc())) {
                    filterList.add(dicInfoList.get(0).getDictDesc());
                }
                // True when the chosen status is not "全科" or at least one condition is kept; an
                // empty status list counts as "全科". Picking "新入院" alone gives true.
                boolean state = !"全科".equals(dicInfoList.isEmpty() ? "全科" : dicInfoList.get(0).getDictName()) || !conditionFilterList.isEmpty();
                updateFilterIcon(state);
                pageIndex = 1;
                // The chosen status supplies the request code, for example "S0003" for "我的关注";
                // with no status chosen it falls back to "S0004".
                patientRequestCode = dicInfoList.isEmpty() ? "S0004" : dicInfoList.get(0).getPatientRequestCode();
                // pageIndex was just reset to 1, so the reply replaces the current rows.
                getFilterPatientsList(false, departmentId, pageIndex, pageSize, bedNum, filterList, conditionFilterList, patientRequestCode);

                StringBuilder builder = new StringBuilder();
                // The log text starts with the chosen status value, if any, then each condition name
                // followed by a space.
                if (!filterList.isEmpty()) {
                    builder.append(filterList.get(0)).append(" ");
                }
                for (DicInfo dicInfo : conditionFilterList) {
                    builder.append(dicInfo.getDictName()).append(" ");
                }
                // The map from IDataUtil gets one "filter" entry, for example "newin " followed by
                // each condition name and a space, and is logged under "patient_0001".
                Map<String, String> eventLogMap = IDataUtil.getInstance().getMap();
                eventLogMap.put("filter", builder.toString());
                IDataUtil.getInstance().onEvent("patient", "patient_0001", eventLogMap);
            }

            @Override
            public void onCancelClick() {
                mPatientListFilterDialog.dismiss();
            }
        });

        // Key 0 holds the status entries for the dialog's left side and key 1 holds the condition
        // entries.
        SparseArray<List<DicInfo>> sparseArray = new SparseArray<>();

        // The first cached entry under "状态筛选" is treated as the saved status choice.
        List<DicInfo> tempFilterList = CacheUtil.getInstance().getFilterSearchParam("状态筛选");
        List<DicInfo> dicInfoList = new ArrayList<>();//左侧数据  全科和状态信息
        String defaultLeftName = "全科";
        String deptCodeItem = "";
        //全科全部患者
        dicInfoList.add(new DicInfo("全科", "", "S0004", ""));
        dicInfoList.add(new DicInfo("我的关注", "attention", "S0003", ""));
        dicInfoList.add(new DicInfo("待归档", "newout", "S0004", ""));
        dicInfoList.add(new DicInfo("新入院", "newin", "S0004", ""));
        dicInfoList.add(new DicInfo("会诊患者", "consult", "S0004", ""));
        dicInfoList.add(new DicInfo("转科患者", "transfer", "S0004", ""));
        dicInfoList.add(new DicInfo("等待区", "watingarea", "S0004", ""));
        dicInfoList.add(new DicInfo("加床", "extrabed", "S0004", ""));
        // The cached choice's name is what gets marked as checked below.
        if (!tempFilterList.isEmpty()) {
            defaultLeftName = tempFilterList.get(0).getDictName();
        }
        if (!tempFilterList.isEmpty()) {
            // The saved status restores both the request code and, if its description is not
            // blank, the status value sent in "filters".
            patientRequestCode = tempFilterList.get(0).getPatientRequestCode();
            if (StringUtils.isNotBlank(tempFilterList.get(0).getDictDesc()))
                filterList.add(tempFilterList.get(0).getDictDesc());
            // Exactly the entry whose name matches the cached one is checked; if none matches,
            // every entry is left unchecked. With an empty cache, no checked state is set here.
            for (int i = 0; i < dicInfoList.size(); i++) {
                if (dicInfoList.get(i).getDictName().equals(defaultLeftName)) {
                    dicInfoList.get(i).setChecked(true);
                } else {
                    dicInfoList.get(i).setChecked(false);
                }
            }
        }
        sparseArray.put(0, dicInfoList);

        List<DicInfo> conditionList = new ArrayList<>();//存全部数据
        // Condition types are read for group "0005"; the "全部" entry is added only when at least
        // one type exists, and the first type is passed to the dialog as deptCodeItem.
        List<String> typeList = mDicInfoDao.getDicGroupList("0005");
        if (typeList != null && !typeList.isEmpty()) {
            conditionList.add(new DicInfo("全部", "全部", "S0004", "0005"));
            deptCodeItem = typeList.get(0);
            for (String typeItem : typeList) {
                List<DicInfo> dicInfos = mDicInfoDao.getDicInfoList("0005", typeItem);
                // A type with no stored entries is skipped.
                if (dicInfos != null) {
                    conditionList.addAll(dicInfos);
                }
            }
        }
        sparseArray.put(1, conditionList);

        mPatientListFilterDialog.updateFilterData(sparseArray, deptCodeItem);
    }

    /**
     * 小红点显示
     */
    private void updateFilterIcon(boolean state) {
        // Publishes the current status and condition lists as JSON under
        // "PATIENT_LIST_FILTER_STATE".
        FilterInfo filterInfo = new FilterInfo();
        filterInfo.setFilters(filterList);
        filterInfo.setFilters2(conditionFilterList);
        EventBus.getInstance().fireEvent("PATIENT_LIST_FILTER_STATE", new Gson().toJson(filterInfo));
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_list_patient;
    }

    /**
     * Does nothing until initialize has built the dialog.
     */
    public void showFilterFragment() {
        if (mPatientListFilterDialog != null)
            mPatientListFilterDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the patient center restores state; other results leave the
        // list as it is.
        if (PATIENTREQUESTCODE == requestCode && resultCode == Activity.RESULT_OK) {
            PatientBridgeInfo patientBridgeInfo = CacheUtil.getInstance().getPatientBridgeInfo();
            // The page is restored before the null check, so later load-more calls continue from
            // the page the patient center last used.
            pageIndex = patientBridgeInfo.getIndex();
            if (patientList == null || patientAdapter == null) {
                return;
            }
            patientList.clear();
            // The rows are swapped for the bridge's list, then the tapped position is scrolled to
            // the top with offset 0.
            patientList.addAll(patientBridgeInfo.getPatientList());
            patientAdapter.update(patientList);
            RecyclerViewNoBugLinearLayoutManager layoutManager =
                    (RecyclerViewNoBugLinearLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(patientBridgeInfo.getClickPosition(), 0);
        }
        // The superclass is called for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
