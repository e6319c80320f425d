// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain), a vendor AAR that no Maven registry serves.
package com.iflytek.sparkchain.core;

/**
 * The three values are only stored, and nothing here reads them, so no key is ever checked.
 */
public class SparkChainConfig {
    private String appID;
    private String apiKey;
    private String apiSecret;

    private SparkChainConfig() {
    }

    public static SparkChainConfig builder() {
        return new SparkChainConfig();
    }

    public SparkChainConfig appID(String appID) {
        this.appID = appID;
        return this;
    }

    public SparkChainConfig apiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public SparkChainConfig apiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
        return this;
    }
}
