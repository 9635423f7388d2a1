package com.iflytek.medicalassistant.p_patient.bean;

/**
 * One recommended diagnosis and its score (text, read as a float for the progress bar).
 */
public class RecommendInfo {
    private String diagnoseName;
    private String score;

    public String getDiagnoseName() {
        return diagnoseName;
    }

    public String getScore() {
        return score;
    }
}
