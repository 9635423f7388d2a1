/*
 * Shows a paged list of test reports in a ListView wrapped in pull-to-refresh and load-more
 * containers. Pulling down resets to page 1 and empties the list, and pulling up moves to the next
 * page. Both call getDataList, which packs the page number, a page size of 4 and the filter list
 * into JSON and sends it through VolleyTool. On success the VolleyTool callbacks parse the reply
 * into TestItem objects, add them to testItemList and refresh the adapter. On failure they step
 * the page back and tell the refresh wrapper whether any data exists. pageIndex, isFilterRequest
 * and filterParamList are the state these paths share.
 */
package com.iflytek.medicalassistant.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.TestResultAdatper;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.widget.pulltorefresh.IPullToRefreshListView;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.LogUtil;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TestAllResultFragment extends MyBaseFragment {

    private IPullToRefreshListView iPullToRefreshListView;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrFrameLayout mPtrFrameLayout;
    private TestResultAdatper resultAdatper;

    private MedicalApplication application;
    private VolleyTool volleyTool;
    private ListView resultListView;

    private List<TestItem> testItemList;
    private PatientInfo patientInfo;
    /**
     * 1-based number of the last page requested. It is reset to 1 on view creation and pull-down,
     * raised by each pull-up, and lowered again by a failed request while above 1.
     */
    private int pageIndex;
    private int pageSize = 4;

    private List<DicInfo> filterParamList = new ArrayList<>();
    /**
     * When true, a successful reply replaces the list instead of extending it. Both pull gestures
     * set it back to false before requesting.
     */
    private boolean isFilterRequest = false;

    private Gson gson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_result, null);
        pageIndex = 1;
        // The application and patient are read once per view; getDataList later takes the user id
        // and hospital id from them.
        application = (MedicalApplication) getActivity().getApplicationContext();
        patientInfo = application.getPatientInfo();
        testItemList = new ArrayList<>();
        gson = new Gson();
        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.pcfl_test);
        resultListView = (ListView) view.findViewById(R.id.lv_test_result);
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.lmlvc_test);
        // initVolley must run before any request can be sent, and initListView needs
        // resultListView and both containers found above.
        initVolley();
        initListView();
        return view;
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Undoes the step made by onPullUp so the next pull-up retries the same page. For
                // example, a failed request for page 3 leaves pageIndex at 2, while page 1 is
                // never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // With items already shown, only loading is marked finished; with none, the
                // wrapper switches to its empty state and the adapter is redrawn.
                if (testItemList.size() > 0) {
                    iPullToRefreshListView.isAllComplete();
                } else {
                    iPullToRefreshListView.noData();
                    resultAdatper.notifyDataSetChanged();
                }
            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Items are merged before the wrapper is told loading has finished.
                transData(result);
                iPullToRefreshListView.loadDataComplete();
            }
        };
    }

    private void transData(SoapResult result) {
        // Filter results replace the current list, while ordinary page loads are added after the
        // existing items.
        if (isFilterRequest) {
            testItemList.clear();
        }
        // The reply data is parsed as a JSON array of TestItem, and the whole array is added in
        // the order received.
        List<TestItem> itemInfos = gson.fromJson(result.getData(), new TypeToken<List<TestItem>>() {
        }.getType());
        testItemList.addAll(itemInfos);
        resultAdatper.update(testItemList);
    }

    public void initListView() {
        // A new list is made and handed to the adapter, so testItemList and the adapter start from
        // the same empty list.
        testItemList = new ArrayList<>();
        resultAdatper = new TestResultAdatper(getActivity(), testItemList, R.layout.fragment_test_result_item);
        resultListView.setAdapter(resultAdatper);
        // The refresh wrapper is rebuilt for each new view. Its callbacks read the fragment's fields, so
        // they always see the current page and filters.
        iPullToRefreshListView = null;
        if (iPullToRefreshListView == null) {
            iPullToRefreshListView = new IPullToRefreshListView(getActivity(), mPtrFrameLayout, loadMoreListViewContainer, resultListView) {
                @Override
                public void onPullDown(PtrFrameLayout frame) {
                    /**
                     * 下拉刷新数据
                     */
                    pageIndex = 1;
                    // The list is emptied and redrawn before the request, so old rows disappear
                    // while page 1 loads.
                    testItemList.clear();
                    resultAdatper.update(testItemList);
                    isFilterRequest = false;
                    getDataList(String.valueOf(pageIndex), filterParamList, false);
                }

                @Override
                public void onPullUp(LoadMoreContainer loadMoreContainer) {
                    /**
                     * 上拉加载数据
                     */
                    pageIndex++;
                    isFilterRequest = false;
                    getDataList(String.valueOf(pageIndex), filterParamList, false);
                }
            };
        }
    }

    private void getDataList(String mPageNum, List<DicInfo> filterParamList, boolean isNeedLoadingDialog) {
        Map<String, Object> dataMap = new HashMap<>();
        // Page number and size are sent as strings; the DicInfo filter list goes into the map as
        // is and is serialised along with it by CommUtil.changeJsonByObj.
        dataMap.put("pageNum", mPageNum);
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("filters", filterParamList);

        String APPLY_PARAM_LIST = CommUtil.changeJsonByObj(dataMap);
        LogUtil.d("FILTER_PARAM", APPLY_PARAM_LIST);
        String userId = application.getUserInfo().getUserId();
        String hosId = patientInfo.getHosId();
        // The endpoint path joins the user id and the patient's hospital id; user u1 and hospital
        // h2 give u1/gettestreportlist3/h2.
        String requestMethod = userId + "/gettestreportlist3/" + hosId;
        volleyTool.sendJsonRequest(1001, isNeedLoadingDialog, new Gson().toJson(CommUtil.getRequestParam(
                application, "S0004", APPLY_PARAM_LIST)), 1, requestMethod);
    }


}
