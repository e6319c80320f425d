package com.melnoro.mindmaster.biz.tts;

import android.speech.tts.TextToSpeech;

import com.melnoro.edbean.TTSTextItem;

import java.util.List;

/**
 * A speech engine behind TTSManager: XFTTSPlayer (SparkChain) or AndroidTTSPlayer (system TTS).
 */
public interface TTSPlayer {
    /**
     * Speaks text with config and returns the taskId that its TTSListener callbacks carry.
     */
    String buildParams(String text, TTSConfig config);

    void init(TextToSpeech.OnInitListener initListener, TTSPlaybackCallback playbackCallback, TTSListener ttsListener);

    void setConfig(TTSConfig config);

    void playAll(List<TTSTextItem> items, TTSConfig config, TTSPlaybackCallback callback);

    TTSConfig getConfig();

    void stop();
}
