/*
 * Inflates list_item_feed_large_image and keeps its seven views in public fields that three
 * binders write into. The layout does not fix the visibility of subTitle and largeImage. Each
 * binder sets them itself, because the binders disagree on whether those views are shown.
 */
package com.galvezo.legacy.library.adapters.rootholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;

/**
 * Rows led by a person and their post with an optional large picture: tweets, instagram and
 * espn images.
 */
public class BlankLargeImageHolder extends RootHolder {

    public ImageView icon;
    public ImageView thumb;
    public TextView title;
    public TextView subTitle;
    public TextView text;
    public ImageView largeImage;
    public TextView date;

    @Override
    public View inflateInternal(LayoutInflater inflater, ViewGroup parentView) {
        // attachToRoot is false, so the parent only supplies layout params and the caller attaches
        // the returned view.
        final View root = inflater.inflate(R.layout.list_item_feed_large_image, parentView, false);
        icon = (ImageView) root.findViewById(R.id.feed_row_icon);
        thumb = (ImageView) root.findViewById(R.id.feed_row_thumb);
        title = (TextView) root.findViewById(R.id.feed_row_title);
        subTitle = (TextView) root.findViewById(R.id.feed_row_sub_title);
        text = (TextView) root.findViewById(R.id.feed_row_text);
        largeImage = (ImageView) root.findViewById(R.id.feed_row_large_image);
        date = (TextView) root.findViewById(R.id.feed_row_date);
        return root;
    }
}
