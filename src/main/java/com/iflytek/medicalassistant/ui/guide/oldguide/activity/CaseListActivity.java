/*
 * Shows a paged list of guide documents for an optional disease, loaded from the knowledge server
 * and filtered by type, year range and sort order chosen through picker dialogs. onCreate reads
 * the intent and default filters, builds the request helper, then the views, whose refresh view
 * starts the first load. A pull-to-refresh or any filter change resets pageIndex to 1, clears
 * caseList and calls caseSearch; load-more increments pageIndex instead. The request callbacks
 * append each page to caseList or roll pageIndex back on failure. caseList is shared by the
 * adapter, the item click listener and the UPDATE_COLLECT handler, so item positions index into
 * it.
 */
package com.iflytek.medicalassistant.ui.guide.oldguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.guide.oldguide.adapter.GuideAdapterNew;
import com.iflytek.medicalassistant.ui.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.ui.guide.oldguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CaseListActivity extends MyBaseActivity {
    @ViewInject(id = R.id.document_title_txt)
    private TextView documentTitle;

    @ViewInject(id = R.id.document_search, methodName = "caseClick", listenerName = "onClick")
    private LinearLayout documentSearchBtn;

    @ViewInject(id = R.id.document_type, methodName = "caseClick", listenerName = "onClick")
    private TextView documentTypeMenu;
    @ViewInject(id = R.id.document_title_back, methodName = "caseClick", listenerName = "onClick")
    private LinearLayout titleBack;


    @ViewInject(id = R.id.document_time, methodName = "caseClick", listenerName = "onClick")
    private TextView documentTimeMenu;
    @ViewInject(id = R.id.document_browse_num, methodName = "caseClick", listenerName = "onClick")
    private TextView documentBrowseMenu;
    private ArrayList<String> typeStrings = new ArrayList<String>();
    private ArrayList<String> browseNumStrings = new ArrayList<String>();

    private ArrayList<String> startTimeOption = new ArrayList<String>();
    private ArrayList<List<String>> stopTimeOption = new ArrayList<List<String>>();

    private Intent documentDetailIntent;


    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private GuideAdapterNew caseListAdapter;

    private String startTime;
    private String endTime;
    private String disease;
    private String type;
    private String order;

    private VolleyTool volleyTool;
    private MedicalApplication app;

    private List<GuideInfo> caseList;


    private OnListItemClickMessageListener clickListener;

    /**
     * One-based page number sent as pageNum; it stays in step with how many pages are in caseList.
     */
    private int pageIndex = 1;
    /**
     * Number of items asked for in each page request.
     */
    private int pageSize = 9;
    /**
     * Sent unchanged as the query field of every request.
     */
    private String query = "3";

    /**
     * Picker positions remembered so a reopened picker shows the last choice; endPt is an index
     * into the end-year sublist for startPt, not an absolute year index.
     */
    private int typePt = 0;
    private int startPt = 0;
    private int endPt = 0;
    private int orderPt = 0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcoument_list_wf);
        // The order matters: initData sets startTime and endTime, which the year picker lists are
        // built from. initVolley must run before initView, because initView starts the first
        // refresh, and that refresh calls caseSearch through volleyTool.
        initData();
        initVolley();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        type = "";
        order="";
        app = (MedicalApplication) getApplication();
        startTime = "1980";
        // Year range defaults to 1980 through the current year, so an unfiltered search covers
        // every year the picker offers.
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Without the extra, disease stays null: the title falls back to the default text and null
        // is put in the request map.
        if (getIntent().hasExtra("disease")) {
            disease = getIntent().getStringExtra("disease");
        }

    }

    /**
     * 初始化view
     */
    private void initView() {
        String titleTxt = StringUtils.isNotBlank(disease) ? disease : "医学指南";
        documentTitle.setText(titleTxt);
        documentDetailIntent = new Intent(CaseListActivity.this, DocumentDetailActivity.class);
        //初始化选择器内容
        initOptionsPickerDatas();
        initListView();
    }


    /**
     * 初始化listview
     */
    private void initListView() {

        caseList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // Passes the clicked item as JSON together with its like flag and its position;
                // the position is an index into caseList, the same kind of index updateCollect
                // takes.
                DocumentDetailActivity.start(CaseListActivity.this, new Gson().toJson(caseList.get(position)), "相关病例", caseList.get(position).getLike(), position);

            }
        };


        caseListAdapter = new GuideAdapterNew(this, caseList,clickListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(caseListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        //空view
        xRefreshView.setEmptyView(R.layout.layout_emptyview);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The list is cleared and the adapter notified before the request is sent, so old
                // rows do not stay on screen under the new first page. No dialog is shown because
                // the pull indicator already shows progress.
                pageIndex = 1;
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                caseSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page number is incremented before the request; both failure callbacks
                // decrement it, so the next load-more asks for the same page again.
                pageIndex++;
                caseSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        xRefreshView.startRefresh();

    }

    /**
     * 初始化选择器内容
     */
    private void initOptionsPickerDatas() {
        //类($type)
        String[] typeArray = getResources().getStringArray(R.array.case_document);
        for (String temp : typeArray) {
            typeStrings.add(temp);
        }

        //浏览量($order)
        String[] orderArray = getResources().getStringArray(R.array.browse_num);
        for (String temp : orderArray) {
            browseNumStrings.add(temp);
        }

        //时间轴
        int optionLength = Integer.valueOf(endTime) - Integer.valueOf(startTime) + 1;
        for (int i = 0; i < optionLength; i++) {
            List<String> stopTimeOptionTemp = new ArrayList<String>();
            // The literal 1980 matches the default startTime, so option index i always stands for
            // year 1980 + i.
            startTimeOption.add(String.valueOf(i + 1980));
            // Each start year gets its own list of end years, running from that start year onward,
            // so an end year can never come before its start. For example, with 11 years the
            // sublist for i = 9 holds 1989 and 1990.
            for (int j = i; j < optionLength; j++) {
                stopTimeOptionTemp.add(String.valueOf(j + 1980));
            }
            stopTimeOption.add(stopTimeOptionTemp);
        }


    }

    /**
     * 初始化网络请求类
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int what, SoapResult result) throws JSONException, Exception {
                // Both indicators are stopped because either a refresh or a load-more may have
                // issued this request.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                // The response data is parsed as a JSON array of GuideInfo.
                List<GuideInfo> caseList2 = new Gson().fromJson(result.getData(), new TypeToken<List<GuideInfo>>() {
                }.getType());
                // This callback only hides the empty view. onErrorRequest turns it back on, and
                // only when no rows are loaded.
                if (caseList2.size() > 0)
                    xRefreshView.enableEmptyView(false);
                // Results are appended, so pages build up in order. Refresh and every filter
                // change clear the list first.
                caseList.addAll(caseList2);
                caseListAdapter.dataSetChanged(caseList);
            }

            @Override
            public void onNetUnConnected() {
                // Undoes the page increment made before the request, since that page was never
                // received.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                pageIndex--;
                // 获取病例失败
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                if (caseList.size() <= 0)
                    xRefreshView.enableEmptyView(true);

            }
        };

    }

    /**
     * 展示时间轴
     */
    private void showTimeOptions() {
        OptionsPickerView pvOptions = new OptionsPickerView<String>(CaseListActivity.this);
        pvOptions.setOptionsTextSize(18);
        pvOptions.setPicker(startTimeOption, stopTimeOption, true);
        pvOptions.setCyclic(true);
        // Restores the last start-year index and the end index relative to it.
        pvOptions.setSelectOptions(startPt, endPt);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Selections outside the start list or its end-year sublist are ignored, leaving
                // the filters and list unchanged.
                if(options1 > stopTimeOption.size()-1 || option2>stopTimeOption.get(options1).size()-1)
                    return;
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                startTime = startTimeOption.get(options1);
                startPt = options1;
                // The end year is read from the sublist of the chosen start. For example, options1
                // = 2 and option2 = 3 give start 1982 and end 1985, because that sublist begins at
                // 1982.
                endTime = stopTimeOption.get(options1).get(option2);
                endPt = option2;

                pageIndex = 1;

                // Searches started from a picker show a loading dialog, unlike the pull-driven
                // loads.
                caseSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        pvOptions.show();
    }

    /**
     * 展示文件类型
     */
    private void showTypeOptions() {

        OptionsPickerView pvOptions = new OptionsPickerView<String>(CaseListActivity.this);
        pvOptions.setOptionsTextSize(18);
        pvOptions.setPicker(typeStrings);
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(typePt);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                typePt = options1;
                type = typeStrings.get(options1);
                // The 全部 entry means no type filter and maps to the empty string, the same value
                // initData sets.
                type = "全部".equals(type) ? "" : type;
                caseList.clear();
                caseListAdapter.dataSetChanged(caseList);
                pageIndex = 1;
                caseSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        pvOptions.show();
    }

    /**
     * 展示排序
     */
    private void showOrderOptions() {
        OptionsPickerView pvOptions = new OptionsPickerView<String>(CaseListActivity.this);
        pvOptions.setOptionsTextSize(18);
        pvOptions.setPicker(browseNumStrings);
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(orderPt);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                orderPt = options1;
                // Only the first two entries change order; any other index keeps the previous
                // value. Until a choice is made, order stays the empty string set in initData.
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
        pvOptions.show();
    }

    /**
     * 按钮事件
     *
     * @param view
     */
    public void caseClick(View view) {
        switch (view.getId()) {
            case R.id.document_title_back:
                finish();
                break;
            case R.id.document_search:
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
            default:
                break;
        }
    }


    /**
     * 获取案例列表
     */
    public void caseSearch(boolean isShowDialog,
                           String query,
                           int pageNum,
                           int pageSize,
                           String order,
                           String startDate,
                           String endDate,
                           String type,
                           String disease) {
        // Every filter is sent on each request, with null and empty values put in as they are.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("query", query);
        dataMap.put("pageNum", String.valueOf(pageNum));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("order", order);
        dataMap.put("startDate", startDate);
        dataMap.put("endDate", endDate);
        dataMap.put("type", type);
        dataMap.put("disease", disease);


        String data = CommUtil.changeJson(dataMap);

        // The request path is built from the cached user id and hospital code around the artsearch
        // segment.
        String urlString = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/artsearch/"+UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();


        // getRequest never checks the request id 1001, so every successful response is appended to
        // caseList.
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(app, "S0003", data)),
                1, urlString, IPConfigManager.getInstance().getKnowledgeServer());
    }

    /**
     * 更新收藏状态
     * @param positon
     */
    @OnEvent(name = "UPDATE_COLLECT",onBefore = true,ui =true)
    public void updateCollect(int positon){
        // Toggles the like flag: "0" becomes "1", and any other value, null included, becomes "0".
        caseList.get(positon).setLike(StringUtils.isEquals(caseList.get(positon).getLike(),"0")?"1":"0");
        caseListAdapter.updateList(caseList);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared collect flag is read once and cleared, so the adapter is rebound only on the
        // first resume after the flag is set.
        if (CacheUtil.isCollectState()){
            CacheUtil.setCollectState(false);


            if (caseList==null){
                caseList = new ArrayList<>();
            }
            caseListAdapter.dataSetChanged(caseList);

        }
    }
}
