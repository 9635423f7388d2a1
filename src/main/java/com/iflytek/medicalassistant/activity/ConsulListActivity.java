/*
 * Shows consultation lists on two pages, received and sent, with a segmented tab bar and a
 * swipeable pager kept in step. onCreate reads optional start-index and search-parameter extras,
 * then sets up views, both list fragments, the pager, the filter dialog and the create-button
 * permission, in that order. A confirmed filter updates the label and goes as JSON to both
 * fragments. Clicks open the search screen with the viewed tab index, or the create screen, whose
 * OK result switches to the sent page and refreshes it.
 */
package com.iflytek.medicalassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.fragment.ConsulAcceptListFragment;
import com.iflytek.medicalassistant.fragment.ConsulSendListFragment;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.ConsulFilterDialog;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.MyProFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊列表界面
 */

public class ConsulListActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Page indexes that match the order in which initFragment adds the fragments: the accept list
     * first, then the send list.
     */
    public static final int ACCEPT = 0;
    public static final int SEND = 1;
    private LinearLayout mBackLayout;
    private RelativeLayout mCreateBtn;
    private TextView mFilterText;
    private LinearLayout mFilterLayout;
    private IndexViewPager mViewpager;
    private List<Fragment> fragmentList;
    /**
     * Starting tab, 0 unless the launching intent passes another index. Page changes update it,
     * so the search screen gets the tab being viewed.
     */
    private int currentIndex = 0;
    private String[] titleDatas = null; // 分页tab集合
    private SegmentTabLayout segmentTabLayout;
    private ConsulFilterDialog consulFilterDialog;
    private ConsulAcceptListFragment acceptFragment;
    private ConsulSendListFragment sendFragment;
    private RelativeLayout ll_title;
    /**
     * Stays empty unless the intent carries a search parameter, and goes unchanged to both
     * fragments' newInstance.
     */
    private String param = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consul_list);
        if (getIntent().hasExtra("PRO_CONSUL_SEARCH_INDEX")) {
            currentIndex = getIntent().getIntExtra("PRO_CONSUL_SEARCH_INDEX", 0);
        }
        if (getIntent().hasExtra("PRO_CONSUL_SEARCH_PARAM")) {
            param = getIntent().getStringExtra("PRO_CONSUL_SEARCH_PARAM");
        }
        titleDatas = new String[]{"我接收的", "我发起的"};
        // The order matters: initFragment fills fragmentList before initViewPager reads it, and
        // initView finds the views that later steps and callbacks use.
        initView();
        initFragment();
        initViewPager();
        initFilterDialog();
        initButtonLimit();
    }

    private void initButtonLimit() {
        // Hides the create button when haveButtonLimit reports true for this code; search launches
        // will already have hidden it in initView.
        if (CommUtil.haveButtonLimit("B_CONSUL_01")) {
            mCreateBtn.setVisibility(View.GONE); // 悬浮按钮(发起会诊)
        }
    }

    private void initFilterDialog() {
        DicInfoDao dao = new DicInfoDao();
        // Dropping the last group happens before the child lists are built, so the groups and
        // child lists passed to the dialog stay the same length, for example 3 groups become 2
        // groups with 2 child lists.
        List<String> groupList = dao.getDicGroupList("0007");
        if (groupList != null && !groupList.isEmpty()) {
            groupList.remove(groupList.size() - 1); // 去除最后一个分组
        }
        List<List<DicInfo>> mChildrenList = new ArrayList<>();
        if (groupList != null && !groupList.isEmpty()) {
            for (int i = 0; i < groupList.size(); i++) {
                List<DicInfo> itemList = dao.getDicInfoList("0007", groupList.get(i));
                // A null item list is still added at index i so the child indexes stay aligned
                // with groupList; each non-null list gets a pre-checked all entry at position 0,
                // which makes "all" the default choice per group.
                if (itemList != null) {
                    DicInfo allItem = new DicInfo();
                    allItem.setDictName("全部会诊");
                    allItem.setDictDesc("全部会诊");
                    allItem.setParentCode("0007");
                    allItem.setItemName(groupList.get(i));
                    allItem.setChecked(true);
                    itemList.add(0, allItem);
                }
                mChildrenList.add(i, itemList);
            }
        }
        consulFilterDialog = new ConsulFilterDialog(this, mChildrenList, groupList, 100);
        consulFilterDialog.setMyPatientFilterListener(new ConsulFilterDialog.MyPatientFilterListener() {
            @Override
            public void onCancelClick() {
                consulFilterDialog.dismissFilterDialog();
            }

            @Override
            public void onConfirmClick(List<List<DicInfo>> list) {
                // Both fragments get the same JSON of the whole selection, so the two pages always
                // show the same filter.
                updateFilterText(list);
                consulFilterDialog.dismissFilterDialog();
                acceptFragment.getListByFilter(new Gson().toJson(list));
                sendFragment.getListByFilter(new Gson().toJson(list));
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Reads only the first group; the last checked entry's name wins, so with the all entry and
     * one later item both checked the later item's name is shown in blue. A blank result falls
     * back to the all label in gray, while the checked all entry itself shows in blue because its
     * name is not blank.
     */
    private void updateFilterText(List<List<DicInfo>> list) {
        String consulTypeItem = "";
        for (int i = 0; i < list.get(0).size(); i++) {
            if (list.get(0).get(i).isChecked()) {
                consulTypeItem = list.get(0).get(i).getDictName();
            }
        }
        if (StringUtils.isNotBlank(consulTypeItem)) {
            mFilterText.setText(consulTypeItem);
            mFilterText.setTextColor(getResources().getColor(R.color.home_bg_blue));
        } else {
            mFilterText.setText("全部会诊");
            mFilterText.setTextColor(getResources().getColor(R.color.color_text_gray_consul_pro));
        }
    }

    private void initView() {
        mBackLayout = (LinearLayout) findViewById(R.id.title_back);
        LinearLayout mSearchLayout = (LinearLayout) findViewById(R.id.ll_consul_pro_list_search);
        mFilterText = (TextView) findViewById(R.id.tv_consul_pro_list_filter);
        mFilterLayout = (LinearLayout) findViewById(R.id.ll_consul_pro_list_filter);
        mViewpager = (IndexViewPager) findViewById(R.id.consul_list_pro_viewPager);
        mCreateBtn = (RelativeLayout) findViewById(R.id.float_button);
        segmentTabLayout = (SegmentTabLayout) findViewById(R.id.segment_tab_layout);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        mBackLayout.setOnClickListener(this);
        mFilterLayout.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        mCreateBtn.setOnClickListener(this);
        // A search parameter marks a launch from the search screen, where filtering, searching
        // again and creating are not offered.
        if (getIntent().hasExtra("PRO_CONSUL_SEARCH_PARAM")) {
            //从搜索界面来
            mFilterLayout.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.GONE);
            mCreateBtn.setVisibility(View.GONE);
        }
    }

    private void initFragment() {
        acceptFragment = ConsulAcceptListFragment.newInstance(param);
        sendFragment = ConsulSendListFragment.newInstance(param);
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(acceptFragment);
        fragmentList.add(sendFragment);
    }

    private void initViewPager() {
        // The limit equals the page count, 2, so both fragments stay alive and both receive the
        // filter and refresh calls.
        mViewpager.setOffscreenPageLimit(fragmentList.size());
        MyProFragmentPagerAdapter indexViewPagerAdapter = new MyProFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentList);
        mViewpager.setAdapter(indexViewPagerAdapter);
        mViewpager.setCurrentItem(currentIndex, false);
        mViewpager.setCanScroll(true);
        segmentTabLayout.setTabData(titleDatas);
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Choosing a tab moves the pager, and the page listener below then records the new
                // index.
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeping currentIndex current lets the search click pass the page being viewed,
                // and setting the tab keeps the bar in step after a swipe.
                currentIndex = position;
                segmentTabLayout.setCurrentTab(position);
                mViewpager.setCurrentItem(position, false);
            }
        });
        // Syncs the tab bar with the starting page after both listeners are attached, so a nonzero
        // start index from the intent shows on the bar too.
        segmentTabLayout.setCurrentTab(currentIndex);
        mViewpager.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_back) { // 返回
            finish();
        } else if (id == R.id.ll_consul_pro_list_filter) { // 会诊筛选
            // Opening only when not already showing prevents stacking the same dialog twice.
            if (consulFilterDialog != null && !consulFilterDialog.isShowing()) {
                consulFilterDialog.show();
            }
        } else if (id == R.id.ll_consul_pro_list_search) { // 我发起和我接收的 搜索
            Intent intent = new Intent(this, ProConsulSearchActivity.class);
            intent.putExtra("PAGE_SEARCH_INDEX", currentIndex);
            startActivity(intent);
        } else if (id == R.id.float_button) { // 悬浮按钮，发起会诊
            Intent createIntent = new Intent(this, ConsulCreateActivity.class);
            // Request code 1001 is the one onActivityResult checks to refresh after a successful
            // create.
            startActivityForResult(createIntent, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // On a successful create the view jumps to page 1, the send list, without animation,
            // and that list is refreshed so the new consultation can appear; other results leave
            // the pages unchanged.
            mViewpager.setCurrentItem(1, false);
            if (sendFragment != null) {
                sendFragment.refreshList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
