/*
 * Lists a patient's ECG records page by page in an XRefreshView-wrapped RecyclerView and opens the
 * record the user taps. Pull-down resets paging and clears the list, while load-more advances
 * pageIndex. Both call getECGList, whose reply (what 1001) is parsed with Gson and appended to the
 * list the adapter shares. A row click either opens opAccept as a web page or sends a getEcgDetail
 * request (what 1002). The first imgURL in that reply picks a PDF viewer or an image pager.
 * listRequestPending marks whether a failure belongs to the list request, so only that case rolls
 * pageIndex back.
 */
package com.iflytek.medicalassistant.ui.patient.ecg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.ui.patient.check.activity.CheckPicsViewPageActivity;
import com.iflytek.medicalassistant.ui.patient.ecg.activity.EcgPdfViewActivity;
import com.iflytek.medicalassistant.ui.patient.ecg.adapter.ECGAdapter;
import com.iflytek.medicalassistant.ui.patient.ecg.bean.ECGInfo;
import com.iflytek.medicalassistant.ui.web.WebIntentActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 心电
 */
public class ECGFragment extends MyBaseFragment {
    private MedicalApplication application;
    private PatientInfo patientInfo;
    private VolleyTool volleyTool;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private ECGAdapter ecgAdapter;
    private List<ECGInfo> ecgInfoList;

    private String hosId;
    /**
     * The 1-based page sent as pageNum. Load-more increments it before sending, and a failed list
     * request decrements it. From page 2, load-more asks for 3; if that fails, pageIndex returns
     * to 2, so the next load-more asks for 3 again.
     */
    private int pageIndex = 1;
    /**
     * Fixed at 10, so each request asks for 10 records, sent as pageSize "10".
     */
    private int pageSize = 10;
    /**
     * True only from getECGList until its reply or failure arrives. Detail requests (1002) never
     * set it, so their failures leave paging alone.
     */
    private boolean listRequestPending = false;

    /**
     * Index of the last clicked row. The 1002 handler reads it later to title the detail screen,
     * so the list must still hold that row when the reply arrives.
     */
    private int currentPt = 0;

    private ECGAdapter.OnListItemClickMessageListener onListItemClickMessageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ecg, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        xRefreshView = view.findViewById(R.id.xrefreshview);

        // hosId is read once from the cached patient here and reused for every list request.
        application = (MedicalApplication) getActivity().getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        hosId = patientInfo.getHosId();
        // initVolley runs first so volleyTool exists before startRefresh can lead to getECGList.
        initVolley();
        initPullToRefreshListView();
        return view;
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001://获取心电图列表
                        // Cleared before parsing so a later failure is not treated as belonging to
                        // this finished request.
                        listRequestPending = false;
                        // Both indicators stop, because either a refresh or a load-more may have
                        // sent this request.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();

                        Gson gson = new Gson();
                        List<ECGInfo> infoList = gson.fromJson(result.getData(), new TypeToken<List<ECGInfo>>() {
                        }.getType());

                        // Only a non-empty page turns the empty view off. An empty page leaves the
                        // empty view as it was.
                        if (infoList.size() > 0) xRefreshView.enableEmptyView(false);
                        // Rows are appended to the shared list, then update rebinds using that
                        // same list.
                        ecgInfoList.addAll(infoList);
                        ecgAdapter.update(ecgInfoList);

                        break;
                    case 1002://获取心电图
                        String ecgUrl = "";
                        // Only the first element's imgURL is read. If it is absent, ecgUrl stays
                        // "", neither branch below matches, and nothing opens.
                        JsonArray ecgArray = new JsonParser().parse(result.getData()).getAsJsonArray();
                        if (ecgArray != null && !ecgArray.isJsonNull()) {
                            JsonObject ecgObj = ecgArray.get(0).getAsJsonObject();
                            if (ecgObj.has("imgURL")) {
                                ecgUrl = ecgObj.get("imgURL").getAsString();
                            }
                        }

