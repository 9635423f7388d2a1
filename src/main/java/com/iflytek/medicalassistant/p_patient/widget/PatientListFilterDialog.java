/*
 * A bottom-sheet dialog for filtering the patient list. It offers a grid of state options and a
 * grid of condition options, and a title decides whether the condition section is shown.
 * Construction inflates and sizes the sheet, but the grids get adapters only when updateFilterData
 * is called with a non-null SparseArray (key 0 for states, key 1 for conditions). Confirm, cancel
 * and dismiss are each passed to a single MyPatientFilterListener; the dialog does not close
 * itself on confirm or cancel. The condition title is kept both in a field and in CacheUtil, and
 * getConditionFilterTitle falls back to the cached copy.
 */
package com.iflytek.medicalassistant.p_patient.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.p_patient.widget.filterdialog.FilterConditionGridAdapter;
import com.iflytek.medicalassistant.p_patient.widget.filterdialog.FilterPatientGridAdapter;
import com.iflytek.medicalassistant.p_patient.widget.filterdialog.FunctionGridView;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

public class PatientListFilterDialog extends BottomSheetDialog {

    private LinearLayout filterConditionTitleLayout;
    private TextView filterStateTitleText,filterConditionTitleText;
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Key 0 holds the state options and key 1 holds the condition options.
     */
    private SparseArray<List<DicInfo>> mItemList;

    private Context mContext;
    private FunctionGridView filterGridView;
    private FunctionGridView filterConditionGridView;
    private MyPatientFilterListener mMyPatientFilterListener;
    public static final String PATIENT_FILTER_TITLE = "患者筛选";
    public static final String STATE_FILTER_TITLE = "状态筛选";
    private String titleName;
    private FilterPatientGridAdapter filterPatientAdapter; //状态筛选
    private FilterConditionGridAdapter filterConditionPatientAdapter;//条件筛选
    /**
     * Pixels subtracted from the sheet height; the two-argument constructor sets it before
     * initView runs.
     */
    private int marginTop = 0;
    /**
     * The instance copy of the condition title, which getConditionFilterTitle prefers over the
     * cached one.
     */
    private String conditionFilterTitle = "";
    public PatientListFilterDialog(Context context) {
        super(context);
        initView(context);
    }

    public PatientListFilterDialog(Context context, int marginTop) {
        super(context);
        this.marginTop = marginTop;
        initView(context);
    }

    /**
     * Sizes the sheet as screen height minus 72 dp minus marginTop, used as both the peek height
     * and the container height, so it opens fully expanded.
     */
    @SuppressLint("NewApi")
    private void initView(Context context) {
        mContext = context;

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_filter_list_patient, null);

