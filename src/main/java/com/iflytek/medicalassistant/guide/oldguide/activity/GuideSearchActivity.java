/*
 * Shows a keyword search screen where past keywords appear as tappable tags in a flow layout, and
 * any tag or search opens the result screen. onCreate binds the views, loads searchHistoryList
 * from the cache as JSON, draws it with updata and attaches the text watcher. searchClick and
 * saveHistory change the in-memory list, and updata redraws it after each change. Clearing writes
 * the empty list to the cache at once, but other changes reach the cache only when onPause calls
 * saveHistoryList.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.guide.oldguide.util.oldGuideCacheUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideSearchActivity extends MyBaseActivity {

    @BindView(R.id.title_back)
    public LinearLayout back;
    @BindView(R.id.et_search)
    public EditText searchEditText;
    @BindView(R.id.ll_search)
    public LinearLayout search;
    @BindView(R.id.ll_delete)
    public LinearLayout delete;
    @BindView(R.id.xcflowLayout)
    public XCFlowLayout xcflowLayout;
    @BindView(R.id.tv_clear)
    public LinearLayout clear;

    /**
     * Upper limit on keywords: saveHistory trims the in-memory list to it, and saveHistoryList
     * caps what is written to the cache.
     */
    private static final int MAXHISTORY = 6;

    /**
     * Newest keyword first; it is never null once initListView has run, because a null parse
     * result is replaced by an empty list.
     */
    private List<SearchItem> searchHistoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_search);
        // Binding has to come before initListView and initEdittext, which use clear, xcflowLayout,
        // searchEditText and delete.
        ButterKnife.bind(this);
        initListView();
        initEdittext();
    }

    private void initEdittext() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // The delete button is visible only while the field holds text.
                if(arg0.length() > 0) {
                    delete.setVisibility(View.VISIBLE);
                }else{
                    delete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {}

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {}
        });
    }

    private void initListView(){
        Gson gson = new Gson();
        // A null result from Gson falls into the else branch below, which hides the clear button
        // and starts an empty list.
        searchHistoryList = gson.fromJson(oldGuideCacheUtil.getInstance().getSearchHistory(), new TypeToken<List<SearchItem>>(){}.getType());
        if(searchHistoryList != null && searchHistoryList.size() > 0) {
            clear.setVisibility(View.VISIBLE);
        } else {
            searchHistoryList = new ArrayList<SearchItem>();
            clear.setVisibility(View.GONE);
        }
        updata();
    }

    private void updata() {
        // One params object is shared by every tag, and its margins are raw pixel values.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 10;
        lp.topMargin = 5;
        lp.leftMargin = 5;
        lp.rightMargin = 10;

        // All tags are rebuilt on each call, so the layout always follows the current list order.
        xcflowLayout.removeAllViews();

        for (int i = 0; i < searchHistoryList.size(); i++) {
            final TextView view = new TextView(this);
            view.setText(searchHistoryList.get(i).getSearchKeyword());
            view.setTextColor(Color.parseColor("#666666"));
            view.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bg_contacts_history_item_rect));
            xcflowLayout.addView(view, lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GuideSearchActivity.this, GuideSearchResultActivity.class);
                    // Each listener reads its own tag's text, so the keyword sent is the one shown
                    // on that tag.
                    intent.putExtra("keyword", view.getText().toString());
                    startActivity(intent);
                }
            });
        }
    }

    @OnClick(R.id.ll_delete)
    public void deleteClick(){
        // Setting empty text also fires afterTextChanged, which makes the button INVISIBLE before
        // this line makes it GONE.
        searchEditText.setText("");
        delete.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_clear)
    public void clearHistoryClick(){
        clearHistory();
    }

    @OnClick(R.id.ll_search)
    public void searchClick(){
        // Trimmed input is used, so a string of only spaces counts as blank and does nothing.
        String keyWord = searchEditText.getText().toString().trim();
        if(StringUtils.isNotBlank(keyWord)){
            // This changes the history only in memory; it is written to the cache when onPause
            // runs as the result screen starts.
            saveHistory(keyWord);
            Intent intent = new Intent(this, GuideSearchResultActivity.class);
            intent.putExtra("keyword", keyWord);
            startActivity(intent);
        }
    }

    @OnClick(R.id.title_back)
    public void drawBack(){
        finish();
    }

    // Moves the keyword to the front of the history and keeps at most MAXHISTORY entries
    private void saveHistory(String search) {
        clear.setVisibility(View.VISIBLE);
        SearchItem searchItem = new SearchItem();
        int size = searchHistoryList.size();
        searchItem.setSearchKeyword(search);
        // When a matching entry is removed, size is lowered so that it keeps counting the entries
        // that remain.
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(), search)) {
                searchHistoryList.remove(i);
                size--;
            }
        }

        searchHistoryList.add(0, searchItem);
        // With 6 entries and a new keyword, size stays 6, the list grows to 7, and index 6 (the
        // oldest) is removed. If the keyword was already present, size drops to 5, the list
        // returns to 6 and nothing more is removed.
        if (size + 1 > MAXHISTORY) {
            searchHistoryList.remove(size);
        }
        updata();
    }

    private void clearHistory(){
        searchHistoryList.clear();
        // The empty list is written to the cache right away instead of waiting for onPause.
        oldGuideCacheUtil.getInstance().setSearchHistory(new Gson().toJson(searchHistoryList));
        updata();
        clear.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here covers both opening the result screen and closing this one.
        saveHistoryList();
    }

    private void saveHistoryList(){
        int size = searchHistoryList.size();
        List<SearchItem> history = new ArrayList<SearchItem>();
        // Copies at most the first MAXHISTORY entries; with 4 entries the loop adds indexes 0 to 3
        // and skips 4 and 5.
        for(int i = 0; i < MAXHISTORY; i++){
            if(i < size){
                history.add(searchHistoryList.get(i));
            }
        }
        oldGuideCacheUtil.getInstance().setSearchHistory(new Gson().toJson(history));
    }

}
