/*
 * Bottom-anchored filter dialog with a title, a list of filter groups and an optional row of two
 * date choices. Subclasses implement onCancelClick and onConfirmClick, which the two bottom
 * buttons call; the dialog does not dismiss itself on either, so that is up to the subclass.
 * updateFilterData fills the title, shows or hides the date row, and stores the date options for
 * the given group id. It creates the FilterListAdapter on the first call and updates that same
 * adapter afterwards. Checking a date radio reports the matching DicInfo to the application under
 * the label "日期".
 */
package com.iflytek.medicalassistant.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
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
 * 底部筛选对话框
 *
 */
public abstract class CustomFilterDialog extends Dialog {

    private View filterDialogView;
    private ListView filterListView;
    private LinearLayout dateFilterContainer;
    private TextView filterTitleText;
    private RadioGroup dateFilterGroup;
    private RadioButton dateRadioLeft;
    private RadioButton dateRadioRight;
    private FilterListAdapter filterListAdapter;
    private Context mContext;
    /**
     * Date options of the group named by dateGroupId; the first two label the radios. When the
     * date row is hidden, the list from the previous call is kept.
     */
    private List<DicInfo> dateItemList;
    /**
     * Receives the date selection through itemSelected.
     */
    private MedicalApplication application;

    public CustomFilterDialog(Context context) {
        super(context, com.iflytek.medicalassistant.R.style.CustomProgressDialog);
        application = (MedicalApplication) context.getApplicationContext();
        mContext = context;
        filterDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_filter, null);
        this.setContentView(filterDialogView);
        this.setCancelable(true);
        initView();
    }

    private void initView() {
        Window win = this.getWindow();
        // Removing the decor padding and background lets the content span the full width without a
        // frame.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full width, height as needed, pinned to the bottom of the screen.
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        filterListView = (ListView) filterDialogView.findViewById(com.iflytek.medicalassistant.R.id.filter_list_view);
        TextView cancelBtn = (TextView) filterDialogView.findViewById(com.iflytek.medicalassistant.R.id.filter_cancel_btn);
        cancelBtn.setOnClickListener(btnOnClickListener);
        TextView confirmBtn = (TextView) filterDialogView.findViewById(com.iflytek.medicalassistant.R.id.filter_confirm_btn);
        confirmBtn.setOnClickListener(btnOnClickListener);

        dateFilterContainer = (LinearLayout) filterDialogView.findViewById(R.id.filter_date_container);
        filterTitleText = (TextView) filterDialogView.findViewById(R.id.filter_title);
        dateFilterGroup = (RadioGroup) filterDialogView.findViewById(R.id.filter_date_group);
        // The listener fires only when the checked radio changes, so tapping the radio already
        // checked reports nothing again.
        dateFilterGroup.setOnCheckedChangeListener(dateOnCheckedChangeListener);
        dateRadioLeft = (RadioButton) filterDialogView.findViewById(R.id.filter_date_first);
        dateRadioRight = (RadioButton) filterDialogView.findViewById(R.id.filter_date_second);
    }

    /**
     * 说明：显示选中对话框
     */
    public void showFilterDialog() {
        // The checks keep show and dismiss from running twice.
        if (!this.isShowing()) {
            this.show();
        }
    }

    /**
     * 说明：隐藏选中对话框
     */
    public void dismissFilterDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * 说明：更新对话框数据
     *
     * @param groupList   筛选内容第一级数组
     * @param itemList    筛选内容第二级数组
     * @param filterTitle 标题内容
     */
    public void updateFilterData(List<String> groupList, SparseArray<List<DicInfo>> itemList, String filterTitle, boolean isShowDateFilter, int dateGroupId) {
        filterTitleText.setText(filterTitle);
        dateFilterContainer.setVisibility(isShowDateFilter ? View.VISIBLE : View.GONE);
        if (isShowDateFilter) {
            if (dateItemList != null) {
                dateItemList = null;
            }
            // A group id with no entry gives null, so the radios keep their earlier text.
            dateItemList = itemList.get(dateGroupId);
            // Labels are set only with at least two options; with exactly one, the left radio
            // keeps its old text but checking it still reports that option.
            if (dateItemList != null && dateItemList.size() > 1) {
                dateRadioLeft.setText(dateItemList.get(0).getDictName());
                dateRadioRight.setText(dateItemList.get(1).getDictName());
            }
        }
        // The adapter is built once and then updated in place, so the list keeps the same adapter
        // object.
        if (filterListAdapter == null) {
            filterListAdapter = new FilterListAdapter(mContext, groupList, itemList, R.layout.filter_list_type_item);
            filterListView.setAdapter(filterListAdapter);
        } else {
            filterListAdapter.update(groupList, itemList);
        }
    }

    /**
     * 说明：取消回调方法
     */
    public abstract void onCancelClick();

    /**
     * 说明：确认回调方法
     */
    public abstract void onConfirmClick();

    /**
     * 说明：底部按钮监听事件
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both buttons share this listener and are told apart by view id.
            switch (v.getId()) {
                case R.id.filter_cancel_btn:
                    onCancelClick();
                    break;
                case R.id.filter_confirm_btn:
                    onConfirmClick();
                    break;
            }
        }
    };
    /**
     * 说明：时间的监听事件
     */
    private RadioGroup.OnCheckedChangeListener dateOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A new list is built for each change and holds at most one option, the one for the
            // checked radio.
            List<DicInfo> selectedList = new ArrayList<DicInfo>();
            switch (checkedId) {
                case R.id.filter_date_first:
                    // Without options for that radio nothing is reported.
                    if (dateItemList == null || dateItemList.size() < 1) {
                        break;
                    }
                    selectedList.add(dateItemList.get(0));
                    // The selected option is passed to the application under the label "日期".
                    application.itemSelected(selectedList, "日期");
                    break;
                case R.id.filter_date_second:
                    if (dateItemList == null || dateItemList.size() < 2) {
                        break;
                    }
                    selectedList.add(dateItemList.get(1));
                    application.itemSelected(selectedList, "日期");
                    break;
            }
        }
    };
}
