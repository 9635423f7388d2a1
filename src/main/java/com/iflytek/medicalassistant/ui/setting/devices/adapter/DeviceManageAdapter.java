/*
 * Lists a user's registered devices and deletes one on the server when the user asks. A row's
 * swipe button calls deleteItemFromWeb directly. The row's delete text opens a confirmation
 * dialog, and that dialog calls deleteItemFromWeb when the user confirms. deleteItemFromWeb copies
 * the chosen device into deleteInfo, rebuilds the request tool so it captures that device, and
 * sends the DeviceManage request. On success, the tool removes that device from the list and
 * redraws. Every bound swipe frame is kept in IItemFrameLayouts so that opening one collapses the
 * others, and the isScroll flag collapses every row that is drawn while the list scrolls.
 */
package com.iflytek.medicalassistant.ui.setting.devices.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.setting.department.bean.DeviceManageInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;
import com.iflytek.medicalassistant.widget.DeviceDeleteDialog;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DeviceManageAdapter extends AdapterUtil<DeviceManageInfo> {
    /**
     * This is the same list object passed to the superclass. A successful delete removes the
     * device from whichever list this field holds when the response arrives, so update changes
     * which list deletions act on.
     */
    private  List<DeviceManageInfo> list;//设备管理列表
    private DeviceDeleteDialog deviceDeleteDialog;//设备删除弹出框
    /**
     * Index into list that deleteItemFromWeb reads with list.get. It must be in range when that
     * method runs, or get throws.
     */
    private int deletePosition;//点击删除某一设备的位置
    /**
     * A new map is built for every delete request.
     */
    private Map<String,String> dataMap;//设备管理接口参数
    private MedicalApplication application;
    /**
     * Set by both request callbacks to the server's error code.
     */
    private String resultErrorCode;
    private List<IItemFrameLayout> IItemFrameLayouts=new ArrayList<>();//存放Item的list
    /**
     * Set by listvewScrol. While it is true, each row that is bound collapses its swipe frame.
     */
    private boolean isScroll=false;//listview是否在滚动
    private VolleyTool DeviceManageVolley;//设备删除数据请求
    /**
     * Device captured at the start of each delete. Each new request tool copies it into its own
     * target field.
     */
    private DeviceManageInfo deleteInfo;//待删除的设备

    public DeviceManageAdapter(Context mContext,List<DeviceManageInfo> list,int layoutId){
        super(mContext,list,layoutId);
        this.list=list;
        initDeviceDeleteDialog();
        application=(MedicalApplication)mContext.getApplicationContext();
        initVolley();
    }

    /**
     * Builds a new VolleyTool whose target is copied from deleteInfo at this moment. The
     * constructor's call copies null. deleteItemFromWeb calls this again after setting deleteInfo,
     * so a response removes the device that its own request was about, even if deleteInfo has
     * changed since.
     */
    private void initVolley(){
        DeviceManageVolley=new VolleyTool(mContext) {
            private final DeviceManageInfo target=deleteInfo;
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                resultErrorCode=result.getErrorCode();
                // The row is removed only on server success. The row is the one captured when
                // this request's tool was created, just before the request is sent.
                list.remove(target);
                notifyDataSetChanged();
                BaseToast.showToastNotRepeat(mContext,"删除设备成功",2000);
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // A failure leaves the list unchanged and shows the server's error name for 1000
                // ms.
                resultErrorCode=result.getErrorCode();
                BaseToast.showToastNotRepeat(mContext,result.getErrorName(),1000);
            }
        };
    }

    /**
     *设备列表初始化
     * */
    @Override
    public void convert(DeviceManageInfo data, ViewHoldUtil viewHold, final int position) {
        TextView userName=(TextView)viewHold.getView(R.id.item_device_name);//登录人
        TextView deviceCategory=(TextView)viewHold.getView(R.id.item_device_category);
        TextView loginDate=(TextView)viewHold.getView(R.id.item_device_date);
        TextView loginCity=(TextView)viewHold.getView(R.id.item_device_city);
        TextView serialNumber=(TextView)viewHold.getView(R.id.item_device_number);
        IItemFrameLayout framelayout=(IItemFrameLayout)viewHold.getView(R.id.device_press_framelayout);
        TextView deviceDelete=(TextView)viewHold.getView(R.id.item_device_delete);

        // The name view shows getDescription and the category view shows getDescription3. The
        // delete dialog below receives the same two values.
        userName.setText(data.getDescription());
        deviceCategory.setText(data.getDescription3());
        String loginTime=data.getLoginTime();
        // An empty login time clears the field. A time longer than 16 characters is shown as
        // characters 5 to 15; for example "yyyy-MM-dd HH:mm:ss" becomes "MM-dd HH:mm". A non-empty
        // time of 16 characters or fewer is shown as it is.
        if (!"".equals(loginTime)){
            if (loginTime.length()>16){
                loginDate.setText(loginTime.substring(5,16));
            }else {
                loginDate.setText(loginTime);
            }
        }else {
            loginDate.setText("");
        }

        // The city is blanked when getDescription2 is "(null)" in any letter case or equals the
        // no-location text. Any other value is shown as it is, including an empty one.
        if (!"(null)".equalsIgnoreCase(data.getDescription2()) && !"无定位信息".equals(data.getDescription2())){
            loginCity.setText(data.getDescription2());
        }else {
            loginCity.setText("");
        }
        // The IMEI wins whenever it is non-empty. For example, IMEI "" with MAC "aa:bb" shows
        // "aa:bb".
        if (!"".equals(data.getImei())){
            serialNumber.setText(data.getImei());
        }else {
            serialNumber.setText(data.getMac());
        }
        // Labels the swipe frame's first button. Its click deletes at once through onButton1Click,
        // without the confirmation dialog.
        framelayout.setText1("删除");
        // Each row frame is added once, the first time it is bound. The list is used only to
        // collapse the other rows.
        if (!IItemFrameLayouts.contains(framelayout)) {
            IItemFrameLayouts.add(framelayout);
        }
        framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
            @Override
            public void onButton1Click(View v) {
                // Uses the position this row was bound with.
                deletePosition=position;
                deleteItemFromWeb();
            }

            @Override
            public void onButton2Click(View v) {

            }

            @Override
            public void onButton3Click(View v) {

            }
        });

        //监听滑动到的Item
        framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {
            @Override
            public void onMyLongClick(IItemFrameLayout layout) {
                // Collapses every tracked frame except the long-pressed one, so among tracked rows
                // only the pressed one stays open.
                for (IItemFrameLayout Item:IItemFrameLayouts){
                    if (Item!=null && !Item.equals(layout)) {
                        Item.dismiss();
                    }
                }
            }
        });
        //收起滑动的Item
        if (isScroll){
            // Rows drawn while the list is scrolling start collapsed.
            framelayout.dismiss();
        }
        deviceDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirmation dialog. Its onDeleteClick hands the same position back to
                // this adapter.
                deviceDeleteDialog.showdeviceDialog(position,data.getDescription(),data.getDescription3());
            }
        });
    }

    //监听listview滚动状态
    public void listvewScrol(boolean isScrol){
        this.isScroll=isScrol;
        // Notifying rebinds the visible rows, which is how convert applies the new flag.
        this.notifyDataSetChanged();
    }

    /**
     * 初始化设备删除的Dialog
     * */
    private void initDeviceDeleteDialog(){
        deviceDeleteDialog=new DeviceDeleteDialog(mContext) {
            @Override
            public void onCancelClick() {
                deviceDeleteDialog.dismissdeviceDialog();
            }

            @Override
            public void onDeleteClick(final int position) {
                //获取数据请求
                deletePosition=position;
                // The request is only sent here; its result arrives later through the tool's
                // callbacks, after the dialog has closed.
                deleteItemFromWeb();
                deviceDeleteDialog.dismissdeviceDialog();
            }
        };
    }

    /**
     *删除设备接口
     * */
    private void deleteItemFromWeb(){
        // This copy must happen before initVolley, because the new tool copies deleteInfo when it
        // is built.
        deleteInfo=list.get(deletePosition);
        initVolley();
        dataMap=new HashMap<>();
        // phoneNum comes from the cached user. imei and mac are the chosen device's values.
        // primeMac and primeImei come from AppDataUtil.
        dataMap.put("phoneNum", UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
        dataMap.put("imei",list.get(deletePosition).getImei());
       dataMap.put("mac",list.get(deletePosition).getMac());
        dataMap.put("flag","2");
        dataMap.put("primeMac", AppDataUtil.getMAC());
        dataMap.put("primeImei",AppDataUtil.getIMEI());
        // The parameter map becomes a JSON string. CommUtil.getRequestParam wraps it with a null
        // second argument, and Gson serializes the result again as the request body.
        String functionParams=CommUtil.changeJson(dataMap);
        String functionName="DeviceManage";
        // Message code 1001 and function name DeviceManage are sent to the server address from
        // IPConfigManager.
        DeviceManageVolley.sendJsonRequest(1001,true,
                new Gson().toJson(CommUtil.getRequestParam(application, null, functionParams)),
                1, functionName,IPConfigManager.getInstance().getConfigServerIP());
    }

    /**
     *更新数据
     * */
    public void update(List<DeviceManageInfo> list){
        // After this, later deletions and success removals read the new list.
        this.list=list;
        this.notifyDataSetChanged();
    }

}
