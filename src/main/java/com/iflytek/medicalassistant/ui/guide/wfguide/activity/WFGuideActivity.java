/*
 * Shows a paged, pull-to-refresh list of literature for the disease text passed in the launching
 * intent, and sends header taps to other literature screens. onCreate reads the session and
 * disease, works out the year range and sort order from config, builds the network callback and
 * then the list, whose startRefresh starts the first search. Each refresh or load-more picks one
 * of two search overloads, depending on whether a guide server address is configured. Both
 * overloads send request code 1001, and the callback appends the parsed items to guideHomeList, a
 * list it shares with the adapter. pageIndex is shared between the refresh listener and the error
 * callback, which steps it back when a later page fails.
 */
package com.iflytek.medicalassistant.ui.guide.wfguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.GuideListInfoWanFang;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.guide.wfguide.adapter.WFGuideAdapterNew;
import com.iflytek.medicalassistant.ui.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.ui.guide.wfguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 文档主页面
 */
public class WFGuideActivity extends MyBaseActivity {

    /**
     * The header widgets are bound by the injection annotation, and every clickable one routes its
     * clicks to guideHomeClick, which tells them apart by view id.
     */
    @ViewInject(id = R.id.guide_title_txt)
    private TextView guideTitle;
    @ViewInject(id = R.id.guide_title_back, listenerName = "onClick", methodName = "guideHomeClick")
    private LinearLayout titleBack;

    @ViewInject(id = R.id.guide_search, listenerName = "onClick", methodName = "guideHomeClick")
    private LinearLayout guideSearchBtn;

