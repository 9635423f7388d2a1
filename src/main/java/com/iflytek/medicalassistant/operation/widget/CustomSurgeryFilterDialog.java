/*
 * A full-screen, dimmed popup that lets the user pick filter options from two grids, one for
 * surgery content and one for time, each filled from a string-array resource. The constructor
 * builds the whole view tree once. Each grid's adapter reports clicks that only update that grid's
 * last-touched position. The confirm button gathers each adapter's per-item selection states and
 * passes them, with the two remembered positions, to the subclass through onConfirm. The cancel
 * button and a release below the header view call onCancelClick; neither path dismisses the popup
 * here, so subclasses decide that.
 */
package com.iflytek.medicalassistant.operation.widget;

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
import com.iflytek.medicalassistant.operation.adapter.SurgeryFilterGridAdapter;
import com.iflytek.medicalassistant.widget.FilterGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomSurgeryFilterDialog extends PopupWindow implements View.OnClickListener {

    /**
     * Public so callers and subclasses can read or reset each grid's selection state directly.
     */
    public SurgeryFilterGridAdapter contentGridViewAdapter;
    public SurgeryFilterGridAdapter timeGridViewAdapter;
    private Context context;
    private View filterDialog;
    private String[] contentItems;
    private String[] timeItems;
    private FilterGridView contentGridView;
    private FilterGridView timeGridView;
    /**
     * Index of the last clicked content item; it stays 0 and is still passed to onConfirm if the
     * user never taps this grid.
     */
    private int contentFilterItemPosition = 0;
    private int timeFilterItemPosition = 0;

    public CustomSurgeryFilterDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the popup's size comes from the setWidth and setHeight
        // calls below, not from layout params.
        filterDialog = LayoutInflater.from(context).inflate(R.layout.layout_filter_dialog, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xa0000000));
        // With focus and outside touch turned off, closing depends on the buttons and the root
        // touch listener, not on PopupWindow's own outside-tap handling.
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.surgery_filter_dialog_style);
        setContentView(filterDialog);
        update();

        filterDialog.setOnTouchListener(OnTouchListener);

        //手术内容
        contentItems = context.getResources().getStringArray(R.array.surgery_content_items);
        contentGridView = (FilterGridView) filterDialog.findViewById(R.id.content_filter_grid);
        contentGridViewAdapter = new SurgeryFilterGridAdapter(context, contentItems);
        contentGridView.setAdapter(contentGridViewAdapter);
        contentGridViewAdapter.setOnItemClickListener(new SurgeryFilterGridAdapter.OnItemClickListener() {
            @Override
            public void OnItemCLick(View view, int position) {
                // Keeps only the most recent click; which items are actually selected lives in the
                // adapter and is read through getItemState on confirm.
                contentFilterItemPosition = position;
            }
        });

        //时间
        timeItems = context.getResources().getStringArray(R.array.surgery_time_items);
        timeGridView = (FilterGridView) filterDialog.findViewById(R.id.time_filter_grid);
        timeGridViewAdapter = new SurgeryFilterGridAdapter(context, timeItems);
        timeGridView.setAdapter(timeGridViewAdapter);
        timeGridViewAdapter.setOnItemClickListener(new SurgeryFilterGridAdapter.OnItemClickListener() {
            @Override
            public void OnItemCLick(View view, int position) {
                timeFilterItemPosition = position;
            }
        });
        TextView cancel_btn = filterDialog.findViewById(R.id.filter_cancel_btn);
        cancel_btn.setOnClickListener(this);
        TextView confirm_btn = filterDialog.findViewById(R.id.filter_confirm_btn);
        confirm_btn.setOnClickListener(this);
    }

    /**
     * Compares where the finger lifts with the bottom of the dialog_tag view. If that bottom is at
     * 600 and the release is at y=800, onCancelClick runs; a release at y=400 does nothing.
     * Returning true makes the root consume every event it receives.
     */
    private View.OnTouchListener OnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            float bottom = filterDialog.findViewById(R.id.dialog_tag).getBottom();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y > bottom) {
                    onCancelClick();
                }
            }
            return true;
        }
    };

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.filter_cancel_btn) {
            onCancelClick();
        } else if (id == R.id.filter_confirm_btn){
            // A null state list is swapped for an empty one, so onConfirm never receives null for
            // either grid.
            List<Boolean> selectedContentItemsState = contentGridViewAdapter.getItemState();
            if (selectedContentItemsState == null) {
                selectedContentItemsState = new ArrayList<>();
            }
            List<Boolean> selectedTimeItemsState = timeGridViewAdapter.getItemState();
            if (selectedTimeItemsState == null) {
                selectedTimeItemsState = new ArrayList<>();
            }
            onConfirm(selectedContentItemsState, selectedTimeItemsState, contentFilterItemPosition, timeFilterItemPosition);
        }
    }


    public void showFilterDialog(View parent) {
        // The guard stops a second showAsDropDown on a popup that is already visible.
        if (!isShowing()) {
            showAsDropDown(parent);
        }
    }

    public void dismissFilterDialog() {
        if (isShowing()){
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only on API 24 is the height limited to the space below the anchor. For example, with a
        // 1920 px screen and an anchor whose visible bottom is 300, the height becomes 1620. On
        // other versions the MATCH_PARENT height set in initView is left as is.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // 限制高度为锚点下方的剩余屏幕高度
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Called from the cancel button and from a release below the header; the subclass must dismiss
     * the popup itself if that is wanted.
     */
    protected abstract void onCancelClick();
    protected abstract void onConfirm(List<Boolean> selectedContentItemsState,
                                      List<Boolean> selectedTimeItemsState,
                                      int contentFilterItemPosition,
                                      int timeFilterItemPosition);
}
