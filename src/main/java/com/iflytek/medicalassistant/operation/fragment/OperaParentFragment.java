/*
 * Shows a day's operations split into one tab and one child page per operation-state dictionary
 * entry, and each tab title carries its count. Setup reads the entries, builds one
 * OperaChildFragment per entry, wires the ViewPager and tab bar, then requests operations for
 * either the department or the current user, chosen by index. A successful response is filtered
 * per entry into each page, and the counts collect in numbers in the same order. Position i in
 * fragmentList, mTabEntities, numbers and mDicInfos therefore refers to the same entry. Child
 * pull-to-refresh, startRefresh and setTime all lead back into the same request path.
 */
package com.iflytek.medicalassistant.operation.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.BaseFragment;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.operation.adapter.OperaManagerAdapter;
import com.iflytek.medicalassistant.operation.bean.OperaChildInfo;
import com.iflytek.medicalassistant.operation.bean.OperaInfo;
import com.iflytek.medicalassistant.operation.bean.TabEntity;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.PagerAdapter;
import com.iflytek.medicalassistant.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperaParentFragment extends MyLazyFragment {
    /**
     * 字典中没有手术状态时使用的默认项
     */
    String emptyInfo="{\n" +
            "            \"dictCode\": \"03\",\n" +
            "            \"dictDesc\": \"已完成\",\n" +
            "            \"dictId\": 210,\n" +
            "            \"dictName\": \"\",\n" +
            "            \"dictVal\": \"OPERA_STATE\",\n" +
            "            \"fitType\": \"0R\",\n" +
            "            \"hosCode\": \"0001\",\n" +
            "            \"itemCode\": \"001\",\n" +
            "            \"itemName\": \"手术状态\",\n" +
            "            \"parentCode\": \"0009\"\n" +
            "        }";
    private int pageIndex = 1;
    private int pageSize = 5;
    // 1：查询科室手术，其他：查询当前用户手术
    private int index = 1;
    /**
     * Date sent as operaDate; initData sets it to today in yyyy-MM-dd form, and setTime or
     * startRefresh replace it.
     */
    private String time = "";

    private Boolean clearFlag = false;

    private RecyclerView recyclerView;
    private OperaManagerAdapter operaManagerAdapter;
    private List<OperaInfo> operationInfoList;
    private PatientInfo patientInfo;
    private List<DicInfo> mDicInfos;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Filtered count per dictionary entry, appended in mDicInfos order by getFilterOperaDate and
     * read by index when the tab titles are rebuilt; cleared at the start of each successful load.
     */
    private List<Integer> numbers = new ArrayList<>();
    private IndexViewPager indexViewPager;
    private PagerAdapter myFragmentPagerAdapter;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout mTabLayout;
    private XRefreshView xRefreshView;

    /**
     * The value stored here is read back in initData; 1 selects the department query and any other
     * value selects the current user's query.
     */
    public static OperaParentFragment newInstance(int index) {
        OperaParentFragment fragment = new OperaParentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initialize() {
        initData();
        initView();
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_opera;
    }

    private void initData() {
        // Precondition: the fragment was created through newInstance, so the "index" argument is
        // present.
        index = Integer.valueOf(getArguments().getInt("index"));
        operationInfoList = new ArrayList<>();
        time= DateUtils.getFormatDateString("yyyy-MM-dd", DateUtils.getDate());
    }

    private void initView() {
        mTabLayout = content.findViewById(R.id.common_tab);
        indexViewPager = content.findViewById(R.id.index_viewpager_test);
        // mDicInfos must be filled before initFragment and initViewPagerAndTab, which size the
        // page list and the tab list from it, and before the first getOperaDate, whose result
        // handlers index into it.
        mDicInfos=new DicInfoDao().getDicInfoListByCode("0009","001");
        // With no entries, the default item keeps exactly one page, so the pager and the result
        // handling still have a slot to fill.
        if(mDicInfos.size()<=0){
            mDicInfos.add(new Gson().fromJson(emptyInfo,DicInfo.class));
            mTabLayout.setVisibility(View.GONE);
        }else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
        for(DicInfo dicInfo: mDicInfos){
            // These first titles carry no count; handleSucessResult and handleErrorResult replace
            // them with titles of the form name(count).
            mTabEntities.add(new TabEntity(dicInfo.getDictDesc()));
        }
        initFragment();
        initViewPagerAndTab();
        getOperaDate();
    }

    /**
     * Picks the query from index; both paths end in handleSucessResult or handleErrorResult, which
     * update every page and every tab.
     */
    private void getOperaDate(){
        if(index ==1){
            getOperationInfoByDeptCodeAndDateOrNot(time);
        }else {
            getMyOperationInfoByDateOrAll(time);
        }
    }
    /**
     * 获取当前用户手术信息
     *
     * @param date
     */
    private void getMyOperationInfoByDateOrAll(String date) {
        // Every request asks for page 1 with a page size of 100 for the given date; the user id is
        // passed as a separate call argument.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", 1);
        map.put("pageSize", 100);
        map.put("operaDate", date);
        String userCode = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService()
                .getMyOperationInfoByDateOrAll(userCode, NetUtil.getRequestParam(getActivity(), map, "S0002"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver<HttpResult>(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        handleSucessResult(httpResult);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        handleErrorResult(httpResult);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        handleErrorResult(null);
                    }
                });
    }
    /**
     * 获取当前科室手术信息
     *
     * @param date
     */
    private void getOperationInfoByDeptCodeAndDateOrNot(String date) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", 1);
        map.put("pageSize", 100);
        map.put("operaDate", date);

        String code = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String deptCode = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        String deptName = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        // A blank department note is replaced by "" so deptNote is always sent as a string.
        if (StringUtils.isBlank(deptName)) {
            deptName = "";
        }
        map.put("deptCode", deptCode);
        map.put("deptNote", deptName);
        BusinessRetrofitWrapper.getInstance().getService()
                .getOperationInfoByDeptCodeAndDateOrNot(code, NetUtil.getRequestParam(getActivity(), map, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver<HttpResult>(getActivity()) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        handleSucessResult(httpResult);
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        handleErrorResult(httpResult);
                    }

                    @Override
                    protected void onNetError(String errorMsg) throws Exception {
                        handleErrorResult(null);
                    }
                });
    }
    /**
     * 查询手术数据成功
     */
    private void handleSucessResult(HttpResult httpResult) {
        // numbers must be emptied first because getFilterOperaDate appends one count per call;
        // without this, a second load would leave the old counts at the front and the tabs would
        // show stale numbers.
        numbers.clear();
        // The TypeToken lets Gson build a List of OperaInfo instead of raw maps; only the first
        // element's operation list is used below.
        List<OperaInfo> operaInfos=new Gson().fromJson(httpResult.getData(), new TypeToken<List<OperaInfo>>() {
        }.getType());
        // Example: with entries A and B and five operations, two whose state equals A's dictName
        // and three equal to B's, page 0 receives two, page 1 receives three, and numbers becomes
        // [2, 3].
        for (int i = 0; i < mDicInfos.size(); i++) {
            OperaChildFragment fragment=(OperaChildFragment)fragmentList.get(i);
            fragment.setOperaList(getFilterOperaDate(mDicInfos.get(i).getDictName(),operaInfos.get(0).getOperationList()));
        }
        mTabEntities.clear();
        // Must run after the filtering loop, since numbers.get(i) only exists once entry i has
        // been filtered.
        for (int i = 0; i < mDicInfos.size(); i++) {
            mTabEntities.add(new TabEntity(mDicInfos.get(i).getDictDesc()+"("+String.valueOf(numbers.get(i))+")"));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.notifyDataSetChanged();
    }

    /**
     * 按手术状态筛选手术列表，并记录筛选后的数量
     */
    private List<OperaChildInfo> getFilterOperaDate(String match, List<OperaChildInfo> operaList) {
        // An entry whose state name is empty gets the whole list, and its count is the full size.
        if(StringUtils.isEmpty(match)){
            numbers.add(operaList.size());
            return operaList;
        }
        // Otherwise a new list holds only the operations whose operaState equals match, and the
        // server list is left as it was.
        List<OperaChildInfo> operaChildInfoList=new ArrayList<>();
        for(OperaChildInfo operaChildInfo:operaList){
            if(StringUtils.isEquals(operaChildInfo.getOperaState(),match)){
                operaChildInfoList.add(operaChildInfo);
            }
        }
        numbers.add(operaChildInfoList.size());
        return operaChildInfoList;
    }

    /**
     * @Title: initFragment
     * @Description: 初始化Fragment
     * @return: void
     */
    private void initFragment() {
        // One child page per dictionary entry, in the same order, each created with
        // newInstance(true).
        for (DicInfo dicInfo : mDicInfos) {
            fragmentList.add(OperaChildFragment.newInstance(true));
        }
        // 设置数据刷新监听
        for (int i = 0; i < mDicInfos.size(); i++) {
            OperaChildFragment fragment = (OperaChildFragment) fragmentList.get(i);
            fragment.setOperaFreshListener(new OperaChildFragment.OperaFreshListener() {
                @Override
                public void reFresh() {
                    getOperaDate();
                }
            });
        }
    }

    /**
     * @Title: initViewPagerAndTab
     * @Description: 初始化viewpager及 tab
     * @return: void
     */
    private void initViewPagerAndTab() {
        myFragmentPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragmentList);
        // Setting the limit to the page count keeps every child page alive in the pager, so each
        // one keeps the list handed to it by the last load.
        indexViewPager.setOffscreenPageLimit(fragmentList.size());
        indexViewPager.setAdapter(myFragmentPagerAdapter);
        indexViewPager.setCanScroll(true);
        mTabLayout.setTabData(mTabEntities);
        //点击tab适配器
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab click moves the pager and asks every child page to refresh with its own
                // position, not only the selected page.
                indexViewPager.setCurrentItem(position);
                for (int i = 0; i < fragmentList.size(); i++) {
                    OperaChildFragment fragment = (OperaChildFragment) fragmentList.get(i);
                    fragment.refresh(i);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        //滑动适配器
        indexViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step with swipes; only the newly shown page is refreshed,
                // and page 0 is skipped here.
                mTabLayout.setCurrentTab(position);
                if (position != 0) {
                    OperaChildFragment fragment = (OperaChildFragment) fragmentList.get(position);
                    fragment.refresh(position);
                }
            }

        });
        //视图默认在第一屏
        indexViewPager.setCurrentItem(0);
    }
    /**
     * Does nothing while the fragment has no activity; otherwise i replaces the query choice (1
     * for department, anything else for the user) and time replaces the date before reloading.
     */
    public void startRefresh(int i,String time){
        if(this.getActivity()!=null){
            pageIndex = 1;
            clearFlag = false;
            index=i;
            this.time = time;
            getOperaDate();
        }
    }
    /**
     * 设置时间
     *
     * @param time
     */
    public void setTime(String time) {
        // Only stores the date; nothing is fetched until the next getOperaDate, for example from a
        // child refresh.
        this.time = time;
    }
    /**
     * 查询数据失败
     *
     * @param httpResult
     */
    private void handleErrorResult(HttpResult httpResult) {
        // On a code or network error every page is emptied, which stops its refresh header, and
        // every tab shows "(0)". The fragment count still follows mDicInfos.
        for (int i = 0; i < mDicInfos.size(); i++) {
            OperaChildFragment fragment = (OperaChildFragment) fragmentList.get(i);
            fragment.setOperaList(new ArrayList<>());
        }
        mTabEntities.clear();
        for (int i = 0; i < mDicInfos.size(); i++) {
            mTabEntities.add(new TabEntity(mDicInfos.get(i).getDictDesc()+"(0)"));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.notifyDataSetChanged();
    }
}
