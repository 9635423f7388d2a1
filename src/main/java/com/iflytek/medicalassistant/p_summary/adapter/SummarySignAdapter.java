/*
 * Shows vital-sign readings where each inner list is one sign: its first SignInfo supplies the
 * name, and up to three entries supply the values shown side by side. After the last sign, the
 * adapter appends one extra row built from the edit layout, whose button reports clicks to an
 * optional listener. getItemCount, getItemViewType and onBindViewHolder all treat index
 * signInfos.size() as that extra row, so they must change together. The first three sign rows get
 * distinct rank icons, and values longer than five characters are drawn smaller.
 */
package com.iflytek.medicalassistant.p_summary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.p_summary.bean.SignInfo;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.List;

public class SummarySignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Outer list has one entry per sign row. Each inner list holds that sign's readings; only the
     * first three are shown, and the first must exist.
     */
    private List<List<SignInfo>> signInfos;
    private Context mContext;

    /**
     * View types: a sign row, and the single trailing edit row.
     */
    private static final int SIGN_BODY = 0;
    private static final int SIGN_FOOT = 1;

    public SummarySignAdapter(List<List<SignInfo>> signInfos, Context mContext) {
        this.signInfos = signInfos;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // With four signs, positions 0 to 3 are sign rows and position 4 is the trailing edit row.
        if (position == signInfos.size()) {
            return SIGN_FOOT;
        }
        return SIGN_BODY;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView signName;
        TextView signUnit;
        TextView signValueOne;

        TextView signValueTwo;

        TextView signValueThree;

        public MyViewHolder(View view) {
            super(view);
            signName = view.findViewById(R.id.tv_summary_sign_name);
            signUnit = view.findViewById(R.id.tv_summary_sign_unit);
            signValueOne = view.findViewById(R.id.tv_summary_sign_value_one);
            signValueTwo = view.findViewById(R.id.tv_summary_sign_value_two);
            signValueThree = view.findViewById(R.id.tv_summary_sign_value_three);
        }
    }

    /**
     * Holds the edit button of the trailing row created for SIGN_FOOT.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView editSign;

        public HeadViewHolder(View view) {
            super(view);
            editSign = view.findViewById(R.id.tv_summary_sign_edit);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than SIGN_BODY gets the edit layout.
        if (viewType == SIGN_BODY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_summary, parent, false);
            return new SummarySignAdapter.MyViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sign_summary_head, parent, false);
        return new SummarySignAdapter.HeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == SIGN_BODY) {
            SummarySignAdapter.MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Positions 0, 1 and 2 each get their own icon, and every later row gets a gray dot.
            // The drawable is set in every branch so recycled holders don't keep an old icon.
            if (position == 0) {
                myViewHolder.signName.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.iv_summary_sign_first), null, null, null);
            } else if (position == 1) {
                myViewHolder.signName.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.iv_summary_sign_second), null, null, null);
            } else if (position == 2) {
                myViewHolder.signName.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.iv_summary_sign_third), null, null, null);
            } else {
                myViewHolder.signName.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.dot_gray_summary_sign), null, null, null);
            }
            myViewHolder.signName.setText(signInfos.get(position).get(0).getSignName());
            // Values over five characters use size 14 so long readings fit: a six-character value
            // gets 14, a four-character one gets 20. Each cell's size is set on every bind so
            // recycling can't carry it over.
            if (signInfos.get(position).get(0).getSignVal1().length() > 5) {
                myViewHolder.signValueOne.setTextSize(14f);
            } else {
                myViewHolder.signValueOne.setTextSize(20f);
            }
            // An empty first value is shown as "-", while missing second and third entries are
            // shown as empty text below.
            myViewHolder.signValueOne.setText(StringUtils.isEmpty(signInfos.get(position).get(0).getSignVal1()) ? "-" : signInfos.get(position).get(0).getSignVal1());
            // Having fewer than two or three readings clears the matching cells, so a recycled row
            // doesn't show another sign's values.
            if (signInfos.get(position).size() >= 2) {
                if (signInfos.get(position).get(1).getSignVal1().length() > 5) {
                    myViewHolder.signValueTwo.setTextSize(14f);
                } else {
                    myViewHolder.signValueTwo.setTextSize(20f);
                }
                myViewHolder.signValueTwo.setText(signInfos.get(position).get(1).getSignVal1());

            } else {
                myViewHolder.signValueTwo.setText("");
            }
            if (signInfos.get(position).size() >= 3) {
                if (signInfos.get(position).get(2).getSignVal1().length() > 5) {
                    myViewHolder.signValueThree.setTextSize(14f);
                } else {
                    myViewHolder.signValueThree.setTextSize(20f);
                }
                myViewHolder.signValueThree.setText(signInfos.get(position).get(2).getSignVal1());
            } else {
                myViewHolder.signValueThree.setText("");
            }
        } else {
            SummarySignAdapter.HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // The edit row carries no data, so the listener receives no arguments.
            headViewHolder.editSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so the edit row appears only when there is at least one
        // sign; otherwise the count is size plus one.
        if (signInfos.size() > 0) {
            return (signInfos.size() + 1);
        }
        return 0;
    }

    public interface OnItemClickListener {
        public void onItemClick();
    }

    /**
     * Keeps the new list by reference and rebinds all rows, including the edit row.
     */
    public void update(List<List<SignInfo>> signInfos) {
        this.signInfos = signInfos;
        notifyDataSetChanged();
    }

    private SummarySignAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(SummarySignAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
