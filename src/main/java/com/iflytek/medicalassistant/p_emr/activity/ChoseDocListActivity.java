/*
 * Lets the user pick one doctor from a JSON list passed in the DOC_LIST extra and returns the
 * choice to the caller. onCreate parses the list and builds the adapter, then wires the search box
 * and the letter side bar; this order matters because both handlers use the adapter. Typing
 * filters by real name or by pinyin initials through getResultListView, and clearing the box
 * restores the full list. Tapping an entry sets RESULT_OK with DOC_NAME and DOC_NAME_ID and
 * finishes.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.domain.CaseDoctorDic;
import com.iflytek.medicalassistant.p_emr.adapter.ChoseDocListAdapter;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class ChoseDocListActivity extends MyBaseActivity {
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.et_search)
    EditText search;
    @BindView(R.id.rv_doc_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_delete)
    LinearLayout delete;
    @BindView(R.id.tv_chose_doc_dialog)
    TextView shouPinDialog;
    @BindView(R.id.sb_chose_doc)
    SideBar mSideBar;

    private ChoseDocListAdapter choseDocListAdapter;
    /**
     * doctorList holds the full parsed list and is not reassigned after onCreate; searching only
     * swaps what the adapter shows.
     */
    private List<CaseDoctorDic> doctorList, signDoctorList;//签约医生与医生列表

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * Reused for every search: it is cleared and refilled, then handed to the adapter.
     */
    private List<CaseDoctorDic> mResultList = new ArrayList<CaseDoctorDic>();
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_chose_doc);
        ButterKnife.bind(this);
        String xxdm = getIntent().getStringExtra("DOC_NAME");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // DOC_NAME fills the title, and in getUserList it decides whether a placeholder entry is
        // added.
        title.setText("选择" + xxdm);
        //初始化医生列表
        doctorList = getUserList(xxdm);
        initRecycleView();
        initSearch();
        initSideBar();
    }

    private void initSideBar() {
        //获取按首字母分组的列表
        List<String> shouPinList = new ArrayList<>();
        // One letter per entry, duplicates included, in list order.
        for (CaseDoctorDic dic : doctorList) {
            shouPinList.add(dic.getShouPin());
        }
        mSideBar.setLetter(shouPinList);
        mSideBar.setTextView(shouPinDialog);
        //设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = choseDocListAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }
        });
    }

    private void initSearch() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box restores the full list; otherwise the trimmed text is searched. A
                // box holding only spaces trims to blank, and getResultListView then leaves the
                // adapter as it was.
                if (editable.length() <= 0) {
                    delete.setVisibility(View.INVISIBLE);
                    choseDocListAdapter.update(doctorList);
                } else {
                    delete.setVisibility(View.VISIBLE);
                    String str = search.getText().toString().trim();
                    getResultListView(str);
                }
            }
        });
    }

    //搜索医生条目
    private void getResultListView(String str) {
        characterParser = CharacterParser.getInstance();
        mResultList.clear();
        StringBuffer stringBuffer = new StringBuffer();
        if (StringUtils.isBlank(str)) {
        } else {
            if (doctorList != null && doctorList.size() > 0) {
                for (int i = 0; i < doctorList.size(); i++) {
                    // Rebuilds the initials for each doctor one character at a time, taking the
                    // first letter of that character's pinyin from CharacterParser.
                    stringBuffer.delete(0, stringBuffer.toString().length());
                    for (int j = 0; j < doctorList.get(i).getRealName().length(); j++) {
                        stringBuffer.append(characterParser.getSelling(doctorList.get(i).getRealName().substring(j, j + 1)).substring(0, 1));
                    }
                    // A doctor matches if the query is in the real name, in the initials or in the
                    // upper-cased initials. So if the initials come out as "zs", both "zs" and
                    // "ZS" match, while "Zs" matches neither.
                    if (doctorList.get(i).getRealName().contains(str) || stringBuffer.toString().contains(str) || stringBuffer.toString().toUpperCase().contains(str)) {
                        mResultList.add(doctorList.get(i));
                    }
                }
                // The adapter is updated only when the full list is non-empty; an empty result
                // list still replaces what is shown.
                choseDocListAdapter.update(mResultList);
            }
        }
    }


    /**
     * 获取所有的医生信息
     */
    private List<CaseDoctorDic> getUserList(String docName) {
        String docList = getIntent().getStringExtra("DOC_LIST");
        List<CaseDoctorDic> list = new ArrayList<>();
        Gson gson = new Gson();
        ArrayList<CaseDoctorDic> data = gson.fromJson(docList, new TypeToken<List<CaseDoctorDic>>() {
        }.getType());
        // When DOC_NAME equals "上级医生", an entry named "无" with initial "#" is placed ahead of the
        // parsed doctors.
        if (StringUtils.isEquals(docName, "上级医生")) {
            CaseDoctorDic parent = new CaseDoctorDic();
            parent.setRealName("无");
            parent.setShouPin("#");
            list.add(parent);
        }
        for (CaseDoctorDic dic : data) {
            // Blank initials become "#" so that every entry has a letter for the side bar and the
            // section lookup.
            if (StringUtils.isBlank(dic.getShouPin())) {
                dic.setShouPin("#");
            }
        }
        list.addAll(data);
        return list;
    }


    private void initRecycleView() {
        choseDocListAdapter = new ChoseDocListAdapter(doctorList, this);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(choseDocListAdapter);
        choseDocListAdapter.setOnItemClickListener(new ChoseDocListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String name, String code) {
                // The name and code passed to the listener become the DOC_NAME and DOC_NAME_ID
                // results.
                Intent intent = new Intent();
                intent.putExtra("DOC_NAME", name);
                intent.putExtra("DOC_NAME_ID", code);
                ChoseDocListActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @OnClick(R.id.ll_delete)
    public void deleteClick() {
        // Clearing the text fires afterTextChanged, which restores the full list.
        search.setText("");
        delete.setVisibility(View.INVISIBLE);
    }


    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard opened for the search box when the screen goes to the
        // background.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(search.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
