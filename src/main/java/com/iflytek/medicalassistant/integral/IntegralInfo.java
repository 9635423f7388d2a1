package com.iflytek.medicalassistant.integral;

/**
 * The web shop's answer to getIntegral: flag tells whether the user was found, data holds the
 * user's points.
 */
public class IntegralInfo {
    private boolean flag;
    private Data data;

    public boolean isFlag() {
        return flag;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int score;

        public int getScore() {
            return score;
        }
    }
}
