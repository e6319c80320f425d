/*
 * Packages the app's logs into a ZIP and uploads it to Alibaba OSS using STS temporary
 * credentials, exposing each step as an RxJava Single. A single lazily created instance is reached
 * through the nested Holder class. A caller first takes the ZIP path emitted by collectAndZipLogs,
 * then passes it to uploadToOSS together with the credentials and a user id. uploadToOSS builds an
 * object key, configures an OSS client, performs the upload and emits a plain https URL to the
 * object. The ZIP is deleted after a non-null upload result or after an exception, but kept when
 * the result is null.
 */
package com.melnoro.mindmaster.biz.feedback;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melnoro.aspect.LogPersistenceManager;
import com.melnoro.mindmaster.biz.feedback.model.STSCredentialsData;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

/**
 * OSS上传管理器
 * 负责打包日志ZIP、通过STS上传到OSS
 */
public class OSSUploadManager {
    
    /**
     * Log tag passed to every LogUtils call in this class.
     */
    private static final String TAG = "OSSUploadManager";
    
    /**
     * Holder idiom: the JVM initializes Holder, and so creates INSTANCE, only when getInstance
     * first touches it, and class initialization runs once.
     */
    public static class Holder {
        private static final OSSUploadManager INSTANCE = new OSSUploadManager();

        private Holder() {}
    }
    
    public static OSSUploadManager getInstance() {
        return Holder.INSTANCE;
    }
    
    /**
     * Private, so the only instance is the one Holder creates.
     */
    private OSSUploadManager() {}
    
