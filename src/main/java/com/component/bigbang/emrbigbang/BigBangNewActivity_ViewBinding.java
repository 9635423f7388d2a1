/*
 * Binds BigBangNewActivity's eight view fields by id and routes clicks on the confirm, back and
 * clear views to their handler methods through ButterKnife's DebouncingOnClickListener. Lookups
 * use the required-view helpers, so a missing or wrongly typed view fails at bind time. The three
 * clickable views are kept so unbind can detach their listeners after nulling the activity's
 * fields.
 */
package com.component.bigbang.emrbigbang;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.component.bigbang.R;

public class BigBangNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the binding as already released.
   */
  private BigBangNewActivity target;

  private View sureView;
  private View backView;
  private View deleteView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public BigBangNewActivity_ViewBinding(BigBangNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BigBangNewActivity_ViewBinding(final BigBangNewActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_big_bang_edit_text, "field 'editText'", EditText.class);
    // Found as a plain View first, so the same instance both fills sureLayout and receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.title_bigbang_sure, "field 'sureLayout' and method 'titleBigBangSureClick'");
    target.sureLayout = Utils.castView(view, R.id.title_bigbang_sure, "field 'sureLayout'", LinearLayout.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleBigBangSureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backLayout' and method 'drawBack'");
    target.backLayout = Utils.castView(view, R.id.title_back, "field 'backLayout'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_big_bang_edit_layout, "field 'editLayout'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.edit_big_bang_gridView, "field 'gridView'", GridView.class);
    target.showMarksLayout = Utils.findRequiredViewAsType(source, R.id.edit_big_bang_showMarks, "field 'showMarksLayout'", ImageButton.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.edit_big_bang_rootLayout, "field 'rootLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_big_bang_edit_text_delete, "field 'editDelete' and method 'bigbangEditTextDeleteClick'");
    target.editDelete = Utils.castView(view, R.id.edit_big_bang_edit_text_delete, "field 'editDelete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bigbangEditTextDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    BigBangNewActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.sureLayout = null;
    target.backLayout = null;
    target.editLayout = null;
    target.gridView = null;
    target.showMarksLayout = null;
    target.rootLayout = null;
    target.editDelete = null;

    // Detaches the click listeners so the views no longer call into the activity.
    sureView.setOnClickListener(null);
    sureView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
