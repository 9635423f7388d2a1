/*
 * Overrides SearchBaseActivity's hooks for template search using inherited state: the result
 * RecyclerView, the refresh view, the history list and the cached user info. Each search replaces
 * the result list with the server's matches for the user's department. Tapping a result records
 * its template name as a history keyword. History is read from and written to the same
 * ModulesCacheUtil entry that MouldSearchActivity uses.
 */
package com.iflytek.medicalassistant.modules.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.modules.adapter.MouldManageListAdapter;
import com.iflytek.medicalassistant.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.modules.util.ModulesCacheUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.SearchBaseActivity;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: //模板搜索界面
 */

public class MouldSearchingActivity extends SearchBaseActivity {

    private MouldManageListAdapter mouldManageListAdapter;//模板适配器
    /**
     * Handed to the adapter. getResult clears and refills it, so item-click positions index into
     * the latest results.
     */
    private List<QuoteMouldInfo> quoteMouldInfoList = new ArrayList<>();//模板列表


    @Override
    public void initResultRecyclerView() {
        mouldManageListAdapter = new MouldManageListAdapter(this, quoteMouldInfoList, false);
        mResultRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mResultRecyclerView.setAdapter(mouldManageListAdapter);
        // A tap on result position p saves that template's caseName to history through the
        // inherited saveHistory.
        mouldManageListAdapter.setMyItemClickListener(new MouldManageListAdapter.MyItemClickListener() {
            @Override
            public void itemClick(int position) {
                saveHistory(quoteMouldInfoList.get(position).getCaseName());
            }
        });
        mXRefreshView.setPullRefreshEnable(false);//是否可以下拉
        mXRefreshView.setPullLoadEnable(false);//是否可以上拉
        CustomEmptyView emptyView = new CustomEmptyView.Builder(this).setHintText("没有搜索到结果").invalidat();//设置无搜索结果时的提示
        mXRefreshView.setEmptyView(emptyView);//设置自定义emptyView

    }


    @Override
    public void searchingWithContent(String contents) {
        getResult(contents);
    }

    @Override
    public String getSearchHistoryCache() {
        return ModulesCacheUtil.getInstance().getMouldSearchHistory();//获取模板历史搜索历史
    }

    @Override
    public void saveHistoryList() {
        // Unlike MouldSearchActivity's saveHistoryList, this writes the whole searchHistoryList
        // with no MAXHISTORY cap.
        ModulesCacheUtil.getInstance().setMouldSearchHistory(new Gson().toJson(searchHistoryList));//根据模版历史搜索关键字保存数据
    }

    /**
     * 查询结果
     * @param name
     */
    private void getResult(String name) {
        // Sends the same request as MouldSearchActivity.getResult, except that the department and
        // user id come from the inherited mCacheInfo and the observer is built with false instead
        // of true.
        Map<String, Object> map = new HashMap<>();
        map.put("deptId", mCacheInfo.getDptCode());
        map.put("caseName", name);
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getCaseTemplateListFuzzyByName(mCacheInfo.getUserId(),
                NetUtil.getRequestParam(this, map, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The empty view is switched on first and switched off only when at least
                        // one template comes back, so an empty list shows the hint.
                        mXRefreshView.enableEmptyView(true);
                        Gson gson = new Gson();
                        List<QuoteMouldInfo> mouldManageDeleteBeen = gson.fromJson(result.getData(), new TypeToken<List<QuoteMouldInfo>>() {
                        }.getType());
                        if (mouldManageDeleteBeen.size() > 0) {
                            mXRefreshView.enableEmptyView(false);
                        }
                        // Results replace the old list rather than being appended, so repeated
                        // searches never mix matches.
                        quoteMouldInfoList.clear();
                        quoteMouldInfoList.addAll(mouldManageDeleteBeen);
                        mouldManageListAdapter.update(quoteMouldInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server error code enables the empty view and leaves quoteMouldInfoList
                        // unchanged.
                        mXRefreshView.enableEmptyView(true);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    @Override
    public String getSearchName() {
        return "模板搜索";
    }

    @Override
    public boolean setBoolRealSearch() {
        return true;
    }

    @Override
    public String setHintText() {
        return "请输入模板名称";
    }

    @Override
    public String setHistoryEmptyTips() {
        return "您可以根据模板名称搜索";
    }
}
