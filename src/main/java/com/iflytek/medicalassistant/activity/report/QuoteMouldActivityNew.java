/*
 * Shows the department's record templates as an expandable list with an A–Z side index, and
 * returns text picked from one template to the calling screen. A refresh clears the list and posts
 * request 1001, and the response fills mouldInfoList. Expanding a group collapses the group open
 * before it and marks only that template as expanded. It then posts request 1002 for the
 * template's content, which is split into sentences held in bigBangMouldInfoNewList. The
 * select-all controls set every sentence's selection, and confirm joins the selected sentences and
 * hands them back under RESULT_INTENT_KEY before the screen finishes.
 */
package com.iflytek.medicalassistant.activity.report;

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
import com.iflytek.medicalassistant.adapter.QuoteMouldAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.GuideView;
import com.iflytek.medicalassistant.components.SideBar;
import com.iflytek.medicalassistant.domain.BigBangMouldInfoNew;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.QuoteMouldInfo;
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
 * @类名称: QuoteMouldActivityNew
 * @类描述: 病历模版（基于RecyclerView，带A~Z侧边栏）
 */
public class QuoteMouldActivityNew extends MyBaseActivity {
    private RecyclerView recyclerView;//列表
    private XRefreshView xRefreshView;//刷新
    /**
     * quoteCaseContent stores the joined text under this key in the result intent, so the calling
     * screen must read the same key.
     */
    public static final String RESULT_INTENT_KEY = "QUOTE_CONTENT";

    /**
     * Touching a letter on this side index scrolls the list to the position the adapter reports
     * for that letter.
     */
    private SideBar sideBar;//索引
    /**
     * Passed to the side bar through sideBar.setTextView in onCreate.
     */
    private TextView letterDialog;

    private MedicalApplication application;

    private PatientInfo patientInfo;

    private VolleyTool volleyTool;

    /**
     * Holds the templates from request 1001. A refresh empties it and each 1001 response appends
     * to it. The group positions given by the expand manager index straight into this list.
     */
    private List<QuoteMouldInfo> mouldInfoList;
    private QuoteMouldAdapterNew quoteMouldAdapterNew;

