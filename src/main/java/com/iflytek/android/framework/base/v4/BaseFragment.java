package com.iflytek.android.framework.base.v4;

/**
 * Fragment基类（support v4）：the same injection as the base package's, which is a support
 * fragment too.
 */
public class BaseFragment extends com.iflytek.android.framework.base.BaseFragment {
}
