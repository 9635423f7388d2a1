package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.util.VerifierUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the iFlytek MSC speech SDK's identity verifier (com.iflytek.cloud.IdentityVerifier),
 * a biometric cloud service ("ifr" face, "ivp" voice) that keeps models per scene and auth_id.
 * Sessions ("sst" enroll or verify, "scenes" one scene or "ivp|ifr", "auth_id") take data with
 * writeData and end with stopWrite for each scene; then the service answers on the main thread:
 * <ul>
 * <li>enroll "ifr": the face model is stored, {"ret":0,...}.</li>
 * <li>enroll "ivp": one pass per stopWrite, {"ret":0,"suc":"n","rgn":"r",...} (rgn from the write
 * params, default 5); after the last pass the voice model is stored.</li>
 * <li>verify: error 10116 if a scene has no model, else {"ret":0,"decision":"accepted"|"rejected",...}
 * with the verdict a tester set, "rejected" by default.</li>
 * </ul>
 * A scene stopped with no data written ends the session with 10118 (no data). execute answers
 * "query" and "delete" ({"ret":0,...}, or 10116 without a model) and "download" (five random
 * eight-digit passwords in "num_pwd").
 * Test entry points: {@link #setNextVerdict(boolean)}, {@link #putModel(String, String)},
 * {@link #hasModel(String, String)}, {@link #clearModels()}.
 */
public class IdentityVerifier extends SpeechSession {

    private static final Set<String> MODELS = new HashSet<>();
    private static boolean sNextVerdict;

    private IdentityListener mListener;
    private int mSession;
    private boolean mWorking;
    private String[] mScenes;
    private final Map<String, Integer> mWritten = new HashMap<>();
    private final Set<String> mStopped = new HashSet<>();
    private int mPasses;
    private int mPassesNeeded = 5;

    /** Test entry: the verdict of the next verification (true: accepted). */
    public static synchronized void setNextVerdict(boolean accepted) {
        sNextVerdict = accepted;
    }

    /** Test entry: the service holds a model for this scene ("ifr"/"ivp") and auth_id. */
    public static synchronized void putModel(String scene, String authId) {
        MODELS.add(scene + "/" + authId);
    }

    public static synchronized boolean hasModel(String scene, String authId) {
        return MODELS.contains(scene + "/" + authId);
    }

    public static synchronized void clearModels() {
        MODELS.clear();
    }

    private static synchronized boolean takeVerdict() {
        boolean verdict = sNextVerdict;
        sNextVerdict = false;
        return verdict;
    }

    public static IdentityVerifier createVerifier(Context context, InitListener listener) {
        reportInit(listener);
        return new IdentityVerifier();
    }

    public int startWorking(IdentityListener listener) {
        cancel();
        mListener = listener;
        mWorking = true;
        String scenes = getParam("scenes");
        mScenes = scenes == null ? new String[0] : scenes.split("\\|");
        mPasses = 0;
        mPassesNeeded = 5;
        mWritten.clear();
        mStopped.clear();
        return ErrorCode.SUCCESS;
    }

    public int writeData(String scene, String params, byte[] data, int offset, int length) {
        if (!mWorking) {
            return ErrorCode.SUCCESS;
        }
        Integer before = mWritten.get(scene);
        mWritten.put(scene, (before == null ? 0 : before) + length);
        for (String pair : params.split(",")) {
            if (pair.startsWith("rgn=")) {
                mPassesNeeded = Integer.parseInt(pair.substring(4).trim());
            }
        }
        return ErrorCode.SUCCESS;
    }

    public int stopWrite(String scene) {
        if (!mWorking) {
            return ErrorCode.SUCCESS;
        }
        mStopped.add(scene);
        for (String s : mScenes) {
            if (!mStopped.contains(s)) {
                return ErrorCode.SUCCESS;
            }
        }
        final int session = mSession;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (session == mSession && mWorking) {
                    answer();
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    private void answer() {
        String authId = getParam("auth_id");
        String sst = getParam("sst");
        for (String scene : mScenes) {
            Integer written = mWritten.get(scene);
            if (written == null || written == 0) {
                end(null, new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
                return;
            }
        }
        try {
            JSONObject result = new JSONObject().put("ret", 0).put("sst", sst).put("ssub", getParam("scenes"));
            if ("verify".equals(sst)) {
                for (String scene : mScenes) {
                    if (!hasModel(scene, authId)) {
                        end(null, new SpeechError(ErrorCode.MSP_ERROR_NOT_FOUND));
                        return;
                    }
                }
                end(result.put("decision", takeVerdict() ? "accepted" : "rejected"), null);
            } else if ("ivp".equals(mScenes[0])) {
                mPasses++;
                result.put("suc", String.valueOf(mPasses)).put("rgn", String.valueOf(mPassesNeeded));
                if (mPasses < mPassesNeeded) {
                    mStopped.clear();
                    mWritten.clear();
                    mListener.onResult(new IdentityResult(result.toString()), false);
                    return;
                }
                putModel("ivp", authId);
                end(result, null);
            } else {
                putModel(mScenes[0], authId);
                end(result, null);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void end(JSONObject result, SpeechError error) {
        mWorking = false;
        if (error != null) {
            mListener.onError(error);
        } else {
            mListener.onResult(new IdentityResult(result.toString()), true);
        }
    }

    public int execute(final String scene, final String cmd, String params, final IdentityListener listener) {
        final String authId = getParam("auth_id");
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject().put("ret", 0).put("ssub", scene).put("sst", cmd);
                    if ("download".equals(cmd)) {
                        JSONArray passwords = new JSONArray();
                        for (int i = 0; i < 5; i++) {
                            passwords.put(VerifierUtil.generateNumberPassword(8));
                        }
                        listener.onResult(new IdentityResult(result.put("num_pwd", passwords).toString()), true);
                    } else if (!hasModel(scene, authId)) {
                        listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NOT_FOUND));
                    } else {
                        if ("delete".equals(cmd)) {
                            synchronized (IdentityVerifier.class) {
                                MODELS.remove(scene + "/" + authId);
                            }
                        }
                        listener.onResult(new IdentityResult(result.toString()), true);
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isWorking() {
        return mWorking;
    }

    public void cancel() {
        mSession++;
        mWorking = false;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
