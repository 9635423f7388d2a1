package com.ixnetia.sts.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixnetia.sts.R;
import com.ixnetia.sts.jni.JniModel;
import com.ixnetia.sts.jni.NativeLoader;
import com.ixnetia.sts.models.StsCertInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores per-user credential data and app-wide settings. Flags such as the base URL, theme color,
 * face-license values and per-user fingerprint and reset status go into the default
 * SharedPreferences. Certificates, private keys, the PIN and identifiers are written as files
 * under the app files directory through NativeLoader. Each file name is derived from the stored
 * base URL, the user identity and a type key from StsConTable, so setBaseUrl must be called before
 * any file is read or written, and changing it makes earlier files unreachable by name. Stored
 * certificate-info JSON is parsed into StsCertInfo on read.
 */
public class StsCacheUtil {

    private static SharedPreferences defaultSharedPreferences = null;

    //***************************************************************** 数据操作 --- 获取

    public static String getBaseUrl(Context context) {
        // Strips one trailing slash, so "a.b/" becomes "a.b". "a.b//" only loses its last slash.
        // Returns "" when nothing is stored.
        String url = getCacheManager(context).getString(StsConTable.baseUrl, "");
        if (!TextUtils.isEmpty(url) && url.endsWith("/")) {
            return url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static boolean  getFingerprintFlag(Context context, String userIdentity) {
        // The key is the user identity followed by "Fingerprint", so each user has a separate
        // flag. The default is false.
        return getCacheManager(context).getBoolean(userIdentity + StsConTable.fingerprint, false);
    }

    public static int getResetApplyStatus(Context context, String userIdentity) {
        // The default is reset_pin_status_not_apply (1), so a user with no stored status counts as
        // not having applied.
        return getCacheManager(context).getInt(userIdentity + StsConTable.resetApplyStatus, StsConTable.reset_pin_status_not_apply);
    }

    public static int getThemeColor(Context context) {
        // With no stored color, it falls back to the stsColorPrimary resource, so the fallback
        // depends on the Context's resources.
        return getCacheManager(context).getInt(StsConTable.themeColor, context.getResources().getColor(R.color.stsColorPrimary));
    }

    //***************************************************************** 数据操作 --- 存入SharedPreferences

    public static boolean setBaseUrl(Context context, String url) {
        // commit writes synchronously and returns whether the write succeeded. Every setter here
        // forwards that result.
        SharedPreferences.Editor editor = getCacheManager(context).edit();
        editor.putString(StsConTable.baseUrl, url);
        return editor.commit();
    }

    public static boolean setFingerprintFlag(Context context, String userIdentity, boolean flag) {
        SharedPreferences.Editor editor = getCacheManager(context).edit();
        editor.putBoolean(userIdentity + StsConTable.fingerprint, flag);
        return editor.commit();
    }

    public static boolean setResetApplyStatus(Context context, String userIdentity, int flag) {
        SharedPreferences.Editor editor = getCacheManager(context).edit();
        editor.putInt(userIdentity + StsConTable.resetApplyStatus, flag);
        return editor.commit();
    }

    public static boolean setThemeColor(Context context, int themeColor) {
        SharedPreferences.Editor editor = getCacheManager(context).edit();
        editor.putInt(StsConTable.themeColor, themeColor);
        return editor.commit();
    }

    //***************************************************************** 文件操作

    public static boolean isCertExist(Context context, String userIdentity) {
        // Only the unique ID and the six certificate and key files are checked. The PIN and
        // UniqueReset files do not affect the result.
        String uniqueIdFileName = getFileName(context, userIdentity, StsConTable.uniqueId);
        String encCertFileName = getFileName(context, userIdentity, StsConTable.encCert);
        String encCertInfoFileName = getFileName(context, userIdentity, StsConTable.encCertInfo);
        String encPrivateKeyFileName = getFileName(context, userIdentity, StsConTable.encPrivateKey);
        String signCertFileName = getFileName(context, userIdentity, StsConTable.signCert);
        String signCertInfoFileName = getFileName(context, userIdentity, StsConTable.signCertInfo);
        String signPrivateKeyFileName = getFileName(context, userIdentity, StsConTable.signPrivateKey);
        // All seven queries run before the AND, so every path is logged even after one is found
        // missing.
        boolean uniqueIdFlag = queryFile(context, uniqueIdFileName);
        boolean encCertFlag = queryFile(context, encCertFileName);
        boolean encCertInfoFlag = queryFile(context, encCertInfoFileName);
        boolean encPrivateKeyFlag = queryFile(context, encPrivateKeyFileName);
        boolean signCertFlag = queryFile(context, signCertFileName);
        boolean signCertInfoFlag = queryFile(context, signCertInfoFileName);
        boolean signPrivateKeyFlag = queryFile(context, signPrivateKeyFileName);
        return uniqueIdFlag && encCertFlag && encCertInfoFlag && encPrivateKeyFlag && signCertFlag && signCertInfoFlag && signPrivateKeyFlag;
    }

    public static String getUniqueId(Context context, String userIdentity) {
        // Returns "" when the native read does not report success.
        String fileName = getFileName(context, userIdentity, StsConTable.uniqueId);
        return readFile(context, fileName);
    }

    public static String getPIN(Context context, String userIdentity) {
        String fileName = getFileName(context, userIdentity, StsConTable.pin);
        return readFile(context, fileName);
    }

    public static String getEncCert(Context context, String userIdentity) {
        String fileName = getFileName(context, userIdentity, StsConTable.encCert);
        return readFile(context, fileName);
    }

    public static StsCertInfo getEncCertInfo(Context context, String userIdentity) {
        String fileName = getFileName(context, userIdentity, StsConTable.encCertInfo);
        String content = readFile(context, fileName);
        // An empty or unreadable file gives null without parsing. parseCert can also return null
        // on bad JSON.
        if (TextUtils.isEmpty(content)) return null;
        return parseCert(context, content);
    }

    public static String getEncPrivateKey(Context context, String userIdentity) {
        String fileName = getFileName(context, userIdentity, StsConTable.encPrivateKey);
        return readFile(context, fileName);
    }

    public static String getSignCert(Context context, String userIdentity) {
        String fileName = getFileName(context, userIdentity, StsConTable.signCert);
        return readFile(context, fileName);
    }

    public static StsCertInfo getSignCertInfo(Context context, String userIdentity) {
        String fileName = getFileName(context, userIdentity, StsConTable.signCertInfo);
        String content = readFile(context, fileName);
        // Same rule as getEncCertInfo: null when the content is empty or does not parse.
        if (TextUtils.isEmpty(content)) return null;
        return parseCert(context, content);
    }

    public static String getSignPrivateKey(Context context, String userIdentity) {
        String fileName = getFileName(context, userIdentity, StsConTable.signPrivateKey);
        return readFile(context, fileName);
    }

    public static String getUniqueReset(Context context, String userIdentity) {
        String fileName = getFileName(context, userIdentity, StsConTable.uniqueReset);
        return readFile(context, fileName);
    }

    /**
     * Setters return nothing. The native write result is only logged, so callers cannot detect a
     * failed write.
     */
    public static void setUniqueId(Context context, String userIdentity, String uniqueId) {
        String fileName = getFileName(context, userIdentity, StsConTable.uniqueId);
        writeFile(context, fileName, uniqueId);
    }

    public static void setPIN(Context context, String userIdentity, String pin) {
        String fileName = getFileName(context, userIdentity, StsConTable.pin);
        writeFile(context, fileName, pin);
    }

    public static void setEncCert(Context context, String userIdentity, String encCert) {
        String fileName = getFileName(context, userIdentity, StsConTable.encCert);
        writeFile(context, fileName, encCert);
    }

    /**
     * The text is stored as given. getEncCertInfo later expects it to be JSON in the shape
     * parseCert reads.
     */
    public static void setEncCertInfo(Context context, String userIdentity, String encCertInfo) {
        String fileName = getFileName(context, userIdentity, StsConTable.encCertInfo);
        writeFile(context, fileName, encCertInfo);
    }

    public static void setEncPrivateKey(Context context, String userIdentity, String encPrivateKey) {
        String fileName = getFileName(context, userIdentity, StsConTable.encPrivateKey);
        writeFile(context, fileName, encPrivateKey);
    }

    public static void setSignCert(Context context, String userIdentity, String signCert) {
        String fileName = getFileName(context, userIdentity, StsConTable.signCert);
        writeFile(context, fileName, signCert);
    }

    public static void setSignCertInfo(Context context, String userIdentity, String signCertInfo) {
        String fileName = getFileName(context, userIdentity, StsConTable.signCertInfo);
        writeFile(context, fileName, signCertInfo);
    }

    public static void setSignPrivateKey(Context context, String userIdentity, String signPrivateKey) {
        String fileName = getFileName(context, userIdentity, StsConTable.signPrivateKey);
        writeFile(context, fileName, signPrivateKey);
    }

    public static void setUniqueReset(Context context, String userIdentity, String uniqueReset) {
        String fileName = getFileName(context, userIdentity, StsConTable.uniqueReset);
        writeFile(context, fileName, uniqueReset);
    }

    /**
     * Resets the two preference values and overwrites every file with "" instead of deleting it.
     * Files are named from the current base URL, so only files for that URL are cleared.
     * Afterwards the string getters return "" and the cert-info getters return null.
     */
    public static void clearCache(Context context, String userIdentity) {
        setFingerprintFlag(context, userIdentity, false);
        setResetApplyStatus(context, userIdentity, StsConTable.reset_pin_status_not_apply);
        setUniqueReset(context, userIdentity, "");
        setUniqueId(context, userIdentity, "");
        setPIN(context, userIdentity, "");
        setEncCert(context, userIdentity, "");
        setEncCertInfo(context, userIdentity, "");
        setEncPrivateKey(context, userIdentity, "");
        setSignCert(context, userIdentity, "");
        setSignCertInfo(context, userIdentity, "");
        setSignPrivateKey(context, userIdentity, "");
    }

    /**
     * Created lazily from the first Context passed and cached in a static field. Later calls reuse
     * it whatever Context they are given.
     */
    private static SharedPreferences getCacheManager(Context context) {
        if (defaultSharedPreferences == null) {
            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return defaultSharedPreferences;
    }


    //***************************************************************** 工具方法

    /**
     * 生成运行文件的名字
     */
    private static String getFileName(Context context, String userIdentity, String type) {
        // getBaseUrl has already dropped one trailing slash. Then every slash, dot and colon is
        // removed. For example, base URL text "a.b:8/", user "u1" and type "PIN" give
        // "ab8_u1_PIN". Different URLs that differ only in those characters map to the same name.
        String baseUrl = getBaseUrl(context);
        String url = baseUrl.replace("/", "").replace(".", "").replace(":", "");
        return url + "_" + userIdentity + "_" + type;
    }

    /**
     * 向手机文件写入数据
     */
    private static void writeFile(Context context, String fileName, String content) {
        logD(" ");
        logD("写入文件");
        // The file sits directly in the app's private files directory, with no subfolder.
        String path = context.getFilesDir() + File.separator + fileName;
        logD("path = " + path);
        JniModel jniModel = new JniModel();
        // NativeLoader returns the JniModel that carries the outcome. Only its code and message
        // are logged here.
        jniModel = NativeLoader.writeFile(jniModel, path, content);
        logD("jniModel code = " + jniModel.code);
        logD("jniModel msg = " + jniModel.msg);
    }

    /**
     * 读取手机文件
     */
    private static String readFile(Context context, String fileName) {
        logD(" ");
        logD("读取文件");
        String path = context.getFilesDir() + File.separator + fileName;
        logD("path = " + path);
        JniModel jniModel = new JniModel();
        jniModel = NativeLoader.readFile(jniModel, path);
        logD("jniModel code = " + jniModel.code);
        logD("jniModel msg = " + jniModel.msg);
        // Code 200 means success, and the message then carries the file content. Any other code
        // yields "".
        if (jniModel.code == 200) {
            return jniModel.msg;
        } else {
            return "";
        }
    }

    /**
     * 查询手机文件是否存在
     */
    private static boolean queryFile(Context context, String fileName) {
        logD(" ");
        logD("查询文件是否存在");
        String path = context.getFilesDir() + File.separator + fileName;
        logD("path = " + path);
        JniModel jniModel = new JniModel();
        jniModel = NativeLoader.queryFile(jniModel, path);
        logD("jniModel code = " + jniModel.code);
        logD("jniModel msg = " + jniModel.msg);
        // The file exists only when the native query returns code 200.
        return jniModel.code == 200;
    }

    /**
     * 解析证书JSONObject 对象
     *
     * @param certJson 返回的证书JSON 数据
     * @return 解析后的证书信息
     */
    private static StsCertInfo parseCert(Context context, String certJson) {
        try {
            JSONObject jsonObject = new JSONObject(certJson);

            StsCertInfo certInfo = new StsCertInfo();
            // Each missing key becomes "" instead of throwing.
            certInfo.publicKey = jsonObject.has("publicKey") ? jsonObject.getString("publicKey") : "";
            certInfo.notBefore = jsonObject.has("notBefore") ? jsonObject.getString("notBefore") : "";
            certInfo.certAlgorithm = jsonObject.has("certAlgorithm") ? jsonObject.getString("certAlgorithm") : "";
            certInfo.certSN = jsonObject.has("certSN") ? jsonObject.getString("certSN") : "";
            certInfo.notAfter = jsonObject.has("notAfter") ? jsonObject.getString("notAfter") : "";
            certInfo.keyUsage = jsonObject.has("keyUsage") ? jsonObject.getString("keyUsage") : "";
            certInfo.version = jsonObject.has("version") ? jsonObject.getString("version") : "";

            StsCertInfo.SubjectEXTBean subjectEXTBean = new StsCertInfo.SubjectEXTBean();
            // Without subjectEXT, a bean is still attached with its fields left as constructed, so
            // subjectEXT is never null on a successful parse. The same holds for subjectDN and
            // issuerDN below.
            if (jsonObject.has("subjectEXT")) {
                JSONObject certObj = jsonObject.getJSONObject("subjectEXT");
                subjectEXTBean.certExt2 = certObj.has("certExt2") ? certObj.getString("certExt2") : "";
                subjectEXTBean.certExt3 = certObj.has("certExt3") ? certObj.getString("certExt3") : "";
                subjectEXTBean.certExt4 = certObj.has("certExt4") ? certObj.getString("certExt4") : "";
                subjectEXTBean.certExt9 = certObj.has("certExt9") ? certObj.getString("certExt9") : "";
            }
            certInfo.subjectEXT = subjectEXTBean;

            StsCertInfo.SubjectDNBean subjectDNBean = new StsCertInfo.SubjectDNBean();
            if (jsonObject.has("subjectDN")) {
                JSONObject certObj = jsonObject.getJSONObject("subjectDN");
                subjectDNBean.E = certObj.has("E") ? certObj.getString("E") : "";
                subjectDNBean.ST = certObj.has("ST") ? certObj.getString("ST") : "";
                subjectDNBean.GIVENNAME = certObj.has("GIVENNAME") ? certObj.getString("GIVENNAME") : "";
                subjectDNBean.C = certObj.has("C") ? certObj.getString("C") : "";
                subjectDNBean.L = certObj.has("L") ? certObj.getString("L") : "";
                subjectDNBean.OU = certObj.has("OU") ? certObj.getString("OU") : "";
                subjectDNBean.O = certObj.has("O") ? certObj.getString("O") : "";
                subjectDNBean.CN = certObj.has("CN") ? certObj.getString("CN") : "";
            }
            certInfo.subjectDN = subjectDNBean;

            StsCertInfo.IssuerDNBean issuerDNBean = new StsCertInfo.IssuerDNBean();
            if (jsonObject.has("issuerDN")) {
                JSONObject certObj = jsonObject.getJSONObject("issuerDN");
                issuerDNBean.ST = certObj.has("ST") ? certObj.getString("ST") : "";
                issuerDNBean.C = certObj.has("C") ? certObj.getString("C") : "";
                issuerDNBean.L = certObj.has("L") ? certObj.getString("L") : "";
                issuerDNBean.OU = certObj.has("OU") ? certObj.getString("OU") : "";
                issuerDNBean.O = certObj.has("O") ? certObj.getString("O") : "";
                issuerDNBean.CN = certObj.has("CN") ? certObj.getString("CN") : "";
            }
            certInfo.issuerDN = issuerDNBean;

            return certInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            logE(context, "解析证书 JSONException e：" + e.getMessage());
        }
        return null;
    }


    private static void logE(Context context, String msg) {
        StsLogUtil.logE(context, msg);
    }

    private static void logD(String msg) {
        StsLogUtil.logD(msg);
    }

    /**
     * Face-license values are stored app-wide in preferences, with no user or base-URL prefix in
     * the key.
     */
    public static String getFaceLicenseFileName(Context context) {
        return getCacheManager(context).getString(StsConTable.faceLicenseFileName, "");
    }

    /**
     * The given name is stored as is under the FaceLicenseFileName key. commit's result tells
     * whether it was written.
     */
    public static boolean setFaceLicenseFileName(Context context, String licenseFileThree) {
        SharedPreferences.Editor editor = getCacheManager(context).edit();
        editor.putString(StsConTable.faceLicenseFileName, licenseFileThree);
        return editor.commit();
    }

    public static String getFaceLicenseID(Context context) {
        return getCacheManager(context).getString(StsConTable.faceLicenseID, "");
    }

    public static boolean setFaceLicenseID(Context context, String licenseID) {
        SharedPreferences.Editor editor = getCacheManager(context).edit();
        editor.putString(StsConTable.faceLicenseID, licenseID);
        return editor.commit();
    }

}
