/*
 * Shows a paged, filterable list of temporary medical orders for the patient stored in the
 * application object. onCreate reads the patient, creates the network callbacks and loads the
 * saved filter entries into filterParamList. onCreateView builds the RecyclerView and
 * XRefreshView, then starts the first load. Every request goes through tempAdviceRequest, and its
 * success callback appends parsed groups to temporaryDoctorOrderList, the same list the adapter
 * shows. pageIndex and isFilterRequest are shared between the refresh listener, the search entry
 * point, the refresh event and the callbacks, so each caller sets them before sending a request.
 */
package com.iflytek.medicalassistant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.order.OrderDetailActivity;
import com.iflytek.medicalassistant.activity.patientlist.PatientHomeActivity;
import com.iflytek.medicalassistant.adapter.DoctorAdviceInfoAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.fragment.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 临嘱
 */
public class TemporaryAdviceFragment extends MyBaseFragment {

    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
	
	private DoctorAdviceInfoAdapter doctorAdviceAdapter;
	
	// 数据
	private MedicalApplication application;
	
	// 适配器所用的List数据
	private List<List<OrderInfo>> temporaryDoctorOrderList = new ArrayList<List<OrderInfo>>();
	
	// 患者信息
	private PatientInfo patientInfo;
	
	// 患者编号
	private String patientId;
	
	// 网络访问
	private VolleyTool volleyTool;
	
	// 定义页索引
	private int pageIndex = 1;
	
	// 每页展示的数量
	private int pageSize = 9;
	
	//可自定义列表项点击监听
	private DoctorAdviceInfoAdapter.OnListItemClickMessageListener onListItemClickMessageListener;

    // 临嘱表示
    private String tempAdviceType = "临嘱";

    // 筛选参数
    private List<DicInfo> filterParamList = new ArrayList<>();

    /** true：用户点击搜索触发网络访问， false:其他情况触发网络访问 */
    private boolean isFilterRequest = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before initData, which reads the patient from this object.
		application = (MedicalApplication)getActivity().getApplicationContext();

