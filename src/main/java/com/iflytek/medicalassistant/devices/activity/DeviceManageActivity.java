/*
 * Shows the current user's devices in a RecyclerView inside an XRefreshView, fetched from the SSO
 * service when the screen opens and again on refresh. onCreate binds the views, sets up the list
 * and sends the first request. On success the parsed items are appended to deviceList, which is
 * the same list the adapter holds, and the list is redrawn. The adapter's scroll flag, set through
 * listvewScrol, is turned on while dragging or refreshing and off when scrolling stops or data
 * arrives. A network error switches on the error layout set up in initListView.
 */
package com.iflytek.medicalassistant.devices.activity;

import android.app.Application;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.devices.adapter.DeviceManageAdapter;
import com.iflytek.medicalassistant.devices.adapter.TimeAdapter;
import com.iflytek.medicalassistant.devices.bean.DeviceManageInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.settingsmodules.R2;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceManageActivity extends MyBaseActivity {


    @BindView(R2.id.title_back)
    LinearLayout back;
    @BindView(R2.id.recycler_view_device)
    RecyclerView recyclerViewDevice;
    @BindView(R2.id.xrefreshview_device)
    XRefreshView xrefreshviewDevice;

    private Application application;

    /**
     * Shared with deviceManageAdapter by reference: a refresh clears it, a successful load appends
     * to it, and update passes the same list back to the adapter.
     */
    private List<DeviceManageInfo> deviceList;
    private DeviceManageAdapter deviceManageAdapter;

    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage);
        // Must run after setContentView so the bound views exist, since initListView uses them
        // right away.
        ButterKnife.bind(this);
        application = getApplication();
        initListView();
        // Every call in this class passes false as the observer's dialogshowing argument.
        getDeviceManagerList(false);

    }

    private void initListView() {
        deviceList = new ArrayList<>();
        deviceManageAdapter = new DeviceManageAdapter(this, deviceList);


        List<String > list = new ArrayList<>();
        list.add("100");
        list.add("100");
        list.add("100");
        list.add("100");
        list.add("100");
        list.add("800");
        list.add("800");
        list.add("100");
        list.add("800");
        list.add("800");
        list.add("800");
        list.add("900");
        list.add("100");
        list.add("1900");

        mAdapter = new TimeAdapter(list, this);

        recyclerViewDevice.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerViewDevice.setAdapter(deviceManageAdapter);
        //解决局部刷新闪烁问题
        recyclerViewDevice.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recyclerViewDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        xrefreshviewDevice.setPullLoadEnable(false);
        xrefreshviewDevice.setPullRefreshEnable(false);

        //自定义刷新头
        xrefreshviewDevice.setCustomHeaderView(new CustomGifHeader(this));
        xrefreshviewDevice.setPinnedTime(200);
        xrefreshviewDevice.setMoveForHorizontal(true);

        //加载空布局
        xrefreshviewDevice.setEmptyView(R.layout.layout_emptyview);

        //加载网络错误布局
        xrefreshviewDevice.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);


        //下拉刷新
        xrefreshviewDevice.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Sets the scroll flag, empties the shared list and redraws before fetching again,
                // so the old rows are gone while the request runs. onSuccess then clears the flag.
                deviceManageAdapter.listvewScrol(true);
                deviceList.clear();
                deviceManageAdapter.update(deviceList);
                getDeviceManagerList(false);
            }
        });

        //监听recycleview滑动停止
        recyclerViewDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle and dragging states change the flag, so a fling
                // (SCROLL_STATE_SETTLING) keeps the value set when dragging began.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        deviceManageAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        deviceManageAdapter.listvewScrol(true);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

    }

    //获取数据
    private void getDeviceManagerList(boolean dialogshowing){
        // Identifies this device by the cached OAID sent under the key mac, the IMEI, and the
        // cached user's phone number.
        Map<String, Object> map = new HashMap<>();
        map.put("mac", CacheUtil.getInstance().getOAID());
        map.put("imei", AppDataUtil.getIMEI());
        map.put("phoneNum", String.valueOf(UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone()));
        SSORetrofitWrapper.getInstance().getService()
                .getDeviceList(NetUtil.getRequestParam(this, map, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, dialogshowing) {
                    @Override
                    protected void onSuccess(HttpResult ret) throws Exception {
                        // Ends both loading states and hides the error layout before adding data,
                        // so a successful retry clears an earlier network error.
                        xrefreshviewDevice.stopLoadMore();
                        xrefreshviewDevice.stopRefresh();
                        xrefreshviewDevice.enableNetWorkErrorView(false);
                        // The result is appended rather than replacing the list. The first load
                        // and each refresh start from an empty list, so rows are not repeated.
                        List<DeviceManageInfo> list = new Gson().fromJson(ret.getData(), new TypeToken<List<DeviceManageInfo>>() {}.getType());
                        deviceList.addAll(list);
                        deviceManageAdapter.listvewScrol(false);
                        deviceManageAdapter.update(deviceList);
                    }

                    @Override
                    protected void onCodeError(HttpResult ret) throws Exception {
                        // A code error while rows are already shown is treated as the end of the
                        // data and only shows a two-second toast saying everything has loaded.
                        // With no rows, the empty list is redrawn instead.
                        if(deviceList.size() > 0){
                            xrefreshviewDevice.stopRefresh();
                            BaseToast.showToastNotRepeat(application, "已全部加载完成",
                                    2000);
                        }else {
                            xrefreshviewDevice.stopRefresh();
                            deviceManageAdapter.update(deviceList);
                        }
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        xrefreshviewDevice.stopLoadMore();
                        xrefreshviewDevice.stopRefresh();
                        // Turns on the network error layout, and deviceList keeps whatever it
                        // held.
                        xrefreshviewDevice.enableNetWorkErrorView(true);
                    }
                });
    }

    @OnClick({R2.id.title_back})
    public void onClick(View view) {
        int i = view.getId();
        // Compares against R.id for the same view that the annotation names through R2.id.
        if (i == R.id.title_back) {
            finish();

        }
    }


    private TimeAdapter mAdapter;

    @Override
    protected void onDestroy() {
        // Cancels the timer of the TimeAdapter created in initListView before the activity is torn
        // down.
        if(mAdapter!=null){
            mAdapter.cancelTimer();
        }
        super.onDestroy();
    }
}
