/*
 * Shows structural medical records as an expandable list built on the advrecyclerview library,
 * with one group per record directory and one child row per record. Group rows show the directory
 * name and its record count, and child rows show the record name, a draft or submitted tag, the
 * signer and the creation time. Each child row is an IItemFrameLayout with delete and submit
 * buttons, and taps on the row or its buttons go by group and child position to the listener set
 * through SetMyOnItemClickListener. The adapter keeps every bound frame so that a long press on
 * one row dismisses the others, and listvewScrol rebinds all rows with their frames dismissed.
 */
package com.iflytek.medicalassistant.p_emr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_emr.bean.StructuralCaseGroup;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 结构化病历适配器
 */

public class StructuralCaseAdapter extends AbstractExpandableItemAdapter<StructuralCaseAdapter.MyCaseGroupViewHolder, StructuralCaseAdapter.MyCaseChildViewHolder> {
    private Context context;
    private List<StructuralCaseGroup> caseGroupList;
    private MyOnItemClickListener mOnItemClickListener;
    /**
     * Every child frame bound so far, held without duplicates, so a long press on one row can
     * reach and dismiss the others.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    /**
     * Set by listvewScrol; while true, every child bind dismisses its frame.
     */
    private boolean isScroll = false;
    /**
     * Read once in the constructor, so a later change to the cached patient is not seen until a
     * new adapter is built; "1" switches the tags to the history colours.
     */
    private final String mHistoryFlag;

    /**
     * Positions passed to these callbacks are the ones captured when the row was last bound.
     */
    public interface MyOnItemClickListener {
        /**
         * 点击 病历条目
         *
         * @param group
         * @param child
         */
        void myItemClick(int group, int child);

        /**
         * 删除
         *
         * @param group
         * @param child
         */
        void myDeleteClick(int group, int child);

        /**
         * 提交
         *
         * @param group
         * @param child
         */
        void mySubmitClick(int group, int child);
    }

    /**
     * The list is kept by reference and is not copied. The cached patient info must be available
     * here, because its history flag is read at once.
     */
    public StructuralCaseAdapter(Context context, List<StructuralCaseGroup> caseGroupList) {
        super();
        this.context = context;
        this.caseGroupList = caseGroupList;
        // Stable ids come from getGroupId and getChildId, which both return positions.
        setHasStableIds(true);
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
    }

