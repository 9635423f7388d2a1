/*
 * Feeds an expandable RecyclerView with case groups: each CaseGroup becomes a header showing its
 * directory name and count, and each entry of its records list becomes a child row. A child row
 * shows the record title, its signature state, its formatted record date and an icon that marks
 * records dated today. Tapping a child sends an analytics event and a click log, then opens one of
 * three detail screens, chosen by the case module style held in CacheUtil. update swaps the whole
 * list and rebinds every row, while the history flag is read once in the constructor and styles
 * every child row bound afterwards.
 */
package com.iflytek.medicalassistant.p_emr.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_emr.activity.CaseDetailActivity;
import com.iflytek.medicalassistant.p_emr.activity.CaseDetailHtmlActivity;
import com.iflytek.medicalassistant.p_emr.activity.CasePdfViewActivity;
import com.iflytek.medicalassistant.p_emr.bean.CaseGroup;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;

import java.util.List;
import java.util.Map;

public class CaseGroupAdapterNew extends AbstractExpandableItemAdapter<CaseGroupAdapterNew.MyCaseGroupViewHolder, CaseGroupAdapterNew.MyCaseChildViewHolder> {
    private Context context;
    /**
     * Patient history flag; the value "1" turns the signature tag of every child row gray.
     */
    private final String mHistoryFlag;
    private List<CaseGroup> caseGroupList;

    /**
     * 构造器
     */
    public CaseGroupAdapterNew(Context context, List<CaseGroup> caseGroupList) {
        this.context = context;
        this.caseGroupList = caseGroupList;

        // ExpandableItemAdapter では Stable ID を有効にする必要があります
        setHasStableIds(true);
        // Read from the cached patient info only here, so later changes to the cache do not reach
        // this adapter instance.
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
    }

    /**
     * Groupの個数を返す
     *
     * @return
     */
    @Override
    public int getGroupCount() {
        // An empty list yields no groups, and so no rows at all.
        return caseGroupList.size();
    }

