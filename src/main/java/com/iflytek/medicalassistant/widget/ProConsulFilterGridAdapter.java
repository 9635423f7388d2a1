package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.DicInfo;

import java.util.List;

/**
 * 会诊筛选的一组选项：第 0 项为"全部"，选中其他项时取消"全部"，全部取消时重新选中"全部"
 */
public class ProConsulFilterGridAdapter extends BaseAdapter {

    private Context context;
    private List<DicInfo> gridItems;

    public ProConsulFilterGridAdapter(Context context, List<DicInfo> gridItems) {
        this.context = context;
        this.gridItems = gridItems;
    }

    @Override
    public int getCount() {
        return gridItems == null ? 0 : gridItems.size();
    }

    @Override
    public DicInfo getItem(int position) {
        return gridItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_grid_sign, parent, false);
        }
        CheckBox checkItem = (CheckBox) convertView.findViewById(R.id.filter_sign_table_item);
        View checkIcon = convertView.findViewById(R.id.checkbox_check);
        DicInfo dicInfo = gridItems.get(position);
        checkItem.setText(dicInfo.getDictName());
        checkItem.setChecked(dicInfo.isChecked());
        checkIcon.setVisibility(dicInfo.isChecked() ? View.VISIBLE : View.GONE);
        checkItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position, !gridItems.get(position).isChecked());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void select(int position, boolean isChecked) {
        if (position == 0) {
            if (isChecked) {
                for (DicInfo item : gridItems) {
                    item.setChecked(false);
                }
                gridItems.get(0).setChecked(true);
            }
            return;
        }
        gridItems.get(position).setChecked(isChecked);
        if (isChecked) {
            gridItems.get(0).setChecked(false);
        }
        for (DicInfo item : gridItems) {
            if (item.isChecked()) {
                return;
            }
        }
        gridItems.get(0).setChecked(true);
    }
}
