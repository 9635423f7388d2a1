/*
 * Shows one medicine per list row: the row's text views are fetched through ViewHoldUtil and
 * filled with the item's pharmacy name, drug name, specification, retail price, stock and
 * category, with fixed Chinese labels and units added to price and stock.
 */
package com.iflytek.medicalassistant.p_order.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.domain.MedicineInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 药品列表适配器.
 */
public class MedicineListAdapter extends AdapterUtil<MedicineInfo> {

    /**
     * Passes the context, the medicine list and the row layout id straight to AdapterUtil, which
     * keeps them for binding.
     */
    public MedicineListAdapter(Context context, List<MedicineInfo> list, int ResourceId) {
        super(context, list, ResourceId);
    }

    /**
     * Overrides AdapterUtil's binding hook; position is not used, so each row depends only on its
     * MedicineInfo.
     */
    @Override
    public void convert(MedicineInfo item, ViewHoldUtil viewHold, int position) {
        // All six ids must exist in the row layout given to the constructor, since each view is
        // cast to TextView without a check.
        TextView tv_tag = (TextView) viewHold.getView(R.id.tv_tag);
        TextView order_item_medicine_name = (TextView) viewHold.getView(R.id.order_item_medicine_name);
        TextView order_item_medicine_speci = (TextView) viewHold.getView(R.id.order_item_medicine_speci);
        TextView tv_price = (TextView) viewHold.getView(R.id.tv_price);
        TextView tv_stock = (TextView) viewHold.getView(R.id.tv_stock);
        TextView tv_type = (TextView) viewHold.getView(R.id.tv_type);
        /*药商名称*/
        tv_tag.setText(item.getPharmName());
        /*药品名称*/
        order_item_medicine_name.setText(item.getDrugName());
        /*药品规格*/
        order_item_medicine_speci.setText(item.getDrugSpec());
        /*零售价*/
        tv_price.setText("单价：" + item.getRetailPrice() + "元");
        /*库存*/
        tv_stock.setText("库存：" + item.getStockNum() + item.getStockUnit());
        /*药品类型*/
        tv_type.setText(item.getBigItemName());
    }
}
