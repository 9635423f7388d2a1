/*
 * Shows a paged, pull-to-refresh list of guideline documents for an optional disease passed in the
 * intent. The user can narrow the list by category, year range and sort order through three
 * pickers. Filter state lives in fields (startTime, endTime, LCZLTypeSecond, order, pageIndex).
 * Each picker choice and each pull-down clears guideList, resets pageIndex to 1 and calls one of
 * two guideSearch overloads, while load-more only raises pageIndex; which overload runs depends on
 * whether a guide server IP is configured. Replies arrive in the VolleyTool callbacks built in
 * initView, which append to guideList and refresh the adapter, and tapping a row opens a detail
 * screen with the item serialized as JSON.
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
import com.iflytek.medicalassistant.log.LogUtil;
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

public class WFGuideListActivity extends MyBaseActivity {

    @ViewInject(id = R.id.document_title_txt)
    private TextView documentTitle;
    //查看类型
    @ViewInject(id = R.id.document_type, listenerName = "onClick", methodName = "guideListClick")
    private TextView documentTypeMenu;
    //发表时间
    @ViewInject(id = R.id.document_time, listenerName = "onClick", methodName = "guideListClick")
    private TextView documentTimeMenu;
    //排序方式
    @ViewInject(id = R.id.document_browse_num, listenerName = "onClick", methodName = "guideListClick")
    private TextView documentBrowseMenu;
    //搜索按钮
    @ViewInject(id = R.id.document_search, listenerName = "onClick", methodName = "guideListClick")
    private LinearLayout documentSearchBtn;
    //返回按钮
    @ViewInject(id = R.id.document_title_back, listenerName = "onClick", methodName = "guideListClick")
    private LinearLayout titleBack;
    /**
     * Assigned in initListView, not by injection; the request callbacks created in initView use
     * it, so they rely on initListView having run before any reply arrives.
     */
    private XRefreshView xRefreshView;

    private RecyclerView recyclerView;
    private OnListItemClickMessageListener clickListener;
    private WFGuideAdapterNew guideListAdapter;
    /**
     * Accumulates every page received since the last reset; the adapter is handed this same list,
     * and the click and favorite handlers index into it by adapter position.
     */
    private List<GuideInfoWanFang> guideList;
    /**
     * One intent object is reused for every row click, so each click overwrites the extras left by
     * the previous one.
     */
    private Intent guideDetailIntent;
    private MedicalApplication app;

    private VolleyTool volleyTool;
    /**
     * Search text sent as the query; stays null when the launching intent has no disease extra,
     * and the sessionId overload then sends an empty string.
     */
    private String disease;
    private String sessionId;
    private ArrayList<String> typeStrings = new ArrayList<>();
    private ArrayList<String> browseNumStrings = new ArrayList<>();
    /**
     * startTimeOption holds the selectable start years; stopTimeOption at index i holds the end
     * years allowed for start index i, so a picked end index is relative to the chosen start year.
     */
    private ArrayList<String> startTimeOption = new ArrayList<>();
    private ArrayList<List<String>> stopTimeOption = new ArrayList<>();

    /**
     * 1-based page number: set to 1 by every new search, raised by load-more, and lowered again
     * when a page fails or the server returns state 0, so the next load-more asks for the same
     * page.
     */
    private int pageIndex = 1;
    private int pageSize = 9;
    private String startTime;
    private String endTime;
    /**
     * Always sent as the main type; only the second type changes, and an empty second type means
     * no category filter.
     */
    private String LCZLTypeFirst = "Guide";
    private String LCZLTypeSecond="";
    /**
     * typePt, startPt, endPt and orderPt remember the last picker positions so each picker reopens
     * on the current selection.
     */
    private int typePt = 0;
    private int startPt = 0;
    private int endPt = 0;
    /**
     * Server sort key, one of Date, relevance or CitedCount, set from config in initTimeAndOrder
     * and from the order picker.
     */
    private String order = "relevance";
    private int orderPt = 0;

    @OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
    public void updateCollect(int position){
        // Flips the favorite flag of the row at position and redraws only that row; position must
        // be a valid guideList index or get throws.
        guideList.get(position).set_isFavorite(!guideList.get(position).get_isFavorite());
        guideListAdapter.notifyItemChanged(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_list_wf);
        app= (MedicalApplication) getApplication();
        sessionId = CacheUtil.getInstance().getSessionId();
        // endTime must be a year string before initView runs, because initOptionsPickerDatas
        // parses it to size the year lists; initTimeAndOrder then sets it again the same way.
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        initTimeAndOrder();
        initView();
        // initListView comes last because it starts a refresh whose search goes through
        // volleyTool, which initView creates.
        initListView();
    }

    private void initTimeAndOrder() {
        ConfigInfo configInfo = IPConfigManager.getInstance().getConfigInfo();
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // A configured date is cut down to its year; otherwise the range starts five years back,
        // so an end year Y gives start year Y−5.
        if(StringUtils.isNotBlank(configInfo.getWanfangDate())){
            startTime = DateUtils.getFormatDateString("yyyy",configInfo.getWanfangDate());
        }
        else{
            startTime = String.valueOf(Integer.valueOf(endTime)-5);
        }
        // Flag 0 selects Date, 1 relevance and 2 CitedCount; any other value keeps the field's
        // initial relevance.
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

    private void initView() {
        guideDetailIntent = new Intent(this, WFDocumentDetailActivity.class);
        // Without the extra, disease stays null and the title falls back to the generic heading.
        if (getIntent().hasExtra("disease")) {
            disease = getIntent().getStringExtra("disease");
        }
        if(StringUtils.isNotBlank(disease)){
            documentTitle.setText(disease);
        }
        else {
            documentTitle.setText("医学指南");
        }

        initOptionsPickerDatas();

        volleyTool = new VolleyTool(this) {
            @SuppressWarnings("rawtypes")
            @Override
            public void getRequest(int msgWhat,final SoapResult result) throws JSONException, Exception {
                LogUtil.i("testResult",result.getData());
                // Both spinners are stopped first, so a pull or load-more never stays pending
                // whatever the reply holds.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                GuideListInfoWanFang guideListInfo = new Gson().fromJson(result.getData(), GuideListInfoWanFang.class);
                // State "0" shows the server message and steps pageIndex back; the list stays as
                // it is.
                if(StringUtils.isEquals("0",guideListInfo.getState())){
                    pageIndex --;
                    BaseToast.showToastNotRepeat(WFGuideListActivity.this.getApplicationContext(), guideListInfo.getMessage(), 2000);
                }
                else{
                    // Pages are appended, not replaced; every caller that starts a new search
                    // clears guideList before sending.
                    List<GuideInfoWanFang> infoList = guideListInfo.getList();
                    guideList.addAll(infoList);
                    // The empty view depends on the total accumulated count, so an empty later
                    // page keeps earlier rows visible.
                    if (guideList.size() > 0){
                        xRefreshView.enableEmptyView(false);
                    }
                    else {
                        xRefreshView.enableEmptyView(true);
                    }
                    guideListAdapter.dataSetChanged(guideList);
                }
            }
            @Override
            public void onNetUnConnected() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(final SoapResult result) throws Exception {
                LogUtil.i("testResult",result.getErrorName());
                // Stepping back lets the next load-more ask again for the page that failed; the
                // empty view is shown only when nothing has loaded at all.
                pageIndex --;
                if (guideList.size() > 0) {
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
        guideList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        clickListener = new OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // Passes the chosen item as JSON together with its favorite flag and list position
                // to the detail screen.
                guideDetailIntent.putExtra("title", "指南规范");
                guideDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(guideList.get(position)));
                guideDetailIntent.putExtra("IS_COLLECT",guideList.get(position).get_isFavorite());
                guideDetailIntent.putExtra("POSITION",position);
                startActivity(guideDetailIntent);
            }
        };

        guideListAdapter = new WFGuideAdapterNew(this, guideList,clickListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(guideListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Load-more has no end-of-data check here, so each pull up requests the next page.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down restarts from page 1 with an empty list, then searches with the
                // current filters.
                pageIndex = 1;
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                // A configured guide server IP selects the JSON overload that carries cached
                // account fields; otherwise the sessionId overload is used.
                if (StringUtils.isNotBlank( IPConfigManager.getInstance().getGuideServerIP())) {
                    guideSearch(disease, LCZLTypeFirst,LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
                }
                else {
                    guideSearch(disease, sessionId, LCZLTypeFirst,LCZLTypeSecond,order, startTime, endTime, pageIndex, pageSize);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageIndex ++;
                if (StringUtils.isNotBlank( IPConfigManager.getInstance().getGuideServerIP())){
                    guideSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }
                else {
                    guideSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }
            }
        });
        // Triggers onRefresh, which loads the first page when the screen opens.
        xRefreshView.startRefresh();
    }


    /**
     * Builds a NewSearch path with the URL-encoded query and second type, the session id, filters
     * and paging values, and hands it to volleyTool with request code 1001 and the server address
     * from the string resources.
     */
    public void guideSearch(final String query, final String sessionId,final String type,final String secondtype, final String order,final String startdate,final String enddate,final int startIndex,final int pageSize) {
        try {
            // A null query becomes an empty search; the other values go in unencoded, so
            // startIndex 2 with pageSize 9 appends startIndex=2&pageSize=9.
            String query_URL = URLEncoder.encode(query == null ? "" : query, "utf-8");
            String secondtype_URL = URLEncoder.encode(secondtype, "utf-8");
            String requestMethod = "NewSearch?query="+query_URL +"&sessionId="+sessionId +"&type="+type+"&"
                    +"secondtype="+secondtype_URL+"&order="+order+"&startdate="+startdate+"&enddate="+enddate+"&"
                    +"startIndex="+startIndex+"&pageSize="+pageSize+"&thirdId=KDXF";
            volleyTool.sendJsonRequestToWanFang(1001,false,0,requestMethod,getResources().getString(R.string.WanFang_ServerIP));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same filters as a JSON body: cached account fields and paging values go into a
     * map, CommUtil turns it into a string and wraps it with the code S0023, and the result is
     * posted to the configured guide server under request code 1001.
     */
    public void guideSearch(final String query,final String type,final String secondtype, final String order,final String startdate,final String enddate,final int startIndex,final int pageSize){
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        try {
            String userId = cacheInfo.getWfId();
            String password = cacheInfo.getWfPsw();
            String email = cacheInfo.getWfEmail();
            String organId = cacheInfo.getOrganId();
            // startIndex and pageSize stay numbers in the map, unlike the string values beside
            // them.
            Map<String,Object> dataMap = new ArrayMap<String,Object>();
            dataMap.put("userId",userId);
            dataMap.put("password",password);
            dataMap.put("email",email);
            dataMap.put("organId",organId);
            dataMap.put("thirdId","KDXF");
            dataMap.put("userName",cacheInfo.getUserId());

            dataMap.put("order",order);
            dataMap.put("type",type);
            dataMap.put("secondtype",secondtype);
            dataMap.put("startdate",startdate);
            dataMap.put("enddate",enddate);
            dataMap.put("startIndex",startIndex);
            dataMap.put("pageSize",pageSize);
            dataMap.put("query",query);
            String list = CommUtil.changeJsonByObj(dataMap);
            String requestMethod = "service/getAllDocumentByKeyword";
            volleyTool.sendJsonRequest(1001, false,new Gson().toJson(CommUtil.getRequestParam(app,"S0023",list)),1,requestMethod, IPConfigManager.getInstance().getGuideServerIP());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOptionsPickerDatas() {
        String[] typeArray = getResources().getStringArray(R.array.guide_medical_wf);
        for(String str:typeArray){
            typeStrings.add(str);
        }
        String[] numArray = getResources().getStringArray(R.array.browse_num_wf);
        for(String str:numArray){
            browseNumStrings.add(str);
        }
        // One start year per year from 1989 through endTime: if endTime is 1989+k there are k+1
        // entries, and start index i gets the end years from its own year through endTime, k+1−i
        // of them.
        int yearsNum = Integer.valueOf(endTime)-1989+1;
        for(int i =0;i<yearsNum;i++){
            ArrayList<String> stopTimeOptionTemp = new ArrayList<>();
            startTimeOption.add(String.valueOf(i+1989));
            for(int j =i;j<yearsNum;j++){
                stopTimeOptionTemp.add(String.valueOf(j+1989));
            }
            stopTimeOption.add(stopTimeOptionTemp);
        }
    }

    /**
     * 显示选择时间的选项菜单
     */
    private void showTimeOptions() {
        //标题选项框的显示、格式、逻辑处理
        final OptionsPickerView timeOptionsPickerView = new OptionsPickerView(WFGuideListActivity.this);
        timeOptionsPickerView.setOptionsTextSize(18);
        timeOptionsPickerView.setPicker(startTimeOption, stopTimeOption, true);
        timeOptionsPickerView.setCyclic(false);
        // Finds the current years in the lists; a start year outside the range falls back to the
        // first entry, and endPt indexes that start year's list, so when found it equals end year
        // minus start year.
        startPt = startTimeOption.indexOf(startTime);
        if (startPt < 0) {
            startPt = 0;
        }
        endPt = stopTimeOption.get(startPt).indexOf(endTime);
        timeOptionsPickerView.setSelectOptions(startPt,endPt);
        timeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // Checks both indices against the nested lists before using them; a pick out of
                // range does nothing.
                int options1Size = stopTimeOption.size()-1;
                if (options1<=options1Size){
                    int options2Size = stopTimeOption.get(options1).size()-1;
                    if(options2<=options2Size){
                        // A new range clears the list and searches again from page 1.
                        guideList.clear();
                        guideListAdapter.dataSetChanged(guideList);
                        startTime = startTimeOption.get(options1);
                        startPt = options1;
                        endTime = stopTimeOption.get(options1).get(options2);
                        endPt = options2;
                        pageIndex = 1;
                        if(StringUtils.isNotBlank( IPConfigManager.getInstance().getGuideServerIP())){
                            guideSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                        }
                        else {
                            guideSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                        }
                    }
                }
            }
        });
        timeOptionsPickerView.show();
    }

    /**
     * 显示标题选择的选项菜单
     */
    private void showTypeOptions() {
        //标题选项框的显示、格式、逻辑处理
        final OptionsPickerView typeOptionsPickerView = new OptionsPickerView(WFGuideListActivity.this);
        typeOptionsPickerView.setOptionsTextSize(18);
        typeOptionsPickerView.setPicker(typeStrings);
        typeOptionsPickerView.setCyclic(false);
        typeOptionsPickerView.setSelectOptions(typePt);
        typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                typePt = options1;
                // The picked label is sent as the second type, except the label 全部 (all), which
                // maps to an empty string so no category filter applies.
                LCZLTypeSecond = typeStrings.get(options1);
                LCZLTypeSecond = "全部".equals(LCZLTypeSecond)?"":LCZLTypeSecond;

                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                pageIndex = 1;
                if (StringUtils.isNotBlank( IPConfigManager.getInstance().getGuideServerIP())){
                    guideSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }
                else {
                    guideSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }
            }
        });
        typeOptionsPickerView.show();
    }

    private void showOrderOptions() {
        //标题选项框的显示、格式、逻辑处理
        final OptionsPickerView orderOptionsPickerView = new OptionsPickerView(WFGuideListActivity.this);
        orderOptionsPickerView.setOptionsTextSize(18);
        orderOptionsPickerView.setPicker(browseNumStrings);
        orderOptionsPickerView.setCyclic(false);
        // Picker positions run CitedCount, Date, relevance, an order different from the config
        // flags in initTimeAndOrder, so the two mappings have to be kept apart; any other key
        // leaves orderPt unchanged.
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
        orderOptionsPickerView.setSelectOptions(orderPt);
        orderOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                orderPt = options1;
                // Indices 0, 1 and 2 map back to the same three keys; another index leaves order
                // as it was but still reruns the search.
                if(options1 == 0){
                    order = "CitedCount";
                }
                else if(options1 == 1){
                    order = "Date";
                }
                else if(options1 == 2){
                    order = "relevance";
                }
                // Changing the order clears the list and restarts from page 1.
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                pageIndex = 1;
                if (StringUtils.isNotBlank( IPConfigManager.getInstance().getGuideServerIP())){
                    guideSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }
                else {
                    guideSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
                }
            }
        });
        orderOptionsPickerView.show();
    }

    /**
     * Bound through the ViewInject annotations on the five clickable views; the view id decides
     * the action.
     */
    public void guideListClick(View view) {
        switch (view.getId()) {
            //返回并关闭
            case R.id.document_title_back:
                finish();
                break;
            //打开搜索页面
            case R.id.document_search:
                Intent searchIntent = new Intent(this, WFGuideSearchActivity.class);
                startActivity(searchIntent);
                break;
            //选择类别选项
            case R.id.document_type:
                showTypeOptions();
                break;
            //选择时间选项
            case R.id.document_time:
                showTimeOptions();
                break;
            //选择排序方式
            case R.id.document_browse_num:
                showOrderOptions();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared collect flag is set, it is cleared and the adapter is rebound to the
        // current guideList.
        if (CacheUtil.isCollectState()) {
            CacheUtil.setCollectState(false);
            // Makes sure the adapter is never handed a null list.
            if (guideList == null) {
                guideList = new ArrayList<>();
            }
            guideListAdapter.dataSetChanged(guideList);
        }
    }
}
