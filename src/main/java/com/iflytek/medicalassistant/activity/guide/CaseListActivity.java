/*
 * Lists related medical cases from the knowledge server in a RecyclerView inside an XRefreshView,
 * filtered by disease, article type, year range and sort order. onCreate sets the year range
 * before initView, which builds the picker data and a VolleyTool whose callbacks append parsed
 * GuideInfo items to caseList. initListView then wires up the adapter and the refresh listener and
 * starts the first refresh. A refresh or any filter pick resets pageIndex to 1, clears caseList
 * and calls caseSearch with the current filter fields. Load-more instead raises pageIndex and
 * appends the next page. onResume reloads from page one when the application's collect state is
 * set.
 */
package com.iflytek.medicalassistant.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.GuideAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.GuideInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 相关病例列表
 */
public class CaseListActivity extends MyBaseActivity {

    @ViewInject(id = R.id.document_title_txt)
    private TextView documentTitle;
    /**
     * ViewInject routes clicks on these title and menu views to caseClick.
     */
    @ViewInject(id = R.id.document_search, listenerName = "onClick", methodName = "caseClick")
    private LinearLayout documentSearchBtn;
    @ViewInject(id = R.id.document_title_back, listenerName = "onClick", methodName = "caseClick")
    private LinearLayout titleBack;

    @ViewInject(id = R.id.document_type, listenerName = "onClick", methodName = "caseClick")
    private TextView documentTypeMenu;
    @ViewInject(id = R.id.document_time, listenerName = "onClick", methodName = "caseClick")
    private TextView documentTimeMenu;
    @ViewInject(id = R.id.document_browse_num, listenerName = "onClick", methodName = "caseClick")
    private TextView documentBrowseMenu;
    @ViewInject(id = R.id.document_periodical, listenerName = "onClick", methodName = "caseClick")
    private TextView documentPeriodicalMenu;

    private VolleyTool volleyTool;

    /**
     * initOptionsPickerDatas fills these picker lists; stopTimeOption.get(i) holds the end years
     * allowed for startTimeOption.get(i).
     */
    private ArrayList<String> typeStrings = new ArrayList<>();
    private ArrayList<String> browseNumStrings = new ArrayList<>();
    private ArrayList<String> startTimeOption = new ArrayList<>();
    private ArrayList<List<String>> stopTimeOption = new ArrayList<>();

    private XRefreshView xRefreshView;
    private GuideAdapterNew caseListAdapter;
    private List<GuideInfo> caseList;
    private RecyclerView recyclerView;
    private Intent documentDetailIntent;

    /**
     * pageIndex is the page last requested. onLoadMore raises it and the failure callbacks lower
     * it again.
     */
    private int pageIndex = 1;
    private int pageSize = 9;
    /**
     * These filter values are sent with every caseSearch. type and order start empty, and onCreate
     * sets startTime and endTime.
     */
    private String query = "3";
    private String startTime, endTime, disease;
    private String type = "";
    private String order = "";
    /**
     * Last chosen wheel positions, used to reopen each picker where it was left. endPt indexes the
     * end-year list belonging to startPt, not the full year list.
     */
    private int typePt = 0;
    private int startPt = 0;
    private int endPt = 0;
    private int orderPt = 0;
    private MedicalApplication app;

