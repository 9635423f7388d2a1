/*
 * Shows a list of operation entries that its owner supplies and opens the patient home screen for
 * a tapped entry. The owner pushes data in through setOperaList, which refills the shared
 * operaInfoList, stops the refresh spinner and switches the empty view on or off. A pull-down does
 * not load anything here: after a 300 ms delay it asks the registered OperaFreshListener to
 * reload. A tap reads the entry's hosId, fetches that patient's full record, caches it and starts
 * the patient activity. setOperaList uses mXRefreshView and mAdapter, so onCreateView must have
 * run before it is called.
 */
package com.iflytek.medicalassistant.operation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.iflytek.android.framework.base.BaseFragment;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.operation.adapter.OperaManagerAdapter;
import com.iflytek.medicalassistant.operation.bean.OperaChildInfo;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class OperaChildFragment extends BaseFragment {

    private OperaManagerAdapter mAdapter;
    /**
     * Handed to the adapter in initView and read by the click listener; setOperaList refills this
     * same list object instead of replacing it.
     */
    List<OperaChildInfo> operaInfoList = new ArrayList<>();
    private XRefreshView mXRefreshView;

    /**
     * The flag travels in the arguments Bundle, which the framework keeps when it re-creates the
     * fragment; initView reads it back to decide whether pull-down refresh is allowed.
     */
    public static OperaChildFragment newInstance(boolean isReFresh) {
        OperaChildFragment s = new OperaChildFragment();
        Bundle args = new Bundle();
        args.putBoolean("isReFresh", isReFresh);
        s.setArguments(args);
        return s;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView=inflater.inflate(R.layout.fragment_opera_child,null);
        initView(contentView);
        return  contentView;
    }


    private void initView(View contentView) {
        // getArguments() is only set when the fragment comes from newInstance; otherwise this call
        // has no Bundle to read.
        Boolean isReFresh = getArguments().getBoolean("isReFresh");
        RecyclerView mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        mXRefreshView = (XRefreshView) contentView.findViewById(R.id.refresh_view);
        mAdapter = new OperaManagerAdapter(getActivity(), operaInfoList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OperaManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                IDataUtil.getInstance().onEvent("operation", "operation_0002");
                // The position is used as an index into operaInfoList, the list last filled by
                // setOperaList.
                String hosId = operaInfoList.get(position).getHosId();
                getPatientInfo(hosId);
            }
        });
        // Both calls follow the same flag: with refresh off, pull-down is disabled and the refresh
        // view is also told not to intercept touch events.
        mXRefreshView.setPullRefreshEnable(isReFresh);
        mXRefreshView.disallowInterceptTouchEvent(!isReFresh);
        mXRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        mXRefreshView.setPinnedTime(200);
        CustomEmptyView emptyView = new CustomEmptyView.Builder(getActivity()).setHintText("暂无数据,请等待更新!").invalidat();
        mXRefreshView.setEmptyView(emptyView);
        // Load-more stays off because the whole list always arrives at once through setOperaList.
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Nothing in this path stops the spinner; only setOperaList calls stopRefresh, so
                // the header stays visible until the owner pushes data back, or for good if no
                // listener is set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOperaFreshListener != null) {
                            mOperaFreshListener.reFresh();
                        }
                    }

                }, 300);
            }
        });
    }

    /**
     * Fetches the full patient record for hosId with request code S0015 and, on success, opens the
     * patient home activity for it.
     */
    private void getPatientInfo(String hosId) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The cached patient's discharge date is blanked before the request is sent, so it is
        // cleared even when the request fails.
        if(CacheUtil.getInstance().getPatientInfo()!=null){
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }
        BusinessService busiService = BusinessRetrofitWrapper.getInstance().getService();
        busiService.getpatientallinfobyhosId(userId, hosId,
                NetUtil.getRequestParam(this.getActivity(), null, "S0015"))
                .compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(
                this.getActivity()) {


            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                Gson gson = new Gson();
                // When Gson yields null (for example for null data), nothing is cached and no
                // screen opens.
                PatientInfo patInfo = gson.fromJson(result.getData(), PatientInfo.class);
                if (patInfo != null) {
                    CacheUtil.getInstance().setPatientInfo(patInfo);
                    Intent intent = new Intent();
                    List<PatientInfo> patientInfoList = new ArrayList<PatientInfo>();
                    patientInfoList.add(patInfo);
                    // The patient is stored as a one-item list under patientList, with
                    // PatientInfosFragmentNew set to the string "2".
                    Hawk.put("patientList", patientInfoList);
                    Hawk.put("PatientInfosFragmentNew", String.valueOf(2));
                    intent.putExtra("ORDER_FLAG", "patInfo");
                    // The target activity is named by a string, so this class needs no
                    // compile-time reference to it.
                    intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                    startActivity(intent);

                }

            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                BaseToast.showToastNotRepeat(getActivity(), result.getErrorMessage(), 2000);
            }

            // Network errors are dropped here: no toast, no retry.
            @Override
            protected void onNetError(String msg) throws Exception {

            }
        });
    }

    /**
     * Only logs the position; it changes no state.
     */
    public void refresh(int position) {


        LogUtil.d("OperaChildFragment", "OperaChildFragment" + position);

    }

    /**
     * Copies the entries with clear then addAll, so passing operaInfoList itself would leave it
     * empty. An empty input shows the empty view and skips mAdapter.update.
     */
    public void setOperaList(List<OperaChildInfo> operaInfoList) {
        this.operaInfoList.clear();
        this.operaInfoList.addAll(operaInfoList);
        this.mXRefreshView.stopRefresh();
        if (operaInfoList.size() <= 0) {
            this.mXRefreshView.enableEmptyView(true);
        } else {
            mAdapter.update(operaInfoList);
            this.mXRefreshView.enableEmptyView(false);
        }


    }

    /**
     * Set by the owner; without it a pull-down only shows the spinner.
     */
    private OperaFreshListener mOperaFreshListener;

    public interface OperaFreshListener {
        void reFresh();
    }

    public void setOperaFreshListener(OperaFreshListener listener) {
        mOperaFreshListener = listener;
    }
}
