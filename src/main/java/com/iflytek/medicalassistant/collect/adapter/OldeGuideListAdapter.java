/*
 * Shows collected guides, literature and cases as list rows, and sends requests to collect or
 * un-collect them. The category value "1", "2" or "3" picks the labels, the tag colour and which
 * fields fill each row. Tapping a row passes its adapter position to
 * OnListItemClickMessageListener. Tapping the collect area calls collectGuide, and
 * recallCollectGuide sends the reverse request. On success, each request rewrites the item's like
 * flag and then redraws the rows, either through collectEventListener or by rebinding the whole
 * list. The list reference is shared with the caller until dataSetChanged replaces it.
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
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.guide.oldguide.activity.MyCollectActivity;
import com.iflytek.medicalassistant.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.guide.oldguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.GuideRetrofitWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is also the click listener for every row's itemView, so a single onClick serves all
 * rows and finds the row from the view.
 */
public class OldeGuideListAdapter extends RecyclerView.Adapter<OldeGuideListAdapter.ViewHolder> implements View.OnClickListener {

    private Context          context;
    private List<GuideInfo>  guideInfoList;
    private OnListItemClickMessageListener mOnItemClickListener;
    /**
     * Index of the row whose collect button was tapped last. Set only in the ll_collect handler;
     * collect and cancel requests change the GuideInfo passed in, not this row.
     */
    private int              clickedPosition;
    private int              state;
    private MyCollectActivity.CollectEventListener collectEventListener;    //收藏事件监听

    /**
     * Stores the caller's list reference without copying it, so later changes to that list appear
     * only after a notify call such as dataSetChanged.
     */
    public OldeGuideListAdapter(Context context, List<GuideInfo> guideInfoList,OnListItemClickMessageListener mOnItemClickListener) {
        this.context = context;
        this.guideInfoList = guideInfoList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_old_guide_collection,viewGroup,false);
        ViewHolder holder = new ViewHolder(inflate);
        // Rows get no per-row click object here; onClick works out the position when the tap
        // happens instead of fixing it at creation.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GuideInfo guideInfo = guideInfoList.get(position);

        // Category "1" is a guide: the two label/value pairs show the source and the published
        // date.
        if (StringUtils.isEquals(guideInfo.getCategory(),"1")){   //指南
            holder.tv_author_mark.setText("发布单位");
            holder.tv_year_mark.setText("发布年份");
            StringBuffer makerListBuffer = new StringBuffer();   //多个编委拼成一个字符串
            List<String> maker_list = guideInfo.getMaker_list();
            if (maker_list!=null){
                for (int i = 0; i < maker_list.size(); i++) {
                   makerListBuffer.append(maker_list.get(i));
                }
            }

            holder.tv_name.setText(guideInfo.getTitle());
            holder.tv_author.setText(guideInfo.getSource());
            // Appending "" turns the published date into text whatever its type, so setText gets a
            // String.
            holder.tv_year.setText(guideInfo.getPublished_date()+"");
            holder.tv_category.setBackgroundResource(R.color.guide_mark);
            holder.tv_category.setText("指南规范");
            holder.tv_pageview.setVisibility(View.VISIBLE);
            holder.tv_pageview.setText("浏览量:"+guideInfo.getBrowsed_times());
        }else if(StringUtils.isEquals(guideInfo.getCategory(),"2")) {   //文献
            holder.tv_author_mark.setText("期刊");
            holder.tv_year_mark.setText("作者");
            holder.tv_name.setText(guideInfo.getTitle());

            holder.tv_author.setText(guideInfo.getSource());

            StringBuffer autherListBuffer = new StringBuffer();
            if (guideInfo.getAuthor() != null) {
                for (int i = 0; i < guideInfo.getAuthor().size(); i++) {
                    autherListBuffer.append(guideInfo.getAuthor().get(i));
                }
            }

            holder.tv_year.setText(autherListBuffer);
            holder.tv_category.setBackgroundResource(R.color.document_mark);
            holder.tv_category.setText("文献");
            holder.tv_pageview.setVisibility(View.VISIBLE);
            holder.tv_pageview.setText("浏览量:"+guideInfo.getBrowsed_times());
        }else if(StringUtils.isEquals(guideInfo.getCategory(),"3")) {   //病例
            holder.tv_author_mark.setText("期刊");
            holder.tv_year_mark.setText("作者");
            holder.tv_name.setText(guideInfo.getTitle());
            holder.tv_author.setText(guideInfo.getSource());

            StringBuffer autherListBuffer = new StringBuffer();
            if (guideInfo.getAuthor() != null) {
                for (int i = 0; i < guideInfo.getAuthor().size(); i++) {
                    autherListBuffer.append(guideInfo.getAuthor().get(i));
                }
            }

            holder.tv_year.setText(autherListBuffer);
            holder.tv_category.setBackgroundResource(R.color.case_mark);
            holder.tv_category.setText("相关病例");
            holder.tv_pageview.setVisibility(View.VISIBLE);
            holder.tv_pageview.setText("浏览量:"+guideInfo.getBrowsed_times());
        }

