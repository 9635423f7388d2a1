/*
 * Shows memo entries in a RecyclerView with a single row layout, each row showing content, a
 * minute-precision time, the author's name and title, and the department. Only rows written by the
 * cached current user allow a long press. That press opens a menu whose first button reports the
 * deletion to OnDeleteClickListener and removes the entry from the local list. Every bound frame
 * layout is collected, so opening one row's menu dismisses all the others. listvewScrol(true)
 * rebinds all rows to close any open menus while scrolling.
 */
package com.iflytek.medicalassistant.p_summary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.p_summary.bean.MemoryInfo;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MemoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MemoryInfo> memoryList;
    private Context      mContext;
    private final String mUserId;
    private OnDeleteClickListener mOnDeleteClickListener;
    /**
     * Frame layouts seen in binds; recycled holders reuse theirs, so the list grows only with
     * newly created holders.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    /**
     * While true, each bind dismisses that row's long-press menu.
     */
    private boolean isScroll = false;

    public MemoryAdapter(List<MemoryInfo> memorylist, Context context) {
        this.memoryList = memorylist;
        this.mContext = context;
        // Current user id, read once and compared with each entry's DocId to decide whether a long
        // press is allowed.
        mUserId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_summary_memory_undelete, parent, false);
        return new MyUndeleteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyUndeleteViewHolder myHolder = (MyUndeleteViewHolder) holder;
        myHolder.content.setText(memoryList.get(position).getContent());
        // Time string parsed with pattern yyyy-MM-dd HH:mm:ss and shown again without seconds.
        long time = TimeUtils.StringToDate(memoryList.get(position).getTime(), "yyyy-MM-dd HH:mm:ss");
        myHolder.time.setText(TimeUtils.getTime(time, TimeUtils.DATE_FORMAT_DATE_NO_SECOND));
        // Shown as name(title), e.g. a doctor with title Attending appears as Name(Attending).
        myHolder.nameAndTitle.setText(memoryList.get(position).getDocName() + "(" + memoryList.get(position).getUserTitle() + ")");
        myHolder.dpt.setText(memoryList.get(position).getDocDeptName());
        // position is the value captured at bind time; removePosition rebinds the shifted rows so
        // it stays current.
        myHolder.headlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDeleteClickListener != null) {
                    mOnDeleteClickListener.headClick(view, position);
                }
            }
        });


        myHolder.framelayout.setText1("删除");
        myHolder.framelayout.setImage1(R.mipmap.icon_case_button_delete);

        // Holders are recycled, so the contains check keeps each frame layout in the list once.
        if (!IItemFrameLayouts.contains(myHolder.framelayout)) IItemFrameLayouts.add(myHolder.framelayout);
        // 只有本人写的记录才能长按删除
        if (StringUtils.isEquals(mUserId, memoryList.get(position).getDocId())) {
            // false enables the long-press menu for the user's own entries; other entries get
            // true.
            myHolder.framelayout.setUnLongClick(false);
        } else {
            myHolder.framelayout.setUnLongClick(true);
        }

        //删除
        myHolder.framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View view) {
                if (mOnDeleteClickListener != null) {
                    // The listener is told first, with the old position, and then the entry is
                    // removed locally.
                    mOnDeleteClickListener.deleteClick(view, position);
                }
                //当移除一个之后应该刷新position下面的item，然后更新数据集
                removePosition(position);
            }

            @Override
            public void onButton2Click(View view) {

            }

            @Override
            public void onButton3Click(View view) {

            }
        });
        // 长按头部区域时弹出长按菜单
        myHolder.headlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the header opens the frame's menu and consumes the event.
                myHolder.framelayout.longClick();
                return true;
            }
        });

        // 设置长按，收起其他条目的长按菜单
        myHolder.framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout x) {
                // Dismisses every other collected menu, skipping nulls and the one just opened.
                for (IItemFrameLayout iItemFrameLayout : IItemFrameLayouts) {
                    if (iItemFrameLayout == null) continue;
                    if (iItemFrameLayout.equals(x)) continue;
                    iItemFrameLayout.dismiss();
                }

            }
        });
        if (isScroll == true) {
            myHolder.framelayout.dismiss();
        }

    }

    public void listvewScrol(boolean isscroll) {
        // Sets the flag and rebinds every row, so each visible menu is dismissed while the flag is
        // true.
        this.isScroll = isscroll;
        notifyDataSetChanged();
    }

    private void removePosition(int position) {
        // Example: with 5 entries, removing 2 leaves 4; rows 2 and 3 (count 4 - 2 = 2) are rebound
        // so their captured positions are updated. Removing 4 leaves size 4, equal to the
        // position, so no range update is needed.
        memoryList.remove(position);
        notifyItemRemoved(position);
        if (position != memoryList.size()) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position, this.getItemCount() - position);
        }
    }


    @Override
    public int getItemCount() {
        return memoryList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView       content;
        TextView       time;
        TextView       nameAndTitle;
        TextView       dpt;
        LinearLayout   headlayout;
        RelativeLayout deletebtn;


        public MyViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_memory_content);
            time = (TextView) itemView.findViewById(R.id.tv_memory_time);
            deletebtn = (RelativeLayout) itemView.findViewById(R.id.rl_item_delete);
            nameAndTitle = (TextView) itemView.findViewById(R.id.tv_memory_name_title);
            dpt = (TextView) itemView.findViewById(R.id.tv_memory_dpt);
            headlayout = (LinearLayout) itemView.findViewById(R.id.tv_memory_head);

        }
    }

    /**
     * Holder for the single layout that onCreateViewHolder inflates; framelayout hosts the
     * long-press menu.
     */
    class MyUndeleteViewHolder extends RecyclerView.ViewHolder {
        TextView       content;
        TextView       time;
        TextView       nameAndTitle;
        TextView       dpt;
        LinearLayout   headlayout;
        IItemFrameLayout framelayout;

        public MyUndeleteViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_memory_content);
            time = (TextView) itemView.findViewById(R.id.tv_memory_time);
            nameAndTitle = (TextView) itemView.findViewById(R.id.tv_memory_name_title);
            dpt = (TextView) itemView.findViewById(R.id.tv_memory_dpt);
            headlayout = (LinearLayout) itemView.findViewById(R.id.tv_memory_head);
            framelayout = (IItemFrameLayout) itemView.findViewById(R.id.memory_press_framelayout);
        }
    }

    public void update(List<MemoryInfo> memorylist) {
        // Replaces the list reference and rebinds all rows.
        this.memoryList = memorylist;
        notifyDataSetChanged();
    }

    public interface OnDeleteClickListener {
        //删除
        void deleteClick(View view, int position);

        //点击头像
        void headClick(View view, int position);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        // Receives delete and header-click events with the adapter position.
        this.mOnDeleteClickListener = onDeleteClickListener;
    }


}
