/*
 * Binds CleanCacheActivity's back button, three cleanup row layouts and three size labels to its
 * fields. It routes clicks on the four layouts to the activity's handlers. Each clickable layout
 * is found once by id, cast to LinearLayout and stored here. It then gets a debouncing listener
 * that calls one activity method. The labels are bound by type without listeners. unbind nulls the
 * seven fields, detaches the four listeners through the stored copies, and throws on a repeated
 * call.
 */
package com.iflytek.medicalassistant.clearcache.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.settingsmodules.R;

public class CleanCacheActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null in unbind so a second call can be detected.
   */
  private CleanCacheActivity target;

  /**
   * Kept only so unbind can remove the listeners after the activity's fields are cleared.
   */
  private View backView;
  private View voiceFileSizeLayoutView;
  private View imageFileSizeLayoutView;
  private View pdfFileSizeLayoutView;

  public CleanCacheActivity_ViewBinding(CleanCacheActivity target) {
    // The decor view is searched, so the layout must be set before binding or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  public CleanCacheActivity_ViewBinding(final CleanCacheActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in ButterKnife's exception when the id is missing or the
    // cast fails.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    backView = view;
    // Debouncing suppresses rapid repeated taps, so one tap produces one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean_voicefile, "field 'voiceFileSizeLayout' and method 'cleanVoiceFileClick'");
    target.voiceFileSizeLayout = Utils.castView(view, R.id.ll_clean_voicefile, "field 'voiceFileSizeLayout'", LinearLayout.class);
    voiceFileSizeLayoutView = view;
    // Each row listener leads to a size check and possibly a new confirmation dialog in the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanVoiceFileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean_imagefile, "field 'imageFileSizeLayout' and method 'cleanImageFileClick'");
    target.imageFileSizeLayout = Utils.castView(view, R.id.ll_clean_imagefile, "field 'imageFileSizeLayout'", LinearLayout.class);
    imageFileSizeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanImageFileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean_pdffile, "field 'pdfFileSizeLayout' and method 'cleanPDFFileClick'");
    target.pdfFileSizeLayout = Utils.castView(view, R.id.ll_clean_pdffile, "field 'pdfFileSizeLayout'", LinearLayout.class);
    pdfFileSizeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanPDFFileClick();
      }
    });
    // The size labels are not clickable, so they are looked up and cast in one step without being
    // stored for unbind.
    target.voiceFileSize = Utils.findRequiredViewAsType(source, R.id.tv_voicefile_size, "field 'voiceFileSize'", TextView.class);
    target.imageFileSize = Utils.findRequiredViewAsType(source, R.id.tv_imagefile_size, "field 'imageFileSize'", TextView.class);
    target.pdfFileSize = Utils.findRequiredViewAsType(source, R.id.tv_pdffile_size, "field 'pdfFileSize'", TextView.class);
  }

  @Override
  public void unbind() {
    CleanCacheActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; any of its handlers running afterwards would see
    // null views.
    target.back = null;
    target.voiceFileSizeLayout = null;
    target.imageFileSizeLayout = null;
    target.pdfFileSizeLayout = null;
    target.voiceFileSize = null;
    target.imageFileSize = null;
    target.pdfFileSize = null;

    // Listeners are removed through the stored copies, dropping the anonymous classes that
    // reference the activity.
    backView.setOnClickListener(null);
    backView = null;
    voiceFileSizeLayoutView.setOnClickListener(null);
    voiceFileSizeLayoutView = null;
    imageFileSizeLayoutView.setOnClickListener(null);
    imageFileSizeLayoutView = null;
    pdfFileSizeLayoutView.setOnClickListener(null);
    pdfFileSizeLayoutView = null;
  }
}
