/*
 * Renders each DataBean of a book, label or guide detail as one HTML text row, giving it either a
 * heading style or the body style. A bean whose title-level field is not blank is treated as a
 * heading. Its depth is counted from the "&nbsp;" markers in its content. Every other bean gets
 * the body style. The content is then parsed as HTML, using a URLImageParser sized to the screen
 * width minus the row's horizontal padding. The context must be an Activity, because getRealWidth
 * casts it to read the display.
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
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.URLImageParser;

import java.util.List;

public class BookOrLabelOrGuideDetailAdapter extends RecyclerView.Adapter<BookOrLabelOrGuideDetailAdapter.MyViewHolder> {
    private Context context;
    private List<SearchDetailBean.ResultBean.DataBean> dataBeanList;

    public BookOrLabelOrGuideDetailAdapter(Context context, List<SearchDetailBean.ResultBean.DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_label_guide_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // 标题层级由内容中 "&nbsp;" 的个数决定
        if (StringUtils.isNotBlank(dataBeanList.get(position).getTitleLevel0())) {
            // Example: "&nbsp;&nbsp;Title" splits into ["", "", "Title"], giving level 2. Markers
            // at the end are not counted, because split drops trailing empty strings, so
            // "Title&nbsp;" gives level 0.
            int level = dataBeanList.get(position).getContent().split("&nbsp;").length - 1;
            // Levels 0 and 1 share first_title, level 2 uses second_title, and level 3 or more
            // uses third_title. Every branch, including the body-text one, sets a style, so a
            // recycled row never keeps the style of its previous item.
            switch (level) {
                case 0:
                    holder.textView.setTextAppearance(context, R.style.first_title);
                    break;
                case 1:
                    holder.textView.setTextAppearance(context, R.style.first_title);
                    break;
                case 2:
                    holder.textView.setTextAppearance(context, R.style.second_title);
                    break;
                case 3:
                    holder.textView.setTextAppearance(context, R.style.third_title);
                    break;
                default:
                    holder.textView.setTextAppearance(context, R.style.third_title);
                    break;
            }
        } else {
            holder.textView.setTextAppearance(context, R.style.search_content);
        }
        // A new parser is built on every bind and tied to this row's TextView, with the width this
        // row can use.
        URLImageParser p = new URLImageParser(holder.textView, getRealWidth(holder.textView.getPaddingLeft(), holder.textView.getPaddingRight()));
        if (StringUtils.isNotBlank(dataBeanList.get(position).getContent())) {
            // The markers that set the level are removed before parsing, and the result is
            // trimmed, so they never show as leading spaces.
            holder.textView.setText(Html.fromHtml(dataBeanList.get(position).getContent().replace("&nbsp;", "").trim(), p, null));
        } else {
            // Blank content is shown as it is, without HTML parsing.
            holder.textView.setText(dataBeanList.get(position).getContent());
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_disease_medical_title);
        }
    }

    /**
     * 减去padding获取实际宽度
     */
    @SuppressLint("NewApi")
    private int getRealWidth(int paddingLeft, int paddingRight) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080-pixel-wide display with 32 pixels of padding on each side gives 1016.
        // The full screen width is used, not the measured width of the list.
        int screenWidth = dm.widthPixels;
        return screenWidth - paddingLeft - paddingRight;
    }
}
