/*
 * Shows knowledge search results in a RecyclerView, styling each row by category as a guideline, a
 * journal article or a related case, with a collect/collected toggle. Tapping a row reports its
 * adapter position to the click listener. Tapping the toggle records the row in pt, builds a fresh
 * VolleyTool bound to that row, and posts an add-favorite or cancel-favorite request. On success
 * the row's like flag flips and either the collect listener or this adapter redraws; on failure
 * only a toast is shown.
 */
package com.iflytek.medicalassistant.adapter;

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
import com.iflytek.medicalassistant.activity.collect.MyCollectActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.GuideInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GuideAdapterNew extends RecyclerView.Adapter<GuideAdapterNew.MyViewHolder> implements View.OnClickListener {

    /**
     * Used to inflate rows, show toasts and build requests; its application context must be a
     * MedicalApplication or the constructor's cast fails.
     */
    private Context context;
    /**
     * Position of the last collect or uncollect click. Each request's callbacks keep it as their
     * row, so a second click before the reply does not change which row gets updated.
     */
    private int pt;
    /**
     * Backing rows; the request callbacks flip the like flags on these objects in place, and
     * dataSetChanged swaps the reference.
     */
    private List<GuideInfo> guideInfoList;
    private OnListItemClickMessageListener mOnItemClickListener;
    private MyCollectActivity.CollectEventListener collectEventListener;
    private MedicalApplication application;
    /**
     * Rebuilt by initVolley before each collect or cancel request.
     */
    private VolleyTool volleyTool;
    private int state;

    public GuideAdapterNew(Context context, List<GuideInfo> guideInfoList, OnListItemClickMessageListener listener) {
        this.context = context;
        this.guideInfoList = guideInfoList;
        mOnItemClickListener = listener;
        application = (MedicalApplication) context.getApplicationContext();
        // Builds an initial tool bound to row 0, since pt is still 0 here.
        initVolley();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_guide_search_result, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        // One listener serves every row; onClick works out the row from the view instead of a
        // captured position.
        vh.itemView.setOnClickListener(this);
        return vh;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        GuideInfo data = guideInfoList.get(position);
        // Category "1" uses publisher and year labels and puts the date in tv_year. A category
        // other than "1", "2" or "3" sets none of these views, so a recycled holder keeps the
        // previous row's text.
        if (StringUtils.isEquals(data.getCategory(), "1")) {
            holder.tv_author_mark.setText("发布单位");
            holder.tv_year_mark.setText("发布年份");
            StringBuffer makerString = new StringBuffer();
            List<String> makerList = data.getMaker_list();
            if (makerList != null) {
                for (int i = 0; i < makerList.size(); i++) {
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
            StringBuffer authorList = new StringBuffer();
            // Authors are joined with no separator, so ["A", "B"] shows as "AB" in tv_year, whose
            // label here is the author one.
            if (data.getAuthor() != null) {
                for (int i = 0; i < data.getAuthor().size(); i++) {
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
            if (data.getAuthor() != null) {
                for (int i = 0; i < data.getAuthor().size(); i++) {
                    authorList.append(data.getAuthor().get(i));
                }
            }
            holder.tv_year.setText(authorList);
            holder.tv_category.setBackgroundResource(R.color.case_mark);
            holder.tv_category.setText("相关病例");
            holder.tv_pageview.setVisibility(View.VISIBLE);
            holder.tv_pageview.setText("浏览量:" + data.getBrowsed_times());
        }

        // A like value of "1" means already collected, so the collected view shows and the collect
        // view hides; any other value shows the collect view.
        if (StringUtils.isEquals("1", data.getLike())) {
            holder.ll_becollected.setVisibility(View.VISIBLE);
            holder.ll_collect.setVisibility(View.GONE);
        } else {
            holder.ll_collect.setVisibility(View.VISIBLE);
            holder.ll_becollected.setVisibility(View.GONE);
        }

        // Both toggle listeners are re-created on each bind and capture the bound position, not
        // getAdapterPosition.
        holder.ll_collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GuideInfo guideInfo = guideInfoList.get(position);
                pt = position;
                collectGuide(guideInfo);
                // The application's static collect flag is set right after sending, before any
                // reply arrives.
                MedicalApplication.setCollectState(true);
            }
        });

        holder.ll_becollected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GuideInfo guideInfo = guideInfoList.get(position);
                pt = position;
                recallCollectGuide(guideInfo);
                MedicalApplication.setCollectState(true);
            }
        });


    }


    @Override
    public int getItemCount() {
        return guideInfoList.size();
    }

    @Override
    public void onClick(final View v) {
        // Resolves the holder from the clicked view and reads getAdapterPosition, ignoring
        // NO_POSITION, which RecyclerView returns while the row has no settled position, such as
        // during a pending data change.
        final RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
        final RecyclerView.ViewHolder vh = rv.findContainingViewHolder(v);
        final int rootPosition = vh.getAdapterPosition();
        if (rootPosition != RecyclerView.NO_POSITION) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(rootPosition);
            }
        }
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface OnListItemClickMessageListener {
        void onItemClicked(int position);

    }

    /**
     * When this is set, successful requests call its updateCollectView instead of redrawing this
     * adapter.
     */
    public void setCollectEventListener(MyCollectActivity.CollectEventListener collectEventListener) {
        this.collectEventListener = collectEventListener;
    }

    /**
     * Looks up the row's views once per inflate; ll_collect and ll_becollected are the two states
     * of the favorite toggle.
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


    private void initVolley() {
        // Copy of pt taken when the tool is built; the anonymous callbacks read this copy, never
        // the field.
        final int requestPosition = pt;
        volleyTool = new VolleyTool(context) {

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {

                // Collect and cancel share msgWhat 1001, so the action is inferred from the
                // current value. Any value other than "1" means a collect just succeeded; "1" is
                // treated as a cancel.
                if (!StringUtils.isEquals(guideInfoList.get(requestPosition).getLike(), "1")) {
                    // Success flips the flag, for example "0" becomes "1", and the toast is chosen
                    // from the value before the flip.
                    BaseToast.showToastNotRepeat(context, "收藏成功", 2000);
                    guideInfoList.get(requestPosition).setLike("1");
                } else {
                    BaseToast.showToastNotRepeat(context, "取消收藏成功", 2000);
                    guideInfoList.get(requestPosition).setLike("0");
                }
                // Without a collect listener, the same list is passed to dataSetChanged so every
                // row rebinds with the new flag.
                if (collectEventListener != null) {
                    collectEventListener.updateCollectView();
                } else {
                    dataSetChanged(guideInfoList);
                }

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // The flag is read unchanged, so a failed collect reports 收藏失败, a failed cancel
                // reports 取消收藏失败, and the toggle keeps its state.
                if (!StringUtils.isEquals(guideInfoList.get(requestPosition).getLike(), "1")) {
                    BaseToast.showToastNotRepeat(context, "收藏失败", 2000);
                } else {
                    BaseToast.showToastNotRepeat(context, "取消收藏失败", 2000);
                }
            }

            @Override
            public void onNetUnConnected() {
            }
        };
    }

    /**
     * Replaces the list reference, not its contents, then rebinds every row.
     */
    public void dataSetChanged(List<GuideInfo> changedList) {
        this.guideInfoList = changedList;
        notifyDataSetChanged();
    }

    public void collectGuide(GuideInfo guideInfo) {
        Map<String, String> dataMap = new HashMap<String, String>();
        // The body holds the article id and category; it is turned into JSON, wrapped by
        // CommUtil.getRequestParam with service code S0020, then serialized by Gson.
        dataMap.put("artId", guideInfo.get_id());
        dataMap.put("artType", guideInfo.getCategory());


        String list = CommUtil.changeJson(dataMap);
        String userId = application.getUserInfo().getUserId();
        // The path is user id, action and hospital code, so user "u1" at hospital "h1" gives
        // "u1/addfavor/h1".
        String requestMethod = userId + "/" + "addfavor" + "/" + application.getUserInfo().getHosCode();
        // A new tool is built just before sending so that its callbacks bind to the pt the click
        // handler has just set.
        initVolley();
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(context, "S0020", list)), 1, requestMethod, IPConfig.getInstance().KNOWLEDGE_SERVER);

    }

    public void recallCollectGuide(GuideInfo guideInfo) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("artId", guideInfo.get_id());
        dataMap.put("artType", guideInfo.getCategory());

        String list = CommUtil.changeJson(dataMap);
        String userId = application.getUserInfo().getUserId();

        // Same request as collectGuide, except the path action is cancelfavor and the service code
        // is S0021.
        String requestMethod = userId + "/" + "cancelfavor" + "/" + application.getUserInfo().getHosCode();
        initVolley();
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(context, "S0021", list)), 1, requestMethod, IPConfig.getInstance().KNOWLEDGE_SERVER);

    }
}
