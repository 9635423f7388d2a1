package com.iflytek.medicalassistant.p_sign;

/**
 * One reading of a day's vital signs (FeatureInfo.val): the hour it was taken, temperature,
 * pulse, blood pressure (systolic/diastolic), or an event with the time it was recorded
 * ("yyyy-MM-dd HH:mm:ss"). Gson fills it by field name.
 */
public class FeatureDataInfo {
    private String detectTime;
    private String temperature;
    private String pulse;
    private String pressure1;
    private String pressure2;
    private String event;
    private String recordTime;

    public String getDetectTime() {
        return detectTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getPulse() {
        return pulse;
    }

    public String getPressure1() {
        return pressure1;
    }

    public String getPressure2() {
        return pressure2;
    }

    public String getEvent() {
        return event;
    }

    public String getRecordTime() {
        return recordTime;
    }
}
