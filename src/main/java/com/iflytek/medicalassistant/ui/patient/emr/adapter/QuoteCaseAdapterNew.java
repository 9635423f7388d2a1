/*
 * Backs the case-quoting screen's expandable list. Groups come from the QuoteInnerCaseInfo list
 * and show a record date, list name and arrow, while every group's children come from one shared
 * BigBangCaseInfoNew list set by updateBigBang. A child's check box, its row and its split-word
 * popup each change that child's selection, and every change fires QUOTE_CASE_IF_ALL_SELECT on the
 * EventBus, saying whether all children are selected. Bound button layouts are tracked so that
 * long-pressing one dismisses the rest, and the isScroll flag makes each rebind dismiss them.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.patient.emr.EMRCacheUtil;
import com.iflytek.medicalassistant.ui.patient.emr.bean.BigBangCaseInfoNew;
import com.iflytek.medicalassistant.ui.patient.emr.bean.QuoteInnerCaseInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.BigBangSplitWordPopupWindow;
import com.iflytek.medicalassistant.widget.GuideView;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例引用界面适配器
 */
public class QuoteCaseAdapterNew extends AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {
    private List<QuoteInnerCaseInfo> caseInfoList;
    private Context context;
    /**
     * Assigned only by the split-word button while the cached first-use flag is not "1"; it keeps
     * the last guide created.
     */
    private GuideView guideView;

    // 功能按钮容器布局
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();

    
    /**
     * Set only by listvewScrol, which each selection tap calls with true; while it is true, each
     * child bind dismisses that child's button layout.
     */
    private boolean isScroll = false;


