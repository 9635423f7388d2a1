/*
 * Process-wide holder of a single AIUIAgent, together with the dictation state that goes with it.
 * initAIUI must run first: it stores the application context and creates the agent with the "chat"
 * configuration and the internal mAIUIListener. That listener turns result events into parsed JSON
 * for the registered AIUISingleListener, forwards some other events, and records state events in
 * mAIUIState. sendMessage reads mAIUIState to decide whether a wake-up must go first, and
 * stopRecordAudio reads it to decide whether to send the stop message. changeParams and
 * changeWardRoundParams swap the configuration at runtime and set booleanClearCache, which decides
 * whether beginAudio discards finished sentences from earlier recordings. A recording runs
 * startRecord, then repeated updateVoiceMessageFromIAT calls, then stopRecord, and all three act
 * on the same mAppendVoiceMsg.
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
import com.iflytek.medicalassistant.domain.PatientInfo;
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

/**
 * @description: 语音识别库对话类
 */
public class AIUIUtilSingleton {

    /**
     * 单例对象
     */
    private static AIUIUtilSingleton instance;

    /**
     * This is the application context taken in initAIUI. While it is null, getAIUIParams returns
     * "".
     */
    private Context application;
    /**
     * AIUI代理对象
     */
    private AIUIAgent mAIUIAgent = null;
    /**
     * AIUI状态
     */
    private int mAIUIState;
    private boolean stopResult = false;
    /**
     * getAIUIParams sets this to true for "chat", "order" and "round"; getRoundParams sets it to
     * false. beginAudio reads it.
     */
    private boolean booleanClearCache = true;
    /**
     * 一句话语音识别中间结果无序号拼接
     */
    private List<String> mInterResultStack = new ArrayList<>();
    /**
     * 逐句(带序号)拼接结果，用于其他地方需要使用AIUI结果进行其他处理
     */
    private String[] mIATPGSStack = new String[256];
    /**
     * This is the start time that endAudio subtracts to get the recording length.
     */
    private long mAudioStart;

