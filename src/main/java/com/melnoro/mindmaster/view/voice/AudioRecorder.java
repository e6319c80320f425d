/*
 * Records 16 kHz mono 16-bit PCM from the microphone on a thread-pool worker. The audio is split
 * into chunk files with random names in the record directory, and every chunk is also appended to
 * one combined file per session. startRecordingWithLimits resets the session, builds the
 * AudioRecord through initAudioRecord, sets the status to START and submits readAudioData. That
 * loop runs while the status is START or PAUSE. stopRecording and clearRecordings change the
 * volatile status, release the recorder and cancel the future, which ends the loop. The status and
 * audioRecord fields are shared between the calling thread and the worker.
 */
package com.melnoro.mindmaster.view.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;

import org.apache.http.util.ByteArrayBuffer;

public class AudioRecorder {
    private static String TAG = "Audio";
    /**
     * Set only by initAudioRecord, and also used as the length of each read, so readAudioData
     * depends on an earlier successful init.
     */
    private int bufferSizeInBytes = 0;// 缓冲区字节大小
    /**
     * Default flush threshold of 1024 * 100 = 102400 bytes, used by startRecording.
     */
    private int capacity = 1024 * 100;// 缓冲区字节大小
    private volatile AudioRecord audioRecord;//录音对象
    private volatile Status status = Status.STATUS_NO_READY;//录音状态
    // 音频输入-麦克风
    private final static int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    // 采用频率
    private final static int AUDIO_SAMPLE_RATE = 16000;
    // 录音的声道，单声道
    private final static int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    // 量化的精度
    private final static int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * The default of -1 means startRecording never flushes chunks during recording, so everything
     * is saved once when the loop ends.
     */
    int duration = -1;

    /**
     * Paths of the chunk files of the current session, in write order; cleared at each start.
     */
    List<String> audioPaths = new ArrayList<>();
    /**
     * Combined file for the session, created at start and appended to by every saveAudioChunk
     * call.
     */
    String totalAudioPath = null;

    public interface AudioConvertListener {
    }

    /**
     * 录音Listener
     */
    public interface RecordStreamListener {

        /**
         * Called on the worker thread after a chunk has been written to its own file and to the
         * combined file.
         */
        void onAudioSaved(String audioPath);
    }

    /**
     * 录音对象状态
     */
    public enum Status {
        //未开始
        STATUS_NO_READY,
        //预备
        STATUS_READY,
        //录音
        STATUS_START,
        //暂停
        STATUS_PAUSE,
        //停止
        STATUS_STOP;


        /**
         * Builds a new array each call, in the same order as the enum declarations.
         */
        public static Status[] getAllStatuses() {
            return new Status[]{
                    STATUS_NO_READY,
                    STATUS_READY,
                    STATUS_START,
                    STATUS_PAUSE,
                    STATUS_STOP
            };

        }
    }

    private AudioRecorder() {

    }

    /**
     * 静态内部类实现单利
     */
    public static class AudioRecorderSingletonHolder {
        /**
         * The JVM creates this instance once, when the holder class is first initialized by
         * getInstance.
         */
        private static final AudioRecorder INSTANCE = new AudioRecorder();

        public static AudioRecorder getInstance() {
            return INSTANCE;
        }

        private AudioRecorderSingletonHolder() {
        }
    }

    public static AudioRecorder getInstance() {
        return AudioRecorderSingletonHolder.getInstance();
    }

    /**
     * Handle to the submitted read loop; cancelling it with interruption does not end the loop,
     * which exits only on a status change.
     */
    Future<?> future;

    private void runRecordLoop(RecordStreamListener streamListener, int capacity, int duration) {
        readAudioData(streamListener, capacity, duration);
    }

    /**
     * Every failure path leaves audioRecord null and the status NO_READY; READY is set only when
     * the recorder reports STATE_INITIALIZED.
     */
    public void initAudioRecord() {
        try {
            // 获取缓冲区字节大小
            bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);
            
            // 检查缓冲区大小是否有效
            if (bufferSizeInBytes == AudioRecord.ERROR || bufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE) {
                LogUtils.logDebug(TAG, "获取音频缓冲区大小失败");
                status = Status.STATUS_NO_READY;
                return;
            }
            
            // 创建录音对象
            audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, bufferSizeInBytes);
            
