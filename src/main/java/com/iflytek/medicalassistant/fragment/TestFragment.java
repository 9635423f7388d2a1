/*
 * Lists a patient's test reports in a RecyclerView inside an XRefreshView, opens a detail screen
 * for a tapped report, and reloads with saved filter conditions on demand. onCreateView loads
 * saved filters into filterParamList, sets up the network callbacks, then builds the list and
 * refresh listener and starts a refresh. Refresh, load-more and searchTest all end in getTestList,
 * which sends page number, page size 10 and the filters for the current patient. The VolleyTool
 * callbacks stop the refresh indicators and merge parsed TestItem objects into testList. The
 * filter path casts the host activity to PatientHomeActivity, so it only works inside that
 * activity.
 */
package com.iflytek.medicalassistant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_test.activity.TestDetailActivity;
import com.iflytek.medicalassistant.adapter.TestAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TestFragment extends MyBaseFragment {
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private TestAdapter.OnListItemClickMessageListener onListItemClickMessageListener;
    private TestAdapter testAdapter;
    private List<TestItem> testList;
    /**
     * 1-based page last requested. Refresh and a filter search reset it to 1, load-more raises it,
     * and a failed request lowers it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private VolleyTool volleyTool;
    private PatientInfo patientInfo;
    private String patientId;
    private List<DicInfo> filterParamList = new ArrayList<>();
    /**
     * Set only by searchTest. When true, the success callback clears testList before adding the
     * reply; the next refresh or load-more sets it back to false.
     */
    private boolean isFilterRequest = false;
    private MedicalApplication application;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);

        application = (MedicalApplication) getActivity().getApplicationContext();
        patientInfo = application.getPatientInfo();
        // The patient id is taken once per view and reused by every later request.
        patientId = patientInfo.getPatId();
        // Called for its side effect of loading saved filters into filterParamList before the
        // first refresh; its return value is not used here.
        isHistoryParamsEmpty();

        initVolley();
        initPullToRefreshListView();
        return view;
    }

    /**
     * Rebuilds filterParamList from the filters saved under "0004", skipping entries whose
     * dictionary name is "全部". Returns true only when nothing is saved. If entries exist it
     * returns false, even when every one was skipped and filterParamList ends up empty.
     */
    private boolean isHistoryParamsEmpty() {
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application, "0004");
        if (historyFilterParams.isEmpty()) {
            return true;
        } else {
            for (int j = 0; j < historyFilterParams.size(); j++) {
                String dicName = historyFilterParams.get(j).getDictName();
                if (!"全部".equals(dicName)) {
                    filterParamList.add(historyFilterParams.get(j));
                }
            }
        }
        return false;
    }

    /**
     * 根据历史记录参数请求数据
     */
    private void requestByHistoryParam(boolean isShowLoadingDialog) {
        boolean isParamsEmpty = isHistoryParamsEmpty();
        // While the filter dialog is open, an empty saved filter set stops here with a toast and
        // leaves both the list and the dialog unchanged.
        if (((PatientHomeActivity) getActivity()).isFilterDialogShow() && isParamsEmpty) {  //筛选项为空
            BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
            return;
        }
        ((PatientHomeActivity) getActivity()).dismissFilterDialog();
        // Clearing the list and resetting to page 1 makes the filtered result start a new list.
        testList.clear();
        pageIndex = 1;

        ((PatientHomeActivity) getActivity()).changeFilterIconStatus(filterParamList.isEmpty() ? false : true);
        getTestList(patientId, pageIndex, pageSize, filterParamList, isShowLoadingDialog);
    }


    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Both indicators are stopped whichever action caused the request.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                // During a filter search the list is replaced; otherwise the page is added to the
                // end.
                if (isFilterRequest) {
                    testList.clear();
                }
                List<TestItem> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<TestItem>>() {
                }.getType());
                testList.addAll(infoList);
                testAdapter.update(testList);
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // The page step is reverted even for page 1. A failed first-page refresh therefore
                // leaves pageIndex at 0, and the next load-more asks for page 1 again.
                pageIndex--;
                // Both branches stop the indicators; the empty case also redraws the adapter so
                // the empty list is shown.
                if (testList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    testAdapter.update(testList);
                }
            }
        };
    }

    private void initPullToRefreshListView() {
        testList = new ArrayList<>();
        onListItemClickMessageListener = new TestAdapter.OnListItemClickMessageListener() {

            @Override
            public void onItemClicked(int position) {
                // Ignores positions outside the current list, such as -1 or an index at or past
                // testList.size() after the list was cleared.
                if (position == -1 || testList == null || position < 0 || position >= testList.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), TestDetailActivity.class);
                // The tapped item's id, title, release date and specimen are passed as extras to
                // TestDetailActivity.
                intent.putExtra("REPORT_ID", testList.get(position).getAppId());
                intent.putExtra("REPORT_TITLE", testList.get(position).getTitle());
                intent.putExtra("REPORT_RESULT_DATE", testList.get(position).getReleaseDate());
                intent.putExtra("REPORT_SPECIMEN", testList.get(position).getSpecimen());
                getActivity().startActivity(intent);
            }
        };
        testAdapter = new TestAdapter(getActivity(), testList, onListItemClickMessageListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(testAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh always restarts at page 1 with the current filters and clears
                // isFilterRequest, so the reply is added to the emptied list.
                pageIndex = 1;
                testList.clear();
                isFilterRequest = false;
                testAdapter.update(testList);
                getTestList(patientId, pageIndex, pageSize, filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // With pageSize 10, the first load-more after a refresh sends pageNum "2".
                pageIndex++;
                isFilterRequest = false;
                getTestList(patientId, pageIndex, pageSize, filterParamList, false);
            }
        });
        // Starts a refresh straight away, so page 1 loads through onRefresh as soon as the view is
        // built.
        xRefreshView.startRefresh();
    }


    /**
     * Sends one page request. Page values go as strings and filters as the DicInfo list, and the
     * path is userId/gettestreportlist/patientId, so user u1 and patient p9 give
     * u1/gettestreportlist/p9. The parameters hide the fields of the same names.
     */
    public void getTestList(String patientId, int pageIndex, int pageSize, List<DicInfo> filterParamList, boolean isNeedLoadingDialog) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("filters", filterParamList);
        String APPLY_PARAM_LIST = CommUtil.changeJsonByObj(dataMap);
        Log.d("FILTER_PARAM", APPLY_PARAM_LIST);

        String userId = application.getUserInfo().getUserId();
        String requestMethod = userId + "/gettestreportlist/" + patientId;
        volleyTool.sendJsonRequest(1001, isNeedLoadingDialog, new Gson().toJson(CommUtil.getRequestParam(
                application, "S0015", APPLY_PARAM_LIST)), 1, requestMethod);
    }

    /**
     * Clears the filters and marks the next success as a replacing load, then reloads the saved
     * filters and requests page 1 with a loading dialog. isFilterRequest stays true until the next
     * refresh or load-more resets it.
     */
    public void searchTest() {
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }
}
