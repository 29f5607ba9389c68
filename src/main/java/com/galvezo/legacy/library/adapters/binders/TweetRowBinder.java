/*
 * Fills a BlankLargeImageHolder from a DataTweet item. The icon URL comes from the tweet type
 * constant. It sets the author's picture and full name, the "@" handle as subtitle, the text and
 * the relative time. The large image is shown only when getLargeImageUrl returns a URL. A tap
 * opens the tweet's web address through SystemCellUtils.startActivityWithCatch.
 */
package com.galvezo.legacy.library.adapters.binders;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvezo.legacy.library.adapters.rootholders.BlankLargeImageHolder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.ui.view.custom.SystemCellUtils;

/**
 * A tweet: who wrote it, its text and its first picture; a tap opens the tweet.
 */
public class TweetRowBinder extends RootBinder<BlankLargeImageHolder> {

    @Override
    protected void setData(NewsItem.Data itemData, final View rootView, BlankLargeImageHolder holderTyped) {
        final NewsItem.DataTweet specificData = (NewsItem.DataTweet) itemData;
        final NewsItem.DataTweet.Payload payload = specificData.payload;

        sPicasso.load(WebApiClient.getNewsIconUrl(NewsItem.NewsTypes.TYPE_TWEET_STR)).into(holderTyped.icon);
        sPicasso.load(payload.thumb).into(holderTyped.thumb);
        holderTyped.title.setText(payload.from_user_full_name);
        // Made visible again because InstagramRowBinder hides it in the same holder type.
        holderTyped.subTitle.setVisibility(View.VISIBLE);
        holderTyped.subTitle.setText("@" + payload.from_user_twitter_handle);
        holderTyped.text.setText(payload.text);
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.datetime * 1000L));

        final String imageUrl = specificData.getLargeImageUrl();
        // A null URL hides the view; the load still runs with the null path.
        holderTyped.largeImage.setVisibility(imageUrl == null ? View.GONE : View.VISIBLE);
        sPicasso.load(imageUrl).placeholder(R.drawable.feed_image_placeholder).into(holderTyped.largeImage);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemCellUtils.startActivityWithCatch(v.getContext(), new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/" + payload.from_user_twitter_handle + "/status/" + payload.tweetId)));
            }
        });
    }

    @Override
    public BlankLargeImageHolder createHolderObject() {
        return new BlankLargeImageHolder();
    }
}
