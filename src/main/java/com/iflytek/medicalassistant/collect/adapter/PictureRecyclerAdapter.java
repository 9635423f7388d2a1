/*
 * Shows one day's collected pictures as a grid of thumbnails loaded with Glide. Tapping a
 * thumbnail that has a usable URL logs a click event and asks the hosting Context, as a
 * CollectPicDetailListener, to open that picture's detail by id. getCheckImageList fetches check
 * image data, stores the response in CacheUtil and builds an Intent with the title, the serialized
 * list and the position. While the wifi tip flag is "1", that intent starts directly on wifi, or
 * is handed to a WifiDialog otherwise. The dialog shares this state: its confirming button turns
 * the tip flag off and starts the intent that getCheckImageList set on it.
 */
package com.iflytek.medicalassistant.collect.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.collect.domain.CollectPic;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.util.InternetUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.WifiDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;

public class PictureRecyclerAdapter extends RecyclerView.Adapter<PictureRecyclerAdapter.PictureRecyclerViewHolder> {
    private String checkTitle = "";                 //检查的title
    private List<CollectPic> list;            //收藏的图片数据
    private Context mContext;                       //上下文
    private ImageLoader imageLoader;                //使用ImageLoader加载图片库
    private DisplayImageOptions displayImageOptions;//加载图片显示选项
    /**
     * Created once per adapter in the constructor; the intent it launches is attached later, by
     * getCheckImageList, before the dialog is shown.
     */
    private WifiDialog wifiDialog;                  //wifi环境中提示框

    public PictureRecyclerAdapter(Context context, List<CollectPic> list, ImageLoader imageLoader) {
        this.mContext = context;
        this.list = list;

        initDialog(mContext);                              //wifi提示框
        // These are the same disk-only, RGB_565, power-of-two options as the outer adapter, plus
        // images for loading and failure.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.check_load_failed_squ)    //设置加载图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(R.mipmap.check_load_loading)    //设置加载图片时的图片
                .cacheInMemory(false)                               //不缓存到内存
                .cacheOnDisc(true)                                  //缓存到磁盘
                .bitmapConfig(Bitmap.Config.RGB_565)                //图片编码
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//图片显示模式，支持多种显示模式
                .build();
    }

    /**
     * wifi环境提示
     */
    private void initDialog(final Context context) {

        // A single click does nothing; the left button only dismisses the dialog.
        wifiDialog = new WifiDialog(context, "目前非wifi环境下，是否继续浏览", "确定", "取消") {

            @Override
            public void onSingleClick() {
            }

            @Override
            public void onDoubleLeftClick() {
                wifiDialog.dismiss();
            }

            @Override
            public void onDoubleRightClick() {
                // 关闭wifi提示
                CacheUtil.getInstance().setIsWifiTipsOpen("0");
                // The tip flag is cleared before launching, so after this getCheckImageList no
                // longer shows the dialog or starts activities on its own. getIntent returns the
                // intent that setIntent stored just before show.
                context.startActivity(wifiDialog.getIntent());
                wifiDialog.dismiss();
            }
        };
    }

    @Override
    public PictureRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(mContext).inflate(R.layout.item_picture_image_recycler_view, parent, false);
        PictureRecyclerViewHolder holder = new PictureRecyclerViewHolder(inflater);
        return holder;
    }

    @Override
    public void onBindViewHolder(PictureRecyclerViewHolder holder, int position) {
        // Kept final so the click listener below can reach this row's picture id.
        final CollectPic imageInfo = list.get(position);

        String checkImageURL = list.get(position).getImgURL();

        // For a blank URL or one containing "null" there is no image and no click listener.
        // Whatever the recycled holder showed is cleared.
        if (StringUtils.isBlank(checkImageURL) || checkImageURL.contains("null")) {
            Glide.with(mContext).load((String) null).into(holder.checkImage);
            holder.checkImage.setOnClickListener(null);
        } else {
            // Glide shows a loading drawable, then falls back to an error drawable from the
            // common_base module if the load fails; the image is scaled to fit inside the view.
            Glide.with(mContext)
                    .load(checkImageURL)
                    .placeholder(com.iflytek.medicalassistant.common_base.R.drawable.image_loading)
                    .error(com.iflytek.medicalassistant.common_base.R.drawable.bg_color_test_no_image)
                    .fitCenter()
                    .into(holder.checkImage);

            // NoDoubleClickListener filters out rapid repeat taps, so one tap means one log upload
            // and one detail request.
            holder.checkImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    //埋点上传
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cktx", "106");
                    // The hosting Context must implement CollectPicDetailListener; otherwise the
                    // cast throws ClassCastException when the tap happens.
                    CollectPicDetailListener listener = (CollectPicDetailListener) mContext;
                    listener.getCollectPicDetail(imageInfo.getId());
                }
            });
        }
    }

    class PictureRecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView checkImage;

        public PictureRecyclerViewHolder(View itemView) {
            super(itemView);
            checkImage = (ImageView) itemView.findViewById(R.id.iv_item_picture_collect);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    // 由宿主Context实现，用于查看收藏图片详情
    public interface CollectPicDetailListener {
        /**
         * Receives the tapped CollectPic's id.
         */
        void getCollectPicDetail(String id);
    }

    /**
     * Replaces the list reference and redraws every cell.
     */
    public void update(List<CollectPic> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * 获取检查的图片信息
     */
    private void getCheckImageList(boolean showLoading, String title, String image, final int position) {
        // User id and department code come from the cached user info. The image series number and
        // the department go in the body under code "S0013", and the title is passed as a separate
        // argument.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String dptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        HashMap<String, Object> map = new HashMap<>();
        map.put("fseriesNo", image);
        map.put("deptId", dptCode);
        BusinessRetrofitWrapper.getInstance().getService()
                .getCheckImageList(userId, title, NetUtil.getRequestParam(mContext, map, "S0013"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(mContext, showLoading) {
                    // Network and server errors are both silent: no intent is built and the
                    // dialog's intent stays as it was.
                    @Override
                    protected void onNetError(String message) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                    }

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The extras carry checkTitle, the whole picture list serialized with
                        // Gson, and the clicked position. The response data goes to CacheUtil
                        // instead of into the intent.
                        Intent intent = new Intent();
                        intent.putExtra("CHECK_TITLE", checkTitle);
                        intent.putExtra("CHECK_IMAGE_LIST", new Gson().toJson(list));
                        intent.putExtra("CHECK_CLICK_POSTION", position);
                        CacheUtil.getInstance().setCheckImageData(result.getData());

                        // 设置wifi提示用户框需要跳转的Intent
                        wifiDialog.setIntent(intent);
                        // 判断当前wifi状态
                        if (StringUtils.isEquals(CacheUtil.getInstance().getIsWifiTipsOpen(), "1")) {
                            if (InternetUtil.isWifi(mContext)) {
                                mContext.startActivity(intent);
                            } else {
                                if (!wifiDialog.isShowing()) {
                                    wifiDialog.show();
                                }
                            }
                        }
                    }
                });
    }
}
