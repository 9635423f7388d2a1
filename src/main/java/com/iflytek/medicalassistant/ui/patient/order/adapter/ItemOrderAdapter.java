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

import java.util.List;

/**
 * One row per item order, with a detail line the user can expand or collapse.
 */
public class ItemOrderAdapter extends AdapterUtil<ItemOrder> {


    public ItemOrderAdapter(Context mContext, List<ItemOrder> list, int layoutId) {
        super(mContext, list, layoutId);
    }

    @Override
    public void convert(ItemOrder data, ViewHoldUtil viewHold, int position) {
        final TextView name = (TextView) viewHold.getView(R.id.tv_name);
        final LinearLayout showDetail = (LinearLayout) viewHold.getView(R.id.ll_show_detail);
        final TextView detail = (TextView) viewHold.getView(R.id.tv_detail);
        name.setText(data.getItemOrderName());
        String detailStr = data.getDetail();
        // Only the exact text "NULL" counts as "no detail" and gets the placeholder. Any other
        // value is shown as it is.
        if( StringUtils.isEquals("NULL",detailStr)){
            detail.setText("暂无明细");
        }else {
            detail.setText(data.getDetail());
        }

        // Set again on every bind so the toggle acts on this row's own detail view. Any visibility
        // other than GONE, including INVISIBLE, becomes GONE.
        showDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail.setVisibility(detail.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
            }
        });
    }


}
