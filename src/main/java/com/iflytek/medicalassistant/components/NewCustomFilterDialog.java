/*
 * A full-width popup panel that shows a titled filter list and, when asked, a two-choice date
 * selector, leaving what cancel and confirm do to subclasses. The constructor inflates the layout
 * and wires the buttons and radio group once. updateFilterData then fills the title, the list
 * adapter and the date labels, and it must run before a date radio is checked, because the check
 * handler reads the stored date list. Picking a date hands a one-item list to the application
 * object with the label "日期". showFilterDialog places the panel just below an anchor view, and
 * tapping the translucent area dismisses it.
 */
package com.iflytek.medicalassistant.components;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.FilterListAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.DicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的筛选dialog
 *
 */
public abstract class NewCustomFilterDialog extends PopupWindow {

    private Context mContext;

    private View filterDialogView;

    private TextView filterTitleText;
    private ListView filterListView;
    private FilterListAdapter filterListAdapter;

    /**
     * The dialog's own copy of the date group's items, taken in updateFilterData. Index 0 feeds
     * the left radio and index 1 the right one.
     */
    private List<DicInfo> dateItemList;
    private LinearLayout dateFilterContainer;
    private RadioGroup dateFilterGroup;
    private RadioButton dateRadioLeft;
    private RadioButton dateRadioRight;

    /**
     * Receives the chosen date item. It is obtained by casting the application context, so the
     * app's Application class must be MedicalApplication or the constructor throws
     * ClassCastException.
     */
    private MedicalApplication application;

    public NewCustomFilterDialog(Context context) {
        super(context, null,
                R.style.NomalWhiteTheme);
        application = (MedicalApplication) context.getApplicationContext();

        this.mContext = context;
        initView();
    }

    private void initView() {
        filterDialogView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_custom_filter, null);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // On older Android versions a popup reacts to outside touches and the back key only when
        // it has a background, so an empty ColorDrawable is set.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setFocusable(true);
        // Consumes ACTION_OUTSIDE events, so a touch outside the window does not dismiss it even
        // though outside touches are enabled. Other events return false and get normal handling.
        this.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        this.setAnimationStyle(R.style.popwin_patient_filter);
        this.setContentView(filterDialogView);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();

        filterListView = (ListView) filterDialogView.findViewById(R.id.filter_list_view);

        TextView filterCancelText = (TextView) filterDialogView.findViewById(R.id.filter_cancel_btn);
        filterCancelText.setOnClickListener(btnOnClickListener);
        TextView filterConfirmText = (TextView) filterDialogView.findViewById(R.id.filter_confirm_btn);
        filterConfirmText.setOnClickListener(btnOnClickListener);

        // Translucent strip in the layout. Tapping it dismisses the popup without calling either
        // abstract callback.
        View topView = filterDialogView.findViewById(R.id.view_trans_popwin);
        topView.setOnClickListener(btnOnClickListener);


        dateFilterContainer = (LinearLayout) filterDialogView.findViewById(R.id.filter_date_container);
        filterTitleText = (TextView) filterDialogView.findViewById(R.id.filter_title);
        dateFilterGroup = (RadioGroup) filterDialogView.findViewById(R.id.filter_date_group);
        dateFilterGroup.setOnCheckedChangeListener(dateOnCheckedChangeListener);
        dateRadioLeft = (RadioButton) filterDialogView.findViewById(R.id.filter_date_first);
        dateRadioRight = (RadioButton) filterDialogView.findViewById(R.id.filter_date_second);
    }

    // 点击事件监听
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirm and cancel only forward to the subclass, which decides whether to dismiss.
            // Clicks from any other view id are ignored.
            switch (v.getId()) {
                case R.id.filter_confirm_btn:
                    onConfirmClick();
                    break;
                case R.id.filter_cancel_btn:
                    onCancelClick();
                    break;
                case R.id.view_trans_popwin:
                    dismissFilterDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wraps the matching element of dateItemList in a new one-item list and passes it to the
     * application with the label "日期". For example, checking the right button sends
     * [dateItemList.get(1)]. Any other checkedId, including -1 when the group is cleared, does
     * nothing.
     */
    private RadioGroup.OnCheckedChangeListener dateOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            List<DicInfo> mlist = new ArrayList<DicInfo>();
            switch (checkedId) {
                case R.id.filter_date_first:
                    mlist.add(dateItemList.get(0));
                    application.itemSelected(mlist, "日期");
                    break;
                case R.id.filter_date_second:
                    mlist.add(dateItemList.get(1));
                    application.itemSelected(mlist, "日期");
                    break;
            }
        }
    };

    public abstract void onCancelClick();

    public abstract void onConfirmClick();

    /**
     * Does nothing if the popup is already showing. Below API 24 it drops down from the anchor.
     * From API 24 it reads the anchor's screen position and shows the popup at the anchor's
     * bottom-left corner: an anchor at (0, 200) with height 96 puts the popup at (0, 296).
     */
    public void showFilterDialog(View topView) {
        if (!isShowing()) {
            if (Build.VERSION.SDK_INT < 24) {
                showAsDropDown(topView);
            } else {
                // 适配 android 7.0
                int[] wh = new int[2];
                int viewHeight = topView.getHeight();
                topView.getLocationOnScreen(wh);
                showAtLocation(topView, Gravity.NO_GRAVITY, wh[0], wh[1] + viewHeight);
            }
        }
    }

    /**
     * Does nothing when the popup is hidden, so it can be called without checking first.
     */
    public void dismissFilterDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Refreshes the title, the date section and the list, and can be called repeatedly. The date
     * section is visible only when isShowDate is true. The two radio labels take the dict names of
     * the first two items of itemList at dateGroupId.
     */
    public void updateFilterData(List<String> groupList, SparseArray<List<DicInfo>> itemList, String filterTitle, boolean isShowDate, int dateGroupId) {
        filterTitleText.setText(filterTitle);
        dateFilterContainer.setVisibility(isShowDate ? View.VISIBLE : View.GONE);
        if (isShowDate) {
            // clear() acts on this dialog's own copy of the previous date list, so the caller's
            // list in itemList is left intact.
            if (dateItemList != null) {
                dateItemList.clear();
            }
            List<DicInfo> dates = itemList.get(dateGroupId);
            // A missing date group leaves dateItemList null. That group, or one with fewer than
            // two items, keeps the radio labels' previous text.
            dateItemList = dates != null ? new ArrayList<DicInfo>(dates) : null;
            if (dateItemList != null && dateItemList.size() > 1) {
                dateRadioLeft.setText(dateItemList.get(0).getDictName());
                dateRadioRight.setText(dateItemList.get(1).getDictName());
            }
        }
        // The adapter is created on the first call and then reused through update, so the layout
        // passed here applies only the first time.
        if (filterListAdapter == null) {
            filterListAdapter = new FilterListAdapter(mContext, groupList, itemList, R.layout.filter_list_type_item);
            filterListView.setAdapter(filterListAdapter);
        } else {
            filterListAdapter.update(groupList, itemList);
        }
    }


}
