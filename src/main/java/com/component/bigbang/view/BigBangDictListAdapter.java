/*
 * Shows each BigBangDict piece as an item_dict row, and copies the piece's selected flag onto the
 * row view each time it is bound. Item ids are derived from the position, not from the piece, so
 * after inserts or removals an id refers to whatever piece now sits at that position.
 * NewBigBangLayout uses these ids to find a piece's view by its index.
 */
package com.component.bigbang.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.component.bigbang.R;

import java.util.ArrayList;
import java.util.List;

public class BigBangDictListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BigBangDict> mValues = new ArrayList<>();

    public BigBangDictListAdapter(List<BigBangDict> values, Context context) {
        // Stable ids let the layout look holders up by id; the id itself comes from getItemId
        // below.
        setHasStableIds(true);
        if (values != null) {
            // Keeps the given list itself rather than a copy, so edits made to it elsewhere show
            // after a notify call; a null list leaves the empty default.
            mValues = values;
            System.out.println(mValues.size());
        }
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.item_dict, parent, false);
        return new ListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ListViewHolder mHolder = (ListViewHolder) holder;
        BigBangDict dict = mValues.get(position);
        // The selected state is restored on every bind, so a recycled view never keeps another
        // piece's highlight, and pieces selected while off screen show correctly once bound.
        mHolder.getView().setSelected(dict.isSelected());
        mHolder.tv.setText(mValues.get(position).getDict());

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        View mView;

        ListViewHolder(View view) {
            super(view);
            mView = view;
            tv = view.findViewById(R.id.textView);
        }

        public View getView() {
            return mView;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is computed from the position alone: position 5 always gives 100005, whichever
        // piece is there.
        return position + 100000;
    }
}
