/*
 * Confirms a name and ID number with a face liveness check and then, when not in result mode,
 * requests a certificate. Confirm initializes and configures FaceSDKManager and opens
 * PersonalFaceResultActivity. Its captured image returns through onActivityResult and goes to
 * CertApi.verifyPolice, together with the bank step's mark. onAuthResult then either returns the
 * mark to the caller, sends the user to PIN entry, or calls certApply. The certificate reply lands
 * in onNetworkSuccess or onNetworkFailure, and both hand the cached certificate data to
 * CertApplyManager's callback. Camera permission is requested on creation and requested again
 * after a denial.
 */
package com.ixnetia.sts.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.unitid.liveness.FaceConfig;
import cn.unitid.liveness.FaceSDKManager;
import cn.unitid.liveness.LivenessTypeEnum;

import com.ixnetia.sts.R;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.action.CertApplyManager;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.listener.StsAuthListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * The activity is the StsAuthListener for the identity check and the NetworkCallback for the
 * certificate request, so both replies come back to this instance.
 */
public class PersonalFaceActivity extends StsBaseActivity implements View.OnClickListener, StsAuthListener, NetworkCallback {
    private boolean startWithActivity;
    private String appKey;
    private String secretKey;
    private StsUserInfo stsUserInfo;
    private String useId;
    private String pin;
    private boolean biometricFlag;
    private String spi;
    /**
     * Mark received from PersonalBankActivity. It is null when the activity is opened without that
     * extra, and it is sent as unique_mark with the face check.
     */
    private String bankUniqueMark;

    /**
     * Filled by judgeInputInfo when confirm is pressed. onActivityResult, onAuthResult and
     * certApply read these values later, after the liveness screen returns.
     */
    private String idCardName;
    private String idCardNum;

