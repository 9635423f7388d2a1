/*
 * Binds GuideInfo rows for a RecyclerView, setting labels, a colored tag and the save state by
 * category, and handles save and unsave taps. A row tap is resolved to its current adapter
 * position and passed to the item listener. Tapping save or unsave records the row in pt, rebuilds
 * volleyTool so its handlers hold that row, and sends an addfavor or cancelfavor request. On
 * success the handler flips the row's like flag and either asks the CollectEventListener to reload
 * or redraws the list itself. Both taps also set the cached collect flag, which MyCollectActivity
 * checks in onResume.
 */
package com.iflytek.medicalassistant.ui.guide.oldguide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.guide.oldguide.activity.MyCollectActivity;
import com.iflytek.medicalassistant.ui.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.ui.guide.oldguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The adapter itself is the click listener for every row view.
 */
public class GuideAdapterNew extends RecyclerView.Adapter<GuideAdapterNew.MyViewHolder> implements View.OnClickListener {

    private Context context;
    private List<GuideInfo> guideInfoList;
    private OnListItemClickMessageListener mOnItemClickListener;
    private MyCollectActivity.CollectEventListener collectEventListener;

    private VolleyTool volleyTool;

    private int state;
    /**
     * Position of the row whose save or unsave was clicked last. Each request's handlers keep it
     * as their item, so it must be set before the request is sent.
     */
    private int pt;
    /**
     * Passed to CommUtil.getRequestParam when building save and unsave requests.
     */
    private MedicalApplication application;

