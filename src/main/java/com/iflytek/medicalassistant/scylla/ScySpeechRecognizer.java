/*
 * Records 16 kHz mono 16-bit audio from the microphone on a worker thread and streams each buffer
 * into an mt_scylla recognition session. Volume, speech begin and end, results and errors reach a
 * SpeechRecognizeListener through a Handler, so listener calls run on the thread that built the
 * recognizer. startListening opens the session and starts the recording thread; stopListening, the
 * loop's timeouts and errors, and destroy end it under sessionLock, and endSession makes that end
 * happen at most once. A one-second MSG_TIME_COUNT tick drives recordTimeCount, which the loop
 * reads to stop on silence. Each result also triggers copying the captured raw PCM into a WAV
 * file.
 */
package com.iflytek.medicalassistant.scylla;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.mt_scylla.mt_scylla;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

public class ScySpeechRecognizer implements Handler.Callback {

    /**
     * Compared with recordTimeCount. More than half of it with no speech begin ends the session,
     * and so does more than the full count after a final result.
     */
    private final static int LIMIT_RECORD_TIME = 10;//计时上限，单位为秒

    private static int sampleRateInHz = 16000;

    private mt_scylla iat;
    private Handler mHandler;
    private SpeechRecognizeListener mRecognizeListener;
    /**
     * Handler message codes: the worker thread posts them, and handleMessage turns them into
     * listener calls.
     */
    private static final int MSG_VOLUME_CHANGED = 0x2000;
    private static final int MSG_SPEECH_BEGIN = MSG_VOLUME_CHANGED + 1;
    private static final int MSG_SPEECH_END = MSG_SPEECH_BEGIN + 1;
    private static final int MSG_SPEECH_RESULT = MSG_SPEECH_END + 1;
    private static final int MSG_SPEECH_ERROR = MSG_SPEECH_RESULT + 1;
    private static final int MSG_TIME_COUNT = MSG_SPEECH_ERROR + 1;
    private static final int MSG_SPEECH_EVENT = MSG_TIME_COUNT + 1;
    private String sid;

    /**
     * One-element arrays serve as out parameters filled by SCYMTAudioWriteEx on each write. The
     * loop treats epStatus 2 as speech begin and recogStatus 0 as a final result.
     */
    private int[] epStatus = new int[1];
    private int[] recogStatus = new int[1];
    private AudioRecord audioRecord;
    private int bufferSize;
    private byte[] textBuff = new byte[1280 * 5];
    /**
     * The loop runs while this is true. endSession clears it under sessionLock to end the session.
     */
    private volatile boolean isRecording;

    private File rawVoiceFile, wavVoiceFile;
    private Context mContext;
    private boolean isInitSuccess = true;
    /**
     * 1 for the first write of a session, then set to 2 after every loop pass.
     */
    private int audioStatus;
    private volatile boolean isStop = false;
    private boolean isSpeechNlp = false;
    private int recordTimeCount = 0;
    /**
     * Cleared once speech begin is detected and set again when a result is delivered. While it is
     * false, MSG_SPEECH_END is deferred by a second so a stop does not cut off speech in progress.
     */
    private volatile boolean isAudioWriting = true;
    private final Object sessionLock = new Object();
    private Thread recordThread;

    public interface SpeechRecognizeListener {
        void onVolumeChanged(int volume);

        void onBeginOfSpeech();

        void onEndOfSpeech();

        void onResult(SpeechResult result, boolean isLast);

        void onError(int error, String result);

        void onEvent(String sid);
    }

    public ScySpeechRecognizer(Context context, SpeechRecognizeListener recognizeListener) {
        mHandler = new Handler(this);
        mContext = context;
        mRecognizeListener = recognizeListener;
        initParam();
    }

