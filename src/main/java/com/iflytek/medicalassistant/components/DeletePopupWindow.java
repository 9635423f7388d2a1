/*
 * A small popup holds one delete label. It is shown above a pressed view and remembers which list
 * position it was opened for. showPopupWindow stores the position and places the window. Tapping
 * the label passes that position to the registered OnDeleteClickListener and closes the popup.
 */
package com.iflytek.medicalassistant.components;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

public class DeletePopupWindow {
    private Context mContext;
    private PopupWindow delPopupWindow;
    private TextView deleteView;
    private OnDeleteClickListener deleteListener;
    /**
     * This holds the position from the latest showPopupWindow call. It is overwritten even when
     * the popup is already showing and is not moved.
     */
    private int position;

    public DeletePopupWindow(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(mContext).inflate(
                R.layout.custom_delete_view, null);
        deleteView = (TextView) layout.findViewById(R.id.long_click_del);
        deleteView.setOnClickListener(delOnclickListener);
        delPopupWindow = new PopupWindow(layout,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The popup is focusable and outside-touchable, and a background drawable is set with it,
        // so a tap outside closes the popup.
        delPopupWindow.setOutsideTouchable(true);
        delPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private View.OnClickListener delOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.long_click_del:
                    // setDeleteListener must have been called before the label is tapped, because
                    // the listener is used without a check.
                    deleteListener.delete(position);
                    dismissWindow();
                    break;
            }
        }
    };

    public void dismissWindow() {
        if (delPopupWindow.isShowing()) {
            delPopupWindow.dismiss();
        }
    }

    public void showPopupWindow(View view, int position) {
        this.position = position;
        if (!delPopupWindow.isShowing()) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // x is half the anchor's width minus 81, and y is the anchor's top in the window minus
            // 90. For a view 300 wide whose top is at 500, the popup is placed at (69, 410).
            delPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, view.getWidth() / 2 - 81,
                    location[1] - 90);
        }

    }

    public void showPopupWindow(View view, int position, int offFloat) {
        this.position = position;
        if (!delPopupWindow.isShowing()) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // This is the same placement shifted right by offFloat. With width 300 and offFloat
            // 20, x is 150 - 81 + 20 = 89.
            delPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, view.getWidth() / 2 - 81 + offFloat,
                    location[1] - 90);
        }
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteClickListener {
        void delete(int position);
    }
}
