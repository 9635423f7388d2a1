/*
 * Handles push-client callbacks. A successful bind caches the device ID, while unbind events and
 * messages without a notification are only logged. When a notification is tapped, its JSON payload
 * is decoded, given the notification's title and message, cached for the detail screen, and used
 * to open the activity that matches its push type. If the payload is null or the type has no
 * match, nothing is opened.
 */
package com.iflytek.medicalassistant.ui.notice.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.consultation.activity.BeInvitedConsultationActivity;
import com.iflytek.medicalassistant.notice.activity.NoticeDetailActivity;
import com.iflytek.medicalassistant.ui.notice.util.NoticeCacheUtil;
import com.iflytek.medicalassistant.p_check.activity.CheckDetailActivity;
import com.iflytek.medicalassistant.p_test.activity.DangerTestDetailActivity;
import com.iflytek.medicalassistant.p_test.activity.TestDetailActivity;
import com.iflytek.mobilex.utils.StringUtils;
import com.iflytek.pushclient.PushReceiver;

/**
 * 自定义推送广播
 */
public class CustomPushReceiver extends PushReceiver {

    /**
     * Log tag used for every message this receiver writes.
     */
    private static final String TAG = "CustomPushReceiver";

    private VolleyTool pushVolleyTool = null;


    /**
     * push server 绑定结果回调，绑定成功时缓存设备did
     *
     * @param context   BroadcastReceiver的执行Context
     * @param did       设备ID
     * @param extra     附加信息
     * @param errorCode 返回码
     */
    @Override
    protected void onBind(Context context, String did, String extra, int errorCode) {
        LogUtil.d(TAG, "onBind:push server bind，did：" + did + "，errorCode：" + errorCode);
        // Only a non-blank ID is stored, so an empty or missing ID leaves the cached one
        // unchanged.
        if (StringUtils.isNotBlank(did)) {
            //设置设备ID
            NoticeCacheUtil.getInstance().setDid(did);
        }
    }

    @Override
    protected void onUnBind(Context context, String did, String extra, int errorCode) {
        LogUtil.d(TAG, "push server unBind，did：" + did + "，errorCode：" + errorCode);
    }

    @Override
    protected void onMessage(Context context, String message, byte[] extra) {
        // Decodes the extra bytes with the platform default charset, for logging only.
        LogUtil.d(TAG, "message without notification" + new String(extra));
    }


    @Override
    protected void onClickNotification(Context context, String notificationId, String s1, String s2, String s3) {
        LogUtil.d(TAG, " on notification clicked，title：" + s1 + " s2:" + s2 + "s3:" + s3);

        // The last parameter holds the JSON payload. Gson returns null for a null payload, and the
        // method then stops.
        NoticeContentInfo contentInfo = new Gson().fromJson(s3, NoticeContentInfo.class);
        if (contentInfo == null) {
            return;
        }


        // The notification's title and message are written over any values the payload carried.
        contentInfo.setTitle(s1);
        contentInfo.setMessage(s2);

        // The merged object is serialized again so the detail screen can read the complete content
        // from the cache.
        String detailContent = new Gson().toJson(contentInfo);
        if (StringUtils.isNotBlank(detailContent)) {
            // 缓存通知内容，供详情界面读取
            CacheUtil.getInstance().setDetailExtralContent(detailContent);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);


        // Maps the push type to a detail screen: check, hospital notice, lab test, critical result
        // or consultation invitation.
        if (contentInfo.getPushType().equals("check_info")) {
            intent.setClass(context, CheckDetailActivity.class);
        } else if (contentInfo.getPushType().equals("notice_info")) {
            intent.setClass(context, NoticeDetailActivity.class);
        } else if (contentInfo.getPushType().equals("test_info")) {
            intent.setClass(context, TestDetailActivity.class);
        } else if (contentInfo.getPushType().equals("danger_info")) {
            intent.setClass(context, DangerTestDetailActivity.class);
        } else if (contentInfo.getPushType().equals("consultation_info") ) {
            //被邀请患者会诊详情界面
            intent.setClass(context, BeInvitedConsultationActivity.class);
        }

        // No branch matched, so no component is set and nothing is launched.
        if (intent.getComponent() == null) {
            return;
        }
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
