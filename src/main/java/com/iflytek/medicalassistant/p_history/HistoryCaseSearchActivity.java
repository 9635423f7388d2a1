/*
 * Searches patients' past case records by keyword against a history server, ten per page, and
 * keeps up to five recent keywords saved as JSON through CacheUtil. onCreate finds the views,
 * wires the text watcher and Enter key, loads the saved keywords, sets up the paged result list
 * and opens on the history layout. A search from the button, the Enter key or a tapped history row
 * sets mPageIndex to 1 and runs searchPatientList, then updatePatientList, then getHistoryCase.
 * Its callbacks replace or extend caseList and switch to the result layout. Pulling up for more
 * raises mPageIndex and takes the same path, and emptying the search box brings the history layout
 * back.
 */
package com.iflytek.medicalassistant.p_history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.adapter.CollectSearchHistoryAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.historyserver.HistoryRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomHintPopupWindow;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the clear-text button, the cancel-or-search label and the clear-history
 * button, and switches between a keyword history panel and a paged result list.
 */
public class HistoryCaseSearchActivity extends MyBaseActivity implements View.OnClickListener {

    private LinearLayout mDeleteBtn;
    private TextView mSearcBtn;
    private EditText mSearchEdit;
    private RecyclerView mResultRecyclerView;
    private XRefreshView mXRefreshView;
    /**
     * The same list object is handed to mHistoryCaseAdapter, and the item click reads from it by
     * position, so it must stay in step with what the adapter shows; page-1 responses replace its
     * contents and later pages append.
     */
    private List<PatientInfo> caseList = new ArrayList<PatientInfo>();
    private HistoryCaseAdapter mHistoryCaseAdapter;
    private CustomHintPopupWindow mCustomHintPopupWindow;
    //从第一页是开始
    private int mPageIndex = 1;
    /**
     * Sent as pageSize on every request; with pageNum it picks the slice, e.g. page 3 covers items
     * 21 to 30.
     */
    private int pageSize = 10;
    /**
     * Newest keyword first, at most MAXHISTORY entries, and written back to CacheUtil as JSON
     * after every change so the list survives a restart.
     */
    private List<SearchItem> searchHistoryList;
    private RecyclerView mHistoryRecyclerView;
    private RelativeLayout mHistoryHead;
    private LinearLayout mSearchAll;
    private TextView mClearBtn;
    private CollectSearchHistoryAdapter mHistoryAdapter;
    private XRefreshView mHistoryXRefreshView;
    private static final int MAXHISTORY = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_case_history);
        // initView must run first because every later init step uses the fields it assigns.
        initView();
        initSearch();
        initHistoryLayout();
        initResultRecyclerView();
        showHistoryLayout();
    }

    private void initView() {
        mDeleteBtn = (LinearLayout) findViewById(R.id.ll_delete);
        mSearcBtn = (TextView) findViewById(R.id.tv_cancel_or_search);
        mSearchEdit = (EditText) findViewById(R.id.et_search);
        mResultRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_case_result);
        mXRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_case_result);


        mHistoryRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_case_history);
        mHistoryXRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_history_case);
        mHistoryHead = (RelativeLayout) findViewById(R.id.ll_case_search_history);
        mSearchAll = (LinearLayout) findViewById(R.id.ll_collect_search_all);
        mClearBtn = (TextView) findViewById(R.id.tv_clear);
        mDeleteBtn.setOnClickListener(this);
        mSearcBtn.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
    }

    private void initResultRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mResultRecyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turning off change animations lets rows refreshed through update redraw in place instead
        // of cross-fading.
        itemAnimator.setSupportsChangeAnimations(false);
        mResultRecyclerView.setItemAnimator(itemAnimator);

        //xrefreshview配置
        mXRefreshView.setPullLoadEnable(true);
        // Only pull-up loading is used here; a new first page comes from a new search, not from
        // pulling down.
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setPinnedTime(200);
        mXRefreshView.setMoveForHorizontal(true);
        //设置eempty view
        CustomEmptyView builder = new CustomEmptyView
                .Builder(this)
                .setHintText("没有搜索到结果")
                .invalidat();
        // This empty view only appears when enableEmptyView(true) is called, which happens when
        // the first page comes back as a code error.
        mXRefreshView.setEmptyView(builder);

        mHistoryCaseAdapter = new HistoryCaseAdapter(this, caseList);
        mResultRecyclerView.setAdapter(mHistoryCaseAdapter);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                // The page number goes up before the request; onNetError lowers it again if that
                // page fails, so the next pull asks for the same page.
                mPageIndex++;
                updatePatientList(true, mSearchEdit.getText().toString().trim());
            }
        });
        mHistoryCaseAdapter.SetMyOnItemClickListener(new HistoryCaseAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                //语音质检log
                VoiceLogUtil
                        .getInstance()
                        .onClickLogUpload(System.currentTimeMillis(), "lshzdj", "123");
                // position indexes caseList directly, which works because the adapter was built on
                // this same list.
                PatientInfo patientInfo = caseList.get(position);
                // The chosen patient is flagged with setFromCollect(true), stored in CacheUtil,
                // and put alone in a one-element list under the Hawk key "patientList" before the
                // patient home screen is opened.
                patientInfo.setFromCollect(true);
                CacheUtil.getInstance().setPatientInfo(patientInfo);
                //处理逻辑跳转到patientInfo
                Intent intent = new Intent();
                List<PatientInfo> list = new ArrayList<PatientInfo>();
                list.add(patientInfo);
                Hawk.put("patientList", list);
                // The target screen is named by a class-name string, so renaming that class is not
                // caught at compile time.
                intent.setClassName(HistoryCaseSearchActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                startActivity(intent);
            }
        });

    }

    private void initHistoryLayout() {
        Gson gson = new Gson();
        searchHistoryList = gson.fromJson(CacheUtil.getInstance().getCaseSearchHistory(), new TypeToken<List<SearchItem>>() {
        }.getType());
        // Nothing stored, or an empty stored list, gives a new ArrayList, so the later add, remove
        // and clear calls always have a list to work on.
        if (searchHistoryList == null || searchHistoryList.size() <= 0) {
            searchHistoryList = new ArrayList<>();
        }
        mHistoryXRefreshView.setPullRefreshEnable(false);
        mHistoryXRefreshView.setPullLoadEnable(false);
        //设置空布局
        CustomEmptyView builder = new CustomEmptyView
                .Builder(this)
                .setHintText("您可以搜索2018-08-10之后\n出院的患者历史病历")
                .setPicture(R.mipmap.iv_empty_view_collect)
                .invalidat();
        mHistoryXRefreshView.setEmptyView(builder);
        mHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares searchHistoryList, so changes made here show after updateHistory
        // calls update.
        mHistoryAdapter = new CollectSearchHistoryAdapter(searchHistoryList);
        mHistoryRecyclerView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.SetMyOnItemClickListener(new CollectSearchHistoryAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // Tapping a saved keyword puts it in the box, moves the cursor to the end and
                // searches from page 1. The history order is left as it is, and caseList is
                // emptied only when the page-1 reply arrives.
                String searchKeyword = searchHistoryList.get(position).getSearchKeyword();
                mSearchEdit.setText(searchKeyword);
                mSearchEdit.setSelection(mSearchEdit.getText().length());
                mPageIndex = 1;
                //搜索请求网络接口
                searchPatientList();
            }

            @Override
            public void deleteClick(int position) {
                // Removes the row, saves the shorter list, then refreshes so the header and empty
                // view match the new size.
                searchHistoryList.remove(position);
                Gson gson = new Gson();
                String json = gson.toJson(searchHistoryList);
                CacheUtil.getInstance().setCaseSearchHistory(json);
                updateHistory();
            }
        });
        updateHistory();
    }

    private void updateHistory() {

        mHistoryAdapter.update(searchHistoryList);
        // With at least one keyword the header with its clear button shows; with none the header
        // is made invisible and the empty hint shows instead.
        if (searchHistoryList.size() > 0) {
            //显示清空按钮
            mHistoryXRefreshView.enableEmptyView(false);
            mHistoryHead.setVisibility(View.VISIBLE);
        } else {
            mHistoryXRefreshView.enableEmptyView(true);
            mHistoryHead.setVisibility(View.INVISIBLE);
        }
    }


    private void initSearch() {
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box brings back the history layout and sets the button label to "取消".
                // Any text sets it to "搜索", and onClick reads that label to choose between
                // searching and closing.
                if (s.length() <= 0) {
                    mDeleteBtn.setVisibility(View.INVISIBLE);
                    showHistoryLayout();
                    mSearcBtn.setText("取消");
                } else {
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mSearcBtn.setText("搜索");
                }
            }
        });

        mSearchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only KeyEvent.ACTION_UP counts, so one Enter press starts one search on release,
                // not two. Returning false lets the EditText still see the key.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // Runs on key release, so one Enter press starts one search.
                    searchTypedKeyword();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only while the input method is active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        //软键盘已弹出
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        } else if (v.getId() == R.id.ll_delete) {
            // Setting empty text fires afterTextChanged, which hides this button, restores the
            // history layout and relabels the action button.
            mSearchEdit.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.showSoftInput(mSearchEdit, InputMethodManager.SHOW_IMPLICIT);
            }

            //删除，清空搜索框内容
        } else if (v.getId() == R.id.tv_cancel_or_search) {
            // The label text set by the text watcher decides the action: "搜索" searches, anything
            // else closes the screen.
            if (StringUtils.isEquals(mSearcBtn.getText().toString(), "搜索")) {
                searchTypedKeyword();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.tv_clear) {
            clearHistory();
        }
    }

    /**
     * Starts a new search from page 1 for the typed keyword, if there is one, and keeps the keyword
     * in the history.
     */
    private void searchTypedKeyword() {
        String searchKeyword = mSearchEdit.getText().toString().trim();
        //网络请求操作
        if (StringUtils.isNotBlank(searchKeyword)) {
            mPageIndex = 1;
            // caseList is emptied before the request so results from an earlier keyword don't stay
            // visible while the new first page loads.
            caseList.clear();
            //搜索请求网络接口
            searchPatientList();
            // The keyword is saved even when searchPatientList drops the request as a fast double
            // click.
            saveHistory(searchKeyword);
        }
    }

    private void searchPatientList() {
        // A trigger that CommUtil treats as a fast double click is ignored: no analytics event and
        // no request.
        if (!CommUtil.isFastDoubleClick()) {
            // Reports a "search" analytics event with the source and the trimmed keyword.
            Map<String, String> param  = IDataUtil.getInstance().getMap();
            param.put("from", "历史病历搜索");
            param.put("content", mSearchEdit.getText().toString().trim());
            IDataUtil.getInstance().onEvent("search", "search_0001", param);

            Map<String,String> map =new HashMap<>();
            map.put("content",mSearchEdit.getText().toString().trim());
            //语音质检log
            VoiceLogUtil
                    .getInstance()
                    .onClickLogUpload(System.currentTimeMillis(), "lshzss", "123",map);
            updatePatientList(true, mSearchEdit.getText().toString().trim());
        }
    }

    public void updatePatientList(boolean isShowAnim, String name) {
        // A blank keyword returns before any request is made.
        if (StringUtils.isEmpty(name.trim())) {
            return;
        }
        if (caseList == null) {
            caseList = new ArrayList<>();
        }
        UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        // The current page number is copied so the request uses the value as it was when the
        // search began.
        int pageIndex = mPageIndex;
        mHistoryCaseAdapter.update(caseList);

        // Without a history server URL in the IP config, a toast is shown and no request is sent.
        if (StringUtils.isEmpty(IPConfigManager.getInstance().getConfigInfo().getHistoryUrl())) {
            BaseToast.showToastNotRepeat(this, "暂无数据", 2000);
        } else {
            getHistoryCase(pageIndex, pageSize, name);
        }
    }

    /**
     * pageIndex is final so each callback knows which page it is answering, even if mPageIndex has
     * changed since the request was sent.
     */
    public void getHistoryCase(final int pageIndex, int pageSize, String name) {
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        String hospitalDept = cacheInfo.getHosCode();
        // The user id from the cache info is passed as the token argument of the service call, and
        // the hospital code goes in the body as hosCode.
        String token = cacheInfo.getUserId();
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("param", name);
        parameter.put("hosCode", hospitalDept);
        parameter.put("pageNum", pageIndex);
        parameter.put("pageSize", pageSize);
        // NetUtil wraps the raw parameter map into the RequestParam the service expects.
        RequestParam item_param = NetUtil.getRequestParam(HistoryCaseSearchActivity.this, parameter, "");
        HistoryRetrofitWrapper.getInstance().getService()
                .getHistoryPatientInSearch(token, item_param)
                .compose(NetUtil.<HttpResult<String>>setThread())
                .subscribe(new BaseRetrofitObserver<String>(HistoryCaseSearchActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult<String> o) throws Exception {
                        // Loading stops first so the footer does not spin when parsing fails.
                        mXRefreshView.stopLoadMore();
                        mXRefreshView.enableEmptyView(false);
                        showResultLayout();
                        List<PatientInfo> list = (List<PatientInfo>) new Gson().fromJson(o.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        // Page 1 replaces the list and later pages append: a first page of 10
                        // followed by a second page of 4 gives 14 rows.
                        if (pageIndex == 1) {
                            caseList.clear();
                        }
                        caseList.addAll(list);
                        mHistoryCaseAdapter.update(caseList);
                    }

                    @Override
                    protected void onCodeError(HttpResult<String> o) throws Exception {
                        /**处理空数据回调*/
                        if (pageIndex == 1) {
                            // A code error on page 1 shows the result layout with its empty view.
                            // On later pages the rows already loaded stay and only the loading
                            // footer stops.
                            showResultLayout();
                            mXRefreshView.enableEmptyView(true);
                        }
                        mXRefreshView.stopLoadMore();
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        LogUtil.e("onNetError", msg);
                        // The page is rolled back only if no newer search or pull has changed
                        // mPageIndex. For example, a pull raises it to 3 and fails, it drops to 2,
                        // and the next pull asks for 3 again. A search that reset it to 1 is left
                        // alone.
                        if (pageIndex > 1 && mPageIndex == pageIndex) {
                            mPageIndex--;
                        }
                        mXRefreshView.stopLoadMore();
                    }
                });
    }

    private void saveHistory(String searchKeyword) {
        mClearBtn.setVisibility(View.VISIBLE);
        SearchItem searchItem = new SearchItem();
        int size = searchHistoryList.size();
        searchItem.setSearchKeyword(searchKeyword);
        // Removes an earlier copy of the keyword so it moves to the front instead of appearing
        // twice.
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEquals(searchHistoryList.get(i).getSearchKeyword(), searchKeyword)) {
                searchHistoryList.remove(i);
                size--;
            }
        }
        // Example: [a,b,c,d,e] plus "c" becomes [c,a,b,d,e]; plus "f" it becomes [f,a,b,c,d,e],
        // six entries, so the last one is dropped, leaving [f,a,b,c,d].
        searchHistoryList.add(0, searchItem);
        size++;
        // size counts the list after the insert, so size minus one is the index of the oldest
        // entry.
        if (size > MAXHISTORY) {
            size--;
            searchHistoryList.remove(size);
        }
        updateHistory();
        Gson gson = new Gson();
        String json = gson.toJson(searchHistoryList);
        // The saved JSON is written only after the in-memory list and the view are updated.
        CacheUtil.getInstance().setCaseSearchHistory(json);
    }


    /**
     * Saves an empty JSON list rather than deleting the cache entry, so the next initHistoryLayout
     * reads an empty list and shows the empty hint.
     */
    private void clearHistory() {
        searchHistoryList.clear();
        Gson gson = new Gson();
        String json = gson.toJson(searchHistoryList);
        CacheUtil.getInstance().setCaseSearchHistory(json);
        updateHistory();
        mClearBtn.setVisibility(View.GONE);

    }

    private void showHistoryLayout() {
        // The result empty view is turned off first so a "no results" hint from an earlier search
        // does not show over the history panel.
        mXRefreshView.enableEmptyView(false);
        mXRefreshView.setVisibility(View.GONE);
        mResultRecyclerView.setVisibility(View.GONE);
        mSearchAll.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the history panel; the empty view state is set by the caller.
     */
    private void showResultLayout() {
        mXRefreshView.setVisibility(View.VISIBLE);
        mResultRecyclerView.setVisibility(View.VISIBLE);
        mSearchAll.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed only if one was created.
        if (mCustomHintPopupWindow != null) {
            mCustomHintPopupWindow.dismissPopupWindow();
        }
    }

}
