/*
 * Shows a paged, expandable list of exam reports for the current patient, lets the user tick parts
 * of one opened report, and returns the chosen text to the calling activity as its result. A pull
 * to refresh or a load-more calls getCheckList, which sends a JSON request through a VolleyTool
 * whose callbacks parse the reply into QuoteCheckItem objects, append them to checkInfoList and
 * hand the list to the adapter. The expand and collapse listeners keep one group open at a time,
 * record its index in groupItemClickPosition and show or hide the bottom bar in ll_hidden. The
 * select-all and confirm handlers read and write the checks of that recorded group only, so a
 * group must have been opened first.
 */
package com.iflytek.medicalassistant.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.QuoteCheckAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.GuideView;
import com.iflytek.medicalassistant.domain.QuoteCheckItem;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 报告列表页面
 *
 */
public class QuoteCheckActivityNew extends MyBaseActivity {

    private RecyclerView recyclerView;

    private XRefreshView xRefreshView;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;

    @ViewInject(id = R.id.ll_select_all, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_select_all;

    @ViewInject(id = R.id.cb_select_all, listenerName = "onClick", methodName = "btnClick")
    private CheckBox cb_select_all;

    @ViewInject(id = R.id.tv_quote_all_confirm, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_confirm;

    @ViewInject(id = R.id.ll_hidden)
    private LinearLayout ll_hidden;

    /**
     * 1-based page number sent as pageNum. It is reset to 1 on refresh and raised before each
     * load-more, then lowered again when a request fails or the network is down, so the same page
     * is asked for next time.
     */
    private int pageIndex = 1;
    /**
     * Number of reports asked for per page, sent as pageSize with every request.
     */
    private int pageSize = 15;
    /**
     * Hospital id of the current patient, read once in onCreate and used as the last path segment
     * of every request.
     */
    private String patId;
    private RecyclerViewExpandableItemManager expMgr;
    /**
     * Holds every page loaded so far, in arrival order. The adapter is built on this same list,
     * and all tick flags and the expanded flag live on its items.
     */
    private List<QuoteCheckItem> checkInfoList;
    private VolleyTool volleyTool;
    private QuoteCheckAdapterNew quoteCheckAdapterNew;
    /**
     * Index of the group last expanded or collapsed, -1 until one is touched. Select-all and
     * confirm act on the item at this index.
     */
    private int groupItemClickPosition = -1;
    private MedicalApplication application;
    private GuideView guideView;
    /**
     * Extra key under which the quoted text goes back to the caller.
     */
    public final static String RESULT_INTENT_KEY = "QUOTE_CONTENT";

    /**
     * Copies the event's boolean onto the select-all box only; no item's ticks are changed here.
     */
    @OnEvent(name = "QUOTE_CHECK_IF_ALL_SELECT", onBefore = true, ui = true)
    public void selectAll(boolean isAll) {
        cb_select_all.setChecked(isAll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_check_new);

        application = (MedicalApplication) getApplication();
        patId = application.getPatientInfo().getHosId();
        checkInfoList = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        // 初始化网络请求模块
        initVolley();

        quoteCheckAdapterNew = new QuoteCheckAdapterNew(this, checkInfoList);
        // Wraps the adapter for expand and collapse; the null saved state means no earlier
        // expansion is restored.
        expMgr = new RecyclerViewExpandableItemManager(null);

        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // The long-press guide appears only while the cached flag reads "0", and the flag
                // is then set to "1", so it shows once.
                if (StringUtils.isEquals(ACache.get(getApplicationContext()).getAsString("IS_FIRST_LOADING_QUOTE_CHECK_BIGBANG"), "0")) {
                    guideView = new GuideView(QuoteCheckActivityNew.this, R.mipmap.guideview_longpress_quote_bigbang);
                    ACache.get(getApplicationContext()).put("IS_FIRST_LOADING_QUOTE_CHECK_BIGBANG", "1");
                }

                // Closes the previously open group so only one stays open. The lines below run
                // after it, so the bar ends visible and the index ends on the new group.
                if (groupItemClickPosition > -1 && groupItemClickPosition != groupPosition) {
                    expMgr.collapseGroup(groupItemClickPosition);
                }
                ll_hidden.setVisibility(View.VISIBLE);
                groupItemClickPosition = groupPosition;
                // A newly opened group starts with all three parts unticked.
                cb_select_all.setChecked(false);

                clearState(groupPosition);

                // Clears the expanded flag on every item before marking the opened one, so at most
                // one item is flagged.
                for (QuoteCheckItem quoteCheckItem :
                        checkInfoList) {
                    quoteCheckItem.setExpand(false);
                }
                checkInfoList.get(groupPosition).setExpand(true);
                // Sets the same adapter flag that the scroll listener sets while the list is
                // dragged.
                quoteCheckAdapterNew.listvewScrol(true);
            }
        });

        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                // Closing a group hides the bottom bar and drops its ticks, but its index is still
                // recorded.
                ll_hidden.setVisibility(View.GONE);
                clearState(groupPosition);
                groupItemClickPosition = groupPosition;
                checkInfoList.get(groupPosition).setExpand(false);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteCheckAdapterNew));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        expMgr.attachRecyclerView(recyclerView);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh restarts at page 1 and empties the list before asking, so the new
                // first page replaces everything.
                pageIndex = 1;
                checkInfoList.clear();
                quoteCheckAdapterNew.update(checkInfoList);
                ll_hidden.setVisibility(View.GONE);
                getCheckList(patId, pageIndex, pageSize, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is raised before the request; both failure callbacks undo this.
                pageIndex++;
                getCheckList(patId, pageIndex, pageSize, false);
            }
        });

        // Opens in the refresh state so the first page is requested through onRefresh.
        xRefreshView.startRefresh();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Settling matches neither case and leaves the adapter flag unchanged.
                    case RecyclerView.SCROLL_STATE_IDLE://当屏幕处于禁止滚动的时候
                        quoteCheckAdapterNew.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://当屏幕处于滚动的状态
                        quoteCheckAdapterNew.listvewScrol(true);
                        break;

                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Unticks the three quotable parts of one item; the other items keep their ticks.
     */
    private void clearState(int groupPosition) {
        checkInfoList.get(groupPosition).setWatchCheck(false);
        checkInfoList.get(groupPosition).setContentCheck(false);
        checkInfoList.get(groupPosition).setDiagnoseCheck(false);
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Both indicators are stopped because this callback serves both refresh and
                // load-more.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

                Gson gson = new Gson();
                // The reply data is parsed as a JSON array of items.
                List<QuoteCheckItem> infoList = gson.fromJson(result.getData(), new TypeToken<List<QuoteCheckItem>>() {
                }.getType());

                // The empty view is switched off when a page brings items, and back on when the
                // list is still empty.
                if (infoList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                } else if (checkInfoList.isEmpty()) {
                    xRefreshView.enableEmptyView(true);
                }

                // Appends instead of replacing, so pages build up; a refresh clears the list
                // beforehand.
                checkInfoList.addAll(infoList);

                quoteCheckAdapterNew.update(checkInfoList);

            }

            @Override
            public void onNetUnConnected() {
                // Network down: undo the page increment so the same page is retried.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // With items already shown, only load-more is stopped; with none, the empty view
                // is shown and the adapter refreshed with the empty list.
                pageIndex--;
                if (checkInfoList.size() > 0) {
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    quoteCheckAdapterNew.update(checkInfoList);
                }
            }
        };
    }

    public void btnClick(View view) {
        switch (view.getId()) {

            // 返回
            case R.id.title_back:
                finish();
                break;

            case R.id.ll_select_all:
                // 点击全部选择框linearlayout同样可以上全部选狂
                cb_select_all.setChecked(!cb_select_all.isChecked());

            case R.id.cb_select_all:
                if (cb_select_all.isChecked()) {
                    // Ticks or unticks all three parts of the open group together.
                    checkInfoList.get(groupItemClickPosition).setWatchCheck(true);
                    checkInfoList.get(groupItemClickPosition).setContentCheck(true);
                    checkInfoList.get(groupItemClickPosition).setDiagnoseCheck(true);
                } else {
                    checkInfoList.get(groupItemClickPosition).setWatchCheck(false);
                    checkInfoList.get(groupItemClickPosition).setContentCheck(false);
                    checkInfoList.get(groupItemClickPosition).setDiagnoseCheck(false);
                }

                quoteCheckAdapterNew.update(checkInfoList);
                break;

            case R.id.tv_quote_all_confirm:
                // Joins the ticked parts in the fixed order watch, content, diagnose with no
                // separator. Each part uses its edited big content when that part's BigBang flag
                // is set, otherwise the raw field. For example, with watch and diagnose ticked and
                // only diagnose's BigBang flag set, the text is assayResult followed by
                // diagnoseBigContent.
                StringBuffer bf = new StringBuffer();

                if (checkInfoList.get(groupItemClickPosition).isWatchCheck()) {
                    if(checkInfoList.get(groupItemClickPosition).isWatchBigBang()){
                        bf.append(checkInfoList.get(groupItemClickPosition).getWatchBigContent());
                    }else{
                        bf.append(checkInfoList.get(groupItemClickPosition).getAssayResult());
                    }
                }
                if (checkInfoList.get(groupItemClickPosition).isContentCheck()) {
                    if(checkInfoList.get(groupItemClickPosition).isContentBigBang()){
                        bf.append(checkInfoList.get(groupItemClickPosition).getContentBigContent());
                    }else{
                        bf.append(checkInfoList.get(groupItemClickPosition).getOtherDiag());
                    }
                }
                if (checkInfoList.get(groupItemClickPosition).isDiagnoseCheck()) {
                    if(checkInfoList.get(groupItemClickPosition).isDiagnoseBigBang()){
                        bf.append(checkInfoList.get(groupItemClickPosition).getDiagnoseBigContent());
                    }else{
                        bf.append(checkInfoList.get(groupItemClickPosition).getClinicDiag());
                    }
                }

                // An empty string is still returned when nothing is ticked.
                quoteCaseContent(bf.toString());
                break;
        }
    }

    /**
     * Sends the text back with RESULT_OK and closes this page.
     */
    public void quoteCaseContent(String caseContent) {
        Intent backResultIntent = new Intent();
        backResultIntent.putExtra(RESULT_INTENT_KEY, caseContent);
        setResult(RESULT_OK, backResultIntent);
        finish();
    }

    /**
     * Builds a body with pageNum and pageSize as strings and an empty filter list, wraps it with
     * CommUtil.getRequestParam under code S0013, and posts it to
     * userId/getexamreportlistcite/patientId with message id 1001. Both callers pass false for
     * isShowDialog.
     */
    public void getCheckList(String patientId, int pageIndex, int pageSize, boolean isShowDialog) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        //过滤条件
        List<Map<String, String>> filters = new ArrayList<>();
        dataMap.put("filters", filters);
        String list = CommUtil.changeJsonByObj(dataMap);
        Log.d("FILTER_PARAM", list);
        String userName = application.getUserInfo().getUserId();
        String requestMethod = userName + "/getexamreportlistcite/" + patientId;
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0013", list)), 1, requestMethod);

    }

    /**
     * Returns "" when no item has a nonzero choose value, so nothing is built in that case.
     */
    public String getCheckedItem(List<QuoteCheckItem> lists) {
        StringBuffer checkItem = new StringBuffer();
        int count = 0;
        for (QuoteCheckItem item : lists) {
            if (item.getChoose() != 0) {
                count++;
            }
        }
        if (count == 0) {
            return "";
        } else {

            // "0" - 未选中  "1" - 只选结果  "2" - 只选建议  "3" 结果和建议均选
            for (int i = 0; i < lists.size(); i++) {
                // Each used item is followed by "，", so the text ends with one. For example, one
                // item with choose 3 gives assayResult, "，", clinicDiag, "，"; items with any other
                // value are skipped.
                if (lists.get(i).getChoose() == 1) {
                    checkItem.append(lists.get(i).getAssayResult());
                } else if (lists.get(i).getChoose() == 2) {
                    checkItem.append(lists.get(i).getClinicDiag());
                } else if (lists.get(i).getChoose() == 3) {
                    checkItem.append(lists.get(i).getAssayResult()).append("，").append(lists.get(i).getClinicDiag());
                } else {
                    continue;
                }
                checkItem.append("，");
            }
        }
        return checkItem.toString();
    }
}
