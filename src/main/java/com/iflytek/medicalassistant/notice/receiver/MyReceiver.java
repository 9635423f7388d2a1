/*
 * Handles JPush broadcasts by switching on the intent's action string. Registration,
 * custom-message, rich-push and connection broadcasts are only logged. For a received
 * notification, the JSON extra is parsed into a NoticeContentInfo, given the notification's title
 * and alert text, re-serialized and stored in the CacheUtil singleton. For an opened notification,
 * the extra's push type picks a target activity, which is started in a new task. An unknown or
 * missing type starts nothing, and any other action is logged as unhandled.
 */
package com.iflytek.medicalassistant.notice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.mobilex.utils.StringUtils;

/**
 * 自定义接收器，处理极光推送的广播
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.e(TAG, "JPush用户注册成功id: " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.MESSAGE");
            Log.e(TAG, "接受到推送下来的自定义消息id: " + regId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // The notification id is only used in the log line below.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Gson gson = new Gson();
            // Gson returns null when the extra string is null or empty, so the null check below is
            // what guards against a notification without an extra.
            NoticeContentInfo noticeExtra = gson.fromJson(bundle.getString("cn.jpush.android.EXTRA"), NoticeContentInfo.class);
            if (noticeExtra != null) {
                // The title and alert are copied in from the notification's own fields, so the
                // cached JSON carries both the custom extra and the displayed text.
                noticeExtra.setTitle(bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
                noticeExtra.setMessage(bundle.getString("cn.jpush.android.ALERT"));
                String json = gson.toJson(noticeExtra);
                // Only a non-blank serialization is written to the cache.
                if (StringUtils.isNotBlank(json))
                    CacheUtil.getInstance().setDetailExtralContent(json);
            }

            Log.e(TAG, "接受到推送下来的通知id: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Gson gson = new Gson();
            NoticeContentInfo data = gson.fromJson(bundle.getString("cn.jpush.android.EXTRA"), NoticeContentInfo.class);
            // Return early when there is no extra or no push type, because every branch below
            // calls equals on getPushType().
            if (data == null || data.getPushType() == null) {
                return;
            }
            // The hospital code is only read by the consultation branch, to choose between its two
            // screens.
            String hosCode = CacheUtil.getInstance().getHosCode();
            Intent i = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (data.getPushType().equals("check_info")) {
                i.setClassName(context, "com.iflytek.medicalassistant.p_check.activity.CheckNoticeActivity");
            } else if (data.getPushType().equals("test_info")) {
                i.setClassName(context, "com.iflytek.medicalassistant.p_test.activity.TestNoticeActivity");
            } else if (data.getPushType().equals("notice_info")||data.getPushType().equals("danger_info")) {
                i.setClassName(context, "com.iflytek.medicalassistant.p_test.activity.DangerTestDetailActivity");//消息通知
            } else if (data.getPushType().equals("consultation_info")) {
                // When CommUtil.isConsulPro holds for this hospital, the consultation edit screen
                // opens with CONSUL_TYPE_INFO set to "1"; otherwise the invited-consultation
                // screen opens.
                if (CommUtil.isConsulPro(context, hosCode)) {
                    i.setClassName(context, "com.iflytek.medicalassistant.activity.ConsulEditActivity");//会诊申请
                    i.putExtra("CONSUL_TYPE_INFO", "1");
                } else {
                    i.setClassName(context, "com.iflytek.medicalassistant.consultation.activity.BeInvitedConsultationActivity");//被邀请的会诊
                }
            } else if (data.getPushType().equals("opera_info")) {
                i.setClassName(context, "com.iflytek.medicalassistant.operation.activity.OperaNoticeActivity");
            }

            // The component stays null when no push type matched, so an unrecognized type starts
            // no activity.
            if (i.getComponent() != null) {
                // The receiver's context is not an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
            Log.e(TAG, "用户点击打开了通知跳转的Activity: ");

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            String exras = bundle.getString("cn.jpush.android.EXTRA");
            Log.e(TAG, "onReceive: " + exras);
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.e(TAG, "onReceive: " + intent.getAction() + " 连接状态变化 " + connected);
        } else {
            Log.e(TAG, "onReceive:  未处理的意图- " + intent.getAction());
        }
    }
}
