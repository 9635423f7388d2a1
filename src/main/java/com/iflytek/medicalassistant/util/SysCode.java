/*
 * Central constants for the app: storage paths, database settings, request, result and error
 * codes, and log event ids. A few values are not fixed. IS_UPLOAD_LOG reads a property through
 * ConfigUtil when the class first loads, so ConfigUtil must already be initialised. The address
 * helpers combine MONITOR_IP from IPConfig with a host kept in shared preferences. getHost and
 * isSecurity fall back to the first CONFIGS entry when nothing is stored, and the setters
 * overwrite the stored values.
 */
package com.iflytek.medicalassistant.util;

import android.os.Environment;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.android.framework.util.PreferencesUtils;

import java.io.File;

public class SysCode {
    // 日志运营平台的 appkey 上的id
    public static final String FLOWER_APPID = "YOUR_APP_ID";
    // IS_SECURITY useage:加密传输或json传输
    public static final boolean IS_SECURITY = false;
    public static final String AUTH_ZHYL = "YYS_";

    // 数据库版本号
    public static final int DATABASE_VERSION = 35;
    // 数据库名称
    public static final String DATABASE = "YLZS";
    // 分页中一页的数量
    public static final int CONTENTMAXSIZE = 300;
    // 选项选择器数据字体配置
    public static final int PICKER_VIEW_TEXT_SIZE = 18;
    // Toast显示时间
    public static final int TOAST = 2000;
    // 根目录
    public static final String ROOT_FILE = "/ZHYL";
    // 下载地址
    public static final String DOWN_PATH = ROOT_FILE + "/download/";
    // pdf下载地址
    public static final String PDF_DOWN_PATH = Environment.getExternalStorageDirectory().getPath()
            + ROOT_FILE + "/download/pdf/";
    // 图片地址
    public static final String IMAGE_PATH = ROOT_FILE + "/image/";
    // 声音地址
    public static final String VOICE_PATH = ROOT_FILE + "/voice/";
    // 更新APK地址
    public static final String UPDATE_PATH = ROOT_FILE + "/update/";
    // 配置地址
    public static final String ACTIVATION_PATH = Environment.getExternalStorageDirectory()
            .getPath() + ROOT_FILE + "/setting/config.ini";
    // 个人头像(原头像)路径
    public static final String HEAD_IMAGE = "userHead.jpg";
    // 照片剪裁文件路径
    public static final String CUT_HEAD_IMAGE = "cutUserHead.jpg";

    // 检查图片导出地址
    public static final String CHECKPIC_IMAGE_PATH = Environment.getExternalStorageDirectory()
            .getPath() + ROOT_FILE
            + "/checkPic";

    //拍摄照片存储路径
    public static final String TAKE_PHOTO_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "SCJG" + File.separator + "takePhoto" + File.separator;

    // 菜单记录日志
    public static final boolean IS_RECORD_LOG_CLOUD = false;
    // 语音评测记录日志
    public static final boolean IS_RECORD_LOG_VOICE = true;
    /**
     * These are compile-time constants, so code that tests them is fixed at build time and
     * changing one needs a rebuild.
     */
    public static final boolean IS_RECORD_LOG_WUHAN = true;
    public static final boolean IS_WRITE_LOG_WUHAN = false;

    // 是否开启上传日志数据
    public static final boolean IS_UPLOAD_LOG = Boolean.parseBoolean(ConfigUtil.getInstance().getProperties().getProperty("IS_UPLOAD_LOG"));
    // 是否打开恢复界面
    public static final boolean IS_OPEN_CRASH_NOTIFI = true;

    // 服务地址存储键
    private static final String HOST_ADDRESS = "iflytek_mobileX_host";
    // 安全传输存储键
    private static final String SECURITY = "iflytek_mobileX_security";
    private static final int mode = 0;

    // 默认服务配置
    private static final Configure[] CONFIGS = {new Configure("203.0.113.10:18080", false),
            new Configure("172.16.20.65:8080", false)};

    public static String getProtalAddr() {
        return String.format("http://%s/mserver/rest/ms", getHost());
    }

    public static String getDeviceAddr() {
        // MONITOR_IP is prefixed to the path and the whole string is used as the format pattern.
        // The host fills a %s only if MONITOR_IP contains one; otherwise the extra argument is
        // ignored and the result is MONITOR_IP plus the device path.
        return String.format(IPConfig.getInstance().MONITOR_IP + "/ifly-sa-daq/rest/daq/device", getHost());
    }

    public static String getLogAddr() {
        // Built the same way as getDeviceAddr but with the logger path; CountService hands this to
        // the analytics uploader.
        return String.format(IPConfig.getInstance().MONITOR_IP + "/ifly-sa-daq/rest/daq/logger", getHost());
    }

