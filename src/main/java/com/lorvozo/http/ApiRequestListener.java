package com.lorvozo.http;

/** The outcome of one request: the parsed reply, or the HTTP status (0 when none came). */
public interface ApiRequestListener {
    void onSuccess(Object obj);

    void onError(int statusCode);
}
