/*
 * Binds a list of CheckItem records to RecyclerView rows, each showing the check time, name and a
 * result-state tag. Both constructors store the list and Context and read the current patient's
 * history flag once from CacheUtil. That flag and the isFromSummary switch shape every bind. Taps
 * on a row's date/type area are reported by position to an optional listener. update swaps in a
 * new list and redraws every row.
 */
package com.iflytek.medicalassistant.p_summary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class SimpleCheckAdapter extends RecyclerView.Adapter<SimpleCheckAdapter.MyViewHolder> {
    private List<CheckItem> checkItemList;
    private Context context;
    /**
     * Defaults to true, so the two-argument constructor gives the summary style with the thin
     * divider; false selects the bold divider instead.
     */
    private boolean isFromSummary = true;
    /**
     * Only assigned in the constructors, so the tag colouring uses the flag as it was when the
     * adapter was built; "1" selects the gray style.
     */
    private String mHistoryFlag;

    public SimpleCheckAdapter(List<CheckItem> checkItemList, Context context) {
        this.checkItemList = checkItemList;
        this.context = context;
        // Requires CacheUtil to already hold patient info, since getHistoryFlag is called on it
        // directly.
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
    }

    public SimpleCheckAdapter(List<CheckItem> checkItemList, Context context, boolean isFromSummary) {
        this.isFromSummary = isFromSummary;
        this.checkItemList = checkItemList;
        this.context = context;
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only has to set values.
     */
    class MyViewHolder  extends RecyclerView.ViewHolder{
        View iv_divider;
        //日期
        TextView tv_check_list_check_year;
        //检查名称
        TextView tv_check_list_check_item;
        //检查结果类型
        TextView tv_check_list_check_type;
        LinearLayout dateTypeLayout;
        View line, boldLine;

        public MyViewHolder(View view) {
            super(view);
            tv_check_list_check_year =  view.findViewById(R.id.tv_check_list_check_year);
            tv_check_list_check_item =  view.findViewById(R.id.tv_check_list_check_item);
            tv_check_list_check_type =  view.findViewById(R.id.tv_check_list_check_type);
            dateTypeLayout =  view.findViewById(R.id.ll_date_type);
            line =  view.findViewById(R.id.iv_divider);
            boldLine =  view.findViewById(R.id.iv_divider_bold);
        }
    }

    @Override
    public SimpleCheckAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach set to false gives the row the parent's layout params while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_all_group_summary, parent, false);
        return new SimpleCheckAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Both dividers are set on every bind because holders are recycled; setting only one would
        // leave the visibility from whatever row the holder showed before.
        if (isFromSummary) {
            holder.line.setVisibility(View.VISIBLE);
            holder.boldLine.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.GONE);
            holder.boldLine.setVisibility(View.VISIBLE);
        }
        CheckItem checkItem = checkItemList.get(position);
        String date = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", checkItem.getChkDate());
        holder.tv_check_list_check_year.setText(date);
        holder.tv_check_list_check_item.setText(checkItem.getChkParamName());
        holder.tv_check_list_check_type.setText(checkItem.getChkResultState());
        // A blank state clears the tag background so no empty box is drawn. Otherwise the tag is
        // gray with the history colour when mHistoryFlag equals "1", and blue for any other flag.
        if (StringUtils.isBlank(checkItem.getChkResultState())) {
            holder.tv_check_list_check_type.setBackground(null);
        } else {
            if (StringUtils.isEquals(mHistoryFlag, "1")) {
                holder.tv_check_list_check_type.setBackground(context.getResources().getDrawable(R.drawable.bg_order_tag_gray_rect));
                holder.tv_check_list_check_type.setTextColor(context.getResources().getColor(R.color.history_patient_color));
            } else {
                holder.tv_check_list_check_type.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_rect_summary));
                holder.tv_check_list_check_type.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
            }
        }
        // The position is captured when the row is bound, while the listener field is read at
        // click time, so a listener set after binding still receives clicks.
        holder.dateTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCheckItemClickListener != null) {
                    mOnCheckItemClickListener.OnCheckItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list simply shows no rows.
        return checkItemList.size();
    }

    /**
     * Keeps the new list by reference rather than copying it and redraws all rows at once.
     */
    public void update(List<CheckItem> checkItemList) {
        this.checkItemList = checkItemList;
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of the tapped row, which the caller can use to index the list
     * it supplied.
     */
    public interface OnCheckItemClickListener {
        public void OnCheckItemClick(int pos);
    }

    private OnCheckItemClickListener mOnCheckItemClickListener;

    public void setOnCheckItemClickListener(OnCheckItemClickListener onCheckItemClickListener) {
        mOnCheckItemClickListener = onCheckItemClickListener;
    }
}
