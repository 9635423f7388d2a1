/*
 * Shows a paged list of search results for the "keyword" extra and lets the user narrow them by
 * category and subtype, by a year range, and by sort order. A filter choice or a pull-down refresh
 * resets the page to 1, empties the shared result list and sends a new search. A load-more asks
 * for the next page. The network callbacks in initVolley append each returned page to that same
 * list, which the adapter also holds. On a failed request they step the page counter back. An
 * UPDATE_COLLECT event flips the like flag of one row in place.
 */
package com.iflytek.medicalassistant.ui.guide.oldguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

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

/**
 * @ClassName: GuideSearchResultActivity
 * @Description: 搜索结果列表
 */

public class GuideSearchResultActivity extends MyBaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;

    @ViewInject(id = R.id.ll_type, listenerName = "onClick", methodName = "onClick")
    private LinearLayout typeMenu;

    @ViewInject(id = R.id.ll_time, listenerName = "onClick", methodName = "onClick")
    private LinearLayout timeMenu;

    @ViewInject(id = R.id.ll_author, listenerName = "onClick", methodName = "onClick")
    private LinearLayout authorMenu;

    private GuideAdapterNew guideSearchResultAdapter;
    private List<GuideInfo> guideSearchResultList;
    private VolleyTool volleyTool;
    /**
     * The page number sent with the next search is 1-based. onLoadMore raises it before sending,
     * and the error and no-network callbacks lower it again.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request. It is never changed after this point.
     */
    private int pageSize = 9;
    private String keyword;
    /**
     * The category sent to the server. "0" is used until the type picker maps its first column 0,
     * 1 or 2 to "1", "2" or "3".
     */
    private String query = "0";
    /**
     * The subtype text sent with each search. An empty string stands for the picker's "全部" entry.
     */
    private String type = "";
    private String startTime;
    private MedicalApplication app;
    private String endTime;

    private ArrayList<String> firstType;
    private ArrayList<List<String>> secondType;
    private ArrayList<String> startTimeOption;
    private ArrayList<List<String>> stopTimeOption;

    private OptionsPickerView typeOptionPickerView;
    private OptionsPickerView timeOptionPickerView;
    /**
     * Picker column positions are kept so that each newly built picker opens on the last choice.
     */
    private int firstTypePt = 0;
    private int secondTypePt = 0;
    private int startPt = 0;
    private int stopPt = 0;
    private ArrayList<String> browseNumStrings = new ArrayList<>();
    private int orderPt = 0;
    /**
     * The order stays empty, and is sent empty, until the user picks an entry in the order picker.
     */
    private String order = "";
    private OnListItemClickMessageListener clickListener;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;

    // 收藏操作后，更新收藏
    @OnEvent(name = "UPDATE_COLLECT",onBefore = true,ui=true)
    public void updateCollect(int position) {
        // Any like value other than "0" becomes "0", and "0" becomes "1". The row is then redrawn
        // on its own rather than the whole list.
        guideSearchResultList.get(position).setLike(StringUtils.isEquals(guideSearchResultList.get(position).getLike(),"0") ? "1" : "0");
        guideSearchResultAdapter.notifyItemChanged(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_search_result_wf);
        app = (MedicalApplication) getApplication();

        keyword = getIntent().getStringExtra("keyword");

        // The year 1980 must match the 1980 offset hard-coded in initData. Otherwise picker
        // indexes would not line up with the default range.
        startTime = "1980";

        // The current calendar year is the default upper bound of the range and the last option
        // that initData builds.
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // initListView starts a refresh whose listener calls search, and search uses volleyTool,
        // so volleyTool is created first. initData reads startTime and endTime, so it runs after
        // they are set.
        initVolley();
        initListView();
        initData(keyword);
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Both indicators are stopped whichever gesture sent the request, because one
                // callback serves refresh, load-more and filter searches.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                // The response data is parsed as a JSON array of GuideInfo, so one page yields
                // between zero and pageSize items.
                List<GuideInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<GuideInfo>>() {}.getType());
                // For example, an empty page 3 after two full pages still leaves the list visible,
                // because earlier rows exist.
                if(infoList.size() > 0 || guideSearchResultList.size() > 0){
                    // The empty view is shown only when no page has any rows.
                    xRefreshView.enableEmptyView(false);
                }else {
                    xRefreshView.enableEmptyView(true);
                }
                // The rows are appended, not replaced. Every caller that starts from page 1 clears
                // the list first, so pages do not repeat.
                guideSearchResultList.addAll(infoList);
                guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
            }

            @Override
            public void onNetUnConnected() {
                // Stops the refresh and load indicators and undoes the increment made in
                // onLoadMore. The list is left as it is.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // If page 1 fails, pageIndex drops to 0. The next load-more then raises it to 1
                // and asks for the first page again.
                pageIndex--;
                // Both branches stop the indicators. Only an empty list also switches on the empty
                // view.
                if(guideSearchResultList.size()>0){
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                }else{
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    xRefreshView.enableEmptyView(true);
                }
            }
        };
    }

        private void initListView() {
            guideSearchResultList = new ArrayList<>();

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

            clickListener = new OnListItemClickMessageListener() {
                @Override
                public void onItemClicked(int position) {
                    // The position indexes the same list the adapter renders, so it matches the
                    // tapped row.
                    GuideInfo info = guideSearchResultList.get(position);
                    String category = info.getCategory();
                    Intent detailIntent = new Intent();
                    // Category "1" opens GuidanceDetailActivity. Categories "2" and "3" both open
                    // DocumentDetailActivity and differ only in the title extra. Any other
                    // category sets no target class.
                    if (StringUtils.isEquals(category,"1")) {
                        detailIntent.setClass(GuideSearchResultActivity.this,
                                GuidanceDetailActivity.class);
                    } else if (StringUtils.isEquals(category,"2")) {
                        detailIntent.setClass(GuideSearchResultActivity.this,
                                DocumentDetailActivity.class);
                        detailIntent.putExtra("title", "文献详情");
                    } else if (StringUtils.isEquals(category,"3")) {
                        detailIntent.setClass(GuideSearchResultActivity.this,
                                DocumentDetailActivity.class);
                        detailIntent.putExtra("title", "相关病例");
                    }
                    // The row's index in this list is passed along with its like flag and the
                    // whole item as JSON.
                    detailIntent.putExtra("POSITION",position);
                    // 是否收藏
                    detailIntent.putExtra("IS_COLLECT", guideSearchResultList.get(position).getLike());
                    // 信息基本信息
                    detailIntent.putExtra("GUIDE_INFO",new Gson().toJson(info));
                    startActivity(detailIntent);
                }
            };

            // The adapter is given the same list instance that the callbacks and filters change,
            // and dataSetChanged is later called with that instance.
            guideSearchResultAdapter = new GuideAdapterNew(this, guideSearchResultList,clickListener);
            //建立线性布局管理器
            RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(guideSearchResultAdapter);

            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

            // Pull-up loading is enabled, and the empty view is shown through enableEmptyView in
            // the network callbacks.
            xRefreshView.setPullLoadEnable(true);
            xRefreshView.setPinnedTime(200);
            xRefreshView.setMoveForHorizontal(true);
            xRefreshView.setEmptyView(R.layout.layout_emptyview);
            xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    // 下拉刷新
                    pageIndex = 1;
                    // The list is cleared before the request so the page 1 result replaces old
                    // rows instead of joining them.
                    guideSearchResultList.clear();
                    search(false, query, pageIndex, pageSize, order, startTime, endTime, type, keyword);
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    //上拉加载
                    pageIndex++;
                    // Load-more keeps every current filter and asks only for the next page. A
                    // failure rolls pageIndex back.
                    search(false, query, pageIndex, pageSize, order, startTime, endTime, type, keyword);
                }
            });
            // This first refresh loads page 1 through the onRefresh listener above, with the
            // default filters.
            xRefreshView.startRefresh();
        }


        private void initData(String keyword) {
            firstType = new ArrayList<String>();
            secondType = new ArrayList<List<String>>();
            ArrayList<String> secondType01 = new ArrayList<String>();
            ArrayList<String> secondType02 = new ArrayList<String>();
            ArrayList<String> secondType03 = new ArrayList<String>();
            // The three subtype lists are added in the same order as the three firstType labels.
            // The picker links column one index i to secondType.get(i), and the type listener
            // reads them by that index.
            String[] typeArray1 = getResources().getStringArray(R.array.guide_medical);
            for (String str : typeArray1) {
                secondType01.add(str);
            }
            String[] typeArray2 = getResources().getStringArray(R.array.document);
            for (String str : typeArray2) {
                secondType02.add(str);
            }
            String[] typeArray3 = getResources().getStringArray(R.array.case_document);
            for (String str : typeArray3) {
                secondType03.add(str);
            }
            secondType.add(secondType01);
            secondType.add(secondType02);
            secondType.add(secondType03);
            firstType.add("医学指南");
            firstType.add("循证文献");
            firstType.add("相关病例");

            // The order picker's labels come from this array. Only its first two indexes map to an
            // order value in showOrderOptions.
            String[] numArray = getResources().getStringArray(R.array.browse_num);
            for (String str : numArray) {
                browseNumStrings.add(str);
            }
            startTimeOption = new ArrayList<String>();
            stopTimeOption = new ArrayList<List<String>>();
            // The picker gets one start option per year, and each start year gets the end years
            // from itself up to endTime. For example, if endTime were "1982", yearsNum is 3. The
            // start options are 1980, 1981 and 1982, and the end lists are [1980,1981,1982],
            // [1981,1982] and [1982], so an end year can never come before its start year.
            int yearsNum = Integer.valueOf(endTime) - Integer.valueOf(startTime) + 1;
            for (int i = 0; i < yearsNum; i++) {
                ArrayList<String> stopTimeOptionTemp = new ArrayList<String>();
                startTimeOption.add(String.valueOf(i + 1980));
                for (int j = i; j < yearsNum; j++) {
                    stopTimeOptionTemp.add(String.valueOf(j + 1980));
                }
                stopTimeOption.add(stopTimeOptionTemp);
            }
        }

        /**
         * All filters arrive as arguments rather than being read from fields. They are packed into
         * a string map, turned into JSON by CommUtil, wrapped with the "S0003" request parameters
         * and posted with message id 1001. The reply reaches the VolleyTool callbacks in
         * initVolley.
         */
        public void search(boolean isShowDialog, final String query, int pageNum, final int pageSize, String order, final String startDate, final String endDate, final String type, final String keyword) {
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("query", query);
            dataMap.put("pageNum", String.valueOf(pageNum));
            dataMap.put("pageSize", String.valueOf(pageSize));
            dataMap.put("order", order);
            dataMap.put("startDate", startDate);
            dataMap.put("endDate", endDate);
            dataMap.put("type", type);
            // The search keyword is sent under the "disease" key.
            dataMap.put("disease", keyword);
            String list = CommUtil.changeJson(dataMap);
            // The request path is built from the cached user id and hospital code, so the user
            // cache must already be filled when a search runs.
            String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId()
                    + "/artsearch/" + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
            volleyTool.sendJsonRequest(1001,
                    isShowDialog,
                    new Gson().toJson(CommUtil.getRequestParam(app, "S0003", list)), 1,
                    requestMethod,
                    IPConfigManager.getInstance().getKnowledgeServer()
            );
        }

        @Override
        public void onClick(View v) {
            // The three filter bars and the back button are bound to this method through
            // @ViewInject.
            switch (v.getId()) {
                case R.id.title_back:
                    finish();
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
                default:
                    break;
            }
        }

        private void showTypeOptionPickerView() {
            // A new picker is built on each tap and preset from firstTypePt and secondTypePt, so
            // it reopens on the last choice.
            typeOptionPickerView = new OptionsPickerView(this);
            typeOptionPickerView.setOptionsTextSize(18);
            typeOptionPickerView.setPicker(firstType, secondType, true);
            //循环设置-true滚动；false禁止滚动
            typeOptionPickerView.setCyclic(false);
            //默认选中项设置
            typeOptionPickerView.setSelectOptions(firstTypePt, secondTypePt);
            typeOptionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    // Column one positions 0, 1 and 2 become category codes "1", "2" and "3". Any
                    // other position falls back to "0".
                    if (options1 == 0) {
                        query = "1";
                    } else if (options1 == 1) {
                        query = "2";
                    } else if (options1 == 2) {
                        query = "3";
                    } else {
                        query = "0";
                    }
                    // The list is emptied and the adapter told before the search, so stale rows
                    // disappear at once rather than when the reply arrives.
                    pageIndex = 1;
                    guideSearchResultList.clear();
                    guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                    // The subtype is read from the list of the chosen category, so options2
                    // indexes within secondType.get(options1).
                    type = secondType.get(options1).get(options2);
                    type = "全部".equals(type) ? "" : type;
                    firstTypePt = options1;
                    secondTypePt = options2;
                    search(true, query, pageIndex, pageSize, order, startTime, endTime, type, keyword);
                }
            });
            typeOptionPickerView.show();
        }

        private void showTimeOptionPickerView() {
            // Unlike the other pickers, this one scrolls cyclically.
            timeOptionPickerView = new OptionsPickerView(this);
            timeOptionPickerView.setOptionsTextSize(18);
            timeOptionPickerView.setPicker(startTimeOption, stopTimeOption, true);
            //时间循环设置-true滚动；false禁止滚动
            timeOptionPickerView.setCyclic(true);
            //时间默认选中项设置
            timeOptionPickerView.setSelectOptions(startPt, stopPt);

            timeOptionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    pageIndex = 1;
                    guideSearchResultList.clear();
                    guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                    startTime = startTimeOption.get(options1);
                    // The end year is taken from the sublist of the chosen start year, so endTime
                    // is never earlier than startTime.
                    endTime = stopTimeOption.get(options1).get(options2);
                    startPt = options1;
                    stopPt = options2;
                    search(true, query, pageIndex, pageSize, order, startTime, endTime, type, keyword);
                }
            });

            timeOptionPickerView.show();
        }

        private void showOrderOptions() {
            OptionsPickerView orderOptionsPickerView = new OptionsPickerView(this);
            orderOptionsPickerView.setOptionsTextSize(18);
            orderOptionsPickerView.setPicker(browseNumStrings);
            //循环设置-true滚动；false禁止滚动
            orderOptionsPickerView.setCyclic(false);
            //默认选中项设置
            orderOptionsPickerView.setSelectOptions(orderPt);
            orderOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    orderPt = options1;
                    // Position 0 sorts by "click" and position 1 by "year". Any other position
                    // keeps the previous order value while orderPt still moves.
                    if (options1 == 0) {
                        order = "click";
                    } else if (options1 == 1) {
                        order = "year";
                    }
                    // The same reset as the other filters is applied: clear the list, redraw it,
                    // start again from page 1 with the dialog shown.
                    guideSearchResultList.clear();
                    guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
                    pageIndex = 1;
                    search(true, query, pageIndex, pageSize, order, startTime, endTime, type, keyword);
                }
            });

            orderOptionsPickerView.show();
        }

        @Override
        protected void onResume() {
            super.onResume();

            // The flag is set outside this class. Clearing it here means the list is redrawn once
            // per change, not on every resume.
            if(CacheUtil.isCollectState()){
                CacheUtil.setCollectState(false);

                // This guard keeps a list in place even if the field is null, before the adapter
                // is redrawn.
                if(guideSearchResultList==null){
                    guideSearchResultList = new ArrayList<>();
                }
                guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
            }
        }
    }
