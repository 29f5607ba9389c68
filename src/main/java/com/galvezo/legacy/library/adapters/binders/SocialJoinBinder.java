/*
 * Fills a small-thumb row from a DataSocialJoin item with the user's picture and name, the fixed
 * joined string and the relative time. No click listener is set. payload and user are read without
 * null checks.
 */
package com.galvezo.legacy.library.adapters.binders;

import android.view.View;

import com.galvezo.legacy.library.adapters.rootholders.BlankSmallThumbHolder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;

/**
 * A new fan joined.
 */
public class SocialJoinBinder extends RootBinder<BlankSmallThumbHolder> {

    @Override
    protected void setData(NewsItem.Data itemData, View rootView, BlankSmallThumbHolder holderTyped) {
        final NewsItem.DataSocialJoin specificData = (NewsItem.DataSocialJoin) itemData;

        sPicasso.load(specificData.payload.user.image).into(holderTyped.thumb);
        holderTyped.title.setText(specificData.payload.user.name);
        holderTyped.text.setText(R.string.feed_social_joined);
        // Seconds times 1000L gives milliseconds for the relative time.
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.datetime * 1000L));
    }

    @Override
    public BlankSmallThumbHolder createHolderObject() {
        return new BlankSmallThumbHolder();
    }
}
