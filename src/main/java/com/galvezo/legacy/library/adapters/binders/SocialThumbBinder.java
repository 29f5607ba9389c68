/*
 * Fills a small-thumb row from a DataSocialThumb item. It sets the user's picture and name, a
 * sentence with the title of the nested news item, and the relative time. A tap opens
 * NewsItemHtmlFragmentActivity for that nested item. The nested item and its payload are read
 * without null checks.
 */
package com.galvezo.legacy.library.adapters.binders;

import android.view.View;

import com.galvezo.legacy.library.activities.NewsItemHtmlFragmentActivity;
import com.galvezo.legacy.library.adapters.rootholders.BlankSmallThumbHolder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;
import com.galvezo.shared.ui.view.custom.SystemCellUtils;

/**
 * A fan gave a news item a thumb; a tap opens that item's article.
 */
public class SocialThumbBinder extends RootBinder<BlankSmallThumbHolder> {

    @Override
    protected void setData(NewsItem.Data itemData, View rootView, BlankSmallThumbHolder holderTyped) {
        final NewsItem.DataSocialThumb specificData = (NewsItem.DataSocialThumb) itemData;
        final NewsItem.DataSocialThumb.Payload payload = specificData.payload;

        sPicasso.load(payload.user.image).into(holderTyped.thumb);
        holderTyped.title.setText(payload.user.name);
        // The title comes from the nested item's payload, not from this item.
        holderTyped.text.setText(mContext.getString(R.string.feed_social_thumb, payload.item.payload.title));
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.datetime * 1000L));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is passed along so the article screen can show it before loading; if
                // it is empty, that screen takes the server's title instead.
                SystemCellUtils.startActivityWithCatch(v.getContext(), NewsItemHtmlFragmentActivity
                        .getStartIntentWithExtras(v.getContext(), payload.item.id, payload.item.payload.title));
            }
        });
    }

    @Override
    public BlankSmallThumbHolder createHolderObject() {
        return new BlankSmallThumbHolder();
    }
}
