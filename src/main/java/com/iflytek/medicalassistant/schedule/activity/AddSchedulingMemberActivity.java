/*
 * Member picker for a schedule. It reads the already chosen usernames as a JSON list from the
 * "FROM_SCHEDULE_DOCID_LIST" extra, loads the department's contacts, marks the matching ones as
 * selected, and shows them with a letter side bar and a search box. Only the user contacts of the
 * first SchedulingMemberInfo are shown, searched and returned. Confirm returns the selected
 * contacts as JSON under "selectedList" with result code 100; back returns code 200 with no data.
 * Search tries a plain name substring first and falls back to pinyin initials and full pinyin from
 * CharacterParser.
 */
package com.iflytek.medicalassistant.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.schedule.adapter.SchedulingMemberAdapter;
import com.iflytek.medicalassistant.schedule.bean.SchedulingMemberInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSchedulingMemberActivity extends MyBaseActivity {
    @BindView(R.id.scheduling_delete)
    LinearLayout deleteLinearLayout;
    @BindView(R.id.scheduling_search)
    EditText search;

    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.dialog)
    TextView letterDialog;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private List<SchedulingMemberInfo> schedulingMemberInfoList;
    private List<SchedulingMemberInfo.UserContactsBean> searchList;
    private SchedulingMemberAdapter schedulingMemberAdapter;
    /**
     * Usernames chosen before this screen opened; contacts whose username is in this list start
     * out selected.
     */
    List<String> docList;
    private CacheInfo cacheInfo;
    private CharacterParser characterParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scheduling_member);
        ButterKnife.bind(this);
        // initData must run before initView, which attaches the adapter created there; the side
        // bar is wired last.
        initData();
        initView();
        initSideBar();
    }

    @OnClick(R.id.scheduling_delete)
    public void schedulingDeleteClick() {
        search.setText("");
    }

    @OnClick(R.id.scheduling_confirm)
    public void schedulingConfirmClick() {
        Intent intent = new Intent();
        List<SchedulingMemberInfo.UserContactsBean> list = new ArrayList<>();
        // Before the contacts load there is no first entry, so confirm then returns an empty JSON
        // array.
        if (schedulingMemberInfoList.size() > 0) {
            for (SchedulingMemberInfo.UserContactsBean contactsBean : schedulingMemberInfoList.get(0).getUserContacts()) {
                if (contactsBean.isSelected()) {
                    list.add(contactsBean);
                }
            }
        }
        Gson gson = new Gson();
        intent.putExtra("selectedList", gson.toJson(list));
        // Code 100 marks a confirmed selection; onBackPressed returns 200 so the caller can tell a
        // cancel apart.
        setResult(100, intent);
        finish();
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        this.onBackPressed();
    }

    /**
     * Finishes without calling super, so back always discards the selection and reports 200.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(200, intent);
        finish();
    }

    private void initView() {
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(schedulingMemberAdapter);

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a query is typed, the clear button shows and the side bar hides; INVISIBLE
                // keeps the clear button's space in the layout when the query is empty.
                if (s.length() > 0) {
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.GONE);
                } else {
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                    sideBar.setVisibility(View.VISIBLE);
                }

                // Search reads the first entry of the member list, so it runs only once the
                // contacts have loaded.
                if (schedulingMemberInfoList.size() > 0) {
                    searchMemberList();
                }
            }
        });
    }

    private void initData() {
        String docIdList = getIntent().getStringExtra("FROM_SCHEDULE_DOCID_LIST");
        Gson gson = new Gson();
        docList = gson.fromJson(docIdList, new TypeToken<List<String>>() {
        }.getType());
        schedulingMemberInfoList = new ArrayList<>();
        searchList = new ArrayList<>();
        characterParser = CharacterParser.getInstance();
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        // If the reply has not arrived by the check below, the adapter starts with null data and
        // is filled later by updateAll in onSuccess.
        getSchedulingMemberList(cacheInfo.getDptCode());

        if (schedulingMemberInfoList.size() > 0) {
            schedulingMemberAdapter = new SchedulingMemberAdapter(this, schedulingMemberInfoList.get(0).getUserContacts());
        } else {
            schedulingMemberAdapter = new SchedulingMemberAdapter(this, null);
        }

    }

    /**
     * 搜索功能具体实现
     */
    private void searchMemberList() {
        // A query that is empty after trimming restores the full contact list.
        String key = search.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            schedulingMemberAdapter.updateAll(schedulingMemberInfoList.get(0).getUserContacts());
        } else {
            searchList.clear();
            StringBuffer shouZi = new StringBuffer();
            StringBuffer quanPin = new StringBuffer();
            // Each query character is turned into pinyin: the first letter of each goes into
            // shouZi and the whole syllable into quanPin, so if getSelling gives "zhang" and
            // "san", shouZi is "zs" and quanPin "zhangsan".
            for (int i = 0; i < key.length(); i++) {
                String pinyin = characterParser.getSelling(key.substring(i, i + 1));
                shouZi.append(pinyin.substring(0, 1));
                quanPin.append(pinyin);
            }
            String shouZiStr = shouZi.toString();
            String quanPinStr = quanPin.toString();
            // If no pinyin came out, the raw query stands in, so the comparisons below still have
            // something to match.
            if (!TextUtils.isEmpty(shouZiStr)) {
                shouZiStr = shouZiStr.toLowerCase();
            } else {
                shouZiStr = key;
            }
            if (!TextUtils.isEmpty(quanPinStr)) {
                quanPinStr = quanPinStr.toLowerCase();
            } else {
                quanPinStr = key;
            }
            StringBuffer nameNormal = new StringBuffer();
            StringBuffer namePinYin = new StringBuffer();
            if (schedulingMemberInfoList != null && schedulingMemberInfoList.size() != 0) {
                // If any real name contains the query directly, only those direct matches are
                // shown and pinyin matching is skipped entirely.
                boolean all = false;
                for (SchedulingMemberInfo.UserContactsBean contactsBean : schedulingMemberInfoList.get(0).getUserContacts()) {
                    if (contactsBean.getRealName().contains(key)) {
                        searchList.add(contactsBean);
                        all = true;
                    }
                }
                if (!all) {
                    for (SchedulingMemberInfo.UserContactsBean contactsBean : schedulingMemberInfoList.get(0).getUserContacts()) {
                        // The two buffers are emptied for each contact so that one contact's
                        // pinyin does not carry into the next.
                        nameNormal.delete(0, nameNormal.toString().length());
                        namePinYin.delete(0, namePinYin.toString().length());
                        for (int i = 0; i < contactsBean.getRealName().length(); i++) {
                            String shouZiPinYin = characterParser.getSelling(contactsBean.getRealName().substring(i, i + 1));
                            nameNormal.append(shouZiPinYin.substring(0, 1));
                            namePinYin.append(shouZiPinYin);
                        }
                        // A contact matches if its initials or full pinyin contain the query, or
                        // its query pinyin, in any of the listed case forms; a name with initials
                        // "zs" and pinyin "zhangsan" matches the queries "zs", "ZS", "zhang" and
                        // "zhangs".
                        if (nameNormal.toString().contains(key)
                                || nameNormal.toString().toLowerCase().contains(shouZiStr)
                                || namePinYin.toString().toLowerCase().contains(quanPinStr)

                                || namePinYin.toString().contains(key)
                                || namePinYin.toString().toLowerCase().contains(key)
                                || namePinYin.toString().toUpperCase().contains(key)
                                || nameNormal.toString().toUpperCase().contains(key)
                                || nameNormal.toString().toLowerCase().contains(key)) {
                            searchList.add(contactsBean);
                        }
                    }

                }
                // searchList is cleared at the start of each non-empty search and reused, so the
                // adapter only ever shows the latest result.
                schedulingMemberAdapter.updateAll(searchList);
            }
        }
    }

    /**
     * Loads the contacts of the given department; the reply is appended to the member list.
     */
    private void getSchedulingMemberList(String dptCode) {
        final Map<String, Object> map = new HashMap<>();
        map.put("deptCode", dptCode);
        String url = cacheInfo.getUserId() + "/getDeptUsersContact";
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getDepartmenInfoSelfList(cacheInfo.getUserId(), NetUtil.getRequestParam(this, map, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver<HttpResult>(this, true) {
                    @Override
                    protected void onSuccess(HttpResult data) throws Exception {
                        Gson gson = new Gson();
                        List<SchedulingMemberInfo> list = gson.fromJson(data.getData(), new TypeToken<List<SchedulingMemberInfo>>() {
                        }.getType());
                        schedulingMemberInfoList.addAll(list);
                        List<String> keys = new ArrayList<>();

                        // Contacts whose username appears in docList are marked selected, so
                        // earlier choices survive reopening the picker.
                        for (SchedulingMemberInfo.UserContactsBean contactsBean : schedulingMemberInfoList.get(0).getUserContacts()) {
                            if (docList.contains(contactsBean.getUsername())) {
                                contactsBean.setSelected(true);
                            }
                        }

                        // A blank first-letter value is replaced by "#", so every contact adds one
                        // key to the side bar, in list order, duplicates included.
                        for (SchedulingMemberInfo.UserContactsBean userBean : schedulingMemberInfoList.get(0).getUserContacts()) {
                            if (StringUtils.isBlank(userBean.getShouPin())) {
                                userBean.setShouPin("#");
                            }
                            keys.add(userBean.getShouPin());
                        }
                        sideBar.setLetter(keys);

                        schedulingMemberAdapter.updateAll(schedulingMemberInfoList.get(0).getUserContacts());
                    }

                    @Override
                    protected void onCodeError(HttpResult data) throws Exception {
                        // Any error code is reported with the same fixed message, not the server's
                        // error text.
                        BaseToast.showToastNotRepeat(AddSchedulingMemberActivity.this, "暂无人员可添加", 2000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    /**
     * Touching a letter scrolls to the adapter's first position for that letter; -1 means no
     * contact has it, and the list stays put.
     */
    private void initSideBar() {
        sideBar.setTextView(letterDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Before the contacts load, touches on the side bar are ignored.
                if (schedulingMemberInfoList.size() > 0) {
                    if (schedulingMemberInfoList.get(0).getUserContacts() != null) {
                        int position = schedulingMemberAdapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            recyclerView.scrollToPosition(position);
                        }
                    }
                }
            }
        });
    }
}
