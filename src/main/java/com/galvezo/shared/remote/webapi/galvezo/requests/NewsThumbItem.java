/*
 * A RoboSpice request that posts the item id and thumb to "/news/thumb" and parses the Response
 * envelope. It returns the inner Result, or throws so that the SpiceManager reports a failure to
 * its listener.
 */
package com.galvezo.shared.remote.webapi.galvezo.requests;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.octo.android.robospice.request.okhttp.OkHttpSpiceRequest;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import java.util.Locale;

/**
 * Sets the user's thumb on a news item; NONE takes it away.
 */
public class NewsThumbItem extends OkHttpSpiceRequest<NewsThumbItem.Result> {

    public enum ThumbType {UP, DOWN, NONE}

    private final String mArticleId;
    private final ThumbType mThumbType;

    public NewsThumbItem(String articleId, ThumbType thumbType) {
        super(Result.class);
        mArticleId = articleId;
        mThumbType = thumbType;
    }

    @Override
    public Result loadDataFromNetwork() throws Exception {
        final Request request = new Request.Builder()
                .url(WebApiClient.getUrl("/news/thumb"))
                .post(new FormEncodingBuilder()
                        .add("itemid", mArticleId)
                        .add("thumb", mThumbType.name().toLowerCase(Locale.US))
                        .build())
                .build();
        // Blocking execute; RoboSpice runs loadDataFromNetwork off the main thread.
        final String body = getOkHttpClient().newCall(request).execute().body().string();
        final Response<Result> response = new Gson().fromJson(body, new TypeToken<Response<Result>>() {
        }.getType());
        // An unparsable body, or an envelope without a response, becomes an exception carrying the
        // raw body or the server's error.
        if (response == null || response.response == null) {
            throw new Exception("thumb not set: " + (response == null ? body : response.error));
        }
        return response.response;
    }

    /**
     * status is "created", "updated" or "deleted".
     */
    public static class Result {
        public String status;
    }
}
