/*
 * Speaks text through the platform TextToSpeech engine in two modes. Free text goes through
 * buildParams, which splits it into chunks of roughly 300 characters, queues them all, and reports
 * completion to the TTSListener only for the last chunk's utterance id. List mode, started by
 * playAll, speaks one TTSTextItem at a time: each utterance id maps to its item index, and onDone,
 * reposted to the main thread, advances to the next item until onAllCompleted. init must run and
 * the engine's onInit must report success before either mode plays, because canPlay stays false
 * until then.
 */
package com.melnoro.mindmaster.biz.tts;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.TTSTextItem;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class AndroidTTSPlayer extends UtteranceProgressListener implements TextToSpeech.OnInitListener, TTSPlayer {

    private static final String TAG = "AndroidTTSPlayer";

    /**
     * Length limit per queued chunk in buildParams; paragraphs, then space-separated phrases, then
     * raw character slices are packed under it.
     */
    private static final int ONLINE_MAX_LENGTH = 300;
    private TextToSpeech.OnInitListener initListener;

    private TTSListener listener;

    private TextToSpeech tts;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True only after a successful onInit; reset when init shuts down an earlier engine.
     */
    private boolean canPlay = false;

    /**
     * Id of the final chunk queued by buildParams; onDone forwards only this id, giving one
     * completion per call.
     */
    private String lastTaskId = "";

    /**
     * List-mode utterance ids mapped to item indexes; cleared when a list starts and when it
     * completes.
     */
    private Map<String, Integer> utteranceIdToIndexMap = new HashMap<>();

    /**
     * -1 means no item finished yet; the next item to play is always lastCompletedIndex + 1.
     */
    private int lastCompletedIndex = -1;
    private TTSPlaybackCallback playbackCallback;
    private List<TTSTextItem> currentTextItems;
    private TTSConfig currentConfig = new TTSConfig();

    public AndroidTTSPlayer(TTSListener ttsListener) {
        this.listener = ttsListener;
    }

    @Override
    public String buildParams(String text, TTSConfig config) {

        // Without a ready engine the caller gets an empty task id and a toast, and nothing is
        // queued.
        if(!canPlay || tts == null){
            ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_tts_init_failed));
            return "";
        }

        // Flushes whatever the engine is still speaking, so new chunks do not queue behind old
        // ones.
        stop();

        List<String> result = new ArrayList<>();
        String[] paragraphs = text.split("\n");
        StringBuilder currentChunk = new StringBuilder();
        for (String paragraph : paragraphs) {
            if(paragraph.isEmpty()){
                continue;
            }
            // 对于每个段落，如果加上当前块的长度没有超过300，就先加到当前块
            if (currentChunk.length() + paragraph.length() < ONLINE_MAX_LENGTH) {
                currentChunk.append(paragraph).append("\n");
            } else {
                // 按照空格将段落分割成句子或短语
                String[] phrases = paragraph.split(" ");
                for (String phrase : phrases) {
                    // 如果加上当前短语的长度超过300，则将当前块保存并清空，准备放入下一个块
                    if (currentChunk.length() + phrase.length() + 1 > ONLINE_MAX_LENGTH && currentChunk.length() > 0) {
                        result.add(currentChunk.toString());
                        currentChunk = new StringBuilder();
                    }

                    // 如果短语的长度本身就大于300，则尝试按字符分割
                    if (phrase.length() > ONLINE_MAX_LENGTH) {
                        if (currentChunk.length() > 0) {
                            result.add(currentChunk.toString());
                            currentChunk = new StringBuilder();
                        }

                        // A 500-character phrase with no spaces becomes slices [0,300) and
                        // [300,500).
                        for (int i = 0; i < phrase.length(); i += ONLINE_MAX_LENGTH) {
                            result.add(phrase.substring(i, Math.min(i + ONLINE_MAX_LENGTH, phrase.length())));
                        }
                    } else {
                        // 否则将短语添加到当前块
                        currentChunk.append(phrase).append(" ");
                    }
                }
                // In that 500-character case the chunk holds only this newline, which trim turns
                // into an empty string that the speaking loop skips.
                currentChunk.append("\n");
            }
        }

        // 将最后一个块添加到结果中
        if (currentChunk.length() > 0) {
            // trim removes the trailing newline or space left by the packing steps.
            result.add(currentChunk.toString().trim());
        }

        String taskId = "";
        // 逐块加入朗读队列
        for (String chunk : result) {
            if(chunk.trim().isEmpty()){
                continue;
            }
            // Every chunk gets its own nanoTime id, but only the last one is kept and returned.
            taskId = String.valueOf(System.nanoTime());
            tts.speak(chunk, TextToSpeech.QUEUE_ADD, null, taskId);
        }
        lastTaskId = taskId;
        return taskId;
    }

    @Override
    public void init(TextToSpeech.OnInitListener initListener, TTSPlaybackCallback playbackCallback, TTSListener ttsListener) {
        this.initListener = initListener;
        this.playbackCallback = playbackCallback;
        this.listener = ttsListener;

        // Re-initialising shuts the old engine down; playback stays blocked until the new engine's
        // onInit succeeds.
        if (tts != null) {
            tts.shutdown();
            canPlay = false;
        }
        // onInit arrives later on this object; setLanguage and canPlay are handled there.
        tts = new TextToSpeech(AppConfig.getInstance().getMainActivity(), this);
        tts.setOnUtteranceProgressListener(this);
    }

    @Override
    public void setConfig(TTSConfig config) {
        if(tts == null){
            return;
        }
        if(config == null){
            return;
        }
        // Only speed is applied to the engine here; the other config fields are not read.
        applySpeechRate(config.getSpeed());
    }

    @Override
    public void playAll(List<TTSTextItem> textItems, TTSConfig config, TTSPlaybackCallback callback) {
        if (!canPlay || textItems == null || textItems.isEmpty()) {
            if (callback != null) {
                callback.onItemError(null, "TTS not ready or empty list");
            }
            return;
        }

        // 复制配置
        this.currentConfig = new TTSConfig(config);

        if (tts != null) {
            tts.stop();
        }

        // 设置当前播放队列
        this.currentTextItems = textItems;
        this.playbackCallback = callback;
        this.utteranceIdToIndexMap.clear();
        this.lastCompletedIndex = -1;

        // 开始播放第一个项目
        playNextItem();
    }

    // 播放下一个项目
    public final void playNextItem() {
        if (currentTextItems == null || playbackCallback == null) {
            return;
        }

        // With lastCompletedIndex -1 the first item, index 0, plays; reaching size means the list
        // is done.
        int nextIndex = lastCompletedIndex + 1;
        if (nextIndex >= currentTextItems.size()) {
            // 所有项目播放完成
            LogUtils.logInfo(TAG, "All items completed");
            playbackCallback.onAllCompleted();
            currentTextItems = null;
            playbackCallback = null;

            utteranceIdToIndexMap.clear();
            lastCompletedIndex = -1;
            return;
        }

        TTSTextItem nextItem = currentTextItems.get(nextIndex);
        // Index plus nanoTime keeps ids from an earlier list distinct from the current one.
        String utteranceId = "list_item_" + nextIndex + "_" + System.nanoTime();

        utteranceIdToIndexMap.put(utteranceId, nextIndex);

        // 通知UI开始播放
        LogUtils.logInfo(TAG, "Playing item " + nextIndex + ": " + nextItem.getText() + " with utteranceId: " + utteranceId);
        playbackCallback.onItemStarted(nextItem, nextIndex, currentTextItems.size());

        // 调用TTS播放，使用自己的 utteranceId 跟踪进度
        tts.speak(nextItem.getText(), TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    // 当一个TextItem播放完成时调用
    public final void onItemFinished(int index) {
        if (currentTextItems == null || playbackCallback == null) {
            return;
        }

        // Completions are accepted strictly in order: with lastCompletedIndex 2, a report for
        // index 4 is logged and ignored.
        if (index != lastCompletedIndex + 1) {
            LogUtils.logTrace(TAG, "Item completed out of order. Expected: " + (lastCompletedIndex + 1) + ", got: " + index);
            return;
        }

        lastCompletedIndex = index;
        TTSTextItem finishedItem = currentTextItems.get(index);

        LogUtils.logInfo(TAG, "Item " + index + " completed: " + finishedItem.getText());
        playbackCallback.onItemCompleted(finishedItem, index);

        LogUtils.logInfo(TAG, "Item " + index + " finished, playing next...");
        playNextItem();
    }

    @Override
    public TTSConfig getConfig() {
        return currentConfig;
    }

    /**
     * 应用语速设置
     */
    public void applySpeechRate(int code) {
        // Maps the speed codes used by TTSManager to rates: 75 to 1.5, 62 to 1.25, 25 to 0.75, any
        // other value, 50 included, to 1.0.
        float rate;
        switch (code) {
            case 75:
                rate = 1.5f;
                break;
            case 62:
                rate = 1.25f;
                break;
            case 25:
                rate = 0.75f;
                break;
            default:
                rate = 1.0f;
                break;
        }
        tts.setSpeechRate(rate);
    }

    @Override
    public void onDone(String utteranceId) {
        LogUtils.logInfo(TAG, "onDone " + utteranceId);
        // Engine progress callbacks may arrive on another thread; posting keeps list state changes
        // on the main thread, where playAll sets it.
        mainHandler.post(() -> {
            // 如果是列表播放模式
            if (utteranceIdToIndexMap.containsKey(utteranceId)) {
                Integer index = utteranceIdToIndexMap.get(utteranceId);
                if (index != null) {
                    onItemFinished(index);
                }
                return;
            }
            // Only the final chunk of a buildParams call reaches the listener, so earlier chunks
            // finishing cause no callback.
            if(listener != null && Objects.equals(utteranceId, lastTaskId)){
                listener.onDone(utteranceId);
            }
        });
    }


    @Override
    public void onError(String utteranceId) {

    }

    @Override
    public void onInit(int status) {
        if(status == TextToSpeech.SUCCESS){
            canPlay = true;
            Locale locale = AppConfig.getInstance().getCurrentLocale();
            int result = tts.setLanguage(locale);
            // Missing language data opens the system installer from the top activity; an
            // unsupported locale is only logged. canPlay stays true in both cases.
            if(result == TextToSpeech.LANG_MISSING_DATA){
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                AppConfig.getInstance().getTopActivity().startActivity(installIntent);
            }else if(result == TextToSpeech.LANG_NOT_SUPPORTED){
                String infoText = locale.toString() + " not supported";
                LogUtils.logDebug(TAG, infoText);
            }
        }else {
            // On failure both the list callback and the free-text listener hear "init failed".
            if (playbackCallback != null) {
                playbackCallback.onItemError(null, "init failed");
            }
            if (listener != null) {
                listener.onError("", "init failed");
            }
        }
        // The init listener is told last, after canPlay and the language are settled, whatever the
        // status.
        if (initListener != null) {
            initListener.onInit(status);
        }
    }

    @Override
    public void onStart(String utteranceId) {
        LogUtils.logInfo(TAG, "onStart " + utteranceId);
    }

    @Override
    public void stop() {
        if(tts != null){
            tts.stop();
        }
    }

    @Override
    public void onError(String utteranceId, int errorCode) {
        super.onError(utteranceId, errorCode);

        LogUtils.logDebug(TAG, "onError " + utteranceId + " errorCode " + errorCode);
        mainHandler.post(() -> {
            // A list-mode error is reported for its item but does not advance lastCompletedIndex
            // or start the next item.
            if (utteranceIdToIndexMap.containsKey(utteranceId)) {
                Integer index = utteranceIdToIndexMap.get(utteranceId);
                if (index != null && playbackCallback != null) {
                    TTSTextItem item = currentTextItems.get(index);
                    playbackCallback.onItemError(item, "Error code: " + errorCode);
                }
                return;
            }
            // Free-text errors show a toast and pass the numeric code on as a string.
            if(listener != null){
                ToastUtils.showShortToast(AppConfig.getLocalizedString(R.string.tip_tts_init_failed));
                listener.onError(utteranceId, errorCode + "");
            }
        });
    }
}
