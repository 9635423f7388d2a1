/*
 * Shows one test report notice as a bottom sheet that nearly fills the screen. The notice header
 * is parsed from a JSON string held in CacheUtil, and the patient name, sex, age and report title
 * are filled in from it. The report items are then fetched from the business server and passed to
 * TestDetailAdapter. The sheet height is the screen height minus 72 dp minus the static top
 * margin. The same figure sets the layout height in onCreateView and the peek height in
 * onCreateDialog, so the sheet opens fully shown. Tapping the patient row fetches the full patient
 * record, caches it and opens the patient home screen. Closing hides the sheet, and the hidden
 * state then dismisses the dialog.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.TestDetailAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_summary.widget.SwipeItemLayout;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.ScreenUtils;
import com.iflytek.medicalassistant.util.WaterMarkUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestDetailFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private RecyclerView mMRecyclerView;
    private TestDetailAdapter mAdapter;

    private TextView tv_notice_test_detail_title;
    private TextView tv_notice_test_detail_name;
    private TextView tv_notice_test_detail_sex;
    private TextView tv_notice_test_detail_age;
    private CoordinatorLayout rootView;

    private BottomSheetBehavior bottomSheetBehavior;

    private List<TestItem> testItemList = new ArrayList<>();

    private NoticeContentInfo patInfo;
    /**
     * Static, so every instance uses the context and margin from the most recent getInstance call.
     * Only the application context is kept, so no finished activity is held.
     */
    private static Context mContext;
    /**
     * Extra pixels taken off the sheet height. Like mContext it is static, so it is shared by all
     * instances and set by whichever getInstance ran last.
     */
    private static int mMarginTop;

    private RelativeLayout rl_patient;

    private ImageView closeBtn;

    private int index;


    /**
     * Resets the margin to 0 so a value left by an earlier two-argument call does not shrink this
     * sheet.
     */
    public static TestDetailFragment getInstance(Context mContext) {
        mMarginTop = 0;
        TestDetailFragment.mContext = mContext.getApplicationContext();
        return new TestDetailFragment();
    }

    public static TestDetailFragment getInstance(Context mContext, int marginTop) {
        TestDetailFragment.mContext = mContext.getApplicationContext();
        TestDetailFragment.mMarginTop = marginTop;
        return new TestDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notice_test_detail, container, false);
        // The notice header comes from the string CacheUtil holds, not from fragment arguments, so
        // it has to be stored there before the sheet is shown.
        String content = CacheUtil.getInstance().getDetailExtralContent();
        Gson gson = new Gson();
        patInfo = gson.fromJson(content, NoticeContentInfo.class);
        LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.ll_bottom_sheet);
        mMRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_notice_test_detail);
        closeBtn = root.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(this);
        tv_notice_test_detail_title = root.findViewById(R.id.tv_notice_test_detail_title);
        tv_notice_test_detail_name = root.findViewById(R.id.tv_notice_test_detail_name);
        tv_notice_test_detail_sex = root.findViewById(R.id.tv_notice_test_detail_sex);
        tv_notice_test_detail_age = root.findViewById(R.id.tv_notice_test_detail_age);
        rl_patient = root.findViewById(R.id.rl_patient);
        rootView = root.findViewById(R.id.layout_root);

        // Only for hospital code "XWYY" is a watermark drawn over the root, once it has been laid
        // out; the listener removes itself so the watermark is added once, not on every later
        // layout pass.
        if(StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(), "XWYY")){
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    WaterMarkUtil.addWaterMark(rootView, getActivity());
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }
            });
        }

        rl_patient.setOnClickListener(this);
        //患者姓名
        tv_notice_test_detail_name.setText(patInfo.getPatName());
        //患者性别
        tv_notice_test_detail_sex.setText(patInfo.getPatSex() == null ? "" : patInfo.getPatSex());
        //患者年龄
        tv_notice_test_detail_age.setText(patInfo.getPatAge() != null ? patInfo.getPatAge() : "");
        //报告标题
        tv_notice_test_detail_title.setText(patInfo.getTitle());
        //根据报告的result，判断是否出现异常。
        if(patInfo.getResult() != null){
            // A result of "1" marks the report as abnormal and turns the title red; null or any
            // other value keeps the layout's color.
            if(patInfo.getResult().equals("1")){
                tv_notice_test_detail_title.setTextColor(Color.RED);
            }
        }
        // For example, with heightPixels 1920, 72 dp at density 3 (216 px) and a margin of 0, the
        // sheet content gets 1704 px.
        linearLayout.getLayoutParams().height = (int) (getHeight(getActivity()) - ScreenUtils.dpToPx(getActivity(), 72) -
                mMarginTop);

        // The adapter has to exist before getTestDetail runs, because its success callback calls
        // mAdapter.update.
        initRecyclerView();

        // The notice's identity value is what the server takes as the notice id.
        getTestDetail(patInfo.getIdentity());
        return root;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Sends an empty parameter map under service code "S0015" for the current user and notice. The
     * response data is parsed as a list of TestItem, and only its first element is given to the
     * adapter.
     */
    public void getTestDetail(String noticeId) {
        Map<String, Object> params = new HashMap<>();
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getOneTestReportAndResult(userId, noticeId, NetUtil.getRequestParam(getActivity(), params, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        testItemList = gson.fromJson(result.getData(), new TypeToken<List<TestItem>>() {
                        }.getType());
                        mAdapter.update(testItemList.get(0));
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server-side error shows its message for 2000 ms; a network error does
                        // nothing, so the placeholder item stays on screen.
                        BaseToast.showToastNotRepeat(getActivity(), result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    private void initRecyclerView() {
        // Starts from an empty TestItem so the list can bind before the request returns; the
        // notice's hospital id is passed to the adapter as well.
        mAdapter = new TestDetailAdapter(getActivity(), new TestItem(), patInfo.getHosId());
        // Lets SwipeItemLayout rows inside the list react to swipe gestures.
        mMRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mMRecyclerView.setLayoutManager(layoutManager);
        mMRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Drawing the system bar backgrounds uses a window flag that only exists from Lollipop on,
        // hence the version check.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                // Dismissing the dialog by any route first sets the sheet hidden, then forwards to
                // the fragment's own onDismiss so the DialogFragment bookkeeping still runs.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (getBehavior() != null) {
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        TestDetailFragment.this.onDismiss(dialog);
                    }
                });

                // The sheet container is looked up inside onShow, when the dialog's views exist;
                // if it is not found, no behavior is set and getBehavior stays null.
                FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);

                if (bottomSheet != null) {
                    // The container is made transparent so only the inflated layout's own
                    // background shows.
                    bottomSheet.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    // The peek height matches the layout height set in onCreateView, so the first
                    // visible state already shows the whole sheet.
                    bottomSheetBehavior.setPeekHeight((int) (getHeight(getActivity()) - ScreenUtils.dpToPx(getActivity(),
                            72) - mMarginTop));
                    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                            // Dragging the sheet away and tapping the close button both end in
                            // STATE_HIDDEN, and both are turned into a dismiss here.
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
        return dialog;
    }

    public int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Null until the dialog has been shown and its sheet container found, which is why callers
     * check it first.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return bottomSheetBehavior;
    }

    // 获取患者对象
    private void getPatientInfoById(String patId) {
        // Loads the full record of the notice's patient with service code "S0015" and no progress
        // indicator.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        final String requestKey = userId + "/getpatientallinfo/" + patId;
        // Clears the discharge date on the patient already cached before the request; on success
        // that cached patient is replaced anyway.
        if (CacheUtil.getInstance().getPatientInfo() != null) {
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }

        BusinessRetrofitWrapper.getInstance().getService()
                .getpatientallinfobyhosId(userId, patId, NetUtil.getRequestParam(getActivity(), null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        try {
                            // On success, the record becomes the cached current patient and a
                            // one-element "patientList" in Hawk before PatientHomeActivity is
                            // opened with ORDER_FLAG "test_info". A failure while parsing or
                            // launching is only logged.
                            PatientInfo data = new Gson().fromJson(result.getData(), PatientInfo.class);
                            CacheUtil.getInstance().setPatientInfo(data);
                            Intent intent = new Intent();
                            List<PatientInfo> patientInfos = new ArrayList<>();
                            patientInfos.add(data);
                            Hawk.put("patientList", patientInfos);

                            intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_patient.activity" +
                                    ".PatientHomeActivity");
                            intent.putExtra("ORDER_FLAG", "test_info");
                            startActivity(intent);
                        } catch (Exception e) {
                            LogUtil.d(this.getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(getActivity(), result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button only hides the sheet; the STATE_HIDDEN callback then dismisses it. If
        // no behavior was set, the tap does nothing.
        if (id == R.id.iv_close) {
            if (getBehavior() != null) {
                getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
            }

        } else if (id == R.id.rl_patient) {
            // The notice's hospital id is sent as the patient id.
            getPatientInfoById(patInfo.getHosId());
        }
    }
}
