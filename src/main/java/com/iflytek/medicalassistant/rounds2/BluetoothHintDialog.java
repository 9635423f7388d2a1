/*
 * Shows a full-screen Bluetooth hint dialog with a settings action and a cancel action, leaving
 * both actions to subclasses. The constructor inflates and attaches the layout and then initView
 * sizes the window and wires both text views to onClick. The cancel action also dismisses the
 * dialog; the settings action leaves it open.
 */
package com.iflytek.medicalassistant.rounds2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;

public abstract class BluetoothHintDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private View mView;
    private ProgressBar mProgressBar;

    public BluetoothHintDialog(Context context) {
        super(context, R.style.loading_dialog_theme);
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_hint_bluetooth, null);
        // Inflated without a parent, so the layout parameters are set here before the view is
        // attached.
        mView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mView);
        // Neither the back key nor an outside touch closes it; only the cancel text or calling
        // code does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        // Keeps 10 pixels of horizontal padding around the content while the window itself fills
        // the screen.
        window.getDecorView().setPadding(10, 0, 10, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);
        TextView settingView = (TextView) mView.findViewById(R.id.tv_bluetooth_setting);
        TextView cancelView = (TextView) mView.findViewById(R.id.tv_bluetooth_cancel);
        settingView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * 调用画面显示
     */
    public void showProgressDialog() {
        // Shows the dialog only if it is not already visible.
        if (!this.isShowing()){
            this.show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_bluetooth_setting){
            // The dialog stays open afterwards; the subclass decides whether to dismiss it.
            settingClick();
        } else if (id == R.id.tv_bluetooth_cancel){
            // The subclass hook runs before the dialog is dismissed.
            cancelClick();
            dismiss();
        }
    }

    /**
     * 去设置蓝牙页面
     */
    abstract public void settingClick();

    /**
     * 取消
     */
    abstract public void cancelClick();

}
