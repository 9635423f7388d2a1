/*
 * Shows patient flow for the cached user's department. It has two parts: this month's admission
 * and discharge figures, taken from a JSON intent extra, and a grouped bar chart of daily trends
 * fetched from the business server. onCreate reads the cache and the extra, fills the counters in
 * initView, then starts the request. A success parses the trends and either builds the chart
 * through initBarChart and initBarData or shows the placeholder when maxHeight is not positive.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.home.bean.PatientFlowInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientFlowActivity extends MyBaseActivity implements View.OnClickListener {
    private BarChart chart;

    /**
     * Read once in onCreate. It supplies the userId and dptCode that the trends request needs.
     */
    private CacheInfo cacheInfo;

    /**
     * 本月患者流量数据（JSON）
     */
    private String mDataThisMonth;

    /**
     * A placeholder layout shown by showEmptyView only when the server reports no data.
     */
    private FrameLayout mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_patient);
        // This must run before getPatientFlowTrends, which reads the department code and user id
        // from it.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        mDataThisMonth = getIntent().getStringExtra("FLOW_DATA_THIS_MONTH");
        initView();
        getPatientFlowTrends();
    }

    private void initView() {
        LinearLayout titleLayout = findViewById(R.id.title_back);
        chart = findViewById(R.id.chart_patient_flow);
        mEmptyView = findViewById(R.id.fl_empty);
        TextView tvIn = findViewById(R.id.tv_flow_patient_in);
        TextView tvOut = findViewById(R.id.tv_flow_patient_out);
        TextView tvCurrent = findViewById(R.id.tv_flow_patient_current);
        titleLayout.setOnClickListener(this);
        try {
            // With no extra, the three text views keep whatever text the layout gives them. The
            // return inside the try also skips parsing.
            if (mDataThisMonth == null) {
                return;
            }
            // getString throws if a key is missing, and the catch below then stops the remaining
            // fields. For example, if monthHosOut is absent, tvIn is filled but tvOut and
            // tvCurrent are left unchanged.
            JSONObject data = new JSONObject(mDataThisMonth);
            tvIn.setText(data.getString("monthHosIn"));
            tvOut.setText(data.getString("monthHosOut"));
            tvCurrent.setText(data.getString("todayHosIn"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getPatientFlowTrends() {
        Map<String, Object> param = new HashMap<>();
        param.put("dptCode", cacheInfo.getDptCode());
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        // dptCode goes in the parameter map. "S006" is passed as it is as the third argument to
        // getRequestParam.
        businessService.getPatientFlowTrends(cacheInfo.getUserId(), NetUtil.getRequestParam(PatientFlowActivity.this, param, "S006"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(PatientFlowActivity.this, false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // The data is an object holding a "trends" array and an integer
                        // "maxHeight". The array is turned back into a string so that Gson can map
                        // it to PatientFlowInfo rows.
                        JSONObject data = new JSONObject(httpResult.getData());
                        String dataList = data.getJSONArray("trends").toString();
                        List<PatientFlowInfo> mLocalDatas = new Gson().fromJson(dataList, new TypeToken<List<PatientFlowInfo>>() {
                        }.getType());
                        int maxHeight = data.getInt("maxHeight");
                        // Only maxHeight decides between the chart and the placeholder. A value of
                        // zero or less shows the placeholder even when trends has entries.
                        if (maxHeight > 0) {
                            chart.setVisibility(View.VISIBLE);
                            initBarChart(mLocalDatas);
                        } else {
                            //无数据，添加数据为空的站位图
                            showEmptyView();
                        }
                    }

                    // Both failure handlers are empty, so the chart and placeholder keep their
                    // layout state after an error.
                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });
    }

    /**
     * 显示兜底页面
     */
    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        chart.setVisibility(View.GONE);
    }

    /**
     * 初始化柱状图
     */
    private void initBarChart(List<PatientFlowInfo> mLocalDatas) {
        ArrayList<BarEntry> barEntryIn = new ArrayList<>();
        ArrayList<BarEntry> barEntryOut = new ArrayList<>();
        List<String> xText = new ArrayList<>(); // 设置X轴的显示内容
        // Day i becomes bar position x = i, and its date text becomes label i. The hosIn and
        // hosOut strings must parse as floats, otherwise Float.parseFloat throws inside the
        // success callback.
        for (int i = 0; i < mLocalDatas.size(); i++) {
            // 将x轴坐标点加入到list中
            float x = (float) i;
            barEntryIn.add(new BarEntry(x, (float) Float.parseFloat(mLocalDatas.get(i).getHosIn())));
            barEntryOut.add(new BarEntry(x, (float) Float.parseFloat(mLocalDatas.get(i).getHosOut())));
            xText.add(mLocalDatas.get(i).getShowDate());
        }

        //不显示右下角说明视图
        chart.getDescription().setEnabled(false);

        // 禁止缩放
        chart.setScaleEnabled(false);

        // 允许拖动
        chart.setDragEnabled(true);

        // 取消高光显示
        chart.setHighlightPerTapEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        // 不绘制柱状阴影
        chart.setDrawBarShadow(false);

        // 不绘制网格背景
        chart.setDrawGridBackground(false);

        chart.getAxisRight().setEnabled(false);
        {
            // Stretching the viewport four times horizontally shows about a quarter of the days at
            // once. Zooming is disabled, but drag is enabled, so the user scrolls through the
            // rest.
            Matrix matrix = new Matrix();
            // 横向放大4倍
            matrix.postScale(4f, 1f);
            matrix.postTranslate(1000f, 0f);
            chart.getViewPortHandler().refresh(matrix, chart, false);
        }

        //X轴
        XAxis xAxis = chart.getXAxis();

        xAxis.setDrawGridLines(false);//是否绘制网格竖线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴刻度的显示位置
        // A granularity of 1 keeps axis ticks on whole positions, which the formatter below turns
        // back into indexes into xText.
        xAxis.setGranularity(1f); // only intervals of 1 day

        // 将X轴的每个位置设置居中显示
        xAxis.setCenterAxisLabels(true);
        // 设置X轴文字大小
        xAxis.setTextSize(16.0f);
        // 设置X轴文字的颜色
        xAxis.setTextColor(chart.getResources().getColor(R.color.text_black));

        // The float is cut down to an int to pick a label. Any value outside 0 to size-1 is shown
        // as plain number text instead of a date.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= 0 && ((int) value) < xText.size()) {
                    return xText.get((int) value);
                }
                return "" + value;
            }
        });

        // 左侧Y轴
        YAxis leftAxis = chart.getAxisLeft();
        // 左侧Y轴上不显示数字
        leftAxis.setEnabled(false);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        // 不显示左侧y轴的网格线
        leftAxis.setDrawGridLines(false);

        // Leaves 35 percent headroom above the tallest bar, so the value text drawn on top of the
        // bars has room.
        leftAxis.setSpaceTop(35f);
        // Pins the bottom of the value range at zero, so bar heights start from a true baseline.
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)


        // 图例
        Legend l = chart.getLegend();
        // 设置图例显示
        l.setEnabled(true);

        // 设置图例的水平偏移和条目纵向间距
        l.setXOffset(-250f);
        l.setYEntrySpace(0f);

        // 设置图例文字大小
        l.setTextSize(8f);

        // 隐藏右侧Y轴
        chart.getAxisRight().setEnabled(false);
        // Called after all axis and legend settings are in place, so the data is laid out with
        // them.
        initBarData(barEntryIn, barEntryOut);
    }

    /**
     * 设置柱状图数据
     */
    private void initBarData(ArrayList<BarEntry> barEntryIn, ArrayList<BarEntry> barEntryOut) {
        // count is the number of days, and it sets both the axis end and the final scroll target.
        // Bar width 0.4 with bar space 0 and group space 0.2 gives a group width of 2×0.4+0.2 =
        // 1.0. For 7 days the x axis therefore runs from 0 to 7, and groupBars(0, …) puts day i in
        // [i, i+1). The centered labels then fall at i+0.5, which the formatter's int cast maps
        // back to day i.
        int count = barEntryIn.size();

        BarDataSet set1, set2;

        // If the chart already holds data, the entries of the existing two sets are replaced
        // instead of building new sets. Index 1 is read without a check, so this branch expects
        // both sets to be there.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set2 = (BarDataSet) chart.getData().getDataSetByIndex(1);
            set1.setValues(barEntryIn);
            set2.setValues(barEntryOut);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create 2 datasets
            set1 = new BarDataSet(barEntryIn, "");
            // Both set labels are empty strings, so the legend shows only the two colours.
            set1.setColor(getResources().getColor(R.color.color_patient_flow_blue));

            set2 = new BarDataSet(barEntryOut, "");
            set2.setColor(getResources().getColor(R.color.color_patient_flow_green));

            BarData data = new BarData(set1, set2);
            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTextSize(14.0f);
            data.setValueTextColor(getResources().getColor(R.color.text_black));
            chart.setData(data);
        }

        // specify the width each bar should have
        chart.getBarData().setBarWidth(0.4f);

        // X轴的起始位置
        chart.getXAxis().setAxisMinimum(0);
        // X轴的结束位置
        chart.getXAxis().setAxisMaximum(chart.getBarData().getGroupWidth(0.2f, 0f) * count + 0);
        // 设置X轴每个位置之间的间隔
        chart.groupBars(0, 0.2f, 0f);

        chart.invalidate();
        // The bars rise over 1000 ms.
        chart.animateY(1000);
        // Scrolls the zoomed viewport so the most recent day is in view.
        chart.moveViewToX(count - 1);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
