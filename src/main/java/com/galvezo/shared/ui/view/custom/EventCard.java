/*
 * Renders one event as a card. It swaps between three layouts depending on the event and fills in
 * the time and title line, team names, image, score, channel logo and an on-now marker. It then
 * keeps the score, check-in count and check-in button in sync with the shared Model through
 * java.util.Observer instances. setDataToDisplayAndSetupObservers first calls releaseObserverRefs,
 * so a reused card detaches from its previous event before it binds a new one. The check-in button
 * updates the local state at once, then calls the server, and puts the state back if the call
 * fails.
 */
package com.galvezo.shared.ui.view.custom;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.EventItem;
import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.util.CommunicationUtility;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.galvezo.shared.fragments.SocialLoginFragment;
import com.galvezo.shared.model.LiveCheckInInfoRouter;
import com.galvezo.shared.model.LiveCheckInUserState;
import com.galvezo.shared.model.LiveScoresRouter;
import com.galvezo.shared.model.Model;
import com.galvezo.shared.remote.picasso.PicassoFix;
import com.galvezo.shared.remote.webapi.galvezo.requests.EventCheckInCall;
import com.galvezo.shared.remote.webapi.galvezo.requests.EventCheckOutCall;
import com.galvezo.shared.util.XLog;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Observable;
import java.util.Observer;

public class EventCard extends FrameLayout {
    /**
     * Each value selects one layout resource in setLayoutBasedOnSportType.
     */
    private enum ShowingType {
        CRICKET,
        DEFAULT,
        ASTRO_WITH_AOTG_LINK
    }

    public interface CheckoutRequestListener {
        void checkoutRequested(EventCard eventCard);
    }

    /**
     * A single Picasso instance shared by every card, built once in the static initializer with a
     * listener that logs failed loads.
     */
    private static Picasso sPicasso;
    private ImageButton mAOTGButton;
    private TextView mAttractionLineOne;
    private TextView mAttractionLineTwo;
    private ImageView mChannelLogo;
    private ImageButton mCheckInButton;
    private Observer mCheckInCountObserver;
    private Observer mCheckInStateObserver;
    private TextView mCheckinCount;
    private View.OnClickListener mCheckInButtonListener = new View.OnClickListener() {
        // A selected button means checked in, so a click requests the opposite state: selected
        // leads to a check-out call, unselected to a check-in call. The checkout listener is told
        // only in the check-out case, right after the call starts and before any result arrives.
        public void onClick(View view) {
            boolean currentState = mCheckInButton.isSelected();
            doRemoteCallIfNetworkConnection(!currentState);

            if (currentState && mCheckoutRequestListener !=  null) {
                mCheckoutRequestListener.checkoutRequested(EventCard.this);
            }
        }
    };
    private CheckoutRequestListener mCheckoutRequestListener;
    private Context mContext;
    private EventItem mEventItem;
    private ImageView mImage;
    private SocialLoginFragment.LoginFragmentHost mLoginFragmentHost;
    private View mOnNow;
    private TextView mScoreLineOne;
    private TextView mScoreLineTwo;
    private Observer mScoreObserver;
    private ShowingType mShowingLayoutForViewType;
    private TextView mTitle;

    static {
        sPicasso = PicassoFix.getSafeBuilder().listener(new PicassoListener()).build();
    }

    public EventCard(Context context) {
        super(context);
        mContext = context;
    }

    public EventCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public EventCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void setLayoutBasedOnSportType(ShowingType newType) {
        // Inflates only when the type changes, so a reused card showing the same kind of event
        // keeps its views. removeAllViews stops layouts from stacking, and grabViewHandles must
        // follow the inflate because the old references point at views that were just removed.
        if (mShowingLayoutForViewType != newType) {
            removeAllViews();
            mShowingLayoutForViewType = newType;
            int layoutID = R.layout.view_event_card_default;

            if (mShowingLayoutForViewType == ShowingType.CRICKET) {
                layoutID = R.layout.view_event_card_cricket;
            } else if (mShowingLayoutForViewType == ShowingType.ASTRO_WITH_AOTG_LINK) {
                layoutID = R.layout.view_event_card_default_aotg;
            }
            inflate(getContext(), layoutID, this);
            grabViewHandles();
        }
    }

