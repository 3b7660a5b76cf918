/*
 * Offers synchronous GET and form POST calls that return the response text. get builds the URL
 * with query parameters and post builds a form request, and both hand the request to bodyText.
 * bodyText runs it on the shared HttpClient. Because HttpClient answers network failures with a
 * 504 response, those failures end up as null here, just like non-2xx replies.
 */
package com.renrovo.library.util.http;

import com.renrovo.library.http.FormRequestBuilder;
import com.renrovo.library.util.LogUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 简单的 GET / 表单 POST，返回响应文本，失败（非 2xx 或网络异常）时返回 null
 */
public class HttpHelper {

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static HttpHelper instance = null;

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /**
     * params (may be null) are URL-encoded and appended to any query the url already has.
     */
    public String get(String url, Map<String, String> params) {
        // HttpUrl.parse returns null for text that is not an absolute http or https URL, so such a
        // url fails here with a NullPointerException.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return bodyText(new Request.Builder().url(builder.build()).get().build());
    }

    /**
     * params (may be null) are sent as an application/x-www-form-urlencoded body.
     */
    public String post(String url, Map<String, String> params) {
        FormRequestBuilder form = new FormRequestBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.addParam(entry.getKey(), entry.getValue());
            }
        }
        return bodyText(form.build());
    }

    private String bodyText(Request request) {
        Response response = HttpClient.getInstance().execute(request);
        try {
            // string() reads the whole body into memory. A body-read failure is logged and
            // reported as null.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            LogUtils.error(e);
            return null;
        } finally {
            // Closing in finally releases the connection whether the body was read, skipped or
            // failed.
            response.close();
        }
    }
}
