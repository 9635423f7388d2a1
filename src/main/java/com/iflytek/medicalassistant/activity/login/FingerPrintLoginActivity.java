/*
 * Logs in with a fingerprint for the phone number cached under USER_PHONE. On creation it shows
 * the fingerprint dialog and loads the user's round avatar from the file server. A successful scan
 * calls checkUserFromWeb, which posts the phone, MAC, IMEI and location city to nopasslogin2. The
 * reply comes back through the VolleyTool callback, which caches the token and phone and hands the
 * hospital configs to UserInfoManager to finish the login. The dialog's password link and the
 * "other login" text both switch to PasswordLoginActivity and close this screen.
 */
package com.iflytek.medicalassistant.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.FingerPrintAuthDialog;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class FingerPrintLoginActivity extends BaseActivity {

    private VolleyTool mFingerVolleyTool;

    @ViewInject(id = R.id.tv_other_login, listenerName = "onClick", methodName = "fingerLoginClick")
    private TextView mOtherLogin;
    @ViewInject(id = R.id.iv_finger_icon_click, listenerName = "onClick", methodName = "fingerLoginClick")
    private ImageView mFingerIcon;
    @ViewInject(id = R.id.iv_finger_icon_head)
    private ImageView mHeadImgIcon;

    /**
     * Created once in initView and reused; tapping the fingerprint icon shows the same dialog
     * again after a failed or cancelled scan.
     */
    private FingerPrintAuthDialog mFingerPrintAuthDialog;
    /**
     * Read from the cache in initView; when it is blank, a successful scan shows only the toast
     * and sends no request.
     */
    private String userPhone;

    private MedicalApplication medicalApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_login);
        // Order matters: the request tool must exist before a scan can succeed, and initView must
        // set medicalApplication before initHeadImage reads the user info from it.
        initVolleyTool();
        initView();
        initHeadImage();
    }

    private void initVolleyTool(){
        mFingerVolleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat){
                    case 1001:
                        // Closes the dialog as soon as the login reply arrives, whatever its
                        // content.
                        mFingerPrintAuthDialog.dismissFingerDialog();
                        ActivationInfo activationInfo = new Gson().fromJson(result.getData(),ActivationInfo.class);
                        // Login continues only when the reply carries at least one hospital
                        // configuration; an empty list ends with a toast and the user stays on
                        // this screen.
                        if(activationInfo.getHosConfig().size() > 0){
                            //缓存 token
                            ACache.get(getApplicationContext()).put("USER_TOKEN",activationInfo.getToken());
                            // The phone is written back together with the fresh token so both
                            // cache entries stay paired for the next login.
                            ACache.get(getApplicationContext()).put("USER_PHONE",userPhone);
                            UserInfoManager infoManager = new UserInfoManager(FingerPrintLoginActivity.this);

                            infoManager.transferLogin(activationInfo.getHosConfig(),userPhone,"1");
                        }else{
                            Toast.makeText(getApplicationContext(),"尚未配置医院信息，请联系管理员",Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

            }
            @Override
            public void onNetUnConnected() {

            }
        };
    }

    private void initView(){
        userPhone = ACache.get(getApplicationContext()).getAsString("USER_PHONE");
        medicalApplication = (MedicalApplication) getApplicationContext();

        mFingerPrintAuthDialog = new FingerPrintAuthDialog(this) {
            @Override
            public void onPasswordIntentClick() {
                Intent passwordIntent = new Intent(FingerPrintLoginActivity.this,PasswordLoginActivity.class);
                startActivity(passwordIntent);
                finish();
            }

            @Override
            public void onAuthSuccess() {
                dismissFingerDialog();
                Toast.makeText(getApplicationContext(),"指纹验证通过",Toast.LENGTH_SHORT).show();
                checkUserFromWeb();
            }

            @Override
            public void onAuthFailed(int errorCode, String errorMsg) {
                Toast.makeText(getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
            }
        };
        // The scan starts right away; the user does not have to tap the icon first.
        mFingerPrintAuthDialog.showFingerDialog();

    }

    private void checkUserFromWeb(){
        // Only a phone number cached by an earlier login can be sent; no other account source is
        // used.
        if(!StringUtils.isBlank(userPhone)){
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("phoneNum", userPhone);
            dataMap.put("mac", AppDataUtil.getMAC());
            dataMap.put("imei", AppDataUtil.getIMEI());
            dataMap.put("address", medicalApplication.getLocationCity());

            String list = CommUtil.changeJson(dataMap);
            String requestMethod = "nopasslogin2";
            // Message id 1001 routes the reply to the matching case in getRequest; "S001" is
            // passed through as the request's service code.
            mFingerVolleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(),"S001",
                    list)),1,requestMethod, IPConfig.getInstance().CONFIG_SERVER_IP);
        }
    }

    /**
     * 初始化头像信息
     */
    public void initHeadImage() {
        // Clears the in-memory image cache so the avatar is fetched again instead of being reused
        // from memory.
        ImageLoader.getInstance().clearMemoryCache();
        String userName = medicalApplication.getUserInfo().getUserId();
        String hosCode = medicalApplication.getUserInfo().getHosCode();

        // For userId "u1" and hosCode "H01" this yields "/geticonbyfile/u1/H01", which is appended
        // to FILE_WEB_SERVER.
        String requestMethod = "/geticonbyfile" + "/" + userName + "/" + hosCode;

        ImageUtil.loadRoundHead(this, 70, null, IPConfig.getInstance().FILE_WEB_SERVER+ requestMethod, mHeadImgIcon);
    }

    /**
     * 说明: 点击事件
     *
     * @param v
     */
    public void fingerLoginClick(View v) {
        // The ViewInject annotations on the icon and on the "other login" text route both taps
        // here.
        switch (v.getId()) {
            case R.id.iv_finger_icon_click://重新指纹识别
                mFingerPrintAuthDialog.showFingerDialog();
                break;
            case R.id.tv_other_login://其他方式登录
                Intent passwordLoginIntent = new Intent(this,PasswordLoginActivity.class);
                startActivity(passwordLoginIntent);
                finish();
                break;
        }
    }
}
