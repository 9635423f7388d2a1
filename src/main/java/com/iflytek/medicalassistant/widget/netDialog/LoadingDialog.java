/*
 * Shows a full-screen loading overlay with an animated image and a message, held in a second,
 * separately themed Dialog rather than in this Dialog's own window. show() starts the animation
 * and posts a timeout message to the handler. If that message fires before close(), onError swaps
 * in a timeout text, stops the animation and posts a close two seconds later. close() removes both
 * pending messages before dismissing. Cancelling the inner dialog with the back key calls the
 * abstract onBackPressed, which subclasses must supply.
 */
package com.iflytek.medicalassistant.widget.netDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;

public abstract class LoadingDialog extends Dialog {

    private Context mContext;
    private String mContent;
    private int mTimeOut;
    private final TextView mLoadingText;
    private final AnimationDrawable mAnimationDrawable;
    Dialog mLoadingDialog;

    public LoadingDialog(Context context, String content, int timeOut) {
        super(context);
        this.mContext = context;
        this.mContent = content;
        this.mTimeOut = timeOut;
        // 获取view
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);
        // 设置window
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);
        LinearLayout mLoadingView = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView mImageView = (ImageView) v.findViewById(R.id.animation_iv);
        // The layout's animation_iv image must hold an AnimationDrawable, or this cast throws
        // ClassCastException.
        mAnimationDrawable = (AnimationDrawable) mImageView.getDrawable();
        mLoadingText = (TextView) v.findViewById(R.id.loading_text);
        mLoadingText.setText(content);
        mLoadingDialog = new Dialog(context, R.style.loading_dialog_theme);
        mLoadingDialog.setCancelable(true);// 可以用“返回键”取消
        mLoadingDialog.setCanceledOnTouchOutside(false);// 触摸dialog外部不会消失，但true是消失
        mLoadingDialog.setContentView(mLoadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        });
    }

    /**
     * Message 0 is the timeout posted by show(), and message 1 is the delayed close posted by
     * onError. The no-argument Handler binds to the looper of the thread that builds the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 超时
                    onError("请求超时");
                    break;
                case 1:
                    close();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The pending timeout is removed so a manual error is not followed by a second timeout error.
     * The text then stays on screen for 2000 ms before message 1 closes the dialog.
     */
    public void onError(String errorString) {
        mAnimationDrawable.stop();
        handler.removeMessages(0);
        mLoadingText.setText(errorString);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * The guard stops a second show from stacking timeouts while the dialog is already visible. A
     * leftover close from an earlier onError is removed so a quick re-show isn't dismissed. The
     * text is reset because onError may have replaced it. mTimeOut is in milliseconds.
     */
    public void show() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(0, mTimeOut);
            mLoadingText.setText(mContent);
            mLoadingDialog.show();
            mAnimationDrawable.start();
        }
    }

    /**
     * Clearing both messages here means no late timeout or close acts on a dialog that is already
     * dismissed.
     */
    public void close() {
        if (mLoadingDialog != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            mAnimationDrawable.stop();
            mLoadingDialog.dismiss();
        }
    }

    public boolean isShow() {
        if (mLoadingDialog != null) {
            return mLoadingDialog.isShowing();
        }
        return false;
    }

    public abstract void onBackPressed();

}
