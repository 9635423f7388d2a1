/*
 * Confirms or rejects a login from another device, whose scanned details arrive as JSON in the
 * "Data" intent extra. initData parses the scan and loads the cached user info. initView then
 * shows the device model and its IMEI or, if that is blank, its MAC address. Confirm sends the
 * user's token, phone, ids and department with the scan's department note, shows a success or
 * failure panel, and closes after one second. Cancel sends the phone and user id under the same
 * uuid and closes only on success.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.home.bean.PADLoginScanBean;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PADLoginConfirmActivity extends MyBaseActivity implements View.OnClickListener{
    LinearLayout backLayout;
    TextView tv_device_name;
    TextView tv_device_number;
    Button bt_pad_login_cancel;
    Button bt_pad_login_confirm;
    LinearLayout ll_pad_login_success;
    LinearLayout ll_pad_login_fail;

    /**
     * Parsed from the "Data" extra. initView, confirm and cancel all read it, so the screen
     * expects that extra to be present.
     */
    private PADLoginScanBean padLoginScanBean;
    /**
     * Snapshot of the cached login taken in initData; onClick reads the user's credentials from
     * it.
     */
    private CacheInfo cacheInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pad_login_confirm);
        initData();
        // initData must run first, because initView fills the device labels from padLoginScanBean.
        initView();
    }

    private void initData() {
        if(getIntent().getStringExtra("Data")!=null){
            Gson gson = new Gson();
            padLoginScanBean = gson.fromJson(getIntent().getStringExtra("Data"), PADLoginScanBean.class);
        }
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        backLayout = findViewById(R.id.title_back);
        tv_device_name = findViewById(R.id.tv_device_name);
        tv_device_number = findViewById(R.id.tv_device_number);
        bt_pad_login_cancel = findViewById(R.id.bt_pad_login_cancel);
        bt_pad_login_confirm = findViewById(R.id.bt_pad_login_confirm);
        ll_pad_login_success = findViewById(R.id.ll_pad_login_success);
        ll_pad_login_fail = findViewById(R.id.ll_pad_login_fail);

        backLayout.setOnClickListener(this);
        bt_pad_login_cancel.setOnClickListener(this);
        bt_pad_login_confirm.setOnClickListener(this);

        tv_device_name.setText(padLoginScanBean.getDeviceModel());
        // Shows the IMEI when it has non-blank text and falls back to the MAC address otherwise.
        // For example, a blank IMEI with a MAC present displays the MAC.
        if(StringUtils.isNotBlank(padLoginScanBean.getPadImei())){
            tv_device_number.setText(padLoginScanBean.getPadImei());
        }else{
            tv_device_number.setText(padLoginScanBean.getPadMac());
        }
    }

    /**
     * 确认登录
     */
    private void confirm(String token,String phone,String userId,String hosCode,String dptCode,String dptName,String dptNote) {
        // Every field except the department note comes from the cached login; onClick supplies the
        // note from the scanned payload.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token",token);
        paramsMap.put("phone",phone);
        paramsMap.put("userId",userId);
        paramsMap.put("hosCode",hosCode);
        paramsMap.put("dptCode",dptCode);
        paramsMap.put("dptName",dptName);
        paramsMap.put("dptNote",dptNote);

        SSORetrofitWrapper.getInstance().getService()
                .confirm(padLoginScanBean.getUuid(),NetUtil.getRequestParam(PADLoginConfirmActivity.this, paramsMap, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(PADLoginConfirmActivity.this,false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Both buttons are hidden so the request cannot be answered twice.
                        ll_pad_login_success.setVisibility(View.VISIBLE);
                        bt_pad_login_cancel.setVisibility(View.GONE);
                        bt_pad_login_confirm.setVisibility(View.GONE);
                        // The one-second delay keeps the success panel visible before the screen
                        // closes.
                        new Handler().postDelayed(() -> finish(), 1000);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // A server-side rejection shows the failure panel instead and also closes
                        // the screen after one second.
                        ll_pad_login_fail.setVisibility(View.VISIBLE);
                        bt_pad_login_cancel.setVisibility(View.GONE);
                        bt_pad_login_confirm.setVisibility(View.GONE);
                        new Handler().postDelayed(() -> finish(), 1000);
                    }

                    @Override
                    protected void onNetError(String failMsg) throws Exception {

                    }
                });

    }

    /**
     * 取消登录
     */
    private void cancel(String phone,String userId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone",phone);
        paramsMap.put("userId",userId);

        SSORetrofitWrapper.getInstance().getService()
                .cancel(padLoginScanBean.getUuid(),NetUtil.getRequestParam(PADLoginConfirmActivity.this, paramsMap, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(PADLoginConfirmActivity.this,false) {
                    // Cancel closes the screen only on success; after a server or network error
                    // the buttons stay and the user can try again.
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String failMsg) throws Exception {

                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.title_back:
                // Back leaves the screen without sending anything to the server, unlike the cancel
                // button.
                finish();
                break;
            case R.id.bt_pad_login_cancel:
                cancel(cacheInfo.getUserPhone(),cacheInfo.getUserId());
                break;
            case R.id.bt_pad_login_confirm:
                confirm(cacheInfo.getToken(), cacheInfo.getUserPhone(), cacheInfo.getUserId(), cacheInfo.getHosCode(), cacheInfo.getDptCode(), cacheInfo.getDptName(), padLoginScanBean.getDptNote());
                break;
        }
    }
}
