/*
 * Holds one block of a template split into selectable pieces: its plain text, whether it is
 * selected, whether it is the first block of a brace group, and for such blocks the brace text and
 * a prebuilt colored span. Every accessor only reads or writes one field, and nothing ties the
 * brace fields to bigBangState, so callers set them together.
 */
package com.iflytek.medicalassistant.p_emr.bean;

import android.text.SpannableStringBuilder;

public class BigBangMouldInfoNew {

    /**
     * 模板块内容
     */
    private String caseContent;
    /**
     * 是否选中
     */
    private boolean selectState;
    /**
     * 是否是大括号的第一块数据
     */
    private boolean bigBangState;
    /**
     * 模板块带颜色的内容
     */
    private SpannableStringBuilder moduleSpanStr;
    /**
     * 模板的大括号内容
     */
    private String moduleBigContent;

    /**
     * Sets only the text and the selection; bigBangState starts false and both brace fields stay
     * null until their setters run.
     */
    public BigBangMouldInfoNew(String caseContent, boolean selectState) {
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

    public boolean isBigBangState() {
        return bigBangState;
    }

    public void setBigBangState(boolean bigBangState) {
        this.bigBangState = bigBangState;
    }

    public SpannableStringBuilder getModuleSpanStr() {
        return moduleSpanStr;
    }

    public void setModuleSpanStr(SpannableStringBuilder moduleSpanStr) {
        this.moduleSpanStr = moduleSpanStr;
    }

    public String getModuleBigContent() {
        return moduleBigContent;
    }

    public void setModuleBigContent(String moduleBigContent) {
        this.moduleBigContent = moduleBigContent;
    }
}
