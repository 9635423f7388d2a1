/*
 * Lazy-loading base fragment for pages whose visibility is reported through setUserVisibleHint. It
 * shows a loading animation inside a shared wrapper and inflates the subclass layout and calls
 * initialize only once the page has been visible. setUserVisibleHint can arrive before or after
 * onCreateView, so hasCreated, needInit and hasLoaded record which of the two came first. Each new
 * view starts in the loading state, and the subclass calls showContent when its data is ready;
 * this fades the content in and stops the animation.
 */
package com.iflytek.medicalassistant.ui.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.medicalassistant.common_base.R;

public abstract class MySummaryLazyFragment extends MyBaseFragment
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
    public FrameLayout loading;
    private AnimationDrawable mAnimationDrawable;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("lazy_load", "LazyFragment onCreateView. ");

        View view = inflater.inflate(R.layout.fragment_lazy, container, false);

        content = (FrameLayout) view.findViewById(R.id.fragment_lazy_content_wrapper);
        loading = (FrameLayout) view.findViewById(R.id.fragment_lazy_Loading);
        mAnimationDrawable = (AnimationDrawable)((ImageView)view.findViewById(R.id.iv_lazy_loading)).getDrawable();

        // Every newly created view starts with the content invisible and the animation running,
        // even when the content is inflated immediately below.
        showLoading();
        // needInit means visibility was reported before any view existed. hasLoaded means an
        // earlier view was already initialized, so this new content frame needs the subclass
        // layout again.
        if (needInit || hasLoaded) {
            initWrapper();
            needInit = false;
        }
        hasCreated = true;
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

        //判断显示则加载
        if (isVisibleToUser && !hasLoaded) {
            // Before onCreateView, content is still unset, so the work is deferred to onCreateView
            // through needInit.
            if (hasCreated) {
                initWrapper();
            } else {
                needInit = true;
            }
        }
    }

    private void initWrapper() {
        LayoutInflater.from(getContext()).inflate(setContentView(), content);
        initialize();
        hasLoaded = true;
    }


    protected void showLoading() {
        // INVISIBLE keeps the content's layout space, and getContentShowing reports false in this
        // state.
        content.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.VISIBLE);
        mAnimationDrawable.start();
    }

    protected void showContent(){

        // The fade lasts 100 ms. The loading frame is hidden and the animation stopped in the same
        // call.
        fadeInView(content, 100);

        loading.setVisibility(View.GONE);
        mAnimationDrawable.stop();
    }

    protected boolean getContentShowing() {
        return content.getVisibility() == View.VISIBLE;
    }

    /**
     * Visibility becomes GONE only in the end action, so the view stays laid out until the fade to
     * alpha 0 has finished.
     */
    public static void fadeOutView(final View view, int duration) {
        view.animate()
                .alpha(0)
                .setDuration(duration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    public static void fadeInView(final View view, int duration) {
        // Alpha is set to 0 before the view is made visible, so it never shows at full opacity
        // before the animation starts.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1)
                .setDuration(duration)
                .setListener(null);
    }


    public abstract void initialize();

    public abstract int setContentView();

}
