/*
 * Keeps a newest-first list of search keywords for the guide search screen. It shows each keyword
 * as a tappable tag and opens WFGuideSearchResultActivity with the chosen word in the "keyword"
 * extra. History is read once as JSON from wfGuideCacheUtil in onCreate, changed in memory by
 * saveHistory and clearHistory, and redrawn by updata after each change. onPause writes at most
 * MAXHISTORY entries back, while clearHistory stores the empty list at once.
 */
package com.iflytek.medicalassistant.ui.guide.wfguide.activity;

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
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.guide.oldguide.adapter.SearchAdapter;
import com.iflytek.medicalassistant.ui.guide.wfguide.util.wfGuideCacheUtil;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class WFGuideSearchActivity extends MyBaseActivity {
    /**
     * Cap on history entries: saveHistory trims the list to this size after each insert, and
     * saveHistoryList persists no more than this many.
     */
    private final static int MAXHISTORY = 6;
    @ViewInject(id = R.id.et_search)
    private EditText searchEditText;
    @ViewInject(id = R.id.xcflowLayout)
    private XCFlowLayout xcflowLayout;
    @ViewInject(id = R.id.tv_clear,listenerName = "onClick",methodName = "guideClick")
    private LinearLayout clear;
    @ViewInject(id = R.id.ll_delete,listenerName = "onClick",methodName = "guideClick")
    private LinearLayout delete;
    @ViewInject(id = R.id.title_back,listenerName = "onClick",methodName = "guideClick")
    private LinearLayout back;
    @ViewInject(id = R.id.ll_search,listenerName = "onClick",methodName = "guideClick")
    private LinearLayout search;
    private SearchAdapter searchAdapter;
    private ACache aCache;
    /**
     * Search history in newest-first order; never null once initListView has run, and the only
     * source updata draws tags from.
     */
    private List<SearchItem> searchHistoryList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_search_wf);
        aCache = ACache.get(this);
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

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {//搜索删除按钮 0个字符的时候隐藏删除按钮
                    delete.setVisibility(View.INVISIBLE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initListView() {
        Gson gson = new Gson();
        // A null parse result, meaning no saved history, is replaced below with an empty list so
        // later calls can use the list without null checks; a non-empty result also reveals the
        // clear button.
        searchHistoryList = gson.fromJson(wfGuideCacheUtil.getInstance().getSearchHistory(), new TypeToken<List<SearchItem>>() {
        }.getType());
        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            clear.setVisibility(View.VISIBLE);
        } else {
            searchHistoryList = new ArrayList<>();
            clear.setVisibility(View.GONE);
        }
        updata();
    }

    private void updata() {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Margins are raw pixels, not dp, so tag spacing changes with screen density.
        lp.bottomMargin = 10;
        lp.topMargin = 5;
        lp.leftMargin = 5;
        lp.rightMargin = 10;
        // Old tags are removed first; without this, every call would append the whole list again
        // beside the previous tags.
        xcflowLayout.removeAllViews();
        for (int i = 0; i < searchHistoryList.size(); i++) {
            final TextView tv = new TextView(this);
            tv.setText(searchHistoryList.get(i).getSearchKeyword());
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_contacts_history_item_rect));
            xcflowLayout.addView(tv, lp);
            // A tag tap searches with the tag's own text but does not move that keyword to the
            // front of the history.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WFGuideSearchActivity.this, WFGuideSearchResultActivity.class);
                    intent.putExtra("keyword", tv.getText().toString());
                    startActivity(intent);
                }
            });
        }
    }

    public void guideClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.ll_delete:
                // setText fires afterTextChanged, which makes the delete button INVISIBLE; the
                // next line then sets GONE, which wins.
                searchEditText.setText("");
                delete.setVisibility(View.GONE);
                break;
            case R.id.tv_clear:
                clearHistory();
                break;
            case R.id.ll_search:
                // Input is trimmed, so blank or whitespace-only keywords neither enter history nor
                // start a search.
                String searchKeyword = searchEditText.getText().toString().trim();
                if (StringUtils.isNotBlank(searchKeyword)) {
                    // History is updated and redrawn before navigating, so the new tag is already
                    // in place when the user comes back.
                    saveHistory(searchKeyword);
                    Intent intent = new Intent(WFGuideSearchActivity.this, WFGuideSearchResultActivity.class);
                    intent.putExtra("keyword", searchKeyword);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves or inserts the keyword at the front, then trims to MAXHISTORY. With [a,b,c,d,e,f],
     * saving "c" removes c (size 5), inserts it (size 6) and keeps [c,a,b,d,e,f]. Saving "g"
     * instead reaches size 7, so index 6 (f) is dropped.
     */
    private void saveHistory(String searchKeyword) {
        clear.setVisibility(View.VISIBLE);
        SearchItem item = new SearchItem();
        int size = searchHistoryList.size();
        item.setSearchKeyword(searchKeyword);
        // Drops the earlier entry with the same keyword. size is reduced with each removal so the
        // trim check below sees the real length.
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(), searchKeyword)) {
                searchHistoryList.remove(i);
                size--;
            }
        }
        searchHistoryList.add(0, item);
        size++;
        if (size > MAXHISTORY) {
            searchHistoryList.remove(size - 1);
        }
        updata();
    }

    /**
     * Persists the empty list immediately instead of waiting for onPause, then redraws an empty
     * layout and hides the clear button.
     */
    private void clearHistory() {
        searchHistoryList.clear();
        Gson gson = new Gson();
        String searchHistoryStr = gson.toJson(searchHistoryList);
        wfGuideCacheUtil.getInstance().setSearchHistory(searchHistoryStr);
        updata();
        clear.setVisibility(View.GONE);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // History is written on every pause, so keywords added in this session survive leaving the
        // screen.
        saveHistoryList();
    }

    /**
     * Copies only the first MAXHISTORY entries, or fewer when the list is shorter (none when
     * empty), and saves them as JSON, replacing the stored history.
     */
    private void saveHistoryList() {
        int size = searchHistoryList.size();
        List<SearchItem> list = new ArrayList<>();
        for (int i = 0; i < MAXHISTORY; i++) {
            if (i < size) {
                list.add(searchHistoryList.get(i));
            }
        }
        Gson gson = new Gson();
        String searchHistoryStr = gson.toJson(list);
        wfGuideCacheUtil.getInstance().setSearchHistory(searchHistoryStr);
    }

}
