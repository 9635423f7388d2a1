/*
 * Shows a patient's test reports as an expandable list: each group is one report (a TestItem) and
 * its children are one head row plus one row per result item. The adapter plugs into the
 * advrecyclerview expandable adapter, which asks for counts, view types and ids, then creates and
 * binds group and child holders. Child position 0 is always the head row, so every result row is
 * read from the item list at childPosition - 1. Tapping a result row's trend area opens
 * TestChartActivity with that result's specimen, name, code, unit and the patient id. update()
 * swaps the whole list and redraws.
 */
package com.iflytek.medicalassistant.ui.patient.test.adapter;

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
import com.iflytek.medicalassistant.p_test.bean.TestDetailItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.util.List;

public class TestAllAdapter extends AbstractExpandableItemAdapter<TestAllAdapter.MyGroupViewHolder, TestAllAdapter.MyBaseChildViewHolder> {

    /**
     * View type of child position 0 in every group, the head row showing the specimen.
     */
    private static final int TYPE_HEAD = 0;
    /**
     * View type of every other child, one row per result item in the group.
     */
    private static final int TYPE_ITEM = 1;
    private Context context;
    /**
     * Held by reference and read again at bind and click time, so update() changes what all later
     * calls see.
     */
    private List<TestItem> testItemList;
    /**
     * Not shown in any row; it is only passed on to the trend chart screen.
     */
    private String patientId;

