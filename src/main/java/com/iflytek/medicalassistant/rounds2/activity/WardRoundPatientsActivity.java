/*
 * Loads one page of patients for the cached user's department, using the "inhos" filter, and shows
 * them in a two-column grid. Tapping a card opens WardRoundListActivity with the tapped position
 * and the whole list as JSON. onCreate builds the views first, because the request's callback
 * refills mPatientList, which the adapter shares by reference, and then toggles the refresh view's
 * empty state.
 */
package com.iflytek.medicalassistant.rounds2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.rounds2.adapter.WardRoundPatientAdapter;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugGridLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WardRoundPatientsActivity extends MyBaseActivity {

    /**
     * Backing list handed to the adapter at construction. Each successful load clears and refills
     * it in place, and it is serialized whole for the next screen, so the passed position indexes
     * into this same list.
     */
    List<PatientInfo> mPatientList = new ArrayList<>();
    private XRefreshView mXRefreshView;
    private WardRoundPatientAdapter mPatientAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patients_round_ward);
        initView();

        // Runs after initView because the success callback uses mXRefreshView and mPatientAdapter,
        // which initView creates.
        getFilterPatientsList();
    }

    private void initView() {
        mPatientAdapter = new WardRoundPatientAdapter(mPatientList);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_round_patient);
        mXRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_round_patient);
        LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WardRoundPatientsActivity.this.finish();
            }
        });


        // Both pull gestures are off, so the list loads once per onCreate. The refresh view is
        // used here only for its empty view, header and horizontal-move setting.
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setMoveForHorizontal(true);
        CustomEmptyView emptyView = new CustomEmptyView.Builder(WardRoundPatientsActivity.this).setHintText("暂无数据,请等待更新").invalidat();
        mXRefreshView.setEmptyView(emptyView);
        mXRefreshView.setCustomHeaderView(new CustomGifHeader(WardRoundPatientsActivity.this));

        // Two columns: 5 patients lay out as rows of 2, 2 and 1.
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mPatientAdapter);

        mPatientAdapter.SetMyOnItemClickListener(new WardRoundPatientAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int postion) {
                Intent intentPatient = new Intent(WardRoundPatientsActivity.this, WardRoundListActivity.class);
                intentPatient.putExtra("WARD_ROUND_CLICK_POSITION", postion);
                // The target screen gets the full list plus an index, for example position 3 in a
                // list of 10, rather than a single patient. The index only makes sense against
                // this same serialized list.
                intentPatient.putExtra("WARD_ROUND_PATIENT_LIST", new Gson().toJson(mPatientList));
                startActivity(intentPatient);
            }
        });
    }

    /**
     * 获取查房患者列表
     */
    public void getFilterPatientsList() {

        // filters carries the single tag "inhos", filters2 is sent empty and bedNum is sent blank.
        List<String> filtersList = new ArrayList<>();
        filtersList.add("inhos");
        List<String> filtersList2 = new ArrayList<>();
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String deptId = UserCacheInfoManager.getInstance().getCacheInfo().getDptCode();
        String deptNote = UserCacheInfoManager.getInstance().getCacheInfo().getDeptNote();
        // A blank deptNote, including one of only spaces, is replaced with "" so the map never
        // carries null for it.
        if (StringUtils.isBlank(deptNote))
            deptNote = "";

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("deptId", deptId);
        // Only page 1 with page size 100 is requested. No later page is ever asked for, because
        // pull-to-load is off.
        paramsMap.put("pageNum", "1");
        paramsMap.put("pageSize", "100");
        paramsMap.put("bedNum", "");
        paramsMap.put("filters", filtersList);
        paramsMap.put("filters2", filtersList2);
        paramsMap.put("deptNote", deptNote);
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getAllPatientsList(userId, NetUtil.getRequestParam(this, paramsMap, "")).compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Type type = new TypeToken<List<PatientInfo>>() {
                        }.getType();
                        // The TypeToken keeps the element type, so result.getData() is parsed as a
                        // JSON array of PatientInfo rather than of untyped maps.
                        List<PatientInfo> tempList = new Gson().fromJson(result.getData(), type);
                        // The empty view depends only on the count: zero patients shows it and one
                        // or more hides it, before the list is swapped.
                        if (tempList.size() <= 0) {
                            mXRefreshView.enableEmptyView(true);
                        } else {
                            mXRefreshView.enableEmptyView(false);
                        }
                        // clear followed by addAll keeps the same list instance the adapter was
                        // built with, so updateList receives that shared list.
                        mPatientList.clear();
                        mPatientList.addAll(tempList);
                        mPatientAdapter.updateList(mPatientList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server error code is toasted for 2000 ms and the empty view is shown.
                        // The previous list contents stay in place.
                        BaseToast.showToastNotRepeat(WardRoundPatientsActivity.this, result.getErrorMessage(), 2000);
                        mXRefreshView.enableEmptyView(true);
                    }

                    @Override
                    protected void onNetError(String e) throws Exception {

                    }
                });
    }


}
