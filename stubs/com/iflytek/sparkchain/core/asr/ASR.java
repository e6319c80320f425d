// Stand-in for iFlytek SparkChain ASR (com.iflytek.sparkchain), a vendor AAR that no Maven registry serves.
// No recognition service is reached here: start accepts the session and answers an error through
// the registered callbacks (on the main thread), as the SDK does when recognition cannot run.
package com.iflytek.sparkchain.core.asr;

import android.os.Handler;
import android.os.Looper;

public class ASR {
    static final int ERROR_UNAVAILABLE = 18000;

    private AsrCallbacks callbacks;

    public ASR(String language, String domain, String accent) {
    }

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void vadEos(int ms) {
    }

    public int start(Object usrTag) {
        AsrCallbacks target = callbacks;
        if (target != null) {
            ASRError error = new ASRError(ERROR_UNAVAILABLE, "SparkChain ASR is not available in this build", "");
            new Handler(Looper.getMainLooper()).post(() -> target.onError(error, usrTag));
        }
        return 0;
    }

    public int write(byte[] data) {
        return 0;
    }

    public void stop(boolean immediate) {
    }

    public static class ASRResult {
        private ASRResult() {
        }

        public String getBestMatchText() {
            return "";
        }

        public int getStatus() {
            return 2;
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
