/*
 * Shows a bottom-sheet dialog that loads the department's bed list into a three-column grid and
 * saves the beds the user has marked. A `getInstance` factory stores the context and top margin in
 * static fields. `onCreateView` reads them to size the sheet, wires the views and requests the
 * list, which is appended to `bedList`, the same list instance handed to `TubeBedAdapter`. Saving
 * collects the bed numbers whose `attState` is "1" and posts them. On success it hides the sheet
 * and fires two EventBus events. `bottomSheetBehavior` is only assigned once the dialog is shown,
 * so every use of it is null-checked.
 */
package com.iflytek.medicalassistant.ui.home.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.home.adapter.TubeBedAdapter;
import com.iflytek.medicalassistant.ui.home.bean.TubeBedBean;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.ScreenUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.WaterMarkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TubeBedSettingFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private int dialogHeight;
    private BottomSheetBehavior bottomSheetBehavior;
    private RecyclerView mMRecyclerView;

    /**
     * Static, so it is shared by every instance; a `getInstance` overload must run before
     * `onCreateView`, which reads it to measure the screen and to build requests and toasts.
     */
    private static Context mContext;

    /**
     * Extra pixels taken off the sheet height; the one-argument factory resets it to 0.
     */
    private static int mMarginTop;

    private TubeBedAdapter mTubeBedAdapter;
    /**
     * Owned here and passed to the adapter; the save action reads selection state back from these
     * beans.
     */
    private List<TubeBedBean> bedList = new ArrayList<>();

    private CoordinatorLayout rootView;

    private CacheInfo cacheInfo;

    public static TubeBedSettingFragment getInstance(Context context) {
        mMarginTop = 0;
        mContext = context;
        return new TubeBedSettingFragment();
    }

    public static TubeBedSettingFragment getInstance(Context context, int statuBarHeight) {
        mContext = context;
        mMarginTop = statuBarHeight;
        return new TubeBedSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting_bed_tube, container, false);
        // For example, on a 1920px-high screen, if 72dp comes to 216px and the margin is 60, the
        // sheet height is 1920 - 216 - 60 = 1644.
        dialogHeight = (int) ((getHeight(this.mContext) - ScreenUtils.dpToPx(mContext, 72) - mMarginTop));
        //设置弹窗的高度(屏幕高度-状态栏高度-title高度)
        initView(root);
        return root;
    }

    private void initView(View rootView) {
        LinearLayout linearLayout = rootView.findViewById(R.id.ll_bottom_sheet);
        // Fixes the content to the same height used as the peek height below, so the collapsed
        // sheet shows the whole layout.
        linearLayout.getLayoutParams().height = dialogHeight;
        mMRecyclerView = rootView.findViewById(R.id.recycler_bed_tube);
        ImageView mCloseIV = rootView.findViewById(R.id.iv_memory_close);
        Button mSaveBT = rootView.findViewById(R.id.btn_bed_tube_save);

        this.rootView = (CoordinatorLayout) rootView.findViewById(R.id.layout_root);

        mCloseIV.setOnClickListener(this);
        mSaveBT.setOnClickListener(this);
        // The watermark is added only for one fixed hospital code. It waits for the first global
        // layout so the root has its size, then removes the listener so it is added only once.
        if (StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(), "XWYY")) {
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    WaterMarkUtil.addWaterMark(TubeBedSettingFragment.this.rootView, mContext);
                    TubeBedSettingFragment.this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        // Must be set before `getTubuBedList`, which reads the department code and user id from
        // it.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // Creates the adapter before the request starts, so `mTubeBedAdapter` exists when
        // `onSuccess` calls `updateList`.
        initRecyclerView();
        getTubuBedList();
    }

    /**
     * 获取管床列表
     */
    private void getTubuBedList() {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("deptId", cacheInfo.getDptCode());
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getTubeBeds(cacheInfo.getUserId(), NetUtil.getRequestParam(mContext, bodyMap, "S001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        // Parses the response data as a JSON array of beans. They are added to
                        // `bedList` rather than replacing it, and the adapter is then given that
                        // same list.
                        List<TubeBedBean> tubeBedBeans = gson.fromJson(result.getData(), new TypeToken<List<TubeBedBean>>() {
                        }.getType());
                        bedList.addAll(tubeBedBeans);
                        mTubeBedAdapter.updateList(bedList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Server-side errors show the returned message for 2000 ms; network errors
                        // are silently ignored.
                        BaseToast.showToastNotRepeat(mContext, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String netInfo) throws Exception {
                    }
                });
    }

    private void initRecyclerView() {
        mMRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mTubeBedAdapter = new TubeBedAdapter(bedList, mContext);
        mMRecyclerView.setAdapter(mTubeBedAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // `BottomSheetDialogFragment` builds a `BottomSheetDialog`, so this cast holds.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This window flag exists only from API 21 onward.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                // Installing a listener replaces the one `DialogFragment` registers for itself.
                // The last line forwards to the fragment's `onDismiss` so its own dismiss handling
                // still runs.
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogUtil.e("BottomSheetBehavior", "setOnDismissListener111");
                        if (getBehavior() != null) {
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        TubeBedSettingFragment.this.onDismiss(dialog);
                    }
                });
                // The support library's sheet container. It is made transparent so the layout's
                // own background shows, and its behavior is kept for later state changes.
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(android.support.design.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    // Peek height equals the content height, so the sheet opens fully expanded
                    // instead of partly collapsed.
                    bottomSheetBehavior.setPeekHeight(dialogHeight);
                    //弹窗被完全隐藏时关闭
                    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                            // Every close path ends here: a swipe down, the close icon and a
                            // successful save all move the sheet to `STATE_HIDDEN`, and this
                            // callback dismisses the dialog.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dismiss();
                            }
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        }
                    });
                }
            }
        });
        return dialog;
    }

    public int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Null until the dialog's show listener has run.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return bottomSheetBehavior;
    }

    /**
     * 关闭弹窗或保存管床设置
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The close icon hides the sheet instead of dismissing directly; the hidden-state callback
        // then calls `dismiss()`.
        if (id == R.id.iv_memory_close) {
            if (getBehavior() != null) {
                getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else if (id == R.id.btn_bed_tube_save) {
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bcgc", "127");

            //保存管床choose为1的
            List<String> mChoseBeds = new ArrayList<>();
            // Keeps only beans whose `attState` is exactly "1". If none match, an empty list is
            // still sent to the server.
            for (TubeBedBean bean : bedList) {
                if (StringUtils.isEquals(bean.getAttState(), "1")) {
                    //被选中
                    mChoseBeds.add(bean.getBedNum());
                }
            }

            saveMyTubeBedList(mChoseBeds);
        }
    }

    /**
     * 保存设置的管床
     */
    private void saveMyTubeBedList(List<String> mChoseBeds) {
        // Reads the cache again here rather than using the field set in `initView`.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("newBedList", mChoseBeds);
        bodyMap.put("deptId", cacheInfo.getDptCode());
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.saveMyTubeBed(cacheInfo.getUserId(), NetUtil.getRequestParam(mContext, bodyMap, "S001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Hiding the sheet leads to dismissal through the state callback. The two
                        // events then tell other screens that the bed setting changed and that the
                        // patient list should reload.
                        BaseToast.showToastNotRepeat(mContext, "设置管床成功", 2000);

                        if (getBehavior() != null) {
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        }

                        //首页设置管床成功
                        EventBus.getInstance().fireEvent("TUBE_BED_SETTING");

                        EventBus.getInstance().fireEvent("LIST_PATIENT_FRAGMENT_REFRESH");
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(mContext, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String netInfo) throws Exception {

                    }
                });
    }
}
