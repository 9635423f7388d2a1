/*
 * Binds WardDepMemberSelectorActivity's back button, title, confirm button and member list to its
 * fields, and sends debounced taps to drawBack and conSultationConfirmClick. unbind clears the
 * fields and listeners, and throws if it is called a second time.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

/**
 * WardDepMemberSelectorActivity binding.
 */
public class WardDepMemberSelectorActivity_ViewBinding implements Unbinder {
	private WardDepMemberSelectorActivity target;
	private View viewBack;
	/**
	 * Clickable views are kept here so that unbind can detach their listeners after the target's
	 * fields are nulled.
	 */
	private View viewConfirm;

	public WardDepMemberSelectorActivity_ViewBinding(WardDepMemberSelectorActivity target) {
		// Looks the ids up anywhere in the window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	public WardDepMemberSelectorActivity_ViewBinding(final WardDepMemberSelectorActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent, and its message includes this description
		// of the field and the handler.
		view = Utils.findRequiredView(source, R.id.consultation_title_back, "field 'back' and method 'drawBack'");
		target.back = Utils.castView(view, R.id.consultation_title_back, "field 'back'", LinearLayout.class);
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.drawBack();
			}
		});
		target.title = Utils.findRequiredViewAsType(source, R.id.document_title_txt, "field 'title'", TextView.class);
		view = Utils.findRequiredView(source, R.id.consultation_confirm, "field 'confirm' and method 'conSultationConfirmClick'");
		target.confirm = Utils.castView(view, R.id.consultation_confirm, "field 'confirm'", LinearLayout.class);
		viewConfirm = view;
		// Debouncing means a fast double tap on confirm runs conSultationConfirmClick only once,
		// so the result is set and finish is called a single time.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.conSultationConfirmClick();
			}
		});
		target.memberListView = Utils.findRequiredViewAsType(source, R.id.lv_consultation_user, "field 'memberListView'", ListView.class);
	}

	@Override
	public void unbind() {
		WardDepMemberSelectorActivity target = this.target;
		// A second unbind call fails here, before it can reach the nulled view fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.back = null;
		target.title = null;
		target.confirm = null;
		target.memberListView = null;

		// Detaching the listeners releases the target they capture.
		viewBack.setOnClickListener(null);
		viewBack = null;
		viewConfirm.setOnClickListener(null);
		viewConfirm = null;
	}
}
