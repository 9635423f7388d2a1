/*
 * Connects ScyllaEditCaseMouldActivity's bound view fields and click methods to the views of its
 * layout, and undoes this in unbind. The constructor fills the five view fields and attaches click
 * listeners to the save and back views. unbind clears those fields and listeners.
 */
package com.iflytek.medicalassistant.modules.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;

public class ScyllaEditCaseMouldActivity_ViewBinding implements Unbinder {
  private ScyllaEditCaseMouldActivity target;

  private View rightMenuView;

  private View backView;

  public ScyllaEditCaseMouldActivity_ViewBinding(ScyllaEditCaseMouldActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ScyllaEditCaseMouldActivity_ViewBinding(final ScyllaEditCaseMouldActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if a view is missing or of the wrong type, with a message naming the field.
    target.mouldTv = Utils.findRequiredViewAsType(source, R.id.case_text_type, "field 'mouldTv'", EditText.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'editText'", CaseContentEditText.class);
    target.iVoiceLinearLayout = Utils.findRequiredViewAsType(source, R.id.edit_mould_layout_voice, "field 'iVoiceLinearLayout'", IVoiceLinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.resize_root_layout, "field 'rootLayout'", ResizeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'contentLayout'", ResizeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_right_menu, "method 'rightMenuClick'");
    rightMenuView = view;
    // The debouncing listener filters out repeated clicks that arrive in quick succession, so a
    // fast double tap calls rightMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rightMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "method 'drawBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.drawBack();
      }
    });
  }

  @Override
  public void unbind() {
    ScyllaEditCaseMouldActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mouldTv = null;
    target.editText = null;
    target.iVoiceLinearLayout = null;
    target.rootLayout = null;
    target.contentLayout = null;

    // Removing the listeners stops the views from keeping a reference back to the activity.
    rightMenuView.setOnClickListener(null);
    rightMenuView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
