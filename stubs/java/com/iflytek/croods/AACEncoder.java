package com.iflytek.croods;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's native AAC encoder (com.iflytek.croods.AACEncoder, not served): the
 * platform's AAC-LC encoder (MediaCodec), giving ADTS frames that a player can read as an .aac file.
 * open returns a handle (0 when no encoder opens), encode takes one frame of {@link #inputSamples}
 * 16-bit samples per channel and returns the frames ready so far.
 */
public class AACEncoder {

    public int inputSamples = 1024;

    private final Map<Long, MediaCodec> codecs = new HashMap<>();
    private final Map<Long, int[]> formats = new HashMap<>();
    private long nextHandle = 1;
    private long presentationUs;

    public synchronized long open(int sampleRate, int channels) {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 32000 * channels);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, inputSamples * channels * 2);
            MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            long handle = nextHandle++;
            codecs.put(handle, codec);
            formats.put(handle, new int[]{sampleRate, channels});
            return handle;
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("no AAC encoder for " + sampleRate + " Hz", e);
        }
    }

    public synchronized byte[] encode(long handle, byte[] pcm, int length) {
        MediaCodec codec = codecs.get(handle);
        int[] format = formats.get(handle);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (codec == null) {
            return out.toByteArray();
        }
        int in = codec.dequeueInputBuffer(10000);
        if (in >= 0) {
            ByteBuffer buffer = codec.getInputBuffer(in);
            buffer.clear();
            int size = Math.min(length, buffer.remaining());
            buffer.put(pcm, 0, size);
            codec.queueInputBuffer(in, 0, size, presentationUs, 0);
            presentationUs += size / 2 / format[1] * 1000000L / format[0];
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (int index; (index = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER; ) {
            if (index < 0 || (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                if (index >= 0) {
                    codec.releaseOutputBuffer(index, false);
                }
                continue;
            }
            ByteBuffer buffer = codec.getOutputBuffer(index);
            byte[] frame = new byte[info.size];
            buffer.position(info.offset);
            buffer.get(frame);
            out.write(adtsHeader(frame.length + 7, format[0], format[1]), 0, 7);
            out.write(frame, 0, frame.length);
            codec.releaseOutputBuffer(index, false);
        }
        return out.toByteArray();
    }

    public synchronized void close(long handle) {
        MediaCodec codec = codecs.remove(handle);
        formats.remove(handle);
        if (codec != null) {
            codec.stop();
            codec.release();
        }
    }

    /** The 7-byte ADTS header of an AAC-LC frame of the given length (header included). */
    private static byte[] adtsHeader(int length, int sampleRate, int channels) {
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        int rateIndex = 4;
        for (int i = 0; i < rates.length; i++) {
            if (rates[i] == sampleRate) {
                rateIndex = i;
            }
        }
        return new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) ((1 << 6) | (rateIndex << 2) | (channels >> 2)),
                (byte) (((channels & 3) << 6) | (length >> 11)), (byte) ((length >> 3) & 0xFF),
                (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC};
    }
}
