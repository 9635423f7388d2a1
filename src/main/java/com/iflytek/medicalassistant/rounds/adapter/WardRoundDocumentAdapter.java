/*
 * Shows a ward-round document as expandable groups, one per doctor record, with that record's
 * content entries as child rows. In normal mode each child row is an IItemFrameLayout whose long
 * press reveals batch-delete, edit and delete buttons, and batch-delete switches the adapter into
 * checkbox mode. In checkbox mode, tapping a doctor or a content row toggles its selection and
 * keeps doctor and content checks in step. It then reports the change through
 * ButtonListener.updateCount and refreshes the list from a posted Handler message. Bound child
 * layouts are tracked so that a long press or a scroll hides any other row's revealed buttons.
 */
package com.iflytek.medicalassistant.rounds.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.rounds.activity.WardRoundDocumentEditActivity;
import com.iflytek.medicalassistant.rounds.bean.WardRoundDocDoctorContentInfo;
import com.iflytek.medicalassistant.rounds.bean.WardRoundDocDoctorInfo;
import com.iflytek.medicalassistant.rounds.bean.WardRoundDocInfo;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 查房文档详情adapter
 */
public class WardRoundDocumentAdapter extends AbstractExpandableItemAdapter<WardRoundDocumentAdapter.MyGroupViewHolder, WardRoundDocumentAdapter.MyChildViewHolder> {

    private WardRoundDocInfo wardRoundDocInfo;
    private Context context;
    /**
     * The layout most recently long-pressed; listviewScroll dismisses it.
     */
    private IItemFrameLayout mTagIItemFrameLayout;
    /**
     * Receives selection counts, delete requests and the request to show the edit layout. It is
     * called without a null check, so the constructor needs a non-null one.
     */
    private ButtonListener buttonListener;
    /**
     * Checkbox (batch select) mode; changed only through setShowCheckBox.
     */
    private boolean isShowCheckBox = false;
    /**
     * Every child layout bound so far, used by the long-press handler to dismiss all but the
     * pressed one.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<IItemFrameLayout>();
    /**
     * Last scroll state passed to listviewScroll; while it is true, each child bound hides its
     * buttons.
     */
    private boolean isScroll = false;
    /**
     * When false, long press is turned off on every child row in either mode.
     */
    private boolean isShowLongPress = true;

    public WardRoundDocumentAdapter(Context context, WardRoundDocInfo wardRoundDocInfo, ButtonListener buttonListener) {
        this.context = context;
        this.wardRoundDocInfo = wardRoundDocInfo;
        this.buttonListener = buttonListener;
        setHasStableIds(true); // this is required for expandable feature.
    }

    @Override
    public int getGroupCount() {
        // One group per record, so the document's record list must be non-null.
        return wardRoundDocInfo.getRecordList().size();
    }

