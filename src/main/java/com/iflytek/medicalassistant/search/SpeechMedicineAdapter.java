/*
 * Lists medicine or disease entries as cards, each with an HTML title from the entry's key and
 * HTML content from its value. Images in the content load through URLImageParser, sized to the
 * screen width. Only the last card shows the feedback row, which opens
 * FeedbackErorrCorrectionActivity. update swaps in a new list and redraws every row.
 */
package com.iflytek.medicalassistant.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.util.URLImageParser;

import java.util.List;

public class SpeechMedicineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, starting activities and reading display metrics; getRealWidth casts it
     * to Activity, so it must be one.
     */
    private Context mContext;
    private List<MedAndDisInfo> mDocs;

    public SpeechMedicineAdapter(List<MedAndDisInfo> docs, Context mContext) {
        this.mDocs = docs;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_search_detail_list, parent, false);
        RecyclerView.ViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mHolder = (MyViewHolder) holder;
        mHolder.title.setText(Html.fromHtml(mDocs.get(position).getKey()));
        // The image width limit is the screen width minus the content view's left and right
        // padding.
        URLImageParser p = new URLImageParser(mHolder.content, getRealWidth(mHolder.content.getPaddingLeft(), mHolder.content.getPaddingRight()));
        Spanned htmlSpan = Html.fromHtml(mDocs.get(position).getValue(), p, null);
        mHolder.content.setText(htmlSpan);
        // The feedback row appears only on the final item: with three entries, only position 2
        // shows it.
        if (position == mDocs.size() - 1) {
            mHolder.fankuiLayout.setVisibility(View.VISIBLE);
        } else {
            mHolder.fankuiLayout.setVisibility(View.GONE);
        }
        // The listener is set on every bind, hidden rows included, since holders are reused across
        // positions.
        mHolder.fankuiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, FeedbackErorrCorrectionActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so all rows use one view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mDocs.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView content;
        LinearLayout fankuiLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.speech_search_detail_tip_title);
            content = (TextView) itemView.findViewById(R.id.speech_search_detail_tip_title_content);
            fankuiLayout = (LinearLayout) itemView.findViewById(R.id.speech_search_detail_fankui);
        }

    }

    public void update(List<MedAndDisInfo> medAndDisInfos) {
        // The given list replaces the held reference and the whole list is redrawn.
        mDocs = medAndDisInfos;
        notifyDataSetChanged();
    }

    /**
     * With a 1080-pixel-wide display and 32 pixels of padding on each side, this returns 1080 - 32
     * - 32 = 1016.
     */
    private int getRealWidth(int paddingStart, int paddingEnd) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels - paddingStart - paddingEnd;
    }
}
