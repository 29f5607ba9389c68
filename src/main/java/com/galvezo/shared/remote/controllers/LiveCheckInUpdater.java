package com.galvezo.shared.remote.controllers;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.model.LiveCheckInInfoRouter;
import com.galvezo.shared.model.Model;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Feeds LiveCheckInInfoRouter while connected with the check-in count of each event and the
 * check-ins made since the last answer.
 */
public class LiveCheckInUpdater extends LivePollingWorker<LiveCheckInUpdater.LiveCheckIns> {

    /**
     * The feed position of the last answer; null until then, so the first answer brings counts only.
     */
    private volatile Long mLastSeq;

    static class LiveCheckIns {
        long seq;
        Map<String, Integer> counts;
        CheckIn[] checkins;
    }

    static class CheckIn {
        String eventId;
        int count;
        String msg;
        String name;
        String userId;
    }

    public LiveCheckInUpdater() {
        super("live-check-ins", new TypeToken<Response<LiveCheckIns>>() {
        }.getType());
    }

    @Override
    String getUrl() {
        return WebApiClient.getUrl("/checkins/live") + (mLastSeq == null ? "" : "&after=" + mLastSeq);
    }

    @Override
    void received(LiveCheckIns response) {
        mLastSeq = response.seq;
    }

    @Override
    void deliver(LiveCheckIns response) {
        LiveCheckInInfoRouter router = Model.getInstance().getLiveCheckInInfoRouter();
        for (Map.Entry<String, Integer> count : response.counts.entrySet()) {
            router.putCheckInCount(count.getKey(), count.getValue(), true);
        }
        for (CheckIn checkIn : response.checkins) {
            router.putCheckInEvent(checkIn.eventId, checkIn.count, checkIn.msg, checkIn.name, checkIn.userId);
        }
    }
}
