/*
 * Wraps one AIUIAgent for speech recognition, text NLP and cloud TTS. The constructor creates the
 * agent from a JSON asset and a listener supplied by the caller. Outgoing calls build AIUIMessages
 * and pass them through sendMessage, which first sends a wake-up message unless the state last
 * given to setAIUIState is 3. startRecord resets the dictation buffers and returns a new
 * RawMessage. The caller then passes each recognition JSON to updateVoiceMessageFromIAT, which
 * rebuilds that message's cacheContent from mIATPGSStack and mInterResultStack.
 */
package com.iflytek.medicalassistant.widget.aiui;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.medicalassistant.util.LogUtil;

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
public class AIUIIatUtil {

    private Context mContext;
    /**
     * AIUI代理对象
     */
    private AIUIAgent mAIUIAgent = null;
    /**
     * AIUI状态
     */
    private int mAIUIState;
    /**
     * 一句话语音识别中间结果无序号拼接
     */
    private List<String> mInterResultStack = new ArrayList<>();
    /**
     * 逐句(带序号)拼接结果，用于其他地方需要使用AIUI结果进行其他处理
     */
    private String[] mIATPGSStack = new String[256];
    /**
     * Time in milliseconds at which beginAudio last ran.
     */
    private long mAudioStart;

    /**
     * 语音识别停止回调
     */
    private AIUIIatUtil.SpeechOverListener speechOverListener;
    /**
     * 添加语音输入消息对象
     */
    private RawMessage mAppendVoiceMsg;

    /**
     * The context must be non-null, because the agent is created here and its configuration is
     * read from assets right away.
     */
    public AIUIIatUtil(Context mContext, AIUIListener aiuiListener) {
        this.mContext = mContext;
        initAIUIAgent(aiuiListener);
    }

    /**
     * 初始化AIUI SDK
     */
    private void initAIUIAgent(AIUIListener aiuiListener) {
        if (null == mAIUIAgent) {
            // The agent is created only once per instance. Its parameters are whatever
            // getAIUIParams returns, which is "" when the asset cannot be opened.
            mAIUIAgent = AIUIAgent.createAgent(mContext, getAIUIParams(), aiuiListener);
        }
    }


