/*
 * Shows one exam report opened from a notice. onCreate reads the notice JSON cached in CacheUtil,
 * requests the report and marks the notice as read. Every server reply comes back through the
 * VolleyTool's getRequest and is routed by the request code that was sent with it. The report
 * reply fills the text fields and requests the first image of each group; that reply builds a
 * strip of thumbnails led by a collected-images tile. Tapping a thumbnail or the tile fetches a
 * full image set, hands it over through CacheUtil and opens CheckPicsViewPageActivity. checkItem,
 * set by the report reply, is the shared state that the image reply and both click handlers read.
 */
package com.iflytek.medicalassistant.ui.patient.check.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.check.bean.CheckImageInfo;
import com.iflytek.medicalassistant.ui.patient.check.bean.CheckItem;
import com.iflytek.medicalassistant.ui.patient.patientinfo.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Describe:检查结果详情页面
 */
public class CheckDetailActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Passed to CommUtil.getRequestParam to build the body of every request.
     */
    private MedicalApplication application;

    @ViewInject(id = R.id.title_text)
    private TextView mTitle;

    /**
     * Holds the IS_FROM_NOTICE extra; only the value "true" suppresses the click-log upload in
     * onCreate.
     */
    private String mIs_from_notice;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;

    @ViewInject(id = R.id.title_patientinfo, listenerName = "onClick", methodName = "onClick")
    private LinearLayout patientinfo;

    // 检查项目名称
    @ViewInject(id = R.id.tv_check_item)
    private TextView checkItemName;

    // 申请时间
    @ViewInject(id = R.id.tv_apply_time)
    private TextView applyTime;

    // 申请医生
    @ViewInject(id = R.id.tv_apply_doctor)
    private TextView applyDoctor;

    // 报告时间
    @ViewInject(id = R.id.tv_report_time)
    private TextView reportTime;

    // 报告医生
    @ViewInject(id = R.id.tv_report_doctor)
    private TextView reportDoctor;

    @ViewInject(id = R.id.tv_check_detail)
    private TextView checkDetail;

    @ViewInject(id = R.id.tv_impression)
    private TextView impresstion;

    @ViewInject(id = R.id.tv_image_doctor)
    private TextView imageDoctor;

    // 检查图片
    @ViewInject(id = R.id.ll_images)
    private LinearLayout showImagesLinearLayout;

    private VolleyTool volleyTool;
    /**
     * Loaded in onCreate; its user id starts every request path, and its department code goes into
     * the group-image requests.
     */
    private CacheInfo cacheInfo;
    /**
     * Set by the report reply to the first report returned; initView, the image-group reply and
     * the image click handlers all read it.
     */
    private CheckItem checkItem;

    /**
     * The notice parsed from the cached JSON. Its identity is used as the report id, its tempId as
     * the notice id, and its patId for the patient lookup.
     */
    private  NoticeContentInfo patInfo;

    /** 图片预览页面的名称 **/
    private String checkTitle = "";

    /** 获得拆分的检查图片数据 1001 **/
    private final static int CHECK_IMAGE_SPLIT = 1001;

    /** 获得全部检查图片数据 1002 **/
    private final static int CHECK_IMAGE_ALL_DATA = CHECK_IMAGE_SPLIT + 1;

    /** 检查结果数据 1003 **/
    private final static int CHECK_RESULT_DATA = CHECK_IMAGE_ALL_DATA + 1;
    /** 根据病人id查询病人完整信息 1005 **/
    private final static int PATIENT_ALL_INDO = CHECK_RESULT_DATA + 2;
    /** 获取收藏图片 1006 **/
    private final static int CHECK_IMAGE_COLLECT = PATIENT_ALL_INDO +1;

    /** 消息状态更新 1004 **/
    private static final int UPDATE_NOTICE_STATE = CHECK_RESULT_DATA + 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_detail);

        application = (MedicalApplication) getApplicationContext();

        // Must run before any request is sent, because getCheckDetail and updateNoticeStatus below
        // send through volleyTool.
        initVolley();

        // Has to be loaded before the requests below, which read the user id from it.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
      try {
            String extraContent = CacheUtil.getInstance().getDetailExtralContent();
            if (getIntent().hasExtra("IS_FROM_NOTICE")) {
                mIs_from_notice = getIntent().getStringExtra("IS_FROM_NOTICE");
            }
            if (StringUtils.isNotBlank(extraContent)) {
                patInfo = new Gson().fromJson(extraContent, NoticeContentInfo.class);
                // The click log is uploaded only when the IS_FROM_NOTICE extra does not equal
                // "true".
                if (!StringUtils.isEquals(mIs_from_notice, "true")) {
                    VoiceLogUtil.getInstance().onNotifyClickLogUpload(this,System.currentTimeMillis(),"tzldj","108",patInfo.getPushType(),patInfo.getTempId());
                }
            }

            // When no notice JSON was cached, nothing is requested and the page stays blank. The
            // report and mark-read requests are sent one after the other; only the report reply
            // has a handler.
            if (patInfo != null){
                getCheckDetail(patInfo.getIdentity());
                updateNoticeStatus(patInfo.getTempId());
                mTitle.setText(patInfo.getTitle());
            }
        } catch (Exception e) {
            // Any parse or request failure here is only logged, and the page stays open with empty
            // fields.
            LogUtil.d(this.getClass().getName(), e.getMessage());
        }
    }

    /**
     * Needs checkItem to have been set by the report reply. Blank dates show as empty text; other
     * dates are reformatted by DateUtils to the yyyy-MM-dd HH:mm pattern.
     */
    private void initView() {
    	
    	String appTime = "";
      if(StringUtils.isBlank(checkItem.getAppDate())){
      	appTime = "";
    	}else{
    		appTime = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getAppDate());
    	}
      String reportDate = "";
      if(StringUtils.isBlank(checkItem.getReportDate())){
      	reportDate = "";
    	}else{
    		reportDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getReportDate());
    	}
      
        applyTime.setText(appTime);
        applyDoctor.setText(checkItem.getAppDoc());
        checkItemName.setText(checkItem.getChkParamName());
        reportTime.setText(reportDate);
        reportDoctor.setText(checkItem.getReportUser());
        checkDetail.setText(checkItem.getAssayResult());
        impresstion.setText(checkItem.getClinicDiag());
        imageDoctor.setText(checkItem.getOpUser());
    }

    private void initVolley() {

        // getRequest receives the msgWhat that was given to sendJsonRequest, so each case below
        // answers one request method. UPDATE_NOTICE_STATE has no case, so the reply to the
        // mark-read request is ignored.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {

                switch (msgWhat) {
                    case CHECK_IMAGE_SPLIT: // 获得拆分的检查图片数据 1001
                        configureSplitImagesData(result.getData());//根据图片分组得到图片信息列表，即得到了checkitem
                        break;
                    case CHECK_IMAGE_ALL_DATA:  // 获取所有图片 1002
                        Intent pagerActivity = new Intent(CheckDetailActivity.this,
                                CheckPicsViewPageActivity.class);
                        // Only the page title goes in the intent; the image JSON is handed over
                        // through CacheUtil before the viewer starts.
                        pagerActivity.putExtra("CHECK_TITLE", checkTitle);

                        CacheUtil.getInstance().setCheckImageData(result.getData());

                        startActivity(pagerActivity);
                        break;
                    case CHECK_RESULT_DATA: // 获得检查结果 1003
                        try {
                            List<CheckItem> checkItemList = new Gson().fromJson(result.getData(),
                                    new TypeToken<List<CheckItem>>() {
                                    }.getType());
                            // Only the first report in the list is shown. An empty list leaves the
                            // fields blank and sends no image request.
                            if (!checkItemList.isEmpty()) {
                                checkItem = checkItemList.get(0);
                                initView();
                                // The image request is chained from here because it needs the
                                // appId of the report that was just loaded.
                                getCheckGroupImageList(checkItem.getAppId());
                            }
                        } catch (Exception e) {
                            LogUtil.d(this.getClass().getName(), e.getMessage());
                        }

                        break;
                     case PATIENT_ALL_INDO:    // 获取病人信息 1005
                        try {
                            PatientInfo patientInfo = new Gson().fromJson(result.getData(), PatientInfo.class);
                            // The patient is placed in CacheUtil before PatientHomeActivity
                            // starts; only the ORDER_FLAG extra goes in the intent.
                            CacheUtil.getInstance().setPatientInfo(patientInfo);
                            Intent patientHomeIntent = new Intent(CheckDetailActivity.this, PatientHomeActivity.class);
                            patientHomeIntent.putExtra("ORDER_FLAG", "chk_info");
                            startActivity(patientHomeIntent);
                        } catch (Exception e) {
                            LogUtil.d(this.getClass().getName(), e.getMessage());
                        }
                        break;
                     case CHECK_IMAGE_COLLECT: // 获取所有图片 1006 收藏图片
                        Intent collectPagerActivity = new Intent(CheckDetailActivity.this,
                                CheckPicsViewPageActivity.class);
                        collectPagerActivity.putExtra("CHECK_TITLE", checkTitle);
                        CacheUtil.getInstance().setCheckImageData(result.getData());

                        // The reply is parsed as a JSON array only to count its entries. A reply
                        // that is not an array throws from getAsJsonArray, and that exception is
                        // not caught inside this case.
                        JsonArray dataJsonArray = new JsonParser().parse(result.getData()).getAsJsonArray();

                        // The viewer opens only when at least one collected image came back;
                        // otherwise a toast is shown for 2000 ms.
                        if (dataJsonArray.size() > 0 ){
                            startActivity(collectPagerActivity);
                        } else {
                            BaseToast.showToastNotRepeat(getApplicationContext(), "暂无收藏图片", 2000);
                        }
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Error replies are reported only as a toast with the error name; no retry is
                // made.
                BaseToast.showToastNotRepeat(CheckDetailActivity.this, result.getErrorName(), 2000);
            }
        };

    }

    /**
     * 查询检查图片id集合
     * 
     * @param appId 检查项目ID
     */
    private void getCheckGroupImageList(String appId) {
        // Builds a path from the user id and the exam id: user "u1" and appId "a9" give
        // "u1/getexamgroupfirst/a9". The body carries the department code, an empty fseries_no and
        // fimage_no "1".
        String checkImageGroupUrl = cacheInfo.getUserId() + "/getexamgroupfirst/"
                + appId;

        Map<String, String> checkImageMap = new HashMap<String, String>();
        checkImageMap.put("deptId", cacheInfo.getDptCode());
        checkImageMap.put("fseries_no", "");
        checkImageMap.put("fimage_no", "1");

        String changeJson = CommUtil.changeJson(checkImageMap);
        String jsonVolleyRequest = new Gson().toJson(CommUtil.getRequestParam(application, "S0014", changeJson));
        // false means no waiting dialog, following the isLoading meaning documented on
        // getCheckImageList.
        volleyTool.sendJsonRequest(CHECK_IMAGE_SPLIT, false, jsonVolleyRequest, 1,
                checkImageGroupUrl);
    }

    /**
     * 查询检查图片信息
     * 
     * @param isLoading 是否有等待框
     * @param appId 检查项目ID
     * @param dateTime 检查图片的序列号
     */
    private void getCheckImageList(boolean isLoading, String appId, String dateTime) {
        // Uses the same path scheme with getexamgroupall; the series number taken from the tapped
        // thumbnail picks the image group.
        String checkImageGroupUrl = cacheInfo.getUserId()
                + "/getexamgroupall/" + appId;

        Map<String, String> checkImageMap = new HashMap<String, String>();
        checkImageMap.put("fseriesNo", dateTime);
        checkImageMap.put("deptId", cacheInfo.getDptCode());

        String changeJson = CommUtil.changeJson(checkImageMap);
        String jsonVolleyRequest = new Gson().toJson(CommUtil.getRequestParam(application, "S0013",
                changeJson));
        // Only thumbnail taps call this, with isLoading true, so a waiting dialog is requested
        // while the full set loads.
        volleyTool.sendJsonRequest(CHECK_IMAGE_ALL_DATA, isLoading, jsonVolleyRequest,
                1, checkImageGroupUrl);
    }

    /**
     * 获取检查详情数据     appid
     *
     * @param appId
     */
    private void getCheckDetail(String appId) {
        String userId = cacheInfo.getUserId();
        // The report id goes in the path; the request body carries no parameters of its own.
        String checkDetailUrl = userId + "/getoneexamreport/" + appId;

        String jsonVolleyRequest =  new Gson().toJson((CommUtil.getRequestParam(application, "S0015",
            "")));
        volleyTool.sendJsonRequest(CHECK_RESULT_DATA, false, jsonVolleyRequest,
                1, checkDetailUrl);
    }

    /**
     * 对拉取到的检查消息重新定义（状态转换为已读）
     *
     * @param id
     */
    private void updateNoticeStatus(String id){
        String userId = cacheInfo.getUserId();
        // The notice id goes in the path; the reply is not handled in getRequest.
        String requestUrl = userId + "/updateReadState/" + id;

        String jsonVolleyRequest = new Gson().toJson(CommUtil.getRequestParam(application, "S0015", ""));
        volleyTool.sendJsonRequest(UPDATE_NOTICE_STATE, false, jsonVolleyRequest, 1, requestUrl);
    }

    /**
     * 根据病人id获取病人完整信息
     *
     * @param patId
     */
    private void getPatientInfoById(String patId) {
        String userId = cacheInfo.getUserId();
        // Sent only from the title patient button, and only after a notice has been parsed.
        String requestUrl = userId + "/getpatientallinfo/" + patId;

        String jsonVolleyRequest = new Gson().toJson((CommUtil.getRequestParam(application, "S0015",
                "")));
        volleyTool.sendJsonRequest(PATIENT_ALL_INDO, false, jsonVolleyRequest, 1, requestUrl);
    }

    /**获取收藏图片**/
    private void getCollectPicture (String appId) {
        // Only the action "get" goes in the body; the exam id goes in the path after picscollect.
        String action = "get";

        Map<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("action",action);

        String changeJson = CommUtil.changeJson(jsonMap);
        String userId = cacheInfo.getUserId();
        String requestUrl = userId + "/picscollect/" + appId;

        String jsonVolleyRequest = new Gson().toJson(CommUtil.getRequestParam(application,"S0014", changeJson));
        volleyTool.sendJsonRequest(CHECK_IMAGE_COLLECT, false, jsonVolleyRequest, 1, requestUrl);

    }

    /**
     * 根据返回的json 构造检查图片信息列表并显示
     * @param json
     */
    private void configureSplitImagesData(String json) {

        // A blank reply adds nothing to the strip, not even the collected-images tile.
        if (StringUtils.isBlank(json)) {
            return;
        } else {
            List<CheckImageInfo> imageInfoist = new Gson().fromJson(json,
                new TypeToken<List<CheckImageInfo>>() {
                }.getType());
                    // checkItem is already set at this point, because this request is sent only
                    // from the report reply.
                    checkItem.setImageInfoList(imageInfoist);
            showCheckImage();
        }
    }

    /**
     * 显示检查图片
     */
    private void showCheckImage()
    {
        // The exam name is copied into every image info, and the tapped one later becomes the
        // viewer's title.
        String title = checkItem == null ? "" : checkItem.getChkParamName();

        //收藏图片
        FrameLayout frameLayout_collect = new FrameLayout(this);
        FrameLayout.LayoutParams fparams_collect = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout_collect.setLayoutParams(fparams_collect);
        ImageView imageView_collect = new ImageView(this);
        imageView_collect.setImageResource(R.mipmap.image_testpic_collect);
        final FrameLayout.LayoutParams params_collect = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params_collect.setMargins(5, 5, 5, 5);
        // These sizes are set on LayoutParams and so are in pixels; the tile is a fixed 300×300
        // px.
        params_collect.width = 300;
        params_collect.height = 300;
        imageView_collect.setLayoutParams(params_collect);
        frameLayout_collect.addView(imageView_collect);
        showImagesLinearLayout.addView(frameLayout_collect);
        imageView_collect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // checkTitle is set before the request because the CHECK_IMAGE_COLLECT reply puts
                // it in the intent.
                checkTitle = "收藏图片";
                getCollectPicture(checkItem.getAppId());
            }
        });

        for (int i = 0; i < checkItem.getImageInfoList().size(); i++) {
            FrameLayout frameLayout = new FrameLayout(this);
            FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(fparams);
            ImageView imageView = new ImageView(this);
            final CheckImageInfo imageInfo = checkItem.getImageInfoList().get(i);
            imageInfo.setCheckTitle(title);
            // The tag holds the image info so that the click handler below reads it from the
            // tapped view.
            imageView.setTag(imageInfo);
            imageView.setBackgroundResource(R.drawable.image_loading);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // This cast requires the image_loading drawable to be an animation drawable; any other
            // drawable type throws ClassCastException here.
            final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();

            // 显示检查结果的图片
            String imagePath = checkItem.getImageInfoList().get(i).getImgURL();
            // A blank URL, or one containing "null", ends the loop, so that image and all later
            // ones are skipped. URLs [ok, "null", ok] show only the first thumbnail.
            if(StringUtils.isBlank(imagePath) || imagePath.contains("null")){
            	break;
            }
            // While an image loads, its loading animation runs and the view is disabled, so taps
            // are ignored until loading ends.
            ImageLoader.getInstance().displayImage(imagePath, imageView, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    animation.start();
                    if (view != null) {
                        view.setEnabled(false);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    animation.stop();
                    if (view != null) {
                        params.width = 300;
                        params.height = 300;
                        view.setEnabled(true);
                        view.setLayoutParams(params);
                        view.setBackground(CheckDetailActivity.this.getApplicationContext().getResources().getDrawable(R.mipmap.check_load_failed));

                    }
                }

                @RequiresApi(api = 19)
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A successful load removes the animated background and fixes the thumbnail at
                    // 300×300 px, the same size a failed load gets.
                    animation.stop();
                    if (view != null) {
                        view.setEnabled(true);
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
            showImagesLinearLayout.addView(frameLayout);

            // The handler reads the image info from the tapped view's tag instead of capturing the
            // loop variable.
            imageView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    CheckImageInfo imageInfo = (CheckImageInfo) v.getTag();
                    // checkTitle is set before the request so that the CHECK_IMAGE_ALL_DATA reply
                    // puts it in the viewer intent.
                    checkTitle = imageInfo.getCheckTitle();
                    String checkAppId = imageInfo.getAppId();
                    String fseriesNo = imageInfo.getFseriesNo();
                    getCheckImageList(true, checkAppId, fseriesNo);
                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        // Only the two title views are bound to this handler through ViewInject's listenerName and
        // methodName.
        switch (v.getId()) {

            case R.id.title_back:
                finish();
                break;
            case R.id.title_patientinfo:
                // Until a notice has been parsed, the patient button does nothing.
                if (patInfo != null) {
                    getPatientInfoById(patInfo.getPatId());
                }
                break;
        }

    }

    /**
     * UI介绍
     * 标题：病人信息
     * 检查项目名称
     * 1.检查项目名称--checkItemName
     * 2.申请时间--applyTime
     * 3.申请医生--applyDoctor
     * 4.报告时间--reportTime
     * 5.报告医生--reportDoctor
     * 检查项目详情
     * 6.检查详情--checkDetail
     * 7.影像学印象--impresstion
     * 8.影像医生--imageDoctor
     */

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the cached notice JSON once the page leaves the foreground, so a later onCreate
        // reading it finds it blank.
        CacheUtil.getInstance().setDetailExtralContent("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending thumbnail loads once the page is gone.
        ImageLoader.getInstance().stop();
    }

}
