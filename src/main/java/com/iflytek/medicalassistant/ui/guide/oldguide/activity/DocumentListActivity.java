/*
 * Shows a paged, filterable list of guide documents loaded from the knowledge server, and opens a
 * detail screen when an item is tapped. XRefreshView's pull-to-refresh and load-more set pageIndex
 * and call documentSearch. The VolleyTool callback parses each reply into GuideInfo items, appends
 * them to the shared documentList and refreshes the adapter. Three pickers (category, year range,
 * sort order) each update their filter field, empty the list and re-query from page 1. onCreate
 * must set startTime and endTime before initView, because the year options are built from them.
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
import com.iflytek.medicalassistant.log.LogUtil;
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
 * All filter and paging state lives in fields that every query path reads, so a picker change and
 * a later load-more keep the same filters.
 */
public class DocumentListActivity extends MyBaseActivity {
  // 文献列表导航
  @ViewInject(id = R.id.document_type, listenerName = "onClick", methodName = "documentClick")
  private TextView documentTypeMenu;
  @ViewInject(id = R.id.document_time, listenerName = "onClick", methodName = "documentClick")
  private TextView documentTimeMenu;
  @ViewInject(id = R.id.document_browse_num, listenerName = "onClick", methodName = "documentClick")
  private TextView documentBrowseMenu;

  // 头部标题返回
  @ViewInject(id = R.id.document_title_back, listenerName = "onClick", methodName = "documentClick")
  private LinearLayout titleBack;

  // 页面标题
  @ViewInject(id = R.id.document_title_txt)
  private TextView documentTitle;

  // 文献关键字搜索
  @ViewInject(id = R.id.document_search, listenerName = "onClick", methodName = "documentClick")
  private LinearLayout documentSearchBtn;

  // 文献列表
  private RecyclerView recyclerView;

  private GuideAdapterNew documentListAdapter;
  private List<GuideInfo> documentList;
  private OnListItemClickMessageListener clickListener;

  private MedicalApplication app;
  private String disease;
  private Intent documentDetailIntent;

  private XRefreshView xRefreshView;
  private VolleyTool volleyTool;

  /**
   * Runs on the UI thread when an UPDATE_COLLECT event arrives, with the index of the item whose
   * collect state changed.
   */
  @OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
  public void updateCollect(int position) {
    // Flips like between "0" and "1"; any value other than "0", including null, becomes "0". The
    // position must be a valid index into documentList.
    documentList.get(position).setLike(StringUtils.isEquals(documentList.get(position).getLike(), "0") ? "1" : "0");
    documentListAdapter.updateList(documentList);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dcoument_list_wf);
    app = (MedicalApplication) getApplication();