    @ViewInject(id = R.id.guide_medical, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView medicalGuide; // 医学指南

    @ViewInject(id = R.id.guide_document, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView guideEvidence; // 学者文献

    @ViewInject(id = R.id.guide_case, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView caseRelative; // 病例文献

    @ViewInject(id = R.id.guide_news, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView otherNews; // 其他资讯

    @ViewInject(id = R.id.guide_my_collection, listenerName = "onClick", methodName = "guideHomeClick")
    private TextView chartRelative;

    /**
     * The same list object is handed to the adapter, indexed by position in updateCollect and the
     * item click listener, cleared on refresh and appended to on each successful response.
     */
    private List<GuideInfoWanFang> guideHomeList;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private WFGuideAdapterNew wfGuideAdapterNew;

    private VolleyTool volleyTool;
    /**
     * The page number starts at 1, is reset to 1 on refresh and incremented on load-more. It is
     * decremented again when a load-more request fails.
     */
    private int pageIndex = 1;
    /**
     * Nine items are requested per page by both search overloads.
     */
    private int pageSize = 9;

    private String disease; // 传入的疾病信息 字符串
    private int groupItemClickPosition = -1;
    private OnListItemClickMessageListener clickListener;

    // 网络请求设置
    private MedicalApplication app;

    private String sessionId;

    private String type = "All";
    /**
     * This default holds unless initTimeAndOrder finds a configured flag of "0", "1" or "2".
     */
    private String order = "relevance";// 排序控制

    /**
     * @desc 在列表项中点击更新是否收藏
     */
    @OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
    public void updateCollect(int position) {
        // Flips the favourite flag of the item at position, which must be a valid index into
        // guideHomeList, then redraws only that row.
        guideHomeList.get(position).set_isFavorite(!guideHomeList.get(position).get_isFavorite());
        wfGuideAdapterNew.notifyItemChanged(position);
    }


    /**
     * Both values are four-digit year strings. endTime is the current year, and startTime is
     * either the year of the configured date or endTime minus five.
     */
    private String startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The session id is read once here and is sent only by the eleven-argument search.
        sessionId = CacheUtil.getInstance().getSessionId();

        // The extra is used unchanged as both the title and the search query. When it is blank,
        // the title falls back to the default text.
        disease = getIntent().getStringExtra("patientInfoJsonString");

        if (StringUtils.isNotBlank(disease)) {
            guideTitle.setText(disease);
        } else {
            guideTitle.setText("医学指南");
        }

        app = (MedicalApplication) getApplication();
        // The order matters. startTime, endTime and order must be set, and volleyTool created,
        // before initListView calls startRefresh, which issues the first search.
        initTimeAndOrder();
        initVolley();
        initListView();
    }

    private void initTimeAndOrder() {
        ConfigInfo info = IPConfigManager.getInstance().getConfigInfo();
        Calendar c = Calendar.getInstance();
        endTime = String.valueOf(c.get(Calendar.YEAR));
        // A configured date is reduced to its year with the "yyyy" pattern. Otherwise the range
        // goes five years back, so a current year of Y gives a startTime of Y-5.
        if(StringUtils.isNotBlank(info.getWanfangDate())){
            startTime = DateUtils.getFormatDateString("yyyy",info.getWanfangDate());
        }else {
            startTime = String.valueOf(Integer.valueOf(endTime) - 5);
        }
        if(StringUtils.isNotBlank(info.getWanfangFlag())){
            // Only the flags "0", "1" and "2" change the order, to Date, relevance and CitedCount
            // in turn. Any other value keeps the existing "relevance" default.
            switch (info.getWanfangFlag()){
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

    /**
     * 初始化网络监听器
     */
    private void initVolley() {
        // The anonymous subclass handles the responses for both search overloads, since both send
        // request code 1001.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                LogUtil.d("ResultData", result.getData());
                switch (msgWhat) {
                    case 1001:
                        // Both indicators are stopped because the same request code serves both
                        // pull-to-refresh and load-more.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        Gson gson = new Gson();
                        GuideListInfoWanFang guideListInfo = gson.fromJson(result.getData(), GuideListInfoWanFang.class);
                        // A state of "0" only shows the server's message as a toast, and the list
                        // is left as it was.
                        if (StringUtils.isEquals("0", guideListInfo.getState())) {
                            BaseToast.showToastNotRepeat(WFGuideActivity.this.getApplicationContext(), guideListInfo.getMessage(), 2000);
                        } else {
                            List<GuideInfoWanFang> tempList = guideListInfo.getList();
                            // Items are appended rather than replaced. A refresh has already
                            // cleared the list, so page 1 starts it fresh and later pages extend
                            // it.
                            guideHomeList.addAll(tempList);
                            // The empty view is shown only when the list is still empty after the
                            // append.
                            if (guideHomeList.size() > 0) {
                                xRefreshView.enableEmptyView(false);
                            } else {
                                xRefreshView.enableEmptyView(true);
                            }
                            wfGuideAdapterNew.dataSetChanged(guideHomeList);
                        }
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // A lost connection only stops the indicators. Neither the list nor pageIndex
                // changes.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // A refresh clears the list before sending, so a non-empty list means a load-more
                // failed. Stepping pageIndex back makes the next load-more ask for the same page
                // again.
                if (guideHomeList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    --pageIndex;
                } else {
                    // With nothing loaded, the empty view layout set in initListView is shown
                    // instead.
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                }
            }
        };
    }

    /**
     * 初始化文献列表
     */
    private void initListView() {
        // The list is created before the adapter so that the adapter receives this same reference.
        guideHomeList = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // Each item tap is logged before the detail screen opens.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckxq", "109");
                GuideInfoWanFang guideInfo = guideHomeList.get(position);
                Intent intent = new Intent(WFGuideActivity.this, WFDocumentDetailActivity.class);
                // The detail title is chosen by substring, checked in this order: guides, case
                // literature, evidence literature. For example, a first-level type containing
                // "病例文献" gets that title. A null type gets an empty title, and a type that matches
                // none of the three gets no title extra.
                if (guideInfo.getLCZLTypeFirst() != null) {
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
                // The detail screen receives the row position, the whole item serialized with
                // Gson, and its current favourite flag.
                intent.putExtra("POSITION", position);
                intent.putExtra("GUIDE_INFO", new Gson().toJson(guideInfo));
                intent.putExtra("IS_COLLECT", guideInfo.get_isFavorite());

                WFGuideActivity.this.startActivity(intent);
            }
        };
        wfGuideAdapterNew = new WFGuideAdapterNew(this, guideHomeList, clickListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(wfGuideAdapterNew);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // 刷新监听事件
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // This layout is what enableEmptyView switches on in the network callbacks.
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The page is reset and the list cleared before the request, so the appended
                // response replaces the old contents rather than adding to them.
                pageIndex = 1;
                guideHomeList.clear();
                wfGuideAdapterNew.notifyDataSetChanged();
                // When a guide server address is configured, the POST overload using the cached
                // user credentials is used. Otherwise the GET overload using the session id is
                // sent to the server address held in the string resources.
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    search(disease, type, "", order, pageIndex, pageSize, startTime, endTime);
                } else {
                    search(disease, sessionId, type, "", order, "", "", pageIndex, pageSize, startTime, endTime);
                }

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is incremented before sending. onErrorRequest steps it back if the
                // request fails with items already shown.
                pageIndex++;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    search(disease, type, "", order, pageIndex, pageSize, startTime, endTime);
                } else {
                    search(disease, sessionId, type, "", order, "", "", pageIndex, pageSize, startTime, endTime);
                }
            }
        });
        // This starts the first page load through the refresh listener above.
        xRefreshView.startRefresh();
    }

