/*
 * Runs one request to the SDK server off the main thread and hands the outcome to a listener on
 * the main thread. The constructor fixes the address. doInBackground builds the request through
 * ApiRequestFactory and sends it through HttpUtils, and for status 200 it parses the body with
 * ApiResponseFactory. onPostExecute then calls onSuccess or onError, depending on the status saved
 * between the two steps.
 */
package com.lorvozo.http;

import android.content.Context;
import android.os.AsyncTask;

import com.lorvozo.R;
import com.lorvozo.app.BuildConfig;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpResponse;

/**
 * One request to the SDK server, at the address of the setting sj_server_url and the path of its
 * type. The reply goes to the listener on the main thread.
 */
public class ApiAsyncTask extends AsyncTask<Void, Void, Object> {
    private final String baseUrl;
    private final int requestType;
    private final HashMap<String, Object> params;
    private final String appKey;
    private final ApiRequestListener listener;
    /**
     * Written in the background step and read in onPostExecute; it stays 0 when no reply came.
     */
    private int statusCode;

    public ApiAsyncTask(Context context, int requestType, HashMap<String, Object> params, String appKey,
                        ApiRequestListener listener) {
        // The type number is the last path segment, so for type 4 the address ends in sdk/4.
        this.baseUrl = context.getString(R.string.sj_server_url) + "sdk/" + requestType;
        this.requestType = requestType;
        this.params = params;
        this.appKey = appKey;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        try {
            HttpResponse response = HttpUtils.execute(ApiRequestFactory.getRequest(baseUrl, requestType, params, appKey));
            statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                return ApiResponseFactory.handleResponse(requestType, response);
            }
        } catch (IOException e) {
            // A network failure is only logged and leaves statusCode at 0, so the listener gets
            // onError(0).
            BuildConfig.Log.e("ApiAsyncTask", baseUrl + ": " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A 200 whose parsing returned null still goes to onSuccess, so listeners must handle a
        // null result.
        if (statusCode == 200) {
            listener.onSuccess(result);
        } else {
            listener.onError(statusCode);
        }
    }
}
