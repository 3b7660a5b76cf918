/*
 * Builds an OkHttp POST request whose body is a form of the added parameters, while a parallel
 * query string of the same raw pairs tags the request as url plus that string.
 */
package com.renrovo.library.http;

import com.renrovo.library.util.LogUtils;

import okhttp3.FormBody;
import okhttp3.Request;

public class FormRequestBuilder {
    private FormBody.Builder formBuilder = null;
    private String url = "";

    public FormRequestBuilder(String url) {
        this.url = url;
        formBuilder = new FormBody.Builder();
        query = new StringBuffer();
        query.append('?');
    }

    // query string form of the parameters, used as the request tag
    private StringBuffer query;

    public FormRequestBuilder addParam(String key, String value) {
        formBuilder.add(key, value);
        // A length above 1 means a pair already follows '?', so '&' separates them; adding a=1
        // then b=2 gives ?a=1&b=2.
        if (query.length() > 1) {
            query.append('&');
        }
        query.append(key);
        query.append('=');
        query.append(value);
        return this;
    }

    public Request build() {
        LogUtils.debug(url);
        return new Request.Builder().url(this.url).post(formBuilder.build()).tag(this.url + this.query.toString()).build();
    }


}