    public TestAllAdapter(Context context, List<TestItem> testItemList, String patientId) {
        this.context = context;
        this.testItemList = testItemList;
        this.patientId = patientId;
        // ExpandableItemAdapter requires stable IDs
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return testItemList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // One extra child for the head row, so a report with 3 result items has 4 children:
        // position 0 is the head and positions 1 to 3 map to items 0 to 2. A report with no items
        // still has 1 child.
        return testItemList.get(groupPosition).getItem().size() + 1;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Picked by position alone; the head row takes position 0 whether or not the group has any
        // items.
        int viewType;
        if (childPosition == 0) {
            viewType = TYPE_HEAD;
        } else {
            viewType = TYPE_ITEM;
        }
        return viewType;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the group positions, so a group's id follows its place in the list rather
        // than its data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child positions within the group, 0 for the head row.
        return childPosition;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_test_all_group, parent, false);
        return new MyGroupViewHolder(v);
    }

    @Override
    public MyBaseChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        // All three holders share MyBaseChildViewHolder so one return type covers the head row and
        // result rows.
        MyBaseChildViewHolder holder;
        switch (viewType) {
            case TYPE_HEAD:
                holder = new MyHeadChildViewHolder(LayoutInflater.from(context).
                        inflate(R.layout.layout_test_item_head, parent, false));
                break;
            case TYPE_ITEM:
                holder = new MyChildViewHolder(LayoutInflater.from(context).
                        inflate(R.layout.item_test_all_child, parent, false));
                break;
            default:
                // Any other view type gets a plain holder with the result-row layout and no bound
                // views; onBindChildViewHolder leaves it untouched.
                holder = new MyBaseChildViewHolder(LayoutInflater.from(context).
                        inflate(R.layout.item_test_all_child, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        TestItem group_data = testItemList.get(groupPosition);
        // The arrow's selected state follows the report's own expand flag.
        holder.iv_open_state.setSelected(group_data.isExpand());
        // Reports with no result items hide the arrow, matching onCheckCanExpandOrCollapseGroup,
        // which refuses to expand them.
        if (group_data.getItem().isEmpty()) {
            holder.iv_open_state.setVisibility(View.GONE);
        } else {
            holder.iv_open_state.setVisibility(View.VISIBLE);
        }

        String date;
        // A blank release date is shown as an empty string inside the report time text instead of
        // being formatted.
        if (StringUtils.isBlank(group_data.getReleaseDate())) {
            date = "";
        } else {
            date = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", group_data.getReleaseDate());
        }
        holder.tv_test_name.setText(group_data.getTitle());
        holder.tv_test_date.setText(context.getString(R.string.report_time_format, date));
        holder.tv_test_status.setText(group_data.getRsState());
        // With a blank status the background is removed, so no empty blue box is drawn; recycled
        // holders need this reset.
        if (StringUtils.isBlank(group_data.getRsState())) {
            holder.tv_test_status.setBackground(null);
        } else {
            holder.tv_test_status.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_rect_with_padding));
        }
    }

    @Override
    public void onBindChildViewHolder(MyBaseChildViewHolder baseHolder, final int groupPosition, int childPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        switch (viewType) {
            case TYPE_HEAD:
                MyHeadChildViewHolder headChildViewHolder = (MyHeadChildViewHolder) baseHolder;
                // The head row shows the report's specimen after a fixed label.
                headChildViewHolder.tv_type.setText("类型：" + testItemList.get(groupPosition).getSpecimen());
                break;
            case TYPE_ITEM:
                MyChildViewHolder holder = (MyChildViewHolder) baseHolder;
                // the first child is the head row
                childPosition = childPosition - 1;
                final TestDetailItem child_data = (TestDetailItem) testItemList.get(groupPosition).getItem().get(childPosition);
                holder.tv_test_item.setText(child_data.getChkRptName());
                holder.tv_test_value.setText(child_data.getChkRsVal());
                holder.tv_test_reference.setText(child_data.getChkNormalVal());
                // The trimmed flag picks the row style: containing 高 gives red text and an up
                // icon, otherwise containing 低 gives green text and a down icon, otherwise gray
                // text and no icon. Each branch sets color and visibility because holders are
                // recycled.
                String state = child_data.getChkNomalTg().trim();
                if (state.contains("高")) {
                    holder.tv_test_item.setTextColor(context.getResources().getColor(R.color.test_text_red));
                    holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.test_text_red));
                    holder.iv_weijizhi.setVisibility(View.VISIBLE);
                    holder.iv_weijizhi.setBackgroundResource(R.mipmap.iv_quote_test_up);
                } else if (state.contains("低")) {
                    holder.tv_test_item.setTextColor(context.getResources().getColor(R.color.test_text_green));
                    holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.test_text_green));
                    holder.iv_weijizhi.setVisibility(View.VISIBLE);
                    holder.iv_weijizhi.setBackgroundResource(R.mipmap.iv_quote_test_down);
                } else {
                    holder.tv_test_item.setTextColor(context.getResources().getColor(R.color.comm_gray));
                    holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.comm_gray));
                    holder.iv_weijizhi.setVisibility(View.GONE);
                }

                // A final copy of the adjusted index is needed for the click listener to capture.
                final int tmpChildPostion = childPosition;
                holder.iv_test_tend.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The checks run at click time against the current list, since update()
                        // may have replaced it after this row was bound; a stale or out-of-range
                        // index returns without opening anything.
                        if (tmpChildPostion == -1) {
                            return;
                        }
                        if (testItemList.get(groupPosition).getItem() == null) {
                            return;
                        }
                        if (tmpChildPostion < 0 || tmpChildPostion >= testItemList.get(groupPosition).getItem().size()) {
                            return;
                        }

                        Intent intent = new Intent(context, TestChartActivity.class);
                        intent.putExtra("REPORT_SPECIMEN", testItemList.get(groupPosition).getSpecimen());
                        intent.putExtra("REPORT_CHKRPTNAME", child_data.getChkRptName());
                        intent.putExtra("REPORT_CHKRPTCODE", child_data.getChkRptCode());
                        // A null unit is sent as an empty string; otherwise the unit is trimmed.
                        intent.putExtra("REPORT_CHKUNIT", child_data.getChkRsUnit() == null ? "" : child_data.getChkRsUnit().trim());
                        intent.putExtra("REPORT_PAT_ID", patientId);
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {

        TestItem group_data = testItemList.get(groupPosition);
        // Only reports with at least one result item can expand or collapse; the touch point and
        // direction are ignored.
        return !group_data.getItem().isEmpty();
    }

    public void update(List<TestItem> testItemList) {
        // Keeps the given list by reference and refreshes every row rather than working out
        // item-level changes.
        this.testItemList = testItemList;
        notifyDataSetChanged();
    }

    class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_test_name;
        TextView tv_test_date;
        TextView tv_test_status;
        ImageView iv_open_state;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            tv_test_name = (TextView) itemView.findViewById(R.id.tv_test_name);
            tv_test_date = (TextView) itemView.findViewById(R.id.tv_test_date);
            tv_test_status = (TextView) itemView.findViewById(R.id.tv_test_status);
            iv_open_state = (ImageView) itemView.findViewById(R.id.iv_open_state);

        }
    }

    class MyBaseChildViewHolder extends AbstractExpandableItemViewHolder {
        public MyBaseChildViewHolder(View itemView) {
            super(itemView);
        }
    }

    class MyChildViewHolder extends MyBaseChildViewHolder {
        TextView tv_test_item;
        TextView tv_test_value;
        ImageView iv_weijizhi;
        TextView tv_test_reference;
        LinearLayout quote_test_content;
        LinearLayout iv_test_tend;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            tv_test_item = (TextView) itemView.findViewById(R.id.tv_test_item);
            tv_test_value = (TextView) itemView.findViewById(R.id.tv_test_value);
            iv_weijizhi = (ImageView) itemView.findViewById(R.id.iv_weijizhi);
            tv_test_reference = (TextView) itemView.findViewById(R.id.tv_test_reference);
            quote_test_content = (LinearLayout) itemView.findViewById(R.id.quote_test_content);
            // The trend area's container layout, used as the click target in
            // onBindChildViewHolder.
            iv_test_tend = (LinearLayout) itemView.findViewById(R.id.iv_test_tend_layout);
        }
    }

    class MyHeadChildViewHolder extends MyBaseChildViewHolder {
        /**
         * Set once in the constructor and written with the specimen on each bind.
         */
        private final TextView tv_type;
        public MyHeadChildViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }
}