                        // The choice is made by substring, with "pdf" checked before "jpg". A URL
                        // containing both therefore opens the PDF viewer.
                        if (ecgUrl.contains("pdf")) {
                            Intent intent = new Intent(getActivity(), EcgPdfViewActivity.class);
                            intent.putExtra("APP_ID", ecgInfoList.get(currentPt).getAppId());
                            intent.putExtra("ECG_NAME", ecgInfoList.get(currentPt).getChkParamName());
                            getActivity().startActivity(intent);
                        } else if (ecgUrl.contains("jpg")) {
                            Intent ecgImgView = new Intent(getActivity(), CheckPicsViewPageActivity.class);
                            // The whole reply data goes through CacheUtil for the image pager, not
                            // through the intent. The ECG extra is the string "true".
                            CacheUtil.getInstance().setCheckImageData(result.getData());
                            ecgImgView.putExtra("CHECK_TITLE", ecgInfoList.get(currentPt).getChkParamName());
                            ecgImgView.putExtra("ECG", "true");
                            startActivity(ecgImgView);
                        }
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // A lost connection during a list request rolls the page back just as
                // onErrorRequest does.
                if (listRequestPending) {
                    listRequestPending = false;
                    pageIndex--;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Undoes the load-more increment of a list request so the same page is requested again.
                if (listRequestPending) {
                    listRequestPending = false;
                    pageIndex--;
                }
                // Rows already loaded stay on screen. With none loaded, the empty view is enabled
                // and the list is rebound so the empty state shows.
                if (ecgInfoList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();

                    ecgAdapter.update(ecgInfoList);
                }

            }
        };
    }

    private void initPullToRefreshListView() {
        ecgInfoList = new ArrayList<>();
        onListItemClickMessageListener = new ECGAdapter.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                currentPt = position;
                // The bounds check drops a click on a position the current list no longer holds,
                // for example just after a refresh cleared it.
                if (ecgInfoList != null && position < ecgInfoList.size()) {
                    // A blank opAccept means the record has no URL, so its detail is fetched by
                    // appId instead.
                    if (StringUtils.isBlank(ecgInfoList.get(position).getOpAccept()))
                        getEcgImgList(ecgInfoList.get(position).getAppId());
                    else {
                        Intent htmlIntent = new Intent(getActivity(), WebIntentActivity.class);
                        htmlIntent.putExtra("WEBURL_TITLE", ecgInfoList.get(position).getChkParamName());
                        htmlIntent.putExtra("URL", ecgInfoList.get(position).getOpAccept());
                        getActivity().startActivity(htmlIntent);
                    }
                }

            }
        };
        ecgAdapter = new ECGAdapter(getActivity(), ecgInfoList, onListItemClickMessageListener);

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(ecgAdapter);

        //设置更新动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Enables load-more at the bottom, which drives onLoadMore below. The empty view layout is
        // shown when enableEmptyView(true) is called.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {//顶部下拉,
                // Paging restarts at 1. The list is cleared and rebound before the request so
                // stale rows disappear at once. If this refresh fails, pageIndex drops to 0, and
                // the next load-more asks for page 1.
                pageIndex = 1;
                ecgInfoList.clear();
                ecgAdapter.update(ecgInfoList);
                getECGList(hosId, pageIndex, pageSize);
            }


            @Override
            public void onLoadMore(boolean isSilence) {//加载更多
                // The page is advanced before sending. Failure handlers undo this increment if the
                // request fails.
                pageIndex += 1;
                getECGList(hosId, pageIndex, pageSize);
            }

        });
        // Starts the first load through the same onRefresh path a pull-down uses.
        xRefreshView.startRefresh();
    }

    /**
     * Builds a pageNum, pageSize and hosId map with string values, turns it into JSON with
     * CommUtil, and wraps it with service code S0015. The method path is prefixed with the cached
     * userId. For page 3 the map is pageNum "3", pageSize "10". The parameters shadow the fields
     * of the same names.
     */
    public void getECGList(String hosId, int pageIndex, int pageSize) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("hosId", hosId);

        String list = CommUtil.changeJsonByObj(dataMap);

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String requestMethod = userId + "/getEcglist";
        // Set before sending so any failure callback can tell this request apart from a detail
        // request.
        listRequestPending = true;

        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", list)), 1, requestMethod);
    }

    /**
     * Requests one record's detail by appId with service code S006, and the reply is handled under
     * what 1002. The method path uses the hosId re-read from the cached patient, not the userId
     * used for the list.
     */
    private void getEcgImgList(String appId) {
        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
        String requestMethod = hosId + "/getEcgDetail";
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("appId", appId);

        String list = CommUtil.changeJsonByObj(dataMap);

        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(application, "S006", list)), 1, requestMethod);
    }
}
