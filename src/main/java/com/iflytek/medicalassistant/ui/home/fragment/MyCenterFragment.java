/*
 * Shows the signed-in user's personal page: name, title, round avatar, counts of collected guides
 * and pictures, and rows that open settings, devices, feedback, about, the points shop and CA
 * handwriting signature. initialize binds the views from the cached user info, then starts network
 * requests whose callbacks write the counts into TextViews and into the fields guideCount,
 * pictureCount and integralSum. onClick later checks those fields to decide whether the collection
 * or shop screens open at all. Changing the avatar chains activity results: the popup picks
 * gallery or camera, the image goes to the system cropper, and the cropped file is base64-encoded,
 * uploaded, and the avatar reloaded. The refresh flag, set in onPause, makes resume and visibility
 * changes re-query counts only after the page has been left once, and a settings screen returning
 * RESULT_OK for request 706 starts logout.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.callback.SetSignImageCallBack;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.analytics.IFlyAnalyticsManager;
import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.guide.wfguide.bean.GuideListInfoWanFang;
import com.iflytek.medicalassistant.integral.IntegralInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.GuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.GuideService;
import com.iflytek.medicalassistant.net.guideserver.WFGuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.CaUtil;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.iflytek.medicalassistant.util.PushUtil;
import com.iflytek.medicalassistant.util.SysCode;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.SelectPhotoPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fragment that listens to clicks on its own rows; each row's id is routed through the switch in
 * onClick.
 */
public class MyCenterFragment extends MyLazyFragment implements View.OnClickListener {

    TextView doctorName;
    ImageView headImageView;
    LinearLayout integralShop;
    LinearLayout systemSetting;
    LinearLayout equipmentManager;
    LinearLayout feedback;
    LinearLayout aboutUs;
    /**
     * Divider that is shown or hidden together with caSign, based on the config flag isCa.
     */
    View line_ca;
    LinearLayout caSign;
    TextView doctorLevel;
    LinearLayout guideCollection;
    LinearLayout pictureCollection;


    TextView guideCollectionCount;
    TextView pictureCollectionCount;