        // Only the exact value "1" hides the collect area, so "0" (set by a cancel) or any other
        // value shows it. A category other than "1", "2" or "3" sets none of the text views above,
        // so a recycled holder keeps whatever text it already had.
        if (StringUtils.isEquals("1",guideInfo.getLike())){   //已收藏
            holder.ll_collect.setVisibility(View.GONE);
        }else {   //未收藏
            holder.ll_collect.setVisibility(View.VISIBLE);
        }

        // The listener is re-attached on every bind so it captures this bind's position, and it
        // reads the item from the list at click time.
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideInfo guideInfo = guideInfoList.get(position);
                clickedPosition = position;
                collectGuide(guideInfo);
                // The cache flag is set as soon as the request is sent, not when the response
                // arrives.
                CacheUtil.setCollectState(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return guideInfoList.size();
    }

    @Override
    public void onClick(View v) {
        // Finds the RecyclerView and holder that contain the tapped view, then asks the holder for
        // its current adapter position.
        RecyclerView recyclerView = RecyclerViewAdapterUtils.getParentRecyclerView(v);
        RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(v);
        int position = holder.getAdapterPosition();
        // NO_POSITION means the row is being removed or the adapter data is waiting for a layout,
        // so the tap is dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(position);
        }
    }


    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_author;
        TextView tv_year;
        TextView tv_category;
        TextView tv_author_mark;
        TextView tv_year_mark;
        TextView tv_pageview;
        LinearLayout ll_collect;

        public ViewHolder(View inflate) {
            super(inflate);

            tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            tv_author = (TextView) inflate.findViewById(R.id.tv_author);
            tv_year = (TextView) inflate.findViewById(R.id.tv_year);
            tv_category = (TextView) inflate.findViewById(R.id.tv_category);
            tv_author_mark = (TextView) inflate.findViewById(R.id.tv_author_mark);
            tv_year_mark = (TextView) inflate.findViewById(R.id.tv_year_mark);
            tv_pageview = (TextView) inflate.findViewById(R.id.tv_pageview);
            ll_collect = (LinearLayout) inflate.findViewById(R.id.ll_collect);
        }
    }

    /**
     * Once set, a successful collect or cancel hands the redraw to the activity instead of calling
     * notifyDataSetChanged.
     */
    public void  setCollectEventListener(MyCollectActivity.CollectEventListener collectEventListener){
        this.collectEventListener = collectEventListener;
    }

    /**
     * Swaps in a new list reference and redraws every row. The request callbacks pass in the
     * current list only to force that redraw.
     */
    public void dataSetChanged(List<GuideInfo> guideInfoList){
        this.guideInfoList = guideInfoList;
        this.notifyDataSetChanged();
    }

    /**
     * 收藏指南、文献、病例
     */
    public void collectGuide(final GuideInfo guideInfo) {
        // The body holds the item's id and its category as artType. NetUtil wraps it with code
        // "S0020", the same code the cancel request uses. The user id and hospital code from the
        // cached user info are sent as separate arguments.
        Map<String, Object> map = new HashMap<>();
        map.put("artId", guideInfo.get_id());
        map.put("artType", guideInfo.getCategory());

        GuideRetrofitWrapper.getInstance().getService()
                .addFavor(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                        UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),
                        NetUtil.getRequestParam(context, map, "S0020"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(context, true) {
                    // A network error shows nothing and leaves the item's like flag unchanged.
                    @Override
                    protected void onNetError(String message) throws Exception {
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server error code leaves the like flag unchanged, so the collect area
                        // stays visible.
                        BaseToast.showToastNotRepeat(context, "收藏失败", 2000);
                    }

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The success toast lasts 2000 ms, the same duration used by every toast
                        // in this class.
                        BaseToast.showToastNotRepeat(context, "收藏成功", 2000);


                        // Success marks the requested item as collected. The view is then
                        // refreshed through the activity listener if one is set, otherwise by
                        // rebinding the whole list.
                        guideInfo.setLike("1");

                        if (collectEventListener != null){
                            collectEventListener.updateCollectView();   //更新收藏的view显示和集合状态
                        }else {
                            dataSetChanged(guideInfoList);
                        }
                    }
                });
    }

    /**
     * 取消收藏
     * @param guideInfo  文献、指南、病例
     */
    public void recallCollectGuide(final GuideInfo guideInfo) {
        // Cancel never sets clickedPosition; on success it resets the requested item to "0".
        Map<String, Object> map = new HashMap<>();
        // The payload is the same as for collect: only the service method differs.
        map.put("artId", guideInfo.get_id());
        map.put("artType", guideInfo.getCategory());

        GuideRetrofitWrapper.getInstance().getService()
                .cancelFavor(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                        UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),
                        NetUtil.getRequestParam(context, map, "S0020"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(context, true) {
                    // As with collect, a network error shows nothing and leaves the flag as it
                    // was.
                    @Override
                    protected void onNetError(String message) throws Exception {
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(context, "取消收藏失败", 2000);
                    }

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(context, "取消收藏成功", 2000);
                        // Because onBindViewHolder hides the collect area only for "1", the redraw
                        // that follows shows the collect area again for this item.
                        guideInfo.setLike("0");

                        if (collectEventListener != null){
                            collectEventListener.updateCollectView();   //更新收藏的view显示和集合状态
                        }else {
                            dataSetChanged(guideInfoList);
                        }
                    }
                });
    }
}