    private void grabViewHandles() {
        mTitle = (TextView) findViewById(R.id.event_card_title);
        mAttractionLineOne = (TextView) findViewById(R.id.event_card_attraction_line_1);
        mAttractionLineTwo = (TextView) findViewById(R.id.event_card_attraction_line_2);
        mScoreLineOne = (TextView) findViewById(R.id.event_card_score_line_1);
        mScoreLineTwo = (TextView) findViewById(R.id.event_card_score_line_2);
        mImage = (ImageView) findViewById(R.id.event_card_main_image);
        mCheckinCount = (TextView) findViewById(R.id.event_card_checkin_count);
        mCheckInButton = (ImageButton) findViewById(R.id.event_card_check_in_button);
        mCheckInButton.setOnClickListener(mCheckInButtonListener);
        mOnNow = findViewById(R.id.event_card_on_now);
        mChannelLogo = (ImageView) findViewById(R.id.event_card_channel_logo);

        // The button is looked up only for the AOTG layout; with the other layouts mAOTGButton
        // keeps whatever value it had before.
        if (mShowingLayoutForViewType == ShowingType.ASTRO_WITH_AOTG_LINK) {
            mAOTGButton = (ImageButton) findViewById(R.id.event_card_aotg_button);
        }
    }

    public void setDataToDisplayAndSetupObservers(EventItem eventItem, SocialLoginFragment.LoginFragmentHost host, boolean bindLiveData) {
        mLoginFragmentHost = host;
        // Release has to happen before mEventItem is replaced, because releaseObserverRefs finds
        // the observables it detaches from by the old event's id.
        releaseObserverRefs();
        mEventItem = eventItem;
        if (mEventItem.isCricket()) {
            setLayoutBasedOnSportType(ShowingType.CRICKET);
        } else if (mEventItem.isAstroWithAOTG() && mContext.getPackageName().equals("com.astro.stadium.activities")) {
            setLayoutBasedOnSportType(ShowingType.ASTRO_WITH_AOTG_LINK);
        } else {
            setLayoutBasedOnSportType(ShowingType.DEFAULT);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat("h:mm a").format(eventItem.getCalender().getTime()));
        sb.append(", ");
        // The title is the "h:mm a" start time plus ", " plus espnTitle when it is non-empty.
        // Otherwise it uses the first event group's name, except that one specific app package
        // shows the venue name when one is present. For example, an event without espnTitle in
        // another package reads "7:30 PM, " followed by the group name.
        if (eventItem.espnTitle != null && !eventItem.espnTitle.isEmpty()) {
            sb.append(eventItem.espnTitle);
        } else if (!mContext.getPackageName().equals("com.superrugby.mobile") || eventItem.venue == null || eventItem.venue.name == null) {
            sb.append(eventItem.eventGroups[0].name);
        } else {
            sb.append(eventItem.venue.name);
        }
        mTitle.setText(sb.toString());
        // With fewer than two attractions, line one shows the event title and line two is blanked,
        // so no text is left over from a previous event.
        if (eventItem.attractions == null || eventItem.attractions.length < 2) {
            mAttractionLineOne.setText(eventItem.title);
            mAttractionLineTwo.setText("");
        } else {
            mAttractionLineOne.setText(eventItem.attractions[0].getName());
            mAttractionLineTwo.setText(eventItem.attractions[1].getName());
        }
        // Cancels any pending load and clears the image, so a reused card neither shows the
        // previous event's picture nor has a late load land on it.
        sPicasso.cancelRequest(mImage);
        mImage.setImageDrawable(null);
        String key = "320x200";
        // The "320x200" entry is preferred and "150x150" is used when the first is missing or
        // null; if both are absent the image stays empty.
        if (!eventItem.images.containsKey(key) || eventItem.images.get(key) == null) {
            key = "150x150";
            if (eventItem.images.containsKey(key) && eventItem.images.get(key) != null) {
                sPicasso.load(eventItem.images.get(key)).into(mImage);
            }
        } else {
            sPicasso.load(eventItem.images.get(key)).into(mImage);
        }
        LiveScoresRouter.Score score = Model.getInstance().getLiveScoresRouter().getScore(eventItem.id);
        if (score.anySet()) {
            mScoreLineOne.setVisibility(View.VISIBLE);
            mScoreLineTwo.setVisibility(View.VISIBLE);
            mScoreLineOne.setText(String.valueOf(score.getHome()));
            mScoreLineTwo.setText(String.valueOf(score.getAway()));
        } else {
            // INVISIBLE rather than GONE keeps the score lines' space in the layout when no score
            // is set.
            mScoreLineOne.setVisibility(View.INVISIBLE);
            mScoreLineTwo.setVisibility(View.INVISIBLE);
            mScoreLineOne.setText("");
            mScoreLineTwo.setText("");
        }

        // The channel logo is shown only for that specific package when a channel id is present;
        // the image address is built from the channel id.
        if (mEventItem.stadiumAstro != null && mEventItem.stadiumAstro.channelid != null && mContext.getPackageName().equals("com.astro.stadium.activities")) {
            sPicasso.load("http://cdn.media-host.example/resource/img/channels/epg/retina/" + mEventItem.stadiumAstro.channelid + ".png").into(mChannelLogo);
            mChannelLogo.setVisibility(View.VISIBLE);
        } else {
            mChannelLogo.setVisibility(View.GONE);
        }

        // This uses the same condition that chose the AOTG layout, so mAOTGButton has been looked
        // up from the current layout before a listener is set on it.
        if (mEventItem.isAstroWithAOTG() && mContext.getPackageName().equals("com.astro.stadium.activities")) {
            setUpAOTGButtonClickListener();
        }

        // The on-now marker stays gone unless isMatchOnNow holds.
        mOnNow.setVisibility(isMatchOnNow() ? View.VISIBLE : View.GONE);
        // The score object read above is passed on, so its observer reads the same instance that
        // was just displayed.
        setupLiveDataObservers(score, bindLiveData);
    }

