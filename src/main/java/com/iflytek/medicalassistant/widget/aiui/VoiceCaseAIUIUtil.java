/*
 * Drives one AIUI agent for voice entry. initAIUI creates it from the rounds config asset, whose
 * log path holds the creation time it returns. Recording, text understanding and cloud synthesis
 * are started by sending AIUI messages, and sendMessage first wakes the agent unless the last
 * reported state is 3. mAIUIListener tracks that state and forwards results, errors and synthesis
 * events to one registered AIUISingleListener. startRecord opens a user voice RawMessage. Each iat
 * result fed to updateVoiceMessageFromIAT rewrites its cacheContent, and stopRecord stores the
 * recording length.
 */
package com.iflytek.medicalassistant.widget.aiui;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCaseAIUIUtil {
    private AIUIAgent mAIUIAgent = null;
    /**
     * Last state reported by a state event, starting at 0. sendMessage treats 3 as awake, and
     * stopRecordAudio sends no stop while it is 2.
     */
    private int mAIUIState;
    /**
     * Set by getRoundParams just before the log path is written. It stays 0 if reading or parsing
     * the config fails before that step.
     */
    private long mCurrentTimeMillis;
    private boolean stopResult = false;
    /**
     * Holds partial results by their sn sequence number, so every sn must be below 256. A slot
     * keeps its text until a replace range or the last packet clears it.
     */
    private String[] mIATPGSStack = new String[256];//wpgs
    /**
     * Text of utterances already finished on a last packet, put before the current partial text.
     */
    private List<String> mInterResultStack = new ArrayList<String>();
    private Context application;

    public VoiceCaseAIUIUtil(Context context) {
        application = context;
    }

    /**
     * Builds the agent only once, and later calls return the stored time without reading the
     * config again. Every send method does nothing until this has run, because each checks for a
     * null agent.
     */
    public long initAIUI() {
        if (mAIUIAgent == null) {
            mAIUIAgent = AIUIAgent.createAgent(application, getRoundParams(), mAIUIListener);
        }
        return mCurrentTimeMillis;
    }

    private AIUIListener mAIUIListener = new AIUIListener() {

        @Override
        public void onEvent(AIUIEvent event) {
            switch (event.eventType) {
                case 1: // 结果事件
                    try {
                        // The info JSON only names a content id; the result itself is UTF-8 JSON
                        // bytes in the event Bundle under that id. params.sub, such as "nlp" or
                        // "iat", reaches the listener as its second argument, and any parsing
                        // failure is printed and the event dropped.
                        JSONObject bizParamJson = new JSONObject(event.info);
                        JSONObject data = bizParamJson.getJSONArray("data").getJSONObject(0);
                        JSONObject params = data.getJSONObject("params");
                        JSONObject content = data.getJSONArray("content").getJSONObject(0);

                        if (content.has("cnt_id")) {
                            String cnt_id = content.getString("cnt_id");
                            String json = new String(event.data.getByteArray(cnt_id), "utf-8");
                            if(TextUtils.isEmpty(json)){
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(json);
                            String sub = params.optString("sub");
                            // 解析得到语义结果
                            if (mAIUISingleListener != null) {
                                mAIUISingleListener.onResult(event.data, sub, jsonObject);
                            }
                            if ("nlp".equals(sub)) {
                            } else if ("iat".equals(sub)) {
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    break;
                case 2: // 错误事件
                    if (mAIUISingleListener != null) {
                        mAIUISingleListener.onErrorResult(event);
                    }
                    LogUtil.e("AIUIConstant", "EVENT_ERROR__" + event.info);
                    break;
                case 3: // 状态事件
                    LogUtil.e("AIUIConstant", "EVENT_STATE" + event.arg1);
                    // Stored so sendMessage and stopRecordAudio can decide whether to wake the
                    // agent or send a stop.
                    setAIUIState(event.arg1);
                    break;
                case 6:
                    if (mAIUISingleListener != null) {
                        mAIUISingleListener.onEventVod(event);
                    }
                    break;
                case 15: // 合成事件
                    if (mAIUISingleListener != null) {
                        mAIUISingleListener.onProcessTTS(event);
                    }

                    break;
            }
        }
    };

    //获取服务参数配置
    private String getAIUIParams(String rounds) {

        // Chooses the asset by mode: "chat", "rounds", or the order config for anything else. It
        // returns the JSON re-serialized, or an empty string if reading or parsing fails.
        String params = "";

        AssetManager am = application.getResources().getAssets();
        try {
            InputStream is = null;
            if (StringUtils.isEquals("chat", rounds)) {
                is = am.open("cfg/aiui_phone_chat.cfg");
            } else if (StringUtils.isEquals("rounds", rounds)) {
                is = am.open("cfg/aiui_phone_rounds.cfg");
            } else {
                is = am.open("cfg/aiui_phone_order.cfg");
            }
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            params = new String(buffer);
            // 将text转为JsonObject
            JSONObject JSONBoject = new JSONObject(params);
            params = JSONBoject.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    //获取服务参数配置
    private String getRoundParams() {

        // Reads the rounds config and sets log.datalog_path to VOICE_CASE_PATH plus the current
        // time and a slash; a time of 1234 gives VOICE_CASE_PATH + "1234/". The config must
        // contain a log object, otherwise the JSONException leaves an empty string for
        // createAgent.
        String params = "";

        AssetManager am = application.getResources().getAssets();
        try {
            InputStream is = am.open("cfg/aiui_phone_rounds.cfg");
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            params = new String(buffer);
            // 将text转为JsonObject
            JSONObject JSONBoject = new JSONObject(params);
            JSONObject info = JSONBoject.getJSONObject("log");
            mCurrentTimeMillis = System.currentTimeMillis();
            info.put("datalog_path", SysCode.VOICE_CASE_PATH + mCurrentTimeMillis + "/");
            params = JSONBoject.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Unlike sendMessage, this always wakes the agent first, whatever the state, and then writes
     * the UTF-8 text. A null content throws NullPointerException, which is caught and printed.
     */
    public void startTextNlp(String content) {
        if (mAIUIAgent == null) {
            return;
        }
        // 唤醒
        AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
        mAIUIAgent.sendMessage(wakeupMsg);

        try {

            // 写入文本数据
            byte[] textData = content.getBytes("utf-8");
            AIUIMessage writeMsg = new AIUIMessage(2, 0, 0,
                    "data_type=text,tag=text-tag", textData);
            mAIUIAgent.sendMessage(writeMsg);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    private long mAudioStart;
    private RawMessage mAppendVoiceMsg;

    /**
     * Stops synthesis, records the start time and clears both result stacks before creating a new
     * user voice message. Its empty cacheContent lets updates start blank, and msgData holds a
     * 4-byte float 0 until endAudio writes the duration.
     */
    private RawMessage beginAudio() {
        stopTTS();
        mAudioStart = System.currentTimeMillis();
        // Clears partial results and finished utterances left over from the previous recording.
        for (int i = 0; i < mIATPGSStack.length; i++) {
            mIATPGSStack[i] = null;
        }
        mInterResultStack.clear();

        mAppendVoiceMsg = new RawMessage(RawMessage.FromType.USER, RawMessage.MsgType.Voice, new byte[]{});
        mAppendVoiceMsg.cacheContent = "";
        mAppendVoiceMsg.msgData = ByteBuffer.allocate(4).putFloat(0).array();
        return mAppendVoiceMsg;
    }

    private void endAudio() {
        if (mAppendVoiceMsg != null) {
            // Duration in seconds as a big-endian float, so a 2500 ms recording stores 2.5f.
            mAppendVoiceMsg.msgData = ByteBuffer.allocate(4).putFloat((float) (System.currentTimeMillis() - mAudioStart) / 1000).array();
        }
    }

    public void startCloudTTS(String content) {
        // If encoding fails, an empty byte array is sent with the parameters.
        byte[] output = new byte[0];
        try {
            output = content.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("vcn=").append("mengmeng");
        buffer.append(",speed=").append("70");
        buffer.append(",pitch=").append("50");
        buffer.append(",volume=").append("50");
        buffer.append(",ent=").append("xtts");
        // 开始合成
        AIUIMessage startTTS = new AIUIMessage(
                27, 1, 0, buffer.toString(), output);
        sendMessage(startTTS);
    }

    /**
     * The returned message is the same instance that updateVoiceMessageFromIAT keeps updating, so
     * callers should keep it to show the live transcript.
     */
    public RawMessage startRecord() {
        startRecordAudio();
        return beginAudio();
    }

    /**
     * Applies the aiui parameter string before starting. Unlike the other variant it omits
     * dwa=wpgs, and results without a pgs field take the plain-append branch of
     * updateVoiceMessageFromIAT.
     */
    public RawMessage startRecord(String aiui) {
        startRecordAudio(aiui);
        return beginAudio();
    }

    /**
     * Sends the stop before endAudio records the duration, which is measured from the startRecord
     * call.
     */
    public void stopRecord() {
        stopRecordAudio();
        endAudio();
    }

    public void stopTTS() {
        stopCloudTTS();
    }

    private void stopRecordAudio() {
        // 停止录音
        if (mAIUIState != 2) {
            AIUIMessage stopMsg = new AIUIMessage(
                    23, 0, 0, "data_type=audio,sample_rate=16000", null
            );
            sendMessage(stopMsg);
        }
    }

    private void startRecordAudio() {
        AIUIMessage startMsg = new AIUIMessage(22, 0, 0,
                "data_type=audio,sample_rate=16000,dwa=wpgs", null
        );
        sendMessage(startMsg);
    }

    private void startRecordAudio(String aiui) {
        // 先设置参数，再开始录音
        AIUIMessage startTTS = new AIUIMessage(10, 0, 0, aiui,
                null);
        sendMessage(startTTS);

        AIUIMessage startMsg = new AIUIMessage(22, 0, 0,
                "data_type=audio,sample_rate=16000," , null
        );
        sendMessage(startMsg);
    }

    private void stopCloudTTS() {
        // 停止合成
        AIUIMessage stopTTS = new AIUIMessage(
                27, 4, 0, "", null);
        sendMessage(stopTTS);
    }

    /**
     * Every send except startTextNlp and wakeAIUI goes through here, and a message sent while the
     * agent is null is dropped silently.
     */
    private void sendMessage(AIUIMessage aiuiMessage) {
        if (mAIUIAgent != null) {
            // 非工作状态时先唤醒
            if (mAIUIState != 3) {
                AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
                mAIUIAgent.sendMessage(wakeupMsg);
            }
            mAIUIAgent.sendMessage(aiuiMessage);
        }
    }


    /**
     * 唤醒AIUI
     */
    public void wakeAIUI() {
        if (mAIUIAgent != null) {
            AIUIMessage wakeupMsg = new AIUIMessage(7, 0, 0, "", null);
            mAIUIAgent.sendMessage(wakeupMsg);
        }
    }

    /**
     * 用于标记AIUIState
     *
     * @param index
     */
    public void setAIUIState(int index) {
        mAIUIState = index;
    }

    public RawMessage updateVoiceMessageFromIAT(JSONObject jsonObject) throws JSONException {
        // Returns null when no recording has begun, so results arriving before startRecord are
        // ignored.
        if (mAppendVoiceMsg == null) {
            return null;
        }
        JSONObject text = jsonObject.optJSONObject("text");
        StringBuilder sb = new StringBuilder();
        JSONArray wsArray = text.optJSONArray("ws");
        boolean ls = text.optBoolean("ls");
        // Joins every w value of every cw entry of every ws element into one string.
        for (int i = 0; i < wsArray.length(); i++) {
            JSONArray cwArray = wsArray.optJSONObject(i).optJSONArray("cw");
            for (int j = 0; j < cwArray.length(); j++) {
                sb.append(cwArray.optJSONObject(j).opt("w"));
            }
        }
        String pgs = text.optString("pgs");
        String mAppendString;
        if (!TextUtils.isEmpty(pgs)) {//wpgs是dwa=wpgs输出的结果
            int sn_temp = text.optInt("sn");
            // The result is stored at slot sn, and then an rpl packet clears slots rg[0] to rg[1]
            // inclusive. For example, "hel" at sn 1 followed by "hello" at sn 2 with rg [1,1]
            // leaves only "hello".
            mIATPGSStack[sn_temp] = sb.toString();
            if ("rpl".equals(pgs)) {
                JSONArray rg_temp = text.optJSONArray("rg");
                for (int i = rg_temp.getInt(0); i <= rg_temp.getInt(1); i++) {
                    mIATPGSStack[i] = null;
                }
            }
            // Joins non-empty slots in index order with newlines. On the last packet each used
            // slot is cleared, so the next utterance starts empty.
            StringBuilder sb2 = new StringBuilder();
            for (int i = 0; i < mIATPGSStack.length; i++) {
                if (!TextUtils.isEmpty(mIATPGSStack[i])) {
                    if (!TextUtils.isEmpty(sb2.toString())) {
                        sb2.append("\n");
                    }
                    sb2.append(mIATPGSStack[i]);
                    if (ls) {//最后一个包
                        mIATPGSStack[i] = null;
                    }
                }
            }

            // Each finished utterance is followed by a newline, so finished ["a"] and current "b"
            // give "a\nb".
            mAppendString = join(mInterResultStack) + sb2.toString();

            if (ls) {
                mInterResultStack.add(sb2.toString());
            }
        } else {
            // Without pgs, an empty packet resets the content to empty and returns at once.
            // Otherwise the new text is appended on a fresh line after the existing content.
            if (TextUtils.isEmpty(sb)) {//iat输出空包会为空的情况
                mAppendVoiceMsg.cacheContent = "";
                return mAppendVoiceMsg;
            }
            mAppendString = !TextUtils.isEmpty(mAppendVoiceMsg.cacheContent) ? mAppendVoiceMsg.cacheContent + "\n" : "";
            mAppendString += sb;

        }

        // An empty result leaves the previous content in place.
        if (!TextUtils.isEmpty(mAppendString)) {
            mAppendVoiceMsg.cacheContent = mAppendString;
        }
        com.iflytek.medicalassistant.util.LogUtil.e("mAppendVoiceMsg", mAppendVoiceMsg.cacheContent);
        return mAppendVoiceMsg;
    }

    private String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        // A newline follows every entry, including the last, and an empty list gives an empty
        // string.
        for (int i = 0; i < list.size(); ++i) {
            sb.append(list.get(i));
            sb.append("\n");
        }
        return sb.toString();
    }

    public void destroyAgent() {
        if (mAIUIAgent != null) {
            mAIUIAgent.destroy();
            // Clearing the field makes later sends no-ops and lets initAIUI create a new agent
            // with a new log time.
            mAIUIAgent = null;
        }
    }


    public void stopResultContent() {
        stopResult = true;
    }

    /**
     * Only one listener is kept. While it is null, results, errors and synthesis events are
     * dropped, but state changes are still recorded.
     */
    private AIUISingleListener mAIUISingleListener;

    public void setAIUISingleListener(AIUISingleListener singleListener) {
        this.mAIUISingleListener = singleListener;
    }

    public interface AIUISingleListener {
        void onErrorResult(AIUIEvent event);

        void onProcessTTS(AIUIEvent event);

        void onEventVod(AIUIEvent event);

        /**
         * main carries params.sub of the result, and data is the event Bundle that holds the raw
         * result bytes.
         */
        void onResult(Bundle data, String main, JSONObject jsonObject) throws JSONException;
    }
}
