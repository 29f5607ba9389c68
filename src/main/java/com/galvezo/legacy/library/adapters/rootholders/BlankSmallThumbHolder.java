/*
 * Inflates the small-thumbnail feed row and keeps its thumbnail, title, text and date views as
 * public fields, found once here so the row can be rebound without further lookups;
 * RootHolder.getViewAndTag calls inflateInternal and tags the returned root.
 */
package com.galvezo.legacy.library.adapters.rootholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;

/**
 * The social rows: a user's picture, what they did, and when.
 */
public class BlankSmallThumbHolder extends RootHolder {

    public ImageView thumb;
    public TextView title;
    public TextView text;
    public TextView date;

    @Override
    public View inflateInternal(LayoutInflater inflater, ViewGroup parentView) {
        // Inflated without attaching, so the parent only lends its layout params and the list
        // attaches the row itself.
        final View root = inflater.inflate(R.layout.list_item_feed_small_thumb, parentView, false);
        thumb = (ImageView) root.findViewById(R.id.feed_row_thumb);
        title = (TextView) root.findViewById(R.id.feed_row_title);
        text = (TextView) root.findViewById(R.id.feed_row_text);
        date = (TextView) root.findViewById(R.id.feed_row_date);
        return root;
    }
}
