/*
 * Wires the feedback activity's view fields and click handlers from a view tree, and removes them
 * again in unbind. The constructor looks up each required view by id, casts it into the matching
 * activity field, and gives the back and submit views a debouncing listener that forwards to the
 * activity's handler. Those two views are kept in fields so unbind can clear their listeners.
 * unbind works once; a second call throws.
 */
package com.iflytek.medicalassistant.search;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.aiDiagnosisModules.R;

public class FeedbackErorrCorrectionActivity_ViewBinding implements Unbinder {
  private FeedbackErorrCorrectionActivity target;

  /**
   * Holds the back view so unbind can remove its click listener; the field name comes from the
   * view's numeric id.
   */
  private View view2131427595;

  private View view2131427405;

  public FeedbackErorrCorrectionActivity_ViewBinding(FeedbackErorrCorrectionActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackErorrCorrectionActivity_ViewBinding(final FeedbackErorrCorrectionActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the source view; the description string is used in that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_turn_back, "field 'turnBack' and method 'turnBack'");
    target.turnBack = Utils.castView(view, R.id.iv_turn_back, "field 'turnBack'", LinearLayout.class);
    view2131427595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnBack();
      }
    });
    target.wrongData = Utils.findRequiredViewAsType(source, R.id.c_wrong_data, "field 'wrongData'", CheckBox.class);
    target.noneAuthority = Utils.findRequiredViewAsType(source, R.id.c_none_authority, "field 'noneAuthority'", CheckBox.class);
    target.outDate = Utils.findRequiredViewAsType(source, R.id.c_out_date, "field 'outDate'", CheckBox.class);
    target.helpless = Utils.findRequiredViewAsType(source, R.id.c_helpless, "field 'helpless'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'submit' and method 'submitClick'");
    target.submit = Utils.castView(view, R.id.button_submit, "field 'submit'", Button.class);
    view2131427405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick();
      }
    });
    target.eInputContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'eInputContent'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedbackErorrCorrectionActivity target = this.target;
    // The target is cleared first, so any later call fails here instead of touching fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.turnBack = null;
    target.wrongData = null;
    target.noneAuthority = null;
    target.outDate = null;
    target.helpless = null;
    target.submit = null;
    target.eInputContent = null;

    view2131427595.setOnClickListener(null);
    view2131427595 = null;
    view2131427405.setOnClickListener(null);
    view2131427405 = null;
  }
}
