package com.iflytek.medicalassistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 首页长按语音时的录音提示：音量条与"上滑取消"/"松开取消"提示
 */
public class HomeVoiceView {

    // 音量取值范围（HomeActivity 按 5000 + 音量 * 80 换算）
    private static final int MIN_VOLUME = 5000;
    private static final int MAX_VOLUME = 13000;

    private final Dialog dialog;
    private final TextView hintText;
    private final ProgressBar volumeBar;

    public HomeVoiceView(Context context) {
        dialog = new Dialog(context);
        hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER);
        volumeBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        volumeBar.setMax(MAX_VOLUME - MIN_VOLUME);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(40, 40, 40, 40);
        content.addView(volumeBar);
        content.addView(hintText);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showVoiceView() {
        volumeBar.setProgress(0);
        dialog.show();
    }

    public void hideVoiceView() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void volumeChange(int volume) {
        volumeBar.setProgress(Math.max(0, Math.min(MAX_VOLUME, volume) - MIN_VOLUME));
    }

    /**
     * 手指在按钮上：上滑可取消
     */
    public void changeTextShangHua() {
        hintText.setText("手指上滑，取消发送");
    }

    /**
     * 手指已移出：松开即取消
     */
    public void changeTextQuXiao() {
        hintText.setText("松开手指，取消发送");
    }
}
