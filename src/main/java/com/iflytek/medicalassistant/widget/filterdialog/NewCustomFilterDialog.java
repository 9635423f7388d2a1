/*
 * Drop-down filter panel built on PopupWindow, with a title, an optional two-option date row, and
 * a ListView of categories through FilterListAdapter. The constructor inflates and wires the
 * views. updateFilterData then fills or refreshes them and must run before a date radio button is
 * checked, because the date listener reads dateItemList. Selections reach CacheUtil as the user
 * taps. Cancel, confirm and dismissal only call the subclass's abstract hooks.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.DicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义筛选框
 *
 * @ClassName: NewCustomFilterDialog
 */

public abstract class NewCustomFilterDialog extends PopupWindow {

    private MedicalApplication application;
    private Context mContext;
    private View filterDialogView;
    private ListView filterListView  ;//筛选条件列表
    private FilterListAdapter filterListAdapter;
    private LinearLayout dateFilterContainer;//日期筛选容器
    private RadioGroup dateFilterGroup;     //日期筛选分组
    private RadioButton dateRadioLeft;      //左侧日期筛选单选框
    private RadioButton dateRadioRight;     //右侧日期筛选单选框
    private TextView filterTitleText;//自定义筛选框的标题
    private List<DicInfo> dateItemList ;//日期类型的筛选项列表

    public NewCustomFilterDialog(Context mContext) {
        // No attribute set is passed; the panel's look comes from the NomalWhiteTheme style.
        super(mContext, null, R.style.NomalWhiteTheme);
        application = (MedicalApplication) mContext.getApplicationContext();
        this.mContext = mContext;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        filterDialogView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_custom_filter, null);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable());
        // Not focusable, so the popup does not take input focus from the window beneath it.
        this.setFocusable(false);
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup calls the subclass's onDismiss and consumes the event.
                // The window itself is not dismissed here.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    onDismiss();
                    return true;
                }
                return false;
            }
        });
        this.setAnimationStyle(R.style.popwin_patient_filter);
        this.setContentView(filterDialogView);
        this.setOutsideTouchable(false);
        this.update();

        filterListView = (ListView) filterDialogView.findViewById(R.id.filter_list_view);

        TextView cancelBtn = (TextView) filterDialogView.findViewById(R.id.filter_cancel_btn);
        cancelBtn.setOnClickListener(btnOnClickListener);
        TextView confirmBtn = (TextView) filterDialogView.findViewById(R.id.filter_confirm_btn);
        confirmBtn.setOnClickListener(btnOnClickListener);
        View transView = filterDialogView.findViewById(R.id.view_trans_popwin);
        transView.setOnClickListener(btnOnClickListener);

        dateFilterContainer = (LinearLayout) filterDialogView.findViewById(R.id.filter_date_container);
        filterTitleText = (TextView) filterDialogView.findViewById(R.id.filter_title);

        dateFilterGroup = (RadioGroup) filterDialogView.findViewById(R.id.filter_date_group);
        dateFilterGroup.setOnCheckedChangeListener(dateOnCheckedChangeListener);

        dateRadioLeft = (RadioButton) filterDialogView.findViewById(R.id.filter_date_first);
        dateRadioRight = (RadioButton) filterDialogView.findViewById(R.id.filter_date_second);
    }

    /**
     * Cancel and confirm only forward to the abstract hooks and leave showing or hiding to the
     * subclass. The transparent area goes through dismissFilterDialog, which hides the popup and
     * then calls onDismiss.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.filter_cancel_btn://取消
                    onCancelClick();
                    break;
                case R.id.filter_confirm_btn://确认
                    onConfirmClick();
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
     * Checking the left or right button sends a one-entry list holding dateItemList entry 0 or 1
     * under the "日期" title. This needs updateFilterData to have set a list with at least two
     * entries. Clearing the group gives checkedId -1, which falls to default and sends nothing.
     */
    private RadioGroup.OnCheckedChangeListener dateOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            List<DicInfo> selectedItemList = new ArrayList<DicInfo>();
            switch (checkedId) {
                case R.id.filter_date_first:
                    selectedItemList.add(dateItemList.get(0));
                    CacheUtil.getInstance().itemSelected(selectedItemList, "日期");
                    break;
                case R.id.filter_date_second:
                    selectedItemList.add(dateItemList.get(1));
                    CacheUtil.getInstance().itemSelected(selectedItemList, "日期");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 显示筛选框
     *
     * @param view 要相对于显示的控件
     */
    public void showFilterDialog(View view) {
        if (!this.isShowing()) {
            // Below API 24 the popup uses showAsDropDown. From 24 on, the position is computed: an
            // anchor at screen (0, 300) with height 120 places the popup's top-left at (0, 420).
            if (Build.VERSION.SDK_INT < 24) {
                this.showAsDropDown(view);
            } else {
                int height = view.getHeight();
                int[] location = new int[2];
                view.getLocationOnScreen(location);// 获取绝对位置
                showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + height);// 显示在view的正下方
            }
        }
    }

    /**
     * 隐藏筛选框
     */
    public void dismissFilterDialog(){
        // Because of the isShowing guard, repeated calls run dismiss and onDismiss only once per
        // showing.
        if(this.isShowing()){
            this.dismiss();
            this.onDismiss();
        }
    }

    /**
     *更新自定义筛选框内容
     * @param groupList 筛选条件分类标题
     * @param itemList  筛选条件分类标题对应的具体筛选项
     */
    public void updateFilterData(List<String> groupList, SparseArray<List<DicInfo>> itemList,
                                 String filterTitle,boolean isShowDateFilter,int dateFilterTitlePosition) {
        filterTitleText.setText(filterTitle);
        // When hidden, the date row is GONE and takes no space, and dateItemList keeps whatever an
        // earlier call set.
        this.dateFilterContainer.setVisibility(isShowDateFilter?View.VISIBLE:View.GONE);
        if(isShowDateFilter){
            if(dateItemList!=null){
                // This drops the reference to the list taken from the previous itemList, leaving
                // its entries intact there.
                dateItemList = null;//初始化日期下拉框中的值
            }
            // dateFilterTitlePosition is the key of the date entries in itemList. The first two
            // entries' dictName label the left and right buttons. With fewer than two entries, the
            // buttons keep their previous text.
            dateItemList=  itemList.get(dateFilterTitlePosition);
            if(dateItemList!=null&&dateItemList.size()>1){//至少有两个日期筛选项时才设置单选框文本
                dateRadioLeft.setText(dateItemList.get(0).getDictName());
                dateRadioRight.setText(dateItemList.get(1).getDictName());
            }
        }
        // The list adapter is created on the first call and reused afterwards, so later calls only
        // swap its data and redraw.
        if(filterListAdapter==null){
            filterListAdapter = new FilterListAdapter(mContext, groupList,itemList,R.layout.filter_list_type_item);
            filterListView.setAdapter(filterListAdapter);
        }else{
            filterListAdapter.update(groupList,itemList);
        }
    }

    /**
     * 取消按钮点击事件
     */
    public abstract void onCancelClick();

    /**
     * 确认按钮点击事件
     */
    public abstract void onConfirmClick();

    /**
     * 筛选框消失时触发的事件
     */
    public abstract void onDismiss();

}
