/*
 * Shows a paged list of the user's collected guide documents and opens a tapped item in a detail
 * screen. onCreate reads the session id from the cache, and initView wires the adapter and the
 * pull-to-refresh view, then starts a refresh. Pulling down resets pageIndex to 1 and clears the
 * list, while pulling up advances pageIndex; both then call getCollectList, which fetches one page
 * and appends it to collectDataList. The adapter's collect-change callback and onResume's check of
 * the cached collect flag both restart the list from page 1.
 */
package com.iflytek.medicalassistant.collect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.collect.adapter.WFGuideListAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.guide.wfguide.activity.WFDocumentDetailActivity;
import com.iflytek.medicalassistant.guide.wfguide.activity.WFMyCollectActivity;
import com.iflytek.medicalassistant.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.guide.wfguide.bean.GuideListInfoWanFang;
import com.iflytek.medicalassistant.guide.wfguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.WFGuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.WFGuideService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的收藏
 */
public class WFGuideCollectionActivity extends MyBaseActivity {
	
    /**
     * pageIndex is shared by refresh, load-more and the response handlers; pageSize is sent
     * unchanged with every request.
     */
    private int pageIndex = 1,pageSize = 10;
	private String sessionId;
	private WFGuideListAdapter collectListAdapter;
    private List<GuideInfoWanFang> collectDataList;
    private XRefreshView xRefreshView;
	private RecyclerView recyclerView;
	private OnListItemClickMessageListener clickListener;
	@BindView(R.id.my_collect_title_back)
	public LinearLayout back;
	@OnClick(R.id.my_collect_title_back)
	public void drawBack(View view) {
		finish();
	}
	/**
	 * Handed to the adapter in initView; startRefresh runs the refresh listener's onRefresh, which
	 * reloads from page 1.
	 */
	private WFMyCollectActivity.CollectEventListener collectEventListener = new WFMyCollectActivity.CollectEventListener() {
		@Override
		public void updateCollectView() {
			xRefreshView.startRefresh();
		}
	};
	/**
	 * 描述： 创建更新文件回调接口.
	 *
	 */
	public interface CollectEventListener {

		/**
		 * 描述：更新收藏
		 */
		void updateCollectView();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		ButterKnife.bind(this);
		sessionId = CacheUtil.getInstance().getSessionId();
		initView();
	}

