/*
 * Binds the ward-round chat screen's views to the fields of WardRoundChatActivity: the title bar,
 * two recycler views, a refresh container, the top and bottom layouts with their title texts, and
 * a voice input layout. Four clickable views get debounced listeners that call back, history, quit
 * and add-inviter handlers on the activity. The clickable views are also kept in this binder's own
 * fields, so that unbind can remove their listeners after it has nulled the activity's fields.
 * unbind runs once; a second call throws.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;

/**
 * WardRoundChatActivity binding.
 */
public class WardRoundChatActivity_ViewBinding implements Unbinder {
	private WardRoundChatActivity target;
	private View viewBack;
	/**
	 * The title text is itself clickable and opens the history handler, so it is tracked like the
	 * other clickable views.
	 */
	private View viewTitle;
	private View viewQuit;
	private View viewAddInviter;

	public WardRoundChatActivity_ViewBinding(WardRoundChatActivity target) {
		// With no explicit source, the decor view is used, so ids anywhere in the activity's
		// layout resolve.
		this(target, target.getWindow().getDecorView());
	}

	public WardRoundChatActivity_ViewBinding(final WardRoundChatActivity target, View source) {
		this.target = target;

		View view;
		// Each id must exist and be castable to the field's declared type, or binding throws and
		// names the field and handler in the message.
		view = Utils.findRequiredView(source, R.id.title_back, "field 'll_back' and method 'drawBack'");
		target.ll_back = Utils.castView(view, R.id.title_back, "field 'll_back'", LinearLayout.class);
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.drawBack();
			}
		});
		view = Utils.findRequiredView(source, R.id.title_text, "field 'll_title' and method 'wardRoundHistory'");
		// This field is a TextView even though its name starts with ll_; the cast follows the
		// declared type, not the name.
		target.ll_title = Utils.castView(view, R.id.title_text, "field 'll_title'", TextView.class);
		viewTitle = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.wardRoundHistory();
			}
		});
		view = Utils.findRequiredView(source, R.id.title_right_quit, "field 'll_quit' and method 'quiteWardRoundClick'");
		target.ll_quit = Utils.castView(view, R.id.title_right_quit, "field 'll_quit'", LinearLayout.class);
		viewQuit = view;
		// Rapid repeated taps on quit are collapsed into a single quiteWardRoundClick call.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.quiteWardRoundClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_add_inviter, "field 'addInviter' and method 'addInviterClick'");
		target.addInviter = Utils.castView(view, R.id.tv_add_inviter, "field 'addInviter'", TextView.class);
		viewAddInviter = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.addInviterClick();
			}
		});
		// The remaining views take no clicks, so each is bound with a single find-and-cast call
		// and needs no tracked view field.
		target.headRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_people_head, "field 'headRecyclerView'", RecyclerView.class);
		target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_ward_round_chat, "field 'chatRecyclerView'", RecyclerView.class);
		target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview_voice_wardround_chat_list, "field 'mXRefreshView'", XRefreshView.class);
		target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_ward_round_chat_top, "field 'll_top'", LinearLayout.class);
		target.ll_under = Utils.findRequiredViewAsType(source, R.id.ll_ward_round_chat_under, "field 'll_under'", LinearLayout.class);
		target.ll_underTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_ward_round_under_top_layout, "field 'll_underTitleLayout'", LinearLayout.class);
		target.underChatCode = Utils.findRequiredViewAsType(source, R.id.tv_ward_round_code_under, "field 'underChatCode'", TextView.class);
		target.underChatTitle = Utils.findRequiredViewAsType(source, R.id.tv_ward_round_title_under, "field 'underChatTitle'", TextView.class);
		// The voice layout is cast to the app's IVoiceLinearLayout type. If the view under this id
		// is of another type, the cast fails and binding throws.
		target.iVoiceLinearLayout = Utils.findRequiredViewAsType(source, R.id.ward_round_layout_voice, "field 'iVoiceLinearLayout'", IVoiceLinearLayout.class);
	}

	@Override
	public void unbind() {
		WardRoundChatActivity target = this.target;
		// The target is cleared first, so a repeated unbind throws before it touches the
		// already-null view fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ll_back = null;
		target.ll_title = null;
		target.ll_quit = null;
		target.addInviter = null;
		target.headRecyclerView = null;
		target.chatRecyclerView = null;
		target.mXRefreshView = null;
		target.ll_top = null;
		target.ll_under = null;
		target.ll_underTitleLayout = null;
		target.underChatCode = null;
		target.underChatTitle = null;
		target.iVoiceLinearLayout = null;

		// Removing the listeners drops the activity reference that each anonymous listener
		// captured, so the views no longer keep the activity reachable.
		viewBack.setOnClickListener(null);
		viewBack = null;
		viewTitle.setOnClickListener(null);
		viewTitle = null;
		viewQuit.setOnClickListener(null);
		viewQuit = null;
		viewAddInviter.setOnClickListener(null);
		viewAddInviter = null;
	}
}
