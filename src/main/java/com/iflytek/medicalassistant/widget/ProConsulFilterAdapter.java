package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.DicInfo;

import java.util.List;

/**
 * 会诊筛选：每组一行，标题加该组选项网格；选中状态保存在各 DicInfo 中
 */
public class ProConsulFilterAdapter extends RecyclerView.Adapter<ProConsulFilterAdapter.MyViewHolder> {

    private List<String> titleList;
    private List<List<DicInfo>> filterList;
    private Context context;

    public ProConsulFilterAdapter(List<String> titleList, List<List<DicInfo>> filterList, Context context) {
        this.titleList = titleList;
        this.filterList = filterList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_list_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(titleList.get(position));
        holder.filterGridView.setAdapter(new ProConsulFilterGridAdapter(context, filterList.get(position)));
    }

    @Override
    public int getItemCount() {
        return titleList == null ? 0 : titleList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        GridView filterGridView;

        MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.filter_title);
            filterGridView = (GridView) itemView.findViewById(R.id.filter_grid);
        }
    }
}
