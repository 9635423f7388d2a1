/*
 * Lets the user filter a department list handed over by the caller, matching typed text against
 * each name in Chinese characters, full pinyin or pinyin initials, and acts on a tapped match.
 * onCreate reads the list, a JSON hospital config and a hospital-switch flag from the intent.
 * initResultRecyclerView builds the adapter over the full list, and searchingWithContent rebuilds
 * resultList and pushes it to the adapter. A tap either returns the department name and code to
 * the caller, or it saves the search history and switches the cached user, hospital and network
 * clients to the chosen department before opening the home screen.
 */
package com.iflytek.medicalassistant.department.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.iflytek.analytics.IFlyAnalyticsConfig;
import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.LocalConfigInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.department.adapter.DepartmentSelectAdapter;
import com.iflytek.medicalassistant.department.bean.DepartmentInfo;
import com.iflytek.medicalassistant.department.util.DepartmentCacheUtil;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.net.aiserver.AiRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.historyserver.HistoryRetrofitWrapper;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.ui.base.SearchBaseActivity;
import com.iflytek.medicalassistant.widget.CharacterParser;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室选择搜索界面
 */

public class DepartmentSearchActivity extends SearchBaseActivity {

    private DepartmentSelectAdapter departmentSelectAdapter;
    /**
     * Full list from the intent; it is the search source and the adapter's first data.
     */
    private List<DepartmentInfo> departmentInfoList = new ArrayList<>();
    /**
     * Current matches; click positions are read from this list, which the adapter shows after each
     * search.
     */
    private List<DepartmentInfo> resultList = new ArrayList<>();

    private CharacterParser characterParser;//汉字转拼音工具
    private DepartmentSelectAdapter.OnListItemClickMessageListener onListItemClickMessageListener;
    /**
     * Hospital configuration decoded from the ConfigInfo extra; it feeds the cache and client
     * updates in departmentClick.
     */
    private ConfigInfo mConfigInfo;
    /**
     * True when the screen was opened to switch hospital, which makes a tap also clear filters and
     * local caches.
     */
    private Boolean isHospitalSelect=false;



    @Override
    public String getSearchName() {
        return "科室搜索";
    }

    @Override
    public boolean setBoolRealSearch() {
        return true;
    }

    @Override
    public String setHintText() {
        return "请输入科室名称";
    }

