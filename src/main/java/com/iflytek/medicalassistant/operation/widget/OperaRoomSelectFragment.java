/*
 * A bottom-sheet dialog fragment that shows a list of operations, parsed from a JSON string, split
 * into one page per operation-state dictionary entry, with a tab strip that shows each state's
 * count. The static getInstance methods store their inputs in static fields that onCreateView and
 * onCreateDialog read later, and onSaveInstanceState and onCreate carry them through the Bundle.
 * initView builds one OperaChildFragment per dictionary entry and wires the pager and tabs. After
 * a short delay it filters the list per state and rewrites the tab titles with counts. On each
 * page change and layout pass, updateBehavior uses reflection to point the behavior's
 * nestedScrollingChildRef at the current page's scrollable view.
 */
package com.iflytek.medicalassistant.operation.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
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

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.BaseFragment;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.operation.bean.OperaChildInfo;
import com.iflytek.medicalassistant.operation.bean.TabEntity;
import com.iflytek.medicalassistant.operation.fragment.OperaChildFragment;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.PagerAdapter;
import com.iflytek.medicalassistant.util.ScreenUtils;
import com.iflytek.medicalassistant.widget.IndexViewPager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 手术间选择弹窗
 *
 */
public class OperaRoomSelectFragment extends BottomSheetDialogFragment {

    private IndexViewPager indexViewPager;
    private PagerAdapter myFragmentPagerAdapter;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * These static fields are shared by every instance; each getInstance call overwrites them, so
     * the latest call's inputs are what any instance reads.
     */
    private static Context mContext;
    private static int mMarginTop;
    /**
     * Index of the page currently shown; updateBehavior uses it to pick which child fragment's
     * view to search.
     */
    private int mClickPosition = 0;
    /**
     * Per-entry item counts in the same order as mDicInfos, appended by getCurrentOperaList during
     * handleSucessResult.
     */
    private List<Integer> numbers = new ArrayList<Integer>();
    private CommonTabLayout mTabLayout;
    private static String listString;
    private static String mItemName;
    private List<OperaChildInfo> mOperaChildInfos = new ArrayList<>();
    private List<DicInfo> mDicInfos;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();

    /**
     * JSON for a single fallback DicInfo, parsed only when the dictionary lookup returns an empty
     * list.
     */
    String emptyInfo = "{\n" +
            "            \"dictCode\": \"03\",\n" +
            "            \"dictDesc\": \"已完成\",\n" +
            "            \"dictId\": 210,\n" +
            "            \"dictName\": \"\",\n" +
            "            \"dictVal\": \"OPERA_STATE\",\n" +
            "            \"fitType\": \"0R\",\n" +
            "            \"hosCode\": \"0001\",\n" +
            "            \"itemCode\": \"001\",\n" +
            "            \"itemName\": \"手术状态\",\n" +
            "            \"parentCode\": \"0009\"\n" +
            "        }";

    private BottomSheetBehavior bottomSheetBehavior;


    /**
     * 实例化Fragment
     */
    public static OperaRoomSelectFragment getInstance(Context context, String content, String itemName) {
        // This overload resets the margin to 0 and sets the list and title. The other overload
        // sets only the context and margin, leaving listString and mItemName from any earlier
        // call.
        mMarginTop = 0;
        mContext = context.getApplicationContext();
        listString = content;
        mItemName = itemName;
        OperaRoomSelectFragment fragment = new OperaRoomSelectFragment();
        return fragment;
    }

