/*
 * Fills a small-thumb row from a DataSocialLike item with the user's picture and name, a sentence
 * listing the liked attractions, and the relative time. No click listener is set.
 */
package com.galvezo.legacy.library.adapters.binders;

import android.text.TextUtils;
import android.view.View;

import com.galvezo.legacy.library.adapters.rootholders.BlankSmallThumbHolder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A fan started following teams.
 */
public class SocialLikesBinder extends RootBinder<BlankSmallThumbHolder> {

    @Override
    protected void setData(NewsItem.Data itemData, View rootView, BlankSmallThumbHolder holderTyped) {
        final NewsItem.DataSocialLike specificData = (NewsItem.DataSocialLike) itemData;
        final NewsItem.DataSocialLike.Payload payload = specificData.payload;

        // A null attraction list leaves this empty, so the sentence gets "" as its argument.
        final List<String> names = new ArrayList<>();
        if (payload.attractions != null) {
            for (NewsItem.DataSocialLike.Payload.Attraction attraction : payload.attractions) {
                names.add(attraction.name);
            }
        }
        sPicasso.load(payload.user.image).into(holderTyped.thumb);
        holderTyped.title.setText(payload.user.name);
        // Names are joined with ", ", for example attractions "A" and "B" give "A, B".
        holderTyped.text.setText(mContext.getString(R.string.feed_social_likes, TextUtils.join(", ", names)));
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.datetime * 1000L));
    }

    @Override
    public BlankSmallThumbHolder createHolderObject() {
        return new BlankSmallThumbHolder();
    }
}
