/*
 * Shows a contacts directory: a department list and the selected department's users, sorted by
 * pinyin initial. onCreate takes the opTime from any cached contacts JSON and requests the address
 * list with it. A successful reply is parsed, cached and shown with department 0 selected, and
 * then every user's name is spelled out and the flat list is persisted. Error code "00168" makes
 * the screen show the cached JSON instead. Tapping a user either returns name and username to the
 * caller, when the "isFromCase" extra is "1", or opens a dialog with name and phone.
 */
package com.iflytek.medicalassistant.contacts.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.contacts.PinyinComparator;
import com.iflytek.medicalassistant.contacts.adapter.ContactDptAdapter;
import com.iflytek.medicalassistant.contacts.adapter.ContactUserAdapter;
import com.iflytek.medicalassistant.contacts.util.ContactsCacheUtil;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.ContactsDao;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ContactsInfo;
import com.iflytek.medicalassistant.domain.UserBean;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.ContactsDialog;
import com.iflytek.medicalassistant.widget.NoDoubleItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录模块
 */

public class ContactsActivity extends MyBaseActivity {
    @BindView(R.id.lv_contacts_department)
    ListView departmentListView;
    @BindView(R.id.lv_contacts_user)
    ListView userListView;
    @BindView(R.id.rl_search)
    RelativeLayout mSearchLayout;//搜索框
    @ViewInject(id = R.id.contacts_title_back)
    LinearLayout back;//返回键


    /**
     * Replaced wholesale by the response's address list; the department adapter gets the new
     * reference through update.
     */
    private List<ContactsInfo.DptBean> departmentList = new ArrayList<>();
    private ContactDptAdapter mContactDptAdapter;
    private ContactUserAdapter mContactUserAdapter;
    private List<UserBean> userList = new ArrayList<>();
    private ContactsInfo contactInfo;
    /**
     * Used only in onCreate to obtain opTime; the list shown comes from the response or, on code
     * "00168", from the cache read again then.
     */
    private ContactsInfo contactInfoInCache;//缓存中的联系人列表数据
    /**
     * Sent as "opTime" in the request; stays empty when no contacts JSON is cached.
     */
    private String opTime = "";
    private ContactsDialog contactsDialog;//弹出框

    private CharacterParser characterParser;
    /**
     * Created inside filledData, so it is null until that runs; each sort below calls filledData
     * first for this reason.
     */
    private PinyinComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        ButterKnife.bind(this);

        //缓存中有数据就取出用
        if (StringUtils.isNotBlank(CacheUtil.getInstance().getContactData())) {
            contactInfoInCache = new Gson().fromJson(CacheUtil.getInstance().getContactData(), ContactsInfo.class);
            this.opTime = contactInfoInCache.getOpTime();
        }

        characterParser = CharacterParser.getInstance();//初始化转拼音工具

