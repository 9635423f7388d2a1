/*
 * Loads a patient's exam report items page by page from a remote service, shows them in an
 * expandable list, and returns chosen text from the open item to the calling screen. onCreate
 * builds the adapter over the shared checkInfoList, wires the expand and collapse listeners, and
 * starts the first load. Refresh and load-more both call getCheckList, and the VolleyTool
 * callbacks parse each page, append it to checkInfoList and push the list to the adapter.
 * groupItemClickPosition links the list to the bottom bar: the select-all and confirm handlers act
 * on the item at that index. Confirm joins the chosen sections and finishes with RESULT_OK.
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
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.emr.EMRCacheUtil;
import com.iflytek.medicalassistant.ui.patient.emr.adapter.QuoteCheckAdapterNew;
import com.iflytek.medicalassistant.ui.patient.emr.bean.QuoteCheckItem;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.GuideView;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class QuoteCheckActivityNew extends MyBaseActivity {

    /**
     * Extra key under which quoteCaseContent stores the assembled text in the result intent, so
     * the caller reads the string back with this same key.
     */
    public final static String RESULT_INTENT = "QUOTE_CONTENT";

    private VolleyTool volleyTool;
    private MedicalApplication application;
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;

    private RecyclerView recyclerView;
    private QuoteCheckAdapterNew quoteCheckAdapterNew;
    private RecyclerViewExpandableItemManager expMgr;
    private XRefreshView xRefreshView;

    @ViewInject(id = R.id.ll_hidden)
    private LinearLayout ll_hidden;

    @ViewInject(id = R.id.ll_select_all, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_select_all;
    @ViewInject(id = R.id.cb_select_all, listenerName = "onClick", methodName = "btnClick")
    private CheckBox cb_select_all;
    @ViewInject(id = R.id.tv_quote_all_confirm, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_confirm;

    /**
     * One-based page number sent as pageNum. Refresh resets it to 1 and load-more increments it
     * before requesting. The error callbacks decrement it so the next load-more asks for the same
     * page again: if loading page 3 fails it drops back to 2, and the next load-more requests 3.
     */
    private int pageIndex = 1;
    /**
     * Every request asks for 15 rows.
     */
    private int pageSize = 15;

    /**
     * The one list shared with the adapter. It is handed over at construction and again on every
     * update. Responses append to it, refresh clears it, and group positions from the expand
     * manager index into it.
     */
    private List<QuoteCheckItem> checkInfoList;

    /**
     * -1 until a group first expands. After that it holds the index of the group most recently
     * expanded or collapsed. The select-all and confirm handlers index checkInfoList with it, so
     * they need it to be in range.
     */
    private int groupItemClickPosition = -1;
    private String patId;
    private GuideView guideView;

    /**
     * Runs on the UI thread for the QUOTE_CHECK_IF_ALL_SELECT event. It only syncs the checkbox;
     * the item's check flags are left as they are.
     */
    @OnEvent(name = "QUOTE_CHECK_IF_ALL_SELECT", onBefore = true, ui = true)
    public void selectAll(boolean isAll) {
        cb_select_all.setChecked(isAll);
    }


    /**
     * checkInfoList is created before the adapter so both share one list. initVolley runs before
     * startRefresh because the refresh listener calls getCheckList, which uses volleyTool.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_check_new);
        application = (MedicalApplication) this.getApplication();
        patId = CacheUtil.getInstance().getPatientInfo().getHosId();
        checkInfoList = new ArrayList<QuoteCheckItem>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        initVolley();
        quoteCheckAdapterNew = new QuoteCheckAdapterNew(this, checkInfoList);
        // Built with no saved state, so expanded groups are not restored.
        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // The guide is shown only once: after the first expansion the cached flag is "1"
                // and later expansions skip this block.
                if (!StringUtils.isEquals(EMRCacheUtil.getInstance().getIsFirstLoadingQuoteCheckBigbang(), "1")) {
                    guideView = new GuideView(QuoteCheckActivityNew.this, R.mipmap.guideview_longpress_quote_bigbang);
                    EMRCacheUtil.getInstance().setIsFirstLoadingQuoteCheckBigbang("1");
                }
                // Collapses the previously opened group when a different one expands, so at most
                // one group stays open.
                if (groupItemClickPosition > -1 && groupItemClickPosition != groupPosition) {
                    expMgr.collapseGroup(groupItemClickPosition);
                }

                // Shows the select-all and confirm bar, then records the open group. The checkbox
                // and the item's three check flags are reset so each expansion starts with nothing
                // selected.
                ll_hidden.setVisibility(View.VISIBLE);
                groupItemClickPosition = groupPosition;

                cb_select_all.setChecked(false);
                clearState(groupPosition);

                // Clears every expand flag before setting the new one, so the adapter sees at most
                // one item marked expanded.
                for (QuoteCheckItem quoteCheckItem : checkInfoList) {
                    quoteCheckItem.setExpand(false);
                }

                checkInfoList.get(groupPosition).setExpand(true);

                // Same call the scroll listener makes when a drag starts.
                quoteCheckAdapterNew.listvewScrol(true);

            }
        });

        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                // Hides the bar and clears the item's checks. The index is still recorded, so it
                // keeps pointing at this group after the collapse.
                ll_hidden.setVisibility(View.GONE);
                clearState(groupPosition);
                groupItemClickPosition = groupPosition;
                checkInfoList.get(groupPosition).setExpand(false);
            }
        });

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        // The recycler view receives the manager's wrapper rather than the raw adapter.
        // attachRecyclerView follows, once the adapter is set.
        recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteCheckAdapterNew));  // wrap for expanding
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        expMgr.attachRecyclerView(recyclerView);


        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears the shared list and pushes it to the adapter before requesting, so old
                // rows vanish during the reload. The bar is hidden because no group is open any
                // more.
                pageIndex = 1;
                checkInfoList.clear();
                quoteCheckAdapterNew.update(checkInfoList);

                ll_hidden.setVisibility(View.GONE);
                getCheckList(patId, pageIndex, pageSize, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Increments before the request; onNetUnConnected and onErrorRequest undo this on
                // failure.
                pageIndex++;
                getCheckList(patId, pageIndex, pageSize, false);
            }
        });

        // The first load goes through the same refresh listener as a pull-down.
        xRefreshView.startRefresh();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging passes true and idle passes false. Settling matches neither case and
                // leaves the last value.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        quoteCheckAdapterNew.listvewScrol(true);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        quoteCheckAdapterNew.listvewScrol(false);
                        break;
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Clears only the three check flags. The BigBang flags stay as they were, unlike the
     * select-all off branch in btnClick.
     */
    private void clearState(int groupPosition) {

        checkInfoList.get(groupPosition).setWatchCheck(false);
        checkInfoList.get(groupPosition).setContentCheck(false);
        checkInfoList.get(groupPosition).setDiagnoseCheck(false);
    }


    /**
     * 引用检验检查等
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult soapResult) throws JSONException,
                    Exception {
                // Both indicators are stopped because the request may have come from either a
                // refresh or a load-more.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Type data = new TypeToken<List<QuoteCheckItem>>() {
                }.getType();
                Gson g = new Gson();
                // Parses the response data as a JSON array of QuoteCheckItem.
                List<QuoteCheckItem> infoList = g.fromJson(soapResult.getData(), data);
                // The empty view is switched off once a non-empty page arrives, and back on when
                // the list is still empty.
                if (infoList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                } else if (checkInfoList.isEmpty()) {
                    xRefreshView.enableEmptyView(true);
                }

                // Appends the page to the shared list and gives the adapter the whole list. For
                // example, a second page of 15 after 15 rows leaves 30.
                checkInfoList.addAll(infoList);
                quoteCheckAdapterNew.update(checkInfoList);
            }

            @Override
            public void onNetUnConnected() {
                // Undoes the page increment so the same page is requested next time.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult soapResult) throws Exception {
                pageIndex--;
                // If rows are already shown they stay, and only load-more stops. Otherwise the
                // empty view is shown and both indicators stop.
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

    /**
     * Click target that ViewInject binds to the back button, the select-all row, the checkbox and
     * the confirm button.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.ll_select_all:
                // A tap on the row does not toggle the checkbox, so it is flipped here first.
                // Turning it off also clears the BigBang flags, so confirm falls back to the plain
                // fields.
                cb_select_all.setChecked(!cb_select_all.isChecked());
                if (cb_select_all.isChecked()) {
                    checkInfoList.get(groupItemClickPosition).setWatchCheck(true);
                    checkInfoList.get(groupItemClickPosition).setContentCheck(true);
                    checkInfoList.get(groupItemClickPosition).setDiagnoseCheck(true);
                } else {
                    checkInfoList.get(groupItemClickPosition).setWatchCheck(false);
                    checkInfoList.get(groupItemClickPosition).setContentCheck(false);
                    checkInfoList.get(groupItemClickPosition).setDiagnoseCheck(false);

                    checkInfoList.get(groupItemClickPosition).setWatchBigBang(false);
                    checkInfoList.get(groupItemClickPosition).setContentBigBang(false);
                    checkInfoList.get(groupItemClickPosition).setDiagnoseBigBang(false);
                }

                quoteCheckAdapterNew.update(checkInfoList);

                break;
            case R.id.cb_select_all:


                // A tap on the checkbox has already toggled it when this runs, so the code only
                // copies its state to the item.
                if (cb_select_all.isChecked()) {
                    checkInfoList.get(groupItemClickPosition).setWatchCheck(true);
                    checkInfoList.get(groupItemClickPosition).setContentCheck(true);
                    checkInfoList.get(groupItemClickPosition).setDiagnoseCheck(true);
                } else {
                    checkInfoList.get(groupItemClickPosition).setWatchCheck(false);
                    checkInfoList.get(groupItemClickPosition).setContentCheck(false);
                    checkInfoList.get(groupItemClickPosition).setDiagnoseCheck(false);

                    checkInfoList.get(groupItemClickPosition).setWatchBigBang(false);
                    checkInfoList.get(groupItemClickPosition).setContentBigBang(false);
                    checkInfoList.get(groupItemClickPosition).setDiagnoseBigBang(false);
                }

                quoteCheckAdapterNew.update(checkInfoList);
                break;
            case R.id.tv_quote_all_confirm:
                // Builds three sections in a fixed order: diagnosis, assay result, other
                // diagnosis. Each one uses its BigBang content when that flag is set and the plain
                // field otherwise. The "\n" separators are added even for unchecked sections. For
                // example, with only the assay checked, no BigBang, and a result of X, the text is
                // "\nX".
                StringBuffer bf = new StringBuffer();
                if (checkInfoList.get(groupItemClickPosition).isDiagnoseCheck()) {
                    if (checkInfoList.get(groupItemClickPosition).isDiagnoseBigBang()) {
                        bf.append(checkInfoList.get(groupItemClickPosition).getDiagnoseBigContent());
                    } else {
                        bf.append(checkInfoList.get(groupItemClickPosition).getClinicDiag());
                    }
                }
                bf.append("\n");
                if (checkInfoList.get(groupItemClickPosition).isWatchCheck()) {
                    if (checkInfoList.get(groupItemClickPosition).isWatchBigBang()) {
                        bf.append(checkInfoList.get(groupItemClickPosition).getWatchBigContent());
                    } else {
                        bf.append(checkInfoList.get(groupItemClickPosition).getAssayResult());
                    }
                }
                bf.append("\n");
                if (checkInfoList.get(groupItemClickPosition).isContentCheck()) {
                    if (checkInfoList.get(groupItemClickPosition).isContentBigBang()) {
                        bf.append(checkInfoList.get(groupItemClickPosition).getContentBigContent());
                    } else {
                        bf.append(checkInfoList.get(groupItemClickPosition).getOtherDiag());
                    }
                }



                // quoteCaseContent sets the result and finishes the activity.
                quoteCaseContent(bf.toString());

                bf.append("\n");
                break;
        }
    }

    /**
     * 引用内容确认
     */
    public void quoteCaseContent(String quoteCaseContent) {
        // The text is returned under RESULT_INTENT with RESULT_OK, and the activity then closes.
        Intent backResultIntent = new Intent();
        backResultIntent.putExtra(RESULT_INTENT, quoteCaseContent);
        QuoteCheckActivityNew.this.setResult(RESULT_OK, backResultIntent);
        finish();
    }

    /**
     * 引用检验检查等
     *
     * @param patientId
     * @param pageIndex
     * @param pageSize
     * @param isShowDialog
     */
    public void getCheckList(String patientId, final int pageIndex, final int pageSize,
                             final boolean isShowDialog) {

        // The body holds the page number and size as strings plus an empty filters list. It is
        // turned into JSON, wrapped by getRequestParam with code S0013, and sent under request
        // code 1001. The URL path is the user id, then getexamreportlistcite, then the patient id.
        // The parameters shadow the fields of the same name.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("filters", new ArrayList<>());
        String s_data = CommUtil.changeJsonByObj(dataMap);
        LogUtil.d("FILTER_PARAM", s_data);
        String param = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getexamreportlistcite/" + patientId;
        volleyTool.sendJsonRequest(1001,
                isShowDialog,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0013", s_data)), 1, param);
    }

    /**
     * Returns an empty string when every item's choose code is 0. Otherwise code 1 adds the assay
     * result, code 2 the clinic diagnosis, and code 3 both joined by a full-width comma; other
     * codes are skipped. Each added entry ends with a full-width comma. For example, codes 1, 0
     * and 3 give "A1，A3，D3，".
     */
    public String getCheckedItem(List<QuoteCheckItem> mList) {
        StringBuffer strCheckItem = new StringBuffer();
        int length = 0;
        for (QuoteCheckItem cItem : mList) {
            if (cItem.getChoose() != 0) {
                length++;
            }
        }
        if (length == 0) {
            return "";
        } else {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getChoose() == 1) {// 引用检验结果
                    strCheckItem.append(mList.get(i).getAssayResult());
                } else if (mList.get(i).getChoose() == 2) {// 引用临床诊断
                    strCheckItem.append(mList.get(i).getClinicDiag());
                } else if (mList.get(i).getChoose() == 3) {// 两个都引用
                    strCheckItem.append(mList.get(i).getAssayResult()).append("，").append(mList.get(i).getClinicDiag());
                } else {
                    continue;
                }
                strCheckItem.append("，");
            }
            return strCheckItem.toString();
        }
    }

}