    public static OperaRoomSelectFragment getInstance(Context context, int marginTop) {
        mContext = context.getApplicationContext();
        mMarginTop = marginTop;
        OperaRoomSelectFragment fragment = new OperaRoomSelectFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_opera_room, container, false);
        LinearLayout llBottomSheet = view.findViewById(R.id.ll_bottom_sheet);
        ViewGroup.LayoutParams layoutParams = llBottomSheet.getLayoutParams();
        // Sheet height is the screen height minus 72dp minus mMarginTop. For example, on a 1920 px
        // screen where dpToPx gives 216 for 72dp and the margin is 100, the height is 1604.
        layoutParams.height = (int) (getHeight(getContext()) - ScreenUtils.dpToPx(getContext(), 72) - mMarginTop);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTabLayout = (CommonTabLayout) view.findViewById(R.id.common_tab);
        indexViewPager = (IndexViewPager) view.findViewById(R.id.index_viewpager_test);
        TextView tvTestName = (TextView) view.findViewById(R.id.tv_test_name_wrapper);
        mOperaChildInfos.clear();
        mOperaChildInfos = new Gson().fromJson(listString, new TypeToken<List<OperaChildInfo>>() {
        }.getType());
        mDicInfos = new DicInfoDao().getDicInfoListByCode("0009", "001");
        // With no entries, the fallback keeps exactly one page and the tab strip is hidden;
        // otherwise the strip is shown.
        if (mDicInfos.size() <= 0) {
            mDicInfos.add(new Gson().fromJson(emptyInfo, DicInfo.class));
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
        // First tab titles have no counts; handleSucessResult replaces them once the list has been
        // split.
        for (DicInfo entity : mDicInfos) {
            mTabEntities.add(new TabEntity(entity.getDictDesc()));
        }
        tvTestName.setText(mItemName);

        ImageView ivClose = view.findViewById(R.id.iv_memory_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the sheet triggers the callback set in onCreateDialog, which then
                // dismisses the dialog.
                if (getBehavior() != null) {
                    getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
        initFragment();
        initViewPagerAndTab();
        // The page filling is posted 300 ms later on the handler of the thread running initView,
        // after the pager and fragments are set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleSucessResult(mOperaChildInfos);
            }
        }, 300);
    }

    private void handleSucessResult(List<OperaChildInfo> operaChildInfoList) {
        // Cleared first so that numbers.get(i) matches mDicInfos.get(i) on every call.
        numbers.clear();
        List<OperaChildInfo> currentList;
        for (int i = 0; i < mDicInfos.size(); i++) {
            // fragmentList was built with one fragment per dictionary entry, so index i addresses
            // the page for entry i.
            currentList = getCurrentOperaList(mDicInfos.get(i).getDictName(), operaChildInfoList);
            ((OperaChildFragment) fragmentList.get(i)).setOperaList(currentList);
        }
        mTabEntities.clear();
        for (int i = 0; i < mDicInfos.size(); i++) {
            // Each title gets its count appended, so a description "A" with 5 matching items
            // becomes "A(5)".
            mTabEntities.add(new TabEntity(mDicInfos.get(i).getDictDesc() + "(" + String.valueOf(numbers.get(i)) + ")"));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.notifyDataSetChanged();
    }

    /**
     * 获取当前状态的手术列表数据，并记录其数量
     */
    private List<OperaChildInfo> getCurrentOperaList(String state, List<OperaChildInfo> testModuleStatusList) {
        // An empty state means no filtering: the same input list is returned and its full size is
        // counted, for example 7 for a 7-item list.
        if (StringUtils.isEmpty(state)) {
            numbers.add(testModuleStatusList.size());
            return testModuleStatusList;
        }

        // Otherwise a new list holds only the items whose operation state equals the entry's name,
        // and its size is recorded.
        List<OperaChildInfo> currentList = new ArrayList<>();
        for (OperaChildInfo item : testModuleStatusList) {
            if(StringUtils.isEquals(item.getOperaState(), state)) {
                currentList.add(item);
            }
        }
        numbers.add(currentList.size());
        return currentList;
    }

    private void initFragment() {
        for (int i = 0; i < mDicInfos.size(); i++) {
            fragmentList.add(OperaChildFragment.newInstance(false));
        }
    }

    private void initViewPagerAndTab() {
        myFragmentPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragmentList);
        // The offscreen limit equals the page count, so every page keeps its view alive and
        // findScrollingChild can reach it.
        indexViewPager.setOffscreenPageLimit(fragmentList.size());
        indexViewPager.setAdapter(myFragmentPagerAdapter);
        indexViewPager.setCanScroll(true);
        mTabLayout.setTabData(mTabEntities);
        // A tab tap switches the page and refreshes every child fragment, each with its own index.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                indexViewPager.setCurrentItem(position);
                for (int i = 0; i < fragmentList.size(); i++) {
                    ((OperaChildFragment) fragmentList.get(i)).refresh(i);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        indexViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mClickPosition = position;
                mTabLayout.setCurrentTab(position);
                // Page 0 is not refreshed on selection here; other pages are refreshed with their
                // index.
                if (position != 0) {
                    ((OperaChildFragment) fragmentList.get(position)).refresh(position);
                }

                // After a page change, the behavior is pointed at the new page's scrolling view.
                updateBehavior();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        indexViewPager.setCurrentItem(0);
    }

    public int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the static inputs are restored from the Bundle written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            listString = savedInstanceState.getString("listString");
            mItemName = savedInstanceState.getString("itemName");
            mMarginTop = savedInstanceState.getInt("marginTop");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("listString", listString);
        outState.putString("itemName", mItemName);
        outState.putInt("marginTop", mMarginTop);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retargets the behavior on every layout pass; the same listener instance is removed in
        // onDestroyView.
        view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        LogUtil.d("onHiddenChanged", "" + hidden);
    }

    /**
     * 布局监听事件
     * 用于更新behavior
     */
    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new MyOnGlobalLayoutListener();
    private class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            updateBehavior();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View view = getView();
        if (view != null) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment's dialog is a BottomSheetDialog, so this cast holds.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS only exists from API 21, hence the version check.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        //dialog显示时设置消失监听和底部弹出的behavior
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                //设置消失监听事件，消失时将behavior置为隐藏
                final BottomSheetDialog dialog = (BottomSheetDialog) dialog1;
                // This replaces the dismiss listener that DialogFragment installs, so it forwards
                // to the fragment's onDismiss to keep the fragment's dismissal handling running.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogUtil.e("BottomSheetBehavior","setOnDismissListener111");
                        if (getBehavior() != null) {
                            getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        OperaRoomSelectFragment.this.onDismiss(dialog);
                    }
                });
                //获取dialog中底部弹出的view对象，放入FrameLayout
                FrameLayout bottomSheet = dialog.findViewById(android.support.design.R.id.design_bottom_sheet);
                // The dialog's design_bottom_sheet container is made transparent so only this
                // fragment's own layout background shows.
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                    // Peek height uses the same formula as the layout height in onCreateView, so
                    // the sheet opens showing its full content.
                    bottomSheetBehavior.setPeekHeight((int) (getHeight(getActivity()) - ScreenUtils.dpToPx(getActivity(), 72) - mMarginTop));
                    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View bottomSheet, int newState) {
                            // Any move to the hidden state, from a swipe or the close button,
                            // dismisses the dialog.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dismiss();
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

    private void updateBehavior() {
        // A page whose view is not yet created yields null here, and then nothing is changed.
        View childAtRecyclerView = findScrollingChild(fragmentList.get(mClickPosition).getView());
        if (childAtRecyclerView != null) {
            // 这里利用反射获取behavior中的 nestedScrollingChildRef 变量，并将其更新为当前页面中的可滚动子View
            try {
                // Reflection on the support library's private field. A missing field, or a null
                // behavior before the dialog has shown, throws; the exception is caught and only
                // printed.
                Field f = BottomSheetBehavior.class.getDeclaredField("nestedScrollingChildRef");
                if (f != null) {
                    f.setAccessible(true);
                    f.set(getBehavior(), new WeakReference<View>(childAtRecyclerView));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Depth-first search in child order that checks the view itself first and returns the first
     * NestedScrollingChild found. For example, a root LinearLayout holding a TextView and a
     * RecyclerView returns the RecyclerView. A view that is neither a scrolling child nor a
     * ViewGroup yields null.
     */
    private View findScrollingChild(View view) {
        if (view instanceof NestedScrollingChild) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View scrollingChild = findScrollingChild(viewGroup.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    /**
     * Stays null until the dialog has shown and its design_bottom_sheet container has been found.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return bottomSheetBehavior;
    }
}
