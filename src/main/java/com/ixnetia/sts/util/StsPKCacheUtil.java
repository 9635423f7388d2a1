/*
 * Shows a dialog for choosing how many hours the PIN stays cached, with plus and minus buttons,
 * and reports the choice to StsPKCacheDialogListener in seconds. init builds the themed dialog and
 * seeds timeNum from defaultPKCacheTime. onClick, registered for all four buttons, steps timeNum
 * within 0 to 24, keeps the text and icons in step, and closes the dialog on OK or Cancel.
 */
package com.ixnetia.sts.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.listener.StsPKCacheDialogListener;

public class StsPKCacheUtil implements View.OnClickListener {

    private Context context;
    private AlertDialog alertDialog;
    private TextView tvTime;
    private TextView tvTimeTip;
    private ImageView ivAdd, ivSubtract;
    /**
     * The current hour count. onClick keeps it within 0 to 24 when stepping, but init takes the
     * default as given.
     */
    private int timeNum;
    private StsPKCacheDialogListener listener;

    public void init(Context context, String defaultPKCacheTime, StsPKCacheDialogListener listener) {

        this.context = context;
        this.listener = listener;

        int themeColor = StsCacheUtil.getThemeColor(context);

        alertDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .create();
        alertDialog.show();

        Window window = alertDialog.getWindow();
        if (window == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(dm);
            window.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        window.setContentView(R.layout.sts_dialog_private_key);

        tvTime = window.findViewById(R.id.tv_time);
        tvTime.setText(defaultPKCacheTime);
        tvTime.setTextColor(themeColor);

        // Integer.parseInt throws NumberFormatException if the default is not a decimal integer.
        // The tip text reuses the parsed number.
        timeNum = Integer.parseInt(defaultPKCacheTime);

        tvTimeTip = window.findViewById(R.id.tv_time_tip);
        tvTimeTip.setText(String.format("未来%d小时内无需再次输入PIN码", timeNum));

        ivAdd = window.findViewById(R.id.iv_add);
        ivSubtract = window.findViewById(R.id.iv_subtract);
        ivAdd.setOnClickListener(this);
        ivSubtract.setOnClickListener(this);

        // The plain icons mark a button that cannot step further: minus at 0 and plus above 23.
        // The _sel icons mark a button that can still step.
        if (timeNum < 1) {
            ivSubtract.setImageDrawable(context.getResources().getDrawable(R.drawable.sts_icon_subtract));
        } else {
            ivSubtract.setImageDrawable(context.getResources().getDrawable(R.drawable.sts_icon_subtract_sel));
        }
        if (timeNum > 23) {
            ivAdd.setImageDrawable(context.getResources().getDrawable(R.drawable.sts_icon_add));
        } else {
            ivAdd.setImageDrawable(context.getResources().getDrawable(R.drawable.sts_icon_add_sel));
        }

        TextView tvOk = window.findViewById(R.id.tv_dialog_ok);
        // OK gets a filled background and Cancel a white one with a thin outline, both in the
        // theme color with rounded corners.
        GradientDrawable okBackground = new GradientDrawable();
        okBackground.setCornerRadius(context.getResources().getDimension(R.dimen.dp_4));
        okBackground.setColor(themeColor);
        tvOk.setBackground(okBackground);
        tvOk.setOnClickListener(this);

        TextView tvCancel = window.findViewById(R.id.tv_dialog_cancel);
        GradientDrawable cancelBackground = new GradientDrawable();
        cancelBackground.setCornerRadius(context.getResources().getDimension(R.dimen.dp_4));
        cancelBackground.setStroke((int) context.getResources().getDimension(R.dimen.dp_0_5), themeColor);
        cancelBackground.setColor(context.getResources().getColor(R.color.stsColorWhite));
        tvCancel.setBackground(cancelBackground);
        tvCancel.setTextColor(themeColor);
        tvCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_add) {
            // Any plus press sets minus to its active icon. Plus switches to the plain icon once
            // the value reaches 24.
            ivSubtract.setImageDrawable(context.getResources().getDrawable(R.drawable.sts_icon_subtract_sel));
            if (timeNum < 24) {
                timeNum++;
                tvTime.setText(String.valueOf(timeNum));
                tvTimeTip.setText(String.format("未来%d小时内无需再次输入PIN码", timeNum));
                if (timeNum > 23) {
                    ivAdd.setImageDrawable(context.getResources().getDrawable(R.drawable.sts_icon_add));
                }
            }
        } else if (id == R.id.iv_subtract) {
            // Mirrors the plus case: plus becomes active again, and minus turns plain at 0.
            ivAdd.setImageDrawable(context.getResources().getDrawable(R.drawable.sts_icon_add_sel));
            if (timeNum > 0) {
                timeNum--;
                tvTime.setText(String.valueOf(timeNum));
                tvTimeTip.setText(String.format("未来%d小时内无需再次输入PIN码", timeNum));
                if (timeNum < 1) {
                    ivSubtract.setImageDrawable(context.getResources().getDrawable(R.drawable.sts_icon_subtract));
                }
            }
        } else if (id == R.id.tv_dialog_ok) {
            alertDialog.dismiss();
            // Hours are turned into seconds as a string, so 2 hours gives 2*60*60 = "7200" and 0
            // hours gives "0".
            listener.pkCacheResult(String.valueOf(timeNum * 60 * 60));
        } else if (id == R.id.tv_dialog_cancel) {
            alertDialog.dismiss();
            // Cancel reports the string "-1" instead of a duration.
            listener.pkCacheResult(String.valueOf(-1));
        }

    }
}
