/*
 * Lists "Case" literature for a disease in pages of nine, filtered by a secondary type, a start
 * and end year and a sort order. Each filter is held in a field, and every picker change,
 * pull-to-refresh or flagged resume clears caseList, resets pageIndex to 1 and searches again.
 * Load-more raises pageIndex before the request. Both caseSearch overloads send request id 1001
 * through volleyTool: a JSON post carrying the user's credentials when WANFANG_GUIDE_IP is
 * configured, otherwise a GET with sessionId. Replies arrive in the VolleyTool callbacks, which
 * append to caseList, push it to the adapter and roll pageIndex back on failure.
 */
package com.iflytek.medicalassistant.activity.WFguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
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

public class WFCaseListActivity extends MyBaseActivity {

    //文档列表控件
    private RecyclerView recyclerView;
    private WFGuideAdapterNew caseListAdapter;
    /**
     * Holds every page loaded since the last reset, in server order; the click listener's
     * positions index straight into it.
     */
    private List<GuideInfoWanFang> caseList;
    private WFGuideAdapterNew.OnListItemClickMessageListener clickListener;
    private XRefreshView xRefreshView;

    //顶部标题相关
    @ViewInject(id = R.id.document_title_back, listenerName = "onClick", methodName = "caseClick")
    private LinearLayout titleBack;//后退按钮
    @ViewInject(id = R.id.document_title_txt)
    private TextView documentTitle;//文档标题
    @ViewInject(id = R.id.document_search, listenerName = "onClick", methodName = "caseClick")
    private LinearLayout documentSearchBtn;//搜索按钮

    //三个筛选按钮
    @ViewInject(id = R.id.document_type, listenerName = "onClick", methodName = "caseClick")
    private TextView documentTypeMenu;//筛选症状类型
    @ViewInject(id = R.id.document_time, listenerName = "onClick", methodName = "caseClick")
    private TextView documentTimeMenu;//筛选发表时间
    @ViewInject(id = R.id.document_browse_num, listenerName = "onClick", methodName = "caseClick")
    private TextView documentBrowseMenu;//筛选浏览次数

    private MedicalApplication app;
    private Intent documentDetailIntent;
    private String sessionId;

    //万方数据请求的数据
    private VolleyTool volleyTool;
    private GuideListInfoWanFang mGuideListInfoWanFang;

    //控件需要的数据
    private ArrayList<String> typeStrings = new ArrayList<>();
    private ArrayList<String> browseNumStrings = new ArrayList<>();
    private ArrayList<String> startTimeOption = new ArrayList<>();
    private ArrayList<List<String>> stopTimeOption = new ArrayList<>();
    /**
     * A 1-based page number sent as startIndex. It changes before a request and is stepped back
     * when the request fails or the reply has state "0".
     */
    private int pageIndex = 1;
    private int pageSize = 9;

    /**
     * Stays null when the intent has no "disease" extra. The GET search sends it as an empty
     * query; the JSON search puts the null into the map.
     */
    private String disease;//疾病
    private String LCZLTypeFirst = "Case";//临床诊疗
    /**
     * An empty string means no secondary filter; showTypeOptions maps the "全部" choice to it.
     */
    private String LCZLTypeSecond = "";//临床指南、病例文献、药物推荐、诊疗路线
    /**
     * Both years are four-digit strings, and showTimeOptions finds them with indexOf in the picker
     * lists, so their text format must match those entries.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * Holds one of "Date", "relevance" or "CitedCount"; these are the only values the order
     * mapping code sets.
     */
    private String order = "relevance";//浏览次数排序方式
    private int typePt = 0;//选择症状类型框位置
    private int startPt = 0;//选择的起始时间框位置
    private int endPt = 0;//选择的结束时间框位置
    private int orderPt = 0; //浏览次数排序方式的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcoument_list_wf);

