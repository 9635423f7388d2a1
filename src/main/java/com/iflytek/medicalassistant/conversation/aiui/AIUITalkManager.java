/*
 * Runs one chat session on top of the shared AIUI singleton: typed text or recorded speech goes
 * out, and results come back through a listener that shows them in a RecyclerView-backed message
 * list. When the voice setting is on, replies are also spoken with cloud TTS. Some recognised
 * intents are parsed into plain strings and passed to a SpeechOverListener. The constructor
 * registers the listener, and initAdapter must run before any method that touches the list. The
 * flags mVadBegin, isCancelRecord and isDismissAnswer link the user's calls to the callbacks that
 * arrive later.
 */
package com.iflytek.medicalassistant.conversation.aiui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.iflytek.aiui.AIUIEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.conversation.MessageListAdapter;
import com.iflytek.medicalassistant.conversation.widget.IVoiceChatLayout;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ChatMedicalInfo;
import com.iflytek.medicalassistant.domain.ConsulInfo;
import com.iflytek.medicalassistant.domain.OperationInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.p_check.bean.CheckItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.aiui.AIUIUtilSingleton;
import com.iflytek.medicalassistant.widget.aiui.ChatMessageHandler;
import com.iflytek.medicalassistant.widget.aiui.RawMessage;
import com.iflytek.medicalassistant.widget.aiui.data.SemanticResult;
import com.iflytek.medicalassistant.widget.aiui.player.AIUIPlayerUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AIUITalkManager {

    /**
     * Stopped before each new text or voice request so music does not overlap the reply, and
     * resumed from processTTS when TTS reports arg1 5.
     */
    private final AIUIPlayerUtil mPlayerUtil;
    private Context mContext;
    private int mAIUIState;
    private MessageListAdapter mMessageListAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Set by cancelRecordAudio. While it is true, iat results are ignored. The next nlp result
     * drops the last list item and clears the flag instead of being shown.
     */
    private boolean isCancelRecord = false;
    /**
     * Set by sendEndMessage so the reply to its exit text is not added to the list. It is cleared
     * after the next nlp result that is not the IFLYTEKYYS.test service.
     */
    private boolean isDismissAnswer = false;

    /**
     * Holds the intent object of the latest nlp result. addMessageByYYS reuses it and only
     * replaces its "answer" key, so every other field of that last result goes out with the new
     * message.
     */
    private JSONObject mResultJson = new JSONObject();
    private SemanticResult mArsedSemanticResult;
    /**
     * Reset by startRecord and set when a VAD event with arg1 0 arrives. stopRecord and
     * cancelRecordAudio read it to decide whether the voice bubble added at record start is still
     * empty.
     */
    private boolean mVadBegin = false;
    private IVoiceChatLayout mIVoiceChatLayout;

    /**
     * Field initialisers run before this body, so mAIUIListener is already built when
     * initAIUIAgent registers it.
     */
    public AIUITalkManager(Context context) {
        mContext = context;
        initAIUIAgent();
        mPlayerUtil = new AIUIPlayerUtil();
    }

    /**
     * Must be called before any add, record or text method, because the adapter and RecyclerView
     * are used without null checks. Only the voice layout is null-checked, in onEventVod.
     */
    public void initAdapter(MessageListAdapter adapter, RecyclerView recyclerView,IVoiceChatLayout IVoiceChatLayout) {
        mMessageListAdapter = adapter;
        mRecyclerView = recyclerView;
        mIVoiceChatLayout = IVoiceChatLayout;
    }


    public void initAIUIAgent() {
        // Registers this instance's listener on the process-wide singleton, so the most recently
        // created manager is the one that receives results.
        AIUIUtilSingleton.getInstance().setAIUISingleListener(mAIUIListener);
    }


    /**
     * Sends the text for understanding first, then shows it as a user bubble. The reply arrives
     * later through onResult with cat "nlp".
     */
    public void startTextNlp(String text) {
        mPlayerUtil.stop();
        AIUIUtilSingleton.getInstance().startTextNlp(text);
        try {
            byte[] bytes = text.getBytes("utf-8");
            RawMessage rawMessage = new RawMessage(RawMessage.FromType.USER, RawMessage.MsgType.TEXT, bytes);
            addMessageToList(rawMessage, "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Appends a message and scrolls to the end. Only messages from the AIUI side are spoken, and
     * only when the voice setting is on. The formatted text from ChatMessageHandler is what TTS
     * reads, not the raw JSON bytes.
     */
    private void addMessageToList(RawMessage rawMessage, String category) {
        mMessageListAdapter.add(rawMessage, category);
        mRecyclerView.smoothScrollToPosition(mMessageListAdapter.getItemCount());
        if (StringUtils.isqEquals(RawMessage.FromType.AIUI, rawMessage.fromType) && CacheUtil.getInstance().isAiVoiceOn()) {
            ChatMessageHandler chatMessageHandler = new ChatMessageHandler(rawMessage);
            String sb = chatMessageHandler.getFormatMessage();
            AIUIUtilSingleton.getInstance().startCloudTTS(sb);
        }
    }

    /**
     * Called for each iat dictation result. It logs the recognised content to both analytics
     * utilities before refreshing the message in the adapter.
     */
    private void updateMessageToList(RawMessage rawMessage) {
        Map<String, String> map = new HashMap<>();
        map.put("content", rawMessage.cacheContent);
        //日志上传
        IDataUtil.getInstance().onEvent("voice", "voice_0001", map);
        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yylr", "126", map);
        mMessageListAdapter.update(rawMessage);
        mRecyclerView.smoothScrollToPosition(mMessageListAdapter.getItemCount());
    }


    private void removeBlankMessage() {
        // Deletes whatever item is last, so it relies on the voice bubble still being the newest
        // entry.
        mMessageListAdapter.deleteLastItem();
    }


    // 聊天列表添加推送的消息体，添加患者列表
    public void addPatientList(List<PatientInfo> patientList) {
        mMessageListAdapter.addPatientList(patientList);
    }

    // 聊天列表添加推送的消息体，添加检查列表
    public void addCheckList(List<CheckItem> checkList) {
        mMessageListAdapter.addCheckList(checkList);
    }

    // 聊天列表添加推送的消息体，添加检验列表
    public void addTestList(List<TestItem> testList) {
        mMessageListAdapter.addTestList(testList);
    }

    //添加手术安排列表
    public void addOperationList(List<OperationInfo.OperationListBean> operationListBeans) {
        mMessageListAdapter.addOperationList(operationListBeans);
    }

    //添加会诊列表
    public void addConsultationList(List<ConsulInfo> consulInfos) {
        mMessageListAdapter.addConsultationList(consulInfos);
    }

    //添加病历
    public void addMedicalInfo(ChatMedicalInfo chatMedicalInfo) {
        mMessageListAdapter.addMedicalInfo(chatMedicalInfo);
        mRecyclerView.smoothScrollToPosition(mMessageListAdapter.getItemCount());
    }

    //添加头部信息
    public void addHead(CacheInfo cacheInfo) {
        mMessageListAdapter.addHead(cacheInfo);
        mRecyclerView.smoothScrollToPosition(mMessageListAdapter.getItemCount());
    }

    /**
     * Sets the suppress flag before sending, so the listener can hide the answer to this request.
     */
    public void sendEndMessage() {
        isDismissAnswer = true;
        AIUIUtilSingleton.getInstance().startTextNlp("退出");
    }

    /**
     * The RawMessage returned by the singleton is the voice bubble that later iat results refresh
     * and that removeBlankMessage deletes if no speech was detected.
     */
    public void startRecord() {
        mPlayerUtil.stop();
        mVadBegin = false;
        RawMessage message = AIUIUtilSingleton.getInstance().startRecord();
        addMessageToList(message, "");
    }

    public void stopRecord() {
        // If no VAD event with arg1 0 arrived after startRecord, the empty bubble is removed and a
        // tip is shown. Recording is stopped in either case.
        if (!mVadBegin) {
            showTip("您好像并没有开始说话");
            removeBlankMessage();
        }
        AIUIUtilSingleton.getInstance().stopRecord();
    }

    /**
     * Removes the bubble at once when nothing was said. Otherwise the flag makes the following nlp
     * result remove it and skip the reply.
     */
    public void cancelRecordAudio() {
        if (!mVadBegin) {
            removeBlankMessage();
        }
        isCancelRecord = true;
        AIUIUtilSingleton.getInstance().stopRecord();
    }


    // ==========================================================================
    // 处理结果监听器
    // ==========================================================================

    private AIUIUtilSingleton.AIUISingleListener mAIUIListener = new AIUIUtilSingleton.AIUISingleListener() {
        @Override
        public void onResult(Bundle resultData, String cat, JSONObject bizParamJson) throws JSONException {
            //nlp 结果
            if ("nlp".equals(cat)) {
                // A cancelled recording ends here: its result is discarded and the flag is reset,
                // so the next request behaves normally.
                if (isCancelRecord) {
                    removeBlankMessage();
                    isCancelRecord = false;
                    return;
                }
                JSONObject intent =  bizParamJson.optJSONObject("intent");
                // A missing intent becomes an empty object and the method returns early. This way
                // mResultJson is never null for addMessageByYYS.
                mResultJson = intent == null ? new JSONObject() : intent;
                if (mResultJson == null || mResultJson.length() == 0) {
                    return;
                }
                // Results from the IFLYTEKYYS.test service are not shown as chat bubbles. They
                // only feed the SpeechOverListener callbacks through dealWithYYSMessage.
                if (StringUtils.isqEquals(intent.optString("service"), "IFLYTEKYYS.test")) {
                    dealWithYYSMessage(mResultJson);
                } else {
                    // An rc of 4 gets a fixed "did not understand" answer inserted into the intent
                    // before display, so the bubble and TTS have text to show.
                    if (intent.optInt("rc") == 4) {
                        JSONObject answer = new JSONObject();
                        answer.put("text", "我没听懂，换个说法吧\n" + "检索功能中可能有你想要的答案");
                        intent.put("answer", answer);
                    }
                      if (!isDismissAnswer) {
                          RawMessage rawMessage = new RawMessage(RawMessage.FromType.AIUI, RawMessage.MsgType.TEXT, mResultJson.toString().getBytes());
                          addMessageToList(rawMessage, "");
                      }
                    isDismissAnswer = false;
                    // The scheduleX reminder handling runs after the answer bubble is added, so
                    // the user sees the reply before the listener acts on it.
                    if (StringUtils.isqEquals(intent.optString("service"), "scheduleX")) {
                        dealBacklogMessage(intent);
                    }
                }
            }
            //iat听写
            else if ("iat".equals(cat)) {
                // While a cancel is pending, dictation updates are dropped so the cancelled bubble
                // is not filled in.
                if (isCancelRecord) {
                    return;
                }
                RawMessage rawMessage = AIUIUtilSingleton.getInstance().updateVoiceMessageFromIAT(bizParamJson);
                updateMessageToList(rawMessage);
            }
        }

        @Override
        public void onEventVod(AIUIEvent event) {
            // The arg1 checks are independent. An arg1 of 0 both sets mVadBegin and falls through
            // to the volume branch below.
            if (0 == event.arg1) {
                mVadBegin = true;
            }
            // An arg1 of 3 re-wakes AIUI and arg1 2 is ignored. Every other value maps arg2
            // linearly to a level between 5000 and 13000. For example, arg2 50 gives 8000*50/100 +
            // 5000 = 9000, and arg2 33 gives 264000/100 = 2640, so 7640 after integer division.
            if (3 == event.arg1) {
                //唤醒命令
                AIUIUtilSingleton.getInstance().wakeAIUI();
            } else if (2 != event.arg1) {
                //根据arg2值换算音量
                int current = 8000 * event.arg2 / 100 + 5000;
                if (mIVoiceChatLayout != null)
                    mIVoiceChatLayout.volumeChange(current);
            }
        }

        @Override
        public void onErrorResult(AIUIEvent event) {
            // The map is filled but not passed anywhere. Only error arg1 10120 produces a visible
            // chat message.
            Map<String, Object> aiuiInputEvent = new HashMap<>();
            aiuiInputEvent.put("errorInfo", event.info);
            if (event.arg1 == 10120) {
                addMessageByYYS("网络有点问题,请检查您的网络");
            }
        }

        @Override
        public void onProcessTTS(AIUIEvent event) {
            processTTS(event);
        }

    };

    /**
     * Handles only rc 0 results and reads the first semantic entry. For a CREATE intent, the slots
     * are scanned in order, so a later slot overwrites an earlier one. A "content" slot replaces
     * the "闹钟" name set by a "clock" name slot that came before it.
     */
    private void dealBacklogMessage(JSONObject intent) {
        if (intent.optInt("rc") == 0) {
            JSONArray semantic = intent.optJSONArray("semantic");
            String shouldEndSession = intent.optString("shouldEndSession");
            if (semantic != null) {
                try {
                    JSONArray slotsArray = semantic.getJSONObject(0).optJSONArray("slots");
                    if (StringUtils.isqEquals("CREATE", semantic.getJSONObject(0).optString("intent"))) {
                        String dateTime = "";
                        String name = "";
                        for (int i = 0; i < slotsArray.length(); i++) {
                            if (StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "name")) {
                                if (StringUtils.isqEquals("clock", slotsArray.getJSONObject(i).getString("value"))) {
                                    name = "闹钟";
                                }
                            }
                            if (StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "datetime")) {
                                // The datetime slot's normValue is itself a JSON string. It is
                                // parsed to read suggestDatetime, and that value is left empty if
                                // the key is absent.
                                String normValue = slotsArray.getJSONObject(i).getString("normValue");
                                JSONObject normJsonObject = new JSONObject(normValue);
                                dateTime = normJsonObject.optString("suggestDatetime");
                            }
                            if (StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "content")) {
                                name = slotsArray.getJSONObject(i).getString("value");
                            }
                        }
                        // The schedule is reported when shouldEndSession is blank or anything
                        // other than "false", meaning the dialogue has no further turn pending.
                        // The "T" date/time separator is replaced with a space before it is passed
                        // on.
                        if (StringUtils.isBlank(shouldEndSession) || !StringUtils.isqEquals(shouldEndSession, "false")) {
                            if (speechOverListener != null) {
                                speechOverListener.onScheduleInfo(dateTime.replace("T", " "), name);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 智能问诊
     */
    private void dealWithYYSMessage(JSONObject intent) throws JSONException {
        // Stores a SemanticResult whose semantic is the first element when semantic is an array,
        // or the object itself otherwise. The intent switch below only runs in the array case and
        // only when rc is 0.
        mArsedSemanticResult = new SemanticResult();
        mArsedSemanticResult.rc = intent.optInt("rc");
        mArsedSemanticResult.service = intent.optString("service");
        mArsedSemanticResult.data = intent.optJSONObject("data");
        mArsedSemanticResult.semantic = intent.optJSONArray("semantic") == null ? intent.optJSONObject("semantic") : intent.optJSONArray("semantic").optJSONObject(0);
        if (mArsedSemanticResult.rc == 0) {
            JSONArray semantic = intent.optJSONArray("semantic");
            String text = intent.optString("text");
            if (semantic != null) {
                JSONArray slotsArray = semantic.getJSONObject(0).optJSONArray("slots");
                String intentStr = semantic.getJSONObject(0).optString("intent");
                switch (intentStr) {
                    case "create":
                        String normValue = "";
                        String value = "";
                        String left = "";
                        // Slots are scanned in order. A bed slot gives both its normValue and its
                        // spoken value, and a record or order slot gives the normValue passed as
                        // the third argument.
                        for (int i = 0; i < slotsArray.length(); i++) {
                            if (StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "bed")) {
                                normValue = slotsArray.getJSONObject(i).getString("normValue");
                                left = slotsArray.getJSONObject(i).getString("value");
                            }
                            if (StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "record") || StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "order")) {
                                value = slotsArray.getJSONObject(i).getString("normValue");
                            }
                        }
                        if (speechOverListener != null) {
                            speechOverListener.onCreateInfo(left, normValue, value);
                        }
                        break;
                    case "check":
                        normValue = "";
                        value = "";
                        left = "";
                        for (int i = 0; i < slotsArray.length(); i++) {
                            if (StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "bed")) {
                                normValue = slotsArray.getJSONObject(i).getString("normValue");
                                left = slotsArray.getJSONObject(i).getString("value");
                            }
                            // Same as create, except case, order and medical_his slots fill the
                            // third argument.
                            if (StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "case") || StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "order")|| StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "medical_his")) {
                                value = slotsArray.getJSONObject(i).getString("normValue");
                            }
                        }
                        if (speechOverListener != null) {
                            speechOverListener.onCheckInfo(left,normValue, value);
                        }
                        break;
                    case "statistics":
                        normValue = "";
                        value = "";
                        String toc = "";
                        left = "";
                        String date = "";
                        // qa_entity sets value directly. A medical_test or medical_check slot
                        // overwrites value with its own slot name as a marker and puts its
                        // normValue in toc. Whichever of these comes last in the array wins.
                        for (int i = 0; i < slotsArray.length(); i++) {
                            if (StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "qa_entity")) {
                                value = slotsArray.getJSONObject(i).getString("normValue");
                            }
                            if (StringUtils.isEquals(slotsArray.getJSONObject(i).getString("name"), "medical_test")) {
                                toc = slotsArray.getJSONObject(i).getString("normValue");
                                value = "medical_test";
                            }
                            if (StringUtils.isEquals(slotsArray.getJSONObject(i).getString("name"), "medical_check")) {
                                toc = slotsArray.getJSONObject(i).getString("normValue");
                                value = "medical_check";
                            }
                            if (StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "time")) {
                                // The time slot's normValue is a JSON string, and its
                                // suggestDatetime becomes the first callback argument.
                                String timeNorm = slotsArray.getJSONObject(i).getString("normValue");
                                JSONObject timeNormObject = new JSONObject(timeNorm);
                                normValue = timeNormObject.optString("suggestDatetime");
                            }
                            if (StringUtils.isqEquals(slotsArray.getJSONObject(i).getString("name"), "bed")) {
                                left = slotsArray.getJSONObject(i).getString("normValue");
                                date = slotsArray.getJSONObject(i).getString("value");
                            }
                        }
                        if (speechOverListener != null) {
                            // Arguments are passed by position: the bed slot's value goes in the
                            // third parameter and its normValue in the fourth.
                            speechOverListener.onStatisticsInfo(normValue, value, date, left, toc);
                        }
                        break;
                    case "medicine":
                    case "medicalOrder":
                    case "icd":
                    case "icd_medicine":
                        // All four medicine-related intents pass only the recognised sentence
                        // text, not the slots.
                        if (speechOverListener != null) {
                            speechOverListener.onMedicalInfo(text);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Sends the message as an AIUI-side reply built on the last intent JSON, so it is shown with
     * the given category and spoken if the voice setting is on.
     */
    public void addMessageByYYS(String msg, String category) {
        try {
            JSONObject sbList = new JSONObject();
            sbList.put("text", msg);
            mResultJson.put("answer", sbList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RawMessage rawMessage = new RawMessage(RawMessage.FromType.AIUI, RawMessage.MsgType.TEXT, mResultJson.toString().getBytes());
        addMessageToList(rawMessage, category);
    }

    /**
     * Same as the two-argument overload but with an empty category. onErrorResult uses it for the
     * network tip.
     */
    public void addMessageByYYS(String msg) {
        try {
            JSONObject sbList = new JSONObject();
            sbList.put("text", msg);
            mResultJson.put("answer", sbList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RawMessage rawMessage = new RawMessage(RawMessage.FromType.AIUI, RawMessage.MsgType.TEXT, mResultJson.toString().getBytes());
        addMessageToList(rawMessage, "");
    }


    private void processTTS(AIUIEvent event) {
        // Only arg1 5 does anything. All other TTS event values are no-ops.
        switch (event.arg1) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
            {
              // 播报结束后继续播放列表
              mPlayerUtil.playPreSongList();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Ends the shared agent as well as local playback, which affects every user of
     * AIUIUtilSingleton.
     */
    public void destroyAgent() {
        AIUIUtilSingleton.getInstance().destroyAgent();
        mPlayerUtil.stop();
    }


    public void setSpeechOverListener(SpeechOverListener speechOverListener) {
        this.speechOverListener = speechOverListener;
    }

    /**
     * May stay null. Every call site checks it, so the parsed intents are simply dropped when no
     * listener is set.
     */
    private SpeechOverListener speechOverListener;

    public interface SpeechOverListener {
        void onScheduleInfo(String tiem, String name);

        void onMedicalInfo(String text);

        //left bdid right orderId
        void onCreateInfo(String name, String left, String right);

        void onCheckInfo(String name,String left, String right);

        void onStatisticsInfo(String time, String list, String name, String left, String right);
    }

    public void stopTTS() {
        AIUIUtilSingleton.getInstance().stopTTS();
    }

    private void showTip(String tip) {
        // Shows the tip for 2000 ms through the framework toast, using the context given to the
        // constructor.
        BaseToast.showToastNotRepeat(mContext, tip, 2000);
    }
}
