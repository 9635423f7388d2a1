/* Stand-in for com.app.hubert.guide.core.Builder of NewbieGuide (com.app.hubert.guide, not served): collects a guide's pages and shows them
 * over the activity, by default only the first time a label is shown (counted in SharedPreferences). */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private final Activity activity;
    private final List<GuidePage> guidePages = new ArrayList<>();
    private String label;
    private boolean alwaysShow;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** Names the guide; a guide is counted as shown under its label. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /** true: show the guide every time, not only the first. */
    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public void show() {
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        }
        if (guidePages.isEmpty()) {
            throw new IllegalStateException("there is no guide to show!! Please add at least one Page.");
        }
        final SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        final int shown = sp.getInt(label, 0);
        if (!alwaysShow && shown >= 1) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                new GuideLayout(activity, guidePages, decor).showPage(0);
                sp.edit().putInt(label, shown + 1).apply();
            }
        });
    }
}
