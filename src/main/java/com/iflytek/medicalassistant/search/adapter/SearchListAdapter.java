/*
 * Shows search results, one row per DataBean, each with a title, a content line that highlights
 * the query words, and an optional third line chosen by the result's source code. Tapping a row
 * logs the click through VoiceLogUtil and opens WebIntentActivity with a URL built from the bean's
 * file id, source code, title and the access token. The token is read when the row is tapped, not
 * when it is bound, so a later setAccess_token call still affects the next tap. update swaps the
 * whole list and redraws every row.
 */
package com.iflytek.medicalassistant.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.SHA256Util;
import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.search.bean.SearchResultListBean;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SearchResultListBean.ResultBean.DataBean> dataBeanList;
    private Context mContext;
    private String access_token = "";

    public SearchListAdapter(Context mContext, List<SearchResultListBean.ResultBean.DataBean> dataBeanList) {
        this.mContext = mContext;
        this.dataBeanList = dataBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_result_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The source code decides both the third line and, for "book", which URL a tap opens.
        final String mSourceCode = dataBeanList.get(position).getSourceCode();
        // Any NullPointerException during binding, such as one from a missing doc, is printed and
        // ends binding there. The row then shows only the title and has no tap action.
        try {
            if (dataBeanList.get(position).getWs() != null) {
                // Query words arrive space-separated in ws. For example, "chest pain" becomes
                // ["chest", "pain"], and each word is highlighted in the content.
                String[] ws = dataBeanList.get(position).getWs().split(" ");
                SpannableString aimText = CommUtil.getHighLightKeyWord
                        (mContext.getResources().getColor(R.color.medical_search_aim_color), dataBeanList
                                .get(position).getDoc().getContent(), ws);
                // The content line is set before the title here, so if getDoc() fails, the title
                // is set only by the catch block below.
                myViewHolder.content.setText(aimText);
                myViewHolder.title.setText(dataBeanList.get(position).getName());
            } else {
                myViewHolder.title.setText(dataBeanList.get(position).getName());
                myViewHolder.content.setText(dataBeanList.get(position).getDoc().getContent());
            }
            if ("guide".equals(mSourceCode) || "book".equals(mSourceCode) || "label".equals(mSourceCode)) {
                // 指南、书籍、标签显示出版方（无出版方时显示来源），药品显示生产厂家
                myViewHolder.key.setVisibility(View.VISIBLE);
                if (StringUtils.isNotBlank(dataBeanList.get(position).getDoc().getPublisher())) {
                    myViewHolder.key.setText(dataBeanList.get(position).getDoc().getPublisher());
                } else {
                    myViewHolder.key.setText(dataBeanList.get(position).getSource());
                }
            } else if ("medicine".equals(mSourceCode)) {
                myViewHolder.key.setVisibility(View.VISIBLE);
                myViewHolder.key.setText(dataBeanList.get(position).getDoc().getProducer());
            } else {
                // Hiding the line for other sources also clears it on a recycled row that showed
                // it before.
                myViewHolder.key.setVisibility(View.GONE);
            }

            // The listener reads dataBeanList when tapped, not when bound, so it uses the current
            // list at the captured position. The try around binding does not cover this body,
            // which runs later.
            myViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lbdj", "125");
                    Intent intent = new Intent();
                    intent.putExtra("WEBURL_TITLE", dataBeanList.get(position).getName());
                    String nodeTitle = "";
                    // The label is used as nodeTitle when present; otherwise the name is used.
                    if (dataBeanList.get(position).getLabel() != null) {
                        nodeTitle = dataBeanList.get(position).getLabel();
                    } else {
                        nodeTitle = dataBeanList.get(position).getName();
                    }
                    // Each query value goes through Uri.encode, so spaces, ampersands or non-ASCII
                    // text in names or ids stay inside their own parameter.
                    final String URL = "https://docs.example:88/icdssweb/#/article-mobile"
                            + "?fileName=" + Uri.encode(dataBeanList.get(position).getDoc().getFileId())
                            + "&sourceCode=" + Uri.encode(dataBeanList.get(position).getSourceCode())
                            + "&title=" + Uri.encode(dataBeanList.get(position).getTitle())
                            + "&nodeTitle=" + Uri.encode(nodeTitle)
                            + "&accessToken=" + Uri.encode(access_token);
                    intent.putExtra("URL", URL);
                    // For books the URL is replaced: nodeTitle is dropped and a hash of the file
                    // id from SHA256Util.shaEncrypt is added.
                    if ("book".equals(mSourceCode)) {
                        String hash = SHA256Util.shaEncrypt(dataBeanList.get(position).getDoc().getFileId());
                        final String URL2 = "https://docs.example:88/icdssweb/#/article-mobile"
                                + "?fileName=" + Uri.encode(dataBeanList.get(position).getDoc().getFileId())
                                + "&sourceCode=" + Uri.encode(dataBeanList.get(position).getSourceCode())
                                + "&title=" + Uri.encode(dataBeanList.get(position).getTitle())
                                + "&hash=" + hash
                                + "&accessToken=" + Uri.encode(access_token);
                        intent.putExtra("URL", URL2);
                    }
                    // No new-task flag is added to the intent, so mContext needs to be an Activity
                    // for startActivity.
                    intent.setClassName(mContext, "com.iflytek.medicalassistant.web.WebIntentActivity");
                    mContext.startActivity(intent);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
            // The fallback resets every view the try would set, so a recycled row does not keep
            // the previous item's content, third line or tap action.
            myViewHolder.title.setText(dataBeanList.get(position).getName());
            myViewHolder.content.setText("");
            myViewHolder.key.setVisibility(View.GONE);
            myViewHolder.rootLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView key;
        LinearLayout rootLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_search_text_title);
            content = itemView.findViewById(R.id.item_search_text_content);
            key = itemView.findViewById(R.id.item_search_text_key_or_source);
            rootLayout = itemView.findViewById(R.id.item_search_text_rootlayout);
        }
    }

    /**
     * Replaces the list reference without copying it, and every row is rebound.
     */
    public void update(List<SearchResultListBean.ResultBean.DataBean> strings) {
        this.dataBeanList = strings;
        notifyDataSetChanged();
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
