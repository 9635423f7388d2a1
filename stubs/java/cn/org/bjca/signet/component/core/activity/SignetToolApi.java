package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import cn.org.bjca.signet.component.core.bean.results.AnalyzeCertResult;
import cn.org.bjca.signet.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.component.core.bean.results.GetDeviceIdResult;
import cn.org.bjca.signet.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.enums.CertType;

/**
 * Stand-in for BJCA signet SDK's tool entry (cn.org.bjca.signet...activity.SignetToolApi): keeps
 * the app id the core functions run under, and answers at once about the accounts
 * {@link SignetCoreApi} holds on this device. The stand-in issues no certificates and keeps no
 * signature images, so asking for them fails ("0x81200004"); a certificate given in Base64 is read
 * for real.
 */
public final class SignetToolApi {
    static String appId;
    private static final String NONE = "0x81200004";

    private SignetToolApi() {
    }

    public static void setAppId(String appId, Context context) {
        SignetToolApi.appId = appId;
    }

    /** Removes the account from this device. */
    public static SignetBaseResult clearCert(String appId, Context context, String msspId, CertType certType) {
        if (!SignetCoreApi.holds(context, appId, msspId)) {
            return new SignetBaseResult(SignetCoreApi.NO_USER, "用户不存在");
        }
        SignetCoreApi.store(context, appId).edit().remove(msspId).apply();
        return new SignetBaseResult(SignetCoreApi.OK, "清除成功");
    }

    /** The held accounts, msspId to msspId. */
    public static GetUserListResult getUserList(String appId, Context context) {
        HashMap<String, String> users = new HashMap<>();
        for (String msspId : SignetCoreApi.store(context, appId).getAll().keySet()) {
            users.put(msspId, msspId);
        }
        return new GetUserListResult(SignetCoreApi.OK, "获取成功", users);
    }

    public static GetCertResult getUserCert(String appId, Context context, String msspId, CertType certType) {
        return SignetCoreApi.holds(context, appId, msspId) ? new GetCertResult(NONE, "证书不存在", new HashMap<CertType, String>())
                : new GetCertResult(SignetCoreApi.NO_USER, "用户不存在", new HashMap<CertType, String>());
    }

    public static SignImageResult getSignImage(String appId, Context context, String msspId) {
        return SignetCoreApi.holds(context, appId, msspId) ? new SignImageResult(NONE, "未设置签名图片", "")
                : new SignImageResult(SignetCoreApi.NO_USER, "用户不存在", "");
    }

    /** This device's Android id. */
    public static GetDeviceIdResult getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? new GetDeviceIdResult(NONE, "无法获取设备标识", "") : new GetDeviceIdResult(SignetCoreApi.OK, "获取成功", id);
    }

    /** The subject, issuer, serial number and validity of an X.509 certificate in Base64. */
    public static AnalyzeCertResult analyzeCert(String certBase64) {
        HashMap<String, String> info = new HashMap<>();
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(certBase64, Base64.DEFAULT)));
            info.put("subject", cert.getSubjectDN().getName());
            info.put("issuer", cert.getIssuerDN().getName());
            info.put("serialNumber", cert.getSerialNumber().toString(16));
            info.put("notBefore", String.valueOf(cert.getNotBefore().getTime()));
            info.put("notAfter", String.valueOf(cert.getNotAfter().getTime()));
            return new AnalyzeCertResult(SignetCoreApi.OK, "解析成功", info);
        } catch (Exception e) {
            return new AnalyzeCertResult("0x14300001", "证书格式错误", info);
        }
    }
}
