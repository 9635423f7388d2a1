/*
 * Runs a full-screen handwriting signature screen. It reads pen, background and orientation
 * settings from the launch intent, and sizes the pad and its four buttons to suit the screen
 * orientation. When the user completes, the cropped drawing is encoded as PNG bytes. If no useId
 * was passed, the bytes go straight back through SignatureLauncher's image callback. Otherwise
 * they are handed to CertApi together with signed request parameters. The key fields are set from
 * extras in onCreate and read later by onResult and onConfigurationChanged.
 */
package com.ixnetia.sts.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.action.SignatureLauncher;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsLogUtil;
import com.ixnetia.sts.view.custom.StsSignView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class StsSignatureActivity extends StsBaseActivity implements View.OnClickListener {

    /**
     * The drawing surface and the four buttons are looked up once in onCreate and reused by
     * onStart, onClick and orientationConfig.
     */
    private StsSignView stsSignView;
    private TextView tvCancel, tvClear, tvStepBack, tvComplete;

    /**
     * appKey and secretKey are read only when useId is non-null, as credentials in the CertApi
     * request.
     */
    private String appKey, secretKey, useId;
    /**
     * A value of 2 locks landscape and 3 locks portrait; any other value, including the default 1,
     * follows the sensor. The lock also decides whether onConfigurationChanged resizes the layout.
     */
    private int userOrientation;

    private static void logE(Context context, String msg) {
        StsLogUtil.logE(context, msg);
    }

    private static void logW(String msg) {
        StsLogUtil.logW(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status and navigation bars. orientationConfig measures the real display
        // metrics, which include the space those bars take.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        setContentView(R.layout.activity_sts_signature);

        // appKey
        appKey = getIntent().getStringExtra("appKey");
        // secretKey
        secretKey = getIntent().getStringExtra("secretKey");
        // useId，为空时直接返回签名图片
        useId = getIntent().getStringExtra("useId");
        // 屏幕方向：2 固定横屏，3 固定竖屏，其他为自动切换
        userOrientation = getIntent().getIntExtra("orientation", 1);
        // 画笔宽度
        float paintStrokeWidth = getIntent().getFloatExtra("paintStrokeWidth", 10);
        // 图片背景颜色
        int imgBackgroundColor = getIntent().getIntExtra("imgBackgroundColor", Color.TRANSPARENT);
        // 画笔颜色
        int paintColor = getIntent().getIntExtra("paintColor", Color.BLACK);

        // The views must be bound before orientationConfig runs below, because it reads tvCancel's
        // text size, padding and layout params as its starting values.
        stsSignView = findViewById(R.id.mySignView);
        tvCancel = findViewById(R.id.signature_cancel);
        tvClear = findViewById(R.id.signature_clear);
        tvStepBack = findViewById(R.id.signature_step_back);
        tvComplete = findViewById(R.id.signature_complete);

        tvCancel.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvStepBack.setOnClickListener(this);
        tvComplete.setOnClickListener(this);

        if (userOrientation == 2) {
            // 固定横屏
            logW("用户设置了固定横屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientationConfig(Configuration.ORIENTATION_LANDSCAPE, false);
        } else if (userOrientation == 3) {
            // 固定竖屏
            logW("用户设置了固定竖屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationConfig(Configuration.ORIENTATION_PORTRAIT, false);
        } else {
            // 自动切换
            logW("用户设置了自动切换横竖屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // In auto mode the layout starts from whatever orientation the device has at launch.
            // Passing false means landscape keeps the inflated sizes unchanged.
            orientationConfig(getResources().getConfiguration().orientation, false);
        }

        // Defaults from the extras: a stroke width of 10, a black pen and a transparent image
        // background.
        stsSignView.setPaintStrokeWidth(paintStrokeWidth);
        stsSignView.setPaintColor(paintColor);
        stsSignView.setImgBackgroundColor(imgBackgroundColor);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 按钮使用主题色圆角背景
        int themeColor = StsCacheUtil.getThemeColor(this);
        // A single rounded drawable is shared by all four buttons. It is rebuilt on every onStart,
        // so a changed cached theme color shows up when the screen returns to view.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        drawable.setColor(themeColor);
        tvCancel.setBackground(drawable);
        tvClear.setBackground(drawable);
        tvStepBack.setBackground(drawable);
        tvComplete.setBackground(drawable);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.signature_cancel) {

            onBackPressed();

        } else if (view.getId() == R.id.signature_clear) {

            stsSignView.clear();

        } else if (view.getId() == R.id.signature_step_back) {

            stsSignView.stepBack();

        } else if (view.getId() == R.id.signature_complete) {

            // isTouch false means nothing has been drawn. The user gets a toast and the screen
            // stays open.
            if (stsSignView.isTouch()) {

                onResult();

            } else {

                showToast("请签名");

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both the Cancel button and the system back key report a canceled result through the
        // shared callback before closing.
        SignImgResult signImgResult = new SignImgResult();
        signImgResult.resultCode = StsCodeTable.rtnCode_canceled;
        signImgResult.resultMsg = "用户取消";
        SignatureLauncher.getInstance().imgCallback.getSignImgCallBack(signImgResult);
        finish();
    }

    /**
     * 生成图片 逻辑
     */
    private void onResult() {
        try {
            // A null crop is reported as an image error rather than being encoded.
            Bitmap croppedImg = stsSignView.getCropBitmap();
            if (croppedImg != null) {

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                croppedImg.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                byte[] imgByte = outputStream.toByteArray();

                // Only null skips the server path. An empty useId string still goes to CertApi.
                if (useId == null) {

                    // 直接返回签名图片
                    SignImgResult signImgResult = new SignImgResult();
                    // The direct-return success code is the literal 1, not a StsCodeTable
                    // constant.
                    signImgResult.resultCode = 1;
                    signImgResult.resultMsg = "成功";
                    signImgResult.signImg = imgByte;
                    SignatureLauncher.getInstance().imgCallback.getSignImgCallBack(signImgResult);
                    finish();

                } else {

                    // 交由 CertApi 处理
                    HashMap<String, String> params = new HashMap<>();
                    params.put("app_key", appKey);
                    params.put("secret_key", secretKey);
                    params.put("type", "2");
                    params.put("data_id", useId);
                    params.put("data_base64", Base64.encodeToString(imgByte, Base64.NO_WRAP));
                    params.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                    params.put("nonce", StsBaseUtil.getRandomNumber());
                    params.put("time", String.valueOf(System.currentTimeMillis()));

                    CertApi.signImageWithActivity(this, useId, imgByte, params);
                }
            } else {
                SignImgResult signImgResult = new SignImgResult();
                signImgResult.resultCode = StsCodeTable.rtnCode_sign_img_error;
                signImgResult.resultMsg = "签名图片生成失败";
                SignatureLauncher.getInstance().imgCallback.getSignImgCallBack(signImgResult);
                finish();
            }

        } catch (IOException e) {
            e.printStackTrace();
            logE(this, "手写签名 IOException e：" + e.getMessage());
            SignImgResult signImgResult = new SignImgResult();
            signImgResult.resultCode = StsCodeTable.rtnCode_sign_img_error;
            signImgResult.resultMsg = "签名图片生成失败";
            SignatureLauncher.getInstance().imgCallback.getSignImgCallBack(signImgResult);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logW("系统检测到切换了屏幕方向");
        // 固定了方向时不调整界面参数
        if (userOrientation == 2 || userOrientation == 3) {
            return;
        }
        logW("调用了改变参数的方法");
        orientationConfig(newConfig.orientation, true);
    }

    /**
     * Rescales the pad and buttons from the real screen size. In portrait it shrinks everything by
     * the long-to-short side ratio. In landscape it either keeps the current values (isChange
     * false) or multiplies them by that ratio to undo an earlier portrait shrink.
     */
    private void orientationConfig(int orientation, boolean isChange) {
        logW(" ");
        logW("改变手写面板界面参数");
        logW("是否切换了方向 = " + isChange);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager no sizes can be measured, so the layout keeps its current
        // values.
        if (windowManager == null) {
            return;
        }

        DisplayMetrics realMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
        logW("屏幕宽 = " + realMetrics.widthPixels);
        logW("屏幕高 = " + realMetrics.heightPixels);
        RelativeLayout rootlayout = findViewById(R.id.rl);

        float oldTextSize = tvCancel.getTextSize();
        int oldPadding = tvCancel.getPaddingTop();
        // The cast requires the buttons to sit inside a LinearLayout. This params object is
        // mutated and then shared by all four buttons.
        LinearLayout.LayoutParams oldParams = (LinearLayout.LayoutParams) tvCancel.getLayoutParams();

        logW("旧 字体大小 = " + oldTextSize);
        logW("旧 填充距离 = " + oldPadding);
        logW("旧 边缘距离 = " + oldParams.topMargin);

        FrameLayout.LayoutParams rootLayoutParams;
        float newTextSize;
        int newPadding, newMargin;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            logW("竖屏");
            // Taking the min and the max makes width the short side and height the long side,
            // whichever order the metrics report.
            int width = realMetrics.heightPixels <= realMetrics.widthPixels ? realMetrics.heightPixels : realMetrics.widthPixels;
            int height = realMetrics.heightPixels <= realMetrics.widthPixels ? realMetrics.widthPixels : realMetrics.heightPixels;
            logW("计算后屏幕宽 = " + width);
            logW("计算后屏幕高 = " + height);
            // For example, 1080 by 2340 gives a rate of 2340 / 1080 ≈ 2.1667.
            double rate = (double) height / width;
            logW("变化倍数 = " + rate);
            logW("面板尺寸 = " + width + " * " + (int) (width / rate));
            // The pad keeps the landscape aspect, shrunk to fit the short side. With the example
            // above it becomes 1080 by (int)(1080 / 2.1667) = 498 pixels.
            rootLayoutParams = new FrameLayout.LayoutParams(width, (int) (width / rate));
            // A 30 px label becomes about 13.85 px at that rate. Padding and margin are rounded to
            // whole pixels.
            newTextSize = (float) (oldTextSize / rate);
            newPadding = (int) Math.round(oldPadding / rate);
            newMargin = (int) Math.round(oldParams.topMargin / rate);
        } else {
            // 横屏
            logW("横屏");
            // The rate is width over height, so in landscape it is at least 1. For example, 2340 /
            // 1080 ≈ 2.1667.
            double rate = (double) realMetrics.widthPixels / realMetrics.heightPixels;
            logW("变化倍数 = " + rate);
            rootLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // isChange is false only for the call from onCreate, where the inflated landscape
            // values are already correct.
            if (!isChange) {
                // 原本就是横屏
                logW("原本就是横屏");
                newTextSize = oldTextSize;
                newPadding = oldPadding;
                newMargin = oldParams.topMargin;
            } else {
                // 那只能说明由竖屏到横屏
                logW("由竖屏切换到横屏");
                // Multiplying by the same rate restores the portrait-scaled values. For example,
                // 13.85 × 2.1667 ≈ 30 px. Rounding may leave padding and margin a pixel away from
                // their first values.
                newTextSize = (float) (oldTextSize * rate);
                newPadding = (int) Math.round(oldPadding * rate);
                newMargin = (int) Math.round(oldParams.topMargin * rate);
            }
        }
        logW("新 字体大小 = " + newTextSize);
        logW("新 填充距离 = " + newPadding);
        logW("新 边缘距离 = " + newMargin);

        // Building FrameLayout params assumes the pad's parent is a FrameLayout. Centering places
        // the shortened portrait pad in the middle of the screen.
        rootLayoutParams.gravity = Gravity.CENTER;
        rootlayout.setLayoutParams(rootLayoutParams);
        // All four margins take the scaled top margin, so the buttons end up with equal spacing on
        // every side.
        oldParams.topMargin =
                oldParams.bottomMargin =
                        oldParams.rightMargin =
                                oldParams.leftMargin =
                                        newMargin;

        tvCancel.setLayoutParams(oldParams);
        // The size is given in pixels because getTextSize returned pixels, so no density
        // conversion is applied to it twice.
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        tvCancel.setPadding(newPadding, newPadding, newPadding, newPadding);

        tvClear.setLayoutParams(oldParams);
        tvClear.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        tvClear.setPadding(newPadding, newPadding, newPadding, newPadding);

        tvStepBack.setLayoutParams(oldParams);
        tvStepBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        tvStepBack.setPadding(newPadding, newPadding, newPadding, newPadding);

        tvComplete.setLayoutParams(oldParams);
        tvComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        tvComplete.setPadding(newPadding, newPadding, newPadding, newPadding);
    }
}
