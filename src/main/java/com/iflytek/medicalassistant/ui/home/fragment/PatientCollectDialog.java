/*
 * Shows, in a bottom sheet, the user's collected patients for one diagnosis string. showWithDiag
 * is the entry point: it clears the list, sets the title, requests the rows for mDiags and shows
 * the sheet. Tapping a row loads that patient's full record and opens one of two patient
 * activities. Tapping a row's collect control cancels the collection and removes the row.
 * patientInfoList is shared with the adapter, and updateState closes the sheet shortly after the
 * list becomes empty.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientCollectDialog extends BottomSheetDialog {
    private TextView mTitle;
    private Context mContext;
    /**
     * Diagnosis text shown as the title and sent as the only element of the "diags" request array.
     */
    private String mDiags;
    /**
     * Pixels subtracted from the sheet height in initView, so it must be assigned before initView
     * runs.
     */
    private int marginTop = 0;
    /**
     * Passed to the adapter at construction and again to update; it is only cleared and refilled
     * in place, never reassigned.
     */
    private List<PatientInfo> patientInfoList = new ArrayList<>();
    private CollectPatientAdapter mAdapter;
    /**
     * Read once in initView and used by collectPatient; getPatientInfoById and getDiagPatient read
     * the manager again instead.
     */
    private CacheInfo mCacheInfo;
    private MyCollcetClickListener mMyCollcetClickListener;

    public PatientCollectDialog(Context context) {
        super(context);
        initView(context);
    }

    public PatientCollectDialog(Context context, int marginTop) {
        super(context);
        // Assigned before initView because initView reads it to size the sheet.
        this.marginTop = marginTop;
        initView(context);
    }

    private void initView(Context context) {
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        mContext = context;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_collect_patient, null);
        init(view);
        setContentView(view);
        // Until setContentView runs the view has no parent; after it, the parent is the container
        // that carries the BottomSheetBehavior, so this order is required.
        View parent = ((View) view.getParent());
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        //设置弹窗高度
        behavior.setPeekHeight(getHeight(context)  - CommUtil.dip2px(context, 72) - marginTop);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Pins the sheet to the top of the coordinator, with a fixed height equal to the peek
        // height, so it opens at full size.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.height = getHeight(context) - CommUtil.dip2px(context, 72) - marginTop;
        parent.setLayoutParams(params);

        // After showing, the sheet container's background is set to transparent, leaving only the
        // inflated layout's own background visible.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout frameLayout = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    frameLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    private void init(View view) {
        ImageView ivHidden = (ImageView) view.findViewById(R.id.iv_memory_close);
        mTitle = (TextView) view.findViewById(R.id.filter_title);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_collect_patient);
        ivHidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFilterDialog();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CollectPatientAdapter(mContext, patientInfoList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CollectPatientAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (patientInfoList != null && patientInfoList.size() >= 0) {
                    // The list entry is cached first; on success getPatientInfoById replaces it
                    // with the full record it fetched.
                    PatientInfo patientInfo = patientInfoList.get(position);
                    CacheUtil.getInstance().setPatientInfo(patientInfo);
                    getPatientInfoById(patientInfo.getHosId());
                }
            }

            @Override
            public void collectClick(int position) {
                // The adapter's collect callback always passes false, so from this sheet it only
                // ever cancels a collection.
                collectPatient(false, position);
            }
        });

    }

    /**
     * Fetches the full record for hosId with request code S0015, marks it as opened from the
     * collection, and caches it. It then navigates by history flag: "0" goes to
     * PatientCenterActivity through a bridge info holding a one-item list, and any other value
     * stores that list in Hawk under "patientList" and goes to PatientHomeActivity.
     */
    private void getPatientInfoById(String hosId) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getpatientallinfobyhosId(userId, hosId, NetUtil
                        .getRequestParam(mContext, null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        try {
                            Gson gson = new Gson();
                            PatientInfo patientInfo = gson.fromJson(result.getData(), PatientInfo.class);
                            patientInfo.setFromCollect(true);
                            CacheUtil.getInstance().setPatientInfo(patientInfo);
                            Intent intent = new Intent();
                            List<PatientInfo> patientList = new ArrayList<>();
                            patientList.add(patientInfo);
                            if(StringUtils.isEquals(patientInfo.getHistoryFlag(), "0")) {
                                intent.setClass(mContext, PatientCenterActivity.class);
                                PatientBridgeInfo bridgeInfo = new PatientBridgeInfo();
                                bridgeInfo.setPatientList(patientList);
                                CacheUtil.getInstance().setPatientBridgeInfo(bridgeInfo);
                                mContext.startActivity(intent);
                            } else {
                                Hawk.put("patientList", patientList);
                                intent.setClass(mContext, PatientHomeActivity.class);
                                mContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server-side error shows the message from the result; network errors
                        // are ignored here.
                        BaseToast.showToastNotRepeat(mContext, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    /**
     * true posts the patient fields plus the cached department to collectCase; false calls
     * cancelCollectCase. Both use request code S0002. The patient is captured before the request,
     * so the callbacks act on that object even if the list changes while the request is in flight.
     */
    private void collectPatient(boolean isCollect, int mClickPostion) {
        PatientInfo patient = patientInfoList.get(mClickPostion);
        if (isCollect) {
            Map<String, Object> map = new HashMap<>();
            map.put("patName", patient.getPatName());
            map.put("diagnosis", patient.getDiagnosis());
            map.put("patSex", patient.getPatSex());
            map.put("dptCode", mCacheInfo.getDptCode());
            map.put("dptName", mCacheInfo.getDptName());
            map.put("patBirth", patient.getBirth());
            map.put("patHosDateIn", patient.getPatHosDateIn());
            map.put("patHosDateOut", patient.getPatHosDateOut());
            map.put("mainDoc", patient.getMainDoc());
            map.put("bingAnHao", patient.getBingAnHao());
            BusinessRetrofitWrapper.getInstance().getService()
                    .collectCase(mCacheInfo.getUserId(), patient.getHosId(),
                            NetUtil.getRequestParam(mContext, map, "S0002"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(mContext, false) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            // Marks the in-memory entry as collected with the current time as
                            // text; the list itself is not changed.
                            patient.setCollectionTime(new Date().toString());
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
            BusinessRetrofitWrapper.getInstance().getService()
                    .cancelCollectCase(mCacheInfo.getUserId(), patient.getHosId(),
                            NetUtil.getRequestParam(mContext, null, "S0002"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(mContext, false) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            patient.setCollectionTime("");
                            // The index is looked up again because the list may have been reloaded
                            // since the tap; -1 means the entry is gone, and nothing is removed.
                            int pos = patientInfoList.indexOf(patient);
                            if (pos >= 0) {
                                mAdapter.removePos(pos);
                            }
                            // updateState checks the shared list and schedules a dismiss once it
                            // has no entries, for example after the last row is cancelled.
                            updateState();
                            BaseToast.showToastNotRepeat(mContext, "已取消收藏", 2000);
                            // Announces that a collection changed, so other subscribers to this
                            // event name can refresh.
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
     * Returns the display height in pixels from the context's DisplayMetrics; initView uses it to
     * size the sheet.
     */
    public int getHeight(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Does nothing if the sheet is not showing; otherwise it dismisses and then calls
     * listvewScrol(true) on the adapter.
     */
    public void dismissFilterDialog() {
        if (isShowing()) {
            dismiss();
            if (mAdapter != null) {
                mAdapter.listvewScrol(true);
            }
        }
    }

    public void showWithDiag(String diags) {
        this.mDiags = diags;
        if (mAdapter != null) {
            // Old rows are cleared before the request so a previous diagnosis's patients are not
            // shown while the new list loads.
            patientInfoList.clear();
            mAdapter.update(patientInfoList);
            mAdapter.listvewScrol(true);
        }
        if (mTitle != null) {
            mTitle.setText(mDiags);
        }

        getDiagPatient();

        // Calling this while already showing only reloads the list and title for the new
        // diagnosis.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Loads the collected patients for mDiags and replaces the list contents. A server-side error
     * empties the list, which closes the sheet through updateState; a network error leaves the
     * current rows as they are.
     */
    private void getDiagPatient() {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        Map<String, Object> map = new HashMap<>();
        // The API takes an array of diagnoses; only the current one is sent.
        map.put("diags", new String[]{mDiags});
        BusinessRetrofitWrapper.getInstance().getService()
                .getCaseCollectionsByDiag(userId, NetUtil
                        .getRequestParam(mContext, map, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        // A TypeToken is needed because Gson cannot recover the element type of a
                        // generic List from List.class.
                        List<PatientInfo> patientInfos = gson.fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        patientInfoList.clear();
                        patientInfoList.addAll(patientInfos);
                        mAdapter.update(patientInfoList);
                        // An empty result here leads updateState to close the sheet right after
                        // loading.
                        updateState();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        patientInfoList.clear();
                        mAdapter.update(patientInfoList);
                        updateState();
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });

    }

    /**
     * When the list is empty, dismissFilterDialog runs after 100 ms. new Handler() binds to the
     * calling thread's Looper, so this must be called from a thread that has one.
     */
    private void updateState() {
        if (patientInfoList.size() <= 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissFilterDialog();
                }
            }, 100);
        }
    }

    /**
     * Reloads the list for the last diagnosis given to showWithDiag; useful when collections were
     * changed elsewhere.
     */
    public void setCollectChange() {
        getDiagPatient();
    }

    public void setMyCollcetClickListener(MyCollcetClickListener mMyCollcetClickListener) {
        this.mMyCollcetClickListener = mMyCollcetClickListener;
    }

    /**
     * Callback carrying a diagnosis string, stored through setMyCollcetClickListener.
     */
    public interface MyCollcetClickListener {
        void collectClick(String diag);
    }
}
