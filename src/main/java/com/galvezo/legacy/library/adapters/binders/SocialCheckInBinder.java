/*
 * Fills a small-thumb row from a DataSocialCheckIn item. It sets the user's picture and name, a
 * sentence built from the event's title and venue, and the relative time. A tap opens the event
 * detail by event id. user and event are read without null checks, so the payload must carry both.
 */
package com.galvezo.legacy.library.adapters.binders;

import android.view.View;

import com.galvezo.legacy.library.adapters.rootholders.BlankSmallThumbHolder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;
import com.galvezo.shared.ui.view.custom.SystemCellUtils;

/**
 * A fan checked in at a match; a tap opens the match.
 */
public class SocialCheckInBinder extends RootBinder<BlankSmallThumbHolder> {

    @Override
    protected void setData(NewsItem.Data itemData, View rootView, BlankSmallThumbHolder holderTyped) {
        final NewsItem.DataSocialCheckIn specificData = (NewsItem.DataSocialCheckIn) itemData;
        final NewsItem.DataSocialCheckIn.Payload payload = specificData.payload;

        sPicasso.load(payload.user.image).into(holderTyped.thumb);
        holderTyped.title.setText(payload.user.name);
        // The format string takes the event title first, then the venue.
        holderTyped.text.setText(mContext.getString(R.string.feed_social_checked_in, payload.event.title, payload.event.venue));
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.datetime * 1000L));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemCellUtils.startEventDetailActivity(v.getContext(), payload.event.id);
            }
        });
    }

    @Override
    public BlankSmallThumbHolder createHolderObject() {
        return new BlankSmallThumbHolder();
    }
}
