/*
 * Connects SpeechGuideDetailActivity's annotated fields and click methods to views in its layout,
 * and releases them again. The constructor looks up each view by id, failing with the quoted field
 * description if one is missing. It then sets debouncing click listeners that call onBackClick and
 * onMoreContent. unbind may run once; it nulls the activity's view fields and detaches both
 * listeners.
 */
package com.iflytek.medicalassistant.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.aiDiagnosisModules.R;

public class SpeechGuideDetailActivity_ViewBinding implements Unbinder {
    private SpeechGuideDetailActivity target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View view2131427820;
    private View view2131427625;

    public SpeechGuideDetailActivity_ViewBinding(SpeechGuideDetailActivity target) {
        // Without an explicit source, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SpeechGuideDetailActivity_ViewBinding(final SpeechGuideDetailActivity target, View source) {
        this.target = target;

        View view;
        target.guideTitle = Utils.findRequiredViewAsType(source, R.id.guide_title, "field 'guideTitle'", TextView.class);
        target.abstractContent = Utils.findRequiredViewAsType(source, R.id.abstract_content, "field 'abstractContent'", TextView.class);
        // The back row is fetched as a plain View first, since it serves both as the back field
        // and as the click source.
        view = Utils.findRequiredView(source, R.id.speech_btnBack, "field 'back' and method 'onBackClick'");
        target.back = Utils.castView(view, R.id.speech_btnBack, "field 'back'", LinearLayout.class);
        view2131427820 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llMoreContent, "field 'moreContent' and method 'onMoreContent'");
        target.moreContent = Utils.castView(view, R.id.llMoreContent, "field 'moreContent'", LinearLayout.class);
        view2131427625 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreContent();
            }
        });
    }

    @Override
    public void unbind() {
        SpeechGuideDetailActivity target = this.target;
        // A second unbind fails here, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guideTitle = null;
        target.abstractContent = null;
        target.back = null;
        target.moreContent = null;

        view2131427820.setOnClickListener(null);
        view2131427820 = null;
        view2131427625.setOnClickListener(null);
        view2131427625 = null;
    }
}
