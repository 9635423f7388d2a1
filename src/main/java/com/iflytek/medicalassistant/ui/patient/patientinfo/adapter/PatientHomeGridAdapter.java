/*
 * Drives a grid of option labels whose data items are TextView objects used as models. Each cell
 * copies its text and selected flag from the TextView at its position. updateChooseState keeps at
 * most one item selected and then redraws. getView paints selected cells white on gray, and the
 * others in the title colour on the normal background.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.adapter;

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
 * 患者主页选项网格的Adapter
 *
 */
public class PatientHomeGridAdapter extends BaseAdapter {

    private List<TextView> textViewList;
    private Context mContext;
    private LayoutInflater inflater;

    public PatientHomeGridAdapter(List<TextView> textViewList, MedicalApplication application) {
        this.textViewList = textViewList;
        mContext =application;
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
        // Cells are inflated once and reused, and the ViewHolder stored as the tag avoids repeated
        // findViewById calls on reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView)convertView.findViewById(R.id.tv_item_patienthome_grid);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(); // 通过getTag重新获取Holder
        }

        // Both branches set the colour and the background, so a reused cell never keeps the look
        // of its previous position.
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

    public void updateChooseState(int position, boolean isChoose) {
        // A position of -1, a position past the end, or a null or empty list leaves every state
        // unchanged and skips the redraw.
        if (textViewList != null && !textViewList.isEmpty() && -1 != position && position <= textViewList.size() - 1) {
            // For example, with 4 items, position 2 and isChoose true, items 0, 1 and 3 are
            // cleared and item 2 is selected. With isChoose false, all four end up cleared.
            for (int i = 0; i < textViewList.size(); i++) {
                if (position == i) {
                    textViewList.get(i).setSelected(isChoose);
                } else {
                    textViewList.get(i).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
