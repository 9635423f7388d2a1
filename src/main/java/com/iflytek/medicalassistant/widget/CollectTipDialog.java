/*
 * A collection tip whose visible window is a second dialog, mLoadingDialog, which holds the
 * inflated layout. show and dismissTip act on that inner dialog only, and the confirm button
 * dismisses it. The window attributes set in the constructor apply to this outer dialog's window,
 * while the inner one takes its look from the loading_dialog_theme style.
 */
package com.iflytek.medicalassistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

/**
 * 类名：CollectTipDialog.java
 * 功能描述：收藏提示对话框
 */

public class CollectTipDialog extends Dialog {
    private Context mContext;
    /**
     * The dialog actually displayed. It is created once in the constructor and reused for every
     * show.
     */
    Dialog mLoadingDialog;

    public CollectTipDialog(final Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_tip_collection, null);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(lp);
        // Only the dialog_view child is handed to mLoadingDialog, so anything in the inflated
        // layout outside it is not shown.
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        TextView tvCollectTipConfirm = (TextView) v.findViewById(R.id.tv_collect_tip_confirm);

        mLoadingDialog = new Dialog(context, R.style.loading_dialog_theme);
        mLoadingDialog.setCancelable(true);// 可以用“返回键”取消
        // The back key cancels the tip, but a touch outside it does not.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mLoadingDialog.setContentView(layout, params);
        // A back-key cancel of the inner dialog is forwarded to this outer dialog's onBackPressed.
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onBackPressed();
            }
        });

        tvCollectTipConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTip();
            }
        });

    }

    /**
     * Replaces Dialog.show without calling super, so this outer window is never shown. It shows
     * the inner dialog only if it is not already visible.
     */
    public void show() {
        if (mLoadingDialog != null && (!mLoadingDialog.isShowing())) {
            mLoadingDialog.show();
        }
    }

    /**
     * Dismisses only the inner dialog. Calling it while the tip is hidden has no visible effect.
     */
    public void dismissTip() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
