/*
 * Binds the voice ward-round list screen's views to the fields of VoiceWardRoundListActivity and
 * routes six clicks to its handlers. The constructor looks up each view by id under a source view,
 * casts it to the field's type and stores it in the activity. Where a view is clickable it also
 * attaches a listener that calls the matching activity method. unbind reverses this: it nulls
 * every field, removes every listener and refuses to run twice. The activity must call unbind
 * before its views are discarded, so that no listener keeps the activity reachable.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.alloptionmodules.R;

/**
 * VoiceWardRoundListActivity binding.
 */
public class VoiceWardRoundListActivity_ViewBinding implements Unbinder {
	/**
	 * Activity whose fields this binder fills. unbind sets it to null, and that null is how a
	 * second unbind call is detected.
	 */
	private VoiceWardRoundListActivity target;
	/**
	 * Each clickable view is also kept here, apart from the target's field, so that unbind can
	 * still detach its listener after the target's fields are cleared.
	 */
	private View viewBack;
	private View viewJoinWardRound;
	private View viewNewWardRound;
	private View viewDeleteButton;
	private View viewCheckAllBox;
	private View viewCheckAllLayout;

	public VoiceWardRoundListActivity_ViewBinding(VoiceWardRoundListActivity target) {
		// Binds against the window's decor view, so each id below may sit anywhere in the
		// activity's whole view tree.
		this(target, target.getWindow().getDecorView());
	}

	public VoiceWardRoundListActivity_ViewBinding(final VoiceWardRoundListActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent. The description string only feeds that
		// error message, which is why it names both the field and the handler.
		view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
		target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
		viewBack = view;
		// DebouncingOnClickListener collapses rapid repeated taps into one doClick, so a double
		// tap calls drawBack once. The anonymous class captures target, which is why unbind must
		// remove it.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.drawBack();
			}
		});
		view = Utils.findRequiredView(source, R.id.title_right_join_wardround, "field 'joinWardRound' and method 'joinWardRoundClick'");
		target.joinWardRound = Utils.castView(view, R.id.title_right_join_wardround, "field 'joinWardRound'", LinearLayout.class);
		viewJoinWardRound = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.joinWardRoundClick();
			}
		});
		// Views with no click handler use findRequiredViewAsType, which does the lookup and the
		// cast in one step.
		target.joinText = Utils.findRequiredViewAsType(source, R.id.tv_right_join_wardround, "field 'joinText'", TextView.class);
		view = Utils.findRequiredView(source, R.id.iv_new_add, "field 'newWardRound' and method 'newVoiceWardRoundClick'");
		target.newWardRound = Utils.castView(view, R.id.iv_new_add, "field 'newWardRound'", ImageView.class);
		viewNewWardRound = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.newVoiceWardRoundClick();
			}
		});
		target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.ll_ward_round_delete_layout, "field 'deleteLayout'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_ward_round_all_delete, "field 'deleteButton' and method 'wardRoundDeleteClick'");
		target.deleteButton = Utils.castView(view, R.id.tv_ward_round_all_delete, "field 'deleteButton'", LinearLayout.class);
		viewDeleteButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.wardRoundDeleteClick();
			}
		});
		target.tv_deleteCount = Utils.findRequiredViewAsType(source, R.id.tv_ward_round_all_delete_count, "field 'tv_deleteCount'", TextView.class);
		// The check box and the select-all layout bound next are separate click targets with
		// separate handlers, cbSelectAllClick and selectAllClick, so a tap reaches only the one
		// that was touched.
		view = Utils.findRequiredView(source, R.id.cb_select_all_ward_round, "field 'ck_checkAll' and method 'cbSelectAllClick'");
		target.ck_checkAll = Utils.castView(view, R.id.cb_select_all_ward_round, "field 'ck_checkAll'", CheckBox.class);
		viewCheckAllBox = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.cbSelectAllClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_select_all_ward_round, "field 'll_checkAll' and method 'selectAllClick'");
		target.ll_checkAll = Utils.castView(view, R.id.ll_select_all_ward_round, "field 'll_checkAll'", LinearLayout.class);
		viewCheckAllLayout = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.selectAllClick();
			}
		});
		target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview_voice_wardround_list, "field 'mXRefreshView'", XRefreshView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_voice_wardround_list, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		VoiceWardRoundListActivity target = this.target;
		// The target is cleared before any other step, so a repeat call fails here instead of
		// reaching the already-nulled view fields below and throwing NullPointerException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.back = null;
		target.joinWardRound = null;
		target.joinText = null;
		target.newWardRound = null;
		target.deleteLayout = null;
		target.deleteButton = null;
		target.tv_deleteCount = null;
		target.ck_checkAll = null;
		target.ll_checkAll = null;
		target.mXRefreshView = null;
		target.mRecyclerView = null;

		// Removing each listener drops the captured target reference that the view would otherwise
		// keep for as long as it lives.
		viewBack.setOnClickListener(null);
		viewBack = null;
		viewJoinWardRound.setOnClickListener(null);
		viewJoinWardRound = null;
		viewNewWardRound.setOnClickListener(null);
		viewNewWardRound = null;
		viewDeleteButton.setOnClickListener(null);
		viewDeleteButton = null;
		viewCheckAllBox.setOnClickListener(null);
		viewCheckAllBox = null;
		viewCheckAllLayout.setOnClickListener(null);
		viewCheckAllLayout = null;
	}
}
