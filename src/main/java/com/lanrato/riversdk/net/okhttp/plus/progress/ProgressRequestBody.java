/*
 * Decorates a RequestBody so that writing it reports upload progress. writeTo routes the wrapped
 * body's bytes through a ForwardingSink that counts them and calls the listener after each write.
 * Content type and length are passed straight through from the wrapped body.
 */
package com.lanrato.riversdk.net.okhttp.plus.progress;

import com.lanrato.riversdk.net.okhttp.plus.listener.ProgressListener;
import com.lanrato.riversdk.net.okhttp.plus.model.Progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * @Description Request Body 代理类
 */

public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo call (a retry writes the body again) gets a counting sink on its own sink.
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        body.writeTo(bufferedSink);
        // Flush pushes the buffered tail into the counting sink; without it the last bytes would
        // neither reach the real sink nor be counted.
        bufferedSink.flush();
    }


    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // The total is read lazily on the first write and then kept. For a 1000-byte body
                // written as 600 then 400 bytes, the listener gets (600, 1000, not done) and then
                // (1000, 1000, done).
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }

                bytesWritten += byteCount;

                if (listener != null) {
                    // Done is reported only when the count equals the total, so a body of unknown
                    // length, whose contentLength is -1, never reports done here.
                    listener.onProgress(new Progress(bytesWritten, totalBytes, bytesWritten == totalBytes));
                }
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }
}
