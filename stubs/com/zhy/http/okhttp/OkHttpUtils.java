/* Replacement for okhttputils' OkHttpUtils (com.zhy:okhttputils, not served here), over okhttp3. */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpClient client = new OkHttpClient();

    /** Sets the client every later request goes through. */
    public static void initClient(OkHttpClient okHttpClient) {
        // Each call replaces the client here, while okhttputils keeps its first one.
        client = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
