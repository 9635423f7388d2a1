/*
 * Shows a guide home screen with a paged, pull-to-refresh list of documents and buttons that open
 * category, collection and search screens. onCreate reads the session id and the disease query,
 * then sets the title, works out the year range and sort order from config, and calls
 * initListView, which wires the adapter and refresh view and starts the first refresh. A refresh
 * resets pageIndex to 1 and clears the list, and a load-more raises pageIndex by one. Either of
 * them calls the guide-server search when a guide server IP is configured and the direct search
 * otherwise. Both searches append successful pages to guideHomeList, the same list the adapter
 * draws, and step pageIndex back on failure. The UPDATE_COLLECT event and onResume redraw favorite
 * marks after the detail screen changes them.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.guide.wfguide.adapter.WFGuideAdapterNew;
import com.iflytek.medicalassistant.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.guide.wfguide.bean.GuideListInfoWanFang;
import com.iflytek.medicalassistant.guide.wfguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.GuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.WFGuideRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 万方指南首页
 */
public class WFGuideActivity extends MyBaseActivity {

    @BindView(R.id.case_relative)
    public TextView caseRelative;    //病例文献

    @BindView(R.id.chart_relative)
    public TextView chartRelative;

    @BindView(R.id.medical_guide)
    public TextView medicalGuide;    //指南文献

    @BindView(R.id.guide_evidence)
    public TextView guideEvidence;  //循证文献

    @BindView(R.id.other_news)
    public TextView otherNews;     //其他资讯

    @BindView(R.id.guide_search_btn)
    public LinearLayout guideSearchBtn;  //搜索按钮

    @BindView(R.id.title_back)
    public LinearLayout titleBack;   //返回

    @BindView(R.id.guide_title)
    public TextView guideTitle;   //标题

    /**
     * This is the same instance handed to the adapter in initListView. Responses append to it, a
     * refresh clears it, and updateCollect edits items in place.
     */
    private List<GuideInfoWanFang> guideHomeList;

    /**
     * Sent as startIndex in both request forms. Refresh sets it to 1 and load-more increments it,
     * so with pageSize 9 the third load-more sends startIndex 4.
     */
    private int pageIndex = 1;

    private int pageSize = 9;

    private RecyclerView recyclerView;

    private WFGuideAdapterNew wfGuideAdapterNew;

    private OnListItemClickMessageListener clickListener;

    private XRefreshView xRefreshView;

    private int groupItemClickPosition = -1;

    /**
     * type is sent unchanged in every request. order keeps "relevance" unless initTimeAndOrder
     * finds a recognised config flag.
     */
    private String type = "All";

    private String order = "relevance";

    private String startTime;

    private String endTime;

    private String disease;

    private String sessionId;

    /**
     * Flips the favorite flag of the row at position and redraws only that row. position must be a
     * valid index into guideHomeList, or get throws.
     */
    @OnEvent(name = "UPDATE_COLLECT",onBefore = true,ui = true)
    public void updateCollect(int position) {
        guideHomeList.get(position).set_isFavorite(!guideHomeList.get(position).get_isFavorite());
        wfGuideAdapterNew.notifyItemChanged(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        // The session id is used only by the direct search request.
        sessionId = CacheUtil.getInstance().getSessionId();
        // The extra becomes both the search query and the title. A blank value falls back to the
        // fixed title, but the blank value is still searched.
        disease = getIntent().getStringExtra("patientInfoJsonString");
        if (StringUtils.isNotBlank(disease)) {
            guideTitle.setText(disease);
        } else {
            guideTitle.setText("医学指南");
        }

        initTimeAndOrder();

        initListView();
    }

    /**
     * Gives the search a year range and sort order drawn from config before the first refresh,
     * which is why onCreate calls it before initListView.
     */
    private void initTimeAndOrder() {
        ConfigInfo configInfo = IPConfigManager.getInstance().getConfigInfo();
        // endTime is the current year as text. startTime is the year of the configured date, or
        // five years earlier when none is set, so an endTime of N gives a startTime of N-5.
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        if (StringUtils.isNotBlank(configInfo.getWanfangDate())) {
            startTime = DateUtils.getFormatDateString("yyyy", configInfo.getWanfangDate());
        } else {
            startTime = String.valueOf(Integer.valueOf(endTime) - 5);
        }

        // Flag "0" sorts by date, "1" by relevance and "2" by citation count. Any other value
        // leaves order at its default.
        if (StringUtils.isNotBlank(configInfo.getWanfangFlag())) {
            switch (configInfo.getWanfangFlag()) {
                case "0":
                    order = "Date";
                    break;
                case "1":
                    order = "relevance";
                    break;
                case "2":
                    order = "CitedCount";
                    break;
            }
        }
    }

    private void initListView() {
        guideHomeList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        xRefreshView = findViewById(R.id.xrefreshview);
        // Opens the detail screen for the tapped row. It passes the row's index, the item as JSON
        // and its favorite flag.
        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),
                        "ckxq", "109");
                GuideInfoWanFang guide = guideHomeList.get(position);
                Intent intent = new Intent(WFGuideActivity.this, WFDocumentDetailActivity.class);
                // The title extra follows the first type label that matches. A non-null label that
                // matches none of the three sets no title extra at all, while a null label sets an
                // empty one.
                if (guide.getLCZLTypeFirst() != null) {
                    if (guide.getLCZLTypeFirst().contains("指南规范")) {
                        intent.putExtra("title", "指南规范");
                    } else if (guide.getLCZLTypeFirst().contains("病例文献")) {
                        intent.putExtra("title", "病例文献");
                    } else if (guide.getLCZLTypeFirst().contains("循证文献")){
                        intent.putExtra("title", "循证文献");
                    }
                } else {
                    intent.putExtra("title", "");
                }

