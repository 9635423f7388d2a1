/*
 * Shows the results of a keyword search for clinical guides and papers as a paged list, with
 * pickers that narrow the search by category, year range and sort order. Every search goes through
 * one of two request paths: a JSON POST to the configured guide server when
 * IPConfig.WANFANG_GUIDE_IP is set, otherwise a GET query string with the session id sent to
 * WFGuideActivity.WanFang_ServerIP. Replies arrive in the VolleyTool callbacks, which append each
 * page to the one result list that the adapter also holds. Pull-to-refresh, any picker choice and
 * a set collect-state flag on resume each reset the page counter to 1 and clear that list before
 * searching again, while load-more only advances the counter.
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

public class WFGuideSearchResultActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * The same list instance is handed to the adapter, so it is only cleared or appended in place
     * and then passed to dataSetChanged, never replaced while the screen is live.
     */
    private List<GuideInfoWanFang> guideSearchResultList;
    private WFGuideAdapterNew wfGuideSearchResultAdapter;//指南列表适配器
    private String keyword;//搜索关键字
    private String sessionId;//登录账号唯一标识
    private VolleyTool volleyTool;//网络访问工具类
    @ViewInject(id = R.id.title_text_guide_search)
    private TextView title_text;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;

    @ViewInject(id = R.id.ll_type, listenerName = "onClick", methodName = "onClick")
    private LinearLayout typeMenu;
    @ViewInject(id = R.id.ll_time, listenerName = "onClick", methodName = "onClick")
    private LinearLayout timeMenu;
    @ViewInject(id = R.id.ll_author, listenerName = "onClick", methodName = "onClick")
    private LinearLayout authorMenu;

    private WFGuideAdapterNew.OnListItemClickMessageListener clickListener;

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;


    /**
     * 1-based page number, sent as startIndex; load-more raises it, a failed request lowers it
     * again, and every new search sets it back to 1.
     */
    private int pageIndex = 1;//当前页码
    /**
     * Items per page, sent unchanged with every request.
     */
    private int pageSize = 9;//每页数量

    private OptionsPickerView typeOptionPickerView;
    /**
     * Category code sent as "type": "Guide", "EBM" or "Case" after a type pick, and "All" until
     * the first pick.
     */
    private String LCZLTypeFirst = "All";//搜索指南类型：指南、文献、病例
    /**
     * Subcategory text sent as "secondtype"; empty means no subcategory filter.
     */
    private String LCZLTypeSecond = "";//搜索指南类型：指南、文献、病例细分分类
    /**
     * Last picked row of each type picker column, used to preselect the picker the next time it
     * opens.
     */
    private int firstTypePt = 0;
    private int secondTypePt = 0;
    private ArrayList<String> firstType;
    private ArrayList<List<String>> secondType;

    private OptionsPickerView timeOptionPickerView;
    /**
     * Last picked rows of the time picker, recomputed from startTime and endTime each time it
     * opens.
     */
    private int startPt = 0;
    private int stopPt = 0;
    /**
     * Row i of stopTimeOption holds only the years from startTimeOption[i] up to the last year, so
     * an end year can never be chosen before the start year.
     */
    private ArrayList<String> startTimeOption;
    private ArrayList<List<String>> stopTimeOption;
    private String startTime;//时间段搜索参数：开始年份
    private String endTime;//时间段搜索参数：结束年份

    private ArrayList<String> browseNumStrings = new ArrayList<>();//浏览量参数展示
    /**
     * One of "Date", "relevance" or "CitedCount", set from the cache on creation and then by the
     * order picker.
     */
    private String order = "relevance";//排序搜索参数
    /**
     * Index into browseNumStrings for the current order: 0 is CitedCount, 1 is Date, 2 is
     * relevance.
     */
    private int orderPt = 0;

    private MedicalApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_search_result_wf);

        app = (MedicalApplication) getApplication();
        sessionId = ACache.get(getApplicationContext()).getAsString("SessionId");//取得sessionId
        keyword = getIntent().getStringExtra("keyword");//取得搜索关键字

        // The refresh started at the end of initListView leads to a search that reads startTime,
        // endTime, order and volleyTool, so these are set up before it.
        initTimeAndOrder();//初始排序方式、时间段
        initVolley();    //初始化volley
        initListView();    //初始化list列表
        // Builds the option lists for the three pickers; they are only read once a picker is
        // opened.
        initData(keyword);

        title_text.setText(keyword);

    }

    /**
     * Derives the initial year range and sort order from cached settings: endTime is the current
     * year, and startTime is the year of the cached WANFANG_DATE or, without one, five years
     * before endTime (for a current year Y the range is Y-5 to Y).
     */
    private void initTimeAndOrder() {
        Calendar cal = Calendar.getInstance();
        endTime = String.valueOf(cal.get(Calendar.YEAR));//默认结束时间为当前年份
        if (StringUtils.isNotBlank(ACache.get(this.getApplicationContext()).getAsString("WANFANG_DATE"))) {
            startTime = DateUtils.getFormatDateString("yyyy", ACache.get(this.getApplicationContext()).getAsString("WANFANG_DATE"));
        } else {
            startTime = String.valueOf(Integer.valueOf(endTime) - 5);//默认开始时间为结束时间5年前
        }

        // The cached flag uses its own codes, "0" Date, "1" relevance and "2" CitedCount, which
        // differ from the picker indexes; any other value keeps the default "relevance".
        if (StringUtils.isNotBlank(ACache.get(this.getApplicationContext()).getAsString("WANFANG_FLAG"))) {
            switch (ACache.get(this.getApplicationContext()).getAsString("WANFANG_FLAG")) {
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
     * Both search overloads use msgWhat 1001, so every reply comes back through the same
     * getRequest handler.
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Both spinners are stopped first because the same handler serves refresh and
                // load-more replies.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                GuideListInfoWanFang guideListInfoWanFang = new Gson().fromJson(result.getData(), GuideListInfoWanFang.class);
                // A state of "0" is a failed search: the server message is shown and the list is
                // left as it was.
                if (StringUtils.isEquals("0", guideListInfoWanFang.getState())) {//返回失败
                    BaseToast.showToastNotRepeat(WFGuideSearchResultActivity.this.getApplicationContext(), guideListInfoWanFang.getMessage(), 2000);
                } else {//返回成功
                    List<GuideInfoWanFang> infoList = guideListInfoWanFang.getList();
                    // Pages are appended, so the list grows with each load-more until a refresh or
                    // a new filter clears it.
                    guideSearchResultList.addAll(infoList);
                    // The empty view depends on the whole accumulated list, not on this page, so
                    // an empty later page keeps the earlier results visible.
                    if(guideSearchResultList.size()>0){
                        xRefreshView.enableEmptyView(false);
                    }else{
                        xRefreshView.enableEmptyView(true);
                    }
                    wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                }

            }

            @Override
            public void onNetUnConnected() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Steps the counter back one so the next load-more asks again for the page that
                // failed.
                pageIndex--;
                // The empty view is turned on only when nothing has been loaded; otherwise the
                // earlier results stay on screen.
                if (guideSearchResultList.size() > 0) {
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

    private void initListView() {
        guideSearchResultList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        clickListener = new WFGuideAdapterNew.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // Guards against stale positions, such as a tap that arrives after the list was
                // cleared for a new search.
                if (guideSearchResultList == null || position < 0 || position >= guideSearchResultList.size()) {
                    return;
                }
                GuideInfoWanFang info = guideSearchResultList.get(position);
                Intent detailIntent = new Intent(WFGuideSearchResultActivity.this, WFDocumentDetailActivity.class);
                // The detail screen title is the first of the three category names found in the
                // item's category text; if none matches, no "title" extra is added, and a null
                // category gives an empty title.
                if (info.getLCZLTypeFirst() != null) {
                    if (info.getLCZLTypeFirst().contains("指南规范")) {
                        detailIntent.putExtra("title", "指南规范");
                    } else if (info.getLCZLTypeFirst().contains("病例文献")) {
                        detailIntent.putExtra("title", "病例文献");
                    } else if (info.getLCZLTypeFirst().contains("循证文献")) {
                        detailIntent.putExtra("title", "循证文献");
                    }
                } else {
                    detailIntent.putExtra("title", "");
                }
                // The item is passed whole as JSON, together with its favorite flag, so the detail
                // screen needs no further lookup.
                detailIntent.putExtra("GUIDE_INFO", new Gson().toJson(info));
                detailIntent.putExtra("IS_COLLECT", info.get_isFavorite());
                WFGuideSearchResultActivity.this.startActivity(detailIntent);
            }
        };

        wfGuideSearchResultAdapter = new WFGuideAdapterNew(this, guideSearchResultList, clickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wfGuideSearchResultAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        //是否启用上拉加载功能
        xRefreshView.setPullLoadEnable(true);
        // 设置刷新完成以后，headerview固定的时间
        xRefreshView.setPinnedTime(200);
        //设置是否可以在水平滑动
        xRefreshView.setMoveForHorizontal(true);
        //设置空布局
        xRefreshView.setEmptyView(R.layout.layout_emptyview);

        // 设置上下拉的监听
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

                // A refresh always starts again from page 1 with an empty list, so the reply in
                // getRequest fills the list afresh.
                pageIndex = 1;
                guideSearchResultList.clear();
                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);

                // A non-blank WANFANG_GUIDE_IP selects the JSON POST overload; otherwise the GET
                // overload with the session id is used. The two overloads take their arguments in
                // different orders.
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime, endTime);
                } else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Advances to the next page before the request; getRequest appends it and
                // onErrorRequest undoes this step if the request fails.
                pageIndex++;
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime, endTime);
                } else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });

        // Starts the first search for the keyword as soon as the list is set up.
        xRefreshView.startRefresh();

    }

    // 搜索指南类型：指南、共识、文献、.etc细分分类
    private void initData(String keyword) {
        // The three lists in secondType line up by index with firstType and with the codes set in
        // the type picker: 0 guide subcategories for "Guide", 1 paper subcategories for "EBM", 2
        // case subcategories for "Case".
        firstType = new ArrayList<>();
        secondType = new ArrayList<>();
        ArrayList<String> secondType01 = new ArrayList<>();
        ArrayList<String> secondType02 = new ArrayList<>();
        ArrayList<String> secondType03 = new ArrayList<>();

        String[] typeArray1 = this.getResources().getStringArray(R.array.guide_medical_wf);
        for (String str : typeArray1) {
            secondType01.add(str);
        }
        String[] typeArray2 = this.getResources().getStringArray(R.array.document);
        for (String str : typeArray2) {
            secondType02.add(str);
        }
        String[] typeArray3 = this.getResources().getStringArray(R.array.case_document);
        for (String str : typeArray3) {
            secondType03.add(str);
        }

        secondType.add(secondType01);
        secondType.add(secondType02);
        secondType.add(secondType03);

        firstType.add("指南规范");
        firstType.add("循证文献");
        firstType.add("病例文献");


        // These labels are shown in the order picker, whose rows map by position to CitedCount,
        // Date and relevance.
        String[] numArray = this.getResources().getStringArray(R.array.browse_num_wf);
        for (String str : numArray) {
            browseNumStrings.add(str);
        }

        startTimeOption = new ArrayList<>();
        stopTimeOption = new ArrayList<>();
        // One start year per year from 1989 through endTime, with row i of the end years starting
        // at startTimeOption[i]. For endTime 1989+5, yearsNum is 6, start years run 1989 to 1994
        // and row 2 of the end years holds 1991 to 1994.
        int yearsNum = Integer.valueOf(endTime) - 1989 + 1;     //可选起始年份：1989
        for (int i = 0; i < yearsNum; i++) {
            ArrayList<String> stopTimeOptionTemp = new ArrayList<>();
            startTimeOption.add(String.valueOf(i + 1989));
            for (int j = i; j < yearsNum; j++) {
                stopTimeOptionTemp.add(String.valueOf(j + 1989));
            }
            stopTimeOption.add(stopTimeOptionTemp);
        }
    }

    /**
     * 根据关键字、指南类型、细分分类搜索
     */
    public void search(String query, String sessionId, String type, String secondtype, String order, String startdate, String enddate, int startIndex, int pageSize) {
        try {
            // Only query and secondtype are URL-encoded, as they can hold free text; the other
            // values go into the query string as they are.
            String query_URL = URLEncoder.encode(query, "utf-8");
            String secondtype_URL = URLEncoder.encode(secondtype, "utf-8");
            // startIndex receives the page number from pageIndex, not an item offset.
            String requestMethod = "NewSearch?query=" + query_URL + "&sessionId=" + sessionId + "&type=" + type + "&secondtype=" + secondtype_URL + "&order=" + order + "&startdate=" + startdate + "&enddate=" + enddate + "&startIndex=" + startIndex + "&pageSize=" + pageSize + "&thirdId=KDXF";
            volleyTool.sendJsonRequestToWanFang(1001, false, 0, requestMethod, WFGuideActivity.WanFang_ServerIP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body from the logged-in user's stored account fields and the search
     * filters; CommUtil turns the map into JSON and wraps it with the "S0023" code before it is
     * posted to the guide server.
     */
    public void search(String query, String type, String secondtype, String order, int startIndex, int pageSize, String startTime, String endTime) {
        try {
            // Any exception, including one from missing user info, is caught below and only
            // printed, so no request goes out and the spinners keep running.
            String userId = app.getUserInfo().getWfId();
            String password = app.getUserInfo().getWfPsw();
            String email = app.getUserInfo().getWfEmail();
            String organId = app.getUserInfo().getOrganId();
            Map<String, Object> dataMap = new ArrayMap<String, Object>();
            dataMap.put("userId", userId);
            dataMap.put("password", password);
            dataMap.put("email", email);
            dataMap.put("organId", organId);
            dataMap.put("thirdId", "KDXF");
            dataMap.put("userName", app.getUserInfo().getUserId());
            dataMap.put("order", order);
            dataMap.put("type", type);
            dataMap.put("secondtype", secondtype);
            dataMap.put("startdate", startTime);
            dataMap.put("enddate", endTime);
            dataMap.put("startIndex", startIndex);
            dataMap.put("pageSize", pageSize);
            dataMap.put("query", query);
            String list = CommUtil.changeJsonByObj(dataMap);
            String requestMethod = "service/getAllDocumentByKeyword";
            volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(app, "S0023", list)), 1, requestMethod, IPConfig.getInstance().WANFANG_GUIDE_IP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Routes the back button and the three filter headers; each filter header opens its own
        // picker.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.ll_type:
                showTypeOptionPickerView();
                break;
            case R.id.ll_time:
                showTimeOptionPickerView();
                break;
            case R.id.ll_author:
                showOrderOptions();
                break;
            default:
                break;
        }
    }

    private void showTypeOptionPickerView() {
        // A new picker is built on each open, preselected from the last confirmed choice.
        typeOptionPickerView = new OptionsPickerView(this);

        typeOptionPickerView.setOptionsTextSize(18);
        typeOptionPickerView.setPicker(firstType, secondType, true);
        typeOptionPickerView.setCyclic(false);
        //设置默认选中的项目
        typeOptionPickerView.setSelectOptions(firstTypePt, secondTypePt);
        //监听确定选择按钮
        typeOptionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {

                //返回的分别是三个级别的选中位置
                if (options1 == 0) {
                    LCZLTypeFirst = "Guide";
                } else if (options1 == 1) {
                    LCZLTypeFirst = "EBM";
                } else if (options1 == 2) {
                    LCZLTypeFirst = "Case";
                } else {
                    LCZLTypeFirst = "All";
                }
                // Any new filter restarts the search at page 1 with an empty list before the
                // request goes out.
                pageIndex = 1;
                guideSearchResultList.clear();
                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);

                LCZLTypeSecond = secondType.get(options1).get(options2);
                // The "全部" entry means every subcategory, so it is sent as an empty secondtype.
                LCZLTypeSecond = "全部".equals(LCZLTypeSecond) ? "" : LCZLTypeSecond;
                firstTypePt = options1;
                secondTypePt = options2;

                // Sends the filtered search through the same server choice as onRefresh.
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime, endTime);
                } else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        typeOptionPickerView.show();

    }

    /**
     * Opens a two-column picker for start and end year; confirming a pair reruns the search from
     * page 1 with that range.
     */
    private void showTimeOptionPickerView() {
        //时间选择器
        timeOptionPickerView = new OptionsPickerView(this);

        //选项选择器初始化
        timeOptionPickerView.setOptionsTextSize(18);
        timeOptionPickerView.setPicker(startTimeOption, stopTimeOption, true);
        timeOptionPickerView.setCyclic(false);
        //设置默认选中的项目
        startPt = startTimeOption.indexOf(startTime);
        // A cached WANFANG_DATE year before 1989 or after the current year is not in
        // startTimeOption, and the picker then starts on the first year.
        if (startPt < 0) {
            startPt = 0;
        }
        // Each end-year row starts at its start year, so endTime's index is its distance from that
        // start year; for startTime 1989+3 and endTime 1989+7, startPt is 3 and stopPt is 4.
        stopPt = stopTimeOption.get(startPt).indexOf(endTime);
        timeOptionPickerView.setSelectOptions(startPt, stopPt);
        //监听确定选择按钮
        timeOptionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                pageIndex = 1;
                guideSearchResultList.clear();
                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);

                // Both years come from the same row, so the end year is never earlier than the
                // start year.
                startTime = startTimeOption.get(options1);
                endTime = stopTimeOption.get(options1).get(options2);
                startPt = options1;
                stopPt = options2;

                // Sends the search for the new year range through the same server choice as
                // onRefresh.
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime, endTime);
                } else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        timeOptionPickerView.show();
    }

    private void showOrderOptions() {
        OptionsPickerView orderOptionsPickerView = new OptionsPickerView(this);

        orderOptionsPickerView.setOptionsTextSize(18);
        orderOptionsPickerView.setPicker(browseNumStrings);
        orderOptionsPickerView.setCyclic(false);
        // Turns the current order code back into its picker row so the picker opens on it.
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
        //设置默认选中的项目
        orderOptionsPickerView.setSelectOptions(orderPt);
        //监听确定选择按钮
        orderOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
//返回的分别是三个级别的选中位置
                orderPt = options1;
                // Picker rows map to order codes in the same order as the switch above: 0
                // CitedCount, 1 Date, 2 relevance.
                if (options1 == 0) {
                    order = "CitedCount";
                } else if (options1 == 1) {
                    order = "Date";
                } else if (options1 == 2) {
                    order = "relevance";
                }
                // Clears the results and restarts at page 1 before searching in the new order.
                guideSearchResultList.clear();
                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                pageIndex = 1;

                // Sends the re-sorted search through the same server choice as onRefresh.
                if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime, endTime);
                } else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }

            }
        });
        orderOptionsPickerView.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The application-wide collect-state flag is cleared when read, so one change leads to
        // exactly one reload of the list from page 1.
        if (app.isCollectState()) {
            app.setCollectState(false);
            // Guards against a missing list or refresh view before they are used for the reload.
            if (guideSearchResultList == null) {
                guideSearchResultList = new ArrayList<>();
            }
            guideSearchResultList.clear();
            wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
            pageIndex = 1;
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
    }

}
