/*
 * Shows a grid of check image thumbnails with an extra first tile that opens the user's collected
 * pictures. getView loads each thumbnail through the shared Universal Image Loader singleton and
 * attaches a click handler that sends a request through an anonymous VolleyTool. The response
 * handler in initvolley caches the returned data in CacheUtil and opens CheckPicsViewPageActivity.
 * The title shown there travels through the checkTitle field: a click handler sets it before the
 * request, and the response handler reads it afterwards. Off Wi-Fi, the built intent is handed to
 * wifiDialog, which starts it only when the user confirms.
 */
package com.iflytek.medicalassistant.ui.patient.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.p_check.activity.CheckPicsViewPageActivity;
import com.iflytek.medicalassistant.p_check.bean.CheckImageInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.InternetUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.RoundImageView;
import com.iflytek.medicalassistant.widget.WifiDialog;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Adapter positions are shifted by one against list: position 0 is the collect tile, and position
 * n shows list.get(n - 1).
 */
public class CheckImageAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    /**
     * Backing data; null means nothing is shown, not even the collect tile, and update replaces it
     * wholesale.
     */
    private List<CheckImageInfo> list;
    LayoutInflater layoutInflater;
    private Context mContext;

    /**
     * Built by initvolley; both request methods send through it, so every response lands in the
     * one getRequest switch.
     */
    private VolleyTool mAdapterVolleyTool;
    /**
     * Title passed to the viewer activity; a click handler writes it just before its request and
     * the response handler reads it on arrival, so the value used is whatever the latest click
     * set.
     */
    private String checkTitle = "";
    private WifiDialog wifiDialog;
    /**
     * Check name from the constructor, copied onto each image item in getView as its title.
     */
    private String chkParamName;
    private MedicalApplication mMedicalApplication;

    public CheckImageAdapter(String chkName, Context context,
                             List<CheckImageInfo> list) {
        this.mContext = context;
        this.list = list;
        this.chkParamName = chkName;
        mMedicalApplication = (MedicalApplication) mContext.getApplicationContext();
        this.layoutInflater = LayoutInflater.from(context);
        // The image loader must be ready before the first getView. wifiDialog is only touched from
        // response callbacks, and requests are only sent on clicks, so creating it after the
        // VolleyTool still comes before any use.
        initImageLoader(context);
        initvolley();
        initDialog(context);
    }

    @SuppressWarnings("deprecation")
    private void initImageLoader(Context context) {
        // The directory is created up front because it becomes the unlimited disk cache root for
        // downloaded thumbnails.
        File cacheDir = new File(SysCode.CHECKPIC_IMAGE_PATH);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(false)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片的缩放类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();

        // 使用ImageLoaderConfiguration.Builder创建配置ImageLoader
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                context)
                // 线程池内加载的数量
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                // 自定义缓存路径
                .discCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(options)
                // 输出调试日志
                .writeDebugLogs().build();// 开始构建

        // Singleton./获取实例
        imageLoader = ImageLoader.getInstance();
        // The shared singleton is configured here only when no configuration has been set
        // elsewhere.
        // Initialize ImageLoader with configuration./初始化
        if (!imageLoader.isInited()) {
            // When this call runs, thumbnails are decoded as RGB_565 at 2 bytes per pixel instead
            // of the 4 of ARGB_8888, are kept on disk but not in memory, and are served LIFO so
            // the most recently requested thumbnails load first.
            imageLoader.init(configuration);
        }
    }

    //初始化
    private void initDialog(final Context mContext) {
        // The right button launches whatever intent the response handler stored with setIntent,
        // and the left button just closes, so getRequest must call setIntent before show.
        wifiDialog = new WifiDialog(mContext, "目前非wifi环境下，是否继续浏览", "确定", "取消") {

            @Override
            public void onSingleClick() {

            }

            @Override
            public void onDoubleRightClick() {
                mContext.startActivity(wifiDialog.getIntent());
                wifiDialog.dismiss();
            }

            @Override
            public void onDoubleLeftClick() {
                wifiDialog.dismiss();
            }
        };
    }

    /**
     * Swaps in a new list and redraws; passing null empties the grid, including the collect tile.
     */
    public void update(List<CheckImageInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: three images give a count of 4, with tile 0 for collected pictures and tiles 1
        // to 3 for the images; an empty list still gives 1, so the collect tile stays visible.
        return list == null ? 0 : list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 has no data item, so callers get null there.
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no state from a
        // previously bound item carries into this one.
        convertView = layoutInflater.inflate(
                R.layout.item_grid_check_image, null);
        final RoundImageView roundImageView = (RoundImageView) convertView
                .findViewById(R.id.item_check_image);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_check_image_type);
        LinearLayout tv_bg = (LinearLayout) convertView.findViewById(R.id.iv_check_image_type_layout);
        roundImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        //第一项为收藏图片入口
        if (position == 0) {
            roundImageView.setBackgroundResource(R.mipmap.iv_check_image_collect_have);
            imageView.setBackground(mContext.getResources().getDrawable(R.mipmap.iv_check_image_collect_small));
            tv_bg.setBackgroundResource(R.drawable.images_border_radius_black);

            roundImageView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cksctx", "106");
                    checkTitle = "收藏图片";
                    if (list != null && list.size() > 0) {
                        // Position is 0 in this branch, so collected pictures are fetched for the
                        // first item's appId; the size check keeps list.get from failing on an
                        // empty list.
                        getCollectPicture(list.get(position).getAppId());
                    }
                }
            });
        } else {
            imageView.setBackground(mContext.getResources().getDrawable(R.mipmap.iv_check_image_small));
            tv_bg.setBackgroundResource(R.drawable.images_border_radius);
            // The check name is written onto the item, and the item is stored as the view's tag,
            // which is how the click handler below finds its data.
            CheckImageInfo infos = list.get(position - 1);
            infos.setCheckTitle(chkParamName);
            roundImageView.setTag(infos);
            roundImageView
                    .setBackgroundResource(R.drawable.image_loading);
            // The cast holds only while image_loading is an animation drawable; the animation runs
            // as the placeholder until a load callback stops it.
            final AnimationDrawable animation = (AnimationDrawable) roundImageView
                    .getBackground();
            String picUrl = list.get(position - 1).getImgURL();
            // Blank URLs and URLs containing the text null get the failure image at once, and no
            // click listener is attached, so such tiles cannot open the viewer.
            if (StringUtils.isBlank(picUrl) || picUrl.contains("null")) {
                roundImageView.setImageResource(R.mipmap.check_load_failed_squ);
            } else {
                // getInstance is static, so this reaches the same singleton as the imageLoader
                // field.
                imageLoader.getInstance().displayImage(picUrl, roundImageView,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                animation.start();
                                if (view != null) {
                                    // Disabling the view while downloading keeps taps on a
                                    // half-loaded tile from sending a request.
                                    view.setEnabled(false);
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                                animation.stop();
                                if (view != null) {
                                    view.setEnabled(true);
                                    // The placeholder background stays in place here, stopped on
                                    // its current frame, behind the failure image.
                                    roundImageView.setImageResource(R.mipmap.check_load_failed_squ);
                                }
                            }

                            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap bitmap) {
                                animation.stop();
                                if (view != null) {
                                    view.setEnabled(true);
                                    // Clearing the background removes the loading animation so
                                    // only the bitmap shows.
                                    view.setBackground(null);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {
                                animation.stop();
                                if (view != null) {
                                    view.setEnabled(true);
                                    view.setBackground(null);
                                }
                            }

                        });

                roundImageView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cktx", "106");
                        // The item is read from the tag rather than from position, so the handler
                        // uses the data bound in this getView call.
                        CheckImageInfo mImageInfo = (CheckImageInfo) v.getTag();
                        checkTitle = mImageInfo.getCheckTitle();
                        String chkId = mImageInfo.getAppId();
                        String seriesNo = mImageInfo.getFseriesNo();
                        // Passing true shows the request's loading dialog, unlike the collect
                        // request, which passes false.
                        getCheckImageList(true, chkId, seriesNo);
                    }
                });
            }
        }
        return convertView;
    }

    private void initvolley() {
        mAdapterVolleyTool = new VolleyTool(mContext) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // 1002 answers getCheckImageList and 1003 answers getCollectPicture. In both, the
                // data is cached in CacheUtil and the intent is stored in wifiDialog before any
                // launch, so the dialog's confirm button has an intent to start.
                switch (msgWhat) {
                    case 1002:
                        Intent intent = new Intent(mContext, CheckPicsViewPageActivity.class);
                        intent.putExtra("CHECK_TITLE", checkTitle);
                        CacheUtil.getInstance().setCheckImageData(result.getData());
                        wifiDialog.setIntent(intent);
                        if (InternetUtil.isWifi(mContext)) {
                            mContext.startActivity(intent);
                        } else {
                            // The isShowing check keeps show from being called again while the
                            // dialog is already open from an earlier response.
                            if (!wifiDialog.isShowing()) {
                                wifiDialog.show();
                            }
                        }
                        break;

                    case 1003:
                        Intent intent_collect = new Intent(mContext, CheckPicsViewPageActivity.class);
                        intent_collect.putExtra("CHECK_TITLE", checkTitle);
                        CacheUtil.getInstance().setCheckImageData(result.getData());
                        wifiDialog.setIntent(intent_collect);
                        JsonParser parser = new JsonParser();
                        //将json字符串转换为JsonArray对象
                        JsonArray arry = parser.parse(result.getData()).getAsJsonArray();
                        // Only this branch inspects the data: an empty array means nothing is
                        // collected, so a toast appears instead of the viewer or the dialog.
                        if (arry.size() > 0) {
                            if (InternetUtil.isWifi(mContext)) {
                                mContext.startActivity(intent_collect);
                            } else {
                                if (!wifiDialog.isShowing()) {
                                    wifiDialog.show();
                                }
                            }
                        } else {
                            BaseToast.showToastNotRepeat(mContext, "暂无收藏图片", 2000);
                        }
                        break;

                }
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

            }

            @Override
            public void onNetUnConnected() {

            }
        };
    }

    /**
     * 获取收藏图片信息
     *
     * @param appId 检查Id
     */
    private void getCollectPicture(String appId) {
        String action = "get";
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        String bodyContent = CommUtil.changeJson(map);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // The path is the user id, then picscollect, then the check id. The body carries only the
        // action get and is wrapped by getRequestParam under code S0014.
        String url = userId + "/picscollect/" + appId;
        // false suppresses the loading dialog, and 1003 routes the response to the collect branch
        // of getRequest.
        mAdapterVolleyTool.sendJsonRequest(1003, false,
                new Gson().toJson(CommUtil.getRequestParam(mMedicalApplication, "S0014", bodyContent)), 1,
                url);
    }

    /**
     * 获取检查图片列表
     *
     * @param mPacsId   检查Id
     * @param mseriesNo 序列号
     */
    private void getCheckImageList(boolean isDialogShow, String mPacsId, String mseriesNo) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String mDeptId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        // The check id goes into the path, while the series number and the user's department code
        // go into the JSON body, wrapped under code S0013.
        String url = userId + "/getexamgroupall/" + mPacsId;
        HashMap<String, String> map = new HashMap<>();
        map.put("fseriesNo", mseriesNo);
        map.put("deptId", mDeptId);
        String bodyContent = CommUtil.changeJson(map);
        // 1002 routes the response to the branch that opens the viewer without checking whether
        // the returned data is empty.
        mAdapterVolleyTool.sendJsonRequest(1002, isDialogShow,
                new Gson().toJson(CommUtil.getRequestParam(mMedicalApplication, "S0013", bodyContent)), 1,
                url);
    }
}
