/*
 * A bottom-sheet dialog that shows a list of past patient cases and reports which one the user
 * taps. Both constructors run initView(Context), which inflates the layout, wires the list and its
 * adapter through initView(View), and sizes the sheet to nearly full screen height. Callers then
 * pass data through showHistoryDialog, which opens the sheet if it is closed and swaps in the new
 * list. When an entry is tapped, it is logged and stored as the current patient in CacheUtil
 * before the registered listener receives the position and the list.
 */
package com.iflytek.medicalassistant.p_patient.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.adapter.CommonPatientAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.p_history.HistoryCaseAdapter;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HistoryCaseDialogNew extends BottomSheetDialog implements View.OnClickListener {
    private RecyclerView mMRecyclerView;
    private MyHistoryDialogSelectListener mMyHistoryDialogSelectListener;
    //选择患者适配器
    private HistoryCaseAdapter mPatientAdapter;
    /**
     * Backing list for the adapter and for lookups on item click; showHistoryDialog replaces this
     * reference, so clicks always index into the most recently shown list.
     */
    private List<PatientInfo> mPatientList = new ArrayList<PatientInfo>();
    private Context mContext;

    public HistoryCaseDialogNew(Context context) {
        super(context);
        initView(context);
    }
    /**
     * marginTop shrinks the sheet height by that many pixels, leaving room above the sheet.
     */
    public HistoryCaseDialogNew(Context context, int marginTop) {
        super(context);
        this.marginTop = marginTop;
        initView(context);
    }

    /**
     * Builds the sheet and fixes its size: the content's parent is the design-library bottom-sheet
     * container, so both its peek height and its layout height are set to the same value, and the
     * sheet opens already fully expanded.
     */
    @SuppressLint("NewApi")
    private void initView(Context context) {
        mContext = context;
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_case_history, null);
        initView(view);
        setContentView(view);
        // The parent exists only after setContentView has attached the view, so this lookup must
        // stay after that call.
        final View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        // Height is the screen height minus 72 dp and marginTop. For example, with a 1920 px
        // screen, 216 px for 72 dp and marginTop 100, the sheet is 1604 px tall.
        behavior.setPeekHeight(getHeight(context) - CommUtil.dip2px(context, 72) - marginTop);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent)
                .getLayoutParams();
        params.gravity = 49;
        params.height = getHeight(context) - CommUtil.dip2px(context, 72) - marginTop;
        parent.setLayoutParams(params);

        // The container's background is cleared on show so that the inflated layout's own
        // background and shape are what appear.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(android.support.design.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        // Looks up the list, refresh wrapper and close icon in the inflated layout and connects
        // the adapter to mPatientList.
        mMRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_patient_select);
        XRefreshView mRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview_history_case);
        ImageView mCancelImg = (ImageView) view.findViewById(R.id.iv_memory_close);
        mCancelImg.setOnClickListener(this);

        // Pull-to-refresh and load-more are both turned off, so the XRefreshView only wraps the
        // list here and never fetches data itself.
        mRefreshView.setPullRefreshEnable(false);
        // 设置是否可以上拉加载
        mRefreshView.setPullLoadEnable(false);
        mRefreshView.disDispatchTouchEvent(false);
        mRefreshView.setMoveForHorizontal(true);
        mRefreshView.setMoveHeadWhenDisablePullRefresh(false);
        //选择患者列表适配器
        mPatientAdapter = new HistoryCaseAdapter(mContext, mPatientList);
        mMRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(mContext));
        mMRecyclerView.setAdapter(mPatientAdapter);

        // The item click is the dialog's single output path for a selection.
        mPatientAdapter.SetMyOnItemClickListener(new HistoryCaseAdapter.MyOnItemClickListener() {

            @Override
            public void myItemClick(View v, int postion) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"lshzdj","123");
                // postion indexes mPatientList, which is the same list the adapter last received.
                PatientInfo info = mPatientList.get(postion);
                // The chosen patient is flagged and published as the current patient in the shared
                // cache before the listener runs, so the listener can read it from CacheUtil.
                info.setFromCollect(true);
                CacheUtil.getInstance().setPatientInfo(info);
                Intent patientHomeIntent = new Intent(mContext, PatientHomeActivity.class);
                // The dialog does not close itself on selection; closing, if wanted, is left to
                // the listener.
                if(mMyHistoryDialogSelectListener != null){
                    mMyHistoryDialogSelectListener.haitoryCaseSelect(postion, mPatientList);
                }
            }
        });
    }
    /**
     * Returns the display height in pixels from the context's resources; it is used for both
     * sizing calculations.
     */
    public int getHeight(Context context) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, and it simply dismisses the sheet.
        if (v.getId() == R.id.iv_memory_close) {
            dismiss();
        }
    }
    /**
     * Shows the sheet first if it is hidden, then updates the data, so repeated calls only refresh
     * the list while it is open.
     */
    public void showHistoryDialog(List<PatientInfo> patientList){
        if(!isShowing()){
            show();
        }
        mPatientList = patientList;
        mPatientAdapter.update(mPatientList);
    }
    /**
     * 数据源监听器
     *
     */
    public interface MyHistoryDialogSelectListener {
        /**
         * Receives the tapped position along with the full list it indexes into.
         */
        public void haitoryCaseSelect(int position, List<PatientInfo> patientList);
    }
    public void setMyPatientDialogSelectListener(MyHistoryDialogSelectListener myHistoryDialogSelectListener){
        mMyHistoryDialogSelectListener=myHistoryDialogSelectListener;
    }
    /**
     * Field initializers run before the constructor body, so the value assigned in the
     * two-argument constructor is not overwritten and is in place before initView reads it.
     */
    private int marginTop = 0;
    private CommonPatientAdapter.AttentionChangeCallback mAttentionChangeCallback = new CommonPatientAdapter.AttentionChangeCallback() {
        @Override
        public void refreshPatientsItem(List<PatientInfo> patientList, int position) {

        }
    };
}