    private SelectPhotoPopupWindow selectPhotoPopupWindow;
    private CacheInfo cacheInfo;
    private CaUtil caUtil;
    /**
     * Set from the imgCount field of the picture request; onClick opens the picture collection
     * only when this is non-zero.
     */
    private int pictureCount;//病例下图片数量
    /**
     * Filled by whichever guide request initialize or getCollectCount picked; a value of 0 makes
     * the guide row open nothing.
     */
    private int guideCount;//指南总数
    private ModuleDictInfo moduleDictInfo;// 指南收藏模式类型
    /**
     * Static, so the external storage path is resolved once when the class loads; the camera
     * writes here and both photo buttons check this path before starting.
     */
    private static final String CAMERA_IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/ZHYL/image/userHead.jpg";//拍照图片保存的路径
    /**
     * The cropper writes its 300 by 300 JPEG here, and the REQUEST_CODE_CROP branch reads the same
     * file back.
     */
    private String mHeadDirPath = Environment.getExternalStorageDirectory().getPath() + "/ZHYL/image/cutUserHead.jpg";//裁剪图片保存的路径
    private boolean refresh = false;//判断界面是否刷新过，避免不必要刷新；
    /**
     * Stays 0 unless a points request succeeds; 0 hides the level text and blocks the points shop
     * row.
     */
    private int integralSum = 0; //积分总数
    /**
     * Builds the fragment with agr1 stored in its arguments Bundle under the key "agrs1".
     */
    public static MyCenterFragment newInstance(String agr1) {
        MyCenterFragment fragment = new MyCenterFragment();
        Bundle args = new Bundle();
        args.putString("agrs1", agr1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initialize() {
        // Must come first, because initView sets cacheInfo, which the module lookup on the next
        // line dereferences.
        initView(content);
        // The module is looked up by user phone, hospital code, "dailyWork" and "medicalGuide"; a
        // non-null result with a non-blank module style selects the WanFang favorite list,
        // otherwise the older favorite-count service is used.
        moduleDictInfo = ActivationInfoManager.getInstance().getModuleDicInfo(cacheInfo.getUserPhone(), cacheInfo.getHosCode(), "dailyWork", "medicalGuide");
        if (moduleDictInfo != null && StringUtils.isNotBlank(moduleDictInfo.getModuleStyle())) {
            getCollectList();
        } else {
            getGuideCollectionCount();
        }
        getCaseAndPictureCollectionCount();
        // Points are fetched only when a web shop URL is configured; otherwise integralSum keeps
        // its initial 0 and the shop row ignores taps.
        if (StringUtils.isNotBlank(IPConfigManager.getInstance().getConfigInfo().getWebshopUrl())) {
            getIntegral();
        }


    }


    /**
     * Reads the cached user info into cacheInfo, binds every row, and registers this fragment as
     * their click listener.
     */
    private void initView(View contentView) {
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        doctorName = contentView.findViewById(R.id.doctor_name);
        doctorName.setText(cacheInfo.getUserName());
        headImageView = contentView.findViewById(R.id.head_icon_left);
        initHeadImageView();
        headImageView.setOnClickListener(this);
        integralShop = contentView.findViewById(R.id.integral_shop);
        integralShop.setOnClickListener(this);
        systemSetting = contentView.findViewById(R.id.layout_system_setting);
        systemSetting.setOnClickListener(this);
        equipmentManager = contentView.findViewById(R.id.layout_equipment_manager);
        equipmentManager.setOnClickListener(this);
        feedback = contentView.findViewById(R.id.layout_feedback);
        feedback.setOnClickListener(this);
        aboutUs = contentView.findViewById(R.id.layout_about_us);
        aboutUs.setOnClickListener(this);
        line_ca = contentView.findViewById(R.id.line_ca);
        caSign = contentView.findViewById(R.id.layout_ca);
        // The CA row and its divider are visible only when isCa equals "1"; the listener is still
        // attached in both cases, but a GONE view cannot receive taps.
        if (StringUtils.isEquals(IPConfigManager.getInstance().getConfigInfo().getIsCa(), "1")) {
            caSign.setVisibility(View.VISIBLE);
            line_ca.setVisibility(View.VISIBLE);
        } else {
            caSign.setVisibility(View.GONE);
            line_ca.setVisibility(View.GONE);
        }
        caSign.setOnClickListener(this);
        doctorLevel = contentView.findViewById(R.id.iv_level);
        doctorLevel.setText(cacheInfo.getUserTitle());

        pictureCollection = contentView.findViewById(R.id.layout_picture_collection);
        pictureCollection.setOnClickListener(this);

        guideCollection = contentView.findViewById(R.id.layout_guide_collection);
        guideCollection.setOnClickListener(this);

        pictureCollectionCount = contentView.findViewById(R.id.picture_collection_count);
        guideCollectionCount = contentView.findViewById(R.id.guide_collection_count);
        // Both pull-to-refresh and load-more are disabled, so no refresh gesture is offered on
        // this page.
        XRefreshView xRefreshView = contentView.findViewById(R.id.xrefreshview_mycenter);
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setPullLoadEnable(false);
        // ImmersionBar pads the points shop row by the status bar height so it sits below the
        // status bar.
        ImmersionBar.setTitleBar(getActivity(), integralShop);
        // Created with the hospital code of the cached user; the CA row's click calls signWithCa
        // on this instance.
        caUtil = new CaUtil(getActivity(), 1, UserCacheInfoManager.getInstance().getCacheInfo().getHosCode());
    }

    /**
     * 获取指南收藏列表
     */
    public void getCollectList() {
        // Builds a relative path with the session id, a third-party id, page 1 and page size 10;
        // it is appended to the WanFang server address from resources to form the full request
        // URL.
        String temp = "FavoriteList?" + "sessionId=" + CacheUtil.getInstance().getSessionId() + "&thirdId=" + "YOUR_THIRD_ID" + "&pageIndex=" + 1 + "&PageSize=" + 10;
        WFGuideRetrofitWrapper.getInstance().getService()
                .requestFromWanFang(getResources().getString(R.string.WanFang_ServerIP) + temp)
                .compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(getContext(), false) {
                    @Override
                    protected void onNetError(String message) throws Exception {
                    }

                    @Override
                    protected void onSuccess(String data) throws Exception {
                        Gson gson = new Gson();
                        GuideListInfoWanFang guideListInfoWanFang = gson.fromJson(data, GuideListInfoWanFang.class);
                        // A state of "0" is treated as failure and only the server's message is
                        // toasted; any other state takes numCount, so for example numCount 7 shows
                        // "7" and 0 shows "0".
                        if (StringUtils.isEquals("0", guideListInfoWanFang.getState())) {
                            BaseToast.showToastNotRepeat(getActivity().getApplicationContext(), guideListInfoWanFang.getMessage(), 2000);
                        } else {
                            guideCount = guideListInfoWanFang.getNumCount();
                            if (guideCount != 0) {
                                guideCollectionCount.setText(guideCount + "");
                            } else {
                                guideCollectionCount.setText("0");
                            }
                        }
                    }
                });
    }

    private void getGuideCollectionCount() {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String hosCode = UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
        // Older guide service request; userId and hosCode identify whose favorites are counted.
        GuideRetrofitWrapper.getInstance().getService().getFavorCount(userId, hosCode, NetUtil.getRequestParam(getContext(), null, "S0003"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getContext()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // The data string must be a JSON object whose "count" is an integer for
                        // the cast to succeed.
                        JSONObject dataJson = new JSONObject(httpResult.getData());
                        guideCount = (Integer) dataJson.opt("count");
                        if (guideCount != 0) {
                            guideCollectionCount.setText(guideCount + "");
                            // The successful count is cached as text, so that onCodeError can fall
                            // back to the last known value.
                            CacheUtil.getInstance().setGuideCollectionCount(guideCount + "");
                        } else {
                            guideCollectionCount.setText("0");
                            CacheUtil.getInstance().setGuideCollectionCount("0");
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        BaseToast.showToastNotRepeat(getContext(), "无法获取数据!", 2000);
                        // After a server error code, the last cached count is shown instead of a
                        // fresh one.
                        guideCollectionCount.setText(CacheUtil.getInstance().getGuideCollectionCount());
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    private void getCaseAndPictureCollectionCount() {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // Only userId is sent; the response carries the picture count the row needs.
        BusinessRetrofitWrapper.getInstance().getService().getCaseCollectionCountAndImgCount(userId, NetUtil.getRequestParam(getContext(), null, "S0002"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getContext()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        JSONObject dataJson = new JSONObject(httpResult.getData());
                        // Only imgCount is read from the response; for example imgCount 12 shows
                        // "12" and lets the picture row open.
                        pictureCount = (Integer) dataJson.opt("imgCount");
                        if (pictureCount != 0) {
                            pictureCollectionCount.setText(pictureCount + "");
                        } else {
                            pictureCollectionCount.setText("0");
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // On a server error code only a toast appears, and the picture count text
                        // and pictureCount stay unchanged.
                        BaseToast.showToastNotRepeat(getContext(), "无法获取数据!", 2000);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    private void initHeadImageView() {
        // The avatar URL stays the same after an upload, so clearing ImageLoader's memory cache
        // keeps it from reusing the old bitmap.
        ImageLoader.getInstance().clearMemoryCache();
        // The icon is addressed by user id and hospital code under the file web server address.
        String iconUrl = "/geticonbyfile/" + cacheInfo.getUserId() + "/" + cacheInfo.getHosCode();
        ImageUtil.loadRoundHead(getActivity(), 70.0F, null, IPConfigManager.getInstance().getFileWebServer() + iconUrl, headImageView);
    }

    private void getIntegral() {
        // The request body is the JSON object {"tel": phone} serialized by Gson.
        Map<String, Object> params = new HashMap<>();
        String userPhone = UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone();
        params.put("tel", userPhone);
        // update(true) runs before the service is taken from the wrapper, and update(false) runs
        // at the end of onSuccess after the result is handled.
        WFGuideRetrofitWrapper.update(true);
        WFGuideRetrofitWrapper.getInstance().getService().getIntegral(new Gson().toJson(params))
                .compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(getContext(), false) {
                    @Override
                    protected void onNetError(String message) throws Exception {
                    }

                    @Override
                    protected void onSuccess(String data) throws Exception {
                        Gson gson = new Gson();
                        IntegralInfo integralInfo = gson.fromJson(data, IntegralInfo.class);
                        // If flag is false, a toast reports that no points were found; if true,
                        // the score is stored, and a score of 0 hides the title text while 120,
                        // for example, shows it.
                        if (integralInfo.isFlag()) {
                            integralSum = integralInfo.getData().getScore();
                            if (integralSum == 0) {
                                doctorLevel.setVisibility(View.GONE);
                            } else {
                                doctorLevel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            BaseToast.showToastNotRepeat(getContext(), "未获取到积分信息", 2000);
                        }
                        WFGuideRetrofitWrapper.update(false);
                    }
                });
    }

    /**
     * Runs on the UI thread when the "ACTION_AFTER_CA" event is raised. It opens the BJCA Signet
     * handwriting-signature setup with CaUtil.appId and the msspId stored in Hawk, and toasts the
     * returned message whatever the outcome.
     */
    @OnEvent(name = "ACTION_AFTER_CA", onBefore = true, ui = true)
    public void actionAfterSignCa() {
        SignetCoreApi.useCoreFunc(CaUtil.appId, new SetSignImageCallBack(getActivity(), (String) Hawk.get("msspId"), SetSignImgType.SET_HANDWRITING) {
            @Override
            public void onSetSignImageResult(SignImageResult signImageResult) {
                BaseToast.showToastNotRepeat(getActivity(), signImageResult.getErrMsg(), 2000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids not listed fall to the default case and do
        // nothing.
        switch (v.getId()) {
            case R.id.head_icon_left://设置头像
                // The popup is created once and reused; its two buttons are handled by
                // PhotoListener.
                if (selectPhotoPopupWindow == null) {
                    selectPhotoPopupWindow = new SelectPhotoPopupWindow(getContext(), new PhotoListener());
                }
                if (!selectPhotoPopupWindow.isShowing()) {
                    // A fresh layout is inflated only to serve as the parent for showAtLocation;
                    // Gravity.BOTTOM with zero offsets puts the popup at the bottom of the screen,
                    // and a popup already showing is left as is.
                    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_select_photo, null);
                    //rootView为View类型
                    selectPhotoPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.integral_shop://积分商城
                // The shop opens only after a points request has stored a non-zero score.
                if (integralSum != 0) {
                    Intent intentIntegralShop = new Intent();
                    intentIntegralShop.setClassName(getContext(), "com.iflytek.medicalassistant.integral.IntegralWebIntent");
                    startActivity(intentIntegralShop);
                }
                break;
            case R.id.layout_system_setting://系统设置
                IDataUtil.getInstance().onEvent("mine", "mine_0005");
                Intent intentSystemSetting = new Intent();
                intentSystemSetting.setClassName(getContext(), "com.iflytek.medicalassistant.personal.activity.LoginSettingActivity");
                // Opened for a result with request code 706, which onActivityResult turns into
                // logout when the settings screen returns RESULT_OK.
                startActivityForResult(intentSystemSetting, 706);
                break;
            case R.id.layout_equipment_manager://设备管理
                IDataUtil.getInstance().onEvent("mine", "mine_0003");
                Intent intentEquipmentManager = new Intent();
                intentEquipmentManager.setClassName(getContext(), "com.iflytek.medicalassistant.devices.activity.DeviceManageActivity");
                startActivity(intentEquipmentManager);
                break;
            case R.id.layout_feedback://意见反馈
                Intent intentFeedBack = new Intent();
                intentFeedBack.setClassName(getContext(), "com.iflytek.medicalassistant.feedback.activity.FeedbackActivity");
                startActivity(intentFeedBack);
                break;
            case R.id.layout_about_us://关于我们
                Intent intentAboutUs = new Intent();
                intentAboutUs.setClassName(getContext(), "com.iflytek.medicalassistant.about.activity.AboutActivity");
                startActivity(intentAboutUs);
                break;
            case R.id.layout_ca://CA手写签名
                // Records the analytics event, then hands the CA flow to CaUtil.
                IDataUtil.getInstance().onEvent("mine", "mine_0007");
                caUtil.signWithCa();
                break;
            case R.id.layout_picture_collection://图片收藏
                IDataUtil.getInstance().onEvent("mine", "mine_0001");
                // Logs the tap with the current time, "tpsc" and "119" before the count check, so
                // the tap is logged even when nothing opens.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tpsc", "119");
                if (pictureCount != 0) {
                    Intent intentPictureCollection = new Intent();
                    intentPictureCollection.setClassName(getContext(), "com.iflytek.medicalassistant.collect.activity.PictureCollectActivity");
                    startActivity(intentPictureCollection);
                }
                break;
            case R.id.layout_guide_collection://指南收藏
                IDataUtil.getInstance().onEvent("mine", "mine_0002");
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "znsc", "119");
                /**
                 * 模式不为空：万方指南
                 * 模式为空：老版医学指南
                 */
                Intent intentGuideCollection = null;
                // Uses the same module-style test as initialize, so the collection screen matches
                // the service that supplied guideCount.
                if (moduleDictInfo != null && StringUtils.isNotBlank(moduleDictInfo.getModuleStyle())) {
                    intentGuideCollection = new Intent();
                    intentGuideCollection.setClassName(getContext(), "com.iflytek.medicalassistant.collect.activity.WFGuideCollectionActivity");
                } else {
                    intentGuideCollection = new Intent();
                    intentGuideCollection.setClassName(getContext(), "com.iflytek.medicalassistant.collect.activity.OldGuideCollectionActivity");
                }
                // The intent is built in both branches but started only when guideCount is
                // non-zero.
                if (guideCount != 0) {
                    startActivity(intentGuideCollection);
                }
                break;
            default:
                break;
        }
    }

    /*
     * 退出登录
     * */
    private void loginExit() {
        ((HomeActivity) getActivity()).setLoginExitOpt(true);
        //关闭数据统计
        shutDownAnalysis();
        //注销推送did
        removeDidInfo();
        //注销Token
        quitToken();
        // By this point the host activity is flagged, analytics is stopped, and the push id and
        // token removal requests have been sent without waiting for a reply; the image memory
        // cache is cleared next.
        ImageLoader.getInstance().clearMemoryCache();
        // The Wi-Fi tips flag is stored as "1" again for the next session.
        CacheUtil.getInstance().setIsWifiTipsOpen("1");
        // When the patch-loaded flag is "1", it is reset to "0" and the app is restarted;
        // otherwise the password login screen opens with CLEAR_TOP and the host activity finishes.
        if (StringUtils.isEquals(CacheUtil.getInstance().getIsLoadPatchSuccess(), "1")) {
            CacheUtil.getInstance().setIsLoadPatchSuccess("0");
            CommUtil.doRestart(getActivity());
        } else {
            Intent loginIntent = new Intent();
            loginIntent.setClassName(getContext(), "com.iflytek.medicalassistant.login.activity.PasswordLoginActivity");
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
            getActivity().finish();
        }
    }

    /**
     * 退出 TOKEN
     */
    private void quitToken() {
        // Sends the cached phone number and token to the SSO service; every callback is empty, so
        // logout goes on whether or not this request succeeds.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("phoneNum", UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
        queryMap.put("token", UserCacheInfoManager.getInstance().getCacheInfo().getToken());
        SSORetrofitWrapper.getInstance().getService()
                .quitToken(NetUtil.getRequestParam(getActivity(), queryMap, "S001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                    }
                });
    }

    /**
     * 注销推送did
     */
    private void removeDidInfo() {
        // The push id comes from Hawk, defaulting to an empty string; if blank, PushUtil is asked,
        // and if it is still blank no request is sent.
        String did = Hawk.get("did", "");
        if (StringUtils.isBlank(did)) {
            did = PushUtil.getPushDid(getActivity().getApplicationContext());
        }
        if (StringUtils.isNotBlank(did)) {
            Map<String, Object> queryMap = new HashMap<>();
            queryMap.put("did", did);
            BusinessRetrofitWrapper.getInstance().getService()
                    .removeDidInfo(NetUtil.getRequestParam(getContext(), queryMap, "S001"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(getContext(), false) {
                        @Override
                        protected void onSuccess(HttpResult httpResult) throws Exception {
                            // The server's reply is only written to the log under the tag
                            // "didinfo".
                            Log.d("didinfo", httpResult.getData());
                        }

                        @Override
                        protected void onCodeError(HttpResult httpResult) throws Exception {
                        }

                        @Override
                        protected void onNetError(String message) throws Exception {
                        }
                    });
        }
    }

    /**
     * 关闭统计统计日志
     */
    private void shutDownAnalysis() {
        // Reports the logout to the click agent, then shuts down the analytics manager.
        IFlyClickAgent.onLoginOut(getContext());
        IFlyAnalyticsManager.getInstance().shutdown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled or failed returns reach only the super
        // call.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SysCode.PHOTO_MSG.PICTURE_PICK://相册
                    // For a gallery result the popup is dismissed and the picked Uri is cropped;
                    // if the popup is null, the result is dropped.
                    if (selectPhotoPopupWindow != null) {
                        selectPhotoPopupWindow.dismiss();
                        Uri uri = data.getData();
                        getCropImg(uri);
                    }
                    break;
                case SysCode.PHOTO_MSG.REQUEST_CODE_CAMERA://相机
                    if (selectPhotoPopupWindow != null) {
                        selectPhotoPopupWindow.dismiss();
                        // The camera wrote to CAMERA_IMAGE_SAVE_PATH through EXTRA_OUTPUT, so that
                        // file is cropped and the returned intent is not read.
                        getCropImg(Uri.fromFile(new File(CAMERA_IMAGE_SAVE_PATH)));
                    }
                    break;
                case SysCode.PHOTO_MSG.REQUEST_CODE_CROP://截图
                    // The cropped file is encoded to base64; a blank result means it could not be
                    // read, and a toast is shown instead of an upload.
                    String resultBitmapStr = ImageUtil.imgToBase64(mHeadDirPath);
                    if (StringUtils.isNotBlank(resultBitmapStr)) {
                        submitHeadImageToWeb(resultBitmapStr);
                    } else {
                        BaseToast.showToastNotRepeat(getContext(), "头像获取失败", 2000);
                    }
                    break;
                // The settings screen returning RESULT_OK for 706 is what triggers logout.
                case 706://退出登录后返回重新登录
                    loginExit();
                    break;
            }
        }
        // The super call runs for every request and result code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 调用系统裁剪图片
     */
    private void getCropImg(Uri uri) {
        // Crops to a 1:1, 300 by 300 JPEG at mHeadDirPath; the result comes back under
        // REQUEST_CODE_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //设置裁剪之后的图片路径文件
        intent.putExtra("output", Uri.fromFile(new File(mHeadDirPath)));
        // False means no bitmap is returned in the result intent; the REQUEST_CODE_CROP case reads
        // the output file.
        intent.putExtra("return-data", false);
        //开启裁剪
        intent.putExtra("crop", "true");
        //X方向上的比例
        intent.putExtra("aspectX", 1);
        //Y方向上的比例
        intent.putExtra("aspectY", 1);
        //裁剪区的宽
        intent.putExtra("outputX", 300);
        //裁剪区的高
        intent.putExtra("outputY", 300);
        //是否按照指定的长宽比例输出图片
        intent.putExtra("scale", true);
        //必要时放大
        intent.putExtra("scaleUpIfNeeded", true);
        //输出格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        //是否将人脸做为依据
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, SysCode.PHOTO_MSG.REQUEST_CODE_CROP);
    }

    /**
     * 提交头像
     */
    private void submitHeadImageToWeb(String bitmapFileStr) {
        // The base64 image goes in the query map as fileStr, and the path carries the user id and
        // hospital code.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("fileStr", bitmapFileStr);
        String userId = cacheInfo.getUserId();
        String hosCode = cacheInfo.getHosCode();
        BusinessRetrofitWrapper.getInstance().getService()
                .submitHeadImageToWeb(userId, hosCode, NetUtil.getRequestParam(getContext(), queryMap, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getContext(), false) {

                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        BaseToast.showToastNotRepeat(getContext(), "修改头像成功", 2000);
                        // After a successful upload, the avatar is reloaded through
                        // initHeadImageView, which clears the memory cache first; error callbacks
                        // stay silent.
                        initHeadImageView();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                    }
                });
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        // Becoming visible triggers a count refresh, which getCollectCount skips until the
        // fragment has been paused once.
        if (isVisibleToUser) {
            getCollectCount();
        }


    }

    /**
     * Handles the popup's two buttons; both need mounted external storage and a passing
     * CommUtil.checkFile on the camera path before any picker or camera opens.
     */
    private class PhotoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int i = v.getId();
            if (i == R.id.select_photo) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断是否有SD卡
                    //选择照片的原始资源
                    String IMAGE_UNSPECIFIED = "image/*";//照片的类型
                    // The gallery branch checks the camera save path too, so a failing check
                    // blocks picking as well as taking photos.
                    if (CommUtil.checkFile(CAMERA_IMAGE_SAVE_PATH)) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType(IMAGE_UNSPECIFIED);//相片类型
                        startActivityForResult(intent, SysCode.PHOTO_MSG.PICTURE_PICK);//采用ForResult打开
                    } else {
                        BaseToast.showToastNotRepeat(getContext(), "选择图片上传出错", 2000);
                    }
                } else {
                    BaseToast.showToastNotRepeat(getContext(), "sd卡不可用，请重新安装sd卡", 2000);
                }

            } else if (i == R.id.take_photo) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断是否有SD卡
                    if (CommUtil.checkFile(CAMERA_IMAGE_SAVE_PATH)) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//采用隐式Intent
                        // The camera writes its image straight to this file Uri, and the
                        // REQUEST_CODE_CAMERA result case reads the same path.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CAMERA_IMAGE_SAVE_PATH)));//照出相片的URI 限定拍照并保存的路径
                        startActivityForResult(cameraIntent, SysCode.PHOTO_MSG.REQUEST_CODE_CAMERA);
                    } else {
                        BaseToast.showToastNotRepeat(getContext(), "拍照上传出错", 2000);
                    }
                } else {
                    BaseToast.showToastNotRepeat(getContext(), "sd卡不可用，请重新安装sd卡", 2000);
                }

            }

        }

    }

    private void getCollectCount() {
        // Skipped while refresh is false, because initialize has already loaded the counts for the
        // first display.
        if (refresh) {
            // cacheInfo may not be set yet if initialize has not run, so it is loaded here before
            // its phone and hospital code are read.
            if (cacheInfo == null) {
                cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
            }
            // The module is looked up again, so a changed module style switches both the guide
            // request and the collection screen.
            moduleDictInfo = ActivationInfoManager.getInstance().getModuleDicInfo(cacheInfo.getUserPhone(), cacheInfo.getHosCode(), "dailyWork", "medicalGuide");
            if (moduleDictInfo != null && StringUtils.isNotBlank(moduleDictInfo.getModuleStyle())) {
                getCollectList();
            } else {
                getGuideCollectionCount();
            }
            // Unlike onResume, this path does not refresh the points.
            getCaseAndPictureCollectionCount();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while the fragment is the visible page. Counts still depend on refresh, but
        // points are requested on every such resume when a shop URL is configured, including the
        // first.
        if (getUserVisibleHint()) {
            getCollectCount();
            if (StringUtils.isNotBlank(IPConfigManager.getInstance().getConfigInfo().getWebshopUrl())) {
                getIntegral();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the page as left, so the next resume or visibility change reloads the counts.
        refresh = true;

    }

    @Override
    public int setContentView() {
        // Layout that MyLazyFragment inflates into the content view that initialize binds.
        return R.layout.fragment_mine;
    }
}
