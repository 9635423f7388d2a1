/*
 * Connects VoiceRegistMFVActivity's view fields to the views in its layout and routes clicks on
 * the back view to btnClick. The one-argument constructor searches the activity's decor view. Each
 * required lookup fails with the quoted field name if its id is missing or has the wrong type.
 * unbind may run once: it nulls the fields, detaches the click listener and throws if the bindings
 * were already cleared.
 */
package com.iflytek.medicalassistant.mfv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.loginmodules.R;

import jaygoo.widget.wlv.WaveLineView;

public class VoiceRegistMFVActivity_ViewBinding implements Unbinder {
  private VoiceRegistMFVActivity target;

  /**
   * Kept so unbind can remove the click listener set on the title_back view.
   */
  private View view7f0b0222;

  public VoiceRegistMFVActivity_ViewBinding(VoiceRegistMFVActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoiceRegistMFVActivity_ViewBinding(final VoiceRegistMFVActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'btnClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    view7f0b0222 = view;
    // The debouncing listener ignores a further click until the current one has been handled, so a
    // fast double tap does not call btnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.mShowPwdTextView = Utils.findRequiredViewAsType(source, R.id.showPwd, "field 'mShowPwdTextView'", TextView.class);
    target.mShowMsgTextView = Utils.findRequiredViewAsType(source, R.id.showMsg, "field 'mShowMsgTextView'", TextView.class);
    target.showTipText = Utils.findRequiredViewAsType(source, R.id.showMsg_tip, "field 'showTipText'", TextView.class);
    target.voiceIcon = Utils.findRequiredViewAsType(source, R.id.isv_register, "field 'voiceIcon'", ImageView.class);
    target.mWaveLineView = Utils.findRequiredViewAsType(source, R.id.summary_wave_line_view, "field 'mWaveLineView'", WaveLineView.class);
  }

  @Override
  public void unbind() {
    VoiceRegistMFVActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind reaches the exception above instead
    // of touching views again.
    this.target = null;

    target.back = null;
    target.mShowPwdTextView = null;
    target.mShowMsgTextView = null;
    target.showTipText = null;
    target.voiceIcon = null;
    target.mWaveLineView = null;

    view7f0b0222.setOnClickListener(null);
    view7f0b0222 = null;
  }
}