    // The year range starts at 1980, the same literal initOptionsPickerDatas uses to label the
    // years, and ends at the current year.
    startTime = "1980";
    endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    // initView must run first: initListView ends with startRefresh, which issues a request through
    // volleyTool.
    initView();
    initListView();
  }

  private void initView() {
    documentDetailIntent = new Intent(this, DocumentDetailActivity.class);
    if (getIntent().hasExtra("disease")) {
      disease = getIntent().getStringExtra("disease");
    }

    if (StringUtils.isNotBlank(disease)) {
      documentTitle.setText(disease);
    } else {
      documentTitle.setText("医学指南");
    }

    initOptionsPickerDatas();
    // Volley callbacks close the refresh and load-more spinners and decide whether the empty view
    // is shown.
    volleyTool = new VolleyTool(DocumentListActivity.this) {
      @Override
      public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        Gson gson = new Gson();
        // The reply's data is a JSON array of GuideInfo objects.
        List<GuideInfo> infoList = gson.fromJson(result.getData(), new TypeToken<List<GuideInfo>>() {}.getType());
        // The empty view is only turned off here. A successful empty page leaves it as it was.
        if (infoList.size() > 0) {
          xRefreshView.enableEmptyView(false);
        }
        // Appends rather than replaces, so every path that starts again at page 1 clears
        // documentList first.
        documentList.addAll(infoList);
        documentListAdapter.dataSetChanged(documentList);
      }

      @Override
      public void onNetUnConnected() {
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
      }

      @Override
      public void onErrorRequest(SoapResult result) throws Exception {
        // Undoes the increment made by onLoadMore, so the next load-more asks for the same page
        // again.
        pageIndex--;
        // The empty view is shown only when nothing has been loaded, so a failed load-more keeps
        // the items already on screen.
        if (documentList.size() > 0) {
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
    documentList = new ArrayList<>();
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

    // 文献列表项单击侦听
    clickListener = new OnListItemClickMessageListener() {
      @Override
      public void onItemClicked(int position) {
        // The same Intent is reused for every tap, and each put overwrites the previous item's
        // extras. POSITION lets a later UPDATE_COLLECT event index back into documentList.
        documentDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(documentList.get(position)));
        documentDetailIntent.putExtra("title", "文献详情");
        documentDetailIntent.putExtra("IS_COLLECT", documentList.get(position).getLike());
        documentDetailIntent.putExtra("POSITION", position);
        startActivity(documentDetailIntent);
      }
    };

    documentListAdapter = new GuideAdapterNew(this, documentList, clickListener);
    recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
    recyclerView.setAdapter(documentListAdapter);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
    xRefreshView.setPullLoadEnable(true);
    xRefreshView.setPinnedTime(200);
    xRefreshView.setMoveForHorizontal(true);
    xRefreshView.setEmptyView(R.layout.layout_emptyview);

    xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
      @Override
      public void onRefresh(boolean isPullDown) {
        // A refresh restarts at page 1 and empties the list, because getRequest appends.
        pageIndex = 1;
        documentList.clear();
        documentListAdapter.dataSetChanged(documentList);
        documentSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
      }

      @Override
      public void onLoadMore(boolean isSilence) {
        // The page number advances before the request; onErrorRequest rolls it back on failure.
        pageIndex++;
        documentSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
      }
    });
    // Triggers onRefresh, which makes the first query when the screen opens.
    xRefreshView.startRefresh();
  }

  /**
   * 查询文献列表
   *
   * @param disease 查询关键字
   */
  public void documentSearch(boolean isShowDialog, String query, int pageIndex, int pageSize, String order,
      String startDate, String endDate, String type, String disease) {
    // The parameters shadow the fields of the same name, so the request uses exactly the values
    // passed in.
    Map<String, String> dataMap = new HashMap<>();
    dataMap.put("query", query);
    dataMap.put("pageNum", String.valueOf(pageIndex));
    dataMap.put("pageSize", String.valueOf(pageSize));
    dataMap.put("order", order);
    dataMap.put("startDate", startDate); // 起始时间
    dataMap.put("endDate", endDate); // 结束时间
    dataMap.put("type", type); // 分类
    dataMap.put("disease", disease); // 关键字（疾病）

    // The map becomes a JSON string, which CommUtil.getRequestParam wraps with service code
    // "S0003" before it is sent.
    String list = CommUtil.changeJson(dataMap);
    LogUtil.i("list", list);

    // The request path has the form userId/artsearch/hosCode and uses the user cache at call time.
    // Replies arrive at the VolleyTool callbacks with msgWhat 1001.
    String requestMethod = UserCacheInfoManager.getInstance()
        .getCacheInfo()
        .getUserId() + "/artsearch/" + UserCacheInfoManager.getInstance()
            .getCacheInfo()
            .getHosCode();
    volleyTool.sendJsonRequest(1001, isShowDialog,
        new Gson().toJson(CommUtil.getRequestParam(app, "S0003", list)), 1, requestMethod,
        IPConfigManager.getInstance()
            .getKnowledgeServer());
  }


  /**
   * Runs once from initView, so the year options are not rebuilt when the user later picks a
   * different range.
   */
  private void initOptionsPickerDatas() {
    String[] documents = getResources().getStringArray(R.array.document);
    for (String s : documents) {
      typeStrings.add(s);
    }

    String[] browseNum = getResources().getStringArray(R.array.browse_num);
    for (String s : browseNum) {
      browseNumStrings.add(s);
    }

    // The count is inclusive. With startTime "1980" and endTime "1982", yearsNum is 3. The start
    // column is 1980, 1981, 1982, and the end lists are [1980,1981,1982], [1981,1982] and [1982].
    // Both strings must be numeric, or Integer.valueOf throws.
    int yearsNum = Integer.valueOf(endTime) - Integer.valueOf(startTime) + 1;
    for (int i = 0; i < yearsNum; i++) {
      ArrayList<String> stopTimeOptionTemp = new ArrayList<>();
      startTimeOption.add(String.valueOf(1980 + i));
      // Each end list begins at its start year, so a picked end year is never earlier than the
      // start year.
      for (int j = i; j < yearsNum; j++) {
        stopTimeOptionTemp.add(String.valueOf(1980 + j));
      }
      stopTimeOption.add(stopTimeOptionTemp);
    }
  }

  /**
   * 设置时间区间
   */
  private void showTimeOptions() {
    OptionsPickerView timeOptionsPickerView = new OptionsPickerView<>(DocumentListActivity.this);
    timeOptionsPickerView.setOptionsTextSize(18);
    // The linked mode makes the second column show the end list that belongs to the start year
    // chosen in the first column.
    timeOptionsPickerView.setPicker(startTimeOption, stopTimeOption, true);
    timeOptionsPickerView.setCyclic(true);
    // Reopens the picker at the range last confirmed, or at the first entries if nothing has been
    // picked yet.
    timeOptionsPickerView.setSelectOptions(startPt, endPt);
    timeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3) {
        // Selections outside either list are ignored: no filter changes and no query is made.
        int options1Size = stopTimeOption.size() - 1;
        if (options1 <= options1Size) {
          int options2Size = stopTimeOption.get(options1).size() - 1;
          if (options2 <= options2Size) {
            documentList.clear();
            documentListAdapter.dataSetChanged(documentList);

            // Both the year strings and their picker indices are stored, so the query and the next
            // showTimeOptions stay in step.
            startTime = startTimeOption.get(options1);
            startPt = options1;
            endTime = stopTimeOption.get(options1)
                .get(options2);
            endPt = options2;

            pageIndex = 1;
            documentSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
          }
        }
      }
    });
    timeOptionsPickerView.show();
  }

  /**
   * 指南分类获取对应类型文献
   */
  private void showTypeOptions() {
    OptionsPickerView typeOptionsPickerView = new OptionsPickerView<>(DocumentListActivity.this);
    typeOptionsPickerView.setOptionsTextSize(18);
    typeOptionsPickerView.setPicker(typeStrings);
    typeOptionsPickerView.setCyclic(false);
    typeOptionsPickerView.setSelectOptions(typePt);
    typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3) {
        // typePt is kept so the picker reopens on the category last chosen.
        typePt = options1;
        type = typeStrings.get(options1);
        // Choosing "全部" sends an empty type, the same as the initial value.
        type = "全部".equals(type) ? "" : type;
        documentList.clear();
        documentListAdapter.dataSetChanged(documentList);
        pageIndex = 1;
        documentSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
      }
    });
    typeOptionsPickerView.show();
  }

  /**
   * 指南排序规则获取对应规则文献
   */
  private void showOrderOptions() {
    OptionsPickerView orderOptionsPickerView = new OptionsPickerView<>(DocumentListActivity.this);
    orderOptionsPickerView.setOptionsTextSize(18);
    orderOptionsPickerView.setPicker(browseNumStrings);
    orderOptionsPickerView.setCyclic(false);
    orderOptionsPickerView.setSelectOptions(orderPt);
    orderOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3) {
        orderPt = options1;
        // Only the first two entries map to an order value. Any other index keeps the previous
        // order, which starts as "".
        if (options1 == 0) {
          order = "click";
        } else if (options1 == 1) {
          order = "year";
        }
        documentList.clear();
        documentListAdapter.dataSetChanged(documentList);
        pageIndex = 1;
        documentSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
      }
    });
    orderOptionsPickerView.show();
  }

  /**
   * Bound to the header, search and menu views through the ViewInject annotations on the fields.
   */
  public void documentClick(View v) {
    switch (v.getId()) {
      case R.id.document_title_back:
        finish();
        break;
      case R.id.document_search:// 关键字查询
        Intent searchIntent = new Intent(this, GuideSearchActivity.class);
        startActivity(searchIntent);
        break;
      case R.id.document_type: // 分类
        showTypeOptions();
        break;
      case R.id.document_time: // 时间
        showTimeOptions();
        break;
      case R.id.document_browse_num: // 排序
        showOrderOptions();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // When the cached collect flag is set, it is cleared and the list is redrawn so changed like
    // states appear.
    if (CacheUtil.isCollectState()) {
      CacheUtil.setCollectState(false);
      if (documentList == null) {
        documentList = new ArrayList<>();
      }
      documentListAdapter.dataSetChanged(documentList);
    }
  }

  private ArrayList<String> typeStrings = new ArrayList<>();
  private ArrayList<String> browseNumStrings = new ArrayList<>();

  private ArrayList<String> startTimeOption = new ArrayList<>();
  private ArrayList<List<String>> stopTimeOption = new ArrayList<>();

  /**
   * pageIndex is 1-based and is sent as pageNum. pageSize is sent as the number of items per page.
   */
  private int pageIndex = 1;
  private int pageSize = 9;

  private String startTime;
  private String endTime;
  /**
   * Sent as the query value in every request; nothing in this class changes it.
   */
  private String query = "2";
  private String type = "";
  private int typePt = 0;
  /**
   * startPt is an index into startTimeOption. endPt is an index into the end list for that start
   * year, not into startTimeOption.
   */
  private int startPt = 0;
  private int endPt = 0;
  private String order = "";
  private int orderPt = 0;
}
