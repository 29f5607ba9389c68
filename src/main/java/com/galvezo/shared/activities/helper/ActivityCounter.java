package com.galvezo.shared.activities.helper;

import android.app.Activity;
import android.app.Application;

import de.greenrobot.event.EventBus;

/**
 * Counts the app's started activities (ActivityBase tells it in onStart and onStop). When the last
 * started one stops, the app has moved into the background and ApplicationMovedIntoBackgroundEvent
 * is posted on the default EventBus.
 */
public class ActivityCounter {

    /**
     * Posted when no activity of the app is started any more.
     */
    public static class ApplicationMovedIntoBackgroundEvent {
    }

    private static Application mApplication;
    private static int mStartedActivities;

    private ActivityCounter() {
    }

    public static synchronized void activityStarted(Activity activity) {
        if (activity.getApplication() != mApplication) {
            // A new process (Application) counts from none.
            mApplication = activity.getApplication();
            mStartedActivities = 0;
        }
        mStartedActivities++;
    }

    public static void activityStopped(Activity activity) {
        synchronized (ActivityCounter.class) {
            if (activity.getApplication() != mApplication || mStartedActivities == 0) {
                return;
            }
            mStartedActivities--;
            if (mStartedActivities > 0) {
                return;
            }
        }
        EventBus.getDefault().post(new ApplicationMovedIntoBackgroundEvent());
    }
}
