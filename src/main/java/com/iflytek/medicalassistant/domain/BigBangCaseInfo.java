/*
 * Holds one case text plus UI state: whether it is chosen, whether it is being edited, its
 * position, and whether the edit came from speech input or from an item edit. speechContent is
 * kept apart from caseContent.
 */
package com.iflytek.medicalassistant.domain;

/**
 * 大病历：单个病历
 */

public class BigBangCaseInfo {

    private String caseContent; // 病历内容
    private boolean isChoose;
    private boolean isEdit;
    /**
     * Zero until setPosition is called; neither constructor sets it.
     */
    private int position;
    private boolean isSpeechInput;//是点击语音输入的模板编辑框
    private boolean isItemEditInput;//是否是获取联想词后，selectedModel内容
    /**
     * Separate from caseContent, so speech text can be held without overwriting the case text.
     */
    private String speechContent;

    /**
     * Leaves every string null, every flag false and position 0.
     */
    public BigBangCaseInfo() {
    }

    /**
     * Sets only the text and the chosen and edit flags; the other fields keep their default
     * values.
     */
    public BigBangCaseInfo(String content, boolean isChoose, boolean isEdit) {
        this.caseContent = content;
        this.isChoose = isChoose;
        this.isEdit = isEdit;
    }

    public String getCaseContent() {
        return caseContent;
    }

    public void setCaseContent(String caseContent) {
        this.caseContent = caseContent;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSpeechInput() {
        return isSpeechInput;
    }

    public void setSpeechInput(boolean speechInput) {
        isSpeechInput = speechInput;
    }

    public boolean isItemEditInput() {
        return isItemEditInput;
    }

    public void setItemEditInput(boolean itemEditInput) {
        isItemEditInput = itemEditInput;
    }

    public String getSpeechContent() {
        return speechContent;
    }

    public void setSpeechContent(String speechContent) {
        this.speechContent = speechContent;
    }
}