    @Override
    public int getChildCount(int i) {
        // The children of group i are that record's content entries.
        return wardRoundDocInfo.getRecordList().get(i).getContents().size();
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain indexes, so an id keeps pointing at the same entry only while records and
        // contents stay in the same order.
        return i;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ward_round_document_group, parent, false);
        return new MyGroupViewHolder(view);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ward_round_document_child, parent, false);
        return new MyChildViewHolder(view);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder myGroupViewHolder, int i, int i1, int i2, boolean b) {
        // Returning false means a tap on a group header never expands or collapses it.
        return false;
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int i, int i1) {
        final WardRoundDocDoctorInfo wardRoundDocDoctorInfo = wardRoundDocInfo.getRecordList().get(i);
        holder.tv_group_ward_round_document.setText(wardRoundDocDoctorInfo.getDocName());
        holder.chk_group_ward_round_document.setChecked(wardRoundDocDoctorInfo.isDocChecked());
        if (isShowCheckBox) {
            holder.chk_group_ward_round_document.setVisibility(View.VISIBLE);
            holder.ll_group_ward_round_document.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A doctor tap flips its check and copies the new state to all its contents,
                    // counting only those whose state changes. Example: with three contents and
                    // one checked, checking the doctor sets all three and count is 2. Unchecking a
                    // doctor that has two checked contents also gives count 2.
                    wardRoundDocDoctorInfo.setDocChecked(!wardRoundDocDoctorInfo.isDocChecked());
                    int count = 0;
                    if (wardRoundDocDoctorInfo.isDocChecked()) {//当点中医生的时候，将里面得到所有的内容都设置相同的isChecked状态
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
                    // isGroup true tells the listener that count covers a batch change; the
                    // refresh is posted so it runs after this click handler returns.
                    buttonListener.updateCount(wardRoundDocDoctorInfo.isDocChecked(), count, true);
                    specialUpdate();
                }
            });
        } else {
            // Outside checkbox mode the header has no click action, which also clears a listener
            // left from an earlier bind.
            holder.chk_group_ward_round_document.setVisibility(View.GONE);
            holder.ll_group_ward_round_document.setOnClickListener(null);
        }

    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, int i, final int childPosition, int viewType) {
        final WardRoundDocDoctorContentInfo wardRoundDocDoctorContentInfo = wardRoundDocInfo.getRecordList().get(i).getContents().get(childPosition);
        holder.tv_child_ward_round_document.setText(wardRoundDocDoctorContentInfo.getContent());
        holder.chk_child_ward_round_document.setChecked(wardRoundDocDoctorContentInfo.isContentChecked());
        if (isShowCheckBox) {
            // Long press is turned off while selecting, so the button strip cannot open.
            holder.ward_round_document_item_framelayout.setUnLongClick(true);
            holder.chk_child_ward_round_document.setVisibility(View.VISIBLE);
            final int groupPosition = i;
            holder.ward_round_document_item_framelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking a content marks its doctor checked only when every sibling is
                    // checked too; unchecking any content always unchecks its doctor.
                    wardRoundDocDoctorContentInfo.setContentChecked(!wardRoundDocDoctorContentInfo.isContentChecked());
                    if (wardRoundDocDoctorContentInfo.isContentChecked()) {//当点中内容的时候，判断是否所有的内容都被中，
                        boolean isAllSelected = true;
                        for (WardRoundDocDoctorContentInfo wardRoundDocDoctorContentInfo : wardRoundDocInfo.getRecordList().get(groupPosition).getContents()) {
                            if (!wardRoundDocDoctorContentInfo.isContentChecked()) {
                                isAllSelected = false;
                            }
                        }
                        if (isAllSelected) {//如果所有内容都被选中了，则将医生一级设置为中
                            wardRoundDocInfo.getRecordList().get(groupPosition).setDocChecked(true);
                        }
                    } else {
                        wardRoundDocInfo.getRecordList().get(groupPosition).setDocChecked(wardRoundDocDoctorContentInfo.isContentChecked());
                    }
                    // Each child tap changes exactly one content, so count is 1.
                    buttonListener.updateCount(wardRoundDocDoctorContentInfo.isContentChecked(), 1, false);
                    specialUpdate();
                }
            });
        } else {
            holder.ward_round_document_item_framelayout.setUnLongClick(false);
            holder.chk_child_ward_round_document.setVisibility(View.GONE);
            holder.ward_round_document_item_framelayout.setOnClickListener(null);
        }
        // Runs after the mode branch, so it overrides the false that branch sets outside checkbox
        // mode.
        if(!isShowLongPress){
            holder.ward_round_document_item_framelayout.setUnLongClick(true);
        }
        // Labels for the three hidden buttons, matched in order by onButton1Click, onButton2Click
        // and onButton3Click.
        holder.ward_round_document_item_framelayout.setText1("批量\n删除");
        holder.ward_round_document_item_framelayout.setText2("编辑");
        holder.ward_round_document_item_framelayout.setText3("删除");
        // The layout is appended to the list, and the list grows on every bind.
        IItemFrameLayouts.add(holder.ward_round_document_item_framelayout);
        holder.ward_round_document_item_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View view) {
                // Asks the host to show its edit layout, then switches every row into checkbox
                // mode.
                buttonListener.showEditLayout();
                setShowCheckBox(true);
            }

            @Override
            public void onButton2Click(View view) {
                // Opens the editor with the content text, the document's chat id and the content
                // id as extras.
                Intent intent = new Intent(context, WardRoundDocumentEditActivity.class);
                intent.putExtra("WARD_ROUND_DOCUMENT", wardRoundDocDoctorContentInfo.getContent());
                intent.putExtra("WARD_ROUND_CHAT_ID", wardRoundDocInfo.getChatId());
                intent.putExtra("WARD_ROUND_CONTENT_ID", wardRoundDocDoctorContentInfo.getContentId());
                context.startActivity(intent);
            }

            @Override
            public void onButton3Click(View view) {
                // Deletion is left to the host; the adapter does not remove the entry itself.
                buttonListener.deleteContent(wardRoundDocDoctorContentInfo.getContentId());
            }
        });
        holder.ward_round_document_item_framelayout
                .setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
                    @Override
                    public void onMyLongClick(IItemFrameLayout mIItemFrameLayout) {
                        // Remembers this layout and dismisses every other tracked one, so only one
                        // row shows its buttons at a time.
                        mTagIItemFrameLayout = mIItemFrameLayout;
                        for (IItemFrameLayout mIItemFrameLayout2 : IItemFrameLayouts) {
                            if (mIItemFrameLayout2 == null) {
                                continue;
                            }
                            if (!mIItemFrameLayout2.equals(mIItemFrameLayout)) {
                                // 取消上一个ItemFrameLayout的显示
                                mIItemFrameLayout2.dismiss();
                            }
                        }
                    }
                });
        //滑动变化
        if (isScroll) {
            // Rows bound while scrolling start with their buttons hidden.
            holder.ward_round_document_item_framelayout.dismiss();
        }
    }

    /**
     * Called by the host when scrolling changes. It stores the state for later binds and hides the
     * last long-pressed row's buttons if there is one.
     */
    public void listviewScroll(boolean isScroll) {
        // 列表每次出现滚动时，记录滚动状态
        this.isScroll = isScroll;
        if (this.mTagIItemFrameLayout == null) {
            return;
        }
        // 取消当前ItemFrameLayout的显示
        this.mTagIItemFrameLayout.dismiss();
    }

    class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
        LinearLayout ll_group_ward_round_document;
        CheckBox chk_group_ward_round_document;
        TextView tv_group_ward_round_document;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            ll_group_ward_round_document = (LinearLayout) itemView.findViewById(R.id.ll_group_ward_round_document);
            chk_group_ward_round_document = (CheckBox) itemView.findViewById(R.id.chk_group_ward_round_document);
            tv_group_ward_round_document = (TextView) itemView.findViewById(R.id.tv_group_ward_round_document);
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
            ll_child_ward_round_document = (LinearLayout) itemView.findViewById(R.id.ll_child_ward_round_document);
            chk_child_ward_round_document = (CheckBox) itemView.findViewById(R.id.chk_child_ward_round_document);
            tv_child_ward_round_document = (TextView) itemView.findViewById(R.id.tv_child_ward_round_document);
        }
    }

    /**
     * Switches batch mode and rebinds all rows so checkboxes and click actions match the new mode.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
        notifyDataSetChanged();
    }

    public interface ButtonListener {
        void updateCount(boolean checked, int count, boolean isGroup);

        void deleteContent(String contentId);

        void showEditLayout();
    }

    /**
     * Swaps the document and rebinds all rows; the tracked layouts are kept.
     */
    public void update(WardRoundDocInfo wardRoundDocInfo) {
        this.wardRoundDocInfo = wardRoundDocInfo;
        notifyDataSetChanged();
    }

    /**
     * 通过Handler延后刷新视图
     */
    private void specialUpdate() {
        // new Handler() uses the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Only stored; rows pick it up as they are next bound.
     */
    public void setShowLongPress(boolean showLongPress) {
        isShowLongPress = showLongPress;
    }
}
