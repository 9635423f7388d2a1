/* Stand-in for com.app.hubert.guide.core.GuideLayout of NewbieGuide (com.app.hubert.guide, not served): darkens the screen except the
 * highlighted views, shows the page's layout over it, and goes to the next page (or away) on a tap. */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class GuideLayout extends FrameLayout {
    private static final int BACKGROUND = 0xB2000000;
    private final List<GuidePage> pages;
    private final ViewGroup parent;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int index;
    private boolean leaving;

    GuideLayout(Context context, List<GuidePage> pages, ViewGroup parent) {
        super(context);
        this.pages = pages;
        this.parent = parent;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leavePage();
            }
        });
    }

    void showPage(int index) {
        this.index = index;
        leaving = false;
        GuidePage page = pages.get(index);
        removeAllViews();
        if (page.getLayoutResId() != 0) {
            LayoutInflater.from(getContext()).inflate(page.getLayoutResId(), this, true);
        }
        if (getParent() == null) {
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (page.getEnterAnimation() != null) {
            startAnimation(page.getEnterAnimation());
        }
        invalidate();
    }

    private void leavePage() {
        if (leaving) {
            return;
        }
        leaving = true;
        Animation exit = pages.get(index).getExitAnimation();
        if (exit == null) {
            afterPage();
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                afterPage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(exit);
    }

    private void afterPage() {
        if (index + 1 < pages.size()) {
            showPage(index + 1);
        } else {
            parent.removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (GuidePage.Area area : pages.get(index).getHighLights()) {
            RectF r = area.boundsIn(this);
            switch (area.shape) {
                case CIRCLE:
                    canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2f, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(r, area.round, area.round, clearPaint);
                    break;
                default:
                    canvas.drawRect(r, clearPaint);
                    break;
            }
        }
        super.onDraw(canvas);
    }
}
