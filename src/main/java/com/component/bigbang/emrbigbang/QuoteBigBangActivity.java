/*
 * Shows text passed in by intent as segmented sentences and returns the words the user picks. On
 * start, or on a new intent, it posts the text to a word-segmentation web service through the
 * shared Volley queue. The JSON reply is split into QuoteItem sentences, wrapped in a
 * QuoteBigBangItemAdapterFix and shown in the list. The quote button reads the adapter's selection
 * and hands it back to the caller as an activity result, so nothing can be quoted until a reply
 * has been parsed.
 */
package com.component.bigbang.emrbigbang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.component.bigbang.R;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.volley.AuthFailureError;
import com.iflytek.android.framework.volley.DefaultRetryPolicy;
import com.iflytek.android.framework.volley.Request;
import com.iflytek.android.framework.volley.Response;
import com.iflytek.android.framework.volley.VolleyError;
import com.iflytek.android.framework.volley.toolbox.StringRequest;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteBigBangActivity extends MyBaseActivity {

    /**
     * Extra key under which the chosen text is returned with RESULT_OK.
     */
    public static final String RESULT_INTENT = "QUOTE_BIGBANG-CONTENT";
    /**
     * Extra key the caller must fill with the text to analyse; a missing or empty value closes the
     * screen at once.
     */
    public static final String EXTRA_TEXT = "editContent";

    @BindView(R.id.title_back)
    LinearLayout backLayout;
    @BindView(R.id.title_bigbang_quote)
    LinearLayout quoteLayout;

    @BindView(R.id.quote_big_bang_listView)
    ListView myListView;

    /**
     * Starts empty in onCreate and is replaced by a fresh list on each parsed reply, and the
     * adapter built there gets that new list.
     */
    private List<QuoteItem> quoteItems;
    private QuoteBigBangItemAdapterFix quoteBigBangItemAdapter;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this screen: its text triggers another request, and the later parsed
        // reply replaces the current list and adapter, while empty text closes the screen.
        handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_big_bang);
        ButterKnife.bind(this);

        quoteItems = new ArrayList<>();
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        String editContent = intent.getStringExtra(EXTRA_TEXT);
        // isEmpty is true for null as well, so both cases end the activity without sending any
        // request.
        if (TextUtils.isEmpty(editContent)) {
            finish();
            return;
        }
        getDataFromWeb(editContent);
    }

    private void getDataFromWeb(final String text) {
        // A POST, so the map from getParams is sent as a form body.
        StringRequest up = new StringRequest(Request.Method.POST,
                "https://ltpapi.voicecloud.cn/analysis/?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("VolleyRequest", response);
                        // Blank responses are ignored, and unparseable JSON is reported with a
                        // toast. Either way no adapter is set and the list stays empty.
                        if (StringUtils.isNotBlank(response)) {
                            try {
                                traceResult(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                BaseToast.showToastNotRepeat(QuoteBigBangActivity.this, "数据解析失败", 2000);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure a toast is shown, and the quote button stays inert because no
                        // adapter exists.
                        error.printStackTrace();
                        BaseToast.showToastNotRepeat(QuoteBigBangActivity.this, "网络请求失败", 2000);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // The key is read from a string resource; format is set to json because
                // traceResult parses the body with JSONArray.
                params.put("api_key", getResources().getString(R.string.BigBangKey));
                params.put("text", text);
                params.put("pattern", "ws");
                params.put("format", "json");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        // 20000 ms timeout with zero retries, so a slow server fails once after 20 s; the backoff
        // multiplier has no effect without retries.
        up.setRetryPolicy(new DefaultRetryPolicy(20000, 0, -1));
        // Tagged with the class name so that requests from this screen can be picked out of the
        // shared queue by tag.
        up.setTag(getClass().getSimpleName());
        SingleRequestQueen.getInstance(this).getRequestQueue().add(up);
    }

    /**
     * Parses the nested arrays of segmented words ("cont") and splits them
     * into items, one per sentence ending with "。".
     */
    private void traceResult(String result) throws JSONException {
        QuoteItem item;
        // A new list on each call, so the adapter built below never sees items from an earlier
        // reply.
        quoteItems = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);

        // Each outer array element ends its own item, so a sentence never spans two of them, while
        // the inner arrays within one element are joined. Example: words 我, 来, 。, 好 in one element
        // give the items 我来。 and 好, with splitContents [我, 来, 。] and [好].
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONArray result1 = jsonArray.optJSONArray(i);
            item = new QuoteItem();
            item.setContent("");
            item.setSplitContents(new ArrayList<String>());


            for (int j = 0; j < result1.length(); j++) {
                JSONArray result2 = result1.optJSONArray(j);

                for (int k = 0; k < result2.length(); k++) {
                    JSONObject result3 = result2.optJSONObject(k);
                    String cont = result3.optString("cont");//内容
                    item.setContent(item.getContent() + cont);
                    item.getSplitContents().add(cont);

                    // Only a word exactly equal to 。 closes an item; any other punctuation stays
                    // inside the current sentence.
                    if (StringUtils.isEquals(cont, "。")) {
                        quoteItems.add(item);
                        item = new QuoteItem();
                        item.setContent("");
                        item.setSplitContents(new ArrayList<String>());
                    }
                }
            }
            // The remainder after the last 。 is kept unless blank, which also drops the empty item
            // left just after a closing 。.
            if (StringUtils.isNotBlank(item.getContent())) {
                quoteItems.add(item);
            }
        }

        quoteBigBangItemAdapter = new QuoteBigBangItemAdapterFix(QuoteBigBangActivity.this, quoteItems);
        myListView.setAdapter(quoteBigBangItemAdapter);
    }

    @OnClick({R.id.title_back, R.id.title_bigbang_quote})
    public void quoteClick(View view){
        // Back finishes without setResult, so the caller receives the default RESULT_CANCELED.
        int id = view.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.title_bigbang_quote) {
            // Before a reply is parsed the adapter is null, and the quote button does nothing, not
            // even a toast.
            if (quoteBigBangItemAdapter != null) {
                String selectText = quoteBigBangItemAdapter.getSelectText();
                if (StringUtils.isNotBlank(selectText)) {
                    // The selection is echoed in a toast, then returned under RESULT_INTENT.
                    BaseToast.showToastNotRepeat(QuoteBigBangActivity.this, selectText, 2000);
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_INTENT, selectText);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    BaseToast.showToastNotRepeat(QuoteBigBangActivity.this, "尚未选中内容", 2000);
                }
            }
        }
    }
}
