/*
 * Expandable RecyclerView adapter whose groups are quoted case records and whose children all come
 * from one shared list, mCaseInfoList, set through updateBigBang. Every group reports that list's
 * size as its child count, so any expanded group shows the same children. Tapping a child or its
 * checkbox toggles the child's selection and posts QUOTE_CASE_IF_ALL_SELECT on the EventBus,
 * carrying whether every child is now selected. The item button opens a word-split popup;
 * confirming it marks the child selected and stores the highlighted text. Bound child layouts are
 * collected so that a long press on one dismisses the rest, and while isScroll is true every
 * rebind dismisses the layout.
 */
package com.iflytek.medicalassistant.adapter;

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
import com.iflytek.medicalassistant.components.BigBangSplitWordPopupWindow;
import com.iflytek.medicalassistant.components.GuideView;
import com.iflytek.medicalassistant.components.IItemFrameLayout;
import com.iflytek.medicalassistant.components.LongPressLayout;
import com.iflytek.medicalassistant.domain.BigBangCaseInfoNew;
import com.iflytek.medicalassistant.domain.QuoteInnerCaseInfo;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.List;

public class QuoteCaseAdapterNew extends AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {

    private Context context;
    private List<QuoteInnerCaseInfo> caseInfoList;
    private LongPressLayout mLongPressLayout;
    private GuideView guideView;
    /**
     * Layouts are added once each and never removed, so the list also keeps layouts whose holders
     * have been recycled.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    /**
     * Set only through listvewScrol; while it is true, every child bind dismisses its layout.
     */
    private boolean isScroll = false;
    /**
     * Children shared by all groups; it starts empty, so groups show no children until
     * updateBigBang supplies a list.
     */
    private List<BigBangCaseInfoNew> mCaseInfoList = new ArrayList<>();

