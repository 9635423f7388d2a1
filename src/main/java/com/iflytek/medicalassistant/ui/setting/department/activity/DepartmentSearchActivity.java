/*
 * Lets the user filter a department list handed over in the launching Intent, by name or by the
 * spelling CharacterParser produces, and pick one to complete a department (and optionally
 * hospital) selection. onCreate reads the Intent extras, wires the search box, loads saved
 * keywords into a flow layout of tappable chips and then attaches the adapter. Typing, pressing
 * Enter or tapping a chip all go through getResult, which refills the shared resultList and pushes
 * it to the adapter; afterwards each caller sets the visibility of the result list and the no-data
 * image from resultList's size. Picking a result records the keyword, writes the chosen
 * configuration and department into the user cache and opens the home screen, while history is
 * persisted on onPause, capped at eight entries.
 */
package com.iflytek.medicalassistant.ui.setting.department.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.analytics.IFlyAnalyticsConfig;
import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.ui.home.manager.LocalConfigInfoManager;
import com.iflytek.medicalassistant.ui.setting.department.adapter.DepartmentSelectAdapter;
import com.iflytek.medicalassistant.ui.setting.department.bean.DepartmentInfo;
import com.iflytek.medicalassistant.ui.setting.department.util.DepartmentCacheUtil;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.XCFlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室搜索页面
 */
public class DepartmentSearchActivity extends MyBaseActivity {

    @ViewInject(id = R.id.tv_clear, listenerName = "onClick", methodName = "onClick")
    private LinearLayout clear;

    @ViewInject(id = R.id.dpt_ll_delete, listenerName = "onClick", methodName = "onClick")
    private LinearLayout deleteLinearLayout;

    @ViewInject(id = R.id.ll_dpt_cancel, listenerName = "onClick", methodName = "onClick")
    private LinearLayout cancel;

    /**
     * Clicks on the search box go to onClick, which has no case for this id and so ignores them.
     */
    @ViewInject(id = R.id.dpt_et_search, listenerName = "onClick", methodName = "onClick")
    private EditText search;

    @ViewInject(id = R.id.lv_search_result)
    private RecyclerView resultListView;

    /**
     * Shown only when a search found nothing.
     */
    @ViewInject(id = R.id.no_data)
    private ImageView no_data;

    /**
     * Used only on the cancel path; hideKeyboard fetches its own manager.
     */
    private InputMethodManager imm;

    // 搜索的历史记录列表（本地）
    private List<SearchItem> searchHistoryList;

    // 搜索结果的集合
    private List<DepartmentInfo> resultList;

    /**
     * Invoked by the adapter with the position of the tapped row.
     */
    private DepartmentSelectAdapter.OnListItemClickMessageListener onListItemClickMessageListener;

    private DepartmentSelectAdapter departmentSelectAdapter;

    /**
     * Looked up again on every getResult call.
     */
    private CharacterParser characterParser;

    @ViewInject(id = R.id.xcflowLayout)
    private XCFlowLayout xcflowLayout;

    // 所有数据
    private List<DepartmentInfo> departmentInfoList;

    // 历史记录的条数
    private static final int MAXHISTORY = 8;

    /**
     * Container for the history chips, visible only while the search box is empty.
     */
    @ViewInject(id = R.id.ll_history_contacts)
    private LinearLayout ll_history_contacts;

    // 传入的配置信息
    private ConfigInfo mConfigInfo;

