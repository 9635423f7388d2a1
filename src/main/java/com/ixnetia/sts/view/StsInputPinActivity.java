/*
 * Collects a six-digit PIN twice on a shuffled on-screen number pad, optionally enables
 * fingerprint use, and then sends a certificate or phone-untie request built from the data the
 * launching Intent carried. onCreate unpacks the extras and wires the views, and tapping a PIN
 * field reshuffles the pad and points typed keys at that field. The OK button checks the two
 * entries, caches an MD5 of the PIN under useId, may run a biometric step, and then calls
 * applyCert. certType picks both the request built and which CertApplyManager callback gets the
 * result; that same choice is repeated in applyCert, applyCompelet and onBackPressed, so a new
 * type must be added in all of them.
 */
package com.ixnetia.sts.view;

import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.action.CertApplyManager;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.jni.NativeLoader;
import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own network callback for the applyCert request and as the click listener for the
 * back icon, both PIN fields, the OK button and the fingerprint checkbox.
 */
public class StsInputPinActivity extends StsBaseActivity implements NetworkCallback, View.OnClickListener {

    private TextView etPswFirst;
    private TextView etPswSecond;
    private TextView tvTitle;
    private CheckBox checkBox;
    private TextView btnOk;

    /**
     * Only the info object matching certType is read, so the other two may be null from the Intent
     * without harm.
     */
    private StsUserInfo stsUserInfo;
    private StsCompanyInfo stsCompanyInfo;
    private StsVHInfo stsVHInfo;
    private String appKey;
    private String secretKey;
    private String useId;
    private String uniqueMark;
    private String qcid;
    private int certType;
    /**
     * Starts true and is cleared in onCreate when the device has no usable fingerprint support;
     * the checkbox handler keeps it in step with the checkbox.
     */
    private boolean useFingerprint = true;

    /**
     * Buffers that hold the real key characters for each field, while the fields themselves only
     * show one asterisk per character.
     */
    private StringBuilder sbFirst;
    private StringBuilder sbSecond;

