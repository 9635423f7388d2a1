/*
 * Connects DeviceManageActivity's annotated fields and click method to views under a given root,
 * and the one-argument constructor uses the window's decor view as that root. Each required view
 * is found by id and cast, and the lookup fails with a message naming the field if the view is
 * missing or of another type. unbind clears the fields and the click listener and may be called
 * only once, because a second call throws IllegalStateException.
 */
package com.iflytek.medicalassistant.devices.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.settingsmodules.R;

public class DeviceManageActivity_ViewBinding implements Unbinder {
  private DeviceManageActivity target;

  /**
   * Kept so that unbind can remove the click listener from the back button.
   */
  private View view1;

  public DeviceManageActivity_ViewBinding(DeviceManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceManageActivity_ViewBinding(final DeviceManageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerViewDevice = Utils.findRequiredViewAsType(source, R.id.recycler_view_device, "field 'recyclerViewDevice'", RecyclerView.class);
    target.xrefreshviewDevice = Utils.findRequiredViewAsType(source, R.id.xrefreshview_device, "field 'xrefreshviewDevice'", XRefreshView.class);
  }

  @Override
  public void unbind() {
    DeviceManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.recyclerViewDevice = null;
    target.xrefreshviewDevice = null;

    view1.setOnClickListener(null);
    view1 = null;
  }
}
