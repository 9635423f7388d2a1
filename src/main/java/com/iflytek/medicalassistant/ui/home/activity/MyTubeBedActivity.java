/*
 * Shows the beds of the current user's department in a four-column grid and lets the user save
 * some of them as their own beds. onCreate binds the views, attaches an adapter backed by bedList,
 * then fetches the beds. The save button collects the bed numbers of entries whose attState is "1"
 * and posts them back for the same user and department. Both requests take the user id and
 * department code from the cached login info, and a successful save returns RESULT_OK and closes
 * the screen.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.home.adapter.TubeBedAdapter;
import com.iflytek.medicalassistant.ui.home.bean.TubeBedBean;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的管床页面
 *
 */
public class MyTubeBedActivity extends MyBaseActivity implements View.OnClickListener{

    private LinearLayout backLayout;
    private TubeBedAdapter mTubeBedAdapter;
    /**
     * The adapter gets this same list when it is built. The fetch appends beds here, and the save
     * loop reads each bed's attState from here.
     */
    private List<TubeBedBean> bedList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private Button saveBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bed_tube);
        initView();
        // The adapter must exist before the fetch starts, because the success callback calls
        // updateList on it.
        initRecyclerView();

        getMyTubeBedList();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        mTubeBedAdapter = new TubeBedAdapter(bedList,this);
        mRecyclerView.setAdapter(mTubeBedAdapter);
    }

    private void initView() {
        backLayout = findViewById(R.id.title_back);
        saveBtn = findViewById(R.id.btn_bed_tube_save);
        mRecyclerView = findViewById(R.id.recycler_my_tube);
        backLayout.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    private void getMyTubeBedList(){
        // The department code goes in the request body, while the user id is passed as the first
        // argument of getTubeBeds; both come from the cached login info.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("deptId",cacheInfo.getDptCode());
        BusinessRetrofitWrapper.getInstance().getService()
                .getTubeBeds(cacheInfo.getUserId(), NetUtil.getRequestParam(MyTubeBedActivity.this, paramsMap, "S001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(MyTubeBedActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        // The data payload is parsed as a JSON array of beds. The TypeToken gives
                        // Gson the full List<TubeBedBean> type, which a plain class literal cannot
                        // express.
                        List<TubeBedBean> tubeBedBeans = gson.fromJson(result.getData(), new TypeToken<List<TubeBedBean>>(){}.getType());
                        // This appends rather than replaces, so the list holds a single batch only
                        // because this fetch runs once, from onCreate.
                        bedList.addAll(tubeBedBeans);
                        mTubeBedAdapter.updateList(bedList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server-side error shows the returned message for 2000 ms and leaves
                        // the grid as it is.
                        BaseToast.showToastNotRepeat(MyTubeBedActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String failMsg) throws Exception {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_bed_tube_save:
                // The save click is logged before the selection is collected.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bcgc", "127");
                List<String> myTubeList = new ArrayList<>();
                // Only beds whose attState equals "1" are sent. For example, if three beds have
                // states "1", "0" and "1", two bed numbers go out.
                for(TubeBedBean tubeBedBean : bedList){
                    if(StringUtils.isEquals(tubeBedBean.getAttState(),"1")){
                        myTubeList.add(tubeBedBean.getBedNum());
                    }
                }
                // The request is still sent with an empty list when no bed has state "1".
                saveMyTubeBedList(myTubeList);
                break;
        }
    }

    private void saveMyTubeBedList(List<String> myTubeList){
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        Map<String, Object> paramsMap = new HashMap<>();
        // newBedList carries every bed currently marked "1", not only the changes since the fetch.
        paramsMap.put("newBedList",myTubeList);
        paramsMap.put("deptId",cacheInfo.getDptCode());
        BusinessRetrofitWrapper.getInstance().getService()
                .saveMyTubeBed(cacheInfo.getUserId(), NetUtil.getRequestParam(MyTubeBedActivity.this, paramsMap, "S001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(MyTubeBedActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(MyTubeBedActivity.this, "设置管床成功", 2000);
                        // The caller receives RESULT_OK only on a successful save; a failed save
                        // shows the error toast and leaves the screen open.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(MyTubeBedActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String failMsg) throws Exception {

                    }
                });
    }
}