    /**
     * Caches the row's views so binding does not look them up again.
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
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_year = (TextView) itemView.findViewById(R.id.tv_year);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            tv_author_mark = (TextView) itemView.findViewById(R.id.tv_author_mark);
            tv_year_mark = (TextView) itemView.findViewById(R.id.tv_year_mark);
            tv_pageview = (TextView) itemView.findViewById(R.id.tv_pageview);
            ll_collect = (LinearLayout) itemView.findViewById(R.id.ll_collect);
            ll_becollected = (LinearLayout) itemView.findViewById(R.id.ll_becollected);
        }
    }

    /**
     * Keeps the caller's list object rather than a copy, so the caller's later changes appear
     * after a notify.
     */
    public GuideAdapterNew(Context context, List<GuideInfo> guideInfoList, OnListItemClickMessageListener listener) {
        this.context = context;
        this.guideInfoList = guideInfoList;
        this.mOnItemClickListener = listener;
        application = (MedicalApplication) context.getApplicationContext();
        // The first tool is built while pt is still 0; each request rebuilds it before sending.
        initVolley();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_guide_search_result, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        // One listener serves all rows; the position is looked up when the click happens, not at
        // bind time.
        vh.itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final GuideInfo data = guideInfoList.get(position);
        // Category "1" rows show publisher and year; "2" and "3" rows show journal and authors.
        // Rows of any other category keep whatever text the recycled holder had.
        if (StringUtils.isEquals(data.getCategory(), "1")) {
            //临床指南
            holder.tv_author_mark.setText("发布单位");
            holder.tv_year_mark.setText("发布年份");
            StringBuffer makerString = new StringBuffer();
            List<String> makerList = data.getMaker_list();
            if(makerList != null) {
                for(int i = 0; i < makerList.size(); i++) {
                    makerString.append(makerList.get(i));
                }
            }
            holder.tv_name.setText(data.getTitle());
            holder.tv_author.setText(data.getSource());
            holder.tv_year.setText(data.getPublished_date() + "");
            holder.tv_category.setBackgroundResource(R.color.guide_mark);
            holder.tv_category.setText("指南规范");
            holder.tv_pageview.setVisibility(View.VISIBLE);
            holder.tv_pageview.setText("浏览量:" + data.getBrowsed_times());
        } else if (StringUtils.isEquals(data.getCategory(), "2")) {
            holder.tv_author_mark.setText("期刊");
            holder.tv_year_mark.setText("作者");
            holder.tv_name.setText(data.getTitle());
            holder.tv_author.setText(data.getSource());
            // Author names are joined with no separator, e.g. ["Li", "Wang"] shows as "LiWang".
            StringBuffer authorList = new StringBuffer();
            if(data.getAuthor() != null) {
                for(int i = 0; i < data.getAuthor().size(); i++) {
                    authorList.append(data.getAuthor().get(i));
                }
            }
            holder.tv_year.setText(authorList);
            holder.tv_category.setBackgroundResource(R.color.document_mark);
            holder.tv_category.setText("文献");
            holder.tv_pageview.setVisibility(View.VISIBLE);
            holder.tv_pageview.setText("浏览量:" + data.getBrowsed_times());
        } else if (StringUtils.isEquals(data.getCategory(), "3")) {
            holder.tv_author_mark.setText("期刊");
            holder.tv_year_mark.setText("作者");
            holder.tv_name.setText(data.getTitle());
            holder.tv_author.setText(data.getSource());
            StringBuffer authorList = new StringBuffer();
            if(data.getAuthor() != null) {
                for(int i = 0; i < data.getAuthor().size(); i++) {
                    authorList.append(data.getAuthor().get(i));
                }
            }

            holder.tv_year.setText(authorList);
            holder.tv_category.setBackgroundResource(R.color.case_mark);
            holder.tv_category.setText("相关病例");
            holder.tv_pageview.setVisibility(View.VISIBLE);
            holder.tv_pageview.setText("浏览量:" + data.getBrowsed_times());
        }

        // Exactly one of the two buttons is visible: unsave when the like flag is "1", save
        // otherwise, including when the flag is null.
        if(StringUtils.isEquals("1", data.getLike())) {
            holder.ll_becollected.setVisibility(View.VISIBLE);
            holder.ll_collect.setVisibility(View.GONE);
        } else {
            holder.ll_collect.setVisibility(View.VISIBLE);
            holder.ll_becollected.setVisibility(View.GONE);
        }

        // 收藏
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was last bound.
                GuideInfo guideInfo = guideInfoList.get(position);
                pt = position;
                collectGuide(guideInfo);
                // Set as soon as the request is sent, before any response, so MyCollectActivity
                // reloads on its next resume even if the request fails.
                CacheUtil.setCollectState(true);
            }
        });

        // 取消收藏
        holder.ll_becollected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GuideInfo guideInfo = guideInfoList.get(position);
                pt = position;
                recallCollectGuide(guideInfo);
                CacheUtil.setCollectState(true);
            }
        });
    }


    @Override
    public int getItemCount() {
        return guideInfoList.size();
    }

    @Override
    public void onClick(final View v) {
        // Give the click event to the listener.
        final RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
        // findContainingViewHolder finds the holder for the tapped row view.
        final RecyclerView.ViewHolder vh = rv.findContainingViewHolder(v);
        final int rootPosition = vh.getAdapterPosition();

        // NO_POSITION means the row has no valid adapter position at this moment, so the tap is
        // dropped.
        if (rootPosition != RecyclerView.NO_POSITION) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(rootPosition);
            }
        }
    }

    public void setCollectEventListener(MyCollectActivity.CollectEventListener collectEventListener) {
        this.collectEventListener = collectEventListener;
    }

    private void initVolley() {
        // Copies pt when the tool is built, so this tool's handlers use that row even if pt
        // changes later.
        final int requestPosition = pt;
        volleyTool = new VolleyTool(context) {

            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                // The flag is tested before flipping: any value but "1", including null, means
                // this was a save and becomes "1"; "1" is treated as an unsave and becomes "0".
                if(!StringUtils.isEquals(guideInfoList.get(requestPosition).getLike(), "1")) {
                    BaseToast.showToastNotRepeat(context, "收藏成功", 2000);
                    guideInfoList.get(requestPosition).setLike("1");
                } else {
                    BaseToast.showToastNotRepeat(context, "取消收藏成功", 2000);
                    guideInfoList.get(requestPosition).setLike("0");
                }
                // On the collect screen the listener reloads from page 1, so an unsaved item
                // leaves the list; elsewhere only the rows are redrawn with the new flag.
                if (collectEventListener != null) {
                    collectEventListener.updateCollectView();
                }else {
                    dataSetChanged(guideInfoList);
                }
            }

            // No message is shown and the flag is left unchanged when there is no network.
            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // On error the flag stays unchanged, so the same "1" test picks the failure
                // message.
                if(!StringUtils.isEquals(guideInfoList.get(requestPosition).getLike(), "1")) {
                    BaseToast.showToastNotRepeat(context, "收藏失败", 2000);
                } else {
                    BaseToast.showToastNotRepeat(context, "取消收藏失败", 2000);
                }
            }

        };
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void dataSetChanged(List<GuideInfo> changedList) {
        guideInfoList = changedList;
        notifyDataSetChanged();
    }

    /**
     * Sends the item's id and category as artId and artType to "<userId>/addfavor/<hosCode>" with
     * code "S0020".
     */
    public void collectGuide(GuideInfo guideInfo) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("artId", guideInfo.get_id());
        dataMap.put("artType", guideInfo.getCategory());
        String list = CommUtil.changeJson(dataMap);

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String requestMethod = userId + "/addfavor/" + UserCacheInfoManager.getInstance()
                .getCacheInfo().getHosCode();

        // Rebuilt here so the handlers capture the pt that the click handler has just set.
        initVolley();
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam
                (application, "S0020", list)),1, requestMethod, IPConfigManager
                .getInstance().getKnowledgeServer());
    }

    /**
     * Same request shape as collectGuide, but sent to "<userId>/cancelfavor/<hosCode>" with code
     * "S0021".
     */
    public void recallCollectGuide(GuideInfo guideInfo) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("artId", guideInfo.get_id());
        dataMap.put("artType", guideInfo.getCategory());
        String list = CommUtil.changeJson(dataMap);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String requestMethod = userId + "/cancelfavor/" + UserCacheInfoManager.getInstance()
                .getCacheInfo().getHosCode();

        initVolley();
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam
                (application, "S0021", list)),1, requestMethod, IPConfigManager.getInstance()
                .getKnowledgeServer());
    }

    /**
     * Does the same as dataSetChanged: swaps the list reference and redraws all rows.
     */
    public void updateList(List<GuideInfo> guideInfos) {
        guideInfoList = guideInfos;
        notifyDataSetChanged();
    }
}
