/*
 * Shows check reports as an expandable list in which each group row carries a report's date, check
 * name and expand arrow, and expands into one child row with three selectable sections: assay
 * result, other diagnosis and clinic diagnosis. All selection and BigBang state lives on the
 * QuoteCheckItem objects, so binding reads those flags and the click listeners write them before
 * touching the views. After every toggle the adapter scans the list and fires
 * "QUOTE_CHECK_IF_ALL_SELECT" on EventBus with whether each expanded item has all three sections
 * checked. Expanding or collapsing a group clears that item's three BigBang flags, so its child
 * always binds with plain text. update swaps in a new list and rebinds every row.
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
import com.iflytek.medicalassistant.p_emr.bean.QuoteCheckItem;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class QuoteCheckAdapterNew extends AbstractExpandableItemAdapter<QuoteCheckAdapterNew.MyQuoteCheckGroupViewHolder,
        QuoteCheckAdapterNew.MyQuoteCheckChildViewHolder> {
    private Context context;
    /**
     * Shared by every bind and every listener; the adapter keeps the reference it is given, and
     * update replaces it.
     */
    private List<QuoteCheckItem> checkList;

    public QuoteCheckAdapterNew(Context context, List<QuoteCheckItem> checkList) {
        this.context = context;
        this.checkList = checkList;
        // Stable ids come from getGroupId and getChildId, and both return positions, so an id
        // identifies a slot rather than a particular report.
        setHasStableIds(true);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 in practice, since each group has exactly one child.
        return childPosition;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // One child per report, because that single row holds all three sections.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions are unique within the list, so using them as ids keeps ids unique.
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // Follows the list size, so an empty list shows no rows.
        return checkList.size();
    }

    @Override
    public MyQuoteCheckGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quote_check_group, parent, false);
        return new MyQuoteCheckGroupViewHolder(view);
    }

    @Override
    public MyQuoteCheckChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quote_check_child, parent, false);
        return new MyQuoteCheckChildViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(MyQuoteCheckGroupViewHolder holder, int groupPosition, int viewType) {
        String replaceStr = checkList.get(groupPosition).getReportDate();
        // The raw report date is reformatted into the "yyyy-MM-dd HH:mm" pattern before display.
        String replaceStr1 = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", replaceStr);
        holder.tv_date.setText(replaceStr1);
        holder.tv_case_type.setText(checkList.get(groupPosition).getChkParamName());
        // The arrow follows the item's own isExpand flag: up when it is set, down otherwise.
        if (checkList.get(groupPosition).isExpand()) {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_up);
        } else {
            holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_down);
        }
    }

    @Override
    public void onBindChildViewHolder(MyQuoteCheckChildViewHolder holder, final int groupPosition, int childPosition, int viewType) {
        // Final so the listeners below change this exact item; they are replaced on every bind, so
        // a recycled holder always acts on the item it was last bound to.
        final QuoteCheckItem quoteCheckItem = checkList.get(groupPosition);
        // Each section shows its span string while its BigBang flag is set, and otherwise the
        // trimmed raw field.
        holder.tv_watch.setText(quoteCheckItem.isWatchBigBang() ? quoteCheckItem.getWatchBigSpanStr() :
                CommUtil.trimStr(quoteCheckItem.getAssayResult()));
        holder.tv_content.setText(quoteCheckItem.isContentBigBang() ? quoteCheckItem.getContentBigSpanStr() :
                CommUtil.trimStr(quoteCheckItem.getOtherDiag()));
        holder.tv_diagnose.setText(quoteCheckItem.isDiagnoseBigBang() ? quoteCheckItem.getDiagnoseBigSpanStr() :
                CommUtil.trimStr(quoteCheckItem.getClinicDiag()));
        // Checkboxes are reset from the model on every bind because holders are recycled and would
        // otherwise keep a previous item's state.
        holder.cb_watch_select.setChecked(quoteCheckItem.isWatchCheck());
        holder.cb_content_select.setChecked(quoteCheckItem.isContentCheck());
        holder.cb_diagnose_select.setChecked(quoteCheckItem.isDiagnoseCheck());
        // Tapping the whole section row toggles the model flag first and then syncs the checkbox;
        // unchecking also drops the BigBang span and restores plain text, so a deselected section
        // never stays highlighted.
        holder.ll_diagnose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteCheckItem.setDiagnoseCheck(!quoteCheckItem.isDiagnoseCheck());
                if (quoteCheckItem.isDiagnoseCheck()) {
                    holder.cb_diagnose_select.setChecked(true);
                } else {
                    if (quoteCheckItem.isDiagnoseBigBang()) {
                        quoteCheckItem.setDiagnoseBigBang(false);
                        holder.tv_diagnose.setText(CommUtil.trimStr(quoteCheckItem.getClinicDiag()));
                    }
                    holder.cb_diagnose_select.setChecked(false);
                }
                // The all-selected state is recomputed after each toggle, whichever way it went.
                isAllSelect(checkList);
            }
        });
        // Same toggle rules as the diagnosis row, applied to the other-diagnosis flags and text.
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteCheckItem.setContentCheck(!quoteCheckItem.isContentCheck());
                if (quoteCheckItem.isContentCheck()) {
                    holder.cb_content_select.setChecked(true);
                } else {
                    if (quoteCheckItem.isContentBigBang()) {
                        quoteCheckItem.setContentBigBang(false);
                        holder.tv_content.setText(CommUtil.trimStr(quoteCheckItem.getOtherDiag()));
                    }
                    holder.cb_content_select.setChecked(false);
                }
                isAllSelect(checkList);
            }
        });
        // Same toggle rules again, applied to the assay-result flags and text.
        holder.ll_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteCheckItem.setWatchCheck(!quoteCheckItem.isWatchCheck());
                if (quoteCheckItem.isWatchCheck()) {
                    holder.cb_watch_select.setChecked(true);
                } else {
                    if (quoteCheckItem.isWatchBigBang()) {
                        quoteCheckItem.setWatchBigBang(false);
                        holder.tv_watch.setText(CommUtil.trimStr(quoteCheckItem.getAssayResult()));
                    }
                    holder.cb_watch_select.setChecked(false);
                }
                isAllSelect(checkList);
            }
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyQuoteCheckGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Every group may be expanded or collapsed by a tap at any point.
        return true;
    }

    class MyQuoteCheckGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_date;
        TextView tv_case_type;
        ImageView iv_expand;

        public MyQuoteCheckGroupViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_case_type = itemView.findViewById(R.id.tv_case_type);
            iv_expand = itemView.findViewById(R.id.iv_isexpand);
        }
    }

    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean expand) {
        // Runs on both expand and collapse, so reopening a group shows plain text in all three
        // sections before the library handles the expansion.
        checkList.get(groupPosition).setWatchBigBang(false);
        checkList.get(groupPosition).setContentBigBang(false);
        checkList.get(groupPosition).setDiagnoseBigBang(false);
        return super.onHookGroupExpand(groupPosition, expand);
    }

    class MyQuoteCheckChildViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_watch;
        TextView tv_content;
        TextView tv_diagnose;
        CheckBox cb_watch_select;
        CheckBox cb_content_select;
        CheckBox cb_diagnose_select;
        LinearLayout ll_watch;
        LinearLayout ll_content;
        LinearLayout ll_diagnose;

        public MyQuoteCheckChildViewHolder(View itemView) {
            super(itemView);
            tv_watch = itemView.findViewById(R.id.quote_watch);
            tv_content = itemView.findViewById(R.id.quote_content);
            tv_diagnose = itemView.findViewById(R.id.quote_diagnose);
            cb_watch_select = itemView.findViewById(R.id.cb_quote_watch);
            cb_content_select = itemView.findViewById(R.id.cb_quote_content);
            cb_diagnose_select = itemView.findViewById(R.id.cb_quote_diagnose);
            ll_watch = itemView.findViewById(R.id.quote_check_content_look);
            ll_content = itemView.findViewById(R.id.quote_check_content_solu);
            ll_diagnose = itemView.findViewById(R.id.quote_check_content_diagnose);
        }
    }

    /**
     * Takes the new list by reference and redraws all groups and children.
     */
    public void update(List<QuoteCheckItem> checkList) {
        this.checkList = checkList;
        notifyDataSetChanged();
    }

    /**
     * Collapsed items are ignored. Example: item A expanded with all three checked, item B
     * collapsed with none checked gives true; checking nothing on an expanded A gives false. With
     * no expanded items the loop never clears the flag, so true is fired.
     */
    private void isAllSelect(List<QuoteCheckItem> list) {
        boolean isAllSelect = true;
        for (QuoteCheckItem quoteCheckItem : list) {
            if (quoteCheckItem.isExpand()) {
                if (!quoteCheckItem.isDiagnoseCheck() || !quoteCheckItem.isContentCheck() || !quoteCheckItem.isWatchCheck()) {
                    isAllSelect = false;
                    break;
                }
            }
        }
        // The event fires on every call, even when the result has not changed.
        EventBus.getInstance().fireEvent("QUOTE_CHECK_IF_ALL_SELECT", isAllSelect);
    }
}
