// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain), a vendor AAR that no Maven registry serves.
// init only takes the config: no service is reached; the engines (TTS, ASR) work on this device alone.
package com.iflytek.sparkchain.core;

import android.content.Context;

public class SparkChain {
    private static final SparkChain INSTANCE = new SparkChain();

    private SparkChain() {
    }

    public static SparkChain getInst() {
        return INSTANCE;
    }

    public int init(Context context, SparkChainConfig config) {
        return 0;
    }
}
