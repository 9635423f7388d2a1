/*
 * Binds the activity's title text, back button and PDF view to their fields by layout ID, failing
 * fast if any view is missing or of another type, and clears those fields on unbind.
 */
package com.iflytek.medicalassistant.p_ecg.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.iflytek.medicalassistant.PatientCenter.R;

public class EcgPdfViewActivity_ViewBinding implements Unbinder {

  private EcgPdfViewActivity target;

  public EcgPdfViewActivity_ViewBinding(EcgPdfViewActivity target) {
    // With no explicit root, views are looked up from the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EcgPdfViewActivity_ViewBinding(EcgPdfViewActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.ecg_title_txt, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.ecg_title_back, "field 'back'", LinearLayout.class);
    target.pdfReviewView = Utils.findRequiredViewAsType(source, R.id.ecg_view_pdf, "field 'pdfReviewView'", PDFView.class);
  }

  @Override
  public void unbind() {
    EcgPdfViewActivity target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.pdfReviewView = null;
  }
}
