/*
 * Lists fixtures or results, chosen by the argument, from the web API one page at a time, grouping
 * events under day headers as EventCards. loadNextPage asks for page mNextPage, and its callback
 * passes the events to addEvents, which appends them to the day groups. The first load runs in
 * onCreateView when no days are held yet. Further loads come from the adapter reaching the end of
 * the list or from a tap on the empty view. mLoading and mNoMoreDays keep at most one request in
 * flight and stop all loading after an empty page.
 */
package com.galvezo.shared.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.activities.EventDetailActivity;
import com.galvezo.shared.model.Model;
import com.galvezo.shared.ui.view.custom.EventCard;
import com.galvezo.shared.ui.view.widgets.PagedGroupedListAdapter;
import com.galvezo.shared.util.XLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fixtures (menu LIVE_SCORES: live and upcoming events) or results (menu RESULTS: finished events)
 * from the web API, one day per page, grouped under their days as event cards with live scores and
 * check-ins. The end of the list loads the next day; a card tap opens the event.
 */
public class EventsFragment extends Fragment {

    /**
     * Read on every load to choose the results or the fixtures path.
     */
    private static final String ARG_RESULTS = "ARG_RESULTS";

    public static EventsFragment newInstance(boolean results) {
        EventsFragment fragment = new EventsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_RESULTS, results);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One calendar day's events in list order. holds compares only year and day of year, so 10:00
     * and 21:00 on the same date match.
     */
    private static class Day {
        final Calendar mDate;
        final List<EventItem> mEvents = new ArrayList<>();

        Day(Calendar date) {
            mDate = date;
        }

        boolean holds(Calendar date) {
            return mDate.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                    && mDate.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
        }
    }

    /**
     * Kept in fields of the fragment, so a recreated view shows the days already loaded without
     * fetching again.
     */
    private final List<Day> mDays = new ArrayList<>();
    private final EventsAdapter mAdapter = new EventsAdapter();
    private ListView mList;
    private TextView mEmptyView;
    /**
     * Starts at 0 and advances only after a successful response, so a failed page is asked for
     * again.
     */
    private int mNextPage;
    private boolean mLoading;
    /**
     * Set by an empty page; after that no further page is requested.
     */
    private boolean mNoMoreDays;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.events_fragment, container, false);
        mList = (ListView) root.findViewById(R.id.events_list);
        mEmptyView = (TextView) root.findViewById(R.id.events_empty);
        mList.setEmptyView(mEmptyView);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventItem event = (EventItem) mAdapter.getItem(position);
                // a finished event has nothing new to poll for
                startActivity(EventDetailActivity.getStartIntentWithExtras(getActivity(), event.id, !Boolean.TRUE.equals(event.ended)));
            }
        });
        // a card put aside for reuse stops observing until it is bound again
        mList.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view instanceof EventCard) {
                    ((EventCard) view).releaseObserverRefs();
                }
            }
        });
        // The empty view doubles as a retry button after a failed load; loadNextPage ignores taps
        // while loading or once the days have run out.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextPage();
            }
        });
        // Loads only for a fragment with no days yet, so a view recreated from the same fragment
        // keeps its list.
        if (mDays.isEmpty()) {
            loadNextPage();
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Model.getInstance().getLiveScoresRouter().startUpdatingOnStart();
        Model.getInstance().getLiveCheckInInfoRouter().startUpdatingOnStart();
    }

    @Override
    public void onStop() {
        Model.getInstance().getLiveCheckInInfoRouter().stopUpdatingOnStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The recycler listener only covers cards moved to the scrap heap, so cards still attached
        // are released here.
        for (int i = 0; i < mList.getChildCount(); i++) {
            if (mList.getChildAt(i) instanceof EventCard) {
                ((EventCard) mList.getChildAt(i)).releaseObserverRefs();
            }
        }
        super.onDestroyView();
    }

    private void loadNextPage() {
        // At most one request at a time, and none once an empty page has arrived.
        if (mLoading || mNoMoreDays) {
            return;
        }
        mLoading = true;
        mEmptyView.setText(R.string.events_loading);
        String path = getArguments().getBoolean(ARG_RESULTS) ? "/events/results" : "/events/fixtures";
        WebApiClient.doAsyncGetResponse(WebApiClient.getUrl(path) + "&page=" + mNextPage, EventItem[].class, new WebApiResponseTaskListener<EventItem[]>() {
            @Override
            public void onLoadComplete(Integer statusCode, EventItem[] events) {
                // Cleared before the isAdded check, so a response arriving after the fragment has
                // left does not block later loads.
                mLoading = false;
                if (!isAdded()) {
                    return;
                }
                if (events == null) {
                    XLog.w("events not loaded: " + statusCode);
                    mEmptyView.setText(R.string.events_load_failed);
                    return;
                }
                // An empty page also counts, though no page follows it.
                mNextPage++;
                // The message is set on the empty view, which only shows while the list has no
                // days.
                if (events.length == 0) {
                    mNoMoreDays = true;
                    mEmptyView.setText(R.string.events_none);
                }
                addEvents(events);
            }
        });
    }

    /**
     * Pages come in list order, so an event joins the last day or starts the next one.
     */
    private void addEvents(EventItem[] events) {
        for (EventItem event : events) {
            Calendar date = event.getCalender();
            // A new group starts whenever the last day does not hold the event's date. For
            // example, a Saturday evening event joins a Saturday group, while a Sunday event after
            // it starts a Sunday group. Events arriving out of day order would create a second
            // group for the same day.
            if (mDays.isEmpty() || !mDays.get(mDays.size() - 1).holds(date)) {
                mDays.add(new Day(date));
            }
            mDays.get(mDays.size() - 1).mEvents.add(event);
        }
        mAdapter.notifyDataSetChanged();
    }

    private class EventsAdapter extends PagedGroupedListAdapter {

        @Override
        public int getGroupCount() {
            return mDays.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mDays.get(groupPosition).mEvents.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mDays.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mDays.get(groupPosition).mEvents.get(childPosition);
        }

        @Override
        public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
            // A recycled header is reused and only its text is reset.
            TextView header = (TextView) convertView;
            if (header == null) {
                header = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.events_list_item_day, parent, false);
            }
            // Formats with the default locale as weekday name, day number and full month name.
            header.setText(new SimpleDateFormat("EEEE d MMMM").format(mDays.get(groupPosition).mDate.getTime()));
            return header;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
            // A recycled card is rebound here, which sets its observers up again after
            // releaseObserverRefs.
            EventCard card = (EventCard) convertView;
            if (card == null) {
                card = new EventCard(parent.getContext());
            }
            // The hosting activity must implement SocialLoginFragment.LoginFragmentHost, or this
            // cast throws.
            card.setDataToDisplayAndSetupObservers((EventItem) getChild(groupPosition, childPosition),
                    (SocialLoginFragment.LoginFragmentHost) getActivity(), true);
            return card;
        }

        /**
         * Called by PagedGroupedListAdapter when the list end shows; loadNextPage's guards drop it
         * during a load or after the last day.
         */
        @Override
        public void firstTimeEndOfListReached(int adapterSize) {
            loadNextPage();
        }
    }
}
