/*
 * Shows one notice's title and message, parsed from JSON that a caller left in the CacheUtil
 * singleton, and reports that notice as read to the server. The content is saved in the instance
 * state so that a recreated screen can still show it. A click-statistics log is uploaded only when
 * the IS_FROM_NOTICE extra is not "true".
 */
package com.iflytek.medicalassistant.ui.notice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import org.json.JSONException;

public class NoticeDetailActivity extends MyBaseActivity {

    @ViewInject(id = R.id.title_text)
    private TextView mTitle;
    @ViewInject(id = R.id.tv_notice_detail)
    private TextView mNoticeDetailContent;
    /**
     * Every callback of this tool is empty, so the read-state reply and any failure are ignored.
     */
    private VolleyTool volleyTool;
    private MedicalApplication application;
    /**
     * This holds the IS_FROM_NOTICE extra and stays null when the intent lacks it.
     */
    private String mIs_from_notice;
    private NoticeContentInfo mNoticeContentInfo;
    /**
     * The content is kept as a field so that onSaveInstanceState can store it.
     */
    private String extraContent;
    // 返回
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "noticeDetailClick")
    private LinearLayout mTitleBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        application = (MedicalApplication) this.getApplicationContext();
        initVolleyTool();
        // Read before anything else. onStop clears it, so a later open does not show this notice
        // again; a recreated screen reads the content it saved.
        extraContent = savedInstanceState != null
                ? savedInstanceState.getString("extraContent")
                : CacheUtil.getInstance().getDetailExtralContent();
        // If the extra is missing, mIs_from_notice stays null, which is not "true", so the
        // statistics log is uploaded.
        if (getIntent().hasExtra("IS_FROM_NOTICE")) {
            mIs_from_notice = getIntent().getStringExtra("IS_FROM_NOTICE");
        }
        // Blank content shows nothing, uploads no log and sends no read-state request.
        if (StringUtils.isNotBlank(extraContent)) {
            mNoticeContentInfo = new Gson().fromJson(extraContent, NoticeContentInfo.class);
            // 通知详情页面，如果请求页面为列表那么就不进行统计
            if (!StringUtils.isEquals(mIs_from_notice, "true")) {
                VoiceLogUtil.getInstance().onNotifyClickLogUpload(this, System.currentTimeMillis(), "tzldj", "108",
                        mNoticeContentInfo.getPushType(), mNoticeContentInfo.getTempId());
            }
            initView();
            // The notice's tempId identifies it in the read-state request.
            updateNoticeStatus(mNoticeContentInfo.getTempId());
        }

    }

    private void initVolleyTool() {
        volleyTool = new VolleyTool(this) {

            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

            }
        };
    }

    private void initView() {
        String title = mNoticeContentInfo.getTitle();
        String content = mNoticeContentInfo.getMessage();
        if (StringUtils.isNotBlank(title)) {
            mTitle.setText(title);
        }
        if (StringUtils.isNotBlank(content)) {
            // The message is indented with four tab characters before it is shown.
            mNoticeDetailContent.setText(new StringBuffer().append("\t\t\t\t").append(content).toString());
        }
    }

    /**
     * 更新单个通知状态
     */
    private void updateNoticeStatus(String id) {
        // The user id is read from the manager at call time instead of a field kept on this
        // screen.
        String docId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String requestMethod = docId + "/updateReadState/" + id;
        volleyTool.sendJsonRequest(1004, false, new Gson().toJson(CommUtil
                .getRequestParam(application, "S0015", "")), 1, requestMethod);
    }

    public void noticeDetailClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CacheUtil.getInstance().setDetailExtralContent("");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back when savedInstanceState is present.
        outState.putString("extraContent", extraContent);
    }

}
