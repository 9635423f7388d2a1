/*
 * Callback that receives the new and previous x/y scroll offsets of an IScrollView.
 */
package com.iflytek.medicalassistant.widget.scrollview;

public interface ScrollViewListener {

    void onScrollChanged(IScrollView view, int x, int y, int oldX, int oldY);
}
