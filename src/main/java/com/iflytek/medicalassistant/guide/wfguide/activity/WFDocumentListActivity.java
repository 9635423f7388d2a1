/*
 * Shows a paged, filterable list of guide documents for a disease taken from the launching intent.
 * onCreate reads the session id, sets the default year range and sort order, fills the title and
 * picker choices, then builds the list and starts the first refresh. A pull-down refresh or any
 * picker choice resets pageIndex to 1, clears documentList and calls documentSearch, while
 * load-more raises pageIndex first. The overload used depends on whether a guide server IP is
 * configured: with one, a keyword request carries cached user credentials; without one, a query
 * URL is built against a string-resource base. Both overloads share searchGeneration, so a page
 * from an older query is dropped once a newer first-page search has started.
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

public class WFDocumentListActivity extends MyBaseActivity {
    @BindView(R.id.documenttitle_drawback)
    public LinearLayout titleBack;
    @BindView(R.id.document_title)
    public TextView documentTitle;
    @BindView(R.id.document_time_menu)
    public TextView documentTimeMenu;
    @BindView(R.id.document_search_btn)
    public LinearLayout documentSearchBtn;
    @BindView(R.id.document_type_menu)
    public TextView documentTypeMenu;
    @BindView(R.id.document_browse_num_menu)
    public TextView documentBrowseMenu;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private OnListItemClickMessageListener clickListener;
    private WFGuideAdapterNew documentListAdapter;
    /**
     * The one list instance shared with the adapter and the click listener; every reset clears it
     * in place rather than replacing it, so all three keep seeing the same rows.
     */
    private List<GuideInfoWanFang> documentList;
    private Intent documentDetailIntent;
    private String disease;
    private String sessionId;
    private GuideListInfoWanFang mGuideListInfoWanFang;
    /*时间选择、类型选择、浏览次数选择相关字段*/
    private String startTime;
    private String endTime;
    /**
     * Labels from R.array.document; the chosen label itself becomes LCZLTypeSecond, so the array
     * order only decides typePt.
     */
    private ArrayList<String> typeStrings = new ArrayList<>();//所传字段"哪种类型" 文档的类型
    private ArrayList<String> browseNumStrings = new ArrayList<>();//所传字段"哪种浏览次数" 文档浏览
    /**
     * Years from 1989 through endTime; row i of stopTimeOption lists startTimeOption[i] through
     * the last year, so an end year can never precede the start year.
     */
    private ArrayList<String> startTimeOption = new ArrayList<>();
    private ArrayList<List<String>> stopTimeOption = new ArrayList<>();
    /**
     * 1-based page number sent as startIndex; failure handlers step it back so the next load-more
     * asks for the same page again.
     */
    private int pageIndex = 1;
    private int pageSize = 9;
    /*默认搜索循证指南文档*/
    private String LCZLTypeFirst = "EBM";
    /**
     * Empty means no second-level filter; showTypeOptions sets it from the chosen label.
     */
    private String LCZLTypeSecond = "";
    private int typePt = 0;
    private int startPt = 0;
    private int endPt = 0;
    /**
     * One of "Date", "relevance" or "CitedCount"; initTimeAndOrder may replace the default from
     * config.
     */
    private String order = "relevance";//默认相关度排序
    private int orderPt = 0;
    /**
     * Raised by each first-page search and reused by load-more pages; a response whose captured
     * value differs from this one belongs to an older query.
     */
    private int searchGeneration = 0;

    /**
     * Flips the favorite flag of one row and redraws only that row; position must index
     * documentList, or get throws IndexOutOfBoundsException.
     */
    @OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
    public void updateCollect(int position) {
        //收藏状态反转
        documentList.get(position).set_isFavorite(!documentList.get(position).get_isFavorite());
        //刷新相应item
        documentListAdapter.notifyItemChanged(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcoument_list_wf);
        ButterKnife.bind(this);
        sessionId = CacheUtil.getInstance().getSessionId();
        // Must run before initView, because initOptionsPickerDatas parses endTime to size the year
        // lists, and before initListView, whose first refresh sends startTime, endTime and order.
        initTimeAndOrder();
        initView();
        initListView();
    }

    private void initTimeAndOrder() {
        //初始化起始和结束时间
        ConfigInfo configInfo = IPConfigManager.getInstance().getConfigInfo();
        // endTime is the current calendar year as a plain number string.
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        if (StringUtils.isNotBlank(configInfo.getWanfangDate())) {
            // The configured date is formatted with the pattern "yyyy", leaving only a year string
            // comparable to the picker entries.
            startTime = DateUtils.getFormatDateString("yyyy", configInfo.getWanfangDate());
        } else {
            // Without a configured date the range starts five years back, so an endTime of N gives
            // a startTime of N - 5.
            startTime = String.valueOf(Integer.valueOf(endTime) - 5);
        }
        //初始化筛选条件中的浏览器选项
        if (StringUtils.isNotBlank(configInfo.getWanfangFlag())) {
            /*0,1,2  Date  relevance  CitedCount*/
            switch (configInfo.getWanfangFlag()){
                case "0":order = "Date";break;
                case "1":order = "relevance";break;
                case "2":order = "CitedCount";break;
                default:break;
            }
        }
    }

    private void initView() {
        // A single Intent is reused for every item click; each click overwrites its extras before
        // starting the detail screen.
        documentDetailIntent = new Intent(this, WFDocumentDetailActivity.class);

        // Must come before initListView, because the first refresh sends disease as the query.
        getDatasForView();//获取文档列表需要的数据
        initOptionsPickerDatas();
    }

    private void initListView() {

        documentList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // The whole clicked item is serialized to JSON with Gson and sent under
                // GUIDE_INFO.
                documentDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(documentList.get(position)));
                // The title is picked by substring of the item's first-level type: "病例文献" is
                // tested first, then "指南规范", and anything else gets "循证文献"; a type holding both of
                // the first two gets "病例文献".
                documentDetailIntent.putExtra("title", documentList.get(position).getLCZLTypeFirst().contains("病例文献") ? "病例文献" : documentList.get(position).getLCZLTypeFirst().contains("指南规范") ? "指南规范" : "循证文献");
                documentDetailIntent.putExtra("IS_COLLECT", documentList.get(position).get_isFavorite());
                // The position is the index into documentList, the same indexing updateCollect
                // uses.
                documentDetailIntent.putExtra("POSITION", position);
                startActivity(documentDetailIntent);
            }
        };
        documentListAdapter = new WFGuideAdapterNew(this, documentList, clickListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(documentListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // The empty view and network error view set here are switched on and off by the
        // documentSearch callbacks.
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Reset before clearing, so a refresh always asks for the first page and starts a
                // new searchGeneration.
                pageIndex = 1;//重置搜索页码
                documentList.clear();
                documentListAdapter.dataSetChanged(documentList);

                // A non-blank guide server IP selects the keyword overload, which takes no
                // sessionId; otherwise the URL overload is used.
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    documentSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                } else {
                    documentSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Raised before the request is sent; every failure handler lowers it again, so a
                // failed page is retried rather than skipped.
                pageIndex++;//下一页

                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    documentSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                } else {
                    documentSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        //手动设置第一次开始刷新（请求数据）
        xRefreshView.startRefresh();
    }

    /**
     * 万方指南前置数据
     * 文档列表查询请求
     *
     * @param disease      疾病名
     * @param sessionId    会话ID
     * @param type         搜索类型
     * @param typeSecond   二级类型
     * @param order        搜索排序字段Date  relevance  CitedCount
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param startIndex   从第几个开始
     * @param documentSize 查询个数
     */
    public void documentSearch(String disease, String sessionId, String type, String typeSecond, String order, String startTime, String endTime, int startIndex, int documentSize) {
        // A first-page request raises the counter and captures it, while later pages capture the
        // current value. Example: with the counter at 3, a refresh captures 4 and its load-more
        // also captures 4; a filter change then raises it to 5, so both earlier responses see 4 !=
        // 5 and add nothing.
        final int generation = startIndex == 1 ? ++searchGeneration : searchGeneration;
        try {
            // Only the query and second type go through URLEncoder, so Chinese type labels and
            // spaces are escaped; a null disease is sent as an empty query, and the other values
            // go in unencoded.
            String url = "NewSearch" + "?"
                    + "query=" + URLEncoder.encode(disease == null ? "" : disease, "utf-8") + "&"
                    + "sessionId=" + sessionId + "&"
                    + "type=" + type + "&"
                    + "secondtype=" + URLEncoder.encode(typeSecond, "utf-8") + "&"
                    + "order=" + order + "&"
                    + "startdate=" + startTime + "&"
                    + "enddate=" + endTime + "&"
                    + "startIndex=" + startIndex + "&"
                    + "pageSize=" + documentSize + "&"
                    + "thirdId=" + "YOUR_THIRD_ID";
            // The base address comes from a string resource and is prepended to the relative path
            // with its query string.
            String requestUrl = getResources().getString(R.string.WanFang_ServerIP) + url;

            WFGuideRetrofitWrapper.getInstance().getService().requestFromWanFang
                    (requestUrl)
                    .compose(NetUtil.setThread())
                    .subscribe(new GuideRetrofitObserver(this,false){

                        @Override
                        protected void onSuccess(String responseUrl) throws Exception {
                            //停止刷新或加载
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(false);

                            // The raw response body is parsed straight into the list wrapper.
                            mGuideListInfoWanFang = new Gson().fromJson(responseUrl, GuideListInfoWanFang.class);

                            // State "0" marks a failed query. The server message is shown, the page
                            // is stepped back and documentList is left as it was.
                            if (StringUtils.isEquals("0",mGuideListInfoWanFang.getState())) {  //接口返回报错
                                pageIndex--;
                                BaseToast.showToastNotRepeat(WFDocumentListActivity.this.getApplicationContext(), mGuideListInfoWanFang.getMessage(), 2000);
                            } else {  //接口请求正确，显示数据
                                // The generation check sits only on the success path, so an older
                                // response still stops the spinners but cannot append stale rows.
                                if (generation != searchGeneration) {
                                    return;
                                }
                                List<GuideInfoWanFang> list = mGuideListInfoWanFang.getList();
                                // Rows are appended so load-more pages build up; a refresh or
                                // filter change has already cleared the list.
                                documentList.addAll(list);
                                // The empty view shows only when no rows exist at all, so an empty
                                // later page keeps the rows already shown.
                                if (documentList.size() > 0) {
                                    xRefreshView.enableEmptyView(false);
                                } else {
                                    xRefreshView.enableEmptyView(true);
                                }
                                documentListAdapter.dataSetChanged(documentList);
                            }
                        }

                        @Override
                        protected void onNetError(String erroStr) throws Exception {
                            // A network failure steps the page back and shows the retry view.
                            pageIndex--;
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(true);
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新版本
     * 从自己的服务端获取万方数据，用于列表显示
     *
     * @param searchKey    搜索关键字  通常是检验结果
     * @param type         非空
     * @param typeSecond   非空
     * @param order        非空
     * @param startTime    非空
     * @param endTime      非空
     * @param startIndex   非空 开始的查询个数
     * @param documentSize 非空 要查询的个数
     */
    public void documentSearch(String searchKey, String type, String typeSecond, String order, String startTime, String endTime, int startIndex, int documentSize) {
        //获取用户信息
        CacheInfo userInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // Same generation rule as the URL overload, so results from both paths are filtered alike.
        final int generation = startIndex == 1 ? ++searchGeneration : searchGeneration;
        try {
            // Credentials and organ id are read from the cached user info and sent with every page
            // request.
            String wanFangId = userInfo.getWfId();
            String wanFangPsw = userInfo.getWfPsw();
            String wanFangGmail = userInfo.getWfEmail();
            String hisCode = userInfo.getOrganId();
            Map<String, Object> params = new ArrayMap<>();
            params.put("userId", wanFangId);
            params.put("password", wanFangPsw);
            params.put("email", wanFangGmail);
            params.put("organId", hisCode);
            params.put("thirdId", "YOUR_THIRD_ID");
            params.put("userName", userInfo.getUserId());
            params.put("order", order);//排序字段
            params.put("type", type);//搜索类型
            params.put("secondtype", typeSecond);
            params.put("startdate", startTime);
            params.put("enddate", endTime);
            // startIndex carries the page number, not a row offset; for example, the third page
            // sends 3 with pageSize 9.
            params.put("startIndex", startIndex);
            params.put("pageSize", documentSize);
            params.put("query", searchKey);//搜索关键字  通常是检验结果
            // The endpoint is the guide server IP plus a fixed path; params are passed with the
            // code "S0023" to NetUtil.getRequestParam to form the request argument.
            GuideRetrofitWrapper.getInstance().getService()
                    .searchWfGuideByKeyWords(IPConfigManager.getInstance().getGuideServerIP() + "service/getAllDocumentByKeyword", NetUtil.getRequestParam(this, params, "S0023"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this, false) {
                        @Override
                        protected void onSuccess(HttpResult httpResult) throws Exception {
                            //停止刷新或加载
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            xRefreshView.enableNetWorkErrorView(false);

                            // Here the list wrapper is parsed from the data field of the
                            // HttpResult, not from the whole body.
                            mGuideListInfoWanFang = new Gson().fromJson(httpResult.getData(), GuideListInfoWanFang.class);
                            if (StringUtils.isEquals("0",mGuideListInfoWanFang.getState())) {  //接口返回报错
                                pageIndex--;
                                BaseToast.showToastNotRepeat(WFDocumentListActivity.this.getApplicationContext(), mGuideListInfoWanFang.getMessage(), 2000);
                            } else {  //接口请求正确，显示数据
                                    if (generation != searchGeneration) {
                                        return;
                                    }
                                    List<GuideInfoWanFang> list = mGuideListInfoWanFang.getList();
                                    documentList.addAll(list);
                                    if (documentList.size() > 0) {
                                        xRefreshView.enableEmptyView(false);
                                    } else {
                                        xRefreshView.enableEmptyView(true);
                                    }
                                    documentListAdapter.dataSetChanged(documentList);
                            }
                        }

                        @Override
                        protected void onCodeError(HttpResult httpResult) throws Exception {
                            // A code error steps the page back; the empty view is enabled only
                            // when nothing is listed, so a failed later page leaves the existing
                            // rows visible.
                            pageIndex--;
                            if (documentList.size() > 0) {
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                            } else {
                                xRefreshView.enableEmptyView(true);
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                            }
                        }

                        @Override
                        protected void onNetError(String erroStr) throws Exception {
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

    private void getDatasForView() {
        // disease is set only from the "disease" extra; without it the query stays null, which the
        // URL overload sends as an empty string.
        if (getIntent().hasExtra("disease")) {
            disease = getIntent().getStringExtra("disease");
        }
        if (StringUtils.isNotBlank(disease)) {
            documentTitle.setText(disease);
        } else {
            // A blank disease falls back to the generic title "医学指南".
            documentTitle.setText("医学指南");
        }
    }

    private void initOptionsPickerDatas() {
        String[] typeArray = getResources().getStringArray(R.array.document);
        for (String typeString : typeArray) {
            typeStrings.add(typeString);
        }
        // The label order in browse_num_wf must match showOrderOptions, which maps index 0, 1 and
        // 2 to CitedCount, Date and relevance.
        String[] browseNumArray = getResources().getStringArray(R.array.browse_num_wf);
        for (String browseNum : browseNumArray) {
            browseNumStrings.add(browseNum);
        }
        // moreTen counts the years from 1989 through endTime inclusive. With endTime "1991" it is
        // 3, giving startTimeOption [1989, 1990, 1991] and stopTimeOption [[1989, 1990, 1991],
        // [1990, 1991], [1991]].
        int moreTen = Integer.valueOf(endTime) - 1989 + 1;
        for (int i = 0; i < moreTen; i++) {
            ArrayList<String> list = new ArrayList<>();
            startTimeOption.add(String.valueOf(i + 1989));//每个选项，比如是1989。
            for (int j = i; j < moreTen; j++) {
                list.add(String.valueOf(j + 1989));
            }
            stopTimeOption.add(list);
        }
    }


    private void showTimeOptions() {
        // A new picker is built on each click, so it always reflects the current startTime and
        // endTime.
        OptionsPickerView optionsPickerView = new OptionsPickerView(this);
        //设置选项字体大小
        optionsPickerView.setOptionsTextSize(18);
        // The true flag links the columns, so the second column shows the row of stopTimeOption
        // for the chosen start year.
        optionsPickerView.setPicker(startTimeOption, stopTimeOption, true);
        optionsPickerView.setCyclic(false);
        startPt = startTimeOption.indexOf(startTime);
        // A startTime that is not one of the years in startTimeOption starts the picker on the
        // first year. Row startPt of stopTimeOption lists that year through the last year, so
        // endTime's index there is its offset from the start year.
        if (startPt < 0) {
            startPt = 0;
        }
        // endPt becomes -1 when endTime is not in that row.
        endPt = stopTimeOption.get(startPt).indexOf(endTime);
        optionsPickerView.setSelectOptions(startPt, endPt);
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The list is emptied before the request so rows from the old range are not shown
                // beside the new ones.
                documentList.clear();
                documentListAdapter.dataSetChanged(documentList);
                startTime = startTimeOption.get(options1);
                startPt = options1;
                if (option2 >= stopTimeOption.get(options1).size()) {//超出范围时取最后一年
                    endTime = stopTimeOption.get(options1).get(stopTimeOption.get(options1).size() - 1);
                } else {
                    endTime = stopTimeOption.get(options1).get(option2);
                }
                // endPt keeps the raw option2 even when endTime was clamped, but the next opening
                // recomputes endPt from endTime.
                endPt = option2;
                // A new range always starts from the first page and so from a new
                // searchGeneration.
                pageIndex = 1;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    documentSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                } else {
                    documentSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        optionsPickerView.show();
    }

    private void showTypeOptions() {
        OptionsPickerView optionsPickerView = new OptionsPickerView(this);
        optionsPickerView.setOptionsTextSize(18);
        optionsPickerView.setPicker(typeStrings);
        optionsPickerView.setCyclic(false);
        // typePt keeps the last choice, so the picker reopens on it.
        optionsPickerView.setSelectOptions(typePt);
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                typePt = options1;
                LCZLTypeSecond = typeStrings.get(options1);
                // The label "全部" means no filter and is sent as an empty second type.
                LCZLTypeSecond = "全部".equals(LCZLTypeSecond) ? "" : LCZLTypeSecond;
                documentList.clear();
                documentListAdapter.dataSetChanged(documentList);
                pageIndex = 1;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    documentSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                } else {
                    documentSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        optionsPickerView.show();
    }

    private void showOrderOptions() {
        OptionsPickerView optionsPickerView = new OptionsPickerView(this);
        optionsPickerView.setOptionsTextSize(18);
        optionsPickerView.setPicker(browseNumStrings);
        optionsPickerView.setCyclic(false);
        //查询Config文件中wanFangFlag字段，与管理端设置对象
        /*0最新,1相关,2权重*/
        /*Date  relevance  CitedCount*/
        switch (order) {
            case "CitedCount":
                orderPt = 0;break;
            case "Date":
                orderPt = 1;break;
            case "relevance":
                orderPt = 2;break;
            default:break;
        }
        optionsPickerView.setSelectOptions(orderPt);
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int options2, int options3) {
                orderPt = option1;
                // With no default branch, an index outside 0 to 2 leaves order unchanged while
                // still starting a new search.
                switch (option1) {
                    case 0:
                        order = "CitedCount";
                        break;
                    case 1:
                        order = "Date";
                        break;
                    case 2:
                        order = "relevance";
                        break;

                }
                documentList.clear();
                documentListAdapter.dataSetChanged(documentList);
                // Changing the sort restarts from the first page, because pages sorted differently
                // cannot be joined.
                pageIndex = 1;
                if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
                    documentSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                } else {
                    documentSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
            }
        });
        optionsPickerView.show();
    }

    /**
     * 按浏览次数，点击显示筛选框
     */
    @OnClick(R.id.document_browse_num_menu)
    public void documentBrowseNumClick() {
        showOrderOptions();
    }

    /**
     * 按日期，点击显示筛选框
     */
    @OnClick(R.id.document_time_menu)
    public void documentTimeClick() {
        showTimeOptions();
    }

    /**
     * 按循证指南/经验总结…… 点击显示筛选框
     */
    @OnClick(R.id.document_type_menu)
    public void documentTypeClick() {
        showTypeOptions();
    }

    /**
     * 点击检索，到文献检索界面
     */
    @OnClick(R.id.document_search_btn)
    public void documentSearchClick() {
        // The search screen is opened with no extras; the current disease and filters are not
        // passed on.
        Intent searchIntent = new Intent(this, WFGuideSearchActivity.class);
        startActivity(searchIntent);
    }

    @OnClick(R.id.documenttitle_drawback)
    public void drawBack() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the redraw, so the list is redrawn once each time the flag is
        // set.
        if (CacheUtil.isCollectState()) {//通过详情页对收藏文献则刷新适配器
            CacheUtil.setCollectState(false);
            // Guards the redraw against a missing list so the adapter always gets a list instance.
            if (null == documentList) {
                documentList = new ArrayList<>();
            }
            // The whole list is redrawn, not one row, since no position is known here.
            documentListAdapter.dataSetChanged(documentList);
        }
    }

}
