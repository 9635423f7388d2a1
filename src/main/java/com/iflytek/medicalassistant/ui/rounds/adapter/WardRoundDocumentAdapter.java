/*
 * Shows a ward-round document as an expandable list whose groups are the doctor records of a
 * WardRoundDocInfo and whose children are each record's content entries. In normal mode a child
 * can be long-pressed to open a three-button IItemFrameLayout (batch delete, edit, delete), and
 * batch delete switches the adapter into checkbox mode through setShowCheckBox. In checkbox mode,
 * tapping a group or a child toggles the checked flags stored on the data beans, keeps group and
 * child flags consistent, and reports the change to the ButtonListener through updateCount. Bound
 * child layouts are collected in a list so that opening one menu dismisses the others, and
 * listviewScroll closes the open one.
 */
package com.iflytek.medicalassistant.ui.rounds.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.IntRange;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.rounds.activity.WardRoundDocumentEditActivity;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundDocDoctorContentInfo;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundDocDoctorInfo;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundDocInfo;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查房文档的adpter
 */

public class WardRoundDocumentAdapter extends AbstractExpandableItemAdapter<WardRoundDocumentAdapter.MyGroupViewHolder, WardRoundDocumentAdapter.MyChildViewHolder> {

    /**
     * Checkbox mode. When true, checkboxes are shown and tapping a row toggles its selection
     * instead of leaving it to the long-press menu.
     */
    private boolean isShowCheckBox = false;
    private Context context;
    private WardRoundDocInfo wardRoundDocInfo;
    /**
     * Each child frame layout gets added here on every bind; the list is scanned on long press to
     * dismiss every layout but the pressed one.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    /**
     * Set by listviewScroll. While true, each newly bound child has its button layout dismissed.
     */
    private boolean isScroll =false;
    /**
     * When false, long press is disabled on children even outside checkbox mode.
     */
    private boolean isShowLongPress=true;
    private ButtonListener buttonListener;
    /**
     * The layout most recently long-pressed, which listviewScroll dismisses.
     */
    private IItemFrameLayout mTagIItemFrameLayout;

