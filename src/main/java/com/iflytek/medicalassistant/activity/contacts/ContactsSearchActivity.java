/*
 * Searches the contact list handed over as JSON by ContactsActivity and keeps a short history of
 * chosen keywords. Typing filters on every edit by name, phone number or the initials of the
 * name's pinyin; empty text hides the results and shows the history chips instead. Choosing a
 * result or a chip moves its keyword to the front of searchHistoryList, which is loaded from
 * ACache on create and written back, capped at MAXHISTORY entries, in onPause. The clear button
 * empties both the list and the cache at once. A chosen result opens ContactsDetailActivity and
 * closes this screen.
 */
package com.iflytek.medicalassistant.activity.contacts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.ContactsSearchAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.CharacterParser;
import com.iflytek.medicalassistant.components.XCFlowLayout;
import com.iflytek.medicalassistant.domain.ContactsInfo;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.util.ACache;

import java.util.ArrayList;
import java.util.List;

public class ContactsSearchActivity extends MyBaseActivity {
    @ViewInject(id = R.id.et_search, listenerName = "onClick", methodName = "onClick")
    private EditText search;
    @ViewInject(id = R.id.tv_cancel_or_search, listenerName = "onClick", methodName = "onClick")
    private TextView cancelOrSearch;
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.ll_delete, listenerName = "onClick", methodName = "onClick")
    private LinearLayout deleteLinearLayout;
    //搜索到的数据列表
    @ViewInject(id = R.id.lv_search_result)
    private ListView resultListView;
    @ViewInject(id = R.id.xcflowLayout)
    private XCFlowLayout xcflowLayout;
    @ViewInject(id = R.id.tv_clear, listenerName = "onClick", methodName = "onClick")
    private LinearLayout clear;
    private ContactsSearchAdapter mResultAdapter;
    @ViewInject(id = R.id.ll_history_contacts)
    private LinearLayout ll_history_contacts;
    private MedicalApplication application;
    /**
     * Every user from all departments, parsed from the contactsList extra. It is null when that
     * extra is missing, which getResultListView checks.
     */
    private ArrayList<ContactsInfo.UserBean> mContactsList;
    private List<ContactsInfo.UserBean> mResultList = new ArrayList<ContactsInfo.UserBean>();
    private CharacterParser characterParser;
    private InputMethodManager imm;
    private ACache aCache;
    /**
     * Most keywords kept. saveHistory trims the list to this size, and saveHistoryList writes at
     * most this many to the cache.
     */
    private final static int MAXHISTORY = 8;
    /**
     * Newest keyword first. Entries are unique by keyword, because saveHistory drops the old copy
     * before inserting.
     */
    private List<SearchItem> searchHistoryList;//搜索历史记录列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_search);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        application = (MedicalApplication) getApplication();
        aCache = ACache.get(this);
        mContactsList = getUserList();
        initSearch();
        initHistoryListView();
        initListView();

    }

    /**
     * 初始化历史搜索数据,获取初始数组,
     */
    private void initHistoryListView() {
        // When nothing is cached under the key, the string is null and Gson returns null, so the
        // else branch supplies an empty list.
        searchHistoryList = new Gson().fromJson(aCache.getAsString("contactsSearchHistory"), new TypeToken<List<SearchItem>>() {
        }.getType());
        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            // The clear button is shown only while there is history to clear.
            clear.setVisibility(View.VISIBLE);
        } else {
            //防止分支中没有动态初始化.
            searchHistoryList = new ArrayList<SearchItem>();
            clear.setVisibility(View.GONE);
        }
        updata();
    }

    /**
     * 更新历史搜索界面
     */
    private void updata() {
        // One params object is shared by all chips. The margins space the chips apart inside the
        // flow layout.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 10;
        lp.topMargin = 5;
        lp.leftMargin = 5;
        lp.rightMargin = 10;
        // Rebuilds every chip from searchHistoryList, so the view always matches the current list
        // order.
        xcflowLayout.removeAllViews();
        for (int i = 0; i < searchHistoryList.size(); i++) {
            final TextView view = new TextView(this);
            view.setText(searchHistoryList.get(i).getSearchKeyword());
            view.setTextColor(Color.parseColor("#666666"));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_contacts_history_item_rect));
            xcflowLayout.addView(view, lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text fires afterTextChanged, which runs the search. The cursor
                    // then moves to the end and the keyword is moved to the front of the history.
                    search.setText(view.getText());
                    search.setSelection(view.getText().length());
                    saveHistory(view.getText().toString());
                }
            });
        }
    }

    /**
     * 初始化listview
     */
    private void initListView() {
        mResultAdapter = new ContactsSearchAdapter(application, mResultList, R.layout.item_contacts_search_result);
        resultListView.setAdapter(mResultAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen contact's real name, not the typed text, becomes the history keyword.
                String word = mResultList.get(position).getRealName();
                saveHistory(word);
                Intent intent = new Intent(application, ContactsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone", mResultList.get(position).getPhone());
                bundle.putString("name", mResultList.get(position).getRealName());
                bundle.putString("post", mResultList.get(position).getUserTitile());
                // No imageUrl is passed, so the detail screen keeps its default head picture.
                intent.putExtras(bundle);
                startActivity(intent);
                // Closes the search screen, so going back from the detail page returns to the
                // contact list.
                finish();
            }
        });
    }

    private ArrayList<ContactsInfo.UserBean> getUserList() {
        String strObj = this.getIntent().getStringExtra("contactsList");
        ArrayList<ContactsInfo.UserBean> contactsList = new Gson().fromJson(strObj, new TypeToken<List<ContactsInfo.UserBean>>() {
        }.getType());
        return contactsList;
    }

    /**
     * 搜索输入监听
     */
    private void initSearch() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text switches back to the history panel. Any other text searches on each
                // edit, using the trimmed text.
                if (s.length() <= 0) {
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                    resultListView.setVisibility(View.GONE);
                    ll_history_contacts.setVisibility(View.VISIBLE);
                } else {
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                    resultListView.setVisibility(View.VISIBLE);
                    ll_history_contacts.setVisibility(View.GONE);
                    String word = search.getText().toString().trim();
                    getResultListView(word);
                }
            }
        });
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is handled on key release only, so a single press searches once. Blank
                // input is consumed without searching.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    String word = search.getText().toString().trim();
                    if (StringUtils.isBlank(word)) {
                        return true;
                    }
                    getResultListView(word);
                    hideKeyboard();
                }
                // Returning false lets the EditText handle the key as usual after the search.
                return false;
            }
        });

    }

    private void getResultListView(String word) {
        characterParser = CharacterParser.getInstance();
        mResultList.clear();
        StringBuffer stringBuffer = new StringBuffer();
        // When this check fails, mResultList is cleared but the adapter is not updated.
        if (!StringUtils.isBlank(word) && mContactsList != null && mContactsList.size() > 0) {
            for (int i = 0; i < mContactsList.size(); i++) {
                // The buffer is reused for each contact, so it is emptied before that contact's
                // initials are built.
                stringBuffer.delete(0, stringBuffer.toString().length());
                int nameSize = mContactsList.get(i).getRealName().length();
                for (int j = 0; j < nameSize; j++) {
                    // Each character of the name is spelled on its own and only the first letter
                    // is kept. For example, three characters spelled zhang, san and li give zsl.
                    String first = characterParser.getSelling(mContactsList.get(i).getRealName().substring(j, j + 1)).substring(0, 1);
                    stringBuffer.append(first);
                }
                // Matching is a plain substring test. With initials zsl, the words zs and ZS both
                // match through the lower and upper forms, but a mixed word such as Zs does not.
                if (mContactsList.get(i).getRealName().contains(word) || mContactsList.get(i).getPhone().contains(word)
                        || stringBuffer.toString().contains(word) || stringBuffer.toString().toUpperCase().contains(word)) {
                    mResultList.add(mContactsList.get(i));
                }
            }
            mResultAdapter.update(mResultList);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
            // 取消 leaves the screen as the back arrow does.
            case R.id.tv_cancel_or_search:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(back.getApplicationWindowToken(), 0);
                }
                finish();
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                break;
            case R.id.ll_delete:
                // Emptying the text fires afterTextChanged, which hides the results and shows the
                // history again.
                search.setText("");
                deleteLinearLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_clear:
                clearHistory();
                break;
        }
    }

    /**
     * 将搜索结果保存到历史列表
     */
    private void saveHistory(String word) {
        // Adding a keyword always leaves history to clear, so the button is shown right away.
        clear.setVisibility(View.VISIBLE);
        SearchItem item = new SearchItem();
        int size = searchHistoryList.size();
        item.setSearchKeyword(word);
        //如果历史记录中已有该项,则将它在原列表中删除
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(), word)) {
                searchHistoryList.remove(i);
                size--;
            }
        }
        // The keyword goes in front. For example, history [a, b] with b chosen becomes [b, a].
        searchHistoryList.add(0, item);
        // Counts the inserted item. For example, a ninth unique keyword makes size 9 and removes
        // index 8, the oldest entry.
        if (++size > MAXHISTORY) {
            for (int i = MAXHISTORY; i <= size - 1; i++) {
                searchHistoryList.remove(i);
            }
        }
        updata();
    }

    /**
     * 清空历史列表
     */
    private void clearHistory() {
        searchHistoryList.clear();
        //清空缓存
        aCache.put("contactsSearchHistory", new Gson().toJson(searchHistoryList));
        updata();
        clear.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause stores the history whichever way the user leaves: back, cancel or a
        // chosen result.
        saveHistoryList();
    }

    /**
     * 将历史列表保存到缓存
     */
    private void saveHistoryList() {
        int size = searchHistoryList.size();
        List<SearchItem> list = new ArrayList<SearchItem>();
        // Copies at most MAXHISTORY entries from the front, so only the newest keywords are
        // cached.
        for (int i = 0; i < MAXHISTORY && i < size; i++) {
            list.add(searchHistoryList.get(i));
        }
        aCache.put("contactsSearchHistory", new Gson().toJson(list));
    }

    //隐藏软键盘
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override//返回时使用渐隐动画
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade as the back and cancel buttons.
        overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
    }
}
