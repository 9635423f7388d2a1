package com.iflytek.medicalassistant.scylla;

/**
 * 录音数据的字节转换
 */
public class BytesTransUtil {
    private static final BytesTransUtil INSTANCE = new BytesTransUtil();

    public static BytesTransUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 16 位小端 PCM 字节转为采样值，末尾不足两个字节的舍去
     */
    public short[] Bytes2Shorts(byte[] buf) {
        short[] shorts = new short[buf.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((buf[2 * i] & 0xff) | (buf[2 * i + 1] << 8));
        }
        return shorts;
    }
}
