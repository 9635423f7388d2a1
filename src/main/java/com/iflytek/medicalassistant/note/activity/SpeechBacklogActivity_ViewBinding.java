/*
 * Binds the views of SpeechBacklogActivity's layout into its fields and wires two click handlers,
 * using ButterKnife's Utils lookups on a source view. The one-argument constructor uses the
 * activity window's decor view as that source, so the content view must already be set when it
 * runs. Each required lookup fails with an exception if the id is absent or the view is not of the
 * requested type. unbind clears every bound field, detaches both listeners, and may be called only
 * once.
 */
package com.iflytek.medicalassistant.note.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.voice.IVoiceSpeechLayout;

public class SpeechBacklogActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; set to null by unbind, which marks the
     * bindings as cleared.
     */
    private SpeechBacklogActivity target;

    /**
     * Kept only so unbind can remove the click listener set on the title_back view.
     */
    private View view7f0b033b;
    /**
     * Kept only so unbind can remove the click listener set on the speech_ai_voice view.
     */
    private View view7f0b030a;

    public SpeechBacklogActivity_ViewBinding(SpeechBacklogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SpeechBacklogActivity_ViewBinding(final SpeechBacklogActivity target, View source) {
        this.target = target;

        View view;
        // The same view is stored as titleBack and used as the click target for turnBack; the
        // description string is used in the error message if the view is missing.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'turnBack'");
        target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", LinearLayout.class);
        view7f0b033b = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap does not call turnBack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnBack();
            }
        });
        target.recyclerViewAiContent = Utils.findRequiredViewAsType(source, R.id.recycler_view_ai_content, "field 'recyclerViewAiContent'", RecyclerView.class);
        target.llAiBacklogContent = Utils.findRequiredViewAsType(source, R.id.ll_ai_backlog_content, "field 'llAiBacklogContent'", LinearLayout.class);
        target.llAiBacklogTips = Utils.findRequiredViewAsType(source, R.id.ll_ai_backlog_tips, "field 'llAiBacklogTips'", LinearLayout.class);
        target.ivsSpeechLayoutAiBacklog = Utils.findRequiredViewAsType(source, R.id.ivs_speech_layout_ai_backlog, "field 'ivsSpeechLayoutAiBacklog'", IVoiceSpeechLayout.class);
        target.tvAiSpeechBacklogSend = Utils.findRequiredViewAsType(source, R.id.tv_ai_speech_backlog_send, "field 'tvAiSpeechBacklogSend'", TextView.class);
        target.tvAiSpeechBacklogAnswer = Utils.findRequiredViewAsType(source, R.id.tv_ai_speech_backlog_answer, "field 'tvAiSpeechBacklogAnswer'", TextView.class);
        view = Utils.findRequiredView(source, R.id.speech_ai_voice, "field 'speechAiVoice' and method 'clickAiVoice'");
        target.speechAiVoice = Utils.castView(view, R.id.speech_ai_voice, "field 'speechAiVoice'", LinearLayout.class);
        view7f0b030a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike turnBack, clickAiVoice receives the clicked view.
                target.clickAiVoice(p0);
            }
        });
        // speechAiVoiceIcon is bound from the title_right_icon id, not from an id matching the
        // field name.
        target.speechAiVoiceIcon = Utils.findRequiredViewAsType(source, R.id.title_right_icon, "field 'speechAiVoiceIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        SpeechBacklogActivity target = this.target;
        // A second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBack = null;
        target.recyclerViewAiContent = null;
        target.llAiBacklogContent = null;
        target.llAiBacklogTips = null;
        target.ivsSpeechLayoutAiBacklog = null;
        target.tvAiSpeechBacklogSend = null;
        target.tvAiSpeechBacklogAnswer = null;
        target.speechAiVoice = null;
        target.speechAiVoiceIcon = null;

        // The listeners are removed so the views no longer hold callbacks that reference the
        // activity.
        view7f0b033b.setOnClickListener(null);
        view7f0b033b = null;
        view7f0b030a.setOnClickListener(null);
        view7f0b030a = null;
    }
}
