/*
 * Wraps an Android Dialog built from an inflated layout that shows a message with either one
 * confirm button or a two-button row. Button taps go to three abstract callbacks that a subclass
 * implements. Each constructor creates the click listener, inflates the views, then fills the
 * texts and hides the button group it does not use. One constructor also runs a countdown: a Timer
 * thread posts the remaining seconds to a main-thread Handler, which relabels the single button
 * until the count reaches zero and then enables it. Callers open and close the dialog with show()
 * and dismiss(), because the click listener itself never closes it.
 */
package com.iflytek.medicalassistant.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class CustomDialog {

    private Context mContext;
    private Dialog dialog;
    private TextView tipContent;
    private TextView singleSure;
    private TextView doubleCancle;
    private TextView doubleSure;
    private TextView dialogTitle;
    private LinearLayout doubleLayout;

    private ItemClickListener itemClickListener;
    private Timer timer;

    /**
     * Seconds left in the countdown. The timer thread decrements it after each post, and the
     * handler resets it to 10 when the countdown stops.
     */
    private int recLen = 10;
    /**
     * Built on the thread that runs the constructor, so handleMessage runs there, normally the
     * main thread. That lets it change views, which the timer thread must not do.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what carries the remaining seconds. Values 10 down to 1 show the countdown label.
            // The message with 0 restores the final text, colours it blue, makes the button
            // clickable and cancels the timer.
            if (msg.what > 0) {//执行运行
                singleSure.setText("请阅读(" + msg.what + "秒)");
            } else {//停止运行
                String singleTipText = (String) msg.obj;
                singleSure.setText(singleTipText);
                singleSure.setTextColor(Color.rgb(0, 116, 255));
                singleSure.setClickable(true);
                timer.cancel();
                recLen = 10;
            }
        }
    };

    public CustomDialog(Context context, String tipText, String singleTipText) {
        // The listener must exist before initView runs, because initView attaches it to every
        // button. If it were created afterwards, the buttons would get null listeners.
        itemClickListener = new ItemClickListener();
        initView(context);
        doubleLayout.setVisibility(View.GONE);
        tipContent.setText(tipText);
        singleSure.setText(singleTipText);
    }


    public CustomDialog(Context context, SpannableString tipText, String singleTipText) {
        itemClickListener = new ItemClickListener();
        initView(context);
        doubleLayout.setVisibility(View.GONE);
        tipContent.setText(tipText);
        singleSure.setText(singleTipText);
    }

    /**
     * The int parameter is the layout resource that initView inflates. The single button starts
     * unclickable, and the first timer tick replaces its label.
     */
    public CustomDialog(Context context, int cancelable, String tipText, String singleTipText) {
        itemClickListener = new ItemClickListener();
        initView(context, cancelable);
        singleSure.setClickable(false);
        doubleLayout.setVisibility(View.GONE);
        tipContent.setText(tipText);

        // Runs on the Timer thread. It posts the current count together with the final label, then
        // decrements. With zero delay and a 1000 ms period, the posts carry 10, 9, …, 1, 0 one
        // second apart, so the button unlocks about ten seconds after construction.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                Message message = new Message();
                message.what = recLen;
                message.obj = singleTipText;
                handler.sendMessage(message);    // 将Message对象发送出去
                recLen--;
            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 1000);

    }

    /**
     * Two-button variant. confirmTitle labels the button that triggers onDoubleRightClick,
     * cancleTitle labels the one that triggers onDoubleLeftClick, and the single button is hidden.
     */
    public CustomDialog(Context context, String tipText, String confirmTitle, String cancleTitle) {
        itemClickListener = new ItemClickListener();
        initView(context);
        tipContent.setText(tipText);
        singleSure.setVisibility(View.GONE);
        doubleCancle.setText(cancleTitle);
        doubleSure.setText(confirmTitle);
    }

    public CustomDialog(Context context, int cancelable, String tipText, String confirmTitle, String cancleTitle) {
        itemClickListener = new ItemClickListener();
        initView(context, cancelable);
        tipContent.setText(tipText);
        singleSure.setVisibility(View.GONE);
        doubleCancle.setText(cancleTitle);
        doubleSure.setText(confirmTitle);
    }


    /**
     * Inflates the fixed custom_dialog layout into a Dialog that the back key cannot cancel, then
     * looks up the buttons. dialogTitle is not looked up here, so it stays null for dialogs built
     * through this overload.
     */
    private void initView(Context context) {

        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_dialog, null);
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setCancelable(false);
        singleSure = (TextView) dialogView.findViewById(R.id.custom_dialog_single_sure);
        doubleLayout = (LinearLayout) dialogView.findViewById(R.id.custom_dialog_double);
        tipContent = (TextView) dialogView.findViewById(R.id.custom_dialog_tip);
        singleSure.setOnClickListener(itemClickListener);
        doubleSure = (TextView) dialogView.findViewById(R.id.custom_dialog_double_sure);
        doubleCancle = (TextView) dialogView.findViewById(R.id.custom_dialog_double_cancel);
        doubleCancle.setOnClickListener(itemClickListener);
        doubleSure.setOnClickListener(itemClickListener);
        dialog.setContentView(dialogView);

    }

    /**
     * Same as initView(Context), but it inflates the given layout resource. That layout must
     * contain custom_dialog_title as well as the other ids, and this method makes the title
     * visible.
     */
    private void initView(Context context, int cancelable) {
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(cancelable, null);
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setCancelable(false);
        dialogTitle = (TextView) dialogView.findViewById(R.id.custom_dialog_title);
        dialogTitle.setVisibility(View.VISIBLE);
        singleSure = (TextView) dialogView.findViewById(R.id.custom_dialog_single_sure);
        doubleLayout = (LinearLayout) dialogView.findViewById(R.id.custom_dialog_double);
        tipContent = (TextView) dialogView.findViewById(R.id.custom_dialog_tip);
        singleSure.setOnClickListener(itemClickListener);
        doubleSure = (TextView) dialogView.findViewById(R.id.custom_dialog_double_sure);
        doubleCancle = (TextView) dialogView.findViewById(R.id.custom_dialog_double_cancel);
        doubleCancle.setOnClickListener(itemClickListener);
        doubleSure.setOnClickListener(itemClickListener);
        dialog.setContentView(dialogView);

    }

    /**
     * The stored context must be an Activity, or the cast fails. Showing is skipped while the
     * Activity is finishing or when the dialog is already visible.
     */
    public void show() {
        if (!((Activity) mContext).isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Dismiss
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public abstract void onSingleClick();

    public abstract void onDoubleLeftClick();

    public abstract void onDoubleRightClick();

    /**
     * Dispatches by view id. The three buttons have distinct ids, so only one callback runs per
     * tap, and none of them closes the dialog.
     */
    public class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.custom_dialog_single_sure) {
                onSingleClick();
            }
            if (id == R.id.custom_dialog_double_sure) {
                onDoubleRightClick();
            }
            if (id == R.id.custom_dialog_double_cancel) {
                onDoubleLeftClick();
            }

        }

    }
}