        app = (MedicalApplication) getApplication();
        // Read once at creation and used only by the GET search path.
        sessionId = ACache.get(getApplicationContext()).getAsString("SessionId");
        // Must run before initView, because the year picker lists built there are sized from
        // endTime. initListView goes last because its startRefresh fires a search that needs
        // volleyTool and every filter field.
        initTimeAndOrder();
        initView();
        initListView();
    }

    /**
     * 初始化时间和排序类型
     */
    private void initTimeAndOrder() {
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // A cached date supplies the start year. Otherwise the start is endTime minus 5, so the
        // default window covers six calendar years inclusive.
        if (StringUtils.isNotBlank(ACache.get(getApplicationContext()).getAsString("WANFANG_DATE")))
            startTime = DateUtils.getFormatDateString("yyyy", ACache.get(getApplicationContext()).getAsString("WANFANG_DATE"));
        else
            startTime = String.valueOf(Integer.valueOf(endTime) - 5);
        // An unknown or blank flag keeps the default "relevance". This cached numbering (0 Date, 1
        // relevance, 2 CitedCount) differs from the picker positions in showOrderOptions.
        if (StringUtils.isNotBlank(ACache.get(getApplicationContext()).getAsString("WANFANG_FLAG"))) {
            switch (ACache.get(getApplicationContext()).getAsString("WANFANG_FLAG")) {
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
     * 初始化标题和数据
     */
    private void initView() {
        //获取疾病名称
        if (getIntent().hasExtra("disease")) {
            disease = getIntent().getStringExtra("disease");
        }
        // A blank or missing disease falls back to the fixed title.
        if (StringUtils.isNotBlank(disease))
            documentTitle.setText(disease);
        else
            documentTitle.setText("医学指南");

        // One intent is reused for every item click; each click overwrites its extras before
        // starting the detail screen.
        documentDetailIntent = new Intent(this, WFDocumentDetailActivity.class);

        //初始化控件数据
        initOptionsPickerDatas();

        //volley类
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // The same reply can come from a refresh or a load-more, so both indicators are
                // stopped.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

                mGuideListInfoWanFang = new Gson().fromJson(result.getData(),GuideListInfoWanFang.class);
                // State "0" carries a server message to show, the page is stepped back, and the
                // list stays as it is.
                if (StringUtils.isEquals("0", mGuideListInfoWanFang.getState())) {
                    pageIndex--;
                    BaseToast.showToastNotRepeat(getApplicationContext(), mGuideListInfoWanFang.getMessage(), 2000);
                } else {
                    List<GuideInfoWanFang> infoList = mGuideListInfoWanFang.getList();
                    // The page is appended, not swapped in; callers that start over clear caseList
                    // before searching.
                    caseList.addAll(infoList);
                    // The empty view is shown only when nothing at all has been collected, not
                    // when a later page comes back empty.
                    if (caseList.size() > 0)
                        xRefreshView.enableEmptyView(false);
                    else
                        xRefreshView.enableEmptyView(true);
                    caseListAdapter.dataSetChanged(caseList);
                }
            }

            @Override
            public void onNetUnConnected() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult errmsg) throws Exception {
                // Stepping back lets the next load-more ask for the same page again. The empty
                // view appears only if no items were loaded before the failure.
                pageIndex--;
                if (caseList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                }
            }
        };
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // Must exist before the adapter below is built around it.
        caseList = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        //列表的点击事件回调，返回该文档的详情界面
        clickListener = new WFGuideAdapterNew.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // The whole item travels as a JSON string, and its favourite flag goes as its own
                // extra.
                documentDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(caseList.get(position)));
                documentDetailIntent.putExtra("title", "病例文献");
                documentDetailIntent.putExtra("IS_COLLECT", caseList.get(position).get_isFavorite());
                startActivity(documentDetailIntent);
            }
        };

        //列表适配器
        caseListAdapter = new WFGuideAdapterNew(this, caseList, clickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(caseListAdapter);
        //动画效果
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh starts over: page 1, empty list, and the adapter updated before the
                // request goes out.
                pageIndex = 1;
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                // A configured guide server address picks the JSON search; otherwise the
                // sessionId-based GET search is used.
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP))
                    caseSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                else
                    caseSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Incremented first so the request asks for the next page; the callbacks undo it
                // if that page fails.
                pageIndex++;
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP))
                    caseSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                else
                    caseSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
            }
        });
        //自动开始刷新
        xRefreshView.startRefresh();
    }

    /**
     * 万方搜索
     *
     * @param query       搜索内容
     * @param sessionId   SessionId
     * @param type        临床指南、病例文献、药物推荐、诊疗路线
     * @param secondtype  *
     * @param order       排序
     * @param startdate   开始时间
     * @param enddate     结束时间
     * @param startIndex  开始index
     * @param pageSize    数量
     */
    public void caseSearch(String query, String sessionId, String type, String secondtype, String order, String startdate, String enddate, int startIndex, int pageSize) {
        try {
            // query and secondtype can hold user-facing text, so they are URL-encoded; a null
            // query becomes an empty one. An empty secondtype yields "secondtype=", meaning no
            // secondary filter.
            String query_URL = URLEncoder.encode(query == null ? "" : query, "utf-8");

            String secondtype_URL = URLEncoder.encode(secondtype, "utf-8");

            String requestMethod = "NewSearch?query=" + query_URL + "&sessionId=" + sessionId +
                    "&type=" + type + "&secondtype=" + secondtype_URL + "&order=" + order +
                    "&startdate=" + startdate + "&enddate=" + enddate + "&startIndex=" + startIndex +
                    "&pageSize=" + pageSize + "&thirdId=KDXF";
            // The base address comes from the static WFGuideActivity.WanFang_ServerIP, not from
            // IPConfig.
            volleyTool.sendJsonRequestToWanFang(1001, false, 0, requestMethod, WFGuideActivity.WanFang_ServerIP);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on the Java platform, so this branch is not expected to
            // run; if it did, no request would be sent.
            e.printStackTrace();
        }
    }
