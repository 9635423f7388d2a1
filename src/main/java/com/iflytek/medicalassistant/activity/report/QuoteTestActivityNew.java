/*
 * Shows the current patient's lab test reports in a paged, pull-to-refresh, expandable list and
 * returns the chosen result rows to the calling activity as one text string. Pulling down resets
 * to page 1 and requests the list (code 1001); scrolling to the bottom requests the next page, and
 * each reply is appended to testItemList. Expanding a group collapses the previously opened one,
 * clears testDetailItemList and requests that report's results (code 1002), which fill the detail
 * list the adapter shows. The select-all controls toggle only rows whose normal flag contains 高 or
 * 低. The confirm button builds the quote text from the checked rows, puts it under
 * RESULT_INTENT_KEY and finishes.
 */
package com.iflytek.medicalassistant.activity.report;

import android.app.Activity;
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
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.QuoteTestAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.TestDetailItem;
import com.iflytek.medicalassistant.domain.TestItem;
import com.iflytek.medicalassistant.domain.TestMixDetail;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class QuoteTestActivityNew extends MyBaseActivity {

    /**
     * Extra key for the returned quote string. Its value is an empty string when no detail row is
     * checked.
     */
    public static final String RESULT_INTENT_KEY = "QUOTE_CONTENT";
    /**
     * Clicks on views bound with methodName btnClick all go to btnClick, which branches on the
     * view id.
     */
    @ViewInject(id = R.id.cb_select_all, listenerName = "onClick", methodName = "btnClick")
    private CheckBox cb_select_all;
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.tv_select_outlier)
    private TextView tv_select_outlier;
    @ViewInject(id = R.id.tv_quote_test_count)
    private TextView tv_quote_test_count;

    @ViewInject(id = R.id.ll_select_all, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_select_all; // 右上角全选onClick处理空间
    private QuoteTestAdapterNew quoteTestAdapterNew;
    private RecyclerView recyclerView;
    private RecyclerViewExpandableItemManager expMgr;
    /**
     * Counts the checked rows in the list the adapter hands over and shows or hides the count
     * badge.
     */
    private QuoteTestAdapterNew.MessageCountListener messageCountListener;
    private XRefreshView xRefreshView;
    @ViewInject(id = R.id.tv_quote_all_confirm, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_confirm;
    @ViewInject(id = R.id.ll_hidden)
    private LinearLayout ll_hidden;
    private VolleyTool volleyTool;
    private String patId;
    private MedicalApplication application;
    /**
     * 1-based page number for list requests. A refresh resets it to 1, and each load-more
     * increments it before sending. A failed load-more decrements it again.
     */
    private int pageIndex = 1;
    /**
     * True only while a load-more request is pending. The error and offline handlers check it to
     * decide whether pageIndex must be rolled back.
     */
    private boolean isLoadingMore = false;
    private int pageSize = 15;
    /**
     * Position of the group last expanded or collapsed, or -1 before any. It is used to collapse
     * the old group on a new expand, to match detail replies and to build the quote heading.
     */
    private int groupItemClickPosition = -1;
    /**
     * Reports from all pages loaded so far, appended in reply order.
     */
    private List<TestItem> testItemList;
    /**
     * Result rows of the report whose group was last expanded. The list is cleared on every expand
     * and collapse.
     */
    private List<TestDetailItem> testDetailItemList;

    /**
     * Handles the QUOTE_TEST_IF_ALL_SELECT event on the UI thread by copying its flag onto the
     * select-all box. setChecked changes the box without running the click branch in btnClick.
     */
    @OnEvent(name = "QUOTE_TEST_IF_ALL_SELECT", onBefore = true, ui = true)
    public void selectAll(boolean isAll) {
        cb_select_all.setChecked(isAll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_test_new);
        application = (MedicalApplication) getApplication();
        patId = application.getPatientInfo().getHosId();
        testItemList = new ArrayList<TestItem>();
        testDetailItemList = new ArrayList<TestDetailItem>();
        messageCountListener = new QuoteTestAdapterNew.MessageCountListener() {
            @Override
            public void updateBadgeViewCount(List<TestDetailItem> itemList) {
                int count = 0;
                for (TestDetailItem testDetailItem : itemList) {
                    if (testDetailItem.isChecked()) {
                        count++;
                    }
                }
                // For example, three checked rows show （3项）. With none checked, the badge is
                // hidden instead of showing a zero.
                if (count > 0) {
                    tv_quote_test_count.setText("（" + count + "项）");
                    tv_quote_test_count.setVisibility(View.VISIBLE);
                } else {
                    tv_quote_test_count.setVisibility(View.GONE);
                }
            }
        };
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        initVolley();
        // The adapter receives testItemList itself, and later update calls pass the same list
        // again.
        quoteTestAdapterNew = new QuoteTestAdapterNew(this, testItemList);
        quoteTestAdapterNew.setMessageCountListener(messageCountListener);
        // Built with no saved state, so every group starts collapsed.
        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // With -1 no group was opened before, and the same position means that group is
                // reopening. Neither case has another group to collapse.
                if (groupItemClickPosition > -1 && groupItemClickPosition != groupPosition) {
                    expMgr.collapseGroup(groupItemClickPosition);
                }
                ll_hidden.setVisibility(View.VISIBLE);
                // Clearing before the request keeps the previous report's rows from showing under
                // this group while its reply is pending.
                testDetailItemList.clear();
                quoteTestAdapterNew.notifyDataSetChanged();
                groupItemClickPosition = groupPosition;
                // A new report starts with nothing selected, so the select-all box is reset.
                cb_select_all.setChecked(false);
                // All expand flags are reset first so that only the group being opened ends up
                // marked.
                for (TestItem testItem : testItemList) {
                    testItem.setExpand(false);
                }
                testItemList.get(groupPosition).setExpand(true);
                getTestDetail(testItemList.get(groupPosition).getAppId());
            }
        });
        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                // groupItemClickPosition keeps the collapsed position, so a later confirm still
                // puts that report's heading in front of an empty row list.
                testDetailItemList.clear();
                quoteTestAdapterNew.notifyDataSetChanged();
                ll_hidden.setVisibility(View.GONE);
                groupItemClickPosition = groupPosition;
                testItemList.get(groupPosition).setExpand(false);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteTestAdapterNew));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        expMgr.attachRecyclerView(recyclerView);

        // 刷新控件初始化
        xRefreshView.setPullLoadEnable(true);// 滑到最底部是否自动加载更多
        xRefreshView.setPinnedTime(200);// 释放后弹回的时间
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Drops every loaded report and hides the detail bar and badge before fetching
                // page 1, so the list is rebuilt from empty.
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
                // The page is advanced before the request goes out. onErrorRequest and
                // onNetUnConnected undo this while isLoadingMore is still true.
                pageIndex++;
                isLoadingMore = true;
                getTestList(patId, pageIndex, pageSize);
            }
        });
        // Starting a refresh runs onRefresh, which issues the first page request.
        xRefreshView.startRefresh();
    }

    private void initVolley() {
        // Dispatches replies by request code: 1001 carries a page of reports, and 1002 carries the
        // result rows of one report.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001:
                        // Both indicators are stopped because code 1001 answers both refresh and
                        // load-more.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        isLoadingMore = false;
                        List<TestItem> infoList = new Gson().fromJson(result.getData(),
                                new TypeToken<List<TestItem>>() {
                                }.getType());
                        // The empty view is turned off once any page returns rows, and back on
                        // when the list is still empty.
                        if (infoList.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        } else if (testItemList.isEmpty()) {
                            xRefreshView.enableEmptyView(true);
                        }
                        // Rows are appended. After a refresh the list was cleared first, so page 1
                        // starts from empty.
                        testItemList.addAll(infoList);
                        quoteTestAdapterNew.update(testItemList);
                        break;
                    case 1002:
                        // A late reply for a group other than the one now open is dropped, so
                        // its rows are not added under the newly opened group.
                        if (!result.getMethod().endsWith("/gettestresult/" + testItemList.get(groupItemClickPosition).getAppId())) {
                            break;
                        }
                        List<TestDetailItem> detailInfoList = new Gson().fromJson(result.getData(),
                                new TypeToken<List<TestDetailItem>>() {
                                }.getType());
                        // Appended to a list that was cleared on expand, so it holds only this
                        // report's rows.
                        testDetailItemList.addAll(detailInfoList);
                        quoteTestAdapterNew.updateTestDetailItem(testDetailItemList);
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // Same rollback as on a request error. Otherwise the page that never arrived would
                // be skipped on the next load-more.
                if (isLoadingMore) {
                    pageIndex--;
                    isLoadingMore = false;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Reverses the increment made by a pending load-more, so the next load-more asks
                // for the same page again.
                if (isLoadingMore) {
                    pageIndex--;
                    isLoadingMore = false;
                }
                // With reports already shown, only the load-more indicator stops and the list is
                // kept. With none, the empty view is shown and the adapter is refreshed with the
                // empty list.
                if (testItemList.size() > 0) {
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


    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.ll_select_all:
                // Tapping the surrounding layout does not toggle the box, so it is flipped in code
                // first. Its new state then decides whether rows are checked or unchecked.
                cb_select_all.setChecked(!cb_select_all.isChecked());
                if (cb_select_all.isChecked()) {
                    for (TestDetailItem testDetailItem : testDetailItemList) {
                        // Only rows whose getChkNomalTg contains 高 or 低 are changed. Other rows
                        // keep whatever state the user gave them.
                        if (testDetailItem.getChkNomalTg().contains("高") || testDetailItem.getChkNomalTg().contains("低")) {
                            testDetailItem.setChecked(true);
                        }
                    }
                    //右上角全选
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xzycz", "1052");
                } else {
                    for (TestDetailItem testDetailItem : testDetailItemList) {
                        if (testDetailItem.getChkNomalTg().contains("高") || testDetailItem.getChkNomalTg().contains("低")) {
                            testDetailItem.setChecked(false);
                        }
                    }
                }
                // Hands the changed flags back to the adapter so the rows redraw.
                quoteTestAdapterNew.updateTestDetailItem(testDetailItemList);
                break;
            case R.id.cb_select_all:
                //异常值全选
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
                // caseContent collects the heading plus the rows. ifChoseContent collects only the
                // rows and is used just to tell whether any row was checked.
                StringBuffer caseContent = new StringBuffer();
                StringBuffer ifChoseContent = new StringBuffer();
                // 尚未展开任何检验单时没有标题可引用
                if (groupItemClickPosition >= 0 && groupItemClickPosition < testItemList.size()) {
                    // The heading is the formatted release date, a full-width comma, the report
                    // title and a space.
                    String dateStr = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", testItemList.get(groupItemClickPosition).getReleaseDate());
                    caseContent.append(dateStr + "，" + testItemList.get(groupItemClickPosition).getTitle() + " ");
                }
                for (int i = 0; i < testDetailItemList.size(); i++) {
                    if (testDetailItemList.get(i).isChecked()) {
                        // Each checked row adds its name, value and reference range separated by
                        // spaces, ending with a full-width semicolon. For example, name ALT, value
                        // 50 and reference 0-40 give "ALT 50 0-40；".
                        caseContent.append(testDetailItemList.get(i).getChkRptName() + " " + testDetailItemList.get(i).getChkRsVal() + " " +
                                testDetailItemList.get(i).getChkNormalVal() + "；");
                        ifChoseContent.append(testDetailItemList.get(i).getChkRptName() + " " + testDetailItemList.get(i).getChkRsVal() + " " +
                                testDetailItemList.get(i).getChkNormalVal() + "；");
                    }
                }
                Intent backResultIntent = new Intent();
                // When no row is checked the result is an empty string, so a heading is never
                // returned on its own.
                backResultIntent.putExtra(RESULT_INTENT_KEY, StringUtils.isEmpty(ifChoseContent.toString()) ? "" : caseContent.toString());
                setResult(Activity.RESULT_OK, backResultIntent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Orders entries by getPosition ascending. It compares values directly instead of subtracting,
     * so extreme positions cannot overflow.
     */
    private Comparator<TestMixDetail> testComparator = new Comparator<TestMixDetail>() {
        @Override
        public int compare(TestMixDetail lhs, TestMixDetail rhs) {
            int lhsPosition = lhs.getPosition();
            int rhsPosition = rhs.getPosition();
            return lhsPosition > rhsPosition ? 1 : (lhsPosition < rhsPosition ? -1 : 0);
        }
    };

    /**
     * 组建一个引入内容的字符串
     */
    public String getCheckedTestItemNew(List<TestMixDetail> lists) {
        // Returns "" for a null or empty list. Otherwise the result has, for each position, one
        // date-and-title heading followed by that position's item entries. For example, positions
        // 0, 0, 2 give "d0，t0 a v r；b v r；d2，t2 c v r；".
        String s = "";
        if (lists != null && !lists.isEmpty()) {
            // Sorts the caller's list in place. The sort is stable, so entries sharing a position
            // sit next to each other in their original order, which the heading logic relies on.
            Collections.sort(lists, testComparator);
            //根据不同的item个月不同的匹配选项重新组建引入的字符串
            StringBuffer quoteStringBuffer = new StringBuffer();
            List<Integer> positionList = new ArrayList<Integer>();
            for (TestMixDetail mixDetail : lists) {
                Integer position = mixDetail.getPosition();
                // positionList records the positions that already have a heading. Only the first
                // entry of each position writes the date and title.
                if (!positionList.contains(position)) {
                    positionList.add(position);
                    String date = mixDetail.getTestDate();
                    String title = mixDetail.getTestTitle();
                    quoteStringBuffer.append(date);
                    quoteStringBuffer.append("，");
                    quoteStringBuffer.append(title);
                    quoteStringBuffer.append(" ");
                    quoteStringBuffer.append(mixDetail.getTestItem());
                    quoteStringBuffer.append(" ");
                    quoteStringBuffer.append(mixDetail.getTestValue());
                    quoteStringBuffer.append(" ");
                    quoteStringBuffer.append(mixDetail.getTestRefenerce());
                    quoteStringBuffer.append("；");
                    continue;
                } else {
                    // Later entries of an already-headed position add only item, value and
                    // reference.
                    quoteStringBuffer.append(mixDetail.getTestItem());
                    quoteStringBuffer.append(" ");
                    quoteStringBuffer.append(mixDetail.getTestValue());
                    quoteStringBuffer.append(" ");
                    quoteStringBuffer.append(mixDetail.getTestRefenerce());
                    quoteStringBuffer.append("；");
                }
            }
            s = quoteStringBuffer.toString();
        }
        return s;
    }

    /**
     * 获取检验单列表
     */
    public void getTestList(String patientId, int pageIndex, int pageSize) {
        // The body sends pageNum and pageSize as strings and an empty filters list. It is then
        // wrapped by CommUtil.getRequestParam under code S0015.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("filters", new ArrayList<Object>());
        String list = CommUtil.changeJsonByObj(dataMap);
        String userName = application.getUserInfo().getUserId();
        // The path is the user id, the endpoint name and the patient id.
        String requestMethod = userName + "/gettestreportlistcite/" + patientId;
        // The reply comes back to getRequest under code 1001.
        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0015", list)),
                1, requestMethod);
    }

    /**
     * 获取检验单详情
     */
    public void getTestDetail(String reportId) {
        // The path ends in /gettestresult/ plus the report id. The 1002 handler compares this
        // ending with the open group's appId to drop stale replies.
        String requestMethod = application.getUserInfo().getUserId() + "/gettestresult/" + reportId;
        volleyTool.sendJsonRequest(1002, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0015", "")),
                1, requestMethod);
    }
}
