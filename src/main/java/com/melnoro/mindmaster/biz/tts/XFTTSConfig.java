package com.melnoro.mindmaster.biz.tts;

import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;

/**
 * Starts the SparkChain SDK once per process, for speech synthesis and recognition. The iFlytek
 * application's appId, apiKey and apiSecret come from the settings mindmaster.xf.appId,
 * mindmaster.xf.apiKey and mindmaster.xf.apiSecret (system properties).
 */
public class XFTTSConfig {
    private static final String TAG = "XFTTSConfig";

    public static volatile boolean isInit = false;

    public static synchronized void initSparkChain() {
        if (isInit) {
            return;
        }
        SparkChainConfig config = SparkChainConfig.builder()
                .appID(System.getProperty("mindmaster.xf.appId", ""))
                .apiKey(System.getProperty("mindmaster.xf.apiKey", ""))
                .apiSecret(System.getProperty("mindmaster.xf.apiSecret", ""));
        int ret = SparkChain.getInst().init(AppConfig.getApplication(), config);
        isInit = ret == 0;
        LogUtils.logInfo(TAG, "SparkChain init ret=" + ret);
    }
}
