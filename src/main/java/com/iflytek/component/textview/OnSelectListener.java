/*
 * Callback type that receives a selected word as a string.
 */
package com.iflytek.component.textview;

public abstract class OnSelectListener {
    abstract public void onSelected(String selectedWord);
}
