/*
 * Shows a list of test results as a swipeable pager inside a bottom sheet dialog, one page per
 * item. The static getInstance overloads store the JSON item list, start position, filter, page
 * index and top margin in static fields, and onCreateView then parses them, builds one
 * PatientTestDetailFragment per item and fills the pager. When a page index other than -1 was
 * given, selecting a page near the end fetches the next page from the business server and appends
 * its items and fragments. On each layout pass a listener uses reflection to point the
 * BottomSheetBehavior's nested scrolling child at the current page, so dragging the sheet and
 * scrolling the page work together. The close icon and dialog dismissal both set the sheet to
 * hidden, and the hidden state dismisses the dialog.
 */
package com.iflytek.medicalassistant.ui.summary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ScreenUtils;
import com.iflytek.medicalassistant.util.WaterMarkUtil;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.MyProFragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查检验详情Fragment包装类--包含ViewPapger
 */

public class PatientTestWrapperFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Assigned in the dialog's show listener and returned by getBehavior(), so it stays null until
     * the dialog has been shown.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private BottomSheetBehavior mBehavior;
    /**
     * Static, so it is shared by every instance; it holds the current pager position and indexes
     * both mTestItems and fragmentList.
     */
    private static int mClickPosition;
    private CoordinatorLayout ll_bottom_sheet;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Pixels subtracted from the sheet height; only the marginTop overload sets it to a value
     * other than 0.
     */
    private static int mMarginTop = 0;
    /**
     * JSON list of DicInfo filters; only the filter overload writes it, so the other overloads
     * keep whatever value was stored before.
     */
    private static String mFilter = "";
    private IndexViewPager mViewPager;
    private TextView mCheckName;
    private static String mtestListString;
    /**
     * Holds the application context, so this static field keeps no Activity alive.
     */
    private static Context mContext;
    /**
     * Set when a drag starts and cleared when the pager begins settling; it is still true on idle
     * only if the drag did not move to another page.
     */
    private boolean isDragPage;
    private MyProFragmentPagerAdapter mAdapter;
    private List<TestItem> mTestItems;
    private CoordinatorLayout rootView;

    /**
     * Resets the margin and sets mPageIndex to -1, so this sheet never loads more pages.
     */
    public static PatientTestWrapperFragment getInstance(Context context, String testListString,
                                                         int position) {
        mMarginTop = 0;
        mPageIndex = -1;

        mtestListString = testListString;
        mClickPosition = position;
        mContext = context == null ? null : context.getApplicationContext();
        return new PatientTestWrapperFragment();
    }


    /**
     * -1 turns off loading more pages; otherwise it is the last page number loaded and it goes up
     * by one after each successful fetch.
     */
    private static int mPageIndex = -1;

    /**
     * The only overload that turns on loading more pages and sets the filter sent with those
     * requests.
     */
    public static PatientTestWrapperFragment getInstance(Context context, String testListString, int position, String filter, int pageIndex) {
        mMarginTop = 0;
        mPageIndex = pageIndex;
        mtestListString = testListString;
        mFilter = filter;
        mClickPosition = position;
        mContext = context == null ? null : context.getApplicationContext();
        return new PatientTestWrapperFragment();
    }

    public static PatientTestWrapperFragment getInstance(Context context, String testListString, int position, int marginTop) {
        mPageIndex = -1;
        mContext = context == null ? null : context.getApplicationContext();
        mtestListString = testListString;
        mClickPosition = position;
        mMarginTop = marginTop;
        return new PatientTestWrapperFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_wrapper_test_patient, container, false);

        mViewPager = contentView.findViewById(R.id.index_viewpager_test);
        mCheckName = contentView.findViewById(R.id.tv_test_name_wrapper);

        ImageView iv_memory_close = contentView.findViewById(R.id.iv_memory_close);
        rootView = contentView.findViewById(R.id.layout_root);
        iv_memory_close.setOnClickListener(this);
        LinearLayout ll_bottom_sheet;
        ll_bottom_sheet = contentView.findViewById(R.id.ll_bottom_sheet);
        ViewGroup.LayoutParams params = ll_bottom_sheet.getLayoutParams();
        // Example: with a screen height of 1920px, if dpToPx gives 216px for 72dp and mMarginTop
        // is 0, the sheet content is 1704px tall; getHeight returns 0 when no context is
        // available.
        params.height = ((int) (getHeight(mContext) - ScreenUtils.dpToPx(mContext, 72) - mMarginTop));
        // The watermark is added only for the hospital whose cached code equals "XWYY".
        if (StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(), "XWYY")) {
            /**
             * 加载水印
             */
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    WaterMarkUtil.addWaterMark(rootView, mContext);
                    // The listener removes itself after the first layout, so the watermark is
                    // added once and not on every layout pass.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        initViewPager();
        return contentView;
    }

    private void initViewPager() {
        fliterList = new Gson().fromJson(mFilter, new TypeToken<List<DicInfo>>() {
        }.getType());
        mTestItems = new Gson().fromJson(mtestListString, new TypeToken<List<TestItem>>() {
        }.getType());
        initFragment(mTestItems);
        mAdapter = new MyProFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side alive, so the neighbouring fragment views usually exist when
        // the pager swipes.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCanScroll(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mClickPosition = position;
                // Example: with 10 items and mPageIndex 1, selecting position 8 or 9 requests page
                // 2 with a page size of 10. isGetDate stops a second request while one is still
                // running.
                if (mPageIndex != -1 && position >= mTestItems.size() - 2 && !isGetDate) {
                    isGetDate = true;
                    getTestList(mPageIndex + 1, 10, fliterList);
                }
                setTitleNameAndColor();
                mViewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ViewPager scroll states: 1 is dragging, 2 is settling and 0 is idle.
                if (state == 1) {
                    isDragPage = true;
                } else if (state == 2) {
                    isDragPage = false;
                } else {
                    if (isDragPage) {
                        // Idle after a drag that did not settle while on the last item means the
                        // user tried to swipe past the end.
                        if (mClickPosition == mTestItems.size() - 1) {

                            BaseToast.showToastNotRepeat(getActivity(),
                                    "到底了，别划了", 2000);
                        }
                    }
                }
            }
        });
        // The position is set before the title is written, so the title matches the page that is
        // shown.
        mViewPager.setCurrentItem(mClickPosition);
        setTitleNameAndColor();
    }

    private void setTitleNameAndColor() {
        // Requires mClickPosition to be a valid index into mTestItems. Status 0 shows the title in
        // black, and any other status uses the highlight colour.
        mCheckName.setText(mTestItems.get(mClickPosition).getTitle());
        if (mTestItems.get(mClickPosition).getStatus() == 0) {
            mCheckName.setTextColor(getResources().getColor(R.color.text_black));
        } else {
            mCheckName.setTextColor(getResources().getColor(R.color.summary_test_value_height));
        }
    }

    /**
     * Appends to fragmentList, so the initial list and each later page are both added through it
     * and fragment indexes stay aligned with mTestItems. Each item is serialized back to JSON for
     * its fragment.
     */
    private void initFragment(List<TestItem> testItems) {
        if (testItems.size() > 0) {
            for (int i = 0; i < testItems.size(); i++) {
                fragmentList.add(PatientTestDetailFragment.newInstance(new Gson().toJson(testItems.get(i))));
            }
        }
    }

    private List<DicInfo> fliterList;
    private boolean isGetDate = false;

    /**
     * Sends pageNum and pageSize as strings plus the filter list under service code "S0015". The
     * user id comes from the user cache and the hospital id from the cached current patient.
     */
    public void getTestList(int pageIndex, int pageSize, List<DicInfo> fliters) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("pageNum", String.valueOf(pageIndex));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        paramsMap.put("filters", fliters);

        LogUtil.d("FILTER_PARAM", CommUtil.changeJsonByObj(paramsMap));
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
        RequestParam requestParam = NetUtil.getRequestParam(getActivity(), paramsMap,
                "S0015");
        BusinessRetrofitWrapper.getInstance().getService().getTestList(userId, hosId,
                requestParam)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // The page index advances only on success, so a failed page is requested
                        // again the next time the user nears the end.
                        mPageIndex++;
                        isGetDate = false;
                        List<TestItem> testItems = new Gson().fromJson(httpResult.getData(), new TypeToken<List<TestItem>>() {
                        }.getType());
                        // Items and fragments are appended in the same order before the adapter is
                        // notified, which keeps positions consistent.
                        mTestItems.addAll(testItems);
                        initFragment(testItems);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // Error paths only clear the flag, so no items are added and a later page
                        // selection retries.
                        isGetDate = false;
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {
                        isGetDate = false;
                    }
                });
    }

    /**
     * Kept in a single final field so the same object can be removed in onDestroyView.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new MyOnGlobalLayoutListener();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View contentView = getView();
        if (contentView != null) {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Runs on every global layout pass, so the reference follows the page that is currently
     * selected.
     */
    private class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            updateBehavior();
        }

        private void updateBehavior() {
            View contentView;
            // The fragment's view can be null if that page has not been created yet;
            // findScrollingChild then returns null and nothing changes.
            contentView = fragmentList.get(mClickPosition).getView();


            View scrollingChild = findScrollingChild(contentView);
            if (scrollingChild != null) {
                // 使用反射强制将 BottomSheetBehavior 的 nestedScrollingChildRef 引用更改为当前页的可滚动子 View
                try {
                    // Reads the private field by name from the support library's
                    // BottomSheetBehavior; any failure is printed and ignored, leaving the
                    // previous reference in place.
                    Field mNestedScrollingChildRef = BottomSheetBehavior.class.getDeclaredField("nestedScrollingChildRef");
                    if (mNestedScrollingChildRef != null) {
                        mNestedScrollingChildRef.setAccessible(true);
                        // Before the dialog is shown getBehavior() is null, so setting this
                        // instance field throws and the catch below absorbs it.
                        mNestedScrollingChildRef.set(getBehavior(), new WeakReference<>(scrollingChild));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Depth-first search that returns the view itself if it is a NestedScrollingChild,
         * otherwise the first such descendant in child order, or null.
         */
        private View findScrollingChild(View view) {
            if (view instanceof NestedScrollingChild) {
                return view;
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    View scrollingChild = findScrollingChild(group.getChildAt(i));
                    if (scrollingChild != null) {
                        return scrollingChild;
                    }
                }
            }
            return null;
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This window flag exists from API 21, so it is added only on those versions.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                // Set when the dialog is shown: it hides the sheet, then passes the dismiss on to
                // the fragment's own onDismiss.
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        com.iflytek.medicalassistant.util.LogUtil.e("BottomSheetBehavior", "setOnDismissListener111");
                        if (getBehavior() != null) {
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        PatientTestWrapperFragment.this.onDismiss(dialog);
                    }
                });
                FrameLayout bottomSheet = d.findViewById(android.support.design.R.id.design_bottom_sheet);

                if (bottomSheet != null) {

                    // Clears the design sheet container's background so only the inflated layout's
                    // own background shows.
                    bottomSheet.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));

                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    // Uses the same height formula as the content in onCreateView, so the sheet
                    // opens at the content's full height.
                    bottomSheetBehavior.setPeekHeight((int) (getHeight(mContext) - ScreenUtils.dpToPx(mContext, 72) - mMarginTop));
                    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View bottomSheet, int newState) {
                            // Reached both from the close icon and from the user dragging the
                            // sheet down.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dismissDialog();
                            }
                        }

                        @Override
                        public void onSlide(View bottomSheet, float slideOffset) {
                        }
                    });
                }
            }
        });
        return dialog;
    }

    private void dismissDialog() {
        // Skips the dismiss once the activity is gone or finishing; dismissAllowingStateLoss also
        // lets it run after state has been saved.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException from showing, such as after state has been saved, is swallowed,
        // and the dialog is then not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {

        }
    }

    public int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight(Context context) {
        // Falls back to the hosting activity when the static context is null, and returns 0 if
        // neither is available.
        if (context == null) {
            context = getActivity();
        }
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return bottomSheetBehavior;
    }


    @Override
    public void onClick(View v) {
        // Hiding the sheet triggers the STATE_HIDDEN callback, which dismisses the dialog.
        if (v.getId() == R.id.iv_memory_close) {
            if (getBehavior() != null) {
                getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }
}
