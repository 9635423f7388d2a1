/*
 * Shows grouped doctor's orders in a RecyclerView, one row per group, where a group is a list of
 * orders. The constructor parses the cached order-state dictionary once. onBindViewHolder adds one
 * content-and-dose line per order, takes the time, frequency, route, type and specification from
 * the group's first order, and replaces the raw state text with its dictionary short name in a
 * matching color and background. Every item view uses the adapter itself as its click listener,
 * and onClick maps the tapped view back to its group position for the caller's listener.
 */
package com.iflytek.medicalassistant.ui.patient.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_order.bean.CaseNewType;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.List;

public class DoctorAdviceInfoAdapter extends RecyclerView.Adapter<DoctorAdviceInfoAdapter.MyViewHolder> implements View.OnClickListener{
    /**
     * Holds one entry per row. Each inner list must hold at least one order, because binding reads
     * its first element.
     */
    private List<List<OrderInfo>> list;
    private Context context;
    private OnListItemClickMessageListener mOnItemClickListener;
    /**
     * Parsed once in the constructor, so later changes to the cached states are not seen until a
     * new adapter is built. It may be null, and binding treats null like an empty list.
     */
    private List<CaseNewType> orderStateList;

    public DoctorAdviceInfoAdapter(Context context, List<List<OrderInfo>> list,
                                   OnListItemClickMessageListener mOnItemClickListener) {
        this.context = context;
        this.list = list;
        this.mOnItemClickListener = mOnItemClickListener;
        String orderStateListStr = CacheUtil.getInstance().getOrderState();
        // The TypeToken carries the generic element type List<CaseNewType>, which a plain class
        // literal would lose to erasure.
        orderStateList = new Gson().fromJson(orderStateListStr, new TypeToken<List<CaseNewType>>() {
        }.getType());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_left_bracket;
        TextView tv_start_time;
        TextView tv_frequency;
        TextView tv_drugsupway;
        TextView tv_order_type;
        TextView tv_order_state;
        LinearLayout ll_medicla_measure;
        TextView tv_specification;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_left_bracket = (ImageView) itemView.findViewById(R.id.iv_left_bracket);
            tv_start_time = (TextView) itemView.findViewById(R.id.tv_start_time);
            tv_frequency = (TextView) itemView.findViewById(R.id.tv_frequency);
            tv_drugsupway = (TextView) itemView.findViewById(R.id.tv_drugsupway);
            tv_order_type = (TextView) itemView.findViewById(R.id.tv_order_type);
            tv_order_state = (TextView) itemView.findViewById(R.id.tv_order_state);
            tv_specification = (TextView) itemView.findViewById(R.id.tv_specification);
            ll_medicla_measure = (LinearLayout) itemView.findViewById(R.id.ll_medicla_measure);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_doctor_advice, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        // One listener serves every row. The position is looked up at click time rather than
        // captured here, because a holder is reused for different positions.
        vh.itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        List<OrderInfo> data = list.get(position);
        int size = data.size();
        // The bracket is hidden for a single-order group and shown otherwise, for example visible
        // for a group of three.
        if (1 == size){
            holder.iv_left_bracket.setVisibility(View.GONE);
        }else{
            holder.iv_left_bracket.setVisibility(View.VISIBLE);
        }
        // A recycled holder still holds the previous group's lines, so they are cleared first.
        // Without this, lines would pile up as the list scrolls.
        holder.ll_medicla_measure.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        for(int i = 0;i< size;i++){
            // A fresh line is inflated for each order on every bind, without a parent, so it is
            // attached only by the addView below.
            View view = layoutInflater.inflate(R.layout.item_doctor_advice_layout,null);
            TextView textView1 = (TextView) view.findViewById(R.id.item_doctor_advice_content);
            TextView textView2 = (TextView) view.findViewById(R.id.item_doctor_advice_dose);
            textView1.setTextColor(Color.BLACK);
            textView2.setTextColor(Color.BLACK);
            textView1.setText(data.get(i).getOrderContent());
            // Dose and unit are trimmed and joined without a space, so both must be non-null. For
            // example, " 0.5 " and "g" give "0.5g".
            textView2.setText(data.get(i).getDrugDose().trim()+data.get(i).getDoseUnit().trim());
            holder.ll_medicla_measure.addView(view);
        }
        // The header reads only the first order, so an empty group fails here. The other orders
        // contribute just their content and dose lines.
        holder.tv_start_time.setText(CommUtil.dateStringWithoutYearAndSecond(data.get(0).getEffDate()));
        holder.tv_frequency.setText(data.get(0).getFregTimes());
        holder.tv_drugsupway.setText(data.get(0).getDrugSupWay());
        holder.tv_order_type.setText(data.get(0).getOrderType().trim());
        holder.tv_specification.setText(data.get(0).getOrderDocOn().trim());
        // The fallback is set first: the raw state text with style nine stays when the dictionary
        // is null or empty, or has no entry whose dict name equals the state.
        String orderState = data.get(0).getOrderState();
        holder.tv_order_state.setText(orderState);
        holder.tv_order_state.setTextColor(context
                .getResources().getColor(R.color.order_tag_nine));
        holder.tv_order_state
                .setBackgroundResource(R.drawable.bg_order_tag_nine_rect);
        if (orderStateList != null && orderStateList.size() > 0) {
            for (int i = 0; i < orderStateList.size(); i++) {
                CaseNewType caseNewType = orderStateList.get(i);
                if (StringUtils.isEquals(orderState, caseNewType
                        .getDictName())) {
                    // The matched entry's short name replaces the raw state, and the switch below
                    // keys on it. A matched entry with a null short name would throw there.
                    holder.tv_order_state.setText(caseNewType.getShortName());
                    // A matching state ends the lookup, so later entries cannot overwrite it
                    switch (caseNewType.getShortName()) {
                        // Labels are matched against the cached short name. A short name not
                        // listed here hits default and keeps the fallback style set above.
                        case "新增":
                            // Each case returns from onBindViewHolder itself, not just from the
                            // switch. Any code later added after the loop would be skipped for
                            // matched states.
                            holder.tv_order_state.setTextColor(context
                                    .getResources().getColor(
                                            R.color.order_tag_four));
                            holder.tv_order_state
                                    .setBackgroundResource(R.drawable.bg_order_tag_four_rect);
                            return;
                        case "发送":
                            holder.tv_order_state.setTextColor(context
                                    .getResources().getColor(
                                            R.color.order_tag_eight));
                            holder.tv_order_state
                                    .setBackgroundResource(R.drawable.bg_order_tag_eight_rect);
                            return;
                        case "已核对":
                            holder.tv_order_state.setTextColor(context
                                    .getResources().getColor(
                                            R.color.order_tag_six));
                            holder.tv_order_state
                                    .setBackgroundResource(R.drawable.bg_order_tag_six_rect);
                            return;
                        case "已收费":
                            // This label and the one under "停嘱" both use style nine, the same as
                            // the fallback, so only their text sets them apart from an unmatched
                            // state.
                            holder.tv_order_state
                                    .setTextColor(context.getResources()
                                            .getColor(R.color.order_tag_nine));
                            holder.tv_order_state
                                    .setBackgroundResource(R.drawable.bg_order_tag_nine_rect);
                            return;
                        case "执行":
                            holder.tv_order_state.setTextColor(context
                                    .getResources().getColor(
                                            R.color.order_tag_three));
                            holder.tv_order_state
                                    .setBackgroundResource(R.drawable.bg_order_tag_three_rect);
                            return;
                        case "停止":
                            holder.tv_order_state.setTextColor(context
                                    .getResources().getColor(
                                            R.color.order_tag_two));
                            holder.tv_order_state
                                    .setBackgroundResource(R.drawable.bg_order_tag_two_rect);
                            return;
                        case "其他":
                            holder.tv_order_state.setTextColor(context
                                    .getResources().getColor(
                                            R.color.order_tag_seven));
                            holder.tv_order_state
                                    .setBackgroundResource(R.drawable.bg_order_tag_seven_rect);
                            return;
                        case "暂停":
                            holder.tv_order_state.setTextColor(context
                                    .getResources().getColor(
                                            R.color.order_tag_five));
                            holder.tv_order_state
                                    .setBackgroundResource(R.drawable.bg_order_tag_five_rect);
                            return;
                        case "停嘱":
                            holder.tv_order_state.setTextColor(context
                                    .getResources().getColor(
                                            R.color.order_tag_nine));
                            holder.tv_order_state
                                    .setBackgroundResource(R.drawable.bg_order_tag_nine_rect);
                            return;
                        case "核实":
                            holder.tv_order_state.setTextColor(context
                                    .getResources().getColor(
                                            R.color.order_tag_one));
                            holder.tv_order_state
                                    .setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                            return;
                        default:
                            return;
                    }
                } else {
                    // A non-matching entry restores the raw text and fallback style. For example,
                    // with entries A and B and a state equal to B, A sets the fallback, then B
                    // applies its short name and style and returns.
                    holder.tv_order_state.setText(orderState);
                    holder.tv_order_state.setTextColor(context
                            .getResources().getColor(R.color.order_tag_nine));
                    holder.tv_order_state
                            .setBackgroundResource(R.drawable.bg_order_tag_nine_rect);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts groups, not individual orders.
        return list.size();
    }

    public void update(List<List<OrderInfo>> list) {
        // Keeps the caller's list reference rather than a copy, then rebinds every row.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        final RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
        final RecyclerView.ViewHolder vh = rv.findContainingViewHolder(v);
        final int rootPosition = vh.getAdapterPosition();
        // getAdapterPosition returns NO_POSITION while the item is being removed or before layout
        // has caught up. Such taps, and taps made with no listener set, are dropped.
        if (rootPosition != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(rootPosition);
        }
    }

    /**
     * The position passed in indexes the outer group list, not a single order.
     */
    public interface OnListItemClickMessageListener {
        void onItemClicked(int rootPosition);
    }
}
