/*
 * Lists the current patient's exam reports page by page so the user can pick parts of them to
 * quote, and turns the picked items into text. onCreateView takes the patient's hosId, then sets
 * up the Volley callbacks and the pull-to-refresh list. Pull-down and pull-up both call
 * getCheckList, and its response handler appends to checkList. checkList is shared by the adapter,
 * the callbacks and getItems, and the handlers move and inspect the field pageIndex.
 * getCheckedItem stands apart and builds a comma-joined string from each item's choose value.
 */
package com.iflytek.medicalassistant.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.QuoteCheckAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.widget.pulltorefresh.IPullToRefreshListView;
import com.iflytek.medicalassistant.p_emr.bean.QuoteCheckItem;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 功能 :引用检查Fragment
 */
public class QuoteCheckFragment extends MyBaseFragment {

    private ListView mListView;
    private IPullToRefreshListView iPullToRefreshListView;
    private PtrFrameLayout mPtrFrameLayout; // 下拉刷新
    private LoadMoreListViewContainer loadMoreListViewContainer; // 上拉加载
    private QuoteCheckAdapter quoteAdapter;
    private List<QuoteCheckItem> checkList;
    private String patId;
    // 分页用的信息
    private int pageIndex = 1;
    /**
     * Nine rows per page; pageIndex starts at 1 and is rolled back when a request fails.
     */
    private int pageSize = 9;
    private VolleyTool volleyTool;
    private MedicalApplication application;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        application = (MedicalApplication) getActivity().getApplication();
        // patId is fixed here for the life of the view, and both pull handlers pass it to
        // getCheckList.
        patId = application.getPatientInfo().getHosId();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_quote_check_new, null);
        // initVolley must run before initView because the pull handlers created there send through
        // volleyTool.
        initVolley();
        initView(view);
        return view;
    }

    private void initView(View view) {
        checkList = new ArrayList<QuoteCheckItem>();
        quoteAdapter = new QuoteCheckAdapter(getActivity(), checkList, R.layout.item_quote_check_new);
        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.quoteList_load_more_list_view_ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.quoteList_load_more_list_view_container);
        mListView = (ListView) view.findViewById(R.id.lv_quote_check);
        mListView.setAdapter(quoteAdapter);
        iPullToRefreshListView = new IPullToRefreshListView(getActivity(), mPtrFrameLayout, loadMoreListViewContainer, mListView) {
            @Override
            public void onPullDown(PtrFrameLayout paramPtrFrameLayout) {
                pageIndex = 1;
                checkList.clear();
                quoteAdapter.update(checkList);
                getCheckList(patId, pageIndex, pageSize, false);
                // Each pull-down fires REPLACE_NULL_NUM with the Integer 3, after the page 1
                // request has been sent.
                EventBus.getInstance().fireEvent("REPLACE_NULL_NUM", Integer.valueOf(3));
            }

            @Override
            public void onPullUp(LoadMoreContainer loadMoreContainer) {
                pageIndex++;
                getCheckList(patId, pageIndex, pageSize, false);
            }
        };
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult soapResult) throws JSONException, Exception {
                iPullToRefreshListView.loadDataComplete();
                List<QuoteCheckItem> infoList = new Gson().fromJson(soapResult.getData(),new TypeToken<List<QuoteCheckItem>>() {
                        }
                                .getType());

                checkList.addAll(infoList);
                // Reads the field pageIndex as it stands when the response arrives. For page 1 a
                // new adapter is built over checkList and set on the list view; later pages only
                // update the existing adapter with the grown list.
                if (pageIndex == 1) {
                    quoteAdapter = new QuoteCheckAdapter(getActivity(), checkList, R.layout.item_quote_check_new);
                    mListView.setAdapter(quoteAdapter);
                } else {
                    quoteAdapter.update(checkList);
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult soapResult) throws Exception {
                // Reverts the pull-up step so that a retry requests the same page: a failed page 2
                // returns pageIndex to 1. With rows on screen the list is marked complete;
                // otherwise the empty state shows and the adapter gets the empty list.
                pageIndex--;
                if (checkList.size() > 0) {
                    iPullToRefreshListView.isAllComplete();
                } else {
                    iPullToRefreshListView.noData();
                    quoteAdapter.update(checkList);
                }
            }
        };
    }

    /**
     * The pageIndex parameter shadows the field, so the page sent is the argument. The body holds
     * pageNum and pageSize as strings plus an empty filters list; it is wrapped with service code
     * S0013 and sent to userId/getexamreportlistcite/patientId.
     */
    public void getCheckList(String patientId, int pageIndex, int pageSize, boolean isShowDialog) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("filters", new ArrayList<>());
        String json = CommUtil.changeJsonByObj(map);
        Log.d("FILTER_PARAM", json);
        String userId = application.getUserInfo().getUserId();
        String URLparam = userId + "/" + "getexamreportlistcite" + "/" + patientId;
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0013", json)), 1, URLparam);
    }


    /**
     * Passes the shared checkList to whichever adapter is current, because getRequest replaces
     * quoteAdapter on each page 1 response.
     */
    public List<QuoteCheckItem> getItems() {

        return quoteAdapter.getCheckedItems(checkList);
    }

    /**
     * Builds the quoted text from choose: 1 appends assayResult, 2 appends clinicDiag, 3 appends
     * both joined by a full-width comma, and any other value skips the item. Every appended item
     * ends with a full-width comma, so item A with choose 1 followed by B/C with choose 3 gives
     * "A，B，C，". If no choose is non-zero the text is empty, and it is also empty when every
     * non-zero value lies outside 1 to 3.
     */
    public String getCheckedItem(List<QuoteCheckItem> lists) {
        StringBuffer checkItem = new StringBuffer();
        int chooseNum = 0;
        for (QuoteCheckItem quoteCheckItem : lists) {
            if (quoteCheckItem.getChoose() != 0) {
                chooseNum++;
            }
        }
        if (chooseNum == 0) {
            return "";
        } else {
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).getChoose() == 1) {
                    checkItem.append(lists.get(i).getAssayResult());
                } else if (lists.get(i).getChoose() == 2) {
                    checkItem.append(lists.get(i).getClinicDiag());
                } else if (lists.get(i).getChoose() == 3) {
                    checkItem.append(lists.get(i).getAssayResult()).append("，")
                            .append(lists.get(i).getClinicDiag());
                } else {
                    // Skipping here also skips the separator, so unselected items add nothing.
                    continue;
                }
                checkItem.append("，");// 不同检验之间用，
            }
        }
        return checkItem.toString();
    }

}
