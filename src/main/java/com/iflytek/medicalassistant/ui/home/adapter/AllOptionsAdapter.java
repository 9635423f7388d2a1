/*
 * List adapter, built on AdapterUtil's convert callback, for module tiles that can be added while
 * edit icons are shown. Each tile shows its icon and name, and in edit mode a corner mark shows an
 * arrow for items already flagged and a plus for the rest. Tapping a plus flips the item to an
 * arrow, reports it through the AdapterClickListener and redraws all tiles. Outside edit mode a
 * "new" tag appears for modules inside their freshness window whose cached first-new flag is not
 * "1".
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.ui.home.bean.AllOptionInfo;
import com.iflytek.medicalassistant.ui.home.callback.AdapterClickListener;
import com.iflytek.medicalassistant.ui.home.components.BadgeView;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class AllOptionsAdapter extends AdapterUtil<AllOptionInfo> {
    private Context mContext;
    private boolean isShowIcon = false;
    private AdapterClickListener mAdapterClickListener;
    private BadgeView badge;

    public AllOptionsAdapter(Context context, List<AllOptionInfo> list, int itemLayoutID) {
        super(context, list, itemLayoutID);
        this.mContext = context;
        this.list = list;
    }

    @Override
    public AllOptionInfo getItem(int position) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        if (position >= 0 && position < getCount()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public void convert(final AllOptionInfo allOptionInfo, ViewHoldUtil baseViewHolder, int position) {
        TextView tv_option = baseViewHolder.getView(R.id.item_option_gridview_name);
        TextView tv_mould_new = baseViewHolder.getView(R.id.tv_mould_new);
        ImageView imageView = baseViewHolder.getView(R.id.item_option_gridview_img);
        ImageView delete_markView = baseViewHolder.getView(R.id.item_option_gridview_delete_markView);
        LinearLayout ll_item = baseViewHolder.getView(R.id.item_option_gridview_ll);

        // The mark is an arrow when the item's showArrow flag is set and a plus otherwise, and it
        // is visible only while isShowIcon is true.
        delete_markView.setImageResource(allOptionInfo.isShowArrow() ? R.mipmap.item_gridview_arrow_flag : R.mipmap.item_gridview_plus_flag);
        delete_markView.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);

        delete_markView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a plus mark reacts, so a second tap on an arrow does nothing; the listener
                // must be set before edit mode is turned on.
                if (!allOptionInfo.isShowArrow()) {
                    delete_markView.setImageResource(R.mipmap.item_gridview_arrow_flag);
                    allOptionInfo.setShowArrow(true);
                    mAdapterClickListener.onIconPlusClick(allOptionInfo);
                    // The redraw reapplies the mark from the item's flag, so the arrow survives
                    // view reuse.
                    notifyDataSetChanged();
                }
            }
        });


        ImageUtil.loadImgByUrl(allOptionInfo.getIconUrl(), imageView);
        tv_option.setText(allOptionInfo.getModuleName());


        boolean isFresh = false;
        String mouldFreshStart = allOptionInfo.getModuleFreshStart();
        String mouldFreshEnd = allOptionInfo.getModuleFreshEnd();
        // The current time must be strictly after the start and strictly before the end, with both
        // bounds parsed by DateUtils.dateToStamp.
        if (StringUtils.isNotBlank(mouldFreshStart) && StringUtils.isNotBlank(mouldFreshEnd)) {
            long timeStart = DateUtils.dateToStamp(mouldFreshStart);
            long timeEnd = DateUtils.dateToStamp(mouldFreshEnd);

            if ((timeEnd > TimeUtils.getCurrentTimeInLong()) && timeStart < TimeUtils.getCurrentTimeInLong()) {
                isFresh = true;
            }
        }

        String isFirstNew = CacheUtil.getInstance().getIsFirstNew(allOptionInfo.getModuleCode());
        boolean isNotShow = !StringUtils.isEquals(isFirstNew, "1");
        // Edit mode hides the tag; otherwise the start must be non-null and non-empty, the window
        // test must pass and the cached flag must not be "1".
        if (!isShowIcon && isNotShow && allOptionInfo.getModuleFreshStart() != null && !StringUtils.isEquals("", allOptionInfo.getModuleFreshStart()) && isFresh) {
            tv_mould_new.setVisibility(View.VISIBLE);
        } else {
            tv_mould_new.setVisibility(View.GONE);
        }
    }

    /**
     * Besides storing the flag, this triggers a redraw, so marks and tags toggle at once.
     */
    public void setIsShowIcon(boolean isShowIcon) {
        this.isShowIcon = isShowIcon;
        notifyDataSetChanged();
    }

    public void setmAdapterClickListener(AdapterClickListener mAdapterClickListener) {
        this.mAdapterClickListener = mAdapterClickListener;
    }

    /**
     * Swaps in the given list reference without copying it and redraws every tile.
     */
    public void update(List<AllOptionInfo> allOptionInfos) {
        list = allOptionInfos;
        notifyDataSetChanged();
    }
}
