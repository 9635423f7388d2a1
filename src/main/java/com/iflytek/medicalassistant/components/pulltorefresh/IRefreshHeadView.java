/*
 * Subclasses the cube library's classic pull-to-refresh header without changing its behavior. Each
 * constructor only forwards its arguments to the matching super constructor, so the header can be
 * created from code or from XML layouts.
 */
package com.iflytek.medicalassistant.components.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 *  下拉刷新头
 * */

public class IRefreshHeadView extends PtrClassicDefaultHeader {
    public IRefreshHeadView(Context context) {
        super(context);
    }

    public IRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRefreshHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
