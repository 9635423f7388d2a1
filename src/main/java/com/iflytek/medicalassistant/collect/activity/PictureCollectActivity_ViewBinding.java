/*
 * Connects PictureCollectActivity's recycler view, refresh view and back-button click to views
 * found under a source view, and clears them again on unbind.
 */
package com.iflytek.medicalassistant.collect.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.alloptionmodules.R;

public class PictureCollectActivity_ViewBinding implements Unbinder {
  private PictureCollectActivity target;

  private View titleBackView;

  /**
   * Searches the window's decor view, which contains the activity's whole layout.
   */
  public PictureCollectActivity_ViewBinding(PictureCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PictureCollectActivity_ViewBinding(final PictureCollectActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found or the view has another type; the quoted text
    // names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.picture_collect_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.picCollectRefreshView = Utils.findRequiredViewAsType(source, R.id.collect_pics_refresh, "field 'picCollectRefreshView'", XRefreshView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'drawBack'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
  }

  @Override
  public void unbind() {
    PictureCollectActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.picCollectRefreshView = null;

    // Removing the listener drops the view's reference back to the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
