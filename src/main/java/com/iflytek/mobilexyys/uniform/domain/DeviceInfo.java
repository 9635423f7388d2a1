/*
 * Gathers the device's model, OS version, screen size, carrier, device id, SIM serial and MAC
 * address into one object whose fields Gson writes under short keys such as dm and os.
 * getDefaultDeviceInfo builds it once from the window and telephony services, using getCarriers to
 * map the SIM operator code to a DeviceConstant value. It caches the result in a static field for
 * every later call. The accessors are plain reads and writes, and toString lists every field.
 */
package com.iflytek.mobilexyys.uniform.domain;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.annotations.SerializedName;
import com.iflytek.mobilexyys.uniform.constant.DeviceConstant;
import com.iflytek.mobilexyys.uniform.utils.DeviceUtils;
import com.iflytek.mobilexyys.uniform.utils.MD5Util;

/**
 * device info
 */
public class DeviceInfo implements DeviceConstant {

    // 设备型号
    @SerializedName("dm")
    private String deviceModelNo;
    // 操作系统，值为:A(Android)或I(iOS) W(windows)
    @SerializedName("os")
    private String os;
    // 操作系统版本
    @SerializedName("ov")
    private String osVersion;
    // 设备可视化区域高
    @SerializedName("sh")
    private String screenHeight;
    // 设备可视化区域宽
    @SerializedName("sw")
    private String screenWidth;
    // 运营商
    @SerializedName("c")
    private String carriers;
    // 用户设备IMEI
    @SerializedName("imei")
    private String imei;
    // 设备标识，由MAC+IMEI的MD5生成
    @SerializedName("uuid")
    private String uuid;
    // 设备中央处理器信息
    @SerializedName("cpu")
    private String cpu;
    // sim卡唯一序列号
    @SerializedName("sim")
    private String sim;
    // mac地址
    @SerializedName("mac")
    private String mac;

    public DeviceInfo() {
    }

    public String getDeviceModelNo() {
        return deviceModelNo;
    }

    public String getOS() {
        return os;
    }

    public String getOSVersion() {
        return osVersion;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getCarriers() {
        return carriers;
    }

    public String getIMEI() {
        return imei;
    }

    public String getUUID() {
        return uuid;
    }

    public String getCPU() {
        return cpu;
    }

    public String getSIM() {
        return sim;
    }

    public String getMAC() {
        return mac;
    }

    public void setDeviceModelNo(String deviceModelNo) {
        this.deviceModelNo = deviceModelNo;
    }

    public void setOS(String os) {
        this.os = os;
    }

    public void setOSVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setCarriers(String carriers) {
        this.carriers = carriers;
    }

    public void setIMEI(String imei) {
        this.imei = imei;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public void setCPU(String cpu) {
        this.cpu = cpu;
    }

    public void setSIM(String sim) {
        this.sim = sim;
    }

    public void setMAC(String mac) {
        this.mac = mac;
    }

    /**
     * Holds the instance built by the first getDefaultDeviceInfo call; being static and transient,
     * Gson leaves it out of the serialized object.
     */
    private transient static DeviceInfo sDefaultDeviceInfo;

    /**
     * Returns the cached instance when one exists, so the context is only read on the first call
     * and later changes to the screen or SIM are not picked up.
     */
    public static DeviceInfo getDefaultDeviceInfo(Context context) {
        if (sDefaultDeviceInfo != null) {
            return sDefaultDeviceInfo;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DeviceInfo deviceInfo = new DeviceInfo();
        // OS is fixed to A and CPU to an empty string rather than read from the device.
        deviceInfo.setOS("A");
        deviceInfo.setCPU("");
        deviceInfo.setCarriers(getCarriers(phoneMgr));
        deviceInfo.setDeviceModelNo(Build.MODEL);
        deviceInfo.setIMEI(phoneMgr.getDeviceId());
        deviceInfo.setSIM(phoneMgr.getSimSerialNumber());
        deviceInfo.setOSVersion(Build.VERSION.RELEASE);
        // Height and width become strings by appending an empty string, e.g. 1920 becomes "1920".
        deviceInfo.setScreenHeight(display.getHeight() + "");
        deviceInfo.setScreenWidth(display.getWidth() + "");
        String mac = DeviceUtils.getMacAddress();
        // The uuid is MD5Util.encode of the MAC followed by the result of a second getDeviceId
        // call, so its value depends on both sources.
        deviceInfo.setUUID(MD5Util.encode(mac + phoneMgr.getDeviceId()));
        deviceInfo.setMAC(mac);
        // Storing before returning means every later call gets this same object, including any
        // setter changes a caller makes to it.
        sDefaultDeviceInfo = deviceInfo;
        return sDefaultDeviceInfo;
    }

    /**
     * Desc: 获取运营商信息
     * @param phoneManager
     * @return 运营商常量
     */
    private static String getCarriers(TelephonyManager phoneManager) {
        String operator = phoneManager.getSimOperator();
        // Empty, null or shorter-than-five operator codes map to OTHER_CARRIERS before any
        // substring is taken, which keeps substring(3, 5) in range.
        if (TextUtils.isEmpty(operator) || operator.length() < 5) {
            return OTHER_CARRIERS;
        }
        // Codes not starting with 460 are reported as OTHER_CARRIERS whatever their remaining
        // digits.
        if (!operator.startsWith("460")) {
            return OTHER_CARRIERS;
        }
        // Takes the fourth and fifth characters; for example "46001" gives "01", which maps to
        // CHINA_UNICOM below, while "46011" gives "11" and CHINA_TELECOM.
        String subString = operator.substring(3, 5);
        if (subString.equals("00") || subString.equals("02") || subString.equals("04")
                || subString.equals("07") || subString.equals("08")) {
            return CHINA_MOBILE;
        } else if (subString.equals("01") || subString.equals("06") || subString.equals("09")) {
            return CHINA_UNICOM;
        } else if (subString.equals("03") || subString.equals("05") || subString.equals("11")) {
            return CHINA_TELECOM;
        } else {
            // Any other pair, such as "10" from "46010", falls through to OTHER_CARRIERS;
            // characters after the fifth are ignored.
            return OTHER_CARRIERS;
        }
    }

    @Override
    public String toString() {
        // Null fields appear as the text null inside the quotes.
        return "DeviceInfo{" +
                "deviceModelNo='" + deviceModelNo + '\'' +
                ", os='" + os + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", screenHeight='" + screenHeight + '\'' +
                ", screenWidth='" + screenWidth + '\'' +
                ", carriers='" + carriers + '\'' +
                ", imei='" + imei + '\'' +
                ", uuid='" + uuid + '\'' +
                ", cpu='" + cpu + '\'' +
                ", sim='" + sim + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }
}
