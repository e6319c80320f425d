package com.melnoro.ednet.request;

import com.melnoro.ednet.api.NetLogApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.okhttp.ProgressRequestListener;

import okhttp3.Callback;

/**
 * Log requests: a paged, cached lookup and an upload straight to object storage.
 */
public class NetRequestLog extends NetRequestOKHttp {

    /**
     * 软件版本信息查询
     *
     * @param appKey          app key
     * @param softwareVersion 软件版本
     * @param patchVersion    补丁版本
     */
    public void fetchSoftwareInfo(String appKey, int softwareVersion, int patchVersion, Callback callback) {
        // patchVersion is part of the cached URL.
        String url = NetLogApi.getSoftwareInfoUrl(appKey, softwareVersion, patchVersion);
        getWithCache(url, callback);
    }

    /**
     * 上传日志文件
     *
     * @param url        OSS上传url
     * @param accessKey  OSS  accessKey
     * @param passport   OSS passport
     * @param signature  OSS  signature
     * @param objectKey  OSS objectKey
     * @param filePath   log文件路径
     * @param mediaType  OSS mediaType
     * @param sourcePath 日志路径
     */
    public void uploadLog(String url, String accessKey, String passport, String signature, String
            objectKey, String filePath, String mediaType, String sourcePath, ProgressRequestListener listener) {
        // No Callback is taken. Progress and outcome are reported only through listener, and all
        // OSS values are passed through unchanged.
        uploadToOss(url, accessKey, passport, signature, objectKey, filePath, mediaType, sourcePath, listener);
    }
}
