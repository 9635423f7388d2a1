package com.iflytek.medicalassistant.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.domain.ButtonLimitInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.net.RequestParam;
import com.iflytek.medicalassistant.net.base.NetUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * 通用工具
 */
public class CommUtil {

    // 录音（讯飞引擎输出）的 PCM 格式：16k 采样、单声道、16 位
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;
    private static final int WAV_HEADER_SIZE = 44;
    // 防止快速重复点击的间隔
    private static final int CLICK_DELAY = 1000;
    // 显示开单天数的医嘱类型（用药类长嘱）
    private static final List<String> ORDER_TIME_TYPES = Arrays.asList("西药", "中成药", "中草药");

    private static CommUtil commUtil;
    private static long lastClickTime;

    public static CommUtil getInstance() {
        if (commUtil == null) {
            commUtil = new CommUtil();
        }
        return commUtil;
    }

    /**
     * 保存挂载的ip地址（知识库业务地址），IPConfig 的 CONFIG_SERVER_IP 由此读取
     */
    public void saveConfigIP(String configIP) {
        Properties properties = ConfigUtil.getInstance().getProperties();
        properties.put("CONFIG_IP", configIP);
        ConfigUtil.getInstance().saveConfig(properties);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 请求参数：params 为业务参数的 JSON，method 为服务编码（同 NetUtil.getRequestParam）
     */
    public static RequestParam getRequestParam(Context context, String method, String params) {
        return NetUtil.getRequestParam(params, context, method);
    }

    public static String changeJson(Map<String, ?> map) {
        return new Gson().toJson(map);
    }

    public static String changeJsonByObj(Object obj) {
        return new Gson().toJson(obj);
    }

    /**
     * JSONObject 转为 Map，嵌套的对象和数组分别转为 Map 和 List
     */
    public static Map<String, Object> toObjectMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toObject(json.opt(key)));
        }
        return map;
    }

    private static Object toObject(Object value) {
        if (value instanceof JSONObject) {
            return toObjectMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toObject(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * 当前用户是否被限制使用该按钮：按钮权限列表（登录后由首页获取并缓存）中有该按钮且 limitFlag 为 "1"
     */
    public static boolean haveButtonLimit(String buttonCode) {
        String info = CacheUtil.getInstance().getButtonLimitInfo();
        if (StringUtils.isBlank(info)) {
            return false;
        }
        List<ButtonLimitInfo> list = new Gson().fromJson(info, new TypeToken<List<ButtonLimitInfo>>() {
        }.getType());
        if (list != null) {
            for (ButtonLimitInfo limitInfo : list) {
                if (StringUtils.isEquals(limitInfo.getButtonCode(), buttonCode)) {
                    return StringUtils.isEquals(limitInfo.getLimitFlag(), "1");
                }
            }
        }
        return false;
    }

    /**
     * 某类字典（如 0001 医嘱）上次确认的筛选条件：各分组按 "分组名 + 字典类型" 保存，返回新列表
     */
    public static List<DicInfo> getHistoryFilterParams(Context context, String parentCode) {
        List<DicInfo> result = new ArrayList<>();
        for (String group : new DicInfoDao().getDicGroupList(parentCode)) {
            List<DicInfo> selected = CacheUtil.getInstance().getFilterSearchParam(group + parentCode);
            if (selected != null) {
                result.addAll(selected);
            }
        }
        return result;
    }

    /**
     * 该医院是否使用省级会诊（医院编码在 consul_pro_hos_codes 中）
     */
    public static boolean isConsulPro(Context context, String hosCode) {
        return Arrays.asList(context.getResources().getStringArray(R.array.consul_pro_hos_codes)).contains(hosCode);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 录音权限检测：能否开始录音并读到数据
     */
    public static boolean getPermission() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            return audioRecord.read(new short[bufferSize], 0, bufferSize) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }

    /**
     * 去掉首尾空白（含全角空格）与换行
     */
    public static String trimStr(String str) {
        return str == null ? "" : str.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
    }

    /**
     * 科室名称列表去掉末尾的分隔逗号
     */
    public static String subStringDpt(String dptNames) {
        if (StringUtils.isBlank(dptNames)) {
            return "";
        }
        return dptNames.endsWith(",") ? dptNames.substring(0, dptNames.length() - 1) : dptNames;
    }

    /**
     * 日期时间去掉秒："yyyy-MM-dd HH:mm:ss" 显示为 "yyyy-MM-dd HH:mm"
     */
    public static String dateStringSecondFilter(String date) {
        if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}(\\.\\d+)?")) {
            return date.substring(0, 16);
        }
        return date;
    }

    /**
     * 日期时间去掉年和秒："yyyy-MM-dd HH:mm:ss" 显示为 "MM-dd HH:mm"
     */
    public static String dateStringWithoutYearAndSecond(String date) {
        String minute = dateStringSecondFilter(date);
        return minute != null && !minute.equals(date) ? minute.substring(5) : date;
    }

    public static boolean ContainsOrderTimeType(String orderType) {
        return orderType != null && ORDER_TIME_TYPES.contains(orderType.trim());
    }

    /**
     * 替换地址中的占位符：n 个 "@" 代表第 n 个参数（先替换长的）
     */
    public static String replaceUrlWithAt(String url, String... values) {
        if (url == null) {
            return null;
        }
        for (int n = values.length; n >= 1; n--) {
            char[] at = new char[n];
            Arrays.fill(at, '@');
            url = url.replace(new String(at), StringUtils.nullStrToEmpty(values[n - 1]));
        }
        return url;
    }

    /**
     * 文字与边框同色的圆角边框
     */
    public static void setColorStyle(Context context, TextView textView, float radius, float width, int color) {
        textView.setTextColor(context.getResources().getColor(color));
        float[] outerRadii = new float[8];
        float[] innerRadii = new float[8];
        Arrays.fill(outerRadii, radius + width);
        Arrays.fill(innerRadii, radius);
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerRadii, new RectF(width, width, width, width), innerRadii));
        drawable.getPaint().setColor(context.getResources().getColor(color));
        textView.setBackground(drawable);
    }

    public static SpannableString getHighLightKeyWord(int color, String content, String[] keyWords) {
        SpannableString spannable = new SpannableString(content);
        for (String keyWord : keyWords) {
            if (StringUtils.isEmpty(keyWord)) {
                continue;
            }
            int start = content.indexOf(keyWord);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = content.indexOf(keyWord, start + keyWord.length());
            }
        }
        return spannable;
    }

    public static String getHignLightKeyWordForHTML(int color, String content, String[] keyWords) {
        String colorText = String.format("#%06X", 0xFFFFFF & color);
        for (String keyWord : keyWords) {
            if (StringUtils.isNotBlank(keyWord)) {
                content = content.replace(keyWord, "<font color=\"" + colorText + "\">" + keyWord + "</font>");
            }
        }
        return content;
    }

    /**
     * 同一位置连续相同的索引字母只保留第一个（分组标题只画在每组第一项上）
     */
    public static void removeDuplicate(Map<Integer, String> keys) {
        String last = null;
        Iterator<Map.Entry<Integer, String>> iterator = keys.entrySet().iterator();
        while (iterator.hasNext()) {
            String value = iterator.next().getValue();
            if (value != null && value.equals(last)) {
                iterator.remove();
            } else {
                last = value;
            }
        }
    }

    /**
     * [min, max] 中取 n 个不重复的随机数；范围不够时返回 null
     */
    public static int[] randomArray(int min, int max, int n) {
        int len = max - min + 1;
        if (max < min || n > len) {
            return null;
        }
        List<Integer> source = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            source.add(i);
        }
        Random random = new Random();
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = source.remove(random.nextInt(source.size()));
        }
        return result;
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < CLICK_DELAY) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void checkFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * 文件不存在时连同目录一起创建，返回文件是否可用
     */
    public static boolean checkFile(String path) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    /**
     * 重启应用：清空任务栈打开启动页，并结束当前进程
     */
    public static void doRestart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * PCM 录音加上 WAV 文件头另存
     */
    public static void convertWavFile(String pcmPath, String wavPath) {
        File pcmFile = new File(pcmPath);
        long dataLength = pcmFile.length();
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] header = new byte[WAV_HEADER_SIZE];
        writeText(header, 0, "RIFF");
        writeInt(header, 4, (int) (dataLength + 36));
        writeText(header, 8, "WAVEfmt ");
        writeInt(header, 16, 16);
        writeShort(header, 20, 1);
        writeShort(header, 22, CHANNELS);
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, byteRate);
        writeShort(header, 32, CHANNELS * BITS_PER_SAMPLE / 8);
        writeShort(header, 34, BITS_PER_SAMPLE);
        writeText(header, 36, "data");
        writeInt(header, 40, (int) dataLength);
        try (FileInputStream in = new FileInputStream(pcmFile); FileOutputStream out = new FileOutputStream(wavPath)) {
            out.write(header);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            new File(wavPath).delete();
        }
    }

    /**
     * WAV 录音时长（毫秒），按文件头中的字节率计算
     */
    public static long getWavLength(String wavPath) {
        File file = new File(wavPath);
        byte[] header = new byte[WAV_HEADER_SIZE];
        try (FileInputStream in = new FileInputStream(file)) {
            if (in.read(header) < WAV_HEADER_SIZE) {
                return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        int byteRate = (header[28] & 0xff) | (header[29] & 0xff) << 8 | (header[30] & 0xff) << 16 | (header[31] & 0xff) << 24;
        return byteRate <= 0 ? 0 : (file.length() - WAV_HEADER_SIZE) * 1000 / byteRate;
    }

    private static void writeText(byte[] header, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            header[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void writeInt(byte[] header, int offset, int value) {
        writeShort(header, offset, value & 0xffff);
        writeShort(header, offset + 2, value >>> 16);
    }

    private static void writeShort(byte[] header, int offset, int value) {
        header[offset] = (byte) (value & 0xff);
        header[offset + 1] = (byte) ((value >> 8) & 0xff);
    }
}
