/*
 * Shows a bottom-anchored contact card with a name, a partly masked phone number and a close
 * button. Two rows open the dialer or an SMS composer for that number. showWithDiag is the entry
 * point: it stores the name and number, refreshes the text views and shows the dialog. The full
 * number stays in mPhone for the intents; only the displayed text is masked. Both actions log an
 * analytics event first and show a toast instead of starting an intent when the number is blank.
 */
package com.iflytek.medicalassistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.util.idata.IDataUtil;

/**
 * 联系人弹框：拨打电话或发送短信
 */
public class ContactsDialog extends Dialog {

    private Context mContext;
    private int marginTop = 800;
    TextView name, phone;
    ImageView close;
    /**
     * Empty defaults so init can read them before any data arrives.
     */
    private String mName = "";
    private String mPhone = "";

    public ContactsDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contact, null);
        init(view);
        setContentView(view);
        Window window = getWindow();
        // 去除自带背景
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        window.setWindowAnimations(R.style.PopupwindowAnimationStyle);
        // Bottom gravity with match-parent width and wrap-content height makes the dialog sit as a
        // strip along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    private void init(View view) {
        phone = (TextView) view.findViewById(R.id.tv_contact_phone);
        name = (TextView) view.findViewById(R.id.tv_contact_name);
        close = (ImageView) view.findViewById(R.id.iv_close);
        RelativeLayout contactPhone = (RelativeLayout) view.findViewById(R.id.rl_contact_phone);
        RelativeLayout contactMessage = (RelativeLayout) view.findViewById(R.id.rl_contact_message);
        close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismissFilterDialog();
            }
        });
        contactPhone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The event is logged before the blank check, so taps are counted even when no
                // number is set.
                IDataUtil.getInstance().onEvent("contacts","contacts_0001");
                if (StringUtils.isBlank(mPhone)){
                    BaseToast.showToastNotRepeat(mContext, "电话号码为空", 2000);
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + mPhone));
                // The new-task flag lets this start from a context that is not an activity.
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(phoneIntent);
            }
        });
        contactMessage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                IDataUtil.getInstance().onEvent("contacts","contacts_0002");
                if (StringUtils.isBlank(mPhone)){
                    BaseToast.showToastNotRepeat(mContext, "电话号码为空", 2000);
                    return;
                }
                // The smsto: scheme opens a message composer addressed to the number.
                Uri smsToUri = Uri.parse("smsto:" + mPhone);
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                mContext.startActivity(intent);
            }
        });
        // At construction mPhone is still empty, so this shows empty text; updateData replaces it
        // later.
        if (mPhone.length() >8) {//隐藏号码中间四位
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(mPhone);
            stringBuffer.replace(3, 7, "****");
            phone.setText(stringBuffer.toString());
        }else{
            phone.setText(mPhone);
        }
        name.setText(mName);
    }

    public int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * phone must not be null, since its length is read. Numbers longer than 8 characters have
     * characters 3 to 6 replaced by four asterisks, e.g. 12345678901 shows as 123****8901; shorter
     * numbers are shown in full.
     */
    private void updateData(String name,String phone){
        mPhone = phone;
        mName = name;
        if (mPhone.length() >8) {//隐藏号码中间四位
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(mPhone);
            stringBuffer.replace(3, 7, "****");
            this.phone.setText(stringBuffer.toString());
        }else{
            this.phone.setText(this.mPhone);
        }
        this.name.setText(this.mName);
    }

    /**
     * 关闭 dialog
     */
    public void dismissFilterDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Updates the text even when already showing, but calls show() only when hidden.
     */
    public void showWithDiag(String name,String phone) {
        updateData(name,phone);
        if (!isShowing())
            show();
    }
}
