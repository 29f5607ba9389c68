package com.galvezo.shared.remote.webapi.galvezo.requests;

import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.util.XLog;
import com.google.gson.reflect.TypeToken;

/**
 * One event by its id.
 */
public class EventInfoCall {

    /**
     * The listener gets null when the call failed or the server answered an error.
     */
    public static void doAsyncGet(String eventId, final WebApiResponseTaskListener<EventItem> listener) {
        WebApiClient.doAsyncGet(WebApiClient.getUrl("/event/info") + "&eventid=" + WebApiClient.encode(eventId),
                new TypeToken<Response<EventItem>>() {
                }.getType(), new WebApiResponseTaskListener<Response<EventItem>>() {
                    @Override
                    public void onLoadComplete(Integer statusCode, Response<EventItem> result) {
                        if (result != null && result.error != null) {
                            XLog.w("event: " + result.error);
                        }
                        listener.onLoadComplete(statusCode, result == null ? null : result.response);
                    }
                });
    }
}
