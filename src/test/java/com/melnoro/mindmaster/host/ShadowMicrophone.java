package com.melnoro.mindmaster.host;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The device's microphone behind AudioRecord, which the host lacks (Robolectric's own answers a
 * read at once, so a recorder that reads in a loop gets endless audio): once started it delivers
 * the PCM that the time since its start holds at the record's rate, format and channels, as the
 * device's clock (SystemClock) runs; a blocking read waits for it, and ends when the record stops.
 * The host hears nothing: the samples are silence.
 */
@Implements(AudioRecord.class)
public class ShadowMicrophone {
    @RealObject
    private AudioRecord record;
    private volatile long startedAt;
    private volatile long delivered;

    /** A quarter second of audio, as Robolectric's own answer. */
    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        return audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 2 * channelCount * (sampleRate / 4) : -2;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        startedAt = SystemClock.uptimeMillis();
        delivered = 0;
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
        long perSecond = (long) record.getSampleRate() * record.getChannelCount() * 2;
        long ready;
        while ((ready = (SystemClock.uptimeMillis() - startedAt) * perSecond / 1000 - delivered) < size && blocking) {
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return 0;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
        }
        int n = (int) Math.max(0, Math.min(size, ready));
        java.util.Arrays.fill(data, offset, offset + n, (byte) 0);
        delivered += n;
        return n;
    }

    @Implementation
    protected boolean native_setInputDevice(int deviceId) {
        return true;
    }
}
