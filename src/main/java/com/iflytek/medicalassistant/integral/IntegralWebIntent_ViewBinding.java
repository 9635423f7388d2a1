/*
 * Connects IntegralWebIntent to its title bar views under ButterKnife's Unbinder contract. The
 * constructor looks up the back, refresh and close containers and the title text by ID, writes
 * them into the target's fields, and routes their clicks to drawBack, titleRefreshClick and
 * titleCloseClick. The clicked views are kept in fields so that unbind can later detach their
 * listeners and null every reference; bind once, then unbind once.
 */
package com.iflytek.medicalassistant.integral;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.settingsmodules.R;

public class IntegralWebIntent_ViewBinding implements Unbinder {
	private IntegralWebIntent target;

	private View titleBackView;
	private View titleRefreshView;
	private View titleCloseView;

	public IntegralWebIntent_ViewBinding(IntegralWebIntent target) {
		// Searches from the target window's decor view, so every ID must already exist in the
		// content set on that window.
		this(target, target.getWindow().getDecorView());
	}

	public IntegralWebIntent_ViewBinding(final IntegralWebIntent target, View source) {
		this.target = target;

		View view;
		// The description string is what the error reports if the view is missing;
		// findRequiredView fails instead of returning null when the ID is absent.
		view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
		target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
		titleBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.drawBack();
			}
		});
		view = Utils.findRequiredView(source, R.id.title_refresh, "field 'refresh' and method 'titleRefreshClick'");
		target.refresh = Utils.castView(view, R.id.title_refresh, "field 'refresh'", LinearLayout.class);
		titleRefreshView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.titleRefreshClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.title_close, "field 'close' and method 'titleCloseClick'");
		target.close = Utils.castView(view, R.id.title_close, "field 'close'", LinearLayout.class);
		titleCloseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.titleCloseClick();
			}
		});
		target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
	}

	@Override
	public void unbind() {
		IntegralWebIntent target = this.target;
		// Because target is cleared first, a second unbind call fails with this exception instead
		// of touching fields that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.back = null;
		target.refresh = null;
		target.close = null;
		target.title = null;

		titleBackView.setOnClickListener(null);
		titleBackView = null;
		titleRefreshView.setOnClickListener(null);
		titleRefreshView = null;
		titleCloseView.setOnClickListener(null);
		titleCloseView = null;
	}
}
