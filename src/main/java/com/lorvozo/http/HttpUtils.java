/*
 * Sends Apache HTTP requests, with a new client for each call, and opens reply bodies as streams.
 */
package com.lorvozo.http;

import com.lorvozo.app.BuildConfig;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtils {
    /**
     * In milliseconds, and used both for connecting and for waiting on data, so either phase can
     * block for up to about 15 seconds.
     */
    public static final int TIMEOUT = 15000;

    public static HttpResponse execute(HttpUriRequest request) throws IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        return client.execute(request);
    }

    public static InputStream getInputStreamResponse(HttpResponse res) {
        try {
            return res.getEntity().getContent();
        } catch (IOException e) {
            BuildConfig.Log.e("HttpUtils", "response body: " + e);
            // Callers get null instead of an exception when the body can't be opened, so they must
            // check for it.
            return null;
        }
    }
}
