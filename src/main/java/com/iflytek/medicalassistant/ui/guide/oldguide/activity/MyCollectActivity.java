/*
 * Shows the current user's saved guide items as a paged list with pull-to-refresh and load-more,
 * and opens a detail screen for a tapped row. Refresh and load-more both go through
 * getCollectList, and the VolleyTool handlers append each returned page to collectDataList. The
 * adapter holds that same list object, so clearing or appending here followed by dataSetChanged
 * redraws it. pageIndex is shared by the refresh listener, the failure handlers and
 * getCollectList. The list reloads from page 1 when the adapter reports a save change or when
 * onResume finds the cached collect flag set.
 */
package com.iflytek.medicalassistant.ui.guide.oldguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.guide.oldguide.adapter.GuideAdapterNew;
import com.iflytek.medicalassistant.ui.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.ui.guide.oldguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MyCollectActivity extends MyBaseActivity {
	/**
	 * The framework binds this view and sends its clicks to myCollectClick.
	 */
	@ViewInject(id = R.id.my_collect_title_back, listenerName = "onClick", methodName = "myCollectClick")
	private LinearLayout back;

	private XRefreshView xRefreshView;
	private RecyclerView recyclerView;
	private GuideAdapterNew collectListAdapter;
	private OnListItemClickMessageListener clickListener;
	/**
	 * Same list object the adapter reads, so changes here show after a dataSetChanged call.
	 */
	private List<GuideInfo> collectDataList;

	/**
	 * One-based page number of the page last requested; a failed request moves it back.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private VolleyTool volleyTool;

	private MedicalApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		application = (MedicalApplication) getApplicationContext();
		// Built before initView, because initView ends with startRefresh and getCollectList needs
		// volleyTool to send.
		initVolleyTool();
		initView();
	}

	private void initVolleyTool() {
		volleyTool = new VolleyTool(this) {

			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				// The same handler answers both refresh and load-more, so both indicators are
				// stopped.
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();

				List<GuideInfo> infoList = new Gson().fromJson(result.getData(), 
						new TypeToken<List<GuideInfo>>(){}.getType());
				// An empty page leaves the empty-view setting as it was; only a page with items
				// hides it.
				if(infoList.size() > 0) {
					xRefreshView.enableEmptyView(false);
				}
				// Appends rather than replaces, so load-more pages stack below earlier ones;
				// onRefresh clears the list first.
				collectDataList.addAll(infoList);
				collectListAdapter.dataSetChanged(collectDataList);
			}

			@Override
			public void onNetUnConnected() {
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again.
				pageIndex--;
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				pageIndex--;
				// The empty view is shown only when nothing has been loaded, so rows already on
				// screen stay visible after a failed load-more.
				if(collectDataList.size() > 0) {
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				} else {
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
					xRefreshView.enableEmptyView(true);
				}
			}

		};
	}

	private void initView() {
		collectDataList = new ArrayList<GuideInfo>();
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

		clickListener = new OnListItemClickMessageListener() {
			
			@Override
			public void onItemClicked(int position) {
				// A position past the end of the list is ignored.
				if(collectDataList != null && position < collectDataList.size()) {
					GuideInfo info = collectDataList.get(position);
					String category = info.getCategory();
					Intent detailIntent = new Intent();
					// Category "1" opens GuidanceDetailActivity; "2" and "3" open
					// DocumentDetailActivity with different titles; any other category does
					// nothing.
					if (StringUtils.isEquals(category, "1")) {
						detailIntent.setClass(MyCollectActivity.this,
								GuidanceDetailActivity.class);
						detailIntent.putExtra("GUIDE_INFO",
								new Gson().toJson(info));
						detailIntent.putExtra("IS_COLLECT", "1");
						startActivity(detailIntent);
					} else if (StringUtils.isEquals(category, "2")) {
						detailIntent.setClass(MyCollectActivity.this,
								DocumentDetailActivity.class);
						detailIntent.putExtra("GUIDE_INFO",
								new Gson().toJson(info));
						detailIntent.putExtra("IS_COLLECT", "1");
						detailIntent.putExtra("title", "文献详情");
						startActivity(detailIntent);
					} else if (StringUtils.isEquals(category, "3")) {
						detailIntent.setClass(MyCollectActivity.this,
								DocumentDetailActivity.class);
						detailIntent.putExtra("GUIDE_INFO",
								new Gson().toJson(info));
						detailIntent.putExtra("IS_COLLECT", "1");
						detailIntent.putExtra("title", "相关病例");
						startActivity(detailIntent);
					}
				}
			}
		};

		collectListAdapter = new GuideAdapterNew(this, collectDataList, clickListener);
		// Lets the adapter ask this screen to reload after a save or unsave succeeds.
		collectListAdapter.setCollectEventListener(collectEventListener);
		recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
		recyclerView.setAdapter(collectListAdapter);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPinnedTime(200);
		xRefreshView.setMoveForHorizontal(true);
		xRefreshView.setEmptyView(R.layout.layout_emptyview);//缺省页

		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh(boolean isPullDown) {
				// Restarts from page 1 and empties the list before requesting, so stale rows are
				// not shown while loading.
				pageIndex = 1;
				collectDataList.clear();
				collectListAdapter.dataSetChanged(collectDataList);
				getCollectList();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// Advances the page before sending, e.g. from 1 to 2 after the first page has
				// loaded.
				pageIndex++;
				getCollectList();
			}
		});
		
		// Starts the first load through the refresh listener above.
		xRefreshView.startRefresh();
	}

	/**
	 * Example: pageIndex 2 sends pageNum "2" and pageSize "10" to the path
	 * "<userId>/getfavor/<hosCode>" on the knowledge server, with code "S0020".
	 */
	public void getCollectList() {
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("pageNum", String.valueOf(pageIndex));
		dataMap.put("pageSize", String.valueOf(pageSize));
		String list = CommUtil.changeJson(dataMap);

		String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		String requestMethod = userId + "/getfavor/" + UserCacheInfoManager.getInstance()
				.getCacheInfo().getHosCode();

		volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam
				(application, "S0020", list)),1, requestMethod, IPConfigManager
				.getInstance().getKnowledgeServer());
	}

	public void myCollectClick(View clickView) {
		switch (clickView.getId()) {
			case R.id.my_collect_title_back:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared first so that one save change causes only one reload; the null
		// checks cover a resume before initView has set these fields.
		if(CacheUtil.isCollectState()) {
			CacheUtil.setCollectState(false);
			pageIndex = 1;
			if(collectDataList == null) {
				collectDataList = new ArrayList<GuideInfo>();
			}
			collectDataList.clear();
			collectListAdapter.dataSetChanged(collectDataList);
			if(xRefreshView != null) {
				xRefreshView.startRefresh();
			}
		}
	}

	/**
	 * Field initializers run before onCreate, so this listener exists when initView passes it to
	 * the adapter.
	 */
	private CollectEventListener collectEventListener = new CollectEventListener() {
		
		@Override
		public void updateCollectView() {
			xRefreshView.startRefresh();
		}
	};

	/**
	 * Called by GuideAdapterNew after a save or unsave request succeeds.
	 */
	public interface CollectEventListener {
		void updateCollectView();
	}
}
