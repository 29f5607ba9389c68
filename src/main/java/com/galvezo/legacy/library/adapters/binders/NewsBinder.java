/*
 * Binds one news item to a list row: it fills the holder's title, synopsis, relative date, author
 * line, thumbnail and source icon, and wires a tap on the row to open the article. Rows with a
 * mobile URL open it in a Chrome Custom Tab; other rows record an analytics event and start the
 * in-app article activity, passing the article ID. A thumbs-up/down request helper updates the
 * item's like status and asks the shared adapter to redraw. The picture loader and context come
 * from setContext() in RootBinder, which must run before binding or tapping.
 */
package com.galvezo.legacy.library.adapters.binders;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.galvezo.legacy.library.activities.NewsItemHtmlFragmentActivity;
import com.galvezo.legacy.library.adapters.rootholders.BlankNewsHolder;
import com.galvezo.legacy.library.application.ApplicationBase;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;
import com.galvezo.legacy.library.util.TagUtil;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.remote.webapi.galvezo.requests.NewsThumbItem;
import com.galvezo.shared.util.XLog;
import com.google.android.gms.tagmanager.DataLayer;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Map;

public class NewsBinder extends RootBinder<BlankNewsHolder> {

    private final SpiceManager mSpiceManager;
    /**
     * The adapter that owns the rows; it is refreshed after a thumbs request changes an item's
     * like status, so every visible row redraws.
     */
    private final BaseAdapter mAdapter;

    public NewsBinder(BaseAdapter adapter, SpiceManager spiceManager) {
        mSpiceManager = spiceManager;
        mAdapter = adapter;
    }

