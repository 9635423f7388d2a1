/*
 * Shows exam images listed as JSON in ACache under "NUM_IMG_LIST" in a pager of zoomable
 * PhotoViews. The pager can be driven by swipes, previous/next buttons, a seek bar, or an
 * auto-play checkbox that steps every 500 ms through Handler messages. currentDisplayIndex is
 * one-based and shared by all of these: playImg clamps it to 1..totalDisplayCount and moves the
 * pager, and the page listener syncs the label, seek bar, collect checkbox and the bitmap kept for
 * saving. A long press saves that bitmap to the gallery and has the media scanner index it. The
 * collect checkbox sends add or remove requests whose replies update the per-image flag.
 */
package com.iflytek.medicalassistant.activity.patientlist;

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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.IndexViewPager;
import com.iflytek.medicalassistant.components.NoDoubleClickListener;
import com.iflytek.medicalassistant.components.pulltorefresh.DeviceDeleteDialog;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import uk.co.senab.photoview.PhotoView;

/**
 * 检查影像查看大图（ViewPager）
 */
public class CheckPicsViewPageActivity extends MyBaseActivity implements Handler.Callback {

    /**
     * 图片自动播放消息what
     */
    public static final int IMG_PLAY_MSG = 139810;

    /**
     * Holds one PhotoView per image URL; its adapter and page listener are attached in
     * initViewPager, which runs only when at least one URL was read.
     */
    @ViewInject(id = R.id.check_viewpage)
    private IndexViewPager  indexViewPager;
    @ViewInject(id = R.id.title_text)
    private TextView        title;
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "picViewClick")
    private LinearLayout    back;

    /**
     * Shows "current/total" with a one-based current page.
     */
    @ViewInject(id = R.id.check_img_progress)
    private TextView        imgProgress;
    /**
     * Both step buttons route to picViewClick through the injected onClick.
     */
    @ViewInject(id = R.id.check_img_previous, listenerName = "onClick", methodName = "picViewClick")
    private TextView        imgPreviousBtn;
    @ViewInject(id = R.id.check_img_next, listenerName = "onClick", methodName = "picViewClick")
    private TextView        imgNextBtn;
    /**
     * Its checked state starts or cancels the auto-play message chain through
     * imgPlayCheckedChangeListener.
     */
    @ViewInject(id = R.id.check_img_play)
    private CheckBox        imgPlayBtn;
    /**
     * Progress is the zero-based page, so its max is totalDisplayCount - 1.
     */
    @ViewInject(id = R.id.seekbar_img_progress)
    private SeekBar         seekBar;

    // 图片切换
    private List<String>    imgUrlList    = new ArrayList<String>();
    /**
     * Starts at 1 to match the first page; every list lookup uses currentDisplayIndex - 1.
     */
    private int             currentDisplayIndex = 1;
    /**
     * Set from imgUrlList.size() near the end of initView; it stays 0 when no URL is read, so the
     * label reads "0/0".
     */
    private int             totalDisplayCount;

    /**
     * Built with this activity as its callback, so queued messages arrive in handleMessage on the
     * thread that created the activity.
     */
    private Handler         mHandler      = new Handler(this);

    private MedicalApplication application;

    private DisplayImageOptions displayImageOptions;

    /**
     * The bitmap written by the save dialog. initView loads it for the first page, and
     * onPageSelected replaces it for later pages.
     */
    private Bitmap image;
    /**
     * Connected once per successful save; insertPath holds the string returned by insertImage for
     * the scan.
     */
    private MediaScannerConnection mediaScannerConnection;
    private String insertPath;
    /**
     * On connect, scans the saved image. On completion, disconnects so the next save can connect
     * again.
     */
    private MediaScannerConnection.MediaScannerConnectionClient scannerConnectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
        public void onMediaScannerConnected() {
            mediaScannerConnection.scanFile(insertPath, "image/*");
        }

        public void onScanCompleted(String path, Uri uri) {
            mediaScannerConnection.disconnect();
        }
    };
    private DeviceDeleteDialog deviceDeleteDialog;
    // 是否收藏
    private boolean isCollect;
    /**
     * Only one page and one requested state are kept, so both volley callbacks read the values
     * left by the most recent click.
     */
    private int collectRequestIndex;
    private boolean collectRequestState;
    @ViewInject(id = R.id.collect_right_icon)
    private CheckBox testPicCollectCheckBox;
    private VolleyTool volleyTool;
    /**
     * Overwritten by each JSON element, so the last element's value is used in the collect request
     * path.
     */
    private String appId;
    /**
     * Filled in parallel with imgUrlList from the same elements, and read with the pager's
     * zero-based position.
     */
    private List<String> collectFlagList = new ArrayList<String>();
    private List<String> imgRsIdList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pic_viewpage);
        application = (MedicalApplication) getApplication();
        // Runs before initView so volleyTool exists before the collect listener can send a
        // request.
        initVolley();
        initView();
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void onNetUnConnected() {

            }
            @Override
            public void onErrorRequest(SoapResult soapResult) throws Exception {
                // collectRequestState names the action that was attempted. The shown page is set
                // back only while it is still the page the request was sent for.
                BaseToast.showToastNotRepeat(CheckPicsViewPageActivity.this, collectRequestState ? "收藏失败" : "取消收藏失败", 2000);
                if (currentDisplayIndex - 1 == collectRequestIndex) {
                    isCollect = !collectRequestState;
                    testPicCollectCheckBox.setChecked(isCollect);
                }
            }
            @Override
            public void getRequest(int msgWhat, SoapResult soapResult) throws JSONException, Exception {
                BaseToast.showToastNotRepeat(CheckPicsViewPageActivity.this, collectRequestState ? "收藏成功" : "取消收藏成功", 2000);
                // "1" and "0" are the same strings read from the JSON and compared in
                // onPageSelected.
                String collectFlag;
                if (collectRequestState) {
                    collectFlag = "1";
                } else {
                    collectFlag = "0";
                }
                // Keeps the local flag in step so paging back shows the new state. The index is
                // the zero-based page the request was sent for.
                collectFlagList.set(collectRequestIndex, collectFlag);
            }
        };
    }

    private void initViewPager() {
        indexViewPager.setScanScroll(true);
        // Converts 15 dp to pixels, e.g. a density of 2.0 gives a 30 px gap between pages.
        indexViewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        indexViewPager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return imgUrlList.size();
            }

            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Creates a fresh PhotoView for each page. ImageLoader fills it asynchronously,
            // showing the loading and failure placeholders from displayImageOptions.
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView view = new PhotoView(CheckPicsViewPageActivity.this);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().displayImage(imgUrlList.get(position), view, displayImageOptions);

                view.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        deviceDeleteDialog.show();
                        // Returning false leaves the long press unconsumed after the dialog is
                        // shown.
                        return false;
                    }
                });

                // The page view must be added to the container before it is returned; destroyItem
                // removes it again.
                container.addView(view);
                return view;
            }
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        indexViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(final int position) {
                // Keeps image on the shown page so the save-to-album dialog writes the current
                // picture. It is loaded in the background below and is null until then.
                image = null;
                // With no collect flags at all, the checkbox is hidden instead of updated.
                if (!collectFlagList.isEmpty()) {
                    if (StringUtils.isEquals(collectFlagList.get(position), "1")) {
                        isCollect = true;
                    } else {
                        isCollect = false;
                    }
                    testPicCollectCheckBox.setChecked(isCollect);
                } else {
                    testPicCollectCheckBox.setVisibility(View.GONE);
                }
                // Syncs swipes with the button and seek bar logic, which read this one-based
                // value.
                currentDisplayIndex = position + 1;
                ImageLoader.getInstance().loadImage(imgUrlList.get(position), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Drops bitmaps that arrive after the user has moved on, e.g. swiping from
                        // page 2 to 3 before page 2 loads gives position 1 against index 2.
                        if (currentDisplayIndex - 1 == position) {
                            image = loadedImage;
                        }
                    }
                });
                imgProgress.setText(currentDisplayIndex + "/" + totalDisplayCount);
                // If this changes the progress, onProgressChanged sets the same index and calls
                // playImg(false), which asks the pager for the page it already shows.
                seekBar.setProgress(currentDisplayIndex - 1);
            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 页面初始化
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        // The title comes from the "CHECK_TITLE" intent extra.
        String imgTitle = getIntent().getStringExtra("CHECK_TITLE");
        title.setText(imgTitle);

        mediaScannerConnection = new MediaScannerConnection(getApplicationContext(), scannerConnectionClient);

        // 是否自动播放图片
        imgPlayBtn.setOnCheckedChangeListener(imgPlayCheckedChangeListener);

        // 获取图片路径
        try {
            // Each array element is an object that may carry imgURL, collectFlag, id and appId.
            String imgJsonStr = ACache.get(getApplicationContext()).getAsString("NUM_IMG_LIST");
            if (StringUtils.isNotBlank(imgJsonStr)) {
                JsonArray jsonarray = new JsonParser().parse(imgJsonStr).getAsJsonArray();
                if (!jsonarray.isJsonNull() && jsonarray.size() > 0) {
                    for (JsonElement em : jsonarray) {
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
            // Any parse failure, such as malformed JSON or an element without appId, lands here;
            // URLs added before the failure are still shown.
            Toast.makeText(getApplicationContext(), "检查影像加载失败", Toast.LENGTH_SHORT).show();
        }

        // With no URLs, the pager gets no adapter and the save dialog and display options are
        // never built.
        if (imgUrlList.isEmpty()) {
            imgPreviousBtn.setEnabled(false);
            imgNextBtn.setEnabled(false);
            imgPlayBtn.setEnabled(false);
            imgProgress.setText("0/" + totalDisplayCount);
        } else {
            // Loaded synchronously because onPageSelected is not called for the initial page, so
            // the dialog needs a bitmap for page 0 from here.
            image = ImageLoader.getInstance().loadImageSync(imgUrlList.get(0));
            // 保存到相册
            deviceDeleteDialog = new DeviceDeleteDialog(CheckPicsViewPageActivity.this) {

                // insertImage returns the new image's URI string, or null when the insert fails;
                // only a non-blank result starts the media scan.
                public void onDeleteClick(int position) {
                    insertPath = MediaStore.Images.Media.insertImage(CheckPicsViewPageActivity.this.getContentResolver(), image, "title", "description");
                    if (StringUtils.isNotBlank(insertPath)) {
                        BaseToast.showToastNotRepeat(getContext(), "已保存图片到系统相册", 2000);
                        mediaScannerConnection.connect();
                    } else {
                        BaseToast.showToastNotRepeat(getContext(), "保存失败", 2000);
                    }
                    // Logs the save click whether or not it succeeded.
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bc", "106");
                    deviceDeleteDialog.dismissdeviceDialog();
                }

                @Override
                public void onCancelClick() {
                    deviceDeleteDialog.dismissdeviceDialog();
                }
            };
            deviceDeleteDialog.setDeviceTextView("保存到相册", "确定");

            // Disk cache only, RGB_565 and power-of-two subsampling keep big scans small. For
            // example, a 2000x1500 image takes about 6 MB at 2 bytes per pixel instead of 12 MB in
            // ARGB_8888.
            displayImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.mipmap.check_load_failed)
                    .showImageOnLoading(R.mipmap.check_load_loading).cacheInMemory(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

            initViewPager();
            // Sets the first page's collect state here, since onPageSelected is not fired for page
            // 0.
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
                    // Flipped before the request; the page and state are kept for the volley
                    // callbacks to word their toast and to store the flag.
                    isCollect = !isCollect;
                    collectRequestIndex = currentDisplayIndex - 1;
                    collectRequestState = isCollect;
                    if (isCollect) {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sc", "106");
                    }
                    // The resource id is taken from the shown page's zero-based position.
                    collectPicture(appId, imgRsIdList.get(currentDisplayIndex - 1), isCollect);
                }
            });
            totalDisplayCount = imgUrlList.size();
            imgProgress.setText("1/" + totalDisplayCount);
            // For example, 5 images give a max of 4, so progress 0..4 maps to pages 1..5.
            seekBar.setMax(totalDisplayCount - 1);
            seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        }
    }

    /**
     * Builds {action, rsId} JSON, where the action is "add" or "remove". It is sent under service
     * code S0014 with tag 1001 on the path userId/picscollect/appId.
     */
    private void collectPicture(String appId, String rsId, boolean isCollect) {
        String action;
        if (isCollect) {
            action = "add";
        } else {
            action = "remove";
        }
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("action", action);
        dataMap.put("rsId", rsId);
        String json = CommUtil.changeJson(dataMap);
        // 动态方法名
        String method = application.getUserInfo().getUserId() + "/picscollect/" + appId;
        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0014", json)), 1, method);
    }

    /**
     * 点击事件
     */
    @SuppressWarnings("deprecation")
    public void picViewClick(View v) {
        // The step buttons pass whether an auto-play message is pending, so stepping by hand keeps
        // a running auto-play going.
        switch (v.getId()) {
        case R.id.title_back:
            finish();
            break;
        case R.id.check_img_previous: // 上一页
            showPreviousImg(mHandler.hasMessages(IMG_PLAY_MSG));
            break;
        case R.id.check_img_next: // 下一页
            showNextImg(mHandler.hasMessages(IMG_PLAY_MSG));
            break;
        default:
            break;
        }
    }

    /**
     * 发送自动播放消息
     */
    private void sendImgAutoPlayMsg() {
        mHandler.sendEmptyMessageDelayed(IMG_PLAY_MSG, 500);
    }

    /**
     * 上一张
     */
    private void showPreviousImg(boolean autoPlay) {
        // Cleared before stepping so at most one auto-play message is ever queued.
        mHandler.removeMessages(IMG_PLAY_MSG);
        currentDisplayIndex--;
        playImg(autoPlay);
    }

    /**
     * 下一张
     */
    private void showNextImg(boolean autoPlay) {
        mHandler.removeMessages(IMG_PLAY_MSG);
        currentDisplayIndex++;
        playImg(autoPlay);
    }

    /**
     * 播放图片
     */
    private void playImg(boolean autoPlay) {
        // Clamps the index at both ends and stops auto-play there. For example, with 5 images,
        // stepping from 5 sets index 6, which is reset to 5 with a "last page" toast. In range, it
        // reschedules if asked, updates the label and moves the pager, whose listener syncs the
        // rest.
        if (currentDisplayIndex <= 0) {
            currentDisplayIndex = 1;
            imgProgress.setText(currentDisplayIndex + "/" + totalDisplayCount);
            removeImgPlayMsg();
            Toast.makeText(getApplicationContext(), "当前已是首页", Toast.LENGTH_SHORT).show();
        } else if (currentDisplayIndex > totalDisplayCount) {
            currentDisplayIndex = totalDisplayCount;
            imgProgress.setText(currentDisplayIndex + "/" + totalDisplayCount);
            removeImgPlayMsg();
            Toast.makeText(getApplicationContext(), "当前已是尾页", Toast.LENGTH_SHORT).show();
        } else {
            if (autoPlay) {
                sendImgAutoPlayMsg();
            }
            imgProgress.setText(currentDisplayIndex + "/" + totalDisplayCount);
            indexViewPager.setCurrentItem(currentDisplayIndex - 1);
        }
    }

    /**
     * 停止自动播放
     */
    private void removeImgPlayMsg() {
        // Clears every message on mHandler. Unchecking the play box then fires its listener, which
        // clears again.
        mHandler.removeCallbacksAndMessages(null);
        if (imgPlayBtn.isChecked()) {
            imgPlayBtn.setChecked(false);
        }
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not checked, so progress set by onPageSelected also passes through here.
            currentDisplayIndex = progress + 1;
            playImg(false);
        }
    };

    private CompoundButton.OnCheckedChangeListener imgPlayCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton imgPlayBtn, boolean isChecked) {
            // Checking schedules the first step 500 ms later; each handled message then schedules
            // the next.
            if (isChecked) {
                sendImgAutoPlayMsg();
            } else {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case IMG_PLAY_MSG:
            // showNextImg(true) advances one page and queues the next step, until playImg reaches
            // the last page and stops.
            showNextImg(true);
            break;
        default:
            break;
        }
        // Returning false also passes the message to the Handler's own handleMessage, which the
        // base Handler leaves empty.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops auto-play.
        removeImgPlayMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending loads on the shared ImageLoader instance once the screen is gone.
        ImageLoader.getInstance().stop();
    }
}
