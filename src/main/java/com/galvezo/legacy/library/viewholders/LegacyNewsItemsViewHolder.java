/*
 * Binds one news-feed row from a NewsItem into an inflated list layout. The constructor looks up
 * every child view once through getViewHandles, and then bind is called for each item.
 * bindSetViewVisibility resets shared state, chooses which sub-layouts show, and sizes and loads
 * the thumbnail by item type. bindSetViewData then fills the title, date, text and, for in-game
 * items, the match event details. A holder is reused across items, so anything a branch does not
 * set keeps its value from the previous item, and the types "news", "tweet", "instagram" and
 * "system" throw a RuntimeException, so those items must be bound by other holders.
 */
package com.galvezo.legacy.library.viewholders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;
import com.galvezo.legacy.library.util.ImageViewUtility;
import com.galvezo.shared.remote.picasso.PicassoFix;
import com.galvezo.shared.util.XLog;
import com.squareup.picasso.Picasso;

/**
 * Works only on layouts that contain every id looked up in getViewHandles; a missing id leaves
 * that field null, and the first bind step that touches it fails with a NullPointerException.
 */
@Deprecated
public class LegacyNewsItemsViewHolder {
    /**
     * One Picasso instance shared by every holder and built when the class loads; its
     * PicassoListener logs failed loads as warnings rather than reporting them to the row.
     */
    private static Picasso sPicasso = PicassoFix.getSafeBuilder().listener(new PicassoListener()).build();
    /**
     * Root of the row passed to the constructor; every handle below is found under it.
     */
    private View mView;
    private View mContentWrapper;
    private RelativeLayout mLayoutNewsItem;
    private RelativeLayout mLayoutMatchItem;
    private RelativeLayout mLargeImageHolder;
    private ImageView mImageNewsIcon;
    private TextView mText;
    private TextView mTextAuthor;
    private TextView mTextTitle;
    private TextView mTitlePrefixOrange;
    private View mCricketWicketOrangeBox;
    private TextView mTextDate;
    private TextView mTextSubTitle;
    private TextView mHomeScoreOne;
    private TextView mAwayScoreOne;
    private TextView mTextHomeTeam;
    private TextView mTextAwayTeam;
    private ImageView mImageOverlay;
    private ImageView mImagePhotoFrame;
    private ImageView mLargeImg;
    private RelativeLayout mLayoutImageHolder;

    /**
     * getViewHandles must fill the fields before setFonts or bind use them. This context is used
     * only for fonts, while bind takes its own context for resources.
     */
    public LegacyNewsItemsViewHolder(View v, Context context) {
        mView = v;
        getViewHandles();
        setFonts(context);
    }

    /**
     * The order matters: bindSetViewVisibility picks the layouts and starts the image load, and
     * bindSetViewData then changes text, icons and, for kick-off and full-time, makes the subtitle
     * INVISIBLE after the visibility step has run.
     */
    public void bind(Context context, NewsItem newsItem) {
        bindSetViewVisibility(context, newsItem);
        bindSetViewData(context, newsItem);
    }

    /**
     * Routes on newsItem.getType() compared case-insensitively, so "Astro-Video" and "astro-video"
     * take the same branch; a null type fails on the first equalsIgnoreCase call.
     */
    private void bindSetViewVisibility(Context context, NewsItem newsItem) {

        // Both image views go to ImageViewUtility.recycleBitmap before the new thumbnail is
        // requested, so a reused row does not start from the previous item's bitmaps.
        ImageViewUtility.recycleBitmap(getImagePhotoFrame());
        ImageViewUtility.recycleBitmap(getLargeImg());

        // These four visibilities are reset on every bind because earlier binds of a recycled row
        // may have changed them; no branch makes the orange prefix or box visible again.
        mContentWrapper.setVisibility(View.VISIBLE);
        mLayoutImageHolder.setVisibility(View.VISIBLE);

        mTitlePrefixOrange.setVisibility(View.GONE);
        mCricketWicketOrangeBox.setVisibility(View.GONE);

        // basic settings for standard news such as std news / tweet / youtube etc...
        getText().setMinLines(3);
        // Minimum and maximum of three lines give every excerpt the same three-line height, and
        // longer text is cut with an ellipsis at the end.
        getText().setMaxLines(3);
        getText().setEllipsize(TextUtils.TruncateAt.END);

        // basic settings - can be overridden below
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getImageHolder().getLayoutParams();

        // news news news
        if (newsItem.getType().equalsIgnoreCase("news")) {
            // The exception stops the bind before any data is set, so callers must route plain
            // news items to another holder.
            throw new RuntimeException(newsItem.getType() + " type no longer handled by legacy holder - should not get here");
        }
        // video video video
        else if (newsItem.getType().equalsIgnoreCase("astro-video")) {
            // Video branch: the news-side layout with the video icon and author is shown, while
            // the match layout, large image, subtitle and overlay are hidden.
            getMatchItem().setVisibility(View.GONE);
            getLargeImgHolder().setVisibility(View.GONE);
            getSubTitle().setVisibility(View.GONE);
            getAuthor().setVisibility(View.VISIBLE);
            getNewsItem().setVisibility(View.VISIBLE);
            getNewsIconView().setVisibility(View.VISIBLE);
            getImageOverlay().setVisibility(View.GONE);
            getNewsIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.news_alerts_video));

