/*
 * Shows a list of TextView objects as grid cells, using each one only as a data holder: getView
 * copies its text and selected state into a recycled item_select_gridview cell, white on gray when
 * selected and title-colored on the normal background otherwise. updateChooseState writes the
 * selected flags back onto those TextViews and refreshes the grid.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;

import java.util.List;

/**
 * 患者搜索gridview的适配器
 *
 */
public class PatientHomeGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TextView> textViewList;
    private Context mContext;

    /**
     * The context is the application object, so the inflater, colors and backgrounds come from
     * application-level resources.
     */
    public PatientHomeGridAdapter(List<TextView> list, MedicalApplication context) {
        this.textViewList = list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return textViewList.size();
    }

    @Override
    public Object getItem(int position) {
        return textViewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // New cells are inflated without a parent and keep their holder as a tag; recycled cells
        // reuse it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_patienthome_grid);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (textViewList.get(position).isSelected()) {
            viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.title.setBackgroundResource(R.drawable.bg_gray_rect);
        } else {
            viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.title_text));
            viewHolder.title.setBackgroundResource(R.drawable.bg_patient_home_text);
        }

        viewHolder.title.setText(textViewList.get(position).getText());

        return convertView;
    }

    class ViewHolder {
        public TextView title;
    }

    /**
     * Sets selectedPosition to isSelected and clears every other item, e.g. (2, true) on five
     * items leaves only item 2 selected, while (2, false) clears all. Nothing changes and no
     * refresh happens for a null or empty list, for -1, or for a position past the end.
     */
    public void updateChooseState(int selectedPosition, boolean isSelected) {
        if (textViewList != null && !textViewList.isEmpty() && -1 != selectedPosition && selectedPosition <= textViewList.size() - 1) {
            for (int i = 0; i < textViewList.size(); i++) {
                if (selectedPosition == i) {
                    textViewList.get(i).setSelected(isSelected);
                } else {
                    textViewList.get(i).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
