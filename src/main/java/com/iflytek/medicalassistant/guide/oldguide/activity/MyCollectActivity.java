/*
 * Shows the user's favourited guides, literature and cases as a paged list that reloads from the
 * first page on pull-down and appends the next page on pull-up. XRefreshView callbacks adjust
 * pageIndex and then call getCollectList. Its observer appends the results to collectDataList and
 * rebinds GuideAdapterNew, which holds that same list. The adapter reports successful favourite
 * changes back through CollectEventListener, which restarts the refresh. It also sets a CacheUtil
 * flag that onResume checks so the list reloads when the user returns from another screen. Tapping
 * a row opens a detail screen chosen by the item's category.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.guide.oldguide.adapter.GuideAdapterNew;
import com.iflytek.medicalassistant.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.guide.oldguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.GuideRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectActivity extends MyBaseActivity {

    @BindView(R.id.my_collect_title_back)
    public LinearLayout back;
    /**
     * One-based page that the next request asks for. A refresh resets it to 1, load-more raises it
     * before the request, and a failed request lowers it again so the same page is retried; for
     * example, if page 2 fails it drops back to 1 and the next load-more asks for 2 again.
     */
    private int pageIndex = 1;
    /**
     * Number of items requested per page, sent as the pageSize parameter.
     */
    private int pageSize = 10;
    /**
     * Holds every page loaded so far, in load order. The adapter is handed this same instance, so
     * positions reported by the adapter index directly into it.
     */
    private List<GuideInfo> collectDataList;
    private GuideAdapterNew collectListAdapter;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private OnListItemClickMessageListener clickListener;
    /**
     * Handed to the adapter, which calls it after a favourite is added or removed; restarting the
     * refresh reloads the list from page 1 so it matches the server.
     */
    private CollectEventListener collectEventListener = new CollectEventListener() {
        @Override
        public void updateCollectView() {
            xRefreshView.startRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and findViewById, or the views they look
        // up would not exist yet.
        setContentView(R.layout.activity_my_collect);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        collectDataList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // Guards against a position reported after the list was cleared by a refresh.
                if (collectDataList == null || position >= collectDataList.size()) {
                    return;
                }
                GuideInfo guideInfo = collectDataList.get(position);
                String category = guideInfo.getCategory();
                Intent intent = new Intent();
                // Category "1" opens the guidance detail screen. The item travels as a JSON
                // string, and IS_COLLECT "1" marks that it was opened from favourites.
                if (StringUtils.isEquals(category,"1")){
                    intent.setClass(MyCollectActivity.this, GuidanceDetailActivity.class);
                    intent.putExtra("GUIDE_INFO",new Gson().toJson(guideInfo));
                    intent.putExtra("IS_COLLECT","1");
                    startActivity(intent);
                }else if (StringUtils.isEquals(category,"2")){
                    // Categories "2" and "3" both open the document detail screen and differ only
                    // in the title extra; any other category value does nothing.
                    intent.setClass(MyCollectActivity.this, DocumentDetailActivity.class);
                    intent.putExtra("GUIDE_INFO",new Gson().toJson(guideInfo));
                    intent.putExtra("IS_COLLECT","1");
                    intent.putExtra("title","文献详情");
                    startActivity(intent);
                }else if (StringUtils.isEquals(category,"3")){
                    intent.setClass(MyCollectActivity.this, DocumentDetailActivity.class);
                    intent.putExtra("GUIDE_INFO",new Gson().toJson(guideInfo));
                    intent.putExtra("IS_COLLECT","1");
                    intent.putExtra("title","相关病例");
                    startActivity(intent);
                }
            }
        };
        // The adapter receives the same list object, so appends made in getCollectList become
        // visible after dataSetChanged.
        collectListAdapter = new GuideAdapterNew(this, collectDataList, clickListener);
        collectListAdapter.setCollectEventListener(collectEventListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(collectListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        // The second argument is the retry button inside the network error layout.
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears the rows and redraws before the request, so page 1 replaces the old data
                // instead of being appended after it.
                pageIndex = 1;
                collectDataList.clear();
                collectListAdapter.dataSetChanged(collectDataList);
                getCollectList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Raises the page first, so getCollectList asks for the page after the last one
                // loaded.
                pageIndex++;
                getCollectList();
            }
        });
        // Starts the first load through onRefresh, so the initial load follows the same path as a
        // pull-down.
        xRefreshView.startRefresh();
    }

    /**
     * Sends the page number and size as strings, along with the cached user id, the hospital code
     * and a request code, through NetUtil.getRequestParam. NetUtil.setThread applies the threading
     * before the observer receives the result.
     */
    public void getCollectList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        GuideRetrofitWrapper.getInstance().getService().getFavor(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),NetUtil.getRequestParam(this, params, "S0003"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Both indicators are stopped because the same request serves refresh and
                        // load-more.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        List<GuideInfo> guideInfos = new Gson().fromJson(result.getData(), new TypeToken<List<GuideInfo>>() {
                        }.getType());
                        // Only a non-empty page hides the empty view; an empty page leaves its
                        // state unchanged.
                        if (guideInfos.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        }
                        collectDataList.addAll(guideInfos);
                        collectListAdapter.dataSetChanged(collectDataList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Undoes the page advance so the next load-more requests the same page.
                        // The empty view is shown only when nothing has been loaded at all.
                        pageIndex--;
                        if (collectDataList.size() > 0) {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                        } else {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableEmptyView(true);
                        }
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        // Undoes the page advance and switches to the network error view, whose
                        // retry button was set up in initView.
                        pageIndex--;
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });

    }

    @OnClick(R.id.my_collect_title_back)
    public void drawBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //防止收藏数据发生改变之后还是拿之前的缓存数据
        if (CacheUtil.isCollectState()) {
            CacheUtil.setCollectState(false);
            pageIndex = 1;
            if (collectDataList == null) {
                collectDataList = new ArrayList<>();
            }
            collectDataList.clear();
            collectListAdapter.dataSetChanged(collectDataList);
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }

    }

    //收藏状态改变时设置Recyclerview进行重新刷新数据的接口
    public interface CollectEventListener {
        void updateCollectView();
    }
}
