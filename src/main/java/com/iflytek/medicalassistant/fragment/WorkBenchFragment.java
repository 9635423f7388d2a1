/*
 * Drives a doctor's workbench screen with three parts: a banner carousel, a pull-to-refresh list
 * of patients fetched with the "attention" filter, and a grid of up to nine configured modules
 * plus a "更多" tile. Every network call goes through one VolleyTool, and its getRequest callback
 * picks the handler by request code: 1001 rebuilds the carousel, 1002 appends a patient page, 1003
 * sets the attention count label and 1004 passes a message count to the grid adapter. The refresh
 * listener and the failure callbacks share pageIndex and loadingMore to keep paging consistent. A
 * Handler posting AUTO messages keeps the carousel turning until the messages are removed.
 * onActivityCreated fixes the setup order, because later steps send requests through the tool it
 * creates first.
 */
package com.iflytek.medicalassistant.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity;
import com.iflytek.medicalassistant.consultation.activity.ConsultationManagerActivity;
import com.iflytek.medicalassistant.contacts.activity.ContactsActivity;
import com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity;
import com.iflytek.medicalassistant.activity.home.AllOptionsActivity;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.activity.integral.IntegeralActivity;
import com.iflytek.medicalassistant.manager.UserInfoManager;
import com.iflytek.medicalassistant.activity.matter.AlarmActivity;
import com.iflytek.medicalassistant.activity.matter.ScyllaAlarmActivity;
import com.iflytek.medicalassistant.notice.activity.NoticeActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientListActivity;
import com.iflytek.medicalassistant.web.WebIntentActivity;
import com.iflytek.medicalassistant.adapter.InformationCountAdapter;
import com.iflytek.medicalassistant.p_patient.adapter.PatientAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.components.dragGridView.DragView;
import com.iflytek.medicalassistant.widget.MyGridView;
import com.iflytek.medicalassistant.dao.ModuleDicInfoDao;
import com.iflytek.medicalassistant.domain.FlipperImageInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.APPIntentUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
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
 * 医生工作台
 *
 */
