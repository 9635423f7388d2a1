/*
 * Shows one examination record handed over as CheckItem JSON: its number, type, report time,
 * diagnosis, result state, operator and report text, plus an optional image-viewer button and a
 * grid of images. onCreateView first sets up the shared ImageLoader, then initView parses the
 * arguments into mCheckItem and fills every view. Only after that does getCheckGroupImageList ask
 * the business server for the image list of the record's appId, because that call reads
 * mCheckItem. A successful reply flows through configureSplitImagesData into mCheckItem, the
 * adapter and showCheckImage, which shows or hides the grid. Setting mHistoryFlag to "1" turns off
 * the grid and the button; in this class only its initializer assigns it.
 */
package com.iflytek.medicalassistant.ui.summary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.adapter.CheckImageAdapterSummary;
import com.iflytek.medicalassistant.adapter.CheckVersionDetailItemSummary;
import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_check.bean.CheckImageInfo;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_check.bean.CheckReportItem;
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

/**
 * 历史就诊检查
 *
 */
public class PatientCheckDetailFragment extends Fragment {
    /**
     * Holds the process-wide ImageLoader instance obtained in initImageLoader.
     */
    private ImageLoader imageLoader;
    /**
     * Grid of check images; its adapter is the CheckImageAdapterSummary created in initView, which
     * showCheckImage relies on when it casts getAdapter().
     */
    private MyGridView mLl_images_container;
    private CheckImageAdapterSummary mImageAdapter;
    /**
     * Parsed from the fragment arguments in initView, later updated with the fetched image list,
     * and also set as the grid's tag.
     */
    private CheckItem mCheckItem;
    private String mHistoryFlag = "0"; //0或空: 不是历史；1: 历史

    /**
     * checkItemJson is a CheckItem as JSON. It is stored under "agrs1" and read back under the same
     * key in initView.
     */
    public static PatientCheckDetailFragment newInstance(String checkItemJson) {
        PatientCheckDetailFragment fragment = new PatientCheckDetailFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", checkItemJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_check_detail_summary, container, false);
        initImageLoader(getActivity());
        initView(rootView);
        // Must run after initView, since appId comes from mCheckItem, which is null until initView
        // parses the arguments.
        getCheckGroupImageList(mCheckItem.getAppId());
        return rootView;
    }

