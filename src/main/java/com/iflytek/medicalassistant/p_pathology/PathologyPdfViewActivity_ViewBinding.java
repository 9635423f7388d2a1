/*
 * Fills the three view fields of the PDF viewer from its layout and clears them again. The
 * one-argument constructor searches the window's decor view. Each lookup fails if its id is
 * missing or holds a view of another type. unbind may run once; a second call throws.
 */
package com.iflytek.medicalassistant.p_pathology;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.iflytek.medicalassistant.PatientCenter.R;

public class PathologyPdfViewActivity_ViewBinding implements Unbinder {
  private PathologyPdfViewActivity target;

  public PathologyPdfViewActivity_ViewBinding(PathologyPdfViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PathologyPdfViewActivity_ViewBinding(PathologyPdfViewActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.ecg_title_txt, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.ecg_title_back, "field 'back'", LinearLayout.class);
    target.pdfReviewView = Utils.findRequiredViewAsType(source, R.id.ecg_view_pdf, "field 'pdfReviewView'", PDFView.class);
  }

  @Override
  public void unbind() {
    PathologyPdfViewActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.pdfReviewView = null;
  }
}
