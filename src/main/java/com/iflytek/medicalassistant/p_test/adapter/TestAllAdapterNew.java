/*
 * Shows lab reports as a flat RecyclerView list with one row per report, using the same row layout
 * as the expandable adapter's group rows. Each bind sets the title, the formatted release time,
 * the arrow state and visibility, and a result-state tag styled by the patient history flag cached
 * at construction. There are no child rows here, and update swaps in a new list and rebinds every
 * row.
 */
package com.iflytek.medicalassistant.p_test.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.List;

public class TestAllAdapterNew
        extends RecyclerView.Adapter<TestAllAdapterNew.MyGroupViewHolder> {

	private Context context;

	private List<TestItem> testItemList;

	private MyOnItemClickListener mOnItemClickListener;

	private final String mHistoryFlag;

	public TestAllAdapterNew(Context context, List<TestItem> testItemList) {
		this.context = context;
		this.testItemList = testItemList;
		// Stable ids are off, so rows are matched by position alone.
		setHasStableIds(false);
		// Read once in the constructor; CacheUtil must already hold patient info, and the value
		// "1" selects the gray status style.
		mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
	}

	public void update(List<TestItem> testItemList) {
		this.testItemList = testItemList;
		notifyDataSetChanged();
	}

	@Override
	public MyGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(context).inflate(R.layout.item_test_all_group, parent, false);
		return new MyGroupViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyGroupViewHolder holder, int groupPosition) {
		// 更新展开状态图标
		final TestItem item = testItemList.get(groupPosition);
		// The arrow's selected state mirrors the report's stored expand flag.
		holder.iv_open_state.setSelected(item.isExpand());
		// The first row gets no divider above it.
		if (groupPosition != 0) {
			holder.iv_divider.setVisibility(View.VISIBLE);
		} else {
			holder.iv_divider.setVisibility(View.GONE);
		}

		// The arrow is hidden when the report has no result items; getItem must not return null.
		if (item.getItem().isEmpty()) {
			holder.iv_open_state.setVisibility(View.GONE);
		} else {
			holder.iv_open_state.setVisibility(View.VISIBLE);
		}


		// A blank release date leaves this empty, and the time format string is filled with "".
		String reportDate = "";
		if (!StringUtils.isBlank(item.getReleaseDate())) {
			reportDate = DateUtils.getFormatDateString(
					"yyyy-MM-dd HH:mm", item.getReleaseDate());
		}
		holder.tv_test_name.setText(item.getTitle());
		// 设置时间
		holder.tv_test_date.setText(context.getString(R.string.report_time_format, reportDate));

		// 设置状态
		holder.tv_test_status.setText(item.getRsState());
		// Three cases: blank state clears the background; flag "1" uses the gray tag and color;
		// anything else uses the blue tag and color.
		if (StringUtils.isBlank(item.getRsState())) {
			holder.tv_test_status.setBackground(null);
		} else if (StringUtils.isEquals(mHistoryFlag, "1")) {
			holder.tv_test_status.setBackground(context.getResources().getDrawable(R.drawable.bg_order_tag_gray_rect));
			holder.tv_test_status.setTextColor(context.getResources().getColor(R.color.history_patient_color));
		} else {
			holder.tv_test_status.setBackground(
					context.getResources().getDrawable(R.drawable.bg_blue_rect_with_padding));
			holder.tv_test_status.setTextColor(context.getResources().getColor(R.color.home_bg_blue));
		}

	}

	@Override
	public int getItemCount() {
		// One row per report; testItemList must not be null.
		return testItemList.size();
	}


	public void SetMyOnItemClickListener(MyOnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}


	/**
	 * Callback that takes the tapped row's position.
	 */
	public interface MyOnItemClickListener {
		void itemClick(int position);
	}

	/**
	 * Looks up the same view ids as the expandable adapter's group holder, including the panel and
	 * the date layout.
	 */
	class MyGroupViewHolder extends AbstractExpandableItemViewHolder {

		RelativeLayout dateTypeLayout;
		TextView tv_test_name;
		TextView tv_test_date;
		TextView tv_test_status;
		ImageView iv_open_state;
		View iv_divider;

		IItemFrameLayout iItemFrameLayout;

		public MyGroupViewHolder(View view) {
			super(view);
			tv_test_name = (TextView) view.findViewById(R.id.tv_test_name);
			tv_test_date = (TextView) view.findViewById(R.id.tv_test_date);
			tv_test_status = (TextView) view.findViewById(R.id.tv_test_status);
			iv_open_state = (ImageView) view.findViewById(R.id.iv_open_state);
			iv_divider = view.findViewById(R.id.iv_divider);
			dateTypeLayout = (RelativeLayout) view.findViewById(R.id.ll_date_type);
			iItemFrameLayout = (IItemFrameLayout) view.findViewById(R.id.test_item_framelayout);
		}
	}
}
