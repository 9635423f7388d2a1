/*
 * Binds item orders into list rows showing the item name and a detail line that a tap shows or
 * hides. Expansion is remembered per ItemOrder instance in expandedItems, so when a view is bound
 * again, convert restores the state that belongs to its current item.
 */
package com.iflytek.medicalassistant.p_order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.domain.ItemOrder;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * desc:医嘱项目及其明细的Adapter
 */

public class ItemOrderAdapter extends AdapterUtil<ItemOrder> {
    /**
     * Identity-based set: items match by reference, not equals, so two equal but distinct items
     * expand independently, and a list rebuilt from new objects starts fully collapsed.
     */
    private final Set<ItemOrder> expandedItems = Collections.newSetFromMap(new IdentityHashMap<ItemOrder, Boolean>());

    public ItemOrderAdapter(Context context, List<ItemOrder> mList, int layoutId) {
        super(context, mList, layoutId);
    }

    @Override
    public void convert(final ItemOrder item, ViewHoldUtil viewHolder, int position) {
        final TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);


        final LinearLayout ll_show_detail = (LinearLayout) viewHolder.getView(R.id.ll_show_detail);
        final TextView tv_detail = (TextView) viewHolder.getView(R.id.tv_detail);
        tv_name.setText(item.getItemOrderName());
        // A detail equal to the literal string "NULL" shows the 暂无明细 placeholder; any other value
        // is shown as is.
        if(StringUtils.isEquals("NULL", item.getDetail())) {
            tv_detail.setText("暂无明细");
        }else{
            tv_detail.setText(item.getDetail());
        }
        // Visibility is reset from the set on every bind, since the reused view may still hold
        // another item's state.
        tv_detail.setVisibility(expandedItems.contains(item) ? View.VISIBLE : View.GONE);
        ll_show_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping flips this row's detail between GONE and VISIBLE, remembered per item so
                // a rebound view shows its own item's state.
                if(tv_detail.getVisibility() == View.GONE){
                    expandedItems.add(item);
                    tv_detail.setVisibility(View.VISIBLE);
                }else{
                    expandedItems.remove(item);
                    tv_detail.setVisibility(View.GONE);
                }
            }
        });

    }


}
