/*
 * Runs a medical literature search screen. A query can come from typing, a history entry, an
 * associative word, a spoken phrase or an intent extra, and each of these ends in
 * getClassificationSearchBest. That method asks one service for a search URL, takes a host prefix
 * and an access token out of it, fetches the best match from the rest, fills the best-result card
 * and moves the five-tab pager to the fragment for that match's source code. Typing calls
 * getAssocitativeWords only while isShowAssocaitive is true, and every search path clears that
 * flag before it writes the query into the box. The history, associative-word and result
 * (coordinator) layouts are switched so that only one of them is visible at a time.
 */
package com.iflytek.medicalassistant.search.activitiy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.SHA256Util;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.aiDiagnosisModules.R2;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.aiserver.AiRetrofitWrapper;
import com.iflytek.medicalassistant.net.aiserver.SearchRetrofitWrapper;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.search.adapter.AssociativeWordsAdapter;
import com.iflytek.medicalassistant.search.adapter.MyViewPagerAdapter;
import com.iflytek.medicalassistant.search.adapter.SearchHistoryAdapter;
import com.iflytek.medicalassistant.search.bean.AssociationWord;
import com.iflytek.medicalassistant.search.bean.SearchResultBestBean;
import com.iflytek.medicalassistant.search.components.IVoiceDialog;
import com.iflytek.medicalassistant.search.fragment.ResultListFragment;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.JsonParser;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.URLImageParser;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.XCFlowLayout;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.iflytek.medicalassistant.widget.voice.IatSpeechUtil;
import com.kelin.scrollablepanel.library.NoBugRecyclerViewManager;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医学文献
 */
public class MedicalSearchActivity extends MyBaseFragmentActivity {

    @BindView(R2.id.no_data)
    LinearLayout no_data;

    @BindView(R2.id.title_layout)
    LinearLayout titleLayout;

    /**
     * Holds one clickable tag per label of the best result. updata fills it, and it is shown only
     * when the source code is none of guide, book, label or medicine.
     */
    @BindView(R2.id.xcf_flow_layout)
    XCFlowLayout xcFlowLayout;

    /**
     * Card for the first item of the best result. It is shown when the response parses and hidden
     * when parsing gives null or the data list is empty.
     */
    @BindView(R2.id.best_search_layout)
    LinearLayout bestSearchLayout;

    @BindView(R2.id.tablayout)
    TabLayout tabLayout;

    /**
     * Pages the five ResultListFragments, and its current position is kept in index.
     */
    @BindView(R2.id.view_pager2)
    IndexViewPager indexViewPager;

    /**
     * Each text change here can trigger an associative-word request, and Enter (or the search
     * button) runs a full search.
     */
    @BindView(R2.id.et_search)
    EditText et_search;           // 搜索输入框

    /**
     * Its adapter is built over the searchHistoryData list instance that updateHistoryList
     * reorders.
     */
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;    // 历史搜索列表

    @BindView(R2.id.associative_words_recycler_view)
    RecyclerView associativeWordsRecyclerView;  // 联想词

    @BindView(R2.id.appbarlayout)
    AppBarLayout appBarLayout;

    /**
     * Clear button, visible only while the box holds text. voiceLyaout takes its place when the
     * box is empty.
     */
    @BindView(R2.id.layout_delete)
    LinearLayout deleteLayout;

    @BindView(R2.id.layout_voice)
    LinearLayout voiceLyaout;

    /**
     * Shown for an empty box only until the first search. After that, isShowHistoryLayout makes
     * the results area come back instead.
     */
    @BindView(R2.id.history_layout)
    LinearLayout historyLayout;

    /**
     * Shown while typing with isShowAssocaitive true, and hidden by every path that starts a
     * search.
     */
    @BindView(R2.id.associative_words_layout)
    LinearLayout associativeWordsLayout;

    @BindView(R2.id.best_search_title)
    TextView bestSearchTitle;

    @BindView(R2.id.best_search_content)
    TextView bestSearchContent;

    /**
     * Shows the publisher or source for guide, book and label results, and the producer for
     * medicine results.
     */
    @BindView(R2.id.best_search_keyorsource)
    TextView bestSearchKeyOrSource;

    @BindView(R2.id.layout_search)
    LinearLayout searchLayout;

    @BindView(R2.id.layout_clear)
    LinearLayout clearLayout;

    /**
     * Contains the app bar with the best-result card and the tabbed result pager.
     */
    @BindView(R2.id.coordinatorlayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R2.id.layout_back)
    LinearLayout backLayout;

    private InputMethodManager imm; //软键盘输入状态管理器

    private SearchHistoryAdapter searchHistoryAdapter;
    private AssociativeWordsAdapter associativeWordsAdapter;

