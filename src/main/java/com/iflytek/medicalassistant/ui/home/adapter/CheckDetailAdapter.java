/*
 * Shows one check record as a single card: identifiers, dates formatted to minutes, diagnosis,
 * result state, operator, an image grid, a report block and a button that opens a web page. The
 * constructor sets up the process-wide Universal Image Loader before any row is bound.
 * getItemCount gives one row for any non-empty list, and onBindViewHolder always reads element
 * zero, whatever position it is given. Each bind gives the grid a fresh image adapter with an
 * empty list, and showCheckImage then fills it, so setAdapter must come before showCheckImage.
 * update swaps the list and rebinds the card.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.CheckImageAdapterSummary;
import com.iflytek.medicalassistant.adapter.CheckVersionDetailItemSummary;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_check.bean.CheckReportItem;
import com.iflytek.medicalassistant.ui.summary.CheckOptPersonItem;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.MyGridView;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckDetailAdapter extends RecyclerView.Adapter<CheckDetailAdapter.MyChildViewHolder> {
    private Context context;
    private List<CheckItem> checkItemList;
    private ImageLoader imageLoader;
    /**
     * Replaced on every bind by a new adapter for the grid being bound, so it only ever refers to
     * the latest one.
     */
    private CheckImageAdapterSummary mImageAdapter;
    /**
     * Fixed to "0", so each check against "1" below passes, and whether the images and the web
     * button show depends only on the record's own data.
     */
    private final String mHistoryFlag = "0";

    /**
     * Keyed by the constructor's index, so it holds at most one entry, and each bind overwrites it
     * with the grid just bound.
     */
    private Map<Integer,GridView> checkPicsContainerList = new HashMap<>();
    private int index;

    public CheckDetailAdapter(Context mContext, List<CheckItem>checkItemList,int index){
        this.checkItemList = checkItemList;
        this.context = mContext;
        this.index=index;
        // Runs in the constructor so that the loader is configured before the first bind asks the
        // grid adapter for images.
        initImageLoader(mContext);
    }

    @Override
    public MyChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View childView = LayoutInflater.from(context).inflate(R.layout.notice_check_detail, parent, false);
        return new MyChildViewHolder(childView);
    }

    @Override
    public void onBindViewHolder(MyChildViewHolder holder, int position) {

        // Element zero is safe to read here because getItemCount returns 0 for an empty list, so
        // no bind happens then; position is ignored because there is never more than one row.
        CheckItem checkItem = checkItemList.get(0);
        holder.tv_check_detail_check_num.setText(checkItem.getAppId());   //检查单号
        holder.tv_check_detail_check_type.setText(checkItem.getChkType());    //检查类型
        String strDate = DateUtils.getFormatDateString(
                "yyyy-MM-dd HH:mm", checkItem.getChkDate());
        holder.tv_check_detail_check_time.setText(strDate);  //检查时间
        String otherOnePart = DateUtils.getFormatDateString(
                "yyyy-MM-dd HH:mm", checkItem.getReportDate());
        holder.tv_check_detail_report_time.setText(otherOnePart);  //检验时间
        holder.tv_check_detail_check_diag.setText(checkItem.getClinicDiag());  //临床诊断
        holder.tv_check_detail_check_assayResult.setText(checkItem.getChkResultState());  //检查结果
        // A recycled holder still has the operator view from its last bind, so the container is
        // cleared first; without this, each rebind would add one more operator row.
        if(holder.ll_check_detail_opt_person_container.getChildCount() > 0) {
            holder.ll_check_detail_opt_person_container.removeAllViews();        //操作人
        }
        // The operator name is trimmed; a missing name is shown as empty.
        CheckOptPersonItem checkOptPersonItem = new CheckOptPersonItem(context,checkItem.getOpUser() == null ? "" : checkItem.getOpUser().trim());
        holder.ll_check_detail_opt_person_container.addView(checkOptPersonItem);

        // The tag lets code that only has the grid find the record it shows.
        holder.ll_images_container.setTag(checkItem);    //图片
        if(!StringUtils.isEquals(mHistoryFlag, "1")) {// 历史病历不显示图片和跳转按钮
            // The adapter starts with an empty list; showCheckImage puts the record's images into
            // it.
            mImageAdapter = new CheckImageAdapterSummary(checkItem.getChkParamName(),context, new ArrayList<>());
            holder.ll_images_container.setAdapter(mImageAdapter);
            showCheckImage(checkItemList.get(0), holder.ll_images_container);
            checkPicsContainerList.put(index,holder.ll_images_container);
        }

        // Cleared for the same reason as the operator container: each bind adds exactly one report
        // view.
        if(holder.ll_check_version_container.getChildCount() > 0){
            holder.ll_check_version_container.removeAllViews();
        }  //检验版本
        String otherTimeStr = DateUtils.getFormatDateString(
                "yyyy-MM-dd HH:mm", checkItem.getReportDate());
        // The report block gets the assay result, the report time formatted as above and the other
        // diagnosis.
        CheckReportItem checkReportItem = new CheckReportItem(checkItem.getAssayResult(), otherTimeStr, checkItem.getOtherDiag());
        CheckVersionDetailItemSummary checkVersionDetailItem = new CheckVersionDetailItemSummary(context,checkReportItem,true);
        holder.ll_check_version_container.addView(checkVersionDetailItem);

        // When tapped, the listener logs the click with fixed codes and then opens the web
        // activity by class name. It passes the check parameter name as the title and getOpAccept
        // as the URL. The list is read when the tap happens, so it uses whatever list update
        // installed last.
        holder.item_check_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(checkItemList == null || checkItemList.size() < 0) {
                    return;
                } else {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cksctxwh", "106");
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.iflytek.medicalassistant.web.WebIntentActivity");
                    intent.putExtra("WEBURL_TITLE", checkItemList.get(0).getChkParamName());
                    intent.putExtra("URL", checkItemList.get(0).getOpAccept());
                    context.startActivity(intent);
                }
            }
        });
        // Both branches set the visibility, so a recycled holder never keeps the button state from
        // an earlier record; it shows only when opAccept has non-blank text.
        if(StringUtils.isNotBlank(checkItemList.get(0).getOpAccept()) && !StringUtils.isEquals(mHistoryFlag, "1")) {
            holder.item_check_iv.setVisibility(View.VISIBLE);
        } else {
            holder.item_check_iv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Three records still give one row, because only the first is ever displayed.
        if(checkItemList.size()>0){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Looks up each view once per inflated row, so rebinding does no view lookups.
     */
    class MyChildViewHolder extends RecyclerView.ViewHolder {
        TextView tv_check_detail_check_num;  //检查单号
        TextView tv_check_detail_check_type;  //检查项目
        TextView tv_check_detail_check_time;  //检查时间
        TextView tv_check_detail_report_time;  //检验时间
        TextView tv_check_detail_check_diag;  //临床诊断
        TextView tv_check_detail_check_assayResult;  //检查结果
        LinearLayout ll_check_detail_opt_person_container;  //操作人
        MyGridView ll_images_container;
        ImageView item_check_iv;
        LinearLayout ll_check_version_container; //检验版本
        public MyChildViewHolder(View itemView) {
            super(itemView);
            tv_check_detail_check_num = itemView.findViewById(R.id.tv_check_detail_check_num);
            tv_check_detail_check_type = itemView.findViewById(R.id.tv_check_detail_check_type);
            tv_check_detail_check_time = itemView.findViewById(R.id.tv_check_detail_check_time);
            tv_check_detail_check_diag = itemView.findViewById(R.id.tv_check_detail_check_diag);
            tv_check_detail_check_assayResult = itemView.findViewById(R.id.tv_check_detail_check_assayResult);
            item_check_iv = itemView.findViewById(R.id.item_check_iv);
            ll_check_detail_opt_person_container = itemView.findViewById(R.id.ll_check_detail_opt_person_container);
            ll_images_container = itemView.findViewById(R.id.ll_images_container);
            ll_check_version_container = itemView.findViewById(R.id.ll_check_version_container);
            tv_check_detail_report_time = itemView.findViewById(R.id.tv_check_detail_report_time);
        }
    }


    /**
     *初始化图片库
     */
    private void initImageLoader(Context mContext) {
        // The disk cache directory is created on first use; mkdirs also creates any missing parent
        // directories.
        File cacheDir = new File(SysCode.CHECKPIC_IMAGE_PATH);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // ARGB_4444 stores 2 bytes per pixel, half of ARGB_8888. IN_SAMPLE_POWER_OF_2 decodes
        // images scaled down by powers of two, such as 1/2 or 1/4, which saves memory.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        // Three loader threads, LIFO so the most recently requested images load first, an
        // unbounded disk cache in cacheDir, and only one decoded size per image kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mContext)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(defaultOptions).writeDebugLogs()
                .build();
        // getInstance returns the same object everywhere in the process, so if another component
        // has already initialised it, the config built above is not applied.
        imageLoader = ImageLoader.getInstance();
        // The shared loader is configured here only when no configuration has been set elsewhere.
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }
    }

    /**
     *若存在检查图片，则显示图片
     */
    private void showCheckImage(CheckItem checkItem, GridView imagesContainer) {
        // Returns without doing anything if there is no grid to fill.
        if(imagesContainer == null) {
            return;
        }
        // The grid is hidden when the record has no images. The cast depends on onBindViewHolder
        // having already installed a CheckImageAdapterSummary on this grid.
        if(checkItem.getImageInfoList() != null && !checkItem.getImageInfoList().isEmpty()) {
            imagesContainer.setVisibility(View.VISIBLE);
            ((CheckImageAdapterSummary)imagesContainer.getAdapter()).update(checkItem.getImageInfoList());
        } else {
            imagesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The list reference is stored as given. Every bind reads its first element, so a new list
     * whose head has changed refreshes the card.
     */
    public void update(List<CheckItem> cList) {
        this.checkItemList = cList;
        this.notifyDataSetChanged();
    }
}