    private void setUpAOTGButtonClickListener() {
        mAOTGButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // If the target package is installed, its launch intent is started; otherwise a
                // store page is opened with ACTION_VIEW.
                if (doesPackageExist("com.astro.astro")) {
                    Intent sendIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.astro.astro");
                    mContext.startActivity(sendIntent);
                    return;
                }
                mContext.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.astro.astro")));
            }
        });
    }

    public boolean doesPackageExist(String targetPackage) {
        // Scans every installed application, with no extra info flags, and compares package names.
        for (ApplicationInfo info : mContext.getPackageManager().getInstalledApplications(0)) {
            if (info.packageName.equals(targetPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The observer re-reads the captured score on every update and always shows both lines. The
     * check-in count and the button's checked-in (selected) state are shown now and, with data
     * binding, kept current the same way.
     */
    private void setupLiveDataObservers(final LiveScoresRouter.Score score, boolean doDataBinding) {
        // Both values are displayed now even without data binding. The observers capture these
        // same final objects and re-read them on each notification instead of using the update
        // arguments.
        final LiveCheckInInfoRouter.CheckInCount count = Model.getInstance().getLiveCheckInInfoRouter().getCheckInCountForEvent(mEventItem.id);
        final LiveCheckInUserState.CheckInState checkInState = Model.getInstance().getLiveCheckInUserState().getCheckInState(mEventItem.id);
        mCheckinCount.setText(count.getFriendlyUiCount());
        mCheckInButton.setSelected(checkInState.isCheckedIn());
        if (doDataBinding) {
            mScoreObserver = new Observer() {
                public void update(Observable o, Object arg) {
                    mScoreLineOne.setVisibility(View.VISIBLE);
                    mScoreLineTwo.setVisibility(View.VISIBLE);
                    mScoreLineOne.setText(String.valueOf(score.getHome()));
                    mScoreLineTwo.setText(String.valueOf(score.getAway()));
                }
            };
            score.addObserver(mScoreObserver);
            mCheckInCountObserver = new Observer() {
                public void update(Observable o, Object arg) {
                    mCheckinCount.setText(count.getFriendlyUiCount());
                }
            };
            count.addObserver(mCheckInCountObserver);
            mCheckInStateObserver = new Observer() {
                public void update(Observable o, Object arg) {
                    mCheckInButton.setSelected(checkInState.isCheckedIn());
                }
            };
            checkInState.addObserver(mCheckInStateObserver);
        }
    }

    public void releaseObserverRefs() {
        // Does nothing unless an event is bound. It looks the three observables up again by the
        // event id and removes this card's observers from each.
        if (mEventItem != null) {
            // release any bindings or observed live data dependencies I have
            Model.getInstance().getLiveScoresRouter().getScore(mEventItem.id).deleteObserver(mScoreObserver);
            Model.getInstance().getLiveCheckInInfoRouter().getCheckInCountForEvent(mEventItem.id).deleteObserver(mCheckInCountObserver);
            Model.getInstance().getLiveCheckInUserState().getCheckInState(mEventItem.id).deleteObserver(mCheckInStateObserver);

            // release references to objects
            mEventItem = null;
            mScoreObserver = null;
            mCheckInCountObserver = null;
            mLoginFragmentHost = null;
        }
    }

    private void doRemoteCallIfNetworkConnection(boolean isCheckinAction) {
        // When offline the user only sees a toast and the local check-in state is left untouched.
        if (CommunicationUtility.isOnline(getContext())) {
            beginLegacyStyleRemoteDataLoad(isCheckinAction);
        } else {
            Toast.makeText(getContext(), R.string.check_in_failed_no_network, Toast.LENGTH_SHORT).show();
        }
    }

    private void beginLegacyStyleRemoteDataLoad(final boolean isCheckinAction) {
        final String eventId = mEventItem.id;
        final LiveCheckInUserState.CheckInState checkInState = Model.getInstance().getLiveCheckInUserState().getCheckInState(eventId);
        // The state is updated optimistically before the request starts, so the button changes at
        // once through the state observer.
        checkInState.setLocalCheckInState(isCheckinAction, true);


        WebApiResponseTaskListener<Response<?>> listener = new WebApiResponseTaskListener<Response<?>>() {
            @Override
            public void onLoadComplete(Integer statusCode, Response<?> response) {

                // A null response is treated as a network failure. A failed call puts the local
                // check-in state back.
                if (response == null) {
                    Toast.makeText(getContext(), R.string.check_in_status_change_failed_network_error, Toast.LENGTH_SHORT).show();
                    checkInState.setLocalCheckInState(!isCheckinAction, true);
                } else if (response.error == null) {
                    // the local check-in state was already updated
                } else {
                    String message = response.error;
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    checkInState.setLocalCheckInState(!isCheckinAction, true);
                }

            }
        };

        // The same listener handles both calls; only the endpoint differs, chosen by the requested
        // direction.
        if (isCheckinAction) {
            EventCheckInCall.doAsyncGet(getContext(), eventId, listener);
        } else {
            EventCheckOutCall.doAsyncGet(getContext(), eventId, listener);
        }
    }

    private boolean isPastMatchStartTime() {
        // dateTimeUtcSeconds is in seconds, so it is multiplied by 1000L as a long to compare with
        // milliseconds; for example, 1,700,000,000 s becomes 1,700,000,000,000 ms.
        return System.currentTimeMillis() > mEventItem.dateTimeUtcSeconds * 1000L;
    }

    private boolean isMatchOnNow() {
        // ended is a boxed Boolean. It is checked for null before it is unboxed, and an unknown
        // ended value means the marker is not shown.
        return mEventItem.ended != null && isPastMatchStartTime() && !mEventItem.ended;
    }

    public static class PicassoListener implements Picasso.Listener {
        /**
         * Failed loads are only logged with their address and the exception message; the target
         * image view keeps whatever it showed before.
         */
        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
            XLog.w("Image load failed: " + uri + " : " + e.getMessage());
        }
    }

    public void setCheckoutRequestListener(CheckoutRequestListener listener) {
        // Only one listener is held; a later call replaces the earlier one.
        mCheckoutRequestListener = listener;
    }
}