    public QuoteCaseAdapterNew(Context context, List<QuoteInnerCaseInfo> caseInfoList) {
        this.context = context;
        this.caseInfoList = caseInfoList;
        // With stable ids, RecyclerView matches rows by getGroupId and getChildId, which return
        // plain positions.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return caseInfoList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Counts the shared mCaseInfoList, not the group, so every group reports the same count;
        // both branches yield the size, 0 for an empty list.
        return mCaseInfoList.size()>0?mCaseInfoList.size():0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child 0 has id 0 in every group, because only childPosition is returned.
        return childPosition;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_quote_case_group, parent, false);
        return new MyGroupViewHolder(v);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_quote_case_child, parent, false);
        return new MyChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        String data_date = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseInfoList.get(groupPosition).getRecordDate());
        holder.tv_date.setText(data_date);
        holder.tv_case_type.setText(caseInfoList.get(groupPosition).getListName());
        // The arrow follows the group's own isExpand flag; nothing in this adapter sets that flag.
        if (caseInfoList.get(groupPosition).isExpand()) {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_up);
        } else {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_down);
        }

    }

    @Override
    public void onBindChildViewHolder(final MyChildViewHolder holder, final int groupPosition, final int childPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {
        // This is the item as of this bind; the handlers below fetch items again by childPosition
        // from whatever list mCaseInfoList holds when they run.
        final BigBangCaseInfoNew bigBangCaseInfo = mCaseInfoList.get(childPosition);
        // Split-word items show their stored highlighted text; all others show the trimmed plain
        // case content.
        holder.tv_content.setText(bigBangCaseInfo.isbigbang() ?
                mCaseInfoList.get(childPosition).getSpannableStr() : CommUtil.trimStr(mCaseInfoList.get(childPosition).getCaseContent()));
        holder.iv_select.setChecked(bigBangCaseInfo.isSelectState());
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag and refreshing makes every rebound child dismiss its button
                // layout.
                listvewScrol(true);
                final boolean isSelect = mCaseInfoList.get(childPosition).isSelectState();
                // Deselecting a split-word item drops that state and restores the plain text, so
                // it does not come back highlighted on rebind.
                if(isSelect &&  mCaseInfoList.get(childPosition).isbigbang()) {
                    mCaseInfoList.get(childPosition).setIsbigbang(false);
                    holder.tv_content.setText(CommUtil.trimStr(mCaseInfoList.get(childPosition).getCaseContent()));
                }
                mCaseInfoList.get(childPosition).setSelectState(!isSelect);
                // Fires false at the first unselected item and stops; true fires only when all are
                // selected, an empty list included. With three items and one left unselected,
                // selecting that one fires true.
                for (BigBangCaseInfoNew bigBangCaseInfoNew : mCaseInfoList) {
                    if (!bigBangCaseInfoNew.isSelectState()) {
                        EventBus.getInstance().fireEvent("QUOTE_CASE_IF_ALL_SELECT", false);
                        return;
                    }
                }
                EventBus.getInstance().fireEvent("QUOTE_CASE_IF_ALL_SELECT", true);
            }
        });
        holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listvewScrol(true);
                boolean isSelect = mCaseInfoList.get(childPosition).isSelectState();
                if(isSelect && mCaseInfoList.get(childPosition).isbigbang()) {
                    mCaseInfoList.get(childPosition).setIsbigbang(false);
                    holder.tv_content.setText(CommUtil.trimStr(mCaseInfoList.get(childPosition).getCaseContent()));
                }
                mCaseInfoList.get(childPosition).setSelectState(!isSelect);
                // Reads the item captured at bind, which is the one just toggled unless
                // updateBigBang has swapped the list.
                holder.iv_select.setChecked(bigBangCaseInfo.isSelectState());
                for (BigBangCaseInfoNew bigBangCaseInfoNew : mCaseInfoList) {
                    if (!bigBangCaseInfoNew.isSelectState()) {
                        EventBus.getInstance().fireEvent("QUOTE_CASE_IF_ALL_SELECT", false);
                        return;
                    }
                }
                EventBus.getInstance().fireEvent("QUOTE_CASE_IF_ALL_SELECT", true);
            }
        });
        // Each layout is added once, the first time it is bound.
        if (!IItemFrameLayouts.contains(holder.ll_framelayout)) {
            // Entries are never removed, so the list keeps every layout ever bound here for the
            // long-click handler to walk.
            IItemFrameLayouts.add(holder.ll_framelayout);
        }

        holder.ll_framelayout.setText1("分词\n选择");
        holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                // 第一个位置按钮操作：分词选择
                if (!StringUtils.isEquals(EMRCacheUtil.getInstance().getIsFirstLoadintQuoteBigbang(), "1")) {
                    guideView = new GuideView(context, R.mipmap.guideview_longpress_drag_select);
                    EMRCacheUtil.getInstance().setIsFirstLoadintQuoteBigbang("1");
                }
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "fc", "1051");
                // The popup gets the text now on screen, which is the highlighted text if the item
                // is already split-word.
                final BigBangSplitWordPopupWindow bigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(context, holder.tv_content.getText().toString());
                bigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
                    @Override
                    public void sureClick(SpannableStringBuilder text, String selectText) {
                        bigBangSplitWordPopupWindow.dismiss();
                        holder.tv_content.setText(text);
                        mCaseInfoList.get(childPosition).setSelectState(true);
                        holder.iv_select.setChecked(bigBangCaseInfo.isSelectState());
                        mCaseInfoList.get(childPosition).setIsbigbang(true);
                        mCaseInfoList.get(childPosition).setSpannableStr(text);
                        mCaseInfoList.get(childPosition).setBigbangContent(selectText);
                        for (BigBangCaseInfoNew bigBangCaseInfoNew : mCaseInfoList) {
                            if (!bigBangCaseInfoNew.isSelectState()) {
                                EventBus.getInstance().fireEvent("QUOTE_CASE_IF_ALL_SELECT", false);
                                return;
                            }
                        }
                        EventBus.getInstance().fireEvent("QUOTE_CASE_IF_ALL_SELECT", true);
                    }
                });
                // With NO_GRAVITY, the offsets 0,0 place the popup at the top-left of the root
                // view's window.
                bigBangSplitWordPopupWindow.showAtLocation(holder.ll_framelayout.getRootView(), Gravity.NO_GRAVITY, 0, 0);
            }

            // The second and third buttons have empty handlers, so taps on them do nothing.
            @Override
            public void onButton2Click(View v) {
                // 第二个位置按钮操作

            }

            @Override
            public void onButton3Click(View v) {
                // 第三个位置按钮操作

            }
        });

        holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout IItemFrameLayout) {
                for (IItemFrameLayout Item : IItemFrameLayouts) {
                    // Dismisses every other tracked layout and skips null entries and the one
                    // pressed, so only the pressed layout is left alone.
                    if (Item != null && !Item.equals(IItemFrameLayout)) {
                        Item.dismiss();
                    }
                }
            }
        });

        if (isScroll) {
            holder.ll_framelayout.dismiss();
        }

    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Any tap on a group may expand or collapse it, whatever its position or touch point.
        return true;
    }

    public void listvewScrol(boolean isScrol){
        isScroll = isScrol;
        // Rebinding every row is what applies the flag to each child's layout.
        this.notifyDataSetChanged();
    }

    public void update(List<QuoteInnerCaseInfo> caseInfoList){
        // Replaces the group list without copying it; group counts and ids follow the new list on
        // the next layout.
        this.caseInfoList = caseInfoList;
        this.notifyDataSetChanged();
    }

    /**
     * Field initializers run before the constructor body, so binding sees this empty list rather
     * than null until updateBigBang runs.
     */
    private List<BigBangCaseInfoNew> mCaseInfoList = new ArrayList<>();
    public void updateBigBang(List<BigBangCaseInfoNew> mCaseInfoList){
        // One list serves every group, and passing null would make getChildCount throw on the next
        // layout.
        this.mCaseInfoList = mCaseInfoList;
        this.notifyDataSetChanged();
    }


}
