/*
 * Shows the user's paged list of invited consultations in a pull-to-refresh RecyclerView, and
 * opens a consultation's detail screen when an item is tapped. All network traffic goes through
 * one VolleyTool, whose callback tells list replies (1001) from detail replies (1002). List pages
 * are appended to InviteList, which the adapter also holds. refreshList clears the list, restarts
 * at page 1 and swaps in a fresh VolleyTool, and the list and error callbacks ignore any tool but
 * the current one. pageIndex and detailPending are shared between the request methods and the
 * callbacks, so an error can be charged to the request that caused it.
 */
package com.iflytek.medicalassistant.ui.consultation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.BasePtrLoadMoreAdapter;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.ui.consultation.activity.CreateConsulActivity;
import com.iflytek.medicalassistant.ui.consultation.activity.EditConsulActivity;
import com.iflytek.medicalassistant.ui.consultation.adapter.InviteListAdapter;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationInviteInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.DeletePopupWindow;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class InviteListFragment extends MyBaseFragment{

	private VolleyTool volleyTool;
	private XRefreshView xRefreshView;
	private RecyclerView mRecyclerView;
	/**
	 * Backing list handed to InviteListAdapter when it is built; it is cleared and appended to in
	 * place and then passed to update, so the adapter and the fragment share the same rows.
	 */
	private List<ConsultationInviteInfo> InviteList;
	private InviteListAdapter mInviteListAdapter;
	private DeletePopupWindow mDeletePopupWindow;
	//获取application
	private MedicalApplication application;
	/**
	 * Set from the tapped row just before the detail request, while mMBcId is set inside
	 * getConDetail; both are read when the 1002 reply arrives, so they hold the most recent tap.
	 */
	private String mBcState;
	private String mMBcId;

	@ViewInject(id=R.id.ll_new_consultation,
				listenerName = "onClick",
				methodName = "onClick")
	private LinearLayout ll_newInvite;

	/**
	 * Pages are 1-based as sent in pageNum. refreshList resets this to 1, onLoadMore increments
	 * it, and a failed list request decrements it again.
	 */
	private int pageIndex=1;
	/**
	 * True while a detail request (1002) is out; onErrorRequest uses it to decide whether a
	 * failure belongs to a detail request or to a list page.
	 */
	private boolean detailPending = false;
	private int pageSize=10;
	/**
	 * Sent as sureFlag in every list request; nothing here changes it from 0.
	 */
	private int sureFlag=0;
	private List<DicInfo> filterParamList = new ArrayList<>();
	private boolean isFilterRequest = false;

	//刷新界面
	@OnEvent(name = "CONSUL_INVITE_REFRESH",onBefore = true,ui = true)
	public void refresh() {
		refreshList();
	}

	//调用删除页面
	@OnEvent(name = "DELECONSULITEM",onBefore = true,ui = true)
	public void delete(int itemPosition) {
		// Reads the bcId before the adapter removes the row, so the position must still be valid
		// in InviteList.
		long id = InviteList.get(itemPosition).getBcId();
		mInviteListAdapter.deleteVoiceCase(itemPosition,id);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MedicalApplication) getActivity().getApplicationContext();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invite_consultation,null);
		initVolley();
		initListView(view);
		return view;
	}

	private void initListView(View view){

		xRefreshView = (XRefreshView)view.findViewById(R.id.xrefreshview_consul_invite);
		mRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_consul_invite);

		InviteList = new ArrayList<>();
		mInviteListAdapter = new InviteListAdapter(getActivity(),InviteList);
		mInviteListAdapter.setOnItemClickListener(new BasePtrLoadMoreAdapter.OnItemClickListener(){
			@Override
			public void onItemClick(View view, int position) {
				// Guards against a tap arriving while the list is empty, for example just after
				// refreshList cleared it.
				if(InviteList != null && InviteList.size() >0){
					mBcState = InviteList.get(position).getBcState();
					// Sets the same adapter flag that dragging sets; the scroll listener clears it
					// once scrolling goes idle.
					mInviteListAdapter.listvewScrol(true);
					getConDetail(String.valueOf(InviteList.get(position).getBcId()));
				}
			}
		});

		mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
		mRecyclerView.setAdapter(mInviteListAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

		xRefreshView.setPullLoadEnable(true);
 		xRefreshView.setPinnedTime(200);
		xRefreshView.setMoveForHorizontal(true);
		xRefreshView.setEmptyView(R.layout.layout_emptyview);
		//刷新处理
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				refreshList();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				mInviteListAdapter.listvewScrol(true);
				// Advances before the request is sent; a failed list request lowers it again, so
				// if page 2 fails the next load-more asks for page 2 again.
				pageIndex ++;
				getInviteList(pageIndex,pageSize,sureFlag);
			}
		});
		// The first load of page 1 comes from this refresh, through the listener's onRefresh.
		xRefreshView.startRefresh();

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// listvewScrol follows the scroll state: true while the user drags, false once
				// idle, and settling leaves it as it was.
				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						mInviteListAdapter.listvewScrol(false);
						break;

					case RecyclerView.SCROLL_STATE_DRAGGING:
						mInviteListAdapter.listvewScrol(true);
						break;

					case RecyclerView.SCROLL_STATE_SETTLING:
						break;
				}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
	}

	private void refreshList(){
		pageIndex=1;
		// Cleared before the request, so the page-1 reply replaces the old rows instead of being
		// appended to them.
		InviteList.clear();
		// A new tool, so that a load-more reply still pending on the old one is dropped.
		initVolley();
		detailPending = false;
		getInviteList(pageIndex,pageSize,sureFlag);
	}

	private void initVolley(){
		volleyTool = new VolleyTool(getActivity()) {
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				switch (msgWhat) {
					case 1001:
						// Drops a reply from a tool that refreshList has replaced, so a stale page
						// cannot be appended after the list was cleared.
						if (this != volleyTool) {
							break;
						}
						xRefreshView.stopLoadMore();
						xRefreshView.stopRefresh();
						//解析接收到的数据
						Gson gson = new Gson();
						List<ConsultationInviteInfo> list = gson.fromJson(result.getData(), new TypeToken<List<ConsultationInviteInfo>>() {}.getType());

						// The empty view is switched off only here, when a page has rows; an empty
						// page leaves it as it was.
						if(list.size() >0){
							xRefreshView.enableEmptyView(false);
						}

						// Appends, so page n+1 follows page n; the adapter is handed the same list
						// object back.
						InviteList.addAll(list);
						mInviteListAdapter.update(InviteList);

						break;

					case 1002:
						// This case has no tool check, so a detail reply still opens the screen
						// even if a refresh replaced the tool in the meantime.
						detailPending = false;
						//打开会诊详情
						Intent intent = new Intent();
						intent.setClass(getActivity().getApplicationContext(),EditConsulActivity.class);
						intent.putExtra("BE_INVITED_BCID", mMBcId);
						intent.putExtra("BE_INVITED_STATE",mBcState);
						intent.putExtra("ITEMPOSITION","0");
						startActivity(intent);
						break;

					default:
						break;
				}
			}

			@Override
			public void onNetUnConnected() {
				// Takes back a load-more increment but keeps pageIndex at 1 or more; unlike
				// onErrorRequest, it does not look at detailPending.
				if (pageIndex > 1) {
					pageIndex--;
				}
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				if (this != volleyTool) {
					return;
				}
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again. A failed detail request leaves the page as it is.
				if (detailPending) {
					detailPending = false;
				} else {
					pageIndex--;
				}
				// With rows present, only the spinners stop; with no rows, the empty view is
				// enabled and the adapter is handed the empty list.
				if(InviteList.size() >0){
					xRefreshView.stopLoadMore();
					xRefreshView.stopRefresh();
				}else{
					xRefreshView.enableEmptyView(true);
					xRefreshView.stopLoadMore();
					xRefreshView.stopRefresh();
					mInviteListAdapter.update(InviteList);
				}

				// On either of these two error codes the server's message is shown and a full
				// refresh starts again.
				if(StringUtils.isEquals(result.getErrorCode(), "00072") ||
						StringUtils.isEquals(result.getErrorCode(), "00160")){
					BaseToast.showToastNotRepeat(getActivity(), result.getErrorName(), 2000);
					xRefreshView.startRefresh();
				}
			}
		};
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_new_consultation:
				startActivity(new Intent(getActivity(), CreateConsulActivity.class));
				break;
			default:
				break;
		}
	}


	/**
	 * 分页获取我的受邀会诊列表
	 * @param pageIndex
	 * @param pageSize
	 * @param sureFlag
	 */
	private void getInviteList(int pageIndex, int pageSize, int sureFlag){
		// The map is turned into JSON, wrapped by CommUtil.getRequestParam under service code
		// S0004 and posted to "<userId>/getConsultationList"; the reply comes back as msgWhat
		// 1001.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("inviteredFlag", "0");//会诊的查看来源：我的受邀
		dataMap.put("sureFlag", sureFlag);//查询类型
		dataMap.put("pageNum", pageIndex);
		dataMap.put("pageSize", pageSize);
		String list = CommUtil.changeJsonByObj(dataMap);
		String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getConsultationList";
		volleyTool.sendJsonRequest(1001,false,new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
	}

	private void getConDetail(String bcId){
		mMBcId = bcId;
		// Set before sending, so that an error reply is matched to this request and pageIndex is
		// left alone.
		detailPending = true;
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("bcId", bcId);
		String list = CommUtil.changeJson(dataMap);
		String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getConDetailByBcId";
		// The reply comes back as msgWhat 1002; the second argument is true here and false for
		// list requests.
		volleyTool.sendJsonRequest(1002,true,new Gson().toJson(CommUtil.getRequestParam(application, "S0015", list)), 1, requestMethod);
	}

}
