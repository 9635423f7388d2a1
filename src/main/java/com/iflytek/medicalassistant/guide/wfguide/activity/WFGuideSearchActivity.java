/*
 * Search entry screen for the guide feature. Typing a keyword or tapping a past one starts
 * WFGuideSearchResultActivity with that text under the "keyword" extra. Past keywords are read
 * once from wfGuideCacheUtil as a JSON list of SearchItem and kept in memory, newest first. They
 * are drawn as tappable tags and written back in onPause, trimmed to MAXHISTORY. ButterKnife.bind
 * must run before initListView and initEdittext, because both use bound fields.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.alloptionmodules.R2;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.guide.wfguide.util.wfGuideCacheUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class WFGuideSearchActivity extends MyBaseActivity {

    @BindView(R2.id.title_back)
    public LinearLayout back;

    @BindView(R2.id.et_search)
    public EditText searchEditText;

    @BindView(R2.id.ll_delete)
    public LinearLayout delete;

    @BindView(R2.id.ll_search)
    public LinearLayout search;

    @BindView(R2.id.xcflowLayout)
    public XCFlowLayout xcflowLayout;

    @BindView(R2.id.tv_clear)
    public LinearLayout clear;

    /**
     * In-memory history with the newest entry at index 0; it is never null after initListView.
     */
    private List<SearchItem> searchHistoryList;

    /**
     * Cap on stored keywords, applied both when a keyword is added and when the list is saved in
     * onPause.
     */
    private static final int MAXHISTORY = 6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_search_wf);
        ButterKnife.bind(this);
        initListView();
        initEdittext();

    }

    private void initEdittext() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the delete button whenever the box holds any text, and hides it while keeping
            // its space when the box is empty.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    delete.setVisibility(View.INVISIBLE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initListView() {
        Gson gson = new Gson();
        // Gson returns null for a null or empty cache string, which falls into the else branch
        // below.
        String useListString = wfGuideCacheUtil.getInstance().getSearchHistory();
        searchHistoryList = gson.fromJson(useListString, new TypeToken<List<SearchItem>>() {
        }.getType());
        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            clear.setVisibility(View.VISIBLE);
        } else {
            // A missing or empty history becomes a fresh list, so later add and remove calls have
            // a list to work on.
            searchHistoryList = new ArrayList<SearchItem>();
            clear.setVisibility(View.GONE);
        }
        updata();
    }


    /**
     * Rebuilds every tag from scratch on each call, so it must follow any change to
     * searchHistoryList for the screen to match the list.
     */
    private void updata() {
        final ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 10;
        lp.topMargin = 5;
        lp.leftMargin = 5;
        lp.rightMargin = 10;
        xcflowLayout.removeAllViews();
        for (int i = 0; i < searchHistoryList.size(); i++) {
            final TextView view = new TextView(this);
            view.setText(searchHistoryList.get(i).getSearchKeyword());
            view.setTextColor(Color.parseColor("#666666"));
            Drawable layoutDrawable = getResources().getDrawable(R.drawable.bg_contacts_history_item_rect);
            view.setBackgroundDrawable(layoutDrawable);
            xcflowLayout.addView(view, lp);
            // Tapping a tag opens results with that tag's text, but it does not move the keyword
            // to the front of the history.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WFGuideSearchActivity.this, WFGuideSearchResultActivity.class);
                    intent.putExtra("keyword", view.getText().toString());
                    startActivity(intent);
                }
            });
        }
    }

    @OnClick(R2.id.ll_delete)
    public void deleteClick() {
        // Clearing the text fires afterTextChanged, which makes the button INVISIBLE; the next
        // line then overrides that with GONE.
        searchEditText.setText("");
        delete.setVisibility(View.GONE);
    }

    @OnClick(R2.id.tv_clear)
    public void clearHistoryClick() {
        clearHistory();
    }

    @OnClick(R2.id.ll_search)
    public void searchClick() {
        String keyword = searchEditText.getText().toString().trim();
        // Blank input does nothing. The trimmed keyword is the one that is saved and searched.
        if (StringUtils.isNotBlank(keyword)) {
            // Saved before startActivity, so the onPause that follows persists the new entry.
            saveHistory(keyword);
            Intent intent = new Intent(WFGuideSearchActivity.this, WFGuideSearchResultActivity.class);
            intent.putExtra("keyword", keyword);
            startActivity(intent);
        }
    }

    @OnClick(R2.id.title_back)
    public void drawBack() {
        finish();
    }

    /**
     * Moves a repeated keyword to the front instead of adding it twice, then drops the oldest
     * entry if the list grows past MAXHISTORY. With six entries, a new keyword makes pos 7, so
     * index 6, the oldest, is removed. A keyword already at index 3 is removed first, so pos falls
     * to 5 and then rises to 6, and nothing is trimmed.
     */
    private void saveHistory(String keyword) {
        clear.setVisibility(View.VISIBLE);
        SearchItem item = new SearchItem();
        int pos = searchHistoryList.size();
        item.setSearchKeyword(keyword);
        for (int i = 0; i < pos; i++) {
            if (StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(), keyword)) {
                searchHistoryList.remove(i);
                pos--;
            }
        }
        searchHistoryList.add(0, item);
        pos += 1;
        if (pos > MAXHISTORY) {
            searchHistoryList.remove(pos - 1);
        }
        updata();
    }

    /**
     * Writes the empty list to the cache immediately rather than waiting for onPause.
     */
    private void clearHistory() {
        searchHistoryList.clear();
        Gson gson = new Gson();
        wfGuideCacheUtil.getInstance().setSearchHistory(gson.toJson(searchHistoryList));
        updata();
        clear.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveHistoryList();
    }

    /**
     * Copies at most the first MAXHISTORY items, which are the newest ones, before serialising
     * them to JSON.
     */
    private void saveHistoryList() {
        int size = searchHistoryList.size();
        List<SearchItem> newList = new ArrayList<>();
        for (int i = 0; i < MAXHISTORY && i < size; i++) {
            newList.add(searchHistoryList.get(i));
        }
        wfGuideCacheUtil.getInstance().setSearchHistory(new Gson().toJson(newList));

    }
}
