package com.iflytek.medicalassistant.util.record;

import android.content.Context;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.record.PcmRecorder;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records from the microphone and dictates what is said while recording: the audio goes to the
 * recognizer (external audio source) and, piece by piece, to raw PCM files under ZHYL/voice. A
 * piece ends when the recognizer's session does (restartIat starts the next one while recording
 * goes on), so getRawVoiceFile names the audio of the text just recognised.
 */
public class AudioRecordManager {
    private static final int SAMPLE_RATE = 16000;
    private static AudioRecordManager instance;

    private IatRecordUtil mIatRecordUtil;
    private RecognizerListener mRecognizerListener;
    private AudioRecordListener mAudioRecordListener;
    private PcmRecorder mPcmRecorder;
    private boolean isRecording;
    private FileOutputStream mRawStream;
    private String mRawFile = "";
    private String mLastRawFile = "";

    public static synchronized AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }

    public void initListener(Context context, RecognizerListener recognizerListener, AudioRecordListener audioRecordListener) {
        mIatRecordUtil = new IatRecordUtil(context);
        mIatRecordUtil.init(null);
        mRecognizerListener = recognizerListener;
        mAudioRecordListener = audioRecordListener;
    }

    public void startRecord() {
        if (isRecording || mIatRecordUtil == null) {
            return;
        }
        isRecording = true;
        openRawFile();
        mIatRecordUtil.startListening(mRecognizerListener);
        mPcmRecorder = new PcmRecorder(SAMPLE_RATE, 40);
        try {
            mPcmRecorder.startRecording(mPcmListener);
        } catch (SpeechError e) {
            LogUtil.e("AudioRecordManager", e.getErrorDescription());
            stopRecord();
        }
    }

    public void stopRecord() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        if (mPcmRecorder != null) {
            mPcmRecorder.stopRecord(true);
        }
        mIatRecordUtil.stopSpeech();
        closeRawFile();
        if (mAudioRecordListener != null) {
            mAudioRecordListener.onComplete();
        }
    }

    /** Ends the recognised piece and, while recording, listens for the next one into a new file. */
    public void restartIat() {
        closeRawFile();
        if (isRecording) {
            openRawFile();
            mIatRecordUtil.startListening(mRecognizerListener);
        }
    }

    /** The raw audio file of the last finished piece. */
    public String getRawVoiceFile() {
        return mLastRawFile;
    }

    private void openRawFile() {
        File dir = new File(SysCode.ROOT_FILE + "/voice/");
        dir.mkdirs();
        mRawFile = "wardround_" + System.currentTimeMillis() + ".pcm";
        try {
            mRawStream = new FileOutputStream(new File(dir, mRawFile));
        } catch (IOException e) {
            LogUtil.e("AudioRecordManager", e.getMessage());
            mRawStream = null;
        }
    }

    private void closeRawFile() {
        if (mRawStream != null) {
            try {
                mRawStream.close();
            } catch (IOException e) {
                LogUtil.e("AudioRecordManager", e.getMessage());
            }
            mRawStream = null;
            mLastRawFile = mRawFile;
        }
    }

    private PcmRecorder.PcmRecordListener mPcmListener = new PcmRecorder.PcmRecordListener() {
        @Override
        public void onRecordBuffer(byte[] data, int offset, int length) {
            byte[] piece = new byte[length];
            System.arraycopy(data, offset, piece, 0, length);
            FileOutputStream rawStream = mRawStream;
            if (rawStream != null) {
                try {
                    rawStream.write(piece);
                } catch (IOException e) {
                    LogUtil.e("AudioRecordManager", e.getMessage());
                }
            }
            if (mIatRecordUtil.isListening()) {
                mIatRecordUtil.startRecord(piece);
            }
            if (mAudioRecordListener != null) {
                mAudioRecordListener.onVolumeChange(volume(piece));
            }
        }

        @Override
        public void onError(SpeechError error) {
            stopRecord();
        }

        @Override
        public void onRecordStarted(boolean success) {
        }

        @Override
        public void onRecordReleased() {
        }
    };

    /** The loudness of 16-bit PCM as 0 to 30, as the SDK reports volume. */
    private static int volume(byte[] pcm) {
        long sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) sample * sample;
        }
        double rms = Math.sqrt(sum / Math.max(1.0, pcm.length / 2.0));
        return (int) Math.min(30, rms / 32768.0 * 30 * 4);
    }
}
