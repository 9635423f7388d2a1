package com.iflytek.medicalassistant.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘高度测量：根布局可见区域缩小超过屏幕高度的 1/4 即认为软键盘弹出，其差值为软键盘高度
 */
public class KeyBoardUtil {

    // 为 true 时只回调第一次测得的高度；使用前置为 true
    public static boolean isFirst = true;

    public interface OnGetSoftHeightListener {
        void onShowed(int softHeight);
    }

    public static void getSoftKeyboardHeight(final Activity activity, final View rootView, final OnGetSoftHeightListener listener) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isFirst) {
                    return;
                }
                Rect visible = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
                int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
                int softHeight = screenHeight - visible.bottom;
                if (softHeight > screenHeight / 4) {
                    isFirst = false;
                    listener.onShowed(softHeight);
                }
            }
        });
    }
}
