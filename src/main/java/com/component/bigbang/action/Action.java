/*
 * Contract for a named BigBang action, started with a context and a parameter string.
 */
package com.component.bigbang.action;

import android.content.Context;

/**
 * BigBang 动作接口，一个动作类必须实现该接口
 */

public interface Action {
    void start(Context context, String params);
}
