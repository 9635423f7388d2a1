package com.component.bigbang.emrbigbang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.component.bigbang.R;

import java.util.List;

/**
 * Shows every mark of allMarks in the marks grid (BigBangMarksNewAdapter shows them page by page).
 */
public class BigBangMarksAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> allMarks;
    private int itemLayoutId = R.layout.activity_edit_big_bang_item;

    public BigBangMarksAdapter(Context context, List<String> allMarks) {
        this.allMarks = allMarks;
        this.mInflater = LayoutInflater.from(context);
    }

    /** The older case screens name the item layout themselves. */
    public BigBangMarksAdapter(Context context, List<String> allMarks, int itemLayoutId) {
        this(context, allMarks);
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return allMarks.size();
    }

    @Override
    public Object getItem(int position) {
        return allMarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(itemLayoutId, null);
        }
        ((TextView) convertView.findViewById(R.id.edit_big_bang_item_text)).setText(allMarks.get(position));
        return convertView;
    }
}
