/*
 * Provincial consultation home screen: two tabs, pending acceptance and pending sending, each a
 * list fragment in a swipeable pager. Intent extras choose the starting tab and a search
 * parameter. When the search parameter is present, the screen acts as a search result page, with
 * filter, search and create hidden. The filter dialog is built from dictionary groups under code
 * "0007", and confirming it sends the selection as JSON to both fragments. changeState keeps the
 * header highlight and currentIndex in step with the pager, and a successful create switches to
 * the send tab and refreshes it.
 */
package com.iflytek.medicalassistant.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.fragment.ProAcceptListFragment;
import com.iflytek.medicalassistant.fragment.ProSendListFragment;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.CustomProConsulFilterDialog;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.MyProFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 省级会诊主页
 */
public class ProConsulListActivity extends MyBaseActivity implements View.OnClickListener {

    private LinearLayout mBackLayout;//返回布局
    private TextView mAcceptText;//待接收字段
    private TextView mSendText;//待上传字段
    private ImageView mAcceptIcon;//待接收图标
    private ImageView mSendIcon;//待上传图标
    private TextView mFilterText;//筛选筛选字段
    private IndexViewPager mViewpager;
    private ImageView mCreateBtn;//新建按钮

    /**
     * 0 for the accept tab and 1 for the send tab; sent to the search screen so it knows which tab
     * it came from.
     */
    private int currentIndex = 0;
    /**
     * Stays empty unless the intent carries a search parameter, and is handed to both fragments
     * when they are created.
     */
    private String param = "";

    /**
     * These match the order in which initFragment adds the fragments to fragmentList.
     */
    public final static int ACCEPT = 0;
    public final static int SEND = 1;


