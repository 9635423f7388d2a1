/*
 * Shows a patient's lab test reports as an expandable list: each group row is one report (title,
 * release time, result state), and its children are a specimen-type header followed by one row per
 * result item. Group rows carry a long-press panel whose two buttons pass expand-all and
 * collapse-all requests to the listener given to SetMyOnItemClickListener. Every bound panel is
 * remembered in a shared list, so a long press on one row can dismiss all the others. The
 * isLongClick flag links the long press to the expand and collapse hooks, so the toggle that
 * follows a long press is refused. Once isScroll is set, each group rebind closes its panel, and
 * tapping a result row's trend area opens a chart screen for that item.
 */
package com.iflytek.medicalassistant.p_test.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
 * Adapts a List of TestItem to the expandable RecyclerView adapter: group positions index
 * testItemList, and child positions are offset by one for the header row.
 */
public class TestAllAdapter
        extends AbstractExpandableItemAdapter<TestAllAdapter.MyGroupViewHolder, TestAllAdapter.MyBaseChildViewHolder> {

    /**
     * Child view types: child position 0 in every group is the specimen header, and every later
     * position is a result row.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private Context context;
    private List<TestItem> testItemList;
    private MyOnItemClickListener mOnItemClickListener;
    private String patientId;
    /**
     * When true, each group bind dismisses that row's panel; listvewScrol sets it and the expand
     * and collapse hooks set it to true.
     */
    private boolean isScroll = false;
    /**
     * Read once in the constructor, so CacheUtil must already hold patient info; the value "1"
     * selects the gray status style.
     */
    private final String mHistoryFlag;
    /**
     * Every panel bound so far, each added once; the long-press handler walks this list to dismiss
     * all panels except the one just opened.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    /**
     * Set by a long press and cleared by the next hook call or panel button, so a long press does
     * not also toggle the group.
     */
    private boolean isLongClick;

    public TestAllAdapter(Context context, List<TestItem> testItemList, String patientId) {
        this.context = context;
        this.testItemList = testItemList;
        this.patientId = patientId;
        // Group ids are group positions and child ids are child positions, so ids only stay stable
        // while the list order does not change.
        setHasStableIds(true);
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
    }

    @Override
    public int getGroupCount() {
        // One group per report; testItemList must not be null.
        return testItemList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // The extra child is the specimen header. Example: a report with 3 items gives 4 children,
        // the header at 0 and items at 1 to 3; a report with no items still has its header.
        return testItemList.get(groupPosition).getItem().size() + 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position itself serves as the id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since each group starts counting from 0.
        return childPosition;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Only the first child is the header, whatever the report's contents.
        return childPosition == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_test_all_group, parent, false);
        return new MyGroupViewHolder(view);
    }

    @Override
    public MyBaseChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the two declared ones gets a plain base holder on the result-row
        // layout.
        switch (viewType) {
            case TYPE_HEAD:
                return new MyHeadChildViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_test_item_head,
                        parent, false));
            case TYPE_ITEM:
                return new MyChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_test_all_child,
                        parent, false));
            default:
                return new MyBaseChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_test_all_child,
                        parent, false));
        }

    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y,
                                                   boolean expand) {
        // Every group may toggle here; refusals happen in the expand and collapse hooks.
        return true;
    }

    @Override
    public void onBindGroupViewHolder(final MyGroupViewHolder holder, int groupPosition, int viewType) {
        // 更新展开状态图标
        final TestItem item = testItemList.get(groupPosition);
        // The arrow's selected state mirrors the report's stored expand flag.
        holder.iv_open_state.setSelected(item.isExpand());
        // The divider separates reports, so the first group has none above it.
        if (groupPosition != 0) {
            holder.iv_divider.setVisibility(View.VISIBLE);
        } else {
            holder.iv_divider.setVisibility(View.GONE);
        }

        // With no result items the arrow is hidden, although the group still holds its header
        // child.
        if (item.getItem().isEmpty()) {
            holder.iv_open_state.setVisibility(View.GONE);
        } else {
            holder.iv_open_state.setVisibility(View.VISIBLE);
        }


        // A blank release date leaves this empty, and the time format string is then filled with
        // "".
        String reportDate = "";
        if (!StringUtils.isBlank(item.getReleaseDate())) {
            reportDate =
                    DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", item.getReleaseDate());
        }
        holder.tv_test_name.setText(item.getTitle());
        // 设置时间
        holder.tv_test_date.setText(context.getString(R.string.report_time_format, reportDate));

        // 设置状态
        holder.tv_test_status.setText(item.getRsState());
        // Three cases: blank state clears the background; history flag "1" uses the gray tag and
        // color; anything else uses the blue tag and color.
        if (StringUtils.isBlank(item.getRsState())) {
            holder.tv_test_status.setBackground(null);
        } else if (StringUtils.isEquals(mHistoryFlag, "1")) {
            holder.tv_test_status.setBackground(context.getResources().getDrawable(R.drawable.bg_order_tag_gray_rect));
            holder.tv_test_status.setTextColor(context.getResources().getColor(R.color.history_patient_color));
        } else {
            holder.tv_test_status.setBackground(
                    context.getResources().getDrawable(R.drawable.bg_blue_rect_with_padding));
            holder.tv_test_status.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
        }

        // Recycled holders are bound many times, so the contains check keeps each panel in the
        // list only once.
        if (!IItemFrameLayouts.contains(holder.iItemFrameLayout)) IItemFrameLayouts.add(holder.iItemFrameLayout);

        // The two labels belong to button 1 (expand all) and button 2 (collapse all) wired below.
        holder.iItemFrameLayout.setText1("全部\n展开");
        holder.iItemFrameLayout.setText2("全部\n折叠");
        // A long press on the date and type area marks isLongClick before the hooks run, opens
        // this row's panel, dismisses every other remembered panel, and returns true so the press
        // is consumed.
        holder.dateTypeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                isLongClick = true;
                IItemFrameLayout currentItemFrameLayout = holder.iItemFrameLayout.onLongClick();
                for (IItemFrameLayout t : IItemFrameLayouts) {
                    if (t == null || t.equals(currentItemFrameLayout)) {
                        continue;
                    }
                    t.dismiss();
                }
                return true;
            }
        });

        // Both working buttons clear isLongClick because the panel action ends the long-press
        // sequence; the listener must be set before a button is tapped. Button 3 does nothing.
        holder.iItemFrameLayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View view) {
                isLongClick = false;
                mOnItemClickListener.expandAllItem(view);
            }

            @Override
            public void onButton2Click(View view) {
                isLongClick = false;
                mOnItemClickListener.collapseAllItem(view);
            }

            @Override
            public void onButton3Click(View view) {

            }
        });

        // While the scroll flag is set, any rebind closes this row's panel.
        if (isScroll) {
            holder.iItemFrameLayout.dismiss();
        }
    }

    /**
     * Stores the flag and rebinds every row, so the change reaches each visible group's panel at
     * once.
     */
    public void listvewScrol(boolean isScroll) {
        this.isScroll = isScroll;
        notifyDataSetChanged();
    }

    @Override
    public void onBindChildViewHolder(MyBaseChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // Header rows show the specimen type; result rows show one item.
        switch (viewType) {
            case TYPE_HEAD:
                ((MyHeadChildViewHolder) holder).tv_type
                        .setText("类型：" + testItemList.get(groupPosition).getSpecimen());
                break;
            case TYPE_ITEM:
                final MyChildViewHolder childHolder = (MyChildViewHolder) holder;
                // Shifts past the header: child 1 maps to item 0, child 2 to item 1.
                final int tmpChildPostion = childPosition - 1;
                final TestDetailItem child_data =
                        testItemList.get(groupPosition).getItem().get(tmpChildPostion);
                // Captured at bind time so the click handler sends this report's specimen.
                final String specimen = testItemList.get(groupPosition).getSpecimen();
                childHolder.tv_test_item.setText(child_data.getChkRptName());
                childHolder.tv_test_value.setText(child_data.getChkRsVal());
                childHolder.tv_test_reference.setText(child_data.getChkNormalVal());
                // getChkNomalTg must not return null; only the trimmed marker is tested for the
                // high and low characters.
                String s = child_data.getChkNomalTg().trim();
                // The last item gets the blank spacer and the bottom background. Example: with 3
                // items, child 3 gives index 2, which equals size - 1.
                if (tmpChildPostion
                        == testItemList.get(groupPosition).getItem().size() - 1) {
                    childHolder.iv_blank.setVisibility(View.VISIBLE);
                    childHolder.quote_test_content
                            .setBackgroundResource(R.drawable.iv_test_item_bottom_new1);
                } else {
                    childHolder.iv_blank.setVisibility(View.GONE);
                    childHolder.quote_test_content.setBackground(
                            context.getResources().getDrawable(R.mipmap.iv_test_item_middle));
                }
                // High: red value and red up arrow. Low: blue value and blue down arrow. Both put
                // the name back to its layout colour. Otherwise: gray name and value, with no arrow.
                if (s.contains("高")) {
                    // Holders are reused, so restoring the colors captured at creation undoes the
                    // gray a previous normal-row bind may have left.
                    childHolder.tv_test_item.setTextColor(childHolder.defaultItemColors);
                    childHolder.tv_test_value.setTextColor(context.getResources().getColor(R.color.test_text_red));
                    childHolder.iv_weijizhi.setVisibility(View.VISIBLE);
                    childHolder.iv_weijizhi.setText("↑");
                    childHolder.iv_weijizhi
                            .setTextColor(context.getResources().getColor(R.color.test_text_red));
                } else if (s.contains("低")) {
                    childHolder.tv_test_item.setTextColor(childHolder.defaultItemColors);
                    childHolder.tv_test_value
                            .setTextColor(context.getResources().getColor(R.color.home_bg_blue));
                    childHolder.iv_weijizhi.setVisibility(View.VISIBLE);
                    childHolder.iv_weijizhi.setText("↓");
                    childHolder.iv_weijizhi
                            .setTextColor(context.getResources().getColor(R.color.home_bg_blue));
                } else {
                    childHolder.tv_test_item
                            .setTextColor(context.getResources().getColor(R.color.comm_gray));
                    childHolder.tv_test_value
                            .setTextColor(context.getResources().getColor(R.color.comm_gray));
                    childHolder.iv_weijizhi.setVisibility(View.GONE);
                }
                // 设置点击事件
                childHolder.iv_test_tend
                        .setOnClickListener(new NoDoubleClickListener() {
                            // Bounds are checked again at tap time, since update may have replaced
                            // the list after this row was bound; the extras still come from the
                            // item captured at bind.
                            @Override
                            public void onNoDoubleClick(View view) {
                                if (tmpChildPostion == -1) {
                                    return;
                                }
                                if (groupPosition < testItemList.size()
                                        && null != testItemList.get(groupPosition).getItem()
                                        && tmpChildPostion >= 0
                                        && tmpChildPostion < testItemList.get(groupPosition)
                                        .getItem().size()) {
                                    // Logs the click with the current time before the chart screen
                                    // opens.
                                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),
                                            "ckqst", "111");
                                    // The chart screen gets the specimen, the item's name and
                                    // code, its unit, the patient id, its normal max and min, and
                                    // its reference text.
                                    Intent intent = new Intent(context, TestChartActivity.class);
                                    intent.putExtra("REPORT_SPECIMEN", specimen);
                                    intent.putExtra("REPORT_CHKRPTNAME", child_data.getChkRptName());
                                    intent.putExtra("REPORT_CHKRPTCODE", child_data.getChkRptCode());
                                    // A missing unit is sent as "".
                                    String unit = child_data.getChkRsUnit();
                                    intent.putExtra("REPORT_CHKUNIT", unit == null ? "" : unit.trim());
                                    intent.putExtra("REPORT_PAT_ID", patientId);
                                    intent.putExtra("REPORT_MAX", child_data.getNormalMax());
                                    intent.putExtra("REPORT_MIN", child_data.getNormalMin());
                                    intent.putExtra("REPORT_CHK_NORMAL_VAL", child_data.getChkNormalVal());
                                    context.startActivity(intent);
                                }
                            }
                        });
                break;
        }


    }

    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean expand) {
        // Right after a long press, clears the flag and returns false so this toggle is refused;
        // otherwise sets the scroll flag, which rebinds all rows and closes their panels, then
        // defers to the default hook.
        if (isLongClick) {
            isLongClick = false;
            return false;
        } else {
            listvewScrol(true);
            return super.onHookGroupExpand(groupPosition, expand);
        }
    }

    @Override
    public boolean onHookGroupCollapse(int groupPosition, boolean expand) {
        // Same rule as the expand hook: a pending long press refuses one collapse.
        if (isLongClick) {
            isLongClick = false;
            return false;
        } else {
            listvewScrol(true);
            return super.onHookGroupCollapse(groupPosition, expand);
        }
    }

    /**
     * Replaces the list reference and rebinds everything; the scroll flag and the remembered
     * panels are kept.
     */
    public void update(List<TestItem> testItemList) {
        this.testItemList = testItemList;
        notifyDataSetChanged();
    }

    /**
     * Must be called before a panel button is tapped, because both buttons call this listener.
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the tapped panel button's view for the expand-all and collapse-all actions.
     */
    public interface MyOnItemClickListener {
        void expandAllItem(View view);

        void collapseAllItem(View view);
    }

    /**
     * Common child holder type, also returned for view types other than the two declared ones.
     */
    class MyBaseChildViewHolder extends AbstractExpandableItemViewHolder {

        public MyBaseChildViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for the specimen header row.
     */
    class MyHeadChildViewHolder extends MyBaseChildViewHolder {
        private final TextView tv_type;

        public MyHeadChildViewHolder(View view) {
            super(view);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
        }
    }

    /**
     * Holder for one result row: name, value, reference, arrow text, trend tap area, background
     * and spacer.
     */
    class MyChildViewHolder extends MyBaseChildViewHolder {
        TextView tv_test_item;
        TextView tv_test_value;
        TextView tv_test_reference;
        TextView iv_weijizhi;
        LinearLayout iv_test_tend;
        View view_line_test;
        View iv_blank;
        LinearLayout quote_test_content;
        ColorStateList defaultItemColors;

        public MyChildViewHolder(View view) {
            super(view);
            tv_test_item = (TextView) view.findViewById(R.id.tv_test_item);
            // Read right after lookup, before any bind changes it, so it keeps the layout's own
            // colors for later resets.
            defaultItemColors = tv_test_item.getTextColors();
            tv_test_value = (TextView) view.findViewById(R.id.tv_test_value);
            iv_weijizhi = (TextView) view.findViewById(R.id.iv_weijizhi);
            tv_test_reference = (TextView) view.findViewById(R.id.tv_test_reference);
            quote_test_content = (LinearLayout) view.findViewById(R.id.quote_test_content);
            iv_test_tend = (LinearLayout) view.findViewById(R.id.iv_test_tend_layout);
            view_line_test = view.findViewById(R.id.view_line_test);
            iv_blank = view.findViewById(R.id.view_blank_test);
        }
    }

    /**
     * Holder for one report row, including its long-press panel.
     */
    class MyGroupViewHolder extends AbstractExpandableItemViewHolder {

        RelativeLayout dateTypeLayout;
        TextView tv_test_name;
        TextView tv_test_date;
        TextView tv_test_status;
        ImageView iv_open_state;
        View iv_divider;

        IItemFrameLayout iItemFrameLayout;

        public MyGroupViewHolder(View view) {
            super(view);
            tv_test_name = (TextView) view.findViewById(R.id.tv_test_name);
            tv_test_date = (TextView) view.findViewById(R.id.tv_test_date);
            tv_test_status = (TextView) view.findViewById(R.id.tv_test_status);
            iv_open_state = (ImageView) view.findViewById(R.id.iv_open_state);
            iv_divider = view.findViewById(R.id.iv_divider);
            dateTypeLayout = (RelativeLayout) view.findViewById(R.id.ll_date_type);
            // The panel that onBindGroupViewHolder wires and stores in the shared list.
            iItemFrameLayout = (IItemFrameLayout) view.findViewById(R.id.test_item_framelayout);
        }
    }
}
