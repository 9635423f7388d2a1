/*
 * Holds one case text for recognition, with a selected state, the content currently being read, an
 * isbigbang flag and an optional styled copy of the text. The constructor sets only the text and
 * the selected state.
 */
package com.iflytek.medicalassistant.domain;

import android.text.SpannableStringBuilder;

/**
 * describtion：智能识别时一个病历的TextView实体
 */
public class BigBangCaseInfoNew {
    /**
     * 内容
     */
    private String caseContent;
    /**
     * 选中状态
     */
    private boolean selectState;

    /**
     * 当前读的内容
     */
    private String bigbangContent;
    /**
     * False until setIsbigbang is called; the constructor does not set it.
     */
    private boolean isbigbang;

    /**
     * Null until setSpannableStr is called. Callers that draw the styled text must check for that
     * or fall back to caseContent.
     */
    private SpannableStringBuilder spannableStr;

    /**
     * bigbangContent also stays null until set.
     */
    public BigBangCaseInfoNew(String caseContent, boolean selectState) {
        this.caseContent = caseContent;
        this.selectState = selectState;
    }

    public String getCaseContent() {
        return caseContent;
    }

    public void setCaseContent(String caseContent) {
        this.caseContent = caseContent;
    }

    public boolean isSelectState() {
        return selectState;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }

    public boolean isbigbang() {
        return isbigbang;
    }

    public void setIsbigbang(boolean isbigbang) {
        this.isbigbang = isbigbang;
    }

    public String getBigbangContent() {
        return bigbangContent;
    }

    public void setBigbangContent(String bigbangContent) {
        this.bigbangContent = bigbangContent;
    }

    public SpannableStringBuilder getSpannableStr() {
        return spannableStr;
    }

    public void setSpannableStr(SpannableStringBuilder spannableStr) {
        this.spannableStr = spannableStr;
    }
}
