package com.iflytek.medicalassistant.testsupport;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user of a phone can't reach on a shown screen (run with a phone's qualifiers): each shown
 * control (a view with a click listener) or text that the code uses (a view with an id) that is 0 px,
 * lies off the window where no scrolling brings it in, or (shown whole) that a touch at its middle
 * doesn't reach because another view lies on it.
 */
public final class ScreenCheck {

    private ScreenCheck() {
    }

    public static List<String> problems(View root) {
        List<String> problems = new ArrayList<>();
        check(root, root, problems);
        return problems;
    }

    private static void check(View root, View view, List<String> problems) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean control = view.hasOnClickListeners() || view instanceof EditText;
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if ((control || text) && view.getId() != View.NO_ID && !inCollapsed(root, view)) {
            Rect shown = new Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                problems.add(name(view) + " is " + view.getWidth() + "x" + view.getHeight() + " px");
            } else if (!view.getGlobalVisibleRect(shown) && !scrolls(view)) {
                problems.add(name(view) + " lies off the screen");
            } else if (control && view.isEnabled() && shown.width() == view.getWidth() && shown.height() == view.getHeight()) {
                View hit = hit(root, shown.centerX(), shown.centerY());
                if (hit != null && hit != view && !isAncestor(view, hit) && !isAncestor(hit, view)) {
                    problems.add(name(view) + " is covered by " + name(hit));
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(root, ((ViewGroup) view).getChildAt(i), problems);
            }
        }
    }

    /** A view inside an ancestor that is itself 0 px high or wide (a folded part) is not shown yet. */
    private static boolean inCollapsed(View root, View view) {
        for (View v = view; v != root && v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            if (parent != view.getParent() && (parent.getWidth() == 0 || parent.getHeight() == 0)) {
                return true;
            }
        }
        return false;
    }

    private static boolean scrolls(View view) {
        for (Object v = view.getParent(); v instanceof View; v = ((View) v).getParent()) {
            if (v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AbsListView
                    || v.getClass().getName().contains("RecyclerView") || v.getClass().getName().contains("NestedScrollView")
                    || v.getClass().getName().contains("ViewPager") || v.getClass().getName().contains("RefreshView")
                    || v.getClass().getName().contains("Ptr")) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at (x, y) of the window goes to: the topmost shown view there that takes touches. */
    private static View hit(View view, int x, int y) {
        Rect rect = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = hit(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() || view.hasOnClickListeners() ? view : null;
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (Object v = view.getParent(); v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    public static String name(View view) {
        String id = "";
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // an id the code makes
        }
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : "#" + id);
    }
}
