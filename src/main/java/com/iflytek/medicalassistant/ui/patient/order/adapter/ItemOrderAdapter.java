/*
 * Binds order items that each show a name and a detail text, which the user expands or collapses
 * by tapping. Expansion is recorded per item object in a set, and each bind shows or hides the
 * detail from that set, so a recycled view shows its current item's state.
 */
package com.iflytek.medicalassistant.ui.patient.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.patient.order.bean.ItemOrder;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class ItemOrderAdapter extends AdapterUtil<ItemOrder> {
    /**
     * The set compares items by identity, so two equal but distinct objects are tracked
     * separately, and items replaced by new objects start collapsed.
     */
    private final Set<ItemOrder> expandedItems = Collections.newSetFromMap(new IdentityHashMap<ItemOrder, Boolean>());


    public ItemOrderAdapter(Context mContext, List<ItemOrder> list, int layoutId) {
        super(mContext, list, layoutId);
    }

    @Override
    public void convert(final ItemOrder data, ViewHoldUtil viewHold, int position) {
        final TextView name = (TextView) viewHold.getView(R.id.tv_name);
        final LinearLayout showDetail = (LinearLayout) viewHold.getView(R.id.ll_show_detail);
        final TextView detail = (TextView) viewHold.getView(R.id.tv_detail);
        name.setText(data.getItemOrderName());
        String detailStr = data.getDetail();
        // The literal text "NULL" is replaced by a placeholder message. Any other value is passed
        // straight to the view.
        if( StringUtils.isEquals("NULL",detailStr)){
            detail.setText("暂无明细");
        }else {
            detail.setText(data.getDetail());
        }

        detail.setVisibility(expandedItems.contains(data) ? View.VISIBLE : View.GONE);
        // Set again on every bind so the toggle acts on this row's own detail view; the state is
        // remembered per item, so a rebound view shows its own item's state.
        showDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set is updated from the visibility before the next line flips it. Swapping
                // these two lines would record the opposite state.
                if (detail.getVisibility() == View.GONE) expandedItems.add(data); else expandedItems.remove(data);
                detail.setVisibility(detail.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
            }
        });
    }


}
