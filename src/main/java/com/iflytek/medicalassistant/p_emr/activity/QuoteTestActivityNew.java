/*
 * Lets the user pick lab-test result rows from a paged list of reports for the current patient's
 * hospital, and returns the picked rows to the caller as one text. Reports load page by page into
 * testItemList through getTestList. Expanding a group fetches its detail rows through
 * getTestDetail when it has none yet, and the adapter is redrawn from that same shared list after
 * each change. Rows whose normal flag contains 高 or 低 count as abnormal. The select-all box checks
 * or clears those rows, and isAbnormalChecked keeps the box in step with their checked state. The
 * confirm button joins the checked rows into the result extra and finishes.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_emr.adapter.QuoteTestAdapterNew;
import com.iflytek.medicalassistant.p_test.bean.TestDetailItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteTestActivityNew extends MyBaseActivity {

    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.ll_hidden)
    LinearLayout ll_hidden;
    @BindView(R.id.ll_select_all)
    LinearLayout ll_select_all;
    @BindView(R.id.cb_select_all)
    CheckBox cb_select_all;
    @BindView(R.id.tv_quote_all_confirm)
    LinearLayout ll_confirm;
    @BindView(R.id.tv_quote_test_count)
    TextView tv_quote_test_count;
    private Application application;//应用程序全局类
    private RecyclerViewExpandableItemManager expMgr;
    private RecyclerViewNoBugLinearLayoutManager mLinearLayoutManager;
    private RecyclerView recyclerView;
    private QuoteTestAdapterNew quoteTestAdapterNew;
    private int clickPosition;
    /**
     * Extra key under which quoteAllConfirmClick puts the joined report text in the result intent.
     */
    public static final String RESULT_INTENT = "QUOTE_CONTENT";//传递的Intent
    /**
     * The one list shared by the adapter, the expand and collapse listeners and both network
     * callbacks; each loaded page is appended to it, and a pull-to-refresh clears it.
     */
    private List<TestItem> testItemList;//报告单数据
    private String hosId;  // 当前医院id
    /**
     * Page number sent to the server: reset to 1 on refresh, raised before each load-more and
     * lowered again when that request fails.
     */
    private int pageIndex = 1;//默认页码
    private int pageSize = 15;//默认页大小
    private XRefreshView xRefreshView;
    private int groupItemClickPosition = -1;
    private QuoteTestAdapterNew.MessageCountListener messageCountListener;

    /**
     * Event handler that only sets the select-all box to the given state; it does not check or
     * clear any row.
     */
    @OnEvent(name = "QUOTE_TEST_IF_ALL_SELECT", ui = true, onBefore = true)
    public void selectAll(boolean selected) {
        cb_select_all.setChecked(selected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_test_new);
        ButterKnife.bind(this);
        // initData must run before initView, because the adapter is built on testItemList and the
        // first refresh started at the end of initView needs hosId.
        initData();
        initView();
    }

    private void initView() {
        // The adapter reports row changes through this listener, which recounts the checked rows
        // into the count label.
        messageCountListener = list -> selectedCount(list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        quoteTestAdapterNew = new QuoteTestAdapterNew(this, testItemList);
        quoteTestAdapterNew.setMessageCountListener(messageCountListener);
        // Built with no saved state, so no expand state carries over from an earlier instance.
        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // A detail response stores its rows on the group whose appId was requested, found
                // again when the response arrives.
                clickPosition = groupPosition;
                ll_hidden.setVisibility(View.VISIBLE);
                // Detail rows already loaded are reused; otherwise the group is marked expanded
                // first and its rows are fetched by appId.
                if (testItemList.get(groupPosition).getItem().size() > 0) {
                    testItemList.get(groupPosition).setExpand(true);
                    quoteTestAdapterNew.update(testItemList);
                    // The select-all box is rechecked only when this group has abnormal rows,
                    // since only those rows affect it.
                    if (isHaveDanger(groupPosition)) {
                        isAbnormalChecked();
                    }
                } else {
                    testItemList.get(groupPosition).setExpand(true);
                    getTestDetail(testItemList.get(groupPosition).getAppId());
                }
            }
        });

        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                testItemList.get(groupPosition).setExpand(false);
                // The hidden bar stays visible while any group is still expanded; for example,
                // with groups 0 and 2 expanded, collapsing 2 leaves 0 expanded, so the bar stays
                // VISIBLE.
                boolean expanded = false;
                for (TestItem testItem : testItemList) {
                    if (testItem.isExpand()) {
                        expanded = true;
                    }
                }
                ll_hidden.setVisibility(expanded ? View.VISIBLE : View.GONE);
                if (isHaveDanger(groupPosition)) {
                    isAbnormalChecked();
                }
            }
        });

        mLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // The RecyclerView gets the adapter wrapped by expMgr rather than quoteTestAdapterNew
        // itself, so group expand and collapse go through expMgr and the listeners above.
        recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteTestAdapterNew));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        expMgr.attachRecyclerView(recyclerView);

        // 设置刷新完成以后，headerview固定的时间
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh restarts from page 1 with an empty list, hiding the bar and the count
                // label before the request refills testItemList.
                pageIndex = 1;
                testItemList.clear();
                ll_hidden.setVisibility(View.GONE);
                tv_quote_test_count.setVisibility(View.GONE);
                ll_hidden.setVisibility(View.GONE);
                quoteTestAdapterNew.update(testItemList);
                getTestList(hosId, pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // This is rolled back in onCodeError or onNetError, so a failed page is requested
                // again on the next load.
                pageIndex++;
                getTestList(hosId, pageIndex, pageSize);
            }
        });
        // Starts the first load through onRefresh above.
        xRefreshView.startRefresh();
    }

    private void initData() {
        application = getApplication();  // 获取全局Application
        // Hospital id from the cached patient info, used for every list request.
        hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
        testItemList = new ArrayList<>();
    }

    /**
     * 返回
     */
    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    @OnClick(R.id.ll_select_all)//全选所有异常的检验报告单
    public void selectAllClick() { // 全选全部按钮
        // The click toggles the box itself and then applies its new state. Checking marks abnormal
        // rows only in expanded groups, while unchecking clears abnormal rows in every group,
        // expanded or not. Normal rows are never touched here.
        cb_select_all.setChecked(!cb_select_all.isChecked());
        if (cb_select_all.isChecked()) {
            for (TestItem item : testItemList) {
                if (item.isExpand()) {
                    for (TestDetailItem detail : item.getItem()) {
                        // A row counts as abnormal when its normal flag text contains 高 or 低.
                        if (detail.getChkNomalTg().contains("高") || detail.getChkNomalTg().contains("低")) {
                            detail.setChecked(true);
                        }
                    }
                }
            }
            // Logs the select-abnormal click with the fixed codes given here.
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xzycz", "1052");
        } else {
            for (TestItem item : testItemList) {
                for (TestDetailItem detail : item.getItem()) {
                    if (detail.getChkNomalTg().contains("高") || detail.getChkNomalTg().contains("低")) {
                        detail.setChecked(false);
                    }
                }
            }
        }
        selectedCount(testItemList);
        quoteTestAdapterNew.update(testItemList);
    }

    /**
     * 确认
     */
    @OnClick(R.id.tv_quote_all_confirm)
    public void quoteAllConfirmClick() {//一键引用按钮单击响应
        // Each report gets a header of its release date as yyyy-MM-dd HH:mm, a full-width comma
        // and its title, followed by each checked row as name, value and unit ending in ；.
        // abnormalReport collects only the rows. For one checked row GLU 7.2 mmol/L, normalReport
        // is the date, the comma, the title, a space and then GLU 7.2 mmol/L；.
        StringBuffer allReport = new StringBuffer();
        for (int i = 0; i < testItemList.size(); i++) {
            StringBuffer normalReport = new StringBuffer();  // 日期、报告单名及选中的检验结果
            StringBuffer abnormalReport = new StringBuffer();  // 仅选中的检验结果

            // 日期、检验报告单名及检验结果数据存储
            normalReport.append(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", testItemList.get(i).getReleaseDate()) + "，" + testItemList.get(i).getTitle() + " ");  // 日期，报告单名
            for (int j = 0; j < testItemList.get(i).getItem().size(); j++) {
                if (testItemList.get(i).getItem().get(j).isChecked()) {
                    normalReport.append(testItemList.get(i).getItem().get(j).getChkRptName() + " "
                            + testItemList.get(i).getItem().get(j).getChkRsVal() + " "
                            + testItemList.get(i).getItem().get(j).getChkRsUnit() + "；");

                    abnormalReport.append(testItemList.get(i).getItem().get(j).getChkRptName() + " "
                            + testItemList.get(i).getItem().get(j).getChkRsVal() + " "
                            + testItemList.get(i).getItem().get(j).getChkRsUnit() + "；");
                }
            }

            // An empty abnormalReport means no row of this report is checked, so appending it adds
            // nothing and the report is left out; otherwise the header plus rows is appended.
            // Reports follow one another with no separator beyond the last ；.
            if (StringUtils.isEmpty(abnormalReport.toString())) {
                allReport.append(abnormalReport);
            } else {
                allReport.append(normalReport);
            }
        }

        Intent rsltIntent = new Intent();
        rsltIntent.putExtra(RESULT_INTENT, allReport.toString());
        // When nothing is checked, the caller still gets RESULT_OK with an empty string.
        setResult(RESULT_OK, rsltIntent);
        finish();
    }

    /**
     * Leaves the box checked only when the expanded groups hold at least one abnormal row and
     * every such row is checked; collapsed groups are ignored. It returns unchecked at the first
     * unchecked abnormal row. For example, with abnormal rows A checked and B unchecked, the loop
     * stops at B. With no abnormal rows in any expanded group, have stays false, so the box ends
     * unchecked.
     */
    private void isAbnormalChecked() {
        boolean have = false;
        for (TestItem item : testItemList) {
            if (item.isExpand()) {
                if (isHaveDanger(item.getItem())) {
                    have = true;
                }
                for (int i = 0; i < item.getItem().size(); i++) {
                    if (item.getItem().get(i).getChkNomalTg().contains("高") || item.getItem().get(i).getChkNomalTg().contains("低")) {
                        if (!item.getItem().get(i).isChecked()) {
                            cb_select_all.setChecked(false);
                            return;
                        }
                    }
                }
            }
        }
        cb_select_all.setChecked(true);
        if (!have) {
            cb_select_all.setChecked(false);
        }
    }

    /**
     * Same abnormal test as the list overload, applied to the detail rows of the group at this
     * position.
     */
    private boolean isHaveDanger(int position) {
        for (TestDetailItem item : testItemList.get(position).getItem()) {
            if (item.getChkNomalTg().contains("高") || item.getChkNomalTg().contains("低")) {
                return true;
            }
        }
        return false;
    }

    private boolean isHaveDanger(List<TestDetailItem> items) {
        for (TestDetailItem item : items) {
            if (item.getChkNomalTg().contains("高") || item.getChkNomalTg().contains("低")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts checked rows across all groups, expanded or not. For example, 2 checked in one report
     * and 1 in another shows (3项); a count of zero hides the label.
     */
    private void selectedCount(List<TestItem> list) {
        int count = 0;
        for (TestItem item : list) {
            for (TestDetailItem detail : item.getItem()) {
                if (detail.isChecked()) count++;
            }
        }
        if (count > 0) {
            tv_quote_test_count.setText("(" + count + "项)");
            tv_quote_test_count.setVisibility(View.VISIBLE);
        } else {
            tv_quote_test_count.setVisibility(View.GONE);
        }
    }

    /**
     * 调用接口获取报告单列表信息
     *
     * @param userHosId
     */
    public void getTestList(String userHosId, int pageNum, int pageSize) {
        // Page number and size are sent as strings, together with an empty filters list.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        List<Map<String, String>> list = new ArrayList<>();
        map.put("filters", list);

        CommUtil.changeJsonByObj(map);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String hospitalId = userHosId;
        String cacheKey = userId + "/gettestreportlistcite/" + hospitalId;
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // The request carries the user and hospital ids plus the map wrapped by
        // NetUtil.getRequestParam with code S0015.
        service.getQuoteTestList(userId, hospitalId,
                NetUtil.getRequestParam(this, map, "S0015"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult data) throws Exception {
                // Both indicators are stopped because this one callback serves both refresh and
                // load-more.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                xRefreshView.enableNetWorkErrorView(false);
                // The response data is parsed as a JSON array of TestItem.
                List<TestItem> testListItemCache = new Gson().fromJson(data.getData(), new TypeToken<List<TestItem>>() {
                }.getType());

                // An empty page shows the empty view only when the list is still empty. The rows
                // are still appended and the list redrawn.
                if (testListItemCache.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                } else if (testItemList.isEmpty()) {
                    xRefreshView.enableEmptyView(true);
                }
                testItemList.addAll(testListItemCache);
                //数据加载完毕刷新列表
                quoteTestAdapterNew.update(testItemList);
            }

            @Override
            protected void onCodeError(HttpResult data) throws Exception {
                // With rows already shown, only load-more is stopped and the list stays as is.
                // With none, the empty view is shown and the list is redrawn.
                pageIndex--;
                if (testItemList.size() > 0) {
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    quoteTestAdapterNew.update(testItemList);
                }
            }

            @Override
            protected void onNetError(String error) throws Exception {
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                // The network-error view appears only when nothing is loaded; otherwise the rows
                // already shown remain.
                xRefreshView.enableNetWorkErrorView(testItemList.size() == 0);
            }
        });
    }

    /**
     * 根据appId获取对应报告单详情
     *
     * @param appId
     */
    public void getTestDetail(String appId) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // The detail request sends no body map, only the user id, the appId and code S0015.
        service.getTestDetail(userId, appId,
                NetUtil.getRequestParam(this, null, "S0015"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult data) throws Exception {
                List<TestDetailItem> testDetailItems = new Gson().fromJson(data.getData(), new TypeToken<List<TestDetailItem>>() {
                }.getType());
                // A refresh can clear or reload the list before this response arrives. If no group
                // still has this appId, position stays -1 and the response is dropped.
                int position = -1;
                for (int i = 0; i < testItemList.size(); i++) {
                    if (TextUtils.equals(appId, testItemList.get(i).getAppId())) {
                        position = i;
                        break;
                    }
                }
                if (position < 0) {
                    return;
                }
                // The group was already marked expanded in onGroupExpand, so setting its rows is
                // enough for the adapter to show them.
                testItemList.get(position).setItem(testDetailItems);
                quoteTestAdapterNew.update(testItemList);
                if (isHaveDanger(position)) {
                    isAbnormalChecked();
                }
            }

            // Failures are ignored: the group keeps zero detail rows, so expanding it again sends
            // a new request.
            @Override
            protected void onCodeError(HttpResult data) throws Exception {
            }

            @Override
            protected void onNetError(String error) throws Exception {
            }
        });
    }
}
