/*
 * Drives the grid of check images: row 0 opens the user's saved pictures and each later row loads
 * one image and, when tapped, opens the image viewer. getCount and getItem shift every image down
 * by one to make room for that entry row. A tap sends a request. On success the adapter builds a
 * CheckPicsViewPageActivity intent, stores the response data through CacheUtil and hands the
 * intent to the shared wifiDialog. It then starts the intent at once, or first asks the user when
 * the Wi-Fi tip flag is "1" and the device is not on Wi-Fi. The checkTitle field carries the title
 * from the tap to the response callback.
 */
package com.iflytek.medicalassistant.p_check.adapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_check.activity.CheckPicsViewPageActivity;
import com.iflytek.medicalassistant.p_check.bean.CheckImageInfo;
import com.iflytek.medicalassistant.util.InternetUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.RoundImageView;
import com.iflytek.medicalassistant.widget.WifiDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

/**
 * 影像报告二级界面图片listview根据外网和网络环境显示产生交互事件适配器类
 *
 */
public class CheckImageAdapter extends BaseAdapter {
    /**
     * 上下文context
     */
    private Context mContext;
    /**
     * 处理图片的
     */
    private ImageLoader imageLoader;
    /**
     * 数据的list集合
     */
    private List<CheckImageInfo> list;
    /**
     * Built once from the constructor's context and used by getView to inflate every row.
     */
    LayoutInflater layoutInflater;
    /**
     * application对象
     */
    private Application mMedicalApplication;
    private int clickPostion;
    /**
     * Copied into each image item as its check title when its row is drawn, so the viewer title
     * comes from this value and not from the item.
     */
    private String chkParamName;
    /**
     * Written by each click handler just before its request and read in onSuccess, so a later tap
     * that finishes first can change the title an earlier response uses.
     */
    private String checkTitle = "";

    /**
     * One dialog shared by both request paths; whichever onSuccess ran last decides, through
     * setIntent, which screen the confirm button opens.
     */
    private WifiDialog wifiDialog;

    /**
     * The context must be able to start activities, since both the dialog and the success
     * callbacks call startActivity on it.
     */
    public CheckImageAdapter(String chkParamName, Context context, List<CheckImageInfo> list) {
        this.mContext = context;
        this.list = list;
        this.chkParamName = chkParamName;
        mMedicalApplication = (Application) context.getApplicationContext();
        layoutInflater = LayoutInflater.from(context);
        initDialog(context);
    }

    /**
     * 初始化自定义弹出框
     *
     * @param context 上下文context
     */
    private void initDialog(Context context) {
        // Shown only from the success callbacks when the Wi-Fi tip is on and the device is not on
        // Wi-Fi.
        wifiDialog = new WifiDialog(context, "目前非wifi环境下，是否继续浏览", "确定", "取消") {
            @Override
            public void onDoubleLeftClick() {
                // Cancel only closes the prompt, so the viewer is not opened.
                CheckImageAdapter.this.wifiDialog.dismiss();
            }

            @Override
            public void onDoubleRightClick() {
                // Setting the flag to "0" turns the tip off, because both request paths only check
                // the network when the flag equals "1"; later taps then open the viewer directly.
                CacheUtil.getInstance().setIsWifiTipsOpen("0");
                // Relies on onSuccess having called setIntent before show, so the stored intent is
                // the one for the tap that raised the prompt.
                context.startActivity(CheckImageAdapter.this.wifiDialog.getIntent());
                CheckImageAdapter.this.wifiDialog.dismiss();
            }

            @Override
            public void onSingleClick() {
            }
        };
    }

