/*
 * Shows quotable case records as expandable groups: each QuoteInnerCaseInfo is a header with date,
 * type and an up or down arrow taken from its own isExpand flag, and each BigBangCaseInfoNew is a
 * child row with a check box. Tapping a child toggles its select state on the model object, then
 * scans every group flagged expanded. It fires QUOTE_CASE_IF_ALL_SELECT with false at the first
 * unselected child it finds, or with true if it finds none. Selection is kept on the models rather
 * than on the views, so it survives rebinds and any update that passes the same objects.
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
import com.iflytek.medicalassistant.domain.BigBangCaseInfoNew;
import com.iflytek.medicalassistant.domain.QuoteInnerCaseInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class QuoteCaseAdapterNew extends AbstractExpandableItemAdapter<QuoteCaseAdapterNew.MyGroupViewHolder, QuoteCaseAdapterNew.MyChildViewHolder> {
    private Context context;
    /**
     * Each entry carries its own expand flag and child list; both are read directly from these
     * objects.
     */
    private List<QuoteInnerCaseInfo> caseInfoList;

    public QuoteCaseAdapterNew(Context context, List<QuoteInnerCaseInfo> caseInfoList) {
        this.context = context;
        this.caseInfoList = caseInfoList;

        // ExpandableItemAdapter では Stable ID を有効にする必要があります
        setHasStableIds(true);
    }

    /**
     * Groupの個数を返す
     *
     * @return
     */
    @Override
    public int getGroupCount() {
        return caseInfoList.size();
    }

    /**
     * 各Groupの下Childの個数を返す
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildCount(int groupPosition) {
        // Both branches give the same result as size(); a null child list throws here.
        if (caseInfoList.get(groupPosition).getmCaseInfoList().size() > 0) {
            return caseInfoList.get(groupPosition).getmCaseInfoList().size();
        } else {
            return 0;
        }
    }

    /**
     * 各パラメーターの意味は BaseAdapter と同じです
     *
     * @param parent   RecyclerView
     * @param viewType viewType（getGroupItemViewType の戻り値）
     * @return
     */
    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_quote_case_group, parent, false);
        return new MyGroupViewHolder(v);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_quote_case_child, parent, false);
        return new MyChildViewHolder(v);
    }

    /**
     * 各parameterの意味はBaseAdapterと同じです
     *
     * @param holder
     * @param groupPosition position of group
     * @param viewType      viewType（getGroupItemViewType の戻り値）
     */
    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, final int groupPosition, int viewType) {
        // Unlike the child dates in the case group list, the record date is formatted without a
        // blank check.
        String date = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseInfoList.get(groupPosition).getRecordDate());
        holder.tv_date.setText(date);
        holder.tv_case_type.setText(caseInfoList.get(groupPosition).getListName());
        // The arrow follows the model's isExpand flag, not the library's expansion state, so it
        // changes only when that flag is set and the group is rebound.
        if (caseInfoList.get(groupPosition).isExpand()) {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_up);
        } else {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_down);
        }
    }

    @Override
    public void onBindChildViewHolder(final MyChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
    	final List<BigBangCaseInfoNew> mCaseInfoList = caseInfoList.get(groupPosition).getmCaseInfoList();
    	final BigBangCaseInfoNew bigBangCaseInfo = mCaseInfoList.get(childPosition);
        // Records in bigbang mode show their prepared spannable text; the others show trimmed
        // plain content.
        CharSequence content = bigBangCaseInfo.isbigbang() ? mCaseInfoList.get(childPosition).getSpannableStr() : CommUtil.trimStr(mCaseInfoList.get(childPosition).getCaseContent());
        holder.tv_content.setText(content);
        holder.iv_select.setChecked(bigBangCaseInfo.isSelectState());
    	holder.ll_framelayout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 // Deselecting a bigbang record also ends bigbang mode and swaps in the trimmed plain
			 // text; e.g. selected and bigbang becomes unselected and plain, while unselected and
			 // bigbang becomes selected with the spannable kept.
			 boolean wasSelected = mCaseInfoList.get(childPosition).isSelectState();
	            if (wasSelected && mCaseInfoList.get(childPosition).isbigbang()) {
	                mCaseInfoList.get(childPosition).setIsbigbang(false);
	                holder.tv_content.setText(CommUtil.trimStr(mCaseInfoList.get(childPosition).getCaseContent()));
	            }
	            mCaseInfoList.get(childPosition).setSelectState(!wasSelected);
            // bigBangCaseInfo was taken from the same position at bind time, so reading it here
            // gives the state just toggled.
            holder.iv_select.setChecked(bigBangCaseInfo.isSelectState());
          
            // 展开的分组中有任一条未选中即为未全选
             for(QuoteInnerCaseInfo quoteInnerCaseInfo:caseInfoList){
            	 // Collapsed groups are skipped, so their unselected children do not affect the
            	 // result.
            	 if(quoteInnerCaseInfo.isExpand()){
            		 for(BigBangCaseInfoNew caseInfo : quoteInnerCaseInfo.getmCaseInfoList()){
            			 if(!caseInfo.isSelectState()){
            				 // Returning at the first unselected child means exactly one event
            				 // fires per click.
            				 EventBus.getInstance().fireEvent("QUOTE_CASE_IF_ALL_SELECT",false);
            				 return;
            			 }
            		 }
            		 
            	 }
             }
             // Also reached when no group is expanded, which reports true.
             EventBus.getInstance().fireEvent("QUOTE_CASE_IF_ALL_SELECT",true);
		}
	});
    }

    /**
     * 更新数据源
     *
     * @param caseInfoList
     */
    public void update(List<QuoteInnerCaseInfo> caseInfoList) {
        this.caseInfoList = caseInfoList;
        notifyDataSetChanged();
    }


    /**
     * 取得Child位置的ID必须唯一
     *
     * @param groupPosition position Group的位置
     * @param childPosition position Child的位置
     * @return childID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Position-based ID, so it stays tied to the same record only while the order does not
        // change.
        return childPosition;
    }


    /**
     * 取得group位置的ID必须是唯一的
     *
     * @param groupPosition groupposition
     * @return groupID
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Same position-based ID scheme as getChildId.
        return groupPosition;
    }

    /**
     * 是否允许展开或收起 Group（始终允许）
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Every group may be expanded or collapsed, whatever the touch coordinates.
        return true;
    }


    // Group Item 的 ViewHolder
    class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_date;
        TextView tv_case_type;
        ImageView iv_expand;

        public MyGroupViewHolder(View v) {
            super(v);
            tv_date = (TextView) v.findViewById(R.id.tv_date);
            tv_case_type = (TextView) v.findViewById(R.id.tv_case_type);
            iv_expand = (ImageView) v.findViewById(R.id.iv_isexpand);
        }
    }

    // Child Item 的 ViewHolder
    class MyChildViewHolder extends AbstractExpandableItemViewHolder {

        TextView tv_content;
        CheckBox iv_select;
        LinearLayout ll_quote_detail;
        LinearLayout ll_framelayout;

        public MyChildViewHolder(View v) {
            super(v);
            tv_content = (TextView) v.findViewById(R.id.tv_case_content);
            iv_select = (CheckBox) v.findViewById(R.id.iv_item_quote_case);
            ll_quote_detail = (LinearLayout) v.findViewById(R.id.ll_quote_detail);
            // This layout is the view that receives the child click listener that toggles
            // selection.
            ll_framelayout = (LinearLayout) v.findViewById(R.id.quote_case_item_framelayout);
        }
    }
}
