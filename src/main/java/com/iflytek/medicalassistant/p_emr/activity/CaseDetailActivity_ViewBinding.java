/*
 * Butter Knife view binding for CaseDetailActivity. The constructor looks up each annotated view
 * by id in the source view, assigns it to the activity's fields and routes back-button clicks to
 * onClick. unbind clears those fields and the listener. findRequiredView throws if an id is
 * missing, so the layout ids and the annotated fields must match.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class CaseDetailActivity_ViewBinding implements Unbinder {
	private CaseDetailActivity target;

	private View backView;

	public CaseDetailActivity_ViewBinding(CaseDetailActivity target) {
		// Uses the decor view as the source, so ids are searched across the whole window.
		this(target, target.getWindow().getDecorView());
	}

	public CaseDetailActivity_ViewBinding(final CaseDetailActivity target, View source) {
		this.target = target;

		View view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'onClick'");
		target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
		// Kept so unbind can still remove the click listener after target.back is cleared.
		backView = view;
		// The debouncing listener drops rapid repeat clicks, so a double tap calls onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		target.caseTime = Utils.findRequiredViewAsType(source, R.id.tv_case_time, "field 'caseTime'", TextView.class);
		target.caseName = Utils.findRequiredViewAsType(source, R.id.tv_case_name, "field 'caseName'", TextView.class);
		target.caseDoctorSign = Utils.findRequiredViewAsType(source, R.id.tv_case_doctor_sign, "field 'caseDoctorSign'", TextView.class);
		target.listView = Utils.findRequiredViewAsType(source, R.id.case_detail_list, "field 'listView'", ListView.class);
		target.contentText = Utils.findRequiredViewAsType(source, R.id.case_detail_content, "field 'contentText'", TextView.class);
		target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
	}

	@Override
	public void unbind() {
		CaseDetailActivity target = this.target;
		// A second unbind call throws instead of silently doing nothing.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.back = null;
		target.caseTime = null;
		target.caseName = null;
		target.caseDoctorSign = null;
		target.listView = null;
		target.contentText = null;
		target.titleText = null;

		backView.setOnClickListener(null);
		backView = null;
	}
}
