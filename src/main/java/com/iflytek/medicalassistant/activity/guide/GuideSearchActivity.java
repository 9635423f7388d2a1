/*
 * Keeps a recent-search history for guide keywords and shows each entry as a tag in a flow layout.
 * Both a tag tap and the search button open GuideSearchResultActivity with the keyword. History is
 * read from ACache under "searchHistory" as a JSON list of SearchItem, edited in memory by
 * saveHistory and clearHistory, and redrawn by updata after each change. It is written back with
 * at most MAXHISTORY entries when the screen pauses, and at once when cleared.
 */
package com.iflytek.medicalassistant.activity.guide;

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

public class GuideSearchActivity extends MyBaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.ll_delete, listenerName = "onClick", methodName = "onClick")
	private LinearLayout delete;
	@ViewInject(id = R.id.tv_clear, listenerName = "onClick", methodName = "onClick")
	private LinearLayout clear;
	@ViewInject(id = R.id.ll_search, listenerName = "onClick", methodName = "onClick")
	private LinearLayout search;
	@ViewInject(id = R.id.xcflowLayout)
	private XCFlowLayout xcflowLayout;
	@ViewInject(id = R.id.et_search)
	private EditText searchEditText;
	/**
	 * Caps the history at six entries, both when a keyword is added and when the list is saved.
	 */
	private static final int MAXHISTORY = 6;
	private ACache aCache;
	private List<SearchItem> searchHistoryList;
	private SearchAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_search);
		aCache = ACache.get(this);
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
			public void afterTextChanged(Editable edt) {
				// Hides the clear-text button while the box is empty; INVISIBLE keeps its space in
				// the layout.
				if (edt.length() <= 0) {
					delete.setVisibility(View.INVISIBLE);
				} else {
					delete.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	private void initListView() {
		// Gson returns null when nothing is stored under the key, so a null result is replaced
		// with an empty list below.
		searchHistoryList = new Gson().fromJson(aCache.getAsString("searchHistory"),
				new TypeToken<List<SearchItem>>() {}.getType());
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
		// Removes the old tags first so repeated calls do not stack duplicates. All tags share one
		// margin params object.
		xcflowLayout.removeAllViews();
		for (int i = 0; i < searchHistoryList.size(); i++) {
			TextView view = new TextView(this);
			view.setText(searchHistoryList.get(i).getSearchKeyword());
			view.setTextColor(Color.parseColor("#666666"));
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_contacts_history_item_rect));
			xcflowLayout.addView(view, lp);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i =new Intent(GuideSearchActivity.this, GuideSearchResultActivity.class);
					// Sends the tag's own text, so a tapped history entry searches without being
					// moved to the front.
					i.putExtra("keyword", view.getText().toString());
					GuideSearchActivity.this.startActivity(i);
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
		case R.id.ll_delete:
			// Emptying the text fires afterTextChanged, which sets INVISIBLE; the next line then
			// sets GONE.
			searchEditText.setText("");
			delete.setVisibility(View.GONE);
			break;
		case R.id.tv_clear:
			clearHistory();
			break;
		case R.id.ll_search:
			String searchKeyword = searchEditText.getText().toString().trim();
            // Blank or whitespace-only input is ignored: nothing is saved and no search starts.
            if (StringUtils.isNotBlank(searchKeyword)) {
                saveHistory(searchKeyword);
                Intent i = new Intent(this, GuideSearchResultActivity.class);
                i.putExtra("keyword",searchKeyword);
                this.startActivity(i);
            }
			break;
		}
	}

	private void saveHistory(String q) {
		clear.setVisibility(View.VISIBLE);
		SearchItem newItem = new SearchItem();
		int size = searchHistoryList.size();
		newItem.setSearchKeyword(q);
		// Removes entries equal to the new keyword and lowers size to match, so the keyword moves
		// to the front rather than showing twice. For example, [a,b,c] plus b becomes [b,a,c].
		for (int i = 0; i < size; i++) {
			if(StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(), q)){
				searchHistoryList.remove(i);
				--size;
			}
		}
		searchHistoryList.add(0, newItem);
		++size;
		// With six entries and a new keyword, size reaches 7 and the oldest, at index 6, is
		// dropped.
		if( size > MAXHISTORY){
			searchHistoryList.remove(size - 1);
		}
		updata();
	}

	private void clearHistory() {
		searchHistoryList.clear();
		// Written to the cache at once rather than waiting for onPause.
		aCache.put("searchHistory", new Gson().toJson(searchHistoryList));
		updata();
		clear.setVisibility(View.GONE);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Saving on pause keeps history added here when the screen closes or the result screen
        // opens.
        saveHistoryList();
    }
	
	private void saveHistoryList() {
		int size = searchHistoryList.size();
		List<SearchItem> tempList = new ArrayList<SearchItem>();
		// Copies the first MAXHISTORY entries, or fewer when the list is shorter, before saving.
		for(int i = 0; i < MAXHISTORY; ++i) {
			if(i < size){
				tempList.add(searchHistoryList.get(i));
			}else{
				break;
			}
		}
		aCache.put("searchHistory", new Gson().toJson(tempList));
	}

}
