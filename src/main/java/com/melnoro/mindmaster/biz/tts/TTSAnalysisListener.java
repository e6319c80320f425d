/*
 * Callbacks from a speech recognizer: init status, partial and final results, speech boundaries,
 * errors and completion.
 */
package com.melnoro.mindmaster.biz.tts;

import android.speech.tts.TextToSpeech;

public interface TTSAnalysisListener extends  TextToSpeech.OnInitListener {
    void onError(String taskId, String error);
    void onResult(String text, boolean isLast);
    void onDone(String taskId);
    void onBeginOfSpeech();
    void onEndOfSpeech();
}
