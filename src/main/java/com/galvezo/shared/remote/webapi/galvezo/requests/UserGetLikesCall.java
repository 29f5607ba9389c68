package com.galvezo.shared.remote.webapi.galvezo.requests;

import com.galvezo.legacy.library.model.LikeFromServer;
import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.util.XLog;
import com.google.gson.reflect.TypeToken;

/**
 * The user's likes: all of them for an empty parent id, else the teams of that group with their
 * liked state.
 */
public class UserGetLikesCall {

    /**
     * The listener gets the likes, or null when the call failed or the server answered an error.
     */
    public static void doAsyncGet(String parentId, final WebApiResponseTaskListener<LikeFromServer[]> listener) {
        final String url = WebApiClient.getUrl("/user/likes") + "&parent-id=" + WebApiClient.encode(parentId == null ? "" : parentId);
        WebApiClient.doAsyncGet(url, new TypeToken<Response<LikeFromServer[]>>() {
        }.getType(), new WebApiResponseTaskListener<Response<LikeFromServer[]>>() {
            @Override
            public void onLoadComplete(Integer statusCode, Response<LikeFromServer[]> result) {
                if (result != null && result.error != null) {
                    XLog.w("likes: " + result.error);
                }
                listener.onLoadComplete(statusCode, result == null ? null : result.response);
            }
        });
    }
}
