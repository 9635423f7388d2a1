package com.component.bigbang.view;

/**
 * One word of a split text in the word layout: its text, its place in the list, and whether it is
 * selected.
 */
public class BigBangDict {
    private int index;
    private String dict;
    private boolean selected;

    public BigBangDict(String dict) {
        this.dict = dict;
    }

    public BigBangDict(int index, String dict) {
        this.index = index;
        this.dict = dict;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDict() {
        return dict;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
