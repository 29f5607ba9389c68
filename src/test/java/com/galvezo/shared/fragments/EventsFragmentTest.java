/*
 * Tests the fixtures and results lists of the root navigation screen against the API server,
 * covering list contents, live score updates, check-ins and the offline case. open starts the root
 * activity on a menu index and waits for the list, saved auth params and the empty label's text.
 * card finds a list child by its home team, and api calls the server directly, either to read
 * pages or to change data without going through the app. assertListShowsEveryPageOf walks the
 * server's pages in step with the list's children. The tall screen height from the config
 * qualifier is what lets mList.getChildAt reach every row.
 */
package com.galvezo.shared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.activities.EventDetailActivity;
import com.galvezo.shared.model.Model;
import com.galvezo.shared.remote.AccountHelper;
import com.galvezo.shared.ui.view.custom.EventCard;
import com.galvezo.testing.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Fixtures and results through the root screen's menu, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class EventsFragmentTest {

    /**
     * Each test assigns it through open, and tearDown destroys whatever it holds last, so every
     * test must call open.
     */
    private ActivityController<ApplicationRootNavActivity> mController;
    /**
     * Set as a side effect inside open's wait condition, once the events list view exists.
     */
    private ListView mList;

    @Before
    public void setUp() {
        Host.bindSpiceService();
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
        Host.resetProcessState();
    }

    /** Opens menu item 1 (fixtures) or 2 (results) and scrolls until the list holds every day. */
    private void open(int menuIndex) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(
                ApplicationRootNavActivity.INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX, menuIndex);
        mController = Robolectric.buildActivity(ApplicationRootNavActivity.class, intent).setup();
        // The assignment inside the condition captures the list on the first poll where it exists.
        // The wait also needs auth params and the empty label reading events_none, so later steps
        // run after the fragment has bound its views and an account is in place.
        Host.waitFor(() -> (mList = (ListView) mController.get().findViewById(R.id.events_list)) != null
                && AccountHelper.hasAuthParams()
                && getString(R.string.events_none).equals(((TextView) mController.get().findViewById(R.id.events_empty)).getText().toString()));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private EventCard card(String homeTeam) {
        // Only laid-out children are searched, so a card scrolled out of the window would not be
        // found.
        for (int i = 0; i < mList.getChildCount(); i++) {
            View child = mList.getChildAt(i);
            if (child instanceof EventCard && text(child, R.id.event_card_attraction_line_1).equals(homeTeam)) {
                return (EventCard) child;
            }
        }
        // Naming the team makes a missing card clear in the test output.
        throw new AssertionError("no card for " + homeTeam);
    }

    private static JsonElement api(String path, String form) throws Exception {
        // Requests go to the same API URL the app uses, so the test and the app see the same
        // server data.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppController.getInstance().getApiUrl() + path).openConnection();
        // A non-null form makes the request a POST with the form as its UTF-8 body; null leaves it
        // a GET.
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            // Every reply is a JSON object whose "response" member holds the payload, and only
            // that member is returned: an array or an object depending on the endpoint.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("response");
        }
    }

    private void assertListShowsEveryPageOf(String path) throws Exception {
        // Live scores are fetched once, before the walk, and matched to events by id below.
        JsonArray scores = api("/events/live-scores", null).getAsJsonArray();
        int row = 0;
        String day = null;
        // Pages are requested from 0 upwards until an empty one marks the end, and row keeps
        // counting list children across all pages.
        for (int page = 0; ; page++) {
            JsonArray events = api(path + "?page=" + page, null).getAsJsonArray();
            if (events.size() == 0) {
                break;
            }
            for (JsonElement element : events) {
                JsonObject event = element.getAsJsonObject();
                // datetime is in seconds, so it is multiplied by 1000 for Date. The day string
                // uses the JVM's default locale and time zone, and a change of day from the
                // previous event means a header row comes first.
                String eventDay = new SimpleDateFormat("EEEE d MMMM").format(new Date(event.get("datetime").getAsLong() * 1000L));
                if (!eventDay.equals(day)) {
                    day = eventDay;
                    // Each header takes one child, so row moves past it before the card is read.
                    assertEquals(day, ((TextView) mList.getChildAt(row++)).getText().toString());
                }
                View card = mList.getChildAt(row++);
                JsonArray teams = event.getAsJsonArray("attractions");
                // Attractions 0 and 1 fill the card's first and second lines, and the title must
                // end with a comma and the first event group's name.
                assertEquals(teams.get(0).getAsJsonObject().get("name").getAsString(), text(card, R.id.event_card_attraction_line_1));
                assertEquals(teams.get(1).getAsJsonObject().get("name").getAsString(), text(card, R.id.event_card_attraction_line_2));
                assertTrue(text(card, R.id.event_card_title).endsWith(", " + event.getAsJsonArray("eventGroups").get(0).getAsJsonObject().get("name").getAsString()));
                // An event with no entry in the live scores keeps its score lines unchecked.
                for (JsonElement score : scores) {
                    if (score.getAsJsonObject().get("id").getAsString().equals(event.get("id").getAsString())) {
                        assertEquals(score.getAsJsonObject().get("home").getAsString(), text(card, R.id.event_card_score_line_1));
                        assertEquals(score.getAsJsonObject().get("away").getAsString(), text(card, R.id.event_card_score_line_2));
                    }
                }
            }
        }
        // After all pages, the adapter must hold exactly the headers and cards counted, so the
        // list has no extra rows.
        assertEquals(mList.getAdapter().getCount(), row);
    }

    @Test
    public void fixturesAndResultsListTheStandInsEventsUnderTheirDaysAndACardTapOpensTheEvent() throws Exception {
        open(1);
        // A non-empty score on a known card shows live scores have arrived before the list is
        // compared.
        Host.waitFor(() -> !text(card("Eastport Athletic"), R.id.event_card_score_line_1).isEmpty());
        assertListShowsEveryPageOf("/events/fixtures");
        // The fixtures activity is destroyed here because open replaces mController with the
        // results one.
        mController.pause().stop().destroy();

        open(2);
        Host.waitFor(() -> !text(card("Kingsmoor Rovers"), R.id.event_card_score_line_1).isEmpty());
        assertListShowsEveryPageOf("/events/results");
        int position = mList.getPositionForView(card("Kingsmoor Rovers"));
        // performItemClick with the card's own position fires the list's item listener the way a
        // tap would.
        mList.performItemClick(mList.getChildAt(position), position, 0);
        Intent started = shadowOf(mController.get()).getNextStartedActivity();
        // The expected intent comes from the activity's own factory, so comparing the component
        // and every extra checks more than the event id.
        Intent expected = EventDetailActivity.getStartIntentWithExtras(mController.get(), "e-103", false);
        assertEquals(expected.getComponent(), started.getComponent());
        // Only keys in the expected intent are compared; any other keys in the started intent are
        // ignored.
        for (String key : expected.getExtras().keySet()) {
            assertEquals(expected.getExtras().get(key), started.getExtras().get(key));
        }
    }

    @Test
    public void aGoalAddedAtTheStandInShowsOnItsCardWithoutAReloadUntilTheAppGoesToTheBackground() throws Exception {
        open(1);
        EventCard card = card("Eastport Athletic");
        Host.waitFor(() -> !text(card, R.id.event_card_score_line_1).isEmpty());
        int home = Integer.parseInt(text(card, R.id.event_card_score_line_1));
        // Posting a home goal directly to the server, with no reload of the list, must raise the
        // card's home score by one.
        api("/events/e-102/ingame", "type=goal&side=home&player=T.+Test");
        Host.waitFor(() -> text(card, R.id.event_card_score_line_1).equals(String.valueOf(home + 1)));

        // the last activity stops: live scores stop, and start again with the screen
        mController.pause().stop();
        // A second goal is posted while the activity is stopped.
        api("/events/e-102/ingame", "type=goal&side=home&player=T.+Test");
        // The wait only lets seven seconds of wall time pass, so the assertion below shows that no
        // update arrived in that time.
        long end = System.currentTimeMillis() + 7000;
        Host.waitFor(() -> System.currentTimeMillis() > end);
        // The score is read from the model's live scores router instead of the card, to show the
        // updates stopped in the model and not only on screen.
        assertEquals(String.valueOf(home + 1), Model.getInstance().getLiveScoresRouter().getScore("e-102").getHome());
        mController.start().resume();
        // After start and resume, the same card object must show the second goal, so updates
        // restart and reach views kept from before the stop.
        Host.waitFor(() -> text(card, R.id.event_card_score_line_1).equals(String.valueOf(home + 2)));
    }

    @Test
    public void checkInRaisesTheCountAndMarksTheButtonAndCheckOutUndoesBoth() {
        open(1);
        EventCard card = card("Northbridge FC");
        View button = card.findViewById(R.id.event_card_check_in_button);
        Host.waitFor(() -> !text(card, R.id.event_card_score_line_1).isEmpty());
        // The count is read after scores have arrived, and the button starts unselected, meaning
        // not checked in.
        int count = Integer.parseInt(text(card, R.id.event_card_checkin_count));
        assertFalse(button.isSelected());

        button.performClick();
        // Selection and count change together, and the wait covers the server round trip.
        Host.waitFor(() -> button.isSelected() && text(card, R.id.event_card_checkin_count).equals(String.valueOf(count + 1)));
        button.performClick();
        Host.waitFor(() -> !button.isSelected() && text(card, R.id.event_card_checkin_count).equals(String.valueOf(count)));
    }

    /** A new stub fan checks in to the event at the stand-in; returns the event's count after. */
    private static int checkInNewFan(String eventId) throws Exception {
        // The server's /auth/application reply gives a fan id and auth-token, which become the
        // credentials for the check-in request.
        JsonObject fan = api("/auth/application", null).getAsJsonObject();
        return api("/events/checkin?event-id=" + eventId + "&auth-id=" + fan.get("id").getAsString()
                + "&auth-token=" + fan.get("auth-token").getAsString(), null).getAsJsonObject().get("count").getAsInt();
    }

    @Test
    public void theDetailScreenOpenedFromACardShowsAnotherFansCheckInAfterTheCardsScreenStops() throws Exception {
        open(1);
        EventCard card = card("Eastport Athletic");
        // Another fan checks in, and the card must come to show the count the server returned,
        // which shows check-in updates are flowing.
        String seen = String.valueOf(checkInNewFan("e-102"));
        // the count on the card shows the check-in updates have begun
        Host.waitFor(() -> text(card, R.id.event_card_checkin_count).equals(seen));
        int position = mList.getPositionForView(card);
        // The detail screen is built from the intent the tap recorded. The root is paused first
        // and stopped only after detail is set up, so one activity stays started throughout; the
        // earlier test shows updates stop once the last activity stops.
        mList.performItemClick(card, position, 0);
        mController.pause();
        ActivityController<EventDetailActivity> detail = Robolectric.buildActivity(EventDetailActivity.class,
                shadowOf(mController.get()).getNextStartedActivity()).setup();
        mController.stop();

        // new fans until one makes a milestone count, which is worth a banner
        while (checkInNewFan("e-102") % 10 != 0) {
        }
        View banner = detail.get().findViewById(R.id.detail_checkin_banner);
        // The banner must appear on the detail screen while the root screen is stopped.
        Host.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        String shown = ((TextView) detail.get().findViewById(R.id.detail_checkin_banner_text)).getText().toString();
        assertTrue(shown, shown.startsWith("A fan checked in to Eastport Athletic v "));
        detail.pause().stop().destroy();
        // Restarting the root screen lets tearDown's pause, stop and destroy run from a resumed
        // state.
        mController.start().resume();
    }

    @Test
    public void anOfflineCheckInToastsAndChangesNothing() {
        open(1);
        EventCard card = card("Northbridge FC");
        View button = card.findViewById(R.id.event_card_check_in_button);
        // The count is read at once, with no wait, because it only has to stay the same after the
        // failed tap.
        String count = text(card, R.id.event_card_checkin_count);
        ConnectivityManager connectivity = (ConnectivityManager) mController.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        button.performClick();
        // The toast is checked right after the click with no wait, so the offline refusal has to
        // happen on the click itself.
        assertEquals(getString(R.string.check_in_failed_no_network), ShadowToast.getTextOfLatestToast());
        assertFalse(button.isSelected());
        // Besides the button, the model's check-in state for e-101 must stay unchecked.
        assertFalse(Model.getInstance().getLiveCheckInUserState().getCheckInState("e-101").isCheckedIn());
        assertEquals(count, text(card, R.id.event_card_checkin_count));
    }
}
