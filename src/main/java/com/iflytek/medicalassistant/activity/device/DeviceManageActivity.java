/*
 * Shows the device list for the current user in a pull-to-refresh ListView. A pull-down clears
 * deviceList, redraws the adapter and calls getDeviceManagerList. That method posts the phone's
 * MAC, the IMEI and the user's phone number as method getDeviceList to CONFIG_SERVER_IP with
 * message code 1001. The VolleyTool callback for 1001 parses the reply into DeviceManageInfo
 * objects and appends them to the same deviceList the adapter was built with. Scroll state reaches
 * the adapter through listvewScrol, which is switched on during a pull-down and off again when
 * data arrives.
 */
package com.iflytek.medicalassistant.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.DeviceManageAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.pulltorefresh.IPullToRefreshListView;
import com.iflytek.medicalassistant.domain.DeviceManageInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 设备管理
 */
public class DeviceManageActivity extends MyBaseActivity {

    /**
     * The ViewInject annotation binds this to the title_back view and routes its clicks to onClick
     * below.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;// 返回按钮

    @ViewInject(id = R.id.pcfl_device_manage)
    private PtrFrameLayout mPtrFrameLayout;
    @ViewInject(id = R.id.lmlvc_device_manage)
    private LoadMoreListViewContainer loadMoreListViewContainer;
    @ViewInject(id = R.id.lv_device)
    private ListView mListView;
    /**
     * The adapter and the pull-to-refresh wrapper are created in initListView, and the VolleyTool
     * callbacks use both of them.
     */
    private DeviceManageAdapter deviceManageAdapter;
    private IPullToRefreshListView iPullToRefreshListView;

    private VolleyTool volleyTool;

    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * This single list is shared with the adapter: replies are appended to it and a pull-down
     * clears it.
     */
    private List<DeviceManageInfo> deviceList;
    private MedicalApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage);
        application = (MedicalApplication) getApplication();
        // initVolley runs before initListView, so volleyTool already exists when a pull-down calls
        // getDeviceManagerList.
        initVolley();
        initListView();
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001:

                        // The reply data is a JSON array of DeviceManageInfo. It is appended
                        // rather than assigned, so the adapter keeps the same list, and only the
                        // clear in onPullDown prevents duplicate rows.
                        iPullToRefreshListView.isAllComplete();
                        Gson gson = new Gson();
                        List<DeviceManageInfo> deviceInfoList = gson.fromJson(result.getData(), new TypeToken<List<DeviceManageInfo>>() {
                        }.getType());
                        deviceList.addAll(deviceInfoList);
                        deviceManageAdapter.listvewScrol(false);
                        deviceManageAdapter.update(deviceList);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // On a failed request, if rows are already shown the toast 已全部加载完成 appears for
                // 2000 ms. With no rows the wrapper's noData state is used and the adapter is
                // redrawn with the empty list.
                if (deviceList.size() > 0) {
                    iPullToRefreshListView.isAllComplete();
                    BaseToast.showToastNotRepeat(application,
                            "已全部加载完成", 2000);
                } else {
                    iPullToRefreshListView.noData();
                    deviceManageAdapter.update(deviceList);
                }
            }
        };
    }

    private void initListView() {
        // The list is created here, and the adapter below receives this same instance.
        deviceList = new ArrayList<>();
        deviceManageAdapter = new DeviceManageAdapter(this, deviceList, R.layout.item_device_list);
        mListView.setAdapter(deviceManageAdapter);
        iPullToRefreshListView = new IPullToRefreshListView(this, mPtrFrameLayout, loadMoreListViewContainer, mListView) {

            @Override
            public void onPullDown(PtrFrameLayout frame) {
                // The old rows are cleared and redrawn before the request, so they disappear at
                // once and a failed request lands in the empty branch of onErrorRequest.
                deviceManageAdapter.listvewScrol(true);
                //-----向下拉取刷新
                deviceList.clear();
                deviceManageAdapter.update(deviceList);
                // getDeviceManagerList is called only from here, so the list loads when the user
                // pulls down; false is passed as isShowDialog.
                getDeviceManagerList(false);
            }

            @Override
            public void onPullUp(LoadMoreContainer loadMoreContainer) {

            }
        };
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // TOUCH_SCROLL sets listvewScrol(true) and IDLE sets it to false. A fling falls to
                // default and keeps the flag from the touch phase.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        deviceManageAdapter.listvewScrol(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        deviceManageAdapter.listvewScrol(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    /**
     * 设备列表
     */
    private void getDeviceManagerList(boolean isShowDialog) {
        // Builds the request body from mac, imei and phoneNum. CommUtil.changeJson turns it into
        // JSON, and CommUtil.getRequestParam wraps it with null as its second argument.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mac", AppDataUtil.getMAC());
        map.put("imei", AppDataUtil.getIMEI());
        map.put("phoneNum", String.valueOf(application
                .getUserInfo().getUserPhone()));
        String mission = CommUtil.changeJson(map);
        String methodNmae = "getDeviceList";
        // 1001 is the only message code that getRequest handles.
        volleyTool.sendJsonRequest(1001,
                isShowDialog,
                new Gson().toJson(CommUtil.getRequestParam(
                        getApplicationContext(), null, mission)),
                1, methodNmae,
                IPConfig.getInstance().CONFIG_SERVER_IP);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
