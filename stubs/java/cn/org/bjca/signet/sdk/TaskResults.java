package cn.org.bjca.signet.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in part of BJCA signet SDK (not served): how a task of {@link SignetSDKInstance2} hands on
 * the core's answer, as the SDK's own calls do: the broadcast "cn.org.bjca.signet" to this app with
 * the ResultEntity (code "0000" success, "E0006" cancelled, "E0003" bad input, "E0001" other
 * errors) and the call's name, e.g. "signDataCallBack" for SignDataTask.
 */
final class TaskResults {

    private TaskResults() {
    }

    static void send(Context context, Object task, ResultEntity result, String errCode, String errMsg) {
        String status = "E0001";
        if ("0x00000000".equalsIgnoreCase(errCode)) {
            status = "0000";
        } else if ("0x11000001".equalsIgnoreCase(errCode)) {
            status = "E0006";
        } else if ("0x14300001".equalsIgnoreCase(errCode)) {
            status = "E0003";
        }
        String name = task.getClass().getSimpleName().replaceFirst("Task$", "");
        result.setStatus(status);
        result.setMsg(errMsg);
        result.setCallBackType(Character.toLowerCase(name.charAt(0)) + name.substring(1) + "CallBack");
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultEntity", result);
        Intent intent = new Intent("cn.org.bjca.signet");
        intent.putExtras(bundle);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
