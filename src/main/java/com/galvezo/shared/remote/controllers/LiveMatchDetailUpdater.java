/*
 * Polls "/events/live-scores" through LivePollingWorker, always at the same URL because received
 * is not overridden. On the main thread, deliver puts each event's home and away scores into
 * LiveScoresRouter.
 */
package com.galvezo.shared.remote.controllers;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.model.LiveScoresRouter;
import com.galvezo.shared.model.Model;
import com.google.gson.reflect.TypeToken;

/**
 * Feeds LiveScoresRouter while connected with the scores of every started event.
 */
public class LiveMatchDetailUpdater extends LivePollingWorker<LiveMatchDetailUpdater.LiveScore[]> {

    /**
     * Gson fills these fields from each element of the response array.
     */
    static class LiveScore {
        String id;
        String home;
        String away;
    }

    public LiveMatchDetailUpdater() {
        // The anonymous TypeToken subclass keeps the generic type Response<LiveScore[]>, so Gson
        // can parse the envelope.
        super("live-scores", new TypeToken<Response<LiveScore[]>>() {
        }.getType());
    }

    @Override
    String getUrl() {
        return WebApiClient.getUrl("/events/live-scores");
    }

    @Override
    void deliver(LiveScore[] scores) {
        LiveScoresRouter router = Model.getInstance().getLiveScoresRouter();
        for (LiveScore score : scores) {
            router.putScores(score.id, score.home, score.away, true);
        }
    }
}
