/*
 * Holds one sentence of the quote screen: its full text, its words in order, and whether its row
 * currently shows the words instead of the text.
 */
package com.component.bigbang.emrbigbang;

import java.util.List;

/**
 * 引用ItemBigBang
 */
public class QuoteItem {
    private String content;
    private List<String> splitContents;
    /**
     * False by default, so each row starts as plain text.
     */
    private boolean isBigBang;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getSplitContents() {
        return splitContents;
    }

    public void setSplitContents(List<String> splitContents) {
        this.splitContents = splitContents;
    }

    public boolean isBigBang() {
        return isBigBang;
    }

    public void setBigBang(boolean bigBang) {
        isBigBang = bigBang;
    }
}
