/*
 * Shows a paged, expandable list of report items for the current patient, lets the user tick up to
 * three text parts of each item, and hands the chosen text back to the calling activity under
 * RESULT_INTENT. Pages come from getCheckList, which runs when the pull-to-refresh view refreshes
 * or loads more; each response is appended to checkInfoList. The adapter, the expand and collapse
 * listeners and the select-all logic all read and change that same list. The select-all checkbox
 * and the bottom menu are recomputed from each item's expand and check flags. Text leaves through
 * the confirm button, which joins ticked parts with newlines, or through the split-word popup,
 * which gets the same parts joined with no separator.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.component.bigbang.emrbigbang.BigBangSplitWordPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_emr.adapter.QuoteCheckAdapterNew;
import com.iflytek.medicalassistant.p_emr.bean.QuoteCheckItem;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteCheckActivityNew extends MyBaseActivity {
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.top_line)
    View top;
    @BindView(R.id.ll_hidden)
    LinearLayout ll_hidden;
    @BindView(R.id.cb_select_all)
    CheckBox cb_select_all;
    @BindView(R.id.ll_select_all)
    LinearLayout ll_select_all;
    @BindView(R.id.tv_quote_all_confirm)
    LinearLayout ll_confirm;
    @BindView(R.id.ll_bigbang)
    LinearLayout ll_bigbang;

    private String hosId;
    private List<QuoteCheckItem> checkInfoList;
    private QuoteCheckAdapterNew quoteCheckAdapterNew;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    /**
     * One-based page number. Refresh resets it to 1, load-more increments it before the request,
     * and both failure callbacks decrement it, so the next load-more asks for the same page again.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    public static final String RESULT_INTENT = "QUOTE_CONTENT";
    private RecyclerViewExpandableItemManager expMgr;
    /**
     * Holds the position of the group that was last expanded or collapsed.
     */
    private int groupItemClickPosition = -1;
    private BigBangSplitWordPopupWindow mBigBangSplitWordPopupWindow;

    /**
     * Mirrors the boolean posted under this event name into the checkbox only. Unlike
     * selectAllClick, it leaves the items' check flags untouched.
     */
    @OnEvent(name = "QUOTE_CHECK_IF_ALL_SELECT", onBefore = true, ui = true)
    public void selectAll(boolean isSelectAll) {
        cb_select_all.setChecked(isSelectAll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_check_new);
        ButterKnife.bind(this);
        // Read once and reused for every page request made from this screen.
        hosId = CacheUtil.getInstance().getPatientInfo().getHosId();

        checkInfoList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // The adapter gets the same list instance that getCheckList appends to and the listeners
        // below mutate.
        quoteCheckAdapterNew = new QuoteCheckAdapterNew(this, checkInfoList);
        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                ll_hidden.setVisibility(View.VISIBLE);
                groupItemClickPosition = groupPosition;
                // Copies the expansion into the item, because isAllSelect, selectAllClick and
                // isMenuHidden read isExpand rather than the manager's own state.
                checkInfoList.get(groupPosition).setExpand(true);
                cb_select_all.setChecked(isAllSelect(checkInfoList));
            }
        });

        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                groupItemClickPosition = groupPosition;
                checkInfoList.get(groupPosition).setExpand(false);
                cb_select_all.setChecked(isAllSelect(checkInfoList));
                // Unlike expand, which always shows the menu, collapse rechecks every item, since
                // other groups may still be open.
                isMenuHidden();
            }
        });

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        // The RecyclerView gets the manager's wrapped adapter rather than quoteCheckAdapterNew, so
        // the manager maps group and child positions.
        recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteCheckAdapterNew));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        expMgr.attachRecyclerView(recyclerView);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh restarts at page 1 and empties the list before requesting, so the new
                // page replaces the old items instead of adding to them. The menu is hidden
                // because nothing is expanded any more.
                pageIndex = 1;
                checkInfoList.clear();
                quoteCheckAdapterNew.update(checkInfoList);
                ll_hidden.setVisibility(View.GONE);
                // No wait dialog is shown, because the refresh header and footer show progress.
                getCheckList(hosId, pageIndex, pageSize, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageIndex++;
                getCheckList(hosId, pageIndex, pageSize, false);
            }
        });

        // Starts the first load through the listener's onRefresh, so page 1 is fetched with the
        // same reset steps as a manual pull.
        xRefreshView.startRefresh();
    }

    /**
     * Shows ll_hidden when at least one item is expanded and hides it otherwise, including when
     * the list is empty.
     */
    private void isMenuHidden() {
        boolean isTrue = false;
        for (int i = 0; i < checkInfoList.size(); i++) {
            if (checkInfoList.get(i).isExpand()) {
                isTrue = true;
            }
        }
        if (isTrue) {
            ll_hidden.setVisibility(View.VISIBLE);
        } else {
            ll_hidden.setVisibility(View.GONE);
        }
    }

    /**
     * Clears all three tick flags of the item at position, which must be a valid index into
     * checkInfoList.
     */
    private void clearState(int position) {
        checkInfoList.get(position).setWatchCheck(false);
        checkInfoList.get(position).setContentCheck(false);
        checkInfoList.get(position).setDiagnoseCheck(false);
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    @OnClick(R.id.ll_select_all)
    public void selectAllClick() {
        // The checkbox is toggled first, and its new state is then copied to every expanded item;
        // collapsed items keep their ticks. Example: with three items, only item 1 expanded and
        // the box unchecked, one click ticks all three parts of item 1 and leaves items 0 and 2 as
        // they were.
        cb_select_all.setChecked(!cb_select_all.isChecked());
        for (QuoteCheckItem quoteCheckItem : checkInfoList) {
            if (quoteCheckItem.isExpand()) {
                if (cb_select_all.isChecked()) {
                    quoteCheckItem.setWatchCheck(true);
                    quoteCheckItem.setContentCheck(true);
                    quoteCheckItem.setDiagnoseCheck(true);
                } else {
                    quoteCheckItem.setWatchCheck(false);
                    quoteCheckItem.setContentCheck(false);
                    quoteCheckItem.setDiagnoseCheck(false);
                }
            }
        }
        quoteCheckAdapterNew.update(checkInfoList);
    }

    @OnClick(R.id.tv_quote_all_confirm)
    public void quoteAllConfirmClick() {
        // Per item, the order is diagnosis, then assay result, then other diagnosis, each followed
        // by a newline. A BigBang flag selects the edited text over the raw field. isExpand is not
        // checked, so ticked collapsed items are included. Example: diagnosis "D" and other
        // diagnosis "O" ticked gives "D\nO\n". With nothing ticked, an empty string is still
        // returned with RESULT_OK.
        StringBuffer resultContent = new StringBuffer();
        for (QuoteCheckItem quoteCheckItem : checkInfoList) {
            if (quoteCheckItem.isDiagnoseCheck()) {
                resultContent.append(quoteCheckItem.isDiagnoseBigBang() ? quoteCheckItem.getDiagnoseBigContent() : quoteCheckItem.getClinicDiag());
                resultContent.append("\n");
            }
            if (quoteCheckItem.isWatchCheck()) {
                resultContent.append(quoteCheckItem.isWatchBigBang() ? quoteCheckItem.getWatchBigContent() : quoteCheckItem.getAssayResult());
                resultContent.append("\n");
            }
            if (quoteCheckItem.isContentCheck()) {
                resultContent.append(quoteCheckItem.isContentBigBang() ? quoteCheckItem.getContentBigContent() : quoteCheckItem.getOtherDiag());
                resultContent.append("\n");
            }
        }
        quoteCaseContent(resultContent.toString());
    }

    @OnClick(R.id.ll_bigbang)
    public void bigBangClick() {
        // The click is logged before the content check, so clicks with nothing ticked are logged
        // too.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc", "1053");
        String content = getContent(checkInfoList);
        // With nothing ticked there is nothing to split, so no popup opens.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        // A new popup is built on each click and kept in the field so that onBackPressed can close
        // it.
        mBigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(this, content);
        mBigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
            @Override
            public void sureClick(String text) {
                mBigBangSplitWordPopupWindow.dismiss();
                // Confirming in the popup returns its text and closes this screen through the same
                // path as the confirm button.
                quoteCaseContent(text);
            }
        });
        mBigBangSplitWordPopupWindow.showAsDropDown(top);
    }

    /**
     * 返回引用内容并关闭页面
     *
     * @param content 引用内容
     */
    public void quoteCaseContent(String content) {
        // The caller reads the text from the RESULT_INTENT extra. setResult must come before
        // finish for the result to be delivered.
        Intent intent = new Intent();
        intent.putExtra(RESULT_INTENT, content);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取检验检测列表
     *
     * @param hosId 住院号
     * @param pageNum 页码
     * @param pageSize 每页条数
     * @param isEnableWaitDialog 是否显示等待框
     */
    public void getCheckList(String hosId, int pageNum, int pageSize, boolean isEnableWaitDialog) {
        // The page number and page size are sent as strings, along with an empty filters list.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("filters", new ArrayList<>());
        LogUtil.d("FILTER_PARAM", CommUtil.changeJsonByObj(params));
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String url = userId + "/getexamreportlistcite/" + hosId;
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // The same request serves both refresh and load-more; only the list handling differs,
        // depending on what onRefresh did beforehand.
        service.getQuoteCheckList(userId, hosId, NetUtil.getRequestParam(this, params, "S0013"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this, isEnableWaitDialog) {
            @Override
            protected void onSuccess(HttpResult httpResult) throws Exception {
                // Both the refresh and the load-more indicators are stopped, because this callback
                // cannot tell which one started the request.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                xRefreshView.enableNetWorkErrorView(false);
                Gson gson = new Gson();
                List<QuoteCheckItem> checkMicList = gson.fromJson(httpResult.getData(), new TypeToken<List<QuoteCheckItem>>() {
                }.getType());
                // The empty view is switched off when a page has items, and back on when the list
                // is still empty.
                if (checkMicList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                } else if (checkInfoList.isEmpty()) {
                    xRefreshView.enableEmptyView(true);
                }
                // Appends the new page. On refresh the list was already cleared, so this becomes
                // the whole list.
                checkInfoList.addAll(checkMicList);
                quoteCheckAdapterNew.update(checkInfoList);
            }

            @Override
            protected void onCodeError(HttpResult httpResult) throws Exception {
                // The page number is rolled back. With items already shown, only the load-more
                // footer stops. With no items, the empty view is shown and both indicators stop.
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

            @Override
            protected void onNetError(String message) throws Exception {
                // Rolls the page number back and shows the network error view, whether or not
                // items are already listed.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                xRefreshView.enableNetWorkErrorView(true);
            }
        });
    }

    /**
     * Returns false as soon as an expanded item lacks any of its three ticks. Collapsed items are
     * ignored, so an empty list or one with nothing expanded returns true. Example: a single
     * expanded item with only diagnosis ticked returns false.
     */
    private boolean isAllSelect(List<QuoteCheckItem> checkInfoList) {
        for (QuoteCheckItem checkItem : checkInfoList) {
            if (checkItem.isExpand()) {
                if (!checkItem.isContentCheck() || !checkItem.isDiagnoseCheck() || !checkItem.isWatchCheck()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses the same part order and BigBang choice as quoteAllConfirmClick, but adds no separator.
     * Collapsed items with ticks are included.
     */
    private String getContent(List<QuoteCheckItem> checkList) {
        StringBuffer stringBuffer = new StringBuffer();
        for (QuoteCheckItem checkItem : checkList) {
            if (checkItem.isDiagnoseCheck()) {
                stringBuffer.append(checkItem.isDiagnoseBigBang() ? checkItem.getDiagnoseBigContent() : checkItem.getClinicDiag());
            }
            if (checkItem.isWatchCheck()) {
                stringBuffer.append(checkItem.isWatchBigBang() ? checkItem.getWatchBigContent() : checkItem.getAssayResult());
            }
            if (checkItem.isContentCheck()) {
                stringBuffer.append(checkItem.isContentBigBang() ? checkItem.getContentBigContent() : checkItem.getOtherDiag());
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void onBackPressed() {
        // A back press while the popup is showing only closes the popup. Otherwise the activity
        // closes without calling setResult.
        if (mBigBangSplitWordPopupWindow != null) {
            if (mBigBangSplitWordPopupWindow.isShowing()) {
                mBigBangSplitWordPopupWindow.dismiss();
                return;
            }
        }
        super.onBackPressed();
    }
}
