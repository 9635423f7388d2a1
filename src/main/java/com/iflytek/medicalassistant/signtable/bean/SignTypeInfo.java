package com.iflytek.medicalassistant.signtable.bean;

/**
 * A sign column in the user's order; position is its place when loaded and stays its id while dragged.
 */
public class SignTypeInfo {
    private String type;
    private int position;

    public SignTypeInfo(String type, int position) {
        this.type = type;
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
