/*
 * Shows the paged message history of one ward-round chat, with pull-to-refresh and load-more.
 * pageIndex and pageSize go into every request, and each successful reply is appended to chatList.
 * Refresh resets to page 1 and clears the list before asking again. Load-more moves to the next
 * page, and a failed request steps pageIndex back and shows the empty view if nothing has loaded
 * yet.
 */
package com.iflytek.medicalassistant.ui.rounds.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.ui.base.MyBaseNetworkActivity;
import com.iflytek.medicalassistant.ui.rounds.adapter.WardRoundChatListAdapter;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundChatInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查房聊天记录页面
 */
public class WardRoundRecordActivity extends MyBaseNetworkActivity{


    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.recycler_view_ward_round_record, listenerName = "onClick", methodName = "btnClick")
    private RecyclerView chatRecyclerView;
    /**
     * 下拉刷新视图
     */
    @ViewInject(id = R.id.xrefreshview_voice_wardround_record_list)
    private XRefreshView mXRefreshView;
    private WardRoundChatListAdapter mWardRoundChatListAdapter;
    private String mChatId;
    /**
     * One-based page number sent as pageNum; the first request asks for page 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Holds every page loaded so far, in request order.
     */
    private List<WardRoundChatInfo> chatList = new ArrayList<WardRoundChatInfo>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ward_round_record);
        mChatId = this.getIntent().getStringExtra("WARD_ROUND_CHAT_ID");
        initRecyclerView();
        findChatList();
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void handlerResult(int msgWhat, SoapResult soapResult) {
        // The same handler serves the first load, refresh and load-more, so both indicators are
        // stopped whatever started the request.
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
        List<WardRoundChatInfo> chatInfos = new Gson().fromJson(soapResult.getData(), new TypeToken<List<WardRoundChatInfo>>() {
        }.getType());
        // Appends rather than replaces, which is why onRefresh must clear the list before
        // requesting page 1 again.
        chatList.addAll(chatInfos);
        mWardRoundChatListAdapter.update(chatList);

    }

    @Override
    protected void handlerNoNetwork() {

    }

    @Override
    protected void handlerErrorRequest(SoapResult soapResult) {
        // Reverses the increment made by onLoadMore; if page 2 fails, pageIndex returns to 1 and
        // the next load-more asks for page 2 again.
        pageIndex--;
        if (chatList.size() > 0) {
            mXRefreshView.stopRefresh();
            mXRefreshView.stopLoadMore();
        } else {
            // The empty layout is enabled only when no page has loaded at all.
            mXRefreshView.enableEmptyView(true);
            mXRefreshView.stopRefresh();
            mXRefreshView.stopLoadMore();
            mWardRoundChatListAdapter.update(chatList);
        }
    }

    /**
     * 初始化聊天信息recyclerview
     */
    private void initRecyclerView() {
        chatRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mWardRoundChatListAdapter = new WardRoundChatListAdapter(this, chatList);
        chatRecyclerView.setAdapter(mWardRoundChatListAdapter);
        ((SimpleItemAnimator) chatRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // 开启上拉加载更多
        mXRefreshView.setPullLoadEnable(true);
        // 设置刷新完成以后，headerview固定的时间
        mXRefreshView.setPinnedTime(200);

        // 设置liveview中的recycleview左右滑动的时候，禁止上下拉刷新
        mXRefreshView.setMoveForHorizontal(true);
        // 设置空布局
        mXRefreshView.setEmptyView(R.layout.layout_emptyview);
        //开启下拉刷新头视图
        mXRefreshView.setPullRefreshEnable(true);

        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clearing the list and updating the adapter before the request removes the old
                // rows at once instead of leaving them until the reply arrives.
                pageIndex = 1;
                chatList.clear();
                mWardRoundChatListAdapter.update(chatList);
                findChatList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Advances first, so findChatList asks for the following page; handlerErrorRequest
                // undoes this on failure.
                pageIndex++;
                findChatList();
            }
        });
    }

    /**
     * 查询聊天列表
     */
    private void findChatList() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("chatId", mChatId);
        // Page number and size go to the server as strings, for example "1" and "20".
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));

        String msgJosn = CommUtil.changeJson(dataMap);
        String method = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/findChatById";
        // Tag 1001 is not examined by handlerResult, which treats any successful reply as a page
        // of chat records.
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S001", msgJosn)), 1, method);
    }
}
