/*
 * Shows test reports as an expandable list: each TestItem is a group row with its release date and
 * a title coloured by status, and each TestDetailItem is a child row with name, result value and
 * reference range. A child's value gets a colour and an arrow icon when its flag text holds one of
 * two markers. Tapping a child toggles its checked flag in the shared model, passes the whole list
 * to the registered MessageCountListener, and then may fire QUOTE_TEST_IF_ALL_SELECT on the
 * EventBus. That event tells whether every flagged child in the tapped group is checked, and is
 * not fired when the group has no flagged child. setMessageCountListener must be called before any
 * child is tapped, since the click handler calls the listener without a check.
 */
package com.iflytek.medicalassistant.p_emr.adapter;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.PatientCenter.R;

import com.iflytek.medicalassistant.p_test.bean.TestDetailItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class QuoteTestAdapterNew extends AbstractExpandableItemAdapter<QuoteTestAdapterNew.MyTestGroupViewHolder,
        QuoteTestAdapterNew.MyTestChildViewHolder>{

    private Context context;
    /**
     * Groups to show; click handlers change the checked flags of its items in place.
     */
    private List<TestItem> testItemList;
    private MessageCountListener messageCountListener;
    /**
     * Holds the items of whichever group was bound last; each child bind reassigns it before
     * reading.
     */
    private List<TestDetailItem> testDetailItemList=new ArrayList<>();
    /**
     * Used only to load the arrow drawables for child rows.
     */
    private Application application;

    public interface MessageCountListener{
        /**
         * Called after every child toggle with the full group list, checked flags already updated.
         */
        void updateBadgeViewCount(List<TestItem> testItemList);
    }

    public QuoteTestAdapterNew(Context context, List<TestItem> testItemList) {
        this.context = context;
        this.testItemList = testItemList;
        // The cast needs getApplicationContext to return an Application.
        application=(Application) context.getApplicationContext();

        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return testItemList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // An empty item list gives 0, so the group shows no children.
        if (testItemList.get(groupPosition).getItem().size() > 0) {
            return testItemList.get(groupPosition).getItem().size();
        }else{
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, like group ids they are plain positions.
        return childPosition;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // The first child of each group gets view type 0 and the rest 1; onCreateChildViewHolder
        // ignores the type, so both use the same layout.
        if (childPosition == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public QuoteTestAdapterNew.MyTestGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.item_quote_test_group, parent, false);
        return new QuoteTestAdapterNew.MyTestGroupViewHolder(v);
    }

    @Override
    public QuoteTestAdapterNew.MyTestChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.item_quote_test_child, parent, false);
        return new QuoteTestAdapterNew.MyTestChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(QuoteTestAdapterNew.MyTestGroupViewHolder holder, int groupPosition, int viewType) {
        String date = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",testItemList.get(groupPosition).getReleaseDate());
        holder.tv_date.setText(date);
        holder.tv_case_type.setText(testItemList.get(groupPosition).getTitle());
        if(testItemList.get(groupPosition).isExpand()){
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_up);
        }else{
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_down);
        }

        // Status 0 gives a black title; any other status value gives the other colour.
        if(testItemList.get(groupPosition).getStatus()==0){
            holder.tv_case_type.setTextColor(context.getResources().getColor(R.color.text_black));
        }else{
            holder.tv_case_type.setTextColor(context.getResources().getColor(R.color.summary_test_value_height));
        }
    }

    @Override
    public void onBindChildViewHolder(QuoteTestAdapterNew.MyTestChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        testDetailItemList=testItemList.get(groupPosition).getItem();
        // Empty groups bind nothing; since getChildCount returns the item count, such a group has
        // no child to bind anyway.
        if(testDetailItemList.size()>0){
            // Built fresh on each bind from the same item objects, so the click handler sees later
            // checked changes. Flags of marker one, empty and marker two give a list of 2.
            final List<TestDetailItem> mlist= new ArrayList<>();
            for(TestDetailItem testDetailItem:testDetailItemList){
                // Every item's getChkNomalTg must be non-null, or this scan throws.
                if(testDetailItem.getChkNomalTg().contains("高")||testDetailItem.getChkNomalTg().contains("低")){
                    mlist.add(testDetailItem);
                }
            }

            holder.tv_test_item.setText(testDetailItemList.get(childPosition).getChkRptName());
            holder.tv_test_value.setText(testDetailItemList.get(childPosition).getChkRsVal());
            holder.tv_test_reference.setText(testDetailItemList.get(childPosition).getChkNormalVal());

            if(testDetailItemList.get(childPosition).isChecked()){
                holder.cb_test_item.setChecked(true);
            }else{
                holder.cb_test_item.setChecked(false);
            }
            holder.quote_test_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions captured at bind time pick the item that is toggled.
                    testItemList.get(groupPosition).getItem().get(childPosition).setChecked(!testItemList.get(groupPosition).getItem().get(childPosition).isChecked());
                    holder.cb_test_item.setChecked(testItemList.get(groupPosition).getItem().get(childPosition).isChecked());
                    // The listener runs before the event, on every tap.
                    messageCountListener.updateBadgeViewCount(testItemList);
                    // With two flagged items and one checked the result is false; with both
                    // checked it is true, whatever the state of unflagged items.
                    if(mlist.size()>0){
                        for(TestDetailItem detailItem:mlist){
                            if(!detailItem.isChecked()){
                                EventBus.getInstance().fireEvent("QUOTE_TEST_IF_ALL_SELECT",false);
                                return;
                            }
                        }
                    }else{
                        // A group with no flagged items ends the handler without firing the event.
                        return;
                    }
                    EventBus.getInstance().fireEvent("QUOTE_TEST_IF_ALL_SELECT",true);
                }
            });

            // If the flag holds both markers, the first branch wins and the up icon is used.
            String mialval= testItemList.get(groupPosition).getItem().get(childPosition).getChkNomalTg();
            Drawable drawableUp= application.getResources().getDrawable(R.mipmap.iv_quote_test_up);
            Drawable drawableDown= application.getResources().getDrawable(R.mipmap.iv_quote_test_down);
            if (mialval.contains("高")){
                holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.finger_print_failed));
                holder.iv_test_weijizhi.setVisibility(View.VISIBLE);
                holder.iv_test_weijizhi.setBackground(drawableUp);
            }else if (mialval.contains("低")){
                holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.ward_round_color_symptom));
                holder.iv_test_weijizhi.setVisibility(View.VISIBLE);
                holder.iv_test_weijizhi.setBackground(drawableDown);
            }else{
                holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.iv_test_weijizhi.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(QuoteTestAdapterNew.MyTestGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Any group may be expanded or collapsed by a tap.
        return true;
    }

    public void update(List<TestItem> testItemList) {
        this.testItemList = testItemList;
        // Replaces the list reference and rebinds all rows from the new beans.
        notifyDataSetChanged();
    }

    public void setMessageCountListener(MessageCountListener messageCountListener) {
        // Must be set before the first child tap; the handler calls it unconditionally.
        this.messageCountListener=messageCountListener;
    }

    class MyTestGroupViewHolder extends AbstractExpandableItemViewHolder  {
        TextView tv_date;
        TextView tv_case_type;
        ImageView iv_expand;

        public MyTestGroupViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_case_type = (TextView) itemView.findViewById(R.id.tv_case_type);
            iv_expand = (ImageView) itemView.findViewById(R.id.iv_isexpand);
        }
    }

    class MyTestChildViewHolder extends AbstractExpandableItemViewHolder{
        CheckBox cb_test_item;
        TextView tv_test_item;
        TextView tv_test_value;
        ImageView iv_test_weijizhi;
        TextView tv_test_reference;
        /**
         * The whole row takes the tap; the checkbox is only set from the item.
         */
        LinearLayout quote_test_content;

        public MyTestChildViewHolder(View itemView) {
            super(itemView);
            cb_test_item=(CheckBox) itemView.findViewById(R.id.cb_test_item);
            tv_test_item=(TextView) itemView.findViewById(R.id.tv_test_item);
            tv_test_value=(TextView) itemView.findViewById(R.id.tv_test_value);
            iv_test_weijizhi=(ImageView) itemView.findViewById(R.id.iv_weijizhi);
            tv_test_reference=(TextView) itemView.findViewById(R.id.tv_test_reference);
            quote_test_content=(LinearLayout) itemView.findViewById(R.id.quote_test_content);
        }

    }

}
