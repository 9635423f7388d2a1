/*
 * Shows the signed-in user's collected patients in a paged, pull-to-refresh list with floating
 * item decoration, and lets the user open a patient or remove them from the collection. initialize
 * binds the views, builds the list and its refresh callbacks, then sets up the newbie guide. The
 * startRefresh call at the end of list setup triggers the first page load through
 * getMedicalRecordsData. pageIndex and patientInfoList are shared state: pull-refresh resets to
 * page 1 and the response clears the list, load-more increments the page and appends, and failures
 * roll the page back. Opening a patient fetches its full record and picks one of two activities by
 * its history flag, while cancelling a collection removes the row and fires an event that reloads
 * page one and notifies a registered listener.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.CollectPatientAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_patient.activity.CollectListSearchActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.widget.CollectTipDialog;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.FloatingItemDecoration;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 收藏的患者列表
 */
public class CollectListFragment extends MyLazyFragment {

    /**
     * Read once in initView. collectPatient takes the user id and department from it, so initView
     * must have run before any collect request.
     */
    private CacheInfo mCacheInfo;
    /**
     * 1-based page number sent as pageNum. Pull-refresh and the collection-change event reset it
     * to 1, and load-more increments it before requesting. A failed later page decrements it
     * again, so page 3 failing drops it back to 2 and the next load-more asks for 3 again.
     */
    private int pageIndex = 1;
    /**
     * Sent as pageSize on every list request.
     */
    private int pageSize = 20;
    /**
     * Request code handed to NetUtil.getRequestParam when fetching the collection list.
     */
    private String patientRequestCode = "S0004";

    //滑动对象
    private XRefreshView xrefreshview;
    /**
     * The list view; mItemDecoration, the layout manager, patientAdapter and the scroll listener
     * are all attached to it in initRecyclerView.
     */
    private RecyclerView mRecyclerView;
    //收藏的患者的适配器
    private CollectPatientAdapter patientAdapter;
    /**
     * Backing list for patientAdapter and the source for row clicks by position. It is only ever
     * cleared and refilled in place, never reassigned, so the adapter and this fragment keep
     * sharing one instance.
     */
    private List<PatientInfo> patientInfoList = new ArrayList<>();
    /**
     * Optional outside callback that refreshDia invokes after starting a reload; when it is null,
     * no one is notified.
     */
    private onCollectRefreshListener mOnCollcetRefreshListener;
    private FloatingItemDecoration mItemDecoration;
    /**
     * Passed to the floating item decoration through setKeys; LinkedHashMap keeps its entries in
     * insertion order.
     */
    private Map<Integer, String> keys = new LinkedHashMap<>();
    private RelativeLayout mSearchLayout;
    /**
     * Its collect click leads to the same detail fetch as a row click; onResume updates it if it
     * is still showing.
     */
    private PatientCollectDialog mCollectDialog;
    /**
     * Header view that the first guide page highlights; set in initView before initGuide runs.
     */
    private LinearLayout mHeightHead;

    @Override
    public void initialize() {
        // Order matters: initRecyclerView uses the views found in initView, and initGuide
        // highlights mHeightHead, which initView assigns.
        initView();
        initRecyclerView();
        initGuide();
    }

