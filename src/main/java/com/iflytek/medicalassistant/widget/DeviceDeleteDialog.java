/*
 * Shows a bottom-anchored confirmation dialog for deleting a device, leaving the actual work to
 * subclasses through onDeleteClick and onCancelClick. showdeviceDialog records which list position
 * is pending and fills the message, and the delete row later reports that stored position. Neither
 * click closes the dialog, so subclasses call dismissdeviceDialog themselves.
 */
package com.iflytek.medicalassistant.widget;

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

public abstract class DeviceDeleteDialog extends Dialog {

    private Context mContext;
    private View contentView;
    private LinearLayout deviceDeleteLayout;
    private LinearLayout deviceCancelLayout;
    private TextView deviceTextView;
    private TextView deleteTextView;
    private int position;

    public DeviceDeleteDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_filter_device_delete, null);
        setContentView(contentView);
        // Runs after setContentView, since the view lookups in initView search that content.
        initView();
    }

    private void initView() {
        // Clearing the decor padding and background and setting full width with bottom gravity
        // makes the dialog span the screen width at the bottom, sized to its content.
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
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

    public void showdeviceDialog(int position,String doctorName,String deviceName) {
        // Stored before showing, so a delete click reports the position from the latest call, even
        // if the dialog was already open.
        this.position = position;
        if (!isShowing()) {
            show();
        }
        deviceTextView.setText("删除后，在"+doctorName+"的"+deviceName+"登录需要重新激活");
    }

    public void dismissdeviceDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
    /**
     * Overrides both the message text and the delete label; a later showdeviceDialog call replaces
     * the message again.
     */
    public void setDeviceTextView(String title,String Message){
        deviceTextView.setText(title);
        deleteTextView.setText(Message);
    }

    public abstract void onDeleteClick(int position);

    public abstract void onCancelClick();

}
