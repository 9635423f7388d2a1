/*
 * Shows a drop-down filter panel under an anchor view with two selectable grids: patient-state
 * items and condition items. Each grid's adapter is built on the first `updateFilterData` call and
 * only refreshed on later calls. Subclasses handle confirm, cancel and dismiss through the
 * abstract callbacks. Confirm reads the selected items from both adapters, so `updateFilterData`
 * must first have run with non-null data. The condition title is held both in a field and in the
 * `CacheUtil` singleton, and the getter falls back to the cached value when the field is blank.
 */
package com.iflytek.medicalassistant.p_patient.widget.filterdialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.DicInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class NewCustomPatientFilterDialog extends PopupWindow {
    public static final String PATIENT_FILTER_TITLE = "患者筛选";
    public static final String STATE_FILTER_TITLE = "状态筛选";

    /**
     * 上下文
     */
    private Context mContext;
    private View filterDialogView;

    // 患者筛选
    private FunctionGridView filterGridView;

    // 具体条件筛选
    private FunctionGridView filterConditionGridView;

    // 患者筛选 + 具体条件筛选 Adapter
    private FilterPatientGridAdapter filterPatientAdapter;
    private FilterConditionGridAdapter filterConditionPatientAdapter;

    // 标题：患者筛选、状态筛选、具体条件筛选
    private TextView filterTitleText, filterStateTitleText;
    private LinearLayout filterConditionTitleLayout;

    // 具体条件筛选：具体的 标题
    private TextView filterConditionTitleText;

    /**
     * Starts empty, so `getConditionFilterTitle` returns the cached title until `updateFilterData`
     * or the setter assigns one.
     */
    private String conditionFilterTitle = "";

    public NewCustomPatientFilterDialog(Context mContext) {
        // Passes no attribute set, so only the given style supplies the window's default
        // attributes.
        super(mContext, null, R.style.NomalWhiteTheme);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so root layout params are dropped; width and height are set
        // explicitly on the window below.
        filterDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_filter_patient, null);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A `ColorDrawable` built with no argument is transparent, so the window draws no visible
        // background of its own.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(false);
        setOutsideTouchable(false);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches that reach the interceptor are consumed, so the popup stays open
                // and only a toast appears; all other events return false and are dispatched
                // normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    BaseToast.showToastNotRepeat(mContext, "123123", 2000);
                    return true;
                }
                return false;
            }
        });
        setAnimationStyle(R.style.popwin_patient_filter);
        setContentView(filterDialogView);
        filterDialogView.setFocusable(true);

        // `update()` applies the size, focus and touch settings above to the window if it is
        // already showing.
        update();

        filterGridView = (FunctionGridView) filterDialogView.findViewById(R.id.patient_filter_grid);
        filterConditionGridView = (FunctionGridView) filterDialogView.findViewById(R.id.patient_filter_condition_grid);

        // A tap on the transparent area closes the panel. Cancel only calls `onCancelClick` and
        // leaves closing the panel to the subclass.
        filterDialogView.findViewById(R.id.view_trans_popwin).setOnClickListener(btnOnClickListener);
        ((TextView)filterDialogView.findViewById(R.id.filter_cancel_btn)).setOnClickListener(btnOnClickListener);
        ((TextView)filterDialogView.findViewById(R.id.filter_confirm_btn)).setOnClickListener(btnOnClickListener);

        filterTitleText = (TextView) filterDialogView.findViewById(R.id.patient_filter_title);
        filterStateTitleText = filterDialogView.findViewById(R.id.filter_state_title);
        filterConditionTitleText = filterDialogView.findViewById(R.id.filter_condition_title);
        filterConditionTitleLayout = filterDialogView.findViewById(R.id.ll_state_filter_layout);
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.filter_confirm_btn) {
                // 确定
                List<DicInfo> patientStateList = filterPatientAdapter.getSelectedItemList();
                // A null selection becomes an empty list, so `onConfirmClick` never receives null
                // for either argument.
                patientStateList = patientStateList == null ? new ArrayList<DicInfo>() : patientStateList;

                List<DicInfo> patientFilterList = filterConditionPatientAdapter.getSelectedItemList();
                patientFilterList = patientFilterList == null ? new ArrayList<DicInfo>() : patientFilterList;

                onConfirmClick(patientStateList, patientFilterList);
            } else if (id == R.id.filter_cancel_btn) {
                // 取消
                onCancelClick();
            } else if (id == R.id.view_trans_popwin) {
                dismissFilterDialog();
            }
        }
    };

    /**
     * PopWindow 显示
     */
    public void showFilterDialog(View anchor) {
        // Skips the call while already visible, so showing twice in a row does not re-anchor the
        // popup.
        if (!isShowing()) {
            // 以下拉方式显示在anchor控件的底部
            showAsDropDown(anchor);
        }
    }

    /**
     * Sizes another popup to fill the screen below the anchor on API 24 and above, for example a
     * screen height of 1920 and a visible bottom of 400 give a height of 1520. Older versions show
     * it with its current height.
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            // 获得视图可见区域的rect
            anchor .getGlobalVisibleRect(rect);
            // 计算视图底部剩余的可见区域的高度
            int otherH = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            int height = otherH;
            // 设置弹出菜单的高度
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, x, y);
        } else {
            popupWindow.showAsDropDown(anchor, x, y);
        }
    }

    /**
     * 关闭 PopupWindow
     */
    public void dismissFilterDialog() {
        // `onDismiss` fires only when this method actually closes a visible popup.
        if (isShowing()) {
            dismiss();
            onDismiss();
        }
    }

    /**
     * 刷新筛选数据
     * @param pullItemList   数据，0--患者状态、1--具体筛选条件
     * @param title  具体条件筛选的 标题
     */
    public void updateFilterData(SparseArray<List<DicInfo>> pullItemList, String title) {
        // The title is stored and cached before the null check, so a call with null data still
        // changes the remembered title.
        conditionFilterTitle = title;
        CacheUtil.getInstance().setFilterConditionTitle(conditionFilterTitle);

        if (pullItemList == null) {
            return;
        }

        filterTitleText.setText(PATIENT_FILTER_TITLE);
        filterStateTitleText.setText(STATE_FILTER_TITLE);
        filterConditionTitleText.setText(title);
        // A blank title hides the whole condition section; a non-blank one shows it.
        filterConditionTitleLayout.setVisibility(StringUtils.isBlank(title) ? View.GONE : View.VISIBLE);
        // 第一个患者状态
        if (filterPatientAdapter == null){
            // 患者数据状态
            filterPatientAdapter = new FilterPatientGridAdapter(mContext, pullItemList.get(0), STATE_FILTER_TITLE, R.layout.filter_grid_type_item);
            filterGridView.setAdapter(filterPatientAdapter);
        } else {
            filterPatientAdapter.update(pullItemList.get(0));
        }

        // 具体条件刷新
        if (filterConditionPatientAdapter == null){
            // 具体条件刷新
            filterConditionPatientAdapter = new FilterConditionGridAdapter(mContext,
                    pullItemList.get(1), title, R.layout.filter_grid_type_item);
            filterConditionGridView.setAdapter(filterConditionPatientAdapter);
        } else {
            filterConditionPatientAdapter.update(pullItemList.get(1));
        }
    }

    /**
     * 把之前选择的条件取出来显示
     */
    public String getConditionFilterTitle() {
        // The field wins whenever it is non-blank; otherwise the cached value is returned, which
        // may itself be null or blank.
        String cachedTitle = CacheUtil.getInstance().getFilterConditionTitle();
        if (StringUtils.isBlank(conditionFilterTitle)) {
            return cachedTitle;
        }
        return conditionFilterTitle;
    }

    /**
     * 设置具体条件筛选的标题
     * @param filterConditionTitle    标题值
     */
    public void setConditionFilterTitle(String filterConditionTitle) {
        // Updates the cache first and then the field, so both sources the getter reads stay in
        // step.
        CacheUtil.getInstance().setFilterConditionTitle(filterConditionTitle);
        conditionFilterTitle = filterConditionTitle;
    }

    /**
     * 重写 PopupWindow：void showAsDropDown(View anchor)
     * 目的是为了重新加载 popupWindow 的高度适配
     */
    @Override
    public void showAsDropDown(View anchor) {
        // Recomputes the height only on exactly API 24, unlike the helper above, which applies
        // from API 24 upward. On other versions the height set in `initView` (wrap content) is
        // kept.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            // 获得视图可见区域的rect
            anchor .getGlobalVisibleRect(rect);
            // 计算视图底部剩余的可见区域的高度
            int otherH =  anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            int height = otherH;
            // 设置弹出菜单的高度
            this.setHeight(height);
        }
        // Calls the base `PopupWindow` method directly; calling `showAsDropDown(anchor)` here
        // would recurse into this override.
        super.showAsDropDown(anchor);
    }

    /**
     * 筛选菜单 取消事件
     */
    public abstract void onCancelClick();

    /**
     * 筛选菜单 确定事件
     */
    public abstract void onConfirmClick(List<DicInfo> patientStateList, List<DicInfo> filterConditionList);

    /**
     * 筛选菜单 关闭事件
     */
    public abstract void onDismiss();
}
