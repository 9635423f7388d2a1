/*
 * Base search screen that switches between a saved-history panel and a results list, both driven
 * by one EditText. onCreate reads the real-time flag from the subclass, binds views and listeners,
 * loads the history from a JSON string the subclass supplies, lets the subclass set up the result
 * list and then asks for the keyboard. In real-time mode every text change runs a search and this
 * class records no history. Otherwise a search runs on Enter, on the search button or on a history
 * tap, and the term is pushed onto the history list. The search itself is left to
 * searchingWithContent, and the history is stored through saveHistoryList.
 */
package com.iflytek.medicalassistant.ui.base;

import android.content.Context;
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
import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomEmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：查询页面统一基类
 */
public abstract class SearchBaseActivity extends MyBaseActivity implements View.OnClickListener
{
    /**
     * Upper bound on the stored history after saveHistory trims it. For example, 10 entries after
     * an insert become 9, because everything from index 9 on is cleared.
     */
    private static final int MAXHISTORY = 9;
    /**
     * Overwritten in onCreate from setBoolRealSearch before any listener can fire.
     */
    private boolean boolRealSearching = true;      //是否是实时查询

    protected CacheInfo mCacheInfo;
    protected XRefreshView mXRefreshView;
    protected List<SearchItem> searchHistoryList;
    protected RecyclerView mResultRecyclerView;
    protected EditText mSearchEditText;

