/*
 * Binds LoginFaceActivity's surface view from a root view, which defaults to the window's decor
 * view. unbind clears it once, and calling unbind again throws.
 */
package com.iflytek.medicalassistant.login.activity;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.loginmodules.R;

public class LoginFaceActivity_ViewBinding implements Unbinder {

  private LoginFaceActivity target;

  public LoginFaceActivity_ViewBinding(LoginFaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginFaceActivity_ViewBinding(LoginFaceActivity target, View source) {
    this.target = target;

    // Required lookup: if the layout has no such id, or the view is not a SurfaceView, binding
    // throws.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.mSurfaceView1, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    LoginFaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
  }
}