    /**
     * 刷新数据
     *
     * @param list 刷新的list
     */
    public void update(List<CheckImageInfo> list) {
        // Replaces the reference without copying, so edits the caller later makes to this list
        // also show up in the rows.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 获取绑定数据数
     *
     * @return 数据数
     */
    @Override
    public int getCount() {
        // A null list gives an empty grid; an empty but non-null list still gives one row, the
        // saved-pictures entry.
        if (list == null) {
            return 0;
        }
        // The extra row is the saved-pictures entry at position 0; with 3 images the count is 4
        // and positions 1 to 3 map to list indexes 0 to 2.
        return list.size() + 1;
    }

    /**
     * 根据位置获取数据项
     *
     * @param position 位置
     * @return 选定的数据项
     */
    @Override
    public Object getItem(int position) {
        // Row 0 has no data item, so callers must handle null; for example, position 2 returns
        // list index 1.
        return position == 0 ? null : list.get(position - 1);
    }

    /**
     * 获取数据项id
     *
     * @param position 位置
     * @return 数据项id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 根据位置创建相应的view
     *
     * @param position    显示的位置
     * @param convertView 缓存View
     * @param parent      父view
     * @return 返回创建的View
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no tag, listener
        // or loading state can carry over from another row.
        convertView = layoutInflater.inflate(R.layout.item_grid_check_image, null);
        final RoundImageView checkImage = (RoundImageView) convertView.findViewById(R.id.item_check_image);
        ImageView iv_collect_type = (ImageView) convertView.findViewById(R.id.iv_check_image_type);
        LinearLayout ll_type_input = (LinearLayout) convertView.findViewById(R.id.iv_check_image_type_layout);
        checkImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        //第一项为收藏图片入口，需要不同处理
        if (position == 0) {
            // The entry row shows a fixed picture and starts no image load.
            checkImage.setBackgroundResource(R.mipmap.iv_check_image_collect_have);
            iv_collect_type.setBackground(mContext.getResources().getDrawable(R.mipmap.iv_check_image_collect_small));
            ll_type_input.setBackgroundResource(R.drawable.images_border_radius_black);
            // NoDoubleClickListener is the click wrapper used here, so fast repeat taps go to
            // onNoDoubleClick and are not handled directly.
            checkImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    //点击上报日志
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cksctx", "106");

                    // The title must be set before the request, because getCollectPicture's
                    // callback reads the field when the response arrives.
                    checkTitle = "收藏图片";
                    // The appId comes from the first image item, so an empty list makes this entry
                    // do nothing on tap.
                    if (list != null && list.size() > 0) {
                        getCollectPicture(list.get(position).getAppId());
                    }
                }
            });

        } else {
            //查看图片
            iv_collect_type.setBackground(mContext.getResources().getDrawable(R.mipmap.iv_check_image_small));
            ll_type_input.setBackgroundResource(R.drawable.images_border_radius);
            // Turns the grid position into a list index, for example position 1 into index 0.
            final int imageIndex = position - 1;
            CheckImageInfo checkImageInfo = list.get(imageIndex);
            // This edits the shared item in place, so the bean in the caller's list now holds the
            // adapter's title.
            checkImageInfo.setCheckTitle(chkParamName);
            // The tag lets the click handler read this row's item back from the clicked view.
            checkImage.setTag(checkImageInfo);
            checkImage.setBackgroundResource(R.drawable.image_loading);
            // This cast expects image_loading to be an animation drawable; the spinner plays as
            // the background until loading ends.
            final AnimationDrawable animation = (AnimationDrawable) checkImage.getBackground();
            String imgURL = list.get(imageIndex).getImgURL();
            // The listener closes over checkImage and animation, so each callback changes only
            // this row.
            ImageLoader.getInstance().displayImage(imgURL, checkImage, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    animation.start();//开始动画
                    if (view != null) {
                        // The view is disabled while loading, so taps on a half-loaded image do
                        // nothing until a callback enables it again.
                        view.setEnabled(false);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    animation.stop();
                    if (view != null) {
                        view.setEnabled(true);
                        // On failure the failure picture is set as the image, and the background
                        // is left as it is.
                        checkImage.setImageResource(R.mipmap.check_load_failed_squ);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    animation.stop();//关闭动画
                    // A load can still complete for a blank address or one holding the text
                    // "null", so those cases are shown as failures.
                    if (StringUtils.isBlank(imageUri) || imageUri.contains("null")) {
                        // 图片地址无效时显示加载失败图片
                        checkImage.setImageResource(R.mipmap.check_load_failed_squ);
                    }
                    if (view != null) {
                        view.setEnabled(true);
                        // Clearing the background removes the stopped loading frame from behind
                        // the loaded image.
                        view.setBackground(null);

                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    animation.stop();
                    if (view != null) {
                        view.setEnabled(true);
                        view.setBackground(null);
                    }
                }
            });
            // One listener per image row; the request result decides whether the viewer opens.
            checkImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    //点击上报日志
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cktx", "106");

                    // Reads the item from the tag, not from list by index, so it uses the item
                    // this row was drawn with.
                    CheckImageInfo checkImageInfo = (CheckImageInfo) v.getTag();
                    checkTitle = checkImageInfo.getCheckTitle();
                    String appId = checkImageInfo.getAppId();
                    String fseriesNo = checkImageInfo.getFseriesNo();
                    // imageIndex is the zero-based list index and becomes the viewer's
                    // starting position.
                    getCheckImageList(true, appId, fseriesNo, imageIndex);

                }
            });
        }

        return convertView;

    }

    /**
     * 获取收藏图片
     *
     * @param appId app编号
     */
    private void getCollectPicture(String appId) {
        // Needs a cached user; the user id goes into the request together with the appId.
        String userID = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        HashMap<String, Object> params = new HashMap<>();
        // The "get" action and the "S0014" code are passed to NetUtil to build the request
        // parameters.
        params.put("action", "get");
        BusinessRetrofitWrapper.getInstance().getService()
                .getCollectPicture(userID, appId, NetUtil.getRequestParam(mContext, params, "S0014"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Intent intent = new Intent(mContext, CheckPicsViewPageActivity.class);
                        intent.putExtra("CHECK_TITLE", checkTitle);
                        // The response data is cached before the viewer can open, whether it opens
                        // now or later through the dialog.
                        CacheUtil.getInstance().setCheckImageData(httpResult.getData());
                        // Setting the intent before any show means the dialog's confirm button
                        // opens this response's viewer.
                        wifiDialog.setIntent(intent);
                        // The data must be a JSON array string; Gson's getAsJsonArray throws on
                        // any other shape, so onSuccess ends before launching or showing the
                        // toast.
                        int checkImageCount = new JsonParser().parse(httpResult.getData()).getAsJsonArray().size();
                        if (checkImageCount > 0) {
                            // Only the value "1" turns on the network check; any other value,
                            // including null, opens the viewer directly.
                            if (StringUtils.isEquals(CacheUtil.getInstance().getIsWifiTipsOpen(), "1")) {
                                if (InternetUtil.isWifi(mContext)) {
                                    mContext.startActivity(intent);
                                } else if (!wifiDialog.isShowing()) {
                                    wifiDialog.show();
                                }
                            } else {
                                mContext.startActivity(intent);
                            }
                        } else {
                            // An empty array opens nothing and shows a toast for 2000 ms instead.
                            BaseToast.showToastNotRepeat(mContext, "暂无收藏图片", 2000);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                    }
                });
    }

    /**
     * 获取影像图片列表
     *
     * @param progressShow 进度是否显示
     * @param appId        app编号
     * @param fseriesNo    fseriesNo编号
     */
    private void getCheckImageList(boolean progressShow, String appId, String fseriesNo, final int imageIndex) {
        // The user id and department code both come from the cached user info; the department code
        // is sent as "deptId".
        String userID = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String dptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        String patId = userID + "/getexamgroupall/" + appId;

        HashMap<String, Object> params = new HashMap<>();
        // The series number picks which image group the server returns for the clicked image.
        params.put("fseriesNo", fseriesNo);
        params.put("deptId", dptCode);
        // The progressShow flag is passed to the observer, which decides whether a progress
        // indicator appears during the call.
        BusinessRetrofitWrapper.getInstance().getService()
                .getCheckImageList(userID, appId, NetUtil.getRequestParam(mContext, params, "S0013"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext, progressShow) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Intent intent = new Intent(mContext, CheckPicsViewPageActivity.class);
                        intent.putExtra("CHECK_TITLE", checkTitle);
                        // The whole current list is sent as JSON, so the viewer gets every image,
                        // not only the tapped one, and each item holds the title set in getView.
                        intent.putExtra("CHECK_IMAGE_LIST", new Gson().toJson(list));
                        intent.putExtra("CHECK_CLICK_POSTION", imageIndex);
                        CacheUtil.getInstance().setCheckImageData(httpResult.getData());
                        // As with the saved pictures, the intent goes into the dialog before the
                        // Wi-Fi check, so the confirm button opens this viewer.
                        wifiDialog.setIntent(intent);
                        // Same gate as getCollectPicture, but the viewer opens even when the
                        // response is empty, since no count is checked here.
                        if (StringUtils.isEquals(CacheUtil.getInstance().getIsWifiTipsOpen(), "1")) {
                            if (InternetUtil.isWifi(mContext)) {
                                mContext.startActivity(intent);
                            } else {
                                if (!wifiDialog.isShowing()) {
                                    wifiDialog.show();
                                }
                            }
                        } else {
                            mContext.startActivity(intent);
                        }

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                    }
                });
    }
}
