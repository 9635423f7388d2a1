/*
 * Wires ConsulWriteDetailActivity's twelve annotated views from its layout and connects six of
 * them to its click handlers. The constructor finds each view by id, casts it to the field's type
 * and stores it on the activity. The submit and back buttons and the four quote buttons also get
 * debounced listeners that call confirmClick, drawBack, importCaseClick, importTestCaseClick,
 * importCheckCaseClick and importModuleCaseClick. Those six views are kept here so unbind can
 * detach their listeners after it clears the activity's fields; unbind works once and throws
 * IllegalStateException if called again.
 */
package com.iflytek.medicalassistant.consultation.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;

public class ConsulWriteDetailActivity_ViewBinding implements Unbinder {
  private ConsulWriteDetailActivity target;

  /**
   * Kept only so unbind can remove the listener after the activity's own field has been cleared.
   */
  private View submitView;

  private View backView;

  private View qutoRecordView;

  private View qutoTestView;

  private View qutoCheckView;

  private View saveAsMouldView;

  /**
   * The window's decor view is the search root, so setContentView must already have run, as it has
   * when ConsulWriteDetailActivity calls ButterKnife.bind right after it.
   */
  public ConsulWriteDetailActivity_ViewBinding(ConsulWriteDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConsulWriteDetailActivity_ViewBinding(final ConsulWriteDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the
    // view's class doesn't match, so the layout and the field types must agree.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.resize_root_layout, "field 'rootLayout'", ResizeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'submit' and method 'confirmClick'");
    target.submit = Utils.castView(view, R.id.title_right_menu, "field 'submit'", LinearLayout.class);
    submitView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on submit doesn't
    // call confirmClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_import_linear, "field 'qutoRecord' and method 'importCaseClick'");
    target.qutoRecord = Utils.castView(view, R.id.case_import_linear, "field 'qutoRecord'", LinearLayout.class);
    qutoRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importCaseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_import_test, "field 'qutoTest' and method 'importTestCaseClick'");
    target.qutoTest = Utils.castView(view, R.id.case_import_test, "field 'qutoTest'", LinearLayout.class);
    qutoTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importTestCaseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_import_check, "field 'qutoCheck' and method 'importCheckCaseClick'");
    target.qutoCheck = Utils.castView(view, R.id.case_import_check, "field 'qutoCheck'", LinearLayout.class);
    qutoCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importCheckCaseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_save_as_linear, "field 'saveAsMould' and method 'importModuleCaseClick'");
    target.saveAsMould = Utils.castView(view, R.id.case_save_as_linear, "field 'saveAsMould'", LinearLayout.class);
    saveAsMouldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importModuleCaseClick();
      }
    });
    // Views with no click handler are found and cast in one step.
    target.content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'content'", CaseContentEditText.class);
    target.contentSize = Utils.findRequiredViewAsType(source, R.id.tv_consul_write_size, "field 'contentSize'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'contentLayout'", LinearLayout.class);
    target.iVoiceLinearLayout = Utils.findRequiredViewAsType(source, R.id.case_layout_voice, "field 'iVoiceLinearLayout'", IVoiceLinearLayout.class);
  }

  @Override
  public void unbind() {
    ConsulWriteDetailActivity target = this.target;
    // A second call throws, so each binding can be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.submit = null;
    target.titleText = null;
    target.back = null;
    target.qutoRecord = null;
    target.qutoTest = null;
    target.qutoCheck = null;
    target.saveAsMould = null;
    target.content = null;
    target.contentSize = null;
    target.contentLayout = null;
    target.iVoiceLinearLayout = null;

    // The listeners are removed only after the fields are cleared; the stored views make this
    // possible even though the activity no longer holds them.
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
    qutoRecordView.setOnClickListener(null);
    qutoRecordView = null;
    qutoTestView.setOnClickListener(null);
    qutoTestView = null;
    qutoCheckView.setOnClickListener(null);
    qutoCheckView = null;
    saveAsMouldView.setOnClickListener(null);
    saveAsMouldView = null;
  }
}
