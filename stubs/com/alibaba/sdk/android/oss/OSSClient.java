// Stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), which no Maven registry reachable here serves.
// putObject sends the file with a plain HTTP PUT to <endpoint>/<bucket>/<objectKey> (path style,
// so any endpoint the app configures can take it), with the STS token in x-oss-security-token.
// A non-2xx answer fails with an IOException.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        String url = endpoint.trim();
        this.endpoint = url.startsWith("http") ? url : "http://" + url;
        this.credentialProvider = credentialProvider;
        this.conf = conf != null ? conf : new ClientConfiguration();
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws IOException {
        File file = new File(request.getUploadFilePath());
        long size = file.length();
        URL url = new URL(endpoint.replaceAll("/+$", "") + "/" + request.getBucketName() + "/" + request.getObjectKey());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(conf.connectionTimeout);
            connection.setReadTimeout(conf.socketTimeout);
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(size);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // Only the security token is sent. The Aliyun SDK also signs each request with the
            // token's temporary access key and secret in an Authorization header, and no signature
            // is made here.
            OSSFederationToken token = credentialProvider.getFederationToken();
            if (token != null && token.getSecurityToken() != null) {
                connection.setRequestProperty("x-oss-security-token", token.getSecurityToken());
            }
            try (OutputStream out = connection.getOutputStream()) {
                Files.copy(file.toPath(), out);
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("OSS upload failed: HTTP " + status);
            }
            // Progress is reported once, as the full size, after a successful upload. The Aliyun
            // SDK reports progress repeatedly while the bytes are sent.
            if (request.getProgressCallback() != null) {
                request.getProgressCallback().onProgress(request, size, size);
            }
            return new PutObjectResult(connection.getHeaderField("ETag"), connection.getHeaderField("x-oss-request-id"));
        } finally {
            connection.disconnect();
        }
    }
}
