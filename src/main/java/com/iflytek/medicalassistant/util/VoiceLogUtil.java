/*
 * Builds analytics events for voice input, actions and clicks and hands them to
 * IFlyAnalyticsManager. A single shared instance holds the page id, the context and one pending
 * event. init sets the context and page id and clears the pending event, while onVoiceStart or
 * onActionStart record the start time, log type and event type. The voice and action uploads read
 * that state and then clear the event type. Click uploads stand alone with a fixed duration of 1,
 * and every upload assembles its Logger through generateVoiceLog.
 */
package com.iflytek.medicalassistant.util;

import android.content.Context;

import com.iflytek.analytics.IFlyAnalyticsConfig;
import com.iflytek.analytics.IFlyAnalyticsManager;
import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.analytics.model.Logger;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.mobilexyys.uniform.domain.DeviceInfo;
import com.iflytek.mobilexyys.uniform.utils.AppConfig;
import com.iflytek.analytics.utils.NetworkUtils;
import com.iflytek.mobilex.utils.PackageUtils;

import java.util.HashMap;
import java.util.Map;

public class VoiceLogUtil {

    /**
     * Log types are passed to the Logger as its event type; click uploads always use
     * LOG_TYPE_CLICK.
     */
    public static final int LOG_TYPE_VOICE = 8;

    public static final int LOG_TYPE_ACTION = 9;

    public static final int LOG_TYPE_CLICK = 10;

    /**
     * Voice types are sent as the voiceType extra data value.
     */
    public static final String TYPE_VOICE_MEMO = "1";

    public static final String TYPE_VOICE_CASE = "2";

    public static final String TYPE_VOICE_ALARM = "3";

    public static final String TYPE_VOICE_ADVICE = "4";

    public static final String TYPE_VOICE_ORDER = "5";

    /**
     * Action types are sent as the handleType extra data value.
     */
    public static final String TYPE_ACT_SUBMIT = "1";

    public static final String TYPE_ACT_SAVE = "2";

    public static final String TYPE_ACT_BACK = "3";

    public static final String TYPE_ACT_DEL = "4";

    /**
     * Status strings are sent as voiceStatus or handleStatus.
     */
    public static final String LOG_STATUS_SUCCESS = "1";

    public static final String LOG_STATUS_FAILED = "0";

    /**
     * Set by the start methods and subtracted from the end time in onVoiceLogUpload; init resets
     * it to 0.
     */
    private long mStartTime = 0;

    private static VoiceLogUtil mVoiceLogUtilInstance;

    private Context mContext;

    private int mLogType;

    private String mPageId = "";

    private String mEventType = "";

    /**
     * Used as the event id of voice uploads; when it is blank the page id is used instead.
     */
    private String mSid = "";

    public static VoiceLogUtil getInstance() {
        synchronized (VoiceLogUtil.class) {
            if (mVoiceLogUtilInstance == null) {
                mVoiceLogUtilInstance = new VoiceLogUtil();
            }
        }
        return mVoiceLogUtilInstance;
    }

    public void init(Context context, String pageId) {
        // A null context keeps the previous one, so the page can change without losing the context
        // used for uploads.
        if (context != null) {
            mContext = context;
        }
        mPageId = pageId;
        reset();
    }

    /**
     * Shares its fields with onActionStart, so whichever start is called last defines the pending
     * event.
     */
    public void onVoiceStart(long startTime, int logType, String type) {
        if (!isRecordLog()) {
            return;
        }
        this.mStartTime = startTime;
        this.mLogType = logType;
        this.mEventType = type;
    }

    public void onActionStart(long startTime, int logType, String type) {
        if (!isRecordLog()) {
            return;
        }
        this.mStartTime = startTime;
        this.mLogType = logType;
        this.mEventType = type;
    }

    /**
     * 上传语音埋点
     *
     * @param endTime:结束时间
     * @param status：记录的状态是1或者0
     * @param desc：当前的动作
     * @param unid：true 需要传值，false 不需要上传
     */
    public void onVoiceLogUpload(long endTime, String status, String desc, boolean unid) {
        if (!isRecordLog()) {
            return;
        }
        String eventId = mPageId;
        // Duration is the gap from the last start: start 1000 and end 3500 give 2500, and with no
        // start since init it equals endTime.
        long duration = endTime - mStartTime;

        Map<String, String> extrData = new HashMap<>();
        extrData.put("voiceStatus", status);
        extrData.put("voiceDesc", desc);
        extrData.put("voiceType", mEventType);

        String pageUNID = IFlyClickAgent.getPageUNId(eventId);
        String accessId = IFlyClickAgent.getSessionId();
        // The page unid and session id are always looked up but only attached when unid is true; a
        // blank unid is sent as an empty string.
        if (unid) {
            extrData.put("unid", com.iflytek.mobilex.utils.StringUtils.isBlank(pageUNID) ? "" : pageUNID);
            extrData.put("accessId", accessId);
        }

        // The fallback is written back to mSid, so later voice uploads keep this page id until
        // setmSid replaces it.
        mSid = com.iflytek.mobilex.utils.StringUtils.isBlank(mSid) ? mPageId : mSid;

        Logger logger = generateVoiceLog(mContext, mStartTime, "", duration, mSid, mLogType, extrData);
        // Clearing the event type ends the pending event; the start values stay until the next
        // start or init.
        mEventType = "";
        IFlyAnalyticsManager.getInstance().onEvent(mContext, logger);
    }

