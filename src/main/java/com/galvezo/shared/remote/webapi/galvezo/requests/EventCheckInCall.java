package com.galvezo.shared.remote.webapi.galvezo.requests;

import android.content.Context;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.google.gson.reflect.TypeToken;

/**
 * Checks the signed-in user in to an event. The listener gets the API's envelope: error is set when
 * the API refused, and the whole result is null when the call failed.
 */
public class EventCheckInCall {

    public static void doAsyncGet(Context context, String eventId, WebApiResponseTaskListener<Response<?>> listener) {
        String url = WebApiClient.getUrl("/events/checkin") + "&event-id=" + WebApiClient.encode(eventId);
        WebApiClient.doAsyncGet(url, new TypeToken<Response<Object>>() {
        }.getType(), listener);
    }
}
