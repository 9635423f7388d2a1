/*
 * Shows a paged list of medical guide items that a knowledge server returns, filtered by a year
 * range, a type, a sort order and an optional disease keyword from the launching intent. Every
 * query goes through guideSearch, which posts the current page number and filters through a
 * VolleyTool set up in initView. Its callbacks append each returned page to guideList, which the
 * adapter shares, and stop the XRefreshView indicators. A pull-down refresh or any picker choice
 * clears the list and resets pageIndex to 1, while load-more raises pageIndex by one and a failed
 * request lowers it again.
 */
package com.iflytek.medicalassistant.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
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

public class GuideListActivity extends MyBaseActivity {
    @ViewInject(id = R.id.document_time, listenerName = "onClick", methodName = "guideListClick")
    private TextView documentTimeMenu;
    @ViewInject(id = R.id.document_type, listenerName = "onClick", methodName = "guideListClick")
    private TextView documentTypeMenu;
    @ViewInject(id = R.id.document_browse_num, listenerName = "onClick", methodName = "guideListClick")
    private TextView documentBrowseMenu;
    @ViewInject(id = R.id.document_periodical, listenerName = "onClick", methodName = "guideListClick")
    private TextView documentPeriodicalMenu;
    @ViewInject(id = R.id.document_search, listenerName = "onClick", methodName = "guideListClick")
    private LinearLayout documentSearchBtn;
    @ViewInject(id = R.id.document_title_txt)
    private TextView documentTitle;
    @ViewInject(id = R.id.document_title_back, listenerName = "onClick", methodName = "guideListClick")
    private LinearLayout titleBack;

    /**
     * One intent is reused for every item tap, so each tap overwrites the extras left by the one
     * before.
     */
    private Intent guideDetailIntent;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private GuideAdapterNew guideListAdapter;
    private GuideAdapterNew.OnListItemClickMessageListener clickListener;

    private List<GuideInfo> guideList;

    /**
     * The time columns below are filled once in initOptionsPickerDatas from the default startTime
     * and endTime set in onCreate.
     */
    private ArrayList<String> typeStrings = new ArrayList<String>();  //医学文献类别的选择
    private ArrayList<String> browseNumStrings = new ArrayList<String>();  //游览量与时间的选择
    private ArrayList<String> startTimeOption = new ArrayList<String>();  //获取文献所属的时间的选择1
    private ArrayList<List<String>> stopTimeOption = new ArrayList<List<String>>();  //获取文献所属的时间的选择2

    private String startTime;
    private String endTime;
    private String disease;

    private VolleyTool volleyTool;

    /**
     * Starts at 1 and is sent as the server's pageNum. Each filter change or refresh resets it to
     * 1.
     */
    private int pageIndex = 1;  //页脚，代表当前第几页
    private int pageSize = 9;  //页面大小，代表一页有多少个条目

    /**
     * Sent unchanged as the query parameter on every search; no code in this class changes it.
     */
    private String query = "1";

    private String type = "";  //文献类别
    private int typePt = 0;  //用于显示上一次选中的类别
    /**
     * startPt indexes startTimeOption. endPt indexes the stop list chosen by startPt, not the full
     * year list.
     */
    private int startPt = 0;  //用于显示上一次选中的开始时间
    private int endPt = 0;  //用于显示上一次选中的结束时间

