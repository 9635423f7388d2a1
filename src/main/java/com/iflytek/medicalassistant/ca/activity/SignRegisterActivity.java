/*
 * Captures a handwritten signature on a drawing palette and submits it to STShield. Toolbar clicks
 * undo, redo, clear, or switch the palette between drawing and erasing. saveClick renders the
 * palette to a bitmap, compresses it to PNG bytes and Base64-encodes them. It then sends the
 * string with the cached device id, passing the activity itself as the result listener. The
 * outcome arrives in getSignImgCallBack, which closes the screen on success or shows the returned
 * message.
 */
package com.iflytek.medicalassistant.ca.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnetia.sts.STShield;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.settingsmodules.R2;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.widget.PaletteView;
import com.iflytek.mobilexyys.uniform.utils.security.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 手写签名
 */
public class SignRegisterActivity extends MyBaseFragmentActivity implements  OnSignImgResult{
    @BindView(R2.id.undo)
    ImageView mUndoView;
    @BindView(R2.id.redo)
    ImageView mRedoView;
    @BindView(R2.id.pen)
    ImageView mPenView;
    @BindView(R2.id.eraser)
    ImageView mEraserView;
    @BindView(R2.id.clear)
    ImageView mClearView;
    @BindView(R2.id.palette)
    PaletteView mPaletteView;
    @BindView(R2.id.ll_save)
    LinearLayout saveLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_register);
        // Binding must follow setContentView, because the click handlers dereference the bound
        // views and palette.
        ButterKnife.bind(this); // 使用ButterKnife

    }

    @OnClick(R2.id.undo)
    public void undoClick() {
        mPaletteView.undo();
    }

    @OnClick(R2.id.redo)
    public void redoClick() {
        mPaletteView.redo();
    }

    @OnClick(R2.id.pen)
    public void penClick() {
        // The pen and eraser icons are kept mutually exclusive: each handler selects its own icon,
        // deselects the other, then sets the matching palette mode.
        mPenView.setSelected(true);
        mEraserView.setSelected(false);
        mPaletteView.setMode(PaletteView.Mode.DRAW);
    }

    @OnClick(R2.id.eraser)
    public void eraserClick() {
        mEraserView.setSelected(true);
        mPenView.setSelected(false);
        mPaletteView.setMode(PaletteView.Mode.ERASER);
    }

    @OnClick(R2.id.clear)
    public void clearClick() {
        mPaletteView.clear();
    }

    @OnClick(R2.id.ll_save)
    public void saveClick() {
        Bitmap bitmap = mPaletteView.buildBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        String result = Base64.encode(byteArray);
        // Because this activity is the callback, the reply comes back through getSignImgCallBack
        // rather than a return value.
        STShield.getInstance().setSignImgBase64Str(SignRegisterActivity.this, CacheUtil.getInstance().getDeviceId(),
                    "YOUR_APP_KEY", "YOUR_SECRET_KEY", result, SignRegisterActivity.this);
    }

    @Override
    public void getSignImgCallBack(SignImgResult signImgResult) {
        LogUtil.d("CA",signImgResult.resultMsg+signImgResult.resultCode);
        // Only result code 1 closes the screen; any other code leaves the signature in place so
        // the user can retry after reading resultMsg.
        if(signImgResult.resultCode == 1){
            finish();
        }else{
            BaseToast.showToastNotRepeat(this,signImgResult.resultMsg,2000);
        }
    }
}
