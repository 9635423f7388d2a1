/*
 * Binds the views of AddDoctorOrderActivity's layout into the activity's fields and links the back
 * button to its onClick method. The constructor looks up each view by id and casts it to the
 * field's type. unbind reverses this by clearing the fields and the click listener, and it may run
 * only once per binding.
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

public class AddDoctorOrderActivity_ViewBinding implements Unbinder {
  private AddDoctorOrderActivity target;

  private View titleBackView;

  public AddDoctorOrderActivity_ViewBinding(AddDoctorOrderActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddDoctorOrderActivity_ViewBinding(final AddDoctorOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to exist with the given type; the description string names the
    // field in the error raised when it does not.
    target.title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'title'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.mOrder = Utils.findRequiredViewAsType(source, R.id.m_order_text, "field 'mOrder'", TextView.class);
    // The back view is fetched once and then used both to fill the field and as the click source.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    // Kept so unbind can detach the click listener after the field on the target has been cleared.
    titleBackView = view;
    // Clicks pass through a debouncing listener before reaching the activity's onClick, which
    // finishes the page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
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
    AddDoctorOrderActivity target = this.target;
    // A second unbind call fails here because the target reference is cleared on the first call.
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

    // The listener is removed last, through the saved reference, because target.back is already
    // null at this point.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