    /**
     * AIUI消息回调
     */
    private AIUISingleListener mAIUISingleListener;
    /**
     * 添加语音输入消息对象
     */
    private RawMessage mAppendVoiceMsg;
    /**
     * 当前毫秒
     */
    private long mCurrentTimeMillis;

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private AIUIUtilSingleton() {

    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static AIUIUtilSingleton getInstance() {
        if (instance == null) {
            instance = new AIUIUtilSingleton();
        }
        return instance;
    }

    public void initAIUI(Context mContext) {
        // A later call only replaces the stored context; an existing agent is kept.
        this.application = mContext.getApplicationContext();
        if (null == mAIUIAgent) {
            // The agent always starts with the "chat" asset and the internal listener.
            mAIUIAgent = AIUIAgent.createAgent(application, getAIUIParams("chat"), mAIUIListener);
        }
    }

    /**
     * Valid types are "chat", "order" and "round". Loading also clears the sentence stack and sets
     * booleanClearCache to true. The update goes through sendMessage, so a wake-up may come first.
     */
    public void changeParams(String type) {
        // 10: 更新参数
        sendMessage(new AIUIMessage(10, 0, 0, getAIUIParams(type), "".getBytes()));
    }

    /**
     * 修改教学查房的上传语音数据的文件路径
     *
     * @param patientInfo
     * @return
     */
    public long changeWardRoundParams(PatientInfo patientInfo) {
        // The timestamp must be stored before getRoundParams runs, because it becomes part of the
        // log path. It is returned so the caller knows the folder name; for example, 123 with
        // hosId "H1" gives AIUI_VOICE_PATH + "123H1/".
        mCurrentTimeMillis = System.currentTimeMillis();
        sendMessage(new AIUIMessage(10, 0, 0, getRoundParams(patientInfo),
                "".getBytes()));
        return mCurrentTimeMillis;
    }

    /**
     * 读取配置文件
     *
     * @return 配置参数
     */
    private String getAIUIParams(String type) {
        // Before initAIUI, nothing is cleared and "" is returned.
        if (application == null) {
            return "";
        }
        String params = "";
        AssetManager assetManager = application.getResources().getAssets();
        // Every configuration load discards finished sentences from earlier recordings.
        List<String> mInterResultStack = this.mInterResultStack;
        if (mInterResultStack != null) {
            mInterResultStack.clear();
        }
        try {
            InputStream ins = null;
            if (StringUtils.isEquals("chat", type)) {
                //智能对话
                ins = assetManager.open("cfg/aiui_phone_chat.cfg");
                booleanClearCache = true;
            } else if (StringUtils.isEquals("order", type)) {
                //智能点单
                ins = assetManager.open("cfg/aiui_phone_order.cfg");
                booleanClearCache = true;
            } else if (StringUtils.isEquals("round", type)) {
                //教学查房
                ins = assetManager.open("cfg/aiui_phone_rounds.cfg");
                booleanClearCache = true;
            }
            // This uses the same read-and-normalise steps as getRoundParams; a JSONException
            // leaves the raw file text in params.
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            params = new String(buffer);
            params = new JSONObject(params).toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 修改教学查房的上传语音数据的文件路径
     *
     * @param patientInfo
     * @return
     */
    private String getRoundParams(PatientInfo patientInfo) {
        // initAIUI must have run, because application is dereferenced here.
        AssetManager assetManager = application.getResources().getAssets();
        List<String> mInterResultStack = this.mInterResultStack;
        if (mInterResultStack != null) {
            mInterResultStack.clear();
        }
        String params = "";
        try {
            //教学查房
            InputStream ins = assetManager.open("cfg/aiui_phone_rounds.cfg");
            // With false, beginAudio keeps mInterResultStack, so round transcripts build up across
            // recordings until getAIUIParams next clears them.
            booleanClearCache = false;
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            params = new String(buffer);
            JSONObject jsonObject = new JSONObject(params);
            // The asset must hold a "log" object. Without one, a JSONException is printed and the
            // raw file text, without the path, is returned.
            jsonObject.getJSONObject("log").put("datalog_path", SysCode.AIUI_VOICE_PATH + mCurrentTimeMillis + patientInfo.getHosId() + "/");
            com.iflytek.medicalassistant.util.LogUtil.d("round_file_name", SysCode.AIUI_VOICE_PATH + mCurrentTimeMillis + patientInfo.getHosId() + "/");
            params = jsonObject.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 将文本发送到服务器进行nlp处理
     */
    public void startTextNlp(String params) {
        if (mAIUIAgent == null) {
            return;
        }

        // 7: 唤醒
        AIUIMessage doWakeup = new AIUIMessage(7, 0, 0, "", null);
        mAIUIAgent.sendMessage(doWakeup);
        byte[] data;
        try {
            // A null params string throws a NullPointerException here, and the catch below prints
            // it.
            data = params.getBytes("utf-8");
            // 2: 写入数据
            AIUIMessage write = new AIUIMessage(2, 0, 0, "data_type=text,tag=text-tag", data);
            mAIUIAgent.sendMessage(write);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 开始录音
     */
    private RawMessage beginAudio() {
        //停止tts播放，避免录音干扰
        stopTTS();
        mAudioStart = System.currentTimeMillis();
        for (int i = 0; i < mIATPGSStack.length; i++) {
            mIATPGSStack[i] = null;
        }
        // Slots are always cleared, but finished sentences survive when the round configuration is
        // active.
        if (booleanClearCache) {
            //智能对话需要清除中间结果
            mInterResultStack.clear();
        }

        //组装语音消息
        mAppendVoiceMsg = new RawMessage(RawMessage.FromType.USER, RawMessage.MsgType.Voice, new byte[0]);
        mAppendVoiceMsg.cacheContent = "";
        ByteBuffer byteBuffer = ByteBuffer.allocate(4).putFloat(0.0f);
        mAppendVoiceMsg.msgData = byteBuffer.array();
        return mAppendVoiceMsg;
    }

    /**
     * 结束录音
     */
    private void endAudio() {
        if (mAppendVoiceMsg != null) {
            // The recording length is stored in seconds as a big-endian float; for example, a
            // start at 1000 ms and a stop at 3500 ms gives 2.5f. Nothing happens if startRecord
            // was never called.
            ByteBuffer byteBuffer = ByteBuffer.allocate(4).putFloat((System.currentTimeMillis() - mAudioStart) / 1000.0f);
            mAppendVoiceMsg.msgData = byteBuffer.array();
        }
    }

    /**
     * 开始tts
     */
    public void startCloudTTS(String text) {
        byte[] params = new byte[0];
        try {
            params = text.getBytes("utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        StringBuffer textPara = new StringBuffer();
        textPara.append("vcn=").append("mengmeng");
        textPara.append(",speed=").append("70");
        textPara.append(",pitch=").append("50");
        textPara.append(",volume=").append("50");
        textPara.append(",ent=").append("xtts");

        // 27: 语音合成, 1: 开始
        AIUIMessage startTTS = new AIUIMessage(27,
                1, 0, textPara.toString(), params);
        sendMessage(startTTS);
    }

    /**
     * 开始录音
     */
    public RawMessage startRecord() {
        // The default audio parameters end in "dwa=wpgs".
        startRecordAudio();
        return beginAudio();
    }

    /**
     * 开始录音
     */
    public RawMessage startRecord(String param) {
        // param is appended after "sample_rate=16000,". For example, "x=y" gives
        // "data_type=audio,sample_rate=16000,x=y".
        startRecordAudio(param);
        return beginAudio();
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        stopRecordAudio();
        endAudio();
    }

    /**
     * 停止TTS语音合成
     */
    public void stopTTS() {
        stopCloudTTS();
    }

    /**
     * 停止录音
     */
    private void stopRecordAudio() {
        // 2: 就绪状态
        if (mAIUIState != 2) {
            AIUIMessage stopMsg = new AIUIMessage(23, 0, 0, "data_type=audio,sample_rate=16000", null);
            sendMessage(stopMsg);
        }
    }

    /**
     * 开始录音
     */
    private void startRecordAudio() {
        AIUIMessage stopMsg = new AIUIMessage(22, 0, 0, "data_type=audio,sample_rate=16000,dwa=wpgs", null);
        sendMessage(stopMsg);
    }

    /**
     * 开始录音
     */
    private void startRecordAudio(String param) {
        AIUIMessage stopMsg = new AIUIMessage(22, 0, 0, "data_type=audio,sample_rate=16000," + param, null);
        sendMessage(stopMsg);
    }

    /**
     * 停止tts语音合成
     */
    private void stopCloudTTS() {
        // 27: 语音合成, 4: 取消
        AIUIMessage stop = new AIUIMessage(27, 4, 0, "", null);
        sendMessage(stop);
    }

    /**
     * 发送给AIUI SDK消息
     */
    private void sendMessage(AIUIMessage aiuiMessage) {

        if (mAIUIAgent != null) {
            // 3: 工作状态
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
     * 更新AIUI状态
     *
     * @param state
     */
    public void setAIUIState(int state) {
        this.mAIUIState = state;
    }

    /**
     * This works as in AIUIIatUtil, except that mInterResultStack may still hold sentences from
     * earlier recordings when booleanClearCache is false; those sentences then prefix the text
     * shown.
     */
    public RawMessage updateVoiceMessageFromIAT(JSONObject joResult) throws JSONException {
        if (mAppendVoiceMsg == null) {
            return null;
        }
        JSONObject joText = joResult.optJSONObject("text");
        StringBuilder sb = new StringBuilder();
        JSONArray jaWS = joText.optJSONArray("ws");
        boolean isLastResult = joText.optBoolean("ls");
        for (int i = 0; i < jaWS.length(); i++) {
            JSONArray jcCiArray = jaWS.optJSONObject(i).optJSONArray("cw");
            for (int j = 0; j < jcCiArray.length(); j++) {
                sb.append(jcCiArray.optJSONObject(j).opt("w"));
            }
        }

        // 合成中间结果
        String mInterResultContent = null;
        String strPgs = joText.optString("pgs");
        if (!TextUtils.isEmpty(strPgs)) {
            int sn = joText.optInt("sn");
            mIATPGSStack[sn] = sb.toString();
            // For example, sn 4 with pgs "rpl" and rg [2,3] first stores slot 4, then clears slots
            // 2 and 3.
            if ("rpl".equals(strPgs)) {
                JSONArray jaRG = joText.optJSONArray("rg");
                int begin = jaRG.getInt(0);
                int end = jaRG.getInt(1);
                for (int i = begin; i <= end; i++) {
                    mIATPGSStack[i] = null;
                }
            }
            StringBuilder builderInterResult = new StringBuilder();
            for (int i = 0; i < mIATPGSStack.length; i++) {
                if (TextUtils.isEmpty(mIATPGSStack[i])) {
                    continue;
                }
                if (!TextUtils.isEmpty(builderInterResult.toString())) {
                    builderInterResult.append("\n");
                }
                builderInterResult.append(mIATPGSStack[i]);
                if (isLastResult) {
                    mIATPGSStack[i] = null;
                }
            }
            mInterResultContent = join(mInterResultStack) + builderInterResult.toString();
            if (isLastResult) {
                mInterResultStack.add(builderInterResult.toString());
            }
        } else {
            if (TextUtils.isEmpty(sb)) {
                //若结果为空，置空缓存
                mAppendVoiceMsg.cacheContent = "";
                return mAppendVoiceMsg;
            }
            mInterResultContent = "";
            mInterResultContent += TextUtils.isEmpty(mAppendVoiceMsg.cacheContent) ? "" : mAppendVoiceMsg.cacheContent + "\n";
            mInterResultContent += sb;
        }

        //更新消息内容，用于显示
        if (!TextUtils.isEmpty(mInterResultContent)) {
            mAppendVoiceMsg.cacheContent = mInterResultContent;
        }
        com.iflytek.medicalassistant.util.LogUtil.e("mAppendVoiceMsg", mAppendVoiceMsg.cacheContent);
        return mAppendVoiceMsg;
    }

    public void destroyAgent() {
    }

    /**
     * 销毁AIUIAgent
     */
    public void destroyAgent1() {
        // Nulling the field makes isAgentNull return true and lets initAIUI create a new agent.
        if (null != mAIUIAgent) {
            mAIUIAgent.destroy();
            mAIUIAgent = null;
        }
    }

    /**
     * AIUIAgent是否为空
     */
    public boolean isAgentNull() {
        // This is true before initAIUI or after destroyAgent1.
        if (null == mAIUIAgent) {
            return true;
        }
        return false;
    }

    /**
     * 标记停止结果内容
     */
    public void stopResultContent() {
        stopResult = true;
    }

    /**
     * 将字符串列表通过换行符"\n"连接
     *
     * @param strings 字符串列表
     * @return 连接后的字符串
     */
    private String join(List<String> strings) {
        // Each element gets a trailing "\n", so the text of the current slots starts on a new line
        // after earlier sentences.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            sb.append(strings.get(i));
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * AIUI监听器
     */
    private AIUIListener mAIUIListener = new AIUIListener() {
        @Override
        public void onEvent(AIUIEvent aiuiEvent) {
            // Types 4 and any unlisted type are ignored; 2, 6 and 15 are forwarded only when a
            // listener is set.
            switch (aiuiEvent.eventType) {

                case 2:
                    //云侧结果出错
                    if (mAIUISingleListener != null) {
                        mAIUISingleListener.onErrorResult(aiuiEvent);
                    }
                    LogUtil.e("AIUIConstant", "EVENT_ERROR__" + aiuiEvent.info);
                    break;

                case 1: {
                    // 结果事件
                    try {
                        // Expected layout: info.data[0].params.sub and
                        // info.data[0].content[0].cnt_id, where cnt_id names a byte array in the
                        // event Bundle that holds UTF-8 JSON. Any failure, including one thrown by
                        // the listener, is caught below and printed.
                        JSONObject bizParamJson = new JSONObject(aiuiEvent.info);
                        JSONObject data = bizParamJson.getJSONArray("data").getJSONObject(0);
                        JSONObject params = data.getJSONObject("params");
                        JSONObject content = data.getJSONArray("content").getJSONObject(0);

                        if (content.has("cnt_id")) {
                            String cnt_id = content.getString("cnt_id");
                            String cntStrerg = new String(aiuiEvent.data.getByteArray(cnt_id), "utf-8");
                            // 如果为空，不解析不返回
                            if (TextUtils.isEmpty(cntStrerg)) {
                                // This returns from onEvent itself, so the listener is not called
                                // for empty content.
                                return;
                            }
                            // 获取从数据开始到结束的全部数据内容
                            JSONObject doJsonObject = new JSONObject(cntStrerg);
                            String sub = params.optString("sub");
                            if (mAIUISingleListener != null) {
                                // The listener receives the raw Bundle, the sub value ("" when
                                // absent) and the parsed content.
                                mAIUISingleListener.onResult(aiuiEvent.data, sub, doJsonObject);
                            }
                            if ("nlp".equals(sub)) {
                            } else if ("iat".equals(sub)) {
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 3: {    // 状态事件
                    LogUtil.e("AIUIConstant", "EVENT_STATE" + aiuiEvent.arg1);
                    // The state is stored on the singleton, where sendMessage and stopRecordAudio
                    // read it.
                    AIUIUtilSingleton.getInstance().setAIUIState(aiuiEvent.arg1);
                    break;
                }

                case 4: {
                    break;
                }

                case 6: {
                    if (mAIUISingleListener != null) {
                        // The event is passed on unchanged.
                        mAIUISingleListener.onEventVod(aiuiEvent);
                    }
                }
                break;

                case 15: {
                    if (mAIUISingleListener != null) {
                        mAIUISingleListener.onProcessTTS(aiuiEvent);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };


    /**
     * 设置语音识别停止监听-单例
     *
     * @param listener 监听器
     */
    public void setAIUISingleListener(AIUISingleListener listener) {
        // Only one listener is held at a time; a new one replaces the old, and null stops
        // forwarding.
        this.mAIUISingleListener = listener;
    }

    /**
     * AIUI消息监听
     */
    public interface AIUISingleListener {

        void onErrorResult(AIUIEvent aiuiEvent);

        void onEventVod(AIUIEvent aiuiEvent);

        void onProcessTTS(AIUIEvent aiuiEvent);

        /**
         * A JSONException thrown from here is caught inside onEvent and only printed.
         */
        void onResult(Bundle bundle, String sub, JSONObject doJsonObject) throws JSONException;

    }

}
