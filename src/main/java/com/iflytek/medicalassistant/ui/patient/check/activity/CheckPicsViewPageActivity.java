/*
 * Shows a swipeable gallery of check images read from a cached JSON array, with a page counter, a
 * seek bar, timed auto-play, a per-image collect toggle sent to the server, and long-press saving
 * to the system gallery. initView parses the cache into three lists (URLs, collect flags, resource
 * ids), then builds the save dialog, the image options and the pager. The pager listener, the seek
 * bar and auto-play all share currentDisplayIndex, a 1-based page number that playImg clamps and
 * pushes into the ViewPager. Auto-play is a Handler message that advances one page and, while in
 * range, posts itself again. The collect toggle flips isCollect before the request and records
 * page and state so the Volley callbacks can store the flag or roll the checkbox back.
 */
package com.iflytek.medicalassistant.ui.patient.check.activity;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.check.widget.DepthPageTransformer;
import com.iflytek.medicalassistant.ui.patient.check.widget.SuperViewPager;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.DeviceDeleteDialog;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 检查影像详情-页面
 * 
 * <p>
 * 展示检查影像的具备显示功能
 */
public class CheckPicsViewPageActivity extends MyBaseActivity implements Handler.Callback {
    /*检查图片的视图显示*/
    @ViewInject(id = R.id.check_viewpage)
    private SuperViewPager indexViewPager;

