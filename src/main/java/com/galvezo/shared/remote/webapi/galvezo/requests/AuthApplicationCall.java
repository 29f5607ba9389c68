package com.galvezo.shared.remote.webapi.galvezo.requests;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * Asks the web API for a new stub account (an anonymous user id and token).
 */
public class AuthApplicationCall {

    public static class Result {
        @SerializedName("id")
        public String userId;
        @SerializedName("auth-token")
        public String token;
        /**
         * Null when the call gave an account; otherwise why it did not.
         */
        public transient String debugErrorString;
    }

    /**
     * The listener always gets a Result, on the main thread; a failed call sets debugErrorString.
     */
    public static void doAsyncGet(final WebApiResponseTaskListener<Result> listener) {
        WebApiClient.doAsyncGet(WebApiClient.getUrl("/auth/application"), new TypeToken<Response<Result>>() {
        }.getType(), new WebApiResponseTaskListener<Response<Result>>() {
            @Override
            public void onLoadComplete(Integer statusCode, Response<Result> response) {
                Result result = response == null ? null : response.response;
                if (result == null || result.userId == null || result.token == null) {
                    result = new Result();
                    result.debugErrorString = response != null && response.error != null ? response.error
                            : "no stub account, status " + statusCode;
                }
                listener.onLoadComplete(statusCode, result);
            }
        });
    }
}
