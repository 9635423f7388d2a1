package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.callback.CheckStateCallBack;
import cn.org.bjca.signet.component.core.callback.FindBackUserCallBack;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.callback.SetSignImageCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataCallBack;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for BJCA signet SDK's core entry (cn.org.bjca.signet...activity.SignetCoreApi), whose
 * cloud signing service is not served. Plain: an account (msspId) is made from the registration
 * QR code (none: refused) or, on recovery, from the user's name and document number; the accounts
 * this device holds are kept per app id in the app's preferences. The state check, signature image and data
 * signing succeed for a held account and fail otherwise. Results come on the main thread.
 */
public final class SignetCoreApi {
    static final String OK = "0x00000000";
    static final String NO_USER = "0x81200003";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SignetCoreApi() {
    }

    public static void useCoreFunc(String appId, final RegisterCallBack callBack) {
        if (callBack.getQrCode() == null || callBack.getQrCode().isEmpty()) {
            MAIN.post(() -> callBack.onRegisterResult(new RegisterResult("0x14300001", "注册码为空", null)));
            return;
        }
        final String msspId = account(appId, "qr:" + callBack.getQrCode());
        hold(callBack.getContext(), appId, msspId);
        MAIN.post(() -> callBack.onRegisterResult(new RegisterResult(OK, "注册成功", msspId)));
    }

    public static void useCoreFunc(String appId, final FindBackUserCallBack callBack) {
        final FindBackUserResult result;
        if (callBack.getUserName() == null || callBack.getIdNo() == null || callBack.getIdNo().isEmpty()) {
            result = new FindBackUserResult(NO_USER, "用户不存在", null);
        } else {
            String msspId = account(appId, "user:" + callBack.getUserName() + "|" + callBack.getIdNo());
            hold(callBack.getContext(), appId, msspId);
            result = new FindBackUserResult(OK, "找回成功", msspId);
        }
        MAIN.post(() -> callBack.onFindBackResult(result));
    }

    public static void useCoreFunc(String appId, final CheckStateCallBack callBack) {
        final String state = holds(callBack.getContext(), appId, callBack.getMsspId()) ? "0" : "1";
        MAIN.post(() -> callBack.onCheckKeyStateResult(new UserStateResult(state)));
    }

    public static void useCoreFunc(String appId, final SetSignImageCallBack callBack) {
        final SignImageResult result = holds(callBack.getContext(), appId, callBack.getMsspId())
                ? new SignImageResult(OK, "设置签名成功") : new SignImageResult(NO_USER, "用户不存在");
        MAIN.post(() -> callBack.onSetSignImageResult(result));
    }

    public static void useCoreFunc(String appId, final SignDataCallBack callBack) {
        final SignDataResult result = holds(callBack.getContext(), appId, callBack.getMsspId())
                ? new SignDataResult(OK, "签名成功") : new SignDataResult(NO_USER, "用户不存在");
        MAIN.post(() -> callBack.onSignDataResult(result));
    }

    private static String account(String appId, String key) {
        return UUID.nameUUIDFromBytes((appId + "|" + key).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    static SharedPreferences store(Context context, String appId) {
        return context.getSharedPreferences("bjca_signet_" + appId, Context.MODE_PRIVATE);
    }

    private static void hold(Context context, String appId, String msspId) {
        store(context, appId).edit().putBoolean(msspId, true).apply();
    }

    static boolean holds(Context context, String appId, String msspId) {
        return msspId != null && store(context, appId).getBoolean(msspId, false);
    }
}
