/*
 * A text field that hides the extract-mode editor and replaces the text-selection toolbar with a
 * single "GetWords" item. It also hides its cursor after any key press that leaves no selection.
 * Every constructor runs init(), so each instance gets the same selection callback and an empty
 * context-menu listener.
 */
package com.iflytek.component.textview;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class ISelectTextView extends EditText {


    private OnSelectListener mOnSelectListener;
    /**
     * Starts at -1 and is set back to -1 by onKeyDown whenever no text is selected.
     */
    int cursorStart = -1;


    public ISelectTextView(Context context) {
        super(context);
        init();
    }

    public ISelectTextView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ISelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Keeps the keyboard from switching to the full-screen extract editor, often shown in
        // landscape, so the field itself stays visible while text is selected.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        setCustomSelectionActionModeCallback( new ActionModeCallbackInterceptor());

        setOnCreateContextMenuListener(new OnCreateContextMenuListener(){

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {

            }

        });
    }

    private class ActionModeCallbackInterceptor implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Clearing first drops the platform's cut, copy and paste items, leaving only the
            // GetWords entry with id 0.
            menu.clear();
            menu.add(0, 0, 0, "GetWords");
            // Returning true lets the action mode start; false would cancel it.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Every click, including GetWords, is reported as handled.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };


    @Override
    protected MovementMethod getDefaultMovementMethod() {
        // Returning null replaces EditText's default arrow-key movement method, so none is
        // installed by default.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is processed first, so hasSelection() reflects the state after this key press.
        boolean result = super.onKeyDown(keyCode, event);
        if (!hasSelection()) {
            setCursorVisible(false);
            cursorStart =-1;
        }
        return result;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        return super.onTextContextMenuItem(id);
    }


    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener){
        mOnSelectListener = onSelectListener;
    }
}
