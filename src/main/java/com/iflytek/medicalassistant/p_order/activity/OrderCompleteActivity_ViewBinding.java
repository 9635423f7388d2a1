/*
 * ButterKnife binder for OrderCompleteActivity. Its constructor looks up each needed view under a
 * root view, writes it into the activity's package-visible fields, and for the five clickable
 * layouts attaches a listener that calls the matching handler method. unbind undoes this by
 * nulling the fields and detaching the listeners, and it can succeed only once per binder.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class OrderCompleteActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private OrderCompleteActivity target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View saveLayoutView;
    private View backLayoutView;
    private View addOrderView;
    private View submitOrderView;
    private View deleteOrderView;

    public OrderCompleteActivity_ViewBinding(OrderCompleteActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public OrderCompleteActivity_ViewBinding(final OrderCompleteActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent. The quoted text names the field and method
        // in that error message.
        view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'saveLayout' and method 'rightMenuClick'");
        target.saveLayout = Utils.castView(view, R.id.title_right_menu, "field 'saveLayout'", LinearLayout.class);
        saveLayoutView = view;
        // The debouncing listener ignores further clicks until the main thread resets it, so a
        // fast double tap does not send the same save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.rightMenuClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_back, "field 'backLayout' and method 'drawBack'");
        target.backLayout = Utils.castView(view, R.id.title_back, "field 'backLayout'", LinearLayout.class);
        backLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.drawBack();
            }
        });
        // Title and list have no click handler, so they get only a type-checked lookup and no
        // saved view reference.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.orderListView = Utils.findRequiredViewAsType(source, R.id.lv_complete_order, "field 'orderListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.ll_add_order, "field 'addOrder' and method 'addOrderClick'");
        target.addOrder = Utils.castView(view, R.id.ll_add_order, "field 'addOrder'", LinearLayout.class);
        addOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.addOrderClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_submit_order, "field 'submitOrder' and method 'submitOrderClick'");
        target.submitOrder = Utils.castView(view, R.id.ll_submit_order, "field 'submitOrder'", LinearLayout.class);
        submitOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.submitOrderClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete_order, "field 'deleteOrder' and method 'deleteOrderClick'");
        target.deleteOrder = Utils.castView(view, R.id.ll_delete_order, "field 'deleteOrder'", LinearLayout.class);
        deleteOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.deleteOrderClick();
            }
        });
    }

    @Override
    public void unbind() {
        OrderCompleteActivity target = this.target;
        // A second call fails here instead of touching the views, which are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be freed once the activity is destroyed.
        target.saveLayout = null;
        target.backLayout = null;
        target.title = null;
        target.orderListView = null;
        target.addOrder = null;
        target.submitOrder = null;
        target.deleteOrder = null;

        // Removing each listener breaks the link from the view back through this binder to the
        // activity.
        saveLayoutView.setOnClickListener(null);
        saveLayoutView = null;
        backLayoutView.setOnClickListener(null);
        backLayoutView = null;
        addOrderView.setOnClickListener(null);
        addOrderView = null;
        submitOrderView.setOnClickListener(null);
        submitOrderView = null;
        deleteOrderView.setOnClickListener(null);
        deleteOrderView = null;
    }
}
