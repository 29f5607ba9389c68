package com.galvezo.shared.remote.webapi.galvezo.requests;

import com.galvezo.legacy.library.model.LikeFromServer;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;

/**
 * The user's likes: all of them for an empty parent id, else the teams of that group with their
 * liked state.
 */
public class UserGetLikesCall {

    /**
     * The listener gets the likes, or null when the call failed or the server answered an error.
     */
    public static void doAsyncGet(String parentId, WebApiResponseTaskListener<LikeFromServer[]> listener) {
        final String url = WebApiClient.getUrl("/user/likes") + "&parent-id=" + WebApiClient.encode(parentId == null ? "" : parentId);
        WebApiClient.doAsyncGetResponse(url, LikeFromServer[].class, listener);
    }
}
