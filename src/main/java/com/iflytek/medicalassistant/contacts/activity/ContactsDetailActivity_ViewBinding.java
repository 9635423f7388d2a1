/*
 * Connects ContactsDetailActivity's annotated fields and click handlers to the views in its
 * layout. The constructor finds each view by id and stores it in the activity's package-private
 * field. For back, call and message it also attaches a DebouncingOnClickListener that forwards to
 * drawBack, detailCallClick or detailMessageClick. Those three views are kept here so unbind can
 * detach their listeners; unbind then nulls every field it set and may run only once.
 */
package com.iflytek.medicalassistant.contacts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class ContactsDetailActivity_ViewBinding implements Unbinder {
  private ContactsDetailActivity target;

  private View callView;

  private View messageView;

  private View backView;

  /**
   * Uses the window's decor view as the root, so the layout must already be set; onCreate calls
   * ButterKnife.bind(this) after setContentView.
   */
  public ContactsDetailActivity_ViewBinding(ContactsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactsDetailActivity_ViewBinding(final ContactsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception built from this description string if the id is absent
    // from the layout, so a layout change that drops the id breaks binding when the screen opens.
    view = Utils.findRequiredView(source, R.id.contacts_title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.contacts_title_back, "field 'back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_detail_call, "field 'call' and method 'detailCallClick'");
    target.call = Utils.castView(view, R.id.bt_detail_call, "field 'call'", ImageView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.detailCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_detail_message, "field 'sendMessage' and method 'detailMessageClick'");
    target.sendMessage = Utils.castView(view, R.id.bt_detail_message, "field 'sendMessage'", ImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.detailMessageClick();
      }
    });
    target.contactName = Utils.findRequiredViewAsType(source, R.id.tv_detail_name, "field 'contactName'", TextView.class);
    target.contacticon = Utils.findRequiredViewAsType(source, R.id.iv_details_icon, "field 'contacticon'", ImageView.class);
    target.contactTitle = Utils.findRequiredViewAsType(source, R.id.tv_details_post, "field 'contactTitle'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactsDetailActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.call = null;
    target.sendMessage = null;
    target.contactName = null;
    target.contacticon = null;
    target.contactTitle = null;
    target.description = null;

    // Detaching the listeners drops the anonymous instances that hold a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    callView.setOnClickListener(null);
    callView = null;
    messageView.setOnClickListener(null);
    messageView = null;
  }
}
