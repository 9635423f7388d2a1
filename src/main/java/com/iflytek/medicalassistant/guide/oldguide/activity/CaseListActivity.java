/*
 * Shows a paged, pull-to-refresh list of guide cases, filtered by year range, type, sort order and
 * an optional disease passed in the launching intent. onCreate binds the views, fills the picker
 * option lists and wires the RecyclerView and XRefreshView, whose refresh and load-more callbacks
 * call caseSearch with the current filter fields. Each picker empties caseList and resets
 * pageIndex to 1 before searching again. The network observer appends parsed results to caseList,
 * which the adapter and the item click listener share. A collect event flips one item's like flag
 * in place, and onResume re-feeds the adapter when a cached collect flag is set.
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
import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.GuideRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 病例列表
 */
public class CaseListActivity extends MyBaseActivity {
    @BindView(R.id.document_title_back)
    public LinearLayout titleBack;
    @BindView(R.id.document_title_txt)
    public TextView documentTitle;
    @BindView(R.id.document_browse_num)
    public TextView documentBrowseMenu;
    @BindView(R.id.document_search)
    public LinearLayout documentSearchBtn;
    @BindView(R.id.document_time)
    public TextView documentTimeMenu;
    @BindView(R.id.document_type)
    public TextView documentTypeMenu;

    private ArrayList<String> typeStrings = new ArrayList<String>();
    private ArrayList<String> browseNumStrings = new ArrayList<String>();
    /**
     * Picker entries: startTimeOption holds each year from startTime to endTime, and
     * stopTimeOption holds, for each start year at the same index, the years from that start year
     * onward.
     */
    private ArrayList<String> startTimeOption = new ArrayList<String>();
    private ArrayList<List<String>> stopTimeOption = new ArrayList<List<String>>();

