/*
 * Connects GuidanceDetailActivity to its layout. It looks up each required view by id, casts it
 * into the matching public field, and gives the back, search and download views debounced click
 * listeners that call the activity's handlers. The one-argument constructor searches the activity
 * window's decor view. unbind may run once; it clears every field and detaches the three
 * listeners.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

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

public class GuidanceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private GuidanceDetailActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View titleBackView;
  private View guideSearchView;
  private View downloadView;

  public GuidanceDetailActivity_ViewBinding(GuidanceDetailActivity target) {
    // Uses the decor view as the search root, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public GuidanceDetailActivity_ViewBinding(final GuidanceDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field and method
    // in that error; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.guide_detail_title_back, "field 'titleBack' and method 'drawBack'");
    target.titleBack = Utils.castView(view, R.id.guide_detail_title_back, "field 'titleBack'", LinearLayout.class);
    titleBackView = view;
    // Back clicks go through DebouncingOnClickListener, which ignores a rapid repeat click, and
    // then call drawBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_detail_search, "field 'guideSearchBtn' and method 'guideDetailSearchClick'");
    target.guideSearchBtn = Utils.castView(view, R.id.guide_detail_search, "field 'guideSearchBtn'", LinearLayout.class);
    guideSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guideDetailSearchClick();
      }
    });
    // Views without click handlers are found and cast in one call.
    target.guideCollectBtn = Utils.findRequiredViewAsType(source, R.id.guide_detail_collect, "field 'guideCollectBtn'", LinearLayout.class);
    target.guideCollectCheck = Utils.findRequiredViewAsType(source, R.id.collect_right_icon, "field 'guideCollectCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.guide_detail_download_btn, "field 'downloadBtn' and method 'documentDetailDownloadClick'");
    target.downloadBtn = Utils.castView(view, R.id.guide_detail_download_btn, "field 'downloadBtn'", ImageButton.class);
    downloadView = view;
    // The activity later replaces this listener with its own reader listener once the PDF exists
    // on disk or finishes downloading.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.documentDetailDownloadClick();
      }
    });
    target.downloadProgress = Utils.findRequiredViewAsType(source, R.id.document_download_progressBar, "field 'downloadProgress'", ProgressBar.class);
    target.downloadBtnText = Utils.findRequiredViewAsType(source, R.id.document_detail_download_text, "field 'downloadBtnText'", TextView.class);
    target.guideTitle = Utils.findRequiredViewAsType(source, R.id.guide_detail_title, "field 'guideTitle'", TextView.class);
    target.guidePublishTimeText = Utils.findRequiredViewAsType(source, R.id.guide_detail_publish_time_txt, "field 'guidePublishTimeText'", TextView.class);
    target.guidePublishTime = Utils.findRequiredViewAsType(source, R.id.guide_detail_publish_time, "field 'guidePublishTime'", TextView.class);
    target.guideEngTitle = Utils.findRequiredViewAsType(source, R.id.guide_detail_eng_title, "field 'guideEngTitle'", TextView.class);
    target.guideEngTitleText = Utils.findRequiredViewAsType(source, R.id.guide_detail_eng_title_txt, "field 'guideEngTitleText'", TextView.class);
    target.guideCustomerText = Utils.findRequiredViewAsType(source, R.id.guide_detail_customer_txt, "field 'guideCustomerText'", TextView.class);
    target.guideCustomer = Utils.findRequiredViewAsType(source, R.id.guide_detail_customer, "field 'guideCustomer'", TextView.class);
    target.guideSummary = Utils.findRequiredViewAsType(source, R.id.guide_detail_summary, "field 'guideSummary'", TextView.class);
    target.guideDecode = Utils.findRequiredViewAsType(source, R.id.guide_detail_decode, "field 'guideDecode'", TextView.class);
  }

  @Override
  public void unbind() {
    GuidanceDetailActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.guideSearchBtn = null;
    target.guideCollectBtn = null;
    target.guideCollectCheck = null;
    target.downloadBtn = null;
    target.downloadProgress = null;
    target.downloadBtnText = null;
    target.guideTitle = null;
    target.guidePublishTimeText = null;
    target.guidePublishTime = null;
    target.guideEngTitle = null;
    target.guideEngTitleText = null;
    target.guideCustomerText = null;
    target.guideCustomer = null;
    target.guideSummary = null;
    target.guideDecode = null;

    // Listeners are removed so the views no longer call back into the cleared activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    guideSearchView.setOnClickListener(null);
    guideSearchView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
