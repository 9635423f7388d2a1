/*
 * A RecyclerView adapter lists doctor contacts to choose from when starting a consultation. Rows
 * are grouped under letter headers, and a header is shown only where a row's shouPin differs from
 * the previous row's, so the list must be sorted by shouPin. Each row shows the name, title,
 * department and a partly masked phone number. getPositionForSection finds the first row for an
 * index letter. Taps go to the listener set through SetMyOnItemClickListener, and update replaces
 * the list and redraws it.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.bean.ProConsulDocInfo;
import com.iflytek.medicalassistant.provinceconsultation.R;

import java.util.List;

/**
 * 描 述：会诊发起之联系人选择列表adapter
 */
public class ProDoctSelectAdapter extends RecyclerView.Adapter<ProDoctSelectAdapter.MyViewHolder> {

    /**
     * This is the caller's list reference; update replaces it instead of copying it.
     */
    private List<ProConsulDocInfo> mList;
    private Context mContext;

    public ProDoctSelectAdapter(Context mContext, List<ProConsulDocInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_doc_pro, parent,
                false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ProConsulDocInfo proConsulDocInfo = mList.get(position);
        // The first row always shows its header; later rows hide it when their shouPin matches the
        // row above. For example, shouPin values L, L, W show headers on rows 0 and 2.
        if (position > 0
                && StringUtils.isEquals(proConsulDocInfo.getShouPin(),
                mList.get(position - 1).getShouPin())) {
            holder.letterLayout.setVisibility(View.GONE);
        } else {
            holder.letterLayout.setVisibility(View.VISIBLE);
            holder.shouPin.setText(proConsulDocInfo.getShouPin());
        }
        holder.docName.setText(proConsulDocInfo.getRealName());
        holder.docTitle.setText(proConsulDocInfo.getUserTitile());
        holder.docDpt.setText(proConsulDocInfo.getDptName());
        // Numbers longer than 8 characters have indexes 3 to 6 replaced by four asterisks, so
        // "13812345678" becomes "138****5678". Shorter or null numbers are passed through
        // unchanged.
        if (proConsulDocInfo.getPhone() != null
                && proConsulDocInfo.getPhone().length() > 8) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(proConsulDocInfo.getPhone());
            stringBuffer.replace(3, 7, "****");
            holder.docPhone.setText(stringBuffer.toString());
        } else {
            holder.docPhone.setText(proConsulDocInfo.getPhone());
        }
        // The listener is rebuilt on every bind and reports the position captured at that bind.
        holder.docLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Gives the char code of the first character of shouPin as stored, with no case change, so
     * "Z…" yields 90. An empty shouPin makes charAt throw.
     */
    public int getSectionForPosition(int position) {
        return mList.get(position).getShouPin().charAt(0);
    }

    /**
     * Does a linear search for the first row whose uppercased first shouPin character equals
     * section. It returns -1 if there is none, including for an empty list. For example, with
     * section 'W' and rows L, W, W, the result is 1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            char firstChar = mList.get(i).getShouPin().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Swaps in the new list and redraws every row, so group headers are recalculated.
     */
    public void update(List<ProConsulDocInfo> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Caches each row's views once, so binding does not repeat the findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout letterLayout;
        TextView shouPin;
        LinearLayout docLayout;
        TextView docName;
        TextView docTitle;
        TextView docPhone;
        TextView docDpt;

        public MyViewHolder(View itemView) {
            super(itemView);
            letterLayout = (LinearLayout) itemView.findViewById(R.id.ll_doc_select_pro_letter);
            shouPin = (TextView) itemView.findViewById(R.id.tv_doc_select_pro_shoupin);
            docLayout = (LinearLayout) itemView.findViewById(R.id.ll_doc_select_pro_layout);
            docName = (TextView) itemView.findViewById(R.id.tv_doc_select_pro_name);
            docTitle = (TextView) itemView.findViewById(R.id.tv_doc_select_pro_title);
            docPhone = (TextView) itemView.findViewById(R.id.tv_doc_select_pro_phone);
            docDpt = (TextView) itemView.findViewById(R.id.tv_doc_select_pro_dpt);
        }
    }

    private ProDoctSelectAdapter.MyOnItemClickListener mOnItemClickListener;

    public interface MyOnItemClickListener {
        public void myItemClick(View view, int position);
    }

    public void SetMyOnItemClickListener(ProDoctSelectAdapter.MyOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
