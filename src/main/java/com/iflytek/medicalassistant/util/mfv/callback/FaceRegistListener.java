/*
 * Receives true or false when a face enrollment finishes.
 */
package com.iflytek.medicalassistant.util.mfv.callback;

/**
 *人脸注册成功与失败的回调
 */
public interface FaceRegistListener {
    void onResult(boolean success);
}
