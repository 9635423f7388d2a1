/*
 * Shows one examination report opened from a notice, together with its images and a link to the
 * patient's home page. onCreate loads the layout and calls initData, which parses the notice
 * cached as JSON and requests the report detail by the notice's identity. When that request
 * succeeds, the first returned CheckItem is stored, initView fills the views, and a second request
 * fetches the report's image list. configureSplitImagesData pushes that list into the grid adapter
 * that initView created, so initView must run before images arrive. The title bar's right menu
 * fetches the patient's full record and opens the patient home screen.
 */
package com.iflytek.medicalassistant.p_check.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.adapter.CheckImageAdapterSummary;
import com.iflytek.medicalassistant.adapter.CheckVersionDetailItemSummary;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_check.bean.CheckImageInfo;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_check.bean.CheckReportItem;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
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
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckNoticeActivity extends MyBaseActivity{
    /**
     * Compared with "1" in initView, where that value hides the image grid and the film-viewer
     * icon; it starts as "0".
     */
    private String mHistoryFlag = "0";
    private CacheInfo cacheInfo;// 用户临时信息表

    private ImageLoader imageLoader;
    /**
     * Parsed from the cached notice JSON; supplies the report identity, the hospital id for the
     * patient lookup and the page title.
     */
    private NoticeContentInfo patInfo;
    //布局
    private TextView title;
    private LinearLayout patientDetailLayout;
    private MyGridView mLl_images_container;
    /**
     * First item of the report-detail response; set before initView reads it, and later given the
     * fetched image list.
     */
    private CheckItem mCheckItem;
    /**
     * Created in initView with an empty list; configureSplitImagesData and showCheckImage later
     * replace its contents.
     */
    private CheckImageAdapterSummary mImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_check);
        // initData only starts an asynchronous request, so the views stay unfilled until the
        // report detail returns.
        initData();
        initImageLoader(this);
    }

    private void initData() {
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // If this string is blank, patInfo stays null and no report request is made, so the layout
        // is never populated.
        String patInfoStr = CacheUtil.getInstance().getDetailExtralContent();
        if(StringUtils.isNotBlank(patInfoStr)){
            Gson gson = new Gson();
            patInfo = gson.fromJson(patInfoStr, NoticeContentInfo.class);
        }
        if(patInfo!=null){
            getCheckDetail(patInfo.getIdentity());
        }

    }

    /**
     * 初始化图片加载控件
     */
    private void initImageLoader(Context ctx) {
        // The disk cache below writes into this directory, so it is created first if absent.
        File checkPicDir = new File(SysCode.CHECKPIC_IMAGE_PATH);
        if (!checkPicDir.exists()) {
            checkPicDir.mkdirs();
        }
        // ARGB_4444 uses 2 bytes per pixel instead of 4 for ARGB_8888. IN_SAMPLE_POWER_OF_2
        // decodes with the largest power-of-two reduction that still covers the view: for example,
        // a 1000 px image shown in a 300 px view is decoded at 1/2 (500 px), because 1/4 (250 px)
        // would be too small.
        @SuppressWarnings("deprecation")
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        // Three loader threads; LIFO order loads the most recently requested images first; disk
        // cache size is unbounded within the check-picture directory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiskCache(checkPicDir))
                .defaultDisplayImageOptions(defaultOptions).writeDebugLogs() // 打开调试日志
                .build();

        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton; this configuration is applied only when no
        // configuration has been set elsewhere.
        if (!imageLoader.isInited()) {
            imageLoader.init(config);
        }
    }

    /**
     * Precondition: patInfo and mCheckItem are both set. It is called only from the report-detail
     * success callback.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.document_title_txt);
        patientDetailLayout = (LinearLayout) findViewById(R.id.title_right_menu);
        // The right title-bar menu looks up the patient by hospital id and navigates to the
        // patient home page.
        patientDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPatientInfoById(patInfo.getHosId());
            }
        });
        TextView tv_check_detail_title = (TextView) findViewById(R.id.tv_check_detail_title);
        TextView tv_check_detail_check_num = (TextView) findViewById(R.id.tv_check_detail_check_num);
        TextView tv_check_detail_check_type = (TextView) findViewById(R.id.tv_check_detail_check_type);
        TextView tv_check_detail_report_time = (TextView) findViewById(R.id.tv_check_detail_report_time);
        TextView tv_check_detail_check_diag = (TextView) findViewById(R.id.tv_check_detail_check_diag);
        ImageView item_check_iv = (ImageView) findViewById(R.id.item_check_iv);//能否显示阅片
        LinearLayout ll_check_detail_opt_person_container = (LinearLayout) findViewById(R.id.ll_check_detail_opt_person_container);
        mLl_images_container = (MyGridView) findViewById(R.id.ll_images_container);
        LinearLayout ll_check_version_container = (LinearLayout) findViewById(R.id.ll_check_version_container);

        title.setText(patInfo.getNavbar_title());
        tv_check_detail_title.setText(mCheckItem.getChkParamName());
        tv_check_detail_check_num.setText(mCheckItem.getAppId());
        tv_check_detail_check_type.setText(mCheckItem.getChkType());
        // The report date is shown to the minute, e.g. "2020-01-05 14:30" style output from the
        // given pattern.
        tv_check_detail_report_time.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", mCheckItem.getReportDate()));
        tv_check_detail_check_diag.setText(mCheckItem.getClinicDiag());

        // Clearing the container first keeps a repeated initView call from stacking duplicate
        // operator rows.
        if(ll_check_detail_opt_person_container.getChildCount()>0){
            ll_check_detail_opt_person_container.removeAllViews();
        }
        // The operator name is trimmed; a missing name is shown as empty.
        CheckOptPersonItem checkOptPersonItem = new CheckOptPersonItem(this, mCheckItem.getOpUser() == null ? "" : mCheckItem.getOpUser().trim());
        ll_check_detail_opt_person_container.addView(checkOptPersonItem);

        // The report item is kept on the grid as its tag.
        mLl_images_container.setTag(mCheckItem);
        // The grid starts with an empty adapter, so showCheckImage hides it here; it becomes
        // visible only after the image request returns a non-empty list.
        if(!StringUtils.isEquals(mHistoryFlag, "1" )){
            mImageAdapter = new CheckImageAdapterSummary(mCheckItem.getChkParamName(),this, new ArrayList<CheckImageInfo>());
            mLl_images_container.setAdapter(mImageAdapter);
            showCheckImage(mCheckItem,mLl_images_container);
        }
        //处理版本信息
        if(ll_check_version_container.getChildCount()>0){
            ll_check_version_container.removeAllViews();
        }
        String checkTime = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", mCheckItem.getReportDate());
        // The report-version block combines the assay result, the formatted report time and the
        // other diagnosis.
        CheckReportItem version = new CheckReportItem(mCheckItem.getAssayResult(),checkTime,mCheckItem.getOtherDiag());
        CheckVersionDetailItemSummary histotyItem = new CheckVersionDetailItemSummary(this, version, true);
            //填充布局
        ll_check_version_container.addView(histotyItem);
        // Tapping the viewer icon logs the click and opens the web activity by class name, titled
        // with the check name and loading the URL from getOpAccept.
        item_check_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "cksctxwh","106");
                Intent intent = new Intent();
                intent.setClassName(CheckNoticeActivity.this,"com.iflytek.medicalassistant.web.WebIntentActivity");
                intent.putExtra("WEBURL_TITLE", mCheckItem.getChkParamName());
                intent.putExtra("URL", mCheckItem.getOpAccept());
                startActivity(intent);
            }
        });

        // The icon shows only when that URL is non-blank and the history flag is not "1".
        if(StringUtils.isNotBlank(mCheckItem.getOpAccept()) && !StringUtils.isEquals(mHistoryFlag, "1" )){
            item_check_iv.setVisibility(View.VISIBLE);
        }else{
            item_check_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the patient by hospital id and opens the patient home screen with the result.
     */
    private void getPatientInfoById(String hosId) {
        String userId = cacheInfo.getUserId();
        String path = userId + "/" + "getpatientallinfo" + "/" + hosId;

        // The discharge date on any currently cached patient is cleared before the new lookup.
        if (CacheUtil.getInstance().getPatientInfo() != null) {
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }
        RequestParam param = NetUtil.getRequestParam(this, null, "S0015");
        BusinessRetrofitWrapper.getInstance().getService().getpatientallinfobyhosId(
                        userId, hosId, param)
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this,false) {
                    @Override
                    protected void onSuccess(HttpResult baseDto) throws Exception {
                        try {
                            Gson gson = new Gson();
                            // The parsed patient replaces the cached one and is also stored in
                            // Hawk under "patientList" as a one-element list before
                            // PatientHomeActivity is started with ORDER_FLAG "chk_info".
                            PatientInfo personalInfo = gson.fromJson(baseDto.getData(), PatientInfo.class);
                            CacheUtil.getInstance().setPatientInfo(personalInfo);
                            Intent intent = new Intent();
                            List<PatientInfo> list = new ArrayList<PatientInfo>();
                            list.add(personalInfo);
                            Hawk.put("patientList", list);
                            intent.setClassName(CheckNoticeActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                            intent.putExtra("ORDER_FLAG", "chk_info");
                            startActivity(intent);
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult baseDto) throws Exception {
                        // Server-side error codes show the returned message as a toast for 2000
                        // ms.
                        BaseToast.showToastNotRepeat(CheckNoticeActivity.this, baseDto.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });

    }
    /**
     * Fetches the report detail for the notice identity; this is the request that drives initView
     * and the image fetch.
     */
    private void getCheckDetail(String mAppId) {
        String userId = cacheInfo.getUserId();
        String path = userId + "/" + "getoneexamreport" + "/" + mAppId;
        RequestParam param = NetUtil.getRequestParam(this, null, "S0015");
        BusinessRetrofitWrapper.getInstance().getService().getCheckDetail(
                        userId, mAppId, param)
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this,false) {
                    @Override
                    protected void onSuccess(HttpResult baseDto) throws Exception {
                        try {
                            Gson gson = new Gson();
                            // The data is a JSON array; only its first element is used, and an
                            // empty array leaves the page unpopulated. A parse failure or null
                            // list reaches the catch below, which logs it and shows a load-failure
                            // toast.
                            List<CheckItem> list = gson.fromJson(baseDto.getData(), new TypeToken<List<CheckItem>>() {
                            }.getType());
                            if(!list.isEmpty()){
                                mCheckItem = list.get(0);
                                // Order matters: mCheckItem must be set before initView reads it,
                                // and initView creates the adapter that the image request's result
                                // updates.
                                initView();
                                getCheckGroupImageList(mCheckItem.getAppId());
                            }
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                            BaseToast.showToastNotRepeat(CheckNoticeActivity.this, "报告加载失败", 2000);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult baseDto) throws Exception {
                        BaseToast.showToastNotRepeat(CheckNoticeActivity.this, baseDto.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    /**
     * 获取图像信息
     * @param appId 申请号
     */
    private void getCheckGroupImageList(String appId) {
        // The user and department both come from the current cache info; the department code is
        // sent as deptId.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String deptId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deptId", deptId);//查询机构代码
        // These two values form the first-page query: an empty series number and image number "1".
        params.put("fseries_no","");// 序列号(第一次查询 为"")
        params.put("fimage_no","1");//图片号(第一次查询 固定为“1”)
        RequestParam param = NetUtil.getRequestParam(this, params, "S0014");
        BusinessRetrofitWrapper.getInstance().getService().getCheckGroupImageList(
                        userId, appId, param)
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult baseDto) throws Exception {
                        String data = baseDto.getData();
                        // The raw data string is handed on without checks; blank handling happens
                        // in configureSplitImagesData.
                        configureSplitImagesData(data);
                    }

                    @Override
                    protected void onCodeError(HttpResult baseDto) throws Exception {

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });

    }

    /**
     * 解析拆分报告图像信息
     * @param result
     */
    private void configureSplitImagesData(String result) {
        // A blank result changes nothing, so the grid stays hidden as initView left it.
        if(StringUtils.isBlank(result)){

        }else{
            Gson gson = new Gson();
            // The list is stored on the report item and pushed into the adapter; showCheckImage
            // then sets the grid's visibility and refreshes the adapter from the item's list.
            List<CheckImageInfo> list = gson.fromJson(result, new TypeToken<List<CheckImageInfo>>() {}.getType());
            mCheckItem.setImageInfoList(list);
            mImageAdapter.update(list);
            showCheckImage(mCheckItem,mLl_images_container);
        }
    }

    /**
     * Returns at once for a null grid. Hides the grid when the item has no images (null or empty
     * list); otherwise shows it and updates its adapter, which must be a CheckImageAdapterSummary
     * or the cast fails.
     */
    private void showCheckImage(CheckItem item, GridView gridView) {
        if(gridView ==null ){
            return;
        }
        if(item.getImageInfoList()==null
                || item.getImageInfoList().isEmpty()){
            gridView.setVisibility(View.GONE);
        }else{
            gridView.setVisibility(View.VISIBLE);
            CheckImageAdapterSummary adapter = (CheckImageAdapterSummary)gridView.getAdapter();
            adapter.update(item.getImageInfoList());
        }
    }
}
