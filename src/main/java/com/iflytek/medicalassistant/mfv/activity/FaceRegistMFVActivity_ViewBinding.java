/*
 * Connects FaceRegistMFVActivity to its layout with ButterKnife: the constructor finds the
 * required mSurfaceView1 view in the given root, the window decor view by default, and assigns it
 * to surfaceView.
 */
package com.iflytek.medicalassistant.mfv.activity;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.loginmodules.R;

public class FaceRegistMFVActivity_ViewBinding implements Unbinder {
  private FaceRegistMFVActivity target;

  public FaceRegistMFVActivity_ViewBinding(FaceRegistMFVActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceRegistMFVActivity_ViewBinding(FaceRegistMFVActivity target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.mSurfaceView1, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    FaceRegistMFVActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
  }
}
