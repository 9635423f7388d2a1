/*
 * Shows a popup menu of five summary-creation entries, centred just above the view that was
 * tapped, and leaves each entry's action to subclasses through five abstract callbacks. Every
 * constructor runs initView, which inflates the menu, sets up the popup and hides the consul,
 * order and ward_round entries when the cached patient has a non-blank getPatHosDateOut value.
 * onClick sends a tapped entry to its callback and then dismisses the popup.
 */
package com.iflytek.medicalassistant.p_summary.widget;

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

import com.iflytek.medicalassistant.PatientCenter.R;

import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.util.StringUtils;

public abstract class SummaryCreateDialog extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mDialogView;

    public SummaryCreateDialog(Context context) {
        super(context);
        initView(context);
    }

    public SummaryCreateDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SummaryCreateDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SummaryCreateDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Runs from every constructor right after the PopupWindow super call, so the popup is fully
     * configured before any caller can show it.
     */
    private void initView(Context context) {
        mContext = context;
        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_summary_create, null);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty ColorDrawable background, together with setOutsideTouchable below, lets outside
        // taps dismiss the popup on older Android versions.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.popwin_sign_content);
        this.setContentView(mDialogView);
        this.setOutsideTouchable(true);
        this.update();
        TextView memo = (TextView) mDialogView.findViewById(R.id.tv_summary_create_memo);
        TextView consul = (TextView) mDialogView.findViewById(R.id.tv_summary_create_consul);
        TextView caso = (TextView) mDialogView.findViewById(R.id.tv_summary_create_case);
        TextView orde = (TextView) mDialogView.findViewById(R.id.tv_summary_create_order);
        TextView ward = (TextView) mDialogView.findViewById(R.id.tv_summary_create_ward_round);
        memo.setOnClickListener(this);
        consul.setOnClickListener(this);
        caso.setOnClickListener(this);
        orde.setOnClickListener(this);
        ward.setOnClickListener(this);

        // A null patient or a blank out-date keeps all five entries visible; otherwise only memo
        // and case remain.
        PatientInfo patientInfo = CacheUtil.getInstance().getPatientInfo();
        if (patientInfo != null && StringUtils.isNotBlank(patientInfo.getPatHosDateOut())) {
            consul.setVisibility(View.GONE);
            ward.setVisibility(View.GONE);
            orde.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the popup's bottom edge on the anchor's top and lines up the two centres, and does
     * nothing if it is already showing. For example, an anchor at x=100 that is 80 px wide, with a
     * 200 px popup, gives offLeftX = 100 + 40 - 100 = 40.
     */
    public void showFilterDialog(View view) {
        if (this.isShowing()) {
            return;
        }
        int[] location = new int[2];
        //获取点击按钮的坐标
        view.getLocationInWindow(location);
        //测量弹框宽高
        this.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED measuring gives the content's natural size even before the popup has ever
        // been laid out, which the offsets need.
        int popupWidth = getContentView().getMeasuredWidth();
        int popupHeight = getContentView().getMeasuredHeight();
        //计算弹框 x,y轴偏移量
        int offLeftX = location[0] + view.getWidth() / 2 - popupWidth / 2;
        this.showAtLocation(view, Gravity.NO_GRAVITY, offLeftX,
                location[1] - popupHeight);
    }

    /**
     * Dismisses only while showing, so every onClick branch can call it without checking first.
     */
    public void dismissFilterDialog() {
        if (!this.isShowing()) {
            return;
        }
        this.dismiss();
    }

    /**
     * On SDK 24 the height becomes the space from the anchor's visible bottom to the screen
     * bottom, e.g. a 1920 px screen with rect.bottom 400 gives 1520; that height then stays set
     * for later shows.
     */
    @Override
    public void showAsDropDown(View anchor) {
        // 适配 android 7.0
        if (Build.VERSION.SDK_INT == 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // The subclass callback runs before the dismiss, and a click on any other id is ignored.
        int id = v.getId();
        if (id == R.id.tv_summary_create_memo) {
            onMemoryClick();
            dismissFilterDialog();
        } else if (id == R.id.tv_summary_create_consul) {
            onConsulClick();
            dismissFilterDialog();
        } else if (id == R.id.tv_summary_create_case) {
            onCaseClick();
            dismissFilterDialog();
        } else if (id == R.id.tv_summary_create_order) {
            onOrderClick();
            dismissFilterDialog();
        } else if (id == R.id.tv_summary_create_ward_round) {
            onRoundClick();
            dismissFilterDialog();
        }
    }

    public abstract void onMemoryClick();

    public abstract void onConsulClick();


    public abstract void onRoundClick();

    public abstract void onOrderClick();

    public abstract void onCaseClick();
}
