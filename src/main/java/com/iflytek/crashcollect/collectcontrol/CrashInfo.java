/*
 * Describes one crash or captured error: its kind, stack, message and thread, plus the device,
 * app, user and log context filled in by BaseEnvironmentCollectImpl. Records travel as JSON.
 * toJSONObject writes the fields and leaves out empty optional strings and collections, and the
 * two fromJson methods read them back, with the String form delegating to the JSONObject form.
 * Failures on either path are logged and give a null or empty result instead of being thrown.
 * Equality and hashing use only type, thread id, stack, message and thread name, so two reports of
 * the same failure from different times or devices compare equal.
 */
package com.iflytek.crashcollect.collectcontrol;

import com.iflytek.crashcollect.baseinfocollect.ThreadInfo;
import com.iflytek.crashcollect.util.Logging;
import com.iflytek.crashcollect.util.text.StringUtils2;
import com.iflytek.crashcollect.util.collection.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashInfo implements Serializable {

    /**
     * Codes stored in type. A record read from JSON without a type key gets 0, which is
     * JAVA_CRASH, because optInt defaults to 0.
     */
    public static final int JAVA_CRASH = 0;

    public static final int NAVITE_CRASH = 1;

    public static final int ANR_CRASH = 2;

    public static final int ERROR = 3;

    public static final int CATCH_EXCEPTION = 4;

    /**
     * Not set by the constructor; while it is null, toJSONObject leaves the key out.
     */
    public String id;

    public int type;

    public String crashStack;

    public String crashMsg;

    /**
     * Numeric id of the crashing thread, one of the five fields that equals and hashCode compare.
     */
    public long crashThread;

    /**
     * BaseEnvironmentCollectImpl rewrites this as processName#name when filling, so a filled
     * record no longer equals an unfilled copy of itself.
     */
    public String crashThreadName;

    public String crashTime;

    public String exname;

    public String anrthread;

    public String anrmsg;

    public String anrtraces;

    public String deviceImei;

    public String deviceMac;

    public int deviceApiLevel;

    public long deviceMemoryTotal;

    public String deviceName;

    public boolean deviceRooted;

    public String deviceSystemVersion;

    public long inneralSpaceTotal;

    public long inneralSpaceAvailable;

    public long memoryAvailable;

    public String packagename;

    public long sdcardSpaceAvailable;

    public long sdcardSpaceTotal;

    public String sdkVersion;

    public String systemLogCat;

    public int userStergyInfo;// 用户策略

    /**
     * A non-null list set before filling is kept rather than replaced; after a JSON round trip an
     * empty list comes back as null.
     */
    public List<ThreadInfo> threadsInfos;

    public String uid;

    public String channel;

    /**
     * extra and customerdata are written as nested JSON objects only when non-null, and are read
     * back as string maps.
     */
    public Map<String, String> extra;

    public Map<String, String> customerdata;

    public String appId;// 程序的appId

    public String appVersion;

    public String usedApp;

    /**
     * Holds entries that each end with the !@# separator; the same holds for crashSetups.
     */
    public String opLogs;

    public String crashSetups;// 崩溃现场参数

    public String apn;

    public String customLog;// 用户自定义日志

    /**
     * Copied from the user strategy settings; stays 0 when none were present at fill time.
     */
    public long millisSinceStart;

    public String javaStack;

    /**
     * Only the identity fields come in here; all other fields start as null, 0 or false until a
     * fill or fromJson sets them.
     */
    public CrashInfo(int type, String crashStack, String crashMsg, long crashThread, String crashThreadName) {
        this.type = type;
        this.crashStack = crashStack;
        this.crashMsg = crashMsg;
        this.crashThread = crashThread;
        this.crashThreadName = crashThreadName;
    }

    /**
     * Three rules decide what is written. putOpt drops null values but keeps empty strings, so a
     * uid of "" is still written. The isNotEmpty checks drop what StringUtils2 counts as empty.
     * Primitives are always written. If an exception occurs partway, the fields added so far are
     * kept and returned.
     */
    public JSONObject toJSONObject() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.putOpt("id", id);
            object.putOpt("type", type);
            object.putOpt("crashStack", crashStack);
            object.putOpt("crashMsg", crashMsg);
            object.putOpt("crashThread", crashThread);
            object.putOpt("crashThreadName", crashThreadName);
            object.putOpt("crashTime", crashTime);
            object.putOpt("deviceImei", deviceImei);
            object.putOpt("deviceMac", deviceMac);
            object.putOpt("deviceApiLevel", deviceApiLevel);
            object.putOpt("deviceMemoryTotal", deviceMemoryTotal);
            object.putOpt("deviceName", deviceName);
            object.putOpt("deviceRooted", deviceRooted);
            object.putOpt("deviceSystemVersion", deviceSystemVersion);
            object.putOpt("inneralSpaceTotal", inneralSpaceTotal);
            object.putOpt("sdcardSpaceTotal", sdcardSpaceTotal);
            object.putOpt("inneralSpaceAvailable", inneralSpaceAvailable);
            object.putOpt("memoryAvailable", memoryAvailable);
            object.putOpt("packagename", packagename);
            object.putOpt("sdcardSpaceAvailable", sdcardSpaceAvailable);
            object.putOpt("sdkVersion", sdkVersion);
            object.putOpt("systemLogCat", systemLogCat);
            object.putOpt("userStergyInfo", userStergyInfo);
            // The key is left out for a null or empty list, and fromJson then restores null rather
            // than an empty list.
            if (!CollectionUtils.isEmpty(threadsInfos)) {
                JSONArray array = new JSONArray();
                for (ThreadInfo threadInfo : threadsInfos) {
                    array.put(threadInfo.toJSONObject());
                }
                object.putOpt("threadsInfos", array);
            }
            object.putOpt("uid", uid);
            object.putOpt("channel", channel);
            object.putOpt("apn", apn);
            if (extra != null)
                object.putOpt("extra", new JSONObject(extra));
            if (customerdata != null)
                object.putOpt("customerdata", new JSONObject(customerdata));
            if (StringUtils2.isNotEmpty(usedApp)) {
                object.putOpt("usedApp", usedApp);
            }
            if (StringUtils2.isNotEmpty(opLogs)) {
                object.putOpt("opLogs", opLogs);
            }
            if (StringUtils2.isNotEmpty(crashSetups)) {
                object.putOpt("crashSetups", crashSetups);
            }
            if (StringUtils2.isNotEmpty(appVersion)) {
                object.putOpt("appVersion", appVersion);
            }
            if (StringUtils2.isNotEmpty(exname)) {
                object.putOpt("exname", exname);
            }
            if (StringUtils2.isNotEmpty(anrmsg)) {
                object.putOpt("anrmsg", anrmsg);
            }
            if (StringUtils2.isNotEmpty(anrthread)) {
                object.putOpt("anrthread", anrthread);
            }
            if (StringUtils2.isNotEmpty(anrtraces)) {
                object.putOpt("anrtraces", anrtraces);
            }
            object.putOpt("appId", appId);
            if (StringUtils2.isNotEmpty(customLog)) {
                object.putOpt("customLog", customLog);
            }
            object.putOpt("millisSinceStart", millisSinceStart);
            if (StringUtils2.isNotEmpty(javaStack)) {
                object.putOpt("javaStack", javaStack);
            }
        } catch (Exception e) {
            Logging.e("CrashInfo", "toJSONObject error", e);
        }
        return object;
    }

    /**
     * Yields an empty string when toJSONObject returned null or printing failed.
     */
    public String toJson() {
        String json = "";
        try {
            JSONObject object = toJSONObject();
            json = object.toString();
        } catch (Exception e) {
            Logging.e("CrashInfo", "toJson error", e);
        }
        return json;
    }

    /**
     * Text that StringUtils2.isEmpty accepts returns null without parsing, and a parse error is
     * logged and also returns null.
     */
    public static CrashInfo fromJson(String json) {
        CrashInfo crashInfo = null;
        if (StringUtils2.isEmpty(json)) {
            return crashInfo;
        }
        try {
            JSONObject object = new JSONObject(json);
            crashInfo = fromJson(object);
        } catch (Exception e) {
            Logging.e("CrashInfo", "toJson error", e);
        }
        return crashInfo;
    }

    /**
     * Reads every key that toJSONObject writes. Absent strings come back as empty strings, absent
     * numbers as 0 and absent booleans as false, so null string fields turn into empty strings
     * across a round trip. A missing threadsInfos, extra or customerdata stays null.
     */
    public static CrashInfo fromJson(JSONObject object) {
        CrashInfo crashInfo = null;
        if (null == object) {
            return crashInfo;
        }
        try {
            String id = object.optString("id");
            int type = object.optInt("type");
            String crashStack = object.optString("crashStack");
            String crashMsg = object.optString("crashMsg");
            long crashThread = object.optLong("crashThread");
            String crashThreadName = object.optString("crashThreadName");
            String crashTime = object.optString("crashTime");
            String deviceImei = object.optString("deviceImei");
            String deviceMac = object.optString("deviceMac");
            int deviceApiLevel = object.optInt("deviceApiLevel");
            long deviceMemoryTotal = object.optLong("deviceMemoryTotal");
            String deviceName = object.optString("deviceName");
            boolean deviceRooted = object.optBoolean("deviceRooted");
            String deviceSystemVersion = object.optString("deviceSystemVersion");
            long inneralSpaceTotal = object.optLong("inneralSpaceTotal");
            long sdcardSpaceTotal = object.optLong("sdcardSpaceTotal");
            long inneralSpaceAvailable = object.optLong("inneralSpaceAvailable");
            long memoryAvailable = object.optLong("memoryAvailable");
            String packagename = object.optString("packagename");
            long sdcardSpaceAvailable = object.optLong("sdcardSpaceAvailable");
            String sdkVersion = object.optString("sdkVersion");
            String systemLogCat = object.optString("systemLogCat");
            int userStergyInfo = object.optInt("userStergyInfo");
            JSONArray array = object.optJSONArray("threadsInfos");
            List<ThreadInfo> threadsInfos = null;
            // Entries that ThreadInfo.fromJson returns as null are skipped, so the list can be
            // shorter than the array; an empty array leaves the list null.
            if (null != array && array.length() > 0) {
                threadsInfos = new ArrayList<ThreadInfo>();
                for (int i = 0; i < array.length(); i++) {
                    ThreadInfo threadInfo = ThreadInfo.fromJson(array.optJSONObject(i));
                    if (null != threadInfo) {
                        threadsInfos.add(threadInfo);
                    }
                }
            }
            Map<String, String> extra = null;
            // has is true even for a JSON null or a value that isn't an object. In that case
            // optJSONObject gives null, keys() throws, and the catch below makes the whole method
            // return null.
            if (object.has("extra")) {
                JSONObject extraObject = object.optJSONObject("extra");
                extra = new HashMap<String, String>();
                Iterator<String> keys = extraObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String extraValue = extraObject.getString(key);
                    extra.put(key, extraValue);
                }
            }

            Map<String, String> cusData = null;
            if (object.has("customerdata")) {
                JSONObject extraObject = object.optJSONObject("customerdata");
                cusData = new HashMap<String, String>();
                Iterator<String> keys = extraObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String extraValue = extraObject.getString(key);
                    cusData.put(key, extraValue);
                }
            }
            String uid = object.optString("uid");
            String channel = object.optString("channel");
            String appId = object.optString("appId");
            String usedApp = object.optString("usedApp");
            String opLogs = object.optString("opLogs");
            String crashSetups = object.optString("crashSetups");
            String appVersion = object.optString("appVersion");
            String exname = object.optString("exname");
            String anrthread = object.optString("anrthread");
            String anrmsg = object.optString("anrmsg");
            String anrtraces = object.optString("anrtraces");
            String apn = object.optString("apn");
            String customLog = object.optString("customLog");
            long millisSinceStart = object.optLong("millisSinceStart");
            String javaStack = object.optString("javaStack");
            // The record is built only after every key has been read, so any exception above
            // leaves crashInfo null rather than half filled.
            crashInfo = new CrashInfo(type, crashStack, crashMsg, crashThread, crashThreadName);
            crashInfo.id = id;
            crashInfo.crashTime = crashTime;
            crashInfo.inneralSpaceAvailable = inneralSpaceAvailable;
            crashInfo.memoryAvailable = memoryAvailable;
            crashInfo.packagename = packagename;
            crashInfo.sdcardSpaceAvailable = sdcardSpaceAvailable;
            crashInfo.sdkVersion = sdkVersion;
            crashInfo.systemLogCat = systemLogCat;
            crashInfo.threadsInfos = threadsInfos;
            crashInfo.userStergyInfo = userStergyInfo;
            crashInfo.uid = uid;
            crashInfo.channel = channel;
            crashInfo.extra = extra;
            crashInfo.customerdata = cusData;
            crashInfo.appId = appId;
            crashInfo.usedApp = usedApp;
            crashInfo.opLogs = opLogs;
            crashInfo.crashSetups = crashSetups;
            crashInfo.appVersion = appVersion;
            crashInfo.exname = exname;
            crashInfo.anrmsg = anrmsg;
            crashInfo.anrthread = anrthread;
            crashInfo.anrtraces = anrtraces;
            crashInfo.deviceApiLevel = deviceApiLevel;
            crashInfo.deviceImei = deviceImei;
            crashInfo.deviceMac = deviceMac;
            crashInfo.deviceMemoryTotal = deviceMemoryTotal;
            crashInfo.deviceName = deviceName;
            crashInfo.deviceRooted = deviceRooted;
            crashInfo.deviceSystemVersion = deviceSystemVersion;
            crashInfo.inneralSpaceTotal = inneralSpaceTotal;
            crashInfo.sdcardSpaceTotal = sdcardSpaceTotal;
            crashInfo.apn = apn;
            crashInfo.customLog = customLog;
            crashInfo.millisSinceStart = millisSinceStart;
            crashInfo.javaStack = javaStack;
        } catch (Exception e) {
            Logging.e("CrashInfo", "toJson error", e);
        }
        return crashInfo;
    }

    /**
     * This requires the same type, thread id, stack, message and thread name. All other fields
     * are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        CrashInfo other = (CrashInfo) obj;
        // Compares the primitives first. Each string matches only when both sides are null or both
        // are equal, so a null stack never equals an empty one.
        return crashThread == other.crashThread && type == other.type
                && (crashStack != null ? crashStack.equals(other.crashStack) : other.crashStack == null)
                && (crashMsg != null ? crashMsg.equals(other.crashMsg) : other.crashMsg == null)
                && (crashThreadName != null ? crashThreadName.equals(other.crashThreadName) : other.crashThreadName == null);
    }

    /**
     * This mixes the same five fields that equals uses. Any field added to or
     * removed from one must be changed in the other.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (crashStack != null ? crashStack.hashCode() : 0);
        result = 31 * result + (crashMsg != null ? crashMsg.hashCode() : 0);
        // Folds the 64-bit id into 32 bits by XOR of its two halves: 0x100000002 gives 1 ^ 2 = 3.
        result = 31 * result + (int) (crashThread ^ (crashThread >>> 32));
        result = 31 * result + (crashThreadName != null ? crashThreadName.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

}
