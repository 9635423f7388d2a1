/*
 * RecyclerView adapter for a grid of module icons with a delete mode. Each bound row shows its
 * icon and name, forwards taps by position to the constructor listener and forwards long presses
 * to the AdapterClickListener. In delete mode a delete button reports the item, removes it from
 * the backing list and redraws every row. Outside delete mode a "new" tag appears for modules
 * whose freshness window contains the current time and whose cached first-new flag is not "1".
 * setmAdapterClickListener must be called before users long-press or delete, because those
 * handlers call that listener directly.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.ui.home.bean.AllOptionInfo;
import com.iflytek.medicalassistant.ui.home.callback.AdapterClickListener;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.util.List;

public class AllOptionAdapter extends RecyclerView.Adapter<AllOptionAdapter.MyViewHolder> {

    private List<AllOptionInfo> allOptionInfoList;
    private Context context;
    private OnListItemClickMessageListener onListItemClickMessageListener;
    /**
     * Delete mode flag; it affects rows only when they are next bound, since setisDelete does not
     * notify the adapter.
     */
    private boolean isDelete = false;
    private AdapterClickListener mAdapterClickListener;

    public AllOptionAdapter(Context context, List<AllOptionInfo> allOptionInfoList, OnListItemClickMessageListener onListItemClickMessageListener) {
        this.context = context;
        this.allOptionInfoList = allOptionInfoList;
        this.onListItemClickMessageListener = onListItemClickMessageListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_draggridview, parent, false);
        MyViewHolder holder = new MyViewHolder(layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The click handler reports the position the row had at bind time.
        final int pos = position;
        final AllOptionInfo allOptionInfo = allOptionInfoList.get(position);

        ImageUtil.loadImgByUrl(allOptionInfo.getIconUrl(), holder.iv_icon);
        holder.item_text.setText(allOptionInfo.getModuleName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListItemClickMessageListener.onItemClicked(pos);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mAdapterClickListener.onIconLongClick();
                return true;
            }
        });

        holder.iv_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mAdapterClickListener.onIconEditClick(allOptionInfo);
                // Removes the entry from the list this adapter holds, which is the caller's list
                // unless update replaced it; the listener is told about the item before it is
                // removed.
                allOptionInfoList.remove(position);
                // A full refresh rebinds every row, so each handler captures its row's new
                // position.
                notifyDataSetChanged();
            }
        });

        if (isDelete == false) {
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            holder.iv_delete.setVisibility(View.VISIBLE);
        }

        boolean isFresh = false;

        String isFirstNew = CacheUtil.getInstance().getIsFirstNew(allOptionInfo.getModuleCode());

        String mouldFreshStart = allOptionInfo.getModuleFreshStart();
        String mouldFreshEnd = allOptionInfo.getModuleFreshEnd();
        // Both window bounds must be non-blank before they are parsed; with a start of 09:00, an
        // end of 18:00 and a current time of 12:00, isFresh becomes true, while a time exactly
        // equal to either bound leaves it false.
        if (StringUtils.isNotBlank(mouldFreshStart) && StringUtils.isNotBlank(mouldFreshEnd)) {
            long timeStart = DateUtils.dateToStamp(mouldFreshStart);
            long timeEnd = DateUtils.dateToStamp(mouldFreshEnd);

            if ((timeEnd > TimeUtils.getCurrentTimeInLong() ) && timeStart < TimeUtils.getCurrentTimeInLong()) {
                isFresh = true;
            }
        }
        // The tag stays hidden once the cached flag for this module code is "1"; a missing flag
        // still allows the tag.
        boolean isNotShow = !StringUtils.isEquals(isFirstNew, "1");
        boolean isShow = allOptionInfo.getModuleFreshStart()!=null;
        boolean isDateNoEmpty = !StringUtils.isEquals("", allOptionInfo.getModuleFreshStart());
        // All five conditions must hold, so delete mode always hides the tag.
        if (!isDelete && isNotShow && isShow && isDateNoEmpty && isFresh) {
            holder.tv_mould_new.setVisibility(View.VISIBLE);
        } else {
            holder.tv_mould_new.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return allOptionInfoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView item_text;
        ImageView iv_delete;
        LinearLayout ll_edit;
        TextView tv_mould_new;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.icon_iv);
            item_text = (TextView) itemView.findViewById(R.id.name_tv);
            iv_delete = (ImageView) itemView.findViewById(R.id.delet_iv);
            ll_edit = (LinearLayout) itemView.findViewById(R.id.edit_ll);
            tv_mould_new = itemView.findViewById(R.id.tv_mould_new);
        }
    }

    public interface OnListItemClickMessageListener {
        void onItemClicked(int position);
    }

    public List<AllOptionInfo> getAllOptionInfoList() {
        return allOptionInfoList;
    }

    /**
     * Callers must call notifyDataSetChanged or update afterwards for rows already on screen to
     * change.
     */
    public void setisDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setmAdapterClickListener(AdapterClickListener mAdapterClickListener) {
        this.mAdapterClickListener = mAdapterClickListener;
    }

    /**
     * Stores the given list reference rather than a copy, so later changes the caller makes to
     * that list show up on the next bind.
     */
    public void update(List<AllOptionInfo> allModuleInfos) {
        allOptionInfoList = allModuleInfos;
        notifyDataSetChanged();
    }
}
