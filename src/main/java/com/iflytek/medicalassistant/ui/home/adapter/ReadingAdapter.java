/*
 * Shows articles with title, publish time, view count and a cover image decoded from a Base64 data
 * string. Tapping a row sends a read-count increment to the article service, then at once opens a
 * web activity, named by class string, with the article's title, URL and content. If the server
 * replies with success, the item's readSum is replaced by the server's value and the list is
 * redrawn. The context comes from the parent in onCreateViewHolder, which always runs before any
 * row can be clicked.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.articleserver.ArticleRetrofitWrapper;
import com.iflytek.medicalassistant.net.articleserver.ArticleService;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.ui.home.bean.ArticleInfo;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadingAdapter extends RecyclerView.Adapter<ReadingAdapter.MyViewHolder> {

    private List<ArticleInfo.ArticleItem> readingList;
    /**
     * Set in onCreateViewHolder rather than the constructor. addSum and the click handler rely on
     * it, which holds because clicks come only from created rows.
     */
    private Context mContext;
    public ReadingAdapter(List<ArticleInfo.ArticleItem> readingList){
        this.readingList = readingList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Inflating with a null root means the item layout's root layout_width and layout_height
        // are not applied against the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_home,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.title.setText(readingList.get(position).getTitle());
        holder.time.setText(readingList.get(position).getPublishTime());
        // Shown with a label prefix, for example a count of 12 reads "浏览:12".
        holder.readSum.setText("浏览:"+readingList.get(position).getReadSum());
        // cover image is a data URI; decode the Base64 part after the comma
        if(readingList.get(position).getCoverImage().contains(",")){
            try {
                // Only the text between the first and second comma is decoded. For
                // "prefix,payload" that is "payload".
                byte[] decodedString = Base64.decode(readingList.get(position).getCoverImage().split(",")[1], Base64.DEFAULT);
                // decodeByteArray returns null when the bytes are not an image, and
                // setImageBitmap(null) then shows no image.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                holder.coverImg.setImageBitmap(decodedByte);
            }catch (IllegalArgumentException e){
                // Base64.decode throws this on malformed input. Returning here also skips
                // attaching the click listener, so such a row cannot be tapped.
                return;
            }
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = readingList.size();
                // The count request is sent without waiting for its reply before the activity
                // starts.
                addSum(position);
                Intent intent = new Intent();
                // The activity is resolved by name at runtime; if no such activity is declared,
                // startActivity throws ActivityNotFoundException.
                intent.setClassName(mContext, "com.iflytek.medicalassistant.web.WebIntentActivity");
                intent.putExtra("WEBURL_TITLE",readingList.get(position).getTitle());
                intent.putExtra("URL", readingList.get(position).getUrl());
                intent.putExtra("CONTENT",readingList.get(position).getContent());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Sends the article id, turned into a string, as a JSON object {"id": ...} built with Gson,
     * together with the cached user id.
     */
    private void addSum(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", readingList.get(position).getId() + "");
        ArticleService service = ArticleRetrofitWrapper.getInstance().getService();
        service.addArticleReadSum(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                new Gson().toJson(params))
                .compose(NetUtil.<String>setThread())
                .subscribe(new GuideRetrofitObserver(mContext, false) {
                    @Override
                    protected void onSuccess(String result) throws Exception {
                        JSONObject json = new JSONObject(result);
                        // Only "s" equal to "1" counts as success. The new count is read from the
                        // first element of array "r", and org.json throws JSONException if any of
                        // these keys is missing.
                        if (StringUtils.isEquals(json.getString("s"), "1")) {
                            JSONArray array = json.getJSONArray("r");
                            JSONObject obj = array.getJSONObject(0);
                            // The field readingList is read when the reply arrives, so this
                            // updates whatever item sits at that index in the current list.
                            readingList.get(position).setReadSum(obj.getInt("readSum"));
                            // Called with the same list, this only triggers a full redraw so the
                            // new count appears.
                            updateList(readingList);
                        }
                    }

                    @Override
                    protected void onNetError(String des) throws Exception {

                    }
                });
    }

    @Override
    public int getItemCount() {
        return readingList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        LinearLayout rootLayout;
        ImageView coverImg;
        TextView title;
        TextView time;
        TextView readSum;

        public MyViewHolder(View view){
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_item_layout);
            coverImg = (ImageView) view.findViewById(R.id.iv_reading_home_cover);
            title = (TextView) view.findViewById(R.id.tv_reading_home_title);
            time = (TextView) view.findViewById(R.id.tv_reading_home_time);
            readSum = (TextView) view.findViewById(R.id.tv_reading_home_readSum);
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void updateList(List<ArticleInfo.ArticleItem> readingList){
        this.readingList = readingList;
        notifyDataSetChanged();
    }

    private OnReadingItemClickListener mOnReadingItemClickListener;

    public void setOnReadingItemClickListener(OnReadingItemClickListener itemClickListener) {
        mOnReadingItemClickListener = itemClickListener;
    }

    public interface OnReadingItemClickListener {
        void onItemClick(int pos);
    }
}
