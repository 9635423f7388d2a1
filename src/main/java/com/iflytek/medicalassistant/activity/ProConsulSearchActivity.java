/*
 * Search screen for consultations. It shows the keyboard, lets the user type a keyword or pick a
 * recent one, and opens ConsulListActivity with the query and the page index from the launching
 * intent. Recent keywords live in searchHistoryList, are shown through
 * CollectSearchHistoryAdapter, and are written back to CacheUtil as a JSON array after every
 * change. onCreate calls initView before initSearch and initHistoryLayout because both use the
 * views it looks up. Saving a keyword moves it to the front, drops any earlier copy and trims the
 * list to MAXHISTORY entries.
 */
package com.iflytek.medicalassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.adapter.CollectSearchHistoryAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ProConsulSearchActivity extends MyBaseActivity implements View.OnClickListener {

    private EditText mSearchEditText;
    private LinearLayout mDelete;
    private RelativeLayout mHistoryLayout;
    private TextView mSearchBtn,mClear;
    private List<SearchItem> searchHistoryList = new ArrayList<>();
    private CollectSearchHistoryAdapter mHistoryAdapter;
    private RecyclerView mRecyclerView;
    private XRefreshView mXRefreshView;
    /**
     * Upper bound on stored keywords; saveHistory drops the oldest entry once the list grows past
     * it.
     */
    private static int MAXHISTORY = 8;
    /**
     * Page index read from the PAGE_SEARCH_INDEX extra, 0 if absent, and passed on unchanged as
     * PRO_CONSUL_SEARCH_INDEX on every search.
     */
    private int mSEARCHIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_consul_pro);
        mSEARCHIndex = getIntent().getIntExtra("PAGE_SEARCH_INDEX", 0);
        initView();
        initSearch();
        initHistoryLayout();
    }

    private void initView() {
        mSearchEditText = (EditText) findViewById(R.id.et_search);
        mDelete = (LinearLayout) findViewById(R.id.ll_delete);
        mHistoryLayout = (RelativeLayout) findViewById(R.id.ll_search_history_head);
        mSearchBtn = (TextView) findViewById(R.id.tv_cancel_or_search);
        mClear = (TextView) findViewById(R.id.ll_clear);
        mXRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_history_consul);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_collect_consul);
        mSearchBtn.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mClear.setOnClickListener(this);
    }

    private void updateHistory() {
        mHistoryAdapter.update(searchHistoryList);
        // INVISIBLE rather than GONE keeps the header's space in the layout when there is no
        // history.
        if (searchHistoryList.size() > 0) {
            mHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            mHistoryLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initSearch() {

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box relabels the right-hand button as a cancel button and hides the
                // clear icon.
                if (s.length() <= 0) {
                    mDelete.setVisibility(View.INVISIBLE);
                    mSearchBtn.setText("取消");
                } else {
                    mDelete.setVisibility(View.VISIBLE);
                    mSearchBtn.setText("搜索");
                }
            }
        });
        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers a search, so one press does not search twice.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (StringUtils.isEmpty(mSearchEditText.getText().toString())) {
                        // Empty input consumes the Enter event without searching; every other path
                        // returns false, so the EditText still handles the key.
                        return true;
                    }
                    searchByDpt();
                    saveHistory(mSearchEditText.getText().toString());
                    //隐藏键盘
                    dismissKeyboard();
                }
                return false;
            }
        });
        Handler handler = new Handler();
        // The keyboard is requested 300 ms after setup rather than straight from onCreate, and
        // only if the input method manager is active.
        handler.postDelayed(new Runnable() {
            public void run() {
                //弹出软键盘
                InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (m != null) {
                    if (m.isActive()) {
                        m.showSoftInput(mSearchEditText, 0);
                    }
                }
            }
        }, 300);
    }

    private void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Hides the keyboard through the window token of whichever view currently has focus.
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
        }
    }

    private void searchByDpt() {
        Map<String,String> map = new HashMap<>();
        map.put("content", mSearchEditText.getText().toString());
        // Logs the search text with the event codes "hzss" and "115" before launching the result
        // list.
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis() , "hzss" ,"115",map);
        Intent intent = new Intent(this, ConsulListActivity.class);
        intent.putExtra("PRO_CONSUL_SEARCH_INDEX",mSEARCHIndex);
        intent.putExtra("PRO_CONSUL_SEARCH_PARAM", mSearchEditText.getText().toString());
        startActivity(intent);
    }

    private void initHistoryLayout() {
        String history = CacheUtil.getInstance().getConsulProHistory();
        Gson gson = new Gson();
        // history为存储的json字符串
        searchHistoryList = gson.fromJson(history, new TypeToken<List<SearchItem>>(){}.getType());

        // A missing or empty cache gives a null or empty list, which is replaced by a new
        // ArrayList so later add and remove calls work.
        if (null == searchHistoryList || searchHistoryList.size() <= 0) {
            searchHistoryList = new ArrayList<>();
        }
        // Both pull gestures are switched off; the XRefreshView only hosts the history list.
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setPullRefreshEnable(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示 类似于listview
        // The adapter gets the same list object that deleteClick and saveHistory modify;
        // updateHistory then calls update so the change is shown.
        mHistoryAdapter = new CollectSearchHistoryAdapter(searchHistoryList);
        mRecyclerView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.SetMyOnItemClickListener(new CollectSearchHistoryAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // The keyword is read before saveHistory reorders the list, which moves it to
                // index 0.
                String keyword = searchHistoryList.get(position).getSearchKeyword();
                mSearchEditText.setText(keyword);
                mSearchEditText.setSelection(keyword.length());
                saveHistory(mSearchEditText.getText().toString());
                // The search runs 300 ms after the box is filled and uses the text in
                // mSearchEditText at that moment.
                Handler handler = new Handler();
                //表示延迟300毫秒执行
                handler.postDelayed(new Runnable() {
                    public void run() {
                        searchByDpt();
                    }
                }, 300);
            }

            @Override
            public void deleteClick(int position) {
                // Removes by adapter position and persists the shortened list immediately.
                searchHistoryList.remove(position);
                Gson gson = new Gson();
                // 对象转json字符串
                String json = gson.toJson(searchHistoryList);
                CacheUtil.getInstance().setConsulProHistory(json);
                updateHistory();
            }
        });
        updateHistory();
    }

    private void saveHistory(String historyString) {
        // The clear button is shown as soon as anything is saved; clearHistory hides it again.
        mClear.setVisibility(View.VISIBLE);
        SearchItem model = new SearchItem();
        int size = searchHistoryList.size();
        model.setSearchKeyword(historyString);
        // Removes an earlier copy so the keyword appears once. Example: with 5 items and the
        // keyword at index 2, size drops to 4, the new item goes to index 0 and size becomes 5, so
        // nothing is trimmed.
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(), historyString)) {
                searchHistoryList.remove(i);
                size--;
            }
        }
        searchHistoryList.add(0, model);
        size++;
        // With 8 stored items and a new keyword, size becomes 9 and the entry at index 8, the
        // oldest, is removed.
        if (size > MAXHISTORY) {
            searchHistoryList.remove(size-1);
        }
        updateHistory();
        Gson gson = new Gson();
        // 对象转json字符串
        String json = gson.toJson(searchHistoryList);
        CacheUtil.getInstance().setConsulProHistory(json);
    }

    private void clearHistory() {
        searchHistoryList.clear();
        Gson gson = new Gson();
        // 对象转json字符串
        String json = gson.toJson(searchHistoryList);
        CacheUtil.getInstance().setConsulProHistory(json);
        updateHistory();
        mClear.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel_or_search) {
            // Blank text, whether empty or whitespace, makes this button close the screen instead
            // of searching.
            if (StringUtils.isBlank(mSearchEditText.getText().toString())) {
                finish();
                return;
            }
            saveHistory(mSearchEditText.getText().toString());
            searchByDpt();
        } else if (id == R.id.ll_clear) {
            clearHistory();
        } else if (id == R.id.ll_delete) {
            // Clearing the text fires afterTextChanged, which hides this icon and relabels the
            // button.
            mSearchEditText.setText("");
        }
    }

}
