/*
 * Shows patients as a three-column grid in a bottom-sheet dialog, reports the patient the user
 * taps and fetches further pages from the business server when the grid is scrolled to its end.
 * The constructors inflate the layout and size the sheet. showPatientDialog must then supply the
 * bridge info, list, page index and filters, because onLoadMore reads mBridgeInfo. Each load-more
 * picks one of two requests by the bridge's fromType. On success, both requests append to the
 * shared mPatientList and advance pageIndex. A tap forwards the position, list and page to the
 * listener and closes the dialog.
 */
package com.iflytek.medicalassistant.p_patient.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_patient.adapter.PatientSelectAdapter;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientSelectDialog extends BottomSheetDialog implements View.OnClickListener {


    /**
     * Index of the highlighted patient; handed to the adapter on every update and used as the
     * scroll target in showPatientDialog.
     */
    private int mCurrentPos;
    private RecyclerView mMRecyclerView;
    private Context mContext;
    /**
     * Pixels taken off the sheet height; stays 0 when the two-argument constructor is used.
     */
    private int marginTop = 0;
    private PatientSelectAdapter mPatientSelectAdapter;
    /**
     * Starts empty for the adapter. showPatientDialog replaces it with the object returned by the
     * bridge's getPatientList, and load-more then appends to that same object.
     */
    private List<PatientInfo> mPatientList = new ArrayList<>();
    private XRefreshView mXRefreshView;
    /**
     * Last page already loaded. Load-more asks for pageIndex + 1 and increments only on success,
     * e.g. 2 requests page 3 and becomes 3.
     */
    private int pageIndex = 1;
    private PatientBridgeInfo mBridgeInfo;
    /**
     * Parsed from the bridge's JSON and may be null; getFilterPatientsList substitutes empty
     * lists.
     */
    private List<String> filterList;
    private List<DicInfo> conditionFilterList;
    private MyPatientDialogSelectListener mMyPatientDialogSelectListener;
    public PatientSelectDialog(Context context, int currentPos) {
        super(context);
        this.mCurrentPos = currentPos;
        initView(context);
    }

    public PatientSelectDialog(Context context, int marginTop, int currentPos) {
        super(context);
        this.marginTop = marginTop;
        this.mCurrentPos = currentPos;
        initView(context);
    }

    /**
     * Sizes the sheet to the screen height minus 72 dp minus marginTop. For example, with
     * heightPixels 1920, dip2px returning 216 and marginTop 100, the sheet is 1604 px.
     */
    private void initView(Context context) {
        mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.fragment_summary_patient_select, null);
        initView(view);
        setContentView(view);
        // The parent only exists after setContentView, which wraps the view in the sheet container
        // that BottomSheetBehavior.from needs.
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        view.measure(0, 0);
        // The peek height equals the layout height set below, so the sheet opens at its full size
        // rather than partly collapsed.
        behavior.setPeekHeight(getHeight(context) - CommUtil.dip2px(context, 72) - marginTop);
        CoordinatorLayout.LayoutParams params = ((CoordinatorLayout.LayoutParams) parent.getLayoutParams());
        // Pins the sheet to the top of the coordinator so marginTop and the 72 dp gap end up below
        // it.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.height = getHeight(context) - CommUtil.dip2px(context, 72) - marginTop;
        parent.setLayoutParams(params);
        // Clears the sheet container's background once shown, so only the inflated layout's own
        // background is drawn.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final BottomSheetDialog dialog2 = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) dialog2.findViewById(android.support.design.R.id.design_bottom_sheet);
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
     * Runs while mPatientList is still empty; the adapter is built with the constructor's position
     * and receives real data later through updatePos.
     */
    private void initView(View view) {
        mMRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_patient_select);
        mXRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview_patient_select);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_memory_close);
        ivClose.setOnClickListener(this);
        mPatientSelectAdapter = new PatientSelectAdapter(mPatientList, mCurrentPos);
        // Three patients per row.
        mMRecyclerView.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(mContext, 3));
        mMRecyclerView.setAdapter(mPatientSelectAdapter);
        mPatientSelectAdapter.setOnPatientSelectListener(new PatientSelectAdapter.OnPatientSelectListener() {
            @Override
            public void patientSelect(int position) {
                // The current list and pageIndex go with the position so the caller can resume
                // paging from where the dialog left off. The listener may be null.
                if (mMyPatientDialogSelectListener != null) {
                    mMyPatientDialogSelectListener.patientSelect(position,mPatientList,pageIndex);
                }
                dismiss();
            }
        });


        // Only loading more at the bottom is enabled; pull-to-refresh is off and onRefresh does
        // nothing.
        mXRefreshView.setPullLoadEnable(true);
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setCustomHeaderView(new CustomGifHeader(mContext));
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.disDispatchTouchEvent(false);
        mXRefreshView.setMoveForHorizontal(true);
        mXRefreshView.setMoveHeadWhenDisablePullRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {


            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // "patient" reloads with the stored filters, while "tubebed" fetches the attention
                // list. Both request the next page with 10 rows.
                if (StringUtils.isEquals(mBridgeInfo.getFromType(), "patient")) {
                    getFilterPatientsList(pageIndex + 1, 10, filterList, conditionFilterList);
                } else if (StringUtils.isEquals(mBridgeInfo.getFromType(), "tubebed")) {
                    getTubeBedPatient(pageIndex + 1, 10);
                }

            }



        });
    }

    /**
     * Returns the full display height in pixels from the resources' DisplayMetrics.
     */
    public int getHeight(Context mContext) {
        DisplayMetrics outMetrics = mContext.getResources().getDisplayMetrics();
        return outMetrics.heightPixels;
    }


    @Override
    public void onClick(View view) {
        // The close icon is the only view registered with this listener.
        int i = view.getId();
        if (i == R.id.iv_memory_close) {
            dismiss();

        }

    }


    /**
     * Stores the bridge state before showing, then swaps in the list and position after show and
     * scrolls to the tapped patient.
     */
    public void showPatientDialog(PatientBridgeInfo bridgeInfo) {
        this.mBridgeInfo = bridgeInfo;
        // With no fromType there is no request to page with, so load-more is switched off.
        if (StringUtils.isEmpty(mBridgeInfo.getFromType())) {
            mXRefreshView.setPullLoadEnable(false);
        }
        // Gson yields null for a null JSON string; the request methods turn null filter lists into
        // empty ones.
        filterList = new Gson().fromJson(bridgeInfo.getFilterList(), new TypeToken<List<String>>() {
        }.getType());
        conditionFilterList = new Gson().fromJson(bridgeInfo.getConditionFilterList(), new TypeToken<List<DicInfo>>() {
        }.getType());
        // Continues paging from the caller's page, so the first load-more asks for the page after
        // it.
        pageIndex = bridgeInfo.getIndex();
        if (!isShowing()) {
            show();

        }
        mPatientList = bridgeInfo.getPatientList();
        mCurrentPos = bridgeInfo.getClickPosition();
        mPatientSelectAdapter.updatePos(mCurrentPos, mPatientList);
        mMRecyclerView.scrollToPosition(mCurrentPos);

    }

    /**
     * 获取所有患者 - 加载更多
     *
     * @param pageNum
     */

    public void getFilterPatientsList(int pageNum, int pageSize, List<String> filterList, List<DicInfo> conditionFilterList) {
        // Null lists become empty lists, so "filters" and "filters2" are always sent as arrays.
        if (filterList == null) {
            filterList = new ArrayList<>();
        }
        if (conditionFilterList == null) {
            conditionFilterList = new ArrayList<>();
        }

        // The user id goes in the call itself, while the department code and note go in the body.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        String dptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        // A blank department note is normalised to an empty string before it is sent.
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }

        // Page numbers are sent as strings and bedNum as an empty string; the map is wrapped by
        // NetUtil with the code "S1".
        Map<String, Object> param = new HashMap<>();
        param.put("deptId", dptCode);
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("bedNum", "");
        param.put("filters", filterList);
        param.put("filters2", conditionFilterList);
        param.put("deptNote", deptNote);
        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .getAllPatientsList(userId,
                        NetUtil.getRequestParam(mContext, param, "S1"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext, false) {
                    // Stops the footer spinner, advances the page, then appends the parsed
                    // patients. The adapter is refreshed with mCurrentPos unchanged, so the
                    // highlight stays on the same index.
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        mXRefreshView.stopLoadMore();
                        pageIndex++;
                        List<PatientInfo> patientInfos = new Gson().fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        mPatientList.addAll(patientInfos);
                        mPatientSelectAdapter.updatePos(mCurrentPos, mPatientList);
                    }

                    // A failure leaves pageIndex and the list untouched, so the next load-more
                    // asks for the same page again.
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        mXRefreshView.stopLoadMore();
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {
                        mXRefreshView.stopLoadMore();
                    }
                });

    }


    /**
     * 获取监护患者列表 - 加载更多
     *
     * @param pageNum
     */
    public void getTubeBedPatient(int pageNum, int pageSize) {

        // Uses the same cached user and department values as the filtered request.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String dptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();

        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        Map<String, Object> param = new HashMap<>();
        param.put("deptId", dptCode);
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("bedNum", "");
        // The filter is fixed to the single "attention" value with an empty "filters2". The
        // request goes through getDataFromWeb with the code "S0003" instead of the stored filters.
        List<String> filters = new ArrayList<>(1);
        filters.add("attention");
        param.put("filters", filters);
        param.put("filters2", new ArrayList<>());
        param.put("deptNote", deptNote);

        ((BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService())
                .getDataFromWeb(userId,
                        NetUtil.getRequestParam(mContext, param, "S0003"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext) {
                    // Same append-and-advance handling as the filtered request, so both paging
                    // paths share pageIndex and mPatientList.
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        mXRefreshView.stopLoadMore();
                        pageIndex++;
                        List<PatientInfo> patientInfos = new Gson().fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        mPatientList.addAll(patientInfos);
                        mPatientSelectAdapter.updatePos(mCurrentPos, mPatientList);

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        mXRefreshView.stopLoadMore();
                        // Only error code "00106" shows its error message as a toast (2000 ms);
                        // other codes just end the loading state.
                        if (StringUtils.isEquals(result.getErrorCode(),"00106")){
                            BaseToast.showToastNotRepeat(mContext, result.getErrorMessage(), 2000);
                        }

                    }

                    // A network error only ends the loading state; the page is retried on the next
                    // load-more.
                    @Override
                    protected void onNetError(String error) throws Exception {
                        mXRefreshView.stopLoadMore();
                    }
                });


    }

    /**
     * Receives the tapped index together with the dialog's current list and last loaded page.
     */
    public interface MyPatientDialogSelectListener{
        void patientSelect(int position, List<PatientInfo> patientList, int pageIndex);
    }

    /**
     * A null listener is allowed; a tap then only dismisses the dialog.
     */
    public void setMyPatientDialogSelectListener(MyPatientDialogSelectListener listener){
        this.mMyPatientDialogSelectListener = listener;
    }
}
