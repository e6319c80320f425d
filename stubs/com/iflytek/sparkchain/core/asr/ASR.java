// Stand-in for iFlytek SparkChain ASR (com.iflytek.sparkchain), a vendor AAR that no Maven registry serves.
// No speech recogniser is rebuilt: the text it hands back is computed from the recording written to
// it (16 kHz mono 16-bit PCM), one sentence for each second of audio saying whether that second is
// silent or holds sound (its loudness over a fixed level). Results come through the registered
// callbacks on the main thread, as the SDK's callbacks reach this app: status 1 for each second as
// it is written, status 2 with the rest when the session stops.
package com.iflytek.sparkchain.core.asr;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public class ASR {
    private static final int SECOND = 16000 * 2;

    private AsrCallbacks callbacks;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int seconds;
    private Object tag;
    private boolean open;

    public ASR(String language, String domain, String accent) {
    }

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void vadEos(int ms) {
    }

    public synchronized int start(Object usrTag) {
        tag = usrTag;
        open = true;
        pending.reset();
        return 0;
    }

    public synchronized int write(byte[] data) {
        if (!open) {
            return -1;
        }
        pending.write(data, 0, data.length);
        while (pending.size() >= SECOND) {
            byte[] all = pending.toByteArray();
            pending.reset();
            pending.write(all, SECOND, all.length - SECOND);
            deliver(heard(all, SECOND), 1);
        }
        return 0;
    }

    public synchronized void stop(boolean immediate) {
        if (!open) {
            return;
        }
        open = false;
        byte[] rest = pending.toByteArray();
        pending.reset();
        deliver(rest.length >= 2 ? heard(rest, rest.length) : "", 2);
    }

    /** The sentence for the next second of the recording (or the part of one at its end). */
    private String heard(byte[] pcm, int length) {
        long sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int v = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) v * v;
        }
        boolean sound = Math.sqrt(sum / (length / 2.0)) > 1000;
        return "Second " + (++seconds) + (sound ? ", sound. " : ", silence. ");
    }

    private void deliver(String text, int status) {
        AsrCallbacks target = callbacks;
        Object usrTag = tag;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onResult(new ASRResult(text, status), usrTag));
        }
    }

    public static class ASRResult {
        private final String text;
        private final int status;

        ASRResult(String text, int status) {
            this.text = text;
            this.status = status;
        }

        public String getBestMatchText() {
            return text;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class ASRError {
        private final int code;
        private final String errMsg;
        private final String sid;

        ASRError(int code, String errMsg, String sid) {
            this.code = code;
            this.errMsg = errMsg;
            this.sid = sid;
        }

        public int getCode() {
            return code;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String getSid() {
            return sid;
        }
    }
}
