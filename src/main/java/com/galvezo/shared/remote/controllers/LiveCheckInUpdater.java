package com.galvezo.shared.remote.controllers;

import android.os.Handler;
import android.os.Looper;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.model.LiveCheckInInfoRouter;
import com.galvezo.shared.model.Model;
import com.galvezo.shared.util.XLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Feeds LiveCheckInInfoRouter while connected: a worker asks the web API every few seconds for the
 * check-in count of each event and the check-ins made since its last answer, and puts them into the
 * router on the main thread.
 */
public class LiveCheckInUpdater {
    public static final int UPDATE_INTERVAL_MS = 3000;

    // a daemon, so a worker that is never disconnected does not keep the process alive
    private final ScheduledExecutorService mWorker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "live-check-ins");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    private volatile boolean mConnected;
    /**
     * The feed position of the last answer; null until then, so the first answer brings counts only.
     */
    private Long mLastSeq;

    private static class LiveCheckIns {
        long seq;
        Map<String, Integer> counts;
        CheckIn[] checkins;
    }

    private static class CheckIn {
        String eventId;
        int count;
        String msg;
        String name;
        String userId;
    }

    public void connectAndStart() {
        mConnected = true;
        mWorker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                fetchCheckIns();
            }
        }, 0, UPDATE_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Nothing reaches the router after this call; a request the worker is running ends there and the
     * worker stops.
     */
    public void disconnectOnWorker() {
        mConnected = false;
        mWorker.shutdown();
    }

    private void fetchCheckIns() {
        try {
            String url = WebApiClient.getUrl("/checkins/live") + (mLastSeq == null ? "" : "&after=" + mLastSeq);
            String body = WebApiClient.getRequest(mClient, url);
            final Response<LiveCheckIns> result = new Gson().fromJson(body, new TypeToken<Response<LiveCheckIns>>() {
            }.getType());
            if (result == null || result.response == null) {
                XLog.w("live check-ins refused: " + (result == null ? body : result.error));
                return;
            }
            mLastSeq = result.response.seq;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mConnected) {
                        return;
                    }
                    LiveCheckInInfoRouter router = Model.getInstance().getLiveCheckInInfoRouter();
                    for (Map.Entry<String, Integer> count : result.response.counts.entrySet()) {
                        router.putCheckInCount(count.getKey(), count.getValue(), true);
                    }
                    for (CheckIn checkIn : result.response.checkins) {
                        router.putCheckInEvent(checkIn.eventId, checkIn.count, checkIn.msg, checkIn.name, checkIn.userId);
                    }
                }
            });
        } catch (Exception e) {
            // A failed poll is only logged; the next one tries again.
            XLog.w("live check-ins failed: " + e);
        }
    }
}
