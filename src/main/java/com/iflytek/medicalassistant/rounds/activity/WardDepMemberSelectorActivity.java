/*
 * Lets the user pick colleagues from their own department to invite to a ward round, and returns
 * the picks to the caller. onCreate reads the caller's preselected usernames and shows a
 * placeholder department with no members. It then requests the department's contacts from the
 * business server. When the response arrives, the current user is removed from the list,
 * preselected members are marked, the members are tagged with a pinyin initial and sorted, and the
 * adapter is refreshed. SELECT_INVITE_MEMBER events keep the count in the title in step with the
 * user's choices. Confirm sends back a JSON list of invitees with result code 100.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.rounds.adapter.WardMemberSelectorAdapter;
import com.iflytek.medicalassistant.rounds.bean.ChatInviteInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.ConsulPinyinComparator;
import com.iflytek.medicalassistant.widget.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WardDepMemberSelectorActivity extends MyBaseActivity {

    @BindView(R.id.consultation_title_back)
    public LinearLayout back;
    @BindView(R.id.document_title_txt)
    public TextView title; // 标题

    @BindView(R.id.consultation_confirm)
    public LinearLayout confirm; //确定
    @BindView(R.id.lv_consultation_user)
    public ListView memberListView;

    /**
     * Stays null until filledData runs. updateAdapter relies on that call coming before the sort.
     */
    private ConsulPinyinComparator pinyinComparator;
    private WardMemberSelectorAdapter mMemberAdapter;
    /**
     * Usernames chosen before this screen opened. They decide which members start out selected and
     * the first count in the title.
     */
    private List<String> mSelectedDocList;
    /**
     * Empty member list behind the placeholder department that is shown until the server response
     * replaces departmentInfoList.
     */
    private List<ConsultationDepartmentInfo.ConsultationMemberInfo> memberInfoList = new ArrayList<>();
    /**
     * 人员名字转化为拼音首字母
     */
    private CharacterParser characterParser;

    /**
     * Count shown in the title. It starts at the number of preselected usernames and changes only
     * through upTitle.
     */
    private int mCount;
    private boolean isFromWardRoundCreate = false;
    private CacheInfo cacheInfo;

    /**
     * Holds the single placeholder at first, then is replaced wholesale by the parsed response.
     * Index 0 is the only department the adapter shows and the only one confirm reads.
     */
    private List<ConsultationDepartmentInfo> departmentInfoList = new ArrayList<ConsultationDepartmentInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrad_department_member);
        ButterKnife.bind(this);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // The caller passes a serializable list of usernames under this key. For example, two
        // usernames give the title "选择邀请人员(2)" and mCount 2.
        mSelectedDocList = (List<String>) getIntent().getSerializableExtra("FROM_WARD_ROUND_LIST");
        title.setText("选择邀请人员(" + mSelectedDocList.size() + ")");
        mCount = mSelectedDocList.size();
        // The request is sent before the adapter is built. Its success path ends in updateAdapter,
        // which uses mMemberAdapter, so the adapter must exist by the time the response is
        // handled.
        getDepartmenInfoSelfList();
        String flag = getIntent().getStringExtra("FROM_WARD_ROUND_FLAG");
        // Only the exact flag "CREATE" switches the adapter into create mode. Any other value, or
        // no extra at all, leaves it false.
        if (StringUtils.isEquals(flag, "CREATE")) {
            isFromWardRoundCreate = true;
        }
        initMemberListView();
    }

    private void initMemberListView() {
        ConsultationDepartmentInfo info = new ConsultationDepartmentInfo();
        info.setUser(memberInfoList);
        departmentInfoList.add(info);
        // Position 0 matches the placeholder department added just above.
        mMemberAdapter = new WardMemberSelectorAdapter(isFromWardRoundCreate, mSelectedDocList, this, departmentInfoList, 0, R.layout.item_ward_member);
        mMemberAdapter.setMemberCheckListener(new WardMemberSelectorAdapter.CheckListener() {
            @Override
            public void onMemberCheckBoxChange(int mCount, View v) {
            }
        });
        memberListView.setAdapter(mMemberAdapter);
    }

    public int getCount() {
        return mCount;
    }

    private void getDepartmenInfoSelfList(){
        Map<String, Object> map = new HashMap<>();
        // The request carries only the cached user's department code. NetUtil.getRequestParam
        // receives it together with the fixed "S0004" argument.
        map
                .put("deptCode", cacheInfo.getDptCode());
        String interfaceDesc = cacheInfo.getUserId() + "/getDeptUsersContact";
        BusinessRetrofitWrapper.getInstance().getService()
                .getDepartmenInfoSelfList(cacheInfo.getUserId(),
                        NetUtil.getRequestParam(this, map, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        handlerGetDptMemberList(result);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    private void handlerGetDptMemberList(HttpResult result) {
        Gson gson = new Gson();
        // Replaces the whole list, which drops the placeholder. The adapter still holds the old
        // list until updateAdapter hands it the new one.
        departmentInfoList = gson.fromJson(result.getData(), new TypeToken<List<ConsultationDepartmentInfo>>() {
        }.getType());
        for (ConsultationDepartmentInfo consultationDepartmentInfo : departmentInfoList) {
            // 移除自己
            for (int i = 0; i < consultationDepartmentInfo.getUser().size(); i++) {
                if (StringUtils.isEquals(consultationDepartmentInfo.getUser().get(i).getUsername(), cacheInfo.getUserId())) {
                    consultationDepartmentInfo.getUser().remove(i);
                    i--;
                }
            }
            // Marks each member selected only if the caller preselected their username. A
            // department is flagged selected as soon as any of its members is preselected, and
            // confirm checks that flag.
            for (ConsultationDepartmentInfo.ConsultationMemberInfo consultationMemberInfo : consultationDepartmentInfo.getUser()) {
                if (StringUtils.isEquals(consultationMemberInfo.getUsername(), cacheInfo.getUserId())) {
                    consultationDepartmentInfo.getUser().remove(consultationMemberInfo);
                }
                if (mSelectedDocList != null && mSelectedDocList.size() > 0) {
                    if (mSelectedDocList.contains(consultationMemberInfo.getUsername())) {
                        consultationMemberInfo.setSelected(true);
                        consultationDepartmentInfo.setSelected(true);
                    } else {
                        consultationMemberInfo.setSelected(false);
                    }
                } else {
                    consultationMemberInfo.setSelected(false);
                }
            }
        }
        // The first department is marked as clicked and is the one passed to the adapter.
        departmentInfoList.get(0).setClick(true);
        updateAdapter(departmentInfoList, 0);
    }

    /**
     * 为成员填充拼音首字母
     *
     * @param members 科室成员列表
     */
    private void filledData(List<ConsultationDepartmentInfo.ConsultationMemberInfo> members) {
        // The parser and the comparator are created here on each call, which is what makes the
        // comparator ready for the sort that follows.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ConsulPinyinComparator();
        // 解析数据
        String[] titles = new String[members.size()];
        String title = "";
        for (int i = 0; i < members.size(); i++) {
            title = members.get(i).getRealName();
            titles[i] = title;
        }
        for (int i = 0; i < titles.length; i++) {
            // 汉字转换成拼音
            ConsultationDepartmentInfo.ConsultationMemberInfo memberInfo = members.get(i);
            String pinyin = characterParser.getSelling(titles[i]);
            // Only the first character of the converted name is kept. If it becomes a letter A–Z,
            // for example "Z" from a string starting with "z", it is the member's initial.
            // Anything else, such as a digit, gives "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                memberInfo.setShouPin(sortString.toUpperCase());
            } else {
                memberInfo.setShouPin("#");
            }
        }
    }

    @OnClick(R.id.consultation_title_back)
    public void drawBack() {
        finish();
    }

    /**
     * 确定邀请人员
     */
    @OnClick(R.id.consultation_confirm)
    public void conSultationConfirmClick() {
        Intent intent = new Intent();

        List<ConsultationDepartmentInfo.ConsultationMemberInfo> selectUserlist = new ArrayList<>();

        // Only the first department is read. Members are collected only when that department's
        // selected flag is set and it has a member list.
        ConsultationDepartmentInfo departmentInfo = departmentInfoList.get(0);
        if (departmentInfo.isSelected() && departmentInfo.getUser() != null) {
            for (ConsultationDepartmentInfo.ConsultationMemberInfo member : departmentInfo.getUser()) {
                if (member.isSelected()) {
                    selectUserlist.add(member);
                }
            }
        }
        List<ChatInviteInfo> myList = new ArrayList<>();
        // Each invite keeps the username and the real name, in the sorted order of the member
        // list.
        for (int i = 0; i < selectUserlist.size(); i++) {
            myList.add(i, new ChatInviteInfo(selectUserlist.get(i).getUsername(), selectUserlist.get(i).getRealName()));
        }
        // With at least one invitee, the JSON list goes back under "inviteList" with result code
        // 100 and the screen closes. Otherwise a 2000 ms toast asks the user to choose someone and
        // the screen stays open.
        if (myList != null && myList.size() > 0) {
            Gson gson = new Gson();
            intent.putExtra("inviteList", gson.toJson(myList));
            setResult(100, intent);
            finish();
        } else {
            BaseToast.showToastNotRepeat(this, "请选择邀请人员", 2000);
        }
    }

    public void updateAdapter(List<ConsultationDepartmentInfo> data, int position) {

        // Initials have to be filled and pinyinComparator created before the sort, because the
        // comparator is null until filledData first runs.
        filledData(data.get(position).getUser());
        Collections.sort(data.get(position).getUser(), pinyinComparator);

        mMemberAdapter.update(data, position);
    }

    /**
     * 刷新标题
     *
     * @param type
     */
    @OnEvent(name = "SELECT_INVITE_MEMBER", onBefore = true, ui = true)
    public void fresh(String type) {
        // The event runs on the UI thread, as ui = true requests, and the type string decides
        // whether the count goes up or down.
        upTitle(type);
    }

    public void upTitle(String type) {
        // "加" adds one and "减" subtracts one; any other type leaves both the count and the title
        // unchanged. For example, with mCount 2 a "加" event gives "选择邀请人员(3)".
        if (StringUtils.isEquals(type, "加")) {
            mCount += 1;
            title.setText("选择邀请人员(" + mCount + ")");
        } else if (StringUtils.isEquals(type, "减")) {
            mCount -= 1;
            title.setText("选择邀请人员(" + mCount + ")");
        }
    }

}
