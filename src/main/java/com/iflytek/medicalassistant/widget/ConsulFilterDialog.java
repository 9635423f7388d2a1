/*
 * Shows a bottom sheet that lists filter groups in a RecyclerView, one title per group of DicInfo
 * options, and reports cancel, confirm and dismissal to a MyPatientFilterListener. The
 * four-argument constructor first stores the title and option lists. It then builds the view,
 * sizes the sheet to the screen height minus 72 dp and marginTop, and clears the sheet container's
 * background each time it is shown. Confirm hands back the same filterList instance that the
 * adapter was built on.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的患者筛选
 */
public class ConsulFilterDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Pixels subtracted from the screen height, together with 72 dp, to size the sheet; a larger
     * value makes the sheet shorter.
     */
    private int marginTop = 0;
    private FilterGridView contentGridView; // 筛选项
    public ProConsulFilterGridAdapter contentGridViewAdapter;
    private Context mContext;
    private MyPatientFilterListener mMyPatientFilterListener;
    private RecyclerView mRecyclerView;
    /**
     * One inner list of options per filter group, in the same order as titleList. The same
     * reference goes to the adapter and back out through onConfirmClick.
     */
    private List<List<DicInfo>> filterList;
    private List<String> titleList;
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Starts with empty lists and does not build the view or set the sheet height.
     */
    public ConsulFilterDialog(Context context) {
        super(context);
        filterList = new ArrayList<>();
        titleList = new ArrayList<>();
    }

    public ConsulFilterDialog(Context context, List< List<DicInfo> > filterList, List<String
            > titleList, int marginTop) {
        super(context);
        // The lists must be assigned before initView, because init hands them to the adapter as it
        // builds the RecyclerView.
        this.filterList = filterList;
        this.titleList = titleList;
        this.marginTop = marginTop;
        initView(context);
    }

    private void initView(Context context) {
        // mContext is set first because init uses it for the layout manager and the adapter.
        mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_consul_filter, null);
        init(view);
        setContentView(view);
        // 使 dialog 全屏展开
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        // Peek height and container height use the same value, so the sheet opens at its full
        // height. Example: on a 1920-px-high screen, if dip2px gives 216 px for 72 dp and
        // marginTop is 100, both are 1920 − 216 − 100 = 1604 px.
        behavior.setPeekHeight(getHeight(context) - CommUtil.dip2px(context, 72) -
                marginTop);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout
                .LayoutParams) parent.getLayoutParams();
        // Pins the container to the top and centres it horizontally inside the CoordinatorLayout.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.height = getHeight(context) - CommUtil.dip2px(context, 72) - marginTop;
        parent.setLayoutParams(layoutParams);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                // Makes the design library's sheet container transparent, so only the inflated
                // layout's own background shows.
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(
                        android.support.design.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(context.getResources().getColor(R.color
                            .transparent));
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether from the back key, an outside tap or
                // dismissFilterDialog.
                if (mMyPatientFilterListener != null) {
                    mMyPatientFilterListener.onDismiss();
                }
            }
        });
    }

    private void init(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_consul_filter);
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(mContext));
        ProConsulFilterAdapter adapter = new ProConsulFilterAdapter(titleList, filterList,
                mContext);
        mRecyclerView.setAdapter(adapter);
        ImageView filterCancel = (ImageView) view.findViewById(R.id.filter_cancel_btn);
        filterCancel.setOnClickListener(this);
        Button filterConfirm = (Button) view.findViewById(R.id.filter_confirm_btn);
        filterConfirm.setOnClickListener(this);
    }

    /**
     * Display height in pixels from the context's resources; both sheet sizing values are derived
     * from it.
     */
    public int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 关闭 dialog
     */
    public void dismissFilterDialog() {
        // Only acts while showing; dismiss() also fires the dismiss listener registered in
        // initView.
        if (isShowing()) {
            dismiss();
            mMyPatientFilterListener.onDismiss();
        }
    }


    @Override
    public void onClick(View view) {
        // Neither branch closes the dialog, so the listener decides whether to dismiss. A listener
        // must be set before the buttons can be tapped, since it is not null-checked here.
        int id = view.getId();
        if (id == R.id.filter_cancel_btn) {
            mMyPatientFilterListener.onCancelClick();
        } else if (id == R.id.filter_confirm_btn) {
            mMyPatientFilterListener.onConfirmClick(filterList);
        }
    }

    public interface MyPatientFilterListener {
        void onCancelClick();

        void onConfirmClick(List<List<DicInfo>> filterList);

        void onDismiss();
    }

    public void setMyPatientFilterListener(MyPatientFilterListener myPatientFilterListener) {
        mMyPatientFilterListener = myPatientFilterListener;
    }
}