    public static String getHost() {
        // Reads through BaseApplication.iafContext, so that context must be set before any address
        // helper runs. When HOST_ADDRESS has no stored value, CONFIGS[0].Host is returned.
        return PreferencesUtils.getString(BaseApplication.iafContext, HOST_ADDRESS, CONFIGS[0].Host);
    }

    public static void setHost(String host) {
        // Whatever is stored here is what getHost, and through it every address helper, returns
        // next.
        PreferencesUtils.putString(BaseApplication.iafContext, HOST_ADDRESS, host);
    }

    public static boolean isSecurity() {
        // With nothing stored under SECURITY, the result is CONFIGS[0].Security, which is false.
        return PreferencesUtils.getBoolean(BaseApplication.iafContext, SECURITY, CONFIGS[0].Security);
    }

    public static void setSecurity(boolean security) {
        PreferencesUtils.putBoolean(BaseApplication.iafContext, SECURITY, security);
    }

    /**
     * Pairs a default host with its security flag. The class and CONFIGS are private, and
     * CONFIGS[0] is the only entry read, by the getHost and isSecurity fallbacks.
     */
    private static class Configure {
        private String Host;
        private boolean Security;

        public Configure(String host, boolean security) {
            Host = host;
            Security = security;
        }
    }

    //历史配置
    public interface CACHE_NAME {
        String HOS_CONFIG = "HOS_CONFIG";
    }
    //向导返回码
    public interface GET_REQUEST {
        /**
         * Request codes used to tell network responses apart, as UploadFileService does with its
         * own code. Each value must stay distinct from the others in use.
         */
        int HOME_DATA = 10001;
        int HOME_GQX = 10002;
        int HOME_UPLOAD = 10010;
        int FEEDBACK = 10009;
        int LOGIN = 10008;
        int RECORD_DATA = 10011;
        int HEAD_SUBMIT = 10012;
        int HEAD_GET = 10013;
        int CHANGEPWD_RESULT = 10014;
        int DATA_TEST = 11111;
    }
    public interface CONFIG {
        /**
         * Key names for version and update settings; iatVadeosPreference below holds a value
         * instead of a key name.
         */
        String VERSION_NAME = "apk_version";
        String VERSION_CODE = "version";
        String APK_UPDATE_URL = "apk_updateurl";
        String APK_DATABASECHANGE = "apk_databasechange";
        String FORCEDUPDATE = "forcedUpdate";
        String iatVadeosPreference = "2000";
    }
    // 各类型刷新更新返回码定义
    public interface HANDLE_MSG {
        // 更新请求结果成功
        int HANDLER_UPDATE = 521;
        // 请求结果无需更新
        int HANDLER_NO_UPDATE = 528;
        // 更新请求结果
        int REFRESHING_COMPLETE = 529;
    }

    // 时间控件更新返回码定义
    public interface TIME_PICKER {
        // 时间控件确认返回码
        int RESULT_CODE_TIME = 1001;
        // 时间控件取消返回码
        int CANCEL_CODE_TIME = 1002;
    }

    // 设置拍照返回码定义
    public interface PHOTO_MSG {
        // 相机请求码
        int REQUEST_CODE_CAMERA = 701;
        // 照片选择返回码
        int PICTURE_PICK = 702;
        // 相册请求码
        int REQUEST_CODE_ALBUM = 703;
        // 手动剪裁请求码
        int REQUEST_CODE_HANDLEBACK = 704;
        // 上传头像剪裁请求码
        int REQUEST_CODE_CROP = 705;
    }

    // startActivityForResult默认返回码
    public interface STARTACTIVIY_FORRESULT_CODE {
        /**
         * startActivityForResult request codes in the range 1101 to 1106; a caller matches the
         * result by comparing against these.
         */
        int FACE_LOGIN_REGIST = 1105;//人脸注册
        int VOICE_LOGIN_REGIST = 1106;//声纹注册
        int GET_OBJECT_STYLE = 1101;//机构标签
        int GET_PUNISH_STYLE = 1104;//处罚方式
        int NOTDEAL = 1102;//未停业整顿
        int GET_ADDRES = 1103;//获取位置地址
    }

    //常规错误名称
    public interface ERROR_NAME {
        /**
         * Messages shown to the user; the first five names match ERROR_CODE entries.
         */
        String NET_NOT_CONNECT = "网络未连接，请先连接网络";
        String UNKNOWEN_ERROR = "未知的错误，请联系管理员！";
        String CONNECT_ERROR = "服务端连接错误！";
        String TIMEOUT_ERROR = "服务器连接超时，请检查网络！";
        String SOCKET_ERROR = "服务器地址无法访问！";
        String SYSTEM_ERROR = "系统异常，请联系管理员！";
    }

