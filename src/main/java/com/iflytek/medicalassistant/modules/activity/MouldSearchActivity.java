/*
 * Runs a template search screen that keeps a keyword history. Typing switches between the history
 * chips and the result list. Pressing Enter or tapping a history chip clears the shown results,
 * queries the server by department and name, and moves the keyword to the front of the history.
 * The history lives in memory: it is loaded from ModulesCacheUtil on create, rebuilt into
 * flow-layout chips after each change, written back capped at MAXHISTORY on pause, and emptied in
 * the cache at once on clear. onCreate's order matters: views are bound before any init, and
 * quoteMouldInfoList is created before the adapter that shows it.
 */
package com.iflytek.medicalassistant.modules.activity;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.modules.adapter.MouldManageListAdapter;
import com.iflytek.medicalassistant.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.modules.util.ModulesCacheUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class: MouldSearchActivity <br>
 * Description: 模板搜索页面 <br>
 */
public class MouldSearchActivity extends MyBaseActivity {
    
    @BindView(R.id.title_back)
    public LinearLayout back;
    @BindView(R.id.tv_clear)
    public LinearLayout clear;
    @BindView(R.id.mould_ll_delete)
    public LinearLayout deleteLinearLayout;
    @BindView(R.id.no_data)
    public LinearLayout no_data;
    @BindView(R.id.xcflowLayout)
    public XCFlowLayout xcflowLayout;
    @BindView(R.id.ll_history_contacts)
    public LinearLayout ll_history_contacts;
    @BindView(R.id.mould_et_search)
    public EditText search;
    @BindView(R.id.lv_search_result)
    public RecyclerView resultListView;
    /**
     * 保存历史数据上限值
     */
    private static final int MAXHISTORY = 8;
    /**
     * Fetched in initView and used by drawBack; hideKeyboard fetches its own instance.
     */
    private InputMethodManager imm;
    /**
     * 存放历史搜索的列表
     */
    private List<SearchItem> searchHistoryList;
    private MouldManageListAdapter mouldManageListAdapter;
    /**
     * Result list handed to the adapter. getResult appends to it, so every caller clears it first
     * to keep two searches from mixing.
     */
    private List<QuoteMouldInfo> quoteMouldInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mould_search);
        // Binding must come before the init calls below, which all use the bound views.
        ButterKnife.bind(this);
        // initView creates quoteMouldInfoList before initListView passes it to the adapter.
        initView();
        initSearch();
        initHistoryListView();
        initListView();
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        quoteMouldInfoList = new ArrayList<>();
    }

    private void initHistoryListView() {
        // 获取搜索历史记录
        String historyString = ModulesCacheUtil.getInstance().getMouldSearchHistory();
        Gson gson = new Gson();
        // When the cached JSON yields null or an empty list, a fresh list replaces it and the
        // clear button is hidden. Later code can therefore rely on searchHistoryList being
        // non-null.
        searchHistoryList = gson.fromJson(historyString, new TypeToken<List<SearchItem>>(){}.getType());
        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            clear.setVisibility(View.VISIBLE);
        } else {
            searchHistoryList = new ArrayList<SearchItem>();
            clear.setVisibility(View.GONE);
        }
        // With an empty list this just empties the flow layout.
        updata();
    }

    private void updata() {
        // One MarginLayoutParams instance is passed for every chip, so all chips share the same
        // margins: 5 top and left, 10 bottom and right.
        final ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mlp.bottomMargin = 10;
        mlp.topMargin = 5;
        mlp.leftMargin = 5;
        mlp.rightMargin = 10;
        // Chips are rebuilt from scratch on each call, so the flow layout mirrors the list order,
        // newest first.
        xcflowLayout.removeAllViews();
        for (int i = 0; i < searchHistoryList.size(); i++) {
            final TextView view = new TextView(this);
            view.setText(searchHistoryList.get(i).getSearchKeyword());
            view.setTextColor(Color.parseColor("#666666"));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_contacts_history_item_rect));
            xcflowLayout.addView(view, mlp);
            // A chip click fills the search field, which fires afterTextChanged with non-empty
            // text and hides the history panel. It then puts the cursor after the last character
            // and clears old results before getResult appends new ones. Finally it moves the
            // keyword to the front of the history, which rebuilds the chips.
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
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


    @OnClick({R.id.tv_clear})
    public void clearHistoryClick(){
        clearHistory();
    }

    private void initListView() {

        // Built after initView so quoteMouldInfoList exists. getResult later passes the filled
        // list to update.
        mouldManageListAdapter = new MouldManageListAdapter(this, quoteMouldInfoList, false);
        resultListView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        resultListView.setAdapter(mouldManageListAdapter);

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
                // Empty text returns to the history view: results and the no-data hint are hidden,
                // and the delete icon becomes invisible but keeps its space. Non-empty text hides
                // the history and shows the delete icon, and leaves the result list's visibility
                // to the search paths.
                if (s.length() <= 0) {
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                    resultListView.setVisibility(View.GONE);
                    ll_history_contacts.setVisibility(View.VISIBLE);
                    no_data.setVisibility(View.GONE);
                } else {
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                    ll_history_contacts.setVisibility(View.GONE);
                }
            }
        });
        search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the Enter key triggers a search, so one press searches once
                // rather than on both key down and key up.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String content = search.getText().toString().trim();
                    // Blank input is consumed without searching. The keyword is trimmed before
                    // searching and saving, so "  abc " is searched and stored as "abc".
                    if (StringUtils.isBlank(content)) {
                        return true;
                    }
                    quoteMouldInfoList.clear();
                    resultListView.setVisibility(View.VISIBLE);
                    getResult(content);
                    saveHistory(content);
                    hideKeyboard();
                }
                // Other keys, and a completed search, return false so the EditText still handles
                // the event.
                return false;
            }
        });
    }

    private void getResult(String name) {
        // The request parameters are the user's department code and the keyword. The user id is
        // sent as a separate argument, and "S0015" is passed unchanged to NetUtil.getRequestParam.
        Map<String, Object> map = new HashMap<>();
        map.put("deptId", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        map.put("caseName", name);
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getCaseTemplateListFuzzyByName(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                NetUtil.getRequestParam(this, map, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        // Parsed results are appended to quoteMouldInfoList, and the whole list is
                        // then handed to the adapter.
                        List<QuoteMouldInfo> mouldManageDeleteBeen = gson.fromJson(result.getData(), new TypeToken<List<QuoteMouldInfo>>() {
                        }.getType());
                        // A successful empty result shows no_data, as onCodeError does.
                        if(mouldManageDeleteBeen.size() > 0){
                            no_data.setVisibility(View.GONE);
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                        }
                        quoteMouldInfoList.addAll(mouldManageDeleteBeen);
                        mouldManageListAdapter.update(quoteMouldInfoList);
                    }

                    // A network failure leaves the screen as it is: no hint appears, and the
                    // results the caller cleared stay empty.
                    @Override
                    protected void onNetError(String error) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server error code shows the no-data hint and leaves the result list as
                        // the caller cleared it.
                        no_data.setVisibility(View.VISIBLE);
                    }
                });
    }

    @OnClick(R.id.mould_ll_delete)
    public void mouldDeleteClick(){
        // Setting empty text already fires afterTextChanged, which restores the history view and
        // hides this icon.
        search.setText("");
        deleteLinearLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 返回上一级界面
     */
    @OnClick(R.id.title_back)
    public void drawBack() {
        // Hides the keyboard using the back view's window token before finishing the activity.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(back.getApplicationWindowToken(), 0);
        }
        finish();
    }

    private void saveHistory(String history) {
        // The clear button is shown because the list is about to hold at least one entry.
        clear.setVisibility(View.VISIBLE);
        SearchItem searchItem = new SearchItem();
        int itemsize = searchHistoryList.size();
        searchItem.setSearchKeyword(history);
        // Each removal decrements itemsize so that it keeps matching the list size.
        for (int i = 0; i < itemsize; i++) {
            // 移除掉重复的元素
            if (StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(), history)) {
                searchHistoryList.remove(i);
                itemsize--;
            }
        }

        // 将最新搜索的关键词置于首位
        searchHistoryList.add(0, searchItem);
        // After the insert, itemsize equals the list size again.
        itemsize++;
        // 若集合的size多于上限值，移除多余的部分
        if (itemsize > MAXHISTORY) {
            for (int i = MAXHISTORY; i <= itemsize - 1; i++) {
                searchHistoryList.remove(i);
            }
        }
        // Chips are redrawn at once, while writing to the cache waits until onPause.
        updata();
    }

    private void clearHistory() {
        // Unlike saveHistory, clearing writes the empty list to the cache immediately.
        searchHistoryList.clear();
        ModulesCacheUtil.getInstance().setMouldSearchHistory(new Gson().toJson(searchHistoryList));
        updata();
        clear.setVisibility(View.GONE);

    }



    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the cache current whenever the user leaves the screen, not
        // only on finish.
        saveHistoryList();
    }

    /**
     * 保存历史数据记录
     */
    private void saveHistoryList() {
        int size = searchHistoryList.size();
        List<SearchItem> saveList = new ArrayList<SearchItem>();
        // Copies at most MAXHISTORY entries from the front, so a list of twelve stores only the
        // first eight, which are the newest.
        for (int i=0; i<MAXHISTORY && i<size; i++) {
            saveList.add(searchHistoryList.get(i));
        }
        ModulesCacheUtil.getInstance().setMouldSearchHistory(new Gson().toJson(saveList));
    }

    public void hideKeyboard() {
        // Uses the currently focused view's window token. The Enter handler calls this while the
        // search field holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
