package com.component.bigbang.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The older edit screen's word layout: NewBigBangLayout with its own word list, adapter and a grid
 * of 24 columns (a word spans its length plus one).
 */
public class BigBangEditLayout extends NewBigBangLayout {

    public interface ActionListener extends NewBigBangLayout.ActionListener {
    }

    public BigBangEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final List<BigBangDict> dicts = new ArrayList<>();
        setDicts(dicts);
        GridLayoutManager manager = new GridLayoutManager(context, 24);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return Math.min(24, dicts.get(position).getDict().length() + 1);
            }
        });
        setLayoutManager(manager);
        setAdapter(new BigBangDictListAdapter(dicts, context));
    }
}
