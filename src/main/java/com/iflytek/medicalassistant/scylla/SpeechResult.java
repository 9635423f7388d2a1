/*
 * Holds one recognition result: the text, a last flag, and the bg, ed and pgs strings that Gson
 * fills from the recognizer's JSON. ScySpeechRecognizer also builds it directly to carry error
 * messages, and always sets isLast true when it does.
 */
package com.iflytek.medicalassistant.scylla;

public class SpeechResult {
    private boolean isLast = false;
    private String result, bg, ed,pgs;

    public SpeechResult(String result, boolean isLast) {
        this.result = result;
        this.isLast = isLast;
    }
    
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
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

    public String getPgs() {
        return pgs;
    }

    public void setPgs(String pgs) {
        this.pgs = pgs;
    }
}