    /**
     * 新手引导
     */
    private void initGuide() {
        // One pair of 300 ms alpha animations is shared by both guide pages; setFillAfter keeps
        // the final alpha once each animation ends.
        Animation mExitAnim = new AlphaAnimation(1f, 0f);
        mExitAnim.setDuration(300);
        mExitAnim.setFillAfter(true);
        Animation mEnterAnim = new AlphaAnimation(0f, 1f);
        mEnterAnim.setDuration(300);
        mEnterAnim.setFillAfter(true);
        // The "collect" label with alwaysShow(false) lets NewbieGuide show this guide once and
        // skip it later. The first page highlights the search header and the second shows the
        // collection tip layout.
        NewbieGuide.with(this)
                .setLabel("collect")
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mHeightHead)
                        .setLayoutRes(R.layout.view_guide_collect).setEnterAnimation(mEnterAnim).setExitAnimation(mExitAnim))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.dialog_tip_collection).setEnterAnimation(mEnterAnim).setExitAnimation(mExitAnim))
                .show();
    }

    /**
     * 初始化View
     */
    private void initView() {
        //初始化listView
        xrefreshview = ((XRefreshView) content.findViewById(R.id.xrefreshview_collect_patient));
        mRecyclerView = content.findViewById(R.id.recycler_view_collect_patient);
        mSearchLayout = content.findViewById(R.id.rl_search);
        mHeightHead = content.findViewById(R.id.ll_search);

        // Captured once, when the view is built; the request methods below re-read the user id
        // from the manager instead.
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CollectListSearchActivity.class);
                // Scene transitions need Lollipop. Older devices get a plain start followed by a
                // fade override, while newer ones share mSearchLayout under the name "search",
                // which the search screen must also use for the element to animate.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent);
                    // requireNonNull throws if the fragment is no longer attached to an activity
                    // when the click arrives.
                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                } else {
                    // 创建动画
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(), mSearchLayout, "search").toBundle());
                }

            }
        });
    }

    /**
     * 下拉刷新事件
     */
    private void initRecyclerView() {
        // Needs an attached activity; requireNonNull throws otherwise. The dialog's collect click
        // reuses getPatientInfoById, just as a row click does.
        mCollectDialog = new PatientCollectDialog(Objects.requireNonNull(getActivity()));
        mCollectDialog.setMyCollcetClickListener(new PatientCollectDialog.MyCollcetClickListener() {
            @Override
            public void collectClick(String patientHosid) {
                getPatientInfoById(patientHosid);
            }
        });
        mItemDecoration = new FloatingItemDecoration(getActivity());
        mItemDecoration.setKeys(keys);
        // Converts 40dp to pixels for the current screen; at density 3.0 that is 120 px, and the
        // int cast truncates any fraction.
        mItemDecoration.setmTitleHeight((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())));
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        patientAdapter = new CollectPatientAdapter(getActivity(), patientInfoList);
        mRecyclerView.setAdapter(patientAdapter);

        // A row click caches the tapped summary at once, then fetches the full record, which
        // overwrites that cache entry on success.
        patientAdapter.setOnItemClickListener(new CollectPatientAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (patientInfoList == null || patientInfoList.size()<0){
                    return;
                }
                // pos indexes patientInfoList directly, so the adapter must show rows in the same
                // order as this list.
                PatientInfo patientInfo = patientInfoList.get(pos);
                //保存点击的患者信息
                CacheUtil.getInstance().setPatientInfo(patientInfo);
                getPatientInfoById(patientInfo.getHosId());

            }

            // Passes false, so the row's collect control only cancels a collection here, using the
            // position captured at the click.
            @Override
            public void collectClick(int positon) {


                //调用网络接口，取消患者的收藏
                CollectListFragment.this.collectPatient(false, positon);


            }
        });
        // Tells the adapter whether the user is dragging: true on DRAGGING, false on IDLE.
        // SETTLING after a fling matches neither case and leaves the last value set.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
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


        //设置下拉刷新和上拉加载更多
        xrefreshview.setPullLoadEnable(true);
        // Both directions are on; the listener below adjusts pageIndex before each call to
        // getMedicalRecordsData.
        xrefreshview.setPullRefreshEnable(true);
        xrefreshview.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xrefreshview.setPinnedTime(200);
        xrefreshview.setMoveForHorizontal(true);

        //设置空View
        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.empty_collect_patient, null);
        // The empty view's button opens a dialog explaining how to collect a patient.
        Button mToCollectBtn = empty.findViewById(R.id.btn_how_collect);
        mToCollectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollectTipDialog collectTipDialog = new CollectTipDialog(getActivity());
                collectTipDialog.show();
            }
        });
        xrefreshview.setEmptyView(empty);

        //设置网络不可用重新加载
        xrefreshview.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        //当拉动的时候回调
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            /**
             * 下拉刷新回调
             *
             * @param isPullDown
             */
            @Override
            public void onRefresh(boolean isPullDown) {
                // Back to the first page, so the response clears the old rows before adding; until
                // then the old rows stay on screen.
                pageIndex = 1;
                getMedicalRecordsData();
            }

            /**
             * 上拉加载回调
             *
             * @param isSilence
             */
            @Override
            public void onLoadMore(boolean isSilence) {
                // Incremented before the request; both failure paths decrement it back if this
                // page fails.
                pageIndex = pageIndex + 1;
                getMedicalRecordsData();
            }
        });

        //请求接口
        xrefreshview.startRefresh();
    }

    /**
     * 点击item获取患者的详细信息
     *
     * @param patientHosid
     */
    private void getPatientInfoById(String patientHosid) {
        //请求网络获取全部患者数据
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        // Read fresh from the cache manager on every call rather than from mCacheInfo.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // Uses request code S0015 with no extra parameters; the observer posts its callbacks on
        // the thread chosen by NetUtil.setThread.
        businessService.getpatientallinfobyhosId(userId, patientHosid, NetUtil.getRequestParam(getActivity(), null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        try {
                            //解析数据
                            Gson gson = new Gson();
                            // Any exception while parsing or navigating is caught below and only
                            // logged, so the user sees no screen change in that case.
                            PatientInfo patientInfo = gson.fromJson(result.getData(), PatientInfo.class);
                            // Flags the record as opened from the collection before caching it for
                            // the next screen.
                            patientInfo.setFromCollect(true);
                            CacheUtil.getInstance().setPatientInfo(patientInfo);


                            Intent intent = new Intent();
                            List<PatientInfo> patientList = new ArrayList<>();
                            patientList.add(patientInfo);
                            // A history flag of "0" opens PatientCenterActivity, with the patient
                            // passed through a PatientBridgeInfo in CacheUtil, and request code
                            // 1001. Any other value opens PatientHomeActivity, with the list
                            // stored in Hawk under "patientList", and code 1002. Both are started
                            // on the host activity, so its onActivityResult receives the results.
                            if (StringUtils.isEquals(patientInfo.getHistoryFlag(), "0")) {
                                //传递
                                intent.setClass(mContext, PatientCenterActivity.class);
                                PatientBridgeInfo patientBridgeInfo = new PatientBridgeInfo();
                                patientBridgeInfo.setPatientList(patientList);
                                CacheUtil.getInstance().setPatientBridgeInfo(patientBridgeInfo);
                                getActivity().startActivityForResult(intent, 1001);
                            } else {
                                Hawk.put("patientList", patientList);
                                intent.setClass(mContext, PatientHomeActivity.class);
                                getActivity().startActivityForResult(intent, 1002);
                            }

                        } catch (Exception e) {
                            LogUtil.d(this.getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Shows the server's own error message for 2 seconds without stacking
                        // repeated toasts.
                        BaseToast.showToastNotRepeat(mContext, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {
                    }
                });
    }


    /**
     * @param operate  true－收藏，false－取消收藏
     * @param position
     */
    private void collectPatient(final boolean operate, final int position) {
        // Read synchronously before the request. The object itself is kept for the callbacks,
        // while position is reused only in the collect branch.
        final PatientInfo patientInfo = patientInfoList.get(position);
        if (operate) {
            // The collect request carries the patient's details plus the department code and name
            // from mCacheInfo, under request code S0002.
            Map<String, Object> params = new HashMap<>();
            params.put("patName", patientInfo.getPatName());
            params.put("diagnosis", patientInfo.getDiagnosis());
            params.put("patSex", patientInfo.getPatSex());
            params.put("dptCode", mCacheInfo.getDptCode());
            params.put("dptName", mCacheInfo.getDptName());
            params.put("patBirth", patientInfo.getBirth());
            params.put("patHosDateIn", patientInfo.getPatHosDateIn());
            params.put("patHosDateOut", patientInfo.getPatHosDateOut());
            params.put("mainDoc", patientInfo.getMainDoc());
            params.put("bingAnHao", patientInfo.getBingAnHao());

            BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
            businessService.collectCase(mCacheInfo.getUserId(), patientInfo.getHosId(),
                    NetUtil.getRequestParam(getActivity(), params, "S0002"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {

                            // Stamps the collect time with the current Date's default string form
                            // on the entry at the captured position.
                            patientInfoList.get(position).setCollectionTime(new Date().toString());
                            BaseToast.showToastNotRepeat(mContext, "收藏成功", 2000);
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {

                            BaseToast.showToastNotRepeat(mContext, "收藏失败", 2000);
                        }

                        @Override
                        protected void onNetError(String error) throws Exception {

                        }
                    });
        } else {
            BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
            businessService.cancelCollectCase(mCacheInfo.getUserId(), patientInfo.getHosId(),
                    NetUtil.getRequestParam(getActivity(), null, "S0002"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {

                            // Clearing the collection time marks the patient object as no longer
                            // collected.
                            patientInfo.setCollectionTime("");
                            // The row is found again by its patient, because an earlier removal
                            // may have shifted the index captured at the click.
                            int pos = patientInfoList.indexOf(patientInfo);
                            if (pos >= 0) {
                                patientAdapter.removePos(pos);
                            }
                            BaseToast.showToastNotRepeat(mContext, "已取消收藏", 2000);
                            // Fires the same event name that refreshDia listens for, which reloads
                            // page one and notifies mOnCollcetRefreshListener.
                            EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {

                            BaseToast.showToastNotRepeat(mContext, "取消收藏失败", 2000);
                        }

                        @Override
                        protected void onNetError(String error) throws Exception {

                        }
                    });
        }
    }


    /**
     * 收藏状态变更时刷新数据
     */
    @OnEvent(name = "COLLECT_TIME_SETTING", onBefore = true, ui = true)
    public void refreshDia() {
        // Restarts from page one so the response replaces the list, then tells the outer listener,
        // if one is set.
        pageIndex = 1;
        getMedicalRecordsData();
        if (mOnCollcetRefreshListener != null) {
            mOnCollcetRefreshListener.onRefresh();
        }

    }

    /**
     * 获取收藏的患者的数据
     */
    public void getMedicalRecordsData() {

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        Map<String, Object> params = new HashMap<>();
        // Both paging values are sent as strings.
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));

        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getCaseCollections(userId, NetUtil.getRequestParam(getActivity(), params, patientRequestCode))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                        // Stops both indicators whichever gesture started the request, and hides
                        // any earlier network-error view.
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore();
                        xrefreshview.enableNetWorkErrorView(false);



                        Gson gson = new Gson();
                        // If page 1 returns no rows, the empty view turns on. If page 2 returns
                        // none while 20 rows are already loaded, the empty view stays off.
                        List<PatientInfo> temp = gson.fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        // The empty view stays off while this response or the rows already
                        // loaded for later pages hold patients.
                        if (temp.size() > 0 || (pageIndex > 1 && !patientInfoList.isEmpty())) {
                            xrefreshview.enableEmptyView(false);
                        } else {
                            xrefreshview.enableEmptyView(true);
                        }
                        //如果为第一页则清空数据
                        if (pageIndex == 1) {
                            // Clearing only on page 1 keeps earlier pages when loading more, and
                            // clearing after the response keeps old rows visible during a refresh.
                            patientInfoList.clear();
                        }

                        //添加患者信息
                        patientInfoList.addAll(temp);

                        //刷新患者信息
                        patientAdapter.update(patientInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                        // Server-side error codes share the rollback and empty-state handling in
                        // errorRequestDispose.
                        errorRequestDispose(result);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {


                        // Undoes the load-more increment so a retry asks for the same page; on
                        // page 1 nothing changes and the loaded rows stay, with the network-error
                        // view shown.
                        if (pageIndex > 1) {
                            pageIndex = pageIndex - 1;
                        }
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore();
                        xrefreshview.enableNetWorkErrorView(true);
                    }
                });
    }


    /**
     * 工具方法---错误请求处理
     *
     * @param result
     */
    private void errorRequestDispose(HttpResult result) {
        // Only this error code shows the server message as a toast; other codes fall through
        // silently to the paging handling.
        if (StringUtils.isEquals(result.getErrorCode(), "00106")) {
            BaseToast.showToastNotRepeat(getActivity(), result.getErrorMessage(), 2000);
        }

        if (StringUtils.isEquals(result.getErrorCode(), "00167")) {

        }

        // A failed later page rolls pageIndex back and keeps the loaded rows. A failed first page
        // clears the list, shows the empty view and refreshes the adapter, so stale rows never
        // remain.
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
            xrefreshview.stopRefresh();
            xrefreshview.stopLoadMore();
        } else {
            patientInfoList.clear();
            xrefreshview.enableEmptyView(true);

            xrefreshview.stopRefresh();
            xrefreshview.stopLoadMore();

            patientAdapter.update(patientInfoList);
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and passing null stops
     * notifications.
     */
    public void setOnCollcetRefreshListener(onCollectRefreshListener onCollcetRefreshListener) {
        this.mOnCollcetRefreshListener = onCollcetRefreshListener;
    }

    @Override
    public void onResume() {

        // Runs each time the fragment resumes while the collect dialog is still showing, calling
        // setCollectChange on it before super.onResume.
        if (mCollectDialog != null && mCollectDialog.isShowing()) {
            mCollectDialog.setCollectChange();


        }
        super.onResume();
    }

    @Override
    public int setContentView() {
        // This layout must contain every view id that initView looks up.
        return R.layout.fragment_list_collect;
    }


    /**
     * 刷新收藏标识的接口
     */
    public interface onCollectRefreshListener {
        /**
         * Called by refreshDia right after it starts the page-one reload.
         */
        void onRefresh();
    }

}
