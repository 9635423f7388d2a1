package com.iflytek.medicalassistant.widget.simpletext;

/**
 * 文本点击事件监听
 */
public interface OnTextClickListener {

    /**
     * 文本点击之后的回调
     *
     * @param text
     */
    void onClicked(CharSequence text, Range range, Object clickableSpan);
}
