/*
 * Shows one page of ward rounds per patient, lets the user move between patients, and tracks the
 * selected page in the static mClickPosition. The patient list arrives as JSON in the intent, and
 * initViewPager builds one WardRoundListFragment per patient and opens the starting page.
 * onPageSelected keeps the title and arrow icons in step with the page. The create button opens
 * the recording screen for the current patient, and the record it returns goes to the top of that
 * page. Upload broadcasts, received only between onResume and onPause, and the
 * REFRESH_WARD_ROUND_LIST event are both routed to the current page's fragment.
 */
package com.iflytek.medicalassistant.rounds2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.medicalassistant.alloptionmodules.R;

import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.rounds2.RoundUploadService;
import com.iflytek.medicalassistant.rounds2.WardRoundListFragment;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.MyProFragmentPagerAdapter;
import com.iflytek.medicalassistant.widget.aiui.AIUIUtilSingleton;

import java.util.ArrayList;
import java.util.List;

public class WardRoundListActivity extends MyBaseActivity implements View.OnClickListener {

    private IndexViewPager mViewPager;
    private MyProFragmentPagerAdapter mAdapter;
    /**
     * Replaced in initView by the list parsed from the intent; page i shows patient i.
     */
    private List<PatientInfo> patientinfos = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private CounterReceiver mCounterReceiver;
    private IntentFilter mFilter;
    private LinearLayout mLeftIcon;
    private LinearLayout mRightIcon;
    private TextView mTitle;
    /**
     * Static, so one value is shared by every instance; it is read from WARD_ROUND_CLICK_POSITION
     * at start and updated on each page change.
     */
    private static int mClickPosition = 0;//根据初始的点击小于可以知道默认页眉是多少

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_round_ward);
        // initView must run first, because it parses patientinfos, which initViewPager needs to
        // build the pages.
        initView();
        initViewPager();
        // The filter and receiver are only created here; registration happens in onResume.
        mFilter = new IntentFilter();
        mFilter.addAction("upload.file.progress");
        mFilter.addAction("upload.file.fileName");
        mCounterReceiver = new CounterReceiver();
        Intent intent = new Intent(this, RoundUploadService.class);
        intent.putExtra("UPLOAD_FILE_PATH", "123");//上传的文件信息
        startService(intent);
    }

    private void initView() {
        Button createWard = findViewById(R.id.btn_ward_round_create);
        LinearLayout back = findViewById(R.id.title_back);
        mTitle = findViewById(R.id.title_text);
        mLeftIcon = findViewById(R.id.ll_title_left_icon);
        mRightIcon = findViewById(R.id.ll_title_right_icon);
        mViewPager = findViewById(R.id.view_pager_ward_round);
        createWard.setOnClickListener(this);
        back.setOnClickListener(this);
        mLeftIcon.setOnClickListener(this);
        mRightIcon.setOnClickListener(this);

        mClickPosition = getIntent().getIntExtra("WARD_ROUND_CLICK_POSITION", 0);
        String pqtientInfo = getIntent().getStringExtra("WARD_ROUND_PATIENT_LIST");
        // The extra must be a JSON array of patients; its order sets the page order.
        patientinfos =  new Gson().fromJson(pqtientInfo, new TypeToken<List<PatientInfo>>(){}.getType());


    }


    private void initViewPager() {
        initFragment(patientinfos);
        mAdapter = new MyProFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCanScroll(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mClickPosition = position;
                refreshIcon(mClickPosition);
                setTitleNameAndColor();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens the page chosen in the caller, then sets the title and icons for it directly.
        mViewPager.setCurrentItem(mClickPosition);
        setTitleNameAndColor();
        refreshIcon(mClickPosition);
    }

    private void setTitleNameAndColor() {
        // Shortens text for the title bar: a bed number longer than 6 characters keeps 6 plus
        // "..", and a name longer than 4 keeps 4 plus "..". For example, bed "ICU-1203" becomes
        // "ICU-12..", while a 3-character name is kept whole.
        PatientInfo patientInfo = patientinfos.get(mClickPosition);
        String hosbednum ;
        if(patientInfo.getHosBedNum().length()>6){
            hosbednum = patientInfo.getHosBedNum().substring(0,6) + "..";
        }else{
            hosbednum = patientInfo.getHosBedNum();
        }
        String patname;
        if(patientInfo.getPatName().length()>4){
            patname = patientInfo.getPatName().substring(0,4) + "..";
        }else{
            patname = patientInfo.getPatName();
        }
        mTitle.setText(hosbednum + "床" + " " + patname);
    }

    /**
     * 为每个病人创建查房列表页
     *
     * @param patientInfoList 病人列表信息
     */
    private void initFragment(List<PatientInfo> patientInfoList) {
        // Each fragment receives its patient as JSON; an empty list leaves the pager without
        // pages.
        if(patientInfoList.size()>0){
            for (int i = 0; i < patientInfoList.size(); i++) {
                fragmentList.add(WardRoundListFragment.newInstance(new Gson().toJson(patientInfoList.get(i))));
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_ward_round_create) {
            IDataUtil.getInstance().onEvent("wardround", "wardround_0001");

            //开启查房的时候关闭其他的AIUI引擎
            AIUIUtilSingleton.getInstance().destroyAgent1();
            Intent intent = new Intent(this, WardRoundRecordActivity.class);
            intent.putExtra("WARD_ROUND_PATIENT_INFO",new Gson().toJson(patientinfos.get(mClickPosition)));
            // Request code 1001 is matched in onActivityResult to add the new record to this page.
            startActivityForResult(intent, 1001);

        } else if (view.getId() == R.id.title_back) {
            finish();

        } else if (view.getId() == R.id.ll_title_left_icon) {
            // Arrows never move past the first or last page; mClickPosition itself is updated by
            // onPageSelected, not here.
            if (mViewPager != null && mClickPosition != 0) {
                mViewPager.setCurrentItem(mClickPosition - 1, true);
            }
            refreshIcon(mClickPosition);

        } else if (view.getId() == R.id.ll_title_right_icon) {
            if (mViewPager != null && mClickPosition != fragmentList.size() - 1) {
                mViewPager.setCurrentItem(mClickPosition + 1, true);
            }
            refreshIcon(mClickPosition);
        }
    }

    //动态的展示需要展示的图标
    private void refreshIcon(int position) {
        // Both arrows show by default; the left one is hidden on the first page and the right one
        // on the last, so with one patient both are hidden.
        mRightIcon.setVisibility(View.VISIBLE);
        mLeftIcon.setVisibility(View.VISIBLE);
        if (position == fragmentList.size() - 1) {
            mRightIcon.setVisibility(View.GONE);
        }
        if (position == 0) {
            mLeftIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001 && resultCode == RESULT_OK){
            // Only a successful result of request 1001 is handled; the returned WARD_ROUND_RECORD
            // string becomes the first item of the page shown now.
            String wardRoundRecord = data.getStringExtra("WARD_ROUND_RECORD");
            ((WardRoundListFragment)fragmentList.get(mClickPosition)).addFirstItem(wardRoundRecord);
        }
    }


    /**
     * Sends upload updates to the fragment of the selected page: a fileName action passes only the
     * file path, and a progress action passes the integer progress (0 when absent) with the file
     * name.
     */
    class CounterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("uploadMp3", "CounterReceiver" + intent.getAction());
            String action = intent.getAction();
            if (StringUtils.isEquals("upload.file.fileName", action)) {
                String file_path = intent.getStringExtra("fileName");
                ((WardRoundListFragment)fragmentList.get(mClickPosition)).updateProgressPosition(file_path);

            } else if (StringUtils.isEquals("upload.file.progress", action)) {
                int progress = intent.getIntExtra("progress", 0);
                String fileName = intent.getStringExtra("fileName");
                ((WardRoundListFragment)fragmentList.get(mClickPosition)).updateProgress(progress,fileName);
            }

        }
    }

    /**
     * 刷新列表
     */
    @OnEvent(name = "REFRESH_WARD_ROUND_LIST",onBefore = true,ui = true)
    public void refreshList() {
        // Runs on the UI thread for the REFRESH_WARD_ROUND_LIST event, which WardRoundEditActivity
        // fires after a save, and reloads only the current page.
        if(fragmentList != null){
            ((WardRoundListFragment)fragmentList.get(mClickPosition)).refreshList();
        }
    }


    @Override
    protected void onResume() {
        // Registered while the screen is in front and unregistered in onPause, so broadcasts sent
        // while it is paused are not received.
        registerReceiver(mCounterReceiver, mFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mCounterReceiver);
    }



}
