/*
 * Holds one analytics event: an id, timing and session fields, extension, module and object ids, a
 * duration and a map of user-defined parameters. It is filled either from just an id or from an
 * IFlyCollector.EventInfo. isLegal is the check a caller runs before using the entity. It needs an
 * id that passes StringValidator.isValidKey and a duration that is not negative. When a parameter
 * map is present, it must have no more than 100 entries and every key must pass the same key
 * check.
 */
package com.iflytek.idata.entity;

import android.text.TextUtils;

import com.iflytek.idata.IFlyCollector;
import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.util.Logger2;
import com.iflytek.idata.util.StringValidator;

import java.util.Map;

/**
 * 自定义事件数据实体类
 */
public class EventEntity {

    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_PAGE = "page";
    public static final String TYPE_ACCOUNT = "account";

    public static final String TYPE_BIND_USER_ID = "user_login";
    public static final String TYPE_UNBIND_USER_ID = "user_logout";

    /**
     * 事件id
     */
    public String idString;

    public long startTs;
    public long localStartTs;
    public String sid;
    public int index;
    public String type;
    public String uid;
    /**
     * 扩展字段
     */
    public String extString;
    /**
     * 模块id
     */
    public String mid;
    /**
     * 信源id
     */
    public String oid;
    /**
     * 操作时长
     */
    public long durationLong;
    /**
     * 自定义参数
     */
    public Map<String, String> udMap;


    /**
     * Sets only the id, so every other field keeps its default (null or 0); a null udMap skips the
     * map checks in isLegal.
     */
    public EventEntity(String idString) {
        this.idString = idString;
    }

    /**
     * 构造自定义事件对象
     *
     * @param eventInfo EventInfo对象
     */
    public EventEntity(IFlyCollector.EventInfo eventInfo) {
        // Stores what the EventInfo getters return, so isLegal later checks the very map that
        // getUdMap handed back.
        this.idString = eventInfo.getEventId();
        this.extString = eventInfo.getExtension();
        this.mid = eventInfo.getModuleId();
        this.oid = eventInfo.getObjectId();
        this.durationLong = eventInfo.getDuration();
        this.udMap = eventInfo.getUdMap();
    }

    /**
     * 是否合法
     */
    public boolean isLegal() {
        try {
            // The id must be non-empty and match the key pattern: a letter or underscore first,
            // then at most 127 letters, digits, underscores or dots.
            if (!isIdValid()) {
                Logger2.error("EventEntity", "event id is invalid");
                return false;
            }
            if (durationLong < 0) {
                Logger2.error("EventEntity", "event duration cannot be negative");
                return false;
            }
            if (udMap != null) {
                // A map of 100 entries passes and one of 101 is rejected outright; an empty map
                // passes.
                int size = udMap.size();
                if (size <= 100) {   //如果用户设置的自定义事件参数超过了100个，则丢弃
                    //遍历自定义事件的所有参数，判断参数名是否有效
                    for (Map.Entry<String, String> entry : udMap.entrySet()) {
                        String key = entry.getKey();
                        // Only keys are checked; values are never inspected, so a null or very
                        // long value still passes.
                        if (!StringValidator.isValidKey(key)) {
                            Logger2.error("EventEntity", "key " + key + " length is large than "
                                    + SdkConfig.eventMask + " or has invalid characters");
                            return false;
                        }
                    }
                } else {
                    Logger2.error("EventEntity", "invalid event map, size large than 100");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Logger2.warn("EventEntity", "invalid event param " + e.toString());
            return false;
        }
    }

    private boolean isIdValid() {
        return !TextUtils.isEmpty(idString) && StringValidator.isValidKey(idString);
    }

}
