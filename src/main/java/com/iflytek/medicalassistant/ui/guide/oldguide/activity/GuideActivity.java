/*
 * Shows a paged list of guide articles from the knowledge server, narrowed by an optional disease
 * keyword that the caller passes in, and opens detail or category screens from it. onCreate sets
 * the title, builds the request helper and then wires the list, whose pull-to-refresh and
 * load-more handlers call search. The helper's callbacks append each returned page to
 * guideHomeList, which the adapter, the item click listener and the collect-toggle event all share
 * by index. The paging counter pageIndex moves forward on load-more, resets on refresh and steps
 * back after a failed request.
 */
package com.iflytek.medicalassistant.ui.guide.oldguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.guide.oldguide.adapter.GuideAdapterNew;
import com.iflytek.medicalassistant.ui.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.ui.guide.oldguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 指南首页
 */
public class GuideActivity extends MyBaseActivity {
    @ViewInject(id = R.id.guide_title_back, listenerName = "onClick", methodName = "guideHomeClick")
    private LinearLayout titleBack;// 返回
    @ViewInject(id = R.id.guide_title_txt)
    private TextView guideTitle;// title
    @ViewInject(id = R.id.guide_search, listenerName = "onClick", methodName = "guideHomeClick")
    private LinearLayout guideSearchBtn;// 搜索按钮
    private MedicalApplication app;
    private VolleyTool volleyTool;
    /**
     * Page number sent as pageNum: set to 1 on refresh, raised before each load-more, and lowered
     * again in onErrorRequest so that a retried load-more asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Sent as the string "9" on every request, so each page holds at most nine items.
     */
    private int pageSize = 9;
    /**
     * Sent unchanged as the query parameter on every request from this screen.
     */
    private String query = "0";
    @ViewInject(id = R.id.guide_medical, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView medicalGuide;
    @ViewInject(id = R.id.guide_document, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView guideEvidence;
    @ViewInject(id = R.id.guide_news, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView otherNews;
    @ViewInject(id = R.id.guide_case, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView caseRelative;
    @ViewInject(id = R.id.guide_my_collection, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView chartRelative;

    private XRefreshView xRefreshView;

    private GuideAdapterNew guideHomeListAdapter;
    /**
     * Backing list shared by the adapter, the network callbacks, the click listener and
     * updateCollect, so a click position indexes straight into it.
     */
    private List<GuideInfo> guideHomeList;
    private OnListItemClickMessageListener clickListener;
    private RecyclerView recyclerView;
    // 启动方传入的搜索词
    private String disease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The keyword comes from the patientInfoJsonString extra and may be null or blank; it is
        // shown as the title, sent as the disease filter and passed on to the category list
        // screens.
        disease = getIntent().getStringExtra("patientInfoJsonString");
        if (StringUtils.isNotBlank(disease)) {
            guideTitle.setText(disease);
        } else {
            guideTitle.setText("医学指南");
        }
        app = (MedicalApplication) getApplication();
        // initVolley must run before initListView, because initListView ends with startRefresh,
        // whose refresh handler calls search and therefore needs volleyTool.
        initVolley();
        initListView();
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                // One callback serves both a refresh and a load-more, so both indicators are
                // stopped whichever one started the request.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Gson gson = new Gson();
                // The response data is parsed as a JSON array of GuideInfo; each page is appended,
                // which is correct only because onRefresh clears the list before asking for page
                // 1.
                List<GuideInfo> guideLists = gson.fromJson(result.getData(), new TypeToken<List<GuideInfo>>() {
                }.getType());
                // An empty page leaves the empty-view state as it was, so an error that showed the
                // empty view keeps it until a non-empty page arrives.
                if (guideLists.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                }
                guideHomeList.addAll(guideLists);
                guideHomeListAdapter.dataSetChanged(guideHomeList);
            }

            @Override
            public void onNetUnConnected() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // With items already shown, the failed request was a load-more, so pageIndex is
                // taken back (a failed page 3 returns it to 2, and the next load-more asks for 3
                // again). After a refresh the list was cleared, so the empty view is shown
                // instead.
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
        };
    }

    private void initListView() {
        guideHomeList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // The click is logged before the category is checked, so it is logged even when no
                // screen opens.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckxq", "109");
                GuideInfo info = guideHomeList.get(position);
                String category = info.getCategory();
                Intent intent = new Intent();
                // Category "1" opens GuidanceDetailActivity, while "2" and "3" both open
                // DocumentDetailActivity and differ only in the title extra. Any other category
                // opens nothing.
                if (StringUtils.isEquals(category, "1")) {
                    intent.setClass(GuideActivity.this, GuidanceDetailActivity.class);
                    // The item is passed as a JSON string along with its like flag and list
                    // position.
                    intent.putExtra("GUIDE_INFO", new Gson().toJson(info));
                    intent.putExtra("IS_COLLECT", info.getLike());
                    intent.putExtra("POSITION", position);
                    startActivity(intent);
                } else if (StringUtils.isEquals(category, "2")) {
                    intent.setClass(GuideActivity.this, DocumentDetailActivity.class);
                    intent.putExtra("title", "文献详情");
                    intent.putExtra("GUIDE_INFO", new Gson().toJson(info));
                    intent.putExtra("IS_COLLECT", info.getLike());
                    intent.putExtra("POSITION", position);
                    startActivity(intent);
                } else if (StringUtils.isEquals(category, "3")) {
                    intent.setClass(GuideActivity.this, DocumentDetailActivity.class);
                    intent.putExtra("GUIDE_INFO", new Gson().toJson(info));
                    intent.putExtra("title", "相关病例");
                    intent.putExtra("IS_COLLECT", info.getLike());
                    intent.putExtra("POSITION", position);
                    startActivity(intent);
                }
            }
        };
        guideHomeListAdapter = new GuideAdapterNew(this, guideHomeList, clickListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(guideHomeListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // The layout set here is what enableEmptyView(true) shows when the first page fails.
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh restarts from page 1 and clears the rows before the request, so stale
                // items disappear while page 1 loads.
                pageIndex = 1;
                guideHomeList.clear();
                guideHomeListAdapter.notifyDataSetChanged();
                search(query, pageIndex, pageSize, "", "", "", "", disease);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The counter is raised before the request; on failure onErrorRequest lowers it
                // again.
                pageIndex++;
                search(query, pageIndex, pageSize, "", "", "", "", disease);
            }
        });
        // Starts the first refresh, which runs onRefresh and loads page 1 as soon as the screen
        // opens.
        xRefreshView.startRefresh();
    }

    /**
     * 搜索结果列表
     *
     * @param query     查询条件
     * @param pageIndex 页码
     * @param pageSize  每页大小
     * @param order     排序条件
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @param type      类型
     * @param disease   搜索关键词
     */
    public void search(String query, int pageIndex, int pageSize, String order,
                       String startDate, String endDate, String type,
                       String disease) {
        // Callers here always pass empty strings for order, startDate, endDate and type, so only
        // query, paging and disease vary.
        Map<String, String> param = new HashMap<>();
        param.put("query", query);
        param.put("pageNum", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("order", order);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        param.put("type", type);
        param.put("disease", disease);
        String paramData = CommUtil.changeJson(param);
        // The request path is built from cached user data: for user id A and hospital code B it is
        // A/artsearch/B.
        String method = UserCacheInfoManager.getInstance().getCacheInfo()
                .getUserId()
                + "/artsearch/"
                + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
        // Message id 1001 is what getRequest receives; the JSON parameters are wrapped by
        // CommUtil.getRequestParam under service code S0003 and sent to the knowledge server
        // address held by IPConfigManager.
        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(app, "S0003", paramData)), 1, method,
                IPConfigManager.getInstance().getKnowledgeServer());
    }

    /**
     * Click target for every view injected with methodName guideHomeClick, dispatched by view id.
     */
    public void guideHomeClick(View v) {
        switch (v.getId()) {
            case R.id.guide_title_back:
                finish();
                break;
            case R.id.guide_search:
                Intent intent = new Intent(this, GuideSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.guide_medical:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "zngf", "109");
                Intent intent1 = new Intent(this, GuideListActivity.class);
                // The three category lists receive the same disease keyword as this screen, which
                // may be null.
                intent1.putExtra("disease", disease);
                startActivity(intent1);
                break;
            case R.id.guide_document:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xzwx", "109");
                Intent intent2 = new Intent(this, DocumentListActivity.class);
                intent2.putExtra("disease", disease);
                startActivity(intent2);
                break;
            case R.id.guide_case:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "blwx", "109");
                Intent intent3 = new Intent(this, CaseListActivity.class);
                intent3.putExtra("disease", disease);
                startActivity(intent3);
                break;
            case R.id.guide_news:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qtzx", "109");
                // The news entry only logs the click and shows a not-yet-available toast.
                BaseToast.showToastNotRepeat(this.getApplicationContext(),
                        "建设中，敬请期待", 2000);
                break;
            case R.id.guide_my_collection:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "wdsc", "109");
                Intent intent4 = new Intent(this, MyCollectActivity.class);
                startActivity(intent4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The collect state flag in CacheUtil is cleared before the rows are redrawn, so this
        // redraw runs once for each time the flag is set.
        if (CacheUtil.isCollectState()) {
            CacheUtil.setCollectState(false);
            if (guideHomeList == null) {
                guideHomeList = new ArrayList<>();
            }
            guideHomeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the UI thread for the UPDATE_COLLECT event; position must be a valid index into
     * guideHomeList.
     */
    @OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
    public void updateCollect(int position) {
        // Toggles the like flag: "0" becomes "1", and any other value, null included, becomes "0".
        // Only that row is then redrawn.
        guideHomeList.get(position).setLike(StringUtils.isEquals(guideHomeList.get(position).getLike(), "0") ? "1" : "0");
        guideHomeListAdapter.notifyItemChanged(position);
    }
}
