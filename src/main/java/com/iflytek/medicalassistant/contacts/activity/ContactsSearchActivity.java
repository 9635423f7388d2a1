/*
 * Lets the user search the contacts stored by ContactsDao and keeps a history of chosen names.
 * While the search field is empty the history list is shown; typing switches to the result list,
 * and each text change reruns the DAO's engine lookup on the trimmed text. Tapping a result does
 * one of two things. When the activity was launched with isFromCase set to "1", it hands the
 * doctor's name and username back to the caller. Otherwise it records the name in history, opens a
 * ContactsDialog and logs a search event. History lives in searchHistoryList, newest first, and is
 * saved as JSON through ContactsCacheUtil after each change.
 */
package com.iflytek.medicalassistant.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.adapter.CollectSearchHistoryAdapter;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.contacts.adapter.ContactsSearchAdapter;
import com.iflytek.medicalassistant.contacts.util.ContactsCacheUtil;
import com.iflytek.medicalassistant.data.dao.ContactsDao;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.domain.UserBean;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.ContactsDialog;
import com.iflytek.medicalassistant.widget.CustomEmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactsSearchActivity extends MyBaseActivity {
    /**
     * The number of entries saveHistory keeps at the front of the history list.
     */
    private static final int MAXHISTORY = 8;
    @BindView(R.id.rv_search_result)
    RecyclerView            resultListView;
    @BindView(R.id.tv_cancel_or_search)
    TextView                back;
    @BindView(R.id.et_search)
    EditText                search;
    @BindView(R.id.recycler_view_history)
    RecyclerView            mHistoryRecyclerView;
    @BindView(R.id.ll_history_contacts)
    LinearLayout            ll_history_contacts;
    @BindView(R.id.ll_delete)
    LinearLayout            deleteLinearLayout;
    @BindView(R.id.tv_clear)
    TextView                clear;
    @BindView(R.id.xrefreshview_history)
    XRefreshView            mHistoryXRefreshView;
    @BindView(R.id.xrefreshview_search_result)
    XRefreshView            mXRefreshView;
    @BindView(R.id.ll_search_history_head)
    RelativeLayout          mHistoryHeadLayout;
    private InputMethodManager              imm;
    /**
     * Full contact list loaded once in onCreate; getResultListView only checks that it is
     * non-empty, and the matching itself is done by the DAO.
     */
    private List<UserBean>                  mContactsList;
    /**
     * Read by the result click listener by position; getResultListView replaces this reference on
     * each search, so the listener always indexes the list last passed to the adapter.
     */
    private List<UserBean>                  mResultList         = new ArrayList<UserBean>();
    private ContactsDao                     mContactsDao;
    private ContactsSearchAdapter           mResultAdapter;
    private CollectSearchHistoryAdapter     mHistoryAdapter;
    private CharacterParser                 characterParser;
    /**
     * In-memory history, newest entry at index 0, mirrored to the cache by saveHistoryList.
     */
    private List<SearchItem>                searchHistoryList;
    private ContactsDialog                  contactsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_search);
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        application = getApplication();
        // getUserList also creates mContactsDao, which getResultListView needs, so it must run
        // before any search.
        mContactsList = getUserList();
        contactsDialog = new ContactsDialog(this);
        // The init calls create mHistoryAdapter and mResultAdapter; updateHistory and
        // getResultListView use them, so both must run before the text listener can fire.
        initSearch();
        initHistoryRecyclerView();
        initRecyclerView();
        search.requestFocus();

    }

    private void initHistoryRecyclerView() {
        String searchHistory = ContactsCacheUtil.getInstance().getContactsSearchHistory();
        // Gson returns null for a missing or empty cached string, so the check below falls back to
        // an empty list.
        searchHistoryList = new Gson().fromJson(searchHistory, new TypeToken<List<SearchItem>>(){}.getType());
        if (searchHistoryList == null || searchHistoryList.size() <= 0) {
            searchHistoryList = new ArrayList<>();
        }

        mHistoryXRefreshView.setPullRefreshEnable(false);
        mHistoryXRefreshView.setPullLoadEnable(false);
        CustomEmptyView emptyView = new CustomEmptyView.Builder(this).setHintText("您可以搜索联系人姓名")
                .setPicture(R.mipmap.iv_empty_view_collect).invalidat();
        mHistoryXRefreshView.setEmptyView(emptyView);
        mHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new CollectSearchHistoryAdapter(searchHistoryList);
        mHistoryRecyclerView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.SetMyOnItemClickListener(new CollectSearchHistoryAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // Setting the text fires afterTextChanged, which runs the search for this keyword;
                // the cursor is moved to the end, and saveHistory moves the keyword to the top of
                // the history.
                String searchKey = searchHistoryList.get(position).getSearchKeyword();
                search.setText(searchKey);
                search.setSelection(searchKey.length());
                saveHistory(searchKey);

            }

            @Override
            public void deleteClick(int position) {
                // Removes one entry, persists the shorter list, and refreshes the view so the
                // header hides when the last entry goes.
                searchHistoryList.remove(position);
                saveHistoryList();
                updateHistory();

            }
        });
        updateHistory();

    }

    private void initRecyclerView() {
        resultListView.setLayoutManager(new LinearLayoutManager(this));
        mResultAdapter = new ContactsSearchAdapter(this, mResultList);
        resultListView.setAdapter(mResultAdapter);
        resultListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each result row gets a top gap of the common_height_6dp dimension.
                outRect.top = getResources().getDimensionPixelSize(R.dimen.common_height_6dp);
            }
        });
        mResultAdapter.setOnItemClickListener(new ContactsSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In picker mode (isFromCase "1") the chosen contact's real name and username go
                // back to the caller as DOC_NAME and DOC_NAME_ID, and the screen closes without
                // touching history.
                if (StringUtils.isEquals(ContactsSearchActivity.this.getIntent().getStringExtra("isFromCase"), "1")) {
                    Intent intent = new Intent();
                    intent.putExtra("DOC_NAME", mResultList.get(position).getRealName());
                    intent.putExtra("DOC_NAME_ID", mResultList.get(position).getUsername());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Otherwise the real name is saved as a history keyword before the dialog
                    // opens with the name and phone number.
                    String key = mResultList.get(position).getRealName();
                    saveHistory(key);
                    contactsDialog.showWithDiag(mResultList.get(position).getRealName(), mResultList.get(position).getPhone());
                    Map<String, String> map = IDataUtil.getInstance().getMap();
                    // The analytics event carries the source label and the chosen name as its
                    // content.
                    map.put("from", "通讯录搜索");
                    map.put("content", key);
                    IDataUtil.getInstance().onEvent("search", "search_0001", map);
                }
            }
        });
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setPullLoadEnable(false);
        CustomEmptyView emptyView = new CustomEmptyView.Builder(this).setHintText("没有搜索到结果").invalidat();
        mXRefreshView.setEmptyView(emptyView);
    }

    private void updateHistory() {
        mHistoryAdapter.update(searchHistoryList);
        // The history header shows only when there are entries; otherwise the XRefreshView shows
        // its empty hint instead.
        if (searchHistoryList.size() > 0) {
            mHistoryXRefreshView.enableEmptyView(false);
            mHistoryHeadLayout.setVisibility(View.VISIBLE);
        } else {
            mHistoryXRefreshView.enableEmptyView(true);
            mHistoryHeadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 功能描述：获取联系人列表
     */
    private List<UserBean> getUserList() {
        mContactsDao = new ContactsDao();
        return mContactsDao.getContactsList();
    }

    private void initSearch() {
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field returns to the history view. Any text hides history and shows
                // results, so the search runs on every keystroke rather than only on Enter.
                if (s.length() <= 0) {
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                    mXRefreshView.setVisibility(View.GONE);
                    mHistoryXRefreshView.setVisibility(View.VISIBLE);
                    // 更新搜索结果记录列表
                    updateHistory();

                } else {
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                    mXRefreshView.setVisibility(View.VISIBLE);
                    mHistoryXRefreshView.setVisibility(View.GONE);
                    mHistoryHeadLayout.setVisibility(View.GONE);
                    // Text of only spaces trims to blank, which makes getResultListView clear the
                    // results.
                    String key = search.getText().toString().trim();
                    getResultListView(key);
                }

            }
        });

        search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 判断是否是“Enter”键
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String key = search.getText().toString().trim();
                    if (StringUtils.isBlank(key)) {
                        return true;
                    } else {
                        getResultListView(key);
                        // 隐藏输入法
                        hideKeyboard();
                    }

                }

                return false;
            }
        });
    }

    /**
     * 得到联系人搜索列表
     */
    private void getResultListView(String key) {
        characterParser = CharacterParser.getInstance();
        mResultList.clear();
        StringBuffer sb = new StringBuffer();

        // A blank key clears the visible results and stops before any DAO lookup.
        if (StringUtils.isBlank(key)) {
            mResultAdapter.update(mResultList);
            return;
        }
        // The DAO lookup runs only when the contact list loaded in onCreate is non-empty.
        if (null != mContactsList && mContactsList.size() > 0) {
            // The returned list replaces mResultList, and the adapter receives it through update
            // below; an empty result turns on the "no results" view.
            mResultList = mContactsDao.getContactsListByEngine(key);
            if (mResultList.size() <= 0) {
                mXRefreshView.enableEmptyView(true);
            } else {
                mXRefreshView.enableEmptyView(false);
            }
            // 更新搜索结果列表
            mResultAdapter.update(mResultList);
        }
    }



    @OnClick(R.id.tv_clear)
    public void clearHistoryClick() {
        // Clears the history in memory, hides its header through updateHistory, then writes the
        // empty list to the cache.
        searchHistoryList.clear();
        updateHistory();
        saveHistoryList();
    }

    @OnClick(R.id.ll_delete)
    public void deleteClick() {
        // Setting empty text fires afterTextChanged, which switches back to the history view.
        search.setText("");
        deleteLinearLayout.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.tv_cancel_or_search)
    public void drawBack() {

        // Hides the keyboard before leaving so it does not remain over the previous screen.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(back.getApplicationWindowToken(), 0);
        }

        this.onBackPressed();
    }

    /**
     * 存储历史记录
     */
    private void saveHistory(String key) {
        // The clear view is shown because the history will hold at least this entry.
        clear.setVisibility(View.VISIBLE);
        SearchItem item = new SearchItem();
        int count = searchHistoryList.size();
        item.setSearchKeyword(key);
        // Removes earlier entries equal to key, so a repeated search appears once, at the top.
        for (int i = 0; i < count; i++) {
            if (StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(), key)) {
                searchHistoryList.remove(i);
                count--;
            }

        }
        // The newest keyword goes to index 0.
        searchHistoryList.add(0, item);
        count++;
        // Example: with 8 distinct entries and a new key, count becomes 9 and index 8, the oldest
        // entry, is removed, leaving 8.
        if (count > MAXHISTORY) {
            for (int i = MAXHISTORY; i <= count - 1; i++) {
                searchHistoryList.remove(i);
            }
        }
        saveHistoryList();
    }

    /**
     * 清除历史记录
     */
    private void clearHistory() {
        searchHistoryList.clear();
        ContactsCacheUtil.getInstance().setContactsSearchHistory((new Gson().toJson(searchHistoryList)));
        clear.setVisibility(View.GONE);

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void saveHistoryList() {
        int count = searchHistoryList.size();
        List<SearchItem> saveItem = new ArrayList<SearchItem>();
        for (int i = 0; i < count && i < MAXHISTORY; i++) {
            saveItem.add(searchHistoryList.get(i));
        }
        // Writes searchHistoryList to the cache as JSON; initHistoryRecyclerView reads the same
        // cache back on the next launch.
        ContactsCacheUtil.getInstance().setContactsSearchHistory((new Gson().toJson(searchHistoryList)));
    }

    /* 隐藏输入法 */
    public void hideKeyboard() {
        // Hides the keyboard using the window token of the currently focused view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(ContactsSearchActivity.this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
