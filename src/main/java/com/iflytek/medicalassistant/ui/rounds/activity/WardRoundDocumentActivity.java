/*
 * Shows one ward-round chat's document: a header with the room name, creator, creation time and
 * invited members, above an expandable list of content items grouped by doctor. The list is paged:
 * pull-to-refresh requests page 1 and load-more requests the next page, both as request 1001.
 * handlerResult replaces the data for page 1 and appends later pages, merging a doctor group that
 * was split across a page boundary. checkedCount and listSize are shared by the select-all button,
 * the adapter's updateCount callback and result handling. Deleting checked items sends request
 * 1002, and its result starts a fresh refresh.
 */
package com.iflytek.medicalassistant.ui.rounds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.ui.base.MyBaseNetworkActivity;
import com.iflytek.medicalassistant.ui.rounds.adapter.WardRoundDocumentAdapter;
import com.iflytek.medicalassistant.ui.rounds.bean.DocumentContentInfo;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundDocDoctorContentInfo;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundDocDoctorInfo;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundDocInfo;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundDocMemInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WardRoundDocumentActivity extends MyBaseNetworkActivity{

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_right, listenerName = "onClick", methodName = "btnClick")
    private TextView chatRecord;//聊天记录
    @ViewInject(id = R.id.ward_round_document_name)
    private TextView roomName;//房间名称
    @ViewInject(id = R.id.ward_round_document_originator)
    private TextView createrName;//创建者名称
    @ViewInject(id = R.id.ward_round_document_date)
    private TextView creatTime;//创建时间
    @ViewInject(id = R.id.ward_round_document_invited)
    private TextView invitedName;//被邀请的人名字
    @ViewInject(id = R.id.login_ward_round_arrow_img)
    private ImageView im_arrow;//箭头图标
    @ViewInject(id = R.id.ll_ward_round_arrow, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_arrow;//箭头

    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    /**
     * Wraps the adapter so that groups can expand; every group starts expanded.
     */
    private RecyclerViewExpandableItemManager expMgr;
    private WardRoundDocumentAdapter wardRoundDocumentAdapter;
    /**
     * Holds the data built up over all loaded pages. It starts empty so that the adapter and the
     * click handlers always have an object to read, and it is replaced or extended on each 1001
     * result.
     */
    private WardRoundDocInfo wardRoundDocInfo;

    @ViewInject(id = R.id.ll_hidden)
    private LinearLayout ll_hidden_layout;
    @ViewInject(id = R.id.cb_select_all)
    private CheckBox checkBox;
    @ViewInject(id = R.id.ll_select_all, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_select_layout;
    @ViewInject(id = R.id.tv_quote_all_confirm, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_confirm_layout;
    @ViewInject(id = R.id.tv_ward_round_count)
    private TextView tv_ward_round_count;



    /**
     * Pages are 1-based with 9 groups each. Load-more raises pageNum and a failed load-more lowers
     * it again.
     */
    private int pageNum = 1;
    private int pageSize = 9;
    /**
     * True from onLoadMore until its response or failure arrives; the failure handlers use it to
     * tell a failed load-more from a failed refresh.
     */
    private boolean loadingMore = false;
    private String chatId;
    /**
     * checkedCount is the number of checked content items and listSize is the total number of
     * content items across all groups; select-all is checked exactly when they are equal.
     */
    private int checkedCount = 0;
    private int listSize = 0;
    private StringBuilder invitedNameBuild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ward_round_document);
        initRecyclerViewAndXRefreshView();
        chatId = getIntent().getStringExtra("WARD_ROUND_CHAT_ID");
    }





    @Override
    protected void handlerResult(int msgWhat, SoapResult result) {
        switch (msgWhat){
            // Document-list response, either for a refresh or for a load-more.
            case 1001:
                loadingMore = false;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                    WardRoundDocInfo temp = new Gson().fromJson(result.getData(), WardRoundDocInfo.class);
                //判断登录用户是否为创建者，是则开启长按
                if (StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), temp.getCreaterId())) {
                    wardRoundDocumentAdapter.setShowLongPress(true);
                } else {
                    wardRoundDocumentAdapter.setShowLongPress(false);
                }
                // A page-1 response replaces everything, so check state from earlier pages is
                // dropped.
                if (pageNum <= 1) {
                    wardRoundDocInfo = temp;
                } else {
                    if (temp.getRecordList().size() > 0) {
                        // If the new page starts with the same docId that the held list ends with,
                        // one doctor's items were split across pages. Those items are appended to
                        // the existing group and the duplicate group is removed. For example, page
                        // 1 ends with A(3 items) and page 2 brings A(2), B(4); the result is A(5),
                        // B(4).
                        if (StringUtils.isEquals(temp.getRecordList().get(0).getDocId(), wardRoundDocInfo.getRecordList().get(wardRoundDocInfo.getRecordList().size() - 1).getDocId()))
                        {
                            // The merged group gains new items, so a checked group mark on it is
                            // cleared.
                            if (wardRoundDocInfo.getRecordList().get(wardRoundDocInfo.getRecordList().size() - 1).isDocChecked()) {
                                wardRoundDocInfo.getRecordList().get(wardRoundDocInfo.getRecordList().size() - 1).setDocChecked(false);
                            }
                            wardRoundDocInfo.getRecordList().get(wardRoundDocInfo.getRecordList().size() - 1).getContents().addAll(temp.getRecordList().get(0).getContents());
                            temp.getRecordList().remove(0);
                        }
                        wardRoundDocInfo.getRecordList().addAll(temp.getRecordList());
                    }
                }
                // Recounts after the merge so that the select-all box matches the new total.
                getListSize();
                if (checkedCount != listSize) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                // Rebuilds the header and collapses the member line again before the adapter
                // redraws.
                initData();
                wardRoundDocumentAdapter.update(wardRoundDocInfo);
                break;
            // Delete finished: reload from page 1 and hide the edit bar.
            case 1002:
                xRefreshView.startRefresh();
                ll_hidden_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handlerNoNetwork() {
        // Undoes the increment made in onLoadMore, so the next load-more asks for the same page
        // again; pageNum never drops below 1.
        if (loadingMore && pageNum>1){
            pageNum --;
        }
        loadingMore = false;
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
    }

    @Override
    protected void handlerErrorRequest(SoapResult result) {
        if (loadingMore && pageNum>1){
            pageNum --;
        }
        loadingMore = false;
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        BaseToast.showToastNotRepeat(WardRoundDocumentActivity.this, result.getErrorName(), 2000);
    }
    public void btnClick(View view) {
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
            // Flips select-all, then applies the new state to every group and item while
            // recounting listSize. checkedCount becomes all or none: with groups of 3 and 4 items,
            // checking gives 7 and "(7项)", and unchecking gives 0 and hides the label.
            case R.id.ll_select_all:
                checkBox.setChecked(!checkBox.isChecked());
                listSize = 0;
                for (WardRoundDocDoctorInfo i : wardRoundDocInfo.getRecordList()){
                    i.setDocChecked(checkBox.isChecked());
                    for (int j =0;j<i.getContents().size();j++){
                        i.getContents().get(j).setContentChecked(checkBox.isChecked());
                        listSize++;
                    }
                }
                checkedCount = checkBox.isChecked() ? listSize : 0;
                if (checkedCount  > 0) {
                    tv_ward_round_count.setText("(" + checkedCount + "项)");
                    tv_ward_round_count.setVisibility(View.VISIBLE);
                } else {
                    tv_ward_round_count.setVisibility(View.GONE);
                }
                wardRoundDocumentAdapter.update(wardRoundDocInfo);
                break;
            // Collects the contentId of every checked item across all groups. An empty selection
            // sends nothing and shows a toast. Otherwise edit mode ends here, while the edit bar
            // is hidden by the 1002 result.
            case R.id.tv_quote_all_confirm:
                List<DocumentContentInfo> documentContentInfoList = new ArrayList<>();
                for (WardRoundDocDoctorInfo i : wardRoundDocInfo.getRecordList()) {
                    for (int j = 0; j < i.getContents().size(); j++) {
                        if (i.getContents().get(j).isContentChecked()) {
                            documentContentInfoList.add(new DocumentContentInfo(i.getContents().get(j).getContentId()));
                        }
                    }
                }
                if (documentContentInfoList.size() > 0) {
                    deleteDocumentList(chatId, documentContentInfoList);
                    wardRoundDocumentAdapter.setShowCheckBox(false);
                    chatRecord.setText("查房记录");
                } else {
                    BaseToast.showToastNotRepeat(WardRoundDocumentActivity.this, "请选择删除内容", 2000);
                }
                break;
            case R.id.title_right:
                // The title text doubles as the mode flag. "取消" while editing means leave edit
                // mode; any other text opens the record screen for the same chat.
                if (StringUtils.isEquals(chatRecord.getText().toString(), "取消")) {
                    wardRoundDocumentAdapter.setShowCheckBox(false);
                    chatRecord.setText("查房记录");
                    ll_hidden_layout.setVisibility(View.GONE);
                    return;
                }
                Intent intent =new Intent(WardRoundDocumentActivity.this,WardRoundRecordActivity.class);
                intent.putExtra("WARD_ROUND_CHAT_ID",chatId);
                startActivity(intent);
                break;
            case R.id.ll_ward_round_arrow:
                // Tag 0 is collapsed to one ellipsized line; tag 1 is expanded. initData resets it
                // to 0 on every load, so before the first load there is nothing to toggle.
                if (ll_arrow.getTag() == null) {
                    break;
                }
                if ((int)ll_arrow.getTag()== 0){
                    invitedName.setSingleLine(false);
                    invitedName.setEllipsize(null);
                    im_arrow.setBackgroundResource(R.mipmap.icon_arrow_up);
                    ll_arrow.setTag(1);
                }else {
                    invitedName.setSingleLine(true);
                    invitedName.setEllipsize(TextUtils.TruncateAt.END);
                    im_arrow.setBackgroundResource(R.mipmap.icon_arrow_down);
                    ll_arrow.setTag(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Counts content items across all groups; handlerResult compares this with checkedCount.
     */
    private void getListSize(){
        listSize = 0;
        for (WardRoundDocDoctorInfo i : wardRoundDocInfo.getRecordList()) {
            for (int j = 0; j < i.getContents().size(); j++) {
                listSize++;
            }
        }
    }



    /**
     * Joins the member names, each followed by two spaces, and resets the line to its collapsed
     * form on every load. It then hides the arrow when the names fit on one line.
     */
    private void initData(){
        List<WardRoundDocMemInfo> wardRoundDocMemInfoList = wardRoundDocInfo.getMembers();
        invitedNameBuild = new StringBuilder();
        for (WardRoundDocMemInfo i : wardRoundDocMemInfoList) {
            invitedNameBuild.append(i.getDocName() + "  ");
        }
        ll_arrow.setTag(0);
        invitedName.setSingleLine(true);
        invitedName.setEllipsize(TextUtils.TruncateAt.END);
        im_arrow.setBackgroundResource(R.mipmap.icon_arrow_down);
        roomName.setText(wardRoundDocInfo.getRoomName());
        creatTime.setText(wardRoundDocInfo.getCreatTime());
        createrName.setText(wardRoundDocInfo.getCreaterName());
        invitedName.setText(invitedNameBuild.toString());
        messureTextWidth(invitedName,invitedNameBuild.toString());

    }

    /**
     * Sets up the list and the refresh view and registers the paging callbacks; the first load is
     * started at the end.
     */
    private void initRecyclerViewAndXRefreshView (){
        wardRoundDocInfo = new WardRoundDocInfo();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setDefaultGroupsExpandedState(true);
        wardRoundDocumentAdapter = new WardRoundDocumentAdapter(WardRoundDocumentActivity.this,wardRoundDocInfo,buttonListener);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(expMgr.createWrappedAdapter(wardRoundDocumentAdapter)); // requires *wrapped* adapter
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        expMgr.attachRecyclerView(recyclerView);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh restarts paging and clears the selection. With checkedCount now 0, a
                // visible edit bar simply hides the count label.
                pageNum = 1;
                loadingMore = false;
                checkBox.setChecked(false);
                checkedCount = 0;
                if (ll_hidden_layout.getVisibility() == View.VISIBLE){
                    if (checkedCount  > 0) {
                        tv_ward_round_count.setText("(" + checkedCount + "项)");
                        tv_ward_round_count.setVisibility(View.VISIBLE);
                    } else {
                        tv_ward_round_count.setVisibility(View.GONE);
                    }
                }
                wardRoundDocumentAdapter.listviewScroll(true);
                getDocumentList(chatId, pageSize, pageNum);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is raised before the request is sent; handlerNoNetwork and
                // handlerErrorRequest lower it again on failure.
                pageNum ++;
                loadingMore = true;
                getDocumentList(chatId, pageSize, pageNum);
            }
        });
        xRefreshView.startRefresh();
    }

    /**
     * 获取查房文书内容
     */
    private void getDocumentList(String chatId,int pageSize,int pageNum){
        // Sends chatId, pageNum and pageSize as strings inside the common "S0004" request
        // envelope. The method path is prefixed with the current user's id, and the response
        // arrives in handlerResult as 1001.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("chatId",chatId);
        dataMap.put("pageNum",String.valueOf(pageNum));
        dataMap.put("pageSize",String.valueOf(pageSize));
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getChatDocument";
        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    private void deleteDocumentList(String chatId,List<DocumentContentInfo> contentId){
        // The id list holds objects rather than strings, so the map is Object-valued and goes
        // through changeJsonByObj; the result returns as 1002.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("chatId",chatId);
        dataMap.put("contentIdList",contentId);
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/deleteMessage";
        volleyTool.sendJsonRequest(1002, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    /**
     * Width of the member line, taken on window focus; it is 0 before the first focus.
     */
    private int width;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        width = invitedName.getWidth();
    }

    /**
     * Hides the arrow when the full text is narrower than the line, since there is nothing to
     * expand. While width is still 0 no text measures narrower, so the arrow stays.
     */
    private void messureTextWidth(TextView textView,String testStr){
        TextPaint textPaint = textView.getPaint();
        float textPaintWidth = textPaint.measureText(testStr);
        if (textPaintWidth < width){
            ll_arrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reloads from page 1 each time the screen returns to the front, for example after the record
     * screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        xRefreshView.startRefresh();
    }

    /**
     * Callbacks from the adapter: single-item delete, entering edit mode and check-count changes.
     */
    private WardRoundDocumentAdapter.ButtonListener buttonListener = new WardRoundDocumentAdapter.ButtonListener(){
        @Override
        public void deleteContent(String contentId) {
            // Deletes one item through the same 1002 request used for a batch delete.
            List<DocumentContentInfo> documentContentInfoList = new ArrayList<>();
            documentContentInfoList.add(new DocumentContentInfo(contentId));
            deleteDocumentList(chatId, documentContentInfoList);
        }

        @Override
        public void showEditLayout() {
            // Setting "取消" here is what btnClick later reads to leave edit mode.
            chatRecord.setText("取消");
            ll_hidden_layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void updateCount(boolean isPostion,int num,boolean tag) {
            if (isPostion){
                checkedCount += num;
            } else {
                checkedCount -= num;
            }
            if (checkedCount == listSize) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            if (ll_hidden_layout.getVisibility() == View.VISIBLE) {
                if (checkedCount  > 0) {
                    tv_ward_round_count.setText("(" + checkedCount + "项)");
                    tv_ward_round_count.setVisibility(View.VISIBLE);
                } else {
                    tv_ward_round_count.setVisibility(View.GONE);
                }
            }
        }
    };

}
