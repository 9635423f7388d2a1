/*
 * Lists one row per QuoteItem, and each row can switch between the sentence as plain text and a
 * BigBangLayout of its separate words. The constructor builds every BigBangLayout up front and
 * keeps them in a list parallel to the items. Word selections therefore live in those layouts and
 * survive row recycling, and getView only reattaches the right one. getSelectText joins the
 * selections of all layouts in list order, and QuoteBigBangActivity returns that as the quote.
 */
package com.component.bigbang.emrbigbang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.component.bigbang.R;
import com.component.bigbang.view.BigBang;
import com.component.bigbang.view.BigBangLayout;

import java.util.ArrayList;
import java.util.List;

public class QuoteBigBangItemAdapterFix extends BaseAdapter {
    private Context mContext;
    /**
     * Built in the constructor with one layout per item, in item order, so getView can fetch the
     * layout by position.
     */
    private List<BigBangLayout> bigBangLayoutList;
    private List<QuoteItem> quoteItemList;

    public QuoteBigBangItemAdapterFix(Context context, List<QuoteItem> bigBangItemList) {
        mContext = context;
        this.quoteItemList = bigBangItemList;

        bigBangLayoutList = new ArrayList<>();

        for (QuoteItem item : this.quoteItemList) {
            BigBangLayout bigBangLayout = new BigBangLayout(mContext);

            // Shared BigBang settings are applied only when positive; a zero or negative value
            // keeps the layout's own setting.
            if (BigBang.getItemSpace() > 0) {
                bigBangLayout.setItemSpace(BigBang.getItemSpace());
            }
            if (BigBang.getLineSpace() > 0) {
                bigBangLayout.setLineSpace(BigBang.getLineSpace());
            }
            if (BigBang.getItemTextSize() > 0) {
                bigBangLayout.setItemTextSize(BigBang.getItemTextSize());
            }

            bigBangLayout.reset();
            for (String str : item.getSplitContents()) {
                // Each word of the sentence becomes one entry in the layout, in the order the
                // parser produced them.
                bigBangLayout.addTextItem(str, true);
            }

            bigBangLayoutList.add(bigBangLayout);
        }

    }

    /**
     * 获取选中内容
     *
     * @return 选中内容
     */
    public String getSelectText() {
        // Layouts with no children are skipped. If the first layout yields 我 and the third yields
        // 好, the result is 我好 with no separator; with no selection it is empty, which the activity
        // reports as nothing selected.
        StringBuffer sb = new StringBuffer();
        for (BigBangLayout layout : bigBangLayoutList) {
            if (layout.getChildCount() > 0) {
                sb.append(layout.getSelectedText());
            }
        }

        return sb.toString();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        // A new row view caches its five children in a holder stored as the tag; recycled rows
        // read the holder back instead of searching again.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.activity_quote_big_bang_item, null);

            holder.textView = (TextView) convertView.findViewById(R.id.quote_big_bang_item_text);
            holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.quote_big_bang_item_frameLayout);
            holder.changeLayout = (LinearLayout) convertView.findViewById(R.id.quote_big_bang_item_click_layout);
            holder.imageView = (ImageView) convertView.findViewById(R.id.quote_big_bang_item_image);
            holder.tipText = (TextView) convertView.findViewById(R.id.quote_big_bang_item_tip_text);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // A recycled frame still holds the layout of its previous position, so it is emptied
        // first. The wanted layout may sit in another row's frame and must be detached there,
        // since a view that already has a parent cannot be added elsewhere.
        holder.frameLayout.removeAllViews();
        BigBangLayout bigBangLayout = bigBangLayoutList.get(position);
        if (bigBangLayout.getParent() != null) {
            ((ViewGroup) bigBangLayout.getParent()).removeView(bigBangLayout);
        }
        holder.frameLayout.addView(bigBangLayout);

        //初始化界面状态
        if (quoteItemList.get(position).isBigBang()) {
            holder.textView.setVisibility(View.GONE);
            holder.tipText.setVisibility(View.VISIBLE);
            holder.frameLayout.setVisibility(View.VISIBLE);
            holder.imageView.setBackgroundResource(R.mipmap.icon_arrow_up);
        } else {
            holder.tipText.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
            holder.frameLayout.setVisibility(View.GONE);
            holder.imageView.setBackgroundResource(R.mipmap.icon_arrow_down);
        }

        // Text and every visibility above are reset from the item on each bind, because a recycled
        // row still shows whatever its previous position left.
        holder.textView.setText(quoteItemList.get(position).getContent());

        final ItemViewHolder finalHolder = holder;
        // The toggle writes the flag back to the item before changing views, so the state persists
        // when the row scrolls away and is bound again.
        holder.changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!quoteItemList.get(position).isBigBang()) { //由未转化的状态转化为转化状态

                    quoteItemList.get(position).setBigBang(true);
                    finalHolder.textView.setVisibility(View.GONE);
                    finalHolder.tipText.setVisibility(View.VISIBLE);
                    finalHolder.frameLayout.setVisibility(View.VISIBLE);/*强制将view显示------*/
                    finalHolder.imageView.setBackgroundResource(R.mipmap.icon_arrow_up);
                } else { //将原有状态转化为未转化的状态

                    quoteItemList.get(position).setBigBang(false);
                    finalHolder.tipText.setVisibility(View.GONE);
                    finalHolder.textView.setVisibility(View.VISIBLE);
                    finalHolder.frameLayout.setVisibility(View.GONE);/*强制将view隐藏-----*/
                    finalHolder.imageView.setBackgroundResource(R.mipmap.icon_arrow_down);
                }

            }
        });

        return convertView;
    }

    public static class ItemViewHolder {
        private TextView textView;
        private FrameLayout frameLayout;
        private LinearLayout changeLayout;
        private ImageView imageView;
        private TextView tipText;
    }
}
