/*
 * Shows a reorderable list of sign types in a RecyclerView, backed by the caller's own list, which
 * the adapter reorders in place. Rows move in two ways: by dragging, which the drag manager drives
 * through onMoveItem and the check methods, or by tapping a row's top icon, which moves that row
 * to index 0. Binding reads each holder's drag state flags to pick the row background. updateList
 * swaps in a new list and redraws.
 */
package com.iflytek.medicalassistant.signtable.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.signtable.bean.SignTypeInfo;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.List;

/**
 *  体征类型拖拽适配器
 */

public class SignTypeDragAdapter extends RecyclerView.Adapter<SignTypeDragAdapter.MyViewHolder>
        implements DraggableItemAdapter<SignTypeDragAdapter.MyViewHolder> {

    private Context mContext;

    /**
     * The caller's list, held by reference, so onMoveItem's reordering is visible to whoever
     * passed it in; updateList replaces it.
     */
    private List<SignTypeInfo> typeList;

    public SignTypeDragAdapter(List<SignTypeInfo> typeList, Context context) {
        // Stable ids let RecyclerView track each row across moves; they come from getItemId.
        setHasStableIds(true);
        this.typeList = typeList;
        this.mContext = context;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's own stored position value, not its current index, so it stays with
        // the item after it moves; the values need to be distinct across the list.
        return typeList.get(position).getPosition();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_sign_type, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.textView.setText(typeList.get(position).getType());
        final int dragState = holder.getDragStateFlags();

        holder.topIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"tzzd","122");
                // The position is read at click time rather than taken from the bound position,
                // because earlier moves may have shifted the row. NO_POSITION means the row is not
                // currently placed, so the tap is ignored.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                // Moving to index 0 puts the row first: tapping the icon on C in [A, B, C] gives
                // [C, A, B].
                onMoveItem(current, 0);
                // A full refresh redraws every row, since every row above the moved one shifts
                // down by one.
                notifyDataSetChanged();
            }
        });

        // The background is only reset when the drag manager marks the state as updated, so
        // ordinary rebinds keep the current background.
        if (((dragState & Draggable.STATE_FLAG_IS_UPDATED) != 0)) {
            int bgResId;

            if ((dragState & Draggable.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"tdpx","122");
                // need to clear drawable state here to get correct appearance of the dragging item.
                Drawable background = holder.mContainer.getBackground();
                if (background != null) {
                    background.setState(new int[]{});
                }
            } else if ((dragState & Draggable.STATE_FLAG_DRAGGING) != 0) {
                bgResId = R.drawable.bg_item_normal_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }
            holder.mContainer.setBackgroundResource(bgResId);
        }
    }

    @Override
    public int getItemCount() {
        return typeList.size();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Remove then insert: moving from 0 to 2 in [A, B, C] first removes A, giving [B, C]. A is
        // then inserted at index 2, giving [B, C, A].
        SignTypeInfo item = typeList.remove(fromPosition);
        typeList.add(toPosition, item);
    }

    class MyViewHolder extends AbstractDraggableItemViewHolder {
        TextView textView;
        LinearLayout mContainer;
        ImageView topIcon;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_sign_type_item);
            mContainer = (LinearLayout) itemView.findViewById(R.id.ll_sign_type_layout);
            topIcon = (ImageView) itemView.findViewById(R.id.iv_sign_type_totop);
        }
    }

    public void updateList(List<SignTypeInfo> list){
        this.typeList=list;
        notifyDataSetChanged();
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
        // Any row can start a drag from any touch point.
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        // Returning null sets no range limit on where a row may be dragged.
        return null;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    /**
     * Lets the drag state constants be written as Draggable.STATE_FLAG_... inside this adapter.
     */
    private interface Draggable extends DraggableItemConstants {
    }

}
