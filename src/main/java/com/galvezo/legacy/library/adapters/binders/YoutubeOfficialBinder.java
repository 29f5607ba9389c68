/*
 * Fills a BlankVideoHolder from a DataYoutubeOfficial item. It sets the fixed video icon, title,
 * excerpt, author and relative time, and the still with a placeholder. A tap opens the content
 * string as a URI with ACTION_VIEW through SystemCellUtils.startActivityWithCatch.
 */
package com.galvezo.legacy.library.adapters.binders;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvezo.legacy.library.adapters.rootholders.BlankVideoHolder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;
import com.galvezo.shared.ui.view.custom.SystemCellUtils;

/**
 * A video of the official channel: its still, title, text and author; a tap opens its player.
 */
public class YoutubeOfficialBinder extends RootBinder<BlankVideoHolder> {

    @Override
    protected void setData(NewsItem.Data itemData, View rootView, BlankVideoHolder holderTyped) {
        final NewsItem.DataYoutubeOfficial specificData = (NewsItem.DataYoutubeOfficial) itemData;

        holderTyped.icon.setImageResource(R.drawable.news_alerts_video);
        holderTyped.title.setText(specificData.title);
        holderTyped.text.setText(specificData.excerpt);
        holderTyped.author.setText(specificData.author);
        // date is in seconds, so it is multiplied by 1000L to get milliseconds.
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.date * 1000L));
        // An empty thumbnail becomes a null path for Picasso. thumbnail itself must not be null,
        // since isEmpty is called on it.
        sPicasso.load(specificData.thumbnail.isEmpty() ? null : specificData.thumbnail)
                .placeholder(R.drawable.feed_image_placeholder).into(holderTyped.largeImage);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // content is used as the video link, parsed only when tapped.
                SystemCellUtils.startActivityWithCatch(v.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(specificData.content)));
            }
        });
    }

    @Override
    public BlankVideoHolder createHolderObject() {
        return new BlankVideoHolder();
    }
}