            // setup the lp's - note that we are still using the photo frame style template layout
            lp.width = Math.round(context.getResources().getDimension(R.dimen.news_image_width));
            lp.height = Math.round(context.getResources().getDimension(R.dimen.news_image_height));
            getImageHolder().setLayoutParams(lp);

            // A null or empty thumbnail skips the load, so the photo frame keeps whatever the
            // recycle step left. Only this branch adds centerCrop, which fills the frame and trims
            // the edges when the source aspect differs.
            if (newsItem.thumbnail != null && newsItem.thumbnail.length() > 0) {
                // set the image data using the image loader
                sPicasso.load(newsItem.thumbnail)
                        .resize(context.getResources()
                                .getDimensionPixelSize(R.dimen.news_image_width), context.getResources()
                                .getDimensionPixelSize(R.dimen.news_image_height))
                        .centerCrop().into(mImagePhotoFrame);
            }
        }
        // tweet tweet tweet
        else if (newsItem.getType().equalsIgnoreCase("tweet")) {
            throw new RuntimeException(newsItem.getType() + " type no longer handled by legacy holder - should not get here");
        }

        // instagram
        else if (newsItem.getType().equalsIgnoreCase("instagram")) {
            throw new RuntimeException(newsItem.getType() + " type no longer handled by legacy holder - should not get here");
        } else if (newsItem.getType().equalsIgnoreCase("youtube-official")) {
            // The YouTube branch uses its own youtube dimensions and shows the overlay over the
            // thumbnail; unlike the video branch it leaves the author's visibility as the previous
            // bind set it.
            getMatchItem().setVisibility(View.GONE);
            getLargeImgHolder().setVisibility(View.GONE);
            getSubTitle().setVisibility(View.GONE);
            getNewsItem().setVisibility(View.VISIBLE);
            getNewsIconView().setVisibility(View.VISIBLE);
            getNewsIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.news_alerts_video));

            // setup the lp's - note the youtube image size is not 3/4 however it looks good as is
            lp.width = Math.round(context.getResources().getDimension(R.dimen.news_youtube_width));
            lp.height = Math.round(context.getResources().getDimension(R.dimen.news_youtube_height));
            getImageHolder().setLayoutParams(lp);
            getImageOverlay().setVisibility(View.VISIBLE);

            // Without a crop, resize scales the thumbnail to exactly the youtube width and height
            // whatever the source aspect ratio.
            if (newsItem.thumbnail != null && newsItem.thumbnail.length() > 0) {
                // set the image data using the image loader
                sPicasso.load(newsItem.thumbnail)
                        .resize(context.getResources()
                                .getDimensionPixelSize(R.dimen.news_youtube_width), context.getResources()
                                .getDimensionPixelSize(R.dimen.news_youtube_height))
                        .into(mImagePhotoFrame);
            }
        }

        // match match match
        else if (newsItem.getType().equalsIgnoreCase("galvezo-ingame")) {
            // large image and overlay are always hidden for match items
            getLargeImgHolder().setVisibility(View.GONE);
            getImageOverlay().setVisibility(View.GONE);

            // A null matchEventType is tolerated here and in bindSetViewData.
            if (newsItem.matchEventType != null && newsItem.matchEventType.equalsIgnoreCase("cricket-wicket")) {
                // A cricket-wicket event only logs an error here, so the match layout, icon, news
                // layout and image holder size stay as the previous bind set them.
                XLog.e("should not get here");
            } else {
                // Other in-game events show the match layout and hide the news side, which leaves
                // room for the scores and team names filled in bindSetViewData.
                getMatchItem().setVisibility(View.VISIBLE);
                getNewsIconView().setVisibility(View.VISIBLE);
                getNewsItem().setVisibility(View.GONE);

                lp.width = Math.round(context.getResources().getDimension(R.dimen.news_image_width));
                lp.height = Math.round(context.getResources().getDimension(R.dimen.news_image_height));
                getImageHolder().setLayoutParams(lp);
            }

            // The thumbnail is loaded for every in-game event, including cricket-wicket, at the
            // standard news size.
            if (newsItem.thumbnail != null && newsItem.thumbnail.length() > 0) {
                // set the image data using the image loader
                sPicasso.load(newsItem.thumbnail)
                        .resize(context.getResources()
                                .getDimensionPixelSize(R.dimen.news_image_width), context.getResources()
                                .getDimensionPixelSize(R.dimen.news_image_height))
                        .into(mImagePhotoFrame);
            }
        } else if (newsItem.getType().equalsIgnoreCase("system")) {
            // the system item now has its own layout def and the holder
            throw new RuntimeException("SYSTEM type is no longer handles by this legacy view holder as has its own layout def and holder - something has gone wrong for the code to get here!");
        } else {
            // Fallback for any other type string, including an empty one: the plain news layout
            // with no type icon or overlay, and the standard image size.
            getLargeImgHolder().setVisibility(View.GONE);
            getMatchItem().setVisibility(View.GONE);
            getSubTitle().setVisibility(View.GONE);
            // show news item layout - eg the right hand side in the news item not the match item
            getNewsItem().setVisibility(View.VISIBLE);
            // make sure that the news icon (for video / photo / microphone etc is hidden)
            getNewsIconView().setVisibility(View.GONE);

            // set size for image holder
            lp.width = Math.round(context.getResources().getDimension(R.dimen.news_image_width));
            lp.height = Math.round(context.getResources().getDimension(R.dimen.news_image_height));
            getImageHolder().setLayoutParams(lp);

            // hide the image overlay item
            getImageOverlay().setVisibility(View.GONE);

            // assign the image
            if (newsItem.thumbnail != null && newsItem.thumbnail.length() > 0) {
                // set the image data using the image loader
                sPicasso.load(newsItem.thumbnail)
                        .resize(context.getResources()
                                .getDimensionPixelSize(R.dimen.news_image_width), context.getResources()
                                .getDimensionPixelSize(R.dimen.news_image_height))
                        .into(mImagePhotoFrame);
            }
        }
    }

    /**
     * Fills the text for the layouts chosen above and, like bindSetViewVisibility, calls
     * equalsIgnoreCase on getType(), so the type must not be null.
     */
    private void bindSetViewData(Context context, NewsItem newsItem) {
        // all items assume author is blank
        getAuthor().setText("");

        // A null title leaves the previous item's title on a recycled row; a non-null title is
        // trimmed of leading and trailing whitespace.
        if (newsItem.title != null) {
            getTitle().setText(newsItem.title.trim());
        }

        // Date is scaled from seconds to milliseconds. date is a long, so 1,700,000,000 becomes
        // 1,700,000,000,000 in long arithmetic rather than overflowing int.
        getDate().setText(DateUtils.getTimeInterval(newsItem.date * 1000));

        // tweet tweet tweet
        if (newsItem.getType().equalsIgnoreCase("tweet")) {
            throw new RuntimeException(newsItem.getType() + " type no longer handled by legacy holder - should not get here");
        }

        // Rows that are not in-game get the excerpt and author; clearing the movement method
        // removes any link or scroll handling a previous item may have set on the text view.
        if (!newsItem.getType().equalsIgnoreCase("galvezo-ingame")) {
            getText().setText(newsItem.excerpt);
            getAuthor().setText(newsItem.author);
            getText().setMovementMethod(null);
        }

        // An in-game row with no match event type keeps the fields the steps above set.
        if (newsItem.getType().equalsIgnoreCase("galvezo-ingame") && newsItem.matchEventType != null) {
            // teams needs at least two entries for kick-off, goal and full-time, and scores needs
            // two for goal and full-time.
            if (newsItem.matchEventType.equalsIgnoreCase("kick-off")) {
                // Kick-off shows fixed 0–0 scores and the localized kick-off title; INVISIBLE
                // keeps the subtitle's space in the layout, unlike GONE.
                getSubTitle().setVisibility(View.INVISIBLE);
                getTitle().setText(context.getString(R.string.kick_off));
                getNewsIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.type_fulltime_kickoff));
                getNewsIconView().requestLayout();

                getHomeScoreOne().setText("0");
                getAwayScoreOne().setText("0");
                getHomeScoreOne().setVisibility(View.VISIBLE);
                getAwayScoreOne().setVisibility(View.VISIBLE);

                getHomeTeam().setText(newsItem.teams[0]);
                getAwayTeam().setText(newsItem.teams[1]);
            } else if (newsItem.matchEventType.equalsIgnoreCase("goal")) {
                getTitle().setText(context.getString(R.string.goal));
                getSubTitle().setVisibility(View.VISIBLE);

                // Builds the goal line from the player number, name, minute and the scoring team;
                // for example, playerNo 9, player "Striker", minute 34, side "home" and teams
                // {"Reds","Blues"} give "9. Striker ('34), Reds".
                StringBuilder details = new StringBuilder();
                details.append(newsItem.playerNo);
                details.append(". ");
                details.append(newsItem.player);
                details.append(" ('");
                details.append(newsItem.minute);
                details.append("), ");
                // Any side other than "home" (compared case-insensitively) credits teams[1], and a
                // null side throws a NullPointerException.
                if (newsItem.side.equalsIgnoreCase("home")) {
                    details.append(newsItem.teams[0]);
                } else {
                    details.append(newsItem.teams[1]);
                }
                getSubTitle().setText(details.toString());
                getNewsIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.news_alerts_football));
                getNewsIconView().requestLayout();

                getHomeScoreOne().setText(newsItem.scores[0]);
                getAwayScoreOne().setText(newsItem.scores[1]);
                getHomeScoreOne().setVisibility(View.VISIBLE);
                getAwayScoreOne().setVisibility(View.VISIBLE);

                //
                // inserting team names instead of the emptyLayout
                //
                getHomeTeam().setText(newsItem.teams[0]);
                getAwayTeam().setText(newsItem.teams[1]);
            } else if (newsItem.matchEventType.equalsIgnoreCase("yellow-card")) {
                // Cards and substitutions change only the icon; the title, subtitle, scores and
                // team names keep the values set earlier in this bind or by the previous item.
                getNewsIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.icon_yellow_card));
            } else if (newsItem.matchEventType.equalsIgnoreCase("red-card")) {
                getNewsIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.icon_red_card));
            } else if (newsItem.matchEventType.equalsIgnoreCase("substitution")) {
                getNewsIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.icon_subs_on_off));
            } else if (newsItem.matchEventType.equalsIgnoreCase("full-time")) {
                // Full-time follows the kick-off layout but shows the item's own scores instead of
                // 0–0.
                getSubTitle().setVisibility(View.INVISIBLE);
                getTitle().setText(context.getString(R.string.full_time));
                getNewsIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.type_fulltime_kickoff));
                getNewsIconView().requestLayout();

                getHomeScoreOne().setText(newsItem.scores[0]);
                getAwayScoreOne().setText(newsItem.scores[1]);
                getHomeScoreOne().setVisibility(View.VISIBLE);
                getAwayScoreOne().setVisibility(View.VISIBLE);

                getHomeTeam().setText(newsItem.teams[0]);
                getAwayTeam().setText(newsItem.teams[1]);
            } else if (newsItem.matchEventType.equalsIgnoreCase("cricket-wicket")) {
                // Cricket-wicket only logs here as well, so none of the match fields are refreshed
                // for it.
                XLog.e("should not get here");
            }
        }

    }

    /**
     * get the view (widget) handles from the referenced root view.
     */
    private void getViewHandles() {
        // Every handle is found once per holder here, so bind does no view lookups; a layout
        // without one of these ids leaves that field null.
        mContentWrapper = mView.findViewById(R.id.list_item_news_content_wrapper);

        mLayoutNewsItem = (RelativeLayout) mView.findViewById(R.id.newsItem);
        mLayoutMatchItem = (RelativeLayout) mView.findViewById(R.id.matchItem);

        // layout for image holder
        mLayoutImageHolder = (RelativeLayout) mView.findViewById(R.id.layout_photo_frame);

        mTextTitle = (TextView) mView.findViewById(R.id.textview_new_title);

        mTitlePrefixOrange = (TextView) mView.findViewById(R.id.news_item_title_prefix_orange);
        mCricketWicketOrangeBox = mView.findViewById(R.id.news_item_cricket_orange_box);

        mTextDate = (TextView) mView.findViewById(R.id.textview_day);
        mText = (TextView) mView.findViewById(R.id.textview_news);
        mTextAuthor = (TextView) mView.findViewById(R.id.textview_by_who);
        mImageNewsIcon = (ImageView) mView.findViewById(R.id.imageview_type_icon);
        mImageOverlay = (ImageView) mView.findViewById(R.id.imageview_overlay);
        mHomeScoreOne = (TextView) mView.findViewById(R.id.list_item_news_score_home_1);
        mAwayScoreOne = (TextView) mView.findViewById(R.id.list_item_news_score_away_1);
        mTextSubTitle = (TextView) mView.findViewById(R.id.textview_sub_title);
        mTextHomeTeam = (TextView) mView.findViewById(R.id.homeTeam);
        mTextAwayTeam = (TextView) mView.findViewById(R.id.awayTeam);
        // This holder only recycles the large image and hides its holder; it never loads an image
        // into it.
        mLargeImg = (ImageView) mView.findViewById(R.id.list_item_news_image_lrg);
        mLargeImageHolder = (RelativeLayout) mView.findViewById(R.id.list_item_news_image_lrg_holder);
        // regular news item layout
        mImagePhotoFrame = (ImageView) mView.findViewById(R.id.imageview_photo_frame);
    }

    /**
     * hook for applying fonts to this holder; no custom fonts are applied
     */
    private void setFonts(Context context) {
    }

    /**
     * The public getters expose the views so callers can adjust a row after bind; the next bind
     * overwrites only the properties that its branch sets.
     */
    public TextView getAuthor() {
        return mTextAuthor;
    }

    public TextView getAwayScoreOne() {
        return mAwayScoreOne;
    }

    public TextView getAwayTeam() {
        return mTextAwayTeam;
    }

    public TextView getDate() {
        return mTextDate;
    }

    public TextView getHomeScoreOne() {
        return mHomeScoreOne;
    }

    public TextView getHomeTeam() {
        return mTextHomeTeam;
    }

    public RelativeLayout getImageHolder() {
        return mLayoutImageHolder;
    }

    public ImageView getImageOverlay() {
        return mImageOverlay;
    }

    public ImageView getImagePhotoFrame() {
        return mImagePhotoFrame;
    }

    public ImageView getLargeImg() {
        return mLargeImg;
    }

    // getters for the different fields in the news row

    public RelativeLayout getLargeImgHolder() {
        return mLargeImageHolder;
    }

    public RelativeLayout getMatchItem() {
        return mLayoutMatchItem;
    }

    public ImageView getNewsIconView() {
        return mImageNewsIcon;
    }

    public RelativeLayout getNewsItem() {
        return mLayoutNewsItem;
    }

    public TextView getSubTitle() {
        return mTextSubTitle;
    }

    public TextView getText() {
        return mText;
    }

    public TextView getTitle() {
        return mTextTitle;
    }

    /**
     * Attached to the shared Picasso instance; it logs the URI and exception message of each
     * failed load as a warning.
     */
    public static class PicassoListener implements Picasso.Listener {
        @Override
        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
            XLog.w("Image load failed: " + uri + " : " + exception.getMessage());
        }
    }
}
