/*
 * Binds lab test reports to an expandable list. Each TestItem is a group row showing its title,
 * release time and status tag. Its children are one specimen header row followed by one row per
 * TestDetailItem result, so child position 0 is always the header and every data lookup subtracts
 * one from the child position. Tapping a result row opens TestChartActivity with that result's
 * fields. Each group row carries an IItemFrameLayout overlay whose buttons forward expand-all and
 * collapse-all to the registered MyOnItemClickListener, and any expand or collapse sets the shared
 * isScroll flag so that rebinding dismisses the overlays.
 */
package com.iflytek.medicalassistant.p_summary.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_test.activity.TestChartActivity;
import com.iflytek.medicalassistant.p_test.bean.TestDetailItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 检验 摘要 全部 适配器
 */

public class TestAllAdapterSummary extends AbstractExpandableItemAdapter<TestAllAdapterSummary.MyGroupViewHolder, TestAllAdapterSummary.MyBaseChildViewHolder> {

    /**
     * Child view types returned by getChildItemViewType and switched on when child holders are
     * created and bound.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private Context context;
    /**
     * Groups in display order. update replaces the whole list, so the click handler re-checks
     * positions against the current list instead of trusting the ones captured at bind time.
     */
    private List<TestItem> testItemList;
    private String patientId;

    /**
     * Once true, every group bind dismisses that row's overlay. It is set by listvewScrol, which
     * the expand and collapse hooks call with true.
     */
    private boolean isScroll = false;
    /**
     * Each distinct overlay bound so far, kept free of duplicates by the contains check in
     * onBindGroupViewHolder.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<IItemFrameLayout>();

    /**
     * Read once in the constructor, so later changes to the cached patient do not reach this
     * adapter. The value "1" selects the gray history styling for status tags.
     */
    private final String mHistoryFlag;

    /**
     * Stable ids are switched on before any binding; the ids themselves come from positions (see
     * getGroupId and getChildId).
     */
    public TestAllAdapterSummary(Context context, List<TestItem> testItemList, String patientId) {
        this.context = context;
        this.testItemList = testItemList;
        this.patientId = patientId;
        setHasStableIds(true);
        // The cache must already hold patient info when the adapter is built.
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
    }

    @Override
    public int getGroupCount() {
        return testItemList.size();
    }

