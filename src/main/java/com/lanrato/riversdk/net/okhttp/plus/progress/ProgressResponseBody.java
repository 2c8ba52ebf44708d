/*
 * Decorates a ResponseBody so that reading it reports download progress. source() lazily wraps the
 * real source in a counting ForwardingSource, and every read passes the running byte total, the
 * content length and an end flag to the listener.
 */
package com.lanrato.riversdk.net.okhttp.plus.progress;

import com.lanrato.riversdk.net.okhttp.plus.listener.ProgressListener;
import com.lanrato.riversdk.net.okhttp.plus.model.Progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * @Description Response Body代理类
 */

public class ProgressResponseBody extends ResponseBody {


    //实际的待包装响应体
    private final ResponseBody body;
    //进度回调接口
    private final ProgressListener listener;
    //包装完成的BufferedSource
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public BufferedSource source() {

        // The wrapped source is built once and cached, so repeated source() calls share one stream
        // and one running count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }

        return bufferedSource;
    }


    private Source wrapSource(final Source source) {
        return new ForwardingSource(source) {
            long bytesRead;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);

                // End of stream returns -1, which adds nothing to the count but makes that last
                // callback report done. For example, reads of 4096 and 904 bytes followed by -1
                // report 4096, then 5000, then 5000 done.
                bytesRead += read != -1 ? read : 0;
                if (listener != null) {
                    // The total comes from the wrapped body and is -1 when the length is unknown.
                    listener.onProgress(new Progress(bytesRead, body.contentLength(), read == -1));
                }

                return read;

            }
        };
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }
}
