/*
 * Lists filter groups in a RecyclerView, one row per title, and each row holds a GridView of that
 * group's DicInfo items. A row's items come from the SparseArray, with the row position used as
 * the key, so titles and keys have to line up from 0 upward; an absent key gives the grid a null
 * list.
 */
package com.iflytek.medicalassistant.p_patient.widget.filterdialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.domain.DicInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.MyViewHolder> {

    private List<String> list = new ArrayList<>();
    private Context context;
    private SparseArray<List<DicInfo>> filterItemList;

    public FilterListAdapter(Context context, List<String> list, SparseArray<List<DicInfo>> filterItemList) {
        this.context = context;
        this.filterItemList = filterItemList;
        this.list = list;
    }

    /**
     * Replaces both references and rebinds every row, which builds fresh grid adapters from the
     * new data.
     */
    public void update(List<String> list, SparseArray<List<DicInfo>> filterItemList) {
        this.list = list;
        this.filterItemList = filterItemList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_list_type_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(list.get(position));

        List<DicInfo> dictionaryItem = filterItemList.get(position);
        // A new FilterGridAdapter is made on every bind, so grid state survives only in the
        // DicInfo objects. The row title passed here is joined with the first item's parent code
        // inside that adapter.
        FilterGridAdapter adapter = new FilterGridAdapter(context, dictionaryItem, list.get(position), R.layout.filter_grid_type_item);
        holder.filterGridView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        GridView filterGridView;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.filter_title);
            filterGridView = (GridView) itemView.findViewById(R.id.filter_grid);
        }
    }
}
