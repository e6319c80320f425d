// Stand-in for iFlytek SparkChain TTS (com.iflytek.sparkchain), a vendor AAR that no Maven registry serves.
// No speech engine is rebuilt: aRun makes 16-bit mono PCM at the set sample rate from the text itself,
// a short tone for each letter or digit (its pitch from the character) and a pause for anything else,
// each character lasting longer at a lower speed. The audio comes back through the registered
// callbacks as the SDK streams it: on the engine's own thread, runs one after the other, a chunk of
// 100 ms of audio every 100 ms with status 1 (progress: ced is how many characters are done), the
// last with status 2 (end).
package com.iflytek.sparkchain.core.tts;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class TTS {
    private TTSCallbacks callbacks;
    private int speed = 50;
    private int sampleRate = 16000;
    private volatile boolean stopped;
    private final ExecutorService engine = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SparkChainTTS");
        t.setDaemon(true);
        return t;
    });

    TTS(String vcn) {
    }

    public void speed(int speed) {
        this.speed = speed;
    }

    public void pitch(int pitch) {
    }

    public void volume(int volume) {
    }

    public void bgs(int bgs) {
    }

    public void sampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void registerCallbacks(TTSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public int aRun(String text) {
        return aRun(text, null);
    }

    public int aRun(String text, Object usrTag) {
        TTSCallbacks target = callbacks;
        String sid = "tts" + System.nanoTime();
        engine.execute(() -> {
            byte[] pcm = speak(text == null ? "" : text);
            int chunk = sampleRate / 10 * 2;
            for (int at = 0, seq = 0; !stopped && target != null; at += chunk, seq++) {
                try {
                    Thread.sleep(100); // each chunk as the engine streams it, in its time
                } catch (InterruptedException e) {
                    return;
                }
                int end = Math.min(pcm.length, at + chunk);
                byte[] data = java.util.Arrays.copyOfRange(pcm, at, end);
                int done = pcm.length == 0 ? text.length() : (int) ((long) text.length() * end / pcm.length);
                target.onResult(new TTSResult(data, end >= pcm.length ? 2 : 1, seq, done, sid), usrTag);
                if (end >= pcm.length) {
                    break;
                }
            }
        });
        return 0;
    }

    public void stop() {
        stopped = true;
        engine.shutdownNow();
    }

    /** A tone of the character's own pitch for each letter or digit, a pause for the rest. */
    private byte[] speak(String text) {
        int perChar = sampleRate * 4 / Math.max(5, speed);
        byte[] pcm = new byte[text.length() * perChar * 2];
        for (int c = 0; c < text.length(); c++) {
            char ch = text.charAt(c);
            if (!Character.isLetterOrDigit(ch)) {
                continue;
            }
            double hz = 180 + (ch % 24) * 15;
            for (int i = 0; i < perChar; i++) {
                double fade = Math.min(1, Math.min(i, perChar - i) / (sampleRate / 200.0));
                int v = (int) (6000 * fade * Math.sin(2 * Math.PI * hz * i / sampleRate));
                int at = (c * perChar + i) * 2;
                pcm[at] = (byte) v;
                pcm[at + 1] = (byte) (v >> 8);
            }
        }
        return pcm;
    }

    public static class TTSResult {
        private final byte[] data;
        private final int status;
        private final int seq;
        private final int ced;
        private final String sid;

        TTSResult(byte[] data, int status, int seq, int ced, String sid) {
            this.data = data;
            this.status = status;
            this.seq = seq;
            this.ced = ced;
            this.sid = sid;
        }

        public byte[] getData() {
            return data;
        }

        public int getLen() {
            return data.length;
        }

        public int getStatus() {
            return status;
        }

        public int getSeq() {
            return seq;
        }

        public String getCed() {
            return String.valueOf(ced);
        }

        public String getPybuf() {
            return "";
        }

        public String getVersion() {
            return "";
        }

        public String getSid() {
            return sid;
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
