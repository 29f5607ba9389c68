package com.galvezo.legacy.library.webapi;

/**
 * Receives the result of an asynchronous web API call on the main thread. The result is null when
 * the call failed; statusCode is null when no HTTP answer came.
 */
public interface WebApiResponseTaskListener<T> {
    void onLoadComplete(Integer statusCode, T result);
}
