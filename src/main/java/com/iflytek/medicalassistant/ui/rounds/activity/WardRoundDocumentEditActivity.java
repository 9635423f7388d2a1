/*
 * Edits the text of one ward-round content item. The screen opens with the current text, chat id
 * and content id from the intent and keeps a live "n/2000" counter. Tapping title_right sends
 * updateMessage; its success result shows a toast and closes the screen, and an error shows the
 * server's error name.
 */
package com.iflytek.medicalassistant.ui.rounds.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.ui.base.MyBaseNetworkActivity;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.HashMap;
import java.util.Map;

public class WardRoundDocumentEditActivity extends MyBaseNetworkActivity{

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_right, listenerName = "onClick", methodName = "btnClick")
    private TextView title_right;
    @ViewInject(id = R.id.et_content)
    private EditText content; //内容

    @ViewInject(id = R.id.tv_ward_round_write_size)

    private TextView contentSize;
    private String chatId;
    private String contentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ward_round_document_edit);
        initData();
    }

    /**
     * The intent must carry WARD_ROUND_DOCUMENT, because its length is read directly to place the
     * cursor and fill the counter.
     */
    private void initData() {
        chatId = getIntent().getStringExtra("WARD_ROUND_CHAT_ID");
        contentId = getIntent().getStringExtra("WARD_ROUND_CONTENT_ID");
        content.setText(getIntent().getStringExtra("WARD_ROUND_DOCUMENT"));
        // Puts the cursor after the last character.
        content.setSelection(getIntent().getStringExtra("WARD_ROUND_DOCUMENT").length());
        contentSize.setText(getIntent().getStringExtra("WARD_ROUND_DOCUMENT").length()+"/"+2000);
        // The counter turns to the warning color when the text starts at exactly 2000 characters.
        if (getIntent().getStringExtra("WARD_ROUND_DOCUMENT").length() == 2000) {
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
                if (s.length()>=2000){
                    BaseToast.showToastNotRepeat(WardRoundDocumentEditActivity.this,"你输入的字数已经超过了限制！",2000);
                    contentSize.setTextColor(getResources().getColor(R.color.ward_round_delete_background));
                    contentSize.setText(content.getText().length()+"/"+2000);
                }else {
                    contentSize.setText(s.length()+"/"+2000);
                }
                if (content.getText().length() == 2000){
                    contentSize.setTextColor(getResources().getColor(R.color.ward_round_delete_background));
                }else {
                    contentSize.setTextColor(getResources().getColor(R.color.comm_black));
                }
            }
        });
    }

    @Override
    protected void handlerResult(int msgWhat, SoapResult result) {
        BaseToast.showToastNotRepeat(WardRoundDocumentEditActivity.this,"修改成功",2000);
        finish();
    }

    @Override
    protected void handlerNoNetwork() {

    }

    @Override
    protected void handlerErrorRequest(SoapResult result) {
        BaseToast.showToastNotRepeat(WardRoundDocumentEditActivity.this,result.getErrorName(),2000);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                updateMessage(chatId,contentId,content.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 修改文书内容
     */
    private void updateMessage(String chatId,String contentId,String content){
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("chatId",chatId);
        dataMap.put("contentId",contentId);
        dataMap.put("content",content);
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/updateMessage";
        volleyTool.sendJsonRequest(1001, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }
}
