/*
 * Binds check items to an expandable RecyclerView in which every group has exactly one child, a
 * detail panel with the check data, operator, image grid and report. Expanding a group that has no
 * OpAccept URL sends a request for that group's first images. The response is parsed, matched back
 * to a group by AppId, stored on that CheckItem and pushed into the group's grid only if the grid
 * still shows that item. clickPosition is shared state: expanding sets it, and each request's
 * wrapper restores it before handing the response to the shared mAdapterVolleyTool. Responses
 * tagged 1002 and 1003 cache image data and open the image viewer at once on Wi-Fi, otherwise
 * after a confirm dialog.
 */
package com.iflytek.medicalassistant.ui.patient.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.IntRange;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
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
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_check.bean.CheckReportItem;
import com.iflytek.medicalassistant.ui.summary.CheckOptPersonItem;
import com.iflytek.medicalassistant.ui.patient.check.widget.CheckVersionDetailItem;
import com.iflytek.medicalassistant.web.WebIntentActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.InternetUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.WifiDialog;
import com.iflytek.medicalassistant.widget.MyGridView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CheckAdapterNew extends AbstractExpandableItemAdapter<CheckAdapterNew.MyGroupViewHolder, CheckAdapterNew.MyChildViewHolder> {

    /**
     * Held as given; used for inflation, resources, requests and starting activities.
     */
    private Context context;
    /**
     * Backing list, indexed by group position; update() replaces the reference rather than copying
     * it.
     */
    private List<CheckItem> checkItemList;
    private ImageLoader imageLoader;
    /**
     * Reassigned on every child bind, so it only refers to the adapter of the most recently bound
     * child.
     */
    private CheckImageAdapter mImageAdapter;
    private WifiDialog wifiDialog;
    private int count = 0;
    /**
     * Group index that the shared response handlers act on; set on expand and reset per request in
     * getCheckGroupImageList.
     */
    private int clickPosition;
    /**
     * Sent as the CHECK_TITLE extra to the image viewer.
     */
    private String checkTitle = "";

    /**
     * 添加所有的影像GridView
     */
    private Map<Integer, GridView> checkPicsContainerList = new HashMap<Integer, GridView>();
    /**
     * Used only to build the request parameters in getCheckGroupImageList.
     */
    private MedicalApplication mMedicalApplication;
    /**
     * Shared response handler; per-request wrappers delegate to it after restoring clickPosition.
     */
    private VolleyTool mAdapterVolleyTool;

    public CheckAdapterNew(Context context, List<CheckItem> checkItemList) {
        this.checkItemList = checkItemList;
        this.context = context;
        this.mMedicalApplication = (MedicalApplication) context.getApplicationContext();
        // Must follow the field assignments above, because initVolley builds its VolleyTool from
        // the context field.
        initVolley();
        initImageLoader(context);
        initDialog(context);
        setHasStableIds(true); // this is required for expandable feature.
    }

    @Override
    public int getGroupCount() {
        return checkItemList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Each group has exactly one child: the detail panel.
        return 1;
    }

    /**
     * Ids are positions, so after update() an id stands for whatever item now sits at that index.
     */
    @Override
    public long getGroupId(int groupPosition) {
        // This method need to return a unique value within the group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This method need to return a unique value within the child.
        return childPosition;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -0x800000, to = 0x7fffff) int viewType) {
        final View v = LayoutInflater.from(context).inflate(R.layout.item_check_all_group, parent, false);
        MyGroupViewHolder myGroupViewHolder = new MyGroupViewHolder(v);
        return myGroupViewHolder;
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -0x800000, to = 0x7fffff) int viewType) {
        final View v = LayoutInflater.from(context).inflate(R.layout.item_check_all_child, parent, false);
        MyChildViewHolder myChildViewHolder = new MyChildViewHolder(v);
        return myChildViewHolder;
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, @IntRange(from = -0x800000, to = 0x7fffff) int viewType) {
        final CheckItem checkItem = checkItemList.get(groupPosition);
        // Date is shown as e.g. 2020-01-05 08:30 after the fixed label.
        String checkYear = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",
                checkItem.getChkDate());
        holder.tv_check_list_check_year.setText("报告时间: " + checkYear);
        holder.tv_check_list_check_item.setText(checkItem.getChkParamName());
        holder.tv_check_list_check_type.setText(checkItem.getChkResultState());
        // With no result state the badge background is removed, so an empty state shows no blue
        // box.
        if(StringUtils.isBlank(checkItem.getChkResultState())){
            holder.tv_check_list_check_type.setBackground(null);
        }else{
            holder.tv_check_list_check_type.setBackground(context.getResources().getDrawable(
                    R.drawable.bg_blue_rect_with_padding));
        }
        // Arrow state mirrors the isExpand flag kept by onHookGroupExpand and onHookGroupCollapse.
        holder.checkState.setSelected(checkItem.isExpand());
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, final int groupPosition, int childPosition, @IntRange(from = -0x800000, to = 0x7fffff) int viewType) {
        final CheckItem checkItem = checkItemList.get(groupPosition);
        holder.tv_check_detail_check_num.setText(checkItem.getAppId());
        holder.tv_check_detail_check_type.setText(checkItem.getChkType());
        holder.tv_check_detail_check_time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",
                checkItem.getChkDate()));
        holder.tv_check_detail_check_diag.setText(checkItem.getClinicDiag());
        holder.tv_check_detail_check_assayResult.setText(checkItem.getChkResultState());
        // Holders are recycled, so old rows are cleared first or each bind would stack another
        // operator row.
        if (holder.ll_check_detail_opt_person_container.getChildCount() > 0) {
            holder.ll_check_detail_opt_person_container.removeAllViews();
        }
        holder.ll_check_detail_opt_person_container.addView(new CheckOptPersonItem(context,
                checkItem.getOpUser().trim()));

        // Tags the grid with its item so configureSplitImagesData can check that a late response
        // still matches what the grid shows.
        holder.ll_images_container.setTag(checkItem);
        mImageAdapter = new CheckImageAdapter(checkItem.getChkParamName(), context, checkItem.getImageInfoList());
        holder.ll_images_container.setAdapter(mImageAdapter);
        // A recycled grid may still be mapped under its old position; this removes that entry
        // before remapping, so each grid sits under one position only. Example: a grid bound at 2
        // and rebound at 5 leaves only key 5.
        checkPicsContainerList.values().remove(holder.ll_images_container);
        checkPicsContainerList.put(groupPosition, holder.ll_images_container);

        // Same recycling reason as the operator container: clear before adding a fresh report
        // view.
        if (holder.ll_check_version_container.getChildCount() > 0) {
            holder.ll_check_version_container.removeAllViews();
        }
        String checkReportDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",
                checkItem.getReportDate());
        // Report view is built from the assay result, the formatted report date and the other
        // diagnosis.
        CheckReportItem mReportItem = new CheckReportItem(checkItem.getAssayResult(),
                checkReportDate, checkItem.getOtherDiag());
        CheckVersionDetailItem mVersionDetailItem = new CheckVersionDetailItem(context, mReportItem,
                true);
        holder.ll_check_version_container.addView(mVersionDetailItem);

        // Reads the list at click time, so after update() the index refers to the item now at that
        // position.
        holder.item_check_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent htmlIntent = new Intent(context, WebIntentActivity.class);
                htmlIntent.putExtra("WEBURL_TITLE", checkItemList.get(groupPosition).getChkParamName());
                htmlIntent.putExtra("URL", checkItemList.get(groupPosition).getOpAccept());
                context.startActivity(htmlIntent);
            }
        });
        // The link icon appears only when the item has an OpAccept URL; such groups also skip the
        // image request on expand.
        if(StringUtils.isNotBlank(checkItemList.get(groupPosition).getOpAccept())){
            holder.item_check_iv.setVisibility(View.VISIBLE);
        }else{
            holder.item_check_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Child views for the detail panel; the fields are looked up once and reused across binds.
     */
    class MyChildViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_check_detail_check_num;
        TextView tv_check_detail_check_type;
        TextView tv_check_detail_check_time;
        TextView tv_check_detail_check_diag;
        TextView tv_check_detail_check_assayResult;
        LinearLayout ll_check_detail_opt_person_container;
        MyGridView ll_images_container;
        LinearLayout ll_check_version_container;
        ImageView item_check_iv;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            tv_check_detail_check_num = (TextView) itemView.findViewById(R.id.tv_check_detail_check_num);
            tv_check_detail_check_type = (TextView) itemView.findViewById(R.id.tv_check_detail_check_type);
            tv_check_detail_check_time = (TextView) itemView.findViewById(R.id.tv_check_detail_check_time);
            tv_check_detail_check_diag = (TextView) itemView.findViewById(R.id.tv_check_detail_check_diag);
            tv_check_detail_check_assayResult = (TextView) itemView.findViewById(R.id.tv_check_detail_check_assayResult);
            item_check_iv = (ImageView) itemView.findViewById(R.id.item_check_iv);
            ll_check_detail_opt_person_container = (LinearLayout) itemView.findViewById(R.id.ll_check_detail_opt_person_container);
            ll_images_container = (MyGridView) itemView.findViewById(R.id.ll_images_container);
            ll_check_version_container = (LinearLayout) itemView.findViewById(R.id.ll_check_version_container);
        }

    }

    /**
     * Group header views: date, name, result badge and expand arrow.
     */
    class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_check_list_check_year;
        TextView tv_check_list_check_item;
        TextView tv_check_list_check_type;
        ImageView checkState;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            tv_check_list_check_year = (TextView) itemView.findViewById(R.id.tv_check_list_check_year);
            tv_check_list_check_item = (TextView) itemView.findViewById(R.id.tv_check_list_check_item);
            tv_check_list_check_type = (TextView) itemView.findViewById(R.id.tv_check_list_check_type);
            checkState = (ImageView) itemView.findViewById(R.id.iv_open_state);

        }
    }

    /**
     * Every group may toggle, wherever it is touched.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(final MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }


    @Override
    public boolean onHookGroupExpand(final int groupPosition, boolean fromUser) {
        // Recorded before the request so response handlers know which group to update.
        clickPosition = groupPosition;
        // Only groups without a web URL load images; the request is sent on every expand, not only
        // the first.
        if (StringUtils.isBlank(checkItemList.get(groupPosition).getOpAccept())) {
            getCheckGroupImageList(checkItemList.get(groupPosition).getAppId());
        }
        // Flag is set before returning true so the next group bind draws the arrow as expanded.
        checkItemList.get(groupPosition).setExpand(true);
        return true;
    }

    @Override
    public boolean onHookGroupCollapse(int groupPosition, boolean fromUser) {
        // Clears the flag first, then lets the base class decide whether collapsing proceeds.
        checkItemList.get(groupPosition).setExpand(false);
        return super.onHookGroupCollapse(groupPosition, fromUser);
    }

    /**
     * 初始化ImageLoader
     *
     * @param context
     */
    private void initImageLoader(Context context) {
        // Disk cache folder; created if missing, and the result of mkdirs is not checked.
        File cacheDir = new File(SysCode.CHECKPIC_IMAGE_PATH);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // No memory cache but disk caching; RGB_565 uses 2 bytes per pixel instead of 4, and
        // images are decoded downsampled by powers of two.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

        // Three loader threads, LIFO so the most recently requested images load first, and an
        // unbounded disk cache in cacheDir.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiskCache(cacheDir)).defaultDisplayImageOptions(displayImageOptions).writeDebugLogs()
                .build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is an app-wide singleton; this config is applied only when no configuration
        // has been set elsewhere.
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }
    }

    /**
     * 初始化dialog
     */
    private void initDialog(Context context) {
        // Confirm dialog for non-Wi-Fi networks; the response handlers store the viewer intent on
        // it before showing it.
        wifiDialog = new WifiDialog(context, "目前非wifi环境下，是否继续浏览", "确定", "取消") {
            @Override
            public void onSingleClick() {
            }

            @Override
            public void onDoubleRightClick() {
                // Starts whatever intent was stored last via setIntent, then closes.
                context.startActivity(wifiDialog.getIntent());
                wifiDialog.dismiss();
            }

            @Override
            public void onDoubleLeftClick() {
                // Cancel only closes; the stored intent is not started.
                wifiDialog.dismiss();
            }
        };
    }

    /**
     * 初始化Volley
     */
    private void initVolley() {
        // Shared handler keyed by message id; besides its own requests it receives the 1001
        // results forwarded by getCheckGroupImageList.
        mAdapterVolleyTool = new VolleyTool(context) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    // First-images result for an expanded group.
                    case 1001:
                        configureSplitImagesData(result.getData());
                        break;
                    case 1002:
                        Intent checkImgView = new Intent(context, CheckPicsViewPageActivity.class);
                        checkImgView.putExtra("CHECK_TITLE", checkTitle);
                        // Image data goes to the CacheUtil singleton, not into the intent extras.
                        CacheUtil.getInstance().setCheckImageData(result.getData());
                        // Intent is stored before the network check so the dialog's confirm button
                        // can start it later.
                        wifiDialog.setIntent(checkImgView);
                        if (InternetUtil.isWifi(context)) {
                            context.startActivity(checkImgView);
                        } else {
                            // Guard keeps a second response from reopening a dialog already on
                            // screen.
                            if (!wifiDialog.isShowing()) {
                                wifiDialog.show();
                            }
                        }
                        break;
                    case 1003:
                        Intent checkImgView_collect = new Intent(context, CheckPicsViewPageActivity.class);
                        checkImgView_collect.putExtra("CHECK_TITLE", checkTitle);
                        CacheUtil.getInstance().setCheckImageData(result.getData());
                        wifiDialog.setIntent(checkImgView_collect);
                        // Opens only when the data is a non-empty JSON array; e.g. "[]" has size 0
                        // and shows the toast instead.
                        if (new JsonParser().parse(result.getData()).getAsJsonArray().size() > 0) {
                            if (InternetUtil.isWifi(context)) {
                                context.startActivity(checkImgView_collect);
                            } else {
                                if (!wifiDialog.isShowing()) {
                                    wifiDialog.show();
                                }
                            }
                        } else {
                            BaseToast.showToastNotRepeat(context, "暂无收藏图片", 2000);
                        }
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
            }

            // On failure the grid mapped to clickPosition is hidden, so the failed group shows no
            // image area.
            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // The grid may be missing if no child is bound at clickPosition, since entries are
                // added only in onBindChildViewHolder.
                GridView checkPicsContainer = checkPicsContainerList.get(clickPosition);
                if (checkPicsContainer != null) {
                    checkPicsContainer.setVisibility(View.GONE);
                }
            }
        };
    }


    /**
     * 切分检查影像数据
     */
    private void configureSplitImagesData(String data) {
        // Blank data changes nothing: the item keeps its old image list and the grid is left as
        // is.
        if (!StringUtils.isBlank(data)) {
            Gson gson = new Gson();
            List<CheckImageInfo> imageInfoist = gson.fromJson(data, new TypeToken<List<CheckImageInfo>>() {
            }.getType());
            // Defaults to the requesting group; an empty or null list leaves it there, so that
            // item gets the empty list and its grid is hidden.
            int position = clickPosition;
            if (imageInfoist != null && !imageInfoist.isEmpty()) {
                // Matching by the first image's AppId finds the item even if update() moved it.
                // Example: requested from position 3, the item now sits at 1, so 1 is used.
                position = findGroupPosition(imageInfoist.get(0).getAppId(), clickPosition);
            }
            CheckItem targetItem = checkItemList.get(position);
            targetItem.setImageInfoList(imageInfoist);
            GridView container = checkPicsContainerList.get(position);
            // Identity check against the tag set in onBindChildViewHolder; a grid recycled for
            // another item is not touched.
            if (container != null && container.getTag() != targetItem) {
                container = null;
            }
            // The grid may be null if the child has not been bound yet or now shows another
            // group; the data is then only kept on the item.
            showCheckImage(targetItem, container);
        }
    }

    /**
     * Linear scan; the first match wins when AppIds repeat, and a null appId always returns the
     * fallback.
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
     * 显示检查影像
     *
     * @param checkItem
     */
    private void showCheckImage(CheckItem checkItem, GridView checkPicsContainer) {
        // A null grid is a no-op; the data is already stored on the item for the next bind.
        if (checkPicsContainer != null) {
            // Non-empty lists refresh the existing CheckImageAdapter in place; a null or empty
            // list hides the grid.
            if ((checkItem.getImageInfoList() != null) && !checkItem.getImageInfoList().isEmpty()) {
                checkPicsContainer.setVisibility(View.VISIBLE);
                ((CheckImageAdapter) checkPicsContainer.getAdapter()).update(checkItem.getImageInfoList());
            } else {
                checkPicsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取检查组图片列表信息
     */
    private void getCheckGroupImageList(String appId) {
        // User id and department code come from the cached login info; the user id leads the
        // request path.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String deptId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        // Path is userId/getexamgroupfirst/appId, e.g. u1/getexamgroupfirst/A7 for user u1 and
        // AppId A7.
        String requestMethod = userId + "/getexamgroupfirst/" + appId;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("deptId", deptId);
        // Series number is sent empty and image number as "1", fixed for every request.
        paramsMap.put("fseries_no", "");
        paramsMap.put("fimage_no", "1");
        String paramsJson = CommUtil.changeJson(paramsMap);
        // Captured now because clickPosition may change before the reply if another group is
        // expanded.
        final int requestPosition = clickPosition;
        // A wrapper per request restores its own position before delegating. Example: expand 2,
        // then 4; when 2's reply arrives clickPosition is set back to 2, so the grid of group 2 is
        // updated or hidden. The request uses id 1001 and service code S0014.
        new VolleyTool(context) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                clickPosition = requestPosition;
                mAdapterVolleyTool.getRequest(msgWhat, result);
            }

            @Override
            public void onNetUnConnected() {
                mAdapterVolleyTool.onNetUnConnected();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                clickPosition = requestPosition;
                mAdapterVolleyTool.onErrorRequest(result);
            }
        }.sendJsonRequest(1001, false, new Gson()
                .toJson(CommUtil.getRequestParam(mMedicalApplication, "S0014", paramsJson)),
                1, requestMethod);
    }


    /**
     * Swaps in the caller's list and rebinds everything; clickPosition and the grid map still hold
     * old positions until views are rebound or another group is expanded.
     */
    public void update(List<CheckItem> list) {
        checkItemList = list;
        notifyDataSetChanged();;

    }
}
