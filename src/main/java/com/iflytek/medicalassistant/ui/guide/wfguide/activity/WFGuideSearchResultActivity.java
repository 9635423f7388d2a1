/*
 * Shows a paged, filterable list of documents returned by a remote search for the keyword passed
 * in the launching Intent, and opens a detail screen when a row is tapped. onCreate sets the
 * default filters: type All, a year range ending in the current year, and a sort order taken from
 * config. It then builds the network callback and the list, and the list's first refresh requests
 * page one. Every request goes through one of two search overloads, chosen by whether a guide
 * server IP is configured, and every response arrives in the single VolleyTool callback, which
 * appends to guideSearchResultList. The type, year and sort pickers each rewrite the filter
 * fields, reset to page one, clear the list and search again, so the filter fields, pageIndex and
 * the list are the state these paths share.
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
import com.bigkoo.pickerview.OptionsPickerView;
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
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.guide.wfguide.adapter.WFGuideAdapterNew;
import com.iflytek.medicalassistant.ui.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.ui.guide.wfguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class WFGuideSearchResultActivity extends MyBaseActivity implements View.OnClickListener {


    /**
     * The back button and the three filter menus are bound to onClick through the injection
     * annotation, which dispatches on the view id.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.ll_type, listenerName = "onClick", methodName = "onClick")
    private LinearLayout typeMenu;
    @ViewInject(id = R.id.ll_time, listenerName = "onClick", methodName = "onClick")
    private LinearLayout timeMenu;
    @ViewInject(id = R.id.ll_author, listenerName = "onClick", methodName = "onClick")
    private LinearLayout authorMenu;
    @ViewInject(id = R.id.title_text_guide_search)
    private TextView title_text;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private WFGuideAdapterNew wfGuideSearchResultAdapter;
    /**
     * Backing list shared with the adapter. Responses append to it, and every filter change or
     * pull-down refresh clears it before page one is requested.
     */
    private List<GuideInfoWanFang> guideSearchResultList;
    private VolleyTool volleyTool;
    private OptionsPickerView typeOptionPickerView;
    private OptionsPickerView timeOptionPickerView;
    /**
     * firstType and secondType are parallel: secondType.get(i) holds the second-level choices
     * shown under firstType.get(i) in the type picker.
     */
    private ArrayList<String> firstType;
    private ArrayList<List<String>> secondType;
    /**
     * startTimeOption.get(i) is the year 1989+i, and stopTimeOption.get(i) lists the years from
     * that one up to endTime, so the picker cannot offer an end year before the chosen start year.
     */
    private ArrayList<String> startTimeOption;
    private ArrayList<List<String>> stopTimeOption;
    private OnListItemClickMessageListener clickListener;
    /**
     * Search text from the launching Intent. It is also the screen title and is not reassigned
     * afterwards.
     */
    private String keyword;
    /**
     * Server code for the first-level filter, "All" until the type picker maps a choice to Guide,
     * EBM or Case. LCZLTypeSecond holds the second-level label, and an empty value means no
     * second-level filter.
     */
    private String LCZLTypeFirst;
    private String LCZLTypeSecond;
    /**
     * firstTypePt/secondTypePt and startPt/stopPt remember the last picker positions so that a
     * reopened picker preselects them.
     */
    private int firstTypePt;
    private int secondTypePt;
    private int startPt;
    private int stopPt;
    private String startTime;
    private String endTime;
    /**
     * One-based page number sent as startIndex. It is incremented before a load-more request and
     * decremented again when a response has state 0 or the request errors, so the same page is
     * requested on the next load.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page.
     */
    private int pageSize = 9;
    private ArrayList<String> browseNumStrings;
    /**
     * Sort key sent to the server: Date, relevance or CitedCount.
     */
    private String order;
    /**
     * Row of order in the sort picker, which lists CitedCount, Date, relevance in that order. This
     * differs from the 0/1/2 config codes read in onCreate.
     */
    private int orderPt;
    private MedicalApplication app;
    /**
     * Cached session id, used only by the query-string search overload.
     */
    private String sessionId;


    /**
     * Event handler that flips the favorite flag of the row at position and redraws only that row.
     * position must be a valid index into guideSearchResultList, or get throws.
     */
    @OnEvent(name = "UPDATE_COLLECT",onBefore = true ,ui = true)
    public void updateCollect(int position) {
        guideSearchResultList.get(position).set_isFavorite(!guideSearchResultList.get(position).get_isFavorite());
        wfGuideSearchResultAdapter.notifyItemChanged(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_search_result_wf);
        app = (MedicalApplication) getApplication();
        sessionId = CacheUtil.getInstance().getSessionId();
        LCZLTypeFirst = "All";
        LCZLTypeSecond = "";
        firstTypePt = 0;
        secondTypePt = 0;
        startPt = 0;
        stopPt = 0;
        browseNumStrings = new ArrayList<>();
        order = "relevance";
        orderPt = 0;
        Intent i = getIntent();
        keyword = i.getStringExtra("keyword");

        // The end year is the current calendar year. The start year is the year of the configured
        // date when one is set; otherwise it is five years earlier, e.g. an end year Y gives a
        // start year of Y-5.
        ConfigInfo configInfo = IPConfigManager.getInstance().getConfigInfo();
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        if (StringUtils.isNotBlank(configInfo.getWanfangDate())) {
            startTime = DateUtils.getFormatDateString("yyyy", configInfo.getWanfangDate());
        } else {
            startTime = String.valueOf(Integer.valueOf(endTime) - 5);
        }
        // Config flag codes map 0 to Date, 1 to relevance and 2 to CitedCount. A blank or any
        // other value keeps the relevance default set above.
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

        // Order matters: volleyTool and the filter fields must exist before initListView, because
        // its startRefresh triggers the first search, which reads them and delivers its result to
        // volleyTool. initData only fills picker options, so it can follow.
        initVolley();
        initListView();
        initData(keyword);
        title_text.setText(keyword);
    }

    private void initVolley() {
        // One callback object serves every request from both search overloads, all of them sent
        // with message id 1001.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Both indicators are stopped before parsing, so they end whatever state the
                // response carries.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                final Gson gson = new Gson();
                GuideListInfoWanFang guideListInfoWanFang = gson.fromJson(result.getData(), GuideListInfoWanFang.class);
                // A state of "0" shows the server message, steps the page back and leaves the
                // list and adapter untouched.
                if (StringUtils.isEquals("0", guideListInfoWanFang.getState())) {
                    pageIndex--;
                    BaseToast.showToastNotRepeat(getApplicationContext(), guideListInfoWanFang.getMessage(), 2000);
                } else {
                    // Results are appended, not replaced: load-more pages accumulate, and filter
                    // changes rely on the list having been cleared before the request. The empty
                    // view shows only when the combined list is still empty after appending.
                    List<GuideInfoWanFang> infoList = guideListInfoWanFang.getList();
                    guideSearchResultList.addAll(infoList);
                    if (guideSearchResultList.size() > 0) {
                        xRefreshView.enableEmptyView(false);
                    } else {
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
                // A failed request undoes the page increment. The empty view is enabled only when
                // nothing has been loaded, so rows already shown stay visible when a later page
                // fails.
                pageIndex--;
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


    /**
     * Connects the adapter to guideSearchResultList, sets up pull-down refresh and load-more, and
     * ends by starting a refresh that requests the first page.
     */
    private void initListView() {
        guideSearchResultList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // Positions outside the current list are ignored, so a click that arrives after
                // the list was cleared does nothing.
                if (guideSearchResultList != null && position >= 0 && position < guideSearchResultList.size()) {
                    GuideInfoWanFang info = guideSearchResultList.get(position);
                    Intent intent = new Intent(WFGuideSearchResultActivity.this, WFDocumentDetailActivity.class);
                    // The detail title is the first of the three known category labels found in
                    // the item's first-level type. A null type gives an empty title, and a
                    // non-null type that matches none of them sets no title extra.
                    if (info.getLCZLTypeFirst() != null) {
                        if (info.getLCZLTypeFirst().contains("指南规范")) {
                            intent.putExtra("title", "指南规范");
                        } else if (info.getLCZLTypeFirst().contains("病例文献")) {
                            intent.putExtra("title", "病例文献");
                        } else if (info.getLCZLTypeFirst().contains("循证文献")) {
                            intent.putExtra("title", "循证文献");
                        }
                    } else {
                        intent.putExtra("title", "");
                    }
                    // The detail screen receives the row position, the whole item serialized as
                    // JSON, and its current favorite flag.
                    intent.putExtra("POSITION", position);
                    intent.putExtra("GUIDE_INFO", new Gson().toJson(info));
                    intent.putExtra("IS_COLLECT",info.get_isFavorite());
                    startActivity(intent);
                }
            }

        };

        wfGuideSearchResultAdapter = new WFGuideAdapterNew(this, guideSearchResultList, clickListener);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wfGuideSearchResultAdapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Change animations are enabled so that notifyItemChanged from updateCollect animates the
        // single changed row.
        animator.setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        // Pull-down resets to page one and clears the rows before requesting again. Load-more only
        // advances the page and keeps the existing rows for the append in getRequest.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                pageIndex = 1;
                guideSearchResultList.clear();
                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                // A configured guide server IP selects the JSON overload, which sends the stored
                // user credentials. Otherwise the query-string overload with the session id is
                // used. Every call site repeats this same choice.
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime, endTime);
                } else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageIndex++;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime, endTime);
                } else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);

                }

            }
        });
        xRefreshView.startRefresh();
    }


    /**
     * Builds picker data only; the keyword parameter is not read.
     */
    private void initData(String keyword) {
        //type
        firstType = new ArrayList<>();
        secondType = new ArrayList<>();
        // The three second-level lists come from string resources and are added in the same order
        // as the first-level labels below, which keeps the two lists index-aligned.
        ArrayList<String> secondType01 = new ArrayList<>();
        ArrayList<String> secondType02 = new ArrayList<>();
        ArrayList<String> secondType03 = new ArrayList<>();
        String[] stringArray1 = getResources().getStringArray(R.array.guide_medical_wf);
        for (String s : stringArray1) {
            secondType01.add(s);
        }
        String[] stringArray2 = getResources().getStringArray(R.array.document);
        for (String s : stringArray2) {
            secondType02.add(s);
        }
        String[] stringArray3 = getResources().getStringArray(R.array.case_document);
        for (String s : stringArray3) {
            secondType03.add(s);
        }
        secondType.add(secondType01);
        secondType.add(secondType02);
        secondType.add(secondType03);
        firstType.add("指南规范");
        firstType.add("循证文献");
        firstType.add("病例文献");

        //browseNum
        String[] stringArray = getResources().getStringArray(R.array.browse_num_wf);
        for (String s : stringArray) {
            browseNumStrings.add(s);
        }

        //time
        startTimeOption = new ArrayList<>();
        stopTimeOption = new ArrayList<>();
        // yearsNum counts the years from 1989 to endTime inclusive. With an end year three past
        // 1989, yearsNum is 4, startTimeOption holds four years, and stopTimeOption.get(2) holds
        // only the last two.
        int yearsNum = Integer.valueOf(endTime) - 1989 + 1;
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
     * Query-string overload. Only query and secondtype are URL-encoded as UTF-8; the other values
     * are inserted as they are. The path is resolved against a server address from string
     * resources, and startIndex is the one-based page number, not a row offset.
     */
    public void search(String query, String sessionId, String type, String secondtype, String order, String startdate, String enddate, int startIndex, int pageSize) {
        try {
            String query_URL = java.net.URLEncoder.encode(query, "utf-8");
            String secondtype_URL = java.net.URLEncoder.encode(secondtype, "utf-8");
            String s_url = "NewSearch?query=" + query_URL + "&sessionId=" + sessionId + "&type=" + type + "&secondtype=" + secondtype_URL + "&order=" + order + "&startdate=" + startdate + "&enddate=" + enddate + "&startIndex=" + startIndex + "&pageSize=" + pageSize + "&thirdId=KDXF";
            volleyTool.sendJsonRequestToWanFang(1001, false, 0, s_url, getResources().getString(R.string.WanFang_ServerIP));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * JSON overload; its parameter order differs from the other overload, with paging before the
     * dates. Credentials and organId come from the cached user info. The map is serialized to a
     * JSON string and wrapped by CommUtil.getRequestParam with code S0023 before being sent to the
     * configured guide server.
     */
    public void search(String query, String type, String secondtype, String order, int startIndex, int pageSize, String startTime, String endTime) {
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        try {
            String userId = cacheInfo.getWfId();
            String password = cacheInfo.getWfPsw();
            String email = cacheInfo.getWfEmail();
            String organId = cacheInfo.getOrganId();
            Map<String, Object> dataMap = new ArrayMap<>();
            dataMap.put("userId", userId);
            dataMap.put("password", password);
            dataMap.put("email", email);
            dataMap.put("organId", organId);
            dataMap.put("thirdId", "KDXF");
            dataMap.put("userName", cacheInfo.getUserId());
            dataMap.put("order", order);
            dataMap.put("type", type);
            dataMap.put("secondtype", secondtype);
            dataMap.put("startdate", startTime);
            dataMap.put("enddate", endTime);
            dataMap.put("startIndex", startIndex);
            dataMap.put("pageSize", pageSize);
            dataMap.put("query", query);
            String list = CommUtil.changeJsonByObj(dataMap);
            String s_url = "service/getAllDocumentByKeyword";
            volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(app, "S0023", list)), 1, s_url,IPConfigManager.getInstance().getGuideServerIP());
        } catch (Exception e) {
            e.printStackTrace();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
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
        }
    }

    private void showTypeOptionPickerView() {
        // A new picker is built on every open and preselects the last chosen pair.
        typeOptionPickerView = new OptionsPickerView(this);
        typeOptionPickerView.setOptionsTextSize(18);
        typeOptionPickerView.setPicker(firstType, secondType, true);
        typeOptionPickerView.setCyclic(false);
        typeOptionPickerView.setSelectOptions(firstTypePt, secondTypePt);
        typeOptionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // Picker rows 0, 1 and 2 map to the server codes Guide, EBM and Case, in the order
                // of firstType. Any other index falls back to All.
                if (options1 == 0) {
                    LCZLTypeFirst = "Guide";
                } else if (options1 == 1) {
                    LCZLTypeFirst = "EBM";
                } else if (options1 == 2) {
                    LCZLTypeFirst = "Case";
                } else {
                    LCZLTypeFirst = "All";
                }
                pageIndex = 1;
                guideSearchResultList.clear();
                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                // The second-level label is sent as shown, except the entry "全部", which is sent as
                // an empty string so that no second-level filter applies.
                LCZLTypeSecond = secondType.get(options1).get(options2);
                LCZLTypeSecond = "全部".equals(LCZLTypeSecond) ? "" : LCZLTypeSecond;
                firstTypePt = options1;
                secondTypePt = options2;

                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    search(keyword, LCZLTypeFirst, LCZLTypeSecond, order, pageIndex, pageSize, startTime, endTime);
                } else {
                    search(keyword, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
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
        // The picker opens on the current range. If startTime is not in the option list, e.g. a
        // configured year earlier than 1989, it falls back to the first row.
        startPt = startTimeOption.indexOf(startTime);
        if (startPt < 0) {
            startPt = 0;
        }
        // stopPt is looked up within the chosen start row, because each row begins at its own
        // start year.
        stopPt = stopTimeOption.get(startPt).indexOf(endTime);
        timeOptionPickerView.setSelectOptions(startPt, stopPt);
        timeOptionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                pageIndex = 1;
                guideSearchResultList.clear();
                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                // Both years are read from the option lists, so the new start year is never after
                // the new end year.
                startTime = startTimeOption.get(options1);
                endTime = stopTimeOption.get(options1).get(options2);
                startPt = options1;
                stopPt = options2;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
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
        // Maps the current order back to its picker row. The rows differ from the config codes, so
        // CitedCount is row 0 here but code 2 in onCreate.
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
        orderOptionsPickerView.setSelectOptions(orderPt);
        orderOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                orderPt = options1;
                if (options1 == 0) {
                    order = "CitedCount";
                } else if (options1 == 1) {
                    order = "Date";
                } else if (options1 == 2) {
                    order = "relevance";
                }
                // Here the list is cleared before pageIndex is reset, the reverse of the other
                // pickers. The effect is the same, since both steps happen before the request.
                guideSearchResultList.clear();
                wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                pageIndex = 1;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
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
        // When the collect-state flag is set, it is cleared first so the refresh runs once, and
        // then every row is rebound from the current list.
        if (CacheUtil.isCollectState()) {
            CacheUtil.setCollectState(false);
            if (guideSearchResultList == null) {
                guideSearchResultList = new ArrayList<>();
            }
            wfGuideSearchResultAdapter.dataSetChanged(guideSearchResultList);
        }
    }
}
