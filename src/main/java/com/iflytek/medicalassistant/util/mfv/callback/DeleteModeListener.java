/*
 * Receives one boolean when deleting both face and voiceprint models ends.
 */
package com.iflytek.medicalassistant.util.mfv.callback;

/**
 *删除模型成功与失败的回调
 */
public interface DeleteModeListener {
    void onResult(boolean success);
}
