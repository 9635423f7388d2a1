/*
 * Binds the result rows of one test report and keeps the report-wide selection in step when a
 * row's checkbox is clicked. Each row shows name, value and reference range, colored by the
 * abnormal flag. A click builds a TestMixDetail from the parent report at currentPos and the
 * clicked row. It then updates the row's checked flag, the optional callback, the static id list
 * in QuoteTestAdapter, the application's selected items and an UPDATE_QUOTE_NUM event, on both
 * check and uncheck.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.p_test.bean.TestDetailItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.domain.TestMixDetail;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.ArrayList;
import java.util.List;

//检验报告子项卡片适配器
public class QuoteTestChildAdapter extends AdapterUtil<TestDetailItem> {

    /**
     * Index into items of the parent report. It is fixed at construction and passed back in every
     * callback, so it must match the report these rows came from.
     */
    private int currentPos;     //当前大项位置
    private QuoteTestAdapter.ItemCheckCallBack mItemCheckCallBack;

    private List<TestItem> items;
    private MedicalApplication application;

    public QuoteTestChildAdapter(Context mContext, List<TestDetailItem> list, int layoutId, List<TestItem> items, int currentPos) {
        super(mContext, list, layoutId);
        this.items = items;
        this.currentPos = currentPos;
        application = (MedicalApplication) mContext.getApplicationContext();
    }

    @Override
    public void convert(TestDetailItem data, ViewHoldUtil viewHold, final int position) {
        TextView testItem = (TextView) viewHold.getView(R.id.tv_test_item);
        TextView testValue = (TextView) viewHold.getView(R.id.tv_test_value);
        TextView testReference = (TextView) viewHold.getView(R.id.tv_test_reference);
        CheckBox testCheck = (CheckBox) viewHold.getView(R.id.ck_test_item);
        testItem.setText(data.getChkRptName());
        testValue.setText(data.getChkRsVal());
        testReference.setText(data.getChkNormalVal());

        // The flag must be non-null because trim is called on it. A flag containing 高 turns all
        // three texts red, one containing 低 turns them green, and anything else black; 高 wins if
        // both appear.
        String state = data.getChkNomalTg().trim();
        if (state.contains("高")) {
            testItem.setTextColor(mContext.getResources().getColor(R.color.test_text_red));
            testValue.setTextColor(mContext.getResources().getColor(R.color.test_text_red));
            testReference.setTextColor(mContext.getResources().getColor(R.color.test_text_red));
        } else if (state.contains("低")) {
            testItem.setTextColor(mContext.getResources().getColor(R.color.test_text_green));
            testValue.setTextColor(mContext.getResources().getColor(R.color.test_text_green));
            testReference.setTextColor(mContext.getResources().getColor(R.color.test_text_green));
        } else {
            testItem.setTextColor(mContext.getResources().getColor(R.color.comm_black));
            testValue.setTextColor(mContext.getResources().getColor(R.color.comm_black));
            testReference.setTextColor(mContext.getResources().getColor(R.color.comm_black));
        }

        // The box shows the stored flag, and the tag carries the bound item so the listener reads
        // the item this box was last bound with.
        testCheck.setChecked(data.isChecked());

        testCheck.setTag(data);
        testCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestDetailItem tagItem = (TestDetailItem) v.getTag();
                TestMixDetail detail = new TestMixDetail();
                detail.setPosition(currentPos);
                // Date and title come from the parent report at currentPos, while name, value and
                // reference come from the clicked row.
                detail.setTestDate(items.get(currentPos).getReleaseDate());
                detail.setTestTitle(items.get(currentPos).getTitle());
                detail.setTestItem(tagItem.getChkRptName());
                detail.setTestValue(tagItem.getChkRsVal());
                detail.setTestRefenerce(tagItem.getChkNormalVal());
                // A CheckBox toggles itself before its click listener runs, so isChecked here is
                // the state the user just chose.
                if (testCheck.isChecked()) {
                    list.get(position).setChecked(true);
                    if (mItemCheckCallBack != null) {
                        mItemCheckCallBack.onItemCheck(currentPos, position, true);
                    }
                    // The id list is static, so it is shared with QuoteTestAdapter and every child
                    // adapter built from it.
                    QuoteTestAdapter.checkItemIdList.add(tagItem.getId());
                    application.addTestMixItem(detail);//将该子项添加到已选项
                    EventBus.getInstance().fireEvent("UPDATE_QUOTE_NUM", true, 2);
                } else {
                    if (mItemCheckCallBack != null) {
                        mItemCheckCallBack.onItemCheck(currentPos, position, false);
                    }
                    list.get(position).setChecked(false);
                    QuoteTestAdapter.checkItemIdList.remove(tagItem.getId());
                    // The application receives a newly built detail here, not the instance it was
                    // given on check.
                    application.removeTestMixItem(detail);
                    EventBus.getInstance().fireEvent("UPDATE_QUOTE_NUM", false, 2);
                }
            }
        });
    }

    public void update(List<TestDetailItem> updateList) {
        // Replaces the list reference without copying, so later changes to updateList show in the
        // adapter after the next redraw.
        list = updateList;
        notifyDataSetChanged();
    }

    public List<TestDetailItem> getDataList() {
        // Returns a new list holding the same items, so callers can add or remove entries without
        // touching the adapter's list, though each item's checked flag is shared.
        List<TestDetailItem> tmpList = new ArrayList<>();
        tmpList.addAll(list);
        return tmpList;
    }

    /**
     * The callback may stay null; both click branches check for it before calling.
     */
    public void setmItemCheckCallBack(QuoteTestAdapter.ItemCheckCallBack mItemCheckCallBack) {
        this.mItemCheckCallBack = mItemCheckCallBack;
    }
}
