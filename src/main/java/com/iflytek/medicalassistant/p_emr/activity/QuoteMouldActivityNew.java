/*
 * Shows the case templates for the user's department, lets the user expand templates, pick
 * sentences from them and return the chosen text to the calling activity. onCreate builds the list
 * and starts a refresh, whose listener calls getCaseTemplateList to fill mouldInfoList. Expanding
 * a group with no sentences calls getMoudleContent, which splits that template's text into
 * sentences stored on the group. mouldInfoList is shared by the adapter, the expand and collapse
 * listeners and the select-all logic, and each change to it ends in quoteMouldAdapterNew.update.
 * The confirm button and the split-word popup both end in quoteMouldContent, which returns the
 * text and closes the screen.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.component.bigbang.emrbigbang.BigBangSplitWordPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_emr.adapter.QuoteMouldAdapterNew;
import com.iflytek.medicalassistant.p_emr.bean.BigBangMouldInfoNew;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.SideBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  文本内容引用
 */

public class QuoteMouldActivityNew extends MyBaseActivity {

    /**
     * Its checked state tracks whether every sentence of the expanded groups is selected. It is
     * set by the selectAll event, by both expand listeners and by selectAllClick.
     */
    @BindView(R.id.cb_select_all)
    CheckBox cb_select_all;
    @BindView(R.id.title_back)
    LinearLayout back;
    /**
     * Anchor view below which the split-word popup is shown.
     */
    @BindView(R.id.top_line)
    View top;

    /**
     * Visible while at least one group is expanded; hidden when all groups collapse or a refresh
     * starts.
     */
    @BindView(R.id.ll_hidden)
    LinearLayout ll_hidden;

    @BindView(R.id.ll_select_all)
    LinearLayout ll_select_all;

    @BindView(R.id.ll_bigbang)
    LinearLayout ll_bigbang;

    /**
     * 文本传递intent传参
     */
    public static final String RESULT_INTENT = "QUOTE_CONTENT";

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private QuoteMouldAdapterNew quoteMouldAdapterNew;

    private SideBar sideBar;
    private TextView letterDialog;

    private BigBangSplitWordPopupWindow mBigBangSplitWordPopupWindow;

    /**
     * The single list instance given to the adapter at construction. A refresh clears and refills
     * it in place, so the adapter and the listeners keep seeing the same list.
     */
    private List<QuoteMouldInfo> mouldInfoList;


    /**
     * Wraps the adapter so templates become expandable groups; its listeners keep each template's
     * expand flag in step with the screen.
     */
    private RecyclerViewExpandableItemManager expMgr;

    /**
     * 点击的组
     */
    private int groupItemClickPosition = -1;

    /**
     * Runs on the UI thread when the QUOTE_MOULD_IF_ALL_SELECT event fires. It only moves the
     * checkbox and leaves the sentence selections untouched.
     */
    @OnEvent(name = "QUOTE_MOULD_IF_ALL_SELECT", onBefore = true, ui = true)
    public void selectAll(boolean tags) {
        cb_select_all.setChecked(tags);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_mould_new);

        ButterKnife.bind(this);

        // Must exist before initView, because the adapter is built around this list.
        mouldInfoList = new ArrayList<>();


