/*
 * Fills a BlankLargeImageHolder from a DataInstagram item. The icon URL comes from the Instagram
 * type constant rather than the payload. It sets the author's thumb and name, the caption and the
 * relative time, and hides the subtitle.
 */
package com.galvezo.legacy.library.adapters.binders;

import android.view.View;

import com.galvezo.legacy.library.adapters.rootholders.BlankLargeImageHolder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;
import com.galvezo.legacy.library.webapi.WebApiClient;

/**
 * An instagram post: its author, picture and caption.
 */
public class InstagramRowBinder extends RootBinder<BlankLargeImageHolder> {

    @Override
    protected void setData(NewsItem.Data itemData, View rootView, BlankLargeImageHolder holderTyped) {
        final NewsItem.DataInstagram specificData = (NewsItem.DataInstagram) itemData;
        final NewsItem.DataInstagram.Payload payload = specificData.payload;

        sPicasso.load(WebApiClient.getNewsIconUrl(NewsItem.NewsTypes.TYPE_INSTAGRAM)).into(holderTyped.icon);
        sPicasso.load(payload.thumb).into(holderTyped.thumb);
        holderTyped.title.setText(payload.author);
        // Hidden here because the same holder type shows it for espn images and tweets.
        holderTyped.subTitle.setVisibility(View.GONE);
        holderTyped.text.setText(payload.caption);
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.datetime * 1000L));

        // With no image object the large view is hidden and Picasso gets a null path instead of
        // dereferencing url; with an image, both follow payload.image.
        holderTyped.largeImage.setVisibility(payload.image == null ? View.GONE : View.VISIBLE);
        sPicasso.load(payload.image == null ? null : payload.image.url)
                .placeholder(R.drawable.feed_image_placeholder).into(holderTyped.largeImage);
    }

    @Override
    public BlankLargeImageHolder createHolderObject() {
        return new BlankLargeImageHolder();
    }
}
