/*
 * A drop-down filter panel built on PopupWindow, with a title, a RecyclerView of check-box groups
 * fed through FilterListAdapter, an optional pair of date radio buttons, and confirm, cancel and
 * backdrop controls. Subclasses supply onConfirmClick, onCancelClick and onDismiss, which the
 * panel calls from its click and touch handlers. Selections are not collected here; the grid
 * adapters and the date listener push them to CacheUtil.itemSelected as they change.
 * updateFilterData has to run before the date buttons are used, since it loads the date items, and
 * it can be called again to swap in new groups.
 */
package com.iflytek.medicalassistant.p_patient.widget.filterdialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.kelin.scrollablepanel.library.NoBugRecyclerViewManager;

import java.util.ArrayList;
import java.util.List;

public abstract class NewCustomFilterDialog extends PopupWindow {

    private Context mContext;

    private Application application;

    private View filterDialogView;

    private RecyclerView filterListView;

    private FilterListAdapter filterListAdapter;

    private LinearLayout dateFilterContainer;

    private RadioGroup dateFilterGroup;

    private TextView filterTitleText;

    private RadioButton dateRadioLeft;

    private RadioButton dateRadioRight;

    private List<DicInfo> dateItemList;

    /**
     * Confirm and cancel only hand off to the subclass; the backdrop view closes the panel through
     * dismissFilterDialog.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.filter_confirm_btn) {
                onConfirmClick();
            } else if (id == R.id.filter_cancel_btn) {
                onCancelClick();
            } else if (id == R.id.view_trans_popwin) {
                dismissFilterDialog();
            }
        }
    };

    /**
     * Each change passes a one-item list holding the chosen date entry under the key "日期". It
     * reads dateItemList at index 0 or 1, so it relies on updateFilterData having loaded a list of
     * at least two entries.
     */
    private RadioGroup.OnCheckedChangeListener dateOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            List<DicInfo> dicInfoList = new ArrayList<>();
            if (checkedId == R.id.filter_date_first) {
                dicInfoList.add(dateItemList.get(0));
                CacheUtil.getInstance().itemSelected(dicInfoList, "日期");
            } else if (checkedId == R.id.filter_date_second) {
                dicInfoList.add(dateItemList.get(1));
                CacheUtil.getInstance().itemSelected(dicInfoList, "日期");
            }
        }
    };

    /**
     * The views are built once here, and the filter content arrives later through
     * updateFilterData.
     */
    public NewCustomFilterDialog(Context context) {
        super(context, null, R.style.NomalWhiteTheme);
        application = (Application) context.getApplicationContext();
        mContext = context;
        initView();
    }

    private void initView() {
        filterDialogView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_custom_filter, null);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A ColorDrawable built with no color is transparent.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(false);
        // An outside touch calls the subclass's onDismiss and is consumed, but dismiss() is not
        // called here, so closing the window is left to the subclass.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    onDismiss();
                    return true;
                }
                return false;
            }
        });
        setAnimationStyle(R.style.popwin_patient_filter);
        setContentView(filterDialogView);
        setOutsideTouchable(false);
        update();

        filterListView = (RecyclerView) filterDialogView.findViewById(R.id.filter_list_view);

        TextView cancelBtn = (TextView) filterDialogView.findViewById(R.id.filter_cancel_btn);
        cancelBtn.setOnClickListener(btnOnClickListener);

        TextView confirmBtn = (TextView) filterDialogView.findViewById(R.id.filter_confirm_btn);
        confirmBtn.setOnClickListener(btnOnClickListener);

        View transParentView = filterDialogView.findViewById(R.id.view_trans_popwin);
        transParentView.setOnClickListener(btnOnClickListener);

        dateFilterContainer = (LinearLayout) filterDialogView.findViewById(R.id.filter_date_container);

        filterTitleText = (TextView) filterDialogView.findViewById(R.id.filter_title);

        dateFilterGroup = (RadioGroup) filterDialogView.findViewById(R.id.filter_date_group);
        dateFilterGroup.setOnCheckedChangeListener(dateOnCheckedChangeListener);

        dateRadioLeft = (RadioButton) filterDialogView.findViewById(R.id.filter_date_first);
        dateRadioRight = (RadioButton) filterDialogView.findViewById(R.id.filter_date_second);
    }

    public abstract void onCancelClick();

    public abstract void onConfirmClick();

    public abstract void onDismiss();


    /**
     * Guards against showing twice; the showAsDropDown override below adjusts the height on API 24
     * before showing.
     */
    public void showFilterDialog(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
        }
    }

    /**
     * onDismiss runs only when the window was showing, and only right after dismiss().
     */
    public void dismissFilterDialog() {
        if (isShowing()) {
            dismiss();
            onDismiss();
        }
    }


    /**
     * datePos is the key in filterItemList that holds the date choices, and it is read only when
     * isShow is true. The first call creates the list adapter and its layout manager; later calls
     * reuse that adapter through update.
     */
    public void updateFilterData(List<String> filterGroupList, SparseArray<List<DicInfo>> filterItemList, String title, boolean isShow, int datePos) {
        filterTitleText.setText(title);
        dateFilterContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            // Only this reference is dropped. The list object itself is left intact, since it is
            // also held in the SparseArray passed by the earlier call.
            if (dateItemList != null) {
                dateItemList = null;
            }
            dateItemList = filterItemList.get(datePos);
            // The labels change only when at least two entries exist; otherwise the radio buttons
            // keep their earlier text.
            if (dateItemList != null && dateItemList.size() > 1) {
                dateRadioLeft.setText(dateItemList.get(0).getDictName());
                dateRadioRight.setText(dateItemList.get(1).getDictName());
            }
        }
        if (filterListAdapter == null) {
            filterListAdapter = new FilterListAdapter(mContext, filterGroupList, filterItemList);
            filterListView.setLayoutManager(new NoBugRecyclerViewManager(mContext));
            filterListView.setAdapter(filterListAdapter);
        } else {
            filterListAdapter.update(filterGroupList, filterItemList);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 the height is limited to the screen space below the anchor.
        if (Build.VERSION.SDK_INT == 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // For example, a 1920-pixel screen with an anchor whose visible rect ends at 300 gives
            // a height of 1620.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);

    }
}
