/*
 * Search screen over the user's collected patients. The typed keyword goes to the collection
 * search service, and the returned patients replace the rows the adapter shows; an empty view
 * appears when nothing matches or the server reports an error. Tapping a row saves the search
 * history, fetches that patient's full record by hospital id and opens the patient center or the
 * patient home screen, handing the record over through CacheUtil or Hawk. When that screen returns
 * OK, the record is read back from the same store, and the tapped row, tracked in clickPos, is
 * dropped if its collection time is now empty.
 */
package com.iflytek.medicalassistant.p_patient.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.adapter.CollectPatientAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.SearchBaseActivity;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListSearchActivity extends SearchBaseActivity implements View.OnClickListener {

    /**
     * Rows shown in the results. The adapter is built on this same list object, so each search
     * refills it in place instead of replacing it.
     */
    private List<PatientInfo> patientInfoList;
    private CollectPatientAdapter mCollectPatientAdapter;
    /**
     * Position of the most recently tapped row. onActivityResult removes the row at this index
     * when the opened screen reports that the patient is no longer collected.
     */
    private int clickPos;


    /**
     * Creating the list here means it exists before initRecyclerView hands it to the adapter.
     */
    public CollectListSearchActivity() {
        patientInfoList = new ArrayList<>();
    }


    @Override
    public void initResultRecyclerView() {
        initRecyclerView();
    }

    /**
     * The passed text is not used; searchCollectHistory reads the keyword straight from the search
     * box.
     */
    @Override
    public void searchingWithContent(String searchContent) {
        searchCollectHistory();
    }

    @Override
    public String getSearchHistoryCache() {
        // Search history is kept in CacheUtil as one JSON string, and saveHistoryList writes the
        // base class's searchHistoryList back in that form.
        return CacheUtil.getInstance().getCollectSearchHistory();
    }

    @Override
    public void saveHistoryList() {
        CacheUtil.getInstance().setCollectSearchHistory(new Gson().toJson(searchHistoryList));
    }


    private void initRecyclerView() {
        //上拉下拉无
        mResultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCollectPatientAdapter = new CollectPatientAdapter(this, patientInfoList);
        mResultRecyclerView.setAdapter(mCollectPatientAdapter);

        mCollectPatientAdapter.setOnItemClickListener(new CollectPatientAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                //保存历史记录
                saveHistory(mSearchEditText.getText().toString());
                if (patientInfoList != null && patientInfoList.size() >= 0) {
                    // Recorded before the request so the result handler knows which row to remove.
                    clickPos = position;
                    PatientInfo patientInfo = patientInfoList.get(position);
                    // The list entry is cached at once; on success it is overwritten with the full
                    // record fetched by hospital id.
                    CacheUtil.getInstance().setPatientInfo(patientInfo);
                    getPatientInfoById(patientInfo.getHosId());
                }
            }

            @Override
            public void collectClick(int position) {
                // In this file the row's collect button only ever cancels a collection, since the
                // list holds patients already collected.
                collectPatient(false, position);
            }
        });


        mResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging sets the adapter's scroll flag and going idle clears it; the settling
                // state leaves the flag unchanged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mCollectPatientAdapter.listvewScrol(true);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mCollectPatientAdapter.listvewScrol(false);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Results come only from a search, so pull to refresh and load more are turned off, and
        // the empty view carries the no-results hint.
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setPullLoadEnable(false);
        CustomEmptyView customEmptyView = new CustomEmptyView.Builder(this).setHintText("没有搜索到结果").invalidat();
        mXRefreshView.setEmptyView(customEmptyView);
    }


    /**
     * 通过关键字搜索收藏历史记录
     */
    private void searchCollectHistory() {
        // A blank keyword, for example only spaces, sends no request and leaves the current
        // results on screen.
        if (StringUtils.isBlank(mSearchEditText.getText().toString())) {
            return;
        } else {
            if (mCollectPatientAdapter != null) {
                // Sets the same adapter flag the scroll listener sets while dragging, before the
                // new results arrive.
                mCollectPatientAdapter.listvewScrol(true);
            }
            getMedicalRecordsData(mSearchEditText.getText().toString());
        }
    }

    public void getMedicalRecordsData(String keyWord) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        Map<String, Object> map = new HashMap<>();
        keyWord.split("\\ |\\,|\\，");
        // The keyword goes to the server unchanged, under the key keyword.
        map.put("keyword", keyWord);

        BusinessRetrofitWrapper.getInstance().getService().searchCaseCollection
                (userId, NetUtil.getRequestParam(this, map, ""))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult t) throws Exception {
                        // The empty view is switched on first and turned off only when at least
                        // one patient comes back, so a reply with zero patients leaves it showing.
                        mXRefreshView.enableEmptyView(true);
                        List<PatientInfo> patientList = new Gson().fromJson(t.getData(), new TypeToken<List<PatientInfo>>() {
                        }.getType());
                        if (patientList.size() > 0){
                            mXRefreshView.enableEmptyView(false);
                        }
                        // Clearing and refilling replaces all old results while keeping the
                        // adapter's list object the same.
                        patientInfoList.clear();
                        patientInfoList.addAll(patientList);
                        mCollectPatientAdapter.update(patientInfoList);
                    }

                    @Override
                    protected void onCodeError(HttpResult t) throws Exception {
                        // A server error code shows the empty view but keeps the previous rows in
                        // the list.
                        mXRefreshView.enableEmptyView(true);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }


    /**
     * Fetches the complete record of one patient. The reply decides which screen opens and how the
     * record is handed to it.
     */
    private void getPatientInfoById(String hosId) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().getpatientallinfobyhosId(userId, hosId, NetUtil.getRequestParam(this, null, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult t) throws Exception {
                        try {
                            PatientInfo patientInfo = new Gson().fromJson(t.getData(), PatientInfo.class);
                            // Marks the record as opened from the collection before it is cached
                            // and passed on.
                            patientInfo.setFromCollect(true);
                            CacheUtil.getInstance().setPatientInfo(patientInfo);
                            Intent intent = new Intent();
                            List<PatientInfo> patientInfoList = new ArrayList<>();
                            patientInfoList.add(patientInfo);
                            // A history flag of "0" opens the patient center, which gets a
                            // one-element list through CacheUtil's bridge info under request 1001.
                            // Any other value opens the patient home screen with the list stored
                            // in Hawk under patientList, request 1002.
                            if (StringUtils.isEquals(patientInfo.getHistoryFlag(), "0")) {
                                intent.setClass(CollectListSearchActivity.this, PatientCenterActivity.class);
                                // 在实体类中传递列表
                                PatientBridgeInfo pbi = new PatientBridgeInfo();
                                pbi.setPatientList(patientInfoList);
                                CacheUtil.getInstance().setPatientBridgeInfo(pbi);
                                startActivityForResult(intent, 1001);
                            } else {
                                //本地缓存传递数据
                                Hawk.put("patientList", patientInfoList);
                                intent.setClass(CollectListSearchActivity.this, PatientHomeActivity.class);
                                startActivityForResult(intent, 1002);
                            }
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult t) throws Exception {

                        BaseToast.showToastNotRepeat(CollectListSearchActivity.this, t.getErrorMessage(), 2000);

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code reads the list back from the store it was sent through, and only the
        // first entry is checked.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            List<PatientInfo> patientInfo = CacheUtil.getInstance().getPatientBridgeInfo().getPatientList();
            //没有收藏时间去掉
            if (StringUtils.isEmpty(patientInfo.get(0).getCollectionTime())) {
                //移除这个人
                if (mCollectPatientAdapter != null) {
                    // Removes the row tapped before the screen opened, which relies on clickPos
                    // still pointing at it; if that empties the list, the empty view is shown.
                    mCollectPatientAdapter.removePos(clickPos);
                }
                if (patientInfoList.size() <= 0) {
                    mXRefreshView.enableEmptyView(true);
                }
            }

        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            List<PatientInfo> patientInfo = Hawk.get("patientList");
            //没有收藏时间去掉
            if (StringUtils.isEmpty(patientInfo.get(0).getCollectionTime())) {
                //移除这个人
                if (mCollectPatientAdapter != null) {
                    mCollectPatientAdapter.removePos(clickPos);
                }
                if (patientInfoList.size() <= 0) {
                    mXRefreshView.enableEmptyView(true);
                }
            }
        }
    }


    /**
     * A bool of true collects the patient at the given position, sending its details along with
     * the user's department from mCacheInfo; false cancels the collection. Both paths fire
     * COLLECT_TIME_SETTING on success.
     */
    private void collectPatient(final boolean bool, final int mClickPostion) {


        final PatientInfo item = patientInfoList.get(mClickPostion);
        if (bool) {
            Map<String, Object> map = new HashMap<>();
            map.put("patName", item.getPatName());
            map.put("diagnosis", item.getDiagnosis());
            map.put("patSex", item.getPatSex());
            map.put("dptCode", mCacheInfo.getDptCode());
            map.put("dptName", mCacheInfo.getDptName());
            map.put("patBirth", item.getBirth());
            map.put("patHosDateIn", item.getPatHosDateIn());
            map.put("patHosDateOut", item.getPatHosDateOut());
            map.put("mainDoc", item.getMainDoc());
            map.put("bingAnHao", item.getBingAnHao());

            BusinessRetrofitWrapper.getInstance().getService().
                    collectCase(
                            mCacheInfo.getUserId(),
                            item.getHosId(),
                            NetUtil.getRequestParam(this, map, "S0002"))
                    .compose(NetUtil.<HttpResult>setThread())
                    .subscribe(new BaseRetrofitObserver(this, false) {
                        @Override
                        protected void onSuccess(HttpResult t) throws Exception {
                            // The collection time becomes the current time as text, which marks
                            // the row as collected.
                            patientInfoList.get(mClickPostion).setCollectionTime(new Date().toString());
                            BaseToast.showToastNotRepeat(CollectListSearchActivity.this, "收藏成功", 2000);

                            EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");
                        }

                        @Override
                        protected void onCodeError(HttpResult t) throws Exception {
                            BaseToast.showToastNotRepeat(CollectListSearchActivity.this, "收藏失败", 2000);

                        }

                        @Override
                        protected void onNetError(String msg) throws Exception {

                        }
                    });
        } else {
            BusinessRetrofitWrapper.getInstance().getService().
                    cancelCollectCase(
                            mCacheInfo.getUserId(),
                            item.getHosId(),
                            NetUtil.getRequestParam(this, null, "S0002"))
                    .compose(NetUtil.<HttpResult>setThread())
                    .subscribe(new BaseRetrofitObserver(this, false) {
                        @Override
                        protected void onSuccess(HttpResult t) throws Exception {
                            // Clearing the time marks the patient as not collected. The row is
                            // then looked up again by item, because its position may have changed
                            // while the request ran, and it is skipped if it is gone.
                            item.setCollectionTime("");
                            int pos = patientInfoList.indexOf(item);
                            if (pos >= 0) {
                                mCollectPatientAdapter.removePos(pos);
                            }
                            // For example, cancelling the last remaining result leaves the list
                            // empty and brings back the empty view.
                            if (patientInfoList.size() <= 0) {
                                mXRefreshView.enableEmptyView(true);
                            }

                            BaseToast.showToastNotRepeat(CollectListSearchActivity.this, "已取消收藏", 2000);

                            EventBus.getInstance().fireEvent("COLLECT_TIME_SETTING");
                        }

                        @Override
                        protected void onCodeError(HttpResult t) throws Exception {
                            BaseToast.showToastNotRepeat(CollectListSearchActivity.this, "取消收藏失败", 2000);

                        }

                        @Override
                        protected void onNetError(String msg) throws Exception {

                        }
                    });
        }
    }


    @Override
    public boolean setBoolRealSearch() {
        return false;
    }

    //顶部标题
    @Override
    public String getSearchName() {
        return "收藏搜索";
    }

    //输入框提示文本
    @Override
    public String setHintText() {
        return "搜索患者姓名/住院号/诊断";
    }

    //历史记录无记录
    @Override
    public String setHistoryEmptyTips() {
        return "您可以搜索患者姓名/住院号/诊断";
    }
}
