/*
 * Renders GuideInfo rows of three categories and lets the user add or remove each as a favourite
 * through the guide server. Row taps go through the adapter's own onClick, which resolves the
 * adapter position and passes it to OnListItemClickMessageListener; the favourite buttons call
 * collectGuide or recallCollectGuide instead. On success, the item's like flag is updated, and
 * then either CollectEventListener is told to reload or the rows are just rebound. Both favourite
 * buttons also set the CacheUtil collect-state flag that MyCollectActivity.onResume reads.
 */
package com.iflytek.medicalassistant.guide.oldguide.adapter;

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
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//recycleview形式的指南适配器
public class GuideAdapterNew extends RecyclerView.Adapter<GuideAdapterNew.MyViewHolder> implements View.OnClickListener {
    /**
     * The rows shown; MyCollectActivity passes its own list, so its appends appear once
     * dataSetChanged is called.
     */
    private List<GuideInfo> guideInfoList;
    private Context context;
    private int state;
    private com.iflytek.medicalassistant.guide.oldguide.callback.OnListItemClickMessageListener mOnItemClickListener;
    /**
     * Optional; when it is null, a favourite change only rebinds the rows here.
     */
    private MyCollectActivity.CollectEventListener collectEventListener;
    public GuideAdapterNew(Context context, List<GuideInfo> guideInfoList, com.iflytek.medicalassistant.guide.oldguide.callback.OnListItemClickMessageListener mOnItemClickListener) {
        this.context = context;
        this.guideInfoList = guideInfoList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false so that RecyclerView can attach it itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_guide_search_result, parent, false);
        MyViewHolder holder = new MyViewHolder(rootView);
        // The adapter is the single click listener for every row. The position is resolved at
        // click time, not captured at bind, so it stays correct after rows move.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each category sets its own labels, colour and badge text. For "2" and "3" the author list
        // goes in tv_year; for "1" the published date does.
        GuideInfo guideInfo = guideInfoList.get(position);
        if (StringUtils.isEquals(guideInfo.getCategory(),"1")){
            holder.tv_author_mark.setText("发布单位");
            holder.tv_year_mark.setText("发布年份");
            StringBuffer stringBuffer = new StringBuffer();
            List<String> maker_list = guideInfo.getMaker_list();
            if (maker_list != null) {
                for (int i = 0; i < maker_list.size(); i++) {
                    stringBuffer.append(maker_list.get(i));
                }
            }
            holder.tv_name.setText(guideInfo.getTitle());
            holder.tv_author.setText(guideInfo.getSource());
            holder.tv_year.setText(guideInfo.getPublished_date() + "");
            holder.tv_category.setBackgroundResource(R.color.guide_mark);
            holder.tv_category.setText("指南规范");
            holder.tv_pageview.setVisibility(View.VISIBLE);
            holder.tv_pageview.setText("浏览量:"+guideInfo.getBrowsed_times());
        }else if (StringUtils.isEquals(guideInfo.getCategory(),"2")){
            holder.tv_author_mark.setText("期刊");
            holder.tv_year_mark.setText("作者");
            holder.tv_name.setText(guideInfo.getTitle());
            holder.tv_author.setText(guideInfo.getSource());
            StringBuffer stringBuffer = new StringBuffer();
            if (guideInfo.getAuthor() != null) {
                for (int i=0;i<guideInfo.getAuthor().size();i++){
                    stringBuffer.append(guideInfo.getAuthor().get(i));
                }
            }
            holder.tv_year.setText(stringBuffer);
            holder.tv_category.setBackgroundResource(R.color.document_mark);
            holder.tv_category.setText("文献");
            holder.tv_pageview.setVisibility(View.VISIBLE);
            holder.tv_pageview.setText("浏览量:"+guideInfo.getBrowsed_times());
        }else if (StringUtils.isEquals(guideInfo.getCategory(),"3")){
            holder.tv_author_mark.setText("期刊");
            holder.tv_year_mark.setText("作者");
            holder.tv_name.setText(guideInfo.getTitle());
            holder.tv_author.setText(guideInfo.getSource());
            StringBuffer stringBuffer = new StringBuffer();
            if (guideInfo.getAuthor() != null) {
                for (int i=0;i<guideInfo.getAuthor().size();i++){
                    stringBuffer.append(guideInfo.getAuthor().get(i));
                }
            }
            holder.tv_year.setText(stringBuffer);
            holder.tv_category.setBackgroundResource(R.color.case_mark);
            holder.tv_category.setText("相关病例");
            holder.tv_pageview.setVisibility(View.VISIBLE);
            holder.tv_pageview.setText("浏览量:"+guideInfo.getBrowsed_times());
        }

