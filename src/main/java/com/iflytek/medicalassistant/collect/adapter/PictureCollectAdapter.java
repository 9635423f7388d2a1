/*
 * Shows collected pictures grouped by day. Each outer row takes one inner list of CollectPic and
 * uses its first picture's time for the header. The header is the date part of that time, with 今天
 * or 昨天 added when it matches today or yesterday. Below the header, a 4-column grid with a new
 * PictureRecyclerAdapter shows that group's pictures. initImageLoader sets up the shared Universal
 * Image Loader instance with disk-only caching.
 */
package com.iflytek.medicalassistant.collect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.collect.domain.CollectPic;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugGridLayoutManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PictureCollectAdapter extends RecyclerView.Adapter<PictureCollectAdapter.PictureCollectViewHolder> {
    private List<List<CollectPic>> picGroupList;              //按日期分组的收藏图片
    private Context context;                   //上下文
    private PictureRecyclerAdapter pictureRecyclerAdapter;    //检查图片列表adapter
    private ImageLoader imageLoader;                          //加载图片


    /**
     * Keeps the caller's list of groups by reference; a null list gives zero rows.
     */
    public PictureCollectAdapter(Context context, List<List<CollectPic>> likeList) {
        this.context = context;
        this.picGroupList = likeList;
    }

    @Override
    public PictureCollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(context).inflate(R.layout.item_picture_collect_recyclerview, parent, false);
        PictureCollectViewHolder pictureViewHolder = new PictureCollectViewHolder(inflater);
        return pictureViewHolder;
    }

    @Override
    public void onBindViewHolder(PictureCollectViewHolder holder, int position) {

        // Each group must hold at least one picture, because get(0) on an empty group throws.
        // opTime is expected to look like "date time"; only the part before the first space is
        // kept.
        String currenDate = getCurrentDate(getDate(picGroupList.get(position).get(0).getOpTime()));

        holder.textView.setText(currenDate);

        // A new grid manager and inner adapter are set on every bind, so a recycled row drops the
        // previous group's grid entirely.
        RecyclerViewNoBugGridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(context, 4);
        holder.recyclerView.setLayoutManager(layoutManager);

        // The field keeps only the inner adapter from the most recent bind, not one per row.
        pictureRecyclerAdapter = new PictureRecyclerAdapter(context, picGroupList.get(position), imageLoader);
        holder.recyclerView.setAdapter(pictureRecyclerAdapter);
    }

    /**
     * Splits on single spaces and returns the first piece: text without a space comes back whole,
     * and a null argument throws.
     */
    private String getDate(String date) {
        String[] split = date.split(" ");
        return split[0];
    }

    /**
     * Compares the exact text against today and yesterday formatted as yyyy-MM-dd in the device's
     * default time zone. A source date that is not zero-padded in the same pattern never matches
     * and is returned unchanged.
     */
    private String getCurrentDate(String strSrc) {
        String strDst = strSrc;

        Date currentTime = new Date();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(currentTime.getTime());
        if (strSrc.equals(currentDate)) {
            strDst = strDst + " " + "今天";
        } else {
            // Subtracting one day through Calendar handles month and year rollover, so the first
            // day of a month yields the last day of the previous one.
            Calendar cal = Calendar.getInstance();	//使用日历类
            cal.add(Calendar.DATE, -1);	//日期减1
            Date d=cal.getTime();
            SimpleDateFormat sp=new SimpleDateFormat("yyyy-MM-dd");//设置时间格式
            String yesterday = sp.format(d);//格式化时间

            if (strSrc.equals(yesterday)){
                strDst = strDst + " " + "昨天";
            }
        }

        return strDst;
    }

    class PictureCollectViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RecyclerView recyclerView;      //检查图片列表

        public PictureCollectViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tag_picture);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view_picture);
        }
    }

    @Override
    public int getItemCount() {
        // A null group list is treated as empty instead of throwing.
        if (picGroupList == null) {
            return 0;
        } else {
            return picGroupList.size();
        }
    }

    // 初始化图片加载器
    private void initImageLoader(Context context) {
        // Creates the disk cache directory if it is missing; the result of mkdirs is not checked.
        File cacheDir = new File(SysCode.CHECKPIC_IMAGE_PATH);
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }

        // Images are cached on disk only. RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888,
        // and decoding downsamples by powers of two.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)                               // 不缓存到内存
                .cacheOnDisc(true)                                  // 缓存到磁盘
                .bitmapConfig(Bitmap.Config.RGB_565)                // 图片编码
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//图片显示模式，支持多种显示模式
                .build();

        // Three loader threads, LIFO order so the most recently requested images load first, an
        // unbounded disk cache in cacheDir, and debug logging enabled.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)                                           //线程池中线程数量
                .denyCacheImageMultipleSizesInMemory()                       //拒绝缓存多个图片
                .tasksProcessingOrder(QueueProcessingType.LIFO)              //设置执行图片任务的次序
                .discCache(new UnlimitedDiskCache(cacheDir))                 //设置磁盘缓存为无限大
                .defaultDisplayImageOptions(options)
                .writeDebugLogs()                                            //打开调试日志
                .build();

        // 获取实例化配置参数类的实例
        imageLoader = ImageLoader.getInstance();
        // The shared loader is configured here only when no configuration has been set elsewhere.
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }
    }
}
