/*
 * Shows a news feed read from the web API in pages of up to PAGE_SIZE items, addressed by offset
 * and limit. loadNextPage fetches the page as a raw JsonArray. addPage parses each element into a
 * NewsItem and skips elements that are unsupported or malformed. mNextOffset counts every element
 * handed over, skipped ones included, so paging follows the API's own positions. The SpiceManager
 * is started and stopped with the fragment and is passed to the adapter.
 */
package com.galvezo.shared.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvezo.legacy.library.adapters.NewsItemAdapter;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.ui.view.custom.SystemCellUtils;
import com.galvezo.shared.ui.view.widgets.PagedListCallback;
import com.galvezo.shared.util.XLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.okhttp.OkHttpSpiceService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The news feed (menu FEED): pages of feed items from the web API in a NewsItemAdapter; the end
 * of the list loads the next page.
 */
public class FeedFragment extends Fragment implements PagedListCallback {

    /**
     * Both the limit sent with each request and the test for the end of the feed: a shorter page
     * ends it.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Started in onStart and stopped in onStop, and handed to the adapter in onCreateView.
     */
    private final SpiceManager mSpiceManager = new SpiceManager(OkHttpSpiceService.class);
    /**
     * The adapter is given this list itself; addPage adds to it in place and then calls
     * notifyDataSetChanged.
     */
    private final ArrayList<NewsItem> mFeedItems = new ArrayList<>();
    private NewsItemAdapter mAdapter;
    private TextView mEmptyView;
    /** Items the API has handed over so far, skipped ones included: where the next page starts. */
    private int mNextOffset;
    private boolean mLoading;
    private boolean mEndOfFeed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.feed_fragment, container, false);
        final ListView list = (ListView) root.findViewById(R.id.feed_list);
        mEmptyView = (TextView) root.findViewById(R.id.feed_empty);
        list.setEmptyView(mEmptyView);
        mAdapter = new NewsItemAdapter(getActivity(), this, mSpiceManager);
        mAdapter.setFeedItems(mFeedItems);
        list.setAdapter(mAdapter);
        // rows whose binder sets no click listener of its own: in-game items open their event
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final NewsItem item = mAdapter.getItem(position);
                if (!TextUtils.isEmpty(item.eventId)) {
                    SystemCellUtils.startEventDetailActivity(getActivity(), item.eventId);
                }
            }
        });
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextPage();
            }
        });
        // Fetches only for a fragment with no items yet, so a recreated view keeps the items
        // already loaded.
        if (mFeedItems.isEmpty()) {
            loadNextPage();
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        mSpiceManager.start(getActivity());
    }

    @Override
    public void onStop() {
        mSpiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public void firstTimeEndOfListReached(int adapterSize) {
        loadNextPage();
    }

    private void loadNextPage() {
        // At most one request at a time, and none once a short page has ended the feed.
        if (mLoading || mEndOfFeed) {
            return;
        }
        mLoading = true;
        mEmptyView.setText(R.string.feed_loading);
        // For example, after two full pages the request asks for offset 20 and limit 10.
        final String url = WebApiClient.getUrl("/news/feed") + "&offset=" + mNextOffset + "&limit=" + PAGE_SIZE;
        WebApiClient.doAsyncGetResponse(url, JsonArray.class, new WebApiResponseTaskListener<JsonArray>() {
            @Override
            public void onLoadComplete(Integer statusCode, JsonArray page) {
                // Cleared before the isAdded check, so a response arriving after the fragment has
                // left does not block later loads.
                mLoading = false;
                if (!isAdded()) {
                    return;
                }
                // A failed page leaves the offset as it is, so a tap on the empty view asks for
                // the same page again.
                if (page == null) {
                    XLog.w("feed not loaded: " + statusCode);
                    mEmptyView.setText(R.string.feed_load_failed);
                    return;
                }
                addPage(page);
            }
        });
    }

    private void addPage(JsonArray page) {
        mNextOffset += page.size();
        // For example, a page of 7 elements with PAGE_SIZE 10 ends the feed, while exactly 10 asks
        // for another page, which may come back empty.
        mEndOfFeed = page.size() < PAGE_SIZE;
        int added = 0;
        for (JsonElement element : page) {
            try {
                // Each Gson element is written back to JSON text and parsed again by org.json,
                // because NewsItem is built from a JSONObject.
                mFeedItems.add(new NewsItem(new JSONObject(element.toString())));
                added++;
            } catch (NewsItem.UnsupportedTypeException e) {
                XLog.w("skipping unsupported feed item: " + e.getMessage());
            } catch (JSONException e) {
                XLog.w("skipping bad feed item: " + e.getMessage());
            }
        }
        mAdapter.notifyDataSetChanged();
        // The no-items message is set only when the feed has ended with nothing usable at all.
        if (mEndOfFeed && mFeedItems.isEmpty()) {
            mEmptyView.setText(R.string.feed_no_items);
        }
        // a page of skipped items adds no new last row, so nothing else would ask for the next one
        if (added == 0) {
            // If this page also ended the feed, loadNextPage returns at once, so the chain of
            // requests stops.
            loadNextPage();
        }
    }
}
