/*
 * Builds one BigBangLayout for each quote item when the adapter is created, then shows each one in
 * a list row that switches between the item's plain text and that layout. Each layout holds the
 * item's split fragments and takes BigBang's global spacing and text size. The layouts sit in a
 * list parallel to quoteItemList, so a row position indexes both lists. Because the same layout
 * object is moved into whichever row shows that position, its selection state is kept while rows
 * are recycled. Each QuoteItem's isBigBang flag stores whether its row is expanded, and
 * getSelectText gathers the selections from every layout.
 */
package com.iflytek.medicalassistant.ui.patient.bigbang.adapter;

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

public class QuoteBigBangItemAdapterFix extends BaseAdapter {

    private Context mContext;
    private List<QuoteItem> quoteItemList;//存储引用文件内容的集合
    /**
     * Filled once in the constructor with the same size and order as quoteItemList; the quote list
     * must not grow afterwards, because getView reads this list at the same position.
     */
    private List<BigBangLayout> bigBangLayoutList;

    /**
     * The quote list is kept by reference, so the isBigBang changes made by the click handler land
     * on the caller's QuoteItem objects.
     */
    public QuoteBigBangItemAdapterFix(Context mContext, List<QuoteItem> quoteItems) {
        this.mContext = mContext;
        this.quoteItemList = quoteItems;

        //初始化设置适配器的布局 bigBangLayoutList
        bigBangLayoutList = new ArrayList<>();
        //遍历整个List,为每个元素生成一个大粒度布局
        for (QuoteItem quoteItem : quoteItemList) {
            BigBangLayout bigBangLayout = new BigBangLayout(mContext);
            // Each global setting is applied only when it is positive; a zero or negative value
            // leaves the layout's own default in place.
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
            // Each split fragment becomes one text item, in the same order as getSplitContents
            // returns them.
            for (String content : quoteItem.getSplitContents()) {
                bigBangLayout.addTextItem(content, true);
            }
            bigBangLayoutList.add(bigBangLayout);
        }
    }

    //返回大粒度所选中的内容
    public String getSelectText() {
        StringBuffer sb = new StringBuffer();
        for (BigBangLayout layout : bigBangLayoutList) {
            // Layouts with no child items, from quotes with no fragments, are skipped.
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
    public Object getItem(int i) {
        return quoteItemList.get(i);

    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list order changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final ItemViewHolder holder;
        if (null == convertView) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_quote_big_bang_item, null);

            holder.textView = (TextView) convertView.findViewById(R.id.quote_big_bang_item_text);

            holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.quote_big_bang_item_frameLayout);

            holder.changeLayout = (LinearLayout) convertView.findViewById(R.id.quote_big_bang_item_click_layout);
            holder.imageView = (ImageView) convertView.findViewById(R.id.quote_big_bang_item_image);
            holder.tipText = (TextView) convertView.findViewById(R.id.quote_big_bang_item_tip_text);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // A recycled row can still hold the layout of the position it showed before, so the frame
        // is emptied first.
        holder.frameLayout.removeAllViews();
        BigBangLayout bigBangLayout = bigBangLayoutList.get(position);
        // A view can have only one parent, and adding it while it is still attached elsewhere
        // throws IllegalStateException. The layout may still sit in another row's frame, so it is
        // detached first.
        if (bigBangLayout.getParent() != null) {
            ((ViewGroup) bigBangLayout.getParent()).removeView(bigBangLayout);
        }
        holder.frameLayout.addView(bigBangLayout);

        //判断是否已经点击了箭头;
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
        holder.textView.setText(quoteItemList.get(position).getContent());
        final ItemViewHolder finalViewHolder = holder;

        //给箭头添加点击不同状态的转换
        holder.changeLayout.setOnClickListener(new View.OnClickListener() { //布局监听事件
            @Override
            public void onClick(View view) {

                // The listener captures this position, flips the flag on the item itself and
                // updates this row's views directly, using the same two branches as the binding
                // code above, without calling notifyDataSetChanged.
                if (!quoteItemList.get(position).isBigBang()) {
                    quoteItemList.get(position).setBigBang(true);
                    finalViewHolder.textView.setVisibility(View.GONE);
                    finalViewHolder.tipText.setVisibility(View.VISIBLE);
                    finalViewHolder.frameLayout.setVisibility(View.VISIBLE);
                    finalViewHolder.imageView.setBackgroundResource(R.mipmap.icon_arrow_up);//向上的箭头
                } else {
                    quoteItemList.get(position).setBigBang(false);
                    finalViewHolder.tipText.setVisibility(View.GONE);
                    finalViewHolder.textView.setVisibility(View.VISIBLE);
                    finalViewHolder.frameLayout.setVisibility(View.GONE);
                    finalViewHolder.imageView.setBackgroundResource(R.mipmap.icon_arrow_down);
                }

            }
        });

        return convertView;
    }

    /**
     * Stored in the row's tag so that recycled rows skip the findViewById lookups.
     */
    public static class ItemViewHolder {

        private TextView textView;//普通状态的 文本

        private FrameLayout frameLayout;//大粒度 文本

        private LinearLayout changeLayout;//点击箭头时控制大粒度或小粒度的容器

        private ImageView imageView;//箭头

        private TextView tipText;//大粒度 提示文本
    }
}
