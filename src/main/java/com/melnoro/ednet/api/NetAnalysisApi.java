/*
 * Builds the analysis endpoint URL on the current CLOUD_URL_FILE base.
 */
package com.melnoro.ednet.api;

public class NetAnalysisApi {
    public static String getAnalysisUrl() {
        return NetConst.CLOUD_URL_FILE + "/api/analysis/mindmaster/android";
    }
}
