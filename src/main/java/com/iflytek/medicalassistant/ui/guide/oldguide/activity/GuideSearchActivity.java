/*
 * Lets the user type a guide keyword or tap an earlier one, then opens GuideSearchResultActivity
 * with it in the "keyword" extra. The history is a list of SearchItem stored as JSON through
 * oldGuideCacheUtil. It is loaded in onCreate and redrawn as tags by updata after every change.
 * New searches go to the front, with duplicates removed and the list capped at MAXHISTORY.
 * Clearing writes an empty list at once, and onPause writes the current list.
 */
package com.iflytek.medicalassistant.ui.guide.oldguide.activity;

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
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.guide.oldguide.adapter.SearchAdapter;
import com.iflytek.medicalassistant.ui.guide.oldguide.util.oldGuideCacheUtil;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideSearchActivity extends MyBaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.et_search)
	private EditText searchEditText;
	@ViewInject(id = R.id.xcflowLayout)
	private XCFlowLayout xcflowLayout;
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.ll_search, listenerName = "onClick", methodName = "onClick")
	private LinearLayout search;
	@ViewInject(id = R.id.ll_delete, listenerName = "onClick", methodName = "onClick")
	private LinearLayout delete;
	@ViewInject(id = R.id.tv_clear, listenerName = "onClick", methodName = "onClick")
	private LinearLayout clear;
	
	private SearchAdapter searchAdapter;
	/**
	 * Upper bound on stored history entries, enforced both in saveHistory and when persisting.
	 */
	private static final int MAXHISTORY = 6;
	private List<SearchItem> searchHistoryList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_search);
		initListView();
		initEdittext();
	}
	
	private void initEdittext() {
		
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete button is shown only while the field holds text.
				if(s.length() <=0){
					delete.setVisibility(View.INVISIBLE);
				}else{				
					delete.setVisibility(View.VISIBLE);
				}
			}		
		});
	}

	private void initListView() {

		searchHistoryList = new Gson().fromJson(oldGuideCacheUtil.getInstance().getSearchHistory(),new TypeToken<List<SearchItem>>(){}.getType());
		// A missing or empty stored history yields a fresh list, and the clear button is hidden.
		if(searchHistoryList == null || searchHistoryList.size() <=0){
			searchHistoryList = new ArrayList<SearchItem>();
			clear.setVisibility(View.GONE);
		}else{
			clear.setVisibility(View.VISIBLE);
		}
		updata();
	}

	private void updata() {
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		params.bottomMargin = 10;
		params.topMargin = 5;
		params.leftMargin = 5;
		params.rightMargin = 10;
		
		// Rebuilds every tag from scratch on each call, so the layout always mirrors
		// searchHistoryList in order. One params object gives all tags the same margins.
		xcflowLayout.removeAllViews();
		
		for (int i = 0; i < searchHistoryList.size(); i++) {
			final TextView view = new TextView(this);
			view.setText(searchHistoryList.get(i).getSearchKeyword());
			view.setTextColor(Color.parseColor("#666666"));
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_contacts_history_item_rect));
			xcflowLayout.addView(view, params);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GuideSearchActivity.this, GuideSearchResultActivity.class);
					// Each tag sends its own displayed text, not a captured index, so later list
					// changes do not affect it.
					intent.putExtra("keyword", view.getText().toString());
					startActivity(intent);
					
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.ll_delete://清空关键字
			searchEditText.setText("");
			delete.setVisibility(View.GONE);
			break;
		case R.id.tv_clear://清空历史搜索
			clearHistory();
			break;
		case R.id.ll_search:
			String searchKeyword = searchEditText.getText().toString().trim();
			// Blank input is ignored: nothing is saved and no screen is opened.
			if(StringUtils.isNotBlank(searchKeyword)){
				saveHistory(searchKeyword);
				Intent intent=new Intent(this, GuideSearchResultActivity.class);
				intent.putExtra("keyword", searchKeyword);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 将新的关键字保存到历史记录中
	 */
	private void saveHistory(String searchKeyword) {
		clear.setVisibility(View.VISIBLE);
		SearchItem item = new SearchItem();
		// size tracks the list length by hand. For example, with 6 entries and a new keyword,
		// adding makes size 7, which exceeds MAXHISTORY, so index 6 (the oldest) is removed. A
		// keyword already present is removed first, so it moves to the front without growing the
		// list.
		int size = searchHistoryList.size();
		item.setSearchKeyword(searchKeyword);
		for(int i = 0; i < size; i++){
			if(StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(), searchKeyword)){
				searchHistoryList.remove(i);
				size--;
			}
		}
		searchHistoryList.add(0, item);
		size++;
		
		if(size > MAXHISTORY){
			searchHistoryList.remove(size - 1);
		}
		
		updata();
	}

	/**
	 *  清空历史搜索记录
	 */
	private void clearHistory() {
		searchHistoryList.clear();
		// Persisted immediately rather than waiting for onPause.
		oldGuideCacheUtil.getInstance().setSearchHistory(new Gson().toJson(searchHistoryList));  
		updata();
		clear.setVisibility(View.GONE);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		saveHistoryList();
	}

	/**
	 * 保存历史记录
	 */
	private void saveHistoryList() {
		int size = searchHistoryList.size();
		List<SearchItem> list = new ArrayList<SearchItem>();
		// Copies at most MAXHISTORY entries from the front, the most recent ones, before writing
		// them as JSON.
		for(int i = 0; i < MAXHISTORY && i < size; i++){
			list.add(searchHistoryList.get(i));
		}
		oldGuideCacheUtil.getInstance().setSearchHistory(new Gson().toJson(list));
		
	}

}