    /**
     * Holds the sentences of the template that is open now. The 1002 response fills it, expand and
     * collapse empty it, and select-all and confirm read it. onCreate replaces this initial list
     * with a new one.
     */
    private List<BigBangMouldInfoNew> bigBangMouldInfoNewList = new ArrayList<BigBangMouldInfoNew>();

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.tv_quote_all_confirm, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout tv_confirm;
    @ViewInject(id = R.id.cb_select_all, listenerName = "onClick", methodName = "btnClick")
    private CheckBox cb_select_all;
    @ViewInject(id = R.id.ll_select_all, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_select_all;

    //展开模板时显示的操作栏
    @ViewInject(id = R.id.ll_hidden)
    private LinearLayout ll_hidden;


    /**
     * 翻页参数
     */
    private int pageIndex = 1;
    private int pageSize = 1000;

    /**
     * Wraps the adapter so each template is a group that can expand into its sentences; its expand
     * and collapse listeners drive content loading and the action bar.
     */
    private RecyclerViewExpandableItemManager expMgr;

    //是否全选的回调，只有全选和非全选两种状态，不保存任何数据，只简单的执行全选或者取消选中操作
    @OnEvent(name = "QUOTE_MOULD_IF_ALL_SELECT", onBefore = true, ui = true)
    public void selectAll(boolean isAll) {
        // A setChecked call from code does not fire the click listener bound to btnClick, so only
        // the box changes here and the sentences' select states stay as they are.
        cb_select_all.setChecked(isAll);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_mould_new);

        application = (MedicalApplication) getApplication();

        patientInfo = application.getPatientInfo();

        mouldInfoList = new ArrayList<QuoteMouldInfo>();
        bigBangMouldInfoNewList = new ArrayList<BigBangMouldInfoNew>();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        sideBar = (SideBar) findViewById(R.id.sb_quote_mould);
        letterDialog = (TextView) findViewById(R.id.tv_quote_mould_dialog);
        // Lets the side bar show the letter being touched in letterDialog.
        sideBar.setTextView(letterDialog);

        //实例化网络处理器
        initVolley();

        // The adapter is built on mouldInfoList, and each later change to that list is followed by
        // an update call so the list redraws.
        quoteMouldAdapterNew = new QuoteMouldAdapterNew(this, mouldInfoList);

        //含有父子关系的列表需要预处理
        expMgr = new RecyclerViewExpandableItemManager(null);

        //点击父亲列表项时的操作
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // The long-press guide shows only when the cached flag reads "0". Storing "1"
                // right after means later expansions skip it.
                if (StringUtils.isEquals(ACache.get(QuoteMouldActivityNew.this.getApplicationContext()).getAsString("IS_FIRST_LOADING_QUOTE_MOULD_BIGBANG"), "0")) {
                    guideView = new GuideView(QuoteMouldActivityNew.this, R.mipmap.guideview_longpress_quote_bigbang);
                    ACache.get(QuoteMouldActivityNew.this.getApplicationContext()).put("IS_FIRST_LOADING_QUOTE_MOULD_BIGBANG", "1");
                }

                //收起上次展开的列表展开项
                if (groupItemClickPosition > -1) {
                    // Only one template stays open. For example, expanding group 3 while group 1
                    // is open collapses group 1 first, and the bar and list changes below come
                    // after that.
                    if (groupItemClickPosition != groupPosition) {
                        expMgr.collapseGroup(groupItemClickPosition);
                    }
                }

                // Shows the select-all and confirm bar while a template is open.
                ll_hidden.setVisibility(View.VISIBLE);

                // Cleared before the content request; the 1002 response refills this list.
                bigBangMouldInfoNewList.clear();

                // The next expansion compares its position with this one to decide which group to
                // collapse.
                groupItemClickPosition = groupPosition;
                // Every new template opens with no sentence selected.
                cb_select_all.setChecked(false);

                //展开列表当前点击处的信息列表
                for (QuoteMouldInfo quoteMouldInfo : mouldInfoList) {
                    quoteMouldInfo.setExpand(false);
                }
                // Marks only the clicked template as expanded, because the loop above resets all
                // the others; groupPosition indexes mouldInfoList directly.
                mouldInfoList.get(groupPosition).setExpand(true);

                //加载模板内容
                getMoudleContent(mouldInfoList.get(groupPosition).getId());

                quoteMouldAdapterNew.listvewScrol(true);
            }
        });

        //收回父亲列表项时的操作
        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                // Hides the bar and drops the sentences, so select-all and confirm act on nothing
                // while no template is open.
                ll_hidden.setVisibility(View.GONE);

                bigBangMouldInfoNewList.clear();

                // Stores the collapsed group; the next expand listener compares its own position
                // with this value.
                groupItemClickPosition = groupPosition;

                mouldInfoList.get(groupPosition).setExpand(false);
            }
        });


        //设置字母索引滑动事件监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //按首字母查找列表位置
                int position = quoteMouldAdapterNew.getPositionForSection(s.charAt(0));
                // A result of -1 leaves the list where it is.
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
        //设置线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The wrapped adapter must be set, not the raw one, so the manager can map flat positions
        // to groups and children.
        recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteMouldAdapterNew));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Attached after the wrapped adapter is set on the RecyclerView.
        expMgr.attachRecyclerView(recyclerView);

        //关闭上拉加载
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The list is emptied first because the 1001 response appends with addAll;
                // otherwise each refresh would duplicate every template.
                mouldInfoList.clear();
                quoteMouldAdapterNew.update(mouldInfoList);
                //刷新时隐藏操作栏
                ll_hidden.setVisibility(View.GONE);

                getCaseTemplateList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getCaseTemplateList();
            }
        });
        //首次加载数据
        xRefreshView.startRefresh();

        //设置滑动监听，根据滑动状态通知适配器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    //列表停止滑动
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Idle clears the adapter's scrolling flag and dragging sets it. Flinging
                        // and settling fall to the default branch and keep the last value.
                        quoteMouldAdapterNew.listvewScrol(false);
                        break;
                    //列表被拖动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        quoteMouldAdapterNew.listvewScrol(true);
                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });


    }

    /**
     * 初始化网络请求处理
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                // msgWhat is the code given to sendJsonRequest: 1001 for the template list and
                // 1002 for one template's content.
                switch (msgWhat) {
                    case 1001:
                        //加载病历模板列表
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();

                        Gson gson = new Gson();
                        // Reads result.getData() as a JSON array of templates.
                        List<QuoteMouldInfo> resultList = gson.fromJson(result.getData(),
                                new TypeToken<List<QuoteMouldInfo>>() {
                                }.getType());

                        // The empty view is switched on for an empty result and off otherwise.
                        xRefreshView.enableEmptyView(resultList.size() == 0);
                        // Appends to the list rather than replacing it, relying on onRefresh
                        // having emptied it.
                        mouldInfoList.addAll(resultList);
                        quoteMouldAdapterNew.update(mouldInfoList);
                        break;
                    case 1002:
                        //加载模板内容，按句号拆分为BigBang条目
                        Gson voiceGson = new Gson();
                        List<QuoteMouldInfo> caseInfos = voiceGson.fromJson(result.getData(),
                                new TypeToken<List<QuoteMouldInfo>>() {
                                }.getType());
                        // Each "。" ends a sentence. For example "A。B。C" becomes
                        // ["A。", "B。", "C"]; trailing empty strings are dropped by split. Only the
                        // first returned record is used, and an empty response list throws.
                        String str[] = caseInfos.get(0).getCaseContent().trim().split("(?<=。)");
                        bigBangMouldInfoNewList.clear();
                        for (String strItem : str) {
                            bigBangMouldInfoNewList.add(new BigBangMouldInfoNew(strItem, false));
                        }
                        // Redraws the open template's children from the new sentences, all of them
                        // unselected.
                        quoteMouldAdapterNew.updateBigBang(bigBangMouldInfoNewList);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // Stops both indicators so neither keeps spinning when there is no network.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // With templates already on screen, only load-more is stopped and the list stays
                // as it is. With none, the empty view is shown, both indicators stop and the
                // adapter redraws the empty list.
                if (mouldInfoList.size() > 0)
                    xRefreshView.stopLoadMore();
                else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    quoteMouldAdapterNew.update(mouldInfoList);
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
                // A click on the row flips the box by hand and then applies the new state to every
                // sentence. For example, an unchecked box becomes checked and all sentences are
                // selected.
                cb_select_all.setChecked(!cb_select_all.isChecked());

                if (cb_select_all.isChecked()) {
                    for (BigBangMouldInfoNew bigBangMouldInfoNew : bigBangMouldInfoNewList) {
                        bigBangMouldInfoNew.setSelectState(true);
                    }
                } else {
                    for (BigBangMouldInfoNew bigBangMouldInfoNew : bigBangMouldInfoNewList) {
                        bigBangMouldInfoNew.setSelectState(false);
                    }
                }

                // Redraws the children so the new select states show.
                quoteMouldAdapterNew.updateBigBang(bigBangMouldInfoNewList);
                break;
            // A tap on the box itself has already toggled it, so its current state is applied as
            // it is, without the flip the row click does.
            case R.id.cb_select_all:
                //全选按钮状态改变事件
                if (cb_select_all.isChecked()) {
                    for (BigBangMouldInfoNew bigBangMouldInfoNew : bigBangMouldInfoNewList) {
                        bigBangMouldInfoNew.setSelectState(true);
                    }
                } else {
                    for (BigBangMouldInfoNew bigBangMouldInfoNew : bigBangMouldInfoNewList) {
                        bigBangMouldInfoNew.setSelectState(false);
                    }
                }

                quoteMouldAdapterNew.updateBigBang(bigBangMouldInfoNewList);
                break;
            case R.id.tv_quote_all_confirm:
                //引用病历模版进入病历编辑界面时
                StringBuffer caseContent = new StringBuffer();
                // Joins the selected sentences in list order with no separator. A sentence in
                // big-bang state adds getModuleBigContent instead of its plain text. With nothing
                // selected, an empty string is still returned.
                for (BigBangMouldInfoNew bigBangMouldInfoNew : bigBangMouldInfoNewList) {
                    if (bigBangMouldInfoNew.isSelectState()) {
                        if (bigBangMouldInfoNew.isBigBangState()) {
                            caseContent.append(bigBangMouldInfoNew.getModuleBigContent());
                        } else {
                            caseContent.append(bigBangMouldInfoNew.getCaseContent());
                        }
                    }
                }
                //最终引用的病历文书信息：QuoteContent
                quoteCaseContent(caseContent.toString());
                break;
            default:
                break;
        }
    }

    private GuideView guideView;

    /**
     * 方法：quoteCaseContent
     * 描述：引用病历内容，返回给调用界面
     */
    public void quoteCaseContent(String caseContent) {
        Intent backResultIntent = new Intent();
        backResultIntent.putExtra(RESULT_INTENT_KEY, caseContent);
        // The caller receives RESULT_OK and the text under RESULT_INTENT_KEY in onActivityResult
        // once finish closes this screen.
        setResult(RESULT_OK, backResultIntent);
        finish();
    }

    /**
     * 网络请求方法（三个）：
     * 1.加载病历模板列表
     * 2.加载模板内容（展开父列表项时使用）
     * 3.删除模板
     */
    private void getCaseTemplateList() {
        Map<String, String> reqParam = new HashMap<String, String>();
        // The list is requested for the department code of the logged-in user.
        reqParam.put("deptId", application.getUserInfo().getDptCode());

        String page = CommUtil.changeJson(reqParam);

        String userName = application.getUserInfo().getUserId();
        // The request path is the user id followed by the operation name.
        String requestMethod = userName + "/getCaseTemplateList";
        // Code 1001 sends the response to the list branch of getRequest.
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", page)), 1, requestMethod);
    }

    private void deleteVoiceCase(int position, String voiceCaseId) {
        groupItemClickPosition = position;

        String requestMethod = application.getUserInfo().getUserId() + "/removeCaseTemplate/" + voiceCaseId;
        volleyTool.sendJsonRequest(1003, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", "")), 1, requestMethod);
    }

    /**
     * Position of the group last expanded or collapsed. It is -1 until the first expansion, which
     * then has nothing to collapse.
     */
    private int groupItemClickPosition = -1;

    private void getMoudleContent(String voiceCaseId) {
        // The template id goes in the path, and the 1002 response splits the content into
        // sentences.
        String requestMethod = application.getUserInfo().getUserId() + "/getCaseTemplate/" + voiceCaseId;
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", "")), 1, requestMethod);
    }

}
