package com.iflytek.medicalassistant.RecordUtil;

import android.os.Handler;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * 旧版聊天记录的录音播放器：与 util.record.Music 相同，播放时通知旧版的语音气泡
 */
public class Music extends com.iflytek.medicalassistant.util.record.Music {

    public Music(FileDescriptor fd) throws IOException {
        super(fd);
    }

    /**
     * 播放并通知界面进入播放状态
     */
    public void play(VoiceRunnable vr, Handler handler) {
        play();
        vr.setStatus(VoiceRunnable.RUNNING);
        handler.removeCallbacks(vr);
        handler.post(vr);
    }
}
