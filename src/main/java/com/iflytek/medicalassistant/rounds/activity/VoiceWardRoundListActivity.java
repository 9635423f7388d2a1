/*
 * Shows the user's voice ward-round sessions as a paged list and lets them join, open, create or
 * delete them. Pull-to-refresh and load-more both go through getWardRoundList, whose results
 * handleGetWardRoundList appends to the wardRoundList that the adapter shares. The screen has a
 * normal mode and a delete mode, held in deleteFlag; changeView animates the toolbar between them,
 * and every adapter refresh passes the current mode along. Deletion, single or batch, fills
 * mDeleteList, sends it with deleteChatList, and only after the server succeeds does
 * handleDeleteChatList remove those ids locally and return to normal mode.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.alloptionmodules.R2;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.rounds.adapter.WardRoundAdapter;
import com.iflytek.medicalassistant.rounds.bean.WardRoundDeleteInfo;
import com.iflytek.medicalassistant.rounds.bean.WardRoundInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查房列表页面
 */
public class VoiceWardRoundListActivity extends MyBaseActivity {

    @BindView(R2.id.back)
    public LinearLayout back;
    @BindView(R2.id.join_ward_round)
    public LinearLayout joinWardRound;
    @BindView(R2.id.new_ward_round)
    public ImageView newWardRound;
    @BindView(R2.id.delete_button)
    public LinearLayout deleteButton;
    @BindView(R2.id.cb_check_all)
    public CheckBox ck_checkAll;
    @BindView(R2.id.ll_checkAll)
    public LinearLayout ll_checkAll;
    @BindView(R2.id.tv_deleteCount)
    public TextView tv_deleteCount;
    @BindView(R2.id.xRefreshView)
    public XRefreshView mXRefreshView;
    @BindView(R2.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R2.id.delete_layout)
    public LinearLayout deleteLayout;
    @BindView(R2.id.join_text)
    public TextView joinText;

    /**
     * Current screen mode, either NORMAL_FLAG or DELETE_FLAG; item clicks, the join/cancel button
     * and the check-all sync in handleGetWardRoundList all branch on it.
     */
    private String deleteFlag;
    public static String NORMAL_FLAG = "normal";
    public static String DELETE_FLAG = "delete";
    /**
     * Four slide animations, each 400 ms: 1 slides in from the left, 2 slides out to the right, 3
     * slides out to the left and 4 slides in from the right.
     */
    private TranslateAnimation mTranslateAnimation1;
    private TranslateAnimation mTranslateAnimation2;
    private TranslateAnimation mTranslateAnimation3;
    private TranslateAnimation mTranslateAnimation4;
    /**
     * The same list object is handed to the adapter and to every update call, so changes made here
     * are what the adapter renders.
     */
    private List<WardRoundInfo> wardRoundList;
    private WardRoundAdapter mWardRoundAdapter;
    /**
     * One-based page number sent to the server; load-more raises it before the request and the
     * error callbacks lower it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Chat ids queued for deletion; both single and batch delete clear and refill it, and
     * handleDeleteChatList reads it after the server confirms.
     */
    private List<WardRoundDeleteInfo> mDeleteList = new ArrayList<>();

    /**
     * 设置全选状态
     *
     * @param selectAll
     */
    @OnEvent(name = "WARD_ROUND_IF_ALL_SELECT", onBefore = true, ui = true)
    public void selectAll(boolean selectAll) {
        // Only the header checkbox is set here; item check flags are left as they are.
        ck_checkAll.setChecked(selectAll);
    }

    /**
     * 刷新列表
     */
    @OnEvent(name = "WARD_ROUND_REFRESH", onBefore = true, ui = true)
    public void fresh() {
        // Runs the same reset-and-fetch as a pull-down refresh, starting again from page 1.
        refreshList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wardround_list_voice);
        // Views must be bound before the next two calls, because both use the injected fields.
        ButterKnife.bind(this);
        initAnimation();
        initRecyclerView();
        // Normal mode is the starting state; delete mode is entered only through the adapter's
        // onDeleteAllClick callback.
        deleteFlag = NORMAL_FLAG;
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Relative-to-self deltas, so -1.0 starts the view one full width to its left and 0.0 ends
        // it at its laid-out position.
        mTranslateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mTranslateAnimation1.setDuration(400);

        mTranslateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mTranslateAnimation2.setDuration(400);

        mTranslateAnimation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mTranslateAnimation3.setDuration(400);

        mTranslateAnimation4 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        mTranslateAnimation4.setDuration(400);
    }

    /**
     * 删除聊天列表处理
     */
    private void handleDeleteChatList() {
        // Leaves delete mode first so the toolbar animates back and later updates draw items in
        // normal mode.
        deleteFlag = NORMAL_FLAG;
        changeView(deleteFlag);
        List<String> deleteIds = new ArrayList<>();
        for (WardRoundDeleteInfo wardRoundDeleteInfo : mDeleteList) {
            deleteIds.add(wardRoundDeleteInfo.getChatId());
        }
        // Walks backwards so that removing index i doesn't shift the items not yet visited.
        // Example: deleting B and C from [A, B, C] removes C at 2, then B at 1, leaving [A].
        for (int i = wardRoundList.size() - 1; i >= 0; i--) {
            if (deleteIds.contains(wardRoundList.get(i).getChatId())) {
                wardRoundList.remove(i);
                mWardRoundAdapter.update(wardRoundList, deleteFlag);
            }
        }
        // Redraws the list once more 500 ms later, after the row removals above have been applied.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mWardRoundAdapter.update(wardRoundList, deleteFlag);
            }
        }, 500);
        BaseToast.showToastNotRepeat(this, "删除成功", 2000);
    }

    private void handleGetWardRoundList(HttpResult result) {
        // One response serves both pull-down refresh and load-more, so both indicators are
        // stopped.
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
        mXRefreshView.enableNetWorkErrorView(false);
        Gson gson = new Gson();
        // The response data is parsed as a JSON array of WardRoundInfo.
        Type type = new TypeToken<List<WardRoundInfo>>() {
        }.getType();
        List<WardRoundInfo> news = gson.fromJson(result.getData(), type);
        // The empty view is turned off only when this page brought items; an empty page leaves it
        // as it was.
        if (news.size() > 0) {
            mXRefreshView.enableEmptyView(false);
        }
        // Appends instead of replacing; refreshList clears the list before the first page is
        // requested, so a refresh still ends up with fresh content.
        wardRoundList.addAll(news);
        mWardRoundAdapter.update(wardRoundList, deleteFlag);
        // In delete mode, newly loaded rows can change whether everything is selected, so the
        // check-all box is worked out again.
        if (StringUtils.isEquals(deleteFlag, DELETE_FLAG)) {
            List<String> roomStatus = new ArrayList<>();
            for (int i = 0; i < wardRoundList.size(); i++) {
                roomStatus.add(wardRoundList.get(i).getRoomStatus());
            }
            boolean roomStatusIsZero = true;
            for (WardRoundInfo wardRoundInfo : wardRoundList) {
                // The box stays checked only if some row has status "0" and every status-"0" row
                // is checked; status "1" rows are ignored. Example: statuses [0 checked, 1, 0
                // checked] give true, [0 checked, 0 unchecked] give false, and [1, 1] give false.
                if (!roomStatus.contains("0")
                        || (StringUtils.isEquals(wardRoundInfo.getRoomStatus(), "0") && !wardRoundInfo.isCheck())) {
                    roomStatusIsZero = false;
                    break;
                }
            }
            if (!roomStatusIsZero) {
                ck_checkAll.setChecked(false);
            } else {
                ck_checkAll.setChecked(true);
            }
        }
    }

    private void refreshList() {
        // Goes back to the first page and empties the shared list before fetching, so the
        // response's addAll rebuilds it from scratch.
        pageIndex = 1;
        wardRoundList.clear();
        getWardRoundList();
    }

    private void initRecyclerView() {
        wardRoundList = new ArrayList<>();
        // The adapter starts in normal mode and gets the same list instance this activity keeps
        // changing.
        mWardRoundAdapter = new WardRoundAdapter(wardRoundList, this, NORMAL_FLAG);
        mWardRoundAdapter.setMyOnItemClickListener(new WardRoundAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // In normal mode a status "1" row joins that round through the server and then
                // opens its chat; any other status opens the document screen for that chat id.
                if (StringUtils.isEquals(deleteFlag, NORMAL_FLAG)) {
                    if (StringUtils.isEquals(wardRoundList.get(position).getRoomStatus(), "1")) {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "jrcflb", "116");
                        getDetailByCode(wardRoundList.get(position).getChatId());
                    } else {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckcfwd", "116");
                        Intent intent = new Intent(VoiceWardRoundListActivity.this, WardRoundDocumentActivity.class);
                        intent.putExtra("WARD_ROUND_CHAT_ID", wardRoundList.get(position).getChatId());
                        startActivity(intent);
                    }
                } else if (StringUtils.isEquals(deleteFlag, DELETE_FLAG)) {
                    // 删除模式下点击条目不做处理
                }
                // Runs in both modes, after the mode-specific handling.
                mWardRoundAdapter.listvewScrol(true);
            }

            @Override
            public void onDeleteAllClick(View view, int position) {
                // Switches into delete mode, animates the toolbar and redraws the rows for the new
                // mode.
                deleteFlag = DELETE_FLAG;
                changeView(deleteFlag);
                mWardRoundAdapter.update(wardRoundList, deleteFlag);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Status "1" rows are refused with a toast; other rows are deleted one at a time,
                // with the queue holding only this row's chat id.
                if (StringUtils.isEquals(wardRoundList.get(position).getRoomStatus(), "1")) {
                    BaseToast.showToastNotRepeat(VoiceWardRoundListActivity.this, "查房未结束,无法删除", 2000);
                } else {
                    mDeleteList.clear();
                    WardRoundDeleteInfo wardRoundDeleteInfo = new WardRoundDeleteInfo(wardRoundList.get(position).getChatId());
                    mDeleteList.add(wardRoundDeleteInfo);
                    deleteChatList(mDeleteList);
                }
            }

            @Override
            public void onChangeCountClick(List<WardRoundInfo> wardRoundInfos) {
                // Counts only rows that are checked and have status "0", which matches what
                // wardRoundDeleteClick would send. Example: three checked rows, one of them status
                // "1", show "(2项)".
                int deleteNum = 0;
                for (WardRoundInfo wardRoundInfo : wardRoundInfos) {
                    if (wardRoundInfo.isCheck() && StringUtils.isEquals(wardRoundInfo.getRoomStatus(), "0")) {
                        deleteNum++;
                    }
                }
                // With nothing deletable selected the counter is hidden rather than showing zero.
                if (deleteNum > 0) {
                    tv_deleteCount.setText("(" + deleteNum + "项)");
                    tv_deleteCount.setVisibility(View.VISIBLE);
                } else {
                    tv_deleteCount.setVisibility(View.GONE);
                }
            }
        });
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mRecyclerView.setAdapter(mWardRoundAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Load-more is enabled, so scrolling to the bottom calls onLoadMore and asks for the next
        // page.
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setCustomHeaderView(new CustomGifHeader(this));
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        // The error layout's retry button is wired by id through XRefreshView.
        mXRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean pullDownRefresh) {
                mWardRoundAdapter.listvewScrol(true);
                refreshList();
            }

            @Override
            public void onLoadMore(boolean pullDownRefresh) {
                // Increments before the request; if the request fails, onCodeError or onNetError
                // decrements it so the same page is asked for again next time.
                pageIndex++;
                mWardRoundAdapter.listvewScrol(true);
                getWardRoundList();
            }
        });
        // Starts the first load; until a response arrives the list is empty.
        mXRefreshView.startRefresh();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter gets true while the user drags and false once scrolling stops; the
                // settling state leaves the flag unchanged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mWardRoundAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mWardRoundAdapter.listvewScrol(true);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 加入查房并进入查房聊天页面
     *
     * @param chatId
     */
    private void getDetailByCode(String chatId) {
        // The server call takes the chat id under "chatId" and the user id from the cached user
        // info.
        Map<String, Object> map = new HashMap<>();
        map.put("chatId", chatId);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String url = userId + "/joinRoomByOneself";
        BusinessRetrofitWrapper.getInstance().getService()
                .joinRoomByOneself(userId, NetUtil.getRequestParam(this, map, "S001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<WardRoundInfo>>() {
                        }.getType();
                        // Only the first element of the returned list is passed on, serialized
                        // back to JSON under "WARD_ROUND_INFO".
                        List<WardRoundInfo> news = gson.fromJson(result.getData(), type);
                        Intent intent = new Intent(VoiceWardRoundListActivity.this, WardRoundChatActivity.class);
                        intent.putExtra("WARD_ROUND_INFO", new Gson().toJson(news.get(0)));
                        startActivity(intent);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    private void getWardRoundList() {
        Map<String, Object> map = new HashMap<>();
        // Page number and size go to the server as strings, with ten rows per page.
        map.put("pageNum", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String url = userId + "/findChatList";
        BusinessRetrofitWrapper.getInstance().getService()
                .getWardRoundList(userId, NetUtil.getRequestParam(this, map, "S0001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        handleGetWardRoundList(result);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Reverts the page advance from onLoadMore so a later load-more asks for
                        // the same page again.
                        pageIndex--;
                        // When rows are already shown they stay put; with none, the empty view is
                        // shown and the adapter is redrawn in normal mode.
                        if (wardRoundList.size() > 0) {
                            mXRefreshView.stopRefresh();
                            mXRefreshView.stopLoadMore();
                        } else {
                            mXRefreshView.enableEmptyView(true);
                            mXRefreshView.stopRefresh();
                            mXRefreshView.stopLoadMore();
                            mWardRoundAdapter.update(wardRoundList, NORMAL_FLAG);
                        }
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        // Network failures keep whatever rows are loaded and switch on the network
                        // error view, whose retry button was set up in initRecyclerView.
                        pageIndex--;
                        mXRefreshView.stopRefresh();
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    private void changeView(String flag) {
        // Compares the flag by reference; every caller passes NORMAL_FLAG or DELETE_FLAG.
        if (flag == NORMAL_FLAG) {
            // Leaving delete mode slides the delete bar out to the left and the new-round button
            // in from the right, and the join button reads "加入查房" again.
            newWardRound.setAnimation(mTranslateAnimation4);
            deleteLayout.setAnimation(mTranslateAnimation3);
            mTranslateAnimation3.start();
            mTranslateAnimation4.start();
            newWardRound.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
            joinText.setText("加入查房");
        } else if (flag == DELETE_FLAG) {
            // Entering delete mode slides the new-round button out to the right and the delete bar
            // in from the left, and the join button becomes "取消".
            newWardRound.setAnimation(mTranslateAnimation2);
            deleteLayout.setAnimation(mTranslateAnimation1);
            mTranslateAnimation1.start();
            mTranslateAnimation2.start();
            newWardRound.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            joinText.setText("取消");
        }
    }

    /**
     * 加入查房（删除模式下为取消）
     */
    @OnClick(R2.id.join_ward_round)
    public void joinWardRoundClick() {
        // The same button has two jobs: in normal mode it opens the invitation code screen, and in
        // delete mode it cancels deletion.
        if (StringUtils.isEquals(deleteFlag, NORMAL_FLAG)) {
            startActivity(new Intent(VoiceWardRoundListActivity.this, InvitationCodeActivity.class));
        } else if (StringUtils.isEquals(deleteFlag, DELETE_FLAG)) {
            deleteFlag = NORMAL_FLAG;
            changeView(deleteFlag);
            mWardRoundAdapter.update(wardRoundList, deleteFlag);
            // Cancelling clears every row's check flag and unchecks the header box, so re-entering
            // delete mode starts with nothing selected.
            for (int i = 0; i < wardRoundList.size(); i++) {
                if (wardRoundList.get(i).isCheck()) {
                    wardRoundList.get(i).setCheck(false);
                }
            }
            ck_checkAll.setChecked(false);
        }
    }

    /**
     * 新建语音查房
     */
    @OnClick(R2.id.new_ward_round)
    public void newVoiceWardRoundClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xjyycf", "116");
        startActivity(new Intent(VoiceWardRoundListActivity.this, CreateWardRoundActivity.class));
    }

    /**
     * 批量删除
     */
    @OnClick(R2.id.delete_button)
    public void wardRoundDeleteClick() {
        // Builds the batch from checked status-"0" rows only, so a status "1" row checked through
        // select-all is never sent.
        mDeleteList.clear();
        for (int i = 0; i < wardRoundList.size(); i++) {
            if (wardRoundList.get(i).isCheck() && StringUtils.isEquals(wardRoundList.get(i).getRoomStatus(), "0")) {
                WardRoundDeleteInfo wardRoundDeleteInfo = new WardRoundDeleteInfo(wardRoundList.get(i).getChatId());
                mDeleteList.add(wardRoundDeleteInfo);
            }
        }
        // An empty selection stops here with a toast and sends no request.
        if (mDeleteList != null && mDeleteList.size() <= 0) {
            BaseToast.showToastNotRepeat(VoiceWardRoundListActivity.this, "请选择待删除内容", 2000);
            return;
        }
        deleteChatList(mDeleteList);
    }

    @OnClick(R2.id.cb_check_all)
    public void cbSelectAllClick() {
        // The checkbox has already toggled itself when the click arrives, so isChecked gives the
        // new state to copy onto every row.
        if (ck_checkAll.isChecked()) {
            for (WardRoundInfo wardRoundInfo : wardRoundList) {
                wardRoundInfo.setCheck(true);
            }
        } else {
            for (WardRoundInfo wardRoundInfo : wardRoundList) {
                wardRoundInfo.setCheck(false);
            }
        }
        // Check flags are set on every row, status "1" rows included; filtering to status "0"
        // happens when counting and deleting.
        mWardRoundAdapter.update(wardRoundList, deleteFlag);
    }

    @OnClick(R2.id.ll_checkAll)
    public void selectAllClick() {
        // A click on the surrounding row does not toggle the checkbox, so it is toggled by hand
        // before doing the same work as cbSelectAllClick.
        ck_checkAll.setChecked(!ck_checkAll.isChecked());
        if (ck_checkAll.isChecked()) {
            for (WardRoundInfo wardRoundInfo : wardRoundList) {
                wardRoundInfo.setCheck(true);
            }
        } else {
            for (WardRoundInfo wardRoundInfo : wardRoundList) {
                wardRoundInfo.setCheck(false);
            }
        }
        mWardRoundAdapter.update(wardRoundList, deleteFlag);
    }

    @OnClick(R2.id.back)
    public void drawBack() {
        finish();
    }

    /**
     * 删除查房列表
     *
     * @param deleteList
     */
    private void deleteChatList(List<WardRoundDeleteInfo> deleteList) {
        Map<String, Object> map = new HashMap<>();
        // The queued ids are sent together under the "chatIdList" key.
        map.put("chatIdList", deleteList);
        CommUtil.changeJsonByObj(map);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String url = userId + "/deleteChatList";
        BusinessRetrofitWrapper.getInstance().getService()
                .deleteChatList(userId, NetUtil.getRequestParam(this, map, "S001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this,true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Local rows are removed only after the server reports success; on a code
                        // or network error the list and mode stay as they were.
                        handleDeleteChatList();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Gives the adapter the same true flag it gets while the user drags, before the screen is
        // left.
        mWardRoundAdapter.listvewScrol(true);
    }
}
