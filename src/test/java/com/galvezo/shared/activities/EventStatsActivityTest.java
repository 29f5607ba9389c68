/*
 * Drives the detail screen's stats button through to the stats screen and checks the HTML table it
 * renders. Robolectric records the button's intent instead of launching it, so the test builds the
 * stats activity from that intent itself, after tearing the detail activity down.
 */
package com.galvezo.shared.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.testing.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EventStatsActivityTest {

    @After
    public void tearDown() {
        Host.resetProcessState();
    }

    @Test
    public void theDetailScreensStatsShowFiguresCountedFromTheEventsInGameEvents() {
        ActivityController<EventDetailActivity> detail = Robolectric.buildActivity(EventDetailActivity.class,
                EventDetailActivity.getStartIntentWithExtras(RuntimeEnvironment.getApplication(), "e-107", false)).setup();
        ListView list = detail.get().findViewById(R.id.detail_rows);
        // Waits until the list holds more than one row, so the click happens after the event's
        // data has loaded.
        Host.waitFor(() -> list.getAdapter().getCount() > 1);
        detail.get().findViewById(R.id.detail_stats_button).performClick();
        Intent intent = shadowOf(detail.get()).getNextStartedActivity();
        // The recorded intent must carry the same event id that opened the detail screen, because
        // the stats activity below is built from it.
        assertEquals("e-107", intent.getStringExtra("INTENT_KEY_EVENT_ID"));
        detail.pause().stop().destroy();

        ActivityController<EventStatsActivity> stats = Robolectric.buildActivity(EventStatsActivity.class, intent).setup();
        WebView web = stats.get().findViewById(R.id.detail_page_web);
        // The page reaches the WebView asynchronously, so the test polls the shadow's last
        // loadDataWithBaseURL call until one has happened.
        Host.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Passing the page as the assertion message prints the whole HTML when the match fails.
        assertTrue(page, page.contains("<th>Southern Thunder</th><th>Bay Waves</th></tr><tr><td>Score</td><td>14</td><td>6</td>"));
        assertTrue(page.contains("<td>Tries</td><td>1</td><td>0</td>"));
        assertTrue(page.contains("<td>Drop goals</td><td>0</td><td>1</td>"));
        stats.pause().stop().destroy();
    }
}
