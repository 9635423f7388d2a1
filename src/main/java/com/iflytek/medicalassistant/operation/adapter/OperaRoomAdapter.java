/*
 * Shows operating rooms grouped under departments in an expandable RecyclerView from the
 * advrecyclerview library. Each OperaRoomInfo is a group whose header shows its name, and each
 * entry of its room list is a child row. Group and child ids are their positions, reported as
 * stable. A tap on a child hands the listener the group and child positions together with the text
 * shown in that row. updateList swaps in new data and redraws.
 */
package com.iflytek.medicalassistant.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.operation.bean.OperaRoomInfo;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.List;

/**
 * Package：com.iflytek.medicalassistant.operation.adapter
 */
public class OperaRoomAdapter extends AbstractExpandableItemAdapter<OperaRoomAdapter.MyViewHolder, OperaRoomAdapter.MyChildHolder> {

    /**
     * Groups in display order. getChildCount reads each group's room list, so neither this list
     * nor any room list may be null.
     */
    private List<OperaRoomInfo> mList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public OperaRoomAdapter(List<OperaRoomInfo> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        setHasStableIds(true);
    }


    /**
     * 刷新手术间列表
     *
     * @param mList
     */

    public void updateList(List<OperaRoomInfo> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildCount(int i) {
        return mList.get(i).getRoomList().size();
    }

    @Override
    public MyViewHolder onCreateGroupViewHolder(ViewGroup parent, int i) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opera_room_dpt, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public MyChildHolder onCreateChildViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opera_room, parent, false);
        return new MyChildHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(MyViewHolder holder, int groupPosition, int i) {
        holder.depName.setText(mList.get(groupPosition).getName());
    }

    @Override
    public void onBindChildViewHolder(final MyChildHolder holder, final int groupPosition, final int childPosition, int i) {
        //当手术室id和手术室科室id相同时，显示待分配，反之显示手术室名称

        if (StringUtils.isEquals(
                mList.get(groupPosition).getRoomList().get(childPosition).getRoom(), mList.get(groupPosition).getCode())) {

            if (mList.get(groupPosition).getRoomList().size()>0){
                holder.roomName.setText(mList.get(groupPosition).getName() + "(待分配)");
            }else {
                holder.roomName.setText(mList.get(groupPosition).getName() + "-01");
            }

        } else {
            holder.roomName.setText(mList.get(groupPosition).getRoomList().get(childPosition).getRoom());
        }

        // The listener gets the row's displayed text, so for an unassigned child it receives the
        // group name with the (待分配) suffix, not the raw room value. The positions are the ones
        // captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, groupPosition, childPosition, holder.roomName.getText().toString());
                }
            }
        });

        //标记为"1"时显示标记
        if (StringUtils.isEquals("1", mList.get(groupPosition).getRoomList().get(childPosition).getFlag())) {
            holder.emptyFlag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the flag's space, so room names line up whether or
            // not the flag is shown.
            holder.emptyFlag.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Child row holding the room label and the flag that marks a room.
     */
    class MyChildHolder extends AbstractExpandableItemViewHolder {

        TextView roomName;
        TextView emptyFlag;

        public MyChildHolder(View childView) {
            super(childView);
            roomName = (TextView) childView.findViewById(R.id.tv_opera_room_name);
            emptyFlag = (TextView) childView.findViewById(R.id.tv_opera_room_empty);
        }
    }


    class MyViewHolder extends AbstractExpandableItemViewHolder {

        TextView depName;

        public MyViewHolder(View groupView) {
            super(groupView);
            depName = (TextView) groupView.findViewById(R.id.tv_opera_dpt_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int groupPosition, int childPosition, String roomName);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Ids come straight from positions, and the constructor declares them stable, so an id names a
     * slot, not a room. After updateList, whatever room sits at the same positions keeps the same
     * id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    /**
     * Returning false means taps on a group header never expand or collapse it. Groups change
     * state only when the code expands or collapses them itself.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyViewHolder myViewHolder, int i, int i2, int i3, boolean b) {
        return false;
    }
}
