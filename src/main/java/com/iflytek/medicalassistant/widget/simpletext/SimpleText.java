package com.iflytek.medicalassistant.widget.simpletext;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 可对选中文字设置样式的文本：先用 all / range 选中，再设置颜色；未选中时样式作用于全文
 */
public class SimpleText extends SpannableStringBuilder {

    private final Context context;
    private final List<Range> selected = new ArrayList<>();

    private SimpleText(Context context, CharSequence text) {
        super(text);
        this.context = context;
    }

    public static SimpleText from(Context context, CharSequence text) {
        return new SimpleText(context, text);
    }

    /**
     * 选中所有出现的 text
     */
    public SimpleText all(String text) {
        selected.clear();
        for (int start : Utils.indexesOf(toString(), text)) {
            selected.add(Range.create(start, start + text.length()));
        }
        return this;
    }

    /**
     * 选中 from 到 to（含）之间的文字
     */
    public SimpleText range(int from, int to) {
        selected.clear();
        selected.add(Range.create(from, to + 1));
        return this;
    }

    public SimpleText textColor(int colorRes) {
        for (Range range : targets()) {
            setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), range.from, range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * 设置背景色，替换该区间内原有的背景色
     */
    public SimpleText background(int colorRes) {
        for (Range range : targets()) {
            for (BackgroundColorSpan span : getSpans(range.from, range.to, BackgroundColorSpan.class)) {
                if (getSpanStart(span) >= range.from && getSpanEnd(span) <= range.to) {
                    removeSpan(span);
                }
            }
            setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, colorRes)), range.from, range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    private List<Range> targets() {
        if (selected.isEmpty()) {
            List<Range> whole = new ArrayList<>();
            whole.add(Range.create(0, length()));
            return whole;
        }
        return selected;
    }
}
