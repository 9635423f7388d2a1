/*
 * Lists the records that can be quoted. They are loaded page by page from the business server into
 * caseInfoList, which feeds an expandable adapter: each group is a record and each child is one
 * sentence piece of that record. The first time a group is expanded, its text is fetched and split
 * into pieces, and groupItemClickPosition tells the reply which record it belongs to. The
 * select-all box, the confirm button and the BigBang popup all read or set the selection flags on
 * those pieces. Both ways out hand text back to the caller through quoteCaseContent, which sets
 * RESULT_OK with the text under RESULT_INTENT and finishes.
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
import com.iflytek.medicalassistant.PatientCenter.R2;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.BigBangCaseInfoNew;
import com.iflytek.medicalassistant.domain.QuoteInnerCaseInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_emr.adapter.QuoteCaseAdapterNew;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引用病历
 */
public class QuoteCaseActivityNew extends MyBaseActivity {

    /**
     * Public request code for screens that open this one; nothing in this class reads it.
     */
    public static final int ACTIVITY_REQUEST_CODE = 0x2005;//界面跳转用
    public static final String RESULT_INTENT = "QUOTE_CONTENT";

    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;

    private QuoteCaseAdapterNew quoteCaseAdapter;

    @BindView(R2.id.cb_select_all)
    CheckBox cb_select_all;
    @BindView(R2.id.title_back)
    LinearLayout back;
    @BindView(R2.id.top_line)
    View top;
    @BindView(R2.id.ll_hidden)
    LinearLayout ll_hidden;
    @BindView(R2.id.ll_select_all)
    LinearLayout ll_select_all;
    @BindView(R2.id.tv_quote_all_confirm)
    LinearLayout tv_confirm;
    @BindView(R2.id.ll_bigbang)
    LinearLayout ll_bigbang;

    private RecyclerViewExpandableItemManager expMgr;

    /**
     * Page numbers start at 1. A refresh resets this to 1, load-more raises it before its request,
     * and each failed request lowers it again so the same page is asked for next time.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Shared record list: the adapter is built over it and every update passes it back in. A
     * record's pieces live in its getmCaseInfoList, which stays empty until that record is first
     * expanded.
     */
    private List<QuoteInnerCaseInfo> caseInfoList;
    private BigBangSplitWordPopupWindow mBigBangSplitWordPopupWindow;//BigBang拆词

    /**
     * Group that was last expanded or collapsed. When getCaseContent's reply arrives, it appends
     * its pieces to whichever group this holds at that moment.
     */
    private int groupItemClickPosition = -1;//外层列表点击位置

