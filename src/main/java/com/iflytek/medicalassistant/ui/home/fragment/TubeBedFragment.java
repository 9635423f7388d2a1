/*
 * Lists the patients in the user's department that carry the "attention" filter, paged 10 at a
 * time from the business server into a CommonPatientAdapter inside an XRefreshView. The field
 * pageIndex is shared state across the class. refreshList and the TUBE_BED_SETTING event reset it
 * to 1, load-more raises it, and failed requests step it back. The success callback reads it to
 * choose between replacing and appending the list. Tapping a patient stores the list, page and
 * position in a PatientBridgeInfo and opens PatientCenterActivity. On RESULT_OK, the list, page
 * and scroll position are restored from that object. An optional listener is told whenever the
 * list is reloaded.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.CommonPatientAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TubeBedFragment extends MyLazyFragment {

    private static int REQUEST_CODE_TUBE = 100;

    private XRefreshView xrefreshview;
    private RecyclerView mRecyclerView;
    private CommonPatientAdapter patientAdapter;
    private RecyclerViewNoBugLinearLayoutManager mLayoutManager;
    private List<PatientInfo> myAttentionPatientList;
    /**
     * 1-based page number sent as pageNum.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Not reassigned in this class, so each request sends an empty bed number.
     */
    private String bedNum = "";
    /**
     * Ties the startActivityForResult call on item click to the check in onActivityResult.
     */
    private static final int PATIENTREQUESTCODE = 0x05;
    private CacheInfo cacheInfo;
    private onTubeBedRefreshListener tubeBedRefreshListener;

    /**
     * Called by the adapter when a patient's attention flag changes. With only one patient left,
     * the list is reloaded from page 1 so the empty state comes from the server. Otherwise the row
     * is removed locally and the listener is notified. In both cases, an event asks the main
     * patient list to refresh too.
     */
    private CommonPatientAdapter.AttentionChangeCallback mAttentionChangeCallback = new CommonPatientAdapter
            .AttentionChangeCallback() {
        @Override
        public void refreshPatientsItem(List<PatientInfo> patientsItem, int itemIndex) {
            if (patientsItem.size() == 1) {
                refreshList();
            } else {
                patientsItem.remove(itemIndex);
                patientAdapter.update(patientsItem);
                if (tubeBedRefreshListener != null) {
                    tubeBedRefreshListener.onRefresh();
                }
            }
            //抛出事件刷新患者列表
            EventBus.getInstance().fireEvent("LIST_PATIENT_FRAGMENT_REFRESH");
        }
    };

    @Override
    public int setContentView() {
        return R.layout.fragment_bed_tube;
    }

    @Override
    public void initialize() {
        // cacheInfo has to be read before initRecyclerView, whose startRefresh leads to a request
        // built from it.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initView();
        initRecyclerView();
    }


    private void initView() {
        xrefreshview = content.findViewById(R.id.xrefreshview_tube_patient);
        mRecyclerView = content.findViewById(R.id.recycler_view_tube_patient);
    }

    private void initRecyclerView() {
        myAttentionPatientList = new ArrayList<>();
        patientAdapter = new CommonPatientAdapter( getActivity(), mAttentionChangeCallback, myAttentionPatientList, "home");
        patientAdapter.SetMyOnItemClickListener(new CommonPatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View v, int position) {
                if (myAttentionPatientList != null && myAttentionPatientList.size() >= 0) {
                    // Analytics and click-log records with fixed event ids, sent before
                    // navigation.
                    IDataUtil.getInstance().onEvent("patient", "patient_0003");
                    // Before the patient center opens, the whole current list goes to Hawk and
                    // into the bridge object, together with pageIndex and the clicked position, so
                    // onActivityResult can restore them.
                    Hawk.put("patientList", myAttentionPatientList);
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "gzhzdj", "101");
                    PatientInfo patientInfo = myAttentionPatientList.get(position);
                    CacheUtil.getInstance().setPatientInfo(patientInfo);
                    Intent intent = new Intent(getActivity(), PatientCenterActivity.class);
                    PatientBridgeInfo patientBridgeInfo = new PatientBridgeInfo();
                    patientBridgeInfo.setIndex(pageIndex);
                    patientBridgeInfo.setClickPosition(position);
                    patientBridgeInfo.setPatientList(myAttentionPatientList);
                    patientBridgeInfo.setFromType("tubebed");
                    CacheUtil.getInstance().setPatientBridgeInfo(patientBridgeInfo);
                    startActivityForResult(intent, PATIENTREQUESTCODE);
                }
            }
        });
        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(patientAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Pull-to-load stays enabled, and the layout's empty view and network error view, with its
        // retry button, are registered here.
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xrefreshview.setPinnedTime(200);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setEmptyView(R.layout.layout_emptyview);
        xrefreshview.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xrefreshview.disDispatchTouchEvent(false);
        xrefreshview.setMoveHeadWhenDisablePullRefresh(false);
        xrefreshview.setMoveFootWhenDisablePullLoadMore(false);
        xrefreshview.setIsDisablePullRefreshWhenScrolling(true);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                refreshList();
                if (tubeBedRefreshListener != null) {
                    tubeBedRefreshListener.onRefresh();
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Loads the next page; if it fails, the error callbacks step pageIndex back so the
                // same page is asked for again.
                pageIndex++;
                getDataFromWeb(false, pageIndex, pageSize, bedNum);
            }
        });

        // Triggers the first load through onRefresh, which starts from page 1.
        xrefreshview.startRefresh();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Tells the adapter whether the user is dragging the list or it has come to rest.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        patientAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        patientAdapter.listvewScrol(true);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Reacts to the "TUBE_BED_SETTING" event by notifying the listener and reloading from page 1.
     */
    @OnEvent(name = "TUBE_BED_SETTING", onBefore = true, ui = true)
    public void attentionChange() {
        if (tubeBedRefreshListener != null) {
            tubeBedRefreshListener.onRefresh();
        }
        refreshList();
    }

    public void refreshList() {
        // Any reload starts over from page 1, so the success callback replaces the list instead of
        // appending to it.
        pageIndex = 1;//分页重头计算
        patientAdapter.listvewScrol(true);
        getDataFromWeb(false, pageIndex, pageSize, bedNum);
    }

    public void setTubeBedRefreshListener(onTubeBedRefreshListener tubeBedRefreshListener) {
        this.tubeBedRefreshListener = tubeBedRefreshListener;
    }

    /**
     * Builds the S0003 request with the department id, page, size, bed number, a filters list
     * holding only "attention", an empty filters2 list and the department note. The callbacks read
     * the field through TubeBedFragment.this because this method's pageIndex parameter shadows it.
     */
    public void getDataFromWeb(boolean isShowHud, int pageIndex, int pageSize, String bedNum) {
        String userId = cacheInfo.getUserId();
        String dptCode = cacheInfo.getDptCode();
        //deptNote为空时传空串，避免请求参数中出现null值
        String dptNote = StringUtils.isBlank(cacheInfo.getDeptNote()) ? "" : cacheInfo.getDeptNote();
        Map<String, Object> params = new HashMap<>();
        params.put("deptId", dptCode);
        params.put("pageNum", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("bedNum", bedNum);
        List<String> list = new ArrayList<>(1);
        list.add("attention");
        params.put("filters", list);
        ArrayList filters2 = new ArrayList();
        params.put("filters2", filters2);
        params.put("deptNote", dptNote);

        BusinessRetrofitWrapper.getInstance().getService()
                .getDataFromWeb(userId, NetUtil.getRequestParam(getContext(), params, "S0003"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getContext(), isShowHud) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore();
                        xrefreshview.enableNetWorkErrorView(false);
                        List<PatientInfo> contracts = new Gson().fromJson(result.getData(), new TypeToken
                                <List<PatientInfo>>() {
                        }.getType());
                        // A non-empty page hides the empty view. Page 1 replaces the list object
                        // and later pages append to it; for example, after pages 1 and 2 of 10
                        // each, the adapter holds 20 rows.
                        if (contracts.size() > 0) {
                            xrefreshview.enableEmptyView(false);
                        }
                        if (TubeBedFragment.this.pageIndex == 1) {
                            myAttentionPatientList = contracts;
                        } else {
                            myAttentionPatientList.addAll(contracts);
                        }
                        patientAdapter.update(myAttentionPatientList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // For error code "00106" the toast shows the error message.
                        if (StringUtils.isEquals(result.getErrorCode(), "00106")) {
                            BaseToast.showToastNotRepeat(getActivity(), result.getErrorMessage(),
                                    2000);
                        }

                        // A failed later page keeps the rows already loaded; a failed first page
                        // clears the list and shows the empty view.
                        if (TubeBedFragment.this.pageIndex > 1) {
                            xrefreshview.stopRefresh();
                            xrefreshview.stopLoadMore();
                        } else {
                            myAttentionPatientList.clear();
                            patientAdapter.update(myAttentionPatientList);
                            xrefreshview.enableEmptyView(true);
                            xrefreshview.stopRefresh();
                            xrefreshview.stopLoadMore();
                            xrefreshview.setPullLoadEnable(true);
                        }
                        // Steps the page back, so a failed load of page 3 leaves pageIndex at 2
                        // and the next load-more asks for page 3 again.
                        TubeBedFragment.this.pageIndex--;
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore();
                        // Shows the network error view and, as on a code error, steps the page
                        // back.
                        xrefreshview.enableNetWorkErrorView(true);
                        TubeBedFragment.this.pageIndex--;
                    }
                });
    }

    //activity回传,更新数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restores the state the patient center left in the shared bridge object. The page number
        // is taken over and the rows are copied into the existing list object, then the view
        // scrolls back to the row that was tapped.
        if (requestCode == PATIENTREQUESTCODE && resultCode == Activity.RESULT_OK && myAttentionPatientList != null) {
            PatientBridgeInfo patientBridgeInfo = CacheUtil.getInstance().getPatientBridgeInfo();
            pageIndex = patientBridgeInfo.getIndex();
            myAttentionPatientList.clear();
            myAttentionPatientList.addAll(patientBridgeInfo.getPatientList());
            patientAdapter.update(myAttentionPatientList);
            mRecyclerView.scrollToPosition(patientBridgeInfo.getClickPosition());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Implemented by the host to learn when the list has been reloaded by pull-down, a settings
     * event or a change of attention.
     */
    public interface onTubeBedRefreshListener {
        void onRefresh();
    }
}
