/*
 * Shows the text passed in the "editContent" extra, split into sentences of words, so the user can
 * pick words to quote back to the caller. The text is posted with Volley to a text-analysis web
 * service. The JSON reply is grouped into QuoteItem sentences, each holding its full text and its
 * word list, and these are handed to QuoteBigBangItemAdapterFix for the list. The quote button
 * reads the adapter's selected text and returns it with RESULT_OK under RESULT_INTENT. An empty
 * extra, on create or on a new intent, closes the screen without a request.
 */
package com.iflytek.medicalassistant.ui.patient.bigbang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.volley.AuthFailureError;
import com.iflytek.android.framework.volley.DefaultRetryPolicy;
import com.iflytek.android.framework.volley.Request;
import com.iflytek.android.framework.volley.Response;
import com.iflytek.android.framework.volley.RetryPolicy;
import com.iflytek.android.framework.volley.VolleyError;
import com.iflytek.android.framework.volley.toolbox.StringRequest;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.QuoteItem;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.bigbang.adapter.QuoteBigBangItemAdapterFix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 引用病历主界面
 *
 */
public class QuoteBigBangActivity extends MyBaseActivity {

    @ViewInject(id = R.id.quote_big_bang_listView)
    private ListView myListView;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "quoteClick")
    private LinearLayout backLayout;

    @ViewInject(id = R.id.title_bigbang_quote, listenerName = "onClick", methodName = "quoteClick")
    private LinearLayout quoteLayout;

    private QuoteBigBangItemAdapterFix quoteBigBangItemAdapter;

    private List<QuoteItem> quoteItems;

    /**
     * Key of the incoming text extra; RESULT_INTENT is the key under which the quoted text is
     * returned.
     */
    public static final String EXTRA_TEXT = "editContent";
    public static final String RESULT_INTENT = "QUOTE_BIGBANG-CONTENT";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_big_bang);
        quoteItems = new ArrayList<QuoteItem>();
        handleIntent(getIntent());

    }

    private void handleIntent(Intent intent) {
        String text = intent.getStringExtra(EXTRA_TEXT);
        if (TextUtils.isEmpty(text)) {
            finish();
        } else {
            getDataFromWeb(text);
        }
    }

    /**
     * Quote does nothing until a reply has built the adapter; after that, a blank selection shows
     * a hint toast and keeps the screen open.
     */
    public void quoteClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_bigbang_quote:
                if (quoteBigBangItemAdapter != null) {
                    String quoteStr = quoteBigBangItemAdapter.getSelectText();
                    if (StringUtils.isNotBlank(quoteStr)) {
                        BaseToast.showToastNotRepeat(QuoteBigBangActivity.this, quoteStr, 2000);
                        Intent backResultIntent = new Intent();
                        backResultIntent.putExtra(RESULT_INTENT, quoteStr);
                        // Only this path sets a result; closing through back leaves the default
                        // result, RESULT_CANCELED, for the caller.
                        this.setResult(RESULT_OK, backResultIntent);
                        finish();
                    } else {
                        BaseToast.showToastNotRepeat(QuoteBigBangActivity.this, "尚未选中内容", 2000);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the text as form parameters, with a key read from string resources, and asks for JSON.
     * A non-blank reply goes to traceResult, a parse failure or network error shows a toast, and a
     * blank reply is ignored.
     */
    private void getDataFromWeb(final String text) {
        String requestUrl = "https://ltpapi.voicecloud.cn/analysis/?";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                requestUrl, new Response.Listener<String>() {
            @SuppressLint({"ShowToast", "NewApi"})
            @Override
            public void onResponse(String response) {
                LogUtil.d("VolleyRequest", response);
                if (StringUtils.isNotBlank(response)) {
                    try {
                        traceResult(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BaseToast.showToastNotRepeat(QuoteBigBangActivity.this, "数据解析失败", 2000);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            @SuppressLint("ShowToast")
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                BaseToast.showToastNotRepeat(QuoteBigBangActivity.this, "网络请求失败", 2000);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("api_key", getResources().getString(R.string.BigBangKey));
                dataMap.put("text", text);
                dataMap.put("pattern", "ws");
                dataMap.put("format", "json");
                return dataMap;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        // Allows 20000 ms per attempt with zero retries, so the -1f backoff multiplier never takes
        // effect; the tag marks the request with this screen's class name in the shared queue.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 0, -1f);
        stringRequest.setRetryPolicy(retryPolicy);
        stringRequest.setTag(getClass().getSimpleName());
        SingleRequestQueen.getInstance(this).getRequestQueue().add(stringRequest);
    }

    private void traceResult(String response) throws JSONException {
        // The reply must be an array of arrays of arrays of objects whose "cont" field holds one
        // word. Words are concatenated into a sentence, and a "。" word closes it. Example: words
        // A, B, 。, C in one top-level entry give the items "AB。" and "C".
        quoteItems = new ArrayList<QuoteItem>();
        JSONArray jsonArray = new JSONArray(response);
        for (int count = 0; count < jsonArray.length(); count++) {
            JSONArray dataJsonArray = jsonArray.optJSONArray(count);
            QuoteItem quoteItem = new QuoteItem();
            quoteItem.setContent("");
            quoteItem.setSplitContents(new ArrayList<String>());
            for (int i = 0; i < dataJsonArray.length(); i++) {
                JSONArray detailJsonArray = dataJsonArray.optJSONArray(i);
                for (int j = 0; j < detailJsonArray.length(); j++) {
                    String string = detailJsonArray.optJSONObject(j).optString("cont");
                    quoteItem.setContent(quoteItem.getContent() + string);
                    quoteItem.getSplitContents().add(string);
                    // 遇到句号时结束当前句
                    if (StringUtils.isEquals(string, "。")) {
                        quoteItems.add(quoteItem);
                        quoteItem = new QuoteItem();
                        quoteItem.setContent("");
                        quoteItem.setSplitContents(new ArrayList<String>());
                    }
                }
            }

            // Words left over at the end of each top-level entry form their own item if non-blank,
            // so a sentence never spans two entries.
            if (StringUtils.isNotBlank(quoteItem.getContent())) {
                quoteItems.add(quoteItem);
            }
        }
        // Each reply replaces both the item list and the adapter, so any earlier selection is
        // lost.
        quoteBigBangItemAdapter = new QuoteBigBangItemAdapterFix(this, quoteItems);
        myListView.setAdapter(quoteBigBangItemAdapter);
    }
}