    public QuoteCaseAdapterNew(Context context, List<QuoteInnerCaseInfo> caseInfoList){
        this.context = context;
        this.caseInfoList = caseInfoList;
        // Stable ids are declared, but the ids below come from positions, so they follow a slot
        // rather than a record.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return caseInfoList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Both branches of the conditional give the list size. The result does not depend on
        // groupPosition.
        return mCaseInfoList.size()>0?mCaseInfoList.size():0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // This method need to return unique value within all group items.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This method need to return unique value within the group.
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
        String data_date = DateUtils.getFormatDateString(
                "yyyy-MM-dd HH:mm", caseInfoList.get(groupPosition).getRecordDate());
        holder.tv_date.setText(data_date);
        holder.tv_case_type.setText(caseInfoList.get(groupPosition).getListName());
        // The arrow follows the record's expand flag; this adapter never changes that flag,
        // whatever expansion the widget itself tracks.
        if (caseInfoList.get(groupPosition).isExpand()) {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_up);
        } else {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_down);
        }
    }

    @Override
    public void onBindChildViewHolder(final MyChildViewHolder holder, final int groupPosition, final int childPosition, @IntRange(from = -8388608L, to = 8388607L) int viewType) {

        // Captured at bind time; the handlers below look the item up again by childPosition.
        final BigBangCaseInfoNew bigBangCaseInfo = mCaseInfoList.get(childPosition);
        // A child that has been split shows its highlighted text; any other child shows its
        // trimmed raw content.
        holder.tv_content.setText(bigBangCaseInfo.isbigbang() ? mCaseInfoList.get(childPosition).getSpannableStr()
                : CommUtil.trimStr(mCaseInfoList.get(childPosition).getCaseContent()));
        holder.iv_select.setChecked(bigBangCaseInfo.isSelectState());

        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets isScroll and triggers a full rebind, so every child layout gets dismissed
                // on the next bind.
                listvewScrol(true);

                boolean isSelect = mCaseInfoList.get(childPosition).isSelectState();
                // Deselecting a split child drops its split state and puts back the plain text, so
                // a child is never split while unselected.
                if (isSelect && mCaseInfoList.get(childPosition).isbigbang()) {
                    mCaseInfoList.get(childPosition).setIsbigbang(false);
                    holder.tv_content.setText(
                            CommUtil.trimStr(mCaseInfoList.get(childPosition).getCaseContent()));
                }
                mCaseInfoList.get(childPosition).setSelectState(!isSelect);
                // Fires false at the first unselected child and returns, and fires true only if
                // the loop finds none. With three children of which two are selected, the event
                // carries false.
                for(BigBangCaseInfoNew bigBangCaseInfoNew: mCaseInfoList){
                    if(!bigBangCaseInfoNew.isSelectState()){
                        EventBus.getInstance().fireEvent(
                                "QUOTE_CASE_IF_ALL_SELECT",
                                false);
                        return;
                    }
                }
                EventBus.getInstance().fireEvent(
                        "QUOTE_CASE_IF_ALL_SELECT",
                        true);

            }
        });
        holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listvewScrol(true);

                boolean isSelect = mCaseInfoList.get(childPosition).isSelectState();
                if (isSelect && mCaseInfoList.get(childPosition).isbigbang()) {
                    mCaseInfoList.get(childPosition).setIsbigbang(false);
                    holder.tv_content.setText(
                            CommUtil.trimStr(mCaseInfoList.get(childPosition).getCaseContent()));
                }
                mCaseInfoList.get(childPosition).setSelectState(!isSelect);
                // The checkbox is synced by hand here because the tap landed on the frame rather
                // than on the checkbox. The bind-time object is read, which is the same object as
                // long as the list has not been replaced since binding.
                holder.iv_select.setChecked(bigBangCaseInfo.isSelectState());

                for(BigBangCaseInfoNew bigBangCaseInfoNew: mCaseInfoList){
                    if(!bigBangCaseInfoNew.isSelectState()){
                        EventBus.getInstance().fireEvent(
                                "QUOTE_CASE_IF_ALL_SELECT",
                                false);
                        return;
                    }
                }
                EventBus.getInstance().fireEvent(
                        "QUOTE_CASE_IF_ALL_SELECT",
                        true);
            }
        });

        // Each bound layout is recorded once. The long-press handler
        // walks this list to dismiss the other items.
        if (!IItemFrameLayouts.contains(holder.ll_framelayout)) {
            IItemFrameLayouts.add(holder.ll_framelayout);
        }
        holder.ll_framelayout.setText("分词\n选择");
        holder.ll_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                // The guide is shown only while the cached flag reads "0". Writing "1" right after
                // means it appears at most once per cache.
                if(StringUtils.isEquals(ACache.get(context).getAsString("IS_FIRST_LOADINT_QUOTE_BIGBANG"),"0")){
                    guideView = new GuideView(context, R.mipmap.guideview_longpress_drag_select);
                    ACache.get(context).put("IS_FIRST_LOADINT_QUOTE_BIGBANG", "1");
                }
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"fc","1051");
                           // The popup receives the displayed text as a plain string, which for a
                           // child that is already split is the highlighted text.
                           final BigBangSplitWordPopupWindow  bigBangSplitWordPopupWindow = new BigBangSplitWordPopupWindow(context, holder.tv_content.getText().toString());
                           bigBangSplitWordPopupWindow.setmPopupButtonClick(new BigBangSplitWordPopupWindow.PopupButtonClick() {
                               @Override
                               public void sureClick(SpannableStringBuilder text,String selectText) {
                                   bigBangSplitWordPopupWindow.dismiss();
                                   holder.tv_content.setText(text);
                                   mCaseInfoList.get(childPosition).setSelectState(true);
                                   holder.iv_select.setChecked(bigBangCaseInfo.isSelectState());
                                   mCaseInfoList.get(childPosition).setIsbigbang(true);
                                   mCaseInfoList.get(childPosition).setSpannableStr(text);
                                   mCaseInfoList.get(childPosition).setBigbangContent(selectText);
                               }
                           });

                           // NO_GRAVITY with zero offsets places the popup at the root view's
                           // top-left corner.
                           bigBangSplitWordPopupWindow.showAtLocation(holder.ll_framelayout.getRootView(),
                                   Gravity.NO_GRAVITY,
                                   0,
                                   0);

            }
        });
        holder.ll_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout layout) {
                // Only one layout stays open: each recorded layout except the one long-pressed is
                // dismissed, and null entries are skipped.
                for (IItemFrameLayout Item : IItemFrameLayouts) {
                    if(null != Item && !Item.equals(layout)) {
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
        // Any group may expand or collapse, whatever the touch position.
        return true;
    }

    public void listvewScrol(boolean isScrol) {
        this.isScroll = isScrol;
        notifyDataSetChanged();
    }

    /**
     * Replaces the group data and rebinds everything; the shared children list is left as it is.
     */
    public void update(List<QuoteInnerCaseInfo> caseInfoList) {
        this.caseInfoList = caseInfoList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the children shown under every group and rebinds everything.
     */
    public void updateBigBang(List<BigBangCaseInfoNew> mCaseInfoList) {
        this.mCaseInfoList = mCaseInfoList;
        notifyDataSetChanged();
    }
}
