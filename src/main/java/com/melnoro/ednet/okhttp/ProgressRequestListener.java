/*
 * Declares callbacks for upload progress by key, optionally with an index, plus a finish signal.
 */
package com.melnoro.ednet.okhttp;

public interface ProgressRequestListener {

    void onUploadProgressDetailed(long totalBytes, long totalUploadBytes, boolean done, String key, int index);

    void onUploadProgress(long totalBytes, long totalUploadBytes, boolean done, String key);

    void onFinished();

}
