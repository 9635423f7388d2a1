/*
 * Lets the user change the login password after sign-in, or skip to the transition screen. On each
 * edit, a TextWatcher on the new-password field checks it against three regular expressions. It
 * updates a tick or error icon and a text colour for each rule and records each result in a flag.
 * The old-password watcher reads those same flags, so the submit button is enabled only when all
 * three hold and the old password is not blank. Submitting sends the phone number and both
 * passwords through SSORetrofitWrapper; on success it caches the new password and opens the
 * transition screen. Back is redirected to the home screen.
 */
package com.iflytek.medicalassistant.login.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseLocationActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 修改密码界面
 */

public class ChangePasswordActivity extends MyBaseLocationActivity {
    //密码长度8-20
    public static final String REGEX_LENGTH="^.{8,20}$";
    //不允许有空格，且不能为空
    public static final String REGEX_SPACE="^[^ ]+$";
    //支持的范围：数字/英文/特殊符号；必须包含两种
    public static final String REGEX_TYPE="^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{0,100}$";

   /**
    * All bound views are package-private because the binding class assigns them directly; they are
    * null before bind and after unbind.
    */
   @BindView(R.id.et_old_password)
    EditText oldPassword;
    @BindView(R.id.et_new_password)
    EditText newPassword;
    @BindView(R.id.iv_change_password_eyes)
    ImageView isShowPassword;
    @BindView(R.id.iv_change_password_space)
    ImageView ivIsFitSpace;//密码中是否无空格

    @BindView(R.id.tv_change_password_space)
    TextView tvIsFitSpace;

    @BindView(R.id.iv_change_password_length)
    ImageView ivIsFitLength;//符合密码长度
    @BindView(R.id.tv_change_password_length)
    TextView tvIsFitLength;

    @BindView(R.id.iv_change_password_type)
    ImageView ivIsFitType;//是否匹配密码类型
    @BindView(R.id.tv_change_password_type)
    TextView tvIsFitType;
    @BindView(R.id.change_password_btn)
    Button complete;
    @BindView(R.id.change_password_skip)
    Button skip;

    @BindView(R.id.line_old_pwd)
    View line_old_pwd;
    @BindView(R.id.line_new_pwd)
    View line_new_pwd;

