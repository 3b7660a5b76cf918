package com.renrovo.library.util.http;

import com.renrovo.library.util.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 共用的 OkHttpClient，同步执行请求
 */
public class HttpClient {

    private static HttpClient instance = null;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Never returns null: when the request cannot be carried out (no connection, timeout) the
     * answer is a 504 response with an empty body, which callers treat as a failed request.
     */
    public Response execute(Request request) {
        try {
            return client.newCall(request).execute();
        } catch (IOException e) {
            LogUtils.error(e);
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(504)
                    .message(String.valueOf(e.getMessage()))
                    .body(ResponseBody.create(MediaType.parse("text/plain"), ""))
                    .build();
        }
    }
}
