/*
 * A full-width dialog pinned to the bottom of the screen lets the user pick patient states and
 * extra conditions from two grids, then hands both selections to a subclass. Callers feed data
 * through updateFilterData, whose SparseArray holds the state items at key 0 and the condition
 * items at key 1. The first call builds the two grid adapters, and later calls only refresh them.
 * Confirm reads each adapter's selected items and passes both lists to onConfirmClick, never as
 * null. The condition title is kept in a field and also in ACache under FILTER_CONDITION_TITLE, so
 * it can be read back when the field is blank.
 */
package com.iflytek.medicalassistant.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.p_patient.widget.filterdialog.FilterConditionGridAdapter;
import com.iflytek.medicalassistant.p_patient.widget.filterdialog.FilterPatientGridAdapter;
import com.iflytek.medicalassistant.p_patient.widget.filterdialog.FunctionGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件筛选对话框
 */
public abstract class CustomPatientFilterDialog extends Dialog {
    /**
     * Header texts. STATE_FILTER_TITLE is also the title given to the state grid's adapter when it
     * is created.
     */
    public static final String PATIENT_FILTER_TITLE = "患者筛选";
    public static final String STATE_FILTER_TITLE = "状态筛选";

    private Context mContext;
    private View filterDialogView;
    private TextView filterTitleText;
    private TextView filterStateTitleText;
    private TextView filterConditionTitleText;
    private FunctionGridView filterGridView;
    //筛选状态
    private FilterPatientGridAdapter filterPatientAdapter;
    /**
     * The second grid is fed from key 1 of the update data. Its header row is hidden when the
     * condition title is blank.
     */
    private FunctionGridView filterConditionGridView;
    private FilterConditionGridAdapter filterConditionPatientAdapter;
    private LinearLayout filterConditionTitleLayout;
    /**
     * The condition title that was last passed in. It starts empty, so getConditionFilterTitle
     * falls back to the cached value until a title is set.
     */
    private String conditionFilterTitle = "";

    public CustomPatientFilterDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.mContext = context;
        LayoutInflater factory = LayoutInflater.from(context);
        filterDialogView = factory.inflate(R.layout.dialog_custom_filter_patient,
                null);
        setContentView(filterDialogView);
        setCancelable(true);
        // initView looks up views inside filterDialogView, so the content view must be set before
        // it runs.
        initView();
    }

    private void initView() {
        Window win = getWindow();
        // Removing the decor padding and background lets the inflated layout fill the window from
        // edge to edge.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is full width and content height, and it is pinned to the bottom of the
        // screen.
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        filterGridView = (FunctionGridView) filterDialogView.findViewById(R.id.patient_filter_grid);
        filterConditionGridView = (FunctionGridView) filterDialogView.findViewById(R.id.patient_filter_condition_grid);

        TextView cancelBtn = (TextView) filterDialogView.findViewById(R.id.filter_cancel_btn);
        cancelBtn.setOnClickListener(btnOnClickListener);

        TextView confirmBtn = (TextView) filterDialogView.findViewById
                (R.id.filter_confirm_btn);
        confirmBtn.setOnClickListener(btnOnClickListener);

        filterTitleText = (TextView) filterDialogView.findViewById(R.id.patient_filter_title);
        filterStateTitleText = (TextView) filterDialogView.findViewById(R.id.filter_state_title);
        filterConditionTitleText = (TextView) filterDialogView.findViewById(R.id.filter_condition_title);
        filterConditionTitleLayout = (LinearLayout) filterDialogView.findViewById(R.id.ll_state_filter_layout);
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.filter_cancel_btn:
                    onCancelClick();
                    break;
                case R.id.filter_confirm_btn:
                    // Both adapters are created only by updateFilterData with a non-null list, so
                    // that call must come before confirm. A null selection becomes an empty list,
                    // so the subclass always receives two lists.
                    List<DicInfo> stateList = filterPatientAdapter.getSelectedItemList();
                    stateList = stateList == null ? new ArrayList<DicInfo>() : stateList;
                    List<DicInfo> conditionList = filterConditionPatientAdapter.getSelectedItemList();
                    conditionList = conditionList == null ? new ArrayList<DicInfo>() : conditionList;
                    onConfirmClick(stateList, conditionList);
                    break;
                default:
                    break;
            }
        }

    };

    public void showFilterDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissFilterDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void updateFilterData(SparseArray<List<DicInfo>> itemList, String conditionTitle) {
        // The title is stored and cached before the null check. So it changes even when itemList
        // is null and nothing else is updated.
        conditionFilterTitle = conditionTitle;
        ACache.get(mContext).put("FILTER_CONDITION_TITLE", conditionFilterTitle);
        if (itemList != null) {
            filterTitleText.setText(PATIENT_FILTER_TITLE);
            filterStateTitleText.setText(STATE_FILTER_TITLE);
            filterConditionTitleText.setText(conditionTitle);
            // A blank title, such as "" or only spaces, hides the whole condition header row.
            filterConditionTitleLayout.setVisibility(StringUtils.isBlank(conditionTitle) ? View.GONE
                    : View.VISIBLE);
            // The first call creates the adapter and attaches it to the grid. Later calls reuse it
            // and only swap in the new items, so each grid keeps one adapter for the life of the
            // dialog.
            if (filterPatientAdapter == null) {
                filterPatientAdapter = new FilterPatientGridAdapter(mContext, itemList.get(0),
                        STATE_FILTER_TITLE, R.layout.filter_grid_type_item);
                filterGridView.setAdapter(filterPatientAdapter);
            } else {
                filterPatientAdapter.update(itemList.get(0));
            }

            // The condition title reaches the adapter only here, when it is created. Later calls
            // change the header text but pass the adapter only the new items.
            if (filterConditionPatientAdapter == null) {
                filterConditionPatientAdapter = new FilterConditionGridAdapter(mContext,
                        itemList.get(1), conditionTitle, R.layout.filter_grid_type_item);
                filterConditionGridView.setAdapter(filterConditionPatientAdapter);
            } else {
                filterConditionPatientAdapter.update(itemList.get(1));
            }
        }
    }

    public abstract void onCancelClick();

    public abstract void onConfirmClick(List<DicInfo> stateList, List<DicInfo> conditionList);

    public String getConditionFilterTitle() {
        String cacheTitle = ACache.get(mContext).getAsString("FILTER_CONDITION_TITLE");
        // A non-blank field wins over the cache. With the field "" and a cached "X", the method
        // returns "X". When the field is set, the cache is read but its value is not used.
        cacheTitle = StringUtils.isBlank(conditionFilterTitle) ? cacheTitle : conditionFilterTitle;
        return cacheTitle;
    }

    public void setConditionFilterTitle(String conditionFilterTitle) {
        // This keeps the cache and the field in step, the same pair that updateFilterData writes.
        ACache.get(mContext).put("FILTER_CONDITION_TITLE", conditionFilterTitle);
        this.conditionFilterTitle = conditionFilterTitle;
    }
}
