/*
 * Shows the devices tied to the current user in a pull-to-refresh list. A pull-down clears the
 * list and calls getDeviceManagerList, which sends the device's MAC, IMEI and the cached user
 * phone to the getDeviceList method. The reply comes back to VolleyTool.getRequest under code
 * 1001, where Gson parses it and the rows are appended and shown. A failed reply either ends
 * loading with an all-loaded toast or shows the no-data state, and scroll state changes are passed
 * to the adapter through listvewScrol.
 */
package com.iflytek.medicalassistant.ui.setting.devices.activity;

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
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.setting.department.bean.DeviceManageInfo;
import com.iflytek.medicalassistant.ui.setting.devices.adapter.DeviceManageAdapter;
import com.iflytek.medicalassistant.util.CommUtil;
import com.widget.pulltorefresh.IPullToRefreshListView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
* 类描述：设备管理界面
 */
public class DeviceManageActivity extends MyBaseActivity {
    @ViewInject(id = R.id.title_back,listenerName = "onClick",methodName = "onClick")
    private LinearLayout back;

    @ViewInject(id = R.id.lv_device)
    private ListView mListView;
    private DeviceManageAdapter deviceManageAdapter;
    private VolleyTool volleyTool;
    private MedicalApplication application;
    /** 上拉加载刷新view */
    @ViewInject(id = R.id.pcfl_device_manage)
    private PtrFrameLayout mPtrFrameLayout;
    @ViewInject(id = R.id.lmlvc_device_manage)
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private IPullToRefreshListView iPullToRefreshListView;
    private List<DeviceManageInfo> deviceList;
    /** 起始页 */
    private int pageIndex = 1;
    /** 每页显示条数 */
    private int pageSize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage);
        application = (MedicalApplication) this.getApplication();
        // initVolley runs before initListView; the callbacks it defines use deviceList and
        // iPullToRefreshListView, which exist by the time any request can go out, since the only
        // request here is sent from onPullDown.
        initVolley();
        initListView();
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001:
                        // 1001 matches the code passed in getDeviceManagerList, so that request's
                        // reply is handled in this case.
                        iPullToRefreshListView.isAllComplete();
                        Gson mGson = new Gson();
                        // The TypeToken carries the element type that erasure would lose, so Gson
                        // builds DeviceManageInfo objects rather than maps.
                        List<DeviceManageInfo> infoList = mGson.fromJson(result.getData(), new TypeToken<List<DeviceManageInfo>>(){}.getType());
                        // Appends rather than replaces; onPullDown clears the list first, so a
                        // refresh does not duplicate rows.
                        deviceList.addAll(infoList);
                        deviceManageAdapter.listvewScrol(false);
                        deviceManageAdapter.update(deviceList);
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // With rows already shown, an error is treated as the end of the data; with none,
                // the empty state is shown and the adapter is refreshed with the empty list.
                if (deviceList.size() > 0){
                    iPullToRefreshListView.isAllComplete();
                    BaseToast.showToastNotRepeat(application,"已全部加载完成",2000);
                } else {
                    iPullToRefreshListView.noData();
                    deviceManageAdapter.update(deviceList);
                }
            }
        };
    }

    private void initListView() {
        deviceList = new ArrayList<>();
        // The adapter gets the same list object that the callbacks later clear and fill, and
        // update is called after each change.
        deviceManageAdapter = new DeviceManageAdapter(this,deviceList,R.layout.item_device_list);
        mListView.setAdapter(deviceManageAdapter);
        iPullToRefreshListView = new IPullToRefreshListView(this,mPtrFrameLayout,loadMoreListViewContainer,mListView) {
            @Override
            public void onPullDown(PtrFrameLayout frame) {
                // The flag is set, the list emptied and the adapter redrawn before the request, so
                // old rows vanish at once; the flag is cleared again when the reply arrives.
                deviceManageAdapter.listvewScrol(true);
                deviceList.clear();
                deviceManageAdapter.update(deviceList);
                getDeviceManagerList(false);
            }

            @Override
            public void onPullUp(LoadMoreContainer loadMoreContainer) {
            }
        };





        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling leaves the flag as the touch scroll set it.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        deviceManageAdapter.listvewScrol(false);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        deviceManageAdapter.listvewScrol(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
    /**
     * 获取设备管理列表
     *
     * @param isShowDialog
     */
    private void getDeviceManagerList(boolean isShowDialog) {
        Map<String, String> dataMap = new HashMap();
        dataMap.put("mac", AppDataUtil.getMAC());
        dataMap.put("imei", AppDataUtil.getIMEI());
        dataMap.put("phoneNum", String.valueOf(UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone()));
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = "getDeviceList";
        // The field map becomes a JSON string, is wrapped by CommUtil.getRequestParam with the
        // application, serialized again by Gson and sent to the address from getConfigServerIP.
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, null, list)), 1, requestMethod, IPConfigManager.getInstance().getConfigServerIP());
    }

    public void onClick(View v) {
        // Wired to the back button through the ViewInject listenerName and methodName on the back
        // field; it closes the screen.
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }
}
