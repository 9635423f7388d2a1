package com.iflytek.medicalassistant.p_patient.bean;

/**
 * One recommended diagnosis (diagRecommend): its name and score, the score as text.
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
