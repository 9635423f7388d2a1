/*
 * Shows a paged list of the user's favourited guide entries, fetched from the remote guide
 * service. initView builds the adapter and the pull-to-refresh view. A refresh resets to page 1
 * and clears the list, while load-more moves to the next page; both then call getCollectList. On
 * success that method appends the returned items to collectDataList, which is the same list the
 * adapter renders. When the server state is "0" or the network fails, the page counter is rolled
 * back. The adapter can reload this screen in two ways: through collectEventListener right away,
 * or through the CacheUtil collect flag that onResume checks.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.guide.wfguide.adapter.WFGuideAdapterNew;
import com.iflytek.medicalassistant.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.guide.wfguide.bean.GuideListInfoWanFang;
import com.iflytek.medicalassistant.guide.wfguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.WFGuideRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class WFMyCollectActivity extends MyBaseActivity {
    /**
     * ButterKnife.bind in onCreate fills this field, and taps on the view are routed to drawBack.
     */
    @BindView(R.id.my_collect_title_back)
    public LinearLayout back;

    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter, so clear and addAll here change what it
     * shows. Each change is then followed by dataSetChanged so the rows are redrawn.
     */
    private List<GuideInfoWanFang> collectDataList;
    private OnListItemClickMessageListener clickListener;
    private WFGuideAdapterNew collectListAdapter;
    /**
     * 1-based page counter. Refresh resets it to 1 and load-more increments it. A failed request
     * decrements it again, but never below 1, so a retry asks for the same page. Example: a
     * load-more moves it from 2 to 3, the request fails, and it returns to 2.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private XRefreshView xRefreshView;
    //SessionId
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ButterKnife.bind(this);
        // Read once here and embedded in every list request made by getCollectList.
        sessionId = CacheUtil.getInstance().getSessionId();
        //初始化视图
        initView();
    }

    /**
     * Wires the list, the row click handling and the refresh behaviour, and then starts the first
     * load. It must run after ButterKnife.bind and after sessionId is set, because the load it
     * starts uses sessionId.
     */
    private void initView() {
        collectDataList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        xRefreshView = findViewById(R.id.xrefreshview);
        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // Guards against a tap on a position the list no longer holds, for example right
                // after a refresh cleared it.
                if (collectDataList != null && position < collectDataList.size()) {
                    GuideInfoWanFang guideInfo = collectDataList.get(position);
                    Intent intent = new Intent();
                    intent.setClass(WFMyCollectActivity.this, WFDocumentDetailActivity.class);
                    // The first category label the type contains decides the title. A type that
                    // matches none of the three labels puts no title extra at all, while a null
                    // type puts an empty title.
                    if (guideInfo.getLCZLTypeFirst()!=null){
                        if (guideInfo.getLCZLTypeFirst().contains("指南规范")) {
                            intent.putExtra("title", "指南规范");
                        }else if (guideInfo.getLCZLTypeFirst().contains("病例文献")) {
                            intent.putExtra("title", "病例文献");
                        }else if (guideInfo.getLCZLTypeFirst().contains("循证文献")) {
                            intent.putExtra("title", "循证文献");
                        }
                    }else {
                        intent.putExtra("title", "");
                    }
                    // The whole item is passed as a JSON string. IS_COLLECT marks that the detail
                    // screen was opened from the favourites list.
                    intent.putExtra("GUIDE_INFO", new Gson().toJson(guideInfo));
                    intent.putExtra("IS_COLLECT", true);
                    startActivity(intent);
                }
            }
        };
        collectListAdapter = new WFGuideAdapterNew(this, collectDataList, clickListener);
        collectListAdapter.setCollectEventListener(collectEventListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(collectListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // The empty layout and the network-error layout are toggled later by getCollectList. The
        // error layout's button id is registered as its retry control.
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The list is cleared and the adapter notified before the request, so old rows
                // disappear at once instead of being merged with page 1.
                pageIndex = 1;
                collectDataList.clear();
                collectListAdapter.dataSetChanged(collectDataList);
                getCollectList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageIndex++;
                getCollectList();
            }
        });
        // Starts a refresh so that the first page is requested as soon as the screen opens.
        xRefreshView.startRefresh();
    }

    /**
     * 队收藏进行更新操作的回调
     */
    private CollectEventListener collectEventListener = new CollectEventListener() {
        @Override
        public void updateCollectView() {
            xRefreshView.startRefresh();
        }
    };

    public void getCollectList() {
        // Example: with pageIndex 2 and pageSize 10 the path ends with "&pageIndex=2&PageSize=10".
        // It is appended to the server base string resource.
        String url = "FavoriteList?sessionId=" + sessionId + "&thirdId=YOUR_THIRD_ID&pageIndex=" + pageIndex + "&PageSize=" + pageSize;
        WFGuideRetrofitWrapper.getInstance().getService()
                .requestFromWanFang(getResources().getString(R.string.WanFang_ServerIP)+url)
                .compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(String contient) throws Exception {
                        // Both indicators are stopped because the request may have been started by
                        // either a refresh or a load-more.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        GuideListInfoWanFang guideListInfoWanfang = new Gson().fromJson(contient, GuideListInfoWanFang.class);
                        // State "0" is treated as a failure. The page is rolled back, the server's
                        // message is shown, and the list is left unchanged.
                        if (StringUtils.isEquals("0",guideListInfoWanfang.getState())){
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            BaseToast.showToastNotRepeat(getApplicationContext(), guideListInfoWanfang.getMessage(), 2000);
                        }else {
                            List<GuideInfoWanFang> itemList = guideListInfoWanfang.getList();
                            // The empty view appears only when nothing has been loaded yet and
                            // this page returned nothing. An empty later page keeps the existing
                            // rows.
                            if (collectDataList.isEmpty() && itemList.isEmpty()) {
                                xRefreshView.enableEmptyView(true);
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                            } else {
                                for (GuideInfoWanFang item : itemList) {
                                    // Setting the flag makes the adapter show the "collected"
                                    // toggle instead of the "collect" toggle on each of these
                                    // rows.
                                    item.set_isFavorite(true);
                                }
                                xRefreshView.enableEmptyView(false);
                                collectDataList.addAll(itemList);
                                collectListAdapter.dataSetChanged(collectDataList);
                            }
                        }
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        // Shows the network-error layout; the rollback below keeps the page that
                        // failed as the one to retry.
                        xRefreshView.enableNetWorkErrorView(true);
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
    }

    /**
     * 返回
     *
     * @param view view
     */
    @OnClick(R.id.my_collect_title_back)
    public void drawBack(View view) {
        // Closes the screen.
        finish();
    }

    /**
     * 当activity可见时检查收藏状态是否改变
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The adapter's toggle handlers set this flag. It is reset here so one change causes only
        // one reload. The reload starts from page 1 with an emptied list.
        if (CacheUtil.isCollectState()) {
            CacheUtil.setCollectState(false);
            pageIndex = 1;
            // Null checks keep this safe if onResume runs before initView has created the list or
            // found the refresh view.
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

    /**
     * Lets the adapter ask the owning screen to reload after a favourite change, instead of only
     * redrawing its own rows.
     */
    public interface CollectEventListener {
        /**
         * 队收藏进行更新操作的回调
         */
        void updateCollectView();
    }
}
