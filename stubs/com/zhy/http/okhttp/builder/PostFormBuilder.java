/* Replacement for okhttputils' PostFormBuilder: a form-encoded POST. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {

    private String url;
    private final FormBody.Builder form = new FormBody.Builder();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** A null value is left out (a form field cannot carry null). */
    public PostFormBuilder addParams(String key, String value) {
        // okhttputils keeps params in a map, so a repeated key sends only its last value; this
        // stub sends each one.
        if (value != null) form.add(key, value);
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            addParams(e.getKey(), e.getValue());
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
    }
}
