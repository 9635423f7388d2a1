/*
 * Shows a paged list of guide search results for a keyword passed in the launching Intent, loaded
 * from the guide service. Three pickers (category with sub-type, start and end year, sort order)
 * write shared filter fields; each selection resets the page to 1, clears the shared result list
 * and runs search again with every current filter. XRefreshView pull-down and load-more call
 * search with the same fields. search appends each returned page to guideSearchResultList, which
 * the adapter renders; item clicks open a detail screen chosen by category, and the UPDATE_COLLECT
 * event flips one item's like flag in place. startTime and endTime must be set before initData,
 * which builds the year options from them.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.LinearLayout;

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
 * 指南知识库搜索结果页
 */

public class GuideSearchResultActivity extends MyBaseActivity {
   @BindView(R.id.title_back)
   public LinearLayout back;
   @BindView(R.id.ll_type)
   public LinearLayout typeMenu;
   @BindView(R.id.ll_time)
   public LinearLayout timeMenu;
   @BindView(R.id.ll_author)
   public LinearLayout authorMenu;

   private RecyclerView recyclerView;
   private XRefreshView xRefreshView;
   private GuideAdapterNew guideSearchResultAdapter;
   /**
    * Shared result list: the adapter is built on it, search appends to it, and refreshes and
    * filter changes clear it. Adapter positions index straight into it.
    */
   private List<GuideInfo> guideSearchResultList;
   private OnListItemClickMessageListener clickListener;

   /**
    * Both pickers are created anew each time they are shown; only the stored positions carry over.
    */
   private OptionsPickerView typeOptionPickerView;
   private OptionsPickerView timeOptionPickerView;

   /**
    * Index i of firstType matches index i of secondType, and the picker's first-column index also
    * selects query "1", "2" or "3".
    */
   private ArrayList<String> firstType;// 模块
   private ArrayList<List<String>> secondType;// 模块下的子项

   /**
    * startTimeOption holds every year from startTime to endTime. Entry i of stopTimeOption holds
    * the years from the i-th start year onward, so an end year can never precede the start year.
    */
   private ArrayList<String> startTimeOption; // 年份
   private ArrayList<List<String>> stopTimeOption;// 年份下的子项

   /**
    * Index 0 maps to order "click" and index 1 to "year" in showOrderOptions.
    */
   private ArrayList<String> browseNumStrings = new ArrayList<>(); // 浏览次数和年份排序

   /**
    * Page number starts at 1. onLoadMore increments it before requesting, and both error callbacks
    * decrement it.
    */
   private int pageIndex = 1;
   private int pageSize = 9;
   /**
    * query stays "0" until a category is picked. An empty type means no sub-type filter.
    */
   private String query = "0";
   private String type = "";// 默认传空

   private String startTime;
   private String endTime;
   private String keyword;

   /**
    * Last picker positions, so a reopened picker starts on the previous selection.
    */
   private int firstTypePt = 0;
   private int secondTypePt = 0;
   private int startPt = 0;
   private int stopPt = 0;
   private String order = "";
   private int orderPt = 0;

   @OnClick(R.id.ll_author)
   public void authorClick() {
      // 浏览次数和年份排序
      showOrderOptions();
   }

   @OnClick(R.id.ll_time)
   public void timeClick() {
      // 两个滚轮事件
      showTimeOptionPickerView();
   }

   @OnClick(R.id.ll_type)
   public void typeClick() {
      // 两个滚轮联动
      showTypeOptionPickerView();
   }

   @OnClick(R.id.title_back)
   public void drawBack() {
      finish();
   }

   /**
    * Toggles the like flag: "0" becomes "1" and any other value becomes "0". position must be a
    * valid index in the current list; it matches the POSITION extra handed to the detail screen.
    */
   @OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
   public void updateCollect(int position) {
      guideSearchResultList.get(position).setLike(StringUtils.isEquals(guideSearchResultList.get(position).getLike(), "0") ? "1" : "0");
      guideSearchResultAdapter.notifyItemChanged(position);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_guide_search_result_wf);
      ButterKnife.bind(this);

