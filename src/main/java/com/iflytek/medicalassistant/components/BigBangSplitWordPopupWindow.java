/*
 * Shows a full-screen popup that splits a given text into selectable word items. Building it
 * inflates the layout, wires the cancel and confirm buttons, and applies any positive spacing and
 * text size from BigBang. It then posts the text to a remote word-segmentation service. A parsed
 * JSON reply becomes one item per word; a network error or unparsable reply falls back to one item
 * per character. Confirm passes the highlighted text and the selected words to the
 * PopupButtonClick given to setmPopupButtonClick, which is read only when confirm is pressed with
 * a selection.
 */
package com.iflytek.medicalassistant.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.component.bigbang.view.BigBang;
import com.component.bigbang.view.BigBangLayout;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.volley.AuthFailureError;
import com.iflytek.android.framework.volley.DefaultRetryPolicy;
import com.iflytek.android.framework.volley.Response;
import com.iflytek.android.framework.volley.RetryPolicy;
import com.iflytek.android.framework.volley.VolleyError;
import com.iflytek.android.framework.volley.toolbox.StringRequest;
import com.iflytek.medicalassistant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BigBangSplitWordPopupWindow extends PopupWindow {
    private BigBangLayout bigBangLayout;
    private ImageView cancel, sure;
    private Context mContext;
    private View view;
    private String mText;
    /**
     * Receives the confirmed selection; stays null until setmPopupButtonClick is called.
     */
    private PopupButtonClick mPopupButtonClick;
    /**
     * Holds the last segmentation request sent; it is tagged with the caller's class simple name
     * before being queued.
     */
    private StringRequest stringRequest;

    /**
     * content is both the text sent for segmentation and the text that gets highlighted on
     * confirm.
     */
    public BigBangSplitWordPopupWindow(Context context, final String content) {
        super(context);
        mContext = context;
        mText = content;
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_bigbang_split_word, null);
        view.setFocusable(true);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.PopupwindowAnimationStyle);
        // initWidget also sends the network request, so segmentation starts as soon as the popup
        // is built, before it is shown.
        initWidget(view);
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initWidget(View view) {
        bigBangLayout = (BigBangLayout) view.findViewById(R.id.split_bigbang_layout);
        cancel = (ImageView) view.findViewById(R.id.split_button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel works in two stages: with a non-blank selection it only clears the
                // selection and keeps the popup open; with none it closes the popup.
                if (StringUtils.isNotBlank(bigBangLayout.getSelectedText())) {
                    bigBangLayout.resetItemStatus();
                } else {
                    dismiss();
                }
            }
        });
        sure = (ImageView) view.findViewById(R.id.split_button_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a blank selection confirm does nothing, and even with one it leaves
                // dismissing the popup to the callback.
                if (StringUtils.isNotBlank(bigBangLayout.getSelectedText())) {
                    // The first argument is mText with the selected words marked by the layout;
                    // the second is the selected words as plain text.
                    mPopupButtonClick.sureClick(bigBangLayout.makeColorTextBySelected(mText),
                            bigBangLayout.getSelectedText());
                }
            }
        });
        // Only values above zero override the layout's own defaults; zero or negative settings are
        // ignored.
        if (BigBang.getItemSpace() > 0) {
            bigBangLayout.setItemSpace(BigBang.getItemSpace());
        }
        if (BigBang.getLineSpace() > 0) {
            bigBangLayout.setLineSpace(BigBang.getLineSpace());
        }
        if (BigBang.getItemTextSize() > 0) {
            bigBangLayout.setItemTextSize(BigBang.getItemTextSize());
        }
        getDataFromWeb(mText);
    }

    /**
     * 获取网络返回数据
     *
     * @param text
     */
    private void getDataFromWeb(final String text) {
        String requestUrl = "http://api.ltp-cloud.com/analysis/?";
        // 1 = POST
        stringRequest = new StringRequest(1, requestUrl,
                new Response.Listener<String>() {
                    @SuppressLint( {"ShowToast", "NewApi"})
                    @Override
                    public void onResponse(String response) {
                        Log.d("VolleyRequest", response);
                        // A blank body adds no items and triggers no fallback, so the layout stays
                        // as it was.
                        if (StringUtils.isNotBlank(response)) {
                            try {
                                traceResult(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not the expected nested JSON arrays falls back
                                // to splitting by character.
                                traceResultWithoutService(text);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @SuppressLint("ShowToast")
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The error listener runs only after the retry policy below gives up, then
                        // falls back to splitting by character.
                        traceResultWithoutService(text);
                    }
                }) {
            /**
             * 传递的参数
             * @return
             * @throws AuthFailureError
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("api_key", "YOUR_LTP_API_KEY");
                dataMap.put("text", text);
                // Besides the text, the request asks for pattern ws and format json; traceResult
                // relies on the JSON shape of that reply.
                dataMap.put("pattern", "ws");
                dataMap.put("format", "json");
                return dataMap;
            }
        };
        // The arguments are the initial timeout in milliseconds (20 s), the maximum retry count
        // (5) and the backoff multiplier (1).
        RetryPolicy retryPolicy = new DefaultRetryPolicy(20 * 1000,
                5, 1f);
        stringRequest.setRetryPolicy(retryPolicy);
        // Tagging by the context's simple class name lets the shared queue cancel all requests of
        // that screen together.
        stringRequest.setTag(mContext.getClass().getSimpleName());
        SingleRequestQueen.getInstance(mContext).getRequestQueue().add(stringRequest);
    }

    /**
     * 服务器异常时，手动拆分
     * @param text
     */
    private void traceResultWithoutService(String text) {
        // Items from any earlier result are cleared first; for example "abc" becomes the three
        // items "a", "b" and "c", none selected.
        bigBangLayout.reset();
        for (char c : text.toCharArray()) {
            bigBangLayout.addTextItem(String.valueOf(c), false);
        }
    }

    /**
     * 说明： 解析结果
     *
     * @param json
     */
    private void traceResult(String json) throws JSONException {
        // The reply is read as three levels of arrays whose innermost entries are objects with a
        // "cont" field, for example [[[{"cont":"A"},{"cont":"B"}]]] yields "A" and "B". A missing
        // "cont" gives an empty item through optString.
        List<String> resultList = new ArrayList<String>();
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONArray dataJsonArray = jsonArray.optJSONArray(i);
            for (int j = 0; j < dataJsonArray.length(); j++) {
                JSONArray detailJsonArray = dataJsonArray.optJSONArray(j);
                for(int m = 0; m < detailJsonArray.length(); m++){
                    resultList.add(detailJsonArray.optJSONObject(m).optString("cont"));
                }
            }
        }
        // The layout is reset only after the whole reply has parsed, so a JSONException leaves the
        // old items for the fallback's own reset.
        bigBangLayout.reset();
        for(String text : resultList){
            bigBangLayout.addTextItem(text,false);
        }
    }

    public void setmPopupButtonClick(PopupButtonClick mPopupButtonClick) {
        this.mPopupButtonClick = mPopupButtonClick;
    }

    /**
     * PopupWindow里button的点击事件回调
     */
    public interface PopupButtonClick {
        /**
         * text is the original content with the selected words highlighted; title is the selected
         * words.
         */
        void sureClick(SpannableStringBuilder text, String title);
    }
}
