/*
 * A full-width popup with two grids of selectable items, a patient-state grid and a condition
 * grid; confirm hands both selections to the subclass. The constructor inflates the layout and
 * wires the buttons. updateFilterData must then supply the items before confirm is pressed,
 * because confirm reads the selections from the two adapters it creates. The condition section
 * title is kept both in a field and in ACache under "FILTER_CONDITION_TITLE".
 * getConditionFilterTitle falls back to the cached value when the field is blank. Showing,
 * dismissing and outside-touch handling match the list-based filter popup.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.FilterConditionGridAdapter;
import com.iflytek.medicalassistant.adapter.FilterPatientGridAdapter;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.util.ACache;

import java.util.ArrayList;
import java.util.List;

public abstract class NewCustomPatientFilterDialog extends PopupWindow {
    public static final String PATIENT_FILTER_TITLE = "患者筛选";
    public static final String STATE_FILTER_TITLE = "状态筛选";

    private Context mContext;

    private View filterDialogView;

    private TextView filterTitleText;
    private FunctionGridView filterGridView;
    private FilterPatientGridAdapter filterPatientAdapter;

    private FunctionGridView filterConditionGridView;
    private FilterConditionGridAdapter filterConditionPatientAdapter;

    private TextView filterStateTitleText;
    private TextView filterConditionTitleText;
    private LinearLayout filterConditionTitleLayout;
    /**
     * Title of the condition section. It starts empty, so the getter returns the cached value
     * until a title is stored.
     */
    private String conditionFilterTitle = "";


    public NewCustomPatientFilterDialog(Context context) {
        super(context, null,
                R.style.NomalWhiteTheme);
        this.mContext = context;
        initView();
    }

    private void initView() {
        filterDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_filter_patient, null);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable());
        this.setFocusable(true);
        // Swallows ACTION_OUTSIDE so touches outside the window do not close it. Closing goes
        // through the translucent strip or the buttons' subclass callbacks.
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

        filterGridView = (FunctionGridView) filterDialogView.findViewById(R.id.patient_filter_grid);
        filterConditionGridView = (FunctionGridView) filterDialogView.findViewById(R.id.patient_filter_condition_grid);

        View topView = filterDialogView.findViewById(R.id.view_trans_popwin);
        topView.setOnClickListener(btnOnClickListener);

        TextView filterCancelText = (TextView) filterDialogView.findViewById(R.id.filter_cancel_btn);
        filterCancelText.setOnClickListener(btnOnClickListener);
        TextView filterConfirmText = (TextView) filterDialogView.findViewById(R.id.filter_confirm_btn);
        filterConfirmText.setOnClickListener(btnOnClickListener);

        filterTitleText = (TextView) filterDialogView.findViewById(R.id.patient_filter_title);

        filterStateTitleText = (TextView) filterDialogView.findViewById(R.id.filter_state_title);
        filterConditionTitleText = (TextView) filterDialogView.findViewById(R.id.filter_condition_title);
        filterConditionTitleLayout = (LinearLayout) filterDialogView.findViewById(R.id.ll_state_filter_layout);


    }

    // 点击事件监听
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.filter_cancel_btn:
                    onCancelClick();
                    break;
                case R.id.filter_confirm_btn:
                    // A null selection from either adapter becomes an empty list, so
                    // onConfirmClick always receives two non-null lists.
                    List<DicInfo> patientSelectedList = filterPatientAdapter.getSelectedItemList();
                    if (patientSelectedList == null) {
                        patientSelectedList = new ArrayList<>();
                    }
                    List<DicInfo> conditionSelectedList = filterConditionPatientAdapter.getSelectedItemList();
                    if (conditionSelectedList == null) {
                        conditionSelectedList = new ArrayList<>();
                    }
                    onConfirmClick(patientSelectedList, conditionSelectedList);
                    break;
                case R.id.view_trans_popwin:
                    dismissFilterDialog();
                    break;
            }
        }
    };

    public abstract void onCancelClick();

    /**
     * The first list comes from the state grid and the second from the condition grid.
     */
    public abstract void onConfirmClick(List<DicInfo> stateSelectedList, List<DicInfo> conditionSelectedList);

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

    public void dismissFilterDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Stores the title in the field and in the cache even when itemList is null. Only a non-null
     * itemList updates the views. Key 0 of itemList feeds the state grid and key 1 feeds the
     * condition grid. The condition title row is hidden when the title is blank.
     */
    public void updateFilterData(SparseArray<List<DicInfo>> itemList, String title) {
        conditionFilterTitle = title;
        ACache.get(mContext).put("FILTER_CONDITION_TITLE", title);
        if (itemList != null) {
            filterTitleText.setText(PATIENT_FILTER_TITLE);
            filterStateTitleText.setText(STATE_FILTER_TITLE);
            filterConditionTitleText.setText(title);
            filterConditionTitleLayout.setVisibility(StringUtils.isBlank(title) ? View.GONE : View.VISIBLE);

            // Adapters are built on the first call and updated in place afterwards. The title
            // given to the condition adapter is therefore only the one from that first call.
            if (filterPatientAdapter == null) {
                filterPatientAdapter = new FilterPatientGridAdapter(mContext, itemList.get(0), STATE_FILTER_TITLE, R.layout.filter_grid_type_item);
                filterGridView.setAdapter(filterPatientAdapter);
            } else {
                filterPatientAdapter.update(itemList.get(0));
            }
            if (filterConditionPatientAdapter == null) {
                filterConditionPatientAdapter = new FilterConditionGridAdapter(mContext, itemList.get(1), title, R.layout.filter_grid_type_item);
                filterConditionGridView.setAdapter(filterConditionPatientAdapter);
            } else {
                filterConditionPatientAdapter.update(itemList.get(1));
            }
        }
    }

    /**
     * Prefers the in-memory title. When that is blank, for example "" on a fresh instance, it
     * returns whatever ACache holds under the same key.
     */
    public String getConditionFilterTitle() {
        String conditionFilterTitleCache = ACache.get(mContext).getAsString("FILTER_CONDITION_TITLE");
        return !StringUtils.isBlank(conditionFilterTitle) ? conditionFilterTitle : conditionFilterTitleCache;
    }

    /**
     * Writes the cache and the field together so both sources agree. The condition title text
     * shown on screen is not changed here.
     */
    public void setConditionFilterTitle(String conditionFilterTitle) {
        ACache.get(mContext).put("FILTER_CONDITION_TITLE", conditionFilterTitle);
        this.conditionFilterTitle = conditionFilterTitle;
    }
}
