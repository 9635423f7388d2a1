/*
 * Shows paged keyword search results for guide documents, with pickers that filter by category and
 * subcategory, by a start-to-end year range, and by sort order. Each refresh, load-more or picker
 * choice sets pageIndex and calls one of two search overloads. The guide-server overload is used
 * when a guide server address is configured; otherwise the overload that builds a query URL on a
 * string-resource server address is used. Both overloads append the parsed page to
 * guideSearchResultList, which the adapter shares, and both step pageIndex back on failure. Filter
 * state lives in fields that every search call reads, so each picker updates its fields first and
 * then reloads page 1.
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
import com.bigkoo.pickerview.OptionsPickerView;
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
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class WFGuideSearchResultActivity extends MyBaseActivity {

    /**
     * One-based page number, sent as startIndex. It is reset to 1 for every new query and advanced
     * by load-more.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page.
     */
    private int pageSize = 9;
    private String keyword;
    private ArrayList<String> firstType;    //第一层类型
    private ArrayList<List<String>> secondType;  //第二层类型

    private ArrayList<String> startTimeOption; // 开始时间

    /**
     * Holds one list per start year. Each list contains that year and every later year up to
     * endTime, so the second wheel cannot offer an end year before the chosen start year.
     */
    private ArrayList<List<String>> stopTimeOption;

    /**
     * Read once in onCreate and sent only by the URL-based search overload.
     */
    private String sessionId;
    /**
     * Four-digit year strings sent as startdate and enddate. They are set by initTimeAndOrder and
     * replaced by the time picker.
     */
    private String startTime;

    private String endTime;

    /**
     * Category code sent as type. It stays "All" until the type picker sets Guide, EBM or Case.
     */
    private String LCZLTypeFirst="All";
    /**
     * Subcategory text sent as secondtype. An empty string means no subcategory filter, and the
     * picker's "全部" entry is mapped to it.
     */
    private String LCZLTypeSecond="";

    /**
     * Last wheel positions of the type picker, so it reopens on the previous choice.
     */
    private int firstTypePt=0;
    private int secondTypePt=0;

    /**
     * Wheel positions for the time picker, recomputed from startTime and endTime each time it
     * opens.
     */
    private int startPt=0;
    private int stopPt=0;


    @BindView(2131427779)
    public LinearLayout authorMenu;
    @BindView(2131427871)
    public LinearLayout timeMenu;
    @BindView(2131427875)
    public LinearLayout typeMenu;

    private OptionsPickerView typeOptionPickerView;
    private OptionsPickerView timeOptionPickerView;
    private WFGuideAdapterNew wfGuideSearchResultAdapter;
    public RecyclerView recyclerView;
    public XRefreshView xRefreshView;
    public OnListItemClickMessageListener clickListener;

    /**
     * This is the same list object the adapter holds. Searches append to it and refreshes clear it
     * in place rather than replace it.
     */
    private List<GuideInfoWanFang> guideSearchResultList; //关键字查询的结果

    @BindView(2131428155)
    public LinearLayout back;

    @BindView(2131428175)
    public TextView title_text;

    /**
     * Labels for the sort picker, loaded in initData. Wheel indexes 0, 1 and 2 stand for
     * CitedCount, Date and relevance.
     */
    private ArrayList<String> browseNumStrings = new ArrayList<>(); // 排序选项

    /**
     * Sort code sent as order. It defaults to relevance unless the config flag read in
     * initTimeAndOrder overrides it.
     */
    private String order = "relevance";  //排序方式

    private int orderPt=0;



    /**
     * Flips the favorite flag of one row and redraws only that row. The position is an index into
     * guideSearchResultList, the same index the item-click handler sends as the POSITION extra.
     */
    @OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
    public void updateCollect(int position){
        guideSearchResultList.get(position).set_isFavorite(!guideSearchResultList.get(position).get_isFavorite());
        wfGuideSearchResultAdapter.notifyItemChanged(position);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_search_result_wf);
        ButterKnife.bind(this);
        // Only the URL-based overload uses this value.
        sessionId = CacheUtil.getInstance().getSessionId();
        keyword = getIntent().getStringExtra("keyword");
        // Must run before initListView and initData. initListView ends by starting a refresh whose
        // search reads startTime, endTime and order, and initData sizes the year lists from
        // endTime.
        initTimeAndOrder();
        initListView();
        initData(keyword);
        title_text.setText(keyword);
    }

    private void initTimeAndOrder() {
        ConfigInfo configInfo = IPConfigManager.getInstance().getConfigInfo();
        // endTime is the current calendar year. The start year comes from the configured date,
        // formatted as yyyy, or falls back to five years earlier.
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        if(StringUtils.isNotBlank(configInfo.getWanfangDate())){
            startTime = DateUtils.getFormatDateString("yyyy",configInfo.getWanfangDate());
        }else {
            startTime = String.valueOf(Integer.valueOf(endTime)-5);
        }
        // Flag "0" selects Date, "1" relevance and "2" CitedCount. A blank or unknown flag keeps
        // the relevance default.
        if(StringUtils.isNotBlank(configInfo.getWanfangFlag())){
            switch (configInfo.getWanfangFlag()){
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
        guideSearchResultList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int i) {
                // Guards against a click index outside the current list, for example after a
                // refresh has just cleared it.
                if(guideSearchResultList!=null&&i>=0&&i<guideSearchResultList.size()){
                    GuideInfoWanFang guideInfo = guideSearchResultList.get(i);
                    Intent intent = new Intent(WFGuideSearchResultActivity.this, WFDocumentDetailActivity.class);
                    // The title extra is chosen by the first category text it contains. A non-null
                    // category that matches none of the three sets no title extra at all.
                    if(guideInfo.getLCZLTypeFirst()!=null) {
                        if (guideInfo.getLCZLTypeFirst().contains("指南规范")) {
                            intent.putExtra("title", "指南规范");
                        } else if (guideInfo.getLCZLTypeFirst().contains("病例文献")) {
                            intent.putExtra("title", "病例文献");
                        }else if(guideInfo.getLCZLTypeFirst().contains("循证文献")){
                            intent.putExtra("title", "循证文献");
                        }
                    }else {
                        intent.putExtra("title", "");
                    }
                    // The detail screen receives the row index, the whole item serialized with
                    // Gson, and its current favorite flag.
                    intent.putExtra("POSITION", i);
                    Gson gson = new Gson();
                    intent.putExtra("GUIDE_INFO", gson.toJson(guideInfo));
                    intent.putExtra("IS_COLLECT", guideInfo.get_isFavorite());
                    startActivity(intent);
                }
            }
        };
        wfGuideSearchResultAdapter = new WFGuideAdapterNew(this, guideSearchResultList, clickListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(wfGuideSearchResultAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Pull-up loading is enabled. The empty view and network-error view set here are toggled
        // by the search callbacks.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The page is reset and the list cleared before searching, because every search
                // result is appended to the list.
                pageIndex = 1;
                guideSearchResultList.clear();
                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                // A non-blank guide server address selects the map-based overload; otherwise the
                // URL-based one is used. Every picker repeats this same choice.
                if(StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())){
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime, endTime);
                }else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order,  startTime, endTime,
                            pageIndex, pageSize);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Incremented before the request. A failed request steps it back, so the next
                // load-more asks for the same page again.
                pageIndex++;
                if(StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())){
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime,endTime);
                }else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order,  startTime, endTime,
                            pageIndex, pageSize);
                }
            }
        });
        // Triggers onRefresh, which loads page 1 for the initial keyword.
        xRefreshView.startRefresh();
    }


    private void initData(String keyword) {
        firstType = new ArrayList<>();
        secondType = new ArrayList<>();

        // The three subcategory lists are added to secondType in the same order as firstType's
        // entries, so wheel index options1 selects both a category and its subcategory list.
        ArrayList<String> browseNum = new ArrayList<>(); // 指南
        ArrayList<String> time = new ArrayList<>(); //循证文献
        ArrayList<String> type = new ArrayList<>();//病历文献


        String[] browserNumArr = getResources().getStringArray(R.array.guide_medical_wf);
        for (String s : browserNumArr) {
            browseNum.add(s);
        }

        String[] timeArr = getResources().getStringArray(R.array.document);
        for (String s : timeArr) {
            time.add(s);
        }

        String[] typeArr = getResources().getStringArray(R.array.case_document);
        for (String s : typeArr) {
            type.add(s);
        }

        secondType.add(browseNum);
        secondType.add(time);
        secondType.add(type);
        firstType.add("指南规范");
        firstType.add("循证文献");
        firstType.add("病例文献");

        for (String s : getResources().getStringArray(R.array.browse_num_wf)) {
            browseNumStrings.add(s);
        }

        startTimeOption = new ArrayList<>();
        stopTimeOption = new ArrayList<>();
        // Counts the years from 1989 through endTime. With current year Y, limit is Y − 1988: row
        // 0 lists every year, and the last row lists only Y.
        int limit = Integer.valueOf(endTime) - 1989 + 1;
        for (int i = 0; i < limit; i++) {
            ArrayList<String> options = new ArrayList<>();
            startTimeOption.add(String.valueOf(1989 + i));
            for (int j = i; j < limit; j++) {
                options.add(String.valueOf(1989 + j));
            }
            stopTimeOption.add(options);
        }

    }

    public void search(String keyword, String sessionId, String type, String secondType, String order,
                       String startDate, String endDate, int startIndex, int pageSize) {
        try {
            // Only keyword and secondType are URL-encoded. The other values are appended as they
            // are, with startIndex carrying the page number.
            String url ="NewSearch?query="+ URLEncoder.encode(keyword, "utf-8")  +"&" +
                    "sessionId="+sessionId +"&type="+type +"&secondtype="+ URLEncoder.encode(secondType, "utf-8") +"&" +
                    "order="+order +"&startdate="+startDate+"&enddate="+endDate+"&startIndex="+startIndex+"&pageSize="+pageSize+
                    "&thirdId=KDXF";
            // The relative query is appended to the server address from the WanFang_ServerIP
            // string resource.
            WFGuideRetrofitWrapper.getInstance().getService()
                    .requestFromWanFang(getResources().getString(R.string.WanFang_ServerIP)+url)
                    .compose(NetUtil.setThread())
                    .subscribe(new GuideRetrofitObserver(this, false) {
                        @Override
                        protected void onSuccess(String data) throws Exception {

                            // Both indicators are stopped and the error view hidden before
                            // parsing, so the state is the same whichever branch follows.
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(false);
                            Gson gson = new Gson();
                            GuideListInfoWanFang guideListInfoWanFang = gson.fromJson(data, GuideListInfoWanFang.class);
                            // State "0" means nothing is appended. The page number steps back so
                            // the same page can be requested again, and the server message is
                            // toasted.
                            if(StringUtils.isEquals("0",guideListInfoWanFang.getState())) {
                                pageIndex--;
                                BaseToast.showToastNotRepeat(getApplicationContext(), guideListInfoWanFang.getMessage(), 2000);
                            }else {
                                List<GuideInfoWanFang> guideList = guideListInfoWanFang.getList();
                                // The page is appended to the shared list. The empty view shows
                                // only if the list is still empty afterwards.
                                guideSearchResultList.addAll(guideList);
                                if (guideSearchResultList.size() > 0) {
                                    xRefreshView.enableEmptyView(false);
                                } else {
                                    xRefreshView.enableEmptyView(true);
                                }
                                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                            }
                        }

                        @Override
                        protected void onNetError(String errorMsg) throws Exception {
                            // On a network failure the page steps back, the indicators stop, and
                            // the network-error view is shown.
                            pageIndex--;
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(true);
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            // If encoding fails, no request is sent and the refresh indicators are left running.
            e.printStackTrace();
        }
    }

    /**
     *
     * @param keyword     搜索的关键字
     * @param type        第一个类型（指南等）
     * @param secondType  第二个类型
     * @param order       排序方式
     * @param startIndex  页码，从1开始
     * @param pageSize    每页条数
     * @param startDate   起始日期
     * @param endDate     截止日期
     */
    public void search(String keyword, String type, String secondType, String order, int startIndex, int pageSize,
                       String startDate, String endDate) {
        // Guide-server request. The parameter map is wrapped under code "S0023", with credentials
        // from the user cache. Any exception thrown while building or sending the request is
        // logged and stops the refresh and load indicators.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        try {

            String wfId = cacheInfo.getWfId();
            String wfPsw = cacheInfo.getWfPsw();
            String userEmail = cacheInfo.getWfEmail();
            String organId = cacheInfo.getOrganId();

            // Credentials from the user cache are combined with the current filters. startIndex
            // and pageSize are stored as Integer values, not strings.
            Map<String, Object> map = new ArrayMap<>();
            map.put("userId", wfId);
            map.put("password", wfPsw);
            map.put("email", userEmail);
            map.put("organId", organId);
            map.put("thirdId","KDXF");
            map.put("userName",cacheInfo.getUserId());
            map.put("order", order);
            map.put("type", type);
            map.put("secondtype",secondType);
            map.put("startdate", startDate);
            map.put("enddate", endDate);
            map.put("startIndex", startIndex);
            map.put("pageSize", pageSize);
            map.put("query", keyword);

            // The endpoint path is appended to the configured guide server address.
            GuideRetrofitWrapper.getInstance().getService()
                    .searchWfGuideByKeyWords(IPConfigManager.getInstance().getGuideServerIP()+"service/getAllDocumentByKeyword",NetUtil.getRequestParam(this,map,"S0023"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this, false) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {

                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(false);
                            Gson gson = new Gson();
                            GuideListInfoWanFang guideListInfoWanFang = gson.fromJson(result.getData(), GuideListInfoWanFang.class);
                            // Handled the same way as in the URL-based overload: state "0" steps
                            // the page back and toasts the message, and any other state appends
                            // the list.
                            if(StringUtils.isEquals("0",guideListInfoWanFang.getState())){
                                pageIndex--;
                                BaseToast.showToastNotRepeat( getApplicationContext(),guideListInfoWanFang.getMessage(), 2000);
                            }else {
                                List<GuideInfoWanFang> guideList = guideListInfoWanFang.getList();
                                guideSearchResultList.addAll(guideList);
                                if (guideSearchResultList.size() > 0) {
                                    xRefreshView.enableEmptyView(false);
                                } else {
                                    xRefreshView.enableEmptyView(true);
                                }
                                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                            }
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            // On an error code the page steps back and both indicators stop. The
                            // empty view is turned on only when no results are already listed.
                            pageIndex--;
                            if (guideSearchResultList.size() > 0) {
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                            }else{
                                xRefreshView.enableEmptyView(true);
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                            }
                        }

                        @Override
                        protected void onNetError(String errorMsg) throws Exception {
                            // On a network failure the page steps back, the indicators stop, and
                            // the network-error view is shown.
                            pageIndex--;
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(true);
                        }
                    });
        } catch (Exception e) {
            // Also covers a failure in getRequestParam or a null cache field before subscribing.
            // In that case pageIndex keeps its advanced value.
            e.printStackTrace();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }

    @OnClick(2131427779)
    public void authorClick() {
        showOrderOptions();
    }

    @OnClick(2131427871)
    public void timeClick() {
        showTimeOptionPickerView();
    }

    @OnClick(2131427875)
    public void typeClick() {
        showTypeOptionPickerView();
    }

    @OnClick(2131428155)
    public void drawBack() {
        this.finish();
    }


    private void showTypeOptionPickerView() {
        // A new picker is built on every open, so it always shows the current lists and positions.
        typeOptionPickerView = new OptionsPickerView(this);
        typeOptionPickerView.setOptionsTextSize(18);
        // Linked wheels: the second wheel shows secondType.get(first) for whichever first entry is
        // selected.
        typeOptionPickerView.setPicker(firstType, secondType, true);
        typeOptionPickerView.setCyclic(false);
        typeOptionPickerView.setSelectOptions(firstTypePt,secondTypePt);
        typeOptionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // Index 0, 1 and 2 follow firstType's order and map to the server codes Guide, EBM
                // and Case.
                if(options1==0){
                    LCZLTypeFirst = "Guide";
                }else if(options1==1){
                    LCZLTypeFirst = "EBM";
                }
                else if(options1==2){
                    LCZLTypeFirst = "Case";
                }else{
                    LCZLTypeFirst = "All";
                }
                // Each selection starts a fresh query, so the list is cleared and the page reset
                // before searching.
                pageIndex = 1;
                guideSearchResultList.clear();
                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                // Clamps a second-wheel index left over from a longer list. For example, index 5
                // against a three-entry list picks index 2, the last entry.
                if(options2>=secondType.get(options1).size()){
                    LCZLTypeSecond = secondType.get(options1).get(secondType.get(options1).size()-1);
                }else{
                    LCZLTypeSecond = secondType.get(options1).get(options2);
                }
                LCZLTypeSecond = "全部".equals(LCZLTypeSecond)?"":LCZLTypeSecond;
                // The raw options2 is stored, even when it was clamped above.
                firstTypePt = options1;
                secondTypePt = options2;
                if(StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())){
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime, endTime);
                }else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order,   startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        typeOptionPickerView.show();
    }


    private void showTimeOptionPickerView() {
        timeOptionPickerView = new OptionsPickerView(this);
        timeOptionPickerView.setOptionsTextSize(18);
        timeOptionPickerView.setPicker(startTimeOption, stopTimeOption, true);
        timeOptionPickerView.setCyclic(false);
        // endTime must be present in the year lists. A startTime outside 1989 through the current
        // year is not found, and the picker then starts on the first year.
        startPt = startTimeOption.indexOf(startTime);
        if (startPt < 0) {
            startPt = 0;
        }
        // stopPt is endTime's position in the start year's list, which begins at the start year,
        // so stopPt equals end minus start. For the default five-year range this gives index 5.
        stopPt = stopTimeOption.get(startPt).indexOf(endTime);
        timeOptionPickerView.setSelectOptions(startPt,stopPt);
        timeOptionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                pageIndex = 1;
                guideSearchResultList.clear();
                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                // The start year is the chosen row. The end year comes from that row's list,
                // clamped the same way as in the type picker.
                startTime = startTimeOption.get(options1);
                if(options2>=stopTimeOption.get(options1).size()){
                    endTime =  stopTimeOption.get(options1).get(stopTimeOption.get(options1).size()-1);
                }else{
                    endTime = stopTimeOption.get(options1).get(options2);
                }
                startPt = options1;
                stopPt = options2;

                if(StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())){
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime, endTime);
                }else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        timeOptionPickerView.show();
    }

    private void showOrderOptions() {
        OptionsPickerView orderOptionsPicker = new OptionsPickerView(this);
        orderOptionsPicker.setOptionsTextSize(18);
        orderOptionsPicker.setPicker(browseNumStrings);
        orderOptionsPicker.setCyclic(false);
        // Maps the current order code to its wheel index, the reverse of the listener below. Any
        // other code keeps the previous orderPt.
        switch (order){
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
        orderOptionsPicker.setSelectOptions(orderPt);
        orderOptionsPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                orderPt = options1;
                if(options1==0){
                    order ="CitedCount";
                }else if(options1==1){
                    order = "Date";
                }else if(options1==2){
                    order = "relevance";
                }
                // Changing the sort restarts from page 1 with an empty list.
                guideSearchResultList.clear();
                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                pageIndex = 1;
                if(StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())){
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime, endTime);
                }else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        orderOptionsPicker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The collect flag is read and cleared, so the list is redrawn once per change, such as a
        // favorite toggled elsewhere.
        if(CacheUtil.isCollectState()){
            CacheUtil.setCollectState(false);
            if(guideSearchResultList==null){
                guideSearchResultList = new ArrayList<>();
            }
            wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
        }
    }
}
