/*
 * Shows a paged list of guide entries fetched from the guide server, titled with the disease name
 * passed in the launching intent or a default title. initListView builds the list, adapter and
 * pull-to-refresh view and starts a refresh. onRefresh resets pageIndex to 1 and empties the list,
 * onLoadMore increments it, and both call search, whose callbacks append results or step pageIndex
 * back on failure. A row click logs an event and opens a detail screen chosen by the entry's
 * category, passing the row position, which is the same index the UPDATE_COLLECT event uses to
 * flip that row's like flag.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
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
import com.iflytek.medicalassistant.net.guideserver.GuideService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideActivity extends MyBaseActivity {

    @BindView(R.id.guide_title_back)
    public LinearLayout titleBack;
    @BindView(R.id.guide_title_txt)
    public TextView guideTitle;
    @BindView(R.id.guide_search)
    public LinearLayout guideSearchBtn;
    @BindView(R.id.guide_medical)
    public TextView medicalGuide;
    @BindView(R.id.guide_document)
    public TextView guideEvidence;
    @BindView(R.id.guide_case)
    public TextView caseRelative;
    @BindView(R.id.guide_my_collection)
    public TextView chartRelative;
    @BindView(R.id.guide_news)
    public TextView otherNews;

    /**
     * Same list instance that is handed to GuideAdapterNew, so every change here must be followed
     * by a notify call for the rows to update; click positions index into it.
     */
    private List<GuideInfo> guideHomeList;
    private GuideAdapterNew guideHomeListAdapter;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private OnListItemClickMessageListener clickListener;
    /**
     * 1-based page number: set to 1 on refresh, incremented before a load-more request, and
     * decremented by the error callbacks so a failed page is requested again.
     */
    private int pageIndex = 1;
    private int pageSize = 9;
    /**
     * Sent as the search keyword on every request and never reassigned in this class.
     */
    private String query = "0";
    /**
     * Taken from the "patientInfoJsonString" extra and may be null; it is sent with each search
     * and passed on to the case, document and guide list screens.
     */
    private String disease;

    /**
     * Toggles the like flag of the row at position: "0" becomes "1" and any other value becomes
     * "0", then only that row is redrawn. Position must be a valid index into guideHomeList.
     */
    @OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
    public void updateCollect(int position) {
        guideHomeList.get(position).setLike(StringUtils.isEquals(guideHomeList.get(position).getLike(), "0") ? "1" : "0");
        guideHomeListAdapter.notifyItemChanged(position);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Binding must come before the title is set, because guideTitle is injected here.
        ButterKnife.bind(this);
        disease = getIntent().getStringExtra("patientInfoJsonString");
        // A blank or whitespace-only extra falls back to the default title.
        if (StringUtils.isNotBlank(disease)) {
            guideTitle.setText(disease);
        } else {
            guideTitle.setText("医学指南");
        }
        initListView();
    }

    private void initListView() {
        guideHomeList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Each click reads the entry at its position, sends an analytics event and opens the
        // detail screen that matches the entry's category.
        clickListener = new OnListItemClickMessageListener() {
            @Override public void onItemClicked(int position) {

                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckxq","109");
                GuideInfo guideInfo = guideHomeList.get(position);
                Map<String, String> map = IDataUtil.getInstance().getMap();
                map.put("guide_name", guideInfo.getTitle());//指南名称

                // Only categories "1", "2" and "3" add guide_type; any other category sends the
                // event without it.
                switch (guideInfo.getCategory()) {
                    case "1":
                        map.put("guide_type", "指南");//指南类型

                        break;
                    case "2":
                        map.put("guide_type", "文献详情");//指南类型

                        break;
                    case "3":
                        map.put("guide_type", "相关病例");//指南类型

                        break;
                }
                IDataUtil.getInstance().onEvent("guide", "guide_0001", map);

                Intent intent = new Intent();
                // Category "1" opens GuidanceDetailActivity, and "2" and "3" both open
                // DocumentDetailActivity with different titles; any other category starts nothing.
                // GUIDE_INFO is the entry as JSON, IS_COLLECT its like flag, and POSITION its row
                // index.
                if (StringUtils.isEquals(guideInfo.getCategory(), "1")) {
                    intent.setClass(GuideActivity.this, GuidanceDetailActivity.class);
                    intent.putExtra("GUIDE_INFO", new Gson().toJson(guideInfo));
                    intent.putExtra("IS_COLLECT", guideInfo.getLike());
                    intent.putExtra("POSITION", position);
                    startActivity(intent);
                } else if (StringUtils.isEquals(guideInfo.getCategory(), "2")) {
                    intent.setClass(GuideActivity.this, DocumentDetailActivity.class);
                    intent.putExtra("title", "文献详情");
                    intent.putExtra("GUIDE_INFO", new Gson().toJson(guideInfo));
                    intent.putExtra("IS_COLLECT", guideInfo.getLike());
                    intent.putExtra("POSITION", position);
                    startActivity(intent);
                } else if (StringUtils.isEquals(guideInfo.getCategory(), "3")) {
                    intent.setClass(GuideActivity.this, DocumentDetailActivity.class);
                    intent.putExtra("GUIDE_INFO", new Gson().toJson(guideInfo));
                    intent.putExtra("title", "相关病例");
                    intent.putExtra("IS_COLLECT", guideInfo.getLike());
                    intent.putExtra("POSITION", position);
                    startActivity(intent);
                }
            }
        };

        //RecycleView的adapter
        guideHomeListAdapter = new GuideAdapterNew(this, guideHomeList, clickListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(guideHomeListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        //XRefreshView的属性设置
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // The empty view and the network error view (with its retry button id) are registered here
        // and switched on and off later by the search callbacks.
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // Resetting to page 1 and clearing the list before searching makes a refresh
                // replace the rows, because onSuccess only appends.
                pageIndex = 1;
                guideHomeList.clear();
                guideHomeListAdapter.notifyDataSetChanged();

                search(query, pageIndex, pageSize, "", "", "", "", disease);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page number is advanced before the request. Example: after pages 1 and 2 it
                // becomes 3; if that request fails while rows are shown, the error callback sets
                // it back to 2.
                pageIndex++;
                search(query, pageIndex, pageSize, "", "", "", "", disease);
            }
        });

        // Triggers the first refresh once the listener is attached.
        xRefreshView.startRefresh();
    }

    /**
     * @param query 搜索关键字
     * @param pageNum 页码
     * @param pageSize 每页条数
     * @param order 排序规则
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param type 指南类型
     * @param  disease  疾病名称
     */
    public void search(String query, int pageNum, int pageSize, String order, String startDate, String endDate,
        String type, String disease) {

        // Every value goes in as a string; this activity sends empty order, dates and type.
        Map<String, Object> params = new HashMap<>();
        params.put("query", query);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("order", order);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("type", type);
        params.put("disease", disease);

        GuideService service = GuideRetrofitWrapper.getInstance().getService();

        // The user id and hospital code come from the cached user info, and the parameters are
        // wrapped by NetUtil.getRequestParam under the code "S0003".
        service.getOldGuideList(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
            UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),
            NetUtil.getRequestParam(this, params, "S0003")).compose(NetUtil.setThread())
            .subscribe(new BaseRetrofitObserver(this, false) {
                // Both indicators are stopped because the same callback serves refresh and
                // load-more. The data is parsed as a list of GuideInfo and appended; the empty
                // view is switched off only when the page has at least one entry, so an empty page
                // leaves it as it was.
                @Override protected void onSuccess(HttpResult result) throws Exception {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    xRefreshView.enableNetWorkErrorView(false);
                    Gson gs = new Gson();
                    List<GuideInfo> list = gs.fromJson(result.getData(), new TypeToken<List<GuideInfo>>() {
                    }.getType());
                    if (list.size() > 0) {
                        xRefreshView.enableEmptyView(false);
                    }
                    guideHomeList.addAll(list);
                    // Passes the same list the adapter already holds, so the adapter redraws with
                    // all rows loaded so far.
                    guideHomeListAdapter.dataSetChanged(guideHomeList);
                }

                // With rows already shown, a server error code only stops the indicators and rolls
                // back the load-more page. With no rows, for example a failed first refresh, it
                // shows the empty view and pageIndex stays at 1.
                @Override protected void onCodeError(HttpResult result) throws Exception {
                    if (guideHomeList.size() > 0) {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        pageIndex--;
                    } else {
                        xRefreshView.enableEmptyView(true);
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }
                }

                @Override protected void onNetError(String msg) throws Exception {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    // The network error view is switched on however many rows are loaded, and
                    // a failed load-more steps pageIndex back so that page is asked for again.
                    if (pageIndex > 1) {
                        // The guard keeps pageIndex at 1 or more, so a failed first refresh asks
                        // for page 1 again.
                        pageIndex--;
                    }
                    xRefreshView.enableNetWorkErrorView(true);
                }
            });
    }

    /**
     * Logs the click and shows a toast with a 2000 duration argument; it opens no screen.
     */
    @OnClick(R.id.guide_news)
    public void guideNewsClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qtzx","109");
        BaseToast.showToastNotRepeat(getApplicationContext(), "建设中，敬请期待", 2000);
    }

    @OnClick(R.id.guide_my_collection)
    public void guideCollectionClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "wdsc","109");
        startActivity(new Intent(this, MyCollectActivity.class));
    }

    /**
     * Like the document and guide buttons below, it logs a click code and opens a list screen with
     * the current disease in the "disease" extra, which may be null.
     */
    @OnClick(R.id.guide_case)
    public void guideCaseClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "blwx","109");
        Intent intent = new Intent(this, CaseListActivity.class);
        intent.putExtra("disease", disease);
        startActivity(intent);
    }

    @OnClick(R.id.guide_document)
    public void guideDocumentClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xzwx","109");
        Intent intent = new Intent(this, DocumentListActivity.class);
        intent.putExtra("disease", disease);
        startActivity(intent);
    }

    @OnClick(R.id.guide_medical)
    public void guideMedicalClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "zngf","109");
        Intent intent = new Intent(this, GuideListActivity.class);
        intent.putExtra("disease", disease);
        startActivity(intent);
    }

    /**
     * Opens the search screen without extras and without logging a click.
     */
    @OnClick(R.id.guide_search) public void guideSearchClick() {
        startActivity(new Intent(this, GuideSearchActivity.class));
    }

    @OnClick(R.id.guide_title_back) public void drawBack() {
        finish();
    }

    @Override protected void onResume() {
        super.onResume();

        // The collect flag is consumed here so the rows are redrawn only once per change; the list
        // is redrawn from the entries it already holds and is not fetched again.
        if (CacheUtil.isCollectState()) {
            CacheUtil.setCollectState(false);
            if (guideHomeList == null) {
                guideHomeList = new ArrayList<>();
            }

            guideHomeListAdapter.notifyDataSetChanged();
        }
    }
}
