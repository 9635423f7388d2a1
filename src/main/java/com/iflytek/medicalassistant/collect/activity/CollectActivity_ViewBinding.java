/*
 * Connects CollectActivity to its layout. The two-argument constructor finds each required view
 * under the given root, casts it to the field's type and stores it on the activity. It also
 * attaches debounced click listeners that call the activity's four click handlers. The
 * one-argument constructor uses the activity window's decor view as the root. unbind clears the
 * activity's view fields and detaches the listeners, and may run only once.
 */
package com.iflytek.medicalassistant.collect.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View titleBackView;

  private View caseCollectionView;

  private View pictureCollectionView;

  private View guideCollectionView;

  public CollectActivity_ViewBinding(CollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not in the layout. The string names the field and method
    // that need the view, for the error it raises.
    view = Utils.findRequiredView(source, R.id.my_collect_title_back, "field 'titleBack' and method 'drawBack'");
    target.titleBack = Utils.castView(view, R.id.my_collect_title_back, "field 'titleBack'", LinearLayout.class);
    titleBackView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap runs drawBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_case, "field 'caseCollection' and method 'caseCollectionClick'");
    target.caseCollection = Utils.castView(view, R.id.collect_case, "field 'caseCollection'", LinearLayout.class);
    caseCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.caseCollectionClick();
      }
    });
    // Count and label views have no click handler, so they are only looked up and cast in one
    // step.
    target.caseCollectionCount = Utils.findRequiredViewAsType(source, R.id.count_medical_records, "field 'caseCollectionCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.collect_pic, "field 'pictureCollection' and method 'pictureCollectionClick'");
    target.pictureCollection = Utils.castView(view, R.id.collect_pic, "field 'pictureCollection'", LinearLayout.class);
    pictureCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pictureCollectionClick();
      }
    });
    target.pictureCollectionCount = Utils.findRequiredViewAsType(source, R.id.count_picture, "field 'pictureCollectionCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.collect_guide, "field 'guideCollection' and method 'guideCollectionClick'");
    target.guideCollection = Utils.castView(view, R.id.collect_guide, "field 'guideCollection'", LinearLayout.class);
    guideCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guideCollectionClick();
      }
    });
    target.guideCollectionCount = Utils.findRequiredViewAsType(source, R.id.count_guide, "field 'guideCollectionCount'", TextView.class);
    target.txGuideCollect = Utils.findRequiredViewAsType(source, R.id.tx_guide_collect, "field 'txGuideCollect'", TextView.class);
    target.txPicCollect = Utils.findRequiredViewAsType(source, R.id.tx_pic_collect, "field 'txPicCollect'", TextView.class);
    target.txCaseCollect = Utils.findRequiredViewAsType(source, R.id.tx_case_collect, "field 'txCaseCollect'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.caseCollection = null;
    target.caseCollectionCount = null;
    target.pictureCollection = null;
    target.pictureCollectionCount = null;
    target.guideCollection = null;
    target.guideCollectionCount = null;
    target.txGuideCollect = null;
    target.txPicCollect = null;
    target.txCaseCollect = null;

    // Removing the listeners stops a later click from reaching handlers on an activity whose view
    // fields are now null.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    caseCollectionView.setOnClickListener(null);
    caseCollectionView = null;
    pictureCollectionView.setOnClickListener(null);
    pictureCollectionView = null;
    guideCollectionView.setOnClickListener(null);
    guideCollectionView = null;
  }
}
