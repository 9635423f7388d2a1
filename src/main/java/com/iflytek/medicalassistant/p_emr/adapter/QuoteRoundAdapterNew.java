/*
 * Shows chat records as an expandable list: each RoundChatInfo is a group row with its formatted
 * creation date, its text and an up or down arrow, and each entry of its chat text list is a child
 * row with a checkbox. Tapping a child toggles the selection flag on the shared model bean, and
 * the adapter then scans every expanded group and fires QUOTE_CASE_IF_ALL_SELECT on the EventBus
 * with true only if every child there is selected. Selection and display state live in the beans,
 * not in the views, so rebinding after update or recycling restores them.
 */
package com.iflytek.medicalassistant.p_emr.adapter;

import android.content.Context;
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

import com.iflytek.medicalassistant.domain.RoundChatInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class QuoteRoundAdapterNew extends AbstractExpandableItemAdapter<QuoteRoundAdapterNew.MyGroupViewHolder,
        QuoteRoundAdapterNew.MyChildViewHolder>{

    private  Context context;
    /**
     * Groups to show; update replaces it, and click handlers change its beans in place, so the
     * list's owner sees every selection change.
     */
    private  List<RoundChatInfo> caseInfoList;

    public QuoteRoundAdapterNew(Context context, List<RoundChatInfo> caseInfoList) {
        this.context = context;
        this.caseInfoList = caseInfoList;
        // Ids come from getGroupId and getChildId, which here are plain positions.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {

        return caseInfoList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // An empty chat list gives 0, so the group shows no children.
        if (caseInfoList.get(groupPosition).getChatTextList().size() > 0) {
            return caseInfoList.get(groupPosition).getChatTextList().size();
        }else{
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is its position, so the third group has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so children of different groups share ids 0, 1, 2.
        return childPosition;
    }

    @Override
    public QuoteRoundAdapterNew.MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.item_quote_round_group,parent, false);
        return new QuoteRoundAdapterNew.MyGroupViewHolder(v);
    }

    @Override
    public QuoteRoundAdapterNew.MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.item_quote_round_child, parent, false);
        return new QuoteRoundAdapterNew.MyChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(QuoteRoundAdapterNew.MyGroupViewHolder holder, int groupPosition, int viewType) {
        String date = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",caseInfoList.get(groupPosition).getCreateDate());
        holder.tv_date.setText(date);
        holder.tv_case_type.setText(caseInfoList.get(groupPosition).getTextContent());
        // The arrow follows the model's expand flag; this adapter never sets isExpand, so the icon
        // changes only when that flag changes and the group is rebound.
        if(caseInfoList.get(groupPosition).isExpand()){
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_up);
        }else{
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_down);
        }
    }

    @Override
    public void onBindChildViewHolder(QuoteRoundAdapterNew.MyChildViewHolder holder, int groupPosition, final int childPosition, int viewType) {
        final List<RoundChatInfo.ChatTextListBean> mCaseInfoList=caseInfoList.get(groupPosition).getChatTextList();
        final RoundChatInfo.ChatTextListBean bigBangCaseInfo=mCaseInfoList.get(childPosition);
        // Entries flagged bigbang show their prepared spannable text; all others show their
        // trimmed plain content.
        holder.tv_content.setText(bigBangCaseInfo.isIsbigbang()?
                mCaseInfoList.get(childPosition).getSpannableStr()
                :
                CommUtil.trimStr(mCaseInfoList.get(childPosition).getContent()));
        holder.iv_select.setChecked(bigBangCaseInfo.isSelectState());
        holder.ll_quote_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is read from the list when the tap happens, not from the values captured
                // at bind time.
                boolean wasSelected = mCaseInfoList.get(childPosition).isSelectState();
                // Deselecting an entry in bigbang mode drops that mode and switches the row back
                // to trimmed plain text, so a deselected entry never keeps the spannable display.
                if(wasSelected&&mCaseInfoList.get(childPosition).isIsbigbang()){
                    mCaseInfoList.get(childPosition).setIsbigbang(false);
                    holder.tv_content.setText(CommUtil.trimStr(mCaseInfoList.get(childPosition).getContent()));
                }
                mCaseInfoList.get(childPosition).setSelectState(!wasSelected);
                // bigBangCaseInfo is the same object as the entry just toggled, so the checkbox
                // shows the new state.
                holder.iv_select.setChecked(bigBangCaseInfo.isSelectState());
                // Only expanded groups count; collapsed groups are skipped. With two expanded
                // groups of 3 and 2 children and one of them unchecked, the first unchecked child
                // fires false and ends the handler.
                for(RoundChatInfo caseInfo:caseInfoList){
                    if(caseInfo.isExpand()){
                        for(RoundChatInfo.ChatTextListBean caseBean:caseInfo.getChatTextList()){
                            if(!caseBean.isSelectState()){
                                EventBus.getInstance().fireEvent("QUOTE_CASE_IF_ALL_SELECT",false);
                                return;
                            }
                        }
                    }
                }
                // Reached only when no expanded group holds an unselected child, which includes
                // the case where no group is expanded.
                EventBus.getInstance().fireEvent("QUOTE_CASE_IF_ALL_SELECT",true);
            }
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(QuoteRoundAdapterNew.MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Any group may be expanded or collapsed by a tap.
        return true;
    }

    public void update(List<RoundChatInfo> caseInfoList) {
        // The new list's beans carry their own selection and expand state, which the full rebind
        // then shows.
        this.caseInfoList = caseInfoList;
        notifyDataSetChanged();
    }

    class MyGroupViewHolder extends AbstractExpandableItemViewHolder  {
        TextView tv_date;
        TextView tv_case_type;
        ImageView iv_expand;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_case_type = (TextView) itemView.findViewById(R.id.tv_case_type);
            iv_expand = (ImageView) itemView.findViewById(R.id.iv_isexpand);
        }
    }

    /**
     * The whole row ll_quote_detail takes the tap; the checkbox is only set from the bean.
     */
    class MyChildViewHolder extends AbstractExpandableItemViewHolder   {
        TextView tv_content;
        CheckBox iv_select;
        LinearLayout ll_quote_detail;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_case_content);
            iv_select = (CheckBox) itemView.findViewById(R.id.iv_item_quote_case);
            ll_quote_detail = (LinearLayout) itemView.findViewById(R.id.ll_quote_detail);
        }

    }

}
