/*
 * Shows the members of one ward-round chat in a seven-column grid and lets the user invite more
 * people through a selector screen. On create, the member list is requested by chat id, and the
 * reply fills headList and the title count. Tapping the add cell builds mSelectlist from the
 * current members' doctor ids and starts the selector. When the selector returns result 100,
 * invitees who are already in mSelectlist are dropped, and the rest go back to this screen's
 * caller with result 200. mSelectlist is kept in the saved instance state so the filter still
 * works if the activity is recreated while the selector is open.
 */
package com.iflytek.medicalassistant.ui.rounds.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.ui.base.MyBaseNetworkActivity;
import com.iflytek.medicalassistant.ui.rounds.adapter.WardRoundMemberHeadAdapter;
import com.iflytek.medicalassistant.ui.rounds.bean.ChatInviteInfo;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundMemberInfo;
import com.iflytek.medicalassistant.util.CommUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查房聊天会话成员页面
 */

public class WardRoundMemberActivity extends MyBaseNetworkActivity {
    @ViewInject(id = R.id.recycler_view_chat_member, listenerName = "onClick", methodName = "btnClick")
    private RecyclerView mRecyclerView;
    @ViewInject(id = R.id.title_text, listenerName = "onClick", methodName = "btnClick")
    private TextView title_text;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout ll_back;
    /**
     * Cleared and refilled in place by handlerResult rather than replaced; onAddClick also reads
     * it to build the exclusion ids.
     */
    private List<WardRoundMemberInfo> headList = new ArrayList<>();
    private WardRoundMemberHeadAdapter mWardRoundMemberHeadAdapter;
    private String mChatId;
    /**
     * Stays null until the add cell is tapped or a saved list is restored; onActivityResult reads
     * it to filter the returned invitees.
     */
    private List<String> mSelectlist;//待排除的聊天成员列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ward_round_member);
        // Chat id passed by the caller; getChatMemberList sends it as the member query key.
        mChatId = this.getIntent().getStringExtra("WARD_ROUND_CHAT_ID");
        if (savedInstanceState != null) {
            // Restores the exclusion ids so a result that arrives after recreation can still be
            // filtered.
            mSelectlist = savedInstanceState.getStringArrayList("WARD_ROUND_SELECT_LIST");
        }
        initRecyerView();
        getChatMemberList(mChatId);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSelectlist != null) {
            // putStringArrayList needs an ArrayList, while the field is only typed as List, so the
            // ids are copied into one.
            outState.putStringArrayList("WARD_ROUND_SELECT_LIST", new ArrayList<>(mSelectlist));
        }
    }

    @Override
    protected void handlerResult(int msgWhat, SoapResult soapResult) {
        switch (msgWhat) {
            case 1001:
                // Parses the reply data as a JSON array of members; for example, five members give
                // the title "更多人员 (5)".
                List<WardRoundMemberInfo> infoList = new Gson().fromJson(soapResult.getData(), new TypeToken<List<WardRoundMemberInfo>>() {
                }.getType());
                headList.clear();
                headList.addAll(infoList);
                title_text.setText("更多人员 (" + headList.size() + ")");
                mWardRoundMemberHeadAdapter.update(headList);
                break;
        }
    }

    @Override
    protected void handlerNoNetwork() {

    }

    @Override
    protected void handlerErrorRequest(SoapResult soapResult) {
        // Failures only show a toast with the result's error name; headList and the grid keep
        // their previous contents.
        BaseToast.showToastNotRepeat(this, soapResult.getErrorName(), 2000);
    }

    /**
     * 初始化成员列表recyclerview
     */
    private void initRecyerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this,7);
        mRecyclerView.setLayoutManager(layoutManager);
        // Item offsets are in pixels, so this adds 15 px below every cell.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(15));
        mWardRoundMemberHeadAdapter = new WardRoundMemberHeadAdapter(this, headList);
        mRecyclerView.setAdapter(mWardRoundMemberHeadAdapter);
        mWardRoundMemberHeadAdapter.setOnItemClickListener(new WardRoundMemberHeadAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onAddClick(View view) {
                // Rebuilt on every tap, so ids from an earlier visit to the selector never linger.
                mSelectlist = new ArrayList<>();
                Intent inviteIntent = new Intent(WardRoundMemberActivity.this, WardDepMemberSelectorActivity.class);
                for (WardRoundMemberInfo wardRoundMemberInfo : headList) {
                    // The logged-in user's own id is skipped, so the user is not in the list of
                    // ids the selector is told to exclude.
                    if (StringUtils.isEquals(wardRoundMemberInfo.getDocId(), UserCacheInfoManager.getInstance().getCacheInfo().getUserId())) {
                        continue;
                    }
                    mSelectlist.add(wardRoundMemberInfo.getDocId());
                }

                inviteIntent.putExtra("FROM_WARD_ROUND", "true");
                inviteIntent.putExtra("FROM_WARD_ROUND_FLAG", "CHAT");
                // The cast holds because the list is always created as an ArrayList just above.
                inviteIntent.putExtra("FROM_WARD_ROUND_LIST", (Serializable) mSelectlist);
                // Request code 1 is not checked later; onActivityResult branches only on the
                // result code.
                startActivityForResult(inviteIntent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 100:
                //添加成员返回
                List<ChatInviteInfo> mInfoList = new Gson().fromJson(data.getStringExtra("inviteList"),
                        new TypeToken<List<ChatInviteInfo>>() {
                        }.getType());
                //过滤已选择的联系人
                int size = mInfoList.size();
                // Walks backwards so that removing index i never shifts the elements still to be
                // visited; with size 3, index 2 is removed before index 0 is checked.
                for (int i = size - 1; i >= 0; i--) {
                    if (mSelectlist.contains(mInfoList.get(i).getInviterId())) {
                        mInfoList.remove(i);
                    }
                }

                Intent intent = new Intent();
                // The filtered list is serialized back to JSON under the same "inviteList" key,
                // and the caller receives result 200.
                intent.putExtra("inviteList", new Gson().toJson(mInfoList));
                setResult(200,intent);
                finish();
                break;
            default:
                break;

        }

    }

    /**
     * 列表项间距
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every cell gets bottom space; getChildLayoutPosition decides the top space, which
            // only position 0 receives.
            outRect.bottom = space;
            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * 获取聊天成员列表
     */
    private void getChatMemberList(String chatId) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("chatId", chatId);
        String msgJosn = CommUtil.changeJson(dataMap);
        // The endpoint path is the current user id followed by "/getChatMemberList".
        String method = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getChatMemberList";
        // Tag 1001 routes the reply to the 1001 case in handlerResult; the JSON body is the chatId
        // map wrapped by CommUtil.getRequestParam with service code "S001".
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001", msgJosn)), 1, method);
    }

    /**
     * 邀请他人
     */
    private void invitePeople(List<ChatInviteInfo> inviteList) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("chatId", mChatId);
        dataMap.put("inviterList", inviteList);
        String msgJosn = CommUtil.changeJsonByObj(dataMap);
        String method = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/joinRoomBySponsor";
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(application, "S001", msgJosn)), 1, method);
    }

}
