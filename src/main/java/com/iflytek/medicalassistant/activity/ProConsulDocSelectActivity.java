/*
 * Lets the user pick one doctor for a provincial consultation and returns that doctor to the
 * caller as JSON under PRO_CHOSE_DOC_NAME. getDocList sends the sub-department code and title from
 * the intent to the business server. The result is appended to doctorInfoList, and
 * setDateAndAdapter sorts it, copies it into resultList and pushes that to the adapter and the
 * letter side bar. getShell then fills each doctor's initials and full pinyin on a later handler
 * post. Each change to the search box runs getResult, which rebuilds resultList from
 * doctorInfoList and toggles the list, the no-data image and the delete button.
 */
package com.iflytek.medicalassistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.adapter.ProDoctSelectAdapter;
import com.iflytek.medicalassistant.bean.ProConsulDocInfo;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.iflytek.medicalassistant.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省级会诊选择接收医生
 */
public class ProConsulDocSelectActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView mTitleText;//标题
    private RecyclerView mDeptRecyclerView;//医生列表Recycler
    private EditText mSearchEdittext;//搜索输入框
    private LinearLayout mDeleteLayout;//删除键布局
    private FrameLayout mNoDateImage;//无数据图片


    private ProDoctSelectAdapter mProDeptSelectAdapter;
    private SideBar mSideBar;//右侧侧边栏
    private List<ConfigInfo> configInfoList;
    /**
     * Used by getShell to turn each character of a doctor's name into pinyin.
     */
    private CharacterParser characterParser;

    /**
     * Supplies the user id that getDocList sends with the request.
     */
    private CacheInfo mCacheInfo;
    private ConfigInfo mConfigInfo;

    //全部医生数据
    private List<ProConsulDocInfo> doctorInfoList = new ArrayList<>();
    //显示的医生数据
    private List<ProConsulDocInfo> resultList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dept_consul_pro);

        characterParser = CharacterParser.getInstance();
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // Both extras go straight into the request as subDptCode and userTitile; they are null if
        // the caller did not set them.
        String docDptCodeOri = getIntent().getStringExtra("PRO_CONSUL_DOC_DPT_CODE");
        String proConsulDocType = getIntent().getStringExtra("PRO_CONSUL_DOC_TYPE");
        // initRecyclerView must run before getDocList, because the request callback and the side
        // bar listener both use mProDeptSelectAdapter.
        initView();
        initRecyclerView();
        getDocList(docDptCodeOri,proConsulDocType);
        initSearch();

    }

    private void initView() {
        LinearLayout backLayout = findViewById(R.id.title_back);
        mTitleText = findViewById(R.id.title_txt);
        mDeptRecyclerView = findViewById(R.id.recycler_dept_consul_pro);
        mSearchEdittext = findViewById(R.id.et_search);
        mDeleteLayout = findViewById(R.id.ll_delete);
        mNoDateImage = findViewById(R.id.no_data);
        mSideBar = findViewById(R.id.sb_dept_consul_pro);
        TextView sideDialog = findViewById(R.id.tv_dept_consul_dialog);

        mSearchEdittext.setHint("请输入医生姓名");
        mTitleText.setText("医生列表");
        mTitleText.setCompoundDrawables(null, null, null, null);

        backLayout.setOnClickListener(this);
        mDeleteLayout.setOnClickListener(this);

        //震动
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // The side bar shows the touched letter in this dialog view.
        mSideBar.setTextView(sideDialog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                dismissKeyboard();
                // Only the first character of the touched letter is used; -1 means no row belongs
                // to that section, so the list stays where it is.
                int position = mProDeptSelectAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    RecyclerViewNoBugLinearLayoutManager mLayoutManager = (RecyclerViewNoBugLinearLayoutManager) mDeptRecyclerView.getLayoutManager();
                    // An offset of 0 puts the section's first row at the top of the list instead
                    // of just scrolling it into view.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    private void initRecyclerView() {
        //Recycler
        mDeptRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mProDeptSelectAdapter = new ProDoctSelectAdapter(this, resultList);
        mDeptRecyclerView.setAdapter(mProDeptSelectAdapter);
        mProDeptSelectAdapter.SetMyOnItemClickListener(new ProDoctSelectAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                if (resultList.size() < 0) {
                    return;
                }

                Intent mIntent = new Intent();
                Gson gson = new Gson();
                // position indexes resultList, the filtered list on screen, so the whole matching
                // doctor object is serialized into the result.
                mIntent.putExtra("PRO_CHOSE_DOC_NAME", gson.toJson(resultList.get(position)));
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });

        mDeptRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The keyboard is hidden only when the user starts dragging, not on fling or idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //拖动的时候隐藏软键盘
                    dismissKeyboard();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // isActive is checked so the hide call is skipped when no input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchEdittext.getWindowToken(), 0);
        }
    }

    /**
     * 初始化搜索
     */
    private void initSearch() {
        mSearchEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list is rebuilt first, because the visibility checks below read the new size
                // of resultList.
                getResult();
                if (s.length() <= 0) {
                    mDeleteLayout.setVisibility(View.INVISIBLE);
                } else {
                    mDeleteLayout.setVisibility(View.VISIBLE);
                }
                // An empty result, from the search or from no doctors at all, swaps the list for
                // the no-data image.
                if (resultList.size() <= 0) {
                    mDeptRecyclerView.setVisibility(View.INVISIBLE);
                    mNoDateImage.setVisibility(View.VISIBLE);
                } else {
                    mDeptRecyclerView.setVisibility(View.VISIBLE);
                    mNoDateImage.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getResult() {
        // A trimmed blank query restores and re-sorts the full list through setDateAndAdapter.
        String searchResult = mSearchEdittext.getText().toString().trim();
        if (StringUtils.isBlank(searchResult)) {
            setDateAndAdapter();
        } else {
            resultList.clear();
            if (doctorInfoList != null && doctorInfoList.size() > 0) {
                for (int i = 0; i < doctorInfoList.size(); i++) {
                    // A doctor matches if the query is a substring of the name, the phone, the
                    // full pinyin or the initials, each as stored or in upper case. So if the
                    // initials are stored as "ac", both "ac" and "AC" match, but "Ac" matches
                    // neither. Pinyin matches only work once getShell has run.
                    if (doctorInfoList.get(i).getRealName().contains(searchResult)
                            || doctorInfoList.get(i).getPhone().contains(searchResult)
                            || doctorInfoList.get(i).getQuanPin().contains(searchResult)
                            || doctorInfoList.get(i).getQuanPin().toUpperCase().contains(searchResult)
                            || doctorInfoList.get(i).getShell().contains(searchResult)
                            || doctorInfoList.get(i).getShell().toUpperCase().contains(searchResult)
                            ) {
                        resultList.add(doctorInfoList.get(i));
                    }
                }

                // The side bar letters are rebuilt from the matching rows only, so it offers just
                // the sections that still exist.
                mSideBar.setLetter(getSiderList(resultList));
                mProDeptSelectAdapter.update(resultList);
            }
        }
    }

    /**
     * 获取待选医生列表
     */
    private void getDocList(String docDptCodeOri,String proConsulDocType) {

        Map<String, Object> stringObjectHashMap = new HashMap<>();
        // The two intent extras become the request parameters under these keys.
        stringObjectHashMap.put("subDptCode", docDptCodeOri);
        stringObjectHashMap.put("userTitile", proConsulDocType);

        //请求服务
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        // The user id from the cache is passed separately, and the map is wrapped by
        // NetUtil.getRequestParam.
        businessService.getUserInfoBySubDeptCodeAndTitle(mCacheInfo.getUserId(), NetUtil.getRequestParam(this, stringObjectHashMap, ""))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult baseData) throws Exception {

                        // data is parsed as a JSON array of doctors.
                        List<ProConsulDocInfo> lists = new Gson().fromJson(baseData.getData(),
                                new TypeToken<List<ProConsulDocInfo>>(){}.getType());

                        // Results are appended. setDateAndAdapter then sorts and shows them, and
                        // getShell schedules the pinyin fields afterwards.
                        doctorInfoList.addAll(lists);
                        setDateAndAdapter();
                        getShell();
                    }

                    @Override
                    protected void onCodeError(HttpResult baseData) throws Exception {

                        // When the server returns an error code, the no-data image is shown in
                        // place of the list.
                        mDeptRecyclerView.setVisibility(View.INVISIBLE);
                        mNoDateImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    /**
     * 获取医生的拼音和全拼
     */
    private void getShell() {
        // new Handler() binds to the calling thread's looper, so the loop runs after onSuccess
        // returns rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("testuser","111");
                StringBuffer sb = new StringBuffer();
                StringBuffer sbQuanPin = new StringBuffer();

                for (int i = 0; i < doctorInfoList.size(); i++) {

                    // The two buffers are reused for every doctor and emptied first so the
                    // previous doctor's letters are not carried over.
                    sb.delete(0,sb.toString().length());
                    sbQuanPin.delete(0,sbQuanPin.toString().length());

                    int length = doctorInfoList.get(i).getRealName().length();
                    for (int j = 0; j < length; j++) {
                        // Each character is converted on its own. Its first letter goes to the
                        // initials and its whole syllable to the full pinyin, so syllables "ab"
                        // and "cd" give shell "ac" and quanPin "abcd".
                        String singlePinyin = characterParser.getSelling(doctorInfoList.get(i).getRealName().substring(j, j + 1));
                        sb.append(singlePinyin.substring(0, 1));
                        sbQuanPin.append(singlePinyin);
                    }
                    doctorInfoList.get(i).setShell(sb.toString());
                    doctorInfoList.get(i).setQuanPin(sbQuanPin.toString());
                }
                LogUtil.e("testuser","222");
            }
        });
    }

    /**
     * 给医生排序并更新
     */
    private void setDateAndAdapter() {
        // ProConsulDocInfo itself is passed as the comparator and sorts doctorInfoList in place,
        // so the order is whatever that class defines.
        Collections.sort(doctorInfoList, new ProConsulDocInfo());
        // resultList is cleared and refilled rather than replaced, so it stays the same list
        // object that was passed to the adapter.
        resultList.clear();
        resultList.addAll(doctorInfoList);
        mSideBar.setLetter(getSiderList(resultList));
        mProDeptSelectAdapter.update(resultList);
    }

    /**
     * 得到侧边栏的数组
     */
    private List<String> getSiderList(List<ProConsulDocInfo> list) {
        // Yields one letter per row in row order, and doctors with a blank shouPin are given "#"
        // on the object itself.
        List<String> result = new ArrayList<>();
        for (ProConsulDocInfo info : list) {
            if (StringUtils.isBlank(info.getShouPin())) {
                info.setShouPin("#");
            }
            result.add(info.getShouPin());
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_delete) {
            // Clearing the text fires afterTextChanged, which restores the full list and hides the
            // delete button.
            mSearchEdittext.setText("");

        }else if (id == R.id.title_back) {
            finish();
        }

    }
}