    /**
     * 读取配置文件
     *
     * @return 配置参数
     */
    private String getAIUIParams() {
        // This value stays "" if opening or reading the asset throws; exceptions are only printed.
        String params = "";
        AssetManager assetManager = mContext.getResources().getAssets();
        try {
            InputStream ins = assetManager.open("cfg/aiui_phone_order.cfg");
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            params = new String(buffer);
            // Round-tripping through JSONObject gives compact JSON. If parsing fails, params
            // already holds the raw file text, and that raw text is returned.
            params = new JSONObject(params).toString();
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
        // The call does nothing before the agent exists or after destroyAgent.
        if (mAIUIAgent == null) {
            return;
        }

        // 7: 唤醒
        AIUIMessage doWakeup = new AIUIMessage(7, 0, 0, "", null);
        // This wake-up goes straight to the agent rather than through sendMessage, so it is sent
        // whatever mAIUIState is.
        mAIUIAgent.sendMessage(doWakeup);

        byte[] data;
        try {
            // params must be non-null; a null string throws a NullPointerException, which is not
            // caught here.
            data = params.getBytes("utf-8");
            // 2: 写入数据
            AIUIMessage write = new AIUIMessage(2, 0, 0, "data_type=text,tag=text-tag", data);
            mAIUIAgent.sendMessage(write);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 开始录音
     */
    private RawMessage beginAudio() {
        //停止tts播放，避免录音干扰
        stopTTS();
        // Once a new recording starts, all slots are cleared so that sequence numbers from the
        // previous recording cannot leak into the new text.
        mAudioStart = System.currentTimeMillis();
        // Partial and finished sentences from the previous recording are dropped.
        for (int i = 0; i < mIATPGSStack.length; i++) {
            mIATPGSStack[i] = null;
        }
        mInterResultStack.clear();
        //组装语音消息
        mAppendVoiceMsg = new RawMessage(RawMessage.FromType.USER, RawMessage.MsgType.Voice, new byte[0]);
        mAppendVoiceMsg.cacheContent = "";
        // The placeholder data is the float 0.0f packed as 4 bytes in ByteBuffer's default
        // big-endian order.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4).putFloat(0.0f);
        mAppendVoiceMsg.msgData = byteBuffer.array();
        return mAppendVoiceMsg;
    }

    /**
     * 结束录音
     */
    private void endAudio() {

    }

    /**
     * 开始tts
     */
    public void startCloudTTS(String text) {
        // If encoding fails, the TTS request still goes out with an empty payload.
        byte[] params = new byte[0];
        try {
            params = text.getBytes("utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // The parameters are comma-separated key=value pairs. Here they give
        // "vcn=mengmeng,speed=70,pitch=50,volume=50,ent=xtts".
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
        // Order of messages sent: the audio message (type 22), then the TTS cancel from
        // beginAudio, with a wake-up before each while the state is not 3.
        startRecordAudio();
        return beginAudio();
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        // The stop message goes first, then endAudio runs on the current voice message.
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
        // This uses the same audio parameters as startRecordAudio, with message type 23.
        AIUIMessage stopMsg = new AIUIMessage(23, 0, 0, "data_type=audio,sample_rate=16000", null);
        sendMessage(stopMsg);
    }

    /**
     * 开始录音
     */
    private void startRecordAudio() {
        AIUIMessage stopMsg = new AIUIMessage(22, 0, 0, "data_type=audio,sample_rate=16000", null);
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

        // With no agent, the message is dropped silently.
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
        // sendMessage reads this value; only 3 suppresses the extra wake-up.
        this.mAIUIState = state;
    }

    public void setSpeechOverListener(AIUIIatUtil.SpeechOverListener speechOverListener) {
        this.speechOverListener = speechOverListener;
    }

    public RawMessage updateVoiceMessageFromIAT(JSONObject joResult) throws JSONException {
        // This returns null until startRecord has created the voice message.
        if (mAppendVoiceMsg == null) {
            return null;
        }
        // The input must contain text.ws[].cw[].w. A missing "text", "ws" or "cw" leads to a
        // NullPointerException.
        JSONObject joText = joResult.optJSONObject("text");
        StringBuilder sb = new StringBuilder();
        JSONArray jaWS = joText.optJSONArray("ws");
        boolean isLastResult = joText.optBoolean("ls");
        // Every candidate word in every segment is concatenated. For example, ws
        // [{cw:[{w:"你"}]},{cw:[{w:"好"}]}] gives "你好".
        for (int i = 0; i < jaWS.length(); i++) {
            JSONArray jcCiArray = jaWS.optJSONObject(i).optJSONArray("cw");
            for (int j = 0; j < jcCiArray.length(); j++) {
                sb.append(jcCiArray.optJSONObject(j).opt("w"));
            }
        }

        // 合成中间结果
        String mInterResultContent = null;
        String strPgs = joText.optString("pgs");
        // A non-empty pgs means incremental results keyed by sn; otherwise the text is treated as
        // a plain appended sentence.
        if (!TextUtils.isEmpty(strPgs)) {
            int sn = joText.optInt("sn");
            // A missing sn defaults to 0. With "rpl", slots rg[0]..rg[1] are cleared after the
            // store. For example, sn 3 with rg [1,2] replaces slots 1 and 2 with slot 3's text.
            mIATPGSStack[sn] = sb.toString();
            if ("rpl".equals(strPgs)) {
                JSONArray jaRG = joText.optJSONArray("rg");
                int begin = jaRG.getInt(0);
                int end = jaRG.getInt(1);
                for (int i = begin; i <= end; i++) {
                    mIATPGSStack[i] = null;
                }
            }
            StringBuilder builderInterResult = new StringBuilder();
            // The non-empty slots are joined in index order with "\n" between them; on the last
            // result each slot is emptied as it is read.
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
            // Every stored sentence ends with a newline. For example, stack ["ab"] with slots "c"
            // and "d" gives "ab\nc\nd". A last result pushes that text onto the stack and empties
            // the slots. Starting a new recording clears the stack.
            mInterResultContent = join(mInterResultStack) + builderInterResult.toString();
            if (isLastResult) {
                mInterResultStack.add(builderInterResult.toString());
            }
        } else {
            // In the plain branch, empty text resets the display and returns early without
            // logging.
            if (TextUtils.isEmpty(sb)) {
                //若结果为空，置空缓存
                mAppendVoiceMsg.cacheContent = "";
                return mAppendVoiceMsg;
            }
            mInterResultContent = "";
            // New text is appended below the earlier text; for example, cache "ab" plus "cd" gives
            // "ab\ncd".
            mInterResultContent += TextUtils.isEmpty(mAppendVoiceMsg.cacheContent) ? "" : mAppendVoiceMsg.cacheContent + "\n";
            mInterResultContent += sb;
        }

        //更新消息内容，用于显示
        if (!TextUtils.isEmpty(mInterResultContent)) {
            mAppendVoiceMsg.cacheContent = mInterResultContent;
        }
        LogUtil.e("mAppendVoiceMsg", mAppendVoiceMsg.cacheContent);
        return mAppendVoiceMsg;
    }

    /**
     * 销毁AIUIAgent
     */
    public void destroyAgent() {
        // Repeated calls are harmless. Afterwards every send path is a no-op, because nothing in
        // this class recreates the agent.
        if (null != mAIUIAgent) {
            mAIUIAgent.destroy();
            mAIUIAgent = null;
        }
    }

    /**
     * 将字符串列表通过换行符"\n"连接
     *
     * @param strings 字符串列表
     * @return 连接后的字符串
     */
    private String join(List<String> strings) {
        // Every element, including the last, is followed by "\n". For example, ["a","b"] gives
        // "a\nb\n" and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            sb.append(strings.get(i));
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * 语音识别停止监听
     */
    public interface SpeechOverListener {
        /**
         * 提示用户，接下来请说
         */
        void onVoiceInfo();

        /**
         * 自动检测结束点
         */
        void onCheckInfo(String cardName, String cardNumbe);

        /**
         * ASR返回的最终结果
         */
        void onCreateInfo(String cardName, String cardNumbe);

        /**
         * 所有信息录入完毕
         *
         * @param cardName
         * @param cardNumbe
         */
        void onStatisticsInfo(String cardName, String cardNumbe);
    }
}
