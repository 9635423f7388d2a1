/*
 * Binds the quote screen's back button, quote button and list to QuoteBigBangActivity fields, and
 * sends both button clicks to quoteClick, which tells them apart by view id. unbind nulls the
 * three fields, removes the two listeners and throws if the binding was already cleared.
 */
package com.component.bigbang.emrbigbang;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.component.bigbang.R;

public class QuoteBigBangActivity_ViewBinding implements Unbinder {
  private QuoteBigBangActivity target;

  private View backClickView;

  private View quoteClickView;

  public QuoteBigBangActivity_ViewBinding(QuoteBigBangActivity target) {
    // Looks up views under the decor view, so setContentView must come first, as onCreate does
    // before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public QuoteBigBangActivity_ViewBinding(final QuoteBigBangActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, naming the field and the click method in the
    // message.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backLayout' and method 'quoteClick'");
    target.backLayout = Utils.castView(view, R.id.title_back, "field 'backLayout'", LinearLayout.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through because quoteClick branches on its id.
        target.quoteClick(v);
      }
    });
    target.myListView = Utils.findRequiredViewAsType(source, R.id.quote_big_bang_listView, "field 'myListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.title_bigbang_quote, "field 'quoteLayout' and method 'quoteClick'");
    target.quoteLayout = Utils.castView(view, R.id.title_bigbang_quote, "field 'quoteLayout'", LinearLayout.class);
    quoteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quoteClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    QuoteBigBangActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.myListView = null;
    target.quoteLayout = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    quoteClickView.setOnClickListener(null);
    quoteClickView = null;
  }
}
