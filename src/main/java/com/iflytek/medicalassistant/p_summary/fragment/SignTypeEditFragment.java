/*
 * Shows a bottom sheet where the user edits the list of sign entries used in a patient summary for
 * the patient's department. onCreateView inflates and sizes the sheet, reads the cached patient
 * and user, binds the RecyclerView to mSignEditList and then requests the department's list, which
 * fills that same list. Saving sends the names of the kept entries to the server and logs an
 * analytics event; on success it hides the sheet and fires "REFRESH_SUMMARY_SIGN" on the EventBus.
 * Closing always goes through the BottomSheetBehavior: setting STATE_HIDDEN reaches the callback
 * installed in onCreateDialog, which dismisses the fragment, and that behavior only exists once
 * the dialog has been shown.
 */
package com.iflytek.medicalassistant.p_summary.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_summary.adapter.SummarySignEditAdapter;
import com.iflytek.medicalassistant.p_summary.bean.SignEditInfo;
import com.iflytek.medicalassistant.util.ScreenUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignTypeEditFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; it is set by both getInstance methods and again
     * in onCreate, and is used only for screen height and dp conversion.
     */
    private static Context mContext;
    /**
     * Static pixel amount taken off the sheet height; the one-argument getInstance resets it to 0
     * so a value from an earlier call does not carry over.
     */
    private static int mMarginTop = 0;
    private PatientInfo patientInfo;
    private CacheInfo cacheInfo;
    /**
     * The same list object is handed to the adapter, filled by the fetch and read by the save, so
     * it must not be replaced, only changed in place.
     */
    private List<SignEditInfo> mSignEditList = new ArrayList<>();
    private RecyclerView mMRecyclerView;
    private SummarySignEditAdapter mAdapter;
    private BottomSheetBehavior mBehavior;

    private CoordinatorLayout ll_bottom_sheet;
    /**
     * Stays null until the dialog's show listener runs, which is why every caller of getBehavior
     * checks for null.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    public static SignTypeEditFragment getInstance(Context context){
        mMarginTop = 0;
        mContext = context.getApplicationContext();
        return new SignTypeEditFragment();}
    /**
     * Example: screen height 1920 px, 72 dp at density 3 is 216 px, marginTop 100 gives a sheet
     * height of 1920 - 216 - 100 = 1604 px.
     */
    public static SignTypeEditFragment getInstance(Context context, int marginTop){
        mContext = context.getApplicationContext();
        mMarginTop = marginTop;
        return new SignTypeEditFragment();}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the context from the hosting activity so it is set even when the fragment was
        // created without going through getInstance.
        mContext = getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type_sign_summary, container, false);
        LinearLayout layout = view.findViewById(R.id.ll_bottom_sheet);
        mMRecyclerView = view.findViewById(R.id.recycler_view_sign_type);
        ImageView ivClose = view.findViewById(R.id.iv_memory_close);
        Button btnSave = view.findViewById(R.id.btn_type_sign_summary_save);

        ivClose.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // The same formula is used as the peek height in onCreateDialog, so the sheet opens at
        // exactly this height instead of half-expanded.
        layout.getLayoutParams().height = (int) (getHeight(mContext) - ScreenUtils.dpToPx(mContext, 72.0F) - mMarginTop);
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        // The adapter must exist before the fetch starts, because the success callback calls
        // mAdapter.update.
        initRecyclerView();

        getSignTypeList();

        return view;
    }

    private void getSignTypeList() {
        Map map = new HashMap();
        map.put("dptCode", patientInfo.getDept());
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getPatientSignOrderOfSummary(cacheInfo.getUserId(), NetUtil.getRequestParam(getActivity(), map, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The response data is a JSON array parsed into SignEditInfo objects
                        // through a TypeToken, since the generic type is erased at runtime.
                        List<SignEditInfo> data = new Gson().fromJson(result.getData(), new TypeToken<List<SignEditInfo>>() {
                        }.getType());
                        // Appends to the shared list rather than replacing it, then asks the
                        // adapter to redraw from it.
                        mSignEditList.addAll(data);
                        mAdapter.update(mSignEditList);
                    }

                    // Server and network errors are ignored here, so the list simply stays as it
                    // was.
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    private void saveSignTypeList() {
        List<String> editList = new ArrayList<>();

        for (SignEditInfo info : mSignEditList) {
            // Keeps, in list order, the names of entries whose sign type is not "0"; for entries A
            // "1", B "0", C "2" the result is ["A", "C"].
            if (!StringUtils.isEquals(info.getSignType(),"0")){
                editList.add(info.getSignName());
            }

        }

        Map<String, String> map = IDataUtil.getInstance().getMap();
        // The kept names are serialized to a JSON string for the analytics map, while the request
        // below receives the list itself.
        map.put("sign_content", new Gson().toJson(editList));
        IDataUtil.getInstance().onEvent("summary", "summary_0004", map);

        Map params = new HashMap();
        params.put("dptCode", patientInfo.getDept());
        params.put("signNameList", editList);
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.saveSignOrderOfSummary(cacheInfo.getUserId(), NetUtil.getRequestParam(getActivity(), params, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Hiding the sheet reaches the STATE_HIDDEN callback, which dismisses the
                        // fragment; the event then lets listeners elsewhere reload the summary
                        // signs.
                        if (getBehavior() != null) {
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        EventBus.getInstance().fireEvent("REFRESH_SUMMARY_SIGN");

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    private void initRecyclerView() {
        mAdapter = new SummarySignEditAdapter(mSignEditList);
        mMRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mMRecyclerView.setAdapter(mAdapter);


    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS only exists from API 21 on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                // Set inside onShow, this listener replaces the one DialogFragment installs on its
                // dialog, so it forwards to the fragment's own onDismiss to keep the fragment's
                // dismissal handling running.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (getBehavior() != null) {
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        SignTypeEditFragment.this.onDismiss(dialogInterface);
                    }
                });
                // design_bottom_sheet is the support library's container that holds the inflated
                // view; the BottomSheetBehavior is attached to it.
                FrameLayout bottomSheet = dialog.findViewById(android.support.design.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // Made transparent so only the layout's own background shows around the
                    // content.
                    bottomSheet.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    //设置最小高度
                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    bottomSheetBehavior.setPeekHeight((int) (getHeight(mContext) - ScreenUtils.dpToPx(mContext, 72.0F) - mMarginTop));
                    //监听sheet状态改变，隐藏时关闭
                    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                            // Any route into STATE_HIDDEN, a downward drag or a setState call,
                            // ends in dismiss.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dismiss();
                            }
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        }
                    });

                }
            }
        });
        return bottomSheetDialog;
    }

    public int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return bottomSheetBehavior;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // If the behavior is still null, tapping close does nothing.
        if (id == R.id.iv_memory_close) {
            if (getBehavior() != null) {
                getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else if (id == R.id.btn_type_sign_summary_save) {
            saveSignTypeList();
        }
    }

}
