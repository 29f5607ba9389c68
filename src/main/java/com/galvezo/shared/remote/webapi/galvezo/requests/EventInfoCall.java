package com.galvezo.shared.remote.webapi.galvezo.requests;

import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;

/**
 * One event by its id.
 */
public class EventInfoCall {

    /**
     * The listener gets null when the call failed or the server answered an error.
     */
    public static void doAsyncGet(String eventId, WebApiResponseTaskListener<EventItem> listener) {
        WebApiClient.doAsyncGetResponse(WebApiClient.getUrl("/event/info") + "&eventid=" + WebApiClient.encode(eventId), EventItem.class, listener);
    }
}