        // The request goes out before the adapters are built, and its callbacks update both
        // adapters, so initDptListView and initUserListView must have run before a result is
        // delivered.
        getContactsList();//获取联系人列表
        contactsDialog = new ContactsDialog(this);//联系人弹窗
        initDptListView();
        initUserListView();
    }

    /**
     * 初始化科室ListView
     */
    private void initDptListView() {
        mContactDptAdapter = new ContactDptAdapter(this, departmentList, R.layout.item_contacts_dpt);
        departmentListView.setAdapter(mContactDptAdapter);

        departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The shared userList is refilled in place instead of replaced, because the user
                // adapter and the user click handler both read this same list.
                userList.clear();
                for (int i = 0; i < departmentList.get(position).getUser().size(); i++) {
                    userList.add(departmentList.get(position).getUser().get(i));
                }
                filledData(userList);//根据a-z排序
                Collections.sort(userList, pinyinComparator);
                //点击之后，刷新医生适配器
                mContactUserAdapter.update(userList);
                //点击之后，更新变色状态
                mContactDptAdapter.updateChooseState(position, true);
            }
        });
    }

    /**
     * 初始化医生ListView
     */
    private void initUserListView() {
        mContactUserAdapter = new ContactUserAdapter(this, userList, R.layout.item_contacts_user);
        userListView.setAdapter(mContactUserAdapter);

        userListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An "isFromCase" extra equal to "1" returns the picked user's real name and
                // username to the caller and closes; otherwise the contact dialog opens with name
                // and phone.
                if (StringUtils.isEquals(getIntent().getStringExtra("isFromCase"), "1")) {//说明是电子病例调用
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("DOC_NAME", userList.get(position).getRealName());
                    resultIntent.putExtra("DOC_NAME_ID", userList.get(position).getUsername());
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    contactsDialog.showWithDiag(userList.get(position).getRealName(), userList.get(position).getPhone());
                }

            }
        });
    }

    /**
     * 填充数据
     */
    private void filledData(List<UserBean> list) {
        // Also creates pinyinComparator, which the sort that each caller runs next depends on.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        String[] arr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arr[i] = list.get(i).getRealName();
        }
        //遍历
        for (int i = 0; i < arr.length; i++) {
            UserBean userBean = list.get(i);
            String pinyin = characterParser.getSelling(arr[i]);
            // The first letter of the name's spelling, upper-cased: a spelling starting with "w"
            // gives "W", and anything outside A to Z gives "#", which the comparator sorts last.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                userBean.setSortLetters(sortString.toUpperCase());
            } else {
                userBean.setSortLetters("#");
            }
        }
    }

    /**
     * 跳转搜索页面
     */
    @OnClick(R.id.rl_search)
    public void searchLayoutClick() {
        Intent intent = new Intent(this, ContactsSearchActivity.class);
        intent.putExtra("isFromCase", getIntent().getStringExtra("isFromCase"));//电子病例中进来要传个参数
        // Below API 21 the search screen opens with a fade pair; from 21 on the search bar is
        // shared with it under the transition name "search". Request code 10001 is used only when
        // "isFromCase" is "1", so that onActivityResult can relay the pick.
        if (Build.VERSION.SDK_INT < 21) {
            if (StringUtils.isEquals(getIntent().getStringExtra("isFromCase"), "1")) {//说明是电子病例调用
                startActivityForResult(intent, 10001);
            } else {
                startActivity(intent);
            }
            overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
        } else {
            if (StringUtils.isEquals(getIntent().getStringExtra("isFromCase"), "1")) {//说明是电子病例调用
                startActivityForResult(intent, 10001, ActivityOptions.makeSceneTransitionAnimation(ContactsActivity.this, mSearchLayout, "search").toBundle());
            } else {
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(ContactsActivity.this, mSearchLayout, "search").toBundle());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the search screen's chosen name and username straight on to this screen's caller
        // and closes, so the pick arrives as if made here.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("DOC_NAME", data.getStringExtra("DOC_NAME"));
            resultIntent.putExtra("DOC_NAME_ID", data.getStringExtra("DOC_NAME_ID"));
            setResult(RESULT_OK, resultIntent);
            finish();
        }

    }

    /**
     * 设置添加缓存差量更新
     */
    private void setDepartmentList() {
        // Collects every user of every department into one flat list, which is then saved through
        // ContactsDao and stored as JSON in ContactsCacheUtil.
        ArrayList<UserBean> list = new ArrayList<>();
        if (departmentList != null) {
            for (int i = 0; i < departmentList.size(); i++) {
                for (int j = 0; j < departmentList.get(i).getUser().size(); j++) {
                    StringBuilder builder = new StringBuilder();
                    StringBuilder name = new StringBuilder();
                    int length = (departmentList.get(i).getUser().get(j).getRealName()).length();
                    for (int k = 0; k < length; k++) {
                        // Each character of the real name contributes the first letter of its
                        // spelling to FirstSpell and the whole spelling to AllSpell; characters
                        // spelled "ab" and "cd" give "ac" and "abcd".
                        String pinyin = characterParser.getSelling((departmentList.get(i).getUser().get(j).getRealName()).substring(k, k + 1));
                        builder.append(pinyin.substring(0, 1));
                        name.append(pinyin);
                    }
                    departmentList.get(i).getUser().get(j).setFirstSpell(builder.toString());
                    departmentList.get(i).getUser().get(j).setAllSpell(name.toString());
                    list.add(departmentList.get(i).getUser().get(j));
                }
            }
        }
        //将整理的联系人信息保存数据库
        ContactsDao dao = new ContactsDao();
        dao.saveContacts(list);
        ContactsCacheUtil.getInstance().setContactsList(new Gson().toJson(list));
    }

    /**
     * 返回
     */
    @OnClick(R.id.contacts_title_back)
    public void drawBack() {
        finish();
    }

    /**
     * 获取联系人列表
     */
    private void getContactsList() {
        // 封装参数
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        Map<String, Object> map = new HashMap<>();
        // Empty on first use, otherwise the opTime from the cached contacts JSON.
        map.put("opTime", opTime);
        //请求网络
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getAddressList(userId, NetUtil.getRequestParam(this, map, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // The raw data is cached before use, so it becomes both the fallback for
                        // code "00168" and the source of the next opTime.
                        contactInfo = new Gson().fromJson(httpResult.getData(), ContactsInfo.class);//解析数据
                        CacheUtil.getInstance().setContactData(httpResult.getData());//保存
                        departmentList = contactInfo.getAddressList();
                        // Department 0 is shown first, so the address list must hold at least one
                        // department; its users are appended to userList, which is still empty on
                        // this first load.
                        for (int i = 0; i < departmentList.get(0).getUser().size(); i++) {
                            userList.add(departmentList.get(0).getUser().get(i));
                        }
                        filledData(userList);//根据a-z排序
                        Collections.sort(userList, pinyinComparator);
                        mContactUserAdapter.update(userList);
                        mContactDptAdapter.update(departmentList);
                        mContactDptAdapter.updateChooseState(0, true);
                        // Runs after both adapters are updated; it spells out every user's name
                        // and persists the flat list.
                        setDepartmentList();
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // On error code "00168" the cached JSON is shown instead, with the same
                        // department 0 default; this path does not call setDepartmentList, so the
                        // persisted flat list is left as it was.
                        if (com.iflytek.android.framework.util.StringUtils.isEquals(httpResult.getErrorCode(), "00168")){//用缓存中的联系人数据
                            contactInfo = new Gson().fromJson(CacheUtil.getInstance().getContactData(), ContactsInfo.class);//解析数据
                            departmentList = contactInfo.getAddressList();
                            for (int i = 0; i < departmentList.get(0).getUser().size(); i++) {
                                userList.add(departmentList.get(0).getUser().get(i));
                            }
                            filledData(userList);//根据a-z排序
                            Collections.sort(userList, pinyinComparator);
                            mContactUserAdapter.update(userList);
                            mContactDptAdapter.updateChooseState(0, true);
                            mContactDptAdapter.update(departmentList);
                        }
                    }
                });
    }
}
