/*
 * Shows a personal weekly or department daily report page in a Tencent X5 WebView and lets the
 * user share it through Umeng. onCreate sets up the WebView, registers the share platforms and
 * clears old web data. It then builds two addresses from the "URL" extra and the cached user: one
 * with isShare=false that is loaded here, and one with isShare=true that is shared. The back
 * button and system back move through web history before leaving. Share results come in through
 * onActivityResult, and onDestroy releases Umeng and the WebView.
 */
package com.iflytek.medicalassistant.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.StringUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 个人周报 / 科室日报 分享
 */

public class ReportWebIntent extends MyBaseActivity {
    /**
     * These title bar views are filled in by ReportWebIntent_ViewBinding when ButterKnife.bind
     * runs in onCreate.
     */
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.title_share)
    LinearLayout share;
    @BindView(R.id.title_close)
    LinearLayout close;
    @BindView(R.id.title_text)
    TextView title;
    /**
     * Address loaded in this screen, with isShare=false.
     */
    private String url;

    /**
     * Address given to the share dialog. It differs from url only by isShare=true.
     */
    private String webUrl;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Binding must come after setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        webView = (WebView) findViewById(R.id.url_web_webView);

         /*
     * 设置WebView属性，能够执行Javascript脚本
     */
        initWebViewSetting();

        intiPlatforms();
        // History is cleared before the first load, so canGoBack only reports pages opened in this
        // screen.
        clear();

		/*
         * 设置WebViewClient类
		 */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title bar shows the loaded page's own title.
                title.setText(view.getTitle());
                // Close is shown only when there is web history. Then back steps within the page,
                // and close is the way to leave at once.
                close.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {

                super.onReceivedSslError(view, sslErrorHandler, sslError);

            }
        });
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // The query time uses the pattern yyyy-MM-dd HH:mm:ss. Like the other values, it is
        // appended to the query as it is.
        String date = DateUtils.getDate("yyyy-MM-dd HH:mm:ss");
        // Both branches build the same address. The flag only changes the share title, text and
        // image in titleRefreshClick.
        if (StringUtils.isEquals(getIntent().getStringExtra("flag"), "personalWeekly")) {
            url = getIntent().getStringExtra("URL") + "?docId=" + cacheInfo.getUserId() + "&docName=" + cacheInfo.getUserName() + "&queryDate=" + date + "&dptCode=" + cacheInfo.getDptCode() + "&isShare=false&deviceId=" + cacheInfo.getUserPhone()+"&hosCode="+cacheInfo.getHosCode();
        } else {
            url = getIntent().getStringExtra("URL") + "?docId=" + cacheInfo.getUserId() + "&docName=" + cacheInfo.getUserName() + "&queryDate=" + date + "&dptCode=" + cacheInfo.getDptCode() + "&isShare=false&deviceId=" + cacheInfo.getUserPhone()+"&hosCode="+cacheInfo.getHosCode();
        }

        webUrl = getIntent().getStringExtra("URL") + "?docId=" + cacheInfo.getUserId() + "&docName=" + cacheInfo.getUserName() + "&queryDate=" + date + "&dptCode=" + cacheInfo.getDptCode() + "&isShare=true&deviceId=" + cacheInfo.getUserPhone()+"&hosCode="+cacheInfo.getHosCode();

       // Loading starts only after the settings and client above are in place, so the first page
       // gets JavaScript and the title updates.
       webView.loadUrl(url);
    }

    /**
     * Registers app keys for WeChat, Sina Weibo and QQ with Umeng's PlatformConfig. This has to
     * happen before the share dialog opens.
     */
    private void intiPlatforms() {
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        // QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void initWebViewSetting() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setSavePassword(false);
        // JavaScript and DOM storage are enabled for the report pages' scripts.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // Wide viewport with overview mode fits the page to the screen width at load, and the
        // built-in zoom controls let the user zoom in.
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE sets no practical limit on the app cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);


        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void clear() {
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearMatches();
        webView.clearHistory();
    }

    /*
         * 返回事件的监听
     */
    @OnClick(R.id.title_back)
    public void drawBack() {
        // Steps back in the WebView's history while it has any. Only then does it close the
        // screen.
        if ((webView != null) && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @OnClick(R.id.title_close)
    public void titleCloseClick() {
        // Closes the screen at once, whatever the web history holds.
        finish();
    }

    /**
     * 分享事件
     */
    @OnClick(R.id.title_share)
    public void titleRefreshClick() {
        // The shared link is webUrl (isShare=true), not the address loaded in this screen.
        UMWeb umWeb = new UMWeb(webUrl);
        // "personalWeekly" picks the personal title and image. Any other or missing flag gives the
        // department version, whose text includes the cached department name.
        if (StringUtils.isEquals(getIntent().getStringExtra("flag"), "personalWeekly")) {

            umWeb.setTitle("我的云医声个人周报");//标题
            umWeb.setDescription("详情 点击查看 ，我的云医声工作周报哟");//描述
            umWeb.setThumb(new UMImage(this, R.mipmap.share_personal_pic));

        } else {
            umWeb.setTitle("我的云医声科室日报");//标题
            umWeb.setDescription("详情 点击查看，" + UserCacheInfoManager.getInstance().getCacheInfo().getDptName() + "科室日报详情");//描述
            umWeb.setThumb(new UMImage(this, R.mipmap.share_dpt_pic));

        }

        // The share action is kept in mShareAction. It offers six targets and reports back through
        // shareListener.
        mShareAction = new ShareAction(this).withText("分享")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(shareListener)
                .withMedia(umWeb);
        mShareAction.open();
    }

    private ShareAction mShareAction;/*友盟分享*/

    /**
     * Only success and failure are logged; start and cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.v("umeng", "----定位一次---()+成功了");

        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtil.v("umeng", "----定位一次---()+失败了");
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so the share SDK gets the reply from the
        // platform's app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // System back behaves the same as the title bar back button.
        if ((webView != null) && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        /**
         * 释放资源
         */
        UMShareAPI.get(this).release();
        // The WebView is destroyed and set to null, and the back handlers check for null before
        // touching it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
