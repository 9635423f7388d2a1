/*
 * Shows one page of a list of mark strings in a grid, with at most pageSize items on the page
 * chosen by curIndex. Each item gets one inflated text cell, and cells are reused through a holder
 * kept in the view tag.
 */
package com.component.bigbang.emrbigbang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.component.bigbang.R;

import java.util.List;

public class BigBangMarksNewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<String> allMarks;
    private int curIndex;// 当前页的索引
    private int pageSize;// 每页显示的最大的数量

    public BigBangMarksNewAdapter(Context context, List<String> allMarks, int curIndex, int pageSize) {
        this.context = context;
        this.allMarks = allMarks;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A full page returns pageSize and the last page returns what is left. With 25 marks and
        // pageSize 10, page 1 gives 10 and page 2 gives 25 - 20 = 5.
        return (allMarks.size() <= (curIndex + 1) * pageSize) ? (allMarks.size() - curIndex
                * pageSize) : pageSize;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Turns the position within the page into an index in allMarks: position 3 on page 2 with
        // pageSize 10 reads item 23.
        position = position + curIndex * pageSize;
        ViewHolder holder;
        // A recycled cell already carries its holder in the tag, so the child lookup runs only
        // when a cell is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_edit_big_bang_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.edit_big_bang_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(allMarks.get(position));
        return convertView;
    }

    public final class ViewHolder {
        public TextView textView;
    }

}
