/*
 * Four flags split the work. running means a recognition is wanted, recording that the microphone
 * thread is feeding audio, sessionOpen that asr.start succeeded and no final result or error has
 * come yet, and stopping that stop() asked the engine to finish. start() clears the counters and
 * calls startRecording, which opens a session before starting AudioRecord and the writer thread.
 * pause and resume only stop and restart the microphone and leave the session open. Each final
 * result closes the session. It then either opens the next session, ends with onDone after a stop,
 * waits for resume while paused, or restarts recording when start() came during a stop. An engine
 * error or a failed session start stops recording, clears running and reports onError.
 */
package com.melnoro.mindmaster.biz.tts;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.speech.tts.TextToSpeech;

import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;
import com.melnoro.util.LogUtils;

import java.util.Arrays;

/**
 * Speech recognition through SparkChain's ASR. The microphone is recorded as 16 kHz mono 16-bit
 * PCM and streamed to the engine; each result reaches the listener as the whole text recognized so
 * far. isInitialized means recording now, isRunning that a session is open (recording or paused).
 * When the engine ends a session while recording goes on, a new one is started.
 */
public class XFASRAnalysis implements ARSAnalysis {
    private static final String TAG = "XFASRAnalysis";
    /**
     * 16000 samples a second of 16-bit mono is 32000 bytes a second, the divisor
     * getActualRecordingSeconds uses.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * The engine's silence limits in ms: its default with VAD on, its largest with VAD off.
     */
    private static final int VAD_EOS_DEFAULT = 2000;
    private static final int VAD_EOS_MAX = 10000;

    private final TTSAnalysisListener listener;
    private ASR asr;
    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * The writer thread loops while recording is true, so clearing it ends that loop.
     */
    private volatile boolean recording = false;
    private volatile boolean running = false;
    /**
     * While true, startRecording reuses the session instead of opening another, for example after
     * a pause.
     */
    private boolean sessionOpen = false;
    // True from stop() until the stopped session delivers its final result.
    private volatile boolean stopping = false;
    /**
     * Kept so that init applies the limit to an engine created later.
     */
    private boolean vadEnabled = false;
    private long recordingStartMs;
    /**
     * Sums the finished recording spans. recordingStartMs marks where the current span began.
     */
    private long recordedMs;
    private volatile long writtenBytes;
    /**
     * Cleared only in start(), not for each session, so the text keeps growing across the sessions
     * reopened while recording goes on.
     */
    private final StringBuilder recognizedText = new StringBuilder();

    private final AsrCallbacks asrCallbacks = new AsrCallbacks() {
        @Override
        public void onResult(ASR.ASRResult result, Object usrTag) {
            String text = result.getBestMatchText();
            boolean isLast = result.getStatus() == 2;
            if (stopping && running) {
                // A new recognition waits for the stopped session to end; its text is dropped.
                if (isLast) {
                    sessionOpen = false;
                    stopping = false;
                    // sessionOpen and stopping were just cleared, so startRecording opens a fresh
                    // session for the new recognition.
                    startRecording();
                }
                return;
            }
            if (text != null) {
                recognizedText.append(text);
            }
            listener.onResult(recognizedText.toString(), isLast);
            if (isLast) {
                sessionOpen = false;
                stopping = false;
                // Still recording: open the next session so speech keeps being recognized. Not
                // running: stop() was called, and the recognition ends with onDone. Running but
                // paused: nothing happens until resume opens a session.
                if (recording) {
                    openSession();
                } else if (!running) {
                    listener.onDone("");
                }
            }
        }

        @Override
        public void onError(ASR.ASRError error, Object usrTag) {
            LogUtils.logInfo(TAG, "onError code:" + error.getCode() + ",msg:" + error.getErrMsg() + ",sid:" + error.getSid());
            sessionOpen = false;
            stopping = false;
            // This clears every flag, so a later start() can begin from scratch.
            stopRecording();
            running = false;
            listener.onError("", "识别出错！code:" + error.getCode() + ",msg:" + error.getErrMsg());
        }

        @Override
        public void onBeginOfSpeech() {
            listener.onBeginOfSpeech();
        }

        @Override
        public void onEndOfSpeech() {
            listener.onEndOfSpeech();
        }
    };