                intent.putExtra("POSITION",position);
                intent.putExtra("GUIDE_INFO",new Gson().toJson(guide));
                intent.putExtra("IS_COLLECT",guide.get_isFavorite());
                startActivity(intent);
            }
        };
        wfGuideAdapterNew = new WFGuideAdapterNew(this, guideHomeList, clickListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(wfGuideAdapterNew);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);

        // The empty layout is shown when a page succeeds with no rows in total, and the error
        // layout when the network fails. Its button id acts as the retry control.
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resetting the page and clearing the list before the request makes the new first
                // page replace the old rows instead of being appended to them.
                pageIndex = 1;
                guideHomeList.clear();
                wfGuideAdapterNew.notifyDataSetChanged();
                // The eight-argument overload posts to the configured guide server. The
                // eleven-argument one builds a URL and calls the direct service with empty second
                // type and third-party fields.
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    search(disease, type, "", order,
                            pageIndex, pageSize, startTime, endTime);
                } else {
                    search(disease, sessionId, type, "", order, "",
                            "", pageIndex, pageSize, startTime, endTime);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // pageIndex is advanced before the request. A failed load-more moves it back.
                pageIndex++;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    search(disease, type, "", order,
                            pageIndex, pageSize, startTime, endTime);
                } else {
                    search(disease, sessionId, type, "", order, "",
                            "", pageIndex, pageSize, startTime, endTime);
                }
            }
        });
        // Starting a refresh in code runs onRefresh, which performs the first load of the screen.
        xRefreshView.startRefresh();
    }

    /**
     * Builds a GET query string for the direct service. Only the disease is URL-encoded, and a
     * null disease becomes an empty query.
     */
    private void search(final String disease,
                        String sessionId, String type, String secondType,
                        String order, String thirdId, String thirdName,
                        int pageIndex, int pageSize, String startTime, String endTime) {
        try {
            String url = "NewSearch?query=" + URLEncoder.encode(disease == null ? "" : disease, "utf-8") +
                    "&sessionId=" + sessionId + "&order=" + order + "&type=" + type
                    + "&secondtype=" + secondType + "&startdate=" + startTime + "&enddate="
                    + endTime + "&startIndex=" + pageIndex + "&pageSize=" + pageSize + "&thirdId=KDXF";

            // The full address is the server address from string resources followed by the query
            // string. This observer hands back the raw response body as a string.
            WFGuideRetrofitWrapper.getInstance().getService()
                    .requestFromWanFang(getResources().getString(R.string.WanFang_ServerIP) + url)
                    .compose(NetUtil.setThread())
                    .subscribe(new GuideRetrofitObserver(this,false) {
                        @Override
                        protected void onSuccess(String data) throws Exception {
                            // Both indicators are stopped because the same callback serves refresh
                            // and load-more, and it does not know which one started the call.
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(false);
                            GuideListInfoWanFang guideListInfo = new Gson().fromJson(data,GuideListInfoWanFang.class);
                            // State "0" is handled as a server-side failure. Its message is shown
                            // for 2000 ms and the list is left as it was.
                            if (StringUtils.isEquals("0", guideListInfo.getState())) {
                                BaseToast.showToastNotRepeat(WFGuideActivity.this.getApplicationContext(),
                                        guideListInfo.getMessage(), 2000);
                            } else {
                                List<GuideInfoWanFang> guideInfoList = guideListInfo.getList();
                                // The new page is appended, and the empty view is shown only when
                                // the whole list, not just this page, has no rows.
                                guideHomeList.addAll(guideInfoList);
                                if (guideHomeList.size() > 0) {
                                    xRefreshView.enableEmptyView(false);
                                } else {
                                    xRefreshView.enableEmptyView(true);
                                }
                                wfGuideAdapterNew.dataSetChanged(guideHomeList);
                            }
                        }

                        @Override
                        protected void onNetError(String errorMessage) throws Exception {
                            // A failed load-more going from page 2 to 3 returns pageIndex to 2. A
                            // failed first page stays at 1, so the next refresh or load-more
                            // starts from a valid page.
                            if (WFGuideActivity.this.pageIndex > 1) {
                                WFGuideActivity.this.pageIndex--;
                            }
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(true);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void search(String disease,
                       String type, String typeName,
                       String order, int pageIndex, int pageSize,
                       String startTime, String endTime) {

        // Reads the user's search account fields and organisation from the cached user info. It
        // puts them in a parameter map with the query, paging, sort and year range, and
        // NetUtil.getRequestParam wraps the map for the guide server endpoint.
        CacheInfo mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        try {
            String userId = mCacheInfo.getWfId();
            String password = mCacheInfo.getWfPsw();
            String emailAddress = mCacheInfo.getWfEmail();
            String organId = mCacheInfo.getOrganId();

            Map<String, Object> params = new ArrayMap<>();
            params.put("userId", userId);
            params.put("password", password);
            params.put("email", emailAddress);
            params.put("organId", organId);
            params.put("thirdId", "KDXF");
            params.put("userName", mCacheInfo.getUserId());
            params.put("order", order);
            params.put("type", type);
            params.put("secondtype", typeName);
            params.put("startdate", startTime);
            params.put("enddate", endTime);
            // startIndex carries the page number, not an item offset computed here.
            params.put("startIndex", pageIndex);
            params.put("pageSize", pageSize);
            params.put("query", disease);

            GuideRetrofitWrapper.getInstance().getService()
                    .searchWfGuideByKeyWords(IPConfigManager.getInstance().getGuideServerIP() +
                            "service/getAllDocumentByKeyword", NetUtil.getRequestParam(this, params, "S0023"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this, false) {
                        @Override
                        protected void onSuccess(HttpResult data) throws Exception {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(false);
                            GuideListInfoWanFang guideListInfoWanFang = new Gson().fromJson(data.getData(),
                                    GuideListInfoWanFang.class);
                            // Same handling as the direct search: a state of "0" shows the
                            // message, and anything else appends the page and updates the empty
                            // view.
                            if (StringUtils.isEquals("0", guideListInfoWanFang.getState())) {
                                BaseToast.showToastNotRepeat(WFGuideActivity.this.getApplicationContext(),
                                        guideListInfoWanFang.getMessage(), 2000);
                            } else {
                                List<GuideInfoWanFang> guideListInfo = guideListInfoWanFang.getList();
                                guideHomeList.addAll(guideListInfo);
                                if (guideHomeList.size() > 0) {
                                    xRefreshView.enableEmptyView(false);
                                } else {
                                    xRefreshView.enableEmptyView(true);
                                }
                                wfGuideAdapterNew.dataSetChanged(guideHomeList);
                            }

                        }

                        @Override
                        protected void onCodeError(HttpResult data) throws Exception {
                            // When rows are already shown, this was a failed load-more, so
                            // pageIndex is stepped back. When the list is empty, the empty view is
                            // shown instead.
                            if (guideHomeList.size() > 0) {
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                                WFGuideActivity.this.pageIndex--;
                            } else {
                                xRefreshView.enableEmptyView(true);
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                            }

                        }

                        @Override
                        protected void onNetError(String netInfo) throws Exception {
                            // Same rollback as the direct search: pageIndex drops only when it is
                            // above 1, and then the error view is shown.
                            if (WFGuideActivity.this.pageIndex > 1) {
                                WFGuideActivity.this.pageIndex--;
                            }
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(true);
                        }
                    });
        } catch (Exception e) {
            // Any exception thrown while building or sending the request is only printed, and no
            // request goes out.
            e.printStackTrace();
        }
    }

    //不是指南文档，是其他资讯
    @OnClick(R.id.other_news)
    public void guideNewsClick() {
        // Only logs the click and shows a fixed toast. No screen is opened.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),
                "qtzx", "109");
        BaseToast.showToastNotRepeat(getApplicationContext(), "建设中，敬请期待", 2000);
    }

    @OnClick(R.id.chart_relative)
    public void guideCollectionClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),
                "wdsc", "109");
        startActivity(new Intent(this, WFMyCollectActivity.class));
    }

    @OnClick(R.id.case_relative)
    public void guideCaseClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),
                "blwx", "109");
        // The case, evidence and guide list screens each receive the same disease text under the
        // "disease" extra, so they start from this screen's query.
        Intent intent = new Intent(this, WFCaseListActivity.class);
        intent.putExtra("disease", disease);
        startActivity(intent);
    }

    @OnClick(R.id.guide_evidence)
    public void guideDocumentClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),
                "xzwx", "109");
        Intent intent = new Intent(this, WFDocumentListActivity.class);
        intent.putExtra("disease", disease);
        startActivity(intent);
    }

    @OnClick(R.id.medical_guide)
    public void guideMedicalClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),
                "zngf", "109");
        Intent intent = new Intent(this, WFGuideListActivity.class);
        intent.putExtra("disease", disease);
        startActivity(intent);
    }

    @OnClick(R.id.guide_search_btn)
    public void guideSearchClick() {
        startActivity(new Intent(this, WFGuideSearchActivity.class));
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //防止从详情页面返回收藏或取消收藏状态没有相应改变
        if(CacheUtil.isCollectState()){
            CacheUtil.setCollectState(false);
            if(guideHomeList==null){
                guideHomeList = new ArrayList<>();
            }
            wfGuideAdapterNew.dataSetChanged(guideHomeList);
        }
    }

}
