/*
 * Wraps a cancelable dialog that shows the hospital's QR code image, loaded from a URL built at
 * construction. Loading starts in the constructor; show and dismiss then toggle that one dialog.
 * The context passed in must be an Activity, because show casts it.
 */
package com.iflytek.medicalassistant.about.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;

/**
 * 显示二维码图片的对话框
 */
public class QrCodeDialog {
    private Context mContext;
    private Dialog dialog;
    private TextView dialogTitle;
    private TextView tipContent;
    private TextView singleSure;
    private LinearLayout doubleLayout;
    private TextView doubleCancle;
    private TextView doubleSure;

    public QrCodeDialog(Context context) {
        this.initView(context);
    }

    /**
     * 加载网络图片
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_about_qrcode, null);
        // The dialog's look comes from a custom style resource; setCancelable(true) lets the back
        // key close it.
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setCancelable(true);
        dialog.setContentView(v);
        ImageView qrCodeImg = (ImageView) v.findViewById(R.id.iv_dialog_qrcode);
        // Base URL read by name, then the cached hospital code and a fixed file name; for example,
        // a base ending in /android/ and code H01 give .../android/H01/qr_image.png.
        String mQrImageUrl = ReflectBuildConfigValue.getValue("QR_CODE_IMAGE_URL") + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode() + "/qr_image.png";
        ImageUtil.loadQRCodeImgByUrl(mQrImageUrl, qrCodeImg);
        // Glide shows qr_image_fail while loading and if the request fails.
        Glide.with(context).load(mQrImageUrl).error(R.mipmap.qr_image_fail).placeholder(R.mipmap.qr_image_fail).into(qrCodeImg);
    }

    public void show() {
        //当界面处于finishing状态的时候，界面一旦finish调用show方法会抛出异常
        if (!((Activity) mContext).isFinishing()) {
            // Skipping an already showing dialog keeps repeated taps from calling show again.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // Relies on initView having assigned dialog in the constructor.
        return dialog.isShowing();
    }
}
