package com.galvezo.shared.remote.webapi.galvezo.requests;

import android.content.Context;

import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.remote.webapi.galvezo.response.EventUpdatesResponse;

/**
 * An event's updates: its in-game events and check-ins, its tweets newer than lastTweetId (or,
 * without one, since timeCutoff) up to limit, and its commentary past the first commentCount items.
 */
public class EventUpdatesCall {

    /**
     * lastTweetId and timeCutoff (seconds) may be null. The listener gets null when the call
     * failed or the server answered an error.
     */
    public static void doAsyncGet(Context context, String eventId, int limit, String lastTweetId,
                                  int commentCount, Long timeCutoff,
                                  WebApiResponseTaskListener<EventUpdatesResponse> listener) {
        String url = WebApiClient.getUrl("/event/updates") + "&eventid=" + WebApiClient.encode(eventId)
                + "&limit=" + limit + "&comment-count=" + commentCount;
        if (lastTweetId != null) {
            url += "&since-id=" + WebApiClient.encode(lastTweetId);
        }
        if (timeCutoff != null) {
            url += "&time-cutoff=" + timeCutoff;
        }
        WebApiClient.doAsyncGetResponse(url, EventUpdatesResponse.class, listener);
    }
}
