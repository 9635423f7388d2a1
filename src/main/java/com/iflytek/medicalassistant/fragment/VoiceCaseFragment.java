/*
 * Shows a paged list of voice cases for the currently selected patient, loaded from the server,
 * with pull-down reload, pull-up paging, filtering by cached history parameters, tap to open an
 * editor and long-press to delete. Requests go out through getDataList, and the VolleyTool
 * callbacks pass the response to transResult, which appends to or replaces the shared list the
 * adapter displays. pageIndex, paramsList and isFilterRequest are shared between the refresh paths
 * and these callbacks. A MediaplayerUtil is created in onResume and released on pause, when hidden
 * and on destroy, so playback ends when the fragment leaves view.
 */
package com.iflytek.medicalassistant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.activity.report.EditCaseActivity;
import com.iflytek.medicalassistant.activity.report.ScyllaEditCaseActivity;
import com.iflytek.medicalassistant.adapter.VoiceCaseListAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.components.DeletePopupWindow;
import com.iflytek.medicalassistant.widget.MyPtrFramelayout;
import com.iflytek.medicalassistant.components.NoDoubleItemClickListener;
import com.iflytek.medicalassistant.components.pulltorefresh.IPullToRefreshListView;
import com.iflytek.medicalassistant.p_emr.bean.CaseVoiceInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.MediaplayerUtil;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class VoiceCaseFragment extends MyBaseFragment {

	private MyPtrFramelayout mPtrFrameLayout;
	private MedicalApplication application;
	private ListView mListView; // 语音病历列表
	private VoiceCaseListAdapter voiceCaseAdapter; // 语音病历适配器
	private List<CaseVoiceInfo> list; // 数据源
	private VolleyTool volleyTool;
	private IPullToRefreshListView iPullToRefreshListView;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private PatientInfo patientInfo;
	private static final String TAG = "VoiceCaseFragment";
	/**
	 * 1-based page number sent as pageNum; pull-up increments it and the error callback steps it
	 * back while it is above 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Active filter entries, refilled from the cache by isHistoryParamsEmpty with any "全部" entry
	 * left out; they are sent as filters on every request, paging included.
	 */
	private List<DicInfo> paramsList = new ArrayList<DicInfo>();

	/**
	 * Because paramsList is cleared here, the next request sends no filters unless the cached
	 * parameters are loaded again.
	 */
	@OnEvent(name = "CASE_REFRESH", onBefore = true, ui = true)
	public void refresh() {
		// 清空列表
		pageIndex = 1;
		list = new ArrayList<CaseVoiceInfo>();
		paramsList.clear();
		if (null != iPullToRefreshListView) {
			iPullToRefreshListView.refreshListView();
		}
	}

	/**
	 * 获得缓存的筛选参数
	 * 
	 * @return 缓存参数是否为空
	 */
	private boolean isHistoryParamsEmpty() {
		// True only when the cache under "0002" has no entries at all; a cache holding only "全部"
		// returns false yet leaves paramsList empty.
		boolean flag = false;
		if (!paramsList.isEmpty()) {
			paramsList.clear();
		}
		List<DicInfo> tempParams = CommUtil.getHistoryFilterParams(application, "0002");
		if (tempParams.isEmpty()) {
			flag = true;
		} else {
			for (int j = 0; j < tempParams.size(); j++) {
				String param = tempParams.get(j).getDictName();
				if (!"全部".equals(param)) {
					paramsList.add(tempParams.get(j));
				}
			}
		}
		return flag;
	}

	/**
	 * 根据历史筛选条件发请求
	 * 
	 * @param isShow
	 *            是否显示加载框
	 */
	private void requestByHistoryParam(boolean isShow) {
		boolean flag = isHistoryParamsEmpty();
		// Example: with the filter dialog open and an empty cache the user gets a toast and
		// nothing is sent; with the dialog closed, page 1 is requested even without filters.
		if (((PatientHomeActivity) getActivity()).isFilterDialogShow() && flag) {
			BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
			return;
		}
		((PatientHomeActivity) getActivity()).dismissFilterDialog();
		list.clear();
		pageIndex = 1;
		((PatientHomeActivity) getActivity()).changeFilterIconStatus(paramsList.isEmpty() ? false : true);
		getDataList("" + pageIndex, paramsList, isShow);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_voice_case, null);
		application = (MedicalApplication) getActivity().getApplicationContext();
		patientInfo = application.getPatientInfo(); // 获取当前选中患者信息
		mPtrFrameLayout = (MyPtrFramelayout) view.findViewById(R.id.voice_case_framelayout);
		mListView = (ListView) view.findViewById(R.id.voice_case_listview);
		loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.voice_case_container);
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		// Loads the cached filters before the list is built, so the first pull-down request
		// already carries them.
		isHistoryParamsEmpty();
		initVolley();
		initLongClickDelWindow();
		initListView();
		return view;
	}

	private DeletePopupWindow mDeletePopupWindow;

	private void initLongClickDelWindow() {
		mDeletePopupWindow = new DeletePopupWindow(getActivity().getApplicationContext());
		mDeletePopupWindow.setDeleteListener(new DeletePopupWindow.OnDeleteClickListener() {
			@Override
			public void delete(int position) {
				// Only items whose vrState is "新增" can be deleted; the adapter performs the
				// deletion using the row position and the item id.
				if (!StringUtils.isEquals(list.get(position).getVrState(), "新增")) {
					Toast.makeText(getActivity().getApplicationContext(), "已提交的语音病历不能删除", Toast.LENGTH_SHORT).show();
				} else {
					long id = list.get(position).getId();
					voiceCaseAdapter.deleteVoiceCase(position, id);
				}
			}
		});
	}

	// 初始化语音病历列表
	private void initListView() {
		list = new ArrayList<CaseVoiceInfo>();
		// The adapter receives this same list instance, which later clear and addAll calls change
		// in place. mediaplayerUtil is still null on first creation, so onResume hands the player
		// over through setMediaplayerUtil.
		voiceCaseAdapter = new VoiceCaseListAdapter(getActivity(), list, R.layout.item_show_voicecase, patientInfo,
				mediaplayerUtil);
		
		mListView.setAdapter(voiceCaseAdapter);
		iPullToRefreshListView = new IPullToRefreshListView(getActivity(), mPtrFrameLayout, loadMoreListViewContainer,
				mListView) {

			@Override
			public void onPullDown(PtrFrameLayout frame) {
				pageIndex = 1;
				list.clear();
				voiceCaseAdapter.update(list);
				// The list was already cleared above, so the response is appended to an empty list
				// rather than cleared again in transResult.
				isFilterRequest = false;
				getDataList("" + pageIndex, paramsList, false);
			}

			@Override
			public void onPullUp(LoadMoreContainer loadMoreContainer) {
				// The page advances before the request. If it fails, onErrorRequest rolls it back:
				// page 3 failing returns pageIndex to 2, so the next pull-up asks for 3 again.
				pageIndex++;
				// 加载更多需要按照上次的筛选条件
				isFilterRequest = false;
				getDataList("" + pageIndex, paramsList, false);
			}
		};

		mListView.setOnItemClickListener(new NoDoubleItemClickListener() {

			@Override
			public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (null != list && id >= 0 && id < list.size()) {
					Intent intent = new Intent();
					// The config string is parsed as a boolean: "true" in any letter case opens
					// ScyllaEditCaseActivity, and any other value, null included, opens
					// EditCaseActivity.
					if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
						intent.setClass(getActivity().getApplicationContext(), ScyllaEditCaseActivity.class);
					} else {
						intent.setClass(getActivity().getApplicationContext(), EditCaseActivity.class);
					}
					// The tapped item is passed as a JSON string under "CASEVOICEINFO".
					intent.putExtra("CASEVOICEINFO", new Gson().toJson(list.get(position)));
					getActivity().startActivity(intent);
				}
			}
		});
		// 设置长按事件监听
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// 显示popupWindow
				mDeletePopupWindow.showPopupWindow(view, (int) id);
				return true;
			}
		});

	}

	// 初始化Volley请求
	private void initVolley() {
		volleyTool = new VolleyTool(getActivity()) {
			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				// Parses the page first, then tells the pull-to-refresh view that loading
				// finished.
				transResult(result.getData());
				iPullToRefreshListView.loadDataComplete();// 刷新数据
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				if (pageIndex > 1) {
					pageIndex--;
				}
				// With items already shown, a failure only ends loading; with none, the empty
				// state is shown and the adapter redrawn.
				if (list.size() > 0) {
					iPullToRefreshListView.isAllComplete();
				} else {
					iPullToRefreshListView.noData();
					voiceCaseAdapter.update(list);
				}
			}

		};
	}

	private boolean isFilterRequest = false; // 是否是筛选请求,如果是筛选请求，清空列表，如果不是直接添到末尾

	/**
	 * 转换json
	 * 
	 * @param str
	 *            返回的json数据
	 */
	private void transResult(String str) {
		// Only filter searches replace the list; pull-down and pull-up reset the flag so pages are
		// appended.
		if (isFilterRequest) {
			list.clear();
		}
		Gson gson = new Gson();
		List<CaseVoiceInfo> voiceCases = gson.fromJson(str, new TypeToken<List<CaseVoiceInfo>>() {
		}.getType());
		list.addAll(voiceCases);
		voiceCaseAdapter.update(list);

	}

	/**
	 * 获得列表数据
	 */
	private void getDataList(String indexPage, List<DicInfo> params, boolean isShow) {
		Map<String, Object> header = new HashMap<String, Object>();
		// The request body carries pageNum and pageSize as strings plus the filter list, for
		// example page "2" with size "10".
		header.put("pageNum", indexPage);
		header.put("pageSize", String.valueOf(pageSize));
		header.put("filters", params); // 筛选参数
		String params_value = CommUtil.changeJsonByObj(header); // 过滤参数按照规则传值
		LogUtil.d("FILTER_PARAM", params_value);
		// The request path is built from the user id and the patient id; message code 1001 and
		// service code "S0004" wrap the serialized parameters.
		String method = application.getUserInfo().getUserId() + "/readvoicerecord2/" + patientInfo.getPatId();
		volleyTool.sendJsonRequest(1001, isShow,
				new Gson().toJson(CommUtil.getRequestParam(application, "S0004", params_value)), 1, method);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mediaplayerUtil) {
			mediaplayerUtil.release();
		}
	}

	/**
	 * 按筛选条件搜索语音病历
	 */
	public void searchVoiceCase() {
		// Clears the filters and marks the request as a filter search; requestByHistoryParam then
		// reloads the latest cached filters and shows the loading dialog.
		paramsList.clear();
		isFilterRequest = true;
		requestByHistoryParam(true);
	}

	private MediaplayerUtil mediaplayerUtil;// 语音播放

	@Override
	public void onPause() {
		// Playback and the adapter's animation stop whenever the fragment pauses.
		if (null != mediaplayerUtil) {
			mediaplayerUtil.release();
		}
		if (null != voiceCaseAdapter) {
			voiceCaseAdapter.stopAnimation();
		}
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Releases the player only when the fragment becomes invisible and a player exists.
		if (!isVisibleToUser && mediaplayerUtil != null) {
			mediaplayerUtil.release();// fragment显示不可见的时候释放mediplayer
			voiceCaseAdapter.stopAnimation();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() { 
		// A player is created only if none exists yet, and the adapter gets the new instance.
		if (mediaplayerUtil == null) {
			mediaplayerUtil = new MediaplayerUtil();
			voiceCaseAdapter.setMediaplayerUtil(mediaplayerUtil);
		}
		super.onResume();
	}

	/**
	 * Stops the current playback and animation on the "STOP_PLAY_VOICE" event without releasing
	 * the player.
	 */
	@OnEvent(name = "STOP_PLAY_VOICE", onBefore = true, ui = true)
	public void stopPlayVoice() {
		if (null != mediaplayerUtil) {
			mediaplayerUtil.stopPlay();
		}
		if (null != voiceCaseAdapter) {
			voiceCaseAdapter.stopAnimation();
		}
		
	}
}
