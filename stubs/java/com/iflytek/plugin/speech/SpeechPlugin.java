/*
 * Stand-in for the maker's Hydra speech plug-in (com.iflytek.plugin.speech.SpeechPlugin, iFlytek's, not served), which the container
 * registers by name as "SpeechPlugin": dictation for a page through the speech SDK. start listens and answers each recognized piece as
 * {"text":"..."} (status 1 while more may follow, 0 with the last piece), or the SDK's error code; stop ends the listening.
 */
package com.iflytek.plugin.speech;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;
import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.hydra.framework.bridge.JsResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechPlugin extends HydraPlugin {
    private SpeechRecognizer mRecognizer;

    public SpeechPlugin(HydraEngine engine) {
        super(engine);
    }

    public void start(final JsMessage message) {
        if (mRecognizer == null) {
            mRecognizer = SpeechRecognizer.createRecognizer(mContext, null);
        }
        mRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                try {
                    JsResult result = new JsResult(JsResult.CODE_SUCCESS, new JSONObject().put("text", text(results.getResultString())).toString());
                    result.status = isLast ? 0 : 1;
                    sendResult(message, result);
                } catch (JSONException e) {
                    sendResult(message, 99999, e.getMessage());
                }
            }

            @Override
            public void onError(SpeechError error) {
                sendResult(message, error.getErrorCode(), error.getErrorDescription());
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }

    public void stop(JsMessage message) {
        if (mRecognizer != null) {
            mRecognizer.stopListening();
        }
        sendResult(message, JsResult.success());
    }

    @Override
    public void onContainerDestroyed() {
        if (mRecognizer != null) {
            mRecognizer.destroy();
        }
    }

    /** The words of one dictation result ({"ws":[{"cw":[{"w":...}]}]}), first choice of each. */
    private static String text(String result) throws JSONException {
        StringBuilder text = new StringBuilder();
        JSONArray words = new JSONObject(result).getJSONArray("ws");
        for (int i = 0; i < words.length(); i++) {
            text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
        }
        return text.toString();
    }
}
