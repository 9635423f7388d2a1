/*
 * Binds one list row per test report, showing its title, its release date in brackets and a nested
 * MyListView. The nested list shows the report's result items through TestResultChildAdapter,
 * which also receives the report's getAppDate value for its rows. update replaces the backing list
 * and redraws.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.MyListView;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class TestResultAdatper extends AdapterUtil<TestItem> {
    private Context context;

    public TestResultAdatper(Context mcontext, List<TestItem> lists, int layoutId) {
        super(mcontext, lists, layoutId);
        context = mcontext;
    }

    @Override
    public void convert(TestItem data, ViewHoldUtil viewHold, int position) {
        TextView tvName = (TextView) viewHold.getView(R.id.tv_test_result_item_name);
        TextView tvDate = (TextView) viewHold.getView(R.id.tv_test_result_item_time);
        MyListView lvResult = (MyListView) viewHold.getView(R.id.lv_test_result_item);

        // A blank release date gives "", so the label stays empty rather than showing "【】"; any
        // other date is formatted as yyyy-MM-dd HH:mm inside the brackets.
        String date = StringUtils.isBlank(data.getReleaseDate()) ? "" : DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", data.getReleaseDate());
        tvName.setText(data.getTitle());
        tvDate.setText(StringUtils.isBlank(date) ? "" : "【" + date + "】");

        // A fresh child adapter is built on every bind, so the nested list always shows the report
        // now bound to this row.
        TestResultChildAdapter childAdapter = new TestResultChildAdapter(context, data.getItem(), data.getAppDate(), R.layout.fragment_test_result_child_item);
        lvResult.setAdapter(childAdapter);

    }

    public void update(List<TestItem> changedList) {
        // Assigns the list field inherited from AdapterUtil, then asks for a redraw.
        list = changedList;
        notifyDataSetChanged();
    }

}
