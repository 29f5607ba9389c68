/*
 * Checks that the standings page, which the root screen shows on menu item 3, builds league tables
 * from results and links each result to its event. The page is read from the WebView's last
 * loadDataWithBaseURL call and matched as exact HTML fragments, so a change in markup or column
 * order breaks the test. A result link is then handed to the WebView client, and the activity it
 * starts is checked.
 */
package com.galvezo.shared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.activities.EventDetailActivity;
import com.galvezo.testing.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StandingsFragmentTest {

    @After
    public void tearDown() {
        Host.resetProcessState();
    }

    @Test
    public void standingsShowTablesFromTheResultsAndTheirLinksOpenEvents() {
        Host.bindSpiceService();
        // Menu index 3 makes the root screen open on the standings.
        Intent intent = new Intent().putExtra("INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX", 3);
        ActivityController<ApplicationRootNavActivity> root =
                Robolectric.buildActivity(ApplicationRootNavActivity.class, intent).setup();
        // The WebView belongs to the standings content, so the test first waits for it to exist
        // and then for its page.
        Host.waitFor(() -> root.get().findViewById(R.id.detail_page_web) != null);
        WebView web = root.get().findViewById(R.id.detail_page_web);
        Host.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Super Series: Thunder beat Waves 14-6 (try 5, conversion 2, penalty try 7 against penalty
        // 3 and drop goal 3), four points for the win.
        assertTrue(page, page.contains("<h3>Super Series</h3><table><tr><th>Team</th><th>P</th><th>W</th><th>D</th>"
                + "<th>L</th><th>F</th><th>A</th><th>Pts</th></tr><tr><td>Southern Thunder</td><td>1</td><td>1</td>"
                + "<td>0</td><td>0</td><td>14</td><td>6</td><td>4</td></tr><tr><td>Bay Waves</td><td>1</td><td>0</td>"));
        // A result's link points at its event page by id, and the same URL must appear in the
        // table's result link.
        String link = "http://app.matchday.example/event/e-107";
        assertTrue(page.contains("<a href='" + link + "'>Southern Thunder v Bay Waves 14-6</a>"));

        // Handing the link to the WebView client acts as a tap on it; only the started activity is
        // checked, not the return value.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent opened = shadowOf(root.get()).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), opened.getComponent().getClassName());
        root.pause().stop().destroy();
    }
}
