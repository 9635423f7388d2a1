/*
 * Shows a list of patients, passed in as a JSON string, in a bottom sheet dialog; tapping a row
 * caches that patient and opens PatientHomeActivity. The static factories put the JSON and a top
 * margin into the fragment arguments, and onAttach reads them back together with the context.
 * onCreateView sizes the sheet layout and fills the list from the JSON. onCreateDialog waits until
 * the dialog is shown, then sets up the sheet behavior so that the close button, swiping down and
 * dismissing the dialog all lead to hiding the sheet and dismissing the fragment.
 */
package com.iflytek.medicalassistant.p_patient.fragment;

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
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.adapter.CommonPatientAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.ScreenUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.List;

public class HistoryCaseFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private RecyclerView mMRecyclerView;
    private CoordinatorLayout ll_bottom_sheet;
    private static final String ARG_JSON = "patientListString";
    private static final String ARG_MARGIN_TOP = "marginTop";
    private Context mContext;
    private BottomSheetBehavior mBehavior;
    /**
     * Assigned only inside the dialog's show listener, and only when the design bottom sheet frame
     * is found; it is null before that, which is why every use checks it first.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Pixels taken off the sheet height. It arrives through the arguments and is 0 when the
     * two-argument getInstance is used.
     */
    private int mMarginTop;

    /**
     * The JSON and margin are kept in the fragment arguments, and the context is taken when the
     * fragment is attached. This overload sets the top margin to 0.
     */
    public static HistoryCaseFragment getInstance(Context context,String json){
        return newInstance(0, json);
    }

    /**
     * marginTop is treated as pixels, because it is subtracted directly from the display height in
     * pixels.
     */
    public static HistoryCaseFragment getInstance(Context context,int marginTop,String json){
        return newInstance(marginTop, json);
    }

    /**
     * Values kept in the arguments Bundle are restored by the framework when it recreates the
     * fragment; plain fields would be lost.
     */
    private static HistoryCaseFragment newInstance(int marginTop, String json) {
        HistoryCaseFragment fragment = new HistoryCaseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JSON, json);
        args.putInt(ARG_MARGIN_TOP, marginTop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        Bundle args = getArguments();
        // Without arguments the JSON stays null and the margin stays 0.
        if (args != null) {
            patientListString = args.getString(ARG_JSON);
            mMarginTop = args.getInt(ARG_MARGIN_TOP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_case_history,
                container, false);
        LinearLayout bottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_bottom_sheet);
        mMRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view_patient_select);
        ImageView close = (ImageView) contentView.findViewById(R.id.iv_memory_close);
        close.setOnClickListener(this);
        // The sheet height is the display height minus 72 dp minus the margin. For example, a 1920
        // px display where 72 dp converts to 216 px, with a margin of 100, gives 1920 - 216 - 100
        // = 1604 px. The peek height in onCreateDialog uses the same formula, so the sheet opens
        // showing the whole layout.
        bottomLayout.getLayoutParams().height = (int) (getHeight(mContext) - ScreenUtils.dpToPx(mContext, 72.0F) - mMarginTop);
        initRecyclerView();
        return contentView;
    }

    private void initRecyclerView() {
        // The click handler below indexes this same parsed list by the clicked position, so the
        // rows and the looked-up patients come from one source.
        List<PatientInfo> List = new Gson().fromJson(patientListString, new TypeToken<List<PatientInfo>>() {}.getType());
        CommonPatientAdapter mCommonPatientAdapter = new CommonPatientAdapter(getActivity(), mAttentionChangeCallback, List,true);
        // 默认为：VERTICAL（竖直方向的）
        mMRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mMRecyclerView.setAdapter(mCommonPatientAdapter);
        mCommonPatientAdapter.SetMyOnItemClickListener(new CommonPatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View v, int position) {
                //语音打点
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lshzdj", "123");
                // The intent carries no extras. The chosen patient is flagged as coming from the
                // collection and handed over only through the CacheUtil singleton, so the cache
                // must be set before startActivity.
                PatientInfo mSelectPatientInfo = List.get(position);
                //用缓存的方式传递patientInfo
                mSelectPatientInfo.setFromCollect(true);
                CacheUtil.getInstance().setPatientInfo(mSelectPatientInfo);
                Intent intent = new Intent(getActivity(), PatientHomeActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass creates a BottomSheetDialog, so this cast holds.
        final BottomSheetDialog contentView = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            contentView.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // The design bottom sheet frame and its behavior can only be looked up once the dialog is
        // shown, so the setup happens in this listener.
        contentView.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                // This replaces the dialog's dismiss listener, so the handler forwards to the
                // fragment's own onDismiss to keep the DialogFragment's dismissal handling
                // running.
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogUtil.e("BottomSheetBehavior", "setOnDismissListener111");
                        if (getBehavior() != null) {
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        HistoryCaseFragment.this.onDismiss(dialog);
                    }
                });

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(android.support.design.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // A transparent frame lets the inflated layout's own background show through.
                    bottomSheet.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    bottomSheetBehavior.setPeekHeight((int) (getHeight(mContext) - ScreenUtils.dpToPx(mContext, 72.0F) - mMarginTop));
                    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View bottomSheet, int newState) {
                            // Hiding the sheet by swipe or through the close button always ends
                            // here, where the fragment is dismissed.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                HistoryCaseFragment.this.dismiss();
                            }
                        }

                        @Override
                        public void onSlide(View bottomSheet, float slideOffset) {
                        }
                    });
                }
            }
        });
        return contentView;
    }

    public int getWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Full display height in pixels from the resources' display metrics. It is the base for both
     * the layout height and the peek height.
     */
    public int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return bottomSheetBehavior;
    }

    @Override
    public void onClick(View v) {
        // The close button hides the sheet rather than dismissing directly, and the state callback
        // then dismisses. If the dialog has not been shown yet, the behavior is null and the tap
        // does nothing.
        if (v.getId() == R.id.iv_memory_close) {
            if (getBehavior() != null) {
                getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    /**
     * Read from the fragment arguments set by getInstance.
     */
    private String patientListString;
    /**
     * The body is empty, so attention changes reported by the adapter have no effect in this
     * fragment.
     */
    private CommonPatientAdapter.AttentionChangeCallback mAttentionChangeCallback = new CommonPatientAdapter.AttentionChangeCallback() {
        @Override
        public void refreshPatientsItem(List<PatientInfo> mPatientsList, int position) {

        }
    };
}
