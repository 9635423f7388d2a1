package com.iflytek.medicalassistant.widget.ADViewPager;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.medicalassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerADActivityTest {

    /**
     * A tapped banner opens its link in the web screen; a banner without a link stays.
     */
    @Test
    public void aTappedBannerOpensItsLink() {
        ViewPagerADActivity activity = Robolectric.setupActivity(ViewPagerADActivity.class);
        ViewPager pages = (ViewPager) ((ADViewPager) activity.findViewById(R.id.ad_view_pager)).getChildAt(0);

        page(pages, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        page(pages, 4).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.iflytek.medicalassistant.web.WebIntentActivity", intent.getComponent().getClassName());
        assertEquals("http://mp.weixin.qq.com/s/EQnCuPlu9ump4xVP7UkU8A", intent.getStringExtra("URL"));
    }

    private static View page(ViewPager pages, int position) {
        pages.setCurrentItem(position, false);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 330);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + position);
    }
}
