/*
 * Callback interface through which an IScrollView reports a scroll change, passing l, t, oldl and
 * oldt.
 */
package com.iflytek.medicalassistant.components.scrollview;

import com.iflytek.medicalassistant.widget.scrollview.IScrollView;

public interface ScrollViewListener {

    void onScrollChanged(IScrollView scrollView, final int l, final int t, final int oldl, final int oldt);
}
