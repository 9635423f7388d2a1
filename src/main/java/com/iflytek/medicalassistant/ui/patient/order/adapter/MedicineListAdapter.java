/*
 * Binds one medicine record per row: pharmacy name as a tag, drug name, specification, retail
 * price, stock and category, with price and stock wrapped in fixed labels.
 */
package com.iflytek.medicalassistant.ui.patient.order.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.patient.order.bean.MedicineInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class MedicineListAdapter extends AdapterUtil<MedicineInfo> {

    public MedicineListAdapter(Context mContext, List<MedicineInfo> list, int layoutId) {
        super(mContext, list, layoutId);
    }

    @Override
    public void convert(MedicineInfo data, ViewHoldUtil viewHold, int position) {
        TextView tag = (TextView) viewHold.getView(R.id.tv_tag);
        TextView nameText = (TextView) viewHold.getView(R.id.order_item_medicine_name);
        TextView speciText = (TextView) viewHold.getView(R.id.order_item_medicine_speci);
        TextView priceText = (TextView) viewHold.getView(R.id.tv_price);
        TextView stockText = (TextView) viewHold.getView(R.id.tv_stock);
        TextView typeText = (TextView) viewHold.getView(R.id.tv_type);

        tag.setText(data.getPharmName());
        nameText.setText(data.getDrugName());
        speciText.setText(data.getDrugSpec());
        // Values are concatenated as they come, so a price of 12.5 gives "单价：12.5元", and stock 30
        // with unit "盒" gives "库存：30盒". A null part prints as "null".
        priceText.setText("单价：" + data.getRetailPrice() + "元");
        stockText.setText("库存：" + data.getStockNum() + data.getStockUnit());
        typeText.setText(data.getBigItemName());
    }
}
