/*
 * Holds one speech recognition result, with its text, whether it is the last piece, and the bg, ed
 * and pgs strings kept as given.
 */
package com.iflytek.medicalassistant.widget.voice;

/**
 * @description: 语音识别结果
 */

public class SpeechResult {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    private String ed;
    private String bg;
    private boolean isLast;

    /**
     * Only the text and the last flag are set here; ed, bg and pgs stay null until their setters
     * are called.
     */
    public SpeechResult(String result, boolean isLast) {
        super();
        this.isLast = false;
        this.result = result;
        this.isLast = isLast;
    }

    public String getEd() {
        return ed;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    /**
     * 断句，增加词结果是否变更标记
     */
    private String pgs;

    public String getPgs() {
        return pgs;
    }

    public void setPgs(String pgs) {
        this.pgs = pgs;
    }
}