    private ProAcceptListFragment acceptFragment;
    private ProSendListFragment sendFragment;
    private CustomProConsulFilterDialog mCustomProConsulFilterDialog;
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_consul_pro);

        //当前应该打开的页面
        if (getIntent().hasExtra("PRO_CONSUL_SEARCH_INDEX")) {
            currentIndex = getIntent().getIntExtra("PRO_CONSUL_SEARCH_INDEX", 0);
        }
        if (getIntent().hasExtra("PRO_CONSUL_SEARCH_PARAM")) {
            param = getIntent().getStringExtra("PRO_CONSUL_SEARCH_PARAM");
        }

        // initView must come before initButtonLimit, which hides mCreateBtn, and initFragment
        // before initViewPager, which needs fragmentList.
        initView();
        initFragment();
        initViewPager();
        initFilterDialog();
        initButtonLimit();
    }

    /**
     * 初始化按钮权限
     */
    private void initButtonLimit() {
        // When haveButtonLimit returns true for this code, the create button is hidden.
        if (CommUtil.haveButtonLimit("B_CONSUL_01")) {
            mCreateBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化筛选
     */
    private void initFilterDialog() {
        DicInfoDao dicInfoDao = new DicInfoDao();
        // Each group name under this dictionary code becomes one section of the filter dialog.
        List<String> groupList = dicInfoDao.getDicGroupList("0007");
        List<List<DicInfo>> allGroupList = new ArrayList<>();
        List<DicInfo> dicInfo;
        List<DicInfo> allDefaultInfo = new ArrayList<>();
        // A null or empty group list leaves allGroupList empty, and the dialog gets no sections.
        if (groupList != null && !groupList.isEmpty()) {
            for (int i = 0; i < groupList.size(); i++) {
                dicInfo = dicInfoDao.getDicInfoList("0007", groupList.get(i));
                if (dicInfo != null) {
                    // A synthetic "all" entry is put at index 0 of each group and checked by
                    // default, with the group name kept in itemName. updateFilterText reads that
                    // index.
                    DicInfo dicInfo1 = new DicInfo();
                    dicInfo1.setDictName("全部");
                    dicInfo1.setDictDesc("全部");
                    dicInfo1.setParentCode("0007");
                    //用itemName属性存分组
                    dicInfo1.setItemName(groupList.get(i));
                    dicInfo1.setChecked(true);
                    dicInfo.add(0, dicInfo1);
                }
                // Groups whose item list is null are still added, so allGroupList stays
                // index-aligned with groupList.
                allGroupList.add(i, dicInfo);
            }
        }

        mCustomProConsulFilterDialog = new CustomProConsulFilterDialog(this, allGroupList, groupList) {
            @Override
            protected void onConfirm(List<List<DicInfo>> dicInfos) {
                updateFilterText(dicInfos);
                mCustomProConsulFilterDialog.dismissFilterDialog();
                // Both fragments get the same JSON, so the two tabs always share one filter.
                acceptFragment.getListByFilter(new Gson().toJson(dicInfos));
                sendFragment.getListByFilter(new Gson().toJson(dicInfos));
            }

            @Override
            protected void onCancelClick() {
                mCustomProConsulFilterDialog.dismissFilterDialog();
            }

            @Override
            protected void onDismiss() {
            }
        };
    }

    private void updateFilterText(List<List<DicInfo>> allList) {
        List<Boolean> isDefaultFilterList = new ArrayList<>();
        // A group counts as filtered when its first ("all") entry is unchecked. With two groups
        // where only the second has "all" unchecked, the list is [false, true] and the label
        // becomes "已筛选".
        for (int i = 0; i < allList.size(); i++) {
            isDefaultFilterList.add(!allList.get(i).get(0).isChecked());
        }
        Drawable drawable;
        if (isDefaultFilterList.contains(true)) {
            //有筛选
            mFilterText.setText("已筛选");
            mFilterText.setTextColor(getResources().getColor(R.color.home_bg_blue));
            drawable = getResources().getDrawable(R.mipmap.icon_consul_pro_filter);
        } else {
            mFilterText.setText("筛选");
            mFilterText.setTextColor(getResources().getColor(R.color.color_text_gray_consul_pro));
            drawable = getResources().getDrawable(R.mipmap.icon_consul_pro_unfilter);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mFilterText.setCompoundDrawables(null, null, drawable, null);
    }

    private void initView() {
        mBackLayout = findViewById(R.id.title_back);
        TextView mTitleText = findViewById(R.id.title_txt);
        LinearLayout mSearchLayout = findViewById(R.id.ll_consul_pro_list_search);
        LinearLayout mAcceptLayout = findViewById(R.id.ll_consul_under_accept);
        mAcceptText = findViewById(R.id.tv_consul_under_accept);
        mAcceptIcon = findViewById(R.id.iv_consul_under_accept);
        LinearLayout mSendLayout = findViewById(R.id.ll_consul_under_send);
        mSendText = findViewById(R.id.tv_consul_under_send);
        mSendIcon = findViewById(R.id.iv_consul_under_send);
        mFilterText = findViewById(R.id.tv_consul_pro_list_filter);
        mViewpager = findViewById(R.id.consul_list_pro_viewPager);
        mCreateBtn = findViewById(R.id.float_button);

        mBackLayout.setOnClickListener(this);
        mAcceptLayout.setOnClickListener(this);
        mSendLayout.setOnClickListener(this);
        mFilterText.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        mCreateBtn.setOnClickListener(this);


        // A search parameter marks this screen as a search result page, which hides filter, search
        // and create and changes the title.
        if (getIntent().hasExtra("PRO_CONSUL_SEARCH_PARAM")) { //搜索结果页面
            mFilterText.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.GONE);
            mCreateBtn.setVisibility(View.GONE);

            mTitleText.setText("搜索");
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        acceptFragment = ProAcceptListFragment.newInstance(param);
        sendFragment = ProSendListFragment.newInstance(param);

        fragmentList = new ArrayList<>();
        fragmentList.add(acceptFragment);
        fragmentList.add(sendFragment);
    }


    private void initViewPager() {

        // With two pages, a limit equal to the list size keeps both fragments alive while
        // switching tabs.
        mViewpager.setOffscreenPageLimit(fragmentList.size());
        MyProFragmentPagerAdapter adapter = new MyProFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentList);
        mViewpager.setAdapter(adapter);
        mViewpager.setCurrentItem(currentIndex, false);
        mViewpager.setCanScroll(true);
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping updates the header highlight and currentIndex.
                changeState(position);
                mViewpager.setCurrentItem(position, false);
            }
        });
        // The initial setCurrentItem ran before the listener was added, so the header is synced by
        // hand here.
        changeState(currentIndex);

    }

    private void changeState(int index) {
        currentIndex = index;
        // Index 0 is the accept tab; any other index highlights the send tab.
        boolean isAcceptBlueBg = index == 0;
        mAcceptText.setSelected(isAcceptBlueBg);
        mSendText.setSelected(!isAcceptBlueBg);
        mAcceptIcon.setVisibility(isAcceptBlueBg ? View.VISIBLE : View.INVISIBLE);
        mSendIcon.setVisibility(isAcceptBlueBg ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.ll_consul_under_accept) {
            changeState(ACCEPT);
            // The header is updated at once, and onPageSelected calls changeState again with the
            // same index once the scroll settles.
            mViewpager.setCurrentItem(0, true);
        } else if (id == R.id.ll_consul_under_send) {
            changeState(SEND);
            mViewpager.setCurrentItem(1, true);
        } else if (id == R.id.tv_consul_pro_list_filter) {
            // Opening is skipped if the dialog is already showing; it is anchored to the back
            // button layout.
            if (mCustomProConsulFilterDialog != null && !mCustomProConsulFilterDialog.isShowing()) {
                mCustomProConsulFilterDialog.showFilterDialog(mBackLayout);
            }
        } else if (id == R.id.ll_consul_pro_list_search) {
            Intent intent = new Intent(ProConsulListActivity.this, ProConsulSearchActivity.class);
            intent.putExtra("PAGE_SEARCH_INDEX",currentIndex);
            startActivity(intent);
        } else if (id == R.id.float_button) {
            // Request code 1001 is what onActivityResult checks for.
            startActivityForResult(new Intent(ProConsulListActivity.this, ConsulCreateActivity.class), 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful create from ConsulCreateActivity switches to the send tab and reloads
        // its list.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            changeState(SEND);
            mViewpager.setCurrentItem(1,false);
            if (sendFragment != null) {
                sendFragment.refreshList();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
