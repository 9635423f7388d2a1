/*
 * Lets the user pick one doctor from a list passed in as JSON in the DOC_LIST extra. The DOC_NAME
 * extra builds both the title and the search hint. The list is shown in a RecyclerView through
 * ChoseDocListAdapter. Typing filters it by real name or by the initials of each character's
 * spelling, and the side bar jumps to the first entry for a touched letter. Tapping an entry
 * returns its real name and user name as DOC_NAME and DOC_NAME_ID with RESULT_OK and finishes.
 * doctorList is built once in onCreate and must exist before the three init methods, since each of
 * them reads it.
 */
package com.iflytek.medicalassistant.ui.patient.emr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.emr.adapter.ChoseDocListAdapter;
import com.iflytek.medicalassistant.ui.patient.emr.bean.CaseDoctorDic;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

public class ChoseDocListActivity extends MyBaseActivity{

    /**
     * Every injected view routes clicks to btnClick, but only the back and delete views have a
     * case there.
     */
    @ViewInject(id = R.id.title_back,listenerName = "onClick",methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_text,listenerName = "onClick",methodName = "btnClick")
    private TextView title;
    @ViewInject(id = R.id.sb_chose_doc,listenerName =  "onClick",methodName = "btnClick")
    private SideBar mSideBar;

    @ViewInject(id = R.id.tv_chose_doc_dialog,listenerName = "onClick",methodName = "btnClick")
    private TextView shouPinDialog;

    @ViewInject(id = R.id.rv_doc_list,listenerName = "onClick",methodName = "btnClick")
    private RecyclerView mRecyclerView;

    @ViewInject(id = R.id.et_search,listenerName = "onClick",methodName = "btnClick")
    private EditText search;

    @ViewInject(id = R.id.ll_delete,listenerName = "onClick",methodName = "btnClick")
    private LinearLayout delete;

    private ChoseDocListAdapter choseDocListAdapter;
    private List<CaseDoctorDic> doctorList;
    private List<CaseDoctorDic> signDoctorList;

    private CharacterParser characterParser;
    /**
     * Reused across searches: it is cleared at the start of each search and then passed to the
     * adapter.
     */
    private List<CaseDoctorDic> mResultList = new ArrayList<CaseDoctorDic>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_chose_doc);
        String titleName = getIntent().getStringExtra("DOC_NAME");
        title.setText("\u9009\u62e9"+titleName);
        search.setHint("\u641c\u7d22"+titleName);
        // doctorList is filled before initRecycleView, initSearch and initSideBar, because all
        // three read it.
        doctorList = getUserList(titleName);

        initRecycleView();
        initSearch();
        initSideBar();
    }

    /**
     * 初始化右侧SideBar
     */
    private void initSideBar(){
        // The side-bar letters are each doctor's shouPin in list order, duplicates included; blank
        // ones have already become "#" in getUserList.
        List<String> list = new ArrayList<>();
        for(CaseDoctorDic caseDoctorDic : doctorList){
            list.add(caseDoctorDic.getShouPin());
        }
        mSideBar.setLetter(list);
        mSideBar.setTextView(shouPinDialog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is looked up; -1 means no entry
                // has that section, so no scroll happens.
                int position = choseDocListAdapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }
        });
    }

    /**
     * 初始化搜索
     */
    private void initSearch(){
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the delete button and filters on the trimmed text. Empty
                // text hides the button and gives the adapter the full list again.
                if (s.length() > 0) {
                    delete.setVisibility(View.VISIBLE);
                    String word = search.getText().toString().trim();
                    getResultListView(word);
                } else {
                    delete.setVisibility(View.INVISIBLE);
                    choseDocListAdapter.update(doctorList);
                }
            }
        });
    }

    /**
     * 搜索医生结果列表
     *
     * @param word
     */
    private void getResultListView(String word) {
        // Builds an initials string for each doctor from the first letter of getSelling's result
        // for each character of the real name. A doctor matches when the real name, the initials
        // or the upper-cased initials contain the typed word. If getSelling gives "zhang" and
        // "san", the initials are "zs", so both "zs" and "ZS" match but "Zs" does not.
        characterParser = CharacterParser.getInstance();
        mResultList.clear();
        StringBuffer stringBuffer = new StringBuffer();
        if(!StringUtils.isBlank(word) && doctorList != null && doctorList.size() > 0){
            for(int i = 0; i < doctorList.size(); i++){
                // Clears the buffer so each doctor's initials start empty.
                stringBuffer.delete(0, stringBuffer.toString().length());
                int nameSize = doctorList.get(i).getRealName().length();
                for(int j = 0; j < nameSize; j ++){
                    // getSelling must return a non-empty string for every character, because
                    // substring(0, 1) needs at least one character.
                    String first = characterParser.getSelling(doctorList.get(i).getRealName().substring(j, j + 1)).substring(0, 1);
                    stringBuffer.append(first);
                }

                if(doctorList.get(i).getRealName().contains(word) || stringBuffer.toString().contains(word)
                        || stringBuffer.toString().toUpperCase().contains(word)){

                    mResultList.add(doctorList.get(i));
                }
            }
            // The adapter is updated only when the word is non-blank and the list is non-empty, so
            // whitespace-only input leaves the shown list alone.
            choseDocListAdapter.update(mResultList);
        }
    }

    /**
     * 获取医生列表
     */
    private List<CaseDoctorDic> getUserList(String titleName){
        // DOC_LIST must hold a JSON array of CaseDoctorDic, because the loop below iterates the
        // parsed list directly.
        String contactsList = getIntent().getStringExtra("DOC_LIST");
        List<CaseDoctorDic> list = new Gson().fromJson(contactsList
                , new TypeToken<List<CaseDoctorDic>>() {}.getType());
        List<CaseDoctorDic> mlist = new ArrayList<>();
        // When the title equals one fixed name, a synthetic entry with a fixed real name and the
        // "#" initial is put first, ahead of all parsed doctors.
        if(StringUtils.isEquals(titleName,"\u4e0a\u7ea7\u533b\u751f")){
            CaseDoctorDic docDic=new CaseDoctorDic();
            docDic.setRealName("\u65e0");
            docDic.setShouPin("#");
            mlist.add(docDic);
        }
        for(CaseDoctorDic caseDoctorDic : list){
            // A blank initial becomes "#" so that every entry has a section letter for the side
            // bar and the adapter's section lookup.
            if(StringUtils.isBlank(caseDoctorDic.getShouPin())){
                caseDoctorDic.setShouPin("#");
            }
        }
        mlist.addAll(list);
        return mlist;
    }

    /**
     * 初始化RecycleView
     */
    private void initRecycleView(){
        // The adapter starts with the full doctorList; searches later swap in mResultList through
        // update.
        choseDocListAdapter = new ChoseDocListAdapter(doctorList,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(choseDocListAdapter);
        choseDocListAdapter.setOnItemClickListener(new ChoseDocListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String realName,String userName) {
                // The caller receives the tapped entry's real name and user name under these two
                // keys.
                Intent intent = new Intent();
                intent.putExtra("DOC_NAME", realName);
                intent.putExtra("DOC_NAME_ID", userName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    public void btnClick(View view){
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.ll_delete:
                // Clearing the text also fires afterTextChanged with empty text, which restores
                // the full list.
                search.setText("");
                delete.setVisibility(View.INVISIBLE);
                break;
        }
    }


}
