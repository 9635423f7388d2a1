/*
 * Records mono 16-bit PCM from the microphone and encodes it to AAC in a file on a background
 * thread. start opens the encoder and recorder on the calling thread, trying sample rates in
 * order, and does a first read. The worker thread starts only if that read succeeds. The thread
 * then loops: it encodes the whole buffer in frame-sized chunks, measures the volume and reads
 * again, until stop clears isStart. Errors and the end of the recording go to the owning
 * AACAudioManager as numeric error and state codes. Volume and position can be read from other
 * threads while it runs.
 */
package com.iflytek.mobilex.aacRecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.iflytek.croods.AACEncoder;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.utils.StreamUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class AAC implements Runnable {
    private static final String TAG = AAC.class.getSimpleName();
    /**
     * Tried in order by openRecorder. The array is static, so sampleRateInHz changes the first
     * rate for every instance created later.
     */
    private static int[] sampleRates = {16000, 44100, 22050, 11025, 8000, 4000};
    private boolean isStart = false;
    private AACEncoder aacEncoder;
    private long hAac;
    private AudioRecord recordInstance;
    private String mFileName;
    private int minBufferSize;
    private int bufferSize;
    private byte[] tempBuffer;
    private AACAudioManager mAudioManager;
    private int volume = 0;// 音量大小
    /**
     * Reset to -1 by start; set by the first read in openRecorder and then by each read in run.
     */
    private int bufferRead = -1;// 最近一次读取到的字节数
    private long mStartTime = 0L;
    private long mVoicePosition = 0L;

    public AAC(String mFileName, AACAudioManager mAudioManager) {
        this.mAudioManager = mAudioManager;
        this.mFileName = mFileName;
    }

    public AAC sampleRateInHz(int sampleRateInHz) {
        // Replaces 16000 as the first rate tried; the other fallbacks stay as they are.
        sampleRates[0] = sampleRateInHz;
        return this;
    }

    public boolean start() {
        bufferRead = -1;
        // Opening and the first read happen on the caller's thread, so a false return means the
        // manager has already been sent error 2 or 4.
        isStart = openRecorder();
        if (isStart) {
            new Thread(this).start();
        }
        return isStart;
    }

    private boolean openRecorder() {
        boolean success = false;
        // 依次尝试各采样率，直到编码器和录音器都能打开
        for (int a = 0; a < sampleRates.length; a++) {
            // Any exception at this rate releases what was opened and moves on to the next rate.
            // The first rate at which encoder and recorder both start wins.
            try {
                aacEncoder = new AACEncoder();
                hAac = aacEncoder.open(sampleRates[a], 1);
                minBufferSize = AudioRecord.getMinBufferSize(sampleRates[a], AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (minBufferSize < 2048) {
                    minBufferSize = 2048;
                }
                // One encoder frame in bytes: inputSamples 16-bit samples, at two bytes each.
                bufferSize = aacEncoder.inputSamples * (16 / 8);
                // Rounds the buffer up to a whole number of frames; for example, 3000 bytes with
                // 1024-byte frames gives (3000+1023)/1024*1024 = 3072, three frames.
                minBufferSize = (minBufferSize + bufferSize - 1) / bufferSize * bufferSize;
                tempBuffer = new byte[minBufferSize];
                recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRates[a], AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                recordInstance.startRecording();
                success = true;
            } catch (Exception e) {
                closeRecorder();
                continue;
            }
            break;
        }

        if (recordInstance == null || !success) {
            closeRecorder();
            mAudioManager.setError(2);
            return false;
        }

        // This first read fills tempBuffer, so the loop in run starts with audio ready to encode.
        bufferRead = recordInstance.read(tempBuffer, 0, minBufferSize);
        if (bufferRead <= 0) {
            closeRecorder();
            mAudioManager.setError(4);
            return false;
        }

        return true;
    }

    public void stop() {
        isStart = false;
    }

    public long getCurrentPosition() {
        // While recording, this is the time since the thread started. After stop, the last value
        // is returned unchanged.
        if (isStart) {
            mVoicePosition = System.currentTimeMillis() - mStartTime;
        }
        return mVoicePosition;
    }

    private void closeRecorder() {
        // Clearing isStart here also ends the encode loop if it is still running.
        isStart = false;
        if (recordInstance != null) {
            if (recordInstance.getState() == AudioRecord.STATE_INITIALIZED) {
                recordInstance.stop();
            }
            recordInstance.release();
            recordInstance = null;
        }
        if (aacEncoder != null) {
            aacEncoder.close(hAac);
        }
    }

    @Override
    public void run() {
        // The start time is taken on the worker thread, so the position counts from when encoding
        // begins, not from start.
        mStartTime = System.currentTimeMillis();
        mVoicePosition = 0L;
        FileOutputStream ops = null;
        try {
            ops = new FileOutputStream(mFileName);
            while (isStart) {
                // A read that returns nothing or an error code ends the recording with error 4;
                // finally still closes the recorder and the file.
                if (bufferRead <= 0) {
                    mAudioManager.setError(4);
                    return;
                }

                // Frames per read: a 4096-byte buffer with 2048-byte frames gives 2. The buffer
                // holds whole frames only.
                int numOfEncoded = minBufferSize / bufferSize;
                for (int i = 0; i < numOfEncoded; i++) {
                    byte[] realData = new byte[bufferSize];
                    System.arraycopy(tempBuffer, i * bufferSize, realData, 0, bufferSize);
                    // The encoder always gets the full frame, even when the last read returned
                    // fewer bytes.
                    byte[] outBuf = aacEncoder.encode(hAac, realData, realData.length);
                    ops.write(outBuf);
                }
                // Reads are skipped once stop has been called, so the loop ends after encoding the
                // buffer it already holds, and the volume drops to 0.
                if (isStart) {
                    volume = VolumeUtil.computeVolume(tempBuffer, bufferRead);
                    bufferRead = recordInstance.read(tempBuffer, 0, minBufferSize);
                }else{
                    volume = 0;
                }

            }
            // Reached only when stop ended the loop normally; I/O failures report error 1 instead.
            mAudioManager.setState(0);
        } catch (IOException ex) {
            UnicLog.e(TAG, ex.getMessage(), ex);
            mAudioManager.setError(1);
        } finally {
            // The recorder and encoder are released and the output stream is closed on every exit
            // path, including the early return.
            closeRecorder();
            StreamUtils.close(ops);
        }
    }

    public int getVolume() {
        return volume;
    }
}
