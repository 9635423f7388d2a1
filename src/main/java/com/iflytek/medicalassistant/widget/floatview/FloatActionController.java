package com.iflytek.medicalassistant.widget.floatview;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.medicalassistant.config.ClassPathConstant;

/**
 * 首页开启的悬浮按钮：点击打开语音助手；应用退到后台时隐藏，回到前台时显示
 */
public class FloatActionController {

    private static FloatActionController instance;
    private WindowManager windowManager;
    private View floatView;

    public static FloatActionController getInstance() {
        if (instance == null) {
            instance = new FloatActionController();
        }
        return instance;
    }

    public void startMonkServer(final Context context) {
        if (floatView != null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        TextView button = new TextView(appContext);
        button.setText("助手");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(appContext, ClassPathConstant.VoiceConversationActivityPath);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        floatView = button;
        windowManager.addView(floatView, params);
    }

    public void stopMonkServer(Context context) {
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    public void show() {
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }
}