        initView();


    }

    // 初始化
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        sideBar = (SideBar) findViewById(R.id.sb_quote_mould);
        letterDialog = (TextView) findViewById(R.id.tv_quote_mould_dialog);
        sideBar.setTextView(letterDialog);

        // The adapter holds the same list reference, so later in-place changes only need update
        // calls to show.
        quoteMouldAdapterNew = new QuoteMouldAdapterNew(this, mouldInfoList);
        // Passing null means no saved expansion state is restored, so every group starts
        // collapsed.
        expMgr = new RecyclerViewExpandableItemManager(null);
        // The clicked position is stored before any request, because getMoudleContent reads
        // groupItemClickPosition to pick the group that receives the sentences.
        expMgr.setOnGroupExpandListener((groupPosition, fromUser, payload) -> {
            //如果 两个变量都为true  说明模版下有数据  false时数据为空 需要发起网络获取
            ll_hidden.setVisibility(View.VISIBLE);
            //将点击的item进行赋值   给网络获取到的数据赋值
            groupItemClickPosition = groupPosition;

            mouldInfoList.get(groupPosition).setExpand(true);

            // A group that already has sentences is not fetched again; only the select-all box is
            // recomputed.
            if (mouldInfoList.get(groupPosition).getBigBangMouldInfoNewList() != null &&
                    mouldInfoList.get(groupPosition).getBigBangMouldInfoNewList().size() > 0) {

                cb_select_all.setChecked(isAllSelect(mouldInfoList));

                quoteMouldAdapterNew.update(mouldInfoList);
            } else {
                // Freshly fetched sentences are all unselected, so the box starts unchecked.
                cb_select_all.setChecked(false);
                //展开时若为空数据 则需要获取数据
                String id = mouldInfoList.get(groupPosition).getId();
                getMoudleContent(id);
            }

        });

        // After clearing this group's flag, the loop checks whether any other group is still open.
        // For example, with groups A and B open, collapsing A keeps ll_hidden visible; collapsing
        // B as well hides it.
        expMgr.setOnGroupCollapseListener((groupPosition, fromUser, payload) -> {
            mouldInfoList.get(groupPosition).setExpand(false);
            boolean isExpand = false;
            for (QuoteMouldInfo mouldInfo : mouldInfoList) {
                if (mouldInfo.isExpand()) {
                    isExpand = true;
                }
            }
            ll_hidden.setVisibility(isExpand ? View.VISIBLE : View.GONE);

            // isAllSelect looks only at expanded groups, so the result can change when a group
            // closes.
            cb_select_all.setChecked(isAllSelect(mouldInfoList));

            groupItemClickPosition = groupPosition;
        });

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        // The wrapped adapter, not the raw one, must be set, or the groups could not expand.
        recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteMouldAdapterNew));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        expMgr.attachRecyclerView(recyclerView);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. -1 means no template
                // starts with that letter, so the list stays where it is.
                int position = quoteMouldAdapterNew.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });

        // Only pull-down refresh is used.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // The empty view and the network-error view are switched on or off by the request
        // callbacks.
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The list must be cleared first because getCaseTemplateList appends with addAll;
                // without this, each refresh would duplicate every template. ll_hidden is hidden
                // because no group is expanded after the reload.
                mouldInfoList.clear();
                quoteMouldAdapterNew.update(mouldInfoList);
                ll_hidden.setVisibility(View.GONE);
                getCaseTemplateList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Unlike a refresh, this appends to the current list without clearing it.
                getCaseTemplateList();
            }
        });

        // Triggers onRefresh, which performs the first load.
        xRefreshView.startRefresh();
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        QuoteMouldActivityNew.this.finish();
    }

    @OnClick(R.id.ll_select_all)
    public void selectAllClick() {
        // The box is toggled first, and the new state decides what happens to the sentences.
        cb_select_all.setChecked(!cb_select_all.isChecked());

        // Checking selects sentences only in expanded groups. Unchecking clears both the selection
        // and the bigbang flag in every group, collapsed ones included.
        if (cb_select_all.isChecked()) {
            for (QuoteMouldInfo mouldInfo : mouldInfoList) {
                if (mouldInfo.isExpand()){
                    for (BigBangMouldInfoNew bigBangMouldInfoNew : mouldInfo.getBigBangMouldInfoNewList()){
                        bigBangMouldInfoNew.setSelectState(true);
                    }
                }
            }
        } else {

            for (QuoteMouldInfo mouldInfo : mouldInfoList) {
                for (BigBangMouldInfoNew bigBangMouldInfoNew : mouldInfo.getBigBangMouldInfoNewList()) {
                    bigBangMouldInfoNew.setSelectState(false);

                    bigBangMouldInfoNew.setBigBangState(false);
                }
            }
        }

        quoteMouldAdapterNew.update(mouldInfoList);
    }


    @OnClick(R.id.tv_quote_all_confirm)
    public void quoteAllConfirmClick() {
        // The text includes selected sentences from collapsed groups too.
        String content = getContent(mouldInfoList);
        quoteMouldContent(content);
    }

    @OnClick(R.id.ll_bigbang)
    public void bigBangClick() {
        // Logs the click with the current time before the text is built.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc", "1054");
        String content = getContent(mouldInfoList);

        // With nothing selected, no popup opens.
        if (StringUtils.isEmpty(content)) {
            return;
        }

        // The popup receives the selected text. Its confirm callback passes back its own content,
        // which is what gets returned, not the original selection.
        mBigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(this, content);
        mBigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
            @Override
            public void sureClick(String content) {
                mBigBangSplitWordPopupWindow.dismiss();
                quoteMouldContent(content);
            }
        });

        mBigBangSplitWordPopupWindow.showAsDropDown(top);

    }

    /**
     * 模板项目内容传递
     */
    public void quoteMouldContent(String content) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_INTENT, content);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 获取模板列表接口
     */
    private void getCaseTemplateList() {

        Map<String, Object> map = new HashMap<>();
        // The department code comes from the cached user info; the user id is sent separately as a
        // request argument.
        map.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());

        BusinessRetrofitWrapper.getInstance().getService()
                .getCaseTemplateList(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(QuoteMouldActivityNew.this, map, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(QuoteMouldActivityNew.this, false) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Both indicators are stopped because this request serves both refresh and
                        // load-more, and any earlier network-error view is cleared.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        xRefreshView.enableNetWorkErrorView(false);
                        List<QuoteMouldInfo> mouldInfo = new Gson().fromJson(result.getData(),
                                new TypeToken<List<QuoteMouldInfo>>() {
                                }.getType());

                        // The empty view is switched on for an empty result and off otherwise.
                        xRefreshView.enableEmptyView(mouldInfo.size() == 0);

                        // Appends to the list, so a refresh relies on onRefresh having cleared it.
                        mouldInfoList.addAll(mouldInfo);

                        // Builds one letter per template in list order, duplicates kept, for the
                        // side bar. A blank letter is replaced by "#", so templates with letters
                        // "A" and "" give ["A", "#"].
                        List<String> pinList = new ArrayList<>();
                        for (QuoteMouldInfo model : mouldInfoList) {
                            if (StringUtils.isBlank(model.getShouPin())) {
                                model.setShouPin("#");
                            }
                            pinList.add(model.getShouPin());
                        }

                        sideBar.setLetter(pinList);


                        quoteMouldAdapterNew.update(mouldInfoList);

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Shows the server's message for 2000 ms; the list and the error view stay
                        // as they were.
                        BaseToast.showToastNotRepeat(QuoteMouldActivityNew.this, result.getErrorMessage(), 2000);
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }

                    @Override
                    protected void onNetError(String errorStr) throws Exception {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        // Replaces the list with the network-error view, whose button is
                        // network_error_load_btn.
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    /**
     * Splits one template's text into sentences and adds them to the group at
     * groupItemClickPosition as it stands when the request is made.
     */
    private void getMoudleContent(String id) {
        // Resolving the group now means that a later expand or collapse, which rewrites
        // groupItemClickPosition, cannot redirect these sentences to another group.
        final QuoteMouldInfo targetMould = mouldInfoList.get(groupItemClickPosition);
        BusinessRetrofitWrapper.getInstance().getService()
                .getCaseTemplate(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), id, NetUtil.getRequestParam(QuoteMouldActivityNew
                        .this, null, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(QuoteMouldActivityNew.this, false) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Type type = new TypeToken<List<QuoteMouldInfo>>() {
                        }.getType();
                        List<QuoteMouldInfo> mouldInfo = new Gson().fromJson(result.getData(),
                                type);

                        //找到需要进行展示的数据
                        String quoteMouldContent = mouldInfo.get(0).getCaseContent();
                        // The split keeps each full stop with its sentence. For example, "甲。乙。"
                        // becomes ["甲。", "乙。"].
                        String[] mouldArr = quoteMouldContent.trim().split("(?<=。)");

                        // Each piece is appended unselected to the group's existing list. Text
                        // after the last full stop becomes a final piece, so "甲。乙" gives ["甲。",
                        // "乙"].
                        for (String s : mouldArr) {
                            targetMould.getBigBangMouldInfoNewList().add
                                    (new BigBangMouldInfoNew(s, false));

                        }

                        quoteMouldAdapterNew.update(mouldInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(QuoteMouldActivityNew.this, result.getErrorMessage(), 2000);
                    }

                    // A network failure leaves the group open and empty. Collapsing and expanding
                    // it again retries, because the expand listener fetches whenever the list is
                    // empty.
                    @Override
                    protected void onNetError(String errorStr) throws Exception {
                    }
                });
    }

    /**
     * Returns true only when every sentence in every expanded group is selected; collapsed groups
     * are ignored. With no expanded group, or only empty ones, it returns true. The break leaves
     * just the inner loop, but the false result stays.
     */
    private boolean isAllSelect(List<QuoteMouldInfo> mouldList) {
        boolean isSelected = true;

        for (QuoteMouldInfo mouldInfo : mouldList) {
            if (mouldInfo.isExpand()){
                for (BigBangMouldInfoNew bigBangMouldInfoNew : mouldInfo.getBigBangMouldInfoNewList()) {
                    if (!bigBangMouldInfoNew.isSelectState()) {
                        isSelected = false;
                        break;
                    }
                }
            }
        }

        return isSelected;
    }

    /**
     * Joins selected sentences across all groups in list order, with no separator. Sentences keep
     * the full stop kept by the split, so they still read as separate sentences.
     */
    private String getContent(List<QuoteMouldInfo> mouldList) {
        StringBuffer content = new StringBuffer();
        for (QuoteMouldInfo mouldInfo : mouldList) {
            for (BigBangMouldInfoNew bigBangMouldInfoNew : mouldInfo.getBigBangMouldInfoNewList()) {
                if (bigBangMouldInfoNew.isSelectState()) {
                    content.append(bigBangMouldInfoNew.getCaseContent());
                }
            }
        }
        return content.toString();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup; only a second press leaves the screen.
        if (mBigBangSplitWordPopupWindow != null && mBigBangSplitWordPopupWindow.isShowing()) {
            mBigBangSplitWordPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

}
