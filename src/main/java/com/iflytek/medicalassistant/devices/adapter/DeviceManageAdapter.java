/*
 * Shows the user's logged-in devices as RecyclerView rows and lets a row's delete button remove a
 * device through the SSO service. onBindViewHolder fills each row from a DeviceManageInfo and
 * wires its IItemFrameLayout. Pressing delete stores the row position in pt and calls
 * deleteItemFromWeb. That method builds a request map from the cached user phone, the device's
 * IMEI and MAC, and this handset's own OAID and IMEI. Only on a success response is the device
 * object taken out of the list and the view refreshed. Every bound frame layout is tracked, so a
 * long press on one row can close the buttons on all the others.
 */
package com.iflytek.medicalassistant.devices.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.devices.bean.DeviceManageInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceManageAdapter extends RecyclerView.Adapter<DeviceManageAdapter.MyDeviceViewHolder> {

    /**
     * The caller's list is held by reference, not copied. A successful delete removes from that
     * same list, and update swaps it out.
     */
    private List<DeviceManageInfo> list;
    private Context mContext;
    /**
     * Rebuilt from scratch on every delete request, so no key from an earlier request carries
     * over.
     */
    private Map<String, Object> dataMap;
    /**
     * Each frame layout seen while binding, kept so a long press on one row can dismiss every
     * other row's buttons.
     */
    private List<IItemFrameLayout> IItemFrameLayouts = new ArrayList<>();
    /**
     * While true, every rebind dismisses the row's frame, so no edit or delete buttons stay open.
     */
    private boolean isScroll = false;
    /**
     * This is set when a delete button is pressed and read by deleteItemFromWeb, whose success
     * callback removes the device it sent.
     */
    private int pt;//被删除的那条数据
    private String resultErrorCode;

    public DeviceManageAdapter(Context context, List<DeviceManageInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * 外部控制listvew不显示   编辑删除按钮
     */
    public void listvewScrol(boolean flag) {
        // Rebinds every row so the dismiss at the end of onBindViewHolder is applied to all of
        // them.
        isScroll = flag;
        notifyDataSetChanged();
    }

    @Override
    public MyDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rooView = LayoutInflater.from(mContext).inflate(R.layout.item_device_list, parent, false);
        return new MyDeviceViewHolder(rooView);
    }

    @Override
    public void onBindViewHolder(final MyDeviceViewHolder holder, final int position) {

        holder.userName.setText(list.get(position).getDescription());

        holder.deviceCategory.setText(list.get(position).getDescription3());

        String timeStr = list.get(position).getLoginTime();
        // Only the empty string counts as "no login time" and shows blank. Any other value is
        // formatted as year-month-day hour:minute.
        if (!"".equals(timeStr)) {
            holder.loginDate.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", timeStr));
        } else {
            holder.loginDate.setText("");
        }
        // The city is hidden when the text is "(null)" in any letter case, or is the no-location
        // text. Anything else is shown as is.
        if (!"(null)".equalsIgnoreCase(list.get(position).getDescription2()) && !"无定位信息".equals(list.get(position).getDescription2())) {
            holder.loginCity.setText(list.get(position).getDescription2());
        } else {
            holder.loginCity.setText("");
        }
        // The IMEI is shown unless it is the empty string, in which case the row shows the MAC
        // instead.
        if (!"".equals(list.get(position).getImei())) {
            holder.serialNumber.setText(list.get(position).getImei());
        } else {
            holder.serialNumber.setText(list.get(position).getMac());
        }

        holder.framelayout.setText1("删除");
        holder.framelayout.setImage1(R.mipmap.icon_case_button_delete);
        // Holders are recycled and rebound, so this contains check keeps the same frame from being
        // tracked twice.
        if (!IItemFrameLayouts.contains(holder.framelayout)) {
            IItemFrameLayouts.add(holder.framelayout);
        }
        holder.framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                IDataUtil.getInstance().onEvent("mine","mine_0004");
                // pt must be set before the call, because deleteItemFromWeb reads the device at
                // this index. The position is the one captured when this holder was last bound.
                pt = position;
                deleteItemFromWeb();
            }

            @Override
            public void onButton2Click(View v) {

            }

            @Override
            public void onButton3Click(View v) {

            }
        });

        holder.framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout view) {
                // Closes every tracked frame except the one long-pressed, so only one row shows
                // its buttons at a time.
                for (IItemFrameLayout item : IItemFrameLayouts) {
                    if (item != null && !item.equals(view)) {
                        item.dismiss();
                    }
                }
            }
        });
        if (isScroll) holder.framelayout.dismiss();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyDeviceViewHolder extends RecyclerView.ViewHolder {
        TextView userName, deviceCategory, loginDate, loginCity, serialNumber;
        TextView deviceDelete;
        IItemFrameLayout framelayout;

        public MyDeviceViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.item_device_name);
            deviceCategory = (TextView) itemView.findViewById(R.id.item_device_category);
            loginDate = (TextView) itemView.findViewById(R.id.item_device_date);
            loginCity = (TextView) itemView.findViewById(R.id.item_device_city);
            serialNumber = (TextView) itemView.findViewById(R.id.item_device_number);
            framelayout = (IItemFrameLayout) itemView.findViewById(R.id.device_press_framelayout);
            deviceDelete = (TextView) itemView.findViewById(R.id.item_device_delete);
        }
    }

    /**
     * 删除设备
     */
    private void deleteItemFromWeb() {

        dataMap = new HashMap<>();
        dataMap.put("phoneNum", UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
        dataMap.put("imei", list.get(pt).getImei());
        dataMap.put("mac", list.get(pt).getMac());
        // The object is captured now so the success callback removes this exact device with
        // list.remove(Object). It does not remove whatever sits at index pt when the response
        // arrives.
        final DeviceManageInfo device = list.get(pt);
        dataMap.put("flag", "2");
        dataMap.put("primeMac", CacheUtil.getInstance().getOAID());
        dataMap.put("primeImei", AppDataUtil.getIMEI());

        // NetUtil.getRequestParam turns the map into the request body. setThread sets the
        // threading for the call, and the observer gets one callback for success, one for an error
        // code and one for a network failure.
        SSORetrofitWrapper.getInstance().getService()
                .deleteDevice(NetUtil.getRequestParam(mContext, dataMap, null))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(mContext, true) {
                    @Override
                    protected void onSuccess(HttpResult baseResult) throws Exception {
                        // list.remove(Object) relies on equals, which DeviceManageInfo does not
                        // override, so the match is by identity. notifyDataSetChanged then redraws
                        // every row.
                        list.remove(device);//请求网络成功后，删除对应项
                        notifyDataSetChanged();
                        BaseToast.showToastNotRepeat(mContext, "删除设备成功", 2000);
                    }

                    @Override
                    protected void onCodeError(HttpResult baseResult) throws Exception {

                        // On a failure code the list is left as is; the error code is kept in a
                        // field and the server's message is shown as a toast.
                        resultErrorCode = baseResult.getErrorCode();
                        BaseToast.showToastNotRepeat(mContext, baseResult.getErrorMessage(), 1000);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {
                    }
                });
    }


    /**
     * 更新数据源
     */
    public void update(List<DeviceManageInfo> list) {
        // The reference is swapped, not copied, and every row is redrawn.
        this.list = list;
        notifyDataSetChanged();
    }


}
