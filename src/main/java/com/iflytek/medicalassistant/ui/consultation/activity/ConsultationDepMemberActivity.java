/*
 * Lets the user pick consultation members grouped by department. It requests the department
 * address list, and handlerResult parses it into departmentInfoList, marks members whose username
 * is in the incoming "CONSUL_SELECTED_DPT" list, and copies the departments into
 * departmentInfoListTmp, the list both adapters display. The left list shows departments and the
 * right list shows the clicked department's members, sorted after filledData stamps each member
 * with a first letter. Typing in the search box filters departmentInfoListTmp by name or by
 * strings built from CharacterParser.getSelling, and clearing the box restores the full list.
 * Confirm returns the selected departments, each trimmed to its selected members, as the activity
 * result.
 */
package com.iflytek.medicalassistant.ui.consultation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.ui.base.MyBaseNetworkActivity;
import com.iflytek.medicalassistant.ui.consultation.adapter.ConsultationDptAdapter;
import com.iflytek.medicalassistant.ui.consultation.adapter.ConsultationMemberAdapter;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.ConsulPinyinComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择会诊成员
 */
public class ConsultationDepMemberActivity extends MyBaseNetworkActivity {

    @ViewInject(id = R.id.consultation_title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.consultation_confirm, listenerName = "onClick", methodName = "onClick")
    private LinearLayout confirm;
    @ViewInject(id = R.id.document_title_txt, listenerName = "onClick", methodName = "onClick")
    private TextView title;
    @ViewInject(id = R.id.ll_delete, listenerName = "onClick", methodName = "onClick")
    private LinearLayout deleteLinearLayout;
    @ViewInject(id = R.id.et_search)
    private EditText search;
    @ViewInject(id = R.id.lv_consultation_department)
    private ListView departmentListView;
    @ViewInject(id = R.id.lv_consultation_user)
    private ListView memberListView;
    @ViewInject(id = R.id.emptyview)
    private FrameLayout emptyview;
    @ViewInject(id = R.id.ll_content)
    private LinearLayout ll_content;
    /**
     * Full department list from the last 1001 response. It is replaced by a new list on each
     * response, and the confirm step reads it whatever search filter is active.
     */
    private List<ConsultationDepartmentInfo> departmentInfoList = new ArrayList<ConsultationDepartmentInfo>();
    /**
     * The list shown by both adapters. Both are constructed with this same instance, so refills
     * clear it and re-add into it rather than assigning a new list.
     */
    private List<ConsultationDepartmentInfo> departmentInfoListTmp = new ArrayList<ConsultationDepartmentInfo>();
    /**
     * Only used as the empty member list of the placeholder department added in
     * initMemberListView.
     */
    private List<ConsultationDepartmentInfo.ConsultationMemberInfo> memberInfoList = new ArrayList<ConsultationDepartmentInfo.ConsultationMemberInfo>();
    /**
     * Created in filledData, so filledData must run before any sort that uses it.
     */
    private ConsulPinyinComparator pinyinComparator;
    private ConsultationDptAdapter mDepartmentAdapter;
    private ConsultationMemberAdapter mMemberAdapter;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Usernames already chosen, taken from the launching intent. It may be null, which
     * setupTwoAdapter checks before use.
     */
    private List<String> mSelectedDocList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_department_member);
        characterParser = CharacterParser.getInstance();
        // Unchecked cast. When the caller sends no such extra, this stays null.
        mSelectedDocList = (List<String>) getIntent().getSerializableExtra("CONSUL_SELECTED_DPT");

        // Sends request 1001 before the adapters exist. setupTwoAdapter, reached from its result,
        // uses both adapters, so the init calls below must have run by the time the result is
        // handled.
        getDepartmentInfoList();

        // The department adapter is created first, then the member adapter, because
        // initMemberListView appends a placeholder to the shared list the department adapter
        // already holds.
        initDepartmentListView();
        initMemberListView();
        initSearch();
        // Content stays hidden until a non-empty result or a search match shows it.
        emptyview.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
    }

    @Override
    protected void handlerResult(int msgWhat, SoapResult result) {
        switch (msgWhat) {
            case 1001: // 获取通讯录列表
                // Replaces departmentInfoList wholesale, so flags set on the previous objects do
                // not carry over. The TypeToken keeps the element type for Gson.
                departmentInfoList = new Gson().fromJson(result.getData(),
                        new TypeToken<List<ConsultationDepartmentInfo>>() {

                        }.getType());
                setupTwoAdapter();
                break;
        }

    }

    /**
     * Resets every department's click flag and marks a member and its department selected when the
     * member's username is in mSelectedDocList. It then makes the first department the clicked one
     * and shows it, while an empty list shows the empty view instead. It also runs when the search
     * text becomes empty, which puts the unfiltered list back. Selection flags are only set to
     * true here, never cleared.
     */
    private void setupTwoAdapter() {
        //重置科室点击状态，并标记已选成员所在科室
        if (departmentInfoList.size() == 0){
            emptyview.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }else{
            for (ConsultationDepartmentInfo consultationDepartmentInfo : departmentInfoList) {
                consultationDepartmentInfo.setClick(false);
                for (ConsultationDepartmentInfo.ConsultationMemberInfo consultationMemberInfo : consultationDepartmentInfo.getUser()) {
                    if (mSelectedDocList != null && mSelectedDocList.size() > 0
                            && mSelectedDocList.contains(consultationMemberInfo.getUsername())) {
                        consultationMemberInfo.setSelected(true);
                        consultationDepartmentInfo.setSelected(true);
                    }
                }
            }
            // Department 0 is the one shown, matching the position 0 passed to updateAdapter.
            departmentInfoList.get(0).setClick(true);

            // Clearing and refilling also drops the placeholder department added by
            // initMemberListView.
            departmentInfoListTmp.clear();
            departmentInfoListTmp.addAll(departmentInfoList);
            updateAdapter(departmentInfoListTmp, 0);
            emptyview.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void handlerNoNetwork() {

    }

    @Override
    protected void handlerErrorRequest(SoapResult result) {

    }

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
                // INVISIBLE keeps the delete button's space in the layout, so the search box does
                // not shift.
                if (s.length() <= 0) {
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                } else {
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                }
                // Runs on every edit, including the setText("") from the delete button.
                searchDeptList();
            }
        });
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                // Only the key-up of Enter searches, so one press does not search twice. Returning
                // false lets the key event continue to default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    searchDeptList();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //隐藏软键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 查询
     */
    private void searchDeptList() {
        // Trimmed, so a query of only spaces counts as empty and restores the full list.
        String searchStr = search.getText().toString().trim();
        if (TextUtils.isEmpty(searchStr)) {
            setupTwoAdapter();
        } else {
            departmentInfoListTmp.clear();
            StringBuffer searchShoupinSb = new StringBuffer();
            StringBuffer searchQuanpinSb = new StringBuffer();
            // For each query character, getSelling's result is appended whole to one buffer and
            // its first character to the other. For example, if two characters gave "ab" and "cd",
            // the buffers would hold "ac" and "abcd".
            for (int j = 0; j < searchStr.length(); j++) {
                String selling = characterParser.getSelling(searchStr
                        .substring(j, j + 1));
                String shoupin = selling.substring(0, 1);
                searchShoupinSb.append(shoupin);
                searchQuanpinSb.append(selling);
            }

            // Each derived query string falls back to the raw query and is lower-cased only when
            // its built buffer is non-empty.
            String searchShoupin = searchStr;
            if (!TextUtils.isEmpty(searchShoupinSb.toString())) {
                searchShoupin = searchShoupinSb.toString().toLowerCase();
            }

            String searchQuanpin = searchStr;
            if (!TextUtils.isEmpty(searchQuanpinSb.toString())) {
                searchQuanpin = searchQuanpinSb.toString().toLowerCase();
            }

            StringBuffer shoupin = new StringBuffer();
            StringBuffer quanpin = new StringBuffer();

            // Department name matches win outright: if any name contains the raw query, only those
            // departments are kept and the letter-based pass below is skipped.
            boolean isHanZi = false;//是否直接匹配到科室名，否则再按首拼、全拼搜索

            for (ConsultationDepartmentInfo consultationDepartmentInfo : departmentInfoList) {
                if (consultationDepartmentInfo.getDptName().contains(searchStr)) {
                    isHanZi = true;
                    // Matched departments lose their click flag; the first match is flagged again
                    // below.
                    consultationDepartmentInfo.setClick(false);
                    departmentInfoListTmp.add(consultationDepartmentInfo);
                }
            }

            if (!isHanZi) {
                for (ConsultationDepartmentInfo consultationDepartmentInfo : departmentInfoList) {
                    // The two buffers are reused for each department, so they are emptied first.
                    shoupin.delete(0, shoupin.toString().length());
                    quanpin.delete(0, quanpin.toString().length());
                    int nameSize = consultationDepartmentInfo.getDptName().length();
                    for (int j = 0; j < nameSize; j++) {
                        String selling = characterParser
                                .getSelling(consultationDepartmentInfo.getDptName().substring(j, j + 1));
                        String shoupinTmp = selling.substring(0, 1);
                        shoupin.append(shoupinTmp);
                        quanpin.append(selling);
                    }

                    // A department matches when either of its built strings contains the raw query
                    // as typed, lower-cased or upper-cased, or contains the matching derived query
                    // string. For example, if a name's getSelling results were "nei" and "ke", its
                    // strings are "nk" and "neike", and the query "NK" matches through the
                    // upper-cased first-letter string.
                    if (shoupin.toString().contains(searchStr) || shoupin.toString().toLowerCase().contains(searchShoupin)
                            || quanpin.toString().toLowerCase().contains(searchQuanpin)
                            || quanpin.toString().contains(searchStr) || quanpin.toString().toLowerCase().contains(searchStr)
                            || quanpin.toString().toUpperCase().contains(searchStr) || shoupin.toString().toUpperCase().contains(searchStr)
                            || shoupin.toString().toLowerCase().contains(searchStr)) {
                        consultationDepartmentInfo.setClick(false);
                        departmentInfoListTmp.add(consultationDepartmentInfo);
                    }
                }
            }

            // When there are matches, the first one is shown as clicked. No match hides the
            // content and leaves departmentInfoListTmp empty.
            if (departmentInfoListTmp.size() > 0) {
                emptyview.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
                departmentInfoListTmp.get(0).setClick(true);
                updateAdapter(departmentInfoListTmp, 0);
            }else{
                emptyview.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
            }
        }
    }

    private void initMemberListView() {
        // Placeholder department, so the member adapter has an entry at position 0 before any data
        // arrives.
        ConsultationDepartmentInfo consultationDepartmentInfo = new ConsultationDepartmentInfo();
        consultationDepartmentInfo.setUser(memberInfoList);
        departmentInfoListTmp.add(consultationDepartmentInfo);
        mMemberAdapter = new ConsultationMemberAdapter(mSelectedDocList, this, departmentInfoListTmp, 0, R.layout.item_consultation_member);
        // The checkbox callback does nothing here. Confirm reads selection from the member
        // objects' isSelected flags instead.
        mMemberAdapter.setMemberCheckListener(new ConsultationMemberAdapter.CheckListener() {
            @Override
            public void onMemberCheckBoxChange(int parentPosition, int childPosition, View v) {

            }
        });
        memberListView.setAdapter(mMemberAdapter);

    }


    private void initDepartmentListView() {
        mDepartmentAdapter = new ConsultationDptAdapter(this, departmentInfoListTmp, R.layout.item_consultation_department);
        departmentListView.setAdapter(mDepartmentAdapter);
        departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // filledData assigns pinyinComparator, so it must come before the sort. A
                // department with null users skips both steps, and the member list still switches
                // to it.
                if (departmentInfoListTmp.get(position).getUser() != null) {
                    filledData(departmentInfoListTmp.get(position).getUser());
                    Collections.sort(departmentInfoListTmp.get(position).getUser(), pinyinComparator);
                }
                // Position indexes departmentInfoListTmp, which is the list the department
                // ListView shows.
                mMemberAdapter.update(departmentInfoListTmp, position);
                mDepartmentAdapter.updateClickState(position, true);
            }
        });
    }

    /**
     * 获取科室通讯录
     */
    private void getDepartmentInfoList() {
        // The request path is the cached user id followed by "/getAddressList2".
        String DocId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        String requestMethod  = DocId+"/getAddressList2";
        // The what-code 1001 here is the one handlerResult switches on.
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", null)), 1, requestMethod);

    }

    /**
     * 为成员设置姓名首字母
     *
     * @param data 成员列表
     */
    private void filledData(List<ConsultationDepartmentInfo.ConsultationMemberInfo> data) {
        pinyinComparator = new ConsulPinyinComparator();
        // Names are copied to an array first and then read back by index alongside data.get(i), so
        // both loops cover the same positions.
        String[] mDates = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            mDates[i] = data.get(i).getRealName();
        }
        for (int i = 0; i < mDates.length; i++) {
            ConsultationDepartmentInfo.ConsultationMemberInfo sortModel = data.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(mDates[i]);
            // Takes the first character of the name's getSelling result, upper-cased. A result
            // starting with "z" gives "Z", while one starting with "3" or any other non-letter
            // gets "#" through the [A-Z] check.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setShouPin(sortString.toUpperCase());
            } else {
                sortModel.setShouPin("#");
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the text fires afterTextChanged, which hides this button and restores the
            // full list.
            case R.id.ll_delete:
                search.setText("");
                break;
            case R.id.consultation_title_back:
                finish();
                break;
            case R.id.consultation_confirm:
                Intent intent = new Intent();
                List<ConsultationDepartmentInfo> dptList = new ArrayList<ConsultationDepartmentInfo>();
                // Walks the full list rather than the search results, so selections in departments
                // hidden by a filter are still returned.
                for (ConsultationDepartmentInfo departmentInfo : departmentInfoList) {
                    if (departmentInfo.isSelected()){
                        List<ConsultationDepartmentInfo.ConsultationMemberInfo> list = new ArrayList<ConsultationDepartmentInfo.ConsultationMemberInfo>();
                        if(departmentInfo.getUser() != null){
                            for (ConsultationDepartmentInfo.ConsultationMemberInfo consultationMemberInfo : departmentInfo.getUser()) {
                                if (consultationMemberInfo.isSelected()){
                                    list.add(consultationMemberInfo);
                                }
                            }
                            // checkAll records whether every member was selected. For example, 5
                            // members with 2 selected gives false and a user list of those 2.
                            if (list.size() != departmentInfo.getUser().size()){
                                departmentInfo.setCheckAll(false);
                            }else{
                                departmentInfo.setCheckAll(true);
                            }
                            // Replaces the department's member list in place with only its
                            // selected members. This happens only when at least one department is
                            // selected, which is also the case where the activity finishes.
                            departmentInfo.setUser(list);
                        }
                        // A selected department with a null user list is returned with users still
                        // null and checkAll unchanged.
                        dptList.add(departmentInfo);
                    }
                }
                if (dptList.size() > 0) {
                    // The cast lets putExtra take the ArrayList, and every element must also be
                    // serializable for the extra to be written.
                    intent.putExtra("CONSUL_DATA_DPT_LIST", (Serializable) dptList);
                    setResult(200, intent);
                    finish();
                } else {
                    // With no selected department, the screen stays open and shows a toast asking
                    // for a selection.
                    BaseToast.showToastNotRepeat(this, "请选择会诊人员或科室", 2000);
                }
                break;
        }
    }

    /**
     * 刷新两栏适配器
     *
     * @param consultationDepartmentInfoList 科室列表
     * @param currentPosition    当前选中科室
     */
    public void updateAdapter(List<ConsultationDepartmentInfo> consultationDepartmentInfoList, int currentPosition) {
        // Requires a non-empty list whose entry at currentPosition has a non-null user list; both
        // callers pass position 0 after checking the list is non-empty. Sorting before
        // mMemberAdapter.update makes the members appear in comparator order.
        mDepartmentAdapter.update(consultationDepartmentInfoList);
        filledData(consultationDepartmentInfoList.get(currentPosition).getUser());
        Collections.sort(consultationDepartmentInfoList.get(currentPosition).getUser(), pinyinComparator);
        mMemberAdapter.update(consultationDepartmentInfoList, currentPosition);
    }

}
