/*
 * Shows a loading dialog with a spinning ring and a message, and turns it into an error message
 * after a timeout. show() posts message 0, delayed by the timeout. When it fires, onError stops
 * the animation, shows the error text and posts message 1, which closes the dialog two seconds
 * later. The visible window is a separate styled Dialog held in mLoadingDialog, not this Dialog
 * itself. Canceling it, for example with the back key, calls the abstract onBackPressed.
 */
package com.iflytek.medicalassistant.components.netDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

/*
 * 自定义dialog，用于显示请求进度或耗时
 */

public abstract class LoadingDialog extends Dialog {

    private final TextView mLoadingText;
    LVCircularRing mLoadingView;
    Dialog mLoadingDialog;
    private String mContent;
    /**
     * Timeout in milliseconds, used as the delay for message 0 in show().
     */
    private int mTimeOut;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 means the request timed out; 1 means the error text has been shown long
            // enough and the dialog should close.
            switch (msg.what) {
                case 0:
                    onError("请求超时");
                    break;
                case 1:
                    close();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    public LoadingDialog(Context context,String content,int timeOut ) {
        super(context);
        mContent=content;
        mTimeOut=timeOut;
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);


        mLoadingView = (LVCircularRing) view.findViewById(R.id.lv_circularring);	//加载动画控件

        mLoadingText = (TextView) view.findViewById(R.id.loading_text);

        mLoadingText.setText(content);

        // 初始化自定义样式dialog
        mLoadingDialog = new Dialog(context, R.style.loading_dialog);

        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        mLoadingDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        });
    }

    public void onError(String error) {
        mLoadingView.stopAnim();
        // Drops any pending timeout, so an explicit error is not followed by a second timeout
        // error.
        handler.removeMessages(0);
        mLoadingText.setText(error);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public void show() {
        // Does nothing when the dialog is already showing, so repeated calls do not restart the
        // timeout.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            // Clears a delayed close left over from an earlier error, so it cannot close this new
            // showing.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(0, mTimeOut);
            // Restores the original message, since onError may have replaced it.
            mLoadingText.setText(mContent);
            mLoadingDialog.show();
            mLoadingView.startAnim();
        }
    }

    public void close() {
        if (mLoadingDialog != null) {

            // Cancels the pending timeout and delayed close so they do not act on a later showing.
            handler.removeMessages(0);
            handler.removeMessages(1);
            mLoadingView.stopAnim();
            mLoadingDialog.dismiss();
        }
    }

    public boolean isShow() {
        return mLoadingDialog == null ? false : mLoadingDialog.isShowing();
    }

    @Override
    public abstract void onBackPressed();

}
