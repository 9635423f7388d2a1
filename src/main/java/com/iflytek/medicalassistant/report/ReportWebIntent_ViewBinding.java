/*
 * Links ReportWebIntent's title bar views to its fields, and routes clicks on the back, share and
 * close areas to drawBack, titleRefreshClick and titleCloseClick. unbind undoes all of this: it
 * clears the fields and removes the click listeners.
 */
package com.iflytek.medicalassistant.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class ReportWebIntent_ViewBinding implements Unbinder {
  private ReportWebIntent target;

  private View backButtonView;

  private View shareButtonView;

  private View closeButtonView;

  public ReportWebIntent_ViewBinding(ReportWebIntent target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ReportWebIntent_ViewBinding(final ReportWebIntent target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    backButtonView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive before the
    // current one has been handled, so a fast double tap runs drawBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_share, "field 'share' and method 'titleRefreshClick'");
    target.share = Utils.castView(view, R.id.title_share, "field 'share'", LinearLayout.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_close, "field 'close' and method 'titleCloseClick'");
    target.close = Utils.castView(view, R.id.title_close, "field 'close'", LinearLayout.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleCloseClick();
      }
    });
    // The title text is bound without a click handler.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportWebIntent target = this.target;
    // A second call to unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.share = null;
    target.close = null;
    target.title = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