public class WorkBenchFragment extends MyBaseFragment implements
        Handler.Callback {
    private static final String TAG = "WorkBenchFragment";

    /**
     * Application context, set in onActivityCreated. The public update methods check it for null,
     * so a call made before the activity is created does nothing.
     */
    private Context mContext;
    @ViewInject(id = R.id.ll_middle_layout_container)
    private LinearLayout mMiddleLayout;

    @ViewInject(id = R.id.recycler_view_home_patient)
    private RecyclerView mRecyclerView;
    /**************************************************
     * 首次定位animation
     ***************************************************/
    private boolean isScrollToFirstItem = false;
    private boolean isScrollDown = false;
    /**
     * Created at the start of initView because initGridView, which runs at the end of initView,
     * reads the module configuration from it.
     */
    private UserInfoManager userInfoManager;
    private static final int notAllowScrollItemNum = 5;
    /**
     * 置顶动画接收器
     */
    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The listener is attached only when animateAndUpdateView is asked for it, so only
            // those animations clear this flag when they finish.
            isScrollToFirstItem = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * The patient adapter calls this when an attention mark changes. Starting a refresh reloads
     * page 1 and the attention count, so the list and label show the change.
     */
    private PatientAdapter.AttentionChangeCallback mAttentionChangeCallback = new PatientAdapter.AttentionChangeCallback() {
        @Override
        public void refreshAttentionPatients() {
            isAttentionClick = true;
            xrefreshview.startRefresh();

        }
    };
    /**
     * Shows the count from the 1003 response as "(n人)". A blank count leaves the previous text in
     * place.
     */
    @ViewInject(id = R.id.tv_attention_count)
    private TextView mAttentionPatientCount;

    /**
     * The single request tool for this screen. Each sendJsonRequest passes a code (1001–1004) as
     * its first argument, and the same code comes back as msgWhat in getRequest, which picks the
     * handling from it.
     */
    private VolleyTool workBenchVolleyTool;
    @ViewInject(id = R.id.xrefreshview_home_patient)
    private XRefreshView xrefreshview;
    /**
     * The adapter holds this same list instance. Refresh clears it in place, each 1002 response
     * appends to it, and the item click indexes into it, so it must never be replaced by a new
     * list.
     */
    private List<PatientInfo> myAttentionPatientList;
    private PatientAdapter patientAdapter;
    @ViewInject(id = R.id.viewflipper)
    private ViewFlipper mViewFlipper;
    @ViewInject(id = R.id.viewflipper_layout)
    private RelativeLayout mViewFlipperContainer;
    @ViewInject(id = R.id.point_layout)
    private LinearLayout pointLayout;
    @ViewInject(id = R.id.ll_root_view)
    private LinearLayout mRootLayout;
    /**
     * Holds one dot per carousel image, and the array length always equals the image count. With a
     * single image the array has one null slot and no dot is added. initEnable never touches that
     * slot, because it acts only when the length exceeds one.
     */
    private ImageView[] pointViews;
    /**
     * Built in initViewFlipperConfig. It must exist before playImage runs, because every banner
     * image is displayed with these options.
     */
    private DisplayImageOptions displayImageOptions;
    private int mMiddleHeightTemp;
    private int mRawMiddleHeight;
    private int mRawRootHeight;
    private int mRawTop;
    /**
     * Created with this fragment as its callback, so each AUTO message is handled by
     * handleMessage.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Touch coordinates of the banner container. On release, down minus up gives the swipe
     * distance passed to showNextFlipperImg.
     */
    float mFlipperActionDownX = 0.0f;
    float mFlipperActionDownY = 0.0f;
    float mFlipperActionUpX;
    float mFlipperActionUpY;
    private ModuleDicInfoDao moduleDicInfoDao;
    /**
     * The message "what" value for the autoplay tick. It is removed before a manual swipe and when
     * the carousel is rebuilt or the view is destroyed.
     */
    private static final int AUTO = 101;
    /**
     * One-based page number sent as pageNum. Refresh resets it to 1, load-more raises it before
     * the request, and a failed or unsent request lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page, sent as a string in the request map.
     */
    private int pageSize = 10;
    /**
     * Assigned only here, so every patient request carries an empty bedNum.
     */
    private String bedNum = "";
    private boolean isAllLoadComplete = false;
    private boolean loadingMore = false;//列表页请求（刷新或加载更多）未返回

    private boolean isAttentionClick = false;

    @ViewInject(id = R.id.ll_my_application)
    private LinearLayout mMyApplicationLayout;

    /**
     * The "更多" tile. It is built once in initGridView and appended after the configured modules
     * each time the grid list is rebuilt.
     */
    private DragView dragView;
    @ViewInject(id = R.id.option_gridview)
    private MyGridView gridView;

    /**
     * Grid adapter. It is created in initGridView before updateMessageCount runs, because the 1004
     * response calls updateCount on it.
     */
    private InformationCountAdapter adapter;

    private List<DragView> gridViewList;

    private List<ModuleDictInfo> moduleDictInfoList;

    private MedicalApplication application;

    /**
     * Kept parallel to the flipper's children. Each child's tag is its index into this list, and
     * showNextFlipperImg uses that index to find the tapped image's url and title.
     */
    private List<FlipperImageInfo> flipperImageInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The application object holds the user info read by every request builder, and it
        // receives the patient chosen from the list.
        application = (MedicalApplication) getActivity().getApplication();
        View contentView = inflater.inflate(R.layout.fragment_workbench_new, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the other setup steps so that the null checks in the public update methods
        // pass once setup has begun.
        mContext = getActivity().getApplicationContext();
        // Must come before initView: initView starts a refresh, and initGridView sends the
        // message-count request, both through this tool.
        initVolleyTool();
        initView();
        initListViewScrollListener();
        // Builds the image options and the touch handling that playImage and showNextFlipperImg
        // rely on. It runs before initFlipperImage asks for the carousel.
        initViewFlipperConfig();
        initFlipperImage();
    }

    /**
     * 初始化所有view
     */
    private void initView() {
        userInfoManager = new UserInfoManager(getContext());
        myAttentionPatientList = new ArrayList<>();
        patientAdapter = new PatientAdapter(getActivity(), mAttentionChangeCallback, myAttentionPatientList, "home");
        // The click is logged first. The row is opened only if the list is non-empty; the chosen
        // patient is stored on the application object rather than placed in the intent.
        patientAdapter.SetMyOnItemClickListener(new PatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "gzhzdj", "101");
                if (myAttentionPatientList != null && myAttentionPatientList.size() > 0) {
                    PatientInfo patientInfo = myAttentionPatientList
                            .get(position);
                    application.setPatientInfo(patientInfo);
                    Intent intent = new Intent(getActivity(),
                            PatientHomeActivity.class);
                    startActivity(intent);
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(patientAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // Pull-up loading is enabled, and the empty layout is registered here. The 1002 and error
        // callbacks switch it on or off.
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setPinnedTime(200);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setEmptyView(R.layout.layout_emptyview);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh restarts from page 1. For example, after pages 1 to 3 have loaded,
                // pageIndex goes from 3 back to 1 and the shared list is emptied before page 1 is
                // requested.
                pageIndex = 1;
                myAttentionPatientList.clear();
                patientAdapter.listvewScrol(true);
                patientAdapter.update(myAttentionPatientList);
                // Marks a patient page as in flight, so onNetUnConnected and onErrorRequest know
                // to undo the page step.
                loadingMore = true;
                getDataFromWeb(false, pageIndex, pageSize, bedNum);
                // The attention count is refetched only on refresh, not on load-more.
                getAttentionPatientsCount();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page number rises before the request. If it fails, the error callbacks lower
                // it again; for example, 2 becomes 3 for the request and returns to 2.
                pageIndex++;
                loadingMore = true;
                getDataFromWeb(false, pageIndex, pageSize, bedNum);
            }
        });
        // Starts the first load of patients as soon as the views are set up.
        xrefreshview.startRefresh();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter flag is true while the user drags and false once scrolling stops.
                // Settling leaves it as the drag set it.
                switch (newState) {
                    //当前不滚动
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //滑动监听开
                        patientAdapter.listvewScrol(false);
                        break;

                    // 拖动ball不放手的时候
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        patientAdapter.listvewScrol(true);
                        break;

                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        initGridView();

    }

    private void initVolleyTool() {
        // An anonymous subclass of the request tool. Every response and failure from this
        // fragment's requests arrives in these three overrides.
        workBenchVolleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws Exception {
                // Both indicators are stopped for every successful response, including the
                // carousel and count responses.
                xrefreshview.stopRefresh();
                xrefreshview.stopLoadMore();
                switch (msgWhat) {
                    // Carousel data, requested by initFlipperImage.
                    case 1001:
                        saveImageUrl(result.getData());
                        break;

                    // One page of patients. loadingMore is cleared first, so a later failure of
                    // another request does not roll back pageIndex.
                    case 1002:
                        loadingMore = false;
                        List<PatientInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        // The empty view is hidden once a page brings any rows. An empty page
                        // leaves the empty view in whatever state it was in.
                        if (infoList.size() > 0) {
                            xrefreshview.enableEmptyView(false);
                        }

                        // Pages are appended in arrival order. Refresh has already cleared the
                        // list, so page 1 starts a fresh list.
                        myAttentionPatientList.addAll(infoList);
                        patientAdapter.update(myAttentionPatientList);

                        break;
                    // Attention count response: the "num" field is read as a string. For example,
                    // "12" shows as "(12人)".
                    case 1003:
                        JSONObject jObj = new JSONObject(result.getData());
                        String patientCount = jObj.optString("num");
                        if (StringUtils.isNotBlank(patientCount)) {
                            mAttentionPatientCount.setText("(" + patientCount + "人)");
                        }
                        break;
                    // Only the first array element is used, and Integer.parseInt throws on text
                    // that is not a number, which ends getRequest with that exception. An empty
                    // array leaves the grid count unchanged.
                    case 1004:
                        String[] countStrs = new Gson().fromJson(result.getData(), String[].class);
                        if (countStrs.length > 0) {
                            int count = Integer.parseInt(countStrs[0]);
                            adapter.updateCount(count);
                        }
                        break;
                    default:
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
                // Error code "00063" is ignored and leaves paging untouched. Any other error of
                // the patient page request undoes the page increment, so the next load-more asks
                // for the same page again. After a failed refresh, pageIndex drops to 0, and the
                // next load-more raises it back to 1.
                if (!"00063".equalsIgnoreCase(result.getErrorCode())) {
                    if (loadingMore) {
                        loadingMore = false;
                        pageIndex--;
                    }
                    // If rows are already shown, only the indicators stop and the list is marked
                    // complete. With no rows, the adapter is refreshed with the empty list and the
                    // empty view is shown.
                    if (myAttentionPatientList.size() > 0) {
                        isAllLoadComplete = true;
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore();
                    } else {
                        patientAdapter.update(myAttentionPatientList);
                        xrefreshview.enableEmptyView(true);
                        xrefreshview.stopRefresh();
                        xrefreshview.stopLoadMore();
                    }
                }
            }
        };
    }

    /**
     * 初始化轮播图
     */
    private void initViewFlipperConfig() {
        // The banner placeholder is used for an empty URI, for a failure and while loading. Images
        // are cached on disc but not in memory, and RGB_565 uses 2 bytes per pixel instead of
        // ARGB_8888's 4.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.home_banner)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.home_banner)//设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.mipmap.home_banner)//设置图片在下载期间显示的图片
                .cacheInMemory(false)
                .cacheOnDisc(true)  //设置下载的图片是否缓存在本地
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        // Returning true consumes every touch, so the container keeps receiving events through
        // ACTION_UP.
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
                        // The distances are down minus up. A positive X means the finger moved
                        // left; for example, from x 400 to x 250 gives 150.
                        showNextFlipperImg(mFlipperActionDownX - mFlipperActionUpX, mFlipperActionDownY - mFlipperActionUpY);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 滑动轮播图
     *
     * @param flingFloat
     * @param flingFloatY
     */
    private void showNextFlipperImg(float flingFloat, float flingFloatY) {
        // With no images in the flipper there is nothing to switch to or open.
        if (mViewFlipper.getChildCount() == 0) {
            return;
        }

        String url = "";
        String title = "";
        // The tag is the index set in playImage. url and title stay empty when the tag or the list
        // is missing, and that blocks the tap branch below.
        if (mViewFlipper.getCurrentView().getTag() != null) {
            int index = (Integer) mViewFlipper.getCurrentView().getTag();
            if (flipperImageInfos != null && !flipperImageInfos.isEmpty()) {
                url = flipperImageInfos.get(index).getUrl();
                title = flipperImageInfos.get(index).getTitle();
            }
        }

        // Swipes are used only with more than one image. More than 100 px left shows the next
        // image, and more than 100 px right shows the previous one. A release within 50 px on both
        // axes counts as a tap; moves between 50 and 100 px do nothing.
        if (flingFloat > 100 && flipperImageInfos.size() > 1) {//向左滑动
            // Pending ticks are removed so that the manual swipe restarts the 5-second wait
            // instead of being followed at once by an automatic advance.
            mHandler.removeMessages(AUTO);
            mViewFlipper.setInAnimation(mContext, R.anim.image_in);
            mViewFlipper.setOutAnimation(mContext, R.anim.image_out);
            //获取前面的view
            mViewFlipper.showNext();
            // Moves the active dot to the child now shown.
            initEnable(mViewFlipper.getDisplayedChild());
            sendMsg();
        } else if (flingFloat < -100 && flipperImageInfos.size() > 1) {//向右滑动
            mHandler.removeMessages(AUTO);
            mViewFlipper.setInAnimation(mContext, R.anim.image_in_left);
            mViewFlipper.setOutAnimation(mContext, R.anim.image_out_left);
            //获取后面的view
            mViewFlipper.showPrevious();
            initEnable(mViewFlipper.getDisplayedChild());
            sendMsg();
        } else if (Math.abs(flingFloat) < 50 && Math.abs(flingFloatY) < 50
                && StringUtils.isNotBlank(url) && StringUtils.isNotBlank(title)) {
            //跳转积分商城
            Intent intent = new Intent(getActivity(),
                    IntegeralActivity.class);
            // A tap opens the points page with this image's url and title.
            intent.putExtra("URL", url);
            intent.putExtra("INTEGERAL_TITLE", title);
            startActivity(intent);
        }
    }

    /**
     * 控制Flipper 自动切换
     */
    public void sendMsg() {
        // The leftward animations are restored because a rightward swipe replaced them. The next
        // tick is posted for 5000 ms from now.
        mViewFlipper.setInAnimation(mContext, R.anim.image_in);
        mViewFlipper.setOutAnimation(mContext, R.anim.image_out);
        mHandler.sendEmptyMessageDelayed(AUTO, 5000);
    }

    /**
     * 设置设置循环点
     *
     * @param posi
     */
    public void initEnable(int posi) {
        // Enables only the dot at posi and disables the others. With zero or one dot it does
        // nothing.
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
     * 播放切换的轮播图
     *
     * @param imgListJson
     */
    private void playImage(String imgListJson) {
        // The list is emptied before parsing. If the input is blank, or its JSON fails to parse,
        // the carousel is rebuilt with no images.
        if (flipperImageInfos == null) {
            flipperImageInfos = new ArrayList<>();
        }
        if (!flipperImageInfos.isEmpty()) {
            flipperImageInfos.clear();
        }

        if (StringUtils.isNotBlank(imgListJson)) {
            try {
                JSONObject jsonObject = new JSONObject(imgListJson);
                // The image list is read from the "CarouselInfo" field as JSON text and parsed
                // into FlipperImageInfo entries.
                String imageListStr = jsonObject.optString("CarouselInfo");
                flipperImageInfos = new Gson().fromJson(imageListStr, new TypeToken<List<FlipperImageInfo>>() {
                }.getType());
            } catch (JSONException e) {
                Log.d(TAG, "ViewFlipper:" + e.getMessage());
            }
            // Gson returns null for an empty or missing carousel list
            if (flipperImageInfos == null) {
                flipperImageInfos = new ArrayList<>();
            }
        }

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // The banner keeps a 330:1080 height-to-width ratio, multiplied before dividing to keep
        // integer precision. For example, a width of 1080 gives 330 and a width of 720 gives 220.
        int bannerHeight = wm.getDefaultDisplay().getWidth() * 330 / 1080;
        // The host activity must be a HomeActivity; any other host makes this cast throw
        // ClassCastException.
        HomeActivity activity = (HomeActivity) getActivity();
        activity.getTitleheight();
        ViewGroup.LayoutParams bannerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                bannerHeight);
        // Each dot is 20 × 10 dp, with a 2 dp padding set on each side below.
        ViewGroup.LayoutParams dotParams = new ViewGroup.LayoutParams(
                (int) ScreenUtils.dpToPx(mContext, 20.0f),
                (int) ScreenUtils.dpToPx(mContext, 10.0f));
        // Old images, old dots and every pending message are cleared, so a rebuild starts at most
        // one autoplay chain.
        mViewFlipper.removeAllViews();
        pointLayout.removeAllViews();
        mHandler.removeCallbacksAndMessages(null);
        int size = flipperImageInfos.isEmpty() ? 0 : flipperImageInfos.size();
        pointViews = new ImageView[size];
        // A single image gets no dot and no autoplay tick, so it stays still.
        if (flipperImageInfos.size() == 1) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(bannerParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String url = flipperImageInfos.isEmpty() ? "" : flipperImageInfos
                    .get(0).getPicUrl();
            ImageLoader.getInstance().displayImage(url, imageView,
                    displayImageOptions);
            imageView.setTag(0);//设置导航
            mViewFlipper.addView(imageView);
        } else {
            // Each image gets a dot, and both are added in list order. With zero images this loop
            // adds nothing, though sendMsg below still posts a tick.
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(bannerParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String url = flipperImageInfos.isEmpty() ? "" : flipperImageInfos
                        .get(i).getPicUrl();
                ImageLoader.getInstance().displayImage(url, imageView,
                        displayImageOptions);
                // The tag links the view back to its entry in flipperImageInfos.
                imageView.setTag(i);

                mViewFlipper.addView(imageView);

                pointViews[i] = new ImageView(getActivity());
                pointViews[i].setLayoutParams(dotParams);
                pointViews[i].setPadding((int) ScreenUtils.dpToPx(mContext, 2.0f),
                        (int) ScreenUtils.dpToPx(mContext, 2.0f),
                        (int) ScreenUtils.dpToPx(mContext, 2.0f),
                        (int) ScreenUtils.dpToPx(mContext, 2.0f));
                pointViews[i].setImageResource(R.drawable.insoft_point_bg);
                pointLayout.addView(pointViews[i]);
            }
            initEnable(mViewFlipper.getDisplayedChild());
            sendMsg();
        }
    }

    private void initListViewScrollListener() {


    }


    /**
     * 得到所有关注患者列表
     *
     * @param isShowDialog
     * @param pageIndex
     * @param pageSize
     * @param bedNum
     */
    public void getDataFromWeb(boolean isShowDialog, int pageIndex,
                               int pageSize, String bedNum) {
        // The request map holds deptId, pageNum and pageSize as strings, bedNum, a filters list
        // with the single value "attention", an empty filters2 list and deptNote. It is wrapped
        // with service code S0003 and sent to "<userId>/getpatients3"; the reply arrives as code
        // 1002.
        String docId = application.getUserInfo().getUserId();
        String dptId = application.getUserInfo().getDptCode();
        String deptNote = application.getUserInfo().getDeptNote();
        // A blank deptNote is sent as an empty string.
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("deptId", dptId);
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("bedNum", bedNum);
        List<String> filters = new ArrayList<>(1);
        filters.add("attention");
        dataMap.put("filters", filters);
        List<String> filters2 = new ArrayList<>();
        dataMap.put("filters2", filters2);
        dataMap.put("deptNote", deptNote);
        // changeJsonByObj is used because this map holds lists as well as strings.
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = docId + "/" + "getpatients3";
        workBenchVolleyTool.sendJsonRequest(1002, isShowDialog,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0003", list)), 1, requestMethod);
    }

    /**
     * 得到关注的数量
     */
    public void getAttentionPatientsCount() {
        // Builds deptId and deptNote, wraps them with service code S0002 and sends them to
        // "<userId>/getattscount2". The reply arrives as code 1003 without a progress dialog.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("deptId", application.getUserInfo().getDptCode());
        String deptNote = application.getUserInfo().getDeptNote();
        if (StringUtils.isBlank(deptNote)) {
            deptNote = "";
        }
        dataMap.put("deptNote", deptNote);
        String list = CommUtil.changeJson(dataMap);
        String docId = application.getUserInfo().getUserId();
        String requestMethod = docId + "/" + "getattscount2";
        workBenchVolleyTool.sendJsonRequest(1003, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0002", list)), 1, requestMethod);
    }


    /**
     * 显示轮播图
     *
     * @param imgListJson
     */
    private void saveImageUrl(String imgListJson) {
        // The carousel response is handed straight to playImage, which rebuilds the banner.
        playImage(imgListJson);
    }

    /**
     * Returning false lets the Handler's own handleMessage run after this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Each tick advances one image and schedules the next, so rotation
            // continues until the messages are removed.
            case AUTO:
                // Each tick uses the leftward animations that sendMsg sets.
                mViewFlipper.showNext();
                initEnable(mViewFlipper.getDisplayedChild());
                sendMsg();
                break;
            default:
                break;
        }
        return false;
    }


    public void initFlipperImage() {
        // The current time in milliseconds is sent as updateTime with the hospital code.
        String flipperTime = String.valueOf(System.currentTimeMillis());
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("hosId", application.getUserInfo().getHosCode());
        dataMap.put("updateTime", flipperTime);
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = "carousel2";
        // Unlike the other requests, this one is sent to CONFIG_SERVER_IP with service code S006.
        // The reply arrives as code 1001.
        workBenchVolleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(getActivity().getApplicationContext(), "S006", list)), 1, requestMethod, IPConfig.getInstance().CONFIG_SERVER_IP);
    }

    /**
     * 刷新轮播图和患者
     */
    public void updateFlipperAndPatient() {
        // Reloads the carousel and restarts the patient list from page 1. The completion flag is
        // cleared first.
        if (mContext != null) {
            isAllLoadComplete = false;
            initFlipperImage();
            xrefreshview.startRefresh();
        }
    }

    /**
     * 刷新应用网格
     */
    public void updateGridView() {
        // Rebuilds the grid list in place in the same way as initGridView: the first nine
        // configured modules at most, then the "更多" tile. For example, 12 modules give 9 + 1 = 10
        // cells, and 4 modules give 5.
        if (mContext != null) {
            gridViewList.clear();
            List<ModuleDictInfo> myConfigList = userInfoManager.getMyConfigList(application.getUserInfo().getUserPhone(), application.getUserInfo().getHosCode());
            if (myConfigList.size() > 9) {
                for (int i = 0; i < 9; i++) {
                    DragView dragView = new DragView();
                    dragView.setHosCode(myConfigList.get(i).getHosCode());
                    dragView.setIconUrl(myConfigList.get(i).getIconUrl());
                    dragView.setMdId(myConfigList.get(i).getMdId());
                    dragView.setModuleCode(myConfigList.get(i).getModuleCode());
                    dragView.setModuleName(myConfigList.get(i).getModuleName());
                    dragView.setModuleState(myConfigList.get(i).getModuleState());
                    dragView.setModuleStyle(myConfigList.get(i).getModuleStyle());
                    dragView.setParentCode(myConfigList.get(i).getParentCode());
                    dragView.setUrl(myConfigList.get(i).getUrl());
                    dragView.setVersion(myConfigList.get(i).getVersion());
                    dragView.setAndroidAppUrl(myConfigList.get(i).getAndroidAppUrl());
                    gridViewList.add(dragView);
                }
            } else {
                for (int i = 0; i < myConfigList.size(); i++) {
                    DragView dragView = new DragView();
                    dragView.setHosCode(myConfigList.get(i).getHosCode());
                    dragView.setIconUrl(myConfigList.get(i).getIconUrl());
                    dragView.setMdId(myConfigList.get(i).getMdId());
                    dragView.setModuleCode(myConfigList.get(i).getModuleCode());
                    dragView.setModuleName(myConfigList.get(i).getModuleName());
                    dragView.setModuleState(myConfigList.get(i).getModuleState());
                    dragView.setModuleStyle(myConfigList.get(i).getModuleStyle());
                    dragView.setParentCode(myConfigList.get(i).getParentCode());
                    dragView.setUrl(myConfigList.get(i).getUrl());
                    dragView.setVersion(myConfigList.get(i).getVersion());
                    dragView.setAndroidAppUrl(myConfigList.get(i).getAndroidAppUrl());
                    gridViewList.add(dragView);
                }
            }
            // This is the field holding the "更多" tile, not a loop local, so the tile always ends
            // up in the last cell.
            gridViewList.add(dragView);
            adapter.update(gridViewList);
        }

    }

    //property动画用属性更新
    private void animateAndUpdateView(final View animateView, int width,
                                      int height, float currentTranslationY, float ofFloatValue,
                                      boolean isNeedAnimateListener) {
        // Animates translationY of the given view from currentTranslationY to ofFloatValue over
        // 500 ms, speeding up as it goes. mMiddleLayout is resized to width × height at once, when
        // the animation starts, not when it ends.
        ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(animateView,
                "translationY", currentTranslationY, ofFloatValue);
        mObjectAnimator.setDuration(500);
        mObjectAnimator.setInterpolator(new AccelerateInterpolator());
        if (isNeedAnimateListener) {
            mObjectAnimator.addListener(mAnimatorListener);
        }
        mObjectAnimator.start();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, height);
        // New LinearLayout params replace any earlier ones, including weight or margins.
        mMiddleLayout.setLayoutParams(layoutParams);
    }

    /**
     * 获取有多少新的提醒
     */
    public void updateMessageCount() {
        // Asks for the new-reminder count with an empty request body. The path puts the method
        // name before the user id, and the reply arrives as code 1004.
        if (mContext != null) {
            String userId = application.getUserInfo().getUserId();
            String requestMethod = "selectNewPushTemp" + "/" + userId;
            workBenchVolleyTool.sendJsonRequest(1004, false,
                    new Gson().toJson(CommUtil.getRequestParam(application, "S001", "")), 1, requestMethod);
        }
    }

    private void initGridView() {

        // A new list is handed to the adapter below. updateGridView later clears and refills this
        // same instance.
        gridViewList = new ArrayList<>();

        //设置&更多
        dragView = new DragView();
        dragView.setIconUrl("http://203.0.113.10:8080/Archive/newPrizePic/GD.png");
        dragView.setModuleName("更多");
        dragView.setModuleCode("allOption");
        dragView.setModuleStyle("");
        // Module state "1" makes the tile clickable. Its empty module style and "allOption" code
        // route it to AllOptionsActivity through the default branch of the click switch.
        dragView.setModuleState("1");

        List<ModuleDictInfo> myConfigList = userInfoManager.getMyConfigList(application.getUserInfo().getUserPhone(), application.getUserInfo().getHosCode());
        if (myConfigList.size() > 9) {
            for (int i = 0; i < 9; i++) {
                DragView dragView = new DragView();
                dragView.setHosCode(myConfigList.get(i).getHosCode());
                dragView.setIconUrl(myConfigList.get(i).getIconUrl());
                dragView.setMdId(myConfigList.get(i).getMdId());
                dragView.setModuleCode(myConfigList.get(i).getModuleCode());
                dragView.setModuleName(myConfigList.get(i).getModuleName());
                dragView.setModuleState(myConfigList.get(i).getModuleState());
                dragView.setModuleStyle(myConfigList.get(i).getModuleStyle());
                dragView.setParentCode(myConfigList.get(i).getParentCode());
                dragView.setUrl(myConfigList.get(i).getUrl());
                dragView.setVersion(myConfigList.get(i).getVersion());
                dragView.setAndroidAppUrl(myConfigList.get(i).getAndroidAppUrl());
                gridViewList.add(dragView);
            }
        } else {
            for (int i = 0; i < myConfigList.size(); i++) {
                DragView dragView = new DragView();
                dragView.setHosCode(myConfigList.get(i).getHosCode());
                dragView.setIconUrl(myConfigList.get(i).getIconUrl());
                dragView.setMdId(myConfigList.get(i).getMdId());
                dragView.setModuleCode(myConfigList.get(i).getModuleCode());
                dragView.setModuleName(myConfigList.get(i).getModuleName());
                dragView.setModuleState(myConfigList.get(i).getModuleState());
                dragView.setModuleStyle(myConfigList.get(i).getModuleStyle());
                dragView.setParentCode(myConfigList.get(i).getParentCode());
                dragView.setUrl(myConfigList.get(i).getUrl());
                dragView.setVersion(myConfigList.get(i).getVersion());
                dragView.setAndroidAppUrl(myConfigList.get(i).getAndroidAppUrl());
                gridViewList.add(dragView);
            }
        }

        // The "更多" tile is added after the configured modules so it is always the last cell.
        gridViewList.add(dragView);

        adapter = new InformationCountAdapter(getActivity(), gridViewList, R.layout.item_options_gridview);

        gridView.setAdapter(adapter);

        // Runs after the adapter is created, because the 1004 response writes the count into it.
        updateMessageCount();

        // Only modules whose state is "1" respond. Every other module shows the "建设中" toast.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (StringUtils.isEquals(adapter.getItem(position).getModuleState(), "1")) {
                    // This is a switch on a String, so a null module style would throw
                    // NullPointerException. The "URL" and "DSFANG" styles are handled first; any
                    // other style falls through to routing by module code.
                    switch (gridViewList.get(position).getModuleStyle()) {
                        case "URL": {
                            Intent intent = new Intent(getActivity(), WebIntentActivity.class);
                            intent.putExtra("WEBURL_TITLE", adapter.getItem(position).getModuleName());
                            intent.putExtra("URL", adapter.getItem(position).getUrl());
                            startActivity(intent);
                            break;
                        }
                        case "DSFANG":
                            APPIntentUtil appIntentUtil = new APPIntentUtil(getContext());
                            // openApp returns false when the app can't be opened, and a toast is
                            // shown instead.
                            if (!appIntentUtil.openApp(gridViewList.get(position).getAndroidAppUrl())) {
                                BaseToast.showToastNotRepeat(getContext(),
                                        "该手机未安装改应用", 2000);
                            }
                            break;
                        default:
                            switch (adapter.getItem(position).getModuleCode()) {
                                case "patientList":
                                    Intent intent = new Intent(getActivity(), PatientListActivity.class);
                                    startActivity(intent);
                                    break;
                                case "todoThing": //待办事宜
                                    // Boolean.parseBoolean gives true only for "true" in any
                                    // letter case. Any other value opens AlarmActivity.
                                    if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)) {
                                        Intent speechIntent = new Intent(getActivity(), ScyllaAlarmActivity.class);
                                        startActivity(speechIntent);
                                    } else {
                                        Intent alarmIntent = new Intent(getActivity(), AlarmActivity.class);
                                        startActivity(alarmIntent);
                                    }
                                    break;
                                case "infCenter": // 消息中心
                                    Intent noticeIntent = new Intent(getActivity(), NoticeActivity.class);
                                    startActivity(noticeIntent);
                                    break;
                                case "medicalGuide": // 医学指南
                                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yxzn", "101");
                                    Intent guideIntent;
                                    boolean isWanFang = false;
                                    // WFGuideActivity opens when the dailyWork/medicalGuide entry
                                    // exists and has a non-blank module style. Otherwise
                                    // GuideActivity opens, with an empty patient JSON string in
                                    // both cases.
                                    ModuleDictInfo moduleDictInfo = userInfoManager.getModuleDicInfo("dailyWork", "medicalGuide");
                                    if (moduleDictInfo != null && StringUtils.isNotBlank(moduleDictInfo.getModuleStyle())) {
                                        isWanFang = true;
                                    }
                                    if (isWanFang) {
                                        guideIntent = new Intent(getActivity(), WFGuideActivity.class);
                                    } else {
                                        guideIntent = new Intent(getActivity(), GuideActivity.class);
                                    }
                                    guideIntent.putExtra("patientInfoJsonString", "");
                                    startActivity(guideIntent);
                                    break;
                                case "consultation": //会诊
                                    Intent consultationIntent = new Intent(getActivity(), ConsultationManagerActivity.class);
                                    startActivity(consultationIntent);
                                    break;
                                case "addr_book": //通讯录
                                    Intent contactsIntent = new Intent(getActivity(), ContactsActivity.class);
                                    startActivity(contactsIntent);
                                    break;
                                case "allOption":// 更多
                                    Intent allOptionsIntent = new Intent(getActivity(), AllOptionsActivity.class);
                                    startActivity(allOptionsIntent);
                                    break;
                                case "signView": //待签名
                                    Intent signListIntent = new Intent(getActivity(), WebIntentActivity.class);
                                    signListIntent.putExtra("WEBURL_TITLE", adapter.getItem(position).getModuleName());
                                    // The page URL is built from WEB_SERVER with the current user
                                    // id as docId and the department code as deptId.
                                    String url = IPConfig.getInstance().WEB_SERVER + "/getPatientSignListByGet?docId=" + application.getUserInfo().getUserId() + "&deptId=" + application.getUserInfo().getDptCode();
                                    signListIntent.putExtra("URL", url);
                                    startActivity(signListIntent);
                                    break;

                                // Any module code not listed here shows the "建设中" toast.
                                default:
                                    BaseToast.showToastNotRepeat(getActivity(), "建设中，敬请期待", 2000);
                            }
                            break;
                    }

                } else {
                    BaseToast.showToastNotRepeat(getActivity(), "建设中，敬请期待", 2000);
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pending AUTO ticks are removed before the view goes, so no tick calls showNext on the
        // flipper after the view is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public LinearLayout getmMiddleLayout() {
        return mMiddleLayout;
    }

    /**
     * Returns the banner container's bottom edge, read live rather than from the mRawTop field. It
     * is 0 before layout.
     */
    public int getmRawTop() {
        return mViewFlipperContainer.getBottom();
    }

    public int getmRawRootHeight() {
        return mRootLayout.getHeight();
    }

    /**
     * The space below the banner, found by subtracting the banner's bottom edge from the root
     * height. For example, a root height of 1600 and a bottom of 400 give 1200.
     */
    public int getmRawMiddleHeight() {
        return (mRootLayout.getHeight() - mViewFlipperContainer.getBottom());
    }




}