        initView(view);
        setContentView(view);
        // The bottom-sheet container only becomes the parent after setContentView, so this lookup
        // must come after it.
        final View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        behavior.setPeekHeight(getHeight(context) - CommUtil.dip2px(context, 72) - marginTop);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent)
                .getLayoutParams();
        params.gravity = 49;
        params.height = getHeight(context) - CommUtil.dip2px(context, 72) - marginTop;
        parent.setLayoutParams(params);

        // Clears the design-library container background once shown, so only the inflated layout's
        // background is visible.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(android.support.design.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }
        });

        // Every way of closing the sheet is passed on to the listener through onDismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mMyPatientFilterListener != null) {
                    mMyPatientFilterListener.onDismiss();
                }
            }
        });
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        // Only finds the views here; the grids get their adapters later, in updateFilterData.
        filterConditionGridView = (FunctionGridView) view.findViewById(R.id.patient_filter_condition_grid);
        filterGridView = (FunctionGridView) view.findViewById(R.id.patient_filter_grid);
        ImageView mCancelImg = (ImageView) view.findViewById(R.id.iv_memory_close);
        // The close icon and the confirm button share one listener, which tells them apart by view
        // id.
        mCancelImg.setOnClickListener(btnOnClickListener);
        //确认按钮
        Button mConfirmBtn = (Button) view.findViewById(R.id.btn_fragment_patient_filter);
        mConfirmBtn.setOnClickListener(btnOnClickListener);

        filterStateTitleText = (TextView) view.findViewById(R.id.filter_state_title);
        filterConditionTitleText = (TextView)view.findViewById(R.id.filter_condition_title);
        filterConditionTitleLayout = (LinearLayout) view.findViewById(R.id.ll_state_filter_layout);
    }


    /**
     * 按钮按下事件
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btn_fragment_patient_filter) {// 确定
                //此处获取选中的item
                List<DicInfo> selectItemsList = filterPatientAdapter.getSelectedItemList();//状态筛选
                // A null selection becomes an empty list, so onConfirmClick always receives two
                // non-null lists.
                if(selectItemsList == null){
                    selectItemsList = new ArrayList<DicInfo>();
                }
                //此处获取选中的item
                List<DicInfo> selectConditionItemsList = filterConditionPatientAdapter.getSelectedItemList();//条件筛选
                if(selectConditionItemsList == null){
                    selectConditionItemsList = new ArrayList<DicInfo>();
                }


                if (mMyPatientFilterListener != null) {
                    mMyPatientFilterListener.onConfirmClick(selectItemsList,selectConditionItemsList);
                }
            } else if (i ==  R.id.iv_memory_close) {// 取消
                if (mMyPatientFilterListener != null) {
                    mMyPatientFilterListener.onCancelClick();
                }
            }
        }

    };

    /**
     * Returns the display height in pixels; both sizing values come from it.
     */
    public int getHeight(Context context) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    /**
     * 更新筛选item
     *
     * @param itemList
     * @param titleText
     */
    public void updateFilterData(SparseArray<List<DicInfo>> itemList, String titleText) {


        // The title is stored and cached before the null check, so a call with a null itemList
        // still updates the title but leaves the grids unchanged.
        conditionFilterTitle = titleText;
        CacheUtil.getInstance().setFilterConditionTitle(conditionFilterTitle);

        mItemList = itemList;

        if (itemList == null) {
            return;
        }

        // 更新筛选界面的"状态筛选"标题
        filterStateTitleText.setText(STATE_FILTER_TITLE);
        filterConditionTitleText.setText(titleText);
        // A blank title hides the condition section header; any other text shows it.
        if (StringUtils.isBlank(titleText)) {
            filterConditionTitleLayout.setVisibility(View.GONE);
        } else {
            filterConditionTitleLayout.setVisibility(View.VISIBLE);
        }

        // The first call creates each adapter and attaches it to its grid; later calls reuse the
        // adapter and pass it the new options through update.
        if (filterPatientAdapter == null) {//状态筛选
            filterPatientAdapter = new FilterPatientGridAdapter(
                    mContext, mItemList.get(0), STATE_FILTER_TITLE, R.layout.filter_grid_type_item);
            filterGridView.setAdapter(filterPatientAdapter);
        } else {
            filterPatientAdapter.update(mItemList.get(0));
        }

        // The condition adapter is given the title that was current when it was created; later
        // calls update only its options, not its title.
        if (filterConditionPatientAdapter == null) {//条件筛选
            filterConditionPatientAdapter = new FilterConditionGridAdapter(
                    mContext, mItemList.get(1), conditionFilterTitle, R.layout.filter_grid_type_item);
            filterConditionGridView.setAdapter(filterConditionPatientAdapter);
        } else {
            filterConditionPatientAdapter.update(mItemList.get(1));
        }

    }

    public void SetMyPatientFilterListener(MyPatientFilterListener mMyPatientFilterListener) {
        this.mMyPatientFilterListener = mMyPatientFilterListener;
    }

    /**
     * 数据源监听器
     */
    public interface MyPatientFilterListener {
        /**
         * Receives the selected state options and the selected condition options, in that order.
         */
        public void onConfirmClick(List<DicInfo> selectList,List<DicInfo> conditionSelectList);

        public void onCancelClick();

        public void onDismiss();
    }

    /**
     * Returns the instance title when it is not blank and the cached title otherwise, so a new
     * dialog with no title set yet still reports the last cached one.
     */
    public String getConditionFilterTitle() {
        String diseaseTitle = CacheUtil.getInstance().getFilterConditionTitle();
        if(!StringUtils.isBlank(conditionFilterTitle)){
            diseaseTitle = conditionFilterTitle;
        }
        return diseaseTitle;
    }

    /**
     * Writes the title to the cache and to the field; unlike updateFilterData, it leaves the
     * header text and its visibility unchanged.
     */
    public void setConditionFilterTitle(String conditionFilterTitle) {
        CacheUtil.getInstance().setFilterConditionTitle(conditionFilterTitle);
        this.conditionFilterTitle = conditionFilterTitle;
    }
}
