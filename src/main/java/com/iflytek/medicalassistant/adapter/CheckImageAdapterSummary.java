/*
 * Grid adapter for check images. Cell 0 is a fixed tile that opens the user's collected pictures,
 * and cell n shows image n-1 of the list through Glide. Tapping either kind of cell sends a
 * business request. On success the response data is stored with CacheUtil.setCheckImageData and an
 * intent for CheckPicsViewPageActivity is built. That intent is launched directly, unless the
 * wifi-tips flag is "1" and the device is off wifi; then it is parked in wifiDialog and started
 * from the dialog's confirm button. checkTitle is shared state: the click handlers set it and the
 * network callbacks read it.
 */
package com.iflytek.medicalassistant.adapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_check.bean.CheckImageInfo;
import com.iflytek.medicalassistant.util.InternetUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.WifiDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class CheckImageAdapterSummary extends BaseAdapter {
    private Context mContext;

    private ImageLoader imageLoader;
    private List<CheckImageInfo> list;
    private int clickPostion;
    LayoutInflater layoutInflater;
    private Application mMedicalApplication;
    private String checkTitle = "";

    private String chkParamName;


    public CheckImageAdapterSummary(String chkParamName, Context context, List<CheckImageInfo> list) {
        this.mContext = context;
        this.list = list;
        this.chkParamName = chkParamName;
        mMedicalApplication = (Application) context.getApplicationContext();
        layoutInflater = LayoutInflater.from(context);
        initDialog(context);

    }

    private void initDialog(Context context) {
        // Built once per adapter; each successful request replaces the dialog's intent through
        // setIntent before the dialog may be shown.
        wifiDialog = new WifiDialog(context,"目前非wifi环境下，是否继续浏览","确定","取消") {
            @Override
            public void onDoubleRightClick() {
                // Confirming stores "0", which turns the wifi prompt off so later taps open images
                // without asking, then starts the parked intent.
                CacheUtil.getInstance().setIsWifiTipsOpen("0");
                context.startActivity(this.getIntent());
                wifiDialog.dismiss();
            }

            @Override
            public void onDoubleLeftClick() {
                wifiDialog.dismiss();
            }

            @Override
            public void onSingleClick() {

            }
        };
    }

    private WifiDialog wifiDialog;

    public void update(List<CheckImageInfo> infos) {
        this.list = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives no cells; an empty list still gives one, the collection tile.
        if (list == null) {
            return 0;
        }
        //多加一个查看收藏图片图标
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the collection tile and has no item; other positions are shifted down by
        // one.
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        View view = layoutInflater.inflate(R.layout.item_grid_check_image_summary, null);
        ImageView image_view_item = (ImageView) view.findViewById(R.id.item_check_image);
        image_view_item.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final int finalPosition = position;

        if (finalPosition == 0) {
            image_view_item.setBackgroundResource(R.mipmap.iv_check_image_collect_summary);
            image_view_item.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {

                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cksctx", "106");

                    CheckImageAdapterSummary.this.checkTitle = "收藏图片";
                    // The collection request takes its appId from the first image (list index 0,
                    // since finalPosition is 0 here), so nothing happens while the list is empty.
                    if (CheckImageAdapterSummary.this.list != null && CheckImageAdapterSummary.this.list.size() > 0) {
                        getCollectPicture(CheckImageAdapterSummary.this.list.get(finalPosition).getAppId());
                    }


                }
            });
        } else {
            final int dataPosition = finalPosition - 1;
            CheckImageInfo imageInfo = list.get(dataPosition);
            // Stamps each image with the adapter's check name; the click handler reads it back as
            // the viewer title.
            imageInfo.setCheckTitle(chkParamName);
            AnimationDrawable frameAnim = (AnimationDrawable) image_view_item.getBackground();
            String url = list.get(dataPosition).getImgURL();
            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.bg_color_test_no_image)
                    .fitCenter().into(image_view_item);

            // The tag carries the image to the click listener, which reads it back from the
            // clicked view.
            image_view_item.setTag(imageInfo);
            image_view_item.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    IDataUtil.getInstance().onEvent("detail", "detail_0015");

                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cktx", "106");

                    CheckImageInfo info = (CheckImageInfo) view.getTag();
                    CheckImageAdapterSummary.this.checkTitle = info.getCheckTitle();
                    String appId = info.getAppId();
                    String fseriesNo = info.getFseriesNo();
                    // dataPosition is the list index, so grid cell 3 sends index 2 and the viewer
                    // can open on the tapped image.
                    getCheckImageList(true, appId, fseriesNo, dataPosition);


                }
            });

        }

        return view;
    }

    /**
     * Requests the collected pictures under gIndex with request code S0014 and action "get".
     */
    private void getCollectPicture(String gIndex) {

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "get");

        BusinessRetrofitWrapper.getInstance().getService().getCollectPicture(userId, gIndex, NetUtil.getRequestParam(mContext, map, "S0014")).compose(NetUtil.setThread()).subscribe(
                new BaseRetrofitObserver(mContext) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Intent intent = new Intent();
                        intent.setClassName(mContext, "com.iflytek.medicalassistant.p_check.activity.CheckPicsViewPageActivity");
                        intent.putExtra("CHECK_TITLE", checkTitle);


                        // The data is cached before any branch, so it is stored even when the
                        // array is empty or the dialog is shown.
                        CacheUtil.getInstance().setCheckImageData(httpResult.getData());
                        wifiDialog.setIntent(intent);
                        // The response data is parsed as a JSON array; an empty array shows a
                        // toast instead of opening the viewer.
                        if (new JsonParser().parse(httpResult.getData()).getAsJsonArray().size() > 0) {
                            // The dialog appears only when the flag is "1" and the device is off
                            // wifi, and only if it is not already showing.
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
                        }else {
                            BaseToast.showToastNotRepeat(mContext, "暂无收藏图片", 2000);
                        }
                    }

                    // The error callbacks here do nothing, so a failed request opens nothing and
                    // leaves the grid unchanged.
                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onNetError(String s) throws Exception {

                    }
                });

    }


    /**
     * Requests the image group for appId and fseriesNo, with the user's department code as deptId
     * and request code S0013; isShowLoading is passed on to the observer.
     */
    private void getCheckImageList(boolean isShowLoading, String appId, String fseriesNo, int postion) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String dptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        String tag = userId + "/getexamgroupall/" + appId;
        HashMap<String, Object> map = new HashMap<>();
        map.put("fseriesNo", fseriesNo);
        map.put("deptId", dptCode);
        BusinessRetrofitWrapper.getInstance().getService().getCheckImageList(userId, appId,
                NetUtil.getRequestParam(mContext, map, "S0013")).compose(NetUtil.setThread()).subscribe(
                new BaseRetrofitObserver(mContext, isShowLoading) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Intent intent = new Intent();
                        intent.setClassName(mContext, "com.iflytek.medicalassistant.p_check.activity.CheckPicsViewPageActivity");
                        intent.putExtra("CHECK_TITLE", checkTitle);
                        // The viewer gets the whole current list as JSON plus the tapped index;
                        // the collection path sends neither.
                        String checkImageList = new Gson().toJson(list);

                        intent.putExtra("CHECK_IMAGE_LIST", checkImageList);
                        intent.putExtra("CHECK_CLICK_POSTION", postion);

                        CacheUtil.getInstance().setCheckImageData(httpResult.getData());
                        wifiDialog.setIntent(intent);
                        // The wifi check is the same as in getCollectPicture, but here the viewer
                        // opens even when the response holds no images.
                        if (StringUtils.isEquals(CacheUtil.getInstance().getIsWifiTipsOpen(), "1")){
                            if (InternetUtil.isWifi(mContext)){
                                mContext.startActivity(intent);
                            }else{
                                if (!wifiDialog.isShowing()){
                                    wifiDialog.show();
                                }
                            }
                        }else{
                            mContext.startActivity(intent);
                        }

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onNetError(String s) throws Exception {

                    }
                });
    }


}
