/*
 * Shows one patient alert notice in a bottom-sheet dialog, with the patient's name, sex and age
 * and the notice title, all read from a JSON string held in CacheUtil. onCreateView parses that
 * JSON, fills the texts and sets the sheet height. onCreateDialog waits until the dialog is shown,
 * then makes the sheet container transparent, gives it a peek height equal to that same height,
 * and hooks a callback that dismisses the fragment once the sheet reaches the hidden state. The
 * close button hides the sheet through the behavior, and that callback then performs the dismiss.
 * Tapping the patient row fetches the patient's full record by hospital id, caches it and opens
 * the patient home screen.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.util.ScreenUtils;
import com.iflytek.medicalassistant.util.WaterMarkUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class DangerDetailFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private ImageView close; //关闭按钮
    private TextView tv_notice_danger_detail_name; //患者名字
    private TextView tv_notice_danger_detail_sex; //患者性别
    private TextView tv_notice_danger_detail_age; //患者年龄
    private TextView tv_notice_danger_detail_content; //详细内容
    private RelativeLayout rl_patient; //点击查看患者详细
    private CoordinatorLayout rootView;

    /**
     * Assigned only after the dialog is shown and its design_bottom_sheet container is found, so
     * it is null before that; this is why every caller goes through a null check on getBehavior().
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Set first by getInstance, then replaced by the attached context in onAttach, so inflation
     * and sizing use the host's context once attached.
     */
    private Context mContext;
    /**
     * Parsed in onCreateView; onClick later reads its hospital id, so a click depends on the view
     * having been created.
     */
    private NoticeContentInfo patInfo;
    private static int mMarginTop;

    /**
     * The margin is stored in a static field, so every instance uses the value from the latest
     * getInstance call. This overload resets the margin to 0.
     */
    public static DangerDetailFragment getInstance(Context context) {
        mMarginTop = 0;
        DangerDetailFragment fragment = new DangerDetailFragment();
        // Gives the fragment a context before it is attached; onAttach overwrites it.
        fragment.mContext = context;
        return fragment;
    }

    public static DangerDetailFragment getInstance(Context context, int marginTop) {
        DangerDetailFragment fragment = new DangerDetailFragment();
        fragment.mContext = context;
        // Unlike the other overload, the margin is written after the fragment is built; because
        // the field is static, any instance that computes its height after this call also uses the
        // new value.
        mMarginTop = marginTop;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The notice is expected to be cached as JSON before the sheet is shown; the parsed object
        // is used below without a null check.
        String content = CacheUtil.getInstance().getDetailExtralContent();
        patInfo = new Gson().fromJson(content, NoticeContentInfo.class);
        //初始化当前View
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_notice_danger_detail, container, false);

        LinearLayout baoLayout = contentView.findViewById(R.id.ll_bottom_sheet);
        ViewGroup.LayoutParams para = baoLayout.getLayoutParams();
        // Screen height minus 72dp minus the margin. For example, a 1920px screen, 72dp converting
        // to 216px and a margin of 100 give 1604px. The same formula is repeated for the peek
        // height in onCreateDialog, and the two must stay in step.
        int windowHeight = (int) (getHeight(mContext) - ScreenUtils.dpToPx(mContext, 72) - mMarginTop);//窗口的高度
        para.height = windowHeight;

        //关闭按钮
        close = (ImageView) contentView.findViewById(R.id.iv_close);
        close.setOnClickListener(this);

        rl_patient = contentView.findViewById(R.id.rl_patient);
        rl_patient.setOnClickListener(this);

        tv_notice_danger_detail_name = contentView.findViewById(R.id.tv_notice_danger_detail_name);
        tv_notice_danger_detail_sex = contentView.findViewById(R.id.tv_notice_danger_detail_sex);
        tv_notice_danger_detail_age = contentView.findViewById(R.id.tv_notice_danger_detail_age);
        tv_notice_danger_detail_content = contentView.findViewById(R.id.tv_notice_danger_detail_content);
        rootView = contentView.findViewById(R.id.layout_root);
        //添加水印
        if (StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),"XWYY")){
            // Waits for the first layout pass so the root view has its final size before the
            // watermark is drawn; the listener removes itself, so it runs only once.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    WaterMarkUtil.addWaterMark(rootView, mContext);
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        tv_notice_danger_detail_name.setText(patInfo.getPatName());
        // Sex and age fall back to empty text when null; the name and title are passed through as
        // they are.
        tv_notice_danger_detail_sex.setText(patInfo.getPatSex() == null ? "" : patInfo.getPatSex());
        tv_notice_danger_detail_age.setText(patInfo.getPatAge() != null ? patInfo.getPatAge() : "");
        tv_notice_danger_detail_content.setText(patInfo.getTitle());

        return contentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // For a BottomSheetDialogFragment the superclass builds a BottomSheetDialog, which is what
        // makes this cast hold.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // This window flag exists from API 21 onward; it lets the window draw the system bar
        // backgrounds.
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // The work is deferred to show time because by then the dialog has wrapped the content in
        // its design_bottom_sheet container, which is looked up below.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                // This replaces the dismiss listener that DialogFragment installs. It hides the
                // sheet and then forwards to the fragment's own onDismiss, so the fragment's
                // normal dismiss handling still runs.
                bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (getBehavior() != null) {
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        DangerDetailFragment.this.onDismiss(dialogInterface);
                    }
                });
                // 初始化的时候让 bottomSheet 跟随手势滑动
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // Clears the container's default background so that only the inflated layout
                    // is drawn.
                    bottomSheet.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

                    //窗口的高度
                    int windowHeight = (int) (getHeight(mContext) - ScreenUtils.dpToPx(mContext, 72) - mMarginTop);//窗口的高度
                    // The peek height matches the height set in onCreateView, so the sheet opens
                    // at its full height instead of partly collapsed.
                    bottomSheetBehavior.setPeekHeight(windowHeight);

                    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View bottomSheet, int newState) {
                            // The hidden state is reached by dragging the sheet down or by the
                            // close button; in both cases it ends here in dismiss().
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

    public int getWidth(Context mcontext) {
        DisplayMetrics dm = mcontext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Pixel height from the display metrics; it is the base of both sheet height calculations.
     */
    public int getHeight(Context mcontext) {
        DisplayMetrics dm = mcontext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Returns null until the dialog has been shown.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return bottomSheetBehavior;
    }

    /**
     * Requests the current doctor's full record for the patient with this hospital id. On success
     * it caches the patient, stores a one-item list under "patientList" in Hawk, and starts the
     * patient home activity by class name with the "ORDER_FLAG" extra.
     */
    private void getPatientInfoById(String hosId) {
        String doctorId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String apiUrl = doctorId + "/" + "getpatientallinfo" + "/" + hosId;
        // This runs before the request is sent, so the previous patient's value is cleared even if
        // the request later fails.
        if (CacheUtil.getInstance().getPatientInfo() != null){//置空上一位患者的出院时间
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }

        BusinessRetrofitWrapper.getInstance().getService()
                .getpatientallinfobyhosId(doctorId,hosId, NetUtil.getRequestParam(getActivity(), null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult response) throws Exception {
                        // If parsing or starting the activity fails, the error is only logged; no
                        // screen opens and the sheet stays up.
                        try {
                            PatientInfo pInfo = new Gson().fromJson(response.getData(), PatientInfo.class);
                            CacheUtil.getInstance().setPatientInfo(pInfo);
                            Intent intent = new Intent();
                            List<PatientInfo> list = new ArrayList<>();
                            list.add(pInfo);
                            Hawk.put("patientList", list);
                            intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                            intent.putExtra("ORDER_FLAG", "test_info");
                            startActivity(intent);
                        } catch (Exception e) {
                            LogUtil.d(this.getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult response) throws Exception {
                        // An error reported by the server is shown as a non-repeating toast for
                        // 2000 ms.
                        BaseToast.showToastNotRepeat(getActivity(), response.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing goes through the behavior rather than dismiss(), so the hidden-state callback
        // does the dismiss. If the sheet has not been shown yet, the behavior is null and the tap
        // does nothing.
        if (id == R.id.iv_close) {
            if (getBehavior() != null) {
                getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else if (id == R.id.rl_patient) {
            getPatientInfoById(patInfo.getHosId());
        }

    }
}
