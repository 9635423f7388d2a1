/*
 * Shows one notice's title and message, parsed from a JSON string that CacheUtil hands over, and
 * reports the notice as read to the business server. onCreate takes the JSON from saved state or
 * from the cache, decodes it into NoticeContentInfo, fills the title bar and body, and calls
 * updateNoticeStatus with the notice's tempId. The JSON stays in the content field so that
 * onSaveInstanceState can store it even after onStop has blanked the shared cache entry.
 */
package com.iflytek.medicalassistant.notice.activity;

import android.app.Application;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.alloptionmodules.R2;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

public class NoticeDetailActivity extends MyBaseActivity {

    @BindView(R2.id.title_back)
    LinearLayout mTitleBackLayout;
    @BindView(R2.id.title_text)
    TextView mTitle;
    private Application application;
    /**
     * Holds the IS_FROM_NOTICE intent extra as a string. It stays null when the extra is absent.
     */
    private String mIs_from_notice;
    private NoticeContentInfo mNoticeContentInfo;
    /**
     * Raw JSON of the notice, shared by onCreate and onSaveInstanceState.
     */
    private String content;
    @BindView(R2.id.tv_notice_detail)
    TextView mNoticeDetailContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        ButterKnife.bind(this);
        application = getApplication();
        // A recreated screen reads the content it saved, since onStop cleared the cache.
        content = savedInstanceState != null
                ? savedInstanceState.getString("extraContent")
                : CacheUtil.getInstance().getDetailExtralContent();
        if (getIntent().hasExtra("IS_FROM_NOTICE")) {
            mIs_from_notice = getIntent().getStringExtra("IS_FROM_NOTICE");
        }
        // With blank content nothing is parsed, the views keep their layout text and no read-state
        // request is sent.
        if (StringUtils.isNotBlank(content)) {
            mNoticeContentInfo = new Gson().fromJson(content, NoticeContentInfo.class);
            // The click log is uploaded unless IS_FROM_NOTICE is the string "true", for example
            // when the extra was never set.
            if (!StringUtils.isEquals(mIs_from_notice, "true")) {
                VoiceLogUtil.getInstance().onNotifyClickLogUpload(this, System.currentTimeMillis(), "tzldj", "108",
                        mNoticeContentInfo.getPushType(), mNoticeContentInfo.getTempId());
            }
            initView();
            updateNoticeStatus(mNoticeContentInfo.getTempId());
        }
    }

    private void initView() {
        String title = mNoticeContentInfo.getTitle();
        String message = mNoticeContentInfo.getMessage();
        // A blank title or message leaves that view's existing text in place instead of clearing
        // it.
        if (StringUtils.isNotBlank(title)) {
            mTitle.setText(title);
        }
        if (StringUtils.isNotBlank(message)) {
            // Four tab characters indent the first line of the message body.
            mNoticeDetailContent.setText("\t\t\t\t" + message);
        }
    }

    @OnClick(R2.id.title_back)
    public void drawBack() {
        finish();
    }

    private void updateNoticeStatus(String tempId) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String url = userId + "/updateReadState/" + tempId;
        BusinessService apiService = BusinessRetrofitWrapper.getInstance().getService();
        // Sends the cached user's id and the notice's tempId, plus request parameters that NetUtil
        // builds for the "S0015" code, and runs the call on the threads NetUtil.setThread chooses.
        apiService.updateNoticeStatus(userId, tempId, NetUtil.getRequestParam(this, null,
                "S0015")).compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult response) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult response) throws Exception {

                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Blanking the cache here means a later detail screen opened without fresh content finds
        // nothing, while this activity's own copy survives in content.
        CacheUtil.getInstance().setDetailExtralContent("");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The field is saved instead of the cache because onStop may already have cleared the
        // cache; onCreate reads this key back on recreation.
        outState.putString("extraContent", content);
    }
}
