/*
 * Shows pending medical-record counts in three tabs (first course, operative, discharge), each
 * backed by a CaseWaitRecordFragment in a pager. The record data arrives as JSON in the
 * CASE_RECORD intent extra and is parsed once. The same JSON is handed to all three fragments,
 * which differ only by their index. Tab clicks and page swipes both go through changeState, so the
 * highlighted tab follows the current page.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.ui.home.bean.CaseWaitRecordInfo;
import com.iflytek.medicalassistant.ui.home.fragment.CaseWaitRecordFragment;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.MyProFragmentPagerAdapter;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class CaseWaitRecordedActivity extends MyBaseFragmentActivity {
    /**
     * These values are both page positions in fragmentList and tab ids in changeState, so they
     * must match the order in which fragments are added.
     */
    private static final int FIRST_COURSE = 0;
    private static final int OPERATIVE_RECORD = 1;
    private static final int DISCHARGE_RECORD = 2;

    private LinearLayout back;

    private TextView tv_first_course_record;
    private TextView tv_operative_record;
    private TextView tv_discharge_record;
    private ImageView iv_first_course_record;
    private ImageView iv_operative_record;
    private ImageView iv_discharge_record;
    private RelativeLayout ll_first_course_record;
    private RelativeLayout ll_operative_record;
    private RelativeLayout ll_discharge_record;

    private IndexViewPager viewPager;
    /**
     * All three receive the same serialized data and are told apart only by setIndex.
     */
    private CaseWaitRecordFragment firsCourseRecordFragment;
    private CaseWaitRecordFragment operativeRecordFragment;
    private CaseWaitRecordFragment dischargeRecordFragment;

    private List<Fragment> fragmentList;
    private CaseWaitRecordInfo caseWaitRecordInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_wait_recorded);
        ButterKnife.bind(this);
        // Order matters: initView reads caseWaitRecordInfo and initViewPager needs fragmentList
        // and viewPager, both set by the earlier calls.
        initDataAndFragment();
        initView();
        initViewPager();
    }

    private void initView() {
        back = findViewById(R.id.title_back);
        tv_first_course_record = findViewById(R.id.tv_first_course_record);
        iv_first_course_record = findViewById(R.id.iv_first_course_record);
        ll_first_course_record = findViewById(R.id.ll_first_course_record);
        tv_operative_record = findViewById(R.id.tv_operative_record);
        iv_operative_record = findViewById(R.id.iv_operative_record);
        ll_operative_record = findViewById(R.id.ll_operative_record);
        tv_discharge_record = findViewById(R.id.tv_discharge_record);
        iv_discharge_record = findViewById(R.id.iv_discharge_record);
        ll_discharge_record = findViewById(R.id.ll_discharge_record);
        viewPager = (IndexViewPager) findViewById(R.id.view_pager);
        // Null when the CASE_RECORD extra is missing; a default-constructed instance stands in
        // before the counts are read.
        if (caseWaitRecordInfo == null) {
            caseWaitRecordInfo = new CaseWaitRecordInfo();
        }
        tv_first_course_record.setText("首次病程录入(" + caseWaitRecordInfo.getFirstCourses().size() + ")");
        // The operative count sums each bean's count rather than counting the beans: counts of 2
        // and 3 display "手术记录(5)". The other two tabs show list sizes.
        int count = 0;
        for (CaseWaitRecordInfo.OperasRecordsBean record : caseWaitRecordInfo.getOperasRecords())
            count += record.getCount();
        tv_operative_record.setText("手术记录(" + count + ")");
        tv_discharge_record.setText("出院记录(" + caseWaitRecordInfo.getHosOutRecords().size() + ")");

        back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                CaseWaitRecordedActivity.this.finish();
            }
        });
        ll_first_course_record.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeState(FIRST_COURSE);
                // Jumps without smooth scrolling. Changing the page also fires onPageSelected,
                // which calls changeState again with the same value.
                viewPager.setCurrentItem(FIRST_COURSE, false);
            }
        });
        ll_operative_record.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeState(OPERATIVE_RECORD);
                viewPager.setCurrentItem(OPERATIVE_RECORD, false);
            }
        });
        ll_discharge_record.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changeState(DISCHARGE_RECORD);
                viewPager.setCurrentItem(DISCHARGE_RECORD, false);
            }
        });
    }

    /**
     * Gives the selected tab blue text and a visible indicator. The other two get the title colour
     * and INVISIBLE indicators, which keeps their layout space. Values outside 0–2 change nothing.
     */
    public void changeState(int type) {
        if (type == FIRST_COURSE) {
            tv_first_course_record.setTextColor(getResources().getColor(R.color.home_bg_blue));
            tv_operative_record.setTextColor(getResources().getColor(R.color.title_text));
            tv_discharge_record.setTextColor(getResources().getColor(R.color.title_text));
            iv_first_course_record.setVisibility(View.VISIBLE);
            iv_operative_record.setVisibility(View.INVISIBLE);
            iv_discharge_record.setVisibility(View.INVISIBLE);
        } else if (type == OPERATIVE_RECORD) {
            tv_first_course_record.setTextColor(getResources().getColor(R.color.title_text));
            tv_operative_record.setTextColor(getResources().getColor(R.color.home_bg_blue));
            tv_discharge_record.setTextColor(getResources().getColor(R.color.title_text));
            iv_first_course_record.setVisibility(View.INVISIBLE);
            iv_operative_record.setVisibility(View.VISIBLE);
            iv_discharge_record.setVisibility(View.INVISIBLE);
        } else if (type == DISCHARGE_RECORD) {
            tv_first_course_record.setTextColor(getResources().getColor(R.color.title_text));
            tv_operative_record.setTextColor(getResources().getColor(R.color.title_text));
            tv_discharge_record.setTextColor(getResources().getColor(R.color.home_bg_blue));
            iv_first_course_record.setVisibility(View.INVISIBLE);
            iv_operative_record.setVisibility(View.INVISIBLE);
            iv_discharge_record.setVisibility(View.VISIBLE);
        }
    }

    private void initViewPager() {
        MyProFragmentPagerAdapter pagerAdapter = new MyProFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit equal to the page count (3) keeps every fragment alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCanScroll(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes between pages.
                changeState(position);
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initDataAndFragment() {
        String caseWaitRecordString = getIntent().getStringExtra("CASE_RECORD");
        // Gson returns null here when the extra is absent, which leads to the fallback in
        // initView.
        caseWaitRecordInfo = new Gson().fromJson(caseWaitRecordString, CaseWaitRecordInfo.class);

        fragmentList = new ArrayList<>();
        // If the parsed info is null, each fragment receives the JSON text "null".
        firsCourseRecordFragment = CaseWaitRecordFragment.newInstance(new Gson().toJson(caseWaitRecordInfo));
        operativeRecordFragment = CaseWaitRecordFragment.newInstance(new Gson().toJson(caseWaitRecordInfo));
        dischargeRecordFragment = CaseWaitRecordFragment.newInstance(new Gson().toJson(caseWaitRecordInfo));
        firsCourseRecordFragment.setIndex(FIRST_COURSE);
        operativeRecordFragment.setIndex(OPERATIVE_RECORD);
        dischargeRecordFragment.setIndex(DISCHARGE_RECORD);
        fragmentList.add(firsCourseRecordFragment);
        fragmentList.add(operativeRecordFragment);
        fragmentList.add(dischargeRecordFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
