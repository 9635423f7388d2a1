/*
 * Connects BacklogEditActivity to its layout: it finds each view by id, stores it in the
 * activity's public fields, and attaches click listeners that forward to drawBack, finishClick,
 * backlogEditSelectClick and playVoiceClick. The one-argument constructor searches the window's
 * decor view. unbind clears every field and listener and can run only once.
 */
package com.iflytek.medicalassistant.note.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.NumLimitTextView;

public class BacklogEditActivity_ViewBinding implements Unbinder {
  private BacklogEditActivity target;

  /**
   * The clicked views are kept so that unbind can detach their listeners after the activity fields
   * are cleared.
   */
  private View backClickView;
  private View saveClickView;
  private View timelayoutClickView;
  private View voiceClickView;

  public BacklogEditActivity_ViewBinding(BacklogEditActivity target) {
    // Searches the whole window, so the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BacklogEditActivity_ViewBinding(final BacklogEditActivity target, View source) {
    this.target = target;

    View view;
    // A view that is required but missing throws; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    backClickView = view;
    // A debouncing listener drops a click that arrives while an earlier click is still pending, so
    // a double tap on save cannot send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.drawBack();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_filter, "field 'save' and method 'finishClick'");
    target.save = Utils.castView(view, R.id.title_filter, "field 'save'", LinearLayout.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.finishClick();
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.et_backlog_edit_content, "field 'content'", EditText.class);
    target.mLimitTextView = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mLimitTextView'", NumLimitTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_backlog_edit_time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_backlog_edit_select, "field 'timelayout' and method 'backlogEditSelectClick'");
    target.timelayout = Utils.castView(view, R.id.ll_backlog_edit_select, "field 'timelayout'", LinearLayout.class);
    timelayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backlogEditSelectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_edit_voice, "field 'voiceImage' and method 'playVoiceClick'");
    target.voiceImage = Utils.castView(view, R.id.alarm_edit_voice, "field 'voiceImage'", LinearLayout.class);
    voiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playVoiceClick();
      }
    });
    target.voiceButton = Utils.findRequiredViewAsType(source, R.id.alarm_edit_voice_button, "field 'voiceButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    BacklogEditActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleText = null;
    target.save = null;
    target.content = null;
    target.mLimitTextView = null;
    target.time = null;
    target.timelayout = null;
    target.voiceImage = null;
    target.voiceButton = null;

    // Clearing the listeners drops their references to the activity, which the anonymous listener
    // classes hold.
    backClickView.setOnClickListener(null);
    backClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    timelayoutClickView.setOnClickListener(null);
    timelayoutClickView = null;
    voiceClickView.setOnClickListener(null);
    voiceClickView = null;
  }
}
