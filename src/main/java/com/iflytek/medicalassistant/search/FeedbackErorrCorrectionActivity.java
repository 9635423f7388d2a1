/*
 * A feedback screen where the user ticks any of four reason checkboxes and/or types free text,
 * then sends both to the server. The submit handler joins the labels of the checked boxes with a
 * full-width comma. It rejects the input with a toast when both the text and the selection are
 * blank; otherwise it posts the selection and text, together with the department code, under the
 * cached user id through AiService. A success response shows a thank-you toast and closes the
 * screen, an error code shows a retry toast, and a network error leaves the screen as it is.
 * onCreate lays the content under a transparent status bar on Lollipop and later, and applies the
 * resize workaround so the layout follows the visible window area.
 */
package com.iflytek.medicalassistant.search;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.aiserver.AiRetrofitWrapper;
import com.iflytek.medicalassistant.net.aiserver.AiService;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class FeedbackErorrCorrectionActivity extends MyBaseActivity {

    @BindView(R.id.iv_turn_back)
    LinearLayout turnBack;
    @BindView(R.id.c_wrong_data)
    CheckBox wrongData;
    @BindView(R.id.c_none_authority)
    CheckBox noneAuthority;
    @BindView(R.id.c_out_date)
    CheckBox outDate;
    @BindView(R.id.c_helpless)
    CheckBox helpless;
    @BindView(R.id.button_submit)
    Button submit;
    @BindView(R.id.feedback_content)
    EditText eInputContent;

    /**
     * Read once in onCreate; submitFeedbackContent dereferences it, so it must be non-null by the
     * time the user submits.
     */
    private CacheInfo cacheInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_error_correction);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Must come after setContentView, because the workaround reads the first child of the
        // content frame.
        AndroidBug5497Workaround.assistActivity(this);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }


    /**
     * 提交反馈
     */
    private void submitFeedbackContent(String staticFeedback, String feedBack) {
        String userId = cacheInfo.getUserId();
        String deptCode = cacheInfo.getDptCode();
        Map<String, Object> map = new HashMap<>();
        map.put("deptId", deptCode);
        map.put("staticFeedback", staticFeedback);
        map.put("feedBack", feedBack);
        AiService service = AiRetrofitWrapper.getInstance().getService();
        // NetUtil turns the map into the request body, and setThread is composed before
        // subscribing to set the threading of the call.
        service.insertFeedBack(userId, NetUtil.getRequestParam(this, map, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(FeedbackErorrCorrectionActivity.this, "反馈失败，请再次尝试！", 2000);
                    }

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(FeedbackErorrCorrectionActivity.this, "谢谢您的反馈，我们将继续努力！", 2000);
                        FeedbackErorrCorrectionActivity.this.finish();
                    }

                    // Left empty, so a network failure produces no message from this class and the
                    // screen stays open.
                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }

        });
    }


    @OnClick(R.id.iv_turn_back)
    public void turnBack() {
        finish();
    }


    @OnClick(R.id.button_submit)
    public void submitClick() {
        String inputFeedbackContent = eInputContent.getText().toString();
        StringBuilder selectContent = new StringBuilder();
        // Every checked label except the last one (helpless) is followed by a full-width comma.
        selectContent.append(wrongData.isChecked() ? wrongData.getText() + "，" : "");
        selectContent.append(noneAuthority.isChecked() ? noneAuthority.getText() + "，" : "");
        selectContent.append(outDate.isChecked() ? outDate.getText() + "，" : "");
        selectContent.append(helpless.isChecked() ? helpless.getText() : "");
        String s = selectContent.toString();
        // Removes the trailing comma that remains when helpless is unchecked: with only wrongData
        // and outDate checked, "A，C，" becomes "A，C". s and selectContent have the same length
        // here, so the substring bound is correct.
        if (s.endsWith("，")) {
            s = s.substring(0, selectContent.length() - 1);
        }
        // Submission is blocked only when both the typed text and the selection are blank; either
        // one alone is enough to send.
        if((StringUtils.isBlank(inputFeedbackContent) || inputFeedbackContent == null)
                && (StringUtils.isBlank(s) || s == null)){
            BaseToast.showToastNotRepeat(this, "请选择或输入反馈信息！", 2000);
        }else {
            submitFeedbackContent(s, inputFeedbackContent);
        }
    }

}
