/*
 * Checks the event detail screen against events whose rows come from the API server. open() starts
 * the screen for an event id and waits until the list has more rows than its header, and rows()
 * flattens each row into the visible texts it shows. The tests cover row order and the live
 * check-in banner, a stub user's own check-in leading to registration, and a goal posted to the
 * server appearing after one poll interval. Several of them wait on network results through
 * Host.waitFor, and tearDown expects the controller to be set.
 */
package com.galvezo.shared.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.model.LiveCheckInInfoRouter;
import com.galvezo.shared.model.Model;
import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.shared.remote.controllers.UnifiedEventUpdatesController;
import com.galvezo.shared.remote.webapi.galvezo.requests.AuthApplicationCall;
import com.galvezo.shared.remote.webapi.galvezo.requests.EventCheckInCall;
import com.galvezo.testing.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

    private ActivityController<EventDetailActivity> mController;

    @Before
    public void setUp() {
        Host.bindSpiceService();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        Host.resetProcessState();
    }

    private EventDetailActivity open(String eventId) {
        Intent intent = EventDetailActivity.getStartIntentWithExtras(RuntimeEnvironment.getApplication(), eventId, true);
        mController = Robolectric.buildActivity(EventDetailActivity.class, intent).setup();
        ListView list = mController.get().findViewById(R.id.detail_rows);
        // The header is always row 0, so a count above 1 means the event's own rows have loaded.
        Host.waitFor(() -> list.getAdapter().getCount() > 1);
        return mController.get();
    }

    /** Each row the list's adapter makes (the header first), as the texts it shows. */
    private List<String> rows() {
        ListView list = mController.get().findViewById(R.id.detail_rows);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(View view) {
        // A hidden view adds nothing, even if it or its children hold text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            // Each visible TextView adds its text and " | ", giving strings such as "GOAL | J.
            // Carter (9) - Northbridge FC | 1 - 0".
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder sb = new StringBuilder();
        // A visible view that is neither a TextView nor a ViewGroup adds an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static int indexOf(List<String> rows, String text) {
        for (int i = 0; i < rows.size(); i++) {
            // A substring match that returns the first row containing the text, so the search
            // strings have to be specific enough to pick one row.
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    @Test
    public void showsTheEventsRowsNewestFirstAndItsInterestingCheckIns() {
        open("e-101");
        List<String> rows = rows();
        assertTrue(rows.get(0).startsWith("Northbridge FC v Riverside United | Bridge Park, Northbridge"));
        int goal = indexOf(rows, "GOAL | J. Carter (9) - Northbridge FC | 1 - 0");
        int card = indexOf(rows, "YELLOW CARD | L. Moss (4) - Riverside United");
        int sub = indexOf(rows, "SUBSTITUTION | On: K. Obi, off: S. Lind - Northbridge FC | 1 - 1");
        int tweet = indexOf(rows, "Riverside Reds @riversidereds | ");
        int comment = indexOf(rows, "Reyes curls one into the far corner");
        indexOf(rows, "KICK-OFF | Northbridge FC v Riverside United | 0 - 0");
        assertTrue(rows.get(tweet).contains("Reyes levels it! Game on."));
        // Newest first means the substitution at 1-1 comes before the tweet and comment, and the
        // first goal at 1-0 comes after the yellow card; the kick-off is only checked to be
        // present.
        assertTrue(sub < tweet && tweet < comment && comment < card && card < goal);

        // Interesting check-ins (the 40th, not the 41st) show in the banner while the screen is up.
        View banner = mController.get().findViewById(R.id.detail_checkin_banner);
        TextView bannerText = mController.get().findViewById(R.id.detail_checkin_banner_text);
        // The banner stays hidden until a check-in arrives.
        assertEquals(View.GONE, banner.getVisibility());
        LiveCheckInInfoRouter router = Model.getInstance().getLiveCheckInInfoRouter();
        router.putCheckInEvent("e-101", 40, "Ana checked in", "Ana", "u-ana");
        // Check-in 40 shows the banner straight away.
        assertEquals(View.VISIBLE, banner.getVisibility());
        router.putCheckInEvent("e-101", 41, "Bo checked in", "Bo", "u-bo");
        mController.pause().stop();
        router.putCheckInEvent("e-101", 50, "Cy checked in", "Cy", "u-cy");
        // The text is still Ana's, so neither check-in 41 nor check-in 50, which arrived while the
        // screen was stopped, replaced it.
        assertEquals("Ana checked in", bannerText.getText().toString());
        // Brings the activity back to resumed so tearDown's pause and stop follow a valid
        // lifecycle.
        mController.start().resume();
    }

    @Test
    public void aStubUsersOwnCheckInLeadsToLogInAndTheScreenRefreshesAfter() {
        AtomicBoolean done = new AtomicBoolean();
        // Before the screen opens, a stub account is created, its auth params are saved, and it
        // checks in to e-106.
        AuthApplicationCall.doAsyncGet((status, stub) -> {
            AccountHelper.saveNewAuthParams(stub.userId, stub.token);
            EventCheckInCall.doAsyncGet(RuntimeEnvironment.getApplication(), "e-106", (code, r) -> done.set(true));
        });
        // The AtomicBoolean makes the flag's update visible on whichever thread the callback runs.
        Host.waitFor(done::get);
        EventDetailActivity activity = open("e-106");
        ListView list = activity.findViewById(R.id.detail_rows);
        List<String> rows = rows();
        // The stub user's own check-in row asks them to log in to complete it.
        int own = indexOf(rows, "Tap here to log in and complete your check-in");
        assertTrue(rows.get(own).contains("follower!"));
        indexOf(rows, "WICKET | R. Banks (caught) - Highland Stags 42-1");
        indexOf(rows, "PLAY STARTED");

        list.getAdapter().getView(own, null, list).performClick();
        // Idling commits the login fragment so that it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View login = activity.getSupportFragmentManager().findFragmentByTag("SocialLoginFragment").requireView();
        ((EditText) login.findViewById(R.id.social_login_email)).setText("fan" + System.nanoTime() + "@example.com");
        ((EditText) login.findViewById(R.id.social_login_password)).setText("secret1");
        // The nanoTime suffix keeps the email and the name unique across runs, so registration
        // does not hit an earlier account and the name picks out this user's row.
        String name = "Nia" + System.nanoTime() % 100000;
        ((EditText) login.findViewById(R.id.social_login_first_name)).setText(name);
        login.findViewById(R.id.social_login_register_button).performClick();

        // After registering, the screen refreshes and the own row names the new user.
        Host.waitFor(() -> rows().toString().contains(name + " is the "));
        String row = rows().get(indexOf(rows(), name + " is the "));
        assertTrue(row, row.contains("fanatic to follow Highland Stags v Coastal Falcons!"));
        // The log-in prompt is gone once the user is registered.
        assertFalse(rows().toString().contains("Tap here to log in"));
    }

    @Test
    public void aGoalAddedAtTheStandInAppearsWithinOnePoll() throws Exception {
        open("e-102");
        String player = "P. Poll" + System.nanoTime();
        // Posts a goal for e-102 as form data to the same API server that the screen reads from.
        HttpURLConnection post = (HttpURLConnection) new URL(AppController.getInstance().getApiUrl()
                + "/events/e-102/ingame").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("type=goal&side=away&playerNo=7&player=" + player).getBytes("UTF-8"));
        }
        assertEquals(200, post.getResponseCode());
        // The server has the goal, but the screen has not polled since, so it is not shown yet.
        assertFalse(rows().toString().contains(player));

        // Advancing the main looper by one update interval lets the poll fire; the wait then
        // covers its network response.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UnifiedEventUpdatesController.UPDATE_INTERVAL_MS));
        Host.waitFor(() -> rows().toString().contains(player));
        // Side away with player number 7 shows as "(7)" against the away team, Kingsmoor Rovers.
        indexOf(rows(), "GOAL | " + player + " (7) - Kingsmoor Rovers");
    }
}
