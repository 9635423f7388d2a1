/*
 * Wraps one AIUI agent for ward-round voice input. initAIUI builds the agent once from the rounds
 * config asset, with a log path unique to that session and patient. Most commands go through
 * sendMessage, which first sends a wakeup unless the last reported state is 3. startRecord and
 * stopRecord bracket a recording: they reset and then time the RawMessage that
 * updateVoiceMessageFromIAT fills with dictation text. The listener copies state events into
 * mAIUIState and hands results, errors and two other event types to the registered
 * AIUISingleListener.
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

public class WardRoundAIUIUtil {
    private Context application;
    /**
     * Holds dictation fragments indexed by their sn. The non-null slots, read in index order, form
     * the sentence still being spoken.
     */
    private String[] mIATPGSStack = new String[256];
    /**
     * Holds sentences already finalized (ls true). join puts them in front of later live text;
     * beginAudio does not clear this list.
     */
    private List<String> mInterResultStack = new ArrayList<>();

    /**
     * Stays null until the first startRecord, so updateVoiceMessageFromIAT returns null before
     * then.
     */
    private RawMessage mAppendVoiceMsg;
    private long mAudioStart;
    private long mCurrentTimeMillis;
    /**
     * Holds the last value from a state event (type 3), and is 0 until one arrives. The values 2
     * and 3 gate stopRecordAudio and sendMessage.
     */
    private int mAIUIState;

    private AIUISingleListener mAIUISingleListener;
    private AIUIAgent mAIUIAgent = null;

    public WardRoundAIUIUtil(Context context) {
        this.application = context;
    }

    /**
     * Only the first call creates the agent. Later calls keep it and return the timestamp already
     * used in its log path. If the config could not be read, the value stays at its previous
     * value, which is 0 at first.
     */
    public long initAIUI(PatientInfo patientInfo) {
        if (null == mAIUIAgent) {
            mAIUIAgent = AIUIAgent.createAgent(application, getRoundParams(patientInfo), mAIUIListener);
        }
        return mCurrentTimeMillis;
    }

    private String getAIUIParams(String type) {
        String params = "";
        AssetManager assetManager = application.getResources().getAssets();
        try {
            InputStream ins;
            if (StringUtils.isEquals("chat", type)) {
                ins = assetManager.open("cfg/aiui_phone_chat.cfg");
            } else if (StringUtils.isEquals("rounds", type)) {
                ins = assetManager.open("cfg/aiui_phone_rounds.cfg");
            } else {
                ins = assetManager.open("cfg/aiui_phone_order.cfg");
            }

            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();

            params = new String(buffer);
            JSONObject paramsJson = new JSONObject(params);
            params = paramsJson.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private String getRoundParams(PatientInfo patientInfo) {
        String params = "";

        AssetManager assetManager = application.getResources().getAssets();
        try {
            InputStream ins = assetManager.open("cfg/aiui_phone_rounds.cfg");
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            params = new String(buffer);

            //以当前的时间戳和患者住院号拼接日志保存路径
            JSONObject paramsJson = new JSONObject(params);
            // If "log" is missing, getJSONObject throws. params then keeps the raw file text from
            // the line above.
            JSONObject logJson = paramsJson.getJSONObject("log");
            mCurrentTimeMillis = System.currentTimeMillis();
            // Builds the log directory as AIUI_VOICE_PATH + millis + hosId + "/". For example,
            // millis 1000 and hosId "A1" give AIUI_VOICE_PATH + "1000A1/".
            logJson.put("datalog_path", SysCode.AIUI_VOICE_PATH + mCurrentTimeMillis + patientInfo.getHosId() + "/");

            params = paramsJson.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Sends the wakeup directly instead of through sendMessage, so it goes out whatever mAIUIState
     * holds. A null input throws inside getBytes; that is caught after the wakeup was already
     * sent.
     */
    public void startTextNlp(String input) {
        if (null == mAIUIAgent) {
            return;
        }
        // 先唤醒AIUI
        AIUIMessage writeNlpMsg = new AIUIMessage(7, 0, 0, "", null);
        mAIUIAgent.sendMessage(writeNlpMsg);
        try {
            byte[] data = input.getBytes("utf-8");
            // 写入文本数据
            AIUIMessage writeMsg = new AIUIMessage(2, 0, 0, "data_type=text,tag=text-tag", data);
            mAIUIAgent.sendMessage(writeMsg);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops speech output, stamps the start time and clears all 256 fragment slots. It then
     * creates a fresh message whose msgData is a 4-byte float 0 until endAudio overwrites it.
     */
    private RawMessage beginAudio() {
        //如果有tts正在播放 ， 则停止合成
        stopTTS();

        //语音开始时间
        mAudioStart = System.currentTimeMillis();

        //清空流水号缓存
        for (int i = 0; i < mIATPGSStack.length; i++) {
            mIATPGSStack[i] = null;
        }

        mAppendVoiceMsg = new RawMessage(RawMessage.FromType.USER, RawMessage.MsgType.Voice, new byte[]{});
        //缓存语音识别结果的内容
        mAppendVoiceMsg.cacheContent = "";
        mAppendVoiceMsg.msgData = ByteBuffer.allocate(4).putFloat(0).array();

        return mAppendVoiceMsg;
    }

    private void endAudio() {
        if (null != mAppendVoiceMsg) {
            // Stores the duration in seconds as a big-endian float. For example, 2500 ms elapsed
            // becomes 2.5f.
            mAppendVoiceMsg.msgData = ByteBuffer.allocate(4).putFloat((System.currentTimeMillis() - mAudioStart) / (float) 1000).array();
        }
    }

    /**
     * If encoding fails, the text stays as an empty array. The voice settings are passed as
     * comma-separated key=value pairs.
     */
    public void startCloudTTS(String input){
        byte[] data = new byte[]{};  //要合成的文本必须在data参数中传递
        try {
            data = input.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuffer param = new StringBuffer();
        param.append("vcn=mengmeng");
        param.append(",speed=70");
        param.append(",pitch=50");
        param.append(",volume=50");
        param.append(",ent=xtts");

        // Uses the same message type as stopCloudTTS; only arg1 differs, 1 here and 4 there.
        AIUIMessage ttsMsg = new AIUIMessage(
                27,
                1,
                0,
                param.toString(),
                data);

        sendMessage(ttsMsg);
    }

    /**
     * Sends the start command, then returns the freshly reset message that later dictation results
     * are written into.
     */
    public RawMessage startRecord() {
        startRecordAudio();
        return beginAudio();
    }

    /**
     * First sends the given text as a type-10 message. It then starts audio without the dwa=wpgs
     * option that the no-argument variant adds.
     */
    public RawMessage startRecord(String input) {
        startRecordAudio(input);
        return beginAudio();
    }

    /**
     * Sends the stop command first, then writes the elapsed time into the current message. If
     * startRecord was never called, endAudio has no message to update.
     */
    public void stopRecord() {
        stopRecordAudio();
        endAudio();
    }

    public void stopTTS() {
        stopCloudTTS();
    }

    private void stopRecordAudio() {
        // Skips the stop command while the reported state is 2.
        if (mAIUIState != 2 ){
            AIUIMessage stopWriteMessage = new AIUIMessage(23, 0, 0
                    , "data_type=audio,sample_rate=16000", null);
            sendMessage(stopWriteMessage);
        }
    }

    private void startRecordAudio(){
        AIUIMessage startRecord = new AIUIMessage(22, 0, 0
                ,"data_type=audio,sample_rate=16000,dwa=wpgs", null); //开启录音
        sendMessage(startRecord);
    }

    private void startRecordAudio(String inPutContent){
        AIUIMessage msg = new AIUIMessage(10,0,0, inPutContent, null);
        sendMessage(msg);
        AIUIMessage startRecord = new AIUIMessage(22, 0, 0
                ,"data_type=audio,sample_rate=16000,", null); //开启录音
        sendMessage(startRecord);
    }

    //取消语音合成
    private void stopCloudTTS(){
        AIUIMessage stopMsg = new AIUIMessage(27, 4, 0, "", null);
        sendMessage(stopMsg);
    }

    /**
     * Drops the message silently when no agent exists. Because mAIUIState starts at 0, every
     * command sent before the first state event is preceded by a wakeup.
     */
    private void sendMessage(AIUIMessage message) {
        if (mAIUIAgent != null) {
            if(mAIUIState != 3) {
                AIUIMessage wakeupMessage = new AIUIMessage(7, 0, 0, "", null);
                mAIUIAgent.sendMessage(wakeupMessage);
            }
            mAIUIAgent.sendMessage(message);
        }
    }

    public void wakeAIUI(){
        if(null != mAIUIAgent){
            mAIUIAgent.sendMessage(new AIUIMessage(7, 0, 0, "", null));
        }
    }

    public void setAIUIState(int state){
        mAIUIState = state;
    }


    private boolean stopResult = false;

    /**
     * Turns one dictation result into the accumulated text of the current voice message and
     * returns that message. Words are concatenated from every ws[].cw[].w.
     */
    public RawMessage updateVoiceMessageFromIAT(JSONObject resultJson) throws JSONException {
        if (mAppendVoiceMsg == null) {
            return null;
        }
        String finalMsg = "";
        //获取语音数据
        JSONObject text = resultJson.optJSONObject("text");
        //拼接整句
        StringBuilder result = new StringBuilder();
        // text and its ws array must be present; if either is missing, the loop throws a
        // NullPointerException to the caller.
        JSONArray words = text.optJSONArray("ws");
        boolean isLast = text.optBoolean("ls");
        for (int i = 0; i < words.length(); ++i) {
            JSONObject item = words.optJSONObject(i);
            JSONArray cws = item.optJSONArray("cw");
            for (int j = 0; j < cws.length(); ++j) {
                JSONObject cw = cws.optJSONObject(j);
                result.append(cw.opt("w"));
            }
        }
        String pgsMode = text.optString("pgs");
        if (!TextUtils.isEmpty(pgsMode)) {
            int n = text.optInt("sn");
            mIATPGSStack[n] = result.toString();
            // An rpl result also nulls slots rg[0] through rg[1], inclusive. For example, sn 1
            // holds "the pat"; then sn 2 arrives with rpl, rg [1,1] and "the patient". Slot 1 is
            // cleared, and only "the patient" remains.
            if ("rpl".equals(pgsMode)) {
                JSONArray range = text.optJSONArray("rg");
                int min = range.getInt(0);
                int max = range.getInt(1);
                for (int i = min; i <= max; i++) {
                    mIATPGSStack[i] = null;
                }
            }
            StringBuilder pgsSb = new StringBuilder();
            for (int i = 0; i < mIATPGSStack.length; i++) {
                String stackStr = mIATPGSStack[i];
                if (stackStr != null && !TextUtils.isEmpty(stackStr)) {
                    // Puts a newline between fragments, never before the first one.
                    if (!TextUtils.isEmpty(pgsSb.toString())){
                        pgsSb.append("\n");
                    }
                    pgsSb.append(mIATPGSStack[i]);
                    // On the last result, each slot is cleared as it is read, so the next
                    // utterance starts from an empty array.
                    if (isLast) {
                        //识别结束后清空缓存的结果
                        mIATPGSStack[i] = null;
                    }
                }
            }

             // join ends every finalized sentence with a newline. For example, a stack of ["a"]
             // with live text "b" gives "a", newline, "b".
             String voiceTmp= join(mInterResultStack)+ pgsSb.toString();
            finalMsg = voiceTmp;
            // Only the last result of an utterance is pushed, so the list gains one entry per
            // finished sentence.
            if (isLast){
                mInterResultStack.add(pgsSb.toString());
            }
        } else {
            // Without pgs, an empty result resets the cached text and returns at once. Otherwise
            // the result is appended to the cache as a new line.
            if (TextUtils.isEmpty(result)) {
                mAppendVoiceMsg.cacheContent = "";
                return mAppendVoiceMsg;
            }
            String voiceTmp = "";
            if (!TextUtils.isEmpty(mAppendVoiceMsg.cacheContent)) {
                voiceTmp = mAppendVoiceMsg.cacheContent + "\n";
            }
            voiceTmp += result;
           finalMsg = voiceTmp;
        }
        // An empty outcome leaves the previously cached text in place.
        if(!TextUtils.isEmpty(finalMsg)) {
            mAppendVoiceMsg.cacheContent = finalMsg;
        }

        com.iflytek.medicalassistant.util.LogUtil.e("mAppendVoiceMsg", mAppendVoiceMsg.cacheContent);
        return mAppendVoiceMsg;
    }

    /**
     * Parses type-1 result events and passes the JSON on, records state events, and forwards the
     * other handled types to mAIUISingleListener when one is set.
     */
    private AIUIListener mAIUIListener = new AIUIListener() {

        @Override
        public void onEvent(AIUIEvent event) {
            switch (event.eventType) {

                case 1: {
                    JSONObject bizParamJson = null;
                    try {
                        bizParamJson = new JSONObject(event.info);
                        // Reads only the first data entry and its first content entry. Any missing
                        // field or bad JSON lands in the Throwable catch, and the event is
                        // dropped.
                        JSONObject data = bizParamJson.getJSONArray("data").getJSONObject(0);
                        JSONObject params = data.getJSONObject("params");
                        JSONObject content = data.getJSONArray("content").getJSONObject(0);
                        if (content.has("cnt_id")) {
                            String cnt_id = content.getString("cnt_id");
                            // The result bytes sit in the event bundle under the key named by
                            // cnt_id, and are decoded as UTF-8.
                            String result = new String(event.data.getByteArray(cnt_id),"utf-8");
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            JSONObject resultJson = new JSONObject(result);
                            String sub = params.optString("sub");
                            if (null != mAIUISingleListener){
                                // Passes the sub value from params along with the parsed JSON.
                                // This class takes no further action for nlp or iat.
                                mAIUISingleListener.onResult(event.data, sub, resultJson);
                            }

                            if ("nlp".equals(sub)) {
                            }else if ("iat".equals(sub)){

                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
                break;
                case 2: {
                    if (null != mAIUISingleListener){
                        mAIUISingleListener.onErrorResult(event);
                    }
                    LogUtil.e("AIUIConstant","EVENT_ERROR__"+event.info);
                }
                break;

                case 3: {// 状态事件
                    LogUtil.e("AIUIConstant","EVENT_STATE"+event.arg1);
                    // Every state event overwrites mAIUIState, which sendMessage and
                    // stopRecordAudio consult.
                    setAIUIState(event.arg1);
                }
                break;

                case 15: {
                    if (null!= mAIUISingleListener){
                        mAIUISingleListener.onProcessTTS(event);
                    }
                }
                break;

                case 6:{
                    if (null!= mAIUISingleListener){
                        mAIUISingleListener.onEventVod(event);
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Nulling the field lets a later initAIUI create a new agent with a new log path.
     */
    public void destroyAgent(){
        if (null != mAIUIAgent) {
            mAIUIAgent.destroy();
            mAIUIAgent = null;
        }
    }

    public void stopResultContent(){
        stopResult = true;
    }

    /**
     * Appends a newline after every entry, including the last. An empty list gives an empty
     * string.
     */
    private String join(List<String> mList) {
        StringBuilder sbd = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            sbd.append(mList.get(i)).append("\n");
        }
        return sbd.toString();
    }

    public void setAIUISingleListener(AIUISingleListener aiuiSingleListener) {
        mAIUISingleListener = aiuiSingleListener;
    }

    /**
     * Receives the forwarded events: type-1 results with their sub value, type-2 errors, and the
     * raw events of types 15 and 6.
     */
    public interface AIUISingleListener{
        void onResult(Bundle data, String sub, JSONObject resultJson) throws JSONException;
        void onErrorResult(AIUIEvent event);
        void onProcessTTS(AIUIEvent event);
        void onEventVod(AIUIEvent event);
    }
}