    private EditText etIdCardName;
    private EditText etIdCardNum;
    private TextView btnConfirm;
    private TextView tvTitle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.sts_activity_personal_face);

        startWithActivity = getIntent().getBooleanExtra("startWithActivity", true);
        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        stsUserInfo = (StsUserInfo) getIntent().getSerializableExtra("stsUserInfo");
        useId = getIntent().getStringExtra("useId");
        pin = getIntent().getStringExtra("pin");
        biometricFlag = getIntent().getBooleanExtra("biometricFlag", false);
        spi = getIntent().getStringExtra("spi");
        bankUniqueMark = getIntent().getStringExtra("bankUniqueMark");

        tvTitle = findViewById(com.ixnetia.sts.R.id.tv_title);
        findViewById(com.ixnetia.sts.R.id.iv_back).setOnClickListener(this);
        btnConfirm = findViewById(com.ixnetia.sts.R.id.tv_confirm);
        btnConfirm.setOnClickListener(this);
        etIdCardName = findViewById(R.id.et_id_card_name);
        etIdCardNum = findViewById(R.id.et_id_card_num);
        // A name or ID number already held in stsUserInfo is shown and locked, as on the bank
        // screen.
        if (!TextUtils.isEmpty(stsUserInfo.userName))
        {
            etIdCardName.setText(stsUserInfo.userName);
            etIdCardName.setEnabled(false);
            etIdCardName.setClickable(false);
        }
        if (!TextUtils.isEmpty(stsUserInfo.cardNum))
        {
            etIdCardNum.setText(stsUserInfo.cardNum);
            etIdCardNum.setEnabled(false);
            etIdCardNum.setClickable(false);
        }
        // Camera permission is requested as soon as the screen opens. With false, a missing
        // permission is always requested and never reported through the dialog.
        requestPermissions(false);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The theme color is applied in onStart, so a changed cached color shows each time the
        // screen becomes visible.
        int themeColor = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(themeColor);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        gradientDrawable.setColor(themeColor);
        btnConfirm.setBackground(gradientDrawable);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_back){
            onBackPressed();
        }else if (id == R.id.tv_confirm){
            // The SDK is initialized with the cached license values and configured on every
            // confirm press, before the liveness screen starts. The liveness result comes back to
            // onActivityResult under request code 7201.
            if(judgeInputInfo()){
                String appid = StsCacheUtil.getFaceLicenseID(this);
                String licensename = StsCacheUtil.getFaceLicenseFileName(this);
                FaceSDKManager.getInstance().initialize(this, appid, licensename);
                setFaceConfig();
                startActivityForResult(new Intent(this, PersonalFaceResultActivity.class), 7201);
            }
        }
    }

    /**
     * Only the name and ID number are required here. The first empty field gets its prompt and
     * stops the check.
     */
    private boolean judgeInputInfo(){
        idCardName = etIdCardName.getText().toString().trim();
        idCardNum = etIdCardNum.getText().toString().trim();
        if (TextUtils.isEmpty(idCardName)){
            showToast("请输入真实姓名！");
            return false;
        }else if (TextUtils.isEmpty(idCardNum)){
            showToast("请输入身份证号！");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // With no result intent there is nothing to read, so nothing is sent and the user stays on
        // this screen.
        if (data == null)
        {
            return;
        }
        if (resultCode == RESULT_OK)
        {
            // bestImage is the base64 string that PersonalFaceResultActivity copied from
            // bestImage0. It is sent with the name and ID number captured when confirm was
            // pressed.
            String bestImage = data.getStringExtra("bestImage");
            HashMap<String,String> map = new HashMap<>();
            map.put("app_key", appKey);
            map.put("secret_key", secretKey);
            map.put("user_name", idCardName);
            map.put("id_card", idCardNum);
            map.put("best_image", bestImage);
            map.put("version", StsConTable.sdk_version);
            map.put("equipment_type", "android");
            map.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            map.put("unique_mark", bankUniqueMark);
            map.put("nonce",StsBaseUtil.getRandomNumber());
            map.put("time",String.valueOf(System.currentTimeMillis()));

            // The reply arrives in onAuthResult on this activity.
            CertApi.verifyPolice(this,map,this);
        }else{
            // resultMsg is set by PersonalFaceResultActivity on image errors, timeouts and Back.
            Toast.makeText(this,data.getStringExtra("resultMsg"),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the action list and quality thresholds into the SDK's shared config, so it must run
     * after initialize and before the liveness activity starts.
     */
    private void setFaceConfig()
    {
        List<LivenessTypeEnum> mLivenessList = new ArrayList<>();
        mLivenessList.add(LivenessTypeEnum.Eye);
        mLivenessList.add(LivenessTypeEnum.Mouth);
        mLivenessList.add(LivenessTypeEnum.HeadUp);
        mLivenessList.add(LivenessTypeEnum.HeadDown);
        mLivenessList.add(LivenessTypeEnum.HeadLeft);
        mLivenessList.add(LivenessTypeEnum.HeadRight);
        mLivenessList.add(LivenessTypeEnum.HeadLeftOrRight);

        /* 随机选取3个不重复的活体动作 */
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        List<Integer> pickedIndexes = new ArrayList<>();
        // Indexes are tracked so that no action is picked twice. The loop always ends, because 3
        // distinct indexes exist among 7. For example, draws of 4, 4, 0 and 6 keep 4, 0 and 6,
        // which gives HeadLeft, Eye and HeadRight.
        while (pickedIndexes.size() != 3)
        {
            // A new Random is created for each draw.
            int index = new Random().nextInt(mLivenessList.size());
            if (!pickedIndexes.contains(index))
            {
                pickedIndexes.add(index);
                livenessList.add(mLivenessList.get(index));
            }
        }

        // The SDK's current config object is changed in place and then handed back through
        // setFaceConfig.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
                /* 设置活体动作,通过设置list LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth,
                    LivenessTypeEnum.HeadUp, LivenessTypeEnum.HeadDown,
                    LivenessTypeEnum.HeadLeft, LivenessTypeEnum.HeadRight,
                    LivenessTypeEnum.HeadLeftOrRight
                */
        config.setLivenessTypeList(livenessList);
                /* 设置活体动作是否随机 */
        config.setLivenessRandom(true);
                /* 设置模糊度阀值 */
        config.setBlurnessValue(0.5f);
                /* 设置光照阀值 */
        config.setBrightnessValue(40f);
                /* 设置遮挡阀值 */
        config.setOcclusionValue(0.5f);
                /* 设置是否检测人脸质量 */
        config.setCheckFaceQuality(true);
                /* 设置截取人脸的大小值 */
        config.setCropFaceValue(400);
                /* 人脸姿态角阀值 */
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
                /* 人脸最小检测值 */
        config.setMinFaceSize(200);
                /* 人脸不完整阀值 */
        config.setNotFaceValue(0.6f);
                /* 加载人脸识别的线程数 */
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    @Override
    public void onAuthResult(int resultCode, String resultMsg, String uniqueMark)
    {
        // A resultCode of 1 is success. Locked fields keep their values, and empty ones take the
        // typed name and ID number, with cardType "00".
        if (resultCode == 1){
            if ( TextUtils.isEmpty(stsUserInfo.userName))
            {
                stsUserInfo.userName = idCardName;
            }
            if (TextUtils.isEmpty(stsUserInfo.cardNum))
            {
                stsUserInfo.cardType = "00";
                stsUserInfo.cardNum = idCardNum;
            }

            if (startWithActivity){
                Intent intent = new Intent();
                intent.putExtra("uniqueMark", uniqueMark);
                intent.putExtra("stsUserInfo", stsUserInfo);
                setResult(RESULT_OK, intent);
                finish();
            }else{
                // When spi equals "1", a PIN is needed before the certificate request. Without
                // one, the user goes to StsInputPinActivity with uniqueMark and certType 10010.
                // With one, the StsBaseUtil.getMd5Str(pin) value and biometricFlag are cached
                // under useId first.
                if ("1".equals(spi)){
                    if (TextUtils.isEmpty(pin)){
                        Intent intent = new Intent(this,StsInputPinActivity.class);
                        intent.putExtra("stsUserInfo", stsUserInfo);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("secretKey", secretKey);
                        intent.putExtra("useId", useId);
                        intent.putExtra("certType", 10010);
                        intent.putExtra("uniqueMark", uniqueMark);
                        startActivity(intent);
                        // Only this branch finishes right away. The certApply branches stay open
                        // until applyCompelet finishes them.
                        finish();
                    }else{
                        StsCacheUtil.setPIN(this,useId,StsBaseUtil.getMd5Str(pin));
                        StsCacheUtil.setFingerprintFlag(this,useId,biometricFlag);
                        certApply(uniqueMark);
                    }

                }else{
                    certApply(uniqueMark);
                }
            }
        }else{
            // On failure the screen stays open, so confirm can start another liveness attempt.
            Toast.makeText(this,resultMsg,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the certificate request from the typed or prefilled name and ID number, the cardType
     * from stsUserInfo, and optional user fields passed through isNull. The reply comes to
     * onNetworkSuccess or onNetworkFailure.
     */
    private void certApply(String uniqueMark){
        HashMap<String,String> map = new HashMap<>();
        map.put("app_key", appKey);
        map.put("secret_key", secretKey);
        map.put("cert_category", "USER");
        map.put("user_name", idCardName);
        map.put("card_type", stsUserInfo.cardType);
        map.put("card_num", idCardNum);
        // Some keys take differently named fields: user_city comes from openId and user_email from
        // jobNum.
        map.put("phone_num", isNull(stsUserInfo.phoneNum));
        map.put("user_city", isNull(stsUserInfo.openId));
        map.put("user_email", isNull(stsUserInfo.jobNum));
        map.put("cert_ext2", isNull(stsUserInfo.certExt2));
        map.put("cert_ext3", isNull(stsUserInfo.certExt3));
        map.put("cert_ext4", isNull(stsUserInfo.certExt4));
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
        map.put("version", StsConTable.sdk_version);
        map.put("equipment_type", "android");
        map.put("unique_mark", uniqueMark);
        map.put("nonce",StsBaseUtil.getRandomNumber());
        map.put("time",String.valueOf(System.currentTimeMillis()));
        map.put("ci","a");

        CertApi.applyCert(this,useId,map,this);
    }

    @Override
    public void onBackPressed() {
        if (startWithActivity){
            setResult(RESULT_CANCELED);
        }else{
            CertApplyManager.getInstance().userResultCallback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_canceled,"用户取消"));
        }

        finish();
    }

    @Override
    public void onNetworkFailure(int resultCode, String resultMsg) {
        // Failure and success are reported the same way; the caller tells them apart by
        // resultCode.
        applyCompelet(resultCode,resultMsg);
    }

    @Override
    public void onNetworkSuccess(int resultCode, String resultMsg) {
        applyCompelet(resultCode,resultMsg);
    }

    /**
     * Passes the resultCode and message through, together with whatever getEncCert, getSignCert
     * and getSignCertInfo return for useId at this moment. It then ends the flow by finishing.
     */
    private void applyCompelet(int resultCode, String resultMsg) {

        String encCert = StsCacheUtil.getEncCert(this, useId);
        String signCert = StsCacheUtil.getSignCert(this, useId);
        StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(this, useId);
        CertApplyManager.getInstance().userResultCallback.applyCertCallBack(
                new ApplyCertResult(resultCode, resultMsg, encCert, signCert, signCertInfo, stsUserInfo));

        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        // A single denial marks the whole set as not granted. An empty array, as a cancelled
        // request delivers, leaves the flag true, and nothing further happens.
        boolean isAllGranted = true;
        for (int i = 0; i < permissions.length; i++){
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                isAllGranted = false;
            }
        }

        if (!isAllGranted) {
            // After a denial the check runs again with isRequest true, so a permission the user
            // has blocked is reported instead of requested.
            requestPermissions(true);
        }
    }

    public void requestPermissions(boolean isRequest) {
        // Runtime permissions only exist from API 23 on; below that the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StringBuilder builder = new StringBuilder();
            List<String> myPermissions = new ArrayList<>();
            int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                // With isRequest true and no rationale to show, as after the user blocks the
                // prompt, the camera is listed for the dialog instead of requested again.
                // Otherwise it is requested.
                if (isRequest && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    builder.append("摄像头");
                    builder.append("、");
                }else{
                    myPermissions.add(Manifest.permission.CAMERA);
                }
            }

            if (myPermissions.size() != 0) {
                String[] permissions = new String[myPermissions.size()];
                myPermissions.toArray(permissions);
                // This calls the platform two-argument requestPermissions, not this overload; the
                // answer arrives in onRequestPermissionsResult.
                requestPermissions(permissions, 0);
            }else if (!TextUtils.isEmpty(builder.toString())){
                new AlertDialog.Builder(this)
                        .setMessage("您已禁止" + builder.substring(0,builder.length()-1) + "权限，请在权限设置里开启权限")
                        .setCancelable(false).setNegativeButton("确定", null).create().show();
            }
        }
    }
}
