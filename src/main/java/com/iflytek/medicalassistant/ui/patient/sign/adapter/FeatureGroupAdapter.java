/*
 * Shows the vital-sign log as one row per day. Each row picks a background image by its position
 * and turns the "yyyy-MM-dd" day into a month-day label. It then fills a nested ListView with a
 * new FeatureChildAdapter over that day's records. The nested list's height is then set to the sum
 * of its rows, so it shows every record inside the outer row.
 */
package com.iflytek.medicalassistant.ui.patient.sign.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.patient.sign.bean.FeatureInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 体征日志
 */
public class FeatureGroupAdapter extends AdapterUtil<FeatureInfo>{
    private Context context;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Five row backgrounds indexed by list position; the last entry serves every later row.
     */
    private int [] backgroundID;


    public FeatureGroupAdapter(Context mContext, List<FeatureInfo> list, int layoutId) {
        super(mContext, list, layoutId);
        this.context = mContext;
        this.simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.backgroundID = new int[]{
                R.mipmap.fature_item_day_bar_bg4,
                R.mipmap.fature_item_day_bar_bg1,
                R.mipmap.fature_item_day_bar_bg2,
                R.mipmap.fature_item_day_bar_bg3,
                R.mipmap.fature_item_day_bar_bg1,

        };

    }

    @Override
    public void convert(FeatureInfo data, ViewHoldUtil viewHold, int position) {
        LinearLayout layout = (LinearLayout) viewHold.getView(R.id.featrue_group_item_layout);
        // Positions 0 to 4 use their own entry and later rows reuse index 4, so position 7 gets
        // the same image as position 4.
        if (position < 5) {
            layout.setBackgroundResource(this.backgroundID[position]);
        } else {
            layout.setBackgroundResource(this.backgroundID[4]);
        }
        TextView textView = (TextView) viewHold.getView(R.id.featrue_group_time);
        try {
            // A day of "yyyy-MM-dd" is shown as "MM月dd日". If parsing fails, the label keeps
            // whatever text the view already had.
            Date date = this.simpleDateFormat.parse(data.getDay());
            SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
            textView.setText(sf.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ListView listView = (ListView) viewHold.getView(R.id.featrue_group_item_listview);
        // A new child adapter is built on every bind, so the nested list always reflects this
        // day's val list.
        FeatureChildAdapter adapter = new FeatureChildAdapter(context, data.getVal(), R.layout.featrue_child_item);
        listView.setAdapter(adapter);
        // Must follow setAdapter, because the helper reads the adapter back from the ListView.
        setListViewHeightBasedOnChildren(listView);
    }


    /**
     * Measures each child row built by the adapter, then writes the total into the ListView's
     * layout params. It does nothing when the ListView has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The divider count is one less than the rows: 3 rows of 40 px with 1 px dividers give 122
        // px.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }    
}
