/*
 * Shows a paged, filterable list of case documents for a disease keyword from the launching
 * intent, and opens a detail screen for a tapped item. onCreate reads the session id, sets the
 * default year range and sort order from the configuration, fills the picker data, and then starts
 * a refresh that empties the list and requests page 1. Each search goes through one of two
 * caseSearch overloads. When a guide server address is configured, the request goes to that server
 * with the user's cached account data; otherwise a query string carrying the session id goes to
 * the address in a string resource. Both overloads append results to the shared caseList and step
 * pageIndex back on failure, while the time, type and order pickers each change one filter and
 * restart from page 1 with an emptied list.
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

public class WFCaseListActivity extends MyBaseActivity {

    @BindView(R.id.leftmenu_lcpl)
    public TextView documentTimeMenu;
    @BindView(R.id.documentBrowseMenu)
    public TextView documentBrowseMenu;
    @BindView(R.id.leftmenu_lczl)
    public TextView documentTypeMenu;//临床诊疗
    @BindView(R.id.title_content)
    public TextView documentTitle;
    @BindView(R.id.title_back)
    public LinearLayout titleBack;
    @BindView(R.id.documentSearchBtn)
    public LinearLayout documentSearchBtn;

    /**
     * Labels for the type picker, loaded from the case_document array; the chosen label becomes
     * the secondtype filter.
     */
    private ArrayList<String> typeStrings = new ArrayList<String>();
    /**
     * Labels for the order picker, loaded from browse_num_wf; their positions 0, 1 and 2 are
     * mapped to CitedCount, Date and relevance in showOrderOptions.
     */
    private ArrayList<String> browseNumStrings = new ArrayList<>();
    /**
     * Start years for the time picker, from 1989 up to endTime, parallel to the rows of
     * stopTimeOption.
     */
    private ArrayList<String> startTimeOption = new ArrayList<>();
    /**
     * Row i holds the end years allowed for start year i, from that start year up to endTime, so
     * an end year can never precede the start year.
     */
    private ArrayList<List<String>> stopTimeOption = new ArrayList<>();


    private RecyclerView recyclerView;
    private WFGuideAdapterNew caseListAdapter;
    private List<GuideInfoWanFang> caseList;
    private GuideListInfoWanFang mGuideListInfoWanFang;
    private OnListItemClickMessageListener clickListener;
    private String disease;
    private XRefreshView xRefreshView;

    /**
     * Read once in onCreate and sent only by the overload that builds a query string.
     */
    private String sessionId;

    /**
     * Four-digit year strings sent as startdate and enddate; both are filled in initTimeAndOrder
     * before the picker data is built.
     */
    private String startTime, endTime;
    /**
     * Page number rather than item offset: it is sent as startIndex, set to 1 on refresh or a new
     * filter, raised by one on load-more and lowered by one when a request fails.
     */
    private int pageIndex = 1;
    /**
     * Number of items asked for on each page.
     */
    private int pageSize = 9;
    /**
     * Document type sent with every request; no code here changes it.
     */
    private String LCZLTypeFirst = "Case";
    /**
     * Empty means no secondary type filter; the type picker sets it, turning its "全部" label back
     * into empty.
     */
    private String LCZLTypeSecond = "";
    /**
     * Built once and reused for every tap, so each click overwrites the extras of the previous
     * one.
     */
    private Intent documentDetailIntent;
    /**
     * Picker positions kept so a reopened picker starts on the current choice.
     */
    private int typePt = 0, startPt = 0, endPt = 0;
    /**
     * Stays "relevance" unless the configuration flag or the order picker sets another value.
     */
    private String order = "relevance";
    private int orderPt = 0;


    /**
     * Runs on the UI thread for an UPDATE_COLLECT event. pos is an index into caseList, the same
     * value sent as the POSITION extra; it flips that item's favorite flag and redraws only that
     * row.
     */
    @OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
    public void updateCollect(int pos) {
        caseList.get(pos).set_isFavorite(!caseList.get(pos).get_isFavorite());
        caseListAdapter.notifyItemChanged(pos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcoument_list_wf);
        ButterKnife.bind(this);
        this.sessionId = CacheUtil.getInstance().getSessionId();
        initTimeAndOrder();
        initView();
        initListView();
    }

    /**
     * endTime is always the current year. startTime is the year of the configured date when one is
     * set, and otherwise five years before endTime.
     */
    private void initTimeAndOrder() {
        ConfigInfo info = IPConfigManager.getInstance().getConfigInfo();
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        if (StringUtils.isNotBlank(info.getWanfangDate())) {
            // Keeps only the year part of the configured date, so startTime matches the entries of
            // startTimeOption.
            startTime = DateUtils.getFormatDateString("yyyy", info.getWanfangDate());
        } else {
            // With endTime "2020", for example, this gives "2015".
            startTime = String.valueOf(Integer.valueOf(endTime) - 5);
        }
        if (StringUtils.isNotBlank(info.getWanfangFlag())) {
            // A flag other than "0", "1" or "2" leaves i at -1, so the second switch matches
            // nothing and order keeps its default "relevance".
            int i = -1;
            String flag = info.getWanfangFlag();
            switch (flag) {
                case "0":
                    i = 0;
                    break;
                case "1":
                    i = 1;
                    break;
                case "2":
                    i = 2;
                    break;
            }
            // Flag "0" selects Date, "1" relevance and "2" CitedCount. This numbering differs from
            // the order picker, where 0 is CitedCount and 1 is Date.
            switch (i) {
                case 0:
                    order = "Date";
                    break;
                case 1:
                    order = "relevance";
                    break;
                case 2:
                    order = "CitedCount";
                    break;
            }

        }
    }

    private void initView() {
        // Without a "disease" extra, disease stays null; the title then falls back to "医学指南", and
        // the keyword-string search encodes null as an empty query.
        if (getIntent().hasExtra("disease")) {
            disease = getIntent().getStringExtra("disease");
        }
        if (StringUtils.isNotBlank(disease))
            documentTitle.setText(disease);
        else {
            documentTitle.setText("医学指南");
        }
        documentDetailIntent = new Intent(WFCaseListActivity.this,
                WFDocumentDetailActivity.class);
        // Must run after initTimeAndOrder, because the year lists are built up to endTime.
        initOptionsPickerDatas();
    }

    private void initListView() {
        caseList = new ArrayList<GuideInfoWanFang>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // The item goes to the detail screen as JSON, together with its favorite state and
                // its list position.
                documentDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(caseList.get(position)));
                documentDetailIntent.putExtra("title", "病例文献");
                documentDetailIntent.putExtra("IS_COLLECT", caseList.get(position).get_isFavorite());
                documentDetailIntent.putExtra("POSITION", position);
                startActivity(documentDetailIntent);
            }
        };
        caseListAdapter = new WFGuideAdapterNew(this,
                caseList, clickListener);
        // The adapter and caseList share one list object, so each later change to caseList is
        // followed by dataSetChanged to redraw it.
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(caseListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // 下拉加载控件
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(WFCaseListActivity.this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // 设置自定义的空布局
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down refresh always starts again from page 1 with an empty list.
                pageIndex = 1;
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP()))
                    caseSearch(disease, LCZLTypeFirst,
                            LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                else
                    caseSearch(disease, sessionId, LCZLTypeFirst,
                            LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                // The page is raised before the request; the failure handlers lower it again, so
                // the next load-more asks for the same page.
                pageIndex++;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP()))
                    caseSearch(disease, LCZLTypeFirst,
                            LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                else
                    caseSearch(disease, sessionId, LCZLTypeFirst,
                            LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
            }
        });
        // Calls onRefresh, which sends the first request when the screen opens.
        xRefreshView.startRefresh();
    }

    /**
     * Sends the search as one GET path against the string resource address. Only keyWords and
     * secondType are URL-encoded; the other values go into the path as they are.
     */
    public void caseSearch(String keyWords, String sessionId, String type, String secondType, String order, String startDate,
                           String endDate, int startIndex, int pageSize) {
        try {
            // A null keyword is sent as an empty query parameter rather than the text "null".
            String path = "NewSearch?query=" + URLEncoder.encode(keyWords == null ? "" : keyWords, "utf-8") + "&sessionId=" + sessionId + "&type=" + type +
                    "&secondtype=" + URLEncoder.encode(secondType, "utf-8") + "&order=" + order + "&startdate=" + startDate + "&enddate=" + endDate +
                    "&startIndex=" + startIndex + "&pageSize=" + pageSize + "&thirdId=KDXF";
            // NetUtil.setThread is applied before subscribing, and the callbacks below update
            // views and caseList.
            WFGuideRetrofitWrapper.getInstance().getService()
                    .requestFromWanFang(getResources().getString(R.string.WanFang_ServerIP) + path)
                    .compose(NetUtil.<String>setThread())
                    .subscribe(new GuideRetrofitObserver(WFCaseListActivity.this, false) {
                        @Override
                        protected void onSuccess(String result) throws Exception {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(false);
                            // Results are added to caseList, which keeps earlier pages, so a
                            // refresh or new filter must empty caseList before the call.
                            mGuideListInfoWanFang = new Gson().fromJson(result, GuideListInfoWanFang.class);
                            // A state of "0" shows the server message and steps the page back. The
                            // list and the empty view are left unchanged.
                            if (StringUtils.isEquals("0", mGuideListInfoWanFang.getState())) {
                                // After a failed first page pageIndex becomes 0, so the next
                                // load-more asks for page 1 again.
                                pageIndex--;
                                BaseToast.showToastNotRepeat(getApplicationContext(), mGuideListInfoWanFang.getMessage(), 2000);
                            } else {
                                List<GuideInfoWanFang> mSearchList = mGuideListInfoWanFang.getList();
                                caseList.addAll(mSearchList);
                                if (caseList.size() > 0) {
                                    xRefreshView.enableEmptyView(false);
                                } else {
                                    xRefreshView.enableEmptyView(true);
                                }
                                caseListAdapter.dataSetChanged(caseList);
                            }
                        }

                        @Override
                        protected void onNetError(String msg) throws Exception {
                            // The page is stepped back and both loading indicators stop, but this
                            // overload keeps the network error view hidden.
                            pageIndex--;
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(false);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when a guide server address is configured. It sends the cached account fields and the
     * search filters as a parameter map built with the code "S0023".
     */
    public void caseSearch(String keyWords, String type, String secondType, String order, String startDate,
                           String endDate, int startIndex, int pageSize) {

        // Any exception while building the request, for example from a missing cache record, is
        // caught below and printed, and no request is sent.
        CacheInfo info = UserCacheInfoManager.getInstance().getCacheInfo();
        try {
            String wfId = info.getWfId();
            String wfPsw = info.getWfPsw();
            String wfEmail = info.getWfEmail();
            String organId = info.getOrganId();
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("userId", wfId);
            map.put("password", wfPsw);
            map.put("email", wfEmail);
            map.put("organId", organId);
            map.put("thirdId", "KDXF");
            map.put("userName", info.getUserId());
            map.put("order", order);
            map.put("type", type);
            map.put("secondtype", secondType);
            map.put("startdate", startDate);
            map.put("enddate", endDate);
            // startIndex and pageSize go into the map as numbers, unlike the string path in the
            // other overload.
            map.put("startIndex", startIndex);
            map.put("pageSize", pageSize);
            map.put("query", keyWords);

            GuideRetrofitWrapper.getInstance().getService()
                    .searchWfGuideByKeyWords(IPConfigManager.getInstance().getGuideServerIP() + "service/getAllDocumentByKeyword",NetUtil.getRequestParam(this, map, "S0023"))
                    .compose(NetUtil.<HttpResult>setThread())
                    .subscribe(new BaseRetrofitObserver(WFCaseListActivity.this, false) {
                        @Override
                        protected void onSuccess(HttpResult t) throws Exception {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(false);
                            // The list payload comes from the data field of the HttpResult, and
                            // the same state rule applies: "0" shows the message and steps the
                            // page back.
                            mGuideListInfoWanFang = new Gson().fromJson(t.getData(), GuideListInfoWanFang.class);
                            if (StringUtils.isEquals("0", mGuideListInfoWanFang.getState())) {
                                pageIndex--;
                                BaseToast.showToastNotRepeat(getApplicationContext(), mGuideListInfoWanFang.getMessage(), 2000);
                            } else {
                                List<GuideInfoWanFang> mSearchList = mGuideListInfoWanFang.getList();
                                caseList.addAll(mSearchList);
                                if (caseList.size() > 0) {
                                    xRefreshView.enableEmptyView(false);
                                } else {
                                    xRefreshView.enableEmptyView(true);
                                }
                                caseListAdapter.dataSetChanged(caseList);
                            }
                        }

                        @Override
                        protected void onCodeError(HttpResult t) throws Exception {
                            // When the server returns an error code, the page is stepped back, and
                            // the empty view is shown only when nothing has been loaded.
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

                        @Override
                        protected void onNetError(String msg) throws Exception {
                            // Unlike the other overload, a network failure here shows the network
                            // error view.
                            pageIndex--;
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(true);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the three picker lists once from resources and endTime. Because the lists are only
     * added to, calling this a second time would duplicate every entry.
     */
    private void initOptionsPickerDatas() {
        String[] typeTitle = getResources().getStringArray(R.array.case_document);
        for (String s : typeTitle)
            typeStrings.add(s);
        String[] browseNum = getResources().getStringArray(R.array.browse_num_wf);
        for (String b : browseNum)
            browseNumStrings.add(b);
        // Number of years from 1989 through endTime inclusive; with endTime "1995", max is 7, the
        // start list is 1989 to 1995, and row 2 (start 1991) holds 1991 to 1995.
        int max = Integer.valueOf(endTime) - 1989 + 1;
        for (int i = 0; i < max; i++) {
            List<String> list = new ArrayList<>();
            startTimeOption.add(String.valueOf(i + 1989));
            // Starting at j = i makes each row begin at its own start year.
            for (int j = i; j < max; j++) {
                list.add(String.valueOf(j + +1989));
            }
            stopTimeOption.add(list);
        }
    }

    private void showTimeOptions() {
        OptionsPickerView pickerView = new OptionsPickerView(this);
        pickerView.setOptionsTextSize(18);
        pickerView.setPicker(startTimeOption, stopTimeOption, true);
        pickerView.setCyclic(false);
        startPt = startTimeOption.indexOf(startTime);
        // A start year outside the years from 1989 up to endTime is not found, and the picker
        // then starts on the first year. endTime must lie in that start year's row.
        if (startPt < 0) {
            startPt = 0;
        }
        // endTime is the last entry of the start year's row, so for a current range the end wheel
        // opens on its last year.
        endPt = stopTimeOption.get(startPt).indexOf(endTime);
        pickerView.setSelectOptions(startPt, endPt);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2,
                                        int options3) {
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                startTime = startTimeOption.get(options1);
                startPt = options1;
                // If the end index is past the row for the chosen start year, the last year in
                // that row is used instead.
                if (option2 >= stopTimeOption.get(options1).size()) {
                    endTime = stopTimeOption.get(options1).get(stopTimeOption.get(options1).size() - 1);
                } else {
                    endTime = stopTimeOption.get(options1).get(option2);
                }
                // endPt keeps the raw wheel index even when endTime was clamped above.
                endPt = option2;
                pageIndex = 1;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP()))
                    caseSearch(disease, LCZLTypeFirst,
                            LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                else
                    caseSearch(disease, sessionId, LCZLTypeFirst,
                            LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
            }
        });
        pickerView.show();
    }

    private void showTypeOptions() {
        OptionsPickerView pickerView = new OptionsPickerView(this);
        pickerView.setOptionsTextSize(18);
        pickerView.setPicker(typeStrings);
        pickerView.setCyclic(false);
        pickerView.setSelectOptions(typePt);
        pickerView
                .setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2,
                                                int options3) {
                        typePt = options1;
                        LCZLTypeSecond = typeStrings.get(options1);
                        // "全部" means every type and is sent as an empty secondtype.
                        LCZLTypeSecond = "全部".equals(LCZLTypeSecond)?"":LCZLTypeSecond;
                        caseList.clear();
                        caseListAdapter.dataSetChanged(caseList);
                        pageIndex = 1;
                        if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP()))
                            caseSearch(disease, LCZLTypeFirst,
                                    LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                        else
                            caseSearch(disease, sessionId, LCZLTypeFirst,
                                    LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                    }
                });
        pickerView.show();
    }

    private void showOrderOptions() {
        OptionsPickerView pickerView = new OptionsPickerView(this);
        pickerView.setOptionsTextSize(18);
        pickerView.setPicker(browseNumStrings);
        pickerView.setCyclic(false);
        // Maps the current order string to its picker row; an order not in the three cases leaves
        // orderPt at its previous value.
        int i = -1;
        switch (order) {
            case "CitedCount":
                i = 0;
                break;
            case "Date":
                i = 1;
                break;
            case "relevance":
                i = 2;
                break;
        }

        switch (i) {
            case 0:
                orderPt = 0;
                break;
            case 1:
                orderPt = 1;
                break;
            case 2:
                orderPt = 2;
                break;
        }
        pickerView.setSelectOptions(orderPt);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i, int i1, int i2) {
                // Only rows 0 to 2 change order; any other row records orderPt but keeps the
                // previous order.
                orderPt = i;
                if (i == 0) {
                    order = "CitedCount";//"被引次数"
                } else if (i == 1) {
                    order = "Date";//"时间"
                } else if (i == 2) {
                    order = "relevance";//"关联度"
                }
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                pageIndex = 1;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP()))
                    caseSearch(disease, LCZLTypeFirst,
                            LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                else
                    caseSearch(disease, sessionId, LCZLTypeFirst,
                            LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
            }
        });
        pickerView.show();
    }

    @OnClick(R.id.documentBrowseMenu)
    public void documentBrowseNumClick() {
        showOrderOptions();
    }

    @OnClick(R.id.leftmenu_lcpl)
    public void documentTimeClick() {
        showTimeOptions();
    }

    @OnClick(R.id.leftmenu_lczl)
    public void documentTypeClick() {
        showTypeOptions();
    }


    @OnClick(R.id.documentSearchBtn)
    public void documentSearchClick() {
        startActivity(new Intent(this, WFGuideSearchActivity.class));
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before redrawing, so each set flag triggers one redraw.
        if (CacheUtil.isCollectState()) {
            CacheUtil.setCollectState(false);
            // caseList is created in initListView during onCreate, so this only guards against a
            // null list before the adapter is refreshed.
            if (caseList == null) {
                caseList = new ArrayList<>();
            }
            caseListAdapter.dataSetChanged(caseList);
        }
    }
}
