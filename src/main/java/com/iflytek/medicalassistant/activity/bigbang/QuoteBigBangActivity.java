/*
 * Lets the user pick parts of a text to quote. The text arrives in the EXTRA_TEXT extra and is
 * posted as form parameters to a remote analysis service. The JSON reply is split into sentence
 * items and shown in a list whose adapter tracks the selected parts. The quote button returns the
 * selected text to the caller under RESULT_INTENT_KEY with RESULT_OK. Missing or empty input
 * closes the screen at once, and a new intent delivered to a running instance starts a fresh
 * request.
 */
package com.iflytek.medicalassistant.activity.bigbang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.volley.AuthFailureError;
import com.iflytek.android.framework.volley.DefaultRetryPolicy;
import com.iflytek.android.framework.volley.Response;
import com.iflytek.android.framework.volley.RetryPolicy;
import com.iflytek.android.framework.volley.VolleyError;
import com.iflytek.android.framework.volley.toolbox.StringRequest;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.QuoteBigBangItemAdapterFix;
import com.iflytek.medicalassistant.domain.QuoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引述
 */
public class QuoteBigBangActivity extends MyBaseActivity {
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "quoteClick")
	private LinearLayout backLayout;
	@ViewInject(id = R.id.title_bigbang_quote, listenerName = "onClick", methodName = "quoteClick")
	private LinearLayout quoteLayout;

	/**
	 * 返回结果的key
	 */
	public static final String RESULT_INTENT_KEY = "QUOTE_BIGBANG-CONTENT";
	/**
	 * 原书写的内容key
	 */
	public static final String EXTRA_TEXT = "editContent";
	@ViewInject(id = R.id.quote_big_bang_listView)
	private ListView myListView;
	/**
	 * Replaced on each traceResult call, and the adapter is built on the new list.
	 */
	private List<QuoteItem> quoteItems;
	private QuoteBigBangItemAdapterFix quoteBigBangItemAdapter;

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
		Intent intent = getIntent();
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		String editStr = intent.getStringExtra(EXTRA_TEXT);
		// A missing or empty extra closes the screen without sending any request.
		if (TextUtils.isEmpty(editStr)) {
			finish();
		} else {
			getDataFromWeb(editStr);
		}
	}

	/**
	 * 处理点击事件
	 * 
	 * @param view
	 */
	public void quoteClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.title_bigbang_quote:
			// The adapter exists only after a response has been parsed, so pressing quote before
			// that, or after a failed request, does nothing.
			if (quoteBigBangItemAdapter != null) {
				String quoteStr = quoteBigBangItemAdapter.getSelectText();
				// A blank selection shows a toast and keeps the screen open.
				if (StringUtils.isNotBlank(quoteStr)) {
					BaseToast.showToastNotRepeat(this, quoteStr, 2000);
					Intent backResultIntent = new Intent();
					backResultIntent.putExtra(RESULT_INTENT_KEY, quoteStr);
					this.setResult(RESULT_OK, backResultIntent);
					this.finish();
				} else {
					BaseToast.showToastNotRepeat(this, "尚未选中内容", 2000);
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 从Web获取数据
	 */
	private void getDataFromWeb(final String text) {
        String requestUrl = "https://ltpapi.voicecloud.cn/analysis/?";

		// 1 = POST
		StringRequest stringRequest = new StringRequest(1,
				requestUrl, new Response.Listener<String>() {

                    @SuppressLint({ "ShowToast", "NewApi" })
                    @Override
                    public void onResponse(String response) {
                        Log.d("VolleyRequest", response);
                        // A blank response is ignored and leaves the list as it was; malformed
                        // JSON only shows a toast.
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

                    @SuppressLint("ShowToast")
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        BaseToast.showToastNotRepeat(QuoteBigBangActivity.this, "网络请求失败", 2000);

                    }

		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("api_key", "YOUR_API_KEY");
				// The text to analyse goes as a form field alongside fixed parameters, and the
				// reply is read by traceResult as JSON.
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
		// 20-second timeout with a maximum of 0 retries, so a request that times out fails after a
		// single attempt.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(20 * 1000, 0, -1.0f);
		stringRequest.setRetryPolicy(retryPolicy);
		// Tagged with the class name, so this screen's requests can be identified in the shared
		// queue.
		stringRequest.setTag(getClass().getSimpleName());
		SingleRequestQueen.getInstance(this).getRequestQueue().add(stringRequest);
	}

	/**
	 * 解析结果
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private void traceResult(String result) throws JSONException {
		quoteItems = new ArrayList<QuoteItem>();
		// The reply is read as three nested arrays: outer blocks, then groups, then token objects
		// whose "cont" text is used.
		JSONArray jsonArray = new JSONArray(result);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONArray dataJsonArray = jsonArray.optJSONArray(i);
			QuoteItem quoteItem = new QuoteItem();
			quoteItem.setContent("");
			quoteItem.setSplitContents(new ArrayList<String>());
			for (int j = 0; j < dataJsonArray.length(); j++) {
				JSONArray detailJsonArray = dataJsonArray.optJSONArray(j);
				for (int k = 0; k < detailJsonArray.length(); k++) {
					JSONObject jsonObject = detailJsonArray.optJSONObject(k);
					String contentStr = jsonObject.optString("cont");
					quoteItem.setContent(quoteItem.getContent() + contentStr);
					quoteItem.getSplitContents().add(contentStr);
					// A token equal to "。" closes the current item and starts a new one. For
					// example, tokens "A", "B", "。", "C" give an item "AB。" with parts [A, B, 。],
					// followed by "C".
					if (StringUtils.isEquals(contentStr, "。")) {
						quoteItems.add(quoteItem);
						quoteItem = new QuoteItem();
						quoteItem.setContent("");
						quoteItem.setSplitContents(new ArrayList<String>());
					}
				}
			}
			// Tokens left after the last "。" of an outer block become one more item, so an item
			// never spans two outer blocks.
			if (StringUtils.isNotBlank(quoteItem.getContent())) {
				quoteItems.add(quoteItem);
			}
		}
		// Each parse sets a new adapter on the list, and the quote button later asks that adapter
		// for the selected text.
		quoteBigBangItemAdapter = new QuoteBigBangItemAdapterFix(this,
				quoteItems);
		myListView.setAdapter(quoteBigBangItemAdapter);
	}

}
