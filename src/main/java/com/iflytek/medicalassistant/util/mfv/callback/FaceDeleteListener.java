/*
 * Receives true or false when a face model deletion finishes.
 */
package com.iflytek.medicalassistant.util.mfv.callback;

/**
 *人脸删除模型成功与失败的回调
 */
public interface FaceDeleteListener {
    void onResult(boolean success);
}
