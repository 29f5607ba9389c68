package com.galvezo.shared.remote.controllers;

import android.os.Handler;
import android.os.Looper;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.util.XLog;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The polling both live updaters share: while connected, a worker asks the web API every few
 * seconds and hands each answer to deliver on the main thread, so observers can touch their views.
 */
abstract class LivePollingWorker<T> {
    public static final int UPDATE_INTERVAL_MS = 3000;

    private final String mName;
    private final Type mResponseType;
    // a daemon, so a worker that is never disconnected does not keep the process alive
    private final ScheduledExecutorService mWorker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, mName);
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    private volatile boolean mConnected;

    LivePollingWorker(String name, Type responseType) {
        mName = name;
        mResponseType = responseType;
    }

    /** The url of the next poll; called on the worker. */
    abstract String getUrl();

    /** Called on the worker with each answer, before it is delivered. */
    void received(T response) {
    }

    /** Puts an answer into its router; called on the main thread while connected. */
    abstract void deliver(T response);

    public void connectAndStart() {
        mConnected = true;
        mWorker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                poll();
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

    private void poll() {
        try {
            String body = WebApiClient.getRequest(mClient, getUrl());
            final Response<T> result = new Gson().fromJson(body, mResponseType);
            if (result == null || result.response == null) {
                XLog.w(mName + " refused: " + (result == null ? body : result.error));
                return;
            }
            received(result.response);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mConnected) {
                        deliver(result.response);
                    }
                }
            });
        } catch (Exception e) {
            // A failed poll is only logged; the next one tries again.
            XLog.w(mName + " failed: " + e);
        }
    }
}
