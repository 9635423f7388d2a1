/*
 * Connects CreateWardRoundActivity to its layout in ButterKnife's generated form. Each annotated
 * field is looked up by id under a root view and cast to its declared type. The four clickable
 * views get debouncing listeners that call the matching activity methods. Those views are also
 * kept in their own fields so unbind can detach the listeners later; unbind clears everything once
 * and refuses a second call.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.ScrollEditText;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

public class CreateWardRoundActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private CreateWardRoundActivity target;

  /**
   * Only views that received click listeners are kept, so unbind can remove those listeners; plain
   * bound views need no such cleanup.
   */
  private View backView;
  private View confirmView;
  private View timeView;
  private View inviteView;

  /**
   * Searches from the window's decor view, so the layout must already be set; in onCreate,
   * setContentView runs before ButterKnife.bind for this reason.
   */
  public CreateWardRoundActivity_ViewBinding(CreateWardRoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateWardRoundActivity_ViewBinding(final CreateWardRoundActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and its description names both the field and
    // the click method that depend on the view.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'll_back' and method 'drawBack'");
    target.ll_back = Utils.castView(view, R.id.title_back, "field 'll_back'", LinearLayout.class);
    backView = view;
    // Clicks that arrive together are filtered, so a burst of taps triggers drawBack once rather
    // than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_confirm, "field 'll_confirm' and method 'submitWardRoundClick'");
    target.ll_confirm = Utils.castView(view, R.id.title_right_confirm, "field 'll_confirm'", LinearLayout.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitWardRoundClick();
      }
    });
    // Views without a click handler are looked up and cast in one call and need no stored
    // reference.
    target.et_wardRoundTitle = Utils.findRequiredViewAsType(source, R.id.et_new_ward_round_title, "field 'et_wardRoundTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_new_ward_round_time, "field 'tv_wardRoundTime' and method 'newWardRoundTimeClick'");
    target.tv_wardRoundTime = Utils.castView(view, R.id.tv_new_ward_round_time, "field 'tv_wardRoundTime'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newWardRoundTimeClick();
      }
    });
    target.tv_wardRoundName = Utils.findRequiredViewAsType(source, R.id.tv_new_ward_round_name, "field 'tv_wardRoundName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_new_ward_round_invite_btn, "field 'll_chosePeople' and method 'newWardRoundInviteClick'");
    target.ll_chosePeople = Utils.castView(view, R.id.ll_new_ward_round_invite_btn, "field 'll_chosePeople'", LinearLayout.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newWardRoundInviteClick();
      }
    });
    target.xcf_wardRoundPeople = Utils.findRequiredViewAsType(source, R.id.xcf_ward_round_people, "field 'xcf_wardRoundPeople'", XCFlowLayout.class);
    target.et_wardRoundContent = Utils.findRequiredViewAsType(source, R.id.et_new_ward_round_content, "field 'et_wardRoundContent'", ScrollEditText.class);
    target.et_wardRoundContentSize = Utils.findRequiredViewAsType(source, R.id.tv_ward_round_content_size, "field 'et_wardRoundContentSize'", TextView.class);
    target.tv_wardRoundCode = Utils.findRequiredViewAsType(source, R.id.tv_ward_round_code, "field 'tv_wardRoundCode'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateWardRoundActivity target = this.target;
    // A second unbind fails here, so every field cleanup below runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_back = null;
    target.ll_confirm = null;
    target.et_wardRoundTitle = null;
    target.tv_wardRoundTime = null;
    target.tv_wardRoundName = null;
    target.ll_chosePeople = null;
    target.xcf_wardRoundPeople = null;
    target.et_wardRoundContent = null;
    target.et_wardRoundContentSize = null;
    target.tv_wardRoundCode = null;

    // Detaching the listeners drops their references to the activity, so the views no longer reach
    // it after unbind.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
  }
}