    private GuideAdapterNew.OnListItemClickMessageListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcoument_list_wf);
        app = (MedicalApplication) getApplication();
        // These must be set before initView, because initOptionsPickerDatas derives the year lists
        // from startTime and endTime.
        startTime = "1980";
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        initView();
        initListView();
    }

    private void initView() {
        // disease stays null when the extra is absent. The title then falls back to 医学指南, and the
        // same value is still passed to caseSearch as keyword.
        if (getIntent().hasExtra("disease")) {
            disease = getIntent().getStringExtra("disease");
        }
        if (StringUtils.isNotBlank(disease)) {
            documentTitle.setText(disease);
        } else {
            documentTitle.setText("医学指南");
        }
        documentDetailIntent = new Intent(this, DocumentDetailActivity.class);
        initOptionsPickerDatas();
        volleyTool = new VolleyTool(this) {


            @Override
            public void getRequest(int msgWhat, SoapResult result) throws
                    JSONException, Exception {
                // Both indicators are stopped because this one callback serves refresh and
                // load-more replies. msgWhat is not checked; caseSearch only ever sends 1001.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Gson gson = new Gson();
                List<GuideInfo> collectSonOne = gson
                        .fromJson(result.getData(),
                                new TypeToken<List<GuideInfo>>() {
                                }.getType());
                // A non-empty page hides the empty view, while an empty page leaves it as it was.
                // Pages are appended, so successive load-mores build up the list.
                if (collectSonOne.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                }
                caseList.addAll(collectSonOne);
                caseListAdapter.dataSetChanged(caseList);
            }

            @Override
            public void onNetUnConnected() {
                // Rolls back the increment from onLoadMore, so the next load-more asks for the
                // same page again.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                pageIndex--;
                // The empty view is shown only when nothing has been loaded; otherwise the
                // existing rows stay and just the indicators stop.
                if (caseList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopLoadMore();
                    xRefreshView.stopRefresh();
                }
            }
        };
    }

    private void initListView() {
        caseList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // One Intent is reused for every click, so each click overwrites its extras: the item as
        // JSON under GUIDE_INFO, the fixed title 相关病例, and the item's like value under IS_COLLECT.
        clickListener = new GuideAdapterNew.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                documentDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(caseList.get(position)));
                documentDetailIntent.putExtra("title", "相关病例");
                documentDetailIntent.putExtra("IS_COLLECT", caseList.get(position).getLike());
                startActivity(documentDetailIntent);
            }
        };
        caseListAdapter = new GuideAdapterNew(this, caseList, clickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(caseListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // Enables load-more, so onLoadMore below can fire at the end of the list.
        xRefreshView.setPullLoadEnable(true);

        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh restarts from page 1 and empties the list first, so the reply replaces
                // the rows instead of extending them.
                pageIndex = 1;
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                caseSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Requests the next page with the same filters, and getRequest appends the reply.
                pageIndex++;
                caseSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        // Starts an initial refresh, which goes through onRefresh above to load the first page.
        xRefreshView.startRefresh();
    }


    /**
     * Sends one page request. The filter map becomes JSON via CommUtil.changeJson and is wrapped
     * by CommUtil.getRequestParam with code S0003. It goes to KNOWLEDGE_SERVER under a path of
     * user id, /artsearch/ and hospital code, with message code 1001. The pageIndex parameter
     * shadows the field, so callers pass the page to send.
     */
    public void caseSearch(boolean isShowDialog, String query, int pageIndex, int pageSize, String order, String startDate, String endDate, String type, String keyword) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("query", query);
        map.put("pageNum", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("order", order);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("type", type);
        map.put("disease", keyword);
        String mission = CommUtil.changeJson(map);
        String exinfo = "S0003";
        String methodNmae = app.getUserInfo().getUserId() + "/artsearch/" + app.getUserInfo().getHosCode();
        volleyTool.sendJsonRequest(1001, isShowDialog,
                new Gson().toJson(CommUtil.getRequestParam(
                        getApplicationContext(), exinfo, mission)),
                1, methodNmae,
                IPConfig.getInstance().KNOWLEDGE_SERVER);
    }


    /**
     * 为OptionsPickerView准备数据
     */
    private void initOptionsPickerDatas() {
        // Article types and sort labels come from the case_document and browse_num resource
        // arrays. In the sort picker, positions 0 and 1 become click and year in showOrderOptions.
        String[] types = getResources().getStringArray(R.array.case_document);
        for (String type : types) {
            typeStrings.add(type);
        }
        String[] browseNums = getResources().getStringArray(R.array.browse_num);
        for (String browseNum : browseNums) {
            browseNumStrings.add(browseNum);
        }
        // Number of selectable years, counting both ends; for example, an endTime three years
        // after 1980 gives 4. Start index i offers end years i through openYear-1, so the first
        // start year lists 4 end years and the last lists only itself, which keeps end at or after
        // start. The 1980 offset here must match startTime.
        int openYear = Integer.valueOf(endTime) - Integer.valueOf(startTime) + 1;
        ArrayList<String> stopTimeOptionTemp;
        for (int i = 0; i < openYear; i++) {
            stopTimeOptionTemp = new ArrayList<>();
            startTimeOption.add(String.valueOf(i + 1980));
            for (int j = i; j < openYear; j++) {
                stopTimeOptionTemp.add(String.valueOf(j + 1980));
            }
            stopTimeOption.add(stopTimeOptionTemp);
        }
    }

    /**
     * 时间 位置选择框
     */
    private void showTimeOptions() {
        OptionsPickerView timeOptionsPickerView = new OptionsPickerView(this);
        timeOptionsPickerView.setOptionsTextSize(18);
        timeOptionsPickerView.setPicker(startTimeOption, stopTimeOption, true);
        timeOptionsPickerView.setCyclic(true);
        // Restores the last selection; endPt is relative to the chosen start year's own end-year
        // list.
        timeOptionsPickerView.setSelectOptions(startPt, endPt);
        timeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // Ignores a selection whose indices fall outside the lists, since each start
                // year's end-year list has a different length.
                if (options1 > (stopTimeOption.size() - 1) || options2 > (stopTimeOption.get(options1).size() - 1)) {
                    return;
                }
                // A valid range clears the list, records both years and positions, and reloads
                // page 1 with true as isShowDialog.
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                startTime = startTimeOption.get(options1);
                startPt = options1;
                endTime = stopTimeOption.get(options1).get(options2);
                endPt = options2;
                pageIndex = 1;
                caseSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);

            }
        });
        timeOptionsPickerView.show();
    }

    /**
     * 文章类型位置选择框
     */
    private void showTypeOptions() {
        OptionsPickerView typeOptionsPickerView = new OptionsPickerView(this);
        typeOptionsPickerView.setOptionsTextSize(18);
        typeOptionsPickerView.setPicker(typeStrings);
        typeOptionsPickerView.setCyclic(false);
        typeOptionsPickerView.setSelectOptions(typePt);  //设置位置为上次选择位置
        typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                typePt = options1;
                type = typeStrings.get(options1);
                // The 全部 entry is sent as an empty type, the same value type holds before any
                // choice is made.
                type = "全部".equals(type) ? "" : type;
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                pageIndex = 1;
                caseSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        typeOptionsPickerView.show();
    }

    /**
     * 浏览排序位置选择框
     */
    private void showOrderOptions() {
        OptionsPickerView orderOptionsPickerView = new OptionsPickerView(this);
        orderOptionsPickerView.setOptionsTextSize(18);
        orderOptionsPickerView.setPicker(browseNumStrings);
        orderOptionsPickerView.setCyclic(false);
        orderOptionsPickerView.setSelectOptions(orderPt);
        orderOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                orderPt = options1;
                // Position 0 sorts by click and position 1 by year. Any other position keeps the
                // previous order but still reloads.
                if (options1 == 0) {
                    order = "click";
                } else if (options1 == 1){
                    order = "year";
                }
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                pageIndex = 1;
                caseSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        orderOptionsPickerView.show();
    }

    /**
     * One click handler serves the back button, the search button and the filter menus, all bound
     * through ViewInject.
     */
    public void caseClick(View view) {
        switch (view.getId()) {
            case R.id.document_title_back:
                finish();
                break;

            case R.id.document_search:
                // The search button opens GuideSearchActivity with no extras.
                Intent searchIntent = new Intent(this, GuideSearchActivity.class);
                startActivity(searchIntent);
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
            case R.id.document_periodical:

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The collect-state flag is cleared before reloading, so the list is fetched again once
        // per setting of the flag, starting from page 1 through startRefresh.
        if (app.isCollectState()) {
            app.setCollectState(false);
            if (caseList == null) {
                caseList = new ArrayList<>();
            }
            caseList.clear();
            caseListAdapter.dataSetChanged(caseList);
            pageIndex = 1;
            // 加载数据
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }

    }
}
