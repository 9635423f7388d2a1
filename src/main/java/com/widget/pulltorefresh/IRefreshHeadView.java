/*
 * Classic pull-to-refresh header with no added behavior; each constructor only forwards to the
 * matching PtrClassicDefaultHeader constructor.
 */
package com.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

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
