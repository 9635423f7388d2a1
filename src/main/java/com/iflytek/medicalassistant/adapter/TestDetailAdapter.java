/*
 * A RecyclerView adapter shows one lab test as a header row with the specimen type, followed by
 * one row per detail result. Adapter position 0 is the header, and positions from 1 map to item
 * index position-1. Each result row shows its name, value and reference range, and it colours the
 * value and adds an arrow based on a high or low tag. Its trend area opens a chart screen by class
 * name, passing the test, the result and the patient data as Intent extras. update replaces the
 * test and takes the patient ID from it, then redraws.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.p_test.bean.TestDetailItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

public class TestDetailAdapter extends RecyclerView.Adapter<TestDetailAdapter.MyBaseChildViewHolder> {

    private TestItem mTestItem;
    private Context context;
    /**
     * Forwarded to the chart screen as REPORT_PAT_ID. It comes from the constructor at first and
     * is later replaced by update.
     */
    private String patientId;

    /**
     * Only two view types exist, and getItemViewType decides between them using position alone.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    public TestDetailAdapter(Context context, TestItem testItem, String patientId) {
        this.context = context;
        this.mTestItem = testItem;
        this.patientId = patientId;
    }

    @Override
    public MyBaseChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Chooses the layout by view type. Any value other than the two constants falls back to a
        // plain base holder with the result-row layout.
        switch (viewType) {
            case TYPE_HEAD:
                return new MyHeadChildViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.layout_test_item_head_summary, parent, false));
            case TYPE_ITEM:

                return new MyChildViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_test_all_child_summary, parent, false));
            default:
                return new MyBaseChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_test_all_child_summary, parent, false));
        }
    }


    /**
     * The header always counts as one row, so a null or empty item list gives 1. Otherwise the
     * count is size plus one; for example, 3 results give 4 rows.
     */
    @Override
    public int getItemCount() {
        if (mTestItem.getItem() == null) {
            return 1;
        }
        if (mTestItem.getItem().size() > 0) {
            return mTestItem.getItem().size() + 1;  //多一个头，加一
        } else {
            return 1;
        }

    }

    @Override
    public void onBindViewHolder(final MyBaseChildViewHolder holder, int position) {

        // Dispatches on position, not on the holder's class, so the casts below depend on
        // getItemViewType and onCreateViewHolder agreeing.
        switch (getItemViewType(position)) {
            case TYPE_HEAD:
                MyHeadChildViewHolder headChildViewHolder = (MyHeadChildViewHolder) holder;
                headChildViewHolder.tv_type.setText("类型：" + mTestItem.getSpecimen());
                break;
            case TYPE_ITEM:
                final MyChildViewHolder childViewHolder = (MyChildViewHolder) holder;
                // Removes the header offset: adapter position 1 reads item 0.
                final int tmpChildPostion = position - 1;
                final TestDetailItem child_data = mTestItem.getItem().get(tmpChildPostion);
                childViewHolder.tv_test_item.setText(child_data.getChkRptName());
                childViewHolder.tv_test_value.setText(child_data.getChkRsVal());
                childViewHolder.tv_test_reference.setText(child_data.getChkNormalVal());

                // The tag is trimmed before the substring checks; a null tag would throw here.
                String normalTag = child_data.getChkNomalTg().trim();

                // The last result row gets the bottom background, and every other row gets the
                // middle one, so the group is drawn as a single block.
                if (tmpChildPostion == mTestItem.getItem().size() - 1) {
                    childViewHolder.quote_test_content.setBackgroundResource(R.drawable.bg_summary_test_item_under);
                } else {
                    childViewHolder.quote_test_content.setBackground(context.getResources().getDrawable(R.drawable.bg_summary_test_item_mid));
                }

                // A tag containing "高" gets the high-value colour and an up arrow, and a tag
                // containing "低" gets blue and a down arrow. Any other tag uses black text and
                // hides the arrow view.
                if (normalTag.contains("高")) {
                    childViewHolder.tv_test_value.setTextColor(context.getResources().getColor(R.color.summary_test_value_height));
                    childViewHolder.iv_weijizhi.setVisibility(View.VISIBLE);
                    childViewHolder.iv_weijizhi.setText("\u2191");
                    childViewHolder.iv_weijizhi.setTextColor(context.getResources().getColor(R.color.summary_test_value_height));
                } else if (normalTag.contains("低")) {
                    childViewHolder.tv_test_value.setTextColor(context.getResources().getColor(R.color.conversation_blue_text_color));
                    childViewHolder.iv_weijizhi.setVisibility(View.VISIBLE);
                    childViewHolder.iv_weijizhi.setText("\u2193");
                    childViewHolder.iv_weijizhi.setTextColor(context.getResources().getColor(R.color.conversation_blue_text_color));
                } else {
                    childViewHolder.tv_test_item.setTextColor(context.getResources().getColor(R.color.text_black));
                    childViewHolder.tv_test_value.setTextColor(context.getResources().getColor(R.color.text_black));
                    childViewHolder.iv_weijizhi.setVisibility(View.GONE);
                }
                // Tapping the trend area opens the chart for this single result.
                childViewHolder.iv_test_tend.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (tmpChildPostion == -1) {
                            return;
                        }
                        // Checks the captured index again against the current list, because update
                        // may have replaced the test after this row was bound.
                        if (mTestItem.getItem() == null || tmpChildPostion < 0 || tmpChildPostion >= mTestItem.getItem().size()) {
                            return;
                        }
                        // Records an analytics event and a click log before launching the screen.
                        String ditchName = "detail";
                        IDataUtil.getInstance().onEvent(ditchName, "detail_0017");
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckqst", "111");
                        Intent intent = new Intent();
                        // The target is named by a class-name string, so the activity has to be
                        // declared in the app, or startActivity throws ActivityNotFoundException.
                        intent.setClassName(context, "com.iflytek.medicalassistant.p_test.activity.TestChartActivity");
                        intent.putExtra("REPORT_SPECIMEN", mTestItem.getSpecimen());
                        intent.putExtra("REPORT_CHKRPTNAME", child_data.getChkRptName());
                        intent.putExtra("REPORT_CHKRPTCODE", child_data.getChkRptCode());
                        // A null unit is sent as an empty string; any other unit is trimmed.
                        intent.putExtra("REPORT_CHKUNIT", child_data.getChkRsUnit() == null ? "" : child_data.getChkRsUnit().trim());
                        intent.putExtra("REPORT_PAT_ID", patientId);
                        intent.putExtra("REPORT_MAX", child_data.getNormalMax());
                        intent.putExtra("REPORT_MIN", child_data.getNormalMin());
                        intent.putExtra("REPORT_CHK_NORMAL_VAL", child_data.getChkNormalVal());
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the constructor, this takes the patient ID from the new item's getHosId, so later
     * chart launches use that value.
     */
    public void update(TestItem testItem) {
        this.mTestItem = testItem;
        this.patientId = testItem.getHosId();
        notifyDataSetChanged();
    }

    /**
     * Only position 0 is the header, even when there are no results.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    /**
     * This shared base type lets onCreateViewHolder return either holder through a single generic
     * type.
     */
    class MyBaseChildViewHolder extends RecyclerView.ViewHolder {

        public MyBaseChildViewHolder(View itemView) {
            super(itemView);
        }
    }

    class MyHeadChildViewHolder extends MyBaseChildViewHolder {
        private final TextView tv_type;

        public MyHeadChildViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }

    /**
     * iv_test_tend is the clickable trend layout, and quote_test_content gets the middle or bottom
     * background.
     */
    class MyChildViewHolder extends MyBaseChildViewHolder {

        TextView tv_test_item, tv_test_value, tv_test_reference, iv_weijizhi;
        View view_line_test;
        LinearLayout iv_test_tend, quote_test_content;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            tv_test_item = (TextView) itemView.findViewById(R.id.tv_test_item);
            tv_test_value = (TextView) itemView.findViewById(R.id.tv_test_value);
            iv_weijizhi = (TextView) itemView.findViewById(R.id.iv_weijizhi);
            tv_test_reference = (TextView) itemView.findViewById(R.id.tv_test_reference);
            quote_test_content = (LinearLayout) itemView.findViewById(R.id.quote_test_content);
            iv_test_tend = (LinearLayout) itemView.findViewById(R.id.iv_test_tend_layout);
            view_line_test = itemView.findViewById(R.id.view_line_test);
        }
    }
}
