/*
 * Shows a list of check items in a full-height bottom sheet dialog, one swipeable detail page per
 * item, with the current item's name in a header. The static getInstance overloads store the item
 * JSON, start position, filter JSON, paging index and top margin in static fields, and
 * onCreateView and initViewPager read them, so each new instance depends on the latest getInstance
 * call. When paging is on, selecting a page near the end fetches the next page from the business
 * server and appends both pages and items. A global layout listener uses reflection to point the
 * BottomSheetBehavior's nested-scrolling child at the current page's scrollable view, and closing
 * works by hiding the sheet, whose HIDDEN state dismisses the dialog.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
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
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.LogUtil;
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
 * 检查单详情
 */
public class PatientCheckWrapperFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private IndexViewPager mViewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyProFragmentPagerAdapter mAdapter;
    /**
     * Index of the page on screen. It is set by getInstance and updated on every page selection,
     * and the layout listener uses it to pick which page to search for a scroller. It is static,
     * so all instances share it.
     */
    private static int mClickPosition;
    /**
     * -1 turns paging off; otherwise it holds the last page number loaded. The next request asks
     * for mPageIndex + 1, and the value is incremented only after a successful fetch.
     */
    private static int mPageIndex = -1;
    /**
     * JSON array of CheckItem, parsed in initViewPager, so it must be set before the view is
     * created.
     */
    private static String mCheckListString;
    /**
     * JSON array of DicInfo filters. Only the five-argument getInstance sets it; the other
     * overloads leave the last value in place.
     */
    private static String mFliter = "";
    private TextView mCheckName;
    private BottomSheetBehavior bottomSheetBehavior;
    private List<DicInfo> fliterList;
    /**
     * The application context is stored rather than the caller's, so this static field does not
     * keep an Activity alive. It is null when getInstance received null.
     */
    private static Context mContext;
    /**
     * Extra pixels taken off the sheet height. Only the marginTop overload sets it; the other two
     * reset it to 0.
     */
    private static int mMarginTop;
    private CoordinatorLayout ll_bottom_sheet;
    /**
     * Kept parallel to fragmentList: page i shows item i, and onSuccess grows both by the same
     * items.
     */
    private List<CheckItem> mCheckItems;
    private CoordinatorLayout rootView;

    /**
     * Turns paging on, starting from pageIndex, and sets the filter JSON that later page requests
     * send.
     */
    public static PatientCheckWrapperFragment getInstance(Context context, String mStringList, int clickPosition, String fliter, int pageIndex){
        mMarginTop = 0;
        mPageIndex = pageIndex;
        mFliter = fliter;
        mCheckListString = mStringList;
        mClickPosition = clickPosition;
        mContext = context == null ? null : context.getApplicationContext();
        return new PatientCheckWrapperFragment();
    }

    /**
     * Turns paging off and zeroes the margin; mFliter keeps whatever an earlier call set.
     */
    public static PatientCheckWrapperFragment getInstance(Context context, String mStringList, int clickPosition){
        mMarginTop = 0;
        mPageIndex = -1;
        mCheckListString = mStringList;
        mClickPosition = clickPosition;
        mContext = context == null ? null : context.getApplicationContext();
        return new PatientCheckWrapperFragment();
    }

    /**
     * Sets the top margin and turns paging off (mPageIndex = -1); mFliter keeps whatever an
     * earlier call set.
     */
    public static PatientCheckWrapperFragment getInstance(Context context, String mStringList, int clickPosition, int marginTop){
        mPageIndex = -1;
        mContext = context == null ? null : context.getApplicationContext();
        mCheckListString = mStringList;
        mClickPosition = clickPosition;
        mMarginTop = marginTop;
        return new PatientCheckWrapperFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wrapper_check_patient, container, false);
        LinearLayout bottomSheetLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_sheet);
        mViewPager = (IndexViewPager) view.findViewById(R.id.index_viewpager_check);
        mCheckName = (TextView) view.findViewById(R.id.tv_check_name_wrapper);
        ImageView im_close = (ImageView) view.findViewById(R.id.iv_memory_close);
        rootView = (CoordinatorLayout) view.findViewById(R.id.layout_root);
        // Sheet height is the screen height minus 72dp minus mMarginTop. For example, on a 1920px
        // screen where dpToPx gives 216 and the margin is 0, the height is 1704px. onCreateDialog
        // uses the same value as the peek height.
        bottomSheetLayout.getLayoutParams().height = (int)(getHeight(mContext) - ScreenUtils.dpToPx(mContext, 72) - mMarginTop);
        im_close.setOnClickListener(this);

        // Adds a watermark for one hospital code only. The listener removes itself on its first
        // call, so the watermark is added once.
        if (StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(), "XWYY")) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout(){
                    //布局完成后添加水印
                    WaterMarkUtil.addWaterMark(rootView, mContext);
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        initViewPager();
        return view;
    }

    private void initViewPager() {
        fliterList = new Gson().fromJson(mFliter, new TypeToken<List<DicInfo>>() {}.getType());
        mCheckItems = new Gson().fromJson(mCheckListString, new TypeToken<List<CheckItem>>(){}.getType());
        // Builds one page per parsed item before the adapter is created, so the pager starts with
        // the full first batch.
        initFragment(mCheckItems);
        mAdapter = new MyProFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        // Keeps two pages on each side alive, so their views stay available for the scroller
        // lookup.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCanScroll(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private boolean mIsScrolled;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mClickPosition = position;
                // Prefetch trigger. With 10 items, selecting index 8 or 9 starts a load. isGetDate
                // blocks a second request until success or failure clears it.
                if (mPageIndex != -1 && mClickPosition >= (mCheckItems.size() - 2) && ! isGetDate) {
                    isGetDate = true;
                    getCheckList(mPageIndex + 1,10, fliterList);
                }
                mCheckName.setText(mCheckItems.get(mClickPosition).getChkParamName());
                // Forces a new layout pass, so the global layout listener runs again and retargets
                // the sheet to the new page's scroller.
                mViewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //1表示开始拖动，2表示松手后自动滑动中
                if (state == 1) {
                    isDragPage = true;
                } else if(state == 2){
                    isDragPage = false;
                } else {
                    // Reached on idle. A drag that ends on the last item shows an end-of-list
                    // toast. A drag that turns into a settle (state 2) has already cleared
                    // isDragPage, so no toast appears.
                    if (isDragPage && mClickPosition == mCheckItems.size() - 1)
                    {
                        BaseToast.showToastNotRepeat(getActivity(),"到底了，别划了",2000);
                    }
                }
            }
        });
        mViewPager.setCurrentItem(mClickPosition);
        // Setting the header directly covers the case where the starting item is already current
        // and no selection callback fires.
        mCheckName.setText(mCheckItems.get(mClickPosition).getChkParamName());
    }

    /**
     * True from the start of a user drag until the pager begins settling on its own.
     */
    private boolean isDragPage;

    /**
     * Appends one detail page per item, turning each item back into JSON for newInstance. It is
     * called at start and for each fetched batch, so fragmentList only grows. An empty list adds
     * nothing.
     */
    private void initFragment(List<CheckItem> checkItems) {
        if (checkItems.size() > 0) {

            for (int i = 0; i < checkItems.size(); i++) {
                CheckItem checkItem = checkItems.get(i);
                PatientCheckDetailFragment checkDetailFragment = PatientCheckDetailFragment.newInstance(new Gson().toJson(checkItem));
                fragmentList.add(checkDetailFragment);
            }
        }
    }

    /**
     * Set while a page request is in flight, so that only one runs at a time.
     */
    private boolean isGetDate = false;
    public void getCheckList(int pageNum,int pageSize, List<DicInfo> filters) {

        // Request body: page number and size as strings, the user's department code, and the
        // parsed filter list. It is sent under service code S0013 with the user id and the cached
        // patient's hospital id.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        params.put("filters", filters);

        CommUtil.changeJsonByObj(params);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().
                getCheckList(userId
                        , CacheUtil.getInstance().getPatientInfo().getHosId()
                        , NetUtil.getRequestParam(getActivity(), params, "S0013"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Advances the page index, adds fragments before items, and then notifies
                        // the adapter, keeping the pages and mCheckItems the same length.
                        mPageIndex++;
                        isGetDate = false;
                        String ins = result.getData();
                        List<CheckItem> checkItems = new Gson().fromJson(ins, new TypeToken<List<CheckItem>>() {}.getType());
                       initFragment(checkItems);
                        mCheckItems.addAll(checkItems);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Clearing the flag on any failure lets a later page selection retry the
                        // same page number, because mPageIndex was not advanced.
                        isGetDate = false;
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        isGetDate = false;
                    }
                });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView. The same listener instance is needed for
        // the removal to match.
        view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View view = getView();
        if (view != null) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new MyOnGlobalLayoutListener();

    private class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            updateBehavior();
        }

        /**
         * 通过反射，将当前页中可滚动的子View设为BottomSheetBehavior的nestedScrollingChildRef
         */
        private void updateBehavior() {
            // Looks up the page at mClickPosition. If that page's view does not exist yet, the
            // search returns null and nothing changes.
            View scrollChild = findScrollingChild(fragmentList.get(mClickPosition).getView());
            if (scrollChild != null) {
                try {
                    // 反射获取nestedScrollingChildRef
                    Field field = BottomSheetBehavior.class.getDeclaredField("nestedScrollingChildRef");
                    if (field != null) {
                        // 重置值
                        field.setAccessible(true);
                        field.set(getBehavior(), new WeakReference<>(scrollChild));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 查找子View中的NestedScrollingChild
         */
        private View findScrollingChild(View view) {
            // Depth-first search that returns the first NestedScrollingChild in child order, or
            // null if there is none.
            if (view instanceof NestedScrollingChild) {
                return view;
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = viewGroup.getChildAt(i);
                    child = findScrollingChild(child);
                    if (child != null) {
                        return child;
                    }
                }
            }
            return null;
        }
    }

    //忽略显示时可能出现的IllegalStateException
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {}
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // From Lollipop on, lets the dialog window draw the system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                // Set inside onShow: it hides the sheet when present, then passes the dismissal on
                // to the fragment's own onDismiss.
                bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        LogUtil.e("BottomSheetBehavior","setOnDismissListener" + "111");
                        if (getBehavior() != null) {
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        PatientCheckWrapperFragment.this.onDismiss(dialog);
                    }
                });
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(android.support.design.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    //背景设为透明
                    bottomSheet.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    // Peek height equals the layout height from onCreateView, so the collapsed
                    // sheet already shows all of its content.
                    bottomSheetBehavior.setPeekHeight((int) (getHeight(mContext)
                            - ScreenUtils.dpToPx(mContext, 72) - mMarginTop));
                    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View bottomSheet, int newState) {
                            switch (newState) {
                                case BottomSheetBehavior.STATE_DRAGGING:
                                    break;
                                case BottomSheetBehavior.STATE_COLLAPSED:
                                    break;
                                case BottomSheetBehavior.STATE_EXPANDED:
                                    break;
                                case BottomSheetBehavior.STATE_HIDDEN:
                                    dismissDialog();   //隐藏后关闭dialog
                                    break;
                                case BottomSheetBehavior.STATE_SETTLING:
                                    break;
                                default:
                                    break;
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
        // Skipped when the activity is gone or finishing. The state-loss variant still dismisses
        // after the activity has saved its state.
        if (getActivity() != null && !getActivity().isFinishing()) {
            //避免掉java.lang.IllegalStateException
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * 获取屏幕宽度
     * @param context 上下文
     */
    public int getWidth(Context context) {
        // Not called anywhere in the shown code.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     * @param context 上下文
     */
    public int getHeight(Context context) {
    // Falls back to the hosting activity when no context was stored. Returns 0 when neither one is
    // available.
    if (context == null) {
        context = this.getActivity();
    }
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.heightPixels;
        }
        return 0;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return bottomSheetBehavior;
    }

    @Override
    public void onClick(View view) {
        // The close button only hides the sheet; the HIDDEN callback then dismisses the dialog.
        // Before the behavior exists, a tap does nothing.
        if (view.getId() == R.id.iv_memory_close) {
            if (getBehavior() != null) {
                getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }
}