    /**
     * One extra child is reserved for the header row. A group with 3 results reports 4 children,
     * and a group with no results still reports 1.
     */
    @Override
    public int getChildCount(int groupPosition) {
        //每组的子item数量 + 1 个标题
        return testItemList.get(groupPosition).getItem().size() + 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids equal positions, so a group keeps its id only while the list order stays the same.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since every group has a child 0; they differ only within
        // one group.
        return childPosition;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_test_all_group_summary, parent, false);
        return new MyGroupViewHolder(view);
    }

    @Override
    public MyBaseChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        MyBaseChildViewHolder myChildViewHolder;
        // The view type picks the layout. The default branch builds a plain base holder with the
        // result layout for any type other than the two constants.
        switch (viewType) {
            case TYPE_HEAD:
                myChildViewHolder = new MyHeadChildViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_test_item_head_summary, parent, false));
                break;
            case TYPE_ITEM:
                myChildViewHolder = new MyChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_test_all_child_summary, parent, false));
                break;
            default:
                myChildViewHolder = new MyBaseChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_test_all_child_summary, parent, false));
                break;
        }
        return myChildViewHolder;
    }

    /**
     * 返回子item类型，标题为0，数据项为1
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        //根据每个项中的第一个子item是否显示标题来判断
        return childPosition == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, int viewType) {
        TestItem testItem = testItemList.get(groupPosition);

        // The arrow's selected state mirrors the item's own expand flag. The arrow is hidden for
        // groups with no results, which onHookGroupExpand also refuses to open.
        holder.iv_open_state.setSelected(testItem.isExpand());
        if (testItem.getItem().isEmpty()) {
            holder.iv_open_state.setVisibility(View.GONE);
        } else {
            holder.iv_open_state.setVisibility(View.VISIBLE);
        }
        // Status 0 shows the title in normal black; any other value uses the highlight color.
        if (testItem.getStatus() == 0) {
            holder.tv_test_name.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {
            holder.tv_test_name.setTextColor(context.getResources().getColor(R.color.summary_test_value_height));
        }
        // A blank release date leaves date empty, so the report-time string is still filled in,
        // just without a time.
        String date = "";
        if (!StringUtils.isBlank(testItem.getReleaseDate())) {
            date = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", testItem.getReleaseDate());
        }
        holder.tv_test_name.setText(testItem.getTitle());
        holder.tv_test_date.setText(context.getString(R.string.report_time_format, date));
        holder.tv_test_status.setText(testItem.getRsState());
        // A blank state gets no tag background. Otherwise the tag is gray for history patients and
        // blue for all others.
        if (StringUtils.isBlank(testItem.getRsState())) {
            holder.tv_test_status.setBackground(null);
        } else if (StringUtils.isEquals(mHistoryFlag, "1")) {
            holder.tv_test_status.setBackground(context.getResources().getDrawable(R.drawable.bg_order_tag_gray_rect));//历史患者
            holder.tv_test_status.setTextColor(context.getResources().getColor(R.color.history_patient_color));//历史患者
        } else {
            holder.tv_test_status.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_rect_summary));
            holder.tv_test_status.setTextColor(context.getResources().getColor(R.color.conversation_blue_text_color));
        }
        // Each group's overlay is registered once, whatever order the groups are bound in.
        if (!IItemFrameLayouts.contains(holder.iItemFrameLayout)) {
            IItemFrameLayouts.add(holder.iItemFrameLayout);
        }
        // Labels and listener are set on every bind because a recycled holder may carry an overlay
        // last bound for another group.
        holder.iItemFrameLayout.setText1("全部\n展开");
        holder.iItemFrameLayout.setText2("全部\n折叠");
        holder.iItemFrameLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View view) {
                // Clears isLongClick before the listener runs, so the expand or collapse that
                // follows is not swallowed by the hooks.
                isLongClick = false;
                mOnItemClickListener.expandAllItem(view);//全部展开
            }

            @Override
            public void onButton2Click(View view) {
                isLongClick = false;
                mOnItemClickListener.collapseAllItem(view);//全部折叠
            }

            @Override
            public void onButton3Click(View view) {
            }
        });

        // With isScroll set, an overlay opened on this row is closed whenever the row is rebound.
        if (isScroll) {
            holder.iItemFrameLayout.dismiss();
        }

    }


    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Any tap on the group row may toggle it; empty groups are handled later in
        // onHookGroupExpand.
        return true;
    }

    /**
     * Stores the flag and rebinds all rows so that onBindGroupViewHolder can act on it.
     */
    public void listvewScrol(boolean isScroll) {
        this.isScroll = isScroll;
        this.notifyDataSetChanged();
    }


    @Override
    public void onBindChildViewHolder(MyBaseChildViewHolder holder1, final int groupPosition, int childPosition, int viewType) {
        // Header rows read only the group's specimen; only TYPE_ITEM rows read a result.
        switch (viewType) {
            case TYPE_HEAD:
                MyHeadChildViewHolder holder = (MyHeadChildViewHolder) holder1;
                holder.tv_type.setText("类型：" + testItemList.get(groupPosition).getSpecimen());
                break;
            case TYPE_ITEM:
                MyChildViewHolder view_holder = (MyChildViewHolder) holder1;
                //标题占了第一位，所以减一得到数据
                final int tmpChildPostion = childPosition - 1;
                // For example, childPosition 1 maps to result index 0, and childPosition 3 maps to
                // index 2.
                final TestDetailItem child_data = testItemList.get(groupPosition).getItem().get(tmpChildPostion);
                final String specimen = testItemList.get(groupPosition).getSpecimen();
                view_holder.tv_test_item.setText(child_data.getChkRptName());
                view_holder.tv_test_value.setText(child_data.getChkRsVal());
                view_holder.tv_test_reference.setText(child_data.getChkNormalVal());

                // The trimmed flag text decides the arrow. Text containing 高 gives an up arrow in
                // the highlight color, text containing 低 gives a down arrow in blue, and anything
                // else shows black values with no arrow. 高 is checked first, so text containing
                // both shows the up arrow.
                final String s = child_data.getChkNomalTg().trim();

                // The last result of a group gets the bottom background and the rest get the
                // middle one. With 3 results, index 2 is last because 2 == 3 - 1.
                if (tmpChildPostion == testItemList.get(groupPosition).getItem().size() - 1) {
                    view_holder.quote_test_content.setBackgroundResource(R.drawable.bg_summary_test_item_under);
                } else {
                    view_holder.quote_test_content.setBackground(context.getResources().getDrawable(R.drawable.bg_summary_test_item_mid));
                }

                if (s.contains("高")) {
                    view_holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.summary_test_value_height));
                    view_holder.iv_weijizhi.setVisibility(View.VISIBLE);
                    view_holder.iv_weijizhi.setText("↑");
                    view_holder.iv_weijizhi.setTextColor(this.context.getResources().getColor(R.color.summary_test_value_height));
                } else if (s.contains("低")) {
                    view_holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.conversation_blue_text_color));
                    view_holder.iv_weijizhi.setVisibility(View.VISIBLE);
                    view_holder.iv_weijizhi.setText("↓");
                    view_holder.iv_weijizhi.setTextColor(this.context.getResources().getColor(R.color.conversation_blue_text_color));
                } else {
                    view_holder.tv_test_item.setTextColor(context.getResources().getColor(R.color.text_black));
                    view_holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.text_black));
                    view_holder.iv_weijizhi.setVisibility(View.GONE);
                }

                //条目的点击事件，做跳转
                view_holder.iv_test_tend.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (tmpChildPostion == -1) {
                            return;
                        }

                        // The click may come after update has replaced the list, so the captured
                        // group and result indexes are checked against the current list before
                        // anything is opened.
                        if (groupPosition < testItemList.size() && testItemList.get(groupPosition).getItem() != null) {
                            if (tmpChildPostion >= 0 && tmpChildPostion < testItemList.get(groupPosition).getItem().size()) {
                                // Records the click through the log utility before the chart
                                // opens.
                                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckqst", "111");
                                // The extras come from child_data and specimen as captured at bind
                                // time, not from the current list. They carry the specimen, result
                                // name and code, unit, patient id, normal max and min, and the
                                // reference text.
                                Intent intent = new Intent(context, TestChartActivity.class);
                                intent.putExtra("REPORT_SPECIMEN", specimen);
                                intent.putExtra("REPORT_CHKRPTNAME", child_data.getChkRptName());
                                intent.putExtra("REPORT_CHKRPTCODE", child_data.getChkRptCode());
                                // A missing unit is sent as "".
                                intent.putExtra("REPORT_CHKUNIT", child_data.getChkRsUnit() == null ? "" : child_data.getChkRsUnit().trim());
                                intent.putExtra("REPORT_PAT_ID", patientId);
                                intent.putExtra("REPORT_MAX", child_data.getNormalMax());
                                intent.putExtra("REPORT_MIN", child_data.getNormalMin());
                                intent.putExtra("REPORT_CHK_NORMAL_VAL", child_data.getChkNormalVal());
                                context.startActivity(intent);
                            }
                        }
                    }
                });
                break;
        }
    }

    //为true时，跳过下一次展开/折叠
    private boolean isLongClick = false;

    /**
     * A pending isLongClick swallows exactly one expand and is then cleared. Otherwise overlays
     * are dismissed through listvewScrol(true), and groups without results stay closed before the
     * library default decides.
     */
    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean fromUser) {
        if (isLongClick) {
            isLongClick = false;
            return false;
        }
        listvewScrol(true);
        if (testItemList.get(groupPosition).getItem().isEmpty()) {
            return false;
        }
        return super.onHookGroupExpand(groupPosition, fromUser);
    }

    @Override
    public boolean onHookGroupCollapse(int groupPosition, boolean fromUser) {
        // Uses the same one-time skip as expand, but unlike expand it does not block empty groups.
        if (isLongClick) {
            isLongClick = false;
            return false;
        }
        listvewScrol(true);
        return super.onHookGroupCollapse(groupPosition, fromUser);
    }

    /**
     * Replaces the list reference, not its contents, and rebinds everything; ids remain position
     * based.
     */
    public void update(List<TestItem> testItemList) {
        this.testItemList = testItemList;
        notifyDataSetChanged();
    }

    private MyOnItemClickListener mOnItemClickListener;//全部展开/全部折叠的点击监听

    /**
     * This must be set before an overlay button is tapped, because the button handlers call the
     * listener directly.
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the tapped button view for expand-all and collapse-all; the buttons expand or
     * collapse groups only through this listener.
     */
    public interface MyOnItemClickListener {
        void expandAllItem(View v);

        void collapseAllItem(View v);
    }


    /**
     * Looks up the group row's views once per holder; dateTypeLayout is found here but not read
     * anywhere in this adapter.
     */
    class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_test_name;
        TextView tv_test_date;
        TextView tv_test_status;
        ImageView iv_open_state;
        RelativeLayout dateTypeLayout;
        IItemFrameLayout iItemFrameLayout;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            tv_test_name = itemView.findViewById(R.id.tv_test_name);
            tv_test_date = itemView.findViewById(R.id.tv_test_date);
            tv_test_status = itemView.findViewById(R.id.tv_test_status);
            iv_open_state = itemView.findViewById(R.id.iv_open_state);
            dateTypeLayout = itemView.findViewById(R.id.ll_date_type);
            iItemFrameLayout = itemView.findViewById(R.id.test_item_framelayout);
        }
    }

    class MyBaseChildViewHolder extends AbstractExpandableItemViewHolder {

        public MyBaseChildViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header child holder; its only view shows the specimen type.
     */
    class MyHeadChildViewHolder extends MyBaseChildViewHolder {
        private final TextView tv_type;

        public MyHeadChildViewHolder(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
        }
    }

    /**
     * Result child holder. iv_test_tend is the tappable area that opens the chart, and
     * quote_test_content takes the middle or bottom background.
     */
    class MyChildViewHolder extends MyBaseChildViewHolder {
        TextView tv_test_item;
        TextView tv_test_value;
        TextView iv_weijizhi;
        TextView tv_test_reference;
        LinearLayout quote_test_content;
        LinearLayout iv_test_tend;
        View view_line_test;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            tv_test_item = itemView.findViewById(R.id.tv_test_item);
            tv_test_value = itemView.findViewById(R.id.tv_test_value);
            iv_weijizhi = itemView.findViewById(R.id.iv_weijizhi);
            tv_test_reference = itemView.findViewById(R.id.tv_test_reference);
            quote_test_content = itemView.findViewById(R.id.quote_test_content);
            iv_test_tend = itemView.findViewById(R.id.iv_test_tend_layout);
            view_line_test = itemView.findViewById(R.id.view_line_test);
        }

    }


}