      // Sent to the server as the "disease" parameter.
      keyword = getIntent().getStringExtra("keyword");
      // Default range runs from 1980 to the current calendar year.
      startTime = "1980";
      endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));// 当前

      // initListView ends with startRefresh, so the first search already uses the default years
      // set above.
      initListView();

      initData(keyword);

   }

   private void initListView() {
      guideSearchResultList = new ArrayList<GuideInfo>();
      recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
      xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

      clickListener = new OnListItemClickMessageListener() {

         @Override
         public void onItemClicked(int position) {
            // Category "1" opens the guidance detail screen. Categories "2" and "3" both open the
            // document detail screen, with different titles.
            GuideInfo guideInfo = guideSearchResultList.get(position);
            String category = guideInfo.getCategory();

            Intent intent = new Intent();
            if (StringUtils.isEquals(category, "1")) {
               intent.setClass(GuideSearchResultActivity.this, GuidanceDetailActivity.class);
            } else if (StringUtils.isEquals(category, "2")) {
               intent.setClass(GuideSearchResultActivity.this, DocumentDetailActivity.class);
               intent.putExtra("title", "文献详情");
            } else if (StringUtils.isEquals(category, "3")) {
               intent.setClass(GuideSearchResultActivity.this, DocumentDetailActivity.class);
               intent.putExtra("title", "相关病例");
            }
            intent.putExtra("POSITION", position);
            intent.putExtra("IS_COLLECT", guideSearchResultList.get(position).getLike());
            // The whole item is serialized as JSON so the detail screen can rebuild it without
            // another request.
            intent.putExtra("GUIDE_INFO", new Gson().toJson(guideInfo));
            startActivity(intent);
         }

      };

      guideSearchResultAdapter = new GuideAdapterNew(this, guideSearchResultList, clickListener);
      recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
      recyclerView.setAdapter(guideSearchResultAdapter);
      ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

      xRefreshView.setPullLoadEnable(true);
      xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
      xRefreshView.setPinnedTime(200);
      xRefreshView.setMoveForHorizontal(true);
      xRefreshView.setEmptyView(R.layout.layout_emptyview);
      // Shows the network error layout, whose retry button is network_error_load_btn.
      xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
      xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

         @Override
         public void onRefresh(boolean isPullDown) {
            // Resets to page 1 and empties the list before requesting, so the addAll in onSuccess
            // rebuilds the list from scratch.
            pageIndex = 1;
            guideSearchResultList.clear();
            search(false, query, pageIndex, pageSize, order, startTime, endTime, type, keyword);
         }

         @Override
         public void onLoadMore(boolean isSilence) {
            // Advances to the next page before the request; the error callbacks roll this back.
            pageIndex = pageIndex + 1;
            // 请求网络
            search(false, query, pageIndex, pageSize, order, startTime, endTime, type, keyword);
         }
      });

      xRefreshView.startRefresh();
   }

   private void initData(String keyword) {

      // firstType
      firstType = new ArrayList<String>();
      secondType = new ArrayList<List<String>>();

      // Each sub-type list is filled from its string array. The add order into secondType must
      // match the firstType order below.
      ArrayList<String> guide = new ArrayList<>();
      ArrayList<String> litertature = new ArrayList<>();
      ArrayList<String> record = new ArrayList<>();
      ArrayList<String> temp;

      // 指南
      String[] guideString = getResources().getStringArray(R.array.guide_medical);
      temp = guide;
      for (String str : guideString) {
         temp.add(str);
      }

      // 文献
      String[] literatureString = getResources().getStringArray(R.array.document);
      temp = litertature;
      for (String str : literatureString) {
         temp.add(str);
      }

      // 病例
      String[] recordString = getResources().getStringArray(R.array.case_document);
      temp = record;
      for (String str : recordString) {
         temp.add(str);
      }

      secondType.add(guide);
      secondType.add(litertature);
      secondType.add(record);
      firstType.add("医学指南");
      firstType.add("循证文献");
      firstType.add("相关病例");

      String[] browseNums = getResources().getStringArray(R.array.browse_num);
      for (String str : browseNums) {
         browseNumStrings.add(str);
      }

      // 初始化 时间选项
      startTimeOption = new ArrayList<>();
      stopTimeOption = new ArrayList<List<String>>();

      // Example: 1980 to 1982 gives size 3, startTimeOption [1980, 1981, 1982] and stopTimeOption
      // [[1980, 1981, 1982], [1981, 1982], [1982]].
      int startYear = Integer.valueOf(startTime);
      int endYear = Integer.valueOf(endTime);
      int size = (endYear - startYear) + 1;
      for (int i = 0; i < size; i++) {
         List<String> stopYears = new ArrayList<>();
         startTimeOption.add(String.valueOf(startYear + i));
         for (int j = i; j < size; j++) {
            stopYears.add(String.valueOf(startYear + j));
         }
         stopTimeOption.add(stopYears);
      }
   }

   /**
    * All parameters travel as strings in queryMap, which NetUtil.getRequestParam wraps with code
    * "S0003". The user id and hospital code come from the user cache. One observer serves refresh,
    * load-more and picker searches alike.
    */
   public void search(boolean showLoadingDialog, String query, int pageNum, int pageSize, String order, String startDate, String endDate, String type, String keyword) {
      Map<String, Object> queryMap = new HashMap<>();
      queryMap.put("query", query);
      queryMap.put("pageNum", String.valueOf(pageNum));
      queryMap.put("pageSize", String.valueOf(pageSize));
      queryMap.put("order", order);
      queryMap.put("startDate", startDate);
      queryMap.put("endDate", endDate);
      queryMap.put("type", type);
      queryMap.put("disease", keyword);

      GuideService service = GuideRetrofitWrapper.getInstance().getService();

      service.getOldGuideList(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),
            NetUtil.getRequestParam(this, queryMap, "S0003")).compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(this, false) {
         @Override
         protected void onSuccess(HttpResult httpResult) throws Exception {
            // Stops both indicators, because the same callback answers both refresh and load-more.
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
            xRefreshView.enableNetWorkErrorView(false);
            // The data payload is parsed as a JSON list of GuideInfo.
            List<GuideInfo> datas = new Gson().fromJson(httpResult.getData(), new TypeToken<List<GuideInfo>>() {
            }.getType());
            // The empty view appears only when this page and the existing list are both empty. For
            // example, a load-more that returns 0 items after 9 are shown keeps the list visible.
            if (datas.size() > 0 || guideSearchResultList.size() > 0) {
               xRefreshView.enableEmptyView(false);
            } else {
               xRefreshView.enableEmptyView(true);
            }
            guideSearchResultList.addAll(datas);
            guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
         }

         @Override
         protected void onCodeError(HttpResult response) throws Exception {
            pageIndex--;

            // With items already shown, the list stays visible; with none, the empty view appears.
            if (guideSearchResultList.size() > 0) {
               xRefreshView.stopRefresh();
               xRefreshView.stopLoadMore();
            } else {
               xRefreshView.stopRefresh();
               xRefreshView.stopLoadMore();
               xRefreshView.enableEmptyView(true);
            }
         }

         @Override
         protected void onNetError(String errorMsg) throws Exception {
            // Undoes the pageIndex increment from onLoadMore, as onCodeError does.
            pageIndex--;
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
            // Shows the network error view with its retry button.
            xRefreshView.enableNetWorkErrorView(true);
         }
      });
   }

   private void showTypeOptionPickerView() {
      typeOptionPickerView = new OptionsPickerView(GuideSearchResultActivity.this);
      typeOptionPickerView.setOptionsTextSize(18);
      // The true flag links the columns, so the second column shows the sub-types of the selected
      // category.
      typeOptionPickerView.setPicker((ArrayList) firstType, (ArrayList) secondType, true);
      typeOptionPickerView.setCyclic(false);

      typeOptionPickerView.setSelectOptions(firstTypePt, secondTypePt);

      typeOptionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
         @Override
         public void onOptionsSelect(int options1, int option2, int options3) {
            // Maps the first-column index to the server category code; any index other than 0 to 2
            // falls back to "0".
            if (options1 == 0) {
               query = "1"; // 指南
            } else if (options1 == 1) {
               query = "2"; // 循证文献
            } else if (options1 == 2) {
               query = "3";// 病例
            } else {
               query = "0";
            }

            // Resets paging and empties the list before the new search, so results from the old
            // filter never mix with the new.
            pageIndex = 1;
            guideSearchResultList.clear();
            guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
            //入参数

            // options2超出范围时，取最后一项
            if (option2 >= secondType.get(options1).size()) {
               // Example: option2 of 4 on a category with 3 sub-types picks index 2, the last one.
               type = secondType.get(options1).get(secondType.get(options1).size() - 1);
            } else {
               type = secondType.get(options1).get(option2);
            }

            if ("全部".equals(type)) {
               // 选择"全部"时上送入参为""
               type = "";
            }
            // The raw option2 is stored, not the clamped index.
            firstTypePt = options1;
            secondTypePt = option2;

            search(true, query, pageIndex, pageSize, order, startTime, endTime, type, keyword);

         }
      });

      typeOptionPickerView.show();
   }

   private void showTimeOptionPickerView() {
      timeOptionPickerView = new OptionsPickerView(GuideSearchResultActivity.this);
      timeOptionPickerView.setOptionsTextSize(18);
      // Each start year has its own end-year list, so the end column only offers years at or after
      // the start.
      timeOptionPickerView.setPicker((ArrayList) startTimeOption, (ArrayList) stopTimeOption, true);
      timeOptionPickerView.setCyclic(true);

      timeOptionPickerView.setSelectOptions(startPt, stopPt);

      timeOptionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
         @Override
         public void onOptionsSelect(int options1, int option2, int options3) {

            pageIndex = 1;
            guideSearchResultList.clear();
            guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
            // options2超出范围时，取最后一项
            // 由于开始时间是一个滚动控件，则：
            // 1 开始年份向大年走，则结束年份就自动向大年走，最终等于开始年份
            // 2 结束年份不小于开始年份

            startTime = startTimeOption.get(options1);

            // Example: with the range 1980 to 1982, start index 2 has only [1982], so option2 1 is
            // clamped and endTime becomes 1982.
            if (option2 >= stopTimeOption.get(options1).size()) {
               endTime = stopTimeOption.get(options1).get(stopTimeOption.get(options1).size() - 1);
            } else {
               endTime = stopTimeOption.get(options1).get(option2);
            }

            startPt = options1;
            stopPt = option2;

            search(true, query, pageIndex, pageSize, order, startTime, endTime, type, keyword);

         }
      });

      timeOptionPickerView.show();
   }

   private void showOrderOptions() {
      OptionsPickerView orderPickerView = new OptionsPickerView(GuideSearchResultActivity.this);
      orderPickerView.setOptionsTextSize(18);
      // Single-column picker over the sort labels.
      orderPickerView.setPicker(browseNumStrings);
      orderPickerView.setCyclic(false);

      orderPickerView.setSelectOptions(orderPt);

      orderPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
         @Override
         public void onOptionsSelect(int options1, int option2, int options3) {
            orderPt = options1;
            // Only indexes 0 and 1 change order; any other index keeps the previous value.
            if (options1 == 0) {
               order = "click";
            } else if (options1 == 1) {
               order = "year";
            }

            // Clears before resetting the page and searching, matching the other pickers.
            guideSearchResultList.clear();
            guideSearchResultAdapter.dataSetChanged(guideSearchResultList);

            pageIndex = 1;
            search(true, query, pageIndex, pageSize, order, startTime, endTime, type, keyword);

         }
      });

      orderPickerView.show();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // The collect flag is read and then reset to false, so the list is redrawn only once per
      // flag set.
      if (CacheUtil.isCollectState()) {
         CacheUtil.setCollectState(false);
         if (guideSearchResultList == null) {
            guideSearchResultList = new ArrayList<GuideInfo>();
         }
         guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
      }
   }
}
