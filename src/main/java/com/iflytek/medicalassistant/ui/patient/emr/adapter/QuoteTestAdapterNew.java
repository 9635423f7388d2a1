/*
 * Shows test reports as an expandable list. Each TestItem is a group showing its formatted release
 * date and title, and every expanded group lists the one shared list of TestDetailItem results.
 * Each child shows name, value and reference range, colours the value red with an up icon or green
 * with a down icon when its flag contains 高 or 低, and toggles a checked state from the checkbox or
 * the row. Each toggle reports the whole detail list to the MessageCountListener and fires
 * QUOTE_TEST_IF_ALL_SELECT for the flagged items. setMessageCountListener must run before
 * updateTestDetailItem or any toggle, since both call the listener.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.ui.patient.test.bean.TestDetailItem;
import com.iflytek.medicalassistant.ui.patient.test.bean.TestItem;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看检验Adapter
 */

public class QuoteTestAdapterNew
    extends AbstractExpandableItemAdapter<MyTestGroupViewHolder, MyTestChildViewHolder> {

  private Context context;
  private List<TestItem> testItemList;
  private MedicalApplication application;
  /**
   * Must be set before updateTestDetailItem or a child click, because both call it without a null
   * check.
   */
  private MessageCountListener messageCountListener;
  /**
   * Shared by every group; empty until updateTestDetailItem supplies a list.
   */
  private List<TestDetailItem> testDetailItemList = new ArrayList<>();

  /**
   * Receives the full detail list after each load and each toggle, so that it can recount the
   * badge.
   */
  public interface MessageCountListener {
    void updateBadgeViewCount(List<TestDetailItem> testDetailItemList);
  }

  public QuoteTestAdapterNew(Context context, List<TestItem> testItemList) {
    this.context = context;
    this.testItemList = testItemList;
    // The cast needs the application context to be a MedicalApplication; it supplies the icon
    // drawables for children.
    application = (MedicalApplication) context.getApplicationContext();
    // this adapter needs stable ID, and expandable list view does not work properly without stable ID
    setHasStableIds(true);
  }

  @Override
  public int getGroupCount() {
    return testItemList.size();
  }

  @Override
  public int getChildCount(int groupPosition) {
    // Every group reports the size of the one shared detail list, 0 when empty.
    return testDetailItemList.size() > 0 ? testDetailItemList.size() : 0;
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
  public int getChildItemViewType(int groupPosition, int childPosition) {
    // The first child gets type 0 and the rest get type 1; both types inflate the same child
    // layout.
    if (childPosition == 0) {
      return 0;
    } else {
      return 1;
    }
  }

  @Override
  public MyTestGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, @IntRange(from = -8388608, to = 8388607) int viewType) {
    final View v = LayoutInflater.from(context).inflate(R.layout.item_quote_test_group, parent, false);
    return new MyTestGroupViewHolder(v);
  }

  @Override
  public MyTestChildViewHolder onCreateChildViewHolder(ViewGroup parent, @IntRange(from = -8388608, to = 8388607) int viewType) {
    final View v = LayoutInflater.from(context).inflate(R.layout.item_quote_test_child, parent, false);
    return new MyTestChildViewHolder(v);
  }

  @Override
  public void onBindGroupViewHolder(final MyTestGroupViewHolder holder, final int groupPosition, @IntRange(from = -8388608, to = 8388607) int viewType) {
    // The release date is formatted as year-month-day hours:minutes.
    final String dateStr = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", testItemList.get(groupPosition).getReleaseDate());
    holder.tv_date.setText(dateStr);
    holder.tv_case_type.setText(testItemList.get(groupPosition).getTitle());
    if (testItemList.get(groupPosition).isExpand()) {
      holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_up);
    } else {
      holder.iv_expand.setBackgroundResource(R.mipmap.voice_case_down);
    }
  }

  @Override
  public void onBindChildViewHolder(final MyTestChildViewHolder holder, final int groupPosition, final int childPosition, @IntRange(from = -8388608, to = 8388607) int viewType) {
    // Nothing is bound while the detail list is empty.
    if (testDetailItemList.size() > 0) {
      // 异常（偏高或偏低）的检验项
      final List<TestDetailItem> mlist = new ArrayList<>();
      // Rebuilt on each bind from the items whose flag contains 高 or 低; a null flag throws here.
      for (TestDetailItem item : testDetailItemList) {
        if (item.getChkNomalTg().contains("高") || item.getChkNomalTg().contains("低")) {
          mlist.add(item);
        }
      }
      holder.tv_test_item.setText(testDetailItemList.get(childPosition).getChkRptName());
      holder.tv_test_value.setText(testDetailItemList.get(childPosition).getChkRsVal());
      holder.tv_test_reference.setText(testDetailItemList.get(childPosition).getChkNormalVal());
      if (testDetailItemList.get(childPosition).isChecked()) {
        holder.cb_test_item.setChecked(true);
      } else {
        holder.cb_test_item.setChecked(false);
      }
      // The checkbox carries its item as tag.
      holder.cb_test_item.setTag(testDetailItemList.get(childPosition));
      holder.cb_test_item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // childPosition was captured at bind, so this toggles the item at that index in the
          // current list.
          testDetailItemList.get(childPosition).setChecked(!testDetailItemList.get(childPosition).isChecked());
          messageCountListener.updateBadgeViewCount(testDetailItemList);
          // The event fires only when flagged items exist, and it reflects only those items.
          // Example: items flagged 高, none and 低, with item 0 checked and item 2 unchecked, fire
          // false whatever item 1's state.
          if (mlist.size() > 0) {
            for (TestDetailItem item : mlist) {
              if (!item.isChecked()) {
                EventBus.getInstance().fireEvent("QUOTE_TEST_IF_ALL_SELECT", false);
                return;
              }
            }
            EventBus.getInstance().fireEvent("QUOTE_TEST_IF_ALL_SELECT", true);
          }
        }
      });

      holder.quote_test_content.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A row tap toggles the item and also syncs the checkbox, which toggles itself when
          // clicked directly.
          testDetailItemList.get(childPosition).setChecked(!testDetailItemList.get(childPosition).isChecked());
          holder.cb_test_item.setChecked(testDetailItemList.get(childPosition).isChecked());
          messageCountListener.updateBadgeViewCount(testDetailItemList);
          if (mlist.size() > 0) {
            for (TestDetailItem item : mlist) {
              if (!item.isChecked()) {
                EventBus.getInstance().fireEvent("QUOTE_TEST_IF_ALL_SELECT", false);
                return;
              }
            }
            EventBus.getInstance().fireEvent("QUOTE_TEST_IF_ALL_SELECT", true);
          }
        }
      });

      // High is checked before low, so a flag containing both shows red.
      String state = testDetailItemList.get(childPosition).getChkNomalTg();
      Drawable nav_up = application.getResources().getDrawable(R.mipmap.iv_quote_test_up);
      Drawable nav_down = application.getResources().getDrawable(R.mipmap.iv_quote_test_down);
      if (state.contains("高")) {
        holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.test_text_red));
        holder.iv_test_weijizhi.setVisibility(View.VISIBLE);
        holder.iv_test_weijizhi.setBackground(nav_up);
      } else if (state.contains("低")) {
        holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.test_text_green));
        holder.iv_test_weijizhi.setVisibility(View.VISIBLE);
        holder.iv_test_weijizhi.setBackground(nav_down);
      } else {
        holder.tv_test_value.setTextColor(context.getResources().getColor(R.color.comm_black));
        // Other flags hide the icon; colour and visibility are reset because recycled holders keep
        // earlier settings.
        holder.iv_test_weijizhi.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public boolean onCheckCanExpandOrCollapseGroup(MyTestGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
    // Every group may expand or collapse on any tap.
    return true;
  }

  public void update(List<TestItem> testItemList) {
    // Takes the passed list itself as the group data.
    this.testItemList = testItemList;
    notifyDataSetChanged();
  }

  public void updateTestDetailItem(List<TestDetailItem> testDetailItemList) {
    // Replaces the shared children; the listener call below needs setMessageCountListener to have
    // run first.
    this.testDetailItemList = testDetailItemList;
    //更新角标数量
    messageCountListener.updateBadgeViewCount(testDetailItemList);
    notifyDataSetChanged();
  }

  public void setMessageCountListener(MessageCountListener messageCountListener) {
    this.messageCountListener = messageCountListener;
  }
}
