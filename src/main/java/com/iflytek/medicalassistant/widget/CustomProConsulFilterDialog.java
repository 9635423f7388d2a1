/*
 * Presents a full-screen filter panel as a PopupWindow. A RecyclerView shows titleList and
 * filterList through ProConsulFilterAdapter, with cancel and confirm buttons below. The
 * constructor stores both lists and builds the views. Button taps, and taps in the dimmed area
 * below the panel, become the abstract onCancelClick and onConfirm callbacks, and
 * dismissFilterDialog reports onDismiss. Closing on cancel or confirm is left to the subclass's
 * callbacks.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.provinceconsultation.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomProConsulFilterDialog extends PopupWindow implements View.OnClickListener {

    public ProConsulFilterGridAdapter contentGridViewAdapter;

    private View filterDialog;
    private List<List<DicInfo>> filterList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    /**
     * Attached to the root view. On finger up with a y below the bottom of the dialog_tag view, it
     * calls onCancelClick. It returns true for every event, so touches on the root are always
     * consumed.
     */
    private View.OnTouchListener OnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            float mShadowViewBottom = filterDialog.findViewById(R.id.dialog_tag).getBottom();
            float y = motionEvent.getY();
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (y > mShadowViewBottom) {
                    onCancelClick();
                }
            }
            return true;
        }

    };
    private FilterGridView contentGridView;
    private Context context;


    public CustomProConsulFilterDialog(Context context, List<List<DicInfo>> lists, List<String> titleList) {
        this.context = context;
        this.filterList = lists;
        this.titleList = titleList;
        initView();
    }


    private void initView() {
        filterDialog = LayoutInflater.from(context).inflate(R.layout.consul_pro_filter_dialog, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // ARGB 0xA0000000 is black at alpha 160 of 255, dimming whatever lies behind the panel.
        this.setBackgroundDrawable(new ColorDrawable(0xA0000000));
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setAnimationStyle(R.style.popwin_patient_filter);
        setContentView(filterDialog);
        update();

        filterDialog.setOnTouchListener(OnTouchListener);

        mRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.recycler_view_consul_filter);
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));
        ProConsulFilterAdapter consulFilterAdapter = new ProConsulFilterAdapter(titleList, filterList, context);
        mRecyclerView.setAdapter(consulFilterAdapter);


        TextView cancelTextView = (TextView) filterDialog.findViewById(R.id.filter_cancel_btn);
        cancelTextView.setOnClickListener(this);
        TextView filterConfirmBtn = (TextView) filterDialog.findViewById(R.id.filter_confirm_btn);
        filterConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filter_cancel_btn) {    // filter cancel
            onCancelClick();

        } else if (id == R.id.filter_confirm_btn) {   // filter confirm
            // Passes the same list object that the constructor received and handed to the adapter.
            onConfirm(filterList);

        }
    }

    public void showFilterDialog(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    public void dismissFilterDialog() {
        if (isShowing()) {
            dismiss();
            // onDismiss runs only when this method actually closed the window. Calling dismiss()
            // directly does not report it.
            onDismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 the height is set to the distance from the anchor's visible bottom to the
        // screen bottom before the drop-down, replacing match-parent. For example, a 1920 px
        // screen with the anchor ending at 300 px gives 1620 px.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);

    }

    protected abstract void onCancelClick();

    protected abstract void onConfirm(List<List<DicInfo>> filterList);

    protected abstract void onDismiss();
}
