package com.iflytek.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the iFlytek push client's receiver (com.iflytek.pushclient.PushReceiver), a push
 * cloud service. It turns the push client's broadcasts (actions and extras below, sent to the
 * app's own package) into the callbacks; a receiver registered for these actions gets them.
 * Test entry points: {@link #deliverBind}, {@link #deliverMessage}, {@link #deliverNotificationClick}
 * send those broadcasts as the push client would.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_BIND = "com.iflytek.pushclient.action.BIND";
    public static final String ACTION_UNBIND = "com.iflytek.pushclient.action.UNBIND";
    public static final String ACTION_MESSAGE = "com.iflytek.pushclient.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICK = "com.iflytek.pushclient.action.NOTIFICATION_CLICK";

    private static final String EXTRA_DID = "did";
    private static final String EXTRA_EXTRA = "extra";
    private static final String EXTRA_ERROR_CODE = "errorCode";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_NOTIFICATION_ID = "notificationId";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_BIND.equals(action)) {
            onBind(context, intent.getStringExtra(EXTRA_DID), intent.getStringExtra(EXTRA_EXTRA),
                    intent.getIntExtra(EXTRA_ERROR_CODE, 0));
        } else if (ACTION_UNBIND.equals(action)) {
            onUnBind(context, intent.getStringExtra(EXTRA_DID), intent.getStringExtra(EXTRA_EXTRA),
                    intent.getIntExtra(EXTRA_ERROR_CODE, 0));
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getByteArrayExtra(EXTRA_EXTRA));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onClickNotification(context, intent.getStringExtra(EXTRA_NOTIFICATION_ID), intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_EXTRA));
        }
    }

    protected abstract void onBind(Context context, String did, String extra, int errorCode);

    protected abstract void onUnBind(Context context, String did, String extra, int errorCode);

    protected abstract void onMessage(Context context, String message, byte[] extra);

    protected abstract void onClickNotification(Context context, String notificationId, String title, String content,
                                                String extra);

    /** Test entry: the push server bound this device under did (errorCode 0: bound). */
    public static void deliverBind(Context context, String did, int errorCode) {
        Intent intent = pushIntent(context, ACTION_BIND);
        intent.putExtra(EXTRA_DID, did);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        context.sendBroadcast(intent);
    }

    /** Test entry: a message without a notification. */
    public static void deliverMessage(Context context, String message, byte[] extra) {
        Intent intent = pushIntent(context, ACTION_MESSAGE);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extra);
        context.sendBroadcast(intent);
    }

    /** Test entry: the user taps a pushed notification; extra is its payload JSON. */
    public static void deliverNotificationClick(Context context, String notificationId, String title, String content,
                                                String extra) {
        Intent intent = pushIntent(context, ACTION_NOTIFICATION_CLICK);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_EXTRA, extra);
        context.sendBroadcast(intent);
    }

    private static Intent pushIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
