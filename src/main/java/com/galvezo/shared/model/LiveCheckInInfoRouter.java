/*
 * Keeps an observable check-in count for each event and passes single check-in events to one
 * listener per event, but only when they are worth showing. A count object is created the first
 * time an event id is looked up and then reused, so callers can observe it before any data arrives
 * and putCheckInCount later updates that same object. putCheckInEvent sends each event through
 * notifyListenerOfInterestingCheckinEvent, which calls the listener only for milestone counts or
 * for the signed-in user's own check-in. A start counter pairs startUpdatingOnStart with
 * stopUpdatingOnStop so that one LiveCheckInUpdater runs while any caller is started.
 */
package com.galvezo.shared.model;

import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.shared.remote.controllers.LiveCheckInUpdater;
import com.galvezo.shared.util.NumberFormatter;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class LiveCheckInInfoRouter {

    /**
     *
     * USE !!!!!
     *
     * To listen for check-ins and acting on the result
     *
     * CheckInEventListener listener = new CheckInEventListener() {
     *      void checkInEventReceived(String name, int count, String msg, String userId){
     *      }
     * };
     * Model.getInstance().
     * getLiveCheckInInfoRouter().
     * setListenerForInterestingEvent(eventId, listener);
     *
     * make sure to remove the listener
     * when leaving this class/activity etc. or else
     * we go through these routines for nothing!
     *
     * Leaving the listener registered will also leak this activity!
     *
     * Model.getInstance().
     * getLiveCheckInInfoRouter().
     * removeListenerForInterestingEvent(eventId);
     *
     */

    public interface CheckInEventListener{
        /**
         * Arguments arrive in name, count, msg, userId order, which differs from the order
         * putCheckInEvent and notifyListenerOfInterestingCheckinEvent take them in.
         */
        void checkInEventReceived(String name,
                                  int count,
                                  String msg,
                                  String userId);
    }

    /**
     * Holds one event's count; observers hear of a change only when set is called with notify
     * true.
     */
    public static final class CheckInCount extends Observable {
        private int mCheckInCount = 0;

        // Use for UI
        public String getFriendlyUiCount() {
            return NumberFormatter.getUiFriendlyCount(mCheckInCount);
        }

        /**
         * With notify false the value changes quietly and observers only see it on their next
         * read.
         */
        public void set(int checkInCount, boolean notify) {
            mCheckInCount = checkInCount;
            if (notify) {
                // java.util.Observable ignores notifyObservers unless setChanged was called first.
                setChanged();
                notifyObservers();
            }
        }

        public int getCheckInCount() {
            return mCheckInCount;
        }
    }

    /**
     * Entries are never removed, so one event id maps to the same CheckInCount for the router's
     * lifetime and observers stay attached across updates.
     */
    private Map<String, CheckInCount> mCheckInCountByEventId = new HashMap<>();
    /**
     * One listener per event id; setting a second one replaces the first.
     */
    private Map<String,CheckInEventListener> mCheckInEventListenerMap = new HashMap<>();
    private int mStartCount;
    private LiveCheckInUpdater mLiveCheckInUpdater;

    protected LiveCheckInInfoRouter() {
        // Instances are retrieved through the Model singleton
    }

    public void startUpdatingOnStart() {
        // Counted before the null check, so each start needs its own stop even when the updater is
        // already running.
        mStartCount++;
        if (mLiveCheckInUpdater == null) {
            // No instance currently, so start updates
            mLiveCheckInUpdater = new LiveCheckInUpdater();
            mLiveCheckInUpdater.connectAndStart();
        }
    }

    public void stopUpdatingOnStop() {
        mStartCount--;

        // Only the stop that brings the count to zero disconnects; two starts followed by one stop
        // leave the count at 1 and the updater running.
        if (mStartCount == 0) {
            // Last stop, so stop updating
            mLiveCheckInUpdater.disconnectOnWorker();
            mLiveCheckInUpdater = null;
        }
    }

    public synchronized CheckInCount getCheckInCountForEvent(String eventId) {
        if (!mCheckInCountByEventId.containsKey(eventId)) {
            mCheckInCountByEventId.put(eventId, new CheckInCount());
        }
        return mCheckInCountByEventId.get(eventId);
    }

    public synchronized void putCheckInCount(String eventId, int count, boolean notify) {
        // Goes through the lazy lookup, so a count for an event never seen before is created and
        // then set.
        getCheckInCountForEvent(eventId).set(count, notify);
    }

    public synchronized void putCheckInEvent(String eventId,
                                             int count,
                                             String msg,
                                             String name,
                                             String userId) {

        notifyListenerOfInterestingCheckinEvent(eventId,msg,count,name,userId);
    }

    public void setListenerForInterestingEvent(String eventId, CheckInEventListener listener) {
       mCheckInEventListenerMap.put(eventId, listener);
    }

    public void removeListenerForInterestingEvent(String eventId) {
        mCheckInEventListenerMap.remove(eventId);
    }

    public void notifyListenerOfInterestingCheckinEvent(String eventId, String msg,
                                                        int count,
                                                        String userName,
                                                        String userId) {
        CheckInEventListener listener = mCheckInEventListenerMap.get(eventId);
        if (listener != null ) {
            // Conditions short-circuit, so the account lookup in isCheckinUser runs only when the
            // count is not a milestone.
            if (isCheckinMilestone(count)
                    || isCheckInFriend(userId)
                    || isCheckinUser(userId)) {
                listener.checkInEventReceived(userName, count, msg, userId);
            }
        }
    }

    private boolean isCheckInFriend(String userId) {
        return false;
    }

    private boolean isCheckinUser(String userId) {
        // A null id means no account is stored, and then no check-in counts as the user's own.
        String curr = AccountHelper.getAuthId();
        if (curr == null ) {
            return false;
        }
        return userId.equals(curr);
    }

    private static boolean isCheckinMilestone(int count) {
        // Milestones are 1, every multiple of 10 below 100 (10, 20 … 90, and also 0), and every
        // multiple of 100 from 100 up; 150 is not a milestone but 200 is.
        if ( count == 1 ) {
            return true;
        }
        if (count < 100) {
            if (count % 10 == 0) {
                return true;
            }
        } else if (count % 100 == 0) {
            return true;
        }
        return false;
    }
}
