/*
 * Connects the activity's annotated fields to the views in its layout, wires its two click
 * handlers, and clears all of them again on unbind. The constructor looks up each view by id,
 * checks its type and stores it in the target. The back and download views get debouncing
 * listeners that call drawBack and documentDownloadClick. unbind nulls the target fields and the
 * listeners in one pass and refuses a second call.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class WFDocumentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private WFDocumentDetailActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View titleBackView;
  private View downloadBtnView;

  public WFDocumentDetailActivity_ViewBinding(WFDocumentDetailActivity target) {
    // Searches the window's decor view, so this must run after setContentView, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public WFDocumentDetailActivity_ViewBinding(final WFDocumentDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing; the text names the field and the method for
    // that error.
    view = Utils.findRequiredView(source, R.id.document_detail_title_back, "field 'titleBack' and method 'drawBack'");
    target.titleBack = Utils.castView(view, R.id.document_detail_title_back, "field 'titleBack'", LinearLayout.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.document_title_txt_detail, "field 'titleText'", TextView.class);
    target.documentCollectBtn = Utils.findRequiredViewAsType(source, R.id.document_detail_collect, "field 'documentCollectBtn'", LinearLayout.class);
    target.documentCollectCheck = Utils.findRequiredViewAsType(source, R.id.collect_right_icon, "field 'documentCollectCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.document_detail_download_btn, "field 'downloadBtn' and method 'documentDownloadClick'");
    // castView also checks that the view is an ImageButton.
    target.downloadBtn = Utils.castView(view, R.id.document_detail_download_btn, "field 'downloadBtn'", ImageButton.class);
    downloadBtnView = view;
    // The activity may later replace this listener, in initFile or after a completed download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.documentDownloadClick();
      }
    });
    target.downloadProgress = Utils.findRequiredViewAsType(source, R.id.document_download_progressBar, "field 'downloadProgress'", ProgressBar.class);
    target.downloadBtnText = Utils.findRequiredViewAsType(source, R.id.document_detail_download_text, "field 'downloadBtnText'", TextView.class);
    target.documentTitle = Utils.findRequiredViewAsType(source, R.id.document_detail_title, "field 'documentTitle'", TextView.class);
    target.documentPublishTimeText = Utils.findRequiredViewAsType(source, R.id.document_detail_publish_time_txt, "field 'documentPublishTimeText'", TextView.class);
    target.documentPublishTime = Utils.findRequiredViewAsType(source, R.id.document_detail_publish_time, "field 'documentPublishTime'", TextView.class);
    target.documentAuthorText = Utils.findRequiredViewAsType(source, R.id.document_detail_author_txt, "field 'documentAuthorText'", TextView.class);
    target.documentAuthor = Utils.findRequiredViewAsType(source, R.id.document_detail_author, "field 'documentAuthor'", TextView.class);
    target.documentSummary = Utils.findRequiredViewAsType(source, R.id.document_detail_summary, "field 'documentSummary'", TextView.class);
    target.documentKeys = Utils.findRequiredViewAsType(source, R.id.document_detail_key, "field 'documentKeys'", TextView.class);
  }

  @Override
  public void unbind() {
    WFDocumentDetailActivity target = this.target;
    // A second call throws, so the clearing below runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleText = null;
    target.documentCollectBtn = null;
    target.documentCollectCheck = null;
    target.downloadBtn = null;
    target.downloadProgress = null;
    target.downloadBtnText = null;
    target.documentTitle = null;
    target.documentPublishTimeText = null;
    target.documentPublishTime = null;
    target.documentAuthorText = null;
    target.documentAuthor = null;
    target.documentSummary = null;
    target.documentKeys = null;

    // Removing the listeners stops the views from holding a reference to the target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    downloadBtnView.setOnClickListener(null);
    downloadBtnView = null;
  }
}
