package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 检验报告引用列表：每份报告一组，展开后是其子项卡片（QuoteTestChildAdapter）。
 * checkItemIdList holds the ids of the sub-items checked on any card.
 */
public class QuoteTestAdapter extends AbstractExpandableItemAdapter<QuoteTestAdapter.GroupViewHolder, QuoteTestAdapter.ChildViewHolder> {

    public static List<String> checkItemIdList = new ArrayList<>();

    private Context context;
    private List<TestItem> testItemList;

    public interface ItemCheckCallBack {
        void onItemCheck(int groupPosition, int childPosition, boolean isChecked);
    }

    public QuoteTestAdapter(Context context, List<TestItem> testItemList) {
        this.context = context;
        this.testItemList = testItemList;
        setHasStableIds(true);
    }

    @Override
    public int getGroupCount() {
        return testItemList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return testItemList.get(groupPosition).getItem().size() > 0 ? 1 : 0;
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
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quote_test_group, parent, false));
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quote_test_detail_list, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        TestItem item = testItemList.get(groupPosition);
        holder.tv_date.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", item.getReleaseDate()));
        holder.tv_case_type.setText(item.getTitle());
        holder.iv_expand.setBackgroundResource(item.isExpand() ? R.mipmap.voice_case_up : R.mipmap.voice_case_down);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        holder.lv_detail.setAdapter(new QuoteTestChildAdapter(context, testItemList.get(groupPosition).getItem(),
                R.layout.item_quote_test_detail, testItemList, groupPosition));
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return true;
    }

    public void update(List<TestItem> testItemList) {
        this.testItemList = testItemList;
        notifyDataSetChanged();
    }

    static class GroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView tv_date;
        TextView tv_case_type;
        ImageView iv_expand;

        GroupViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_case_type = (TextView) itemView.findViewById(R.id.tv_case_type);
            iv_expand = (ImageView) itemView.findViewById(R.id.iv_isexpand);
        }
    }

    static class ChildViewHolder extends AbstractExpandableItemViewHolder {
        ListView lv_detail;

        ChildViewHolder(View itemView) {
            super(itemView);
            lv_detail = (ListView) itemView.findViewById(R.id.lv_quote_test_detail);
        }
    }
}
