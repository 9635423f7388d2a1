/*
 * Keeps a short keyword search history for the guide search screen. It loads the list from ACache
 * as JSON, draws each keyword as a tappable chip in a flow layout, and opens
 * WFGuideSearchResultActivity with the chosen keyword. A new search moves its keyword to the
 * front, drops any earlier copy and caps the list at MAXHISTORY. updata redraws the chips after
 * every change. The list is written back in onPause, while clearing writes an empty list at once.
 */
package com.iflytek.medicalassistant.activity.WFguide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.SearchAdapter;
import com.iflytek.medicalassistant.components.XCFlowLayout;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.util.ACache;

import java.util.ArrayList;
import java.util.List;

public class WFGuideSearchActivity extends MyBaseActivity {

	private ACache aCache;
	private List<SearchItem> searchHistoryList;
	private SearchAdapter searchAdapter;

	private static final int MAXHISTORY = 6;

	@ViewInject(id = R.id.ll_delete, listenerName = "onClick", methodName = "guideClick")
	private LinearLayout delete;
	@ViewInject(id = R.id.ll_search, listenerName = "onClick", methodName = "guideClick")
	private LinearLayout search;
	@ViewInject(id = R.id.xcflowLayout)
	private XCFlowLayout xcflowLayout;
	@ViewInject(id = R.id.tv_clear, listenerName = "onClick", methodName = "guideClick")
	private LinearLayout clear;
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "guideClick")
	private LinearLayout back;
	@ViewInject(id = R.id.et_search)
	private EditText searchEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_search_wf);
		aCache = ACache.get(this);
		initListView();
		initEdittext();
	}

	/**
	 * 初始化搜索输入框
	 */
	private void initEdittext() {
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete button shows only while the box holds text; INVISIBLE keeps its space
				// in the layout.
				if (s.length() <= 0) {
					delete.setVisibility(View.INVISIBLE);
				} else {
					delete.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/**
	 * 初始化搜索列表
	 */
	private void initListView() {
		Gson gson = new Gson();
		// 历史记录
		searchHistoryList = gson
				.fromJson(aCache.getAsString("searchHistory"),
						new TypeToken<List<SearchItem>>() {
						}.getType());
		// Gson returns null when nothing is cached under searchHistory, so a missing or empty
		// history becomes an empty list that later methods can use without null checks.
		if (searchHistoryList != null && searchHistoryList.size() > 0) {
			clear.setVisibility(View.VISIBLE);
		} else {
			searchHistoryList = new ArrayList<SearchItem>();
			clear.setVisibility(View.GONE);
		}
		updata();
	}

	private void updata() {
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 10;
		lp.topMargin = 5;
		lp.leftMargin = 5;
		lp.rightMargin = 10;
		// Each call rebuilds all chips from the list, so old views are removed first to avoid
		// duplicates; every chip shares the same margin params.
		xcflowLayout.removeAllViews();
		for (int i = 0; i < searchHistoryList.size(); i++) {
			final TextView view = new TextView(this);
			view.setText(searchHistoryList.get(i).getSearchKeyword());
			view.setTextColor(Color.parseColor("#666666"));
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_contacts_history_item_rect));
			xcflowLayout.addView(view, lp);

			// Tapping a chip searches its text directly and does not reorder the history.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WFGuideSearchActivity.this,
							WFGuideSearchResultActivity.class);
					intent.putExtra("keyword", view.getText().toString());
					startActivity(intent);
				}
			});
		}
	}

	public void guideClick(View v) {
		switch (v.getId()) {
			case R.id.ll_delete:
				// Clearing the text fires afterTextChanged, which sets the button INVISIBLE; the
				// next line then hides it as GONE.
				searchEditText.setText("");
				delete.setVisibility(View.GONE);
				break;
			case R.id.ll_search:
				String searchKeyword = searchEditText.getText().toString().trim();

				// Blank or whitespace-only input is ignored, so nothing is saved and no result
				// screen opens.
				if (StringUtils.isNotBlank(searchKeyword)) {
					saveHistory(searchKeyword);
					Intent intent = new Intent(WFGuideSearchActivity.this,
							WFGuideSearchResultActivity.class);
					intent.putExtra("keyword", searchKeyword);
					startActivity(intent);
				}

				break;
			case R.id.tv_clear:
				clearHistory();
				break;
			case R.id.title_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 保存搜索关键字
	 */
	private void saveHistory(String searchKeword) {
		clear.setVisibility(View.VISIBLE);
		SearchItem si = new SearchItem();
		int size = searchHistoryList.size();
		si.setSearchKeyword(searchKeword);
		// Drops earlier entries with the same keyword so the new one appears only once, at the
		// front. Example: for [a,b,c,d,e,f], searching c gives size 5, then the insert makes
		// [c,a,b,d,e,f].
		for (int i = 0; i < size; i++) {
			if (StringUtils.isEquals(
					searchHistoryList.get(i).getSearchKeyword(), searchKeword)) {
				searchHistoryList.remove(i);
				size--;
			}
		}
		searchHistoryList.add(0, si);
		size++;

		// size now counts the inserted item, and past MAXHISTORY the last, oldest entry goes.
		// Example: six items plus a new g gives size 7, so index 6 is removed.
		if (size > MAXHISTORY) {
			searchHistoryList.remove(size - 1);
		}
		updata();
	}

	/**
	 * 清空历史记录
	 */
	private void clearHistory() {
		searchHistoryList.clear();
		// Writes an empty JSON array at once instead of waiting for onPause.
		aCache.put("searchHistory", new Gson().toJson(searchHistoryList));
		updata();
		clear.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveHistoryList();
	}

	/**
	 * 保存搜索列表
	 */
	private void saveHistoryList() {
		int size = searchHistoryList.size();
		List<SearchItem> list = new ArrayList<SearchItem>();
		// Copies at most MAXHISTORY entries from the front, so the newest searches are the ones
		// stored.
		for (int i = 0; i < MAXHISTORY && i < size; i++) {
			list.add(searchHistoryList.get(i));
		}
		aCache.put("searchHistory", new Gson().toJson(list));
	}
}
