/*
 * Shows the address book as two linked lists: departments, and the users of the chosen department
 * sorted by the first letter of their name's pinyin. onCreate sets up the network helper, sends
 * the address-list request, then builds both adapters over the shared departmentList and userList.
 * The 1001 response fills those lists and selects the first department. Tapping a department
 * refills userList from that department; tapping a user opens ContactsDetailActivity with that
 * user's phone, name, title and avatar path. The search button hands every user in the raw
 * response, as JSON, to ContactsSearchActivity.
 */
package com.iflytek.medicalassistant.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.ContactDptAdapter;
import com.iflytek.medicalassistant.adapter.ContactUserAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.CharacterParser;
import com.iflytek.medicalassistant.components.NoDoubleItemClickListener;
import com.iflytek.medicalassistant.components.PinyinComparator;
import com.iflytek.medicalassistant.domain.ContactsInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class ContactsActivity extends MyBaseActivity {
    private MedicalApplication application;
    @ViewInject(id = R.id.contacts_search, listenerName = "onClick", methodName = "onClick")
    private LinearLayout search;
    @ViewInject(id = R.id.contacts_title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.lv_contacts_department)
    private ListView departmentListView;
    @ViewInject(id = R.id.lv_contacts_user)
    private ListView userListView;

    /**
     * Backs the department adapter. Each entry copies a response department's name and users, with
     * the flag passed as false.
     */
    private List<ContactsInfo> departmentList = new ArrayList<ContactsInfo>();
    /**
     * Backs the user adapter. It is cleared and refilled in place whenever the shown department
     * changes, so item positions in userListView index straight into it.
     */
    private List<ContactsInfo.UserBean> userList = new ArrayList<ContactsInfo.UserBean>();
    private ContactDptAdapter mContactDptAdapter;
    private ContactUserAdapter mContactUserAdapter;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Raw parsed response, kept unchanged so the search screen can flatten every department's
     * users. It stays null until the response arrives.
     */
    private List<ContactsInfo> mContactsInfo;

    private VolleyTool volleyTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        application = (MedicalApplication) getApplication();

        // Must run before getContactsList, which sends through volleyTool. The response callback
        // uses both adapters, which initDptListView and initUserListView create after the request
        // is sent.
        initVolleyToll();
        getContactsList();
        initDptListView();
        initUserListView();
    }


    /**
     * 初始化volley
     */
    private void initVolleyToll() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001:
                        // Parses the response data as a JSON array of departments, each holding
                        // its user list.
                        mContactsInfo = new Gson().fromJson(result.getData(), new TypeToken<List<ContactsInfo>>() {
                        }.getType());
                        for (int i = 0; i < mContactsInfo.size(); i++) {
                            departmentList.add(i, new ContactsInfo(mContactsInfo.get(i).getDptName(), mContactsInfo.get(i).getUser(), false));
                        }
                        // Shows the first department's users by default, matching the selection
                        // set below. An empty response shows no users.
                        for (int i = 0; !departmentList.isEmpty() && i < departmentList.get(0).getUser().size(); i++) {
                            userList.add(departmentList.get(0).getUser().get(i));
                        }
                        // filledData sets each user's sort letter and also creates
                        // pinyinComparator, so it has to run before the sort below, which would
                        // otherwise get a null comparator.
                        filledData(userList);
                        // 根据a-z进行排序源数据
                        Collections.sort(userList, pinyinComparator);
                        mContactUserAdapter.update(userList);
                        // Marks department 0 as chosen before the adapter is refreshed, so the
                        // highlighted row matches the users just shown.
                        mContactDptAdapter.updateChooseState(0, true);
                        mContactDptAdapter.update(departmentList);
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

            }
        };
    }


    /**
     * 初始化部门ListView
     */
    private void initDptListView() {
        mContactDptAdapter = new ContactDptAdapter(this, departmentList, R.layout.item_contacts_dpt);
        departmentListView.setAdapter(mContactDptAdapter);
        departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same refill as in the response callback, but for the tapped row: clear, copy
                // that department's users, tag them, sort, then mark the row chosen.
                userList.clear();
                for (int i = 0; i < departmentList.get(position).getUser().size(); i++) {
                    userList.add(departmentList.get(position).getUser().get(i));
                }
                filledData(userList);
                // 根据a-z进行排序源数据
                Collections.sort(userList, pinyinComparator);
                mContactUserAdapter.update(userList);
                mContactDptAdapter.updateChooseState(position, true);
            }

        });
    }

    /**
     * 初始化联系人ListView
     */
    private void initUserListView() {
        mContactUserAdapter = new ContactUserAdapter(this, userList, R.layout.item_contacts_user);
        userListView.setAdapter(mContactUserAdapter);
        userListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(application, ContactsDetailActivity.class);
                Bundle bundle = new Bundle();
                // Relative avatar path for the detail screen, which puts FILE_WEB_SERVER in front
                // of it. For example, username u1 and hosCode h2 give /geticonbyfile/u1/h2.
                String url = "/geticonbyfile/" + userList.get(position).getUsername() + "/" + userList.get(position).getHosCode();
                bundle.putString("phone", userList.get(position).getPhone());
                bundle.putString("name", userList.get(position).getRealName());
                bundle.putString("post", userList.get(position).getUserTitile());
                bundle.putString("imageUrl", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 为用户类加上首字母排序字段
     */
    private void filledData(List<ContactsInfo.UserBean> data) {
        // Both helpers are fetched again on every call. The comparator created here is the one the
        // callers then sort with.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        String[] names = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            names[i] = data.get(i).getRealName();
        }

        for (int i = 0; i < names.length; i++) {
            ContactsInfo.UserBean sortModel = data.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(names[i]);
            // Only the first character of the full spelling counts. A name spelled zhang gives Z;
            // a spelling that starts with a digit or symbol fails the [A-Z] test and sorts under
            // #.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contacts_title_back:
                finish();
                break;
            case R.id.contacts_search:
                Intent intent = new Intent(application, ContactsSearchActivity.class);
                Bundle bundle = new Bundle();
                // Every user of every department, in response order and unsorted. Before any
                // response arrives mContactsInfo is null, so an empty list is sent.
                List<ContactsInfo.UserBean> myList = new ArrayList<ContactsInfo.UserBean>();
                if (mContactsInfo != null) {
                    for (int i = 0; i < mContactsInfo.size(); i++) {
                        for (int j = 0; j < mContactsInfo.get(i).getUser().size(); j++) {
                            myList.add(mContactsInfo.get(i).getUser().get(j));
                        }
                    }
                }
                // ContactsSearchActivity.getUserList reads this JSON back under the same key.
                intent.putExtra("contactsList", new Gson().toJson(myList));
                startActivity(intent);
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
                break;
        }
    }

    //获取联系人列表
    private void getContactsList() {
        String DocId = application.getUserInfo().getUserId();
        // The request path is the logged-in user's id followed by /getAddressList. The 1001 id is
        // the one matched in getRequest above.
        String requestMethod = "" + DocId + "/getAddressList";
        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0015", null)), 1, requestMethod);
    }
}