    //错误返回码类别信息
    public interface ERROR_CODE {
        /**
         * Compared as strings, so leading zeros count: "00010" and "10" differ.
         */
        String CONNECT_ERROR = "100001";
        String SOCKET_ERROR = "100002";
        String TIMEOUT_ERROR = "100003";
        String UNKNOWEN_ERROR = "100000";
        String SYSTEM_ERROR = "00000";
        String IS_VERIFY_SUCCESS = "00055";
        String ACCOUNT_ISNOT_EXISTS = "00010";
        String IS_NOT_ACTIVATED = "00050";
        String PASSWORD_ERROR = "00051";
        String IS_ACTIVATED = "00060";
        String IS_NOT_ACTIVATED_MAIN = "00070";//账户未激活信息，主信息
        String IS_NOT_ACTIVATED_SEC = "00071";//账户未激活信息，次信息
        String VOICEMEMO_NODATA_ERROR = "00016";//报告单草稿无内容
        String VOICEMEMO_ADD_ERROR = "00040";//报告单保存失败
        String TEST_NODATE_ERROR = "00014";//检验申请单无内容
        String IS_ACCOUNT_REPEAT = "00082";//账户填写重复
        String TESTDETAIL_NODATE_ERROR = "00018";//检验报告单无内容
        String CHECK_NODATE_ERROR = "00015";//检查报告单无内容
        String PATIENTLIST_NODATA_ERROR = "00019";//就诊列表无内容
        /**
         * GUIDE_NODATA_ERROR and GUIDESEARCH_NODATA_ERROR share 00020, so a response carrying that
         * code matches both.
         */
        String GUIDE_NODATA_ERROR= "00020";
        String GUIDESEARCH_NODATA_ERROR= "00020";
        String FEATURE_NODATE_ERROR = "00022";
        String IS_NOT_UPDATE = "00033";
    }

    //高级搜索字段的method标示
    public interface FILTER_EVENT_METHOD {
        /**
         * Method tags sent with filter search events; a listener matches on the exact string.
         */
        String CASE_FILTER = "CASE_FILTER_SEARCH";//病历/诊断/处方过滤
        String ADVICE_FILTER = "ADVICE_FILTER_SEARCH";//医嘱过滤
        String TEST_FILTER = "TEST_FILTER_SEARCH";
        String CHECK_FILTER = "CHECK_FILTER_SEARCH";
    }

    //字典类型分类
    public interface DIC_PARAENT_CODE {
        /**
         * Dictionary parent codes kept as zero-padded four-digit strings.
         */
        String CODE_YIZHU = "0001";
        String CODE_BINGLI = "0002";
        String CODE_JIANCHA = "0003";
        String CODE_JIANYAN = "0004";
        String CODE_PATIENT = "0005";//患者

    }
    //日志采集事件方式，给个默认值吧
    public interface EVENT_LOG_DESC {
        /**
         * The quote codes extend 105 with one more digit, from 1051 to 1054, under the case page.
         */
        String HOME= "101";//首页
        String ALLPATIENT = "102";// 患者
        String PATIENTINFO = "103";// 患者病例信息
        String VOICECASE = "104";// 病例
        String QUOTECASE = "1051";// 引用病历
        String QUOTETEST = "1052";// 引用检验
        String QUOTECHECK = "1053";// 引用检查
        String QUOTEMOUDLE = "1054";// 引用模板
        String CHECK = "106";// 检查
    }
    //日志采集事件ID，给个默认值吧
    public interface EVENT_LOG_ID {
        /**
         * Short event ids sent to the log collector; they are compared by string value, so
         * renaming one changes what is recorded.
         */
        String ckfy= "ckfy";//查看方药
        String ckzd = "ckzd";// 查看诊断
        String ckss = "ckss";// 查看手术
        String qx = "qx";// 取消
        String xzycz = "xzycz";// 新增、编辑
        String dh = "dh";//电话
        String fc = "fc";//复诊
        String bc = "bc";//保存
        String sc = "sc";//删除
        String lbca = "lbca";//列表滑动删除
        String ksqh = "ksqh";//快速切换
        String yxzn = "yxzn";//引用知识
        String ckzn = "ckzn";//查看知识
        String cksctx = "cksctx";// 查看手术提醒
        String sxck = "sxck";//上下拉刷新
        String cktx = "cktx";// 查看用药提醒
        String yyjy = "yyjy";// 语音检验
        String yymb = "yymb";// 语音模板
        String yyss = "yyss";// 语音手术
        String sx = "sx";// 刷新
        String yybl = "yybl";//语音病例
        String gzhzdj = "gzhzdj";//公众号阅读指定
        String yyjc ="yyjc";// 语音检查
        String ss = "ss";
    }
}
