/*
 * Shows a paged, filterable list of Wanfang medical guides for the keyword passed in the "disease"
 * extra and opens a guide's detail screen on tap. Requests go to a configured guide server when
 * its address is not blank, and otherwise straight to Wanfang; the two guideSearch overloads share
 * the same success and failure handling. The filter fields (start year, end year, order,
 * second-level type) and pageIndex are shared by the pull-to-refresh, load-more and picker
 * callbacks. Each filter change clears guideList, resets pageIndex to 1 and searches again, while
 * load-more appends the next page to the same list. Favourite state changed on the detail screen
 * comes back through the UPDATE_COLLECT event and the collect flag checked in onResume.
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

//指南列表画面
public class WFGuideListActivity extends MyBaseActivity {
    //数据
    private RecyclerView recyclerView;
    /**
     * The adapter is built over guideList and is handed the same list again on every
     * dataSetChanged call.
     */
    private WFGuideAdapterNew guideListAdapter;
    /**
     * Holds every page loaded since the last reset, so a list position is also an index here; the
     * click listener and updateCollect both rely on that.
     */
    private List<GuideInfoWanFang> guideList;
    /**
     * The search keyword, null when the extra is absent; the Wanfang overload sends null as an
     * empty query, while the guide-server overload puts null into the parameter map.
     */
    private String disease;

    /**
     * A single Intent is reused for every item click; each click overwrites the same extras before
     * the activity is started.
     */
    private Intent guideDetailIntent;//指南详情

    /**
     * Filled from a string-array resource; a picker row index is also an index into this list.
     */
    private ArrayList<String> typeStrings = new ArrayList<>();//指南类型
    /**
     * Labels for the order picker; row 0, 1 and 2 are mapped to CitedCount, Date and relevance in
     * showOrderOptions.
     */
    private ArrayList<String> browseNumStrings = new ArrayList<>();//浏览量
    /**
     * One entry per year from 1989 up to endTime, for example 36 entries when endTime is "2024".
     */
    private ArrayList<String> startTimeOption = new ArrayList<>();//startTime 1989-当前年
    /**
     * Entry i lists the years from 1989 + i up to endTime, so the end-year column never offers a
     * year before the chosen start year.
     */
    private ArrayList<List<String>> stopTimeOption = new ArrayList<>();//endTime  startTime-当前年
    /**
     * A four-digit year string; it must match the picker strings exactly, because showTimeOptions
     * looks it up with indexOf.
     */
    private String startTime;//年
    private String endTime;//年
    /**
     * Page numbers start at 1; the number is raised before a load-more request and lowered again
     * on failure, so the next attempt asks for the same page.
     */
    private int pageIndex = 1;//页号
    private int pageSize = 9;//页大小
    private String LCZLTypeFirst = "Guide";//指南
    /**
     * An empty string means no second-level filter; it is sent URL-encoded to Wanfang or as is to
     * the guide server.
     */
    private String LCZLTypeSecond = "";//二级类目
    /**
     * Read once in onCreate and used only by the overload that calls Wanfang directly.
     */
    private String sessionId;
    @BindView(R.id.title_back)
    public LinearLayout titleBack;//后退按钮
    @BindView(R.id.document_menu_time)
    public TextView documentTimeMenu;//时间选择
    @BindView(R.id.document_menu_browse)
    public TextView documentBrowseMenu;//浏览量
    @BindView(R.id.document_menu_type)
    public TextView documentTypeMenu;//文献类型选择
    @BindView(R.id.document_search)
    public LinearLayout documentSearchBtn;//搜索
    private XRefreshView xRefreshView;//列表刷新控件
    /**
     * Row of the type picker to select when it opens again.
     */
    private int typePt = 0;//文献类型选中的位置
    /**
     * Recomputed from startTime each time the time picker opens.
     */
    private int startPt = 0;//开始时间选中的位置
    private int endPt = 0;//结束时间选中的位置
    @BindView(R.id.document_title)
    public TextView documentTitle;//文献指南标题
    /**
     * Must be one of "relevance", "Date" or "CitedCount"; showOrderOptions maps only these three
     * to a picker row.
     */
    private String order = "relevance";//按浏览量/按时间/按相关度
    private int orderPt = 0;//浏览量选中的位置

    private OnListItemClickMessageListener clickListener;

    /**
     * 更新收藏列表
     * @param position
     */
    @OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
    public void updateCollect(int position) {
        // Flips the favourite flag of the row at position and redraws just that row; position has
        // to be a valid index into guideList.
        guideList.get(position).set_isFavorite(!guideList.get(position).get_isFavorite());
        guideListAdapter.notifyItemChanged(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_list_wf);
        // Binding has to come before initView, which writes to documentTitle.
        ButterKnife.bind(this);
        sessionId = CacheUtil.getInstance().getSessionId();
        // initTimeAndOrder sets endTime to the current year again.
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Runs before initView, because initOptionsPickerDatas builds the year lists up to endTime
        // and the first search uses startTime and order.
        initTimeAndOrder();//获取配置的时间和排序
        initView();
        // Comes last, since it starts the refresh that sends the first request with the filters
        // set above.
        initListView();
    }

    /**
     * 读取配置的起始时间和排序
     */
    private void initTimeAndOrder() {
        ConfigInfo configInfo = IPConfigManager.getInstance().getConfigInfo();
        this.endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // With a configured date, the start year is that date formatted as "yyyy"; otherwise it is
        // five years before the current year, for example "2019" when the year is 2024.
        if (StringUtils.isNotBlank(configInfo.getWanfangDate())) {
            this.startTime = DateUtils.getFormatDateString("yyyy", configInfo.getWanfangDate());
        } else {
            this.startTime = String.valueOf(Integer.valueOf(endTime) - 5);
        }
        // Flag "0" sorts by date, "1" by relevance and "2" by CitedCount; any other value keeps
        // the default "relevance".
        if (StringUtils.isNotBlank(configInfo.getWanfangFlag())) {
            switch (configInfo.getWanfangFlag()) {
                case "0":
                    this.order = "Date";
                    break;
                case "1":
                    this.order = "relevance";
                    break;
                case "2":
                    this.order = "CitedCount";
                    break;
            }
        }
    }

    private void initView() {
        guideDetailIntent = new Intent(this, WFDocumentDetailActivity.class);//文献详情
        if (getIntent().hasExtra("disease")) {
            this.disease = getIntent().getStringExtra("disease");
        }

        // A blank or missing keyword shows a generic "medical guides" title instead.
        if (StringUtils.isNotBlank(disease)) {
            this.documentTitle.setText(disease);
        } else {
            this.documentTitle.setText("医学指南");
        }
        // Needs endTime, which onCreate has already set.
        initOptionsPickerDatas();
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        guideList = new ArrayList<GuideInfoWanFang>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);//列表数据
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);//刷新控件
        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // The detail screen gets the whole guide as JSON, its current favourite state and
                // its list position.
                guideDetailIntent.putExtra("title", "指南规范");
                guideDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(guideList.get(position)));
                guideDetailIntent.putExtra("IS_COLLECT", guideList.get(position).get_isFavorite()); //收藏状态
                guideDetailIntent.putExtra("POSITION", position);
                startActivity(guideDetailIntent);
            }
        };//点击事件

        guideListAdapter = new WFGuideAdapterNew(this, guideList, clickListener);//适配器关联
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(guideListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);//设置适配器动画

        xRefreshView.setPullLoadEnable(true);//可加载更多
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));//刷新控件动画
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh always starts over: page 1, an empty list and a redrawn adapter before
                // the request goes out.
                pageIndex = 1;
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                // A non-blank guide server address selects the server overload; otherwise Wanfang
                // is queried directly with the session id.
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    //指南服务器
                    WFGuideListActivity.this.guideSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                } else {
                    //Wanfang
                    WFGuideListActivity.this.guideSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }

            @Override
            public void onLoadMore(boolean isPullUp) {
                // The page number is raised first; the failure callbacks lower it again.
                pageIndex++;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    //指南服务器
                    WFGuideListActivity.this.guideSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                } else {
                    //Wanfang
                    WFGuideListActivity.this.guideSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        // Starts a refresh as soon as the screen is built.
        xRefreshView.startRefresh();
    }

    /**
     * 万方指南搜索（直接请求万方，未配置指南服务器时使用）
     */
    public void guideSearch(String query, String sessionId, String type, String secondType, String order, String startDate, String endDate, int startIndex, final int pageSize) {
        String url = null;
        try {
            // query and secondType are URL-encoded. A null query is sent empty; secondType must be
            // non-null, because URLEncoder.encode rejects null. The other values are appended as they are.
            url = "NewSearch?" +
                    "query=" + URLEncoder.encode(query == null ? "" : query, "utf-8") +
                    "&sessionId=" + sessionId +
                    "&type=" + type +
                    "&secondtype=" + URLEncoder.encode(secondType, "utf-8") +
                    "&order=" + order +
                    "&startdate=" + startDate +
                    "&enddate=" + endDate +
                    "&startIndex=" + startIndex +
                    "&pageSize=" + pageSize +
                    "&thirdId=YOUR_THIRD_ID";

            // The full address is the Wanfang base from a string resource plus the relative query
            // above; the reply is read as a raw string and parsed with Gson.
            WFGuideRetrofitWrapper.getInstance().getService()
                    .requestFromWanFang(getResources().getString(R.string.WanFang_ServerIP) + url)
                    .compose(NetUtil.<String>setThread())
                    .subscribe(new GuideRetrofitObserver(this, false) {
                        @Override
                        protected void onSuccess(String res) throws Exception {
                            // Both indicators are stopped because either a refresh or a load-more
                            // may have sent this request.
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(false);
                            GuideListInfoWanFang guideListInfo = new Gson().fromJson(res, GuideListInfoWanFang.class);
                            // State "0" means the server reported a problem. Its message is
                            // toasted, the page is stepped back and the list is left as it was.
                            if (StringUtils.isEquals("0", guideListInfo.getState())) {
                                pageIndex -= 1;
                                BaseToast.showToastNotRepeat(getApplicationContext(), guideListInfo.getMessage(), 2000);
                            } else {
                                List<GuideInfoWanFang> tempList = guideListInfo.getList();
                                // The page is appended to what is already loaded; the empty view
                                // depends on the whole list, so an empty later page keeps the rows
                                // already shown.
                                guideList.addAll(tempList);
                                if (guideList.size() > 0) {
                                    xRefreshView.enableEmptyView(false);
                                } else {
                                    xRefreshView.enableEmptyView(true);
                                }
                                guideListAdapter.dataSetChanged(guideList);
                            }
                        }

                        @Override
                        protected void onNetError(String e) throws Exception {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            // The network error view is shown and the page number stepped back,
                            // while rows already loaded stay in the list.
                            xRefreshView.enableNetWorkErrorView(true);
                            pageIndex -= 1;
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 万方指南搜索（通过指南服务器请求）
     * @param query      关键字
     * @param type       指南类型
     * @param secondType 指南二级类目
     * @param order      排序（按相关度 relevance、按时间 Date、按浏览量 CitedCount）
     * @param startDate  开始时间（年）
     * @param endDate    结束时间（年）
     * @param startIndex 页号
     * @param pageSize   页大小
     */
    public void guideSearch(String query, String type, String secondType, String order, String startDate, String endDate, int startIndex, final int pageSize) {
        // Account details for the guide server come from the cached user info: the Wanfang id,
        // password, email and organ id, plus the app user id as userName.
        final CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        try {
            String userId = cacheInfo.getWfId();
            String password = cacheInfo.getWfPsw();
            String email = cacheInfo.getWfEmail();
            String organId = cacheInfo.getOrganId();

            Map<String, Object> paramsMap = new ArrayMap<String, Object>();
            paramsMap.put("userId", userId);
            paramsMap.put("password", password);
            paramsMap.put("email", email);
            paramsMap.put("organId", organId);
            paramsMap.put("thirdId", "YOUR_THIRD_ID");
            paramsMap.put("userName", cacheInfo.getUserId());
            paramsMap.put("order", order);
            paramsMap.put("type", type);
            paramsMap.put("secondtype", secondType);
            paramsMap.put("startdate", startDate);
            paramsMap.put("enddate", endDate);
            // Unlike the Wanfang URL, the paging values go into the map as integers and the query
            // is not URL-encoded here.
            paramsMap.put("startIndex", startIndex);
            paramsMap.put("pageSize", pageSize);
            paramsMap.put("query", query);
            String requestUrl = IPConfigManager.getInstance().getGuideServerIP() + "service/getAllDocumentByKeyword";

            // The map is wrapped by NetUtil.getRequestParam with the code "S0023" and posted to
            // the guide server's getAllDocumentByKeyword path.
            GuideRetrofitWrapper.getInstance().getService()
                    .searchWfGuideByKeyWords(requestUrl, NetUtil.getRequestParam(this, paramsMap, "S0023"))
                    .compose(NetUtil.<HttpResult>setThread())
                    .subscribe(new BaseRetrofitObserver(this, false) {
                        @Override
                        protected void onSuccess(HttpResult httpResult) throws Exception {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(false);
                            // The guide list is parsed from the data field of the HttpResult,
                            // after which handling is the same as in the Wanfang overload.
                            GuideListInfoWanFang guideListInfo = new Gson().fromJson(httpResult.getData(), GuideListInfoWanFang.class);
                            if (StringUtils.isEquals("0", guideListInfo.getState())) {
                                pageIndex -= 1;
                                BaseToast.showToastNotRepeat(getApplicationContext(), guideListInfo.getMessage(), 2000);
                            } else {
                                List<GuideInfoWanFang> tempList = guideListInfo.getList();
                                guideList.addAll(tempList);
                                if (guideList.size() > 0) {
                                    xRefreshView.enableEmptyView(false);
                                } else {
                                    xRefreshView.enableEmptyView(true);
                                }
                                guideListAdapter.dataSetChanged(guideList);
                            }
                        }

                        @Override
                        protected void onCodeError(HttpResult httpResult) throws Exception {
                            // A server-side error code also steps the page back; the empty view is
                            // shown only when nothing has been loaded yet.
                            pageIndex -= 1;
                            if (guideList.size() > 0) {
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                            } else {
                                xRefreshView.enableEmptyView(true);
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                            }
                        }

                        @Override
                        protected void onNetError(String e) throws Exception {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(true);
                            pageIndex -= 1;
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化选择器数据
     */
    private void initOptionsPickerDatas() {
        String[] typeNum = getResources().getStringArray(R.array.guide_medical_wf);
        for (String str : typeNum) {
            typeStrings.add(str);
        }
        String[] browseNum = getResources().getStringArray(R.array.browse_num_wf);
        for (String str : browseNum) {
            browseNumStrings.add(str);
        }

        // Builds the linked year columns; with endTime "2024", size is 36, start "1989" gets ends
        // 1989 to 2024 and start "2024" gets only "2024".
        for (int i = 0, size = Integer.valueOf(endTime) - 1989 + 1; i < size; i++) {
            // 选项1
            ArrayList<String> yearList = new ArrayList<String>();
            startTimeOption.add(String.valueOf(1989 + i));
            // 选项2
            for (int j = i; j < size; j++) {
                yearList.add(String.valueOf(j + 1989));
            }
            stopTimeOption.add(yearList);
        }
    }

    private void showTimeOptions() {
        OptionsPickerView pvOptions = new OptionsPickerView(this);
        pvOptions.setOptionsTextSize(18);
        // The third argument links the columns, so the second column shows the end years for the
        // selected start year.
        pvOptions.setPicker(startTimeOption, stopTimeOption, true);
        pvOptions.setCyclic(false);
        // A configured date outside the listed years (1989 up to endTime) is not found, and the
        // picker then starts on the first year.
        startPt = startTimeOption.indexOf(startTime);
        if (startPt < 0) {
            startPt = 0;
        }
        // The end row is the position of endTime in the start year's list; for start 2019 and end
        // 2024, startPt is 30 and endPt is 5.
        endPt = stopTimeOption.get(startPt).indexOf(endTime);
        pvOptions.setSelectOptions(startPt, endPt);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // A new time range drops the loaded rows and searches again from page 1.
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                // The chosen start year comes straight from the picker row.
                startTime = startTimeOption.get(options1);
                startPt = options1;
                // Falls back to the last year of the chosen start's list when the second index is
                // not less than that list's size.
                if (option2 >= stopTimeOption.get(options1).size()) {
                    endTime = stopTimeOption.get(options1).get(stopTimeOption.get(options1).size() - 1);
                } else {
                    endTime = stopTimeOption.get(options1).get(option2);
                }
                // The raw picker index is stored even when the end year above was taken from the
                // list's last entry.
                endPt = option2;
                pageIndex = 1;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    //指南服务器
                    WFGuideListActivity.this.guideSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                } else {
                    //Wanfang
                    WFGuideListActivity.this.guideSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        pvOptions.show();
    }

    private void showTypeOptions() {
        OptionsPickerView tvOptions = new OptionsPickerView(this);
        tvOptions.setOptionsTextSize(18);
        tvOptions.setPicker(typeStrings);
        tvOptions.setCyclic(false);
        tvOptions.setSelectOptions(typePt);
        tvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                typePt = options1;
                // The label of the chosen row becomes the second-level type, and "全部" (all)
                // becomes an empty string so that no second-level filter is sent.
                LCZLTypeSecond = typeStrings.get(typePt);
                LCZLTypeSecond = "全部".equals(LCZLTypeSecond) ? "" : LCZLTypeSecond;
                // As with the other pickers, the list is cleared and reloaded from page 1 under
                // the new type.
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                pageIndex = 1;//修改类型刷新数据
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    //指南服务器
                    WFGuideListActivity.this.guideSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                } else {
                    //Wanfang
                    WFGuideListActivity.this.guideSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        tvOptions.show();
    }

    private void showOrderOptions() {
        OptionsPickerView opOptions = new OptionsPickerView(this);
        opOptions.setOptionsTextSize(18);
        opOptions.setPicker(browseNumStrings);
        opOptions.setCyclic(false);
        // Preselects the row for the current order; the rows are in the order CitedCount, Date,
        // relevance, which has to match the browse_num_wf array.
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
        opOptions.setSelectOptions(orderPt);
        opOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // Rows 0, 1 and 2 map back to the three order values; any other index leaves order
                // unchanged but still reloads.
                orderPt = options1;
                if (options1 == 0) {
                    WFGuideListActivity.this.order = "CitedCount";
                } else if (options1 == 1) {
                    WFGuideListActivity.this.order = "Date";
                } else if (options1 == 2) {
                    WFGuideListActivity.this.order = "relevance";
                }
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                pageIndex = 1;//修改排序刷新数据
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    //指南服务器
                    WFGuideListActivity.this.guideSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                } else {
                    //Wanfang
                    WFGuideListActivity.this.guideSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        opOptions.show();
    }


    @OnClick(R.id.document_menu_browse)
    public void documentBrowseNumClick() {//浏览量
        // The views bound below open the order, time and type pickers, the search screen, or close
        // this screen.
        showOrderOptions();
    }

    @OnClick(R.id.document_menu_time)
    public void documentTimeClick() {//时间
        showTimeOptions();
    }

    @OnClick(R.id.document_menu_type)
    public void documentTypeClick() {//指南类型
        showTypeOptions();
    }

    @OnClick(R.id.document_search)
    public void documentSearchClick() {//搜索
        // Search runs on its own screen; this list is not changed by it.
        startActivity(new Intent(this, WFGuideSearchActivity.class));
    }

    @OnClick(R.id.title_back)
    // 返回按钮
    public void drawBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新列表 主要更新在详情页面点击的收藏状态
        if (CacheUtil.isCollectState()) {
            CacheUtil.setCollectState(false);

            // 更新收藏列表
            if (guideList == null) {
                guideList = new ArrayList<GuideInfoWanFang>();
            }
            guideListAdapter.dataSetChanged(guideList);
        }
    }

}
