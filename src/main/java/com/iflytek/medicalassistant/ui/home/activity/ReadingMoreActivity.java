/*
 * Shows a paged list of articles for the cached user's hospital in a pull-to-refresh RecyclerView.
 * onCreate reads the cache info, binds the views, configures the refresh widget and requests page
 * 1. Pulling down resets paging and reloads from page 1, and pulling up requests the next page.
 * Each successful response appends its items to one shared list that is handed to the adapter, and
 * the server's last-page flag blocks further appends until a refresh clears it. A failed page
 * request steps the page counter back so the next pull-up asks for the same page again.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.articleserver.ArticleRetrofitWrapper;
import com.iflytek.medicalassistant.net.articleserver.ArticleService;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.home.adapter.ReadingAdapter;
import com.iflytek.medicalassistant.ui.home.bean.ArticleInfo;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ReadingMoreActivity extends MyBaseActivity {

    /**
     * Pull-to-refresh container; both response callbacks stop its refresh and load-more
     * indicators, so a pull does not stay spinning after a reply.
     */
    private XRefreshView xrefreshview;

    private RecyclerView mRecyclerView;

    private ReadingAdapter mReadingAdapter;

    /**
     * Accumulates items across pages; it is cleared only by a pull-down refresh.
     */
    private List<ArticleInfo.ArticleItem> mArticleItems = new ArrayList<>();

    /**
     * 1-based page index of the latest request; it is incremented before a load-more request and
     * decremented when that request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Taken from the server response; while it is true, onSuccess drops any further data.
     */
    private boolean mIsLastPage;
    private CacheInfo mCacheInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_reading);

        // Must be read before the first request, because getArticleList takes the hospital code
        // from it.
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        // initView assigns the view fields that initRecyclerView then configures, so this order is
        // required.
        initView();

        initRecyclerView();

        getArticleList(pageSize, pageNum);

    }

    /**
     * hosCode is sent as a separate argument and also inside the JSON body, and the paging values
     * travel as strings, for example pageSize "10" and pageNum "2".
     */
    private void getArticleList(int pageSize, int pageNum) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("hosCode", mCacheInfo.getHosCode());
        paramMap.put("pageSize", String.valueOf(pageSize));
        paramMap.put("pageNum", String.valueOf(pageNum));

        Gson gson = new Gson();
        ArticleService iService = ArticleRetrofitWrapper.getInstance().getService();
        iService.getArticleListByhosCode(mCacheInfo.getHosCode(), gson.toJson(paramMap))
                .compose(NetUtil.<String>setThread())
                .subscribe(new GuideRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(String data) throws Exception {
                        xrefreshview.stopLoadMore();
                        xrefreshview.stopRefresh();
                        // Once the last page has been reached, responses are ignored and pageNum
                        // is not rolled back here, so repeated pull-ups keep raising it until a
                        // refresh resets it to 1.
                        if(mIsLastPage){
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(data);
                        // An "s" value of "1" marks success; only the first object of the "r"
                        // array is read and parsed into ArticleInfo, which carries the page's list
                        // and the last-page flag.
                        if(StringUtils.isEquals(jsonObject.getString("s"),"1")){
                            JSONObject array =jsonObject.getJSONArray("r").getJSONObject(0);
                            ArticleInfo articleInfo =new Gson().fromJson(array.toString(),ArticleInfo.class);
                            mIsLastPage=articleInfo.isIsLastPage();
                            mArticleItems.addAll(articleInfo.getList());
                            mReadingAdapter.updateList(mArticleItems);
                        } else if (pageNum > 1) {
                            ReadingMoreActivity.this.pageNum--;
                        }
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        xrefreshview.stopLoadMore();
                        xrefreshview.stopRefresh();
                        // The same rollback applies on a network failure, so the next pull-up
                        // retries the page that failed.
                        if (pageNum > 1) {
                            ReadingMoreActivity.this.pageNum--;
                        }
                    }


                });
    }


    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mReadingAdapter = new ReadingAdapter(mArticleItems);
        mRecyclerView.setAdapter(mReadingAdapter);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setPullRefreshEnable(true);
        xrefreshview.setCustomHeaderView(new CustomGifHeader(this));
        xrefreshview.setPinnedTime(200);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setEmptyView(R.layout.layout_emptyview);
        xrefreshview.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // Runs 300 ms after the pull on the main thread; it resets paging and the
                // last-page flag, empties the list shown by the adapter and requests page 1 again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        mArticleItems.clear();
                        mReadingAdapter.updateList(mArticleItems);
                        mIsLastPage = false;
                        getArticleList(pageSize, pageNum);
                    }
                }, 300);
            }


            @Override
            public void onLoadMore(boolean move) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advances to the next page before requesting it; the failure paths in
                        // getArticleList undo this step.
                        pageNum++;
                        getArticleList(pageSize, pageNum);
                    }
                }, 300);

            }
        });
    }

    private void initView() {
        xrefreshview = (XRefreshView) findViewById(R.id.xrefresh_view_reading);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_reading);
        LinearLayout mLeftLLayout = (LinearLayout) findViewById(R.id.title_back);
        mLeftLLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadingMoreActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller whenever the screen is left, whether by system back or
        // by the title back button.
        setResult(RESULT_OK);
        finish();
    }

}