    /* 左上角返回key */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "picViewClick")
    private LinearLayout back;

    /* 检查图片加载list */
    private List<String> imgUrlList = new ArrayList<String>();

    /* 展示检查收藏收藏标示*/
    private List<String> collectFlagList = new ArrayList<String>();

    /**
     * Resource ids sent as rsId when collecting, read by the same page index as imgUrlList; filled
     * only from entries that carry an "id" key.
     */
    private List<String> imgRsIdList = new ArrayList<String>();

    /* 检查标题 */
    @ViewInject(id = R.id.title_text)
    private TextView title;

    /*保存图片对话框*/
    private DeviceDeleteDialog deviceDeleteDialog;

    /* 底部动位置和进度       */
    @ViewInject(id = R.id.seekbar_img_progress)
    private SeekBar seekBar;

    /**
     * Shows "current/total", e.g. "3/12".
     */
    @ViewInject(id = R.id.check_img_progress)
    private TextView imgProgress;

    /**
     * Its checked state starts and stops auto-play through imgPlayCheckedChangeListener.
     */
    @ViewInject(id = R.id.check_img_play)
    private CheckBox imgPlayBtn;

    /*检查影像收藏*/
    @ViewInject(id = R.id.collect_right_icon)
    private CheckBox testPicCollectCheckBox;

    /**
     * Bitmap of the selected page, set asynchronously by loadSaveImage and written to the gallery
     * by the save dialog; it stays null until that page's load completes.
     */
    private Bitmap image;

    /*图片imageLoader参数*/
    private DisplayImageOptions displayImageOptions;

    // 自动播放相关数据
    private int totalDisplayCount;

    /**
     * Passed to CommUtil.getRequestParam when the collect request body is built.
     */
    private MedicalApplication application;

    /**
     * 1-based page number, so pager item i is page i+1; read and written by the page listener,
     * seek bar, auto-play steps and the collect click.
     */
    private int currentDisplayIndex = 1;
    /**
     * Overwritten by every parsed entry, so the last entry's appId is the one used in the collect
     * URL.
     */
    private String appId;

    /* handler msg id*/
    public static final int IMG_PLAY_MSG = 0x22222;

    /**
     * Messages posted here come back to this activity's handleMessage.
     */
    private Handler mHandler = new Handler(this);
    private PagerAdapter mAdapter;
    /**
     * Gallery URI string returned by insertImage; the scanner client reads it once connected.
     */
    private String insertPath;
    private MediaScannerConnection mediaScannerConnection;

    /**
     * Created in initVolley; its callbacks finish each collect request.
     */
    private VolleyTool volleyTool;
    /**
     * Scan sequence: connect() after a save leads to onMediaScannerConnected, which scans
     * insertPath, and onScanCompleted closes the connection so the next save can connect again.
     */
    private MediaScannerConnection.MediaScannerConnectionClient scannerConnectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
        @Override
        public void onScanCompleted(String path, Uri uri) {
            mediaScannerConnection.disconnect();
        }

        @Override
        public void onMediaScannerConnected() {
            mediaScannerConnection.scanFile(insertPath, "image/*");

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pic_viewpage);
        application = (MedicalApplication) getApplication();
        // Created before initView so the collect click listener set up there always has a tool to
        // send through.
        initVolley();
        // 页面基本控件初始化
        initView();
    }

    private void initVolley() {

        volleyTool = new VolleyTool(CheckPicsViewPageActivity.this) {
            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // The checkbox was already flipped on click, so success only toasts and records
                // the new state.
                BaseToast.showToastNotRepeat(CheckPicsViewPageActivity.this, collectRequestState ? "收藏成功" : "取消收藏成功", 2000);
                String collectFlag = "";
                if (collectRequestState) {
                    collectFlag = "1";
                }else{
                    collectFlag = "0";
                }
                // Writes at the page where the click happened, not the current page, because the
                // user may have swiped since; returning to that page then restores the stored
                // state.
                collectFlagList.set(collectRequestIndex,collectFlag);
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                BaseToast.showToastNotRepeat(CheckPicsViewPageActivity.this, collectRequestState ? "收藏失败" : "取消收藏失败", 2000);
                // Rolls the checkbox back only if the user is still on the requested page.
                // Example: click on page 3 (index 2), swipe to page 5, failure arrives: the
                // checkbox shows page 5 and is left alone, and page 3's stored flag was never
                // changed.
                if (currentDisplayIndex - 1 == collectRequestIndex) {
                    isCollect = !collectRequestState;
                    testPicCollectCheckBox.setChecked(isCollect);
                }
            }
        };
    }

    private void initViewPager() {
        indexViewPager.setPageTransformer(true, new DepthPageTransformer());
        // 15 density-independent pixels converted to pixels, e.g. density 2.0 gives 30 px.
        indexViewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // on every swipe.
        indexViewPager.setOffscreenPageLimit(3);
        mAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return imgUrlList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh PhotoView per page; destroyItem removes it, and because instantiateItem
                // returns the view itself, isViewFromObject can compare by identity.
                PhotoView view = new PhotoView(CheckPicsViewPageActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LogUtil.e("instantiateItem _url__", "_url__" + imgUrlList.get(position));
                //设置图片
                ImageLoader.getInstance().displayImage(imgUrlList.get(position), view, displayImageOptions);
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        deviceDeleteDialog.show();
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                });
                // 添加进viewpager
                container.addView(view);
                return view;

            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        indexViewPager.setAdapter(mAdapter);
        indexViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // 选择跳动修改检查影像图片状态
                loadSaveImage(i);
                // Syncs the checkbox with the stored flag of the newly selected page; if no entry
                // had a collectFlag the checkbox is hidden instead.
                if (!collectFlagList.isEmpty()) {
                    if (StringUtils.isEquals(collectFlagList.get(i), "1")) {
                        isCollect = true;
                    } else {
                        isCollect = false;
                    }
                    testPicCollectCheckBox.setChecked(isCollect);
                } else {
                    testPicCollectCheckBox.setVisibility(View.GONE);
                }
                // Example: item index 4 of 12 gives "5/12" and seek bar progress 4; the seek bar's
                // onProgressChanged then sets currentDisplayIndex to the same 5.
                currentDisplayIndex = i+1;
                imgProgress.setText(currentDisplayIndex + "/" + totalDisplayCount);
                seekBar.setProgress(currentDisplayIndex-1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 页面基本控件初始化
     */
    private void initView() {
        String titleText = getIntent().getStringExtra("CHECK_TITLE");
        /*心电图时隐藏底部按钮和进度*/
        if (StringUtils.isEquals(getIntent().getStringExtra("ECG"), "true")) {
            bottom_btn_container.setVisibility(View.GONE);
            bottom_progress_container.setVisibility(View.GONE);
        }
        title.setText(titleText);
        // 初始化
        mediaScannerConnection = new MediaScannerConnection(getApplicationContext(), scannerConnectionClient);
        imgPlayBtn.setOnCheckedChangeListener(imgPlayCheckedChangeListener);
        // 获取检查影像图片加载数据
        try {
            String imgListJson = CacheUtil.getInstance().getCheckImageData();
            if (StringUtils.isNotBlank(imgListJson)) {
                JsonParser parser = new JsonParser();
                // The cache must hold a JSON array of objects. The three lists are filled
                // independently, so their indexes line up only when every entry carries every key.
                JsonArray resultJsonArray = parser.parse(imgListJson).getAsJsonArray();
                if (!resultJsonArray.isJsonNull() && resultJsonArray.size() > 0) {
                    for (JsonElement em : resultJsonArray) {
                        JsonObject imgTmpObj = em.getAsJsonObject();
                        if (imgTmpObj.has("imgURL")) {
                            String imgUrl = imgTmpObj.get("imgURL").getAsString();
                            imgUrlList.add(imgUrl);
                        }
                        if (imgTmpObj.has("collectFlag")) {
                            String collectFlag = imgTmpObj.get("collectFlag").getAsString();
                            collectFlagList.add(collectFlag);
                        }
                        if (imgTmpObj.has("id")) {
                            String imgRsId = imgTmpObj.get("id").getAsString();
                            imgRsIdList.add(imgRsId);
                        }
                        appId = imgTmpObj.get("appId").getAsString();
                    }
                }
            }
        } catch (Exception e) {
            // On any parse failure the entries added before it stay in the lists.
            BaseToast.showToastNotRepeat(getApplicationContext(), "检查影像加载失败", 2000);
        }
        // With no images the play button is disabled and the counter reads "0/0", since
        // totalDisplayCount is still 0; the pager, dialog and seek bar listeners are not set up.
        if (imgUrlList.isEmpty()) {
            imgPlayBtn.setEnabled(false);
            imgProgress.setText("0/" + totalDisplayCount);
        } else {
            // 检查影像图片对象
            loadSaveImage(0);
            deviceDeleteDialog = new DeviceDeleteDialog(this) {
                @Override
                public void onCancelClick() {
                    deviceDeleteDialog.dismissdeviceDialog();
                }

                @Override
                public void onDeleteClick(int position) {
                    //保存检查图片到系统相册
                    insertPath = MediaStore.Images.Media.insertImage(getContentResolver(), image, "title", "description");
                    if (StringUtils.isNotBlank(insertPath)) {
                        BaseToast.showToastNotRepeat(getContext(), "已保存图片到系统相册", 2000);
                        // Connecting starts the scan sequence in scannerConnectionClient.
                        mediaScannerConnection.connect();
                    } else {
                        BaseToast.showToastNotRepeat(getContext(), "保存失败", 2000);
                    }
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bc", "106");
                    deviceDeleteDialog.dismissdeviceDialog();
                }
            };
            deviceDeleteDialog.setDeviceTextView("保存到相册", "确定");
            // 图片加载参数设置
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.mipmap.check_load_failed_squ)
                    .showImageOnLoading(R.mipmap.check_load_loading)
                    //磁盘开启
                    .cacheInMemory(false)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
            //影像预览初始
            initViewPager();
            // Sets the checkbox for page 1 the same way onPageSelected does for later pages.
            if (!collectFlagList.isEmpty()) {
                if (StringUtils.isEquals(collectFlagList.get(0), "1")) {
                    isCollect = true;
                } else {
                    isCollect = false;
                }
                testPicCollectCheckBox.setChecked(isCollect);
            } else {
                testPicCollectCheckBox.setVisibility(View.GONE);
            }
            testPicCollectCheckBox.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The flag is flipped before the request. A copy with the page index is kept
                    // for the Volley callbacks to choose the toast and the value stored in
                    // collectFlagList.
                    isCollect = !isCollect;
                    // Example: on page 3 with the box unchecked, isCollect becomes true,
                    // collectRequestIndex 2, and an "add" request goes out with
                    // imgRsIdList.get(2).
                    collectRequestIndex = currentDisplayIndex - 1;
                    collectRequestState = isCollect;
                    if(isCollect){
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sc", "106");
                    }
                    collectPicture(appId,imgRsIdList.get(currentDisplayIndex-1),isCollect);
                }
            });
            totalDisplayCount = imgUrlList.size();
            imgProgress.setText("1/" + totalDisplayCount);
            // Progress is the 0-based item index, so 10 images give a range of 0 to 9.
            seekBar.setMax(totalDisplayCount - 1);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // 拖动影像浏览事件
                    currentDisplayIndex = i + 1;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // 更新图片，不自动播放
                    playImg(false);
                }
            });
        }

    }


    /**
     * 收藏检查影像
     *
     * @param appId
     * @param id
     * @param isCollect
     */
    private void collectPicture(String appId, String id, boolean isCollect) {
        // The boolean selects "add" or "remove"; the JSON body carries that action and the
        // resource id.
        String action = "";
        String rsId = id;
        if(isCollect){
            action = "add";
        }else{
            action ="remove";
        }
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("action", action);
        dataMap.put("rsId", rsId);
        String paramsJson = CommUtil.changeJson(dataMap);
        // The path joins the cached user id and appId; request code 1001 is sent with the request.
        String url = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/picscollect/" + appId;
        volleyTool.sendJsonRequest(1001,false, new Gson().toJson(CommUtil.getRequestParam(application,"S0014",paramsJson)),1,url);
    }

    private void loadSaveImage(final int i) {
        // Cleared first so a save never writes the previous page's bitmap while this one loads.
        image = null;
        ImageLoader.getInstance().loadImage(imgUrlList.get(i), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A load that finishes after the user has left page i is dropped, so image always
                // matches the shown page or stays null.
                if (indexViewPager.getCurrentItem() == i) {
                    image = loadedImage;
                }
            }
        });
    }

    /**
     * 标题栏按钮点击事件
     *
     * @param v
     */
    public void picViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 自动播放  监听
     */
    private CompoundButton.OnCheckedChangeListener imgPlayCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking queues the first step 500 ms ahead; unchecking clears every queued message.
            if (isChecked) {
                // 选中  开始自动播放
                sendImgAutoPlayMsg();
            } else {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    private void sendImgAutoPlayMsg() {
        // Each auto-play step waits 500 ms before moving on.
        mHandler.sendEmptyMessageDelayed(IMG_PLAY_MSG, 500);
    }


    private void showPreviousImg(boolean isAutoPlay) {
        // 移除消息
        mHandler.removeMessages(IMG_PLAY_MSG);
        currentDisplayIndex--;
        playImg(isAutoPlay);

    }

    private void showNextImg(boolean isAutoPlay) {
        // 移除消息
        mHandler.removeMessages(IMG_PLAY_MSG);
        currentDisplayIndex++;
        playImg(isAutoPlay);
    }

    /**
     * 播放检查影像
     *
     * @param isAutoPlay
     */
    private void playImg(boolean isAutoPlay) {
        // Clamps the page number. Example with 12 images: auto-play reaches 13, which is reset to
        // 12, auto-play stops and the play button is unchecked. An in-range step re-posts the next
        // message only when isAutoPlay is true.
        if (currentDisplayIndex <= 0) {
            currentDisplayIndex = 1;
            imgProgress.setText(currentDisplayIndex + "/" + totalDisplayCount);
            removeImgPlayMsg();
            BaseToast.showToastNotRepeat(getApplicationContext(), "当前已是尾页", 2000);
        } else if (currentDisplayIndex > totalDisplayCount) {
            currentDisplayIndex = totalDisplayCount;
            imgProgress.setText(currentDisplayIndex + "/" + totalDisplayCount);
            removeImgPlayMsg();
            BaseToast.showToastNotRepeat(getApplicationContext(), "当前已是尾页", 2000);
        } else {
            if (isAutoPlay) {
                sendImgAutoPlayMsg();
            }
            imgProgress.setText(currentDisplayIndex + "/" + totalDisplayCount);
            // Changing the item fires onPageSelected, which refreshes the bitmap, checkbox and
            // seek bar.
            indexViewPager.setCurrentItem(currentDisplayIndex-1);
        }

    }

    /**
     * 取消检查患者影像播放
     */
    private void removeImgPlayMsg() {
        mHandler.removeCallbacksAndMessages(null);
        // Unchecking fires imgPlayCheckedChangeListener, which clears the queue a second time with
        // no further effect.
        if (imgPlayBtn.isChecked()) {
            imgPlayBtn.setChecked(false);
        }
    }

    /* 底部按钮容器和进度容器*/
    @ViewInject(id = R.id.bottom_btn_container)
    private RelativeLayout bottom_btn_container;
    @ViewInject(id = R.id.bottom_progress_container)
    private LinearLayout bottom_progress_container;
    /*收藏标示*/
    private boolean isCollect;
    /**
     * Page index and requested state captured on click; the Volley callbacks read them rather than
     * the live fields.
     */
    private int collectRequestIndex;
    private boolean collectRequestState;

    /**
     * handler回调函数
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IMG_PLAY_MSG:
                // Each message advances one page with auto-play on, so playImg posts the next one
                // while pages remain.
                showNextImg(true);
                break;
            default:
                break;
        }
        return false;
    }


    @Override
    protected void onPause() {
        // Leaving the page stops auto-play and unchecks the play button.
        super.onPause();
        removeImgPlayMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Halts pending image loads once the page is gone.
        ImageLoader.getInstance().stop();
    }
}
