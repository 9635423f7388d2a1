/*
 * Lets the user pick consultation departments and members from an address list fetched from the
 * server, and hands the picks back to the calling screen. onCreate sets up the request tool, sends
 * the department-list request and builds both list adapters over a one-item placeholder list. The
 * response (request code 1001) replaces departmentInfoList, pre-checks members whose usernames
 * were passed in, and shows the first department's members. Both adapters report check-box changes
 * through checkListener, which keeps member and department flags in step. The confirm button
 * returns the selected departments, each trimmed to its selected members.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.ConsultationDptAdapter;
import com.iflytek.medicalassistant.adapter.ConsultationMemberAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.CharacterParser;
import com.iflytek.medicalassistant.components.ConsulPinyinComparator;
import com.iflytek.medicalassistant.domain.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.domain.ConsultationDepartmentInfo.ConsultationMemberInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ConsultationDepMemberActivity extends MyBaseActivity {
    @ViewInject(id = R.id.consultation_title_back,methodName = "onClick", listenerName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.consultation_confirm,methodName = "onClick", listenerName = "onClick")
    private LinearLayout confirm;
    @ViewInject(id = R.id.lv_consultation_department)
    private ListView departmentListView;
    @ViewInject(id = R.id.lv_consultation_user)
    private ListView memberListView;
    private ConsultationDptAdapter mDepartmentAdapter;
    private ConsultationMemberAdapter mMemberAdapter;

    /**
     * Starts empty, gets the placeholder department in initMemberListView, and is replaced as a
     * whole by the parsed list when the 1001 response is handled.
     */
    private List<ConsultationDepartmentInfo> departmentInfoList = new ArrayList<>();
    private List<ConsultationMemberInfo> memberInfoList = new ArrayList<>();
    /**
     * Usernames of members already chosen by the caller; may be null, and the response handler
     * checks for that before using it.
     */
    private List<String> mSelectedDocList;
    private CharacterParser characterParser;
    /**
     * Only created inside filledData, so filledData must run before any sort that uses this
     * comparator.
     */
    private ConsulPinyinComparator pinyinComparator;
    private MedicalApplication application;
    private VolleyTool volleyTool;//网络请求工具类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_department_member);
        application = (MedicalApplication) getApplication();
        // Unchecked cast: the caller must put a List of username strings (Serializable) under
        // "SELECTED_DPT", or leave it out, which leaves this null.
        mSelectedDocList = (List<String>) getIntent().getSerializableExtra("SELECTED_DPT");
        initVolleyTool();
        // The handler for this request calls updateAdapter, which uses both adapters, so they have
        // to be built by the time a response is handled.
        getDepartmenInfoList();
        initDepartmentListView();
        initMemberListView();
    }

    /**
     * Gives the member adapter a department at position 0 with an empty member list, so it has
     * something to bind before the server data arrives.
     */
    private void initMemberListView() {
        ConsultationDepartmentInfo consultationDepartmentInfo = new ConsultationDepartmentInfo();
        consultationDepartmentInfo.setUser(memberInfoList);
        departmentInfoList.add(consultationDepartmentInfo);
        mMemberAdapter = new ConsultationMemberAdapter(mSelectedDocList, ConsultationDepMemberActivity.this, departmentInfoList, 0, R.layout.item_consultation_member);
        mMemberAdapter.setMemberCheckListener(checkListener);
        memberListView.setAdapter(mMemberAdapter);
    }

    private void initDepartmentListView() {

        mDepartmentAdapter = new ConsultationDptAdapter(this, departmentInfoList, R.layout.item_consultation_department);
        mDepartmentAdapter.setDepartmentCheckListener(checkListener);
        departmentListView.setAdapter(mDepartmentAdapter);
        departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tags each member with an initial letter, then sorts by it, before showing
                // department i's members and marking i as the clicked row.
                filledData(departmentInfoList.get(i).getUser());
                Collections.sort(departmentInfoList.get(i).getUser(), pinyinComparator);
                mMemberAdapter.update(departmentInfoList, i);
                mDepartmentAdapter.updateClickState(i, true);
            }
        });
    }


    private void getMemberInfoList(String dptCode) {
        String docId = application.getUserInfo().getUserId();
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("dptCode", dptCode);
        String appData = CommUtil.changeJsonByObj(dataMap);
        String method = docId + "/getDocByDept";
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", appData)), 1, method);
    }

    private void getDepartmenInfoList() {
        String docId = application.getUserInfo().getUserId();
        String method = docId + "/getAddressList";
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", null)), 1, method);
    }


    private void initVolleyTool(){
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int what, SoapResult result) throws JSONException, Exception {
                switch (what) {
                    case 1001:
                        // Replaces the list reference; later handlers and the confirm button work
                        // on this new list.
                        departmentInfoList = new Gson().fromJson(result.getData(), new TypeToken<List<ConsultationDepartmentInfo>>() {
                        }.getType());
                        for (ConsultationDepartmentInfo consultationDepartmentInfo : departmentInfoList) {
                            for (ConsultationMemberInfo consultationMemberInfo : consultationDepartmentInfo.getUser()) {
                                // A member is checked only if its username is in the passed-in
                                // list; a matching member also checks its department, but an
                                // unmatched one never clears the department's flag.
                                if(mSelectedDocList!=null && mSelectedDocList.size()>0 && mSelectedDocList.contains(consultationMemberInfo.getUsername())){
                                    consultationMemberInfo.setSelected(true);
                                    consultationDepartmentInfo.setSelected(true);
                                }else
                                    consultationMemberInfo.setSelected(false);
                            }
                        }
                        // The first department starts highlighted and its members are shown; this
                        // uses index 0 of the response.
                        departmentInfoList.get(0).setClick(true);
                        updateAdapter(departmentInfoList, 0);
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
     * Sets each member's shouPin to the upper-cased first letter of the pinyin spelling of its
     * real name, which the comparator then sorts by.
     */
    private void filledData(List<ConsultationMemberInfo> departmentInfoList) {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new ConsulPinyinComparator();
        String[] str = new String[departmentInfoList.size()];
        for (int i = 0; i < departmentInfoList.size(); i++) {
            str[i] = departmentInfoList.get(i).getRealName();
        }
        for (int i = 0; i < str.length; i++) {
            ConsultationMemberInfo sortModel = departmentInfoList.get(i);
            String pinyin = characterParser.getSelling(str[i]);
            // Example: a spelling "zhang" gives "Z", which matches [A-Z] and is stored; a spelling
            // starting with a non-letter such as "1" is stored as "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                sortModel.setShouPin(sortString.toUpperCase());
            } else {
                sortModel.setShouPin("#");
            }
        }
    }

    /**
     * Bound to the back and confirm layouts through the ViewInject annotations on those fields.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consultation_title_back:
                finish();
                break;
            case R.id.consultation_confirm:
                Intent intent = new Intent();
                List<ConsultationDepartmentInfo> dptList = new ArrayList<>();
                // Only departments flagged as selected are returned, even when none of their
                // members are checked.
                for (ConsultationDepartmentInfo departmentInfo : departmentInfoList) {
                    if (departmentInfo.isSelected()) {
                        List<ConsultationMemberInfo> memberInfos = new ArrayList<>();

                        //detect mUser is checked or not
                        if (departmentInfo.getUser() != null) {
                            for (ConsultationMemberInfo member : departmentInfo.getUser()) {
                                if (member.isSelected()) {
                                    memberInfos.add(member);
                                }
                            }
                            // Example: a department with 5 members, 3 of them checked, gets
                            // checkAll false and its member list cut down to those 3. This changes
                            // the department objects in departmentInfoList itself.
                            if (memberInfos != null) {
                                //if not all member selected, set user all selected to false
                                if (memberInfos.size() != departmentInfo.getUser().size())
                                    departmentInfo.setCheckAll(false);
                                    //if all member selected, set user all selected to true
                                else
                                    departmentInfo.setCheckAll(true);
                                departmentInfo.setUser(memberInfos);
                            }
                        }
                        dptList.add(departmentInfo);
                    }
                }
                // Result code 200 carries the list under "dataList"; with nothing selected the
                // screen stays open and a toast asks the user to choose members or a department.
                if (dptList!=null  && dptList.size()>0) {
                    intent.putExtra("dataList", (Serializable) dptList);
                    setResult(200, intent);
                    finish();
                } else {
                    BaseToast.showToastNotRepeat(this, "请选择会诊人员或科室", 2000);
                }
                break;
        }
    }

    /**
     * Refreshes the department list, then tags and sorts the members of the department at position
     * before showing them. The same steps run in onItemClick.
     */
    public void updateAdapter(List<ConsultationDepartmentInfo> data, int position) {
        mDepartmentAdapter.update(data);
        filledData(data.get(position).getUser());
        Collections.sort(data.get(position).getUser(), pinyinComparator);
        mMemberAdapter.update(data, position);

    }

    /**
     * Shared by both adapters, so check changes from either list update the flags in
     * departmentInfoList and refresh the other adapter.
     */
    private CheckListener checkListener = new CheckListener() {
        @Override
        public void onDptCheckBoxChange(int groupCheckPosition, boolean isCheckAll) {
            // Checks or unchecks every member of that department to match its check box; a
            // department with a null member list is left alone.
            if(departmentInfoList.get(groupCheckPosition).getUser()!=null){
                for (int i = 0; i < departmentInfoList.get(groupCheckPosition).getUser().size(); i++) {
                    departmentInfoList.get(groupCheckPosition).getUser().get(i).setSelected(isCheckAll);
                }
                mMemberAdapter.update(departmentInfoList, groupCheckPosition);
            }
        }

        @Override
        public void onMemberCheckBoxChange(int groupCheckPosition, boolean isCheckChild, List<ConsultationMemberInfo> memberList) {
            // Checking any member also checks its department.
            if (isCheckChild) {
                for (int i = 0; i < departmentInfoList.size(); i++) {
                    if (StringUtils.isEquals(memberList.get(groupCheckPosition).getDptCode(), departmentInfoList.get(i).getDptCode())) {
                        departmentInfoList.get(i).setSelected(isCheckChild);
                        mDepartmentAdapter.update(departmentInfoList);
                    }
                }
            } else {
                for (int i = 0; i < departmentInfoList.size(); i++) {
                    if (StringUtils.isEquals(memberList.get(groupCheckPosition).getDptCode(), departmentInfoList.get(i).getDptCode())) {
                        for (int j = 0; j < departmentInfoList.get(i).getUser().size(); j++) {
                            // Unchecking keeps the department checked while any of its members is
                            // still checked; the return leaves the whole method at once.
                            if (departmentInfoList.get(i).getUser().get(j).isSelected())
                                return;
                        }
                        departmentInfoList.get(i).setSelected(isCheckChild);
                        mDepartmentAdapter.update(departmentInfoList);
                    }
                }
            }
        }
    };

    /**
     * Callbacks the two adapters use to report check-box changes back to this screen.
     */
    public interface CheckListener {
        //选中的父类的位置和isCheck的值
        //选中的父类的位置和isCheck的值,memberList的值
        void onDptCheckBoxChange(int groupCheckPosition, boolean isCheckAll);

        void onMemberCheckBoxChange(int groupCheckPosition, boolean isCheckChild, List<ConsultationMemberInfo> memberList);
    }
}
