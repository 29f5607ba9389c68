/*
 * Fills a BlankVideoHolder from a DataEspnVideo item. It sets the source icon from WebApiClient,
 * the title and description, the source in the author field, the relative time and the still with
 * a placeholder. A tap sends an ACTION_VIEW intent on the video URL through
 * SystemCellUtils.startActivityWithCatch, so the system picks the app that plays it.
 */
package com.galvezo.legacy.library.adapters.binders;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvezo.legacy.library.adapters.rootholders.BlankVideoHolder;
import com.galvezo.legacy.library.fanatixlib.R;
import com.galvezo.legacy.library.model.NewsItem;
import com.galvezo.legacy.library.util.DateUtils;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.shared.ui.view.custom.SystemCellUtils;

/**
 * A news video: its still, title and description; a tap plays it.
 */
public class EspnVideoRowBinder extends RootBinder<BlankVideoHolder> {

    @Override
    protected void setData(NewsItem.Data itemData, View rootView, BlankVideoHolder holderTyped) {
        final NewsItem.DataEspnVideo specificData = (NewsItem.DataEspnVideo) itemData;
        // Final so the click listener can capture it.
        final NewsItem.DataEspnVideo.Payload payload = specificData.payload;

        sPicasso.load(WebApiClient.getNewsIconUrl(payload.source)).into(holderTyped.icon);
        holderTyped.title.setText(payload.title);
        holderTyped.text.setText(payload.description);
        holderTyped.author.setText(payload.source);
        holderTyped.date.setText(DateUtils.getTimeInterval(specificData.datetime * 1000L));
        sPicasso.load(payload.thumb).placeholder(R.drawable.feed_image_placeholder).into(holderTyped.largeImage);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video string is parsed only when tapped, not at bind time.
                SystemCellUtils.startActivityWithCatch(v.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(payload.video)));
            }
        });
    }

    @Override
    public BlankVideoHolder createHolderObject() {
        return new BlankVideoHolder();
    }
}
