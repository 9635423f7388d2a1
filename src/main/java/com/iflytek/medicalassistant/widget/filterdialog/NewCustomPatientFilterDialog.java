/*
 * A full-width drop-down popup where the user picks patient-state filters and condition filters
 * from two grids, and the choice goes to a subclass through abstract callbacks. The constructor
 * inflates and wires the layout. updateFilterData must then fill both grids from a SparseArray
 * before the confirm button can read selections, and showFilterDialog places the window under a
 * target view. The condition title is kept both in a field and in the shared CacheUtil instance,
 * and the getter falls back to the cached copy. Clicks on the transparent area, cancel and confirm
 * all go through one shared listener.
 */
package com.iflytek.medicalassistant.widget.filterdialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.DicInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class NewCustomPatientFilterDialog extends PopupWindow {
    public static final String PATIENT_FILTER_TITLE = "患者筛选";
    public static final String STATE_FILTER_TITLE = "状态筛选";

    private Context mContext;
    private View filterDialogView;
    private FunctionGridView filterGridView;
    private FilterPatientGridAdapter filterPatientAdapter;
    private FunctionGridView filterConditionGridView;
    private FilterConditionGridAdapter filterConditionPatientAdapter;

    private TextView filterTitleText;
    private TextView filterStateTitleText;
    private TextView filterConditionTitleText;

    private LinearLayout filterConditionTitleLayout;

    /**
     * Starts empty, so getConditionFilterTitle returns the cached title until a non-blank one is
     * set here.
     */
    private String conditionFilterTitle = "";
    public NewCustomPatientFilterDialog(Context context) {
        super(context, null, R.style.NomalWhiteTheme );
        mContext = context;
        // initView runs inside the constructor, so every view field is bound before any public
        // method can use it.
        initView();
    }

    private void initView(){
        filterDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_filter_patient ,null);
        // Full width with height wrapping the content; the empty ColorDrawable gives the window a
        // transparent background.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        // Not focusable and not outside-touchable, so a touch outside does not dismiss the popup
        // by default.
        setFocusable(false);
        setOutsideTouchable(false);
        setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumedEvent = false;
                // Only ACTION_OUTSIDE is consumed, with a brief non-repeating toast; every other
                // event returns false and goes on to the popup's normal touch handling.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    BaseToast.showToastNotRepeat(mContext, "123123", 2000);
                    consumedEvent = true;
                }
                return  consumedEvent;

            }
        });
        setAnimationStyle(R.style.popwin_patient_filter);
        setContentView(filterDialogView);
        // update() applies the size, focus and touch settings made above to the popup.
        update();

        filterGridView = (FunctionGridView) filterDialogView.findViewById(R.id.patient_filter_grid);
        filterConditionGridView = (FunctionGridView) filterDialogView.findViewById(R.id.patient_filter_condition_grid);

        View transView = filterDialogView.findViewById(R.id.view_trans_popwin);
        // Tapping the transparent area goes through dismissFilterDialog, so onDismiss fires as
        // well.
        transView.setOnClickListener(btnOnClickListener);

        TextView cancelBtn = (TextView)filterDialogView.findViewById(R.id.filter_cancel_btn);
        cancelBtn.setOnClickListener(btnOnClickListener);

        TextView confirmBtn = (TextView)filterDialogView.findViewById(R.id.filter_confirm_btn);
        confirmBtn.setOnClickListener(btnOnClickListener);

        filterTitleText = (TextView) filterDialogView.findViewById(R.id.patient_filter_title);
        filterStateTitleText = (TextView) filterDialogView.findViewById(R.id.filter_state_title);
        filterConditionTitleText = (TextView)filterDialogView.findViewById(R.id.filter_condition_title);

        filterConditionTitleLayout = (LinearLayout)filterDialogView.findViewById(R.id.ll_state_filter_layout);
    }
    /**
     * Does nothing if already showing. Below API 24 it uses showAsDropDown; from API 24 it reads
     * the anchor's screen position and places the popup just under it, e.g. an anchor at (0, 200)
     * with height 48 puts the popup at (0, 248).
     */
    public void showFilterDialog(View targetView){
        if(!isShowing()){
            if(Build.VERSION.SDK_INT<24){
                showAsDropDown(targetView);
            }else{
                //7.0以上机型
                int[] location=new int[2];
                targetView.getLocationOnScreen(location);
                showAtLocation(targetView,Gravity.NO_GRAVITY,
                        location[0],location[1]+targetView.getHeight());
            }

        }
    }
    /**
     * onDismiss is called only when the popup was actually showing, so repeated calls notify the
     * subclass once.
     */
    public void dismissFilterDialog(){
        if(isShowing()){
            dismiss();
            onDismiss();
        }
    }

    /**
     * Key 0 of itemList feeds the state grid and key 1 the condition grid. The title goes into the
     * field and the cache even when itemList is null, but views and adapters change only for a
     * non-null list. Adapters are built on the first call and refreshed through update afterwards,
     * so each grid keeps one adapter instance.
     */
    public void updateFilterData(SparseArray<List<DicInfo>> itemList, String conditionTitle){
        conditionFilterTitle = conditionTitle;
        CacheUtil.getInstance().setFilterConditionTitle(conditionFilterTitle);
        //添加内容类型筛选列表
        if(itemList != null){
            filterTitleText.setText(PATIENT_FILTER_TITLE);
            filterStateTitleText.setText(STATE_FILTER_TITLE);
            filterConditionTitleText.setText(conditionTitle);
            // A blank condition title hides the whole condition section.
            filterConditionTitleLayout.setVisibility(StringUtils.isBlank(conditionTitle)?View.GONE:View.VISIBLE);
            if(filterPatientAdapter == null){
                filterPatientAdapter = new FilterPatientGridAdapter(mContext, itemList.get(0), STATE_FILTER_TITLE,
                        R.layout.filter_grid_type_item);
                filterGridView.setAdapter(filterPatientAdapter);
            }else{
                filterPatientAdapter.update(itemList.get(0));
            }

            if(filterConditionPatientAdapter == null){
                filterConditionPatientAdapter = new FilterConditionGridAdapter(mContext, itemList.get(1), conditionTitle,
                        R.layout.filter_grid_type_item);
                filterConditionGridView.setAdapter(filterConditionPatientAdapter);
            }else{
                filterConditionPatientAdapter.update(itemList.get(1));
            }
        }
    }

    /**
     * A non-blank in-memory title wins; otherwise the cached one is returned, e.g. field "" and
     * cache "Ward" gives "Ward".
     */
    public String getConditionFilterTitle(){
        String cacheTitle = CacheUtil.getInstance().getFilterConditionTitle();
        if(!StringUtils.isBlank(conditionFilterTitle)){
            cacheTitle = conditionFilterTitle;
        }
        return cacheTitle;
    }
    /**
     * Writes the cache and then the field, so both copies hold the same title.
     */
    public void setConditionFilterTitle(String conditionFilterTitle){
        CacheUtil.getInstance().setFilterConditionTitle(conditionFilterTitle);
        this.conditionFilterTitle = conditionFilterTitle;
    }

    //确定按钮响应事件
    public abstract void onConfirmClick(List<DicInfo> filterState, List<DicInfo> sortFilterCondition);
    //取消按钮响应事件
    public abstract void onCancelClick();
    //取消筛选事件
    public abstract void onDismiss();



    /**
     * Cancel only calls onCancelClick and leaves closing the popup to the subclass.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {

            switch (view.getId()){
                case R.id.view_trans_popwin://透明区域点击
                    dismissFilterDialog();
                    break;
                case R.id.filter_cancel_btn:
                    onCancelClick();
                    break;
                case R.id.filter_confirm_btn:
                    // Both adapters exist only after updateFilterData has run with a non-null
                    // list, so confirm needs that call first. Null selections become empty lists,
                    // so onConfirmClick never receives null.
                    List<DicInfo> stateList = filterPatientAdapter.getSelectedItemList();
                    if(stateList == null){
                        stateList = new ArrayList<>();
                    }

                    List<DicInfo> conditionList = filterConditionPatientAdapter.getSelectedItemList();
                    if(conditionList == null){
                        conditionList = new ArrayList<>();
                    }
                    onConfirmClick(stateList,conditionList);
                    break;
            }
        }
    };
}
