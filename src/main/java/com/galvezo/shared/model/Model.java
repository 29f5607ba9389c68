package com.galvezo.shared.model;

import java.util.UUID;

/**
 * Model object to hold references to certain key objects. This keeps the router objects
 * out of the views (activities and fragments) so their lifetime can be independent of the
 * fragment or activity that is using them. Each type of update is represented by a specific
 * Router class.
 */
public class Model {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Model sInstance;

    public static Model getInstance() {
        if (sInstance == null) {
            sInstance = new Model();
        }
        return sInstance;
    }

    private String mUuid;
    private LiveCheckInInfoRouter mLiveCheckInInfoRouter;
    private LiveCheckInUserState mLiveCheckInUserState;
    private LiveMatchEventRouter mLiveMatchEventRouter;
    private LiveScoresRouter mLiveScoresRouter;

    /**
     * Each router is created once with the model, so the getters always return the same instances
     * and their state outlives any activity or fragment.
     */
    private Model() {
        mUuid = UUID.randomUUID().toString();
        mLiveScoresRouter = new LiveScoresRouter();
        mLiveCheckInInfoRouter = new LiveCheckInInfoRouter();
        mLiveCheckInUserState = new LiveCheckInUserState();
        mLiveMatchEventRouter = new LiveMatchEventRouter();
    }

    public LiveCheckInInfoRouter getLiveCheckInInfoRouter() {
        return mLiveCheckInInfoRouter;
    }

    public LiveCheckInUserState  getLiveCheckInUserState() {
        return mLiveCheckInUserState;
    }

    public LiveMatchEventRouter getLiveMatchEventRouter() { return mLiveMatchEventRouter; }

    public LiveScoresRouter getLiveScoresRouter() {
        return mLiveScoresRouter;
    }

    /** Random id of this model instance; can be compared to tell whether two instances are the same */
    public String getUuid() {
        return mUuid;
    }
}