    // 医院切换标识
    private Boolean isHospitalSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_search);

        // initView must come first because it creates resultList and reads the department list
        // that later steps use; the adapter that getResult updates is only created in
        // initListView, after the listeners are attached.
        initView();

        initSearch();

        initHistoryListView();

        initListView();
    }

    private void initView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        resultList = new ArrayList<DepartmentInfo>();

        // Null when the extra is absent; getResult checks for null before filtering.
        departmentInfoList = (List<DepartmentInfo>) getIntent().getSerializableExtra("DepartMentInfoList");

        // The configuration arrives as a JSON string and is parsed into ConfigInfo.
        mConfigInfo = new Gson().fromJson(getIntent().getStringExtra("ConfigInfo"), ConfigInfo.class);

        // False when the extra is missing, which skips the hospital-switch steps in
        // departmentClick.
        isHospitalSelect = getIntent().getBooleanExtra("HOSPITAL_SELECT", false);
    }

    private void initHistoryListView() {
        // 取得本地存储的历史记录
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String searchHistoryListString = DepartmentCacheUtil.getInstance().getDepartmentSearchHistory();
        // Gson yields null when nothing was stored, which the check below handles.
        searchHistoryList = gson.fromJson(searchHistoryListString, new TypeToken<List<SearchItem>>() {
        }.getType());

        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            // 有搜索记录列表，显示清除按钮
            clear.setVisibility(View.VISIBLE);
        } else {
            // 无搜索记录列表
            searchHistoryList = new ArrayList<SearchItem>();
            clear.setVisibility(View.GONE);
        }

        updata();
    }

    /**
     * Rebuilds every chip from searchHistoryList, so it runs after the history is loaded, changed
     * or cleared. Margins passed to setMargins are in pixels.
     */
    private void updata() {
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        margin.setMargins(5, 10, 5, 10);// 设置textview的边距

        xcflowLayout.removeAllViews();
        for (int i = 0; i < searchHistoryList.size(); i++) {
            final TextView view = new TextView(this);

            view.setText(searchHistoryList.get(i).getSearchKeyword());
            view.setTextColor(Color.parseColor("#01C0FD"));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_contacts_history_item_rect));

            xcflowLayout.addView(view, margin);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text also fires afterTextChanged, which runs a search with the
                    // trimmed text before this handler repeats it with the chip's text.
                    search.setText(view.getText());
                    search.setSelection(view.getText().length());

                    resultListView.setVisibility(View.VISIBLE);
                    getResult(view.getText().toString());
                    if (resultList.size() <= 0) {
                        no_data.setVisibility(View.VISIBLE);
                    } else {
                        no_data.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 方法功能说明：初始化ListView
     */
    private void initListView() {
        onListItemClickMessageListener = new DepartmentSelectAdapter.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // The current trimmed box text, not the department name, is what enters the
                // history.
                saveHistory(search.getText().toString().trim());
                departmentClick(position);
            }
        };

        // The adapter starts with the full list; getResult later replaces its contents with
        // resultList.
        departmentSelectAdapter = new DepartmentSelectAdapter(this, departmentInfoList, onListItemClickMessageListener);
        resultListView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        resultListView.setAdapter(departmentSelectAdapter);

    }

    /**
     * 方法功能说明：初始化搜索框
     */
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
                // An empty box brings the history panel back and hides both result views.
                if (s.length() <= 0) {
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                    resultListView.setVisibility(View.GONE);
                    no_data.setVisibility(View.GONE);

                    ll_history_contacts.setVisibility(View.VISIBLE);
                } else {
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                    ll_history_contacts.setVisibility(View.GONE);

                    resultListView.setVisibility(View.VISIBLE);
                    // Text made only of spaces trims to blank, so getResult just clears resultList
                    // and the no-data image appears.
                    getResult(s.toString().trim());

                    if (resultList.size() <= 0) {
                        resultListView.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                    } else {
                        no_data.setVisibility(View.GONE);
                    }
                }
            }
        });

        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers a search; other key events fall through with
                // false.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    String WordStr = search.getText().toString().trim();
                    // Returning true consumes Enter so nothing else reacts to an empty keyword.
                    if (StringUtils.isBlank(WordStr)) {
                        // 空关键字时消费回车事件
                        return true;
                    } else {
                        resultListView.setVisibility(View.VISIBLE);
                        getResult(WordStr);
                        if (resultList.size() <= 0) {
                            resultListView.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.GONE);
                        }
                        hideKeyboard();
                    }
                }
                // A non-blank Enter still returns false, leaving the event to default handling.
                return false;
            }
        });
    }

    /**
     * For each department it builds two strings character by character: quanpin joins the full
     * getSelling result and shoupin joins its first letter. A department matches when the name
     * contains the keyword or either string contains it as is or after uppercasing. Example: if
     * getSelling gave "xa" and "yb" for a two-character name, quanpin is "xayb", shoupin is "xy",
     * and the keyword "XY" matches through shoupin.toUpperCase().
     */
    private void getResult(String WordStr) {
        characterParser = CharacterParser.getInstance();
        int l = 0;
        resultList.clear();
        StringBuffer shoupin = new StringBuffer();
        StringBuffer quanpin = new StringBuffer();

        if (!StringUtils.isBlank(WordStr) && departmentInfoList != null && departmentInfoList.size() > 0) {
            for (int i = 0; i < departmentInfoList.size(); i++) {
                // Both buffers are reused, so they are emptied before each department.
                shoupin.delete(0, shoupin.toString().length());
                quanpin.delete(0, quanpin.toString().length());

                l = departmentInfoList.get(i).getDeptName().length();
                for (int j = 0; j < l; j++) {
                    String c = characterParser.getSelling(departmentInfoList.get(i).getDeptName().substring(j, j + 1));
                    String z = c.substring(0, 1);
                    quanpin.append(c);
                    shoupin.append(z);
                }
                if (departmentInfoList.get(i).getDeptName().contains(WordStr) || quanpin.toString().contains(WordStr)
                        || quanpin.toString().toUpperCase().contains(WordStr) || shoupin.toString().contains(WordStr)
                        || shoupin.toString().toUpperCase().contains(WordStr)) {
                    resultList.add(departmentInfoList.get(i));
                }
            }
            // The adapter is updated only when the search actually ran; a blank keyword or no
            // department list leaves it showing its previous contents although resultList was
            // cleared.
            departmentSelectAdapter.update(resultList);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.dpt_ll_delete:
            // Clearing the text fires the watcher, which restores the history view.
            search.setText("");
            deleteLinearLayout.setVisibility(View.INVISIBLE);
            break;

        case R.id.tv_clear:
            clearHistory();
            break;

        case R.id.ll_dpt_cancel:
            // Hides the keyboard before leaving so it does not remain open over the previous
            // screen.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(cancel.getApplicationWindowToken(), 0);
            }
            finish();
            overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
            break;

        default:
            break;
        }
    }

    /**
     * position indexes resultList, which getResult last passed to the adapter. For a hospital
     * switch it first clears filter caches, logs the department change, fires the dictionary
     * update event, applies the new configuration, clears the in-memory image cache and fires the
     * head image event. Then, for every selection, it stores the configuration, copies user fields
     * from mConfigInfo and department fields from the chosen result into the cached CacheInfo, and
     * saves it.
     */
    private void departmentClick(int position) {
        if (isHospitalSelect) {
            // 清空所有过滤条件缓存
            CacheUtil.getInstance().clearFilterCache();

            translateHospitalAnalysis();

            // 通知更新词典信息
            EventBus.getInstance().fireEvent("UPDATE_DIC_INFO");

            // 配置信息
            LocalConfigInfoManager.getInstance().changeWithLocalConfigInfo(mConfigInfo);

            // 清除图片缓存
            ImageLoader.getInstance().clearMemoryCache();
            // 切换医院后头像强制更新
            EventBus.getInstance().fireEvent("UPDATE_HEAD_IMAGE");
        }

        // 设置应用基础信息
        IPConfigManager.getInstance().setConfigInfo(mConfigInfo);

        // 用户基础信息
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        cacheInfo.setHosCode(mConfigInfo.getHos_code());
        cacheInfo.setUserId(mConfigInfo.getUserInfo().getUserId());
        cacheInfo.setUserName(mConfigInfo.getUserInfo().getUserName());
        cacheInfo.setUuid(mConfigInfo.getUserInfo().getUuid());
        cacheInfo.setDptCode(resultList.get(position).getDeptCode());
        cacheInfo.setDptName(resultList.get(position).getDeptName());
        cacheInfo.setDeptNote(resultList.get(position).getDeptNote());
        cacheInfo.setWfEmail(mConfigInfo.getUserInfo().getWfEmail());
        cacheInfo.setWfId(mConfigInfo.getUserInfo().getWfId());
        cacheInfo.setWfPsw(mConfigInfo.getUserInfo().getWfPsw());
        cacheInfo.setOrganId(mConfigInfo.getUserInfo().getOrganId());
        cacheInfo.setUserTitle(mConfigInfo.getUserInfo().getUserTitle());
        // The cached object is changed in place and then handed back to the manager to store it.
        UserCacheInfoManager.getInstance().setCacheInfo(cacheInfo);

        // 设置统计分析位置
        IFlyAnalyticsConfig.setLocation(cacheInfo.getHosCode());

        // Opens the home screen without finishing this activity.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    private void translateHospitalAnalysis() {
        // 统计切换科室
        IFlyClickAgent.onCheckDpt(this);
    }

    /**
     * 方法功能说明：保存最近搜索历史
     */
    private void saveHistory(String val) {
        // The history is about to hold at least one entry, so the clear button is shown.
        clear.setVisibility(View.VISIBLE);

        SearchItem item = new SearchItem();

        // 搜索历史存储
        int historyLength = searchHistoryList.size();

        // 将新的内容保存到本地
        item.setSearchKeyword(val);

        // 判断是否重复，重复，移至最上
        for (int j = 0; j < historyLength; j++) {

            // Each earlier copy of the keyword is removed and historyLength is reduced with it, so
            // the new entry ends up only at the front.
            if (StringUtils.isEquals(searchHistoryList.get(j).getSearchKeyword(), val)) {
                searchHistoryList.remove(j);
                historyLength--;
            }
        }

        // 加入到最上面
        searchHistoryList.add(0, item);

        // 大于历史记录的条数，删除多余记录
        if (++historyLength > MAXHISTORY) {
            // historyLength now counts the new entry. Example: eight stored keywords plus a new
            // one gives 9 > 8, so i runs from 8 to 8 and removes index 8, the oldest, leaving
            // eight.
            for (int i = MAXHISTORY; i <= historyLength - 1; i++) {
                searchHistoryList.remove(i);
            }
        }

        // Only the chips are redrawn here; the list is written to storage in onPause.
        updata();
    }

    private void clearHistory() {
        // Unlike saveHistory, clearing writes the empty list to storage at once.
        searchHistoryList.clear();

        // 存入缓存中
        DepartmentCacheUtil.getInstance().setDepartmentSearchHistory(new Gson().toJson(searchHistoryList));

        updata();

        // 删除历史的大块按钮
        clear.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause writes the in-memory history, so keywords added during this visit persist.
        saveHistoryList();
    }

    /**
     * 方法功能说明：保存历史记录
     */
    private void saveHistoryList() {
        // 搜索历史存储
        int historyLength = searchHistoryList.size();

        // A copy holding at most the first eight entries, the newest first.
        List<SearchItem> saveItemList = new ArrayList<SearchItem>();

        // 只保存前8条历史记录
        for (int i = 0; i < MAXHISTORY && i < historyLength; i++) {
            saveItemList.add(searchHistoryList.get(i));
        }

        // 存入缓存中
        DepartmentCacheUtil.getInstance().setDepartmentSearchHistory(new Gson().toJson(saveItemList));
    }

    /**
     * 方法功能说明：隐藏软键盘
     */
    public void hideKeyboard() {
        // Called after an Enter search so the results are not covered by the keyboard.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade transition as the cancel button.
        overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
    }

}
