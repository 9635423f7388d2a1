/*
 * Connects FingerPrintLoginActivity's annotated fields and click handlers to its layout. The
 * constructor finds each required view by id in the source root, casts it into the matching target
 * field, and attaches debounced listeners to title_back and tv_other_login. Those listeners call
 * drawBack and otherLoginClick. unbind undoes this exactly once.
 */
package com.iflytek.medicalassistant.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.loginmodules.R;

public class FingerPrintLoginActivity_ViewBinding implements Unbinder {
  private FingerPrintLoginActivity target;

  /**
   * view2131427874 keeps the title_back view and view2131427945 the tv_other_login view, so unbind
   * can detach their listeners after the target fields are cleared.
   */
  private View view2131427874;

  private View view2131427945;

  public FingerPrintLoginActivity_ViewBinding(FingerPrintLoginActivity target) {
    // With no explicit root, the window's decor view is searched, which contains the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FingerPrintLoginActivity_ViewBinding(final FingerPrintLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    view2131427874 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap cannot finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    target.mFingerIcon = Utils.findRequiredViewAsType(source, R.id.iv_finger_icon_click, "field 'mFingerIcon'", ImageView.class);
    target.mHeadImgIcon = Utils.findRequiredViewAsType(source, R.id.iv_finger_icon_head, "field 'mHeadImgIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_other_login, "field 'mOtherLogin' and method 'otherLoginClick'");
    target.mOtherLogin = Utils.castView(view, R.id.tv_other_login, "field 'mOtherLogin'", TextView.class);
    view2131427945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherLoginClick();
      }
    });
    target.headName = Utils.findRequiredViewAsType(source, R.id.tv__finger_name, "field 'headName'", TextView.class);
    target.fingerTips = Utils.findRequiredViewAsType(source, R.id.tv_finger_text, "field 'fingerTips'", TextView.class);
  }

  @Override
  public void unbind() {
    FingerPrintLoginActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mFingerIcon = null;
    target.mHeadImgIcon = null;
    target.mOtherLogin = null;
    target.headName = null;
    target.fingerTips = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    view2131427874.setOnClickListener(null);
    view2131427874 = null;
    view2131427945.setOnClickListener(null);
    view2131427945 = null;
  }
}
