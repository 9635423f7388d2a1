/*
 * Lets the user pick department members to add to a schedule. On creation it reads a JSON list of
 * already-scheduled usernames from the launching intent and requests the department's contacts
 * under request code 1001. When that result arrives it marks the matching contacts selected, files
 * blank first-letter keys under "#", gives the letters to the side bar and shows the contacts in
 * the adapter. Typing in the search box filters the contacts by real name or by the spelling
 * CharacterParser produces. Confirm returns the selected contacts as JSON with result code 100,
 * while back returns 200 with no data; every step reads only element 0 of
 * schedulingMemberInfoList.
 */
package com.iflytek.medicalassistant.ui.schedule.activity;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.ui.base.MyBaseNetworkActivity;
import com.iflytek.medicalassistant.ui.schedule.adapter.SchedulingMemberAdapter;
import com.iflytek.medicalassistant.ui.schedule.bean.SchedulingMemberInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSchedulingMemberActivity extends MyBaseNetworkActivity {
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.scheduling_confirm, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout saveLayout;
    @ViewInject(id = R.id.scheduling_et_search)
    private EditText search;
    @ViewInject(id = R.id.scheduling_ll_delete, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout deleteLinearLayout;
    @ViewInject(id = R.id.recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.tv_scheduling_list_dialog)
    private TextView letterDialog;
    @ViewInject(id = R.id.sb_scheduling_list)
    private SideBar sideBar;

    /**
     * Usernames already on the schedule, parsed from the FROM_SCHEDULE_DOCID_LIST extra; any
     * contact whose username is in this list starts out selected.
     */
    List<String> docList;
    /**
     * Reused for every search: cleared, refilled with matching contacts and handed to the adapter,
     * so it holds the same bean objects as the full list.
     */
    private List<SchedulingMemberInfo.UserContactsBean> searchList;
    /**
     * Server result list; handlerResult appends to it, and only element 0's contacts are ever
     * shown, searched or returned.
     */
    private List<SchedulingMemberInfo> schedulingMemberInfoList;
    private SchedulingMemberAdapter schedulingMemberAdapter;
    private CacheInfo cacheInfo;
    private CharacterParser characterParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scheduling_member);
        initData();
        initView();
        initSideBar();
    }

    @Override
    protected void handlerResult(int msgWhat, SoapResult result) {
        switch (msgWhat) {
            case 1001:
                List<SchedulingMemberInfo> resultList = new Gson().fromJson(result.getData(), new TypeToken<List<SchedulingMemberInfo>>() {
                }.getType());
                // addAll appends, so a repeated 1001 result adds more groups, but only element 0
                // is used afterwards.
                schedulingMemberInfoList.addAll(resultList);
                //从护士排班页面到添加成员页面，判断已选中的成员
                for (SchedulingMemberInfo.UserContactsBean userContactsBean : schedulingMemberInfoList.get(0).getUserContacts()) {
                    if (docList.contains(userContactsBean.getUsername())){
                        userContactsBean.setSelected(true);
                    }
                }

                //首拼为空的成员归到"#"
                List<String> list=new ArrayList<>();
                for (SchedulingMemberInfo.UserContactsBean userContactsBean : schedulingMemberInfoList.get(0).getUserContacts()) {
                    // The letters list gets one entry per contact, in contact order and with
                    // duplicates; a contact with a blank shouPin contributes "#".
                    if (StringUtils.isBlank(userContactsBean.getShouPin())) {
                        userContactsBean.setShouPin("#");
                        list.add(userContactsBean.getShouPin());
                        continue;
                    }
                    list.add(userContactsBean.getShouPin());
                }
                sideBar.setLetter(list);
                // Shows the full contact list of group 0 with the selection flags just restored.
                schedulingMemberAdapter.updateAll(schedulingMemberInfoList.get(0).getUserContacts());
                break;
        }
    }

    @Override
    protected void handlerNoNetwork() {
    }

    @Override
    protected void handlerErrorRequest(SoapResult result) {
        // Any failed request shows the same "nobody can be added" toast.
        BaseToast.showToastNotRepeat(this, "暂无人员可添加", 2000);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            // Reads the flags from the full list of group 0, not from searchList, so the result
            // does not depend on the current filter; with no data loaded the extra is an empty
            // JSON array.
            case R.id.scheduling_confirm:
                Intent intent = new Intent();
                List<SchedulingMemberInfo.UserContactsBean> selectList = new ArrayList<>();
                if (!schedulingMemberInfoList.isEmpty()) {
                    for (SchedulingMemberInfo.UserContactsBean schedulingMemberInfo : schedulingMemberInfoList.get(0).getUserContacts()) {
                        if (schedulingMemberInfo.isSelected()) {
                            selectList.add(schedulingMemberInfo);
                        }
                    }
                }
                intent.putExtra("selectedList", new Gson().toJson(selectList));
                // Result code 100 carries the selection; onBackPressed uses 200 with no extras.
                setResult(100, intent);
                finish();
                break;
            case R.id.scheduling_ll_delete:
                // Clearing the text fires afterTextChanged, which hides this button, shows the
                // side bar again and restores the full list.
                search.setText("");
                break;
        }
    }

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The side bar is visible only while the box is empty; any text hides it and shows
                // the clear button, and each change re-runs the filter.
                if (s.length() <= 0) {
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                    sideBar.setVisibility(View.VISIBLE);
                } else {
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.GONE);
                }
                searchMemberList();
            }
        });
    }

    private void initData() {
        String stringExtra = getIntent().getStringExtra("FROM_SCHEDULE_DOCID_LIST");
        docList = new Gson().fromJson(stringExtra, new TypeToken<List<String>>() {
        }.getType());
        // application must be set before getSchedulingMemberList, which passes it to
        // CommUtil.getRequestParam.
        application = (MedicalApplication) getApplication();
        schedulingMemberInfoList = new ArrayList<>();
        searchList = new ArrayList<>();
        characterParser = CharacterParser.getInstance();
        // cacheInfo supplies the department code for the request and the user id in its method
        // path.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        getSchedulingMemberList(cacheInfo.getDptCode());
        // schedulingMemberInfoList is filled only in handlerResult; if that has not run yet, the
        // adapter is built with null and receives data later through updateAll.
        if (schedulingMemberInfoList.size() > 0) {
            schedulingMemberAdapter = new SchedulingMemberAdapter(this, schedulingMemberInfoList.get(0).getUserContacts());
        } else {
            schedulingMemberAdapter = new SchedulingMemberAdapter(this, null);
        }
    }

    /**
     * Filters group 0's contacts by the trimmed query in two passes: a direct substring match on
     * real names, and only if that finds nothing, a match against each name's spelling.
     */
    private void searchMemberList() {
        String searchStr = search.getText().toString().trim();
        // Before the server result arrives there is nothing to filter, so text changes are
        // ignored.
        if (schedulingMemberInfoList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(searchStr)) {
            schedulingMemberAdapter.updateAll(schedulingMemberInfoList.get(0).getUserContacts());
        } else {
            searchList.clear();
            //保存字符串String 汉字转换成拼音
            StringBuffer searchShoupinSb = new StringBuffer();
            StringBuffer searchQuanpinSb = new StringBuffer();
            // Builds the query's initials (first letter of each character's spelling) and its full
            // spelling, one character at a time, both lowercased below.
            for (int j = 0; j < searchStr.length(); j++) {
                String selling = characterParser.getSelling(searchStr.substring(j, j + 1));
                String first = selling.substring(0, 1);
                searchShoupinSb.append(first);
                searchQuanpinSb.append(selling);
            }
            String searchShoupin = searchStr;
            if (!TextUtils.isEmpty(searchShoupinSb.toString())) {
                searchShoupin = searchShoupinSb.toString().toLowerCase();
            }
            String searchQuanpin = searchStr;
            if (!TextUtils.isEmpty(searchQuanpinSb.toString())) {
                searchQuanpin = searchQuanpinSb.toString().toLowerCase();
            }


            //保存字符串String 汉字转换成拼音
            StringBuffer shoupin = new StringBuffer();
            StringBuffer quanpin = new StringBuffer();
            boolean isHanZi = false;

            //判断搜索框中是否有 中文
            /*——————————————先假设搜索输入的是汉字**/
            for (SchedulingMemberInfo.UserContactsBean userContactsBean : schedulingMemberInfoList.get(0).getUserContacts()) {
                // Any real-name hit marks the query as Chinese and skips the spelling pass, so the
                // result then holds only direct name matches.
                if (userContactsBean.getRealName().contains(searchStr)) {
                    isHanZi = true;
                    searchList.add(userContactsBean);
                }
            }
            //搜索框中没有中文
            if (!isHanZi) {
                /*——————————————搜索输入都不是中文**/
                for (SchedulingMemberInfo.UserContactsBean userContactsBean : schedulingMemberInfoList.get(0).getUserContacts()) {
                    // Both buffers are emptied for each contact so one name's spelling does not
                    // carry over into the next.
                    shoupin.delete(0, shoupin.toString().length());
                    quanpin.delete(0, quanpin.toString().length());
                    //取出人名中汉字的拼音来判断
                    for (int j = 0, nameSize = userContactsBean.getRealName().length(); j < nameSize; j++) {
                        String selling = characterParser.getSelling(userContactsBean.getRealName().substring(j, j + 1));
                        String first = selling.substring(0, 1);
                        shoupin.append(first);
                        quanpin.append(selling);
                    }
                    /*——————————————下面，都是搜索框中输入的不是中文，可能是拼音。也可能大写，也可能小写**/
                    if (shoupin.toString().contains(searchStr) ||
                            shoupin.toString().toLowerCase().contains(searchShoupin) ||
                            quanpin.toString().toLowerCase().contains(searchQuanpin) || quanpin.toString().contains(searchStr) ||
                            quanpin.toString().toLowerCase().contains(searchStr) || quanpin.toString().toUpperCase().contains(searchStr)
                            ||shoupin.toString().toUpperCase().contains(searchStr)|| shoupin.toString().toLowerCase().contains(searchStr)) {
                        searchList.add(userContactsBean);
                    }
                }
            }
            // The adapter now shows only the matches; selection flags set on them are on the same
            // objects as in the full list.
            schedulingMemberAdapter.updateAll(searchList);
        }
    }

    /**
     * Posts the department code as JSON under service code S0004 to the path
     * "<userId>/getDeptUsersContact"; request code 1001 is what handlerResult switches on.
     */
    private void getSchedulingMemberList(String dptCode) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("deptCode", dptCode);
        String list = CommUtil.changeJson(dataMap);
        //用户id
        String requestMethod = cacheInfo.getUserId() + "/getDeptUsersContact";
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)),
                1, requestMethod);
    }

    /**
     * 右边 sideBar 的回调
     */
    private void initSideBar() {
        sideBar.setTextView(letterDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = schedulingMemberAdapter.getPositionForSection(s.charAt(0));
                // -1 means no contact starts with the touched letter, so the list is not scrolled.
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
    }

}
