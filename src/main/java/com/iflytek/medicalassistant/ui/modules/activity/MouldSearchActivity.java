/*
 * Searches the department's templates by name and keeps a short search history, shown as tappable
 * chips. A search starts from the Enter key or a chip tap. Both paths clear the result list, show
 * it, send a fuzzy-name request and move the word to the front of the history. Response 1001
 * appends the parsed templates to the shared list and passes it to the adapter. The history is
 * loaded from ModulesCacheUtil at creation, redrawn by updata after each change, and written back
 * in onPause with at most MAXHISTORY entries. clearHistory writes the empty list at once.
 */
package com.iflytek.medicalassistant.ui.modules.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.modules.adapter.MouldManageListAdapter;
import com.iflytek.medicalassistant.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.modules.util.ModulesCacheUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MouldSearchActivity extends MyBaseActivity {
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.tv_clear, listenerName = "onClick", methodName = "onClick")
    private LinearLayout clear;//清空
    @ViewInject(id = R.id.mould_ll_delete, listenerName = "onClick", methodName = "onClick")
    private LinearLayout deleteLinearLayout;
    @ViewInject(id = R.id.mould_et_search, listenerName = "onClick", methodName = "onClick")
    private EditText search;
    @ViewInject(id = R.id.xcflowLayout)
    private XCFlowLayout xcflowLayout;
    @ViewInject(id = R.id.lv_search_result)
    private RecyclerView resultListView;
    /**
     * The history panel is visible while the search field is empty and hidden while it has text.
     */
    @ViewInject(id = R.id.ll_history_contacts)
    private LinearLayout ll_history_contacts;//历史搜索结果layout
    private VolleyTool volleyTool;
    // 模板列表的Adapter
    private MouldManageListAdapter mouldManageListAdapter;
    // 模板列表的数据
    private List<QuoteMouldInfo> quoteMouldInfoList;
    /**
     * Used by the back button to close the soft keyboard before the activity finishes.
     */
    private InputMethodManager imm;
    /**
     * Holds the most recent search at index 0. updata draws one chip per entry in this order.
     */
    private List<SearchItem> searchHistoryList;
    /**
     * The cap on history entries: saveHistory trims to it, and saveHistoryList persists no more
     * than this many.
     */
    private static final int MAXHISTORY = 8;
    private MedicalApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mould_search);
        initView();
        initVolley();
        initSearch();
        initHistoryListView();
        initListView();
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        application = (MedicalApplication) getApplication();
        quoteMouldInfoList = new ArrayList<>();
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001:
                        Gson gson = new Gson();
                        // Parses the response data as a JSON array of QuoteMouldInfo, as the list
                        // screen does.
                        List<QuoteMouldInfo> resultList = gson.fromJson(result.getData(), new TypeToken<List<QuoteMouldInfo>>() {
                        }.getType());
                        // Appends to the list that the caller cleared just before sending the
                        // request.
                        quoteMouldInfoList.addAll(resultList);
                        //更新列表
                        mouldManageListAdapter.update(quoteMouldInfoList);
                        break;
                    default:
                        break;
                }
            }

            // Network failures and error responses are ignored, so the result list keeps whatever
            // it held.
            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

            }
        };
    }

    private void initHistoryListView() {
        //获取历史记录数据，并且显示出来
        Gson gson = new Gson();
        // A missing or empty cache string makes Gson return null. The branch below then replaces
        // the null with an empty list and hides the clear button.
        searchHistoryList = gson.fromJson(ModulesCacheUtil.getInstance().getMouldSearchHistory(), new TypeToken<List<SearchItem>>() {
        }.getType());
        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            clear.setVisibility(View.VISIBLE);
        } else {
            searchHistoryList = new ArrayList<>();
            clear.setVisibility(View.GONE);
        }
        // Draws the chips even when the history is empty, which leaves the flow layout empty.
        updata();
    }

    // 添加按键
    private void updata() {
        // All chips share these layout params, with margins given in pixels.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.bottomMargin = 10;
        lp.topMargin = 5;
        lp.leftMargin = 5;
        lp.rightMargin = 10;
        // Old chips are removed first, so the repeated calls from saveHistory and clearHistory do
        // not pile up duplicates.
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
                    // Setting the text triggers afterTextChanged, which hides the history panel.
                    // The steps that follow are the same as the Enter-key path, apart from hiding
                    // the keyboard.
                    search.setText(view.getText());
                    search.setSelection(view.getText().length());
                    quoteMouldInfoList.clear();
                    resultListView.setVisibility(View.VISIBLE);
                    getResult(view.getText().toString());
                    saveHistory(view.getText().toString());
                }
            });
        }
    }

    private void initListView() {
        mouldManageListAdapter = new MouldManageListAdapter(this, quoteMouldInfoList, false);
        resultListView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(MouldSearchActivity.this));
        resultListView.setAdapter(mouldManageListAdapter);
    }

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
                // An empty field shows the history and hides the results. A non-empty field hides
                // the history, but the results stay hidden until a search shows them.
                if (s.length() <= 0) {
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                    resultListView.setVisibility(View.GONE);
                    ll_history_contacts.setVisibility(View.VISIBLE);
                } else {
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                    ll_history_contacts.setVisibility(View.GONE);
                }

            }
        });
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only on key-up gives one search per Enter press. A blank word consumes
                // the event without searching. After a search the method still returns false, so
                // other key handling continues.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    final String word = search.getText().toString().trim();
                    if (StringUtils.isBlank(word))
                        return true;
                    quoteMouldInfoList.clear();
                    resultListView.setVisibility(View.VISIBLE);
                    getResult(word);
                    saveHistory(word);
                    hideKeyboard();
                }
                return false;
            }
        });
    }

    private void getResult(String word) {
        Map<String, String> dataMap = new HashMap<>();
        // The body carries the department id and the typed name, and the user id goes into the
        // path. The answer arrives as msgWhat 1001.
        dataMap.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        dataMap.put("caseName", word);
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/getCaseTemplateListFuzzyByName";
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", list)), 1, requestMethod);
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Hides the keyboard before finishing, so it does not stay open over the previous
                // screen.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(back.getApplicationWindowToken(), 0);
                }
                finish();
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                break;
            case R.id.tv_clear:
                clearHistory();
                break;
            case R.id.mould_ll_delete:
                // Clearing the text triggers afterTextChanged, which shows the history again and
                // hides the results.
                search.setText("");
                deleteLinearLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Removes any entry equal to word, puts word at index 0, and trims the list above MAXHISTORY.
     * For example, [a,b,c] searched for b becomes [a,c] and then [b,a,c]. This changes memory
     * only; onPause saves the list.
     */
    private void saveHistory(String word) {
        clear.setVisibility(View.VISIBLE);
        SearchItem searchHistory = new SearchItem();
        int size = searchHistoryList.size();
        searchHistory.setSearchKeyword(word);
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(), word)) {
                searchHistoryList.remove(i);
                size--;
            }
        }
        searchHistoryList.add(0, searchHistory);
        size++;
        if (size > MAXHISTORY) {
            for (int i = MAXHISTORY; i <= size - 1; i++) {
                searchHistoryList.remove(i);
            }
        }
        updata();
    }

    /**
     * 清除历史纪录
     */
    private void clearHistory() {
        // Unlike saveHistory, clearing writes to the cache immediately.
        searchHistoryList.clear();
        ModulesCacheUtil.getInstance().setMouldSearchHistory(new Gson().toJson(searchHistoryList));
        updata();
        clear.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The history is saved whenever the screen leaves the foreground.
        saveHistoryList();
    }

    /**
     * Copies at most the first MAXHISTORY entries before saving. For example, with 10 entries only
     * indexes 0 to 7 are stored.
     */
    private void saveHistoryList() {
        int size = searchHistoryList.size();
        List<SearchItem> list = new ArrayList<>();
        for (int i = 0; i < MAXHISTORY; i++) {
            if (i < size) {
                list.add(searchHistoryList.get(i));
            } else {
                break;
            }
        }
        ModulesCacheUtil.getInstance().setMouldSearchHistory(new Gson().toJson(list));
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Takes the token from the view that currently has focus, which is the search field when
        // called from its key listener.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
    }


    @Override
    public void onBackPressed() {
        // Plays the same fade pair as the back button in the title bar.
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
    }

}
