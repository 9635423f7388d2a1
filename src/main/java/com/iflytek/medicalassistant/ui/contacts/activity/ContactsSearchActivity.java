/*
 * Lets the user search the cached contact list by name, phone number or name initials, and keeps a
 * short keyword history shown as tappable chips. onCreate loads the contacts and the stored
 * history as JSON through ContactsCacheUtil. It then wires the search box so that each edit reruns
 * getResultListView against the in-memory list and swaps the history panel for the result list.
 * Tapping a result or a history chip goes through saveHistory, which moves the keyword to the
 * front, redraws the chips with updata and writes the list back to the cache. Tapping a result
 * also opens ContactsDetailActivity and closes this screen.
 */
package com.iflytek.medicalassistant.ui.contacts.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.domain.ContactsInfo;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.contacts.adapter.ContactsSearchAdapter;
import com.iflytek.medicalassistant.ui.contacts.util.ContactsCacheUtil;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:通讯录搜索页面
 */
public class ContactsSearchActivity extends MyBaseActivity {

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.tv_cancel_or_search, listenerName = "onClick", methodName = "onClick")
    private TextView cancelOrSearch;
    @ViewInject(id = R.id.et_search, listenerName = "onClick", methodName = "onClick")
    private EditText search;
    @ViewInject(id = R.id.ll_delete, listenerName = "onClick", methodName = "onClick")
    private LinearLayout deleteLinearLayout;

    @ViewInject(id = R.id.ll_history_contacts)
    private LinearLayout ll_history_contacts;

    @ViewInject(id = R.id.lv_search_result)
    private ListView resultListView;
    @ViewInject(id = R.id.no_data)
    private ImageView no_data;

    /**
     * Application context, used to build the result adapter and the detail Intent.
     */
    private MedicalApplication application;

    private ACache aCache;

    private ContactsSearchAdapter mResultAdapter;
    /**
     * Passed to the adapter in initListView and cleared and refilled in place by
     * getResultListView; the item click handler reads rows from it by position, so both must stay
     * in the same order.
     */
    private List<ContactsInfo.UserBean> mResultList = new ArrayList<ContactsInfo.UserBean>();
    /**
     * Null when the cached JSON yields nothing; getResultListView then skips the search.
     */
    private ArrayList<ContactsInfo.UserBean> mContactsList;
    /**
     * Newest keyword first; initHistoryListView replaces a null result with an empty list, so
     * later code can use it directly.
     */
    private List<SearchItem> searchHistoryList;
    // 汉字转换成拼音的类
    private CharacterParser characterParser;

    private InputMethodManager imm;
    /**
     * Upper bound on stored history keywords, enforced in saveHistory.
     */
    private static final int MAXHISTORY = 8;
    @ViewInject(id = R.id.tv_clear, listenerName = "onClick", methodName = "onClick")
    private LinearLayout clear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_search);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        application = (MedicalApplication) getApplication();
        // Kept as a field but not read again on this screen.
        aCache = ACache.get(this);
        // Contacts must be loaded before initSearch wires the watcher that searches them, and
        // initListView must create mResultAdapter because getResultListView calls update on it.
        mContactsList = getUserList();
        initSearch();
        initHistoryListView();
        initListView();
    }

    /*
   添加历史记录
    */
    private void initHistoryListView() {
        // Gson returns null for a null or empty cached string, which the next check handles.
        searchHistoryList = new Gson().fromJson(ContactsCacheUtil.getInstance().getContactsSearchHistory(),
                new TypeToken<List<SearchItem>>() {
                }.getType());
        // The clear-history button is shown only while there is at least one saved keyword.
        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            clear.setVisibility(View.VISIBLE);
        } else {
            searchHistoryList = new ArrayList<>();
            clear.setVisibility(View.GONE);
        }
        updata();
    }

    @ViewInject(id = R.id.xcflowLayout)
    private XCFlowLayout xcflowLayout;

    /**
     * Rebuilds every chip from searchHistoryList; removeAllViews first keeps repeated calls from
     * stacking duplicate chips.
     */
    private void updata() {
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the gaps do not scale with screen density.
        lp.setMargins(5, 5, 10, 10);
        xcflowLayout.removeAllViews();
        for (int i = 0; i < searchHistoryList.size(); i++) {
            final TextView localTextView = new TextView(this);
            localTextView.setText(searchHistoryList.get(i).getSearchKeyword());
            localTextView.setTextColor(Color.parseColor("#666666"));
            localTextView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bg_contacts_history_item_rect));
            xcflowLayout.addView(localTextView, lp);
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText fires afterTextChanged, so the chip's keyword is searched
                    // immediately; the cursor is then moved to the end.
                    search.setText(localTextView.getText());
                    search.setSelection(localTextView.getText().length());
                    // Re-saving a tapped chip moves it to the front of the history.
                    saveHistory(localTextView.getText().toString());
                }
            });
        }
    }

    private void initListView() {
        mResultAdapter = new ContactsSearchAdapter(application, mResultList, R.layout.item_contacts_search_result);
        resultListView.setAdapter(mResultAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                //结果列表点击时，判断搜索记录数量，替换搜索记录
                String word = mResultList.get(position).getRealName();
                saveHistory(word);
                Intent intent = new Intent(application, ContactsDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives phone, name and title as Bundle extras under these
                // keys.
                bundle.putString("phone", mResultList.get(position).getPhone());
                bundle.putString("name", mResultList.get(position).getRealName());
                bundle.putString("post", mResultList.get(position).getUserTitile());
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here means pressing Back on the detail screen skips this search page.
                finish();
            }
        });
    }


    /**
     * Gson builds an ArrayList for a List type token, which lets the result be assigned to an
     * ArrayList; a null or empty cache gives null.
     */
    private ArrayList<ContactsInfo.UserBean> getUserList() {
        String contactsList = ContactsCacheUtil.getInstance().getContactsList();
        ArrayList<ContactsInfo.UserBean> list = new Gson().fromJson(contactsList,
                new TypeToken<List<ContactsInfo.UserBean>>() {
                }.getType());
        return list;
    }



    /**
     * 搜索框的监听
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
                // Empty text shows the history panel and hides results and the no-data image; any
                // other text hides the history and runs a search.
                int textlen = s.length();
                if (textlen <= 0) {
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                    resultListView.setVisibility(View.GONE);
                    no_data.setVisibility(View.GONE);
                    ll_history_contacts.setVisibility(View.VISIBLE);//显示历史联系人列表
                } else {
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                    resultListView.setVisibility(View.VISIBLE);
                    ll_history_contacts.setVisibility(View.GONE);//隐藏历史联系人列表
                    //根据输入的内容进行查询
                    String word = search.getText().toString().trim();
                    getResultListView(word);
                }
            }
        });

        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String word = search.getText().toString().trim();
                    if (StringUtils.isBlank(word)) {
                        // Blank input consumes the Enter event without searching; other keys
                        // return false and reach the EditText.
                        return true;
                    }
                    getResultListView(word);
                    if (mResultList.size() <= 0) {
                        no_data.setVisibility(View.VISIBLE);
                    } else {
                        no_data.setVisibility(View.GONE);
                    }
                    // The keyboard is hidden after an Enter search so the results are not covered.
                    hideKeyboard();
                }
                return false;
            }
        });
    }

    /**
     * Clears mResultList, then keeps every contact whose real name or phone contains word, or
     * whose string of name initials contains it. The initials come from the first letter of
     * getSelling for each character of the name. For example, if getSelling gives "zhang" and
     * "san", the initials are "zs", so typing "zs" or "ZS" matches, but "Zs" does not. Once the
     * list is refilled, no_data and the adapter are updated.
     */
    private void getResultListView(String word) {
        characterParser = CharacterParser.getInstance();
        mResultList.clear();
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtils.isBlank(word) && mContactsList != null && mContactsList.size() > 0) {
            for (int i = 0; i < mContactsList.size(); i++) {
                // The buffer is reused across contacts, so it is emptied before each name's
                // initials are built.
                stringBuffer.delete(0, stringBuffer.toString().length());
                int nameSize = mContactsList.get(i).getRealName().length();
                for (int j = 0; j < nameSize; j++) {
                    String first = characterParser.getSelling(mContactsList.get(i).getRealName().substring(j, j + 1))
                            .substring(0, 1);
                    stringBuffer.append(first);
                }
                if (mContactsList.get(i).getRealName().contains(word) ||
                        mContactsList.get(i).getPhone().contains(word) ||
                        stringBuffer.toString().contains(word) ||
                        stringBuffer.toString().toUpperCase().contains(word)) {
                    mResultList.add(mContactsList.get(i));
                }
            }
            // The no-data image is shown only when a non-blank search finds nothing.
            if (mResultList.size() <= 0) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
            }
            mResultAdapter.update(mResultList);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.title_back:
                // The keyboard is hidden before finishing so it does not linger over the previous
                // screen.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(back.getApplicationWindowToken(), 0);
                }
                finish();
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                break;
            //清空按钮
            case R.id.ll_delete:
                // Setting empty text fires afterTextChanged, which brings back the history panel
                // and hides the results.
                search.setText("");
                deleteLinearLayout.setVisibility(View.INVISIBLE);
                break;
            //一键清空历史搜索记录按钮事件
            case R.id.tv_clear:
                clearHistory();
                break;
            // Cancel closes the page exactly like the back button.
            case R.id.tv_cancel_or_search:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(cancelOrSearch.getApplicationWindowToken(), 0);
                }
                finish();
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                break;
            default:
                break;

        }
    }


    /**
     * Removes entries equal to word, inserts word at index 0, trims the list past MAXHISTORY, then
     * redraws and persists it. For example, the history [a, b, c] becomes [b, a, c] after saving
     * "b". The clear button is shown because the list is non-empty afterwards.
     */
    private void saveHistory(String word) {
        clear.setVisibility(View.VISIBLE);
        SearchItem item = new SearchItem();
        int size = searchHistoryList.size();

        item.setSearchKeyword(word);
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(), word)) {
                searchHistoryList.remove(i);
                size--;
            }
        }
        searchHistoryList.add(0, item);
        // 添加元素后，如果总量大于8个，直接删除超出的
        if (++size > MAXHISTORY) {
            for (int i = MAXHISTORY; i <= size - 1; i++) {
                searchHistoryList.remove(i);
            }
        }
        // The chips are redrawn before saving so that the screen and the cache show the same list.
        updata();
        saveHistoryList();
    }


    /**
     * Persists an empty JSON array, so the next initHistoryListView gets an empty list and hides
     * the clear button.
     */
    private void clearHistory() {
        searchHistoryList.clear();
        ContactsCacheUtil.getInstance().setContactsSearchHistory(new Gson().toJson(searchHistoryList));
        updata();
        clear.setVisibility(View.GONE);//清除历史搜索记录
    }





    @Override
    protected void onPause() {
        super.onPause();

    }
    /**
     * 保存历史纪录数据
     */
    private void saveHistoryList() {
        int size = searchHistoryList.size();
        List<SearchItem> list = new ArrayList<>();
        for (int i = 0; i < MAXHISTORY; i++) {
            if (i < size) {
                list.add(searchHistoryList.get(i));
            }
        }
        // Writes searchHistoryList as JSON, which initHistoryListView reads back the next time the
        // page opens.
        ContactsCacheUtil.getInstance().setContactsSearchHistory(new Gson().toJson(searchHistoryList));
    }

    /**
     * 收起键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Uses the window token of the focused view to dismiss the soft keyboard.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same fade transition as the back and cancel buttons.
        overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
    }

}
