/*
 * Binds the views of a MouldManageActivity layout into that activity's fields, routes clicks on
 * three of them to its methods, and undoes all of this in unbind. The one-argument constructor
 * searches under the activity window's decor view and delegates to the two-argument constructor,
 * which does every lookup. Each required lookup throws if the id is absent or the view has the
 * wrong type, so the layout must contain every id used here. The three clickable views are kept in
 * fields only so that unbind can detach their listeners, and unbind may succeed only once.
 */
package com.iflytek.medicalassistant.modules.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;

public class MouldManageActivity_ViewBinding implements Unbinder {
    private MouldManageActivity target;

    /**
     * This field and the next two hold the back, right-menu and content views so that unbind can
     * remove the click listeners set on them.
     */
    private View view7f0b033b;

    private View view7f0b0346;

    private View view7f0b00dd;

    /**
     * Uses the decor view as the search root, so the activity's content view must already be set
     * or every required lookup fails.
     */
    public MouldManageActivity_ViewBinding(MouldManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MouldManageActivity_ViewBinding(final MouldManageActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'title'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'tv_title'", TextView.class);
        // Uses findRequiredView plus castView instead of findRequiredViewAsType because the
        // untyped view is also needed for the listener and for the field that unbind clears.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        view7f0b033b = view;
        // The debouncing listener suppresses rapid repeated clicks, so one quick double tap does
        // not call drawBack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'save' and method 'rightMenuClick'");
        target.save = Utils.castView(view, R.id.title_right_menu, "field 'save'", LinearLayout.class);
        view7f0b0346 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightMenuClick();
            }
        });
        target.mouldTv = Utils.findRequiredViewAsType(source, R.id.case_text_type, "field 'mouldTv'", EditText.class);
        // The content view gets both a field and a click handler, so a tap on it goes to
        // contentClick instead of only giving it focus.
        view = Utils.findRequiredView(source, R.id.et_content, "field 'editText' and method 'contentClick'");
        target.editText = Utils.castView(view, R.id.et_content, "field 'editText'", TextView.class);
        view7f0b00dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contentClick();
            }
        });
        target.iVoiceLinearLayout = Utils.findRequiredViewAsType(source, R.id.edit_mould_layout_voice, "field 'iVoiceLinearLayout'", IVoiceLinearLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.resize_root_layout, "field 'rootLayout'", ResizeLayout.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'contentLayout'", ResizeLayout.class);
        target.rl_smybol = Utils.findRequiredViewAsType(source, R.id.ll_mould_symbol, "field 'rl_smybol'", RelativeLayout.class);
        target.ll_keyBoard = Utils.findRequiredViewAsType(source, R.id.ll_mould_keyboard, "field 'll_keyBoard'", LinearLayout.class);
        target.ll_enter = Utils.findRequiredViewAsType(source, R.id.ll_mould_enter, "field 'll_enter'", LinearLayout.class);
        target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_mould_delete, "field 'll_delete'", LinearLayout.class);
        target.keyBoard = Utils.findRequiredViewAsType(source, R.id.iv_mould_keyboard, "field 'keyBoard'", ImageView.class);
        target.enter = Utils.findRequiredViewAsType(source, R.id.iv_mould_enter, "field 'enter'", ImageView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.iv_mould_delete, "field 'delete'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reads the target into a local and nulls the field first, so a second unbind call finds
        // null and throws instead of clearing twice.
        MouldManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.tv_title = null;
        target.back = null;
        target.save = null;
        target.mouldTv = null;
        target.editText = null;
        target.iVoiceLinearLayout = null;
        target.rootLayout = null;
        target.contentLayout = null;
        target.rl_smybol = null;
        target.ll_keyBoard = null;
        target.ll_enter = null;
        target.ll_delete = null;
        target.keyBoard = null;
        target.enter = null;
        target.delete = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // themselves hold the activity.
        view7f0b033b.setOnClickListener(null);
        view7f0b033b = null;
        view7f0b0346.setOnClickListener(null);
        view7f0b0346 = null;
        view7f0b00dd.setOnClickListener(null);
        view7f0b00dd = null;
    }
}
