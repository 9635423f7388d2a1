/*
 * Keeps an activity's content view sized to the window's visible display frame, so the content
 * shrinks when the visible area drops by more than a quarter of the root view height and returns
 * to full height otherwise. The static entry point builds an instance that registers a global
 * layout listener on the first child of the content frame. Each layout pass recomputes the usable
 * height and, only when it differs from the previous pass, rewrites that child's layout height and
 * requests a new layout. The activity's content view must already be set, because the constructor
 * reads child 0 of the content frame.
 */
package com.iflytek.medicalassistant.search;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity (Activity activity) {
        // The instance is not stored by the caller; it stays reachable through the layout listener
        // it registers on the view tree.
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a non-zero usable height always goes through the
     * resize path.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private Activity activity;

    private AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // These params are changed in place on each resize; the cast requires the child's parent
        // to be a FrameLayout, which the content frame is.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // requestLayout below causes another global layout pass, and this comparison stops that
        // pass from resizing again when nothing moved.
        if (usableHeightNow != usableHeightPrevious) {
            // The root view height is used as the full height available to the content.
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            if (Build.VERSION.SDK_INT < 19) {
                // below API 19 the status bar height is excluded from the total height
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                usableHeightSansKeyboard -= frame.top;
            }
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root 1920, usable 1800 gives a difference of 120, below 480, so height
            // becomes the full 1920. With usable 1000 the difference is 920, so height becomes
            // 1000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }

            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Returns the child's visible frame height; from API 19 it adds the decor frame's top back, so
     * a frame from 72 to 1000 gives 928 + 72 = 1000, on the same scale as the root height.
     */
    private int computeUsableHeight() {
        Rect decorFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(decorFrame);
        int top = decorFrame.top;
        Rect childFrame = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(childFrame);
        if (Build.VERSION.SDK_INT >= 19) {
            return childFrame.bottom - childFrame.top + top;
        }
        return childFrame.bottom - childFrame.top;
    }

}