	  private void initView(){
		  collectDataList = new ArrayList<GuideInfoWanFang>();
		  recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		  xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		  clickListener = new OnListItemClickMessageListener() {
			  @Override
			  public void onItemClicked(final int position) {
				  // Positions outside the current list are ignored, for example a tap that arrives
				  // after a refresh has emptied it.
				  if(collectDataList != null && position < collectDataList.size()){
					  GuideInfoWanFang listInfo = collectDataList.get(position);
					  Intent intent = new Intent();
					  intent.setClass(WFGuideCollectionActivity.this, WFDocumentDetailActivity.class);
					  // The title is chosen by substring match on the first category, tested in
					  // this order; a non-null category that matches none of the three labels
					  // leaves the extra unset.
					  if(listInfo.getLCZLTypeFirst() != null){
						  if(listInfo.getLCZLTypeFirst().contains("指南规范")){
							  intent.putExtra("title", "指南规范");
						  }else if(listInfo.getLCZLTypeFirst().contains("病例文献")){
							  intent.putExtra("title", "病例文献");
						  }else if(listInfo.getLCZLTypeFirst().contains("循证文献")){
							  intent.putExtra("title", "循证文献");
						  }
					  }else{
						  // A null category sends an empty title rather than no title.
						  intent.putExtra("title", "");
					  }
					  // The whole item goes to the detail screen as JSON, and IS_COLLECT is true
					  // because every item here comes from the collection list.
					  String json = new Gson().toJson(listInfo);
					  intent.putExtra("GUIDE_INFO", json);
					  intent.putExtra("IS_COLLECT", true);
					  startActivity(intent);
				  }
			  }
		  };
		  // The adapter gets the same list instance that later code clears and appends to, and
		  // dataSetChanged is called with it after each change.
		  collectListAdapter = new WFGuideListAdapter(WFGuideCollectionActivity.this, collectDataList, clickListener);
		  collectListAdapter.setCollectEventListener(collectEventListener);
		  recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(WFGuideCollectionActivity.this));
		  recyclerView.setAdapter(collectListAdapter);
		  ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
		  xRefreshView.setPullLoadEnable(true);//开启上拉加载
		  xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
		  xRefreshView.setPinnedTime(200);
		  xRefreshView.setMoveForHorizontal(true);
		  // The empty view and the network error view are switched on and off by getCollectList's
		  // callbacks; the retry button id is registered along with the error view.
		  xRefreshView.setEmptyView(R.layout.layout_emptyview);
		  xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
		  xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			  @Override
			  public void onRefresh(boolean isPullDown) {
				  // A refresh empties the list before requesting, so the first page replaces the
				  // old items instead of being appended to them.
				  pageIndex = 1;
				  collectDataList.clear();
				  collectListAdapter.dataSetChanged(collectDataList);
				  getCollectList();
			  }
			  @Override
			  public void onLoadMore(boolean isSilence) {
				  // pageIndex is raised before the request, and the failure branches step it back,
				  // e.g. from 3 to 2, so the next pull-up asks for page 3 again.
				  pageIndex ++;
				  getCollectList();
			  }
		  });
		  xRefreshView.startRefresh();
	}

	public void getCollectList(){
		// The URL reads pageIndex at call time, so callers must set it first; the server base
		// address comes from a string resource.
		String url = "FavoriteList?sessionId="+ sessionId + "&thirdId=KDXF&pageIndex="+pageIndex + "&PageSize=" + pageSize;
		WFGuideService service = (WFGuideService) WFGuideRetrofitWrapper
				.getInstance().getService();
		service.requestFromWanFang(getResources().getString(R.string.WanFang_ServerIP)+url).compose(NetUtil.<String>setThread()).subscribe(new GuideRetrofitObserver(WFGuideCollectionActivity.this,false) {
			@Override
			protected void onSuccess(String json) throws Exception {
				// Both spinners are stopped whichever gesture started the request, and any network
				// error view is hidden.
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				xRefreshView.enableNetWorkErrorView(false);
				GuideListInfoWanFang listInfo = new Gson().fromJson(json,GuideListInfoWanFang.class);
				// A state of "0" counts as failure: the page bump is undone (page 1 stays 1) and
				// the server's message is shown for 2000 ms.
				if (StringUtils.isEquals("0",listInfo.getState())) {
					if (pageIndex > 1) pageIndex--;
					BaseToast.showToastNotRepeat(getApplicationContext(), listInfo.getMessage(), 2000);
				}else{
					List<GuideInfoWanFang> list = listInfo.getList();
					// The empty view appears only when nothing is shown yet and the page is empty;
					// an empty later page leaves existing items in place.
					if(collectDataList.isEmpty() && list.isEmpty()){
						xRefreshView.enableEmptyView(true);
						xRefreshView.stopRefresh();
						xRefreshView.stopLoadMore();
					}else{
						// Each item is marked as a favourite, since the list comes from the
						// favourites request.
						for(GuideInfoWanFang collect : list){
							collect.set_isFavorite(true);
						}
						xRefreshView.enableEmptyView(false);
						collectDataList.addAll(list);
						collectListAdapter.dataSetChanged(collectDataList);
					}
				}
			}
			@Override
			protected void onNetError(String json) throws Exception {
				// On a network failure the page bump is undone the same way, both spinners stop,
				// and the network error view is shown.
				if (pageIndex > 1) pageIndex--;
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				xRefreshView.enableNetWorkErrorView(true);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		   // 更新数据集
		if(CacheUtil.isCollectState()){
			// The flag is cleared first so each set flag triggers one reload; the list is then
			// rebuilt or cleared and a refresh restarts from page 1.
			CacheUtil.setCollectState(false);
			pageIndex = 1 ;
			if(collectDataList == null ){
				collectDataList = new ArrayList<>();
			}
			collectDataList.clear();
			collectListAdapter.dataSetChanged(collectDataList);
			  if(xRefreshView!=null){
				  xRefreshView.startRefresh();
			  }
		  }
	}
}
