/*
 * Shows the user's favorites as a paged list fetched from the WanFang server. XRefreshView
 * gestures drive paging: a pull-down resets to page 1 and clears the list, and load-more moves to
 * the next page. Either way getCollectList sends a request whose VolleyTool callback parses the
 * JSON and appends to collectDataList, the list shared with the adapter. The adapter's collect
 * event and a set application collect flag seen in onResume both restart this refresh. Tapping an
 * item opens a detail screen with the item passed as JSON.
 */
package com.iflytek.medicalassistant.activity.WFcollect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.WFguide.WFDocumentDetailActivity;
import com.iflytek.medicalassistant.activity.WFguide.WFGuideActivity;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.WFGuideAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.GuideInfoWanFang;
import com.iflytek.medicalassistant.domain.GuideListInfoWanFang;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的收藏列表
 */
public class WFMyCollectActivity extends MyBaseActivity {

    /**
     * The annotation binds this view and routes its clicks to myCollectClick by method name.
     */
    @ViewInject(id = R.id.my_collect_title_back, listenerName = "onClick", methodName = "myCollectClick")
    private LinearLayout back;

    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private VolleyTool volleyTool;
    private MedicalApplication application;
    private String sessionId;

    /**
     * The same list object is handed to the adapter. It is appended by getRequest and cleared on
     * each refresh.
     */
    private List<GuideInfoWanFang> collectDataList;
    private WFGuideAdapterNew collectListAdapter;
    private WFGuideAdapterNew.OnListItemClickMessageListener clickListener;
    private CollectEventListener collectEventListener;
    /**
     * Counts from 1. onRefresh and onResume reset it to 1, onLoadMore raises it before requesting,
     * and onErrorRequest lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        application = (MedicalApplication) getApplicationContext();
        // Read once at creation; each request uses this cached value.
        sessionId = ACache.get(getApplicationContext()).getAsString("SessionId");
        initVolleyTool();
        initView();
    }

    /**
     * 初始化VolleyTool
     */
    private void initVolleyTool() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Both indicators stop before parsing, so whichever gesture started the request
                // ends even if parsing throws.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

                Gson gson = new Gson();
                GuideListInfoWanFang guideListInfoWanFang = gson.fromJson(result.getData(), GuideListInfoWanFang.class);

                // A state of "0" only shows the server message as a toast, and the list is left
                // unchanged.
                if (StringUtils.isEquals("0", guideListInfoWanFang.getState())) {
                    BaseToast.showToastNotRepeat(WFMyCollectActivity.this.getApplicationContext(), guideListInfoWanFang.getMessage(), 2000);
                } else {
                    List<GuideInfoWanFang> infoList = guideListInfoWanFang.getList();
                    // The empty view appears only when nothing is shown and nothing arrived. An
                    // empty later page with 10 items already shown goes to the else branch,
                    // appends nothing and keeps the empty view off.
                    if (collectDataList.isEmpty() && infoList.isEmpty()) {
                        xRefreshView.enableEmptyView(true);
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    } else {
                        // Each fetched item is marked as favorite before it is appended.
                        for (GuideInfoWanFang guideInfoWanFang : infoList) {
                            guideInfoWanFang.set_isFavorite(true);
                        }
                        xRefreshView.enableEmptyView(false);
                        collectDataList.addAll(infoList);
                        collectListAdapter.dataSetChanged(collectDataList);
                    }
                }
            }

            @Override
            public void onNetUnConnected() {
                // With no connection only the indicators stop; the list and pageIndex are
                // untouched.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Undoes the increment made for this request and stops both indicators.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        };
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Created before the adapter so the adapter holds this same reference.
        collectDataList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        clickListener = new WFGuideAdapterNew.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // The position is checked against the current list size before indexing, because
                // the list is cleared and refilled by refreshes.
                if (collectDataList != null && position < collectDataList.size()) {
                    GuideInfoWanFang info = collectDataList.get(position);
                    Intent detailIntent = new Intent();
                    detailIntent.setClass(WFMyCollectActivity.this, WFDocumentDetailActivity.class);

                    // The first matching keyword sets the title. If the type is non-null but
                    // matches none of the three keywords, no title extra is added at all.
                    if (info.getLCZLTypeFirst() != null) {
                        if (info.getLCZLTypeFirst().contains("指南规范")) {
                            detailIntent.putExtra("title", "指南规范");
                        } else if (info.getLCZLTypeFirst().contains("病例文献")) {
                            detailIntent.putExtra("title", "病例文献");
                        } else if (info.getLCZLTypeFirst().contains("循证文献")) {
                            detailIntent.putExtra("title", "循证文献");
                        }
                    } else {
                        detailIntent.putExtra("title", "");
                    }
                    // The detail screen gets the whole item as JSON under GUIDE_INFO, plus
                    // IS_COLLECT set to true.
                    detailIntent.putExtra("GUIDE_INFO", new Gson().toJson(info));
                    detailIntent.putExtra("IS_COLLECT", true);
                    startActivity(detailIntent);
                }
            }
        };

        // When the adapter fires this event, startRefresh goes through onRefresh and reloads from
        // page 1.
        collectEventListener = new CollectEventListener() {
            @Override
            public void updateCollectView() {
                xRefreshView.startRefresh();
            }
        };

        collectListAdapter = new WFGuideAdapterNew(this, collectDataList, clickListener);
        collectListAdapter.setCollectEventListener(collectEventListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(collectListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // Enables load-more, which calls onLoadMore below.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // Resetting the page and clearing the list first means the response starts a fresh
                // list instead of appending to stale items.
                pageIndex = 1;
                collectDataList.clear();
                collectListAdapter.dataSetChanged(collectDataList);
                getCollectList();// 获取列表数据
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // After the first page of 10, this requests pageIndex 2; a failed request lowers
                // it back to 1.
                pageIndex++;
                getCollectList();
            }
        });
        // Triggers the first load through onRefresh.
        xRefreshView.startRefresh();
    }

    /**
     * 获取收藏列表
     */
    public void getCollectList() {
        // The query carries the cached session id and the current page values; 1001 is the message
        // code passed with the request.
        String requestMethod = "FavoriteList?sessionId=" + sessionId + "&thirdId=YOUR_THIRD_ID&pageIndex=" + pageIndex
                + "&PageSize=" + pageSize;
        volleyTool.sendJsonRequestToWanFang(1001, false, 0,
                requestMethod, WFGuideActivity.WanFang_ServerIP);
    }

    /**
     * 点击事件
     */
    public void myCollectClick(View clickView) {
        // Only the back button is handled; it closes the screen.
        switch (clickView.getId()) {
            case R.id.my_collect_title_back: {
                this.finish();
                break;
            }
        }
    }

    /**
     * 收藏状态变化时，更新收藏列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The application flag is cleared as soon as it is seen, so one change causes one reload.
        if (MedicalApplication.isCollectState()) {
            MedicalApplication.setCollectState(false);
            pageIndex = 1;

            // Recreates the list if it is null so the clear and adapter update below can run.
            if (collectDataList == null) {
                collectDataList = new ArrayList<>();
            }

            collectDataList.clear();
            collectListAdapter.dataSetChanged(collectDataList);

            // The refresh starts only when the view exists; the list has already been emptied
            // above.
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
    }

    /**
     * 收藏事件回调
     */
    public interface CollectEventListener {
        /**
         * 更新UI
         */
        void updateCollectView();
    }

}
