/*
 * Plays text as speech by sending it to a SparkChain speech engine and streaming the 16 kHz,
 * 16-bit mono PCM it returns into an AudioTrack on a private looper thread. It has two modes.
 * buildParams speaks one text with no item tag, and its end is reported through
 * TTSListener.onDone. playAll synthesizes a list one item at a time, each tagged with a
 * TTSTextItem, and reports item starts and list completion through TTSPlaybackCallback. The engine
 * callback hands audio and end signals to the audio thread as messages 0 to 3. The index fields
 * and a config version let setConfig restart synthesis and drop audio made with an older config.
 */
package com.melnoro.mindmaster.biz.tts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.TTSTextItem;
import com.melnoro.util.LogUtils;
import com.iflytek.sparkchain.core.tts.OnlineTTS;
import com.iflytek.sparkchain.core.tts.PersonateTTS;
import com.iflytek.sparkchain.core.tts.TTS;
import com.iflytek.sparkchain.core.tts.TTSCallbacks;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class XFTTSPlayer implements TTSPlayer {
    private static final String TAG = XFTTSPlayer.class.getSimpleName();
    private TTS tts;

    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    /**
     * Character limit for one OnlineTTS request in buildParams; longer text is cut into pieces of
     * this size.
     */
    private static final int ONLINE_MAX_LENGTH = 2000;
    /**
     * Given to both the engine and the AudioTrack, so the PCM received matches the rate the track
     * plays at.
     */
    private int sampleRate = 16000;
    private AudioTrack audioTrack;
    /**
     * Written on the audio thread and read from caller and engine-callback threads, hence
     * volatile; true between a track play() and the stop() in END.
     */
    private volatile boolean isPlaying = false;
    /**
     * Counts WRITE messages so that only every fifth one is logged.
     */
    int count = 0;
    private TTSListener listener;
    /**
     * Timestamp handed to TTSListener; set in the constructor and again by each buildParams call.
     */
    private String taskId = "";
    /**
     * Index of the list item whose synthesis was requested last; playNextItem requests the item
     * after it.
     */
    private int lastRequestTTSIndex = -1;
    /**
     * Highest index for which onItemStarted has fired; starts are reported only in order, one
     * index after this.
     */
    private int lastCompletedIndex = -1;
    /**
     * Index of the item whose audio the audio thread last began writing; -1 before any audio of
     * the list plays.
     */
    private int currentPlayingIndex = -1;
    private TTSConfig currentConfig;
    /**
     * Version stamped on each item copy; items stamped lower are candidates for being dropped in
     * isOutdated.
     */
    private long expectedConfigVersion = 0;
    private List<TTSTextItem> currentTextItems;
    private TTSPlaybackCallback playbackCallback;
    /**
     * Item being synthesized right now, or -1 once its final result (status 2) arrives or
     * synthesis is stopped.
     */
    private int currentSynthesisIndex = -1;

    /**
     * Shared by both modes: list requests tag results with a TTSTextItem, while buildParams passes
     * no tag, so the item stays null there.
     */
    TTSCallbacks mTTSCallback = new TTSCallbacks() {
        @Override
        public void onResult(TTS.TTSResult result, Object o) {
            byte[] audioDataArr = result.getData();
            int audioLen = result.getLen();
            int status = result.getStatus();
            String msg = "TTSCallbacks " + "onResult {len=" + audioLen + ",status=" + status + ",seq=" + result.getSeq() +
                    ",ced=" + result.getCed() + ",pybuf=" + result.getPybuf() +
                    ",version=" + result.getVersion() + ",sid=" + result.getSid() +
                    ",tag=" + o;
            LogUtils.logInfo(TAG, msg);

            TTSTextItem item = (o instanceof TTSTextItem) ? (TTSTextItem) o : null;
            // Decided once on the engine thread; the audio thread checks again because setConfig
            // may raise the version while the chunk is queued.
            boolean outdated = isOutdated(item);

            if (!outdated) {
                Bundle bundle = new Bundle();
                bundle.putByteArray("audio", audioDataArr);
                if (item != null) {
                    bundle.putSerializable("ttsTextItem", item);
                }
                // Audio is written only on the looper thread, so chunks reach the track in the
                // order the engine delivered them.
                Message message = mAudioPlayHandler.obtainMessage();
                message.what = 2;

                message.obj = bundle;
                mAudioPlayHandler.sendMessage(message);
            } else if (item != null) {
                LogUtils.logInfo(TAG, "Drop outdated synthesis result for item " + item.getItemIndex());
            }

            // Status 2 is the final result of a request, so the next list item may be synthesized
            // now; items are thus requested strictly one after another.
            if (status == 2) {
                currentSynthesisIndex = -1;
                if (item != null) {
                    // Only the last item of a list is copied with ttsStatus 2, so END goes out
                    // once per list; between items the track keeps playing.
                    if (!outdated && item.getTtsStatus() == 2) {
                        Message endMessage = mAudioPlayHandler.obtainMessage();
                        endMessage.what = 3;
                        // 传递完整的item对象，包含shapeId和ItemIndex
                        endMessage.obj = item;
                        mAudioPlayHandler.sendMessage(endMessage);
                    }
                    // Chains to the next item; this does nothing after the last index or once
                    // reset has cleared the list.
                    playNextItem();
                } else {
                    // In buildParams mode an END without an item stops the track and makes the
                    // listener receive onDone.
                    mAudioPlayHandler.sendEmptyMessage(3);
                }
            }
        }

        @Override
        public void onError(TTS.TTSError err, Object o) {
            int errCode = err.getCode();
            String errMsg = err.getErrMsg();
            String errDesp = "合成出错！code:" + errCode + ",msg:" + errMsg
                    + ",sid:" + err.getSid();
            ToastUtils.showShortToast(errDesp);
            LogUtils.logInfo(TAG, "onError:errCode:" + errCode + ",errMsg:" + errMsg + ",tag:" + o);

            // Stopping first discards queued audio for the failed request before anyone is told.
            if (isPlaying) {
                stop();
            }

            // 如果当前播放的是列表，中断并回调
            if (playbackCallback != null) {
                TTSTextItem itemToCallback = null;
                // 尝试从tag中获取TTSTextItem
                if (o instanceof TTSTextItem) {
                    itemToCallback = (TTSTextItem) o;
                }
                playbackCallback.onItemError(itemToCallback, errDesp);
                // List mode ends on the first error: the list and callback are cleared, so later
                // results do not chain further.
                reset();
            } else if (listener != null) {
                // 向后兼容：回调给旧的监听器
                listener.onError(taskId, errDesp);
            }
        }

        @Override
        public void onEvent(TTS.TTSEvent ttsEvent, Object o) {
            TTSCallbacks.super.onEvent(ttsEvent, o);
        }
    };

    /**
     * Reports SUCCESS as soon as XFTTSConfig.initSparkChain returns, without checking its result.
     */
    public static void initEngine(TextToSpeech.OnInitListener listener) {
        XFTTSConfig.initSparkChain();
        listener.onInit(TextToSpeech.SUCCESS);
    }

    /**
     * Field initializers, including mAudioPlayThread declared near the end of the class, have run
     * before this body, so the thread object exists here.
     */
    public XFTTSPlayer(TTSListener listener) {
        // mAudioPlayHandler is assigned inside this thread once its looper is prepared; the
        // constructor waits for it, as buildParams posts to it at once.
        mAudioPlayThread.start();
        while (mAudioPlayHandler == null) Thread.yield();

        this.listener = listener;
        taskId = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String buildParams(String text, TTSConfig config) {
        LogUtils.logInfo(TAG, "start-->");
        LogUtils.logInfo(TAG, "vcn = " + config.getVcnParamInfo());
        LogUtils.logInfo(TAG, "pitch = " + config.getPitch());
        LogUtils.logInfo(TAG, "speed = " + config.getSpeed());
        LogUtils.logInfo(TAG, "volume = " + config.getVolume());

        // Keeps a copy, so later changes to the caller's object do not reach getConfig or
        // recreateTts.
        currentConfig = new TTSConfig(config);
        // The first call builds the track (INIT then posts START). Later calls stop first because
        // stop() clears the handler queue and would otherwise remove the START sent next.
        if (audioTrack == null) {
            mAudioPlayHandler.sendEmptyMessage(0);
        } else {
            if (isPlaying) {
                stop();
            }
            mAudioPlayHandler.sendEmptyMessage(1);
        }
        // Both engine kinds take the value of the voice parameter; the personate flag of that
        // parameter picks which one is built.
        if (config.getVcnParamInfo().personate) {
            tts = new PersonateTTS(config.getVcnParamInfo().value);
        } else {
            tts = new OnlineTTS(config.getVcnParamInfo().value);
        }
        tts.speed(config.getSpeed());
        tts.pitch(config.getPitch());
        tts.volume(config.getVolume());
        tts.bgs(0);

        if (tts instanceof PersonateTTS) {
            ((PersonateTTS) tts).sparkAssist(false);
            ((PersonateTTS) tts).oralLevel("low");
        } else if (tts instanceof OnlineTTS) {
            // 合成音频格式
            ((OnlineTTS) tts).aue("raw");
            // 合成音频采样率格式
            ((OnlineTTS) tts).auf("audio/L16;rate=" + sampleRate);
        }
        // Set on both engine kinds, so the engine output matches the AudioTrack built at the same
        // rate.
        tts.sampleRate(sampleRate);
        tts.registerCallbacks(mTTSCallback);

        int ret = 0;
        if (tts instanceof PersonateTTS) {
            ret = tts.aRun(text);
        } else if (tts instanceof OnlineTTS) {
            // For a 4500-character text, segment = 4500 / 2000 + 1 = 3, giving [0,2000),
            // [2000,4000) and [4000,4500). At exactly 4000 characters the third piece is empty but
            // is still sent with status 2.
            if (text.length() > ONLINE_MAX_LENGTH) {
                int segment = text.length() / ONLINE_MAX_LENGTH + 1;
                String[] result = new String[segment];
                for (int i = 0; i < result.length; i++) {
                    result[i] = "";
                }

                for (int i = 0; i < segment; i++) {
                    int end = (i + 1) * ONLINE_MAX_LENGTH;
                    if (end > text.length()) {
                        end = text.length();
                    }
                    result[i] = text.substring(i * ONLINE_MAX_LENGTH, end);
                }

                for (int i = 0; i < segment; i++) {
                    // Status 0 opens the stream, 1 continues it and 2 closes it; with one segment
                    // only status 0 would be sent, but this branch always has at least two.
                    int status = i == 0 ? 0 :
                            i == (segment - 1) ? 2 : 1;
                    ret = tts.aRun(result[i], status);
                    if (ret != 0) {
                        String errDesp = "语音合成出错！错误码=" + ret;
                        ToastUtils.showShortToast(errDesp);
                        LogUtils.logInfo(TAG, "语音合成出错!错误码=" + ret);
                    }
                }
            } else {
                ret = tts.aRun(text);
            }
        }
        if (ret != 0) {
            String errDesp = "语音合成出错！错误码=" + ret;
            ToastUtils.showShortToast(errDesp);
            LogUtils.logInfo(TAG, "语音合成出错!错误码=" + ret);
        }

        // A new id per call; it is what listener.onDone and onError receive for this reading.
        taskId = String.valueOf(System.currentTimeMillis());
        return taskId;
    }

    @Override
    public void init(TextToSpeech.OnInitListener initCallback, TTSPlaybackCallback callback, TTSListener listener) {
        this.playbackCallback = callback;
        this.listener = listener;
        // Engine setup runs once, on the io scheduler; an engine already set up (e.g. by speech
        // recognition) reports SUCCESS at once.
        if (!XFTTSConfig.isInit) {
            Observable.just(initCallback)
                    .observeOn(Schedulers.io())
                    .subscribe(listener1 -> {
                        initEngine(listener1);
                    });
        } else {
            initCallback.onInit(TextToSpeech.SUCCESS);
        }
    }

    /**
     * 更新当前正在播放列表的 TTS 配置
     * 如果接口返回时还在播放，使用最新配置继续播放
     * @param newConfig 新的配置
     */
    @Override
    public void setConfig(TTSConfig newConfig) {
        // 更新配置和期望的配置版本号
        if (newConfig != null) {
            // Items requested after this call carry the new version; items already queued with a
            // lower one may be dropped by isOutdated.
            this.currentConfig = new TTSConfig(newConfig);
            this.expectedConfigVersion = this.currentConfig.getConfigVersion();
        } else {
            this.currentConfig = null;
            this.expectedConfigVersion = 0;
        }

        // 检查是否有正在播放的列表
        if (currentTextItems == null || currentTextItems.isEmpty()) {
            return;
        }

        // Snapshots, as the engine thread clears currentSynthesisIndex when a result ends.
        int synthesizingIndex = currentSynthesisIndex;
        int lastFinishedIndex = currentPlayingIndex;

        // If the item now playing is still being synthesized, its remaining audio would come from
        // the old config, so synthesis restarts at that item. Example: playing 2 and synthesizing
        // 2 gives lastFinishedIndex 1, so the restart begins at 2.
        if (synthesizingIndex >= 0 && synthesizingIndex == currentPlayingIndex) {
            lastFinishedIndex = currentPlayingIndex - 1;
            LogUtils.logInfo(TAG, "Config updated during synthesis of playing item " + currentPlayingIndex + ", will restart from it");
        } else {
            LogUtils.logInfo(TAG, "Config updated, current playing item " + currentPlayingIndex + " already synthesized");
        }

        // Example: playing 2 and synthesizing 4 gives lastFinishedIndex 2; synthesis of 4 is
        // stopped and the restart begins at 3. With nothing being synthesized (-1) no engine is
        // stopped here.
        if (currentSynthesisIndex > lastFinishedIndex && tts != null) {
            tts.stop();
            tts = null;
            currentSynthesisIndex = -1;
        }

        // Rewinds the request cursor; queued old-version audio for items after the one playing is
        // dropped by isOutdated.
        lastRequestTTSIndex = lastFinishedIndex;
        LogUtils.logInfo(TAG, "Config updated, restarting synthesis from index " + (lastFinishedIndex + 1));
        playNextItem();
    }

    @Override
    public void playAll(List<TTSTextItem> textItems, TTSConfig config, TTSPlaybackCallback callback) {
        if (textItems == null || textItems.isEmpty()) {
            if (callback != null) {
                callback.onItemError(null, "Text items list is empty");
            }
            return;
        }

        LogUtils.logInfo(TAG, "startWithList: total items = " + textItems.size());

        // 设置当前文本项列表和回调
        this.currentTextItems = textItems;
        this.playbackCallback = callback;
        // A null config makes playNextItem return at once, so nothing is requested until setConfig
        // supplies one.
        this.currentConfig = config != null ? new TTSConfig(config) : null;
        // 重置索引
        this.lastCompletedIndex = -1;
        this.lastRequestTTSIndex = -1;
        this.currentPlayingIndex = -1;
        this.currentSynthesisIndex = -1;
        // Items copied from now on carry this version, so none of them counts as outdated until
        // the next setConfig.
        this.expectedConfigVersion = this.currentConfig != null ? this.currentConfig.getConfigVersion() : 0;

        // 准备播放环境
        if (isPlaying) {
            // Must come before the message below: stop() empties the handler queue and, if
            // playing, posts an END that lets the older listener receive onDone.
            stop();
        }

        if (audioTrack == null) {
            mAudioPlayHandler.sendEmptyMessage(0);
        } else {
            mAudioPlayHandler.sendEmptyMessage(1);
        }

        // 注意：mTTSCallback 已经在类中定义，用于处理单个文本项
        // 但因为 onResult 中会检查 tag 是否是 TTSTextItem，所以可以复用

        // 立即请求第一个item
        playNextItem();
    }

    @Override
    public TTSConfig getConfig() {
        return currentConfig;
    }

    /**
     * Always builds a PersonateTTS with the same settings buildParams uses for that kind; a
     * running engine is stopped first so two are never active at once.
     */
    private void recreateTts() {
        if (currentConfig == null) {
            LogUtils.logDebug(TAG, "Config is null, cannot create TTS");
            return;
        }

        LogUtils.logInfo(TAG, "Creating new PersonateTTS instance for item");
        if (tts != null) {
            tts.stop();
            // 停止当前引擎
            tts = null;
        }

        tts = new PersonateTTS(currentConfig.getVcnParamInfo().value);
        tts.speed(currentConfig.getSpeed());
        tts.pitch(currentConfig.getPitch());
        tts.volume(currentConfig.getVolume());
        tts.bgs(0);
        ((PersonateTTS) tts).sparkAssist(false);
        ((PersonateTTS) tts).oralLevel("low");
        tts.sampleRate(sampleRate);

        tts.registerCallbacks(mTTSCallback);
    }

    // 播放列表中的所有文本项（播放下一个项）
    private void playNextItem() {
        // 检查是否有有效的播放列表
        List<TTSTextItem> textItems = currentTextItems;
        // Local copies, as reset() may null these fields from another thread during the call.
        TTSPlaybackCallback callback = playbackCallback;
        if (textItems == null || callback == null) {
            return;
        }

        // Reached while setConfig(null) is in effect; the list is kept and a later setConfig
        // resumes it.
        if (currentConfig == null) {
            LogUtils.logTrace(TAG, "No config bound, skip playNextItem");
            return;
        }

        // Example: with 3 items and lastRequestTTSIndex 2, nextIndex is 3 and nothing more is
        // requested.
        int nextIndex = lastRequestTTSIndex + 1;
        if (nextIndex >= textItems.size()) {
            // 所有项都已请求完成
            LogUtils.logInfo(TAG, "All items tts request completed");
            return;
        }

        // 获取下一个item
        int status = (nextIndex == textItems.size() - 1) ? 2 : (nextIndex == 0 ? 0 : 1);
        TTSTextItem item = textItems.get(nextIndex);

        // The copy carries index, status and config version to the callback as its tag. Status is
        // 2 for the last index, 0 for the first and 1 otherwise; a one-item list therefore gets 2,
        // which is what triggers END.
        TTSTextItem personalItem = copyItem(item, nextIndex, status);

        LogUtils.logInfo(TAG, "Playing item " + nextIndex + ": " + personalItem.getText() +
                " (shapeId: " + personalItem.getShapeId() + ")");

        // Set before the request, so setConfig and isOutdated see the new item as in progress
        // while its results arrive.
        lastRequestTTSIndex = nextIndex;
        currentSynthesisIndex = nextIndex;

        // 创建新的 tts 引擎实例
        recreateTts();

        // 调用合成，TextItem序列化到tts的data，传入回调中。对于这个列表的回调由当前类的成员变量mTTSCallback接收
        int ret = tts.aRun(personalItem.getText(), personalItem);

        // A rejected request ends the whole list: the caller gets onItemError with the original
        // item, not the tagged copy.
        if (ret != 0) {
            String errDesp = "语音合成出错！错误码=" + ret + ", item=" + nextIndex;
            LogUtils.logDebug(TAG, errDesp);
            callback.onItemError(item, errDesp);
            reset();
        }
    }

    /**
     * Clears list state but keeps currentConfig and bases the version on it, so a later playAll or
     * setConfig starts from a consistent version.
     */
    private void reset() {
        currentTextItems = null;
        playbackCallback = null;
        lastCompletedIndex = -1;
        lastRequestTTSIndex = -1;
        currentPlayingIndex = -1;
        currentSynthesisIndex = -1;
        this.expectedConfigVersion = this.currentConfig != null ? this.currentConfig.getConfigVersion() : 0;
    }

    /**
     * Not outdated if untagged or stamped at or above the expected version. Otherwise it is
     * dropped only if nothing plays yet or it lies after the playing item. Example: with expected
     * 5, an item stamped 4 at index 3 is dropped while item 2 plays, but kept at index 2.
     */
    private boolean isOutdated(TTSTextItem item) {
        if (item == null) {
            return false;
        }
        if (item.getConfigVersion() >= expectedConfigVersion) {
            return false;
        }
        return currentPlayingIndex < 0 || item.getItemIndex() > currentPlayingIndex;
    }

    private boolean isItemStale(TTSTextItem item) {
        return isOutdated(item);
    }

    /**
     * Builds a fresh item from text, shapeId and level, so the caller's list items are never
     * changed.
     */
    private TTSTextItem copyItem(TTSTextItem item, int nextIndex, int status) {
        TTSTextItem personalItem = new TTSTextItem(item.getText(), item.getShapeId(), item.getLevel());
        personalItem.setItemIndex(nextIndex);
        personalItem.setTtsStatus(status);
        personalItem.setConfigVersion(expectedConfigVersion);
        return personalItem;
    }

    /**
     * Does nothing when no engine exists. Otherwise it clears queued audio messages and, while a
     * reading is still playing, posts an END without an item, so the older listener receives
     * onDone; a reading that already ended has told it (a second END would say it again).
     */
    @Override
    public void stop() {
        if (tts != null) {
            // The queue is cleared before the END is posted, so that END is the only message left
            // for the stopped reading.
            mAudioPlayHandler.removeCallbacksAndMessages(null);
            if (isPlaying) {
                mAudioPlayHandler.sendEmptyMessage(3);
            }
            tts.stop();
            tts = null;
        }
    }

    /**
     * Message codes of the audio thread; the callback and the player methods post them by their
     * numeric values.
     */
    private static final int AUDIOPLAYER_INIT = 0;
    private static final int AUDIOPLAYER_START = 1;
    private static final int AUDIOPLAYER_WRITE = 2;
    private static final int AUDIOPLAYER_END = 3;

    /**
     * Assigned on the audio thread and polled by the constructor, so it must be volatile for the
     * wait loop to see it.
     */
    private volatile Handler mAudioPlayHandler;
    /**
     * Started once per player; its looper runs for the player's whole life and all AudioTrack
     * calls happen on it.
     */
    private Thread mAudioPlayThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            mAudioPlayHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case AUDIOPLAYER_INIT:
                            LogUtils.logInfo(TAG, "audioInit");
                            // Streaming mode with the smallest buffer the platform allows, so
                            // writes block until the track can accept more PCM.
                            int buffsize = AudioTrack.getMinBufferSize(sampleRate, CHANNEL_CONFIG, AUDIO_FORMAT);
                            if (audioTrack == null) {
                                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, CHANNEL_CONFIG, AUDIO_FORMAT, buffsize, AudioTrack.MODE_STREAM);
                            }
                            // INIT always leads straight into START, so a single INIT is enough
                            // for callers that have no track yet.
                            mAudioPlayHandler.sendEmptyMessage(1);
                            break;
                        case AUDIOPLAYER_START:
                            LogUtils.logInfo(TAG, "audioStart");
                            if (audioTrack != null) {
                                // Marks playback active before play(), so stop() called meanwhile
                                // posts an END for this reading.
                                isPlaying = true;
                                audioTrack.play();
                            }
                            break;
                        case AUDIOPLAYER_WRITE:
                            // 接收bundle数据
                            count++;
                            Bundle bundle = (Bundle) msg.obj;
                            byte[] audioDataArr = bundle.getByteArray("audio");
                            // Null for buildParams audio; the stale check and item tracking below
                            // then leave it alone.
                            TTSTextItem itemFromBundle = (TTSTextItem) bundle.getSerializable("ttsTextItem");
                            if (count % 5 == 0) {
                                LogUtils.logInfo(TAG, "audioWrite" + itemFromBundle);
                                count = 0;
                            }

                            // Rechecked here because setConfig may have raised the version after
                            // the chunk was queued.
                            if (isItemStale(itemFromBundle)) {
                                LogUtils.logInfo(TAG, "Skip outdated audio chunk for item " +
                                        (itemFromBundle != null ? itemFromBundle.getItemIndex() : -1));
                                return;
                            }

                            // 检查是否是新项播放开始（通过itemIndex判断）
                            if (itemFromBundle != null && playbackCallback != null) {
                                int itemIndex = itemFromBundle.getItemIndex();
                                // 如果当前播放的项与之前不同，说明是新项开始播放
                                if (itemIndex != currentPlayingIndex) {
                                    currentPlayingIndex = itemIndex;
                                    // 检查是否应该回调（已经完成的项+1才能回调）
                                    if (itemIndex == lastCompletedIndex + 1) {
                                        lastCompletedIndex = itemIndex;
                                        // 触发开始播放回调
                                        LogUtils.logInfo(TAG, "Audio playback started for item " + itemIndex +
                                                ", triggering callback");
                                        playbackCallback.onItemStarted(itemFromBundle, itemIndex,
                                                currentTextItems.size());
                                    }
                                }
                            }

                            // Restarts the track if an END stopped it while audio was still
                            // arriving.
                            if (audioTrack != null && audioDataArr.length > 0) {
                                if (!isPlaying) {
                                    isPlaying = true;
                                    audioTrack.play();
                                }
                                audioTrack.write(audioDataArr, 0, audioDataArr.length);
                            }
                            break;
                        // Stops the track in every case except a stale item; a list END fires
                        // onAllCompleted only for its last index.
                        case AUDIOPLAYER_END:
                            LogUtils.logInfo(TAG, "audioEnd");
                            // msg.obj 可能是 TTSTextItem
                            TTSTextItem finishedItem = null;
                            if (msg.obj instanceof TTSTextItem) {
                                finishedItem = (TTSTextItem) msg.obj;
                            }

                            // 回调播放完成
                            if (playbackCallback != null && finishedItem != null) {
                                int itemIndex = finishedItem.getItemIndex();

                                // A stale END returns before the track is stopped, so playback
                                // continues with the newer audio.
                                if (isItemStale(finishedItem)) {
                                    LogUtils.logInfo(TAG, "Skip outdated audio chunk for item " + finishedItem.getItemIndex());
                                    return;
                                }

                                // After reset the list is null, so a second END for the same list
                                // fires no completion.
                                if (currentTextItems != null && itemIndex == currentTextItems.size() - 1) {
                                    // 播放完成
                                    LogUtils.logInfo(TAG, "All items completed");
                                    playbackCallback.onAllCompleted();
                                    reset();
                                }
                            }

                            // 停止播放
                            if (audioTrack != null) {
                                // Cleared here, so a later START or WRITE must call play() again.
                                audioTrack.stop();
                                isPlaying = false;
                            }
                            // 兼容旧逻辑
                            if (listener != null && finishedItem == null) {
                                // Only item-less END messages (buildParams mode, or a stop()
                                // during playback) reach the older listener.
                                listener.onDone(taskId);
                            }
                            break;
                    }
                }
            };
            Looper.loop();
        }
    });
}
