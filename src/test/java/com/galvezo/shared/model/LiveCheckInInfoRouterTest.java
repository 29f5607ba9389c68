/*
 * Checks which check-in events LiveCheckInInfoRouter forwards to an event's listener. With no
 * saved auth id only some counts pass; once an auth id is saved, the user's own check-in also
 * passes and a friend's does not.
 */
package com.galvezo.shared.model;

import static org.junit.Assert.assertEquals;

import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.testing.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveCheckInInfoRouterTest {

    /**
     * Host.resetProcessState clears the shared AppController's main nav items, which each test's
     * application setup adds again.
     */
    @After
    public void tearDown() {
        Host.resetProcessState();
    }

    @Test
    public void onlyMilestonesAndTheUsersOwnCheckInsReachTheEventsListener() {
        LiveCheckInInfoRouter router = Model.getInstance().getLiveCheckInInfoRouter();
        final List<String> heard = new ArrayList<>();
        // The lambda receives name, count, message and user id, while putCheckInEvent takes event
        // id, count, message, name and user id.
        router.setListenerForInterestingEvent("ev-m", (name, count, msg, userId) -> heard.add(count + " " + msg + " " + name));

        // no auth id stored yet, so only milestones pass
        for (int count : new int[]{0, 1, 2, 9, 10, 50, 99, 100, 150, 300, 1010, 2000}) {
            router.putCheckInEvent("ev-m", count, "m" + count, "Fan", "u-friend");
        }
        // Of the twelve counts only 0, 1, 10, 50, 100, 300 and 2000 are heard; 2, 9, 99, 150 and
        // 1010 are dropped.
        assertEquals(Arrays.asList("0 m0 Fan", "1 m1 Fan", "10 m10 Fan", "50 m50 Fan", "100 m100 Fan",
                "300 m300 Fan", "2000 m2000 Fan"), heard);

        heard.clear();
        AccountHelper.saveNewAuthParams("u-me", "t");
        router.putCheckInEvent("ev-m", 37, "mine", "Me", "u-me");
        router.putCheckInEvent("ev-m", 38, "theirs", "Fan", "u-friend");
        // Nothing is heard for an event id that has no listener, nor after the listener is
        // removed, even for the user's own check-in.
        router.putCheckInEvent("ev-other", 40, "no listener", "Fan", "u-friend");
        router.removeListenerForInterestingEvent("ev-m");
        router.putCheckInEvent("ev-m", 1, "removed", "Me", "u-me");
        assertEquals(Arrays.asList("37 mine Me"), heard);
    }
}
