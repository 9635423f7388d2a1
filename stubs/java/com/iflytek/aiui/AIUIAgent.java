package com.iflytek.aiui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iFlytek AIUI SDK's agent (com.iflytek.aiui.AIUIAgent), a cloud dialogue service
 * with the phone's microphone and speaker. Events come on the main thread in AIUI's format:
 * states (3: 2 ready, 3 working), wake-up (4), VAD (6: arg1 0 begin, 2 end), TTS (15: arg1 1
 * begin, 5 done), errors (2: arg1 code, info) and results (1: info
 * {"data":[{"params":{"sub":"iat"|"nlp"},"content":[{"cnt_id":"0",...}]}]}, data holding the
 * UTF-8 JSON under "0": {"text":{"ws":[{"cw":[{"w":...}]}],"ls":true,...}} for iat,
 * {"intent":{...}} for nlp).
 * Commands: 7 wake up, 2 write text ("data_type=text"), 22 start record, 27 TTS (arg1 1 speak,
 * 4 cancel); others (10 set params, 23 stop record) change nothing here. A started recording
 * hears the next utterance a tester queued: begin, its iat result (with "pgs" when recording with
 * "dwa=wpgs"), end, then the nlp result; with none queued it hears nobody until stopped. The nlp result of an utterance or a written text
 * is the next one a tester queued, else the service did not understand it: {"rc":4,"text":...}.
 * The microphone's audio of an utterance is the file a tester gives (none: nothing was heard);
 * with "log"/"datalog_path" in the agent's params it is kept as the SDK keeps it, in
 * datalog_path/wake1/(stream id).pcm, and the stream id comes with the utterance's results.
 * Test entry points: {@link #setNextSpeech(String)}, {@link #setNextAudio(File)},
 * {@link #setNextNlpResult(String)}, {@link #setNextError(int)}.
 */
public class AIUIAgent {

    private static final int EVENT_RESULT = 1;
    private static final int EVENT_ERROR = 2;
    private static final int EVENT_STATE = 3;
    private static final int EVENT_WAKEUP = 4;
    private static final int EVENT_VAD = 6;
    private static final int EVENT_TTS = 15;
    private static final int STATE_READY = 2;
    private static final int STATE_WORKING = 3;

    private static final Deque<Object> SPEECH = new ArrayDeque<>();
    private static final Deque<String> NLP = new ArrayDeque<>();
    private static final Deque<File> AUDIO = new ArrayDeque<>();
    private static int sStreams;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Object mTts = new Object();
    private final AIUIListener mListener;
    private final String mDatalogPath;
    private boolean mDestroyed;

    private AIUIAgent(AIUIListener listener, String datalogPath) {
        mListener = listener;
        mDatalogPath = datalogPath;
    }

    /** Test entry: what the user says in the next recording. */
    public static synchronized void setNextSpeech(String text) {
        SPEECH.add(text);
    }

    /** Test entry: the microphone's audio (16 kHz 16-bit mono PCM) of the next utterance. */
    public static synchronized void setNextAudio(File pcm) {
        AUDIO.add(pcm);
    }

    /** Test entry: the next recording or written text fails with this AIUI error code (e.g. 10120). */
    public static synchronized void setNextError(int errorCode) {
        SPEECH.add(errorCode);
    }

    /** Test entry: the semantic result ("intent" object as JSON) of the next utterance or text. */
    public static synchronized void setNextNlpResult(String intentJson) {
        NLP.add(intentJson);
    }

    private static synchronized Object nextSpeech() {
        return SPEECH.poll();
    }

    /** A queued error, if it is next, for a written text (which takes no speech). */
    private static synchronized Integer nextError() {
        return SPEECH.peek() instanceof Integer ? (Integer) SPEECH.poll() : null;
    }

    private static synchronized String nextNlp() {
        return NLP.poll();
    }

    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        String datalogPath = null;
        try {
            JSONObject log = new JSONObject(params).optJSONObject("log");
            datalogPath = log == null ? null : log.optString("datalog_path", null);
        } catch (JSONException e) {
            // no params: no data log
        }
        AIUIAgent agent = new AIUIAgent(listener, datalogPath);
        agent.fire(EVENT_STATE, STATE_READY, 0, "", null);
        return agent;
    }

    public void sendMessage(AIUIMessage message) {
        switch (message.msgType) {
            case 7:
                fire(EVENT_WAKEUP, 0, 0, "", null);
                fire(EVENT_STATE, STATE_WORKING, 0, "", null);
                break;
            case 2:
                if (message.params != null && message.params.contains("data_type=text")) {
                    Integer error = nextError();
                    if (error != null) {
                        error(error);
                    } else {
                        understand(new String(message.data, StandardCharsets.UTF_8), null);
                    }
                }
                break;
            case 22:
                fire(EVENT_VAD, 0, 0, "", null);
                Object said = nextSpeech();
                if (said instanceof Integer) {
                    error((Integer) said);
                } else if (said != null) {
                    hear((String) said, message.params != null && message.params.contains("dwa=wpgs"));
                }
                break;
            case 27:
                if (message.arg1 == 1) {
                    fire(EVENT_TTS, 1, 0, "", null);
                    fire(EVENT_TTS, 5, 0, "", null);
                } else if (message.arg1 == 4) {
                    mHandler.removeCallbacksAndMessages(mTts);
                }
                break;
            default:
                break;
        }
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void hear(String text, boolean dynamic) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject iat = new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word))));
            if (dynamic) {
                iat.put("pgs", "apd");
            }
            String stream = keepAudio();
            result("iat", new JSONObject().put("text", iat), stream);
            fire(EVENT_VAD, 2, 0, "", null);
            understand(text, stream);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the tester's audio of the utterance where the data log goes; its stream id. */
    private String keepAudio() {
        File given;
        String stream;
        synchronized (AIUIAgent.class) {
            given = AUDIO.poll();
            stream = "stream" + (++sStreams);
        }
        if (mDatalogPath != null) {
            File kept = new File(mDatalogPath, "wake1/" + stream + ".pcm");
            kept.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(kept)) {
                if (given != null) {
                    Files.copy(given.toPath(), out);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return stream;
    }

    private void understand(String text, String stream) {
        try {
            String nlp = nextNlp();
            JSONObject intent = nlp != null ? new JSONObject(nlp) : new JSONObject().put("rc", 4).put("text", text);
            if (!intent.has("sid")) {
                intent.put("sid", "aiui" + SystemClock.uptimeMillis());
            }
            result("nlp", new JSONObject().put("intent", intent), stream);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void result(String sub, JSONObject content, String stream) throws JSONException {
        JSONObject entry = new JSONObject()
                .put("params", new JSONObject().put("sub", sub))
                .put("content", new JSONArray().put(new JSONObject().put("dte", "utf8").put("dtf", "json").put("cnt_id", "0")));
        Bundle data = new Bundle();
        data.putByteArray("0", content.toString().getBytes(StandardCharsets.UTF_8));
        if (stream != null) {
            data.putString("stream_id", stream);
        }
        fire(EVENT_RESULT, 0, 0, new JSONObject().put("data", new JSONArray().put(entry)).toString(), data);
    }

    private void error(int code) {
        fire(EVENT_ERROR, code, 0, "error " + code, null);
    }

    private void fire(int eventType, int arg1, int arg2, String info, Bundle data) {
        final AIUIEvent event = new AIUIEvent(eventType, arg1, arg2, info, data);
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    mListener.onEvent(event);
                }
            }
        }, eventType == EVENT_TTS ? mTts : null, SystemClock.uptimeMillis());
    }
}
