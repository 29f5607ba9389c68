/*
 * Asks the web API for the likeable event groups under a parent group and passes them to an
 * AddLikesView. beginLoadLikes builds the /user/likes/groups url and WebApiClient delivers the
 * parsed envelope on the main thread. onDestroy clears the view, so an answer that arrives
 * afterwards is dropped.
 */
package com.galvezo.legacy.library.controllers;

import com.galvezo.legacy.library.application.ApplicationBase;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventGroup;
import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.google.gson.reflect.TypeToken;

/**
 * Loads the event groups below a group (the top groups for none), with the user's liked state,
 * and reports them to its view until onDestroy.
 */
public class AddLikesController {

    private AddLikesView mView;

    public AddLikesController(AddLikesView view) {
        mView = view;
    }

    public void beginLoadLikes(String groupId) {
        // A null groupId is sent as an empty parent-id; the id is url-encoded and joined with "&"
        // because getUrl already ends with the query suffix and auth params.
        final String url = WebApiClient.getUrl("/user/likes/groups") + "&parent-id=" + WebApiClient.encode(groupId == null ? "" : groupId);
        WebApiClient.doAsyncGet(url, new TypeToken<Response<EventGroup[]>>() {
        }.getType(), new WebApiResponseTaskListener<Response<EventGroup[]>>() {
            @Override
            public void onLoadComplete(Integer statusCode, Response<EventGroup[]> result) {
                // Checked first because the answer comes later on the main thread, possibly after
                // onDestroy has cleared the view.
                if (mView == null) {
                    return;
                }
                // Three outcomes: a payload wins even if error is also set; an API error message
                // is passed through as is; a null envelope, from a failed or unparsable call, gets
                // the app's generic load-failed string.
                if (result != null && result.response != null) {
                    mView.onSuccess(result.response);
                } else if (result != null && result.error != null) {
                    mView.onFail(result.error);
                } else {
                    mView.onFail(ApplicationBase.getAppContext().getString(R.string.likes_groups_load_failed));
                }
            }
        });
    }

    /**
     * Loads still under way report to no one.
     */
    public void onDestroy() {
        mView = null;
    }

    public interface AddLikesView {
        void onSuccess(EventGroup[] eventGroups);

        void onFail(String message);
    }
}