    /**
     * 收集并打包日志文件（使用LogPersistenceManager的日志文件）
     * 使用RxJava将Callback API转换为Single
     */
    @androidx.annotation.NonNull
    public Single<String> collectAndZipLogs() {
        // Single.create runs this lambda once per subscriber, so each subscription to the returned
        // Single starts a fresh packLogs run.
        return Single.create(emitter -> {
            LogUtils.logInfo(TAG, "开始收集日志文件...");
            
            // 异步收集日志文件，使用RxJava处理
            LogPersistenceManager.packLogs().subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                    // 不需要处理
                }
                
                @Override
                public void onNext(@NonNull Object zipPathObj) {
                    // The emitted value is cast to String and passed on unchanged as the Single's
                    // success value. RxJava ignores any later onNext values once the Single has
                    // succeeded.
                    String zipPath = (String) zipPathObj;
                    LogUtils.logInfo(TAG, "✅ 日志文件收集成功: " + zipPath);
                    emitter.onSuccess(zipPath);
                }
                
                @Override
                public void onError(@NonNull Throwable e) {
                    // Packing failures are logged at debug level and forwarded unchanged to the
                    // subscriber.
                    LogUtils.logDebug(TAG, "❌ 日志文件收集失败: " + e.getMessage());
                    emitter.onError(e);
                }
                
                @Override
                public void onComplete() {
                    // onNext已经处理了成功情况，这里不需要额外处理
                }
            });
        });
    }
    
    /**
     * 上传日志ZIP到OSS
     * 使用RxJava处理异步上传
     */
    @androidx.annotation.NonNull
    public Single<String> uploadToOSS(@androidx.annotation.NonNull String zipFilePath, 
                                      @androidx.annotation.NonNull STSCredentialsData credentials, 
                                      @androidx.annotation.NonNull String uid) {
        // The lambda runs on the subscribing thread, and oss.putObject below blocks that thread
        // until the upload returns or throws.
        return Single.create(emitter -> {
            File zipFile = new File(zipFilePath);
            // A missing file fails fast, before any client is built, and there is nothing to
            // delete.
            if (!zipFile.exists()) {
                LogUtils.logDebug(TAG, "❌ ZIP文件不存在: " + zipFilePath);
                emitter.onError(new Exception("ZIP文件不存在"));
                return;
            }
            
            try {
                // 生成OSS对象路径
                String zipFileName = zipFile.getName();
                // The key takes the form rootDir/uid/fileName. For example, rootDir "logs", uid
                // "42" and file "a.zip" give "logs/42/a.zip".
                String ossObjectKey = credentials.getRootDir() + "/" + uid + "/" + zipFileName;
                
                LogUtils.logInfo(TAG, "[OSS上传] 开始上传到 OSS");
                LogUtils.logInfo(TAG, "[OSS上传] Bucket: " + credentials.getBucketName());
                LogUtils.logInfo(TAG, "[OSS上传] Endpoint: " + credentials.getEndPoint());
                LogUtils.logInfo(TAG, "[OSS上传] ObjectKey: " + ossObjectKey);
                LogUtils.logInfo(TAG, "[OSS上传] 文件路径: " + zipFilePath);
                // Integer division truncates, so a 1500-byte file is logged as 1 KB.
                LogUtils.logInfo(TAG, "[OSS上传] 文件大小: " + (zipFile.length() / 1024) + " KB");
                
                // 创建 STS Credential Provider
                OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        return new OSSFederationToken(
                            credentials.getAccessKeyId(),
                            credentials.getAccessKeySecret(),
                            credentials.getSecurityToken(),
                            credentials.getExpiration()
                        );
                    }
                };
                
                // 配置OSS客户端
                ClientConfiguration conf = new ClientConfiguration();
                // Both timeouts are in milliseconds: 30 * 1000 = 30 s.
                conf.setConnectionTimeout(30 * 1000);  // 连接超时30秒
                conf.setSocketTimeout(30 * 1000);      // Socket超时30秒
                conf.setMaxConcurrentRequest(5);       // 最大并发数
                conf.setMaxErrorRetry(2);              // 错误重试次数
                
                LogUtils.logInfo(TAG, "[OSS上传] 配置 - ConnectionTimeout: 30s");
                LogUtils.logInfo(TAG, "[OSS上传] 配置 - SocketTimeout: 30s");
                LogUtils.logInfo(TAG, "[OSS上传] 配置 - MaxErrorRetry: 2");
                
                // 创建 OSS 客户端
                OSS oss = new OSSClient(AppConfig.getApplication(), credentials.getEndPoint(), credentialProvider, conf);
                
                // 创建上传请求
                PutObjectRequest putObjectRequest = new PutObjectRequest(
                    credentials.getBucketName(), 
                    ossObjectKey, 
                    zipFilePath
                );
                
                // 设置上传进度回调
                putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> {
                    // Progress is truncated to a whole percent and logged only when it lands
                    // exactly on a multiple of 20. For example, 1024 of 2048 bytes gives 50 and is
                    // skipped, while 1229 of 2048 gives 60 and is logged. Depending on callback
                    // granularity, a step can be logged several times or not at all.
                    int progress = (int) (currentSize * 100 / totalSize);
                    if (progress % 20 == 0) {  // 每20%记录一次
                        LogUtils.logInfo(TAG, "[OSS上传] 上传进度: " + progress + "%");
                    }
                });
                
                // 发起上传
                PutObjectResult result = oss.putObject(putObjectRequest);
                
                if (result != null) {
                    // 构建日志URL（不带签名）
                    String logUrl = "https://" + credentials.getBucketName() + "." 
                        + credentials.getEndPoint() + "/" + ossObjectKey;
                    
                    LogUtils.logInfo(TAG, "✅ [OSS上传] 日志上传成功");
                    LogUtils.logInfo(TAG, "[OSS上传] ETag: " + (result.getETag() != null ? result.getETag() : "N/A"));
                    LogUtils.logInfo(TAG, "[OSS上传] RequestId: " + (result.getRequestId() != null ? result.getRequestId() : "N/A"));
                    LogUtils.logInfo(TAG, "[OSS上传] 日志URL: " + logUrl);
                    
                    // 删除临时ZIP文件
                    if (zipFile.delete()) {
                        LogUtils.logInfo(TAG, "[OSS上传] 临时ZIP文件已删除");
                    }
                    
                    emitter.onSuccess(logUrl);
                } else {
                    LogUtils.logDebug(TAG, "❌ [OSS上传] 上传结果为空");
                    // On a null result the ZIP file is left on disk.
                    emitter.onError(new Exception("OSS上传失败"));
                }
                
            } catch (Exception e) {
                LogUtils.logDebug(TAG, "❌ [OSS上传] 上传异常: " + e.getMessage());
                e.printStackTrace();
                // 删除失败的ZIP文件
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                emitter.onError(e);
            }
        });
    }
}
