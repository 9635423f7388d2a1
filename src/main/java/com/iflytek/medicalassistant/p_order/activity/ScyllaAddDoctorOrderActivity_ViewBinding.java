/*
 * Binds the add-doctor-order screen's views from a root view to the activity's fields. It also
 * routes clicks on the back button to the activity's onClick. The one-argument constructor uses
 * the window's decor view as the root, so the activity's layout must already be set. unbind()
 * clears every bound field, detaches the click listener and may run only once.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.widget.MiniWaveSurface;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;

public class ScyllaAddDoctorOrderActivity_ViewBinding implements Unbinder {
  private ScyllaAddDoctorOrderActivity target;

  /**
   * Kept only so unbind() can remove the click listener it attached.
   */
  private View titleBackView;

  public ScyllaAddDoctorOrderActivity_ViewBinding(ScyllaAddDoctorOrderActivity target) {
    // Required lookups throw IllegalStateException when an id is missing from the decor view, so
    // call this after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public ScyllaAddDoctorOrderActivity_ViewBinding(final ScyllaAddDoctorOrderActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'title'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.mOrder = Utils.findRequiredViewAsType(source, R.id.m_order_text, "field 'mOrder'", TextView.class);
    // One lookup serves both the back field and the click handler. The description names both so a
    // missing view reports each use.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    titleBackView = view;
    // The debouncing listener filters rapid repeated taps before forwarding the view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topVoice = Utils.findRequiredViewAsType(source, R.id.ll_top_voice, "field 'topVoice'", LinearLayout.class);
    target.topVoiceTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_top_voice_time, "field 'topVoiceTimeTextView'", TextView.class);
    target.miniWaveSurface = Utils.findRequiredViewAsType(source, R.id.mws_speech, "field 'miniWaveSurface'", MiniWaveSurface.class);
    target.speechText = Utils.findRequiredViewAsType(source, R.id.add_order_speech_text, "field 'speechText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.add_order_listview, "field 'listView'", ListView.class);
    target.iVoiceLinearLayout = Utils.findRequiredViewAsType(source, R.id.order_layout_voice, "field 'iVoiceLinearLayout'", IVoiceLinearLayout.class);
  }

  @Override
  public void unbind() {
    ScyllaAddDoctorOrderActivity target = this.target;
    // A null target marks an already cleared binding, so a second unbind() fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.titleText = null;
    target.mOrder = null;
    target.back = null;
    target.topVoice = null;
    target.topVoiceTimeTextView = null;
    target.miniWaveSurface = null;
    target.speechText = null;
    target.listView = null;
    target.iVoiceLinearLayout = null;

    // The anonymous listener holds the activity through target. Detaching it stops the back view
    // from keeping the activity reachable.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
