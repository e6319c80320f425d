// Stand-in for iFlytek SparkChain TTS (com.iflytek.sparkchain), a vendor AAR that no Maven registry serves.
// No speech service is reached here: aRun accepts the request and answers an error through the
// registered callbacks (on the main thread), as the SDK does when synthesis cannot run.
package com.iflytek.sparkchain.core.tts;

import android.os.Handler;
import android.os.Looper;

public abstract class TTS {
    static final int ERROR_UNAVAILABLE = 18000;

    private TTSCallbacks callbacks;

    TTS(String vcn) {
    }

    public void speed(int speed) {
    }

    public void pitch(int pitch) {
    }

    public void volume(int volume) {
    }

    public void bgs(int bgs) {
    }

    public void sampleRate(int sampleRate) {
    }

    public void registerCallbacks(TTSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int aRun(String text) {
        return aRun(text, null);
    }

    public int aRun(String text, Object usrTag) {
        TTSCallbacks target = callbacks;
        if (target != null) {
            TTSError error = new TTSError(ERROR_UNAVAILABLE, "SparkChain TTS is not available in this build", "");
            new Handler(Looper.getMainLooper()).post(() -> target.onError(error, usrTag));
        }
        return 0;
    }

    public void stop() {
    }

    public static class TTSResult {
        private TTSResult() {
        }

        public byte[] getData() {
            return new byte[0];
        }

        public int getLen() {
            return 0;
        }

        public int getStatus() {
            return 2;
        }

        public int getSeq() {
            return 0;
        }

        public String getCed() {
            return "";
        }

        public String getPybuf() {
            return "";
        }

        public String getVersion() {
            return "";
        }

        public String getSid() {
            return "";
        }
    }

    public static class TTSError {
        private final int code;
        private final String errMsg;
        private final String sid;

        TTSError(int code, String errMsg, String sid) {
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

    public static class TTSEvent {
        private TTSEvent() {
        }
    }
}
