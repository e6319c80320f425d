// Stand-in for iFlytek SparkChain TTS (com.iflytek.sparkchain), a vendor AAR that no Maven registry serves.
package com.iflytek.sparkchain.core.tts;

public interface TTSCallbacks {
    void onResult(TTS.TTSResult result, Object usrTag);

    void onError(TTS.TTSError error, Object usrTag);

    default void onEvent(TTS.TTSEvent event, Object usrTag) {
    }
}
