/*
 * Builds a home screen with three parts: an image carousel, a grid of configured modules, and a
 * paged, pull-to-refresh list of the user's followed patients with their count, all under a
 * collapsing app bar. initialize reads the cached user, binds the views and builds the list and
 * the grid. It then starts a refresh, whose listener loads page 1 of patients and the count
 * through the business service. pageIndex and myAttentionPatientList are shared by refresh,
 * load-more, the server callbacks and the patient-detail round trip, so each of them resets or
 * steps the page counter. onResume reloads the department name, the grid and the carousel when the
 * fragment is visible, and onPause stops the carousel.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.LocalConfigInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.FlipperImageInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.net.guideserver.WFGuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.WFGuideService;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.net.ssoserver.SSOService;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.ui.home.activity.AllOptionsActivity;
import com.iflytek.medicalassistant.ui.home.adapter.HomePatientAdapter;
import com.iflytek.medicalassistant.ui.home.adapter.InformationCountAdapter;
import com.iflytek.medicalassistant.ui.home.bean.AllOptionInfo;
import com.iflytek.medicalassistant.util.APPIntentUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.CustomHintPopupWindow;
import com.iflytek.medicalassistant.widget.MyGridView;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created fragment whose UI is rebuilt from the cached user (cacheInfo). Nearly every
 * request and click handler reads department, hospital, user id or phone from that object, so it
 * must be loaded before any of them runs.
 */
public class HomeFragment extends MyLazyFragment implements View.OnClickListener {

    /**
     * Request code for the patient-detail screen; its result carries back the page counter and the
     * list position to restore.
     */
    private static final int PATIENTREQUESTCODE = 5;
    private static final String TAG = "HomeFragment";

    private TextView mHomeDepartmentName;
    private TextView mAttentionPatientCount;
    private CacheInfo cacheInfo;
    private Context mContext;
    private MyGridView gridView;
    private InformationCountAdapter adapter;
    private AppBarLayout appBarLayout;
    private XRefreshView xrefreshview;
    private LinearLayout medicalSearchLayout;
    private HomePatientAdapter patientAdapter;
    private RecyclerView mRecyclerView;
    private List<PatientInfo> myAttentionPatientList;
    private RecyclerViewNoBugLinearLayoutManager mLayoutManager;
    /**
     * 1-based page counter for the followed-patient list. It is reset to 1 by refreshList, raised
     * by load-more, lowered again by failed requests, and overwritten by the patient-detail
     * result.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Bed filter sent with every list request; nothing shown here changes it from the empty
     * string.
     */
    private String bedNum = "";
    /**
     * Fixed trailing grid entry built once in initGridView. updateGridView appends this same
     * object after the configured modules, so it always ends the grid.
     */
    private AllOptionInfo allOptionInfo;
    private List<AllOptionInfo> gridViewList;
    /**
     * Last vertical offset reported by the app bar; 0 means fully expanded. clickMenuRefresh uses
     * it to choose between expanding and collapsing.
     */
    private int mOffset;
    /**
     * Request code for the bed-tube screen; a RESULT_OK for it shows a delayed hint bubble.
     */
    private static int REQUEST_CODE_TUBE = 100;
    private ConvenientBanner<String> mBanner;
    /**
     * Starts as an empty list so that startBannerAnim and stopBannerAnim can read its size before
     * any carousel data has arrived.
     */
    private List<FlipperImageInfo> flipperImageInfos = new ArrayList<>();
    private RelativeLayout mHeadLayout;
    private CustomHintPopupWindow mCustomHintPopupWindow;
    /**
     * Largest top position seen for the refresh view. It is kept across layout passes and reset to
     * 0 in onResume so the next layout measures it again.
     */
    private int xRefreshViewMostTop = 0;

    /**
     * Creates the fragment and stores the given string in its arguments under the key "agrs1".
     */
    public static HomeFragment newInstance(String agrs1) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("agrs1", agrs1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_home_page_layout;
    }

