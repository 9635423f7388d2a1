/*
 * Feeds a grid from a list of TextView objects that serve only as models: each cell is inflated
 * from a layout, and the adapter copies the model's text into it and picks the colours and
 * background from the model's selected flag. updateChooseState rewrites those flags so that at
 * most one model is selected, then asks the grid to redraw. The redraw runs getView again for the
 * visible cells.
 */
package com.iflytek.medicalassistant.p_patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;

import java.util.List;

public class PatientHomeGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The adapter reads only the text and selected state of these TextViews and never puts them on
     * screen itself.
     */
    private List<TextView> textViewList;

    public PatientHomeGridAdapter(List<TextView> textViewList,Context context) {
        this.textViewList = textViewList;
        this.mContext = context;
        // Built once here, so every getView call reuses the same inflater.
        inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return textViewList.size();
    }

    @Override
    public Object getItem(int i) {
        return textViewList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_gridview, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_patienthome_grid);
            // The holder is stored in the view's tag, so a recycled cell skips the findViewById
            // lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Both branches set the colour and the background, so a recycled cell never keeps the
        // style of the row it showed before.
        if(textViewList.get(position).isSelected()) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.title.setBackgroundResource(R.drawable.bg_gray_rect);
        }else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.title_text));
            holder.title.setBackgroundResource(R.drawable.bg_patient_home_text);
        }
        // Only the text is copied; the model's other properties never reach the cell.
        holder.title.setText(textViewList.get(position).getText());

        return convertView;
    }
    /*根据选中项更新集合，其他项重置为未选*/
    public void updateChooseState(int currentSelect, boolean describe) {
        if (textViewList == null || textViewList.isEmpty()) {
            return;
        }
        // An out-of-range pick is ignored. With three items, currentSelect 3 passes the 3 > 2
        // test, so the method returns and every flag stays as it was.
        if (-1 == currentSelect || currentSelect > textViewList.size() - 1) {
            return;
        }
        // With currentSelect 1, describe true leaves only item 1 selected, while describe false
        // clears every item.
        for (int i = 0; i < textViewList.size(); i++) {
            if (currentSelect == i) {
                textViewList.get(i).setSelected(describe);
            } else {
                textViewList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
    class ViewHolder {
        public TextView title;
    }
}
