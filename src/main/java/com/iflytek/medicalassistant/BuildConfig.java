package com.iflytek.medicalassistant;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iflytek.medicalassistant";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "RELEASE";
  public static final int VERSION_CODE = 1424;
  public static final String VERSION_NAME = "V4.1.2";
  public static String QR_CODE_IMAGE_URL = "http://assistant-cloud.example:8080/Archive/QRCode/android/";
  public static String TINKER_PATCH_URL = "http://assistant-cloud.example:8080/Archive/QRCode/android/Tinker/";
  public static String FOURCE_UPDATE_URL = "http://assistant-cloud.example:8080/Archive/QRCode/android/";
  public static final boolean IGNORE_SSL = false;
  public static final boolean LOG_DEBUG = false;
  public static String STATISTIC_LOG_IP = "http://statistics.example:2000/sa-daq/rest/daq/logger";
  public static String STATISTIC_DEVICE_IP = "http://statistics.example:2000/sa-daq/rest/daq/device";
  public static String SYSTEM_SSO_IP = "https://assistant-cloud.example:8443/User-Ascription/service";
  public static String SPLIT_URL = "https://wordsplit.example:8080/words/service/";
  public static String CA_SERVER_URL = "http://cloud.example:8080/ca-server/";
  public static String STS_SERVER_URL = "http://ca.hospital.example:28080/";
  public static String WANFANG_URL = "http://lczl.med.wanfangdata.com.cn/Api/";
  public static String ROUND_URL = "https://rounds-dev.example:5038/gateway/icad/";
  public static String FOLLOWUP_URL = "https://service.example/";
}
