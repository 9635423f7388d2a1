/*
 * Binds the edit screen's views to fields of EditBigBangActivity and routes three of its clicks to
 * activity methods. The constructor looks up each view id under the source view, which defaults to
 * the window's decor view, and stores the view in the matching activity field. The confirm, back
 * and delete views get listeners that call titleBigBangSureClick, drawBack and
 * bigbangEditDeleteClick. unbind reverses this by nulling every bound field and detaching the
 * three listeners, and it may run only once per binding.
 */
package com.component.bigbang.emrbigbang;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.component.bigbang.R;

public class EditBigBangActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared, so a second unbind
   * throws.
   */
  private EditBigBangActivity target;

  /**
   * The three click views are kept so unbind can remove their listeners after the activity fields
   * are nulled.
   */
  private View sureClickView;

  private View backClickView;

  private View deleteClickView;

  public EditBigBangActivity_ViewBinding(EditBigBangActivity target) {
    // Uses the decor view as root, so the activity's content view must already be set or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public EditBigBangActivity_ViewBinding(final EditBigBangActivity target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_big_bang_edit_text, "field 'editText'", EditText.class);
    View view;
    // findRequiredView throws if the id is absent; the description names both the field and the
    // click method for that error message.
    view = Utils.findRequiredView(source, R.id.title_bigbang_sure, "field 'sureLayout' and method 'titleBigBangSureClick'");
    target.sureLayout = Utils.castView(view, R.id.title_bigbang_sure, "field 'sureLayout'", LinearLayout.class);
    sureClickView = view;
    // Debounced listener: a click that arrives while a previous one is still being handled is
    // dropped, so a double tap confirms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleBigBangSureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backLayout' and method 'drawBack'");
    target.backLayout = Utils.castView(view, R.id.title_back, "field 'backLayout'", LinearLayout.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_big_bang_edit_layout, "field 'editLayout'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.edit_big_bang_gridView, "field 'gridView'", GridView.class);
    target.showMarksLayout = Utils.findRequiredViewAsType(source, R.id.edit_big_bang_showMarks, "field 'showMarksLayout'", ImageButton.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.edit_big_bang_scroll_view, "field 'scrollView'", ScrollView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.edit_big_bang_rootLayout, "field 'rootLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_big_bang_edit_text_delete, "field 'editDelete' and method 'bigbangEditDeleteClick'");
    target.editDelete = Utils.castView(view, R.id.edit_big_bang_edit_text_delete, "field 'editDelete'", LinearLayout.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bigbangEditDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditBigBangActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.sureLayout = null;
    target.backLayout = null;
    target.editLayout = null;
    target.gridView = null;
    target.showMarksLayout = null;
    target.scrollView = null;
    target.rootLayout = null;
    target.editDelete = null;

    sureClickView.setOnClickListener(null);
    sureClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
