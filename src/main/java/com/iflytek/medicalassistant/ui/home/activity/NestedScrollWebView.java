package com.iflytek.medicalassistant.ui.home.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that takes part in nested scrolling, so a page inside a scrolling parent scrolls with
 * it.
 */
public class NestedScrollWebView extends WebView {

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
