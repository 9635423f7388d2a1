package com.component.bigbang.view;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * The word layouts' shared style and the actions on selected words. The app sets no style of its
 * own, so the sizes are 0 and each layout keeps its defaults.
 */
public final class BigBang {
    public static final String ACTION_SEARCH = "search";
    public static final String ACTION_SHARE = "share";

    private BigBang() {
    }

    public static int getItemSpace() {
        return 0;
    }

    public static int getLineSpace() {
        return 0;
    }

    public static int getItemTextSize() {
        return 0;
    }

    /**
     * Searches the web for the text, or shares it as plain text; other actions do nothing.
     */
    public static void startAction(Context context, String action, String text) {
        Intent intent;
        if (ACTION_SEARCH.equals(action)) {
            intent = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, text);
        } else if (ACTION_SHARE.equals(action)) {
            intent = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null);
        } else {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
