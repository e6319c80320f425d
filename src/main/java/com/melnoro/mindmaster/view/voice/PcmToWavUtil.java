/*
 * Holds a sample rate, channel setting and encoding and, at construction, computes the matching
 * minimum AudioRecord buffer size. The default settings match the values used by AudioRecorder.
 * SingleHolder keeps one shared default instance.
 */
package com.melnoro.mindmaster.view.voice;

import android.media.AudioRecord;

public class PcmToWavUtil {

    /**
     * 缓存的音频大小
     */
    private int mBufferSize;

    /**
     * 采样率
     */
    private int mSampleRate;

    /**
     * 声道
     */
    private int mChannel;

    /**
     * 编码
     */
    private int mEncoding;

    public PcmToWavUtil() {
        // 16000Hz, mono, 16-bit PCM
        mSampleRate = 16000;
        mChannel = 16;
        mEncoding = 2;
        // The values are passed on as AudioRecord's channel configuration and encoding arguments.
        mBufferSize = AudioRecord.getMinBufferSize(16000, 16, 2);
    }

    public PcmToWavUtil(int sampleRate, int channel, int encoding) {
        this.mSampleRate = sampleRate;
        this.mChannel = channel;
        this.mEncoding = encoding;
        // 计算最小缓冲区
        mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannel, mEncoding);
    }


    public static class SingleHolder {
        /**
         * Created once, when SingleHolder is first initialized.
         */
        static PcmToWavUtil mInstance = new PcmToWavUtil();

        private SingleHolder() {
        }
    }




}
