/*
 * Shows a paged list of medical guide documents from a remote search service, filtered by an
 * optional disease keyword, a second-level category, a year range and a sort order. onCreate sets
 * the page defaults and reads the cached year and sort preferences. It then builds the picker
 * option lists and a VolleyTool callback, and wires the RecyclerView and pull-to-refresh, whose
 * startRefresh triggers the first load. A refresh, a picker choice, or a return with the
 * application's collect flag set clears guideList and reloads page 1; load-more bumps pageIndex
 * and appends. Each search picks one of two guideSearch overloads: a JSON body sent to
 * WANFANG_GUIDE_IP when that address is non-blank, otherwise a query string sent to
 * WFGuideActivity.WanFang_ServerIP.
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

public class WFGuideListActivity extends MyBaseActivity {
    @ViewInject(id = R.id.document_title_txt)
    private TextView documentTitle;
    /**
     * The listenerName/methodName pair routes this view's clicks to guideListClick, which switches
     * on the view id; the three menus and the search icon below are wired the same way.
     */
    @ViewInject(id = R.id.document_title_back, listenerName = "onClick", methodName = "guideListClick")
    private LinearLayout titleBack;
    @ViewInject(id = R.id.document_periodical, listenerName = "onClick", methodName = "guideListClick")
    private TextView documentPeriodicalMenu;
    @ViewInject(id = R.id.document_type, listenerName = "onClick", methodName = "guideListClick")
    private TextView documentTypeMenu;
    @ViewInject(id = R.id.document_time, listenerName = "onClick", methodName = "guideListClick")
    private TextView documentTimeMenu;
    @ViewInject(id = R.id.document_browse_num, listenerName = "onClick", methodName = "guideListClick")
    private TextView documentBrowseMenu;
    //字典选择项，放入各自的列表中
    private ArrayList<String> typeStrings = new ArrayList<>();
    /**
     * Labels for the sort picker: positions 0, 1 and 2 map to CitedCount, Date and relevance in
     * showOrderOptions, so the string-array order must match that mapping.
     */
    private ArrayList<String> browseNumStrings = new ArrayList<>();
    /**
     * One entry per year from 1989 through endTime, as strings; this is the first column of the
     * time picker.
     */
    private ArrayList<String> startTimeOption = new ArrayList<>();
    /**
     * Entry i lists the years from startTimeOption[i] up to endTime, so the second column never
     * offers an end year before the chosen start year.
     */
    private ArrayList<List<String>> stopTimeOption = new ArrayList<>();
    @ViewInject(id = R.id.document_search, listenerName = "onClick", methodName = "guideListClick")//搜索图标
    private LinearLayout documentSearchBtn;
    /**
     * Stays null when the launching intent has no "disease" extra; the query-string search then
     * encodes it as an empty string, while the JSON search puts null into the map.
     */
    private String disease;//疾病名称
    private String LCZLTypeFirst;//文档一级目录
    private String LCZLTypeSecond;//文档二级目录
    /**
     * Four-digit year strings bounding the search; showTimeOptions looks them up by exact string
     * match.
     */
    private String startTime;
    private String endTime;
    //默认排序方式
    private String order = "relevance";
    //页码
    private int pageIndex;
    private int pageSize;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private WFGuideAdapterNew guideListAdapter;
    private WFGuideAdapterNew.OnListItemClickMessageListener clickListener;
    private VolleyTool volleyTool;
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place
     * rather than replaced.
     */
    private List<GuideInfoWanFang> guideList;  // 指南、共识列表
    private Intent guideDetailIntent;//指南、共识详情 页intent
    /**
     * Read once from ACache in onCreate and only used by the query-string search; string
     * concatenation writes a null value as the text "null".
     */
    private String sessionId;
    private MedicalApplication app;
    /*时间选择控件的Pt*/
    private int startPt,endPt;
    /*排序控件的Pt*/
    private int orderPt;
    /*文献类别控件的Pt*/
    private int typePt;

    /**
     * initTimeAndOrder must run before initView, because initOptionsPickerDatas parses endTime to
     * build the year lists. initListView runs last because its startRefresh starts a search that
     * needs volleyTool.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_list_wf);
        app=(MedicalApplication) getApplication();
        sessionId = ACache.get(getApplicationContext()).getAsString("SessionId");
        pageIndex = 1;
        pageSize = 9;
        LCZLTypeFirst = "Guide";
        LCZLTypeSecond = "";
        typePt = 0;
        initTimeAndOrder();
        initView();
        initListView();
    }
    /**
     * endTime is the current year. startTime comes from the cached WANFANG_DATE formatted as
     * "yyyy", or else is five years earlier than endTime through integer arithmetic.
     */
    private void initTimeAndOrder() {
        //设置默认排序方式，文献更新时间从近5年到现在。
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        if (StringUtils.isNotBlank(ACache.get(getApplicationContext()).getAsString("WANFANG_DATE"))) {
            startTime = DateUtils.getFormatDateString( "yyyy", ACache.get(getApplicationContext()).getAsString("WANFANG_DATE"));
        } else {
            startTime = String.valueOf(Integer.valueOf(endTime) - 5);
        }

        // The cached flag maps "0" to Date, "1" to relevance and "2" to CitedCount. Any other
        // value keeps the default "relevance". This numbering differs from the sort picker's
        // positions.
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
    private void initView() {
        // One intent is reused for every item click; each click overwrites its extras before
        // starting the detail screen.
        guideDetailIntent = new Intent(this, WFDocumentDetailActivity.class);
        if (getIntent().hasExtra("disease")) {
            disease = getIntent().getStringExtra("disease");
        }
        if (StringUtils.isNotBlank(disease)) {
            documentTitle.setText(disease);
        } else {
            documentTitle.setText("医学指南");
        }
        //初始化字典选择控件选项
        initOptionsPickerDatas();
        // Both search overloads send with message id 1001, and their responses arrive in these
        // callbacks, which share guideList and pageIndex with the rest of the activity.
        volleyTool = new VolleyTool(WFGuideListActivity.this) {
            @Override
            public void getRequest(int msgWhat, SoapResult soapResult) throws JSONException, Exception {
                Log.i("testResult", soapResult.getData());
                // Both indicators are stopped because the same handler serves refreshes and
                // load-mores.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Gson gson = new Gson();
                GuideListInfoWanFang guideListInfo = gson.fromJson(soapResult.getData(), GuideListInfoWanFang.class);
                // A state of "0" only shows the server message as a toast; the list stays as it is
                // and pageIndex is not stepped back.
                if (StringUtils.isEquals("0", guideListInfo.getState())) {
                    BaseToast.showToastNotRepeat(getApplicationContext(), guideListInfo.getMessage(), 2000);
                } else {
                    List<GuideInfoWanFang> guideInfoList = guideListInfo.getList();
                    // Results are appended to the accumulated list. Refresh and picker paths clear
                    // it first, so page 1 replaces the old content while later pages extend it.
                    guideList.addAll(guideInfoList);
                    // The empty view depends on the whole accumulated list, so an empty later page
                    // still leaves earlier items visible.
                    if (guideList.size() > 0) {
                        xRefreshView.enableEmptyView(false);
                    } else {
                        xRefreshView.enableEmptyView(true);
                    }
                    guideListAdapter.dataSetChanged(guideList);
                }
            }
            @Override
            public void onNetUnConnected() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
            @Override
            public void onErrorRequest(SoapResult soapResult) throws Exception {
                Log.i("testResult", soapResult.getErrorName());
                // Steps the page back so the next load-more asks for the same page again, e.g. a
                // failed request for page 3 leaves pageIndex at 2, and the next load-more requests
                // 3.
                --pageIndex;
                if (guideList.size() > 0) {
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
     * 选择类型的字典数据初始化。
     */
    private void initOptionsPickerDatas(){
        //指南、共识类型
        String[] typeArray = getResources().getStringArray(R.array.guide_medical_wf);
        for (String str : typeArray) {
            typeStrings.add(str);
        }
        //查看频率
        String[] numArray = getResources().getStringArray(R.array.browse_num_wf);
        for (String str : numArray) {
            browseNumStrings.add(str);
        }
        // Counts the years 1989 through endTime inclusive. If endTime were 1991, yearsNum is 3,
        // startTimeOption becomes [1989, 1990, 1991] and stopTimeOption becomes [[1989, 1990,
        // 1991], [1990, 1991], [1991]]. The lists are only appended to, so calling this twice
        // would duplicate the options.
        int yearsNum = Integer.valueOf(endTime) - 1989 + 1;
        //获取开始和结束时间的数据集
        for (int i = 0;i < yearsNum;i++) {
            ArrayList<String> stopTimeOptionTemp = new ArrayList<>();
            startTimeOption.add(String.valueOf(i + 1989));
            for (int j = i;j < yearsNum;j++) {
                stopTimeOptionTemp.add(String.valueOf(j + 1989));
            }
            stopTimeOption.add(stopTimeOptionTemp);
        }
    }

    /**
     * 初始化 已选列表，初始化适配器
     */
    private void initListView() {
        // Created after volleyTool but before any response can arrive, since the first request is
        // only sent by startRefresh at the end of this method.
        guideList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // position indexes guideList, the same list the adapter displays, so it stays aligned with
        // the visible rows.
        clickListener = new WFGuideAdapterNew.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                guideDetailIntent.putExtra("title", "指南规范");
                // The whole item travels to the detail screen as JSON, alongside its favorite
                // flag.
                guideDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(guideList.get(position)));
                guideDetailIntent.putExtra("IS_COLLECT",guideList.get(position).get_isFavorite());
                startActivity(guideDetailIntent);
            }
        };
        guideListAdapter = new WFGuideAdapterNew(this, guideList, clickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(guideListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resets to page 1 and empties the list before sending, so the response handler's
                // append shows only fresh results.
                pageIndex = 1;
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                // A non-blank WANFANG_GUIDE_IP selects the JSON-body overload; otherwise the
                // session-id query-string overload is used. The same choice repeats in every
                // reload path.
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)){
                    guideSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }else {
                    guideSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Incremented before sending; onErrorRequest undoes this when the request fails.
                ++pageIndex;
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)){
                    guideSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }else {
                    guideSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }
            }
        });
        // Starts the initial page-1 load through the onRefresh listener above.
        xRefreshView.startRefresh();
    }

    /**
     * 遵循类型与关键字搜索医学指南
     *
     * @param query      搜索词
     * @param sessionId  sessionid
     * @param type       目录分类
     * @param secondtype 二级目录
     * @param order      排序字段
     * @param startIndex 当前页码
     * @param pageSize   分页大小
     */
    public void guideSearch(String query, String sessionId, String type, String secondtype, String order, String startdate, String enddate, int startIndex, int pageSize) {
        // Only query and secondtype are URL-encoded, e.g. "a b" becomes "a+b"; a null query is
        // sent as empty. secondtype must not be null because URLEncoder.encode rejects null. In
        // this class it is always "" or a picker label. The other values are appended as-is.
        String requestMethod = "";
        String query_URL = "";
        String secondtype_URL = "";
        try {
            query_URL = URLEncoder.encode(query == null ? "" : query, "utf-8");
            secondtype_URL = URLEncoder.encode(secondtype, "utf-8");
            requestMethod = "NewSearch?query=" + query_URL + "&sessionId=" + sessionId + "&type=" + type + "&secondtype=" + secondtype_URL + "&order=" + order + "&startdate=" + startdate + "&enddate=" + enddate + "&startIndex=" + startIndex + "&pageSize=" + pageSize + "&thirdId=KDXF";
            // The path is relative and is sent to WFGuideActivity.WanFang_ServerIP with id 1001,
            // so the response lands in the getRequest callback above.
            volleyTool.sendJsonRequestToWanFang(1001, false, 0, requestMethod, WFGuideActivity.WanFang_ServerIP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    public void guideSearch(String query, String type, String secondtype, String order, String startdate,
                            String enddate, int startIndex, int pageSize) {
        try {
            // User credentials come from the application's user info on each call. Any exception
            // here, including one from missing user info, is only printed, and no request is sent.
            String userId=app.getUserInfo().getWfId();
            String password=app.getUserInfo().getWfPsw();
            String email=app.getUserInfo().getWfEmail();
            String organId=app.getUserInfo().getOrganId();
            Map<String, Object> map = new ArrayMap<>();
            map.put("userId", userId);
            map.put("password",password);
            map.put("email", email);
            map.put("organId", organId);
            map.put("thirdId", "KDXF");
            map.put("userName", app.getUserInfo().getUserId());
            map.put("order", order);
            map.put("type", type);
            map.put("secondtype",secondtype);
            map.put("startdate", startdate);
            map.put("enddate", enddate);
            map.put("startIndex", startIndex);
            map.put("pageSize", pageSize);
            map.put("query", query);
            // The parameter map is turned into JSON, wrapped by CommUtil.getRequestParam under
            // service code "S0023", then serialized again with Gson as the request body.
            String list= CommUtil.changeJsonByObj(map);
            String requestMethod = "service/getAllDocumentByKeyword";
            volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(app,"S0023",list)), 1, requestMethod, IPConfig.getInstance().WANFANG_GUIDE_IP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 显示指南类型选择控件。
     */
    private void showTypeOptions() {
        // A new picker is built on every tap; typePt reselects the category chosen last time.
        OptionsPickerView typeOptionsPickerView = new OptionsPickerView(this);
        //设置指南类型字号
        typeOptionsPickerView.setOptionsTextSize(18);
        //设置指南类型字典
        typeOptionsPickerView.setPicker(typeStrings);
        //设置为线性展示
        typeOptionsPickerView.setCyclic(false);
        //设置选中类型
        typeOptionsPickerView.setSelectOptions(typePt);
        //设置指南类型监听
        typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                //记录当前选中位置，赋值二级目录。
                typePt=options1;
                LCZLTypeSecond = typeStrings.get(options1);
                // The "全部" label means no second-level filter, so it is sent as an empty
                // secondtype.
                LCZLTypeSecond = "全部".equals(LCZLTypeSecond) ? "" : LCZLTypeSecond;
                //刷新列表
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                // This path calls guideSearch directly instead of going through xRefreshView,
                // after clearing the list and resetting the page itself.
                pageIndex = 1;
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)){
                    guideSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }else {
                    guideSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }
            }
        });
        typeOptionsPickerView.show();
    }
    /**
     * 显示时间间隔选择控件。
     */
    private void showTimeOptions() {
        OptionsPickerView timeOptionsPickerView = new OptionsPickerView(this);
        //设置查看频率字号
        timeOptionsPickerView.setOptionsTextSize(18);
        //设置推荐字典
        timeOptionsPickerView.setPicker(startTimeOption,stopTimeOption,true);
        //设置为线性展示
        timeOptionsPickerView.setCyclic(false);
        // A startTime that is not one of the listed years (1989 to endTime) starts the picker on
        // the first year. endPt is an offset within the start year's list, not within all years.
        startPt=startTimeOption.indexOf(startTime);
        if (startPt < 0) {
            startPt = 0;
        }
        // With startTime "1991", startPt is 2 and that start year's list is [1991, 1992, …], so an
        // endTime of "1993" gives endPt 2.
        endPt=stopTimeOption.get(startPt).indexOf(endTime);
        //设置选中类型
        timeOptionsPickerView.setSelectOptions(startPt,endPt);
        //设置推荐时间监听
        timeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // A selection whose indices fall outside the lists is ignored; then nothing is
                // cleared or reloaded.
                if(options1>stopTimeOption.size()-1)
                    return;
                if(options2>stopTimeOption.get(options1).size()-1)
                    return;
                //返回的分别是三个级别的选中位置
                //刷新已选列表
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                startTime = startTimeOption.get(options1);
                startPt=options1;
                // options2 is an offset within the chosen start year's list. With options1 = 2 and
                // options2 = 1, the end year is stopTimeOption[2][1], one year after
                // startTimeOption[2].
                endTime = stopTimeOption.get(options1).get(options2);
                endPt=options2;
                pageIndex = 1;
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)){
                    guideSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }else {
                    guideSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }
            }
        });
        timeOptionsPickerView.show();
    }
    /**
     * 显示排序选择框
     */
    private void showOrderOptions() {
        OptionsPickerView orderOptionsPickerView = new OptionsPickerView(this);
        //设置排序方式字号
        orderOptionsPickerView.setOptionsTextSize(18);
        //设置排序方式字典
        orderOptionsPickerView.setPicker(browseNumStrings);
        //设置为线性展示
        orderOptionsPickerView.setCyclic(false);
        // Maps the current sort value back to its picker row. A value matching none of the cases
        // leaves orderPt at its previous value, which is initially 0.
        switch (order){
            case "CitedCount":orderPt=0;
                break;
            case "Date":orderPt=1;
                break;
            case "relevance":orderPt=2;
                break;
        }
        //设置选中类型
        orderOptionsPickerView.setSelectOptions(orderPt);
        //设置排序方式监听
        orderOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                orderPt=options1;
                // A position beyond 2 keeps the previous order but still clears the list and
                // reloads page 1.
                if(options1==0)
                    order="CitedCount";
                else if(options1==1)
                    order="Date";
                else if(options1==2)
                    order="relevance";
                //刷新已选列表
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                pageIndex = 1;
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)){
                    guideSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }else {
                    guideSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }
            }
        });
        orderOptionsPickerView.show();
    }

    /**
     * 医学指南、共识 顶部titlebar点击事件
     *
     * @param view
     */
    public void guideListClick(View view) {
        // Dispatches every click wired through @ViewInject by view id; ids not listed here do
        // nothing.
        Intent guideSearchIntent = null;
        switch (view.getId()) {
            case R.id.document_title_back://点击返回键
                this.finish();
                break;
            case R.id.document_search://点击搜索按钮，跳转搜索页
                guideSearchIntent = new Intent(this, WFGuideSearchActivity.class);
                startActivity(guideSearchIntent);
                break;
            case R.id.document_type:
                showTypeOptions();
                break;
            case R.id.document_time:
                showTimeOptions();
                break;
            case R.id.document_browse_num:
                showOrderOptions();
                break;
        }
    }

    /**
     * 返回当前activity时，如果收藏状态有变化，重置收藏状态并刷新文献列表。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The application-wide collect flag is cleared before reloading, so one favorite change
        // causes only one refresh.
        if (app.isCollectState()) {
            app.setCollectState(false);
            // Guards against guideList or xRefreshView not being created yet before resetting the
            // list.
            if (guideList == null) {
                guideList = new ArrayList<>();
            }
            guideList.clear();
            guideListAdapter.dataSetChanged(guideList);
            pageIndex = 1;
            // startRefresh goes through onRefresh, which resets the page and clears the list again
            // before sending the page-1 search.
            if (xRefreshView != null)
                xRefreshView.startRefresh();
        }
    }
}