/**
     * 万方搜索相关文档
     *
     * @param query       搜索内容
     * @param type        临床指南、病例文献、药物推荐、诊疗路线
     * @param secondtype  *
     * @param order       排序
     * @param startdate   开始时间
     * @param enddate     结束时间
     * @param startIndex  开始index
     * @param pageSize    数量
     */
    public void caseSearch(String query, String type, String secondtype, String order, String startdate, String enddate, int startIndex, int pageSize) {
        try {
            // The user's stored credentials and organisation go into the body together with the
            // filters; startIndex and pageSize stay ints in the map.
            String userId = app.getUserInfo().getWfId();
            String password = app.getUserInfo().getWfPsw();
            String email = app.getUserInfo().getWfEmail();
            String organId = app.getUserInfo().getOrganId();
            Map<String, Object> dataMap = new ArrayMap<>();
            dataMap.put("userId", userId);
            dataMap.put("password", password);
            dataMap.put("email", email);
            dataMap.put("organId", organId);
            dataMap.put("thirdId", "KDXF");
            dataMap.put("userName", app.getUserInfo().getUserId());
            dataMap.put("order", order);
            dataMap.put("type", type);
            dataMap.put("secondtype", secondtype);
            dataMap.put("startdate", startdate);
            dataMap.put("enddate", enddate);
            dataMap.put("startIndex", startIndex);
            dataMap.put("pageSize", pageSize);
            dataMap.put("query", query);
            // The map is turned into a JSON string, wrapped by getRequestParam under service code
            // "S0023", serialised again with Gson and posted to WANFANG_GUIDE_IP.
            String list = CommUtil.changeJsonByObj(dataMap);
            String requestMethod = "service/getAllDocumentByKeyword";
            volleyTool.sendJsonRequest(1001, false,
                    new Gson().toJson(CommUtil.getRequestParam(app, "S0023", list)), 1,
                    requestMethod,IPConfig.getInstance().WANFANG_GUIDE_IP);
        } catch (Exception e) {
            // Any failure while building the request, such as missing user info, is only logged,
            // and no request is sent.
            e.printStackTrace();
        }

    }

    private void initOptionsPickerDatas() {
        //症状类别
        String[] typeArray = this.getResources().getStringArray(R.array.case_document);
        for (String typeName : typeArray) {
            typeStrings.add(typeName);
        }

        //浏览次数
        String[] numArray = this.getResources().getStringArray(R.array.browse_num_wf);
        for (String numName : numArray) {
            browseNumStrings.add(numName);
        }
        //年份从1989到结束年份，每个起始年份对应其之后的结束年份
        int yearsNum = Integer.valueOf(endTime) - 1989 + 1;
        for (int i = 0; i < yearsNum; i++) {
            ArrayList<String> stopTimeOptionTemp = new ArrayList<>();
            startTimeOption.add(String.valueOf(i + 1989));
            // Starting j at i keeps every end year at or after its start year, so position 0 of
            // each end list is the start year itself.
            for (int j = i; j < yearsNum; j++) {
                stopTimeOptionTemp.add(String.valueOf(j + 1989));
            }
            stopTimeOption.add(stopTimeOptionTemp);
        }
    }

    /**
     * 显示时间筛选控件
     */
    private void showTimeOptions() {
        OptionsPickerView timeOptionsPickerView = new OptionsPickerView(this);
        timeOptionsPickerView.setOptionsTextSize(18);
        timeOptionsPickerView.setPicker(startTimeOption, stopTimeOption, true);
        //设置属性。循环与否
        timeOptionsPickerView.setCyclic(false);
        //获取当前起始时间的下标
        startPt = startTimeOption.indexOf(startTime);
        if (startPt < 0) {
            startPt = 0;
        }
        //获取当前结束时间的下标
        endPt = stopTimeOption.get(startPt).indexOf(endTime);
        //设置选中项。
        timeOptionsPickerView.setSelectOptions(startPt, endPt);
        //监听确定选择按钮
        timeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // The picker indices are checked against the lists before use, so a stale
                // selection cannot read past either list.
                if (options1 <= stopTimeOption.size() - 1) {
                    if (options2 <= stopTimeOption.get(options1).size() - 1) {
                        caseList.clear();
                        caseListAdapter.dataSetChanged(caseList);
                        startTime = startTimeOption.get(options1);
                        startPt = options1;
                        endTime = stopTimeOption.get(options1).get(options2);
                        endPt = options2;
                        pageIndex = 1;
                        if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
                            caseSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                        }else {
                            caseSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                        }
                    }
                }
            }
        });

        timeOptionsPickerView.show();
    }

    /**
     * 显示症状类型选择
     */
    private void showTypeOptions() {
        OptionsPickerView typeOptionsPickerView = new OptionsPickerView(this);
        typeOptionsPickerView.setOptionsTextSize(18);
        typeOptionsPickerView.setPicker(typeStrings);
        typeOptionsPickerView.setCyclic(false);
        //选中预置项
        typeOptionsPickerView.setSelectOptions(typePt);
        typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // The type picker shows the case_document array in order, so the chosen index maps
                // straight to its label.
                typePt = options1;
                LCZLTypeSecond = typeStrings.get(options1);
                // "全部" is sent as an empty secondtype so the server applies no secondary filter.
                LCZLTypeSecond = "全部".equals(LCZLTypeSecond) ? "" : LCZLTypeSecond;
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                pageIndex = 1;
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP))
                    caseSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                else
                    caseSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
            }
        });
        typeOptionsPickerView.show();
    }

    /**
     * 显示浏览次数排版方式筛选
     */
    private void showOrderOptions() {
        OptionsPickerView orderOptionsPickerView = new OptionsPickerView(this);
        orderOptionsPickerView.setOptionsTextSize(18);
        orderOptionsPickerView.setPicker(browseNumStrings);
        orderOptionsPickerView.setCyclic(false);
        //获取当前排序方式
        switch (order) {
            case "CitedCount":
                orderPt = 0;
                break;
            case "Date":
                orderPt = 1;
                break;
            case "relevance":
                orderPt = 2;
                break;
        }
        //设置当前排序方式
        orderOptionsPickerView.setSelectOptions(orderPt);
        //监听选择按钮
        orderOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                orderPt = options1;
                // Any other index leaves order unchanged, but the list is still cleared and
                // reloaded.
                if (options1 == 0)
                    order = "CitedCount";
                else if (options1 == 1)
                    order = "Date";
                else if (options1 == 2)
                    order = "relevance";
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                pageIndex = 1;
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP))
                    caseSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                else
                    caseSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
            }
        });
        orderOptionsPickerView.show();
    }

    /**
     * 相关控件的点击事件
     */
    public void caseClick(View view) {
        // Every clickable view in the title bar and filter bar is routed here through the
        // ViewInject methodName.
        switch (view.getId()) {
            case R.id.document_title_back:
                finish();
                break;
            case R.id.document_search:
                Intent searchIntent = new Intent(WFCaseListActivity.this, WFGuideSearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.document_type:
                showTypeOptions();
                break;
            case R.id.document_time:
                showTimeOptions();
                break;
            case R.id.document_browse_num://浏览次数，实则是筛选排序
                showOrderOptions();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The application-wide flag is cleared before reloading, so each time it is set it causes
        // only one refresh from page 1.
        if (MedicalApplication.isCollectState()) {
            MedicalApplication.setCollectState(false);
            // Guards a resume where the list was never created; the adapter still holds its own
            // reference from initListView.
            if (caseList == null)
                caseList = new ArrayList<>();
            caseList.clear();
            caseListAdapter.dataSetChanged(caseList);
            pageIndex = 1;
            // startRefresh goes through onRefresh, which repeats the clear and page reset before
            // searching.
            if (xRefreshView != null)
                xRefreshView.startRefresh();
        }
    }
}
