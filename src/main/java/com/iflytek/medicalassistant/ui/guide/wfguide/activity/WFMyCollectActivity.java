/*
 * Shows the user's favourite guide documents in a paged list, fetched from the WanFang server,
 * with pull-to-refresh and load-more. XRefreshView callbacks set pageIndex and call
 * getCollectList. The VolleyTool callbacks built in initVolleyTool receive the reply, append it to
 * collectDataList and hand the list to the adapter. A refresh always returns to page 1 and clears
 * the list first, so rows from earlier loads are not kept. Tapping an item opens
 * WFDocumentDetailActivity. A set collect flag in CacheUtil on resume, or a collect event from the
 * adapter, starts a fresh refresh.
 */
package com.iflytek.medicalassistant.ui.guide.wfguide.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.GuideListInfoWanFang;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.guide.wfguide.adapter.WFGuideAdapterNew;
import com.iflytek.medicalassistant.ui.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.ui.guide.wfguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Description:我的收藏的文档列表
 */
public class WFMyCollectActivity extends MyBaseActivity {
    private VolleyTool volleyTool;
    /**
     * Session id read once in onCreate and sent with every list request.
     */
    private String sessionId;
    @ViewInject(id = R.id.my_collect_title_back,listenerName = "onClick",methodName = "myCollectClick")
    private LinearLayout back;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    /**
     * Items of all pages loaded so far; handed to the adapter on each change and emptied on every
     * refresh.
     */
    private List<GuideInfoWanFang> collectDataList;
    private WFGuideAdapterNew collectListAdapter;
    private OnListItemClickMessageListener clickListener;
    /**
     * 1-based page number, advanced before each load-more and stepped back when the server answers
     * state "0" or the request errors. Example: loading page 2 fails, pageIndex returns to 1, and
     * the next load-more asks for page 2 again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private MedicalApplication application;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        application =    (MedicalApplication) getApplicationContext();
        sessionId = CacheUtil.getInstance().getSessionId();
        initVolleyTool();
        initView();
    }

    private void initVolleyTool() {
        // Anonymous VolleyTool subclass; its overrides are where replies to getCollectList are
        // handled.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Indicators are stopped first, so the header and footer settle whatever the reply
                // holds.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                GuideListInfoWanFang guideListInfoWanFang  = new Gson().fromJson(result.getData(), GuideListInfoWanFang.class);
                // State "0" shows the server message for 2000 ms, steps the page back and leaves
                // the list untouched.
                if (StringUtils.isEquals("0", guideListInfoWanFang.getState())) {
                    pageIndex--;
                    BaseToast.showToastNotRepeat(WFMyCollectActivity.this.getApplicationContext(), guideListInfoWanFang.getMessage(), 2000);
                } else {
                    List<GuideInfoWanFang> infoList = guideListInfoWanFang.getList();
                    // The empty view appears only when nothing is loaded yet and the reply is
                    // empty. An empty later page takes the else branch, appends nothing and keeps
                    // the list shown.
                    if (collectDataList.isEmpty() && infoList.isEmpty()) {
                        //加载的第一页 就是空的 显示好了
                        xRefreshView.enableEmptyView(true);
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    } else {
                        for (GuideInfoWanFang guideInfoWanFang : infoList){
                            // Every entry here comes from the favourites list, so each is flagged
                            // as a favourite before the adapter draws it.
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
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Undoes the page step made by onLoadMore, so the next load-more asks for the same
                // page.
                pageIndex--;
                if (collectDataList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                }
            }
        };
    }

    private void initView() {
        collectDataList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        clickListener          = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // Ignores a click whose position is no longer in the list, for example after a
                // refresh emptied it.
                if (collectDataList != null && position < collectDataList.size()) {
                    GuideInfoWanFang info = collectDataList.get(position);
                    Intent detailIntent = new Intent();
                    detailIntent.setClass(WFMyCollectActivity.this, WFDocumentDetailActivity.class);
                    // The title is the first of the three labels found in the first-level type. A
                    // non-null type containing none of them adds no title extra at all, while a
                    // null type adds an empty title.
                    if(info.getLCZLTypeFirst() != null){
                        if(info.getLCZLTypeFirst().contains("指南规范") ){
                            detailIntent.putExtra("title", "指南规范");
                        }else if(info.getLCZLTypeFirst().contains("病例文献") ){
                            detailIntent.putExtra("title", "病例文献");
                        }else if(info.getLCZLTypeFirst().contains("循证文献")){
                            detailIntent.putExtra("title", "循证文献");
                        }
                    }else{
                        detailIntent.putExtra("title", "");
                    }
                    // The detail screen gets the whole item as JSON, plus IS_COLLECT to mark the
                    // click as coming from the favourites list.
                    detailIntent.putExtra("GUIDE_INFO", new Gson().toJson(info));
                    detailIntent.putExtra("IS_COLLECT",true);//是收藏界面的item点击
                    startActivity(detailIntent);
                }
            }
        };
        collectListAdapter = new WFGuideAdapterNew(this,collectDataList , clickListener);
        // collectEventListener is a field initializer, so it is already set when initView runs
        // from onCreate.
        collectListAdapter.setCollectEventListener(collectEventListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(collectListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The list is cleared and redrawn before the request, so the reply is appended to
                // an empty list rather than to earlier rows.
                pageIndex = 1;
                collectDataList.clear();
                collectListAdapter.dataSetChanged(collectDataList);
                getCollectList();
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                pageIndex = pageIndex+1;//page++
                getCollectList();
            }
        });
        // The first load goes through onRefresh, which resets to page 1 and calls getCollectList.
        xRefreshView.startRefresh();
    }

    public void getCollectList(){
        // The query carries the session id, a fixed thirdId, the page number and the page size
        // (10). The server address comes from the WanFang_ServerIP string resource, and 1001 is
        // the message code sent with the request.
        String url = "FavoriteList?sessionId="+sessionId+"&thirdId=KDXF&pageIndex="+pageIndex+"&PageSize="+pageSize;
        volleyTool.sendJsonRequestToWanFang(1001
                , false,
                0, url, getResources().getString(R.string.WanFang_ServerIP));
    }

    public void myCollectClick(View clickView){
        switch (clickView.getId()){
            case R.id.my_collect_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 从详情页返回 更新收藏状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(CacheUtil.isCollectState()){
            // The flag is cleared before reloading, so one change in the detail screen triggers
            // only one reload.
            CacheUtil.setCollectState(false);
            pageIndex = 1;
            if(collectDataList == null){
                collectDataList = new ArrayList<>();
            }else {
                collectDataList.clear();
            }
            collectListAdapter.dataSetChanged(collectDataList);
            if(xRefreshView != null){
                // The null check covers a resume before initView has created the view;
                // startRefresh then reloads from page 1 through onRefresh.
                xRefreshView.startRefresh();
            }

        }

    }

    /**
     * 点击收藏按钮的回调 更新列表
     */

    private CollectEventListener collectEventListener = new CollectEventListener() {
        @Override
        public void updateCollectView() {
            // A collect toggle reported by the adapter rebuilds the list from page 1 through
            // onRefresh.
            xRefreshView.startRefresh();
        }
    };
    /**
     * Callback handed to the adapter through setCollectEventListener; the only implementation here
     * refreshes the list.
     */
    public interface CollectEventListener {
        void updateCollectView();
    }


}
