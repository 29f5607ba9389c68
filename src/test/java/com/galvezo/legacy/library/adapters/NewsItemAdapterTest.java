/*
 * Robolectric tests for NewsItemAdapter: when it reports reaching the end of the feed, that
 * building adapters starts no extra Picasso dispatcher thread, and how it handles a feed item it
 * cannot bind.
 */
package com.galvezo.legacy.library.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.testing.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsItemAdapterTest {

    /**
     * Sizes the adapter passes to its end-of-list callback, collected through mCalls::add.
     */
    private final List<Integer> mCalls = new ArrayList<>();

    @After
    public void tearDown() {
        Host.resetProcessState();
    }

    private static NewsItem join() throws Exception {
        // A minimal join item whose user is named N, the text the last test expects in the row
        // title.
        return new NewsItem(new JSONObject("{type:'social-activity',source:'galvezo-join',payload:{user:{name:'N'}}}"));
    }

    @Test
    public void endOfListIsReportedOnceForEachNewLastRowAndAgainAfterNewItems() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(activity);
        NewsItemAdapter adapter = new NewsItemAdapter(activity, mCalls::add, null);
        ArrayList<NewsItem> items = new ArrayList<>(List.of(join(), join(), join()));
        adapter.setFeedItems(items);

        adapter.getView(1, null, parent);
        adapter.getView(2, null, parent);
        adapter.getView(2, null, parent);
        assertEquals(List.of(3), mCalls);

        items.add(join());
        adapter.getView(3, null, parent);
        assertEquals(List.of(3, 4), mCalls);

        adapter.setFeedItems(new ArrayList<>(items));
        adapter.getView(3, null, parent);
        assertEquals(List.of(3, 4, 4), mCalls);
    }

    @Test
    public void aNewAdapterStartsNoNewImageLoader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new NewsItemAdapter(activity, mCalls::add, null);
        // Counted after the first adapter exists, so only a thread the second one starts would
        // change the count.
        long loaders = imageLoaderThreads();
        new NewsItemAdapter(activity, mCalls::add, null);
        assertEquals(loaders, imageLoaderThreads());
    }

    private static long imageLoaderThreads() {
        // Counts live threads named as Picasso's dispatcher.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void aRowThatCannotBeBoundShowsTheErrorRowWhichIsNeverReused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(activity);
        NewsItemAdapter adapter = new NewsItemAdapter(activity, mCalls::add, null);
        // a join without its user cannot be bound
        adapter.setFeedItems(new ArrayList<>(List.of(
                new NewsItem(new JSONObject("{type:'social-activity',source:'galvezo-join',payload:{}}")), join())));

        // The item without a user yields the error row, recognised by its id.
        View error = adapter.getView(0, null, parent);
        assertEquals(R.id.list_item_error_inflating, error.getId());
        // Offering the error row as convertView must still produce a separate, bound row.
        View row = adapter.getView(1, error, parent);
        assertNotSame(error, row);
        assertEquals("N", ((android.widget.TextView) row.findViewById(R.id.feed_row_title)).getText().toString());
    }
}
