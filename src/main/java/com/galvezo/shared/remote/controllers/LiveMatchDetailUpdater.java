package com.galvezo.shared.remote.controllers;

import android.os.Handler;
import android.os.Looper;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.model.LiveScoresRouter;
import com.galvezo.shared.model.Model;
import com.galvezo.shared.util.XLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Feeds LiveScoresRouter while connected: a worker asks the web API for the scores of every started
 * event every few seconds and puts them into the router on the main thread, so card observers can
 * touch their views.
 */
public class LiveMatchDetailUpdater {
    public static final int UPDATE_INTERVAL_MS = 3000;

    // a daemon, so a worker that is never disconnected does not keep the process alive
    private final ScheduledExecutorService mWorker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "live-scores");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    private volatile boolean mConnected;

    private static class LiveScore {
        String id;
        String home;
        String away;
    }

    public void connectAndStart() {
        mConnected = true;
        mWorker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                fetchScores();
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

    private void fetchScores() {
        try {
            String body = WebApiClient.getRequest(mClient, WebApiClient.getUrl("/events/live-scores"));
            final Response<LiveScore[]> scores = new Gson().fromJson(body, new TypeToken<Response<LiveScore[]>>() {
            }.getType());
            if (scores == null || scores.response == null) {
                XLog.w("live scores refused: " + (scores == null ? body : scores.error));
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mConnected) {
                        return;
                    }
                    LiveScoresRouter router = Model.getInstance().getLiveScoresRouter();
                    for (LiveScore score : scores.response) {
                        router.putScores(score.id, score.home, score.away, true);
                    }
                }
            });
        } catch (Exception e) {
            // A failed poll is only logged; the next one tries again.
            XLog.w("live scores failed: " + e);
        }
    }
}
