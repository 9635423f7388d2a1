/*
 * Static helpers for the simpletext widgets: dp-to-pixel conversion, opening a URL with an
 * ACTION_VIEW intent, and finding literal or regex match positions in a string.
 */
package com.iflytek.medicalassistant.widget.simpletext;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Utils {

    /**
     * Adding 0.5 rounds to the nearest pixel, so 3 dp at density 1.5 gives (int)(5.0) = 5.
     */
    static int dp2px(Context context, int dp) {
        return (int) (dp * context.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    static void openURL(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the intent start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * word is the string searched and text is the substring sought. Stepping from by one keeps
     * overlapping hits, so ("aaa", "aa") gives [0, 1].
     */
    static List<Integer> indexesOf(String word, String text) {
        List<Integer> list = new ArrayList<>();
        int from = 0;
        int index = word.indexOf(text);
        while (index >= from) {
            from = index;
            list.add(from);
            from++;
            index = word.indexOf(text, from);
        }
        return list;
    }

    /**
     * Each regex match gives one Range, with an exclusive end. An invalid pattern throws
     * PatternSyntaxException.
     */
    static List<Range> ranges(String word, String pattern) {
        List<Range> list = new ArrayList<>();
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(word);
        while (m.find()) {
            list.add(Range.create(m.start(), m.end()));
        }
        return list;
    }
}
