/*
 * Binds SpeechGuideMoreActivity's title, content and back views by id from the given source view,
 * and wires the back row's debouncing click listener to onBackClick. unbind clears the three view
 * fields and the listener, and throws if it is called again.
 */
package com.iflytek.medicalassistant.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.aiDiagnosisModules.R;

public class SpeechGuideMoreActivity_ViewBinding implements Unbinder {
    private SpeechGuideMoreActivity target;

    /**
     * Held only so that unbind can detach the back row's listener.
     */
    private View view2131427820;

    public SpeechGuideMoreActivity_ViewBinding(SpeechGuideMoreActivity target) {
        // Uses the decor view of the activity's window as the root for view lookup.
        this(target, target.getWindow().getDecorView());
    }

    public SpeechGuideMoreActivity_ViewBinding(final SpeechGuideMoreActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.speech_btnBack, "field 'back' and method 'onBackClick'");
        target.back = Utils.castView(view, R.id.speech_btnBack, "field 'back'", LinearLayout.class);
        view2131427820 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SpeechGuideMoreActivity target = this.target;
        // Target is nulled on the first unbind, so a second call fails here rather than clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.back = null;

        view2131427820.setOnClickListener(null);
        view2131427820 = null;
    }
}
