package com.iflytek.medicalassistant.rounds2;

/**
 * A term the ward round text classifier found in what was said: the term (value), its class
 * (quality) and the class code (YWYP medicine, JB diagnosis, ZZMS symptom) that picks its colour.
 */
public class RoundQualityInfo {
    private String quality;
    private String qualityCode;
    private String value;

    public RoundQualityInfo(String quality, String qualityCode, String value) {
        this.quality = quality;
        this.qualityCode = qualityCode;
        this.value = value;
    }

    public String getQualityCode() {
        return qualityCode;
    }

    public String getValue() {
        return value;
    }
}
