/*
 * RecyclerView adapter that renders guide entries and lets the user favourite or unfavourite each
 * one. onBindViewHolder picks the field labels and the badge from the first category label found
 * in the entry's type. It also shows one of two toggle views based on the entry's favourite flag.
 * Tapping a toggle records the pending position and state, sends a request, and sets the shared
 * CacheUtil collect flag. On success the entry's flag is updated, and the adapter then either
 * calls collectEventListener or simply rebinds. Taps on a whole row all go through the adapter's
 * own onClick, which resolves the position at tap time.
 */
package com.iflytek.medicalassistant.guide.wfguide.adapter;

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
 * 指南搜索结果列表适配器
 */

public class WFGuideAdapterNew extends RecyclerView.Adapter<WFGuideAdapterNew.MyViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Held by reference. dataSetChanged replaces it, and getItemCount and binding read whatever
     * list is current.
     */
    private List<GuideInfoWanFang> guideInfoWanFangList;
    private OnListItemClickMessageListener mOnItemClickListener;
    /**
     * Read once at construction and embedded in every favourite request.
     */
    private String sessionId;
    //收藏或取消收藏的操作
    private int state;
    //待收藏或待取消收藏的指南位置
    private int pendingPosition;
    /**
     * When set, a successful toggle asks the owning screen to reload. When null, the adapter only
     * rebinds its own rows.
     */
    private WFMyCollectActivity.CollectEventListener collectEventListener;

    public WFGuideAdapterNew(Context context, List<GuideInfoWanFang> guideInfoWanFangList, OnListItemClickMessageListener mOnItemClickListener) {
        this.context = context;
        this.guideInfoWanFangList = guideInfoWanFangList;
        this.mOnItemClickListener = mOnItemClickListener;
        sessionId = CacheUtil.getInstance().getSessionId();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guide_search_result, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // One listener, the adapter itself, is shared by every row. onClick works out which row
        // was tapped.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        GuideInfoWanFang guideInfo = guideInfoWanFangList.get(position);
        // Matching is by substring, in the order shown. A type containing several labels takes the
        // first in that order, and a non-null type containing none goes to the generic else
        // branch.
        if (guideInfo.getLCZLTypeFirst()!=null && (guideInfo.getLCZLTypeFirst().contains("指南规范")
                || guideInfo.getLCZLTypeFirst().contains("病例文献") || guideInfo.getLCZLTypeFirst().contains("循证文献"))){
            if (guideInfo.getLCZLTypeFirst().contains("指南规范")) {
                holder.tv_author_mark.setText("发布单位");
                holder.tv_year_mark.setText("发布年份");
                StringBuffer creatorStringBuffer = new StringBuffer();
                List<String> creatorList = guideInfo.getCreator();
                if (creatorList!=null){
                    for (int i = 0; i < creatorList.size() ; i++) {
                        creatorStringBuffer.append(creatorList.get(i));
                    }
                }
                holder.tv_name.setText(guideInfo.getTitle());
                holder.tv_author.setText(guideInfo.getSource());
                // Appending an empty string turns the year into text whatever its type, so setText
                // shows it as a string.
                holder.tv_year.setText(guideInfo.getYear() + "");
                holder.tv_category.setBackgroundResource(R.color.guide_mark);
                holder.tv_category.setText("指南规范");
                holder.tv_pageview.setVisibility(View.VISIBLE);
                holder.tv_pageview.setText("浏览量:" + guideInfo.getBrowsedTimes());
            } else if (guideInfo.getLCZLTypeFirst().contains("病例文献")) {
                holder.tv_author_mark.setText("期刊");
                // In both literature layouts the year slot shows the creators joined with no
                // separator. For example, ["A","B"] is shown as "AB".
                holder.tv_year_mark.setText("作者");
                holder.tv_name.setText(guideInfo.getTitle()  );
                holder.tv_author.setText(guideInfo.getSource());
                StringBuffer creatorStringBuffer = new StringBuffer();
                if (guideInfo.getCreator()!=null){
                    for (int i = 0; i < guideInfo.getCreator().size() ; i++) {
                        creatorStringBuffer.append(guideInfo.getCreator().get(i));
                    }
                }
                holder.tv_year.setText(creatorStringBuffer);
                holder.tv_category.setBackgroundResource(R.color.case_mark);
                holder.tv_category.setText("病例文献");
                holder.tv_pageview.setVisibility(View.VISIBLE);
                holder.tv_pageview.setText("浏览量:" + guideInfo.getBrowsedTimes());
            } else if (guideInfo.getLCZLTypeFirst().contains("循证文献")) {
                holder.tv_author_mark.setText("期刊");
                holder.tv_year_mark.setText("作者");
                holder.tv_name.setText(guideInfo.getTitle()  );
                holder.tv_author.setText(guideInfo.getSource());
                StringBuffer creatorStringBuffer = new StringBuffer();
                if (guideInfo.getCreator()!=null){
                    for (int i = 0; i < guideInfo.getCreator().size() ; i++) {
                        creatorStringBuffer.append(guideInfo.getCreator().get(i));
                    }
                }
                holder.tv_year.setText(creatorStringBuffer);
                holder.tv_category.setBackgroundResource(R.color.document_mark);
                holder.tv_category.setText("循证文献");
                holder.tv_pageview.setVisibility(View.VISIBLE);
                holder.tv_pageview.setText("浏览量:" + guideInfo.getBrowsedTimes());
            }
        }else {
            // For an entry with an unknown or null category, the badge text is emptied and a
            // background of 0 removes its colour. A null title or source is shown as an empty
            // string.
            holder.tv_category.setText("");
            holder.tv_category.setBackgroundResource(0);
            holder.tv_author_mark.setText("期刊");
            holder.tv_year_mark.setText("作者");
            holder.tv_name.setText(guideInfo.getTitle() == null ? "" : guideInfo.getTitle());
            holder.tv_author.setText(guideInfo.getSource() == null ? "" : guideInfo.getSource());
            StringBuffer creatorStringBuffer = new StringBuffer();
            if (guideInfo.getCreator()!=null){
                for (int i = 0; i < guideInfo.getCreator().size() ; i++) {
                    creatorStringBuffer.append(guideInfo.getCreator().get(i));
                }
            }
            holder.tv_year.setText(creatorStringBuffer);
            holder.tv_pageview.setVisibility(View.VISIBLE);
            holder.tv_pageview.setText("浏览量:" + guideInfo.getBrowsedTimes());
        }
        // Holders are recycled, so both visibilities are set on every bind to keep exactly one
        // toggle showing.
        if (guideInfo.get_isFavorite()) {
            holder.ll_becollected.setVisibility(View.VISIBLE);
            holder.ll_collect.setVisibility(View.GONE);
        } else {
            holder.ll_collect.setVisibility(View.VISIBLE);
            holder.ll_becollected.setVisibility(View.GONE);
        }
        // The listeners are reassigned on every bind so they use this bind's position and list.
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideInfoWanFang guideInfo = guideInfoWanFangList.get(position);
                // pendingPosition and state are single fields shared by all rows. The response
                // handler updates the item passed to the request, not pendingPosition.
                pendingPosition = position;
                // State 1 asks the server to add the favourite and 0 to remove it. The value is
                // sent as the state query parameter.
                state = 1;
                collectGuide(guideInfo);
                //为收藏状态做标志
                CacheUtil.setCollectState(true);
            }
        });
        holder.ll_becollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideInfoWanFang guideInfo = guideInfoWanFangList.get(position);
                // The unfavourite tap uses the same shared fields, with state 0.
                pendingPosition = position;
                state = 0;
                recallCollectGuide(guideInfo);
                //为收藏状态做标志
                CacheUtil.setCollectState(true);
            }
        });
    }

    /**
     * 更新列表
     */
    public void dataSetChanged(List<GuideInfoWanFang> guideInfoWanFangList) {
        // Replaces the held list and redraws all rows. The activity passes the same list object it
        // mutates.
        this.guideInfoWanFangList = guideInfoWanFangList;
        notifyDataSetChanged();
    }

    /**
     * 收藏和取消收藏
     *
     * @param guideInfo 指南信息
     */
    public void collectGuide(final GuideInfoWanFang guideInfo) {
        // Copies the shared state at request time, because another tap can overwrite the field
        // before this response arrives.
        final int action = state;
        // Example: articleId 42 with state 1 gives "Favorites?articleId=42&state=1&sessionId=..."
        // appended to the server base string resource.
        String url = "Favorites?articleId=" + guideInfo.getArticleID() + "&state=" + state + "&sessionId=" + sessionId + "&thirdId=YOUR_THIRD_ID";
        WFGuideRetrofitWrapper.getInstance().getService()
                .requestFromWanFang(context.getResources().getString(R.string.WanFang_ServerIP)+url)
                .compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(context, false) {
                    @Override
                    protected void onSuccess(String contient) throws Exception {
                        // The toast and the new flag come from the state sent with this request
                        // and go to the requested item, not the last tapped row.
                        if (action == 1) {
                            BaseToast.showToastNotRepeat(context, "收藏成功", 2000);
                            guideInfo.set_isFavorite(true);
                        } else {
                            BaseToast.showToastNotRepeat(context, "取消收藏成功", 2000);
                            guideInfo.set_isFavorite(false);
                        }
                        // With a listener the whole screen reloads from page 1. Without one, only
                        // the rows are redrawn, showing the updated flag.
                        if (collectEventListener != null) {
                            collectEventListener.updateCollectView();
                        } else {
                            dataSetChanged(guideInfoWanFangList);
                        }

                    }

                    // A network failure shows nothing and leaves the entry's favourite flag as it
                    // was.
                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });
    }

    /**
     * 取消收藏
     *
     * @param guideInfo 指南信息
     */
    public void recallCollectGuide(final GuideInfoWanFang guideInfo) {
        // Builds the same request and handles the response the same way as collectGuide. What
        // happens is decided only by the state captured here, which is 0 when it is called from
        // the unfavourite tap.
        final int action = state;
        String url = "Favorites?articleId=" + guideInfo.getArticleID() + "&state=" + state + "&sessionId=" + sessionId + "&thirdId=YOUR_THIRD_ID";
        WFGuideRetrofitWrapper.getInstance().getService()
                .requestFromWanFang(context.getResources().getString(R.string.WanFang_ServerIP)+url)
                .compose(NetUtil.setThread())
                .subscribe(new GuideRetrofitObserver(context, false) {
                    @Override
                    protected void onSuccess(String contient) throws Exception {
                        if (action == 1) {
                            BaseToast.showToastNotRepeat(context, "收藏成功", 2000);
                            guideInfo.set_isFavorite(true);
                        } else {
                            BaseToast.showToastNotRepeat(context, "取消收藏成功", 2000);
                            guideInfo.set_isFavorite(false);
                        }
                        if (collectEventListener != null) {
                            collectEventListener.updateCollectView();
                        } else {
                            dataSetChanged(guideInfoWanFangList);
                        }

                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }
                });
    }

    /**
     * Passing null makes successful toggles only redraw this adapter's rows.
     */
    public void setCollectEventListener(WFMyCollectActivity.CollectEventListener collectEventListener) {
        this.collectEventListener = collectEventListener;
    }

    @Override
    public int getItemCount() {
        // Counts the list currently held, so a replaced list must go through dataSetChanged to
        // keep the count in step.
        return guideInfoWanFangList.size();
    }

    @Override
    public void onClick(View view) {
        // The position is read from the holder at tap time, so it reflects inserts and removals
        // made since binding. NO_POSITION means the row is being removed or its position is not
        // yet known, and the tap is ignored.
        int position = RecyclerViewAdapterUtils.getParentRecyclerView(view).findContainingViewHolder(view).getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(position);
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_author;
        TextView tv_year;
        TextView tv_category;
        TextView tv_author_mark;
        TextView tv_year_mark;
        TextView tv_pageview;
        LinearLayout ll_collect;
        LinearLayout ll_becollected;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name =  itemView.findViewById(R.id.tv_name);
            tv_author =  itemView.findViewById(R.id.tv_author);
            tv_year =  itemView.findViewById(R.id.tv_year);
            tv_category =  itemView.findViewById(R.id.tv_category);
            tv_author_mark =  itemView.findViewById(R.id.tv_author_mark);
            tv_year_mark =  itemView.findViewById(R.id.tv_year_mark);
            tv_pageview =  itemView.findViewById(R.id.tv_pageview);
            ll_collect =  itemView.findViewById(R.id.ll_collect);
            ll_becollected =  itemView.findViewById(R.id.ll_becollected);
        }
    }
}
