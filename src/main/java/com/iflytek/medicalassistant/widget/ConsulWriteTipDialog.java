/*
 * Shows a full-width tip popup inflated from a fixed layout, placed above an anchor view and
 * centred on it horizontally. The popup closes on an outside touch or through dismissFilterDialog.
 * It has no click handling of its own and repeats the API 24 height adjustment for showAsDropDown.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.medicalassistant.provinceconsultation.R;

public class ConsulWriteTipDialog extends PopupWindow {
    private Context mContext;
    private View mDialogView;


    public ConsulWriteTipDialog(Context context) {
        super(context);
        initView(context);
    }

    public ConsulWriteTipDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConsulWriteTipDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ConsulWriteTipDialog(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mDialogView = LayoutInflater.from(context).inflate(
                R.layout.layout_tip_write_consul, null);
        // 设置 PopupWindow 的基本参数
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The empty background, with outside touch enabled, lets touches outside the popup dismiss
        // it.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setContentView(mDialogView);
        setOutsideTouchable(true);
        update();
    }

    /**
     * Does nothing while already showing. Centring uses the content's natural measured width
     * rather than the full-width setting, so x is the anchor centre minus half that width; y puts
     * the popup's bottom at the anchor's top.
     */
    public void showTipDialog(View v) {
        if (!isShowing()) {
            int[] locations = new int[2];
            v.getLocationInWindow(locations);
            getContentView().measure(0, 0);
            int width = getContentView().getMeasuredWidth();
            int height = getContentView().getMeasuredHeight();
            showAtLocation(v, Gravity.NO_GRAVITY, locations[0] + v.getWidth() / 2 - width / 2,
                    locations[1] - height);
        }
    }


    public void dismissFilterDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // API 24 only: the height becomes the display height minus the anchor's visible bottom
        // before the normal drop-down show.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
