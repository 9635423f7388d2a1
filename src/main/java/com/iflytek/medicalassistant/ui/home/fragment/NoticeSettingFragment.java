/*
 * Shows the user's push-notification settings in a bottom sheet whose height is the screen height
 * minus 72dp and an optional top margin. After the view is built, it fetches the notice types from
 * the business service into a list that the NoticeSettingAdapter also holds. When the close icon
 * is tapped or the dialog is dismissed, the itemId of every item whose state is "0" is collected
 * into closeList. That list is logged as an analytics event and sent to the server as filters, and
 * then the sheet is hidden. Hiding the sheet reaches dismiss through the behavior callback, so
 * both close paths end in the fragment's own onDismiss.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.home.adapter.NoticeSettingAdapter;
import com.iflytek.medicalassistant.ui.home.bean.NoticeSettingInfo;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.ScreenUtils;
import com.iflytek.medicalassistant.util.idata.IDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeSettingFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private RecyclerView mMRecyclerView;
    private NoticeSettingAdapter mNoticeSettingAdapter;
    /**
     * Set only in the show listener once the design_bottom_sheet frame is found; while it is null
     * both close paths skip the server update.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private Context mContext;
    private static int mMarginTop;
    private List<NoticeSettingInfo> noticeSettingInfoList;
    /**
     * itemIds, as strings, of items whose state is "0"; cleared and rebuilt at each close before
     * being sent as filters.
     */
    private List<String> closeList;
    private CacheInfo cacheInfo;

    /**
     * The margin lives in a static field shared by all instances, so the latest getInstance call
     * decides what every instance uses.
     */
    public static NoticeSettingFragment getInstance(Context context) {
        // Resetting here keeps a margin left by an earlier two-argument call from shrinking this
        // sheet.
        mMarginTop = 0;
        NoticeSettingFragment fragment = new NoticeSettingFragment();
        fragment.mContext = context;
        return fragment;
    }

    public static NoticeSettingFragment getInstance(Context context, int marginTop) {
        NoticeSettingFragment fragment = new NoticeSettingFragment();
        fragment.mContext = context;
        mMarginTop = marginTop;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces the Context given to getInstance with the attached one, which is then used for
        // sizing, requests and toasts.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_setting, container, false);
        LinearLayout llBottomSheet=view.findViewById(R.id.ll_bottom_sheet);
        // Height is screen pixels minus 72dp minus mMarginTop, truncated to int; e.g. a 1920px
        // screen where 72dp is 216px, with margin 100, gives 1604px.
        llBottomSheet.getLayoutParams().height= (int) (getHeight(mContext)-ScreenUtils.dpToPx(mContext,72)-mMarginTop);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // New lists on every view creation, made before the adapter is built because the adapter
        // is handed this same list object.
        noticeSettingInfoList = new ArrayList<>();
        closeList = new ArrayList<>();
        mMRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_notice_setting);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        initRecyclerView();
        // Runs after initRecyclerView so mNoticeSettingAdapter exists when onSuccess calls update.
        getSettingList();
    }

    public int getWidth(Context mactivity) {
        DisplayMetrics metrics = mactivity.getResources().getDisplayMetrics();
        //获取屏幕的宽
        return metrics.widthPixels;
    }

    /**
     * Full display height in pixels from the resources' DisplayMetrics; it is the base for both
     * the layout height and the peek height.
     */
    public int getHeight(Context mactivity) {
        DisplayMetrics metrics = mactivity.getResources().getDisplayMetrics();
        //获取屏幕的高
        return metrics.heightPixels;
    }

    /**
     * 我的消息设置
     */
    private void getSettingList() {
        BusinessRetrofitWrapper.getInstance().getService()
                .getPushType(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                        NetUtil.getRequestParam(mContext, null, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // result.getData() is parsed as a JSON array of NoticeSettingInfo and
                        // appended to the shared list, and the adapter is then refreshed with that
                        // same list.
                        List<NoticeSettingInfo> list = new Gson().fromJson(result.getData(), new TypeToken<List<NoticeSettingInfo>>() {
                        }.getType());
                        noticeSettingInfoList.addAll(list);
                        mNoticeSettingAdapter.update(noticeSettingInfoList);
                    }

                    // Network failures are dropped without a message; the list stays empty, so a
                    // later close sends nothing.
                    @Override
                    protected void onNetError(String message) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Error codes from the server show the returned error message in a toast,
                        // with 2000 passed as its duration.
                        BaseToast.showToastNotRepeat(mContext, result.getErrorMessage(), 2000);
                    }
                });
    }


    /**
     * 消息设置修改消息类型
     */
    private void updatePushType() {
        // An empty list means the settings never loaded, so nothing is reported; otherwise
        // closeList is sent even when it is empty.
        if (noticeSettingInfoList.isEmpty()) {
            return;
        }
        // Analytics event "notice"/"notice_0001" carries closeList as a JSON string under "types".
        Map<String, String> map = IDataUtil.getInstance().getMap();
        map.put("types", new Gson().toJson(closeList));
        IDataUtil.getInstance().onEvent("notice", "notice_0001", map);

        Map<String, Object> params = new HashMap<>();
        params.put("filters", closeList);

        // subscribe() is called with no observer, so neither the response nor any error is
        // examined here.
        BusinessRetrofitWrapper.getInstance().getService()
                .updatePushType(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                        NetUtil.getRequestParam(mContext, params, "S0004"))
                .compose(NetUtil.setThread()).subscribe();
    }

    private void initRecyclerView() {
        mMRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mNoticeSettingAdapter = new NoticeSettingAdapter(mContext,noticeSettingInfoList);
        mMRecyclerView.setAdapter(mNoticeSettingAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog sheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // The dismiss handler and the sheet behavior are wired only when the dialog is shown;
        // until then getBehavior() returns null.
        sheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog sheetDialog = (BottomSheetDialog) dialogInterface;
                sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogUtil.e("BottomSheetBehavior", "setOnDismissListener111");
                        // If the sheet frame was never found, no settings are sent and only the
                        // fragment's dismissal runs.
                        if (getBehavior() != null) {
                            closeList.clear();
                            for (NoticeSettingInfo info:noticeSettingInfoList){
                                // Only items whose state equals "0" have their itemId added to
                                // closeList.
                                if (StringUtils.isEquals(info.getState(),"0")){
                                    closeList.add(String.valueOf(info.getItemId()));
                                }
                            }
                            updatePushType();
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        // Setting this listener replaces the one DialogFragment installs on its
                        // dialog, so the fragment's onDismiss is called by hand to keep its
                        // teardown.
                        NoticeSettingFragment.this.onDismiss(dialog);
                    }
                });

                FrameLayout bottomSheet = (FrameLayout) sheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // A transparent frame lets the layout's own background show through.
                    bottomSheet.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    //设置高度
                    bottomSheetBehavior.setPeekHeight ((int) (getHeight(mContext)-ScreenUtils.dpToPx(mContext,72)-mMarginTop));
                    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                            // Dragging the sheet to hidden, or setState(STATE_HIDDEN) from a close
                            // path, dismisses the dialog, which runs the dismiss listener above.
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
        return sheetDialog;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return bottomSheetBehavior;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //关闭按钮
            case R.id.iv_close:
                // Same collect-and-send steps as the dismiss listener; setting STATE_HIDDEN then
                // leads to dismiss through the state callback.
                if (getBehavior() != null) {
                    closeList.clear();
                    for (NoticeSettingInfo info:noticeSettingInfoList){
                        if (StringUtils.isEquals(info.getState(),"0")){
                            closeList.add(String.valueOf(info.getItemId()));
                        }
                    }
                    updatePushType();
                    getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                break;
        }
    }
}
