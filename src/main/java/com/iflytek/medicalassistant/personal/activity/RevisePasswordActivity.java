/*
 * Lets a signed-in user change their password. The new-password field is checked live against
 * three rules, and the button is enabled only when all three pass and the old password is
 * non-blank; pressing it sends both passwords to the SSO service. The new-password watcher writes
 * the three flag fields and both text watchers read them, so the button state is recomputed
 * whenever either field changes. The cached user's phone number is read once in onCreate and later
 * names the account in the request. On success the cached password is replaced and the screen
 * closes.
 */
package com.iflytek.medicalassistant.personal.activity;

import android.app.Application;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.net.ssoserver.SSOService;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class RevisePasswordActivity extends BaseActivity {

    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.et_old_password)
    EditText oldPassword;
    @BindView(R.id.et_new_password)
    EditText newPassword;
    @BindView(R.id.iv_change_password_eyes)
    ImageView isShowPassword;
    @BindView(R.id.iv_change_password_space)
    ImageView ivIsFitSpace;
    @BindView(R.id.tv_change_password_space)
    TextView tvIsFitSpace;
    @BindView(R.id.iv_change_password_length)
    ImageView ivIsFitLength;
    @BindView(R.id.tv_change_password_length)
    TextView tvIsFitLength;
    @BindView(R.id.iv_change_password_type)
    ImageView ivIsFitType;
    @BindView(R.id.tv_change_password_type)
    TextView tvIsFitType;
    @BindView(R.id.change_password_btn)
    Button complete;
    @BindView(R.id.line_old_pwd)
    View line_old_pwd;
    @BindView(R.id.line_new_pwd)
    View line_new_pwd;

    /**
     * Toggled by the eye icon; it starts false, matching a masked new password.
     */
    private boolean isDisplayPassword = false;
    private Application application;
    private CacheInfo cacheInfo;
    /**
     * Accepts one or more characters, none of which is the space character; an empty string fails,
     * while other whitespace such as a tab still passes.
     */
    public static final String REGEX_SPACE = "^[^ ]+$"; //非空格组成
    /**
     * Eight to twenty characters: for example 'abc12345' (8) passes and 'abc1234' (7) fails.
     */
    public static final String REGEX_LENGTH = "^.{8,20}$";//8-20位
    /**
     * The three lookaheads reject text made only of digits, only of letters or only of other
     * characters, so at least two kinds must appear. For example '12345678' fails and 'abc12345'
     * passes, and text over 100 characters also fails. An empty string passes all three
     * lookaheads, which is why the caller also checks isNotBlank.
     */
    public static final String REGEX_TYPE = "^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{0,100}$";//至少数字，字母，其余字符中的两种组成

    /**
     * Results of the three rules for the current new password. They are written only by the
     * new-password watcher and read by both watchers; all start false, so the button stays
     * disabled until a new password has been typed.
     */
    private boolean flagOfSpace = false;
    private boolean flagOfLength = false;
    private boolean flagOfType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);

        // Lays the content out behind a transparent status bar and asks for dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        application = this.getApplication();
        // Read once here; changePasswordFromWeb takes the account phone number from this snapshot.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initView();
    }

    private void initView() {
        // The underline turns blue on focus and goes back to grey on losing focus only when the
        // field is blank, so a filled field keeps its blue line.
        oldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (oldPassword.isFocused()) {
                    line_old_pwd.setBackgroundResource(R.color.home_bg_blue);
                } else {
                    if (StringUtils.isBlank(oldPassword.getText().toString())) {
                        line_old_pwd.setBackgroundResource(R.color.home_bg_line);
                    }
                }
            }
        });

        oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Turns the line blue as soon as text exists; clearing the text does not turn it
                // grey here, only the focus listener does that.
                if (s.length() > 0) {
                    line_old_pwd.setBackgroundResource(R.color.home_bg_blue);
                }
                // Reuses the flags left by the last new-password change, so filling in the old
                // password last can enable the button once the new one already passes.
                if (flagOfLength && flagOfSpace && flagOfType && StringUtils.isNotBlank(oldPassword.getText().toString())) {
                    complete.setEnabled(true);
                    complete.setTextColor(getResources().getColor(R.color.white));
                    complete.setBackgroundResource(R.drawable.login_btn_bg);
                } else {
                    complete.setEnabled(false);
                    complete.setTextColor(getResources().getColor(R.color.white));
                    complete.setBackgroundResource(R.drawable.bg_button_solid_cccccc);
                }
            }
        });

        newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (newPassword.isFocused()) {
                    line_new_pwd.setBackgroundResource(R.color.home_bg_blue);
                } else {
                    if (StringUtils.isBlank(newPassword.getText().toString())) {
                        line_new_pwd.setBackgroundResource(R.color.home_bg_line);
                    }
                }
            }
        });

        /**
         * 密码输入的变化
         */
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    line_new_pwd.setBackgroundResource(R.color.home_bg_blue);
                }
                // Each rule updates its tick icon and label colour and records its result in a
                // flag. Pattern.matches compiles the expression on every keystroke and requires
                // the whole text to match.
                if (Pattern.matches(REGEX_SPACE, s)) {
                    ivIsFitSpace.setImageResource(R.mipmap.quote_select);
                    tvIsFitSpace.setTextColor(getResources().getColor(R.color.home_color_third));
                    flagOfSpace = true;
                } else {
                    ivIsFitSpace.setImageResource(R.mipmap.change_password_error);
                    tvIsFitSpace.setTextColor(getResources().getColor(R.color.gray_unclick));
                    flagOfSpace = false;
                }
                if (Pattern.matches(REGEX_LENGTH, s)) {
                    ivIsFitLength.setImageResource(R.mipmap.quote_select);
                    tvIsFitLength.setTextColor(getResources().getColor(R.color.home_color_third));
                    flagOfLength = true;
                } else {
                    ivIsFitLength.setImageResource(R.mipmap.change_password_error);
                    tvIsFitLength.setTextColor(getResources().getColor(R.color.gray_unclick));
                    flagOfLength = false;
                }
                // The blank check rejects the empty and whitespace-only text that REGEX_TYPE alone
                // would accept.
                if (StringUtils.isNotBlank(s.toString()) && Pattern.matches(REGEX_TYPE, s)) {
                    ivIsFitType.setImageResource(R.mipmap.quote_select);
                    tvIsFitType.setTextColor(getResources().getColor(R.color.home_color_third));
                    flagOfType = true;
                } else {
                    ivIsFitType.setImageResource(R.mipmap.change_password_error);
                    tvIsFitType.setTextColor(getResources().getColor(R.color.gray_unclick));
                    flagOfType = false;
                }
                // Same enable rule as in the old-password watcher, evaluated after all three flags
                // have been refreshed for this text.
                if (flagOfLength && flagOfSpace && flagOfType && StringUtils.isNotBlank(oldPassword.getText().toString())) {
                    complete.setEnabled(true);
                    complete.setTextColor(getResources().getColor(R.color.white));
                    complete.setBackgroundResource(R.drawable.login_btn_bg);
                } else {
                    complete.setEnabled(false);
                    complete.setTextColor(getResources().getColor(R.color.white));
                    complete.setBackgroundResource(R.drawable.bg_button_solid_cccccc);
                }
            }
        });
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    @OnClick(R.id.iv_change_password_eyes)
    public void changePasswordEyesClick() {
        // Only the new-password field switches between shown and masked; the old-password field is
        // not touched.
        isDisplayPassword = !isDisplayPassword;
        if (isDisplayPassword) {
            //显示密码
            isShowPassword.setBackgroundResource(R.mipmap.icon_reset_password_display_normal_new);
            newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //隐藏密码
            isShowPassword.setBackgroundResource(R.mipmap.icon_reset_password_display_new);
            newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor after the last character once the display mode changes.
        newPassword.setSelection(newPassword.getText().length());
    }

    @OnClick(R.id.change_password_btn)
    public void changePasswordBtnClick() {
        // The button is enabled only while the rules pass, so the values are sent as typed with no
        // further checks here.
        changePasswordFromWeb(oldPassword.getText().toString(), newPassword.getText().toString());
    }

    // 修改密码
    private void changePasswordFromWeb(final String oldPassword, final String newPassword) {
        // The parameters shadow the EditText fields of the same names, so inside this method
        // oldPassword and newPassword are the typed strings. The account is identified by the
        // cached phone number.
        final String loginName = cacheInfo.getUserPhone();

        Map<String, Object> param = new HashMap<>();
        param.put("phoneNum", loginName);
        param.put("oldPassword", oldPassword);
        param.put("newPassword", newPassword);
        SSOService service = SSORetrofitWrapper.getInstance().getService();
        // The three fields are wrapped by NetUtil.getRequestParam together with the code "S001",
        // and the call is composed with NetUtil.setThread() before the observer subscribes.
        service.changePassword(NetUtil.getRequestParam(this, param, "S001")).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this, true) {
            @Override
            protected void onSuccess(HttpResult resultForm) throws Exception {
                BaseToast.showToastNotRepeat(RevisePasswordActivity.this, "修改密码成功", 2000);
                // Replaces the cached password with the one just accepted, then closes the screen.
                // On an error response or a network failure the screen stays open with the typed
                // values.
                UserCacheInfoManager.getInstance().setPassword(newPassword);
                finish();
            }

            @Override
            protected void onCodeError(HttpResult resultForm) throws Exception {
                // Shows the server's error message using the application context, unlike the
                // success toast, and leaves both fields as they are for another try.
                BaseToast.showToastNotRepeat(getApplicationContext(), resultForm.getErrorMessage(), 2000);
            }

            @Override
            protected void onNetError(String msg) throws Exception {

            }
        });
    }
}
