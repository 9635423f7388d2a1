/*
 * Shows the images of one examination group in a swiping pager and lets the user step between
 * groups, auto-play the images, mark an image as a favourite and save one to the gallery. onCreate
 * reads the starting group index, the JSON group list and the title from the intent. initView then
 * builds the URL, favourite-flag and result-id lists from the image data held in CacheUtil, and it
 * wires the pager, the seek bar and the favourite box. Switching group sends a request whose
 * result replaces the cached data and reruns initView to rebuild the screen. Auto-play is a chain
 * of delayed Handler messages, where each message shows the next image and posts the one after it.
 */
package com.iflytek.medicalassistant.p_check.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.PatientCenter.R2;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_check.bean.CheckImageInfo;
import com.iflytek.medicalassistant.p_check.widget.DeviceDeleteDialog;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.DepthPageTransformer;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.SuperViewPager;
import com.iflytek.medicalassistant.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckPicsViewPageActivity extends MyBaseActivity implements Handler.Callback {
    /**
     * Index of the group the user asked for. The group buttons move it before that group's images
     * arrive, and it is reset to mLoadedGroupPostion if the request fails.
     */
    private int mCHECK_click_postion;
    /**
     * Group position whose images are currently shown.
     */
    private int mLoadedGroupPostion;
    /**
     * One-based number of the image shown. The pager position is this value minus one, as in the
     * progress text "3/10".
     */
    private int currentDisplayIndex = 1;
    private PagerAdapter mAdapter;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.indexViewPager)
    SuperViewPager indexViewPager;
    @BindView(R2.id.bottom_progress_container)
    LinearLayout bottom_progress_container;
    @BindView(R2.id.bottom_btn_container)
    RelativeLayout bottom_btn_container;
    @BindView(R2.id.imgPlayBtn)
    CheckBox imgPlayBtn;
    @BindView(R2.id.imgProgress)
    TextView imgProgress;
    @BindView(R2.id.testPicCollectCheckBox)
    CheckBox testPicCollectCheckBox;
    @BindView(R2.id.seekBar)
    SeekBar seekBar;
    @BindView(R2.id.back)
    LinearLayout back;
    @BindView(R2.id.iv_pre_photogroup_icon)
    ImageView ivPrePhotogroupIcon;
    @BindView(R2.id.tv_pre_photogroup)
    TextView tvPrePhotogroup;
    @BindView(R2.id.ll_pre_photogroup_button)
    LinearLayout llPrePhotogroupButton;
    @BindView(R2.id.iv_next_photogroup_icon)
    ImageView ivNextPhotogroupIcon;
    @BindView(R2.id.tv_next_photogroup)
    TextView tvNextPhotogroup;
    @BindView(R2.id.ll_next_photogroup_button)
    LinearLayout llNextPhotogroupButton;
    private MediaScannerConnection mediaScannerConnection;
    private DeviceDeleteDialog deviceDeleteDialog;

    /**
     * initView fills these in JSON order, and the pager position indexes them directly.
     */
    private List<String> imgUrlList;
    private List<String> collectFlagList;
    //影像检查结果编码
    private List<String> imgRsIdList;
    //影像检查申请APPID
    private String appId;

    /**
     * Message code that makes handleMessage advance to the next image.
     */
    public static final int IMG_PLAY_MSG = 0x22222;
    /**
     * Created on the activity's thread with this activity as its callback, so delayed auto-play
     * messages arrive in handleMessage.
     */
    private Handler mHandler = new Handler(this);

    /**
     * Favourite state of the image shown. It is flipped on click before the favourite request is
     * sent.
     */
    private boolean isCollect;
    /**
     * Number of images in the loaded group, or zero when none were parsed.
     */
    private int totalDisplayCount;

    private String mTitleText;

    private List<CheckImageInfo> mImageGroupList;
    /**
     * URI string returned by MediaStore after a save; it is scanned once the scanner connects.
     */
    private String insertPath;
    /**
     * Bitmap of the most recently requested page URL. The dialog's confirm action saves this
     * bitmap.
     */
    private Bitmap image;
    /**
     * URL of the last getBitmap call. Older loads that finish later are ignored by comparing
     * against it.
     */
    private String mBitmapUrl;
    /**
     * The connection is opened only after a save succeeds. The client then scans the saved path
     * and disconnects when the scan completes.
     */
    private MediaScannerConnection.MediaScannerConnectionClient scannerConnectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
        @Override
        public void onMediaScannerConnected() {
            mediaScannerConnection.scanFile(insertPath, "image/*");
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            mediaScannerConnection.disconnect();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pic_viewpage);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mCHECK_click_postion = intent.getIntExtra("CHECK_CLICK_POSTION", 0);
        // Both start at the group passed in, and the loaded index is what a failed switch falls
        // back to.
        mLoadedGroupPostion = mCHECK_click_postion;
        String imageGroupList = intent.getStringExtra("CHECK_IMAGE_LIST");
        // Each entry supplies the appId, series number and title used when switching to that
        // group.
        mImageGroupList = new Gson().fromJson(imageGroupList, new TypeToken<List<CheckImageInfo>>() {
        }.getType());
        mTitleText = getIntent().getStringExtra("CHECK_TITLE");
        initView();
        initGroupButton();
    }

    /**
     * The buttons stay clickable at either end. The bound checks in the listeners, not the greyed
     * look, stop a move past the first or last group.
     */
    private void initGroupButton() {
        refreshButonColor();
        llPrePhotogroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index and title change before the request, so a second tap moves on from the
                // new index. The title is applied by initView only on success, and the error
                // callbacks roll both back.
                if (mCHECK_click_postion > 0) {
                    mCHECK_click_postion--;
                    removeImgPlayMsg();//停止轮播
                    String appId = mImageGroupList.get(mCHECK_click_postion).getAppId();
                    String fseriesNo = mImageGroupList.get(mCHECK_click_postion).getFseriesNo();
                    mTitleText = mImageGroupList.get(mCHECK_click_postion).getCheckTitle();
                    getCheckImageList(appId, fseriesNo);
                }
            }
        });
        llNextPhotogroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with 5 groups: index 4 is the last, so a tap there does nothing.
                if (mCHECK_click_postion < mImageGroupList.size() - 1) {
                    mCHECK_click_postion++;
                    removeImgPlayMsg();//停止轮播
                    String appId = mImageGroupList.get(mCHECK_click_postion).getAppId();
                    String fseriesNo = mImageGroupList.get(mCHECK_click_postion).getFseriesNo();
                    mTitleText = mImageGroupList.get(mCHECK_click_postion).getCheckTitle();
                    getCheckImageList(appId, fseriesNo);
                }
            }
        });
    }

    /**
     * Loads one group's images. On success the raw data is stored in CacheUtil and initView
     * rebuilds the screen by reading it back from there.
     */
    private void getCheckImageList(String appId, String fseriesNo) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String dptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        String tag = userId + "/getexamgroupall/" + appId;

        HashMap<String, Object> bizMap = new HashMap<>();
        bizMap.put("fseriesNo", fseriesNo);
        bizMap.put("deptId", dptCode);

        BusinessRetrofitWrapper.getInstance().getService()
                .getCheckImageList(userId, appId, NetUtil.getRequestParam(this, bizMap, "S0013"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        String checkImageData = httpResult.getData();
                        CacheUtil.getInstance().setCheckImageData(checkImageData);
                        // The group is marked as loaded before the rebuild, so a later failed
                        // switch rolls back to this group.
                        mLoadedGroupPostion = mCHECK_click_postion;
                        CheckPicsViewPageActivity.this.initView();
                        CheckPicsViewPageActivity.this.refreshButonColor();
                        // Rewinds the seek bar to the first image of the new group.
                        seekBar.setProgress(0);
                    }

                    @Override
                    protected void onCodeError(HttpResult tHttpResult) throws Exception {
                        // A failed switch returns to the group still shown. The title is taken
                        // back from the title view, because mTitleText was already set to the new
                        // group's title.
                        mCHECK_click_postion = mLoadedGroupPostion;
                        mTitleText = title.getText().toString();
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {
                        mCHECK_click_postion = mLoadedGroupPostion;
                        mTitleText = title.getText().toString();
                    }
                });
    }

    /**
     * 根据列表大小和位置刷新按钮颜色
     */
    private void refreshButonColor() {
        // With no groups, both buttons are hidden. Otherwise both are reset to the enabled look,
        // then the first and last positions get the disabled look; with one group, index 0 is
        // both, so both buttons look disabled.
        if (mImageGroupList == null || mImageGroupList.size() == 0) {
            llNextPhotogroupButton.setVisibility(View.GONE);
            llPrePhotogroupButton.setVisibility(View.GONE);
            return;
        }
        ivPrePhotogroupIcon.setBackgroundResource(R.mipmap.patient_previous);
        tvPrePhotogroup.setTextColor(ContextCompat.getColor(this, R.color.comm_gray));
        ivNextPhotogroupIcon.setBackgroundResource(R.mipmap.patient_next);
        tvNextPhotogroup.setTextColor(ContextCompat.getColor(this, R.color.comm_gray));
        if (mCHECK_click_postion == 0) {
            ivPrePhotogroupIcon.setBackgroundResource(R.mipmap.patient_previous_unenable);
            tvPrePhotogroup.setTextColor(ContextCompat.getColor(this, R.color.comm_four_gray));
        }
        if (mCHECK_click_postion == mImageGroupList.size() - 1) {
            ivNextPhotogroupIcon.setBackgroundResource(R.mipmap.patient_next_unenable);
            tvNextPhotogroup.setTextColor(ContextCompat.getColor(this, R.color.comm_four_gray));
        }
    }

    /**
     * Builds a new adapter over the current imgUrlList. initView calls it after the lists are
     * filled and the dialog exists, because pages open that dialog on a long press.
     */
    private void initViewPager() {
        indexViewPager.setPageTransformer(true, new DepthPageTransformer());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float d = dm.density;
        // The margin is 15dp converted to pixels; a density of 2.0 gives 30.
        int index = (int) (15 * d);
        indexViewPager.setPageMargin(index);
        //设置左右两侧预加载Item数量
        indexViewPager.setOffscreenPageLimit(3);
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imgUrlList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final PhotoView photoView = new PhotoView(CheckPicsViewPageActivity.this);
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(photoView);
                LogUtil.e("instantiateItem _url__", "_url__" + imgUrlList.get(position));
                String url = imgUrlList.get(position);
                // Blank URLs, or URLs containing "null", show the failure image and get no
                // long-press save.
                if (StringUtils.isBlank(url) || url.contains("null")) {
                    photoView.setImageResource(R.mipmap.check_load_failed_squ);
                    return photoView;
                }
                Glide.with(CheckPicsViewPageActivity.this)
                        .load(imgUrlList.get(position))
                        .placeholder(R.mipmap.check_load_loading)
                        .error(R.mipmap.check_load_failed_squ)
                        .fitCenter()
                        .into(photoView);
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        deviceDeleteDialog.show();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are created per position and removed when out of range. isViewFromObject
                // matches the PhotoView returned by instantiateItem.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        indexViewPager.setAdapter(mAdapter);
        // Keeps the progress text, seek bar, favourite box and saveable bitmap in step with swipes
        // and setCurrentItem.
        indexViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // image is filled asynchronously, and only the bitmap of the most recently
                // requested URL is kept.
                getBitmap(imgUrlList.get(position));
                // The favourite flag is read at the same position as the URL. "1" means favourite,
                // and any other value means not.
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
                // Example: position 4 of 12 gives "5/12" and seek bar progress 4.
                currentDisplayIndex = position + 1;
                imgProgress.setText(currentDisplayIndex + "/" + totalDisplayCount);
                seekBar.setProgress(currentDisplayIndex - 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Starts a Glide bitmap load. If the user swipes from page 2 to page 3 quickly, page 2's late
     * result fails the URL check and is dropped.
     */
    private void getBitmap(final String url) {
        mBitmapUrl = url;
        // 下载
        Glide.with(this)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (StringUtils.isEquals(url, mBitmapUrl)) {
                            image = resource;
                        }
                    }
                });
    }

    private void initView() {
        // Read on every rebuild, so an ECG screen keeps its group buttons and progress bar hidden
        // after a switch.
        String ecgFlag = getIntent().getStringExtra("ECG");
        //如果是心电图，不需要图片轮播，隐藏所有底部按钮
        if (StringUtils.isEquals(ecgFlag, "true")) {
            llNextPhotogroupButton.setVisibility(View.GONE);
            llPrePhotogroupButton.setVisibility(View.GONE);
            bottom_progress_container.setVisibility(View.GONE);
        }
        title.setText(mTitleText);
        mediaScannerConnection = new MediaScannerConnection(getApplicationContext(), scannerConnectionClient);
        imgPlayBtn.setOnCheckedChangeListener(imgPlayCheckedChangeListener);

        // Fresh lists are made on every call, so collectPicture callbacks holding the old
        // favourite list can tell that the group changed.
        imgUrlList = new ArrayList<>();
        collectFlagList = new ArrayList<>();
        imgRsIdList = new ArrayList<>();

        try {

            // Expected to be a JSON array of objects. The keys imgURL, collectFlag and id are each
            // added only when present.
            String checkImageData = CacheUtil.getInstance().getCheckImageData();
            if (StringUtils.isNotBlank(checkImageData)) {
                JsonElement rootElement = new JsonParser().parse(checkImageData);
                JsonArray rootArray = rootElement.getAsJsonArray();

                if (!rootArray.isJsonNull() && rootArray.size() > 0) {

                    for (JsonElement listElement : rootArray) {
                        JsonObject listObject = listElement.getAsJsonObject();

                        if (listObject.has("imgURL"))
                            imgUrlList.add(listObject.get("imgURL").getAsString());

                        if (listObject.has("collectFlag"))
                            collectFlagList.add(listObject.get("collectFlag").getAsString());

                        if (listObject.has("id"))
                            imgRsIdList.add(listObject.get("id").getAsString());
                        // appId is overwritten by each entry, so the last entry's value is used
                        // for favourite requests. An entry without appId throws, and the catch
                        // below handles it.
                        appId = listObject.get("appId").getAsString();
                    }
                }
            }

        } catch (Exception e) {
            // On any parse failure the toast shows, and the entries added before the failure stay
            // in the lists.
            BaseToast.showToastNotRepeat(getApplicationContext(), "检查影像加载失败", 2000);
        }

        // With no images the screen shows "0/0". It returns before the dialog, the favourite
        // listener and the seek bar are set up.
        if (imgUrlList.isEmpty()) {
            imgPlayBtn.setEnabled(false);
            totalDisplayCount = 0;
            indexViewPager.setAdapter(null);
            testPicCollectCheckBox.setVisibility(View.GONE);
            imgProgress.setText("0/" + totalDisplayCount);
            return;
        }
        // Loads the first page's bitmap here, since onPageSelected does not fire for the initial
        // page.
        getBitmap(imgUrlList.get(0));
        deviceDeleteDialog = new DeviceDeleteDialog(this) {
            @Override
            public void onCancelClick() {
                deviceDeleteDialog.dismissdeviceDialog();
            }

            @Override
            public void onDeleteClick(int position) {
                // Saves the bitmap kept by getBitmap for the current page. insertImage returns a
                // URI string on success and null on failure.
                insertPath = MediaStore.Images.Media.insertImage(CheckPicsViewPageActivity.this.getContentResolver(), image, "title", "description");
                if (StringUtils.isNotBlank(insertPath)) {
                    BaseToast.showToastNotRepeat(getContext(), "已保存图片到系统相册", 2000);
                    // Connecting triggers onMediaScannerConnected, which scans insertPath.
                    mediaScannerConnection.connect();
                } else {
                    BaseToast.showToastNotRepeat(getContext(), "保存失败", 2000);
                }
                //添加日志
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bc","106");
                deviceDeleteDialog.dismissdeviceDialog();
            }
        };
        deviceDeleteDialog.setDeviceTextView("保存到相册", "确定");
        initViewPager();
        // Sets the favourite box for the first image in the same way onPageSelected does for later
        // pages.
        if (!collectFlagList.isEmpty()) {
            testPicCollectCheckBox.setVisibility(View.VISIBLE);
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
            public void onNoDoubleClick(View view) {
                // The CheckBox has already toggled its own checked state on this click, and
                // isCollect follows it. restoreCollectState undoes both if the request fails.
                isCollect = !(isCollect);
                if (isCollect) {
                    //添加日志   收藏图片的操作
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "sc", "106");
                }
                // Sends the result id of the page shown now.
                collectPicture(appId, imgRsIdList.get(currentDisplayIndex - 1), isCollect);
            }
        });

        // Example: 12 images give a max of 11, so progress 0..11 maps to images 1..12.
        totalDisplayCount = imgUrlList.size();
        imgProgress.setText("1/" + totalDisplayCount);
        seekBar.setMax(totalDisplayCount - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only records the index while dragging; the pager moves once the drag ends.
                currentDisplayIndex = progress + 1;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Jumps the pager to the chosen image without starting auto-play.
                playImg(false);
            }
        });

    }


    /**
     * Sends add or remove for one image. The callbacks keep the list and index from sending time,
     * so a success writes the flag where onPageSelected reads it back, even after the user swipes
     * away.
     */
    private void collectPicture(String appId, String rsId, final boolean isCollect) {
        // The page the request is sent for; the callbacks use it and isCollect, not the page shown
        // when the response arrives.
        final int index = currentDisplayIndex - 1;
        // The list in use at sending time. If initView has since replaced it, restoreCollectState
        // sees a different list and leaves the box alone.
        final List<String> flags = collectFlagList;
        // action	是	查询类型add收藏图片remove取消收藏
        // rsId	是	imageRsId	结果编码
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String action = (isCollect) ? "add" : "remove";
        HashMap<String, Object> bizMap = new HashMap<>();
        bizMap.put("action", action);
        bizMap.put("rsId", rsId);

        BusinessRetrofitWrapper.getInstance().getService()
                .getCollectPicture(userId, appId, NetUtil.getRequestParam(this, bizMap, "S0014"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        BaseToast.showToastNotRepeat(CheckPicsViewPageActivity.this, isCollect ? "收藏成功" : "取消收藏成功", 2000);
                        String flag = isCollect ? "1" : "0";
                        // The result is stored at the page the request was sent for.
                        flags.set(index, flag);
                    }

                    @Override
                    protected void onCodeError(HttpResult tHttpResult) throws Exception {
                        BaseToast.showToastNotRepeat(CheckPicsViewPageActivity.this, isCollect ? "收藏失败" : "取消收藏失败", 2000);
                        restoreCollectState(flags, index, isCollect);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {
                        restoreCollectState(flags, index, isCollect);
                    }
                });
    }

    /**
     * Undoes the flip made before a favourite request that did not succeed, while its page still
     * shows.
     */
    private void restoreCollectState(List<String> flags, int index, boolean isCollect) {
        // Acts only when the same group and page are still shown; otherwise the box already
        // reflects another image. Example: a request sent at index 2 while the user is now at
        // index 1 changes nothing.
        if (flags == collectFlagList && index == currentDisplayIndex - 1) {
            // The parameter is the state that was attempted, so the field and the box go back to
            // its opposite.
            this.isCollect = !isCollect;
            testPicCollectCheckBox.setChecked(!isCollect);
        }
    }

    @OnClick({R2.id.back})
    public void drawBack() {
        finish();
    }

    /**
     * Each auto-play step comes 500 ms after the previous one.
     */
    private void sendImgAutoPlayMsg() {
        mHandler.sendEmptyMessageDelayed(IMG_PLAY_MSG, 500);
    }

    private void showPreviousImg(boolean autoPlay) {
        // Clears any pending step first, so only one chain stays queued.
        mHandler.removeMessages(IMG_PLAY_MSG);
        currentDisplayIndex--;
        playImg(autoPlay);
    }

    private void showNextImg(boolean autoPlay) {
        // Clears any pending step first, so only one chain stays queued.
        mHandler.removeMessages(IMG_PLAY_MSG);
        currentDisplayIndex++;
        playImg(autoPlay);
    }

    private void playImg(boolean autoPlay) {
        // Below the first image the index is clamped to 1; above the last it is clamped to the
        // count, and in both cases auto-play stops. Example: auto-play at 10/10 moves to 11, is
        // clamped back to 10, and the play button unchecks.
        if (currentDisplayIndex <= 0) {
            currentDisplayIndex = 1;
            imgProgress.setText(currentDisplayIndex + "/" + totalDisplayCount);
            removeImgPlayMsg();
            BaseToast.showToastNotRepeat(getApplicationContext(), "当前已是尾页", 2000);
            return;
        }

        if (currentDisplayIndex > totalDisplayCount) {
            currentDisplayIndex = totalDisplayCount;
            imgProgress.setText(currentDisplayIndex + "/" + totalDisplayCount);
            removeImgPlayMsg();
            BaseToast.showToastNotRepeat(getApplicationContext(), "当前已是尾页", 2000);
            return;
        }

        // The next step is queued before the pager moves.
        if (autoPlay) {
            sendImgAutoPlayMsg();
        }

        imgProgress.setText(currentDisplayIndex + "/" + totalDisplayCount);
        // When the page changes, onPageSelected sets the text, seek bar, favourite box and bitmap
        // again.
        indexViewPager.setCurrentItem(currentDisplayIndex - 1);
    }

    /**
     * Checking starts the chain. Unchecking clears every pending message and callback on the
     * handler.
     */
    private CompoundButton.OnCheckedChangeListener imgPlayCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        sendImgAutoPlayMsg();
                    } else {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }
            };

    private void removeImgPlayMsg() {
        mHandler.removeCallbacksAndMessages(null);
        // Unchecking fires imgPlayCheckedChangeListener, which clears the handler again.
        if (imgPlayBtn.isChecked()) imgPlayBtn.setChecked(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IMG_PLAY_MSG:
                showNextImg(true);
                break;
        }
        // Returning false lets Handler's own handleMessage run as well, and that method does
        // nothing here because the Handler is not subclassed.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto-play stops and the play button unchecks when the screen leaves the foreground.
        removeImgPlayMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending image loads once the page is gone.
        ImageLoader.getInstance().stop();
    }
}