    @Override
    public String setHistoryEmptyTips() {
        return "";
    }


    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked and the extra may be absent; searchingWithContent checks for null
        // before using the list.
        departmentInfoList = (List<DepartmentInfo>) getIntent().getSerializableExtra("DepartMentInfoList");
        mConfigInfo = new Gson().fromJson(getIntent().getStringExtra("ConfigInfo"), ConfigInfo.class);
        isHospitalSelect = getIntent().getBooleanExtra("HOSPITAL_SELECT", false);
    }

    /**
     * 初始化结果列表的adapter+empty
     * 可重写
     */
    @Override
    public void initResultRecyclerView() {

        onListItemClickMessageListener = new DepartmentSelectAdapter.OnListItemClickMessageListener() {
            @Override
            public void onItemClicked(int position) {
                // "1" in isFromCase means the caller wants only the chosen name and code back as
                // an activity result.
                if (StringUtils.isEquals(getIntent().getStringExtra("isFromCase"), "1")) {
                    Intent intent = new Intent();
                    intent.putExtra("DPT_NAME", resultList.get(position).getDeptName());
                    intent.putExtra("DPT_CODE", resultList.get(position).getDeptCode());
                    setResult(Activity.RESULT_OK, intent);
                    DepartmentSearchActivity.this.finish();
                } else {
                    // Otherwise the name is saved to history and the full department switch runs.
                    saveHistory(resultList.get(position).getDeptName());
                    departmentClick(position);
                }
            }
        };

        // The adapter starts on the full list until the first search replaces its data.
        departmentSelectAdapter = new DepartmentSelectAdapter(DepartmentSearchActivity.this, departmentInfoList, onListItemClickMessageListener);

        mResultRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mResultRecyclerView.setAdapter(departmentSelectAdapter);

        //开启空界面的选项
        mXRefreshView.setPullRefreshEnable(false);//下拉禁用
        mXRefreshView.setPullLoadEnable(false);//上拉禁用
        CustomEmptyView customEmptyView = new CustomEmptyView.Builder(this).setHintText("没有搜索到结果").invalidat();
        mXRefreshView.setEmptyView(customEmptyView);//添加空布局
    }


    /**
     * 有搜索文字之后应该进行的搜索实现
     * 可重写
     */
    @Override
    public void searchingWithContent(String etContent) {
        characterParser = CharacterParser.getInstance();
        resultList.clear();
        StringBuffer allPinYin = new StringBuffer();
        StringBuffer firstPinYin = new StringBuffer();
        String checkContent = etContent;
        // Blank input returns right after clearing resultList and leaves the adapter untouched.
        if (StringUtils.isBlank(checkContent)) {
            return;
        }
        String strPy, strFirstPy;
        if (departmentInfoList != null && departmentInfoList.size() > 0) {
            for (int i = 0; i < departmentInfoList.size(); i++) {
                strPy = "";
                strFirstPy = "";
                // The buffers are reset for each department so that pinyin from earlier names does
                // not build up.
                allPinYin.delete(0, allPinYin.toString().length());
                firstPinYin.delete(0, firstPinYin.toString().length());
                // Each character is converted on its own. For example, if getSelling gives "nei"
                // and "ke" for a two-character name, strPy becomes "neike" and strFirstPy becomes
                // "nk".
                for (int k = 0, len = departmentInfoList.get(i).getDeptName().length(); k < len; k++) {
                    String s = departmentInfoList.get(i).getDeptName().substring(k, k + 1);
                    String pinYin = characterParser.getSelling(s);
                    strFirstPy += pinYin.substring(0, 1);
                    strPy += pinYin;
                }

                allPinYin.append(strPy);
                firstPinYin.append(strFirstPy);

                // Matching is plain substring containment, and the upper-case variants let "NK"
                // match as well as "nk". Input in mixed case, such as "Nk", matches neither.
                if (departmentInfoList.get(i).getDeptName().contains(checkContent) ||//直接搜
                        allPinYin.toString().contains(checkContent) ||//全拼小写
                        allPinYin.toString().toUpperCase().contains(checkContent) ||//全拼大写
                        firstPinYin.toString().contains(checkContent) ||//首字母搜索小写
                        firstPinYin.toString().toUpperCase().contains(checkContent)//首字母大写
                        ) {
                    resultList.add(departmentInfoList.get(i));
                }

            }
            // The empty view is shown only when nothing matched.
            if (resultList.size() > 0) {
                mXRefreshView.enableEmptyView(false);//开启空界面的选项
            } else {
                mXRefreshView.enableEmptyView(true);//开启空界面的选项
            }
            // The adapter is updated only when a non-empty source list exists.
            departmentSelectAdapter.update(resultList);
        }

    }

    /**
     * 获取搜索缓存
     * 可重写
     */
    @Override
    public String getSearchHistoryCache() {
        // History is read back as the JSON string that saveHistoryList stores.
        return DepartmentCacheUtil.getInstance().getDepartmentSearchHistory();
    }

    /**
     * 请自行缓存数据到本地或者内存
     * 可重写
     */
    @Override
    public void saveHistoryList() {
        // The whole searchHistoryList is serialized to JSON on every save.
        DepartmentCacheUtil.getInstance().setDepartmentSearchHistory(new Gson().toJson(searchHistoryList));
    }


    /**
     * 科室点击事件
     *
     * @param position
     */
    private void departmentClick(int position) {
        Intent intent;
        Integer optionPage = 0;
        // The saved home tab is read up front but used only on the non-hospital path; a hospital
        // switch opens tab 0.
        Integer savedOptionPage = Hawk.get("HOME_OPTION_PAGE", optionPage);
        if (isHospitalSelect) {
            //清除筛选条件
            CacheUtil.getInstance().clearFilterCache();
            //Label  埋点  点击科室
            translateHospitalAnalysis();
            //清除字典缓冲数据
            EventBus.getInstance().fireEvent("UPDATE_DIC_INFO");
            //更改本地缓存
            LocalConfigInfoManager.getInstance().changeWithLocalConfigInfo(mConfigInfo);

            //清图片内存数据
            ImageLoader.getInstance().clearMemoryCache();
            //更新左上角头部头像
            EventBus.getInstance().fireEvent("UPDATE_HEAD_IMAGE");
        } else {
            optionPage = savedOptionPage;
        }
        //更改cache
        IPConfigManager.getInstance().setConfigInfo(mConfigInfo);
        AiRetrofitWrapper.update();
        if (!StringUtils.isEmpty(mConfigInfo.getHistoryUrl()))
            HistoryRetrofitWrapper.update();


        // The existing cached user info is overwritten field by field, taking user and hospital
        // values from mConfigInfo and department values from the tapped match, then stored back
        // before the business client is rebuilt.
        CacheInfo mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        mCacheInfo.setHosCode(mConfigInfo.getHos_code());
        mCacheInfo.setRoleName(mConfigInfo.getUserInfo().getRoleName());
        mCacheInfo.setHosName(mConfigInfo.getHos_name());
        mCacheInfo.setUserId(mConfigInfo.getUserInfo().getUserId());
        mCacheInfo.setUserName(mConfigInfo.getUserInfo().getUserName());
        mCacheInfo.setUuid(mConfigInfo.getUserInfo().getUuid());
        mCacheInfo.setDptCode(resultList.get(position).getDeptCode());
        mCacheInfo.setDptName(resultList.get(position).getDeptName());
        mCacheInfo.setDeptNote(resultList.get(position).getDeptNote());
        mCacheInfo.setWfEmail(mConfigInfo.getUserInfo().getWfEmail());
        mCacheInfo.setWfId(mConfigInfo.getUserInfo().getWfId());
        mCacheInfo.setWfPsw(mConfigInfo.getUserInfo().getWfPsw());
        mCacheInfo.setOrganId(mConfigInfo.getUserInfo().getOrganId());
        mCacheInfo.setUserTitle(mConfigInfo.getUserInfo().getUserTitle());

        //更改医院相关信息
        UserCacheInfoManager.getInstance().setCacheInfo(mCacheInfo);
        // Analytics location follows the new hospital code.
        IFlyAnalyticsConfig.setLocation(mCacheInfo.getHosCode());
        BusinessRetrofitWrapper.update(mConfigInfo);

        intent = new Intent();
        // If HomeActivity is already in the task, the activities above it are closed and it
        // receives this intent, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The target is named by a string, so it is resolved only at run time.
        intent.setClassName(this, "com.iflytek.medicalassistant.ui.home.activity.HomeActivity");
        // The page is 0 after a hospital switch, and otherwise the tab saved under
        // HOME_OPTION_PAGE.
        intent.putExtra("HOME_OPTION_PAGE", optionPage);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_jump_enter, R.anim.activity_jump_exit);
    }

    /**
     * Reports the department switch to the analytics agent.
     */
    private void translateHospitalAnalysis() {
        //埋点   切换科室
        IFlyClickAgent.onCheckDpt(this);
    }
}
