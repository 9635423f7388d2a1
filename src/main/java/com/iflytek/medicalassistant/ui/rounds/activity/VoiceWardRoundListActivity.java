/*
 * Shows the signed-in user's ward rounds as a paged list that loads through pull-to-refresh and
 * load-more, and lets the user join an open round, open the document of an ended round, or delete
 * ended rounds. Requests go out through volleyTool with the codes 1001 (list), 1002 (join), 1003
 * (chat code) and 1004 (delete), and every reply comes back through handlerResult, which switches
 * on that code. wardRoundList is the one list the adapter is built with and is redrawn from, so
 * every mutation here is followed by an adapter update. deleteFlag switches between normal and
 * delete mode, and changeView slides the bottom bar between the new-round button and the delete
 * bar. mDeleteList carries the ids of a pending delete from the request to its reply.
 */
package com.iflytek.medicalassistant.ui.rounds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.WardRoundDeleteInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.ui.base.MyBaseNetworkActivity;
import com.iflytek.medicalassistant.ui.rounds.adapter.WardRoundAdapter;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查房列表
 */

public class VoiceWardRoundListActivity extends MyBaseNetworkActivity {


    private WardRoundAdapter mWardRoundAdapter;

    /**
     * Mode values for deleteFlag and the adapter; changeView compares with ==, so it must be given
     * these fields themselves, not an equal string built elsewhere.
     */
    public static String NORMAL_FLAG = "normal";
    public static String DELETE_FLAG = "delete";

    @ViewInject(id = R.id.xrefreshview_voice_wardround_list)
    private XRefreshView mXRefreshView;

    @ViewInject(id = R.id.recycler_view_voice_wardround_list)
    private RecyclerView mRecyclerView;

    @ViewInject(id = R.id.title_back, listenerName = "onClick",methodName = "btnClick")
    private LinearLayout back;

    @ViewInject(id = R.id.ll_new_wardround_voice, listenerName = "onClick",methodName = "btnClick")
    private LinearLayout newWardRound;

    @ViewInject(id = R.id.title_right_join_wardround, listenerName = "onClick",methodName = "btnClick")
    private LinearLayout joinWardRound;

    @ViewInject(id = R.id.ll_select_all_ward_round, listenerName = "onClick",methodName = "btnClick")
    private LinearLayout ll_checkAll;

    @ViewInject(id = R.id.cb_select_all_ward_round, listenerName = "onClick",methodName = "btnClick")
    private CheckBox ck_checkAll;

    @ViewInject(id = R.id.tv_ward_round_all_delete, listenerName = "onClick",methodName = "btnClick")
    private LinearLayout deleteButton;

    @ViewInject(id = R.id.ll_ward_round_delete_layout, listenerName = "onClick",methodName = "btnClick")
    private LinearLayout deleteLayout;

    @ViewInject(id = R.id.tv_right_join_wardround)
    private TextView joinText;

    @ViewInject(id = R.id.tv_ward_round_all_delete_count)
    private TextView tv_deleteCount;

    /**
     * Four 400 ms horizontal slides, in widths of the view itself: 1 enters from the left (-1 to
     * 0), 2 leaves to the right (0 to +1), 3 leaves to the left (0 to -1), 4 enters from the right
     * (+1 to 0).
     */
    private TranslateAnimation mTranslateAnimation1;
    private TranslateAnimation mTranslateAnimation2;
    private TranslateAnimation mTranslateAnimation3;
    private TranslateAnimation mTranslateAnimation4;

    /**
     * pageIndex is 1-based and goes to the server as pageNum; refreshList resets it to 1 and
     * onLoadMore adds one before each request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set by refreshList and onLoadMore; the failure handlers only undo the page step while it is
     * still true, and a list reply clears it.
     */
    private boolean loadingMore = false;//列表页请求（刷新或加载更多）未返回

