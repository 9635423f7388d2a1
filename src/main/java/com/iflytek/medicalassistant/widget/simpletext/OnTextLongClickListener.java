/*
 * Callback for a long press on clickable text, given its Range and span.
 */
package com.iflytek.medicalassistant.widget.simpletext;

public interface OnTextLongClickListener {

    void onLongClicked(CharSequence text, Range range, Object clickableSpan);
}
