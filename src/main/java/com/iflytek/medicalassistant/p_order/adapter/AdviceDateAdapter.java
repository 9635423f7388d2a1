/*
 * Adapter for the outer list of doctor's orders, with one row per OrdersInfo day. Each row shows
 * the day with dashes turned into dots and gets a fresh nested expandable RecyclerView driven by
 * an AdviceTimeAdapter. That adapter receives the whole list plus the row's position. Every nested
 * adapter shares one IItemFrameLayouts list, so listviewScroll can dismiss floating frames across
 * all rows at once. update() swaps in a new list and picks a full or ranged refresh.
 */
package com.iflytek.medicalassistant.p_order.adapter;

import android.content.Context;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.OrdersInfo;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 具体日期对象
 */
public class AdviceDateAdapter extends RecyclerView.Adapter<AdviceDateAdapter.MyViewHolder> {
    private Context context;
    /**
     * The constructors replace this empty default with the caller's list, and nothing checks it
     * for null.
     */
    private List<OrdersInfo> dataList = new ArrayList<>();
    private AdviceTimeAdapter.OnListItemClickMessageListener mOnItemClickListener;
    /**
     * Handed to every AdviceTimeAdapter created in onBindViewHolder, so it collects frames from
     * all rows for listviewScroll.
     */
    private List<IItemFrameLayout> IItemFrameLayouts;
    private final String mHistoryFlag;
    private boolean isFormSummary;
    private boolean isVoiceOrderFlag = true;

    public AdviceDateAdapter(Context context, List<OrdersInfo> dataList, AdviceTimeAdapter.OnListItemClickMessageListener mOnItemClickListener, boolean isVoiceOrderFlag) {
        this.dataList = dataList;
        this.context = context;
        this.mOnItemClickListener = mOnItemClickListener;
        IItemFrameLayouts = new ArrayList<>();
        // Reads the history flag once from the cached patient info, so that info must be cached
        // before the adapter is built.
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
        this.isVoiceOrderFlag = isVoiceOrderFlag;
    }

    public AdviceDateAdapter(Context context, List<OrdersInfo> dataList, AdviceTimeAdapter.OnListItemClickMessageListener mOnItemClickListener, boolean isVoiceOrderFlag, boolean isFormSummary) {
        this.dataList = dataList;
        this.context = context;
        this.mOnItemClickListener = mOnItemClickListener;
        IItemFrameLayouts = new ArrayList<>();
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
        this.isVoiceOrderFlag = isVoiceOrderFlag;
        this.isFormSummary = isFormSummary;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_advices_date, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Summary mode hides the row's expand control. Otherwise it is shown, because recycled
        // holders keep the visibility of their last bind.
        if (isFormSummary) {
            holder.rl_advices_date_expand.setVisibility(View.GONE);
        } else {
            holder.rl_advices_date_expand.setVisibility(View.VISIBLE);
        }
        // Each "-" in the order day becomes ".". The same dotted string is both displayed and
        // passed to setDate in summary mode.
        String thisDate = dataList.get(position).getOrderDay().replace("-",".");
        holder.tv_advices_date.setText(thisDate);  //当前日期展示
        // The nested adapter receives the full list and this row's position rather than a sublist,
        // plus the day's current expanded state.
        AdviceTimeAdapter adviceTimeAdapter = new AdviceTimeAdapter(context,
                dataList,
                position,
                mOnItemClickListener,
                dataList.get(position).isExpanded(),
                isVoiceOrderFlag,
                IItemFrameLayouts);
        if(isFormSummary)adviceTimeAdapter.setDate(thisDate);
        // A new manager and wrapped adapter are built on every bind, so the nested list's state
        // comes only from the data passed in. Groups default to expanded.
        RecyclerViewExpandableItemManager expandableItemManager = new RecyclerViewExpandableItemManager(null);
        expandableItemManager.setDefaultGroupsExpandedState(true);
        holder.recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));//内层recycleview
        holder.recyclerView.setAdapter(expandableItemManager.createWrappedAdapter(adviceTimeAdapter));
        ((SimpleItemAnimator) holder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        expandableItemManager.attachRecyclerView(holder.recyclerView);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 滑动listview隐藏浮框
     */
    public void listviewScroll(boolean isShow) {
        // Only true dismisses the frames; false leaves them as they are.
        if (isShow) {
            for (IItemFrameLayout iIItemFrameLayout : IItemFrameLayouts) {
                iIItemFrameLayout.dismiss();
            }
        }
    }

    /**
     * Caches the views of one item_advices_date row so rebinding a recycled row needs no new
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_advices_date;
        RecyclerView recyclerView;
        LinearLayout rl_advices_date_expand;
        Space space;

        public MyViewHolder(View view) {
            super(view);
            tv_advices_date = (TextView) view.findViewById(R.id.tv_advices_date);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_advice_date);
            rl_advices_date_expand = (LinearLayout) view.findViewById(R.id.rl_advices_date_expand);
            space = (Space) view.findViewById(R.id.space);
        }
    }

    /**
     * 通过新的数据数组来更新数据
     */
    public void update(List<OrdersInfo> dataList) {
        // A list of another size than the shown one forces a full refresh. Otherwise only
        // positions 0 to size-1 of the new list are reported as changed.
        if (dataList.size() != this.dataList.size()) {
            this.dataList = dataList;
            notifyDataSetChanged();
        } else {
            this.dataList = dataList;
            notifyItemRangeChanged(0, this.dataList.size());
        }
    }
}
