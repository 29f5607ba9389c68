/*
 * Tests the news feed on the root screen: row types and texts, paging on scroll, taps on news and
 * in-game rows, and the links inside a system row. setUp starts the root activity and waits for a
 * non-empty feed list. row finds an item by article id, or the system item by the word "system",
 * and renders it through the adapter. texts flattens a view tree's TextView texts into a
 * "|"-separated string. Rows are rendered with getView instead of read from list children, so
 * items off screen can be checked too.
 */
package com.galvezo.shared.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvezo.legacy.library.activities.NewsItemHtmlFragmentActivity;
import com.galvezo.legacy.library.adapters.NewsItemAdapter;
import com.galvezo.legacy.library.adapters.rootholders.BlankWebViewHolder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.shared.activities.ApplicationRootNavActivity;
import com.galvezo.shared.activities.EventDetailActivity;
import com.galvezo.shared.activities.SettingsActivity;
import com.galvezo.testing.Host;
import com.google.android.gms.tagmanager.TagManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    private ApplicationRootNavActivity mActivity;
    /**
     * Set inside setUp's wait condition once the feed list exists.
     */
    private ListView mList;

    @Before
    public void setUp() {
        Host.bindSpiceService();
        mActivity = Robolectric.buildActivity(ApplicationRootNavActivity.class).setup().get();
        Host.waitFor(() -> (mList = (ListView) mActivity.findViewById(R.id.feed_list)) != null && mList.getCount() > 0);
    }

    @After
    public void tearDown() {
        Host.resetProcessState();
    }

    private NewsItemAdapter adapter() {
        return (NewsItemAdapter) mList.getAdapter();
    }

    private View row(String itemId) {
        for (int i = 0; i < adapter().getCount(); i++) {
            NewsItem.Data data = adapter().getItem(i).getUncastData();
            // A system item has no article id, so the id "system" selects the first system item
            // instead.
            if ((data instanceof NewsItem.DataNews && itemId.equals(((NewsItem.DataNews) data).articleId))
                    || (data instanceof NewsItem.DataSystem && itemId.equals("system"))) {
                // Passing no convertView inflates a fresh view, so its holder tag and texts come
                // from item i alone.
                return adapter().getView(i, null, mList);
            }
        }
        throw new AssertionError(itemId);
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            // Each TextView adds "|" and its text; with the trailing "|" added by the caller,
            // every text sits between two bars, which lets the check below match whole texts.
            return "|" + ((TextView) v).getText();
        }
        StringBuilder out = new StringBuilder();
        // Views that are neither TextViews nor groups add nothing, and children are visited depth
        // first in order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void feedShowsEachTypeInItsRowAndTheEndOfTheListLoadsTheNextPage() {
        // The first page brings nine items.
        assertEquals(9, mList.getCount());
        while (mList.getCount() < 26) {
            int shown = mList.getCount();
            // Selecting the last row and idling the looper briefly brings the end of the list into
            // view, which must load the next page; the loop repeats until there are at least 26
            // items.
            mList.setSelection(shown - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Host.waitFor(() -> mList.getCount() > shown);
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < mList.getCount(); i++) {
            View v = adapter().getView(i, null, mList);
            // Each row becomes its holder's class name followed by its texts, for example
            // "BlankVideoHolder|title|".
            rows.add(v.getTag().getClass().getSimpleName() + texts(v) + "|");
        }
        String[][] expected = {
                {"BlankNewsHolder", "Carter double puts Northbridge top", "By Jo Pitchley"},
                {"LegacyNewsItemsViewHolder", "Goal!", "11. D. Reyes ('38), Riverside United"},
                {"LegacyNewsItemsViewHolder", "Kick off", "Riverside United"},
                {"LegacyNewsItemsViewHolder", "Full time", "Kingsmoor Rovers"},
                {"LegacyNewsItemsViewHolder", "lovefootball"},
                {"BlankLargeImageHolder", "@northbridgefc", "HALF TIME: Northbridge 1-1 Riverside. All to play for!"},
                {"BlankLargeImageHolder", "riversideutd", "Matchday at Bridge Park"},
                {"BlankLargeImageHolder", "Lee Shutter", "Stags openers walk out at the Glen Oval"},
                {"BlankVideoHolder", "All the goals: Kingsmoor 0-1 Northbridge"},
                {"BlankVideoHolder", "Super Series: the best tries"},
                {"BlankVideoHolder", "Inside Northbridge: training day"},
                {"BlankCricketPlayHolder", "Start of play", "Highland Stags", "245-7", "180-10"},
                {"BlankCricketPlayHolder", "End of play", "245-7 & 32-1"},
                {"BlankWicketHolder", "R. Banks", "caught, b Ngata", "42 runs (67 balls)"},
                {"BlankSmallThumbHolder", "checked in at Northbridge FC v Riverside United, Bridge Park"},
                {"BlankSmallThumbHolder", "now follows Northbridge FC, Highland Stags"},
                {"BlankSmallThumbHolder", "joined the fans"},
                {"BlankSmallThumbHolder", "gave a thumb to \"Kingsmoor open their new stand\""},
                {"BlankWebViewHolder"}};
        for (String[] e : expected) {
            // An entry matches a row that starts with its holder name and contains each of its
            // texts as a whole "|"-terminated piece; order and extra texts don't matter, and the
            // message lists all rows on failure.
            assertTrue(String.join(",", e) + " in " + rows, rows.stream().anyMatch(
                    r -> r.startsWith(e[0] + "|") && Stream.of(e).allMatch(t -> r.contains(t + "|"))));
        }
        ImageView thumb = row("n-1").findViewById(R.id.feed_row_thumb);
        // The thumbnail loads asynchronously, so the test only waits for a drawable to be set.
        Host.waitFor(() -> thumb.getDrawable() != null);
    }

    @Test
    public void tappingNewsOpensItsMobileUrlInACustomTabOrElseTheArticleScreenAndInGameRowsTheirEvent() {
        // Position 1 is an in-game row, and clicking it must open its event.
        mList.performItemClick(null, 1, 0);
        assertEquals("e-101", shadowOf(mActivity).getNextStartedActivity().getStringExtra("INTENT_EXTRA_EVENT_ID"));

        row("n-1").performClick();
        Intent tab = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // Tapping n-1 starts an ACTION_VIEW intent for its page URL instead of the article screen.
        assertTrue(tab.getDataString(), tab.getDataString().endsWith("/news/page/n-1"));

        row("n-2").performClick();
        // n-2 takes the other path: the article screen with the id under ArticleId, plus a data
        // layer push that names the article.
        Intent article = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(NewsItemHtmlFragmentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("n-2", article.getStringExtra("ArticleId"));
        List<?> pushed = TagManager.getInstance(mActivity).getDataLayer().getPushed();
        assertTrue(pushed.toString().contains("Article: Kingsmoor open their new stand"));

        // The article screen is built from the recorded intent, and its body HTML is awaited
        // before it is checked.
        NewsItemHtmlFragmentActivity screen = Robolectric.buildActivity(NewsItemHtmlFragmentActivity.class, article).setup().get();
        WebView web = screen.findViewById(R.id.feed_article_webview);
        Host.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("full for the visit of Northbridge"));
        assertEquals("Kingsmoor open their new stand", ((TextView) screen.findViewById(R.id.feed_article_title)).getText().toString());
    }

    @Test
    public void eachLinkInASystemRowLandsWhereSystemCellUtilsSays() {
        WebView web = ((BlankWebViewHolder) row("system").getTag()).webView;
        // The system row's WebView is 230 dp tall, converted to pixels with the display density;
        // at density 1.5 that is 345.
        assertEquals(Math.round(230 * mActivity.getResources().getDisplayMetrics().density), web.getLayoutParams().height);
        // Link targets are taken from single-quoted href attributes in the loaded HTML, in
        // document order.
        Matcher links = Pattern.compile("href='([^']+)'").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        List<Intent> started = new ArrayList<>();
        while (links.find()) {
            // The WebView client must claim every link by returning true; the intent each link
            // starts, or null if none, is collected in order.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.group(1)));
            started.add(shadowOf(mActivity).getNextStartedActivity());
        }
        // Eight links, in order: two web pages, an event, the root screen on menu item 1, article
        // n-2, another event, Settings, and an unknown scheme.
        assertEquals(8, started.size());
        assertEquals("http://example.org/season-guide", started.get(0).getDataString());
        assertEquals("http://example.org/ticket-offer", started.get(1).getDataString());
        assertEquals(EventDetailActivity.class.getName(), started.get(2).getComponent().getClassName());
        assertEquals("e-101", started.get(2).getStringExtra("INTENT_EXTRA_EVENT_ID"));
        assertEquals(ApplicationRootNavActivity.class.getName(), started.get(3).getComponent().getClassName());
        assertEquals(1, started.get(3).getIntExtra("INTENT_EXTRA_SHOW_CONTENT_BASED_ON_MENU_ITEM_INDEX", -1));
        assertEquals("n-2", started.get(4).getStringExtra("ArticleId"));
        assertEquals("e-106", started.get(5).getStringExtra("INTENT_EXTRA_EVENT_ID"));
        assertEquals(SettingsActivity.class.getName(), started.get(6).getComponent().getClassName());
        // The last link starts nothing and shows an "Unknown protocol" toast instead.
        assertNull(started.get(7));
        assertEquals("Unknown protocol", ShadowToast.getTextOfLatestToast());
    }
}
