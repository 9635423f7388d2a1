/*
 * Opens the handwritten signature screen, StsSignatureActivity, and keeps the result callback in a
 * field of a shared singleton. Each launch overload first stores the callback, then starts the
 * activity with an Intent. The Intent always carries orientation, and depending on the overload
 * also the app credentials with useId and/or the stroke width, paint color and background color.
 * The callback is never put into the Intent, so the public imgCallback field is the only path from
 * a launch to whatever reports the result.
 */
package com.ixnetia.sts.action;

import android.content.Context;
import android.content.Intent;

import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.view.StsSignatureActivity;

public class SignatureLauncher {

    private static SignatureLauncher instance = new SignatureLauncher();

    /**
     * Overwritten by every launch, so only the latest caller's callback is kept.
     */
    public OnSignImgResult imgCallback;

    private SignatureLauncher() {

    }

    public static SignatureLauncher getInstance() {
        return instance;
    }

    /**
     * 启动手写签名页面,初始化并保存回调
     */
    public void launchSignature(Context context, int orientation, OnSignImgResult imgCallback) {
        // Set before startActivity, so the field already holds this caller's callback when the
        // activity is started. This overload sends only orientation.
        this.imgCallback = imgCallback;
        Intent intent = new Intent(context, StsSignatureActivity.class);
        intent.putExtra("orientation", orientation);
        context.startActivity(intent);
    }

    /**
     * 启动手写签名页面,初始化并保存回调
     *
     * @param appKey    应用ID，分配给应用的唯一标识
     * @param secretKey 应用密钥，和应用ID一一对应
     */
    public void launchSignature(Context context, String useId, String appKey, String secretKey, int orientation, OnSignImgResult imgCallback) {
        this.imgCallback = imgCallback;
        Intent intent = new Intent(context, StsSignatureActivity.class);
        // The extras use the plain string keys appKey, secretKey, useId and orientation, and the
        // activity has to read them back under the same names.
        intent.putExtra("appKey", appKey);
        intent.putExtra("secretKey", secretKey);
        intent.putExtra("useId", useId);
        intent.putExtra("orientation", orientation);
        context.startActivity(intent);
    }

    /**
     * 启动手写签名页面,初始化并保存回调
     *
     * @param paintStrokeWidth  画笔的粗细
     * @param paintColor        画笔的颜色
     * @param imgBackgroundColor 画布的白板颜色
     */
    public void launchSignature(Context context, int orientation, float paintStrokeWidth, int paintColor, int imgBackgroundColor, OnSignImgResult imgCallback) {
        this.imgCallback = imgCallback;
        Intent intent = new Intent(context, StsSignatureActivity.class);
        intent.putExtra("orientation", orientation);
        // The stroke width goes in as a float extra and both colors as int extras, so the reader
        // must use the matching typed getters.
        intent.putExtra("paintStrokeWidth", paintStrokeWidth);
        intent.putExtra("paintColor", paintColor);
        intent.putExtra("imgBackgroundColor", imgBackgroundColor);
        context.startActivity(intent);
    }

    /**
     * 启动手写签名页面,初始化并保存回调
     *
     * @param appKey    应用ID，分配给应用的唯一标识
     * @param secretKey 应用密钥，和应用ID一一对应
     * @param paintStrokeWidth  画笔的粗细
     * @param paintColor        画笔的颜色
     * @param imgBackgroundColor 画布的白板颜色
     */
    public void launchSignature(Context context, String useId, String appKey, String secretKey, int orientation, float paintStrokeWidth, int paintColor, int imgBackgroundColor, OnSignImgResult imgCallback) {
        // Carries both the credential extras and the paint extras of the two overloads above.
        this.imgCallback = imgCallback;
        Intent intent = new Intent(context, StsSignatureActivity.class);
        intent.putExtra("appKey", appKey);
        intent.putExtra("secretKey", secretKey);
        intent.putExtra("useId", useId);
        intent.putExtra("orientation", orientation);
        intent.putExtra("paintStrokeWidth", paintStrokeWidth);
        intent.putExtra("paintColor", paintColor);
        intent.putExtra("imgBackgroundColor", imgBackgroundColor);
        context.startActivity(intent);
    }
}