    /**
     * Created in initRecyclerView and handed to the adapter; refresh clears it and each list reply
     * appends one page to it.
     */
    private List<WardRoundInfo> wardRoundList;
    /**
     * case 1004 reads this list after the reply to decide which rows to drop, so it has to keep
     * the ids that were sent until then; each delete path clears and refills it before sending.
     */
    private List<WardRoundDeleteInfo> mDeleteList = new ArrayList<>();

    private String deleteFlag;

    /**
     * Mirrors the posted value on the select-all box only; the check flags of the rows are not
     * changed here.
     */
    @OnEvent(name = "WARD_ROUND_IF_ALL_SELECT",ui = true,onBefore = true)
    public void selectAll(boolean isAll) {
        ck_checkAll.setChecked(isAll);
    }

    /**
     * Lets other screens post WARD_ROUND_REFRESH to reload the list from page 1.
     */
    @OnEvent(name = "WARD_ROUND_REFRESH",ui = true,onBefore = true)
    public void fresh(){
        refreshList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wardround_list_voice);
        initAnimation();

        initRecyclerView();
        // Until this line deleteFlag is null, so the mode checks elsewhere match neither flag.
        deleteFlag = NORMAL_FLAG;
    }

    private void initAnimation(){
        mTranslateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, +0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        mTranslateAnimation1.setDuration(400);

        mTranslateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, +1.0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        mTranslateAnimation2.setDuration(400);
        mTranslateAnimation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        mTranslateAnimation3.setDuration(400);
        mTranslateAnimation4 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        mTranslateAnimation4.setDuration(400);
    }

    @Override
    protected void handlerResult(int msgWhat, SoapResult result) {
        switch (msgWhat) {
            // One reply code serves both refresh and load-more, so both indicators are stopped
            // whatever started the request.
            case 1001: {//获取查房列表
                loadingMore = false;
                mXRefreshView.stopRefresh();
                mXRefreshView.stopLoadMore();
                Gson gson = new Gson();
                List<WardRoundInfo> listInfo = gson.fromJson(result.getData(), new TypeToken<List<WardRoundInfo>>() {
                }.getType());
                // A non-empty page hides the empty view; an empty page leaves it as it was.
                if (listInfo.size() > 0) {
                    mXRefreshView.enableEmptyView(false);
                }
                // Appends, so after refreshList cleared the list page 1 stands alone and later
                // pages follow it.
                wardRoundList.addAll(listInfo);
                mWardRoundAdapter.update(wardRoundList, deleteFlag);
                // In delete mode the select-all box is recomputed after new rows arrive.
                if(StringUtils.isEquals(deleteFlag,DELETE_FLAG)){
                    List<String> liststatus = new ArrayList<>();
                    for(int i=0;i<wardRoundList.size();i++){
                        liststatus.add(wardRoundList.get(i).getRoomStatus());
                    }
                    // 只有已结束("0")的查房参与全选判断
                    boolean isselectall = true;
                    // The box ends up checked only when at least one row has status "0" and every
                    // "0" row is checked. Example: statuses [0 checked, 1] gives true; [0 checked,
                    // 1, 0 unchecked] gives false at the third row; with no "0" row the first row
                    // fails the contains test, so false; an empty list skips the loop and leaves
                    // it true.
                    for(WardRoundInfo i : wardRoundList){
                        if(liststatus.contains("0")
                                && (!StringUtils.isEquals(i.getRoomStatus(), "0") || i.isCheck())){
                            continue;
                        }
                        isselectall = false;
                        break;
                    }
                    if(isselectall)
                        ck_checkAll.setChecked(true);
                    else
                        ck_checkAll.setChecked(false);
                }
                break;
            }
            case 1002:{//加入查房
                Gson gson = new Gson();
                // The join reply is a list; get(0) needs at least one element and throws on an
                // empty one. Only that first round is passed on, as JSON under WARD_ROUND_INFO.
                List<WardRoundInfo> listInfo = gson.fromJson(result.getData(), new TypeToken<List<WardRoundInfo>>() {
                }.getType());
                Intent intent = new Intent(VoiceWardRoundListActivity.this, WardRoundChatActivity.class);
                intent.putExtra("WARD_ROUND_INFO", new Gson().toJson(listInfo.get(0)));
                startActivity(intent);
                break;
            }
            case 1003:{//创建查房，获取code
                Gson gson = new Gson();
                // Reply to getChatCode: the new chat code is passed on under JOIN_CHAT_CODE.
                WardRoundInfo info = gson.fromJson(result.getData(), WardRoundInfo.class);
                String chatCode = info.getChatCode();
                Intent intent = new Intent(VoiceWardRoundListActivity.this, CreateWardRoundActivity.class);
                intent.putExtra("JOIN_CHAT_CODE",chatCode);
                startActivity(intent);
                break;
            }
            case 1004:{//删除查房
                // A successful delete always returns to normal mode, whether it came from a single
                // row or from the batch.
                deleteFlag = NORMAL_FLAG;
                changeView(deleteFlag);
                List<String> deleteIdList = new ArrayList<>();
                for (WardRoundDeleteInfo wardRoundDeleteInfo : mDeleteList) {
                    deleteIdList.add(wardRoundDeleteInfo.getChatId());
                }
                int listSize = wardRoundList.size();
                // Walks from the end so that removing a row does not shift the rows still to be
                // checked. Example: ids [a, b, c] with a and c deleted: i=2 drops c, i=1 keeps b,
                // i=0 drops a, leaving [b].
                for(int i = listSize-1;i >= 0;i--){
                     if(deleteIdList.contains(wardRoundList.get(i).getChatId())){
                         wardRoundList.remove(i);
                         mWardRoundAdapter.update(wardRoundList, deleteFlag);
                     }
                }

                // Redraws the whole list again 500 ms after the per-row updates above.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        mWardRoundAdapter.update(wardRoundList, deleteFlag);
                    }
                }, 500);
                BaseToast.showToastNotRepeat(this, "删除成功", 2000);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void handlerNoNetwork() {
        // Same page rollback as handlerErrorRequest, but the indicators and the empty view are
        // left as they are.
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
    }

    @Override
    protected void handlerErrorRequest(SoapResult result) {
        // Undoes the page step of a failed list request (pageIndex++ from onLoadMore, or page 1
        // of a refresh), so the next load-more asks for the same page again.
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
        // Rows already loaded stay on screen; only with nothing loaded is the empty view shown and
        // the list drawn in normal mode, whatever deleteFlag holds.
        if (wardRoundList.size() > 0) {
            mXRefreshView.stopRefresh();
            mXRefreshView.stopLoadMore();
        } else {
            mXRefreshView.enableEmptyView(true);
            mXRefreshView.stopRefresh();
            mXRefreshView.stopLoadMore();
            mWardRoundAdapter.update(wardRoundList, VoiceWardRoundListActivity.NORMAL_FLAG);
        }
    }

    // 下拉刷新
    private void refreshList() {
        // Order matters: the list is cleared before the request so that the reply appends page 1
        // to an empty list.
        pageIndex = 1;
        loadingMore = true;
        wardRoundList.clear();
        getWardRoundList();
    }


    private void initRecyclerView() {
        wardRoundList = new ArrayList<>();
        mWardRoundAdapter = new WardRoundAdapter(wardRoundList, this, VoiceWardRoundListActivity.NORMAL_FLAG);
        mWardRoundAdapter.SetMyOnItemClickListener(new WardRoundAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // In normal mode a tap on status "1" sends a join request for that chatId, and any
                // other status opens WardRoundDocumentActivity. In delete mode a tap does nothing
                // here.
                if(StringUtils.isEquals(deleteFlag, NORMAL_FLAG)) {
                    if (StringUtils.isEquals(wardRoundList.get(position).getRoomStatus(),"1"))//查房未结束，加入查房
                        getDetailByCode(wardRoundList.get(position).getChatId());
                    else //查房已结束，查看查房文档
                    {
                        Intent intent = new Intent(VoiceWardRoundListActivity.this, WardRoundDocumentActivity.class);
                        intent.putExtra("WARD_ROUND_CHAT_ID", wardRoundList.get(position).getChatId());
                        startActivity(intent);
                    }
                } else if (StringUtils.isEquals(deleteFlag, DELETE_FLAG)){
                }
                // Every tap passes true, the same value the scroll listener passes while dragging.
                mWardRoundAdapter.listvewScrol(true);
            }

            @Override
            public void onDeleteAllClick(View view, int position) {
                // Enters delete mode: swaps the bottom bar and redraws the rows with the delete
                // flag.
                deleteFlag = DELETE_FLAG;
                changeView(deleteFlag);
                mWardRoundAdapter.update(wardRoundList, deleteFlag);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Single delete refuses only status "1"; any other status is sent by reusing
                // mDeleteList with one id.
                if (StringUtils.isEquals(wardRoundList.get(position).getRoomStatus(),"1"))//查房未结束
                    BaseToast.showToastNotRepeat(VoiceWardRoundListActivity.this, "查房未结束,无法删除", 2000);
                else {
                    mDeleteList.clear();
                    mDeleteList.add(new WardRoundDeleteInfo(wardRoundList.get(position).getChatId()));
                    deleteChatList(mDeleteList);
                }
            }

            @Override
            public void onChangeCountClick(List<WardRoundInfo> list) {
                // Counts the rows that are checked and have status "0". Example: three checked
                // rows, one of them "1", shows "(2项)"; a count of zero hides the label.
                int count = 0;
                for (WardRoundInfo info : list) {
                    if (info.isCheck() && StringUtils.isEquals(info.getRoomStatus(),"0"))
                        count++;
                }
                if (count > 0) {
                    tv_deleteCount.setText("(" + count + "项)");
                    tv_deleteCount.setVisibility(View.VISIBLE);
                } else {
                    tv_deleteCount.setVisibility(View.GONE);
                }
            }
        });
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mRecyclerView.setAdapter(mWardRoundAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Enables load-more; the empty layout is shown only when enableEmptyView(true) is called
        // in handlerErrorRequest.
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                mWardRoundAdapter.listvewScrol(true);
                refreshList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageIndex++;
                loadingMore = true;
                mWardRoundAdapter.listvewScrol(true);
                getWardRoundList();
            }
        });
        // 头部开始刷新
        mXRefreshView.startRefresh();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Idle passes false and dragging passes true; settling leaves the last value
                    // in place.
                    case RecyclerView.SCROLL_STATE_IDLE:// 当屏幕停止滚动时
                        mWardRoundAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 当屏幕滚动且用户使用的触碰或手指还在屏幕上时
                        mWardRoundAdapter.listvewScrol(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:// 由于用户的操作，屏幕产生惯性滑动时
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void getDetailByCode(String chatId) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("chatId", chatId);
        String json = CommUtil.changeJson(dataMap);
        // The endpoint path is built from the cached user id plus the action name, as in every
        // request here.
        String method = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/" + "joinRoomByOneself";
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(application, "S001", json)), 1, method);
    }

    private void getWardRoundList() {
        Map<String, String> dataMap = new HashMap<>();
        // Page number and size go to the server as strings.
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        String json = CommUtil.changeJson(dataMap);
        String method = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/" + "findChatList";
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001", json)), 1, method);
    }

    private void changeView(String flag) {
        // Normal mode: the new-round button enters from the right while the delete bar leaves to
        // the left, and the title button reads "加入查房".
        if (flag == NORMAL_FLAG) {
            newWardRound.setAnimation(mTranslateAnimation4);
            deleteLayout.setAnimation(mTranslateAnimation3);
            mTranslateAnimation3.start();
            mTranslateAnimation4.start();
            newWardRound.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
            joinText.setText("加入查房");
        } else if (flag == DELETE_FLAG) {
            newWardRound.setAnimation(mTranslateAnimation2);
            deleteLayout.setAnimation(mTranslateAnimation1);
            mTranslateAnimation1.start();
            mTranslateAnimation2.start();
            newWardRound.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            joinText.setText("取消");
        }
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_join_wardround:
                // The same title button opens the invitation-code screen in normal mode and acts
                // as cancel in delete mode: it returns to normal mode, clears every row's check
                // flag and unchecks select-all.
                if (StringUtils.isEquals(deleteFlag, NORMAL_FLAG)) {
                    Intent intent = new Intent(VoiceWardRoundListActivity.this, InvitationCodeActivity.class);
                    startActivity(intent);
                } else if (StringUtils.isEquals(deleteFlag, DELETE_FLAG)) {
                    deleteFlag = NORMAL_FLAG;
                    changeView(deleteFlag);
                    mWardRoundAdapter.update(wardRoundList, deleteFlag);
                    for (int i = 0; i < wardRoundList.size(); i++) {
                        if(wardRoundList.get(i).isCheck())
                            wardRoundList.get(i).setCheck(false);
                    }
                    ck_checkAll.setChecked(false);
                }
                break;
            case R.id.ll_select_all_ward_round:
                // A tap on the row around the checkbox flips the box here first, then applies its
                // new state to every row.
                ck_checkAll.setChecked(!ck_checkAll.isChecked());
                if (ck_checkAll.isChecked()) {
                    for (WardRoundInfo info : wardRoundList) {
                        info.setCheck(true);
                    }
                } else {
                    for (WardRoundInfo info : wardRoundList) {
                        info.setCheck(false);
                    }
                }
                mWardRoundAdapter.update(wardRoundList, deleteFlag);
                break;
            case R.id.cb_select_all_ward_round:
                // A tap on the checkbox itself has already flipped it, so only the rows are
                // updated. Select-all checks rows of every status; the delete button below still
                // sends only the "0" ones.
                if (ck_checkAll.isChecked()) {
                    for (WardRoundInfo info : wardRoundList) {
                        info.setCheck(true);
                    }
                } else {
                    for (WardRoundInfo info : wardRoundList) {
                        info.setCheck(false);
                    }
                }
                mWardRoundAdapter.update(wardRoundList, deleteFlag);
                break;
            case R.id.tv_ward_round_all_delete:
                mDeleteList.clear();
                // Only rows that are checked and have status "0" are sent; when none qualify a
                // toast asks for a selection and no request goes out.
                for (int i = 0; i < wardRoundList.size(); i++) {
                    if (wardRoundList.get(i).isCheck() && StringUtils.isEquals(wardRoundList.get(i).getRoomStatus(),"0"))
                        mDeleteList.add(new WardRoundDeleteInfo(wardRoundList.get(i).getChatId()));
                }
                if (mDeleteList != null && mDeleteList.size() <= 0)
                    BaseToast.showToastNotRepeat(this, "请选择待删除内容", 2000);
                else
                    deleteChatList(mDeleteList);
                break;
            case R.id.ll_new_wardround_voice:
                // Opens the create screen without a chat code, unlike the 1003 reply, which passes
                // one.
                Intent intent = new Intent(VoiceWardRoundListActivity.this, CreateWardRoundActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void deleteChatList(List<WardRoundDeleteInfo> delList) {
        // The ids are sent as objects under chatIdList, so the map is serialized with
        // changeJsonByObj rather than changeJson.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("chatIdList", delList);
        String json = CommUtil.changeJsonByObj(dataMap);
        String method = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/" + "deleteChatList";
        volleyTool.sendJsonRequest(1004, true, new Gson().toJson(CommUtil.getRequestParam(application, "S001", json)), 1, method);
    }

    private void getChatCode() {
        // Sends an empty data string; the reply, handled under 1003, opens the create screen with
        // the returned code.
        String method = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/" + "getChatCode";
        volleyTool.sendJsonRequest(1003, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001", "")), 1, method);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes true on pause, the same value used while the list is dragged.
        mWardRoundAdapter.listvewScrol(true);
    }
}
