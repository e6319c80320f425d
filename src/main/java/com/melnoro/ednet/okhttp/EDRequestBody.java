/*
 * Wraps a RequestBody to report upload progress. Length and type come from the wrapped body.
 * writeTo sends the body's bytes through a counting sink, which calls the listener on each chunk.
 * The listener is optional: with the one-argument constructor the bytes are only counted.
 */
package com.melnoro.ednet.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class EDRequestBody extends RequestBody {
    private final RequestBody mRequestBody;
    private UploadProgressListener mProgressListener;
    private long mCurrentLength;
    public EDRequestBody(RequestBody requestBody) {
        mRequestBody = requestBody;
    }

    public EDRequestBody(RequestBody requestBody, UploadProgressListener progressListener) {
        mRequestBody = requestBody;
        mProgressListener = progressListener;
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Reset here so that a second write, such as a retry, counts from zero again.
        mCurrentLength = 0;
        ForwardingSink forwardingSink = new ForwardingSink(sink) {
            // Read once, when the sink is made. OkHttp uses -1 here for an unknown length.
            final long totalLength = contentLength();

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                mCurrentLength += byteCount;
                if (mProgressListener != null) {
                    // Reported before the bytes pass on. Example: 1000 bytes total in two 500-byte
                    // writes report (1000, 500) and then (1000, 1000).
                    mProgressListener.onProgress(totalLength, mCurrentLength);
                }
                super.write(source, byteCount);
            }
        };

        BufferedSink bufferedSink = Okio.buffer(forwardingSink);
        mRequestBody.writeTo(bufferedSink);
        // The flush pushes the last buffered bytes into the counting sink, so they are counted and
        // reported.
        bufferedSink.flush();
    }

    public interface UploadProgressListener {
        void onProgress(long totalLength, long currentLength);
    }

}
