/*
 * Shows the case templates of the user's department in an expandable list, splits the expanded
 * template into sentences the user can select, and returns the chosen text to the calling screen.
 * The first refresh calls getCaseTemplateList, whose 1001 response fills mouldInfoList, the side
 * bar letters and the adapter. Expanding a group clears bigBangMouldInfoNewList and requests that
 * template's content, and the 1002 response refills the list with one unselected entry per
 * sentence. The select-all controls and the confirm button then work on bigBangMouldInfoNewList.
 * groupItemClickPosition ties the expand and collapse listeners together.
 */
package com.iflytek.medicalassistant.ui.patient.emr.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.ui.patient.emr.EMRCacheUtil;
import com.iflytek.medicalassistant.ui.patient.emr.adapter.QuoteMouldAdapterNew;
import com.iflytek.medicalassistant.ui.patient.emr.bean.BigBangMouldInfoNew;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.GuideView;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class QuoteMouldActivityNew extends MyBaseActivity {
    /**
     * Extra key under which quoteCaseContent hands the concatenated selected text back through
     * setResult.
     */
    public static final String RESULT_INTENT = "QUOTE_CONTENT";
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.cb_select_all, listenerName = "onClick", methodName = "btnClick")
    private CheckBox cb_select_all;
    @ViewInject(id = R.id.ll_hidden)
    private LinearLayout ll_hidden;
    @ViewInject(id = R.id.ll_select_all, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_select_all;
    @ViewInject(id = R.id.tv_quote_all_confirm, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout tv_confirm;
    private RecyclerView recyclerView;
    private QuoteMouldAdapterNew quoteMouldAdapterNew;
    private List<QuoteMouldInfo> mouldInfoList;
    private VolleyTool volleyTool;
    private RecyclerViewExpandableItemManager expMgr;
    private XRefreshView xRefreshView;
    private SideBar sideBar;
    private TextView letterDialog;
    private PatientInfo patientInfo;
    private GuideView guideView;
    private MedicalApplication application;
    private List<BigBangMouldInfoNew> bigBangMouldInfoNewList = new ArrayList<BigBangMouldInfoNew>();
    /**
     * Holds the group last expanded or collapsed, and stays -1 until either happens. The expand
     * listener reads it to collapse a different group that is still open.
     */
    private int groupItemClickPosition = -1;

    /**
     * Sets only the check mark when a QUOTE_MOULD_IF_ALL_SELECT event arrives. Sentence selection
     * states are not touched, so the box mirrors the selection here instead of changing it.
     */
    @OnEvent(name = "QUOTE_MOULD_IF_ALL_SELECT", ui = true, onBefore = true)
    public void selectAll(boolean b) {
        cb_select_all.setChecked(b);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_mould_new);
        application = (MedicalApplication) getApplication();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        mouldInfoList = new ArrayList<QuoteMouldInfo>();
        bigBangMouldInfoNewList = new ArrayList<BigBangMouldInfoNew>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        sideBar = (SideBar) findViewById(R.id.sb_quote_mould);
        letterDialog = (TextView) findViewById(R.id.tv_quote_mould_dialog);
        sideBar.setTextView(letterDialog);

        initVolley();

        quoteMouldAdapterNew = new QuoteMouldAdapterNew(this, mouldInfoList);

        // A null saved state means no expanded groups are restored, so every onCreate starts with
        // all templates collapsed.
        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // The guide view is created only while the stored flag is not "1". Storing "1"
                // right away means only the first expansion ever shows it.
                if (!StringUtils.isEquals(EMRCacheUtil.getInstance().getIsFirstLoadingQuoteMouldBigbang(), "1")) {
                    guideView = new GuideView(QuoteMouldActivityNew.this, R.mipmap.guideview_longpress_quote_bigbang);
                    EMRCacheUtil.getInstance().setIsFirstLoadingQuoteMouldBigbang("1");
                }
                // Collapsing the old group fires the collapse listener, which also writes
                // groupItemClickPosition and clears the sentence list. The field is therefore
                // assigned only after this, so it ends up holding the new group.
                if ((groupItemClickPosition > -1) && (groupItemClickPosition != groupPosition)) {
                    expMgr.collapseGroup(groupItemClickPosition);
                }

                ll_hidden.setVisibility(View.VISIBLE);
                // Content responses refill this list, and it is emptied before the new group's
                // content is requested. Without that, sentences from the previous template would
                // remain.
                bigBangMouldInfoNewList.clear();

                groupItemClickPosition = groupPosition;
                // New content arrives unselected, so the select-all box is reset to match.
                cb_select_all.setChecked(false);
                // Every template's expand flag is cleared first, so only the group being opened
                // keeps it set.
                for (QuoteMouldInfo info : mouldInfoList) {
                    info.setExpand(false);
                }
                mouldInfoList.get(groupPosition).setExpand(true);
                getMoudleContent(mouldInfoList.get(groupPosition).getId());
                quoteMouldAdapterNew.listvewScrol(true);
            }
        });

        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                ll_hidden.setVisibility(View.GONE);
                bigBangMouldInfoNewList.clear();
                groupItemClickPosition = groupPosition;
                mouldInfoList.get(groupPosition).setExpand(false);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. A position of -1 means
                // no template matches it, and the list then stays where it is.
                int position = quoteMouldAdapterNew.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteMouldAdapterNew));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        expMgr.attachRecyclerView(recyclerView);

        // Pull-up loading is off, so in practice only pull-to-refresh and startRefresh reach
        // getCaseTemplateList.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDwon) {
                //清除数据源
                mouldInfoList.clear();
                // Clearing matters because the 1001 response appends with addAll. Without it, a
                // refresh would list every template twice. The adapter is updated at once so the
                // old rows vanish while the request is pending.
                quoteMouldAdapterNew.update(mouldInfoList);
                ll_hidden.setVisibility(View.GONE);
                getCaseTemplateList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getCaseTemplateList();
            }
        });
        // startRefresh triggers onRefresh, which makes the first template request.
        xRefreshView.startRefresh();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging passes true and idle passes false. The settling state falls through to
                // default, so the last value stays in effect until scrolling stops.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        quoteMouldAdapterNew.listvewScrol(true);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        quoteMouldAdapterNew.listvewScrol(false);
                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void initVolley() {
        // msgWhat is matched against the codes passed to sendJsonRequest: 1001 for the template
        // list and 1002 for one template's content.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001:
                        // Both indicators are stopped, because this response may come from either
                        // a refresh or a load-more.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        Gson gson = new Gson();
                        List<QuoteMouldInfo> resultList = gson.fromJson(result.getData(), new TypeToken<List<QuoteMouldInfo>>() {
                        }.getType());
                        // The empty view is switched on for an empty result and off otherwise.
                        xRefreshView.enableEmptyView(resultList.size() == 0);
                        // The list is appended to, not replaced, so it depends on onRefresh having
                        // emptied it.
                        mouldInfoList.addAll(resultList);
                        // Letters come from each template's getShouPin in list order, duplicates
                        // included. For example, three templates with initials A, A and B give
                        // ["A", "A", "B"].
                        List<String> list = new ArrayList<>();
                        for (QuoteMouldInfo quoteMouldInfo : mouldInfoList) {
                            list.add(quoteMouldInfo.getShouPin());
                        }
                        sideBar.setLetter(list);
                        quoteMouldAdapterNew.update(mouldInfoList);
                        break;
                    case 1002:
                        Gson gson2 = new Gson();
                        List<QuoteMouldInfo> caseInfos = gson2.fromJson(result.getData(), new TypeToken<List<QuoteMouldInfo>>() {
                        }.getType());

                        // Splitting after every full stop keeps the full stop at the end of each
                        // sentence. For example, "A。B。" becomes ["A。", "B。"], since split drops
                        // trailing empty strings. Only the first returned template's content is
                        // used.
                        String tempContent[] = caseInfos.get(0).getCaseContent().trim().split("(?<=。)");
                        // The list is emptied again here, so a late response replaces the
                        // sentences instead of adding to them. Each sentence starts with its
                        // selection flag false.
                        bigBangMouldInfoNewList.clear();
                        for (String s : tempContent) {
                            bigBangMouldInfoNewList.add(new BigBangMouldInfoNew(s, false));
                        }
                        quoteMouldAdapterNew.updateBigBang(bigBangMouldInfoNewList);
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
                // If templates are already listed, they stay as they are. If not, the empty view
                // is shown and the adapter is refreshed with the empty list.
                if (mouldInfoList.size() > 0) {
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    quoteMouldAdapterNew.update(mouldInfoList);
                }
            }
        };
    }

    /**
     * Receives the clicks wired by the ViewInject annotations: back, the select-all row, the
     * checkbox itself and confirm.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.ll_select_all:
                // A tap on the row flips the checkbox in code and then applies the same rule as a
                // direct checkbox click, which reads the state Android has already toggled.
                cb_select_all.setChecked(!cb_select_all.isChecked());
                if (cb_select_all.isChecked()) {
                    for (BigBangMouldInfoNew bigBangMouldInfoNew : bigBangMouldInfoNewList) {
                        bigBangMouldInfoNew.setSelectState(true);
                    }
                } else {
                    // Deselecting also clears each sentence's big-bang state, so it falls back to
                    // its plain content.
                    for (BigBangMouldInfoNew bigBangMouldInfoNew : bigBangMouldInfoNewList) {
                        bigBangMouldInfoNew.setSelectState(false);
                        bigBangMouldInfoNew.setBigBangState(false);
                    }
                }
                quoteMouldAdapterNew.updateBigBang(bigBangMouldInfoNewList);
                break;
            case R.id.cb_select_all:
                if (cb_select_all.isChecked()) {
                    for (BigBangMouldInfoNew bigBangMouldInfoNew : bigBangMouldInfoNewList) {
                        bigBangMouldInfoNew.setSelectState(true);
                    }
                } else {
                    // Same rule as the row branch: a cleared box deselects every sentence and
                    // resets its big-bang state.
                    for (BigBangMouldInfoNew bigBangMouldInfoNew : bigBangMouldInfoNewList) {
                        bigBangMouldInfoNew.setSelectState(false);
                        bigBangMouldInfoNew.setBigBangState(false);
                    }
                }
                quoteMouldAdapterNew.updateBigBang(bigBangMouldInfoNewList);
                break;
            case R.id.tv_quote_all_confirm:
                // Selected sentences are joined in list order. A sentence in big-bang state
                // contributes getModuleBigContent instead of getCaseContent. For example, with
                // ["A。", "B。", "C。"] and the first and third selected, none in big-bang state, the
                // result is "A。C。". With nothing selected, an empty string is still returned.
                StringBuffer caseContent = new StringBuffer();
                for (BigBangMouldInfoNew bigBangMouldInfoNew : bigBangMouldInfoNewList) {
                    if (bigBangMouldInfoNew.isSelectState()) {
                        if (!bigBangMouldInfoNew.isBigBangState()) {
                            caseContent.append(bigBangMouldInfoNew.getCaseContent());
                        } else {
                            caseContent.append(bigBangMouldInfoNew.getModuleBigContent());
                        }
                    }
                }
                quoteCaseContent(caseContent.toString());
                break;
        }
    }

    /**
     * 引用模板病历内容
     */
    public void quoteCaseContent(String contentStr) {
        // The caller reads the text under RESULT_INTENT after this screen finishes with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(RESULT_INTENT, contentStr);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sends the department code from the cached user info as deptId under service code S0015, to
     * the path made of the user id plus /getCaseTemplateList. Its response is handled under 1001.
     */
    private void getCaseTemplateList() {
        Map<String, String> params = new HashMap<>();
        params.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String jsonStr = CommUtil.changeJson(params);
        String caseTemplateList = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getCaseTemplateList";
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application,
                "S0015", jsonStr)), 1, caseTemplateList);
    }

    /**
     * Records the position and sends request 1003 to the path made of the user id,
     * /removeCaseTemplate/ and the template id, with empty parameters.
     */
    private void deleteVoiceCase(int position, String templateID) {
        groupItemClickPosition = position;
        String deleteID = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/removeCaseTemplate/" + templateID;
        volleyTool.sendJsonRequest(1003, true, new Gson().toJson(CommUtil.getRequestParam(application,
                "S0004", "")), 1, deleteID);
    }


    /**
     * Asks for one template's content under service code S0004 with empty parameters. The template
     * id is part of the path, and the reply is handled under 1002.
     */
    private void getMoudleContent(String id) {
        String moduleContentURl = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getCaseTemplate/" + id;
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(application,
                "S0004", "")), 1, moduleContentURl);
    }
}