    @Override
    protected void setData(NewsItem.Data data, final View root, BlankNewsHolder holderTyped) {
        // The cast assumes this binder only receives news entries; any other Data subtype throws
        // ClassCastException here.
        final NewsItem.DataNews specificData = (NewsItem.DataNews) data;

        setNewsIcon(specificData.payload.source, holderTyped);

        //text
        holderTyped.title.setText(specificData.payload.title);

        holderTyped.mainText.setText(specificData.payload.synopsis);

        // The timestamp is in seconds, and multiplying by the long 1000L turns it into
        // milliseconds without int overflow; for example, 1,700,000,000 s becomes
        // 1,700,000,000,000 ms.
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.datetime * 1000L));

        holderTyped.author.setText("By " + specificData.payload.author);

        //image
        sPicasso.load(specificData.payload.thumb)
             .resize(ApplicationBase.getAppContext().getResources().getDimensionPixelSize
                     (R.dimen.news_thumb_lg_dim),
                     ApplicationBase.getAppContext().getResources().getDimensionPixelSize
                             (R.dimen.news_thumb_lg_dim))
             .centerCrop()
             .into(holderTyped.thumb);

        // A new listener is set on each bind and replaces the previous one, so a recycled row
        // always opens the item it currently shows.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Having a mobile URL chooses the external browser tab; with a null URL the
                // article is rendered in-app by its ID.
                if (specificData.payload.mobileurl != null) {
                    openArticleFullSiteView(root, specificData);
                } else {
                    openArticleInternalView(root, specificData);
                }
            }
        });

    }

    /**
     * Pushes a "Read" user-action event whose label embeds the article title, then starts the HTML
     * article activity with the "ArticleId" and "ArticleTitle" extras.
     */
    private void openArticleInternalView(View v, NewsItem.DataNews specificData) {
        //tag data
        Map<String, Object> payload = DataLayer.mapOf(
                "event", "userAction",
                "screenName", "Feeds",
                "eventCategory", "Read",
                "eventAction", "Feeds + Astro",
                "eventLabel",
                String.format("Article: %s",
                        specificData.payload.title));

        // Uses mContext rather than the view's context, so setContext() must already have been
        // called.
        TagUtil.tagEvent(mContext, payload);

        Intent intent = new Intent(v.getContext(), NewsItemHtmlFragmentActivity.class);
        intent.putExtra("ArticleId", specificData.articleId);
        intent.putExtra("ArticleTitle", specificData
                .payload.title);
        v.getContext().startActivity(intent);
    }

    /**
     * Opens the mobile URL in a Custom Tab whose toolbar uses the app bar colour in both the
     * default and the dark scheme, with slide animations for entering and leaving.
     */
    private void openArticleFullSiteView(View v, NewsItem.DataNews specificData) {
        // Customize custom tabs
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(
                    new CustomTabColorSchemeParams.Builder()
                            .setToolbarColor(
                                    ContextCompat.getColor(v.getContext(),
                                            R.color.action_bar_main_bg)
                            )
                            .build()
            )
            .setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_DARK, new
                    CustomTabColorSchemeParams
                            .Builder()
                    .setToolbarColor(ContextCompat.getColor(v.getContext(),
                            R.color.action_bar_main_bg)
                    )
                    .build())
            .setStartAnimations(v.getContext(),
                    R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left)
            .setExitAnimations(v.getContext(),
                    R.anim.slide_in_left_to_right, R.anim.slide_out_left_to_right)
            .build();

        // build and open in a custom tab
        customTabsIntent.launchUrl(v.getContext(), Uri.parse(specificData.payload.mobileurl));
    }


    /**
     * Sends a thumbs request for the article through the spice manager; the item's local like
     * status is cleared or reset when the answer arrives, and the adapter is notified either way.
     */
    private void doThumbsCall(final NewsItem.DataNews specificData,
            final NewsThumbItem.ThumbType thumbType) {

        mSpiceManager.execute(new NewsThumbItem(specificData.articleId, thumbType), new RequestListener<NewsThumbItem.Result>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                //looks like we failed, give up
                specificData.setLocalLikeStatus(NewsItem.DataNews.ThumbStatus.NONE);
                mAdapter.notifyDataSetChanged();
                // The toast is wrapped so that an exception while showing it cannot escape the
                // failure callback.
                try {
                    Toast.makeText(mContext, "Error setting like state. Please try again.",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // ignored
                }
            }

            @Override
            public void onRequestSuccess(NewsThumbItem.Result result) {
                specificData.clearLocalLikeStatus();

                // A "created" or "updated" reply stores the requested thumb direction as the
                // server status, "deleted" stores NONE, and any other reply is only logged and
                // leaves the server status unchanged.
                if (result.status.equals("created") || result.status.equals("updated")) {
                    switch (thumbType) {

                        case UP:
                            specificData.setServerLikeStatus(NewsItem.DataNews.ThumbStatus.UP);
                            break;

                        case DOWN:
                            specificData.setServerLikeStatus(NewsItem.DataNews.ThumbStatus.DOWN);
                            break;

                        default:
                            break;
                    }
                } else if (result.status.equals("deleted")) {
                    specificData.setServerLikeStatus(NewsItem.DataNews.ThumbStatus.NONE);
                } else {
                    XLog.e("unknown status:" + result.status);
                }

                mAdapter.notifyDataSetChanged();

            }
        });
    }


    @Override
    public BlankNewsHolder createHolderObject() {
        return new BlankNewsHolder();
    }

    private void showFacebookDialog(View v, int textId) {

    }

    /**
     * Makes the icon visible, then loads the icon URL that WebApiClient builds from the item's
     * source name.
     */
    private void setNewsIcon(String source, BlankNewsHolder holderTyped) {
        holderTyped.icon.setVisibility(View.VISIBLE);
        final String iconPath = WebApiClient.getNewsIconUrl(source);
        sPicasso.load(iconPath).into(holderTyped.icon);
    }


    private abstract class FacebookGateClickListener implements View.OnClickListener {

        private int mTextId;

        protected FacebookGateClickListener(int localTextId) {
            mTextId = localTextId;
        }

        @Override
        public void onClick(View view) {
            showFacebookDialog(view, mTextId);
        }

        public abstract void fbConnectedOnClick(View view);
    }

}
