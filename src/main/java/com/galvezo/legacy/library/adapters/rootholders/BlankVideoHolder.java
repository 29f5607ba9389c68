/*
 * Inflates the video feed row and keeps references to its icon, title, text, author, large image
 * and date views, looked up once when the row is made, so a binder can fill them directly;
 * RootHolder.getViewAndTag calls inflateInternal and stores this holder as the root's tag.
 */
package com.galvezo.legacy.library.adapters.rootholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;

/**
 * Video rows: a large still with a play mark over it, the title and the description.
 */
public class BlankVideoHolder extends RootHolder {

    public ImageView icon;
    public TextView title;
    public TextView text;
    public TextView author;
    public ImageView largeImage;
    public TextView date;

    @Override
    public View inflateInternal(LayoutInflater inflater, ViewGroup parentView) {
        // attachToRoot is false: the list attaches the row itself, and the parent only supplies
        // layout params.
        final View root = inflater.inflate(R.layout.list_item_feed_video, parentView, false);
        icon = (ImageView) root.findViewById(R.id.feed_row_icon);
        title = (TextView) root.findViewById(R.id.feed_row_title);
        text = (TextView) root.findViewById(R.id.feed_row_text);
        author = (TextView) root.findViewById(R.id.feed_row_author);
        // The large still is its own view, separate from the small icon at the row's head.
        largeImage = (ImageView) root.findViewById(R.id.feed_row_large_image);
        date = (TextView) root.findViewById(R.id.feed_row_date);
        return root;
    }
}
