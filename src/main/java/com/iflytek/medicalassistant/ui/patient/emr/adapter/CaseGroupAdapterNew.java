/*
 * Feeds an expandable RecyclerView from a list of CaseGroup objects: each group becomes a header
 * row, and each entry of its getRecords() list becomes a child row beneath it. Group and child
 * positions index straight into caseGroupList, so every bind and every click reads the list the
 * adapter holds at that moment. A tap on a child opens one of three detail screens, chosen at tap
 * time from the case module style held in CacheUtil. update() swaps in a new list and rebinds
 * every row.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntRange;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.CaseGroup;
import com.iflytek.medicalassistant.domain.InnerCaseInfo;
import com.iflytek.medicalassistant.ui.patient.emr.activity.CaseDetailActivity;
import com.iflytek.medicalassistant.ui.patient.emr.activity.CaseDetailHtmlActivity;
import com.iflytek.medicalassistant.ui.patient.emr.activity.CasePdfViewActivity;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class CaseGroupAdapterNew extends AbstractExpandableItemAdapter<MyCaseGroupViewHolder, MyCaseChildViewHolder> {

    /**
     * Held by reference, not copied; update() replaces it, and every getter and bind indexes into
     * it directly.
     */
    private List<CaseGroup> caseGroupList;
    private Context context;

    public CaseGroupAdapterNew(Context context, List<CaseGroup> caseGroupList) {
        this.context = context;
        this.caseGroupList = caseGroupList;
        // Ids are positions: getGroupId returns the group index and getChildId the child index
        // within its group, so an id stays with a row only while the list order stays the same.
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return caseGroupList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Requires each group's getRecords() to be non-null; a null list throws here before any
        // child row is drawn.
        return caseGroupList.get(groupPosition).getRecords().size();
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
    public int getGroupItemViewType(int groupPosition) {
        // Only the first group gets type 0. onCreateGroupViewHolder inflates the same layout for
        // both types, but RecyclerView pools holders by type, so a holder whose divider was hidden
        // for group 0 is only reused for type 0.
        return (groupPosition == 0) ? 0 : 1;
    }

    @Override
    public MyCaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608 /* Integer.MIN_VALUE >> 8 */, to = 8388607 /* Integer.MAX_VALUE >> 8 */) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.case_group_item_new, parent, false);
        return new MyCaseGroupViewHolder(v);
    }

    @Override
    public MyCaseChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608 /* Integer.MIN_VALUE >> 8 */, to = 8388607 /* Integer.MAX_VALUE >> 8 */) int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.case_child_item_new, parent, false);
        return new MyCaseChildViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(MyCaseGroupViewHolder holder, int groupPosition, @IntRange(from = -8388608 /* Integer.MIN_VALUE >> 8 */, to = 8388607 /* Integer.MAX_VALUE >> 8 */) int viewType) {
        // The header count comes from getCount(), not from the size of getRecords() that drives
        // getChildCount; for example, a group named X whose getCount() is 3 reads "X(3条)".
        holder.group_item_text.setText(caseGroupList.get(groupPosition).getDirName() + "(" + caseGroupList.get(groupPosition).getCount() + "条)");
        // the first group hides its dividing line
        if (getGroupItemViewType(groupPosition) == 0) {
            holder.group_dividi_line.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindChildViewHolder(MyCaseChildViewHolder holder, final int groupPosition, final int childPosition, @IntRange(from = -8388608 /* Integer.MIN_VALUE >> 8 */, to = 8388607 /* Integer.MAX_VALUE >> 8 */) int viewType) {
        holder.case_child_item_title.setText(caseGroupList.get(groupPosition).getRecords().get(childPosition).getListName());
        // Each branch sets the badge text, colour, background and signer name, so a recycled
        // holder never keeps the previous row's signed or unsigned look.
        if (StringUtils.isNotBlank(caseGroupList.get(groupPosition).getRecords().get(childPosition).getSigner())) {
            holder.case_sign_tv.setText("已签");
            holder.case_sign_tv.setTextColor(context.getResources().getColor(R.color.case_sign_blue));
            holder.case_sign_tv.setBackgroundResource(R.drawable.bg_blue_rect);
            holder.case_child_item_sign.setText(caseGroupList.get(groupPosition).getRecords().get(childPosition).getSigner());
        } else {
            holder.case_sign_tv.setText("未签");
            holder.case_sign_tv.setTextColor(context.getResources().getColor(R.color.case_sign_red));
            holder.case_sign_tv.setBackgroundResource(R.drawable.bg_red_rect);
            holder.case_child_item_sign.setText("");
        }

        String recordDate;
        // A blank record date shows as an empty string and is never passed to the formatter.
        if (StringUtils.isBlank(caseGroupList.get(groupPosition).getRecords().get(childPosition).getRecordDate())) {
            recordDate = "";
        } else {
            recordDate = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", caseGroupList.get(groupPosition).getRecords().get(childPosition).getRecordDate());
        }
        holder.case_child_item_date.setText(recordDate);
        // The first 11 characters of both strings are compared, e.g. a "yyyy-MM-dd " prefix. A
        // record date shorter than 11 characters never counts as new.
        String today = DateUtils.getDate().substring(0, 11);
        if (StringUtils.isNotBlank(caseGroupList.get(groupPosition).getRecords().get(childPosition).getRecordDate())
                && caseGroupList.get(groupPosition).getRecords().get(childPosition).getRecordDate().startsWith(today)) {
            holder.case_group_icon.setBackgroundResource(R.drawable.icon_casegroup_new);
        } else {
            holder.case_group_icon.setBackgroundResource(R.drawable.icon_casegroup_gray);
        }

        //最后一个item不显示分割线
        if (childPosition == (caseGroupList.get(groupPosition).getRecords().size() - 1)) {
            holder.item_child_divide.setVisibility(View.GONE);
        } else {
            // Reset explicitly because holders are recycled: a holder that once showed a last
            // child would otherwise stay without a divider.
            holder.item_child_divide.setVisibility(View.VISIBLE);
        }


        // The listener captures the positions of this bind; after update(), notifyDataSetChanged
        // rebinds the rows, so new listeners read the new list.
        holder.ll_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The style is read on every tap, so a change in the cache takes effect without a
                // rebind.
                String moduleStyle = CacheUtil.getInstance().getCaseModuleStyle();
                if (StringUtils.isEquals(moduleStyle, "NATIVE_PDF")) {
                    // 原生加载pdf
                    Intent intent = new Intent(context, CasePdfViewActivity.class);
                    // The record's getDirName() becomes the screen title, and getOpAccept() is
                    // sent as the PDF address.
                    intent.putExtra("CASE_TITLE", caseGroupList.get(groupPosition).getRecords().get(childPosition).getDirName());
                    intent.putExtra("PDF_URL", caseGroupList.get(groupPosition).getRecords().get(childPosition).getOpAccept());
                    context.startActivity(intent);
                } else if (StringUtils.isEquals(moduleStyle, "NATIVE_HTML")) {
                    // 原生加载html
                    Intent intent = new Intent(context, CaseDetailHtmlActivity.class);
                    // The whole record goes to the HTML screen as a Gson JSON string inside the
                    // intent.
                    intent.putExtra("HTMLContent", new Gson().toJson(caseGroupList.get(groupPosition).getRecords().get(childPosition)));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CaseDetailActivity.class);
                    // In this branch the record's JSON is written to CacheUtil instead of the
                    // intent, and it is stored before startActivity so it is already in place when
                    // the screen starts.
                    CacheUtil.getInstance().setCaseInfoData(new Gson().toJson(caseGroupList.get(groupPosition).getRecords().get(childPosition)));
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyCaseGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning true lets a tap on any group header expand or collapse it.
        return true;
    }

    public void update(List<CaseGroup> caseGroupList) {
        this.caseGroupList = caseGroupList;
        // A full refresh; no diff is made between the old and new lists.
        notifyDataSetChanged();
    }

}
