/*
 * Lets the user edit a ward-round document passed in the launching intent, with a live character
 * counter against a fixed 2000 limit, and sends the edited text to the business server. initData
 * reads the chat id, content id and document text from the intent, fills the editor and installs a
 * watcher that keeps the counter and its color current. The right title button posts the text
 * through updateMessage with those same ids, so initData must have run before any click. A
 * successful update closes the screen and a server error keeps it open.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class WardRoundDocumentEditActivity extends MyBaseActivity {

    @BindView(R.id.title_back)
    public LinearLayout back;

    @BindView(R.id.title_right)
    public TextView title_right;

    @BindView(R.id.et_content)
    public EditText content;

    @BindView(R.id.tv_ward_round_write_size)
    public TextView contentSize;

    /**
     * Chat id from the intent, sent unchanged as the "chatId" request parameter.
     */
    private String chatId;

    /**
     * Id from the intent naming which content item the update replaces, sent as "contentId".
     */
    private String contentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ward_round_document_edit);
        // Binding must follow setContentView so the views exist, and initData must follow binding
        // because it writes to content and contentSize.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        chatId = getIntent().getStringExtra("WARD_ROUND_CHAT_ID");
        contentId = getIntent().getStringExtra("WARD_ROUND_CONTENT_ID");
        content.setText(getIntent().getStringExtra("WARD_ROUND_DOCUMENT"));
        // Places the cursor after the last character, e.g. a 120-character document puts it at
        // index 120.
        content.setSelection(getIntent().getStringExtra("WARD_ROUND_DOCUMENT").length());
        // The counter reads current length over the fixed ceiling, e.g. "120/2000".
        contentSize.setText(getIntent().getStringExtra("WARD_ROUND_DOCUMENT").length() + "/2000");

        // Only text of exactly 2000 characters starts with the counter in the warning color.
        if(getIntent().getStringExtra("WARD_ROUND_DOCUMENT").length()==2000){
            contentSize.setTextColor(getResources().getColor(R.color.ward_round_delete_background));
        }

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // At 2000 or more a non-repeating toast is shown for 2000 ms and the counter
                // updated, but the text itself is not shortened here.
                if(s.length()>=2000){
                    BaseToast.showToastNotRepeat(WardRoundDocumentEditActivity.this, "你输入的字数已经超过了限制！", 2000);
                    contentSize.setTextColor(getResources().getColor(R.color.ward_round_delete_background));
                    contentSize.setText(content.getText().length() + "/2000");
                }else{
                    contentSize.setText(s.length() + "/2000");
                }


                // This check sets the final color: only a length of exactly 2000 keeps the warning
                // color, so 1999 or 2001 both end in comm_black.
                if(content.getText().length()==2000){
                    contentSize.setTextColor(getResources().getColor(R.color.ward_round_delete_background));
                }else{
                    contentSize.setTextColor(getResources().getColor(R.color.comm_black));
                }
            }
        });
    }

    @OnClick(R.id.title_right)
    public void rightMenuClick() {
        updateMessage(chatId, contentId, content.getText().toString());
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    /**
     * Packs the three values into a map, wraps it with NetUtil.getRequestParam under the given api
     * version, runs the call through NetUtil.setThread and handles the reply in the observer
     * below.
     */
    private void updateMessage(String chatId, String contentId, String md) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("chatId", chatId);
        paramMap.put("contentId", contentId);
        paramMap.put("content", md);

        // The cached user's id is passed as the first argument of the service call.
        final String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String specialtyCode = userId;

        String apiVersion = "S0004";
        String interfaceName = "updateMessage";
        final String path = specialtyCode + "/" + interfaceName;

        BusinessRetrofitWrapper.getInstance().getService()
                .updateDocumentMessage(specialtyCode, NetUtil.getRequestParam(this, paramMap, apiVersion))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(WardRoundDocumentEditActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The edited text is not handed back through setResult; the screen just
                        // closes after the toast.
                        BaseToast.showToastNotRepeat(WardRoundDocumentEditActivity.this, "修改成功", 2000);
                        WardRoundDocumentEditActivity.this.finish();
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // The server's error message is shown and the activity stays open with the
                        // edited text so the user can retry.
                        BaseToast.showToastNotRepeat(WardRoundDocumentEditActivity.this, result.getErrorMessage(), 2000);
                    }
                });

    }

}
