/*
 * Feeds an expandable RecyclerView in which each group row is one test report from testItemList
 * and each child row is one result line from that report's item list. Group rows show the report's
 * title, its formatted release date and its result state. Child rows show the item's name, value
 * and reference range, coloured and marked with an up or down icon according to the item's flag.
 * Tapping a child's trend area opens TestChartActivity with the report's specimen, the item's
 * name, code and unit, and the patient id given at construction. update swaps the whole list and
 * rebinds every row.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntRange;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_test.activity.TestChartActivity;
import com.iflytek.medicalassistant.components.NoDoubleClickListener;
import com.iflytek.medicalassistant.p_test.bean.TestDetailItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class TestAllAdapter extends AbstractExpandableItemAdapter<TestAllAdapter.MyGroupViewHolder, TestAllAdapter.MyChildViewHolder> {
    /**
     * Each TestItem is one group; its getItem() list holds the children, which are cast to
     * TestDetailItem when bound.
     */
    private List<TestItem> testItemList;
    private Context context;
    /**
     * Passed unchanged to the chart screen on every trend tap.
     */
    private String patientId;


    public TestAllAdapter(Context context, List<TestItem> testItemList,String patientId) {
        this.context = context;
        this.testItemList = testItemList;
        this.patientId = patientId;
        // With stable ids on, the ids come from getGroupId and getChildId below, which return
        // plain positions.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return testItemList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Expects every group's item list to be non-null, since size() is called on it directly.
        return testItemList.get(groupPosition).getItem().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child's index inside its own group; the group position is not folded
        // into it.
        return childPosition;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_test_all_group, parent, false);
        return new MyGroupViewHolder(v);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_test_all_child, parent, false);
        return new MyChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        TestItem group_data = testItemList.get(groupPosition);

        // A blank release date yields an empty label and is never passed to the formatter; any
        // other date is shown as yyyy-MM-dd HH:mm.
        String time = StringUtils.isBlank(group_data.getReleaseDate()) ? "" : DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", group_data.getReleaseDate());

        holder.tv_test_name.setText(group_data.getTitle());
        holder.tv_test_date.setText(StringUtils.isBlank(time) ? "" : time);
        holder.tv_test_status.setText(group_data.getRsState());
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, final int groupPosition, final int childPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        // The cast expects every element of a group's item list to be a TestDetailItem. The
        // specimen comes from the parent report, so all children of one group send the same
        // specimen.
        final TestDetailItem child_data = (TestDetailItem) testItemList.get(groupPosition).getItem().get(childPosition);
        final String specimen = testItemList.get(groupPosition).getSpecimen();
        holder.tv_test_item.setText(child_data.getChkRptName());
        holder.tv_test_value.setText(child_data.getChkRsVal());
        holder.tv_test_reference.setText(child_data.getChkNormalVal());

        // Highlight values flagged as high or low
        String state = child_data.getChkNomalTg().trim();
        if (state.contains("高")) {
            holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.test_text_red));
            holder.iv_weijizhi.setVisibility(View.VISIBLE);
            holder.iv_weijizhi.setBackgroundResource(R.mipmap.iv_quote_test_up);
        } else if (state.contains("低")) {
            holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.test_text_green));
            holder.iv_weijizhi.setVisibility(View.VISIBLE);
            holder.iv_weijizhi.setBackgroundResource(R.mipmap.iv_quote_test_down);
        } else {
            // Colour and icon visibility are set on every branch because holders are reused: a row
            // that was red with an icon would otherwise keep both when rebound to a normal value.
            holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.comm_black));
            holder.iv_weijizhi.setVisibility(View.GONE);
        }

        // Each bind sets a new listener, replacing the one from the holder's previous row; it
        // captures this bind's positions and child_data.
        holder.iv_test_tend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The positions were captured at bind time, and update may have replaced
                // testItemList since then. They are therefore checked again against the current
                // list, and an out-of-range position or a null item list makes the tap do nothing.
                if (childPosition != -1 && groupPosition >= 0 && groupPosition < testItemList.size()) {
                    if (testItemList.get(groupPosition).getItem() != null) {
                        if (childPosition >= 0 && childPosition < testItemList.get(groupPosition).getItem().size()) {
                            Intent intent = new Intent(context, TestChartActivity.class);
                            intent.putExtra("REPORT_SPECIMEN", specimen);
                            intent.putExtra("REPORT_CHKRPTNAME", child_data.getChkRptName());
                            intent.putExtra("REPORT_CHKRPTCODE", child_data.getChkRptCode());
                            // A null unit is sent as an empty string; any other unit is trimmed.
                            intent.putExtra("REPORT_CHKUNIT", child_data.getChkRsUnit() == null ? "" : child_data.getChkRsUnit().trim());
                            intent.putExtra("REPORT_PAT_ID", patientId);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false refuses expand or collapse requests raised by touching a group row.
        return false;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then rebinds every row, so later
     * changes to that list appear on the next bind.
     */
    public void update(List<TestItem> testItemList) {
        this.testItemList = testItemList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the three group labels once for each inflated row.
     */
    class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_test_name, tv_test_date, tv_test_status;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            tv_test_name = itemView.findViewById(R.id.tv_test_name);
            tv_test_date = itemView.findViewById(R.id.tv_test_date);
            tv_test_status = itemView.findViewById(R.id.tv_test_status);
        }
    }

    class MyChildViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_test_item, tv_test_value, tv_test_reference;
        ImageView iv_weijizhi;
        LinearLayout quote_test_content;
        /**
         * The clickable trend area that opens the chart, found by the id iv_test_tend_layout.
         */
        LinearLayout iv_test_tend;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            tv_test_item = itemView.findViewById(R.id.tv_test_item);
            tv_test_value = itemView.findViewById(R.id.tv_test_value);
            iv_weijizhi = itemView.findViewById(R.id.iv_weijizhi);
            tv_test_reference = itemView.findViewById(R.id.tv_test_reference);
            quote_test_content = itemView.findViewById(R.id.quote_test_content);
            iv_test_tend = itemView.findViewById(R.id.iv_test_tend_layout);
        }
    }

}
