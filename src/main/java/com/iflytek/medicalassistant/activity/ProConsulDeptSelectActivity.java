/*
 * Lets the user choose a department within a hospital district and returns the choice as JSON in
 * the activity result. Districts come from the "PRO_CONSUL_HOSPITAL" intent extra or, when that is
 * blank, from a server request. Picking a district in the title picker loads its departments from
 * the server, sending the cached opTime and falling back to the cache on one error code.
 * departmentInfoList holds the full list; it is sorted and copied into resultList, which the
 * adapter and side bar display. Search text filters departmentInfoList into resultList by name,
 * full pinyin or initials, which getShell fills in after each load.
 */
package com.iflytek.medicalassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.adapter.ProDeptSelectAdapter;
import com.iflytek.medicalassistant.bean.ProDepartmentInfo;
import com.iflytek.medicalassistant.bean.ProDptWithOpTime;
import com.iflytek.medicalassistant.bean.ProHospitalInfo;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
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

public class ProConsulDeptSelectActivity extends MyBaseActivity implements View.OnClickListener {
    private RecyclerView mDeptRecyclerView;
    private LinearLayout mDeleteLayout;
    private EditText mSearchEdittext;
    private TextView mTitleText;
    private FrameLayout mNoDateImage;
    private SideBar mSideBar;
    private ProDeptSelectAdapter mProDeptSelectAdapter;
    private ConfigInfo mConfigInfo;
    private List<ConfigInfo> configInfoList;
    private CacheInfo mCacheInfo;
    private OptionsPickerView mPickerView;
    private List<ProHospitalInfo> mHospitalList; //医院
    /**
     * Full department list of the current district, replaced by each successful load.
     */
    private List<ProDepartmentInfo> departmentInfoList = new ArrayList<>();
    /**
     * The same list object the adapter was built with, so it is cleared and refilled in place and
     * never reassigned.
     */
    private List<ProDepartmentInfo> resultList = new ArrayList<>();
    private CharacterParser characterParser;// 汉字转换成拼音的类
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dept_consul_pro);
        // The user id from this cache is sent with both server requests.
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        String jsonStr = getIntent().getStringExtra("PRO_CONSUL_HOSPITAL");
        // Views must be bound before the picker is set up, since a selection writes mTitleText.
        // The department request started by initHospitalPickerView answers later, after
        // initRecyclerView has created the adapter that setDateAndAdapter updates.
        initView();
        if (StringUtils.isNotBlank(jsonStr)){
            mHospitalList = new Gson().fromJson(jsonStr, new TypeToken<List<ProHospitalInfo>>(){}.getType());
            initHospitalPickerView(mHospitalList);
        }else {
            getHospitalList();
        }
        initRecyclerView();
        initSearch();
        characterParser = CharacterParser.getInstance();
    }
    //初始化标题切换选择
    private void initHospitalPickerView(final List<ProHospitalInfo> hospitalList){
        // Names keep the order of hospitalList, so the picker index options1 selects both the
        // title text and the district id.
        final ArrayList<String> hospitalName=new ArrayList<>();
        for (ProHospitalInfo item:hospitalList) {
            hospitalName.add(item.getHosDistrictName());
        }
        mPickerView = new OptionsPickerView(this);
        mPickerView.setPicker(hospitalName);//添加数据源
        mPickerView.setCyclic(false);
        mPickerView.setSelectOptions(0);
        mPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int options2, int options3) {
                mTitleText.setText(hospitalName.get(options1));
                //延时加载
                Handler mHandlER = new Handler();
                mHandlER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDepartmentsById(hospitalList.get(options1).getHosDistrictId());
                    }
                }, 500);
            }
        });
        // The first district loads right away, matching picker selection 0. An empty district list
        // loads nothing.
        if (hospitalList.size() > 0) {
            getDepartmentsById(hospitalList.get(0).getHosDistrictId());
        }
    }
    private void initView() {
        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);//返回事件
        mTitleText = (TextView) findViewById(R.id.title_txt);
        mDeptRecyclerView = (RecyclerView) findViewById(R.id.recycler_dept_consul_pro);
        mSearchEdittext = (EditText) findViewById(R.id.et_search);
        mDeleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        mNoDateImage = (FrameLayout) findViewById(R.id.no_data);
        mSideBar = (SideBar) findViewById(R.id.sb_dept_consul_pro);
        TextView mDialog = (TextView) findViewById(R.id.tv_dept_consul_dialog);
        title_back.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        mDeleteLayout.setOnClickListener(this);
        final Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mSideBar.setTextView(mDialog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The synthetic ACTION_CANCEL ends any touch gesture the list is tracking before
                // the side bar jumps the list.
                long now = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                mDeptRecyclerView.dispatchTouchEvent(cancelEvent);
                dismissKeyboard();
                // The first character of the touched letter is looked up as a section. -1 means no
                // department is in that section, and the list stays where it is.
                int i = mProDeptSelectAdapter.getPositionForSection(s.charAt(0));
                if(i != -1){
                    ((RecyclerViewNoBugLinearLayoutManager)mDeptRecyclerView.getLayoutManager()).scrollToPositionWithOffset(i,0);
                }
            }
        });
    }
    private void initRecyclerView(){
        mProDeptSelectAdapter = new ProDeptSelectAdapter(this,resultList);
        mDeptRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mDeptRecyclerView.setAdapter(mProDeptSelectAdapter);
        mProDeptSelectAdapter.SetMyOnItemClickListener(new ProDeptSelectAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int pos) {
                if(resultList.size() < 0){
                    return;
                }
                Intent intent = new Intent();
                // pos indexes resultList, the same list the adapter shows, so the returned
                // department is the one tapped.
                intent.putExtra("PRO_CHOSE_DPT_NAME", new Gson().toJson(resultList.get(pos)));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mDeptRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当有拖动状态的时候（SCROLL_STATE_DRAGGING表示用户正在拖动屏幕）隐藏键盘
                if (newState==RecyclerView.SCROLL_STATE_DRAGGING) {
                    dismissKeyboard();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }
    //隐藏键盘
    private void dismissKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The hide request is only sent while the input method reports itself active.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(mSearchEdittext.getWindowToken(),0);
        }
    }

    /**
     * 为搜索框增加搜索监听
     */

    private void initSearch() {
        mSearchEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete button is only visible while there is text to clear.
                if (editable.length() <= 0){
                    mDeleteLayout.setVisibility(View.INVISIBLE);
                }else {
                    mDeleteLayout.setVisibility(View.VISIBLE);
                }
                // resultList is refilled first, so the list or no-data view is chosen from the new
                // result count.
                getResult();
                if (resultList.size() <= 0){
                    mDeptRecyclerView.setVisibility(View.INVISIBLE);
                    mNoDateImage.setVisibility(View.VISIBLE);
                }else {
                    mDeptRecyclerView.setVisibility(View.VISIBLE);
                    mNoDateImage.setVisibility(View.GONE);
                }
            }
        });
    }

    //查询
    private void getResult(){
        // A blank or whitespace-only filter restores the full sorted list and scrolls back to the
        // top.
        String strFilter = mSearchEdittext.getText().toString().trim();
        if (StringUtils.isBlank(strFilter)){
            setDateAndAdapter();
            return;
        }
        resultList.clear();
        if (departmentInfoList != null && departmentInfoList.size() > 0){
            for (int i=0;i<departmentInfoList.size();i++){
                    // Matching is case-sensitive against the name, the pinyin and the upper-cased
                    // pinyin. For example, with initials "nk", both "nk" and "NK" match, but "Nk"
                    // matches neither.
                    if (departmentInfoList.get(i).getSubDptName().contains(strFilter)
                            || departmentInfoList.get(i).getQuanPin().contains(strFilter)
                            || departmentInfoList.get(i).getQuanPin().toUpperCase().contains(strFilter)
                            || departmentInfoList.get(i).getShell().contains(strFilter)
                            || departmentInfoList.get(i).getShell().toUpperCase().contains(strFilter)) {
                        resultList.add(departmentInfoList.get(i));
                    }
            }

            // The side bar gets one letter per result in list order, with duplicates kept.
            mSideBar.setLetter(getSiderList(resultList));
            mProDeptSelectAdapter.update(resultList);
        }

    }
    //设置 适配器显示数据
    private void setDateAndAdapter(){
        // ProDepartmentInfo serves as the Comparator here, so its compare method defines the
        // display order.
        Collections.sort(departmentInfoList, new ProDepartmentInfo());
        resultList.clear();
        resultList.addAll(departmentInfoList);
        mSideBar.setLetter(getSiderList(resultList));
        mProDeptSelectAdapter.update(resultList);
        ((RecyclerViewNoBugLinearLayoutManager)mDeptRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0,0);
    }

    /**
     * Any department with a blank shouPin is changed to "#" in place. The change persists in the
     * shared department objects, not only in the returned list.
     */
    private List<String> getSiderList(List<ProDepartmentInfo> letters){
        List<String> siderList = new ArrayList<>();
        for (int i=0;i<letters.size();i++){
            ProDepartmentInfo dept = letters.get(i);
            if (StringUtils.isBlank(dept.getShouPin())){
                dept.setShouPin("#");   //当首字母为空时，放到 #列表 集合中
            }
            siderList.add(dept.getShouPin());
        }
        return siderList;
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.ll_delete) {
            mSearchEdittext.setText("");
        } else if (id == R.id.title_txt) {
            dismissKeyboard();
            // mPickerView exists only after a district list has been parsed, so taps on the title
            // before then do nothing.
            if(mPickerView != null && !mPickerView.isShowing()){
                    mPickerView.show();
            }
        }
    }

    /**
     * 根据院区Id获取科室列表
     */
    private void getDepartmentsById(final int hosDistrictId){
        // The cached JSON for this district supplies the opTime sent with the request. When
        // nothing is cached, Gson returns null and an empty opTime is sent.
        ProDptWithOpTime mConsulProDptBean = new Gson().fromJson(CacheUtil.getInstance().getConsulProDptInfo(String.valueOf(hosDistrictId)), ProDptWithOpTime.class);
        Map<String,Object> map = new HashMap<>();
        map.put("hosDistrictId", hosDistrictId);
        map.put("opTime", mConsulProDptBean == null ? "" : mConsulProDptBean.getOpTime());
        BusinessRetrofitWrapper.getInstance().getService()
                .getSubDptInfoByHosDistrict(mCacheInfo.getUserId(), NetUtil.getRequestParam(this, map, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this,true) {
                    @Override
                    protected void onSuccess(HttpResult responseInfo) throws Exception {
                        // The raw response is cached under the district id, so the next request
                        // for this district sends its opTime.
                        CacheUtil.getInstance().setConsulProDptInfo(String.valueOf(hosDistrictId), responseInfo.getData());
                        ProDptWithOpTime mConsulProDptBean = new Gson().fromJson(responseInfo.getData(), ProDptWithOpTime.class);
                        departmentInfoList = mConsulProDptBean.getSubDptInfoList();
                        mDeptRecyclerView.setVisibility(View.VISIBLE);
                        mNoDateImage.setVisibility(View.GONE);
                        setDateAndAdapter();
                        // Pinyin fields are filled in a posted task after the list is shown, so
                        // searches rely on them only once that task has run.
                        getShell();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Error code "00184" reuses the cached list for this district. Any other
                        // error code hides the list and shows the no-data view.
                        if (StringUtils.isEquals(result.getErrorCode(), "00184")){
                            ProDptWithOpTime mConsulProDptBean = new Gson().fromJson(CacheUtil.getInstance().getConsulProDptInfo(String.valueOf(hosDistrictId)), ProDptWithOpTime.class);
                            departmentInfoList = mConsulProDptBean.getSubDptInfoList();
                            setDateAndAdapter();
                            getShell();
                        }else {
                            mDeptRecyclerView.setVisibility(View.INVISIBLE);
                            mNoDateImage.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onNetError(String NetMessage) throws Exception {
                    }
                });
    }


    private void getShell(){
        // The Handler is created on the main thread, so the Runnable runs there after the current
        // callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("devlog","111");
                StringBuffer initials = new StringBuffer();
                StringBuffer quanPin = new StringBuffer();
                for (int i=0;i<departmentInfoList.size();i++){
                    // Both buffers are emptied for each department so values do not carry over.
                    initials.delete(0,initials.toString().length());
                    quanPin.delete(0,quanPin.toString().length());
                    int length = departmentInfoList.get(i).getSubDptName().length();
                    for (int j = 0;j<length;j++){
                        // Each character is converted on its own, and its initial is the first
                        // character of its pinyin. For example, syllables "nei" and "ke" give
                        // shell "nk" and quanPin "neike".
                        String str = characterParser.getSelling(departmentInfoList.get(i).getSubDptName().substring(j,j+1));
                        initials.append(str.substring(0,1));
                        quanPin.append(str);
                    }
                    departmentInfoList.get(i).setShell(initials.toString());
                    departmentInfoList.get(i).setQuanPin(quanPin.toString());
                }
                LogUtil.e("devlog","222");
            }
        });
    }


    private void getHospitalList(){
        Map<String,Object> map = new HashMap<>();
        BusinessRetrofitWrapper.getInstance().getService()
                .getHosDistrict(mCacheInfo.getUserId(), NetUtil.getRequestParam(this, map, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {
                    @Override
                    protected void onSuccess(HttpResult responseInfo) throws Exception {
                        // The server's district list feeds the picker, and the first district's
                        // departments are loaded from there.
                        mHospitalList = new Gson().fromJson(responseInfo.getData(), new TypeToken<List<ProHospitalInfo>>(){}.getType());
                        initHospitalPickerView(mHospitalList);
                    }
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                    }
                    @Override
                    protected void onNetError(String NetMessage) throws Exception {
                    }
                });
    }
}
