/*
 * Draws a custom background over each key whose first code is -35, after the stock KeyboardView
 * has painted the whole keyboard. The context kept by the constructor supplies the drawable.
 */
package com.ixnetia.sts.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.ixnetia.sts.R;

public class StsKeyboardView extends KeyboardView {
    private Context context;

    public StsKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            // custom delete key: draw its own background over the key
            if (key.codes[0] == -35) {
                // The drawable is loaded again on every draw pass and stretched to the key's
                // rectangle, so it covers whatever the superclass painted there.
                Drawable drawable = context.getResources().getDrawable(R.drawable.sts_keyboard_delete_bg);
                drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                drawable.draw(canvas);
            }
        }
    }
}
