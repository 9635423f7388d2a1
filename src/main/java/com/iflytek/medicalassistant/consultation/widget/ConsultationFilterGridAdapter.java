/*
 * Binds a list of DicInfo filter options to grid cells, each a check box plus an indicator image
 * that shows only while the option is checked. A tap on a cell's check box goes, with its
 * position, to the registered OnItemClickListener, which is expected to flip that item's flag and
 * then call updateState. updateState treats position 0 as the "all" option, keeping it and the
 * other items mutually exclusive. The adapter holds the caller's own list, so flag changes are
 * shared with its owner.
 */
package com.iflytek.medicalassistant.consultation.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.domain.DicInfo;

import java.util.List;

public class ConsultationFilterGridAdapter extends BaseAdapter {
    private Context context;
    private List<DicInfo> gridItems;

    public ConsultationFilterGridAdapter(Context context, List<DicInfo> gridItems) {
        this.context = context;
        this.gridItems = gridItems;
    }

    @Override
    public int getCount() {
        return gridItems.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the display name, not the DicInfo itself.
        return gridItems.get(position).getDictName();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        DicInfo dicInfo = gridItems.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_grid_sign, viewGroup, false);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkItem.setText(dicInfo.getDictName());
        holder.checkItem.setChecked(dicInfo.isChecked());
        holder.ivCheck.setVisibility(dicInfo.isChecked() ? View.VISIBLE : View.GONE);
        // Set on every bind, not only at inflation, because a recycled cell may now show another
        // position and the click must report the current one.
        holder.checkItem.setOnClickListener(new View.OnClickListener() {
            // 给checkbox注册一个点击事件
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemCLick(v, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private CheckBox checkItem;
        private ImageView ivCheck;

        public void initView(View view) {
            checkItem = (CheckBox) view.findViewById(R.id.filter_sign_table_item);
            ivCheck = (ImageView) view.findViewById(R.id.checkbox_check);
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void update(List<DicInfo> gridItems) {
        this.gridItems = gridItems;
        notifyDataSetChanged();
    }

    //更新状态
    public void updateState(List<DicInfo> gridItems, int position, boolean isChecked) {
        this.gridItems = gridItems;
        // Position 0 is assumed to be the "all" entry; unchecking it changes nothing here, so the
        // flag the caller already flipped stays as it is.
        if (position == 0) {
            allItemSelect(isChecked);
        } else {
            itemSelect(position, isChecked);
        }
        notifyDataSetChanged();
    }

    private void itemSelect(int position, boolean isChecked) {
        // Trace for [all checked, A, B] with A tapped: the caller sets A true, this clears item 0
        // and sets A, and the count is 1. Tapping A again sets it false, the count drops to 0 and
        // item 0 is checked again.
        if (gridItems.get(0).isChecked() && isChecked) {
            gridItems.get(0).setChecked(false);
        }
        gridItems.get(position).setChecked(isChecked);
        int check = 0;
        for (DicInfo item : gridItems) {
            if (item.isChecked()) {
                check++;
            }
        }
        if (check == 0) {
            gridItems.get(0).setChecked(true);
        }
    }

    private void allItemSelect(boolean isChecked){
        if (isChecked){
            for (DicInfo item : gridItems) {
                // Matched by name rather than by index, so every item named "全部" ends checked and
                // all others are cleared.
                if ("全部".equals(item.getDictName())) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    // 点击事件接口
    public interface OnItemClickListener {
        void OnItemCLick(View view, int positon);

    }

    private OnItemClickListener mOnItemClickListener;
}
