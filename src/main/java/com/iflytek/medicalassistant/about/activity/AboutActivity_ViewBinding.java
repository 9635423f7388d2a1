/*
 * Connects the about screen's layout to its fields and click methods. The constructor finds each
 * view by id, casts it to the field's type, and attaches click listeners that call the activity's
 * handlers; unbind undoes all of this. The four clickable views are kept in fields here so their
 * listeners can be removed later.
 */
package com.iflytek.medicalassistant.about.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.settingsmodules.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private AboutActivity target;

  private View viewQrButton;

  private View viewBack;

  private View viewVersionCheck;

  private View viewFunctionIntroduction;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no explicit root, views are searched in the activity window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type, so a layout change
    // that drops or retypes a view fails here at bind time.
    target.appnameText = Utils.findRequiredViewAsType(source, R.id.about_app_name, "field 'appnameText'", TextView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.about_app_version, "field 'appVersion'", TextView.class);
    target.appBuildVersionCode = Utils.findRequiredViewAsType(source, R.id.about_app_name_test, "field 'appBuildVersionCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_about_qrcode, "field 'qrButton' and method 'qrButtonClick'");
    target.qrButton = Utils.castView(view, R.id.iv_about_qrcode, "field 'qrButton'", ImageView.class);
    viewQrButton = view;
    // The debouncing listener swallows rapid repeat taps, so a fast double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.qrButtonClick(v);
      }
    });
    // newVersion has no click method, so it is only looked up and cast.
    target.newVersion = Utils.findRequiredViewAsType(source, R.id.iv_new_version, "field 'newVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'aboutClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version_check, "field 'versionCheck' and method 'versionCheckClick'");
    target.versionCheck = Utils.castView(view, R.id.ll_version_check, "field 'versionCheck'", LinearLayout.class);
    viewVersionCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.versionCheckClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_function_introduction, "field 'functionIntroduction' and method 'functionIntroductionClick'");
    target.functionIntroduction = Utils.castView(view, R.id.ll_function_introduction, "field 'functionIntroduction'", LinearLayout.class);
    viewFunctionIntroduction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.functionIntroductionClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the activity's fields can still be cleared after this.target
    // is nulled.
    AboutActivity target = this.target;
    if (target == null) {
      // A second unbind call lands here, because the first one nulled target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.appnameText = null;
    target.appVersion = null;
    target.appBuildVersionCode = null;
    target.qrButton = null;
    target.newVersion = null;
    target.back = null;
    target.versionCheck = null;
    target.functionIntroduction = null;

    // Clearing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable.
    viewQrButton.setOnClickListener(null);
    viewQrButton = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewVersionCheck.setOnClickListener(null);
    viewVersionCheck = null;
    viewFunctionIntroduction.setOnClickListener(null);
    viewFunctionIntroduction = null;
  }
}