    private TextView mClearText;
    private TextView mCancelText;
    private RelativeLayout mHistoryHeadLayout;
    private LinearLayout mDeleteBtn;
    private LinearLayout mFirstLayout;
    private RecyclerView mHistoryRecyclerView;
    private XRefreshView mHistoryXRefreshView;
    private CollectSearchHistoryAdapter mHistoryAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_base);
        // Read before the views and listeners are set up, so the first text change already uses
        // the subclass's mode.
        boolRealSearching = setBoolRealSearch();
        initView();

        // initView must come first, because these calls use the views it binds.
        // initHistoryRecyclerView creates mHistoryAdapter, which updateHistory needs.
        initSearch();
        initHistoryRecyclerView();
        initResultRecyclerView();
        showKeyboard();
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        mSearchEditText.setFocusable(true);
        mSearchEditText.setFocusableInTouchMode(true);
        mSearchEditText.requestFocus();

        // The keyboard is requested 200 ms later on the main thread, and only if the input method
        // manager reports that it is active.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null && imm.isActive()){
                    imm.showSoftInput(mSearchEditText, 0);
                }
            }
        }, 200);
    }

    /**
     * 初始化查询监听
     */
    private void initSearch(){
        mSearchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Empty text shows the history panel. In non-real-time mode the button reads 取消
                // for empty text and 搜索 otherwise, which matches what onClick does for each case.
                if(s.length() <= 0){
                    showHistoryList();      //如果没有字符，显示历史记录
                    mDeleteBtn.setVisibility(View.GONE);
                    if(!boolRealSearching) mCancelText.setText("取消");
                }else{
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    if(!boolRealSearching) mCancelText.setText("搜索");
                }

                // Clearing the text also reaches this call, but searchCollectHistory returns early
                // for blank text, so only the history panel is shown.
                if(boolRealSearching) searchCollectHistory();
            }
        });

        mSearchEditText.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only ACTION_UP is handled, so one Enter press (down plus up) triggers one
                // search. Returning false lets the EditText still process the key itself.
                if((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)){

                    searchCollectHistory();

                    //实例化输入法控制类
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏输入法
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    private void initView()
    {
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        mXRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_collect_result);
        mHistoryRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_collect_history);
        mHistoryXRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_history_collect);
        mResultRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_collect_result);

        mSearchEditText = (EditText) findViewById(R.id.et_search);
        mFirstLayout = (LinearLayout) findViewById(R.id.ll_collect_search_all);
        mClearText = (TextView) findViewById(R.id.tv_clear);
        mHistoryHeadLayout = (RelativeLayout) findViewById(R.id.ll_search_history_head);
        mCancelText = (TextView) findViewById(R.id.tv_cancel_or_search);
        mDeleteBtn = (LinearLayout) findViewById(R.id.ll_delete);

        mSearchEditText.setHint(setHintText());

        mClearText.setOnClickListener(this);
        mCancelText.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
    }

    /**
     * 历史记录列表
     */
    private void initHistoryRecyclerView()
    {
        // The cached string is parsed as a JSON array of SearchItem. A null result or an empty
        // list is replaced by a new ArrayList, so searchHistoryList is never null after this.
        String searchCache = getSearchHistoryCache();   // 缓存数据

        Gson gson = new Gson();
        searchHistoryList = gson.fromJson(searchCache, new TypeToken<List<SearchItem>>()
        {
        }.getType());

        if(null == searchHistoryList || searchHistoryList.size() <= 0)     //无历史数据
        {
            searchHistoryList = new ArrayList<SearchItem>();
        }

        //历史记录刷新配置
        mHistoryXRefreshView.setPullRefreshEnable(false);
        mHistoryXRefreshView.setPullLoadEnable(false);
        // 设置缺省页
        if(!StringUtils.isEmpty(setHistoryEmptyTips())){

            CustomEmptyView emptyView = new CustomEmptyView.Builder(this)
                    .setHintText(StringUtils.isEmpty(setHistoryEmptyTips())?"":setHistoryEmptyTips())
                    .setPicture(R.mipmap.iv_empty_view_collect)
                    .invalidat();

            mHistoryXRefreshView.setEmptyView(emptyView);
        }

        mHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter receives the same list object that saveHistory, deleteClick and clearHistory
        // change in place. updateHistory then passes it again to refresh the rows.
        mHistoryAdapter = new CollectSearchHistoryAdapter(searchHistoryList);
        mHistoryRecyclerView.setAdapter(mHistoryAdapter);

        //设置历史记录的点击，历史记录查询条目点击事件
        mHistoryAdapter.SetMyOnItemClickListener(new CollectSearchHistoryAdapter.MyOnItemClickListener()
        {
            @Override
            public void myItemClick(View view, int postion)
            {
                // In real-time mode setText already fires the text watcher, which runs the search.
                // The explicit call is made only in the other mode, so each tap gives exactly one
                // search.
                String strCurSearchText = searchHistoryList.get(postion).getSearchKeyword();
                mSearchEditText.setText(strCurSearchText);
                mSearchEditText.setSelection(strCurSearchText.length());
                if(!boolRealSearching) searchCollectHistory();
            }

            @Override
            public void deleteClick(int position)
            {
                //删除历史记录
                searchHistoryList.remove(position);
                // The entry is removed from memory, then stored through the subclass, then the
                // list and header are refreshed.
                saveHistoryList();      // 保存历史记录
                updateHistory();
            }
        });

        updateHistory();        //初始化，显示历史记录信息
    }

    /**
     * 显示查询结果
     */
    private void showResultList(){
        mXRefreshView.setVisibility(View.VISIBLE);
        mResultRecyclerView.setVisibility(View.VISIBLE);
        mFirstLayout.setVisibility(View.GONE);
    }
    /**
     * 显示历史记录
     */
    private void showHistoryList(){
        mXRefreshView.setVisibility(View.GONE);
        mResultRecyclerView.setVisibility(View.GONE);
        mFirstLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 查询条件变更触发
     */
    private void searchCollectHistory()
    {
        // Blank or whitespace-only input is neither searched, saved nor logged.
        if(StringUtils.isBlank(mSearchEditText.getText().toString())) return;

        // History is recorded here only in non-real-time mode. In real-time mode saving each
        // keystroke's text would fill the history with partial words.
        if(!boolRealSearching) saveHistory(mSearchEditText.getText().toString());

        String searchContent = mSearchEditText.getText().toString();

        showResultList();

        searchingWithContent(searchContent);

        // An analytics event is sent with the search source from getSearchName and the searched
        // text.
        Map<String, String> params = IDataUtil.getInstance().getMap();
        params.put("from", getSearchName());
        params.put("content", searchContent);
        IDataUtil.getInstance().onEvent("search", "search_0001", params);
    }

    /**
     * 保存历史
     * @param strSearch
     */
    protected void saveHistory(String strSearch){
        // The clear control is shown because the list is about to contain at least this entry.
        mClearText.setVisibility(View.VISIBLE);
        SearchItem collectItem = new SearchItem();
        collectItem.setSearchKeyword(strSearch);
        //存储之前，如果存储文件中有相同的查询词，先删除原有的那个再添加上去
        for (int i = searchHistoryList.size() - 1; i >= 0; i--)
        {
            if (StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(),strSearch))
            {
                searchHistoryList.remove(i);
            }
        }
        searchHistoryList.add(0, collectItem);
        //如果长度超过最大值，就删掉多余的条目，保证存储的数据不超过MAXHISTORY条
        if (searchHistoryList.size()>MAXHISTORY){
            // Clearing the subList view removes the oldest tail entries from the backing list in
            // place.
            searchHistoryList.subList(MAXHISTORY, searchHistoryList.size()).clear();
        }
        updateHistory();
        saveHistoryList();
    }

    /**
     * Refreshes the adapter, then toggles the empty view and the history header to match the list
     * size. INVISIBLE keeps the header's space in the layout.
     */
    private void updateHistory(){
        mHistoryAdapter.update(searchHistoryList);
        if(searchHistoryList.size() > 0){
            mHistoryXRefreshView.enableEmptyView(false);
            mHistoryHeadLayout.setVisibility(View.VISIBLE);
        }else{
            mHistoryXRefreshView.enableEmptyView(true);
            mHistoryHeadLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.tv_clear)//清除历史记录
        {
            clearHistory();
        }
        else if (id == R.id.tv_cancel_or_search)//取消 或 搜索
        {
            // In real-time mode the button always leaves the screen. Otherwise blank text leaves
            // and any other text searches, matching the 取消 or 搜索 label set by the text watcher.
            if(boolRealSearching) {
                onBackPressed();
            }else {
                if(StringUtils.isBlank(mSearchEditText.getText().toString()))
                    onBackPressed();
                else searchCollectHistory();
            }
        }
        else if (id == R.id.ll_delete)//删除输入框中的内容
        {
            // Clearing the text fires the text watcher, which shows the history panel and hides
            // this delete control.
            mSearchEditText.setText("");
            //设置软键盘显示
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null && imm.isActive()){
                imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The null check covers a back press before initView has bound the field. Clearing the
        // text fires the watcher, which switches back to the history panel before the default back
        // handling.
        if(mSearchEditText != null){
            mSearchEditText.setText("");
        }
        super.onBackPressed();
    }

    /**
     * 清除历史
     */
    private void clearHistory(){
        // Empties the in-memory list, refreshes the header and empty view, then stores the empty
        // list through the subclass.
        searchHistoryList.clear();
        updateHistory();
        saveHistoryList();
    }

    /**
     * 获取历史记录
     * @return
     */
    public abstract String getSearchHistoryCache();
    /**
     * 保存历史记录
     */
    public abstract void saveHistoryList();
    /**
     * 初始化查询结果列表
     */
    public abstract void initResultRecyclerView();
    /**
     * 根据查询词查询
     * @param strSearchContent
     */
    public abstract void searchingWithContent(String strSearchContent);

    /**
     * 设置历史记录显示缺省提示
     * @return
     */
    public abstract String setHistoryEmptyTips();
    /**
     * 设置搜索框提示
     * @return
     */
    public abstract String setHintText();
    /**
     * 设置是否是实时查询
     * @return
     */
    public abstract boolean setBoolRealSearch();
    /**
     * 获取查询来源
     * @return
     */
    public abstract String getSearchName();

}
