/*
 * Shows a patient's vital-sign log as a paged list of days. onCreateView creates the shared
 * dataList, hands it to the group adapter and wires Volley and pull-to-refresh. Pulling down
 * clears the list and requests page 1; pulling up advances the page counter and requests the next
 * page. Each request asks for five days for the cached user and patient. A successful response
 * appends the parsed days, while an error steps the page counter back and shows either the
 * all-loaded or the no-data state.
 */
package com.iflytek.medicalassistant.ui.patient.sign.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.ui.patient.sign.adapter.FeatureGroupAdapter;
import com.iflytek.medicalassistant.ui.patient.sign.bean.FeatureInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.widget.pulltorefresh.IPullToRefreshListView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**体征
 */
public class FeatureFragment extends MyBaseFragment {

    private MedicalApplication application;
    private VolleyTool volleyTool;
    private IPullToRefreshListView iPullToRefreshListView;
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ListView mListView;
    private FeatureGroupAdapter featureGroupAdapter;
    /**
     * Reused for every request; pageNum and pageSize are overwritten each time, not accumulated.
     */
    private Map<String,String> paramsMap = new HashMap<>();
    /**
     * Current page number, starting at 1; read by the error handler to undo a failed pull-up.
     */
    private int i = 1;
    /**
     * The same list object the group adapter displays, so clear and addAll here change what the
     * list shows once notified.
     */
    private List<FeatureInfo> dataList;//列表数据

    private PatientInfo patientInfo;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        application = (MedicalApplication) getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.activity_featrue, null);
        // Must run before the adapter is built, because the adapter receives dataList and would
        // otherwise get null.
        initData();
        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.featrue_framelayout);
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.featrue_container);
        mListView = (ListView) view.findViewById(R.id.featrue_listview);
        featureGroupAdapter = new FeatureGroupAdapter(getActivity(), dataList,R.layout.featrue_group_item);
        mListView.setAdapter(featureGroupAdapter);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);    //去除越界滑动效果

        initVolley();
        // Runs after the views are found, since the pull-to-refresh wrapper is given the frame,
        // container and ListView.
        initListView();

        // The user ID is read here and later used as the first segment of the request path.
        userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        return view;
    }

    private void initListView() {
        iPullToRefreshListView = new IPullToRefreshListView(getActivity(),mPtrFrameLayout,loadMoreListViewContainer,mListView) {
            @Override
            public void onPullDown(PtrFrameLayout frame) {
                // Resets to page 1 and empties the list before fetching, so a refresh replaces the
                // data instead of appending to it.
                i=1;
                dataList.clear();
                featureGroupAdapter.notifyDataSetChanged();
                getFeatureList(String.valueOf(i));//第一页
            }

            @Override
            public void onPullUp(LoadMoreContainer loadMoreContainer) {
                // Increments before sending; onErrorRequest decrements again so a failed page is
                // requested once more next time.
                i++;
                getFeatureList(String.valueOf(i));
            }
        };
    }

    private void initData() {
        dataList = new ArrayList<>();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
    }


    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int TYPE, SoapResult data) throws JSONException, Exception {
                // Marks loading finished before parsing the response.
                iPullToRefreshListView.loadDataComplete();
                // The response data is a JSON array of days, parsed into FeatureInfo objects.
                List<FeatureInfo> list = new Gson().fromJson(data.getData(),
                        new TypeToken<List<FeatureInfo>>() {}.getType());
                addAllResultList(list);
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult data) throws Exception {
                // Steps the page back after a failed pull-up but never below 1.
                if (i>1){
                    i--;
                }
                // With rows already shown, the failure is treated as reaching the end; with none,
                // the empty state is shown.
                if (dataList.size()>0){
                    iPullToRefreshListView.isAllComplete();
                }else {
                    iPullToRefreshListView.noData();
                    featureGroupAdapter.notifyDataSetChanged();
                }
            }

        };
    }

    private void addAllResultList(List<FeatureInfo> infoList) {
        // A null or empty page changes nothing and skips the refresh notification.
        if (infoList != null && !infoList.isEmpty()) {
            dataList.addAll(infoList);
            featureGroupAdapter.notifyDataSetChanged();
        }
    }


    private void getFeatureList(String pageNum){
        this.paramsMap.put("pageNum", pageNum);
        // Each page holds five days.
        this.paramsMap.put("pageSize", "5");
        String params = CommUtil.changeJson(this.paramsMap);
        // The path is built from the user and patient IDs: user "u1" and patient "p9" give
        // "u1/getpatientsign/p9".
        String param = userId + "/getpatientsign/" + patientInfo.getPatId();
        // The page parameters are wrapped with the service code "S0008" and sent as JSON under
        // request type 1001.
        this.volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0008", params)), 1, param);

    }

}
