/*
 * Provides an abstract popup menu with five quote actions; each action calls its subclass hook and
 * then closes the popup. Every constructor inflates the same layout and sets wrap-content size,
 * focus, outside-touch dismissal and an animation style. Each constructor also wires the five text
 * views to onClick. showFilterDialog places the popup just above an anchor view, centred on it,
 * and showAsDropDown is overridden to stretch the popup to the screen bottom on API 24.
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
import android.widget.TextView;

import com.iflytek.medicalassistant.provinceconsultation.R;

public abstract class ConsulWriteQuoteDialog extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mDialogView;


    public ConsulWriteQuoteDialog(Context context) {
        super(context);
        initView(context);
    }

    public ConsulWriteQuoteDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConsulWriteQuoteDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ConsulWriteQuoteDialog(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mDialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_consul_write_quote, null);
        // Measures with unspecified bounds so the content has its natural size.
        mDialogView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec
                .UNSPECIFIED);
        // 设置 PopupWindow 的基本参数
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even an empty one, works together with setOutsideTouchable and
        // setFocusable so the popup closes on outside touches and the back key.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setTouchable(true);
        // Animation style used when the popup appears and disappears.
        setAnimationStyle(R.style.popwin_sign_content);
        setContentView(mDialogView);
        setOutsideTouchable(true);
        TextView quoteMould = (TextView) mDialogView.findViewById(R.id.tv_quote_mould);
        TextView quoteTest = (TextView) mDialogView.findViewById(R.id.tv_quote_test);
        TextView quoteCheck = (TextView) mDialogView.findViewById(R.id.tv_quote_check);
        TextView quoteCase = (TextView) mDialogView.findViewById(R.id.tv_quote_case);
        TextView wardRound = (TextView) mDialogView.findViewById(R.id.tv_quote_ward_round);

        quoteMould.setOnClickListener(this);
        quoteTest.setOnClickListener(this);
        quoteCheck.setOnClickListener(this);
        quoteCase.setOnClickListener(this);
        wardRound.setOnClickListener(this);
    }

    /**
     * Does nothing if already showing. The popup's centre is lined up with the anchor's centre and
     * its bottom sits on the anchor's top, in window coordinates. Example: anchor at (100, 900),
     * 200 px wide, content 300 by 150: x = 100 + 100 − 150 = 50, y = 900 − 150 = 750.
     */
    public void showFilterDialog(View v) {
        if (!isShowing()) {
            int[] locations = new int[2];
            v.getLocationInWindow(locations);
            // measure(0, 0) uses unspecified specs, giving the content's natural size for the
            // offset calculation.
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
        // On API 24 only, the height is set to the distance from the anchor's visible bottom to
        // the display bottom, e.g. 1920 − 600 = 1320 px; that height stays set for later shows.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View view) {
        // Each action runs its hook before dismissing, so the hook runs while the popup is still
        // showing.
        int id = view.getId();
        if (id == R.id.tv_quote_mould) {
            onQuoteMouldClick();
            dismissFilterDialog();
        } else if (id == R.id.tv_quote_test) {
            onQuoteTestClick();
            dismissFilterDialog();
        } else if (id == R.id.tv_quote_check) {
            onQuoteCheckClick();
            dismissFilterDialog();
        } else if (id == R.id.tv_quote_case) {
            onQuoteCaseClick();
            dismissFilterDialog();
        } else if (id == R.id.tv_quote_ward_round) {
            // 点击查房记录
            onQuoteWardRound();
            dismissFilterDialog();
        }
    }


    /**
     * Subclasses supply the five actions; onClick calls them on the UI thread.
     */
    public abstract void onQuoteMouldClick();

    public abstract void onQuoteTestClick();

    public abstract void onQuoteCheckClick();

    public abstract void onQuoteCaseClick();

    public abstract void onQuoteWardRound();
}
