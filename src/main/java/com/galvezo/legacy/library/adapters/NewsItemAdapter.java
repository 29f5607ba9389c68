/*
 * Feeds a paged list of news items, drawing each row either through a per-type binder or through
 * one legacy all-in-one view holder. getItemViewType picks the row kind by asking
 * getBinderDefForType for the holder number alone. getInternalViewDelegate later asks again with a
 * new binder, lets it build a holder on a new view and binds the item's data. Items no type check
 * recognizes fall back to the legacy layout, and any exception while drawing produces an error row
 * that is not reused. End-of-list events from the paging base go straight to the supplied
 * callback.
 */
package com.galvezo.legacy.library.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvezo.legacy.library.adapters.binders.AstroVideoBinder;
import com.galvezo.legacy.library.adapters.binders.CricketEndOfPlayBinder;
import com.galvezo.legacy.library.adapters.binders.CricketStartOfPlayBinder;
import com.galvezo.legacy.library.adapters.binders.EspnImageRowBinder;
import com.galvezo.legacy.library.adapters.binders.EspnVideoRowBinder;
import com.galvezo.legacy.library.adapters.binders.InstagramRowBinder;
import com.galvezo.legacy.library.adapters.binders.NewsBinder;
import com.galvezo.legacy.library.adapters.binders.RootBinder;
import com.galvezo.legacy.library.adapters.binders.SocialCheckInBinder;
import com.galvezo.legacy.library.adapters.binders.SocialJoinBinder;
import com.galvezo.legacy.library.adapters.binders.SocialLikesBinder;
import com.galvezo.legacy.library.adapters.binders.SocialThumbBinder;
import com.galvezo.legacy.library.adapters.binders.SystemRowBinder;
import com.galvezo.legacy.library.adapters.binders.TweetRowBinder;
import com.galvezo.legacy.library.adapters.binders.WicketRowBinder;
import com.galvezo.legacy.library.adapters.binders.YoutubeOfficialBinder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.FontUtil;
import com.galvezo.legacy.library.viewholders.LegacyNewsItemsViewHolder;
import com.galvezo.shared.remote.picasso.PicassoFix;
import com.galvezo.shared.ui.view.widgets.PagedBaseAdapter;
import com.galvezo.shared.ui.view.widgets.PagedListCallback;
import com.galvezo.shared.util.XLog;
import com.octo.android.robospice.SpiceManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;


