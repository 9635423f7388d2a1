/*
 * Shows the user's favourite guide items as a paged list, with refresh and load-more, and opens a
 * detail screen chosen by each item's category. initView builds the adapter, the click handler and
 * the refresh control, then starts the first refresh. Each refresh or load-more calls
 * getCollectList, which appends the returned page to collectDataList, the list the adapter shows.
 * Both failure callbacks roll pageIndex back. The adapter's collect event and onResume, when the
 * shared collect-state flag is set, both restart loading from page 1.
 */
package com.iflytek.medicalassistant.collect.activity;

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
import com.iflytek.medicalassistant.collect.adapter.OldeGuideListAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.guide.oldguide.activity.DocumentDetailActivity;
import com.iflytek.medicalassistant.guide.oldguide.activity.GuidanceDetailActivity;
import com.iflytek.medicalassistant.guide.oldguide.activity.MyCollectActivity;
import com.iflytek.medicalassistant.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.guide.oldguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.GuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.GuideService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：旧版指南收藏。
 */

public class OldGuideCollectionActivity extends MyBaseActivity {

    @BindView(2131427923)
    public LinearLayout back;

    /**
     * Pages are 1-based: refresh resets this to 1, load-more increments it before the request, and
     * both error callbacks decrement it. For example, with pages 1 and 2 shown, load-more asks for
     * page 3, and a failure sets it back to 2.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private OldeGuideListAdapter collectListAdapter;
    /**
     * Shared by the adapter, the click handler and the request callbacks.
     */
    private List<GuideInfo> collectDataList;
    private OnListItemClickMessageListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        collectDataList = new ArrayList<>();
        // These two views are looked up directly rather than through @BindView.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // A position at or beyond the list size is ignored.
                if (collectDataList != null && position < collectDataList.size()) {
                    GuideInfo guideInfo = collectDataList.get(position);
                    String category = guideInfo.getCategory();
                    Intent intent = new Intent();
                    // Category "1" opens GuidanceDetailActivity. Categories "2" and "3" both open
                    // DocumentDetailActivity, each with a different title. Any other category does
                    // nothing. Every branch passes the item as JSON plus IS_COLLECT "1".
                    if (StringUtils.isEquals(category, "1")) {
                        intent.setClass(OldGuideCollectionActivity.this, GuidanceDetailActivity.class);
                        intent.putExtra("GUIDE_INFO", new Gson().toJson(guideInfo));
                        intent.putExtra("IS_COLLECT", "1");
                        startActivity(intent);
                    } else if (StringUtils.isEquals(category, "2")) {
                        intent.setClass(OldGuideCollectionActivity.this, DocumentDetailActivity.class);
                        intent.putExtra("GUIDE_INFO", new Gson().toJson(guideInfo));
                        intent.putExtra("IS_COLLECT", "1");
                        intent.putExtra("title", "文献详情");
                        startActivity(intent);
                    } else if (StringUtils.isEquals(category, "3")) {
                        intent.setClass(OldGuideCollectionActivity.this, DocumentDetailActivity.class);
                        intent.putExtra("GUIDE_INFO", new Gson().toJson(guideInfo));
                        intent.putExtra("IS_COLLECT", "1");
                        intent.putExtra("title", "相关病例");
                        startActivity(intent);
                    }
                }
            }
        };
        collectListAdapter = new OldeGuideListAdapter(this, collectDataList, clickListener);
        // collectEventListener is a field initializer, so it is already set when initView runs
        // from onCreate.
        collectListAdapter.setCollectEventListener(collectEventListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(collectListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isSilence) {
                pageIndex = 1;
                // Cleared before the request so the success callback can append page 1 without
                // duplicates.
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
        // Triggers onRefresh, which performs the first load at page 1.
        xRefreshView.startRefresh();
    }

    /**
     * 获取收藏列表
     */
    public void getCollectList() {
        Map<String, Object> param = new HashMap<>();
        param.put("pageNum", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        ((GuideService) GuideRetrofitWrapper.getInstance()
                .getService())
                .getFavor(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                        UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),
                        NetUtil.getRequestParam(this, param, "S0003"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult response) throws Exception {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        Gson gson = new Gson();
                        List<GuideInfo> guideInfos = gson.fromJson(response.getData(), new TypeToken<List<GuideInfo>>() {
                        }.getType());
                        // Only a non-empty page hides the empty view.
                        if (guideInfos.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        }
                        // Appends, so later pages follow earlier ones in the list.
                        collectDataList.addAll(guideInfos);
                        collectListAdapter.dataSetChanged(collectDataList);
                    }

                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                        pageIndex--;
                        //数据为空时，显示空白页面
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
                        // On a network failure pageIndex is rolled back, as in onCodeError.
                        pageIndex--;
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    @OnClick(2131427923)
    public void drawBack() {
        // Closes this screen and returns to the previous one.
        this.finish();
    }

    /**
     * 收藏刷新事件监听器
     */
    private MyCollectActivity.CollectEventListener collectEventListener = new MyCollectActivity.CollectEventListener() {
        @Override
        public void updateCollectView() {
            //更新收藏列表数据
            xRefreshView.startRefresh();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed here: it is cleared before reloading, so later resumes skip the
        // reload unless the flag is set again.
        if (CacheUtil.isCollectState()) {
            CacheUtil.setCollectState(false);
            //收藏状态变化后刷新
            pageIndex = 1;
            if (collectDataList == null) {
                collectDataList = new ArrayList<>();
            }
            collectDataList.clear();
            collectListAdapter.dataSetChanged(collectDataList);
            // Guards the call in case the view was not found.
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
    }

    public interface CollectEventListener {
        void updateCollectView();
    }
}