    /**
     * 各Groupの下Childの個数を返す
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildCount(int groupPosition) {
        // The child count is the size of this group's records list, so that list must not be null.
        return caseGroupList.get(groupPosition).getRecords().size();

    }

    /**
     * 各パラメーターの意味は BaseAdapter と同じです
     *
     * @param parent   RecyclerView
     * @param viewType viewType（getGroupItemViewType の戻り値）
     * @return
     */
    @Override
    public MyCaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.case_group_item_new, parent, false);
        return new MyCaseGroupViewHolder(v);
    }

    @Override
    public MyCaseChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.case_child_item_new, parent, false);
        return new MyCaseChildViewHolder(v);
    }

    /**
     * 各parameterの意味はBaseAdapterと同じです
     *
     * @param holder
     * @param groupPosition position of group
     * @param viewType      viewType（getGroupItemViewType の戻り値）
     */
    @Override
    public void onBindGroupViewHolder(MyCaseGroupViewHolder holder, int groupPosition, int viewType) {
        // The header joins the directory name with the count in parentheses, e.g. name "Notes"
        // with count 3 shows "Notes(3条)"; the number comes from getCount, not from the size of the
        // records list.
        holder.group_item_text.setText(caseGroupList.get(groupPosition).getDirName() + "(" + caseGroupList.get(groupPosition).getCount() +"条)");
    }

    @Override
    public void onBindChildViewHolder(MyCaseChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
        holder.case_child_item_title.setText(caseGroupList.get(groupPosition).getRecords().get(childPosition).getListName());
        //医生电子签名
        if (StringUtils.isNotBlank(caseGroupList.get(groupPosition).getRecords().get(childPosition).getSigner()) ||
                StringUtils.isNotBlank(caseGroupList.get(groupPosition).getRecords().get(childPosition).getSignDate())) {
            // A record counts as signed when either the signer or the sign date is non-blank; with
            // only a date set, the signer text shown below is blank.
            holder.case_sign_tv.setText("已签");
            holder.case_sign_tv.setTextColor(context.getResources().getColor(R.color.home_color_third));
            holder.case_sign_tv.setBackgroundResource(R.drawable.bg_blue_rect);
            holder.case_child_item_sign.setText(caseGroupList.get(groupPosition).getRecords().get(childPosition).getSigner());
        } else {
            holder.case_sign_tv.setText("未签");
            holder.case_sign_tv.setTextColor(context.getResources().getColor(R.color.case_sign_red));
            holder.case_sign_tv.setBackgroundResource(R.drawable.bg_red_rect);
            // Cleared explicitly so a recycled view does not keep the signer name of an earlier
            // row.
            holder.case_child_item_sign.setText("");
        }

        // Runs after the signed and unsigned styling, so for history patients the gray color and
        // background replace both the blue and the red styles while the 已签 or 未签 text stays.
        if (StringUtils.isEquals(mHistoryFlag, "1")) {
            holder.case_sign_tv.setTextColor(context.getResources().getColor(R.color.history_patient_color));
            holder.case_sign_tv.setBackgroundResource(R.drawable.bg_order_tag_gray_rect);
        }

        // A blank record date leaves the date text empty, which also clears a date left by a
        // recycled view; any other value is formatted to minute precision.
        String date ="";
        if (StringUtils.isBlank(caseGroupList.get(groupPosition).getRecords().get(childPosition).getRecordDate()))
            date = "";
        else
            date = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",  caseGroupList.get(groupPosition).getRecords().get(childPosition).getRecordDate());

        holder.case_child_item_date.setText(date);

        // Only the first 11 characters of each date string are compared. A record date shorter
        // than 11 characters never counts as new, and the icon is "new" only when that prefix
        // matches today's prefix.
        String curDate = DateUtils.getDate().substring(0, 11);

        if (StringUtils.isNotBlank(caseGroupList.get(groupPosition).getRecords().get(childPosition).getRecordDate()) && caseGroupList.get(groupPosition).getRecords().get(childPosition).getRecordDate().startsWith(curDate)) {
            holder.case_group_icon.setBackgroundResource(R.drawable.icon_casegroup_new);
        } else {
            holder.case_group_icon.setBackgroundResource(R.drawable.icon_casegroup_gray);
        }
        //最后分割线隐藏
        if (childPosition == caseGroupList.get(groupPosition).getRecords().size()-1) {
            holder.item_child_divide.setVisibility(View.GONE);
        } else {
            // Set back to visible because a recycled view may have hidden it while it showed a
            // last row.
            holder.item_child_divide.setVisibility(View.VISIBLE);
        }

        // The listener captures groupPosition and childPosition at bind time and reads
        // caseGroupList only when clicked, so it indexes whatever list the field refers to at that
        // moment.
        holder.ll_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that the lists are non-empty; the captured positions themselves are
                // not checked against the current sizes.
                if (caseGroupList.size() > 0 && caseGroupList.get(groupPosition).getRecords().size() > 0) {
                    // The analytics map gets key "case" with the record's directory and list names
                    // joined by an underscore, e.g. "Notes_Daily".
                    Map map  = IDataUtil.getInstance().getMap();
                    map.put("case", caseGroupList.get(groupPosition).getRecords().get(childPosition).getDirName() + "_"
                            + caseGroupList.get(groupPosition).getRecords().get(childPosition).getListName());
                    IDataUtil.getInstance().onEvent("detail", "detail_0009", map);

                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckynxq", "104");

                    // NATIVE_PDF sends the title and the getOpAccept value as the PDF URL,
                    // NATIVE_HTML sends the whole record as JSON in the intent, and any other
                    // value, null included, goes to CaseDetailActivity.
                    String caseModuleStyle = CacheUtil.getInstance().getCaseModuleStyle();

                    if (StringUtils.isEquals(caseModuleStyle, "NATIVE_PDF")) { // 原生的带pdf的病历
                        Intent intent = new Intent(context, CasePdfViewActivity.class);
                        intent.putExtra("CASE_TITLE", caseGroupList.get(groupPosition).getRecords().get(childPosition).getDirName());
                        intent.putExtra("PDF_URL", caseGroupList.get(groupPosition).getRecords().get(childPosition).getOpAccept());
                        context.startActivity(intent);
                    } else if (StringUtils.isEquals(caseModuleStyle, "NATIVE_HTML")) { // 原生的带内容的html病历
                        Intent intent = new Intent(context, CaseDetailHtmlActivity.class);
                        intent.putExtra("HTMLContent", new Gson().toJson(caseGroupList.get(groupPosition).getRecords().get(childPosition)));
                        context.startActivity(intent);
                    } else {
                        //跳转病历详情
                        Intent intent = new Intent(context, CaseDetailActivity.class);
                        // For this screen the record JSON travels through the cache rather than
                        // the intent, and it is written before startActivity is called.
                        CacheUtil.getInstance().setCaseInfoData(new Gson().toJson(caseGroupList.get(groupPosition).getRecords().get(childPosition)));
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 更新数据源
     *
     * @param caseGroupList
     */
    public void update(List<CaseGroup> caseGroupList) {
        this.caseGroupList = caseGroupList;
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
        // IDs are plain positions, so they stay tied to the same record only while the list order
        // is unchanged; after update the same ID may refer to a different record.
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
    public boolean onCheckCanExpandOrCollapseGroup(MyCaseGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Every group may be expanded or collapsed, whatever the touch coordinates.
        return true;
    }

    /**
     * 选择 group时，选择不同的视图类型
     *
     * @param groupPosition group的position
     * @return ViewType
     */
    @Override
    public int getGroupItemViewType(int groupPosition) {
        // The first group gets view type 0 and all others 1; onCreateGroupViewHolder ignores
        // viewType, so both use the same layout.
        return groupPosition == 0 ? 0 : 1;
    }

    // Group Item 的 ViewHolder
    class MyCaseGroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView group_item_text;
        /**
         * Holds the single header text view of a group row.
         */
        public MyCaseGroupViewHolder(View v) {
            super(v);
            group_item_text = (TextView) v.findViewById(R.id.group_item_text);
        }
    }

    // Child Item 的 ViewHolder
    class MyCaseChildViewHolder extends AbstractExpandableItemViewHolder {

        TextView case_child_item_title;  // 标题
        TextView case_sign_tv;
        TextView case_child_item_date;
        TextView case_child_item_sign;
        ImageView case_group_icon;
        LinearLayout ll_rootview;
        ImageView item_child_divide;

        public MyCaseChildViewHolder(View v) {
            super(v);
            case_child_item_title = (TextView) v.findViewById(R.id.case_child_item_title);
            case_sign_tv = (TextView) v.findViewById(R.id.case_sign_tv);
            case_child_item_date = (TextView) v.findViewById(R.id.case_child_item_date);
            case_child_item_sign = (TextView) v.findViewById(R.id.case_child_item_sign);
            case_group_icon = (ImageView) v.findViewById(R.id.case_group_icon);
            // This root layout is the view that receives the child click listener.
            ll_rootview = (LinearLayout) v.findViewById(R.id.ll_item_rootview);
            item_child_divide = (ImageView) v.findViewById(R.id.item_child_divide);
        }
    }

}