    /**
     * Copies an all-selected flag onto the checkbox on the UI thread, for whatever code posts this
     * event name.
     */
    @OnEvent(name = "QUOTE_CASE_IF_ALL_SELECT", onBefore = true, ui = true)
    public void selectAll(boolean ifAllSelect) {
        cb_select_all.setChecked(ifAllSelect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_case_new);
        ButterKnife.bind(this);

        caseInfoList = new ArrayList<>();

        recyclerView = findViewById(R.id.recycler_view);
        xRefreshView = findViewById(R.id.xrefreshview);

        quoteCaseAdapter = new QuoteCaseAdapterNew(this, caseInfoList);
        // The manager wraps the adapter to provide groups and children; it is built with no saved
        // state, so every group starts collapsed.
        expMgr = new RecyclerViewExpandableItemManager(null);
        //group展开监听
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // Any expanded group makes ll_hidden visible. The collapse listener hides it again
                // only when no group is left expanded.
                ll_hidden.setVisibility(View.VISIBLE);
                groupItemClickPosition = groupPosition;
                caseInfoList.get(groupPosition).setExpand(true);
                // If the pieces are already loaded, only the checkbox is recomputed over all
                // expanded groups. Otherwise this group has nothing selectable yet, so the box is
                // cleared and the text is fetched.
                if (caseInfoList.get(groupPosition).getmCaseInfoList() != null && caseInfoList.get(groupPosition).getmCaseInfoList().size() > 0) {//有拆词内容 直接展示
                    cb_select_all.setChecked(isAllSelect(caseInfoList));
                    quoteCaseAdapter.update(caseInfoList);
                } else {
                    cb_select_all.setChecked(false);
                    getCaseContent(caseInfoList.get(groupPosition).getId());//获取病历内容
                }
            }
        });
        //group折叠监听
        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                caseInfoList.get(groupPosition).setExpand(false);
                boolean ifHiddenLayout = false;
                // Scans every record, and one expanded group is enough to keep ll_hidden shown.
                // Example: groups 0 and 2 are open and group 2 is collapsed; group 0 is still
                // expanded, so the layout stays visible.
                for (QuoteInnerCaseInfo quoteInnerCaseInfo : caseInfoList) {
                    if (quoteInnerCaseInfo.isExpand()) {
                        ifHiddenLayout = true;
                    }
                }
                ll_hidden.setVisibility(ifHiddenLayout ? View.VISIBLE : View.GONE);
                cb_select_all.setChecked(isAllSelect(caseInfoList));
                groupItemClickPosition = groupPosition;
            }
        });

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteCaseAdapter));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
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
                // A refresh starts over: page 1, the list emptied and pushed to the adapter before
                // the request, and ll_hidden hidden because the open records are gone.
                pageIndex = 1;
                caseInfoList.clear();
                quoteCaseAdapter.update(caseInfoList);
                ll_hidden.setVisibility(View.GONE);
                getInnerCaseList(pageIndex, pageSize, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page number is raised before the request; the error callbacks undo this so a
                // retry reloads the same page.
                pageIndex++;
                getInnerCaseList(pageIndex, pageSize, false);
            }
        });
        // Triggers onRefresh, which loads the first page.
        xRefreshView.startRefresh();

    }


    /**
     * 全选
     */
    @OnClick(R2.id.ll_select_all)
    public void selectAllClick() {
        // The click flips the box first, so the branch below follows the new state.
        cb_select_all.setChecked(!cb_select_all.isChecked());
        if (cb_select_all.isChecked()) {
            // Selecting touches only expanded groups, while clearing in the else branch walks
            // every group. After an uncheck, pieces in collapsed groups are unselected too.
            for (QuoteInnerCaseInfo quoteInnerCaseInfo : caseInfoList) {
                if (quoteInnerCaseInfo.isExpand()) {
                    for (BigBangCaseInfoNew bigBangCaseInfo : quoteInnerCaseInfo.getmCaseInfoList()) {
                        bigBangCaseInfo.setSelectState(true);
                    }
                }
            }
            //全选点击日志
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),
                    "qx", "1051");
        } else {
            for (QuoteInnerCaseInfo quoteInnerCaseInfo : caseInfoList) {
                for (BigBangCaseInfoNew bigBangCaseInfo : quoteInnerCaseInfo.getmCaseInfoList()) {
                    bigBangCaseInfo.setSelectState(false);
                }
            }
        }
        quoteCaseAdapter.update(caseInfoList);
    }

    /**
     * 引用完成
     */
    @OnClick(R2.id.tv_quote_all_confirm)
    public void quoteAllConfirmClick() {
        // Joins the selected pieces in list order with no separator. A piece marked as BigBang
        // adds its BigBang text and any other piece adds its own text. With nothing selected, an
        // empty string is still returned to the caller.
        StringBuffer sb = new StringBuffer();
        for (QuoteInnerCaseInfo quoteInnerCaseInfo : caseInfoList) {
            List<BigBangCaseInfoNew> content = quoteInnerCaseInfo.getmCaseInfoList();
            for (int i = 0; i < content.size(); i++) {
                if (content.get(i).isSelectState()) {
                    if (content.get(i).isbigbang()) {
                        sb.append(content.get(i).getBigbangContent());
                    } else {
                        sb.append(content.get(i).getCaseContent());
                    }
                }
            }
        }
        quoteCaseContent(sb.toString());
    }

    /**
     * BigBang
     */
    @OnClick(R2.id.ll_bigbang)
    public void bigBangClick() {
        //点击日志
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc",
                "1051");
        // getContent joins only the plain text of the selected pieces. An empty result means
        // nothing is selected, and no popup opens.
        String content = getContent(caseInfoList);
        if (StringUtils.isEmpty(content)) {
            return;
        }
        // Kept in a field so onBackPressed can close the popup instead of leaving the screen.
        mBigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(this, content);
        mBigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
            @Override
            public void sureClick(String str) {
                mBigBangSplitWordPopupWindow.dismiss();
                // The words confirmed in the popup, not the current selection, become the returned
                // text.
                quoteCaseContent(str);
            }
        });
        mBigBangSplitWordPopupWindow.showAsDropDown(top);
    }

    /**
     * 返回
     */
    @OnClick(R2.id.title_back)
    public void drawBack() {
        finish();
    }

    /**
     * 引用选中的内容，
     */
    public void quoteCaseContent(String quoteContent) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_INTENT, quoteContent);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取可引用的病历列表
     */
    private void getInnerCaseList(int pageIndex, int pageSize, boolean ifDialog) {
        // The server takes the page number and size as strings, along with an empty filter list.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("filters", new ArrayList<>());
        CommUtil.changeJsonByObj(map);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
        String cacheKey = userId + "/geteleclistcite/" + hosId;
        BusinessRetrofitWrapper.getInstance().getService()
                .getQuoteCaseList(userId, hosId, NetUtil.getRequestParam(this, map, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, ifDialog) {

                    @Override
                    protected void onSuccess(HttpResult baseHttpResult) throws Exception {
                        // Both stop calls run whichever gesture started the load, and a success
                        // clears any network-error view.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        List<QuoteInnerCaseInfo> list = new Gson().fromJson(baseHttpResult.getData(), new TypeToken<List<QuoteInnerCaseInfo>>() {
                        }.getType());
                        // An empty page shows the empty view only when the list is still empty.
                        if (list.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        } else if (caseInfoList.isEmpty()) {
                            xRefreshView.enableEmptyView(true);
                        }
                        caseInfoList.addAll(list);
                        quoteCaseAdapter.update(caseInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult baseHttpResult) throws Exception {
                        // Undoes the load-more increment. After a failed refresh this leaves 0, so
                        // the next load-more asks for page 1 again.
                        QuoteCaseActivityNew.this.pageIndex--;
                        // When records are already shown, only the load-more indicator is stopped
                        // and the list is kept as it is.
                        if (caseInfoList.size() > 0) {
                            xRefreshView.stopLoadMore();
                        } else {//列表仍为空时显示空页面
                            xRefreshView.enableEmptyView(true);
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();
                            quoteCaseAdapter.update(caseInfoList);
                        }
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        // Same rollback as onCodeError, but here the network-error view is shown
                        // whatever the list holds.
                        QuoteCaseActivityNew.this.pageIndex--;
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    //获取病历内容
    private void getCaseContent(String quoteIndex) {
        // The user id is sent as the token argument, together with an empty parameter map.
        String token = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        HashMap<String, Object> params = new HashMap<>();
        BusinessRetrofitWrapper.getInstance().getService()
                .getQuoteCaseContent(token, quoteIndex, NetUtil.getRequestParam(this, params, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult baseHttpResult) throws Exception {
                        // Only the first returned record is used. Example: "A。B。C" splits into
                        // "A。", "B。", "C". A trailing "。" yields no empty last piece, because split
                        // drops trailing empty strings.
                        List<QuoteInnerCaseInfo> list = new Gson().fromJson(baseHttpResult.getData(), new TypeToken<List<QuoteInnerCaseInfo>>() {
                        }.getType());
                        // 按句拆分
                        String[] sArr = list.get(0).getContent().trim().split("(?<=。)");
                        //在这里添加拆词结果 不选中
                        for (String s : sArr) {
                            // Every piece starts unselected, which matches the checkbox the expand
                            // listener cleared. Later expands of this group find the list
                            // non-empty and skip the fetch.
                            caseInfoList.get(groupItemClickPosition).getmCaseInfoList().add(new BigBangCaseInfoNew(s, false));
                        }
                        quoteCaseAdapter.update(caseInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult baseHttpResult) throws Exception {
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }


    /**
     * 病历是否全选中
     */
    private boolean isAllSelect(List<QuoteInnerCaseInfo> quoteInnerCaseInfos) {
        // Only expanded groups count. With no group expanded, or an expanded group that has no
        // pieces yet, the result is true. Example: group 0 is open with pieces [selected,
        // unselected], so the method returns false at the second piece.
        for (QuoteInnerCaseInfo quoteInnerCaseInfo : quoteInnerCaseInfos) {
            if (quoteInnerCaseInfo.isExpand()) {
                for (BigBangCaseInfoNew bigBangCaseInfo : quoteInnerCaseInfo.getmCaseInfoList()) {
                    if (!bigBangCaseInfo.isSelectState()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 获取拼接、并且已经选中的病历集合
     */
    private String getContent(List<QuoteInnerCaseInfo> quoteInnerCaseInfos) {
        // Unlike quoteAllConfirmClick, this always takes getCaseContent, even for pieces marked as
        // BigBang.
        StringBuffer sb = new StringBuffer();
        for (QuoteInnerCaseInfo quoteInnerCaseInfo : quoteInnerCaseInfos) {
            List<BigBangCaseInfoNew> content = quoteInnerCaseInfo.getmCaseInfoList();
            for (BigBangCaseInfoNew bigBangCaseInfo : content) {
                if (bigBangCaseInfo.isSelectState()) {
                    sb.append(bigBangCaseInfo.getCaseContent());
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open BigBang popup first; a second back leaves the screen.
        if (mBigBangSplitWordPopupWindow != null && mBigBangSplitWordPopupWindow.isShowing()) {//bigbang打开的时候，点击返回关闭bigbang
            mBigBangSplitWordPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
