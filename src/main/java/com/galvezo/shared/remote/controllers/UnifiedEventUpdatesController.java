/*
 * Polls the event-updates web API for one event and hands each response, or a failure, to a
 * listener. start begins a loop in which each call, once its response arrives, posts the next call
 * 10 seconds later on the Handler. stop sets a flag that blocks further scheduling and later
 * starts, so a stopped controller is not reused. Between calls it keeps the id of the newest tweet
 * seen and a running total of commentary items, and sends both with each following request; until
 * a tweet id is known, it sends a time cutoff instead. doSingleUpdate makes one call that does not
 * reschedule.
 */
package com.galvezo.shared.remote.controllers;

import android.content.Context;
import android.os.Handler;

import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.remote.webapi.galvezo.requests.EventUpdatesCall;
import com.galvezo.shared.remote.webapi.galvezo.response.EventUpdatesResponse;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.TweetItem;
import com.galvezo.shared.util.XLog;

public class UnifiedEventUpdatesController {
    public interface NewUpdatesListener {
        public void updatesReceived(EventUpdatesResponse response);
        public void fail();
    }

    /**
     * The delay runs from one response to the next call, not from call start to call start.
     */
    public static final int UPDATE_INTERVAL_MS = 10000;

    private final Context mContext;
    private final NewUpdatesListener mNewUpdatesListener;
    private final String mEventId;
    private final long mEventStartTimeUTCSeconds;

    /**
     * A Handler made with new Handler() is bound to the constructing thread's Looper, so the
     * scheduled calls are posted to that thread.
     */
    private Handler mHandler;
    private String mLastReceivedTweetId;
    private int mCommentTotalCount;
    /**
     * Never reset once set, which is why start refuses to run after stop.
     */
    private boolean mStopCalled = false;

    private Runnable mRemoteCallRunnable = new Runnable() {
        @Override
        public void run() {
            doRemoteCall(true);
        }
    };

    public UnifiedEventUpdatesController(Context context, String eventId,
                                         long eventStartTimeUTCSeconds,
                                         NewUpdatesListener newUpdatesListener) {
        mContext = context;
        mNewUpdatesListener = newUpdatesListener;
        mEventId = eventId;
        mEventStartTimeUTCSeconds = eventStartTimeUTCSeconds;
        mHandler = new Handler();
    }

    public void start() {
        if (mStopCalled) {
            XLog.w("Dont call start after calling stop. Create a new controller instead. This log output may result if you have delayed starting this controller using a handler and your activity or fragment has stopped before the sceduled start. You could unsced the handler instead");
            return;
        }
        doRemoteCall(true /* repeat calls every 10 seconds */);
    }

    public void stop() {
        mStopCalled = true;
        // Only removes a pending post; a request already in flight still reaches the listener, and
        // its reschedule is then blocked by the flag in sceduleRemoteCall.
        mHandler.removeCallbacks(mRemoteCallRunnable);
    }

    //This can be used to scedule as many single updates as you like
    public void doSingleUpdate() {
        // A single call still advances the tweet id and comment total used by later calls, and it
        // neither starts nor stops the repeating loop.
        doRemoteCall(false /* single call only */);
    }

    private void doRemoteCall(final boolean repeat)  {
        Long timeCutoff = null;
        if (mLastReceivedTweetId == null) {
            long twelve_hours_ago = System.currentTimeMillis()/ 1000 - 43200L;
            // The earlier of event start and twelve hours ago is used: for an event that began 20
            // hours ago the event start wins, and for one that began 2 hours ago the twelve-hour
            // mark wins.
            timeCutoff = Math.min(mEventStartTimeUTCSeconds, twelve_hours_ago);
        }
        EventUpdatesCall.doAsyncGet(mContext,
                mEventId,
                10 /* limit social items*/,
                mLastReceivedTweetId,
                mCommentTotalCount,
                timeCutoff,
                new WebApiResponseTaskListener<EventUpdatesResponse>() {
                    @Override
                    public void onLoadComplete(Integer timestamp, EventUpdatesResponse response) {
                        if (response != null) {
                            if(response.commentary != null) {
                                // The total grows by the length of each commentary array and is
                                // sent with every later request.
                                mCommentTotalCount += response.commentary.length;
                            }

                            //locate the tweet with latest creation date
                            if (response.tweets != null && response.tweets.size() > 0) {
                                // Starting at Long.MIN_VALUE lets the first dated tweet win;
                                // tweets without created_at are skipped, and on equal dates the
                                // earlier tweet in the list is kept.
                                long latestTweetDate = Long.MIN_VALUE;
                                for (TweetItem tweet : response.tweets) {
                                    if (tweet.created_at != null && tweet.created_at.getTime() > latestTweetDate) {
                                        latestTweetDate = tweet.created_at.getTime();
                                        mLastReceivedTweetId = tweet.id_str;
                                    }
                                }
                            }
                            mNewUpdatesListener.updatesReceived(response);
                        } else {
                            mNewUpdatesListener.fail();
                        }
                        // The next call is scheduled after failures as well as successes, so
                        // polling continues through errors.
                        if (repeat) {
                            sceduleRemoteCall();
                        }
                    }
                });
    }

    private void sceduleRemoteCall() {
        // This check, rather than one inside the Runnable, is what ends the loop after stop.
        if (!mStopCalled) {
            mHandler.postDelayed(mRemoteCallRunnable, UPDATE_INTERVAL_MS);
        }
    }
}
