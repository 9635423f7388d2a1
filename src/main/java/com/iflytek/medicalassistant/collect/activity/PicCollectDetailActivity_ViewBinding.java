/*
 * Connects PicCollectDetailActivity's annotated view fields and its back-button click to views
 * found under a source view, and detaches them again on unbind.
 */
package com.iflytek.medicalassistant.collect.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.SuperViewPager;

public class PicCollectDetailActivity_ViewBinding implements Unbinder {
  private PicCollectDetailActivity target;

  private View titleBackView;

  /**
   * Searches the window's decor view, which contains the whole layout set by the activity.
   */
  public PicCollectDetailActivity_ViewBinding(PicCollectDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicCollectDetailActivity_ViewBinding(final PicCollectDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found or the view has another type; the quoted text
    // names the field in that error.
    target.indexViewPager = Utils.findRequiredViewAsType(source, R.id.check_viewpage, "field 'indexViewPager'", SuperViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.my_collect_title, "field 'title'", TextView.class);
    target.cbCollect = Utils.findRequiredViewAsType(source, R.id.collect_right_icon, "field 'cbCollect'", CheckBox.class);
    target.tvCollectTime = Utils.findRequiredViewAsType(source, R.id.tv_collect_time, "field 'tvCollectTime'", TextView.class);
    target.tvCheckDetail = Utils.findRequiredViewAsType(source, R.id.tv_check_detail, "field 'tvCheckDetail'", TextView.class);
    target.tvCheckConclusion = Utils.findRequiredViewAsType(source, R.id.tv_check_conclusion, "field 'tvCheckConclusion'", TextView.class);
    target.tvCheckDiag = Utils.findRequiredViewAsType(source, R.id.tv_check_diag, "field 'tvCheckDiag'", TextView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.check_img_progress, "field 'progressText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_collect_title_back, "method 'drawBack'");
    titleBackView = view;
    // The debouncing listener drops rapid repeat clicks, then calls drawBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
  }

  @Override
  public void unbind() {
    PicCollectDetailActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexViewPager = null;
    target.title = null;
    target.cbCollect = null;
    target.tvCollectTime = null;
    target.tvCheckDetail = null;
    target.tvCheckConclusion = null;
    target.tvCheckDiag = null;
    target.progressText = null;

    // Removing the listener drops the view's reference back to the activity through the click
    // callback.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