    // PagerAdpater数据
    private MyViewPagerAdapter myViewPagerAdapter;

    // Fragment列表
    private List<ResultListFragment> fragmentList;

    /**
     * These five fragments are kept both here and in fragmentList, and their insertion order fixes
     * tab positions 0 to 4.
     */
    private ResultListFragment diseaseListFragment;
    private ResultListFragment drugListFragment;
    private ResultListFragment bookListFragment;
    private ResultListFragment guideListFragment;
    private ResultListFragment journalListFragment;

    /**
     * Current tab position. Tab selection sets it, and so does the source code of the best result.
     * It chooses which fragment is refreshed and which fragment's pull settings change.
     */
    private int index = 0;
    /**
     * Reset when speech begins and set by onEndOfSpeech. If the final result comes while it is
     * still false, onResult logs the session and resets the mic layout itself.
     */
    private boolean isSpeechEnding = false;
    /**
     * True from the start of speech until the final result or an error arrives.
     */
    private boolean isWaitingResult = false;
    /**
     * A tap on the box sets this true. Code sets it false before writing a chosen query into the
     * box, so that text change does not request associative words.
     */
    private boolean isShowAssocaitive = true;  // 是否显示联想词

    private IatSpeechUtil iatSpeechUtil; // 语音转写工具类
    private IVoiceDialog iVoiceDialog;  // 录音弹框
    /**
     * Text recognized in the current voice session. It is emptied on onBeginOfSpeech, grown by
     * printResult, and read by the final result or by dialog dismissal.
     */
    private StringBuilder content;

    /**
     * Query of the latest search, returned by getSearchWordOrIndex(true).
     */
    private String lastSearch = "";
    /**
     * Newest-first history of at most five entries after updateHistoryList runs. It is written to
     * CacheUtil as JSON after each change.
     */
    private List<String> searchHistoryData;
    private List<String> associativeWordsList; // 联想词list
    /**
     * Created empty in initView and replaced by each best-result response that parses. Clicks on
     * the card and on the tags read its first data item.
     */
    private SearchResultBestBean searchResultBest;
    /**
     * True until the first search starts. After that, clearing the box shows the results area
     * instead of the history list.
     */
    private boolean isShowHistoryLayout = true;

