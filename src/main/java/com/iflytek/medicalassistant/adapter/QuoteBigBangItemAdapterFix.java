/*
 * Lists quote items in a ListView where each row shows either its full content text or a
 * BigBangLayout of that item's split pieces, switched by tapping the row's toggle area. The
 * constructor builds one BigBangLayout per item up front and the adapter keeps them, so getView
 * only moves the item's layout into whichever recycled row shows it and selections made in it
 * persist while scrolling. getSelectText joins the selected text of all layouts in list order.
 * Expanded or collapsed state lives on each QuoteItem, so recycled rows show the right mode.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.component.bigbang.view.BigBang;
import com.component.bigbang.view.BigBangLayout;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.QuoteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：病历书写大块集合
 */
public class QuoteBigBangItemAdapterFix extends BaseAdapter {

    private Context mContext;

    /**
     * Parallel to quoteItemList by index and built only in the constructor, so the item list must
     * not grow afterwards.
     */
    private List<BigBangLayout> bigBangLayoutList;

    private List<QuoteItem> quoteItemList;

    public QuoteBigBangItemAdapterFix(Context context, List<QuoteItem> quoteItemList) {
        this.mContext = context;
        this.quoteItemList = quoteItemList;
        this.bigBangLayoutList = new ArrayList<>();
        for (QuoteItem quoteItem: quoteItemList) {
            BigBangLayout bigBangLayout = new BigBangLayout(mContext);
            // Shared BigBang spacing and text size are applied only when positive; otherwise the
            // layout keeps its own defaults.
            if(BigBang.getItemSpace() > 0){
                bigBangLayout.setItemSpace(BigBang.getItemSpace());
            }
            if(BigBang.getLineSpace() > 0){
                bigBangLayout.setLineSpace(BigBang.getLineSpace());
            }
            if(BigBang.getItemTextSize() > 0){
                bigBangLayout.setItemTextSize(BigBang.getItemTextSize());
            }
            bigBangLayout.reset();
            // Each split piece becomes one text item, in order.
            for (String content: quoteItem.getSplitContents()) {
                bigBangLayout.addTextItem(content, true);
            }
            bigBangLayoutList.add(bigBangLayout);
        }

    }

    /**
     * Layouts without children, from items with no split pieces, are skipped; the rest add their
     * selected text with no separator, so "fever" then "cough" gives "fevercough".
     */
    public String getSelectText(){
        StringBuffer stringBuffer = new StringBuffer();
        for (BigBangLayout bigBangLayout: bigBangLayoutList) {
            if(bigBangLayout.getChildCount() > 0){
                stringBuffer.append(bigBangLayout.getSelectedText());
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public int getCount() {
        return quoteItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return quoteItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemViewHolder itemViewHolder;
        if(convertView == null){
            itemViewHolder = new ItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_quote_big_bang_item, null);
            itemViewHolder.textView = convertView.findViewById(R.id.quote_big_bang_item_text);
            itemViewHolder.frameLayout = convertView.findViewById(R.id.quote_big_bang_item_frameLayout);
            itemViewHolder.changeLayout = convertView.findViewById(R.id.quote_big_bang_item_click_layout);
            itemViewHolder.imageView = convertView.findViewById(R.id.quote_big_bang_item_image);
            itemViewHolder.tipText = convertView.findViewById(R.id.quote_big_bang_item_tip_text);
            convertView.setTag(itemViewHolder);
        }else{
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        // Clears the recycled frame of the layout it showed for an earlier position.
        itemViewHolder.frameLayout.removeAllViews();
        BigBangLayout bigBangLayout = bigBangLayoutList.get(position);
        // A view can have only one parent, so the layout is taken out of any row it still sits in
        // before being added here.
        if(bigBangLayout.getParent() != null){
            ((ViewGroup) bigBangLayout.getParent()).removeView(bigBangLayout);
        }
        itemViewHolder.frameLayout.addView(bigBangLayout);
        // Mode comes from the item's own flag: expanded shows the tip and the layout with an up
        // arrow, collapsed shows the plain text with a down arrow.
        if(quoteItemList.get(position).isBigBang()){
            itemViewHolder.textView.setVisibility(View.GONE);
            itemViewHolder.tipText.setVisibility(View.VISIBLE);
            itemViewHolder.frameLayout.setVisibility(View.VISIBLE);
            itemViewHolder.imageView.setBackgroundResource(R.mipmap.icon_arrow_up);
        }else{
            itemViewHolder.tipText.setVisibility(View.GONE);
            itemViewHolder.textView.setVisibility(View.VISIBLE);
            itemViewHolder.frameLayout.setVisibility(View.GONE);
            itemViewHolder.imageView.setBackgroundResource(R.mipmap.icon_arrow_down);
        }
        itemViewHolder.textView.setText(quoteItemList.get(position).getContent());
        final ItemViewHolder holder = itemViewHolder;
        // The click flips the item's flag and updates this holder's views directly, without
        // notifyDataSetChanged; position and holder are the values from this bind and are replaced
        // on the next one.
        itemViewHolder.changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!quoteItemList.get(position).isBigBang()){
                    quoteItemList.get(position).setBigBang(true);
                    holder.textView.setVisibility(View.GONE);
                    holder.tipText.setVisibility(View.VISIBLE);
                    holder.frameLayout.setVisibility(View.VISIBLE);
                    holder.imageView.setBackgroundResource(R.mipmap.icon_arrow_up);
                }else{
                    quoteItemList.get(position).setBigBang(false);
                    holder.tipText.setVisibility(View.GONE);
                    holder.textView.setVisibility(View.VISIBLE);
                    holder.frameLayout.setVisibility(View.GONE);
                    holder.imageView.setBackgroundResource(R.mipmap.icon_arrow_down);
                }
            }
        });
        return convertView;
    }
    public static class ItemViewHolder{
        private TextView textView;
        private FrameLayout frameLayout;
        private LinearLayout changeLayout;
        private ImageView imageView;
        private TextView tipText;
    }
}
