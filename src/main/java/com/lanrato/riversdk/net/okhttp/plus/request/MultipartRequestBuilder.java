/*
 * Builds multipart/form-data upload requests. The url, text form fields, extra headers, one file
 * and optional timeouts are collected through chained setters. enqueue(UploadCallback) then
 * assembles the body, passes it with the callback to ProgressCallFactory.wrapRequestBody, and
 * sends it asynchronously. Each upload runs on a client derived from the shared one, with its own
 * timeouts counted in minutes and defaulting to 30. setFile has to be called before enqueue.
 */
package com.lanrato.riversdk.net.okhttp.plus.request;

import android.util.Pair;

import com.lanrato.riversdk.net.okhttp.plus.listener.UploadCallback;
import com.lanrato.riversdk.net.okhttp.plus.progress.ProgressCallFactory;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MultipartRequestBuilder<T> extends BaseRequestBuilder {

    /**
     * Part name paired with the file to send; only one file is held per request.
     */
    private Pair<String, File> file;
    /**
     * Used for any timeout left at zero or set negative.
     */
    private static final int DEFAULT_TIMEOUT_MINUTES = 30;
    private Map<String, String> headers;
    /**
     * Timeouts are counted in minutes, and zero means the default.
     */
    private int writeTimeout;
    private int readTimeout;
    private int connectTimeout;

    public MultipartRequestBuilder(OkHttpClient client) {
        super(client);
    }

    public MultipartRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public MultipartRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public MultipartRequestBuilder setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * 添加表单参数
     */
    public MultipartRequestBuilder addParam(String key, String value) {
        if (params == null) {
            // Keys are matched by identity. Putting the same String object again replaces its
            // value, while an equal but distinct String adds a second field of the same name.
            params = new IdentityHashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public MultipartRequestBuilder setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public MultipartRequestBuilder setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public MultipartRequestBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public MultipartRequestBuilder addHeader(String key, String value) {
        if (headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    public MultipartRequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    Call enqueue(Callback callback) {
        return null;
    }

    public Call enqueue(UploadCallback uploadCallback) {

        // Text fields are added as parts before the file, so they precede it in the body.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //添加form表单
        addFormParts(builder, params);
        //添加文件
        addFiles(builder, file);

        Request.Builder requestBuilder = new Request.Builder();
        applyHeaders(requestBuilder, headers);
        Request request = requestBuilder.url(url).post(ProgressCallFactory.wrapRequestBody(builder.build(), uploadCallback)).build();

        // 覆盖OkHttpClient的超时设置
        OkHttpClient.Builder okBuilder = client.newBuilder();
        // newBuilder copies the shared client's settings, so its cookie jar and event listener
        // carry over and only the three timeouts change. For example, setWriteTimeout(5) alone
        // gives 5 minutes to write and 30 each to connect and read.
        if (connectTimeout > 0) {
            okBuilder.connectTimeout(connectTimeout, TimeUnit.MINUTES);
        } else {
            okBuilder.connectTimeout(DEFAULT_TIMEOUT_MINUTES, TimeUnit.MINUTES);
        }
        if (writeTimeout > 0) {
            okBuilder.writeTimeout(writeTimeout, TimeUnit.MINUTES);
        } else {
            okBuilder.writeTimeout(DEFAULT_TIMEOUT_MINUTES, TimeUnit.MINUTES);
        }
        if (readTimeout > 0) {
            okBuilder.readTimeout(readTimeout, TimeUnit.MINUTES);
        } else {
            okBuilder.readTimeout(DEFAULT_TIMEOUT_MINUTES, TimeUnit.MINUTES);
        }
        OkHttpClient newClient = okBuilder.build();
        Call call = newClient.newCall(request);
        // The same callback receives the response, and the returned Call lets the caller cancel
        // the upload.
        call.enqueue(uploadCallback);
        return call;
    }

    @Override
    Response execute() throws IOException {
        return null;
    }

    /**
     * 添加文件操作
     */
    private static void addFiles(MultipartBody.Builder builder, Pair<String, File>... files) {

        // The single file from setFile arrives here as a one-element array, so setFile must be
        // called before enqueue.
        if (files == null) {
            throw new IllegalArgumentException("File can not be null");
        }

        for (int i = 0; i < files.length; i++) {
            Pair<String, File> pair = files[i];
            String fileKeyName = pair.first;
            File file = pair.second;
            String fileName = file.getName();

            // The part's content type is guessed from the file name by guessMimeType.
            RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
            // The form field name and the file's own name, without its directory, go into the
            // Content-Disposition header.
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + fileKeyName + "\"; filename=\"" + fileName + "\""), fileBody);
        }
    }


    private static String guessMimeType(String path) {

        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(path);

        // Falls back to application/octet-stream when the platform's file name map has no type for
        // the name.
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }


    private static void addFormParts(MultipartBody.Builder builder, Map<String, String> params) {

        if (params != null && !params.isEmpty()) {
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                // Each field becomes a part named by its key, with no content type of its own.
                String key = iterator.next();
                //添加请求体内容
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                        RequestBody.create(null, params.get(key)));

            }
        }
    }

    /**
     * Replaces any earlier file, since only one is held.
     */
    public MultipartRequestBuilder setFile(Pair<String, File> file) {
        this.file = file;
        return this;
    }

}
