/*
 * Lets the user pick colleagues from their own department to invite to a ward round, and returns
 * the choice to the caller. onCreate reads the already-chosen user ids from the intent, sends
 * request 1001 for the department's users, and installs an adapter over a placeholder department.
 * handlerResult then replaces the list with the server data, drops the current user, marks
 * preselected members and refreshes the adapter through updateAdapter. SELECT_INVITE_MEMBER events
 * change the count shown in the title. The confirm button returns the selected members as JSON
 * with result code 100.
 */
package com.iflytek.medicalassistant.ui.rounds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.ui.base.MyBaseNetworkActivity;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.ui.rounds.adapter.WardMemberSelectorAdapter;
import com.iflytek.medicalassistant.ui.rounds.bean.ChatInviteInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.ConsulPinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class WardDepMemberSelectorActivity extends MyBaseNetworkActivity {
    @ViewInject(id = R.id.consultation_title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.consultation_confirm, listenerName = "onClick", methodName = "onClick")
    private LinearLayout confirm;
    @ViewInject(id = R.id.document_title_txt, listenerName = "onClick", methodName = "onClick")
    private TextView title;
    @ViewInject(id = R.id.lv_consultation_user)
    private ListView memberListView;
    private CacheInfo cacheInfo;
    /**
     * Only serves as the empty user list of the placeholder department built in
     * initMemberListView.
     */
    private List<ConsultationDepartmentInfo.ConsultationMemberInfo> memberInfoList = new ArrayList<ConsultationDepartmentInfo.ConsultationMemberInfo>();// 医生列表
    private boolean isFromWardRoundCreate = false;
    private WardMemberSelectorAdapter mMemberAdapter;
    private List<ConsultationDepartmentInfo> departmentInfoList = new ArrayList<ConsultationDepartmentInfo>();// 科室列表
    /**
     * Ids passed in by the caller; they set the starting count, mark members in handlerResult and
     * are handed to the adapter.
     */
    private List<String> mSelectedDocList;//已选择医生id列表
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private ConsulPinyinComparator pinyinComparator;
    /**
     * Starts at the number of preselected ids, is moved by upTitle and is exposed through
     * getCount.
     */
    private int mCount;//顶部选择人数


    /**
     * Runs on the UI thread for each SELECT_INVITE_MEMBER event and forwards the event string to
     * upTitle.
     */
    @OnEvent(name = "SELECT_INVITE_MEMBER", onBefore = true, ui = true)
    public void fresh(String str) {
        upTitle(str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrad_department_member);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // The extra must be present, because size() is called on it right away below.
        mSelectedDocList = (List<String>) getIntent().getSerializableExtra("FROM_WARD_ROUND_LIST");

        title.setText("选择邀请人员(" + mSelectedDocList.size() + ")");
        mCount = mSelectedDocList.size();
        getDepartmenInfoSelfList();


        if (StringUtils.isEquals(getIntent().getStringExtra("FROM_WARD_ROUND_FLAG"), "CREATE")) {
            isFromWardRoundCreate = true;
        }

        // Reads isFromWardRoundCreate, so the flag check above must stay before this call.
        initMemberListView();
    }

    @Override
    protected void handlerResult(int msgWhat, SoapResult result) {
        switch (msgWhat) {
            case 1001: {

                // Replaces the whole list, placeholder included; the adapter gets the new list
                // through updateAdapter below.
                departmentInfoList = new Gson().fromJson(result.getData(),
                        new TypeToken<List<ConsultationDepartmentInfo>>() {
                        }.getType());
                for (ConsultationDepartmentInfo consultationDepartmentInfo : departmentInfoList) {
                    // Removes the current user by index; i-- keeps the index on the element that
                    // shifted into the removed slot. For example, removing index 2 of 5 moves old
                    // index 3 to index 2, and that element is checked next.
                    for (int i = 0; i < consultationDepartmentInfo.getUser().size(); i++) {
                        if (StringUtils.isEquals(consultationDepartmentInfo.getUser().get(i).getUsername(), cacheInfo.getUserId())) {
                            consultationDepartmentInfo.getUser().remove(i);
                            i--;
                        }
                    }
                    // A member is selected exactly when its username is among the passed-in ids.
                    // Its department becomes selected if any member matches, but this loop never
                    // clears the department flag.
                    for (ConsultationDepartmentInfo.ConsultationMemberInfo consultationMemberInfo : consultationDepartmentInfo.getUser()) {
                        if (StringUtils.isEquals(consultationMemberInfo.getUsername(), cacheInfo.getUserId())) {
                            consultationDepartmentInfo.getUser().remove(consultationMemberInfo);
                        }


                        if (mSelectedDocList != null && mSelectedDocList.size() > 0 && mSelectedDocList.contains(consultationMemberInfo.getUsername())) {
                            consultationMemberInfo.setSelected(true);
                            consultationDepartmentInfo.setSelected(true);
                        } else {
                            consultationMemberInfo.setSelected(false);
                        }
                    }
                }
                //默认显示第一个科室
                departmentInfoList.get(0).setClick(true);
                // Sorts and shows the first department, the one just marked as clicked.
                updateAdapter(departmentInfoList, 0);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void handlerNoNetwork() {
        // With no network nothing happens, and the list stays on the empty placeholder.
        return;
    }

    @Override
    protected void handlerErrorRequest(SoapResult result) {
        return;
    }

    /**
     * 初始化用户列表
     */
    private void initMemberListView() {
        // Placeholder department with an empty member list, so the adapter has a position 0 before
        // the server response arrives.
        ConsultationDepartmentInfo consultationDepartmentInfo = new ConsultationDepartmentInfo();
        consultationDepartmentInfo.setUser(memberInfoList);
        departmentInfoList.add(consultationDepartmentInfo);

        // Starts on department position 0 and renders rows with item_ward_member.
        mMemberAdapter = new WardMemberSelectorAdapter(isFromWardRoundCreate, mSelectedDocList, this, departmentInfoList, 0, R.layout.item_ward_member);


        // The listener is set but does nothing; selection changes reach the title through the
        // SELECT_INVITE_MEMBER event instead.
        mMemberAdapter.setMemberCheckListener(new WardMemberSelectorAdapter.CheckListener() {
            @Override
            public void onMemberCheckBoxChange(int position, View view) {

            }
        });
        memberListView.setAdapter(mMemberAdapter);
    }

    /**
     * Returns the same count the title shows.
     */
    public int getCount() {
        return mCount;
    }

    /**
     * 获取本科室人员列表
     */
    private void getDepartmenInfoSelfList() {

        // The request body carries only the cached user's department code.
        Map<String, String> map = new HashMap<String, String>();
        map.put("deptCode", cacheInfo.getDptCode());
        String json = CommUtil.changeJson(map);
        // The endpoint path is prefixed with the current user's id.
        String methodName = cacheInfo.getUserId() + "/getDeptUsersContact";
        // Tag 1001 is what routes the response to the matching case in handlerResult. S0004 is
        // passed to CommUtil.getRequestParam together with the JSON body.
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", json)), 1, methodName);
    }

    /**
     * Sets each member's first-letter field from the pinyin of its real name. It also creates
     * pinyinComparator, which updateAdapter uses right after this call.
     */
    private void filledData(List<ConsultationDepartmentInfo.ConsultationMemberInfo> isUserListData) {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ConsulPinyinComparator();
        String[] dateNames = null;
        dateNames = new String[isUserListData.size()];
        for (int i = 0; i < isUserListData.size(); i++) {
            dateNames[i] = isUserListData.get(i).getRealName();
        }

        for (int i = 0; i < dateNames.length; i++) {
            ConsultationDepartmentInfo.ConsultationMemberInfo sortModel = isUserListData.get(i);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(dateNames[i]);
            // For example, a pinyin of "wang" gives "W".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setShouPin(sortString.toUpperCase());
            } else {
                // A first character outside A–Z, such as a digit, groups the member under "#".
                sortModel.setShouPin("#");
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consultation_title_back:
                this.finish();
                break;
            case R.id.consultation_confirm: {
                Intent intent = new Intent();
                List<ConsultationDepartmentInfo.ConsultationMemberInfo> isSelectedMemList = new ArrayList<ConsultationDepartmentInfo.ConsultationMemberInfo>();
                // Only the first department is read; it is the one the server list puts at index
                // 0.
                ConsultationDepartmentInfo departmentInfo = departmentInfoList.get(0);
                // Members count only when the department's own selected flag is set, as well as
                // each member's flag.
                if (departmentInfo.isSelected() && departmentInfo.getUser() != null) {
                    for (ConsultationDepartmentInfo.ConsultationMemberInfo consultationMemberInfo : departmentInfo.getUser()) {
                        if (consultationMemberInfo.isSelected()) {
                            isSelectedMemList.add(consultationMemberInfo);
                        }
                    }
                }

                List<ChatInviteInfo> list = new ArrayList<>();
                for (int j = 0; j < isSelectedMemList.size(); j++) {
                    // Each invite keeps the member's username and real name, in list order.
                    list.add(j, new ChatInviteInfo(isSelectedMemList.get(j).getUsername(), isSelectedMemList.get(j).getRealName()));
                }
                // With nothing selected, a toast is shown for 2000 ms and the activity stays open.
                if (list.size() > 0) {
                    intent.putExtra("inviteList", new Gson().toJson(list));
                    // The caller receives result code 100 and the JSON list under "inviteList".
                    this.setResult(100, intent);
                    this.finish();
                } else {
                    BaseToast.showToastNotRepeat(this, "请选择邀请人员", 2000);
                }
                break;
            }

            default:
                break;
        }


    }

    /**
     * 对指定科室的成员按拼音排序并刷新列表
     *
     * @param diagDepartmentInfos 科室列表
     * @param position            当前科室位置
     */
    public void updateAdapter(List<ConsultationDepartmentInfo> diagDepartmentInfos, int position) {
        // filledData must run first: it sets the first letters the comparator sorts by and creates
        // pinyinComparator itself.
        filledData(diagDepartmentInfos.get(position).getUser());
        Collections.sort(diagDepartmentInfos.get(position).getUser(), pinyinComparator);
        // The adapter gets the whole department list plus the index to display.
        mMemberAdapter.update(diagDepartmentInfos, position);
    }

    /**
     * "加" adds one and "减" subtracts one; any other string changes neither the count nor the
     * title. For example, starting from 2 preselected ids, one "加" shows "(3)".
     */
    public void upTitle(String str) {
        if (StringUtils.isEquals(str, "加")) {
            mCount++;
            title.setText("选择邀请人员(" + mCount + ")");
        } else if (StringUtils.isEquals(str, "减")) {
            mCount--;
            title.setText("选择邀请人员(" + mCount + ")");
        }
    }
}
