/*
 * Binds WardRoundMemberActivity's back button, title and member list views to its public fields
 * and routes back clicks through a debouncing listener to drawBack. unbind clears those fields and
 * the listener and throws if called a second time.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class WardRoundMemberActivity_ViewBinding implements Unbinder {
    private WardRoundMemberActivity target;

    /**
     * Kept so unbind can remove the back button's listener.
     */
    private View view2131428155;

    public WardRoundMemberActivity_ViewBinding(WardRoundMemberActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WardRoundMemberActivity_ViewBinding(final WardRoundMemberActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the id; the description names the field and method in that
        // error.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'll_back' and method 'drawBack'");
        target.ll_back = Utils.castView(view, R.id.title_back, "field 'll_back'", LinearLayout.class);
        view2131428155 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawBack();
            }
        });
        // Title and list need no click handling, so they are only looked up and cast.
        target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_chat_member, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override

    public void unbind() {
        WardRoundMemberActivity target = this.target;
        // The target is cleared first, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_back = null;
        target.title_text = null;
        target.mRecyclerView = null;

        view2131428155.setOnClickListener(null);
        view2131428155 = null;
    }
}
