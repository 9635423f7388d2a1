/*
 * Connects SpeechActivity's view fields and click handlers to a view tree, and disconnects them in
 * unbind. The constructor finds each required view by id and casts it into the matching activity
 * field. For the six clickable views it installs a debouncing listener that forwards to an
 * activity method and keeps the view in a field, so unbind can clear the listener later. Two of
 * those clickable views, the guide and update buttons, are bound only for clicks and get no
 * activity field. unbind nulls every field and listener and throws if it is called a second time.
 */
package com.iflytek.medicalassistant.search;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.widget.voice.IVoiceSpeechLayout;

public class SpeechActivity_ViewBinding implements Unbinder {
  private SpeechActivity target;

  /**
   * Each of the six view fields stores a clickable view for unbind; its name is taken from that
   * view's numeric id.
   */
  private View view2131427820;

  private View view2131427819;

  private View view2131427821;

  private View view2131427825;

  private View view2131427824;

  private View view2131427823;

  public SpeechActivity_ViewBinding(SpeechActivity target) {
    // The one-argument form searches from the window's decor view, so SpeechActivity must already
    // have its content view set.
    this(target, target.getWindow().getDecorView());
  }

  public SpeechActivity_ViewBinding(final SpeechActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and casts, and throws with the given description if the
    // id is missing or the view has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_relative, "field 'title'", RelativeLayout.class);
    // findRequiredView followed by castView lets the same lookup fill the field and also receive a
    // listener.
    view = Utils.findRequiredView(source, R.id.speech_btnBack, "field 'speechBack' and method 'onClick'");
    target.speechBack = Utils.castView(view, R.id.speech_btnBack, "field 'speechBack'", LinearLayout.class);
    view2131427820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so one onClick method on the activity can tell its
        // callers apart by view.
        target.onClick(p0);
      }
    });
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'contentScrollView'", CoordinatorLayout.class);
    target.tv_result_view = Utils.findRequiredViewAsType(source, R.id.tv_result_text, "field 'tv_result_view'", TextView.class);
    target.resultDetailText = Utils.findRequiredViewAsType(source, R.id.tv_result_look_detail, "field 'resultDetailText'", TextView.class);
    target.resultDetailImage = Utils.findRequiredViewAsType(source, R.id.im_result_look_detail, "field 'resultDetailImage'", ImageView.class);
    target.contentLinear = Utils.findRequiredViewAsType(source, R.id.content_linearlayout, "field 'contentLinear'", LinearLayout.class);
    target.patientInfo = Utils.findRequiredViewAsType(source, R.id.patient_info_text, "field 'patientInfo'", TextView.class);
    target.patientInfoLayout = Utils.findRequiredViewAsType(source, R.id.patient_info_layout, "field 'patientInfoLayout'", LinearLayout.class);
    target.speechResultListView = Utils.findRequiredViewAsType(source, R.id.patient_info_listview, "field 'speechResultListView'", RecyclerView.class);
    target.contentNavigation = Utils.findRequiredViewAsType(source, R.id.content_navigation, "field 'contentNavigation'", LinearLayout.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview_patient_list, "field 'xRefreshView'", XRefreshView.class);
    view = Utils.findRequiredView(source, R.id.speech_ai_voice, "field 'speechAiVoice' and method 'clickAiVoice'");
    target.speechAiVoice = Utils.castView(view, R.id.speech_ai_voice, "field 'speechAiVoice'", LinearLayout.class);
    view2131427819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed to clickAiVoice as well, just like the other forwarded
        // handlers.
        target.clickAiVoice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speech_btn_cai, "field 'caiIcon' and method 'onCaiClick'");
    target.caiIcon = Utils.castView(view, R.id.speech_btn_cai, "field 'caiIcon'", ImageView.class);
    view2131427821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaiClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speech_btn_zan, "field 'zanIcon' and method 'onZanClick'");
    target.zanIcon = Utils.castView(view, R.id.speech_btn_zan, "field 'zanIcon'", ImageView.class);
    view2131427825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZanClick(p0);
      }
    });
    target.speechAiVoiceIcon = Utils.findRequiredViewAsType(source, R.id.title_right_icon, "field 'speechAiVoiceIcon'", ImageView.class);
    target.iVoiceLinearLayout = Utils.findRequiredViewAsType(source, R.id.speech_layout_voice, "field 'iVoiceLinearLayout'", IVoiceSpeechLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout_speech, "field 'mAppBarLayout'", AppBarLayout.class);
    // Bound only for its click, with no activity field, so unbind removes just its listener.
    view = Utils.findRequiredView(source, R.id.speech_btn_wf, "method 'onGudieClick'");
    view2131427824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGudieClick(p0);
      }
    });
    // Also click-only, like the guide button above.
    view = Utils.findRequiredView(source, R.id.speech_btn_utd, "method 'onUpdateClick'");
    view2131427823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SpeechActivity target = this.target;
    // Clearing the target first makes any repeated unbind throw before it reaches fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.speechBack = null;
    target.contentScrollView = null;
    target.tv_result_view = null;
    target.resultDetailText = null;
    target.resultDetailImage = null;
    target.contentLinear = null;
    target.patientInfo = null;
    target.patientInfoLayout = null;
    target.speechResultListView = null;
    target.contentNavigation = null;
    target.xRefreshView = null;
    target.speechAiVoice = null;
    target.caiIcon = null;
    target.zanIcon = null;
    target.speechAiVoiceIcon = null;
    target.iVoiceLinearLayout = null;
    target.mAppBarLayout = null;

    // Removing each listener drops its reference to the activity, after which the stored view is
    // released.
    view2131427820.setOnClickListener(null);
    view2131427820 = null;
    view2131427819.setOnClickListener(null);
    view2131427819 = null;
    view2131427821.setOnClickListener(null);
    view2131427821 = null;
    view2131427825.setOnClickListener(null);
    view2131427825 = null;
    view2131427824.setOnClickListener(null);
    view2131427824 = null;
    view2131427823.setOnClickListener(null);
    view2131427823 = null;
  }
}
