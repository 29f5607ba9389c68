/*
 * Keeps one observable home/away score per event and runs a single LiveMatchDetailUpdater from the
 * first startUpdatingOnStart until the app moves into the background. Starting also registers the
 * router on the default EventBus. The background event then disconnects the updater and
 * unregisters, so the next start builds a fresh updater. putScores writes both sides of a score
 * and notifies observers at most once.
 */
package com.galvezo.shared.model;

import com.galvezo.shared.activities.helper.ActivityCounter;
import com.galvezo.shared.remote.controllers.LiveMatchDetailUpdater;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class LiveScoresRouter {
    public static final class Score extends Observable {
        private String mHome, mAway;

        /**
         * Returns this so putScores can chain setAway onto it.
         */
        public Score setHome(String home, boolean thenNotify) {
            this.mHome = home;

            if (thenNotify) {
                setChanged();
                notifyObservers();
            }

            return this;
        }

        public void setAway(String away, boolean thenNotify) {
            this.mAway = away;

            if (thenNotify) {
                setChanged();
                notifyObservers();
            }
        }

        /**
         * False only until either side has been given a non-null value.
         */
        public boolean anySet() {
            return mHome != null || mAway != null;
        }

        public String getAway() {
            return mAway;
        }

        public String getHome() {
            return mHome;
        }
    }

    private Map<String, Score> mScoresByEventId = new HashMap<>();
    private LiveMatchDetailUpdater mLiveMatchDetailUpdater;

    protected LiveScoresRouter() {
        // Instances are retrieved through the Model singleton
    }

    public void startUpdatingOnStart() {
        if (mLiveMatchDetailUpdater == null) {
            // No instance currently, so start updates
            mLiveMatchDetailUpdater = new LiveMatchDetailUpdater();
            mLiveMatchDetailUpdater.connectAndStart();
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The method name onEvent and its event parameter type are what greenrobot EventBus uses to
     * deliver ApplicationMovedIntoBackgroundEvent to this registered router.
     */
    public void onEvent(ActivityCounter.ApplicationMovedIntoBackgroundEvent event) {
        // App went to background, so stop updating
        mLiveMatchDetailUpdater.disconnectOnWorker();
        mLiveMatchDetailUpdater = null;

        EventBus.getDefault().unregister(this);
    }

    public synchronized Score getScore(String eventId) {
        // Created on first lookup, so observers can attach before any score arrives.
        if (!mScoresByEventId.containsKey(eventId)) {
            mScoresByEventId.put(eventId, new Score());
        }

        return mScoresByEventId.get(eventId);
    }

    public synchronized void putScores(String eventId, String home, String away, boolean notify) {
        // Home is set without notifying, so observers are woken once after both sides change and
        // never see a new home score paired with an old away score.
        getScore(eventId)
                .setHome(home, false)
                .setAway(away, notify);
    }
}
