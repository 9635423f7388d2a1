/* Stand-in for com.app.hubert.guide.model.GuidePage of NewbieGuide (com.app.hubert.guide, not served): one page of a guide: the views to
 * highlight, the layout drawn over them, and its enter and exit animations. */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<Area> highLights = new ArrayList<>();
    private int layoutResId;
    private Animation enterAnimation;
    private Animation exitAnimation;

    /** A highlighted view with its shape, corner radius and padding (px). */
    public static class Area {
        public final View view;
        public final HighLight.Shape shape;
        public final int round;
        public final int padding;

        Area(View view, HighLight.Shape shape, int round, int padding) {
            this.view = view;
            this.shape = shape;
            this.round = round;
            this.padding = padding;
        }

        /** The view's bounds in the coordinates of target, grown by the padding. */
        public RectF boundsIn(View target) {
            int[] viewLocation = new int[2];
            int[] targetLocation = new int[2];
            view.getLocationInWindow(viewLocation);
            target.getLocationInWindow(targetLocation);
            float left = viewLocation[0] - targetLocation[0];
            float top = viewLocation[1] - targetLocation[1];
            return new RectF(left - padding, top - padding, left + view.getWidth() + padding, top + view.getHeight() + padding);
        }
    }

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        return addHighLight(view, HighLight.Shape.RECTANGLE, 0, 0, null);
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape) {
        return addHighLight(view, shape, 0, 0, null);
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        if (view != null) {
            highLights.add(new Area(view, shape, round, padding));
        }
        return this;
    }

    public GuidePage setLayoutRes(int resId) {
        layoutResId = resId;
        return this;
    }

    public GuidePage setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public GuidePage setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }

    public List<Area> getHighLights() {
        return highLights;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }
}
