/*
 * A RecyclerView adapter that shows speech-search results as rows with keywords, name and source.
 * Clicking a row uploads a click log carrying the session id and item id, then opens a detail
 * screen chosen by the result's source code. The codes guide, book, reference and label open
 * SpeechGuideDetailActivity and store the result's document map as JSON in CacheUtil. Any other
 * code opens SpeechMedicineDetailActivity with the page name, the source code and the document's
 * fileId. The page name and session id setters must be called before a click for those values to
 * be sent as non-null. update swaps in a new list and redraws every row.
 */
package com.iflytek.medicalassistant.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<SpeechSearchResult> searchResultList;

    /**
     * These start as null; the click handler sends whatever values the setters last stored.
     */
    private String mType, mPageName, mSesssionid;

    public SpeechAdapter(List<SpeechSearchResult> list, Context context){
        this.searchResultList = list;
        this.mContext = context;
    }


    public void setmType(String type){
        this.mType = type;
    }

    public void setmPageName(String pageName){
        this.mPageName = pageName;
    }

    public void setSesssionid(String sesssionid){
        this.mSesssionid = sesssionid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_speech_result_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder)holder;
        // Both values are captured at bind time for use by the click listener below.
        final String resource = searchResultList.get(position).getSourceCode();
        final Map docMap = searchResultList.get(position).getDoc();
        myViewHolder.key.setText("关键词：" + StringUtils.nullStrToEmpty(searchResultList.get(position).getKeys()));
        myViewHolder.title.setText(StringUtils.nullStrToEmpty(searchResultList.get(position).getName()));
        myViewHolder.content.setText("来源：" + StringUtils.nullStrToEmpty(searchResultList.get(position).getSource()));

        // A new listener is set on each bind, replacing the one left by the row's previous
        // position.
        myViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Map<String, String> params = new HashMap<>();

                params.put("sesssionid", mSesssionid);
                // Appending "" turns the id into the String value that the params map needs.
                params.put("itemid", searchResultList.get(position).getnLuceneID() + "");
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "xzlb", "1212", params);

                if ("guide".equals(resource) || "book".equals(resource)
                        || "reference".equals(resource) || "label".equals(resource)) {
                    intent.setClass(mContext, SpeechGuideDetailActivity.class);
                    intent.putExtra("resource", searchResultList.get(position).getSourceCode());
                    intent.putExtra("Speech_Guide_Detail_title", searchResultList.get(position).getName());
                    mContext.startActivity(intent);
                    // The detail screen gets the document through CacheUtil as JSON, not through
                    // intent extras.
                    CacheUtil.getInstance().setSpeechResultStr(new Gson().toJson(docMap));
                }else if("medicine".equals(resource)){
                    intent.setClass(mContext, SpeechMedicineDetailActivity.class);
                    intent.putExtra("PAGE_NAME", mPageName);
                    intent.putExtra("resource", searchResultList.get(position).getSourceCode());
                    // The doc map must be non-null here, and a non-String fileId would make this
                    // cast throw.
                    intent.putExtra("TITLE_FILTER", (String) docMap.get("fileId"));
                    intent.putExtra("TITLE_NAME", searchResultList.get(position).getName());
                    mContext.startActivity(intent);
                }else {
                    intent.setClass(mContext, SpeechMedicineDetailActivity.class);
                    intent.putExtra("PAGE_NAME", mPageName);
                    intent.putExtra("resource", searchResultList.get(position).getSourceCode());
                    intent.putExtra("TITLE_FILTER", (String) docMap.get("fileId"));
                    intent.putExtra("TITLE_NAME", searchResultList.get(position).getName());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, not a crash.
        return null == searchResultList ? 0 : searchResultList.size();
    }

    public void update(List<SpeechSearchResult> list){
        // The list is kept by reference, and notifyDataSetChanged rebinds all rows, so positions
        // captured by old listeners are refreshed.
        this.searchResultList = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once at creation time, so binding only sets text and a listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView key, title, content,label;
        LinearLayout rootLayout;
        public MyViewHolder(View view){
            super(view);
            title = (TextView)view.findViewById(R.id.item_speech_text_title);
            content = (TextView) view.findViewById(R.id.item_speech_text_content);
            label = (TextView) view.findViewById(R.id.item_speech_text_label);
            key = (TextView) view.findViewById(R.id.item_speech_text_key);
            rootLayout = (LinearLayout) view.findViewById(R.id.item_speech_text_rootlayout);
        }
    }

}
