package com.iflytek.medicalassistant.widget.aiui.player;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能和对话界面使用的播放接口，播放由 AIUIPlayerSingleton 完成
 */
public class AIUIPlayerUtil {

    /**
     * 把技能结果列表中每项 urlKey 字段的音频地址作为待播放列表
     */
    public void setPreSongList(JSONArray items, String urlKey) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && !item.optString(urlKey).isEmpty()) {
                urls.add(item.optString(urlKey));
            }
        }
        AIUIPlayerSingleton.getInstance().setPreSongList(urls);
    }

    public void playPreSongList() {
        AIUIPlayerSingleton.getInstance().playPreSongList();
    }

    public void stop() {
        AIUIPlayerSingleton.getInstance().stop();
    }
}
