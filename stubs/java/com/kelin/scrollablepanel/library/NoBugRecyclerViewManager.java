/* Stand-in for com.kelin.scrollablepanel.library.NoBugRecyclerViewManager of ScrollablePanel (com.kelin.scrollablepanel, not served): a vertical
 * LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException RecyclerView throws
 * when the data changed without a notify, instead of crashing. */
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public class NoBugRecyclerViewManager extends LinearLayoutManager {
    public NoBugRecyclerViewManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("NoBugRecyclerViewManager", "IndexOutOfBoundsException in RecyclerView", e);
        }
    }
}