    private void initParam() {
        IPConfig mIpConfig = IPConfig.getInstance();
        // Without a recognition URL nothing native is created and iat and audioRecord stay null,
        // so startListening only posts an error.
        if (StringUtils.isBlank(mIpConfig.PRIVATE_CLUDE_IATURL)) {
            isInitSuccess = false;
        } else {
            iat = new mt_scylla();
            iat.SCYMTInitializeEx(null);
            epStatus[0] = 0;
            recogStatus[0] = -1;

            // 单声道
            int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
            // 指定了采样数据的格式
            int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

            // 以字节为单位，使用最小的录音缓冲大小
            bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfiguration, audioEncoding);
            // Rounds the minimum buffer up to a multiple of 640 bytes, which is 20 ms of 16 kHz
            // 16-bit mono audio. For example, 1280 stays 1280 and 1300 becomes 1920.
            if (bufferSize % 640 != 0) {
                bufferSize = (bufferSize / 640 + 1) * 640;// 按640字节对齐
            }

            //音频输入-麦克风
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRateInHz, channelConfiguration, audioEncoding, bufferSize);
        }
    }

    public void startListening() {
        if (!isInitSuccess) {
            mHandler.obtainMessage(MSG_SPEECH_ERROR, -1, 0, new SpeechResult("请检查IP地址是否正确、网络是否正常开启、appid是否正确", true)).sendToTarget();
        } else {
            // The first write of the new session is flagged 1; startRecorder switches it to 2
            // after that write.
            audioStatus = 1;
            int[] errCodes = new int[1];
            // Copies the VAD resource to external storage so the session string can point at it by
            // path.
            getFromAssets("meta_vad_16k.jet");

            String sessionBegin =
                    "auf=audio/L16;rate=16000,svc=iat,aue=raw,type=1,uid=660Y5r,robot_id=1111,url="
                            + IPConfig.getInstance().PRIVATE_CLUDE_IATURL
                            + ",appid=" + mContext.getResources().getString(R.string.appid) + ",vad_res=" + Environment.getExternalStorageDirectory() + "/meta_vad_16k.jet";
            // errCodes is filled by the native call; a non-zero code means no session and no
            // recording thread.
            sid = iat.SCYMTSessionBeginEx(sessionBegin, errCodes, null);
            if (errCodes[0] != 0) {
                mHandler.obtainMessage(MSG_SPEECH_ERROR, errCodes[0], 0, new SpeechResult("请检查IP地址是否正确、网络是否正常开启、appid是否正确", true)).sendToTarget();
            } else {
                isAudioWriting = true;
                // Drops a deferred stop left over from a previous session so it cannot end the new
                // one.
                mHandler.removeMessages(MSG_SPEECH_END);
                recordThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Begin and event are posted before the blocking loop starts. The listener
                        // therefore sees onBeginOfSpeech and onEvent before any volume update.
                        mHandler.sendEmptyMessage(MSG_SPEECH_BEGIN);
                        mHandler.sendEmptyMessageDelayed(MSG_TIME_COUNT, 1000);//开始计时
                        mHandler.sendEmptyMessage(MSG_SPEECH_EVENT);
                        startRecorder();
                    }
                });
                recordThread.start();
            }
        }
    }


    public void stopListening() {
        // Does not stop directly. MSG_SPEECH_END is handled on the handler thread, which may defer
        // it while speech is being written.
        if (isRecording && iat != null) {
            mHandler.sendEmptyMessage(MSG_SPEECH_END);
        }
    }


    public boolean isListening() {
        return isRecording;
    }

    public void destroy() {
        // Deletes every .raw file in the voice folder, not only this recognizer's file.
        clearRawFile();//销毁的时候清除
        if (iat != null) {
            // An open session is ended and the recording thread is left to finish before release.
            if (endSession() && recordThread != null) {
                try {
                    recordThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            isRecording = false;
            audioRecord.release();
            // Clears pending ticks, deferred stops and undelivered callbacks, so the listener
            // hears nothing after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stops the recorder and ends the session once. Returns false if it was already ended.
     */
    private boolean endSession() {
        synchronized (sessionLock) {
            if (!isRecording) {
                return false;
            }
            // Cleared before the native end. The loop checks this flag under the same lock, so it
            // never writes to an ended session.
            isRecording = false;
            audioRecord.stop();
            iat.SCYMTSessionEndEx(sid);
            return true;
        }
    }

    private void clearRawFile() {
        File voiceFileFolder = new File(Environment.getExternalStorageDirectory() + "/ZHYL/voice/");
        if (voiceFileFolder.exists()) {
            // Matches names ending in .raw. listFiles returns null on an I/O error, hence the null
            // check.
            File[] childFiles = voiceFileFolder.listFiles(new RawFileFilter(".raw"));
            if (childFiles != null && childFiles.length > 0) {
                for (File f : childFiles) {
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
        }
    }


    class RawFileFilter implements FilenameFilter {

        private String fileType;

        public RawFileFilter(String fileType) {
            this.fileType = fileType;
        }

        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(fileType);
        }
    }

    public void startRecorder() {

        int[] errCode = new int[1];//用于存取结果码，0为正常，非0为异常
        boolean findBg = false, findEd = false;
        // Set here on the worker thread rather than in startListening, so stopListening does
        // nothing until recording has begun.
        isRecording = true;//控制录音循环设置标志
        checkFolder(rawVoiceFile);
        FileOutputStream rawFos = null;
        try {
            // Raw capture is optional: without setVoiceFileName no PCM is saved and no WAV is
            // built.
            if (rawVoiceFile != null && rawVoiceFile.exists()) {
                rawFos = new FileOutputStream(rawVoiceFile);
            }
            //开始录音
            audioRecord.startRecording();
            byte[] audioBuff = new byte[bufferSize];//录音缓存

            while (isRecording) {
                int readSize = audioRecord.read(audioBuff, 0, bufferSize);//录音
                // Only the bytes actually read go to the file, and a negative read (an error code)
                // writes nothing.
                if (readSize > 0) {
                    if (rawFos != null) {
                        rawFos.write(audioBuff, 0, readSize);//写入PCM raw
                    }
                }
                String ret;
                synchronized (sessionLock) {
                    // Re-checked inside the lock because endSession may have run since the loop
                    // condition was tested.
                    if (!isRecording) {
                        break;
                    }
                    // A negative read is passed as length 0, so the write still runs and the
                    // status arrays are refreshed.
                    ret = iat.SCYMTAudioWriteEx(sid, audioBuff,
                            Math.max(readSize, 0), audioStatus,
                            epStatus, recogStatus, errCode, null);//写入，实时获取识别结果
                }

                // Volume is computed over the full buffer, whatever readSize was.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_VOLUME_CHANGED, getVolume(audioBuff, bufferSize), 0));
                // Speech begin disarms the no-speech timeout, and stop requests are deferred until
                // a result arrives.
                if (2 == epStatus[0]) {
                    findBg = true;
                    findEd = false;
                    isAudioWriting = false;
                }
                // No-speech timeout: with LIMIT_RECORD_TIME at 10, the session ends with an error
                // after 6 ticks that saw neither a begin nor a result.
                if ((recordTimeCount>(LIMIT_RECORD_TIME/2))&&(!findBg)&&(!findEd)) {
                    isStop=true;
                    mHandler.removeMessages(MSG_TIME_COUNT);
                    Message msg = mHandler.obtainMessage(MSG_SPEECH_ERROR, errCode[0], 0, new SpeechResult("您好像未说话", true));
                    recordTimeCount=0;
                    if (endSession()) {
                        mHandler.sendMessage(msg);
                    }
                }

                // Each end path does the same steps: cancel the timer, reset the count, and end
                // the session through endSession, which clears isRecording so the loop exits; the
                // error is posted only by the path that ended the session.
                if (errCode[0] != 0) {//错误监测
                    isStop=true;
                    mHandler.removeMessages(MSG_TIME_COUNT);
                    Message msg = mHandler.obtainMessage(MSG_SPEECH_ERROR, errCode[0], 0, new SpeechResult("识别出错", true));
                    recordTimeCount=0;
                    if (endSession()) {
                        mHandler.sendMessage(msg);
                    }
                } else if (recogStatus[0] == 0) {
                    findEd = true;
                    findBg = false;
                    // ret is parsed as JSON, and the result is always marked last.
                    SpeechResult result = new Gson().fromJson(ret, SpeechResult.class);
                    result.setLast(true);
                    mHandler.removeMessages(MSG_TIME_COUNT);
                    recordTimeCount=0;
                    mHandler.sendEmptyMessage(MSG_TIME_COUNT);//重新开始计时
                    Message msg = mHandler.obtainMessage(MSG_SPEECH_RESULT, result);
                    mHandler.sendMessage(msg);
                }
                // Pause timeout: after a result with no new speech begin, the session ends once
                // the count passes 10 and epStatus is not 1.
                if (recordTimeCount>LIMIT_RECORD_TIME && findEd && (!findBg) && 1 != epStatus[0]) {
                    isStop=true;
                    mHandler.removeMessages(MSG_TIME_COUNT);
                    Message msg = mHandler.obtainMessage(MSG_SPEECH_ERROR, errCode[0], 0, new SpeechResult("结束说话", true));
                    recordTimeCount=0;
                    if (endSession()) {
                        mHandler.sendMessage(msg);
                    }
                }
                // Every write after the first is marked as continuing audio.
                audioStatus = 2;
            }

            if (rawFos != null) {
                rawFos.flush();
            }

        } catch (Throwable e) {
            // Any throwable ends the session if it is still open, and is reported as error -1 with
            // its message.
            mHandler.removeMessages(MSG_TIME_COUNT);
            recordTimeCount=0;
            synchronized (sessionLock) {
                if (isRecording) {
                    iat.SCYMTSessionEndEx(sid);
                }
                isRecording = false;
            }
            Message msg = mHandler.obtainMessage(MSG_SPEECH_ERROR, -1, 0, new SpeechResult(e.getMessage(), true));
            mHandler.sendMessage(msg);
        } finally {
            try {
                if (rawFos != null) rawFos.close();
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Sum of squared samples divided by the byte count, then 2*log10. For a steady amplitude of
     * 1000 over 640 bytes: 320*1e6/640 = 5e5, log10 is 5.7, giving 11. An all-zero buffer is
     * reported as 0.
     */
    private int getVolume(byte[] readBuffer, int realSize) {
        short[] shortBuff = BytesTransUtil.getInstance().Bytes2Shorts(readBuffer);
        //计算音量  
        long v = 0;
        // 将 buffer 内容取出，进行平方和运算
        for (int i = 0; i < shortBuff.length; i++) {
            v += shortBuff[i] * shortBuff[i];
        }
        // 平方和除以数据总长度，得到音量大小。  
        if (v == 0) {
            return 0;
        }
        double volume = 2.0 * Math.log10((double) v / (realSize));
        return (int) volume;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_VOLUME_CHANGED:
                mRecognizeListener.onVolumeChanged(message.arg1);
                break;
            case MSG_SPEECH_BEGIN:
                isStop = false;
                mRecognizeListener.onBeginOfSpeech();
                break;
            // Ignored once the session has ended. While speech is mid-utterance (isAudioWriting
            // false), the message reposts itself each second until a result sets the flag again.
            case MSG_SPEECH_END:
                if (!isRecording) {
                    break;
                }
                if (!isAudioWriting) {
                    mHandler.sendEmptyMessageDelayed(MSG_SPEECH_END, 1000);
                } else {
                    isStop=true;
                    mHandler.removeMessages(MSG_TIME_COUNT);
                    recordTimeCount=0;
                    endSession();
                    mRecognizeListener.onEndOfSpeech();
                }
                break;
            case MSG_SPEECH_EVENT:
                mRecognizeListener.onEvent(sid);
                break;
            case MSG_SPEECH_RESULT:
                SpeechResult result = (SpeechResult) message.obj;
                mRecognizeListener.onResult(result, result.isLast());
                // Each result rebuilds the WAV from the whole raw file written so far.
                startGenerateWavFile();
                isAudioWriting=true;
                break;
            case MSG_SPEECH_ERROR:
                result = (SpeechResult) message.obj;
                mRecognizeListener.onError(message.arg1, result.getResult());
                break;
            // Reposts itself every second until removed. Each end path and destroy remove it.
            case MSG_TIME_COUNT:
                recordTimeCount++;
                Log.i("recordTimeCount",recordTimeCount+"");
                mHandler.sendEmptyMessageDelayed(MSG_TIME_COUNT,1000);//递归调用
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing by
        // default.
        return false;
    }

    public void setVoiceFileName(String voiceFileName) {
        if (StringUtils.isNotBlank(voiceFileName)) {
            // Both files live in ZHYL/voice on external storage and are created empty right away.
            // A blank name keeps the previous files.
            String rawVoiceFilePath = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFileName + ".raw";
            rawVoiceFile = new File(rawVoiceFilePath);
            checkFolder(rawVoiceFile);
            String wavVoiceFilePath = Environment.getExternalStorageDirectory() + "/ZHYL/voice/" + voiceFileName + ".wav";
            wavVoiceFile = new File(wavVoiceFilePath);
            checkFolder(wavVoiceFile);
        }
    }

    public void checkFolder(File file) {
        try {
            if (file != null) {
                // The file must have a parent. Failures from mkdirs or createNewFile are only
                // logged.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    public void startGenerateWavFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyWaveFile();
            }
        }).start();
    }

    /**
     * PCM文件转WAVE文件
     */
    private synchronized void copyWaveFile() {
        // The method is synchronized on the recognizer, so WAV threads started by back-to-back
        // results run one after another.
        checkFolder(wavVoiceFile);
        if(wavVoiceFile!=null&&wavVoiceFile.exists()&&rawVoiceFile!=null&&rawVoiceFile.exists()){
            FileInputStream rawIn = null;
            FileOutputStream wavOut = null;
            long totalAudioLen = 0;
            long totalDataLen = totalAudioLen + 36;
            long longSampleRate = sampleRateInHz;
            int channels = 1;
            // 16 bits × 16000 Hz × 1 channel / 8 = 32000 bytes per second.
            long byteRate = 16 * sampleRateInHz * channels / 8;
            byte[] data = new byte[bufferSize];

            try {
                rawIn = new FileInputStream(rawVoiceFile);
                wavOut = new FileOutputStream(wavVoiceFile);

                // 原始数据大小=f.size()
                totalAudioLen = rawIn.getChannel().size();
                totalDataLen = totalAudioLen + 36;
                // totalDataLen is the audio length plus 36, which is the 44-byte header minus the
                // 8 bytes of the RIFF id and size fields.
                WriteWaveFileHeader(wavOut, totalAudioLen, totalDataLen,
                        longSampleRate, channels, byteRate);
                while (rawIn.read(data) != -1) {
                    wavOut.write(data);
                }

                wavOut.flush();
            } catch (Exception e) {
                Log.d(this.getClass().getSimpleName(), e.getMessage());
            } finally {
                try {
                    if (rawIn != null)
                        rawIn.close();
                    if (wavOut != null)
                        wavOut.close();
                } catch (Exception e) {
                    Log.d(this.getClass().getSimpleName(), e.getMessage());
                }
            }
        }
    }

    /**
     * 任何一种文件在头部添加相应的头文件才能够确定的表示这种文件的格式； WAVE是RIFF文件结构，每一部分为一个chunk，
     * 其中有RIFF WAVE chunk，FMT Chunk，fact chunk以及Data chunk
     *
     * @param out
     *            To write wav file
     * @param totalAudioLen
     *            原始数据大小
     * @param totalDataLen
     *            totalDataLen = totalAudioLen + 36
     * @param longSampleRate
     *            采样率，也就是录制时使用的频率
     * @param channels
     *            audioRecord的频道数量
     * @param byteRate
     *            每秒字节数
     * @throws IOException
     *             写文件错误
     */
    private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen,
                                     long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {
        byte[] header = new byte[44];
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Sizes are stored little-endian, low byte first. For example, 32036 is 0x7D24 and is
        // written as 0x24, 0x7D, 0, 0.
        header[4] = (byte) (totalDataLen & 0xff);// 数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W';// WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // 'fmt ' chunk
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // 4 bytes: size of 'fmt ' chunk
        header[16] = 16;//fmt区域块的大小
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;// 音频格式，1为PCM
        header[21] = 0;
        header[22] = (byte) channels;// 存放声道数，位于第23个字节
        header[23] = 0;// 存放声道数，主要针对立体声而言，单声道为1，立体声为2
        // 16000 is 0x3E80, written as 0x80, 0x3E, 0, 0.
        header[24] = (byte) (longSampleRate & 0xff);//存储采样率
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xff);//每秒字节数
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // 2 bytes per frame for mono 16-bit audio.
        header[32] = (byte) (channels * 16 / 8); // block align 存储数据块的大小
        header[33] = 0;
        header[34] = 16; // bits per sample 这里应该是存放采样点的大小，由于之前采样的时候设定采样点为16位，所以这里对应为16
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // int类型(能表示的数据范围-2147483648~2147483647)到最大的数据量用字节来表示，正好需要4个字节。
        header[40] = (byte) (totalAudioLen & 0xff);//真实数据量的部分，由于存放Int类型，所以需要4个字节存放
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

        out.write(header, 0, 44);
    }

    public void setSpeechNlp(boolean isSpeechNlp) {
        this.isSpeechNlp = isSpeechNlp;
    }

    public void getFromAssets(String fileName) {
        byte[] buffer=null;
        InputStream in = null;
        try {
            in = mContext.getResources().getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read.
            int length = in.available();
            buffer = new byte[length];
            in.read(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            // If the asset cannot be opened, the target file is left untouched.
            return;
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fout = null;
        try {
            // Overwritten on every startListening, and write errors are silently ignored.
            String targetFile = Environment.getExternalStorageDirectory() + "/meta_vad_16k.jet";
            fout = new FileOutputStream(targetFile);
            fout.write(buffer);
            fout.flush();
        } catch (Exception e) {

        } finally {
            try {
                if (fout != null) fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
