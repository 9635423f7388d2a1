/*
 * Shows the filter options in a full-screen popup over a translucent dark background, with a grid
 * driven by ConsultationFilterGridAdapter and cancel and confirm buttons. Tapping a grid item
 * flips its checked flag in the dialog's list and lets the adapter apply the "all" rules. Confirm
 * hands that same list, changed in place, to onConfirm, while cancel or a release below the
 * dialog_tag view calls onCancelClick. Subclasses supply the three hooks, and dismissFilterDialog
 * closes the popup before calling onDismiss.
 */
package com.iflytek.medicalassistant.consultation.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.widget.FilterGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomConsulFilterDialog extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View filterDialog;
    private FilterGridView contentGridView;
    private List<DicInfo> filterList = new ArrayList<>();

    public ConsultationFilterGridAdapter contentGridViewAdapter;

    public CustomConsulFilterDialog(Context context, List<DicInfo> filterList) {
        this.context = context;
        this.filterList = filterList;
        initView();
    }

    private void initView() {
        filterDialog = LayoutInflater.from(context).inflate(
                R.layout.sign_table_filter_dialog, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xa0000000));
        // Taps outside the popup do not dismiss it; closing is driven by the button and touch
        // handlers below.
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.surgery_filter_dialog_style);
        setContentView(filterDialog);
        update();

        filterDialog.setOnTouchListener(OnTouchListener);

        contentGridView = (FilterGridView) filterDialog.findViewById(R.id.content_filter_grid);
        contentGridViewAdapter = new ConsultationFilterGridAdapter(context, filterList);
        contentGridView.setAdapter(contentGridViewAdapter);
        TextView cancelButton = (TextView) filterDialog.findViewById(R.id.filter_cancel_btn);
        cancelButton.setOnClickListener(this);
        TextView confirmButton = (TextView) filterDialog.findViewById(R.id.filter_confirm_btn);
        confirmButton.setOnClickListener(this);

        contentGridViewAdapter.setOnItemClickListener(new ConsultationFilterGridAdapter.OnItemClickListener() {
            @Override
            public void OnItemCLick(View view,int position) {
                // filterList here is the field, so after updateFilterList the new list is toggled.
                // The flag is flipped first and its new value is passed on, and updateState uses
                // it to choose between the "all" rule and the single-item rule.
                filterList.get(position).setChecked(!filterList.get(position).isChecked());
                contentGridViewAdapter.updateState(filterList,position,filterList.get(position).isChecked());
            }
        });


    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.filter_cancel_btn) {
            onCancelClick();
        } else if (vid == R.id.filter_confirm_btn) {
            onConfirm(filterList);
        }
    }

    /**
     * 展示筛选dialog
     */
    public void showFilterDialog(View anchorView) {
        if (!isShowing()) {
            showAsDropDown(anchorView);
        }
    }

    /**
     * 隐藏筛选
     */
    public void dismissFilterDialog() {
        if (isShowing()) {
            dismiss();
            // onDismiss runs only when the popup was showing, so calling this twice does not
            // repeat the hook.
            onDismiss();
        }
    }

    /*****
     * 更新数据
     */

    public void updateFilterList(List<DicInfo> filterList) {
        // The item click handler reads this field, so it is replaced along with the adapter's list
        // to keep both working on the same objects.
        this.filterList = filterList;
        if (contentGridViewAdapter != null) {
            contentGridViewAdapter.update(filterList);
        }
    }

    /*****
     * 适配7.0
     */
    @Override
    public void showAsDropDown(View parent) {
        //判断版本情况
        if (Build.VERSION.SDK_INT == 24) {
            // On API level 24 an explicit height is set so the popup spans from the anchor's
            // visible bottom to the screen bottom; a 1920-pixel display with an anchor ending at
            // 300 gives 1620. That height remains for later shows.
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(parent);
    }

    private View.OnTouchListener OnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            View footerView = filterDialog.findViewById(R.id.dialog_tag);
            float footerTop = footerView.getBottom();
            float y = event.getY();
            int action = event.getAction();
            // Only a release counts, and only when it falls below the bottom edge of dialog_tag in
            // the content view's coordinates; returning true consumes every touch delivered to
            // this view.
            if (action == MotionEvent.ACTION_UP) {
                if (y > footerTop) {
                    onCancelClick();
                }
            }
            return true;
        }
    };

    protected abstract void onCancelClick();

    protected abstract void onConfirm(List<DicInfo> filterList);

    protected abstract void onDismiss();
}
