/*
 * Keeps one lazily created DataRoute instance behind a private constructor; it holds no other
 * state.
 */
package com.iflytek.medicalassistant.data;

public class DataRoute {

    private static DataRoute instance;

    private DataRoute() {

    }

    public static DataRoute getInstance() {
        if (instance == null) {
            instance = new DataRoute();
        }
        return instance;
    }
}
