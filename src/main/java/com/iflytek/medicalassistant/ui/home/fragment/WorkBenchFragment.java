/*
 * Drives the workbench home tab: a swipeable banner carousel loaded from the config server, a grid
 * of at most nine configured modules followed by a fixed "more" entry, and a paged list of the
 * user's attention patients with their count. Every network call goes through one VolleyTool,
 * whose getRequest dispatches on the request id given to sendJsonRequest (1001 carousel, 1002
 * patient page, 1003 patient count, 1004 message count). Paging state is shared by pageIndex and
 * loadingMore: refreshList resets it, load-more advances it, and failure callbacks roll it back. A
 * Handler keeps an AUTO message chain that advances the carousel every 5 seconds, and swipes
 * restart that chain. onActivityCreated must run before the public update methods, which check
 * mContext for that reason.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.ScreenUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.FlipperImageInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.consultation.activity.ConsultationManagerActivity;
import com.iflytek.medicalassistant.contacts.activity.ContactsActivity;
import com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity;
import com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity;
import com.iflytek.medicalassistant.ui.home.activity.AllOptionsActivity;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.ui.home.adapter.InformationCountAdapter;
import com.iflytek.medicalassistant.ui.home.bean.AllOptionInfo;
import com.iflytek.medicalassistant.data.manager.LocalConfigInfoManager;
import com.iflytek.medicalassistant.modules.activity.MouldManageListActivity;
import com.iflytek.medicalassistant.note.activity.BacklogAlarmActivity;
import com.iflytek.medicalassistant.notice.activity.NoticeActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientListActivity;
import com.iflytek.medicalassistant.p_patient.adapter.PatientAdapter;
import com.iflytek.medicalassistant.rounds.activity.VoiceWardRoundListActivity;
import com.iflytek.medicalassistant.schedule.activity.NursingScheduleActivity;
import com.iflytek.medicalassistant.web.WebIntentActivity;
import com.iflytek.medicalassistant.util.APPIntentUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the auto-advance message, AUTO, is handled here.
 */
public class WorkBenchFragment extends MyBaseFragment implements Handler.Callback {
    /**
     * Log tag used when carousel JSON fails to parse.
     */
    private static final String TAG = "WorkBenchFragment";
    private static final int notAllowScrollItemNum = 5;
    /**
     * The what code of the carousel auto-advance message: sendMsg posts it, handleMessage consumes
     * it, and swipes, playImage and onDestroyView remove it.
     */
    private static final int AUTO = 101;
    @ViewInject(id = R.id.option_gridview)
    private MyGridView gridView;
    @ViewInject(id = R.id.ll_my_application)
    private LinearLayout mMyApplicationLayout;
    /**
     * Cells shown in the grid: configured modules first, the "more" entry last; the click listener
     * indexes it by grid position.
     */
    private List<AllOptionInfo> gridViewList;
    /**
     * The fixed "more" cell, built once in initGridView and appended again each time the grid list
     * is rebuilt.
     */
    private AllOptionInfo allOptionInfo;
    /**
     * Grid adapter; besides the cells it receives the unread message count from the 1004 response.
     */
    private InformationCountAdapter adapter;
    /**
     * Logged-in user's cached info, read in onActivityCreated; every request takes user id,
     * department or hospital codes from it, so no request may be sent earlier.
     */
    private CacheInfo cacheInfo;
    private MedicalApplication application;
    /**
     * Application context, set in onActivityCreated; the public update methods do nothing while it
     * is still null.
     */
    private Context mContext;
    private DisplayImageOptions displayImageOptions;
    private LinearLayout mRootLayout;
    @ViewInject(id = R.id.ll_middle_layout_container)
    private LinearLayout mMiddleLayout;
    /**
     * Root layout height, rewritten on every global layout pass; 0 until the first layout.
     */
    private int rootHeight;
    /**
     * Bottom edge of the carousel container within its parent, also refreshed on each layout pass;
     * 0 before the first one.
     */
    private int viewFlipperBottom;
    private float mMiddleTranslationY;
    @ViewInject(id = R.id.viewflipper_layout)
    private RelativeLayout mViewFlipperContainer;
    @ViewInject(id = R.id.viewflipper)
    private ViewFlipper mViewFlipper;
    @ViewInject(id = R.id.point_layout)
    private LinearLayout pointLayout;
    /**
     * One indicator dot per carousel image; with a single image the array has length 1 but its
     * element is never created, which initEnable tolerates by skipping arrays of length 1 or less.
     */
    private ImageView[] pointViews;
    @ViewInject(id = R.id.xrefreshview_home_patient)
    private XRefreshView xrefreshview;
    @ViewInject(id = R.id.tv_attention_count)
    private TextView mAttentionPatientCount;
    private PatientAdapter patientAdapter;
    @ViewInject(id = R.id.recycler_view_home_patient)
    private RecyclerView mRecyclerView;
    /**
     * Accumulated pages of attention patients; refreshList clears it, each 1002 response appends
     * to it, and the same list is handed to patientAdapter.
     */
    private List<PatientInfo> myAttentionPatientList;
    /**
     * Touch positions of the last down and up events on the carousel, whose differences decide
     * swipe versus tap.
     */
    float mFlipperActionUpX;
    float mFlipperActionUpY;
    private VolleyTool workBenchVolleyTool;
    private Handler mHandler = new Handler(this);
    float mFlipperActionDownX = 0;
    float mFlipperActionDownY = 0;
    /**
     * Page currently requested, starting at 1; pageSize rows are asked for per page and bedNum is
     * sent as an empty bed filter.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String bedNum = "";
    private boolean isAllLoadComplete = false;
    /**
     * True from sending a patient page request until its answer; error callbacks use it to decide
     * whether to undo the page step.
     */
    private boolean loadingMore = false;//列表页请求（刷新或加载更多）未返回
    private boolean isAttentionClick = false;
    /**
     * Parsed carousel entries; each carousel ImageView's tag is its index in this list.
     */
    private List<FlipperImageInfo> flipperImageInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout and looks up the views the layout listeners and height getters
        // depend on.
        application = (MedicalApplication) getActivity().getApplication();
        View contentView = inflater.inflate(R.layout.fragment_workbench_new, null);
        mRootLayout = (LinearLayout) contentView.findViewById(R.id.ll_root_view);

