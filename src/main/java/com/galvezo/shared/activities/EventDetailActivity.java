/*
 * Shows one event, fetched by id, with a list of its updates under a header. onCreate builds the
 * header and adapter and starts loadEvent. startUpdates is called from onStart and again from the
 * load callback, and it creates a UnifiedEventUpdatesController only once the event is loaded, the
 * screen is started and no controller exists yet. Each controller response goes through
 * addUpdates, which rebuilds one list sorted newest first for RowsAdapter. onStop drops the
 * controller, the EventBus registration and the check-in listener, so the next onStart begins
 * again from a fresh controller.
 */
package com.galvezo.shared.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvezo.legacy.library.application.ApplicationBase;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.model.LiveCheckInInfoRouter;
import com.galvezo.shared.model.Model;
import com.galvezo.shared.remote.controllers.UnifiedEventUpdatesController;
import com.galvezo.shared.remote.picasso.PicassoFix;
import com.galvezo.shared.remote.webapi.galvezo.requests.EventInfoCall;
import com.galvezo.shared.remote.webapi.galvezo.response.EventUpdatesResponse;
import com.galvezo.shared.remote.webapi.galvezo.response.obj.TweetItem;
import com.galvezo.shared.ui.view.widgets.AnimatingLinearLayout;
import com.galvezo.shared.util.DateUtils;
import com.galvezo.shared.util.XLog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * One event: its header, and its rows (in-game events, check-ins, tweets, commentary) newest
 * first, polled through UnifiedEventUpdatesController while the screen is started. Interesting
 * check-ins are shown in a banner while the screen is up.
 */
public class EventDetailActivity extends ActivityBase {

    /**
     * Extra keys written by getStartIntentWithExtras and read back in onCreate. A missing poll
     * flag reads as true.
     */
    private static final String INTENT_EXTRA_EVENT_ID = "INTENT_EXTRA_EVENT_ID";
    private static final String INTENT_EXTRA_POLL_FOR_UPDATES = "INTENT_EXTRA_POLL_FOR_UPDATES";

    /**
     * The kinds of row the screen shows; each kind has its own row layout.
     */
    public enum EventType {
        /**
         * The ordinal of each constant is the adapter's view type, and getViewTypeCount is the
         * number of constants, so a new constant adds a view type.
         */
        CHECKIN, IN_GAME, TWEET, COMMENTARY
    }

    /**
     * One row of the screen. bindData gets aNewView true for a view just inflated from
     * getRowLayout(), which then needs its holder made.
     */
    public static abstract class GenericEventDetail {
        /**
         * rawEvent is the activity's loaded event. It is not null here, because rows only arrive
         * after startUpdates has checked that the event is loaded.
         */
        public abstract void bindData(View v, boolean aNewView, EventItem rawEvent);

        public abstract int getRowLayout();

        public abstract EventType getEventType();

        /**
         * Used only to sort rows newest first. A row that returns 0 sorts after every row with a
         * positive time.
         */
        public abstract long getTimestampMs();
    }

    /**
     * Posted on the default EventBus to have a showing event detail screen fetch its rows again,
     * e.g. once the user has logged in.
     */
    public static class EventDetailsRefreshEvent {
    }

