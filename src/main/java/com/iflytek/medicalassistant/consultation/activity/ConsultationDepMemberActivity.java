/*
 * Shows a two-level picker for consultation participants: a department list and a list of the
 * members of the clicked department. Department data is fetched once from the business service.
 * Members whose usernames were passed in are marked as already selected, and the data is copied
 * into a filtered list that both adapters read. The search box rebuilds that filtered list by
 * Chinese substring match, or by pinyin initials and full spelling. Confirm returns every selected
 * department with its member list cut down to the selected members.
 */
package com.iflytek.medicalassistant.consultation.activity;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.adapter.ConsultationDptAdapter;
import com.iflytek.medicalassistant.consultation.adapter.ConsultationMemberAdapter;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.ConsulPinyinComparator;
import com.iflytek.medicalassistant.widget.CharacterParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会诊-科室人员列表页面
 *
 */

public class ConsultationDepMemberActivity extends MyBaseActivity {

    @BindView(R.id.consultation_title_back)
    LinearLayout back;
    @BindView(R.id.document_title_txt)
    TextView title;
    @BindView(R.id.consultation_confirm)
    LinearLayout confirm;
    @BindView(R.id.ll_delete)
    LinearLayout deleteLinearLayout;
    @BindView(R.id.et_search)
    EditText search;
    // 科室列表
    @BindView(R.id.lv_consultation_department)
    ListView departmentListView;
    // 人员列表
    @BindView(R.id.lv_consultation_user)
    ListView memberListView;
    /**
     * Shown instead of ll_content whenever there is nothing to list: before data arrives, when the
     * server returns no departments, or when a search matches nothing.
     */
    @BindView(R.id.emptyview)
    FrameLayout emptyview;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    //解析汉字
    private CharacterParser characterParser;
    //拼音比较器
    private ConsulPinyinComparator pinyinComparator;
    //选择的会诊人员
    private List<String> mSelectedDocList;
    // 科室数据列表
    private List<ConsultationDepartmentInfo> departmentInfoList = new ArrayList<>();
    // 科室数据过滤后的list
    private List<ConsultationDepartmentInfo> departmentInfoListTmp = new ArrayList<>();
    // 人员列表
    private List<ConsultationDepartmentInfo.ConsultationMemberInfo> memberInfoList = new ArrayList<>();
    //部门adapter
    private ConsultationDptAdapter mDepartmentAdapter;
    // 科室下人员的Adapter
    private ConsultationMemberAdapter mMemberAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_department_member);
        ButterKnife.bind(this);
        characterParser = CharacterParser.getInstance();
        // Usernames of members chosen earlier, compared with each member's getUsername in
        // setupTwoAdapter; the extra may be absent, so setupTwoAdapter checks for null before
        // using it.
        mSelectedDocList = (List<String>) getIntent().getSerializableExtra("CONSUL_SELECTED_DPT");
        // Starts the request whose success callback fills departmentInfoList and calls
        // setupTwoAdapter.
        getDepartmentInfoList(); //获取所有人和科室信息
        initDepartmentListView();//初始化科室列表
        // initMemberListView seeds departmentInfoListTmp with a placeholder department holding the
        // empty memberInfoList, so the member adapter has a position 0 before real data arrives.
        initMemberListView();//初始化人员列表
        initSearch();
        // The empty view stays up until setupTwoAdapter or a matching search switches to the
        // content.
        emptyview.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
    }

    /**
     * 设置人员、科室二级联动
     */
    private void setupTwoAdapter() {
        // With no departments the empty view is kept and the rest is skipped, which also keeps
        // get(0) below from running on an empty list.
        if (departmentInfoList.size() == 0) {
            emptyview.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
            return;
        }
        // Re-applies the incoming selection: each member whose username is in mSelectedDocList is
        // marked selected, and so is its department. A department without such a member keeps
        // whatever selected flag it already had. Click flags are reset so that only the first
        // department ends up highlighted.
        for (ConsultationDepartmentInfo info : departmentInfoList) {
            info.setClick(false);// 点击效果
            for (ConsultationDepartmentInfo.ConsultationMemberInfo infoTmp : info.getUser()) {
                if ((mSelectedDocList != null) && (mSelectedDocList.size() > 0) && (mSelectedDocList.contains(infoTmp.getUsername()))
                        )   //判断是否是已选中
                {
                    infoTmp.setSelected(true);
                    info.setSelected(true);
                }
            }
        }

        // The filtered list is rebuilt as the full list, dropping the placeholder or any earlier
        // search result, and position 0 is shown by default.
        departmentInfoListTmp.clear();
        departmentInfoList.get(0).setClick(true);
        departmentInfoListTmp.addAll(departmentInfoList);
        // 默认第一个
        updateAdapter(departmentInfoListTmp, 0);
        emptyview.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
    }

    private void initSearch() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text.
                if (s.length() <= 0) {
                    deleteLinearLayout.setVisibility(View.INVISIBLE);
                } else {
                    deleteLinearLayout.setVisibility(View.VISIBLE);
                }
                // Every edit re-runs the search, so emptying the field restores the full list
                // through setupTwoAdapter.
                searchDeptList();
            }
        });
        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key release repeats the search and hides the keyboard; returning false
                // lets the key event go on to other handlers.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    searchDeptList();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(ConsultationDepMemberActivity.this
                                        .getCurrentFocus()
                                        .getWindowToken(),
                                0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 模糊搜索
     */
    private void searchDeptList() {
        // An empty or blank keyword is not a filter and restores the full, unfiltered view.
        String keyWord = search.getText().toString().trim();
        // 内容为空，则展示
        if (TextUtils.isEmpty(keyWord)) {
            setupTwoAdapter();
            return;
        }

        departmentInfoListTmp.clear();
        StringBuffer sb = new StringBuffer();
        StringBuffer noAllSb = new StringBuffer();
        // Each keyword character is converted with getSelling: the first letter of each result
        // builds the initials in sb and the whole result builds the full spelling in noAllSb. For
        // example, if two characters spell "ab" and "cd", the initials are "ac" and the full
        // spelling is "abcd".
        for (int i = 0; i < keyWord.length(); i++) {
            String temp = characterParser.getSelling(keyWord.substring(i, i + 1));
            sb.append(temp.substring(0, 1));
            noAllSb.append(temp);
        }
        // 关键字的简拼
        String simpleKeyWord = !TextUtils.isEmpty(sb.toString()) ? sb.toString().toLowerCase() : keyWord;
        // 关键字的全拼
        String fullKeyWord = !TextUtils.isEmpty(noAllSb.toString()) ? noAllSb.toString().toLowerCase() : keyWord;

        boolean tmp = false;

        // First pass: plain substring match on the department name; any hit skips the pinyin pass
        // entirely.
        for (ConsultationDepartmentInfo info : departmentInfoList) {
            if (info.getDptName().contains(keyWord)) {
                tmp = true;
                info.setClick(false);// 点击效果
                departmentInfoListTmp.add(info);
            }
        }

        // The second pass runs only when no name contained the keyword. sb and noAllSb are reused,
        // emptied for each department and rebuilt from that department's name.
        if (!tmp) {
            // 汉字没查出来，则用简拼和全拼检索
            for (ConsultationDepartmentInfo info : departmentInfoList) {
                sb.delete(0, sb.toString().length());
                noAllSb.delete(0, noAllSb.toString().length());
                // 汉字转换
                for (int i = 0, len = info.getDptName().length(); i < len; i++) {
                    String temp = characterParser.getSelling(info.getDptName().substring(i, i + 1));
                    sb.append(temp.substring(0, 1));
                    noAllSb.append(temp);
                }

                // 简拼或全拼 汉字都可以查出来
                if (sb.toString().contains(keyWord) || sb.toString().toLowerCase().contains(simpleKeyWord)
                        || noAllSb.toString().toLowerCase().contains(fullKeyWord) || noAllSb.toString().contains(keyWord)
                        || noAllSb.toString().toLowerCase().contains(keyWord) || noAllSb.toString().toUpperCase().contains(keyWord)
                        || sb.toString().toUpperCase().contains(keyWord) || sb.toString().toLowerCase().contains(keyWord)) {

                    // Reached when the name's initials or full spelling contain the keyword as
                    // typed, in either case, or contain the keyword's own initials or full
                    // spelling. For example, initials "ac" match the keyword "AC" through the
                    // upper-case test.
                    info.setClick(false);// 点击效果
                    departmentInfoListTmp.add(info);
                }
            }
        }

        // The first match becomes the clicked department and its members are shown. With no match
        // the empty view replaces the content.
        if (departmentInfoListTmp.size() > 0) {
            emptyview.setVisibility(View.GONE);
            ll_content.setVisibility(View.VISIBLE);
            departmentInfoListTmp.get(0).setClick(true);
            updateAdapter(departmentInfoListTmp, 0);
        } else {
            emptyview.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
        }
    }

    private void initMemberListView() {
        // Placeholder department whose member list is memberInfoList; setupTwoAdapter and
        // searchDeptList clear it out of departmentInfoListTmp.
        ConsultationDepartmentInfo emptyInfo = new ConsultationDepartmentInfo();
        emptyInfo.setUser(memberInfoList);
        departmentInfoListTmp.add(emptyInfo);
        mMemberAdapter = new ConsultationMemberAdapter(mSelectedDocList, this, departmentInfoListTmp, 0, R.layout.item_consultation_member);
        // The callback does nothing. confirmConsultation reads the isSelected flags on the member
        // and department objects instead.
        mMemberAdapter.setMemberCheckListener(new ConsultationMemberAdapter.CheckListener() {
            @Override
            public void onMemberCheckBoxChange(int groupPosition, int childPosition, View view) {
            }
        });
        memberListView.setAdapter(mMemberAdapter);
    }

    /**
     * 科室列表
     */
    private void initDepartmentListView() {
        // The department adapter is given departmentInfoListTmp, the same list that
        // setupTwoAdapter and searchDeptList clear and refill.
        mDepartmentAdapter = new ConsultationDptAdapter(this, departmentInfoListTmp, R.layout.item_consultation_department);
        departmentListView.setAdapter(mDepartmentAdapter);
        departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //点击科室列表选中单项
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the filtered list, not departmentInfoList. Members get their
                // initials and are sorted before the member list switches to that department;
                // filledData must run first because it creates pinyinComparator.
                if (departmentInfoListTmp.get(position).getUser() != null) {
                    //给人员列表按照汉语拼音排序
                    filledData(departmentInfoListTmp.get(position).getUser());
                    Collections.sort(departmentInfoListTmp.get(position).getUser(), pinyinComparator);
                }
                //更新人员列表
                mMemberAdapter.update(departmentInfoListTmp, position);
                mDepartmentAdapter.updateClickState(position, true);
            }
        });
    }

    /**
     * 获取所有科室人员信息
     */
    private void getDepartmentInfoList() {
        // Requests every department with its members for the cached user id.
        String userCode = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getDepartmentInfoList(userCode, NetUtil.getRequestParam(this, null, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                    }

                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // data is parsed as a JSON list of departments that replaces
                        // departmentInfoList, and setupTwoAdapter then fills both lists. The
                        // network and code error handlers are empty, so a failed request leaves
                        // the empty view from onCreate in place.
                        Gson gson = new Gson();
                        departmentInfoList = gson.fromJson(httpResult.getData(), new TypeToken<List<ConsultationDepartmentInfo>>() {
                        }.getType());

                        setupTwoAdapter();
                    }
                });
    }

    /**
     * 汉语拼音排序
     *
     * @param date
     */
    private void filledData(List<ConsultationDepartmentInfo.ConsultationMemberInfo> date) {
        // Creates the comparator that callers pass to Collections.sort right after this method, so
        // sorting must follow it. Each member's shouPin becomes the upper-case first letter of the
        // pinyin of its real name, or "#" when that letter is not A to Z. For example, a spelling
        // starting with "w" gives "W", and one starting with a digit gives "#".
        pinyinComparator = new ConsulPinyinComparator();
        String[] sortList = new String[date.size()];
        for (int i = 0; i < date.size(); i++) {
            sortList[i] = date.get(i).getRealName();  //调度为真实姓名
        }
        for (int i = 0; i < sortList.length; i++) {
            ConsultationDepartmentInfo.ConsultationMemberInfo sortModel = date.get(i);
            //汉字转换为汉语拼音
            String pinyin = characterParser.getSelling(sortList[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            //正则表达式判断首字母是否为字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setShouPin(sortString.toUpperCase());
            } else {
                sortModel.setShouPin("#");
            }
        }
    }

    /**
     * 确定按钮点击
     * 此处要求返回的是所有选中的科室，把他的所有已选中人员都传回去.
     */
    @OnClick(R.id.consultation_confirm)
    public void confirmConsultation() {
        // 选中数据返回界面传值
        Intent data = new Intent();

        // 返回实际的会诊人员
        List<ConsultationDepartmentInfo> departmentFinalList = new ArrayList<>();
        // Walks the full list rather than the filtered one, so selections hidden by a search are
        // still returned. Each selected department's member list is replaced in place by its
        // selected members, and checkAll records whether none were dropped. For example, 5 members
        // with 2 selected leave a list of 2 and checkAll false.
        for (ConsultationDepartmentInfo info : departmentInfoList) {
            if (info.isSelected()) {
                // 精简选中人员的数据
                List<ConsultationDepartmentInfo.ConsultationMemberInfo> memberListTmp = new ArrayList<ConsultationDepartmentInfo.ConsultationMemberInfo>();

                if (info.getUser() != null) {
                    for (ConsultationDepartmentInfo.ConsultationMemberInfo infoTmp : info.getUser()) {
                        if (infoTmp.isSelected()) {
                            memberListTmp.add(infoTmp);
                        }
                    }

                    if (memberListTmp.size() != info.getUser().size()) {
                        info.setCheckAll(false);// 该科室下成员未全选
                    } else {
                        info.setCheckAll(true);
                    }

                    info.setUser(memberListTmp);
                }

                departmentFinalList.add(info);
            }
        }

        // When nothing is selected a toast is shown and the page stays open.
        if (departmentFinalList.size() <= 0) {
            String hint = "请选择会诊人员或科室";
            BaseToast.showToastNotRepeat(this, hint, 2000);
            return;
        }

        // The selected departments go back to the caller under CONSUL_DATA_DPT_LIST with result
        // code 200.
        data.putExtra("CONSUL_DATA_DPT_LIST",
                (Serializable) departmentFinalList);

        setResult(200, data);
        finish();
    }

    /**
     * 搜索删除按钮点击
     */
    @OnClick(R.id.ll_delete)
    public void backSpaceClick() {
        // Clearing the text fires afterTextChanged, which hides this button and restores the full
        // list.
        search.setText("");
    }

    /**
     * 关闭页面
     */
    @OnClick(R.id.consultation_title_back)
    public void drawBack() {
        finish();
    }

    public void updateAdapter(List<ConsultationDepartmentInfo> list, int position) {
        // Refreshes the department list, then gives the members at position their initials, sorts
        // them and shows them. The list must be non-empty and hold a member list at position.
        mDepartmentAdapter.update(list);
        //更新人员列表
        filledData(list.get(position).getUser());
        Collections.sort(list.get(position).getUser(), pinyinComparator);
        mMemberAdapter.update(list, position);
    }
}