    private static final int ET_FIRST = 1;
    private static final int ET_SECOND = 2;
    /**
     * Selects which buffer onKey writes to; it always changes together with mEditText in onClick.
     */
    private int whichEt = ET_FIRST;
    /**
     * Unenlarged text size in pixels of the PIN fields, used to undo the enlargement a selected
     * field gets.
     */
    private float textSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sts_input_pin);
        stsUserInfo = (StsUserInfo) getIntent().getSerializableExtra("stsUserInfo");
        stsCompanyInfo = (StsCompanyInfo) getIntent().getSerializableExtra("stsCompanyInfo");
        stsVHInfo = (StsVHInfo) getIntent().getSerializableExtra("stsVHInfo");
        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        useId = getIntent().getStringExtra("useId");
        // With no certType extra the activity acts as 10012, the stsVHInfo path.
        certType = getIntent().getIntExtra("certType", 10012);
        uniqueMark = getIntent().getStringExtra("uniqueMark");
        qcid = getIntent().getStringExtra("qcid");
        sbFirst = new StringBuilder();
        sbSecond = new StringBuilder();

        tvTitle = findViewById(R.id.tv_title);
        checkBox = findViewById(R.id.tv_checkbox);
        checkBox.setOnClickListener(this);

        linearLayoutKeyboard = findViewById(R.id.linear_layout_keyboard);
        // The key layout comes from an XML resource, and designKeys relabels the same Keyboard
        // object each time a field is picked.
        mNumberKeyboard = new Keyboard(this, R.xml.keyboard_numbers);
        mNumberView = findViewById(R.id.keyboard_view);
        mNumberView.setEnabled(true);
        // Key previews are off so the pressed digit of the shuffled pad is not shown in a popup.
        mNumberView.setPreviewEnabled(false);
        mNumberView.setOnKeyboardActionListener(listener);

        etPswFirst = findViewById(R.id.et_psw_first);
        etPswFirst.setOnClickListener(this);
        etPswSecond = findViewById(R.id.et_psw_second);
        etPswSecond.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        btnOk = findViewById(R.id.btn_set_pin_ok);
        btnOk.setOnClickListener(this);

        // Fingerprint support is only checked on API 23 and above; older devices hide the checkbox
        // and turn the feature off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManagerCompat managerCompat = FingerprintManagerCompat.from(this);
            // No fingerprint hardware: hide the option entirely. Hardware with no enrolled
            // fingers: keep it visible but unchecked.
            if (!managerCompat.isHardwareDetected()) {
                checkBox.setVisibility(View.GONE);
                useFingerprint = false;
            } else if (!managerCompat.hasEnrolledFingerprints()) {
                checkBox.setChecked(false);
                useFingerprint = false;
            }
        } else {
            checkBox.setVisibility(View.GONE);
            useFingerprint = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 设置标题栏颜色
        int themeColor = StsCacheUtil.getThemeColor(this);
        // The theme color is read on every onStart, so a change made while the activity was
        // stopped shows up when it comes back.
        tvTitle.setBackgroundColor(themeColor);

        // 设置按钮颜色
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        gradientDrawable.setColor(themeColor);
        btnOk.setBackground(gradientDrawable);

        // The size is captured only once, while it is still 0, before any field is enlarged;
        // reading it again after a click would take the enlarged size and make it grow by 5 px on
        // each pass.
        if (textSize == 0) {
            textSize = etPswFirst.getTextSize();
        }
    }

    /**
     * 根据证书类型生成公共参数
     */
    private void applyCert() {
        // Type 10013 skips applyCert's own callback: the untie result, success or failure, goes
        // straight to qcidResultCallback and the activity closes.
        if (certType == 10013) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("app_key", appKey);
            hashMap.put("secret_key", secretKey);
            hashMap.put("qcid", qcid);
            hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            hashMap.put("version", StsConTable.sdk_version);
            hashMap.put("equipment_type", "android");
            hashMap.put("nonce", StsBaseUtil.getRandomNumber());
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            hashMap.put("ci", "a");
            // The anonymous callback finishes on both outcomes, unlike this activity's own
            // callback, which stays open after a failure.
            CertApi.untiePhone(this, useId, hashMap, new NetworkCallback() {
                @Override
                public void onNetworkFailure(int errCode, String result) {
                    CertApplyManager.getInstance().qcidResultCallback.applyCertCallBack(new ApplyCertResult(errCode, result));
                    finish();
                }

                @Override
                public void onNetworkSuccess(int errCode, String result) {
                    CertApplyManager.getInstance().qcidResultCallback.applyCertCallBack(new ApplyCertResult(errCode, result));
                    finish();
                }
            });
            return;
        }

        // A certType other than 10010, 10011 or 10012 reaches applyCert with an empty map, because
        // no branch fills it.
        HashMap<String, String> hashMap = new HashMap<>();
        if (certType == 10010) {
            // 个人信息
            userMap(hashMap);
        } else if (certType == 10011) {
            // 企业信息
            companyMap(hashMap);
        } else if (certType == 10012) {
            // 姓名信息
            vhMap(hashMap);
        }
        // The result comes back through onNetworkSuccess or onNetworkFailure below.
        CertApi.applyCert(this, useId, hashMap, this);
    }

    /**
     * 申请结果处理 直接回调结果信息给开发者
     */
    private void applyCompelet(int encode, String result) {
        // Reads whatever enc cert, sign cert and cert info the cache holds for useId at the moment
        // of success, and passes them out with the server result.
        String encCert = StsCacheUtil.getEncCert(this, useId);
        String signCert = StsCacheUtil.getSignCert(this, useId);
        StsCertInfo stsCertInfo = StsCacheUtil.getSignCertInfo(this, useId);
        // Each type returns its own input object next to the certs, so the caller gets back the
        // info it supplied.
        if (certType == 10010) {
            CertApplyManager.getInstance().userResultCallback.applyCertCallBack(new ApplyCertResult(encode, result, encCert, signCert, stsCertInfo, stsUserInfo));
        } else if (certType == 10011) {
            CertApplyManager.getInstance().companyResultCallback.applyCertCallBack(new ApplyCertResult(encode, result, encCert, signCert, stsCertInfo, stsCompanyInfo));
        } else if (certType == 10012) {
            CertApplyManager.getInstance().vhResultCallback.applyCertCallBack(new ApplyCertResult(encode, result, encCert, signCert, stsCertInfo, stsVHInfo));
        } else {
            CertApplyManager.getInstance().qcidResultCallback.applyCertCallBack(new ApplyCertResult(encode, result));
        }
        // Finishing here means a success ends the flow; no further PIN entry happens in this
        // activity.
        finish();
    }

    @Override
    public void onNetworkSuccess(int errCode, String result) {
        // Only errCode 1 counts as success; any other code just shows the server text and leaves
        // the PIN screen open for another try.
        if (errCode == 1) {
            // 证书申请成功，直接回调
            applyCompelet(errCode, result);
        } else {
            showToast(result);
        }
    }

    @Override
    public void onNetworkFailure(int errCode, String result) {
        // A transport failure is only shown as a toast; no result callback fires, so the caller
        // hears back only on a later success or on back.
        showToast(result);
    }

    /**
     * 拼接企业证书多参数
     */
    private void companyMap(HashMap<String, String> hashMap) {
        // Required fields such as companyName go in as is, while optional ones pass through isNull
        // before being added.
        hashMap.put("app_key", appKey);
        hashMap.put("secret_key", secretKey);
        hashMap.put("cert_category", "ENT");
        hashMap.put("user_name", stsCompanyInfo.companyName);
        hashMap.put("ent_register_no", isNull(stsCompanyInfo.companyNo));
        hashMap.put("legal_person", isNull(stsCompanyInfo.userName));
        hashMap.put("card_num", isNull(stsCompanyInfo.cardNum));
        hashMap.put("phone_num", isNull(stsCompanyInfo.phoneNum));
        hashMap.put("user_email", isNull(stsCompanyInfo.userEmail));
        hashMap.put("cert_ext2", isNull(stsCompanyInfo.certExt2));
        hashMap.put("cert_ext3", isNull(stsCompanyInfo.certExt3));
        hashMap.put("cert_ext4", isNull(stsCompanyInfo.certExt4));
        hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
        hashMap.put("version", StsConTable.sdk_version);
        hashMap.put("equipment_type", "android");
        // unique_mark is sent for company and user certificates, but vhMap does not send it.
        hashMap.put("unique_mark", uniqueMark);
        hashMap.put("nonce", StsBaseUtil.getRandomNumber());
        hashMap.put("time", String.valueOf(System.currentTimeMillis()));
        hashMap.put("ci", "a");
    }

    /**
     * 拼接姓名证书多参数
     */
    private void vhMap(HashMap<String, String> hashMap) {
        // Same shared keys as the other builders, with VH as the category and the certO to certE
        // fields in place of person or company data.
        hashMap.put("app_key", appKey);
        hashMap.put("secret_key", secretKey);
        hashMap.put("cert_category", "VH");
        hashMap.put("user_name", stsVHInfo.userName);
        hashMap.put("cert_o", isNull(stsVHInfo.certO));
        hashMap.put("cert_ou", isNull(stsVHInfo.certOu));
        hashMap.put("cert_s", isNull(stsVHInfo.certS));
        hashMap.put("cert_l", isNull(stsVHInfo.certL));
        hashMap.put("cert_e", isNull(stsVHInfo.certE));
        hashMap.put("cert_ext2", isNull(stsVHInfo.certExt2));
        hashMap.put("cert_ext3", isNull(stsVHInfo.certExt3));
        hashMap.put("cert_ext4", isNull(stsVHInfo.certExt4));
        hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
        hashMap.put("version", StsConTable.sdk_version);
        hashMap.put("equipment_type", "android");
        hashMap.put("nonce", StsBaseUtil.getRandomNumber());
        hashMap.put("time", String.valueOf(System.currentTimeMillis()));
        hashMap.put("ci", "a");
    }

    /**
     * 拼接个人证书多参数
     */
    private void userMap(HashMap<String, String> hashMap) {
        hashMap.put("app_key", appKey);
        hashMap.put("secret_key", secretKey);
        hashMap.put("cert_category", "USER");
        hashMap.put("user_name", stsUserInfo.userName);
        hashMap.put("card_type", stsUserInfo.cardType);
        hashMap.put("card_num", stsUserInfo.cardNum);
        hashMap.put("phone_num", isNull(stsUserInfo.phoneNum));
        // The openId value is sent under the user_city key and jobNum under user_email, exactly as
        // the code pairs them.
        hashMap.put("user_city", isNull(stsUserInfo.openId));
        hashMap.put("user_email", isNull(stsUserInfo.jobNum));
        hashMap.put("cert_ext2", isNull(stsUserInfo.certExt2));
        hashMap.put("cert_ext3", isNull(stsUserInfo.certExt3));
        hashMap.put("cert_ext4", isNull(stsUserInfo.certExt4));
        hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
        hashMap.put("version", StsConTable.sdk_version);
        hashMap.put("equipment_type", "android");
        hashMap.put("unique_mark", uniqueMark);
        hashMap.put("nonce", StsBaseUtil.getRandomNumber());
        hashMap.put("time", String.valueOf(System.currentTimeMillis()));
        hashMap.put("ci", "a");
    }

    @Override
    public void onBackPressed() {
        // Back always reports rtnCode_canceled on the callback that matches certType, so the
        // caller gets an answer even when nothing was sent.
        if (certType == 10010) {
            CertApplyManager.getInstance().userResultCallback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_canceled, "用户取消"));
        } else if (certType == 10011) {
            CertApplyManager.getInstance().companyResultCallback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_canceled, "用户取消"));
        } else if (certType == 10012) {
            CertApplyManager.getInstance().vhResultCallback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_canceled, "用户取消"));
        } else {
            CertApplyManager.getInstance().qcidResultCallback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_canceled, "用户取消"));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.et_psw_first) {
            // A field that already has focus is not reset, so the pad is not reshuffled and the
            // size is not raised again.
            if (etPswFirst.hasFocus()) return;
            whichEt = ET_FIRST;
            mEditText = etPswFirst;
            etPswFirst.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
            // The selected field grows to textSize + 5 px and the other goes back to textSize; for
            // example a base of 40 px gives 45 px on the active field.
            etPswFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 5);
            etPswSecond.setBackgroundResource(R.drawable.sts_edit_text_gray);
            etPswSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            designKeys();
            linearLayoutKeyboard.setVisibility(View.VISIBLE);
        } else if (id == R.id.et_psw_second) {
            if (etPswSecond.hasFocus()) return;
            whichEt = ET_SECOND;
            mEditText = etPswSecond;
            etPswFirst.setBackgroundResource(R.drawable.sts_edit_text_gray);
            etPswFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            etPswSecond.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
            etPswSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 5);
            designKeys();
            linearLayoutKeyboard.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_set_pin_ok) {
            // Length is checked on the displayed asterisks, which grow in step with the buffers,
            // so 6 shown characters means 6 stored characters.
            if (etPswFirst.getText().toString().length() != 6 || etPswSecond.getText().toString().length() != 6) {
                showToast("请输入6位数字");
            } else if (!sbFirst.toString().equals(sbSecond.toString())) {
                showToast("两次输入不一致");
            } else {
                // The PIN is cached as an MD5 string under useId before any certificate request,
                // so it is saved even if the request later fails.
                StsCacheUtil.setPIN(this, useId, StsBaseUtil.getMd5Str(sbFirst.toString()));
                if (useFingerprint) {
                    // applyCert runs whatever the biometric outcome; the fingerprint flag is
                    // stored only when isCompelet is true.
                    new StsBiometricUtil().init(this, new StsBiometricListener() {
                        @Override
                        public void onBiometricResult(boolean isCompelet, String result) {
                            if (isCompelet) {
                                StsCacheUtil.setFingerprintFlag(StsInputPinActivity.this, useId, true);
                            }
                            applyCert();
                        }
                    });
                } else {
                    applyCert();
                }
            }
        } else if (id == R.id.tv_checkbox) {
            // Unchecking is always allowed; checking again re-reads enrolment, because the user
            // may have added a finger after onCreate.
            if (useFingerprint) {
                checkBox.setChecked(false);
                useFingerprint = false;
            } else {
                // This branch calls FingerprintManagerCompat without the API level test from
                // onCreate, but there the checkbox is hidden below API 23, so it can only be
                // tapped on newer devices.
                if (!FingerprintManagerCompat.from(this).hasEnrolledFingerprints()) {
                    checkBox.setChecked(false);
                    showToast("请先在系统设置里注册您的指纹！");
                } else {
                    checkBox.setChecked(true);
                    useFingerprint = true;
                }
            }
        }
    }

    private KeyboardView mNumberView;
    /**
     * Field that onKey writes to; null until a PIN field is first tapped, and onKey ignores key
     * presses until then.
     */
    private TextView mEditText;
    private Keyboard mNumberKeyboard;
    private LinearLayout linearLayoutKeyboard;

    //重新设置键盘上数字的键值 随机生成(0-9)
    private void designKeys() {
        //创建一个0-9的新数组 把数字随机排序 然后将数组和键盘数字对应起来

        //1.将数字放入list中 乱序排列
        List<Integer> list = new ArrayList<>();
        //2.读取键盘所有的键
        List<Keyboard.Key> demoColorList = mNumberKeyboard.getKeys();
        for (Keyboard.Key key : demoColorList) {
            // Keys with codes -33 (hide) and -35 (delete) keep their place; every other key gets a
            // digit from 0 to 9 not yet used in this pass, chosen by redrawing until a new one
            // turns up.
            if ((key.codes[0] != -33) && (key.codes[0] != -35)) {
                //生成一个list中还没有的数字
                while (true) {
                    // The label shows the plain digit, but the key code becomes what
                    // NativeLoader.encodeKeyValue returns for it, so onKey receives that encoded
                    // value, not the label.
                    int random = new Random().nextInt(10);
                    if (!list.contains(random)) {
                        list.add(random);
                        break;
                    }
                }

                //3.将根据循环得到的键值层叠设置到键盘
                key.label = String.valueOf(list.get(list.size() - 1));//数值
                //上一步只是改变了数值 不是键值

                key.codes[0] = NativeLoader.encodeKeyValue(list.get(list.size() - 1));//加密后的键值
            }
        }
        //最终重新设置键盘
        mNumberView.setKeyboard(mNumberKeyboard);
    }


    // 键盘的监听
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] arg1) {
            // Guards against keys pressed before any field was selected.
            if (mEditText==null){
                return;
            }
            String text = mEditText.getText().toString();
            // -33 only hides the pad; both buffers and fields keep their contents.
            if (primaryCode == -33) {
                // 键盘隐藏
                linearLayoutKeyboard.setVisibility(View.GONE);
            } else if (primaryCode == -35) {
                //删除操作
                if (text.length() > 0) {
                    // The field and the active buffer lose their last character together; using
                    // the field's length as the index relies on the two staying the same length.
                    mEditText.setText(text.substring(0, text.length() - 1));
                    if (whichEt == ET_FIRST) {
                        // For example, with text "***" the buffer loses its character at index 2,
                        // the third one typed.
                        sbFirst.delete(text.length() - 1, text.length());
                    } else if (whichEt == ET_SECOND) {
                        sbSecond.delete(text.length() - 1, text.length());
                    }
                }
            } else {
                // Input stops at six characters; further presses are dropped without feedback.
                if (text.length() < 6) {
                    if (whichEt == ET_FIRST) {
                        // The buffer stores the character whose code is primaryCode, which is the
                        // encoded key value set in designKeys, not the shown digit.
                        sbFirst.append(Character.toString((char) primaryCode));
                    } else if (whichEt == ET_SECOND) {
                        sbSecond.append(Character.toString((char) primaryCode));
                    }
                    // Only an asterisk is shown, so the digit typed never appears in the field.
                    mEditText.append("*");
                }
            }
        }
    };

}
