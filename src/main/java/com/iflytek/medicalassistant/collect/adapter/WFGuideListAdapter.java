/*
 * Shows a list of guide and literature articles as cards in a RecyclerView and lets the user add
 * an article to favorites from its card. Binding picks the label texts, badge colour and which
 * fields fill each card from a keyword in the item's first-level type string. The collect button
 * records the row and a request state in shared fields and then calls collectGuide. On success,
 * the favorite flag on a list item is flipped and either the collect listener is told or the whole
 * list is redrawn. Taps on the rest of a row go through the adapter's own onClick to the item
 * click listener.
 */
package com.iflytek.medicalassistant.collect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.guide.wfguide.activity.WFMyCollectActivity;
import com.iflytek.medicalassistant.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.guide.wfguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.WFGuideRetrofitWrapper;

import java.util.List;

/**
 * Description:指南文件列表适配器
 */

public class WFGuideListAdapter extends RecyclerView.Adapter<WFGuideListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Backing list. dataSetChanged replaces it, and binding, getItemCount and both success
     * callbacks read it; the callbacks change the favorite flags on its elements.
     */
    private List<GuideInfoWanFang> guideInfoWanFangList;
    private Context context;
    private OnListItemClickMessageListener mOnItemClickListener;
    /**
     * Read once from CacheUtil here, so every request this adapter sends carries the session id it
     * had when the adapter was built.
     */
    private String sessionId;
    /**
     * Sent as the state query parameter. Only the collect button assigns it, always to 1, so it
     * stays 0 until the first collect click.
     */
    private int state;
    /**
     * Index into the backing list that recallCollectGuide's success handler reads. It is 0 until a
     * collect button is clicked.
     */
    private int clickedPosition;
    /**
     * When set, a successful request calls updateCollectView on it instead of redrawing this
     * adapter.
     */
    private WFMyCollectActivity.CollectEventListener collectEventListener;

    public WFGuideListAdapter(Context context, List<GuideInfoWanFang> guideInfoWanFangList, OnListItemClickMessageListener mOnItemClickListener) {
        this.context = context;
        this.guideInfoWanFangList = guideInfoWanFangList;
        this.mOnItemClickListener = mOnItemClickListener;
        this.sessionId = CacheUtil.getInstance().getSessionId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent lets the row's layout params resolve; attachToRoot is false because the
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_old_guide_collection, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter is the listener for every row and is set once per created view. onClick
        // works out the row from the view at click time, so recycled views still report the right
        // position.
        view.setOnClickListener(this);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        /** 发布单位 */
        TextView tv_author;
        /** 发布年份 */
        TextView tv_year;
        /** 卡片的分类（指南，病历等） */
        TextView tv_category;
        /**
         * The two mark views are captions whose text binding switches per category. So tv_author
         * and tv_year hold different data: source and year for guides, source and joined authors
         * for other cards.
         */
        TextView tv_author_mark;
        TextView tv_year_mark;
        TextView tv_pageview;
        /** 可以被隐藏的条目（收藏button） */
        LinearLayout ll_collect;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_year = (TextView) itemView.findViewById(R.id.tv_year);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            tv_author_mark = (TextView) itemView.findViewById(R.id.tv_author_mark);
            tv_year_mark = (TextView) itemView.findViewById(R.id.tv_year_mark);
            tv_pageview = (TextView) itemView.findViewById(R.id.tv_pageview);
            ll_collect = (LinearLayout) itemView.findViewById(R.id.ll_collect);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GuideInfoWanFang guideInfoOfflineCache = guideInfoWanFangList.get(position);

        // Holders are recycled, and the uncategorized branch never sets the badge. Clearing its
        // text and background here stops a reused row from showing the previous item's badge.
        holder.tv_category.setText("");
        holder.tv_category.setBackgroundResource(0);
        // Matching uses contains, so the keyword may sit anywhere in the type string. If a string
        // holds more than one keyword, the first inner branch wins, in the order guide, case,
        // evidence.
        if (guideInfoOfflineCache.getLCZLTypeFirst() != null && (guideInfoOfflineCache.getLCZLTypeFirst().contains("指南规范")
                || guideInfoOfflineCache.getLCZLTypeFirst().contains("病例文献") || guideInfoOfflineCache.getLCZLTypeFirst().contains("循证文献"))) {
            //如果是指南
            if (guideInfoOfflineCache.getLCZLTypeFirst().contains("指南规范")) {
                holder.tv_author_mark.setText("发布单位");
                holder.tv_year_mark.setText("发布年份");

                StringBuffer authorFront = new StringBuffer();
                List<String> authorFrontList = guideInfoOfflineCache.getCreator();
                if (authorFrontList != null) {
                    for (int i = 0; i < authorFrontList.size(); i++) {
                        String article_children = authorFrontList.get(i);
                        authorFront.append(article_children);
                    }
                }
                //设置文章标题
                holder.tv_name.setText(guideInfoOfflineCache.getTitle());

                //设置发布单位
                holder.tv_author.setText(guideInfoOfflineCache.getSource());

                //设置发表时间
                String time = guideInfoOfflineCache.getYear() + "";
                // The year is turned into a string, so it is shown as is under the 发布年份 caption.
                holder.tv_year.setText("" + time);

                holder.tv_category.setBackgroundResource(R.color.guide_mark);
                holder.tv_category.setText("指南规范");
                holder.tv_pageview.setVisibility(View.VISIBLE);
                // All categorized cards and the uncategorized card show the browse count the same
                // way.
                holder.tv_pageview.setText("浏览量:" + guideInfoOfflineCache.getBrowsedTimes());


                //如果是病例
            } else if (guideInfoOfflineCache.getLCZLTypeFirst().contains("病例文献")) {

                holder.tv_author_mark.setText("期刊");
                holder.tv_year_mark.setText("作者");

                //设置文章标题
                holder.tv_name.setText(guideInfoOfflineCache.getTitle());

                //设置期刊
                holder.tv_author.setText(guideInfoOfflineCache.getSource());

                //设置作者
                StringBuffer authorFront = new StringBuffer();
                // A null creator list leaves the author text empty, not null.
                if (guideInfoOfflineCache.getCreator() != null) {
                    for (int i = 0; i < guideInfoOfflineCache.getCreator().size(); i++) {
                        String article_children = guideInfoOfflineCache.getCreator().get(i);
                        authorFront.append(article_children);
                    }

                }
                // Creators are joined with no separator, so ["Li", "Wang"] becomes "LiWang". The
                // result goes in tv_year, which this branch captions as 作者.
                String time = authorFront.toString();
                holder.tv_year.setText(time);

                // Each category has its own badge colour: guide_mark, case_mark or document_mark.
                holder.tv_category.setBackgroundResource(R.color.case_mark);
                holder.tv_category.setText("病例文献");
                holder.tv_pageview.setVisibility(View.VISIBLE);
                holder.tv_pageview.setText("浏览量:" + guideInfoOfflineCache.getBrowsedTimes());


                //如果是循证
            } else if (guideInfoOfflineCache.getLCZLTypeFirst().contains("循证文献")) {

                holder.tv_author_mark.setText("期刊");
                holder.tv_year_mark.setText("作者");

                //设置文章标题
                holder.tv_name.setText(guideInfoOfflineCache.getTitle());

                //设置期刊
                holder.tv_author.setText(guideInfoOfflineCache.getSource());
                StringBuffer authorFront = new StringBuffer();
                if (guideInfoOfflineCache.getCreator() != null) {
                    for (int i = 0; i < guideInfoOfflineCache.getCreator().size(); i++) {
                        String article_children = guideInfoOfflineCache.getCreator().get(i);
                        authorFront.append(article_children);
                    }

                }
                String time = authorFront.toString();
                holder.tv_year.setText(time);

                // Same layout as the case branch; only the badge colour and text differ.
                holder.tv_category.setBackgroundResource(R.color.document_mark);
                holder.tv_category.setText("循证文献");
                holder.tv_pageview.setVisibility(View.VISIBLE);
                holder.tv_pageview.setText("浏览量:" + guideInfoOfflineCache.getBrowsedTimes());

            }
            //没有分类
        } else {
            // Uncategorized items use the journal and author captions and null-guard title and
            // source to "". The badge stays cleared from the reset above.
            holder.tv_author_mark.setText("期刊");
            holder.tv_year_mark.setText("作者");

            //设置文章标题
            holder.tv_name.setText(guideInfoOfflineCache.getTitle() == null ? "" : guideInfoOfflineCache.getTitle());

            //设置期刊
            holder.tv_author.setText(guideInfoOfflineCache.getSource() == null ? "" : guideInfoOfflineCache.getSource());

            StringBuffer authorFront = new StringBuffer();
            if (guideInfoOfflineCache.getCreator() != null) {
                for (int i = 0; i < guideInfoOfflineCache.getCreator().size(); i++) {
                    String article_children = guideInfoOfflineCache.getCreator().get(i);
                    authorFront.append(article_children);
                }
            }
            String time = authorFront.toString();
            holder.tv_year.setText(time);

            holder.tv_pageview.setVisibility(View.VISIBLE);
            holder.tv_pageview.setText("浏览量:" + guideInfoOfflineCache.getBrowsedTimes());
        }
        // The collect button is hidden once an item is a favorite, so this list only offers
        // collecting, not uncollecting.
        if(guideInfoOfflineCache.get_isFavorite()){
            holder.ll_collect.setVisibility(View.GONE);
        }else {
            holder.ll_collect.setVisibility(View.VISIBLE);
        }
        //收藏点击事件
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GuideInfoWanFang item = guideInfoWanFangList.get(position);
                // Record the row and the request state before the request starts, because
                // collectGuide reads state when it builds the URL and recallCollectGuide later reads
                // clickedPosition to decide which row's flag to flip.
                clickedPosition = position;
                state = 1;
                collectGuide(item);
                // The collect state in CacheUtil is set as soon as the request is sent, before and
                // whatever its outcome.
                CacheUtil.setCollectState(true);

            }
        });
    }

    /**
     * Swaps in the given list and redraws every row. The success handlers also call it with the
     * current list just to force a rebind, which hides the collect button.
     */
    public void dataSetChanged(List<GuideInfoWanFang> guideInfoWanFangList) {
        this.guideInfoWanFangList = guideInfoWanFangList;
        notifyDataSetChanged();
    }

    public void collectGuide(final GuideInfoWanFang item) {
        // Query built by string concatenation. For articleId A1 after a collect click, the query
        // starts "Favorites?articleId=A1&state=1" and then adds the session id and the fixed
        // thirdId. The server base address comes from a string resource.
        String params = "Favorites?articleId=" + item.getArticleID() +
                "&state=" + state + "&sessionId=" + sessionId + "&thirdId=KDXF";

        WFGuideRetrofitWrapper.getInstance().getService()
                .requestFromWanFang(context.getResources().getString(R.string.WanFang_ServerIP) + params)
                .compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(context, false) {

                    @Override
                    protected void onSuccess(String s) throws Exception {
                        // The favorite flag is flipped from the requested item's current value,
                        // not from the server reply: false becomes true with "收藏成功", true becomes
                        // false with "取消收藏成功".
                        if(!item.get_isFavorite()){
                            BaseToast.showToastNotRepeat(context, "收藏成功", 2000);
                            item.set_isFavorite(true);
                        }else{
                            BaseToast.showToastNotRepeat(context, "取消收藏成功", 2000);
                            item.set_isFavorite(false);
                        }
//                        通知来源于我的收藏界面的监听器的更新
                        if(collectEventListener != null){
                            collectEventListener.updateCollectView();
                        }else{
                            dataSetChanged(guideInfoWanFangList);
                        }

                    }

                    // Network errors are ignored: no toast, and the favorite flag is unchanged.
                    @Override
                    protected void onNetError(String o) throws Exception {
                    }
                });

    }
    /**
     * Sends the same request as collectGuide, so it also depends on state being set first, and
     * its success handling flips the flag of the row at clickedPosition.
     */
    public void recallCollectGuide(final GuideInfoWanFang item) {
        // Same request as collectGuide; the item argument only supplies the articleId.
        String params = "Favorites?articleId=" + item.getArticleID() +
                "&state=" + state + "&sessionId=" + sessionId + "&thirdId=KDXF";

        WFGuideRetrofitWrapper.getInstance().getService()
                .requestFromWanFang(context.getResources().getString(R.string.WanFang_ServerIP) + params)
                .compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(context, false) {

                    @Override
                    protected void onSuccess(String s) throws Exception {
                        // clickedPosition is read when the response arrives, not when the request
                        // was sent.
                        if(!guideInfoWanFangList.get(clickedPosition).get_isFavorite()){
                            BaseToast.showToastNotRepeat(context, "收藏成功", 2000);
                            guideInfoWanFangList.get(clickedPosition).set_isFavorite(true);
                        }else{
                            BaseToast.showToastNotRepeat(context, "取消收藏成功", 2000);
                            guideInfoWanFangList.get(clickedPosition).set_isFavorite(false);
                        }
//                        通知来源于我的收藏界面的监听器的更新
                        if(collectEventListener != null){
                            collectEventListener.updateCollectView();
                        }else{
                            dataSetChanged(guideInfoWanFangList);
                        }

                    }

                    // Errors are ignored here too, leaving the list as it was.
                    @Override
                    protected void onNetError(String o) throws Exception {
                    }
                });

    }

    /**
     * Pass null to go back to redrawing this adapter after a successful request.
     */
    public void setCollectEventListener(WFMyCollectActivity.CollectEventListener collectEventListener) {
        this.collectEventListener = collectEventListener;
    }

    @Override
    public int getItemCount() {
        // Matches the current backing list, including right after dataSetChanged.
        return guideInfoWanFangList.size();
    }

    @Override
    public void onClick(View view) {
        // The clicked view is the row itself, since only row roots get this listener. Its
        // RecyclerView is looked up so the holder and its current position can be found.
        final RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(view);
        final RecyclerView.ViewHolder vh = rv.findContainingViewHolder(view);
        final int position = vh.getAdapterPosition();

        // getAdapterPosition gives NO_POSITION while an update is pending or the row is being
        // removed; returning here keeps -1 from reaching the listener.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (mOnItemClickListener != null) {
            // The listener gets only the position and must look up the item itself.
            mOnItemClickListener.onItemClicked(position);
        }
    }


}
