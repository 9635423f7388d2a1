/*
 * Shows a paged list of medical guide documents for the disease passed in the launching intent,
 * fetched from one of two search backends. onCreate reads the cached session id, then
 * initTimeAndOrder sets the year range and sort order, initVolley builds the response handler, and
 * initListView wires up the list and starts the first refresh. Each refresh or load-more uses the
 * local-server search when a guide IP is configured and the remote search otherwise. Both send
 * request code 1001, whose response is appended to guideHomeList, the one list shared by the
 * adapter and the click handler. pageIndex is the paging cursor shared by the refresh listener,
 * the error handler and onResume.
 */
package com.iflytek.medicalassistant.activity.WFguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.WFcollect.WFMyCollectActivity;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.WFGuideAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.GuideInfoWanFang;
import com.iflytek.medicalassistant.domain.GuideListInfoWanFang;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.IPConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 万方医学指南
 */
public class WFGuideActivity extends MyBaseActivity {
    /**
     * Every header view below routes its click to guideHomeClick, which tells them apart by view
     * id.
     */
    @ViewInject(id = R.id.guide_title_back, listenerName = "onClick", methodName = "guideHomeClick")
    private LinearLayout titleBack;
    @ViewInject(id = R.id.guide_title_txt)
    private TextView guideTitle;
    @ViewInject(id = R.id.guide_search, listenerName = "onClick", methodName = "guideHomeClick")
    private LinearLayout guideSearchBtn;

