package com.iflytek.medicalassistant.widget.simpletext;

/**
 * 文本区间 [from, to)
 */
public class Range {
    public final int from;
    public final int to;

    private Range(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public static Range create(int from, int to) {
        return new Range(from, to);
    }
}