public class NewsItemAdapter extends PagedBaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty so getCount is zero before any data arrives; setFeedItems replaces this with
     * the caller's list itself, not a copy.
     */
    private ArrayList<NewsItem> mFeedItems = new ArrayList<NewsItem>();
    private final PagedListCallback mPagedListCallbackDelegate;
    private final SpiceManager mSpiceManager;
    /**
     * Screen density, passed only to SystemRowBinder.
     */
    private final float mDensityMult;
    /**
     * One Picasso instance shared by every adapter, built once at class load. Its listener logs
     * failed image loads.
     */
    private static final Picasso sPicasso = PicassoFix.getSafeBuilder().listener(new PicassoListener()).build();

    /**
     * Row type for items getBinderDefForType rejects; the holder numbers below start at 1 so they
     * never clash with it.
     */
    private static final int VIEW_TYPE_LEGACY_ALL_IN_ONE = 0;

    private interface BlankHolderTypeNums {
        public static final int BLANK_SMALL_THUMB_HOLDER = 1;
        public static final int BLANK_VIDEO_HOLDER = 9; // not returned by getBinderDefForType
        public static final int BLANK_CRICKET_PLAY_HOLDER = 2;
        public static final int BLANK_LRG_IMG_HOLDER = 3;
        public static final int BLANK_SYSTEM_HOLDER = 4;
        public static final int BLANK_WICKET_ROW_HOLDER = 5;
        public static final int BLANK_LARGE_THUMB_HOLDER = 6;
        public static final int BLANK_NEWS_HOLDER = 7;
        public static final int BLANK_TWEET_HOLDER = 8;
        public static final int BLANK_ESPN_IMAGE_HOLDER = 10;
        public static final int BLANK_ESPN_VIDEO_HOLDER = 11;
        public static final int BLANK_ASTRO_VIDEO_HOLDER = 12;
        public static final int BLANK_YOUTUBE_OFFICIAL_VIDEO_HOLDER = 13;

        /**
         * Its length sizes getViewTypeCount, so a new holder number must be added here too and
         * must stay below length + 1.
         */
        public static final int[] ALL = new int[]{
                BLANK_SMALL_THUMB_HOLDER,
                BLANK_VIDEO_HOLDER,
                BLANK_CRICKET_PLAY_HOLDER,
                BLANK_LRG_IMG_HOLDER,
                BLANK_SYSTEM_HOLDER,
                BLANK_WICKET_ROW_HOLDER,
                BLANK_LARGE_THUMB_HOLDER,
                BLANK_NEWS_HOLDER,
                BLANK_TWEET_HOLDER,
                BLANK_ESPN_IMAGE_HOLDER,
                BLANK_ESPN_VIDEO_HOLDER,
                BLANK_ASTRO_VIDEO_HOLDER,
                BLANK_YOUTUBE_OFFICIAL_VIDEO_HOLDER
        };
    }


    /**
     * Keeps the activity as the context for binders and the legacy holder, and builds the inflater
     * from it.
     */
    public NewsItemAdapter(final Activity context, final PagedListCallback callback, final SpiceManager spiceManager) {
        mSpiceManager = spiceManager;
        mDensityMult = context.getResources().getDisplayMetrics().density;
        mContext = context;
        mPagedListCallbackDelegate = callback;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mFeedItems == null ? 0 : mFeedItems.size();
    }

    @Override
    public NewsItem getItem(int i) {
        return mFeedItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Runs for each position the list lays out, so the lookup passes createBinder false and builds
     * no binder just to learn the number.
     */
    @Override
    public int getItemViewType(final int position) {
        final NewsItem item = getItem(position);
        try {
            return getBinderDefForType(item, false).blankHolderTypeInt;
        } catch (NewsItem.UnsupportedTypeException ex) {
            XLog.w("should move type over to use the new cleaner holder pattern:" + item.getType() + "/" + item.getSubType());
            return VIEW_TYPE_LEGACY_ALL_IN_ONE;
        }
    }

    /**
     * With 13 holder numbers this gives 14, and every value getItemViewType returns (0 to 13) is
     * below it, as the list's view recycling requires.
     */
    @Override
    public int getViewTypeCount() {
        // all blank holder types plus the legacy type
        return BlankHolderTypeNums.ALL.length + 1;
    }

    /**
     * Checks run in order and the first match wins, so the cricket-wicket subtype is caught before
     * the system, ESPN or tweet checks see the item. Several kinds share a holder number (the four
     * social kinds share 1, start and end of play share 2), so a view recycled from one may be
     * bound by the other's binder. A null item throws RuntimeException; an item matching nothing
     * throws UnsupportedTypeException, which getItemViewType turns into the legacy type.
     */
    public BinderDef getBinderDefForType(final NewsItem item, final boolean createBinder) throws NewsItem.UnsupportedTypeException {
        if (item == null) {
            throw new RuntimeException("cant pass a null news item");
        } else if (item.isSubTypeCricketWicket()) {
            return new BinderDef(createBinder ? new WicketRowBinder() : null, BlankHolderTypeNums.BLANK_WICKET_ROW_HOLDER);
        } else if (item.isSystemType()) {
            return new BinderDef(createBinder ? new SystemRowBinder(mDensityMult) : null, BlankHolderTypeNums.BLANK_SYSTEM_HOLDER);
        } else if (item.isEspnImageType()) {
            return new BinderDef(createBinder ? new EspnImageRowBinder() : null, BlankHolderTypeNums.BLANK_ESPN_IMAGE_HOLDER);
        } else if (item.isEspnVideoType()) {
            return new BinderDef(createBinder ? new EspnVideoRowBinder() : null, BlankHolderTypeNums.BLANK_ESPN_VIDEO_HOLDER);
        } else if (item.isTweet()) {
            return new BinderDef(createBinder ? new TweetRowBinder() : null, BlankHolderTypeNums.BLANK_TWEET_HOLDER);
        } else if (item.isInstagram()) {
            return new BinderDef(createBinder ? new InstagramRowBinder() : null, BlankHolderTypeNums.BLANK_LRG_IMG_HOLDER);
        } else if (item.isSubTypeCricketStartOfPlay()) {
            return new BinderDef(createBinder ? new CricketStartOfPlayBinder() : null, BlankHolderTypeNums.BLANK_CRICKET_PLAY_HOLDER);
        } else if (item.isSubTypeCricketEndOfPlay()) {
            return new BinderDef(createBinder ? new CricketEndOfPlayBinder() : null, BlankHolderTypeNums.BLANK_CRICKET_PLAY_HOLDER);
        } else if (item.getUncastData() instanceof NewsItem.DataSocialCheckIn) {
            return new BinderDef(createBinder ? new SocialCheckInBinder() : null, BlankHolderTypeNums.BLANK_SMALL_THUMB_HOLDER);
        } else if (item.getUncastData() instanceof NewsItem.DataSocialLike) {
            return new BinderDef(createBinder ? new SocialLikesBinder() : null, BlankHolderTypeNums.BLANK_SMALL_THUMB_HOLDER);
        } else if (item.getUncastData() instanceof NewsItem.DataSocialJoin) {
            return new BinderDef(createBinder ? new SocialJoinBinder() : null, BlankHolderTypeNums.BLANK_SMALL_THUMB_HOLDER);
        } else if (item.getUncastData() instanceof NewsItem.DataSocialThumb) {
            return new BinderDef(createBinder ? new SocialThumbBinder() : null, BlankHolderTypeNums.BLANK_SMALL_THUMB_HOLDER);
        } else if (item.getUncastData() instanceof NewsItem.DataAstroVideo) {
            return new BinderDef(createBinder ? new AstroVideoBinder() : null, BlankHolderTypeNums.BLANK_ASTRO_VIDEO_HOLDER);
        } else if (item.getUncastData() instanceof NewsItem.DataYoutubeOfficial) {
            return new BinderDef(createBinder ? new YoutubeOfficialBinder() : null, BlankHolderTypeNums.BLANK_YOUTUBE_OFFICIAL_VIDEO_HOLDER);
        } else if (item.getUncastData() instanceof NewsItem.DataNews) {
            return new BinderDef(createBinder ? new NewsBinder(this, mSpiceManager) : null, BlankHolderTypeNums.BLANK_NEWS_HOLDER);
        } else {
            throw new NewsItem.UnsupportedTypeException("unsupported:" + item.getType());
        }
    }

    /**
     * Pairs an optional binder with its holder number; mRootBinder is null when createBinder was
     * false.
     */
    private static class BinderDef {
        public final RootBinder mRootBinder;
        public final int blankHolderTypeInt;

        private BinderDef(final RootBinder rootBinder, final int blankHolderTypeInt) {
            mRootBinder = rootBinder;
            this.blankHolderTypeInt = blankHolderTypeInt;
        }
    }

    @Override
    public View getViewDelegate(final int i, View convertView, ViewGroup viewGroup) {
        if (convertView != null && convertView.getId() == R.id.list_item_error_inflating) {
            convertView = null; // if the convertView is a complete error draw...then dont reuse that view, get a new one
        }
        View view = getInternalViewDelegate(i, convertView, viewGroup);
        // Fonts are overridden only on newly built views, including one built after an error row
        // was dropped above; a recycled view keeps the fonts it got when first built.
        if (convertView == null) {
            FontUtil.overrideFonts(view);
        }
        return view;
    }

    private View getInternalViewDelegate(final int i, View convertView, ViewGroup viewGroup) {
        try {
            final NewsItem newsItem = getItem(i);
            // getBinderDefForType runs once here to choose the type and, for binder rows, again
            // below with createBinder true, so every draw gets a new binder instance.
            if (getItemViewType(i) == VIEW_TYPE_LEGACY_ALL_IN_ONE) {
                return getInternalViewDelegateLEGACY(i, convertView, viewGroup, newsItem);
            }
            final BinderDef binderDef = getBinderDefForType(newsItem, true);
            final RootBinder rootBinder = binderDef.mRootBinder;

            // The binder gets the shared Picasso and the context before it builds a holder or
            // binds data; a recycled view goes straight to setData without a new holder.
            rootBinder.setContext(sPicasso, mContext);
            if (convertView == null) {
                convertView = rootBinder.createHolderObject().getViewAndTag(mInflater, viewGroup);
            }
            rootBinder.setData(newsItem.getUncastData(), convertView);
            return convertView;
        } catch (Exception ex) {
            ex.printStackTrace();
            return mInflater.inflate(R.layout.list_item_error_inflating, viewGroup, false);
        }
    }

    @Deprecated
    private View getInternalViewDelegateLEGACY(final int i, View convertView, ViewGroup viewGroup, final NewsItem newsItem) {
        final LegacyNewsItemsViewHolder viewHolder;
        // A recycled view is reused only if its tag is a legacy holder; anything else, such as a
        // view from a binder row, gets a new legacy layout.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof LegacyNewsItemsViewHolder)) {
            convertView = mInflater.inflate(R.layout.list_item_news_legacy_all_in_one, viewGroup, false);
            viewHolder = new LegacyNewsItemsViewHolder(convertView, mContext);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LegacyNewsItemsViewHolder) convertView.getTag();
        }
        // With no image holder the bind is skipped with a warning, leaving the row as inflated or
        // as last bound.
        if (newsItem != null && viewHolder != null && viewHolder.getImageHolder() != null) {
            viewHolder.bind(mContext, newsItem);
        } else {
            XLog.w("not binding - how can this be!");
        }

        return convertView;
    }

    @Override
    public void firstTimeEndOfListReached(final int lastItemInDataset) {
        // Passes the last dataset index unchanged to the callback given to the constructor.
        mPagedListCallbackDelegate.firstTimeEndOfListReached(lastItemInDataset);
    }

    /**
     * Stores the caller's list itself, so later changes to it show up here; the base's end-of-list
     * position is reset to -1 so it does not carry over from the previous list.
     */
    public void setFeedItems(final ArrayList<NewsItem> feedItems) {
        mFeedItems = feedItems;
        mLastEndOfListCallbackPosition = -1;
    }

    /**
     * Empties the list in place, so a list passed to setFeedItems is emptied for its caller too;
     * nothing here calls notifyDataSetChanged.
     */
    public void clear() {
        if (mFeedItems != null) {
            mFeedItems.clear();
        }
    }

    public ArrayList<NewsItem> getFeedItems() {
        return mFeedItems;
    }

    /**
     * Picasso reports each failed load here; the listener only logs the uri and the exception
     * message.
     */
    public static class PicassoListener implements Picasso.Listener {
        @Override
        public void onImageLoadFailed(Picasso aPicasso, Uri uri, Exception e) {
            XLog.w("Image load failed: " + uri + " : " + e.getMessage());
        }
    }
}
