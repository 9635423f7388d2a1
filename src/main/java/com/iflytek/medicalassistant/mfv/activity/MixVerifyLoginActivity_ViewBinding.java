/*
 * Wires MixVerifyLoginActivity's ButterKnife fields and its back click: the constructor finds each
 * required view in the source root, the decor view by default, and unbind undoes every assignment.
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

public class MixVerifyLoginActivity_ViewBinding implements Unbinder {
  private MixVerifyLoginActivity target;

  private View titleBackView;

  public MixVerifyLoginActivity_ViewBinding(MixVerifyLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MixVerifyLoginActivity_ViewBinding(final MixVerifyLoginActivity target, View source) {
    this.target = target;

    View view;
    // title_back serves as both the back field and the click source, so one lookup feeds the cast
    // and the listener, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'btnClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    titleBackView = view;
    // Forwards to btnClick through ButterKnife's DebouncingOnClickListener, which suppresses rapid
    // repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.mShowPwdTextView = Utils.findRequiredViewAsType(source, R.id.showPwd, "field 'mShowPwdTextView'", TextView.class);
    target.mShowMsgTextView = Utils.findRequiredViewAsType(source, R.id.showMsg, "field 'mShowMsgTextView'", TextView.class);
    target.voiceIcon = Utils.findRequiredViewAsType(source, R.id.isv_register, "field 'voiceIcon'", ImageView.class);
    target.mWaveLineView = Utils.findRequiredViewAsType(source, R.id.summary_wave_line_view, "field 'mWaveLineView'", WaveLineView.class);
    target.showTipText = Utils.findRequiredViewAsType(source, R.id.showMsg_tip, "field 'showTipText'", TextView.class);
  }

  @Override
  public void unbind() {
    MixVerifyLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mShowPwdTextView = null;
    target.mShowMsgTextView = null;
    target.voiceIcon = null;
    target.mWaveLineView = null;
    target.showTipText = null;

    // The listener is removed through the kept view, since the target's fields are already null by
    // this point.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
