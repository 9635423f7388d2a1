/*
 * Shows a bottom sheet that opens at full height and stops 72 dp-units plus an optional top margin
 * short of the screen height, with a close icon that dismisses it. The constructors store the
 * margin, and initView then inflates the layout, wires the close button and sizes the sheet
 * container. When the dialog is shown, the sheet container's background is made transparent. A
 * history selection listener can be stored through its setter.
 */
package com.iflytek.medicalassistant.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.List;

public class CaseWritingDialog extends BottomSheetDialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Pixels taken off the sheet height on top of the fixed 72 offset. It stays 0 unless the
     * two-argument constructor sets it.
     */
    private int marginTop = 0;

    private MyHistoryDialogSelectListener mMyHistoryDialogSelectListener;

    public CaseWritingDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CaseWritingDialog(@NonNull Context context, int margin) {
        super(context);
        // This must be assigned before initView runs, because initView reads marginTop when it
        // sizes the sheet.
        this.marginTop = margin;
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_writing_case, null);
        initView(contentView);
        setContentView(contentView);
        // The parent here is the bottom sheet container that setContentView wraps around the view,
        // so this must come after setContentView. BottomSheetBehavior.from and the
        // CoordinatorLayout.LayoutParams cast both depend on that container.
        View parent = (View) contentView.getParent();
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        contentView.measure(0, 0);
        // The peek height equals the container height set below, so the sheet opens fully expanded
        // instead of partly collapsed. For example, heightPixels 1920, a dip2px result of 216 and
        // marginTop 100 give 1604 for both.
        bottomSheetBehavior.setPeekHeight(getHeight(context) - CommUtil.dip2px(context, 72) - marginTop);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.height = getHeight(context) - CommUtil.dip2px(context, 72) - marginTop;
        parent.setLayoutParams(layoutParams);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                // Clearing the container's background lets the inflated layout's own background
                // show through.
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(android.support.design.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }


    private void initView(View view) {
        ImageView ivClose = view.findViewById(R.id.iv_memory_close);
        ivClose.setOnClickListener(this);


    }

    /**
     * Calls show only when the dialog is not already showing, so repeated calls have no extra
     * effect.
     */
    public void showWritingDialog(String companyName, String jobName) {
        if (!isShowing()) {
            show();
        }
    }


    /**
     * Full display height in pixels, the base from which both sheet sizes are computed.
     */
    public int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the close icon registers this listener in initView.
        if (id == R.id.iv_memory_close) {
            dismiss();
        }
    }

    //患者选择监听
    public interface MyHistoryDialogSelectListener {
        void haitoryCaseSelect(int agree, List<PatientInfo> patientInfoArr);
    }

    public void setMyPatientDialogSelectListener(MyHistoryDialogSelectListener patientDialogSelectListener) {
        mMyHistoryDialogSelectListener = patientDialogSelectListener;
    }
}
