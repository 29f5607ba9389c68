/*
 * Inflates the news feed row and keeps its icon, thumbnail, title, text, author and date views in
 * public fields, so a binder can fill the row without searching the view tree again;
 * RootHolder.getViewAndTag calls inflateInternal and tags the returned root with this holder.
 */
package com.galvezo.legacy.library.adapters.rootholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvezo.legacy.library.fanatixlib.R;

public class BlankNewsHolder extends RootHolder {

    public ImageView icon;
    public ImageView thumb;
    public TextView title;
    public TextView mainText;
    public TextView author;
    public TextView date;

    @Override
    public View inflateInternal(LayoutInflater inflater, ViewGroup parentView) {
        // attachToRoot is false because the parent only supplies layout params here; the list adds
        // the row itself.
        final View root = inflater.inflate(R.layout.list_item_feed_news, parentView, false);
        // Each lookup runs once per inflated row; a field stays null if the layout has no view
        // with that id.
        icon = (ImageView) root.findViewById(R.id.feed_row_icon);
        thumb = (ImageView) root.findViewById(R.id.feed_row_thumb);
        title = (TextView) root.findViewById(R.id.feed_row_title);
        mainText = (TextView) root.findViewById(R.id.feed_row_text);
        author = (TextView) root.findViewById(R.id.feed_row_author);
        date = (TextView) root.findViewById(R.id.feed_row_date);
        return root;
    }
}