    @Override
    public void initialize() {
        mContext = this.getActivity().getApplicationContext();
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initView(content);
        initRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (xrefreshview == null) {
            return;
        }
        xrefreshview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Keeps the larger of the current top and the stored value and never lowers it
                // between resets. Example: a first layout at top 120 with a stored 0 stores 120; a
                // later layout at top 0 keeps 120.
                xRefreshViewMostTop = xrefreshview.getTop() > Math.abs(xRefreshViewMostTop) ? xrefreshview.getTop() : xRefreshViewMostTop;
                xrefreshview.setxRefreshViewTop(xRefreshViewMostTop);
            }
        });
    }

    /**
     * Binds header, carousel, grid and list views, and routes the search bar, department row and
     * bed-tube icon to onClick.
     */
    private void initView(View view) {
        xrefreshview = (XRefreshView) view.findViewById(R.id.xrefreshview_home_patient);
        mHeadLayout = (RelativeLayout) view.findViewById(R.id.rl_head);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_home_patient);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.ab_fragment_home_layout);
        mAttentionPatientCount = (TextView) view.findViewById(R.id.tv_attention_count);
        mBanner = (ConvenientBanner) view.findViewById(R.id.cb_view_pager);
        gridView = (MyGridView) view.findViewById(R.id.option_gridview);
        LinearLayout llHomeDepartment = (LinearLayout) view.findViewById(R.id.ll_home_department);
        ImageView ivHomeBedTube = (ImageView) view.findViewById(R.id.iv_home_bed_tube);
        medicalSearchLayout = (LinearLayout) view.findViewById(R.id.medical_search);
        medicalSearchLayout.setOnClickListener(this);
        llHomeDepartment.setOnClickListener(this);
        ivHomeBedTube.setOnClickListener(this);
        // Users whose department note is "VIRTUAL" do not get the bed-tube entry; a null cacheInfo
        // leaves the button visible.
        if (cacheInfo != null && StringUtils.isEquals(cacheInfo.getDeptNote(), "VIRTUAL")) {
            ivHomeBedTube.setVisibility(View.GONE);
        }
        mHomeDepartmentName = (TextView) view.findViewById(R.id.tv_home_department);
    }

    /**
     * 初始化轮播图
     */
    private void initBanner(String data) {
        // Scales the carousel height to the screen width at a 1080:330 ratio using integer
        // arithmetic. Example: a 1080 px wide screen gives 330 px; a 720 px one gives 720*330/1080
        // = 220 px.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = width * 330 / 1080;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mBanner.setLayoutParams(lp);

        try {
            // The server payload is a JSON object whose "CarouselInfo" field holds the list of
            // images. A JSONException keeps the previous list, so the carousel is rebuilt from the
            // old entries.
            JSONObject jsonObject = new JSONObject(data);
            String carouselInfo = jsonObject.optString("CarouselInfo");
            flipperImageInfos = new Gson().fromJson(carouselInfo, new TypeToken<List<FlipperImageInfo>>() {
            }.getType());
            // Gson returns null for an empty or missing carousel list
            if (flipperImageInfos == null) {
                flipperImageInfos = new ArrayList<>();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The carousel pages are built from picture URLs only; the title and link of each item are
        // looked up again by position when it is clicked.
        List<String> urlList = new ArrayList<>();
        for (FlipperImageInfo flipperImageInfo : flipperImageInfos) {
            urlList.add(flipperImageInfo.getPicUrl());
        }
        mBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public NetworkImageHolderView createHolder(View itemView) {
                        return new NetworkImageHolderView(itemView, getActivity());
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_banner_image;
                    }
                }, urlList)
                //设置指示器的方向
                .setPageIndicator(new int[]{R.mipmap.dot_gray_line, R.mipmap.dot_white_line})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Starts or fixes the carousel depending on how many images came back; see
        // startBannerAnim.
        startBannerAnim();
        mBanner.setOnItemClickListener((position) -> {
            // Position indexes flipperImageInfos, which is in the same order as urlList. A tap
            // opens the in-app web page only when the item has both a link and a title; otherwise
            // the tap does nothing.
            String title = flipperImageInfos.get(position).getTitle();
            String url = flipperImageInfos.get(position).getUrl();
            if (StringUtils.isNotBlank(url) && StringUtils.isNotBlank(title)) {
                Intent intent = new Intent();
                intent.setClassName(getActivity(), "com.iflytek.medicalassistant.web.WebIntentActivity");
                intent.putExtra("WEBURL_TITLE", title);
                intent.putExtra("URL", url);
                startActivity(intent);
            }
        });
    }

    /**
     * With no images nothing is configured. With one image looping and the dot indicator are
     * turned off. With two or more it loops, shows dots and turns the page every 3000 ms.
     */
    private void startBannerAnim() {
        if (mBanner == null) {
            return;
        }
        if (flipperImageInfos.size() == 0) {
            return;
        }
        if (flipperImageInfos.size() > 1) {
            mBanner.setCanLoop(true);
            mBanner.setPointViewVisible(true);
            mBanner.startTurning(3000);
        } else {
            mBanner.setCanLoop(false);
            mBanner.setPointViewVisible(false);
        }
    }

    /**
     * Stops turning only when there is more than one image, the only case in which startBannerAnim
     * started it.
     */
    private void stopBannerAnim() {
        if (flipperImageInfos.size() > 1) {
            if (mBanner != null) {
                mBanner.stopTurning();
            }
        }
    }

    /**
     * Called by the patient adapter when the user unfollows a patient or changes bed data. An
     * unfollow is removed locally and the count is fetched again. When it removes the last
     * remaining entry, page 1 is reloaded from the server instead.
     */
    private HomePatientAdapter.AttentionChangeCallback mAttentionChangeCallback = new HomePatientAdapter.AttentionChangeCallback() {
        @Override
        public void refreshAttentionPatients(int position) {
            if (myAttentionPatientList.size() != 1) {
                myAttentionPatientList.remove(position);
                patientAdapter.update(myAttentionPatientList);
                getAttentionPatientsCount();
            } else {
                refreshList();
            }
        }

        @Override
        public void refreshBedPatients(int position) {
            // A bed change reloads the whole list from page 1 together with the count.
            refreshList();
        }
    };

    private void initRecyclerView() {
        // Starts empty and is handed to the adapter. Later page-1 loads and patient-detail results
        // replace the field by reference and push the new list through patientAdapter.update.
        myAttentionPatientList = new ArrayList<>();
        patientAdapter = new HomePatientAdapter(mRecyclerView, getActivity(), mAttentionChangeCallback, myAttentionPatientList, "home");
        patientAdapter.SetMyOnItemClickListener(new HomePatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int pos) {
                if (myAttentionPatientList != null && myAttentionPatientList.size() >= 0) {
                    // Stores the current list so the patient-detail screen can page through it;
                    // onActivityResult reads the same key back.
                    Hawk.put("patientList", myAttentionPatientList);
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "gzhzdj", "101");
                    PatientInfo cacheInfo = myAttentionPatientList.get(pos);
                    CacheUtil.getInstance().setPatientInfo(cacheInfo);
                    Intent intent = new Intent(mContext, PatientHomeActivity.class);
                    // The current page counter and page size go along with the tapped index, so
                    // the detail screen can continue paging from the same point.
                    intent.putExtra("pageIndex", pageIndex);
                    intent.putExtra("pageSize", pageSize);
                    intent.putExtra("index", pos);
                    intent.putExtra("isFromAttention", true);
                    startActivityForResult(intent, PATIENTREQUESTCODE);
                }
            }
        });

        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(patientAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.d("Recryle", "onScrolled");
            }
        });

        // Lets only one gesture act at a time. When the bar is fully collapsed (offset magnitude
        // equals the scroll range, e.g. -300 with a range of 300), pull-down refresh is off and
        // load-more is on. When it is fully expanded (offset 0) the reverse holds. Offsets in
        // between leave both flags as they were.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mOffset = verticalOffset;
                if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
                    xrefreshview.setPullRefreshEnable(false);
                    xrefreshview.setPullLoadEnable(true);
                } else if (verticalOffset == 0) {
                    xrefreshview.setPullRefreshEnable(true);
                    xrefreshview.setPullLoadEnable(false);
                }
            }
        });
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // Configures the pull-refresh container: custom header, empty and network-error layouts,
        // and no header or footer movement while the matching pull is disabled.
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xrefreshview.setPinnedTime(200);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setEmptyView(R.layout.layout_emptyview);
        xrefreshview.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xrefreshview.disDispatchTouchEvent(false);
        xrefreshview.setMoveHeadWhenDisablePullRefresh(false);
        xrefreshview.setMoveFootWhenDisablePullLoadMore(false);
        xrefreshview.setIsDisablePullRefreshWhenScrolling(true);

        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                refreshList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page counter is advanced before the request is sent. onCodeError and
                // onNetError step it back.
                ++pageIndex;
                getDataFromWeb(false, pageIndex, pageSize, bedNum);
            }
        });
        // Starts a refresh right after the listener is set, so the first list and count load
        // through refreshList.
        xrefreshview.startRefresh();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Tells the adapter whether the user is dragging the list: true while dragging,
                // false once idle. Settling leaves the flag unchanged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        patientAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        patientAdapter.listvewScrol(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;

                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        initGridView();
    }

    /**
     * Toggles the header: if the bar is not fully expanded, it scrolls the list to the top and
     * expands the bar; otherwise it collapses the bar. Both moves are animated. Does nothing
     * before the views are bound.
     */
    public void clickMenuRefresh() {
        if (appBarLayout != null) {
            if (mOffset != 0) {
                mRecyclerView.smoothScrollToPosition(0);
                appBarLayout.setExpanded(true, true);
            } else {
                appBarLayout.setExpanded(false, true);
            }
        }
    }

    /**
     * Resets to page 1 before the request, so the success callback replaces the list instead of
     * appending to it. The count is fetched in parallel.
     */
    private void refreshList() {
        pageIndex = 1;
        patientAdapter.listvewScrol(true);
        getDataFromWeb(false, pageIndex, pageSize, bedNum);
        getAttentionPatientsCount();
    }

    /**
     * 更新CacheInfo
     */
    private void checkUserInfo() {
        // Reloads the cached user only if none is held yet, then shows its department name.
        if (cacheInfo == null) {
            cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        }
        if (mHomeDepartmentName != null) {
            mHomeDepartmentName.setText(cacheInfo.getDptName());
        }
    }

    /*获取关注病人列表*/
    public void getDataFromWeb(final boolean isShow, int pageIndex, int pageSize, String bedNum) {
        // The pageIndex and pageSize parameters shadow the fields, so the request uses the values
        // passed in. The success and error callbacks below read the field
        // HomeFragment.this.pageIndex.
        String docId = cacheInfo.getUserId();
        String deptId = cacheInfo.getDptCode();
        String deptNote = cacheInfo.getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        // Request body for service code "S0003": department, page number and size as strings, bed
        // filter, a filters list containing only "attention", an empty filters2 list, and the
        // department note with blank turned into "".
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("deptId", deptId);
        requestMap.put("pageNum", String.valueOf(pageIndex));
        requestMap.put("pageSize", String.valueOf(pageSize));
        requestMap.put("bedNum", bedNum);
        List<String> filters = new ArrayList<String>(1);
        filters.add("attention");
        requestMap.put("filters", filters);
        requestMap.put("filters2", new ArrayList<String>());
        requestMap.put("deptNote", deptNote);
        BusinessService allFragmentRepository = (BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService();
        allFragmentRepository.getDataFromWeb(docId, NetUtil.getRequestParam(getContext(), requestMap, "S0003"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getContext(), isShow) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // Stops both the refresh and load-more indicators whichever gesture
                        // started the request, and clears any network-error view.
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore();
                        xrefreshview.enableNetWorkErrorView(false);
                        List<PatientInfo> mPatientList = new Gson().fromJson(httpResult.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        // An empty page does not turn the empty view off, so it stays in whatever
                        // state the refresh view had set.
                        if (mPatientList.size() > 0) {
                            xrefreshview.enableEmptyView(false);
                        }
                        // Page 1 replaces the list with the server's list object; later pages
                        // append to the existing list. Example: two load-mores with 10 results
                        // each leave 30 entries, counting the first page.
                        if (HomeFragment.this.pageIndex == 1) {
                            myAttentionPatientList = mPatientList;
                        } else {
                            myAttentionPatientList.addAll(mPatientList);
                        }
                        patientAdapter.update(myAttentionPatientList);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // Code "00106" shows the error message as a toast.
                        if (StringUtils.isEquals(httpResult.getErrorCode(), "00106")) {
                            BaseToast.showToastNotRepeat(getActivity(), httpResult.getErrorMessage(), 2000);
                        }
                        // A failed later page keeps what is already shown, while a failed page 1
                        // clears the list. Either way the counter then drops by one. From page 1
                        // this leaves it at 0, so the next load-more asks for page 1 and, because
                        // the counter is then 1, replaces the list.
                        if (HomeFragment.this.pageIndex > 1) {
                            xrefreshview.stopRefresh();
                            xrefreshview.stopLoadMore();
                        } else {
                            myAttentionPatientList.clear();
                            patientAdapter.update(myAttentionPatientList);
                            xrefreshview.stopRefresh();
                            xrefreshview.stopLoadMore();
                            xrefreshview.setPullLoadEnable(true);
                        }
                        HomeFragment.this.pageIndex--;
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        // Undoes a load-more's page step; a failed refresh stays on page 1.
                        if (HomeFragment.this.pageIndex > 1) {
                            HomeFragment.this.pageIndex--;
                        }
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore();
                        xrefreshview.enableNetWorkErrorView(true);
                    }
                });
    }

    /*获取关注病人数量*/
    public void getAttentionPatientsCount() {
        // Request body for service code "S0002": department code and department note, with blank
        // turned into "".
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("deptId", cacheInfo.getDptCode());
        String deptNote = cacheInfo.getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        requestMap.put("deptNote", deptNote);
        String docId = cacheInfo.getUserId();
        BusinessService allFragmentRepository = (BusinessService) BusinessRetrofitWrapper.getInstance()
                .getService();
        allFragmentRepository.getAttentionPatientsCount(docId, NetUtil.getRequestParam(getContext(), requestMap, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getContext(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // This request also stops the refresh indicators, so whichever of the list
                        // and count requests finishes first ends the spinner.
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore();
                        JSONObject jsonObject = new JSONObject(httpResult.getData());
                        // The count is read from the "num" field and shown in full-width
                        // parentheses; for example "5" becomes "（5人）". A blank or missing value
                        // leaves the old text.
                        String num = jsonObject.optString("num");
                        if (StringUtils.isNotBlank(num)) {
                            mAttentionPatientCount.setText("（" + num + "人）");
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore();
                    }

                    // Network failures of the count request are ignored and the previous count
                    // stays on screen.
                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    /*获取轮播图*/
    public void initFlipperImage() {
        // Asks the SSO service (code "S006") for the hospital's carousel, sending the current time
        // in milliseconds as updateTime.
        String hosId = cacheInfo.getHosCode();
        String updateTime = String.valueOf(System.currentTimeMillis());
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("hosId", hosId);
        requestMap.put("updateTime", updateTime);

        // update() is called before getInstance(), so the service object used below is obtained
        // after that update.
        SSORetrofitWrapper.update();
        SSOService allFragmentRepository = (SSOService) SSORetrofitWrapper.getInstance()
                .getService();
        allFragmentRepository.initFlipperImage(NetUtil.getRequestParam(getContext(), requestMap, "S006"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getContext(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // Only a successful reply rebuilds the carousel; code and network errors
                        // keep the current pages.
                        initBanner(httpResult.getData());
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    /**
     * mContext is set in initialize, so a null value means the views have not been built yet. Only
     * the carousel is reloaded here.
     */
    public void updateFlipperAndPatient() {
        //判断当前Context对象是否为空，为空直接返回
        if (mContext == null) {
            return;
        }
        initFlipperImage();
    }

    /**
     * 重新加载首页工具栏选项
     */
    public void updateGridView() {
        if (mContext == null) {
            return;
        }
        gridViewList.clear();
        List<ModuleDictInfo> toolbarList = LocalConfigInfoManager.getInstance().getToolbarList(cacheInfo.getHosCode(), cacheInfo.getUserPhone());
        // At most the first seven configured modules are copied, then the fixed trailing entry is
        // added. Example: 10 modules give 8 tiles; 3 modules give 4.
        if (toolbarList.size() > 7) {
            for (int i = 0; i < 7; i++) {
                AllOptionInfo allOptionInfo = new AllOptionInfo();
                allOptionInfo.setHosCode(toolbarList.get(i).getHosCode());
                allOptionInfo.setIconUrl(toolbarList.get(i).getIconUrl());
                allOptionInfo.setMdId(toolbarList.get(i).getMdId());
                allOptionInfo.setModuleCode(toolbarList.get(i).getModuleCode());
                allOptionInfo.setModuleName(toolbarList.get(i).getModuleName());
                allOptionInfo.setModuleFreshStart(toolbarList.get(i).getModuleFreshStart());
                allOptionInfo.setModuleFreshEnd(toolbarList.get(i).getModuleFreshEnd());
                allOptionInfo.setModuleState(toolbarList.get(i).getModuleState());
                allOptionInfo.setModuleStyle(toolbarList.get(i).getModuleStyle());
                allOptionInfo.setParentCode(toolbarList.get(i).getParentCode());
                allOptionInfo.setUrl(toolbarList.get(i).getUrl());
                allOptionInfo.setVersion(toolbarList.get(i).getVersion());
                allOptionInfo.setAndroidAppUrl(toolbarList.get(i).getAndroidAppUrl());
                gridViewList.add(allOptionInfo);
            }
        } else {
            for (int i = 0; i < toolbarList.size(); i++) {
                AllOptionInfo allOptionInfo = new AllOptionInfo();
                allOptionInfo.setHosCode(toolbarList.get(i).getHosCode());
                allOptionInfo.setIconUrl(toolbarList.get(i).getIconUrl());
                allOptionInfo.setMdId(toolbarList.get(i).getMdId());
                allOptionInfo.setModuleCode(toolbarList.get(i).getModuleCode());
                allOptionInfo.setModuleName(toolbarList.get(i).getModuleName());
                allOptionInfo.setModuleFreshStart(toolbarList.get(i).getModuleFreshStart());
                allOptionInfo.setModuleFreshEnd(toolbarList.get(i).getModuleFreshEnd());
                allOptionInfo.setModuleState(toolbarList.get(i).getModuleState());
                allOptionInfo.setModuleStyle(toolbarList.get(i).getModuleStyle());
                allOptionInfo.setParentCode(toolbarList.get(i).getParentCode());
                allOptionInfo.setUrl(toolbarList.get(i).getUrl());
                allOptionInfo.setVersion(toolbarList.get(i).getVersion());
                allOptionInfo.setAndroidAppUrl(toolbarList.get(i).getAndroidAppUrl());
                gridViewList.add(allOptionInfo);
            }
        }
        // This is the field built in initGridView, not the loop variable of the same name.
        gridViewList.add(allOptionInfo);
        adapter.update(gridViewList);
    }

    /**
     * 更新消息数量
     */
    public void updateMessageCount(int count) {
        // Passes the message count to the grid adapter; skipped before initialization.
        if (mContext == null) {
            return;
        }
        adapter.updateCount(count);
    }

    /**
     * Creates the fixed trailing entry with module code "allOption", style "" and state "1", so it
     * opens AllOptionsActivity through the module-code switch. It then fills the grid the same way
     * updateGridView does.
     */
    private void initGridView() {
        gridViewList = new ArrayList<>();
        allOptionInfo = new AllOptionInfo();
        allOptionInfo.setIconUrl("http://203.0.113.10:8080/Archive/newPrizePic/GD.png");
        allOptionInfo.setModuleName("应用中心");
        allOptionInfo.setModuleCode("allOption");
        allOptionInfo.setModuleStyle("");
        allOptionInfo.setModuleState("1");
        List<ModuleDictInfo> toolbarList = LocalConfigInfoManager.getInstance().getToolbarList(cacheInfo.getHosCode(), cacheInfo.getUserPhone());
        if (toolbarList.size() > 7) {
            for (int i = 0; i < 7; i++) {
                AllOptionInfo allOptionInfo = new AllOptionInfo();
                allOptionInfo.setHosCode(toolbarList.get(i).getHosCode());
                allOptionInfo.setIconUrl(toolbarList.get(i).getIconUrl());
                allOptionInfo.setMdId(toolbarList.get(i).getMdId());
                allOptionInfo.setModuleCode(toolbarList.get(i).getModuleCode());
                allOptionInfo.setModuleName(toolbarList.get(i).getModuleName());
                allOptionInfo.setModuleFreshStart(toolbarList.get(i).getModuleFreshStart());
                allOptionInfo.setModuleFreshEnd(toolbarList.get(i).getModuleFreshEnd());
                allOptionInfo.setModuleState(toolbarList.get(i).getModuleState());
                allOptionInfo.setModuleStyle(toolbarList.get(i).getModuleStyle());
                allOptionInfo.setParentCode(toolbarList.get(i).getParentCode());
                allOptionInfo.setUrl(toolbarList.get(i).getUrl());
                allOptionInfo.setVersion(toolbarList.get(i).getVersion());
                allOptionInfo.setAndroidAppUrl(toolbarList.get(i).getAndroidAppUrl());
                gridViewList.add(allOptionInfo);
            }
        } else {
            for (int i = 0; i < toolbarList.size(); i++) {
                AllOptionInfo allOptionInfo = new AllOptionInfo();
                allOptionInfo.setHosCode(toolbarList.get(i).getHosCode());
                allOptionInfo.setIconUrl(toolbarList.get(i).getIconUrl());
                allOptionInfo.setMdId(toolbarList.get(i).getMdId());
                allOptionInfo.setModuleCode(toolbarList.get(i).getModuleCode());
                allOptionInfo.setModuleName(toolbarList.get(i).getModuleName());
                allOptionInfo.setModuleFreshStart(toolbarList.get(i).getModuleFreshStart());
                allOptionInfo.setModuleFreshEnd(toolbarList.get(i).getModuleFreshEnd());
                allOptionInfo.setModuleState(toolbarList.get(i).getModuleState());
                allOptionInfo.setModuleStyle(toolbarList.get(i).getModuleStyle());
                allOptionInfo.setParentCode(toolbarList.get(i).getParentCode());
                allOptionInfo.setUrl(toolbarList.get(i).getUrl());
                allOptionInfo.setVersion(toolbarList.get(i).getVersion());
                allOptionInfo.setAndroidAppUrl(toolbarList.get(i).getAndroidAppUrl());
                gridViewList.add(allOptionInfo);
            }
        }
        gridViewList.add(allOptionInfo);
        adapter = new InformationCountAdapter(getActivity(), gridViewList, R.layout.item_options_gridview_home);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only modules whose state is "1" respond to a tap; any other state only shows the
                // under-construction toast. An enabled tap first marks the module as no longer new
                // and logs the click.
                if (StringUtils.isEquals(adapter.getItem(position).getModuleState(), "1")) {
                    CacheUtil.getInstance().setIsFirstNew(gridViewList.get(position).getModuleCode(), "1");
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), gridViewList.get(position).getModuleCode(), "120");

                    // Dispatches on module style first. "URL" opens the in-app web page, "DSFANG"
                    // launches an external app, and any other style falls through to the
                    // module-code switch.
                    switch (gridViewList.get(position).getModuleStyle()) {
                        case "URL":
                            Intent intent = new Intent();
                            intent.setClassName(getActivity(), "com.iflytek.medicalassistant.web.WebIntentActivity");
                            intent.putExtra("WEBURL_TITLE", adapter.getItem(position).getModuleName());
                            // The module URL's placeholders are filled with the user id,
                            // department code and phone; the other placeholder arguments are
                            // passed as empty strings.
                            String replaceUrl = CommUtil.replaceUrlWithAt(adapter.getItem(position).getUrl(), cacheInfo.getUserId(),
                                    cacheInfo.getDptCode(), "", "", "", "", "", cacheInfo.getUserPhone());
                            intent.putExtra("URL", replaceUrl);
                            startActivity(intent);
                            break;
                        case "DSFANG":
                            APPIntentUtil appIntentUtil = new APPIntentUtil(getContext());
                            String appUrl = gridViewList.get(position).getAndroidAppUrl();
                            // openApp returns false when the app cannot be opened, and the user is
                            // then told it is not installed.
                            if (!appIntentUtil.openApp(appUrl)) {
                                BaseToast.showToastNotRepeat(getContext(), "该手机未安装该应用", 2000);
                            }
                            break;
                        default:
                            switch (adapter.getItem(position).getModuleCode()) {
                                case "allOption":
                                    Intent allOptionIntent = new Intent(getActivity(), AllOptionsActivity.class);
                                    startActivity(allOptionIntent);
                                    break;
                                case "patientList":
                                    Intent patientListIntent = new Intent();
                                    patientListIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_patient.activity.PatientListActivity");
                                    startActivity(patientListIntent);
                                    break;
                                case "infCenter":
                                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xxzx", "101");
                                    Intent infCenterIntent = new Intent();
                                    infCenterIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.notice.activity.NoticeActivity");
                                    startActivity(infCenterIntent);
                                    break;
                                case "myDuty":
                                    Intent dutyIntent = new Intent();
                                    dutyIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.schedule.activity.NursingScheduleActivity");
                                    startActivity(dutyIntent);
                                    break;
                                case "historyCase":
                                    Intent historyCaseIntent = new Intent();
                                    historyCaseIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_history.HistoryCaseSearchActivity");
                                    startActivity(historyCaseIntent);
                                    break;
                                case "myCollection":
                                    Intent collectIntent = new Intent();
                                    collectIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.collect.activity.CollectActivity");
                                    startActivity(collectIntent);
                                    break;
                                case "templateMng":
                                    Intent templateMngIntent = new Intent();
                                    templateMngIntent.setClassName(getActivity(), ClassPathConstant.MouldManageListActivityPath);
                                    startActivity(templateMngIntent);
                                    break;
                                case "operationSchedule":
                                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "jrss", "101");
                                    Intent surgeryIntent = new Intent();
                                    surgeryIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.operation.activity.OperaManagerActivity");
                                    startActivity(surgeryIntent);
                                    break;
                                case "addr_book":
                                    Intent addrBookIntent = new Intent();
                                    addrBookIntent.setClassName(getActivity(), ClassPathConstant.ContactsActivityPath);
                                    startActivity(addrBookIntent);
                                    break;
                                case "consultation":
                                    Intent consulIntent = new Intent();
                                    // The consultation entry opens one of two screens, depending
                                    // on what CommUtil.isConsulPro returns for this hospital.
                                    if (CommUtil.isConsulPro(getActivity(), cacheInfo.getHosCode())) {
                                        consulIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.activity.ConsulListActivity");
                                    } else {
                                        consulIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.consultation.activity.ConsultationManagerActivity");
                                    }
                                    startActivity(consulIntent);
                                    break;
                                case "medicalGuide":
                                    // Looks up the guide module for this phone and hospital;
                                    // without one the user sees a "module not found" toast.
                                    ModuleDictInfo module = IPConfigManager.getInstance().getGuideModule(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
                                    if (module != null) {
                                        Intent guideIntent;
                                        String moduleStyle = module.getModuleStyle();
                                        if (moduleStyle.equals("UPTODATE")) {
                                            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "uptodate", "101");
                                            guideIntent = new Intent();
                                            guideIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.web.WebIntentActivity");
                                            guideIntent.putExtra("WEBURL_TITLE", module.getModuleName());
                                            // An "UPTODATE" guide opens in the web page using only
                                            // the first entry of its comma-separated URL list.
                                            guideIntent.putExtra("URL", module.getUrl().split(",")[0]);
                                        } else {
                                            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yxzn", "101");
                                            guideIntent = new Intent();
                                            String className = "com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity";
                                            // "WANFANG" selects the WF guide screen; every other
                                            // non-"UPTODATE" style opens the older guide screen.
                                            // Both get an empty patient JSON string.
                                            if (moduleStyle.equals("WANFANG")) {
                                                className = "com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity";
                                            }
                                            guideIntent.setClassName(getActivity(), className);
                                            guideIntent.putExtra("patientInfoJsonString", "");
                                        }
                                        startActivity(guideIntent);
                                    } else {
                                        BaseToast.showToastNotRepeat(getActivity(), "未找到该模块", 2000);
                                    }
                                    break;
                                case "todoThing":
                                    Intent todoIntent = new Intent();
                                    todoIntent.setClass(getActivity(), AllOptionsActivity.class);
                                    startActivity(todoIntent);
                                    break;
                                case "WardRound":
                                    Intent wardRoundIntent = new Intent();
                                    wardRoundIntent.setClassName(getActivity(), ClassPathConstant.VoiceWardRoundListActivityPath);
                                    startActivity(wardRoundIntent);
                                    break;
                                case "signView":
                                    Intent signViewIntent = new Intent();
                                    signViewIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.signtable.activity.SignTableActivity");
                                    signViewIntent.putExtra("WEBURL_TITLE", adapter.getItem(position).getModuleName());
                                    // The sign table page receives a URL built from the configured
                                    // web server plus the user's doctor id and department code as
                                    // query parameters.
                                    String url = IPConfigManager.getInstance().getWebServer()
                                            + "/getPatientSignListByGet?docId=" + cacheInfo.getUserId() + "&deptId=" + cacheInfo.getDptCode();
                                    signViewIntent.putExtra("URL", url);
                                    startActivity(signViewIntent);
                                    break;
                                case "followup":
                                    // When CommUtil.haveButtonLimit is true for "B_YYSF_01", the
                                    // follow-up entry only shows the under-construction toast;
                                    // otherwise it first fetches a token through getToken.
                                    if (CommUtil.haveButtonLimit("B_YYSF_01")){
                                        BaseToast.showToastNotRepeat(getActivity(),"建设中，敬请期待",2000);
                                    }else {
                                        getToken();
                                    }
                                    break;
                                default:
                                    BaseToast.showToastNotRepeat(getActivity(), "建设中，敬请期待", 2000);
                                    break;
                            }
                    }
                } else {
                    BaseToast.showToastNotRepeat(getActivity(), "建设中，敬请期待", 2000);
                }
            }
        });
    }

    /**
     * 判断RecyclerView是否已滑动到底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        // Counts the list as at the bottom when the visible extent plus the scroll offset reaches
        // the total range. Example: extent 800 + offset 1200 >= range 2000 gives true; offset 1100
        // gives false. A null view gives false.
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView
                .computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.medical_search:
                Intent medicalSearchIntent = new Intent();
                medicalSearchIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.search.activitiy.MedicalSearchActivity");
                getActivity().startActivity(medicalSearchIntent);
                break;
            case R.id.ll_home_department:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ksqh", "101");
                Intent intent = new Intent();
                intent.setClassName(getActivity(), "com.iflytek.medicalassistant.department.activity.DepartmentSelectActivity");
                intent.putExtra("SHOW_FROM_BOTTOM", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_jump_enter, R.anim.activity_jump_exit);
                break;
            case R.id.iv_home_bed_tube:
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "wdgc", "127");
                Intent modeIntent = new Intent();
                modeIntent.setClassName(getActivity(), "com.iflytek.medicalassistant.ui.home.activity.MyTubeBedActivity");
                startActivityForResult(modeIntent, REQUEST_CODE_TUBE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful bed-tube change shows a short hint bubble under the header after 500 ms.
        // The bubble is kept in a field so onDestroy can dismiss it.
        if (requestCode == REQUEST_CODE_TUBE) {
            if (resultCode == Activity.RESULT_OK) {
                //管床成功之后，延迟显示气泡提示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCustomHintPopupWindow = new CustomHintPopupWindow(getActivity(), 1000L, "管床设置已更新", R.color.color_sign_unnormal_text);
                        mCustomHintPopupWindow.showPopupWindow(mHeadLayout);
                    }
                }, 500);
            }
        }
        //处理界面展示后的返回数据
        if (requestCode == PATIENTREQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Restores the page counter reached on the detail screen (0 if the extra is
                // missing). The list is read back from the Hawk key written when the item was
                // tapped, and the view scrolls to the returned index.
                pageIndex = data.getIntExtra("pageIndex", 0);
                myAttentionPatientList.clear();
                myAttentionPatientList = Hawk.get("patientList");
                patientAdapter.update(myAttentionPatientList);
                //跳指定位置
                mRecyclerView.smoothScrollToPosition(data.getIntExtra("index", 0));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.getUserVisibleHint()) {
            return;
        } else {
            checkUserInfo();
            updateGridView();
            updateFlipperAndPatient();
            startBannerAnim();
            xRefreshViewMostTop = 0;
        }
    }

    @Override
    public void onPause() {
        // Stops the automatic carousel turning while the fragment is paused; onResume starts it
        // again.
        super.onPause();
        stopBannerAnim();
    }

    @Override
    public void onDestroy() {
        // Dismisses a hint bubble that may still be showing before the fragment goes away.
        if (mCustomHintPopupWindow != null) {
            mCustomHintPopupWindow.dismissPopupWindow();
        }
        super.onDestroy();
    }

    private void getToken() {
        // Requests a token from the guide service with a client-credentials grant. The loading
        // indicator flag is passed to the observer as true.
        WFGuideService wfGuideService = WFGuideRetrofitWrapper.getInstance().getService();
        String pathAndParam = "https://assistant.example/oauth/v1/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
        wfGuideService.requestFromWanFang(pathAndParam).compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(getActivity(), true) {

                    @Override
                    protected void onSuccess(String result) throws Exception {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws a JSONException if "access_token" is absent, so the web
                        // page opens only when a token came back.
                        String access_token = jsonObject.getString("access_token");
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), "com.iflytek.medicalassistant.web.WebIntentActivity");
                        intent.putExtra("WEBURL_TITLE", "语音随访");
                        // The follow-up page receives the token and the user's department code as
                        // query parameters.
                        intent.putExtra("URL", "https://assistant.example/h5/fpva/#/executed?token=" + access_token+"&deptId="+cacheInfo.getDptCode());
                        startActivity(intent);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }

}