		initVolley();

		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		patientInfo = application.getPatientInfo();
		patientId = patientInfo.getPatId();
        // The return value is ignored here; the call is made only to fill filterParamList.
        isHistoryParamsEmpty();
	}

    /**
     * Rebuilds filterParamList from the filter history saved under "0001", dropping entries named
     * "全部". It returns true only when the history itself is empty. Example: history [全部, A] gives
     * filterParamList [A] and returns false, and history [全部] gives an empty list but still
     * returns false.
     */
    private boolean isHistoryParamsEmpty() {
        boolean isEmpty = false;
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application, "0001");
        if (historyFilterParams.isEmpty()) {
            isEmpty = true;
        } else {
            for (int j = 0; j < historyFilterParams.size(); j++) {
                String dicName = historyFilterParams.get(j).getDictName();
                if (!"全部".equals(dicName)) {
                    filterParamList.add(historyFilterParams.get(j));
                }
            }
            // Empties the list returned by CommUtil once the kept entries have been copied.
            historyFilterParams.clear();
        }
        return isEmpty;
    }

    /**
     * 通过上次筛选的参数访问网络并进行界面更新
     */
    private void requestByHistoryParam(boolean isShowLoadingDialog) {
        boolean isParamsEmpty = isHistoryParamsEmpty();
        // The cast requires the host activity to be PatientHomeActivity. A toast is shown and
        // nothing is requested only when the filter dialog is open and no history exists.
        // Otherwise the dialog is closed and page 1 is fetched.
        if (((PatientHomeActivity) getActivity()).isFilterDialogShow() && isParamsEmpty) {
            BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
        } else {
            ((PatientHomeActivity) getActivity()).dismissFilterDialog();
            temporaryDoctorOrderList.clear();
            pageIndex = 1;
            ((PatientHomeActivity) getActivity()).changeFilterIconStatus(filterParamList.isEmpty() ? false : true);
            tempAdviceRequest(pageIndex, pageSize, tempAdviceType, filterParamList, isShowLoadingDialog);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_temporary_advice, null);
        initListView(view);
        return view;
    }

    /**
     * 初始化访问框架
     */
    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws
                    JSONException, Exception {

                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                // A search reply replaces the list. A refresh reply also lands on an
                // already-cleared list, because onRefresh clears it before sending.
                if (isFilterRequest) {
                    temporaryDoctorOrderList.clear();
                }

                Gson gson = new Gson();
                List<List<OrderInfo>> infoList = gson.fromJson(result.getData(), new
                        TypeToken<List<List<OrderInfo>>>() {
                        }.getType());
                // Only a non-empty page hides the empty view. An empty page leaves it as it was,
                // and only onErrorRequest turns it on.
                if (infoList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                }
                temporaryDoctorOrderList.addAll(infoList);
                doctorAdviceAdapter.update(temporaryDoctorOrderList);

            }

            @Override
            public void onNetUnConnected() {
                // Undoes the increment from onLoadMore. Example: a load-more moves pageIndex from
                // 2 to 3, and with no connection it returns to 2.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // 数据请求失败
                pageIndex--;
                // The empty view is shown only when nothing has been loaded yet. Otherwise the
                // rows already on screen stay.
                if (temporaryDoctorOrderList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    doctorAdviceAdapter.update(temporaryDoctorOrderList);
                }
            }
        };
    }

	/**
	 * 初始化listView，为其绑定数据
	 */
	private void initListView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);

		onListItemClickMessageListener = new DoctorAdviceInfoAdapter.OnListItemClickMessageListener() {
			
			@Override
			public void onItemClicked(int position) {

                // position indexes the outer list. The chosen group is serialized with Gson and
                // passed as the "medicalAdvice" extra.
                List<OrderInfo> doctorOrderList = temporaryDoctorOrderList.get(position);

                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("medicalAdvice", new Gson().toJson(doctorOrderList));
				getActivity().startActivity(intent);
			}
		};

        doctorAdviceAdapter = new DoctorAdviceInfoAdapter(getActivity(),
                temporaryDoctorOrderList, onListItemClickMessageListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(doctorAdviceAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears the list and tells the adapter at once, so stale rows disappear before
                // the page-1 reply arrives.
                pageIndex = 1;
                temporaryDoctorOrderList.clear();
                isFilterRequest = false;
                doctorAdviceAdapter.update(temporaryDoctorOrderList);
                tempAdviceRequest(pageIndex, pageSize, tempAdviceType, filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageIndex++;
                isFilterRequest = false;
                tempAdviceRequest(pageIndex, pageSize, tempAdviceType, filterParamList, false);
            }
        });

        // Triggers the first load through the refresh listener above, so the initial request
        // follows the same path as a pull-down.
        xRefreshView.startRefresh();
	}
	
	/**
	 * 临嘱信息获取
	 */
    private void tempAdviceRequest(int pageIndex, int pageSize, String type, List<DicInfo> filter, boolean isShowDialog) {
        // Builds the request body. For page 2 it is pageNum "2", pageSize "9", the type string and
        // the filter list. CommUtil wraps this JSON under code "S0008", and the path is
        // userId/getprescriptionlist/patientId.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNum", String.valueOf(pageIndex));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        paramsMap.put("type", type);
        paramsMap.put("filters", filter);
        String paramsJson = CommUtil.changeJsonByObj(paramsMap);
        Log.d("FILTER_PARAM", paramsJson);
        String userName = application.getUserInfo().getUserId();
        String requestMethod = userName + "/" + "getprescriptionlist" + "/" + patientId;
        volleyTool.sendJsonRequest(1001, isShowDialog,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0008", paramsJson)),
                1, requestMethod);
    }

    /**
     * 以筛选条件为为触发条件显示信息内容
     */
    public void searchTempAdvice() {
        // Emptied here and refilled from history inside requestByHistoryParam. isFilterRequest is
        // set so the reply replaces the current rows.
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }

    /**
     * Runs on the UI thread for the REFRESHTEMPORDER event. It resets to page 1 and clears the
     * list, but the adapter sees the change only when the reply arrives. isFilterRequest keeps
     * whatever value it last had.
     */
    @OnEvent(name = "REFRESHTEMPORDER", onBefore = true, ui = true) public void refreshTempOrder() {
        if (temporaryDoctorOrderList == null) {
            temporaryDoctorOrderList = new ArrayList<>();
        }
        pageIndex = 1;
        temporaryDoctorOrderList.clear();
        tempAdviceRequest(pageIndex, pageSize, tempAdviceType, filterParamList, false);
    }
}