    @ViewInject(id = R.id.guide_medical, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView medicalGuide;
    @ViewInject(id = R.id.guide_document, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView guideEvidence;
    @ViewInject(id = R.id.guide_case, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView caseRelative;
    @ViewInject(id = R.id.guide_news, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView otherNews;
    @ViewInject(id = R.id.guide_my_collection, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView chartRelative;

    private MedicalApplication app;
    private List<GuideInfoWanFang> guideHomeList;
    private WFGuideAdapterNew wfGuideAdapterNew;
    private VolleyTool volleyTool;

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private WFGuideAdapterNew.OnListItemClickMessageListener clickListener;

    /**
     * Page cursor: set to 1 on refresh and in onResume, raised on load-more, and lowered again
     * when a later page fails while items are already shown.
     */
    private int pageIndex = 1;
    /**
     * Number of items requested per page, sent as pageSize by both search methods.
     */
    private int pageSize = 9;
    private String disease;
    private String sessionId;
    private int groupItemClickPosition = -1;
    private String type = "All";
    /**
     * Default sort order, replaced in initTimeAndOrder when a cached WANFANG_FLAG matches.
     */
    private String order = "relevance";
    /**
     * Base address used by the remote search; the local search uses IPConfig instead.
     */
    public static String WanFang_ServerIP = "http://lczl.med.wanfangdata.com.cn/Api";
    public static String WanFang_cKey = "YOUR_WANFANG_CKEY";
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // The session id is passed only to the remote search variant.
        sessionId = ACache.get(getApplicationContext()).getAsString("SessionId");

        Intent intent = getIntent();
        // This extra is used both as the screen title and as the search query; when it is blank
        // the title falls back to the generic text, and the query stays blank.
        disease = intent.getStringExtra("patientInfoJsonString");
        if (StringUtils.isNotBlank(disease)) {
            guideTitle.setText(disease);
        } else {
            guideTitle.setText("医学指南");
        }
        app = (MedicalApplication) getApplication();
        // These run in this order because initListView ends with startRefresh, and the search it
        // triggers reads startTime, endTime, order and volleyTool.
        initTimeAndOrder();
        initVolley();
        initListView();
    }

    private void initTimeAndOrder() {
        // 发表期刊时间
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // 初始化时间和排序方式
        if (StringUtils.isNotBlank(ACache.get(getApplicationContext()).getAsString("WANFANG_DATE"))) {
            // 检索的起始时间只取年份
            startTime = DateUtils.getFormatDateString("yyyy", ACache.get(getApplicationContext()).getAsString("WANFANG_DATE"));
        } else {
            // 默认检索最近5年
            startTime = String.valueOf(Integer.valueOf(endTime)-5);
        }

        // Flags 0, 1 and 2 pick date, relevance or citation order; any other value keeps the
        // default "relevance".
        if (StringUtils.isNotBlank(ACache.get(getApplicationContext()).getAsString("WANFANG_FLAG"))) {
            switch (ACache.get(getApplicationContext()).getAsString("WANFANG_FLAG")) {
                case "0":
                    order = "Date";// 时间
                    break;
                case "1":
                    order = "relevance";// 关联度
                    break;
                case "2":
                    order = "CitedCount";// 引用次数
                    break;
            }
        }
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                Log.d("ResultData", result.getData());
                switch (msgWhat) {
                    case 1001:
                        // Both indicators are stopped before parsing, so the spinner stops
                        // whichever kind of request finished.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        GuideListInfoWanFang listInfo = new Gson().fromJson(result.getData(), GuideListInfoWanFang.class);
                // A state of "0" counts as a failed search: the server message is shown and the
                // list is left unchanged.
                if (StringUtils.isEquals("0", listInfo.getState())) {
                    BaseToast.showToastNotRepeat(WFGuideActivity.this.getApplicationContext(), listInfo.getMessage(), 2000);
                } else {
                    // 开始处理医学指南活动执行的逻辑
                    List<GuideInfoWanFang> guideArray = listInfo.getList();
                    // Results are appended rather than replaced, so load-more builds on earlier
                    // pages; onRefresh clears the list first so a refresh starts over.
                    guideHomeList.addAll(guideArray);
                            // The empty view reflects the whole accumulated list, not just this
                            // page.
                            if (guideHomeList.size() > 0) {
                                xRefreshView.enableEmptyView(false);
                            } else {
                                xRefreshView.enableEmptyView(true);
                            }
                            wfGuideAdapterNew.dataSetChanged(guideHomeList);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // With no network only the indicators are stopped; the list and pageIndex are left
                // as they are.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // When items are already shown, the page that failed is undone so the next
                // load-more asks for it again, for example page 3 fails, pageIndex goes back to 2,
                // and the next load-more requests 3 again.
                if (guideHomeList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();

                    pageIndex--;
                } else {
                    // On a first-page failure the empty view is shown and pageIndex stays 1.
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                }
            }
        };
    }

    private void initListView() {
        // The list is created before the adapter and click listener so that all three hold the
        // same instance.
        guideHomeList = new ArrayList<GuideInfoWanFang>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        clickListener = new WFGuideAdapterNew.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // The position indexes the shared list directly, so it must match the adapter's
                // ordering.
                GuideInfoWanFang guideInfo = guideHomeList.get(position);
                Intent intent = new Intent(WFGuideActivity.this, WFDocumentDetailActivity.class);
                // The detail title comes from a substring match on the first category; if the
                // category is non-null but matches none of the three, no title extra is set at
                // all.
                if (guideInfo.getLCZLTypeFirst()!=null) {
                    if (guideInfo.getLCZLTypeFirst().contains("指南规范")) {
                        intent.putExtra("title", "指南规范");
                    } else if (guideInfo.getLCZLTypeFirst().contains("病例文献")) {
                        intent.putExtra("title", "病例文献");
                    } else if (guideInfo.getLCZLTypeFirst().contains("循证文献")) {
                        intent.putExtra("title", "循证文献");
                    }
                } else {
                    intent.putExtra("title", "");
                }
                // The whole item is passed as JSON, with the favorite flag also sent as a separate
                // extra.
                intent.putExtra("GUIDE_INFO", new Gson().toJson(guideInfo));
                intent.putExtra("IS_COLLECT",guideInfo.get_isFavorite());
                startActivity(intent);
            }
        };

        wfGuideAdapterNew = new WFGuideAdapterNew(this, guideHomeList, clickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wfGuideAdapterNew);

        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resetting to page 1 and clearing before the request means the response's addAll
                // fills an empty list.
                pageIndex = 1;
                guideHomeList.clear();
                wfGuideAdapterNew.notifyDataSetChanged();

                // A non-blank WANFANG_GUIDE_IP selects the local service; otherwise the remote
                // search is used with the session id.
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
                    // 获取本地医学指南
                    search(disease, type, "", order, pageIndex, pageSize, startTime, endTime);
                } else {
                    // The two empty strings after order fill startdate and enddate, which that
                    // method does not read; the year range comes from startTime and endTime.
                    search(disease, sessionId, type, "", order, "", "", pageIndex, pageSize, startTime, endTime);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is raised before the request is sent; onErrorRequest lowers it again if
                // the request fails while items exist.
                pageIndex++;
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
                    // 获取本地医学指南
                    search(disease, type, "", order, pageIndex, pageSize, startTime, endTime);
                } else {
                    search(disease, sessionId, type, "", order, "", "", pageIndex, pageSize, startTime, endTime);
                }
            }
        });
        // Triggers the first load through onRefresh.
        xRefreshView.startRefresh();
    }


    // 万方接口
    public void search(String query, String sessionId, String type,
                       String secondtype, String order,
                       String startdate, String enddate, int startIndex,
                       int pageSize, String startTime, String endTime) {
        try {
            // A null query is sent as an empty string; only the query is URL-encoded with UTF-8,
            // and the other values are concatenated as they are.
            String query_URL = java.net.URLEncoder.encode(query == null ? "" : query, "utf-8");
            // startIndex receives pageIndex, so it carries a page number such as 2 for the second
            // page, not an item offset.
            String interfaceName = "NewSearch?query=" + query_URL + "&sessionId=" + sessionId + "&order="
                    + order + "&type=" + type + "&secondtype=" + secondtype + "&startdate="
                    + startTime + "&enddate=" + endTime + "&startIndex=" + startIndex + "&pageSize=" + pageSize + "&thirdId=YOUR_THIRD_ID";
            // Code 1001 routes the response to the list-handling branch in getRequest.
            volleyTool.sendJsonRequestToWanFang(1001, false, 0, interfaceName, WanFang_ServerIP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void search(String query, String type,
                       String secondtype, String order,
                       int startIndex, int pageSize,
                       String startTime, String endTime) {
        try {
            // The login fields come from the current user info held by the application.
            String userId = app.getUserInfo().getWfId();
            String password = app.getUserInfo().getWfPsw();
            String email = app.getUserInfo().getWfEmail();
            String organId = app.getUserInfo().getOrganId();

            // 初始化参数map
            Map<String, Object> param = new ArrayMap<String, Object>();
            param.put("userId", userId);
            param.put("password", password);
            param.put("email", email);
            param.put("organId", organId);
            param.put("thirdId", "YOUR_THIRD_ID");
            param.put("userName", app.getUserInfo().getUserId());
            param.put("order", order);
            param.put("type", type);

            param.put("secondtype", secondtype);

            param.put("startdate", startTime);
            param.put("enddate", endTime);
            param.put("startIndex", startIndex);
            param.put("pageSize", pageSize);

            param.put("query", query);

            String list = CommUtil.changeJsonByObj(param);

            String interfaceName = "service/getAllDocumentByKeyword";
            // Uses the same code 1001 as the remote search, so both backends must return data that
            // parses as GuideListInfoWanFang.
            volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(app, "S0023", list)),
                    1, interfaceName, IPConfig.getInstance().WANFANG_GUIDE_IP);
        } catch (Exception e) {
            // Any failure while building or sending the request is only printed.
            e.printStackTrace();
        }
    }


    // 界面点击监听事件
    public void guideHomeClick(View v) {
        switch (v.getId()) {
            case R.id.guide_title_back:
                // 返回按钮事件
                finish();
                break;

            case R.id.guide_search:
                Intent intent = new Intent(this, WFGuideSearchActivity.class);
                startActivity(intent);
                break;

            // 添加头部Layout上按钮事件
            case R.id.guide_medical:
                Intent intent_guide = new Intent(this, WFGuideListActivity.class);
                // Each category list screen receives the disease under the key "disease".
                intent_guide.putExtra("disease", disease);
                startActivity(intent_guide);
                break;
            case R.id.guide_document:
                Intent intent_document = new Intent(this, WFDocumentListActivity.class);
                intent_document.putExtra("disease", disease);
                startActivity(intent_document);
                break;
            case R.id.guide_case:
                Intent intent_case = new Intent(this, WFCaseListActivity.class);
                intent_case.putExtra("disease", disease);
                startActivity(intent_case);
                break;
            case R.id.guide_news:
                // This entry only shows a notice and opens nothing.
                BaseToast.showToastNotRepeat(getApplicationContext(), "建设中，敬请期待", 2000);
                break;
            case R.id.guide_my_collection:
                Intent intent_myCollect = new Intent(this, WFMyCollectActivity.class);
                startActivity(intent_myCollect);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The application-wide collect flag is cleared right away, so the list reloads once for
        // each change rather than on every resume.
        if (MedicalApplication.isCollectState()) {
            MedicalApplication.setCollectState(false);
            // 页面重新回来更新数据
            pageIndex = 1;
            if (guideHomeList == null) {
                guideHomeList = new ArrayList<>();
            }
            guideHomeList.clear();
            wfGuideAdapterNew.dataSetChanged(guideHomeList);
            // Null checks guard against this being reached before initListView has run.
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
    }
}
