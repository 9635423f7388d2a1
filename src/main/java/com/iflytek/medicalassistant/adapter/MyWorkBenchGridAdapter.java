/*
 * Supplies grid cells for a workbench grid, one per WorkBenchItem in the list given to the
 * constructor. Each cell shows the item's icon resource, its text, and a marker that appears only
 * while isBuilding() is true. Cells are recycled through a ViewHolder stored as the view's tag.
 * Each bound cell is sized to a third of the grid's current height, so three rows fill the visible
 * grid.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.WorkBenchItem;

import java.util.List;

public class MyWorkBenchGridAdapter extends BaseAdapter {

    private List<WorkBenchItem> workBenchItemList;
    private LayoutInflater layoutInflater;
    /**
     * Kept only so that getView can read the grid's height when it sizes each cell.
     */
    private GridView mGridview;

    public MyWorkBenchGridAdapter(Context context, List<WorkBenchItem> workBenchItemList,GridView gridview) {
        this.workBenchItemList = workBenchItemList;
        this.layoutInflater = LayoutInflater.from(context);
        this.mGridview = gridview;
    }

    @Override
    public int getCount() {
        return workBenchItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return workBenchItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyWorkBenchGridAdapter.ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent drops the layout's root layout params, but the params
            // set at the end of getView replace them anyway.
            view = layoutInflater.inflate(R.layout.workbench_grid_item, null);
            viewHolder.icon = view.findViewById(R.id.workbench_gridview_item_icon);
            viewHolder.text = view.findViewById(R.id.workbench_gridview_item_text);
            viewHolder.bulding = view.findViewById(R.id.workbench_gridview_item_building);
            view.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder created in the branch above, so the three
            // view lookups are not repeated.
            viewHolder = (MyWorkBenchGridAdapter.ViewHolder) view.getTag();
        }

        viewHolder.icon.setBackgroundResource(workBenchItemList.get(i).getIcon());
        viewHolder.text.setText(workBenchItemList.get(i).getText());
        // Visibility is set in both branches because a recycled cell may still show the marker
        // from the item it displayed before.
        if (workBenchItemList.get(i).isBuilding()) {
            viewHolder.bulding.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bulding.setVisibility(View.GONE);
        }
        // Height is the grid height divided by three using integer division, so 900 px gives 300
        // px per cell and 1000 px gives 333 px. A grid that has not been laid out yet reports
        // height 0, which gives cells of height 0.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                mGridview.getHeight() / 3);
        view.setLayoutParams(param);
        return view;
    }

    static class ViewHolder {
        ImageView icon;
        TextView text;
        ImageView bulding;
    }

}