    private String order = "";  //排序方式
    private int orderPt = 0;  //用于显示上一次选中的排序方式
    private MedicalApplication app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_list_wf);
        app = ((MedicalApplication)getApplication());

        // These defaults must be set before initView, because initOptionsPickerDatas builds the
        // year columns from them.
        startTime = "1980";
        endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        // initView must run first: it creates volleyTool, and the startRefresh at the end of
        // initListView sends a request through it at once.
        initView();

        initListView();
    }

    private void initView() {
        guideDetailIntent = new Intent(this, GuidanceDetailActivity.class);

        if (getIntent().hasExtra("disease")) {
            disease = getIntent().getStringExtra("disease");
        }

        if (StringUtils.isNotBlank(disease)) {
            documentTitle.setText(disease);
        } else {
            documentTitle.setText("医学指南");  //医学指南
        }

        initOptionsPickerDatas();

        //初始化网络连接库
        volleyTool = new VolleyTool(GuideListActivity.this) {

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                Log.i("testResult", result.getData());
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                List<GuideInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<GuideInfo>>() {
                }.getType());
                if (infoList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                }
                guideList.addAll(infoList);
                guideListAdapter.dataSetChanged(guideList);
            }

            @Override
            public void onNetUnConnected() {
                // Takes back the increment from onLoadMore so the next load-more asks for the same
                // page again.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                Log.i("testResult", result.getErrorName());
                pageIndex--;
                // The empty layout is shown only when nothing has loaded yet. Otherwise the items
                // already shown stay, and only the indicators stop.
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
        guideList = new ArrayList<GuideInfo>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        clickListener = new GuideAdapterNew.OnListItemClickMessageListener() {  //用于监听每一个item
            @Override
            public void onItemClicked(int position) {
                // The whole item goes to the detail screen as JSON, with its like flag passed on
                // its own as IS_COLLECT.
                guideDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(guideList.get(position)));
                guideDetailIntent.putExtra("IS_COLLECT", guideList.get(position).getLike());
                startActivity(guideDetailIntent);
            }
        };

        guideListAdapter = new GuideAdapterNew(this, guideList, clickListener);  //传入clickListener用于监听每一个item

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(guideListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // 设置上拉加载是否可用
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // 设置空布局
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        // Both callbacks pass the current field values, so each request uses the filters last
        // picked in the three pickers.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                pageIndex = 1;
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                // Refresh sends false for isShowDialog because the pull-down header already shows
                // progress. Picker changes send true.
                guideSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Raised before the request; the error and no-network callbacks lower it again so
                // the page is not skipped.
                pageIndex++;
                guideSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        // Calls onRefresh, which makes the first request for page 1.
        xRefreshView.startRefresh();
    }

    /**
     * The parameters shadow the fields of the same names, and the caller's values are what get
     * sent. keyword fills the disease field, and an empty type or order is sent as an empty
     * string.
     */
    public void guideSearch(boolean isShowDialog, String query, int pageIndex, int pageSize, String order, String startDate, String endDate, String type, String keyword) {
        Map<String, String> dataMap = new HashMap<String, String>();  //pageSize代表查询的页大小，pageIndex代表页脚，在下拉刷新中不断累加
        dataMap.put("query", query);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("order", order);  //排序
        dataMap.put("startDate", startDate);  //起始年份
        dataMap.put("endDate", endDate);  //结束年份
        dataMap.put("type", type);  //文献的类别
        dataMap.put("disease", keyword);

        // The filter map becomes the body of a request wrapped with service code S0003, sent with
        // message id 1001 to the artsearch path for the current user and hospital code on the
        // knowledge server.
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = app.getUserInfo().getUserId() + "/artsearch/" + app.getUserInfo().getHosCode();

        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), "S0003", list)), 1, requestMethod, IPConfig.getInstance().KNOWLEDGE_SERVER);
    }

    private void initOptionsPickerDatas() {  //初始化各选择器的数据
        String[] typeArray = getResources().getStringArray(R.array.guide_medical);
        for (String typeItem : typeArray) {
            typeStrings.add(typeItem);
        }

        String[] numArray = getResources().getStringArray(R.array.browse_num);
        for (String numItem : numArray) {
            browseNumStrings.add(numItem);
        }

        // Counts every year from start to end inclusive; for example, a 1980 start and a 1982 end
        // give 3.
        int yearsNum = Integer.valueOf(endTime) - Integer.valueOf(startTime) + 1;

        // Row i starts at year 1980+i, and its stop list holds years 1980+i through the end year.
        // With 3 years the stop lists are [1980,1981,1982], [1981,1982] and [1982], so no end year
        // comes before its start. The literal 1980 has to match the startTime default set in
        // onCreate.
        for (int i = 0; i < yearsNum; i++) {  //每有n个时间段则n个元素
            ArrayList<String> stopTimeOptionTemp = new ArrayList<String>();
            startTimeOption.add(String.valueOf(i + 1980));
            for (int j = i; j < yearsNum; j++) {
                stopTimeOptionTemp.add(String.valueOf(j + 1980));
            }
            stopTimeOption.add(stopTimeOptionTemp);
        }
    }

    private void showTimeOptions() {
        OptionsPickerView timeOptionsPickerView = new OptionsPickerView(this);
        timeOptionsPickerView.setOptionsTextSize(18);
        // The second column is linked to the first, so options2 indexes the stop list for
        // options1.
        timeOptionsPickerView.setPicker(startTimeOption, stopTimeOption, true);
        timeOptionsPickerView.setCyclic(true);
        timeOptionsPickerView.setSelectOptions(startPt, endPt);
        timeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // The index checks make sure both positions fall inside the nested lists before
                // they are read.
                if (options1 <= stopTimeOption.size() - 1 && options2 <= stopTimeOption.get(options1).size() - 1) {
                    guideList.clear();
                    guideListAdapter.dataSetChanged(guideList);

                    startTime = startTimeOption.get(options1);
                    startPt = options1;
                    endTime = stopTimeOption.get(options1).get(options2);
                    endPt = options2;

                    pageIndex = 1;

                    guideSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
                }
            }
        });
        timeOptionsPickerView.show();
    }

    private void showTypeOptions() {
        OptionsPickerView typeOptionsPickerView = new OptionsPickerView(this);
        typeOptionsPickerView.setOptionsTextSize(18);
        typeOptionsPickerView.setPicker(typeStrings);
        typeOptionsPickerView.setCyclic(false);
        // Reopens with the entry last chosen already selected.
        typeOptionsPickerView.setSelectOptions(typePt);
        typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                typePt = options1;
                type = typeStrings.get(options1);
                // Choosing the 全部 entry sends an empty type, so the type filter is left out.
                type = "全部".equals(type) ? "" : type;
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                pageIndex = 1;
                guideSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        typeOptionsPickerView.show();
    }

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
                // Only the first two entries set an order; any other index keeps the order already
                // in use.
                if (options1 == 0) {  //选择浏览量排序的方式
                    order = "click";
                } else if (options1 == 1) {  //选择浏览时间的方式
                    order = "year";
                }
                guideList.clear();
                guideListAdapter.dataSetChanged(guideList);
                pageIndex = 1;
                guideSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
            }
        });
        orderOptionsPickerView.show();
    }

    public void guideListClick(View view) {
        switch (view.getId()) {
            case R.id.document_title_back:
                finish();
                break;

            case R.id.document_search:
                Intent searchIntent = new Intent(this, GuideSearchActivity.class);
                this.startActivity(searchIntent);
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
     * 收藏状态发生变化后返回本界面时，清空列表并重新刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MedicalApplication.isCollectState()) {
            MedicalApplication.setCollectState(false);
            // The guideList null check and the xRefreshView null guard allow for onResume running
            // before initListView; guideListAdapter is used without such a check. startRefresh
            // goes through onRefresh, which clears the list again and requests page 1.
            if (guideList == null) {
                guideList = new ArrayList<GuideInfo>();
            }
            guideList.clear();
            guideListAdapter.dataSetChanged(guideList);
            pageIndex = 1;
            if (xRefreshView != null) {
                xRefreshView.startRefresh();
            }
        }
    }

}
