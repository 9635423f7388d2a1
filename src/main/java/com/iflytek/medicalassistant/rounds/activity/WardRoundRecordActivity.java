/*
 * Shows a ward-round chat's record as a paged list fetched by chat id, 20 rows per page, inside an
 * XRefreshView with pull-to-refresh and load-more. pageIndex and chatList are shared by the
 * refresh listener and the findChatList callbacks: refresh resets to page 1 and empties the list,
 * load-more advances the page, each success appends its rows, and each failure steps pageIndex
 * back one. The empty view and network-error view are switched on or off depending on how each
 * request ends.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.rounds.adapter.WardRoundChatListAdapter;
import com.iflytek.medicalassistant.rounds.bean.WardRoundChatInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WardRoundRecordActivity extends MyBaseActivity {


	@BindView(R.id.rv_ward_round_chat)
	public RecyclerView chatRecyclerView;

	@BindView(R.id.XRefreshView)
	public XRefreshView mXRefreshView;

	@BindView(R.id.title_back)
	public LinearLayout back;

	/** 会话列表 */
	private WardRoundChatListAdapter mWardRoundChatListAdapter;

	/***当前页*/
	private int pageIndex = 1;

	/***每页行数*/
	private int pageSize = 20;


	/**
	 * Holds every page loaded so far; the adapter is given this same instance.
	 */
	private List<WardRoundChatInfo> chatList = new ArrayList<>();

	private String mChatId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ward_round_record);

		ButterKnife.bind(this);

		mChatId = getIntent().getStringExtra("WARD_ROUND_CHAT_ID");

		initRecyclerView();

		findChatList();
	}

	/**
	 * 初始化会话列表
	 */
	private void initRecyclerView() {
		chatRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
		mWardRoundChatListAdapter = new WardRoundChatListAdapter(this, chatList);
		chatRecyclerView.setAdapter(mWardRoundChatListAdapter);
		// RecyclerView's default animator is a DefaultItemAnimator, a SimpleItemAnimator subclass,
		// so the cast holds unless another animator is set.
		SimpleItemAnimator itemAnimator = (SimpleItemAnimator) chatRecyclerView.getItemAnimator();
		itemAnimator.setSupportsChangeAnimations(true);

		//上拉
		mXRefreshView.setPullLoadEnable(true);
		mXRefreshView.setCustomHeaderView(new CustomGifHeader(WardRoundRecordActivity.this));
		// Holds the refresh header on screen for 200 ms after a refresh completes.
		mXRefreshView.setPinnedTime(200);
		mXRefreshView.setMoveForHorizontal(true);
		// Shown only while enabled through enableEmptyView.
		mXRefreshView.setEmptyView(R.layout.layout_emptyview);

		mXRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
		mXRefreshView.setPullRefreshEnable(true);
		mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				//重新加载数据
				pageIndex = 1;
				// The adapter is updated with the emptied list before the fetch, so page 1
				// replaces the old rows rather than being appended to them.
				chatList.clear();
				mWardRoundChatListAdapter.update(chatList);
				findChatList();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// Rolled back by the failure callbacks, so a failed page 2 leaves pageIndex at 1
				// and the next load-more requests page 2 again.
				pageIndex += 1;
				findChatList();
			}
		});
	}


	/***会话列表*/
	private void findChatList() {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("chatId", mChatId);
		// Paging values are sent as strings.
		paramMap.put("pageNum", String.valueOf(pageIndex));
		paramMap.put("pageSize", String.valueOf(pageSize));

		final String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		String specialtyCode = userId;

		String apiVersion = "S001";
		String interfaceName = "findChatById";
		final String path = userId + "/" + interfaceName;

		BusinessRetrofitWrapper.getInstance().getService()
				.findChatList(specialtyCode, NetUtil.getRequestParam(this, paramMap, apiVersion))
				.compose(NetUtil.setThread())
				.subscribe(new BaseRetrofitObserver(WardRoundRecordActivity.this) {
					@Override
					protected void onSuccess(HttpResult result) throws Exception {

						// Both stop calls run because success does not know whether a refresh or a
						// load-more started the request.
						mXRefreshView.stopRefresh();
						mXRefreshView.stopLoadMore();
						mXRefreshView.enableNetWorkErrorView(false);

						Gson gson = new Gson();
						List<WardRoundChatInfo> wardRoundChatInfos = gson.fromJson(result.getData(), new TypeToken<List<WardRoundChatInfo>>() {}.getType());

						// Only turns the empty view off; an empty page does not turn it on here.
						if (wardRoundChatInfos.size() > 0) {
							mXRefreshView.enableEmptyView(false);
						}

						// Appends, so page order in chatList follows the order the requests
						// succeed.
						chatList.addAll(wardRoundChatInfos);
						mWardRoundChatListAdapter.update(chatList);
					}

					@Override
					protected void onNetError(String message) throws Exception {
						// A failed first load moves pageIndex from 1 to 0, so the next load-more
						// asks for page 1 again.
						pageIndex -= 1;
						mXRefreshView.stopRefresh();
						mXRefreshView.stopLoadMore();
						mXRefreshView.enableNetWorkErrorView(true);
					}

					@Override
					protected void onCodeError(HttpResult result) throws Exception {
						pageIndex -= 1;
						// With nothing loaded yet, the empty view is enabled and the adapter
						// refreshed with the empty list; otherwise rows already shown are kept.
						if (chatList.size() > 0) {
							mXRefreshView.stopRefresh();
							mXRefreshView.stopLoadMore();
						} else {
							mXRefreshView.enableEmptyView(true);
							mXRefreshView.stopRefresh();
							mXRefreshView.stopLoadMore();
							mWardRoundChatListAdapter.update(chatList);
						}
					}
				});
	}

	@OnClick(R.id.title_back)
	public void drawBack() {
		finish();
	}

}
