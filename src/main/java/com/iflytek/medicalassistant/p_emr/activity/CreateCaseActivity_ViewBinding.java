/*
 * Wires CreateCaseActivity's layout to the activity. The constructor looks up each required view
 * by resource id and stores it in the matching activity field. For each clickable view it also
 * attaches a DebouncingOnClickListener that forwards to an activity handler, and keeps the view in
 * a field of this object. Lookups happen eagerly: a missing id or a view of the wrong type throws,
 * with the quoted field description in the message. unbind() clears the activity's fields and the
 * stored listeners, and it can run only once, since a second call throws.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;

public class CreateCaseActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind(); a null here marks the bindings as
   * already cleared.
   */
  private CreateCaseActivity target;

  /**
   * Clickable views are kept here rather than read back from the activity, because unbind() nulls
   * the activity fields first and would otherwise lose the handle needed to remove each listener.
   */
  private View viewTitleRightMenu;

  private View viewTitleBack;

  private View viewCaseImportLinear;

  private View viewCaseImportTest;

  private View viewCaseImportCheck;

  private View viewCaseTextTime;

  private View viewIvExpand;

  private View viewCaseTextType;

  private View viewCaseTextDoctor;

  private View viewCaseTextSignDoctor;

  private View viewEtContent;

  private View viewIvCaseSymbol;

  private View viewIvCaseKeyboardVoice;

  private View viewCaseSaveAsLinear;

  private View viewLlNewLine;

  private View viewLlDelete;

  public CreateCaseActivity_ViewBinding(CreateCaseActivity target) {
    // Uses the window's decor view as the search root, so every id below is searched across the
    // whole window; if the content view is not yet set, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public CreateCaseActivity_ViewBinding(final CreateCaseActivity target, View source) {
    this.target = target;

    // Scratch variable reused by every clickable block: find the raw view, cast it into the
    // activity field, keep it for unbind(), then set the listener. A failed cast therefore stops
    // before any listener is attached.
    View view;
    // Display-only views go through findRequiredViewAsType, which does the lookup and the type
    // check in one call; the quoted string only feeds the exception message.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.resize_root_layout, "field 'rootLayout'", ResizeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'submit' and method 'titleRightMenuClick'");
    target.submit = Utils.castView(view, R.id.title_right_menu, "field 'submit'", LinearLayout.class);
    viewTitleRightMenu = view;
    // The debouncing listener drops clicks that arrive while an earlier debounced click is still
    // pending, and that state is shared by every debounced view. So a fast double tap on submit
    // reaches titleRightMenuClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleRightMenuClick();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    // Each of the three import rows gets its own field and handler. The activity must declare
    // qutoRecord, qutoTest and qutoCheck with these exact names and a LinearLayout-compatible
    // type.
    view = Utils.findRequiredView(source, R.id.case_import_linear, "field 'qutoRecord' and method 'caseImportLinearClick'");
    target.qutoRecord = Utils.castView(view, R.id.case_import_linear, "field 'qutoRecord'", LinearLayout.class);
    viewCaseImportLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseImportLinearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_import_test, "field 'qutoTest' and method 'caseImportTestClick'");
    target.qutoTest = Utils.castView(view, R.id.case_import_test, "field 'qutoTest'", LinearLayout.class);
    viewCaseImportTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseImportTestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_import_check, "field 'qutoCheck' and method 'caseImportCheckClick'");
    target.qutoCheck = Utils.castView(view, R.id.case_import_check, "field 'qutoCheck'", LinearLayout.class);
    viewCaseImportCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseImportCheckClick();
      }
    });
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.ll_expand_layout, "field 'chooseLayout'", LinearLayout.class);
    // time is a clickable TextView, while topTime just below is display-only and gets no listener.
    view = Utils.findRequiredView(source, R.id.case_text_time, "field 'time' and method 'caseTextTimeClick'");
    target.time = Utils.castView(view, R.id.case_text_time, "field 'time'", TextView.class);
    viewCaseTextTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseTextTimeClick();
      }
    });
    target.topTime = Utils.findRequiredViewAsType(source, R.id.case_text_time_top, "field 'topTime'", TextView.class);
    // Only the iv_expand icon receives clicks here; chooseLayout, bound above, has no listener of
    // its own.
    view = Utils.findRequiredView(source, R.id.iv_expand, "field 'expand' and method 'ivExpandClick'");
    target.expand = Utils.castView(view, R.id.iv_expand, "field 'expand'", ImageView.class);
    viewIvExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivExpandClick();
      }
    });


    //类型
    view = Utils.findRequiredView(source, R.id.case_text_type, "field 'type' and method 'caseTextTypeClick'");
    target.type = Utils.castView(view, R.id.case_text_type, "field 'type'", TextView.class);
    viewCaseTextType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseTextTypeClick();
      }
    });


    view = Utils.findRequiredView(source, R.id.case_text_doctor, "field 'doctor' and method 'caseTextDoctorClick'");
    target.doctor = Utils.castView(view, R.id.case_text_doctor, "field 'doctor'", TextView.class);
    viewCaseTextDoctor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseTextDoctorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_text_sign_doctor, "field 'signDoctor' and method 'caseTextSignDoctorClick'");
    target.signDoctor = Utils.castView(view, R.id.case_text_sign_doctor, "field 'signDoctor'", TextView.class);
    viewCaseTextSignDoctor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseTextSignDoctorClick();
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'contentLayout'", LinearLayout.class);
    target.doctorNameBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_chief_sign_doctor, "field 'doctorNameBottomLayout'", LinearLayout.class);
    // The content editor is cast to CaseContentEditText. If the layout declares et_content as a
    // plain EditText, the cast throws and binding stops here.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'content' and method 'etContentClick'");
    target.content = Utils.castView(view, R.id.et_content, "field 'content'", CaseContentEditText.class);
    viewEtContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.etContentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_case_symbol, "field 'symbol' and method 'caseSymbolClick'");
    target.symbol = Utils.castView(view, R.id.iv_case_symbol, "field 'symbol'", ImageView.class);
    viewIvCaseSymbol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseSymbolClick();
      }
    });
    // smallVoice forwards to caseKeyboardVoiceClick; iVoiceLinearLayout, bound further down, is a
    // separate view with no listener set here.
    view = Utils.findRequiredView(source, R.id.iv_case_keyboard_voice, "field 'smallVoice' and method 'caseKeyboardVoiceClick'");
    target.smallVoice = Utils.castView(view, R.id.iv_case_keyboard_voice, "field 'smallVoice'", ImageView.class);
    viewIvCaseKeyboardVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseKeyboardVoiceClick();
      }
    });
    // The containers and text views bound from here to caseTypeBesideQuote take no clicks. They
    // therefore appear only in unbind()'s field-clearing section, not in its listener section.
    target.ll_symbol = Utils.findRequiredViewAsType(source, R.id.ll_case_symbol, "field 'll_symbol'", LinearLayout.class);


    target.gridView = Utils.findRequiredViewAsType(source, R.id.edit_case_gridView, "field 'gridView'", GridView.class);
    target.ll_gridView = Utils.findRequiredViewAsType(source, R.id.ll_case_gridView, "field 'll_gridView'", LinearLayout.class);
    target.caseTextName = Utils.findRequiredViewAsType(source, R.id.case_text_name, "field 'caseTextName'", EditText.class);
    target.chiefDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_chief_doctor, "field 'chiefDoctorName'", TextView.class);
    target.signDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_sign_doctor, "field 'signDoctorName'", TextView.class);
    target.chiefDoctorNameQuote = Utils.findRequiredViewAsType(source, R.id.tv_chief_doctor_beside_quote, "field 'chiefDoctorNameQuote'", TextView.class);
    target.caseTypeBesideName = Utils.findRequiredViewAsType(source, R.id.case_text_name_doctor, "field 'caseTypeBesideName'", TextView.class);

    //扩展中的类型
    target.caseTypeBesideQuote = Utils.findRequiredViewAsType(source, R.id.tv_case_type, "field 'caseTypeBesideQuote'", TextView.class);

    //另存为模板
    view = Utils.findRequiredView(source, R.id.case_save_as_linear, "field 'saveAsMould' and method 'caseImportMouldClick'");
    // saveAsMould forwards to caseImportMouldClick. Renaming either side means changing both the
    // description string and the forwarded call.
    target.saveAsMould = Utils.castView(view, R.id.case_save_as_linear, "field 'saveAsMould'", LinearLayout.class);
    viewCaseSaveAsLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseImportMouldClick();
      }
    });

    target.iVoiceLinearLayout = Utils.findRequiredViewAsType(source, R.id.case_layout_voice, "field 'iVoiceLinearLayout'", IVoiceLinearLayout.class);
    //换行
    view = Utils.findRequiredView(source, R.id.ll_new_line, "field 'llNewLine' and method 'llNewLineClick'");
    target.llNewLine = Utils.castView(view, R.id.ll_new_line, "field 'llNewLine'", LinearLayout.class);
    viewLlNewLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llNewLineClick();
      }
    });
    // llNewLine and llDelete are the clickable rows. The icons ivNewLine and ivDelete are bound
    // afterwards without listeners.
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'llDeleteClick'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    viewLlDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llDeleteClick();
      }
    });
    target.ivNewLine = Utils.findRequiredViewAsType(source, R.id.iv_new_line, "field 'ivNewLine'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local and nulls the field before clearing anything. A second
    // unbind() then hits the null check and throws IllegalStateException instead of clearing
    // twice.
    CreateCaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields gets a NullPointerException, so
    // handlers must not run past unbind().
    target.rootLayout = null;
    target.title = null;
    target.submit = null;
    target.titleText = null;
    target.back = null;
    target.qutoRecord = null;
    target.qutoTest = null;
    target.qutoCheck = null;
    target.chooseLayout = null;
    target.time = null;
    target.topTime = null;
    target.expand = null;
    target.type = null;
    target.doctor = null;
    target.signDoctor = null;
    target.contentLayout = null;
    target.doctorNameBottomLayout = null;
    target.content = null;
    target.symbol = null;
    target.smallVoice = null;
    target.ll_symbol = null;
    target.gridView = null;
    target.ll_gridView = null;
    target.caseTextName = null;
    target.chiefDoctorName = null;
    target.signDoctorName = null;
    target.chiefDoctorNameQuote = null;
    target.caseTypeBesideName = null;
    target.caseTypeBesideQuote = null;
    target.saveAsMould = null;
    target.iVoiceLinearLayout = null;
    target.llNewLine = null;
    target.llDelete = null;
    target.ivNewLine = null;
    target.ivDelete = null;

    // Each stored view has its listener removed before the reference is dropped. The listeners
    // capture the final target from the constructor, so leaving them set would keep the activity
    // reachable from its views.
    viewTitleRightMenu.setOnClickListener(null);
    viewTitleRightMenu = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewCaseImportLinear.setOnClickListener(null);
    viewCaseImportLinear = null;
    viewCaseImportTest.setOnClickListener(null);
    viewCaseImportTest = null;
    viewCaseImportCheck.setOnClickListener(null);
    viewCaseImportCheck = null;
    viewCaseTextTime.setOnClickListener(null);
    viewCaseTextTime = null;
    viewIvExpand.setOnClickListener(null);
    viewIvExpand = null;
    viewCaseTextType.setOnClickListener(null);
    viewCaseTextType = null;
    viewCaseTextDoctor.setOnClickListener(null);
    viewCaseTextDoctor = null;
    viewCaseTextSignDoctor.setOnClickListener(null);
    viewCaseTextSignDoctor = null;
    viewEtContent.setOnClickListener(null);
    viewEtContent = null;
    viewIvCaseSymbol.setOnClickListener(null);
    viewIvCaseSymbol = null;
    viewIvCaseKeyboardVoice.setOnClickListener(null);
    viewIvCaseKeyboardVoice = null;
    viewCaseSaveAsLinear.setOnClickListener(null);
    viewCaseSaveAsLinear = null;
    viewLlNewLine.setOnClickListener(null);
    viewLlNewLine = null;
    viewLlDelete.setOnClickListener(null);
    viewLlDelete = null;

  }
}