    public void onClickLogUpload(long time, String eventId, String desc) {
        if (!isRecordLog()) {
            return;
        }
        HashMap<String, String> extrData = new HashMap<>();
        Logger logger = generateVoiceLog(mContext, time, desc, 1, eventId, LOG_TYPE_CLICK, extrData);

        IFlyAnalyticsManager.getInstance().onEvent(mContext, logger);
    }

    /**
     * 带额外数据的点击埋点上传
     */
    public void onClickLogUpload(long time, String eventId, String desc, Map<String, String> extrData) {
        if (!isRecordLog()) {
            return;
        }

        Logger logger = generateVoiceLog(mContext, time, desc, 1, eventId, LOG_TYPE_CLICK, extrData);

        IFlyAnalyticsManager.getInstance().onEvent(mContext, logger);
    }

    /**
     * Uses the passed context rather than mContext, so it works without init.
     */
    public void onNotifyClickLogUpload(Context context, long time, String eventId, String desc, String pushType, String tempId) {
        if (!isRecordLog()) {
            return;
        }

        Map<String, String> extrData = new HashMap<>();
        extrData.put("pushType", pushType);
        extrData.put("tempId", tempId);

        Logger logger = generateVoiceLog(context, time, desc, 1, eventId, LOG_TYPE_CLICK, extrData);

        IFlyAnalyticsManager.getInstance().onEvent(context, logger);
    }

    public void onActionLogUpload(long date, String status, boolean needUnid) {
        if (!isRecordLog()) {
            return;
        }
        // Requires a start call since the last upload, because each voice or action upload clears
        // mEventType.
        if (com.iflytek.mobilex.utils.StringUtils.isBlank(mEventType)) {
            return;
        }

        String eventId = mPageId;

        Map<String, String> extrData = new HashMap<>();
        extrData.put("handleType", mEventType);
        extrData.put("handleStatus", status);

        String pageUNID = IFlyClickAgent.getPageUNId(eventId);
        String accessId = IFlyClickAgent.getSessionId();
        if (needUnid) {
            extrData.put("unid", com.iflytek.mobilex.utils.StringUtils.isBlank(pageUNID) ? "" : pageUNID);
            extrData.put("accessId", accessId);
        }

        // The date argument becomes the Logger date, and the log type comes from the last start.
        Logger logger = generateVoiceLog(mContext, date, "", 1, eventId, mLogType, extrData);
        mEventType = "";
        IFlyAnalyticsManager.getInstance().onEvent(mContext, logger);
    }

    /**
     * 其他不需要duration的动作类埋点上传接口
     *
     * @param handleType          动作类型
     * @param loggerType（ACTION传9）
     * @param date                只需要一个时间值
     * @param status              "0"/"1"
     * @param needUnid            为true则需要上传UNID和点击流Id
     */
    public void onActionLogUploadWithoutDuration(String handleType, int loggerType, long date, String status, boolean needUnid) {
        if (!isRecordLog()) {
            return;
        }

        String eventId = mPageId;

        Map<String, String> extrData = new HashMap<>();
        extrData.put("handleType", handleType);
        extrData.put("handleStatus", status);

        String pageUNID = IFlyClickAgent.getPageUNId(eventId);
        String voiceId = IFlyClickAgent.getSessionId();
        if (needUnid) {
            extrData.put("unid", com.iflytek.mobilex.utils.StringUtils.isBlank(pageUNID) ? "" : pageUNID);
            extrData.put("accessId", voiceId);
        }

        Logger logger = generateVoiceLog(mContext, date, "", 1, eventId, loggerType, extrData);
        // The handle type comes from the argument, yet the pending event type is still cleared, so
        // a prior onActionStart is discarded.
        mEventType = "";
        IFlyAnalyticsManager.getInstance().onEvent(mContext, logger);
    }

    private Logger generateVoiceLog(final Context context, long date, String desc, long duration, String eventId, int eventType, Map<String, String> extrData) {
        // Each field is read fresh per event through the given context, from app config, package
        // version, analytics config, device info and network state.
        Logger logger = new Logger();
        logger.setAppId(AppConfig.getAppId(context));
        logger.setAppVersion(PackageUtils.getFullVersion(context));
        logger.setBusiAppId(AppConfig.getBusiAppId());
        logger.setChannel(IFlyAnalyticsConfig.getChannel(context));
        logger.setDate(date);
        logger.setDesc(desc);
        logger.setDeviceId(DeviceInfo.getDefaultDeviceInfo(context).getUUID());
        logger.setDuration(duration);
        logger.setEventid(eventId);
        logger.setEventtype(eventType);
        logger.setExtradata(extrData);
        logger.setLocationId(IFlyAnalyticsConfig.getLocation());
        logger.setNetworkModel(NetworkUtils.getNetworkModel(context));
        logger.setUserType(IFlyAnalyticsConfig.getUserType());

        return logger;
    }

    /**
     * Returns true, so the checks in every upload never skip.
     */
    private boolean isRecordLog() {
        return true;
    }

    public void setmPageId(String mPageId) {
        this.mPageId = mPageId;
    }

    public void setAdviceUNID(String unid) {
        // Without a context set by init the unid is neither stored nor read; the value itself
        // lives in CacheUtil.
        if (mContext == null) {
            return;
        }
        CacheUtil.getInstance().setAdviceUnid(unid);
    }

    public String getAdviceUNID() {
        if (mContext == null) {
            return "";
        }
        return CacheUtil.getInstance().getAdviceUnid();
    }

    public String getmSid() {
        return mSid;
    }

    public void setmSid(String mSid) {
        this.mSid = mSid;
    }

    /**
     * Clears only the pending event; page id, session id and context are kept.
     */
    private void reset() {
        mLogType = 0;
        mEventType = "";
        mStartTime = 0;
    }

}
