/*
 * Lists the devices logged in under the user's account and lets a row be deleted through its
 * sliding delete button or through a confirmation dialog. Both paths store the row index in pt and
 * call deleteItemFromWeb, which queues the device object in pendingDeletes and sends a
 * DeviceManage request through a VolleyTool. Replies are matched to queued devices first in, first
 * out. Success removes the oldest queued device from the list and redraws, an error discards it,
 * and a no-network callback discards the newest. Every bound sliding layout is remembered, so a
 * long press on one can close the others.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.IItemFrameLayout;
import com.iflytek.medicalassistant.components.pulltorefresh.DeviceDeleteDialog;
import com.iflytek.medicalassistant.domain.DeviceManageInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DeviceManageAdapter extends AdapterUtil<DeviceManageInfo> {

    private List<DeviceManageInfo> list;
    /**
     * Holds each distinct sliding layout bound so far, so a long press can close every layout but
     * the pressed one.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<IItemFrameLayout>();
    /**
     * Set by listvewScrol; while true, each bind closes the row's delete button.
     */
    private boolean isScroll = false;
    private MedicalApplication application;
    private Map<String, String> dataMap;
    private VolleyTool DeviceManageVolley;
    private String resultErrorCode;
    /**
     * Index of the row chosen for deletion. The device itself is queued in pendingDeletes when the
     * request is sent.
     */
    private int pt;
    /**
     * Holds the devices whose delete request still awaits a reply, oldest first. Holding objects
     * rather than indexes keeps removal right after earlier rows have already been deleted and
     * indexes have shifted.
     */
    private List<DeviceManageInfo> pendingDeletes = new ArrayList<DeviceManageInfo>();
    private DeviceDeleteDialog deviceDeleteDialog;

    public DeviceManageAdapter(Context mContext, List<DeviceManageInfo> list, int layoutId) {
        super(mContext, list, layoutId);
        this.list = list;
        initDeviceDeleteDialog();
        this.application = (MedicalApplication) mContext.getApplicationContext();
        initVolley();
    }

    /**
     * 初始化删除数据的请求对象
     */
    private void initVolley() {
        DeviceManageVolley = new VolleyTool(mContext) {
            //请求成功的处理
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                DeviceManageAdapter.this.resultErrorCode = result.getErrorCode();
                // Removes the device queued by the earliest request still awaiting a reply.
                if (!pendingDeletes.isEmpty()) {
                    // list.remove(Object) removes by equality, so the row removed is the one
                    // queued, even if its index changed while the request was pending. If nothing
                    // is queued, the list is only redrawn.
                    DeviceManageAdapter.this.list.remove(pendingDeletes.remove(0));
                }
                DeviceManageAdapter.this.notifyDataSetChanged();
                BaseToast.showToastNotRepeat(DeviceManageAdapter.this.mContext, "删除设备成功", 2000);

            }

            //请求发生错误的处理
            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                DeviceManageAdapter.this.resultErrorCode = result.getErrorCode();
                if (!pendingDeletes.isEmpty()) {
                    // A failed request leaves the list unchanged but still drops the oldest queued
                    // device, so later replies stay matched to their own devices.
                    pendingDeletes.remove(0);
                }
                BaseToast.showToastNotRepeat(DeviceManageAdapter.this.mContext, result.getErrorName(), 1000);
            }
            //沒有网络

            @Override
            public void onNetUnConnected() {
                if (!pendingDeletes.isEmpty()) {
                    // Drops the device queued by the request that could not be sent;
                    // deleteItemFromWeb queues before sending, so that device is the newest entry.
                    pendingDeletes.remove(pendingDeletes.size() - 1);
                }
            }
        };
    }

    @Override
    public void convert(final DeviceManageInfo data, ViewHoldUtil viewHold, final int position) {
        TextView userName = (TextView) viewHold.getView(R.id.item_device_name);//用户名
        TextView deviceCategory = (TextView) viewHold.getView(R.id.item_device_category);//设备型号
        TextView loginDate = (TextView) viewHold.getView(R.id.item_device_date);//登入时间
        TextView loginCity = (TextView) viewHold.getView(R.id.item_device_city);//登入地点
        TextView serialNumber = (TextView) viewHold.getView(R.id.item_device_number);//设备序列号
        IItemFrameLayout framelayout = (IItemFrameLayout) viewHold.getView(R.id.device_press_framelayout);//滑动显示删除
        final TextView deviceDelete = (TextView) viewHold.getView(R.id.item_device_delete);//删除某个设备

        userName.setText(data.getDescription());
        deviceCategory.setText(data.getDescription3());
        String loginTime = data.getLoginTime();
        // loginTime must not be null. Values longer than 16 characters show characters 5 to 15, so
        // a 19-character value in the form YYYY-MM-DD hh:mm:ss shows as MM-DD hh:mm.
        if (!"".equals(loginTime)) {
            if (loginTime.length() > 16) {
                loginDate.setText(loginTime.substring(5, 16));
            } else {
                loginDate.setText(loginTime);
            }
        } else {
            loginDate.setText("");
        }
        // Either placeholder for a missing location shows an empty field; equalsIgnoreCase also
        // matches "(NULL)".
        if ("(null)".equalsIgnoreCase(data.getDescription2()) || "无定位信息".equals(data.getDescription2())) {
            loginCity.setText("");
        } else {
            loginCity.setText(data.getDescription2());
        }
        // The IMEI is preferred, and the MAC is shown only when the IMEI is the empty string; a
        // null IMEI does not fall back to the MAC.
        if (!"".equals(data.getImei())) {
            serialNumber.setText(data.getImei());
        } else {
            serialNumber.setText(data.getMac());
        }
        framelayout.setText("删除");
        // The check stops a recycled layout that is bound again from being added twice.
        if (!IItemFrameLayouts.contains(framelayout)) {
            IItemFrameLayouts.add(framelayout);
        }
        //点击删除按钮

        framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                // position is the index captured when the row was bound, and deleteItemFromWeb
                // reads pt at once, so the shared field only has to hold for that call.
                pt = position;
                deleteItemFromWeb();
            }
        });
        //长按时收起其他条目的删除按钮
        framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout layout) {
                for (IItemFrameLayout Item : IItemFrameLayouts) {
                    if (Item != null && !Item.equals(layout)) {
                        Item.dismiss();
                    }
                }
            }
        });
        if (isScroll == true) {
            framelayout.dismiss();
        }
        //删除当前条
        deviceDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index and two labels go to the dialog; onDeleteClick later looks the
                // device up again by that index.
                deviceDeleteDialog.showdeviceDialog(position, data.getDescription(), data.getDescription3());
            }

        });
    }

    /**
     * 设置列表滚动状态，滚动时收起删除按钮
     */
    public void listvewScrol(boolean isScrol) {
        // A full rebind is needed so every visible row applies the new scroll state.
        isScroll = isScrol;
        notifyDataSetChanged();
    }

    /**
     * 初始化删除设备的对话框
     */
    private void initDeviceDeleteDialog() {
        deviceDeleteDialog = new DeviceDeleteDialog(mContext) {
            @Override
            public void onCancelClick() {
                deviceDeleteDialog.dismissdeviceDialog();

            }

            @Override
            public void onDeleteClick(int position) {
                // The request is sent before the dialog closes, and the position is the one passed
                // to showdeviceDialog when the row was bound.
                pt = position;
                deleteItemFromWeb();
                deviceDeleteDialog.dismissdeviceDialog();
            }
        };
    }

    /***
     * 删除当前单条数据
     */
    private void deleteItemFromWeb() {
        // pt must be a valid index into list. The target device's IMEI and MAC are sent together
        // with this phone's own MAC and IMEI.
        dataMap = new HashMap<String, String>();
        dataMap.put("phoneNum", application.getUserInfo().getUserPhone());
        dataMap.put("imei", list.get(pt).getImei());
        dataMap.put("mac", list.get(pt).getMac());
        // Queued before the request is sent, so onNetUnConnected can drop it from the tail.
        pendingDeletes.add(list.get(pt));
        dataMap.put("flag", "2");
        dataMap.put("primeMac", AppDataUtil.getMAC());
        dataMap.put("primeImei", AppDataUtil.getIMEI());
        // This local String shadows the list field for the rest of the method and holds dataMap
        // converted to JSON.
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = "DeviceManage";
        // The JSON parameters are wrapped by CommUtil.getRequestParam with the application and
        // serialized with Gson before sending.
        DeviceManageVolley.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, null, list)), 1, requestMethod);
    }

    /**
     * 给设备管理适配器设置显示的数据
     *
     * @param list
     */
    public void update(List<DeviceManageInfo> list) {
        // Replaces the contents of the list shared with the base adapter and used by both the row
        // lookup in deleteItemFromWeb and the removal on success.
        if (this.list != list) {
            // Skipped when the caller passes this same list, because clear would empty the source
            // before addAll copied it.
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }
}
