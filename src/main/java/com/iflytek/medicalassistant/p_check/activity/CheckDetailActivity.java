/*
 * Shows the details of one check report that was opened from a pushed notice. onCreate reads the
 * notice JSON from CacheUtil, or from the saved state after recreation, and parses it into a
 * NoticeContentInfo. It then marks the notice read and fetches the report. The report's first item
 * fills the text views and starts a second request, whose image list becomes a row of tiles. A
 * tile tap fetches a full image series, or the collected pictures, and hands it to
 * CheckPicsViewPageActivity through CacheUtil with the title held in checkTitle. The title bar's
 * patient button fetches the patient and opens the patient home screen.
 */
package com.iflytek.medicalassistant.p_check.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_check.bean.CheckImageInfo;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知详情
 * 检查报告的详情
 */
public class CheckDetailActivity extends MyBaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, which must run after setContentView
     * so the ids can be found.
     */
    @BindView(R.id.title_text)
    TextView mTitle;

    @BindView(R.id.tv_apply_time)
    TextView applyTime;
    @BindView(R.id.tv_apply_doctor)
    TextView applyDoctor;

    @BindView(R.id.tv_check_item)
    TextView checkItemName;

    @BindView(R.id.tv_report_time)
    TextView reportTime;
    @BindView(R.id.tv_report_doctor)
    TextView reportDoctor;

    @BindView(R.id.tv_check_detail)
    TextView checkDetail;
    @BindView(R.id.tv_impression)
    TextView impresstion;
    @BindView(R.id.tv_image_doctor)
    TextView imageDoctor;

    @BindView(R.id.ll_images)
    LinearLayout showImagesLinearLayout;//显示图片列表

    /**
     * Set from the first element of the report response. The methods that read it run only after
     * that response has set it.
     */
    private CheckItem checkItem;//当前检查项目

    /**
     * The cached user info. Every request takes its user id from here, and the image request also
     * takes the department code.
     */
    private CacheInfo cacheInfo;

    /**
     * Stays null when the cached content is blank. Then no request is made and the patient button
     * does nothing.
     */
    private NoticeContentInfo patInfo;
    /**
     * Null when the intent has no IS_FROM_NOTICE extra. Any value other than "true" makes onCreate
     * report the notice click.
     */
    private String mIs_from_notice;
    /**
     * Passed to the viewer as CHECK_TITLE. A tile's click sets it, and the success callback reads
     * it later when it builds the intent.
     */
    private String checkTitle = "";
    /**
     * The raw notice JSON, kept so that onSaveInstanceState can store it.
     */
    private String mDetailExtralContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_detail);
        ButterKnife.bind(this);
        // Must come before any request, because each request reads the user id from cacheInfo.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        // A parse failure or a null value anywhere in this block is only logged. If it happens
        // before the requests are made, the screen stays empty.
        try {
            // A recreated screen reads the content it saved, since onStop cleared the cache.
            mDetailExtralContent = savedInstanceState != null
                    ? savedInstanceState.getString("extraContent")
                    : CacheUtil.getInstance().getDetailExtralContent();
            if (getIntent().hasExtra("IS_FROM_NOTICE")) {
                mIs_from_notice = getIntent().getStringExtra("IS_FROM_NOTICE");
            }
            if (StringUtils.isNotBlank(mDetailExtralContent)) {
                // Malformed JSON makes Gson throw, and the catch below handles it.
                patInfo = new Gson()
                        .fromJson(mDetailExtralContent, NoticeContentInfo.class);
                if (!StringUtils.isEquals(mIs_from_notice, "true")) {
                    VoiceLogUtil.getInstance()
                            .onNotifyClickLogUpload(this, System.currentTimeMillis(),
                                    "tzldj", "108",
                                    patInfo.getPushType(), patInfo.getTempId());
                }
            }
            if (patInfo != null) {
                // The report request and the read-state update start without waiting for each
                // other, so their callbacks can arrive in either order.
                getCheckDetail(patInfo.getIdentity());

                updateNoticeStatus(patInfo.getTempId());
                mTitle.setText(patInfo.getTitle());
            }
        } catch (Exception e) {
            LogUtil.d(this.getClass().getName(), e.getMessage());
        }
    }

    /**
     * Copies checkItem into the text views. A date is formatted as yyyy-MM-dd HH:mm only when it
     * is not blank; a blank app date leaves the apply time as an empty string and is never passed
     * to the formatter.
     */
    private void initView() {
        String mApplyTime = "";
        if (!StringUtils.isBlank(checkItem.getAppDate())) {
            mApplyTime = DateUtils
                    .getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getAppDate());
        }

        String mReportTime = "";
        if (!StringUtils.isBlank(checkItem.getReportDate())) {
            mReportTime = DateUtils
                    .getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getReportDate());
        }

        applyTime.setText(mApplyTime);
        applyDoctor.setText(checkItem.getAppDoc());

        checkItemName.setText(checkItem.getChkParamName());

        reportTime.setText(mReportTime);
        reportDoctor.setText(checkItem.getReportUser());

        checkDetail.setText(checkItem.getAssayResult());
        impresstion.setText(checkItem.getClinicDiag());
        imageDoctor.setText(checkItem.getOpUser());
    }

    //获得检查项目 图片列表
    private void getCheckGroupImageList(final String appId) {
        String userId = cacheInfo.getUserId();
        String deptId = cacheInfo.getDptCode();
        final String requestUrl = userId + "/getexamgroupfirst/" + appId;

        Map<String, Object> params = new HashMap<>();
        params.put("deptId", deptId);
        params.put("fseries_no", "");
        params.put("fimage_no", "1");

        // NetUtil.getRequestParam wraps the parameters with a service code. This screen uses S0015
        // for the report, notice, patient and group-image requests, S0013 for a full series and
        // S0014 for collected pictures.
        Map<String, Object> param = NetUtil.getRequestParam(this, params, "S0015");
        BusinessRetrofitWrapper.getInstance().getService()
                .getCheckGroupImageList(userId, appId, param)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        configureSplitImagesData(result.getData());
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(CheckDetailActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    //获得原始图片
    private void getCheckImageList(boolean dialog, final String appId, String fseriesNo) {
        String userId = cacheInfo.getUserId();
        String deptId = cacheInfo.getDptCode();
        final String requestUrl = userId + "/getexamgroupall/" + appId;

        Map<String, Object> params = new HashMap<>();
        params.put("fseriesNo", fseriesNo);
        params.put("deptId", deptId);

        Map<String, Object> param = NetUtil.getRequestParam(this, params, "S0013");
        BusinessRetrofitWrapper.getInstance().getService()
                .getCheckImageList(userId, appId, param)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, dialog) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Intent intent = new Intent(CheckDetailActivity.this, CheckPicsViewPageActivity.class);
                        intent.putExtra("CHECK_TITLE", checkTitle);
                        CacheUtil.getInstance().setCheckImageData(result.getData());
                        startActivity(intent);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(CheckDetailActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    //获取检查报告的详情
    private void getCheckDetail(final String reportId) {
        String userId = cacheInfo.getUserId();
        final String requestUrl = userId + "/getoneexamreport/" + reportId;

        Map<String, Object> param = NetUtil.getRequestParam(this, null, "S0015");
        BusinessRetrofitWrapper.getInstance().getService()
                .getCheckDetail(userId, reportId, param)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<CheckItem>>() {
                            }.getType();
                            // If the data is null, Gson returns null and isEmpty throws; the catch
                            // logs it. An empty list leaves the views blank and requests no
                            // images.
                            List<CheckItem> checkItemList = gson.fromJson(result.getData(), type);
                            if (!checkItemList.isEmpty()) {
                                checkItem = checkItemList.get(0);
                                initView();

                                // The image request follows setting checkItem because
                                // configureSplitImagesData stores the image list into checkItem.
                                getCheckGroupImageList(checkItem.getAppId());
                            }
                        } catch (Exception e) {
                            LogUtil.d(this.getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(CheckDetailActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    //更新推送消息状态 状态为已读
    private void updateNoticeStatus(final String tempId) {
        String userId = cacheInfo.getUserId();
        final String requestUrl = userId + "/updateReadState/" + tempId;

        Map<String, Object> param = NetUtil.getRequestParam(this, null, "S0015");
        BusinessRetrofitWrapper.getInstance().getService()
                .updateNoticeStatus(userId, tempId, param)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(CheckDetailActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    /**
     * 获取该患者的详细信息
     *
     * @param patientId
     */
    private void getPatientInfoById(String patientId) {
        String userId = cacheInfo.getUserId();
        final String requestUrl = userId + "/getpatientallinfo/" + patientId;
        if (CacheUtil.getInstance().getPatientInfo() != null) {
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }
        Map<String, Object> param = NetUtil.getRequestParam(this, null, "S0015");
        BusinessRetrofitWrapper.getInstance().getService()
                .getpatientallinfobyhosId(userId, patientId, param)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        try {
                            Gson gson = new Gson();
                            PatientInfo info = gson.fromJson(result.getData(), PatientInfo.class);
                            CacheUtil.getInstance().setPatientInfo(info);
                            Intent mIntent = new Intent();
                            List<PatientInfo> mPatientList = new ArrayList<>();
                            mPatientList.add(info);
                            Hawk.put("patientList", mPatientList);
                            // Starting the activity by its class name string needs no compile-time
                            // reference to that class.
                            mIntent.setClassName(CheckDetailActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                            mIntent.putExtra("ORDER_FLAG", "chk_info");
                            startActivity(mIntent);
                        } catch (Exception e) {
                            LogUtil.d(this.getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(CheckDetailActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    //查询收藏图片
    private void getCollectPicture(String operationId) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", "get");
        String userId = cacheInfo.getUserId();
        Map<String, Object> param = NetUtil.getRequestParam(this, params, "S0014");
        BusinessRetrofitWrapper.getInstance().getService()
                .getCollectPicture(userId, operationId, param)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Intent intent = new Intent(CheckDetailActivity.this, CheckPicsViewPageActivity.class);
                        intent.putExtra("CHECK_TITLE", checkTitle);
                        // The data is cached even when it is an empty array. Only a non-empty
                        // array opens the viewer; an empty one shows the toast instead.
                        CacheUtil.getInstance().setCheckImageData(result.getData());
                        JsonParser jp = new JsonParser();
                        JsonArray je = jp.parse(result.getData()).getAsJsonArray();
                        if (je.size() > 0) {
                            startActivity(intent);
                        } else {
                            BaseToast.showToastNotRepeat(getApplicationContext(), "暂无收藏图片", 2000);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(CheckDetailActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    //图片展示
    private void configureSplitImagesData(String data) {
        if (StringUtils.isBlank(data)) {
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<CheckImageInfo>>() {
        }.getType();
        List<CheckImageInfo> list = gson.fromJson(data, type);
        checkItem.setImageInfoList(list);
        showCheckImage();
    }

    /**
     * Appends one fixed collect tile, then one tile for each image info to ll_images. Nothing is
     * removed first, so each call adds to the row.
     */
    private void showCheckImage() {
        // This name is written into every image info, so a tile's tap can pass it on as the viewer
        // title.
        final String checkName = checkItem == null ? "" : checkItem.getChkParamName();

        FrameLayout relativeLayout = new FrameLayout(this);
        relativeLayout.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.image_testpic_collect);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);
        // LayoutParams sizes are in pixels, so the collect tile is 300 by 300 px with 5 px
        // margins.
        layoutParams.width = 300;
        layoutParams.height = 300;
        imageView.setLayoutParams(layoutParams);
        relativeLayout.addView(imageView);
        showImagesLinearLayout.addView(relativeLayout);

        imageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The collect tile uses a fixed title instead of the report name.
                checkTitle = "收藏图片";
                getCollectPicture(checkItem.getAppId());
            }
        });

        for (int i = 0; i < checkItem.getImageInfoList().size(); i++) {
            FrameLayout relativeLayout1 = new FrameLayout(this);
            relativeLayout1.setLayoutParams(
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            final ImageView imageView2 = new ImageView(this);
            // The tag carries the title, app id and series number, so the click listener reads
            // them from the clicked view rather than from loop variables.
            CheckImageInfo tag = checkItem.getImageInfoList().get(i);
            tag.setCheckTitle(checkName);
            imageView2.setTag(tag);
            imageView2.setBackgroundResource(R.drawable.image_loading);
            final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams2.setMargins(5, 5, 5, 5);
            imageView2.setLayoutParams(layoutParams2);
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            // The cast needs R.drawable.image_loading to load as an AnimationDrawable. That
            // animation runs while the image loads.
            final AnimationDrawable animationDrawable = (AnimationDrawable) imageView2.getBackground();

            String url = checkItem.getImageInfoList().get(i).getImgURL();
            // A blank URL, or one containing the text "null", skips this entry. Later entries
            // still get their tiles.
            if (StringUtils.isBlank(url) || url.contains("null")) {
                continue;
            }
            // Loading is asynchronous. The listener swaps the loading animation for the result on
            // this tile's own view.
            ImageLoader.getInstance().displayImage(url, imageView2, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // The tile stays disabled while loading, so a tap cannot open the viewer
                    // before the picture is shown. The failed, complete and cancelled callbacks
                    // enable it again.
                    animationDrawable.start();
                    if (view != null) {
                        view.setEnabled(false);
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    animationDrawable.stop();
                    if (view != null) {
                        // A failed tile is fixed at 300 by 300 px and shows the failure drawable.
                        // It is enabled again, so it can still be tapped.
                        layoutParams2.width = 300;
                        layoutParams2.height = 300;
                        view.setEnabled(true);
                        view.setLayoutParams(layoutParams2);
                        view.setBackground(
                                getApplicationContext().getResources().getDrawable(R.mipmap.check_load_failed));
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    animationDrawable.stop();
                    if (view != null) {
                        view.setEnabled(true);
                        view.setBackground(null);
                        // layoutParams2 is created on each loop pass, so resizing here affects
                        // only this tile.
                        layoutParams2.height = 300;
                        layoutParams2.width = 300;
                        view.setLayoutParams(layoutParams2);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    animationDrawable.stop();
                    if (view != null) {
                        view.setEnabled(true);
                    }
                }
            });
            // Tiles are added only after the URL check, so a skipped entry leaves no empty slot in
            // the row.
            relativeLayout1.addView(imageView2);
            showImagesLinearLayout.addView(relativeLayout1);
            imageView2.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    CheckImageInfo checkImageInfo = (CheckImageInfo) view.getTag();
                    String checkTitle = checkImageInfo.getCheckTitle();

                    // The success callback of getCheckImageList reads this field, so it is set
                    // before the request starts.
                    CheckDetailActivity.this.checkTitle = checkTitle;
                    String appId = checkImageInfo.getAppId();
                    String fseriesNo = checkImageInfo.getFseriesNo();
                    getCheckImageList(true, appId, fseriesNo);
                }
            });
        }
    }

    /**
     * Does nothing until the notice content has been parsed.
     */
    @OnClick(R.id.title_patientinfo)
    public void titlePatientInfoClick() {
        if (patInfo != null) {
            getPatientInfoById(patInfo.getHosId());
        }
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the cached content on stop makes it usable once. If this activity is recreated
        // later, onCreate reads the content saved by onSaveInstanceState instead.
        CacheUtil.getInstance().setDetailExtralContent("");
    }

    /**
     * The key "extraContent" must match the one onCreate reads from the saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extraContent", mDetailExtralContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared ImageLoader singleton, which ends its running display tasks and drops
        // the tasks still waiting.
        ImageLoader.getInstance().stop();
    }
}
