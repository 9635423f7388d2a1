/*
 * Lists the current patient's lab test reports, lets the user open one report at a time to load
 * its result rows, and returns the checked rows as quotable text to the calling screen.
 * Pull-to-refresh and load-more call getTestList, whose replies come back through the VolleyTool
 * callbacks under message code 1001 and are appended to testItemList. Expanding a group calls
 * getTestDetail, whose code-1002 reply fills testDetailItemList. The select-all controls, the
 * badge count and the confirm button then read those rows. initVolley must run before the first
 * request, so onCreate calls it before startRefresh triggers the first page.
 */
package com.iflytek.medicalassistant.ui.patient.emr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.TestMixDetail;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.emr.adapter.QuoteTestAdapterNew;
import com.iflytek.medicalassistant.ui.patient.test.bean.TestDetailItem;
import com.iflytek.medicalassistant.ui.patient.test.bean.TestItem;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 引用化验
 */
public class QuoteTestActivityNew extends MyBaseActivity {
    // 所有控件
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;

    /**
     * Confirm control; its click builds the quote from the checked rows of the open report and
     * finishes with RESULT_OK.
     */
    @ViewInject(id = R.id.tv_quote_all_confirm, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_confirm;
    /**
     * Found by findViewById in onCreate rather than injected, and wrapped by expMgr so groups can
     * expand into detail rows.
     */
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    /**
     * Tapping this row toggles cb_select_all itself and then applies the new state to the abnormal
     * rows.
     */
    @ViewInject(id = R.id.ll_select_all, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_select_all;

    /**
     * Tapping the box lets the widget toggle itself first, so btnClick only reads the state that
     * results.
     */
    @ViewInject(id = R.id.cb_select_all, listenerName = "onClick", methodName = "btnClick")
    private CheckBox cb_select_all;
    @ViewInject(id = R.id.tv_select_outlier)
    private TextView tv_select_outlier;
    /**
     * Shown while a report is expanded and hidden on collapse or refresh, so the select-all bar
     * only appears when there are detail rows to act on.
     */
    @ViewInject(id = R.id.ll_hidden)
    private LinearLayout ll_hidden;
    /**
     * Badge showing how many detail rows are checked, kept current by messageCountListener.
     */
    @ViewInject(id = R.id.tv_quote_test_count)
    private TextView tv_quote_test_count;

    private LinearLayoutManager mLinearLayoutManager;
    private MedicalApplication application;
    private VolleyTool volleyTool;
    private QuoteTestAdapterNew quoteTestAdapterNew;
    private QuoteTestAdapterNew.MessageCountListener messageCountListener;
    private RecyclerViewExpandableItemManager expMgr;
    private boolean move;

    // 病人id
    private String patId;
    /**
     * One-based page number sent as pageNum; onLoadMore raises it before the request and the
     * failure callbacks lower it again.
     */
    private int pageIndex = 1;
    /**
     * True only while a load-more request is pending, so a failure rolls back pageIndex for
     * load-more and not for a refresh.
     */
    private boolean isLoadingMore = false;
    private int pageSize = 15;
    /**
     * Extra key under which the confirm button returns the quote text.
     */
    public static final String RESULT_INTENT = "QUOTE_CONTENT";
    // 列表全部数据
    private List<TestItem> testItemList;
    // 当前一级列表展开项具体检验项目
    private List<TestDetailItem> testDetailItemList;
    // 当前一级列表展开项的位置
    private int groupItemClickPosition = -1;
    /**
     * Group position to scroll to when its detail rows arrive; set together with
     * groupItemClickPosition on expand.
     */
    private int clickPosition;


    /**
     * Event handler run on the UI thread; CheckBox.setChecked does not fire the click listener, so
     * only the box's look changes and no rows are re-checked.
     */
    @OnEvent(name = "QUOTE_TEST_IF_ALL_SELECT", onBefore = true, ui = true)
    public void selectAll(boolean isAll) {
        cb_select_all.setChecked(isAll);
    }

    /**
     * Sets up the patient id, badge listener, expandable list and refresh view, then starts a
     * refresh that loads page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_test_new);
        application = (MedicalApplication) getApplication();
        // Reports are fetched for the hospital id of the patient held in CacheUtil, so a patient
        // must already be cached when this screen opens.
        patId = CacheUtil.getInstance().getPatientInfo().getHosId();
        testItemList = new ArrayList<>();
        testDetailItemList = new ArrayList<>();
        // The adapter passes the detail rows whenever checks change; the badge counts the checked
        // ones, e.g. 3 checked shows "（3项）", and is hidden at zero.
        messageCountListener = new QuoteTestAdapterNew.MessageCountListener() {
            @Override
            public void updateBadgeViewCount(List<TestDetailItem> testDetailItems) {
                int checkCount = 0;
                // 统计选中的检验项数量
                for (TestDetailItem testDetailItem : testDetailItems) {
                    if (testDetailItem.isChecked()) {
                        checkCount++;
                    }
                }

                if (checkCount > 0) {
                    tv_quote_test_count.setText("（" + checkCount + "项）");
                    tv_quote_test_count.setVisibility(View.VISIBLE);
                } else {
                    tv_quote_test_count.setVisibility(View.GONE);
                }

            }
        };

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        // 初始化网络请求
        initVolley();

        quoteTestAdapterNew = new QuoteTestAdapterNew(this, testItemList);
        quoteTestAdapterNew.setMessageCountListener(messageCountListener);
        // With no saved state, every group starts collapsed.
        expMgr = new RecyclerViewExpandableItemManager(null);
        // Keeps one report open at a time: the previous group is collapsed, the old detail rows
        // and the select-all state are cleared, only this item is flagged expanded, and its
        // results are requested by appId.
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                /**
                 * 展开检查项时，收缩上一个展开的检查项
                 */
                if (groupItemClickPosition > -1 && groupItemClickPosition != groupPosition) {
                    expMgr.collapseGroup(groupItemClickPosition);
                }
                clickPosition = groupPosition;
                ll_hidden.setVisibility(View.VISIBLE);
                testDetailItemList.clear();
                quoteTestAdapterNew.notifyDataSetChanged();
                groupItemClickPosition = groupPosition;
                cb_select_all.setChecked(false);
                for (TestItem testItem : testItemList) {
                    testItem.setExpand(false);
                }
                testItemList.get(groupPosition).setExpand(true);
                getTestDetail(testItemList.get(groupPosition).getAppId());
            }
        });
        // Clears the detail rows and hides the select-all bar; groupItemClickPosition keeps the
        // collapsed position rather than returning to -1.
        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                testDetailItemList.clear();
                quoteTestAdapterNew.notifyDataSetChanged();
                ll_hidden.setVisibility(View.GONE);
                groupItemClickPosition = groupPosition;
                testItemList.get(groupPosition).setExpand(false);
            }
        });
        // The manager is stored in a field because moveToPosition reads the visible range from it.
        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteTestAdapterNew));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Attaching after setAdapter lets the manager handle group taps on the wrapped adapter.
        expMgr.attachRecyclerView(recyclerView);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        // A refresh restarts at page 1 with an empty list; load-more asks for the next page and
        // the reply is appended to the existing items.
        xRefreshView.setXRefreshViewListener(
                new XRefreshView.SimpleXRefreshListener() {
                    @Override
                    public void onRefresh(boolean isPullDown) {
                        pageIndex = 1;
                        isLoadingMore = false;
                        testItemList.clear();
                        ll_hidden.setVisibility(View.GONE);
                        tv_quote_test_count.setVisibility(View.GONE);
                        ll_hidden.setVisibility(View.GONE);
                        quoteTestAdapterNew.update(testItemList);
                        getTestList(patId, pageIndex, pageSize);
                    }

                    @Override
                    public void onLoadMore(boolean isSilence) {
                        pageIndex++;
                        isLoadingMore = true;
                        getTestList(patId, pageIndex, pageSize);
                    }
                }
        );
        // Fires onRefresh, which loads the first page once the screen is created.
        xRefreshView.startRefresh();

    }


    /**
     * Brings adapter position n to the top of the list. If n is at or above the first visible
     * item, scrollToPosition is enough. If it is on screen, the list scrolls by that child's top
     * offset, e.g. first=3 and n=5 reads child 2. If n is below the last visible item, nothing is
     * done.
     */
    private void moveToPosition(int n) {
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position

        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        }
    }

    /**
     * 初始化网络请求
     */
    private void initVolley() {

        // Routes replies by the message code given at send time: 1001 for report pages and 1002
        // for one report's result rows.
        volleyTool = new VolleyTool(QuoteTestActivityNew.this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Each page is decoded from the reply's JSON array with Gson and appended, so
                // testItemList grows by one page per load-more.
                List<TestItem> infoList;
                switch (msgWhat) {
                    case 1001:
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        isLoadingMore = false;
                        Gson gson = new Gson();
                        infoList = gson.fromJson(result.getData(), new TypeToken<List<TestItem>>() {
                        }.getType());
                        // The empty view is switched off when a page brings rows, and back on when
                        // the list is still empty.
                        if (infoList.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        } else if (testItemList.isEmpty()) {
                            xRefreshView.enableEmptyView(true);
                        }
                        testItemList.addAll(infoList);
                        quoteTestAdapterNew.update(testItemList);
                        break;
                    case 1002:
                        // A late reply for a group other than the one now open is dropped, so
                        // its rows are not added under the newly opened group.
                        if (!result.getMethod().endsWith("/gettestresult/" + URLEncoder.encode(testItemList.get(groupItemClickPosition).getAppId(), "UTF-8"))) {
                            break;
                        }
                        // Rows are appended to testDetailItemList, which the expand and collapse
                        // listeners clear, so each open group shows only its own reply.
                        Gson gson2 = new Gson();
                        List<TestDetailItem> detailInfoList = gson2.fromJson(result.getData(), new TypeToken<List<TestDetailItem>>() {
                        }.getType());

                        // Scrolls to the opened group before its rows are added.
                        moveToPosition(clickPosition);
                        testDetailItemList.addAll(detailInfoList);
                        quoteTestAdapterNew.updateTestDetailItem(testDetailItemList);
                        break;
                }
            }

            // Same page rollback as onErrorRequest, so a load-more that never reached the server
            // is retried with the same page number.
            @Override
            public void onNetUnConnected() {
                if (isLoadingMore) {
                    pageIndex--;
                    isLoadingMore = false;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Undoes the increment from a pending load-more, so the next load asks for the
                // same page again.
                if (isLoadingMore) {
                    pageIndex--;
                    isLoadingMore = false;
                }

                // When rows are already listed, only the load-more spinner stops and they stay
                // visible; with nothing loaded, the empty view is shown and both spinners stop.
                if ((testItemList).size() > 0) {
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    quoteTestAdapterNew.update(testItemList);
                }
            }
        };
    }

    /**
     * 点击事件
     */
    public void btnClick(View v) {
        // Handles back, both select-all controls and confirm; the injected views route their
        // clicks here by id.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            // Select-all only touches rows whose getChkNomalTg contains 高 or 低; other rows keep
            // their own checked state either way. The voice log is uploaded only when selecting,
            // not when clearing.
            case R.id.ll_select_all:
                cb_select_all.setChecked(!cb_select_all.isChecked());
                if (cb_select_all.isChecked()) {
                    for (TestDetailItem testDetailItem : testDetailItemList) {
                        if (testDetailItem.getChkNomalTg().contains("高") || testDetailItem.getChkNomalTg().contains("低")) {
                            testDetailItem.setChecked(true);
                        }
                    }

                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xzycz", "1052");
                } else {
                    for (TestDetailItem testDetailItem : testDetailItemList) {
                        if (testDetailItem.getChkNomalTg().contains("高") || testDetailItem.getChkNomalTg().contains("低")) {
                            testDetailItem.setChecked(false);
                        }
                    }
                }

                quoteTestAdapterNew.updateTestDetailItem(testDetailItemList);
                break;

            // Same logic as the row above, but the checkbox has already flipped by the time the
            // click arrives, so it is not toggled again here.
            case R.id.cb_select_all:
                if (cb_select_all.isChecked()) {
                    for (TestDetailItem testDetailItem : testDetailItemList) {
                        if (testDetailItem.getChkNomalTg().contains("高") || testDetailItem.getChkNomalTg().contains("低")) {
                            testDetailItem.setChecked(true);
                        }
                    }

                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xzycz", "1052");
                } else {
                    for (TestDetailItem testDetailItem : testDetailItemList) {
                        if (testDetailItem.getChkNomalTg().contains("高") || testDetailItem.getChkNomalTg().contains("低")) {
                            testDetailItem.setChecked(false);
                        }
                    }
                }

                quoteTestAdapterNew.updateTestDetailItem(testDetailItemList);
                break;

            case R.id.tv_quote_all_confirm:

                // caseContet holds the header plus the checked rows, while ifChoseContet holds
                // only the rows and is used just to check that something was checked.
                StringBuffer caseContet = new StringBuffer();
                StringBuffer ifChoseContet = new StringBuffer();

                // 选中的检验结果的日期、检验结果描述
                String dateStr = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", testItemList.get(groupItemClickPosition).getReleaseDate());
                caseContet.append(dateStr + "，" + testItemList.get(groupItemClickPosition).getTitle() + " ");
                for (int i = 0; i < testDetailItemList.size(); i++) {
                    if (testDetailItemList.get(i).isChecked()) {
                        // For two checked rows A and B the text becomes "<date>，<title> A 5
                        // mmol/L；B 7 g/L；", with each row written as name, value and unit.
                        caseContet.append(testDetailItemList.get(i).getChkRptName() + " " + testDetailItemList.get(i).getChkRsVal() + " " + testDetailItemList.get(i).getChkRsUnit() + "；");
                        ifChoseContet.append(testDetailItemList.get(i).getChkRptName() + " " + testDetailItemList.get(i).getChkRsVal() + " " + testDetailItemList.get(i).getChkRsUnit() + "；");
                    }
                }

                Intent backResultIntent = new Intent();
                // When no row is checked, an empty string is returned instead of a header with no
                // rows.
                backResultIntent.putExtra(RESULT_INTENT, StringUtils.isEmpty(ifChoseContet.toString()) ? "" : caseContet.toString());
                setResult(RESULT_OK, backResultIntent);
                finish();

                break;
        }
    }


    // 按位置排序检验项
    private Comparator<TestMixDetail> testComparator = new Comparator<TestMixDetail>() {
        @Override
        public int compare(TestMixDetail lhs, TestMixDetail rhs) {

            int lhsPosition = lhs.getPosition();
            int rhsPosition = rhs.getPosition();

            return lhsPosition > rhsPosition ? 1 : (lhsPosition < rhsPosition ? -1 : 0);

        }
    };


    /**
     * Builds a quote from mixed test entries. The list is sorted in place by position, and the
     * first entry at each position is prefixed with its date and title. Example: positions 2, 1, 2
     * sort to 1, 2, 2 and give "d1，t1 a v r；d2，t2 b v r；c v r；". A null or empty list gives "".
     */
    public String getCheckedTestItemNew(List<TestMixDetail> checkedTestList) {
        if (checkedTestList == null || checkedTestList.isEmpty()) {
            return "";
        } else {
            Collections.sort(checkedTestList, testComparator);
           /* 拼接格式：
            同一报告首项：日期，报告类型 检验名称 结果值 参考值；
            同一报告后续项：检验名称 结果值 参考值；*/
            StringBuffer quoteStringBuffer = new StringBuffer();
            // Records the positions already written, so later entries from the same report skip
            // the date and title header.
            List<Integer> positionList = new ArrayList<>();
            for (TestMixDetail testMixDetail : checkedTestList) {
                Integer position = testMixDetail.getPosition();

                // 判断是否已存在
                if (!positionList.contains(position)) {
                    positionList.add(position);

                    String date = testMixDetail.getTestDate();
                    String title = testMixDetail.getTestTitle();
                    quoteStringBuffer.append(date);
                    quoteStringBuffer.append("，");
                    quoteStringBuffer.append(title);
                    quoteStringBuffer.append(" ");
                    quoteStringBuffer.append(testMixDetail.getTestItem());
                    quoteStringBuffer.append(" ");
                    quoteStringBuffer.append(testMixDetail.getTestValue());
                    quoteStringBuffer.append(" ");
                    quoteStringBuffer.append(testMixDetail.getTestRefenerce());
                    quoteStringBuffer.append("；");
                } else {
                    quoteStringBuffer.append(testMixDetail.getTestItem());
                    quoteStringBuffer.append(" ");
                    quoteStringBuffer.append(testMixDetail.getTestValue());
                    quoteStringBuffer.append(" ");
                    quoteStringBuffer.append(testMixDetail.getTestRefenerce());
                    quoteStringBuffer.append("；");
                }
            }
            return quoteStringBuffer.toString();
        }
    }

    /**
     * 获取检验列表
     *
     * @param patientId 病人ID
     * @param pageIndex 分页索引
     * @param pageSize  每页数量
     */
    public void getTestList(String patientId, int pageIndex, int pageSize) {
        // 获取参数字符串
        Map<String, Object> map = new HashMap<>();
        // pageNum and pageSize are sent as strings with an empty filters list, serialized to JSON
        // for the request parameters.
        map.put("pageNum", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("filters", new ArrayList<Object>());
        String pageConfig = CommUtil.changeJsonByObj(map);

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The path carries the cached user id and the patient id; code 1001 sends the reply to the
        // list-append branch.
        String url = userId + "/gettestreportlistcite/" + patientId;
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", pageConfig)), 1, url);
    }

    /**
     * Requests the result rows of one report; the encoded id also ends the request path, which the
     * code-1002 branch compares against the open group to drop stale replies.
     */
    public void getTestDetail(String testId) {
        try {
            // Encoding keeps ids containing reserved URL characters from breaking the path; UTF-8
            // is always supported on the Java platform, so the catch is not expected to run.
            testId = URLEncoder.encode(testId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String url = userId + "/gettestresult/" + testId;
        // Sends an empty page config with the same service code as the list request.
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", "")), 1, url);
    }


}