    /**
     * 按疾病检索万方文献
     */
    public void search(String disease, String sessionId, String type, String secondtype, String order, String startdate, String enddate, int pageNo, int pageSize, String startTime, String endTime) {
        // Only the disease is URL-encoded, as UTF-8, with null sent as an empty query. For
        // example, "a b" becomes "a+b". All other values are joined into the query string as they
        // are, and the startdate and enddate parameters are filled from startTime and endTime.
        String query = null;
        try {
            query = URLEncoder.encode(disease == null ? "" : disease, "utf-8");
            String requestData = "NewSearch?"
                    + "query=" + query
                    + "&sessionId=" + sessionId
                    + "&order=" + order
                    + "&type=" + type
                    + "&secondtype=" + secondtype
                    + "&startdate=" + startTime
                    + "&enddate=" + endTime
                    + "&startIndex=" + pageNo
                    + "&pageSize=" + pageSize
                    + "&thirdId=KDXF";
            // Sent as code 1001 to the address in the string resources, so the response reaches
            // the shared case in getRequest.
            volleyTool.sendJsonRequestToWanFang(1001, false, 0, requestData, getResources().getString(R.string.WanFang_ServerIP));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure only prints the trace, and no request is sent.
            e.printStackTrace();
        }
    }


    public void search(String disease, String type, String secondtype, String order, int pageNo, int pageSize, String startTime, String endTime) {
        // The credentials, email and organ id sent to the guide server come from the cached user
        // info, not from this activity.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        try {
            String userId = cacheInfo.getWfId();
            String password = cacheInfo.getWfPsw();
            String email = cacheInfo.getWfEmail();
            String organid = cacheInfo.getOrganId();

            Map<String, Object> map = new ArrayMap<String, Object>();
            map.put("userId", userId);
            map.put("password", password);
            map.put("email", email);
            map.put("organId", organid);
            map.put("thirdId", "KDXF");
            map.put("userName", cacheInfo.getUserId());
            map.put("order", order);
            map.put("type", type);
            map.put("secondtype", secondtype);
            map.put("startdate", startTime);
            map.put("enddate", endTime);
            // The page number and size are put in as integers, while the other values stay
            // strings.
            map.put("startIndex", pageNo);
            map.put("pageSize", pageSize);
            map.put("query", disease);
            // The map is turned into JSON and then wrapped by CommUtil.getRequestParam together
            // with the application object before Gson serializes the whole request body.
            String listData = CommUtil.changeJsonByObj(map);
            String requestData = "service/getAllDocumentByKeyword";
            // 1 为 POST 请求
            volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(app, "S0023", listData)), 1, requestData, IPConfigManager.getInstance().getGuideServerIP());
        } catch (Exception e) {
            // Any exception while building the request only prints the trace, and no request is
            // sent.
            e.printStackTrace();
        }
    }

    public void guideHomeClick(View view) {
        // Back closes the screen and search opens the search screen. The four category and
        // collection taps each log a click first. The three literature categories forward the
        // current disease under the "disease" extra, and the news entry only shows a toast.
        switch (view.getId()) {
            case R.id.guide_title_back:
                finish();
                break;
            case R.id.guide_search:
                Intent searchIntent = new Intent(this, WFGuideSearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.guide_medical:// 医学指南
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "zngf", "109");
                Intent guideIntent = new Intent(this, WFGuideListActivity.class);
                guideIntent.putExtra("disease", disease);
                startActivity(guideIntent);
                break;
            case R.id.guide_document:// 学者文献
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xzwx", "109");
                Intent documentIntent = new Intent(this, WFDocumentListActivity.class);
                documentIntent.putExtra("disease", disease);
                startActivity(documentIntent);
                break;
            case R.id.guide_case:// 病例文献
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "blwx", "109");
                Intent caseIntent = new Intent(this, WFCaseListActivity.class);
                caseIntent.putExtra("disease", disease);
                startActivity(caseIntent);
                break;
            case R.id.guide_news: // 其它资讯
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qtzx", "109");
                BaseToast.showToastNotRepeat(getApplicationContext(), "建设中，敬请期待", 2000);

                break;
            case R.id.guide_my_collection: // 我的收藏
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "wdsc", "109");
                Intent intent = new Intent(this, WFMyCollectActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared collect-state flag is cleared before redrawing, so each setting of the flag
        // causes only one redraw. The whole list is redrawn so the favourite marks match the
        // current item flags.
        if (CacheUtil.isCollectState()) {
            CacheUtil.setCollectState(false);
            if (guideHomeList == null) {
                guideHomeList = new ArrayList<>();
            }
            wfGuideAdapterNew.dataSetChanged(guideHomeList);
        }
    }
}
