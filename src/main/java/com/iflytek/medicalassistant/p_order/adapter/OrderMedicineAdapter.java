/*
 * Lists medicine search results under a fixed header row. Position 0 is a header with nothing to
 * bind, and positions 1 onward show mList entries at index position-1 with name, spec, price,
 * stock, source and an insurance-class badge. Taps on a result go to an OrderItemClickListener as
 * list indexes, but only while clicks are enabled. An empty list yields no items at all, not even
 * the header.
 */
package com.iflytek.medicalassistant.p_order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.domain.MedicineInfo;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.List;

public class OrderMedicineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MedicineInfo> mList;
    private Context mContext;
    /**
     * Read at tap time, so updateClickEnable(false) stops forwarding without replacing the
     * listeners.
     */
    private boolean ItemCanClick = true;
    private OrderItemClickListener mOrderItemClickListener;

    public OrderMedicineAdapter(List<MedicineInfo> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1001 is the header; every other type becomes a result row.
        if (viewType == 1001) {
            View v2 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_order_medicine_head, parent, false);
            return new HeadViewHolder(v2);
        } else {
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_order_medicine_search, parent, false);
            return new MyViewHolder(v1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1001:
                // The header layout has no data to bind.
                break;
            default:
                final MyViewHolder viewHolder = (MyViewHolder) holder;
                MedicineInfo medicineInfo = null;
                // Result rows always sit at position 1 or later, so they read mList at index
                // position-1.
                if (position > 0) {
                    medicineInfo = mList.get(position - 1);
                }

                viewHolder.medicineName.setText(medicineInfo.getDrugName());
                viewHolder.medicineStandard.setText(medicineInfo.getDrugSpec());
                viewHolder.medicinePrice.setText("单价：" + medicineInfo.getRetailPrice() + "元");
                viewHolder.medicineStock.setText("库存：" + medicineInfo.getStockNum() + medicineInfo.getStockUnit());
                viewHolder.medicineSource.setText("来源：" + medicineInfo.getBigItemName());

                // The two named insurance classes each get their own badge. Any other value clears
                // the background with 0, so a recycled holder does not keep an old badge.
                if (StringUtils.isEquals(medicineInfo.getMedicalInsurance(), "甲类")) {
                    viewHolder.medicineType.setBackgroundResource(R.mipmap.iv_order_medicine_jialei);
                } else if (StringUtils.isEquals(medicineInfo.getMedicalInsurance(), "乙类")) {
                    viewHolder.medicineType.setBackgroundResource(R.mipmap.iv_order_medicine_yilei);
                } else {
                    viewHolder.medicineType.setBackgroundResource(0);
                }

                viewHolder.medicineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the list index position-1, not the adapter position.
                        if (mOrderItemClickListener != null && ItemCanClick) {
                            mOrderItemClickListener.onItemClick(position - 1);
                        }
                    }
                });

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1001;
        } else {
            return 1002;
        }
    }

    @Override
    public int getItemCount() {
        // Three medicines give 4 items, the extra one being the header; an empty list gives 0, so
        // no header is shown.
        if (mList.size() > 0) {
            return mList.size() + 1;
        } else {
            return mList.size();
        }
    }

    /**
     * Takes the new list reference and rebinds every row.
     */
    public void updateList(List<MedicineInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void updateClickEnable(boolean enable) {
        ItemCanClick = enable;
        notifyDataSetChanged();
    }

    public void setOrderItemClickListener(OrderItemClickListener orderItemClickListener) {
        mOrderItemClickListener = orderItemClickListener;
    }


    /**
     * Receives the index into the current medicine list.
     */
    public interface OrderItemClickListener {
        void onItemClick(int position);
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View view) {
            super(view);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout medicineLayout;
        TextView medicineName;
        ImageView medicineType;
        TextView medicineStandard;
        TextView medicinePrice;
        TextView medicineStock;
        TextView medicineSource;

        public MyViewHolder(View view) {
            super(view);
            medicineLayout = (LinearLayout) view.findViewById(R.id.ll_medicine_layout);
            medicineName = (TextView) view.findViewById(R.id.tv_order_medicine_name);
            medicineType = (ImageView) view.findViewById(R.id.iv_order_medicine_type);
            medicineStandard = (TextView) view.findViewById(R.id.tv_order_medicine_standard);
            medicinePrice = (TextView) view.findViewById(R.id.tv_order_medicine_price);
            medicineStock = (TextView) view.findViewById(R.id.tv_order_medicine_stock);
            medicineSource = (TextView) view.findViewById(R.id.tv_order_medicine_source);
        }
    }
}