            // 检查录音对象状态
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                // A recorder that failed to initialize is released before the reference is
                // dropped, so its native resources are freed.
                LogUtils.logDebug(TAG, "AudioRecord初始化失败，状态: " + audioRecord.getState());
                if (audioRecord != null) {
                    audioRecord.release();
                    audioRecord = null;
                }
                status = Status.STATUS_NO_READY;
                return;
            }
            
            // 设置状态为准备就绪
            status = Status.STATUS_READY;
            LogUtils.logInfo(TAG, "AudioRecord初始化成功");
            
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "创建AudioRecord时发生异常: " + e.getMessage());
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            status = Status.STATUS_NO_READY;
        }
    }

    /**
     * A random UUID name keeps chunk files from colliding; it is joined directly onto the
     * directory string from FileManage.
     */
    public final String createPcmFilePath() {
        String recordName = UUID.randomUUID().toString() + ".pcm";
        return FileManage.getRecordDirectory() + recordName;
    }

    /**
     * 清除录音文件
     */
    public void clearRecordings() {
        // Deletes every file FileManage lists, even during recording, then tears down the
        // recorder; delete failures are posted on the "bus_key_exception" bus.
        try {
            List<File> list = FileManage.listRecordFiles();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).delete();
            }
        } catch (Exception e) {
            LiveDataBus.get().with("bus_key_exception", Exception.class).post(e);
            e.printStackTrace();
        }

        if (audioRecord != null) {
            audioRecord.release();//释放资源
            audioRecord = null;
        }
        // The volatile field is read once into a local, so the null check and cancel use the same
        // reference.
        Future<?> future1 = future;
        if (future1 != null) {
            future1.cancel(true);
        }
        // NO_READY makes a running read loop exit on its next status check.
        status = Status.STATUS_NO_READY;

    }

    /**
     * The chunk gets its own file and is also appended to totalAudioPath, so
     * startRecordingWithLimits must have set that path first. If either write throws, the listener
     * is not called; a failure on the combined file still leaves the chunk path in audioPaths.
     */
    public final void saveAudioChunk(ByteArrayBuffer baf, RecordStreamListener streamListener) {
        try {
            String path = createPcmFilePath();
            try (FileOutputStream pcmFileOutputStream = new FileOutputStream(path)) {
                pcmFileOutputStream.write(baf.toByteArray());
            }//关闭写入流

            audioPaths.add(path);

            try (FileOutputStream fos = new FileOutputStream(totalAudioPath, true)) {
                fos.write(baf.toByteArray());
            }


            LogUtils.logInfo(TAG, path);
            if (streamListener != null) {
                streamListener.onAudioSaved(path);
            }

        } catch (IOException e) {
            LiveDataBus.get().with("bus_key_exception", Exception.class).post(e);
            e.printStackTrace();
        }
    }

    /**
     * Uses the defaults capacity 102400 and duration -1, which means one chunk per recording.
     */
    public void startRecording(RecordStreamListener streamListener) {
        startRecordingWithLimits(streamListener, capacity, duration);
    }

    /**
     * 开始录音
     */
    public void startRecordingWithLimits(RecordStreamListener streamListener, int capacity, int duration) {
        //判断是否开始录制
        if (this.status == Status.STATUS_START) {
            // A second start while recording is ignored, so the running session and its files stay
            // intact.
            return;
        }
        // Each session starts with an empty chunk list and a new combined file, before the
        // recorder is even created.
        audioPaths.clear();
        totalAudioPath = createPcmFilePath();

        LogUtils.logInfo(TAG, "录音开始");
        // 初始化录音对象
        initAudioRecord();
        
        // 检查AudioRecord是否成功初始化
        if (audioRecord == null || status != Status.STATUS_READY) {
            LogUtils.logDebug(TAG, "AudioRecord未正确初始化，无法开始录音");
            return;
        }

        // START must be set before the loop is submitted, because readAudioData returns at once
        // unless the status is START or PAUSE.
        try {
            // 设置状态为录音
            status = Status.STATUS_START;
            
            // 开始录音
            audioRecord.startRecording();
            LogUtils.logInfo(TAG, "AudioRecord开始录音成功");
            
            // 读取音频数据
            future = ThreadPoolManager.getThreadPoolExecutor().submit(() -> runRecordLoop(streamListener, capacity, duration));
            
        } catch (IllegalStateException e) {
            // A startRecording failure undoes the setup, so a later start can call initAudioRecord
            // again from scratch.
            LogUtils.logDebug(TAG, "AudioRecord.startRecording()失败: " + e.getMessage());
            // 重置状态
            status = Status.STATUS_NO_READY;
            
            // 释放资源
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "开始录音时发生异常: " + e.getMessage());
            // 重置状态
            status = Status.STATUS_NO_READY;
            
            // 释放资源
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }

    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        // Only a START, PAUSE or STOP status gets past this check; calling stop again after a stop
        // just repeats the release and cancel.
        if (status == Status.STATUS_NO_READY || status == Status.STATUS_READY) {
            LogUtils.logInfo(TAG, "录音尚未开始");
            return;
        } else {
            // STOP ends the worker loop on its next check, and the worker then saves any bytes
            // still buffered as a final chunk.
            status = Status.STATUS_STOP;
            if (audioRecord != null) {
                audioRecord.release();
            }

            audioRecord = null;
            Future<?> future1 = future;
            if (future1 != null) {
                future1.cancel(true);
            }
        }
    }

    /**
     * 将音频信息写入文件
     */
    public final void readAudioData(RecordStreamListener streamListener, int capacity, int duration) {
        //写音频文件的大小
        int writeFileIndex = 0;

        // Each read asks for one minimum buffer of bytes.
        byte[] audiodata = new byte[bufferSizeInBytes];//新建一个byte数组用来存放录音数据
        
        if (audioRecord == null) {
            LogUtils.logDebug(TAG, "AudioRecord为空，无法写入音频数据");
            return;
        }
        
        // Measures the age of the current chunk for the duration limit, in milliseconds.
        long startWriteTime = System.currentTimeMillis();
        ByteArrayBuffer baf = new ByteArrayBuffer(capacity);
        
        try {
            // The loop ends on any status other than START or PAUSE; while paused it keeps
            // spinning without reading.
            while (status == Status.STATUS_START || status == Status.STATUS_PAUSE) {
                if (status == Status.STATUS_PAUSE) {
                    continue;
                }
                
                // 检查AudioRecord是否仍然有效
                AudioRecord record = audioRecord;
                // A local copy keeps read using one reference even if stop or clear sets the field
                // to null meanwhile.
                if (record == null) {
                    LogUtils.logDebug(TAG, "AudioRecord在录音过程中变为空，停止录音");
                    break;
                }
                
                int readSize = record.read(audiodata, 0, bufferSizeInBytes);
                // Only positive counts are buffered; zero and error codes other than
                // ERROR_INVALID_OPERATION are skipped and the loop tries again.
                if (AudioRecord.ERROR_INVALID_OPERATION != readSize && readSize > 0) {
                    baf.append(audiodata, 0, readSize);
                    writeFileIndex = writeFileIndex + readSize;
                } else if (AudioRecord.ERROR_INVALID_OPERATION == readSize) {
                    LogUtils.logDebug(TAG, "AudioRecord读取数据失败: ERROR_INVALID_OPERATION");
                    break;
                }
                // A chunk is flushed only when duration > 0, and then either when the next read
                // could pass capacity or when the chunk is older than duration ms. For example,
                // with capacity 102400, a 1280-byte buffer and 101200 bytes held, 1280 + 101200 =
                // 102480 > 102400, so the chunk is saved.
                if (duration > 0 && (capacity < bufferSizeInBytes + writeFileIndex || (System.currentTimeMillis() - startWriteTime) > duration)) {
                    // Logs the chunk size in whole KiB, since the division is integer.
                    LogUtils.logInfo("AudioRecorder", "-------->>> " + writeFileIndex / 1024 + "KB");
                    saveAudioChunk(baf, streamListener);
                    baf.clear();
                    writeFileIndex = 0;
                    // The chunk timer restarts only after a flush, so the duration limit applies
                    // per chunk.
                    startWriteTime = System.currentTimeMillis();
                }
            }

            // 录音结束或发生异常时，保存剩余数据
            if (writeFileIndex > 0) {
                LogUtils.logInfo("AudioRecorder", "-------->>> " + writeFileIndex / 1024 + "KB");
                saveAudioChunk(baf, streamListener);
                baf.clear();
            }

        } catch (Exception e) {
            LogUtils.logDebug(TAG, "写入音频数据时发生异常: " + e.getMessage());
            // 尝试保存已读取的数据
            if (writeFileIndex > 0) {
                try {
                    saveAudioChunk(baf, streamListener);
                } catch (Exception ex) {
                    LogUtils.logDebug(TAG, "保存音频文件时发生异常: " + ex.getMessage());
                }
            }
        }
    }


}
