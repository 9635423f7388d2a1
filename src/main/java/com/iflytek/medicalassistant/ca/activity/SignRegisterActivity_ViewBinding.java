/*
 * Connects SignRegisterActivity's five toolbar icons, drawing palette and save layout to its
 * fields. It routes clicks on six of these views to the matching activity methods. Each clickable
 * view is found once by id, cast to its field type and stored in a private field here. It then
 * receives a debouncing listener that calls one handler. The palette is bound by type only and
 * gets no listener. unbind nulls all seven activity fields, detaches the six listeners through the
 * stored copies, and throws if called a second time.
 */
package com.iflytek.medicalassistant.ca.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.widget.PaletteView;

public class SignRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject repeated calls.
   */
  private SignRegisterActivity target;

  /**
   * One stored copy per clickable view; unbind needs them because it clears the activity's fields
   * before removing listeners.
   */
  private View undoView;
  private View redoView;
  private View penView;
  private View eraserView;
  private View clearView;
  private View saveLayoutView;

  public SignRegisterActivity_ViewBinding(SignRegisterActivity target) {
    // Using the decor view as the search root requires the layout to be inflated already, since
    // every lookup here is required.
    this(target, target.getWindow().getDecorView());
  }

  public SignRegisterActivity_ViewBinding(final SignRegisterActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and is used only in ButterKnife's
    // exception if the id is absent or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.undo, "field 'mUndoView' and method 'undoClick'");
    target.mUndoView = Utils.castView(view, R.id.undo, "field 'mUndoView'", ImageView.class);
    undoView = view;
    // The anonymous listener captures the final target, so the activity stays reachable from this
    // view until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.undoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.redo, "field 'mRedoView' and method 'redoClick'");
    target.mRedoView = Utils.castView(view, R.id.redo, "field 'mRedoView'", ImageView.class);
    redoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.redoClick();
      }
    });
    // penClick and eraserClick update both icons' selection state, so both of these bindings must
    // succeed before either handler can run safely.
    view = Utils.findRequiredView(source, R.id.pen, "field 'mPenView' and method 'penClick'");
    target.mPenView = Utils.castView(view, R.id.pen, "field 'mPenView'", ImageView.class);
    penView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.penClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.eraser, "field 'mEraserView' and method 'eraserClick'");
    target.mEraserView = Utils.castView(view, R.id.eraser, "field 'mEraserView'", ImageView.class);
    eraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.eraserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'mClearView' and method 'clearClick'");
    target.mClearView = Utils.castView(view, R.id.clear, "field 'mClearView'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearClick();
      }
    });
    // The palette has no click handler, so it is looked up and cast in one step and is not stored
    // for unbind.
    target.mPaletteView = Utils.findRequiredViewAsType(source, R.id.palette, "field 'mPaletteView'", PaletteView.class);
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'saveLayout' and method 'saveClick'");
    target.saveLayout = Utils.castView(view, R.id.ll_save, "field 'saveLayout'", LinearLayout.class);
    saveLayoutView = view;
    // Tapping save triggers bitmap export and the network submission in saveClick; debouncing
    // limits duplicate submissions from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignRegisterActivity target = this.target;
    // Calling unbind twice ends here with an exception instead of a null dereference further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields first means later handler calls on the activity would hit null
    // views.
    target.mUndoView = null;
    target.mRedoView = null;
    target.mPenView = null;
    target.mEraserView = null;
    target.mClearView = null;
    target.mPaletteView = null;
    target.saveLayout = null;

    // Each listener is removed through the stored view, then the reference is dropped.
    undoView.setOnClickListener(null);
    undoView = null;
    redoView.setOnClickListener(null);
    redoView = null;
    penView.setOnClickListener(null);
    penView = null;
    eraserView.setOnClickListener(null);
    eraserView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    saveLayoutView.setOnClickListener(null);
    saveLayoutView = null;
  }
}
