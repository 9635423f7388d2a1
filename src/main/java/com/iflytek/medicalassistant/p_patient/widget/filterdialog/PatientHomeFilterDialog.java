/*
 * A bottom-sheet dialog presents a scrolling list of filter groups and an optional two-option date
 * filter. The sheet is sized once during construction: screen height minus 72dp minus `marginTop`,
 * applied as both peek height and container height, with the sheet pinned to the top. Checking a
 * date option records the choice in `CacheUtil` immediately. Confirm, close and dismiss events go
 * to a `MyPatientFilterListener` that callers register with the setter. `updateFilterData` sets
 * the title and date labels, builds the list adapter on the first call and refreshes it on later
 * calls.
 */
package com.iflytek.medicalassistant.p_patient.widget.filterdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.kelin.scrollablepanel.library.NoBugRecyclerViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 筛选
 *
 */
public class PatientHomeFilterDialog extends BottomSheetDialog {

    private Context mContext;

    private BottomSheetBehavior bottomSheetBehavior;
    // 多个 筛选列表
    private RecyclerView filterListView;
    private View filterDialogView;
    // 日期筛选
    private RadioGroup dateFilterGroup;
    private LinearLayout dateFilterContainer;

    // 日期 左右按钮
    private RadioButton dateRadioLeft, dateRadioRight;

    private TextView filterTitleText;

    // 筛选适配器
    private FilterListAdapter filterListAdapter;

    // 日期筛选列表
    private List<DicInfo> dateItemList;

    /**
     * Defaults to 0 and is read only during `initView`, so changing it after construction has no
     * effect on the sheet's size.
     */
    private int marginTop = 0;

    public PatientHomeFilterDialog(Context context) {
        super(context);
        initView(context);
    }

    public PatientHomeFilterDialog(Context context, int marginTop) {
        super(context);
        // Assigned before `initView` because the sheet height computed there subtracts it.
        this.marginTop = marginTop;
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // `FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS` exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        filterDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_filter, null);
        init(filterDialogView);
        // 以下是设置弹窗的高度为 屏幕高度 减去向上偏移的值减去标题的高度
        setContentView(filterDialogView);
        // The bottom-sheet container exists only after `setContentView`, so this lookup must
        // follow that call.
        View parent = (View)filterDialogView.getParent();
        BottomSheetBehavior bsBehavior = BottomSheetBehavior.from(parent);
        filterDialogView.measure(0, 0);
        // 将计算出的高度传给behavior
        bsBehavior.setPeekHeight(getHeight(context) - CommUtil.dip2px(context, 72) - marginTop);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)parent.getLayoutParams();
        // Top gravity anchors the sized sheet at the top of the coordinator layout, leaving the
        // gap at the bottom.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.height = getHeight(context) - CommUtil.dip2px(context, 72) - marginTop;
        parent.setLayoutParams(params);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog)
                        .findViewById(android.support.design.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // Clears the design library's default sheet background so that only the
                    // inflated layout's own background shows.
                    bottomSheet.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener is null-checked only here. The button handlers call it
                // directly, so it must be set before those run.
                if (mMyPatientFilterListener != null) {
                    mMyPatientFilterListener.onDismiss();
                }
            }
        });
    }

    private void init(View filterDialogView) {
        filterListView = (RecyclerView) filterDialogView.findViewById(R.id.filter_list_view);
        ((ImageView)filterDialogView.findViewById(R.id.iv_memory_close)).setOnClickListener(btnOnClickListener);
        ((Button)filterDialogView.findViewById(R.id.btn_fragment_patient_filter)).setOnClickListener(btnOnClickListener);

        // 时间筛选模块
        dateFilterContainer = (LinearLayout)filterDialogView.findViewById(R.id.filter_date_container);

        filterTitleText = (TextView) filterDialogView.findViewById(R.id.filter_title);

        dateFilterGroup = (RadioGroup)filterDialogView.findViewById(R.id.filter_date_group);
        dateFilterGroup.setOnCheckedChangeListener(dateOnCheckedChangeListener);

        // 日期筛选 左右 条件
        dateRadioLeft = (RadioButton)filterDialogView.findViewById(R.id.filter_date_first);
        dateRadioRight = (RadioButton)filterDialogView.findViewById(R.id.filter_date_second);
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Both handlers only forward to the listener and do not dismiss the dialog themselves.
            if (id == R.id.btn_fragment_patient_filter) {
                // 确定
                mMyPatientFilterListener.onConfirmClick();
            } else if (id == R.id.iv_memory_close) {
                // 取消
                mMyPatientFilterListener.onCancelClick();
            }
        }
    };

    /**
     * Returns the full display height in pixels, with no system-bar height removed.
     */
    public int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 日期筛选 时间单击按钮
     */
    private RadioGroup.OnCheckedChangeListener dateOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each check stores a one-item list under the "日期" key: index 0 for the first button,
            // index 1 for the second. Any other id, such as -1 after a cleared check, stores
            // nothing. `dateItemList` must hold at least two items before a button is checked.
            List<DicInfo> dateList = new ArrayList<>();
            if (checkedId == R.id.filter_date_first) {
                dateList.add(dateItemList.get(0));
                CacheUtil.getInstance().itemSelected(dateList, "日期");
            } else if (checkedId == R.id.filter_date_second) {
                dateList.add(dateItemList.get(1));
                CacheUtil.getInstance().itemSelected(dateList, "日期");
            }
        }
    };

    /**
     * 关闭菜单
     */
    public void dismissFilterDialog() {
        // Dismissing here triggers the dismiss listener set in `initView`, which forwards to
        // `onDismiss`.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 刷新菜单
     * @param pullItemList 筛选数据
     */
    public void updateFilterData(List<String> titleList, SparseArray<List<DicInfo>> pullItemList, String title,
                                 boolean showDateFilter, int index) {
        filterTitleText.setText(title);
        // 日期筛选
        dateFilterContainer.setVisibility(showDateFilter ? View.VISIBLE : View.GONE);
        if (showDateFilter) {
            if (dateItemList != null) {
                // `dateItemList` is the same object taken from the earlier array, so clearing it
                // also empties that list inside the caller's earlier data.
                dateItemList.clear();
            }
            dateItemList = pullItemList.get(index);
            // Labels change only when at least two date items exist; otherwise the buttons keep
            // their previous text.
            if (dateItemList != null && dateItemList.size() > 1) {
                dateRadioLeft.setText(dateItemList.get(0).getDictName());
                dateRadioRight.setText(dateItemList.get(1).getDictName());
            }
        }

        /*********************** 筛选 ************************/
        if (filterListAdapter == null) {
            // The adapter and layout manager are set up once; later calls pass the new titles and
            // data to `update`.
            filterListAdapter = new FilterListAdapter(mContext, titleList, pullItemList);
            filterListView.setLayoutManager(new NoBugRecyclerViewManager(mContext));
            filterListView.setAdapter(filterListAdapter);
        } else {
            filterListAdapter.update(titleList, pullItemList);
        }
    }

    /**
     * Stays null until `setMyPatientFilterListener` is called.
     */
    private MyPatientFilterListener mMyPatientFilterListener;

    /**
     * 筛选菜单 事件监听
     */
    public interface MyPatientFilterListener {
        // 取消事件
        void onCancelClick();
        // 确定事件
        void onConfirmClick();
        // 菜单消失事件
        void onDismiss();
    }

    public void setMyPatientFilterListener(MyPatientFilterListener myPatientFilterListener) {
        mMyPatientFilterListener = myPatientFilterListener;
    }
}
