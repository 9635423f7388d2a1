/*
 * Base fragment that builds its view from a shared wrapper layout and places the subclass's own
 * layout into its content frame right away. onCreateView inflates the wrapper, finds the content
 * FrameLayout, inflates the layout id returned by setContentView into it and then calls
 * initialize. Changes in visibility are only logged and do not start any loading.
 */
package com.iflytek.medicalassistant.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.medicalassistant.common_base.R;

public abstract class MyPatientHomeFragment extends MyBaseFragment
{

    /**
     * fragment是否已初始化
     */
    private boolean hasLoaded = false;
    /**
     * Fragment是否已经创建
     */
    private boolean hasCreated = false;

    /**
     * 是否需要在创建后执行初始化方法
     */
    private boolean needInit = false;


    public FrameLayout content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("lazy_load", "LazyFragment onCreateView. ");

        View view = inflater.inflate(R.layout.fragment_lazy, container, false);

        // content must be set before initWrapper runs, because the subclass layout is inflated
        // into this frame.
        content = (FrameLayout) view.findViewById(R.id.fragment_lazy_content_wrapper);

        initWrapper();

        return view;
    }

    /**
     * 这个方法可以在ViewPager中的一个fragment里面来判断子fragment显示或隐藏
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.i("lazy_load", "LazyFragment setUserVisibleHint " + isVisibleToUser);
    }

    private void initWrapper() {
        // Inflating with a non-null root attaches the subclass layout as a child of content, so
        // initialize, which is called after it, can find the subclass's views.
        LayoutInflater.from(getContext()).inflate(setContentView(), content);
        initialize();
        hasLoaded = true;
    }


    public abstract void initialize();

    public abstract int setContentView();

}
