/*
 * Casts the item to DataEspnImage and fills a BlankLargeImageHolder. The icon is loaded from
 * WebApiClient's news icon URL for the source. The author goes in the title, the source in the
 * subtitle, then the description, the relative time and the large photo with a placeholder. No
 * click listener is set here.
 */
package com.galvezo.legacy.library.adapters.binders;

import android.view.View;

import com.galvezo.legacy.library.adapters.rootholders.BlankLargeImageHolder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;
import com.galvezo.legacy.library.webapi.WebApiClient;

/**
 * A news photo: its source, photographer, picture and description.
 */
public class EspnImageRowBinder extends RootBinder<BlankLargeImageHolder> {

    @Override
    protected void setData(NewsItem.Data itemData, View rootView, BlankLargeImageHolder holderTyped) {
        final NewsItem.DataEspnImage specificData = (NewsItem.DataEspnImage) itemData;
        final NewsItem.DataEspnImage.Payload payload = specificData.payload;

        sPicasso.load(WebApiClient.getNewsIconUrl(payload.source)).into(holderTyped.icon);
        sPicasso.load(payload.thumbProfile).into(holderTyped.thumb);
        holderTyped.title.setText(payload.author);
        // Made visible on purpose: InstagramRowBinder hides the subtitle and TweetRowBinder can
        // hide the large image in the same holder type.
        holderTyped.subTitle.setVisibility(View.VISIBLE);
        holderTyped.subTitle.setText(payload.source);
        holderTyped.text.setText(payload.description);
        // Seconds times 1000L gives milliseconds for the relative time.
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.datetime * 1000L));

        holderTyped.largeImage.setVisibility(View.VISIBLE);
        sPicasso.load(payload.image).placeholder(R.drawable.feed_image_placeholder).into(holderTyped.largeImage);
    }

    @Override
    public BlankLargeImageHolder createHolderObject() {
        return new BlankLargeImageHolder();
    }
}
