/*
 * Butter Knife binding for CaseDetailHtmlActivity. It finds the back button and title by id in the
 * source view and routes back-button clicks through a debouncing listener to btnClick. unbind
 * clears both fields and removes the listener. The WebView is not bound here because the activity
 * looks it up itself.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class CaseDetailHtmlActivity_ViewBinding implements Unbinder {
	private CaseDetailHtmlActivity target;

	private View backView;

	public CaseDetailHtmlActivity_ViewBinding(CaseDetailHtmlActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public CaseDetailHtmlActivity_ViewBinding(final CaseDetailHtmlActivity target, View source) {
		this.target = target;

		// Throws if the layout has no title_back view.
		View view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'btnClick'");
		target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.btnClick(clickedView);
			}
		});
		target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
	}

	@Override
	public void unbind() {
		CaseDetailHtmlActivity target = this.target;
		// A second unbind call throws instead of silently doing nothing.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.back = null;
		target.title = null;

		backView.setOnClickListener(null);
		backView = null;
	}
}
