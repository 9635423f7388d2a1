/*
 * Shows a full-width dialog anchored to the bottom of the screen to confirm deleting a device, and
 * reports the choice to subclasses through onDeleteClick and onCancelClick. showdeviceDialog
 * records the list position and, after showing, fills in the title. The delete row's listener
 * later passes that stored position back, so it reflects the latest showdeviceDialog call.
 * setDeviceTextView lets callers replace both the title and the delete label.
 */
package com.iflytek.medicalassistant.components.pulltorefresh;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

/**
 * 删除设备的dialog
 * */

public abstract class DeviceDeleteDialog extends Dialog{
    private Context mContext;
    private View contentView;

    private LinearLayout deviceDeleteLayout;
    private LinearLayout deviceCancelLayout;
    private TextView deviceTextView;
    private TextView deleteTextView;
    /**
     * Set only by showdeviceDialog. It stays 0 until the first call, and a delete click reports
     * whatever position was stored last.
     */
    private int position;

    public DeviceDeleteDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_custom_filter_device_delete, null);
        this.setContentView(contentView);
        initView();
    }

    /*
   * 初始化view
   */
    private void initView() {
        Window win = getWindow(); // 得到对话框
        // Zero padding, MATCH_PARENT width and Gravity.BOTTOM together make the dialog span the
        // bottom edge of the screen.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = win.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        // findViewById on the dialog works here because setContentView ran in the constructor
        // before initView.
        deviceDeleteLayout = (LinearLayout) findViewById(R.id.layout_device_delete);
        deviceCancelLayout = (LinearLayout) findViewById(R.id.layout_device_cancel);
        deviceTextView = (TextView) findViewById(R.id.patient_filter_title);
        deleteTextView = (TextView) findViewById(R.id.tv_device_delete);
        deviceDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick(position);
            }
        });
        deviceCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });
    }

    /**
     * 显示删除设备dialog
     */
    public void showdeviceDialog(int position,String userName,String deviceType){
        // Stored first, so the delete listener reports this call's position.
        this.position = position;
        if (!isShowing()) {
            show();
        }
        // The title is set even when the dialog was already showing, so a repeated call updates
        // the text in place.
        deviceTextView.setText("删除后，在" + userName + "的"
                + deviceType + "登录需要重新激活");
    }

    public void dismissdeviceDialog(){
        if (isShowing()) {
            this.dismiss();
        }
    }


    public void setDeviceTextView(String title,String Message){
        deviceTextView.setText(title);
        deleteTextView.setText(Message);
    }

    public abstract void onDeleteClick(int position);
    public abstract void onCancelClick();

}
