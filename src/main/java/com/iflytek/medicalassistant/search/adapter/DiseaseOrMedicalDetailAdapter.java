/*
 * Shows a detail list whose DataBeans come in title/content pairs, with one pair per row. The
 * title is plain text with "&nbsp;" removed. The content is parsed as HTML with a URLImageParser
 * sized to the screen width minus the content view's padding. getRealWidth casts the context to
 * Activity, so the adapter must be given an Activity.
 */
package com.iflytek.medicalassistant.search.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.search.bean.SearchDetailBean;
import com.iflytek.medicalassistant.util.URLImageParser;

import java.util.List;

public class DiseaseOrMedicalDetailAdapter extends RecyclerView.Adapter<DiseaseOrMedicalDetailAdapter.MyViewHolder> {
    private Context context;
    private List<SearchDetailBean.ResultBean.DataBean> dataBeanList;

    public DiseaseOrMedicalDetailAdapter(Context context, List<SearchDetailBean.ResultBean.DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_disease_medical_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        URLImageParser p = new URLImageParser(holder.tv_content, getRealWidth(holder.tv_content.getPaddingLeft(), holder.tv_content.getPaddingRight()));
        // 列表中标题与内容交替出现：偶数项为标题，奇数项为内容
        holder.tv_title.setText(dataBeanList.get(2 * position).getContent().replace("&nbsp;", "").trim());
        //trim()去除字符串两边的空格
        holder.tv_content.setText(Html.fromHtml(dataBeanList.get(2 * position + 1).getContent().trim(), p, null));
    }

    @Override
    public int getItemCount() {
        // Integer division drops an unpaired last bean. With 5 beans there are 2 rows, and bean 4
        // is never shown.
        return dataBeanList == null ? 0 : dataBeanList.size() / 2;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_disease_medical_title);
            tv_content = itemView.findViewById(R.id.tv_disease_medical_content);
        }
    }

    /**
     * 减去padding获取实际宽度
     */
    @SuppressLint("NewApi")
    private int getRealWidth(int paddingLeft, int paddingRight) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Screen width in pixels minus both paddings, for example 1080 - 24 - 24 = 1032.
        return screenWidth - paddingLeft - paddingRight;
    }
}
