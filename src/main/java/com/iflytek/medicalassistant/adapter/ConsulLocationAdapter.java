/*
 * Shows location choices as an expandable list in which each ConsulLocationInfo is a group row
 * with its group name and its child entries are selectable rows. Tapping a child makes it the only
 * selected entry across all groups and then reports its group and child position to the listener,
 * which must be set beforehand. At bind time each row reads its select flag and is drawn in the
 * blue colour if selected or in the title colour otherwise. Data arrives only through update(),
 * and until then the list is empty and nothing is shown.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.bean.ConsulLocationInfo;
import com.iflytek.medicalassistant.provinceconsultation.R;

import java.util.ArrayList;
import java.util.List;

public class ConsulLocationAdapter extends AbstractExpandableItemAdapter<ConsulLocationAdapter.MyGroupViewHolder,ConsulLocationAdapter.MyChildViewHolder> {

    /**
     * Starts empty, so both counts are zero before update() is called.
     */
    private List<ConsulLocationInfo> dataList = new ArrayList<>();
    private Context context;

    public ConsulLocationAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);//当使用 expandable..Manager 与 wrapper 适配器时，此调用是必须。
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Each group must return a non-null child list here.
        return dataList.get(groupPosition).getChildLocation().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, which setHasStableIds above then treats as
        // stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_consul_location_group, parent, false);
        return new MyGroupViewHolder(view);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_consul_location_child, parent, false);
        return new MyChildViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, final int groupPosition, int viewType) {
        holder.location.setText(dataList.get(groupPosition).getGroupLocation());
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        String str = dataList.get(groupPosition).getChildLocation().get(childPosition).getName();
        // Every space in the name becomes a line break, so "A B" is drawn on two lines.
        str = str.replace(" ","\n");
        holder.location.setText(str);
        if (dataList.get(groupPosition).getChildLocation().get(childPosition).isSelect()){
            holder.location.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
        }else {
            holder.location.setTextColor(context.getResources().getColor(R.color.title_text));
        }
        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every child of every group and clears every flag except the tapped one, so
                // at most one entry stays selected. Other visible rows take their new colour only
                // when they are bound again.
                for (int i = 0; i < dataList.size(); i++) {
                    for (int j = 0; j < dataList.get(i).getChildLocation().size(); j++) {
                        if (j == childPosition && i == groupPosition) {
                            dataList.get(i).getChildLocation().get(j).setSelect(true);
                        }else {
                            dataList.get(i).getChildLocation().get(j).setSelect(false);
                        }
                    }
                }

                // The listener is called after the flags are updated, so it already sees the new
                // selection in the data.
                listener.onItemClick(groupPosition,childPosition);

            }
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning true lets a tap on a group row expand or collapse it.
        return true;
    }


    class MyGroupViewHolder extends AbstractDraggableItemViewHolder {

        TextView location;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            location = itemView.findViewById(R.id.tv_location);
        }
    }

    class MyChildViewHolder extends AbstractExpandableItemViewHolder {

        TextView location;
        RelativeLayout rl_root;


        public MyChildViewHolder(View itemView) {
            super(itemView);
            location = itemView.findViewById(R.id.tv_location);
            rl_root = itemView.findViewById(R.id.rl_root);
        }
    }

    /**
     * Takes the caller's list as it is and redraws all rows, keeping the select flags it carries.
     */
    public void  update(List<ConsulLocationInfo> list){
        this.dataList = list;
        notifyDataSetChanged();
    }

    private OnItemClickListener listener;
    
    /**
     * Must be called before any child can be tapped, because the click handler calls the listener
     * directly.
     */
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int group,int child);
    }

}
