/*
 * Animates a list of side-menu item views in and out with a staggered flip, and routes item clicks
 * to a listener. Both constructors install click handlers that start the hide sequence and then
 * report the clicked view's id through onSwitch. showMenuContent calls showMenu, reinstalls those
 * handlers and schedules one flip-in per item. hideMenuContent disables the items, schedules one
 * flip-out per item, and has the last item trigger hideMenu once its flip should be done. All
 * scheduling uses new Handler instances, so calls must come from a thread with a Looper.
 */
package com.iflytek.medicalassistant.animation;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private static final String TAG = ViewAnimator.class.getSimpleName();

    private Activity activity;

    private boolean isLeftMenu;

    private ViewAnimatorListener animatorListener;

    private List<View> viewList = new ArrayList<>();

    /**
     * Length in milliseconds of each item's flip, and also the lower bound for the hideMenu delay
     * in animateHideView.
     */
    private final int ANIMATION_DURATION = 175;

    /**
     * 构造方法
     * @param activity activity
     * @param viewList view列表
     * @param animatorListener 动画监听
     */
    public ViewAnimator(final Activity activity, List<View> viewList,final ViewAnimatorListener animatorListener) {
        this.activity = activity;
        this.viewList = viewList;
        this.animatorListener = animatorListener;
        // Items start enabled, so the click handlers below can fire before any show or hide call.
        setViewsClickable(true);
        int length = viewList.size();
        for (int count = 0; count < length; count++) {
            View viewMenu = viewList.get(count);
            viewMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐去滑出部份
                    hideMenuContent(true, true);
                    // At this point the hide sequence is only scheduled, so onSwitch runs while
                    // the items are still flipping out. This constructor always passes true as the
                    // left-menu flag.
                    animatorListener.onSwitch(v.getId());
                }
            });
        }
    }

    /**
     * 构造方法
     *
     * @param activity activity
     * @param viewList view列表
     * @param animatorListener 动画监听对象
     * @param isLeftMenu 是否是左侧菜单
     */
    public ViewAnimator(final Activity activity, List<View> viewList,final ViewAnimatorListener animatorListener,boolean isLeftMenu) {
        this.activity = activity;
        this.viewList = viewList;
        this.animatorListener = animatorListener;
        this.isLeftMenu = isLeftMenu;
        setViewsClickable(true);
        int length = viewList.size();
        // Same as the other constructor, except that the hide direction follows the isLeftMenu
        // flag stored above.
        for (int count = 0; count < length; count++) {
            View viewMenu = viewList.get(count);
            viewMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐去滑出部份
                    hideMenuContent(isLeftMenu, true);
                    //页面跳转
                    animatorListener.onSwitch(v.getId());
                }
            });
        }
    }

    /**
     * 展示view
     * @param isLeftMenu 是否左侧菜单
     */
    public void showMenuContent(final boolean isLeftMenu) {
        setViewsClickable(true);
        animatorListener.showMenu();
        int length = viewList.size();
        for (int i = 0; i < length; i++) {
            final int finalI = i;
            final View viewMenu = viewList.get(i);
            // Each item is made invisible first and becomes visible only when its delayed
            // animateView runs, so the items appear one by one.
            viewMenu.setVisibility(View.INVISIBLE);
            viewMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐去其它菜单
                    hideMenuContent(isLeftMenu, true);
                    animatorListener.onSwitch(v.getId());
                }
            });
            //开启动画
            long delay = (long) ((450 + 75) * ((double) i / (double) length));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateView(finalI,isLeftMenu);
                }
            }, delay);
        }
    }

    /**
     * 执行动画
     * @param position 菜单位置数
     * @param isLeftMenu 是否是左侧菜单
     */
    private void animateView(int position,boolean isLeftMenu) {
        final View view = viewList.get(position);
        view.setVisibility(View.VISIBLE);
        FlipAnimation flipAnimation = null;
        if(isLeftMenu){
            // A left menu uses angles 90 to 0 with x at 0, and a right menu uses -90 to 0 with x
            // at the view width. Both use half the height as y, and these sizes are read when the
            // delayed runnable fires.
            flipAnimation = new FlipAnimation(90, 0, 0, view.getHeight() / 2.0F);
        }else{
            flipAnimation = new FlipAnimation(-90, 0,view.getWidth() , view.getHeight() / 2.0F);
        }
        flipAnimation.setDuration(ANIMATION_DURATION);
        // setFillAfter keeps the end angle after the animation finishes, so the item rests at its
        // final pose.
        flipAnimation.setFillAfter(true);
        view.startAnimation(flipAnimation);
    }

    /**
     * 关闭侧滑菜单
     * @param isLeftMenu 是否是左侧菜单
     * @param leftMenuIsShowing 菜单是否开启
     */
    public void hideMenuContent(final boolean isLeftMenu, boolean leftMenuIsShowing) {
        // Passing false does nothing.
        if (leftMenuIsShowing) {
            // Items are disabled at once, so further clicks during the flip-out cannot start
            // another hide sequence.
            setViewsClickable(false);
            int length = viewList.size();
            for (int i = 0; i < length; i++) {
                final int finalI = i;
                // Uses the same delays as showMenuContent, so items leave in the same order they
                // arrived.
                long delay = (long) ((450 + 75) * ((double) i / (double) length));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateHideView(finalI, isLeftMenu);
                    }
                }, delay);
            }
        }
    }

    /**
     * 侧滑菜单隐去动画
     * @param position 菜单位置数
     * @param isLeftMenu 是否是左侧菜单
     */
    private void animateHideView(int position,boolean isLeftMenu) {
        final View view = viewList.get(position);
        // Visibility is forced on, so an item that was hidden still shows its flip-out.
        view.setVisibility(View.VISIBLE);
        FlipAnimation flipAnimation = null;
        if(isLeftMenu){
            flipAnimation = new FlipAnimation(0, 90, 0, view.getHeight() / 2.0F);
        }else{
            flipAnimation = new FlipAnimation(0, -90, view.getWidth(),view.getHeight() / 2.0F);
        }
        flipAnimation.setDuration(ANIMATION_DURATION);
        // Because the end angle is kept, a flipped-out item stays turned away even though it
        // remains VISIBLE.
        flipAnimation.setFillAfter(true);
        //当动画结束后将本身一并隐藏
        if(position == viewList.size() - 1){
            // The integer 525 / size is compared with 175. With four items 525/4 = 131, so
            // hideMenu fires 175 ms after the last flip starts, which is 393 + 175 = 568 ms after
            // hideMenuContent.
            long delay = Math.max(525 / viewList.size(), ANIMATION_DURATION);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animatorListener.hideMenu();
                }
            }, delay);
        }
        view.startAnimation(flipAnimation);
    }

    /**
     * 控制点击事件是否生效
     * @param clickable 是否可点击
     */
    public void setViewsClickable(boolean clickable) {
        // Disabled views receive no clicks, which gates the handlers installed above.
        for(View view:viewList){
            view.setEnabled(clickable);
        }
    }

    /**
     * onSwitch receives the clicked item's view id, showMenu is called at the start of
     * showMenuContent, and hideMenu is called after the last flip-out.
     */
    public interface ViewAnimatorListener{
        /**
         * 页面转化编号
         * @param viewId viewId
         */
        void onSwitch(int viewId);

        /**
         * 隐去左侧菜单
         */
        void hideMenu();

        /**
         * 显示左侧菜单
         */
        void showMenu();
    }
}
