package com.iflytek.android.framework.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iflytek.android.framework.annotation.BaseInject;

/**
 * Fragment基类：视图创建后注入@ViewInject控件，onResume注册@OnEvent方法，onDestroy注销
 */
public class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseInject.getInstance().initInject(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseInject.getInstance().eventInject(this);
    }

    @Override
    public void onDestroy() {
        BaseInject.getInstance().unEventInject(this);
        super.onDestroy();
    }
}
