/*
 * Shows a list of checks as expandable groups, each with one detail child that holds a report, its
 * operator and a strip of image thumbnails. Expanding a group saves its position and requests that
 * check's first image (reply 1001). The reply is attached to the matching CheckItem and drawn into
 * the image container that the last child bind recorded for that position. Tapping a thumbnail
 * requests the full image list (1002), and the collect tile requests collected pictures (1003).
 * Both replies cache the JSON in ACache, then open the image viewer directly on Wi-Fi or ask
 * through a dialog first. checkTitle is set by the tap handler before the request and read when
 * the reply arrives.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.IntRange;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_check.activity.CheckPicsViewPageActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.ui.summary.CheckOptPersonItem;
import com.iflytek.medicalassistant.p_check.widget.CheckVersionDetailItem;
import com.iflytek.medicalassistant.components.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.WifiDialog;
import com.iflytek.medicalassistant.p_check.bean.CheckImageInfo;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_check.bean.CheckReportItem;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.InternetUtil;
import com.iflytek.medicalassistant.util.SysCode;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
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
import java.util.Map;

import org.json.JSONException;

public class CheckAdapterNew extends AbstractExpandableItemAdapter<CheckAdapterNew.MyGroupViewHolder, CheckAdapterNew.MyChildViewHolder> {
    private int count = 0;                              //检验标题是否含有图片的标识
    //与网络工作相关对象
    private MedicalApplication mMedicalApplication;
    /**
     * One VolleyTool serves all three requests, and its getRequest callback tells the replies
     * apart only by msgWhat 1001, 1002 or 1003.
     */
    private VolleyTool mAdapterVolleyTool;
    /**
     * Group index equals list index, and update() swaps in a new list.
     */
    private List<CheckItem> checkItemList;
    /**
     * Process-wide ImageLoader, set up once in initImageLoader.
     */
    private ImageLoader imageLoader;
    private Context context;
    //用来标记标题栏
    private String checkTitle = "";

    /**
     * Only the latest expansion is kept; a 1001 reply falls back to it when its images name no
     * group in the list.
     */
    private int clickPosition; //记录当前展开的列表位置，用以确定返回的图片数据属于第几个检验检查单

    //用来控制非wifi网络环境下对话框显示的dialog
    private WifiDialog wifiDialog;
    /**
     * Maps a group position to the image container of the child view last bound for it. Child
     * views are recycled, so an entry can point at a container that now shows another group;
     * configureSplitImagesData checks the container's tag for that reason.
     */
    private Map<Integer, LinearLayout> checkPicsContainerList = new HashMap<Integer, LinearLayout>();

    /**
     * The context's application must be a MedicalApplication or the cast throws
     * ClassCastException. initVolley runs before initDialog, but its callbacks only touch
     * wifiDialog when a reply arrives, by which time the dialog exists.
     */
    public CheckAdapterNew(Context context, List<CheckItem> list) {
        this.checkItemList = list;
        this.context = context;
        mMedicalApplication = (MedicalApplication) context
                .getApplicationContext();
        initVolley();
        initImageLoader(context);
        initDialog(context);

        // ExpandableItemAdapter requires stable ID, and also
        // have to implement the getGroupId()/getChildId() methods appropriately.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return checkItemList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Every group has exactly one child, the detail panel.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position, so after update() reorders the list, the same id belongs to a
        // different item.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This method need to return a unique value within the group
        return childPosition;
    }

    @Override
    public CheckAdapterNew.MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -0x800000, to = 0x7FFFFF) int viewType) {

        final View v = LayoutInflater.from(context).inflate(R.layout.item_check_all_group, parent, false);
        return new MyGroupViewHolder(v);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -0x800000, to = 0x7FFFFF) int viewType) {

        final View v = LayoutInflater.from(context).inflate(R.layout.item_check_all_child, parent, false);

        return new MyChildViewHolder(v);
    }


    @Override
    public void onBindGroupViewHolder(CheckAdapterNew.MyGroupViewHolder holder, int groupPosition, @IntRange(from = -0x800000, to = 0x7FFFFF) int viewType) {
        final CheckItem checkItem = checkItemList.get(groupPosition);
        // The header shows a short "MM-dd HH:mm" date; the child shows the full "yyyy-MM-dd HH:mm"
        // form.
        String checkYear = DateUtils.getFormatDateString("MM-dd HH:mm", checkItem.getChkDate());
        holder.tv_check_list_check_year.setText(checkYear);
        holder.tv_check_list_check_item.setText(checkItem.getChkParamName());
        holder.tv_check_list_check_type.setText(checkItem.getChkType());
    }

    @Override
    public void onBindChildViewHolder(CheckAdapterNew.MyChildViewHolder holder, int groupPosition, int childPosition, @IntRange(from = -0x800000, to = 0x7FFFFF) int viewType) {
        final CheckItem checkItem = checkItemList.get(groupPosition);
        holder.tv_check_detail_check_num.setText(checkItem.getChkId());
        holder.tv_check_detail_check_type.setText(checkItem.getChkType());
        holder.tv_check_detail_check_time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getChkDate()));
        holder.tv_check_detail_check_diag.setText(checkItem.getClinicDiag());
        holder.tv_check_detail_check_assayResult.setText(checkItem.getChkResultState());
        // A recycled holder still holds the previous group's views, and without this the operator
        // items would pile up on each bind.
        if (holder.ll_check_detail_opt_person_container.getChildCount() > 0) {
            holder.ll_check_detail_opt_person_container.removeAllViews();
        }
        // A null op user makes trim() throw a NullPointerException.
        holder.ll_check_detail_opt_person_container.addView(new CheckOptPersonItem(context, checkItem.getOpUser().trim()));
        // Tagging the container with its item lets a later 1001 reply check by identity that the
        // container still belongs to that item.
        holder.ll_images_container.setTag(checkItem);
        checkPicsContainerList.put(groupPosition, holder.ll_images_container);
        // Cleared for the same reason as the operator container, so only one report version item
        // is shown.
        if (holder.ll_check_version_container.getChildCount() > 0) {
            holder.ll_check_version_container.removeAllViews();
        }
        String checkReportDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getReportDate());
        CheckReportItem mReportItem = new CheckReportItem(checkItem.getAssayResult(), checkReportDate, checkItem.getOtherDiag());
        CheckVersionDetailItem mVersionDetailItem = new CheckVersionDetailItem(context, mReportItem, true);
        holder.ll_check_version_container.addView(mVersionDetailItem);
        // Draws whatever image list the item already holds. Before the first 1001 reply for this
        // item that list is null, so the thumbnails are only cleared.
        showCheckImage(checkItemList.get(groupPosition),checkPicsContainerList.get(groupPosition));  //展示部分图片
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(CheckAdapterNew.MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Every group may expand or collapse.
        return true;
    }

    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean fromUser) {
        // Stored before the request so the reply can fall back to it when its appId matches no
        // item.
        clickPosition = groupPosition;
        // Each expansion sends a new request, including re-expanding a group that was already
        // loaded.
        getCheckGroupImageList(checkItemList.get(groupPosition).getAppId());
        return true;
    }

    /**
     * init UILLoader
     */
    private void initImageLoader(Context context) {

        // Creates the disk cache directory if it is missing, because UnlimitedDiskCache writes
        // into it.
        File cacheDir = new File(SysCode.CHECKPIC_IMAGE_PATH);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Images are cached on disk only, not in memory. RGB_565 uses 2 bytes per pixel instead of
        // 4 for ARGB_8888, and IN_SAMPLE_POWER_OF_2 downsamples by factors of 2, 4, 8 and so on.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        // Three loader threads, with LIFO order so the most recently requested thumbnails load
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(displayImageOptions).writeDebugLogs()
                .build();
        // ImageLoader is a process-wide singleton; this config is applied only when no
        // configuration has been set elsewhere.
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }
    }

    /**
     * 加载WifiDialog
     *
     * @param context
     */
    private void initDialog(final Context context) {
        // Confirm (right) starts the Intent that the 1002/1003 handler stored with setIntent just
        // before showing the dialog; cancel (left) only dismisses it.
        wifiDialog = new WifiDialog(context, "目前非wifi环境下，是否继续浏览", "确定", "取消") {
            @Override
            public void onSingleClick() {

            }

            @Override
            public void onDoubleRightClick() {
                context.startActivity(wifiDialog.getIntent());
                wifiDialog.dismiss();
            }

            @Override
            public void onDoubleLeftClick() {
                wifiDialog.dismiss();
            }

        };
    }

    private void initVolley() {
        mAdapterVolleyTool = new VolleyTool(context) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001:
                        // First-image reply for an expanded group.
                        configureSplitImagesData(result.getData());
                        break;
                    case 1002:
                        Intent checkImgView = new Intent(context, CheckPicsViewPageActivity.class);
                        checkImgView.putExtra("CHECK_TITLE", checkTitle);
                        // The image list JSON travels through ACache under "NUM_IMG_LIST", not in
                        // the Intent; only the title goes as an extra.
                        ACache.get(context).put("NUM_IMG_LIST", result.getData());
                        // Stored before the Wi-Fi branch so the dialog's confirm button can later
                        // launch this same Intent.
                        wifiDialog.setIntent(checkImgView);
                        if (InternetUtil.isWifi(context)) {
                            context.startActivity(checkImgView);
                        } else if (!wifiDialog.isShowing()) {
                            wifiDialog.show();
                        }
                        break;
                    case 1003:
                        Intent checkImgView_collect = new Intent(context, CheckPicsViewPageActivity.class);
                        checkImgView_collect.putExtra("CHECK_TITLE", checkTitle);
                        // Cached even when the list turns out empty, because the size check only
                        // comes after this.
                        ACache.get(context).put("NUM_IMG_LIST", result.getData());
                        wifiDialog.setIntent(checkImgView_collect);
                        JsonParser parser = new JsonParser();
                        // getAsJsonArray throws IllegalStateException if the reply's data is not a
                        // JSON array.
                        JsonArray jsonArray = parser.parse(result.getData()).getAsJsonArray();
                        if (jsonArray.size() > 0) {
                            if (InternetUtil.isWifi(context)) {
                                context.startActivity(checkImgView_collect);
                            } else if (!wifiDialog.isShowing()) {
                                wifiDialog.show();
                            }
                        }else{
                            BaseToast.showToastNotRepeat(context, "暂无收藏图片", 2000);
                        }
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Any failed request shows its error name for 2000 ms, whichever msgWhat it
                // belonged to.
                BaseToast.showToastNotRepeat(context, result.getErrorName(), 2000);
            }
        };
    }

    private void configureSplitImagesData(String data) {
        // A blank reply is ignored, and the item keeps its previous image list.
        if (!StringUtils.isBlank(data)) {
            Gson gson = new Gson();
            List<CheckImageInfo> imageInfoist = gson.fromJson(data,
                    new TypeToken<List<CheckImageInfo>>() {
                    }.getType());
            int position = clickPosition;
            if (imageInfoist != null && !imageInfoist.isEmpty()) {
                // Only the first image's appId is matched. For example, if clickPosition is 4 but
                // that appId belongs to item 1, the list is stored on item 1 and drawn into group
                // 1's container.
                position = findGroupPosition(imageInfoist.get(0).getAppId(), clickPosition);
            }
            CheckItem targetItem = checkItemList.get(position);
            targetItem.setImageInfoList(imageInfoist);
            LinearLayout container = checkPicsContainerList.get(position);
            // Compared by identity with the tag set in onBindChildViewHolder.
            if (container != null && container.getTag() != targetItem) {
                container = null;
            }
            // The container is null if that group's child was never bound or now shows another
            // group; showCheckImage then draws nothing. The list stays on the item and is drawn
            // at the next bind.
            showCheckImage(targetItem, container);
        }
    }

    /**
     * Linear scan that returns the first index whose appId equals the given one. A null appId, or
     * no match, returns fallback; for example appId "B" in items [A, B, B] gives 1.
     */
    private int findGroupPosition(String appId, int fallback) {
        for (int i = 0; i < checkItemList.size(); i++) {
            if (appId != null && appId.equals(checkItemList.get(i).getAppId())) {
                return i;
            }
        }
        return fallback;
    }

    /**
     * 将图片展示到ImageView上
     *
     * @param checkItem
     */
    private void showCheckImage(final CheckItem checkItem,LinearLayout checkPicsContainer) {
        // With no container nothing is drawn, and the item's list is drawn at the next bind.
        if (checkPicsContainer != null) {
            // Removes earlier thumbnails while count is 0, so a rebind or a repeated reply does
            // not add a second set.
            if (checkPicsContainer.getChildCount() > 0 && count == 0) {
                checkPicsContainer.removeAllViews();
            }
            if (checkItem.getImageInfoList() != null
                    && !checkItem.getImageInfoList().isEmpty()) {
                // The group's parameter name becomes the viewer title for each of its images.
                String paramName = checkItem == null ? "" : checkItem.getChkParamName();

                // The collect tile always comes first in the strip, ahead of the image thumbnails.
                final FrameLayout frameLayout_collect = new FrameLayout(context);
                FrameLayout.LayoutParams fparams_collect = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                frameLayout_collect.setLayoutParams(fparams_collect);
                final ImageView imageView_collect = new ImageView(context);
                imageView_collect.setImageResource(R.mipmap.image_testpic_collect);
                FrameLayout.LayoutParams params_collect = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params_collect.setMargins(5, 5, 5, 5);
                // Layout params are in pixels, so the tile is 300 by 300 px whatever the screen
                // density.
                params_collect.width = 300;
                params_collect.height = 300;
                imageView_collect.setLayoutParams(params_collect);
                frameLayout_collect.addView(imageView_collect);
                checkPicsContainer.addView(frameLayout_collect);

                imageView_collect.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cksctx",
                                "106");
                        // Set before the request because the 1003 handler reads checkTitle when
                        // the reply arrives.
                        checkTitle = "收藏图片";
                        getCollectPicture(checkItem.getAppId());
                    }
                });

                // One tile per image info, in list order.
                for (int i = 0; i < checkItem.getImageInfoList().size(); i++) {
                    final FrameLayout frameLayout = new FrameLayout(context);
                    FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    frameLayout.setLayoutParams(fparams);

                    final ImageView imageView = new ImageView(context);
                    final CheckImageInfo imageInfo = checkItem.getImageInfoList()
                            .get(i);
                    // Writes the title onto the shared image info so the tap handler can read it
                    // back from the view tag.
                    imageInfo.setCheckTitle(paramName);
                    imageView.setTag(imageInfo);
                    // 设置图片资源
                    imageView.setBackgroundResource(R.drawable.image_loading);
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    params.setMargins(5, 5, 5, 5);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                    // The cast requires the image_loading background to be an AnimationDrawable,
                    // or it throws ClassCastException.
                    final AnimationDrawable animation = (AnimationDrawable) imageView
                            .getBackground();
                    String imagePath = checkItem.getImageInfoList().get(i).getImgURL();
                    // Skips a blank or "null"-containing URL and goes on with later images.
                    if (StringUtils.isBlank(imagePath) || imagePath.contains("null")) {
                        continue;
                    }
                    // The view is disabled while loading, so taps before the image arrives do
                    // nothing; both the failure and success callbacks enable it again.
                    imageLoader.displayImage(imagePath, imageView, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            animation.start();
                            if (view != null) {
                                view.setEnabled(false);
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            // 图片加载失败展示错误信息
                            animation.stop();
                            if (view != null) {
                                // params is the same object already set on this view. It is
                                // resized to the same 300 by 300 px as on success, and reapplied
                                // so the layout picks up the change.
                                params.width = 300;
                                params.height = 300;
                                view.setEnabled(true);
                                view.setLayoutParams(params);
                                view.setBackground(context.getResources()
                                        .getDrawable(R.mipmap.check_load_failed));
                            }
                        }

                        @RequiresApi(api = 19)
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // 图片加载成功取消帧动画并设置图片
                            animation.stop();
                            if (view != null) {
                                view.setEnabled(true);
                                // Clearing the background removes the loading frames from behind
                                // the loaded bitmap.
                                view.setBackground(null);
                                params.height = 300;
                                params.width = 300;
                                view.setLayoutParams(params);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                    frameLayout.addView(imageView);
                    checkPicsContainer.addView(frameLayout);
                    checkPicsContainer.setGravity(Gravity.CENTER);
                    imageView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cktx",
                                    "106");
                            // Reads the info from the tapped view's tag, which is the same object
                            // set at creation, and takes the title stamped on it there.
                            CheckImageInfo imageInfo = (CheckImageInfo) v.getTag();
                            checkTitle = imageInfo.getCheckTitle();
                            String checkAppId = imageInfo.getAppId();
                            String fseriesNo = imageInfo.getFseriesNo();
                            // Asks for a progress dialog, unlike the 1001 and 1003 requests.
                            getCheckImageList(true, checkAppId, fseriesNo);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends action "get" under service code S0014 to userId/picscollect/appId, with no progress
     * dialog; the reply arrives as 1003.
     */
    private void getCollectPicture(String appId) {
        String action = "get";
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", action);
        String paramsJson = CommUtil.changeJson(paramsMap);
        String userId = mMedicalApplication.getUserInfo().getUserId();
        String requestMethod = userId + "/picscollect/" + appId;
        mAdapterVolleyTool.sendJsonRequest(1003,
                false, new Gson().toJson(CommUtil.getRequestParam(
                        mMedicalApplication, "S0014", paramsJson)),
                1, requestMethod);
    }

    /**
     * 获取检验检查的全部图片列表
     *
     * @param fSeriesNum 查看大图所需参数
     * @param appId
     */
    private void getCheckImageList(boolean isDialogShow, String appId, String fSeriesNum) {
        // Sends fseriesNo and deptId under service code S0013 to userId/getexamgroupall/appId; the
        // reply arrives as 1002 and opens the viewer.
        String userId = mMedicalApplication.getUserInfo().getUserId();
        String deptId = mMedicalApplication.getUserInfo().getDptCode();
        String requestMethod = userId + "/getexamgroupall/" + appId;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("fseriesNo", fSeriesNum);
        paramsMap.put("deptId", deptId);
        String paramsJson = CommUtil.changeJson(paramsMap);
        mAdapterVolleyTool.sendJsonRequest(
                1002, isDialogShow,
                new Gson().toJson(CommUtil.getRequestParam(
                        mMedicalApplication, "S0013", paramsJson)),
                1, requestMethod);
    }

    /**
     * Requests image number "1" with an empty fseries_no and no dialog; the reply is handled as
     * 1001 for the group whose appId it carries.
     */
    private void getCheckGroupImageList(String appId) {
        String userId = mMedicalApplication.getUserInfo().getUserId();
        String deptId = mMedicalApplication.getUserInfo().getDptCode();
        String requestMethod = userId + "/getexamgroupfirst/" + appId;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deptId", deptId);
        paramsMap.put("fseries_no", "");
        paramsMap.put("fimage_no", "1");
        String paramsJson = CommUtil.changeJson(paramsMap);
        // Shares service code S0014 with getCollectPicture, so only msgWhat 1001 tells this reply
        // apart.
        mAdapterVolleyTool.sendJsonRequest(
                1001, false,
                new Gson().toJson(CommUtil.getRequestParam(
                        mMedicalApplication, "S0014", paramsJson)),
                1, requestMethod);
    }

    /**
     * checkPicsContainerList is not cleared here, so its entries may point at views of other items
     * until they are rebound; the tag check in configureSplitImagesData keeps them from being
     * drawn into.
     */
    public void update(List<CheckItem> list) {
        checkItemList = list;
        notifyDataSetChanged();
    }

    /**
     * Header row with the short date, parameter name and type.
     */
    class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_check_list_check_year;          //检验日期
        TextView tv_check_list_check_item;          //检验项目
        TextView tv_check_list_check_type;          //检验类型

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            tv_check_list_check_year = itemView.findViewById(R.id.tv_check_list_check_year);
            tv_check_list_check_item = itemView.findViewById(R.id.tv_check_list_check_item);
            tv_check_list_check_type = itemView.findViewById(R.id.tv_check_list_check_type);
        }
    }

    /**
     * Detail panel; the three LinearLayouts are refilled on every bind.
     */
    class MyChildViewHolder extends AbstractExpandableItemViewHolder {
        //检验id号
        TextView tv_check_detail_check_num;
        //检验类型
        TextView tv_check_detail_check_type;
        //检验时间
        TextView tv_check_detail_check_time;
        //检验诊断
        TextView tv_check_detail_check_diag;
        //检验结果标识内容
        TextView tv_check_detail_check_assayResult;
        //操作人员
        LinearLayout ll_check_detail_opt_person_container;
        //图片集合
        LinearLayout ll_images_container;
        //检验报告版本内容
        LinearLayout ll_check_version_container;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            tv_check_detail_check_num = itemView.findViewById(R.id.tv_check_detail_check_num);
            tv_check_detail_check_type = itemView.findViewById(R.id.tv_check_detail_check_type);
            tv_check_detail_check_time = itemView.findViewById(R.id.tv_check_detail_check_time);
            tv_check_detail_check_diag = itemView.findViewById(R.id.tv_check_detail_check_diag);
            tv_check_detail_check_assayResult = itemView.findViewById(R.id.tv_check_detail_check_assayResult);
            ll_check_detail_opt_person_container = itemView.findViewById(R.id.ll_check_detail_opt_person_container);
            ll_images_container = itemView.findViewById(R.id.ll_images_container);
            ll_check_version_container = itemView.findViewById(R.id.ll_check_version_container);
        }
    }

}
