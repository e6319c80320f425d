/*
 * Builds and sends HTTP requests in two ways. Most methods assemble an OkHttp request and pass it
 * to the client from OkHttpUtils' shared instance with enqueue, so the given Callback gets the
 * result on OkHttp's threads. putFile, uploadToOss and uploadMultipart instead write the body by
 * hand over HttpURLConnection and block the calling thread. The shared OkHttpUtils instance is the
 * only state the methods share; it supplies the access token, the User-Agent value and the client.
 * The blocking uploads report to ProgressRequestListener, with onUploadProgress carrying the ETag
 * on a 200 reply (or 204 in uploadMultipart) and onFinished when an exception is caught.
 */
package com.melnoro.ednet.okhttp;

import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;


import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class NetRequestOKHttp {

    /**
     * Media types for request bodies: JSON is used by the JSON senders, STREAM by
     * postFileWithProgress for raw file bytes, and FORM as the type of the file part in
     * postMultipartWithProgress.
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType STREAM_TYPE = MediaType.parse("application/octet-stream");
    public static final MediaType FORM_TYPE = MediaType.parse("multipart/form-data; charset=utf-8");

    /**
     * Copies the whole stream into memory 1024 bytes at a time until read returns -1, then closes
     * the stream itself, so callers must not reuse it afterwards; an empty stream yields a
     * zero-length array.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        inputStream.close();
        return bout.toByteArray();
    }

    /**
     * Percent-encodes every '#' so that java.net.URL keeps it in the path instead of starting a
     * fragment, e.g. "a#b#c" becomes "a%23b%23c"; a null input throws NullPointerException from
     * contains.
     */
    public final String escapeHash(String input){
        if(input.contains("#")){
            input = input.replace("#","%23");
        }
        return input;
    }

    /**
     * Sends the JSON body with the DELETE method, since delete(body) sets both the method and the
     * body. It adds no-cache, a Bearer Authorization header, X-Requested-With and the shared
     * User-Agent, then enqueues the call so the callback runs asynchronously.
     */
    public void postJsonAuth(String url, String json, Callback callback) {
        RequestBody body = RequestBody.create(JSON_TYPE, json);
        Request.Builder requestBuilder = new Request.Builder();
        // noCache makes OkHttp send Cache-Control: no-cache, so a stored response is not reused
        // without revalidation.
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.noCache();
        CacheControl cacheControl = cacheBuilder.build();
        requestBuilder.cacheControl(cacheControl);
        // If the shared token is null the header still goes out as "Bearer " with nothing after
        // it; a token "abc" gives "Bearer abc".
        String authToken = "Authorization";
        String accessToken = "Bearer ";
        if (OkHttpUtils.getSharedInstance().getAccessToken() != null) {
            accessToken += OkHttpUtils.getSharedInstance().getAccessToken();
        }
        // header() replaces any earlier value for the name, unlike addHeader, which appends
        // another one.
        requestBuilder.header(authToken, accessToken);
        String headWith = "X-Requested-With";
        String headWithValue = "XMLHttpRequest";
        requestBuilder.header(headWith, headWithValue);
        String osVersion = OkHttpUtils.getSharedInstance().getOsVersion();
        // Removing first and then adding leaves exactly one User-Agent on the builder, carrying
        // the OS version string from the shared instance.
        requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", osVersion);
        requestBuilder.url(url);
        requestBuilder.delete(body);
        OkHttpClient okHttpClient = OkHttpUtils.getSharedInstance().getNoVerifierClient();
        okHttpClient.newCall(requestBuilder.build()).enqueue(callback);
    }

    /**
     * Sends a bodiless DELETE with the same no-cache, auth, X-Requested-With and User-Agent
     * headers as postJsonAuth; the braces only scope the local variables.
     */
    public void delete(String url, Callback callback) {
        Request.Builder request = new Request.Builder();
        {
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            CacheControl cacheControl = cacheBuilder.build();
            request.cacheControl(cacheControl);
            String authToken = "Authorization";
            String accessToken = "Bearer ";
            if (OkHttpUtils.getSharedInstance().getAccessToken() != null) {
                accessToken += OkHttpUtils.getSharedInstance().getAccessToken();
            }
            request.header(authToken, accessToken);
            String headWith = "X-Requested-With";
            String headWithValue = "XMLHttpRequest";
            request.header(headWith, headWithValue);
            String osVersion = OkHttpUtils.getSharedInstance().getOsVersion();
            request.removeHeader("User-Agent").addHeader("User-Agent", osVersion);
            request.url(url);
            request.delete();
        }
        OkHttpClient okHttpClient = OkHttpUtils.getSharedInstance().getNoVerifierClient();
        okHttpClient.newCall(request.build()).enqueue(callback);
    }

    /**
     * Enqueues a plain GET with no-cache and no extra headers, and returns the Call so the caller
     * can cancel it; the builder's default method is GET, so no get() call is needed.
     */
    public Call getCall(String url, Callback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.noCache();
        CacheControl cacheControl = cacheBuilder.build();
        requestBuilder.cacheControl(cacheControl);
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        OkHttpClient okHttpClient = OkHttpUtils.getSharedInstance().getNoVerifierClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Same as getCall but without the no-cache directive, so a cache on the shared client may
     * answer the request.
     */
    public Call enqueueGet(String url, Callback callback) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        OkHttpClient okHttpClient = OkHttpUtils.getSharedInstance().getNoVerifierClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Enqueues a no-cache GET with only X-Requested-With added and returns the Call; enqueue
     * accepts a Callback, so the EDCallback is what handles the response.
     */
    public Call getWithEdCallback(String url, EDCallback edCallback) {
        Request.Builder requestBuilder = new Request.Builder();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.noCache();
        CacheControl cacheControl = cacheBuilder.build();
        requestBuilder.cacheControl(cacheControl);
        String headWith = "X-Requested-With";
        String headWithValue = "XMLHttpRequest";
        requestBuilder.header(headWith, headWithValue);
        requestBuilder.url(url);
        requestBuilder.get();
        OkHttpClient okHttpClient = OkHttpUtils.getSharedInstance().getNoVerifierClient();
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(edCallback);
        return call;
    }

    /**
     * Sends a no-cache GET with X-Requested-With, built the same way as getWithEdCallback, but
     * returns nothing, so the caller has no Call to cancel.
     */
    public void getWithCache(String url, Callback callback) {
        Request.Builder request = new Request.Builder();
        {
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            CacheControl cacheControl = cacheBuilder.build();
            request.cacheControl(cacheControl);

            String headWith = "X-Requested-With";
            String headWithValue = "XMLHttpRequest";
            request.header(headWith, headWithValue);
            request.url(url);
            request.get();
        }
        OkHttpClient okHttpClient = OkHttpUtils.getSharedInstance().getNoVerifierClient();
        okHttpClient.newCall(request.build()).enqueue(callback);
    }

    public void postMultipart(File file, String url, Map map, Callback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), fileBody);
        }
        if (map != null) {
            // Keys and values go through String.valueOf, so non-string entries are accepted and a
            // null value is sent as the text "null"; part order follows the map's iteration order.
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.noCache();
        CacheControl cacheControl = cacheBuilder.build();
        requestBuilder.cacheControl(cacheControl);
        String authToken = "Authorization";
        String accessToken = "Bearer ";
        if (OkHttpUtils.getSharedInstance().getAccessToken() != null) {
            accessToken += OkHttpUtils.getSharedInstance().getAccessToken();
        }
        requestBuilder.header(authToken, accessToken);
        String headWith = "X-Requested-With";
        String headWithValue = "XMLHttpRequest";
        requestBuilder.header(headWith, headWithValue);
        String osVersion = OkHttpUtils.getSharedInstance().getOsVersion();
        requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", osVersion);
        // Connection: close asks the server to end the connection after this response instead of
        // keeping it open for reuse.
        requestBuilder.addHeader("Connection", "close");
        requestBuilder.url(url);
        requestBuilder.post(builder.build());
        OkHttpClient okHttpClient = OkHttpUtils.getSharedInstance().getNoVerifierClient();
        okHttpClient.newCall(requestBuilder.build()).enqueue(callback);
    }

    /**
     * Sends the JSON body with POST, with no-cache, Bearer Authorization and X-Requested-With but,
     * unlike the other authenticated senders, no User-Agent replacement.
     */
    public void putJson(String url, String json, Callback callback) {
        RequestBody body = RequestBody.create(JSON_TYPE, json);
        Request.Builder requestBuilder = new Request.Builder();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.noCache();
        CacheControl cacheControl = cacheBuilder.build();
        requestBuilder.cacheControl(cacheControl);
        String authToken = "Authorization";
        String accessToken = "Bearer ";
        if (OkHttpUtils.getSharedInstance().getAccessToken() != null) {
            accessToken += OkHttpUtils.getSharedInstance().getAccessToken();
        }
        requestBuilder.header(authToken, accessToken);
        String headWith = "X-Requested-With";
        String headWithValue = "XMLHttpRequest";
        requestBuilder.header(headWith, headWithValue);
        requestBuilder.url(url);
        requestBuilder.post(body);
        OkHttpClient okHttpClient = OkHttpUtils.getSharedInstance().getNoVerifierClient();
        okHttpClient.newCall(requestBuilder.build()).enqueue(callback);
    }

    /**
     * Sends the JSON body with PUT, which is set on the builder chain below, with the full auth
     * and User-Agent headers plus Connection: close.
     */
    public void postJsonClose(String url, String json, Callback callback) {
        RequestBody body = RequestBody.create(JSON_TYPE, json);
        Request.Builder requestBuilder = new Request.Builder();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.noCache();
        CacheControl cacheControl = cacheBuilder.build();
        requestBuilder.cacheControl(cacheControl);
        String authToken = "Authorization";
        String accessToken = "Bearer ";
        if (OkHttpUtils.getSharedInstance().getAccessToken() != null) {
            accessToken += OkHttpUtils.getSharedInstance().getAccessToken();
        }
        requestBuilder.header(authToken, accessToken);
        String headWith = "X-Requested-With";
        String headWithValue = "XMLHttpRequest";
        requestBuilder.header(headWith, headWithValue);
        String osVersion = OkHttpUtils.getSharedInstance().getOsVersion();
        requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", osVersion);
        requestBuilder.addHeader("Connection", "close");
        requestBuilder.url(url).put(body);
        OkHttpClient okHttpClient = OkHttpUtils.getSharedInstance().getNoVerifierClient();
        okHttpClient.newCall(requestBuilder.build()).enqueue(callback);
    }

    /**
     * Uploads the raw file bytes as an octet-stream PUT body and turns each map entry into a
     * request header rather than body content; no Authorization or X-Requested-With header is
     * added here.
     */
    public void postFileWithProgress(String url, File file, Map map, Callback callback,
                                     final ProgressRequestListener listener) {
        RequestBody fileBody = null;
        // A null file leaves fileBody null, and that null is what EDRequestBody receives.
        if (file != null) {
            fileBody = RequestBody.create(file,STREAM_TYPE);
        }
        Request.Builder okRequestBuilder = new Request.Builder();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.noCache();
        CacheControl cacheControl = cacheBuilder.build();
        okRequestBuilder.cacheControl(cacheControl);
        // Only removes any User-Agent on this builder without setting a new one, so OkHttp applies
        // its own default agent when the request is sent.
        okRequestBuilder.removeHeader("User-Agent");
        okRequestBuilder.addHeader("Connection", "close");

        if (map != null) {
            Iterator<Map.Entry<String,String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = iterator.next();
                // Entries are cast to String, so a non-String key or value throws
                // ClassCastException before anything is sent.
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                okRequestBuilder.addHeader(key, value);
            }
        }

        okRequestBuilder.url(url);

        // EDRequestBody wraps the body and reports the bytes written. The listener receives the
        // total first, then the current count, then a done flag that becomes true once they match,
        // e.g. (2048, 2048, true) at the end. The ETag argument is always an empty string here.
        RequestBody requestBody = new EDRequestBody(fileBody,
                new EDRequestBody.UploadProgressListener() {
            @Override
            public void onProgress(long currentBytesCount, long totalBytesCount) {
                if (listener != null) {
                    listener.onUploadProgress(totalBytesCount, currentBytesCount,
                            totalBytesCount == currentBytesCount, "");
                }
            }
        });
        okRequestBuilder.put(requestBody);

        Request request = okRequestBuilder.build();
        OkHttpClient okHttpClient = OkHttpUtils.getSharedInstance().getNoVerifierClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Uploads the file at path with a blocking PUT over HttpURLConnection, so it needs a thread
     * that may block. Progress is reported per 4096-byte chunk, and the final callback carries the
     * ETag response header.
     */
    public void putFile(String url, String path, ProgressRequestListener listener) {
        HttpURLConnection con = null;
        OutputStream os = null;
        BufferedReader br = null;
        InputStreamReader in = null;
        InputStream is = null;
        try {
            // The URL goes through escapeHash so that a '#' inside the resource path is not cut
            // off as a fragment.
            URL requestUrl = new URL(escapeHash(url));
            con = (HttpURLConnection) requestUrl.openConnection();
            con.setDoInput(true);      // 允许输入
            con.setDoOutput(true);     // 允许输出流
            con.setUseCaches(false);   // 不使用Cache
            // setRequestMethod must run before getOutputStream, which opens the connection; after
            // that the method can no longer be changed.
            con.setRequestMethod("PUT");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "application/octet-stream");
            con.setRequestProperty("X-Requested-With","XMLHttpRequest");
            os = con.getOutputStream();
            // The size is read before streaming and used as the total for every progress call.
            long len = FileManage.getFileSize(new File(path));
            int inc = 0;
            FileInputStream fis = new FileInputStream(path);
            byte[] b = new byte[1024 * 4];
            while (true) {
                int temp = fis.read(b);
                if (temp == - 1)
                    break;
                os.write(b, 0, temp);
                inc += temp;
                // Each call passes the running byte count, then the file size, with done false;
                // for a 10000-byte file the counts are 4096, 8192, 10000. With no streaming mode
                // set, HttpURLConnection buffers the body, so these counts track bytes handed to
                // the connection rather than bytes on the wire.
                if (listener != null)
                    listener.onUploadProgress(inc, len, false, null);
            }
            os.flush();
            fis.close();
            // getResponseCode sends the request and waits for the status. For codes of 300 and
            // above, onFinished runs here and runs again in the catch block that receives the
            // exception thrown next.
            if (con.getResponseCode() >= 300) {
                if (listener != null) {
                    listener.onFinished();
                }
                throw new Exception("HTTP Request is not success, Response code is " + con.getResponseCode());
            }
            // Only 200 reads the body and reports completion; any other code below 300, such as
            // 201 or 204, goes to the else branch and ends with onFinished.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                in = new InputStreamReader(is);
                br = new BufferedReader(in);
                String temp_ = null;
                StringBuffer responseBuilder = new StringBuffer();
                // readLine strips line terminators, so each line is joined back with a '\n'.
                while ((temp_ = br.readLine()) != null) {
                    responseBuilder.append(temp_).append("\n");
                }
                if (listener != null) {
                    // getHeaderField matches the name in any case, as HTTP header names are.
                    String etag = con.getHeaderField("ETag");
                    // The final callback passes the file size as both counts, done true, and the
                    // ETag, which is null if the server sent none.
                    listener.onUploadProgress(len, len, true, etag);
                }
            } else {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        } catch (Exception e) {
            // Any failure, whether a bad URL, an I/O error or the status exception above, ends
            // with onFinished and a printed stack trace; nothing is rethrown, so the caller learns
            // the outcome only through the listener.
            if (listener != null) {
                listener.onFinished();
            }
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failing close does not skip the rest;
            // disconnect then releases the connection.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null)
                con.disconnect();
        }
    }

    /**
     * Posts a multipart form like postMultipart, but names the file part "myfile" plus the
     * original extension and wraps the whole form in EDRequestBody to report upload progress; no
     * Connection: close header is added.
     */
    public void postMultipartWithProgress(String url, File file, Map map, Callback callback,
                                          final ProgressRequestListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            // The file part is typed through FORM_TYPE rather than by its extension.
            RequestBody fileBody = RequestBody.create( FORM_TYPE,file);
            String filename = file.getName();
            // lastIndexOf keeps the dot with the extension: "photo.jpg" gives ".jpg" and the part
            // is named "myfile.jpg", "a.tar.gz" gives "myfile.gz", and a name without a dot gives
            // "myfile".
            int inx = filename.lastIndexOf(".");
            String clip = inx >= 0 ? filename.substring(inx) : "";
                clip = "myfile" + clip;
            builder.addFormDataPart("file", clip, fileBody);
        }
        if (map != null) {
            Iterator<Map.Entry<String,String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        Request.Builder okRequestBuilder = new Request.Builder();
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.noCache();
        CacheControl cacheControl = cacheBuilder.build();
        okRequestBuilder.cacheControl(cacheControl);
        String authToken = "Authorization";
        String accessToken = "Bearer ";
        if (OkHttpUtils.getSharedInstance().getAccessToken() != null) {
            accessToken += OkHttpUtils.getSharedInstance().getAccessToken();
        }
        okRequestBuilder.header(authToken, accessToken);
        String headWith = "X-Requested-With";
        String headWithValue = "XMLHttpRequest";
        okRequestBuilder.header(headWith, headWithValue);
        String osVersion = OkHttpUtils.getSharedInstance().getOsVersion();
        okRequestBuilder.removeHeader("User-Agent").addHeader("User-Agent", osVersion);
        okRequestBuilder.url(url);

        // The listener receives the total, then the current count, a done flag set when they
        // match, and an empty ETag, as in postFileWithProgress.
        RequestBody requestBody = new EDRequestBody(builder.build(),
                new EDRequestBody.UploadProgressListener() {
            @Override
            public void onProgress(long currentBytesCount, long totalBytesCount) {
                if (listener != null) {
                    listener.onUploadProgress(totalBytesCount, currentBytesCount,
                            totalBytesCount == currentBytesCount, "");
                }
            }
        });
        okRequestBuilder.post(requestBody);

        Request request = okRequestBuilder.build();
        OkHttpClient okHttpClient = OkHttpUtils.getSharedInstance().getNoVerifierClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Builds a multipart/form-data POST by hand with the text parts key, success_action_status,
     * OSSAccessKeyId, policy and Signature, then the file part, all separated by the fixed
     * boundary EDATA171225 from the Content-Type header. It blocks until the response arrives and
     * reports only the final outcome to the listener.
     */
    public void uploadToOss(String key, String id, String policy, String sign,
                            String path, String name, String clip, String url,
                            ProgressRequestListener listener) {
        HttpURLConnection con = null;
        OutputStream os = null;
        try {
            URL requestUrl = new URL(url);
            con = (HttpURLConnection) requestUrl.openConnection();

            con.setDoInput(true);      // 允许输入
            con.setDoOutput(true);     // 允许输出流
            con.setUseCaches(false);   // 不使用Cache
            con.setRequestMethod("POST");  //Post方式
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type","multipart/form-data; boundary=EDATA171225");
            con.setRequestProperty("X-Requested-With","XMLHttpRequest");
            os = con.getOutputStream();

            // Each part value ends with CRLF before the next boundary line; the key field joins
            // key and name, e.g. key "uploads/" and name "a.png" give "uploads/a.png".
            String keyContent = key + name + "\r\n";
            String accessId = id + "\r\n";
            String policyContent = policy + "\r\n";
            String signContent = sign + "\r\n";
            String nameContent = "Content-Disposition: form-data; name=\"file\"; filename=\"" +
                    name + "\"\r\n";
            // clip picks the file part's MIME type through StringUtils.getMimeTypeFromExtension.
            String filetypeContent = "Content-Type: " +
                    StringUtils.getMimeTypeFromExtension(clip) + "\r\n";
            // Must match the boundary in the Content-Type header above; each part starts with "--"
            // plus this tag, and the closing marker adds "--" after it.
            String Tag = "EDATA171225";
            // success_action_status is sent as the fixed text 200, and the response check below
            // treats only 200 as success; the last header block ends with an empty line so the
            // file bytes follow it directly.
            String uploadString = "--" + Tag + "\r\n"
                    + "Content-Disposition: form-data; name=\"key\"" + "\r\n\r\n"
                    + keyContent

                    + "--" + Tag + "\r\n"
                    + "Content-Disposition: form-data; name=\"success_action_status\"" + "\r\n\r\n"
                    + "200" + "\r\n"

                    + "--" + Tag + "\r\n"
                    + "Content-Disposition: form-data; name=\"OSSAccessKeyId\"" + "\r\n\r\n"
                    + accessId

                    + "--" + Tag + "\r\n"
                    + "Content-Disposition: form-data; name=\"policy\"" + "\r\n\r\n"
                    + policyContent

                    + "--" + Tag + "\r\n"
                    + "Content-Disposition: form-data; name=\"Signature\"" + "\r\n\r\n"
                    + signContent

                    + "--" + Tag + "\r\n"
                    + nameContent + filetypeContent + "\r\n";
            // getBytes uses the platform default charset, so non-ASCII names or field values are
            // encoded with it.
            os.write(uploadString.getBytes());

            // The file is read from path and name joined directly, so path must end with a
            // separator: "/data/up/" and "a.png" give "/data/up/a.png".
            long len = FileManage.getFileSize(new File(path + name));
            FileInputStream fis = new FileInputStream(path + name);
            byte[] b = new byte[1024 * 4];
            while (true) {
                int temp = fis.read(b);
                if (temp == - 1)
                    break;
                os.write(b, 0, temp);
            }
            // CRLF before the closing boundary separates it from the file bytes, and the trailing
            // "--" marks the last part.
            String endString = "\r\n--" + Tag + "--";
            os.write(endString.getBytes());
            os.flush();
            fis.close();
            // Codes of 300 and above throw into the catch, which calls onFinished; a 200 reports
            // completion with the ETag; any other code below 300 leads to no listener call at all.
            if (con.getResponseCode() >= 300) {
                throw new Exception("HTTP Request is not success, Response code is " + con.getResponseCode());
            }
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // readStream consumes the response body and closes its stream before the listener
                // gets the size twice, done true, and the ETag header, which is null when absent.
                byte[] by= NetRequestOKHttp.readStream(con.getInputStream());
                String result = new String(by);
                if (listener != null) {
                    // getHeaderField matches the name in any case, as HTTP header names are.
                    String etag = con.getHeaderField("ETag");
                    listener.onUploadProgress(len, len, true, etag);
                }
            } else {
                String result = con.getResponseCode() + "--> " + con.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFinished();
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null)
                con.disconnect();
        }
    }

    /**
     * Posts each param entry as a text part, then the file at path as a part named "file" with its
     * own filename, over a blocking HttpURLConnection using the same fixed boundary as
     * uploadToOss. param must not be null: keySet on null throws, and the catch turns that into
     * onFinished.
     */
    public void uploadMultipart(String uri, String path, Map param,
        ProgressRequestListener listener) {
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "EDATA171225";
        OutputStream os = null;
        HttpURLConnection con = null;
        try {
            URL requestUrl = new URL(uri);
            con = (HttpURLConnection) requestUrl.openConnection();
            File file = new File(path);
            con.setDoInput(true);      // 允许输入
            con.setDoOutput(true);     // 允许输出流
            con.setUseCaches(false);   // 不使用Cache
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type","multipart/form-data; boundary=" +boundary);
            con.setRequestProperty("X-Requested-With","XMLHttpRequest");
            con.setRequestMethod("POST");  //Post方式
            os = con.getOutputStream();
            StringBuilder builder = new StringBuilder();
            // The first boundary is written once, and each text part ends with CRLF and another
            // boundary line, so the file part always follows a boundary whether or not there are
            // params. For params {a: "1"} the text before the file headers is "--EDATA171225\r\n",
            // the a part's header and blank line, then "1\r\n--EDATA171225\r\n".
            builder.append(twoHyphens + boundary + end);
            Object[] keys = param.keySet().toArray();
            // 增加param
            if (keys != null) {
                for (int i = 0; i < keys.length; i ++) {
                    builder.append("Content-Disposition: form-data;");
                    builder.append("name=\"");
                    builder.append(keys[i]);
                    builder.append("\"");
                    builder.append(end);
                    builder.append(end);
                    // Values are cast to String, so a non-String value throws ClassCastException,
                    // which is handled below as a failure.
                    builder.append((String) param.get(keys[i]));
                    builder.append(end);
                    builder.append(twoHyphens + boundary);
                    builder.append(end);
                }
            }
            // 增加 file
            String name = file.getName();
            int inx = name.lastIndexOf(".");
            String clip = "";
            if (inx >= 0) {
                // Unlike postMultipartWithProgress, the dot is dropped: "photo.jpg" gives "jpg",
                // and a name with no dot leaves clip as "" for the MIME lookup.
                clip = name.substring(inx +1);  // find clip name
            }

            builder.append("Content-Disposition: form-data; name=\"file\";" +
                    " filename=\"" + name + "\"" + end);
            builder.append("Content-Type: " +
                    StringUtils.getMimeTypeFromExtension(clip) + end);
            builder.append(end);
            os.write(builder.toString().getBytes());
            // The size is used only for the final progress callback; no per-chunk progress is
            // reported here.
            long len = FileManage.getFileSize(new File(path));
            FileInputStream fis = new FileInputStream(path);
            byte[] b = new byte[1024 * 4];
            while (true) {
                int temp = fis.read(b);
                if (temp == - 1)
                    break;
                os.write(b, 0, temp);
            }
            String endString = "\r\n" + twoHyphens + boundary + twoHyphens;
            os.write(endString.getBytes());
            os.flush();
            fis.close();
            if (con.getResponseCode() >= 300) {
                // Logs the status message and the connection before the exception sends control to
                // onFinished.
                LogUtils.logWarning(con.getResponseMessage() + " " + con);
                throw new Exception("HTTP Request is not success, Response code is " + con.getResponseCode());
            }
            // A 204 also counts as success, and the response body is not read in either case. Any
            // other code below 300 falls to the else branch, where the listener gets no call.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK || con.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                if (listener != null) {
                    // getHeaderField matches the name in any case, as HTTP header names are.
                    String etag = con.getHeaderField("ETag");
                    listener.onUploadProgress(len, len, true, etag);
                }
            } else {
                String result = con.getResponseCode() + "--> " + con.getResponseMessage();
            }
        } catch (Exception e) {
            // Every caught failure, whether from an I/O error, a cast or the status exception,
            // ends with onFinished and a printed stack trace; nothing is rethrown to the caller.
            if (listener != null) {
                listener.onFinished();
            }
            e.printStackTrace();
        } finally {
            // The output stream is closed in its own try so a failing close cannot skip
            // disconnect, which then releases the connection.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null)
                con.disconnect();
        }
    }
}