    @Override
    public StructuralCaseAdapter.MyCaseChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.case_child_item_new, parent, false);
        return new MyCaseChildViewHolder(v);
    }

    @Override
    public StructuralCaseAdapter.MyCaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.case_group_item_new, parent, false);
        return new MyCaseGroupViewHolder(v);
    }

    @Override
    public void onBindChildViewHolder(MyCaseChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        holder.case_child_item_title.setText(caseGroupList.get(groupPosition).getRecordList().get(childPosition).getCaseName());
        StructuralCaseGroup.StructuralCaseInfo info = caseGroupList.get(groupPosition).getRecordList().get(childPosition);
        // Only the state "0" counts as a draft; any other value takes the submitted branch.
        if (StringUtils.isEquals(info.getCaseState(), "0")) {
            // 草稿
            holder.case_sign_tv.setText("草稿");
            holder.case_sign_tv.setTextColor(context.getResources().getColor(R.color.ward_round_color_diagnosis));
            holder.case_sign_tv.setBackgroundResource(R.drawable.bg_yellow_rect);
            // Drafts pass false and submitted records pass true, so only drafts allow the
            // long-press action.
            holder.ll_framelayout.setUnLongClick(false);
        } else {
            // 已提交
            holder.case_sign_tv.setText("已提交");
            holder.case_sign_tv.setTextColor(context.getResources().getColor(R.color.comm_thi_gray));
            holder.case_sign_tv.setBackgroundResource(R.drawable.bg_grey_rect);
            holder.ll_framelayout.setUnLongClick(true);
        }
        holder.case_child_item_sign.setText(info.getSignName());
        // This must run after the state branch, because for history patients it overrides the
        // colour and background set there while keeping the draft or submitted text.
        if (StringUtils.isEquals(mHistoryFlag, "1")) {
            holder.case_sign_tv.setTextColor(context.getResources().getColor(R.color.history_patient_color));
            holder.case_sign_tv.setBackgroundResource(R.drawable.bg_order_tag_gray_rect);
        }
        // A blank creation time shows an empty string and is never handed to the date formatter.
        String createTime = StringUtils.isBlank(caseGroupList.get(groupPosition).getRecordList().get(childPosition).getCreateTime()) ? "" :
                DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseGroupList.get(groupPosition).getRecordList()
                .get(childPosition)
                .getCreateTime());
        holder.case_child_item_date.setText(createTime);
        String currentDate = DateUtils.getDate();
        currentDate = currentDate.substring(0, 11);
        holder.case_group_icon.setBackgroundResource(R.drawable.icon_casegroup_gray);
        // The divider is hidden only under the last child of a group; for a group of 3 records,
        // child 2 hides it and children 0 and 1 show it.
        if (childPosition == caseGroupList.get(groupPosition).getRecordList().size() - 1) {
            holder.item_child_divide.setVisibility(View.GONE);
        } else {
            holder.item_child_divide.setVisibility(View.VISIBLE);
        }
        // Holders are recycled, so the listeners are set again on every bind, and each one
        // captures the positions of this bind.
        holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(groupPosition, childPosition);
                }
            }
        });
        // Each bound frame is recorded once. The long-press handler below walks all of them.
        if (!IItemFrameLayouts.contains(holder.ll_framelayout)) IItemFrameLayouts.add(holder.ll_framelayout);
        holder.ll_framelayout.setText1("删除");
        holder.ll_framelayout.setImage1(R.mipmap.icon_case_button_delete);
        holder.ll_framelayout.setText2("提交");
        holder.ll_framelayout.setImage2(R.mipmap.icon_case_button_submit);
        holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myDeleteClick(groupPosition, childPosition);
                }
            }

            @Override
            public void onButton2Click(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.mySubmitClick(groupPosition, childPosition);
                }
            }

            @Override
            public void onButton3Click(View view) {

            }
        });
        // A long press on this frame dismisses every other recorded frame and skips the pressed
        // one and any null entry.
        holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout IItemFrameLayout) {
                for (IItemFrameLayout layout : IItemFrameLayouts) {
                    if (layout == null) {
                    } else if (!layout.equals(IItemFrameLayout)) {
                        layout.dismiss();
                    }
                }
            }
        });
        // This runs last, so the dismissal follows the text, image and listener set-up above.
        if (isScroll) {
            holder.ll_framelayout.dismiss();
        }
    }

    /**
     * Passing true rebinds every visible row so each child frame is dismissed, and passing false
     * lets later binds leave the frames as they are.
     */
    public void listvewScrol(boolean isScroll) {
        this.isScroll = isScroll;
        notifyDataSetChanged();
    }

    @Override
    public void onBindGroupViewHolder(MyCaseGroupViewHolder holder, int groupPosition, int viewType) {
        // The count comes from getCount, not from the size of the record list; a directory "A"
        // with a count of 3 shows "A(3条)".
        holder.group_item_text.setText(caseGroupList.get(groupPosition).getCaseDircName() + "(" + caseGroupList.get(groupPosition)
                .getCount() + "条)");
        // For history patients, the group title gets the blue history colour and background.
        if (StringUtils.isEquals(mHistoryFlag, "1")) {
            holder.group_item_text.setTextColor(context.getResources().getColor(R.color.history_patient_color_blue));
            holder.group_item_text.setBackgroundResource(R.drawable.bg_order_tag_blue_rect);
        }
    }

    @Override
    public int getGroupCount() {
        return caseGroupList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Each group's record list must not be null, because its size is the child count.
        return caseGroupList.get(groupPosition).getRecordList().size();
    }

    /**
     * Every tap on a group header is allowed to expand or collapse it.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyCaseGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

    /**
     * The new list replaces the old reference, and the whole list is rebound.
     */
    public void update(List<StructuralCaseGroup> caseGroupList) {
        this.caseGroupList = caseGroupList;
        notifyDataSetChanged();
    }

    /**
     * 绑定点击事件监听器
     *
     * @param listener
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener listener) {
        // Until this is set, row, delete and submit taps do nothing.
        this.mOnItemClickListener = listener;
    }

    /**
     * The id is the position inside the group, so children in different groups can share an id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The first group gets view type 0 and all others 1, while onCreateGroupViewHolder inflates
     * the same layout for both.
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {
        return groupPosition == 0 ? 0 : 1;
    }

    /**
     * Holds the title view for a group row.
     */
    class MyCaseGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView group_item_text;

        public MyCaseGroupViewHolder(View itemView) {
            super(itemView);
            group_item_text = (TextView) itemView.findViewById(R.id.group_item_text);

        }
    }

    /**
     * Caches the child row's views once at creation so that binding does no lookups;
     * ll_framelayout carries the delete and submit buttons and the long-press handling.
     */
    class MyCaseChildViewHolder extends AbstractExpandableItemViewHolder {
        TextView case_child_item_title;
        TextView case_child_item_date;
        TextView case_child_item_sign;
        TextView case_sign_tv;
        ImageView case_group_icon;
        ImageView item_child_divide;
        LinearLayout ll_rootview;
        IItemFrameLayout ll_framelayout;

        public MyCaseChildViewHolder(View itemView) {
            super(itemView);
            case_child_item_title = (TextView) itemView.findViewById(R.id.case_child_item_title);
            case_sign_tv = (TextView) itemView.findViewById(R.id.case_sign_tv);
            case_child_item_date = (TextView) itemView.findViewById(R.id.case_child_item_date);
            case_child_item_sign = (TextView) itemView.findViewById(R.id.case_child_item_sign);
            case_group_icon = (ImageView) itemView.findViewById(R.id.case_group_icon);
            ll_rootview = (LinearLayout) itemView.findViewById(R.id.ll_item_rootview);
            item_child_divide = (ImageView) itemView.findViewById(R.id.item_child_divide);
            ll_framelayout = (IItemFrameLayout) itemView.findViewById(R.id.voice_case_item_framelayout);
        }
    }
}
