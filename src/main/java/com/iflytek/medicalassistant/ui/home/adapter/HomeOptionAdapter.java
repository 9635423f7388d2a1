/*
 * Shows one page of a paged grid of home modules. Page curIndex covers the part of the list that
 * starts at curIndex*pageSize and holds at most pageSize items. Each cell loads the module icon
 * from its URL and shows the module name. Clicks report the item's index in the whole list, not
 * its position on the page. A "new" badge shows while the current time is strictly inside the
 * module's fresh window and the cached first-new flag for its code is not "1".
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
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.ImageUtil;

import java.util.List;

public class HomeOptionAdapter extends RecyclerView.Adapter<HomeOptionAdapter.MyViewHolder> {
    private Context context;
    private List<AllOptionInfo> allOptionInfoList;
    /**
     * Zero-based page number; together with pageSize it picks this adapter's part of the list.
     */
    private int curIndex;
    private int pageSize;
    private OnListItemClickMessageListener mOnListItemClickMessageListener;

    private LayoutInflater inflater;
    private boolean isDelete = false;


    public HomeOptionAdapter(Context mContext, List<AllOptionInfo> allOptionInfoList, int curIndex, int pageSize) {
        this.context = mContext;
        this.allOptionInfoList = allOptionInfoList;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_draggridview, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Turns a page position into a list index: with pageSize 8 on page 2, position 3 becomes
        // 19.
        final int finalPosition = position + curIndex * pageSize;
        final AllOptionInfo allOptionInfo = allOptionInfoList.get(finalPosition);
        ImageUtil.loadImgByUrl(allOptionInfo.getIconUrl(), holder.iv_icon);
        holder.item_text.setText(allOptionInfo.getModuleName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnListItemClickMessageListener != null) {
                    mOnListItemClickMessageListener.onItemClicked(finalPosition);
                }
            }
        });

        // The delete icon is hidden on every bind.
        holder.iv_delete.setVisibility(View.GONE);
        // A cached flag of "1" for the module code turns the badge off, whatever the dates say.
        String isFrist=CacheUtil.getInstance().getIsFirstNew(allOptionInfo.getModuleCode());
        String moduleFreshStart = allOptionInfo.getModuleFreshStart();
        String moduleFreshEnd = allOptionInfo.getModuleFreshEnd();
        long longNowTime = TimeUtils.getCurrentTimeInLong();
        boolean isNew = false;
        // Both bounds must be present, and the comparisons are strict: with a window from 10:00 to
        // 12:00, a time of 11:00 counts as new, but exactly 10:00 does not.
        if(StringUtils.isNotBlank(moduleFreshStart) && StringUtils.isNotBlank(moduleFreshEnd)) {
            long longStart = DateUtils.dateToStamp(moduleFreshStart);
            long longEnd = DateUtils.dateToStamp(moduleFreshEnd);
            if(longEnd > longNowTime && longStart < longNowTime) {
                isNew = true;
            }
        }

        // Both branches set the badge visibility, so a recycled cell never keeps an earlier
        // module's badge.
        if(!StringUtils.isEquals(isFrist,"1") && allOptionInfo.getModuleFreshStart() != null
                && !StringUtils.isEquals("",allOptionInfo.getModuleFreshStart()) && isNew) {
            holder.tv_mould_new.setVisibility(View.VISIBLE);
        } else {
            holder.tv_mould_new.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With 19 items and pageSize 8, page 0 and page 1 each give 8 cells, because 19 is more
        // than 16, and page 2 gives 19 - 16 = 3.
        if (allOptionInfoList.size() > (curIndex + 1) * pageSize)
            return pageSize;
        else
            return allOptionInfoList.size() - curIndex * pageSize;
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView item_text;
        ImageView iv_delete;
        LinearLayout ll_edit;
        TextView tv_mould_new;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.icon_iv);
            item_text = itemView.findViewById(R.id.name_tv);
            iv_delete = itemView.findViewById(R.id.delet_iv);
            ll_edit = itemView.findViewById(R.id.edit_ll);
            tv_mould_new = itemView.findViewById(R.id.tv_mould_new);
        }
    }

    /**
     * Returns the stored reference, so changes made through it show up here on the next rebind.
     */
    public List<AllOptionInfo> getAllOptionInfoList() {
        return allOptionInfoList;
    }

    public void setisDelete(boolean flag) {
        isDelete = flag;
    }

    public void setOnListItemClickMessageListener(OnListItemClickMessageListener l) {
        mOnListItemClickMessageListener = l;
    }

    /**
     * Takes a position on this page, not the list index passed to the click listener.
     */
    public void updatePos(int pos) {
        this.notifyItemChanged(pos);
    }

    /**
     * curIndex and pageSize stay the same, so the page range is worked out again against the new
     * list.
     */
    public void update(List<AllOptionInfo> list) {
        this.allOptionInfoList = list;
        this.notifyDataSetChanged();
    }

    public interface OnListItemClickMessageListener {
        void onItemClicked(int position);
    }
}