        mViewFlipperContainer = (RelativeLayout) contentView.findViewById(R.id.viewflipper_layout);

        mMiddleLayout = (LinearLayout) contentView.findViewById(R.id.ll_middle_layout_container);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity().getApplicationContext();
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        // Neither listener is removed, so the cached sizes follow every later layout change.
        final ViewTreeObserver rootObserver = mRootLayout.getViewTreeObserver();
        rootObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                rootHeight = mRootLayout.getHeight();

            }
        });


        ViewTreeObserver flipperObserver = mViewFlipperContainer.getViewTreeObserver();
        flipperObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                viewFlipperBottom = mViewFlipperContainer.getBottom();


            }
        });

        // Order matters: the tool must exist before initView and initGridView send requests, and
        // the image options must be built before the carousel response reaches playImage.
        initVolleyTool();
        initView();
        initViewFlipperConfig();
        initFlipperImage();
    }

    /**
     * All four callbacks are empty; the listener is attached only when animateAndUpdateView is
     * asked for it.
     */
    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Slides animateView's translationY from currentTranslationY to ofFloatValue over 500 ms with
     * an accelerating curve.
     */
    private void animateAndUpdateView(View animateView, int width, int height, float currentTranslationY, float ofFloatValue, boolean isNeedAnimateListener) {
        ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(animateView, "translationY", currentTranslationY, ofFloatValue);
        mObjectAnimator.setDuration(500);
        mObjectAnimator.setInterpolator(new AccelerateInterpolator());
        if (isNeedAnimateListener) {
            mObjectAnimator.addListener(mAnimatorListener);
        }
        mObjectAnimator.start();

        // The middle layout is resized right after start(), so the new size applies at the
        // animation's start, not its end.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        mMiddleLayout.setLayoutParams(layoutParams);

    }

    /**
     * Wires the attention-patient list: row clicks, pull-to-refresh and load-more, the first load,
     * scroll state forwarding, then the module grid.
     */
    private void initView() {
        myAttentionPatientList = new ArrayList<>();
        // The adapter receives the same list object that responses append to and the attention
        // callback removes from.
        patientAdapter = new PatientAdapter(getActivity(), mAttentionChangeCallback, myAttentionPatientList, "home");
        patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "gzhzdj", "101");
                // A click can arrive after refreshList has emptied the list, so the position is
                // only used when rows exist.
                if (myAttentionPatientList != null && myAttentionPatientList.size() > 0) {
                    PatientInfo patientInfo = myAttentionPatientList.get(position);
                    // The chosen patient is stored in CacheUtil before PatientHomeActivity starts.
                    CacheUtil.getInstance().setPatientInfo(patientInfo);
                    Intent intent = new Intent(getActivity(), PatientHomeActivity.class);
                    startActivity(intent);
                }
            }
        });

        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(patientAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // Pull-down reloads from page 1; pull-up loads the next page.
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setPinnedTime(200);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setEmptyView(R.layout.layout_emptyview);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(final boolean isPullDown) {
                refreshList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before sending; if the request fails the error callbacks
                // step it back, e.g. page 2 loaded, pull-up asks for 3, failure returns pageIndex
                // to 2.
                pageIndex++;
                loadingMore = true;
                getDataFromWeb(false, pageIndex, pageSize, bedNum);
            }
        });

        refreshList();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The adapter is told true while the finger drags and false once scrolling stops;
                // the settling state leaves its flag unchanged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 用户用手指滚动
                        patientAdapter.listvewScrol(true);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE: // 停止滚动
                        patientAdapter.listvewScrol(false);
                        break;
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        initGridView();
    }

    /**
     * Reloads from page 1 and refetches the attention count.
     */
    private void refreshList() {
        pageIndex = 1;
        // The emptied list is pushed to the adapter before the request so old rows disappear at
        // once.
        myAttentionPatientList.clear();
        patientAdapter.update(myAttentionPatientList);
        patientAdapter.listvewScrol(true);
        // Marks the request pending so a failure rolls pageIndex back; a failed refresh leaves it
        // at 0, and the next load-more then asks for page 1 again.
        loadingMore = true;
        getDataFromWeb(false, pageIndex, pageSize, bedNum);
        getAttentionPatientsCount();
    }

    /**
     * One tool serves all four requests; each answer reaches getRequest with the id it was sent
     * under.
     */
    private void initVolleyTool() {

        workBenchVolleyTool = new VolleyTool(getActivity()) {

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws Exception {
                // The refresh and load-more indicators are stopped for every response, including
                // carousel and count answers.
                xrefreshview.stopRefresh();
                xrefreshview.stopLoadMore();
                switch (msgWhat) {
                    case 1001:
                        saveImageUrl(result.getData());
                        break;
                    case 1002:
                        loadingMore = false;
                        // The page's patients arrive as a JSON array of PatientInfo.
                        List<PatientInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        // The empty view is switched off once a page has rows; only the error path
                        // with an empty list switches it back on.
                        if (infoList.size() > 0) {
                            xrefreshview.enableEmptyView(false);
                        }
                        // Pages are appended, so the adapter always receives every row loaded
                        // since the last refresh.
                        myAttentionPatientList.addAll(infoList);
                        patientAdapter.update(myAttentionPatientList);
                        break;
                    case 1003:
                        JSONObject jsonObject = new JSONObject(result.getData());
                        // optString gives "" when "num" is absent, and a blank value leaves the
                        // label unchanged; "12" is shown as "(12人)".
                        String patientCount = jsonObject.optString("num");
                        if (StringUtils.isNotBlank(patientCount)) {
                            mAttentionPatientCount.setText("(" + patientCount + "人)");
                        }
                        break;
                    case 1004:
                        // The answer is a string array whose first element is the count, e.g.
                        // ["3"] gives 3 for the grid adapter.
                        String[] countStrs = new Gson().fromJson(result.getData(), String[].class);
                        if (countStrs.length > 0) {
                            int count = Integer.parseInt(countStrs[0]);
                            adapter.updateCount(count);
                        }
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // Without a network the patient page request is not sent; its page step is taken
                // back as for a failed one.
                if (loadingMore) {
                    loadingMore = false;
                    pageIndex--;
                }
                xrefreshview.stopRefresh();
                xrefreshview.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // For this code the server's error name is shown as a toast.
                if (StringUtils.isEquals(result.getErrorCode(), "00106")) {
                    BaseToast.showToastNotRepeat(getActivity(), result.getErrorName(), 2000);
                }
                // Every code except this one takes back the page step of a failed patient page
                // request (onLoadMore's step, or page 1 of a refresh).
                if (!"00063".equalsIgnoreCase(result.getErrorCode())) {
                    if (loadingMore) {
                        loadingMore = false;
                        pageIndex--;
                    }
                    // With rows already shown they stay and the list is marked complete; with
                    // none, the adapter is redrawn empty and the empty view appears.
                    if (myAttentionPatientList.size() > 0) {
                        isAllLoadComplete = true;
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore();
                    } else {
                        // 手动刷新adapter
                        patientAdapter.update(myAttentionPatientList);
                        xrefreshview.enableEmptyView(true);
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore();
                    }
                }
            }

        };

    }


    private void initViewFlipperConfig() {

        // Banner placeholder is used for empty URLs, failures and while loading; images are cached
        // on disk only, decoded as RGB_565 and stretched to the view.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.home_banner).showImageOnFail(R.mipmap.home_banner).showImageOnLoading(R.mipmap.home_banner).cacheInMemory(false)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        // Only down and up positions are recorded; the up handler passes down minus up, so a
        // finger moving left gives a positive X delta.
        mViewFlipperContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFlipperActionDownX = event.getX();
                        mFlipperActionDownY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        mFlipperActionUpX = event.getX();
                        mFlipperActionUpY = event.getY();
                        showNextFlipperImg(mFlipperActionDownX - mFlipperActionUpX, mFlipperActionDownY - mFlipperActionUpY);
                        break;

                }

                // Returning true consumes every event, which is what makes the container keep
                // receiving events after the down, including the up.
                return true;
            }
        });
    }

    /**
     * 根据滑动距离切换轮播图，轻点时打开对应网页
     *
     * @param flingFloat
     * @param flingFloatY
     */
    private void showNextFlipperImg(float flingFloat, float flingFloatY) {
        // Nothing happens while the carousel has no images.
        if (mViewFlipper.getChildCount() != 0) {
            String url = "";
            String title = "";

            // The shown view's tag locates its entry, supplying the URL and title a tap opens.
            if (mViewFlipper.getCurrentView().getTag() != null) {
                int index = (int) mViewFlipper.getCurrentView().getTag();
                if (flipperImageInfos != null && !flipperImageInfos.isEmpty()) {
                    url = flipperImageInfos.get(index).getUrl();
                    title = flipperImageInfos.get(index).getTitle();
                }
            }
            // 向左滑 左移
            if (flingFloat > 100 && flipperImageInfos.size() > 1) {
                // A pending auto-advance is dropped so the 5-second wait restarts from the swipe;
                // e.g. down x 300, up x 150 gives 150 > 100 and shows the next image.
                mHandler.removeMessages(AUTO);
                mViewFlipper.setInAnimation(mContext, R.anim.image_in);
                mViewFlipper.setOutAnimation(mContext, R.anim.image_out);
                mViewFlipper.showNext();
                initEnable(mViewFlipper.getDisplayedChild());
                sendMsg();
            } else if (flingFloat < -100 && flipperImageInfos.size() > 1) {
                // 向右滑 右移

                mHandler.removeMessages(AUTO);
                // A delta below -100 goes back with the mirrored animations; sendMsg then restores
                // the forward ones for auto-advance.
                mViewFlipper.setInAnimation(mContext, R.anim.image_in_left);
                mViewFlipper.setOutAnimation(mContext, R.anim.image_out_left);
                mViewFlipper.showPrevious();
                initEnable(mViewFlipper.getDisplayedChild());
                sendMsg();
            } else if (Math.abs(flingFloat) < 50 && Math.abs(flingFloatY) < 50
                    && StringUtils.isNotBlank(url) && StringUtils.isNotBlank(title)) {

                // Deltas under 50 on both axes count as a tap and open the image's page only when
                // both URL and title are non-blank; deltas between 50 and 100 do nothing.
                Intent intent = new Intent(getActivity(), WebIntentActivity.class);
                intent.putExtra("WEBURL_TITLE", title);
                intent.putExtra("URL", url);
                startActivity(intent);
            }
        }
    }

    /**
     * 5秒后自动切换下一张轮播图
     */
    public void sendMsg() {
        // Forward animations are reapplied every time so auto-advance slides the same way even
        // after a backwards swipe.
        mViewFlipper.setInAnimation(mContext, R.anim.image_in);
        mViewFlipper.setOutAnimation(mContext, R.anim.image_out);
        // Each AUTO message posts the next one, so one call keeps the carousel moving every 5
        // seconds until the messages are removed.
        mHandler.sendEmptyMessageDelayed(AUTO, 5000);
    }

    /**
     * 更新轮播指示点
     *
     * @param posi
     */
    public void initEnable(int posi) {
        // Enables only the dot at posi; with dots 0 to 2 and posi 1, dots 0 and 2 are disabled.
        if (pointViews.length > 1) {
            for (int i = 0; i < pointViews.length; i++) {
                if (i == posi) {
                    pointViews[i].setEnabled(true);
                } else {
                    pointViews[i].setEnabled(false);
                }
            }
        }
    }

    /**
     * 解析轮播图数据并显示
     *
     * @param imgListJson
     */
    private void playImage(String imgListJson) {
        // Rebuilds the carousel from a carousel response; an absent, blank or unparsable body
        // leaves the list empty because it is cleared first.
        if (flipperImageInfos == null) {
            flipperImageInfos = new ArrayList<FlipperImageInfo>();
        }

        if (!flipperImageInfos.isEmpty()) {
            flipperImageInfos.clear();
        }

        if (StringUtils.isNotBlank(imgListJson)) {
            JSONObject jObject;
            try {
                // The images sit in the "CarouselInfo" field as a JSON array; a null parse result
                // becomes an empty list.
                jObject = new JSONObject(imgListJson);
                String imageListStr = jObject.optString("CarouselInfo");

                flipperImageInfos = new Gson().fromJson(imageListStr,
                        new TypeToken<List<FlipperImageInfo>>() {
                        }.getType());
                if (flipperImageInfos == null) {
                    flipperImageInfos = new ArrayList<FlipperImageInfo>();
                }

            } catch (JSONException e) {
                LogUtil.d(TAG, "ViewFlipper:" + e.getMessage());
            }

        }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Image height keeps a 1080:330 ratio to the screen width, e.g. 720 px wide gives 720 *
        // 330 / 1080 = 220 px.
        int imageWidth = 1080;
        int imageHeight = 330;
        int width =  wm.getDefaultDisplay().getWidth(); // 屏幕宽
        int displayHeight = width * imageHeight / imageWidth;

        HomeActivity activity = (HomeActivity) getActivity();

        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, displayHeight);
        ViewGroup.LayoutParams dotParams = new ViewGroup.LayoutParams(
                (int) ScreenUtils.dpToPx(mContext, 20),
                (int) ScreenUtils.dpToPx(mContext, 10));
        // Old images and dots are removed and every pending message cleared, which stops the
        // previous auto-advance chain before a new one may start.
        mViewFlipper.removeAllViews();
        pointLayout.removeAllViews();
        mHandler.removeCallbacksAndMessages(null);

        int size = flipperImageInfos.isEmpty() ? 0 : flipperImageInfos.size();
        pointViews = new ImageView[size];
        // A single image gets no dot and no auto-advance; the other branch builds one image and
        // one dot per entry and starts the chain.
        if (flipperImageInfos.size() == 1) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(imageParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = flipperImageInfos.isEmpty() ? "" : flipperImageInfos.get(0).getPicUrl();
            ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
            imageView.setTag(0);
            mViewFlipper.addView(imageView);
        } else {
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(imageParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String url = flipperImageInfos.isEmpty() ? "" : flipperImageInfos.get(i).getPicUrl();
                ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                imageView.setTag(i);
                mViewFlipper.addView(imageView);
                pointViews[i] = new ImageView(getActivity());
                pointViews[i].setLayoutParams(dotParams);
                pointViews[i].setPadding((int) ScreenUtils.dpToPx(mContext, 2), (int) ScreenUtils.dpToPx(mContext, 2),
                        (int) ScreenUtils.dpToPx(mContext, 2), (int) ScreenUtils.dpToPx(mContext, 2));
                pointViews[i].setImageResource(R.drawable.insoft_point_bg);
                pointLayout.addView(pointViews[i]);
            }
            // The dot for the first displayed child is lit before auto-advance begins.
            initEnable(mViewFlipper.getDisplayedChild());
            sendMsg();
        }

    }

    /**
     * 获取关注病人列表
     */
    public void getDataFromWeb(boolean isShowDialog, int pageIndex, int pageSize, String bedNum) {
        // 添加请求参数
        String userId = cacheInfo.getUserId();
        // Requests one page of attention patients as id 1002; the parameters shadow the fields of
        // the same names, and a blank deptNote is sent as "".
        String departmentId = cacheInfo.getDptCode();
        String deptNote = cacheInfo.getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("deptId", departmentId);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("bedNum", bedNum);
        // The filters entry is a list holding "attention", and a second filter list is sent empty.
        List<String> filters = new ArrayList<>(1);
        filters.add("attention");
        dataMap.put("filters", filters);
        dataMap.put("filters2", new ArrayList<>());
        dataMap.put("deptNote", deptNote);

        // changeJsonByObj is used here because the map holds lists as well as strings.
        String list = CommUtil.changeJsonByObj(dataMap);
        String method = userId + "/getpatients3";

        // The path is the user id followed by the patient list method name.
        workBenchVolleyTool.sendJsonRequest(1002, isShowDialog,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)), 1, method);
    }

    /**
     * 获取关注病人数量
     */
    public void getAttentionPatientsCount() {
        // 添加请求参数
        Map<String, String> dataMap = new HashMap<>();
        // Requests the attention-patient count as id 1003, with department and department note;
        // the answer only updates the count label.
        dataMap.put("deptId", cacheInfo.getDptCode());
        String deptNote = cacheInfo.getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        dataMap.put("deptNote", deptNote);

        String list = CommUtil.changeJson(dataMap);
        String userId = cacheInfo.getUserId();

        String method = userId + "/getattscount2";

        workBenchVolleyTool.sendJsonRequest(1003, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0002", list)), 1, method);
    }

    private void saveImageUrl(String imgListJson) {

        // Carousel answers go straight to playImage.
        playImage(imgListJson);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // AUTO advances one image, updates the dots and schedules the next AUTO.
        switch (msg.what) {
            case AUTO:
                mViewFlipper.showNext();
                initEnable(mViewFlipper.getDisplayedChild());
                sendMsg();
                break;
        }
        // Returning false leaves the message unmarked as handled.
        return false;
    }

    /**
     * 获取轮播图
     */
    public void initFlipperImage() {
        // Requests the carousel as id 1001 with the hospital code and the current time in
        // milliseconds as updateTime.
        String flipperTime = String.valueOf(System.currentTimeMillis());
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("hosId", cacheInfo.getHosCode());
        dataMap.put("updateTime", flipperTime);
        String list = CommUtil.changeJson(dataMap);
        String method = "carousel2";

        // This request goes to the config server address rather than the tool's default server.
        workBenchVolleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S006", list)), 1, method,
                IPConfigManager.getInstance().getConfigServerIP());

    }

    /**
     * Lets the host reload carousel and patient list; before onActivityCreated it does nothing.
     */
    public void updateFlipperAndPatient() {
        if (mContext != null) {
            isAllLoadComplete = false;
            initFlipperImage();
            refreshList();
        }
    }

    /**
     * Rebuilds the grid from the locally stored toolbar modules, keeping at most nine and
     * appending the "more" cell: 12 modules give 10 cells, 4 give 5.
     */
    public void updateGridView() {
        if (mContext != null) {
            gridViewList.clear();
            List<ModuleDictInfo> myConfigList = LocalConfigInfoManager.getInstance().getToolbarList(cacheInfo.getHosCode(), cacheInfo.getUserPhone());
            if (myConfigList.size() > 9) {
                for (int i = 0; i < 9; i++) {
                    // This local shadows the field, so the loop copies modules while the append
                    // after the loop adds the field's "more" cell.
                    AllOptionInfo allOptionInfo = new AllOptionInfo();
                    allOptionInfo.setHosCode(myConfigList.get(i).getHosCode());
                    allOptionInfo.setIconUrl(myConfigList.get(i).getIconUrl());
                    allOptionInfo.setMdId(myConfigList.get(i).getMdId());
                    allOptionInfo.setModuleCode(myConfigList.get(i).getModuleCode());
                    allOptionInfo.setModuleName(myConfigList.get(i).getModuleName());
                    allOptionInfo.setModuleState(myConfigList.get(i).getModuleState());
                    allOptionInfo.setModuleStyle(myConfigList.get(i).getModuleStyle());
                    allOptionInfo.setParentCode(myConfigList.get(i).getParentCode());
                    allOptionInfo.setUrl(myConfigList.get(i).getUrl());
                    allOptionInfo.setVersion(myConfigList.get(i).getVersion());
                    allOptionInfo.setAndroidAppUrl(myConfigList.get(i).getAndroidAppUrl());
                    gridViewList.add(allOptionInfo);
                }
            } else {
                for (int i = 0; i < myConfigList.size(); i++) {
                    AllOptionInfo allOptionInfo = new AllOptionInfo();
                    allOptionInfo.setHosCode(myConfigList.get(i).getHosCode());
                    allOptionInfo.setIconUrl(myConfigList.get(i).getIconUrl());
                    allOptionInfo.setMdId(myConfigList.get(i).getMdId());
                    allOptionInfo.setModuleCode(myConfigList.get(i).getModuleCode());
                    allOptionInfo.setModuleName(myConfigList.get(i).getModuleName());
                    allOptionInfo.setModuleState(myConfigList.get(i).getModuleState());
                    allOptionInfo.setModuleStyle(myConfigList.get(i).getModuleStyle());
                    allOptionInfo.setParentCode(myConfigList.get(i).getParentCode());
                    allOptionInfo.setUrl(myConfigList.get(i).getUrl());
                    allOptionInfo.setVersion(myConfigList.get(i).getVersion());
                    allOptionInfo.setAndroidAppUrl(myConfigList.get(i).getAndroidAppUrl());
                    gridViewList.add(allOptionInfo);
                }
            }
            // The "more" cell is always last, after the configured modules.
            gridViewList.add(allOptionInfo);

            adapter.update(gridViewList);
        }
    }

    /**
     * 消息数更新
     */
    public void updateMessageCount() {
        if (mContext != null) {
            // Requests the unread message count as id 1004 with an empty body and the user id in
            // the path.
            String method = "selectNewPushTemp/" + cacheInfo.getUserId();

            workBenchVolleyTool.sendJsonRequest(1004, false,
                    new Gson().toJson(CommUtil.getRequestParam(application, "S001", "")), 1, method);
        }
    }

    /**
     * 初始化该fragment界面的功能
     */
    private void initGridView() {
        // Builds the "more" cell with module code allOption and state "1" so it passes the enabled
        // check and opens AllOptionsActivity.
        gridViewList = new ArrayList<>();
        allOptionInfo = new AllOptionInfo();
        allOptionInfo.setIconUrl("http://203.0.113.10:8080/Archive/newPrizePic/GD.png");
        allOptionInfo.setModuleName("更多");
        allOptionInfo.setModuleCode("allOption");
        allOptionInfo.setModuleStyle("");
        allOptionInfo.setModuleState("1");

        // Same copying as updateGridView: at most nine configured modules, then the "more" cell.
        List<ModuleDictInfo> myConfigList = LocalConfigInfoManager.getInstance().getToolbarList(cacheInfo.getHosCode(), cacheInfo.getUserPhone());
        if (myConfigList.size() > 9) {
            for (int i = 0; i < 9; i++) {
                AllOptionInfo allOptionInfo = new AllOptionInfo();
                allOptionInfo.setHosCode(myConfigList.get(i).getHosCode());
                allOptionInfo.setIconUrl(myConfigList.get(i).getIconUrl());
                allOptionInfo.setMdId(myConfigList.get(i).getMdId());
                allOptionInfo.setModuleCode(myConfigList.get(i).getModuleCode());
                allOptionInfo.setModuleName(myConfigList.get(i).getModuleName());
                allOptionInfo.setModuleState(myConfigList.get(i).getModuleState());
                allOptionInfo.setModuleStyle(myConfigList.get(i).getModuleStyle());
                allOptionInfo.setParentCode(myConfigList.get(i).getParentCode());
                allOptionInfo.setUrl(myConfigList.get(i).getUrl());
                allOptionInfo.setVersion(myConfigList.get(i).getVersion());
                allOptionInfo.setAndroidAppUrl(myConfigList.get(i).getAndroidAppUrl());
                gridViewList.add(allOptionInfo);
            }
        } else {
            for (int i = 0; i < myConfigList.size(); i++) {
                AllOptionInfo allOptionInfo = new AllOptionInfo();
                allOptionInfo.setHosCode(myConfigList.get(i).getHosCode());
                allOptionInfo.setIconUrl(myConfigList.get(i).getIconUrl());
                allOptionInfo.setMdId(myConfigList.get(i).getMdId());
                allOptionInfo.setModuleCode(myConfigList.get(i).getModuleCode());
                allOptionInfo.setModuleName(myConfigList.get(i).getModuleName());
                allOptionInfo.setModuleState(myConfigList.get(i).getModuleState());
                allOptionInfo.setModuleStyle(myConfigList.get(i).getModuleStyle());
                allOptionInfo.setParentCode(myConfigList.get(i).getParentCode());
                allOptionInfo.setUrl(myConfigList.get(i).getUrl());
                allOptionInfo.setVersion(myConfigList.get(i).getVersion());
                allOptionInfo.setAndroidAppUrl(myConfigList.get(i).getAndroidAppUrl());
                gridViewList.add(allOptionInfo);
            }
        }
        gridViewList.add(allOptionInfo);
        // The adapter wraps gridViewList, so later rebuilds pass the same list to update.
        adapter = new InformationCountAdapter(getActivity(), gridViewList, R.layout.item_options_gridview);
        gridView.setAdapter(adapter);

        // Sent after the adapter exists because the 1004 answer calls adapter.updateCount.
        updateMessageCount();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only modules whose state is "1" act; any other state shows the
                // under-construction toast.
                if (StringUtils.isEquals(adapter.getItem(position).getModuleState(), "1")) {
                    // Module style is checked first: URL opens a web page, DSFANG opens an
                    // installed app, anything else falls through to the module-code switch.
                    switch (gridViewList.get(position).getModuleStyle()) {
                        case "URL": {
                            Intent intent = new Intent(getActivity(), WebIntentActivity.class);
                            intent.putExtra("WEBURL_TITLE", adapter.getItem(position).getModuleName());
                            intent.putExtra("URL", adapter.getItem(position).getUrl());
                            startActivity(intent);
                            break;
                        }
                        // openApp returning false, i.e. the app cannot be opened, shows a
                        // not-installed toast.
                        case "DSFANG":
                            APPIntentUtil appIntentUtil = new APPIntentUtil(getContext());
                            if (!appIntentUtil.openApp(gridViewList.get(position).getAndroidAppUrl())) {
                                BaseToast.showToastNotRepeat(getContext(), "该手机未安装该应用", 2000);
                            }
                            break;
                        default:
                            switch (adapter.getItem(position).getModuleCode()) {
                                case "patientList": {
                                    Intent intent = new Intent(getActivity(), PatientListActivity.class);
                                    startActivity(intent);

                                    break;
                                }
                                case "todoThing": {
                                    // 待办
                                    Intent intent = new Intent(getActivity(), BacklogAlarmActivity.class);
                                    startActivity(intent);
                                    break;
                                }
                                case "infCenter": {
                                    // 信息中心
                                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xxzx", "108");
                                    Intent infoIntent = new Intent(getActivity(), NoticeActivity.class);
                                    startActivity(infoIntent);
                                    break;
                                }
                                case "medicalGuide": {
                                    // 医学指南
                                    ModuleDictInfo moduleDictInfo = IPConfigManager.getInstance().getGuideModule(cacheInfo.getUserPhone(), cacheInfo.getHosCode());
                                    if (moduleDictInfo != null) {
                                        Intent intent;
                                        // The guide module comes from IPConfigManager, not from
                                        // the grid cell; UPTODATE opens the first comma-separated
                                        // part of its URL in a web page.
                                        if (moduleDictInfo.getModuleStyle().equals("UPTODATE")) {
                                            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "uptodate", "101");
                                            intent = new Intent(getActivity(), WebIntentActivity.class);
                                            intent.putExtra("WEBURL_TITLE", moduleDictInfo.getModuleName());
                                            intent.putExtra("URL", moduleDictInfo.getUrl().split(",")[0]);
                                        } else {
                                            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yxzn", "101");
                                            // WANFANG style opens WFGuideActivity, any other style
                                            // GuideActivity, both with an empty patient JSON
                                            // string.
                                            intent = new Intent(getActivity(), (moduleDictInfo.getModuleStyle().equals("WANFANG")) ? WFGuideActivity.class : GuideActivity.class);
                                            intent.putExtra("patientInfoJsonString", "");
                                        }
                                        startActivity(intent);
                                    } else {
                                        BaseToast.showToastNotRepeat(getActivity(), "未找到该模块", 2000);
                                    }
                                    break;
                                }
                                case "consultation": {
                                    Intent applyIntent = new Intent(getActivity(), ConsultationManagerActivity.class);
                                    startActivity(applyIntent);
                                    break;
                                }
                                case "addr_book": {
                                    Intent contactIntent = new Intent(getActivity(), ContactsActivity.class);
                                    startActivity(contactIntent);
                                    break;
                                }
                                case "allOption": {
                                    Intent allOptionIntent = new Intent(getActivity(), AllOptionsActivity.class);
                                    startActivity(allOptionIntent);
                                    break;
                                }
                                case "signView": {
                                    Intent signIntent = new Intent(getActivity(), WebIntentActivity.class);
                                    signIntent.putExtra("WEBURL_TITLE", adapter.getItem(position).getModuleName());
                                    // The sign list page URL is built from the web server address
                                    // with the user id and department code as query parameters.
                                    String url = IPConfigManager.getInstance().getWebServer() + "/getPatientSignListByGet?docId=" + cacheInfo.getUserId() + "&deptId=" + cacheInfo.getDptCode();
                                    signIntent.putExtra("URL", url);
                                    startActivity(signIntent);
                                    break;
                                }
                                case "WardRound": {
                                    Intent voiceWardRoundIntent = new Intent(getActivity(), VoiceWardRoundListActivity.class);
                                    startActivity(voiceWardRoundIntent);
                                    break;
                                }
                                case "templateMng": {
                                    Intent intent = new Intent(getActivity(), MouldManageListActivity.class);
                                    startActivity(intent);
                                    break;
                                }
                                case "myDuty": {
                                    Intent intent = new Intent(getActivity(), NursingScheduleActivity.class);
                                    startActivity(intent);
                                    break;
                                }
                                default:
                                    BaseToast.showToastNotRepeat(getActivity(), "建设中，敬请期待", 2000);
                            }
                    }
                } else {
                    BaseToast.showToastNotRepeat(getActivity(), "建设中，敬请期待", 2000);
                }

            }
        });
    }

    /**
     * Called by the patient adapter when a row's attention changes.
     */
    private PatientAdapter.AttentionChangeCallback mAttentionChangeCallback = new PatientAdapter.AttentionChangeCallback() {
        @Override
        public void refreshAttentionPatients(int position) {
            isAttentionClick = true;
            // 只剩一个病人时重新加载整个列表
            if (myAttentionPatientList.size() != 1) {
                // With more than one row the row is removed locally and only the count is
                // refetched; a list of exactly one is reloaded through refreshList instead.
                myAttentionPatientList.remove(position);
                patientAdapter.update(myAttentionPatientList);
                getAttentionPatientsCount();
            } else {
                // Reloading lets the request path handle the now-empty list and its empty view.
                refreshList();
            }
        }

        @Override
        public void refreshBedPatients(int position) {
            refreshList();
        }
    };

    @Override
    public void onDestroyView() {
        // Pending AUTO messages are cleared so the carousel is not advanced after its views are
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Getters for the host's layout work; all sizes read 0 before the first layout pass.
     */
    public LinearLayout getmMiddleLayout() {
        return mMiddleLayout;
    }

    /**
     * Returns the carousel container's bottom edge cached by the layout listener.
     */
    public int getmRawTop() {
        return viewFlipperBottom;
    }

    public int getmRawRootHeight() {
        return rootHeight;
    }

    /**
     * Height below the carousel, e.g. root 1600 and carousel bottom 400 give 1200.
     */
    public int getmRawMiddleHeight() {
        return rootHeight - viewFlipperBottom;
    }
}
