package com.galvezo.legacy.library.adapters.binders;

import android.view.View;

import com.galvezo.legacy.library.adapters.rootholders.BlankVideoHolder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;

/**
 * A video of the video partner: its still, title and description. Its ids are for that partner's
 * player, which this app does not carry, so a tap does nothing.
 */
public class AstroVideoBinder extends RootBinder<BlankVideoHolder> {

    @Override
    protected void setData(NewsItem.Data itemData, View rootView, BlankVideoHolder holderTyped) {
        final NewsItem.DataAstroVideo specificData = (NewsItem.DataAstroVideo) itemData;

        holderTyped.icon.setImageResource(R.drawable.news_alerts_video);
        holderTyped.title.setText(specificData.title);
        holderTyped.text.setText(specificData.excerpt);
        holderTyped.author.setText("");
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.date * 1000L));
        sPicasso.load(specificData.thumbnail.isEmpty() ? null : specificData.thumbnail)
                .placeholder(R.drawable.feed_image_placeholder).into(holderTyped.largeImage);
    }

    @Override
    public BlankVideoHolder createHolderObject() {
        return new BlankVideoHolder();
    }
}
