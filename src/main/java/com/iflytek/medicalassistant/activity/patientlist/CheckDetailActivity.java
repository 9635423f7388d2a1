/*
 * Shows one check report opened from a notice and builds its row of image thumbnails. onCreate
 * reads the notice JSON from ACache, or from the saved state when the screen is recreated, then
 * asks for the report (code 1003) and marks the notice read (code 1004). Every server reply comes
 * back through the getRequest switch on its code. The 1003 reply sets checkItem, fills the text
 * views and requests the grouped images (1001), whose reply builds the thumbnails. A thumbnail tap
 * (1002) or the collect tile (1006) stores an image list under "NUM_IMG_LIST" and opens
 * CheckPicsViewPageActivity with the shared checkTitle.
 */
package com.iflytek.medicalassistant.activity.patientlist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.NoDoubleClickListener;
import com.iflytek.medicalassistant.domain.CheckImageInfo;
import com.iflytek.medicalassistant.domain.CheckItem;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 描述：检查单详情
 */

public class CheckDetailActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Built in initVolley before any request is sent. Each send passes a code that the overridden
     * getRequest switches on.
     */
    private VolleyTool volleyTool;
    /**
     * Null until the cached notice parses. onClick and onSaveInstanceState both check for null
     * before using it.
     */
    private NoticeContentInfo patInfo;
    //获取标题
    @ViewInject(id=R.id.title_text)
    private  TextView mTitle;

    //存储数据
    private MedicalApplication application;

    //返回按钮
    @ViewInject(id=R.id.title_back, listenerName ="onClick",methodName ="onClick")
    private LinearLayout back;

    //病人信息标题
    @ViewInject(id=R.id.title_patientinfo, listenerName ="onClick",methodName ="onClick")
    private LinearLayout patientinfo;

    //检查单申请时间
    @ViewInject(id = R.id.tv_apply_time)
    private TextView applyTime;

    //检查单申请医师
    @ViewInject(id = R.id.tv_apply_doctor)
    private TextView applyDoctor;

    /**
     * Checked item name. It is also stamped onto each image as its viewer title.
     */
    @ViewInject(id = R.id.tv_check_item)
    private TextView checkItemName;

    /**
     * Report time, left empty when the report date is blank.
     */
    @ViewInject(id = R.id.tv_report_time)
    private TextView reportTime;

    /**
     * Reporting user of the check item.
     */
    @ViewInject(id = R.id.tv_report_doctor)
    private TextView reportDoctor;

    //检查结果
    @ViewInject(id = R.id.tv_check_detail)
    private TextView checkDetail;

    //检查单临床诊断
    @ViewInject(id = R.id.tv_impression)
    private TextView impresstion;

    /**
     * Filled from the item's operating user.
     */
    @ViewInject(id = R.id.tv_image_doctor)
    private TextView imageDoctor;

    /**
     * showCheckImage appends the collect tile and one frame per image here. It removes no earlier
     * children, so every 1001 reply appends another full set.
     */
    @ViewInject(id = R.id.ll_images)
    private LinearLayout showImagesLinearLayout;

    /**
     * Set only by the 1003 reply. The 1001 request is sent from that reply, so
     * configureSplitImagesData and showCheckImage run after this is set.
     */
    private CheckItem checkItem;
    /**
     * Written just before a 1002 or 1006 request is sent and read when its reply opens the viewer,
     * so the viewer title comes from the most recent tap.
     */
    private String checkTitle = "";

    /**
     * 检查单的细节
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_detail);
        application = (MedicalApplication) getApplicationContext();
        // Must come before getCheckDetail and updateNoticeStatus below, since both send through
        // volleyTool.
        initVolley();

        try {
            // The notice arrives through the ACache entry "extraContent", not the intent; a recreated
            // screen reads the one it saved, since onPause cleared the entry. A blank or missing
            // entry leaves patInfo null and the screen empty.
            String extraContent = savedInstanceState != null
                    ? savedInstanceState.getString("extraContent")
                    : ACache.get(getApplicationContext()).getAsString("extraContent");
            if(StringUtils.isNotBlank(extraContent)){
                patInfo = new Gson().fromJson(extraContent, NoticeContentInfo.class);
            }
            if(patInfo != null){
                // The notice identity is used as the report's application id in the request path,
                // while tempId identifies the notice to mark as read.
                getCheckDetail(patInfo.getIdentity());
                updateNoticeStatus(patInfo.getTempId());
                mTitle.setText(patInfo.getTitle());
            }

        } catch (Exception e) {
            // Any failure to parse the notice or to send the requests is only logged, leaving the
            // screen with whatever was already set.
            Log.d(getClass().getName(),e.getMessage());
        }
    }

    /**
     * 初始化View视图
     */
    private void initView() {
        String appDate = "";
        // Blank dates are never passed to DateUtils; they become empty text. Other values are
        // reformatted to the "yyyy-MM-dd HH:mm" pattern.
        if (StringUtils.isBlank(checkItem.getAppDate())) {
            appDate = "";
        } else {
            appDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",checkItem.getAppDate());
        }
        String reportDate = "";
        if (StringUtils.isBlank(checkItem.getReportDate())) {
            reportDate = "";
        } else {
            reportDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",checkItem.getReportDate());
        }
        // Plain setText calls. A null getter result shows an empty view rather than throwing.
        applyTime.setText(appDate);
        applyDoctor.setText(checkItem.getAppDoc());

        checkItemName.setText(checkItem.getChkParamName());
        reportTime.setText(reportDate);
        reportDoctor.setText(checkItem.getReportUser());

        checkDetail.setText(checkItem.getAssayResult());
        impresstion.setText(checkItem.getClinicDiag());
        imageDoctor.setText(checkItem.getOpUser());
    }

    /**
     * 初始化Volley服务
     */
    private void initVolley() {
        // Anonymous subclass whose getRequest receives successful replies. onErrorRequest and
        // onNetUnConnected receive failures.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Each code matches exactly one send method below: 1001 grouped images, 1002 full
                // series, 1003 report, 1004 read mark, 1005 patient, 1006 collected pictures.
                switch(msgWhat){
                    case 1001:
                        configureSplitImagesData(result.getData());//在接口请求返回之后再次封装并组装图片数据
                        break;
                    case 1002:
                        //跳转到检查图片详情显示界面并传递检查详情信息给detailActivity
                        Intent checkImgView = new Intent(CheckDetailActivity.this, CheckPicsViewPageActivity.class);
                        checkImgView.putExtra("CHECK_TITLE",checkTitle);
                        // The viewer gets the image list through this cache key and only the title
                        // through the intent extra.
                        ACache.get(getApplicationContext()).put("NUM_IMG_LIST", result.getData());
                        startActivity(checkImgView);
                        break;
                    case 1003://检查单详细信息的接口返回
                        try {
                            // Only the first report in the list is used. An empty list leaves the
                            // views blank and requests no images.
                            List<CheckItem> checkItemList = new Gson().fromJson(result.getData(),new TypeToken<List<CheckItem>>() {}.getType());
                            if(!checkItemList.isEmpty()){
                                checkItem = checkItemList.get(0);
                                initView();
                                //当获取到检查界面的所有关联图片时，在获取到分过组的检查图片的listView
                                getCheckGroupImageList(checkItem.getAppId());
                            }
                        }catch (Exception e){
                            Log.d(getClass().getName(),e.getMessage());
                        }
                        break;
                    // The read-mark reply is ignored, so the screen never reacts to it.
                    case 1004:
                        //标志为已读的接口返回

                        break;
                    case 1005:
                        //获取病人信息返回
                        try {
                            PatientInfo patientInfo = new Gson().fromJson(result.getData(), PatientInfo.class);
                            // The patient is stored on the application before PatientHomeActivity
                            // starts, so that screen can read it from there.
                            application.setPatientInfo(patientInfo);
                            Intent patientHomeIntent = new Intent(CheckDetailActivity.this,PatientHomeActivity.class);
                            patientHomeIntent.putExtra("ORDER_FLAG","chk_info");
                            startActivity(patientHomeIntent);
                        }catch (Exception e){
                            Log.d(getClass().getName(),e.getMessage());
                        }
                        break;
                    case 1006:
                        Intent checkImgView_collect = new Intent(CheckDetailActivity.this, CheckPicsViewPageActivity.class);
                        checkImgView_collect.putExtra("CHECK_TITLE",checkTitle);
                        ACache.get(getApplicationContext()).put("NUM_IMG_LIST", result.getData());
                        // The reply must be a JSON array, or parsing throws out of getRequest. The
                        // cache is written before the size check, so even an empty reply replaces
                        // "NUM_IMG_LIST".
                        JsonArray collectPicArray=new JsonParser().parse(result.getData()).getAsJsonArray();
                        if(collectPicArray.size()>0)
                        {
                            startActivity(checkImgView_collect);
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"暂无收藏图片",Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }

            // Server errors are ignored, and the screen keeps its current state.
            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

            }

            // Loss of network is also ignored, with no message shown.
            @Override
            public void onNetUnConnected() {

            }
        };
    }
    /**
     * 获取分组后的检查列表
     * @param appId 检查申请单编号
     */
    private void getCheckGroupImageList(String appId) {
        // Path has the form userId/getexamgroupfirst/appId. The department code and the fixed
        // series and image fields go in the data package, with no progress dialog shown.
        String doctorId = application.getUserInfo().getUserId();
        String dptCode = application.getUserInfo().getDptCode();
        String path = doctorId + "/getexamgroupfirst/" + appId;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("deptId", dptCode);
        paramMap.put("fseries_no","");
        paramMap.put("fimage_no","1");
        String dataPkg = CommUtil.changeJson(paramMap);
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0014", dataPkg)), 1, path);
    }

    /**
     * 获取单张检查的大图的列表
     * @param isDialogShow 显示进度条
     * @param appId 检查申请单号
     * @param fSeriesNum 检查系列编号
     */
    private void getCheckImageList(boolean isDialogShow,String appId, String fSeriesNum) {
        // Same shape as the grouped request, but it targets getexamgroupall and sends the tapped
        // image's series number. isDialogShow is passed straight to sendJsonRequest.
        String doctorId = application.getUserInfo().getUserId();
        String dptCode = application.getUserInfo().getDptCode();
        String path = doctorId + "/getexamgroupall/" + appId;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("fseriesNo",fSeriesNum);
        paramMap.put("deptId", dptCode);
        String dataPkg = CommUtil.changeJson(paramMap);
        volleyTool.sendJsonRequest(1002, isDialogShow, new Gson().toJson(CommUtil.getRequestParam(application, "S0013", dataPkg)), 1, path);
    }

    /**
     * 获取检查单的详细信息
     * @param appId check app id
     */
    private void getCheckDetail(String appId) {
        // All the information is in the path, so the data package is an empty string.
        String doctorId = application.getUserInfo().getUserId();
        String path = doctorId + "/getoneexamreport/" + appId;
        volleyTool.sendJsonRequest(1003, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", "")), 1, path);
    }

    /**
     * 标志为已读状态
     * @param id Notice id
     */
    private void updateNoticeStatus(String id){
        // The notice id travels only in the path, and the reply is dropped by case 1004.
        String doctorId = application.getUserInfo().getUserId();
        String path = doctorId + "/updateReadState/" + id;
        volleyTool.sendJsonRequest(1004, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", "")), 1, path);
    }

    /**
     * 获取病人信息
     */
    private void getPatientInfoById(String patId){
        // Called only from the patient title click, and only when patInfo is set.
        String path = application.getUserInfo().getUserId() + "/getpatientallinfo/" + patId;
        volleyTool.sendJsonRequest(1005, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", "")), 1, path);
    }

    /**
     * Sends action "get" for the given application id. Case 1006 shows a toast instead of the
     * viewer when the list is empty.
     */
    private void getCollectPicture(String appId){
        String action="get";
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("action", action);
        String dataPkg = CommUtil.changeJson(paramMap);

        String path= application.getUserInfo().getUserId()+"/picscollect/"+appId;
        volleyTool.sendJsonRequest(1006, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0014", dataPkg)), 1, path);

    }

    /**
     * 配置检查图片以及相关数据
     * @param data String 检查图片集合data
     */
    private void configureSplitImagesData(String data) {
        // A blank reply builds nothing, not even the collect tile. Otherwise the parsed list
        // replaces the item's image list before the row is built.
        if (!StringUtils.isBlank(data)) {
            List<CheckImageInfo> imageInfoist = new Gson().fromJson(data,new TypeToken<List<CheckImageInfo>>() {}.getType());
            checkItem.setImageInfoList(imageInfoist);
            //开始组织图片信息到页面显示
            showCheckImage();
        }
    }

    /**
     * 扩展成为显示检查图片的方法
     */
    private void showCheckImage() {
        // Every thumbnail's viewer title is taken from this name, or is empty when checkItem is
        // null.
        String chkParamName = "";
        if (checkItem == null) {
            chkParamName = "";
        } else {
            chkParamName = checkItem.getChkParamName();
        }



        //添加是否另存为收藏
        FrameLayout frameLayout_collect=new FrameLayout(this);
        // The collect tile always comes first in the row, 300 by 300 pixels with 5 pixel margins.
        FrameLayout.LayoutParams fparams_collect = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout_collect.setLayoutParams(fparams_collect);

        ImageView imageView_collect = new ImageView(this);
        imageView_collect.setImageResource(R.mipmap.image_testpic_collect);
        //设置图片宽高，加入上下左右边距
        FrameLayout.LayoutParams params_collect = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params_collect.setMargins(5, 5, 5, 5);
        params_collect.width = 300;
        params_collect.height = 300;
        imageView_collect.setLayoutParams(params_collect);
        frameLayout_collect.addView(imageView_collect);
        showImagesLinearLayout.addView(frameLayout_collect);

        // The collect tile sets the fixed title first, so that the 1006 reply opens the viewer
        // under that title.
        imageView_collect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                checkTitle="收藏图片";
                getCollectPicture(checkItem.getAppId());
            }
        });


        // One frame per image info, in list order. Entries skipped below leave no gap in the row.
        for(int i= 0;i<checkItem.getImageInfoList().size();i++){
            //声明显示图片的FrameLayout
            FrameLayout frameLayout = new FrameLayout(this);
            FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(fparams);

            //显示图片的
            final ImageView imageView = new ImageView(this);
            CheckImageInfo imageInfo = checkItem.getImageInfoList().get(i);
            //设置每个图片的单独点击事件
            imageInfo.setCheckTitle(chkParamName);
            // The tag carries the image info to the click listener, which reads it back from the
            // clicked view instead of capturing the loop variable.
            imageView.setTag(imageInfo);
            imageView.setBackgroundResource(R.drawable.image_loading);
            // 获取图片加载动画
            // image_loading.xml中定义图片播放顺序
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The cast needs R.drawable.image_loading to be an animation drawable, so that it
            // plays while the image loads.
            final AnimationDrawable animation = (AnimationDrawable) imageView
                    .getBackground();

            final String imagePath = checkItem.getImageInfoList().get(i).getImgURL();
            // A blank URL, or one containing "null", skips this entry. Later entries are still
            // shown, and this entry's frame is never added.
            if(StringUtils.isBlank(imagePath) || imagePath.contains("null")){
                continue;
            }
            // The listener captures this image's own animation and params, so each thumbnail's
            // callbacks only resize and restyle that thumbnail.
            ImageLoader.getInstance().displayImage(imagePath, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // 开始加载
                    animation.start();
                    if (view != null) {
                        // The view is disabled while loading and re-enabled on success or failure,
                        // so taps during loading are ignored.
                        view.setEnabled(false);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    // 加载失败
                    animation.stop();
                    if (view != null) {
                        // A failed load still ends at 300 by 300, with the failure image as
                        // background, matching the size of a successful load.
                        params.width=300;
                        params.height=300;
                        view.setEnabled(true);
                        view.setLayoutParams(params);

                        view.setBackground(getApplicationContext().getResources().getDrawable(R.mipmap.check_load_failed));
                    }
                }

                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    // 加载成功
                    animation.stop();
                    if (view != null) {
                        view.setEnabled(true);
                        // Clearing the background removes the loading animation frame, so only the
                        // loaded bitmap shows.
                        view.setBackground(null);
                        params.height=300;
                        params.width=300;
                        view.setLayoutParams(params);
                    }
                }

                // A cancelled load leaves the animation running and the view disabled.
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // 加载取消
                }
            });

            frameLayout.addView(imageView);
            // Each frame is added after its load starts, so the row grows in list order whatever
            // order the loads finish in.
            showImagesLinearLayout.addView(frameLayout);
            //添加图片组内的子图片的点击监听事件
            imageView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Reads the image info from the tag set when the row was built, not from
                    // checkItem, so the tapped image's own app id and series are sent.
                    CheckImageInfo imageInfo=(CheckImageInfo)v.getTag();

                    checkTitle=imageInfo.getCheckTitle();
                    String checkAppId=imageInfo.getAppId();
                    String fseriesNo = imageInfo.getFseriesNo();
                    //访问数据服务器端给出检查单详细体检报告图片信息,显示进度条
                    getCheckImageList(true, checkAppId, fseriesNo);
                }
            });
        }
    }



    /**
     * @param v 注册点击事件的控件
     */
    @Override
    public void onClick(View v){
        // Both ids are registered through the ViewInject annotations on the back and patientinfo
        // fields.
        switch (v.getId()){
            case R.id.title_back://返回按钮操作
                finish();
                break;
            case R.id.title_patientinfo://病人信息标题
                // Without a parsed notice there is no patient id, so the tap does nothing.
                if (patInfo != null) {
                    getPatientInfoById(patInfo.getPatId());
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the cached payload means a later new screen finds it blank, leaves patInfo null
        // and sends no request.
        ACache.get(getApplicationContext()).put("extraContent","");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved JSON is what onCreate reads back when savedInstanceState is not null. A
        // missing notice saves null, so the recreated screen stays empty.
        outState.putString("extraContent", patInfo != null ? new Gson().toJson(patInfo) : null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending image loads so their callbacks don't keep running after the screen is
        // destroyed.
        ImageLoader.getInstance().stop();
    }
}