    /**
     * @param pollForUpdates true to poll for new rows while the screen shows (a live or unknown
     *                       event), false to fetch them once (an event that has ended)
     */
    public static Intent getStartIntentWithExtras(Context context, String eventId, boolean pollForUpdates) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra(INTENT_EXTRA_EVENT_ID, eventId);
        intent.putExtra(INTENT_EXTRA_POLL_FOR_UPDATES, pollForUpdates);
        return intent;
    }

    /**
     * Also the key under which the check-in listener is set in onStart and removed in onStop.
     */
    private String mEventId;
    private boolean mPollForUpdates;
    /**
     * Null until the loadEvent callback gets an event. startUpdates checks it, and the stats
     * button is made visible only in showEvent.
     */
    private EventItem mEvent;
    /**
     * Non-null only from startUpdates until onStop, so its null check also means that no updates
     * are running.
     */
    private UnifiedEventUpdatesController mUpdatesController;
    /**
     * True from onStart until onStop. It tells the load callback whether updates may start at
     * once.
     */
    private boolean mStarted;

    /**
     * In-game events and check-ins come whole with each response; tweets and commentary come only
     * as new ones, so they are kept.
     */
    private List<GenericEventDetail> mInGameEvents = new ArrayList<>();
    /**
     * mNewsRows is kept across responses, while mRows is cleared and refilled from all three lists
     * on every response and is the list the adapter reads.
     */
    private List<GenericEventDetail> mCheckIns = new ArrayList<>();
    private final List<GenericEventDetail> mNewsRows = new ArrayList<>();
    private final List<GenericEventDetail> mRows = new ArrayList<>();

    private TextView mTitle;
    private TextView mInfo;
    private TextView mStatus;
    private View mStatsButton;
    private AnimatingLinearLayout mBanner;
    private TextView mBannerText;
    private RowsAdapter mAdapter;

    /**
     * The router's callback is moved onto the UI thread with runOnUiThread before it touches the
     * banner views. The userId argument is not used.
     */
    private final LiveCheckInInfoRouter.CheckInEventListener mCheckInEventListener =
            new LiveCheckInInfoRouter.CheckInEventListener() {
                @Override
                public void checkInEventReceived(final String name, final int count, final String msg, String userId) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCheckInBanner(name, count, msg);
                        }
                    });
                }
            };

    /**
     * fail shows its message only while no rows are shown, so a failed poll after rows have
     * arrived leaves the rows and the status as they are.
     */
    private final UnifiedEventUpdatesController.NewUpdatesListener mUpdatesListener =
            new UnifiedEventUpdatesController.NewUpdatesListener() {
                @Override
                public void updatesReceived(EventUpdatesResponse response) {
                    addUpdates(response);
                }

                @Override
                public void fail() {
                    if (mRows.isEmpty()) {
                        mStatus.setText(R.string.detail_updates_failed);
                        mStatus.setVisibility(View.VISIBLE);
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_event_activity);
        mEventId = getIntent().getStringExtra(INTENT_EXTRA_EVENT_ID);
        // Defaults to true, so an intent without the flag polls.
        mPollForUpdates = getIntent().getBooleanExtra(INTENT_EXTRA_POLL_FOR_UPDATES, true);

        ListView list = (ListView) findViewById(R.id.detail_rows);
        // The header is inflated against the list for its layout params but not attached.
        // addHeaderView below adds it as not selectable, so taps on it are not item clicks.
        View header = getLayoutInflater().inflate(R.layout.detail_event_header, list, false);
        mTitle = (TextView) header.findViewById(R.id.detail_event_title);
        mInfo = (TextView) header.findViewById(R.id.detail_event_info);
        mStatus = (TextView) header.findViewById(R.id.detail_status);
        mStatsButton = header.findViewById(R.id.detail_stats_button);
        // The button is only visible after showEvent, so mEvent is set by the time it can be
        // tapped.
        mStatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ApplicationBase) getApplication()).showEventStats(EventDetailActivity.this, mEvent);
            }
        });
        list.addHeaderView(header, null, false);
        mAdapter = new RowsAdapter();
        list.setAdapter(mAdapter);

        mBanner = (AnimatingLinearLayout) findViewById(R.id.detail_checkin_banner);
        mBannerText = (TextView) findViewById(R.id.detail_checkin_banner_text);

        // The event is fetched once per activity instance, not on every start.
        loadEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStarted = true;
        EventBus.getDefault().register(this);
        // Matched by removeListenerForInterestingEvent with the same id in onStop.
        Model.getInstance().getLiveCheckInInfoRouter().setListenerForInterestingEvent(mEventId, mCheckInEventListener);
        Model.getInstance().getLiveCheckInInfoRouter().startUpdatingOnStart();
        // Returns at once if the event has not loaded yet; the load callback calls it again.
        startUpdates();
    }

    @Override
    protected void onStop() {
        mStarted = false;
        EventBus.getDefault().unregister(this);
        Model.getInstance().getLiveCheckInInfoRouter().removeListenerForInterestingEvent(mEventId);
        Model.getInstance().getLiveCheckInInfoRouter().stopUpdatingOnStop();
        // Nulling the controller lets the next onStart pass startUpdates' guard and build a new
        // one.
        if (mUpdatesController != null) {
            mUpdatesController.stop();
            mUpdatesController = null;
        }
        super.onStop();
    }

    /**
     * Delivered by EventBus by method name, and only while the screen is registered, between
     * onStart and onStop. Before the event has loaded there is no controller, so the request is
     * dropped.
     */
    public void onEvent(EventDetailsRefreshEvent event) {
        if (mUpdatesController != null) {
            mUpdatesController.doSingleUpdate();
        }
    }

    private void loadEvent() {
        mStatus.setText(R.string.detail_loading);
        mStatus.setVisibility(View.VISIBLE);
        // The result arrives later through the listener, after onCreate has returned and possibly
        // after onStart has run.
        EventInfoCall.doAsyncGet(mEventId, new WebApiResponseTaskListener<EventItem>() {
            @Override
            public void onLoadComplete(Integer statusCode, EventItem event) {
                // A screen that is closing ignores the result.
                if (isFinishing()) {
                    return;
                }
                // On failure the status keeps showing the error, and since mEvent stays null, no
                // updates ever start for this screen.
                if (event == null) {
                    mStatus.setText(R.string.detail_event_failed);
                    return;
                }
                mEvent = event;
                showEvent();
                // Covers the case where onStart ran before the event arrived; otherwise the guard
                // in startUpdates stops it.
                startUpdates();
            }
        });
    }

    private void showEvent() {
        setTitle(mEvent.title);
        mTitle.setText(mEvent.title);
        // Multiplying by 1000L keeps the product in long: for example 1,000,000,000 seconds
        // becomes 1,000,000,000,000 ms, beyond the int range.
        String when = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(new Date(mEvent.dateTimeUtcSeconds * 1000L));
        // Without a venue only the time is shown. With one, the string resource combines venue
        // name, city and time.
        mInfo.setText(mEvent.venue == null ? when
                : getString(R.string.detail_event_info, mEvent.venue.name, mEvent.venue.city, when));
        mStatsButton.setVisibility(View.VISIBLE);
    }

    /**
     * A new controller starts from nothing, so the rows it will send again are dropped first.
     */
    private void startUpdates() {
        // All three conditions must hold, because this is reached from both onStart and the load
        // callback in either order.
        if (mEvent == null || !mStarted || mUpdatesController != null) {
            return;
        }
        mNewsRows.clear();
        mUpdatesController = new UnifiedEventUpdatesController(this, mEventId,
                mEvent.dateTimeUtcSeconds, mUpdatesListener);
        // A polling controller keeps fetching while the screen is started; otherwise a single
        // fetch is made.
        if (mPollForUpdates) {
            mUpdatesController.start();
        } else {
            mUpdatesController.doSingleUpdate();
        }
    }

    private void addUpdates(EventUpdatesResponse response) {
        // A null list in a response keeps the previous one. A non-null list replaces it whole,
        // copied into a list of the base row type.
        if (response.inGameEvents != null) {
            mInGameEvents = new ArrayList<GenericEventDetail>(response.inGameEvents);
        }
        if (response.checkins != null) {
            mCheckIns = new ArrayList<GenericEventDetail>(response.checkins);
        }
        // Each tweet is wrapped in a TweetDetail and appended to the rows kept from earlier
        // responses.
        if (response.tweets != null) {
            for (TweetItem tweet : response.tweets) {
                mNewsRows.add(new TweetDetail(tweet));
            }
        }
        if (response.commentary != null) {
            // Commentary entries are already rows and are appended as they are.
            mNewsRows.addAll(Arrays.asList(response.commentary));
        }
        // The shown list is rebuilt from scratch each time, in the order in-game, check-ins, news,
        // before sorting.
        mRows.clear();
        mRows.addAll(mInGameEvents);
        mRows.addAll(mCheckIns);
        mRows.addAll(mNewsRows);
        // Comparing b to a sorts newest first: times 1000, 3000 and 2000 become 3000, 2000, 1000.
        // Long.compare avoids the overflow a subtraction could hit. Collections.sort is stable, so
        // rows with equal times keep the build order above.
        Collections.sort(mRows, new Comparator<GenericEventDetail>() {
            @Override
            public int compare(GenericEventDetail a, GenericEventDetail b) {
                return Long.compare(b.getTimestampMs(), a.getTimestampMs());
            }
        });
        // An empty result shows the no-updates message in the status line; any rows hide the
        // status line.
        if (mRows.isEmpty()) {
            mStatus.setText(R.string.detail_no_updates);
            mStatus.setVisibility(View.VISIBLE);
        } else {
            mStatus.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A non-empty message from the router is shown as it is. Otherwise the text is built from the
     * name and count. The banner is shown and animated again on every check-in.
     */
    private void showCheckInBanner(String name, int count, String msg) {
        XLog.d("interesting check-in: " + name + " " + count);
        mBannerText.setText(TextUtils.isEmpty(msg)
                ? getString(R.string.detail_checkin_banner, name, count) : msg);
        mBanner.setVisibility(View.VISIBLE);
        mBanner.startHeightAnimation();
    }

    /**
     * Reads the activity's mRows directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class RowsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public GenericEventDetail getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not identify a row across refreshes.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return EventType.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            // Because the view type follows the row type, a recycled convertView always comes from
            // a row of the same kind, and bindData can expect its own holder in the tag.
            return getItem(position).getEventType().ordinal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GenericEventDetail row = getItem(position);
            // A null convertView means a fresh inflation from the row's own layout, which then
            // needs its holder built in bindData.
            boolean aNewView = convertView == null;
            View v = aNewView
                    ? LayoutInflater.from(EventDetailActivity.this).inflate(row.getRowLayout(), parent, false)
                    : convertView;
            row.bindData(v, aNewView, mEvent);
            return v;
        }
    }

    /**
     * A tweet about the event, with its photo when it has one.
     */
    private static class TweetDetail extends GenericEventDetail {
        /**
         * A tweet row. Unlike the other rows, which arrive from the response as rows, tweets are
         * wrapped here.
         */
        private final TweetItem mTweet;

        TweetDetail(TweetItem tweet) {
            mTweet = tweet;
        }

        @Override
        public void bindData(View v, boolean aNewView, EventItem rawEvent) {
            TweetHolder holder;
            // The holder is made once per inflated view and kept in its tag, so later binds skip
            // the findViewById calls.
            if (aNewView) {
                holder = new TweetHolder();
                holder.profileImage = (ImageView) v.findViewById(R.id.detail_tweet_profile_image);
                holder.name = (TextView) v.findViewById(R.id.detail_tweet_name);
                holder.time = (TextView) v.findViewById(R.id.detail_tweet_time);
                holder.text = (TextView) v.findViewById(R.id.detail_tweet_text);
                holder.photo = (ImageView) v.findViewById(R.id.detail_tweet_photo);
                v.setTag(holder);
            } else {
                holder = (TweetHolder) v.getTag();
            }
            holder.name.setText(v.getContext().getString(R.string.detail_tweet_from,
                    mTweet.from_user_name, mTweet.from_user));
            // A tweet without a creation time shows an empty time.
            holder.time.setText(mTweet.created_at == null ? ""
                    : DateUtils.formatTimeAgoIfLastWeek(mTweet.created_at.getTime()));
            holder.text.setText(mTweet.text);
            // The profile image is loaded again on every bind, since the view may be showing
            // another tweet.
            PicassoFix.with(v.getContext()).load(mTweet.profile_image_url).into(holder.profileImage);
            String photoUrl = mTweet.getPhotoUrl();
            // Visibility is set in both branches, because a recycled view may still be hidden or
            // shown from its last tweet.
            if (photoUrl == null) {
                holder.photo.setVisibility(View.GONE);
            } else {
                holder.photo.setVisibility(View.VISIBLE);
                PicassoFix.with(v.getContext()).load(photoUrl).placeholder(R.drawable.detail_photo_placeholder)
                        .into(holder.photo);
            }
        }

        @Override
        public int getRowLayout() {
            return R.layout.detail_row_tweet;
        }

        @Override
        public EventType getEventType() {
            return EventType.TWEET;
        }

        @Override
        public long getTimestampMs() {
            // A tweet without a creation time sorts after every dated row.
            return mTweet.created_at == null ? 0 : mTweet.created_at.getTime();
        }
    }

    /**
     * Views of one tweet row, stored in the row view's tag by TweetDetail.bindData.
     */
    static class TweetHolder {
        ImageView profileImage;
        TextView name;
        TextView time;
        TextView text;
        ImageView photo;
    }
}
