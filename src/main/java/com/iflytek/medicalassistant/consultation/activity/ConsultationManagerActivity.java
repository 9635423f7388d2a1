/*
 * Hosts two consultation lists in a pager, with received requests at page 0 and sent requests at
 * page 1, plus two title tabs and a filter dialog. onCreate reads the start page from the intent,
 * binds views, builds the fragment list, attaches it to the pager and then builds the dialog.
 * changeState keeps the tab highlight in step with the pager; it runs on tab clicks, on page
 * changes and once during setup. The filter selection is shared through CacheUtil. Confirming
 * saves it, updates the title and fires two EventBus events for the lists, while dismissing
 * reloads the last saved selection into the dialog.
 */
package com.iflytek.medicalassistant.consultation.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.consultation.fragment.BeInvitedListFragment;
import com.iflytek.medicalassistant.consultation.fragment.InviteListFragment;
import com.iflytek.medicalassistant.consultation.widget.CustomConsulFilterDialog;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsultationManagerActivity extends MyBaseFragmentActivity {

    private Context application;
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.tv_invite)
    TextView invite;
    @BindView(R.id.tv_invited)
    TextView invited;
    @BindView(R.id.title_right_menu_tv)
    TextView filterText;
    @BindView(R.id.rl_title_layout)
    RelativeLayout titleView;
    @BindView(R.id.consultation_manager_viewpager)
    ViewPager consultationViewpager;

    //邀请别人
    private InviteListFragment inviteListFragment;
    //被邀请人
    private BeInvitedListFragment beInvitedListFragment;

    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
    private List<Fragment> fragmentList;
    /**
     * Page indices match the order fragments are added in initFragment, so BEINVITED is the
     * BeInvitedListFragment page and INVITED the InviteListFragment page.
     */
    private static final int BEINVITED = 0;// 代表 收到会诊单界面
    private static final int INVITED = 1;  // 代表 下发会诊单界面
    /**
     * Starting page; stays on the received list unless the intent carries CONSUL_SEARCH_INDEX.
     */
    private int selectFragmentIndex = BEINVITED;
    private CustomConsulFilterDialog mCustomConsulFilterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_manager);
        // Must run before initViewPager, which reads selectFragmentIndex; it touches no views, so
        // it can come before binding.
        getIntentData();
        // Binding must precede initViewPager and initFilterDialog, which use the bound pager and
        // title views.
        ButterKnife.bind(this);
        application = getApplicationContext();
        // 设置碎片到viewpager
        initFragment();
        initViewPager();
        initFilterDialog();
    }

    private void getIntentData(){
        if(getIntent().hasExtra("CONSUL_SEARCH_INDEX")){
            selectFragmentIndex = getIntent().getIntExtra("CONSUL_SEARCH_INDEX",BEINVITED);
        }
    }

    private void initFilterDialog(){
        DicInfoDao dicInfoDao = new DicInfoDao();
        // Only the first group code returned for dictionary "0006" is used to build the filter
        // options.
        List<String> allGroupCodes = dicInfoDao.getDicGroupList("0006");
        List<DicInfo> dicList = new ArrayList<>();
        // With no group codes, dicList stays empty and the dialog gets no options;
        // updateFilterText then shows the plain "筛选" title.
        if (allGroupCodes != null && !allGroupCodes.isEmpty()) {
            dicList = dicInfoDao.getDicInfoList("0006",allGroupCodes.get(0));
            if(dicList != null){
                // A "全部" entry is put at index 0 and checked by default, because updateFilterText
                // reads element 0 to decide whether a narrower filter is active.
                DicInfo all = new DicInfo();
                all.setDictDesc("全部");
                all.setDictName("全部");
                all.setParentCode("0006");
                all.setItemName(allGroupCodes.get(0));
                all.setChecked(true);
                dicList.add(0,all);
            }
        }
        mCustomConsulFilterDialog = new CustomConsulFilterDialog(this, dicList) {
            @Override
            protected void onCancelClick() {
                mCustomConsulFilterDialog.dismissFilterDialog();
            }

            @Override
            protected void onConfirm(List<DicInfo> dicList) {
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"ztsx",
                        "115");
                // The selection is cached before the two refresh events fire, so the cache already
                // holds it when they are sent.
                CacheUtil.getInstance().setConsuFilterList(dicList);
                updateFilterText(dicList);
                mCustomConsulFilterDialog.dismissFilterDialog();
                // One event per list, so both the received and sent lists are told to refresh
                // whichever page is showing.
                EventBus.getInstance().fireEvent("REFRESH_BEINVITED_FILTER");
                EventBus.getInstance().fireEvent("REFRESH_INVITED_FILTER");


            }

            @Override
            protected void onDismiss() {
                //恢复选择
                String filterList = CacheUtil.getInstance().getConsulFilterList();
                if(StringUtils.isNotBlank(filterList)){
                    List<DicInfo> dicInfos = new Gson().fromJson(filterList, new TypeToken<List<DicInfo>>() {
                    }.getType());
                    mCustomConsulFilterDialog.updateFilterList(dicInfos);
                }
            }
        };
        // A saved selection replaces the default, in which only "全部" is checked, and sets the
        // title; for example, a cached list whose "全部" entry is unchecked shows "已筛选" at once.
        String filterList = CacheUtil.getInstance().getConsulFilterList();
        if(StringUtils.isNotBlank(filterList)){
            List<DicInfo> dicInfos = new Gson().fromJson(filterList, new TypeToken<List<DicInfo>>() {
            }.getType());
            mCustomConsulFilterDialog.updateFilterList(dicInfos);
            updateFilterText(dicInfos);
        }
    }

    /**
     * Expects the first element to be the "全部" entry; an empty list shows the unfiltered title.
     * Unchecked "全部" means a narrower filter, so the title shows "已筛选".
     */
    private void updateFilterText(List<DicInfo> dicList){
        if(!dicList.isEmpty() && !dicList.get(0).isChecked()){
            filterText.setText("已筛选");
            filterText.setTextColor(getResources().getColor(R.color.home_color_third));
        }else{
            filterText.setText("筛选");
            filterText.setTextColor(getResources().getColor(R.color.title_text));

        }
    }

    private void initFragment() {
        inviteListFragment = new InviteListFragment();
        beInvitedListFragment = new BeInvitedListFragment();
        // List order defines page indices: position 0 is the received list and position 1 the sent
        // list.
        fragmentList = new ArrayList<>();
        fragmentList.add(beInvitedListFragment);
        fragmentList.add(inviteListFragment);
    }

    private void initViewPager() {
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        consultationViewpager.setOffscreenPageLimit(fragmentList.size());
        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
                fragmentList);
        consultationViewpager.setAdapter(mMyFragmentPagerAdapter);
        consultationViewpager.addOnPageChangeListener(new MyOnPageChangeListener());
        // Switches without animation so the chosen start page is shown immediately.
        consultationViewpager.setCurrentItem(selectFragmentIndex, false);
        // Called directly because, when the start index is already 0, no page-selected callback
        // fires and the tabs would otherwise have no highlight.
        changeState(selectFragmentIndex);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            changeState(index);
            consultationViewpager.setCurrentItem(index, false);
            // Logs which page was switched to: "qhbyq" for page 0 and "qhyq" for page 1, both
            // tagged "115".
            if(index == 0){
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"qhbyq","115");
            }else if(index == 1){
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(),"qhyq","115");
            }
        }
    }

    // 选择改变状态
    private void changeState(int index) {
        // The received-list tab (tv_invited) is highlighted only for index 0; any other index
        // highlights the sent-list tab.
        invited.setSelected(index == BEINVITED);
        invite.setSelected(index != BEINVITED);
    }

    @OnClick(R.id.tv_invite)
    public void inviteClick(){
        // The highlight is set here as well as in the page listener, so it updates even when the
        // pager is already on that page.
        changeState(INVITED);
        consultationViewpager.setCurrentItem(INVITED, false);
    }

    @OnClick(R.id.tv_invited)
    public void beInvitedClick(){
        changeState(BEINVITED);
        consultationViewpager.setCurrentItem(BEINVITED, false);
    }

    @OnClick(R.id.title_right_menu_tv)
    public void filterClick(){
        if(mCustomConsulFilterDialog!=null){
            // Shown relative to the title bar layout; the guard skips the click if the dialog has
            // not been built.
            mCustomConsulFilterDialog.showFilterDialog(titleView);
        }
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        initFragment();
    }
}