    /**
     * Current filter values sent with every search; startTime and endTime are four-digit year
     * strings set in initData and by the time picker, and disease stays null unless the intent
     * carries it.
     */
    private String startTime, endTime, disease;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private List<GuideInfo> caseList;
    /**
     * pageIndex is 1-based and is changed by refresh, load-more, filter changes and failed
     * requests; pageSize is the fixed page length sent with each request.
     */
    private int pageIndex = 1, pageSize = 9;
    private GuideAdapterNew caseListAdapter;
    private OnListItemClickMessageListener clickListener;
    /**
     * Sent unchanged as the query parameter of every search.
     */
    private String query = "3";
    /**
     * Empty means no type filter; the type picker maps its all entry to the empty string.
     */
    private String type = "";
    private Intent documentDetailIntent;
    //type默认选项
    private int typePt = 0;
    //time默认选项
    private int startPt = 0, endPt = 0;
    //浏览默认选项
    private String order = "";
    private int orderPt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcoument_list_wf);
        ButterKnife.bind(this);
        // initData must run before initView, because the title reads disease and the year options
        // are derived from startTime and endTime.
        initData();
        initView();
    }

    private void initData() {
        startTime = "1980";
        // endTime defaults to the current calendar year, so the default range runs from 1980
        // through this year.
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        if (getIntent().hasExtra("disease")) {
            disease = getIntent().getStringExtra("disease");
        }
    }

    private void initView() {
        String titleName = StringUtils.isNotBlank(disease) ? disease : "医学指南";
        documentTitle.setText(titleName);
        documentDetailIntent = new Intent(this, DocumentDetailActivity.class);
        initOptionsPickerDatas();
        initListView();
    }

    private void initListView() {
        caseList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // Serializes the clicked item to JSON and opens the detail screen with the item's
                // like flag and its list position.
                String data = new Gson().toJson(caseList.get(position));
                DocumentDetailActivity.start(CaseListActivity.this, data, "相关病例", caseList.get(position).getLike(), position);
            }
        };

        caseListAdapter = new GuideAdapterNew(this, caseList, clickListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(caseListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // Load-more is enabled so that scrolling to the end fires onLoadMore and fetches the next
        // page.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh discards every loaded row and restarts at page 1, requesting with
                // showProgress false.
                pageIndex = 1;
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                caseSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before it is requested; both failure callbacks step
                // pageIndex back, so the next load-more asks for the same page again.
                pageIndex++;
                caseSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        // Fires onRefresh, so the first load goes through the same path as a pull-down refresh.
        xRefreshView.startRefresh();
    }


    private void initOptionsPickerDatas() {
        String[] typeArray = getResources().getStringArray(R.array.case_document);
        for (String aTypeArray : typeArray) {
            typeStrings.add(aTypeArray);
        }

        String[] browseNumArray = getResources().getStringArray(R.array.browse_num);
        for (String aBrowseNumArray : browseNumArray) {
            browseNumStrings.add(aBrowseNumArray);
        }


        // Count of selectable years including both ends; with startTime 1980 and an endTime two
        // years later this gives 3.
        int startTimeOptionNum = Integer.valueOf(endTime) - Integer.valueOf(startTime) + 1;
        for (int ii = 0; ii < startTimeOptionNum; ii++) {
            ArrayList<String> stopRTimeTimeOption = new ArrayList<>();
            // Years are offset from the literal 1980, which matches the startTime set in initData;
            // changing one without the other would shift every option.
            startTimeOption.add(String.valueOf(ii + 1980));
            // Each end-year list begins at its own start year, so an end earlier than the start
            // cannot be chosen; the first start year gets all startTimeOptionNum years and the
            // last gets just one.
            for (int jj = ii; jj < startTimeOptionNum; jj++) {
                stopRTimeTimeOption.add(String.valueOf(jj + 1980));
            }
            stopTimeOption.add(stopRTimeTimeOption);
        }
    }


    /**
     * 时间选项弹出框
     */
    private void showTimeOptions() {
        OptionsPickerView pickerView = new OptionsPickerView(CaseListActivity.this);
        pickerView.setOptionsTextSize(18);
        // The true flag links the wheels, so the second wheel lists the end years stored for the
        // chosen start year.
        pickerView.setPicker(startTimeOption, stopTimeOption, true);
        pickerView.setCyclic(true);
        pickerView.setSelectOptions(startPt, endPt);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int startOptions1, int endOptions2, int options3) {
                // Indexes outside the option lists are ignored, leaving the filters and the loaded
                // list untouched.
                if (startOptions1 > stopTimeOption.size() - 1)
                    return;
                if (endOptions2 > stopTimeOption.get(startOptions1).size() - 1)
                    return;
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);

                // Both the year strings and the wheel positions are stored; the positions reselect
                // the same entries the next time the picker opens.
                startTime = startTimeOption.get(startOptions1);
                startPt = startOptions1;
                if (endOptions2 > stopTimeOption.get(startOptions1).size()) {
                    endTime = stopTimeOption.get(startOptions1).get(stopTimeOption.get(startOptions1).size() - 1);
                } else {
                    endTime = stopTimeOption.get(startOptions1).get(endOptions2);
                }
                endPt = endOptions2;
                // A filter change starts over at page 1 and requests with showProgress true,
                // unlike pull-to-refresh.
                pageIndex = 1;
                caseSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        pickerView.show();
    }


    /**
     * 类型选择弹出框
     */
    private void showTypeOptions() {
        OptionsPickerView pickerView = new OptionsPickerView(CaseListActivity.this);
        pickerView.setOptionsTextSize(18);
        pickerView.setPicker(typeStrings);
        pickerView.setCyclic(false);
        pickerView.setSelectOptions(typePt);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // typePt is kept so the wheel reopens on the last chosen type.
                typePt = options1;
                type = typeStrings.get(options1);
                // The all entry is sent as an empty type, so no type filter is applied.
                type = "全部".equals(type) ? "" : type;
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                pageIndex = 1;
                caseSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        pickerView.show();
    }

    /**
     * 浏览量选项弹出框
     */
    private void showOrderOptions() {
        OptionsPickerView pickerView = new OptionsPickerView(CaseListActivity.this);
        pickerView.setOptionsTextSize(18);
        pickerView.setPicker(browseNumStrings);
        pickerView.setCyclic(false);
        pickerView.setSelectOptions(orderPt);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                orderPt = options1;
                // Index 0 sorts by click and index 1 by year; any other index keeps the previous
                // order value while still updating orderPt.
                if (options1 == 0) {
                    order = "click";
                } else if (options1 == 1) {
                    order = "year";
                }

                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                pageIndex = 1;
                caseSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        pickerView.show();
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
        Intent documentSearchIntent = new Intent(this, GuideSearchActivity.class);
        startActivity(documentSearchIntent);
    }

    @OnClick(R.id.document_title_back)
    public void drawBack() {
        finish();
    }

    /**
     * @param query     关键字
     * @param pageIndex 当前页码
     * @param pageSize  每页数量
     * @param order     排序
     */
    public void caseSearch(boolean showProgress, String query, final int pageIndex, int pageSize, String order, String startTime, String endTime, String type, String disease) {
        // Every filter goes into the request map; page numbers are sent as strings, and a null
        // disease is stored as a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("query", query);
        map.put("pageNum", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("order", order);
        map.put("startDate", startTime);
        map.put("endDate", endTime);
        map.put("type", type);
        map.put("disease", disease);
        // Wraps the map into the request envelope under the S0003 code; the cached user id and
        // HosCode are passed as separate arguments.
        RequestParam requestParam = NetUtil.getRequestParam(this, map, "S0003");
        GuideRetrofitWrapper.getInstance().getService()
                .getOldGuideList(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(), requestParam)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, showProgress) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // Both stop calls are made so whichever of refresh or load-more was
                        // running is ended.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        // The data payload is parsed as a JSON array of GuideInfo.
                        List<GuideInfo> caseList1 = new Gson().fromJson(httpResult.getData(), new TypeToken<List<GuideInfo>>() {
                        }.getType());
                        // Only a non-empty page hides the empty view; an empty page leaves its
                        // state unchanged.
                        if (caseList1.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        }
                        // Results are appended, so load-more pages accumulate after the rows
                        // already shown.
                        caseList.addAll(caseList1);
                        caseListAdapter.dataSetChanged(caseList);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // The outer field is named explicitly because the final parameter
                        // pageIndex shadows it; stepping it back lets the next load-more request
                        // the failed page again.
                        CaseListActivity.this.pageIndex--;
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        // The empty view is shown only when nothing has been loaded, so earlier
                        // pages stay visible when a later page fails.
                        if (caseList.size() <= 0) {
                            xRefreshView.enableEmptyView(true);
                        }
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        CaseListActivity.this.pageIndex--;
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        // Unlike a code error, a network failure always switches on the network
                        // error view, whatever is already loaded.
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    /**
     * 收藏点击事件
     */
    @OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
    public void updateCollect(int position) {
        // A like value of "0" becomes "1", and any other value becomes "0".
        caseList.get(position).setLike(StringUtils.isEquals(caseList.get(position).getLike(), "0") ? "1" : "0");
        // Only the changed row is redrawn, not the whole list.
        caseListAdapter.notifyItemChanged(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the adapter is refreshed, so it takes effect on one resume
        // only.
        if (CacheUtil.isCollectState()) {
            CacheUtil.setCollectState(false);
            if (caseList == null)
                caseList = new ArrayList<>();
            caseListAdapter.dataSetChanged(caseList);
        }
    }
}
