/*
 * Full-screen dialog that shows a status animation while an order is submitted. It then switches
 * the animation to a success or failure state and sets a matching hint message.
 */
package com.iflytek.medicalassistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;

public class OrderStateDialog extends Dialog {

    private TextView mHintText;
    private CustomStatusView mCustomStatusView1;

    public OrderStateDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        initDialog(context);
    }

    private void initDialog(Context context) {
        setContentView(R.layout.dialog_state_order);
        mCustomStatusView1 = (CustomStatusView) findViewById(R.id.custom_state_view);
        mHintText = (TextView) findViewById(R.id.tv_dialog_hint);
        // Starts in the loading state so the dialog has content as soon as it is shown.
        mCustomStatusView1.loadLoading();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setWindowAnimations(R.style.hide_menu_show_style);
        getWindow().setAttributes(attr);
        // Clearing the decor padding lets the MATCH_PARENT window fill the screen edge to edge.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

    }

    public void showSuccess() {
        mCustomStatusView1.loadSuccess();
        mHintText.setText("医嘱提交成功");
    }

    public void showError() {
        mCustomStatusView1.loadFailure();
        mHintText.setText("医嘱提交失败");
    }

    /**
     * Checks isShowing first, so it can be called whether or not the dialog is visible.
     */
    public void dismissMyDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

}
