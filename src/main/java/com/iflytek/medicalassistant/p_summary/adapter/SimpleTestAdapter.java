/*
 * Binds a list of TestItem results to RecyclerView rows showing the title, release time and a
 * result-state tag, plus an arrow when the item has sub-items. As in the check list, the
 * constructors store the list, the Context and the patient's history flag read once from
 * CacheUtil. isFromSummary picks the thin or the bold divider. The title switches to the highlight
 * colour whenever status is non-zero. Taps on the date/type area go by position to an optional
 * listener, and update swaps the list and redraws all rows.
 */
package com.iflytek.medicalassistant.p_summary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class SimpleTestAdapter extends RecyclerView.Adapter<SimpleTestAdapter.MyViewHolder> {

    private List<TestItem> mTestItems;
    private Context context;
    /**
     * True unless the three-argument constructor passes false, choosing the thin divider over the
     * bold one.
     */
    private boolean isFromSummary = true;
    private String mHistoryFlag;

    public SimpleTestAdapter(List<TestItem> mTestItems, Context context) {
        this.mTestItems = mTestItems;
        this.context = context;
        // Requires patient info to be cached already, since its history flag is read directly.
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
    }

    public SimpleTestAdapter(List<TestItem> mTestItems, Context context, boolean isFromSummary) {
        this.isFromSummary = isFromSummary;
        this.mTestItems = mTestItems;
        this.context = context;
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
    }

    /**
     * Holds the row's views, found once per inflated layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        //检验名称
        TextView tv_test_name;
        //日期
        TextView tv_test_date;
        //检验结果类型，紧急或正常
        TextView tv_test_status;
        View line, boldLine;
        ImageView iv_arrow;
        LinearLayout dateTypeLayout;

        public MyViewHolder(View view) {
            super(view);
            tv_test_name = view.findViewById(R.id.tv_test_name);
            tv_test_date = view.findViewById(R.id.tv_test_date);
            tv_test_status = view.findViewById(R.id.tv_test_status);
            dateTypeLayout = view.findViewById(R.id.ll_date_type);
            line = view.findViewById(R.id.iv_divider);
            boldLine = view.findViewById(R.id.iv_divider_bold);
            iv_arrow = view.findViewById(R.id.iv_arrow);
        }
    }

    @Override
    public SimpleTestAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_all_group_summary, parent, false);
        return new SimpleTestAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Both dividers are set each time because a recycled holder would otherwise keep the
        // previous row's divider.
        if (isFromSummary) {
            holder.line.setVisibility(View.VISIBLE);
            holder.boldLine.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.GONE);
            holder.boldLine.setVisibility(View.VISIBLE);
        }
        TestItem testItem = mTestItems.get(position);
        // Status 0 gives the normal black title; any other value, such as 1 or -1, uses the
        // highlight colour. Both branches set the colour so recycled rows don't keep the old one.
        if (testItem.getStatus() == 0) {
            holder.tv_test_name.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {
            holder.tv_test_name.setTextColor(context.getResources().getColor(R.color.summary_test_value_height));
        }
        // A blank release date stays an empty string instead of being passed to the formatter;
        // otherwise it is formatted to minute precision.
        String time = "";
        if (!StringUtils.isBlank(testItem.getReleaseDate())) {
            time = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", testItem.getReleaseDate());
        }
        holder.tv_test_name.setText(testItem.getTitle());
        holder.tv_test_date.setText(time);
        //紧急情况检验结果展示
        holder.tv_test_status.setText(testItem.getRsState());

        // A blank state drops the tag background; a non-blank one is gray for history flag "1" and
        // blue for any other flag.
        if (StringUtils.isBlank(testItem.getRsState())) {
            holder.tv_test_status.setBackground(null);
        } else {
            if (StringUtils.isEquals(mHistoryFlag, "1")) {
                holder.tv_test_status.setBackground(context.getResources().getDrawable(R.drawable.bg_order_tag_gray_rect));
                holder.tv_test_status.setTextColor(context.getResources().getColor(R.color.history_patient_color));
            } else {
                holder.tv_test_status.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_rect_summary));
                holder.tv_test_status.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
            }
        }
        // The bound position is captured here, while the listener is looked up only on click, so
        // it may be set after the rows are shown.
        holder.dateTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemTestClickListener != null) {
                    mOnItemTestClickListener.onTestItemClick(position);
                }
            }
        });
        // The arrow only appears when getItem returns a non-null, non-empty list. For example, a
        // list of two sub-items shows it, while null or an empty list hides it.
        if (testItem.getItem() == null || testItem.getItem().size() <= 0) {
            holder.iv_arrow.setVisibility(View.GONE);
        } else {
            holder.iv_arrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list; an empty one shows nothing.
        return mTestItems.size();
    }

    /**
     * Keeps the new list by reference and rebinds every row.
     */
    public void update(List<TestItem> mTestItems) {
        this.mTestItems = mTestItems;
        notifyDataSetChanged();
    }

    /**
     * Called with the adapter position of the tapped row.
     */
    public interface OnItemTestClickListener {
        public void onTestItemClick(int pos);
    }

    private OnItemTestClickListener mOnItemTestClickListener;

    public void setOnItemTestClickListener(OnItemTestClickListener onItemTestClickListener) {
        this.mOnItemTestClickListener = onItemTestClickListener;
    }
}
