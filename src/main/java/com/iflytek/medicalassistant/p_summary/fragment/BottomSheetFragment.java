/*
 * Shows a bottom sheet dialog listing memory entries for the cached patient, fetched from the
 * business server when the view is created. The static context and margin set by getInstance size
 * the sheet in both onCreateView and onCreateDialog. A delete click sends a remove request by the
 * row's id. Hiding the sheet by drag or the close icon dismisses the dialog, whose dismiss
 * listener fires MEMORY_LIST_DISMISS with a JSON list holding the first loaded entry, if any.
 */
package com.iflytek.medicalassistant.p_summary.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_summary.adapter.MemoryAdapter;
import com.iflytek.medicalassistant.p_summary.bean.MemoryInfo;
import com.iflytek.medicalassistant.p_summary.widget.SwipeItemLayout;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.ScreenUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * These are static and shared by every instance, and the last getInstance call wins. One of
     * the getInstance methods must run before the view is created, because the sheet height is
     * computed from the margin.
     */
    private static Context mContext;
    private static int mMarginTop = 0;
    private RecyclerView mMRecyclerView;

    /**
     * Shared with the adapter, which is built on this same list; loads append to it and delete
     * clicks read ids from it by row position.
     */
    private List<MemoryInfo> memoryList = new ArrayList<>();
    private List<MemoryInfo> returnList = new ArrayList<>();
    private CoordinatorLayout ll_bottom_sheet;
    /**
     * Set only in the show listener when the design sheet view is found, so it stays null before
     * showing; callers of getBehavior check for null.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private MemoryAdapter mAdapter;
    private BottomSheetBehavior mBehavior;

    private PatientInfo patientInfo;
    private CacheInfo cacheInfo;

    /**
     * Resets the margin to 0 so a margin from an earlier getInstance call does not carry over, and
     * keeps the application context rather than the one passed in.
     */
    public static BottomSheetFragment getInstance(Context mContext) {
        mMarginTop=0;
        BottomSheetFragment.mContext = mContext.getApplicationContext();
        return new BottomSheetFragment();
    }


    /**
     * The margin is subtracted from pixel heights, so it must be given in pixels.
     */
    public static BottomSheetFragment getInstance(Context mContext, int marginTop) {
        BottomSheetFragment.mContext = mContext.getApplicationContext();
        mMarginTop = marginTop;
        return new BottomSheetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_sheet);
        mMRecyclerView = (RecyclerView) view.findViewById(R.id.rv_test);
        ImageView memory_close_iv = (ImageView) view.findViewById(R.id.iv_memory_close);
        memory_close_iv.setOnClickListener(this);
        // Sheet height is screen height minus 72 dp minus the margin; for a 1920 px screen where
        // dpToPx gives 216 and a margin of 100, it is 1920 - 216 - 100 = 1604 px. The same sum
        // sets the peek height in onCreateDialog, so change both together.
        linearLayout.getLayoutParams().height = (int) (getHeight(getActivity()) - ScreenUtils.dpToPx(getActivity(), 72) - mMarginTop);

        // Both caches are read, and the adapter built, before the list loads, because
        // getMemoryList dereferences the caches for the user id and hos id and its onSuccess calls
        // mAdapter.update.
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initRecyclerView();
        getMemoryList();
        return view;
    }

    /**
     * 获取记忆列表
     */
    private void getMemoryList() {
        Map<String, Object> map = new HashMap<>();
        // Only page 1 with size 100 is requested; nothing here asks for later pages.
        map.put("pageNum", "1");
        map.put("pageSize", "100");
        BusinessRetrofitWrapper.getInstance().getService()
                .getmemolistByHosId(cacheInfo.getUserId(), patientInfo.getHosId(), NetUtil.getRequestParam(getActivity(), map, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {
                        // The anonymous TypeToken subclass keeps the generic List<MemoryInfo> type
                        // at runtime, so Gson builds MemoryInfo elements rather than generic maps.
                        List<MemoryInfo> memoryInfoList = new Gson().fromJson(data.getData(), new TypeToken<List<MemoryInfo>>() {
                        }.getType());
                        // Appends to the list the adapter already holds, then hands that same list
                        // to update.
                        memoryList.addAll(memoryInfoList);

                        mAdapter.update(memoryList);
                    }

                    // Code and network errors are ignored here, so the list keeps whatever it
                    // held, empty on the first load, and no message is shown.
                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                    }

                    @Override
                    protected void onNetError(String toastMessage) throws Exception {
                    }
                });
    }

    /**
     * Sends a remove request for the id with no extra parameters; success changes neither
     * memoryList nor the adapter, a code error shows a toast, and a network error is silent.
     */
    private void deleteMemoryItem(String id) {
        BusinessRetrofitWrapper.getInstance().getService()
                .removememo(cacheInfo.getUserId(), id, NetUtil.getRequestParam(getActivity(), null, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                        showDeleteError("删除失败");
                    }

                    @Override
                    protected void onNetError(String toastMessage) throws Exception {
                    }
                });
    }

    private void showDeleteError(String message) {
        // The response can arrive after the fragment is detached, when getActivity returns null,
        // so the toast is skipped then.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }


    private void initRecyclerView() {
        mAdapter = new MemoryAdapter(memoryList, getActivity());
        mAdapter.setOnDeleteClickListener(new MemoryAdapter.OnDeleteClickListener() {
            @Override
            public void deleteClick(View view, int position) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "scbz", "124");
                // The position indexes memoryList directly, so it must match the adapter's row
                // order; appending an empty string turns the id into text, and a null id becomes
                // the text null.
                deleteMemoryItem(memoryList.get(position).getId() + "");

            }

            @Override
            public void headClick(View view, int position) {

            }
        });
        mMRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mMRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                BottomSheetDialog dialog = (BottomSheetDialog) d;
                // Setting a dismiss listener on the dialog replaces the one DialogFragment
                // installs, so the fragment's own onDismiss is called by hand before the summary
                // event fires.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogUtil.e("BottomSheetBehavior", "setOnDismissListener" + "111");
                        BottomSheetFragment.this.onDismiss(dialog);

                        changeSummaryState();
                        if (getBehavior() != null)
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                });
                // Looks up the sheet container from the design library; if it is absent, the
                // behavior stays null and the close icon does nothing.
                FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(android.support.design.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));

                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    bottomSheetBehavior.setPeekHeight((int) (getHeight(getActivity()) - ScreenUtils.dpToPx(getActivity(), 72) - mMarginTop));
                    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View bottomSheet, int newState) {
                            // Hiding by drag or by the close icon ends in dismiss, which runs the
                            // dismiss listener and sends the event.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dismiss();
                            }
                        }

                        @Override
                        public void onSlide(View bottomSheet, float slideOffset) {
                        }

                    });
                }

            }
        });
        return dialog;
    }

    /**
     * With three loaded entries, returnList gains the first and the event carries a one-element
     * JSON array; with none, nothing is added.
     */
    public void changeSummaryState() {
        if (memoryList.size() > 0) {
            returnList.add(memoryList.get(0));
        }
        EventBus.getInstance().fireEvent("MEMORY_LIST_DISMISS", new Gson().toJson(returnList));
    }

    public int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Looks the system status_bar_height dimension up by name and returns 0 when the platform does
     * not define it.
     */
    private static int getStatusBarHeight(Context context) {

        Resources resources = context.getResources();

        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

        int statusBarHeight = 0;

        if (resourceId > 0) {

            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;

    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return bottomSheetBehavior;
    }

    @Override
    public void onClick(View v) {
        // Hides rather than dismissing directly; the sheet callback then calls dismiss.
        if (v.getId() == R.id.iv_memory_close && getBehavior() != null) {
            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
        }

    }
}
