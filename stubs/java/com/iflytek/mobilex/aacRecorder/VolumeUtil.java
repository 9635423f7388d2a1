package com.iflytek.mobilex.aacRecorder;

/**
 * Stand-in for the iFlytek mobilex recorder's volume helper (com.iflytek.mobilex.aacRecorder.VolumeUtil):
 * the loudness of 16-bit little-endian PCM, from 0 (silence) to 30 (full scale), a third of its power in dB.
 */
class VolumeUtil {

    static int computeVolume(byte[] buffer, int length) {
        int samples = Math.min(length, buffer.length) / 2;
        if (samples <= 0) {
            return 0;
        }
        double power = 0;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
            power += (double) sample * sample;
        }
        int volume = (int) (10 * Math.log10(1 + power / samples) / 3);
        return Math.min(volume, 30);
    }
}
