/*
 * Connects GuideActivity's views and click handlers by resource id, and disconnects them again.
 * The constructor finds each required view, casts it into the activity's public field, and for the
 * seven clickable views keeps the view and installs a debouncing listener that calls the matching
 * handler method. unbind clears the activity reference, the fields and the listeners; a second
 * unbind throws IllegalStateException.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class GuideActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks the bindings as already cleared.
   */
  private GuideActivity target;

  /**
   * Views are kept in the fields below only so that unbind can remove their click listeners.
   */
  private View viewTitleBack;

  private View viewSearch;

  private View viewMedical;

  private View viewDocument;

  private View viewCase;

  private View viewMyCollection;

  private View viewNews;

  /**
   * Uses the activity window's decor view as the root in which every id is searched.
   */
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.guide_title_back, "field 'titleBack' and method 'drawBack'");
    target.titleBack = Utils.castView(view, R.id.guide_title_back, "field 'titleBack'", LinearLayout.class);
    viewTitleBack = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so a double tap on back
    // runs drawBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    // The title has no click handler, so it is only looked up and cast, and no view is kept for
    // it.
    target.guideTitle = Utils.findRequiredViewAsType(source, R.id.guide_title_txt, "field 'guideTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guide_search, "field 'guideSearchBtn' and method 'guideSearchClick'");
    target.guideSearchBtn = Utils.castView(view, R.id.guide_search, "field 'guideSearchBtn'", LinearLayout.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guideSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_medical, "field 'medicalGuide' and method 'guideMedicalClick'");
    target.medicalGuide = Utils.castView(view, R.id.guide_medical, "field 'medicalGuide'", TextView.class);
    viewMedical = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guideMedicalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_document, "field 'guideEvidence' and method 'guideDocumentClick'");
    target.guideEvidence = Utils.castView(view, R.id.guide_document, "field 'guideEvidence'", TextView.class);
    viewDocument = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guideDocumentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_case, "field 'caseRelative' and method 'guideCaseClick'");
    target.caseRelative = Utils.castView(view, R.id.guide_case, "field 'caseRelative'", TextView.class);
    viewCase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guideCaseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_my_collection, "field 'chartRelative' and method 'guideCollectionClick'");
    target.chartRelative = Utils.castView(view, R.id.guide_my_collection, "field 'chartRelative'", TextView.class);
    viewMyCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guideCollectionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_news, "field 'otherNews' and method 'guideNewsClick'");
    target.otherNews = Utils.castView(view, R.id.guide_news, "field 'otherNews'", TextView.class);
    viewNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guideNewsClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and then cleared before the fields are nulled, so a second call reaches
    // the check above and throws.
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.guideTitle = null;
    target.guideSearchBtn = null;
    target.medicalGuide = null;
    target.guideEvidence = null;
    target.caseRelative = null;
    target.chartRelative = null;
    target.otherNews = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewMedical.setOnClickListener(null);
    viewMedical = null;
    viewDocument.setOnClickListener(null);
    viewDocument = null;
    viewCase.setOnClickListener(null);
    viewCase = null;
    viewMyCollection.setOnClickListener(null);
    viewMyCollection = null;
    viewNews.setOnClickListener(null);
    viewNews = null;
  }
}
