/*
 * Shows a centered, full-width hint dialog that has two alternative layouts and raises one of them
 * to the top depending on the earphone flag passed at construction. The close icon and the confirm
 * button share one listener, and both dismiss the dialog. The back key can cancel it, but touches
 * outside it do not.
 */
package com.iflytek.medicalassistant.rounds.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class WardRoundAlertDialog extends Dialog {

    private Context mContext;
    /**
     * Fixed at construction; initView uses it once to pick which layout is brought to the front.
     */
    private boolean haveEarPhone;
    private View dialogView;
    private ImageView mDeleteIcon;
    private LinearLayout mSecondlayout;
    private LinearLayout mFirstlayout;
    private Button mIKnowBtn;

    public WardRoundAlertDialog(Context mContext, boolean haveEarPhone) {
        super(mContext, R.style.CustomProgressDialog);
        this.mContext = mContext;
        this.haveEarPhone = haveEarPhone;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so its size comes from the window attributes set below.
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ward_round_alert, null);
        setContentView(dialogView);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Zero padding and a transparent decor let the layout's own background span the full
        // width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);

        mDeleteIcon = (ImageView) dialogView.findViewById(R.id.iv_alter_dialog_delete);
        mSecondlayout = (LinearLayout) dialogView.findViewById(R.id.ll_alter_dialog_second);
        mFirstlayout = (LinearLayout) dialogView.findViewById(R.id.ll_alter_dialog_first);
        mIKnowBtn =(Button) dialogView.findViewById(R.id.dialog_alter_i_know);
        mDeleteIcon.setOnClickListener(btnOnClickListener);
        mIKnowBtn.setOnClickListener(btnOnClickListener);

        if (haveEarPhone) {
            // bringToFront raises this layout above its sibling in the parent's drawing order; the
            // other layout stays in the hierarchy.
            mFirstlayout.bringToFront();
        } else {
            mSecondlayout.bringToFront();
        }

    }

    /**
     * Both clickable views lead to the same guarded dismiss.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_alter_dialog_delete) {
                dismissWardRoundAlertDialog();
            } else if (id == R.id.dialog_alter_i_know) {
                dismissWardRoundAlertDialog();
            }
        }
    };

    public void showDialog() {
        // The guard makes repeated calls harmless while the dialog is already visible.
        if (!this.isShowing())
            this.show();
    }

    public void dismissWardRoundAlertDialog() {
        // The guard makes repeated calls harmless once the dialog is gone.
        if (this.isShowing())
            this.dismiss();
    }
}
