package com.galvezo.shared.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Holds the signed-in user's own check-in state, one observable per event id, as set on this device
 * when the user checks in or out.
 */
public class LiveCheckInUserState {

    /**
     * Observers hear of a change only when it is set with notify true.
     */
    public static final class CheckInState extends Observable {
        private boolean mCheckedIn;

        public void setLocalCheckInState(boolean checkedIn, boolean notify) {
            mCheckedIn = checkedIn;
            if (notify) {
                setChanged();
                notifyObservers();
            }
        }

        public boolean isCheckedIn() {
            return mCheckedIn;
        }
    }

    private Map<String, CheckInState> mCheckInStateByEventId = new HashMap<>();

    protected LiveCheckInUserState() {
        // Instances are retrieved through the Model singleton
    }

    /**
     * Creates the entry on first request, so every caller gets the same instance for an event id.
     */
    public synchronized CheckInState getCheckInState(String eventId) {
        if (!mCheckInStateByEventId.containsKey(eventId)) {
            mCheckInStateByEventId.put(eventId, new CheckInState());
        }
        return mCheckInStateByEventId.get(eventId);
    }

    /**
     * Marks every event as not checked in and tells the observers, e.g. when the account changes.
     */
    public synchronized void checkOutOfAll() {
        for (CheckInState state : mCheckInStateByEventId.values()) {
            state.setLocalCheckInState(false, true);
        }
    }
}
