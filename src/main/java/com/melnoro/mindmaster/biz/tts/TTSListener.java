/*
 * Speech-output callbacks keyed by task id, plus engine init status.
 */
package com.melnoro.mindmaster.biz.tts;

import android.speech.tts.TextToSpeech;

//TTS回调，方便TTS和页面更新
public interface TTSListener extends TextToSpeech.OnInitListener {
    void onError(String taskId, String message);

    void onDone(String taskId);
}