        // A like value of "1" shows the favourited control and hides the add control; any other
        // value shows the add control.
        if (StringUtils.isEquals("1", guideInfo.getLike())) {
            holder.ll_becollected.setVisibility(View.VISIBLE);
            holder.ll_collect.setVisibility(View.GONE);

        } else {
            holder.ll_collect.setVisibility(View.VISIBLE);
            holder.ll_becollected.setVisibility(View.GONE);
        }
        // Holders are recycled, so both listeners are set again on every bind. They read the item
        // at the position of this bind. The CacheUtil flag is set as soon as the request is sent,
        // before the server answers.
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideInfo guideInfo1 = guideInfoList.get(position);
                // Records a click log entry stamped with the current time before sending the
                // request.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "znsc", "109");
                collectGuide(guideInfo1);
                CacheUtil.setCollectState(true);
            }
        });
        holder.ll_becollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideInfo guideInfo1 = guideInfoList.get(position);
                recallCollectGuide(guideInfo1);
                CacheUtil.setCollectState(true);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count follows whichever list dataSetChanged last installed.
        return guideInfoList.size();
    }

    @Override
    public void onClick(View view){
        // Walks up from the clicked row to its RecyclerView, then finds the holder that contains
        // the view.
        RecyclerView recyclerView = RecyclerViewAdapterUtils.getParentRecyclerView(view);
        RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
        final int position = holder.getAdapterPosition();
        // NO_POSITION means the holder's place in the adapter is unknown, for example while an
        // update is pending, so the click is dropped.
        if (position == RecyclerView.NO_POSITION) return;
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(position);
        }
    }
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

        public MyViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_author = (TextView) view.findViewById(R.id.tv_author);
            tv_year = (TextView) view.findViewById(R.id.tv_year);
            tv_category = (TextView) view.findViewById(R.id.tv_category);
            tv_author_mark = (TextView) view.findViewById(R.id.tv_author_mark);
            tv_year_mark = (TextView) view.findViewById(R.id.tv_year_mark);
            tv_pageview = (TextView) view.findViewById(R.id.tv_pageview);
            ll_collect = (LinearLayout) view.findViewById(R.id.ll_collect);
            ll_becollected = (LinearLayout) view.findViewById(R.id.ll_becollected);
        }
    }


    public void setCollectEventListener(MyCollectActivity.CollectEventListener collectEventListener){
        this.collectEventListener = collectEventListener;
    }
    /**
     * Swaps in the given list and redraws every row; passing the current list just redraws.
     */
    public void dataSetChanged(List<GuideInfo> guideInfoList){
        this.guideInfoList = guideInfoList;
        notifyDataSetChanged();
    }
    //收藏指南、病例、文献
    public void collectGuide(final GuideInfo guideInfo){
        Map<String, Object> params = new HashMap<>();
        params.put("artId",guideInfo.get_id());
        params.put("artType",guideInfo.getCategory());
        GuideRetrofitWrapper.getInstance().getService().addFavor(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),NetUtil.getRequestParam(context, params, "S0020"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(context,true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(context, "收藏成功", 2000);
                        // The like flag is set on the same object held in the list, so a rebind
                        // shows it as favourited.
                        guideInfo.setLike("1");
                        if (collectEventListener != null){
                            // A listener takes priority: in MyCollectActivity it restarts the
                            // refresh, reloading the list from the server instead of only
                            // rebinding it.
                            collectEventListener.updateCollectView();
                        }else {
                            dataSetChanged(guideInfoList);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                    // A server-side error only shows a failure toast; like is left unchanged, so
                    // the row keeps its old state.
                    BaseToast.showToastNotRepeat(context, "收藏失败", 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    /**
     * Mirrors collectGuide with the same parameters and request code, but calls cancelFavor and
     * sets like to "0" on success.
     */
    public void recallCollectGuide(final GuideInfo guideInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("artId",guideInfo.get_id());
        params.put("artType",guideInfo.getCategory());
        GuideRetrofitWrapper.getInstance().getService().cancelFavor(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),NetUtil.getRequestParam(context, params, "S0020"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(context,true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(context, "取消收藏成功", 2000);
                        guideInfo.setLike("0");
                        // In MyCollectActivity this reloads from page 1, so the list then shows
                        // what the server returns after the cancellation.
                        if (collectEventListener != null){
                            collectEventListener.updateCollectView();
                        }else {
                            dataSetChanged(guideInfoList);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // On failure the row keeps its favourited state, because like is not
                        // changed.
                        BaseToast.showToastNotRepeat(context, "取消收藏失败", 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }
}