    public XFASRAnalysis(TTSAnalysisListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVadEnabled(boolean enabled) {
        this.vadEnabled = enabled;
        if (asr != null) {
            // Passes the limit to the existing engine; before init, the value waits in vadEnabled.
            asr.vadEos(enabled ? VAD_EOS_DEFAULT : VAD_EOS_MAX);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void destroy() {
        stop();
        // A null asr makes the next start() build a new engine through init().
        asr = null;
    }

    @Override
    public void init() {
        XFTTSConfig.initSparkChain();
        asr = new ASR("zh_cn", "iat", "mandarin");
        asr.vadEos(vadEnabled ? VAD_EOS_DEFAULT : VAD_EOS_MAX);
        asr.registerCallbacks(asrCallbacks);
        // onInit always gets SUCCESS here. Engine trouble shows up later through onError or a
        // failed session start.
        listener.onInit(TextToSpeech.SUCCESS);
    }

    @Override
    public boolean isInitialized() {
        return recording;
    }

    @Override
    public void resume() {
        if (running) {
            // After stop() or an error, running is false and resume does nothing.
            startRecording();
        }
    }

    @Override
    public void pause() {
        stopRecording();
    }

    /**
     * Begins a new recognition: the text, the recorded time and the audio count start from zero.
     */
    @Override
    public void start() {
        if (asr == null) {
            init();
        }
        recognizedText.setLength(0);
        recordedMs = 0;
        writtenBytes = 0;
        // Set before startRecording, because a failed openSession clears it. Set afterwards, it
        // would wrongly stay true.
        running = true;
        // While a stopped session is still finishing, this returns at once, and onResult starts
        // recording after that session's final result.
        startRecording();
    }

    @Override
    public void stop() {
        // The microphone stops first, so no audio is written after asr.stop.
        stopRecording();
        running = false;
        // With no open session there is nothing to wait for, and stopping stays false.
        if (sessionOpen && asr != null) {
            stopping = true;
            asr.stop(false);
        }
    }

    /**
     * Seconds spent recording, pauses left out.
     */
    public int getRecordingDurationSeconds() {
        // For example, 3000 ms recorded before a pause plus 2500 ms in the current span gives 5500
        // / 1000 = 5 s, rounded down.
        long ms = recordedMs + (recording ? System.currentTimeMillis() - recordingStartMs : 0);
        return (int) (ms / 1000);
    }

    /**
     * Seconds of audio handed to the engine.
     */
    public int getActualRecordingSeconds() {
        // For example, 96000 bytes / 32000 = 3 s. Only bytes actually handed to the engine count,
        // so this can fall short of getRecordingDurationSeconds.
        return (int) (writtenBytes / (SAMPLE_RATE * 2));
    }

    private void openSession() {
        int ret = asr.start(null);
        sessionOpen = ret == 0;
        if (ret != 0) {
            LogUtils.logInfo(TAG, "start failed:" + ret);
            // No-op on the first open from startRecording, since the microphone has not started
            // yet.
            stopRecording();
            running = false;
            listener.onError("", "识别出错！错误码=" + ret);
        }
    }

    private void startRecording() {
        // Does nothing when already recording, when there is no engine, or while a stopped session
        // is still finishing.
        if (recording || asr == null || stopping) {
            return;
        }
        if (!sessionOpen) {
            openSession();
            if (!sessionOpen) {
                return;
            }
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
        // On failure the record is released, while the session opened above stays open and running
        // stays true.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            listener.onError("", "AudioRecord init failed");
            return;
        }
        audioRecord = record;
        record.startRecording();
        recordingStartMs = System.currentTimeMillis();
        // Set before the thread starts; otherwise its loop would exit at once.
        recording = true;
        recordThread = new Thread(() -> {
            // 40 ms of audio per write.
            byte[] buffer = new byte[1280];
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code and ends the loop.
                if (read < 0) {
                    break;
                }
                // asr is read once into a local, so destroy() clearing the field cannot take
                // effect between the null check and the write.
                ASR target = asr;
                if (read > 0 && target != null) {
                    // A full buffer is passed as is; a short read is copied, so the engine gets
                    // only the bytes actually read.
                    target.write(read == buffer.length ? buffer : Arrays.copyOf(buffer, read));
                    writtenBytes += read;
                }
            }
        }, "XFASRRecord");
        recordThread.start();
    }

    private void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        // The current span is added before the join, so the measured time ends at the moment of
        // the stop request.
        recordedMs += System.currentTimeMillis() - recordingStartMs;
        try {
            // Waits at most 500 ms for the writer to leave its loop after its current read
            // returns. The AudioRecord is stopped and released only after this wait.
            recordThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recordThread = null;
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }
}
