/*
 * Connects DocumentDetailActivity's view fields to the views in its layout and wires three of them
 * to its click methods. Each lookup fails with a message naming the field when the id is missing
 * or the view has the wrong type. Clicks go through DebouncingOnClickListener. The clicked views
 * are kept so that unbind can detach their listeners and null every field.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class DocumentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which makes a second unbind throw.
   */
  private DocumentDetailActivity target;

  /**
   * Held only so unbind can remove the listeners set on these views.
   */
  private View titleBackClick;
  private View searchClick;
  private View downloadClick;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window.
   */
  public DocumentDetailActivity_ViewBinding(DocumentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocumentDetailActivity_ViewBinding(final DocumentDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent; castView then
    // checks the type separately, because the same view also receives a click listener.
    view = Utils.findRequiredView(source, R.id.document_detail_title_back, "field 'titleBack' and method 'drawBack'");
    target.titleBack = Utils.castView(view, R.id.document_detail_title_back, "field 'titleBack'", LinearLayout.class);
    titleBackClick = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not call the
    // target method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.document_title_txt, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.document_detail_search, "field 'documentSearchBtn' and method 'documentDetailSearchClick'");
    target.documentSearchBtn = Utils.castView(view, R.id.document_detail_search, "field 'documentSearchBtn'", LinearLayout.class);
    searchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.documentDetailSearchClick();
      }
    });
    // Views with no click method are looked up and type-checked in a single call.
    target.documentCollectBtn = Utils.findRequiredViewAsType(source, R.id.document_detail_collect, "field 'documentCollectBtn'", LinearLayout.class);
    target.documentCollectCheck = Utils.findRequiredViewAsType(source, R.id.collect_right_icon, "field 'documentCollectCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.document_detail_download_btn, "field 'downloadBtn' and method 'documentDetailDownloadClick'");
    target.downloadBtn = Utils.castView(view, R.id.document_detail_download_btn, "field 'downloadBtn'", ImageButton.class);
    downloadClick = view;
    // Taps reach documentDetailDownloadClick only until the activity replaces this listener in
    // initFile or after a completed download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.documentDetailDownloadClick();
      }
    });
    target.downloadProgress = Utils.findRequiredViewAsType(source, R.id.document_download_progressBar, "field 'downloadProgress'", ProgressBar.class);
    target.downloadBtnText = Utils.findRequiredViewAsType(source, R.id.document_detail_download_text, "field 'downloadBtnText'", TextView.class);
    target.documentTitle = Utils.findRequiredViewAsType(source, R.id.document_detail_title, "field 'documentTitle'", TextView.class);
    target.documentPublishTimeText = Utils.findRequiredViewAsType(source, R.id.document_detail_publish_time_txt, "field 'documentPublishTimeText'", TextView.class);
    target.documentPublishTime = Utils.findRequiredViewAsType(source, R.id.document_detail_publish_time, "field 'documentPublishTime'", TextView.class);
    target.documentAuthorText = Utils.findRequiredViewAsType(source, R.id.document_detail_author_txt, "field 'documentAuthorText'", TextView.class);
    target.documentAuthor = Utils.findRequiredViewAsType(source, R.id.document_detail_author, "field 'documentAuthor'", EditText.class);
    target.documentSummary = Utils.findRequiredViewAsType(source, R.id.document_detail_summary, "field 'documentSummary'", TextView.class);
    target.documentKeys = Utils.findRequiredViewAsType(source, R.id.document_detail_key, "field 'documentKeys'", TextView.class);
  }

  @Override
  public void unbind() {
    DocumentDetailActivity target = this.target;
    // Guards against a second call, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleText = null;
    target.documentSearchBtn = null;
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

    // Detaching the listeners removes the views' references back to the activity through the click
    // handlers.
    titleBackClick.setOnClickListener(null);
    titleBackClick = null;
    searchClick.setOnClickListener(null);
    searchClick = null;
    downloadClick.setOnClickListener(null);
    downloadClick = null;
  }
}