    public WardRoundDocumentAdapter(Context context, WardRoundDocInfo wardRoundDocInfo,ButtonListener buttonListener) {
        this.context = context;
        this.wardRoundDocInfo = wardRoundDocInfo;
        this.buttonListener=buttonListener;
        // Stable ids come from getGroupId and getChildId, which return plain positions.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        // Groups are the doctor records, so an empty record list shows no rows.
        return wardRoundDocInfo.getRecordList().size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A group's children are the contents of the doctor record at that position.
        return wardRoundDocInfo.getRecordList().get(groupPosition).getContents().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608, to = 8388607) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_ward_round_document_group, parent, false);
        return new MyGroupViewHolder(v);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608, to = 8388607) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_ward_round_document_child, parent, false);
        return new MyChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, @IntRange(from = -8388608, to = 8388607) int viewType) {
        final WardRoundDocDoctorInfo wardRoundDocDoctorInfo=wardRoundDocInfo.getRecordList().get(groupPosition);
        holder.tv_group_ward_round_document.setText(wardRoundDocDoctorInfo.getDocName());
        // The checkbox mirrors the record's docChecked flag on every bind, but the click listener
        // is attached only in checkbox mode.
        holder.chk_group_ward_round_document.setChecked(wardRoundDocDoctorInfo.isDocChecked());
        if(isShowCheckBox){
            holder.chk_group_ward_round_document.setVisibility(View.VISIBLE);
            holder.ll_group_ward_round_document.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // count records how many children change state. For example, checking a group
                    // of 3 contents with 1 already checked gives 2.
                    int count = 0;
                    // The group flag is flipped first and then copied onto every content entry, so
                    // the group and all of its children end up in the same state.
                    wardRoundDocDoctorInfo.setDocChecked(!wardRoundDocDoctorInfo.isDocChecked());
                    if (wardRoundDocDoctorInfo.isDocChecked()) {
                        for (WardRoundDocDoctorContentInfo wardRoundDocDoctorContentInfo : wardRoundDocDoctorInfo.getContents()) {
                            if (!wardRoundDocDoctorContentInfo.isContentChecked()) {
                                count++;
                            }
                            wardRoundDocDoctorContentInfo.setContentChecked(wardRoundDocDoctorInfo.isDocChecked());
                        }
                    } else {
                        for (WardRoundDocDoctorContentInfo wardRoundDocDoctorContentInfo : wardRoundDocDoctorInfo.getContents()) {
                            if (wardRoundDocDoctorContentInfo.isContentChecked()) {
                                count++;
                            }
                            wardRoundDocDoctorContentInfo.setContentChecked(wardRoundDocDoctorInfo.isDocChecked());
                        }
                    }
                    // Passing true as the last argument marks this as a group-level change.
                    buttonListener.updateCount(wardRoundDocDoctorInfo.isDocChecked(), count, true);
                    // The redraw is posted rather than run inline; see specialUpdate.
                    specialUpdate();
                }
            });
        }else {
            // Outside checkbox mode the checkbox is hidden and the click listener is cleared, so a
            // recycled holder keeps no toggle from checkbox mode.
            holder.chk_group_ward_round_document.setVisibility(View.GONE);
            holder.ll_group_ward_round_document.setOnClickListener(null);
        }
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, @IntRange(from = -8388608, to = 8388607) int viewType) {
        // The bean is captured here, and the click and button listeners below read and change it
        // directly.
        final WardRoundDocDoctorContentInfo wardRoundDocDoctorContentInfo=wardRoundDocInfo.getRecordList().get(groupPosition).getContents().get(childPosition);
        holder.tv_child_ward_round_document.setText(wardRoundDocDoctorContentInfo.getContent());
        holder.chk_child_ward_round_document.setChecked(wardRoundDocDoctorContentInfo.isContentChecked());
        if (isShowCheckBox) {
            // In checkbox mode long press is turned off, so a tap only toggles selection.
            holder.ward_round_document_item_framelayout.setUnLongClick(true);
            holder.chk_child_ward_round_document.setVisibility(View.VISIBLE);
            holder.ward_round_document_item_framelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wardRoundDocDoctorContentInfo.setContentChecked(!wardRoundDocDoctorContentInfo.isContentChecked());
                    // Checking a child checks its group only once every child in that group is
                    // checked. For example, 2 of 3 already checked plus this one makes 3 of 3.
                    if (wardRoundDocDoctorContentInfo.isContentChecked()) {
                        boolean otherCheckedflag = true;
                        for (WardRoundDocDoctorContentInfo mWardRoundDocDoctorContentInfo : wardRoundDocInfo.getRecordList().get(groupPosition).getContents()) {
                            if (!mWardRoundDocDoctorContentInfo.isContentChecked()) {
                                otherCheckedflag = false;
                            }
                        }
                        if (otherCheckedflag) {
                            wardRoundDocInfo.getRecordList().get(groupPosition).setDocChecked(true);
                        }
                    } else {
                        // Unchecking any child unchecks its group, because the flag passed is now
                        // false.
                        wardRoundDocInfo.getRecordList().get(groupPosition).setDocChecked(wardRoundDocDoctorContentInfo.isContentChecked());
                    }
                    // Each child tap changes exactly one entry, so the count is 1, and false marks
                    // it as a child-level change.
                    buttonListener.updateCount(wardRoundDocDoctorContentInfo.isContentChecked(), 1, false);
                    specialUpdate();
                }
            });
        } else {
            // Normal mode re-enables long press and removes the toggle listener.
            holder.ward_round_document_item_framelayout.setUnLongClick(false);
            holder.chk_child_ward_round_document.setVisibility(View.GONE);
            holder.ward_round_document_item_framelayout.setOnClickListener(null);
        }
        // This runs after the mode branch, so it also overrides normal mode.
        if (!isShowLongPress) {
            holder.ward_round_document_item_framelayout.setUnLongClick(true);
        }
        // Labels for the three buttons: batch delete, edit and delete, handled by the listener set
        // below.
        holder.ward_round_document_item_framelayout.setText1("批量\n删除");
        holder.ward_round_document_item_framelayout.setText2("编辑");
        holder.ward_round_document_item_framelayout.setText3("删除");
        // The layout is appended to the list, and the list grows on every bind.
        IItemFrameLayouts.add(holder.ward_round_document_item_framelayout);
        holder.ward_round_document_item_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                // Batch delete asks the listener to show its edit layout and switches every row
                // into checkbox mode.
                buttonListener.showEditLayout();
                setShowCheckBox(true);
            }

            @Override
            public void onButton2Click(View v) {
                // Opens the editor with the entry's text, the document's chat id and the content
                // id as extras.
                Intent intent = new Intent(context, WardRoundDocumentEditActivity.class);
                intent.putExtra("WARD_ROUND_DOCUMENT", wardRoundDocDoctorContentInfo.getContent());
                intent.putExtra("WARD_ROUND_CHAT_ID", wardRoundDocInfo.getChatId());
                intent.putExtra("WARD_ROUND_CONTENT_ID", wardRoundDocDoctorContentInfo.getContentId());
                context.startActivity(intent);
            }

            @Override
            public void onButton3Click(View v) {
                // Deletion is left to the listener, keyed by content id.
                buttonListener.deleteContent( wardRoundDocDoctorContentInfo.getContentId());
            }
        });
        holder.ward_round_document_item_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout layout) {
                mTagIItemFrameLayout=layout;
                // Dismisses every other tracked layout so the other menus close; null entries are
                // skipped.
                for (IItemFrameLayout Item : WardRoundDocumentAdapter.this.IItemFrameLayouts) {
                    if (Item != null && !Item.equals(layout)) {
                        Item.dismiss();
                    }
                }
            }
        });
        // Rows bound while the scroll flag is set start with their menu closed.
        if(isScroll){
            holder.ward_round_document_item_framelayout.dismiss();
        }
    }


    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Always false, so the library never expands or collapses a group from a tap.
        return false;
    }
    /**
     * Stores the flag for later binds and immediately closes the last long-pressed layout, if
     * there is one.
     */
    public void listviewScroll(boolean isScroll){
        this.isScroll=isScroll;
        if(mTagIItemFrameLayout!=null){
            mTagIItemFrameLayout.dismiss();
        }
    }

    class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
        LinearLayout ll_group_ward_round_document;
        CheckBox chk_group_ward_round_document;
        TextView tv_group_ward_round_document;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            ll_group_ward_round_document=(LinearLayout)itemView.findViewById(R.id.ll_group_ward_round_document);
            chk_group_ward_round_document=(CheckBox)itemView.findViewById(R.id.chk_group_ward_round_document);
            tv_group_ward_round_document=(TextView)itemView.findViewById(R.id.tv_group_ward_round_document);
        }
    }

    class MyChildViewHolder extends AbstractExpandableItemViewHolder {
        IItemFrameLayout ward_round_document_item_framelayout;
        LinearLayout ll_child_ward_round_document;
        CheckBox chk_child_ward_round_document;
        TextView tv_child_ward_round_document;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            ward_round_document_item_framelayout = (IItemFrameLayout) itemView.findViewById(R.id.ward_round_document_item_framelayout);
            ll_child_ward_round_document=(LinearLayout)itemView.findViewById(R.id.ll_child_ward_round_document);
            chk_child_ward_round_document=(CheckBox)itemView.findViewById(R.id.chk_child_ward_round_document);
            tv_child_ward_round_document=(TextView)itemView.findViewById(R.id.tv_child_ward_round_document);
        }
    }

    public interface ButtonListener{
        void showEditLayout();
        void deleteContent(String contentId);
        /**
         * count is how many entries changed; the last flag is true for group taps and false for
         * child taps.
         */
        void updateCount(boolean chekcflag,int count,boolean isreommend);
    }
    /**
     * Redraws all rows so that each bind attaches or clears the click listeners for the new mode.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox=showCheckBox;
        notifyDataSetChanged();
    }

    /**
     * Replaces the document and redraws; group and child counts are then read from the new record
     * list.
     */
    public void update( WardRoundDocInfo wardRoundDocInfo){
        this.wardRoundDocInfo = wardRoundDocInfo;
        notifyDataSetChanged();
    }
    private void specialUpdate() {
        // A Handler built without a Looper uses the current thread's, here the UI thread handling
        // the click, so the full redraw runs after the click returns instead of during it.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        };
        handler.post(r);
    }
    /**
     * Takes effect only on the next bind, since no redraw is triggered here.
     */
    public void setShowLongPress(boolean showLongPress) {
        isShowLongPress = showLongPress;
    }
}
