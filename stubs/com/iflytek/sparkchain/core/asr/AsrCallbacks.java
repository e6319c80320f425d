// Stand-in for iFlytek SparkChain ASR (com.iflytek.sparkchain), a vendor AAR that no Maven registry serves.
package com.iflytek.sparkchain.core.asr;

public interface AsrCallbacks {
    void onResult(ASR.ASRResult result, Object usrTag);

    void onError(ASR.ASRError error, Object usrTag);

    void onBeginOfSpeech();

    void onEndOfSpeech();
}
