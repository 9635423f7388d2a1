/*
 * Times events that were begun but not yet ended, keyed by event id in a static map. endEvent
 * stamps the stored entity's duration and session, hands it to CacheStore.addEvent, removes it and
 * rewrites the temp cache. flushEvents stamps every pending entity with its duration so far and
 * persists the whole set, which CacheStore.mergeUnfinishedEvents can later append to the event
 * cache.
 */
package com.iflytek.idata;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.util.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 事件计时器
 */

public class EventTimer {
    /**
     * Keyed by idString, so beginning the same id again replaces the earlier entity and its start
     * time.
     */
    private static Map<String, EventEntity> pendingEvents = new HashMap<String, EventEntity>();

    /**
     * 计算未结束事件的时长并缓存
     *
     * @param context 上下文
     */
    public static void flushEvents(Context context) {
        Set<Map.Entry<String, EventEntity>> eventSet = pendingEvents.entrySet();
        long now = SystemClock.elapsedRealtime();
        for (Map.Entry<String, EventEntity> entry : eventSet) {
            fillDuration(now, entry.getValue());
        }
        CacheStore.flushTempEvents(context, pendingEvents);
    }

    /**
     * 开始计时事件
     *
     * @param entity 事件实体
     */
    public static void beginEvent(EventEntity entity) {
        // Adding is refused only once more than 100 entries exist, so up to 101 distinct ids can
        // be pending.
        if (pendingEvents.size() > 100) {
            Logger2.warn("Collector", "too many template events,please call onEventEnd to decrease first!");
            return;
        }
        pendingEvents.put(entity.idString, entity);
    }

    /**
     * 结束事件
     *
     * @param context     环境上下文
     * @param eventEntity 事件实体
     */
    public static void endEvent(Context context, EventEntity eventEntity) {
        if (pendingEvents.containsKey(eventEntity.idString)) {
            // The stored entity, not the one passed in, is recorded, so the start time and fields
            // from beginEvent are used. The argument only supplies the key.
            EventEntity tempEventEntity = pendingEvents.get(eventEntity.idString);
            long duration = SystemClock.elapsedRealtime();
            fillDuration(duration, tempEventEntity);
            CacheStore.addEvent(context, tempEventEntity);
            pendingEvents.remove(eventEntity.idString);
            // Rewrites the temp cache so the ended event is no longer among the unfinished ones.
            CacheStore.flushTempEvents(context, pendingEvents);
        } else {
            Logger2.debug("Collector", "Call onEventEnd before onEventBegin");
        }
    }

    /**
     * 填充时间
     *
     * @param now 当前时间
     * @param aEventEntity  事件实体
     */
    private static void fillDuration(long now, EventEntity aEventEntity) {
        // For example, a localStartTs of 5000 and a now of 8000 give a duration of 3000. Both
        // callers pass SystemClock.elapsedRealtime() as now.
        aEventEntity.durationLong = now - aEventEntity.localStartTs;
        aEventEntity.sid = SdkConfig.sessionId;
        if (SdkConfig.isSending && !TextUtils.isEmpty(SdkConfig.channel)) {
            aEventEntity.uid = SdkConfig.channel;
        }
    }
}