    private static final String ASSOCIATIVE_WORDS_CHOOSE_EVENT_METHOD = "ASSOCIATIVE_WORDS_CHOOSE";
    private String searchInfo = "";
    /**
     * Taken from the URL returned by the first search request, and added to every article URL
     * opened from the best result.
     */
    private String access_token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_search);
        // Views must be bound before any init step touches them. initFragment must run before
        // initViewPager, which hands fragmentList to the adapter, and initDialog before
        // initSpeechView, which attaches listeners to the dialog's layout.
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initFragment();
        initDialog();
        initSpeechView();
        initView();
        initRecyclerView();
        initViewPager();
        // An optional extra carries a query to search as soon as the screen opens.
        if (getIntent().hasExtra("CHAT_MEDICAL_SEARCH_INFO")) {
            searchInfo = getIntent().getStringExtra("CHAT_MEDICAL_SEARCH_INFO");
        }
        // Posting with zero delay runs this after onCreate returns, so the setup above is done
        // before the search starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isNotBlank(searchInfo)) {
                    // Cleared first so that setText below does not start an associative-word
                    // request.
                    isShowAssocaitive = false;
                    et_search.setText(searchInfo);
                    et_search.setSelection(et_search.getText().length());
                    historyLayout.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    associativeWordsLayout.setVisibility(View.GONE);
                    updateHistoryList(searchInfo);
                    lastSearch = searchInfo;
                    getClassificationSearchBest(searchInfo);
                }
            }
        }, 0);
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        iVoiceDialog = new IVoiceDialog(this);
        // Dismissal can come from code (end of speech, mic tap, finger release) or from the user,
        // so recognition is always stopped and the mic layout reset here.
        iVoiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Keeps the setText calls below from opening the associative-word list.
                isShowAssocaitive = false;
                iatSpeechUtil.stopSpeech();
                iVoiceDialog.getiVoiceLinearLayout().resetLayout();
                // While a final result is still due, that result runs the search instead.
                if (isWaitingResult) {
                    return;
                }
                // Otherwise dismissing the dialog searches whatever content holds. With nothing
                // recognized, the box is cleared instead.
                if (content != null && StringUtils.isNotBlank(content.toString())) {
                    historyLayout.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    associativeWordsLayout.setVisibility(View.GONE);
                    et_search.setText(content.toString());
                    et_search.setSelection(content.toString().length());
                    lastSearch = content.toString();
                    updateHistoryList(lastSearch);
                } else {
                    et_search.setText("");
                    lastSearch = "";
                }
                if (StringUtils.isBlank(lastSearch)) {
                    return;
                }
                getClassificationSearchBest(lastSearch);
            }
        });
    }

    private void initSpeechView() {
        // Builds the recognition helper for this activity, and mInitListener reports whether setup
        // succeeded.
        iatSpeechUtil = new IatSpeechUtil(this, "2500");
        iatSpeechUtil.init(mInitListener);
        iVoiceDialog.getiVoiceLinearLayout().setiVoiceClickListener(new IVoiceLinearLayout.IVoiceClickListener() {
            @Override
            public void onMicClick(View view, boolean isListening) {
                // A tap while listening ends the session. The final result then triggers the
                // search.
                if (isListening) {
                    iatSpeechUtil.stopSpeech();
                    iVoiceDialog.dismiss();
                } else {
                    iatSpeechUtil.startSpeech();
                }
            }

            // A long press starts listening only when idle. Releasing the finger (onActionUP) then
            // stops and dismisses, which gives press-and-hold input.
            @Override
            public void onMicLongClick(View view, boolean isListening) {
                if (!isListening) {
                    iatSpeechUtil.startSpeech();
                }
            }

            @Override
            public void onActionUP(View view) {
                iatSpeechUtil.stopSpeech();
                iVoiceDialog.dismiss();
            }
        });
        // Partial and final results, errors and volume levels all reach mRecognizerListener.
        iatSpeechUtil.setRecognizerListener(mRecognizerListener);
        // The speech-over callback does nothing, so recognized text is handled only in
        // mRecognizerListener.
        iatSpeechUtil.setSpeechOverListener(new IatSpeechUtil.SpeechOverListener() {
            @Override
            public void onVoiceInfo(String text, long id) {
            }
        });
    }

    /**
     * 语音初始化及识别监听
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any nonzero init code shows a short toast, and setup is not retried.
            if (code != 0) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
            }
        }
    };
    /**
     * Drives the voice dialog and the search from recognition events. onBeginOfSpeech sets
     * isWaitingResult, and onResult(isLast) or onError clears it. onDismiss reads that flag to
     * decide whether it should search.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            VoiceLogUtil.getInstance().onVoiceStart(System.currentTimeMillis(), 8, "2");
            isSpeechEnding = false;
            isWaitingResult = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "开始说话", 1000);
            // content is created lazily and emptied at each new session, so text from an earlier
            // session never carries over.
            if (content == null) {
                content = new StringBuilder();
            }
            if (content.length() > 0) {
                content.delete(0, content.length());
            }
        }

        @Override
        public void onError(SpeechError error) {
            // The message depends on the error code together with CommUtil.getPermission(). Both
            // branches upload a voice log and show a two-second toast.
            if (error.getErrorCode() == 20006 && !CommUtil.getPermission()) {
                //录音出错且没有录音权限
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", "请检查录音权限", true);
                BaseToast.showToastNotRepeat(MedicalSearchActivity.this, "请检查录音权限", 2000);
            } else {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "0", error.getErrorDescription(), true);
                BaseToast.showToastNotRepeat(MedicalSearchActivity.this, error.getPlainDescription(false), 2000);
            }
            // With the flag cleared, a later dismissal of the dialog searches whatever partial
            // text content holds.
            isWaitingResult = false;
            iatSpeechUtil.stopSpeech();
            iVoiceDialog.getiVoiceLinearLayout().resetLayout();
        }

        @Override
        public void onEndOfSpeech() {
            // The dialog is dismissed while isWaitingResult is still true, so onDismiss returns
            // early and the final result runs the search.
            isSpeechEnding = true;
            BaseToast.showToastNotRepeat(getApplicationContext(), "结束说话", 1000);
            iatSpeechUtil.stopSpeech();
            iVoiceDialog.dismiss();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every partial result is appended to content. The search runs only when isLast is
            // true, using the same steps as onDismiss.
            printResult(results);
            if (isLast) {
                isWaitingResult = false;
                if (content != null && StringUtils.isNotBlank(content.toString())) {
                    historyLayout.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    associativeWordsLayout.setVisibility(View.GONE);
                    et_search.setText(content.toString());
                    et_search.setSelection(content.toString().length());
                    lastSearch = content.toString();
                    updateHistoryList(lastSearch);
                } else {
                    et_search.setText("");
                    lastSearch = "";
                }
                // A blank final result clears the box and returns before the dialog text is
                // updated below.
                if (StringUtils.isBlank(lastSearch)) {
                    return;
                }
                getClassificationSearchBest(lastSearch);
            }
            // Shows the accumulated text in the dialog after each partial result.
            iVoiceDialog.getTextView().setText(content.toString());
            // This case covers a final result that arrives without an end-of-speech event, for
            // example after a mic tap stopped listening.
            if (isLast && !isSpeechEnding) {
                VoiceLogUtil.getInstance().onVoiceLogUpload(System.currentTimeMillis(), "1", "", true);
                iatSpeechUtil.stopSpeech();
                iVoiceDialog.getiVoiceLinearLayout().resetLayout();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Volume is scaled down by integer division before display: 30 becomes 10, and 2
            // becomes 0.
            iVoiceDialog.getiVoiceLinearLayout().onVoiceVolumeChange(volume / 3);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // For event type 20001, the session id in the bundle is stored on the voice log
            // utility.
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                VoiceLogUtil.getInstance().setmSid(sid);
            }
        }
    };

    /**
     * 输出识别后的字符串
     *
     * @param results
     */
    private void printResult(RecognizerResult results) {
        // Turns the result JSON into plain text and strips one trailing "。", so "头痛。" becomes "头痛"
        // before it is appended to content.
        String text = JsonParser.parseIatResult(results.getResultString());
        if (text.endsWith("。")) {
            text = text.substring(0, text.length() - 1);
        }
        content.append(text);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Insertion order fixes tab position: 0 disease, 1 drug, 2 book, 3 guide, 4 journal,
        // matching the tab-selection switch.
        fragmentList = new ArrayList<>();
        diseaseListFragment = new ResultListFragment();
        drugListFragment = new ResultListFragment();
        bookListFragment = new ResultListFragment();
        guideListFragment = new ResultListFragment();
        journalListFragment = new ResultListFragment();
        fragmentList.add(diseaseListFragment);
        fragmentList.add(drugListFragment);
        fragmentList.add(bookListFragment);
        fragmentList.add(guideListFragment);
        fragmentList.add(journalListFragment);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // History is restored from its cached JSON. A missing or unparsable cache yields null,
        // which becomes an empty list.
        searchHistoryData = new Gson().fromJson(CacheUtil.getInstance().getSearchHistory(), new TypeToken<List<String>>() {
        }.getType());
        if (searchHistoryData == null) {
            searchHistoryData = new ArrayList<>();
        }
        associativeWordsList = new ArrayList<>();
        searchResultBest = new SearchResultBestBean();
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the box turns associative lookups back on after a search turned them
                // off.
                isShowAssocaitive = true;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable en) {
                // An empty box brings back the mic button and then shows the history or the
                // results, depending on whether a search has run yet.
                if (en.length() <= 0) {
                    deleteLayout.setVisibility(View.GONE);
                    voiceLyaout.setVisibility(View.VISIBLE);
                    if (!isShowHistoryLayout) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        historyLayout.setVisibility(View.VISIBLE);
                    }
                    associativeWordsLayout.setVisibility(View.GONE);
                } else {
                    deleteLayout.setVisibility(View.VISIBLE);
                    voiceLyaout.setVisibility(View.GONE);
                    // With lookups enabled, every edit hides history and results and sends a
                    // lookup with isEnd "0".
                    if (isShowAssocaitive) {
                        historyLayout.setVisibility(View.GONE);
                        coordinatorLayout.setVisibility(View.GONE);
                        associativeWordsLayout.setVisibility(View.VISIBLE);
                        getAssocitativeWords(en.toString(), "0");
                    }

                }
            }
        });
        // Acting only on ACTION_UP of Enter gives one search per key press. Returning false lets
        // the event continue to other handlers.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 回车键
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // The trimmed text becomes the query, and blank input does nothing.
                    lastSearch = et_search.getText().toString().trim();
                    if (StringUtils.isBlank(lastSearch)) {
                        return false;
                    }
                    isShowAssocaitive = false;
                    historyLayout.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    associativeWordsLayout.setVisibility(View.GONE);
                    updateHistoryList(lastSearch);
                    getClassificationSearchBest(lastSearch);
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        // Hides the keyboard using the window token of whatever view has focus.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        searchHistoryAdapter = new SearchHistoryAdapter(this, searchHistoryData);
        recyclerView.setLayoutManager(new NoBugRecyclerViewManager(this));
        recyclerView.setAdapter(searchHistoryAdapter);
        //历史记录点击事件
        searchHistoryAdapter.setOnItemClickListener(new SearchHistoryAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                isShowAssocaitive = false;
                historyLayout.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
                associativeWordsLayout.setVisibility(View.GONE);
                lastSearch = searchHistoryData.get(position);
                updateHistoryList(lastSearch);
                getClassificationSearchBest(lastSearch);
            }

            // The side image only copies the entry into the box without searching. If lookups are
            // enabled, that text change requests associative words.
            @Override
            public void myImageViewClick(View view, int position) {
                et_search.setText(searchHistoryData.get(position));
                et_search.setSelection(searchHistoryData.get(position).length());
            }
        });
        associativeWordsAdapter = new AssociativeWordsAdapter(this, associativeWordsList);
        associativeWordsRecyclerView.setAdapter(associativeWordsAdapter);
        associativeWordsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //联想词点击事件
        associativeWordsAdapter.setOnItemClickListener(new AssociativeWordsAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // 点击联想词：按联想词搜索，并以该联想词再次获取联想词
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "lxcdj", "125");
                isShowAssocaitive = false;
                historyLayout.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
                associativeWordsLayout.setVisibility(View.GONE);
                // The word is read before updateHistoryList writes it into the box.
                // isShowAssocaitive is already false, so that write triggers no lookup.
                lastSearch = associativeWordsList.get(position);
                updateHistoryList(lastSearch);
                getClassificationSearchBest(lastSearch);
                getAssocitativeWords(lastSearch, "1");

            }
        });
        // Between the two ends of the scroll range, the current fragment's pull settings are left
        // as they were. For a range of 300, offset -300 counts as collapsed and offset 0 as
        // expanded.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // 完全收缩时只允许上拉加载，完全展开时只允许下拉刷新
                if (appBarLayout.getTotalScrollRange() == Math.abs(offset)) {
                    // A fragment's refresh view can still be null before that fragment has built
                    // its view, so it is checked before use.
                    if (fragmentList.get(index).getxRefreshView() != null) {
                        fragmentList.get(index).getxRefreshView().setPullRefreshEnable(false);
                        fragmentList.get(index).getxRefreshView().setPullLoadEnable(true);
                    }

                } else if (offset == 0) {
                    if (fragmentList.get(index).getxRefreshView() != null) {
                        fragmentList.get(index).getxRefreshView().setPullRefreshEnable(true);
                        fragmentList.get(index).getxRefreshView().setPullLoadEnable(false);
                    }
                }

            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit equal to the page count keeps all five fragments alive, so each keeps its
        // refresh view and results while tabs change.
        indexViewPager.setOffscreenPageLimit(fragmentList.size());
        indexViewPager.setAdapter(myViewPagerAdapter);
        indexViewPager.setCanScroll(true);
        tabLayout.setupWithViewPager(indexViewPager);
        //tab选中切换监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 选中了tab的逻辑
                index = tab.getPosition();
                switch (index) {
                    //疾病
                    case 0:
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "jbzdqh", "125");
                        break;
                    //药品
                    case 1:
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ypzdqh", "125");
                        break;
                    //书籍
                    case 2:
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "jksqh", "125");
                        break;
                    // 指南
                    case 3:
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "znqh", "125");
                        break;
                    // 期刊
                    case 4:
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qkqh", "125");
                        break;
                    default:
                        break;
                }
                fragmentList.get(index).startRefresh();
                // Reaches into TabLayout's first child, the row of tab views. Child 1 of each tab
                // view is used as its title TextView, which gets size 16 and the selected style.
                LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
                LinearLayout tvTabSelect = (LinearLayout) linearLayout.getChildAt(tab.getPosition());
                TextView tabWidgetTextView = (TextView) tvTabSelect.getChildAt(1);
                tabWidgetTextView.setTextSize(16);
                tabWidgetTextView.setTextAppearance(MedicalSearchActivity.this, R.style.tab_text_select);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 未选中tab的逻辑
                LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
                // Mirrors the selected styling with size 14 and the unselected style.
                LinearLayout tvTabUnselect = (LinearLayout) linearLayout.getChildAt(tab.getPosition());
                TextView tabWidgetTextView = (TextView) tvTabUnselect.getChildAt(1);
                tabWidgetTextView.setTextSize(14);
                tabWidgetTextView.setTextAppearance(MedicalSearchActivity.this, R.style.tab_text_unselect);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 重复选中tab的逻辑
            }
        });
    }

    /**
     * Rebuilds the tag flow from scratch with one styled TextView per label. Margins are raw
     * pixels: 40 on the left and 10 above and below.
     */
    private void updata(List<String> tags) {
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置标签间距
        params.setMargins(40, 10, 0, 10);
        xcFlowLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final TextView view = new TextView(this);
            view.setText(tags.get(i));
            view.setTextSize(12);
            view.setTextColor(Color.parseColor("#32caea"));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_key));
            xcFlowLayout.addView(view, params);
            // Tapping a tag opens the first best-result item in the web activity, with the tag
            // text as nodeTitle.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("WEBURL_TITLE", searchResultBest.getResult().getData().get(0).getName());
                    // Title and nodeTitle go through Uri.encode, while fileName, sourceCode and
                    // the token are inserted unencoded.
                    intent.putExtra("URL", "https://cdss.example:88/icdssweb/#/article-mobile?" +
                            "fileName=" + searchResultBest.getResult().getData().get(0).getDoc().getFileId() +
                            "&sourceCode=" + searchResultBest.getResult().getData().get(0).getSourceCode() +
                            "&title=" + Uri.encode(searchResultBest.getResult().getData().get(0).getTitle()) +
                            "&nodeTitle=" + Uri.encode(view.getText().toString()) +
                            "&accessToken=" + access_token);
                    intent.setClassName(MedicalSearchActivity.this,
                            "com.iflytek.medicalassistant.web.WebIntentActivity");
                    startActivity(intent);

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        //隐藏软键盘
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(backLayout.getApplicationWindowToken(), 0);
        }
        super.onBackPressed();
    }

    @OnClick(R2.id.layout_back)
    public void drawBack() {
        onBackPressed();
    }

    /**
     * 进行查询
     */
    @OnClick(R2.id.layout_search)
    public void medicalSearch() {
        // Same steps as the Enter key: trim, ignore blank, hide history and associative words,
        // record history, then search.
        lastSearch = et_search.getText().toString().trim();
        if (StringUtils.isBlank(lastSearch)) {
            return;
        }
        isShowAssocaitive = false;
        historyLayout.setVisibility(View.GONE);
        associativeWordsLayout.setVisibility(View.GONE);
        coordinatorLayout.setVisibility(View.VISIBLE);
        updateHistoryList(lastSearch);
        getClassificationSearchBest(lastSearch);
    }

    /**
     * 清除输入框内容
     */
    @OnClick(R2.id.layout_delete)
    public void clearEditText() {
        // Setting empty text also runs afterTextChanged, which restores the mic button and the
        // history or results view.
        et_search.setText("");
        deleteLayout.setVisibility(View.GONE);
    }

    /**
     * 语音输入
     */
    @OnClick(R2.id.layout_voice)
    public void voiceClick() {
        // The dialog is shown first, then listening starts, and results arrive through
        // mRecognizerListener.
        iVoiceDialog.showDialog();
        iatSpeechUtil.startSpeech();
    }

    /**
     * 检索最优内容跳转
     */
    @OnClick(R2.id.best_search_layout)
    public void bestLayoutClick() {
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "zjdadj", "125");
        // Reads only the first data item of the latest best result.
        String sourceCode = searchResultBest.getResult().getData().get(0).getSourceCode();
        Intent intent = new Intent();
        intent.putExtra("WEBURL_TITLE", searchResultBest.getResult().getData().get(0).getName());
        String title;
        // The node title is the label, or the name when the label is null.
        if (searchResultBest.getResult().getData().get(0).getLabel() == null) {
            title = searchResultBest.getResult().getData().get(0).getName();
        } else {
            title = searchResultBest.getResult().getData().get(0).getLabel();
        }
        intent.putExtra("URL", "https://cdss.example:88/icdssweb/#/article-mobile?" +
                "fileName=" + searchResultBest.getResult().getData().get(0).getDoc().getFileId() +
                "&sourceCode=" + searchResultBest.getResult().getData().get(0).getSourceCode() +
                "&title=" + Uri.encode(searchResultBest.getResult().getData().get(0).getTitle()) +
                "&nodeTitle=" + Uri.encode(title) +
                "&accessToken=" + access_token);

        // 书籍
        if ("book".equals(sourceCode)) {

            intent.putExtra("URL", "https://cdss.example:88/icdssweb/#/article-mobile?" +
                    "fileName=" + searchResultBest.getResult().getData().get(0).getDoc().getFileId() +
                    "&sourceCode=" + searchResultBest.getResult().getData().get(0).getSourceCode() +
                    "&title=" + Uri.encode(searchResultBest.getResult().getData().get(0).getTitle()) +
                    "&hash=" + SHA256Util.shaEncrypt(searchResultBest.getResult().getData().get(0).getDoc().getFileId()) +
                    "&accessToken=" + access_token);
        }


        intent.setClassName(MedicalSearchActivity.this,
                "com.iflytek.medicalassistant.web.WebIntentActivity");
        startActivity(intent);
    }

    /**
     * true returns the latest query. false returns the source code that the pager adapter reports
     * for the current tab.
     */
    public String getSearchWordOrIndex(boolean word) {
        if (word) {
            return lastSearch;
        } else {
            return myViewPagerAdapter.getItemSourceCode(index);
        }
    }

    /**
     * 更新当前搜索内容,并更新历史记录
     */
    private void updateHistoryList(String searchInfo) {
        // Also writes the query into the box with the cursor at its end.
        et_search.setText(searchInfo);
        et_search.setSelection(searchInfo.length());
        boolean isRepeat = false;
        // An existing equal entry moves to the front, so ["a","b","c"] searched with "b" becomes
        // ["b","a","c"].
        for (int i = 0; i < searchHistoryData.size(); i++) {
            if (StringUtils.isEquals(searchInfo, searchHistoryData.get(i))) {
                searchHistoryData.remove(i);
                searchHistoryData.add(0, searchInfo);
                isRepeat = true;
            }
        }
        if (!isRepeat) {
            // A new entry on a full list drops index 4 and then goes in first, so [a,b,c,d,e] plus
            // f becomes [f,a,b,c,d].
            if (searchHistoryData.size() >= 5) {
                searchHistoryData.remove(4);
                searchHistoryData.add(0, searchInfo);
            } else {
                searchHistoryData.add(0, searchInfo);
            }
        }
        // The whole list is saved as JSON after each update.
        CacheUtil.getInstance().setSearchHistory(new Gson().toJson(searchHistoryData));
    }

    /**
     * 设置tab的左右间距
     *
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads TabLayout's private mTabStrip field by reflection to reach the row of tab views.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        }

        // Converts dip to pixels using the system display metrics, so 10 dip at density 2.0 gives
        // 20 px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Each tab gets width 0 with weight 1, which shares the row equally, plus the
            // converted side margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

/**
 * 以下为网络请求
 */

    /**
     * 分类搜索
     */
    private void getClassificationSearchBest(final String word) {
        // Once any search starts, an empty box shows the results area instead of history.
        isShowHistoryLayout = false;
        // 参数
        Map<String, Object> params = new HashMap<>();
        params.put("queryString", word);
        // 访问日志
        Map<String, String> map = new HashMap<>();
        map.put("content", word);
        // Logs the search with its query under the key "content".
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yxjs", "125", map);
        // First request: the user id plus the wrapped query parameters. Its data is a URL string
        // that the steps below split.
        AiRetrofitWrapper.getInstance().getService().getClassificationSearchBestUrl(
                UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                NetUtil.getRequestParam(this, params,
                        "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        String requestUrl = result.getData();

                        // The host prefix is the text from the first "h" up to where the first
                        // "search" begins, and it is stored in IPConfigManager.
                        int searchIndex = requestUrl.indexOf("h");
                        int paramIndex = requestUrl.indexOf("search");
                        //获取到ip信息
                        String ip = requestUrl.substring(searchIndex, paramIndex);
                        //设置ip到缓存中
                        IPConfigManager.getInstance().setSearchIp(ip);

                        //截取token的值做其他操作
                        int tokenIndex = requestUrl.indexOf("access_token");
                        int secondIndex = requestUrl.indexOf("&");
                        access_token = requestUrl.substring(tokenIndex, secondIndex).substring(13);
                        //获取到搜索条件：从search开始，去掉末尾两个字符
                        String requestParam = requestUrl.substring(paramIndex, requestUrl.length() - 2);
                        //URL解码
                        String searchUrl = URLDecoder.decode(requestParam);

                        SearchRetrofitWrapper.getInstance().getService().getResultFromAutomaticUrl(searchUrl)
                                .compose(NetUtil.setThread())
                                .subscribe(new GuideRetrofitObserver(MedicalSearchActivity.this, true) {
                                    @Override
                                    protected void onSuccess(String data) {
                                        // A null parse hides the card and leaves the fragments and
                                        // the previous searchResultBest as they were.
                                        SearchResultBestBean resultBeanList = new Gson().fromJson(data, SearchResultBestBean.class);
                                        if (resultBeanList != null) {
                                            bestSearchLayout.setVisibility(View.VISIBLE);
                                            searchResultBest = resultBeanList;
                                        } else {
                                            bestSearchLayout.setVisibility(View.GONE);
                                            return;
                                        }
                                        if (resultBeanList.getResult().getData().size() > 0) {

                                            DisplayMetrics dm = new DisplayMetrics();
                                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                                            // Inline images are sized to three quarters of the
                                            // screen width: 810 px on a 1080 px wide screen.
                                            URLImageParser imageParser = new URLImageParser(bestSearchContent, dm.widthPixels * 3 / 4);
                                            if (resultBeanList.getResult().getData().get(0).getWs() != null) {

                                                // The space-separated words in ws are highlighted
                                                // inside the HTML content, which starts with four
                                                // non-breaking spaces as an indent.
                                                String[] ws = resultBeanList.getResult().getData().get(0).getWs().split(" ");
                                                String highLightedString = CommUtil.getHignLightKeyWordForHTML(getResources().getColor(R.color.medical_search_aim_color),
                                                        resultBeanList.getResult().getData().get(0).getDoc().getContent(),
                                                        ws);
                                                bestSearchContent.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;" + highLightedString, imageParser, null));
                                                bestSearchTitle.setText(resultBeanList.getResult().getData().get(0).getName());
                                            } else {
                                                bestSearchTitle.setText(resultBeanList.getResult().getData().get(0).getName());
                                                bestSearchContent.setText(resultBeanList.getResult().getData().get(0).getDoc().getContent());
                                            }

                                            //guide   book   label   medicine（药）
                                            String sourceCode = resultBeanList.getResult().getData().get(0).getSourceCode();
                                            //指南、书籍、项目
                                            if ("guide".equals(sourceCode) || ("book".equals(sourceCode) || "label".equals(sourceCode))) {
                                                xcFlowLayout.setVisibility(View.GONE);
                                                bestSearchKeyOrSource.setTextColor(getResources().getColor(R.color.comm_sec_gray));
                                                if (StringUtils.isNotBlank(resultBeanList.getResult().getData().get(0).getDoc().getPublisher())) {
                                                    bestSearchKeyOrSource.setText(resultBeanList.getResult().getData().get(0).getDoc().getPublisher());
                                                } else {
                                                    bestSearchKeyOrSource.setText(resultBeanList.getResult().getData().get(0).getSource());
                                                }

                                            } else if ("medicine".equals(sourceCode)) {
                                                xcFlowLayout.setVisibility(View.GONE);
                                                bestSearchKeyOrSource.setTextColor(getResources().getColor(R.color.comm_sec_gray));
                                                bestSearchKeyOrSource.setText(resultBeanList.getResult().getData().get(0).getDoc().getProducer());
                                            } else {
                                                // 展示关键词
                                                xcFlowLayout.setVisibility(View.VISIBLE);
                                                // 疾病
                                                if (resultBeanList.getResult().getData().get(0).getLabels() != null &&
                                                        resultBeanList.getResult().getData().get(0).getLabels().size() > 0) {
                                                    updata(resultBeanList.getResult().getData().get(0).getLabels());
                                                }

                                            }
                                            // The pager adapter maps the first item's source code
                                            // to a tab. That tab is selected and refreshed, and
                                            // the app bar is expanded so the card is visible.
                                            index = myViewPagerAdapter.getItemPosition(resultBeanList.getResult().getData().get(0).getSourceCode());
                                            indexViewPager.setCurrentItem(index);
                                            fragmentList.get(index).startRefresh();
                                            appBarLayout.setExpanded(true, true);
                                        } else {

                                            // An empty result list falls back to the first tab and
                                            // hides the card.
                                            indexViewPager.setCurrentItem(0);
                                            fragmentList.get(0).startRefresh();
                                            bestSearchLayout.setVisibility(View.GONE);
                                        }
                                    }

                                    // Network and code errors here are ignored, so the screen
                                    // keeps its previous content.
                                    @Override
                                    protected void onNetError(String err) {

                                    }
                                });
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String err) throws Exception {

                    }
                });
    }

    /**
     * 获取联想词
     */
    private void getAssocitativeWords(String word, String isEnd) {
        //参数
        Map<String, Object> params = new HashMap<>();
        // isEnd is "0" for lookups made while typing and "1" after an associative word is picked.
        params.put("queryString", word);
        params.put("isEnd", isEnd);
        AiRetrofitWrapper.getInstance().getService().getAssociationWordUrl(
                UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                NetUtil.getRequestParam(this, params
                        , "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {
                        //以下进行分割
                        int searchIndex = data.getData().indexOf("h");
                        // The host prefix is split and stored the same way as in
                        // getClassificationSearchBest, but no token is taken here.
                        int paramIndex = data.getData().indexOf("search");
                        //获取到ip信息
                        String ip = data.getData().substring(searchIndex, paramIndex);
                        //设置ip到缓存中
                        IPConfigManager.getInstance().setSearchIp(ip);
                        //获取到搜索条件：从search开始，去掉末尾两个字符
                        String requestParam = data.getData().substring(paramIndex, data.getData().length() - 2);
                        //请求综合搜索：
                        SearchRetrofitWrapper.getInstance().getService().getResultFromAutomaticUrl(
                                URLDecoder.decode(requestParam))
                                .compose(NetUtil.setThread())
                                .subscribe(new GuideRetrofitObserver(MedicalSearchActivity.this, false) {
                                    @Override
                                    protected void onSuccess(String data) {
                                        AssociationWord associationWord = new
                                                Gson().fromJson(data, AssociationWord.class);
                                        //更新联想词
                                        associativeWordsList = associationWord.getResult().getData();
                                        associativeWordsAdapter.update(associativeWordsList);
                                    }

                                    @Override
                                    protected void onNetError(String err) {

                                    }
                                });

                    }

                    // Failures leave the current associative-word list unchanged.
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String err) throws Exception {

                    }
                });
    }
}
