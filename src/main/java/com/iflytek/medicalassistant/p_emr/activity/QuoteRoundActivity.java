/*
 * Shows a paged, expandable list of round chat records loaded from the business server, lets the
 * user tick rows inside expanded groups, and hands the chosen text back to the calling screen as
 * the activity result. onCreate wires the expandable item manager, the adapter and XRefreshView,
 * then loads page 1 through getInnerCaseList; pull-to-refresh and load-more reuse that method,
 * sharing pageIndex and mRoundItems. The expand and collapse callbacks and the select-all control
 * keep cb_select_all matched to the row states of expanded groups via isAllSelect. The confirm
 * button joins the selected rows, while the split-word button shows the selected raw text in a
 * popup whose own confirm supplies the text; both paths end in quoteCaseContent, which sets
 * RESULT_OK and finishes.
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
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.RoundChatInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_emr.adapter.QuoteRoundAdapterNew;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请查房引一轮查房
 */
public class QuoteRoundActivity extends MyBaseActivity {
    private RecyclerView recyclerView;
    private RecyclerViewExpandableItemManager expMgr;
    private QuoteRoundAdapterNew quoteCaseAdapter;

    @BindView(R.id.cb_select_all)
    CheckBox cb_select_all;
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.top_line)
    View top;
    @BindView(R.id.ll_hidden)
    LinearLayout ll_hidden;
    @BindView(R.id.ll_select_all)
    LinearLayout ll_select_all;
    @BindView(R.id.tv_quote_all_confirm)
    LinearLayout tv_confirm;
    @BindView(R.id.ll_bigbang)
    LinearLayout ll_bigbang;

    private XRefreshView xRefreshView;
    private int pageIndex = 1;
    private int pageSize = 15;
    private int groupItemClickPosition = -1;// 最近一次展开或关闭的group item的索引

    /**
     * 列表数据源
     */
    private List<RoundChatInfo> mRoundItems;

    public static final String RESULT_INTENT = "QUOTE_CONTENT";//返回结果的字段
    public static final int ACTIVITY_REQUEST_CODE = 0x2005;//跳转到当前页面的请求码
    private CacheInfo mCacheInfo;
    private PatientInfo mPatientInfo;
    private BigBangSplitWordPopupWindow mBigBangSplitWordPopupWindow;

    /**
     * Mirrors the event's flag on the select-all box only; row selection states are left as they
     * are.
     */
    @OnEvent(name = "QUOTE_CASE_IF_ALL_SELECT", onBefore = true, ui = true)
    public void selectAll(boolean isAll) {
        cb_select_all.setChecked(isAll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_round_new);
        ButterKnife.bind(this);
        mPatientInfo = CacheUtil.getInstance().getPatientInfo();
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        mRoundItems = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        quoteCaseAdapter = new QuoteRoundAdapterNew(this, mRoundItems);
        // No saved state is passed, so groups start unexpanded after every creation of the
        // activity.
        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // ll_hidden holds the controls that only make sense while at least one group is
                // open; it is hidden again when the last group closes.
                ll_hidden.setVisibility(View.VISIBLE);
                groupItemClickPosition = groupPosition;
                mRoundItems.get(groupPosition).setExpand(true);

                // Rechecked because the newly opened group's rows now count: if one open group is
                // fully ticked and a group with unticked rows is opened, the box clears.
                cb_select_all.setChecked(isAllSelect(mRoundItems));

                quoteCaseAdapter.update(mRoundItems);
            }
        });
        // 关闭
        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                mRoundItems.get(groupPosition).setExpand(false);
                // flag ends true if any group is still expanded, so the bar stays visible until
                // the last open group closes.
                boolean flag = false;
                for (RoundChatInfo group : mRoundItems) {
                    if (group.isExpand()) {
                        flag = true;
                    }
                }
                ll_hidden.setVisibility(flag ? View.VISIBLE : View.GONE);
                cb_select_all.setChecked(isAllSelect(mRoundItems));
                groupItemClickPosition = groupPosition;
            }
        });
        // 设置样式
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(QuoteRoundActivity.this));
        // The RecyclerView gets the manager's wrapper, not the adapter itself; the wrapper maps
        // flat positions to group and child positions.
        recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteCaseAdapter));
        // 关闭item变化动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        expMgr.attachRecyclerView(recyclerView);

        xRefreshView.setPullLoadEnable(true);          // 设置是否可以上拉加载
        xRefreshView.setPullRefreshEnable(true);        // 设置是否可以下拉刷新
        CustomGifHeader mCustomGifHeader = new CustomGifHeader(this);
        xRefreshView.setCustomHeaderView(mCustomGifHeader);            // 设置自定义的下拉刷新Header
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);       // 设置当RecyclerView横向移动的时候, 事件不被拦截
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view,
                R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh starts again from page 1 and empties the list before the request, so
                // stale rows vanish even if the request fails.
                pageIndex = 1;
                mRoundItems.clear();
                quoteCaseAdapter.update(mRoundItems);
                ll_hidden.setVisibility(View.GONE);
                getInnerCaseList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before the request. onCodeError or onNetError decrements it
                // again, so the next load-more asks for the same page.
                pageIndex++;
                getInnerCaseList();
            }
        });

        // Starts hidden because no group is expanded before the first page arrives.
        ll_hidden.setVisibility(View.GONE);
        getInnerCaseList();
    }

    @OnClick(R.id.ll_select_all)
    public void selectAllClick() {
        // The click lands on the surrounding layout, so the box is toggled by hand; its new state
        // then decides what happens to the rows.
        cb_select_all.setChecked(!cb_select_all.isChecked());

        if (cb_select_all.isChecked()) {
            // The usage log is sent only when turning selection on, not when clearing it.
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qx", "1051");
        }

        if (cb_select_all.isChecked()) {
            // 选中时遍历已展开分组的chatTextList row，设置内容部分都为选中状态
            for (RoundChatInfo group : mRoundItems) {
                if (group.isExpand()) {
                    List<RoundChatInfo.ChatTextListBean> headRows = group.getChatTextList();
                    for (RoundChatInfo.ChatTextListBean headRow : headRows) {
                        headRow.setSelectState(true);
                    }
                }
            }
        } else {
            // Clearing unticks rows in every group, collapsed ones too, whereas selecting only
            // touches expanded groups.
            for (RoundChatInfo group : mRoundItems) {
                List<RoundChatInfo.ChatTextListBean> headRows = group.getChatTextList();
                for (RoundChatInfo.ChatTextListBean headRow : headRows) {
                    headRow.setSelectState(false);
                }
            }
        }
        quoteCaseAdapter.update(mRoundItems);
    }

    @OnClick(R.id.tv_quote_all_confirm)
    public void quoteAllConfirmClick() {
        // Selected rows are joined in list order with no separator; a row with the big-bang flag
        // contributes getBigbangContent instead of getContent.
        StringBuffer sb = new StringBuffer();
        for (RoundChatInfo group : mRoundItems) {
            List<RoundChatInfo.ChatTextListBean> headRows = group.getChatTextList();
            for (int i = 0; i < headRows.size(); i++) {
                if (headRows.get(i).isSelectState()) {
                    if (headRows.get(i).isIsbigbang()) {
                        sb.append(headRows.get(i).getBigbangContent());
                    } else {
                        sb.append(headRows.get(i).getContent());
                    }
                }
            }
        }
        // An empty selection still returns, as an empty string with RESULT_OK.
        quoteCaseContent(sb.toString());
    }

    @OnClick(R.id.ll_bigbang)
    public void bigBangClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc", "1051");
        // Unlike quoteAllConfirmClick, this uses each selected row's plain content even for
        // big-bang rows; with nothing selected no popup opens.
        String content = getContent(mRoundItems);
        if (StringUtils.isEmpty(content)){
            return;
        }
        // Each click builds a new popup and replaces the field, so onBackPressed always dismisses
        // the latest one.
        mBigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(this, content);
        mBigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
            @Override
            public void sureClick(String content) {
                mBigBangSplitWordPopupWindow.dismiss();
                // The text confirmed in the popup, not the original selection, becomes the result.
                quoteCaseContent(content);
            }
        });
        mBigBangSplitWordPopupWindow.showAsDropDown(top);
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    /**
     * 返回引用的内容并关闭页面
     *
     * @param content 引用的内容
     */
    public void quoteCaseContent(String content) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_INTENT, content);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取内部病例列表
     */
    private void getInnerCaseList() {
        // pageNum is 1-based; load-more raises it before calling here and failures lower it again.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);
        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .getChatInfoList(mCacheInfo.getUserId(), mPatientInfo.getHosId(), NetUtil.getRequestParam(this, params, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {

                    @Override
                    protected void onSuccess(HttpResult resp) throws Exception {

                        // Both indicators are stopped since either a refresh or a load-more may
                        // have started this request.
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                        List<RoundChatInfo> roundChatInfos = new Gson()
                                .fromJson(resp.getData(), new TypeToken<List<RoundChatInfo>>() {
                                }.getType());
                        // The empty view is switched off when a page has items, and back on when
                        // the list is still empty.
                        if (roundChatInfos.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        } else if (mRoundItems.isEmpty()) {
                            xRefreshView.enableEmptyView(true);
                        }

                        // Page 1 replaces the list, later pages append: the first load clears and
                        // adds up to 15 groups, and a load-more with pageIndex 2 appends the next
                        // batch.
                        if (pageIndex == 1) {
                            mRoundItems.clear();
                        }
                        mRoundItems.addAll(roundChatInfos);

                        quoteCaseAdapter.update(mRoundItems);
                    }

                    @Override
                    protected void onCodeError(HttpResult resp) throws Exception {
                        // On a later page the already loaded groups stay; on page 1 the list is
                        // emptied and the empty view shown.
                        if (pageIndex > 1) {
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                        } else {
                            mRoundItems.clear();
                            xRefreshView.enableEmptyView(true);
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            quoteCaseAdapter.update(mRoundItems);
                        }
                        // Lowered in both branches: a failed first load leaves pageIndex 0, so the
                        // next load-more asks for page 1.
                        pageIndex--;
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        // A network error keeps whatever is on screen; pageIndex is only rolled
                        // back above 1, so a failed first load stays at page 1.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
    }
    /**
     * Returns false at the first unticked row in an expanded group; collapsed groups are ignored,
     * so an empty list or no open group gives true.
     */
    private boolean isAllSelect(List<RoundChatInfo> mRoundItems) {
        for (RoundChatInfo group : mRoundItems) {
            if (group.isExpand()) {
                List<RoundChatInfo.ChatTextListBean> headRows = group.getChatTextList();
                for (RoundChatInfo.ChatTextListBean headRow : headRows) {
                    if (!headRow.isSelectState()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Concatenates the plain content of every selected row across all groups, ignoring big-bang
     * text; no selection gives an empty string.
     */
    private String getContent(List<RoundChatInfo> mRoundItems) {
        StringBuffer sb = new StringBuffer();
        for (RoundChatInfo group : mRoundItems) {
            List<RoundChatInfo.ChatTextListBean> headRows = group.getChatTextList();
            for (RoundChatInfo.ChatTextListBean row : headRows) {
                if (row.isSelectState()) {
                    sb.append(row.getContent());
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open split-word popup first; only when none is showing does it leave the
        // page.
        if (mBigBangSplitWordPopupWindow != null && mBigBangSplitWordPopupWindow.isShowing()) {
            mBigBangSplitWordPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
