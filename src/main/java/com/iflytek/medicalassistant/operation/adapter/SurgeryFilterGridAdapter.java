/*
 * Backs a grid of check boxes, one per string in gridItems, that act as a single choice. A flag
 * list parallel to the strings starts with the first item selected. Checking a box sets its flag,
 * clears every other flag, and then notifyDataSetChanged rebinds all boxes from the flags. The
 * click listener then reports the tapped position, and getItemState exposes the flags to the
 * caller.
 */
package com.iflytek.medicalassistant.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.iflytek.medicalassistant.alloptionmodules.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Package：com.iflytek.medicalassistant.operation.adapter
 */
public class SurgeryFilterGridAdapter extends BaseAdapter {
    private Context context;
    private String[] gridItems;
    /**
     * Holds one flag per grid item, the same length as gridItems. getView always draws a box from
     * its flag, never from the box's previous widget state.
     */
    private List<Boolean> mflags = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public SurgeryFilterGridAdapter(Context context, String[] gridItems) {
        this.context = context;
        this.gridItems = gridItems;
        initFlags();
    }

    /**
     * Each add appends, since index i equals the list's size at that point. For three items the
     * flags are [true, false, false].
     */
    private void initFlags() {
        for (int i = 0; i < gridItems.length; i++) {

            if (i == 0) {
                mflags.add(i, true);
            } else {
                mflags.add(i, false);
            }
        }
    }

    @Override
    public int getCount() {
        return gridItems.length;
    }

    @Override
    public String getItem(int position) {
        return gridItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String gridItem_state = gridItems[position];
        ViewHolder mViewHolder;
        View rowView;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_filter_grid, parent, false);
            mViewHolder.initView(rowView);
            rowView.setTag(mViewHolder);
        } else {
            rowView = convertView;
            mViewHolder = (ViewHolder) rowView.getTag();
        }

        mViewHolder.checkItem.setText(gridItem_state);
        // The listeners read the position from this tag. The change listener is detached while
        // the row takes its item's state, so binding a recycled row fires nothing.
        mViewHolder.checkItem.setTag(position);
        mViewHolder.checkItem.setOnCheckedChangeListener(null);
        mViewHolder.checkItem.setChecked(mflags.get(position));
        mViewHolder.checkItem.setOnCheckedChangeListener(checkedChangeListener);

        mViewHolder.checkItem.setOnClickListener(mOnClickListener);

        return rowView;
    }


    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A check change runs before the box's click listener, because a CheckBox toggles
            // itself first when clicked. The flags are therefore already current when the item
            // click is reported.
            int position = (int) buttonView.getTag();

            // Unchecking only redraws: the flags still hold the box set, so the rebind ticks it
            // again. Tapping the selected box therefore leaves it selected.
            updateCheckedItemState(position, isChecked);

            notifyDataSetChanged();
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();

            // The item-click listener is called without a null check, so it must be set before the
            // grid can be tapped.
            mOnItemClickListener.OnItemCLick(v, position);
        }
    };

    class ViewHolder {
        private CheckBox checkItem;

        public void initView(View view) {
            checkItem = (CheckBox) view.findViewById(R.id.filter_typestate_item);
        }
    }

    /**
     * Only a check changes the flags: tapping position 2 of three items gives [false, false,
     * true]. A false value leaves them as they are.
     */
    private void updateCheckedItemState(int postion, boolean isChecked) {
        if (mflags == null || mflags.isEmpty()) {
            return;
        }
        if (isChecked) {
            for (int i = 0; i < mflags.size(); i++) {
                if (postion == i) {
                    mflags.set(i, isChecked);
                } else {
                    mflags.set(i, !isChecked);
                }
            }
        }
    }

    /**
     * Copies values by index into the existing flags, so datas must be no longer than the item
     * count. A shorter list leaves the remaining flags unchanged, and no single-choice rule is
     * applied here.
     */
    public void update(List<Boolean> datas) {
        for (int i = 0; i < datas.size(); i++) {
            mflags.set(i, datas.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changing it alters what the next redraw
     * shows.
     */
    public List<Boolean> getItemState() {
        return mflags;
    }


    public interface OnItemClickListener {
        void OnItemCLick(View v, int coorsePosition);
    }

    public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
        this.mOnItemClickListener = OnItemClickListener;
    }
}
