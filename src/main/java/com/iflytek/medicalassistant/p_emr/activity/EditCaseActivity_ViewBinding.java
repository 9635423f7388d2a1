/*
 * Connects the views of the case-editing screen to fields on an EditCaseActivity and sends clicks
 * on fifteen of them to the activity's handler methods. The constructor looks up each view by
 * resource id in a source view tree, casts it to the field's declared type and stores it on the
 * activity. For each clickable view it also keeps the raw View in a field here and installs a
 * debouncing listener that calls the matching activity method. unbind() reverses this by clearing
 * the activity's 41 view fields, then detaching each listener and dropping the kept View
 * references. Construct it only after the layout is in the source tree, and call unbind at most
 * once.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.widget.CaseContentEditText;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;

/**
 * Holds the bound activity plus one View per click binding, so unbind can later detach exactly
 * those listeners.
 */
public class EditCaseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks for null to detect a second call.
   */
  private EditCaseActivity target;

  /**
   * These fifteen fields are kept only so unbind can clear the click listeners; the activity holds
   * its own typed references to the same views.
   */
  private View submitView;
  private View backView;
  private View qutoRecordView;
  private View qutoTestView;
  private View qutoCheckView;
  private View timeView;
  private View expandView;
  private View typeView;
  private View doctorView;
  private View signDoctorView;
  private View contentView;
  private View symbolView;
  private View smallVoiceView;
  private View llNewLineView;
  private View saveAsMouldView;

  /**
   * Binds against the window's decor view, so lookups search the whole window hierarchy. This must
   * run after the activity's content view is set, or the first required lookup fails.
   */
  public EditCaseActivity_ViewBinding(EditCaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup uses Utils.findRequiredView, which throws IllegalStateException if the id is
   * absent from source; the quoted description names the field and method in that error. Because
   * every view here is required, one missing id in the layout aborts the whole binding.
   */
  public EditCaseActivity_ViewBinding(final EditCaseActivity target, View source) {
    this.target = target;

    // castView and findRequiredViewAsType also throw if the found view is not an instance of the
    // given class, for example if resize_root_layout is not a ResizeLayout.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.resize_root_layout, "field 'rootLayout'", ResizeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'title'", RelativeLayout.class);
    // One scratch variable is reused for every view that has both a field and a click handler. Its
    // current value is copied into the matching xxxView field before the next lookup overwrites
    // it.
    View view;
    // A view that is both a field and a click target is found once as a plain View, then cast
    // separately, so the same instance backs the field and the listener.
    view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'submit' and method 'titleRightMenuClick'");
    target.submit = Utils.castView(view, R.id.title_right_menu, "field 'submit'", LinearLayout.class);
    // Stored here so unbind can call setOnClickListener(null) on this exact view later.
    submitView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so a fast double tap on submit runs titleRightMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind removes the listener.
        target.titleRightMenuClick();
      }
    });
    // Display-only views such as titleText get a field but no listener, and unbind has nothing to
    // detach for them.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    target.topVoice = Utils.findRequiredViewAsType(source, R.id.ll_top_voice, "field 'topVoice'", LinearLayout.class);
    target.topVoiceTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_top_voice_time, "field 'topVoiceTimeTextView'", TextView.class);
    target.miniWaveSurface = Utils.findRequiredViewAsType(source, R.id.mws_speech, "field 'miniWaveSurface'", MiniWaveSurface.class);
    // Clicking case_import_linear calls caseImportLinearClick. The qutoTest and qutoCheck blocks
    // below follow the same lookup, cast, store, listen steps.
    view = Utils.findRequiredView(source, R.id.case_import_linear, "field 'qutoRecord' and method 'caseImportLinearClick'");
    target.qutoRecord = Utils.castView(view, R.id.case_import_linear, "field 'qutoRecord'", LinearLayout.class);
    qutoRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseImportLinearClick();
      }
    });
    target.quoteLayout = Utils.findRequiredViewAsType(source, R.id.ll_quote_view, "field 'quoteLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.case_import_test, "field 'qutoTest' and method 'caseImportTestClick'");
    target.qutoTest = Utils.castView(view, R.id.case_import_test, "field 'qutoTest'", LinearLayout.class);
    qutoTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseImportTestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_import_check, "field 'qutoCheck' and method 'caseImportCheckClick'");
    target.qutoCheck = Utils.castView(view, R.id.case_import_check, "field 'qutoCheck'", LinearLayout.class);
    qutoCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseImportCheckClick();
      }
    });
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.ll_expand_layout, "field 'chooseLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.case_text_time, "field 'time' and method 'caseTextTimeClick'");
    target.time = Utils.castView(view, R.id.case_text_time, "field 'time'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseTextTimeClick();
      }
    });
    target.topTime = Utils.findRequiredViewAsType(source, R.id.case_text_time_top, "field 'topTime'", TextView.class);
    // The expand ImageView is both a field and a click target, so ivExpandClick fires on taps on
    // that image.
    view = Utils.findRequiredView(source, R.id.iv_expand, "field 'expand' and method 'ivExpandClick'");
    target.expand = Utils.castView(view, R.id.iv_expand, "field 'expand'", ImageView.class);
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivExpandClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_text_type, "field 'type' and method 'caseTextTypeClick'");
    target.type = Utils.castView(view, R.id.case_text_type, "field 'type'", TextView.class);
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseTextTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_text_doctor, "field 'doctor' and method 'caseTextDoctorClick'");
    target.doctor = Utils.castView(view, R.id.case_text_doctor, "field 'doctor'", TextView.class);
    doctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseTextDoctorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_text_sign_doctor, "field 'signDoctor' and method 'caseTextSignDoctorClick'");
    target.signDoctor = Utils.castView(view, R.id.case_text_sign_doctor, "field 'signDoctor'", TextView.class);
    signDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseTextSignDoctorClick();
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'contentLayout'", LinearLayout.class);
    target.doctorNameBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_chief_sign_doctor, "field 'doctorNameBottomLayout'", LinearLayout.class);
    // The content edit text gets an ordinary click listener here. Focus and typing are not routed
    // through this binding; only a click reaches etContentClick.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'content' and method 'etContentClick'");
    target.content = Utils.castView(view, R.id.et_content, "field 'content'", CaseContentEditText.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.etContentClick();
      }
    });
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'contentScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_case_symbol, "field 'symbol' and method 'caseSymbolClick'");
    target.symbol = Utils.castView(view, R.id.iv_case_symbol, "field 'symbol'", ImageView.class);
    symbolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseSymbolClick();
      }
    });
    target.llCaseSymbol = Utils.findRequiredViewAsType(source, R.id.ll_case_symbol, "field 'llCaseSymbol'", LinearLayout.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_case_keyboard_voice, "field 'smallVoice' and method 'caseKeyboardVoiceClick'");
    target.smallVoice = Utils.castView(view, R.id.iv_case_keyboard_voice, "field 'smallVoice'", ImageView.class);
    smallVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseKeyboardVoiceClick();
      }
    });
    // From here to ll_new_line, every view is display-only and gets a typed field with no click
    // handler.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.edit_case_gridView, "field 'gridView'", GridView.class);
    target.ll_gridview = Utils.findRequiredViewAsType(source, R.id.ll_case_gridView, "field 'll_gridview'", LinearLayout.class);
    target.caseTextName = Utils.findRequiredViewAsType(source, R.id.case_text_name, "field 'caseTextName'", EditText.class);
    target.chiefDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_chief_doctor, "field 'chiefDoctorName'", TextView.class);
    target.signDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_sign_doctor, "field 'signDoctorName'", TextView.class);
    target.chiefDoctorNameQuote = Utils.findRequiredViewAsType(source, R.id.tv_chief_doctor_beside_quote, "field 'chiefDoctorNameQuote'", TextView.class);
    target.caseTypeBesideName = Utils.findRequiredViewAsType(source, R.id.case_text_name_doctor, "field 'caseTypeBesideName'", TextView.class);
    target.caseTypeBesideQuote = Utils.findRequiredViewAsType(source, R.id.tv_case_type, "field 'caseTypeBesideQuote'", TextView.class);
    target.iVoiceLinearLayout = Utils.findRequiredViewAsType(source, R.id.case_layout_voice, "field 'iVoiceLinearLayout'", IVoiceLinearLayout.class);
    // llNewLine has a click handler, but the neighbouring llDelete, ivNewLine and ivDelete are
    // only bound as fields, so taps on them reach nothing registered here.
    view = Utils.findRequiredView(source, R.id.ll_new_line, "field 'llNewLine' and method 'llNewLineClick'");
    target.llNewLine = Utils.castView(view, R.id.ll_new_line, "field 'llNewLine'", LinearLayout.class);
    llNewLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.llNewLineClick();
      }
    });
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.ivNewLine = Utils.findRequiredViewAsType(source, R.id.iv_new_line, "field 'ivNewLine'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    // The saveAsMould layout is wired to caseImportMouldClick, which is the last of the fifteen
    // click bindings.
    view = Utils.findRequiredView(source, R.id.case_save_as_linear, "field 'saveAsMould' and method 'caseImportMouldClick'");
    target.saveAsMould = Utils.castView(view, R.id.case_save_as_linear, "field 'saveAsMould'", LinearLayout.class);
    saveAsMouldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.caseImportMouldClick();
      }
    });
  }

  /**
   * Clears everything the constructor set. A second call throws instead of silently doing nothing.
   */
  @Override
  public void unbind() {
    EditCaseActivity target = this.target;
    // After a first unbind, this.target is null, so a repeat call such as unbinding in two
    // lifecycle callbacks ends here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, the binding already counts as
    // released.
    this.target = null;

    // Nulling the activity's fields stops the activity from pointing at views that belong to a
    // torn-down layout.
    target.rootLayout = null;
    target.title = null;
    target.submit = null;
    target.titleText = null;
    target.back = null;
    target.topVoice = null;
    target.topVoiceTimeTextView = null;
    target.miniWaveSurface = null;
    target.qutoRecord = null;
    target.quoteLayout = null;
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
    target.contentScrollView = null;
    target.symbol = null;
    target.llCaseSymbol = null;
    target.llEdit = null;
    target.smallVoice = null;
    target.gridView = null;
    target.ll_gridview = null;
    target.caseTextName = null;
    target.chiefDoctorName = null;
    target.signDoctorName = null;
    target.chiefDoctorNameQuote = null;
    target.caseTypeBesideName = null;
    target.caseTypeBesideQuote = null;
    target.iVoiceLinearLayout = null;
    target.llNewLine = null;
    target.llDelete = null;
    target.ivNewLine = null;
    target.ivDelete = null;
    target.saveAsMould = null;

    // Removing each listener breaks the view-to-activity reference that the anonymous listeners
    // captured. Each kept View is then nulled so this object holds no views.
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
    timeView.setOnClickListener(null);
    timeView = null;
    expandView.setOnClickListener(null);
    expandView = null;
    typeView.setOnClickListener(null);
    typeView = null;
    doctorView.setOnClickListener(null);
    doctorView = null;
    signDoctorView.setOnClickListener(null);
    signDoctorView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    symbolView.setOnClickListener(null);
    symbolView = null;
    smallVoiceView.setOnClickListener(null);
    smallVoiceView = null;
    llNewLineView.setOnClickListener(null);
    llNewLineView = null;
    // This is the last of the fifteen stored views. Every field set in the constructor has now
    // been cleared.
    saveAsMouldView.setOnClickListener(null);
    saveAsMouldView = null;
  }
}
