/*
 * Shows a patient's electronic records as a paged, expandable list, lets the user open one record,
 * pick some of its sentences and hand the joined text back to the calling screen. Pull-down and
 * load-more call getInnerCaseList, whose reply (what 1001) is appended to caseInfoList and shown
 * by the adapter. Expanding a group calls getCaseContent, whose reply (what 1002) is split into
 * sentence items in mCaseInfoList. The select-all controls and the confirm button work on
 * mCaseInfoList, and confirm returns the chosen text through quoteCaseContent. The listeners and
 * the VolleyTool callbacks share pageIndex, isLoadingMore, groupItemClickPosition and both lists,
 * and only one group is kept expanded at a time.
 */
package com.iflytek.medicalassistant.ui.patient.emr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.emr.EMRCacheUtil;
import com.iflytek.medicalassistant.ui.patient.emr.adapter.QuoteCaseAdapterNew;
import com.iflytek.medicalassistant.ui.patient.emr.bean.BigBangCaseInfoNew;
import com.iflytek.medicalassistant.ui.patient.emr.bean.QuoteInnerCaseInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.GuideView;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class QuoteCaseActivityNew extends MyBaseActivity {
    /**
     * Key under which the quoted text is returned in the result intent.
     */
    public static final String RESULT_INTENT = "QUOTE_CONTENT";
    public static final int ACTIVITY_REQUEST_CODE = 0x2005;
    //选择多选框
    @ViewInject(id = R.id.cb_select_all, listenerName = "onClick", methodName = "btnClick")
    private CheckBox cb_select_all;
    //返回按钮
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    //完成
    @ViewInject(id = R.id.tv_quote_all_confirm, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout tv_confirm;
    //选择全部
    @ViewInject(id = R.id.ll_select_all, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_select_all;
    private MedicalApplication application;
    // 病历对象
    private PatientInfo patientInfo = null;
    private VolleyTool volleyTool;
    /**
     * Records of the outer list. The same list object is handed to the adapter, grows page by page
     * and is cleared only on refresh.
     */
    private List<QuoteInnerCaseInfo> caseInfoList;
    private QuoteCaseAdapterNew quoteCaseAdapter;
    /**
     * Set only on the first expansion ever, when the stored first-loading flag is not yet "1".
     */
    private GuideView guideView;
    //大棒宝数据源
    private List<BigBangCaseInfoNew> mCaseInfoList = new ArrayList<>();
    //分页数据
    private int pageIndex = 1;
    /**
     * True from onLoadMore until its reply or error arrives, so the error handler knows whether
     * pageIndex must be stepped back.
     */
    private boolean isLoadingMore = false;
    /**
     * Number of records asked for per page request.
     */
    private int pageSize = 15;
    //页面上XRefreshView
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    //activity内部状态或者内容隐藏的布局
    @ViewInject(id = R.id.ll_hidden)
    private LinearLayout ll_hidden;
    //创建具备展开装置功能的管理器
    private RecyclerViewExpandableItemManager expMgr;
    /**
     * Position of the group last expanded or collapsed, and -1 before any group has been touched.
     */
    private int groupItemClickPosition = -1;

    /**
     * 传递多选框状态
     */
    @OnEvent(name = "QUOTE_CASE_IF_ALL_SELECT", ui = true, onBefore = true)
    public void selectAll(boolean selectState) {
        // Only the box's checked state changes, and the sentence items are left as they are.
        // setChecked does not fire onClick, so btnClick is not run from here.
        cb_select_all.setChecked(selectState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_case_new);
        application = (MedicalApplication) getApplication();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        // Must exist before the adapter is built on the next lines, since the adapter is given
        // this list object.
        caseInfoList = new ArrayList<>();
        mCaseInfoList = new ArrayList<>();
        recyclerView = ((RecyclerView) findViewById(R.id.recycler_view));
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Has to run before startRefresh below, because the first refresh sends its request
        // through volleyTool.
        initVolley();
        quoteCaseAdapter = new QuoteCaseAdapterNew(QuoteCaseActivityNew.this, caseInfoList);
        // Built with a null saved state, so no expanded group is restored.
        expMgr = new com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager(null);
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // The long-press guide is shown once, and storing "1" right away keeps it from
                // appearing on later expansions.
                if (!StringUtils.isEquals(EMRCacheUtil.getInstance().getIsFirstLoadingQuoteCaseBigbang(),"1")){
                    guideView=new GuideView(QuoteCaseActivityNew.this,R.mipmap.guideview_longpress_quote_bigbang);
                    EMRCacheUtil.getInstance().setIsFirstLoadingQuoteCaseBigbang("1");
                }
                //展开时，判断当前点击位置和之前展开的位置，如果不一样，设置之前的状态为false
                if (groupItemClickPosition > -1) {
                    // Collapses the group that was open before. The steps after this show
                    // ll_hidden again and store the new position, so they must stay after the
                    // collapse.
                    if (groupItemClickPosition != groupPosition) {
                        expMgr.collapseGroup(groupItemClickPosition);
                    }
                }
                ll_hidden.setVisibility(View.VISIBLE);
                // Sentences of the record that was open before are dropped before the new request
                // fills the list again.
                mCaseInfoList.clear();
                groupItemClickPosition = groupPosition;
                // New sentences start unselected, so the select-all box is cleared to match them.
                cb_select_all.setChecked(false);
                // Only one record keeps its expand flag. For example, expanding group 2 after
                // group 0 leaves every flag false except the one at index 2.
                for (QuoteInnerCaseInfo info:caseInfoList) {
                    info.setExpand(false);
                }
                caseInfoList.get(groupPosition).setExpand(true);
                //发送请求
                getCaseContent(caseInfoList.get(groupPosition).getId());
                quoteCaseAdapter.listvewScrol(true);
            }
        });

        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                ll_hidden.setVisibility(View.GONE);
                mCaseInfoList.clear();
                // The position is kept after a collapse. A later expansion of a different group
                // therefore calls collapseGroup on this one again.
                groupItemClickPosition = groupPosition;
                caseInfoList.get(groupPosition).setExpand(false);
            }
        });

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        // The recycler shows the manager's wrapped adapter, so the manager can expand and collapse
        // groups of quoteCaseAdapter.
        recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteCaseAdapter));

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        expMgr.attachRecyclerView(recyclerView);

        // 在这里进行第一次数据加载
        xRefreshView.setPullLoadEnable(true);
        // The refresh header stays in place for 200 ms after refreshing ends.
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh starts again from page 1. The adapter is updated with the emptied list,
                // so old rows vanish before the reply comes.
                pageIndex = 1;
                isLoadingMore = false;
                caseInfoList.clear();

                quoteCaseAdapter.update(caseInfoList);
                // Any opened record is gone after the list is cleared, so its selection area is
                // hidden.
                ll_hidden.setVisibility(View.GONE);
                getInnerCaseList(pageIndex, pageSize, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // pageIndex moves forward before the request is sent, and isLoadingMore marks this
                // request as a load-more.
                pageIndex++;
                isLoadingMore = true;
                getInnerCaseList(pageIndex, pageSize, false);
            }
        });
        xRefreshView.startRefresh();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle passes false and dragging passes true. The settling state leaves the
                // adapter's flag unchanged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:// 屏幕停止滚动（静止状态）
                        quoteCaseAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 手指拖动状态
                        quoteCaseAdapter.listvewScrol(true);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void initVolley() {
        volleyTool = new VolleyTool(QuoteCaseActivityNew.this) {

            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                // msgWhat is the id given to sendJsonRequest: 1001 for the record list and 1002
                // for one record's content.
                switch (msgWhat) {
                    case 1001:
                        // Both indicators are stopped, because this same case serves refresh and
                        // load-more replies.
                        isLoadingMore = false;
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();

                        List<QuoteInnerCaseInfo> resultList = new Gson()
                                .fromJson(
                                        result.getData(),
                                        new TypeToken<List<QuoteInnerCaseInfo>>() {
                                        }.getType());

                        // The empty view is turned off as soon as any page returns items, and back
                        // on when the list is still empty.
                        if (resultList.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        } else if (caseInfoList.isEmpty()) {
                            xRefreshView.enableEmptyView(true);
                        }
                        // Each page is appended, so the list builds up across load-mores until a
                        // refresh clears it.
                        caseInfoList.addAll(resultList);
                        quoteCaseAdapter.update(caseInfoList);
                        break;
                    case 1002:
                        // The content is split after each full stop "。" so every sentence keeps
                        // its stop. For example "A。B。" becomes ["A。", "B。"], since split drops
                        // trailing empty strings. Only the first returned item is used.
                        List<QuoteInnerCaseInfo> caseInfos = new Gson()
                                .fromJson(
                                        result.getData(),
                                        new TypeToken<List<QuoteInnerCaseInfo>>() {
                                        }.getType());
                        //将病例内容拆分成句子
                        String[] str = caseInfos.get(0).getContent().trim().split("(?<=。)");
                        for (String s : str) {
                            // Each sentence is wrapped with a false flag and added to the list
                            // that the expand handler cleared.
                            mCaseInfoList.add(new BigBangCaseInfoNew(s, false));

                        }
                        quoteCaseAdapter
                                .updateBigBang(mCaseInfoList);
                        break;

                }
            }

            @Override
            public void onNetUnConnected() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // A failed load-more steps pageIndex back by one, so the next one asks for the
                // same page again.
                if (isLoadingMore) {
                    isLoadingMore = false;
                    pageIndex--;
                }
                // If rows are already shown, only the load-more footer is stopped. Otherwise the
                // empty view is shown, both indicators stop, and the adapter is given the empty
                // list.
                if (caseInfoList.size() > 0) {
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    quoteCaseAdapter.update(caseInfoList);
                }
            }
        };
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void btnClick(View v) {
        // Dispatches by view id. Every clickable view injected with btnClick ends up here.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.ll_select_all:
                // The row flips the box itself and then applies the same logic as the box's own
                // case. In the box's own case the click has already flipped the state, so that
                // case only reads it.
                cb_select_all.setChecked(!cb_select_all.isChecked());
                if (cb_select_all.isChecked()) {
                    for (BigBangCaseInfoNew info : mCaseInfoList) {
                        info.setSelectState(true);
                    }
                    // Logs the select-all click along with the current time.
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qx", "1051");
                } else {
                    for (BigBangCaseInfoNew info : mCaseInfoList) {
                        info.setSelectState(false);
                        // Clearing isbigbang as well means a later confirm falls back to each
                        // sentence's full content.
                        info.setIsbigbang(false);
                    }
                }
                quoteCaseAdapter.updateBigBang(mCaseInfoList);

                break;
            case R.id.cb_select_all:
                if (cb_select_all.isChecked()) {
                    for (BigBangCaseInfoNew info : mCaseInfoList) {
                        info.setSelectState(true);
                    }
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qx", "1051");
                } else {
                    for (BigBangCaseInfoNew info : mCaseInfoList) {
                        info.setSelectState(false);
                        info.setIsbigbang(false);
                    }
                }
                quoteCaseAdapter.updateBigBang(mCaseInfoList);
                break;
            case R.id.tv_quote_all_confirm:
                //遍历当前数据源选中的数据
                StringBuffer bf = new StringBuffer();
                // Selected items are joined in list order with no separator. Flagged items give
                // their bigbang content and the rest give their full sentence. For example, with
                // ["A。","B。","C。"] and items 0 and 2 selected, neither flagged, the result is
                // "A。C。". With nothing selected, an empty string is still returned.
                for (int i = 0; i < mCaseInfoList.size(); i++) {
                    if (mCaseInfoList.get(i).isSelectState()) {
                        if (mCaseInfoList.get(i).isbigbang()) {
                            bf.append(mCaseInfoList.get(i).getBigbangContent());
                        } else {
                            bf.append(mCaseInfoList.get(i).getCaseContent());
                        }
                    }
                }

                quoteCaseContent(bf.toString());
                break;
        }
    }

    /**
     * 引用病历
     *
     * @param caseContent
     */
    public void quoteCaseContent(String caseContent) {
        // The text goes back to the caller with RESULT_OK, and the screen then closes.
        Intent backResultIntent = new Intent();
        backResultIntent.putExtra("QUOTE_CONTENT", caseContent);
        setResult(RESULT_OK, backResultIntent);
        finish();
    }

    /**
     * 大列表
     */
    private void getInnerCaseList(int pageIndex, int pageSize, boolean isShowDialog) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        // The page number and size are sent as strings, along with an empty filters list.
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("filters", new ArrayList<String>());
        String paramsJson = CommUtil.changeJsonByObj(dataMap);

        // The path is built from the cached user id and the hospital id of the cached patient, so
        // patientInfo must be present.
        String requestMethod = (UserCacheInfoManager.getInstance().getCacheInfo()
                .getUserId()
                + "/geteleclistcite/"
                + patientInfo.getHosId());
        // The reply comes back in getRequest under what 1001. isShowDialog is false at every call
        // shown here.
        volleyTool.sendJsonRequest(1001,
                isShowDialog,
                new Gson()
                        .toJson(CommUtil.getRequestParam(application,
                                "S0004", paramsJson)),
                1, requestMethod);
    }

    /**
     * 小列表，也就是大棒宝
     */
    private void getCaseContent(String iD) {
        // The path is built from the user id and the record id. The request carries empty params
        // and shows a dialog while it loads.
        String requestMethod = (UserCacheInfoManager.getInstance().getCacheInfo()
                .getUserId()
                + "/getelecdetail/" + iD);

        volleyTool.sendJsonRequest(1002, true,
                new Gson()
                        .toJson(CommUtil.getRequestParam(application,
                                "S0004", "")),
                1, requestMethod);
    }
}
