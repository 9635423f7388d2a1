/*
 * Shows a paged, pull-to-refresh list of guide documents from the guide service, filtered by year
 * range, document type, sort order and an optional disease name taken from the launching intent.
 * onCreate sets the default year range. initView then reads the disease and fills the picker data,
 * and initListView wires the adapter and refresh listener and starts the first load. Every load
 * (refresh, load-more and the three pickers) goes through documentSearch with the current filter
 * fields, and each returned page is appended to the shared documentList. searchGeneration advances
 * on every page-1 search, so callbacks from a superseded search return without touching the list
 * or pageIndex.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.guide.oldguide.adapter.GuideAdapterNew;
import com.iflytek.medicalassistant.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.guide.oldguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.GuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.GuideService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DocumentListActivity
 * @Description: 文献列表页
 */
public class DocumentListActivity extends MyBaseActivity {

    /**
     * Holds the same documentList instance; dataSetChanged passes that list back in after each
     * change.
     */
    private GuideAdapterNew documentListAdapter;
    /**
     * The only list behind the adapter: it is cleared before every page-1 reload and appended to
     * on each successful page. Positions from the item click listener and from updateCollect index
     * into it.
     */
    private List<GuideInfo> documentList;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;

    /**
     * 文献标题
     */
    @BindView(R.id.document_title_txt)
    public TextView documentTitle;

    /**
     * 文献年份选项
     */
    @BindView(R.id.document_time)
    public TextView documentTimeMenu;

    /**
     * 文献排序选项
     */
    @BindView(R.id.document_browse_num)
    public TextView documentBrowseMenu;

    /**
     * 文献类型
     */
    @BindView(R.id.document_type)
    public TextView documentTypeMenu;

    /**
     * 搜索
     */
    @BindView(R.id.document_search)
    public LinearLayout documentSearchBtn;

    /**
     * 返回
     */
    @BindView(R.id.document_title_back)
    public LinearLayout titleBack;

    /**
     * A single Intent reused for every item tap; its extras are overwritten on each click before
     * the activity starts.
     */
    private Intent documentDetailIntent;

    /**
     * 文献列表详情点击事件 listener
     */
    private OnListItemClickMessageListener clickListener;

    /**
     * Document type labels from the document string array; index 0..n matches the type picker
     * rows.
     */
    private ArrayList<String> typeStrings = new ArrayList<>();
    /**
     * Sort labels from the browse_num array; the order picker maps index 0 and 1 to order values.
     */
    private ArrayList<String> browseNumStrings = new ArrayList<>();
    /**
     * Start years for the first picker column.
     */
    private ArrayList<String> startTimeOption = new ArrayList<>();
    /**
     * Entry i lists the end years from startTimeOption.get(i) up to the current year, so an end
     * year can never precede the chosen start year.
     */
    private ArrayList<List<String>> stopTimeOption = new ArrayList<>();
    private String startTime;
    private String endTime;
    private String disease;

    /**
     * 1-based number of the last requested page; load-more raises it and the failure handlers step
     * it back.
     */
    private int pageIndex = 1;
    private int pageSize = 9;
    /**
     * Advanced whenever a search restarts at page 1; responses of an older search are ignored.
     */
    private int searchGeneration = 0;
    /**
     * Sent unchanged as the query parameter on every request.
     */
    private String query = "2";
    /**
     * Empty string means all types; set from the type picker.
     */
    private String type = "";
    /**
     * typePt, startPt, endPt and orderPt hold the last picker indexes, so reopening a picker
     * preselects the previous choice.
     */
    private int typePt = 0;
    private int startPt = 0;
    private int endPt = 0;
    /**
     * Empty until the user picks a sort, then "click" or "year".
     */
    private String order = "";
    private int orderPt = 0;


    /**
     * 切换文献收藏状态
     *
     * @param position 列表中的item position
     */
    @OnEvent(name = "UPDATE_COLLECT", ui = true, onBefore = true)
    public void updateCollect(int position) {

        // Flips the like flag: "0" becomes "1" and any other value becomes "0". position must be a
        // valid index into documentList.
        documentList.get(position).setLike(StringUtils.isEquals(documentList.get(position).getLike(), "0") ? "1" : "0");
        // Redraws only the affected row instead of the whole list.
        documentListAdapter.notifyItemChanged(position);
    }

    /**
     * on activity create callback
     *
     * @param savedInstanceState may be null
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcoument_list_wf);
        ButterKnife.bind(this);

        //默认年份选择
        startTime = "1980";
        // endTime must be set before initView, because initOptionsPickerDatas derives the year
        // range from startTime and endTime.
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        initView();
        initListView();
    }

    /**
     * 初始化 UI
     */
    private void initView() {

        documentDetailIntent = new Intent(this, DocumentDetailActivity.class);

        //当前是否是疾病的 文献  等于null则是普通文献
        if (getIntent().hasExtra("disease")) {
            // Without this extra, disease stays null and is sent that way in every search.
            disease = getIntent().getStringExtra("disease");
        }

        //疾病标题显示
        if (StringUtils.isNotBlank(disease)) {
            documentTitle.setText(disease);

        } else {
            documentTitle.setText("医学指南");
        }

        // Picker data is built once here and reused each time a picker opens.
        initOptionsPickerDatas();
    }