    /**
     * Starts false, so the first tap on the eye icon switches the new password to plain text.
     */
    private boolean isDisplayPassword = false;
    /**
     * These hold the results of the last new-password check against REGEX_SPACE, REGEX_LENGTH and
     * REGEX_TYPE. All start false, so no watcher enables the submit button before the new password
     * has been edited.
     */
    private boolean flagOfSpace = false;
    private boolean flagOfLength = false;
    private boolean flagOfType = false;
    private CacheInfo cacheInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        // 5.0+状态栏蒙层
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }


        // The cached info supplies the phone number sent with the change request; it is read once
        // here, not per request.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initView();

    }

    private void initView() {
        //密码边框颜色修改
        oldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (oldPassword.isFocused()) {
                    line_old_pwd.setBackgroundResource(R.color.home_bg_blue);
                }else{
                    if(StringUtils.isBlank(oldPassword.getText().toString())) {
                        line_old_pwd.setBackgroundResource(R.color.home_bg_line);
                    }
                }
            }
        });


        oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text marks the line blue even without focus. Deleting all text does not
                // reset it here; only the focus listener does.
                if (editable.length()>0){
                    line_old_pwd.setBackgroundResource(R.color.home_bg_blue);
                }
                //验证所有规则是否都满足
                if (flagOfLength && flagOfSpace && flagOfType&&StringUtils.isNotBlank(oldPassword.getText().toString()) ) {
                    complete.setEnabled(true);
                    complete.setBackgroundResource(R.drawable.login_btn_bg);

                } else{
                    complete.setEnabled(false);
                    complete.setBackgroundResource(R.drawable.bg_button_solid_cccccc);

                }
            }
        });

        //密码边框颜色修改
        newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (newPassword.isFocused()) {
                    line_new_pwd.setBackgroundResource(R.color.home_bg_blue);
                }else{
                    if(StringUtils.isBlank(newPassword.getText().toString())) {
                        line_new_pwd.setBackgroundResource(R.color.home_bg_line);
                    }
                }
            }
        });

        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length()>0){
                    line_new_pwd.setBackgroundResource(R.color.home_bg_blue);
                }
                //正则表达式用来判断
                if (Pattern.matches(REGEX_SPACE, editable)) {
                    ivIsFitSpace.setImageResource(R.mipmap.quote_select);
                    tvIsFitSpace.setTextColor(getResources().getColor(R.color.home_color_third));
                    flagOfSpace = true;
                } else {
                    ivIsFitSpace.setImageResource(R.mipmap.change_password_error);
                    tvIsFitSpace.setTextColor(getResources().getColor(R.color.gray_unclick));
                    flagOfSpace = false;
                }

                // REGEX_LENGTH counts characters: 7 fail, 8 to 20 pass and 21 fail. Its dot does
                // not match line terminators, so text containing one fails.
                if (Pattern.matches(REGEX_LENGTH, editable)) {
                    ivIsFitLength.setImageResource(R.mipmap.quote_select);
                    tvIsFitLength.setTextColor(getResources().getColor(R.color.home_color_third));
                    flagOfLength = true;
                } else {
                    ivIsFitLength.setImageResource(R.mipmap.change_password_error);
                    tvIsFitLength.setTextColor(getResources().getColor(R.color.gray_unclick));
                    flagOfLength = false;
                }

                // The three lookaheads reject text made only of digits, only of letters or only of
                // other characters, and .{0,100} caps the length at 100. For example, 12345678
                // fails, while abc12345 and abc!@#$ pass. Empty text passes those lookaheads
                // because each needs at least one character, which is why the isNotBlank check
                // comes first.
                if (StringUtils.isNotBlank(editable.toString())&& Pattern.matches(REGEX_TYPE, editable)) {
                    ivIsFitType.setImageResource(R.mipmap.quote_select);
                    tvIsFitType.setTextColor(getResources().getColor(R.color.home_color_third));
                    flagOfType = true;
                } else {
                    ivIsFitType.setImageResource(R.mipmap.change_password_error);
                    tvIsFitType.setTextColor(getResources().getColor(R.color.gray_unclick));
                    flagOfType = false;
                }
                //验证所有规则是否都满足
                if (flagOfLength && flagOfSpace && flagOfType&&StringUtils.isNotBlank(oldPassword.getText().toString()) ) {
                    complete.setEnabled(true);
                    complete.setBackgroundResource(R.drawable.login_btn_bg);

                } else{
                    complete.setEnabled(false);
                        complete.setBackgroundResource(R.drawable.bg_button_solid_cccccc);

                }
            }
        });
    }


    /**
     * 控制新密码输入框显示或者隐藏明文
     */
    @OnClick(R.id.iv_change_password_eyes)
    public void changePasswordEyesClick() {
        isDisplayPassword = !isDisplayPassword;
        if (isDisplayPassword) {
            isShowPassword.setBackgroundResource(R.mipmap.icon_reset_password_display_normal_new);
            // HideReturnsTransformationMethod shows the characters in plain text and
            // PasswordTransformationMethod masks them again. Only the new-password field is
            // affected.
            newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            isShowPassword.setBackgroundResource(R.mipmap.icon_reset_password_display_new);
            newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        //光标放在文字后面
        newPassword.setSelection(newPassword.getText().length());
    }

    //修改密码
    @OnClick(R.id.change_password_btn)
    public void changePasswordBtnClick() {

        // The button is enabled only in the state the watchers checked, so this sends the texts as
        // they are without checking them again.
        changePasswordFromWeb(oldPassword.getText().toString(), newPassword.getText().toString());

    }

    //跳过
    @OnClick(R.id.change_password_skip)
    public void changePasswordSkipClick(){
        // Opens the transition screen without changing the password; this activity is not finished
        // here.
        Intent intent = new Intent();
        intent.setClassName(this, "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ChangePasswordActivity.this.startActivity(intent);
    }

    //接口请求
    private void changePasswordFromWeb(final String oldPassword, final String newPassword) {
        // The parameters shadow the EditText fields of the same names, so inside this method
        // oldPassword and newPassword are the strings passed in.
        final String phoneNum = cacheInfo.getUserPhone();
        Map<String, Object> ssoMap = new HashMap<String, Object>();
        ssoMap.put("phoneNum", phoneNum);
        ssoMap.put("oldPassword", oldPassword);
        ssoMap.put("newPassword", newPassword);
        // SSORetrofitWrapper.update runs before getInstance on each request, so the service used
        // is the one obtained after that call.
        SSORetrofitWrapper.update();
        // NetUtil.getRequestParam wraps the map together with the activity and the string SOO1.
        // compose applies NetUtil.setThread to the observable before subscribing.
        SSORetrofitWrapper.getInstance().getService()
                .changePassword(NetUtil.getRequestParam(ChangePasswordActivity.this, ssoMap, "SOO1"))
                .compose(NetUtil.setThread())
                .subscribe(
                        new BaseRetrofitObserver(ChangePasswordActivity.this, true) {
                            @Override
                            protected void onSuccess(HttpResult result) throws Exception {
                                BaseToast.showToastNotRepeat(ChangePasswordActivity.this, "修改密码成功", 2000);
                                //保存缓存内新密码
                                UserCacheInfoManager.getInstance().setPassword(newPassword);
                                Intent intent = new Intent();
                                intent.setClassName(ChangePasswordActivity.this, "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ChangePasswordActivity.this.startActivity(intent);
                            }

                            @Override
                            protected void onCodeError(HttpResult result) throws Exception {
                                // A server-side rejection shows the server's message and leaves
                                // the user on this screen to retry.
                                BaseToast.showToastNotRepeat(ChangePasswordActivity.this, result.getErrorMessage(), 2000);
                            }

                            @Override
                            protected void onNetError(String message) throws Exception {

                            }
                        }
                );
    }


    //拦截返回键，改为回到桌面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default home activity is resolved on every key press, before the key code is
        // checked.
        @SuppressLint("WrongConstant") final ResolveInfo mInfo = getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_HOME), 0);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back starts the resolved home activity instead of finishing this screen. Returning
            // true stops the default back handling, so this screen stays in its task.
            ActivityInfo currentActivity = mInfo.activityInfo;
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            homeIntent.setComponent(
                    new ComponentName(currentActivity.packageName, currentActivity.name));
            startActivitySafely(homeIntent);
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void startActivitySafely(Intent intent) {
        // NEW_TASK lets the home activity start in its own task rather than on top of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the activity cannot be found or started, both exceptions are caught and nothing
        // happens. onKeyDown still reports back as handled.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (SecurityException e) {
        }
    }
}