    private void initView(View rootView) {
        TextView tv_check_no = rootView.findViewById(R.id.tv_check_detail_check_num);
        TextView tv_check_type = rootView.findViewById(R.id.tv_check_detail_check_type);
        TextView tv_report_time = rootView.findViewById(R.id.tv_check_detail_report_time);
        TextView tv_check_clinic_diag = rootView.findViewById(R.id.tv_check_detail_check_diag);
        TextView check_assayResult = rootView.findViewById(R.id.tv_check_detail_check_assayResult);
        ImageView item_check_iv = rootView.findViewById(R.id.item_check_iv);
        LinearLayout ll_opt_person_container = rootView.findViewById(R.id.ll_check_detail_opt_person_container);// 医生名字
        mLl_images_container = rootView.findViewById(R.id.ll_images_container);
        LinearLayout version_detail_linear = rootView.findViewById(R.id.ll_check_version_container);
        // Reads the JSON stored by newInstance; the parsed item replaces any earlier mCheckItem
        // each time the view is created.
        String checkItemJson = (String) getArguments().get("agrs1");
        Gson gson = new Gson();
        mCheckItem = gson.fromJson(checkItemJson, CheckItem.class);
        tv_check_no.setText(mCheckItem.getAppId());
        tv_check_type.setText(mCheckItem.getChkType());
        // The report date is shown in the yyyy-MM-dd HH:mm pattern, the same string that is passed
        // to the report row below.
        tv_report_time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", mCheckItem.getReportDate()));
        tv_check_clinic_diag.setText(mCheckItem.getClinicDiag());
        check_assayResult.setText(mCheckItem.getChkResultState());
        // 初始化操作医生
        if (ll_opt_person_container.getChildCount() > 0) {
            // Clearing first keeps exactly one operator row even if the inflated layout already
            // holds children; the report container below is handled the same way.
            ll_opt_person_container.removeAllViews();
        }
        // The operator name is trimmed; a missing name is shown as empty.
        ll_opt_person_container.addView(new CheckOptPersonItem(getActivity(), mCheckItem.getOpUser() == null ? "" : mCheckItem.getOpUser().trim()));

        // 初始化检查image
        mLl_images_container.setTag(mCheckItem);
        // The adapter starts with an empty list; showCheckImage then shows any images the JSON
        // itself carried, or hides the grid until the server reply arrives.
        if (!StringUtils.isEquals(mHistoryFlag, "1")) { // 非历史就诊时显示检查图片
            mImageAdapter = new CheckImageAdapterSummary(mCheckItem.getChkParamName(), getActivity(), new ArrayList<CheckImageInfo>());
            mLl_images_container.setAdapter(mImageAdapter);
            showCheckImage(mCheckItem, mLl_images_container);
        }

        // 初始化报告内容
        if (version_detail_linear.getChildCount() > 0) {
            version_detail_linear.removeAllViews();
        }
        String reportDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", mCheckItem.getReportDate());
        // The report row combines the assay result text, the formatted report date and the other
        // diagnosis.
        CheckReportItem checkReportItem = new CheckReportItem(mCheckItem.getAssayResult(), reportDate, mCheckItem.getOtherDiag());
        version_detail_linear.addView(new CheckVersionDetailItemSummary(getActivity(), checkReportItem, true));
        item_check_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //用于统计
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cksctxwh", "106");
                // Opens the web page at the record's opAccept value, titled with the check
                // parameter name; the activity is named by a class-name string, so a rename of
                // that activity breaks only at run time.
                Intent intent = new Intent();
                intent.setClassName(getActivity(), "com.iflytek.medicalassistant.web.WebIntentActivity");
                intent.putExtra("WEBURL_TITLE", mCheckItem.getChkParamName());
                intent.putExtra("URL", mCheckItem.getOpAccept());
                getActivity().startActivity(intent);
            }
        });
        //当前检查有影像图，而且不是历史就诊时显示图片
        if (StringUtils.isNotBlank(mCheckItem.getOpAccept()) && !StringUtils.isEquals(mHistoryFlag, "1")) {
            // The button is visible only when opAccept is non-blank and mHistoryFlag is not "1";
            // otherwise it is GONE and takes no space.
            item_check_iv.setVisibility(View.VISIBLE);
        } else {
            item_check_iv.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化imageloaer
     *
     * @param context
     */
    private void initImageLoader(Context context) {
        // Creates the cache directory used by the unlimited disk cache below. The options trade
        // image quality for memory: ARGB_4444 uses two bytes per pixel, IN_SAMPLE_POWER_OF_2
        // decodes large images scaled down by powers of two, and LIFO loads the newest requests
        // first.
        File file = new File(SysCode.CHECKPIC_IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // DisplayImageOption 是用于设置图片显示的类
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 加载图片时会在内存中加载缓存
                .cacheOnDisc(true) // 加载图片时会在磁盘中加载缓存
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置图片以如何的编码方式显示
                .build();
        // ImageLoaderConfiguration是ImageLoader的配置类
        // 采用构造器模式来实例化对象
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3) // 设置线程数
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)  // 线程要执行的任务顺序，先进后出
                .discCache(new UnlimitedDiskCache(file))// 设置自定义的缓存目录，自带类，无内存限制
                .defaultDisplayImageOptions(options)
                .writeDebugLogs()//debug模式
                .build();
        // 利用提供的ImageLoaderConfiguration完成ImageLoader的初始化工作
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton that ignores init once it is initialized.
        // This configuration is applied only when no configuration has been set elsewhere.
        if (!imageLoader.isInited()) {
            imageLoader.init(configuration); // 全局初始化此配置
        }
    }


    /**
     * 设置检查图
     */
    private void configureSplitImagesData(String strJson) {
        // A blank reply changes nothing, so the grid stays as initView left it.
        if (StringUtils.isBlank(strJson)) {
            return;
        }
        Gson gson = new Gson();// 字符串解析为实体类
        // The reply data is a JSON array of CheckImageInfo that replaces the record's list; an
        // empty array leads showCheckImage to hide the grid.
        List<CheckImageInfo> checkImageInfos = gson.fromJson(strJson, new TypeToken<List<CheckImageInfo>>() {
        }.getType());
        mCheckItem.setImageInfoList(checkImageInfos);
        // The adapter is refreshed here and again inside showCheckImage through the grid, which
        // holds this same adapter instance.
        mImageAdapter.update(checkImageInfos);
        showCheckImage(mCheckItem, mLl_images_container);
    }

    /**
     * 在线数据会加载图片
     *
     * @param item
     */
    private void showCheckImage(CheckItem item, GridView gridView) {
        // Returns early if there is no grid. A null or empty image list hides the grid; otherwise
        // the grid's adapter, which must be a CheckImageAdapterSummary, receives the list.
        if (gridView == null) {
            return;
        }
        //有数据，绑定数据，显示
        if (item.getImageInfoList() != null && !item.getImageInfoList().isEmpty()) {
            gridView.setVisibility(View.VISIBLE);
            CheckImageAdapterSummary checkImageAdapter = (CheckImageAdapterSummary) gridView.getAdapter();
            checkImageAdapter.update(item.getImageInfoList());
        }
        //不显示图片相关
        else {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取检查大图
     */
    private void getCheckGroupImageList(String appId) {
        // The user id and department code come from the cached login info and are sent with the
        // record's appId; the fixed map values and the S0014 code go into the request parameters
        // built by NetUtil.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String dpCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        Map<String, Object> map = new HashMap<>();
        map.put("deptId", dpCode);
        map.put("fseries_no", "");
        map.put("fimage_no", "1");
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getCheckGroupImageList(userId, appId, NetUtil.getRequestParam(getActivity(), map, "S0014"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity()) {

                    @Override
                    protected void onSuccess(HttpResult response) throws Exception {
                        // getData() is passed on as the JSON string that configureSplitImagesData
                        // parses.
                        configureSplitImagesData(response.getData());
                    }

                    // On an error code or a network failure nothing is updated, so the grid keeps
                    // the state initView gave it.
                    @Override
                    protected void onCodeError(HttpResult response) {
                    }

                    @Override
                    protected void onNetError(String msg) {

                    }

                });
    }


}