    /**
     * 初始化 listView 等
     */
    private void initListView() {

        documentList = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int pos) {
                // Passes the tapped item as JSON, together with its like flag and list position.
                documentDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(documentList.get(pos)));
                documentDetailIntent.putExtra("title", "文献详情");
                documentDetailIntent.putExtra("IS_COLLECT", documentList.get(pos).getLike());
                documentDetailIntent.putExtra("POSITION", pos);
                startActivity(documentDetailIntent);
            }
        };

        documentListAdapter = new GuideAdapterNew(this, documentList, clickListener);

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(documentListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);


        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        // Second argument is the retry button id inside the network error layout.
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {


            /**
             * 下拉刷新数据，从第一页重新查询
             * @param isPullDown 判断是否下拉
             */
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh restarts at page 1 and empties the list first, because a successful
                // response appends rather than replaces.
                pageIndex = 1;
                documentList.clear();
                documentListAdapter.dataSetChanged(documentList);
                documentSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Requests the next page; onCodeError and onNetError roll pageIndex back if it
                // fails.
                pageIndex = pageIndex + 1;
                documentSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });

        // Starts the initial refresh, so the first page loads through onRefresh.
        xRefreshView.startRefresh();
    }

    /**
     * 文献列表搜索
     *
     * @param showLoad  是否显示遮罩
     * @param query     查询类型
     * @param pageNum   页码
     * @param pageSize  每页条数
     * @param order     排序方式：click 点击数排序，year 年代排序
     * @param startDate 搜索开始时间
     * @param endDate   搜索结束时间
     * @param type      文献类型 空为全部
     * @param disease   疾病名 空为全部
     */
    public void documentSearch(boolean showLoad, String query, final int pageNum, int pageSize,
                               String order, String startDate, String endDate, String type, String disease) {

        // Only a page-1 request opens a new generation; later pages keep the generation of the
        // search they continue. Example: page 2 of generation 3 is in flight when the user changes
        // a filter, which moves the counter to 4; the late page-2 response sees 3 != 4 and is
        // dropped.
        if (pageNum == 1) {
            searchGeneration++;
        }
        // A final copy captured by the observer so it can be compared with the field when the
        // response arrives.
        final int generation = searchGeneration;
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("query", query);
        // Numbers are sent as strings; null or empty filter values go into the map as they are.
        paramMap.put("pageNum", String.valueOf(pageNum));
        paramMap.put("pageSize", String.valueOf(pageSize));
        paramMap.put("order", order);
        paramMap.put("startDate", startDate);
        paramMap.put("endDate", endDate);
        paramMap.put("type", type);
        paramMap.put("disease", disease);

        GuideService documentServer = GuideRetrofitWrapper.getInstance().getService();
        // Identifies the caller by the cached user id and hospital code, and wraps the parameter
        // map with the "S0003" code through NetUtil.getRequestParam; setThread supplies the thread
        // scheduling.
        documentServer.getOldGuideList(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),
                NetUtil.getRequestParam(this, paramMap, "S0003"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, showLoad) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // A stale response leaves the refresh view, the list and pageIndex
                        // untouched.
                        if (generation != searchGeneration) {
                            return;
                        }

                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        Gson gson = new Gson();
                        List<GuideInfo> documents;
                        // The data payload is parsed as a JSON array of GuideInfo.
                        documents = gson.fromJson(result.getData(),
                                new TypeToken<List<GuideInfo>>() {
                                }.getType());

                        // The empty view is turned off only when the page has rows; an empty page
                        // leaves it as it was.
                        if (documents.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        }
                        // Appends, relying on every page-1 caller to clear the list beforehand.
                        documentList.addAll(documents);
                        documentListAdapter.dataSetChanged(documentList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        if (generation != searchGeneration) {
                            return;
                        }
                        // Steps back one page, so the next load-more asks for the failed page
                        // again.
                        pageIndex--;
                        // Rows already shown stay visible; with nothing loaded, the empty view is
                        // shown instead.
                        if (documentList.size() > 0) {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                        } else {
                            xRefreshView.enableEmptyView(true);
                            xRefreshView.stopLoadMore();
                            xRefreshView.stopRefresh();
                        }
                    }

                    @Override
                    protected void onNetError(String err) throws Exception {
                        if (generation != searchGeneration) {
                            return;
                        }
                        // A failed page 1 leaves pageIndex at 1; a later failed page rolls back to
                        // the one before it, e.g. failing page 3 leaves pageIndex at 2.
                        if (pageNum > 1) {
                            pageIndex = pageNum - 1;
                        }
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        // Shows the error layout whose retry button was registered in
                        // initListView.
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });

    }


    /**
     * 初始化类型、排序和年份选择数据
     */
    private void initOptionsPickerDatas() {


//        分类
        String[] DocumentType = getResources().getStringArray(R.array.document);
        // Copied into an ArrayList because setPicker takes lists.
        for (String str : DocumentType) {
            typeStrings.add(str);
        }

//        根据点击浏览

        String[] browse_num = getResources().getStringArray(R.array.browse_num);

        for (String str : browse_num) {
            browseNumStrings.add(str);
        }

//        根据年份选择
        int option1Range = Integer.valueOf(endTime) - Integer.valueOf(startTime) + 1;
        // The range counts years inclusively, and the offset 1980 matches the default startTime.
        // With a range of 3, start years are 1980, 1981 and 1982, and the end lists are
        // [1980,1981,1982], [1981,1982] and [1982].
        for (int i = 0; i < option1Range; i++) {
            ArrayList<String> options2 = new ArrayList<>();
            startTimeOption.add(String.valueOf(i + 1980));

            for (int j = i; j < option1Range; j++) {
                options2.add(String.valueOf(j + 1980));
            }
            stopTimeOption.add(options2);
        }
    }

    private void showTimeOptions() {


        // A new picker is built on each tap, with the stored indexes restoring the last selection.
        OptionsPickerView optionsPickerView = new OptionsPickerView(this);
        optionsPickerView.setOptionsTextSize(18);
        // true links the columns, so the end-year column follows the chosen start year.
        optionsPickerView.setPicker(startTimeOption, stopTimeOption, true);
        optionsPickerView.setCyclic(true);
        optionsPickerView.setSelectOptions(startPt, endPt);
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Ignores selections whose indexes fall outside the lists, leaving the filters and
                // list unchanged.
                if (options1 > stopTimeOption.size() - 1) return;
                if (option2 > stopTimeOption.get(options1).size() - 1) return;


                // Clearing first is needed because documentSearch appends to the list.
                documentList.clear();
                documentListAdapter.dataSetChanged(documentList);
                startTime = startTimeOption.get(options1);
                startPt = options1;
                if (option2 > stopTimeOption.get(options1).size()) {
                    endTime = stopTimeOption.get(options1).get(stopTimeOption.get(options1).size() - 1);
                } else {
                    endTime = stopTimeOption.get(options1).get(option2);
                }

                // endPt is an index into the selected start year's end list, not an offset from
                // 1980.
                endPt = option2;

                pageIndex = 1;
                // Picker-driven searches pass true to show the loading mask, unlike refresh and
                // load-more.
                documentSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        optionsPickerView.show();
    }

    private void showTypeOptions() {

        OptionsPickerView optionsPickerView = new OptionsPickerView(this);
        optionsPickerView.setOptionsTextSize(18);
        optionsPickerView.setPicker(typeStrings);
        optionsPickerView.setCyclic(false);
        optionsPickerView.setSelectOptions(typePt);
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                typePt = options1;
                type = typeStrings.get(options1);
                // The "全部" label maps to an empty type, which documentSearch treats as all types.
                type = "全部".equals(type) ? "" : type;

                documentList.clear();
                documentListAdapter.dataSetChanged(documentList);
                pageIndex = 1;
                documentSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        optionsPickerView.show();
    }

    private void showOrderOptions() {


        OptionsPickerView optionsPickerView = new OptionsPickerView(this);
        optionsPickerView.setOptionsTextSize(18);
        optionsPickerView.setPicker(browseNumStrings);
        optionsPickerView.setCyclic(false);
        optionsPickerView.setSelectOptions(orderPt);
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                orderPt = options1;

                // Relies on the browse_num array order; any index other than 0 or 1 leaves order
                // unchanged.
                if (options1 == 0) {    //点击量

                    order = "click";

                } else if (options1 == 1) {     //年代

                    order = "year";

                }

                documentList.clear();
                documentListAdapter.dataSetChanged(documentList);
                pageIndex = 1;
                documentSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);

            }
        });
        optionsPickerView.show();
    }


    @OnClick(R.id.document_browse_num)
    public void documentBrowseNumClick() {

        showOrderOptions();
    }

    @OnClick(R.id.document_time)
    public void documentTimeClick() {

        showTimeOptions();

    }

    @OnClick(R.id.document_type)
    public void documentTypeClick() {

        showTypeOptions();

    }


    @OnClick(R.id.document_search)
    public void documentSearchClick() {

        // Search is handled on a separate screen; this list and its filters are left as they are.
        startActivity(new Intent(this, GuideSearchActivity.class));

    }

    @OnClick(R.id.document_title_back)
    public void drawBack() {
        finish();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the redraw, so each change in collect state triggers one
        // refresh when the screen resumes.
        if (CacheUtil.isCollectState()) {
            CacheUtil.setCollectState(false);
            if (documentList == null) {
                documentList = new ArrayList<>();
            }
            documentListAdapter.dataSetChanged(documentList);
        }

    }
}
