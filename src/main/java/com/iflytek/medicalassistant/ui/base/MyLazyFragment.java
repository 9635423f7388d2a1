package com.iflytek.medicalassistant.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.medicalassistant.R;

/**
 * 懒加载Fragment：第一次对用户可见时才把 setContentView() 的布局加载进 content 并调用 initialize()；
 * 不在 ViewPager 中的 Fragment 创建视图时即可见，立即加载
 */
public abstract class MyLazyFragment extends MyBaseFragment {

    /**
     * fragment是否已初始化
     */
    private boolean hasLoaded = false;
    /**
     * Fragment视图是否已经创建
     */
    private boolean hasCreated = false;

    public FrameLayout content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lazy, container, false);
        content = (FrameLayout) view.findViewById(R.id.fragment_lazy_content_wrapper);
        hasCreated = true;
        if (getUserVisibleHint()) {
            initWrapper();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && hasCreated && !hasLoaded) {
            initWrapper();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建后需重新加载
        hasCreated = false;
        hasLoaded = false;
    }

    private void initWrapper() {
        hasLoaded = true;
        LayoutInflater.from(getContext()).inflate(setContentView(), content);
        initialize();
    }

    public abstract void initialize();

    public abstract int setContentView();

}
